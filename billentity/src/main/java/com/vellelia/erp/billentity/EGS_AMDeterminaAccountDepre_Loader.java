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
 * EGS_AMDeterminaAccountDepre(EGS_AMDeterminaAccountDepre)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_AMDeterminaAccountDepre_Loader extends AbstractTableLoader<EGS_AMDeterminaAccountDepre_Loader> {

    /**
     * Binds the loader to the context and to the EGS_AMDeterminaAccountDepre table name, which
     * each load method passes again to the EntityContext finders.
     */
    protected EGS_AMDeterminaAccountDepre_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_AMDeterminaAccountDepre.EGS_AMDeterminaAccountDepre);
    }
    
    /**
     * Passes one SOID value to addMetaColumnValue as a condition and returns this same loader, so
     * further conditions can be chained before a load call.
     */
    public EGS_AMDeterminaAccountDepre_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_AMDeterminaAccountDepre.SOID, value);
        return this;
    }
    
    /**
     * Array overload of the SOID condition: the whole array goes to addMetaColumnValue under the
     * same SOID key, for callers matching several SOIDs at once.
     */
    public EGS_AMDeterminaAccountDepre_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_AMDeterminaAccountDepre.SOID, value);
        return this;
    }
    
    /**
     * Wraps only row 0 of the table the finder returns, with the OID read from that row by its
     * system key, so any later rows are ignored; null comes back only when the finder itself
     * returns null.
     */
    @Override
    public EGS_AMDeterminaAccountDepre load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_AMDeterminaAccountDepre.EGS_AMDeterminaAccountDepre);
        if (rst == null) {
            return null;
        }
        return new EGS_AMDeterminaAccountDepre(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and passes a null result to throwTableEntityNotNullError, so callers that need a
     * row don't have to check for null.
     */
    @Override
    public EGS_AMDeterminaAccountDepre loadNotNull() throws Throwable {
        EGS_AMDeterminaAccountDepre result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_AMDeterminaAccountDepre.class);
        }
        return result;
    }
    
    /**
     * Unlike load, this finder also gets orderBys, so the list keeps that order; a null table and
     * a table with zero rows both give null, not an empty list.
     */
    @Override
    public List<EGS_AMDeterminaAccountDepre> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_AMDeterminaAccountDepre.EGS_AMDeterminaAccountDepre);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_AMDeterminaAccountDepre> resultList = new ArrayList<EGS_AMDeterminaAccountDepre>(length);
        // The OID column index is found once before the loop, and every row index becomes one
        // entity over the same shared table, e.g. three rows give entities at indexes 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_AMDeterminaAccountDepre tmp = new EGS_AMDeterminaAccountDepre(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Uses loadList's null for both the no-table and zero-row cases, so either one reaches
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EGS_AMDeterminaAccountDepre> loadListNotNull() throws Throwable {
        List<EGS_AMDeterminaAccountDepre> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_AMDeterminaAccountDepre.class);
        }
        return result;
    }
    
}
