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
 * EBC_SetDtl(EBC_SetDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_SetDtl_Loader extends AbstractTableLoader<EBC_SetDtl_Loader> {

    /**
     * Ties this loader to the EBC_SetDtl table key used by load and loadList.
     */
    protected EBC_SetDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_SetDtl.EBC_SetDtl);
    }
    
    /**
     * Adds RowType as a filter condition with a primitive int and returns this loader, so it can
     * chain with SOID, e.g. loader(context).SOID(id).RowType(t).loadList().
     */
    public EBC_SetDtl_Loader RowType(int value) throws Throwable {
        addMetaColumnValue(EBC_SetDtl.RowType, value);
        return this;
    }
    
    /**
     * Adds SOID as a filter condition through addMetaColumnValue and returns this loader.
     */
    public EBC_SetDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_SetDtl.SOID, value);
        return this;
    }
    
    @Override
    public EBC_SetDtl load() throws Throwable {
        // Yields null for a null table; otherwise only row 0 is turned into an entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_SetDtl.EBC_SetDtl);
        if (rst == null) {
            return null;
        }
        return new EBC_SetDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EBC_SetDtl loadNotNull() throws Throwable {
        // Calls throwTableEntityNotNullError with EBC_SetDtl.class when load returns null.
        EBC_SetDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_SetDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EBC_SetDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_SetDtl.EBC_SetDtl);
        // A missing table and zero rows both make loadList return null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_SetDtl> resultList = new ArrayList<EBC_SetDtl>(length);
        // The OID column index is computed once before the loop instead of looking up the key per
        // row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity is backed by the same DataTable at its own row index.
            EBC_SetDtl tmp = new EBC_SetDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_SetDtl> loadListNotNull() throws Throwable {
        // Calls throwTableEntityListNotNullError with EBC_SetDtl.class when loadList returns null.
        List<EBC_SetDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_SetDtl.class);
        }
        return result;
    }
    
}
