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
 * SD_CreateOutboundDelivery(SD_CreateOutboundDelivery)<br>
 * 
 * @author 示例团队
 */
public class SD_CreateOutboundDelivery extends AbstractBillEntity {
    /**
     * Protected so that callers obtain instances through parseDocument, which checks the form key
     * before handing one out.
     */
    protected SD_CreateOutboundDelivery() {}

    /**
     * Form key this entity accepts; parseDocument compares it with the source key of the
     * document's form.
     */
    public static final String SD_CreateOutboundDelivery = "SD_CreateOutboundDelivery";
    /**
     * Field keys passed to value_String by the matching getters below; each string equals its
     * constant's name.
     */
    public static final String DeliveryBillingTypeID2 = "DeliveryBillingTypeID2";
    public static final String DistributionChannelID_NoOrder = "DistributionChannelID_NoOrder";
    public static final String DivisionID_NoOrder = "DivisionID_NoOrder";
    public static final String SaleOrganizationID_NoOrder = "SaleOrganizationID_NoOrder";
    public static final String ShippingPointID2 = "ShippingPointID2";
    
    /**
     * Takes the rich document held by the context and runs the same key check as parseDocument, so
     * a context for any other form raises the same exception.
     */
    public static SD_CreateOutboundDelivery parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CreateOutboundDelivery result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_CreateOutboundDelivery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built from another form, for example one whose key is SD_CreateSaleOrder,
        // fails here and no entity is made.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CreateOutboundDelivery)) {
            throw new RuntimeException("数据对象不是SD_CreateOutboundDelivery(SD_CreateOutboundDelivery)的数据对象,无法生成SD_CreateOutboundDelivery(SD_CreateOutboundDelivery)实体.");
        }
        SD_CreateOutboundDelivery result = new SD_CreateOutboundDelivery();
        // Binding the document is the only setup; the entity keeps no field values of its own.
        result.document = doc;
        return result;
    }
    
    /**
     * Reads the field as a String through the inherited value_String; the other getters in this
     * class do the same for their own keys.
     */
    public String getDeliveryBillingTypeID2() throws Throwable {
        return value_String(DeliveryBillingTypeID2);
    }
    
    public String getDistributionChannelID_NoOrder() throws Throwable {
        return value_String(DistributionChannelID_NoOrder);
    }
    
    public String getDivisionID_NoOrder() throws Throwable {
        return value_String(DivisionID_NoOrder);
    }
    
    public String getSaleOrganizationID_NoOrder() throws Throwable {
        return value_String(SaleOrganizationID_NoOrder);
    }
    
    public String getShippingPointID2() throws Throwable {
        return value_String(ShippingPointID2);
    }
    
    /**
     * No detail tables belong to this entity, so this override and the next two throw for every
     * class or row passed in.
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
     * Nothing is added to the list it creates, so callers walking the table classes of this bill
     * find none.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
