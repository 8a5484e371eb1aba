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
 * EMM_PR_ServicesDtl_AssignDtl(EMM_PR_ServicesDtl_AssignDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PR_ServicesDtl_AssignDtl_Loader extends AbstractTableLoader<EMM_PR_ServicesDtl_AssignDtl_Loader> {

    /**
     * Passes the assignment table key to AbstractTableLoader, so every query built by this loader
     * targets that table.
     */
    protected EMM_PR_ServicesDtl_AssignDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PR_ServicesDtl_AssignDtl.EMM_PR_ServicesDtl_AssignDtl);
    }
    
    /**
     * Adds an AssetID condition to this loader and returns it, so conditions accumulate across
     * chained calls before load or loadList runs.
     */
    public EMM_PR_ServicesDtl_AssignDtl_Loader AssetID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PR_ServicesDtl_AssignDtl.AssetID, value);
        return this;
    }
    
    /**
     * Only row 0 of the matching data is wrapped; any further matching rows are ignored.
     */
    @Override
    public EMM_PR_ServicesDtl_AssignDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PR_ServicesDtl_AssignDtl.EMM_PR_ServicesDtl_AssignDtl);
        // No matching data yields null rather than an exception; loadNotNull covers the case where
        // a result is required.
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 of the system OID column and handed to the standalone
        // constructor, so the entity has no parent bill entity.
        return new EMM_PR_ServicesDtl_AssignDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes the empty case to throwTableEntityNotNullError with this
     * entity's class.
     */
    @Override
    public EMM_PR_ServicesDtl_AssignDtl loadNotNull() throws Throwable {
        EMM_PR_ServicesDtl_AssignDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PR_ServicesDtl_AssignDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PR_ServicesDtl_AssignDtl> loadList() throws Throwable {
        // Passes the loader's orderBys along, so the rows come back in the order configured on
        // this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PR_ServicesDtl_AssignDtl.EMM_PR_ServicesDtl_AssignDtl);
        // A null result and a result with zero rows are treated alike.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // An empty match returns null, not an empty list, so callers must check for null or
            // use loadListNotNull.
            return null;
        }
        List<EMM_PR_ServicesDtl_AssignDtl> resultList = new ArrayList<EMM_PR_ServicesDtl_AssignDtl>(length);
        // Resolves the OID column index once, before the loop, instead of looking it up by key on
        // every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable rst and differs only by row index; with 3
            // rows the entities sit on rows 0, 1 and 2 in that order.
            EMM_PR_ServicesDtl_AssignDtl tmp = new EMM_PR_ServicesDtl_AssignDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PR_ServicesDtl_AssignDtl> loadListNotNull() throws Throwable {
        List<EMM_PR_ServicesDtl_AssignDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PR_ServicesDtl_AssignDtl.class);
        }
        return result;
    }
    
}
