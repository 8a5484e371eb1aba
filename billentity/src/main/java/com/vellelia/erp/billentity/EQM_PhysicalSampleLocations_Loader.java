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
 * EQM_PhysicalSampleLocations(EQM_PhysicalSampleLocations)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_PhysicalSampleLocations_Loader extends AbstractTableLoader<EQM_PhysicalSampleLocations_Loader> {

    /**
     * Points the loader at the EQM_PhysicalSampleLocations table, which both load and loadList
     * then query.
     */
    protected EQM_PhysicalSampleLocations_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_PhysicalSampleLocations.EQM_PhysicalSampleLocations);
    }
    
    /**
     * Adds a PlantID condition and returns this loader for chaining. Conditions can be combined,
     * for example loader(ctx).PlantID(p).StorageLocation(s).load().
     */
    public EQM_PhysicalSampleLocations_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EQM_PhysicalSampleLocations.PlantID, value);
        return this;
    }
    
    /**
     * Adds a StorageLocation condition, a String value, and returns the same loader so more
     * conditions or a load call can follow.
     */
    public EQM_PhysicalSampleLocations_Loader StorageLocation(String value) throws Throwable {
        addMetaColumnValue(EQM_PhysicalSampleLocations.StorageLocation, value);
        return this;
    }
    
    @Override
    public EQM_PhysicalSampleLocations load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_PhysicalSampleLocations.EQM_PhysicalSampleLocations);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped, with its OID read by system key. Extra matching rows are
        // ignored by this method.
        return new EQM_PhysicalSampleLocations(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_PhysicalSampleLocations loadNotNull() throws Throwable {
        // The no-row case goes to throwTableEntityNotNullError with this entity's class, so the
        // error identifies EQM_PhysicalSampleLocations.
        EQM_PhysicalSampleLocations result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_PhysicalSampleLocations.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_PhysicalSampleLocations> loadList() throws Throwable {
        // orderBys is passed explicitly here, so any sort expressions registered on the loader
        // reach the list query.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_PhysicalSampleLocations.EQM_PhysicalSampleLocations);
        int length = rst == null ? 0 : rst.size();
        // A null result and an empty table are treated alike and give null rather than an empty
        // list.
        if (length == 0) {
            return null;
        }
        List<EQM_PhysicalSampleLocations> resultList = new ArrayList<EQM_PhysicalSampleLocations>(length);
        // The OID column position is found once by key, then reused by index for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable with its own row index. For two rows, entities
            // for rows 0 and 1 are added in table order.
            EQM_PhysicalSampleLocations tmp = new EQM_PhysicalSampleLocations(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_PhysicalSampleLocations> loadListNotNull() throws Throwable {
        // A null result from loadList, meaning no rows, is handed to
        // throwTableEntityListNotNullError with this entity class.
        List<EQM_PhysicalSampleLocations> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_PhysicalSampleLocations.class);
        }
        return result;
    }
    
}
