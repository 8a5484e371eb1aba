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
 * ESD_SaleBillingDtl(ESD_SaleBillingDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleBillingDtl extends AbstractTableEntity {
    /**
     * Default table key for billing detail rows. The six-argument constructor can replace it with
     * a caller-given key.
     */
    public static final String ESD_SaleBillingDtl = "ESD_SaleBillingDtl";
    /**
     * The no-argument constructor sets no context, row, bill or table key.
     */
    protected ESD_SaleBillingDtl() {
        super();
    }
    
    /**
     * Binds the row to its parent bill entity and to the caller's tableKey, so this class can wrap
     * rows that sit under another key in the parent document. getTableEntitie uses this
     * constructor.
     */
    public ESD_SaleBillingDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form: tableKey is fixed to ESD_SaleBillingDtl, and this code does not set
     * billEntity.
     */
    public ESD_SaleBillingDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleBillingDtl;
    }
    
    /**
     * Returns whatever billEntity holds: the parent given to the six-argument constructor, or the
     * base class value otherwise.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the standalone tables, the bill key here is SD_SaleBilling.SD_SaleBilling, linking
     * these rows to that bill.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_SaleBilling.SD_SaleBilling;
    }
    
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String CostOrderID = "CostOrderID";
    public static final String Direction = "Direction";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String MaterialAccAssGroupID = "MaterialAccAssGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialPricingGroupID = "MaterialPricingGroupID";
    public static final String NetMoney = "NetMoney";
    public static final String OID = "OID";
    public static final String PlantID = "PlantID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String ProfitSegmentSOID = "ProfitSegmentSOID";
    public static final String Quantity = "Quantity";
    public static final String SOID = "SOID";
    public static final String SaleOrderDocNo = "SaleOrderDocNo";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String Sequence = "Sequence";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String SrcOutboundDeliveryDtlOID = "SrcOutboundDeliveryDtlOID";
    public static final String SrcOutboundDeliverySOID = "SrcOutboundDeliverySOID";
    public static final String SrcSaleBillingDtlOID = "SrcSaleBillingDtlOID";
    public static final String SrcSaleBillingSOID = "SrcSaleBillingSOID";
    public static final String SrcSaleOrderDtlOID = "SrcSaleOrderDtlOID";
    public static final String TaxMoney = "TaxMoney";
    public static final String UnitID = "UnitID";
    /**
     * Identity map of all column keys. getColumnNameByKey returns null for any key not in it.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BillingDocumentTypeID", BillingDocumentTypeID);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("CostOrderID", CostOrderID);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("MaterialAccAssGroupID", MaterialAccAssGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("MaterialPricingGroupID", MaterialPricingGroupID);
        key2ColumnNames.put("NetMoney", NetMoney);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("ProfitSegmentSOID", ProfitSegmentSOID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("SaleOrderDocNo", SaleOrderDocNo);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SoldToPartyID", SoldToPartyID);
        key2ColumnNames.put("SrcOutboundDeliveryDtlOID", SrcOutboundDeliveryDtlOID);
        key2ColumnNames.put("SrcOutboundDeliverySOID", SrcOutboundDeliverySOID);
        key2ColumnNames.put("SrcSaleBillingDtlOID", SrcSaleBillingDtlOID);
        key2ColumnNames.put("SrcSaleBillingSOID", SrcSaleBillingSOID);
        key2ColumnNames.put("SrcSaleOrderDtlOID", SrcSaleOrderDtlOID);
        key2ColumnNames.put("TaxMoney", TaxMoney);
        key2ColumnNames.put("UnitID", UnitID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Quantities and money are read as BigDecimal through value_BigDecimal.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    /**
     * BaseUnitDenominator and BaseUnitNumerator are separate int columns; no ratio or unit
     * conversion is computed in this class.
     */
    public int getBaseUnitDenominator() throws Throwable {
        return value_Int(BaseUnitDenominator);
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public int getBaseUnitNumerator() throws Throwable {
        return value_Int(BaseUnitNumerator);
    }
    
    public Long getBillingDocumentTypeID() throws Throwable {
        return value_Long(BillingDocumentTypeID);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    public Long getCostOrderID() throws Throwable {
        return value_Long(CostOrderID);
    }
    
    /**
     * Direction is read as a primitive int through value_Int.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getMaterialAccAssGroupID() throws Throwable {
        return value_Long(MaterialAccAssGroupID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getMaterialPricingGroupID() throws Throwable {
        return value_Long(MaterialPricingGroupID);
    }
    
    /**
     * NetMoney and TaxMoney are separate columns; nothing in this class adds them or checks them
     * against each other.
     */
    public BigDecimal getNetMoney() throws Throwable {
        return value_BigDecimal(NetMoney);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * ProfitSegmentSOID is kept as its own Long column.
     */
    public Long getProfitSegmentSOID() throws Throwable {
        return value_Long(ProfitSegmentSOID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public String getSaleOrderDocNo() throws Throwable {
        return value_String(SaleOrderDocNo);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public Long getSoldToPartyID() throws Throwable {
        return value_Long(SoldToPartyID);
    }
    
    /**
     * The Src getters expose references to source rows only as Long values; nothing here loads
     * those source rows.
     */
    public Long getSrcOutboundDeliveryDtlOID() throws Throwable {
        return value_Long(SrcOutboundDeliveryDtlOID);
    }
    
    public Long getSrcOutboundDeliverySOID() throws Throwable {
        return value_Long(SrcOutboundDeliverySOID);
    }
    
    public Long getSrcSaleBillingDtlOID() throws Throwable {
        return value_Long(SrcSaleBillingDtlOID);
    }
    
    public Long getSrcSaleBillingSOID() throws Throwable {
        return value_Long(SrcSaleBillingSOID);
    }
    
    public Long getSrcSaleOrderDtlOID() throws Throwable {
        return value_Long(SrcSaleOrderDtlOID);
    }
    
    public BigDecimal getTaxMoney() throws Throwable {
        return value_BigDecimal(TaxMoney);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    /**
     * The primary id comes from the OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader with no conditions.
     */
    public static ESD_SaleBillingDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SaleBillingDtl_Loader(context);
    }
    
    /**
     * Looks the row up by primary value in the ESD_SaleBillingDtl table. A null or empty result is
     * passed to throwTableEntityNotNullError with primaryValue.
     */
    public static ESD_SaleBillingDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SaleBillingDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SaleBillingDtl.class, primaryValue);
        }
        // Uses the four-argument constructor, so the entity has the default table key, no parent
        // set by this code, and primaryValue as its oid.
        return new ESD_SaleBillingDtl(context, data, primaryValue, 0);
    }

    /**
     * Gives the detail rows of a parent bill under tableKey. The clz and map arguments are passed
     * through unchanged to the EntityArrayList.
     */
    public static List<ESD_SaleBillingDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SaleBillingDtl> clz, final Map<Long, ESD_SaleBillingDtl> map) throws Throwable {
        List<ESD_SaleBillingDtl> result = null;

        // Looks in the parent's document rather than querying the database, so only rows already
        // held by the parent are seen.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // If the table exists, the list is built from the parent and tableKey rather than from
            // curRst itself.
            result = new EntityArrayList<ESD_SaleBillingDtl>(context, parent, tableKey, clz, map);
        } else {
            // If the parent has no such table, a list from EntityUtil.newSmallArrayList is
            // returned instead of null.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one detail row of the parent by OID. It returns null when the table is missing or
     * empty, or when no row matches.
     */
    public static ESD_SaleBillingDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SaleBillingDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of rows whose system OID equals oid. For a match in
            // row 4 it yields {4}.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            // With no matching row, result is still null and is returned as is.
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Only the first matching index is used. The entity is bound to the parent and to the
            // caller's tableKey.
            result = new ESD_SaleBillingDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
