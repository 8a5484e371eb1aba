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
 * EPP_ControlCycle(EPP_ControlCycle)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_ControlCycle_Loader extends AbstractTableLoader<EPP_ControlCycle_Loader> {

    /**
     * Ties the loader to the EPP_ControlCycle table key. The constructor is protected, so other
     * packages cannot instantiate it directly.
     */
    protected EPP_ControlCycle_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_ControlCycle.EPP_ControlCycle);
    }
    
    /**
     * Records the MaterialID condition through addMetaColumnValue and returns this loader for
     * chaining, for example MaterialID(m).PlantID(p).SupplyAreaID(s).
     */
    public EPP_ControlCycle_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ControlCycle.MaterialID, value);
        return this;
    }
    
    public EPP_ControlCycle_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ControlCycle.PlantID, value);
        return this;
    }
    
    public EPP_ControlCycle_Loader SupplyAreaID(Long value) throws Throwable {
        addMetaColumnValue(EPP_ControlCycle.SupplyAreaID, value);
        return this;
    }
    
    @Override
    public EPP_ControlCycle load() throws Throwable {
        // The loader itself, with its accumulated column values, is the query handed to
        // EntityContext. A null answer is passed straight back as a null entity.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_ControlCycle.EPP_ControlCycle);
        if (rst == null) {
            return null;
        }
        // Wraps row 0 of the result, using the OID read from that row as the entity's id.
        return new EPP_ControlCycle(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_ControlCycle loadNotNull() throws Throwable {
        EPP_ControlCycle result = load();
        if (result == null) {
            // A null from load is reported through throwTableEntityNotNullError for
            // EPP_ControlCycle.class.
            throwTableEntityNotNullError(EPP_ControlCycle.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_ControlCycle> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_ControlCycle.EPP_ControlCycle);
        // A missing table counts as zero rows, and zero rows return null, so a non-null result
        // from this method always holds at least one entity.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_ControlCycle> resultList = new ArrayList<EPP_ControlCycle>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share rst and are told apart only by rowIndex, which keeps the list
            // order equal to the table's row order.
            EPP_ControlCycle tmp = new EPP_ControlCycle(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_ControlCycle> loadListNotNull() throws Throwable {
        List<EPP_ControlCycle> result = loadList();
        if (result == null) {
            // A null list is reported through throwTableEntityListNotNullError for
            // EPP_ControlCycle.class.
            throwTableEntityListNotNullError(EPP_ControlCycle.class);
        }
        return result;
    }
    
    /**
     * Runs the full loadList, with its ordering, and keeps only the first entity. get(0) cannot go
     * out of range, because loadList never returns an empty list. Every row is still wrapped
     * before the others are discarded.
     */
    public EPP_ControlCycle loadFirst() throws Throwable {
        List<EPP_ControlCycle> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
