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
 * EPS_CommitmentsDtl(EPS_CommitmentsDtl)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EPS_CommitmentsDtl_Loader extends AbstractTableLoader<EPS_CommitmentsDtl_Loader> {

    /**
     * Protected, so only this package or a subclass can create the loader. It binds every
     * condition and query below to the EPS_CommitmentsDtl table key.
     */
    protected EPS_CommitmentsDtl_Loader(RichDocumentContext context) throws Throwable {
        super(context, EPS_CommitmentsDtl.EPS_CommitmentsDtl);
    }
    
    /**
     * Each condition method records one column value on the base loader and returns this, so calls
     * chain. For example, ActivityID(a).WBSElementID(w).loadList() adds both values before the
     * query runs.
     */
    public EPS_CommitmentsDtl_Loader ActivityID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentsDtl.ActivityID, value);
        return this;
    }
    
    public EPS_CommitmentsDtl_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentsDtl.FiscalYear, value);
        return this;
    }
    
    /**
     * Unlike the single-argument overload, this passes a caller-chosen operator string along with
     * the FiscalYear value to the base loader.
     */
    public EPS_CommitmentsDtl_Loader FiscalYear(String operator, int value) throws Throwable {
        addMetaColumnValueObjectOperator(EPS_CommitmentsDtl.FiscalYear, operator, value);
        return this;
    }
    
    public EPS_CommitmentsDtl_Loader ReferenceAccountAssignItem(Long value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentsDtl.ReferenceAccountAssignItem, value);
        return this;
    }
    
    public EPS_CommitmentsDtl_Loader ReferenceDocumentItem(Long value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentsDtl.ReferenceDocumentItem, value);
        return this;
    }
    
    public EPS_CommitmentsDtl_Loader ReferencePurchaseOrder(Long value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentsDtl.ReferencePurchaseOrder, value);
        return this;
    }
    
    public EPS_CommitmentsDtl_Loader ReferencePurchaseRequisition(Long value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentsDtl.ReferencePurchaseRequisition, value);
        return this;
    }
    
    public EPS_CommitmentsDtl_Loader WBSElementID(Long value) throws Throwable {
        addMetaColumnValue(EPS_CommitmentsDtl.WBSElementID, value);
        return this;
    }
    
    @Override
    public EPS_CommitmentsDtl load() throws Throwable {
        // Runs the query with the conditions collected so far. A null result means no row matched.
        DataTable rst = EntityContext.findTableEntityData(context, this, EPS_CommitmentsDtl.EPS_CommitmentsDtl);
        if (rst == null) {
            return null;
        }
        // Only row 0 is wrapped, so if several rows match, the others are ignored. Here the OID is
        // read by column key.
        return new EPS_CommitmentsDtl(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EPS_CommitmentsDtl loadNotNull() throws Throwable {
        EPS_CommitmentsDtl result = load();
        // load signals no match with null. This branch turns that into the base class's not-found
        // error for EPS_CommitmentsDtl.
        if (result == null) {
            throwTableEntityNotNullError(EPS_CommitmentsDtl.class);
        }
        return result;
    }
    
    @Override
    public List<EPS_CommitmentsDtl> loadList() throws Throwable {
        // orderBys is passed only to the list query, so the sort order affects loadList but not
        // load.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EPS_CommitmentsDtl.EPS_CommitmentsDtl);
        // A null table and a zero-row table both give length 0, and the method returns null rather
        // than an empty list. Callers must check for null or use loadListNotNull.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EPS_CommitmentsDtl> resultList = new ArrayList<EPS_CommitmentsDtl>(length);
        // The OID column index is resolved once and then reused for each row, instead of a key
        // lookup on every row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            // Every entity shares the same DataTable rst and differs only by rowIndex. For
            // example, three rows give entities at rows 0, 1 and 2, each with its own OID.
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            EPS_CommitmentsDtl tmp = new EPS_CommitmentsDtl(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EPS_CommitmentsDtl> loadListNotNull() throws Throwable {
        List<EPS_CommitmentsDtl> result = loadList();
        // Applies the same null-to-error conversion as loadNotNull, but uses the list not-found
        // error.
        if (result == null) {
            throwTableEntityListNotNullError(EPS_CommitmentsDtl.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Deletes by whereExpression, which the condition methods above build up, so call them
        // before delete.
        EntityContext.deleteTableEntities(context, EPS_CommitmentsDtl.class, whereExpression, this);
    }
    
}
