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
 * EMM_PurchaseInfoRecordCondDtl(EMM_PurchaseInfoRecordCondDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EMM_PurchaseInfoRecordCondDtl_Loader extends AbstractTableLoader<EMM_PurchaseInfoRecordCondDtl_Loader> {

    /**
     * Protected, so callers obtain a loader through EMM_PurchaseInfoRecordCondDtl.loader(context).
     * Passing the table key to the base fixes which table every query here reads.
     */
    protected EMM_PurchaseInfoRecordCondDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EMM_PurchaseInfoRecordCondDtl.EMM_PurchaseInfoRecordCondDtl);
    }
    
    /**
     * Each column method adds a condition on its column with the given value and returns this for
     * chaining, e.g. loader(ctx).POID(recordId).Deletion(0).loadList().
     */
    public EMM_PurchaseInfoRecordCondDtl_Loader ConditionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordCondDtl.ConditionTypeID, value);
        return this;
    }
    
    /**
     * Deletion and ItemInfoType take int values. Deletion has no accessor on the entity but can
     * still be used as a query condition here.
     */
    public EMM_PurchaseInfoRecordCondDtl_Loader Deletion(int value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordCondDtl.Deletion, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordCondDtl_Loader ItemInfoType(int value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordCondDtl.ItemInfoType, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordCondDtl_Loader ItemPlantID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordCondDtl.ItemPlantID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordCondDtl_Loader ItemPurchasingOrgID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordCondDtl.ItemPurchasingOrgID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordCondDtl_Loader ItemValidDateEnd(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordCondDtl.ItemValidDateEnd, value);
        return this;
    }
    
    /**
     * This overload passes an operator string together with the value to
     * addMetaColumnValueObjectOperator. That allows a comparison on ItemValidDateEnd rather than
     * only a plain value condition.
     */
    public EMM_PurchaseInfoRecordCondDtl_Loader ItemValidDateEnd(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordCondDtl.ItemValidDateEnd, operator, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordCondDtl_Loader ItemValidDateFrom(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordCondDtl.ItemValidDateFrom, value);
        return this;
    }
    
    /**
     * Same operator form for ItemValidDateFrom. Combined with the ItemValidDateEnd overload, a
     * query can bound both ends of the validity period.
     */
    public EMM_PurchaseInfoRecordCondDtl_Loader ItemValidDateFrom(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EMM_PurchaseInfoRecordCondDtl.ItemValidDateFrom, operator, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordCondDtl_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordCondDtl.OID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordCondDtl_Loader POID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordCondDtl.POID, value);
        return this;
    }
    
    public EMM_PurchaseInfoRecordCondDtl_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EMM_PurchaseInfoRecordCondDtl.SOID, value);
        return this;
    }
    
    /**
     * Returns one entity for the chained conditions. findTableEntityData gives null when nothing
     * matches, and that null is passed straight back to the caller.
     */
    @Override
    public EMM_PurchaseInfoRecordCondDtl load() throws Throwable {
        DataTable rst = EntityContext.findTableEntityData(context, this, EMM_PurchaseInfoRecordCondDtl.EMM_PurchaseInfoRecordCondDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is used. Its OID is read by key, and the entity is built without a bill,
        // through the four-argument constructor.
        return new EMM_PurchaseInfoRecordCondDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    /**
     * Same as load, but a null result is turned into the error raised by
     * throwTableEntityNotNullError.
     */
    @Override
    public EMM_PurchaseInfoRecordCondDtl loadNotNull() throws Throwable {
        EMM_PurchaseInfoRecordCondDtl result = load();
        if (result == null) {
            throwTableEntityNotNullError(EMM_PurchaseInfoRecordCondDtl.class);
        }
        return result;
    }
    
    /**
     * Builds one entity per result row, in the order given by orderBys. A null or empty result
     * returns null, not an empty list.
     */
    @Override
    public List<EMM_PurchaseInfoRecordCondDtl> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EMM_PurchaseInfoRecordCondDtl.EMM_PurchaseInfoRecordCondDtl);
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EMM_PurchaseInfoRecordCondDtl> resultList = new ArrayList<EMM_PurchaseInfoRecordCondDtl>(length);
        // The OID column position is looked up once before the loop, so each row reads it by index
        // instead of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity in the list shares the same DataTable and differs only in its rowIndex.
            EMM_PurchaseInfoRecordCondDtl tmp = new EMM_PurchaseInfoRecordCondDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    /**
     * Wraps loadList and raises the list error when it returns null, which happens when no rows
     * matched.
     */
    @Override
    public List<EMM_PurchaseInfoRecordCondDtl> loadListNotNull() throws Throwable {
        List<EMM_PurchaseInfoRecordCondDtl> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EMM_PurchaseInfoRecordCondDtl.class);
        }
        return result;
    }
    
}
