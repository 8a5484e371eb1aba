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
 * ESD_AssignBlockReason2Billing(ESD_AssignBlockReason2Billing)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignBlockReason2Billing_Loader extends AbstractTableLoader<ESD_AssignBlockReason2Billing_Loader> {

    /**
     * Protected, so callers get a loader through ESD_AssignBlockReason2Billing.loader(context);
     * the table key passed here names the table that every lookup below queries.
     */
    protected ESD_AssignBlockReason2Billing_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignBlockReason2Billing.ESD_AssignBlockReason2Billing);
    }
    
    /**
     * Records value as a condition on BillingDocumentTypeID and returns this, so filters chain,
     * e.g. loader(ctx).BillingDocumentTypeID(t).Reason4BlockBillingID(r).load().
     */
    public ESD_AssignBlockReason2Billing_Loader BillingDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignBlockReason2Billing.BillingDocumentTypeID, value);
        return this;
    }
    
    public ESD_AssignBlockReason2Billing_Loader Reason4BlockBillingID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignBlockReason2Billing.Reason4BlockBillingID, value);
        return this;
    }
    
    /**
     * Gives null when findTableEntityData finds nothing; otherwise only row 0 of the result is
     * wrapped.
     */
    @Override
    public ESD_AssignBlockReason2Billing load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignBlockReason2Billing.ESD_AssignBlockReason2Billing);
        if (rst == null) {
            return null;
        }
        // The OID is fetched from row 0 by the system key, so the entity's oid and its row index
        // refer to the same row.
        return new ESD_AssignBlockReason2Billing(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is handed to throwTableEntityNotNullError together with this entity class.
     */
    @Override
    public ESD_AssignBlockReason2Billing loadNotNull() throws Throwable {
        ESD_AssignBlockReason2Billing result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignBlockReason2Billing.class);
        }
        return result;
    }
    
    /**
     * A null table and a zero-row table both give null, not an empty list, so callers must test
     * for null; the inherited orderBys is passed to the lookup.
     */
    @Override
    public List<ESD_AssignBlockReason2Billing> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignBlockReason2Billing.ESD_AssignBlockReason2Billing);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssignBlockReason2Billing> resultList = new ArrayList<ESD_AssignBlockReason2Billing>(length);
        // The OID column index is found once and reused for every row instead of a key lookup per
        // row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable rst and differ only in rowIndex; for three rows
            // the list holds entities at rows 0, 1 and 2, in table order.
            ESD_AssignBlockReason2Billing tmp = new ESD_AssignBlockReason2Billing(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns the null that loadList gives for no rows into a call to
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_AssignBlockReason2Billing> loadListNotNull() throws Throwable {
        List<ESD_AssignBlockReason2Billing> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignBlockReason2Billing.class);
        }
        return result;
    }
    
}
