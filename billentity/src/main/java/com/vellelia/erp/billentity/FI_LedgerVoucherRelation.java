/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
 * FI_LedgerVoucherRelation(FI_LedgerVoucherRelation)<br>
 * 
 * @author 示例团队
 */
public class FI_LedgerVoucherRelation extends AbstractBillEntity {
    /**
     * Created only through parseDocument, which sets document before the entity is used.
     */
    protected FI_LedgerVoucherRelation() {}

    public static final String FI_LedgerVoucherRelation = "FI_LedgerVoucherRelation";
    /**
     * Wrapper for the first row of the EFI_LedgerVoucherRelation table. It stays null until a read
     * finds a row.
     */
    private EFI_LedgerVoucherRelation efi_ledgerVoucherRelation;
    
    /**
     * Wraps the first row of the table, using the OID read at the cursor and row index 0. If the
     * table has no row, the field stays null, so every later call reads the table again.
     */
    private void initEFI_LedgerVoucherRelation() throws Throwable {
        if (efi_ledgerVoucherRelation != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_LedgerVoucherRelation.EFI_LedgerVoucherRelation);
        if (rst.first()) {
            efi_ledgerVoucherRelation = new EFI_LedgerVoucherRelation(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_LedgerVoucherRelation.EFI_LedgerVoucherRelation);
        }
    }
    
    /**
     * Throws unless the form source key is "FI_LedgerVoucherRelation". Otherwise it attaches the
     * document to a new entity.
     */
    public static FI_LedgerVoucherRelation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_LedgerVoucherRelation)) {
            throw new RuntimeException("数据对象不是FI_LedgerVoucherRelation(FI_LedgerVoucherRelation)的数据对象,无法生成FI_LedgerVoucherRelation(FI_LedgerVoucherRelation)实体.");
        }
        FI_LedgerVoucherRelation result = new FI_LedgerVoucherRelation();
        result.document = doc;
        return result;
    }
    
    /**
     * May return null when the table has no row.
     */
    public EFI_LedgerVoucherRelation efi_ledgerVoucherRelation() throws Throwable {
        initEFI_LedgerVoucherRelation();
        return efi_ledgerVoucherRelation;
    }
    
    /**
     * Always returns a one-element list. If the table is empty, that element is null rather than
     * the list being empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_LedgerVoucherRelation.class) {
            initEFI_LedgerVoucherRelation();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_ledgerVoucherRelation);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * New rows cannot be created for this table; every input throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_LedgerVoucherRelation.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Rows of this table cannot be deleted; every input throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_LedgerVoucherRelation) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists EFI_LedgerVoucherRelation as the only table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_LedgerVoucherRelation.class);
        return result;
    }
    
}
