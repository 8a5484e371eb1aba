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
 * EMM_ServiceAssignDtl(EMM_ServiceAssignDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceAssignDtl_Loader extends AbstractTableLoader<EMM_ServiceAssignDtl_Loader> {

    /**
     * The protected constructor ties the base loader to the EMM_ServiceAssignDtl table key.
     * Callers get an instance through EMM_ServiceAssignDtl.loader.
     */
    protected EMM_ServiceAssignDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ServiceAssignDtl.EMM_ServiceAssignDtl);
    }
    
    /**
     * Records an equality condition on the OID column and returns this loader for chaining.
     */
    public EMM_ServiceAssignDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ServiceAssignDtl.OID, value);
        return this;
    }
    
    /**
     * Records an equality condition on the POID column. It can be used alone or with OID, e.g.
     * loader(ctx).POID(id).loadList() asks for the rows whose POID equals id.
     */
    public EMM_ServiceAssignDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ServiceAssignDtl.POID, value);
        return this;
    }
    
    @Override
    public EMM_ServiceAssignDtl load() throws Throwable {
        // Returns null when no data is found. Otherwise it wraps only the first row and reads that
        // row's OID from the system OID column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ServiceAssignDtl.EMM_ServiceAssignDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_ServiceAssignDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ServiceAssignDtl loadNotNull() throws Throwable {
        EMM_ServiceAssignDtl result = load();
        if (result == null) {
            // A missing row is reported through throwTableEntityNotNullError, which is passed the
            // class so the message identifies this entity.
            throwTableEntityNotNullError(EMM_ServiceAssignDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ServiceAssignDtl> loadList() throws Throwable {
        // Passes the loader's orderBys along, so the rows come back in the requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ServiceAssignDtl.EMM_ServiceAssignDtl);
        int length = rst == null ? 0 : rst.size();
        // No table and a table with zero rows both give null rather than an empty list.
        // loadListNotNull is the variant that reports this case.
        if (length == 0) {
            return null;
        }
        List<EMM_ServiceAssignDtl> resultList = new ArrayList<EMM_ServiceAssignDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity wraps one row index of the shared result table.
            EMM_ServiceAssignDtl tmp = new EMM_ServiceAssignDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ServiceAssignDtl> loadListNotNull() throws Throwable {
        List<EMM_ServiceAssignDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ServiceAssignDtl.class);
        }
        return result;
    }
    
}
