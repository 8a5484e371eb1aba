/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * ESD_OutboundDeliveryHead(ESD_OutboundDeliveryHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_OutboundDeliveryHead extends AbstractTableEntity {
    /**
     * Table key used both as the default tableKey of standalone entities and as the table name in
     * the static load queries.
     */
    public static final String ESD_OutboundDeliveryHead = "ESD_OutboundDeliveryHead";
    /**
     * No-argument constructor leaves the entity without a context, data table or row.
     */
    protected ESD_OutboundDeliveryHead() {
        super();
    }
    
    /**
     * Used for a row held inside a bill document: keeps the owning bill entity and the table key
     * the row came from, for getBillEntity and later lookups.
     */
    public ESD_OutboundDeliveryHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone form for rows loaded outside a bill; the table key is fixed to
     * ESD_OutboundDeliveryHead and billEntity is not assigned here.
     */
    public ESD_OutboundDeliveryHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_OutboundDeliveryHead;
    }
    
    /**
     * Returns whatever bill entity the constructor stored; the standalone constructor stores none.
     */
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_OutboundDelivery.SD_OutboundDelivery;
    }
    
    /**
     * Each field key is identical to its column name, so ActualGIDate names both the key and the
     * column.
     */
    public static final String ActualGIDate = "ActualGIDate";
    public static final String BillingDate = "BillingDate";
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String BillingStatus = "BillingStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreateTime = "CreateTime";
    public static final String CreditAccountID = "CreditAccountID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CreditStatus = "CreditStatus";
    public static final String CurrencyID = "CurrencyID";
    public static final String DeliveryBillingTypeID = "DeliveryBillingTypeID";
    public static final String DeliveryDocumentTypeID = "DeliveryDocumentTypeID";
    public static final String DeliveryStatus = "DeliveryStatus";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HeadCompBillingStatus = "HeadCompBillingStatus";
    public static final String ICBillingDate = "ICBillingDate";
    public static final String ICBillingDocumentTypeID = "ICBillingDocumentTypeID";
    public static final String ICBillingStatus = "ICBillingStatus";
    public static final String IVBillingStatus = "IVBillingStatus";
    public static final String IsAuto2MSEG = "IsAuto2MSEG";
    public static final String IsInterCompanySale = "IsInterCompanySale";
    public static final String IsPostGoodsIssue = "IsPostGoodsIssue";
    public static final String IsSTO = "IsSTO";
    public static final String OID = "OID";
    public static final String OverAllStatus = "OverAllStatus";
    public static final String PODStatus = "PODStatus";
    public static final String PayerID = "PayerID";
    public static final String PickDate = "PickDate";
    public static final String PickStatus = "PickStatus";
    public static final String PickingDate = "PickingDate";
    public static final String Reason4BlockBillingID = "Reason4BlockBillingID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String ShipToPartyID = "ShipToPartyID";
    public static final String ShippingPointID = "ShippingPointID";
    public static final String Status = "Status";
    public static final String TransPlanStatus = "TransPlanStatus";
    /**
     * Maps field keys to column names; all entries map a name to itself, for example "PickDate"
     * maps to "PickDate", and the static block fills it once when the class is loaded.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("ActualGIDate", ActualGIDate);
        key2ColumnNames.put("BillingDate", BillingDate);
        key2ColumnNames.put("BillingDocumentTypeID", BillingDocumentTypeID);
        key2ColumnNames.put("BillingStatus", BillingStatus);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("CreditAccountID", CreditAccountID);
        key2ColumnNames.put("CreditControlAreaID", CreditControlAreaID);
        key2ColumnNames.put("CreditStatus", CreditStatus);
        key2ColumnNames.put("CurrencyID", CurrencyID);
        key2ColumnNames.put("DeliveryBillingTypeID", DeliveryBillingTypeID);
        key2ColumnNames.put("DeliveryDocumentTypeID", DeliveryDocumentTypeID);
        key2ColumnNames.put("DeliveryStatus", DeliveryStatus);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("HeadCompBillingStatus", HeadCompBillingStatus);
        key2ColumnNames.put("ICBillingDate", ICBillingDate);
        key2ColumnNames.put("ICBillingDocumentTypeID", ICBillingDocumentTypeID);
        key2ColumnNames.put("ICBillingStatus", ICBillingStatus);
        key2ColumnNames.put("IVBillingStatus", IVBillingStatus);
        key2ColumnNames.put("IsAuto2MSEG", IsAuto2MSEG);
        key2ColumnNames.put("IsInterCompanySale", IsInterCompanySale);
        key2ColumnNames.put("IsPostGoodsIssue", IsPostGoodsIssue);
        key2ColumnNames.put("IsSTO", IsSTO);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OverAllStatus", OverAllStatus);
        key2ColumnNames.put("PODStatus", PODStatus);
        key2ColumnNames.put("PayerID", PayerID);
        key2ColumnNames.put("PickDate", PickDate);
        key2ColumnNames.put("PickStatus", PickStatus);
        key2ColumnNames.put("PickingDate", PickingDate);
        key2ColumnNames.put("Reason4BlockBillingID", Reason4BlockBillingID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("ShipToPartyID", ShipToPartyID);
        key2ColumnNames.put("ShippingPointID", ShippingPointID);
        key2ColumnNames.put("Status", Status);
        key2ColumnNames.put("TransPlanStatus", TransPlanStatus);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Date fields such as ActualGIDate are read as Long through value_Long, not as Timestamp; only
     * CreateTime uses the Timestamp reader.
     */
    public Long getActualGIDate() throws Throwable {
        return value_Long(ActualGIDate);
    }
    
    public Long getBillingDate() throws Throwable {
        return value_Long(BillingDate);
    }
    
    public Long getBillingDocumentTypeID() throws Throwable {
        return value_Long(BillingDocumentTypeID);
    }
    
    /**
     * Status fields such as BillingStatus are read as String, while Status itself is read as int.
     */
    public String getBillingStatus() throws Throwable {
        return value_String(BillingStatus);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Timestamp getCreateTime() throws Throwable {
        return value_Timestamp(CreateTime);
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public String getCreditStatus() throws Throwable {
        return value_String(CreditStatus);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDeliveryBillingTypeID() throws Throwable {
        return value_Long(DeliveryBillingTypeID);
    }
    
    public Long getDeliveryDocumentTypeID() throws Throwable {
        return value_Long(DeliveryDocumentTypeID);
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
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getHeadCompBillingStatus() throws Throwable {
        return value_String(HeadCompBillingStatus);
    }
    
    public Long getICBillingDate() throws Throwable {
        return value_Long(ICBillingDate);
    }
    
    public Long getICBillingDocumentTypeID() throws Throwable {
        return value_Long(ICBillingDocumentTypeID);
    }
    
    public String getICBillingStatus() throws Throwable {
        return value_String(ICBillingStatus);
    }
    
    /**
     * Flag fields named Is... are read as primitive int through value_Int.
     */
    public int getIsAuto2MSEG() throws Throwable {
        return value_Int(IsAuto2MSEG);
    }
    
    public int getIsInterCompanySale() throws Throwable {
        return value_Int(IsInterCompanySale);
    }
    
    public int getIsPostGoodsIssue() throws Throwable {
        return value_Int(IsPostGoodsIssue);
    }
    
    public int getIsSTO() throws Throwable {
        return value_Int(IsSTO);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public String getPODStatus() throws Throwable {
        return value_String(PODStatus);
    }
    
    public Long getPayerID() throws Throwable {
        return value_Long(PayerID);
    }
    
    public Long getPickDate() throws Throwable {
        return value_Long(PickDate);
    }
    
    public String getPickStatus() throws Throwable {
        return value_String(PickStatus);
    }
    
    public Long getPickingDate() throws Throwable {
        return value_Long(PickingDate);
    }
    
    public Long getReason4BlockBillingID() throws Throwable {
        return value_Long(Reason4BlockBillingID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getShipToPartyID() throws Throwable {
        return value_Long(ShipToPartyID);
    }
    
    public Long getShippingPointID() throws Throwable {
        return value_Long(ShippingPointID);
    }
    
    /**
     * Status is read as int, unlike the other status fields, which are Strings.
     */
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public String getTransPlanStatus() throws Throwable {
        return value_String(TransPlanStatus);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Starts a loader for this table; conditions are then chained on the returned object before a
     * load call.
     */
    public static ESD_OutboundDeliveryHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_OutboundDeliveryHead_Loader(context);
    }
    
    /**
     * Loads one head row by primary value; if no data comes back,
     * AbstractTableLoader.throwTableEntityNotNullError is called with the class and the requested
     * value.
     */
    public static ESD_OutboundDeliveryHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_OutboundDeliveryHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_OutboundDeliveryHead.class, primaryValue);
        }
        // The requested primaryValue becomes the entity's OID directly and the entity reads row 0;
        // the OID column is not read back from the data.
        return new ESD_OutboundDeliveryHead(context, data, primaryValue, 0);
    }

    /**
     * Builds the list view of this table inside a parent bill document, passing the context,
     * parent, table key, class and map to EntityArrayList.
     */
    public static List<ESD_OutboundDeliveryHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_OutboundDeliveryHead> clz, final Map<Long, ESD_OutboundDeliveryHead> map) throws Throwable {
        List<ESD_OutboundDeliveryHead> result = null;

        // The parent document is asked for its table under tableKey; a document with no such table
        // gets a small list from EntityUtil.newSmallArrayList instead of an EntityArrayList.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_OutboundDeliveryHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds one head row by OID inside a parent bill's table and returns null when the table is
     * absent, holds no rows, or has no row with that OID.
     */
    public static ESD_OutboundDeliveryHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_OutboundDeliveryHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indexes of rows whose system OID equals oid, and only the first
            // is used; if rows 2 and 5 matched, bks is {2, 5} and the entity wraps row 2.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The entity built here keeps the parent bill and tableKey, so getBillEntity returns
            // that parent.
            result = new ESD_OutboundDeliveryHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
