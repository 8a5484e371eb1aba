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
 * EBC_Cons_Year(EBC_Cons_Year)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EBC_Cons_Year_Loader extends AbstractTableLoader<EBC_Cons_Year_Loader> {

    /**
     * Binds the loader to the EBC_Cons_Year table. Conditions added by the methods below
     * accumulate on this instance until a load method runs the query.
     */
    protected EBC_Cons_Year_Loader(RichDocumentContext context) throws Throwable {
        super(context, EBC_Cons_Year.EBC_Cons_Year);
    }
    
    /**
     * Adds an equality condition on EndFiscalYear and returns this, so conditions chain, e.g.
     * loader(ctx).SOID(id).StartFiscalYear(1).load().
     */
    public EBC_Cons_Year_Loader EndFiscalYear(int value) throws Throwable {
        addMetaColumnValue(EBC_Cons_Year.EndFiscalYear, value);
        return this;
    }
    
    /**
     * Same column, but the operator string is passed to addMetaColumnValueObjectOperator unchanged
     * instead of using equality.
     */
    public EBC_Cons_Year_Loader EndFiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_Cons_Year.EndFiscalYear, operator, value);
        return this;
    }
    
    /**
     * Equality condition on SOID, the column linking these rows to their owning record.
     */
    public EBC_Cons_Year_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EBC_Cons_Year.SOID, value);
        return this;
    }
    
    public EBC_Cons_Year_Loader StartFiscalYear(int value) throws Throwable {
        addMetaColumnValue(EBC_Cons_Year.StartFiscalYear, value);
        return this;
    }
    
    public EBC_Cons_Year_Loader StartFiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EBC_Cons_Year.StartFiscalYear, operator, value);
        return this;
    }
    
    /**
     * Runs the query and wraps only row 0, taking its OID from that row; further rows are not
     * turned into entities. Returns null when the lookup gives no table.
     */
    @Override
    public EBC_Cons_Year load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EBC_Cons_Year.EBC_Cons_Year);
        if (rst == null) {
            return null;
        }
        return new EBC_Cons_Year(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a missing result is passed to throwTableEntityNotNullError with this
     * class.
     */
    @Override
    public EBC_Cons_Year loadNotNull() throws Throwable {
        EBC_Cons_Year result = load();
        if (result == null) {
            throwTableEntityNotNullError(EBC_Cons_Year.class);
        }
        return result;
    }
    
    /**
     * Returns null, not an empty list, when nothing matches. Otherwise it builds one entity per
     * row in result order, and all of them share the same DataTable.
     */
    @Override
    public List<EBC_Cons_Year> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EBC_Cons_Year.EBC_Cons_Year);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EBC_Cons_Year> resultList = new ArrayList<EBC_Cons_Year>(length);
        // The OID column index is looked up once before the loop, which then reads each row's OID
        // by position.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EBC_Cons_Year tmp = new EBC_Cons_Year(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EBC_Cons_Year> loadListNotNull() throws Throwable {
        List<EBC_Cons_Year> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EBC_Cons_Year.class);
        }
        return result;
    }
    
    /**
     * fieldKey must be one of the keys in key2ColumnNames. The lookup gives the column name used
     * in the OrderByExpression, and an unknown key gives null.
     */
    public EBC_Cons_Year_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EBC_Cons_Year.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader type, so chained calls keep access to the filter
     * methods; asc below does the same.
     */
    @Override
    public EBC_Cons_Year_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EBC_Cons_Year_Loader asc() {
        super.asc();
        return this;
    }
}
