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
 * EGS_IntegrationMergeDtl(EGS_IntegrationMergeDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IntegrationMergeDtl_Loader extends AbstractTableLoader<EGS_IntegrationMergeDtl_Loader> {

    /**
     * Hands the superclass the context and the EGS_IntegrationMergeDtl table constant, which load
     * and loadList pass again when querying.
     */
    protected EGS_IntegrationMergeDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IntegrationMergeDtl.EGS_IntegrationMergeDtl);
    }
    
    /**
     * Adds the SOID value through addMetaColumnValue and returns this loader so calls can be
     * chained.
     */
    public EGS_IntegrationMergeDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IntegrationMergeDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_IntegrationMergeDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IntegrationMergeDtl.EGS_IntegrationMergeDtl);
        // Returns null when no table comes back, and loadNotNull relies on that.
        if (rst == null) {
            return null;
        }
        // Wraps row 0, taking the OID from that row by the system OID key. Any later rows are
        // ignored by load.
        return new EGS_IntegrationMergeDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IntegrationMergeDtl loadNotNull() throws Throwable {
        // Passes the class to throwTableEntityNotNullError when load returns null. Otherwise the
        // loaded entity is returned.
        EGS_IntegrationMergeDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IntegrationMergeDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_IntegrationMergeDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IntegrationMergeDtl.EGS_IntegrationMergeDtl);
        // Guards against a null table before calling size. Zero rows and no table both return
        // null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_IntegrationMergeDtl> resultList = new ArrayList<EGS_IntegrationMergeDtl>(length);
        // Resolves the OID column index once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable, each pinned to its own row index. Two rows give
            // entities on rows 0 and 1.
            EGS_IntegrationMergeDtl tmp = new EGS_IntegrationMergeDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IntegrationMergeDtl> loadListNotNull() throws Throwable {
        // An empty query result arrives here as null from loadList and is passed to
        // throwTableEntityListNotNullError.
        List<EGS_IntegrationMergeDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IntegrationMergeDtl.class);
        }
        return result;
    }
    
}
