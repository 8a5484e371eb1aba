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
 * EGS_MaterialQBEW(EGS_MaterialQBEW)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_MaterialQBEW_Loader extends AbstractTableLoader<EGS_MaterialQBEW_Loader> {

    /**
     * Protected, so only this package or a subclass can create a loader. The table key given to
     * the base class names the table that every criterion added below, and every load call, refers
     * to.
     */
    protected EGS_MaterialQBEW_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_MaterialQBEW.EGS_MaterialQBEW);
    }
    
    /**
     * Adds a FiscalYearPeriod criterion through the plain-value helper of the base class. It
     * returns this, so more criteria can be chained onto the same loader before load or loadList
     * runs.
     */
    public EGS_MaterialQBEW_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EGS_MaterialQBEW.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Overload that also carries an operator string. The text goes to the base class as given;
     * nothing in this method checks it.
     */
    public EGS_MaterialQBEW_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_MaterialQBEW.FiscalYearPeriod, operator, value);
        return this;
    }
    
    public EGS_MaterialQBEW_Loader GlobalValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialQBEW.GlobalValuationTypeID, value);
        return this;
    }
    
    public EGS_MaterialQBEW_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialQBEW.MaterialID, value);
        return this;
    }
    
    /**
     * Array form of the MaterialID criterion. The whole array goes to the same helper as the
     * single-value form, which decides how several ids are matched.
     */
    public EGS_MaterialQBEW_Loader MaterialID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_MaterialQBEW.MaterialID, value);
        return this;
    }
    
    public EGS_MaterialQBEW_Loader PS_WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialQBEW.PS_WBSElementID, value);
        return this;
    }
    
    public EGS_MaterialQBEW_Loader SpecialIdentity(String value) throws Throwable {
        addMetaColumnValue(EGS_MaterialQBEW.SpecialIdentity, value);
        return this;
    }
    
    public EGS_MaterialQBEW_Loader SpecialStockType(String value) throws Throwable {
        addMetaColumnValue(EGS_MaterialQBEW.SpecialStockType, value);
        return this;
    }
    
    public EGS_MaterialQBEW_Loader ValuationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialQBEW.ValuationAreaID, value);
        return this;
    }
    
    public EGS_MaterialQBEW_Loader ValuationAreaID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_MaterialQBEW.ValuationAreaID, value);
        return this;
    }
    
    public EGS_MaterialQBEW_Loader ValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialQBEW.ValuationTypeID, value);
        return this;
    }
    
    public EGS_MaterialQBEW_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialQBEW.WBSElementID, value);
        return this;
    }
    
    @Override
    public EGS_MaterialQBEW load() throws Throwable {
        // Passes this loader, with the criteria gathered so far, to EntityContext. A null table
        // means no row matched, and the method then returns null rather than raising.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_MaterialQBEW.EGS_MaterialQBEW);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read through the system key column. When several
        // rows match, the others are not returned by this method.
        return new EGS_MaterialQBEW(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_MaterialQBEW loadNotNull() throws Throwable {
        // Delegates to load. On a null result it calls the base-class helper with the entity
        // class, so the error refers to this table's entity.
        EGS_MaterialQBEW result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_MaterialQBEW.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_MaterialQBEW> loadList() throws Throwable {
        // Unlike load, this also passes the inherited orderBys, so an ordering set on the loader
        // decides the row order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_MaterialQBEW.EGS_MaterialQBEW);
        // A null table and a table with zero rows both end in a null return, not an empty list.
        // Callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_MaterialQBEW> resultList = new ArrayList<EGS_MaterialQBEW>(length);
        // The OID column position is found once by key and then reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and points at its own row. Three matching
            // rows give three entities, at rows 0, 1 and 2 of one table.
            EGS_MaterialQBEW tmp = new EGS_MaterialQBEW(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_MaterialQBEW> loadListNotNull() throws Throwable {
        // Follows the same null rule as loadList. The base-class helper is called only when
        // loadList found no rows.
        List<EGS_MaterialQBEW> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_MaterialQBEW.class);
        }
        return result;
    }
    
}
