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
 * FI_LedgerGroup(FI_LedgerGroup)<br>
 * 
 * @author 示例团队
 */
public class FI_LedgerGroup extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which assigns document before returning.
     */
    protected FI_LedgerGroup() {}

    public static final String FI_LedgerGroup = "FI_LedgerGroup";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    /**
     * Lazily loaded entities for the EFI_LedgerGroupDtl table. Callers see copies of this list
     * through efi_ledgerGroupDtls().
     */
    private List<EFI_LedgerGroupDtl> efi_ledgerGroupDtls;
    /**
     * Entities waiting to be removed from efi_ledgerGroupDtls. deleteALLTmp removes them the next
     * time the list is read or a row is added.
     */
    private List<EFI_LedgerGroupDtl> efi_ledgerGroupDtl_tmp;
    /**
     * Group detail entities indexed by row OID.
     */
    private Map<Long, EFI_LedgerGroupDtl> efi_ledgerGroupDtlMap;
    /**
     * Guards initEFI_LedgerGroupDtls so the table is turned into entities only once per instance.
     */
    private boolean efi_ledgerGroupDtl_init;
    
    /**
     * Builds the OID map and the entity list from the document's EFI_LedgerGroupDtl table in one
     * call. The flag is set only after the call returns, so a failed read is retried next time.
     */
    public void initEFI_LedgerGroupDtls() throws Throwable {
        if (efi_ledgerGroupDtl_init) {
            return;
        }
        efi_ledgerGroupDtlMap = new HashMap<>();
        efi_ledgerGroupDtls = EFI_LedgerGroupDtl.getTableEntities(this.document.getContext(), this, EFI_LedgerGroupDtl.EFI_LedgerGroupDtl, EFI_LedgerGroupDtl.class, efi_ledgerGroupDtlMap);
        efi_ledgerGroupDtl_init = true;
    }
    
    public static FI_LedgerGroup parseEntity(RichDocumentContext _context) throws Throwable {
        FI_LedgerGroup result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Rejects any document whose form source key is not "FI_LedgerGroup" by throwing a
     * RuntimeException. Otherwise it wraps the document as-is.
     */
    public static FI_LedgerGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_LedgerGroup)) {
            throw new RuntimeException("数据对象不是FI_LedgerGroup(FI_LedgerGroup)的数据对象,无法生成FI_LedgerGroup(FI_LedgerGroup)实体.");
        }
        FI_LedgerGroup result = new FI_LedgerGroup();
        result.document = doc;
        return result;
    }
    
    /**
     * Subtracts the queued entities from the cached list, then empties the queue and sets it to
     * null. It does nothing when the list or queue is null or the queue has no items.
     */
    private void deleteALLTmp() {
        if (efi_ledgerGroupDtls != null && efi_ledgerGroupDtl_tmp != null && efi_ledgerGroupDtl_tmp.size() > 0) {
            efi_ledgerGroupDtls.removeAll(efi_ledgerGroupDtl_tmp);
            efi_ledgerGroupDtl_tmp.clear();
            efi_ledgerGroupDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads on first use, and hands back a new ArrayList. Edits to the
     * result leave the cache alone.
     */
    public List<EFI_LedgerGroupDtl> efi_ledgerGroupDtls() throws Throwable {
        deleteALLTmp();
        initEFI_LedgerGroupDtls();
        return new ArrayList<EFI_LedgerGroupDtl>(efi_ledgerGroupDtls);
    }
    
    /**
     * Resolves the field key to a column name through key2ColumnNames, then filters the copied
     * list by that column and value.
     */
    public List<EFI_LedgerGroupDtl> efi_ledgerGroupDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EFI_LedgerGroupDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(efi_ledgerGroupDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a detail row to the document, reads its OID at the new row index, and wraps that row
     * in an entity bound to this bill.
     */
    public EFI_LedgerGroupDtl newEFI_LedgerGroupDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_LedgerGroupDtl.EFI_LedgerGroupDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_LedgerGroupDtl.EFI_LedgerGroupDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_LedgerGroupDtl dtl = new EFI_LedgerGroupDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_LedgerGroupDtl.EFI_LedgerGroupDtl);
        // When nothing has been loaded yet, an empty list and map are started here. The init flag
        // stays false, so a later initEFI_LedgerGroupDtls replaces both with entities rebuilt from
        // the document.
        if (!efi_ledgerGroupDtl_init) {
            efi_ledgerGroupDtls = new ArrayList<>();
            efi_ledgerGroupDtlMap = new HashMap<>();
        }
        efi_ledgerGroupDtls.add(dtl);
        efi_ledgerGroupDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Setters return this, so calls can be chained, for example
     * setCode(c).setName(n).setEnable(1).
     */
    public FI_LedgerGroup setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public FI_LedgerGroup setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    /**
     * Enable is stored and read as an int through value_Int and setValue.
     */
    public int getEnable() throws Throwable {
        return value_Int(Enable);
    }
    
    public FI_LedgerGroup setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public FI_LedgerGroup setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy, and does not apply pending removals first. Any
     * other class throws a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_LedgerGroupDtl.class) {
            initEFI_LedgerGroupDtls();
            return (List<T>)efi_ledgerGroupDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_LedgerGroupDtl.class) {
            return (T)this.newEFI_LedgerGroupDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every input throws, including EFI_LedgerGroupDtl instances, so group details cannot be
     * deleted here.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_LedgerGroupDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // EFI_LedgerGroupDtl is the single class listed.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_LedgerGroupDtl.class);
        return result;
    }
    
    /**
     * Returns a loader bound to the FI_LedgerGroup form. Conditions can be added before calling
     * load().
     */
    public static FI_LedgerGroup_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_LedgerGroup_Loader(context);
    }
    
    /**
     * Loads by primary key and calls throwBillEntityNotNullError when nothing matches.
     */
    public static FI_LedgerGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_LedgerGroup_Loader(context).load(primaryValue);
    }
    
}
