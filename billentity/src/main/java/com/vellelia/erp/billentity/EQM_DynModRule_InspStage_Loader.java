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
 * EQM_DynModRule_InspStage(EQM_DynModRule_InspStage)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_DynModRule_InspStage_Loader extends AbstractTableLoader<EQM_DynModRule_InspStage_Loader> {

    /**
     * Registers this table's key with the base loader so later conditions and queries target it.
     */
    protected EQM_DynModRule_InspStage_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_DynModRule_InspStage.EQM_DynModRule_InspStage);
    }
    
    /**
     * Adds an equality condition on InspectionStage and returns this loader, so conditions chain,
     * e.g. loader(ctx).SOID(id).InspectionStage(1).load(); conditions must be set before a load
     * call.
     */
    public EQM_DynModRule_InspStage_Loader InspectionStage(int value) throws Throwable {
        addMetaColumnValue(EQM_DynModRule_InspStage.InspectionStage, value);
        return this;
    }
    
    /**
     * Adds a condition on SOID; repeated calls go through addMetaColumnValue each time.
     */
    public EQM_DynModRule_InspStage_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_DynModRule_InspStage.SOID, value);
        return this;
    }
    
    @Override
    public EQM_DynModRule_InspStage load() throws Throwable {
        // Queries with the accumulated conditions; only a null result counts as not found here,
        // and row 0 of the result is used.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_DynModRule_InspStage.EQM_DynModRule_InspStage);
        if (rst == null) {
            return null;
        }
        // The oid is read from row 0's system OID column, so the entity's ID matches the stored
        // row.
        return new EQM_DynModRule_InspStage(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_DynModRule_InspStage loadNotNull() throws Throwable {
        // Delegates to load, then passes a null result to throwTableEntityNotNullError with the
        // class for reporting.
        EQM_DynModRule_InspStage result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_DynModRule_InspStage.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_DynModRule_InspStage> loadList() throws Throwable {
        // Queries with the conditions plus any order-by expressions held in orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_DynModRule_InspStage.EQM_DynModRule_InspStage);
        int length = rst == null ? 0 : rst.size();
        // A null table and an empty one both yield null, not an empty list; callers that need a
        // list use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EQM_DynModRule_InspStage> resultList = new ArrayList<EQM_DynModRule_InspStage>(length);
        // The OID column index is resolved once before the loop instead of per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by its rowIndex and oid, so
            // list order is the row order of the query.
            EQM_DynModRule_InspStage tmp = new EQM_DynModRule_InspStage(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_DynModRule_InspStage> loadListNotNull() throws Throwable {
        List<EQM_DynModRule_InspStage> result = loadList();
        // A null list from loadList, which also covers zero rows, goes to
        // throwTableEntityListNotNullError.
        if (result == null) {
            throwTableEntityListNotNullError(EQM_DynModRule_InspStage.class);
        }
        return result;
    }
    
}
