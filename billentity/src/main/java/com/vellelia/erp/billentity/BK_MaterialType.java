/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.HashMap;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * BK_MaterialType(BK_MaterialType)数据库表<br>
 * 
 * @author 示例团队
 */
public class BK_MaterialType extends AbstractTableEntity {
    /**
     * Table key for material types. It is used by the row constructor, the static load and
     * BK_MaterialType_Loader.
     */
    public static final String BK_MaterialType = "BK_MaterialType";
    /**
     * Holder idiom: INSTANCE is built once, on the first getInstance call, through the protected
     * no-argument constructor. It carries no row data.
     */
    private static class LazyHolder {
        private static final BK_MaterialType INSTANCE = new BK_MaterialType();
    }

    /**
     * Always returns the same shared instance.
     */
    public static BK_MaterialType getInstance() {
        return LazyHolder.INSTANCE;
    }

    protected BK_MaterialType() {
        super();
    }
    
    /**
     * Wraps the row at rowIndex with key oid and sets tableKey to BK_MaterialType, so column reads
     * go to this table. billEntity is left unassigned.
     */
    public BK_MaterialType(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = BK_MaterialType;
    }
    
    /**
     * Returns the inherited billEntity field, which no constructor here sets.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table entity is not linked to a bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    /**
     * Each constant's value equals its name and serves both as the lookup key and as the column
     * name for the value_* readers.
     */
    public static final String AccountCategoryRefID = "AccountCategoryRefID";
    public static final String Code = "Code";
    public static final String InitialStatus = "InitialStatus";
    public static final String IsPriceTypeMandatory = "IsPriceTypeMandatory";
    public static final String OID = "OID";
    public static final String PriceType = "PriceType";
    public static final String ProductOrder = "ProductOrder";
    public static final String PurchaseOrder = "PurchaseOrder";
    public static final String SOID = "SOID";
    /**
     * Maps property keys to column names, all identical here. A key missing from the map resolves
     * to null, and SOID is mapped even though no getter reads it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountCategoryRefID", AccountCategoryRefID);
        key2ColumnNames.put("Code", Code);
        key2ColumnNames.put("InitialStatus", InitialStatus);
        key2ColumnNames.put("IsPriceTypeMandatory", IsPriceTypeMandatory);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PriceType", PriceType);
        key2ColumnNames.put("ProductOrder", ProductOrder);
        key2ColumnNames.put("PurchaseOrder", PurchaseOrder);
        key2ColumnNames.put("SOID", SOID);
    }

    /**
     * Resolves a key through key2ColumnNames; despite the parameter name, the argument is the key
     * being looked up.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Reads AccountCategoryRefID as a Long ID.
     */
    public Long getAccountCategoryRefID() throws Throwable {
        return value_Long(AccountCategoryRefID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * InitialStatus is stored as an int and returned as a primitive int.
     */
    public int getInitialStatus() throws Throwable {
        return value_Int(InitialStatus);
    }
    
    /**
     * Flag column read as an int, so callers compare it numerically rather than as a boolean.
     */
    public int getIsPriceTypeMandatory() throws Throwable {
        return value_Int(IsPriceTypeMandatory);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PriceType is a text column, unlike the int and Long columns around it.
     */
    public String getPriceType() throws Throwable {
        return value_String(PriceType);
    }
    
    /**
     * ProductOrder and PurchaseOrder are both read as String values.
     */
    public String getProductOrder() throws Throwable {
        return value_String(ProductOrder);
    }
    
    public String getPurchaseOrder() throws Throwable {
        return value_String(PurchaseOrder);
    }
    
    /**
     * The OID column is used as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Creates a new BK_MaterialType_Loader for each call; conditions are not shared between calls.
     */
    public static BK_MaterialType_Loader loader(RichDocumentContext context) throws Throwable {
        return new BK_MaterialType_Loader(context);
    }
    
    /**
     * Loads by primary key. A null or empty table is passed to throwTableEntityNotNullError
     * together with the key.
     */
    public static BK_MaterialType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, BK_MaterialType, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(BK_MaterialType.class, primaryValue);
        }
        // The entity is placed at row 0, and its oid is the requested primaryValue rather than a
        // value read from the row.
        return new BK_MaterialType(context, data, primaryValue, 0);
    }

}
