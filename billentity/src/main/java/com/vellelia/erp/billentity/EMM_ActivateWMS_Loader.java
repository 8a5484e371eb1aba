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
 * EMM_ActivateWMS(EMM_ActivateWMS)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ActivateWMS_Loader extends AbstractTableLoader<EMM_ActivateWMS_Loader> {

    /**
     * Reached through EMM_ActivateWMS.loader(context); it passes the table key to the base loader.
     */
    protected EMM_ActivateWMS_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ActivateWMS.EMM_ActivateWMS);
    }
    
    @Override
    public EMM_ActivateWMS load() throws Throwable {
        // The loader itself is passed as the filter source, so any conditions set on it through
        // the base class apply to this lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ActivateWMS.EMM_ActivateWMS);
        // No data gives null here; use loadNotNull when a missing row should fail.
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, with its OID read by system key; any further matching rows are not
        // returned by this method.
        return new EMM_ActivateWMS(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ActivateWMS loadNotNull() throws Throwable {
        // This is load followed by an error when the result is null.
        EMM_ActivateWMS result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ActivateWMS.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ActivateWMS> loadList() throws Throwable {
        // Passes orderBys, so the row order follows the sorting set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ActivateWMS.EMM_ActivateWMS);
        // Treats a null table as having a length of 0, so both the null and the empty case reach
        // the same branch.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // The empty case yields null, not an empty list.
            return null;
        }
        List<EMM_ActivateWMS> resultList = new ArrayList<EMM_ActivateWMS>(length);
        // The OID column position is resolved once and then used for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity refers to the shared rst at its own rowIndex.
            EMM_ActivateWMS tmp = new EMM_ActivateWMS(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ActivateWMS> loadListNotNull() throws Throwable {
        List<EMM_ActivateWMS> result = loadList();
        // Raises the list error whenever loadList found no rows.
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ActivateWMS.class);
        }
        return result;
    }
    
}
