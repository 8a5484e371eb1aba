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
 * ECO_SetRevalConDisable(ECO_SetRevalConDisable)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SetRevalConDisable_Loader extends AbstractTableLoader<ECO_SetRevalConDisable_Loader> {

    /**
     * Passes the context and the ECO_SetRevalConDisable table key to the base loader. Every entity
     * this loader builds is tied to that key.
     */
    protected ECO_SetRevalConDisable_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SetRevalConDisable.ECO_SetRevalConDisable);
    }
    
    /**
     * Passes the ClientID key and the value to addMetaColumnValue, then returns this for chaining,
     * for example ClientID(c).IsDisable(1).load().
     */
    public ECO_SetRevalConDisable_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SetRevalConDisable.ClientID, value);
        return this;
    }
    
    /**
     * Takes an int rather than a Long. The value goes to addMetaColumnValue in the same way.
     */
    public ECO_SetRevalConDisable_Loader IsDisable(int value) throws Throwable {
        addMetaColumnValue(ECO_SetRevalConDisable.IsDisable, value);
        return this;
    }
    
    @Override
    public ECO_SetRevalConDisable load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SetRevalConDisable.ECO_SetRevalConDisable);
        // A null table from findTableEntityData gives null. No entity is built in that case.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID comes from the system OID column, looked up by key.
        return new ECO_SetRevalConDisable(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_SetRevalConDisable loadNotNull() throws Throwable {
        ECO_SetRevalConDisable result = load();
        // On null, the error is raised through throwTableEntityNotNullError. Otherwise the loaded
        // entity is returned.
        if (result == null) {
            throwTableEntityNotNullError(ECO_SetRevalConDisable.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_SetRevalConDisable> loadList() throws Throwable {
        // The inherited orderBys are passed along, so the row order follows any ordering set on
        // this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SetRevalConDisable.ECO_SetRevalConDisable);
        // A null table and a zero-row table both give null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SetRevalConDisable> resultList = new ArrayList<ECO_SetRevalConDisable>(length);
        // The OID column index is looked up once before the loop and used for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst. Each one points at its own rowIndex.
            ECO_SetRevalConDisable tmp = new ECO_SetRevalConDisable(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_SetRevalConDisable> loadListNotNull() throws Throwable {
        List<ECO_SetRevalConDisable> result = loadList();
        // loadList gives null for both an empty result and a missing result, so the error path
        // covers both.
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SetRevalConDisable.class);
        }
        return result;
    }
    
}
