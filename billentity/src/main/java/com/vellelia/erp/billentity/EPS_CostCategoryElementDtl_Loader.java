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
 * EPS_CostCategoryElementDtl(EPS_CostCategoryElementDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_CostCategoryElementDtl_Loader extends AbstractTableLoader<EPS_CostCategoryElementDtl_Loader> {

    /**
     * Protected, so callers reach it through EPS_CostCategoryElementDtl.loader. It fixes the
     * queried table to that table key.
     */
    protected EPS_CostCategoryElementDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_CostCategoryElementDtl.EPS_CostCategoryElementDtl);
    }
    
    /**
     * Records a CostElementID condition on the base loader and returns this, so further conditions
     * or a load call can follow.
     */
    public EPS_CostCategoryElementDtl_Loader CostElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CostCategoryElementDtl.CostElementID, value);
        return this;
    }
    
    @Override
    public EPS_CostCategoryElementDtl load() throws Throwable {
        // Queries with the conditions collected so far. A null result means no row matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_CostCategoryElementDtl.EPS_CostCategoryElementDtl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only and drops any further matching rows, so use loadList when several rows
        // are expected.
        return new EPS_CostCategoryElementDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_CostCategoryElementDtl loadNotNull() throws Throwable {
        EPS_CostCategoryElementDtl result = load();
        // Converts load's null into the base not-found error for this entity class.
        if (result == null) {
            throwTableEntityNotNullError(EPS_CostCategoryElementDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_CostCategoryElementDtl> loadList() throws Throwable {
        // orderBys reaches only this list query; load applies no ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_CostCategoryElementDtl.EPS_CostCategoryElementDtl);
        // A null table and an empty table both lead to a null return, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_CostCategoryElementDtl> resultList = new ArrayList<EPS_CostCategoryElementDtl>(length);
        // The column index is resolved once and each row is then read by index. Entity k wraps row
        // k of the shared table; for example, two rows give rowIndex 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_CostCategoryElementDtl tmp = new EPS_CostCategoryElementDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_CostCategoryElementDtl> loadListNotNull() throws Throwable {
        List<EPS_CostCategoryElementDtl> result = loadList();
        // Same conversion as loadNotNull, but using the list not-found error.
        if (result == null) {
            throwTableEntityListNotNullError(EPS_CostCategoryElementDtl.class);
        }
        return result;
    }
    
}
