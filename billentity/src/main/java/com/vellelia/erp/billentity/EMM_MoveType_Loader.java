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
 * EMM_MoveType(EMM_MoveType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MoveType_Loader extends AbstractTableLoader<EMM_MoveType_Loader> {

    /**
     * The constructor is protected and passes the EMM_MoveType table key, so every query of this
     * loader reads that table.
     */
    protected EMM_MoveType_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MoveType.EMM_MoveType);
    }
    
    /**
     * This adds a Code condition through addMetaColumnValue and returns this loader for chaining.
     * The other filter methods follow the same pattern with their own column and type.
     */
    public EMM_MoveType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_MoveType.Code, value);
        return this;
    }
    
    /**
     * IsReversalMoveType is filtered as an int, not a boolean.
     */
    public EMM_MoveType_Loader IsReversalMoveType(int value) throws Throwable {
        addMetaColumnValue(EMM_MoveType.IsReversalMoveType, value);
        return this;
    }
    
    public EMM_MoveType_Loader MoveTypeInnerCode(String value) throws Throwable {
        addMetaColumnValue(EMM_MoveType.MoveTypeInnerCode, value);
        return this;
    }
    
    /**
     * This filters on the column named by EMM_MoveType.OID. Row lookup in load still reads the OID
     * through the system key.
     */
    public EMM_MoveType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MoveType.OID, value);
        return this;
    }
    
    public EMM_MoveType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_MoveType.SOID, value);
        return this;
    }
    
    /**
     * A null table here means no row matched the gathered conditions.
     */
    @Override
    public EMM_MoveType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MoveType.EMM_MoveType);
        if (rst == null) {
            return null;
        }
        // Only row 0 of the result is wrapped, with its OID read by system key. Any later rows are
        // ignored.
        return new EMM_MoveType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A missing row goes to throwTableEntityNotNullError instead of coming back as null.
     */
    @Override
    public EMM_MoveType loadNotNull() throws Throwable {
        EMM_MoveType result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MoveType.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_MoveType> loadList() throws Throwable {
        // The row order follows orderBys. Zero rows, like a null table, end in a null return
        // rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MoveType.EMM_MoveType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MoveType> resultList = new ArrayList<EMM_MoveType>(length);
        // The OID column index is found once before the loop, so each row is read by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity points into the shared rst at its own row index.
            EMM_MoveType tmp = new EMM_MoveType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_MoveType> loadListNotNull() throws Throwable {
        List<EMM_MoveType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MoveType.class);
        }
        return result;
    }
    
    /**
     * This runs the full list query and returns element 0, so when orderBys is set it gives the
     * first row in that order. With no rows it returns null, because loadList does.
     */
    public EMM_MoveType loadFirst() throws Throwable {
        List<EMM_MoveType> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
