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
 * EMM_BatchOutboundSequence(EMM_BatchOutboundSequence)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_BatchOutboundSequence_Loader extends AbstractTableLoader<EMM_BatchOutboundSequence_Loader> {

    /**
     * Protected, so a loader is obtained through EMM_BatchOutboundSequence.loader. It hands the
     * table key to the base loader.
     */
    protected EMM_BatchOutboundSequence_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_BatchOutboundSequence.EMM_BatchOutboundSequence);
    }
    
    @Override
    public EMM_BatchOutboundSequence load() throws Throwable {
        // EntityContext receives this loader, and with it the conditions set on it.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_BatchOutboundSequence.EMM_BatchOutboundSequence);
        // If the lookup finds nothing, load returns null instead of throwing.
        if (rst == null) {
            return null;
        }
        // Only the first row becomes an entity; its OID is read by the system OID key.
        return new EMM_BatchOutboundSequence(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_BatchOutboundSequence loadNotNull() throws Throwable {
        // Calls load, then passes any null result to throwTableEntityNotNullError.
        EMM_BatchOutboundSequence result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_BatchOutboundSequence.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_BatchOutboundSequence> loadList() throws Throwable {
        // Also hands over orderBys from the base loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_BatchOutboundSequence.EMM_BatchOutboundSequence);
        // A missing table gives length 0, just as an empty one does.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // When no rows are found, the result is null rather than an empty list.
            return null;
        }
        List<EMM_BatchOutboundSequence> resultList = new ArrayList<EMM_BatchOutboundSequence>(length);
        // The OID column index is computed before the loop, so each row is read by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities in the list wrap the same rst, each at its own rowIndex.
            EMM_BatchOutboundSequence tmp = new EMM_BatchOutboundSequence(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_BatchOutboundSequence> loadListNotNull() throws Throwable {
        // Null from loadList means no rows; that case goes to throwTableEntityListNotNullError.
        List<EMM_BatchOutboundSequence> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_BatchOutboundSequence.class);
        }
        return result;
    }
    
}
