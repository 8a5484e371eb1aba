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
 * ECO_ManualCostAllocationHead(ECO_ManualCostAllocationHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ManualCostAllocationHead_Loader extends AbstractTableLoader<ECO_ManualCostAllocationHead_Loader> {

    /**
     * Binds the loader to the head table key, which both load methods pass again to EntityContext.
     */
    protected ECO_ManualCostAllocationHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ManualCostAllocationHead.ECO_ManualCostAllocationHead);
    }
    
    /**
     * The only filter this loader offers. It records a DocumentNumber condition and returns this
     * so a load method can follow.
     */
    public ECO_ManualCostAllocationHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(ECO_ManualCostAllocationHead.DocumentNumber, value);
        return this;
    }
    
    @Override
    public ECO_ManualCostAllocationHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ManualCostAllocationHead.ECO_ManualCostAllocationHead);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 of the result, using its OID system column. Extra matching rows are
        // ignored.
        return new ECO_ManualCostAllocationHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ManualCostAllocationHead loadNotNull() throws Throwable {
        // Turns a missing row into the base class error for this entity type instead of returning
        // null.
        ECO_ManualCostAllocationHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ManualCostAllocationHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ManualCostAllocationHead> loadList() throws Throwable {
        // Passes the base class's orderBys. This loader declares no orderBy method of its own, so
        // any ordering must come from the base class.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ManualCostAllocationHead.ECO_ManualCostAllocationHead);
        // A null or empty table yields null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_ManualCostAllocationHead> resultList = new ArrayList<ECO_ManualCostAllocationHead>(length);
        // The OID column index is resolved once. Each entity then shares the table and keeps its
        // own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ManualCostAllocationHead tmp = new ECO_ManualCostAllocationHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ManualCostAllocationHead> loadListNotNull() throws Throwable {
        List<ECO_ManualCostAllocationHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ManualCostAllocationHead.class);
        }
        return result;
    }
    
}
