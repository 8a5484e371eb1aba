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
 * PP_Dependency(PP_Dependency)<br>
 * 
 * @author 示例团队
 */
public class PP_Dependency extends AbstractBillEntity {
    /**
     * Protected, so callers outside this package and its subclasses obtain instances through
     * parseDocument, which also binds the document.
     */
    protected PP_Dependency() {}

    /**
     * Form key that parseDocument compares against the document's source key and that the loader
     * is built with; the other constants are field keys passed to the value_ readers.
     */
    public static final String PP_Dependency = "PP_Dependency";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String Code = "Code";
    public static final String DependencyStatusID = "DependencyStatusID";
    public static final String Name = "Name";
    public static final String Pricing_Factor = "Pricing_Factor";
    public static final String SourceCodeText = "SourceCodeText";
    public static final String VariantTableID = "VariantTableID";
    
    /**
     * Wraps an existing document only after checking its form; no data is read here, and each
     * getter reads from the bound document when called.
     */
    public static PP_Dependency parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form is refused with a RuntimeException, so a PP_Dependency
        // entity never sits over another form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_Dependency)) {
            throw new RuntimeException("数据对象不是PP_Dependency(PP_Dependency)的数据对象,无法生成PP_Dependency(PP_Dependency)实体.");
        }
        PP_Dependency result = new PP_Dependency();
        // The getters below read through this document, so it must be set before the entity is
        // returned.
        result.document = doc;
        return result;
    }
    
    public Long getCharacteristicID() throws Throwable {
        return value_Long(CharacteristicID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getDependencyStatusID() throws Throwable {
        return value_Long(DependencyStatusID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public String getPricing_Factor() throws Throwable {
        return value_String(Pricing_Factor);
    }
    
    public String getSourceCodeText() throws Throwable {
        return value_String(SourceCodeText);
    }
    
    public Long getVariantTableID() throws Throwable {
        return value_Long(VariantTableID);
    }
    
    /**
     * Joins the two values with one space, e.g. code "D01" and name "Color" give "D01 Color"; Java
     * string concatenation turns a null value into the text "null".
     */
    public String getCodeName() throws Throwable {
        return getCode() + " " + getName();
    }
    
    /**
     * The entity has no detail tables, so a request for any table class ends in a
     * RuntimeException, as do creation and deletion below.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Empty list with capacity 0, matching the lack of table types above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a loader for building a conditional query; load(context, id) below is the shortcut
     * for lookup by primary key.
     */
    public static PP_Dependency_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_Dependency_Loader(context);
    }
    
    /**
     * Loads by primary key through a new loader; see PP_Dependency_Loader.load(Long) for what
     * happens when no row matches.
     */
    public static PP_Dependency load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_Dependency_Loader(context).load(primaryValue);
    }
    
}
