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
 * EMM_MoveType4TCode(EMM_MoveType4TCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MoveType4TCode_Loader extends AbstractTableLoader<EMM_MoveType4TCode_Loader> {

    /**
     * Binds to the context and the table key; the filters below accumulate on this instance.
     */
    protected EMM_MoveType4TCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MoveType4TCode.EMM_MoveType4TCode);
    }
    
    public EMM_MoveType4TCode_Loader BillKey(String value) throws Throwable {
        addMetaColumnValue(EMM_MoveType4TCode.BillKey, value);
        return this;
    }
    
    /**
     * TCode is filtered with a Long value, not a string.
     */
    public EMM_MoveType4TCode_Loader TCode(Long value) throws Throwable {
        addMetaColumnValue(EMM_MoveType4TCode.TCode, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the lookup result, or returns null if the lookup returns null. When several
     * rows match, only the first is used.
     */
    @Override
    public EMM_MoveType4TCode load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MoveType4TCode.EMM_MoveType4TCode);
        if (rst == null) {
            return null;
        }
        return new EMM_MoveType4TCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load goes to throwTableEntityNotNullError.
     */
    @Override
    public EMM_MoveType4TCode loadNotNull() throws Throwable {
        EMM_MoveType4TCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MoveType4TCode.class);
        }
        return result;
    }
    
    /**
     * Returns null instead of an empty list when there are no rows. Otherwise it returns one
     * entity per row sharing the same DataTable, in the order produced with orderBys. This loader
     * defines no orderBy method of its own, so orderBys comes from the base class.
     */
    @Override
    public List<EMM_MoveType4TCode> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MoveType4TCode.EMM_MoveType4TCode);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MoveType4TCode> resultList = new ArrayList<EMM_MoveType4TCode>(length);
        // The OID column index is resolved once before the loop and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_MoveType4TCode tmp = new EMM_MoveType4TCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_MoveType4TCode> loadListNotNull() throws Throwable {
        List<EMM_MoveType4TCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MoveType4TCode.class);
        }
        return result;
    }
    
}
