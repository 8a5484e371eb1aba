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
 * BK_Account(BK_Account)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_Account_Loader extends AbstractTableLoader<BK_Account_Loader> {

    /**
     * Protected constructor; the table key handed up fixes every query to BK_Account.
     */
    protected BK_Account_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_Account.BK_Account);
    }
    
    /**
     * Each of these condition methods adds an equality test on one column through
     * addMetaColumnValue and returns this so calls chain, e.g.
     * loader.ClientID(c).Enable(1).loadList().
     */
    public BK_Account_Loader AccountChartID(Long value) throws Throwable {
        addMetaColumnValue(BK_Account.AccountChartID, value);
        return this;
    }
    
    public BK_Account_Loader ClientID(Long value) throws Throwable {
        addMetaColumnValue(BK_Account.ClientID, value);
        return this;
    }
    
    public BK_Account_Loader Code(String value) throws Throwable {
        addMetaColumnValue(BK_Account.Code, value);
        return this;
    }
    
    public BK_Account_Loader Enable(int value) throws Throwable {
        addMetaColumnValue(BK_Account.Enable, value);
        return this;
    }
    
    public BK_Account_Loader GroupAccountID(Long value) throws Throwable {
        addMetaColumnValue(BK_Account.GroupAccountID, value);
        return this;
    }
    
    public BK_Account_Loader IsPLStatementAccount(int value) throws Throwable {
        addMetaColumnValue(BK_Account.IsPLStatementAccount, value);
        return this;
    }
    
    public BK_Account_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(BK_Account.OID, value);
        return this;
    }
    
    /**
     * The varargs form passes the whole array as one condition value. A call with a single Long
     * argument still binds to OID(Long) above, because Java prefers the non-varargs overload.
     */
    public BK_Account_Loader OID(Long... value) throws Throwable {
        addMetaColumnValue(BK_Account.OID, value);
        return this;
    }
    
    /**
     * The operator overloads go through addMetaColumnValueObjectOperator, so the comparison is
     * given by the operator string instead of plain equality.
     */
    public BK_Account_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_Account.OID, operator, value);
        return this;
    }
    
    public BK_Account_Loader ParentID(Long value) throws Throwable {
        addMetaColumnValue(BK_Account.ParentID, value);
        return this;
    }
    
    public BK_Account_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_Account.SOID, value);
        return this;
    }
    
    /**
     * Takes an explicit array, unlike the varargs OID form, so callers must build the Long[]
     * themselves.
     */
    public BK_Account_Loader SOID(Long[] value) throws Throwable {
        addMetaColumnValue(BK_Account.SOID, value);
        return this;
    }
    
    public BK_Account_Loader TLeft(int value) throws Throwable {
        addMetaColumnValue(BK_Account.TLeft, value);
        return this;
    }
    
    public BK_Account_Loader TLeft(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_Account.TLeft, operator, value);
        return this;
    }
    
    public BK_Account_Loader TRight(int value) throws Throwable {
        addMetaColumnValue(BK_Account.TRight, value);
        return this;
    }
    
    public BK_Account_Loader TRight(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_Account.TRight, operator, value);
        return this;
    }
    
    public BK_Account_Loader UseCode(String value) throws Throwable {
        addMetaColumnValue(BK_Account.UseCode, value);
        return this;
    }
    
    /**
     * Key lookup only. It throws if whereExpression is already non-null, so a loader that already
     * holds a condition fails here instead of mixing that condition with the key. Otherwise it
     * adds the OID condition and goes through loadNotNull, so a missing row reaches
     * throwTableEntityNotNullError instead of returning null. For example, loader.load(7L) filters
     * on OID 7 alone.
     */
    public BK_Account load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    /**
     * Uses only the first matching row, reading its OID by the system OID key; a null result table
     * means no match.
     */
    @Override
    public BK_Account load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_Account.BK_Account);
        if (rst == null) {
            return null;
        }
        return new BK_Account(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public BK_Account loadNotNull() throws Throwable {
        BK_Account result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_Account.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when no rows come back. The orderBys set through
     * orderBy, asc and desc are passed to the query, and every entity shares rst at its own row
     * index.
     */
    @Override
    public List<BK_Account> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_Account.BK_Account);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_Account> resultList = new ArrayList<BK_Account>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_Account tmp = new BK_Account(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts the null from loadList into a call to throwTableEntityListNotNullError.
     */
    @Override
    public List<BK_Account> loadListNotNull() throws Throwable {
        List<BK_Account> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_Account.class);
        }
        return result;
    }
    
    /**
     * The field key is translated through BK_Account.key2ColumnNames before the OrderByExpression
     * is built; a key missing from that map passes null as the column.
     */
    public BK_Account_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(BK_Account.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return BK_Account_Loader, so desc and asc can sit inside a typed chain
     * such as orderBy(key).desc().loadList().
     */
    @Override
    public BK_Account_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public BK_Account_Loader asc() {
        super.asc();
        return this;
    }
}
