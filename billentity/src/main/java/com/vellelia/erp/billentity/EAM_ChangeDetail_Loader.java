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
 * EAM_ChangeDetail(EAM_ChangeDetail)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EAM_ChangeDetail_Loader extends AbstractTableLoader<EAM_ChangeDetail_Loader> {

    protected EAM_ChangeDetail_Loader(RichDocumentContext context) throws Throwable {
        // Binds the base loader to the EAM_ChangeDetail table key. The constructor is protected,
        // so callers outside the package do not create it with new.
        super(context, EAM_ChangeDetail.EAM_ChangeDetail);
    }
    
    /**
     * Each single-value filter method adds an equality condition for its column through
     * addMetaColumnValue. It returns this so several conditions can be collected in one chain
     * before a load or delete.
     */
    public EAM_ChangeDetail_Loader AssetCardSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.AssetCardSOID, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader AssetValueDate(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.AssetValueDate, value);
        return this;
    }
    
    /**
     * Passes the operator string unchanged to addMetaColumnValueObjectOperator together with the
     * value. Which operators are accepted is decided there.
     */
    public EAM_ChangeDetail_Loader AssetValueDate(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EAM_ChangeDetail.AssetValueDate, operator, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader AssetsCardID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.AssetsCardID, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader BusinessDocumentDtlOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.BusinessDocumentDtlOID, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader BusinessDocumentFormKey(String value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.BusinessDocumentFormKey, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader BusinessDocumentSOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.BusinessDocumentSOID, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader BusinessTypeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.BusinessTypeID, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader ChangeBillDtlID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.ChangeBillDtlID, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader ChangeBillID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.ChangeBillID, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader ChangeBillKey(String value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.ChangeBillKey, value);
        return this;
    }
    
    /**
     * Takes a primitive int, so this filter cannot be given null.
     */
    public EAM_ChangeDetail_Loader ChangeFiscalYear(int value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.ChangeFiscalYear, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader DepreciationAreaID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.DepreciationAreaID, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader FiscalYear(int value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.FiscalYear, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.OID, value);
        return this;
    }
    
    /**
     * Condition on OID with an operator the caller chooses, in place of plain equality.
     */
    public EAM_ChangeDetail_Loader OID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EAM_ChangeDetail.OID, operator, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader ReversalDetailID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.ReversalDetailID, value);
        return this;
    }
    
    /**
     * ReversalSign is filtered as an int value, so null cannot be passed.
     */
    public EAM_ChangeDetail_Loader ReversalSign(int value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.ReversalSign, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.SOID, value);
        return this;
    }
    
    public EAM_ChangeDetail_Loader TransactionTypeID(Long value) throws Throwable {
        addMetaColumnValue(EAM_ChangeDetail.TransactionTypeID, value);
        return this;
    }
    
    @Override
    public EAM_ChangeDetail load() throws Throwable {
        // Queries EAM_ChangeDetail with the collected conditions. It returns null when the result
        // is null.
        DataTable rst = EntityContext.findTableEntityData(context, this, EAM_ChangeDetail.EAM_ChangeDetail);
        if (rst == null) {
            return null;
        }
        // Wraps only row 0 and reads its OID from the system OID column. Any further matching rows
        // are ignored.
        return new EAM_ChangeDetail(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EAM_ChangeDetail loadNotNull() throws Throwable {
        // Sends a missing result to throwTableEntityNotNullError instead of returning null.
        EAM_ChangeDetail result = load();
        if (result == null) {
            throwTableEntityNotNullError(EAM_ChangeDetail.class);
        }
        return result;
    }
    
    @Override
    public List<EAM_ChangeDetail> loadList() throws Throwable {
        // Passes the conditions and any ordering set through orderBy, desc or asc.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EAM_ChangeDetail.EAM_ChangeDetail);
        int length = rst == null ? 0 : rst.size();
        // A null table and an empty table both give null, never an empty list.
        if (length == 0) {
            return null;
        }
        List<EAM_ChangeDetail> resultList = new ArrayList<EAM_ChangeDetail>(length);
        // Looks up the OID column index once. The loop then reads each row's OID by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity wraps the same DataTable at its own rowIndex. Changes made through one
            // entity act on that shared table.
            EAM_ChangeDetail tmp = new EAM_ChangeDetail(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EAM_ChangeDetail> loadListNotNull() throws Throwable {
        // A null from loadList goes to throwTableEntityListNotNullError.
        List<EAM_ChangeDetail> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EAM_ChangeDetail.class);
        }
        return result;
    }
    
    public EAM_ChangeDetail loadFirst() throws Throwable {
        // Loads the whole matching list and returns its first element. Which row comes first
        // depends on the ordering set before the call.
        List<EAM_ChangeDetail> result = loadList();
        if (result == null) {
            return null;
        }
        // loadList returns either null or a list with at least one row, so get(0) finds an element
        // here.
        return result.get(0);
    }
    
    public EAM_ChangeDetail loadFirstNotNull() throws Throwable {
        // The null case has already gone to the not-null error handler. Any list that comes back
        // holds at least one row, so get(0) finds an element.
        List<EAM_ChangeDetail> result = loadListNotNull();
        return result.get(0);
    }
    
    @Override
    public void delete() throws Throwable {
        // Deletes the EAM_ChangeDetail rows selected by the whereExpression built from the
        // conditions collected on this loader. Filters must be set before this call.
        EntityContext.deleteTableEntities(context, EAM_ChangeDetail.class, whereExpression, this);
    }
    
    public EAM_ChangeDetail_Loader orderBy(String fieldKey) {
        // Converts the field key to a column name through key2ColumnNames. A key not in that map
        // gives a null column name to the OrderByExpression.
        super.orderBy(new OrderByExpression(EAM_ChangeDetail.key2ColumnNames.get(fieldKey)));
        return this;
    }
    
    @Override
    public EAM_ChangeDetail_Loader desc() {
        // Only narrows the return type, so a chain such as orderBy(...).desc() keeps the
        // EAM_ChangeDetail_Loader type.
        super.desc();
        return this;
    }
    
    @Override
    public EAM_ChangeDetail_Loader asc() {
        super.asc();
        return this;
    }
}
