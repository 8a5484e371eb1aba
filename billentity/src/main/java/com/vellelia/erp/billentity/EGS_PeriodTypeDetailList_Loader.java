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
 * EGS_PeriodTypeDetailList(EGS_PeriodTypeDetailList)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_PeriodTypeDetailList_Loader extends AbstractTableLoader<EGS_PeriodTypeDetailList_Loader> {

    /**
     * Binds the loader to the EGS_PeriodTypeDetailList table; because the constructor is
     * protected, callers use EGS_PeriodTypeDetailList.loader.
     */
    protected EGS_PeriodTypeDetailList_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_PeriodTypeDetailList.EGS_PeriodTypeDetailList);
    }
    
    /**
     * The one-argument form adds a plain column value through addMetaColumnValue, with no operator
     * given.
     */
    public EGS_PeriodTypeDetailList_Loader EndDate(Long value) throws Throwable {
        addMetaColumnValue(EGS_PeriodTypeDetailList.EndDate, value);
        return this;
    }
    
    /**
     * The two-argument form passes the operator string unchanged, together with the column and
     * value, to the inherited addMetaColumnValueObjectOperator; which operators are accepted is
     * decided there.
     */
    public EGS_PeriodTypeDetailList_Loader EndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_PeriodTypeDetailList.EndDate, operator, value);
        return this;
    }
    
    /**
     * FiscalPeriod takes an int and, like EndDate, has both a plain form and an operator form.
     */
    public EGS_PeriodTypeDetailList_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EGS_PeriodTypeDetailList.FiscalPeriod, value);
        return this;
    }
    
    public EGS_PeriodTypeDetailList_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_PeriodTypeDetailList.FiscalPeriod, operator, value);
        return this;
    }
    
    /**
     * FiscalYear has only the plain form; a comparison on the year alone has no overload here.
     */
    public EGS_PeriodTypeDetailList_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EGS_PeriodTypeDetailList.FiscalYear, value);
        return this;
    }
    
    /**
     * FiscalYearPeriod also has a plain form and an operator form, both taking an int.
     */
    public EGS_PeriodTypeDetailList_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EGS_PeriodTypeDetailList.FiscalYearPeriod, value);
        return this;
    }
    
    public EGS_PeriodTypeDetailList_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_PeriodTypeDetailList.FiscalYearPeriod, operator, value);
        return this;
    }
    
    /**
     * PeriodTypeID has only the plain form and takes a Long.
     */
    public EGS_PeriodTypeDetailList_Loader PeriodTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_PeriodTypeDetailList.PeriodTypeID, value);
        return this;
    }
    
    public EGS_PeriodTypeDetailList_Loader StartDate(Long value) throws Throwable {
        addMetaColumnValue(EGS_PeriodTypeDetailList.StartDate, value);
        return this;
    }
    
    /**
     * Together with the EndDate operator form, this lets a caller chain a StartDate condition and
     * an EndDate condition on the same loader before calling load or loadList.
     */
    public EGS_PeriodTypeDetailList_Loader StartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_PeriodTypeDetailList.StartDate, operator, value);
        return this;
    }
    
    @Override
    public EGS_PeriodTypeDetailList load() throws Throwable {
        // Queries with every filter collected so far; a null table means no match and is returned
        // as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_PeriodTypeDetailList.EGS_PeriodTypeDetailList);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by column key; when several periods match, the
        // rest are ignored here.
        return new EGS_PeriodTypeDetailList(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_PeriodTypeDetailList loadNotNull() throws Throwable {
        // Calls the inherited not-null error helper for this class when load gives null.
        EGS_PeriodTypeDetailList result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_PeriodTypeDetailList.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_PeriodTypeDetailList> loadList() throws Throwable {
        // The query also receives the orderBys built up by orderBy, desc and asc, so any sort
        // order applies only to loadList.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_PeriodTypeDetailList.EGS_PeriodTypeDetailList);
        int length = rst == null ? 0 : rst.size();
        // A null table and an empty table both return null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EGS_PeriodTypeDetailList> resultList = new ArrayList<EGS_PeriodTypeDetailList>(length);
        // The OID column index is resolved once; each entity shares rst and stores only its row
        // index and OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_PeriodTypeDetailList tmp = new EGS_PeriodTypeDetailList(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_PeriodTypeDetailList> loadListNotNull() throws Throwable {
        List<EGS_PeriodTypeDetailList> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_PeriodTypeDetailList.class);
        }
        return result;
    }
    
    public EGS_PeriodTypeDetailList_Loader orderBy(String fieldKey) {
        // The key is translated through key2ColumnNames, a HashMap, so a key not in the map yields
        // null, which is passed into the OrderByExpression unchanged.
        super.orderBy(new OrderByExpression(EGS_PeriodTypeDetailList.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EGS_PeriodTypeDetailList_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EGS_PeriodTypeDetailList_Loader asc() {
        super.asc();
        return this;
    }
}
