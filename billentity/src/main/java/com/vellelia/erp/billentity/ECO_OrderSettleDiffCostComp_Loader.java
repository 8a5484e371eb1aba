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
 * ECO_OrderSettleDiffCostComp(ECO_OrderSettleDiffCostComp)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_OrderSettleDiffCostComp_Loader extends AbstractTableLoader<ECO_OrderSettleDiffCostComp_Loader> {

    /**
     * Binds this loader to the ECO_OrderSettleDiffCostComp table key. Every query that load or
     * loadList builds later runs against that table.
     */
    protected ECO_OrderSettleDiffCostComp_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_OrderSettleDiffCostComp.ECO_OrderSettleDiffCostComp);
    }
    
    /**
     * Records a condition on OrderID and returns this same loader, so several filters can be
     * chained before load or loadList is called. Conditions only take effect when one of those
     * methods runs.
     */
    public ECO_OrderSettleDiffCostComp_Loader OrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_OrderSettleDiffCostComp.OrderID, value);
        return this;
    }
    
    /**
     * Adds a SettleRelationID condition in the same chained way. It can be combined with OrderID
     * on one loader.
     */
    public ECO_OrderSettleDiffCostComp_Loader SettleRelationID(Long value) throws Throwable {
        addMetaColumnValue(ECO_OrderSettleDiffCostComp.SettleRelationID, value);
        return this;
    }
    
    @Override
    public ECO_OrderSettleDiffCostComp load() throws Throwable {
        // Passes this loader, with all conditions collected so far, to the lookup. It then wraps
        // row 0, reading that row's key from the system OID column rather than from a
        // caller-supplied value.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_OrderSettleDiffCostComp.ECO_OrderSettleDiffCostComp);
        if (rst == null) {
            return null;
        }
        return new ECO_OrderSettleDiffCostComp(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_OrderSettleDiffCostComp loadNotNull() throws Throwable {
        // Delegates to load. When load returns null, it hands the entity class to
        // throwTableEntityNotNullError instead of passing null on.
        ECO_OrderSettleDiffCostComp result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_OrderSettleDiffCostComp.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_OrderSettleDiffCostComp> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_OrderSettleDiffCostComp.ECO_OrderSettleDiffCostComp);
        // A missing table and a table with zero rows both count as length 0, and both make
        // loadList return null rather than an empty list. Callers must check for null, or call
        // loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_OrderSettleDiffCostComp> resultList = new ArrayList<ECO_OrderSettleDiffCostComp>(length);
        // The OID column index is resolved once, before the loop, so each row reads its key by
        // index. All entities built here share one DataTable and differ only in rowIndex; with
        // three rows, the entities point at rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_OrderSettleDiffCostComp tmp = new ECO_OrderSettleDiffCostComp(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_OrderSettleDiffCostComp> loadListNotNull() throws Throwable {
        // Converts the null that loadList returns for no matches into a call to
        // throwTableEntityListNotNullError with the entity class.
        List<ECO_OrderSettleDiffCostComp> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_OrderSettleDiffCostComp.class);
        }
        return result;
    }
    
}
