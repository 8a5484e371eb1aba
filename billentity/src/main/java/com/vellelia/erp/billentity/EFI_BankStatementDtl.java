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
 * EFI_BankStatementDtl(EFI_BankStatementDtl)数据库表<br>
 * 
 * @author 示例团队
 */
public class EFI_BankStatementDtl extends AbstractTableEntity {
    /**
     * Default table key, used by the four-argument constructor and by the static load. The
     * six-argument constructor takes its key from the caller instead.
     */
    public static final String EFI_BankStatementDtl = "EFI_BankStatementDtl";
    protected EFI_BankStatementDtl() {
        super();
    }
    
    /**
     * Builds a row that belongs to a parent bill. Both billEntity and tableKey come from the
     * caller and are assigned after the base constructor, so the same class can wrap rows of
     * whichever table key getTableEntitie passes.
     */
    public EFI_BankStatementDtl(RichDocumentContext context, AbstractBillEntity billEntity, DataTable data, Long oid, int rowIndex, String tableKey) {
        super(context, data, oid, rowIndex);
        this.billEntity = billEntity;
        this.tableKey = tableKey;
    }
    
    /**
     * Stand-alone form, used by load. It sets no billEntity here, so getBillEntity returns
     * whatever the base class holds.
     */
    public EFI_BankStatementDtl(RichDocumentContext context, DataTable data, Long oid, int rowIndex) {
        super(context, data, oid, rowIndex);
        this.tableKey = EFI_BankStatementDtl;
    }
    
    @Override
    public AbstractBillEntity getBillEntity() {
        return billEntity;
    }
    
    /**
     * Unlike the other entities in this package, it names FI_BankStatement.FI_BankStatement as the
     * owning bill key.
     */
    @Override
    protected String metaTablePropItem_getBillKey() {
        return FI_BankStatement.FI_BankStatement;
    }
    
    /**
     * Field keys used by the getters and setters below. Each setter writes through
     * valueByColumnName with one of these names.
     */
    public static final String Abstract = "Abstract";
    public static final String BankStatementNumber = "BankStatementNumber";
    public static final String BusinessDate = "BusinessDate";
    public static final String CheckResultID = "CheckResultID";
    public static final String CheckResultNumber = "CheckResultNumber";
    public static final String ContraFlag = "ContraFlag";
    public static final String DtlUploadSOID = "DtlUploadSOID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String HookDate = "HookDate";
    public static final String HookingDate = "HookingDate";
    public static final String Money = "Money";
    public static final String Notes = "Notes";
    public static final String OID = "OID";
    public static final String OpponentAccount = "OpponentAccount";
    public static final String OpponentAccountName = "OpponentAccountName";
    public static final String PaymentsMoney = "PaymentsMoney";
    public static final String ReceiptsMoney = "ReceiptsMoney";
    public static final String SOID = "SOID";
    public static final String VDirection = "VDirection";
    /**
     * Every key maps to an identical column name, and getColumnNameByKey returns null for an
     * unknown key.
     */
    public static final Map<String, String> key2ColumnNames = new HashMap<String, String>();
    static {
        key2ColumnNames.put("Abstract", Abstract);
        key2ColumnNames.put("BankStatementNumber", BankStatementNumber);
        key2ColumnNames.put("BusinessDate", BusinessDate);
        key2ColumnNames.put("CheckResultID", CheckResultID);
        key2ColumnNames.put("CheckResultNumber", CheckResultNumber);
        key2ColumnNames.put("ContraFlag", ContraFlag);
        key2ColumnNames.put("DtlUploadSOID", DtlUploadSOID);
        key2ColumnNames.put("FiscalPeriod", FiscalPeriod);
        key2ColumnNames.put("FiscalYear", FiscalYear);
        key2ColumnNames.put("HookDate", HookDate);
        key2ColumnNames.put("HookingDate", HookingDate);
        key2ColumnNames.put("Money", Money);
        key2ColumnNames.put("Notes", Notes);
        key2ColumnNames.put("OID", OID);
        key2ColumnNames.put("OpponentAccount", OpponentAccount);
        key2ColumnNames.put("OpponentAccountName", OpponentAccountName);
        key2ColumnNames.put("PaymentsMoney", PaymentsMoney);
        key2ColumnNames.put("ReceiptsMoney", ReceiptsMoney);
        key2ColumnNames.put("SOID", SOID);
        key2ColumnNames.put("VDirection", VDirection);
    }

    @Override
    protected String getColumnNameByKey(String columnName) {
        return key2ColumnNames.get(columnName);
    }
    
    public String getAbstract() throws Throwable {
        return value_String(Abstract);
    }
    
    public String getBankStatementNumber() throws Throwable {
        return value_String(BankStatementNumber);
    }
    
    /**
     * Setters write into the wrapped DataTable row through valueByColumnName and return this, so
     * several fields can be set in one chain, e.g. setMoney(m).setVDirection(d).setNotes(n).
     */
    public EFI_BankStatementDtl setBankStatementNumber(String value) throws Throwable {
        valueByColumnName(BankStatementNumber, value);
        return this;
    }
    
    /**
     * BusinessDate is read and written as a Long, as are HookDate and HookingDate.
     */
    public Long getBusinessDate() throws Throwable {
        return value_Long(BusinessDate);
    }
    
    public EFI_BankStatementDtl setBusinessDate(Long value) throws Throwable {
        valueByColumnName(BusinessDate, value);
        return this;
    }
    
    public EFI_BankStatementDtl setCheckResultID(Long value) throws Throwable {
        valueByColumnName(CheckResultID, value);
        return this;
    }
    
