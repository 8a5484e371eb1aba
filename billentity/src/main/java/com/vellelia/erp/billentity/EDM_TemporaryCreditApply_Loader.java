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
 * EDM_TemporaryCreditApply(EDM_TemporaryCreditApply)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EDM_TemporaryCreditApply_Loader extends AbstractTableLoader<EDM_TemporaryCreditApply_Loader> {

    /**
     * Builds a query on EDM_TemporaryCreditApply. The filter methods add conditions for customer,
     * credit control area and validity dates, and the date filters also accept an operator.
     * orderBy, asc and desc shape the ordering held in orderBys, which only loadList and loadFirst
     * pass to EntityContext, so sorting does not affect load. load wraps the first row, loadList
     * wraps every row, and loadFirst takes the head of the sorted list.
     */
    protected EDM_TemporaryCreditApply_Loader(RichDocumentContext context) throws Throwable {
        super(context, EDM_TemporaryCreditApply.EDM_TemporaryCreditApply);
    }
    
    /**
     * Adds the credit control area condition and returns this for chaining.
     */
    public EDM_TemporaryCreditApply_Loader CreditControlAreaID(Long value) throws Throwable {
        addMetaColumnValue(EDM_TemporaryCreditApply.CreditControlAreaID, value);
        return this;
    }
    
    /**
     * Adds the customer condition; it can be combined with the area condition in one query.
     */
    public EDM_TemporaryCreditApply_Loader CustomerID(Long value) throws Throwable {
        addMetaColumnValue(EDM_TemporaryCreditApply.CustomerID, value);
        return this;
    }
    
    /**
     * Dates are taken as Long values. This one-argument form goes through addMetaColumnValue with
     * no operator.
     */
    public EDM_TemporaryCreditApply_Loader ValidityEndDate(Long value) throws Throwable {
        addMetaColumnValue(EDM_TemporaryCreditApply.ValidityEndDate, value);
        return this;
    }
    
    /**
     * The operator string is passed unchanged to addMetaColumnValueObjectOperator together with
     * the Long value.
     */
    public EDM_TemporaryCreditApply_Loader ValidityEndDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EDM_TemporaryCreditApply.ValidityEndDate, operator, value);
        return this;
    }
    
    /**
     * One-argument start-date condition, added without an operator.
     */
    public EDM_TemporaryCreditApply_Loader ValidityStartDate(Long value) throws Throwable {
        addMetaColumnValue(EDM_TemporaryCreditApply.ValidityStartDate, value);
        return this;
    }
    
    /**
     * Start-date condition with a caller-supplied operator. Using it together with the end-date
     * form lets one query constrain both dates.
     */
    public EDM_TemporaryCreditApply_Loader ValidityStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EDM_TemporaryCreditApply.ValidityStartDate, operator, value);
        return this;
    }
    
    /**
     * Returns null when no data comes back. Otherwise it wraps row 0 by its system OID, and
     * orderBys is not passed here.
     */
    @Override
    public EDM_TemporaryCreditApply load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EDM_TemporaryCreditApply.EDM_TemporaryCreditApply);
        if (rst == null) {
            return null;
        }
        return new EDM_TemporaryCreditApply(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and calls the not-null error helper on a null result.
     */
    @Override
    public EDM_TemporaryCreditApply loadNotNull() throws Throwable {
        EDM_TemporaryCreditApply result = load();
        if (result == null) {
            throwTableEntityNotNullError(EDM_TemporaryCreditApply.class);
        }
        return result;
    }
    
    /**
     * Yields null rather than an empty list when nothing matches. Rows come back in the order set
     * through orderBy, asc and desc.
     */
    @Override
    public List<EDM_TemporaryCreditApply> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EDM_TemporaryCreditApply.EDM_TemporaryCreditApply);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EDM_TemporaryCreditApply> resultList = new ArrayList<EDM_TemporaryCreditApply>(length);
        // The OID column index is resolved once and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EDM_TemporaryCreditApply tmp = new EDM_TemporaryCreditApply(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Delegates to loadList and calls the list error helper on a null result.
     */
    @Override
    public List<EDM_TemporaryCreditApply> loadListNotNull() throws Throwable {
        List<EDM_TemporaryCreditApply> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EDM_TemporaryCreditApply.class);
        }
        return result;
    }
    
    /**
     * Builds the full list through loadList and returns element 0, so the ordering decides which
     * row is picked. Nothing matching gives null. For example, after orderBy("ValidityEndDate")
     * and desc(), the result is whichever row that sorted query returns first.
     */
    public EDM_TemporaryCreditApply loadFirst() throws Throwable {
        List<EDM_TemporaryCreditApply> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * fieldKey is turned into a column name through key2ColumnNames before it is wrapped in an
     * OrderByExpression. A key missing from that map gives a null column name.
     */
    public EDM_TemporaryCreditApply_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EDM_TemporaryCreditApply.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Calls the base desc and returns this loader typed as its own class, so chained calls keep
     * access to its filter and ordering methods.
     */
    @Override
    public EDM_TemporaryCreditApply_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same typed return as desc, applied to ascending order.
     */
    @Override
    public EDM_TemporaryCreditApply_Loader asc() {
        super.asc();
        return this;
    }
}
