/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.Collection;
import java.util.List;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * DMS_CreateDocumentVoucher(DMS_CreateDocumentVoucher)<br>
 * 
 * @author 示例团队
 */
public class DMS_CreateDocumentVoucher extends AbstractBillEntity {
    protected DMS_CreateDocumentVoucher() {}

    /**
     * Form key compared with the MetaForm source key in parseDocument.
     */
    public static final String DMS_CreateDocumentVoucher = "DMS_CreateDocumentVoucher";
    /**
     * Header field key read by getDocumentNumber.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DocumentPart = "DocumentPart";
    public static final String DocumentTypeID = "DocumentTypeID";
    /**
     * Header field key used by both getDocumentVersion and setDocumentVersion.
     */
    public static final String DocumentVersion = "DocumentVersion";
    
    /**
     * Takes the RichDocument held by the context and wraps it through parseDocument, so the same
     * form-key check applies.
     */
    public static DMS_CreateDocumentVoucher parseEntity(RichDocumentContext _context) throws Throwable {
        DMS_CreateDocumentVoucher result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Binds the entity to the given document if its MetaForm source key is
     * "DMS_CreateDocumentVoucher". Any other form gives a RuntimeException.
     */
    public static DMS_CreateDocumentVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(DMS_CreateDocumentVoucher)) {
            throw new RuntimeException("数据对象不是DMS_CreateDocumentVoucher(DMS_CreateDocumentVoucher)的数据对象,无法生成DMS_CreateDocumentVoucher(DMS_CreateDocumentVoucher)实体.");
        }
        DMS_CreateDocumentVoucher result = new DMS_CreateDocumentVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the header string by field key through value_String.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getDocumentPart() throws Throwable {
        return value_String(DocumentPart);
    }
    
    /**
     * Reads the header value as a Long through value_Long.
     */
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public String getDocumentVersion() throws Throwable {
        return value_String(DocumentVersion);
    }
    
    /**
     * Writes the version string through setValue and returns this, so calls can chain.
     */
    public DMS_CreateDocumentVoucher setDocumentVersion(String value) throws Throwable {
        setValue(DocumentVersion, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This form has no detail tables, so any table class requested here leads to a
        // RuntimeException.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No table class exists to create rows for, so the call always throws.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Empty list with capacity 0, matching the lack of detail tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
