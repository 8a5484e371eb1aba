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
 * EGS_CndProcessAccessSqnDtl(EGS_CndProcessAccessSqnDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_CndProcessAccessSqnDtl_Loader extends AbstractTableLoader<EGS_CndProcessAccessSqnDtl_Loader> {

    /**
     * Ties the loader to the EGS_CndProcessAccessSqnDtl table key, which load and loadList send to
     * EntityContext.
     */
    protected EGS_CndProcessAccessSqnDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_CndProcessAccessSqnDtl.EGS_CndProcessAccessSqnDtl);
    }
    
    /**
     * Adds a POID condition and returns this loader, so it can be chained with SOID, for example
     * loader(ctx).POID(p).SOID(s).loadList().
     */
    public EGS_CndProcessAccessSqnDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CndProcessAccessSqnDtl.POID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition through addMetaColumnValue. Like POID, a null Long is passed through
     * unchanged.
     */
    public EGS_CndProcessAccessSqnDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_CndProcessAccessSqnDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_CndProcessAccessSqnDtl load() throws Throwable {
        // Runs the query with the accumulated POID and SOID conditions. A null table means nothing
        // matched, so the method returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_CndProcessAccessSqnDtl.EGS_CndProcessAccessSqnDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by column key; other matching rows are not
        // returned.
        return new EGS_CndProcessAccessSqnDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_CndProcessAccessSqnDtl loadNotNull() throws Throwable {
        // Calls load and gives a null result to throwTableEntityNotNullError, naming
        // EGS_CndProcessAccessSqnDtl.class.
        EGS_CndProcessAccessSqnDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_CndProcessAccessSqnDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_CndProcessAccessSqnDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_CndProcessAccessSqnDtl.EGS_CndProcessAccessSqnDtl);
        // When the table is null or has zero rows, the method returns null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_CndProcessAccessSqnDtl> resultList = new ArrayList<EGS_CndProcessAccessSqnDtl>(length);
        // The OID column index is resolved once. Every entity shares rst, so if five rows match,
        // the list holds five entities on rows 0 to 4.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_CndProcessAccessSqnDtl tmp = new EGS_CndProcessAccessSqnDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_CndProcessAccessSqnDtl> loadListNotNull() throws Throwable {
        // Relies on loadList and routes a null list to throwTableEntityListNotNullError.
        List<EGS_CndProcessAccessSqnDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_CndProcessAccessSqnDtl.class);
        }
        return result;
    }
    
}
