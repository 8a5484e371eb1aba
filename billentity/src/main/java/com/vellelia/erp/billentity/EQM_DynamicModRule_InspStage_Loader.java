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
 * EQM_DynamicModRule_InspStage(EQM_DynamicModRule_InspStage)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_DynamicModRule_InspStage_Loader extends AbstractTableLoader<EQM_DynamicModRule_InspStage_Loader> {

    /**
     * Ties this loader to the EQM_DynamicModRule_InspStage table key.
     */
    protected EQM_DynamicModRule_InspStage_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_DynamicModRule_InspStage.EQM_DynamicModRule_InspStage);
    }
    
    /**
     * Adds an InspectionStage condition and returns this for chaining; conditions accumulate until
     * a load call.
     */
    public EQM_DynamicModRule_InspStage_Loader InspectionStage(int value) throws Throwable {
        addMetaColumnValue(EQM_DynamicModRule_InspStage.InspectionStage, value);
        return this;
    }
    
    /**
     * Adds a condition on the IsInitialInspectionStage int flag, e.g. IsInitialInspectionStage(1)
     * with SOID(id) narrows to a parent's initial-stage rows.
     */
    public EQM_DynamicModRule_InspStage_Loader IsInitialInspectionStage(int value) throws Throwable {
        addMetaColumnValue(EQM_DynamicModRule_InspStage.IsInitialInspectionStage, value);
        return this;
    }
    
    /**
     * Adds a condition on the SOID column.
     */
    public EQM_DynamicModRule_InspStage_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EQM_DynamicModRule_InspStage.SOID, value);
        return this;
    }
    
    @Override
    public EQM_DynamicModRule_InspStage load() throws Throwable {
        // Only a null result is treated as not found; otherwise row 0 is taken.
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_DynamicModRule_InspStage.EQM_DynamicModRule_InspStage);
        if (rst == null) {
            return null;
        }
        // Entities from the loader use the standalone constructor, so they have no parent bill
        // entity.
        return new EQM_DynamicModRule_InspStage(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EQM_DynamicModRule_InspStage loadNotNull() throws Throwable {
        // Delegates to load and reports a null result through throwTableEntityNotNullError.
        EQM_DynamicModRule_InspStage result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_DynamicModRule_InspStage.class);
        }
        return result;
    }
    
    @Override
    public List<EQM_DynamicModRule_InspStage> loadList() throws Throwable {
        // Passes orderBys, filled by orderBy with desc or asc, so the list follows that sort.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_DynamicModRule_InspStage.EQM_DynamicModRule_InspStage);
        int length = rst == null ? 0 : rst.size();
        // Zero rows and a null table both return null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EQM_DynamicModRule_InspStage> resultList = new ArrayList<EQM_DynamicModRule_InspStage>(length);
        // The OID column index is found once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable, each pointing at its own rowIndex.
            EQM_DynamicModRule_InspStage tmp = new EQM_DynamicModRule_InspStage(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EQM_DynamicModRule_InspStage> loadListNotNull() throws Throwable {
        // A null list is reported through throwTableEntityListNotNullError, so this never returns
        // null normally.
        List<EQM_DynamicModRule_InspStage> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_DynamicModRule_InspStage.class);
        }
        return result;
    }
    
    public EQM_DynamicModRule_InspStage_Loader orderBy(String fieldKey) {
        // Translates the field key to its column name via key2ColumnNames; a key not in the map
        // gives a null column name to the expression.
        super.orderBy(new OrderByExpression(EQM_DynamicModRule_InspStage.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EQM_DynamicModRule_InspStage_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EQM_DynamicModRule_InspStage_Loader asc() {
        super.asc();
        return this;
    }
}
