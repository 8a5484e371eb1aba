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
 * EGS_HelpDocumentDtl(EGS_HelpDocumentDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_HelpDocumentDtl_Loader extends AbstractTableLoader<EGS_HelpDocumentDtl_Loader> {

    /**
     * Binds the loader to the context and to the EGS_HelpDocumentDtl table name, which is held as
     * a constant on the entity class, so load and loadList below both query that table.
     */
    protected EGS_HelpDocumentDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_HelpDocumentDtl.EGS_HelpDocumentDtl);
    }
    
    /**
     * Hands ComponentKey and the value to the inherited addMetaColumnValue and returns this
     * loader, so conditions can be chained before load or loadList is called.
     */
    public EGS_HelpDocumentDtl_Loader ComponentKey(String value) throws Throwable {
        addMetaColumnValue(EGS_HelpDocumentDtl.ComponentKey, value);
        return this;
    }
    
    /**
     * Adds SOID the same way and returns this loader for chaining; conditions must be added before
     * a load method runs for them to reach the query.
     */
    public EGS_HelpDocumentDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_HelpDocumentDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_HelpDocumentDtl load() throws Throwable {
        // A null table gives null rather than an exception. Otherwise only row 0 is wrapped, with
        // its OID read from the system OID column, even if more rows came back.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_HelpDocumentDtl.EGS_HelpDocumentDtl);
        if (rst == null) {
            return null;
        }
        return new EGS_HelpDocumentDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_HelpDocumentDtl loadNotNull() throws Throwable {
        // Delegates to load, and passes the null case to the inherited not-found error for this
        // entity class.
        EGS_HelpDocumentDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_HelpDocumentDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_HelpDocumentDtl> loadList() throws Throwable {
        // The inherited orderBys go with the conditions, so the list keeps the query's row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_HelpDocumentDtl.EGS_HelpDocumentDtl);
        int length = rst == null ? 0 : rst.size();
        // No rows gives null, not an empty list, so callers must check for null or use
        // loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EGS_HelpDocumentDtl> resultList = new ArrayList<EGS_HelpDocumentDtl>(length);
        // The OID column index is looked up once before the loop. Every entity shares rst and
        // keeps its own row index: for three rows the entities get row indices 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_HelpDocumentDtl tmp = new EGS_HelpDocumentDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_HelpDocumentDtl> loadListNotNull() throws Throwable {
        // Passes a null list to the inherited list not-found error instead of returning it.
        List<EGS_HelpDocumentDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_HelpDocumentDtl.class);
        }
        return result;
    }
    
}
