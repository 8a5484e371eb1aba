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
 * EGS_AssignStatus2Obj(EGS_AssignStatus2Obj)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_AssignStatus2Obj_Loader extends AbstractTableLoader<EGS_AssignStatus2Obj_Loader> {

    /**
     * Reached through EGS_AssignStatus2Obj.loader(context); fixes the EGS_AssignStatus2Obj table.
     */
    protected EGS_AssignStatus2Obj_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_AssignStatus2Obj.EGS_AssignStatus2Obj);
    }
    
    /**
     * ERPSystemStatusID and SOID each add one equality condition; chaining both narrows to rows
     * matching the two values.
     */
    public EGS_AssignStatus2Obj_Loader ERPSystemStatusID(Long value) throws Throwable {
        addMetaColumnValue(EGS_AssignStatus2Obj.ERPSystemStatusID, value);
        return this;
    }
    
    public EGS_AssignStatus2Obj_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_AssignStatus2Obj.SOID, value);
        return this;
    }
    
    @Override
    public EGS_AssignStatus2Obj load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_AssignStatus2Obj.EGS_AssignStatus2Obj);
        if (rst == null) {
            return null;
        }
        return new EGS_AssignStatus2Obj(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_AssignStatus2Obj loadNotNull() throws Throwable {
        EGS_AssignStatus2Obj result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_AssignStatus2Obj.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_AssignStatus2Obj> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_AssignStatus2Obj.EGS_AssignStatus2Obj);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_AssignStatus2Obj> resultList = new ArrayList<EGS_AssignStatus2Obj>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_AssignStatus2Obj tmp = new EGS_AssignStatus2Obj(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_AssignStatus2Obj> loadListNotNull() throws Throwable {
        List<EGS_AssignStatus2Obj> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_AssignStatus2Obj.class);
        }
        return result;
    }
    
    /**
     * Loads every matching row through loadList and returns the first, so the result honours
     * orderBys, unlike load(). It returns null when nothing matches; the null check also keeps
     * get(0) from running on no result.
     */
    public EGS_AssignStatus2Obj loadFirst() throws Throwable {
        List<EGS_AssignStatus2Obj> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
