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
 * EAM_DepreciationPostingRun(EAM_DepreciationPostingRun)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_DepreciationPostingRun_Loader extends AbstractTableLoader<EAM_DepreciationPostingRun_Loader> {

    /**
     * Binds the loader to the EAM_DepreciationPostingRun table key defined on the entity class.
     */
    protected EAM_DepreciationPostingRun_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_DepreciationPostingRun.EAM_DepreciationPostingRun);
    }
    
    /**
     * Adds the company code as a condition and returns this, so several conditions can be chained
     * on one loader.
     */
    public EAM_DepreciationPostingRun_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationPostingRun.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Fiscal period condition, passed as an int.
     */
    public EAM_DepreciationPostingRun_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationPostingRun.FiscalPeriod, value);
        return this;
    }
    
    public EAM_DepreciationPostingRun_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationPostingRun.FiscalYear, value);
        return this;
    }
    
    /**
     * The flag conditions from here on take int values, matching the int getters on the entity.
     */
    public EAM_DepreciationPostingRun_Loader IsPlannedPostingRun(int value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationPostingRun.IsPlannedPostingRun, value);
        return this;
    }
    
    public EAM_DepreciationPostingRun_Loader IsRestart(int value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationPostingRun.IsRestart, value);
        return this;
    }
    
    public EAM_DepreciationPostingRun_Loader IsSuccess(int value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationPostingRun.IsSuccess, value);
        return this;
    }
    
    public EAM_DepreciationPostingRun_Loader IsTestRun(int value) throws Throwable {
        addMetaColumnValue(EAM_DepreciationPostingRun.IsTestRun, value);
        return this;
    }
    
    /**
     * Single-table lookup without orderBys; a null result means no match and is returned as null.
     */
    @Override
    public EAM_DepreciationPostingRun load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_DepreciationPostingRun.EAM_DepreciationPostingRun);
        if (rst == null) {
            return null;
        }
        // Wraps row 0, reading its OID by the system OID column key.
        return new EAM_DepreciationPostingRun(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_DepreciationPostingRun loadNotNull() throws Throwable {
        EAM_DepreciationPostingRun result = load();
        if (result == null) {
            // A null from load goes to the inherited error helper with the entity class.
            throwTableEntityNotNullError(EAM_DepreciationPostingRun.class);
        }
        return result;
    }
    
    /**
     * Passes the inherited orderBys, so any orderBy, asc or desc calls made earlier affect the row
     * order.
     */
    @Override
    public List<EAM_DepreciationPostingRun> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_DepreciationPostingRun.EAM_DepreciationPostingRun);
        // A null table and a zero-row table both end with null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAM_DepreciationPostingRun> resultList = new ArrayList<EAM_DepreciationPostingRun>(length);
        // The OID column index is found once; each row then becomes an entity over the same rst at
        // its row index, so 4 rows give entities at indexes 0 to 3.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAM_DepreciationPostingRun tmp = new EAM_DepreciationPostingRun(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_DepreciationPostingRun> loadListNotNull() throws Throwable {
        List<EAM_DepreciationPostingRun> result = loadList();
        if (result == null) {
            // An empty or missing list goes to the list form of the error helper.
            throwTableEntityListNotNullError(EAM_DepreciationPostingRun.class);
        }
        return result;
    }
    
    /**
     * Builds the whole ordered list and returns its first element, or null when there are no rows.
     * For example, orderBy("FiscalPeriod").desc().loadFirst() gives the first row of that
     * ordering, after entities have been built for every row.
     */
    public EAM_DepreciationPostingRun loadFirst() throws Throwable {
        List<EAM_DepreciationPostingRun> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public EAM_DepreciationPostingRun_Loader orderBy(String fieldKey) {
        // Translates the field key through the entity's key2ColumnNames before wrapping it in an
        // OrderByExpression, so the key must be one listed there.
        super.orderBy(new OrderByExpression(EAM_DepreciationPostingRun.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so desc can appear mid-chain before a load
     * call.
     */
    @Override
    public EAM_DepreciationPostingRun_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same narrowing of the return type for asc.
     */
    @Override
    public EAM_DepreciationPostingRun_Loader asc() {
        super.asc();
        return this;
    }
}
