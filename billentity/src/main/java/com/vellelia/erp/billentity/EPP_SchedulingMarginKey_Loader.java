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
 * EPP_SchedulingMarginKey(EPP_SchedulingMarginKey)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_SchedulingMarginKey_Loader extends AbstractTableLoader<EPP_SchedulingMarginKey_Loader> {

    /**
     * Binds the loader to the context and to the EPP_SchedulingMarginKey table key, so every
     * condition and lookup made through this loader targets that table.
     */
    protected EPP_SchedulingMarginKey_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_SchedulingMarginKey.EPP_SchedulingMarginKey);
    }
    
    /**
     * Records the value as a condition on the Code column through addMetaColumnValue and returns
     * this, so conditions can be chained before a terminal call, e.g. Code(c).PlantID(p).load().
     */
    public EPP_SchedulingMarginKey_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingMarginKey.Code, value);
        return this;
    }
    
    /**
     * Same chaining pattern as Code, here on the OID column; conditions pile up on this one loader
     * until a load method runs.
     */
    public EPP_SchedulingMarginKey_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingMarginKey.OID, value);
        return this;
    }
    
    /**
     * Adds a condition on PlantID and returns this for further chaining.
     */
    public EPP_SchedulingMarginKey_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingMarginKey.PlantID, value);
        return this;
    }
    
    /**
     * Adds a condition on UseCode and returns this for further chaining.
     */
    public EPP_SchedulingMarginKey_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(EPP_SchedulingMarginKey.UseCode, value);
        return this;
    }
    
    /**
     * Runs the single-row lookup with the collected conditions and returns null only when the
     * lookup returns null; otherwise it wraps row 0, taking the entity's id from the OID system
     * column of that row.
     */
    @Override
    public EPP_SchedulingMarginKey load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_SchedulingMarginKey.EPP_SchedulingMarginKey);
        if (rst == null) {
            return null;
        }
        return new EPP_SchedulingMarginKey(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and passes a null result to throwTableEntityNotNullError, so a missing row
     * is reported instead of being returned.
     */
    @Override
    public EPP_SchedulingMarginKey loadNotNull() throws Throwable {
        EPP_SchedulingMarginKey result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_SchedulingMarginKey.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the result table is null or has no rows, so callers
     * must test for null or use loadListNotNull.
     */
    @Override
    public List<EPP_SchedulingMarginKey> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_SchedulingMarginKey.EPP_SchedulingMarginKey);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_SchedulingMarginKey> resultList = new ArrayList<EPP_SchedulingMarginKey>(length);
        // The OID column index is found once and reused for every row; each entity shares the same
        // DataTable and gets its own row index, so a 3-row result yields entities at rows 0, 1 and
        // 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_SchedulingMarginKey tmp = new EPP_SchedulingMarginKey(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_SchedulingMarginKey> loadListNotNull() throws Throwable {
        List<EPP_SchedulingMarginKey> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_SchedulingMarginKey.class);
        }
        return result;
    }
    
    /**
     * Loads the whole list and returns its first element, or null when loadList gave null; which
     * row is first follows the orderBys that loadList used.
     */
    public EPP_SchedulingMarginKey loadFirst() throws Throwable {
        List<EPP_SchedulingMarginKey> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
