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
 * ECO_PPOrderCostEstimateHead(ECO_PPOrderCostEstimateHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_PPOrderCostEstimateHead_Loader extends AbstractTableLoader<ECO_PPOrderCostEstimateHead_Loader> {

    /**
     * Protected, so instances come from ECO_PPOrderCostEstimateHead.loader. The superclass gets
     * the table key that queries use.
     */
    protected ECO_PPOrderCostEstimateHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_PPOrderCostEstimateHead.ECO_PPOrderCostEstimateHead);
    }
    
    /**
     * Records value as the condition on ProductionOrderID, then returns this, so the call chains
     * into load or loadList.
     */
    public ECO_PPOrderCostEstimateHead_Loader ProductionOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_PPOrderCostEstimateHead.ProductionOrderID, value);
        return this;
    }
    
    @Override
    public ECO_PPOrderCostEstimateHead load() throws Throwable {
        // Runs the query with this loader's conditions; a null table means no match.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_PPOrderCostEstimateHead.ECO_PPOrderCostEstimateHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, and its OID is read from that same row, so extra matches are
        // dropped.
        return new ECO_PPOrderCostEstimateHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Calls load, then hands a null result to throwTableEntityNotNullError.
     */
    @Override
    public ECO_PPOrderCostEstimateHead loadNotNull() throws Throwable {
        ECO_PPOrderCostEstimateHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_PPOrderCostEstimateHead.class);
        }
        return result;
    }
    
    /**
     * Returns null when the result is missing or has no rows. Otherwise it returns one entity per
     * row in orderBys order, each sharing rst.
     */
    @Override
    public List<ECO_PPOrderCostEstimateHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_PPOrderCostEstimateHead.ECO_PPOrderCostEstimateHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_PPOrderCostEstimateHead> resultList = new ArrayList<ECO_PPOrderCostEstimateHead>(length);
        // Looked up once so each iteration reads OID by column index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_PPOrderCostEstimateHead tmp = new ECO_PPOrderCostEstimateHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Calls loadList and passes a null list to throwTableEntityListNotNullError.
     */
    @Override
    public List<ECO_PPOrderCostEstimateHead> loadListNotNull() throws Throwable {
        List<ECO_PPOrderCostEstimateHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_PPOrderCostEstimateHead.class);
        }
        return result;
    }
    
}
