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
 * EGS_IntegrationResumeDtl(EGS_IntegrationResumeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IntegrationResumeDtl_Loader extends AbstractTableLoader<EGS_IntegrationResumeDtl_Loader> {

    /**
     * Passes the context and the EGS_IntegrationResumeDtl table key to the superclass.
     */
    protected EGS_IntegrationResumeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IntegrationResumeDtl.EGS_IntegrationResumeDtl);
    }
    
    /**
     * Adds the SOID value via addMetaColumnValue and returns this loader so load or loadList can
     * follow in the same expression.
     */
    public EGS_IntegrationResumeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IntegrationResumeDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_IntegrationResumeDtl load() throws Throwable {
        // A null result is the not-found case and leads to a null return.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IntegrationResumeDtl.EGS_IntegrationResumeDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes an entity. Its OID comes from that row's system OID column.
        return new EGS_IntegrationResumeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IntegrationResumeDtl loadNotNull() throws Throwable {
        // Delegates to load and passes the class to throwTableEntityNotNullError when nothing is
        // found.
        EGS_IntegrationResumeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IntegrationResumeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_IntegrationResumeDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IntegrationResumeDtl.EGS_IntegrationResumeDtl);
        // Null and zero-row tables both give length 0, so callers receive null rather than an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_IntegrationResumeDtl> resultList = new ArrayList<EGS_IntegrationResumeDtl>(length);
        // Finds the OID column index once so each row's OID is read by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share the one table and hold their own row index. Four rows yield entities
            // on rows 0 through 3.
            EGS_IntegrationResumeDtl tmp = new EGS_IntegrationResumeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IntegrationResumeDtl> loadListNotNull() throws Throwable {
        // loadList returns null for zero rows, so this check covers both the missing and the empty
        // case.
        List<EGS_IntegrationResumeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IntegrationResumeDtl.class);
        }
        return result;
    }
    
}
