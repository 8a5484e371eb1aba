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
 * EDM_PickingMoveType(EDM_PickingMoveType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDM_PickingMoveType_Loader extends AbstractTableLoader<EDM_PickingMoveType_Loader> {

    /**
     * Builds a query on EDM_PickingMoveType: MoveTypeID adds a column condition that EntityContext
     * receives with the loader. load returns the first matching row as an entity, loadList returns
     * all of them, and the NotNull variants call base error helpers instead of returning null.
     * Conditions set after a load call do not affect that call's result.
     */
    protected EDM_PickingMoveType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDM_PickingMoveType.EDM_PickingMoveType);
    }
    
    /**
     * Records the move type condition and returns this, so the load call can follow in the same
     * chain.
     */
    public EDM_PickingMoveType_Loader MoveTypeID(Long value) throws Throwable {
        addMetaColumnValue(EDM_PickingMoveType.MoveTypeID, value);
        return this;
    }
    
    /**
     * Returns null when no data comes back. Otherwise it wraps row 0, taking its oid from the
     * system OID column, and extra rows are ignored.
     */
    @Override
    public EDM_PickingMoveType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EDM_PickingMoveType.EDM_PickingMoveType);
        if (rst == null) {
            return null;
        }
        return new EDM_PickingMoveType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and calls the not-null error helper on a null result.
     */
    @Override
    public EDM_PickingMoveType loadNotNull() throws Throwable {
        EDM_PickingMoveType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDM_PickingMoveType.class);
        }
        return result;
    }
    
    /**
     * Yields null rather than an empty list when nothing matches. Each row becomes an entity over
     * the same DataTable at its own row index.
     */
    @Override
    public List<EDM_PickingMoveType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDM_PickingMoveType.EDM_PickingMoveType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDM_PickingMoveType> resultList = new ArrayList<EDM_PickingMoveType>(length);
        // The OID column index is found once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EDM_PickingMoveType tmp = new EDM_PickingMoveType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and calls the list error helper on a null result.
     */
    @Override
    public List<EDM_PickingMoveType> loadListNotNull() throws Throwable {
        List<EDM_PickingMoveType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDM_PickingMoveType.class);
        }
        return result;
    }
    
}
