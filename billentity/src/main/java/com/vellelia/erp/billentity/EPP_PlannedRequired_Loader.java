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
 * EPP_PlannedRequired(EPP_PlannedRequired)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_PlannedRequired_Loader extends AbstractTableLoader<EPP_PlannedRequired_Loader> {

    /**
     * Reachable only through EPP_PlannedRequired.loader, since it is protected. The superclass
     * receives the table key that the conditions will apply to.
     */
    protected EPP_PlannedRequired_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_PlannedRequired.EPP_PlannedRequired);
    }
    
    /**
     * Adds a SOID condition through addMetaColumnValue. Returning this lets a caller write
     * loader(context).SOID(id).loadList().
     */
    public EPP_PlannedRequired_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_PlannedRequired.SOID, value);
        return this;
    }
    
    /**
     * Single-row fetch: it returns null when EntityContext finds no table. Otherwise only row 0 is
     * used, with its OID read through SystemField.OID_SYS_KEY.
     */
    @Override
    public EPP_PlannedRequired load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_PlannedRequired.EPP_PlannedRequired);
        if (rst == null) {
            return null;
        }
        return new EPP_PlannedRequired(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Not-null form of load; a missing row is passed to throwTableEntityNotNullError for
     * EPP_PlannedRequired.
     */
    @Override
    public EPP_PlannedRequired loadNotNull() throws Throwable {
        EPP_PlannedRequired result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_PlannedRequired.class);
        }
        return result;
    }
    
    /**
     * A null table and a table with zero rows are treated the same: both return null, so callers
     * must check before iterating.
     */
    @Override
    public List<EPP_PlannedRequired> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_PlannedRequired.EPP_PlannedRequired);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_PlannedRequired> resultList = new ArrayList<EPP_PlannedRequired>(length);
        // The column index is looked up once, outside the loop. Every entity shares rst and
        // differs only in its rowIndex and oid.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_PlannedRequired tmp = new EPP_PlannedRequired(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Not-null list form: a null list from loadList goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_PlannedRequired> loadListNotNull() throws Throwable {
        List<EPP_PlannedRequired> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_PlannedRequired.class);
        }
        return result;
    }
    
}
