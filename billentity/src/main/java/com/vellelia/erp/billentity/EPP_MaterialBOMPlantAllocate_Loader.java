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
 * EPP_MaterialBOMPlantAllocate(EPP_MaterialBOMPlantAllocate)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_MaterialBOMPlantAllocate_Loader extends AbstractTableLoader<EPP_MaterialBOMPlantAllocate_Loader> {

    /**
     * Reached only through EPP_MaterialBOMPlantAllocate.loader(context). It binds queries to the
     * plant allocation table.
     */
    protected EPP_MaterialBOMPlantAllocate_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_MaterialBOMPlantAllocate.EPP_MaterialBOMPlantAllocate);
    }
    
    /**
     * Adds a PlantID filter value. Combined with SOID, this narrows rows to one plant under one
     * owning record, and each call returns this for chaining.
     */
    public EPP_MaterialBOMPlantAllocate_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMPlantAllocate.PlantID, value);
        return this;
    }
    
    public EPP_MaterialBOMPlantAllocate_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_MaterialBOMPlantAllocate.SOID, value);
        return this;
    }
    
    @Override
    public EPP_MaterialBOMPlantAllocate load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_MaterialBOMPlantAllocate.EPP_MaterialBOMPlantAllocate);
        if (rst == null) {
            return null;
        }
        return new EPP_MaterialBOMPlantAllocate(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_MaterialBOMPlantAllocate loadNotNull() throws Throwable {
        EPP_MaterialBOMPlantAllocate result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_MaterialBOMPlantAllocate.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_MaterialBOMPlantAllocate> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_MaterialBOMPlantAllocate.EPP_MaterialBOMPlantAllocate);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_MaterialBOMPlantAllocate> resultList = new ArrayList<EPP_MaterialBOMPlantAllocate>(length);
        // The OID column index is looked up once. The loop then reads each row's OID with
        // rst.getLong(rowIndex, oidColumnIndex).
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_MaterialBOMPlantAllocate tmp = new EPP_MaterialBOMPlantAllocate(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_MaterialBOMPlantAllocate> loadListNotNull() throws Throwable {
        List<EPP_MaterialBOMPlantAllocate> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_MaterialBOMPlantAllocate.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and returns its first element, or null when loadList returns null.
     * This differs from load, which queries a single row.
     */
    public EPP_MaterialBOMPlantAllocate loadFirst() throws Throwable {
        List<EPP_MaterialBOMPlantAllocate> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Relies on loadListNotNull to report an empty result, so get(0) is reached only with a
     * non-null list.
     */
    public EPP_MaterialBOMPlantAllocate loadFirstNotNull() throws Throwable {
        List<EPP_MaterialBOMPlantAllocate> result = loadListNotNull();
        return result.get(0);
    }
    
}
