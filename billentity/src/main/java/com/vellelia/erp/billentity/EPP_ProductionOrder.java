/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * EPP_ProductionOrder(EPP_ProductionOrder)数据库表<br>
 * 
 * @author 示例团队
 */
public class EPP_ProductionOrder extends AbstractTableEntity {
    /**
     * Table key used by the four-argument constructor and by load. getTableEntities and
     * getTableEntitie work with a tableKey given by the caller instead.
     */
    public static final String EPP_ProductionOrder = "EPP_ProductionOrder";
    /**
     * Protected no-argument constructor. It sets no row, context, billEntity or tableKey here.
     */
    protected EPP_ProductionOrder() {
        super();
    }
    
    /**
     * Used by getTableEntitie for a row held in a parent bill's document. It keeps billEntity so
     * that getBillEntity returns that parent, and it takes tableKey from the caller rather than
     * from the EPP_ProductionOrder constant.
     */
    public EPP_ProductionOrder(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row constructor: billEntity is not assigned here, and tableKey is always set to
     * the EPP_ProductionOrder constant.
     */
    public EPP_ProductionOrder(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EPP_ProductionOrder;
    }
    
    /**
     * Wraps one row, with the OID given by the caller rather than read from data. The caller must
     * pass the OID that actually belongs to rowIndex.
     */
    public static EPP_ProductionOrder parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EPP_ProductionOrder(context, data, oid, rowIndex);
    }
    
