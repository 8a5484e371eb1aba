/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI_BankStatement(FI_BankStatement)<br>
 * 
 * @author 示例团队
 */
public class FI_BankStatement extends AbstractBillEntity {
    /**
     * Within this class, parseDocument is the one place that calls this constructor, and it sets
     * the inherited document field right after; the static load methods at the end obtain bills
     * through FI_BankStatement_Loader instead.
     */
    protected FI_BankStatement() {}

    /**
     * The bill key: parseDocument compares it with the form's source key, and
     * FI_BankStatement_Loader passes it to its base constructor. The constants after it are the
     * head field keys that the setters hand to setValue.
     */
    public static final String FI_BankStatement = "FI_BankStatement";
    public static final String BankAccountID = "BankAccountID";
    public static final String BankJournalID = "BankJournalID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String HouseBankID = "HouseBankID";
    /**
     * Cached detail entities; null until initEFI_BankStatementDtls reads the whole table or
     * newEFI_BankStatementDtl starts a list of its own.
     */
    private List<EFI_BankStatementDtl> efi_bankStatementDtls;
    /**
     * Detail entities passed to deleteEFI_BankStatementDtl that are still in the cached list;
     * deleteALLTmp takes them out at the start of the next newEFI_BankStatementDtl call.
     */
    private List<EFI_BankStatementDtl> efi_bankStatementDtl_tmp;
    /**
     * The cached detail entities keyed by OID. A deletion removes its key here at once, while the
     * list entry stays until deleteALLTmp runs.
     */
    private Map<Long, EFI_BankStatementDtl> efi_bankStatementDtlMap;
    /**
     * Set only after a full read of the detail table. It lets initEFI_BankStatementDtls skip later
     * reads and tells newEFI_BankStatementDtl whether a list and map already exist to append to.
     */
    private boolean efi_bankStatementDtl_init;
    /**
     * The head entity, built on first access. The guard is a null check rather than a flag, so
     * when the head table has no row it stays null and each call reads the table again.
     */
    private EFI_BankStatementHead efi_bankStatementHead;
    
    /**
     * Reads every detail row once. The empty map is handed to getTableEntities along with the list
     * request so both caches come from the same read. Calls after the flag is set return at once
     * and keep any rows added or pruned since.
     */
    public void initEFI_BankStatementDtls() throws Throwable {
        if (efi_bankStatementDtl_init) {
            return;
        }
        efi_bankStatementDtlMap = new HashMap<>();
        efi_bankStatementDtls = EFI_BankStatementDtl.getTableEntities(this.document.getContext(), this, EFI_BankStatementDtl.EFI_BankStatementDtl, EFI_BankStatementDtl.class, efi_bankStatementDtlMap);
        efi_bankStatementDtl_init = true;
    }
    
