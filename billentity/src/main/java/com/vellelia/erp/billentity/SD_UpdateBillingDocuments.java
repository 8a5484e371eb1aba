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
 * SD_UpdateBillingDocuments(SD_UpdateBillingDocuments)<br>
 * 
 * @author 示例团队
 */
public class SD_UpdateBillingDocuments extends AbstractBillEntity {
    /**
     * Protected constructor, so instances are made only through parseDocument, which sets the
     * document.
     */
    protected SD_UpdateBillingDocuments() {}

    /**
     * Form key that parseDocument compares with the form's source key.
     */
    public static final String SD_UpdateBillingDocuments = "SD_UpdateBillingDocuments";
    public static final String CustomerID = "CustomerID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String RebateAgreementID = "RebateAgreementID";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String ValidPeriodTo = "ValidPeriodTo";
    
    /**
     * Takes the rich document held by the context. Validation happens in parseDocument.
     */
    public static SD_UpdateBillingDocuments parseEntity(RichDocumentContext _context) throws Throwable {
        SD_UpdateBillingDocuments result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key equals SD_UpdateBillingDocuments.
     * Otherwise it wraps the document, and every getter and setter here reads or writes it.
     */
    public static SD_UpdateBillingDocuments parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_UpdateBillingDocuments)) {
            throw new RuntimeException("数据对象不是SD_UpdateBillingDocuments(SD_UpdateBillingDocuments)的数据对象,无法生成SD_UpdateBillingDocuments(SD_UpdateBillingDocuments)实体.");
        }
        SD_UpdateBillingDocuments result = new SD_UpdateBillingDocuments();
        result.document = doc;
        return result;
    }
    
    /**
     * Header setters write through setValue and return this, so calls can be chained.
     */
    public SD_UpdateBillingDocuments setCustomerID(Long value) throws Throwable {
        setValue(CustomerID, value);
        return this;
    }
    
    public SD_UpdateBillingDocuments setDistributionChannelID(Long value) throws Throwable {
        setValue(DistributionChannelID, value);
        return this;
    }
    
    public SD_UpdateBillingDocuments setDivisionID(Long value) throws Throwable {
        setValue(DivisionID, value);
        return this;
    }
    
    /**
     * Reads the field as a Long through value_Long. It is the only getter on this bill.
     */
    public Long getRebateAgreementID() throws Throwable {
        return value_Long(RebateAgreementID);
    }
    
    public SD_UpdateBillingDocuments setSaleOrganizationID(Long value) throws Throwable {
        setValue(SaleOrganizationID, value);
        return this;
    }
    
    /**
     * The period end is stored as a Long, not as a date type.
     */
    public SD_UpdateBillingDocuments setValidPeriodTo(Long value) throws Throwable {
        setValue(ValidPeriodTo, value);
        return this;
    }
    
    /**
     * No detail tables exist on this bill, so listing rows throws a RuntimeException with no
     * message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Creating a detail row throws for any class passed in.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting a detail row throws too.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Nothing is added to this list, so callers see no table classes.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
