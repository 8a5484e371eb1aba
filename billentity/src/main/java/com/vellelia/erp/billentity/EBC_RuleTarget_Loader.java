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
 * EBC_RuleTarget(EBC_RuleTarget)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_RuleTarget_Loader extends AbstractTableLoader<EBC_RuleTarget_Loader> {

    /**
     * Ties this loader to the EBC_RuleTarget table key, which load and loadList pass again to
     * EntityContext when they query.
     */
    protected EBC_RuleTarget_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_RuleTarget.EBC_RuleTarget);
    }
    
    /**
     * Passes DynDebitValueIDItemKey and the given value to addMetaColumnValue as a filter
     * condition, then returns this loader so conditions can be chained, for example
     * loader(context).SOID(id).DynDebitValueIDItemKey(key).loadList().
     */
    public EBC_RuleTarget_Loader DynDebitValueIDItemKey(String value) throws Throwable {
        addMetaColumnValue(EBC_RuleTarget.DynDebitValueIDItemKey, value);
        return this;
    }
    
    /**
     * Adds the SOID column as a filter condition in the same chained style as
     * DynDebitValueIDItemKey.
     */
    public EBC_RuleTarget_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_RuleTarget.SOID, value);
        return this;
    }
    
    @Override
    public EBC_RuleTarget load() throws Throwable {
        // Only row 0 of the table returned here becomes the entity, with its OID read by the
        // OID_SYS_KEY column key; a null table yields null, not an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_RuleTarget.EBC_RuleTarget);
        if (rst == null) {
            return null;
        }
        return new EBC_RuleTarget(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_RuleTarget loadNotNull() throws Throwable {
        // Delegates to load and hands the entity class to throwTableEntityNotNullError when load
        // gives null.
        EBC_RuleTarget result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_RuleTarget.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_RuleTarget> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_RuleTarget.EBC_RuleTarget);
        // A null table and a table with zero rows both lead to a null return, not an empty list,
        // so callers must test for null or call loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_RuleTarget> resultList = new ArrayList<EBC_RuleTarget>(length);
        // The OID column index is resolved once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only by row index: three matching
            // rows give entities at rowIndex 0, 1 and 2.
            EBC_RuleTarget tmp = new EBC_RuleTarget(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_RuleTarget> loadListNotNull() throws Throwable {
        // Wraps loadList and calls throwTableEntityListNotNullError with the entity class when no
        // rows matched.
        List<EBC_RuleTarget> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_RuleTarget.class);
        }
        return result;
    }
    
}
