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
 * PS_ProjectDeliveryInitialScreen(PS_ProjectDeliveryInitialScreen)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectDeliveryInitialScreen extends AbstractBillEntity {
    /**
     * Protected so that code outside the package obtains instances through parseDocument.
     */
    protected PS_ProjectDeliveryInitialScreen() {}

    /**
     * Form key that parseDocument compares with the form's source key.
     */
    public static final String PS_ProjectDeliveryInitialScreen = "PS_ProjectDeliveryInitialScreen";
    /**
     * Field keys. Most come in From and To pairs, and each key has its own getter; this class does
     * not compare or check the two values of a pair.
     */
    public static final String FromActivityID = "FromActivityID";
    public static final String FromItemNo = "FromItemNo";
    public static final String FromMaterialID = "FromMaterialID";
    public static final String FromPlantID = "FromPlantID";
    public static final String FromRequirementDate = "FromRequirementDate";
    public static final String IsWithOpenQuantityZero = "IsWithOpenQuantityZero";
    public static final String IsWithProductionOrder = "IsWithProductionOrder";
    public static final String ItemCategoryID = "ItemCategoryID";
    public static final String NetworkID = "NetworkID";
    public static final String ProjectID = "ProjectID";
    public static final String ToActivityID = "ToActivityID";
    public static final String ToItemNo = "ToItemNo";
    public static final String ToMaterialID = "ToMaterialID";
    public static final String ToPlantID = "ToPlantID";
    public static final String ToRequirementDate = "ToRequirementDate";
    public static final String WBSElementID = "WBSElementID";
    
    /**
     * Accepts only a document whose form source key equals PS_ProjectDeliveryInitialScreen and
     * throws a RuntimeException otherwise. The entity reads directly from the same document
     * reference.
     */
    public static PS_ProjectDeliveryInitialScreen parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectDeliveryInitialScreen)) {
            throw new RuntimeException("数据对象不是PS_ProjectDeliveryInitialScreen(PS_ProjectDeliveryInitialScreen)的数据对象,无法生成PS_ProjectDeliveryInitialScreen(PS_ProjectDeliveryInitialScreen)实体.");
        }
        PS_ProjectDeliveryInitialScreen result = new PS_ProjectDeliveryInitialScreen();
        result.document = doc;
        return result;
    }
    
    /**
     * The class has only getters, so through this entity the document is read and never written.
     * Most of them return a Long through value_Long.
     */
    public Long getFromActivityID() throws Throwable {
        return value_Long(FromActivityID);
    }
    
    /**
     * FromItemNo and ToItemNo are read as String through value_String, unlike the Long fields
     * around them.
     */
    public String getFromItemNo() throws Throwable {
        return value_String(FromItemNo);
    }
    
    public Long getFromMaterialID() throws Throwable {
        return value_Long(FromMaterialID);
    }
    
    public Long getFromPlantID() throws Throwable {
        return value_Long(FromPlantID);
    }
    
    /**
     * FromRequirementDate and ToRequirementDate are read through value_Long, so callers receive
     * the stored Long, not a date object.
     */
    public Long getFromRequirementDate() throws Throwable {
        return value_Long(FromRequirementDate);
    }
    
    /**
     * IsWithOpenQuantityZero and IsWithProductionOrder are read through value_Int as a primitive
     * int, so these two getters never return null.
     */
    public int getIsWithOpenQuantityZero() throws Throwable {
        return value_Int(IsWithOpenQuantityZero);
    }
    
    public int getIsWithProductionOrder() throws Throwable {
        return value_Int(IsWithProductionOrder);
    }
    
    public Long getItemCategoryID() throws Throwable {
        return value_Long(ItemCategoryID);
    }
    
    /**
     * NetworkID, ProjectID and WBSElementID are single fields with no From or To partner.
     */
    public Long getNetworkID() throws Throwable {
        return value_Long(NetworkID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getToActivityID() throws Throwable {
        return value_Long(ToActivityID);
    }
    
    public String getToItemNo() throws Throwable {
        return value_String(ToItemNo);
    }
    
    public Long getToMaterialID() throws Throwable {
        return value_Long(ToMaterialID);
    }
    
    public Long getToPlantID() throws Throwable {
        return value_Long(ToPlantID);
    }
    
    public Long getToRequirementDate() throws Throwable {
        return value_Long(ToRequirementDate);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * This bill has no table entities, so any class is rejected. newTableEntity and
     * deleteTableEntity below throw for every argument.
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
     * Returns a list created with size 0, consistent with no table entity class being accepted
     * above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
