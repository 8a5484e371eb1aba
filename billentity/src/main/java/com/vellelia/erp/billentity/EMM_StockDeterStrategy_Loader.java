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
 * EMM_StockDeterStrategy(EMM_StockDeterStrategy)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_StockDeterStrategy_Loader extends AbstractTableLoader<EMM_StockDeterStrategy_Loader> {

    /**
     * Binds the loader to the EMM_StockDeterStrategy table; instances normally come from
     * EMM_StockDeterStrategy.loader.
     */
    protected EMM_StockDeterStrategy_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_StockDeterStrategy.EMM_StockDeterStrategy);
    }
    
    /**
     * Adds an OID condition with a plain value and returns this loader, so calls can be chained.
     */
    public EMM_StockDeterStrategy_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_StockDeterStrategy.OID, value);
        return this;
    }
    
    /**
     * OID form with an explicit operator; the operator string goes unchanged to
     * addMetaColumnValueObjectOperator, which decides what it accepts.
     */
    public EMM_StockDeterStrategy_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_StockDeterStrategy.OID, operator, value);
        return this;
    }
    
    /**
     * The PlantID, StockDetermineGroupID and StockDetermineRuleID filters each record one more
     * column condition and return this loader.
     */
    public EMM_StockDeterStrategy_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_StockDeterStrategy.PlantID, value);
        return this;
    }
    
    public EMM_StockDeterStrategy_Loader StockDetermineGroupID(Long value) throws Throwable {
        addMetaColumnValue(EMM_StockDeterStrategy.StockDetermineGroupID, value);
        return this;
    }
    
    public EMM_StockDeterStrategy_Loader StockDetermineRuleID(Long value) throws Throwable {
        addMetaColumnValue(EMM_StockDeterStrategy.StockDetermineRuleID, value);
        return this;
    }
    
    @Override
    public EMM_StockDeterStrategy load() throws Throwable {
        // Queries the table with the collected conditions; a null result is returned to the caller
        // as null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_StockDeterStrategy.EMM_StockDeterStrategy);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0, taking the entity id from that row's system OID column.
        return new EMM_StockDeterStrategy(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EMM_StockDeterStrategy loadNotNull() throws Throwable {
        // Same as load, but a missing row raises the base loader's not-null error instead of
        // returning null.
        EMM_StockDeterStrategy result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_StockDeterStrategy.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_StockDeterStrategy> loadList() throws Throwable {
        // The inherited orderBys go to the query as well; no orderBy method is declared here, so
        // the order depends on what the base loader holds.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_StockDeterStrategy.EMM_StockDeterStrategy);
        // Null and zero-row results both give null, never an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_StockDeterStrategy> resultList = new ArrayList<EMM_StockDeterStrategy>(length);
        // The OID column index is found once, and each row becomes an entity that shares the
        // DataTable and keeps its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_StockDeterStrategy tmp = new EMM_StockDeterStrategy(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_StockDeterStrategy> loadListNotNull() throws Throwable {
        List<EMM_StockDeterStrategy> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_StockDeterStrategy.class);
        }
        return result;
    }
    
    /**
     * Returns the first entity of loadList, or null when there are no rows; all matching rows are
     * still loaded first.
     */
    public EMM_StockDeterStrategy loadFirst() throws Throwable {
        List<EMM_StockDeterStrategy> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
