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
 * ECO_ReCalcActualCost(ECO_ReCalcActualCost)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ReCalcActualCost_Loader extends AbstractTableLoader<ECO_ReCalcActualCost_Loader> {

    /**
     * The protected constructor targets the ECO_ReCalcActualCost table, and callers outside the
     * package reach it through ECO_ReCalcActualCost.loader.
     */
    protected ECO_ReCalcActualCost_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ReCalcActualCost.ECO_ReCalcActualCost);
    }
    
    /**
     * Adds a ConfirmID condition and returns this loader, for example
     * loader(ctx).ConfirmID(id).loadList().
     */
    public ECO_ReCalcActualCost_Loader ConfirmID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ReCalcActualCost.ConfirmID, value);
        return this;
    }
    
    @Override
    public ECO_ReCalcActualCost load() throws Throwable {
        // A null table means nothing matched and gives null. Otherwise row 0 is wrapped with the
        // OID read by key from that row, so extra matching rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ReCalcActualCost.ECO_ReCalcActualCost);
        if (rst == null) {
            return null;
        }
        return new ECO_ReCalcActualCost(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ReCalcActualCost loadNotNull() throws Throwable {
        // Runs the same lookup as load, but reports a null result through
        // throwTableEntityNotNullError with the entity class.
        ECO_ReCalcActualCost result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ReCalcActualCost.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ReCalcActualCost> loadList() throws Throwable {
        // Queries with the conditions and orderBys. A null table or zero rows gives length 0, and
        // that returns null instead of an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ReCalcActualCost.ECO_ReCalcActualCost);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ReCalcActualCost> resultList = new ArrayList<ECO_ReCalcActualCost>(length);
        // The OID column index is resolved once before the loop. Each row i becomes an entity with
        // rowIndex i, so list order follows table order.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ReCalcActualCost tmp = new ECO_ReCalcActualCost(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ReCalcActualCost> loadListNotNull() throws Throwable {
        // Wraps loadList and passes a null list to throwTableEntityListNotNullError.
        List<ECO_ReCalcActualCost> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ReCalcActualCost.class);
        }
        return result;
    }
    
}
