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
 * EGS_StatusStore(EGS_StatusStore)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EGS_StatusStore_Loader extends AbstractTableLoader<EGS_StatusStore_Loader> {

    /**
     * Ties every fetch to the EGS_StatusStore table.
     */
    protected EGS_StatusStore_Loader(RichDocumentContext context) throws Throwable {
        super(context, EGS_StatusStore.EGS_StatusStore);
    }
    
    /**
     * The filter setters each add one column condition through addMetaColumnValue and return this.
     * Any combination of the five can be chained before load; IsActive takes an int, matching the
     * entity's getter.
     */
    public EGS_StatusStore_Loader IsActive(int value) throws Throwable {
        addMetaColumnValue(EGS_StatusStore.IsActive, value);
        return this;
    }
    
    public EGS_StatusStore_Loader SystemStatusID(Long value) throws Throwable {
        addMetaColumnValue(EGS_StatusStore.SystemStatusID, value);
        return this;
    }
    
    public EGS_StatusStore_Loader TableName(String value) throws Throwable {
        addMetaColumnValue(EGS_StatusStore.TableName, value);
        return this;
    }
    
    public EGS_StatusStore_Loader TableOID(Long value) throws Throwable {
        addMetaColumnValue(EGS_StatusStore.TableOID, value);
        return this;
    }
    
    public EGS_StatusStore_Loader UserStatusID(Long value) throws Throwable {
        addMetaColumnValue(EGS_StatusStore.UserStatusID, value);
        return this;
    }
    
    @Override
    public EGS_StatusStore load() throws Throwable {
        // The loader, with its conditions, goes to EntityContext. A null table returns null;
        // otherwise only row 0 is wrapped, with its OID from the OID_SYS_KEY column.
        DataTable rst = EntityContext.findTableEntityData(context, this, EGS_StatusStore.EGS_StatusStore);
        if (rst == null) {
            return null;
        }
        return new EGS_StatusStore(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EGS_StatusStore loadNotNull() throws Throwable {
        // A null from load is passed to throwTableEntityNotNullError; a found entity is returned
        // as is.
        EGS_StatusStore result = load();
        if (result == null) {
            throwTableEntityNotNullError(EGS_StatusStore.class);
        }
        return result;
    }
    
    @Override
    public List<EGS_StatusStore> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EGS_StatusStore.EGS_StatusStore);
        // No table or zero rows both give null rather than an empty list; loadListNotNull is the
        // variant that reports this case.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EGS_StatusStore> resultList = new ArrayList<EGS_StatusStore>(length);
        // The OID column index is resolved once. Every entity wraps the shared rst at its own row,
        // so row 2 yields an entity with rowIndex 2 and that row's OID.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EGS_StatusStore tmp = new EGS_StatusStore(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EGS_StatusStore> loadListNotNull() throws Throwable {
        // A null list is passed to throwTableEntityListNotNullError.
        List<EGS_StatusStore> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EGS_StatusStore.class);
        }
        return result;
    }
    
}
