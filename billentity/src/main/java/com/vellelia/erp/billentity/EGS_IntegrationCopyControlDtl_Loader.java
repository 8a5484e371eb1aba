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
 * EGS_IntegrationCopyControlDtl(EGS_IntegrationCopyControlDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IntegrationCopyControlDtl_Loader extends AbstractTableLoader<EGS_IntegrationCopyControlDtl_Loader> {

    /**
     * Passes the context and the table key constant from EGS_IntegrationCopyControlDtl to the
     * superclass, which ties this loader to that table.
     */
    protected EGS_IntegrationCopyControlDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IntegrationCopyControlDtl.EGS_IntegrationCopyControlDtl);
    }
    
    /**
     * Hands the value to addMetaColumnValue under the SOID column key and returns this loader, so
     * a load call can be chained on.
     */
    public EGS_IntegrationCopyControlDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IntegrationCopyControlDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_IntegrationCopyControlDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IntegrationCopyControlDtl.EGS_IntegrationCopyControlDtl);
        // A null table is the not-found case: load returns null, and loadNotNull turns that null
        // into its error.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID is read by the system OID key, and the entity keeps the
        // whole table with row index 0.
        return new EGS_IntegrationCopyControlDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IntegrationCopyControlDtl loadNotNull() throws Throwable {
        // Delegates to load and passes the entity class to throwTableEntityNotNullError when
        // nothing came back.
        EGS_IntegrationCopyControlDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IntegrationCopyControlDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_IntegrationCopyControlDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IntegrationCopyControlDtl.EGS_IntegrationCopyControlDtl);
        // A null table and a zero-row table both give length 0, and that case returns null rather
        // than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_IntegrationCopyControlDtl> resultList = new ArrayList<EGS_IntegrationCopyControlDtl>(length);
        // The OID column position is resolved once by key, so the loop reads each row by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the one DataTable and differs only by row index. For three rows
            // the list holds rows 0, 1 and 2 in the order returned by findTableEntityDataList.
            EGS_IntegrationCopyControlDtl tmp = new EGS_IntegrationCopyControlDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IntegrationCopyControlDtl> loadListNotNull() throws Throwable {
        // Because loadList reports no rows as null, this check also catches an empty result.
        List<EGS_IntegrationCopyControlDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IntegrationCopyControlDtl.class);
        }
        return result;
    }
    
}
