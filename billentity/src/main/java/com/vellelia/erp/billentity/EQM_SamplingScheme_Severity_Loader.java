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
 * EQM_SamplingScheme_Severity(EQM_SamplingScheme_Severity)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_SamplingScheme_Severity_Loader extends AbstractTableLoader<EQM_SamplingScheme_Severity_Loader> {

    /**
     * Hands the base loader the table key constant, so every condition added through this loader
     * and every later query is bound to the EQM_SamplingScheme_Severity table.
     */
    protected EQM_SamplingScheme_Severity_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_SamplingScheme_Severity.EQM_SamplingScheme_Severity);
    }
    
    /**
     * Each setter passes its column constant and value to addMetaColumnValue and returns this, so
     * conditions chain, as in loader(ctx).SOID(id).InspectionSeverityID(sid).load().
     */
    public EQM_SamplingScheme_Severity_Loader AQLValue(BigDecimal value) throws Throwable {
        addMetaColumnValue(EQM_SamplingScheme_Severity.AQLValue, value);
        return this;
    }
    
    public EQM_SamplingScheme_Severity_Loader InspectionSeverityID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SamplingScheme_Severity.InspectionSeverityID, value);
        return this;
    }
    
    public EQM_SamplingScheme_Severity_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_SamplingScheme_Severity.SOID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table; otherwise it builds one entity on row 0, so
     * only the first matching row is exposed.
     */
    @Override
    public EQM_SamplingScheme_Severity load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_SamplingScheme_Severity.EQM_SamplingScheme_Severity);
        if (rst == null) {
            return null;
        }
        // The entity's id is read from the OID system column of row 0, and the entity is bound to
        // that same row index.
        return new EQM_SamplingScheme_Severity(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Turns the null from load into an error raised by throwTableEntityNotNullError, so callers
     * that require a row need no null check of their own.
     */
    @Override
    public EQM_SamplingScheme_Severity loadNotNull() throws Throwable {
        EQM_SamplingScheme_Severity result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_SamplingScheme_Severity.class);
        }
        return result;
    }
    
    /**
     * Passes the accumulated conditions plus orderBys to the list lookup and wraps every returned
     * row, in table order, as its own entity.
     */
    @Override
    public List<EQM_SamplingScheme_Severity> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_SamplingScheme_Severity.EQM_SamplingScheme_Severity);
        // A missing table and an empty table are handled alike: both give a length of 0 and a null
        // return, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_SamplingScheme_Severity> resultList = new ArrayList<EQM_SamplingScheme_Severity>(length);
        // The OID column index is found once by key before the loop; with 3 rows, the entities get
        // row indices 0, 1 and 2 and all share the one DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_SamplingScheme_Severity tmp = new EQM_SamplingScheme_Severity(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Callers that expect at least one row use this instead of loadList, because loadList signals
     * no rows with null.
     */
    @Override
    public List<EQM_SamplingScheme_Severity> loadListNotNull() throws Throwable {
        List<EQM_SamplingScheme_Severity> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_SamplingScheme_Severity.class);
        }
        return result;
    }
    
}
