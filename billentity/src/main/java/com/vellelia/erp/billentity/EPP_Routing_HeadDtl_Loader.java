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
 * EPP_Routing_HeadDtl(EPP_Routing_HeadDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPP_Routing_HeadDtl_Loader extends AbstractTableLoader<EPP_Routing_HeadDtl_Loader> {

    /**
     * Fixes the query target to the EPP_Routing_HeadDtl table.
     */
    protected EPP_Routing_HeadDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPP_Routing_HeadDtl.EPP_Routing_HeadDtl);
    }
    
    /**
     * Each column method adds a condition and returns this for chaining. The plain form of
     * LotSizeFrom uses addMetaColumnValue.
     */
    public EPP_Routing_HeadDtl_Loader LotSizeFrom(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_Routing_HeadDtl.LotSizeFrom, value);
        return this;
    }
    
    /**
     * The operator form pairs the value with a caller-supplied operator string through
     * addMetaColumnValueObjectOperator.
     */
    public EPP_Routing_HeadDtl_Loader LotSizeFrom(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_HeadDtl.LotSizeFrom, operator, value);
        return this;
    }
    
    public EPP_Routing_HeadDtl_Loader LotSizeTo(BigDecimal value) throws Throwable {
        addMetaColumnValue(EPP_Routing_HeadDtl.LotSizeTo, value);
        return this;
    }
    
    public EPP_Routing_HeadDtl_Loader LotSizeTo(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_HeadDtl.LotSizeTo, operator, value);
        return this;
    }
    
    public EPP_Routing_HeadDtl_Loader ModifyNumberID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_HeadDtl.ModifyNumberID, value);
        return this;
    }
    
    public EPP_Routing_HeadDtl_Loader RoutingStatusID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_HeadDtl.RoutingStatusID, value);
        return this;
    }
    
    public EPP_Routing_HeadDtl_Loader RoutingUsageID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_HeadDtl.RoutingUsageID, value);
        return this;
    }
    
    /**
     * SOID filters on the SOID column. Combined with other conditions, e.g.
     * SOID(s).RoutingStatusID(r), it narrows rows by both.
     */
    public EPP_Routing_HeadDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_HeadDtl.SOID, value);
        return this;
    }
    
    /**
     * Validity dates are passed as Long, in plain and operator forms; no date conversion happens
     * here.
     */
    public EPP_Routing_HeadDtl_Loader ValidEndDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_HeadDtl.ValidEndDate, value);
        return this;
    }
    
    public EPP_Routing_HeadDtl_Loader ValidEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_HeadDtl.ValidEndDate, operator, value);
        return this;
    }
    
    public EPP_Routing_HeadDtl_Loader ValidFromDate(Long value) throws Throwable {
        addMetaColumnValue(EPP_Routing_HeadDtl.ValidFromDate, value);
        return this;
    }
    
    public EPP_Routing_HeadDtl_Loader ValidFromDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EPP_Routing_HeadDtl.ValidFromDate, operator, value);
        return this;
    }
    
    /**
     * Returns null when the lookup yields nothing; otherwise it wraps row 0.
     */
    @Override
    public EPP_Routing_HeadDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EPP_Routing_HeadDtl.EPP_Routing_HeadDtl);
        if (rst == null) {
            return null;
        }
        // The OID comes from row 0 by the system OID key, so extra rows in rst are not wrapped.
        return new EPP_Routing_HeadDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Routes load's null result to throwTableEntityNotNullError for this class.
     */
    @Override
    public EPP_Routing_HeadDtl loadNotNull() throws Throwable {
        EPP_Routing_HeadDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EPP_Routing_HeadDtl.class);
        }
        return result;
    }
    
    /**
     * Passes the base class's orderBys to the query and wraps each returned row.
     */
    @Override
    public List<EPP_Routing_HeadDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPP_Routing_HeadDtl.EPP_Routing_HeadDtl);
        // A null or zero-row result gives null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPP_Routing_HeadDtl> resultList = new ArrayList<EPP_Routing_HeadDtl>(length);
        // Resolves the OID column index once. Each entity shares rst and keeps its own row index,
        // so row 2 of rst becomes an entity at rowIndex 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPP_Routing_HeadDtl tmp = new EPP_Routing_HeadDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Routes loadList's null result to throwTableEntityListNotNullError for this class.
     */
    @Override
    public List<EPP_Routing_HeadDtl> loadListNotNull() throws Throwable {
        List<EPP_Routing_HeadDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EPP_Routing_HeadDtl.class);
        }
        return result;
    }
    
}
