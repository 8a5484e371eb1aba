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
 * EFI_VoucherHead(EFI_VoucherHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherHead_Loader extends AbstractTableLoader<EFI_VoucherHead_Loader> {

    /**
     * Binds this loader to the EFI_VoucherHead table key. load and loadList pass that same key to
     * EntityContext when the query runs.
     */
    protected EFI_VoucherHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_VoucherHead.EFI_VoucherHead);
    }
    
    /**
     * Each one-argument filter method records a condition on one column through addMetaColumnValue
     * and returns this, so calls can chain. For example, CompanyCodeID(id).FiscalPeriod(3).load()
     * adds two conditions before the single query runs.
     */
    public EFI_VoucherHead_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.CompanyCodeID, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader CrossCpyCodeDocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.CrossCpyCodeDocumentNumber, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.DocumentNumber, value);
        return this;
    }
    
    /**
     * The int parameter is a primitive, so this filter cannot be given null. A value of 0 is
     * recorded like any other value.
     */
    public EFI_VoucherHead_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.FiscalPeriod, value);
        return this;
    }
    
    /**
     * The operator overloads hand the operator string unchanged to
     * addMetaColumnValueObjectOperator. Nothing in this class checks which operators are accepted.
     */
    public EFI_VoucherHead_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherHead.FiscalPeriod, operator, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.FiscalYear, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Works like the FiscalPeriod operator overload, but on the FiscalYearPeriod column.
     */
    public EFI_VoucherHead_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherHead.FiscalYearPeriod, operator, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader IsLedgerGroupVoucher(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.IsLedgerGroupVoucher, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader LedgerID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.LedgerID, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.OID, value);
        return this;
    }
    
    /**
     * Lets a caller compare OID with an operator instead of matching one value. Only FiscalPeriod,
     * FiscalYearPeriod, OID, PrintVoucherTypeID and Status have such overloads here.
     */
    public EFI_VoucherHead_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherHead.OID, operator, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader PrintVoucherTypeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.PrintVoucherTypeID, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader PrintVoucherTypeID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherHead.PrintVoucherTypeID, operator, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader ReversalDocumentID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.ReversalDocumentID, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader ReversalDocumentSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.ReversalDocumentSOID, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.SOID, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader Status(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.Status, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader Status(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherHead.Status, operator, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader TotalNumber(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.TotalNumber, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader TypeNumber(int value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.TypeNumber, value);
        return this;
    }
    
    public EFI_VoucherHead_Loader VoucherTypeID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherHead.VoucherTypeID, value);
        return this;
    }
    
    /**
     * Runs the single-row query and wraps row 0 of the returned table. It reads the OID by the
     * system key column SystemField.OID_SYS_KEY. The four-argument entity constructor is used, so
     * no bill entity is attached to the result.
     */
    @Override
    public EFI_VoucherHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_VoucherHead.EFI_VoucherHead);
        // A null table from findTableEntityData means no match, and the caller gets null instead
        // of an error.
        if (rst == null) {
            return null;
        }
        return new EFI_VoucherHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same query as load, but a missing row becomes an error raised by
     * throwTableEntityNotNullError, named with the entity class.
     */
    @Override
    public EFI_VoucherHead loadNotNull() throws Throwable {
        EFI_VoucherHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_VoucherHead.class);
        }
        return result;
    }
    
    /**
     * Unlike load, this query also passes orderBys, so the row order follows any orderBy, asc or
     * desc calls made earlier. Every returned entity shares the one DataTable rst and points at
     * its own row index.
     */
    @Override
    public List<EFI_VoucherHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_VoucherHead.EFI_VoucherHead);
        // A null table and an empty table both end up as length 0. In either case the method
        // returns null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_VoucherHead> resultList = new ArrayList<EFI_VoucherHead>(length);
        // The OID column index is looked up once, outside the loop, and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_VoucherHead tmp = new EFI_VoucherHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_VoucherHead> loadListNotNull() throws Throwable {
        List<EFI_VoucherHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_VoucherHead.class);
        }
        return result;
    }
    
    /**
     * Fetches the whole ordered list and keeps only element 0. With
     * orderBy("DocumentNumber").desc() set first, it returns the row with the highest document
     * number.
     */
    public EFI_VoucherHead loadFirst() throws Throwable {
        List<EFI_VoucherHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * loadListNotNull raises an error when nothing matches, so get(0) always has an element to
     * read.
     */
    public EFI_VoucherHead loadFirstNotNull() throws Throwable {
        List<EFI_VoucherHead> result = loadListNotNull();
        return result.get(0);
    }
    
    /**
     * Turns a field key into a column name through EFI_VoucherHead.key2ColumnNames before building
     * the sort expression. A key missing from that map gives a null column name.
     */
    public EFI_VoucherHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EFI_VoucherHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return the concrete loader type. That keeps chains such as
     * orderBy("DocumentNumber").desc().loadList() typed as this class.
     */
    @Override
    public EFI_VoucherHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EFI_VoucherHead_Loader asc() {
        super.asc();
        return this;
    }
}
