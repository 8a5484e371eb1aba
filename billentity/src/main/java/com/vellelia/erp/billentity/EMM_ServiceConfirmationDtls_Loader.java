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
 * EMM_ServiceConfirmationDtls(EMM_ServiceConfirmationDtls)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ServiceConfirmationDtls_Loader extends AbstractTableLoader<EMM_ServiceConfirmationDtls_Loader> {

    /**
     * Builds a query over the EMM_ServiceConfirmationDtls table from POID and
     * SrcAccountAssignBillDtlID conditions and wraps the returned rows as
     * EMM_ServiceConfirmationDtls entities that hold no parent bill. Conditions are handed to the
     * base loader, and load and loadList pass the loader itself to EntityContext, so every
     * condition must be set before either is called.
     */
    protected EMM_ServiceConfirmationDtls_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ServiceConfirmationDtls.EMM_ServiceConfirmationDtls);
    }
    
    /**
     * Passes the POID key and value to addMetaColumnValue and returns this, so the
     * SrcAccountAssignBillDtlID condition or a load call can follow.
     */
    public EMM_ServiceConfirmationDtls_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ServiceConfirmationDtls.POID, value);
        return this;
    }
    
    public EMM_ServiceConfirmationDtls_Loader SrcAccountAssignBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ServiceConfirmationDtls.SrcAccountAssignBillDtlID, value);
        return this;
    }
    
    @Override
    public EMM_ServiceConfirmationDtls load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ServiceConfirmationDtls.EMM_ServiceConfirmationDtls);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, using the constructor that sets no bill entity and fixes tableKey
        // to the table name.
        return new EMM_ServiceConfirmationDtls(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_ServiceConfirmationDtls loadNotNull() throws Throwable {
        EMM_ServiceConfirmationDtls result = load();
        if (result == null) {
            // The null case goes to throwTableEntityNotNullError with this entity class.
            throwTableEntityNotNullError(EMM_ServiceConfirmationDtls.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ServiceConfirmationDtls> loadList() throws Throwable {
        // This loader declares no orderBy of its own, but the base class's orderBys is still
        // passed to the list lookup.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ServiceConfirmationDtls.EMM_ServiceConfirmationDtls);
        int length = rst == null ? 0 : rst.size();
        // No rows gives null, not an empty list; loadListNotNull sends that case to
        // throwTableEntityListNotNullError.
        if (length == 0) {
            return null;
        }
        List<EMM_ServiceConfirmationDtls> resultList = new ArrayList<EMM_ServiceConfirmationDtls>(length);
        // The OID column index is looked up once and reused for every row; all entities share rst,
        // each with its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ServiceConfirmationDtls tmp = new EMM_ServiceConfirmationDtls(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ServiceConfirmationDtls> loadListNotNull() throws Throwable {
        List<EMM_ServiceConfirmationDtls> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ServiceConfirmationDtls.class);
        }
        return result;
    }
    
}
