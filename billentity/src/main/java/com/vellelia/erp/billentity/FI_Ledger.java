/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI_Ledger(FI_Ledger)<br>
 * 
 * @author 示例团队
 */
public class FI_Ledger extends AbstractBillEntity {
    /**
     * Instances are built through parseDocument, which sets document before returning the entity.
     */
    protected FI_Ledger() {}

    public static final String FI_Ledger = "FI_Ledger";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ID = "ID";
    public static final String IsLeadingLedger = "IsLeadingLedger";
    public static final String Name = "Name";
    /**
     * Cached detail entities for the EFI_LedgerDtl table. They are filled lazily by
     * initEFI_LedgerDtls, or started as an empty list by newEFI_LedgerDtl.
     */
    private List<EFI_LedgerDtl> efi_ledgerDtls;
    /**
     * Entities queued for removal from efi_ledgerDtls. deleteALLTmp drains this queue before the
     * list is read or appended to.
     */
    private List<EFI_LedgerDtl> efi_ledgerDtl_tmp;
    /**
     * Detail entities keyed by row OID. newEFI_LedgerDtl keeps it in step with efi_ledgerDtls.
     */
    private Map<Long, EFI_LedgerDtl> efi_ledgerDtlMap;
    /**
     * Set only by initEFI_LedgerDtls, so the document table is read into entities at most once per
     * instance.
     */
    private boolean efi_ledgerDtl_init;
    
    /**
     * Creates a fresh map and passes it to getTableEntities together with the table key, then
     * stores the returned list. The flag is set last, so if the read throws, the next call tries
     * again.
     */
    public void initEFI_LedgerDtls() throws Throwable {
        if (efi_ledgerDtl_init) {
            return;
        }
        efi_ledgerDtlMap = new HashMap<>();
        efi_ledgerDtls = EFI_LedgerDtl.getTableEntities(this.document.getContext(), this, EFI_LedgerDtl.EFI_LedgerDtl, EFI_LedgerDtl.class, efi_ledgerDtlMap);
        efi_ledgerDtl_init = true;
    }
    
    public static FI_Ledger parseEntity(RichDocumentContext _context) throws Throwable {
        FI_Ledger result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Only a document whose form source key equals "FI_Ledger" is accepted. Any other form throws
     * a RuntimeException before an entity is created.
     */
    public static FI_Ledger parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_Ledger)) {
            throw new RuntimeException("数据对象不是FI_Ledger(FI_Ledger)的数据对象,无法生成FI_Ledger(FI_Ledger)实体.");
        }
        FI_Ledger result = new FI_Ledger();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued removals to the cached list, then clears the queue and sets it to null.
     * Nothing happens when either list is null or the queue is empty.
     */
    private void deleteALLTmp() {
        if (efi_ledgerDtls != null && efi_ledgerDtl_tmp != null && efi_ledgerDtl_tmp.size() > 0) {
            efi_ledgerDtls.removeAll(efi_ledgerDtl_tmp);
            efi_ledgerDtl_tmp.clear();
            efi_ledgerDtl_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so callers can add to or remove from the result without touching the cache.
     * Pending removals are applied first, then the lazy load runs.
     */
    public List<EFI_LedgerDtl> efi_ledgerDtls() throws Throwable {
        deleteALLTmp();
        initEFI_LedgerDtls();
        return new ArrayList<EFI_LedgerDtl>(efi_ledgerDtls);
    }
    
    /**
     * Translates the field key into its column name, then filters the copy returned by
     * efi_ledgerDtls().
     */
    public List<EFI_LedgerDtl> efi_ledgerDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EFI_LedgerDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(efi_ledgerDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's detail table. It reads that row's OID at the returned index
     * and wraps row, OID and index in a new entity.
     */
    public EFI_LedgerDtl newEFI_LedgerDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_LedgerDtl.EFI_LedgerDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_LedgerDtl.EFI_LedgerDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_LedgerDtl dtl = new EFI_LedgerDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_LedgerDtl.EFI_LedgerDtl);
        // Without a prior load, a new list and map are started here, but the init flag stays
        // false. A later initEFI_LedgerDtls then replaces both with entities rebuilt from the
        // document.
        if (!efi_ledgerDtl_init) {
            efi_ledgerDtls = new ArrayList<>();
            efi_ledgerDtlMap = new HashMap<>();
        }
        efi_ledgerDtls.add(dtl);
        efi_ledgerDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public int getIsLeadingLedger() throws Throwable {
        return value_Int(IsLeadingLedger);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    /**
     * Unlike efi_ledgerDtls(), this returns the cached list itself and skips deleteALLTmp, so
     * changes to the result change the cache. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_LedgerDtl.class) {
            initEFI_LedgerDtls();
            return (List<T>)efi_ledgerDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_LedgerDtl.class) {
            return (T)this.newEFI_LedgerDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw, so no detail entity can be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_LedgerDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports EFI_LedgerDtl as the only table entity class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_LedgerDtl.class);
        return result;
    }
    
    /**
     * Returns a loader bound to this form's key. Conditions can be added to it before calling
     * load().
     */
    public static FI_Ledger_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_Ledger_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key load. It calls throwBillEntityNotNullError when no entity is
     * found for the key.
     */
    public static FI_Ledger load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_Ledger_Loader(context).load(primaryValue);
    }
    
}
