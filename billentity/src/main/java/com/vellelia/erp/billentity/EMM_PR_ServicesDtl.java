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
 * EMM_PR_ServicesDtl(EMM_PR_ServicesDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PR_ServicesDtl extends AbstractTableEntity {
    /**
     * Key under which this table's rows live in the parent document; the four-argument constructor
     * sets it as the fixed tableKey.
     */
    public static final String EMM_PR_ServicesDtl = "EMM_PR_ServicesDtl";
    protected EMM_PR_ServicesDtl() {
        super();
    }
    
    /**
     * Attaches the entity to row rowIndex of data and stores the parent bill entity and the table
     * key. getTableEntitie builds entities this way, so getBillEntity returns the parent it was
     * given.
     */
    public EMM_PR_ServicesDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Builds an entity without assigning an owning bill entity; the table key is pinned to
     * EMM_PR_ServicesDtl whatever key the rows were fetched under.
     */
    public EMM_PR_ServicesDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EMM_PR_ServicesDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Returns the purchase requisition bill key, which ties this service detail table to that
     * bill's metadata.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseRequisition.MM_PurchaseRequisition;
    }
    
    public static final String CostCenterID = "CostCenterID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DistributionType = "DistributionType";
    public static final String GrossPrice = "GrossPrice";
    public static final String IsPriceChangeAllowed = "IsPriceChangeAllowed";
    public static final String IsUnlimitedOver = "IsUnlimitedOver";
    public static final String IsUpdateCondition = "IsUpdateCondition";
    public static final String IsUpdateConditions = "IsUpdateConditions";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String OID = "OID";
    public static final String OverfulfillmentTolerance = "OverfulfillmentTolerance";
    public static final String POID = "POID";
    public static final String PriceUnit = "PriceUnit";
    public static final String Quantity = "Quantity";
    public static final String Sequence = "Sequence";
    public static final String ServiceID = "ServiceID";
    public static final String ServiceNumberID = "ServiceNumberID";
    public static final String ServiceSumPrice = "ServiceSumPrice";
    public static final String ShortText = "ShortText";
    public static final String SrcPMServiceDtlOID = "SrcPMServiceDtlOID";
    public static final String UnitID = "UnitID";
    /**
     * Every entry maps a key to the same string, so the map only decides which of the keys are
     * valid for this table, 21 in all.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("CostCenterID", CostCenterID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DistributionType", DistributionType);
        key2ColumnNames.put("GrossPrice", GrossPrice);
        key2ColumnNames.put("IsPriceChangeAllowed", IsPriceChangeAllowed);
        key2ColumnNames.put("IsUnlimitedOver", IsUnlimitedOver);
        key2ColumnNames.put("IsUpdateCondition", IsUpdateCondition);
        key2ColumnNames.put("IsUpdateConditions", IsUpdateConditions);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverfulfillmentTolerance", OverfulfillmentTolerance);
        key2ColumnNames.put("POID", POID);
        key2ColumnNames.put("PriceUnit", PriceUnit);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("ServiceID", ServiceID);
        key2ColumnNames.put("ServiceNumberID", ServiceNumberID);
        key2ColumnNames.put("ServiceSumPrice", ServiceSumPrice);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SrcPMServiceDtlOID", SrcPMServiceDtlOID);
        key2ColumnNames.put("UnitID", UnitID);
    }

    /**
     * Keys not registered come back as null from HashMap.get; for example "NetValue" belongs to
     * the assignment tables in this package but not to this one.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Typed read by column name through value_Long; each getter in this class pairs its column
     * with the reader matching that column's type.
     */
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    /**
     * Writes into the bound row through valueByColumnName and returns this, so setters chain, as
     * in setCurrencyID(c).setQuantity(q).setUnitID(u).
     */
    public EMM_PR_ServicesDtl setCostCenterID(Long value) throws Throwable {
        valueByColumnName(CostCenterID, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EMM_PR_ServicesDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    /**
     * DistributionType is an int column, read with value_Int and written from a primitive int, so
     * this setter cannot store null.
     */
    public int getDistributionType() throws Throwable {
        return value_Int(DistributionType);
    }
    
    public EMM_PR_ServicesDtl setDistributionType(int value) throws Throwable {
        valueByColumnName(DistributionType, value);
        return this;
    }
    
    /**
     * GrossPrice and ServiceSumPrice are separate BigDecimal columns; this class only stores them
     * and derives neither from Quantity nor PriceUnit.
     */
    public BigDecimal getGrossPrice() throws Throwable {
        return value_BigDecimal(GrossPrice);
    }
    
    public EMM_PR_ServicesDtl setGrossPrice(BigDecimal value) throws Throwable {
        valueByColumnName(GrossPrice, value);
        return this;
    }
    
    /**
     * The Is* flags are written as int. IsPriceChangeAllowed, IsUnlimitedOver and
     * IsUpdateCondition have setters only, with no getter in this class.
     */
    public EMM_PR_ServicesDtl setIsPriceChangeAllowed(int value) throws Throwable {
        valueByColumnName(IsPriceChangeAllowed, value);
        return this;
    }
    
    public EMM_PR_ServicesDtl setIsUnlimitedOver(int value) throws Throwable {
        valueByColumnName(IsUnlimitedOver, value);
        return this;
    }
    
    /**
     * IsUpdateCondition and IsUpdateConditions are two distinct columns. This setter writes the
     * singular one, while only the plural one below can be read back.
     */
    public EMM_PR_ServicesDtl setIsUpdateCondition(int value) throws Throwable {
        valueByColumnName(IsUpdateCondition, value);
        return this;
    }
    
    public int getIsUpdateConditions() throws Throwable {
        return value_Int(IsUpdateConditions);
    }
    
    public EMM_PR_ServicesDtl setIsUpdateConditions(int value) throws Throwable {
        valueByColumnName(IsUpdateConditions, value);
        return this;
    }
    
    public EMM_PR_ServicesDtl setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    /**
     * Reads the OID column, which primaryID also returns as the row identity.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Overwrites the row's OID column, which changes what primaryID reports for this entity
     * afterwards.
     */
    public EMM_PR_ServicesDtl setOID(Long value) throws Throwable {
        valueByColumnName(OID, value);
        return this;
    }
    
    /**
     * OverfulfillmentTolerance is stored as a String, so nothing here parses or range-checks it as
     * a number.
     */
    public EMM_PR_ServicesDtl setOverfulfillmentTolerance(String value) throws Throwable {
        valueByColumnName(OverfulfillmentTolerance, value);
        return this;
    }
    
    /**
     * POID can be both read and written here as a Long.
     */
    public Long getPOID() throws Throwable {
        return value_Long(POID);
    }
    
    public EMM_PR_ServicesDtl setPOID(Long value) throws Throwable {
        valueByColumnName(POID, value);
        return this;
    }
    
    /**
     * PriceUnit is a BigDecimal column with no getter in this class, so callers set it but read it
     * elsewhere.
     */
    public EMM_PR_ServicesDtl setPriceUnit(BigDecimal value) throws Throwable {
        valueByColumnName(PriceUnit, value);
        return this;
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_PR_ServicesDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    /**
     * Sequence is written from a primitive int, so it cannot be cleared to null through this
     * setter, and this class offers no getter for it.
     */
    public EMM_PR_ServicesDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public EMM_PR_ServicesDtl setServiceID(Long value) throws Throwable {
        valueByColumnName(ServiceID, value);
        return this;
    }
    
    /**
     * ServiceNumberID and ServiceID are distinct Long columns; only ServiceNumberID can be read
     * back here.
     */
    public Long getServiceNumberID() throws Throwable {
        return value_Long(ServiceNumberID);
    }
    
    public EMM_PR_ServicesDtl setServiceNumberID(Long value) throws Throwable {
        valueByColumnName(ServiceNumberID, value);
        return this;
    }
    
    public BigDecimal getServiceSumPrice() throws Throwable {
        return value_BigDecimal(ServiceSumPrice);
    }
    
    public EMM_PR_ServicesDtl setServiceSumPrice(BigDecimal value) throws Throwable {
        valueByColumnName(ServiceSumPrice, value);
        return this;
    }
    
    /**
     * ShortText is the only String column this class both reads and writes.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public EMM_PR_ServicesDtl setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    /**
     * SrcPMServiceDtlOID takes a Long and has no getter in this class.
     */
    public EMM_PR_ServicesDtl setSrcPMServiceDtlOID(Long value) throws Throwable {
        valueByColumnName(SrcPMServiceDtlOID, value);
        return this;
    }
    
    /**
     * UnitID is read as a Long through value_Long, like the other ID columns.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EMM_PR_ServicesDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * Identity comes from the OID column read by getOID.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * When a table exists under tableKey, the result is an EntityArrayList over it carrying
     * context, parent, clz and map. Otherwise the result comes from EntityUtil.newSmallArrayList()
     * and is not bound to any table.
     */
    public static List<EMM_PR_ServicesDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PR_ServicesDtl> clz, final Map<Long, EMM_PR_ServicesDtl> map) throws Throwable {
        List<EMM_PR_ServicesDtl> result = null;

        // tableKey comes from the caller, so rows can be read from a table stored under a key
        // other than EMM_PR_ServicesDtl.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PR_ServicesDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Gives null in three cases: no table under tableKey, an empty table, or no row carrying the
     * given OID.
     */
    public static EMM_PR_ServicesDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PR_ServicesDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // Matches oid against the system OID column; with several matches, for example rows
            // {0, 4}, row 0 is used.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Built with the six-argument constructor, so the entity's bill entity is parent and
            // its table key is the caller's.
            result = new EMM_PR_ServicesDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
