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
 * EPS_ProjectSchedule(EPS_ProjectSchedule)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectSchedule_Loader extends AbstractTableLoader<EPS_ProjectSchedule_Loader> {

    /**
     * Protected and bound to the EPS_ProjectSchedule table; callers get one through
     * EPS_ProjectSchedule.loader.
     */
    protected EPS_ProjectSchedule_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ProjectSchedule.EPS_ProjectSchedule);
    }
    
    /**
     * Condition methods register their column with the base loader and return this, so a lookup
     * chains as loader(ctx).ProjectID(p).WBSElementID(w).FiscalYear(y).FiscalPeriod(n).load().
     */
    public EPS_ProjectSchedule_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EPS_ProjectSchedule.FiscalPeriod, value);
        return this;
    }
    
    public EPS_ProjectSchedule_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EPS_ProjectSchedule.FiscalYear, value);
        return this;
    }
    
    public EPS_ProjectSchedule_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ProjectSchedule.ProjectID, value);
        return this;
    }
    
    public EPS_ProjectSchedule_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ProjectSchedule.WBSElementID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found. Otherwise it wraps row 0, using that row's OID from the
     * system key column.
     */
    @Override
    public EPS_ProjectSchedule load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ProjectSchedule.EPS_ProjectSchedule);
        if (rst == null) {
            return null;
        }
        return new EPS_ProjectSchedule(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and turns a null result into the base loader's not-null error.
     */
    @Override
    public EPS_ProjectSchedule loadNotNull() throws Throwable {
        EPS_ProjectSchedule result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_ProjectSchedule.class);
        }
        return result;
    }
    
    /**
     * An empty or missing result gives null rather than an empty list. Each row becomes its own
     * entity over the shared DataTable, kept in query order.
     */
    @Override
    public List<EPS_ProjectSchedule> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ProjectSchedule.EPS_ProjectSchedule);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_ProjectSchedule> resultList = new ArrayList<EPS_ProjectSchedule>(length);
        // The OID column index is resolved once before the loop so each row reads OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_ProjectSchedule tmp = new EPS_ProjectSchedule(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null into the base loader's list not-null error.
     */
    @Override
    public List<EPS_ProjectSchedule> loadListNotNull() throws Throwable {
        List<EPS_ProjectSchedule> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_ProjectSchedule.class);
        }
        return result;
    }
    
}
