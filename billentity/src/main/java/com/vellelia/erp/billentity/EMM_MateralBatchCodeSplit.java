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
 * EMM_MateralBatchCodeSplit(EMM_MateralBatchCodeSplit)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_MateralBatchCodeSplit extends AbstractTableEntity {
    /**
     * Table key string, stored as tableKey by the four-argument constructor.
     */
    public static final String EMM_MateralBatchCodeSplit = "EMM_MateralBatchCodeSplit";
    /**
     * Only calls super(); no table, row, OID or tableKey is set.
     */
    protected EMM_MateralBatchCodeSplit() {
        super();
    }
    
    /**
     * Binds the entity to row rowIndex of data inside the parent bill, keeping both billEntity and
     * the caller's tableKey. getTableEntitie builds its result this way, so getBillEntity returns
     * that parent.
     */
    public EMM_MateralBatchCodeSplit(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row without a parent bill: tableKey becomes the table-name constant and
     * billEntity is not assigned.
     */
    public EMM_MateralBatchCodeSplit(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_MateralBatchCodeSplit;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Reports the bill key constant of MM_Allocate as the bill key of this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_Allocate.MM_Allocate;
    }
    
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchCode = "BatchCode";
    public static final String DateOfManufacture = "DateOfManufacture";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String POID = "POID";
    public static final String Quantity = "Quantity";
    public static final String ShelfLifeExpirationDate = "ShelfLifeExpirationDate";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String UnitID = "UnitID";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Maps each of the fifteen column keys to an equal name, so lookups succeed only for listed
     * columns.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("DateOfManufacture", DateOfManufacture);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ShelfLifeExpirationDate", ShelfLifeExpirationDate);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("StoragePointID", StoragePointID);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
    }

    /**
     * The argument is treated as a key; any key not in key2ColumnNames gives null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * BaseQuantity and Quantity are both read as BigDecimal through value_BigDecimal.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    /**
     * DateOfManufacture is read as a Long, the same way as ShelfLifeExpirationDate, not as a date
     * type.
     */
    public Long getDateOfManufacture() throws Throwable {
        return value_Long(DateOfManufacture);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseDenominator and Order2BaseNumerator are read as int values through value_Int.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    /**
     * Writes POID and returns this, so the call can be chained.
     */
    public EMM_MateralBatchCodeSplit setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public Long getShelfLifeExpirationDate() throws Throwable {
        return value_Long(ShelfLifeExpirationDate);
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public Long getStoragePointID() throws Throwable {
        return value_Long(StoragePointID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    /**
     * Uses the OID column of the bound row as the primary ID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * The parent must be non-null, since its document is read. If a table exists under tableKey,
     * the result is an EntityArrayList over context, parent, tableKey, clz and map. Otherwise
     * EntityUtil.newSmallArrayList supplies the list, so callers never receive null from here.
     */
    public static List<EMM_MateralBatchCodeSplit> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_MateralBatchCodeSplit> clz, final Map<Long, EMM_MateralBatchCodeSplit> map) throws Throwable {
        List<EMM_MateralBatchCodeSplit> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_MateralBatchCodeSplit>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when there is no table under tableKey, the table is empty, or no row's OID
     * equals oid. Otherwise the entity is bound to the first match: if fastFilter returns {0, 5},
     * row 0 is used and row 5 is ignored.
     */
    public static EMM_MateralBatchCodeSplit getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_MateralBatchCodeSplit result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EMM_MateralBatchCodeSplit(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
