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
 * PM_Settings4InstallationDismantling(PM_Settings4InstallationDismantling)<br>
 * 
 * @author 示例团队
 */
public class PM_Settings4InstallationDismantling extends AbstractBillEntity {
    /**
     * Kept protected so that instances come from parseDocument, which checks the form key and
     * attaches the document before anything reads from it.
     */
    protected PM_Settings4InstallationDismantling() {}

    /**
     * The class-named constant is the form key that parseDocument compares against and that the
     * loader hands to its superclass; the other four are field keys that the getters pass to
     * value_Long or value_String.
     */
    public static final String PM_Settings4InstallationDismantling = "PM_Settings4InstallationDismantling";
    public static final String Dismantling_MoveTypeID = "Dismantling_MoveTypeID";
    public static final String Dismantling_SpecialIdentity = "Dismantling_SpecialIdentity";
    public static final String Installation_MoveTypeID = "Installation_MoveTypeID";
    public static final String Installation_SpecialIdentity = "Installation_SpecialIdentity";
    
    /**
     * The form key is checked before any entity exists. For example, a document whose form source
     * key is "PM_Strategies" fails the equals test and ends in a RuntimeException. Only the key
     * "PM_Settings4InstallationDismantling" produces an entity, and that entity holds doc itself
     * rather than a copy, so values read later come from that same document.
     */
    public static PM_Settings4InstallationDismantling parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_Settings4InstallationDismantling)) {
            throw new RuntimeException("数据对象不是PM_Settings4InstallationDismantling(PM_Settings4InstallationDismantling)的数据对象,无法生成PM_Settings4InstallationDismantling(PM_Settings4InstallationDismantling)实体.");
        }
        PM_Settings4InstallationDismantling result = new PM_Settings4InstallationDismantling();
        result.document = doc;
        return result;
    }
    
    /**
     * Move-type IDs are read as Long, while the special-identity fields below are read as String.
     */
    public Long getDismantling_MoveTypeID() throws Throwable {
        return value_Long(Dismantling_MoveTypeID);
    }
    
    public String getDismantling_SpecialIdentity() throws Throwable {
        return value_String(Dismantling_SpecialIdentity);
    }
    
    public Long getInstallation_MoveTypeID() throws Throwable {
        return value_Long(Installation_MoveTypeID);
    }
    
    public String getInstallation_SpecialIdentity() throws Throwable {
        return value_String(Installation_SpecialIdentity);
    }
    
    /**
     * This form has no detail tables. Each of the three overrides below throws for any class or
     * row passed to it, and allTableEntitieClasss returns an empty list, so generic code that
     * walks the table classes has nothing to request.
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
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Each call returns a new loader bound to context. Conditions set on one loader, such as the
     * whereExpression it checks, therefore do not carry over to another.
     */
    public static PM_Settings4InstallationDismantling_Loader loader(RichDocumentContext context) throws Throwable {
        return new PM_Settings4InstallationDismantling_Loader(context);
    }
    
}
