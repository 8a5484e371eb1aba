/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * Table0_IGGRIRLiquidation(Table0_IGGRIRLiquidation)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_IGGRIRLiquidation extends AbstractTableEntity {
    /**
     * Table key set by the four-argument constructor.
     */
    public static final String Table0_IGGRIRLiquidation = "Table0_IGGRIRLiquidation";
    /**
     * Protected, so outside its package and subclasses, instances come from the other constructors
     * or the static lookups.
     */
    protected Table0_IGGRIRLiquidation() {
        super();
    }
    
    /**
     * Row binding plus the owning bill and the caller's table key, which may differ from the class
     * constant; this is the form getTableEntitie uses.
     */
    public Table0_IGGRIRLiquidation(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Leaves billEntity unassigned here and pins the table key to the class constant.
     */
    public Table0_IGGRIRLiquidation(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_IGGRIRLiquidation;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Bill key taken from IGGRIRLiquidation's constant.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return IGGRIRLiquidation.IGGRIRLiquidation;
    }
    
    public static final String ConditionRecordID = "ConditionRecordID";
    public static final String DIFGRIR = "DIFGRIR";
    public static final String DifQuanty = "DifQuanty";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String InvouceQuanty = "InvouceQuanty";
    public static final String IsSel = "IsSel";
    public static final String MSEGQuanty = "MSEGQuanty";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String OrderDate = "OrderDate";
    public static final String PlantID = "PlantID";
    public static final String ReferenceID = "ReferenceID";
    public static final String RowNo = "RowNo";
    public static final String ShortText = "ShortText";
    /**
     * Maps each of the fourteen keys above to the column of the same name; getColumnNameByKey
     * looks keys up here and gets null for anything absent.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ConditionRecordID", ConditionRecordID);
        key2ColumnNames.put("DIFGRIR", DIFGRIR);
        key2ColumnNames.put("DifQuanty", DifQuanty);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("InvouceQuanty", InvouceQuanty);
        key2ColumnNames.put("IsSel", IsSel);
        key2ColumnNames.put("MSEGQuanty", MSEGQuanty);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderDate", OrderDate);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ReferenceID", ReferenceID);
        key2ColumnNames.put("RowNo", RowNo);
        key2ColumnNames.put("ShortText", ShortText);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getConditionRecordID() throws Throwable {
        return value_Long(ConditionRecordID);
    }
    
    /**
     * DIFGRIR and DifQuanty are read as BigDecimal, while the other two quantity-named columns
     * below come back as String.
     */
    public BigDecimal getDIFGRIR() throws Throwable {
        return value_BigDecimal(DIFGRIR);
    }
    
    public BigDecimal getDifQuanty() throws Throwable {
        return value_BigDecimal(DifQuanty);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Read as a String through value_String, not as a number.
     */
    public String getInvouceQuanty() throws Throwable {
        return value_String(InvouceQuanty);
    }
    
    public String getMSEGQuanty() throws Throwable {
        return value_String(MSEGQuanty);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderDate is returned as a Long, not as a date object.
     */
    public Long getOrderDate() throws Throwable {
        return value_Long(OrderDate);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getReferenceID() throws Throwable {
        return value_Long(ReferenceID);
    }
    
    /**
     * RowNo is read as a String.
     */
    public String getRowNo() throws Throwable {
        return value_String(RowNo);
    }
    
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    /**
     * OID serves as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Only a null table falls back to EntityUtil.newSmallArrayList; an existing table, empty or
     * not, is wrapped in an EntityArrayList built from context, parent, tableKey, clz and map, so
     * callers never receive null.
     */
    public static List<Table0_IGGRIRLiquidation> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_IGGRIRLiquidation> clz, final Map<Long, Table0_IGGRIRLiquidation> map) throws Throwable {
        List<Table0_IGGRIRLiquidation> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<Table0_IGGRIRLiquidation>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks for the row whose system OID key equals oid and returns null when the table is
     * missing, has no rows, or nothing matches.
     */
    public static Table0_IGGRIRLiquidation getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_IGGRIRLiquidation result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check skips the filter for an empty table, which then falls through to return
        // null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the matching row indexes; with {0, 3} the entity is bound to row 0
            // and the later match is ignored.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new Table0_IGGRIRLiquidation(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
