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
 * EPP_DependencyReference_Grid(EPP_DependencyReference_Grid)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_DependencyReference_Grid_Loader extends AbstractTableLoader<EPP_DependencyReference_Grid_Loader> {

    /**
     * Protected, so loaders are obtained through the entity's factory. The loader is bound to the
     * EPP_DependencyReference_Grid table key.
     */
    protected EPP_DependencyReference_Grid_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_DependencyReference_Grid.EPP_DependencyReference_Grid);
    }
    
    /**
     * Adds an equality condition on POID to the query and returns this, so conditions can be
     * chained before load or loadList.
     */
    public EPP_DependencyReference_Grid_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EPP_DependencyReference_Grid.POID, value);
        return this;
    }
    
    public EPP_DependencyReference_Grid_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_DependencyReference_Grid.SOID, value);
        return this;
    }
    
    @Override
    public EPP_DependencyReference_Grid load() throws Throwable {
        // Runs the query built from the accumulated conditions. Null means no match, and in that
        // case no entity is created.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_DependencyReference_Grid.EPP_DependencyReference_Grid);
        if (rst == null) {
            return null;
        }
        // Only row 0 becomes the entity, with its OID read from that same row. Any further
        // matching rows are ignored by load.
        return new EPP_DependencyReference_Grid(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_DependencyReference_Grid loadNotNull() throws Throwable {
        // Turns the null result of load into the framework's not-null error instead of returning
        // null.
        EPP_DependencyReference_Grid result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_DependencyReference_Grid.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_DependencyReference_Grid> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so the row order of the result follows any ordering
        // set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_DependencyReference_Grid.EPP_DependencyReference_Grid);
        int length = rst == null ? 0 : rst.size();
        // A missing result and an empty result both return null rather than an empty list; callers
        // must check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EPP_DependencyReference_Grid> resultList = new ArrayList<EPP_DependencyReference_Grid>(length);
        // The OID column index is looked up once, before the loop, rather than by key on every
        // row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and is told apart only by rowIndex and its
            // OID.
            EPP_DependencyReference_Grid tmp = new EPP_DependencyReference_Grid(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_DependencyReference_Grid> loadListNotNull() throws Throwable {
        List<EPP_DependencyReference_Grid> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_DependencyReference_Grid.class);
        }
        return result;
    }
    
}
