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
 * EFI_PaymentAdviceHead(EFI_PaymentAdviceHead)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_PaymentAdviceHead extends AbstractTableEntity {
    /**
     * Table key used as the default tableKey for standalone rows and as the lookup key in
     * load(context, primaryValue).
     */
    public static final String EFI_PaymentAdviceHead = "EFI_PaymentAdviceHead";
    /**
     * No-argument constructor that binds no data, context or row.
     */
    protected EFI_PaymentAdviceHead() {
        super();
    }
    
    /**
     * Used for rows found inside a bill document. It keeps the owning bill entity, so
     * getBillEntity returns that parent, and it records the table key the row came from, which may
     * differ from the default EFI_PaymentAdviceHead.
     */
    public EFI_PaymentAdviceHead(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Standalone row constructor: tableKey is fixed to EFI_PaymentAdviceHead, and billEntity is
     * not assigned here, unlike in the six-argument constructor.
     */
    public EFI_PaymentAdviceHead(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_PaymentAdviceHead;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_PaymentAdvice.FI_PaymentAdvice;
    }
    
    /**
     * Column key constants. Each string equals its own field name, and both the getters and the
     * loader filters refer to these constants rather than to literals.
     */
    public static final String AutoPayParameterSOID = "AutoPayParameterSOID";
    public static final String CommercialDraftSOID = "CommercialDraftSOID";
    public static final String CustomerID = "CustomerID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DraftMoney = "DraftMoney";
    public static final String DraftNumber = "DraftNumber";
    public static final String DraftNumberID = "DraftNumberID";
    public static final String DraftNumberIDItemKey = "DraftNumberIDItemKey";
    public static final String EndorserID = "EndorserID";
    public static final String OID = "OID";
    public static final String ParameterID = "ParameterID";
    public static final String PaymentAdviceStatus = "PaymentAdviceStatus";
    public static final String PaymentCompanyCodeID = "PaymentCompanyCodeID";
    public static final String RunDate = "RunDate";
    public static final String RunID = "RunID";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String SumFirstLocalMoney = "SumFirstLocalMoney";
    public static final String SumMoney = "SumMoney";
    public static final String SumSecondLocalMoney = "SumSecondLocalMoney";
    public static final String SumThirdLocalMoney = "SumThirdLocalMoney";
    public static final String VoucherDtlOID = "VoucherDtlOID";
    /**
     * Static lookup from field key to column name, filled once in the static block below. Every
     * key here maps to an identical string, so a known key comes back unchanged.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("AutoPayParameterSOID", AutoPayParameterSOID);
        key2ColumnNames.put("CommercialDraftSOID", CommercialDraftSOID);
        key2ColumnNames.put("CustomerID", CustomerID);
        key2ColumnNames.put("DocumentNumber", DocumentNumber);
        key2ColumnNames.put("DraftMoney", DraftMoney);
        key2ColumnNames.put("DraftNumber", DraftNumber);
        key2ColumnNames.put("DraftNumberID", DraftNumberID);
        key2ColumnNames.put("DraftNumberIDItemKey", DraftNumberIDItemKey);
        key2ColumnNames.put("EndorserID", EndorserID);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("ParameterID", ParameterID);
        key2ColumnNames.put("PaymentAdviceStatus", PaymentAdviceStatus);
        key2ColumnNames.put("PaymentCompanyCodeID", PaymentCompanyCodeID);
        key2ColumnNames.put("RunDate", RunDate);
        key2ColumnNames.put("RunID", RunID);
        key2ColumnNames.put("SpecialGLID", SpecialGLID);
        key2ColumnNames.put("SumFirstLocalMoney", SumFirstLocalMoney);
        key2ColumnNames.put("SumMoney", SumMoney);
        key2ColumnNames.put("SumSecondLocalMoney", SumSecondLocalMoney);
        key2ColumnNames.put("SumThirdLocalMoney", SumThirdLocalMoney);
        key2ColumnNames.put("VoucherDtlOID", VoucherDtlOID);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    /**
     * The getters read the entity's current row through the value_* helpers, with the Java type
     * chosen per column: Long for IDs, String for numbers and keys, BigDecimal for money.
     */
    public Long getAutoPayParameterSOID() throws Throwable {
        return value_Long(AutoPayParameterSOID);
    }
    
    public Long getCommercialDraftSOID() throws Throwable {
        return value_Long(CommercialDraftSOID);
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public BigDecimal getDraftMoney() throws Throwable {
        return value_BigDecimal(DraftMoney);
    }
    
    public String getDraftNumber() throws Throwable {
        return value_String(DraftNumber);
    }
    
    public Long getDraftNumberID() throws Throwable {
        return value_Long(DraftNumberID);
    }
    
    public String getDraftNumberIDItemKey() throws Throwable {
        return value_String(DraftNumberIDItemKey);
    }
    
    public Long getEndorserID() throws Throwable {
        return value_Long(EndorserID);
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    /**
     * The status is read as a primitive int, unlike the Long ID columns.
     */
    public int getPaymentAdviceStatus() throws Throwable {
        return value_Int(PaymentAdviceStatus);
    }
    
    public Long getPaymentCompanyCodeID() throws Throwable {
        return value_Long(PaymentCompanyCodeID);
    }
    
    /**
     * RunDate is read as a Long, not as a date type, so callers must convert it themselves.
     */
    public Long getRunDate() throws Throwable {
        return value_Long(RunDate);
    }
    
    public String getRunID() throws Throwable {
        return value_String(RunID);
    }
    
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    /**
     * Setters write through valueByColumnName into the shared row and return this for chaining.
     * Only the four sum amounts can be written from this class.
     */
    public EFI_PaymentAdviceHead setSumFirstLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SumFirstLocalMoney, value);
        return this;
    }
    
    public EFI_PaymentAdviceHead setSumMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SumMoney, value);
        return this;
    }
    
    public EFI_PaymentAdviceHead setSumSecondLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SumSecondLocalMoney, value);
        return this;
    }
    
    public EFI_PaymentAdviceHead setSumThirdLocalMoney(BigDecimal value) throws Throwable {
        valueByColumnName(SumThirdLocalMoney, value);
        return this;
    }
    
    public Long getVoucherDtlOID() throws Throwable {
        return value_Long(VoucherDtlOID);
    }
    
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Entry point for filtered queries; returns a fresh loader with no filters set.
     */
    public static EFI_PaymentAdviceHead_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_PaymentAdviceHead_Loader(context);
    }
    
    /**
     * Looks a row up directly by primary key. A null or empty table is reported through
     * throwTableEntityNotNullError together with the key; otherwise row 0 is wrapped, using
     * primaryValue as its oid.
     */
    public static EFI_PaymentAdviceHead load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_PaymentAdviceHead, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_PaymentAdviceHead.class, primaryValue);
        }
        return new EFI_PaymentAdviceHead(context, data, primaryValue, 0);
    }

    /**
     * Checks whether the parent's document holds a table under tableKey. If it does, it returns an
     * EntityArrayList bound to the context, parent, key, class and map; if not, it returns a small
     * list from EntityUtil.
     */
    public static List<EFI_PaymentAdviceHead> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_PaymentAdviceHead> clz, final Map<Long, EFI_PaymentAdviceHead> map) throws Throwable {
        List<EFI_PaymentAdviceHead> result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            result = new EntityArrayList<EFI_PaymentAdviceHead>(context, parent, tableKey, clz, map);
        } else {
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the row whose OID equals oid through fastFilter on the OID system key. It returns null
     * when the table is missing or empty, or when no row matches. For example, with rows whose
     * OIDs are 5, 7 and 9 and oid 7, bks is [1] and the entity wraps row 1.
     */
    public static EFI_PaymentAdviceHead getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_PaymentAdviceHead result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // If several rows share the OID, only the first matching index is used, and the entity
            // keeps the parent and tableKey it was found with.
            result = new EFI_PaymentAdviceHead(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
