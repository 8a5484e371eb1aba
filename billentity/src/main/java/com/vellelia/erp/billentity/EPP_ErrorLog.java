/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_ErrorLog(EPP_ErrorLog)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ErrorLog extends AbstractTableEntity {
    /**
     * Table name, used as tableKey by the four-argument constructor and as the lookup key in load.
     * In expressions inside this class the bare name resolves to this String, not to the class.
     */
    public static final String EPP_ErrorLog = "EPP_ErrorLog";
    /**
     * Only runs the superclass default constructor, with no row or table attached.
     */
    protected EPP_ErrorLog() {
        super();
    }
    
    /**
     * Row-bound form used by getTableEntitie: it keeps the parent bill and the caller's tableKey,
     * and rowIndex is the position of the row inside data.
     */
    public EPP_ErrorLog(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used by load, which passes row 0. No parent bill is assigned, and tableKey becomes this
     * class's own table name.
     */
    public EPP_ErrorLog(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ErrorLog;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The owning bill key is the constant declared on PP_ErrorLog.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ErrorLog.PP_ErrorLog;
    }
    
    public static final String BacklashAutomaticReceiptID = "BacklashAutomaticReceiptID";
    public static final String BatchCode = "BatchCode";
    public static final String DocumentDate = "DocumentDate";
    public static final String ErrorMessage = "ErrorMessage";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String OID = "OID";
    public static final String OrderCategory = "OrderCategory";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String ProcessConfirmSOID = "ProcessConfirmSOID";
    public static final String Quantity = "Quantity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    /**
     * Identity map from field key to column name for the fourteen columns above. A key not listed
     * here maps to null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BacklashAutomaticReceiptID", BacklashAutomaticReceiptID);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("ErrorMessage", ErrorMessage);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MoveTypeID", MoveTypeID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OrderCategory", OrderCategory);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PostingDate", PostingDate);
        key2ColumnNames.put("ProcessConfirmSOID", ProcessConfirmSOID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * Resolves a field key through key2ColumnNames, so an unknown or misspelled key gives null
     * rather than a column name.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BacklashAutomaticReceiptID is read and written as a Long column through the inherited
     * value_Long and valueByColumnName.
     */
    public Long getBacklashAutomaticReceiptID() throws Throwable {
        return value_Long(BacklashAutomaticReceiptID);
    }
    
    public EPP_ErrorLog setBacklashAutomaticReceiptID(Long value) throws Throwable {
        valueByColumnName(BacklashAutomaticReceiptID, value);
        return this;
    }
    
    /**
     * Each setter writes its column and returns this, so a log row can be filled in one chain,
     * e.g. setBatchCode(b).setErrorMessage(m).setQuantity(q).
     */
    public EPP_ErrorLog setBatchCode(String value) throws Throwable {
        valueByColumnName(BatchCode, value);
        return this;
    }
    
    /**
     * DocumentDate and PostingDate are stored as Long values, not date objects.
     */
    public EPP_ErrorLog setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public EPP_ErrorLog setErrorMessage(String value) throws Throwable {
        valueByColumnName(ErrorMessage, value);
        return this;
    }
    
    public EPP_ErrorLog setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public EPP_ErrorLog setMoveTypeID(Long value) throws Throwable {
        valueByColumnName(MoveTypeID, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * OrderCategory is a String column, readable here through value_String and writable through
     * setOrderCategory.
     */
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public EPP_ErrorLog setOrderCategory(String value) throws Throwable {
        valueByColumnName(OrderCategory, value);
        return this;
    }
    
    public EPP_ErrorLog setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public EPP_ErrorLog setPostingDate(Long value) throws Throwable {
        valueByColumnName(PostingDate, value);
        return this;
    }
    
    public EPP_ErrorLog setProcessConfirmSOID(Long value) throws Throwable {
        valueByColumnName(ProcessConfirmSOID, value);
        return this;
    }
    
    /**
     * Quantity takes a BigDecimal, so the exact decimal passed in is what is handed to the column
     * write.
     */
    public EPP_ErrorLog setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public EPP_ErrorLog setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public EPP_ErrorLog setUnitID(Long value) throws Throwable {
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
     * Looks up this table's rows for primaryValue through EntityContext.findTableEntityData. A
     * null or empty result is handed to AbstractTableLoader.throwTableEntityNotNullError together
     * with the class and the key.
     */
    public static EPP_ErrorLog load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EPP_ErrorLog, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ErrorLog.class, primaryValue);
        }
        // Binds row 0 of the returned table, so the lookup is expected to yield the row for
        // primaryValue first.
        return new EPP_ErrorLog(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList over the parent's table under tableKey, with clz and map passed
     * through. If the parent document has no such table, the list comes from
     * EntityUtil.newSmallArrayList().
     */
    public static List<EPP_ErrorLog> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ErrorLog> clz, final Map<Long, EPP_ErrorLog> map) throws Throwable {
        List<EPP_ErrorLog> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EPP_ErrorLog>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null when the table is missing, has no rows, or holds no row with this OID. Otherwise
     * it binds the first matching row.
     */
    public static EPP_ErrorLog getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ErrorLog result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // With rows 0 to 4 and oid matching rows 1 and 4, bks is {1, 4} and the entity is
            // built on row 1.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EPP_ErrorLog(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
