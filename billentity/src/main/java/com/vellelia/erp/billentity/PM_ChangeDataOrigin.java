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
 * PM_ChangeDataOrigin(PM_ChangeDataOrigin)<br>
 * 
 * @author 示例团队
 */
public class PM_ChangeDataOrigin extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument.
     */
    protected PM_ChangeDataOrigin() {}

    /**
     * PM_ChangeDataOrigin is the source key checked in parseDocument; every other constant is a
     * field key passed to setValue or to a value_* reader.
     */
    public static final String PM_ChangeDataOrigin = "PM_ChangeDataOrigin";
    public static final String DependIDItemKey = "DependIDItemKey";
    public static final String DependIDLabel = "DependIDLabel";
    public static final String DependReferenceID = "DependReferenceID";
    public static final String DependSelfID = "DependSelfID";
    public static final String DependSuperiorID = "DependSuperiorID";
    public static final String FocusFieldKey = "FocusFieldKey";
    public static final String IDItemKey = "IDItemKey";
    public static final String IDLabel = "IDLabel";
    /**
     * The two *_GroupHead fields are handled as Strings, not as ints.
     */
    public static final String IsDependSelf_GroupHead = "IsDependSelf_GroupHead";
    public static final String IsSelf_GroupHead = "IsSelf_GroupHead";
    public static final String RefObjectID = "RefObjectID";
    public static final String ReferenceID = "ReferenceID";
    public static final String ReferenceText = "ReferenceText";
    public static final String SelfID = "SelfID";
    public static final String SelfText = "SelfText";
    public static final String SupObjectID = "SupObjectID";
    public static final String SuperiorID = "SuperiorID";
    public static final String SuperiorText = "SuperiorText";
    
    /**
     * Wraps a RichDocument as this entity after checking that its MetaForm source key equals
     * PM_ChangeDataOrigin; any other form throws a RuntimeException. The document is stored in the
     * inherited document field, and every accessor below reads from or writes to it.
     */
    public static PM_ChangeDataOrigin parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_ChangeDataOrigin)) {
            throw new RuntimeException("数据对象不是PM_ChangeDataOrigin(PM_ChangeDataOrigin)的数据对象,无法生成PM_ChangeDataOrigin(PM_ChangeDataOrigin)实体.");
        }
        PM_ChangeDataOrigin result = new PM_ChangeDataOrigin();
        result.document = doc;
        return result;
    }
    
    /**
     * The five Depend* fields have setters only in this class; each writes its value through
     * setValue and returns this entity so several writes can chain.
     */
    public PM_ChangeDataOrigin setDependIDItemKey(String value) throws Throwable {
        setValue(DependIDItemKey, value);
        return this;
    }
    
    public PM_ChangeDataOrigin setDependIDLabel(String value) throws Throwable {
        setValue(DependIDLabel, value);
        return this;
    }
    
    /**
     * The Depend*ID setters take a boxed Long, while DependIDItemKey and DependIDLabel take
     * Strings.
     */
    public PM_ChangeDataOrigin setDependReferenceID(Long value) throws Throwable {
        setValue(DependReferenceID, value);
        return this;
    }
    
    public PM_ChangeDataOrigin setDependSelfID(Long value) throws Throwable {
        setValue(DependSelfID, value);
        return this;
    }
    
    public PM_ChangeDataOrigin setDependSuperiorID(Long value) throws Throwable {
        setValue(DependSuperiorID, value);
        return this;
    }
    
    /**
     * FocusFieldKey has both a getter and a setter, so a value written here can be read back
     * through getFocusFieldKey on the same entity.
     */
    public String getFocusFieldKey() throws Throwable {
        return value_String(FocusFieldKey);
    }
    
    public PM_ChangeDataOrigin setFocusFieldKey(String value) throws Throwable {
        setValue(FocusFieldKey, value);
        return this;
    }
    
    /**
     * Reads IDItemKey as a String; setIDItemKey below writes the same field.
     */
    public String getIDItemKey() throws Throwable {
        return value_String(IDItemKey);
    }
    
    public PM_ChangeDataOrigin setIDItemKey(String value) throws Throwable {
        setValue(IDItemKey, value);
        return this;
    }
    
    /**
     * IDLabel, IsDependSelf_GroupHead, RefObjectID and SupObjectID are write-only in this class.
     */
    public PM_ChangeDataOrigin setIDLabel(String value) throws Throwable {
        setValue(IDLabel, value);
        return this;
    }
    
    public PM_ChangeDataOrigin setIsDependSelf_GroupHead(String value) throws Throwable {
        setValue(IsDependSelf_GroupHead, value);
        return this;
    }
    
    /**
     * Reads IsSelf_GroupHead as a String through value_String.
     */
    public String getIsSelf_GroupHead() throws Throwable {
        return value_String(IsSelf_GroupHead);
    }
    
    public PM_ChangeDataOrigin setIsSelf_GroupHead(String value) throws Throwable {
        setValue(IsSelf_GroupHead, value);
        return this;
    }
    
    public PM_ChangeDataOrigin setRefObjectID(Long value) throws Throwable {
        setValue(RefObjectID, value);
        return this;
    }
    
    /**
     * ReferenceID, SelfID and SuperiorID each pair a Long getter with a chaining setter on the
     * same key.
     */
    public Long getReferenceID() throws Throwable {
        return value_Long(ReferenceID);
    }
    
    public PM_ChangeDataOrigin setReferenceID(Long value) throws Throwable {
        setValue(ReferenceID, value);
        return this;
    }
    
    /**
     * The *Text fields pair a String getter with a String setter, alongside the matching ID
     * fields.
     */
    public String getReferenceText() throws Throwable {
        return value_String(ReferenceText);
    }
    
    public PM_ChangeDataOrigin setReferenceText(String value) throws Throwable {
        setValue(ReferenceText, value);
        return this;
    }
    
    public Long getSelfID() throws Throwable {
        return value_Long(SelfID);
    }
    
    public PM_ChangeDataOrigin setSelfID(Long value) throws Throwable {
        setValue(SelfID, value);
        return this;
    }
    
    public String getSelfText() throws Throwable {
        return value_String(SelfText);
    }
    
    public PM_ChangeDataOrigin setSelfText(String value) throws Throwable {
        setValue(SelfText, value);
        return this;
    }
    
    /**
     * Writes SupObjectID as a Long; no getter for it is present here.
     */
    public PM_ChangeDataOrigin setSupObjectID(Long value) throws Throwable {
        setValue(SupObjectID, value);
        return this;
    }
    
    /**
     * Reads SuperiorID as a Long through value_Long.
     */
    public Long getSuperiorID() throws Throwable {
        return value_Long(SuperiorID);
    }
    
    public PM_ChangeDataOrigin setSuperiorID(Long value) throws Throwable {
        setValue(SuperiorID, value);
        return this;
    }
    
    public String getSuperiorText() throws Throwable {
        return value_String(SuperiorText);
    }
    
    public PM_ChangeDataOrigin setSuperiorText(String value) throws Throwable {
        setValue(SuperiorText, value);
        return this;
    }
    
    /**
     * The form declares no table entities, so any class throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Adding a table entity is refused for any class.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a table entity is refused for any argument.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list of capacity 0, matching the table methods above that throw.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
