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
 * EPP_EffectivePastStartDate(EPP_EffectivePastStartDate)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_EffectivePastStartDate_Loader extends AbstractTableLoader<EPP_EffectivePastStartDate_Loader> {

    /**
     * Protected constructor that binds the loader to the EPP_EffectivePastStartDate table.
     * Instances are obtained through EPP_EffectivePastStartDate.loader.
     */
    protected EPP_EffectivePastStartDate_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_EffectivePastStartDate.EPP_EffectivePastStartDate);
    }
    
    /**
     * Adds an equality condition on PlantID and returns this for chaining, for example
     * loader(ctx).PlantID(p).load().
     */
    public EPP_EffectivePastStartDate_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EPP_EffectivePastStartDate.PlantID, value);
        return this;
    }
    
    @Override
    public EPP_EffectivePastStartDate load() throws Throwable {
        // Runs the query built from the added conditions; null means no row matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_EffectivePastStartDate.EPP_EffectivePastStartDate);
        if (rst == null) {
            return null;
        }
        // Only the first row is turned into an entity, and its OID is read from row 0. If a plant
        // has several rows, load silently takes the first.
        return new EPP_EffectivePastStartDate(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_EffectivePastStartDate loadNotNull() throws Throwable {
        // Replaces the null from load with the framework's not-null error for this class.
        EPP_EffectivePastStartDate result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_EffectivePastStartDate.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_EffectivePastStartDate> loadList() throws Throwable {
        // Passes orderBys, so the list order follows any ordering set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_EffectivePastStartDate.EPP_EffectivePastStartDate);
        int length = rst == null ? 0 : rst.size();
        // Both a missing and an empty result produce null rather than an empty list.
        if (length == 0) {
            return null;
        }
        List<EPP_EffectivePastStartDate> resultList = new ArrayList<EPP_EffectivePastStartDate>(length);
        // The OID column index is looked up once instead of by key on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Each entity wraps the shared DataTable at its own rowIndex.
            EPP_EffectivePastStartDate tmp = new EPP_EffectivePastStartDate(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_EffectivePastStartDate> loadListNotNull() throws Throwable {
        List<EPP_EffectivePastStartDate> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_EffectivePastStartDate.class);
        }
        return result;
    }
    
}
