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
 * EQM_AssignDynamicModifyRule(EQM_AssignDynamicModifyRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_AssignDynamicModifyRule_Loader extends AbstractTableLoader<EQM_AssignDynamicModifyRule_Loader> {

    /**
     * Protected; reached through EQM_AssignDynamicModifyRule.loader(context), and the table key
     * selects the table that is queried.
     */
    protected EQM_AssignDynamicModifyRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_AssignDynamicModifyRule.EQM_AssignDynamicModifyRule);
    }
    
    /**
     * Registers a rule condition on this loader and returns the loader. Because EntityContext
     * receives the whole loader at query time, every condition must be set before load or loadList
     * is called.
     */
    public EQM_AssignDynamicModifyRule_Loader DynamicModificationRuleID(Long value) throws Throwable {
        addMetaColumnValue(EQM_AssignDynamicModifyRule.DynamicModificationRuleID, value);
        return this;
    }
    
    /**
     * Registers a sampling procedure condition in the same way, so it can be chained with the rule
     * condition.
     */
    public EQM_AssignDynamicModifyRule_Loader SamplingProcedureID(Long value) throws Throwable {
        addMetaColumnValue(EQM_AssignDynamicModifyRule.SamplingProcedureID, value);
        return this;
    }
    
    @Override
    public EQM_AssignDynamicModifyRule load() throws Throwable {
        // Asks EntityContext for a single-row result; a null table means nothing matched, and load
        // then returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_AssignDynamicModifyRule.EQM_AssignDynamicModifyRule);
        if (rst == null) {
            return null;
        }
        // Wraps row 0, taking its OID by the system OID key.
        return new EQM_AssignDynamicModifyRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_AssignDynamicModifyRule loadNotNull() throws Throwable {
        // Delegates to load; if load returns null, throwTableEntityNotNullError is called with
        // this entity class.
        EQM_AssignDynamicModifyRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_AssignDynamicModifyRule.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_AssignDynamicModifyRule> loadList() throws Throwable {
        // The inherited orderBys are forwarded so the result rows follow the requested ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_AssignDynamicModifyRule.EQM_AssignDynamicModifyRule);
        // A null table counts as zero rows, and so does an empty one. Both make the method return
        // null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_AssignDynamicModifyRule> resultList = new ArrayList<EQM_AssignDynamicModifyRule>(length);
        // The OID column's index is resolved a single time, before the loop over the rows.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity in the list wraps the same DataTable at a different row index.
            EQM_AssignDynamicModifyRule tmp = new EQM_AssignDynamicModifyRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_AssignDynamicModifyRule> loadListNotNull() throws Throwable {
        // A null from loadList, meaning zero rows, is passed to throwTableEntityListNotNullError.
        List<EQM_AssignDynamicModifyRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_AssignDynamicModifyRule.class);
        }
        return result;
    }
    
}
