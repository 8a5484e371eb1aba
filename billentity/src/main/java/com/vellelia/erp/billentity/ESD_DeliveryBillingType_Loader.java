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
 * ESD_DeliveryBillingType(ESD_DeliveryBillingType)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_DeliveryBillingType_Loader extends AbstractTableLoader<ESD_DeliveryBillingType_Loader> {

    /**
     * Binds the loader to the ESD_DeliveryBillingType table key.
     */
    protected ESD_DeliveryBillingType_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_DeliveryBillingType.ESD_DeliveryBillingType);
    }
    
    /**
     * The only filter offered: records the OID value through addMetaColumnValue and returns this
     * for chaining, e.g. loader(ctx).OID(id).load().
     */
    public ESD_DeliveryBillingType_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_DeliveryBillingType.OID, value);
        return this;
    }
    
    /**
     * Builds the entity on row 0 and reads its OID from that row's system OID column; returns null
     * only when the finder returns no table.
     */
    @Override
    public ESD_DeliveryBillingType load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_DeliveryBillingType.ESD_DeliveryBillingType);
        if (rst == null) {
            return null;
        }
        return new ESD_DeliveryBillingType(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Hands a null from load to throwTableEntityNotNullError along with this class.
     */
    @Override
    public ESD_DeliveryBillingType loadNotNull() throws Throwable {
        ESD_DeliveryBillingType result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_DeliveryBillingType.class);
        }
        return result;
    }
    
    /**
     * Passes the inherited orderBys to the finder; returns null rather than an empty list for a
     * null or zero-row table. The OID column index is found once, and one entity is built per row
     * over the shared table.
     */
    @Override
    public List<ESD_DeliveryBillingType> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_DeliveryBillingType.ESD_DeliveryBillingType);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_DeliveryBillingType> resultList = new ArrayList<ESD_DeliveryBillingType>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_DeliveryBillingType tmp = new ESD_DeliveryBillingType(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Hands the null that loadList gives for zero rows to throwTableEntityListNotNullError.
     */
    @Override
    public List<ESD_DeliveryBillingType> loadListNotNull() throws Throwable {
        List<ESD_DeliveryBillingType> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_DeliveryBillingType.class);
        }
        return result;
    }
    
}
