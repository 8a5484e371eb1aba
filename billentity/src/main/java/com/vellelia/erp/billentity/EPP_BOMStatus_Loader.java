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
 * EPP_BOMStatus(EPP_BOMStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_BOMStatus_Loader extends AbstractTableLoader<EPP_BOMStatus_Loader> {

    /**
     * Protected, so callers obtain it through EPP_BOMStatus.loader; passes the table key to the
     * superclass.
     */
    protected EPP_BOMStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_BOMStatus.EPP_BOMStatus);
    }
    
    /**
     * Adds value as a filter on the Code column and returns this loader for chaining, e.g.
     * loader(ctx).Code(c).load().
     */
    public EPP_BOMStatus_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EPP_BOMStatus.Code, value);
        return this;
    }
    
    /**
     * A null DataTable from findTableEntityData gives null; otherwise the entity wraps row 0 with
     * the OID read from that row.
     */
    @Override
    public EPP_BOMStatus load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_BOMStatus.EPP_BOMStatus);
        if (rst == null) {
            return null;
        }
        return new EPP_BOMStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load and reports a missing row through throwTableEntityNotNullError with
     * EPP_BOMStatus.class.
     */
    @Override
    public EPP_BOMStatus loadNotNull() throws Throwable {
        EPP_BOMStatus result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_BOMStatus.class);
        }
        return result;
    }
    
    /**
     * Runs the query with the inherited orderBys; zero rows, or a null table, yield null rather
     * than an empty list.
     */
    @Override
    public List<EPP_BOMStatus> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_BOMStatus.EPP_BOMStatus);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_BOMStatus> resultList = new ArrayList<EPP_BOMStatus>(length);
        // The OID column position is found once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Every entity shares the same DataTable; row i of the result becomes element i of the
        // list.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_BOMStatus tmp = new EPP_BOMStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Raises throwTableEntityListNotNullError when loadList returns null.
     */
    @Override
    public List<EPP_BOMStatus> loadListNotNull() throws Throwable {
        List<EPP_BOMStatus> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_BOMStatus.class);
        }
        return result;
    }
    
}