    /**
     * Turns every row of data into an entity, and all of them share the same DataTable. Null data
     * returns null, while a table with zero rows returns an empty list, not null.
     */
    public static List<EPP_ProductionOrder> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        int length = data.size();
        List<EPP_ProductionOrder> result = new ArrayList<EPP_ProductionOrder>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Reads the OID by the system key for each row. For example, rows with OIDs 501 and
            // 502 become two entities at row indexes 0 and 1.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EPP_ProductionOrder resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    public static List<EPP_ProductionOrder> parseRowset(DataTable data) throws Throwable {
        // Delegates with a null context, so every entity built this way carries no
        // RichDocumentContext.
        return parseRowset(null, data);
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return PP_ProductionOrder.PP_ProductionOrder;
    }
    
    /**
     * Column-key constants, each the string of its own name. Getters, setters and key2ColumnNames
     * all refer to columns through these, so renaming a column means changing its constant and its
     * map entry together.
     */
    public static final String ActualCostingVariantID = "ActualCostingVariantID";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BasicEndDate = "BasicEndDate";
    public static final String BasicStartDate = "BasicStartDate";
    public static final String BatchCode = "BatchCode";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessLackExcessiveQuantity = "BusinessLackExcessiveQuantity";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessTotalQuantity = "BusinessTotalQuantity";
    public static final String Category = "Category";
    public static final String ClientID = "ClientID";
    public static final String ConfirmEndDate = "ConfirmEndDate";
    public static final String CreateTime = "CreateTime";
    public static final String CurrencyID = "CurrencyID";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String DistributionRule = "DistributionRule";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ExcessiveDelivery = "ExcessiveDelivery";
    public static final String FunctionalAreaID = "FunctionalAreaID";
    public static final String GlobalValuationTypeID = "GlobalValuationTypeID";
    public static final String IsCoProductionOrder = "IsCoProductionOrder";
    public static final String IsMultiProject = "IsMultiProject";
    public static final String IsWithoutLimitDelivery = "IsWithoutLimitDelivery";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MaterialBOMID = "MaterialBOMID";
    public static final String MaterialID = "MaterialID";
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderStatusText = "OrderStatusText";
    public static final String OrderTecoDate = "OrderTecoDate";
    public static final String PlanIssuedDate = "PlanIssuedDate";
    public static final String PlanPlantID = "PlanPlantID";
    public static final String PlantID = "PlantID";
    public static final String ProductOrderTypeID = "ProductOrderTypeID";
    public static final String ProductPlantCode = "ProductPlantCode";
    public static final String ProductPlantID = "ProductPlantID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String Quantity = "Quantity";
    public static final String ReceiptBaseQuantity = "ReceiptBaseQuantity";
    public static final String ReceiptHandleTime = "ReceiptHandleTime";
    public static final String ReceiptProcessingDays = "ReceiptProcessingDays";
    public static final String ReceiptQuantity = "ReceiptQuantity";
    public static final String RequirementTypeID = "RequirementTypeID";
    public static final String SaleOrderBillID = "SaleOrderBillID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String ScrapBaseQuantity = "ScrapBaseQuantity";
    public static final String ScrapQuantity = "ScrapQuantity";
    public static final String Selected_NODB = "Selected_NODB";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcDemandDtlOID = "SrcDemandDtlOID";
    public static final String SrcDemandOrderBillDtlID = "SrcDemandOrderBillDtlID";
    public static final String SrcDemandOrderBillID = "SrcDemandOrderBillID";
    public static final String SrcDemandOrderID = "SrcDemandOrderID";
    public static final String SrcDemandSOID = "SrcDemandSOID";
    public static final String SrcMRPElementID = "SrcMRPElementID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String SystemStatusText = "SystemStatusText";
    public static final String TotalBaseQuantity = "TotalBaseQuantity";
    public static final String TotalQuantity = "TotalQuantity";
    public static final String UnitID = "UnitID";
    public static final String ValuationTypeID = "ValuationTypeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Maps each column key to its column name, which is the same string here. It is filled once by
     * the static block below when the class initialises, and a column left out of it makes
     * getColumnNameByKey return null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualCostingVariantID", ActualCostingVariantID);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BasicEndDate", BasicEndDate);
        key2ColumnNames.put("BasicStartDate", BasicStartDate);
        key2ColumnNames.put("BatchCode", BatchCode);
        key2ColumnNames.put("BusinessAreaID", BusinessAreaID);
        key2ColumnNames.put("BusinessLackExcessiveQuantity", BusinessLackExcessiveQuantity);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessTotalQuantity", BusinessTotalQuantity);
        key2ColumnNames.put("Category", Category);
        key2ColumnNames.put("ClientID", ClientID);
        key2ColumnNames.put("ConfirmEndDate", ConfirmEndDate);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("DistributionRule", DistributionRule);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("ExcessiveDelivery", ExcessiveDelivery);
        key2ColumnNames.put("FunctionalAreaID", FunctionalAreaID);
        key2ColumnNames.put("GlobalValuationTypeID", GlobalValuationTypeID);
        key2ColumnNames.put("IsCoProductionOrder", IsCoProductionOrder);
        key2ColumnNames.put("IsMultiProject", IsMultiProject);
        key2ColumnNames.put("IsWithoutLimitDelivery", IsWithoutLimitDelivery);
        key2ColumnNames.put("MRPControllerID", MRPControllerID);
        key2ColumnNames.put("MaterialBOMID", MaterialBOMID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("OrderStatusText", OrderStatusText);
        key2ColumnNames.put("OrderTecoDate", OrderTecoDate);
        key2ColumnNames.put("PlanIssuedDate", PlanIssuedDate);
        key2ColumnNames.put("PlanPlantID", PlanPlantID);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("ProductOrderTypeID", ProductOrderTypeID);
        key2ColumnNames.put("ProductPlantCode", ProductPlantCode);
        key2ColumnNames.put("ProductPlantID", ProductPlantID);
        key2ColumnNames.put("ProductionVersionID", ProductionVersionID);
        key2ColumnNames.put("ProfitCenterID", ProfitCenterID);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReceiptBaseQuantity", ReceiptBaseQuantity);
        key2ColumnNames.put("ReceiptHandleTime", ReceiptHandleTime);
        key2ColumnNames.put("ReceiptProcessingDays", ReceiptProcessingDays);
        key2ColumnNames.put("ReceiptQuantity", ReceiptQuantity);
        key2ColumnNames.put("RequirementTypeID", RequirementTypeID);
        key2ColumnNames.put("SaleOrderBillID", SaleOrderBillID);
        key2ColumnNames.put("SaleOrderItemID", SaleOrderItemID);
        key2ColumnNames.put("SaleOrderSOID", SaleOrderSOID);
        key2ColumnNames.put("ScrapBaseQuantity", ScrapBaseQuantity);
        key2ColumnNames.put("ScrapQuantity", ScrapQuantity);
        key2ColumnNames.put("Selected_NODB", Selected_NODB);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcDemandDtlOID", SrcDemandDtlOID);
        key2ColumnNames.put("SrcDemandOrderBillDtlID", SrcDemandOrderBillDtlID);
        key2ColumnNames.put("SrcDemandOrderBillID", SrcDemandOrderBillID);
        key2ColumnNames.put("SrcDemandOrderID", SrcDemandOrderID);
        key2ColumnNames.put("SrcDemandSOID", SrcDemandSOID);
        key2ColumnNames.put("SrcMRPElementID", SrcMRPElementID);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("SystemStatusText", SystemStatusText);
        key2ColumnNames.put("TotalBaseQuantity", TotalBaseQuantity);
        key2ColumnNames.put("TotalQuantity", TotalQuantity);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationTypeID", ValuationTypeID);
        key2ColumnNames.put("WBSElementID", WBSElementID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * ID getters such as this return a boxed Long read through value_Long. Compare such IDs with
     * equals, not ==, because == compares object references.
     */
    public Long getActualCostingVariantID() throws Throwable {
        return value_Long(ActualCostingVariantID);
    }
    
    /**
     * The base-unit numerator and denominator are primitive ints read through value_Int, and this
     * class does no arithmetic with them. A caller that divides by a denominator of 0 in int
     * arithmetic gets an ArithmeticException.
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
    
    /**
     * Dates such as BasicEndDate are held as Long, whereas CreateTime is a Timestamp.
     * setBasicEndDate, setBasicStartDate and setOrderTecoDate take the same Long form that these
     * getters return.
     */
    public Long getBasicEndDate() throws Throwable {
        return value_Long(BasicEndDate);
    }
    
    /**
     * Writes through valueByColumnName and returns this, so setters chain, as in
     * setBasicStartDate(s).setBasicEndDate(e).
     */
    public EPP_ProductionOrder setBasicEndDate(Long value) throws Throwable {
        valueByColumnName(BasicEndDate, value);
        return this;
    }
    
    /**
     * Writes BasicStartDate through valueByColumnName in the same Long form and returns this for
     * chaining.
     */
    public EPP_ProductionOrder setBasicStartDate(Long value) throws Throwable {
        valueByColumnName(BasicStartDate, value);
        return this;
    }
    
    /**
     * Text columns such as BatchCode are read through value_String.
     */
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getBusinessAreaID() throws Throwable {
        return value_Long(BusinessAreaID);
    }
    
    /**
     * Quantity columns come back as BigDecimal. Compare them with compareTo, because
     * BigDecimal.equals also compares scale, so 1.0 and 1.00 are not equal under equals.
     */
    public BigDecimal getBusinessLackExcessiveQuantity() throws Throwable {
        return value_BigDecimal(BusinessLackExcessiveQuantity);
    }
    
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public BigDecimal getBusinessTotalQuantity() throws Throwable {
        return value_BigDecimal(BusinessTotalQuantity);
    }
    
    /**
     * Writes BusinessTotalQuantity as a BigDecimal through valueByColumnName and returns this.
     * Build values from strings or integers, since new BigDecimal(0.1) carries the binary error of
     * the double.
     */
    public EPP_ProductionOrder setBusinessTotalQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessTotalQuantity, value);
        return this;
    }
    
    public String getCategory() throws Throwable {
        return value_String(Category);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Long getConfirmEndDate() throws Throwable {
        return value_Long(ConfirmEndDate);
    }
    
    /**
     * CreateTime is the only column here read through value_Timestamp.
     */
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDeliveryDate() throws Throwable {
        return value_Long(DeliveryDate);
    }
    
    public String getDistributionRule() throws Throwable {
        return value_String(DistributionRule);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getExcessiveDelivery() throws Throwable {
        return value_String(ExcessiveDelivery);
    }
    
    public Long getFunctionalAreaID() throws Throwable {
        return value_Long(FunctionalAreaID);
    }
    
    public Long getGlobalValuationTypeID() throws Throwable {
        return value_Long(GlobalValuationTypeID);
    }
    
    /**
     * Writes IsCoProductionOrder as a primitive int through valueByColumnName and returns this for
     * chaining.
     */
    public EPP_ProductionOrder setIsCoProductionOrder(int value) throws Throwable {
        valueByColumnName(IsCoProductionOrder, value);
        return this;
    }
    
    /**
     * Flag columns such as IsMultiProject and IsWithoutLimitDelivery are read as primitive ints
     * through value_Int.
     */
    public int getIsMultiProject() throws Throwable {
        return value_Int(IsMultiProject);
    }
    
    public int getIsWithoutLimitDelivery() throws Throwable {
        return value_Int(IsWithoutLimitDelivery);
    }
    
    public Long getMRPControllerID() throws Throwable {
        return value_Long(MRPControllerID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    /**
     * The OID column value, which is also what primaryID returns.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The order-to-base pair, like the base-unit pair, is read as ints and used by no arithmetic
     * in this class. The divide-by-zero caution given for getBaseUnitDenominator applies here too.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public String getOrderStatusText() throws Throwable {
        return value_String(OrderStatusText);
    }
    
    /**
     * Writes the same OrderStatusText column that getOrderStatusText reads, and returns this for
     * chaining.
     */
    public EPP_ProductionOrder setOrderStatusText(String value) throws Throwable {
        valueByColumnName(OrderStatusText, value);
        return this;
    }
    
    public Long getOrderTecoDate() throws Throwable {
        return value_Long(OrderTecoDate);
    }
    
    /**
     * Writes OrderTecoDate in the Long form that getOrderTecoDate returns, and returns this.
     */
    public EPP_ProductionOrder setOrderTecoDate(Long value) throws Throwable {
        valueByColumnName(OrderTecoDate, value);
        return this;
    }
    
    public Long getPlanIssuedDate() throws Throwable {
        return value_Long(PlanIssuedDate);
    }
    
    public Long getPlanPlantID() throws Throwable {
        return value_Long(PlanPlantID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProductOrderTypeID() throws Throwable {
        return value_Long(ProductOrderTypeID);
    }
    
    public String getProductPlantCode() throws Throwable {
        return value_String(ProductPlantCode);
    }
    
    public Long getProductPlantID() throws Throwable {
        return value_Long(ProductPlantID);
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public Long getProfitCenterID() throws Throwable {
        return value_Long(ProfitCenterID);
    }
    
    /**
     * Quantity, ReceiptQuantity, ScrapQuantity and their base counterparts are all read as
     * BigDecimal, so the compareTo rule for quantities applies to each.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public BigDecimal getReceiptBaseQuantity() throws Throwable {
        return value_BigDecimal(ReceiptBaseQuantity);
    }
    
    /**
     * ReceiptHandleTime and ReceiptProcessingDays are read as primitive ints, unlike the Long date
     * columns.
     */
    public int getReceiptHandleTime() throws Throwable {
        return value_Int(ReceiptHandleTime);
    }
    
    public int getReceiptProcessingDays() throws Throwable {
        return value_Int(ReceiptProcessingDays);
    }
    
    public BigDecimal getReceiptQuantity() throws Throwable {
        return value_BigDecimal(ReceiptQuantity);
    }
    
    public Long getRequirementTypeID() throws Throwable {
        return value_Long(RequirementTypeID);
    }
    
    public Long getSaleOrderBillID() throws Throwable {
        return value_Long(SaleOrderBillID);
    }
    
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public BigDecimal getScrapBaseQuantity() throws Throwable {
        return value_BigDecimal(ScrapBaseQuantity);
    }
    
    public BigDecimal getScrapQuantity() throws Throwable {
        return value_BigDecimal(ScrapQuantity);
    }
    
    public int getSelected_NODB() throws Throwable {
        return value_Int(Selected_NODB);
    }
    
    /**
     * Writes Selected_NODB as an int through valueByColumnName and returns this, matching the int
     * that getSelected_NODB reads.
     */
    public EPP_ProductionOrder setSelected_NODB(int value) throws Throwable {
        valueByColumnName(Selected_NODB, value);
        return this;
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    /**
     * The source-demand links below are all read as boxed Long IDs, so the equals rule for IDs
     * applies.
     */
    public Long getSrcDemandDtlOID() throws Throwable {
        return value_Long(SrcDemandDtlOID);
    }
    
    public Long getSrcDemandOrderBillDtlID() throws Throwable {
        return value_Long(SrcDemandOrderBillDtlID);
    }
    
    public Long getSrcDemandOrderBillID() throws Throwable {
        return value_Long(SrcDemandOrderBillID);
    }
    
    public Long getSrcDemandOrderID() throws Throwable {
        return value_Long(SrcDemandOrderID);
    }
    
    public Long getSrcDemandSOID() throws Throwable {
        return value_Long(SrcDemandSOID);
    }
    
    public Long getSrcMRPElementID() throws Throwable {
        return value_Long(SrcMRPElementID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public String getSystemStatusText() throws Throwable {
        return value_String(SystemStatusText);
    }
    
    /**
     * Read as BigDecimal, like TotalQuantity below it.
     */
    public BigDecimal getTotalBaseQuantity() throws Throwable {
        return value_BigDecimal(TotalBaseQuantity);
    }
    
    public BigDecimal getTotalQuantity() throws Throwable {
        return value_BigDecimal(TotalQuantity);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getValuationTypeID() throws Throwable {
        return value_Long(ValuationTypeID);
    }
    
    /**
     * Writes ValuationTypeID as a Long through valueByColumnName and returns this for chaining.
     */
    public EPP_ProductionOrder setValuationTypeID(Long value) throws Throwable {
        valueByColumnName(ValuationTypeID, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    public static EPP_ProductionOrder_Loader loader(RichDocumentContext context) throws Throwable {
        // Returns a new EPP_ProductionOrder_Loader bound to context, on which conditions are
        // chained before loading.
        return new EPP_ProductionOrder_Loader(context);
    }
    
    public static EPP_ProductionOrder load(RichDocumentContext context, Long primaryValue) throws Throwable {
        // Fetches this table's data for primaryValue through EntityContext. A null or zero-row
        // result is reported through throwTableEntityNotNullError, and otherwise row 0 is wrapped
        // with primaryValue as its OID, not with the OID read from the row.
        DataTable data = EntityContext.findTableEntityData(context, EPP_ProductionOrder, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EPP_ProductionOrder.class, primaryValue);
        }
        return new EPP_ProductionOrder(context, data, primaryValue, 0);
    }

    public static List<EPP_ProductionOrder> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EPP_ProductionOrder> clz, final Map<Long, EPP_ProductionOrder> map) throws Throwable {
        List<EPP_ProductionOrder> result = null;

        // parent must not be null, because parent.document is dereferenced here, and tableKey
        // names the table to look up in that document.
        DataTable curRst = parent.document.get_impl(tableKey);
        // If the document holds the table, the result is an EntityArrayList bound to context,
        // parent, tableKey, clz and map. Otherwise the result is a list from
        // EntityUtil.newSmallArrayList, so a missing table yields that list, not null.
        if (curRst != null) {
            result = new EntityArrayList<EPP_ProductionOrder>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    public static EPP_ProductionOrder getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EPP_ProductionOrder result = null;

        // Looks up the table by key in the parent's document, so parent must not be null here
        // either.
        DataTable curRst = parent.document.get_impl(tableKey);
        // A missing table or one with zero rows skips the search and returns null.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter returns the indexes of the rows whose OID equals oid. If none match, the
            // result is null.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The first matching row wins. For example, if oid sits at rows 4 and 9, the entity
            // wraps row 4. The six-argument constructor keeps parent and tableKey on the entity.
            result = new EPP_ProductionOrder(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
