/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EGS_ValuationClass(EGS_ValuationClass)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ValuationClass_Loader extends AbstractTableLoader<EGS_ValuationClass_Loader> {

    /**
     * Binds the loader to this table's key. The filter methods below add column conditions, and
     * one of the load calls then runs the query.
     */
    protected EGS_ValuationClass_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ValuationClass.EGS_ValuationClass);
    }
    
    /**
     * Each filter records an equality condition on one column with the base loader and returns
     * this, so calls chain, for example loader(ctx).Code(c).SOID(id).load().
     */
    public EGS_ValuationClass_Loader AccountCategoryRefID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ValuationClass.AccountCategoryRefID, value);
        return this;
    }
    
    public EGS_ValuationClass_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EGS_ValuationClass.Code, value);
        return this;
    }
    
    /**
     * Same as Code(value), but passes a caller-chosen comparison operator through to the base
     * loader; which operator strings are accepted is decided there.
     */
    public EGS_ValuationClass_Loader Code(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_ValuationClass.Code, operator, value);
        return this;
    }
    
    public EGS_ValuationClass_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ValuationClass.SOID, value);
        return this;
    }
    
    @Override
    public EGS_ValuationClass load() throws Throwable {
        // Runs the single-row lookup with the conditions gathered so far.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ValuationClass.EGS_ValuationClass);
        // No match gives null here, whereas the static EGS_ValuationClass.load reports an error
        // instead.
        if (rst == null) {
            return null;
        }
        // Takes the OID from row 0 by its system key. If several rows match, only the first is
        // wrapped.
        return new EGS_ValuationClass(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ValuationClass loadNotNull() throws Throwable {
        // Turns a null result from load into the base class's not-null error for this class.
        EGS_ValuationClass result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ValuationClass.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ValuationClass> loadList() throws Throwable {
        // orderBys is the sort order gathered in the base loader and is applied to the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ValuationClass.EGS_ValuationClass);
        int length = rst == null ? 0 : rst.size();
        // A missing table and a table with zero rows both yield null rather than an empty list.
        // Callers must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EGS_ValuationClass> resultList = new ArrayList<EGS_ValuationClass>(length);
        // The OID column index is looked up once and reused for every row. All the entities share
        // the same table rst and differ only in their row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ValuationClass tmp = new EGS_ValuationClass(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ValuationClass> loadListNotNull() throws Throwable {
        List<EGS_ValuationClass> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ValuationClass.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps element 0. get(0) cannot fail here, because loadList
     * returns null instead of an empty list.
     */
    public EGS_ValuationClass loadFirst() throws Throwable {
        List<EGS_ValuationClass> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
