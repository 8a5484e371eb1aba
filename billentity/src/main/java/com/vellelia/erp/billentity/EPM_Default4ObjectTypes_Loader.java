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
 * EPM_Default4ObjectTypes(EPM_Default4ObjectTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_Default4ObjectTypes_Loader extends AbstractTableLoader<EPM_Default4ObjectTypes_Loader> {

    /**
     * Binds the loader to the context and to the EPM_Default4ObjectTypes table key that both load
     * methods query.
     */
    protected EPM_Default4ObjectTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_Default4ObjectTypes.EPM_Default4ObjectTypes);
    }
    
    /**
     * Adds a TCode condition, taking the value as a Long, and returns this loader so it can be
     * followed directly by load or loadList.
     */
    public EPM_Default4ObjectTypes_Loader TCode(Long value) throws Throwable {
        addMetaColumnValue(EPM_Default4ObjectTypes.TCode, value);
        return this;
    }
    
    @Override
    public EPM_Default4ObjectTypes load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_Default4ObjectTypes.EPM_Default4ObjectTypes);
        if (rst == null) {
            return null;
        }
        // The OID is read from row 0 by the system OID key and passed along with row index 0.
        return new EPM_Default4ObjectTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_Default4ObjectTypes loadNotNull() throws Throwable {
        EPM_Default4ObjectTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_Default4ObjectTypes.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_Default4ObjectTypes> loadList() throws Throwable {
        // Includes the loader's orderBys, so the entities come out in the query's row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_Default4ObjectTypes.EPM_Default4ObjectTypes);
        int length = rst == null ? 0 : rst.size();
        // An absent table and an empty table both return null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EPM_Default4ObjectTypes> resultList = new ArrayList<EPM_Default4ObjectTypes>(length);
        // Resolves the OID column position once, before the loop, so each iteration reads the OID
        // by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same rst. Row 2, for example, becomes an entity on row 2 with
            // row 2's OID.
            EPM_Default4ObjectTypes tmp = new EPM_Default4ObjectTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_Default4ObjectTypes> loadListNotNull() throws Throwable {
        List<EPM_Default4ObjectTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_Default4ObjectTypes.class);
        }
        return result;
    }
    
}
