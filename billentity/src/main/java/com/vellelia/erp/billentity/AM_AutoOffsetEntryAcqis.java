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
 * AM_AutoOffsetEntryAcqis(AM_AutoOffsetEntryAcqis)<br>
 * 
 * @author 示例团队
 */
public class AM_AutoOffsetEntryAcqis extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument or from the static load.
     */
    protected AM_AutoOffsetEntryAcqis() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form.
     */
    public static final String AM_AutoOffsetEntryAcqis = "AM_AutoOffsetEntryAcqis";
    /**
     * Header field keys start here; each getter hands its key to the value_ reader typed for that
     * field.
     */
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetQuantity = "AssetQuantity";
    public static final String AssetUnitID = "AssetUnitID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String ChargeMoney = "ChargeMoney";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String IsMultipleAsset = "IsMultipleAsset";
    public static final String Notes = "Notes";
    public static final String OffsetAccountID = "OffsetAccountID";
    public static final String PostingDate = "PostingDate";
    public static final String TransactionTypeID = "TransactionTypeID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Detail rows cached by initEAM_AutoOffsetEntryAcqisDtls, with a Long-keyed map filled in the
     * same call.
     */
    private List<EAM_AutoOffsetEntryAcqisDtl> eam_autoOffsetEntryAcqisDtls;
    /**
     * Rows held here are taken out of the cache by deleteALLTmp.
     */
    private List<EAM_AutoOffsetEntryAcqisDtl> eam_autoOffsetEntryAcqisDtl_tmp;
    private Map<Long, EAM_AutoOffsetEntryAcqisDtl> eam_autoOffsetEntryAcqisDtlMap;
    /**
     * True once the detail rows are loaded; init then returns without loading them again.
     */
    private boolean eam_autoOffsetEntryAcqisDtl_init;
    
    /**
     * Loads the detail rows at most once; the flag is set only after getTableEntities returns, so
     * a failed load is tried again on the next call.
     */
    public void initEAM_AutoOffsetEntryAcqisDtls() throws Throwable {
        if (eam_autoOffsetEntryAcqisDtl_init) {
            return;
        }
        eam_autoOffsetEntryAcqisDtlMap = new HashMap<>();
        eam_autoOffsetEntryAcqisDtls = EAM_AutoOffsetEntryAcqisDtl.getTableEntities(this.document.getContext(), this, EAM_AutoOffsetEntryAcqisDtl.EAM_AutoOffsetEntryAcqisDtl, EAM_AutoOffsetEntryAcqisDtl.class, eam_autoOffsetEntryAcqisDtlMap);
        eam_autoOffsetEntryAcqisDtl_init = true;
    }
    
    /**
     * Checks the document's form source key against AM_AutoOffsetEntryAcqis and throws a
     * RuntimeException on a mismatch; otherwise it attaches the document to a new entity.
     */
    public static AM_AutoOffsetEntryAcqis parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AutoOffsetEntryAcqis)) {
            throw new RuntimeException("数据对象不是AM_AutoOffsetEntryAcqis(AM_AutoOffsetEntryAcqis)的数据对象,无法生成AM_AutoOffsetEntryAcqis(AM_AutoOffsetEntryAcqis)实体.");
        }
        AM_AutoOffsetEntryAcqis result = new AM_AutoOffsetEntryAcqis();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and tmp holds at least one row; it then empties tmp and sets
     * it to null, so the next call skips.
     */
    private void deleteALLTmp() {
        if (eam_autoOffsetEntryAcqisDtls != null && eam_autoOffsetEntryAcqisDtl_tmp != null && eam_autoOffsetEntryAcqisDtl_tmp.size() > 0) {
            eam_autoOffsetEntryAcqisDtls.removeAll(eam_autoOffsetEntryAcqisDtl_tmp);
            eam_autoOffsetEntryAcqisDtl_tmp.clear();
            eam_autoOffsetEntryAcqisDtl_tmp = null;
        }
    }
    
    /**
     * Strips tmp rows, loads the rows if needed and returns a copy; changing the returned list
     * does not change the cache.
     */
    public List<EAM_AutoOffsetEntryAcqisDtl> eam_autoOffsetEntryAcqisDtls() throws Throwable {
        deleteALLTmp();
        initEAM_AutoOffsetEntryAcqisDtls();
        return new ArrayList<EAM_AutoOffsetEntryAcqisDtl>(eam_autoOffsetEntryAcqisDtls);
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    /**
     * AssetQuantity and ChargeMoney are read as BigDecimal, which keeps their decimal digits
     * exact.
     */
    public BigDecimal getAssetQuantity() throws Throwable {
        return value_BigDecimal(AssetQuantity);
    }
    
    public Long getAssetUnitID() throws Throwable {
        return value_Long(AssetUnitID);
    }
    
    /**
     * Dates in this header, such as DocumentDate and PostingDate, are read as Long values.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public BigDecimal getChargeMoney() throws Throwable {
        return value_BigDecimal(ChargeMoney);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * Read through value_Int, so the result is a primitive int rather than a Long like the ID
     * fields.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    /**
     * Also read as an int rather than as a boolean.
     */
    public int getIsMultipleAsset() throws Throwable {
        return value_Int(IsMultipleAsset);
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
    
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * Returns the cached list itself rather than a copy, and skips the tmp stripping done by
     * eam_autoOffsetEntryAcqisDtls; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AutoOffsetEntryAcqisDtl.class) {
            initEAM_AutoOffsetEntryAcqisDtls();
            return (List<T>)eam_autoOffsetEntryAcqisDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every call throws, the detail class included, so rows cannot be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AutoOffsetEntryAcqisDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every call throws, so rows cannot be removed through this entity either.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_AutoOffsetEntryAcqisDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Names the one detail class this entity holds, in a list sized for one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_AutoOffsetEntryAcqisDtl.class);
        return result;
    }
    
    /**
     * Shortcut that builds a new AM_AutoOffsetEntryAcqis_Loader on the given context and loads the
     * bill with that primary key.
     */
    public static AM_AutoOffsetEntryAcqis load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_AutoOffsetEntryAcqis_Loader(context).load(primaryValue);
    }
    
}
