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
 * EPS_ChangeDates4BillPlanHead(EPS_ChangeDates4BillPlanHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_ChangeDates4BillPlanHead_Loader extends AbstractTableLoader<EPS_ChangeDates4BillPlanHead_Loader> {

    /**
     * Points the loader at the EPS_ChangeDates4BillPlanHead table through the entity's key
     * constant.
     */
    protected EPS_ChangeDates4BillPlanHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_ChangeDates4BillPlanHead.EPS_ChangeDates4BillPlanHead);
    }
    
    /**
     * The only filter here: it records a BillingPlanNo condition and returns this so further
     * loader calls can chain.
     */
    public EPS_ChangeDates4BillPlanHead_Loader BillingPlanNo(String value) throws Throwable {
        addMetaColumnValue(EPS_ChangeDates4BillPlanHead.BillingPlanNo, value);
        return this;
    }
    
    @Override
    public EPS_ChangeDates4BillPlanHead load() throws Throwable {
        // Builds the entity from row 0 of the returned table; any other rows are not used.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_ChangeDates4BillPlanHead.EPS_ChangeDates4BillPlanHead);
        if (rst == null) {
            // No match returns null rather than throwing.
            return null;
        }
        return new EPS_ChangeDates4BillPlanHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_ChangeDates4BillPlanHead loadNotNull() throws Throwable {
        EPS_ChangeDates4BillPlanHead result = load();
        if (result == null) {
            // Called only when load found no row; a found row is returned unchanged.
            throwTableEntityNotNullError(EPS_ChangeDates4BillPlanHead.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_ChangeDates4BillPlanHead> loadList() throws Throwable {
        // Uses the recorded BillingPlanNo condition and the base orderBys; the list keeps that
        // order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_ChangeDates4BillPlanHead.EPS_ChangeDates4BillPlanHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            // No rows returns null, so callers must check for null or use loadListNotNull.
            return null;
        }
        List<EPS_ChangeDates4BillPlanHead> resultList = new ArrayList<EPS_ChangeDates4BillPlanHead>(length);
        // The OID column index is looked up once, before the per-row loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares rst and differs by rowIndex; 2 rows give entities on rows 0 and
            // 1.
            EPS_ChangeDates4BillPlanHead tmp = new EPS_ChangeDates4BillPlanHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_ChangeDates4BillPlanHead> loadListNotNull() throws Throwable {
        List<EPS_ChangeDates4BillPlanHead> result = loadList();
        if (result == null) {
            // Reached only when loadList returned null.
            throwTableEntityListNotNullError(EPS_ChangeDates4BillPlanHead.class);
        }
        return result;
    }
    
}
