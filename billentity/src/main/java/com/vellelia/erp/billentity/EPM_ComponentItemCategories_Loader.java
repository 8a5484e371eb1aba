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
 * EPM_ComponentItemCategories(EPM_ComponentItemCategories)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_ComponentItemCategories_Loader extends AbstractTableLoader<EPM_ComponentItemCategories_Loader> {

    /**
     * Ties the loader to the context and to this table's key. load and loadList pass that key
     * again when they query.
     */
    protected EPM_ComponentItemCategories_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_ComponentItemCategories.EPM_ComponentItemCategories);
    }
    
    /**
     * Records MaterialTypeID equal to value as a query condition and returns this loader. Calls
     * such as loader(ctx).MaterialTypeID(t).PlantID(p).load() can then chain in one expression.
     */
    public EPM_ComponentItemCategories_Loader MaterialTypeID(Long value) throws Throwable {
        addMetaColumnValue(EPM_ComponentItemCategories.MaterialTypeID, value);
        return this;
    }
    
    /**
     * Adds a PlantID condition in the same chained way as MaterialTypeID.
     */
    public EPM_ComponentItemCategories_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPM_ComponentItemCategories.PlantID, value);
        return this;
    }
    
    @Override
    public EPM_ComponentItemCategories load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_ComponentItemCategories.EPM_ComponentItemCategories);
        if (rst == null) {
            return null;
        }
        return new EPM_ComponentItemCategories(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_ComponentItemCategories loadNotNull() throws Throwable {
        EPM_ComponentItemCategories result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_ComponentItemCategories.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_ComponentItemCategories> loadList() throws Throwable {
        // Unlike load, this query also passes the loader's orderBys, so the list order follows
        // them.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_ComponentItemCategories.EPM_ComponentItemCategories);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both give null, not an empty list. Callers must
        // check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EPM_ComponentItemCategories> resultList = new ArrayList<EPM_ComponentItemCategories>(length);
        // Looks up the OID column index once, so each row in the loop reads its OID by position
        // rather than by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same rst table and differ only by rowIndex. For example, row
            // 3 becomes an entity on row 3 that carries row 3's OID.
            EPM_ComponentItemCategories tmp = new EPM_ComponentItemCategories(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_ComponentItemCategories> loadListNotNull() throws Throwable {
        List<EPM_ComponentItemCategories> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_ComponentItemCategories.class);
        }
        return result;
    }
    
}
