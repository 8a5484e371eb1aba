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
 * ESD_ScheduleLineCategory(ESD_ScheduleLineCategory)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_ScheduleLineCategory_Loader extends AbstractTableLoader<ESD_ScheduleLineCategory_Loader> {

    /**
     * Ties the loader to the context and to this table's key for every later lookup.
     */
    protected ESD_ScheduleLineCategory_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_ScheduleLineCategory.ESD_ScheduleLineCategory);
    }
    
    /**
     * Records ClientID as a query column value and returns this for chaining before load or
     * loadList.
     */
    public ESD_ScheduleLineCategory_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ScheduleLineCategory.ClientID, value);
        return this;
    }
    
    @Override
    public ESD_ScheduleLineCategory load() throws Throwable {
        // Single-table lookup that uses the ClientID value collected on this loader, if one was
        // set.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_ScheduleLineCategory.ESD_ScheduleLineCategory);
        // A null result is returned as null; loadNotNull is the variant that raises it.
        if (rst == null) {
            return null;
        }
        // Builds the entity on row 0 and reads its OID from that row's system OID column.
        return new ESD_ScheduleLineCategory(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_ScheduleLineCategory loadNotNull() throws Throwable {
        // Runs the same lookup as load and routes a null result to this class's not-found error.
        ESD_ScheduleLineCategory result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_ScheduleLineCategory.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_ScheduleLineCategory> loadList() throws Throwable {
        // Multi-row lookup with row order set by the base loader's orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_ScheduleLineCategory.ESD_ScheduleLineCategory);
        // A null table counts as zero rows, so null and empty results both return null instead of
        // an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_ScheduleLineCategory> resultList = new ArrayList<ESD_ScheduleLineCategory>(length);
        // The OID column index is looked up once, outside the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the result table and is told its own rowIndex and the OID read
            // from that row.
            ESD_ScheduleLineCategory tmp = new ESD_ScheduleLineCategory(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_ScheduleLineCategory> loadListNotNull() throws Throwable {
        List<ESD_ScheduleLineCategory> result = loadList();
        // A null from loadList, meaning no rows, goes to the list not-found error.
        if (result == null) {
            throwTableEntityListNotNullError(ESD_ScheduleLineCategory.class);
        }
        return result;
    }
    
}
