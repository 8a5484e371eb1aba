/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EPP_Routing_ProcessSequence(EPP_Routing_ProcessSequence)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_ProcessSequence_Loader extends AbstractTableLoader<EPP_Routing_ProcessSequence_Loader> {

    /**
     * Ties the loader to the EPP_Routing_ProcessSequence table key. Callers reach it through
     * EPP_Routing_ProcessSequence.loader.
     */
    protected EPP_Routing_ProcessSequence_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Routing_ProcessSequence.EPP_Routing_ProcessSequence);
    }
    
    /**
     * The single-argument column methods pass the column key and value to addMetaColumnValue. Each
     * returns this so conditions can be chained.
     */
    public EPP_Routing_ProcessSequence_Loader LotSizeFrom(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_Routing_ProcessSequence.LotSizeFrom, value);
        return this;
    }
    
    /**
     * The operator overloads pass an operator string along with the value to
     * addMetaColumnValueObjectOperator. This lets a caller ask for a comparison on lot sizes or
     * validity dates instead of a plain value.
     */
    public EPP_Routing_ProcessSequence_Loader LotSizeFrom(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_ProcessSequence.LotSizeFrom, operator, value);
        return this;
    }
    
    public EPP_Routing_ProcessSequence_Loader LotSizeTo(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_Routing_ProcessSequence.LotSizeTo, value);
        return this;
    }
    
    public EPP_Routing_ProcessSequence_Loader LotSizeTo(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_ProcessSequence.LotSizeTo, operator, value);
        return this;
    }
    
    public EPP_Routing_ProcessSequence_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_ProcessSequence.SOID, value);
        return this;
    }
    
    /**
     * SequenceType is filtered as an int, which matches the entity's int getter and setter.
     */
    public EPP_Routing_ProcessSequence_Loader SequenceType(int value) throws Throwable {
        addMetaColumnValue(EPP_Routing_ProcessSequence.SequenceType, value);
        return this;
    }
    
    public EPP_Routing_ProcessSequence_Loader ValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_ProcessSequence.ValidEndDate, value);
        return this;
    }
    
    public EPP_Routing_ProcessSequence_Loader ValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_ProcessSequence.ValidEndDate, operator, value);
        return this;
    }
    
    public EPP_Routing_ProcessSequence_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_ProcessSequence.ValidStartDate, value);
        return this;
    }
    
    public EPP_Routing_ProcessSequence_Loader ValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_ProcessSequence.ValidStartDate, operator, value);
        return this;
    }
    
    @Override
    public EPP_Routing_ProcessSequence load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Routing_ProcessSequence.EPP_Routing_ProcessSequence);
        // A null lookup result yields null; loadNotNull turns that case into an error instead.
        if (rst == null) {
            return null;
        }
        // The entity is bound to row 0, with the OID read from that row's system key column.
        return new EPP_Routing_ProcessSequence(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_Routing_ProcessSequence loadNotNull() throws Throwable {
        EPP_Routing_ProcessSequence result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Routing_ProcessSequence.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_Routing_ProcessSequence> loadList() throws Throwable {
        // Rows are fetched in the order given by the orderBys collected on this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Routing_ProcessSequence.EPP_Routing_ProcessSequence);
        int length = rst == null ? 0 : rst.size();
        // When there are no rows the method returns null, not an empty list, and loadFirst and
        // loadListNotNull both depend on that.
        if (length == 0) {
            return null;
        }
        List<EPP_Routing_ProcessSequence> resultList = new ArrayList<EPP_Routing_ProcessSequence>(length);
        // The OID column index is resolved once for the loop. Every entity shares rst and is bound
        // to its own row index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Routing_ProcessSequence tmp = new EPP_Routing_ProcessSequence(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_Routing_ProcessSequence> loadListNotNull() throws Throwable {
        List<EPP_Routing_ProcessSequence> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Routing_ProcessSequence.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps only the first element, so the result follows the
     * loader's ordering. It returns null when nothing matched.
     */
    public EPP_Routing_ProcessSequence loadFirst() throws Throwable {
        List<EPP_Routing_ProcessSequence> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
