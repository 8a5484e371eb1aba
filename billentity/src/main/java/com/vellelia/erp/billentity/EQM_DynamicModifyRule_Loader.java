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
 * EQM_DynamicModifyRule(EQM_DynamicModifyRule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_DynamicModifyRule_Loader extends AbstractTableLoader<EQM_DynamicModifyRule_Loader> {

    /**
     * Ties this loader to the EQM_DynamicModifyRule table key.
     */
    protected EQM_DynamicModifyRule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_DynamicModifyRule.EQM_DynamicModifyRule);
    }
    
    /**
     * Adds an OID condition and returns this loader for chaining before a load call.
     */
    public EQM_DynamicModifyRule_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_DynamicModifyRule.OID, value);
        return this;
    }
    
    @Override
    public EQM_DynamicModifyRule load() throws Throwable {
        // A null result is the only not-found case checked; otherwise row 0 is used.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_DynamicModifyRule.EQM_DynamicModifyRule);
        if (rst == null) {
            return null;
        }
        // The entity's oid is taken from row 0's system OID column.
        return new EQM_DynamicModifyRule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_DynamicModifyRule loadNotNull() throws Throwable {
        // Calls load and passes a null result to throwTableEntityNotNullError with the class.
        EQM_DynamicModifyRule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_DynamicModifyRule.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_DynamicModifyRule> loadList() throws Throwable {
        // Runs the conditions together with any orderBys held by the base loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_DynamicModifyRule.EQM_DynamicModifyRule);
        int length = rst == null ? 0 : rst.size();
        // Null or zero rows both return null instead of an empty list.
        if (length == 0) {
            return null;
        }
        List<EQM_DynamicModifyRule> resultList = new ArrayList<EQM_DynamicModifyRule>(length);
        // The OID column index is looked up once, then reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points at its own row of the shared DataTable, keeping query order.
            EQM_DynamicModifyRule tmp = new EQM_DynamicModifyRule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_DynamicModifyRule> loadListNotNull() throws Throwable {
        List<EQM_DynamicModifyRule> result = loadList();
        // A null list is reported through throwTableEntityListNotNullError.
        if (result == null) {
            throwTableEntityListNotNullError(EQM_DynamicModifyRule.class);
        }
        return result;
    }
    
}
