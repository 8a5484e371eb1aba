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
 * ECO_ActivityType(ECO_ActivityType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ActivityType_Loader extends AbstractTableLoader<ECO_ActivityType_Loader> {

    /**
     * Ties the loader to ECO_ActivityType's table key, so every filter and lookup below targets
     * that table.
     */
    protected ECO_ActivityType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ActivityType.ECO_ActivityType);
    }
    
    /**
     * Adds an equality filter on Code and returns this, so it can be combined with the other
     * filters.
     */
    public ECO_ActivityType_Loader Code(String value) throws Throwable {
        addMetaColumnValue(ECO_ActivityType.Code, value);
        return this;
    }
    
    /**
     * IsForWipQty is matched as an int value.
     */
    public ECO_ActivityType_Loader IsForWipQty(int value) throws Throwable {
        addMetaColumnValue(ECO_ActivityType.IsForWipQty, value);
        return this;
    }
    
    /**
     * An OID filter narrows the query to the row with that primary key, so load then returns at
     * most that row.
     */
    public ECO_ActivityType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityType.OID, value);
        return this;
    }
    
    /**
     * Filters on SOID. It is a separate column from OID and can be combined with it.
     */
    public ECO_ActivityType_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ActivityType.SOID, value);
        return this;
    }
    
    /**
     * Returns null when nothing matches. Otherwise it binds row 0 of the result, taking the OID
     * from the system OID column.
     */
    @Override
    public ECO_ActivityType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ActivityType.ECO_ActivityType);
        if (rst == null) {
            return null;
        }
        return new ECO_ActivityType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Behaves like load, except that a missing result goes to throwTableEntityNotNullError for
     * ECO_ActivityType instead of returning null.
     */
    @Override
    public ECO_ActivityType loadNotNull() throws Throwable {
        ECO_ActivityType result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ActivityType.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. The OID column index is found once,
     * and each entity binds its own row of the shared result, so two rows give entities at rows 0
     * and 1.
     */
    @Override
    public List<ECO_ActivityType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ActivityType.ECO_ActivityType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ActivityType> resultList = new ArrayList<ECO_ActivityType>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ActivityType tmp = new ECO_ActivityType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A null from loadList is reported through throwTableEntityListNotNullError for
     * ECO_ActivityType rather than being returned.
     */
    @Override
    public List<ECO_ActivityType> loadListNotNull() throws Throwable {
        List<ECO_ActivityType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ActivityType.class);
        }
        return result;
    }
    
}
