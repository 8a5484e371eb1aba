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
 * EFI_VoucherDtl_Entry(EFI_VoucherDtl_Entry)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_VoucherDtl_Entry_Loader extends AbstractTableLoader<EFI_VoucherDtl_Entry_Loader> {

    /**
     * Binds the loader to the caller's context and to the EFI_VoucherDtl_Entry table key. The
     * load, loadList and delete methods below work on that table.
     */
    protected EFI_VoucherDtl_Entry_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry);
    }
    
    /**
     * Each single-value setter passes its column key and value to the inherited addMetaColumnValue
     * and returns this, so conditions can be chained before a load, e.g.
     * loader.SOID(id).CheckStatus(s).loadList().
     */
    public EFI_VoucherDtl_Entry_Loader CheckStatus(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl_Entry.CheckStatus, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry_Loader CreditControlAreaID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl_Entry.CreditControlAreaID, value);
        return this;
    }
    
    /**
     * The operator form passes an operator string together with the value to
     * addMetaColumnValueObjectOperator, not to the plain-value helper.
     */
    public EFI_VoucherDtl_Entry_Loader CreditControlAreaID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl_Entry.CreditControlAreaID, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry_Loader CustomerID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl_Entry.CustomerID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry_Loader CustomerID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_VoucherDtl_Entry.CustomerID, operator, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry_Loader OID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl_Entry.OID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry_Loader SOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl_Entry.SOID, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry_Loader SrcBillKey(String value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl_Entry.SrcBillKey, value);
        return this;
    }
    
    public EFI_VoucherDtl_Entry_Loader SrcSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_VoucherDtl_Entry.SrcSOID, value);
        return this;
    }
    
    @Override
    public EFI_VoucherDtl_Entry load() throws Throwable {
        // A null table means nothing matched. Otherwise the entity is bound to row 0, and that
        // row's OID is read by the system OID column key.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry);
        if (rst == null) {
            return null;
        }
        return new EFI_VoucherDtl_Entry(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_VoucherDtl_Entry loadNotNull() throws Throwable {
        // Reuses load and hands the no-row case, together with the entity class, to
        // throwTableEntityNotNullError.
        EFI_VoucherDtl_Entry result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_VoucherDtl_Entry.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_VoucherDtl_Entry> loadList() throws Throwable {
        // The inherited orderBys is passed along, so the rows come back in the order set on this
        // loader.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry);
        // A null table and an empty table are both treated as zero rows. In that case the method
        // returns null rather than an empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_VoucherDtl_Entry> resultList = new ArrayList<EFI_VoucherDtl_Entry>(length);
        // The OID column index is looked up once, before the loop, so each row reads its OID by
        // position instead of by key.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // Every entity shares the same DataTable and is given its own row index. For example,
            // three rows produce entities bound to rows 0, 1 and 2.
            EFI_VoucherDtl_Entry tmp = new EFI_VoucherDtl_Entry(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_VoucherDtl_Entry> loadListNotNull() throws Throwable {
        // A null result from loadList, meaning no rows, is handed with the entity class to
        // throwTableEntityListNotNullError.
        List<EFI_VoucherDtl_Entry> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_VoucherDtl_Entry.class);
        }
        return result;
    }
    
    @Override
    public void delete() throws Throwable {
        // Deletes the rows chosen by the inherited whereExpression, passing this loader to
        // EntityContext as well.
        EntityContext.deleteTableEntities(context, EFI_VoucherDtl_Entry.class, whereExpression, this);
    }
    
}
