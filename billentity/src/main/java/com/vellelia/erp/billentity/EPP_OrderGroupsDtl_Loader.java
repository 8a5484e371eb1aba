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
 * EPP_OrderGroupsDtl(EPP_OrderGroupsDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_OrderGroupsDtl_Loader extends AbstractTableLoader<EPP_OrderGroupsDtl_Loader> {

    /**
     * Created through EPP_OrderGroupsDtl.loader(context). It passes the table key so the
     * superclass queries this table.
     */
    protected EPP_OrderGroupsDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_OrderGroupsDtl.EPP_OrderGroupsDtl);
    }
    
    /**
     * The only filter here: it adds an SOID condition and returns this for chaining, e.g.
     * loader(ctx).SOID(s).loadList().
     */
    public EPP_OrderGroupsDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_OrderGroupsDtl.SOID, value);
        return this;
    }
    
    /**
     * Wraps row 0 of the result with its OID. When several rows match, only the first is used, and
     * no match returns null.
     */
    @Override
    public EPP_OrderGroupsDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_OrderGroupsDtl.EPP_OrderGroupsDtl);
        if (rst == null) {
            return null;
        }
        return new EPP_OrderGroupsDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Reports a missing row through throwTableEntityNotNullError instead of returning null to the
     * caller.
     */
    @Override
    public EPP_OrderGroupsDtl loadNotNull() throws Throwable {
        EPP_OrderGroupsDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_OrderGroupsDtl.class);
        }
        return result;
    }
    
    /**
     * Uses the inherited orderBys. It returns null, not an empty list, when no row matches;
     * otherwise it returns one entity per row over the shared DataTable.
     */
    @Override
    public List<EPP_OrderGroupsDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_OrderGroupsDtl.EPP_OrderGroupsDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_OrderGroupsDtl> resultList = new ArrayList<EPP_OrderGroupsDtl>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_OrderGroupsDtl tmp = new EPP_OrderGroupsDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns a null list from loadList into throwTableEntityListNotNullError.
     */
    @Override
    public List<EPP_OrderGroupsDtl> loadListNotNull() throws Throwable {
        List<EPP_OrderGroupsDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_OrderGroupsDtl.class);
        }
        return result;
    }
    
}
