/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * PS_BOMTransferProfile(PS_BOMTransferProfile)<br>
 * 
 * @author 示例团队
 */
public class PS_BOMTransferProfile extends AbstractBillEntity {
    /**
     * Instances are built by parseDocument or through the static load below.
     */
    protected PS_BOMTransferProfile() {}

    /**
     * Form key. parseDocument checks it, and it is passed to the loader's base class.
     */
    public static final String PS_BOMTransferProfile = "PS_BOMTransferProfile";
    /**
     * Field keys passed to the value_ readers in the getters below.
     */
    public static final String IsBulkMaterial = "IsBulkMaterial";
    public static final String IsEngineeringdesignRelevnc = "IsEngineeringdesignRelevnc";
    public static final String IsPlantMaintenance = "IsPlantMaintenance";
    public static final String IsPreRequirement = "IsPreRequirement";
    public static final String IsProductionRelated = "IsProductionRelated";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String RelevancyToCostingID = "RelevancyToCostingID";
    public static final String RelevancyToSaleID = "RelevancyToSaleID";
    public static final String ReqQuantity = "ReqQuantity";
    public static final String SparePartIndicatorID = "SparePartIndicatorID";
    
    /**
     * Wraps a document without loading anything. A form whose source key is not
     * PS_BOMTransferProfile triggers a RuntimeException.
     */
    public static PS_BOMTransferProfile parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_BOMTransferProfile)) {
            throw new RuntimeException("数据对象不是PS_BOMTransferProfile(PS_BOMTransferProfile)的数据对象,无法生成PS_BOMTransferProfile(PS_BOMTransferProfile)实体.");
        }
        PS_BOMTransferProfile result = new PS_BOMTransferProfile();
        result.document = doc;
        return result;
    }
    
    /**
     * Flag fields are read as int through value_Int, and the other Is getters follow the same
     * pattern.
     */
    public int getIsBulkMaterial() throws Throwable {
        return value_Int(IsBulkMaterial);
    }
    
    public int getIsEngineeringdesignRelevnc() throws Throwable {
        return value_Int(IsEngineeringdesignRelevnc);
    }
    
    public int getIsPlantMaintenance() throws Throwable {
        return value_Int(IsPlantMaintenance);
    }
    
    public int getIsPreRequirement() throws Throwable {
        return value_Int(IsPreRequirement);
    }
    
    public int getIsProductionRelated() throws Throwable {
        return value_Int(IsProductionRelated);
    }
    
    /**
     * ID fields come back as Long through value_Long, so the caller receives the stored key rather
     * than a loaded object.
     */
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    public Long getRelevancyToCostingID() throws Throwable {
        return value_Long(RelevancyToCostingID);
    }
    
    public Long getRelevancyToSaleID() throws Throwable {
        return value_Long(RelevancyToSaleID);
    }
    
    /**
     * The quantity is read as BigDecimal rather than as a floating-point type.
     */
    public BigDecimal getReqQuantity() throws Throwable {
        return value_BigDecimal(ReqQuantity);
    }
    
    public Long getSparePartIndicatorID() throws Throwable {
        return value_Long(SparePartIndicatorID);
    }
    
    /**
     * This bill has no table entities, so listing them always throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Adding or deleting table entities is refused in the same way.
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
        // Returns an empty class list with capacity zero, in line with the throwing accessors
        // above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Creates a fresh loader on each call, so its whereExpression is still unset and the
     * primary-key lookup is allowed. A missing bill surfaces through the loader's not-null error.
     */
    public static PS_BOMTransferProfile load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_BOMTransferProfile_Loader(context).load(primaryValue);
    }
    
}
