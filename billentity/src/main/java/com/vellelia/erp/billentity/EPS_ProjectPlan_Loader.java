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
 * EPS_ProjectPlan(EPS_ProjectPlan)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ProjectPlan_Loader extends AbstractTableLoader<EPS_ProjectPlan_Loader> {

    /**
     * Protected and bound to the EPS_ProjectPlan table, so callers obtain it through
     * EPS_ProjectPlan.loader.
     */
    protected EPS_ProjectPlan_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ProjectPlan.EPS_ProjectPlan);
    }
    
    /**
     * Each condition method registers its column and value with the base loader and returns this,
     * so calls chain, for example loader(ctx).ProjectID(p).IsActualVersion(1).load().
     */
    public EPS_ProjectPlan_Loader IsActualVersion(int value) throws Throwable {
        addMetaColumnValue(EPS_ProjectPlan.IsActualVersion, value);
        return this;
    }
    
    public EPS_ProjectPlan_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ProjectPlan.OID, value);
        return this;
    }
    
    /**
     * OID condition that passes a caller-chosen operator string together with the value, instead
     * of the plain form used by the one-argument overload.
     */
    public EPS_ProjectPlan_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_ProjectPlan.OID, operator, value);
        return this;
    }
    
    public EPS_ProjectPlan_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_ProjectPlan.ProjectID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found. Otherwise it builds the entity from row 0, reading that
     * row's OID from the system key column.
     */
    @Override
    public EPS_ProjectPlan load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ProjectPlan.EPS_ProjectPlan);
        if (rst == null) {
            return null;
        }
        return new EPS_ProjectPlan(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a null result is turned into the base loader's not-null error.
     */
    @Override
    public EPS_ProjectPlan loadNotNull() throws Throwable {
        EPS_ProjectPlan result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_ProjectPlan.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. Otherwise it returns one entity per
     * row, all wrapping the same DataTable in the row order the query returned under orderBys.
     */
    @Override
    public List<EPS_ProjectPlan> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ProjectPlan.EPS_ProjectPlan);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_ProjectPlan> resultList = new ArrayList<EPS_ProjectPlan>(length);
        // The OID column index is looked up once before the loop instead of by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_ProjectPlan tmp = new EPS_ProjectPlan(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList returns for zero rows into the base loader's list not-null
     * error.
     */
    @Override
    public List<EPS_ProjectPlan> loadListNotNull() throws Throwable {
        List<EPS_ProjectPlan> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_ProjectPlan.class);
        }
        return result;
    }
    
}
