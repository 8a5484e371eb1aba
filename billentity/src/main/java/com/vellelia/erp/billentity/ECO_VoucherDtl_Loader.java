/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractTableLoader;
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * ECO_VoucherDtl(ECO_VoucherDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class ECO_VoucherDtl_Loader extends AbstractTableLoader<ECO_VoucherDtl_Loader> {

    /**
     * Binds the loader to the request context and to the ECO_VoucherDtl table key, so every
     * condition added afterwards and every load call works against that one table.
     */
    protected ECO_VoucherDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, ECO_VoucherDtl.ECO_VoucherDtl);
    }
    
    /**
     * Hands the value to addMetaColumnValue under the ActivityID column key and returns this same
     * loader, so several conditions can be chained in one expression before load, loadList or
     * loadFirst is called. The other single-argument column methods below follow the same pattern
     * for their own column.
     */
    public ECO_VoucherDtl_Loader ActivityID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.ActivityID, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader BusinessTransactionID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.BusinessTransactionID, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader CompanyCodeID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.CompanyCodeID, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader CostCenterID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.CostCenterID, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader DCIndicator(String value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.DCIndicator, value);
        return this;
    }
    
    
    
    
    
    /**
     * The parameter is a primitive int, so unlike the Long and String filters this condition can
     * never be given a null value.
     */
    public ECO_VoucherDtl_Loader ItemFiscalPeriod(int value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.ItemFiscalPeriod, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader ItemFiscalYear(int value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.ItemFiscalYear, value);
        return this;
    }
    
    /**
     * This overload passes a caller-supplied operator string along with the value to
     * addMetaColumnValueObjectOperator; which operator strings are accepted is decided there, not
     * here.
     */
    public ECO_VoucherDtl_Loader ItemFiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_VoucherDtl.ItemFiscalYear, operator, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader ItemObjectBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.ItemObjectBillDtlID, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader ItemObjectBillID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.ItemObjectBillID, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader ItembusinessType(String value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.ItembusinessType, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader NetworkID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.NetworkID, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader ObjectNumber(String value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.ObjectNumber, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader OrderID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.OrderID, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader OrderItemID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.OrderItemID, value);
        return this;
    }
    
    /**
     * Same operator form as the fiscal-year overload, but for a Long key, so a null value can
     * reach addMetaColumnValueObjectOperator.
     */
    public ECO_VoucherDtl_Loader OrderItemID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(ECO_VoucherDtl.OrderItemID, operator, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader OriginalFormKey(String value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.OriginalFormKey, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader PlantID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.PlantID, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader RecordType(int value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.RecordType, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader SrcOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.SrcOID, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader SrcSOID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.SrcSOID, value);
        return this;
    }
    
    public ECO_VoucherDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(ECO_VoucherDtl.WBSElementID, value);
        return this;
    }
    
    @Override
    public ECO_VoucherDtl load() throws Throwable {
        // The loader itself is passed in as the source of the collected conditions; orderBys is
        // not passed, unlike loadList, so any ordering set on the loader has no effect here.
        DataTable rst = EntityContext.findTableEntityData(context, this, ECO_VoucherDtl.ECO_VoucherDtl);
        // A null table means nothing matched, and the caller gets null rather than an exception.
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, with its OID read through the system OID key; any further
        // matching rows in rst are ignored.
        return new ECO_VoucherDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public ECO_VoucherDtl loadNotNull() throws Throwable {
        // Reuses load and converts its null result into the not-null error, so both methods apply
        // the same conditions.
        ECO_VoucherDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(ECO_VoucherDtl.class);
        }
        return result;
    }
    
    @Override
    public List<ECO_VoucherDtl> loadList() throws Throwable {
        // Unlike load, this passes orderBys, so the row order of the returned list follows the
        // ordering set on the loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ECO_VoucherDtl.ECO_VoucherDtl);
        // A null table and a table with zero rows both give length 0 and so both return null,
        // never an empty list; callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<ECO_VoucherDtl> resultList = new ArrayList<ECO_VoucherDtl>(length);
        // The OID column index is looked up once, outside the loop, and then reused for every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // All entities share the same DataTable and differ only by rowIndex; with three rows
            // this builds entities on rows 0, 1 and 2 of one table.
            ECO_VoucherDtl tmp = new ECO_VoucherDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<ECO_VoucherDtl> loadListNotNull() throws Throwable {
        List<ECO_VoucherDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(ECO_VoucherDtl.class);
        }
        return result;
    }
    
    /**
     * Goes through loadList, so it fetches every matching row and returns the first one in
     * orderBys order, or null when nothing matched.
     */
    public ECO_VoucherDtl loadFirst() throws Throwable {
        List<ECO_VoucherDtl> result = loadList();
        if (result == null) {
            return null;
        }
        return result.get(0);
    }
    
}
