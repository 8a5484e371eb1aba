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
 * ESD_SalesInvoiceDtl(ESD_SalesInvoiceDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SalesInvoiceDtl_Loader extends AbstractTableLoader<ESD_SalesInvoiceDtl_Loader> {

    /**
     * The constructor is protected, so instances are created from within this package. The super
     * call passes the table key ESD_SalesInvoiceDtl.ESD_SalesInvoiceDtl, which every load method
     * below also names.
     */
    protected ESD_SalesInvoiceDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SalesInvoiceDtl.ESD_SalesInvoiceDtl);
    }
    
    /**
     * Each column method gives its value to addMetaColumnValue under that column's key and returns
     * this, so conditions can be chained, e.g. loader.SOID(id).PostingStatus(s).loadList().
     */
    public ESD_SalesInvoiceDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceDtl.OID, value);
        return this;
    }
    
    public ESD_SalesInvoiceDtl_Loader PostingStatus(String value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceDtl.PostingStatus, value);
        return this;
    }
    
    /**
     * The two-argument form passes the operator string through addMetaColumnValueObjectOperator as
     * given, instead of the plain value form above.
     */
    public ESD_SalesInvoiceDtl_Loader PostingStatus(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_SalesInvoiceDtl.PostingStatus, operator, value);
        return this;
    }
    
    public ESD_SalesInvoiceDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceDtl.SOID, value);
        return this;
    }
    
    public ESD_SalesInvoiceDtl_Loader SrcOutboundDeliveryBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceDtl.SrcOutboundDeliveryBillDtlID, value);
        return this;
    }
    
    public ESD_SalesInvoiceDtl_Loader SrcOutboundDeliveryBillID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceDtl.SrcOutboundDeliveryBillID, value);
        return this;
    }
    
    public ESD_SalesInvoiceDtl_Loader SrcSaleOrderBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceDtl.SrcSaleOrderBillDtlID, value);
        return this;
    }
    
    public ESD_SalesInvoiceDtl_Loader SrcSaleOrderBillID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SalesInvoiceDtl.SrcSaleOrderBillID, value);
        return this;
    }
    
    /**
     * Primary-key lookup. It throws if whereExpression is already set, so it has to be the first
     * call on a fresh loader. It then adds OID and goes through loadNotNull, so a missing row
     * raises an error instead of returning null.
     */
    public ESD_SalesInvoiceDtl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public ESD_SalesInvoiceDtl load() throws Throwable {
        // Only row 0 of the result is wrapped, and its OID_SYS_KEY value becomes the entity id.
        // Later rows are not used, and a null table gives null.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SalesInvoiceDtl.ESD_SalesInvoiceDtl);
        if (rst == null) {
            return null;
        }
        return new ESD_SalesInvoiceDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_SalesInvoiceDtl loadNotNull() throws Throwable {
        // Same as load(), but a null result is passed to throwTableEntityNotNullError instead of
        // being returned.
        ESD_SalesInvoiceDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SalesInvoiceDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_SalesInvoiceDtl> loadList() throws Throwable {
        // The orderBys collected by orderBy, asc and desc are passed along with this loader's
        // conditions.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SalesInvoiceDtl.ESD_SalesInvoiceDtl);
        // A null table and an empty table both count as length 0 and return null, never an empty
        // list. Callers must null-check the result or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SalesInvoiceDtl> resultList = new ArrayList<ESD_SalesInvoiceDtl>(length);
        // The OID column index is looked up once, outside the loop. Each row then becomes an
        // entity that shares the same DataTable rst, told apart by its rowIndex. For example, a
        // 3-row result gives entities on rows 0, 1 and 2.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SalesInvoiceDtl tmp = new ESD_SalesInvoiceDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_SalesInvoiceDtl> loadListNotNull() throws Throwable {
        List<ESD_SalesInvoiceDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SalesInvoiceDtl.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps element 0, or returns null when nothing matches. Because
     * loadList returns null rather than an empty list, get(0) is only reached on a non-empty list.
     */
    public ESD_SalesInvoiceDtl loadFirst() throws Throwable {
        List<ESD_SalesInvoiceDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * The field key is turned into a column name through ESD_SalesInvoiceDtl.key2ColumnNames
     * before the OrderByExpression is built.
     */
    public ESD_SalesInvoiceDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ESD_SalesInvoiceDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc are overridden only to return this loader's own type, so chained calls keep
     * access to the column methods.
     */
    @Override
    public ESD_SalesInvoiceDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ESD_SalesInvoiceDtl_Loader asc() {
        super.asc();
        return this;
    }
}
