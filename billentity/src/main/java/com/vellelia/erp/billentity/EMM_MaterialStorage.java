/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EMM_MaterialStorage(EMM_MaterialStorage)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MaterialStorage extends AbstractTableEntity {
    /**
     * Table key that the four-argument constructor stores in tableKey. The loader also passes it
     * to its base class and to the EntityContext lookups, so it must match the table's key.
     */
    public static final String EMM_MaterialStorage = "EMM_MaterialStorage";
    /**
     * The no-argument constructor binds no context, table or row.
     */
    protected EMM_MaterialStorage() {
        super();
    }
    
    /**
     * Wraps one row of a DataTable: the entity keeps the table, the row index and the OID, and the
     * getters read from that row. billEntity is not set here, so getBillEntity returns whatever
     * the inherited field holds.
     */
    public EMM_MaterialStorage(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MaterialStorage;
    }
    
    /**
     * Factory that only forwards to the four-argument constructor.
     */
    public static EMM_MaterialStorage parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_MaterialStorage(context, data, oid, rowIndex);
    }
    
    /**
     * Same as the context variant, but passes a null context.
     */
    public static EMM_MaterialStorage parseRowset(DataTable data, Long oid, int rowIndex) {
        return parseRowset(null, data, oid, rowIndex);
    }
    
    /**
     * Builds one entity per row, and all of them share the same DataTable. A null table gives
     * null, not an empty list, while a table with zero rows gives an empty list. Example: a
     * three-row table yields entities at row indexes 0, 1 and 2, each carrying that row's OID.
     */
    public static List<EMM_MaterialStorage> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EMM_MaterialStorage> result = new ArrayList<EMM_MaterialStorage>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // The OID is read per row by the system OID key, so each entity carries the identity
            // of its own row.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_MaterialStorage resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Null-context shortcut for the list variant; the same null-in, null-out rule applies.
     */
    public static List<EMM_MaterialStorage> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns null, so this table reports no owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return null;
    }
    
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchCode = "BatchCode";
    public static final String DynIdentityID = "DynIdentityID";
    public static final String IdentityID = "IdentityID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String QuantityBalance = "QuantityBalance";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StockBalanceQuantity = "StockBalanceQuantity";
    public static final String StockType = "StockType";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String VendorID = "VendorID";
    /**
     * Maps each field key to its column name, and here every key maps to the identical string. The
     * loader's orderBy also reads this map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("DynIdentityID", DynIdentityID);
        key2ColumnNames.put("IdentityID", IdentityID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("QuantityBalance", QuantityBalance);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("StockBalanceQuantity", StockBalanceQuantity);
        key2ColumnNames.put("StockType", StockType);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("VendorID", VendorID);
    }

    /**
     * Unknown keys give null, since the lookup is a plain HashMap get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getDynIdentityID() throws Throwable {
        return value_Long(DynIdentityID);
    }
    
    public Long getIdentityID() throws Throwable {
        return value_Long(IdentityID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public BigDecimal getQuantityBalance() throws Throwable {
        return value_BigDecimal(QuantityBalance);
    }
    
    /**
     * Writes through valueByColumnName into the shared row and returns this so calls can be
     * chained. It is the only setter in this class.
     */
    public EMM_MaterialStorage setQuantityBalance(BigDecimal value) throws Throwable {
        valueByColumnName(QuantityBalance, value);
        return this;
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public BigDecimal getStockBalanceQuantity() throws Throwable {
        return value_BigDecimal(StockBalanceQuantity);
    }
    
    /**
     * Returned as a primitive int, unlike the Long ID getters.
     */
    public int getStockType() throws Throwable {
        return value_Int(StockType);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * The primary key is the OID column of the bound row.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call makes a fresh loader, so filters from one query never carry over into another.
     */
    public static EMM_MaterialStorage_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_MaterialStorage_Loader(context);
    }
}
