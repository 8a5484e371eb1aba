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
 * EMM_ComponentBill(EMM_ComponentBill)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ComponentBill_Loader extends AbstractTableLoader<EMM_ComponentBill_Loader> {

    /**
     * Binds the loader to the EMM_ComponentBill table key. The constructor is protected, so only
     * code in this package or a subclass can create one.
     */
    protected EMM_ComponentBill_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ComponentBill.EMM_ComponentBill);
    }
    
    /**
     * Each filter method records a value for one column through the inherited addMetaColumnValue
     * and returns this, so conditions can be chained before a load call, e.g.
     * loader.SOID(a).POID(b).loadList().
     */
    public EMM_ComponentBill_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ComponentBill.OID, value);
        return this;
    }
    
    public EMM_ComponentBill_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ComponentBill.POID, value);
        return this;
    }
    
    public EMM_ComponentBill_Loader ReservationDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ComponentBill.ReservationDtlOID, value);
        return this;
    }
    
    public EMM_ComponentBill_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ComponentBill.SOID, value);
        return this;
    }
    
    /**
     * Looks up the matching data and wraps row 0 as the entity. The entity key is read from that
     * row's OID system column, so it comes from the data and not from any filter value. If the
     * lookup yields no table, the result is null.
     */
    @Override
    public EMM_ComponentBill load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ComponentBill.EMM_ComponentBill);
        if (rst == null) {
            return null;
        }
        return new EMM_ComponentBill(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Does the same lookup as load. A null result is handed to throwTableEntityNotNullError with
     * the entity class instead of being returned.
     */
    @Override
    public EMM_ComponentBill loadNotNull() throws Throwable {
        EMM_ComponentBill result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ComponentBill.class);
        }
        return result;
    }
    
    /**
     * Unlike load, this passes orderBys, so row order follows any requested sort. An absent table
     * and a zero-row table both give null, not an empty list, so callers must check for null.
     */
    @Override
    public List<EMM_ComponentBill> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ComponentBill.EMM_ComponentBill);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ComponentBill> resultList = new ArrayList<EMM_ComponentBill>(length);
        // The OID column index is resolved once, before the loop. Every entity then shares the
        // same DataTable and differs only by row index; for example, three rows give entities at
        // rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ComponentBill tmp = new EMM_ComponentBill(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_ComponentBill> loadListNotNull() throws Throwable {
        List<EMM_ComponentBill> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ComponentBill.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList, so orderBys applies and the first entry is the first row in that
     * order. Because loadList returns null instead of an empty list, get(0) is reached only when
     * at least one element exists.
     */
    public EMM_ComponentBill loadFirst() throws Throwable {
        List<EMM_ComponentBill> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
