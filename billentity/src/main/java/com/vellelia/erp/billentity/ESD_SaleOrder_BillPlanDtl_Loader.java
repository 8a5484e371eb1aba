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
 * ESD_SaleOrder_BillPlanDtl(ESD_SaleOrder_BillPlanDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleOrder_BillPlanDtl_Loader extends AbstractTableLoader<ESD_SaleOrder_BillPlanDtl_Loader> {

    /**
     * Binds the loader to the ESD_SaleOrder_BillPlanDtl table key used by every lookup below.
     */
    protected ESD_SaleOrder_BillPlanDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleOrder_BillPlanDtl.ESD_SaleOrder_BillPlanDtl);
    }
    
    /**
     * Adds an equality condition on the milestone column and returns this loader for chaining. It
     * is the only column condition this loader offers.
     */
    public ESD_SaleOrder_BillPlanDtl_Loader MilestoneID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrder_BillPlanDtl.MilestoneID, value);
        return this;
    }
    
    @Override
    public ESD_SaleOrder_BillPlanDtl load() throws Throwable {
        // Uses row 0 of the lookup result, so when several plan rows match, only the first one is
        // returned.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleOrder_BillPlanDtl.ESD_SaleOrder_BillPlanDtl);
        if (rst == null) {
            return null;
        }
        return new ESD_SaleOrder_BillPlanDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_SaleOrder_BillPlanDtl loadNotNull() throws Throwable {
        // Turns a null result from load into an error naming ESD_SaleOrder_BillPlanDtl instead of
        // returning null.
        ESD_SaleOrder_BillPlanDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleOrder_BillPlanDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_SaleOrder_BillPlanDtl> loadList() throws Throwable {
        // Row order comes from the inherited orderBys. This loader declares no orderBy method of
        // its own.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleOrder_BillPlanDtl.ESD_SaleOrder_BillPlanDtl);
        // A null result and a zero-row result both end in a null return, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleOrder_BillPlanDtl> resultList = new ArrayList<ESD_SaleOrder_BillPlanDtl>(length);
        // The OID column index is found once from the table metadata and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable, and each one points at its own row index.
            ESD_SaleOrder_BillPlanDtl tmp = new ESD_SaleOrder_BillPlanDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SaleOrder_BillPlanDtl> loadListNotNull() throws Throwable {
        // Reports an error naming this class when loadList finds no rows.
        List<ESD_SaleOrder_BillPlanDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleOrder_BillPlanDtl.class);
        }
        return result;
    }
    
}
