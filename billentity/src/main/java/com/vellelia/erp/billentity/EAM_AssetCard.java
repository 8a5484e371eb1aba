/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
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
 * EAM_AssetCard(EAM_AssetCard)数据库表<br>
 * 
 * @author 示例团队
 */
public class EAM_AssetCard extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey and as the table name in the primary-key lookup
     * inside load.
     */
    public static final String EAM_AssetCard = "EAM_AssetCard";
    /**
     * Builds an entity with no context, data table or row; this class assigns neither tableKey nor
     * billEntity here.
     */
    protected EAM_AssetCard() {
        super();
    }
    
    /**
     * Binds to row rowIndex of data owned by billEntity, keeping the caller's tableKey.
     * getTableEntitie creates entities through this constructor.
     */
    public EAM_AssetCard(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Binds to a row with tableKey fixed to the EAM_AssetCard constant and billEntity not assigned
     * in this class. parseRowset and load create entities through it.
     */
    public EAM_AssetCard(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EAM_AssetCard;
    }
    
    /**
     * Wraps the given row with no checks; the list overload calls this once per row.
     */
    public static EAM_AssetCard parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EAM_AssetCard(context, data, oid, rowIndex);
    }
    
    /**
     * Null data gives null, and a table with zero rows gives an empty list. Otherwise there is one
     * entity per row in row order, each reading its OID by key and all sharing data. For example,
     * two rows give entities on rows 0 and 1.
     */
    public static List<EAM_AssetCard> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EAM_AssetCard> result = new ArrayList<EAM_AssetCard>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EAM_AssetCard resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Supplies the bill key from the AM_AssetCard constant for the superclass's metaTablePropItem
     * lookup.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return AM_AssetCard.AM_AssetCard;
    }
    
    /**
     * Each column constant's string equals its field name and is the key passed to the typed
     * value_ accessors and valueByColumnName.
     */
    public static final String AccountAllocationID = "AccountAllocationID";
    public static final String AssetCardStatus = "AssetCardStatus";
    public static final String AssetClassID = "AssetClassID";
    public static final String AssetNotes = "AssetNotes";
    public static final String AssetQuantity = "AssetQuantity";
    public static final String CapitalizationDate = "CapitalizationDate";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CostOrderID = "CostOrderID";
    public static final String DeactivationDate = "DeactivationDate";
    public static final String Description = "Description";
    public static final String DiscountStartDate = "DiscountStartDate";
    public static final String FirstAcquisitionDate = "FirstAcquisitionDate";
    public static final String IsBlock = "IsBlock";
    public static final String LeaseContractSOID = "LeaseContractSOID";
    public static final String LeaseEndDate = "LeaseEndDate";
    public static final String LeasePaymentFrequency = "LeasePaymentFrequency";
    public static final String LeasePaymentMethod = "LeasePaymentMethod";
    public static final String LeaseStartDate = "LeaseStartDate";
    public static final String MainAssetNumber = "MainAssetNumber";
    public static final String OID = "OID";
    public static final String PurchaseFiscalPeriod = "PurchaseFiscalPeriod";
    public static final String PurchaseFiscalYear = "PurchaseFiscalYear";
    public static final String RentMoney = "RentMoney";
    public static final String SOID = "SOID";
    public static final String SubAssetNumber = "SubAssetNumber";
    public static final String UniqueNumber = "UniqueNumber";
    public static final String UnitID = "UnitID";
    public static final String UsedDiscountedMonths = "UsedDiscountedMonths";
    /**
     * The static block fills this once at class load with 29 entries, each key mapped to the
     * identical column name.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAllocationID", AccountAllocationID);
        key2ColumnNames.put("AssetCardStatus", AssetCardStatus);
        key2ColumnNames.put("AssetClassID", AssetClassID);
        key2ColumnNames.put("AssetNotes", AssetNotes);
        key2ColumnNames.put("AssetQuantity", AssetQuantity);
        key2ColumnNames.put("CapitalizationDate", CapitalizationDate);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("DeactivationDate", DeactivationDate);
        key2ColumnNames.put("Description", Description);
        key2ColumnNames.put("DiscountStartDate", DiscountStartDate);
        key2ColumnNames.put("FirstAcquisitionDate", FirstAcquisitionDate);
        key2ColumnNames.put("IsBlock", IsBlock);
        key2ColumnNames.put("LeaseContractSOID", LeaseContractSOID);
        key2ColumnNames.put("LeaseEndDate", LeaseEndDate);
        key2ColumnNames.put("LeasePaymentFrequency", LeasePaymentFrequency);
        key2ColumnNames.put("LeasePaymentMethod", LeasePaymentMethod);
        key2ColumnNames.put("LeaseStartDate", LeaseStartDate);
        key2ColumnNames.put("MainAssetNumber", MainAssetNumber);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PurchaseFiscalPeriod", PurchaseFiscalPeriod);
        key2ColumnNames.put("PurchaseFiscalYear", PurchaseFiscalYear);
        key2ColumnNames.put("RentMoney", RentMoney);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SubAssetNumber", SubAssetNumber);
        key2ColumnNames.put("UniqueNumber", UniqueNumber);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("UsedDiscountedMonths", UsedDiscountedMonths);
    }

    /**
     * A known key comes back unchanged. An unknown or differently cased key gives null, the
     * HashMap.get result for a missing key.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read through the inherited typed accessors. ID columns come back as Long, text
     * columns as String, and quantities or money as BigDecimal.
     */
    public Long getAccountAllocationID() throws Throwable {
        return value_Long(AccountAllocationID);
    }
    
    /**
     * Status-like columns are read as a primitive int through value_Int; AssetCardStatus is one of
     * the few columns here with both a getter and a setter.
     */
    public int getAssetCardStatus() throws Throwable {
        return value_Int(AssetCardStatus);
    }
    
    /**
     * Writes through valueByColumnName and returns this so it can be chained with other setters.
     */
    public EAM_AssetCard setAssetCardStatus(int value) throws Throwable {
        valueByColumnName(AssetCardStatus, value);
        return this;
    }
    
    public Long getAssetClassID() throws Throwable {
        return value_Long(AssetClassID);
    }
    
    public String getAssetNotes() throws Throwable {
        return value_String(AssetNotes);
    }
    
    public BigDecimal getAssetQuantity() throws Throwable {
        return value_BigDecimal(AssetQuantity);
    }
    
    /**
     * Date columns are carried as Long in both getters and setters. A value read from one date
     * getter therefore has the form that another date setter takes.
     */
    public Long getCapitalizationDate() throws Throwable {
        return value_Long(CapitalizationDate);
    }
    
    public EAM_AssetCard setCapitalizationDate(Long value) throws Throwable {
        valueByColumnName(CapitalizationDate, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCostOrderID() throws Throwable {
        return value_Long(CostOrderID);
    }
    
    /**
     * DeactivationDate has only a setter in this class.
     */
    public EAM_AssetCard setDeactivationDate(Long value) throws Throwable {
        valueByColumnName(DeactivationDate, value);
        return this;
    }
    
    public String getDescription() throws Throwable {
        return value_String(Description);
    }
    
    public Long getDiscountStartDate() throws Throwable {
        return value_Long(DiscountStartDate);
    }
    
    public Long getFirstAcquisitionDate() throws Throwable {
        return value_Long(FirstAcquisitionDate);
    }
    
    /**
     * FirstAcquisitionDate has both a getter and a setter, both typed Long.
     */
    public EAM_AssetCard setFirstAcquisitionDate(Long value) throws Throwable {
        valueByColumnName(FirstAcquisitionDate, value);
        return this;
    }
    
    /**
     * IsBlock is read as an int, not a boolean; this class does not map its values.
     */
    public int getIsBlock() throws Throwable {
        return value_Int(IsBlock);
    }
    
    public Long getLeaseContractSOID() throws Throwable {
        return value_Long(LeaseContractSOID);
    }
    
    public Long getLeaseEndDate() throws Throwable {
        return value_Long(LeaseEndDate);
    }
    
    public int getLeasePaymentFrequency() throws Throwable {
        return value_Int(LeasePaymentFrequency);
    }
    
    public EAM_AssetCard setLeasePaymentFrequency(int value) throws Throwable {
        valueByColumnName(LeasePaymentFrequency, value);
        return this;
    }
    
    public int getLeasePaymentMethod() throws Throwable {
        return value_Int(LeasePaymentMethod);
    }
    
    public Long getLeaseStartDate() throws Throwable {
        return value_Long(LeaseStartDate);
    }
    
    public String getMainAssetNumber() throws Throwable {
        return value_String(MainAssetNumber);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * PurchaseFiscalPeriod and PurchaseFiscalYear have only setters and take a primitive int, so a
     * null Integer fails on unboxing.
     */
    public EAM_AssetCard setPurchaseFiscalPeriod(int value) throws Throwable {
        valueByColumnName(PurchaseFiscalPeriod, value);
        return this;
    }
    
    public EAM_AssetCard setPurchaseFiscalYear(int value) throws Throwable {
        valueByColumnName(PurchaseFiscalYear, value);
        return this;
    }
    
    /**
     * RentMoney is returned as the BigDecimal value_BigDecimal gives, with no rounding in this
     * class.
     */
    public BigDecimal getRentMoney() throws Throwable {
        return value_BigDecimal(RentMoney);
    }
    
    public String getSubAssetNumber() throws Throwable {
        return value_String(SubAssetNumber);
    }
    
    public String getUniqueNumber() throws Throwable {
        return value_String(UniqueNumber);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public int getUsedDiscountedMonths() throws Throwable {
        return value_Int(UsedDiscountedMonths);
    }
    
    /**
     * The primary key is the OID column value, obtained through getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call creates a separate loader bound to context.
     */
    public static EAM_AssetCard_Loader loader(RichDocumentContext context) throws Throwable {
        return new EAM_AssetCard_Loader(context);
    }
    
    /**
     * Looks the row up by primary key. A null or empty result goes to throwTableEntityNotNullError
     * with the class and primaryValue. The entity is built on row 0, and its oid is the
     * primaryValue passed in, not a value read from the table.
     */
    public static EAM_AssetCard load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EAM_AssetCard, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EAM_AssetCard.class, primaryValue);
        }
        return new EAM_AssetCard(context, data, primaryValue, 0);
    }

    /**
     * Lists the rows of tableKey in parent's document. An EntityArrayList is built over context,
     * parent, tableKey, clz and map when get_impl finds the table. When it returns null,
     * EntityUtil.newSmallArrayList supplies the list instead.
     */
    public static List<EAM_AssetCard> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EAM_AssetCard> clz, final Map<Long, EAM_AssetCard> map) throws Throwable {
        List<EAM_AssetCard> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EAM_AssetCard>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when parent's tableKey table is missing, has zero rows, or has no row whose OID
     * equals oid. Otherwise it wraps the matching row under the caller's tableKey.
     */
    public static EAM_AssetCard getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EAM_AssetCard result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Only the first index from fastFilter is used, so matches {3, 7} bind the entity to
            // row 3.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new EAM_AssetCard(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
