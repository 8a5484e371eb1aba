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
 * EPM_MaintenancePlanItemDtl(EPM_MaintenancePlanItemDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenancePlanItemDtl_Loader extends AbstractTableLoader<EPM_MaintenancePlanItemDtl_Loader> {

    /**
     * Passes this table's key to the base loader. Because the constructor is protected, callers
     * obtain instances through EPM_MaintenancePlanItemDtl.loader.
     */
    protected EPM_MaintenancePlanItemDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MaintenancePlanItemDtl.EPM_MaintenancePlanItemDtl);
    }
    
    /**
     * Records value for the MaintenanceItemID column as a condition through the base class, and
     * returns this so conditions can be chained.
     */
    public EPM_MaintenancePlanItemDtl_Loader MaintenanceItemID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintenancePlanItemDtl.MaintenanceItemID, value);
        return this;
    }
    
    @Override
    public EPM_MaintenancePlanItemDtl load() throws Throwable {
        // Returns null when no data comes back. Otherwise only row 0 is wrapped, with its OID read
        // from that same row.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MaintenancePlanItemDtl.EPM_MaintenancePlanItemDtl);
        if (rst == null) {
            return null;
        }
        return new EPM_MaintenancePlanItemDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_MaintenancePlanItemDtl loadNotNull() throws Throwable {
        // Delegates to load and passes a null result to throwTableEntityNotNullError.
        EPM_MaintenancePlanItemDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_MaintenancePlanItemDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_MaintenancePlanItemDtl> loadList() throws Throwable {
        // Sends the collected conditions together with orderBys from the base class.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MaintenancePlanItemDtl.EPM_MaintenancePlanItemDtl);
        // A null table counts as zero rows, and zero rows return null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_MaintenancePlanItemDtl> resultList = new ArrayList<EPM_MaintenancePlanItemDtl>(length);
        // The OID column index is looked up once, and each row's id is then read by that index.
        // All entities share rst and differ only in rowIndex.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPM_MaintenancePlanItemDtl tmp = new EPM_MaintenancePlanItemDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_MaintenancePlanItemDtl> loadListNotNull() throws Throwable {
        // Delegates to loadList and passes a null result to throwTableEntityListNotNullError.
        List<EPM_MaintenancePlanItemDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_MaintenancePlanItemDtl.class);
        }
        return result;
    }
    
}
