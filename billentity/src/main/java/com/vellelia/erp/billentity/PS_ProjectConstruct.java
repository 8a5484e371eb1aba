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
 * PS_ProjectConstruct(PS_ProjectConstruct)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectConstruct extends AbstractBillEntity {
    /**
     * Protected so that code outside this package gets instances through parseDocument or the
     * loader, not as an entity with no document behind it.
     */
    protected PS_ProjectConstruct() {}

    /**
     * Form key of this bill. parseDocument compares the form's source key with it, and the loader
     * passes it to AbstractBillLoader, so it must match the form key exactly.
     */
    public static final String PS_ProjectConstruct = "PS_ProjectConstruct";
    /**
     * Field keys. Each accessor below passes one of them to setValue or a value_ reader, so
     * changing a constant's text changes which document field that accessor reaches.
     */
    public static final String AttributeType = "AttributeType";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String Enable = "Enable";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String NodeType = "NodeType";
    public static final String ParentID = "ParentID";
    public static final String ProjectID = "ProjectID";
    public static final String SOID = "SOID";
    public static final String UseCode = "UseCode";
    
    /**
     * Wraps an existing document and loads nothing. If the form's source key is not
     * PS_ProjectConstruct, it throws a RuntimeException before any entity is created. The entity
     * keeps the same document reference, so reads and writes act directly on that document.
     */
    public static PS_ProjectConstruct parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectConstruct)) {
            throw new RuntimeException("数据对象不是PS_ProjectConstruct(PS_ProjectConstruct)的数据对象,无法生成PS_ProjectConstruct(PS_ProjectConstruct)实体.");
        }
        PS_ProjectConstruct result = new PS_ProjectConstruct();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads AttributeType as text through value_String; there is a matching setter below.
     */
    public String getAttributeType() throws Throwable {
        return value_String(AttributeType);
    }
    
    /**
     * Each setter writes one field through setValue and returns this, so calls chain, for example
     * setCode(c).setName(n).setParentID(p).
     */
    public PS_ProjectConstruct setAttributeType(String value) throws Throwable {
        setValue(AttributeType, value);
        return this;
    }
    
    public PS_ProjectConstruct setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public PS_ProjectConstruct setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    /**
     * Enable and NodeType take a primitive int, so unlike the Long setters they cannot be given
     * null.
     */
    public PS_ProjectConstruct setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public PS_ProjectConstruct setID(Long value) throws Throwable {
        setValue(ID, value);
        return this;
    }
    
    public PS_ProjectConstruct setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public PS_ProjectConstruct setNodeType(int value) throws Throwable {
        setValue(NodeType, value);
        return this;
    }
    
    public PS_ProjectConstruct setParentID(Long value) throws Throwable {
        setValue(ParentID, value);
        return this;
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public PS_ProjectConstruct setProjectID(Long value) throws Throwable {
        setValue(ProjectID, value);
        return this;
    }
    
    public PS_ProjectConstruct setSOID(Long value) throws Throwable {
        setValue(SOID, value);
        return this;
    }
    
    public PS_ProjectConstruct setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * This bill has no table entities, so every class is rejected here. newTableEntity and
     * deleteTableEntity below likewise throw for any argument.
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
     * Returns a list created with size 0, which matches the three methods above accepting no table
     * entity class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Gives the caller a new loader bound to the context, so ID or SOID conditions can be added
     * before load() or loadNotNull().
     */
    public static PS_ProjectConstruct_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_ProjectConstruct_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key load. It uses a freshly built loader, so no ID or SOID condition
     * has been added through it before load(primaryValue) runs.
     */
    public static PS_ProjectConstruct load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_ProjectConstruct_Loader(context).load(primaryValue);
    }
    
}
