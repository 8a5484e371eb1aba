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
 * EGS_A_A_MS_095_Dtl(EGS_A_A_MS_095_Dtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_A_A_MS_095_Dtl_Loader extends AbstractTableLoader<EGS_A_A_MS_095_Dtl_Loader> {

    /**
     * Binds the loader to the context and the EGS_A_A_MS_095_Dtl table name used by both finders.
     */
    protected EGS_A_A_MS_095_Dtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_A_A_MS_095_Dtl.EGS_A_A_MS_095_Dtl);
    }
    
    /**
     * Adds an equality-style ServiceID condition through addMetaColumnValue and returns this
     * loader for chaining.
     */
    public EGS_A_A_MS_095_Dtl_Loader ServiceID(Long value) throws Throwable {
        addMetaColumnValue(EGS_A_A_MS_095_Dtl.ServiceID, value);
        return this;
    }
    
    /**
     * Single-argument date conditions go through addMetaColumnValue, like the ID filters.
     */
    public EGS_A_A_MS_095_Dtl_Loader ValidDateEndDate(Long value) throws Throwable {
        addMetaColumnValue(EGS_A_A_MS_095_Dtl.ValidDateEndDate, value);
        return this;
    }
    
    /**
     * Operator overload: the operator string is passed with the column and value to
     * addMetaColumnValueObjectOperator, so a date range can be expressed by chaining an end-date
     * and a from-date condition.
     */
    public EGS_A_A_MS_095_Dtl_Loader ValidDateEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_A_A_MS_095_Dtl.ValidDateEndDate, operator, value);
        return this;
    }
    
    public EGS_A_A_MS_095_Dtl_Loader ValidDateFromDate(Long value) throws Throwable {
        addMetaColumnValue(EGS_A_A_MS_095_Dtl.ValidDateFromDate, value);
        return this;
    }
    
    /**
     * Same operator form for the from-date column; calling both overloads on one column passes two
     * separate conditions.
     */
    public EGS_A_A_MS_095_Dtl_Loader ValidDateFromDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_A_A_MS_095_Dtl.ValidDateFromDate, operator, value);
        return this;
    }
    
    /**
     * Wraps only row 0 of the finder's table with its OID; extra matching rows are not returned,
     * and null comes back only when the finder returns null.
     */
    @Override
    public EGS_A_A_MS_095_Dtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_A_A_MS_095_Dtl.EGS_A_A_MS_095_Dtl);
        if (rst == null) {
            return null;
        }
        return new EGS_A_A_MS_095_Dtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns load's null into the error from throwTableEntityNotNullError.
     */
    @Override
    public EGS_A_A_MS_095_Dtl loadNotNull() throws Throwable {
        EGS_A_A_MS_095_Dtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_A_A_MS_095_Dtl.class);
        }
        return result;
    }
    
    /**
     * The list finder also receives orderBys; no table or zero rows yield null rather than an
     * empty list.
     */
    @Override
    public List<EGS_A_A_MS_095_Dtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_A_A_MS_095_Dtl.EGS_A_A_MS_095_Dtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_A_A_MS_095_Dtl> resultList = new ArrayList<EGS_A_A_MS_095_Dtl>(length);
        // Finds the OID column once, then makes one entity per row over the shared table, e.g. two
        // rows give entities at rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_A_A_MS_095_Dtl tmp = new EGS_A_A_MS_095_Dtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises throwTableEntityListNotNullError whenever loadList yields null, covering both the
     * missing-table and zero-row cases.
     */
    @Override
    public List<EGS_A_A_MS_095_Dtl> loadListNotNull() throws Throwable {
        List<EGS_A_A_MS_095_Dtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_A_A_MS_095_Dtl.class);
        }
        return result;
    }
    
}
