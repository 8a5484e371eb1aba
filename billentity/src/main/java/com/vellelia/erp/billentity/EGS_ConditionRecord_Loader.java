/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ConditionRecord(EGS_ConditionRecord)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ConditionRecord_Loader extends AbstractTableLoader<EGS_ConditionRecord_Loader> {

    /**
     * Binds the loader to the EGS_ConditionRecord table key held by the entity class. The
     * constructor is protected, so only this package and subclasses can construct it directly.
     */
    protected EGS_ConditionRecord_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ConditionRecord.EGS_ConditionRecord);
    }
    
    /**
     * Each column setter from here down passes the entity's column-key constant and the value to
     * addMetaColumnValue, then returns this. That lets several column values be chained before a
     * load call. The int parameters are boxed on the way.
     */
    public EGS_ConditionRecord_Loader Accruals(int value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.Accruals, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader BusinessBillKey(String value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.BusinessBillKey, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader ConditionExchRateInterValue(BigDecimal value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.ConditionExchRateInterValue, value);
        return this;
    }
    
    /**
     * Unlike the one-argument form, this overload forwards a caller-chosen operator string with
     * the BigDecimal through addMetaColumnValueObjectOperator. Which operator strings are accepted
     * is decided there.
     */
    public EGS_ConditionRecord_Loader ConditionExchRateInterValue(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_ConditionRecord.ConditionExchRateInterValue, operator, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader ConditionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.ConditionTypeID, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader ConditionValid(int value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.ConditionValid, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader ConditionValueCurrencyID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.ConditionValueCurrencyID, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader Counter(int value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.Counter, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader IsConditionValid(int value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.IsConditionValid, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.OID, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.POID, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader RebateAgreementBillID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.RebateAgreementBillID, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader RebateAgreementDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.RebateAgreementDtlOID, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.SOID, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader Statistical(int value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.Statistical, value);
        return this;
    }
    
    public EGS_ConditionRecord_Loader Step(int value) throws Throwable {
        addMetaColumnValue(EGS_ConditionRecord.Step, value);
        return this;
    }
    
    /**
     * Returns null rather than an entity when findTableEntityData yields no table for this
     * loader's settings.
     */
    @Override
    public EGS_ConditionRecord load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ConditionRecord.EGS_ConditionRecord);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by the system OID column key rather than by a
        // column index.
        return new EGS_ConditionRecord(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * When load yields null, the entity class is passed to throwTableEntityNotNullError; otherwise
     * the result of load is returned as is.
     */
    @Override
    public EGS_ConditionRecord loadNotNull() throws Throwable {
        EGS_ConditionRecord result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ConditionRecord.class);
        }
        return result;
    }
    
    /**
     * Each row of the result table becomes one entity that shares the same DataTable and is given
     * its own row index, so the list keeps the table's row order.
     */
    @Override
    public List<EGS_ConditionRecord> loadList() throws Throwable {
        // The inherited orderBys, collected through orderBy, are passed only on this list path;
        // load does not pass them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ConditionRecord.EGS_ConditionRecord);
        // A null table and an empty table are treated alike: both make loadList return null
        // instead of an empty list, so callers must test for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ConditionRecord> resultList = new ArrayList<EGS_ConditionRecord>(length);
        // The OID column index is looked up once before the loop, not per row. For a three-row
        // result the loop then reads rows 0, 1 and 2 at that index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ConditionRecord tmp = new EGS_ConditionRecord(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ConditionRecord> loadListNotNull() throws Throwable {
        List<EGS_ConditionRecord> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ConditionRecord.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps only element 0, so it honours any orderBy set earlier.
     * With no rows it returns null instead of failing on get(0).
     */
    public EGS_ConditionRecord loadFirst() throws Throwable {
        List<EGS_ConditionRecord> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates a field key into a column name through EGS_ConditionRecord.key2ColumnNames before
     * wrapping it in an OrderByExpression, so callers pass field keys, not column names.
     */
    public EGS_ConditionRecord_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EGS_ConditionRecord.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to narrow the return type to this loader, so a chain like
     * orderBy(...).desc() can continue with the column setters.
     */
    @Override
    public EGS_ConditionRecord_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * As with desc, delegates to the base class and returns this typed as
     * EGS_ConditionRecord_Loader so chaining can go on.
     */
    @Override
    public EGS_ConditionRecord_Loader asc() {
        super.asc();
        return this;
    }
}
