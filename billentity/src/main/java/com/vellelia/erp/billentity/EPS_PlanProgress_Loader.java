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
 * EPS_PlanProgress(EPS_PlanProgress)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_PlanProgress_Loader extends AbstractTableLoader<EPS_PlanProgress_Loader> {

    /**
     * Passes the EPS_PlanProgress table key to the base loader; the load methods then query that
     * table with the conditions collected on this loader.
     */
    protected EPS_PlanProgress_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_PlanProgress.EPS_PlanProgress);
    }
    
    /**
     * Each filter method records one column condition through the base loader and returns this, so
     * calls chain before load or loadList.
     */
    public EPS_PlanProgress_Loader BusinessStatus(int value) throws Throwable {
        addMetaColumnValue(EPS_PlanProgress.BusinessStatus, value);
        return this;
    }
    
    public EPS_PlanProgress_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPS_PlanProgress.OID, value);
        return this;
    }
    
    /**
     * Same OID filter, but the caller chooses the operator string, which is passed to
     * addMetaColumnValueObjectOperator.
     */
    public EPS_PlanProgress_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_PlanProgress.OID, operator, value);
        return this;
    }
    
    public EPS_PlanProgress_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(EPS_PlanProgress.ProjectID, value);
        return this;
    }
    
    /**
     * Returns null when no data is found. Otherwise it wraps only row 0, reading its OID by the
     * OID system key, so any further rows in rst are not returned.
     */
    @Override
    public EPS_PlanProgress load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_PlanProgress.EPS_PlanProgress);
        if (rst == null) {
            return null;
        }
        return new EPS_PlanProgress(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is passed to throwTableEntityNotNullError for this class.
     */
    @Override
    public EPS_PlanProgress loadNotNull() throws Throwable {
        EPS_PlanProgress result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPS_PlanProgress.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when rst is null or has zero rows; the inherited orderBys
     * decides the row order. The OID column index is looked up once before the loop, and each row
     * becomes an entity sharing rst with its own row index, so three rows give entities at rows 0,
     * 1 and 2.
     */
    @Override
    public List<EPS_PlanProgress> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_PlanProgress.EPS_PlanProgress);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_PlanProgress> resultList = new ArrayList<EPS_PlanProgress>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_PlanProgress tmp = new EPS_PlanProgress(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, but calls throwTableEntityListNotNullError when the result is null, which
     * covers zero rows as well.
     */
    @Override
    public List<EPS_PlanProgress> loadListNotNull() throws Throwable {
        List<EPS_PlanProgress> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPS_PlanProgress.class);
        }
        return result;
    }
    
}
