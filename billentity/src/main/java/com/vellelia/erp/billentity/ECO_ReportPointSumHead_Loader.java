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
 * ECO_ReportPointSumHead(ECO_ReportPointSumHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_ReportPointSumHead_Loader extends AbstractTableLoader<ECO_ReportPointSumHead_Loader> {

    /**
     * Protected, so loaders are obtained through ECO_ReportPointSumHead.loader(context). The
     * ECO_ReportPointSumHead table key tells the base class which table to query.
     */
    protected ECO_ReportPointSumHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_ReportPointSumHead.ECO_ReportPointSumHead);
    }
    
    /**
     * Adds a condition that FiscalPeriod matches value. Conditions stay on this loader and are all
     * applied by the next load or loadList.
     */
    public ECO_ReportPointSumHead_Loader FiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_ReportPointSumHead.FiscalPeriod, value);
        return this;
    }
    
    /**
     * The operator string goes unchanged to addMetaColumnValueObjectOperator, and the int is boxed
     * to an Integer for that call.
     */
    public ECO_ReportPointSumHead_Loader FiscalPeriod(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_ReportPointSumHead.FiscalPeriod, operator, value);
        return this;
    }
    
    public ECO_ReportPointSumHead_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_ReportPointSumHead.FiscalYear, value);
        return this;
    }
    
    /**
     * Filters on OrderID, the column ECO_ReportPointSumHead.setOrderID writes.
     */
    public ECO_ReportPointSumHead_Loader OrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_ReportPointSumHead.OrderID, value);
        return this;
    }
    
    @Override
    public ECO_ReportPointSumHead load() throws Throwable {
        // Returns null only when the lookup returns null. Otherwise it wraps row 0 using its
        // OID_SYS_KEY value. orderBys is not passed here.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_ReportPointSumHead.ECO_ReportPointSumHead);
        if (rst == null) {
            return null;
        }
        return new ECO_ReportPointSumHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_ReportPointSumHead loadNotNull() throws Throwable {
        ECO_ReportPointSumHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_ReportPointSumHead.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_ReportPointSumHead> loadList() throws Throwable {
        // Passes orderBys, so ordering set through orderBy, asc or desc determines the list order.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_ReportPointSumHead.ECO_ReportPointSumHead);
        int length = rst == null ? 0 : rst.size();
        // A null table and zero rows both give null here, not an empty list, and loadFirst and
        // loadListNotNull depend on that null.
        if (length == 0) {
            return null;
        }
        List<ECO_ReportPointSumHead> resultList = new ArrayList<ECO_ReportPointSumHead>(length);
        // The OID column index is resolved once. Each row then becomes an entity sharing rst at
        // its own row index, for example rows 0 and 1 for a two-row result.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ECO_ReportPointSumHead tmp = new ECO_ReportPointSumHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_ReportPointSumHead> loadListNotNull() throws Throwable {
        List<ECO_ReportPointSumHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_ReportPointSumHead.class);
        }
        return result;
    }
    
    /**
     * Runs the full ordered list query and returns its first element, or null when nothing
     * matched. After orderBy("FiscalYear"), this picks the first row in that order, whereas load
     * does not pass orderBys.
     */
    public ECO_ReportPointSumHead loadFirst() throws Throwable {
        List<ECO_ReportPointSumHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * fieldKey is translated through ECO_ReportPointSumHead.key2ColumnNames before it is wrapped
     * in an OrderByExpression.
     */
    public ECO_ReportPointSumHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ECO_ReportPointSumHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only so the return type stays ECO_ReportPointSumHead_Loader for chaining. asc
     * below does the same.
     */
    @Override
    public ECO_ReportPointSumHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ECO_ReportPointSumHead_Loader asc() {
        super.asc();
        return this;
    }
}
