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
 * HelpDocumentShow(HelpDocumentShow)<br>
 * 
 * @author 示例团队
 */
public class HelpDocumentShow extends AbstractBillEntity {
    /**
     * Gives typed access to the head fields of a HelpDocumentShow form document, which has no
     * detail tables. It reads and writes form, entry and field keys, document type, glossary,
     * plain text and a help document OID. It can also set business and technical information
     * texts, which have setters but no getters here. parseDocument checks the form key and
     * attaches the document that all accessors use. Every table operation throws, and the table
     * class list is empty.
     */
    protected HelpDocumentShow() {}

    /**
     * This is the form source key matched by parseDocument; the rest are field keys.
     */
    public static final String HelpDocumentShow = "HelpDocumentShow";
    public static final String BusinessInfoText = "BusinessInfoText";
    public static final String DocumentType = "DocumentType";
    public static final String EntryKey = "EntryKey";
    public static final String FieldKey = "FieldKey";
    public static final String FormKey = "FormKey";
    public static final String Glossary = "Glossary";
    public static final String HelpDocumentOID = "HelpDocumentOID";
    public static final String NormalText = "NormalText";
    public static final String TechInfoText = "TechInfoText";
    
    public static HelpDocumentShow parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form stops here with a RuntimeException, and no entity is
        // created.
        if (!IDLookup.getSourceKey(metaForm).equals(HelpDocumentShow)) {
            throw new RuntimeException("数据对象不是HelpDocumentShow(HelpDocumentShow)的数据对象,无法生成HelpDocumentShow(HelpDocumentShow)实体.");
        }
        HelpDocumentShow result = new HelpDocumentShow();
        // All accessors below read and write this document.
        result.document = doc;
        return result;
    }
    
    /**
     * This field is write-only here: setValue under BusinessInfoText, returning this for chaining.
     */
    public HelpDocumentShow setBusinessInfoText(String value) throws Throwable {
        setValue(BusinessInfoText, value);
        return this;
    }
    
    public String getDocumentType() throws Throwable {
        return value_String(DocumentType);
    }
    
    public HelpDocumentShow setDocumentType(String value) throws Throwable {
        setValue(DocumentType, value);
        return this;
    }
    
    public String getEntryKey() throws Throwable {
        return value_String(EntryKey);
    }
    
    public HelpDocumentShow setEntryKey(String value) throws Throwable {
        setValue(EntryKey, value);
        return this;
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    public HelpDocumentShow setFieldKey(String value) throws Throwable {
        setValue(FieldKey, value);
        return this;
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    public HelpDocumentShow setFormKey(String value) throws Throwable {
        setValue(FormKey, value);
        return this;
    }
    
    public String getGlossary() throws Throwable {
        return value_String(Glossary);
    }
    
    public HelpDocumentShow setGlossary(String value) throws Throwable {
        setValue(Glossary, value);
        return this;
    }
    
    /**
     * Read as a Long through value_Long; it is the only non-string field in this form.
     */
    public Long getHelpDocumentOID() throws Throwable {
        return value_Long(HelpDocumentOID);
    }
    
    public HelpDocumentShow setHelpDocumentOID(Long value) throws Throwable {
        setValue(HelpDocumentOID, value);
        return this;
    }
    
    public String getNormalText() throws Throwable {
        return value_String(NormalText);
    }
    
    public HelpDocumentShow setNormalText(String value) throws Throwable {
        setValue(NormalText, value);
        return this;
    }
    
    /**
     * Follows the same pattern as the business text: written with setValue, with no matching
     * getter.
     */
    public HelpDocumentShow setTechInfoText(String value) throws Throwable {
        setValue(TechInfoText, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // With no tables, any class is refused with a RuntimeException that has no message.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Always throws; there is no table to add a row to.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Always throws, for any entity passed.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list, because this form has no detail table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
