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
 * FI_CheckVoucherPrintNumber(FI_CheckVoucherPrintNumber)<br>
 * 
 * @author 示例团队
 */
public class FI_CheckVoucherPrintNumber extends AbstractBillEntity {
    /**
     * Protected, so callers go through parseDocument, which attaches the document.
     */
    protected FI_CheckVoucherPrintNumber() {}

    /**
     * Form key validated in parseDocument; it is also the table key used for appending rows,
     * reading the row table and loading rows.
     */
    public static final String FI_CheckVoucherPrintNumber = "FI_CheckVoucherPrintNumber";
    /**
     * Rows of the single detail table. Null until loaded or until the first append creates the
     * list.
     */
    private List<EFI_CheckVoucherPrintNumber> efi_checkVoucherPrintNumbers;
    /**
     * Temporary rows that deleteALLTmp takes out of the main list before an append; null once
     * handled.
     */
    private List<EFI_CheckVoucherPrintNumber> efi_checkVoucherPrintNumber_tmp;
    /**
     * Rows keyed by OID, filled by the loader and by each append.
     */
    private Map<Long, EFI_CheckVoucherPrintNumber> efi_checkVoucherPrintNumberMap;
    /**
     * Marks a completed load; checked first so the table is read from the document at most once
     * per successful load.
     */
    private boolean efi_checkVoucherPrintNumber_init;
    
    /**
     * The new map is passed into getTableEntities along with this entity and the row class, and
     * the returned list becomes the field. The flag is set last, so a load that fails can be
     * repeated.
     */
    public void initEFI_CheckVoucherPrintNumbers() throws Throwable {
        if (efi_checkVoucherPrintNumber_init) {
            return;
        }
        efi_checkVoucherPrintNumberMap = new HashMap<>();
        efi_checkVoucherPrintNumbers = EFI_CheckVoucherPrintNumber.getTableEntities(this.document.getContext(), this, EFI_CheckVoucherPrintNumber.EFI_CheckVoucherPrintNumber, EFI_CheckVoucherPrintNumber.class, efi_checkVoucherPrintNumberMap);
        efi_checkVoucherPrintNumber_init = true;
    }
    
    /**
     * Accepts the document only if the form's source key is exactly FI_CheckVoucherPrintNumber;
     * any mismatch throws.
     */
    public static FI_CheckVoucherPrintNumber parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CheckVoucherPrintNumber)) {
            throw new RuntimeException("数据对象不是FI_CheckVoucherPrintNumber(FI_CheckVoucherPrintNumber)的数据对象,无法生成FI_CheckVoucherPrintNumber(FI_CheckVoucherPrintNumber)实体.");
        }
        FI_CheckVoucherPrintNumber result = new FI_CheckVoucherPrintNumber();
        result.document = doc;
        return result;
    }
    
    /**
     * Needs both lists present and at least one temp row. The temp rows are then removed from the
     * main list, and the temp list is emptied and set to null.
     */
    private void deleteALLTmp() {
        if (efi_checkVoucherPrintNumbers != null && efi_checkVoucherPrintNumber_tmp != null && efi_checkVoucherPrintNumber_tmp.size() > 0) {
            efi_checkVoucherPrintNumbers.removeAll(efi_checkVoucherPrintNumber_tmp);
            efi_checkVoucherPrintNumber_tmp.clear();
            efi_checkVoucherPrintNumber_tmp = null;
        }
    }
    
    /**
     * Appends a document row with runValueChanged, fetches the table to read the row's OID, then
     * wraps and records the row in list and map. If no load happened first, new collections are
     * made without setting the flag, so a later tableEntities call loads from the document and
     * overwrites them.
     */
    public EFI_CheckVoucherPrintNumber newEFI_CheckVoucherPrintNumber() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_CheckVoucherPrintNumber.EFI_CheckVoucherPrintNumber, runValueChanged);
        DataTable rst = document.get_impl(EFI_CheckVoucherPrintNumber.EFI_CheckVoucherPrintNumber);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_CheckVoucherPrintNumber dtl = new EFI_CheckVoucherPrintNumber(this.document.getContext(), this, rst, oid, rowIndex, EFI_CheckVoucherPrintNumber.EFI_CheckVoucherPrintNumber);
        if (!efi_checkVoucherPrintNumber_init) {
            efi_checkVoucherPrintNumbers = new ArrayList<>();
            efi_checkVoucherPrintNumberMap = new HashMap<>();
        }
        efi_checkVoucherPrintNumbers.add(dtl);
        efi_checkVoucherPrintNumberMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity comparison on the class object, then a lazy load. The caller receives the
        // entity's own list, so rows added later through newEFI_CheckVoucherPrintNumber show up in
        // it. Other classes throw without a message.
        if (tableEntityClass == EFI_CheckVoucherPrintNumber.class) {
            initEFI_CheckVoucherPrintNumbers();
            return (List<T>)efi_checkVoucherPrintNumbers;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creates a row only for the exact row class and throws for any other.
        if (tableEntityClass == EFI_CheckVoucherPrintNumber.class) {
            return (T)this.newEFI_CheckVoucherPrintNumber();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Throws whatever is passed, matching row or not.
        if (tableEntity instanceof EFI_CheckVoucherPrintNumber) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One entry: the single row class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_CheckVoucherPrintNumber.class);
        return result;
    }
    
}
