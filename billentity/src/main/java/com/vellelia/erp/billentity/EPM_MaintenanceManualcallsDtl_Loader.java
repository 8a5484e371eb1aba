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
 * EPM_MaintenanceManualcallsDtl(EPM_MaintenanceManualcallsDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceManualcallsDtl_Loader extends AbstractTableLoader<EPM_MaintenanceManualcallsDtl_Loader> {

    /**
     * Binds the query to the EPM_MaintenanceManualcallsDtl table. It is protected, so callers
     * obtain one through EPM_MaintenanceManualcallsDtl.loader.
     */
    protected EPM_MaintenanceManualcallsDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MaintenanceManualcallsDtl.EPM_MaintenanceManualcallsDtl);
    }
    
    /**
     * Adds an SOID condition with value to the query and returns this, so conditions chain, e.g.
     * loader(ctx).SOID(s).Sequence(1).load().
     */
    public EPM_MaintenanceManualcallsDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceManualcallsDtl.SOID, value);
        return this;
    }
    
    /**
     * Adds a Sequence condition and returns this loader for further chaining.
     */
    public EPM_MaintenanceManualcallsDtl_Loader Sequence(int value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceManualcallsDtl.Sequence, value);
        return this;
    }
    
    /**
     * Runs the query through EntityContext.findTableEntityData and returns null when no table
     * comes back. Otherwise it wraps row 0, reading its OID by the system key, so when several
     * rows match only the first is returned.
     */
    @Override
    public EPM_MaintenanceManualcallsDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MaintenanceManualcallsDtl.EPM_MaintenanceManualcallsDtl);
        if (rst == null) {
            return null;
        }
        return new EPM_MaintenanceManualcallsDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is handed to throwTableEntityNotNullError together with this
     * entity class.
     */
    @Override
    public EPM_MaintenanceManualcallsDtl loadNotNull() throws Throwable {
        EPM_MaintenanceManualcallsDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_MaintenanceManualcallsDtl.class);
        }
        return result;
    }
    
    /**
     * Applies orderBys and returns null, not an empty list, when there is no table or it has zero
     * rows. The OID column index is looked up once, and every row then becomes an entity over the
     * same DataTable, so 3 rows give entities for rows 0, 1 and 2.
     */
    @Override
    public List<EPM_MaintenanceManualcallsDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MaintenanceManualcallsDtl.EPM_MaintenanceManualcallsDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_MaintenanceManualcallsDtl> resultList = new ArrayList<EPM_MaintenanceManualcallsDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_MaintenanceManualcallsDtl tmp = new EPM_MaintenanceManualcallsDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, but the null case goes to throwTableEntityListNotNullError with this
     * entity class.
     */
    @Override
    public List<EPM_MaintenanceManualcallsDtl> loadListNotNull() throws Throwable {
        List<EPM_MaintenanceManualcallsDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_MaintenanceManualcallsDtl.class);
        }
        return result;
    }
    
}
