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
 * EMM_SetAllowNegativeStocks(EMM_SetAllowNegativeStocks)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_SetAllowNegativeStocks_Loader extends AbstractTableLoader<EMM_SetAllowNegativeStocks_Loader> {

    /**
     * Protected, so callers obtain instances through EMM_SetAllowNegativeStocks.loader. The table
     * key is fixed to EMM_SetAllowNegativeStocks.
     */
    protected EMM_SetAllowNegativeStocks_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_SetAllowNegativeStocks.EMM_SetAllowNegativeStocks);
    }
    
    /**
     * Adds a condition on the ValuationAreaID column and returns this loader for chaining. It must
     * precede load or loadList, since those pass this loader to EntityContext.
     */
    public EMM_SetAllowNegativeStocks_Loader ValuationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EMM_SetAllowNegativeStocks.ValuationAreaID, value);
        return this;
    }
    
    @Override
    public EMM_SetAllowNegativeStocks load() throws Throwable {
        // A null table makes load return null. Otherwise row 0 is bound, and its OID is read from
        // row 0 of the same table.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_SetAllowNegativeStocks.EMM_SetAllowNegativeStocks);
        if (rst == null) {
            return null;
        }
        return new EMM_SetAllowNegativeStocks(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_SetAllowNegativeStocks loadNotNull() throws Throwable {
        // Reuses load. A null result is passed to throwTableEntityNotNullError along with the
        // entity class.
        EMM_SetAllowNegativeStocks result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_SetAllowNegativeStocks.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_SetAllowNegativeStocks> loadList() throws Throwable {
        // The list query adds orderBys, which load does not pass, so row order follows the
        // ordering set on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_SetAllowNegativeStocks.EMM_SetAllowNegativeStocks);
        // Both a null table and zero rows lead to a null return rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_SetAllowNegativeStocks> resultList = new ArrayList<EMM_SetAllowNegativeStocks>(length);
        // Finds the OID column index once, before the loop. Each entity then shares rst at its own
        // row, so two rows yield entities bound to rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_SetAllowNegativeStocks tmp = new EMM_SetAllowNegativeStocks(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_SetAllowNegativeStocks> loadListNotNull() throws Throwable {
        // A null from loadList is handed to throwTableEntityListNotNullError with the entity
        // class.
        List<EMM_SetAllowNegativeStocks> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_SetAllowNegativeStocks.class);
        }
        return result;
    }
    
}
