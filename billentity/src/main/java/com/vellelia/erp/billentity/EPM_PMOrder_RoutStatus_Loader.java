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
 * EPM_PMOrder_RoutStatus(EPM_PMOrder_RoutStatus)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_PMOrder_RoutStatus_Loader extends AbstractTableLoader<EPM_PMOrder_RoutStatus_Loader> {

    /**
     * The constructor is protected. Callers use EPM_PMOrder_RoutStatus.loader(context), which
     * fixes the table key.
     */
    protected EPM_PMOrder_RoutStatus_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_PMOrder_RoutStatus.EPM_PMOrder_RoutStatus);
    }
    
    /**
     * Adds an equality condition on POID and returns this to chain.
     */
    public EPM_PMOrder_RoutStatus_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EPM_PMOrder_RoutStatus.POID, value);
        return this;
    }
    
    /**
     * Filters the same column with an explicit operator string, which is passed unchanged to
     * addMetaColumnValueObjectOperator for conditions other than plain equality.
     */
    public EPM_PMOrder_RoutStatus_Loader POID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPM_PMOrder_RoutStatus.POID, operator, value);
        return this;
    }
    
    /**
     * Adds an equality filter on the status code string.
     */
    public EPM_PMOrder_RoutStatus_Loader ProcessSystemStatusCode(String value) throws Throwable {
        addMetaColumnValue(EPM_PMOrder_RoutStatus.ProcessSystemStatusCode, value);
        return this;
    }
    
    /**
     * Adds an equality condition on SOID. It combines with the other filters, for example
     * loader(ctx).SOID(orderId).ProcessSystemStatusCode(code).load().
     */
    public EPM_PMOrder_RoutStatus_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPM_PMOrder_RoutStatus.SOID, value);
        return this;
    }
    
    @Override
    public EPM_PMOrder_RoutStatus load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_PMOrder_RoutStatus.EPM_PMOrder_RoutStatus);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 of the result, reading its OID through the system OID key.
        return new EPM_PMOrder_RoutStatus(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_PMOrder_RoutStatus loadNotNull() throws Throwable {
        EPM_PMOrder_RoutStatus result = load();
        if (result == null) {
            // Turns the null from load into the not-found error naming this class.
            throwTableEntityNotNullError(EPM_PMOrder_RoutStatus.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_PMOrder_RoutStatus> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_PMOrder_RoutStatus.EPM_PMOrder_RoutStatus);
        int length = rst == null ? 0 : rst.size();
        // An empty or null result gives null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<EPM_PMOrder_RoutStatus> resultList = new ArrayList<EPM_PMOrder_RoutStatus>(length);
        // The OID column index is resolved once, before the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // The entities share the result table and differ by row index, and the list order
            // follows orderBys.
            EPM_PMOrder_RoutStatus tmp = new EPM_PMOrder_RoutStatus(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_PMOrder_RoutStatus> loadListNotNull() throws Throwable {
        List<EPM_PMOrder_RoutStatus> result = loadList();
        if (result == null) {
            // Raised when loadList returned null.
            throwTableEntityListNotNullError(EPM_PMOrder_RoutStatus.class);
        }
        return result;
    }
    
    /**
     * Goes through loadListNotNull, so an empty result is reported by its not-found error.
     * Otherwise it returns the first row under the orderBys ordering.
     */
    public EPM_PMOrder_RoutStatus loadFirstNotNull() throws Throwable {
        List<EPM_PMOrder_RoutStatus> result = loadListNotNull();
        return result.get(0);
    }
    
}
