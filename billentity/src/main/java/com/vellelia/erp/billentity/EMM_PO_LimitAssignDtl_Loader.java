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
 * EMM_PO_LimitAssignDtl(EMM_PO_LimitAssignDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PO_LimitAssignDtl_Loader extends AbstractTableLoader<EMM_PO_LimitAssignDtl_Loader> {

    /**
     * Fixes the table key to EMM_PO_LimitAssignDtl. The entity's static loader method is the way
     * this protected constructor is reached.
     */
    protected EMM_PO_LimitAssignDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PO_LimitAssignDtl.EMM_PO_LimitAssignDtl);
    }
    
    /**
     * POID is the only filter this loader offers. It records the condition through
     * addMetaColumnValue and returns this for chaining.
     */
    public EMM_PO_LimitAssignDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PO_LimitAssignDtl.POID, value);
        return this;
    }
    
    @Override
    public EMM_PO_LimitAssignDtl load() throws Throwable {
        // Passes this loader's conditions together with the table key. A null table gives null;
        // otherwise only row 0 is wrapped, with the OID read by the system OID key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PO_LimitAssignDtl.EMM_PO_LimitAssignDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_PO_LimitAssignDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PO_LimitAssignDtl loadNotNull() throws Throwable {
        // Calls load and hands a missing result to throwTableEntityNotNullError with the entity
        // class.
        EMM_PO_LimitAssignDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PO_LimitAssignDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PO_LimitAssignDtl> loadList() throws Throwable {
        // Sends the inherited orderBys along. This class has no orderBy method of its own, so any
        // ordering comes from the base loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PO_LimitAssignDtl.EMM_PO_LimitAssignDtl);
        // Returns null for both a null table and zero rows, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PO_LimitAssignDtl> resultList = new ArrayList<EMM_PO_LimitAssignDtl>(length);
        // The OID column index is resolved once. Each entity then wraps the shared table at its
        // own row, e.g. rows 0..n-1 for n rows.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PO_LimitAssignDtl tmp = new EMM_PO_LimitAssignDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PO_LimitAssignDtl> loadListNotNull() throws Throwable {
        // Turns the null result of an empty loadList into a throwTableEntityListNotNullError call.
        List<EMM_PO_LimitAssignDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PO_LimitAssignDtl.class);
        }
        return result;
    }
    
}
