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
 * SD_TemporaryCreditApply(SD_TemporaryCreditApply)<br>
 * 
 * @author 示例团队
 */
public class SD_TemporaryCreditApply extends AbstractBillEntity {
    /**
     * Protected constructor, so instances come from parseDocument, which also attaches the
     * document.
     */
    protected SD_TemporaryCreditApply() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form.
     */
    public static final String SD_TemporaryCreditApply = "SD_TemporaryCreditApply";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CreditLimit = "CreditLimit";
    public static final String CustomerID = "CustomerID";
    public static final String IsBlocked = "IsBlocked";
    public static final String OpenBillingDocument = "OpenBillingDocument";
    public static final String OpenDelivery = "OpenDelivery";
    public static final String OpenOrders = "OpenOrders";
    public static final String RiskCategoryID = "RiskCategoryID";
    public static final String YearMonth = "YearMonth";
    
    /**
     * Takes the rich document held by the context. All checks happen in parseDocument.
     */
    public static SD_TemporaryCreditApply parseEntity(RichDocumentContext _context) throws Throwable {
        SD_TemporaryCreditApply result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Accepts only a document whose form source key equals SD_TemporaryCreditApply and throws a
     * RuntimeException otherwise. The new entity then reads and writes its header fields through
     * that document.
     */
    public static SD_TemporaryCreditApply parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_TemporaryCreditApply)) {
            throw new RuntimeException("数据对象不是SD_TemporaryCreditApply(SD_TemporaryCreditApply)的数据对象,无法生成SD_TemporaryCreditApply(SD_TemporaryCreditApply)实体.");
        }
        SD_TemporaryCreditApply result = new SD_TemporaryCreditApply();
        result.document = doc;
        return result;
    }
    
    /**
     * The header accessors below use the base class's value_Long, value_Int and setValue. Each
     * setter returns this, so calls can be chained.
     */
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public SD_TemporaryCreditApply setCreditLimit(BigDecimal value) throws Throwable {
        setValue(CreditLimit, value);
        return this;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * The flag is passed as an int, not a boolean, and written unchanged.
     */
    public SD_TemporaryCreditApply setIsBlocked(int value) throws Throwable {
        setValue(IsBlocked, value);
        return this;
    }
    
    public SD_TemporaryCreditApply setOpenBillingDocument(BigDecimal value) throws Throwable {
        setValue(OpenBillingDocument, value);
        return this;
    }
    
    public SD_TemporaryCreditApply setOpenDelivery(BigDecimal value) throws Throwable {
        setValue(OpenDelivery, value);
        return this;
    }
    
    public SD_TemporaryCreditApply setOpenOrders(BigDecimal value) throws Throwable {
        setValue(OpenOrders, value);
        return this;
    }
    
    public SD_TemporaryCreditApply setRiskCategoryID(Long value) throws Throwable {
        setValue(RiskCategoryID, value);
        return this;
    }
    
    /**
     * Read as an int through value_Int.
     */
    public int getYearMonth() throws Throwable {
        return value_Int(YearMonth);
    }
    
    /**
     * This bill has no detail tables, so every table request fails. This one throws a
     * RuntimeException with no message.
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
     * Deleting a detail row throws as well, whatever entity is given.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Nothing is ever added to this list, so callers iterating the table classes find none.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
