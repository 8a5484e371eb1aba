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
 * EMM_ServiceItemDtl(EMM_ServiceItemDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceItemDtl_Loader extends AbstractTableLoader<EMM_ServiceItemDtl_Loader> {

    /**
     * Protected, so instances come from EMM_ServiceItemDtl.loader. The table key handed to the
     * base loader is fixed to EMM_ServiceItemDtl.
     */
    protected EMM_ServiceItemDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ServiceItemDtl.EMM_ServiceItemDtl);
    }
    
    /**
     * Adds a condition on the SrcPOServicesDtlOID column and returns this loader for chaining.
     * Both load and loadList pass this loader to EntityContext, so conditions must be added before
     * either call.
     */
    public EMM_ServiceItemDtl_Loader SrcPOServicesDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ServiceItemDtl.SrcPOServicesDtlOID, value);
        return this;
    }
    
    @Override
    public EMM_ServiceItemDtl load() throws Throwable {
        // A null table ends the lookup with null. Otherwise the entity is bound to row 0, and its
        // OID is read from that same row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ServiceItemDtl.EMM_ServiceItemDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_ServiceItemDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ServiceItemDtl loadNotNull() throws Throwable {
        // Runs the same query as load. A null result is passed to throwTableEntityNotNullError
        // with the entity class before anything is returned.
        EMM_ServiceItemDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ServiceItemDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ServiceItemDtl> loadList() throws Throwable {
        // Unlike load, this query also passes orderBys, so the row order follows whatever ordering
        // this loader carries.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ServiceItemDtl.EMM_ServiceItemDtl);
        // A null table and a table with zero rows both yield null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ServiceItemDtl> resultList = new ArrayList<EMM_ServiceItemDtl>(length);
        // The OID column index is resolved once, outside the loop. Every entity shares rst and
        // keeps its own row, so three rows produce entities at rows 0, 1 and 2 with their own
        // OIDs.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ServiceItemDtl tmp = new EMM_ServiceItemDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ServiceItemDtl> loadListNotNull() throws Throwable {
        // A null list from loadList goes to throwTableEntityListNotNullError with the entity
        // class.
        List<EMM_ServiceItemDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ServiceItemDtl.class);
        }
        return result;
    }
    
}
