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
 * EPA_assignmentCostObject(EPA_assignmentCostObject)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPA_assignmentCostObject_Loader extends AbstractTableLoader<EPA_assignmentCostObject_Loader> {

    /**
     * Protected constructor that points the loader at the EPA_assignmentCostObject table before
     * any conditions are added.
     */
    protected EPA_assignmentCostObject_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPA_assignmentCostObject.EPA_assignmentCostObject);
    }
    
    /**
     * Adds a CompanyCodeID condition and returns this loader; it can be chained with CostElementID
     * in either order.
     */
    public EPA_assignmentCostObject_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EPA_assignmentCostObject.CompanyCodeID, value);
        return this;
    }
    
    /**
     * Adds a CostElementID condition and returns this loader for further chaining.
     */
    public EPA_assignmentCostObject_Loader CostElementID(Long value) throws Throwable {
        addMetaColumnValue(EPA_assignmentCostObject.CostElementID, value);
        return this;
    }
    
    /**
     * Passes the loader's conditions to the single-table lookup; a null table becomes a null
     * result.
     */
    @Override
    public EPA_assignmentCostObject load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPA_assignmentCostObject.EPA_assignmentCostObject);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, with its OID read by the system key column name.
        return new EPA_assignmentCostObject(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load and turns a null result into the base class's not-null error.
     */
    @Override
    public EPA_assignmentCostObject loadNotNull() throws Throwable {
        EPA_assignmentCostObject result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPA_assignmentCostObject.class);
        }
        return result;
    }
    
    /**
     * Rows come back in the inherited orderBys order; a null table and an empty table both give
     * null rather than an empty list.
     */
    @Override
    public List<EPA_assignmentCostObject> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPA_assignmentCostObject.EPA_assignmentCostObject);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPA_assignmentCostObject> resultList = new ArrayList<EPA_assignmentCostObject>(length);
        // The OID column index is found once and reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity shares the DataTable and keeps its own row index, so row k becomes list
            // element k.
            EPA_assignmentCostObject tmp = new EPA_assignmentCostObject(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises the base class's list not-null error where loadList would return null.
     */
    @Override
    public List<EPA_assignmentCostObject> loadListNotNull() throws Throwable {
        List<EPA_assignmentCostObject> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPA_assignmentCostObject.class);
        }
        return result;
    }
    
    /**
     * Builds the full list through loadList, so the chosen row follows orderBys, then takes
     * element 0; because loadList returns null instead of an empty list, get(0) always has an
     * element when reached.
     */
    public EPA_assignmentCostObject loadFirst() throws Throwable {
        List<EPA_assignmentCostObject> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
