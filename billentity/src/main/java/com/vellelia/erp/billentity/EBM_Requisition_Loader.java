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
 * EBM_Requisition(EBM_Requisition)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBM_Requisition_Loader extends AbstractTableLoader<EBM_Requisition_Loader> {

    /**
     * Protected, so instances come from EBM_Requisition.loader. The table key passed up fixes
     * which table every query of this loader targets.
     */
    protected EBM_Requisition_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBM_Requisition.EBM_Requisition);
    }
    
    /**
     * Records a condition value for the BillNumber column and returns this, so calls chain, for
     * example EBM_Requisition.loader(ctx).SOID(id).BillNumber(no).load().
     */
    public EBM_Requisition_Loader BillNumber(String value) throws Throwable {
        addMetaColumnValue(EBM_Requisition.BillNumber, value);
        return this;
    }
    
    public EBM_Requisition_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EBM_Requisition.OID, value);
        return this;
    }
    
    public EBM_Requisition_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBM_Requisition.SOID, value);
        return this;
    }
    
    @Override
    public EBM_Requisition load() throws Throwable {
        // Passing this lets the lookup use the conditions collected by BillNumber, OID and SOID.
        DataTable rst = EntityContext.findTableEntityData(context, this, EBM_Requisition.EBM_Requisition);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its oid is read from that row's OID system field.
        return new EBM_Requisition(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Runs the same lookup as load, but a null result is routed to throwTableEntityNotNullError
     * instead of being returned.
     */
    @Override
    public EBM_Requisition loadNotNull() throws Throwable {
        EBM_Requisition result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBM_Requisition.class);
        }
        return result;
    }
    
    @Override
    public List<EBM_Requisition> loadList() throws Throwable {
        // Uses the collected conditions together with the inherited orderBys, so the list order
        // follows that ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBM_Requisition.EBM_Requisition);
        int length = rst == null ? 0 : rst.size();
        // A null table and a table with zero rows both give null, not an empty list. Callers that
        // cannot take null should use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<EBM_Requisition> resultList = new ArrayList<EBM_Requisition>(length);
        // The OID column index is resolved once before the loop, rather than looked up by key on
        // every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable rst and differ only by rowIndex. Three rows
            // give entities at rows 0, 1 and 2, in result order.
            EBM_Requisition tmp = new EBM_Requisition(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBM_Requisition> loadListNotNull() throws Throwable {
        List<EBM_Requisition> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBM_Requisition.class);
        }
        return result;
    }
    
}
