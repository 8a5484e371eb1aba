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
 * ECO_UnitCostEstimateDtl(ECO_UnitCostEstimateDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ECO_UnitCostEstimateDtl extends AbstractTableEntity {
    /**
     * Table name. The loader queries it, and the four-argument constructor uses it as tableKey.
     */
    public static final String ECO_UnitCostEstimateDtl = "ECO_UnitCostEstimateDtl";
    protected ECO_UnitCostEstimateDtl() {
        super();
    }
    
    /**
     * Binds the row to a parent bill and to the key under which that bill's document stores the
     * rows. getTableEntitie creates rows this way.
     */
    public ECO_UnitCostEstimateDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form, used for rows fetched through the loader. tableKey becomes this table's
     * name, and billEntity is not assigned here.
     */
    public ECO_UnitCostEstimateDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ECO_UnitCostEstimateDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        // Returns the parent from the six-argument constructor. For standalone rows it is whatever
        // the superclass left.
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        // Ties this table's metadata to the PS_UnitCostEstimate bill key.
        return PS_UnitCostEstimate.PS_UnitCostEstimate;
    }
    
    public static final String ActivityTypeCode = "ActivityTypeCode";
    public static final String ActivityTypeID = "ActivityTypeID";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String COACPrice = "COACPrice";
    public static final String COACTotalValue = "COACTotalValue";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaCurrencyID = "ControllingAreaCurrencyID";
    public static final String CostCenterCode = "CostCenterCode";
    public static final String CostCenterID = "CostCenterID";
    public static final String CostElementCode = "CostElementCode";
    public static final String CostElementID = "CostElementID";
    public static final String CostingTypeID = "CostingTypeID";
    public static final String FiscalYear = "FiscalYear";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String ItemCategory = "ItemCategory";
    public static final String MaterialCode = "MaterialCode";
    public static final String MaterialID = "MaterialID";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String ObjectCurrencyID = "ObjectCurrencyID";
    public static final String ObjectCurrencyPrice = "ObjectCurrencyPrice";
    public static final String ObjectCurrencyTotalValue = "ObjectCurrencyTotalValue";
    public static final String PlantID = "PlantID";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String SOID = "SOID";
    public static final String ServiceCode = "ServiceCode";
    public static final String ServiceID = "ServiceID";
    public static final String TransCryPrice = "TransCryPrice";
    public static final String TransCryTotalValue = "TransCryTotalValue";
    public static final String TransactionCurrencyID = "TransactionCurrencyID";
    public static final String UnitCostQuantity = "UnitCostQuantity";
    public static final String UnitID = "UnitID";
    public static final String ValuationVariantID = "ValuationVariantID";
    public static final String VersionID = "VersionID";
    public static final String WBSElementID = "WBSElementID";
    public static final String WorkCenterID = "WorkCenterID";
    /**
     * Maps each of the thirty-six field keys to the identical column name. FiscalYear and SOID
     * have no accessors here, but their entries still let key-based lookups resolve them.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActivityTypeCode", ActivityTypeCode);
        key2ColumnNames.put("ActivityTypeID", ActivityTypeID);
        key2ColumnNames.put("BusinessTransactionID", BusinessTransactionID);
        key2ColumnNames.put("COACPrice", COACPrice);
        key2ColumnNames.put("COACTotalValue", COACTotalValue);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("ControllingAreaCurrencyID", ControllingAreaCurrencyID);
        key2ColumnNames.put("CostCenterCode", CostCenterCode);
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CostElementCode", CostElementCode);
        key2ColumnNames.put("CostElementID", CostElementID);
        key2ColumnNames.put("CostingTypeID", CostingTypeID);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("ItemCategory", ItemCategory);
        key2ColumnNames.put("MaterialCode", MaterialCode);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ObjectCurrencyID", ObjectCurrencyID);
        key2ColumnNames.put("ObjectCurrencyPrice", ObjectCurrencyPrice);
        key2ColumnNames.put("ObjectCurrencyTotalValue", ObjectCurrencyTotalValue);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("ServiceCode", ServiceCode);
        key2ColumnNames.put("ServiceID", ServiceID);
        key2ColumnNames.put("TransCryPrice", TransCryPrice);
        key2ColumnNames.put("TransCryTotalValue", TransCryTotalValue);
        key2ColumnNames.put("TransactionCurrencyID", TransactionCurrencyID);
        key2ColumnNames.put("UnitCostQuantity", UnitCostQuantity);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationVariantID", ValuationVariantID);
        key2ColumnNames.put("VersionID", VersionID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
        key2ColumnNames.put("WorkCenterID", WorkCenterID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        // Returns the column for a listed key, and null for any other key.
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ActivityTypeCode is read-only in this class: there is a getter but no setter. The same holds
     * for CostCenterCode, MaterialCode and ServiceCode.
     */
    public String getActivityTypeCode() throws Throwable {
        return value_String(ActivityTypeCode);
    }
    
    public Long getActivityTypeID() throws Throwable {
        return value_Long(ActivityTypeID);
    }
    
    /**
     * Each setter stores through valueByColumnName and returns this, so several columns can be
     * filled in one chain, for example setMaterialID(m).setPlantID(p).setUnitID(u).
     */
    public ECO_UnitCostEstimateDtl setActivityTypeID(Long value) throws Throwable {
        valueByColumnName(ActivityTypeID, value);
        return this;
    }
    
    public Long getBusinessTransactionID() throws Throwable {
        return value_Long(BusinessTransactionID);
    }
    
    public ECO_UnitCostEstimateDtl setBusinessTransactionID(Long value) throws Throwable {
        valueByColumnName(BusinessTransactionID, value);
        return this;
    }
    
    /**
     * The price and quantity columns (COACPrice, TransCryPrice, ObjectCurrencyPrice,
     * PriceQuantity, UnitCostQuantity) and COACTotalValue are read and written as BigDecimal.
     */
    public BigDecimal getCOACPrice() throws Throwable {
        return value_BigDecimal(COACPrice);
    }
    
    public ECO_UnitCostEstimateDtl setCOACPrice(BigDecimal value) throws Throwable {
        valueByColumnName(COACPrice, value);
        return this;
    }
    
    public BigDecimal getCOACTotalValue() throws Throwable {
        return value_BigDecimal(COACTotalValue);
    }
    
    public ECO_UnitCostEstimateDtl setCOACTotalValue(BigDecimal value) throws Throwable {
        valueByColumnName(COACTotalValue, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public ECO_UnitCostEstimateDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public Long getControllingAreaCurrencyID() throws Throwable {
        return value_Long(ControllingAreaCurrencyID);
    }
    
    public ECO_UnitCostEstimateDtl setControllingAreaCurrencyID(Long value) throws Throwable {
        valueByColumnName(ControllingAreaCurrencyID, value);
        return this;
    }
    
    public String getCostCenterCode() throws Throwable {
        return value_String(CostCenterCode);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    public ECO_UnitCostEstimateDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    /**
     * Resolves the cost element object from CostElementID. An ID of 0 returns
     * ECO_CostElement.getInstance() without a load. Any other ID is loaded through
     * ECO_CostElement.load, and the column is read a second time for that call.
     */
    public ECO_CostElement getCostElement() throws Throwable {
        // Compares with 0L as a Long, so the zero case is matched by value and not by reference.
        if (value_Long(CostElementID).equals(0L)) {
            return ECO_CostElement.getInstance();
        } else {
            // ECO_CostElement.load takes a RichDocumentContext, so the inherited context is cast
            // before the call.
            return ECO_CostElement.load((RichDocumentContext)context, value_Long(CostElementID));
        }
    }
    
    public String getCostElementCode() throws Throwable {
        return value_String(CostElementCode);
    }
    
    /**
     * CostElementCode has its own setter and is stored apart from CostElementID. Setting one does
     * not change the other in this class.
     */
    public ECO_UnitCostEstimateDtl setCostElementCode(String value) throws Throwable {
        valueByColumnName(CostElementCode, value);
        return this;
    }
    
    /**
     * Returns the raw ID that getCostElement uses to choose between getInstance and load.
     */
    public Long getCostElementID() throws Throwable {
        return value_Long(CostElementID);
    }
    
    public ECO_UnitCostEstimateDtl setCostElementID(Long value) throws Throwable {
        valueByColumnName(CostElementID, value);
        return this;
    }
    
    public Long getCostingTypeID() throws Throwable {
        return value_Long(CostingTypeID);
    }
    
    public ECO_UnitCostEstimateDtl setCostingTypeID(Long value) throws Throwable {
        valueByColumnName(CostingTypeID, value);
        return this;
    }
    
    /**
     * FunctionalAreaID, like VersionID below, is write-only here: there is a setter but no getter.
     */
    public ECO_UnitCostEstimateDtl setFunctionalAreaID(Long value) throws Throwable {
        valueByColumnName(FunctionalAreaID, value);
        return this;
    }
    
    public String getItemCategory() throws Throwable {
        return value_String(ItemCategory);
    }
    
    public ECO_UnitCostEstimateDtl setItemCategory(String value) throws Throwable {
        valueByColumnName(ItemCategory, value);
        return this;
    }
    
    public String getMaterialCode() throws Throwable {
        return value_String(MaterialCode);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public ECO_UnitCostEstimateDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public ECO_UnitCostEstimateDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getObjectCurrencyID() throws Throwable {
        return value_Long(ObjectCurrencyID);
    }
    
    public ECO_UnitCostEstimateDtl setObjectCurrencyID(Long value) throws Throwable {
        valueByColumnName(ObjectCurrencyID, value);
        return this;
    }
    
    public BigDecimal getObjectCurrencyPrice() throws Throwable {
        return value_BigDecimal(ObjectCurrencyPrice);
    }
    
    public ECO_UnitCostEstimateDtl setObjectCurrencyPrice(BigDecimal value) throws Throwable {
        valueByColumnName(ObjectCurrencyPrice, value);
        return this;
    }
    
    /**
     * ObjectCurrencyTotalValue is read and written as a String. TransCryTotalValue below is
     * handled the same way.
     */
    public String getObjectCurrencyTotalValue() throws Throwable {
        return value_String(ObjectCurrencyTotalValue);
    }
    
    public ECO_UnitCostEstimateDtl setObjectCurrencyTotalValue(String value) throws Throwable {
        valueByColumnName(ObjectCurrencyTotalValue, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public ECO_UnitCostEstimateDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    public BigDecimal getPriceQuantity() throws Throwable {
        return value_BigDecimal(PriceQuantity);
    }
    
    public ECO_UnitCostEstimateDtl setPriceQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PriceQuantity, value);
        return this;
    }
    
    public String getServiceCode() throws Throwable {
        return value_String(ServiceCode);
    }
    
    public Long getServiceID() throws Throwable {
        return value_Long(ServiceID);
    }
    
    public ECO_UnitCostEstimateDtl setServiceID(Long value) throws Throwable {
        valueByColumnName(ServiceID, value);
        return this;
    }
    
    public BigDecimal getTransCryPrice() throws Throwable {
        return value_BigDecimal(TransCryPrice);
    }
    
    public ECO_UnitCostEstimateDtl setTransCryPrice(BigDecimal value) throws Throwable {
        valueByColumnName(TransCryPrice, value);
        return this;
    }
    
    public String getTransCryTotalValue() throws Throwable {
        return value_String(TransCryTotalValue);
    }
    
    public ECO_UnitCostEstimateDtl setTransCryTotalValue(String value) throws Throwable {
        valueByColumnName(TransCryTotalValue, value);
        return this;
    }
    
    public Long getTransactionCurrencyID() throws Throwable {
        return value_Long(TransactionCurrencyID);
    }
    
    public ECO_UnitCostEstimateDtl setTransactionCurrencyID(Long value) throws Throwable {
        valueByColumnName(TransactionCurrencyID, value);
        return this;
    }
    
    public BigDecimal getUnitCostQuantity() throws Throwable {
        return value_BigDecimal(UnitCostQuantity);
    }
    
    public ECO_UnitCostEstimateDtl setUnitCostQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(UnitCostQuantity, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public ECO_UnitCostEstimateDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    public Long getValuationVariantID() throws Throwable {
        return value_Long(ValuationVariantID);
    }
    
    public ECO_UnitCostEstimateDtl setValuationVariantID(Long value) throws Throwable {
        valueByColumnName(ValuationVariantID, value);
        return this;
    }
    
    /**
     * VersionID can only be set through this class. Reading it back would need the generic
     * key-based access.
     */
    public ECO_UnitCostEstimateDtl setVersionID(Long value) throws Throwable {
        valueByColumnName(VersionID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    public ECO_UnitCostEstimateDtl setWBSElementID(Long value) throws Throwable {
        valueByColumnName(WBSElementID, value);
        return this;
    }
    
    public Long getWorkCenterID() throws Throwable {
        return value_Long(WorkCenterID);
    }
    
    public ECO_UnitCostEstimateDtl setWorkCenterID(Long value) throws Throwable {
        valueByColumnName(WorkCenterID, value);
        return this;
    }
    
    @Override
    public Long primaryID() throws Throwable {
        // The row's identity is its OID column value.
        return getOID();
    }
    
    public static ECO_UnitCostEstimateDtl_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call gives a new loader with no filter values.
        return new ECO_UnitCostEstimateDtl_Loader(context);
    }
    /**
     * Returns the rows the parent's document holds under tableKey, wrapped in an EntityArrayList
     * with the caller's class and map. When the document has no such table, it returns a list from
     * EntityUtil.newSmallArrayList() rather than null.
     */
    public static List<ECO_UnitCostEstimateDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ECO_UnitCostEstimateDtl> clz, final Map<Long, ECO_UnitCostEstimateDtl> map) throws Throwable {
        List<ECO_UnitCostEstimateDtl> result = null;

        // A null result from get_impl means the parent's document has no table under tableKey.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ECO_UnitCostEstimateDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given OID in the parent's table. Returns null if the table is absent,
     * empty, or has no row with that OID.
     */
    public static ECO_UnitCostEstimateDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ECO_UnitCostEstimateDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Gets the indexes of the rows whose system OID column equals oid. A null or empty
            // array ends the search with null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Wraps the first matching row. If bks is {0, 3}, the entity points at row 0, bound to
            // parent and tableKey.
            result = new ECO_UnitCostEstimateDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
