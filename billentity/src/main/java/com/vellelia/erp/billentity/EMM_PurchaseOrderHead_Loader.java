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
 * EMM_PurchaseOrderHead(EMM_PurchaseOrderHead)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseOrderHead_Loader extends AbstractTableLoader<EMM_PurchaseOrderHead_Loader> {

    /**
     * Bound to the head table's key; only DocumentNumber, OID and SOID can be used as conditions
     * on this loader.
     */
    protected EMM_PurchaseOrderHead_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PurchaseOrderHead.EMM_PurchaseOrderHead);
    }
    
    /**
     * Adds a document-number condition and returns this loader, so conditions can be chained
     * before load, loadList or loadFirst.
     */
    public EMM_PurchaseOrderHead_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderHead.DocumentNumber, value);
        return this;
    }
    
    public EMM_PurchaseOrderHead_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderHead.OID, value);
        return this;
    }
    
    public EMM_PurchaseOrderHead_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderHead.SOID, value);
        return this;
    }
    
    /**
     * Returns null when the query finds no data. Otherwise it builds the entity from row 0 only,
     * reading its OID from the system OID column.
     */
    @Override
    public EMM_PurchaseOrderHead load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PurchaseOrderHead.EMM_PurchaseOrderHead);
        if (rst == null) {
            return null;
        }
        return new EMM_PurchaseOrderHead(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Wraps load and sends a null result to the base class's not-null error helper.
     */
    @Override
    public EMM_PurchaseOrderHead loadNotNull() throws Throwable {
        EMM_PurchaseOrderHead result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PurchaseOrderHead.class);
        }
        return result;
    }
    
    /**
     * Returns null rather than an empty list when there is no data. The OID column index is found
     * once, and each entity shares rst with its own row index.
     */
    @Override
    public List<EMM_PurchaseOrderHead> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PurchaseOrderHead.EMM_PurchaseOrderHead);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PurchaseOrderHead> resultList = new ArrayList<EMM_PurchaseOrderHead>(length);
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PurchaseOrderHead tmp = new EMM_PurchaseOrderHead(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PurchaseOrderHead> loadListNotNull() throws Throwable {
        List<EMM_PurchaseOrderHead> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PurchaseOrderHead.class);
        }
        return result;
    }
    
    /**
     * loadList returns null when there are no rows, so reaching get(0) means at least one row
     * exists.
     */
    public EMM_PurchaseOrderHead loadFirst() throws Throwable {
        List<EMM_PurchaseOrderHead> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Resolves the field key through EMM_PurchaseOrderHead.key2ColumnNames, where each key maps to
     * itself, e.g. "DocumentDate" orders by the DocumentDate column.
     */
    public EMM_PurchaseOrderHead_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_PurchaseOrderHead.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * These overrides exist only to return the loader's own type for chaining; asc below is the
     * same.
     */
    @Override
    public EMM_PurchaseOrderHead_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EMM_PurchaseOrderHead_Loader asc() {
        super.asc();
        return this;
    }
}
