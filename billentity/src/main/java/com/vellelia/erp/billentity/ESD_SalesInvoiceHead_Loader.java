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
 * ESD_SalesInvoiceHead(ESD_SalesInvoiceHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SalesInvoiceHead_Loader extends AbstractTableLoader<ESD_SalesInvoiceHead_Loader> {

    /**
     * The constructor is protected, so loaders come from ESD_SalesInvoiceHead.loader or from this
     * package. The table key passed to super is the one used by every load method here.
     */
    protected ESD_SalesInvoiceHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SalesInvoiceHead.ESD_SalesInvoiceHead);
    }
    
    /**
     * Each condition method passes its column key and value to addMetaColumnValue and returns
     * this, so calls chain, e.g. loader(ctx).SaleOrganizationID(o).IsCancelled(0).loadList().
     */
    public ESD_SalesInvoiceHead_Loader BillingDate(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceHead.BillingDate, value);
        return this;
    }
    
    /**
     * The operator overload hands the operator string and a Long date to
     * addMetaColumnValueObjectOperator unchanged.
     */
    public ESD_SalesInvoiceHead_Loader BillingDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_SalesInvoiceHead.BillingDate, operator, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead_Loader DistributionChannelID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceHead.DistributionChannelID, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead_Loader DivisionID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceHead.DivisionID, value);
        return this;
    }
    
    /**
     * IsCancelled and IsReversed take a primitive int, so a null value cannot be given as a
     * condition here.
     */
    public ESD_SalesInvoiceHead_Loader IsCancelled(int value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceHead.IsCancelled, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead_Loader IsReversed(int value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceHead.IsReversed, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceHead.OID, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead_Loader PayerID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceHead.PayerID, value);
        return this;
    }
    
    /**
     * The Long[] overload calls the same addMetaColumnValue as the single-value form. How an array
     * is matched is decided by that method.
     */
    public ESD_SalesInvoiceHead_Loader PayerID(Long[] value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceHead.PayerID, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead_Loader PostingStatus(String value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceHead.PostingStatus, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead_Loader PostingStatus(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_SalesInvoiceHead.PostingStatus, operator, value);
        return this;
    }
    
    public ESD_SalesInvoiceHead_Loader SaleOrganizationID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceHead.SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Throws if any condition was set earlier, so this must be the first call on the loader. It
     * then filters by OID and goes through loadNotNull, so no match raises an error instead of
     * returning null.
     */
    public ESD_SalesInvoiceHead load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public ESD_SalesInvoiceHead load() throws Throwable {
        // Only row 0 of the result is wrapped, with its OID_SYS_KEY value as the entity id. A null
        // table returns null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SalesInvoiceHead.ESD_SalesInvoiceHead);
        if (rst == null) {
            return null;
        }
        return new ESD_SalesInvoiceHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_SalesInvoiceHead loadNotNull() throws Throwable {
        // A null result from load() is sent to throwTableEntityNotNullError with the entity class.
        ESD_SalesInvoiceHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SalesInvoiceHead.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_SalesInvoiceHead> loadList() throws Throwable {
        // The orderBys built up by orderBy, asc and desc are passed in with this loader's
        // conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SalesInvoiceHead.ESD_SalesInvoiceHead);
        // Null and empty results both return null, never an empty list. loadListNotNull turns that
        // case into an error.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SalesInvoiceHead> resultList = new ArrayList<ESD_SalesInvoiceHead>(length);
        // The OID column index is found once, and every row becomes an entity over the shared rst
        // at its own rowIndex. For example, 2 rows give entities at rows 0 and 1.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SalesInvoiceHead tmp = new ESD_SalesInvoiceHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SalesInvoiceHead> loadListNotNull() throws Throwable {
        List<ESD_SalesInvoiceHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SalesInvoiceHead.class);
        }
        return result;
    }
    
    /**
     * The field key is mapped through ESD_SalesInvoiceHead.key2ColumnNames. An unknown key such as
     * "Foo" gets null from that HashMap, and null is what reaches OrderByExpression.
     */
    public ESD_SalesInvoiceHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ESD_SalesInvoiceHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc only narrow the return type to this loader so that chained calls can continue.
     */
    @Override
    public ESD_SalesInvoiceHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ESD_SalesInvoiceHead_Loader asc() {
        super.asc();
        return this;
    }
}
