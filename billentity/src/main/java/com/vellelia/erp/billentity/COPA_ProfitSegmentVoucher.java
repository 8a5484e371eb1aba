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
 * COPA_ProfitSegmentVoucher(COPA_ProfitSegmentVoucher)<br>
 * 
 * @author 示例团队
 */
public class COPA_ProfitSegmentVoucher extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers get instances from parseDocument after the form key
     * has been checked.
     */
    protected COPA_ProfitSegmentVoucher() {}

    /**
     * This is the form key that parseDocument requires as the source key of the document's form.
     */
    public static final String COPA_ProfitSegmentVoucher = "COPA_ProfitSegmentVoucher";
    /**
     * These field keys are passed to the base class's value_String, value_Long and
     * value_BigDecimal readers. Every getter below goes through its constant, so if a form field
     * is renamed, only the constant here has to follow.
     */
    public static final String BusinessFormKey = "BusinessFormKey";
    public static final String CurrencyID = "CurrencyID";
    public static final String ExchangeRate = "ExchangeRate";
    public static final String OperatingConcernID = "OperatingConcernID";
    public static final String RecordCurrencyID = "RecordCurrencyID";
    public static final String SaleBillingDtlOID = "SaleBillingDtlOID";
    public static final String SaleOrderDtlOID = "SaleOrderDtlOID";
    
    /**
     * Wraps the document and reads no fields yet. Each getter reads its value from the document
     * when it is called. A form with any other source key is rejected with a RuntimeException.
     */
    public static COPA_ProfitSegmentVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(COPA_ProfitSegmentVoucher)) {
            throw new RuntimeException("数据对象不是COPA_ProfitSegmentVoucher(COPA_ProfitSegmentVoucher)的数据对象,无法生成COPA_ProfitSegmentVoucher(COPA_ProfitSegmentVoucher)实体.");
        }
        COPA_ProfitSegmentVoucher result = new COPA_ProfitSegmentVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * The business form key is read as a String, through the BusinessFormKey field key.
     */
    public String getBusinessFormKey() throws Throwable {
        return value_String(BusinessFormKey);
    }
    
    /**
     * The currency and record currency are separate Long fields. Reading one never touches the
     * other.
     */
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * The exchange rate comes back as a BigDecimal, so this getter adds no conversion to a binary
     * floating-point type.
     */
    public BigDecimal getExchangeRate() throws Throwable {
        return value_BigDecimal(ExchangeRate);
    }
    
    /**
     * The operating concern is read as a Long id, like the other id getters in this class.
     */
    public Long getOperatingConcernID() throws Throwable {
        return value_Long(OperatingConcernID);
    }
    
    public Long getRecordCurrencyID() throws Throwable {
        return value_Long(RecordCurrencyID);
    }
    
    /**
     * The billing detail OID and the order detail OID are independent fields, each read on its own
     * through value_Long.
     */
    public Long getSaleBillingDtlOID() throws Throwable {
        return value_Long(SaleBillingDtlOID);
    }
    
    public Long getSaleOrderDtlOID() throws Throwable {
        return value_Long(SaleOrderDtlOID);
    }
    
    /**
     * The entity has no tables, so any table class asked for ends in a RuntimeException that has
     * no message.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * New rows cannot be created, because there is no table type to create them in.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deleting is refused for any table entity passed in, with the same message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The collection is empty, with capacity 0, because no table classes are declared.
     */
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
}
