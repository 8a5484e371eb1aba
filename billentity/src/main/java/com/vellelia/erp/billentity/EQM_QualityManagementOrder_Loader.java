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
 * EQM_QualityManagementOrder(EQM_QualityManagementOrder)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EQM_QualityManagementOrder_Loader extends AbstractTableLoader<EQM_QualityManagementOrder_Loader> {

    /**
     * Protected, so it is obtained through EQM_QualityManagementOrder.loader(context). Binds the
     * loader to that table key.
     */
    protected EQM_QualityManagementOrder_Loader(RichDocumentContext context) throws Throwable {
        super(context, EQM_QualityManagementOrder.EQM_QualityManagementOrder);
    }
    
    /**
     * The only filter offered: records the Code value and returns this loader for chaining, e.g.
     * loader(ctx).Code(code).load().
     */
    public EQM_QualityManagementOrder_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EQM_QualityManagementOrder.Code, value);
        return this;
    }
    
    /**
     * Only a null table counts as not found. A returned table is read at row 0, with the OID taken
     * by the system key.
     */
    @Override
    public EQM_QualityManagementOrder load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EQM_QualityManagementOrder.EQM_QualityManagementOrder);
        if (rst == null) {
            return null;
        }
        return new EQM_QualityManagementOrder(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Sends a null result from load to throwTableEntityNotNullError.
     */
    @Override
    public EQM_QualityManagementOrder loadNotNull() throws Throwable {
        EQM_QualityManagementOrder result = load();
        if (result == null) {
            throwTableEntityNotNullError(EQM_QualityManagementOrder.class);
        }
        return result;
    }
    
    /**
     * Returns null when there are no rows. Otherwise it builds one entity per row, all sharing
     * rst, in the order set by the inherited orderBys.
     */
    @Override
    public List<EQM_QualityManagementOrder> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EQM_QualityManagementOrder.EQM_QualityManagementOrder);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EQM_QualityManagementOrder> resultList = new ArrayList<EQM_QualityManagementOrder>(length);
        // Resolved once, so each row's OID is read by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EQM_QualityManagementOrder tmp = new EQM_QualityManagementOrder(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<EQM_QualityManagementOrder> loadListNotNull() throws Throwable {
        List<EQM_QualityManagementOrder> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EQM_QualityManagementOrder.class);
        }
        return result;
    }
    
}
