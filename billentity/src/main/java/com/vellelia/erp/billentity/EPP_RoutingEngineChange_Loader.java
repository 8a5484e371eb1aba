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
 * EPP_RoutingEngineChange(EPP_RoutingEngineChange)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_RoutingEngineChange_Loader extends AbstractTableLoader<EPP_RoutingEngineChange_Loader> {

    /**
     * Protected, so callers outside the package can't construct it directly. It passes the table
     * key EPP_RoutingEngineChange to the base loader, which the find calls below use together with
     * the conditions added on this loader.
     */
    protected EPP_RoutingEngineChange_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_RoutingEngineChange.EPP_RoutingEngineChange);
    }
    
    /**
     * Each condition method hands a column key and value to the base loader and returns this, so
     * conditions chain, for example SOID(id).RoutingUsageID(u), before one of the load calls.
     */
    public EPP_RoutingEngineChange_Loader LotSizeFrom(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_RoutingEngineChange.LotSizeFrom, value);
        return this;
    }
    
    /**
     * Operator form of LotSizeFrom: the operator string travels with the value to
     * addMetaColumnValueObjectOperator, so a bound such as LotSizeFrom(">=", qty) can be given
     * instead of the plain-value form above.
     */
    public EPP_RoutingEngineChange_Loader LotSizeFrom(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_RoutingEngineChange.LotSizeFrom, operator, value);
        return this;
    }
    
    public EPP_RoutingEngineChange_Loader LotSizeTo(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_RoutingEngineChange.LotSizeTo, value);
        return this;
    }
    
    public EPP_RoutingEngineChange_Loader LotSizeTo(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_RoutingEngineChange.LotSizeTo, operator, value);
        return this;
    }
    
    public EPP_RoutingEngineChange_Loader RoutingStatusID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RoutingEngineChange.RoutingStatusID, value);
        return this;
    }
    
    public EPP_RoutingEngineChange_Loader RoutingUsageID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RoutingEngineChange.RoutingUsageID, value);
        return this;
    }
    
    public EPP_RoutingEngineChange_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_RoutingEngineChange.SOID, value);
        return this;
    }
    
    /**
     * Dates are passed as Long values here; the two-argument forms of ValidEndDate and
     * ValidStartDate take an operator in the same way as the lot-size methods.
     */
    public EPP_RoutingEngineChange_Loader ValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_RoutingEngineChange.ValidEndDate, value);
        return this;
    }
    
    public EPP_RoutingEngineChange_Loader ValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_RoutingEngineChange.ValidEndDate, operator, value);
        return this;
    }
    
    public EPP_RoutingEngineChange_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_RoutingEngineChange.ValidStartDate, value);
        return this;
    }
    
    public EPP_RoutingEngineChange_Loader ValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_RoutingEngineChange.ValidStartDate, operator, value);
        return this;
    }
    
    @Override
    public EPP_RoutingEngineChange load() throws Throwable {
        // Only the first row of the returned table is wrapped: the OID is read from row 0 by the
        // system OID key, and the entity is bound to row index 0.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_RoutingEngineChange.EPP_RoutingEngineChange);
        // A null table means nothing matched, and load returns null rather than failing;
        // loadNotNull is the variant that reports it.
        if (rst == null) {
            return null;
        }
        return new EPP_RoutingEngineChange(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPP_RoutingEngineChange loadNotNull() throws Throwable {
        // Reuses load, so the same first-row rule applies; a null result is passed to
        // throwTableEntityNotNullError together with this entity class.
        EPP_RoutingEngineChange result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_RoutingEngineChange.class);
        }
        return result;
    }
    
    @Override
    public List<EPP_RoutingEngineChange> loadList() throws Throwable {
        // Unlike load, the list query also passes the orderBys held by the base loader, so the
        // list follows that ordering.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_RoutingEngineChange.EPP_RoutingEngineChange);
        // A null table and a zero-row table are treated alike: both give a null list, not an empty
        // one, so callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_RoutingEngineChange> resultList = new ArrayList<EPP_RoutingEngineChange>(length);
        // The OID column index is looked up once from the metadata and reused for every row,
        // instead of resolving the key on each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only by row index; with 3 rows the
            // list holds entities bound to rows 0, 1 and 2.
            EPP_RoutingEngineChange tmp = new EPP_RoutingEngineChange(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPP_RoutingEngineChange> loadListNotNull() throws Throwable {
        // Null here covers both a missing table and zero rows, and either case is reported through
        // throwTableEntityListNotNullError.
        List<EPP_RoutingEngineChange> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_RoutingEngineChange.class);
        }
        return result;
    }
    
}
