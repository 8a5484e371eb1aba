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
 * EPA_MaintainOperatingConcern(EPA_MaintainOperatingConcern)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_MaintainOperatingConcern_Loader extends AbstractTableLoader<EPA_MaintainOperatingConcern_Loader> {

    /**
     * Binds the loader to the context and the EPA_MaintainOperatingConcern table key; it is
     * reached through EPA_MaintainOperatingConcern.loader.
     */
    protected EPA_MaintainOperatingConcern_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_MaintainOperatingConcern.EPA_MaintainOperatingConcern);
    }
    
    /**
     * Records the value as a condition on the OperatingConcernID column; returning this lets calls
     * chain, for example loader(ctx).OperatingConcernID(id).loadList().
     */
    public EPA_MaintainOperatingConcern_Loader OperatingConcernID(Long value) throws Throwable {
        addMetaColumnValue(EPA_MaintainOperatingConcern.OperatingConcernID, value);
        return this;
    }
    
    /**
     * Runs the query with the recorded conditions; a null table gives null, otherwise the entity
     * wraps row 0, using that row's OID system column as its OID.
     */
    @Override
    public EPA_MaintainOperatingConcern load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_MaintainOperatingConcern.EPA_MaintainOperatingConcern);
        if (rst == null) {
            return null;
        }
        return new EPA_MaintainOperatingConcern(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result goes to throwTableEntityNotNullError instead of
     * reaching the caller.
     */
    @Override
    public EPA_MaintainOperatingConcern loadNotNull() throws Throwable {
        EPA_MaintainOperatingConcern result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPA_MaintainOperatingConcern.class);
        }
        return result;
    }
    
    /**
     * Also applies orderBys; with no data or zero rows it returns null rather than an empty list,
     * so list callers need a null check.
     */
    @Override
    public List<EPA_MaintainOperatingConcern> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_MaintainOperatingConcern.EPA_MaintainOperatingConcern);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_MaintainOperatingConcern> resultList = new ArrayList<EPA_MaintainOperatingConcern>(length);
        // The OID column index is resolved once, then each row becomes an entity on the shared
        // DataTable at its own index, keeping the query's order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPA_MaintainOperatingConcern tmp = new EPA_MaintainOperatingConcern(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, but a null list goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPA_MaintainOperatingConcern> loadListNotNull() throws Throwable {
        List<EPA_MaintainOperatingConcern> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_MaintainOperatingConcern.class);
        }
        return result;
    }
    
}
