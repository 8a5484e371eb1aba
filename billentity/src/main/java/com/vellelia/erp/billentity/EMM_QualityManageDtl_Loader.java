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
 * EMM_QualityManageDtl(EMM_QualityManageDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_QualityManageDtl_Loader extends AbstractTableLoader<EMM_QualityManageDtl_Loader> {

    /**
     * Targets the EMM_QualityManageDtl table for every EntityContext lookup below.
     */
    protected EMM_QualityManageDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_QualityManageDtl.EMM_QualityManageDtl);
    }
    
    /**
     * Records an MSEGOID value and returns this loader for chaining. load and loadList pass the
     * loader to EntityContext, which is how the value reaches the query.
     */
    public EMM_QualityManageDtl_Loader MSEGOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_QualityManageDtl.MSEGOID, value);
        return this;
    }
    
    @Override
    public EMM_QualityManageDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_QualityManageDtl.EMM_QualityManageDtl);
        // A missing table returns null rather than throwing.
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, reading its OID by the system OID column key.
        return new EMM_QualityManageDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_QualityManageDtl loadNotNull() throws Throwable {
        EMM_QualityManageDtl result = load();
        if (result == null) {
            // Converts load's null into the not-null error for this entity class.
            throwTableEntityNotNullError(EMM_QualityManageDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_QualityManageDtl> loadList() throws Throwable {
        // The orderBys set on the loader travel with the request and decide the row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_QualityManageDtl.EMM_QualityManageDtl);
        int length = rst == null ? 0 : rst.size();
        // Null table and empty table both return null, never an empty list.
        if (length == 0) {
            return null;
        }
        List<EMM_QualityManageDtl> resultList = new ArrayList<EMM_QualityManageDtl>(length);
        // Resolves the OID column index once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one result table, each with its own row index, so rows 0 to n-1
            // become n entities in order.
            EMM_QualityManageDtl tmp = new EMM_QualityManageDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_QualityManageDtl> loadListNotNull() throws Throwable {
        List<EMM_QualityManageDtl> result = loadList();
        if (result == null) {
            // loadList never yields an empty list, so a null here is the only sign of zero rows.
            throwTableEntityListNotNullError(EMM_QualityManageDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps only the first entity in orderBys order. Unlike load, it
     * returns null when there are no rows instead of wrapping row 0 directly.
     */
    public EMM_QualityManageDtl loadFirst() throws Throwable {
        List<EMM_QualityManageDtl> result = loadList();
        if (result == null) {
            return null;
        }
        // A non-null list from loadList always has at least one element, so get(0) cannot hit an
        // empty list.
        return result.get(0);
    }
    
}
