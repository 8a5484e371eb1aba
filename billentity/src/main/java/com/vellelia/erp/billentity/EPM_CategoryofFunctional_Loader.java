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
 * EPM_CategoryofFunctional(EPM_CategoryofFunctional)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_CategoryofFunctional_Loader extends AbstractTableLoader<EPM_CategoryofFunctional_Loader> {

    /**
     * Protected; callers obtain an instance through EPM_CategoryofFunctional.loader(context).
     */
    protected EPM_CategoryofFunctional_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_CategoryofFunctional.EPM_CategoryofFunctional);
    }
    
    /**
     * Adds an equality condition on OID and returns this for chaining, e.g.
     * loader(ctx).OID(id).load().
     */
    public EPM_CategoryofFunctional_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EPM_CategoryofFunctional.OID, value);
        return this;
    }
    
    @Override
    public EPM_CategoryofFunctional load() throws Throwable {
        // Query with the collected conditions; a null result means no match, and load returns
        // null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_CategoryofFunctional.EPM_CategoryofFunctional);
        if (rst == null) {
            return null;
        }
        // Builds the entity from row 0 only; with an OID filter at most one row is expected.
        return new EPM_CategoryofFunctional(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_CategoryofFunctional loadNotNull() throws Throwable {
        // Turns a null from load into the error raised by throwTableEntityNotNullError.
        EPM_CategoryofFunctional result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_CategoryofFunctional.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_CategoryofFunctional> loadList() throws Throwable {
        // Applies the base loader's orderBys; a missing table is treated as zero rows.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_CategoryofFunctional.EPM_CategoryofFunctional);
        int length = rst == null ? 0 : rst.size();
        // Returns null, not an empty list, when no row matched.
        if (length == 0) {
            return null;
        }
        List<EPM_CategoryofFunctional> resultList = new ArrayList<EPM_CategoryofFunctional>(length);
        // Resolves the OID column index once, before iterating.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only by rowIndex and oid.
            EPM_CategoryofFunctional tmp = new EPM_CategoryofFunctional(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_CategoryofFunctional> loadListNotNull() throws Throwable {
        // Raises throwTableEntityListNotNullError when loadList returns null.
        List<EPM_CategoryofFunctional> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_CategoryofFunctional.class);
        }
        return result;
    }
    
}
