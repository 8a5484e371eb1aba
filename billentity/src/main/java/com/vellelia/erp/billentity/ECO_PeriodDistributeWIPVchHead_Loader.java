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
 * ECO_PeriodDistributeWIPVchHead(ECO_PeriodDistributeWIPVchHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_PeriodDistributeWIPVchHead_Loader extends AbstractTableLoader<ECO_PeriodDistributeWIPVchHead_Loader> {

    /**
     * Binds the loader to the head table key; filters are added afterwards through the fluent
     * methods below.
     */
    protected ECO_PeriodDistributeWIPVchHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_PeriodDistributeWIPVchHead.ECO_PeriodDistributeWIPVchHead);
    }
    
    /**
     * Records FiscalPeriod = value through addMetaColumnValue. load and loadList pass the loader
     * itself to EntityContext, so every condition must be set before either is called. Returning
     * this lets calls chain, e.g. loader(ctx).FiscalYear(y).FiscalPeriod(p).IsValID(1).load().
     */
    public ECO_PeriodDistributeWIPVchHead_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_PeriodDistributeWIPVchHead.FiscalPeriod, value);
        return this;
    }
    
    public ECO_PeriodDistributeWIPVchHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_PeriodDistributeWIPVchHead.FiscalYear, value);
        return this;
    }
    
    public ECO_PeriodDistributeWIPVchHead_Loader IsValID(int value) throws Throwable {
        addMetaColumnValue(ECO_PeriodDistributeWIPVchHead.IsValID, value);
        return this;
    }
    
    /**
     * ProductionOrderID is recorded as a Long condition, unlike the three int filters above.
     */
    public ECO_PeriodDistributeWIPVchHead_Loader ProductionOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PeriodDistributeWIPVchHead.ProductionOrderID, value);
        return this;
    }
    
    @Override
    public ECO_PeriodDistributeWIPVchHead load() throws Throwable {
        // A null table from findTableEntityData is treated as no matching row and becomes a null
        // result.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_PeriodDistributeWIPVchHead.ECO_PeriodDistributeWIPVchHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, so when several rows match, the first row of the returned table
        // wins; its OID is read by the system key.
        return new ECO_PeriodDistributeWIPVchHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_PeriodDistributeWIPVchHead loadNotNull() throws Throwable {
        // Runs the same query as load; a null result is handed to throwTableEntityNotNullError for
        // this entity class, and otherwise the entity is returned.
        ECO_PeriodDistributeWIPVchHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_PeriodDistributeWIPVchHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_PeriodDistributeWIPVchHead> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so the list follows any sort set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_PeriodDistributeWIPVchHead.ECO_PeriodDistributeWIPVchHead);
        // A null table and a table with zero rows are both reported as null, not as an empty list;
        // callers that need a list use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_PeriodDistributeWIPVchHead> resultList = new ArrayList<ECO_PeriodDistributeWIPVchHead>(length);
        // The OID column index is looked up once and reused for every row instead of searching by
        // key on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the one DataTable rst and differ only by rowIndex, so the list
            // wraps rows rather than copying their values.
            ECO_PeriodDistributeWIPVchHead tmp = new ECO_PeriodDistributeWIPVchHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_PeriodDistributeWIPVchHead> loadListNotNull() throws Throwable {
        // Follows the same null-for-empty rule as loadList, and the null case goes to
        // throwTableEntityListNotNullError.
        List<ECO_PeriodDistributeWIPVchHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_PeriodDistributeWIPVchHead.class);
        }
        return result;
    }
    
}
