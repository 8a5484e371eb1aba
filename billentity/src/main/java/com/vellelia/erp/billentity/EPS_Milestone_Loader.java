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
 * EPS_Milestone(EPS_Milestone)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_Milestone_Loader extends AbstractTableLoader<EPS_Milestone_Loader> {

    /**
     * Fixes the target table to EPS_Milestone. The same key is passed to the EntityContext lookups
     * below.
     */
    protected EPS_Milestone_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_Milestone.EPS_Milestone);
    }
    
    /**
     * Each filter method records a column condition and returns this for chaining.
     * PercentageOfCompletion takes a BigDecimal, and its second overload adds an operator string
     * routed through addMetaColumnValueObjectOperator.
     */
    public EPS_Milestone_Loader Activity(Long value) throws Throwable {
        addMetaColumnValue(EPS_Milestone.Activity, value);
        return this;
    }
    
    public EPS_Milestone_Loader ActivityID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Milestone.ActivityID, value);
        return this;
    }
    
    public EPS_Milestone_Loader ActualDate(Long value) throws Throwable {
        addMetaColumnValue(EPS_Milestone.ActualDate, value);
        return this;
    }
    
    public EPS_Milestone_Loader PercentageOfCompletion(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPS_Milestone.PercentageOfCompletion, value);
        return this;
    }
    
    public EPS_Milestone_Loader PercentageOfCompletion(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_Milestone.PercentageOfCompletion, operator, value);
        return this;
    }
    
    public EPS_Milestone_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_Milestone.WBSElementID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup gives no table. Otherwise it wraps row 0, using the OID read
     * from the OID_SYS_KEY column.
     */
    @Override
    public EPS_Milestone load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_Milestone.EPS_Milestone);
        if (rst == null) {
            return null;
        }
        return new EPS_Milestone(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null load result to throwTableEntityNotNullError with EPS_Milestone.class.
     * Otherwise the entity is returned unchanged.
     */
    @Override
    public EPS_Milestone loadNotNull() throws Throwable {
        EPS_Milestone result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_Milestone.class);
        }
        return result;
    }
    
    /**
     * Null and zero-row results both return null. Otherwise each row becomes an EPS_Milestone over
     * the same DataTable; two rows, for example, give rowIndex 0 and 1. OIDs are read through a
     * column index resolved once before the loop.
     */
    @Override
    public List<EPS_Milestone> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_Milestone.EPS_Milestone);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_Milestone> resultList = new ArrayList<EPS_Milestone>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_Milestone tmp = new EPS_Milestone(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Maps loadList's null for no rows to a throwTableEntityListNotNullError call with the entity
     * class.
     */
    @Override
    public List<EPS_Milestone> loadListNotNull() throws Throwable {
        List<EPS_Milestone> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_Milestone.class);
        }
        return result;
    }
    
}
