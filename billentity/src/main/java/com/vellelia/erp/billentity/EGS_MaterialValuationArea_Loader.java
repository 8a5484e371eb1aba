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
 * EGS_MaterialValuationArea(EGS_MaterialValuationArea)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_MaterialValuationArea_Loader extends AbstractTableLoader<EGS_MaterialValuationArea_Loader> {

    /**
     * Binds the loader to the request context and to the EGS_MaterialValuationArea table key,
     * which load and loadList pass again when they query through EntityContext.
     */
    protected EGS_MaterialValuationArea_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_MaterialValuationArea.EGS_MaterialValuationArea);
    }
    
    /**
     * Each filter method hands one column key and value to the inherited addMetaColumnValue and
     * returns this, so calls chain. They must run before load, loadList or loadFirst, which pass
     * this loader to EntityContext and so see only the values added up to then.
     */
    public EGS_MaterialValuationArea_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.CompanyCodeID, value);
        return this;
    }
    
    public EGS_MaterialValuationArea_Loader ControllingAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.ControllingAreaID, value);
        return this;
    }
    
    public EGS_MaterialValuationArea_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Unlike the single-argument form, this passes the operator string through
     * addMetaColumnValueObjectOperator, so the period condition carries the given operator instead
     * of the plain value form; the accepted operator spellings are set by the base class.
     */
    public EGS_MaterialValuationArea_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EGS_MaterialValuationArea.FiscalYearPeriod, operator, value);
        return this;
    }
    
    public EGS_MaterialValuationArea_Loader GlobalValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.GlobalValuationTypeID, value);
        return this;
    }
    
    public EGS_MaterialValuationArea_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.OID, value);
        return this;
    }
    
    public EGS_MaterialValuationArea_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.SOID, value);
        return this;
    }
    
    /**
     * The array overload goes to the same addMetaColumnValue with a Long[] instead of a single
     * Long, putting several SOID values into one condition.
     */
    public EGS_MaterialValuationArea_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.SOID, value);
        return this;
    }
    
    public EGS_MaterialValuationArea_Loader Status_CO(int value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.Status_CO, value);
        return this;
    }
    
    public EGS_MaterialValuationArea_Loader Status_FI(int value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.Status_FI, value);
        return this;
    }
    
    public EGS_MaterialValuationArea_Loader ValuationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.ValuationAreaID, value);
        return this;
    }
    
    /**
     * Same array form as SOID(Long[]), here for several valuation areas.
     */
    public EGS_MaterialValuationArea_Loader ValuationAreaID(Long[] value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.ValuationAreaID, value);
        return this;
    }
    
    public EGS_MaterialValuationArea_Loader ValuationCategoriesID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.ValuationCategoriesID, value);
        return this;
    }
    
    public EGS_MaterialValuationArea_Loader ValuationClassID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.ValuationClassID, value);
        return this;
    }
    
    public EGS_MaterialValuationArea_Loader ValuationTypeID(Long value) throws Throwable {
        addMetaColumnValue(EGS_MaterialValuationArea.ValuationTypeID, value);
        return this;
    }
    
    @Override
    public EGS_MaterialValuationArea load() throws Throwable {
        // findTableEntityData receives this loader, so its collected column values decide which
        // rows come back; null means nothing matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_MaterialValuationArea.EGS_MaterialValuationArea);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped: its OID is read by the system OID key and the entity is built on
        // the returned table at row index 0, so any further rows are ignored.
        return new EGS_MaterialValuationArea(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but when nothing is found the entity class is handed to
     * throwTableEntityNotNullError instead of null going back to the caller.
     */
    @Override
    public EGS_MaterialValuationArea loadNotNull() throws Throwable {
        EGS_MaterialValuationArea result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_MaterialValuationArea.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_MaterialValuationArea> loadList() throws Throwable {
        // Unlike load, the list query also passes orderBys, the sort terms held by the base
        // loader, so row order follows them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_MaterialValuationArea.EGS_MaterialValuationArea);
        // A null table and an empty one are treated alike: length 0 makes the method return null
        // rather than an empty list, so callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_MaterialValuationArea> resultList = new ArrayList<EGS_MaterialValuationArea>(length);
        // The OID column index is looked up once by key and reused for every row, instead of a key
        // lookup per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only by row index; with three rows
            // they get indexes 0, 1 and 2, each with that row's own OID.
            EGS_MaterialValuationArea tmp = new EGS_MaterialValuationArea(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_MaterialValuationArea> loadListNotNull() throws Throwable {
        List<EGS_MaterialValuationArea> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_MaterialValuationArea.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps its first element, so which row comes first depends on
     * orderBys; returns null when loadList finds no rows, and get(0) is reached only on a
     * non-null, non-empty list.
     */
    public EGS_MaterialValuationArea loadFirst() throws Throwable {
        List<EGS_MaterialValuationArea> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
