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
 * ECO_AssignmentCostObject(ECO_AssignmentCostObject)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_AssignmentCostObject_Loader extends AbstractTableLoader<ECO_AssignmentCostObject_Loader> {

    /**
     * Protected, so callers reach it through ECO_AssignmentCostObject.loader; the table key passed
     * to the superclass names the table that the find calls query.
     */
    protected ECO_AssignmentCostObject_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_AssignmentCostObject.ECO_AssignmentCostObject);
    }
    
    /**
     * Records value against the CompanyCodeID column on this loader and returns the loader for
     * chaining, e.g. loader(ctx).CompanyCodeID(a).CostElementID(b).load(); the recorded values
     * reach EntityContext because load and loadList pass this loader to it.
     */
    public ECO_AssignmentCostObject_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AssignmentCostObject.CompanyCodeID, value);
        return this;
    }
    
    public ECO_AssignmentCostObject_Loader CostElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_AssignmentCostObject.CostElementID, value);
        return this;
    }
    
    /**
     * Builds one entity from row 0 of the result, reading its OID by the system key name; returns
     * null when EntityContext finds no data.
     */
    @Override
    public ECO_AssignmentCostObject load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_AssignmentCostObject.ECO_AssignmentCostObject);
        if (rst == null) {
            return null;
        }
        return new ECO_AssignmentCostObject(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a missing row is handed to the not-null error helper with the
     * entity class instead of being returned as null.
     */
    @Override
    public ECO_AssignmentCostObject loadNotNull() throws Throwable {
        ECO_AssignmentCostObject result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_AssignmentCostObject.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when the result is null or has zero rows, so callers
     * must check for null before iterating.
     */
    @Override
    public List<ECO_AssignmentCostObject> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_AssignmentCostObject.ECO_AssignmentCostObject);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_AssignmentCostObject> resultList = new ArrayList<ECO_AssignmentCostObject>(length);
        // The OID column index is looked up once by system key and reused for every row in the
        // loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable and differ only in row index and OID, so each
            // reads its own row of the same result.
            ECO_AssignmentCostObject tmp = new ECO_AssignmentCostObject(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and routes its null (no rows) case to the list not-null error helper.
     */
    @Override
    public List<ECO_AssignmentCostObject> loadListNotNull() throws Throwable {
        List<ECO_AssignmentCostObject> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_AssignmentCostObject.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps element 0, so the row chosen follows the orderBys order;
     * returns null when there are no rows.
     */
    public ECO_AssignmentCostObject loadFirst() throws Throwable {
        List<ECO_AssignmentCostObject> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
