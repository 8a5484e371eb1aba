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
 * AM_LeaseInitialMetering(AM_LeaseInitialMetering)<br>
 * 
 * @author 示例团队
 */
public class AM_LeaseInitialMetering extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which attaches the document that all getters and
     * setters use.
     */
    protected AM_LeaseInitialMetering() {}

    public static final String AM_LeaseInitialMetering = "AM_LeaseInitialMetering";
    /**
     * Header field keys. Each one is passed to an inherited value reader or to setValue.
     */
    public static final String AssetCardSOID = "AssetCardSOID";
    /**
     * AssetValueDate, DocumentDate and PostingDate are read as Long values, not as date objects.
     */
    public static final String AssetValueDate = "AssetValueDate";
    public static final String CashFlowItemID = "CashFlowItemID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String LeaseLiabilityBeginMoney = "LeaseLiabilityBeginMoney";
    public static final String LeasePaymentsMoney = "LeasePaymentsMoney";
    public static final String Notes = "Notes";
    public static final String OffsetAccountID = "OffsetAccountID";
    public static final String PostingDate = "PostingDate";
    public static final String RentMoney = "RentMoney";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String TransactionTypeID = "TransactionTypeID";
    public static final String UnrFinancingChargesMoney = "UnrFinancingChargesMoney";
    public static final String UseRightAsset = "UseRightAsset";
    public static final String VendorID = "VendorID";
    public static final String VoucherTypeID = "VoucherTypeID";
    
    /**
     * Accepts only documents whose form source key equals AM_LeaseInitialMetering.
     */
    public static AM_LeaseInitialMetering parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_LeaseInitialMetering)) {
            throw new RuntimeException("数据对象不是AM_LeaseInitialMetering(AM_LeaseInitialMetering)的数据对象,无法生成AM_LeaseInitialMetering(AM_LeaseInitialMetering)实体.");
        }
        AM_LeaseInitialMetering result = new AM_LeaseInitialMetering();
        result.document = doc;
        return result;
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public Long getCashFlowItemID() throws Throwable {
        return value_Long(CashFlowItemID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * The four money amounts have both getters and setters, so they can be read and written back.
     */
    public BigDecimal getLeaseLiabilityBeginMoney() throws Throwable {
        return value_BigDecimal(LeaseLiabilityBeginMoney);
    }
    
    /**
     * Returns this so setters can be chained, for example
     * setRentMoney(a).setLeasePaymentsMoney(b).setUnrFinancingChargesMoney(c).
     */
    public AM_LeaseInitialMetering setLeaseLiabilityBeginMoney(BigDecimal value) throws Throwable {
        setValue(LeaseLiabilityBeginMoney, value);
        return this;
    }
    
    public BigDecimal getLeasePaymentsMoney() throws Throwable {
        return value_BigDecimal(LeasePaymentsMoney);
    }
    
    public AM_LeaseInitialMetering setLeasePaymentsMoney(BigDecimal value) throws Throwable {
        setValue(LeasePaymentsMoney, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getOffsetAccountID() throws Throwable {
        return value_Long(OffsetAccountID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public BigDecimal getRentMoney() throws Throwable {
        return value_BigDecimal(RentMoney);
    }
    
    public AM_LeaseInitialMetering setRentMoney(BigDecimal value) throws Throwable {
        setValue(RentMoney, value);
        return this;
    }
    
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    public BigDecimal getUnrFinancingChargesMoney() throws Throwable {
        return value_BigDecimal(UnrFinancingChargesMoney);
    }
    
    public AM_LeaseInitialMetering setUnrFinancingChargesMoney(BigDecimal value) throws Throwable {
        setValue(UnrFinancingChargesMoney, value);
        return this;
    }
    
    /**
     * UseRightAsset can only be written here; there is no matching getter.
     */
    public AM_LeaseInitialMetering setUseRightAsset(BigDecimal value) throws Throwable {
        setValue(UseRightAsset, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * This bill has no detail tables, so every table request throws.
     */
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException();
    }
    
    /**
     * No table class exists, so creation always throws.
     */
    @Override
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every deletion is rejected for the same reason.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // An empty collection with capacity 0, which matches the absence of tables.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Creates a new loader and looks up the bill by primary key through it.
     */
    public static AM_LeaseInitialMetering load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_LeaseInitialMetering_Loader(context).load(primaryValue);
    }
    
}
