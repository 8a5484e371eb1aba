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
 * SD_CustomerBlock(SD_CustomerBlock)<br>
 * 
 * @author 示例团队
 */
public class SD_CustomerBlock extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside code gets instances only through parseEntity or
     * parseDocument, which attach the document before returning.
     */
    protected SD_CustomerBlock() {}

    /**
     * This key is compared with the source key of a document's form in parseDocument, and a
     * document whose form key differs is rejected.
     */
    public static final String SD_CustomerBlock = "SD_CustomerBlock";
    /**
     * These field keys are passed to value_Long and setValue. The Basic_ and Org_ groups each hold
     * three reason IDs, for billing, delivery and order, and each has a getter and a setter. The
     * customer, channel, division and sales organization keys below have getters only.
     */
    public static final String Basic_Reason4BlockBillingID = "Basic_Reason4BlockBillingID";
    public static final String Basic_Reason4BlockDeliveryID = "Basic_Reason4BlockDeliveryID";
    public static final String Basic_Reason4BlockOrderID = "Basic_Reason4BlockOrderID";
    public static final String CustomerID = "CustomerID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String Org_Reason4BlockBillingID = "Org_Reason4BlockBillingID";
    public static final String Org_Reason4BlockDeliveryID = "Org_Reason4BlockDeliveryID";
    public static final String Org_Reason4BlockOrderID = "Org_Reason4BlockOrderID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    
    /**
     * Takes the RichDocument held by the context and hands it to parseDocument, so both entry
     * points apply the same form check and throw the same exception on a mismatch.
     */
    public static SD_CustomerBlock parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CustomerBlock result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * The instance is built only after IDLookup.getSourceKey confirms that the form belongs to
     * SD_CustomerBlock. The new entity stores doc itself in the inherited document field, so it
     * stays tied to that one document.
     */
    public static SD_CustomerBlock parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // equals is called on the looked-up key with the constant as its argument. A mismatch ends
        // in a RuntimeException whose message names the expected form.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CustomerBlock)) {
            throw new RuntimeException("数据对象不是SD_CustomerBlock(SD_CustomerBlock)的数据对象,无法生成SD_CustomerBlock(SD_CustomerBlock)实体.");
        }
        SD_CustomerBlock result = new SD_CustomerBlock();
        result.document = doc;
        return result;
    }
    
    public Long getBasic_Reason4BlockBillingID() throws Throwable {
        return value_Long(Basic_Reason4BlockBillingID);
    }
    
    /**
     * Writes through setValue and returns this, so setters chain. For example,
     * setBasic_Reason4BlockBillingID(a).setBasic_Reason4BlockDeliveryID(b).setBasic_Reason4BlockOrderID(c)
     * updates all three basic reasons in one expression.
     */
    public SD_CustomerBlock setBasic_Reason4BlockBillingID(Long value) throws Throwable {
        setValue(Basic_Reason4BlockBillingID, value);
        return this;
    }
    
    public Long getBasic_Reason4BlockDeliveryID() throws Throwable {
        return value_Long(Basic_Reason4BlockDeliveryID);
    }
    
    public SD_CustomerBlock setBasic_Reason4BlockDeliveryID(Long value) throws Throwable {
        setValue(Basic_Reason4BlockDeliveryID, value);
        return this;
    }
    
    public Long getBasic_Reason4BlockOrderID() throws Throwable {
        return value_Long(Basic_Reason4BlockOrderID);
    }
    
    public SD_CustomerBlock setBasic_Reason4BlockOrderID(Long value) throws Throwable {
        setValue(Basic_Reason4BlockOrderID, value);
        return this;
    }
    
    /**
     * Customer, distribution channel and division have getters but no setters in this class, so
     * code using the entity can read these fields but cannot change them through it.
     */
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    /**
     * The Org_ reason accessors mirror the Basic_ ones field for field and differ only in the key
     * passed to value_Long and setValue.
     */
    public Long getOrg_Reason4BlockBillingID() throws Throwable {
        return value_Long(Org_Reason4BlockBillingID);
    }
    
    public SD_CustomerBlock setOrg_Reason4BlockBillingID(Long value) throws Throwable {
        setValue(Org_Reason4BlockBillingID, value);
        return this;
    }
    
    public Long getOrg_Reason4BlockDeliveryID() throws Throwable {
        return value_Long(Org_Reason4BlockDeliveryID);
    }
    
    public SD_CustomerBlock setOrg_Reason4BlockDeliveryID(Long value) throws Throwable {
        setValue(Org_Reason4BlockDeliveryID, value);
        return this;
    }
    
    public Long getOrg_Reason4BlockOrderID() throws Throwable {
        return value_Long(Org_Reason4BlockOrderID);
    }
    
    public SD_CustomerBlock setOrg_Reason4BlockOrderID(Long value) throws Throwable {
        setValue(Org_Reason4BlockOrderID, value);
        return this;
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    /**
     * This entity declares no table entities, so any class passed in here causes a
     * RuntimeException with no message. newTableEntity and deleteTableEntity below also throw for
     * every argument.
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
     * Returns an empty list built with EntityUtil.newSmallArrayList(0), which matches the absence
     * of table entities.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
