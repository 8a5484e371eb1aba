/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPS_PlanWBS(EPS_PlanWBS)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanWBS_Loader extends AbstractTableLoader<EPS_PlanWBS_Loader> {

    /**
     * Sets EPS_PlanWBS as the table that every query from this loader targets.
     */
    protected EPS_PlanWBS_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_PlanWBS.EPS_PlanWBS);
    }
    
    /**
     * Filter methods record a column condition on this loader and return this. Several filters,
     * such as ProjectID and ParentID, can be combined, because load and loadList hand the whole
     * loader to EntityContext.
     */
    public EPS_PlanWBS_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_PlanWBS.OID, value);
        return this;
    }
    
    public EPS_PlanWBS_Loader ParentID(Long value) throws Throwable {
        addMetaColumnValue(EPS_PlanWBS.ParentID, value);
        return this;
    }
    
    public EPS_PlanWBS_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_PlanWBS.ProjectID, value);
        return this;
    }
    
    public EPS_PlanWBS_Loader ProjectPlanID(Long value) throws Throwable {
        addMetaColumnValue(EPS_PlanWBS.ProjectPlanID, value);
        return this;
    }
    
    /**
     * Null when nothing is found. Otherwise only row 0 of the result is wrapped, with its OID read
     * by the OID system key.
     */
    @Override
    public EPS_PlanWBS load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_PlanWBS.EPS_PlanWBS);
        if (rst == null) {
            return null;
        }
        return new EPS_PlanWBS(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is passed to throwTableEntityNotNullError for EPS_PlanWBS.
     */
    @Override
    public EPS_PlanWBS loadNotNull() throws Throwable {
        EPS_PlanWBS result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_PlanWBS.class);
        }
        return result;
    }
    
    /**
     * Uses the orderBys built through orderBy, asc and desc. Returns null when there are no rows;
     * otherwise one entity per row, all sharing rst, so four rows give entities at rows 0 to 3.
     */
    @Override
    public List<EPS_PlanWBS> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_PlanWBS.EPS_PlanWBS);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_PlanWBS> resultList = new ArrayList<EPS_PlanWBS>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_PlanWBS tmp = new EPS_PlanWBS(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls throwTableEntityListNotNullError when loadList gives null, whether the result was
     * missing or empty.
     */
    @Override
    public List<EPS_PlanWBS> loadListNotNull() throws Throwable {
        List<EPS_PlanWBS> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_PlanWBS.class);
        }
        return result;
    }
    
    /**
     * Takes a field key, not a column name, and maps it through EPS_PlanWBS.key2ColumnNames; a key
     * missing from that map reaches OrderByExpression as null.
     */
    public EPS_PlanWBS_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPS_PlanWBS.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden so it returns this subtype and filter and order calls can keep chaining, e.g.
     * loader(ctx).ProjectID(id).orderBy("Code").desc().loadList().
     */
    @Override
    public EPS_PlanWBS_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same narrowing of the return type as desc, for the same chaining.
     */
    @Override
    public EPS_PlanWBS_Loader asc() {
        super.asc();
        return this;
    }
}
