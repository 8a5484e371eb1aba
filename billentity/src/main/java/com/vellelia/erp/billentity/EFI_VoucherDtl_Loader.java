/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EFI_VoucherDtl(EFI_VoucherDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherDtl_Loader extends AbstractTableLoader<EFI_VoucherDtl_Loader> {

    /**
     * Binds the loader to the context and to the EFI_VoucherDtl table key, which load, loadList
     * and delete use to find rows.
     */
    protected EFI_VoucherDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_VoucherDtl.EFI_VoucherDtl);
    }
    
    /**
     * Each single-value setter passes its column key and value to addMetaColumnValue and returns
     * this. Conditions can therefore be chained before a load, e.g.
     * loader.CompanyCodeID(c).AccountID(a).loadList().
     */
    public EFI_VoucherDtl_Loader AccountID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.AccountID, value);
        return this;
    }
    
    /**
     * AccountType takes a String value, as ReferenceType does, while the ID filters take Long
     * values.
     */
    public EFI_VoucherDtl_Loader AccountType(String value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.AccountType, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader AssetID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.AssetID, value);
        return this;
    }
    
    /**
     * Flag and status columns such as BankContraFlag, ClearingStatus, Direction and
     * IsOpenItemManagement are filtered with int values.
     */
    public EFI_VoucherDtl_Loader BankContraFlag(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.BankContraFlag, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader ClearingStatus(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.ClearingStatus, value);
        return this;
    }
    
    /**
     * The varargs overload sends the whole int array to the same helper under one column. For
     * example, ClearingStatus(0, 1) passes the array {0, 1} for ClearingStatus.
     */
    public EFI_VoucherDtl_Loader ClearingStatus(int... value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.ClearingStatus, value);
        return this;
    }
    
    /**
     * Operator overloads pass an operator string with the value to
     * addMetaColumnValueObjectOperator. This class passes the operator on as given and does not
     * check it.
     */
    public EFI_VoucherDtl_Loader ClearingStatus(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl.ClearingStatus, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader CommercialDraftSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.CommercialDraftSOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.CompanyCodeID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader CreditControlAreaID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.CreditControlAreaID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader CreditControlAreaID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl.CreditControlAreaID, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader CurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.CurrencyID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader CustomerID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.CustomerID, value);
        return this;
    }
    
    /**
     * Long[] overloads pass the whole array as one value for the column. EntryBillDtlID,
     * PaymentMethodID and SpecialGLID below follow the same pattern.
     */
    public EFI_VoucherDtl_Loader CustomerID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.CustomerID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader CustomerID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl.CustomerID, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader Direction(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.Direction, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader EntryBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.EntryBillDtlID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader EntryBillDtlID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.EntryBillDtlID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader FIVoucherEntryDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.FIVoucherEntryDtlOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader IsOpenItemManagement(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.IsOpenItemManagement, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader IsOpenItemManagement(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl.IsOpenItemManagement, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader ItemCurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.ItemCurrencyID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader NewCompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.NewCompanyCodeID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.OID, value);
        return this;
    }
    
    /**
     * Operator form of the OID filter. The operator is paired with the value and passed to
     * addMetaColumnValueObjectOperator, like the other operator overloads.
     */
    public EFI_VoucherDtl_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl.OID, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader PaymentBlockReasonID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.PaymentBlockReasonID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader PaymentBlockReasonID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl.PaymentBlockReasonID, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader PaymentBlockedID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.PaymentBlockedID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader PaymentBlockedID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl.PaymentBlockedID, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader PaymentMethodID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.PaymentMethodID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader PaymentMethodID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.PaymentMethodID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader ReferenceBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.ReferenceBillDtlID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader ReferenceBillID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.ReferenceBillID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader ReferenceType(String value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.ReferenceType, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader ReferenceVoucherDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.ReferenceVoucherDtlOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader ReferenceVoucherSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.ReferenceVoucherSOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.SOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader SpecialGLID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.SpecialGLID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader SpecialGLID(Long[] value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.SpecialGLID, value);
        return this;
    }
    
    /**
     * SpecialGLID accepts all three filter shapes: a single Long, a Long array, or an operator
     * with a Long.
     */
    public EFI_VoucherDtl_Loader SpecialGLID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl.SpecialGLID, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader SrcOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.SrcOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader SrcOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl.SrcOID, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader SrcSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.SrcSOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader TermOfPaymentID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.TermOfPaymentID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader TermOfPaymentID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl.TermOfPaymentID, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader TransactionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.TransactionTypeID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader VendorID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl.VendorID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Loader VendorID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl.VendorID, operator, value);
        return this;
    }
    
    @Override
    public EFI_VoucherDtl load() throws Throwable {
        // A null table means nothing matched. Otherwise the entity is bound to row 0, and that
        // row's OID is read by the system OID column key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_VoucherDtl.EFI_VoucherDtl);
        if (rst == null) {
            return null;
        }
        return new EFI_VoucherDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_VoucherDtl loadNotNull() throws Throwable {
        // Reuses load and hands the no-row case, together with the entity class, to
        // throwTableEntityNotNullError.
        EFI_VoucherDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_VoucherDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_VoucherDtl> loadList() throws Throwable {
        // orderBys, which orderBy fills, is passed along so the loaded rows follow the order set
        // on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_VoucherDtl.EFI_VoucherDtl);
        // A null table and an empty table are both treated as zero rows. The method then returns
        // null rather than an empty list, which loadFirst and loadListNotNull check for.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_VoucherDtl> resultList = new ArrayList<EFI_VoucherDtl>(length);
        // The OID column index is looked up once, before the loop, so each row reads its OID by
        // position instead of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable, each with its own row index. For example, four
            // matching rows give entities bound to rows 0 through 3.
            EFI_VoucherDtl tmp = new EFI_VoucherDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_VoucherDtl> loadListNotNull() throws Throwable {
        // A null result from loadList, meaning no rows, is handed with the entity class to
        // throwTableEntityListNotNullError.
        List<EFI_VoucherDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_VoucherDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the full loadList and keeps element 0, so which row comes first depends on orderBys. It
     * returns null when nothing matches, and all later rows are discarded.
     */
    public EFI_VoucherDtl loadFirst() throws Throwable {
        List<EFI_VoucherDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EFI_VoucherDtl loadFirstNotNull() throws Throwable {
        // Takes element 0 of loadListNotNull's result. If two rows match, only the first in the
        // loaded order is returned.
        List<EFI_VoucherDtl> result = loadListNotNull();
        return result.get(0);
    }
    
    public EFI_VoucherDtl_Loader orderBy(String fieldKey) {
        // Converts the field key to a column name through EFI_VoucherDtl.key2ColumnNames before
        // building the OrderByExpression. A key not in that map yields null, and that null is
        // passed into the expression.
        super.orderBy(new OrderByExpression(EFI_VoucherDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EFI_VoucherDtl_Loader desc() {
        // desc and asc call the inherited versions and return this, typed as this loader. Chaining
        // then keeps the EFI_VoucherDtl-specific methods available, e.g.
        // orderBy(key).desc().loadFirst().
        super.desc();
        return this;
    }
    
    @Override
    public EFI_VoucherDtl_Loader asc() {
        super.asc();
        return this;
    }
}
