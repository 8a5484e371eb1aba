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
 * EGS_ProgressControl(EGS_ProgressControl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ProgressControl_Loader extends AbstractTableLoader<EGS_ProgressControl_Loader> {

    /**
     * Binds the loader to the EGS_ProgressControl table key, so every condition applies to that
     * table.
     */
    protected EGS_ProgressControl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ProgressControl.EGS_ProgressControl);
    }
    
    /**
     * Adds a ProgressID condition and returns this loader, so it can be combined with SOID before
     * loading.
     */
    public EGS_ProgressControl_Loader ProgressID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ProgressControl.ProgressID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition. Calling it and ProgressID on the same loader applies both conditions
     * to one query.
     */
    public EGS_ProgressControl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ProgressControl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_ProgressControl load() throws Throwable {
        // Data matching the collected conditions; null means no match, and load returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ProgressControl.EGS_ProgressControl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, with its oid read from that row's system OID column.
        return new EGS_ProgressControl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_ProgressControl loadNotNull() throws Throwable {
        // A null from load is sent to throwTableEntityNotNullError with the entity class instead
        // of being returned to the caller.
        EGS_ProgressControl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ProgressControl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_ProgressControl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ProgressControl.EGS_ProgressControl);
        // Null data and zero rows are treated alike: both return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ProgressControl> resultList = new ArrayList<EGS_ProgressControl>(length);
        // The OID column index is resolved once, so each row is read by index inside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // The entities share one DataTable and differ only by row index, so entity i wraps row
            // i in query order.
            EGS_ProgressControl tmp = new EGS_ProgressControl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_ProgressControl> loadListNotNull() throws Throwable {
        // The null that loadList returns for an empty result is routed to
        // throwTableEntityListNotNullError.
        List<EGS_ProgressControl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ProgressControl.class);
        }
        return result;
    }
    
}
