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
 * EFI_AutoPaymentLogHead(EFI_AutoPaymentLogHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_AutoPaymentLogHead_Loader extends AbstractTableLoader<EFI_AutoPaymentLogHead_Loader> {

    /**
     * Binds the loader to the context and the EFI_AutoPaymentLogHead table key used by every query
     * in this class.
     */
    protected EFI_AutoPaymentLogHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_AutoPaymentLogHead.EFI_AutoPaymentLogHead);
    }
    
    /**
     * BusWorkKey is the only filter criterion here; it is recorded through addMetaColumnValue and
     * returns this for chaining.
     */
    public EFI_AutoPaymentLogHead_Loader BusWorkKey(String value) throws Throwable {
        addMetaColumnValue(EFI_AutoPaymentLogHead.BusWorkKey, value);
        return this;
    }
    
    /**
     * Single-row lookup; only row 0 of the returned data is wrapped.
     */
    @Override
    public EFI_AutoPaymentLogHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_AutoPaymentLogHead.EFI_AutoPaymentLogHead);
        // No match comes back as null; loadNotNull and loadFirst are the alternatives.
        if (rst == null) {
            return null;
        }
        // Reads the OID at row 0 by the SystemField.OID_SYS_KEY key and builds the entity on
        // rowIndex 0.
        return new EFI_AutoPaymentLogHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Delegates to load and hands a null result to throwTableEntityNotNullError with the entity
     * class.
     */
    @Override
    public EFI_AutoPaymentLogHead loadNotNull() throws Throwable {
        EFI_AutoPaymentLogHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_AutoPaymentLogHead.class);
        }
        return result;
    }
    
    /**
     * Passes the accumulated orderBys, so the order set through orderBy, asc and desc decides the
     * list order.
     */
    @Override
    public List<EFI_AutoPaymentLogHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_AutoPaymentLogHead.EFI_AutoPaymentLogHead);
        // Null and empty results are both treated as zero rows and yield null, not an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_AutoPaymentLogHead> resultList = new ArrayList<EFI_AutoPaymentLogHead>(length);
        // The OID column index is resolved once, then reused for every row in the loop.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EFI_AutoPaymentLogHead tmp = new EFI_AutoPaymentLogHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Same as loadList, but the no-rows null goes to throwTableEntityListNotNullError.
     */
    @Override
    public List<EFI_AutoPaymentLogHead> loadListNotNull() throws Throwable {
        List<EFI_AutoPaymentLogHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_AutoPaymentLogHead.class);
        }
        return result;
    }
    
    /**
     * Runs the full list query and keeps only element 0, so which row comes back depends on any
     * ordering set before the call, e.g. orderBy("StartDateTime").desc().loadFirst().
     */
    public EFI_AutoPaymentLogHead loadFirst() throws Throwable {
        List<EFI_AutoPaymentLogHead> result = loadList();
        if (result == null) {
            return null;
        }
        // loadList gives null rather than an empty list, so reaching this line means at least one
        // element exists.
        return result.get(0);
    }
    
    /**
     * Translates a field key to a column name through key2ColumnNames before building the
     * OrderByExpression; only BusWorkKey, OID and StartDateTime resolve, and any other key passes
     * null into the expression.
     */
    public EFI_AutoPaymentLogHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EFI_AutoPaymentLogHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to narrow the return type, so desc keeps the chain typed as this loader.
     */
    @Override
    public EFI_AutoPaymentLogHead_Loader desc() {
        super.desc();
        return this;
    }
    
    /**
     * Same narrowing as desc, for ascending order.
     */
    @Override
    public EFI_AutoPaymentLogHead_Loader asc() {
        super.asc();
        return this;
    }
}
