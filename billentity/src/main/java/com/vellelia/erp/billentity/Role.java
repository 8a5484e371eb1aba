/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * Role(Role)<br>
 * 
 * @author 示例团队
 */
public class Role extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which attaches the document.
     */
    protected Role() {}

    /**
     * Form key that parseDocument checks against the metadata source key.
     */
    public static final String Role = "Role";
    /**
     * Head field keys that the setters below pass to setValue.
     */
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CreateTime = "CreateTime";
    public static final String IsAdmin = "IsAdmin";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    
    /**
     * Wraps the given document. It throws if the form's source key is anything other than Role.
     */
    public static Role parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(Role)) {
            throw new RuntimeException("数据对象不是Role(Role)的数据对象,无法生成Role(Role)实体.");
        }
        Role result = new Role();
        result.document = doc;
        return result;
    }
    
    /**
     * Each setter writes one head field through setValue and returns this, so calls can chain,
     * e.g. setCode(c).setName(n).setIsAdmin(1).
     */
    public Role setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Role setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public Role setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    /**
     * Takes an int, not a boolean, and hands it to setValue unchanged.
     */
    public Role setIsAdmin(int value) throws Throwable {
        setValue(IsAdmin, value);
        return this;
    }
    
    public Role setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public Role setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Role has no detail tables, so asking for any table class throws.
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // With no detail tables, creating a row throws for every class.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting throws for every row for the same reason.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Empty, since there is no detail table class to report.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
