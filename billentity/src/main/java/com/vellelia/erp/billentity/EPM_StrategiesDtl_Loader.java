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
 * EPM_StrategiesDtl(EPM_StrategiesDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_StrategiesDtl_Loader extends AbstractTableLoader<EPM_StrategiesDtl_Loader> {

    /**
     * Protected, so callers obtain it through EPM_StrategiesDtl.loader. The superclass is given
     * the EPM_StrategiesDtl table key to query.
     */
    protected EPM_StrategiesDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_StrategiesDtl.EPM_StrategiesDtl);
    }
    
    /**
     * Records value against the SOID column through addMetaColumnValue and returns this loader, so
     * filters and a load call can be chained.
     */
    public EPM_StrategiesDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_StrategiesDtl.SOID, value);
        return this;
    }
    
    @Override
    public EPM_StrategiesDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_StrategiesDtl.EPM_StrategiesDtl);
        if (rst == null) {
            return null;
        }
        return new EPM_StrategiesDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_StrategiesDtl loadNotNull() throws Throwable {
        // Calls load and, when that yields null, calls throwTableEntityNotNullError with the
        // entity class.
        EPM_StrategiesDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_StrategiesDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_StrategiesDtl> loadList() throws Throwable {
        // The inherited orderBys decide row order. A null table and a zero-row table both return
        // null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_StrategiesDtl.EPM_StrategiesDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_StrategiesDtl> resultList = new ArrayList<EPM_StrategiesDtl>(length);
        // The OID column index is resolved once. Each row then gets its own entity over the shared
        // table; for example, three rows give entities on rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_StrategiesDtl tmp = new EPM_StrategiesDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_StrategiesDtl> loadListNotNull() throws Throwable {
        // Behaves like loadList, but a null list is passed to throwTableEntityListNotNullError.
        List<EPM_StrategiesDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_StrategiesDtl.class);
        }
        return result;
    }
    
}
