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
 * EMM_MSEGStorageGroup(EMM_MSEGStorageGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MSEGStorageGroup_Loader extends AbstractTableLoader<EMM_MSEGStorageGroup_Loader> {

    /**
     * Points every query of this loader at the EMM_MSEGStorageGroup table key. This class adds no
     * condition methods of its own.
     */
    protected EMM_MSEGStorageGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MSEGStorageGroup.EMM_MSEGStorageGroup);
    }
    
    @Override
    public EMM_MSEGStorageGroup load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MSEGStorageGroup.EMM_MSEGStorageGroup);
        if (rst == null) {
            return null;
        }
        return new EMM_MSEGStorageGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_MSEGStorageGroup loadNotNull() throws Throwable {
        EMM_MSEGStorageGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MSEGStorageGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_MSEGStorageGroup> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MSEGStorageGroup.EMM_MSEGStorageGroup);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MSEGStorageGroup> resultList = new ArrayList<EMM_MSEGStorageGroup>(length);
        // Finds the OID column index once, before the loop, so rows are read by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_MSEGStorageGroup tmp = new EMM_MSEGStorageGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_MSEGStorageGroup> loadListNotNull() throws Throwable {
        List<EMM_MSEGStorageGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MSEGStorageGroup.class);
        }
        return result;
    }
    
}
