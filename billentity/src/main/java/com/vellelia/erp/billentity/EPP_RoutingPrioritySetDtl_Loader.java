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
 * EPP_RoutingPrioritySetDtl(EPP_RoutingPrioritySetDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_RoutingPrioritySetDtl_Loader extends AbstractTableLoader<EPP_RoutingPrioritySetDtl_Loader> {

    /**
     * Created through EPP_RoutingPrioritySetDtl.loader(context); it sets the
     * EPP_RoutingPrioritySetDtl table key on the base loader.
     */
    protected EPP_RoutingPrioritySetDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_RoutingPrioritySetDtl.EPP_RoutingPrioritySetDtl);
    }
    
    /**
     * The only condition offered here filters by SOID. It returns this so it can chain straight
     * into a load call.
     */
    public EPP_RoutingPrioritySetDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RoutingPrioritySetDtl.SOID, value);
        return this;
    }
    
    @Override
    public EPP_RoutingPrioritySetDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_RoutingPrioritySetDtl.EPP_RoutingPrioritySetDtl);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 only, with the OID taken from that row by the system OID key; a null table
        // gives null.
        return new EPP_RoutingPrioritySetDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_RoutingPrioritySetDtl loadNotNull() throws Throwable {
        // Same first-row lookup as load; a null result goes to throwTableEntityNotNullError with
        // this class.
        EPP_RoutingPrioritySetDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_RoutingPrioritySetDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_RoutingPrioritySetDtl> loadList() throws Throwable {
        // Passes the base loader's orderBys. A null or zero-row table yields null, not an empty
        // list; otherwise each row becomes one entity over the shared table, carrying that row's
        // OID.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_RoutingPrioritySetDtl.EPP_RoutingPrioritySetDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_RoutingPrioritySetDtl> resultList = new ArrayList<EPP_RoutingPrioritySetDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_RoutingPrioritySetDtl tmp = new EPP_RoutingPrioritySetDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_RoutingPrioritySetDtl> loadListNotNull() throws Throwable {
        // A null from loadList is reported via throwTableEntityListNotNullError.
        List<EPP_RoutingPrioritySetDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_RoutingPrioritySetDtl.class);
        }
        return result;
    }
    
}
