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
 * EPP_WorkCenterUsageDtl(EPP_WorkCenterUsageDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_WorkCenterUsageDtl_Loader extends AbstractTableLoader<EPP_WorkCenterUsageDtl_Loader> {

    /**
     * Binds the loader to the EPP_WorkCenterUsageDtl table. Obtain it from
     * EPP_WorkCenterUsageDtl.loader.
     */
    protected EPP_WorkCenterUsageDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_WorkCenterUsageDtl.EPP_WorkCenterUsageDtl);
    }
    
    /**
     * Records a ListType criterion via addMetaColumnValue and returns this, so load can follow
     * directly.
     */
    public EPP_WorkCenterUsageDtl_Loader ListType(String value) throws Throwable {
        addMetaColumnValue(EPP_WorkCenterUsageDtl.ListType, value);
        return this;
    }
    
    /**
     * Returns null for a missing table. Otherwise it wraps row 0 alone, with its OID read from the
     * system OID column.
     */
    @Override
    public EPP_WorkCenterUsageDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_WorkCenterUsageDtl.EPP_WorkCenterUsageDtl);
        if (rst == null) {
            return null;
        }
        return new EPP_WorkCenterUsageDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * If load returns null, throwTableEntityNotNullError is called with the entity class.
     */
    @Override
    public EPP_WorkCenterUsageDtl loadNotNull() throws Throwable {
        EPP_WorkCenterUsageDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_WorkCenterUsageDtl.class);
        }
        return result;
    }
    
    /**
     * Absent and zero-row results both produce null. The OID column index is resolved once, and
     * each row index from 0 up to size minus 1 becomes an entity sharing the one DataTable.
     * orderBys sets the query's ordering.
     */
    @Override
    public List<EPP_WorkCenterUsageDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_WorkCenterUsageDtl.EPP_WorkCenterUsageDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_WorkCenterUsageDtl> resultList = new ArrayList<EPP_WorkCenterUsageDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_WorkCenterUsageDtl tmp = new EPP_WorkCenterUsageDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList triggers throwTableEntityListNotNullError with the entity class.
     */
    @Override
    public List<EPP_WorkCenterUsageDtl> loadListNotNull() throws Throwable {
        List<EPP_WorkCenterUsageDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_WorkCenterUsageDtl.class);
        }
        return result;
    }
    
}
