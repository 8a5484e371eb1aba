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
 * PM_ChangeDataOrigin4InstallLimit(PM_ChangeDataOrigin4InstallLimit)<br>
 * 
 * @author 示例团队
 */
public class PM_ChangeDataOrigin4InstallLimit extends AbstractBillEntity {
    /**
     * Protected; parseDocument creates the instances.
     */
    protected PM_ChangeDataOrigin4InstallLimit() {}

    /**
     * The first constant is the source key for the form check; the others are field keys.
     */
    public static final String PM_ChangeDataOrigin4InstallLimit = "PM_ChangeDataOrigin4InstallLimit";
    /**
     * The four install flags are read and written as ints through value_Int and setValue.
     */
    public static final String IsRefAllowedInstall = "IsRefAllowedInstall";
    public static final String IsRefSingleInstall = "IsRefSingleInstall";
    public static final String IsSelfAllowedInstall = "IsSelfAllowedInstall";
    public static final String IsSelfSingleInstall = "IsSelfSingleInstall";
    public static final String IsSelf_GroupHead = "IsSelf_GroupHead";
    public static final String RefObjectID = "RefObjectID";
    
    /**
     * Builds the entity only when the document's MetaForm source key equals
     * PM_ChangeDataOrigin4InstallLimit, otherwise it throws a RuntimeException. A matching
     * document is stored in the inherited document field, which every accessor below uses.
     */
    public static PM_ChangeDataOrigin4InstallLimit parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_ChangeDataOrigin4InstallLimit)) {
            throw new RuntimeException("数据对象不是PM_ChangeDataOrigin4InstallLimit(PM_ChangeDataOrigin4InstallLimit)的数据对象,无法生成PM_ChangeDataOrigin4InstallLimit(PM_ChangeDataOrigin4InstallLimit)实体.");
        }
        PM_ChangeDataOrigin4InstallLimit result = new PM_ChangeDataOrigin4InstallLimit();
        result.document = doc;
        return result;
    }
    
    /**
     * Reads IsRefAllowedInstall as an int; the matching setter follows.
     */
    public int getIsRefAllowedInstall() throws Throwable {
        return value_Int(IsRefAllowedInstall);
    }
    
    /**
     * Writes IsRefAllowedInstall and returns this entity for chaining.
     */
    public PM_ChangeDataOrigin4InstallLimit setIsRefAllowedInstall(int value) throws Throwable {
        setValue(IsRefAllowedInstall, value);
        return this;
    }
    
    /**
     * IsRefSingleInstall pairs an int getter with a chaining setter, like the allowed-install
     * flag.
     */
    public int getIsRefSingleInstall() throws Throwable {
        return value_Int(IsRefSingleInstall);
    }
    
    public PM_ChangeDataOrigin4InstallLimit setIsRefSingleInstall(int value) throws Throwable {
        setValue(IsRefSingleInstall, value);
        return this;
    }
    
    /**
     * The two IsSelf* install flags have setters only here; each writes an int through setValue.
     */
    public PM_ChangeDataOrigin4InstallLimit setIsSelfAllowedInstall(int value) throws Throwable {
        setValue(IsSelfAllowedInstall, value);
        return this;
    }
    
    public PM_ChangeDataOrigin4InstallLimit setIsSelfSingleInstall(int value) throws Throwable {
        setValue(IsSelfSingleInstall, value);
        return this;
    }
    
    /**
     * IsSelf_GroupHead is read and written as a String, unlike the int install flags.
     */
    public String getIsSelf_GroupHead() throws Throwable {
        return value_String(IsSelf_GroupHead);
    }
    
    public PM_ChangeDataOrigin4InstallLimit setIsSelf_GroupHead(String value) throws Throwable {
        setValue(IsSelf_GroupHead, value);
        return this;
    }
    
    /**
     * Writes RefObjectID as a Long; there is no getter for it here.
     */
    public PM_ChangeDataOrigin4InstallLimit setRefObjectID(Long value) throws Throwable {
        setValue(RefObjectID, value);
        return this;
    }
    
    /**
     * The form has no table entities, so any class throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating and deleting table entities are refused for any argument.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list of capacity 0.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
