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
 * ESD_SaleOrderDtl(ESD_SaleOrderDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_SaleOrderDtl_Loader extends AbstractTableLoader<ESD_SaleOrderDtl_Loader> {

    /**
     * Protected, so only this package or subclasses create loaders; every query it builds targets
     * the ESD_SaleOrderDtl table key.
     */
    protected ESD_SaleOrderDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_SaleOrderDtl.ESD_SaleOrderDtl);
    }
    
    /**
     * Each filter method records one column condition through the superclass and returns this, so
     * calls chain, e.g. loader.SOID(5L).Sequence(2).loadList(); conditions accumulate on the same
     * loader.
     */
    public ESD_SaleOrderDtl_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.DocumentNumber, value);
        return this;
    }
    
    /**
     * Same column as the one-argument form, but with an explicit operator string handed through to
     * the superclass unchanged.
     */
    public ESD_SaleOrderDtl_Loader DocumentNumber(String operator, String value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_SaleOrderDtl.DocumentNumber, operator, value);
        return this;
    }
    
    public ESD_SaleOrderDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.OID, value);
        return this;
    }
    
    public ESD_SaleOrderDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.SOID, value);
        return this;
    }
    
    /**
     * Sequence is filtered as an int, the other shown filters take Long ids or a String.
     */
    public ESD_SaleOrderDtl_Loader Sequence(int value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.Sequence, value);
        return this;
    }
    
    public ESD_SaleOrderDtl_Loader SrcSaleBillingSOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.SrcSaleBillingSOID, value);
        return this;
    }
    
    public ESD_SaleOrderDtl_Loader SrcSaleContractBillID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.SrcSaleContractBillID, value);
        return this;
    }
    
    public ESD_SaleOrderDtl_Loader SrcSaleContractSOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.SrcSaleContractSOID, value);
        return this;
    }
    
    public ESD_SaleOrderDtl_Loader SrcSaleOrderSOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.SrcSaleOrderSOID, value);
        return this;
    }
    
    public ESD_SaleOrderDtl_Loader SrcSalesInvoiceBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.SrcSalesInvoiceBillDtlID, value);
        return this;
    }
    
    public ESD_SaleOrderDtl_Loader SrcSalesInvoiceBillID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.SrcSalesInvoiceBillID, value);
        return this;
    }
    
    public ESD_SaleOrderDtl_Loader SrcSalesOrderBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.SrcSalesOrderBillDtlID, value);
        return this;
    }
    
    public ESD_SaleOrderDtl_Loader SrcSalesOrderBillID(Long value) throws Throwable {
        addMetaColumnValue(ESD_SaleOrderDtl.SrcSalesOrderBillID, value);
        return this;
    }
    
    /**
     * Primary-key load refuses to run once any condition has been recorded (whereExpression is
     * non-null), so a key lookup is never silently narrowed by earlier filters. It then adds the
     * OID condition and goes through loadNotNull, so a missing row ends in the not-found error
     * rather than a null return.
     */
    public ESD_SaleOrderDtl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    /**
     * Runs the single-row query for the recorded conditions and returns null when nothing is
     * found. The entity wraps row 0 of the returned table and reads that row's system OID as its
     * id.
     */
    @Override
    public ESD_SaleOrderDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_SaleOrderDtl.ESD_SaleOrderDtl);
        if (rst == null) {
            return null;
        }
        return new ESD_SaleOrderDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Converts a null from load into the superclass's not-found error for ESD_SaleOrderDtl.
     */
    @Override
    public ESD_SaleOrderDtl loadNotNull() throws Throwable {
        ESD_SaleOrderDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_SaleOrderDtl.class);
        }
        return result;
    }
    
    /**
     * Queries with the recorded conditions and orderBys. No rows gives null, not an empty list, so
     * callers must check or use loadListNotNull. The OID column index is looked up once before the
     * loop; every entity shares the same DataTable rst and differs only by its row index and the
     * OID read from that row.
     */
    @Override
    public List<ESD_SaleOrderDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_SaleOrderDtl.ESD_SaleOrderDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ESD_SaleOrderDtl> resultList = new ArrayList<ESD_SaleOrderDtl>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            ESD_SaleOrderDtl tmp = new ESD_SaleOrderDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Converts a null from loadList into the list not-found error, so a returned list is never
     * null.
     */
    @Override
    public List<ESD_SaleOrderDtl> loadListNotNull() throws Throwable {
        List<ESD_SaleOrderDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_SaleOrderDtl.class);
        }
        return result;
    }
    
    /**
     * First entity in the ordering set by orderBy/asc/desc, or null when no row matches.
     */
    public ESD_SaleOrderDtl loadFirst() throws Throwable {
        List<ESD_SaleOrderDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * loadListNotNull never returns null, and loadList only returns a non-null list when at least
     * one row exists, so get(0) always has an element here.
     */
    public ESD_SaleOrderDtl loadFirstNotNull() throws Throwable {
        List<ESD_SaleOrderDtl> result = loadListNotNull();
        return result.get(0);
    }
    
    /**
     * Translates the field key through ESD_SaleOrderDtl.key2ColumnNames before building the
     * OrderByExpression; an unknown key yields a null column name.
     */
    public ESD_SaleOrderDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(ESD_SaleOrderDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * desc and asc override only to narrow the return type to this loader, so a chain can continue
     * with this class's own filter and load methods.
     */
    @Override
    public ESD_SaleOrderDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public ESD_SaleOrderDtl_Loader asc() {
        super.asc();
        return this;
    }
}
