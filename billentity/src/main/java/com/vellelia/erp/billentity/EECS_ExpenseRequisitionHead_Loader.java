/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.entity.util.OrderByExpression;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * EECS_ExpenseRequisitionHead(EECS_ExpenseRequisitionHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EECS_ExpenseRequisitionHead_Loader extends AbstractTableLoader<EECS_ExpenseRequisitionHead_Loader> {

    /**
     * Binds the loader to the request context and to the EECS_ExpenseRequisitionHead table key, so
     * every condition, ordering and load call made on this instance targets that one table.
     */
    protected EECS_ExpenseRequisitionHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EECS_ExpenseRequisitionHead.EECS_ExpenseRequisitionHead);
    }
    
    /**
     * Adds a BorrowBalance condition through addMetaColumnValue and returns this same loader, so
     * calls chain, e.g. loader.BorrowBalance(amount).Status(1).loadList(); how the collected
     * conditions are turned into a query is left to AbstractTableLoader.
     */
    public EECS_ExpenseRequisitionHead_Loader BorrowBalance(BigDecimal value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseRequisitionHead.BorrowBalance, value);
        return this;
    }
    
    /**
     * Same column as the one-argument form, but the operator string is handed to
     * addMetaColumnValueObjectOperator unchanged, so any operator the base class accepts can be
     * used against the amount.
     */
    public EECS_ExpenseRequisitionHead_Loader BorrowBalance(String operator, BigDecimal value) throws Throwable {
        addMetaColumnValueObjectOperator(EECS_ExpenseRequisitionHead.BorrowBalance, operator, value);
        return this;
    }
    
    public EECS_ExpenseRequisitionHead_Loader BorrowID(Long value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseRequisitionHead.BorrowID, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a null status cannot be passed; the same holds for IsBorrow and
     * Status.
     */
    public EECS_ExpenseRequisitionHead_Loader BusinessStatus(int value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseRequisitionHead.BusinessStatus, value);
        return this;
    }
    
    public EECS_ExpenseRequisitionHead_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseRequisitionHead.CompanyCodeID, value);
        return this;
    }
    
    public EECS_ExpenseRequisitionHead_Loader IsBorrow(int value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseRequisitionHead.IsBorrow, value);
        return this;
    }
    
    public EECS_ExpenseRequisitionHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseRequisitionHead.OID, value);
        return this;
    }
    
    public EECS_ExpenseRequisitionHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseRequisitionHead.SOID, value);
        return this;
    }
    
    public EECS_ExpenseRequisitionHead_Loader Status(int value) throws Throwable {
        addMetaColumnValue(EECS_ExpenseRequisitionHead.Status, value);
        return this;
    }
    
    @Override
    public EECS_ExpenseRequisitionHead load() throws Throwable {
        // Fetches with the conditions gathered on this loader; a null table means nothing matched,
        // and that null is passed straight back to the caller.
        DataTable rst = EntityContext.findTableEntityData(context, this, EECS_ExpenseRequisitionHead.EECS_ExpenseRequisitionHead);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read from the system OID column; if several rows
        // match, this method ignores the rest.
        return new EECS_ExpenseRequisitionHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EECS_ExpenseRequisitionHead loadNotNull() throws Throwable {
        // Turns the null from load() into an error raised by throwTableEntityNotNullError, so
        // callers of this method never see null.
        EECS_ExpenseRequisitionHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EECS_ExpenseRequisitionHead.class);
        }
        return result;
    }
    
    @Override
    public List<EECS_ExpenseRequisitionHead> loadList() throws Throwable {
        // Unlike load(), this query also passes orderBys, which orderBy, asc and desc build up on
        // this loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EECS_ExpenseRequisitionHead.EECS_ExpenseRequisitionHead);
        // A null table and an empty table both give length 0, and both end in a null return rather
        // than an empty list, so callers of loadList must check for null.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EECS_ExpenseRequisitionHead> resultList = new ArrayList<EECS_ExpenseRequisitionHead>(length);
        // The OID column index is looked up once, before the loop, and reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity in the list wraps the same DataTable rst and differs only by its
            // rowIndex, e.g. three matches give entities on rows 0, 1 and 2 of one table.
            EECS_ExpenseRequisitionHead tmp = new EECS_ExpenseRequisitionHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EECS_ExpenseRequisitionHead> loadListNotNull() throws Throwable {
        // Raises throwTableEntityListNotNullError when loadList found no rows, so the list
        // returned here is never null.
        List<EECS_ExpenseRequisitionHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EECS_ExpenseRequisitionHead.class);
        }
        return result;
    }
    
    public EECS_ExpenseRequisitionHead_Loader orderBy(String fieldKey) {
        // The field key is turned into a column name through
        // EECS_ExpenseRequisitionHead.key2ColumnNames before the OrderByExpression is built; a key
        // missing from that map gives whatever the map returns for an unknown key.
        super.orderBy(new OrderByExpression(EECS_ExpenseRequisitionHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EECS_ExpenseRequisitionHead_Loader desc() {
        // Overridden only so that chaining keeps this loader's type and the column methods above
        // stay callable after desc().
        super.desc();
        return this;
    }
    
    @Override
    public EECS_ExpenseRequisitionHead_Loader asc() {
        // Same reason as desc(): it narrows the return type so that chaining can go on.
        super.asc();
        return this;
    }
}
