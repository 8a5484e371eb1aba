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
 * EPM_MaintenanceOrder_BOM(EPM_MaintenanceOrder_BOM)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPM_MaintenanceOrder_BOM_Loader extends AbstractTableLoader<EPM_MaintenanceOrder_BOM_Loader> {

    /**
     * Binds the loader to the EPM_MaintenanceOrder_BOM table key. It is protected, so only this
     * package and subclasses can create one.
     */
    protected EPM_MaintenanceOrder_BOM_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPM_MaintenanceOrder_BOM.EPM_MaintenanceOrder_BOM);
    }
    
    /**
     * Hands the ParentBillDtlID column key and the value to the inherited addMetaColumnValue. It
     * returns this, so conditions can be chained before load or loadList.
     */
    public EPM_MaintenanceOrder_BOM_Loader ParentBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EPM_MaintenanceOrder_BOM.ParentBillDtlID, value);
        return this;
    }
    
    @Override
    public EPM_MaintenanceOrder_BOM load() throws Throwable {
        // A null table means no data was found for the conditions gathered on this loader.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPM_MaintenanceOrder_BOM.EPM_MaintenanceOrder_BOM);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID is read through the system OID column key, and the entity
        // is built over the whole returned table at row index 0.
        return new EPM_MaintenanceOrder_BOM(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPM_MaintenanceOrder_BOM loadNotNull() throws Throwable {
        // Reuses load, so the same conditions apply. When nothing is found, the entity class goes
        // to throwTableEntityNotNullError.
        EPM_MaintenanceOrder_BOM result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPM_MaintenanceOrder_BOM.class);
        }
        return result;
    }
    
    @Override
    public List<EPM_MaintenanceOrder_BOM> loadList() throws Throwable {
        // Unlike load, this query passes the inherited orderBys, so rows come back in the
        // requested order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPM_MaintenanceOrder_BOM.EPM_MaintenanceOrder_BOM);
        // A null table and an empty table both give length 0. Both cases return null rather than
        // an empty list, so callers must test for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPM_MaintenanceOrder_BOM> resultList = new ArrayList<EPM_MaintenanceOrder_BOM>(length);
        // The OID column index is resolved once here and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the one DataTable and differs only by row index. For example,
            // row 2 gives an entity over rst at index 2 with that row's OID.
            EPM_MaintenanceOrder_BOM tmp = new EPM_MaintenanceOrder_BOM(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPM_MaintenanceOrder_BOM> loadListNotNull() throws Throwable {
        List<EPM_MaintenanceOrder_BOM> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPM_MaintenanceOrder_BOM.class);
        }
        return result;
    }
    
}
