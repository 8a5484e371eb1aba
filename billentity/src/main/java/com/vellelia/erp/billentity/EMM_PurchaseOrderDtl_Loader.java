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
 * EMM_PurchaseOrderDtl(EMM_PurchaseOrderDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseOrderDtl_Loader extends AbstractTableLoader<EMM_PurchaseOrderDtl_Loader> {

    protected EMM_PurchaseOrderDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl);
    }
    
    /**
     * Each column method like this one adds a condition on its column with the given value and
     * returns the same loader. This lets several conditions be chained before a load call, e.g.
     * loader.MaterialID(m).PlantID(p).loadList().
     */
    public EMM_PurchaseOrderDtl_Loader DocumentDate(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.DocumentDate, value);
        return this;
    }
    
    /**
     * Same column as above, but the caller's comparison operator is passed through as a string,
     * which the one-argument form does not allow.
     */
    public EMM_PurchaseOrderDtl_Loader DocumentDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseOrderDtl.DocumentDate, operator, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader DocumentNumber(String value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.DocumentNumber, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so no null condition can be given for this column; Sequence below
     * behaves the same way.
     */
    public EMM_PurchaseOrderDtl_Loader IsInfoUpdate(int value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.IsInfoUpdate, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader MaterialID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.MaterialID, value);
        return this;
    }
    
    /**
     * Primary-key condition; load(Long) calls this after its own check.
     */
    public EMM_PurchaseOrderDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.OID, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.PlantID, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader PurchaseInfoRecordID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.PurchaseInfoRecordID, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader ReservationSOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.ReservationSOID, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.SOID, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader Sequence(int value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.Sequence, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader SrcBillKey(String value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.SrcBillKey, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader SrcFormKey(String value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.SrcFormKey, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader SrcRequisitionBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.SrcRequisitionBillDtlID, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader SrcRequisitionBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.SrcRequisitionBillID, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader SrcSOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.SrcSOID, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader SrcSaleOrderBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.SrcSaleOrderBillDtlID, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader SrcSaleOrderBillID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.SrcSaleOrderBillID, value);
        return this;
    }
    
    public EMM_PurchaseOrderDtl_Loader VendorID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseOrderDtl.VendorID, value);
        return this;
    }
    
    /**
     * Primary-key lookup that refuses to run once any condition has been added, since a non-null
     * whereExpression makes it throw. The key is therefore the only condition. It then delegates
     * to loadNotNull, so a missing row goes to the not-null error helper instead of returning
     * null.
     */
    public EMM_PurchaseOrderDtl load(Long primaryValue) throws Throwable {
        if (whereExpression != null) {
            throw new Exception("按主键取数前不得设置其他条件.");
        }
        OID(primaryValue);
        return loadNotNull();
    }
    
    @Override
    public EMM_PurchaseOrderDtl load() throws Throwable {
        // Fetches data for this loader's conditions, and null means nothing was found. Otherwise
        // only row 0 becomes an entity, with its OID read from the system OID column, so any
        // further matching rows are ignored.
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl);
        if (rst == null) {
            return null;
        }
        return new EMM_PurchaseOrderDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is sent to the base class's not-null error helper instead of
     * being returned.
     */
    @Override
    public EMM_PurchaseOrderDtl loadNotNull() throws Throwable {
        EMM_PurchaseOrderDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PurchaseOrderDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EMM_PurchaseOrderDtl> loadList() throws Throwable {
        // Passes orderBys together with the conditions. Returns null, not an empty list, when
        // nothing is found or the table has no rows, so callers must check for null or use
        // loadListNotNull.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PurchaseOrderDtl.EMM_PurchaseOrderDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PurchaseOrderDtl> resultList = new ArrayList<EMM_PurchaseOrderDtl>(length);
        // The OID column index is looked up once in the metadata and reused for every row. All
        // entities share rst and each is given its own row index, e.g. a three-row result yields
        // entities at rows 0, 1 and 2, all backed by the same DataTable.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EMM_PurchaseOrderDtl tmp = new EMM_PurchaseOrderDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EMM_PurchaseOrderDtl> loadListNotNull() throws Throwable {
        // Turns loadList's null for an empty result into the base class's list not-null error.
        List<EMM_PurchaseOrderDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PurchaseOrderDtl.class);
        }
        return result;
    }
    
    /**
     * loadList returns null for zero rows, so reaching get(0) means at least one row exists. Any
     * orderBy set beforehand decides which row comes first.
     */
    public EMM_PurchaseOrderDtl loadFirst() throws Throwable {
        List<EMM_PurchaseOrderDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
    /**
     * Translates the field key through the detail entity's key-to-column map before building the
     * order expression, so callers pass field keys rather than column names.
     */
    public EMM_PurchaseOrderDtl_Loader orderBy(String fieldKey) {
        super.orderBy(new OrderByExpression(EMM_PurchaseOrderDtl.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    /**
     * Overridden only to return this loader's own type, so chained calls keep the typed column
     * methods; asc below works the same way.
     */
    @Override
    public EMM_PurchaseOrderDtl_Loader desc() {
        super.desc();
        return this;
    }
    
    @Override
    public EMM_PurchaseOrderDtl_Loader asc() {
        super.asc();
        return this;
    }
}
