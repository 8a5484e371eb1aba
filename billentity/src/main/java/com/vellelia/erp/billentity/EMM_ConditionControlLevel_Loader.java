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
 * EMM_ConditionControlLevel(EMM_ConditionControlLevel)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ConditionControlLevel_Loader extends AbstractTableLoader<EMM_ConditionControlLevel_Loader> {

    /**
     * Binds the loader to the EMM_ConditionControlLevel table key. Instances are obtained through
     * EMM_ConditionControlLevel.loader.
     */
    protected EMM_ConditionControlLevel_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ConditionControlLevel.EMM_ConditionControlLevel);
    }
    
    /**
     * The only filter this loader offers. It records a PlantID condition and returns this so it
     * can chain into a load call.
     */
    public EMM_ConditionControlLevel_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ConditionControlLevel.PlantID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table. Otherwise row 0 becomes the entity, keyed by
     * the OID in that row's OID system column.
     */
    @Override
    public EMM_ConditionControlLevel load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ConditionControlLevel.EMM_ConditionControlLevel);
        if (rst == null) {
            return null;
        }
        return new EMM_ConditionControlLevel(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Does the same lookup as load, but passes a null result to throwTableEntityNotNullError with
     * the entity class.
     */
    @Override
    public EMM_ConditionControlLevel loadNotNull() throws Throwable {
        EMM_ConditionControlLevel result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ConditionControlLevel.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys to the list lookup. An absent table and a zero-row table both give null
     * rather than an empty list.
     */
    @Override
    public List<EMM_ConditionControlLevel> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ConditionControlLevel.EMM_ConditionControlLevel);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ConditionControlLevel> resultList = new ArrayList<EMM_ConditionControlLevel>(length);
        // The column index is looked up once. Each entity wraps the shared table at its own row,
        // so two rows give entities at rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ConditionControlLevel tmp = new EMM_ConditionControlLevel(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list to throwTableEntityListNotNullError with the entity class.
     */
    @Override
    public List<EMM_ConditionControlLevel> loadListNotNull() throws Throwable {
        List<EMM_ConditionControlLevel> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ConditionControlLevel.class);
        }
        return result;
    }
    
}
