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
 * ESD_ScheduleLineCategories(ESD_ScheduleLineCategories)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_ScheduleLineCategories_Loader extends AbstractTableLoader<ESD_ScheduleLineCategories_Loader> {

    /**
     * Ties the loader to the context and to this table's key, which load and loadList pass to
     * EntityContext.
     */
    protected ESD_ScheduleLineCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_ScheduleLineCategories.ESD_ScheduleLineCategories);
    }
    
    /**
     * Records ClientID as a query column value and returns this, so a call such as
     * loader(ctx).ClientID(c).loadList() filters by client.
     */
    public ESD_ScheduleLineCategories_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(ESD_ScheduleLineCategories.ClientID, value);
        return this;
    }
    
    @Override
    public ESD_ScheduleLineCategories load() throws Throwable {
        // Single-table lookup that uses the column values collected on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_ScheduleLineCategories.ESD_ScheduleLineCategories);
        // A null result is returned as null; loadNotNull turns it into an error.
        if (rst == null) {
            return null;
        }
        // Builds the entity on row 0 and takes its OID from that row's system OID column.
        return new ESD_ScheduleLineCategories(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_ScheduleLineCategories loadNotNull() throws Throwable {
        // Runs the same lookup as load and sends a null result to the not-found error for this
        // class.
        ESD_ScheduleLineCategories result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_ScheduleLineCategories.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_ScheduleLineCategories> loadList() throws Throwable {
        // Multi-row lookup ordered by the base loader's orderBys.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_ScheduleLineCategories.ESD_ScheduleLineCategories);
        // A null table counts as zero rows, so null and empty results both lead to a null return.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_ScheduleLineCategories> resultList = new ArrayList<ESD_ScheduleLineCategories>(length);
        // The OID column index is resolved once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share the one DataTable and differ only by rowIndex; two rows give entities
            // on rows 0 and 1.
            ESD_ScheduleLineCategories tmp = new ESD_ScheduleLineCategories(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_ScheduleLineCategories> loadListNotNull() throws Throwable {
        List<ESD_ScheduleLineCategories> result = loadList();
        // A null from loadList, meaning no rows, is routed to the list not-found error.
        if (result == null) {
            throwTableEntityListNotNullError(ESD_ScheduleLineCategories.class);
        }
        return result;
    }
    
}
