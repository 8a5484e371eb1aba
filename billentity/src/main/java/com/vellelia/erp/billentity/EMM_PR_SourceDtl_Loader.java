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
 * EMM_PR_SourceDtl(EMM_PR_SourceDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PR_SourceDtl_Loader extends AbstractTableLoader<EMM_PR_SourceDtl_Loader> {

    /**
     * Binds the loader to the EMM_PR_SourceDtl table key. Outside code obtains it through
     * EMM_PR_SourceDtl.loader(context).
     */
    protected EMM_PR_SourceDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PR_SourceDtl.EMM_PR_SourceDtl);
    }
    
    /**
     * Adds a condition on the IsUsed column and returns this, so conditions can be chained before
     * load or loadList.
     */
    public EMM_PR_SourceDtl_Loader IsUsed(int value) throws Throwable {
        addMetaColumnValue(EMM_PR_SourceDtl.IsUsed, value);
        return this;
    }
    
    public EMM_PR_SourceDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PR_SourceDtl.POID, value);
        return this;
    }
    
    public EMM_PR_SourceDtl_Loader QuotaArrangementOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PR_SourceDtl.QuotaArrangementOID, value);
        return this;
    }
    
    /**
     * Passes the operator string through unchanged, together with the value, to
     * addMetaColumnValueObjectOperator. The single-argument overload uses addMetaColumnValue
     * instead.
     */
    public EMM_PR_SourceDtl_Loader QuotaArrangementOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PR_SourceDtl.QuotaArrangementOID, operator, value);
        return this;
    }
    
    /**
     * Returns null when no data is found. Otherwise it wraps row 0, reading the OID by the system
     * key, and ignores any further rows. Unlike loadList, it does not pass orderBys.
     */
    @Override
    public EMM_PR_SourceDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PR_SourceDtl.EMM_PR_SourceDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_PR_SourceDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns a null result from load into the error raised by throwTableEntityNotNullError.
     */
    @Override
    public EMM_PR_SourceDtl loadNotNull() throws Throwable {
        EMM_PR_SourceDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PR_SourceDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when there are no rows. The OID column index is found
     * once and reused for each row. With 3 rows, the result holds 3 entities that share one
     * DataTable at rows 0, 1 and 2.
     */
    @Override
    public List<EMM_PR_SourceDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PR_SourceDtl.EMM_PR_SourceDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PR_SourceDtl> resultList = new ArrayList<EMM_PR_SourceDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PR_SourceDtl tmp = new EMM_PR_SourceDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null list from loadList into the error raised by throwTableEntityListNotNullError.
     */
    @Override
    public List<EMM_PR_SourceDtl> loadListNotNull() throws Throwable {
        List<EMM_PR_SourceDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PR_SourceDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query with orderBys and takes element 0. The "first" row therefore
     * follows any ordering set, which load does not apply.
     */
    public EMM_PR_SourceDtl loadFirst() throws Throwable {
        List<EMM_PR_SourceDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
