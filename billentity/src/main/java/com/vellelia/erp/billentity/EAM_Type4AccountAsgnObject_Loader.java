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
 * EAM_Type4AccountAsgnObject(EAM_Type4AccountAsgnObject)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_Type4AccountAsgnObject_Loader extends AbstractTableLoader<EAM_Type4AccountAsgnObject_Loader> {

    /**
     * Fixes the table key to EAM_Type4AccountAsgnObject; instances come from
     * EAM_Type4AccountAsgnObject.loader.
     */
    protected EAM_Type4AccountAsgnObject_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAM_Type4AccountAsgnObject.EAM_Type4AccountAsgnObject);
    }
    
    /**
     * Registers an int for the AccountAssignment column and returns this loader for chaining, as
     * in AccountAssignment(a).AccountAssignmentTypeInAA(t).loadList().
     */
    public EAM_Type4AccountAsgnObject_Loader AccountAssignment(int value) throws Throwable {
        addMetaColumnValue(EAM_Type4AccountAsgnObject.AccountAssignment, value);
        return this;
    }
    
    /**
     * Same as AccountAssignment, but for the AccountAssignmentTypeInAA column.
     */
    public EAM_Type4AccountAsgnObject_Loader AccountAssignmentTypeInAA(int value) throws Throwable {
        addMetaColumnValue(EAM_Type4AccountAsgnObject.AccountAssignmentTypeInAA, value);
        return this;
    }
    
    @Override
    public EAM_Type4AccountAsgnObject load() throws Throwable {
        // Passing this hands both int values to the lookup.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_Type4AccountAsgnObject.EAM_Type4AccountAsgnObject);
        if (rst == null) {
            return null;
        }
        // Builds an entity on row 0 only, with its OID read by the system key; further rows are
        // dropped.
        return new EAM_Type4AccountAsgnObject(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_Type4AccountAsgnObject loadNotNull() throws Throwable {
        // A null result from load is turned into a throwTableEntityNotNullError call.
        EAM_Type4AccountAsgnObject result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_Type4AccountAsgnObject.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_Type4AccountAsgnObject> loadList() throws Throwable {
        // orderBys from the base loader sets the order of the returned rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_Type4AccountAsgnObject.EAM_Type4AccountAsgnObject);
        int length = rst == null ? 0 : rst.size();
        // No table and no rows both yield null, so callers of loadList must check for null.
        if (length == 0) {
            return null;
        }
        List<EAM_Type4AccountAsgnObject> resultList = new ArrayList<EAM_Type4AccountAsgnObject>(length);
        // The OID column index is resolved once for the whole loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Entities share rst; with two rows, the list holds entities for rows 0 and 1.
            EAM_Type4AccountAsgnObject tmp = new EAM_Type4AccountAsgnObject(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_Type4AccountAsgnObject> loadListNotNull() throws Throwable {
        // A null result from loadList, even for zero rows, is turned into a
        // throwTableEntityListNotNullError call.
        List<EAM_Type4AccountAsgnObject> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_Type4AccountAsgnObject.class);
        }
        return result;
    }
    
}
