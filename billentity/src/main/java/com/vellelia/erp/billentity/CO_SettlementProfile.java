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
 * CO_SettlementProfile(CO_SettlementProfile)<br>
 * 
 * @author 示例团队
 */
public class CO_SettlementProfile extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside callers obtain instances through parseDocument.
     */
    protected CO_SettlementProfile() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String CO_SettlementProfile = "CO_SettlementProfile";
    public static final String CostCenter = "CostCenter";
    public static final String DefaultObjectType = "DefaultObjectType";
    public static final String Material = "Material";
    public static final String Network = "Network";
    public static final String WBSElement = "WBSElement";
    
    /**
     * Accepts only documents whose form source key is CO_SettlementProfile, and throws a
     * RuntimeException for any other form. The returned entity just holds the document and reads
     * each field on demand.
     */
    public static CO_SettlementProfile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_SettlementProfile)) {
            throw new RuntimeException("数据对象不是CO_SettlementProfile(CO_SettlementProfile)的数据对象,无法生成CO_SettlementProfile(CO_SettlementProfile)实体.");
        }
        CO_SettlementProfile result = new CO_SettlementProfile();
        result.document = doc;
        return result;
    }
    
    /**
     * CostCenter and Material are read as int flags, while Network and WBSElement come back as
     * Long.
     */
    public int getCostCenter() throws Throwable {
        return value_Int(CostCenter);
    }
    
    public String getDefaultObjectType() throws Throwable {
        return value_String(DefaultObjectType);
    }
    
    public int getMaterial() throws Throwable {
        return value_Int(Material);
    }
    
    public Long getNetwork() throws Throwable {
        return value_Long(Network);
    }
    
    public Long getWBSElement() throws Throwable {
        return value_Long(WBSElement);
    }
    
    /**
     * This entity holds no detail tables, so every table-level request fails. tableEntities throws
     * a RuntimeException with no message, while the new and delete methods throw one naming a
     * nonexistent table type.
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
     * Returns an empty list, consistent with the table methods above, which reject every class.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
