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
 * CO_CostComponent(CO_CostComponent)<br>
 * 
 * @author 示例团队
 */
public class CO_CostComponent extends AbstractBillEntity {
    /**
     * Protected; parseDocument creates and binds instances.
     */
    protected CO_CostComponent() {}

    /**
     * Form key checked by parseDocument; the other three constants name header fields.
     */
    public static final String CO_CostComponent = "CO_CostComponent";
    public static final String CostCompStructureID = "CostCompStructureID";
    public static final String IsMaterial = "IsMaterial";
    public static final String LocationNo = "LocationNo";
    
    /**
     * Rejects a document whose form source key differs from this bill's, otherwise just wraps it.
     */
    public static CO_CostComponent parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_CostComponent)) {
            throw new RuntimeException("数据对象不是CO_CostComponent(CO_CostComponent)的数据对象,无法生成CO_CostComponent(CO_CostComponent)实体.");
        }
        CO_CostComponent result = new CO_CostComponent();
        result.document = doc;
        return result;
    }
    
    /**
     * Getters read the header field from the document on every call, with no caching.
     */
    public Long getCostCompStructureID() throws Throwable {
        return value_Long(CostCompStructureID);
    }
    
    /**
     * The flag comes back as an int, as read by value_Int.
     */
    public int getIsMaterial() throws Throwable {
        return value_Int(IsMaterial);
    }
    
    public int getLocationNo() throws Throwable {
        return value_Int(LocationNo);
    }
    
    /**
     * Writes the header field and returns this for chaining.
     */
    public CO_CostComponent setLocationNo(int value) throws Throwable {
        setValue(LocationNo, value);
        return this;
    }
    
    /**
     * This bill exposes no table entities, so every class is rejected.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No table rows can be created for this bill.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // No table rows can be deleted for this bill.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty collection, consistent with tableEntities rejecting every class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
