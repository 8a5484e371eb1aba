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
 * FI_CheckVoucherNumber(FI_CheckVoucherNumber)<br>
 * 
 * @author 示例团队
 */
public class FI_CheckVoucherNumber extends AbstractBillEntity {
    /**
     * Protected, so instances are made through parseDocument, which assigns document.
     */
    protected FI_CheckVoucherNumber() {}

    /**
     * Form key checked in parseDocument; it also names the single detail table that rows are
     * appended to and loaded from.
     */
    public static final String FI_CheckVoucherNumber = "FI_CheckVoucherNumber";
    /**
     * Rows of that table, null until initEFI_CheckVoucherNumbers loads them or
     * newEFI_CheckVoucherNumber creates the list.
     */
    private List<EFI_CheckVoucherNumber> efi_checkVoucherNumbers;
    /**
     * Rows that deleteALLTmp removes from the main list before each append; reset to null after
     * use.
     */
    private List<EFI_CheckVoucherNumber> efi_checkVoucherNumber_tmp;
    private Map<Long, EFI_CheckVoucherNumber> efi_checkVoucherNumberMap;
    /**
     * True only after a successful load from the document, so later reads reuse the loaded list.
     */
    private boolean efi_checkVoucherNumber_init;
    
    /**
     * Loads once. getTableEntities receives a new map together with this entity, and its returned
     * list is stored. If that call throws, the flag stays false and a later call tries again.
     */
    public void initEFI_CheckVoucherNumbers() throws Throwable {
        if (efi_checkVoucherNumber_init) {
            return;
        }
        efi_checkVoucherNumberMap = new HashMap<>();
        efi_checkVoucherNumbers = EFI_CheckVoucherNumber.getTableEntities(this.document.getContext(), this, EFI_CheckVoucherNumber.EFI_CheckVoucherNumber, EFI_CheckVoucherNumber.class, efi_checkVoucherNumberMap);
        efi_checkVoucherNumber_init = true;
    }
    
    /**
     * Builds the entity over a document only when the form's source key equals
     * FI_CheckVoucherNumber; otherwise throws before any entity exists.
     */
    public static FI_CheckVoucherNumber parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CheckVoucherNumber)) {
            throw new RuntimeException("数据对象不是FI_CheckVoucherNumber(FI_CheckVoucherNumber)的数据对象,无法生成FI_CheckVoucherNumber(FI_CheckVoucherNumber)实体.");
        }
        FI_CheckVoucherNumber result = new FI_CheckVoucherNumber();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless both lists exist and the temp list has rows. In that case those rows
     * leave the main list, and the temp list is cleared and dropped.
     */
    private void deleteALLTmp() {
        if (efi_checkVoucherNumbers != null && efi_checkVoucherNumber_tmp != null && efi_checkVoucherNumber_tmp.size() > 0) {
            efi_checkVoucherNumbers.removeAll(efi_checkVoucherNumber_tmp);
            efi_checkVoucherNumber_tmp.clear();
            efi_checkVoucherNumber_tmp = null;
        }
    }
    
    /**
     * Appends a row through the document, passing runValueChanged, and reads its OID from the
     * table. The wrapped row goes into both list and map. Without a prior load, fresh collections
     * are created but the init flag stays false, so a later tableEntities call reloads from the
     * document and replaces them.
     */
    public EFI_CheckVoucherNumber newEFI_CheckVoucherNumber() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_CheckVoucherNumber.EFI_CheckVoucherNumber, runValueChanged);
        DataTable rst = document.get_impl(EFI_CheckVoucherNumber.EFI_CheckVoucherNumber);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_CheckVoucherNumber dtl = new EFI_CheckVoucherNumber(this.document.getContext(), this, rst, oid, rowIndex, EFI_CheckVoucherNumber.EFI_CheckVoucherNumber);
        if (!efi_checkVoucherNumber_init) {
            efi_checkVoucherNumbers = new ArrayList<>();
            efi_checkVoucherNumberMap = new HashMap<>();
        }
        efi_checkVoucherNumbers.add(dtl);
        efi_checkVoucherNumberMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the exact row class is accepted, and it returns the entity's own list after the
        // lazy load; any other class throws a message-less exception.
        if (tableEntityClass == EFI_CheckVoucherNumber.class) {
            initEFI_CheckVoucherNumbers();
            return (List<T>)efi_checkVoucherNumbers;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only the exact row class gets a new row; anything else throws.
        if (tableEntityClass == EFI_CheckVoucherNumber.class) {
            return (T)this.newEFI_CheckVoucherNumber();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no row can be deleted through this entity.
        if (tableEntity instanceof EFI_CheckVoucherNumber) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // A fresh list holding the one row class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_CheckVoucherNumber.class);
        return result;
    }
    
}