    private void initEFI_BankStatementHead() throws Throwable {
        if (efi_bankStatementHead != null) {
            return;
        }
        // The head entity wraps the first row only, at row index 0, with that row's OID as its
        // key.
        DataTable rst = document.get_impl(EFI_BankStatementHead.EFI_BankStatementHead);
        if (rst.first()) {
            efi_bankStatementHead = new EFI_BankStatementHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_BankStatementHead.EFI_BankStatementHead);
        }
    }
    
    /**
     * Wraps an already built document without loading anything. A form whose source key differs
     * from FI_BankStatement raises a RuntimeException, so an entity never sits on another bill's
     * data.
     */
    public static FI_BankStatement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_BankStatement)) {
            throw new RuntimeException("数据对象不是FI_BankStatement(FI_BankStatement)的数据对象,无法生成FI_BankStatement(FI_BankStatement)实体.");
        }
        FI_BankStatement result = new FI_BankStatement();
        result.document = doc;
        return result;
    }
    
    /**
     * All three checks must hold. With no cached list, or nothing pending, it does nothing and
     * pending deletions wait. After pruning, the pending list is cleared and dropped, so the next
     * delete starts a new one.
     */
    private void deleteALLTmp() {
        if (efi_bankStatementDtls != null && efi_bankStatementDtl_tmp != null && efi_bankStatementDtl_tmp.size() > 0) {
            efi_bankStatementDtls.removeAll(efi_bankStatementDtl_tmp);
            efi_bankStatementDtl_tmp.clear();
            efi_bankStatementDtl_tmp = null;
        }
    }
    
    public EFI_BankStatementDtl newEFI_BankStatementDtl() throws Throwable {
        // Pruning first keeps rows deleted earlier from sitting beside the new row in the cached
        // list.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_BankStatementDtl.EFI_BankStatementDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_BankStatementDtl.EFI_BankStatementDtl);
        // The new row's OID is read back from the table at the index appendDetail returned, and it
        // becomes both the entity key and the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_BankStatementDtl dtl = new EFI_BankStatementDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_BankStatementDtl.EFI_BankStatementDtl);
        // When the full detail table has not been read, a fresh list and map are begun here and
        // only rows created through this method go into them.
        if (!efi_bankStatementDtl_init) {
            efi_bankStatementDtls = new ArrayList<>();
            efi_bankStatementDtlMap = new HashMap<>();
        }
        efi_bankStatementDtls.add(dtl);
        efi_bankStatementDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The entity is queued for pruning and removed from the map first. The document row is deleted
     * last, after initAll runs on an EntityArrayList. The cached list keeps the entity until
     * deleteALLTmp runs.
     */
    public void deleteEFI_BankStatementDtl(EFI_BankStatementDtl dtl) throws Throwable {
        if (efi_bankStatementDtl_tmp == null) {
            efi_bankStatementDtl_tmp = new ArrayList<>();
        }
        efi_bankStatementDtl_tmp.add(dtl);

        if (efi_bankStatementDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFI_BankStatementDtl>)efi_bankStatementDtls).initAll();
        }
        if (efi_bankStatementDtlMap != null) {
            efi_bankStatementDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EFI_BankStatementDtl.EFI_BankStatementDtl, dtl.oid);
    }
    
    /**
     * May return null when the head table has no row.
     */
    public EFI_BankStatementHead efi_bankStatementHead() throws Throwable {
        initEFI_BankStatementHead();
        return efi_bankStatementHead;
    }
    
    /**
     * Each setter writes one head field through setValue and returns this, so calls can chain,
     * e.g. setFiscalYear(y).setFiscalPeriod(p). The two fiscal setters take int, the rest Long.
     */
    public FI_BankStatement setBankAccountID(Long value) throws Throwable {
        setValue(BankAccountID, value);
        return this;
    }
    
    public FI_BankStatement setBankJournalID(Long value) throws Throwable {
        setValue(BankJournalID, value);
        return this;
    }
    
    public FI_BankStatement setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public FI_BankStatement setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public FI_BankStatement setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public FI_BankStatement setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public FI_BankStatement setHouseBankID(Long value) throws Throwable {
        setValue(HouseBankID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matching is on the exact class. The detail branch returns the cached list itself, not a
        // copy, and does not prune pending deletions, so it can still hold rows deleted since the
        // last newEFI_BankStatementDtl call.
        if (tableEntityClass == EFI_BankStatementDtl.class) {
            initEFI_BankStatementDtls();
            return (List<T>)efi_bankStatementDtls;
        }
        // The head is wrapped in a one-element list, which holds null when the head table has no
        // row. Any other class raises a RuntimeException with no message.
        if (tableEntityClass == EFI_BankStatementHead.class) {
            initEFI_BankStatementHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_bankStatementHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only detail rows can be added; a request for the head or an unknown class raises a
        // RuntimeException.
        if (tableEntityClass == EFI_BankStatementDtl.class) {
            return (T)this.newEFI_BankStatementDtl();
        }
        if (tableEntityClass == EFI_BankStatementHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Dispatch uses instanceof, so a detail entity goes through deleteEFI_BankStatementDtl and
        // its pending-list handling; the head cannot be deleted.
        if (tableEntity instanceof EFI_BankStatementDtl) {
            this.deleteEFI_BankStatementDtl((EFI_BankStatementDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EFI_BankStatementHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the detail class first and then the head class; tableEntities accepts these same
        // two classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_BankStatementDtl.class);
        result.add((Class<T>)EFI_BankStatementHead.class);
        return result;
    }
    
    public static FI_BankStatement_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_BankStatement_Loader(context);
    }
    
    /**
     * Shortcut for the loader's primary-key load, which refuses to run once other conditions are
     * set.
     */
    public static FI_BankStatement load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_BankStatement_Loader(context).load(primaryValue);
    }
    
}
