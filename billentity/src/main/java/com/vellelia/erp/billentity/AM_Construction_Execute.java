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
 * AM_Construction_Execute(AM_Construction_Execute)<br>
 * 
 * @author 示例团队
 */
public class AM_Construction_Execute extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers obtain instances through parseDocument, which also
     * attaches the document that every accessor reads from and writes to.
     */
    protected AM_Construction_Execute() {}

    /**
     * This is the form key that parseDocument compares with the source key of the document's form,
     * so it must equal that key character for character.
     */
    public static final String AM_Construction_Execute = "AM_Construction_Execute";
    /**
     * Each field-key constant from here on is passed unchanged to the inherited value_ and
     * setValue calls, so it must match a field key on the form.
     */
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String AssetsCardID = "AssetsCardID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String IsTestRun = "IsTestRun";
    public static final String Period = "Period";
    public static final String PostingDate = "PostingDate";
    public static final String Text = "Text";
    public static final String VoucherDate = "VoucherDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    
    /**
     * The form's source key is checked before any entity is created, and a mismatch throws a
     * RuntimeException. A returned entity therefore always wraps a document of this form, and the
     * document itself is wrapped without copying.
     */
    public static AM_Construction_Execute parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_Construction_Execute)) {
            throw new RuntimeException("数据对象不是AM_Construction_Execute(AM_Construction_Execute)的数据对象,无法生成AM_Construction_Execute(AM_Construction_Execute)实体.");
        }
        AM_Construction_Execute result = new AM_Construction_Execute();
        // The document is assigned directly because the constructor takes no arguments; until this
        // line runs, the entity has no data source.
        result.document = doc;
        return result;
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    /**
     * Each setter writes to the wrapped document and returns this, so calls can be chained, for
     * example setCompanyCodeID(id).setPostingDate(date).setIsTestRun(1).
     */
    public AM_Construction_Execute setAssetCardSOID(Long value) throws Throwable {
        setValue(AssetCardSOID, value);
        return this;
    }
    
    /**
     * The date fields of this entity, such as this one, DocumentDate, PostingDate and VoucherDate,
     * are all read and written as Long values rather than as date objects.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public AM_Construction_Execute setAssetValueDate(Long value) throws Throwable {
        setValue(AssetValueDate, value);
        return this;
    }
    
    /**
     * AssetsCardID has a getter but no setter here, so code using this entity can read it but
     * cannot change it.
     */
    public Long getAssetsCardID() throws Throwable {
        return value_Long(AssetsCardID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public AM_Construction_Execute setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public AM_Construction_Execute setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    /**
     * The test-run flag is read through value_Int as an int, not as a boolean, and setIsTestRun
     * writes an int in the same way.
     */
    public int getIsTestRun() throws Throwable {
        return value_Int(IsTestRun);
    }
    
    public AM_Construction_Execute setIsTestRun(int value) throws Throwable {
        setValue(IsTestRun, value);
        return this;
    }
    
    public int getPeriod() throws Throwable {
        return value_Int(Period);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public AM_Construction_Execute setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public String getText() throws Throwable {
        return value_String(Text);
    }
    
    public Long getVoucherDate() throws Throwable {
        return value_Long(VoucherDate);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * This entity declares no detail table, so any requested class ends in a RuntimeException with
     * no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No detail table can be created here, so every call throws.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // No detail table exists here, so every delete request throws, whatever entity is passed.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The collection is empty, which matches tableEntities accepting no class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
