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
 * EMM_PurchaseOrderConfirm(EMM_PurchaseOrderConfirm)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseOrderConfirm_Loader extends AbstractTableLoader<EMM_PurchaseOrderConfirm_Loader> {

    /**
     * Protected, so callers reach it through EMM_PurchaseOrderConfirm.loader(context); the
     * superclass receives the table key that the queries below run against.
     */
    protected EMM_PurchaseOrderConfirm_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PurchaseOrderConfirm.EMM_PurchaseOrderConfirm);
    }
    
    /**
     * Records value as a condition on the InboundDeliveryBillID column and returns this, so
     * further conditions or a load call can follow on the same loader.
     */
    public EMM_PurchaseOrderConfirm_Loader InboundDeliveryBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderConfirm.InboundDeliveryBillID, value);
        return this;
    }
    
    /**
     * Uses only the first row of the result: the entity wraps row 0, and its OID is read from that
     * row's OID_SYS_KEY column, so later matching rows are dropped. A null result from
     * findTableEntityData gives null.
     */
    @Override
    public EMM_PurchaseOrderConfirm load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PurchaseOrderConfirm.EMM_PurchaseOrderConfirm);
        if (rst == null) {
            return null;
        }
        return new EMM_PurchaseOrderConfirm(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Passes the null case from load to throwTableEntityNotNullError along with the entity class.
     */
    @Override
    public EMM_PurchaseOrderConfirm loadNotNull() throws Throwable {
        EMM_PurchaseOrderConfirm result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PurchaseOrderConfirm.class);
        }
        return result;
    }
    
    /**
     * Runs the query with the collected conditions and orderBys. A null table and a table with
     * zero rows both give null, not an empty list. The OID column index is found once and reused
     * for each row, so row i becomes an entity at rowIndex i; two rows give a two-element list.
     */
    @Override
    public List<EMM_PurchaseOrderConfirm> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PurchaseOrderConfirm.EMM_PurchaseOrderConfirm);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PurchaseOrderConfirm> resultList = new ArrayList<EMM_PurchaseOrderConfirm>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PurchaseOrderConfirm tmp = new EMM_PurchaseOrderConfirm(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * A query with zero rows also reaches throwTableEntityListNotNullError, because loadList
     * returns null rather than an empty list in that case.
     */
    @Override
    public List<EMM_PurchaseOrderConfirm> loadListNotNull() throws Throwable {
        List<EMM_PurchaseOrderConfirm> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PurchaseOrderConfirm.class);
        }
        return result;
    }
    
}
