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
 * PS_ProjectDeliveryGeneralData(PS_ProjectDeliveryGeneralData)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectDeliveryGeneralData extends AbstractBillEntity {
    /**
     * Protected so that code outside the package obtains instances through parseDocument.
     */
    protected PS_ProjectDeliveryGeneralData() {}

    /**
     * Form key that parseDocument compares with the form's source key. The constants after it are
     * the field keys read by the getters.
     */
    public static final String PS_ProjectDeliveryGeneralData = "PS_ProjectDeliveryGeneralData";
    public static final String DeliveryDocumentTypeID = "DeliveryDocumentTypeID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String PlanGoodsMovementDate = "PlanGoodsMovementDate";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String ShipToPartyID = "ShipToPartyID";
    public static final String ShippingPointID = "ShippingPointID";
    
    /**
     * Accepts only a document whose form source key equals PS_ProjectDeliveryGeneralData and
     * throws a RuntimeException otherwise. The entity then reads directly from that same document.
     */
    public static PS_ProjectDeliveryGeneralData parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectDeliveryGeneralData)) {
            throw new RuntimeException("数据对象不是PS_ProjectDeliveryGeneralData(PS_ProjectDeliveryGeneralData)的数据对象,无法生成PS_ProjectDeliveryGeneralData(PS_ProjectDeliveryGeneralData)实体.");
        }
        PS_ProjectDeliveryGeneralData result = new PS_ProjectDeliveryGeneralData();
        result.document = doc;
        return result;
    }
    
    /**
     * Each getter reads one field as a Long through value_Long. The class has no setters, so
     * through this entity the document is only read.
     */
    public Long getDeliveryDocumentTypeID() throws Throwable {
        return value_Long(DeliveryDocumentTypeID);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    /**
     * PlanGoodsMovementDate is read through value_Long like the ID fields, so callers receive the
     * stored Long, not a date object.
     */
    public Long getPlanGoodsMovementDate() throws Throwable {
        return value_Long(PlanGoodsMovementDate);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getShipToPartyID() throws Throwable {
        return value_Long(ShipToPartyID);
    }
    
    public Long getShippingPointID() throws Throwable {
        return value_Long(ShippingPointID);
    }
    
    /**
     * This bill has no table entities, so any requested class is rejected. newTableEntity and
     * deleteTableEntity below throw for every argument as well.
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
     * Returns an empty list created with size 0, consistent with no table entity class being
     * accepted above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
