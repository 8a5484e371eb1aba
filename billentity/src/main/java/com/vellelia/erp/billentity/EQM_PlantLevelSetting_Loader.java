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
 * EQM_PlantLevelSetting(EQM_PlantLevelSetting)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_PlantLevelSetting_Loader extends AbstractTableLoader<EQM_PlantLevelSetting_Loader> {

    /**
     * Binds the loader to the EQM_PlantLevelSetting table, which load and loadList both query.
     */
    protected EQM_PlantLevelSetting_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_PlantLevelSetting.EQM_PlantLevelSetting);
    }
    
    /**
     * Adds an OID condition and returns this loader, so loader(ctx).OID(id).load() looks up one
     * row by its identity.
     */
    public EQM_PlantLevelSetting_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EQM_PlantLevelSetting.OID, value);
        return this;
    }
    
    @Override
    public EQM_PlantLevelSetting load() throws Throwable {
        // The conditions recorded on this loader travel with it into the EntityContext lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_PlantLevelSetting.EQM_PlantLevelSetting);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity, with the OID read by system key. Any later rows are not
        // wrapped.
        return new EQM_PlantLevelSetting(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_PlantLevelSetting loadNotNull() throws Throwable {
        // The no-row case is handed to throwTableEntityNotNullError with
        // EQM_PlantLevelSetting.class, so the error names this type.
        EQM_PlantLevelSetting result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_PlantLevelSetting.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_PlantLevelSetting> loadList() throws Throwable {
        // Passes orderBys alongside this loader. This class adds no sort methods of its own, so
        // any ordering comes from the base class.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_PlantLevelSetting.EQM_PlantLevelSetting);
        int length = rst == null ? 0 : rst.size();
        // A missing table and an empty table both return null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EQM_PlantLevelSetting> resultList = new ArrayList<EQM_PlantLevelSetting>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the same DataTable and keeps its own row index. With two rows,
            // the list holds entities for rows 0 and 1.
            EQM_PlantLevelSetting tmp = new EQM_PlantLevelSetting(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_PlantLevelSetting> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, goes to throwTableEntityListNotNullError with
        // this entity class.
        List<EQM_PlantLevelSetting> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_PlantLevelSetting.class);
        }
        return result;
    }
    
}
