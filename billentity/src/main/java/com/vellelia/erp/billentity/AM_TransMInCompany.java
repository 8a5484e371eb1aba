/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * AM_TransMInCompany(AM_TransMInCompany)<br>
 * 
 * @author 示例团队
 */
public class AM_TransMInCompany extends AbstractBillEntity {
    /**
     * The constructor is protected, so code outside this package and its subclasses gets instances
     * through parseDocument or load rather than building them directly.
     */
    protected AM_TransMInCompany() {}

    /**
     * Form key for this bill. parseDocument compares a form's source key against it, and loaders
     * pass it to their superclass to say which form they query.
     */
    public static final String AM_TransMInCompany = "AM_TransMInCompany";
    /**
     * Each of these constants is the field key that the matching getter passes to the inherited
     * value_* reader. Renaming a literal changes which document field that getter reads.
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
    public static final String IsAnnualPurchase = "IsAnnualPurchase";
    public static final String IsLastYearPurchase = "IsLastYearPurchase";
    public static final String IsMultipleAsset = "IsMultipleAsset";
    public static final String Percentage = "Percentage";
    public static final String PostingDate = "PostingDate";
    public static final String PostingPeriod = "PostingPeriod";
    public static final String ReceiveAssetCardSOID = "ReceiveAssetCardSOID";
    public static final String Text = "Text";
    public static final String ToAssetsID = "ToAssetsID";
    public static final String ToAssetsQuantity = "ToAssetsQuantity";
    public static final String TransferAssetCardSOID = "TransferAssetCardSOID";
    public static final String VoucherDate = "VoucherDate";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * The live list of detail rows. It stays null until initEAM_TransMInCompanyDtls runs for the
     * first time. tableEntities hands out this same list, while eam_transMInCompanyDtls() hands
     * out a copy.
     */
    private List<EAM_TransMInCompanyDtl> eam_transMInCompanyDtls;
    /**
     * Rows held here are taken out of the detail list by deleteALLTmp before
     * eam_transMInCompanyDtls() builds its copy.
     */
    private List<EAM_TransMInCompanyDtl> eam_transMInCompanyDtl_tmp;
    /**
     * Lookup map keyed by Long. It is created empty and passed to getTableEntities together with
     * the list request whenever the rows are actually loaded.
     */
    private Map<Long, EAM_TransMInCompanyDtl> eam_transMInCompanyDtlMap;
    /**
     * Guards the lazy load. It becomes true only after getTableEntities returns, so a load that
     * throws leaves it false and the next call tries again.
     */
    private boolean eam_transMInCompanyDtl_init;
    
    /**
     * Loads the detail rows once per entity; later calls return at once. It reads this.document,
     * so the entity must already have a document attached, as parseDocument does.
     */
    public void initEAM_TransMInCompanyDtls() throws Throwable {
        if (eam_transMInCompanyDtl_init) {
            return;
        }
        // A new map is made just before each real load, so no entries from an earlier failed
        // attempt carry over.
        eam_transMInCompanyDtlMap = new HashMap<>();
        eam_transMInCompanyDtls = EAM_TransMInCompanyDtl.getTableEntities(this.document.getContext(), this, EAM_TransMInCompanyDtl.EAM_TransMInCompanyDtl, EAM_TransMInCompanyDtl.class, eam_transMInCompanyDtlMap);
        eam_transMInCompanyDtl_init = true;
    }
    
