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
 * EPP_ProjectChange_Rout(EPP_ProjectChange_Rout)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ProjectChange_Rout_Loader extends AbstractTableLoader<EPP_ProjectChange_Rout_Loader> {

    protected EPP_ProjectChange_Rout_Loader(RichDocumentContext context) throws Throwable {
        // The protected constructor is called from EPP_ProjectChange_Rout.loader. The table key
        // passed up decides which table the queries read.
        super(context, EPP_ProjectChange_Rout.EPP_ProjectChange_Rout);
    }
    
    public EPP_ProjectChange_Rout_Loader RoutingGroup(String value) throws Throwable {
        // Each filter method adds a column/value condition through addMetaColumnValue and returns
        // this, so filters chain, for example
        // loader(ctx).SOID(id).RoutingGroup(g).RoutingListType(t).loadList().
        addMetaColumnValue(EPP_ProjectChange_Rout.RoutingGroup, value);
        return this;
    }
    
    public EPP_ProjectChange_Rout_Loader RoutingListType(String value) throws Throwable {
        addMetaColumnValue(EPP_ProjectChange_Rout.RoutingListType, value);
        return this;
    }
    
    public EPP_ProjectChange_Rout_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ProjectChange_Rout.SOID, value);
        return this;
    }
    
    @Override
    public EPP_ProjectChange_Rout load() throws Throwable {
        // Looks up data matching the recorded conditions. A null from EntityContext becomes a null
        // result.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ProjectChange_Rout.EPP_ProjectChange_Rout);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 and reads its OID by the system key, so additional rows are dropped.
        // The entity has no parent bill.
        return new EPP_ProjectChange_Rout(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ProjectChange_Rout loadNotNull() throws Throwable {
        // Calls load and passes a null result to throwTableEntityNotNullError with this entity
        // class.
        EPP_ProjectChange_Rout result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_ProjectChange_Rout.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ProjectChange_Rout> loadList() throws Throwable {
        // orderBys from the loader are passed in, so the list keeps the query's ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ProjectChange_Rout.EPP_ProjectChange_Rout);
        int length = rst == null ? 0 : rst.size();
        // An absent or empty result returns null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EPP_ProjectChange_Rout> resultList = new ArrayList<EPP_ProjectChange_Rout>(length);
        // The OID column index is found once, and then one entity is built per row, all sharing
        // rst; for example, 2 rows give entities at rowIndex 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_ProjectChange_Rout tmp = new EPP_ProjectChange_Rout(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ProjectChange_Rout> loadListNotNull() throws Throwable {
        // Turns loadList's null, meaning no rows, into throwTableEntityListNotNullError for this
        // class.
        List<EPP_ProjectChange_Rout> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_ProjectChange_Rout.class);
        }
        return result;
    }
    
}
