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
 * EPP_ExtractionError(EPP_ExtractionError)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ExtractionError extends AbstractTableEntity {
    /**
     * Table name, used as the default tableKey. Because it shares the class's spelling, the bare
     * name inside an expression here is this String.
     */
    public static final String EPP_ExtractionError = "EPP_ExtractionError";
    /**
     * Only runs the superclass default constructor; no context, table or row is passed on.
     */
    protected EPP_ExtractionError() {
        super();
    }
    
    /**
     * Row-bound form used by getTableEntitie. It keeps the parent bill and the caller's tableKey,
     * so the entity reads and writes row rowIndex of data.
     */
    public EPP_ExtractionError(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Form with no parent bill assigned; tableKey falls back to this class's own table name.
     */
    public EPP_ExtractionError(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ExtractionError;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is the constant declared on PP_ExtractionError.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ExtractionError.PP_ExtractionError;
    }
    
    public static final String BatchCode = "BatchCode";
    public static final String MaterialID = "MaterialID";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String Quantity = "Quantity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    /**
     * Identity map from field key to column name for the eight columns above. Keys not listed give
     * null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * The argument is a field key; any key missing from key2ColumnNames, such as a misspelling,
     * resolves to null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Each setter writes its column through valueByColumnName and returns this, so a record can be
     * filled in one chain, e.g. setMaterialID(m).setPlantID(p).setNotes(n).
     */
    public EPP_ExtractionError setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    public EPP_ExtractionError setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EPP_ExtractionError setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EPP_ExtractionError setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Quantity is taken as a BigDecimal, keeping the exact decimal that is handed to the column
     * write.
     */
    public EPP_ExtractionError setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public EPP_ExtractionError setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public EPP_ExtractionError setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * The primary key is the OID column, read as a Long.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Builds an EntityArrayList over the parent document's table under tableKey, with clz and map
     * passed through unchanged. When the document holds no such table, the list comes from
     * EntityUtil.newSmallArrayList().
     */
    public static List<EPP_ExtractionError> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ExtractionError> clz, final Map<Long, EPP_ExtractionError> map) throws Throwable {
        List<EPP_ExtractionError> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ExtractionError>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Looks up one row by OID. It returns null when the table is absent, has zero rows, or
     * fastFilter finds no match.
     */
    public static EPP_ExtractionError getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ExtractionError result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns row indexes; when several rows share the OID, only bks[0] is
            // used, e.g. {0, 6} binds row 0.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ExtractionError(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
