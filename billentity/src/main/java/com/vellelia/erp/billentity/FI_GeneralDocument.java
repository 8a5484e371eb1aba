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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FI_GeneralDocument(FI_GeneralDocument)<br>
 * 
 * @author 示例团队
 */
public class FI_GeneralDocument extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances normally come from parseEntity or parseDocument,
     * which verify the form key.
     */
    protected FI_GeneralDocument() {}

    /**
     * This form key is checked by parseDocument. The other constants are header field keys passed
     * to value_String or value_Long by the getters.
     */
    public static final String FI_GeneralDocument = "FI_GeneralDocument";
    public static final String Code = "Code";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * The detail rows are cached here after the first load and stay null until then.
     */
    private List<EFI_GeneralDocumentDtl> efi_generalDocumentDtls;
    /**
     * Rows placed here are removed from the cached list by deleteALLTmp before the next read.
     */
    private List<EFI_GeneralDocumentDtl> efi_generalDocumentDtl_tmp;
    private Map<Long, EFI_GeneralDocumentDtl> efi_generalDocumentDtlMap;
    private boolean efi_generalDocumentDtl_init;
    
    /**
     * Fetches the detail rows through getTableEntities once, filling the new map at the same time.
     * Calls after a successful load return at once.
     */
    public void initEFI_GeneralDocumentDtls() throws Throwable {
        if (efi_generalDocumentDtl_init) {
            return;
        }
        efi_generalDocumentDtlMap = new HashMap<>();
        efi_generalDocumentDtls = EFI_GeneralDocumentDtl.getTableEntities(this.document.getContext(), this, EFI_GeneralDocumentDtl.EFI_GeneralDocumentDtl, EFI_GeneralDocumentDtl.class, efi_generalDocumentDtlMap);
        // The flag is set last, so an exception from getTableEntities leaves the entity ready to
        // retry the load.
        efi_generalDocumentDtl_init = true;
    }
    
    /**
     * Takes the rich document held by the context and passes it to parseDocument, so the same form
     * check applies.
     */
    public static FI_GeneralDocument parseEntity(RichDocumentContext _context) throws Throwable {
        FI_GeneralDocument result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_GeneralDocument parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form throws before an entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_GeneralDocument)) {
            throw new RuntimeException("数据对象不是FI_GeneralDocument(FI_GeneralDocument)的数据对象,无法生成FI_GeneralDocument(FI_GeneralDocument)实体.");
        }
        FI_GeneralDocument result = new FI_GeneralDocument();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless the cached list exists and the pending list holds at least one row. In
     * that case those rows are removed from the cache and the pending list is cleared and dropped.
     */
    private void deleteALLTmp() {
        if (efi_generalDocumentDtls != null && efi_generalDocumentDtl_tmp != null && efi_generalDocumentDtl_tmp.size() > 0) {
            efi_generalDocumentDtls.removeAll(efi_generalDocumentDtl_tmp);
            efi_generalDocumentDtl_tmp.clear();
            efi_generalDocumentDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads the rows if needed, and returns a copy that the caller can
     * modify without affecting the cache.
     */
    public List<EFI_GeneralDocumentDtl> efi_generalDocumentDtls() throws Throwable {
        deleteALLTmp();
        initEFI_GeneralDocumentDtls();
        return new ArrayList<EFI_GeneralDocumentDtl>(efi_generalDocumentDtls);
    }
    
    /**
     * The header getters read from the wrapped document on each call. The text fields use
     * value_String and the IDs use value_Long.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself without applying pending removals, so changes the caller
        // makes affect the entity. Any other class throws.
        if (tableEntityClass == EFI_GeneralDocumentDtl.class) {
            initEFI_GeneralDocumentDtls();
            return (List<T>)efi_generalDocumentDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating a row throws even for EFI_GeneralDocumentDtl, so this entity cannot add detail
        // rows.
        if (tableEntityClass == EFI_GeneralDocumentDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion throws for every argument.
        if (tableEntity instanceof EFI_GeneralDocumentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The result holds one class, EFI_GeneralDocumentDtl.class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_GeneralDocumentDtl.class);
        return result;
    }
    
}
