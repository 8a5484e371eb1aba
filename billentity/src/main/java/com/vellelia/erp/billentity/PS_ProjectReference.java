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
 * PS_ProjectReference(PS_ProjectReference)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectReference extends AbstractBillEntity {
    /**
     * Protected, so code outside the package and its subclasses obtains instances through
     * parseDocument.
     */
    protected PS_ProjectReference() {}

    /**
     * Form key compared in parseDocument; the other constants are field keys read through
     * value_String, value_Int and value_Long.
     */
    public static final String PS_ProjectReference = "PS_ProjectReference";
    public static final String Code = "Code";
    public static final String IsFirst = "IsFirst";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectProfileID = "ProjectProfileID";
    public static final String StandardProjectID = "StandardProjectID";
    public static final String StandardProjectProfileID = "StandardProjectProfileID";
    public static final String TemplateDate = "TemplateDate";
    
    /**
     * Accepts the document only when its form's source key equals PS_ProjectReference, otherwise
     * throws a RuntimeException; the document reference itself becomes the entity's backing data.
     */
    public static PS_ProjectReference parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectReference)) {
            throw new RuntimeException("数据对象不是PS_ProjectReference(PS_ProjectReference)的数据对象,无法生成PS_ProjectReference(PS_ProjectReference)实体.");
        }
        PS_ProjectReference result = new PS_ProjectReference();
        result.document = doc;
        return result;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * IsFirst is read as an int through value_Int; the entity offers getters only, so none of
     * these fields can be changed through it.
     */
    public int getIsFirst() throws Throwable {
        return value_Int(IsFirst);
    }
    
    /**
     * The project, profile and standard-project IDs are Long values, so a field with no value can
     * come back as null.
     */
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getProjectProfileID() throws Throwable {
        return value_Long(ProjectProfileID);
    }
    
    public Long getStandardProjectID() throws Throwable {
        return value_Long(StandardProjectID);
    }
    
    public Long getStandardProjectProfileID() throws Throwable {
        return value_Long(StandardProjectProfileID);
    }
    
    /**
     * TemplateDate is returned as a String by value_String, not as a date type, so any date
     * handling falls to the caller.
     */
    public String getTemplateDate() throws Throwable {
        return value_String(TemplateDate);
    }
    
    /**
     * This bill has no detail tables, so asking for the rows of any table class ends in a
     * RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating or deleting rows is refused for every class and row, for the same reason.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty collection with capacity 0, consistent with the refusals above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
