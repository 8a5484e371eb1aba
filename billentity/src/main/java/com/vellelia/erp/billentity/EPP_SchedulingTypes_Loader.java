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
 * EPP_SchedulingTypes(EPP_SchedulingTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_SchedulingTypes_Loader extends AbstractTableLoader<EPP_SchedulingTypes_Loader> {

    /**
     * Binds the loader to the context and the EPP_SchedulingTypes table key.
     */
    protected EPP_SchedulingTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_SchedulingTypes.EPP_SchedulingTypes);
    }
    
    /**
     * Adds an int condition on Backwards and returns this, so conditions chain, e.g.
     * Backwards(b).Forwards(f).loadList().
     */
    public EPP_SchedulingTypes_Loader Backwards(int value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingTypes.Backwards, value);
        return this;
    }
    
    /**
     * Adds an int condition on ContainTime and returns this for chaining.
     */
    public EPP_SchedulingTypes_Loader ContainTime(int value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingTypes.ContainTime, value);
        return this;
    }
    
    /**
     * Adds an int condition on Forwards and returns this for chaining.
     */
    public EPP_SchedulingTypes_Loader Forwards(int value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingTypes.Forwards, value);
        return this;
    }
    
    /**
     * Returns null when the lookup returns null; otherwise builds the entity from row 0 and its
     * OID.
     */
    @Override
    public EPP_SchedulingTypes load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_SchedulingTypes.EPP_SchedulingTypes);
        if (rst == null) {
            return null;
        }
        return new EPP_SchedulingTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Sends a null from load to throwTableEntityNotNullError.
     */
    @Override
    public EPP_SchedulingTypes loadNotNull() throws Throwable {
        EPP_SchedulingTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_SchedulingTypes.class);
        }
        return result;
    }
    
    /**
     * A null or zero-row result table gives null rather than an empty list.
     */
    @Override
    public List<EPP_SchedulingTypes> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_SchedulingTypes.EPP_SchedulingTypes);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_SchedulingTypes> resultList = new ArrayList<EPP_SchedulingTypes>(length);
        // The OID column index is resolved once and reused, so each row index gets its own entity
        // over the one shared table.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_SchedulingTypes tmp = new EPP_SchedulingTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Sends a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_SchedulingTypes> loadListNotNull() throws Throwable {
        List<EPP_SchedulingTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_SchedulingTypes.class);
        }
        return result;
    }
    
}
