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
 * EMM_ReservationDefaultValue(EMM_ReservationDefaultValue)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ReservationDefaultValue_Loader extends AbstractTableLoader<EMM_ReservationDefaultValue_Loader> {

    /**
     * Binds the loader to the EMM_ReservationDefaultValue table key. It is protected, so instances
     * come from EMM_ReservationDefaultValue.loader.
     */
    protected EMM_ReservationDefaultValue_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ReservationDefaultValue.EMM_ReservationDefaultValue);
    }
    
    /**
     * Records value as a PlantID condition in the inherited loader state and returns the same
     * loader, so loader(ctx).PlantID(p).load() works as one chain.
     */
    public EMM_ReservationDefaultValue_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ReservationDefaultValue.PlantID, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields no table. Otherwise it wraps row 0 and reads its OID
     * from that row, so with several matches only the first row becomes an entity.
     */
    @Override
    public EMM_ReservationDefaultValue load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ReservationDefaultValue.EMM_ReservationDefaultValue);
        if (rst == null) {
            return null;
        }
        return new EMM_ReservationDefaultValue(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same lookup as load, but a missing result is turned into the inherited not-null error naming
     * this class.
     */
    @Override
    public EMM_ReservationDefaultValue loadNotNull() throws Throwable {
        EMM_ReservationDefaultValue result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ReservationDefaultValue.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ReservationDefaultValue> loadList() throws Throwable {
        // Honors the inherited orderBys. A null or zero-row table gives a null return, not an
        // empty list, so callers must check for null.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ReservationDefaultValue.EMM_ReservationDefaultValue);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ReservationDefaultValue> resultList = new ArrayList<EMM_ReservationDefaultValue>(length);
        // The OID column index is resolved once by key before the loop. Every entity then reads
        // its OID from that column at its own row index and shares the one DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ReservationDefaultValue tmp = new EMM_ReservationDefaultValue(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Turns loadList's null for no rows into the inherited list-not-null error, so a returned list
     * always has at least one element.
     */
    @Override
    public List<EMM_ReservationDefaultValue> loadListNotNull() throws Throwable {
        List<EMM_ReservationDefaultValue> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ReservationDefaultValue.class);
        }
        return result;
    }
    
}
