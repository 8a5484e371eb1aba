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
 * EMM_PeriodIndicator4Shelf(EMM_PeriodIndicator4Shelf)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PeriodIndicator4Shelf_Loader extends AbstractTableLoader<EMM_PeriodIndicator4Shelf_Loader> {

    /**
     * Binds the loader to the EMM_PeriodIndicator4Shelf table key. Every condition added
     * afterwards is collected against that table.
     */
    protected EMM_PeriodIndicator4Shelf_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PeriodIndicator4Shelf.EMM_PeriodIndicator4Shelf);
    }
    
    /**
     * Adds an OID condition through addMetaColumnValue and returns this, so more conditions or a
     * load call can follow in one chain.
     */
    public EMM_PeriodIndicator4Shelf_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PeriodIndicator4Shelf.OID, value);
        return this;
    }
    
    @Override
    public EMM_PeriodIndicator4Shelf load() throws Throwable {
        // Passing this loader hands the collected conditions to the lookup. A null table is the
        // only not-found case checked here.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PeriodIndicator4Shelf.EMM_PeriodIndicator4Shelf);
        if (rst == null) {
            return null;
        }
        // A non-null table is read at row 0, and that row's OID, fetched by its system key,
        // identifies the entity.
        return new EMM_PeriodIndicator4Shelf(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PeriodIndicator4Shelf loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError with this
        // entity class.
        EMM_PeriodIndicator4Shelf result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PeriodIndicator4Shelf.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PeriodIndicator4Shelf> loadList() throws Throwable {
        // Passes the inherited orderBys together with the conditions, so row order in the list
        // follows any ordering set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PeriodIndicator4Shelf.EMM_PeriodIndicator4Shelf);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // No matching rows gives null rather than an empty list. Callers must check for null
            // or use loadListNotNull.
            return null;
        }
        List<EMM_PeriodIndicator4Shelf> resultList = new ArrayList<EMM_PeriodIndicator4Shelf>(length);
        // The OID column index is found once so the loop reads by index. Three rows give three
        // entities that share rst, at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PeriodIndicator4Shelf tmp = new EMM_PeriodIndicator4Shelf(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PeriodIndicator4Shelf> loadListNotNull() throws Throwable {
        // Hands a null list, meaning no rows matched, to throwTableEntityListNotNullError.
        List<EMM_PeriodIndicator4Shelf> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PeriodIndicator4Shelf.class);
        }
        return result;
    }
    
}
