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
 * EHR_EmployeeResignDtl(EHR_EmployeeResignDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EHR_EmployeeResignDtl_Loader extends AbstractTableLoader<EHR_EmployeeResignDtl_Loader> {

    /**
     * Passes this table's key to the base loader; load and loadList pass it again to the lookup.
     */
    protected EHR_EmployeeResignDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EHR_EmployeeResignDtl.EHR_EmployeeResignDtl);
    }
    
    /**
     * Adds an EmployeeID condition through the inherited helper and returns this, so it can be
     * chained straight into load, loadList or loadFirst.
     */
    public EHR_EmployeeResignDtl_Loader EmployeeID(Long value) throws Throwable {
        addMetaColumnValue(EHR_EmployeeResignDtl.EmployeeID, value);
        return this;
    }
    
    /**
     * Returns null when no table comes back; otherwise only row 0 is wrapped, with its OID read
     * from the OID_SYS_KEY column.
     */
    @Override
    public EHR_EmployeeResignDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EHR_EmployeeResignDtl.EHR_EmployeeResignDtl);
        if (rst == null) {
            return null;
        }
        return new EHR_EmployeeResignDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls the not-null error helper with the class when load yields null.
     */
    @Override
    public EHR_EmployeeResignDtl loadNotNull() throws Throwable {
        EHR_EmployeeResignDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EHR_EmployeeResignDtl.class);
        }
        return result;
    }
    
    /**
     * A null or zero-row result gives null instead of an empty list; rows come in the order set by
     * orderBys.
     */
    @Override
    public List<EHR_EmployeeResignDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EHR_EmployeeResignDtl.EHR_EmployeeResignDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EHR_EmployeeResignDtl> resultList = new ArrayList<EHR_EmployeeResignDtl>(length);
        // The OID column index is resolved once before the per-row loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one result table, each at its own row index.
            EHR_EmployeeResignDtl tmp = new EHR_EmployeeResignDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * The null check covers both no table and no rows, since loadList maps both to null.
     */
    @Override
    public List<EHR_EmployeeResignDtl> loadListNotNull() throws Throwable {
        List<EHR_EmployeeResignDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EHR_EmployeeResignDtl.class);
        }
        return result;
    }
    
    /**
     * Builds the whole list through loadList and returns its first element, so every matching row
     * is wrapped even though only one is returned; the row returned is the first under orderBys,
     * and there is no match when the result is null.
     */
    public EHR_EmployeeResignDtl loadFirst() throws Throwable {
        List<EHR_EmployeeResignDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
