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
 * EMM_AllocateSDSearchProcedure(EMM_AllocateSDSearchProcedure)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_AllocateSDSearchProcedure_Loader extends AbstractTableLoader<EMM_AllocateSDSearchProcedure_Loader> {

    /**
     * The constructor is protected, so callers obtain the loader through
     * EMM_AllocateSDSearchProcedure.loader. It registers this table's key with the base loader.
     */
    protected EMM_AllocateSDSearchProcedure_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_AllocateSDSearchProcedure.EMM_AllocateSDSearchProcedure);
    }
    
    /**
     * Each filter method records a column and value condition through addMetaColumnValue and
     * returns this so calls can chain. For example,
     * loader(ctx).SaleOrganizationID(a).DivisionID(b).load() matches on both columns.
     */
    public EMM_AllocateSDSearchProcedure_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AllocateSDSearchProcedure.DistributionChannelID, value);
        return this;
    }
    
    public EMM_AllocateSDSearchProcedure_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AllocateSDSearchProcedure.DivisionID, value);
        return this;
    }
    
    public EMM_AllocateSDSearchProcedure_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AllocateSDSearchProcedure.SaleOrganizationID, value);
        return this;
    }
    
    public EMM_AllocateSDSearchProcedure_Loader SalesDocumentTypesID(Long value) throws Throwable {
        addMetaColumnValue(EMM_AllocateSDSearchProcedure.SalesDocumentTypesID, value);
        return this;
    }
    
    @Override
    public EMM_AllocateSDSearchProcedure load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_AllocateSDSearchProcedure.EMM_AllocateSDSearchProcedure);
        // A null table means no match was found, so load returns null instead of throwing.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read by key from that same row.
        return new EMM_AllocateSDSearchProcedure(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_AllocateSDSearchProcedure loadNotNull() throws Throwable {
        // Depends on load returning null to reach throwTableEntityNotNullError for this entity
        // class.
        EMM_AllocateSDSearchProcedure result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_AllocateSDSearchProcedure.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_AllocateSDSearchProcedure> loadList() throws Throwable {
        // Also passes the inherited orderBys, so the list order follows any ordering set on this
        // loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_AllocateSDSearchProcedure.EMM_AllocateSDSearchProcedure);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and a zero-row table give null, not an empty list. Callers that need
        // an error use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EMM_AllocateSDSearchProcedure> resultList = new ArrayList<EMM_AllocateSDSearchProcedure>(length);
        // The OID column index is resolved once before the loop and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only by rowIndex. With 3 rows, the
            // list holds entities for rows 0, 1 and 2 in table order.
            EMM_AllocateSDSearchProcedure tmp = new EMM_AllocateSDSearchProcedure(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_AllocateSDSearchProcedure> loadListNotNull() throws Throwable {
        // Turns a null result from loadList into throwTableEntityListNotNullError for this class.
        List<EMM_AllocateSDSearchProcedure> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_AllocateSDSearchProcedure.class);
        }
        return result;
    }
    
}
