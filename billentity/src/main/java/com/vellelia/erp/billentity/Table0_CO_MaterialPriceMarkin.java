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
 * Table0_CO_MaterialPriceMarkin(Table0_CO_MaterialPriceMarkin)数据库表<br>
 * 
 * @author 示例团队
 */
public class Table0_CO_MaterialPriceMarkin extends AbstractTableEntity {
    /**
     * Table key, used as the tableKey by the four-argument constructor.
     */
    public static final String Table0_CO_MaterialPriceMarkin = "Table0_CO_MaterialPriceMarkin";
    protected Table0_CO_MaterialPriceMarkin() {
        super();
    }
    
    /**
     * Used by getTableEntitie. The row is attached to its parent bill and to the table key under
     * which it was found, which can differ from the class constant.
     */
    public Table0_CO_MaterialPriceMarkin(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form. It sets the tableKey to this class's own constant and leaves billEntity
     * unassigned.
     */
    public Table0_CO_MaterialPriceMarkin(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = Table0_CO_MaterialPriceMarkin;
    }
    
    /**
     * Returns the parent bill set by the six-argument constructor. Rows built with the
     * four-argument constructor do not set it here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports CO_MaterialPriceMarkingResult as the owning bill key of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return CO_MaterialPriceMarkingResult.CO_MaterialPriceMarkingResult;
    }
    
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsSel_NODB = "IsSel_NODB";
    public static final String IsTest = "IsTest";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    /**
     * Field key to column name, one entry per column constant. Each key maps to an identical
     * string.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("IsSel_NODB", IsSel_NODB);
        key2ColumnNames.put("IsTest", IsTest);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
    }

    /**
     * Looks a key up in key2ColumnNames. A key absent from the map gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads CompanyCodeID as a Long.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Fiscal period and fiscal year are read as int values through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * IsSel_NODB is read as an int.
     */
    public int getIsSel_NODB() throws Throwable {
        return value_Int(IsSel_NODB);
    }
    
    /**
     * IsTest is read as an int through value_Int.
     */
    public int getIsTest() throws Throwable {
        return value_Int(IsTest);
    }
    
    /**
     * MaterialID and PlantID are read as Long values.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * The primary ID is the OID column value.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds the row list for tableKey in the parent bill's document. The map passed in is handed
     * to EntityArrayList along with the class.
     */
    public static List<Table0_CO_MaterialPriceMarkin> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<Table0_CO_MaterialPriceMarkin> clz, final Map<Long, Table0_CO_MaterialPriceMarkin> map) throws Throwable {
        List<Table0_CO_MaterialPriceMarkin> result = null;

        // Looks up the table by key in the parent bill's document. The result decides which kind
        // of list is returned.
        DataTable curRst = parent.document.get_impl(tableKey);
        // When the document holds that table, an EntityArrayList bound to context, parent, key,
        // class and map is returned. Otherwise the result is a small empty list from EntityUtil,
        // so callers never receive null.
        if (curRst != null) {
            result = new EntityArrayList<Table0_CO_MaterialPriceMarkin>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one row by OID. It returns null when the table is missing or empty, or when no row
     * carries that OID.
     */
    public static Table0_CO_MaterialPriceMarkin getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        Table0_CO_MaterialPriceMarkin result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID column equals oid. A null
            // result and an empty result are both treated as a miss.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. If two rows shared an OID, the row at bks[0]
            // is wrapped and attached to the parent and the key.
            result = new Table0_CO_MaterialPriceMarkin(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
