/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_SettleVoucherHead(ECO_SettleVoucherHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_SettleVoucherHead_Loader extends AbstractTableLoader<ECO_SettleVoucherHead_Loader> {

    /**
     * Binds this loader to the ECO_SettleVoucherHead table key. Instances come from
     * ECO_SettleVoucherHead.loader(context).
     */
    protected ECO_SettleVoucherHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_SettleVoucherHead.ECO_SettleVoucherHead);
    }
    
    /**
     * Each filter records one condition for its column through addMetaColumnValue and returns this
     * type, so filters chain before load, loadList or loadFirst.
     */
    public ECO_SettleVoucherHead_Loader DynOrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.DynOrderID, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader FiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * The (String operator, int) overloads pass the operator with the value through
     * addMetaColumnValueObjectOperator. The int-only overloads record a plain condition instead.
     */
    public ECO_SettleVoucherHead_Loader FiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_SettleVoucherHead.FiscalYearPeriod, operator, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader HeadFiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.HeadFiscalPeriod, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader HeadFiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_SettleVoucherHead.HeadFiscalPeriod, operator, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader HeadFiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.HeadFiscalYear, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader HeadFiscalYearPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.HeadFiscalYearPeriod, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader HeadFiscalYearPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_SettleVoucherHead.HeadFiscalYearPeriod, operator, value);
        return this;
    }
    
    /**
     * IsReversalDoc, IsReversalDocument, IsReverse and IsReversed filter four different columns,
     * so picking the wrong one filters on an unrelated flag.
     */
    public ECO_SettleVoucherHead_Loader IsReversalDoc(int value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.IsReversalDoc, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader IsReversalDocument(int value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.IsReversalDocument, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader IsReverse(int value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.IsReverse, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader IsReversed(int value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.IsReversed, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader IsWIPSettle(int value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.IsWIPSettle, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader OrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.OrderID, value);
        return this;
    }
    
    /**
     * This array overload hands the whole Long[] to addMetaColumnValue for OrderID, so one
     * condition covers several ids.
     */
    public ECO_SettleVoucherHead_Loader OrderID(Long[] value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.OrderID, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader SettleCategory(String value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.SettleCategory, value);
        return this;
    }
    
    /**
     * This is the operator form of the SettleCategory filter; the String value and the operator go
     * to addMetaColumnValueObjectOperator together.
     */
    public ECO_SettleVoucherHead_Loader SettleCategory(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_SettleVoucherHead.SettleCategory, operator, value);
        return this;
    }
    
    public ECO_SettleVoucherHead_Loader SettlementObjID(Long value) throws Throwable {
        addMetaColumnValue(ECO_SettleVoucherHead.SettlementObjID, value);
        return this;
    }
    
    @Override
    public ECO_SettleVoucherHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_SettleVoucherHead.ECO_SettleVoucherHead);
        if (rst == null) {
            return null;
        }
        return new ECO_SettleVoucherHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_SettleVoucherHead loadNotNull() throws Throwable {
        ECO_SettleVoucherHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_SettleVoucherHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_SettleVoucherHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_SettleVoucherHead.ECO_SettleVoucherHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_SettleVoucherHead> resultList = new ArrayList<ECO_SettleVoucherHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_SettleVoucherHead tmp = new ECO_SettleVoucherHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_SettleVoucherHead> loadListNotNull() throws Throwable {
        List<ECO_SettleVoucherHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_SettleVoucherHead.class);
        }
        return result;
    }
    
    /**
     * Takes element 0 of loadList(), so it honours any ordering set earlier, unlike load(). It
     * returns null when nothing matches. The whole list is built before one entity is picked.
     */
    public ECO_SettleVoucherHead loadFirst() throws Throwable {
        List<ECO_SettleVoucherHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates fieldKey through ECO_SettleVoucherHead.key2ColumnNames and adds an
     * OrderByExpression for that column; a key missing from the map gives a null column name.
     * Returning this subtype keeps this loader's filter methods available in the chain.
     */
    public ECO_SettleVoucherHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_SettleVoucherHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ECO_SettleVoucherHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_SettleVoucherHead_Loader asc() {
        super.asc();
        return this;
    }
}
