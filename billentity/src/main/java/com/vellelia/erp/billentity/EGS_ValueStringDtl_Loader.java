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
 * EGS_ValueStringDtl(EGS_ValueStringDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_ValueStringDtl_Loader extends AbstractTableLoader<EGS_ValueStringDtl_Loader> {

    /**
     * Passes the EGS_ValueStringDtl table key to the base loader; callers reach this protected
     * constructor via EGS_ValueStringDtl.loader.
     */
    protected EGS_ValueStringDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_ValueStringDtl.EGS_ValueStringDtl);
    }
    
    /**
     * Hands the SOID key and value to addMetaColumnValue and returns this loader for chaining.
     */
    public EGS_ValueStringDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ValueStringDtl.SOID, value);
        return this;
    }
    
    /**
     * Adds TransactionKeyID the same way, so SOID(s).TransactionKeyID(t) puts both values on one
     * loader.
     */
    public EGS_ValueStringDtl_Loader TransactionKeyID(Long value) throws Throwable {
        addMetaColumnValue(EGS_ValueStringDtl.TransactionKeyID, value);
        return this;
    }
    
    /**
     * A null table yields null; otherwise the entity wraps row 0 through the four-argument
     * constructor, so it has no bill entity and the fixed table key.
     */
    @Override
    public EGS_ValueStringDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_ValueStringDtl.EGS_ValueStringDtl);
        if (rst == null) {
            return null;
        }
        return new EGS_ValueStringDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Sends a null from load to throwTableEntityNotNullError instead of returning it.
     */
    @Override
    public EGS_ValueStringDtl loadNotNull() throws Throwable {
        EGS_ValueStringDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_ValueStringDtl.class);
        }
        return result;
    }
    
    /**
     * Sorted by the inherited orderBys. Zero rows or a null table both return null, not an empty
     * list.
     */
    @Override
    public List<EGS_ValueStringDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_ValueStringDtl.EGS_ValueStringDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_ValueStringDtl> resultList = new ArrayList<EGS_ValueStringDtl>(length);
        // The OID column index is looked up once and reused per row. For rows 0 to n-1 the loop
        // builds n entities over the same rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_ValueStringDtl tmp = new EGS_ValueStringDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_ValueStringDtl> loadListNotNull() throws Throwable {
        List<EGS_ValueStringDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_ValueStringDtl.class);
        }
        return result;
    }
    
}
