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
 * EPS_TaskAdjustDtl(EPS_TaskAdjustDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_TaskAdjustDtl_Loader extends AbstractTableLoader<EPS_TaskAdjustDtl_Loader> {

    /**
     * Protected, so callers get a loader through EPS_TaskAdjustDtl.loader(context); the table key
     * it passes to the superclass decides which table is queried.
     */
    protected EPS_TaskAdjustDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_TaskAdjustDtl.EPS_TaskAdjustDtl);
    }
    
    /**
     * Records OID as a query condition through addMetaColumnValue and returns this, so conditions
     * can be chained before load or loadList.
     */
    public EPS_TaskAdjustDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_TaskAdjustDtl.OID, value);
        return this;
    }
    
    @Override
    public EPS_TaskAdjustDtl load() throws Throwable {
        // Only row 0 of the returned table is wrapped, with its OID read by the system OID key. A
        // null table gives null rather than an error.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_TaskAdjustDtl.EPS_TaskAdjustDtl);
        if (rst == null) {
            return null;
        }
        return new EPS_TaskAdjustDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_TaskAdjustDtl loadNotNull() throws Throwable {
        // Same lookup as load, but a missing row goes to throwTableEntityNotNullError with this
        // entity class.
        EPS_TaskAdjustDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_TaskAdjustDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_TaskAdjustDtl> loadList() throws Throwable {
        // The inherited orderBys sets the row order. A null or empty table yields null here, not
        // an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_TaskAdjustDtl.EPS_TaskAdjustDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_TaskAdjustDtl> resultList = new ArrayList<EPS_TaskAdjustDtl>(length);
        // The OID column index is resolved once and reused for every row. All entities share the
        // one DataTable, each at its own row index, so three rows give entities at indexes 0, 1
        // and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_TaskAdjustDtl tmp = new EPS_TaskAdjustDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_TaskAdjustDtl> loadListNotNull() throws Throwable {
        // A null from loadList, which covers both a missing table and zero rows, is passed to
        // throwTableEntityListNotNullError.
        List<EPS_TaskAdjustDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_TaskAdjustDtl.class);
        }
        return result;
    }
    
}
