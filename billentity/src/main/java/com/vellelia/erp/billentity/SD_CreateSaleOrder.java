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
 * SD_CreateSaleOrder(SD_CreateSaleOrder)<br>
 * 
 * @author 示例团队
 */
public class SD_CreateSaleOrder extends AbstractBillEntity {
    /**
     * Kept protected; parseDocument is the path that creates instances, after matching the form
     * key.
     */
    protected SD_CreateSaleOrder() {}

    /**
     * Form key checked in parseDocument. It differs from SD_CreateSalesOrder by one letter, so
     * neither entity can parse the other's documents.
     */
    public static final String SD_CreateSaleOrder = "SD_CreateSaleOrder";
    /**
     * Field keys for the header values; each string equals its constant's name and is read with
     * value_Long by the getter of the same name.
     */
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    /**
     * The Mult_ keys name fields distinct from their single-value counterparts above, and their
     * getters also return a single Long through value_Long.
     */
    public static final String Mult_DistributionChannelID = "Mult_DistributionChannelID";
    public static final String Mult_DivisionID = "Mult_DivisionID";
    public static final String Mult_SaleDocumentTypeID = "Mult_SaleDocumentTypeID";
    public static final String Mult_SaleOrganizationID = "Mult_SaleOrganizationID";
    /**
     * Keys for the SOID fields of related documents, followed by TCodeID; each is read the same
     * way.
     */
    public static final String OutboundDeliverySOID = "OutboundDeliverySOID";
    public static final String SaleBillingSOID = "SaleBillingSOID";
    public static final String SaleContractSOID = "SaleContractSOID";
    public static final String SaleDocumentTypeID = "SaleDocumentTypeID";
    public static final String SaleGroupID = "SaleGroupID";
    public static final String SaleOfficeID = "SaleOfficeID";
    public static final String SaleOrderSOID = "SaleOrderSOID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String TCodeID = "TCodeID";
    
    /**
     * Delegates to parseDocument with the context's rich document, so a context for another form
     * throws there.
     */
    public static SD_CreateSaleOrder parseEntity(RichDocumentContext _context) throws Throwable {
        SD_CreateSaleOrder result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_CreateSaleOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects any document whose form source key is not exactly SD_CreateSaleOrder, with the
        // exception message naming this entity.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_CreateSaleOrder)) {
            throw new RuntimeException("数据对象不是SD_CreateSaleOrder(SD_CreateSaleOrder)的数据对象,无法生成SD_CreateSaleOrder(SD_CreateSaleOrder)实体.");
        }
        SD_CreateSaleOrder result = new SD_CreateSaleOrder();
        // The entity holds only this reference, and each getter reads its field by key through
        // value_Long.
        result.document = doc;
        return result;
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    /**
     * Reads the Mult_DistributionChannelID field; Mult_DivisionID, Mult_SaleDocumentTypeID and
     * Mult_SaleOrganizationID below are read the same way.
     */
    public Long getMult_DistributionChannelID() throws Throwable {
        return value_Long(Mult_DistributionChannelID);
    }
    
    public Long getMult_DivisionID() throws Throwable {
        return value_Long(Mult_DivisionID);
    }
    
    public Long getMult_SaleDocumentTypeID() throws Throwable {
        return value_Long(Mult_SaleDocumentTypeID);
    }
    
    public Long getMult_SaleOrganizationID() throws Throwable {
        return value_Long(Mult_SaleOrganizationID);
    }
    
    public Long getOutboundDeliverySOID() throws Throwable {
        return value_Long(OutboundDeliverySOID);
    }
    
    public Long getSaleBillingSOID() throws Throwable {
        return value_Long(SaleBillingSOID);
    }
    
    public Long getSaleContractSOID() throws Throwable {
        return value_Long(SaleContractSOID);
    }
    
    public Long getSaleDocumentTypeID() throws Throwable {
        return value_Long(SaleDocumentTypeID);
    }
    
    public Long getSaleGroupID() throws Throwable {
        return value_Long(SaleGroupID);
    }
    
    public Long getSaleOfficeID() throws Throwable {
        return value_Long(SaleOfficeID);
    }
    
    public Long getSaleOrderSOID() throws Throwable {
        return value_Long(SaleOrderSOID);
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    /**
     * With no detail tables declared, table lookup, row creation and row deletion all throw
     * RuntimeException whatever class or row is given.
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
     * No table classes are added to the created list, consistent with the throwing overrides
     * above.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
