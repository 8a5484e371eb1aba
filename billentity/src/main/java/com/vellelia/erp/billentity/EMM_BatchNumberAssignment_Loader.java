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
 * EMM_BatchNumberAssignment(EMM_BatchNumberAssignment)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_BatchNumberAssignment_Loader extends AbstractTableLoader<EMM_BatchNumberAssignment_Loader> {

    /**
     * Protected constructor, so a loader comes from EMM_BatchNumberAssignment.loader. It passes
     * the table key to the base class.
     */
    protected EMM_BatchNumberAssignment_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_BatchNumberAssignment.EMM_BatchNumberAssignment);
    }
    
    @Override
    public EMM_BatchNumberAssignment load() throws Throwable {
        // Looks up data for this table using the conditions carried by this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_BatchNumberAssignment.EMM_BatchNumberAssignment);
        // A null from the lookup is passed on as null.
        if (rst == null) {
            return null;
        }
        // Wraps row 0. If the lookup returned several rows, the rest are ignored here; loadList is
        // the way to get them all.
        return new EMM_BatchNumberAssignment(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_BatchNumberAssignment loadNotNull() throws Throwable {
        // Same as load, except that a null result is sent to throwTableEntityNotNullError.
        EMM_BatchNumberAssignment result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_BatchNumberAssignment.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_BatchNumberAssignment> loadList() throws Throwable {
        // The inherited orderBys is passed along with the loader's conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_BatchNumberAssignment.EMM_BatchNumberAssignment);
        // Treats a null table the same as an empty one.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // An empty result comes back as null rather than an empty list.
            return null;
        }
        List<EMM_BatchNumberAssignment> resultList = new ArrayList<EMM_BatchNumberAssignment>(length);
        // Found once by key, so the loop reads OIDs by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity refers to the same DataTable and differs only in rowIndex.
            EMM_BatchNumberAssignment tmp = new EMM_BatchNumberAssignment(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_BatchNumberAssignment> loadListNotNull() throws Throwable {
        // Relies on loadList returning null when there are no rows.
        List<EMM_BatchNumberAssignment> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_BatchNumberAssignment.class);
        }
        return result;
    }
    
}
