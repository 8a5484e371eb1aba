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
 * ESD_CreditCheck4DeliveryTypes(ESD_CreditCheck4DeliveryTypes)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_CreditCheck4DeliveryTypes_Loader extends AbstractTableLoader<ESD_CreditCheck4DeliveryTypes_Loader> {

    /**
     * Protected, so a loader comes from ESD_CreditCheck4DeliveryTypes.loader. It passes that
     * table's key to the base loader.
     */
    protected ESD_CreditCheck4DeliveryTypes_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_CreditCheck4DeliveryTypes.ESD_CreditCheck4DeliveryTypes);
    }
    
    /**
     * Records value as a condition on the DeliveryBillingTypeID column and returns this, e.g.
     * loader(ctx).DeliveryBillingTypeID(id).load().
     */
    public ESD_CreditCheck4DeliveryTypes_Loader DeliveryBillingTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_CreditCheck4DeliveryTypes.DeliveryBillingTypeID, value);
        return this;
    }
    
    @Override
    public ESD_CreditCheck4DeliveryTypes load() throws Throwable {
        // EntityContext looks up the data that matches the conditions added to this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_CreditCheck4DeliveryTypes.ESD_CreditCheck4DeliveryTypes);
        // Nothing found gives null instead of an exception; loadNotNull is the strict form.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read by the system key. Any further matching rows
        // are dropped.
        return new ESD_CreditCheck4DeliveryTypes(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_CreditCheck4DeliveryTypes loadNotNull() throws Throwable {
        // Calls load and passes the entity class to throwTableEntityNotNullError when it returns
        // null.
        ESD_CreditCheck4DeliveryTypes result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_CreditCheck4DeliveryTypes.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_CreditCheck4DeliveryTypes> loadList() throws Throwable {
        // Unlike load, this lookup also applies the inherited orderBys, so rows come back in the
        // requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_CreditCheck4DeliveryTypes.ESD_CreditCheck4DeliveryTypes);
        // Treats a missing table the same as one with zero rows.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // Returns null rather than an empty list, so callers of loadList must check for null.
            return null;
        }
        List<ESD_CreditCheck4DeliveryTypes> resultList = new ArrayList<ESD_CreditCheck4DeliveryTypes>(length);
        // The OID column index is found once, not on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Each row gets its own entity over the same rst, e.g. three rows give entities bound to
        // row indexes 0, 1 and 2 in order.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_CreditCheck4DeliveryTypes tmp = new ESD_CreditCheck4DeliveryTypes(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_CreditCheck4DeliveryTypes> loadListNotNull() throws Throwable {
        // Calls loadList and passes the entity class to throwTableEntityListNotNullError when it
        // returns null, which happens when there are no rows.
        List<ESD_CreditCheck4DeliveryTypes> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_CreditCheck4DeliveryTypes.class);
        }
        return result;
    }
    
}
