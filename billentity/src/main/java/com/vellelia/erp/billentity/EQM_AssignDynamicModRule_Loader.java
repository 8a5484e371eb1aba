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
 * EQM_AssignDynamicModRule(EQM_AssignDynamicModRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_AssignDynamicModRule_Loader extends AbstractTableLoader<EQM_AssignDynamicModRule_Loader> {

    /**
     * The table key passed here fixes which table this loader's conditions apply to.
     */
    protected EQM_AssignDynamicModRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_AssignDynamicModRule.EQM_AssignDynamicModRule);
    }
    
    /**
     * Adds a condition on the rule column and returns this loader so that setters can be chained.
     * Conditions live on the loader until load or loadList hands it to EntityContext.
     */
    public EQM_AssignDynamicModRule_Loader DynamicModificationRuleID(Long value) throws Throwable {
        addMetaColumnValue(EQM_AssignDynamicModRule.DynamicModificationRuleID, value);
        return this;
    }
    
    /**
     * Adds a condition on SampleProcedureID in the same chained way.
     */
    public EQM_AssignDynamicModRule_Loader SampleProcedureID(Long value) throws Throwable {
        addMetaColumnValue(EQM_AssignDynamicModRule.SampleProcedureID, value);
        return this;
    }
    
    @Override
    public EQM_AssignDynamicModRule load() throws Throwable {
        // Single-row query built from the conditions on this loader; a null result makes load
        // return null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_AssignDynamicModRule.EQM_AssignDynamicModRule);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0, taking its OID by the system OID key.
        return new EQM_AssignDynamicModRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_AssignDynamicModRule loadNotNull() throws Throwable {
        // Same as load, except that a null result triggers a call to throwTableEntityNotNullError
        // with this class.
        EQM_AssignDynamicModRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_AssignDynamicModRule.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_AssignDynamicModRule> loadList() throws Throwable {
        // orderBys is inherited from the loader base and controls the order of the returned rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_AssignDynamicModRule.EQM_AssignDynamicModRule);
        // Treats a null table as zero rows. With zero rows, the method returns null, so callers
        // must check for null rather than for an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_AssignDynamicModRule> resultList = new ArrayList<EQM_AssignDynamicModRule>(length);
        // The OID column index is looked up once, so each pass through the loop reads the OID by
        // position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // The entities share one DataTable, and each wraps the row at its own rowIndex.
            EQM_AssignDynamicModRule tmp = new EQM_AssignDynamicModRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_AssignDynamicModRule> loadListNotNull() throws Throwable {
        // A null from loadList goes to throwTableEntityListNotNullError along with the entity
        // class.
        List<EQM_AssignDynamicModRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_AssignDynamicModRule.class);
        }
        return result;
    }
    
}
