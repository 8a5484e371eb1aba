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
 * FI_OCRResultRecord(FI_OCRResultRecord)<br>
 * 
 * @author 示例团队
 */
public class FI_OCRResultRecord extends AbstractBillEntity {
    /**
     * Protected, so outside this package and its subclasses an entity comes from parseDocument.
     */
    protected FI_OCRResultRecord() {}

    /**
     * Form key compared with the document's source key in parseDocument and bound to by the
     * loader.
     */
    public static final String FI_OCRResultRecord = "FI_OCRResultRecord";
    /**
     * Field key for the condition that FI_OCRResultRecord_Loader.SourceOID adds.
     */
    public static final String SourceOID = "SourceOID";
    /**
     * Cached row entities, built lazily from the document's table; efi_oCRResultRecordMap indexes
     * the same rows by OID.
     */
    private List<EFI_OCRResultRecord> efi_oCRResultRecords;
    /**
     * Rows held here are removed from the cached list by deleteALLTmp before a new row is
     * appended.
     */
    private List<EFI_OCRResultRecord> efi_oCRResultRecord_tmp;
    private Map<Long, EFI_OCRResultRecord> efi_oCRResultRecordMap;
    /**
     * Set once the cache has been filled, so later init calls return at once.
     */
    private boolean efi_oCRResultRecord_init;
    
    public void initEFI_OCRResultRecords() throws Throwable {
        if (efi_oCRResultRecord_init) {
            return;
        }
        efi_oCRResultRecordMap = new HashMap<>();
        // If getTableEntities throws, the flag on the next line stays false and a later call
        // retries.
        efi_oCRResultRecords = EFI_OCRResultRecord.getTableEntities(this.document.getContext(), this, EFI_OCRResultRecord.EFI_OCRResultRecord, EFI_OCRResultRecord.class, efi_oCRResultRecordMap);
        efi_oCRResultRecord_init = true;
    }
    
    public static FI_OCRResultRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The document must come from the FI_OCRResultRecord form; any other source key throws
        // before an entity is made.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OCRResultRecord)) {
            throw new RuntimeException("数据对象不是FI_OCRResultRecord(FI_OCRResultRecord)的数据对象,无法生成FI_OCRResultRecord(FI_OCRResultRecord)实体.");
        }
        FI_OCRResultRecord result = new FI_OCRResultRecord();
        result.document = doc;
        // The entity only wraps the document, and its rows are read from it on first access.
        return result;
    }
    
    private void deleteALLTmp() {
        // Does nothing unless the cache exists and the pending list is non-empty; otherwise it
        // removes those rows from the cache and drops the pending list.
        if (efi_oCRResultRecords != null && efi_oCRResultRecord_tmp != null && efi_oCRResultRecord_tmp.size() > 0) {
            efi_oCRResultRecords.removeAll(efi_oCRResultRecord_tmp);
            efi_oCRResultRecord_tmp.clear();
            efi_oCRResultRecord_tmp = null;
        }
    }
    
    public EFI_OCRResultRecord newEFI_OCRResultRecord() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the document's table and returns its index, which is then
        // used to read the new row's OID.
        int rowIndex = document.appendDetail(EFI_OCRResultRecord.EFI_OCRResultRecord, runValueChanged);
        DataTable rst = document.get_impl(EFI_OCRResultRecord.EFI_OCRResultRecord);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The entity is bound to the table and to the row index just returned, so later reads go
        // to that row.
        EFI_OCRResultRecord dtl = new EFI_OCRResultRecord(this.document.getContext(), this, rst, oid, rowIndex, EFI_OCRResultRecord.EFI_OCRResultRecord);
        if (!efi_oCRResultRecord_init) {
            efi_oCRResultRecords = new ArrayList<>();
            efi_oCRResultRecordMap = new HashMap<>();
        }
        // Adding the row to both the list and the OID map keeps lookups by position and by key in
        // agreement.
        efi_oCRResultRecords.add(dtl);
        efi_oCRResultRecordMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRResultRecord.class) {
            initEFI_OCRResultRecords();
            // Returns the cached list itself, not a copy, so a caller's changes show up in later
            // reads.
            return (List<T>)efi_oCRResultRecords;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRResultRecord.class) {
            // Routes to newEFI_OCRResultRecord, so the row is appended to the document and cached.
            return (T)this.newEFI_OCRResultRecord();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_OCRResultRecord) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        // This bill has a single table class.
        result.add((Class<T>)EFI_OCRResultRecord.class);
        return result;
    }
    
    public static FI_OCRResultRecord_Loader loader(RichDocumentContext context) throws Throwable {
        // Each call creates a new loader bound to the given context.
        return new FI_OCRResultRecord_Loader(context);
    }
    
}
