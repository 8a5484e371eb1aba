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
 * ESD_SalesInvoiceHead(ESD_SalesInvoiceHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class ESD_SalesInvoiceHead extends AbstractTableEntity {
    /**
     * This table key is passed to EntityContext in load. The four-argument constructor also uses
     * it as the tableKey.
     */
    public static final String ESD_SalesInvoiceHead = "ESD_SalesInvoiceHead";
    /**
     * The no-argument constructor calls super() and attaches no row data, context, bill or
     * tableKey.
     */
    protected ESD_SalesInvoiceHead() {
        super();
    }
    
    /**
     * Used when the row belongs to a bill. It keeps the owning billEntity, which getBillEntity
     * returns, and the caller's tableKey, which may differ from the ESD_SalesInvoiceHead constant.
     */
    public ESD_SalesInvoiceHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Used for a standalone row, as built by load and the loader. This constructor does not assign
     * billEntity, and its tableKey is always the class constant.
     */
    public ESD_SalesInvoiceHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = ESD_SalesInvoiceHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * The bill key reported for this table is taken from SD_ApproveInvoiceToAccount, not from a
     * bill named after this table.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return SD_ApproveInvoiceToAccount.SD_ApproveInvoiceToAccount;
    }
    
    /**
     * Each column constant's string equals its own name, and key2ColumnNames maps every one of
     * them to itself. So a field key and its column name are the same string.
     */
    public static final String AccountGroupID = "AccountGroupID";
    public static final String BillingDate = "BillingDate";
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String Direction = "Direction";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String IsCancelled = "IsCancelled";
    public static final String IsReversed = "IsReversed";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String OID = "OID";
    public static final String PayerID = "PayerID";
    public static final String PostingStatus = "PostingStatus";
    public static final String RebateAgreementID = "RebateAgreementID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String Sel_NODB = "Sel_NODB";
    public static final String SrcInvoiceBillID = "SrcInvoiceBillID";
    public static final String SrcSrcType = "SrcSrcType";
    public static final String SrcType = "SrcType";
    public static final String TCode = "TCode";
    /**
     * This is a public static mutable HashMap, filled once by the static block with 28 entries.
     * All instances share it, through getColumnNameByKey, and so does
     * ESD_SalesInvoiceHead_Loader.orderBy.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AccountGroupID", AccountGroupID);
        key2ColumnNames.put("BillingDate", BillingDate);
        key2ColumnNames.put("BillingDocumentTypeID", BillingDocumentTypeID);
        key2ColumnNames.put("CompanyCodeID", CompanyCodeID);
        key2ColumnNames.put("CreateTime", CreateTime);
        key2ColumnNames.put("Creator", Creator);
        key2ColumnNames.put("Direction", Direction);
        key2ColumnNames.put("DistributionChannelID", DistributionChannelID);
        key2ColumnNames.put("DivisionID", DivisionID);
        key2ColumnNames.put("DocumentDate", DocumentDate);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("FiscalYearPeriod", FiscalYearPeriod);
        key2ColumnNames.put("IsCancelled", IsCancelled);
        key2ColumnNames.put("IsReversed", IsReversed);
        key2ColumnNames.put("Modifier", Modifier);
        key2ColumnNames.put("ModifyTime", ModifyTime);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("PayerID", PayerID);
        key2ColumnNames.put("PostingStatus", PostingStatus);
        key2ColumnNames.put("RebateAgreementID", RebateAgreementID);
        key2ColumnNames.put("SaleOrganizationID", SaleOrganizationID);
        key2ColumnNames.put("Sel_NODB", Sel_NODB);
        key2ColumnNames.put("SrcInvoiceBillID", SrcInvoiceBillID);
        key2ColumnNames.put("SrcSrcType", SrcSrcType);
        key2ColumnNames.put("SrcType", SrcType);
        key2ColumnNames.put("TCode", TCode);
    }

    /**
     * Despite the parameter name, the argument is looked up as a key. Anything not in
     * key2ColumnNames gives null, e.g. "Foo" returns null.
     */
    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * Getters read through value_Long, value_String or value_Int with the column key. The getter's
     * type decides how the value is read, e.g. BillingDate and DocumentDate come back as Long, not
     * as a date type.
     */
    public Long getAccountGroupID() throws Throwable {
        return value_Long(AccountGroupID);
    }
    
    public Long getBillingDate() throws Throwable {
        return value_Long(BillingDate);
    }
    
    /**
     * Setters write through valueByColumnName and return this, so they can be chained, e.g.
     * head.setDocumentDate(d).setBillingDate(d).
     */
    public ESD_SalesInvoiceHead setBillingDate(Long value) throws Throwable {
        valueByColumnName(BillingDate, value);
        return this;
    }
    
    public Long getBillingDocumentTypeID() throws Throwable {
        return value_Long(BillingDocumentTypeID);
    }
    
    public ESD_SalesInvoiceHead setBillingDocumentTypeID(Long value) throws Throwable {
        valueByColumnName(BillingDocumentTypeID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * CreateTime and ModifyTime take a Timestamp, while BillingDate and DocumentDate take a Long.
     */
    public ESD_SalesInvoiceHead setCreateTime(Timestamp value) throws Throwable {
        valueByColumnName(CreateTime, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead setCreator(Long value) throws Throwable {
        valueByColumnName(Creator, value);
        return this;
    }
    
    /**
     * Direction, the fiscal period fields, IsReversed, SrcType and SrcSrcType take a primitive
     * int, so null cannot be passed through these setters.
     */
    public ESD_SalesInvoiceHead setDirection(int value) throws Throwable {
        valueByColumnName(Direction, value);
        return this;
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
    
    public ESD_SalesInvoiceHead setDocumentDate(Long value) throws Throwable {
        valueByColumnName(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public ESD_SalesInvoiceHead setDocumentNumber(String value) throws Throwable {
        valueByColumnName(DocumentNumber, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead setFiscalYearPeriod(int value) throws Throwable {
        valueByColumnName(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The IsCancelled and IsReversed flags are returned as int, not boolean, and are compared as
     * numbers by callers.
     */
    public int getIsCancelled() throws Throwable {
        return value_Int(IsCancelled);
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public ESD_SalesInvoiceHead setIsReversed(int value) throws Throwable {
        valueByColumnName(IsReversed, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead setModifier(Long value) throws Throwable {
        valueByColumnName(Modifier, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead setModifyTime(Timestamp value) throws Throwable {
        valueByColumnName(ModifyTime, value);
        return this;
    }
    
    /**
     * OID is read like any other column, and primaryID delegates to this getter.
     */
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public Long getPayerID() throws Throwable {
        return value_Long(PayerID);
    }
    
    public String getPostingStatus() throws Throwable {
        return value_String(PostingStatus);
    }
    
    public Long getRebateAgreementID() throws Throwable {
        return value_Long(RebateAgreementID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public int getSel_NODB() throws Throwable {
        return value_Int(Sel_NODB);
    }
    
    public ESD_SalesInvoiceHead setSrcInvoiceBillID(Long value) throws Throwable {
        valueByColumnName(SrcInvoiceBillID, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead setSrcSrcType(int value) throws Throwable {
        valueByColumnName(SrcSrcType, value);
        return this;
    }
    
    public int getSrcType() throws Throwable {
        return value_Int(SrcType);
    }
    
    public ESD_SalesInvoiceHead setSrcType(int value) throws Throwable {
        valueByColumnName(SrcType, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead setTCode(Long value) throws Throwable {
        valueByColumnName(TCode, value);
        return this;
    }
    
    /**
     * The primary id is this row's OID column value, so it is null if that cell is null.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call returns a new loader, so conditions set for one query do not carry over to the
     * next.
     */
    public static ESD_SalesInvoiceHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new ESD_SalesInvoiceHead_Loader(context);
    }
    
    /**
     * Direct primary-key lookup without a loader. A null or empty table goes to
     * throwTableEntityNotNullError along with the key. The entity wraps row 0, and primaryValue
     * itself is used as its OID rather than being read back from the row.
     */
    public static ESD_SalesInvoiceHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, ESD_SalesInvoiceHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(ESD_SalesInvoiceHead.class, primaryValue);
        }
        return new ESD_SalesInvoiceHead(context, data, primaryValue, 0);
    }

    /**
     * Returns an EntityArrayList bound to the parent's table when the parent document holds
     * tableKey. Otherwise it returns the list from EntityUtil.newSmallArrayList. The clz and map
     * arguments are only passed on to EntityArrayList.
     */
    public static List<ESD_SalesInvoiceHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<ESD_SalesInvoiceHead> clz, final Map<Long, ESD_SalesInvoiceHead> map) throws Throwable {
        List<ESD_SalesInvoiceHead> result = null;

        // get_impl is called on parent.document, so a null parent throws a NullPointerException
        // before any check.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<ESD_SalesInvoiceHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row with the given oid in the parent's table. fastFilter on OID_SYS_KEY gives the
     * matching row indices, and only the first is used. For example, bks = {4, 7} wraps row 4. The
     * method returns null when the table is missing or empty, or when no row matches.
     */
    public static ESD_SalesInvoiceHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        ESD_SalesInvoiceHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // The six-argument constructor is used here, so the entity keeps parent as its bill
            // and the caller's tableKey.
            result = new ESD_SalesInvoiceHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
