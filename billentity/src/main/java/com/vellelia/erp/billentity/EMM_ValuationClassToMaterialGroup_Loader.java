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
 * EMM_ValuationClassToMaterialGroup(EMM_ValuationClassToMaterialGroup)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ValuationClassToMaterialGroup_Loader extends AbstractTableLoader<EMM_ValuationClassToMaterialGroup_Loader> {

    /**
     * Binds the loader to EMM_ValuationClassToMaterialGroup's table key. Because the constructor
     * is protected, outside callers use the entity's loader method.
     */
    protected EMM_ValuationClassToMaterialGroup_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ValuationClassToMaterialGroup.EMM_ValuationClassToMaterialGroup);
    }
    
    /**
     * Adds a MaterialGroupID condition and returns this for chaining.
     */
    public EMM_ValuationClassToMaterialGroup_Loader MaterialGroupID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ValuationClassToMaterialGroup.MaterialGroupID, value);
        return this;
    }
    
    /**
     * Adds a PlantID condition. For example, loader(ctx).MaterialGroupID(g).PlantID(p) queries on
     * both values.
     */
    public EMM_ValuationClassToMaterialGroup_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ValuationClassToMaterialGroup.PlantID, value);
        return this;
    }
    
    @Override
    public EMM_ValuationClassToMaterialGroup load() throws Throwable {
        // The loader and its conditions form the query. A null table yields a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ValuationClassToMaterialGroup.EMM_ValuationClassToMaterialGroup);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read through the system OID column key.
        return new EMM_ValuationClassToMaterialGroup(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ValuationClassToMaterialGroup loadNotNull() throws Throwable {
        // On null, passes the class to throwTableEntityNotNullError.
        EMM_ValuationClassToMaterialGroup result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ValuationClassToMaterialGroup.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ValuationClassToMaterialGroup> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ValuationClassToMaterialGroup.EMM_ValuationClassToMaterialGroup);
        // A null table and a zero-row table both return null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ValuationClassToMaterialGroup> resultList = new ArrayList<EMM_ValuationClassToMaterialGroup>(length);
        // The OID column index is resolved once before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst at their own row indexes.
            EMM_ValuationClassToMaterialGroup tmp = new EMM_ValuationClassToMaterialGroup(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ValuationClassToMaterialGroup> loadListNotNull() throws Throwable {
        // On a null list, reports through throwTableEntityListNotNullError.
        List<EMM_ValuationClassToMaterialGroup> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ValuationClassToMaterialGroup.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList rather than load, so the order set in orderBys applies when picking
     * the first row.
     */
    public EMM_ValuationClassToMaterialGroup loadFirst() throws Throwable {
        List<EMM_ValuationClassToMaterialGroup> result = loadList();
        // loadList returns null for both a missing table and an empty one. So any non-null list
        // has at least one element, and get(0) below has a row to return.
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
