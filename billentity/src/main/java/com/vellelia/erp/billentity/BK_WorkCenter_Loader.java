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
 * BK_WorkCenter(BK_WorkCenter)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_WorkCenter_Loader extends AbstractTableLoader<BK_WorkCenter_Loader> {

    /**
     * Fixes the loader to the BK_WorkCenter table key.
     */
    protected BK_WorkCenter_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_WorkCenter.BK_WorkCenter);
    }
    
    /**
     * Adds a condition on OID; it is the only condition setter on this loader, and it returns this
     * loader for chaining.
     */
    public BK_WorkCenter_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_WorkCenter.OID, value);
        return this;
    }
    
    /**
     * Queries with the gathered conditions. A null result returns null; otherwise the OID is read
     * from row 0 by the system OID key, and the entity is bound there.
     */
    @Override
    public BK_WorkCenter load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_WorkCenter.BK_WorkCenter);
        if (rst == null) {
            return null;
        }
        return new BK_WorkCenter(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load; a null result goes to throwTableEntityNotNullError.
     */
    @Override
    public BK_WorkCenter loadNotNull() throws Throwable {
        BK_WorkCenter result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_WorkCenter.class);
        }
        return result;
    }
    
    /**
     * Passes the inherited orderBys with the conditions. A null or zero-row result returns null
     * instead of an empty list.
     */
    @Override
    public List<BK_WorkCenter> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_WorkCenter.BK_WorkCenter);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_WorkCenter> resultList = new ArrayList<BK_WorkCenter>(length);
        // The OID column index is found once; each row then yields one entity sharing the result
        // table at its own rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_WorkCenter tmp = new BK_WorkCenter(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null from loadList into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_WorkCenter> loadListNotNull() throws Throwable {
        List<BK_WorkCenter> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_WorkCenter.class);
        }
        return result;
    }
    
}
