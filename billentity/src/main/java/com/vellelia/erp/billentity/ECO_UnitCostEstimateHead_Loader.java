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
 * ECO_UnitCostEstimateHead(ECO_UnitCostEstimateHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_UnitCostEstimateHead_Loader extends AbstractTableLoader<ECO_UnitCostEstimateHead_Loader> {

    /**
     * Binds this loader to the ECO_UnitCostEstimateHead table key, which all later conditions
     * refer to.
     */
    protected ECO_UnitCostEstimateHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_UnitCostEstimateHead.ECO_UnitCostEstimateHead);
    }
    
    /**
     * Records an equality condition on FiscalYear and returns this loader. It can be chained with
     * ProjectID and VersionID before a load call.
     */
    public ECO_UnitCostEstimateHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_UnitCostEstimateHead.FiscalYear, value);
        return this;
    }
    
    public ECO_UnitCostEstimateHead_Loader ProjectID(Long value) throws Throwable {
        addMetaColumnValue(ECO_UnitCostEstimateHead.ProjectID, value);
        return this;
    }
    
    public ECO_UnitCostEstimateHead_Loader VersionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_UnitCostEstimateHead.VersionID, value);
        return this;
    }
    
    @Override
    public ECO_UnitCostEstimateHead load() throws Throwable {
        // Queries using every condition recorded on this loader so far.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_UnitCostEstimateHead.ECO_UnitCostEstimateHead);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, using the standalone constructor, so the entity has no parent bill
        // set.
        return new ECO_UnitCostEstimateHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_UnitCostEstimateHead loadNotNull() throws Throwable {
        // Sends a null result from load to the base class's not-null error for this class.
        ECO_UnitCostEstimateHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_UnitCostEstimateHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_UnitCostEstimateHead> loadList() throws Throwable {
        // Rows come back in the order set by orderBys, and the list keeps that order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_UnitCostEstimateHead.ECO_UnitCostEstimateHead);
        int length = rst == null ? 0 : rst.size();
        // No table and an empty table are treated alike: both return null, not an empty list.
        if (length == 0) {
            return null;
        }
        List<ECO_UnitCostEstimateHead> resultList = new ArrayList<ECO_UnitCostEstimateHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity points into the same rst at its own row index.
            ECO_UnitCostEstimateHead tmp = new ECO_UnitCostEstimateHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_UnitCostEstimateHead> loadListNotNull() throws Throwable {
        // A null from loadList goes to the list not-null error, so an empty match is handled by
        // that error path.
        List<ECO_UnitCostEstimateHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_UnitCostEstimateHead.class);
        }
        return result;
    }
    
}
