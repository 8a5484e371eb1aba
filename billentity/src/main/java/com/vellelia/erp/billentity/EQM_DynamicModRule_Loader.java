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
 * EQM_DynamicModRule(EQM_DynamicModRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_DynamicModRule_Loader extends AbstractTableLoader<EQM_DynamicModRule_Loader> {

    /**
     * Ties this loader to the EQM_DynamicModRule table key.
     */
    protected EQM_DynamicModRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_DynamicModRule.EQM_DynamicModRule);
    }
    
    /**
     * Adds a condition on the OID column and returns this loader, so loader(ctx).OID(id).load()
     * selects one rule.
     */
    public EQM_DynamicModRule_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_DynamicModRule.OID, value);
        return this;
    }
    
    @Override
    public EQM_DynamicModRule load() throws Throwable {
        // Runs the query with the accumulated conditions; a null result means not found.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_DynamicModRule.EQM_DynamicModRule);
        if (rst == null) {
            return null;
        }
        // Row 0 is used and its system OID becomes the entity's oid.
        return new EQM_DynamicModRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_DynamicModRule loadNotNull() throws Throwable {
        // Delegates to load and reports a null result through throwTableEntityNotNullError.
        EQM_DynamicModRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_DynamicModRule.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_DynamicModRule> loadList() throws Throwable {
        // orderBys is passed with the conditions; this loader adds no sort methods of its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_DynamicModRule.EQM_DynamicModRule);
        int length = rst == null ? 0 : rst.size();
        // A null table or zero rows both give null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EQM_DynamicModRule> resultList = new ArrayList<EQM_DynamicModRule>(length);
        // The OID column index is resolved once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share the query's DataTable and differ by row index and oid.
            EQM_DynamicModRule tmp = new EQM_DynamicModRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_DynamicModRule> loadListNotNull() throws Throwable {
        // Turns a null list into a call to throwTableEntityListNotNullError.
        List<EQM_DynamicModRule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_DynamicModRule.class);
        }
        return result;
    }
    
}
