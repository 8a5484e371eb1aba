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
 * PS_DocumentManage(PS_DocumentManage)<br>
 * 
 * @author 示例团队
 */
public class PS_DocumentManage extends AbstractBillEntity {
    /**
     * The constructor is protected. Instances come from parseDocument, or from load, which goes
     * through PS_DocumentManage_Loader.
     */
    protected PS_DocumentManage() {}

    /**
     * This constant is both the form key checked by parseDocument and the key the loader is built
     * with. The other constants name the header fields.
     */
    public static final String PS_DocumentManage = "PS_DocumentManage";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    public static final String WBSElementID = "WBSElementID";
    
    /**
     * Rejects a document whose form source key is not PS_DocumentManage and otherwise stores the
     * document. Data is read only when a getter is called.
     */
    public static PS_DocumentManage parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_DocumentManage)) {
            throw new RuntimeException("数据对象不是PS_DocumentManage(PS_DocumentManage)的数据对象,无法生成PS_DocumentManage(PS_DocumentManage)实体.");
        }
        PS_DocumentManage result = new PS_DocumentManage();
        result.document = doc;
        return result;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Writes Code into the document through setValue and returns this, so it can be chained with
     * the other setters.
     */
    public PS_DocumentManage setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    /**
     * ID is read-only here: there is a getter and no setter. ClientID is the same.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public PS_DocumentManage setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public PS_DocumentManage setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * WBSElementID takes a Long key, which is written straight into the document.
     */
    public PS_DocumentManage setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    /**
     * This form has no detail tables, so each table operation throws a RuntimeException.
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
     * Returns an empty list created with capacity 0.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a new loader for each call. The loader rejects a loader that already has conditions
     * set, and it passes a missing record to throwBillEntityNotNullError.
     */
    public static PS_DocumentManage load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_DocumentManage_Loader(context).load(primaryValue);
    }
    
}
