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
 * FI_ARAPSortHisory(FI_ARAPSortHisory)<br>
 * 
 * @author 示例团队
 */
public class FI_ARAPSortHisory extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document.
     */
    protected FI_ARAPSortHisory() {}

    /**
     * Source key that the form must carry for parseDocument to succeed.
     */
    public static final String FI_ARAPSortHisory = "FI_ARAPSortHisory";
    /**
     * Header field keys. Each one is written by its fluent setter below.
     */
    public static final String ARAPSortMethodID = "ARAPSortMethodID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String KeyDate = "KeyDate";
    public static final String ValuationAreaID = "ValuationAreaID";
    /**
     * Cached detail rows. The list is null until it is loaded or until the first
     * newEFI_ARAPSortHisoryDtl call.
     */
    private List<EFI_ARAPSortHisoryDtl> efi_aRAPSortHisoryDtls;
    /**
     * Detail rows queued for removal. deleteALLTmp consumes the queue and resets it to null.
     */
    private List<EFI_ARAPSortHisoryDtl> efi_aRAPSortHisoryDtl_tmp;
    /**
     * Detail rows keyed by OID. This map is filled on load and whenever a row is appended.
     */
    private Map<Long, EFI_ARAPSortHisoryDtl> efi_aRAPSortHisoryDtlMap;
    /**
     * True only after a load has returned. Appending a row does not set it.
     */
    private boolean efi_aRAPSortHisoryDtl_init;
    
    /**
     * Reads the detail rows from the document on the first call only. If getTableEntities throws,
     * the flag stays false and the next call retries.
     */
    public void initEFI_ARAPSortHisoryDtls() throws Throwable {
        if (efi_aRAPSortHisoryDtl_init) {
            return;
        }
        efi_aRAPSortHisoryDtlMap = new HashMap<>();
        efi_aRAPSortHisoryDtls = EFI_ARAPSortHisoryDtl.getTableEntities(this.document.getContext(), this, EFI_ARAPSortHisoryDtl.EFI_ARAPSortHisoryDtl, EFI_ARAPSortHisoryDtl.class, efi_aRAPSortHisoryDtlMap);
        efi_aRAPSortHisoryDtl_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key equals FI_ARAPSortHisory, so an
     * entity is never bound to another form's data.
     */
    public static FI_ARAPSortHisory parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ARAPSortHisory)) {
            throw new RuntimeException("数据对象不是FI_ARAPSortHisory(FI_ARAPSortHisory)的数据对象,无法生成FI_ARAPSortHisory(FI_ARAPSortHisory)实体.");
        }
        FI_ARAPSortHisory result = new FI_ARAPSortHisory();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing while the list is null or the queue is empty. Otherwise it removes the queued
     * rows from the list, then clears the queue and sets it to null.
     */
    private void deleteALLTmp() {
        if (efi_aRAPSortHisoryDtls != null && efi_aRAPSortHisoryDtl_tmp != null && efi_aRAPSortHisoryDtl_tmp.size() > 0) {
            efi_aRAPSortHisoryDtls.removeAll(efi_aRAPSortHisoryDtl_tmp);
            efi_aRAPSortHisoryDtl_tmp.clear();
            efi_aRAPSortHisoryDtl_tmp = null;
        }
    }
    
    /**
     * Adds a detail row to the document and wraps it. It takes the row index from appendDetail and
     * the OID from the table at that index, then records the wrapper in both the list and the map.
     */
    public EFI_ARAPSortHisoryDtl newEFI_ARAPSortHisoryDtl() throws Throwable {
        // Pending removals are applied first, so they cannot affect the row that is about to be
        // appended.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_ARAPSortHisoryDtl.EFI_ARAPSortHisoryDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_ARAPSortHisoryDtl.EFI_ARAPSortHisoryDtl);
        // The OID is read after appending, from the index that appendDetail returned.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_ARAPSortHisoryDtl dtl = new EFI_ARAPSortHisoryDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_ARAPSortHisoryDtl.EFI_ARAPSortHisoryDtl);
        // When nothing has been loaded yet, new collections are created and the init flag stays
        // false. A later initEFI_ARAPSortHisoryDtls call then rebuilds both from the document.
        if (!efi_aRAPSortHisoryDtl_init) {
            efi_aRAPSortHisoryDtls = new ArrayList<>();
            efi_aRAPSortHisoryDtlMap = new HashMap<>();
        }
        efi_aRAPSortHisoryDtls.add(dtl);
        // The row is registered under its OID, so the map and the list both hold the new wrapper.
        efi_aRAPSortHisoryDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Each setter writes one header field through setValue and returns this. For example,
     * setCompanyCodeID(id).setKeyDate(date) sets two fields in one chain.
     */
    public FI_ARAPSortHisory setARAPSortMethodID(Long value) throws Throwable {
        setValue(ARAPSortMethodID, value);
        return this;
    }
    
    /**
     * Writes the client id to the header through setValue.
     */
    public FI_ARAPSortHisory setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public FI_ARAPSortHisory setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * Like the other values, the key date is stored as a Long.
     */
    public FI_ARAPSortHisory setKeyDate(Long value) throws Throwable {
        setValue(KeyDate, value);
        return this;
    }
    
    public FI_ARAPSortHisory setValuationAreaID(Long value) throws Throwable {
        setValue(ValuationAreaID, value);
        return this;
    }
    
    /**
     * Loads the detail rows if needed and returns the cached list itself. Any other class throws a
     * RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_ARAPSortHisoryDtl.class) {
            initEFI_ARAPSortHisoryDtls();
            return (List<T>)efi_aRAPSortHisoryDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates to newEFI_ARAPSortHisoryDtl, so detail rows created generically are tracked the
     * same way.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_ARAPSortHisoryDtl.class) {
            return (T)this.newEFI_ARAPSortHisoryDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion throws for detail rows and for every other type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_ARAPSortHisoryDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns the single detail class that this bill exposes.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_ARAPSortHisoryDtl.class);
        return result;
    }
    
}
