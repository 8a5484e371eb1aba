/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * ECO_CostElementGroupDtl(ECO_CostElementGroupDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_CostElementGroupDtl extends AbstractTableEntity {
    /**
     * Table key for the short constructor and for ECO_CostElementGroupDtl_Loader.
     */
    public static final String ECO_CostElementGroupDtl = "ECO_CostElementGroupDtl";
    protected ECO_CostElementGroupDtl() {
        super();
    }
    
    /**
     * For rows inside a parent bill's document, as built by getTableEntitie; keeps the parent bill
     * and the caller's table key.
     */
    public ECO_CostElementGroupDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * For rows returned by the loader; binds the fixed table key, and this constructor does not
     * assign billEntity.
     */
    public ECO_CostElementGroupDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_CostElementGroupDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties this detail table to the bill key held by CO_CostElementGroup.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_CostElementGroup.CO_CostElementGroup;
    }
    
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostElementID = "CostElementID";
    public static final String CostElementRegionOID = "CostElementRegionOID";
    public static final String CostElementText_NODB = "CostElementText_NODB";
    public static final String OID = "OID";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String SrcCostElementCode = "SrcCostElementCode";
    public static final String TgtCostElementCode = "TgtCostElementCode";
    /**
     * Identity map of nine entries from column key to column name; getColumnNameByKey returns null
     * for any other key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ControllingAreaID", ControllingAreaID);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CostElementRegionOID", CostElementRegionOID);
        key2ColumnNames.put("CostElementText_NODB", CostElementText_NODB);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SrcCostElementCode", SrcCostElementCode);
        key2ColumnNames.put("TgtCostElementCode", TgtCostElementCode);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Setters write through valueByColumnName and return this entity, so several columns can be
     * set in one chain. ControllingAreaID can be set here but has no getter.
     */
    public ECO_CostElementGroupDtl setControllingAreaID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    /**
     * CostElementID has both a getter and a setter, so it can be read and rewritten on the same
     * row.
     */
    public ECO_CostElementGroupDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public Long getCostElementRegionOID() throws Throwable {
        return value_Long(CostElementRegionOID);
    }
    
    public ECO_CostElementGroupDtl setCostElementRegionOID(Long value) throws Throwable {
        valueByColumnName(CostElementRegionOID, value);
        return this;
    }
    
    public String getCostElementText_NODB() throws Throwable {
        return value_String(CostElementText_NODB);
    }
    
    /**
     * CostElementText_NODB is in the key map and is read and written like the other columns.
     */
    public ECO_CostElementGroupDtl setCostElementText_NODB(String value) throws Throwable {
        valueByColumnName(CostElementText_NODB, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Sequence is an int column; both its getter and its setter use the plain int.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public ECO_CostElementGroupDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public String getSrcCostElementCode() throws Throwable {
        return value_String(SrcCostElementCode);
    }
    
    /**
     * SrcCostElementCode is writable here, while TgtCostElementCode below has only a getter.
     */
    public ECO_CostElementGroupDtl setSrcCostElementCode(String value) throws Throwable {
        valueByColumnName(SrcCostElementCode, value);
        return this;
    }
    
    public String getTgtCostElementCode() throws Throwable {
        return value_String(TgtCostElementCode);
    }
    
    /**
     * The primary identifier is the row's OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader on each call, so criteria are not shared between queries.
     */
    public static ECO_CostElementGroupDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ECO_CostElementGroupDtl_Loader(context);
    }
    /**
     * Builds the detail list from the parent's document. When the table exists, it is an
     * EntityArrayList bound to the parent, table key, class and map; otherwise it is a list from
     * EntityUtil.newSmallArrayList rather than null.
     */
    public static List<ECO_CostElementGroupDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_CostElementGroupDtl> clz, final Map<Long, ECO_CostElementGroupDtl> map) throws Throwable {
        List<ECO_CostElementGroupDtl> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_CostElementGroupDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent or empty, or when no row has the given OID.
     */
    public static ECO_CostElementGroupDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_CostElementGroupDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first matching row index is used; if the oid matches rows 2 and 5, the
            // entity wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ECO_CostElementGroupDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
