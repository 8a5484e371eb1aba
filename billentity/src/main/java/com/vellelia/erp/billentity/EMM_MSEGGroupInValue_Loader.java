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
 * EMM_MSEGGroupInValue(EMM_MSEGGroupInValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_MSEGGroupInValue_Loader extends AbstractTableLoader<EMM_MSEGGroupInValue_Loader> {

    /**
     * Points every query of this loader at the EMM_MSEGGroupInValue table key.
     */
    protected EMM_MSEGGroupInValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_MSEGGroupInValue.EMM_MSEGGroupInValue);
    }
    
    /**
     * Adds an OID condition that pairs the given operator string with value, unlike a plain column
     * condition that takes only a value. It returns this and must be called before load or
     * loadList.
     */
    public EMM_MSEGGroupInValue_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_MSEGGroupInValue.OID, operator, value);
        return this;
    }
    
    @Override
    public EMM_MSEGGroupInValue load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_MSEGGroupInValue.EMM_MSEGGroupInValue);
        if (rst == null) {
            return null;
        }
        return new EMM_MSEGGroupInValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_MSEGGroupInValue loadNotNull() throws Throwable {
        EMM_MSEGGroupInValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_MSEGGroupInValue.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_MSEGGroupInValue> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_MSEGGroupInValue.EMM_MSEGGroupInValue);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_MSEGGroupInValue> resultList = new ArrayList<EMM_MSEGGroupInValue>(length);
        // Finds the OID column index once, so each iteration reads by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_MSEGGroupInValue tmp = new EMM_MSEGGroupInValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_MSEGGroupInValue> loadListNotNull() throws Throwable {
        List<EMM_MSEGGroupInValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_MSEGGroupInValue.class);
        }
        return result;
    }
    
}