    /**
     * Wraps a document without loading anything yet. If the form's source key is not
     * AM_TransMInCompany, it throws a RuntimeException. Detail rows are read later, on first
     * access.
     */
    public static AM_TransMInCompany parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_TransMInCompany)) {
            throw new RuntimeException("数据对象不是AM_TransMInCompany(AM_TransMInCompany)的数据对象,无法生成AM_TransMInCompany(AM_TransMInCompany)实体.");
        }
        AM_TransMInCompany result = new AM_TransMInCompany();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless both lists exist and the temporary list has entries. Otherwise it
     * removes every row equal to a temporary row from the main list, then clears the temporary
     * list and drops it to null.
     */
    private void deleteALLTmp() {
        if (eam_transMInCompanyDtls != null && eam_transMInCompanyDtl_tmp != null && eam_transMInCompanyDtl_tmp.size() > 0) {
            eam_transMInCompanyDtls.removeAll(eam_transMInCompanyDtl_tmp);
            eam_transMInCompanyDtl_tmp.clear();
            eam_transMInCompanyDtl_tmp = null;
        }
    }
    
    /**
     * One cached form shared by every instance and every context, because the field is static.
     */
    private static MetaForm metaForm;
    
    /**
     * Fetches the form by its key on the first call only. Later calls return the cached form
     * whatever context they pass.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("AM_TransMInCompany");
        }
        return metaForm;
    }
    
    /**
     * Runs deleteALLTmp before initEAM_TransMInCompanyDtls, then returns a fresh ArrayList. Adding
     * to or removing from the result leaves the entity's own list unchanged.
     */
    public List<EAM_TransMInCompanyDtl> eam_transMInCompanyDtls() throws Throwable {
        deleteALLTmp();
        initEAM_TransMInCompanyDtls();
        return new ArrayList<EAM_TransMInCompanyDtl>(eam_transMInCompanyDtls);
    }
    
    /**
     * Each getter reads one header field through the inherited value_* helper, using the key
     * constant of the same name. The Java type returned is fixed by the helper the getter calls.
     */
    public BigDecimal getAssetQuantity() throws Throwable {
        return value_BigDecimal(AssetQuantity);
    }
    
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public Long getAssetsID() throws Throwable {
        return value_Long(AssetsID);
    }
    
    /**
     * Read as an int. The similarly named AssetQuantity is read as a BigDecimal, so the two are
     * separate fields.
     */
    public int getAssetsQuantity() throws Throwable {
        return value_Int(AssetsQuantity);
    }
    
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
    
    /**
     * Flag-style fields are read as int values, not boolean.
     */
    public int getIsAnnualPurchase() throws Throwable {
        return value_Int(IsAnnualPurchase);
    }
    
    public int getIsLastYearPurchase() throws Throwable {
        return value_Int(IsLastYearPurchase);
    }
    
    public int getIsMultipleAsset() throws Throwable {
        return value_Int(IsMultipleAsset);
    }
    
    /**
     * Percentage is read as an int, so it carries no fractional part.
     */
    public int getPercentage() throws Throwable {
        return value_Int(Percentage);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public int getPostingPeriod() throws Throwable {
        return value_Int(PostingPeriod);
    }
    
    public Long getReceiveAssetCardSOID() throws Throwable {
        return value_Long(ReceiveAssetCardSOID);
    }
    
    public String getText() throws Throwable {
        return value_String(Text);
    }
    
    public Long getToAssetsID() throws Throwable {
        return value_Long(ToAssetsID);
    }
    
    public int getToAssetsQuantity() throws Throwable {
        return value_Int(ToAssetsQuantity);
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
    
    /**
     * Accepts only the detail row class. It returns the internal list itself rather than a copy,
     * and it does not run deleteALLTmp first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_TransMInCompanyDtl.class) {
            initEAM_TransMInCompanyDtls();
            return (List<T>)eam_transMInCompanyDtls;
        }
        // Any other class ends here with a RuntimeException that has no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both the detail class and any other class throw the same exception, so no row can be
        // created through this entity.
        if (tableEntityClass == EAM_TransMInCompanyDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every argument, including a detail row, leads to the same exception, so rows cannot be
        // removed through this method.
        if (tableEntity instanceof EAM_TransMInCompanyDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Returns a new one-element collection on every call, holding only the detail row class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_TransMInCompanyDtl.class);
        return result;
    }
    
    /**
     * Builds a new loader for the caller's context and looks the bill up by primary key. A missing
     * bill is reported by the loader rather than returned as null.
     */
    public static AM_TransMInCompany load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_TransMInCompany_Loader(context).load(primaryValue);
    }
    
}
