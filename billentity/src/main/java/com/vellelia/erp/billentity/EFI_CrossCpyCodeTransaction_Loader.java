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
 * EFI_CrossCpyCodeTransaction(EFI_CrossCpyCodeTransaction)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_CrossCpyCodeTransaction_Loader extends AbstractTableLoader<EFI_CrossCpyCodeTransaction_Loader> {

    /**
     * Queries EFI_CrossCpyCodeTransaction rows by SrcVoucherID, SrcVoucherSOID and VoucherID. Each
     * setter records a condition on this loader and returns it for chaining. VoucherID also has an
     * overload that passes a caller-given operator with the value. load wraps row 0 of the result,
     * and loadList wraps each row over one shared DataTable with the inherited orderBys. The
     * NotNull variants route a null result to the base-class throw helpers. Conditions must be set
     * before a load call, because the loader itself carries them to EntityContext.
     */
    protected EFI_CrossCpyCodeTransaction_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_CrossCpyCodeTransaction.EFI_CrossCpyCodeTransaction);
    }
    
    public EFI_CrossCpyCodeTransaction_Loader SrcVoucherID(Long value) throws Throwable {
        // The value goes through addMetaColumnValue, the same path used by the single-argument
        // VoucherID.
        addMetaColumnValue(EFI_CrossCpyCodeTransaction.SrcVoucherID, value);
        return this;
    }
    
    public EFI_CrossCpyCodeTransaction_Loader SrcVoucherSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_CrossCpyCodeTransaction.SrcVoucherSOID, value);
        return this;
    }
    
    public EFI_CrossCpyCodeTransaction_Loader VoucherID(Long value) throws Throwable {
        // This form takes no operator; the overload below takes one explicitly.
        addMetaColumnValue(EFI_CrossCpyCodeTransaction.VoucherID, value);
        return this;
    }
    
    public EFI_CrossCpyCodeTransaction_Loader VoucherID(String operator, Long value) throws Throwable {
        // The operator string is passed unchanged to addMetaColumnValueObjectOperator, so its
        // accepted values are whatever that base method supports.
        addMetaColumnValueObjectOperator(EFI_CrossCpyCodeTransaction.VoucherID, operator, value);
        return this;
    }
    
    @Override
    public EFI_CrossCpyCodeTransaction load() throws Throwable {
        // orderBys is not passed on this single-row path.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_CrossCpyCodeTransaction.EFI_CrossCpyCodeTransaction);
        if (rst == null) {
            return null;
        }
        // Only a null table is treated as no match. Row 0's OID, read by system key, becomes the
        // entity id.
        return new EFI_CrossCpyCodeTransaction(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_CrossCpyCodeTransaction loadNotNull() throws Throwable {
        EFI_CrossCpyCodeTransaction result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_CrossCpyCodeTransaction.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_CrossCpyCodeTransaction> loadList() throws Throwable {
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_CrossCpyCodeTransaction.EFI_CrossCpyCodeTransaction);
        // A null table and a zero-row table both make length 0 and lead to a null return, not an
        // empty list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_CrossCpyCodeTransaction> resultList = new ArrayList<EFI_CrossCpyCodeTransaction>(length);
        // The OID column index is found once, so the loop reads each row by index.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // For example, a result of two rows yields two entities over the same rst at rowIndex
            // 0 and 1.
            EFI_CrossCpyCodeTransaction tmp = new EFI_CrossCpyCodeTransaction(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_CrossCpyCodeTransaction> loadListNotNull() throws Throwable {
        // loadList returns null for no rows, which this check turns into the not-null error path.
        List<EFI_CrossCpyCodeTransaction> result = loadList();
        if (result == null) {
            throwTableEntityListNotNullError(EFI_CrossCpyCodeTransaction.class);
        }
        return result;
    }
    
}
