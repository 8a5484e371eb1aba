/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_PlanIndependentRequire(EPP_PlanIndependentRequire)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_PlanIndependentRequire_Loader extends AbstractTableLoader<EPP_PlanIndependentRequire_Loader> {

    /**
     * Binds the loader to the context and the EPP_PlanIndependentRequire table key. The
     * constructor is protected, so callers reach it through EPP_PlanIndependentRequire.loader.
     */
    protected EPP_PlanIndependentRequire_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_PlanIndependentRequire.EPP_PlanIndependentRequire);
    }
    
    /**
     * Each condition method hands its column key and value to addMetaColumnValue and returns this,
     * so conditions chain before a load call, for example
     * loader(ctx).PlantID(p).MaterialID(m).loadList().
     */
    public EPP_PlanIndependentRequire_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.ClientID, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader DemandPlan(String value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.DemandPlan, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader IsActive(int value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.IsActive, value);
        return this;
    }
    
    /**
     * IsMRP can be used as a query condition here even though the entity class exposes no accessor
     * for it.
     */
    public EPP_PlanIndependentRequire_Loader IsMRP(int value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.IsMRP, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.MaterialID, value);
        return this;
    }
    
    /**
     * The array overload passes the Long[] as is to addMetaColumnValue; how several values are
     * matched is decided there.
     */
    public EPP_PlanIndependentRequire_Loader MaterialID(Long[] value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.MaterialID, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.OID, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader PlanVersionID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.PlanVersionID, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader PlannedBaseQuantity(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.PlannedBaseQuantity, value);
        return this;
    }
    
    /**
     * Operator overloads pass the operator string unchanged to addMetaColumnValueObjectOperator;
     * it is not checked in this class.
     */
    public EPP_PlanIndependentRequire_Loader PlannedBaseQuantity(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_PlanIndependentRequire.PlannedBaseQuantity, operator, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader PlannedQuantity(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.PlannedQuantity, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader PlannedQuantity(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_PlanIndependentRequire.PlannedQuantity, operator, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader PlanningPeriod(String value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.PlanningPeriod, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.PlantID, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader RequireTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.RequireTypeID, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader RequireVersionID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.RequireVersionID, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader RequirementDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.RequirementDate, value);
        return this;
    }
    
    /**
     * RequirementDate is compared as a Long, the same type the entity getter returns.
     */
    public EPP_PlanIndependentRequire_Loader RequirementDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_PlanIndependentRequire.RequirementDate, operator, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader RequirementTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.RequirementTypeID, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader Status(int value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.Status, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader WithdrawalQuantity(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_PlanIndependentRequire.WithdrawalQuantity, value);
        return this;
    }
    
    public EPP_PlanIndependentRequire_Loader WithdrawalQuantity(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_PlanIndependentRequire.WithdrawalQuantity, operator, value);
        return this;
    }
    
    @Override
    public EPP_PlanIndependentRequire load() throws Throwable {
        // Only a null table is treated as no match. The entity is built from row 0 with that row's
        // OID, and orderBys plays no part in load.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_PlanIndependentRequire.EPP_PlanIndependentRequire);
        if (rst == null) {
            return null;
        }
        return new EPP_PlanIndependentRequire(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_PlanIndependentRequire loadNotNull() throws Throwable {
        // Turns a null from load into a call to throwTableEntityNotNullError naming
        // EPP_PlanIndependentRequire.
        EPP_PlanIndependentRequire result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_PlanIndependentRequire.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_PlanIndependentRequire> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_PlanIndependentRequire.EPP_PlanIndependentRequire);
        // Both a null table and a table with zero rows give null, not an empty list;
        // loadListNotNull and loadFirst build on that.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_PlanIndependentRequire> resultList = new ArrayList<EPP_PlanIndependentRequire>(length);
        // The OID column index is found once and reused for each row. Every entity shares the
        // table returned by EntityContext and keeps only its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_PlanIndependentRequire tmp = new EPP_PlanIndependentRequire(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_PlanIndependentRequire> loadListNotNull() throws Throwable {
        List<EPP_PlanIndependentRequire> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_PlanIndependentRequire.class);
        }
        return result;
    }
    
    public EPP_PlanIndependentRequire loadFirst() throws Throwable {
        // Loads and wraps every matching row, then keeps the first in orderBys order; returns null
        // when none match.
        List<EPP_PlanIndependentRequire> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
