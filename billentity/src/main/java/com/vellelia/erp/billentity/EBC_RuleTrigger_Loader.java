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
 * EBC_RuleTrigger(EBC_RuleTrigger)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_RuleTrigger_Loader extends AbstractTableLoader<EBC_RuleTrigger_Loader> {

    /**
     * Ties this loader to the EBC_RuleTrigger table key used by both load and loadList.
     */
    protected EBC_RuleTrigger_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_RuleTrigger.EBC_RuleTrigger);
    }
    
    /**
     * Adds SOID as a filter condition through addMetaColumnValue and returns this loader for
     * chaining; it is the only filter method this loader offers.
     */
    public EBC_RuleTrigger_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_RuleTrigger.SOID, value);
        return this;
    }
    
    @Override
    public EBC_RuleTrigger load() throws Throwable {
        // A null table gives null; otherwise row 0 becomes the entity, with its OID read through
        // the OID_SYS_KEY column key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_RuleTrigger.EBC_RuleTrigger);
        if (rst == null) {
            return null;
        }
        return new EBC_RuleTrigger(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_RuleTrigger loadNotNull() throws Throwable {
        // Calls throwTableEntityNotNullError with EBC_RuleTrigger.class when load gives null,
        // otherwise returns the loaded entity.
        EBC_RuleTrigger result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_RuleTrigger.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_RuleTrigger> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_RuleTrigger.EBC_RuleTrigger);
        // No table and an empty table are treated alike and give null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_RuleTrigger> resultList = new ArrayList<EBC_RuleTrigger>(length);
        // The OID column's index is found once and reused for each row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share the same DataTable, each pointing at its own row: rows 0 to length -
            // 1 map one-to-one to list entries.
            EBC_RuleTrigger tmp = new EBC_RuleTrigger(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_RuleTrigger> loadListNotNull() throws Throwable {
        // Calls throwTableEntityListNotNullError with EBC_RuleTrigger.class when loadList returns
        // null.
        List<EBC_RuleTrigger> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_RuleTrigger.class);
        }
        return result;
    }
    
}
