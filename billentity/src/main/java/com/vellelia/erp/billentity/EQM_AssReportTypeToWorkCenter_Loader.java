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
 * EQM_AssReportTypeToWorkCenter(EQM_AssReportTypeToWorkCenter)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_AssReportTypeToWorkCenter_Loader extends AbstractTableLoader<EQM_AssReportTypeToWorkCenter_Loader> {

    /**
     * Reached only through EQM_AssReportTypeToWorkCenter.loader(context); the superclass receives
     * the table key that the queries below also use.
     */
    protected EQM_AssReportTypeToWorkCenter_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_AssReportTypeToWorkCenter.EQM_AssReportTypeToWorkCenter);
    }
    
    /**
     * Registers a plant condition on this loader and returns the loader for chaining. Setters can
     * be called in any order before load or loadList, because the whole loader is passed to
     * EntityContext at query time.
     */
    public EQM_AssReportTypeToWorkCenter_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EQM_AssReportTypeToWorkCenter.PlantID, value);
        return this;
    }
    
    /**
     * Registers a work center condition in the same way, so a chain such as
     * PlantID(p).WorkCenterID(w) narrows the lookup by both columns.
     */
    public EQM_AssReportTypeToWorkCenter_Loader WorkCenterID(Long value) throws Throwable {
        addMetaColumnValue(EQM_AssReportTypeToWorkCenter.WorkCenterID, value);
        return this;
    }
    
    @Override
    public EQM_AssReportTypeToWorkCenter load() throws Throwable {
        // Single-row lookup; when no table comes back, the method returns null instead of an
        // entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_AssReportTypeToWorkCenter.EQM_AssReportTypeToWorkCenter);
        if (rst == null) {
            return null;
        }
        // Only the first row is wrapped, and its OID is taken by the system OID key.
        return new EQM_AssReportTypeToWorkCenter(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_AssReportTypeToWorkCenter loadNotNull() throws Throwable {
        // Same lookup as load, but a null result is handed to throwTableEntityNotNullError
        // together with this entity class.
        EQM_AssReportTypeToWorkCenter result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_AssReportTypeToWorkCenter.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_AssReportTypeToWorkCenter> loadList() throws Throwable {
        // The inherited orderBys are passed along, so the rows are listed in the requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_AssReportTypeToWorkCenter.EQM_AssReportTypeToWorkCenter);
        // If the table is null, the length is zero, so no size call is made on it. Zero rows of
        // either kind produce null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_AssReportTypeToWorkCenter> resultList = new ArrayList<EQM_AssReportTypeToWorkCenter>(length);
        // The index lookup runs once, outside the loop, rather than once for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities in the result wrap the one DataTable, each at its own rowIndex.
            EQM_AssReportTypeToWorkCenter tmp = new EQM_AssReportTypeToWorkCenter(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_AssReportTypeToWorkCenter> loadListNotNull() throws Throwable {
        // When loadList returns null because no rows matched, the case is passed to
        // throwTableEntityListNotNullError.
        List<EQM_AssReportTypeToWorkCenter> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_AssReportTypeToWorkCenter.class);
        }
        return result;
    }
    
}
