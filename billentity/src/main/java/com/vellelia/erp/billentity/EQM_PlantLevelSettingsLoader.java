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
 * EQM_PlantLevelSettings(EQM_PlantLevelSettings)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_PlantLevelSettingsLoader extends AbstractTableLoader<EQM_PlantLevelSettingsLoader> {

    /**
     * Binds the loader to the EQM_PlantLevelSettings table, which both the single-row and list
     * lookups query.
     */
    protected EQM_PlantLevelSettingsLoader(RichDocumentContext context) throws Throwable {
        super(context, EQM_PlantLevelSettings.EQM_PlantLevelSettings);
    }
    
    /**
     * Adds a condition on InspectionPointSelectSetID and returns this loader so more conditions
     * can be chained.
     */
    public EQM_PlantLevelSettingsLoader InspectionPointSelectSetID(Long value) throws Throwable {
        addMetaColumnValue(EQM_PlantLevelSettings.InspectionPointSelectSetID, value);
        return this;
    }
    
    /**
     * Adds an OID condition and returns the same loader. Together with the other filters it
     * narrows a single lookup.
     */
    public EQM_PlantLevelSettingsLoader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_PlantLevelSettings.OID, value);
        return this;
    }
    
    /**
     * Adds a SelectSetBillDtlID condition and returns this loader, for example
     * loader(ctx).InspectionPointSelectSetID(a).SelectSetBillDtlID(b).loadList().
     */
    public EQM_PlantLevelSettingsLoader SelectSetBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EQM_PlantLevelSettings.SelectSetBillDtlID, value);
        return this;
    }
    
    @Override
    public EQM_PlantLevelSettings load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_PlantLevelSettings.EQM_PlantLevelSettings);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, with its OID read by system key. Any further rows in the
        // table are ignored here.
        return new EQM_PlantLevelSettings(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_PlantLevelSettings loadNotNull() throws Throwable {
        // Routes the no-row case to throwTableEntityNotNullError with
        // EQM_PlantLevelSettings.class.
        EQM_PlantLevelSettings result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_PlantLevelSettings.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_PlantLevelSettings> loadList() throws Throwable {
        // orderBys is passed explicitly alongside the loader's recorded conditions for the list
        // query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_PlantLevelSettings.EQM_PlantLevelSettings);
        int length = rst == null ? 0 : rst.size();
        // Null and zero-row results both give null rather than an empty list, and loadListNotNull
        // turns that into an error.
        if (length == 0) {
            return null;
        }
        List<EQM_PlantLevelSettings> resultList = new ArrayList<EQM_PlantLevelSettings>(length);
        // The OID column position is looked up once by key and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share the single DataTable and differ only by row index, keeping the
            // table's row order.
            EQM_PlantLevelSettings tmp = new EQM_PlantLevelSettings(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_PlantLevelSettings> loadListNotNull() throws Throwable {
        // A null list is handed to throwTableEntityListNotNullError with this entity class.
        List<EQM_PlantLevelSettings> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_PlantLevelSettings.class);
        }
        return result;
    }
    
}
