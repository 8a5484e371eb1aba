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
 * EPS_BaseLineDtl(EPS_BaseLineDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_BaseLineDtl_Loader extends AbstractTableLoader<EPS_BaseLineDtl_Loader> {

    /**
     * Protected, so loaders are obtained through EPS_BaseLineDtl.loader(context); the table key
     * comes from EPS_BaseLineDtl.
     */
    protected EPS_BaseLineDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_BaseLineDtl.EPS_BaseLineDtl);
    }
    
    /**
     * Each filter method adds an equality condition on its column and returns this, so conditions
     * can be chained before load or loadList.
     */
    public EPS_BaseLineDtl_Loader PlanDevelopmentDtlID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BaseLineDtl.PlanDevelopmentDtlID, value);
        return this;
    }
    
    public EPS_BaseLineDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPS_BaseLineDtl.SOID, value);
        return this;
    }
    
    /**
     * Two overloads: this one matches TaskType by value, while the next one passes an explicit
     * comparison operator.
     */
    public EPS_BaseLineDtl_Loader TaskType(int value) throws Throwable {
        addMetaColumnValue(EPS_BaseLineDtl.TaskType, value);
        return this;
    }
    
    public EPS_BaseLineDtl_Loader TaskType(String operator, int value) throws Throwable {
        // The operator string goes through unchanged to the base class together with the column
        // and value.
        addMetaColumnValueObjectOperator(EPS_BaseLineDtl.TaskType, operator, value);
        return this;
    }
    
    @Override
    public EPS_BaseLineDtl load() throws Throwable {
        // Looks up the rows that match the accumulated conditions; null means nothing was found.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_BaseLineDtl.EPS_BaseLineDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read from the system key; any further rows in rst
        // are ignored.
        return new EPS_BaseLineDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_BaseLineDtl loadNotNull() throws Throwable {
        EPS_BaseLineDtl result = load();
        if (result == null) {
            // An empty result becomes an error for EPS_BaseLineDtl instead of a null return.
            throwTableEntityNotNullError(EPS_BaseLineDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_BaseLineDtl> loadList() throws Throwable {
        // Applies the conditions together with orderBys, so the list order follows whatever
        // ordering was set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_BaseLineDtl.EPS_BaseLineDtl);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, when no rows match; loadListNotNull relies on this.
        if (length == 0) {
            return null;
        }
        List<EPS_BaseLineDtl> resultList = new ArrayList<EPS_BaseLineDtl>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst: with 3 rows the list holds wrappers on rows 0, 1 and 2, each
            // carrying its own OID.
            EPS_BaseLineDtl tmp = new EPS_BaseLineDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_BaseLineDtl> loadListNotNull() throws Throwable {
        List<EPS_BaseLineDtl> result = loadList();
        if (result == null) {
            // Turns the null from an empty result into an error for EPS_BaseLineDtl.
            throwTableEntityListNotNullError(EPS_BaseLineDtl.class);
        }
        return result;
    }
    
}
