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
 * HelpDocumentInput(HelpDocumentInput)<br>
 * 
 * @author 示例团队
 */
public class HelpDocumentInput extends AbstractBillEntity {
    /**
     * Gives typed access to the head fields of a HelpDocumentInput form document. These are string
     * fields for form, entry and field keys, glossary, plain text, document type and the Head*
     * fields, plus a Long that refers to a help document's OID. The form has no detail tables, so
     * every table operation throws and the table class list is empty. parseDocument attaches the
     * document, and every getter and setter reads or writes through it.
     */
    protected HelpDocumentInput() {}

    /**
     * This is the form source key that parseDocument checks; the other constants are the field
     * keys used by the accessors.
     */
    public static final String HelpDocumentInput = "HelpDocumentInput";
    public static final String DocumentType = "DocumentType";
    public static final String EntryKey = "EntryKey";
    public static final String FieldKey = "FieldKey";
    public static final String FormKey = "FormKey";
    public static final String Glossary = "Glossary";
    public static final String HeadDefine = "HeadDefine";
    public static final String HeadRelation = "HeadRelation";
    public static final String HeadStep = "HeadStep";
    public static final String HeadUse = "HeadUse";
    public static final String HelpDocumentOID = "HelpDocumentOID";
    public static final String NormalText = "NormalText";
    
    public static HelpDocumentInput parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is rejected with a RuntimeException before an entity is
        // created.
        if (!IDLookup.getSourceKey(metaForm).equals(HelpDocumentInput)) {
            throw new RuntimeException("数据对象不是HelpDocumentInput(HelpDocumentInput)的数据对象,无法生成HelpDocumentInput(HelpDocumentInput)实体.");
        }
        HelpDocumentInput result = new HelpDocumentInput();
        // Every accessor goes through the document stored here.
        result.document = doc;
        return result;
    }
    
    /**
     * Getters read the value as a String through value_String under the matching key.
     */
    public String getDocumentType() throws Throwable {
        return value_String(DocumentType);
    }
    
    /**
     * Each setter writes with setValue and returns this, so several fields can be set in one
     * chained expression.
     */
    public HelpDocumentInput setDocumentType(String value) throws Throwable {
        setValue(DocumentType, value);
        return this;
    }
    
    public String getEntryKey() throws Throwable {
        return value_String(EntryKey);
    }
    
    public HelpDocumentInput setEntryKey(String value) throws Throwable {
        setValue(EntryKey, value);
        return this;
    }
    
    public String getFieldKey() throws Throwable {
        return value_String(FieldKey);
    }
    
    public HelpDocumentInput setFieldKey(String value) throws Throwable {
        setValue(FieldKey, value);
        return this;
    }
    
    public String getFormKey() throws Throwable {
        return value_String(FormKey);
    }
    
    public HelpDocumentInput setFormKey(String value) throws Throwable {
        setValue(FormKey, value);
        return this;
    }
    
    public String getGlossary() throws Throwable {
        return value_String(Glossary);
    }
    
    public HelpDocumentInput setGlossary(String value) throws Throwable {
        setValue(Glossary, value);
        return this;
    }
    
    public String getHeadDefine() throws Throwable {
        return value_String(HeadDefine);
    }
    
    public HelpDocumentInput setHeadDefine(String value) throws Throwable {
        setValue(HeadDefine, value);
        return this;
    }
    
    public String getHeadRelation() throws Throwable {
        return value_String(HeadRelation);
    }
    
    public HelpDocumentInput setHeadRelation(String value) throws Throwable {
        setValue(HeadRelation, value);
        return this;
    }
    
    public String getHeadStep() throws Throwable {
        return value_String(HeadStep);
    }
    
    public HelpDocumentInput setHeadStep(String value) throws Throwable {
        setValue(HeadStep, value);
        return this;
    }
    
    public String getHeadUse() throws Throwable {
        return value_String(HeadUse);
    }
    
    public HelpDocumentInput setHeadUse(String value) throws Throwable {
        setValue(HeadUse, value);
        return this;
    }
    
    /**
     * Read with value_Long rather than value_String, because this field holds an OID.
     */
    public Long getHelpDocumentOID() throws Throwable {
        return value_Long(HelpDocumentOID);
    }
    
    /**
     * Takes a boxed Long, so a null can be passed through to setValue.
     */
    public HelpDocumentInput setHelpDocumentOID(Long value) throws Throwable {
        setValue(HelpDocumentOID, value);
        return this;
    }
    
    public String getNormalText() throws Throwable {
        return value_String(NormalText);
    }
    
    public HelpDocumentInput setNormalText(String value) throws Throwable {
        setValue(NormalText, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Always throws, because no table here can take new rows.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Always throws, whatever entity is passed.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The argument 0 means there are no detail table classes to report, so callers that
        // iterate over this get nothing.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
