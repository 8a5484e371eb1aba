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
 * EMM_PostDeliveryCost(EMM_PostDeliveryCost)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PostDeliveryCost_Loader extends AbstractTableLoader<EMM_PostDeliveryCost_Loader> {

    /**
     * Binds the loader to the EMM_PostDeliveryCost table.
     */
    protected EMM_PostDeliveryCost_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PostDeliveryCost.EMM_PostDeliveryCost);
    }
    
    /**
     * Adds an equality condition on OID and returns this, so loader(ctx).OID(id).load() looks up a
     * single record by its id.
     */
    public EMM_PostDeliveryCost_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PostDeliveryCost.OID, value);
        return this;
    }
    
    @Override
    public EMM_PostDeliveryCost load() throws Throwable {
        // A null result yields null; otherwise row 0 is wrapped, using its OID read by the system
        // key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PostDeliveryCost.EMM_PostDeliveryCost);
        if (rst == null) {
            return null;
        }
        return new EMM_PostDeliveryCost(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PostDeliveryCost loadNotNull() throws Throwable {
        // Same as load, but calls throwTableEntityNotNullError when no row is found.
        EMM_PostDeliveryCost result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PostDeliveryCost.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PostDeliveryCost> loadList() throws Throwable {
        // Applies orderBys. A missing table and an empty table both give length 0, which returns
        // null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PostDeliveryCost.EMM_PostDeliveryCost);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PostDeliveryCost> resultList = new ArrayList<EMM_PostDeliveryCost>(length);
        // Finds the OID column position once so each row's id is read by index in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PostDeliveryCost tmp = new EMM_PostDeliveryCost(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PostDeliveryCost> loadListNotNull() throws Throwable {
        // Converts the null from loadList into a call to throwTableEntityListNotNullError.
        List<EMM_PostDeliveryCost> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PostDeliveryCost.class);
        }
        return result;
    }
    
}
