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
 * EMM_SetDeliveryCompMark(EMM_SetDeliveryCompMark)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_SetDeliveryCompMark_Loader extends AbstractTableLoader<EMM_SetDeliveryCompMark_Loader> {

    /**
     * Binds the loader to the context and to the EMM_SetDeliveryCompMark table key; callers obtain
     * instances through EMM_SetDeliveryCompMark.loader.
     */
    protected EMM_SetDeliveryCompMark_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_SetDeliveryCompMark.EMM_SetDeliveryCompMark);
    }
    
    /**
     * Adds a PlantID condition to the query and returns this loader, so the condition and a load
     * call can be chained, e.g. loader(ctx).PlantID(p).load().
     */
    public EMM_SetDeliveryCompMark_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SetDeliveryCompMark.PlantID, value);
        return this;
    }
    
    /**
     * Runs the query built from the added conditions. A null result table gives null; otherwise
     * only row 0 is wrapped, with its OID read through the system OID key.
     */
    @Override
    public EMM_SetDeliveryCompMark load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_SetDeliveryCompMark.EMM_SetDeliveryCompMark);
        if (rst == null) {
            return null;
        }
        return new EMM_SetDeliveryCompMark(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same query as load, but a missing row is passed to throwTableEntityNotNullError with the
     * entity class instead of handing null back to the caller.
     */
    @Override
    public EMM_SetDeliveryCompMark loadNotNull() throws Throwable {
        EMM_SetDeliveryCompMark result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_SetDeliveryCompMark.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the table is absent or has no rows, so callers must
     * null-check. The OID column index is found once; each row then gets its own entity over the
     * shared rst, e.g. three rows give entities at row indices 0, 1 and 2.
     */
    @Override
    public List<EMM_SetDeliveryCompMark> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_SetDeliveryCompMark.EMM_SetDeliveryCompMark);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_SetDeliveryCompMark> resultList = new ArrayList<EMM_SetDeliveryCompMark>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_SetDeliveryCompMark tmp = new EMM_SetDeliveryCompMark(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * List counterpart of loadNotNull: a null from loadList is passed to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_SetDeliveryCompMark> loadListNotNull() throws Throwable {
        List<EMM_SetDeliveryCompMark> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_SetDeliveryCompMark.class);
        }
        return result;
    }
    
}
