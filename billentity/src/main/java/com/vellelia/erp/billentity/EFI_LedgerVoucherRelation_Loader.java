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
 * EFI_LedgerVoucherRelation(EFI_LedgerVoucherRelation)数据库表;<br>
 * 
 * @author 示例团队
 */
public class EFI_LedgerVoucherRelation_Loader extends AbstractTableLoader<EFI_LedgerVoucherRelation_Loader> {

    /**
     * Binds the loader to the EFI_LedgerVoucherRelation table key, which later finds and loads
     * rely on.
     */
    protected EFI_LedgerVoucherRelation_Loader(RichDocumentContext context) throws Throwable {
        super(context, EFI_LedgerVoucherRelation.EFI_LedgerVoucherRelation);
    }
    
    /**
     * Every condition method passes its column key and value to addMetaColumnValue and returns
     * this. A chain such as SrcLedgerID then SrcVoucherID therefore adds both to one loader.
     */
    public EFI_LedgerVoucherRelation_Loader SrcLedgerID(Long value) throws Throwable {
        addMetaColumnValue(EFI_LedgerVoucherRelation.SrcLedgerID, value);
        return this;
    }
    
    public EFI_LedgerVoucherRelation_Loader SrcVoucherID(Long value) throws Throwable {
        addMetaColumnValue(EFI_LedgerVoucherRelation.SrcVoucherID, value);
        return this;
    }
    
    /**
     * Condition on the source voucher SOID. It is added the same way as the ID conditions.
     */
    public EFI_LedgerVoucherRelation_Loader SrcVoucherSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_LedgerVoucherRelation.SrcVoucherSOID, value);
        return this;
    }
    
    public EFI_LedgerVoucherRelation_Loader TgtLedgerID(Long value) throws Throwable {
        addMetaColumnValue(EFI_LedgerVoucherRelation.TgtLedgerID, value);
        return this;
    }
    
    /**
     * Operator variant for TgtLedgerID. The operator string goes with the key and value to
     * addMetaColumnValueObjectOperator instead of the plain form.
     */
    public EFI_LedgerVoucherRelation_Loader TgtLedgerID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_LedgerVoucherRelation.TgtLedgerID, operator, value);
        return this;
    }
    
    public EFI_LedgerVoucherRelation_Loader TgtVoucherID(Long value) throws Throwable {
        addMetaColumnValue(EFI_LedgerVoucherRelation.TgtVoucherID, value);
        return this;
    }
    
    /**
     * Operator variant for TgtVoucherID, following the same path as the TgtLedgerID operator form.
     */
    public EFI_LedgerVoucherRelation_Loader TgtVoucherID(String operator, Long value) throws Throwable {
        addMetaColumnValueObjectOperator(EFI_LedgerVoucherRelation.TgtVoucherID, operator, value);
        return this;
    }
    
    /**
     * Condition on the target voucher SOID. Only the plain form exists for it here.
     */
    public EFI_LedgerVoucherRelation_Loader TgtVoucherSOID(Long value) throws Throwable {
        addMetaColumnValue(EFI_LedgerVoucherRelation.TgtVoucherSOID, value);
        return this;
    }
    
    @Override
    public EFI_LedgerVoucherRelation load() throws Throwable {
        // The find uses the conditions collected on this loader. A null result returns null right
        // away.
        DataTable rst = EntityContext.findTableEntityData(context, this, EFI_LedgerVoucherRelation.EFI_LedgerVoucherRelation);
        if (rst == null) {
            return null;
        }
        // Builds the entity on row 0 with the OID read through the system OID column key. Any
        // later rows in the result are not turned into entities.
        return new EFI_LedgerVoucherRelation(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);
    }
    
    @Override
    public EFI_LedgerVoucherRelation loadNotNull() throws Throwable {
        // Same as load, but a missing row is passed to throwTableEntityNotNullError with this
        // entity class.
        EFI_LedgerVoucherRelation result = load();
        if (result == null) {
            throwTableEntityNotNullError(EFI_LedgerVoucherRelation.class);
        }
        return result;
    }
    
    @Override
    public List<EFI_LedgerVoucherRelation> loadList() throws Throwable {
        // The list find also passes the inherited orderBys, which load does not.
        DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, EFI_LedgerVoucherRelation.EFI_LedgerVoucherRelation);
        // A null result and an empty table both become length 0 and return null, not an empty
        // list.
        int length = rst == null ? 0 : rst.size();
        if (length == 0) {
            return null;
        }
        List<EFI_LedgerVoucherRelation> resultList = new ArrayList<EFI_LedgerVoucherRelation>(length);
        // The OID column index is resolved once before the loop instead of looked up by key for
        // each row.
        int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);
        for (int rowIndex = 0; rowIndex < length; rowIndex++) {
            Long oid = rst.getLong(rowIndex, oidColumnIndex);
            // The entities share one DataTable. For four rows, they sit on rows 0 to 3 and each
            // carries the OID read from its own row.
            EFI_LedgerVoucherRelation tmp = new EFI_LedgerVoucherRelation(context, rst, oid, rowIndex);
            resultList.add(tmp);
        }
        return resultList;
    }
    
    @Override
    public List<EFI_LedgerVoucherRelation> loadListNotNull() throws Throwable {
        List<EFI_LedgerVoucherRelation> result = loadList();
        // Turns the null from loadList into a call to the list error helper with this entity
        // class.
        if (result == null) {
            throwTableEntityListNotNullError(EFI_LedgerVoucherRelation.class);
        }
        return result;
    }
    
}
