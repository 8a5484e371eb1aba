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
 * EMM_ProcessingTime(EMM_ProcessingTime)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ProcessingTime_Loader extends AbstractTableLoader<EMM_ProcessingTime_Loader> {

    /**
     * Obtained through EMM_ProcessingTime.loader(context). The table name passed up is the one
     * load and loadList query.
     */
    protected EMM_ProcessingTime_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ProcessingTime.EMM_ProcessingTime);
    }
    
    /**
     * Adds the plant ID against the PlantID column and returns this, so it can be chained into
     * load or loadList.
     */
    public EMM_ProcessingTime_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ProcessingTime.PlantID, value);
        return this;
    }
    
    @Override
    public EMM_ProcessingTime load() throws Throwable {
        // A null table yields null. Otherwise the entity wraps row 0 only, with its OID read from
        // that row by key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ProcessingTime.EMM_ProcessingTime);
        if (rst == null) {
            return null;
        }
        return new EMM_ProcessingTime(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ProcessingTime loadNotNull() throws Throwable {
        // Only a null from load reaches throwTableEntityNotNullError, which receives
        // EMM_ProcessingTime.class.
        EMM_ProcessingTime result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ProcessingTime.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ProcessingTime> loadList() throws Throwable {
        // A null table and a zero-row table both return null rather than an empty list. The
        // inherited orderBys decides row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ProcessingTime.EMM_ProcessingTime);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ProcessingTime> resultList = new ArrayList<EMM_ProcessingTime>(length);
        // The OID column index is looked up once. Each row i yields an entity at rowIndex i over
        // the same rst, so two rows give entities at 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ProcessingTime tmp = new EMM_ProcessingTime(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ProcessingTime> loadListNotNull() throws Throwable {
        // A null from loadList, which covers the zero-row case, is the only path to
        // throwTableEntityListNotNullError.
        List<EMM_ProcessingTime> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ProcessingTime.class);
        }
        return result;
    }
    
}
