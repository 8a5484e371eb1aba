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
 * EPS_ProjectBudgetDocumentDtl(EPS_ProjectBudgetDocumentDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectBudgetDocumentDtl_Loader extends AbstractTableLoader<EPS_ProjectBudgetDocumentDtl_Loader> {

    /**
     * Binds the loader to the given context and to the EPS_ProjectBudgetDocumentDtl table key. The
     * constructor is protected, so code outside this package that does not subclass the loader
     * cannot create one directly.
     */
    protected EPS_ProjectBudgetDocumentDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ProjectBudgetDocumentDtl.EPS_ProjectBudgetDocumentDtl);
    }
    
    /**
     * Passes BudgetType and its value to addMetaColumnValue and returns this same loader, so
     * conditions can be chained before a load call, for example
     * BudgetType(1).ValueType(2).loadList().
     */
    public EPS_ProjectBudgetDocumentDtl_Loader BudgetType(int value) throws Throwable {
        addMetaColumnValue(EPS_ProjectBudgetDocumentDtl.BudgetType, value);
        return this;
    }
    
    /**
     * Same column as the overload above, but the operator string goes unchanged to
     * addMetaColumnValueObjectOperator together with the value.
     */
    public EPS_ProjectBudgetDocumentDtl_Loader BudgetType(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_ProjectBudgetDocumentDtl.BudgetType, operator, value);
        return this;
    }
    
    public EPS_ProjectBudgetDocumentDtl_Loader BudgetYear(int value) throws Throwable {
        addMetaColumnValue(EPS_ProjectBudgetDocumentDtl.BudgetYear, value);
        return this;
    }
    
    public EPS_ProjectBudgetDocumentDtl_Loader ValueType(int value) throws Throwable {
        addMetaColumnValue(EPS_ProjectBudgetDocumentDtl.ValueType, value);
        return this;
    }
    
    /**
     * Unlike the int filters above, WBSElement takes a boxed Long.
     */
    public EPS_ProjectBudgetDocumentDtl_Loader WBSElement(Long value) throws Throwable {
        addMetaColumnValue(EPS_ProjectBudgetDocumentDtl.WBSElement, value);
        return this;
    }
    
    @Override
    public EPS_ProjectBudgetDocumentDtl load() throws Throwable {
        // Looks up matching data for this loader's conditions; a null table means nothing matched,
        // and then load returns null instead of throwing.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ProjectBudgetDocumentDtl.EPS_ProjectBudgetDocumentDtl);
        if (rst == null) {
            return null;
        }
        // The key is read from row 0 through the OID system column, and the entity wraps row 0
        // only, so if several rows match, the rest are ignored.
        return new EPS_ProjectBudgetDocumentDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_ProjectBudgetDocumentDtl loadNotNull() throws Throwable {
        // Delegates to load, so a found row gives the same entity; throwTableEntityNotNullError is
        // called only when load returned null.
        EPS_ProjectBudgetDocumentDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_ProjectBudgetDocumentDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_ProjectBudgetDocumentDtl> loadList() throws Throwable {
        // orderBys, inherited from the base loader, is passed along and decides the order of the
        // rows, and so of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ProjectBudgetDocumentDtl.EPS_ProjectBudgetDocumentDtl);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and a table with zero rows give null here, not an empty list; use
        // loadListNotNull where a missing result must fail.
        if (length == 0) {
            return null;
        }
        List<EPS_ProjectBudgetDocumentDtl> resultList = new ArrayList<EPS_ProjectBudgetDocumentDtl>(length);
        // The OID column index is resolved once and reused for every row, instead of being looked
        // up by key on each pass.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity in the list shares the same DataTable rst and differs only by its row
            // index, so entity n reads row n.
            EPS_ProjectBudgetDocumentDtl tmp = new EPS_ProjectBudgetDocumentDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_ProjectBudgetDocumentDtl> loadListNotNull() throws Throwable {
        List<EPS_ProjectBudgetDocumentDtl> result = loadList();
        // loadList returns null both for no table and for zero rows, so both cases reach the error
        // call here.
        if (result == null) {
            throwTableEntityListNotNullError(EPS_ProjectBudgetDocumentDtl.class);
        }
        return result;
    }
    
}
