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
 * EMM_ServiceAccountAssignDtl(EMM_ServiceAccountAssignDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceAccountAssignDtl_Loader extends AbstractTableLoader<EMM_ServiceAccountAssignDtl_Loader> {

    /**
     * Protected, so only code in this package or a subclass can create the loader. The base loader
     * is bound to the EMM_ServiceAccountAssignDtl table key, and every query this loader builds
     * targets that table.
     */
    protected EMM_ServiceAccountAssignDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ServiceAccountAssignDtl.EMM_ServiceAccountAssignDtl);
    }
    
    /**
     * Adds an equality condition on the OID column to the pending query and returns the same
     * loader, so more conditions can be chained before load or loadList runs.
     */
    public EMM_ServiceAccountAssignDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ServiceAccountAssignDtl.OID, value);
        return this;
    }
    
    @Override
    public EMM_ServiceAccountAssignDtl load() throws Throwable {
        // A null table means nothing matched. Otherwise only row 0 is wrapped, so with several
        // matches the rest are ignored. That row's OID is read from the system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ServiceAccountAssignDtl.EMM_ServiceAccountAssignDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_ServiceAccountAssignDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ServiceAccountAssignDtl loadNotNull() throws Throwable {
        EMM_ServiceAccountAssignDtl result = load();
        if (result == null) {
            // A null from load is passed to throwTableEntityNotNullError together with the entity
            // class, so the reported error names this row type.
            throwTableEntityNotNullError(EMM_ServiceAccountAssignDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ServiceAccountAssignDtl> loadList() throws Throwable {
        // Unlike load, this lookup also passes the orderBys collected on the base loader, and
        // those set the row order of the returned list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ServiceAccountAssignDtl.EMM_ServiceAccountAssignDtl);
        // A missing table and a table with zero rows are handled the same way: both give null
        // rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ServiceAccountAssignDtl> resultList = new ArrayList<EMM_ServiceAccountAssignDtl>(length);
        // The OID column index is resolved once and reused for every row, rather than looked up by
        // key on each pass.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one result DataTable and differ only in the row index each
            // points at.
            EMM_ServiceAccountAssignDtl tmp = new EMM_ServiceAccountAssignDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ServiceAccountAssignDtl> loadListNotNull() throws Throwable {
        List<EMM_ServiceAccountAssignDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ServiceAccountAssignDtl.class);
        }
        return result;
    }
    
}
