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
 * EQM_NotificationType(EQM_NotificationType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_NotificationType_Loader extends AbstractTableLoader<EQM_NotificationType_Loader> {

    protected EQM_NotificationType_Loader(RichDocumentContext context) throws Throwable {
        // Binds the loader to the EQM_NotificationType table. Callers create it through
        // EQM_NotificationType.loader(context).
        super(context, EQM_NotificationType.EQM_NotificationType);
    }
    
    public EQM_NotificationType_Loader OID(Long value) throws Throwable {
        // Records an OID condition and returns this loader for chaining. This is the
        // condition-based alternative to the entity's static load by primary value.
        addMetaColumnValue(EQM_NotificationType.OID, value);
        return this;
    }
    
    @Override
    public EQM_NotificationType load() throws Throwable {
        // A null table is reported as a null result. Otherwise the entity wraps row 0 and gets its
        // OID from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_NotificationType.EQM_NotificationType);
        if (rst == null) {
            return null;
        }
        return new EQM_NotificationType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_NotificationType loadNotNull() throws Throwable {
        // Converts the null from load into the not-found error for EQM_NotificationType.
        EQM_NotificationType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_NotificationType.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_NotificationType> loadList() throws Throwable {
        // Applies orderBys for row order. Both a null result and zero rows return null, not an
        // empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_NotificationType.EQM_NotificationType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_NotificationType> resultList = new ArrayList<EQM_NotificationType>(length);
        // The OID column index is found once outside the loop. Each of the length rows becomes an
        // entity that shares the same DataTable at its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_NotificationType tmp = new EQM_NotificationType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_NotificationType> loadListNotNull() throws Throwable {
        // Raises the list not-found error whenever loadList returns null.
        List<EQM_NotificationType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_NotificationType.class);
        }
        return result;
    }
    
}
