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
 * AM_TransMBetweenCompany(AM_TransMBetweenCompany)<br>
 * 
 * @author 示例团队
 */
public class AM_TransMBetweenCompany extends AbstractBillEntity {
    /**
     * Wraps a RichDocument of form AM_TransMBetweenCompany and exposes its header values through
     * typed getters. Each getter calls one inherited value_ reader with a string constant that
     * names the field. Entities come from parseDocument, which checks the form key on an existing
     * document, or from load, which fetches a stored bill by primary key through
     * AM_TransMBetweenCompany_Loader. No detail tables are declared, so the table-entity overrides
     * throw or report an empty set.
     */
    protected AM_TransMBetweenCompany() {}

    public static final String AM_TransMBetweenCompany = "AM_TransMBetweenCompany";
    /**
     * The constants below are the field keys passed to the value_ readers. Each getter reads the
     * field its constant names, so a constant's text, not the getter's name, decides what is read.
     */
    public static final String AssetQuantity = "AssetQuantity";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String AssetsID = "AssetsID";
    public static final String AssetsQuantity = "AssetsQuantity";
    public static final String ChangeMoney = "ChangeMoney";
    public static final String ChargeAmount = "ChargeAmount";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrentVariableID = "CurrentVariableID";
    public static final String DefineTransportVariantID = "DefineTransportVariantID";
    public static final String DepreciationAreaID = "DepreciationAreaID";
    public static final String IsAnnualPurchase = "IsAnnualPurchase";
    public static final String IsCurrentAsset = "IsCurrentAsset";
    public static final String IsLastYearPurchase = "IsLastYearPurchase";
    public static final String IsManualIncome = "IsManualIncome";
    public static final String IsNBVIncome = "IsNBVIncome";
    public static final String ManualIncomeMoney = "ManualIncomeMoney";
    public static final String ManualIncomeValue = "ManualIncomeValue";
    public static final String NewReceiveAssetCardSOID = "NewReceiveAssetCardSOID";
    public static final String Percentage = "Percentage";
    public static final String PostingDate = "PostingDate";
    public static final String PostingPeriod = "PostingPeriod";
    public static final String ReceiveAssetCardSOID = "ReceiveAssetCardSOID";
    public static final String Text = "Text";
    public static final String ToAssetsID = "ToAssetsID";
    public static final String ToAssetsQuantity = "ToAssetsQuantity";
    public static final String ToCompanyCodeID = "ToCompanyCodeID";
    public static final String ToNewAssetID = "ToNewAssetID";
    public static final String TransferAssetCardSOID = "TransferAssetCardSOID";
    public static final String VoucherDate = "VoucherDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    
    /**
     * Accepts only a document whose IDLookup source key equals AM_TransMBetweenCompany. Any other
     * form throws a RuntimeException before an entity is built.
     */
    public static AM_TransMBetweenCompany parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_TransMBetweenCompany)) {
            throw new RuntimeException("数据对象不是AM_TransMBetweenCompany(AM_TransMBetweenCompany)的数据对象,无法生成AM_TransMBetweenCompany(AM_TransMBetweenCompany)实体.");
        }
        AM_TransMBetweenCompany result = new AM_TransMBetweenCompany();
        result.document = doc;
        return result;
    }
    
    /**
     * AssetQuantity is read as a BigDecimal, while the similarly named AssetsQuantity below is
     * read as an int. The two keys are separate fields.
     */
    public BigDecimal getAssetQuantity() throws Throwable {
        return value_BigDecimal(AssetQuantity);
    }
    
    /**
     * Date fields such as this one, PostingDate and VoucherDate are read through value_Long, so
     * callers get a Long and not a date type.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public Long getAssetsID() throws Throwable {
        return value_Long(AssetsID);
    }
    
    /**
     * Read as a primitive int through value_Int, so the caller never sees null.
     */
    public int getAssetsQuantity() throws Throwable {
        return value_Int(AssetsQuantity);
    }
    
    /**
     * Money fields, ChangeMoney, ChargeAmount and the two ManualIncome values, come back as
     * BigDecimal, which keeps their decimal scale.
     */
    public BigDecimal getChangeMoney() throws Throwable {
        return value_BigDecimal(ChangeMoney);
    }
    
    public BigDecimal getChargeAmount() throws Throwable {
        return value_BigDecimal(ChargeAmount);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrentVariableID() throws Throwable {
        return value_Long(CurrentVariableID);
    }
    
    public Long getDefineTransportVariantID() throws Throwable {
        return value_Long(DefineTransportVariantID);
    }
    
    public Long getDepreciationAreaID() throws Throwable {
        return value_Long(DepreciationAreaID);
    }
    
    /**
     * The Is prefixed fields are read as ints through value_Int, not as booleans. Callers compare
     * them numerically.
     */
    public int getIsAnnualPurchase() throws Throwable {
        return value_Int(IsAnnualPurchase);
    }
    
    public int getIsCurrentAsset() throws Throwable {
        return value_Int(IsCurrentAsset);
    }
    
    public int getIsLastYearPurchase() throws Throwable {
        return value_Int(IsLastYearPurchase);
    }
    
    public int getIsManualIncome() throws Throwable {
        return value_Int(IsManualIncome);
    }
    
    public int getIsNBVIncome() throws Throwable {
        return value_Int(IsNBVIncome);
    }
    
    public BigDecimal getManualIncomeMoney() throws Throwable {
        return value_BigDecimal(ManualIncomeMoney);
    }
    
    /**
     * ManualIncomeValue and ManualIncomeMoney are separate keys, each read as its own BigDecimal.
     */
    public BigDecimal getManualIncomeValue() throws Throwable {
        return value_BigDecimal(ManualIncomeValue);
    }
    
    public Long getNewReceiveAssetCardSOID() throws Throwable {
        return value_Long(NewReceiveAssetCardSOID);
    }
    
    /**
     * Percentage is read as an int, so any fractional part would not reach the caller through this
     * getter.
     */
    public int getPercentage() throws Throwable {
        return value_Int(Percentage);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * PostingPeriod is read as an int, unlike PostingDate, which is a Long.
     */
    public int getPostingPeriod() throws Throwable {
        return value_Int(PostingPeriod);
    }
    
    public Long getReceiveAssetCardSOID() throws Throwable {
        return value_Long(ReceiveAssetCardSOID);
    }
    
    public String getText() throws Throwable {
        return value_String(Text);
    }
    
    /**
     * The To prefixed getters read target-side keys that are separate from the source-side
     * AssetsID, AssetsQuantity and CompanyCodeID.
     */
    public Long getToAssetsID() throws Throwable {
        return value_Long(ToAssetsID);
    }
    
    public int getToAssetsQuantity() throws Throwable {
        return value_Int(ToAssetsQuantity);
    }
    
    public Long getToCompanyCodeID() throws Throwable {
        return value_Long(ToCompanyCodeID);
    }
    
    public Long getToNewAssetID() throws Throwable {
        return value_Long(ToNewAssetID);
    }
    
    public Long getTransferAssetCardSOID() throws Throwable {
        return value_Long(TransferAssetCardSOID);
    }
    
    public Long getVoucherDate() throws Throwable {
        return value_Long(VoucherDate);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    @Override
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // This bill has no tables, so every class argument is rejected.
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
        // Nothing is added, so callers get no table classes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(0);
        return result;
    }
    
    /**
     * Builds a loader bound to the given context and loads by primary key. Any condition checks
     * and not-found handling happen in AM_TransMBetweenCompany_Loader.load.
     */
    public static AM_TransMBetweenCompany load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_TransMBetweenCompany_Loader(context).load(primaryValue);
    }
    
}
