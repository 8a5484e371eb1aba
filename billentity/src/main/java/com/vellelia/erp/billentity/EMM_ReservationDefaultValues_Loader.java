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
 * EMM_ReservationDefaultValues(EMM_ReservationDefaultValues)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_ReservationDefaultValues_Loader extends AbstractTableLoader<EMM_ReservationDefaultValues_Loader> {

    /**
     * Binds the loader to the EMM_ReservationDefaultValues table key. It is protected, so callers
     * go through EMM_ReservationDefaultValues.loader.
     */
    protected EMM_ReservationDefaultValues_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_ReservationDefaultValues.EMM_ReservationDefaultValues);
    }
    
    /**
     * Records value as a PlantID condition in the inherited state and returns the same loader for
     * chaining.
     */
    public EMM_ReservationDefaultValues_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_ReservationDefaultValues.PlantID, value);
        return this;
    }
    
    /**
     * Returns null when no table comes back. Otherwise it builds the entity from row 0, taking its
     * OID from that row, and any later rows are ignored.
     */
    @Override
    public EMM_ReservationDefaultValues load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_ReservationDefaultValues.EMM_ReservationDefaultValues);
        if (rst == null) {
            return null;
        }
        return new EMM_ReservationDefaultValues(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load so a null result becomes the inherited not-null error instead of a null return.
     */
    @Override
    public EMM_ReservationDefaultValues loadNotNull() throws Throwable {
        EMM_ReservationDefaultValues result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_ReservationDefaultValues.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_ReservationDefaultValues> loadList() throws Throwable {
        // Passes the inherited orderBys to the list lookup. Both a null table and an empty one
        // make the method return null rather than an empty list.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_ReservationDefaultValues.EMM_ReservationDefaultValues);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_ReservationDefaultValues> resultList = new ArrayList<EMM_ReservationDefaultValues>(length);
        // The OID column index is looked up once and reused per row. Each entity shares the
        // DataTable and is told its own row index, so entity i reads row i.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_ReservationDefaultValues tmp = new EMM_ReservationDefaultValues(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts the null from loadList into the inherited list-not-null error, so a caller either
     * gets at least one element or a thrown error.
     */
    @Override
    public List<EMM_ReservationDefaultValues> loadListNotNull() throws Throwable {
        List<EMM_ReservationDefaultValues> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_ReservationDefaultValues.class);
        }
        return result;
    }
    
}
