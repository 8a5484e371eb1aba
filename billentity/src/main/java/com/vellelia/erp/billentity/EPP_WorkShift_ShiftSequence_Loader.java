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
 * EPP_WorkShift_ShiftSequence(EPP_WorkShift_ShiftSequence)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_WorkShift_ShiftSequence_Loader extends AbstractTableLoader<EPP_WorkShift_ShiftSequence_Loader> {

    /**
     * Binds the loader to the context and to this table's key. The constructor is protected, so
     * callers obtain a loader through EPP_WorkShift_ShiftSequence.loader.
     */
    protected EPP_WorkShift_ShiftSequence_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_WorkShift_ShiftSequence.EPP_WorkShift_ShiftSequence);
    }
    
    /**
     * Each filter setter records a condition on its column through addMetaColumnValue and returns
     * this, so calls chain. Example: loader(ctx).SOID(7L).ShiftSequence("A").loadList() combines
     * two conditions in one query.
     */
    public EPP_WorkShift_ShiftSequence_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPP_WorkShift_ShiftSequence.OID, value);
        return this;
    }
    
    public EPP_WorkShift_ShiftSequence_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_WorkShift_ShiftSequence.SOID, value);
        return this;
    }
    
    public EPP_WorkShift_ShiftSequence_Loader ShiftSequence(String value) throws Throwable {
        addMetaColumnValue(EPP_WorkShift_ShiftSequence.ShiftSequence, value);
        return this;
    }
    
    /**
     * Runs the query through EntityContext.findTableEntityData and wraps row 0, reading that row's
     * OID by the system OID key. A null table means nothing was found, and null is returned.
     */
    @Override
    public EPP_WorkShift_ShiftSequence load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_WorkShift_ShiftSequence.EPP_WorkShift_ShiftSequence);
        if (rst == null) {
            return null;
        }
        return new EPP_WorkShift_ShiftSequence(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same query as load, but a missing result is sent to throwTableEntityNotNullError
     * instead of being returned.
     */
    @Override
    public EPP_WorkShift_ShiftSequence loadNotNull() throws Throwable {
        EPP_WorkShift_ShiftSequence result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_WorkShift_ShiftSequence.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the table is null or has zero rows. Only this method
     * passes orderBys to the query; load does not.
     */
    @Override
    public List<EPP_WorkShift_ShiftSequence> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_WorkShift_ShiftSequence.EPP_WorkShift_ShiftSequence);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_WorkShift_ShiftSequence> resultList = new ArrayList<EPP_WorkShift_ShiftSequence>(length);
        // The OID column index is looked up once, so the loop reads each row by index. Example: a
        // three-row result produces entities for rows 0, 1 and 2, all sharing rst.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_WorkShift_ShiftSequence tmp = new EPP_WorkShift_ShiftSequence(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Use this when an empty result must be an error: a null from loadList is sent to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_WorkShift_ShiftSequence> loadListNotNull() throws Throwable {
        List<EPP_WorkShift_ShiftSequence> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_WorkShift_ShiftSequence.class);
        }
        return result;
    }
    
    /**
     * Translates fieldKey through EPP_WorkShift_ShiftSequence.key2ColumnNames and hands an
     * OrderByExpression for that column to the superclass. The ordering affects loadList only.
     */
    public EPP_WorkShift_ShiftSequence_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EPP_WorkShift_ShiftSequence.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return the concrete loader type, so a chain such as
     * orderBy(...).desc().loadList() keeps this class's methods available.
     */
    @Override
    public EPP_WorkShift_ShiftSequence_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EPP_WorkShift_ShiftSequence_Loader asc() {
        super.asc();
        return this;
    }
}
