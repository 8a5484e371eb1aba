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
 * ESD_OutboundDeliveryHead(ESD_OutboundDeliveryHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_OutboundDeliveryHead_Loader extends AbstractTableLoader<ESD_OutboundDeliveryHead_Loader> {

    /**
     * Protected, so only this package and subclasses can create it. The table key passed to the
     * base constructor selects the table that load and loadList search.
     */
    protected ESD_OutboundDeliveryHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_OutboundDeliveryHead.ESD_OutboundDeliveryHead);
    }
    
    /**
     * Each condition method passes its column key and argument to the inherited helper and returns
     * this, so filters chain, for example loader.BillingStatus(s).OverAllStatus(1).load().
     * Conditions take part in a query only if they are added before load or loadList runs.
     */
    public ESD_OutboundDeliveryHead_Loader BillingStatus(String value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryHead.BillingStatus, value);
        return this;
    }
    
    /**
     * Array overload: the whole String array goes to the same helper under BillingStatus. How
     * several values are combined is up to addMetaColumnValue.
     */
    public ESD_OutboundDeliveryHead_Loader BillingStatus(String[] value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryHead.BillingStatus, value);
        return this;
    }
    
    /**
     * Operator overload: the operator string and the value go together to
     * addMetaColumnValueObjectOperator. This method passes the string on without checking it.
     */
    public ESD_OutboundDeliveryHead_Loader BillingStatus(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_OutboundDeliveryHead.BillingStatus, operator, value);
        return this;
    }
    
    public ESD_OutboundDeliveryHead_Loader CreditAccountID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryHead.CreditAccountID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryHead_Loader CreditControlAreaID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryHead.CreditControlAreaID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryHead.DocumentNumber, value);
        return this;
    }
    
    public ESD_OutboundDeliveryHead_Loader IVBillingStatus(String value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryHead.IVBillingStatus, value);
        return this;
    }
    
    public ESD_OutboundDeliveryHead_Loader IVBillingStatus(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_OutboundDeliveryHead.IVBillingStatus, operator, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so a null cannot be passed for IsAuto2MSEG; the same holds for
     * OverAllStatus below.
     */
    public ESD_OutboundDeliveryHead_Loader IsAuto2MSEG(int value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryHead.IsAuto2MSEG, value);
        return this;
    }
    
    public ESD_OutboundDeliveryHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryHead.OID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryHead_Loader OverAllStatus(int value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryHead.OverAllStatus, value);
        return this;
    }
    
    public ESD_OutboundDeliveryHead_Loader OverAllStatus(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_OutboundDeliveryHead.OverAllStatus, operator, value);
        return this;
    }
    
    public ESD_OutboundDeliveryHead_Loader PayerID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryHead.PayerID, value);
        return this;
    }
    
    @Override
    public ESD_OutboundDeliveryHead load() throws Throwable {
        // findTableEntityData receives this loader, so every condition added so far drives the
        // lookup. orderBys is not passed here, so sorting set through orderBy, asc or desc affects
        // only loadList.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_OutboundDeliveryHead.ESD_OutboundDeliveryHead);
        // When nothing matches, the result is null rather than an exception; loadNotNull turns
        // that case into an error call.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped. Its OID is read by the system key column, and the entity keeps
        // the whole DataTable with rowIndex 0.
        return new ESD_OutboundDeliveryHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_OutboundDeliveryHead loadNotNull() throws Throwable {
        // Delegates to load and passes the null case, with this entity class, to
        // throwTableEntityNotNullError. A non-null result is returned as is.
        ESD_OutboundDeliveryHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_OutboundDeliveryHead.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_OutboundDeliveryHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_OutboundDeliveryHead.ESD_OutboundDeliveryHead);
        // A null table and a table with zero rows are treated alike, so callers get null, never an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_OutboundDeliveryHead> resultList = new ArrayList<ESD_OutboundDeliveryHead>(length);
        // The OID column index is resolved once from the metadata and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share one DataTable and differ only by rowIndex. For three rows the
            // list holds entities at rows 0, 1 and 2, in the table's order.
            ESD_OutboundDeliveryHead tmp = new ESD_OutboundDeliveryHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_OutboundDeliveryHead> loadListNotNull() throws Throwable {
        // Same pattern as loadNotNull, applied to the null that loadList returns when there are no
        // rows.
        List<ESD_OutboundDeliveryHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_OutboundDeliveryHead.class);
        }
        return result;
    }
    
    public ESD_OutboundDeliveryHead_Loader orderBy(String fieldKey) {
        // Translates a field key to its column name through the entity's key2ColumnNames before
        // building the sort expression. A key missing from that map gives a null column name here.
        super.orderBy(new OrderByExpression(ESD_OutboundDeliveryHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ESD_OutboundDeliveryHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ESD_OutboundDeliveryHead_Loader asc() {
        super.asc();
        return this;
    }
}
