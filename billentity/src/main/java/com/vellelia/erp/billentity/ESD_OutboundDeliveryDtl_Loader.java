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
 * ESD_OutboundDeliveryDtl(ESD_OutboundDeliveryDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ESD_OutboundDeliveryDtl_Loader extends AbstractTableLoader<ESD_OutboundDeliveryDtl_Loader> {

    /**
     * Binds the loader to the ESD_OutboundDeliveryDtl table key, so every condition and order
     * added later applies to that table; it is protected, so instances come from a factory rather
     * than direct construction.
     */
    protected ESD_OutboundDeliveryDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ESD_OutboundDeliveryDtl.ESD_OutboundDeliveryDtl);
    }
    
    /**
     * Adds an equality condition on DeliveryDocumentTypeID and returns the same loader, so calls
     * chain, as in loader.SOID(a).MaterialID(b).loadList(), with all conditions joined into one
     * query.
     */
    public ESD_OutboundDeliveryDtl_Loader DeliveryDocumentTypeID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.DeliveryDocumentTypeID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.MaterialID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.OID, value);
        return this;
    }
    
    /**
     * Adds a condition on OID with a caller-chosen operator string in place of plain equality; the
     * operator text goes unchanged to addMetaColumnValueObjectOperator.
     */
    public ESD_OutboundDeliveryDtl_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_OutboundDeliveryDtl.OID, operator, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader ParentMaterialBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.ParentMaterialBillDtlID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader ParentOutboundDeliveryDtlOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.ParentOutboundDeliveryDtlOID, value);
        return this;
    }
    
    /**
     * Operator form for the parent delivery detail OID, built the same way as the OID variant
     * above.
     */
    public ESD_OutboundDeliveryDtl_Loader ParentOutboundDeliveryDtlOID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ESD_OutboundDeliveryDtl.ParentOutboundDeliveryDtlOID, operator, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.SOID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader SrcOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.SrcOID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader SrcPOBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.SrcPOBillDtlID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader SrcSOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.SrcSOID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader SrcSaleOrderBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.SrcSaleOrderBillDtlID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader SrcSaleOrderBillID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.SrcSaleOrderBillID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader SrcSaleOrderDtlOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.SrcSaleOrderDtlOID, value);
        return this;
    }
    
    public ESD_OutboundDeliveryDtl_Loader SrcSaleOrderSOID(Long value) throws Throwable {
        addMetaColumnValue(ESD_OutboundDeliveryDtl.SrcSaleOrderSOID, value);
        return this;
    }
    
    @Override
    public ESD_OutboundDeliveryDtl load() throws Throwable {
        // Runs the query built from this loader's conditions and expects at most one matching row,
        // or none.
        DataTable rst = EntityContext.findTableEntityData(context, this, ESD_OutboundDeliveryDtl.ESD_OutboundDeliveryDtl);
        // No matching row yields null here; use loadNotNull when the caller needs an error
        // instead.
        if (rst == null) {
            return null;
        }
        // The entity wraps row 0 of the returned table, and its OID is read from the system OID
        // column of that row.
        return new ESD_OutboundDeliveryDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ESD_OutboundDeliveryDtl loadNotNull() throws Throwable {
        // Delegates to load and turns a null result into the table-entity not-null error for
        // ESD_OutboundDeliveryDtl.
        ESD_OutboundDeliveryDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ESD_OutboundDeliveryDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ESD_OutboundDeliveryDtl> loadList() throws Throwable {
        // Unlike load, this query also passes the collected orderBys, so the list order follows
        // earlier orderBy, asc and desc calls.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ESD_OutboundDeliveryDtl.ESD_OutboundDeliveryDtl);
        int length = rst == null ? 0 : rst.size();
        // Both a null table and a zero-row table give null, not an empty list, so callers must
        // check for null or use loadListNotNull.
        if (length == 0) {
            return null;
        }
        List<ESD_OutboundDeliveryDtl> resultList = new ArrayList<ESD_OutboundDeliveryDtl>(length);
        // The OID column index is looked up once outside the loop rather than by key on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and differs only by its row index; for three
            // rows the entities point at rows 0, 1 and 2.
            ESD_OutboundDeliveryDtl tmp = new ESD_OutboundDeliveryDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ESD_OutboundDeliveryDtl> loadListNotNull() throws Throwable {
        List<ESD_OutboundDeliveryDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ESD_OutboundDeliveryDtl.class);
        }
        return result;
    }
    
    public ESD_OutboundDeliveryDtl loadFirst() throws Throwable {
        // Runs the full list query and keeps the first element, so ordering set beforehand decides
        // which row is returned.
        List<ESD_OutboundDeliveryDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    public ESD_OutboundDeliveryDtl_Loader orderBy(String fieldKey) {
        // Translates the field key to a column name through
        // ESD_OutboundDeliveryDtl.key2ColumnNames before building the order expression.
        super.orderBy(new OrderByExpression(ESD_OutboundDeliveryDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public ESD_OutboundDeliveryDtl_Loader desc() {
        // Overridden only to return this loader's own type, so the chain can go on with its filter
        // methods.
        super.desc();
        return this;
    }
    
    @Override
    public ESD_OutboundDeliveryDtl_Loader asc() {
        super.asc();
        return this;
    }
}
