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
 * EMM_PurchaseRequisitionDtl(EMM_PurchaseRequisitionDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseRequisitionDtl extends AbstractTableEntity {
    /**
     * Table key that the parent-less constructor stores as tableKey and that load passes to
     * EntityContext when it looks rows up by primary value.
     */
    public static final String EMM_PurchaseRequisitionDtl = "EMM_PurchaseRequisitionDtl";
    /**
     * Typed link to the owning requisition bill. It is set only when the six-argument constructor
     * receives an MM_PurchaseRequisition, and getBillEntity returns this field rather than
     * billEntity.
     */
    public MM_PurchaseRequisition mM_PurchaseRequisition;

    /**
     * No-argument form with no row bound and no owning bill.
     */
    protected EMM_PurchaseRequisitionDtl() {
        super();
        mM_PurchaseRequisition = null;
    }
    
    /**
     * With a parent of any other type, billEntity and tableKey are still stored but
     * mM_PurchaseRequisition stays null, so getBillEntity then returns null. tableKey comes from
     * the caller (getTableEntitie forwards its own argument) rather than being fixed to the
     * EMM_PurchaseRequisitionDtl constant.
     */
    public EMM_PurchaseRequisitionDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        if (billEntity instanceof MM_PurchaseRequisition) {
            this.mM_PurchaseRequisition = (MM_PurchaseRequisition)billEntity;
        }
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Detached form used by parseRowset and load: there is no parent bill, and tableKey is always
     * the EMM_PurchaseRequisitionDtl constant.
     */
    public EMM_PurchaseRequisitionDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        mM_PurchaseRequisition = null;
        this.tableKey = EMM_PurchaseRequisitionDtl;
    }
    
    /**
     * Wraps the row at rowIndex with the oid the caller supplies; nothing here compares that oid
     * with the row's own OID column.
     */
    public static EMM_PurchaseRequisitionDtl parseRowset(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        return new EMM_PurchaseRequisitionDtl(context, data, oid, rowIndex);
    }
    
    /**
     * Same as the context form, with a null context.
     */
    public static EMM_PurchaseRequisitionDtl parseRowset(DataTable data, Long oid, int rowIndex) {
        return parseRowset(null, data, oid, rowIndex);
    }
    
    /**
     * A null table gives null, but a table with zero rows gives an empty list. Otherwise the list
     * has one entity per row in row order, e.g. a three-row table gives entities for rowIndex 0, 1
     * and 2.
     */
    public static List<EMM_PurchaseRequisitionDtl> parseRowset(RichDocumentContext context, DataTable data) throws Throwable {
        if (data == null) {
            return null;
        }
        // The size is read once before the loop, and the list is presized to it.
        int length = data.size();
        List<EMM_PurchaseRequisitionDtl> result = new ArrayList<EMM_PurchaseRequisitionDtl>(length);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Each row's OID is read by the system OID key name, once per row, and becomes that
            // entity's oid.
            Long oid = data.getLong(rowIndex, SystemField.OID_SYS_KEY);
            EMM_PurchaseRequisitionDtl resultDtl = parseRowset(context, data, oid, rowIndex);
            result.add(resultDtl);
        }
        return result;
    }
    
    /**
     * Context-free variant of the list parser; a null table still gives null.
     */
    public static List<EMM_PurchaseRequisitionDtl> parseRowset(DataTable data) throws Throwable {
        return parseRowset(null, data);
    }
    
    /**
     * Only the typed link is returned, so an entity built by the four-argument constructor or
     * under a non-requisition parent reports null here.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return mM_PurchaseRequisition;
    }
    
    /**
     * Ties this table's metadata to the MM_PurchaseRequisition bill key, whichever constructor
     * built the entity.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return MM_PurchaseRequisition.MM_PurchaseRequisition;
    }
    
    /**
     * Column keys of this table. Every getter and setter passes one of them to the inherited
     * value_* or valueByColumnName helpers, and every key is also registered in key2ColumnNames.
     */
    public static final String AccountAssignmentCategory = "AccountAssignmentCategory";
    public static final String AccountAssignmentCategoryID = "AccountAssignmentCategoryID";
    public static final String AccountAssignmentMean = "AccountAssignmentMean";
    public static final String AccountAssignmentMeans = "AccountAssignmentMeans";
    public static final String AgreementID = "AgreementID";
    public static final String AgreementItem = "AgreementItem";
    public static final String AssistFixedVendorID = "AssistFixedVendorID";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreateIndicator = "CreateIndicator";
    public static final String CreatorID = "CreatorID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerID = "CustomerID";
    public static final String DeliveryCustomerID = "DeliveryCustomerID";
    public static final String DeliveryDate = "DeliveryDate";
    public static final String DesiredVendorID = "DesiredVendorID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ExpectedValue = "ExpectedValue";
    public static final String FixedVendorID = "FixedVendorID";
    public static final String FundObjectCode = "FundObjectCode";
    public static final String GRProcessDays = "GRProcessDays";
    /**
     * Keys ending in _NODB get the same treatment here as the other keys: a map entry and
     * accessors that use the same helpers.
     */
    public static final String HelpCheckAccountAssignment_NODB = "HelpCheckAccountAssignment_NODB";
    public static final String InfoRecordID = "InfoRecordID";
    public static final String InfoRecordType = "InfoRecordType";
    public static final String InvoiceAssignment = "InvoiceAssignment";
    public static final String IsAdvancedProcurement = "IsAdvancedProcurement";
    public static final String IsClosed = "IsClosed";
    public static final String IsFixed = "IsFixed";
    public static final String IsGRNoMoney = "IsGRNoMoney";
    public static final String IsGRNoValue = "IsGRNoValue";
    public static final String IsGoodsReceipt = "IsGoodsReceipt";
    public static final String IsInvoiceReceipt = "IsInvoiceReceipt";
    public static final String IsNoLimit = "IsNoLimit";
    public static final String IsSettlement = "IsSettlement";
    public static final String IsSubcontractingVendor = "IsSubcontractingVendor";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String ItemNo = "ItemNo";
    public static final String MM_Selected_NODB = "MM_Selected_NODB";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    /**
     * OID and SOID are ordinary keys here; primaryID reads the OID column through getOID.
     */
    public static final String OID = "OID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderUnitID = "OrderUnitID";
    public static final String OverallLimit = "OverallLimit";
    public static final String PlanDeliveryDays = "PlanDeliveryDays";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String PriceQuantity = "PriceQuantity";
    public static final String ProcStatus_NODB = "ProcStatus_NODB";
    public static final String ProjectNo = "ProjectNo";
    public static final String PurchaseInfoRecordID = "PurchaseInfoRecordID";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String PushedBaseQuantity = "PushedBaseQuantity";
    public static final String PushedQuantity = "PushedQuantity";
    public static final String Quantity = "Quantity";
    public static final String ReleaseDate = "ReleaseDate";
    public static final String RequestDate = "RequestDate";
    public static final String Requester = "Requester";
    public static final String ReservationID = "ReservationID";
    public static final String ReservationOID = "ReservationOID";
    public static final String ReservationSOID = "ReservationSOID";
    public static final String RfqIdentifying = "RfqIdentifying";
    public static final String SOID = "SOID";
    public static final String Sequence = "Sequence";
    public static final String SettlementReservationOID = "SettlementReservationOID";
    public static final String SettlementReservationSOID = "SettlementReservationSOID";
    public static final String ShortText = "ShortText";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcDemandOrderBillDtlID = "SrcDemandOrderBillDtlID";
    public static final String SrcDemandOrderBillID = "SrcDemandOrderBillID";
    public static final String SrcDemandOrderOID = "SrcDemandOrderOID";
    public static final String SrcDemandOrderSOID = "SrcDemandOrderSOID";
    public static final String SrcDocumentNumber = "SrcDocumentNumber";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcMRPElementID = "SrcMRPElementID";
    public static final String SrcMaintenanceOrderOID = "SrcMaintenanceOrderOID";
    public static final String SrcMaintenanceOrderSOID = "SrcMaintenanceOrderSOID";
    public static final String SrcOID = "SrcOID";
    public static final String SrcSOID = "SrcSOID";
    public static final String SrcSOScheduleLineBillDtlID = "SrcSOScheduleLineBillDtlID";
    public static final String SrcSaleOrderBillDtlID = "SrcSaleOrderBillDtlID";
    public static final String SrcSaleOrderBillID = "SrcSaleOrderBillID";
    public static final String Status = "Status";
    public static final String StatusItem = "StatusItem";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String SupplyingPlantID = "SupplyingPlantID";
    public static final String TotalMoney = "TotalMoney";
    public static final String TotalValue = "TotalValue";
    public static final String UnitID = "UnitID";
    public static final String ValuationPrice = "ValuationPrice";
    public static final String ValuationPriceUnit = "ValuationPriceUnit";
    /**
     * Filled once by the static block when the class is initialized, so it is complete before any
     * getColumnNameByKey call. Every entry maps a key to the identical string, e.g. "Price" to
     * "Price", and all instances share the one map.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountAssignmentCategory", AccountAssignmentCategory);
        key2ColumnNames.put("AccountAssignmentCategoryID", AccountAssignmentCategoryID);
        key2ColumnNames.put("AccountAssignmentMean", AccountAssignmentMean);
        key2ColumnNames.put("AccountAssignmentMeans", AccountAssignmentMeans);
        key2ColumnNames.put("AgreementID", AgreementID);
        key2ColumnNames.put("AgreementItem", AgreementItem);
        key2ColumnNames.put("AssistFixedVendorID", AssistFixedVendorID);
        key2ColumnNames.put("BaseQuantity", BaseQuantity);
        key2ColumnNames.put("BaseUnitDenominator", BaseUnitDenominator);
        key2ColumnNames.put("BaseUnitID", BaseUnitID);
        key2ColumnNames.put("BaseUnitNumerator", BaseUnitNumerator);
        key2ColumnNames.put("BusinessQuantity", BusinessQuantity);
        key2ColumnNames.put("BusinessUnitID", BusinessUnitID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CreateIndicator", CreateIndicator);
        key2ColumnNames.put("CreatorID", CreatorID);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("DeliveryCustomerID", DeliveryCustomerID);
        key2ColumnNames.put("DeliveryDate", DeliveryDate);
        key2ColumnNames.put("DesiredVendorID", DesiredVendorID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("ExpectedValue", ExpectedValue);
        key2ColumnNames.put("FixedVendorID", FixedVendorID);
        key2ColumnNames.put("FundObjectCode", FundObjectCode);
        key2ColumnNames.put("GRProcessDays", GRProcessDays);
        key2ColumnNames.put("HelpCheckAccountAssignment_NODB", HelpCheckAccountAssignment_NODB);
        key2ColumnNames.put("InfoRecordID", InfoRecordID);
        key2ColumnNames.put("InfoRecordType", InfoRecordType);
        key2ColumnNames.put("InvoiceAssignment", InvoiceAssignment);
        key2ColumnNames.put("IsAdvancedProcurement", IsAdvancedProcurement);
        key2ColumnNames.put("IsClosed", IsClosed);
        key2ColumnNames.put("IsFixed", IsFixed);
        key2ColumnNames.put("IsGRNoMoney", IsGRNoMoney);
        key2ColumnNames.put("IsGRNoValue", IsGRNoValue);
        key2ColumnNames.put("IsGoodsReceipt", IsGoodsReceipt);
        key2ColumnNames.put("IsInvoiceReceipt", IsInvoiceReceipt);
        key2ColumnNames.put("IsNoLimit", IsNoLimit);
        key2ColumnNames.put("IsSettlement", IsSettlement);
        key2ColumnNames.put("IsSubcontractingVendor", IsSubcontractingVendor);
        key2ColumnNames.put("ItemCategoryID", ItemCategoryID);
        key2ColumnNames.put("ItemNo", ItemNo);
        key2ColumnNames.put("MM_Selected_NODB", MM_Selected_NODB);
        key2ColumnNames.put("MRPControllerID", MRPControllerID);
        key2ColumnNames.put("MaterialGroupID", MaterialGroupID);
        key2ColumnNames.put("MaterialID", MaterialID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("Order2BaseDenominator", Order2BaseDenominator);
        key2ColumnNames.put("Order2BaseNumerator", Order2BaseNumerator);
        key2ColumnNames.put("OrderUnitID", OrderUnitID);
        key2ColumnNames.put("OverallLimit", OverallLimit);
        key2ColumnNames.put("PlanDeliveryDays", PlanDeliveryDays);
        key2ColumnNames.put("PlantID", PlantID);
        key2ColumnNames.put("Price", Price);
        key2ColumnNames.put("PriceQuantity", PriceQuantity);
        key2ColumnNames.put("ProcStatus_NODB", ProcStatus_NODB);
        key2ColumnNames.put("ProjectNo", ProjectNo);
        key2ColumnNames.put("PurchaseInfoRecordID", PurchaseInfoRecordID);
        key2ColumnNames.put("PurchasingGroupID", PurchasingGroupID);
        key2ColumnNames.put("PurchasingOrganizationID", PurchasingOrganizationID);
        key2ColumnNames.put("PushedBaseQuantity", PushedBaseQuantity);
        key2ColumnNames.put("PushedQuantity", PushedQuantity);
        key2ColumnNames.put("Quantity", Quantity);
        key2ColumnNames.put("ReleaseDate", ReleaseDate);
        key2ColumnNames.put("RequestDate", RequestDate);
        key2ColumnNames.put("Requester", Requester);
        key2ColumnNames.put("ReservationID", ReservationID);
        key2ColumnNames.put("ReservationOID", ReservationOID);
        key2ColumnNames.put("ReservationSOID", ReservationSOID);
        key2ColumnNames.put("RfqIdentifying", RfqIdentifying);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("Sequence", Sequence);
        key2ColumnNames.put("SettlementReservationOID", SettlementReservationOID);
        key2ColumnNames.put("SettlementReservationSOID", SettlementReservationSOID);
        key2ColumnNames.put("ShortText", ShortText);
        key2ColumnNames.put("SpecialIdentity", SpecialIdentity);
        key2ColumnNames.put("SrcDemandOrderBillDtlID", SrcDemandOrderBillDtlID);
        key2ColumnNames.put("SrcDemandOrderBillID", SrcDemandOrderBillID);
        key2ColumnNames.put("SrcDemandOrderOID", SrcDemandOrderOID);
        key2ColumnNames.put("SrcDemandOrderSOID", SrcDemandOrderSOID);
        key2ColumnNames.put("SrcDocumentNumber", SrcDocumentNumber);
        key2ColumnNames.put("SrcFormKey", SrcFormKey);
        key2ColumnNames.put("SrcMRPElementID", SrcMRPElementID);
        key2ColumnNames.put("SrcMaintenanceOrderOID", SrcMaintenanceOrderOID);
        key2ColumnNames.put("SrcMaintenanceOrderSOID", SrcMaintenanceOrderSOID);
        key2ColumnNames.put("SrcOID", SrcOID);
        key2ColumnNames.put("SrcSOID", SrcSOID);
        key2ColumnNames.put("SrcSOScheduleLineBillDtlID", SrcSOScheduleLineBillDtlID);
        key2ColumnNames.put("SrcSaleOrderBillDtlID", SrcSaleOrderBillDtlID);
        key2ColumnNames.put("SrcSaleOrderBillID", SrcSaleOrderBillID);
        key2ColumnNames.put("Status", Status);
        key2ColumnNames.put("StatusItem", StatusItem);
        key2ColumnNames.put("StorageLocationID", StorageLocationID);
        key2ColumnNames.put("SupplyingPlantID", SupplyingPlantID);
        key2ColumnNames.put("TotalMoney", TotalMoney);
        key2ColumnNames.put("TotalValue", TotalValue);
        key2ColumnNames.put("UnitID", UnitID);
        key2ColumnNames.put("ValuationPrice", ValuationPrice);
        key2ColumnNames.put("ValuationPriceUnit", ValuationPriceUnit);
    }

    /**
     * Despite the parameter name, the argument is a key. A registered key comes back unchanged,
     * while an unregistered name, or one with different case such as "price", gets null from
     * HashMap.get.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * String columns are read through value_String, and the getter passes on its result with no
     * trimming or conversion.
     */
    public String getAccountAssignmentCategory() throws Throwable {
        return value_String(AccountAssignmentCategory);
    }
    
    /**
     * Long-valued getters like this one return a boxed Long from value_Long, so ID comparisons
     * need equals rather than ==, which compares references.
     */
    public Long getAccountAssignmentCategoryID() throws Throwable {
        return value_Long(AccountAssignmentCategoryID);
    }
    
    /**
     * Each setter writes through valueByColumnName with its key and returns this, so updates
     * chain, e.g. dtl.setAccountAssignmentCategoryID(id).setPlantID(plantID).
     */
    public EMM_PurchaseRequisitionDtl setAccountAssignmentCategoryID(Long value) throws Throwable {
        valueByColumnName(AccountAssignmentCategoryID, value);
        return this;
    }
    
    /**
     * Int columns take a primitive int, so null cannot be written through this setter, and no
     * range check is applied before the value is passed on.
     */
    public EMM_PurchaseRequisitionDtl setAccountAssignmentMean(int value) throws Throwable {
        valueByColumnName(AccountAssignmentMean, value);
        return this;
    }
    
    /**
     * Int getters return a primitive from value_Int, so the result can never be null.
     */
    public int getAccountAssignmentMeans() throws Throwable {
        return value_Int(AccountAssignmentMeans);
    }
    
    public EMM_PurchaseRequisitionDtl setAccountAssignmentMeans(int value) throws Throwable {
        valueByColumnName(AccountAssignmentMeans, value);
        return this;
    }
    
    public Long getAgreementID() throws Throwable {
        return value_Long(AgreementID);
    }
    
    public EMM_PurchaseRequisitionDtl setAgreementID(Long value) throws Throwable {
        valueByColumnName(AgreementID, value);
        return this;
    }
    
    public int getAgreementItem() throws Throwable {
        return value_Int(AgreementItem);
    }
    
    public EMM_PurchaseRequisitionDtl setAgreementItem(int value) throws Throwable {
        valueByColumnName(AgreementItem, value);
        return this;
    }
    
    public Long getAssistFixedVendorID() throws Throwable {
        return value_Long(AssistFixedVendorID);
    }
    
    public EMM_PurchaseRequisitionDtl setAssistFixedVendorID(Long value) throws Throwable {
        valueByColumnName(AssistFixedVendorID, value);
        return this;
    }
    
    /**
     * Quantity and amount columns are BigDecimal in both directions; no scale or rounding is
     * applied in this class.
     */
    public BigDecimal getBaseQuantity() throws Throwable {
        return value_BigDecimal(BaseQuantity);
    }
    
    public EMM_PurchaseRequisitionDtl setBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BaseQuantity, value);
        return this;
    }
    
    /**
     * BaseUnitNumerator and BaseUnitDenominator are separate int columns, and this class never
     * combines them into a ratio.
     */
    public EMM_PurchaseRequisitionDtl setBaseUnitDenominator(int value) throws Throwable {
        valueByColumnName(BaseUnitDenominator, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public EMM_PurchaseRequisitionDtl setBaseUnitID(Long value) throws Throwable {
        valueByColumnName(BaseUnitID, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setBaseUnitNumerator(int value) throws Throwable {
        valueByColumnName(BaseUnitNumerator, value);
        return this;
    }
    
    /**
     * BusinessQuantity is stored apart from BaseQuantity; setting one does not change the other in
     * this class.
     */
    public BigDecimal getBusinessQuantity() throws Throwable {
        return value_BigDecimal(BusinessQuantity);
    }
    
    public EMM_PurchaseRequisitionDtl setBusinessQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(BusinessQuantity, value);
        return this;
    }
    
    public Long getBusinessUnitID() throws Throwable {
        return value_Long(BusinessUnitID);
    }
    
    public EMM_PurchaseRequisitionDtl setBusinessUnitID(Long value) throws Throwable {
        valueByColumnName(BusinessUnitID, value);
        return this;
    }
    
    /**
     * CompanyCodeID, PlantID, PurchasingOrganizationID and PurchasingGroupID are independent Long
     * columns; nothing here checks that their values fit together.
     */
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public EMM_PurchaseRequisitionDtl setCompanyCodeID(Long value) throws Throwable {
        valueByColumnName(CompanyCodeID, value);
        return this;
    }
    
    public String getCreateIndicator() throws Throwable {
        return value_String(CreateIndicator);
    }
    
    public EMM_PurchaseRequisitionDtl setCreateIndicator(String value) throws Throwable {
        valueByColumnName(CreateIndicator, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setCreatorID(Long value) throws Throwable {
        valueByColumnName(CreatorID, value);
        return this;
    }
    
    /**
     * CurrencyID is its own column, and the BigDecimal amounts carry no currency of their own
     * here.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public EMM_PurchaseRequisitionDtl setCurrencyID(Long value) throws Throwable {
        valueByColumnName(CurrencyID, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public EMM_PurchaseRequisitionDtl setCustomerID(Long value) throws Throwable {
        valueByColumnName(CustomerID, value);
        return this;
    }
    
    public Long getDeliveryCustomerID() throws Throwable {
        return value_Long(DeliveryCustomerID);
    }
    
    public EMM_PurchaseRequisitionDtl setDeliveryCustomerID(Long value) throws Throwable {
        valueByColumnName(DeliveryCustomerID, value);
        return this;
    }
    
    /**
     * Date columns such as DeliveryDate, ReleaseDate and RequestDate are read and written as Long,
     * with no conversion to a date type.
     */
    public Long getDeliveryDate() throws Throwable {
        return value_Long(DeliveryDate);
    }
    
    public EMM_PurchaseRequisitionDtl setDeliveryDate(Long value) throws Throwable {
        valueByColumnName(DeliveryDate, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setDesiredVendorID(Long value) throws Throwable {
        valueByColumnName(DesiredVendorID, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public BigDecimal getExpectedValue() throws Throwable {
        return value_BigDecimal(ExpectedValue);
    }
    
    public Long getFixedVendorID() throws Throwable {
        return value_Long(FixedVendorID);
    }
    
    public EMM_PurchaseRequisitionDtl setFixedVendorID(Long value) throws Throwable {
        valueByColumnName(FixedVendorID, value);
        return this;
    }
    
    public String getFundObjectCode() throws Throwable {
        return value_String(FundObjectCode);
    }
    
    public EMM_PurchaseRequisitionDtl setFundObjectCode(String value) throws Throwable {
        valueByColumnName(FundObjectCode, value);
        return this;
    }
    
    public int getGRProcessDays() throws Throwable {
        return value_Int(GRProcessDays);
    }
    
    public EMM_PurchaseRequisitionDtl setGRProcessDays(int value) throws Throwable {
        valueByColumnName(GRProcessDays, value);
        return this;
    }
    
    /**
     * A _NODB key is written through the same valueByColumnName path as every other column.
     */
    public EMM_PurchaseRequisitionDtl setHelpCheckAccountAssignment_NODB(String value) throws Throwable {
        valueByColumnName(HelpCheckAccountAssignment_NODB, value);
        return this;
    }
    
    public Long getInfoRecordID() throws Throwable {
        return value_Long(InfoRecordID);
    }
    
    public EMM_PurchaseRequisitionDtl setInfoRecordID(Long value) throws Throwable {
        valueByColumnName(InfoRecordID, value);
        return this;
    }
    
    /**
     * InfoRecordType is read as a plain int, and its codes are not interpreted in this class.
     */
    public int getInfoRecordType() throws Throwable {
        return value_Int(InfoRecordType);
    }
    
    public EMM_PurchaseRequisitionDtl setInvoiceAssignment(int value) throws Throwable {
        valueByColumnName(InvoiceAssignment, value);
        return this;
    }
    
    /**
     * Is* flag columns are plain ints. The setters pass the value through unchanged, so any int,
     * not only 0 or 1, reaches valueByColumnName.
     */
    public EMM_PurchaseRequisitionDtl setIsAdvancedProcurement(int value) throws Throwable {
        valueByColumnName(IsAdvancedProcurement, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setIsClosed(int value) throws Throwable {
        valueByColumnName(IsClosed, value);
        return this;
    }
    
    /**
     * The flag is read back as a primitive int through value_Int.
     */
    public int getIsFixed() throws Throwable {
        return value_Int(IsFixed);
    }
    
    public EMM_PurchaseRequisitionDtl setIsFixed(int value) throws Throwable {
        valueByColumnName(IsFixed, value);
        return this;
    }
    
    public int getIsGRNoMoney() throws Throwable {
        return value_Int(IsGRNoMoney);
    }
    
    public EMM_PurchaseRequisitionDtl setIsGRNoValue(int value) throws Throwable {
        valueByColumnName(IsGRNoValue, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setIsGoodsReceipt(int value) throws Throwable {
        valueByColumnName(IsGoodsReceipt, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setIsInvoiceReceipt(int value) throws Throwable {
        valueByColumnName(IsInvoiceReceipt, value);
        return this;
    }
    
    public int getIsNoLimit() throws Throwable {
        return value_Int(IsNoLimit);
    }
    
    public EMM_PurchaseRequisitionDtl setIsNoLimit(int value) throws Throwable {
        valueByColumnName(IsNoLimit, value);
        return this;
    }
    
    public int getIsSettlement() throws Throwable {
        return value_Int(IsSettlement);
    }
    
    public EMM_PurchaseRequisitionDtl setIsSettlement(int value) throws Throwable {
        valueByColumnName(IsSettlement, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setIsSubcontractingVendor(int value) throws Throwable {
        valueByColumnName(IsSubcontractingVendor, value);
        return this;
    }
    
    /**
     * ItemCategoryID is a Long reference, while ItemNo below is a String.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public EMM_PurchaseRequisitionDtl setItemCategoryID(Long value) throws Throwable {
        valueByColumnName(ItemCategoryID, value);
        return this;
    }
    
    /**
     * ItemNo is held as a String, so any numeric ordering of item numbers is up to the caller.
     */
    public String getItemNo() throws Throwable {
        return value_String(ItemNo);
    }
    
    public EMM_PurchaseRequisitionDtl setItemNo(String value) throws Throwable {
        valueByColumnName(ItemNo, value);
        return this;
    }
    
    /**
     * Read as an int through value_Int, like the flag columns.
     */
    public int getMM_Selected_NODB() throws Throwable {
        return value_Int(MM_Selected_NODB);
    }
    
    public EMM_PurchaseRequisitionDtl setMRPControllerID(Long value) throws Throwable {
        valueByColumnName(MRPControllerID, value);
        return this;
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public EMM_PurchaseRequisitionDtl setMaterialGroupID(Long value) throws Throwable {
        valueByColumnName(MaterialGroupID, value);
        return this;
    }
    
    /**
     * MaterialID and MaterialGroupID are set independently, and this class does not derive one
     * from the other.
     */
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public EMM_PurchaseRequisitionDtl setMaterialID(Long value) throws Throwable {
        valueByColumnName(MaterialID, value);
        return this;
    }
    
    /**
     * Reads the OID column of the bound row; primaryID relies on this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * Order2BaseNumerator and Order2BaseDenominator are stored as separate ints, and the accessors
     * pass each one through without combining them.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public EMM_PurchaseRequisitionDtl setOrder2BaseDenominator(int value) throws Throwable {
        valueByColumnName(Order2BaseDenominator, value);
        return this;
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public EMM_PurchaseRequisitionDtl setOrder2BaseNumerator(int value) throws Throwable {
        valueByColumnName(Order2BaseNumerator, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setOrderUnitID(Long value) throws Throwable {
        valueByColumnName(OrderUnitID, value);
        return this;
    }
    
    public BigDecimal getOverallLimit() throws Throwable {
        return value_BigDecimal(OverallLimit);
    }
    
    public int getPlanDeliveryDays() throws Throwable {
        return value_Int(PlanDeliveryDays);
    }
    
    public EMM_PurchaseRequisitionDtl setPlanDeliveryDays(int value) throws Throwable {
        valueByColumnName(PlanDeliveryDays, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public EMM_PurchaseRequisitionDtl setPlantID(Long value) throws Throwable {
        valueByColumnName(PlantID, value);
        return this;
    }
    
    /**
     * Price and PriceQuantity are separate BigDecimal columns, and no per-unit price is computed
     * here.
     */
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public EMM_PurchaseRequisitionDtl setPrice(BigDecimal value) throws Throwable {
        valueByColumnName(Price, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setPriceQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PriceQuantity, value);
        return this;
    }
    
    public int getProcStatus_NODB() throws Throwable {
        return value_Int(ProcStatus_NODB);
    }
    
    public String getProjectNo() throws Throwable {
        return value_String(ProjectNo);
    }
    
    public Long getPurchaseInfoRecordID() throws Throwable {
        return value_Long(PurchaseInfoRecordID);
    }
    
    public EMM_PurchaseRequisitionDtl setPurchaseInfoRecordID(Long value) throws Throwable {
        valueByColumnName(PurchaseInfoRecordID, value);
        return this;
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public EMM_PurchaseRequisitionDtl setPurchasingGroupID(Long value) throws Throwable {
        valueByColumnName(PurchasingGroupID, value);
        return this;
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public EMM_PurchaseRequisitionDtl setPurchasingOrganizationID(Long value) throws Throwable {
        valueByColumnName(PurchasingOrganizationID, value);
        return this;
    }
    
    /**
     * PushedBaseQuantity and PushedQuantity are read and written independently, with no link kept
     * to Quantity or BaseQuantity.
     */
    public BigDecimal getPushedBaseQuantity() throws Throwable {
        return value_BigDecimal(PushedBaseQuantity);
    }
    
    public EMM_PurchaseRequisitionDtl setPushedBaseQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(PushedBaseQuantity, value);
        return this;
    }
    
    public BigDecimal getPushedQuantity() throws Throwable {
        return value_BigDecimal(PushedQuantity);
    }
    
    /**
     * setQuantity changes only the Quantity column; BaseQuantity and BusinessQuantity keep their
     * values.
     */
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public EMM_PurchaseRequisitionDtl setQuantity(BigDecimal value) throws Throwable {
        valueByColumnName(Quantity, value);
        return this;
    }
    
    public Long getReleaseDate() throws Throwable {
        return value_Long(ReleaseDate);
    }
    
    public EMM_PurchaseRequisitionDtl setReleaseDate(Long value) throws Throwable {
        valueByColumnName(ReleaseDate, value);
        return this;
    }
    
    public Long getRequestDate() throws Throwable {
        return value_Long(RequestDate);
    }
    
    public EMM_PurchaseRequisitionDtl setRequestDate(Long value) throws Throwable {
        valueByColumnName(RequestDate, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setRequester(String value) throws Throwable {
        valueByColumnName(Requester, value);
        return this;
    }
    
    public Long getReservationID() throws Throwable {
        return value_Long(ReservationID);
    }
    
    public EMM_PurchaseRequisitionDtl setReservationID(Long value) throws Throwable {
        valueByColumnName(ReservationID, value);
        return this;
    }
    
    /**
     * ReservationOID and ReservationSOID have separate setters, and nothing here keeps them
     * consistent with ReservationID.
     */
    public Long getReservationOID() throws Throwable {
        return value_Long(ReservationOID);
    }
    
    public EMM_PurchaseRequisitionDtl setReservationOID(Long value) throws Throwable {
        valueByColumnName(ReservationOID, value);
        return this;
    }
    
    public Long getReservationSOID() throws Throwable {
        return value_Long(ReservationSOID);
    }
    
    public EMM_PurchaseRequisitionDtl setReservationSOID(Long value) throws Throwable {
        valueByColumnName(ReservationSOID, value);
        return this;
    }
    
    /**
     * RfqIdentifying is read and written as a plain int, with no interpretation here.
     */
    public int getRfqIdentifying() throws Throwable {
        return value_Int(RfqIdentifying);
    }
    
    public EMM_PurchaseRequisitionDtl setRfqIdentifying(int value) throws Throwable {
        valueByColumnName(RfqIdentifying, value);
        return this;
    }
    
    /**
     * The SOID accessors read and write the SOID column directly; nothing here ties that value to
     * the parent bill.
     */
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public EMM_PurchaseRequisitionDtl setSOID(Long value) throws Throwable {
        valueByColumnName(SOID, value);
        return this;
    }
    
    /**
     * Sequence is an int that callers set, and this class never assigns sequence numbers itself.
     */
    public int getSequence() throws Throwable {
        return value_Int(Sequence);
    }
    
    public EMM_PurchaseRequisitionDtl setSequence(int value) throws Throwable {
        valueByColumnName(Sequence, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setSettlementReservationOID(Long value) throws Throwable {
        valueByColumnName(SettlementReservationOID, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setSettlementReservationSOID(Long value) throws Throwable {
        valueByColumnName(SettlementReservationSOID, value);
        return this;
    }
    
    /**
     * ShortText is passed through as a String, with no length check in this class.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    public EMM_PurchaseRequisitionDtl setShortText(String value) throws Throwable {
        valueByColumnName(ShortText, value);
        return this;
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public EMM_PurchaseRequisitionDtl setSpecialIdentity(String value) throws Throwable {
        valueByColumnName(SpecialIdentity, value);
        return this;
    }
    
    /**
     * The Src* ID columns are passed through as Long values, and none of the referenced rows is
     * looked up here.
     */
    public Long getSrcDemandOrderBillDtlID() throws Throwable {
        return value_Long(SrcDemandOrderBillDtlID);
    }
    
    public Long getSrcDemandOrderBillID() throws Throwable {
        return value_Long(SrcDemandOrderBillID);
    }
    
    public Long getSrcDemandOrderOID() throws Throwable {
        return value_Long(SrcDemandOrderOID);
    }
    
    public EMM_PurchaseRequisitionDtl setSrcDemandOrderOID(Long value) throws Throwable {
        valueByColumnName(SrcDemandOrderOID, value);
        return this;
    }
    
    public Long getSrcDemandOrderSOID() throws Throwable {
        return value_Long(SrcDemandOrderSOID);
    }
    
    public EMM_PurchaseRequisitionDtl setSrcDemandOrderSOID(Long value) throws Throwable {
        valueByColumnName(SrcDemandOrderSOID, value);
        return this;
    }
    
    public String getSrcDocumentNumber() throws Throwable {
        return value_String(SrcDocumentNumber);
    }
    
    public EMM_PurchaseRequisitionDtl setSrcFormKey(String value) throws Throwable {
        valueByColumnName(SrcFormKey, value);
        return this;
    }
    
    public Long getSrcMRPElementID() throws Throwable {
        return value_Long(SrcMRPElementID);
    }
    
    public EMM_PurchaseRequisitionDtl setSrcMRPElementID(Long value) throws Throwable {
        valueByColumnName(SrcMRPElementID, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setSrcMaintenanceOrderOID(Long value) throws Throwable {
        valueByColumnName(SrcMaintenanceOrderOID, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setSrcMaintenanceOrderSOID(Long value) throws Throwable {
        valueByColumnName(SrcMaintenanceOrderSOID, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setSrcOID(Long value) throws Throwable {
        valueByColumnName(SrcOID, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setSrcSOID(Long value) throws Throwable {
        valueByColumnName(SrcSOID, value);
        return this;
    }
    
    public Long getSrcSOScheduleLineBillDtlID() throws Throwable {
        return value_Long(SrcSOScheduleLineBillDtlID);
    }
    
    public EMM_PurchaseRequisitionDtl setSrcSOScheduleLineBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcSOScheduleLineBillDtlID, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setSrcSaleOrderBillDtlID(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderBillDtlID, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setSrcSaleOrderBillID(Long value) throws Throwable {
        valueByColumnName(SrcSaleOrderBillID, value);
        return this;
    }
    
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public int getStatusItem() throws Throwable {
        return value_Int(StatusItem);
    }
    
    public EMM_PurchaseRequisitionDtl setStatusItem(int value) throws Throwable {
        valueByColumnName(StatusItem, value);
        return this;
    }
    
    /**
     * StorageLocationID is independent of PlantID and SupplyingPlantID in this class.
     */
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public EMM_PurchaseRequisitionDtl setStorageLocationID(Long value) throws Throwable {
        valueByColumnName(StorageLocationID, value);
        return this;
    }
    
    public Long getSupplyingPlantID() throws Throwable {
        return value_Long(SupplyingPlantID);
    }
    
    public EMM_PurchaseRequisitionDtl setSupplyingPlantID(Long value) throws Throwable {
        valueByColumnName(SupplyingPlantID, value);
        return this;
    }
    
    /**
     * TotalMoney and TotalValue are set by callers; this class does not derive them from Price and
     * Quantity.
     */
    public EMM_PurchaseRequisitionDtl setTotalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(TotalMoney, value);
        return this;
    }
    
    public EMM_PurchaseRequisitionDtl setTotalValue(BigDecimal value) throws Throwable {
        valueByColumnName(TotalValue, value);
        return this;
    }
    
    /**
     * UnitID is a column of its own, separate from OrderUnitID, BaseUnitID and BusinessUnitID.
     */
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public EMM_PurchaseRequisitionDtl setUnitID(Long value) throws Throwable {
        valueByColumnName(UnitID, value);
        return this;
    }
    
    /**
     * ValuationPrice and ValuationPriceUnit are independent BigDecimal columns.
     */
    public BigDecimal getValuationPrice() throws Throwable {
        return value_BigDecimal(ValuationPrice);
    }
    
    public EMM_PurchaseRequisitionDtl setValuationPrice(BigDecimal value) throws Throwable {
        valueByColumnName(ValuationPrice, value);
        return this;
    }
    
    public BigDecimal getValuationPriceUnit() throws Throwable {
        return value_BigDecimal(ValuationPriceUnit);
    }
    
    public EMM_PurchaseRequisitionDtl setValuationPriceUnit(BigDecimal value) throws Throwable {
        valueByColumnName(ValuationPriceUnit, value);
        return this;
    }
    
    /**
     * Identifies the entity by the OID column value read through getOID, not by the oid passed to
     * the constructor.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Returns a new loader bound to context on each call; nothing is cached.
     */
    public static EMM_PurchaseRequisitionDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EMM_PurchaseRequisitionDtl_Loader(context);
    }
    
    /**
     * Looks rows up by table key and primary value. It wraps row 0 and takes primaryValue as the
     * oid instead of reading it from the row. The entity comes from the four-argument constructor,
     * so it has no parent bill.
     */
    public static EMM_PurchaseRequisitionDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EMM_PurchaseRequisitionDtl, primaryValue);
        // A null result and a zero-row table are both treated as not found, and the class and key
        // are handed to throwTableEntityNotNullError.
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EMM_PurchaseRequisitionDtl.class, primaryValue);
        }
        // Row 0 is used even when more than one row came back.
        return new EMM_PurchaseRequisitionDtl(context, data, primaryValue, 0);
    }

    /**
     * When the parent document holds a table under tableKey, the result is an EntityArrayList
     * built from context, parent, key, class and map. Otherwise it is a small list from
     * EntityUtil. Unlike getTableEntitie, this method does not check whether the table has rows.
     */
    public static List<EMM_PurchaseRequisitionDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EMM_PurchaseRequisitionDtl> clz, final Map<Long, EMM_PurchaseRequisitionDtl> map) throws Throwable {
        List<EMM_PurchaseRequisitionDtl> result = null;

        // The fallback list is chosen only when get_impl returns null.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EMM_PurchaseRequisitionDtl>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Returns null when the table is absent, when it is empty, or when no row's OID equals oid. If
     * several rows match, only the first index from fastFilter is used. The entity is built with
     * the parent, so it links to the requisition bill when parent is an MM_PurchaseRequisition.
     */
    public static EMM_PurchaseRequisitionDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EMM_PurchaseRequisitionDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        // The size check returns null for an empty table without calling fastFilter.
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID column equals oid; a null or
            // empty array means there is no match.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // bks[0] becomes the rowIndex, so the entity addresses that row of curRst under the
            // caller's tableKey.
            result = new EMM_PurchaseRequisitionDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
