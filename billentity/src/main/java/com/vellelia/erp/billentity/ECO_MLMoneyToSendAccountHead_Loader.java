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
 * ECO_MLMoneyToSendAccountHead(ECO_MLMoneyToSendAccountHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_MLMoneyToSendAccountHead_Loader extends AbstractTableLoader<ECO_MLMoneyToSendAccountHead_Loader> {

    /**
     * Hands the head table key to the base loader, so every query this loader builds targets that
     * table.
     */
    protected ECO_MLMoneyToSendAccountHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_MLMoneyToSendAccountHead.ECO_MLMoneyToSendAccountHead);
    }
    
    /**
     * Each filter method records an equality condition through addMetaColumnValue and returns
     * this, so filters chain, as in loader(ctx).HeadFiscalYear(y).HeadFiscalPeriod(p).load().
     */
    public ECO_MLMoneyToSendAccountHead_Loader CostingRunID(Long value) throws Throwable {
        addMetaColumnValue(ECO_MLMoneyToSendAccountHead.CostingRunID, value);
        return this;
    }
    
    public ECO_MLMoneyToSendAccountHead_Loader HeadFiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_MLMoneyToSendAccountHead.HeadFiscalPeriod, value);
        return this;
    }
    
    /**
     * Records the condition through addMetaColumnValueObjectOperator, which takes the operator
     * string together with the value.
     */
    public ECO_MLMoneyToSendAccountHead_Loader HeadFiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLMoneyToSendAccountHead.HeadFiscalPeriod, operator, value);
        return this;
    }
    
    public ECO_MLMoneyToSendAccountHead_Loader HeadFiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_MLMoneyToSendAccountHead.HeadFiscalYear, value);
        return this;
    }
    
    public ECO_MLMoneyToSendAccountHead_Loader HeadFiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_MLMoneyToSendAccountHead.HeadFiscalYear, operator, value);
        return this;
    }
    
    /**
     * IsPostAsign and IsReverse are filtered by int values.
     */
    public ECO_MLMoneyToSendAccountHead_Loader IsPostAsign(int value) throws Throwable {
        addMetaColumnValue(ECO_MLMoneyToSendAccountHead.IsPostAsign, value);
        return this;
    }
    
    public ECO_MLMoneyToSendAccountHead_Loader IsReverse(int value) throws Throwable {
        addMetaColumnValue(ECO_MLMoneyToSendAccountHead.IsReverse, value);
        return this;
    }
    
    /**
     * Runs the query built from the recorded conditions and returns a single entity.
     */
    @Override
    public ECO_MLMoneyToSendAccountHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_MLMoneyToSendAccountHead.ECO_MLMoneyToSendAccountHead);
        // Returns null only when the lookup returns null. Otherwise the entity binds to row 0, and
        // its OID is read from that row's system OID column.
        if (rst == null) {
            return null;
        }
        return new ECO_MLMoneyToSendAccountHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_MLMoneyToSendAccountHead loadNotNull() throws Throwable {
        // Calls the not-null error helper when load returns null.
        ECO_MLMoneyToSendAccountHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_MLMoneyToSendAccountHead.class);
        }
        return result;
    }
    
    /**
     * Passes orderBys, the sort order held by the base loader, to the list lookup.
     */
    @Override
    public List<ECO_MLMoneyToSendAccountHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_MLMoneyToSendAccountHead.ECO_MLMoneyToSendAccountHead);
        // A null table and a table with zero rows both give length 0. loadList then returns null
        // rather than an empty list, so callers must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_MLMoneyToSendAccountHead> resultList = new ArrayList<ECO_MLMoneyToSendAccountHead>(length);
        // The OID column index is found once before the loop, not once per row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        // Each row becomes its own entity on the same DataTable: three rows give entities bound to
        // rows 0, 1 and 2.
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_MLMoneyToSendAccountHead tmp = new ECO_MLMoneyToSendAccountHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_MLMoneyToSendAccountHead> loadListNotNull() throws Throwable {
        List<ECO_MLMoneyToSendAccountHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_MLMoneyToSendAccountHead.class);
        }
        return result;
    }
    
    /**
     * Returns the first entity of loadList in orderBys order, or null when nothing matches. An
     * entity is still built for every row first.
     */
    public ECO_MLMoneyToSendAccountHead loadFirst() throws Throwable {
        List<ECO_MLMoneyToSendAccountHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
