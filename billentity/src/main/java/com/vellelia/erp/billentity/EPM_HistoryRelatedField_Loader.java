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
 * EPM_HistoryRelatedField(EPM_HistoryRelatedField)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_HistoryRelatedField_Loader extends AbstractTableLoader<EPM_HistoryRelatedField_Loader> {

    /**
     * The constructor is protected and reached through EPM_HistoryRelatedField.loader(context); it
     * gives the base class the table key EPM_HistoryRelatedField.
     */
    protected EPM_HistoryRelatedField_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_HistoryRelatedField.EPM_HistoryRelatedField);
    }
    
    /**
     * Criterion methods record a column/value pair through addMetaColumnValue and return this,
     * e.g. loader(ctx).EquipmentReferenceCategory(c).IsUsageHistory(1).loadList().
     */
    public EPM_HistoryRelatedField_Loader EquipmentReferenceCategory(String value) throws Throwable {
        addMetaColumnValue(EPM_HistoryRelatedField.EquipmentReferenceCategory, value);
        return this;
    }
    
    /**
     * IsUsageHistory is passed as a primitive int, so a null value cannot be supplied.
     */
    public EPM_HistoryRelatedField_Loader IsUsageHistory(int value) throws Throwable {
        addMetaColumnValue(EPM_HistoryRelatedField.IsUsageHistory, value);
        return this;
    }
    
    @Override
    public EPM_HistoryRelatedField load() throws Throwable {
        // A null result means no data; otherwise only row 0 becomes the entity, and its OID is
        // read from that row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_HistoryRelatedField.EPM_HistoryRelatedField);
        if (rst == null) {
            return null;
        }
        return new EPM_HistoryRelatedField(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_HistoryRelatedField loadNotNull() throws Throwable {
        // Runs the same query as load, but a null result goes to throwTableEntityNotNullError.
        EPM_HistoryRelatedField result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_HistoryRelatedField.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_HistoryRelatedField> loadList() throws Throwable {
        // Passes orderBys for row order. A missing or empty result is returned as null, so callers
        // test for null rather than isEmpty.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_HistoryRelatedField.EPM_HistoryRelatedField);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_HistoryRelatedField> resultList = new ArrayList<EPM_HistoryRelatedField>(length);
        // The OID column index is found once from the metadata and reused for each row in the
        // loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_HistoryRelatedField tmp = new EPM_HistoryRelatedField(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_HistoryRelatedField> loadListNotNull() throws Throwable {
        // Null here covers both no table and zero rows, and either case goes to
        // throwTableEntityListNotNullError.
        List<EPM_HistoryRelatedField> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_HistoryRelatedField.class);
        }
        return result;
    }
    
}
