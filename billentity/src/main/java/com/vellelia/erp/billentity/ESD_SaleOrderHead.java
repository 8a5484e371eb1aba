/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.sql.Timestamp;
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
 * ESD_SaleOrderHead(ESD_SaleOrderHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleOrderHead extends AbstractTableEntity {
    /**
     * Table key constant, used as the default tableKey and as the key for the static load lookup.
     */
    public static final String ESD_SaleOrderHead = "ESD_SaleOrderHead";
    /**
     * Protected no-argument constructor; billEntity and tableKey stay as the superclass leaves
     * them.
     */
    protected ESD_SaleOrderHead() {
        super();
    }
    
    /**
     * Row bound to a parent bill; the caller's tableKey is kept, so the same class can wrap the
     * head table under whatever key the bill document uses.
     */
    public ESD_SaleOrderHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row, e.g. from load: no billEntity is assigned, and tableKey falls back to the
     * class constant.
     */
    public ESD_SaleOrderHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SaleOrderHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Ties the head table to the SD_SaleOrder bill's key rather than to its own table key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_SaleOrder.SD_SaleOrder;
    }
    
    /**
     * Field key constants. Each one is both the key callers pass and the column name read by the
     * value_ accessors below.
     */
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String BillingStatus = "BillingStatus";
    public static final String CompleteBillingStatus = "CompleteBillingStatus";
    public static final String CompletePriceStatus = "CompletePriceStatus";
    public static final String CreateTime = "CreateTime";
    public static final String CreditAccountID = "CreditAccountID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CreditCurrencyID = "CreditCurrencyID";
    public static final String CreditStatus = "CreditStatus";
    public static final String CurrencyID = "CurrencyID";
    public static final String DeliveryBillingTypeID = "DeliveryBillingTypeID";
    public static final String DeliveryBlockID = "DeliveryBlockID";
    public static final String DeliveryStatus = "DeliveryStatus";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentCategory = "DocumentCategory";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IsRelevantPOD = "IsRelevantPOD";
    public static final String ItemCompleteBillingStatus = "ItemCompleteBillingStatus";
    public static final String ItemCompletePriceStatus = "ItemCompletePriceStatus";
    public static final String NetValue = "NetValue";
    public static final String OID = "OID";
    public static final String OverAllStatus = "OverAllStatus";
    public static final String PayerID = "PayerID";
    public static final String PricingProcedureID = "PricingProcedureID";
    public static final String Reason4BlockBillingID = "Reason4BlockBillingID";
    public static final String RebateAgreementID = "RebateAgreementID";
    public static final String RejectionStatus = "RejectionStatus";
    public static final String SaleDocumentTypeID = "SaleDocumentTypeID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SalesDocumentTypesID = "SalesDocumentTypesID";
    public static final String SchedulelineDate = "SchedulelineDate";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String Status = "Status";
    /**
     * Lookup from field key to column name holding 35 entries, each mapping a key to the identical
     * string. It serves both getColumnNameByKey and the static columnNameByKey; an unknown key
     * yields null.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("BillingDocumentTypeID", BillingDocumentTypeID);
        key2ColumnNames.put("BillingStatus", BillingStatus);
        key2ColumnNames.put("CompleteBillingStatus", CompleteBillingStatus);
        key2ColumnNames.put("CompletePriceStatus", CompletePriceStatus);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("CreditAccountID", CreditAccountID);
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CreditCurrencyID", CreditCurrencyID);
        key2ColumnNames.put("CreditStatus", CreditStatus);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DeliveryBillingTypeID", DeliveryBillingTypeID);
        key2ColumnNames.put("DeliveryBlockID", DeliveryBlockID);
        key2ColumnNames.put("DeliveryStatus", DeliveryStatus);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DocumentCategory", DocumentCategory);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("IsRelevantPOD", IsRelevantPOD);
        key2ColumnNames.put("ItemCompleteBillingStatus", ItemCompleteBillingStatus);
        key2ColumnNames.put("ItemCompletePriceStatus", ItemCompletePriceStatus);
        key2ColumnNames.put("NetValue", NetValue);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverAllStatus", OverAllStatus);
        key2ColumnNames.put("PayerID", PayerID);
        key2ColumnNames.put("PricingProcedureID", PricingProcedureID);
        key2ColumnNames.put("Reason4BlockBillingID", Reason4BlockBillingID);
        key2ColumnNames.put("RebateAgreementID", RebateAgreementID);
        key2ColumnNames.put("RejectionStatus", RejectionStatus);
        key2ColumnNames.put("SaleDocumentTypeID", SaleDocumentTypeID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("SalesDocumentTypesID", SalesDocumentTypesID);
        key2ColumnNames.put("SchedulelineDate", SchedulelineDate);
        key2ColumnNames.put("SoldToPartyID", SoldToPartyID);
        key2ColumnNames.put("Status", Status);
    }

    /**
     * Instance lookup the superclass uses to resolve field keys to columns.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Static form of the same lookup for callers without an instance, such as code building
     * conditions or sort columns; returns null for unknown keys.
     */
    public static String columnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }

    public Long getBillingDocumentTypeID() throws Throwable {
        return value_Long(BillingDocumentTypeID);
    }
    
    public String getBillingStatus() throws Throwable {
        return value_String(BillingStatus);
    }
    
    public String getCompleteBillingStatus() throws Throwable {
        return value_String(CompleteBillingStatus);
    }
    
    public String getCompletePriceStatus() throws Throwable {
        return value_String(CompletePriceStatus);
    }
    
    /**
     * CreateTime is the only column here read as a Timestamp.
     */
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public Long getCreditAccountID() throws Throwable {
        return value_Long(CreditAccountID);
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public Long getCreditCurrencyID() throws Throwable {
        return value_Long(CreditCurrencyID);
    }
    
    /**
     * The status columns (CreditStatus, BillingStatus, DeliveryStatus and the others) are read as
     * Strings, while Status itself is an int.
     */
    public String getCreditStatus() throws Throwable {
        return value_String(CreditStatus);
    }
    
    /**
     * Only setter shown: writes through valueByColumnName using the column constant and returns
     * this so calls can chain.
     */
    public ESD_SaleOrderHead setCreditStatus(String value) throws Throwable {
        valueByColumnName(CreditStatus, value);
        return this;
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDeliveryBillingTypeID() throws Throwable {
        return value_Long(DeliveryBillingTypeID);
    }
    
    public Long getDeliveryBlockID() throws Throwable {
        return value_Long(DeliveryBlockID);
    }
    
    public String getDeliveryStatus() throws Throwable {
        return value_String(DeliveryStatus);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public String getDocumentCategory() throws Throwable {
        return value_String(DocumentCategory);
    }
    
    /**
     * DocumentDate is read as a Long, not a Timestamp like CreateTime; SchedulelineDate below is
     * handled the same way.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * IsRelevantPOD is read as an int.
     */
    public int getIsRelevantPOD() throws Throwable {
        return value_Int(IsRelevantPOD);
    }
    
    public String getItemCompleteBillingStatus() throws Throwable {
        return value_String(ItemCompleteBillingStatus);
    }
    
    public String getItemCompletePriceStatus() throws Throwable {
        return value_String(ItemCompletePriceStatus);
    }
    
    /**
     * NetValue is read as a BigDecimal, which keeps decimal amounts exact.
     */
    public BigDecimal getNetValue() throws Throwable {
        return value_BigDecimal(NetValue);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getOverAllStatus() throws Throwable {
        return value_String(OverAllStatus);
    }
    
    public Long getPayerID() throws Throwable {
        return value_Long(PayerID);
    }
    
    public Long getPricingProcedureID() throws Throwable {
        return value_Long(PricingProcedureID);
    }
    
    public Long getReason4BlockBillingID() throws Throwable {
        return value_Long(Reason4BlockBillingID);
    }
    
    public String getRejectionStatus() throws Throwable {
        return value_String(RejectionStatus);
    }
    
    public Long getSaleDocumentTypeID() throws Throwable {
        return value_Long(SaleDocumentTypeID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getSalesDocumentTypesID() throws Throwable {
        return value_Long(SalesDocumentTypesID);
    }
    
    /**
     * Read as a Long, matching DocumentDate.
     */
    public Long getSchedulelineDate() throws Throwable {
        return value_Long(SchedulelineDate);
    }
    
    public Long getSoldToPartyID() throws Throwable {
        return value_Long(SoldToPartyID);
    }
    
    /**
     * Status is an int, unlike the String status columns above.
     */
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    /**
     * Identity of the row is its OID column.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * A new loader per call, so conditions recorded for one query never carry into another.
     */
    public static ESD_SaleOrderHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SaleOrderHead_Loader(context);
    }
    
    /**
     * Primary-key load straight by table key and id. Null or zero-row data is reported through
     * throwTableEntityNotNullError with the requested key. The entity is built from row 0 with
     * primaryValue as its id, rather than reading the OID back from the row the way the Dtl
     * loader's load does.
     */
    public static ESD_SaleOrderHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SaleOrderHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SaleOrderHead.class, primaryValue);
        }
        return new ESD_SaleOrderHead(context, data, primaryValue, 0);
    }

    /**
     * Gives an EntityArrayList built from context, parent, tableKey, clz and map when the parent's
     * document holds a table under tableKey; otherwise a new empty small list, never null.
     */
    public static List<ESD_SaleOrderHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SaleOrderHead> clz, final Map<Long, ESD_SaleOrderHead> map) throws Throwable {
        List<ESD_SaleOrderHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_SaleOrderHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the head row whose system OID equals oid. Returns null when the table is missing,
     * empty, or has no match; when fastFilter reports several matches only the first index is
     * used, e.g. bks = {0, 2} wraps row 0.
     */
    public static ESD_SaleOrderHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SaleOrderHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            result = new ESD_SaleOrderHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
