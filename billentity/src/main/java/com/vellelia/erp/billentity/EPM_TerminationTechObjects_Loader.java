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
 * EPM_TerminationTechObjects(EPM_TerminationTechObjects)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_TerminationTechObjects_Loader extends AbstractTableLoader<EPM_TerminationTechObjects_Loader> {

    /**
     * Protected, so it is reached through EPM_TerminationTechObjects.loader. The superclass
     * receives the table key to query.
     */
    protected EPM_TerminationTechObjects_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_TerminationTechObjects.EPM_TerminationTechObjects);
    }
    
    /**
     * Records value for the DynTechObjectID column through addMetaColumnValue and returns this for
     * chaining.
     */
    public EPM_TerminationTechObjects_Loader DynTechObjectID(Long value) throws Throwable {
        addMetaColumnValue(EPM_TerminationTechObjects.DynTechObjectID, value);
        return this;
    }
    
    @Override
    public EPM_TerminationTechObjects load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_TerminationTechObjects.EPM_TerminationTechObjects);
        if (rst == null) {
            return null;
        }
        return new EPM_TerminationTechObjects(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_TerminationTechObjects loadNotNull() throws Throwable {
        // Calls load and passes a null result to throwTableEntityNotNullError with the entity
        // class.
        EPM_TerminationTechObjects result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_TerminationTechObjects.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_TerminationTechObjects> loadList() throws Throwable {
        // Rows follow the inherited orderBys. No table and a zero-row table both make this return
        // null, not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_TerminationTechObjects.EPM_TerminationTechObjects);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_TerminationTechObjects> resultList = new ArrayList<EPM_TerminationTechObjects>(length);
        // The OID column index is looked up once. Every row index i then becomes an entity over
        // the same table, e.g. two rows give rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_TerminationTechObjects tmp = new EPM_TerminationTechObjects(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_TerminationTechObjects> loadListNotNull() throws Throwable {
        // Behaves like loadList, but a null list is passed to throwTableEntityListNotNullError.
        List<EPM_TerminationTechObjects> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_TerminationTechObjects.class);
        }
        return result;
    }
    
    /**
     * Builds the whole list through loadList and returns its first entity. Because loadList
     * returns null instead of an empty list, get(0) is reached only when at least one row exists.
     */
    public EPM_TerminationTechObjects loadFirst() throws Throwable {
        List<EPM_TerminationTechObjects> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    @Override
    public void delete() throws Throwable {
        // Passes the entity class, the inherited whereExpression and this loader to
        // EntityContext.deleteTableEntities. No rows are loaded first.
        EntityContext.deleteTableEntities(context, EPM_TerminationTechObjects.class, whereExpression, this);
    }
    
}