    /**
     * Returns a primitive int, unlike the boxed ID getters, so callers get a value with no null
     * check to make.
     */
    public int getContraFlag() throws Throwable {
        return value_Int(ContraFlag);
    }
    
    public EFI_BankStatementDtl setContraFlag(int value) throws Throwable {
        valueByColumnName(ContraFlag, value);
        return this;
    }
    
    public EFI_BankStatementDtl setDtlUploadSOID(Long value) throws Throwable {
        valueByColumnName(DtlUploadSOID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear are set as primitive ints and have no getter here.
     */
    public EFI_BankStatementDtl setFiscalPeriod(int value) throws Throwable {
        valueByColumnName(FiscalPeriod, value);
        return this;
    }
    
    public EFI_BankStatementDtl setFiscalYear(int value) throws Throwable {
        valueByColumnName(FiscalYear, value);
        return this;
    }
    
    public EFI_BankStatementDtl setHookDate(Long value) throws Throwable {
        valueByColumnName(HookDate, value);
        return this;
    }
    
    public EFI_BankStatementDtl setHookingDate(Long value) throws Throwable {
        valueByColumnName(HookingDate, value);
        return this;
    }
    
    /**
     * Money is read as a BigDecimal. PaymentsMoney and ReceiptsMoney have setters only.
     */
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    public EFI_BankStatementDtl setMoney(BigDecimal value) throws Throwable {
        valueByColumnName(Money, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public EFI_BankStatementDtl setNotes(String value) throws Throwable {
        valueByColumnName(Notes, value);
        return this;
    }
    
    public Long getOID() throws Throwable {
        return value_Long(OID);
    }
    
    public EFI_BankStatementDtl setOpponentAccount(String value) throws Throwable {
        valueByColumnName(OpponentAccount, value);
        return this;
    }
    
    public EFI_BankStatementDtl setOpponentAccountName(String value) throws Throwable {
        valueByColumnName(OpponentAccountName, value);
        return this;
    }
    
    public EFI_BankStatementDtl setPaymentsMoney(BigDecimal value) throws Throwable {
        valueByColumnName(PaymentsMoney, value);
        return this;
    }
    
    public EFI_BankStatementDtl setReceiptsMoney(BigDecimal value) throws Throwable {
        valueByColumnName(ReceiptsMoney, value);
        return this;
    }
    
    /**
     * VDirection is an int field, read and written with value_Int and valueByColumnName.
     */
    public int getVDirection() throws Throwable {
        return value_Int(VDirection);
    }
    
    public EFI_BankStatementDtl setVDirection(int value) throws Throwable {
        valueByColumnName(VDirection, value);
        return this;
    }
    
    /**
     * Identity is getOID(), read through the OID key.
     */
    @Override
    public Long primaryID() throws Throwable {
        return getOID();
    }
    
    /**
     * Each call starts a new EFI_BankStatementDtl_Loader bound to context.
     */
    public static EFI_BankStatementDtl_Loader loader(RichDocumentContext context) throws Throwable {
        return new EFI_BankStatementDtl_Loader(context);
    }
    
    /**
     * Looks up rows by primary value and wraps row 0 through the stand-alone constructor, so no
     * parent bill is attached. A null or zero-size result goes to throwTableEntityNotNullError
     * with the class and key first.
     */
    public static EFI_BankStatementDtl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        DataTable data = EntityContext.findTableEntityData(context, EFI_BankStatementDtl, primaryValue);
        if (data == null || data.size() == 0) {
            AbstractTableLoader.throwTableEntityNotNullError(EFI_BankStatementDtl.class, primaryValue);
        }
        return new EFI_BankStatementDtl(context, data, primaryValue, 0);
    }
    /**
     * Returns a list view of the parent's rows for tableKey. The class and map arguments go
     * straight to the EntityArrayList constructor, and nothing here reads them.
     */
    public static List<EFI_BankStatementDtl> getTableEntities(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Class<EFI_BankStatementDtl> clz, final Map<Long, EFI_BankStatementDtl> map) throws Throwable {
        List<EFI_BankStatementDtl> result = null;

        // The table is fetched from the parent's document by key, so a key the document does not
        // hold gives null here.
        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null) {
            // Any table that exists, even one with zero rows, gets an EntityArrayList tied to the
            // parent and the table key.
            result = new EntityArrayList<EFI_BankStatementDtl>(context, parent, tableKey, clz, map);
        } else {
            // A missing table gives a fresh small list from EntityUtil instead of null, so callers
            // can iterate without a null check.
            result = EntityUtil.newSmallArrayList();
        }
        return result;
    }
    /**
     * Finds the parent's row whose OID equals oid. It returns null when the table is missing, has
     * no rows, or has no matching row.
     */
    public static EFI_BankStatementDtl getTableEntitie(final RichDocumentContext context, final AbstractBillEntity parent, final String tableKey, final Long oid) throws Throwable {
        EFI_BankStatementDtl result = null;

        DataTable curRst = parent.document.get_impl(tableKey);
        if (curRst != null && curRst.size() > 0) {
            // fastFilter gives the indices of the rows whose OID column matches. If it returned
            // {4, 7}, only row 4 would be wrapped.
            int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);
            if (bks == null || bks.length == 0) {
                return result;
            }
            // Uses the parent-aware constructor, so the entity carries the parent bill and the
            // caller's tableKey rather than the default EFI_BankStatementDtl key.
            result = new EFI_BankStatementDtl(context, parent, curRst, oid, bks[0], tableKey);
        }
        return result;
    }
}
