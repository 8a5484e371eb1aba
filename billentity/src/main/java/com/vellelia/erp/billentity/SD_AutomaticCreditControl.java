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
 * SD_AutomaticCreditControl(SD_AutomaticCreditControl)<br>
 * 
 * @author 示例团队
 */
public class SD_AutomaticCreditControl extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument or from the loader behind load.
     */
    protected SD_AutomaticCreditControl() {}

    /**
     * Form key that parseDocument checks. In expressions inside this class the bare name means
     * this String, not the class.
     */
    public static final String SD_AutomaticCreditControl = "SD_AutomaticCreditControl";
    /**
     * This and the following strings are field keys. Each getter passes its key unchanged to an
     * inherited value_ accessor, so a key must match the form's field key exactly.
     */
    public static final String BlockDocumentValue = "BlockDocumentValue";
    public static final String BlockNextReviewDate = "BlockNextReviewDate";
    public static final String BlockOldestOpenItem = "BlockOldestOpenItem";
    public static final String BlockOpenItems = "BlockOpenItems";
    public static final String BlockStatic = "BlockStatic";
    public static final String CriticalFields = "CriticalFields";
    public static final String DocumentValue = "DocumentValue";
    public static final String Dynamic = "Dynamic";
    public static final String MaximumCustomerBalance = "MaximumCustomerBalance";
    public static final String MaximumDocumentValue = "MaximumDocumentValue";
    public static final String NextReviewDate = "NextReviewDate";
    public static final String NumberOfDayOpenItems = "NumberOfDayOpenItems";
    public static final String NumberOfDays = "NumberOfDays";
    public static final String NumberOfDaysOldestOpenItem = "NumberOfDaysOldestOpenItem";
    public static final String OldestOpenItem = "OldestOpenItem";
    public static final String OpenItems = "OpenItems";
    public static final String ReactionDocumentValue = "ReactionDocumentValue";
    public static final String ReactionNextReviewDate = "ReactionNextReviewDate";
    public static final String ReactionOldestOpenItem = "ReactionOldestOpenItem";
    public static final String ReactionOpenItems = "ReactionOpenItems";
    public static final String ReactionStatus = "ReactionStatus";
    public static final String Static = "Static";
    public static final String Static_OpenDeliveries = "Static_OpenDeliveries";
    public static final String Static_OpenOrder = "Static_OpenOrder";
    
    /**
     * Accepts a document only when the source key of its MetaForm equals
     * SD_AutomaticCreditControl. A document of the SD_BillingDocumentType form therefore throws. A
     * document that passes gets a new entity whose document field points at it.
     */
    public static SD_AutomaticCreditControl parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_AutomaticCreditControl)) {
            throw new RuntimeException("数据对象不是SD_AutomaticCreditControl(SD_AutomaticCreditControl)的数据对象,无法生成SD_AutomaticCreditControl(SD_AutomaticCreditControl)实体.");
        }
        SD_AutomaticCreditControl result = new SD_AutomaticCreditControl();
        result.document = doc;
        return result;
    }
    
    /**
     * Most getters here read through value_Int. The getter's declared type picks the accessor, so
     * reading a field as another type means changing both the return type and the accessor.
     */
    public int getBlockDocumentValue() throws Throwable {
        return value_Int(BlockDocumentValue);
    }
    
    /**
     * Read through value_Long, like getNextReviewDate. The Block and plain variants are separate
     * keys, and each getter reads only its own.
     */
    public Long getBlockNextReviewDate() throws Throwable {
        return value_Long(BlockNextReviewDate);
    }
    
    public int getBlockOldestOpenItem() throws Throwable {
        return value_Int(BlockOldestOpenItem);
    }
    
    public int getBlockOpenItems() throws Throwable {
        return value_Int(BlockOpenItems);
    }
    
    public int getBlockStatic() throws Throwable {
        return value_Int(BlockStatic);
    }
    
    public int getCriticalFields() throws Throwable {
        return value_Int(CriticalFields);
    }
    
    public int getDocumentValue() throws Throwable {
        return value_Int(DocumentValue);
    }
    
    public int getDynamic() throws Throwable {
        return value_Int(Dynamic);
    }
    
    /**
     * MaximumCustomerBalance is read as int, while MaximumDocumentValue below is read as
     * BigDecimal.
     */
    public int getMaximumCustomerBalance() throws Throwable {
        return value_Int(MaximumCustomerBalance);
    }
    
    /**
     * The only getter that goes through value_BigDecimal.
     */
    public BigDecimal getMaximumDocumentValue() throws Throwable {
        return value_BigDecimal(MaximumDocumentValue);
    }
    
    public Long getNextReviewDate() throws Throwable {
        return value_Long(NextReviewDate);
    }
    
    public int getNumberOfDayOpenItems() throws Throwable {
        return value_Int(NumberOfDayOpenItems);
    }
    
    public int getNumberOfDays() throws Throwable {
        return value_Int(NumberOfDays);
    }
    
    public int getNumberOfDaysOldestOpenItem() throws Throwable {
        return value_Int(NumberOfDaysOldestOpenItem);
    }
    
    public int getOldestOpenItem() throws Throwable {
        return value_Int(OldestOpenItem);
    }
    
    public int getOpenItems() throws Throwable {
        return value_Int(OpenItems);
    }
    
    /**
     * The Reaction getters read text through value_String, one key each.
     */
    public String getReactionDocumentValue() throws Throwable {
        return value_String(ReactionDocumentValue);
    }
    
    public String getReactionNextReviewDate() throws Throwable {
        return value_String(ReactionNextReviewDate);
    }
    
    public String getReactionOldestOpenItem() throws Throwable {
        return value_String(ReactionOldestOpenItem);
    }
    
    public String getReactionOpenItems() throws Throwable {
        return value_String(ReactionOpenItems);
    }
    
    public String getReactionStatus() throws Throwable {
        return value_String(ReactionStatus);
    }
    
    /**
     * Static, Static_OpenDeliveries and Static_OpenOrder are three distinct keys with one getter
     * each.
     */
    public int getStatic() throws Throwable {
        return value_Int(Static);
    }
    
    public int getStatic_OpenDeliveries() throws Throwable {
        return value_Int(Static_OpenDeliveries);
    }
    
    public int getStatic_OpenOrder() throws Throwable {
        return value_Int(Static_OpenOrder);
    }
    
    /**
     * This bill has no row tables, so every class is refused with an unlabeled RuntimeException.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * Always throws, because no row class belongs to this bill.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Always throws, whatever row is passed.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns an empty list sized zero, consistent with the three methods above, so a caller
        // looping over row classes does nothing.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a new loader and loads by key at once, with no condition set in between. A key with
     * no record is handed to throwBillEntityNotNullError inside the loader.
     */
    public static SD_AutomaticCreditControl load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_AutomaticCreditControl_Loader(context).load(primaryValue);
    }
    
}
