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
 * EMM_PaymentBlocked(EMM_PaymentBlocked)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PaymentBlocked_Loader extends AbstractTableLoader<EMM_PaymentBlocked_Loader> {

    /**
     * Ties the loader to the EMM_PaymentBlocked table name used by every lookup below.
     */
    protected EMM_PaymentBlocked_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PaymentBlocked.EMM_PaymentBlocked);
    }
    
    /**
     * Records a Code value through addMetaColumnValue and returns this, so OID and Code can be
     * chained before load or loadList.
     */
    public EMM_PaymentBlocked_Loader Code(String value) throws Throwable {
        addMetaColumnValue(EMM_PaymentBlocked.Code, value);
        return this;
    }
    
    public EMM_PaymentBlocked_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PaymentBlocked.OID, value);
        return this;
    }
    
    @Override
    public EMM_PaymentBlocked load() throws Throwable {
        // Returns null when nothing is found. Otherwise only row 0 becomes an entity, keyed by its
        // OID column, and further rows are dropped.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PaymentBlocked.EMM_PaymentBlocked);
        if (rst == null) {
            return null;
        }
        return new EMM_PaymentBlocked(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_PaymentBlocked loadNotNull() throws Throwable {
        // Runs load and sends the null case to throwTableEntityNotNullError with the entity class.
        EMM_PaymentBlocked result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PaymentBlocked.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PaymentBlocked> loadList() throws Throwable {
        // The loader and its orderBys go to EntityContext, so the row order of the result follows
        // that ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PaymentBlocked.EMM_PaymentBlocked);
        // A null table and an empty table both give length 0, and then null is returned, not an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PaymentBlocked> resultList = new ArrayList<EMM_PaymentBlocked>(length);
        // The OID column index is resolved once, then reused for each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only by rowIndex, so row 2 becomes the third
            // element.
            EMM_PaymentBlocked tmp = new EMM_PaymentBlocked(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PaymentBlocked> loadListNotNull() throws Throwable {
        List<EMM_PaymentBlocked> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PaymentBlocked.class);
        }
        return result;
    }
    
}
