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
 * EAP_PaymentHookResult_Dtl(EAP_PaymentHookResult_Dtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAP_PaymentHookResult_Dtl_Loader extends AbstractTableLoader<EAP_PaymentHookResult_Dtl_Loader> {

    /**
     * Created through EAP_PaymentHookResult_Dtl.loader(context). It names the table for the
     * superclass.
     */
    protected EAP_PaymentHookResult_Dtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EAP_PaymentHookResult_Dtl.EAP_PaymentHookResult_Dtl);
    }
    
    @Override
    public EAP_PaymentHookResult_Dtl load() throws Throwable {
        // A null result gives null. Otherwise row 0 of rst becomes the entity, with the OID read
        // from that same row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAP_PaymentHookResult_Dtl.EAP_PaymentHookResult_Dtl);
        if (rst == null) {
            return null;
        }
        return new EAP_PaymentHookResult_Dtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAP_PaymentHookResult_Dtl loadNotNull() throws Throwable {
        // A null from load is handed to throwTableEntityNotNullError with this entity class.
        EAP_PaymentHookResult_Dtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAP_PaymentHookResult_Dtl.class);
        }
        return result;
    }
    
    @Override
    public List<EAP_PaymentHookResult_Dtl> loadList() throws Throwable {
        // Uses the orderBys held by the loader. A null result or one with zero rows gives null,
        // not an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAP_PaymentHookResult_Dtl.EAP_PaymentHookResult_Dtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EAP_PaymentHookResult_Dtl> resultList = new ArrayList<EAP_PaymentHookResult_Dtl>(length);
        // The OID column index is resolved once. Each entity reuses rst at its own row, so two
        // rows give entities at rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EAP_PaymentHookResult_Dtl tmp = new EAP_PaymentHookResult_Dtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAP_PaymentHookResult_Dtl> loadListNotNull() throws Throwable {
        // A null list goes to throwTableEntityListNotNullError.
        List<EAP_PaymentHookResult_Dtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAP_PaymentHookResult_Dtl.class);
        }
        return result;
    }
    
}
