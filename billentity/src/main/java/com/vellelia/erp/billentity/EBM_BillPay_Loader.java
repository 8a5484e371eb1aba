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
 * EBM_BillPay(EBM_BillPay)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBM_BillPay_Loader extends AbstractTableLoader<EBM_BillPay_Loader> {

    /**
     * Sets EBM_BillPay as the table that the load methods later ask EntityContext for.
     */
    protected EBM_BillPay_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBM_BillPay.EBM_BillPay);
    }
    
    /**
     * Records PostStatus through addMetaColumnValue and returns this loader so more conditions can
     * follow in one chain.
     */
    public EBM_BillPay_Loader PostStatus(int value) throws Throwable {
        addMetaColumnValue(EBM_BillPay.PostStatus, value);
        return this;
    }
    
    /**
     * As with PostStatus, but for SelectedBillID; the boxed Long allows a null to be forwarded.
     */
    public EBM_BillPay_Loader SelectedBillID(Long value) throws Throwable {
        addMetaColumnValue(EBM_BillPay.SelectedBillID, value);
        return this;
    }
    
    /**
     * No table means null. Otherwise only the first row becomes an entity, using the OID found in
     * its system key column.
     */
    @Override
    public EBM_BillPay load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBM_BillPay.EBM_BillPay);
        if (rst == null) {
            return null;
        }
        return new EBM_BillPay(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and hands a null result to throwTableEntityNotNullError together with the
     * EBM_BillPay class.
     */
    @Override
    public EBM_BillPay loadNotNull() throws Throwable {
        EBM_BillPay result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBM_BillPay.class);
        }
        return result;
    }
    
    /**
     * Returns null for a missing or empty table. Every entity built here shares the same DataTable
     * and keeps its own row index, for example rows 0 to 4 for five rows.
     */
    @Override
    public List<EBM_BillPay> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBM_BillPay.EBM_BillPay);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBM_BillPay> resultList = new ArrayList<EBM_BillPay>(length);
        // The OID column index is fetched once and reused for each row of the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBM_BillPay tmp = new EBM_BillPay(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * An empty query arrives here as null from loadList and is then reported through
     * throwTableEntityListNotNullError.
     */
    @Override
    public List<EBM_BillPay> loadListNotNull() throws Throwable {
        List<EBM_BillPay> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBM_BillPay.class);
        }
        return result;
    }
    
}
