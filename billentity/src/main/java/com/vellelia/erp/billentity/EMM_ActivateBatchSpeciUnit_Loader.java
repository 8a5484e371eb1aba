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
 * EMM_ActivateBatchSpeciUnit(EMM_ActivateBatchSpeciUnit)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ActivateBatchSpeciUnit_Loader extends AbstractTableLoader<EMM_ActivateBatchSpeciUnit_Loader> {

    /**
     * Passes the EMM_ActivateBatchSpeciUnit table key to the base loader. The loader defines no
     * column filters, so queries use only what the base loader collects.
     */
    protected EMM_ActivateBatchSpeciUnit_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ActivateBatchSpeciUnit.EMM_ActivateBatchSpeciUnit);
    }
    
    @Override
    public EMM_ActivateBatchSpeciUnit load() throws Throwable {
        // A null table becomes a null entity. Otherwise the entity wraps row 0, keyed by its OID.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ActivateBatchSpeciUnit.EMM_ActivateBatchSpeciUnit);
        if (rst == null) {
            return null;
        }
        return new EMM_ActivateBatchSpeciUnit(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ActivateBatchSpeciUnit loadNotNull() throws Throwable {
        // Delegates to load() and passes EMM_ActivateBatchSpeciUnit.class to
        // throwTableEntityNotNullError on null.
        EMM_ActivateBatchSpeciUnit result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ActivateBatchSpeciUnit.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ActivateBatchSpeciUnit> loadList() throws Throwable {
        // The list query honours any ordering in orderBys, so that ordering decides which row
        // loadFirst returns.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ActivateBatchSpeciUnit.EMM_ActivateBatchSpeciUnit);
        // Null and zero-row results both return null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ActivateBatchSpeciUnit> resultList = new ArrayList<EMM_ActivateBatchSpeciUnit>(length);
        // The OID column index is found once. All entities share rst and are told apart by
        // rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ActivateBatchSpeciUnit tmp = new EMM_ActivateBatchSpeciUnit(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ActivateBatchSpeciUnit> loadListNotNull() throws Throwable {
        // Maps a null list to throwTableEntityListNotNullError with the entity class.
        List<EMM_ActivateBatchSpeciUnit> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ActivateBatchSpeciUnit.class);
        }
        return result;
    }
    
    /**
     * Builds the whole list and keeps element 0. get(0) cannot fail, because loadList returns null
     * instead of an empty list.
     */
    public EMM_ActivateBatchSpeciUnit loadFirst() throws Throwable {
        List<EMM_ActivateBatchSpeciUnit> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
