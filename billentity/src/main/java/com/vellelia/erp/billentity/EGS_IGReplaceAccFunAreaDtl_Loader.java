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
 * EGS_IGReplaceAccFunAreaDtl(EGS_IGReplaceAccFunAreaDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_IGReplaceAccFunAreaDtl_Loader extends AbstractTableLoader<EGS_IGReplaceAccFunAreaDtl_Loader> {

    /**
     * Binds every query to the EGS_IGReplaceAccFunAreaDtl table key.
     */
    protected EGS_IGReplaceAccFunAreaDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_IGReplaceAccFunAreaDtl.EGS_IGReplaceAccFunAreaDtl);
    }
    
    /**
     * Each filter method records a column value and returns this, so a lookup reads
     * loader(ctx).AccountID(a).FunctionalAreaID(f).SOID(s).load().
     */
    public EGS_IGReplaceAccFunAreaDtl_Loader AccountID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IGReplaceAccFunAreaDtl.AccountID, value);
        return this;
    }
    
    /**
     * Adds the FunctionalAreaID condition on the same loader.
     */
    public EGS_IGReplaceAccFunAreaDtl_Loader FunctionalAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IGReplaceAccFunAreaDtl.FunctionalAreaID, value);
        return this;
    }
    
    /**
     * Adds the SOID condition on the same loader.
     */
    public EGS_IGReplaceAccFunAreaDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_IGReplaceAccFunAreaDtl.SOID, value);
        return this;
    }
    
    @Override
    public EGS_IGReplaceAccFunAreaDtl load() throws Throwable {
        // Queries with the conditions gathered on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_IGReplaceAccFunAreaDtl.EGS_IGReplaceAccFunAreaDtl);
        // A null table means no match and is reported as null rather than as an error.
        if (rst == null) {
            return null;
        }
        // Picks row 0 and reads its OID by the system key; any extra matching rows are ignored.
        return new EGS_IGReplaceAccFunAreaDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_IGReplaceAccFunAreaDtl loadNotNull() throws Throwable {
        // Runs the same lookup as load and sends a null result to throwTableEntityNotNullError.
        EGS_IGReplaceAccFunAreaDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_IGReplaceAccFunAreaDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_IGReplaceAccFunAreaDtl> loadList() throws Throwable {
        // The list query also applies the inherited orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_IGReplaceAccFunAreaDtl.EGS_IGReplaceAccFunAreaDtl);
        // A null table is counted as zero rows, and zero rows return null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_IGReplaceAccFunAreaDtl> resultList = new ArrayList<EGS_IGReplaceAccFunAreaDtl>(length);
        // Resolving the OID column index once avoids a key lookup on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities wrap the one rst table, each at its own rowIndex, in query order.
            EGS_IGReplaceAccFunAreaDtl tmp = new EGS_IGReplaceAccFunAreaDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_IGReplaceAccFunAreaDtl> loadListNotNull() throws Throwable {
        // Zero rows lead to throwTableEntityListNotNullError.
        List<EGS_IGReplaceAccFunAreaDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_IGReplaceAccFunAreaDtl.class);
        }
        return result;
    }
    
}
