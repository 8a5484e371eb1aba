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
 * MM_GlobalValuationTypes(MM_GlobalValuationTypes)<br>
 * 
 * @author 示例团队
 */
public class MM_GlobalValuationTypes extends AbstractBillEntity {
    /**
     * Protected, so callers get instances from parseDocument, which attaches the document that
     * every getter and setter below reads and writes through.
     */
    protected MM_GlobalValuationTypes() {}

    /**
     * Form key compared with the metadata's source key in parseDocument and passed to the loader
     * as the form to search; the constants after it are the field keys handed to setValue and the
     * value_ readers.
     */
    public static final String MM_GlobalValuationTypes = "MM_GlobalValuationTypes";
    public static final String AccountCategoryRefID = "AccountCategoryRefID";
    public static final String AutoCreate = "AutoCreate";
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String ExternalPOAllowed = "ExternalPOAllowed";
    public static final String ID = "ID";
    public static final String InternalPOAllowed = "InternalPOAllowed";
    public static final String MaterialID = "MaterialID";
    public static final String Name = "Name";
    public static final String PlantID = "PlantID";
    public static final String UseCode = "UseCode";
    
    /**
     * Accepts only a document whose form source key equals MM_GlobalValuationTypes; any other form
     * raises a RuntimeException before an entity is created. The entity stores a reference to doc,
     * not a copy of its data, so writes through the setters change that same document.
     */
    public static MM_GlobalValuationTypes parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_GlobalValuationTypes)) {
            throw new RuntimeException("数据对象不是MM_GlobalValuationTypes(MM_GlobalValuationTypes)的数据对象,无法生成MM_GlobalValuationTypes(MM_GlobalValuationTypes)实体.");
        }
        MM_GlobalValuationTypes result = new MM_GlobalValuationTypes();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one head field through setValue and returns this, so calls chain, for
     * example setCode(c).setName(n).setPlantID(p) writes three fields of the same document in
     * order.
     */
    public MM_GlobalValuationTypes setAccountCategoryRefID(Long value) throws Throwable {
        setValue(AccountCategoryRefID, value);
        return this;
    }
    
    public MM_GlobalValuationTypes setAutoCreate(int value) throws Throwable {
        setValue(AutoCreate, value);
        return this;
    }
    
    /**
     * Reads the Code field of the attached document as a String through value_String; getID and
     * getName read the same way.
     */
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public MM_GlobalValuationTypes setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public MM_GlobalValuationTypes setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public MM_GlobalValuationTypes setExternalPOAllowed(int value) throws Throwable {
        setValue(ExternalPOAllowed, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public MM_GlobalValuationTypes setInternalPOAllowed(int value) throws Throwable {
        setValue(InternalPOAllowed, value);
        return this;
    }
    
    public MM_GlobalValuationTypes setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public MM_GlobalValuationTypes setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public MM_GlobalValuationTypes setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public MM_GlobalValuationTypes setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * The entity has no detail tables, so asking for any table list throws, and newTableEntity and
     * deleteTableEntity below reject every class passed to them.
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
     * Returns an empty collection created with size 0, matching the table methods above that
     * accept no class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Returns a fresh loader for condition searches; the MaterialID, PlantID and UseCode condition
     * methods are chained on it before load() or loadNotNull().
     */
    public static MM_GlobalValuationTypes_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_GlobalValuationTypes_Loader(context);
    }
    
    /**
     * Shortcut for a key lookup on a new loader; a missing entity is reported through
     * throwBillEntityNotNullError with the key.
     */
    public static MM_GlobalValuationTypes load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_GlobalValuationTypes_Loader(context).load(primaryValue);
    }
    
}
