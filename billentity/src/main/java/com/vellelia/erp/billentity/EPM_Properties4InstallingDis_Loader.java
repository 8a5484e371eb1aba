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
 * EPM_Properties4InstallingDis(EPM_Properties4InstallingDis)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_Properties4InstallingDis_Loader extends AbstractTableLoader<EPM_Properties4InstallingDis_Loader> {

    /**
     * Protected, so outside the package a loader is obtained through
     * EPM_Properties4InstallingDis.loader. The constructor ties the loader to the entity's table
     * key.
     */
    protected EPM_Properties4InstallingDis_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_Properties4InstallingDis.EPM_Properties4InstallingDis);
    }
    
    /**
     * Returns null when the lookup yields no table. Otherwise it builds the entity on row 0, and
     * the oid comes from the OID_SYS_KEY column of that row, found by key.
     */
    @Override
    public EPM_Properties4InstallingDis load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_Properties4InstallingDis.EPM_Properties4InstallingDis);
        if (rst == null) {
            return null;
        }
        return new EPM_Properties4InstallingDis(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load. A null result goes to throwTableEntityNotNullError with the entity class, and
     * any other result is returned unchanged.
     */
    @Override
    public EPM_Properties4InstallingDis loadNotNull() throws Throwable {
        EPM_Properties4InstallingDis result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_Properties4InstallingDis.class);
        }
        return result;
    }
    
    /**
     * Fetches every matching row, applying the orderBys held by the loader. It returns null, not
     * an empty list, for a null or zero-row table. For a three-row table it returns three entities
     * that share one DataTable, bound to rows 0, 1 and 2.
     */
    @Override
    public List<EPM_Properties4InstallingDis> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_Properties4InstallingDis.EPM_Properties4InstallingDis);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_Properties4InstallingDis> resultList = new ArrayList<EPM_Properties4InstallingDis>(length);
        // Looks up the OID column index once, before the loop, so each row's oid is then read by
        // index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_Properties4InstallingDis tmp = new EPM_Properties4InstallingDis(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList. A null result, which is the no-rows case, goes to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EPM_Properties4InstallingDis> loadListNotNull() throws Throwable {
        List<EPM_Properties4InstallingDis> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_Properties4InstallingDis.class);
        }
        return result;
    }
    
}
