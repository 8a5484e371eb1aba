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
 * EMM_SetConfirmationControlDtl(EMM_SetConfirmationControlDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_SetConfirmationControlDtl_Loader extends AbstractTableLoader<EMM_SetConfirmationControlDtl_Loader> {

    /**
     * Protected, so instances come from EMM_SetConfirmationControlDtl.loader. The table key is
     * fixed to EMM_SetConfirmationControlDtl.
     */
    protected EMM_SetConfirmationControlDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_SetConfirmationControlDtl.EMM_SetConfirmationControlDtl);
    }
    
    /**
     * Adds a ConfirmationCategoryID condition and returns this loader for chaining. It can be
     * combined with SOID on the same instance, for example
     * loader(context).SOID(a).ConfirmationCategoryID(b).loadList().
     */
    public EMM_SetConfirmationControlDtl_Loader ConfirmationCategoryID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SetConfirmationControlDtl.ConfirmationCategoryID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition to the same loader. Conditions must be in place before load or
     * loadList, which hand this loader to EntityContext.
     */
    public EMM_SetConfirmationControlDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SetConfirmationControlDtl.SOID, value);
        return this;
    }
    
    @Override
    public EMM_SetConfirmationControlDtl load() throws Throwable {
        // No table means null. Otherwise the entity is bound to row 0, with its OID read from that
        // row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_SetConfirmationControlDtl.EMM_SetConfirmationControlDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_SetConfirmationControlDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_SetConfirmationControlDtl loadNotNull() throws Throwable {
        // Runs load and passes a null result to throwTableEntityNotNullError with the entity
        // class.
        EMM_SetConfirmationControlDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_SetConfirmationControlDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_SetConfirmationControlDtl> loadList() throws Throwable {
        // Adds orderBys to the query, so the rows come back in the order set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_SetConfirmationControlDtl.EMM_SetConfirmationControlDtl);
        // A null table and zero rows both make loadList return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_SetConfirmationControlDtl> resultList = new ArrayList<EMM_SetConfirmationControlDtl>(length);
        // Looks up the OID column index once, then builds one entity per row over the shared rst.
        // Three rows give entities at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_SetConfirmationControlDtl tmp = new EMM_SetConfirmationControlDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_SetConfirmationControlDtl> loadListNotNull() throws Throwable {
        // A null list from loadList is passed to throwTableEntityListNotNullError with the entity
        // class.
        List<EMM_SetConfirmationControlDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_SetConfirmationControlDtl.class);
        }
        return result;
    }
    
}
