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
 * EMM_Location2Point(EMM_Location2Point)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_Location2Point_Loader extends AbstractTableLoader<EMM_Location2Point_Loader> {

    /**
     * Points every query of this loader at the EMM_Location2Point table key.
     */
    protected EMM_Location2Point_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_Location2Point.EMM_Location2Point);
    }
    
    /**
     * Adds a StorageLocationID condition and returns this. It must be called before load or
     * loadList, because those pass this loader as the query.
     */
    public EMM_Location2Point_Loader StorageLocationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_Location2Point.StorageLocationID, value);
        return this;
    }
    
    @Override
    public EMM_Location2Point load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_Location2Point.EMM_Location2Point);
        if (rst == null) {
            return null;
        }
        return new EMM_Location2Point(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_Location2Point loadNotNull() throws Throwable {
        EMM_Location2Point result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_Location2Point.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_Location2Point> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_Location2Point.EMM_Location2Point);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_Location2Point> resultList = new ArrayList<EMM_Location2Point>(length);
        // Looks up the OID column index once before the loop, so rows are read by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_Location2Point tmp = new EMM_Location2Point(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_Location2Point> loadListNotNull() throws Throwable {
        List<EMM_Location2Point> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_Location2Point.class);
        }
        return result;
    }
    
}
