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
 * EMM_FollowMovementTypes(EMM_FollowMovementTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_FollowMovementTypes_Loader extends AbstractTableLoader<EMM_FollowMovementTypes_Loader> {

    /**
     * Passes the context and the EMM_FollowMovementTypes table key to the superclass, which keeps
     * them for every later query built by this loader.
     */
    protected EMM_FollowMovementTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_FollowMovementTypes.EMM_FollowMovementTypes);
    }
    
    /**
     * Records an FCode condition with the superclass through addMetaColumnValue and returns the
     * same loader, so conditions can be chained, for example FCode(a).SOID(b).load().
     */
    public EMM_FollowMovementTypes_Loader FCode(String value) throws Throwable {
        addMetaColumnValue(EMM_FollowMovementTypes.FCode, value);
        return this;
    }
    
    /**
     * Same chaining pattern, adding a FollowMoveTypeID condition to those already gathered.
     */
    public EMM_FollowMovementTypes_Loader FollowMoveTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_FollowMovementTypes.FollowMoveTypeID, value);
        return this;
    }
    
    public EMM_FollowMovementTypes_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_FollowMovementTypes.SOID, value);
        return this;
    }
    
    @Override
    public EMM_FollowMovementTypes load() throws Throwable {
        // Runs the lookup for all conditions gathered so far; a null result means nothing matched
        // and is passed straight back as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_FollowMovementTypes.EMM_FollowMovementTypes);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system key, so if several rows match,
        // the others are not returned by this method.
        return new EMM_FollowMovementTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_FollowMovementTypes loadNotNull() throws Throwable {
        EMM_FollowMovementTypes result = load();
        if (result == null) {
            // Reached only when load found nothing; the superclass helper reports the failure for
            // this entity class instead of handing back null.
            throwTableEntityNotNullError(EMM_FollowMovementTypes.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_FollowMovementTypes> loadList() throws Throwable {
        // Unlike load, the list query also passes the superclass's orderBys, so row order follows
        // any sort set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_FollowMovementTypes.EMM_FollowMovementTypes);
        int length = rst == null ? 0 : rst.size();
        // A missing table and a zero-row table both return null rather than an empty list, so
        // callers must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EMM_FollowMovementTypes> resultList = new ArrayList<EMM_FollowMovementTypes>(length);
        // The OID column index is resolved once before the loop, so each row is read by index
        // instead of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only in row index; three matching
            // rows yield entities bound to rows 0, 1 and 2.
            EMM_FollowMovementTypes tmp = new EMM_FollowMovementTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_FollowMovementTypes> loadListNotNull() throws Throwable {
        List<EMM_FollowMovementTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_FollowMovementTypes.class);
        }
        return result;
    }
    
}
