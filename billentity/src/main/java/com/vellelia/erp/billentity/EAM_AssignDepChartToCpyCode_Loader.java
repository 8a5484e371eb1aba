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
 * EAM_AssignDepChartToCpyCode(EAM_AssignDepChartToCpyCode)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_AssignDepChartToCpyCode_Loader extends AbstractTableLoader<EAM_AssignDepChartToCpyCode_Loader> {

    /**
     * Binds the loader to this table key for the load calls below.
     */
    protected EAM_AssignDepChartToCpyCode_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_AssignDepChartToCpyCode.EAM_AssignDepChartToCpyCode);
    }
    
    /**
     * Records the company code as a condition through addMetaColumnValue and returns this loader,
     * so the filter can be chained straight into load or loadList.
     */
    public EAM_AssignDepChartToCpyCode_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_AssignDepChartToCpyCode.CompanyCodeID, value);
        return this;
    }
    
    @Override
    public EAM_AssignDepChartToCpyCode load() throws Throwable {
        // Queries with the conditions gathered on this loader; null means no data came back.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_AssignDepChartToCpyCode.EAM_AssignDepChartToCpyCode);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, with its OID read from the system key column; other matched rows are
        // not returned.
        return new EAM_AssignDepChartToCpyCode(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_AssignDepChartToCpyCode loadNotNull() throws Throwable {
        // Reuses load and raises the base class's not-null error when it gives null.
        EAM_AssignDepChartToCpyCode result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_AssignDepChartToCpyCode.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_AssignDepChartToCpyCode> loadList() throws Throwable {
        // Passes orderBys, so the list order follows the loader's ordering, which load does not
        // use.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_AssignDepChartToCpyCode.EAM_AssignDepChartToCpyCode);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and a zero-row table give a null result, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EAM_AssignDepChartToCpyCode> resultList = new ArrayList<EAM_AssignDepChartToCpyCode>(length);
        // The OID column index is resolved once, then reused per row; e.g. two matches give
        // entities at row indices 0 and 1 of the same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_AssignDepChartToCpyCode tmp = new EAM_AssignDepChartToCpyCode(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_AssignDepChartToCpyCode> loadListNotNull() throws Throwable {
        // Converts a null loadList result into the base class's list not-null error.
        List<EAM_AssignDepChartToCpyCode> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_AssignDepChartToCpyCode.class);
        }
        return result;
    }
    
}
