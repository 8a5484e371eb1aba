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
 * FI_EditPaymentAdvice(FI_EditPaymentAdvice)<br>
 * 
 * @author 示例团队
 */
public class FI_EditPaymentAdvice extends AbstractBillEntity {
    /**
     * Protected constructor; instances come only through parseDocument, which sets the document
     * after the form check.
     */
    protected FI_EditPaymentAdvice() {}

    /**
     * This form key is checked against the metadata source key. The other constants are head field
     * keys for the getters.
     */
    public static final String FI_EditPaymentAdvice = "FI_EditPaymentAdvice";
    public static final String BankAccountSOID = "BankAccountSOID";
    public static final String CashFlowItemID = "CashFlowItemID";
    public static final String CommercialDraftSOID = "CommercialDraftSOID";
    public static final String DraftCustomerID = "DraftCustomerID";
    public static final String DraftMoney = "DraftMoney";
    public static final String DraftNumber = "DraftNumber";
    public static final String DraftNumberID = "DraftNumberID";
    public static final String DraftNumberIDItemKey = "DraftNumberIDItemKey";
    public static final String DueDate = "DueDate";
    public static final String EndorserID = "EndorserID";
    public static final String HouseAccountID = "HouseAccountID";
    public static final String HouseBankID = "HouseBankID";
    public static final String PaymentMethodID = "PaymentMethodID";
    public static final String PaymentMethodSupplementID = "PaymentMethodSupplementID";
    public static final String SpecialGLID = "SpecialGLID";
    
    /**
     * Takes the rich document from the context and hands it to parseDocument.
     */
    public static FI_EditPaymentAdvice parseEntity(RichDocumentContext _context) throws Throwable {
        FI_EditPaymentAdvice result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_EditPaymentAdvice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Throws if the form source key is not "FI_EditPaymentAdvice", so this entity is only
        // built on documents of that form.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_EditPaymentAdvice)) {
            throw new RuntimeException("数据对象不是FI_EditPaymentAdvice(FI_EditPaymentAdvice)的数据对象,无法生成FI_EditPaymentAdvice(FI_EditPaymentAdvice)实体.");
        }
        FI_EditPaymentAdvice result = new FI_EditPaymentAdvice();
        result.document = doc;
        return result;
    }
    
    /**
     * Every getter reads a single head field by key. Most IDs come back as Long, but
     * HouseAccountID comes back as a String.
     */
    public Long getBankAccountSOID() throws Throwable {
        return value_Long(BankAccountSOID);
    }
    
    public Long getCashFlowItemID() throws Throwable {
        return value_Long(CashFlowItemID);
    }
    
    public Long getCommercialDraftSOID() throws Throwable {
        return value_Long(CommercialDraftSOID);
    }
    
    public Long getDraftCustomerID() throws Throwable {
        return value_Long(DraftCustomerID);
    }
    
    public BigDecimal getDraftMoney() throws Throwable {
        return value_BigDecimal(DraftMoney);
    }
    
    public String getDraftNumber() throws Throwable {
        return value_String(DraftNumber);
    }
    
    public Long getDraftNumberID() throws Throwable {
        return value_Long(DraftNumberID);
    }
    
    public String getDraftNumberIDItemKey() throws Throwable {
        return value_String(DraftNumberIDItemKey);
    }
    
    /**
     * The due date is read as a Long, like the other date fields in these entities.
     */
    public Long getDueDate() throws Throwable {
        return value_Long(DueDate);
    }
    
    public Long getEndorserID() throws Throwable {
        return value_Long(EndorserID);
    }
    
    public String getHouseAccountID() throws Throwable {
        return value_String(HouseAccountID);
    }
    
    public Long getHouseBankID() throws Throwable {
        return value_Long(HouseBankID);
    }
    
    public Long getPaymentMethodID() throws Throwable {
        return value_Long(PaymentMethodID);
    }
    
    public Long getPaymentMethodSupplementID() throws Throwable {
        return value_Long(PaymentMethodSupplementID);
    }
    
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    /**
     * This entity has no detail tables, so all three generic table operations throw. tableEntities
     * throws without a message, and the other two throw with the type-not-found message.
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
        // Returns an empty collection with capacity zero, which matches the absence of detail
        // tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
