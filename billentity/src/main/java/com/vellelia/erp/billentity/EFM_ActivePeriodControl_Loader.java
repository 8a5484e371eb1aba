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
 * EFM_ActivePeriodControl(EFM_ActivePeriodControl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_ActivePeriodControl_Loader extends AbstractTableLoader<EFM_ActivePeriodControl_Loader> {

    /**
     * Binds the loader to the context and to the EFM_ActivePeriodControl table key; the
     * constructor is protected and is reached through EFM_ActivePeriodControl.loader.
     */
    protected EFM_ActivePeriodControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_ActivePeriodControl.EFM_ActivePeriodControl);
    }
    
    /**
     * Adds the FMAreaID value through addMetaColumnValue and returns this loader, e.g.
     * loader(ctx).FMAreaID(area).load().getPeriodControl().
     */
    public EFM_ActivePeriodControl_Loader FMAreaID(Long value) throws Throwable {
        addMetaColumnValue(EFM_ActivePeriodControl.FMAreaID, value);
        return this;
    }
    
    /**
     * Looks up data for the recorded conditions, and returns null when EntityContext returns null.
     * Otherwise the entity wraps row 0 only, with its OID read by system key.
     */
    @Override
    public EFM_ActivePeriodControl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_ActivePeriodControl.EFM_ActivePeriodControl);
        if (rst == null) {
            return null;
        }
        return new EFM_ActivePeriodControl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes a null result to throwTableEntityNotNullError with this entity
     * class.
     */
    @Override
    public EFM_ActivePeriodControl loadNotNull() throws Throwable {
        EFM_ActivePeriodControl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_ActivePeriodControl.class);
        }
        return result;
    }
    
    /**
     * Loads all matching rows, ordered by the inherited orderBys, and creates one entity per row;
     * all of them point at the same DataTable.
     */
    @Override
    public List<EFM_ActivePeriodControl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_ActivePeriodControl.EFM_ActivePeriodControl);
        // If the table is null or has no rows, length is 0 and the method returns null instead of
        // an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFM_ActivePeriodControl> resultList = new ArrayList<EFM_ActivePeriodControl>(length);
        // The OID column position is looked up once by system key, not once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // With 2 rows the result holds entities for row 0 and row 1, each with the OID read
            // from its own row.
            EFM_ActivePeriodControl tmp = new EFM_ActivePeriodControl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null list from loadList is reported through throwTableEntityListNotNullError.
     */
    @Override
    public List<EFM_ActivePeriodControl> loadListNotNull() throws Throwable {
        List<EFM_ActivePeriodControl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_ActivePeriodControl.class);
        }
        return result;
    }
    
}
