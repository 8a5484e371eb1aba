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
 * EFM_OpenTimeInter(EFM_OpenTimeInter)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFM_OpenTimeInter_Loader extends AbstractTableLoader<EFM_OpenTimeInter_Loader> {

    /**
     * Fixes the queried table to EFM_OpenTimeInter; the constructor is protected, so callers get
     * instances through EFM_OpenTimeInter.loader.
     */
    protected EFM_OpenTimeInter_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFM_OpenTimeInter.EFM_OpenTimeInter);
    }
    
    /**
     * Each condition method records a column and value through addMetaColumnValue and returns
     * this, so conditions chain, e.g. loader(ctx).FiscalYear(...).FundCenterID(...).load().
     */
    public EFM_OpenTimeInter_Loader BudgetCategories(String value) throws Throwable {
        addMetaColumnValue(EFM_OpenTimeInter.BudgetCategories, value);
        return this;
    }
    
    public EFM_OpenTimeInter_Loader CommitItemID(Long value) throws Throwable {
        addMetaColumnValue(EFM_OpenTimeInter.CommitItemID, value);
        return this;
    }
    
    public EFM_OpenTimeInter_Loader FMAreaID(Long value) throws Throwable {
        addMetaColumnValue(EFM_OpenTimeInter.FMAreaID, value);
        return this;
    }
    
    /**
     * FiscalYear takes a primitive int, so null cannot be given as its condition value.
     */
    public EFM_OpenTimeInter_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EFM_OpenTimeInter.FiscalYear, value);
        return this;
    }
    
    public EFM_OpenTimeInter_Loader FundCenterID(Long value) throws Throwable {
        addMetaColumnValue(EFM_OpenTimeInter.FundCenterID, value);
        return this;
    }
    
    public EFM_OpenTimeInter_Loader SubjectSetting(String value) throws Throwable {
        addMetaColumnValue(EFM_OpenTimeInter.SubjectSetting, value);
        return this;
    }
    
    public EFM_OpenTimeInter_Loader ValType(String value) throws Throwable {
        addMetaColumnValue(EFM_OpenTimeInter.ValType, value);
        return this;
    }
    
    @Override
    public EFM_OpenTimeInter load() throws Throwable {
        // Queries with the conditions recorded on this loader, then binds an entity to row 0,
        // reading its OID from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFM_OpenTimeInter.EFM_OpenTimeInter);
        // A null result is passed on as null; loadNotNull depends on this to detect a missing row.
        if (rst == null) {
            return null;
        }
        return new EFM_OpenTimeInter(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFM_OpenTimeInter loadNotNull() throws Throwable {
        // Turns the null from load into a call to throwTableEntityNotNullError with this entity
        // class.
        EFM_OpenTimeInter result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFM_OpenTimeInter.class);
        }
        return result;
    }
    
    @Override
    public List<EFM_OpenTimeInter> loadList() throws Throwable {
        // Runs the query with the recorded conditions and orderBys, so the list order follows the
        // requested sort.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFM_OpenTimeInter.EFM_OpenTimeInter);
        int length = rst == null ? 0 : rst.size();
        // Both a null and an empty result give null rather than an empty list; loadListNotNull
        // relies on this.
        if (length == 0) {
            return null;
        }
        List<EFM_OpenTimeInter> resultList = new ArrayList<EFM_OpenTimeInter>(length);
        // The OID column index is found once and reused for every row; with three rows, entities
        // are made on rows 0, 1 and 2, all sharing the one DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFM_OpenTimeInter tmp = new EFM_OpenTimeInter(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFM_OpenTimeInter> loadListNotNull() throws Throwable {
        // A null from loadList, meaning no rows, is routed to throwTableEntityListNotNullError.
        List<EFM_OpenTimeInter> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFM_OpenTimeInter.class);
        }
        return result;
    }
    
}
