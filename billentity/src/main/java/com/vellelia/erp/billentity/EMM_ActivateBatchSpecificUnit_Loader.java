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
 * EMM_ActivateBatchSpecificUnit(EMM_ActivateBatchSpecificUnit)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ActivateBatchSpecificUnit_Loader extends AbstractTableLoader<EMM_ActivateBatchSpecificUnit_Loader> {

    /**
     * Passes the EMM_ActivateBatchSpecificUnit table key to the base loader. No column filters are
     * defined here, so queries use only what the base loader collects.
     */
    protected EMM_ActivateBatchSpecificUnit_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ActivateBatchSpecificUnit.EMM_ActivateBatchSpecificUnit);
    }
    
    @Override
    public EMM_ActivateBatchSpecificUnit load() throws Throwable {
        // A null table becomes a null entity. Otherwise the entity wraps row 0, keyed by that
        // row's OID.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ActivateBatchSpecificUnit.EMM_ActivateBatchSpecificUnit);
        if (rst == null) {
            return null;
        }
        return new EMM_ActivateBatchSpecificUnit(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ActivateBatchSpecificUnit loadNotNull() throws Throwable {
        // Delegates to load() and passes EMM_ActivateBatchSpecificUnit.class to
        // throwTableEntityNotNullError when the result is null.
        EMM_ActivateBatchSpecificUnit result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ActivateBatchSpecificUnit.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ActivateBatchSpecificUnit> loadList() throws Throwable {
        // Ordering from orderBys is applied to the list query, and it determines which row
        // loadFirst picks.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ActivateBatchSpecificUnit.EMM_ActivateBatchSpecificUnit);
        // A missing table and an empty table both give null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ActivateBatchSpecificUnit> resultList = new ArrayList<EMM_ActivateBatchSpecificUnit>(length);
        // The OID column index is resolved once. Each entity shares rst and is located by its
        // rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ActivateBatchSpecificUnit tmp = new EMM_ActivateBatchSpecificUnit(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ActivateBatchSpecificUnit> loadListNotNull() throws Throwable {
        // Converts a null list into a call to throwTableEntityListNotNullError with the entity
        // class.
        List<EMM_ActivateBatchSpecificUnit> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ActivateBatchSpecificUnit.class);
        }
        return result;
    }
    
    /**
     * Loads the full list and returns element 0. get(0) cannot fail, since loadList returns null
     * rather than an empty list, so the first element is always present.
     */
    public EMM_ActivateBatchSpecificUnit loadFirst() throws Throwable {
        List<EMM_ActivateBatchSpecificUnit> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
