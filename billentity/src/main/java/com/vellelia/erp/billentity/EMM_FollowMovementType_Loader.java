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
 * EMM_FollowMovementType(EMM_FollowMovementType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_FollowMovementType_Loader extends AbstractTableLoader<EMM_FollowMovementType_Loader> {

    /**
     * Protected, so loaders come from EMM_FollowMovementType.loader(context).
     */
    protected EMM_FollowMovementType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_FollowMovementType.EMM_FollowMovementType);
    }
    
    /**
     * Each filter records its column and value on the loader and returns this. load and loadList
     * pass the loader to EntityContext, e.g. loader(ctx).SOID(id).FollowMoveTypeID(f).loadList().
     */
    public EMM_FollowMovementType_Loader FCode4MovementTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_FollowMovementType.FCode4MovementTypeID, value);
        return this;
    }
    
    /**
     * Recorded the same way as the other two filters.
     */
    public EMM_FollowMovementType_Loader FollowMoveTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_FollowMovementType.FollowMoveTypeID, value);
        return this;
    }
    
    /**
     * Adds SOID to the values the loader carries.
     */
    public EMM_FollowMovementType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_FollowMovementType.SOID, value);
        return this;
    }
    
    /**
     * Returns an entity for row 0 of the found table, or null if none is found. orderBys is not
     * passed.
     */
    @Override
    public EMM_FollowMovementType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_FollowMovementType.EMM_FollowMovementType);
        if (rst == null) {
            return null;
        }
        return new EMM_FollowMovementType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls throwTableEntityNotNullError when load returned null.
     */
    @Override
    public EMM_FollowMovementType loadNotNull() throws Throwable {
        EMM_FollowMovementType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_FollowMovementType.class);
        }
        return result;
    }
    
    /**
     * One entity per row, all sharing the same DataTable. Sorting follows the inherited orderBys.
     */
    @Override
    public List<EMM_FollowMovementType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_FollowMovementType.EMM_FollowMovementType);
        // No table and zero rows both lead to a null return.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_FollowMovementType> resultList = new ArrayList<EMM_FollowMovementType>(length);
        // The OID column index is looked up once. With 3 rows, rows 0, 1 and 2 each become an
        // entity with their own OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_FollowMovementType tmp = new EMM_FollowMovementType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList gave null.
     */
    @Override
    public List<EMM_FollowMovementType> loadListNotNull() throws Throwable {
        List<EMM_FollowMovementType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_FollowMovementType.class);
        }
        return result;
    }
    
}
