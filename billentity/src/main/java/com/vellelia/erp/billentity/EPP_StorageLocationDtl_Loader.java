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
 * EPP_StorageLocationDtl(EPP_StorageLocationDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_StorageLocationDtl_Loader extends AbstractTableLoader<EPP_StorageLocationDtl_Loader> {

    /**
     * Registers EPP_StorageLocationDtl as the table whose rows this loader searches. The
     * constructor is protected, so instances come from EPP_StorageLocationDtl.loader.
     */
    protected EPP_StorageLocationDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_StorageLocationDtl.EPP_StorageLocationDtl);
    }
    
    /**
     * Adds a PlantID condition and returns this loader so conditions can be chained, e.g.
     * loader(ctx).PlantID(p).SOID(s).load().
     */
    public EPP_StorageLocationDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_StorageLocationDtl.PlantID, value);
        return this;
    }
    
    /**
     * Adds an SOID condition and returns this loader for chaining.
     */
    public EPP_StorageLocationDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_StorageLocationDtl.SOID, value);
        return this;
    }
    
    /**
     * Queries with the conditions collected so far and returns null when the lookup yields no
     * table. Only row 0 is wrapped, with its OID read from the system OID column, even if more
     * rows match.
     */
    @Override
    public EPP_StorageLocationDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_StorageLocationDtl.EPP_StorageLocationDtl);
        if (rst == null) {
            return null;
        }
        return new EPP_StorageLocationDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, except that a null result is passed to the not-found error helper instead of
     * being returned.
     */
    @Override
    public EPP_StorageLocationDtl loadNotNull() throws Throwable {
        EPP_StorageLocationDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_StorageLocationDtl.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when nothing matches. Rows are sorted by the
     * inherited orderBys. The OID column index is resolved once before the loop, and every entity
     * shares the same DataTable and differs only in its row index.
     */
    @Override
    public List<EPP_StorageLocationDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_StorageLocationDtl.EPP_StorageLocationDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_StorageLocationDtl> resultList = new ArrayList<EPP_StorageLocationDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_StorageLocationDtl tmp = new EPP_StorageLocationDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList so that the null no-match result goes to the list not-found error helper.
     */
    @Override
    public List<EPP_StorageLocationDtl> loadListNotNull() throws Throwable {
        List<EPP_StorageLocationDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_StorageLocationDtl.class);
        }
        return result;
    }
    
}
