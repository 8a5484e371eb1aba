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
 * ESD_AssignCostCenters(ESD_AssignCostCenters)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_AssignCostCenters_Loader extends AbstractTableLoader<ESD_AssignCostCenters_Loader> {

    /**
     * Protected; obtained through ESD_AssignCostCenters.loader(context), and the table key given
     * to super fixes which table is queried.
     */
    protected ESD_AssignCostCenters_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_AssignCostCenters.ESD_AssignCostCenters);
    }
    
    /**
     * Adds value as a condition on DistributionChannelID and returns this; the four filter methods
     * chain, e.g.
     * loader(ctx).SaleOrganizationID(s).DistributionChannelID(c).DivisionID(d).SD_SalesOrderReasonsID(r).load().
     */
    public ESD_AssignCostCenters_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignCostCenters.DistributionChannelID, value);
        return this;
    }
    
    public ESD_AssignCostCenters_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignCostCenters.DivisionID, value);
        return this;
    }
    
    public ESD_AssignCostCenters_Loader SD_SalesOrderReasonsID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignCostCenters.SD_SalesOrderReasonsID, value);
        return this;
    }
    
    public ESD_AssignCostCenters_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_AssignCostCenters.SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Null from findTableEntityData yields null; otherwise only the first row of the result
     * becomes the entity.
     */
    @Override
    public ESD_AssignCostCenters load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_AssignCostCenters.ESD_AssignCostCenters);
        if (rst == null) {
            return null;
        }
        // Row 0's OID is looked up by the system key, so oid and row index 0 describe the same
        // row.
        return new ESD_AssignCostCenters(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null from load is reported through throwTableEntityNotNullError with
     * ESD_AssignCostCenters.class.
     */
    @Override
    public ESD_AssignCostCenters loadNotNull() throws Throwable {
        ESD_AssignCostCenters result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_AssignCostCenters.class);
        }
        return result;
    }
    
    /**
     * A missing table and an empty table both give null, never an empty list, so callers must
     * check for null; the inherited orderBys goes to the lookup.
     */
    @Override
    public List<ESD_AssignCostCenters> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_AssignCostCenters.ESD_AssignCostCenters);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_AssignCostCenters> resultList = new ArrayList<ESD_AssignCostCenters>(length);
        // The OID column position is resolved once, outside the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and differ only in rowIndex; for four rows the list holds
            // rows 0 to 3 in the order rst holds them.
            ESD_AssignCostCenters tmp = new ESD_AssignCostCenters(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Where loadList would give null, this calls throwTableEntityListNotNullError with the entity
     * class.
     */
    @Override
    public List<ESD_AssignCostCenters> loadListNotNull() throws Throwable {
        List<ESD_AssignCostCenters> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_AssignCostCenters.class);
        }
        return result;
    }
    
}
