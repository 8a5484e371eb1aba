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
 * BK_Calendar(BK_Calendar)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_Calendar_Loader extends AbstractTableLoader<BK_Calendar_Loader> {

    /**
     * Binds the loader to the BK_Calendar table key, and every query from this instance uses it.
     */
    protected BK_Calendar_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_Calendar.BK_Calendar);
    }
    
    /**
     * Adds an OID condition with the given value and returns this loader for chaining.
     */
    public BK_Calendar_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_Calendar.OID, value);
        return this;
    }
    
    /**
     * Yields null when the lookup returns no table. Otherwise it wraps row 0 with the OID read
     * from that row, ignoring any other matching rows.
     */
    @Override
    public BK_Calendar load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_Calendar.BK_Calendar);
        if (rst == null) {
            return null;
        }
        return new BK_Calendar(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes a null result from load to throwTableEntityNotNullError with BK_Calendar as the
     * class.
     */
    @Override
    public BK_Calendar loadNotNull() throws Throwable {
        BK_Calendar result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_Calendar.class);
        }
        return result;
    }
    
    /**
     * Creates one entity per row over the shared DataTable, in the order given by orderBys. A null
     * or zero-row result returns null.
     */
    @Override
    public List<BK_Calendar> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_Calendar.BK_Calendar);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_Calendar> resultList = new ArrayList<BK_Calendar>(length);
        // The column index is resolved once. For example, two rows produce entities at rows 0 and
        // 1, each with its own OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_Calendar tmp = new BK_Calendar(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Sends loadList's null for an empty result to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_Calendar> loadListNotNull() throws Throwable {
        List<BK_Calendar> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_Calendar.class);
        }
        return result;
    }
    
}
