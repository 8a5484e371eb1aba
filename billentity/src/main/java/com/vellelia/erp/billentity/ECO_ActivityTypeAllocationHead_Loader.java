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
 * ECO_ActivityTypeAllocationHead(ECO_ActivityTypeAllocationHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityTypeAllocationHead_Loader extends AbstractTableLoader<ECO_ActivityTypeAllocationHead_Loader> {

    /**
     * Ties the loader to this table's key, so every filter and lookup below runs against that
     * table.
     */
    protected ECO_ActivityTypeAllocationHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ActivityTypeAllocationHead.ECO_ActivityTypeAllocationHead);
    }
    
    /**
     * Adds an equality filter on DocumentNumber. It returns this, so more filters can be chained
     * before load or loadList.
     */
    public ECO_ActivityTypeAllocationHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(ECO_ActivityTypeAllocationHead.DocumentNumber, value);
        return this;
    }
    
    /**
     * Fetches data matching the filters added so far and returns null when none is found.
     * Otherwise it binds row 0 of the result, reading that row's OID from the system OID column.
     */
    @Override
    public ECO_ActivityTypeAllocationHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ActivityTypeAllocationHead.ECO_ActivityTypeAllocationHead);
        if (rst == null) {
            return null;
        }
        return new ECO_ActivityTypeAllocationHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Behaves like load, except that a missing result goes to throwTableEntityNotNullError with
     * this entity class instead of returning null.
     */
    @Override
    public ECO_ActivityTypeAllocationHead loadNotNull() throws Throwable {
        ECO_ActivityTypeAllocationHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ActivityTypeAllocationHead.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when the result is null or has no rows. The OID column
     * index is resolved once, before the loop. Every entity then shares the same DataTable and
     * binds its own row, so three rows give three entities at rows 0, 1 and 2.
     */
    @Override
    public List<ECO_ActivityTypeAllocationHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ActivityTypeAllocationHead.ECO_ActivityTypeAllocationHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ActivityTypeAllocationHead> resultList = new ArrayList<ECO_ActivityTypeAllocationHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ActivityTypeAllocationHead tmp = new ECO_ActivityTypeAllocationHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList is reported through throwTableEntityListNotNullError for this class
     * rather than being returned.
     */
    @Override
    public List<ECO_ActivityTypeAllocationHead> loadListNotNull() throws Throwable {
        List<ECO_ActivityTypeAllocationHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ActivityTypeAllocationHead.class);
        }
        return result;
    }
    
}
