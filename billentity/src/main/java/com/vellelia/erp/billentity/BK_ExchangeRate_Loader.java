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
 * BK_ExchangeRate(BK_ExchangeRate)数据库表;<br>
 * 
 * @author 示例团队
 */
public class BK_ExchangeRate_Loader extends AbstractTableLoader<BK_ExchangeRate_Loader> {

    /**
     * Loader for the BK_ExchangeRate table key. Conditions and ordering are held in the base class
     * until a load method runs.
     */
    protected BK_ExchangeRate_Loader(RichDocumentContext context) throws Throwable {
        super(context, BK_ExchangeRate.BK_ExchangeRate);
    }
    
    /**
     * FromCurrencyID, SOID and ToCurrencyID each add a plain condition on their column and return
     * this loader, so they can be chained in any combination.
     */
    public BK_ExchangeRate_Loader FromCurrencyID(Long value) throws Throwable {
        addMetaColumnValue(BK_ExchangeRate.FromCurrencyID, value);
        return this;
    }
    
    public BK_ExchangeRate_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(BK_ExchangeRate.SOID, value);
        return this;
    }
    
    public BK_ExchangeRate_Loader ToCurrencyID(Long value) throws Throwable {
        addMetaColumnValue(BK_ExchangeRate.ToCurrencyID, value);
        return this;
    }
    
    /**
     * The dates are passed as Long values. This overload adds a plain condition on ValidFromDate.
     */
    public BK_ExchangeRate_Loader ValidFromDate(Long value) throws Throwable {
        addMetaColumnValue(BK_ExchangeRate.ValidFromDate, value);
        return this;
    }
    
    /**
     * Adds a ValidFromDate condition with an operator string, passed unchanged to
     * addMetaColumnValueObjectOperator. This lets a query ask for a range instead of an exact
     * date.
     */
    public BK_ExchangeRate_Loader ValidFromDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_ExchangeRate.ValidFromDate, operator, value);
        return this;
    }
    
    /**
     * Plain condition on ValidStartDate, also taken as a Long.
     */
    public BK_ExchangeRate_Loader ValidStartDate(Long value) throws Throwable {
        addMetaColumnValue(BK_ExchangeRate.ValidStartDate, value);
        return this;
    }
    
    /**
     * ValidStartDate condition with an explicit operator string, handled as in the ValidFromDate
     * overload.
     */
    public BK_ExchangeRate_Loader ValidStartDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(BK_ExchangeRate.ValidStartDate, operator, value);
        return this;
    }
    
    /**
     * Queries without orderBys, so ordering set through orderBy, desc or asc has no effect here.
     * It wraps row 0 with its system OID, and a null table returns null.
     */
    @Override
    public BK_ExchangeRate load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, BK_ExchangeRate.BK_ExchangeRate);
        if (rst == null) {
            return null;
        }
        return new BK_ExchangeRate(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * A null load result goes to throwTableEntityNotNullError with BK_ExchangeRate.class.
     */
    @Override
    public BK_ExchangeRate loadNotNull() throws Throwable {
        BK_ExchangeRate result = load();
        if (result == null) {
            throwTableEntityNotNullError(BK_ExchangeRate.class);
        }
        return result;
    }
    
    /**
     * Only this method and loadListNotNull pass orderBys, so ordering matters here. Each row is
     * wrapped as its own BK_ExchangeRate over the shared DataTable. For example, three rate rows
     * give rowIndex 0, 1 and 2. A null table or zero rows gives null.
     */
    @Override
    public List<BK_ExchangeRate> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, BK_ExchangeRate.BK_ExchangeRate);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<BK_ExchangeRate> resultList = new ArrayList<BK_ExchangeRate>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            BK_ExchangeRate tmp = new BK_ExchangeRate(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Reports a null list through throwTableEntityListNotNullError. A returned list is always
     * non-empty.
     */
    @Override
    public List<BK_ExchangeRate> loadListNotNull() throws Throwable {
        List<BK_ExchangeRate> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(BK_ExchangeRate.class);
        }
        return result;
    }
    
    /**
     * Looks up fieldKey in BK_ExchangeRate.key2ColumnNames before building the OrderByExpression.
     * For example, "ValidStartDate" maps to the ValidStartDate column. A key missing from the map
     * passes null as the column name.
     */
    public BK_ExchangeRate_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(BK_ExchangeRate.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overrides desc only to return BK_ExchangeRate_Loader, so a chain such as orderBy(...).desc()
     * keeps this type and can go on to loadList.
     */
    @Override
    public BK_ExchangeRate_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same as desc: asc is overridden only so the chain keeps the BK_ExchangeRate_Loader type.
     */
    @Override
    public BK_ExchangeRate_Loader asc() {
        super.asc();
        return this;
    }
}
