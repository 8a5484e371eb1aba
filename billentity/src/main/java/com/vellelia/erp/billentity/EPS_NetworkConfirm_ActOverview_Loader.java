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
 * EPS_NetworkConfirm_ActOverview(EPS_NetworkConfirm_ActOverview)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_NetworkConfirm_ActOverview_Loader extends AbstractTableLoader<EPS_NetworkConfirm_ActOverview_Loader> {

    /**
     * Fixes the queried table to EPS_NetworkConfirm_ActOverview. It is protected, so callers use
     * EPS_NetworkConfirm_ActOverview.loader.
     */
    protected EPS_NetworkConfirm_ActOverview_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_NetworkConfirm_ActOverview.EPS_NetworkConfirm_ActOverview);
    }
    
    /**
     * Each condition method adds its column and value through addMetaColumnValue and returns this,
     * for example loader(ctx).NetworkID(n).ActivityID(a).ReversedIndicator(r).loadList().
     */
    public EPS_NetworkConfirm_ActOverview_Loader ActivityID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkConfirm_ActOverview.ActivityID, value);
        return this;
    }
    
    public EPS_NetworkConfirm_ActOverview_Loader ConfBillID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkConfirm_ActOverview.ConfBillID, value);
        return this;
    }
    
    public EPS_NetworkConfirm_ActOverview_Loader NetworkID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkConfirm_ActOverview.NetworkID, value);
        return this;
    }
    
    public EPS_NetworkConfirm_ActOverview_Loader ReverseConfirmBillID(Long value) throws Throwable {
        addMetaColumnValue(EPS_NetworkConfirm_ActOverview.ReverseConfirmBillID, value);
        return this;
    }
    
    /**
     * Takes an int, so a condition on ReversedIndicator always carries a value and cannot be null.
     */
    public EPS_NetworkConfirm_ActOverview_Loader ReversedIndicator(int value) throws Throwable {
        addMetaColumnValue(EPS_NetworkConfirm_ActOverview.ReversedIndicator, value);
        return this;
    }
    
    @Override
    public EPS_NetworkConfirm_ActOverview load() throws Throwable {
        // Queries with the collected conditions. Unlike loadList, it does not pass orderBys.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_NetworkConfirm_ActOverview.EPS_NetworkConfirm_ActOverview);
        if (rst == null) {
            // No data gives null; loadNotNull is the variant that raises an error instead.
            return null;
        }
        // Wraps only row 0 and reads its OID by key. Any other rows in rst are dropped.
        return new EPS_NetworkConfirm_ActOverview(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_NetworkConfirm_ActOverview loadNotNull() throws Throwable {
        EPS_NetworkConfirm_ActOverview result = load();
        if (result == null) {
            // Raises the base class's not-null error for this entity class, so result is returned
            // only when load found data.
            throwTableEntityNotNullError(EPS_NetworkConfirm_ActOverview.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_NetworkConfirm_ActOverview> loadList() throws Throwable {
        // The row order comes from the orderBys held by the base loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_NetworkConfirm_ActOverview.EPS_NetworkConfirm_ActOverview);
        int length = rst == null ? 0 : rst.size();
        // A null table and an empty table both give null rather than an empty list, so callers
        // must check for null.
        if (length == 0) {
            return null;
        }
        List<EPS_NetworkConfirm_ActOverview> resultList = new ArrayList<EPS_NetworkConfirm_ActOverview>(length);
        // Looks up the OID column index once and uses it for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs only by rowIndex, so list order follows table
            // row order.
            EPS_NetworkConfirm_ActOverview tmp = new EPS_NetworkConfirm_ActOverview(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_NetworkConfirm_ActOverview> loadListNotNull() throws Throwable {
        List<EPS_NetworkConfirm_ActOverview> result = loadList();
        if (result == null) {
            // Reached for both a missing table and an empty result.
            throwTableEntityListNotNullError(EPS_NetworkConfirm_ActOverview.class);
        }
        return result;
    }
    
}
