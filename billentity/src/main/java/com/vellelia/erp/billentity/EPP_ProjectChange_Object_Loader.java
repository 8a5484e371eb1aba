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
 * EPP_ProjectChange_Object(EPP_ProjectChange_Object)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProjectChange_Object_Loader extends AbstractTableLoader<EPP_ProjectChange_Object_Loader> {

    protected EPP_ProjectChange_Object_Loader(RichDocumentContext context) throws Throwable {
        // The protected constructor is reached through EPP_ProjectChange_Object.loader. It hands
        // the table key to the superclass so every query targets that table.
        super(context, EPP_ProjectChange_Object.EPP_ProjectChange_Object);
    }
    
    public EPP_ProjectChange_Object_Loader Object(String value) throws Throwable {
        // Each filter method records one column/value condition through addMetaColumnValue and
        // returns this, so conditions chain, for example loader(ctx).SOID(id).Object("x").load().
        addMetaColumnValue(EPP_ProjectChange_Object.Object, value);
        return this;
    }
    
    public EPP_ProjectChange_Object_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProjectChange_Object.SOID, value);
        return this;
    }
    
    @Override
    public EPP_ProjectChange_Object load() throws Throwable {
        // Asks EntityContext for data matching this loader's recorded conditions. A null result
        // makes load return null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProjectChange_Object.EPP_ProjectChange_Object);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system key, so extra rows in rst produce
        // no entity. The four-argument constructor leaves the entity without a parent bill.
        return new EPP_ProjectChange_Object(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ProjectChange_Object loadNotNull() throws Throwable {
        // Reuses load and passes its null case to throwTableEntityNotNullError with this entity
        // class, so callers that need a row need not check for null themselves.
        EPP_ProjectChange_Object result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProjectChange_Object.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ProjectChange_Object> loadList() throws Throwable {
        // The loader's orderBys are passed along, so the list follows the query's row order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProjectChange_Object.EPP_ProjectChange_Object);
        int length = rst == null ? 0 : rst.size();
        // A null or empty table gives null rather than an empty list, so callers of loadList must
        // check for null or call loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EPP_ProjectChange_Object> resultList = new ArrayList<EPP_ProjectChange_Object>(length);
        // The OID column index is resolved once before the loop. Each row then becomes one entity
        // sharing rst: for example, 3 rows give entities at rowIndex 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ProjectChange_Object tmp = new EPP_ProjectChange_Object(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ProjectChange_Object> loadListNotNull() throws Throwable {
        // Passes loadList's null case, which means no matching rows, to
        // throwTableEntityListNotNullError for this class.
        List<EPP_ProjectChange_Object> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProjectChange_Object.class);
        }
        return result;
    }
    
}
