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
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * AM_AssetSaleWithCustom(AM_AssetSaleWithCustom)<br>
 * 
 * @author 示例团队
 */
public class AM_AssetSaleWithCustom extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument.
     */
    protected AM_AssetSaleWithCustom() {}

    /**
     * Header field keys used by the getters and setters below.
     */
    public static final String AM_AssetSaleWithCustom = "AM_AssetSaleWithCustom";
    public static final String AmountPosted = "AmountPosted";
    public static final String AssetCardID = "AssetCardID";
    public static final String AssetCardSOID = "AssetCardSOID";
    public static final String AssetQuantity = "AssetQuantity";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String BillID = "BillID";
    public static final String ChangeMoney = "ChangeMoney";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String FromNBVDepreciationAreaID = "FromNBVDepreciationAreaID";
    public static final String IsManualRevenue = "IsManualRevenue";
    public static final String IsMultipleAsset = "IsMultipleAsset";
    public static final String IsRetirementToCurryearAcq = "IsRetirementToCurryearAcq";
    public static final String IsRetirementToPrioryearAcq = "IsRetirementToPrioryearAcq";
    public static final String IsRevFromNBV = "IsRevFromNBV";
    public static final String ManualRevenueMoney = "ManualRevenueMoney";
    public static final String MultipleAssets = "MultipleAssets";
    public static final String PercentageRate = "PercentageRate";
    public static final String PostingDate = "PostingDate";
    public static final String PostingPeriod = "PostingPeriod";
    public static final String Quantity = "Quantity";
    public static final String TradePartnerID = "TradePartnerID";
    public static final String TransactionTypeID = "TransactionTypeID";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Cached sale detail entities built by getTableEntities. This is the list tableEntities
     * exposes directly.
     */
    private List<EAM_SaleAssetsList> eam_saleAssetsLists;
    /**
     * Entities deleted since the last flush. They are removed from the cached list only when
     * deleteALLTmp runs.
     */
    private List<EAM_SaleAssetsList> eam_saleAssetsList_tmp;
    /**
     * Cached detail entities keyed by OID, filled during loading and pruned on delete.
     */
    private Map<Long, EAM_SaleAssetsList> eam_saleAssetsListMap;
    /**
     * Only initEAM_SaleAssetsLists sets this flag. The bill has no method that appends detail
     * rows.
     */
    private boolean eam_saleAssetsList_init;
    
    /**
     * Loads the detail entities once; later calls return early.
     */
    public void initEAM_SaleAssetsLists() throws Throwable {
        if (eam_saleAssetsList_init) {
            return;
        }
        // The map must exist before getTableEntities runs, because that call fills it while
        // building the entities.
        eam_saleAssetsListMap = new HashMap<>();
        eam_saleAssetsLists = EAM_SaleAssetsList.getTableEntities(this.document.getContext(), this, EAM_SaleAssetsList.EAM_SaleAssetsList, EAM_SaleAssetsList.class, eam_saleAssetsListMap);
        eam_saleAssetsList_init = true;
    }
    
    /**
     * Rejects a document whose form source key differs from this bill's; otherwise it wraps the
     * document without loading details.
     */
    public static AM_AssetSaleWithCustom parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AssetSaleWithCustom)) {
            throw new RuntimeException("数据对象不是AM_AssetSaleWithCustom(AM_AssetSaleWithCustom)的数据对象,无法生成AM_AssetSaleWithCustom(AM_AssetSaleWithCustom)实体.");
        }
        AM_AssetSaleWithCustom result = new AM_AssetSaleWithCustom();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued deletions from the cached list, using equals, and then drops the queue. If
     * the list was never loaded, the queue is kept for a later flush.
     */
    private void deleteALLTmp() {
        if (eam_saleAssetsLists != null && eam_saleAssetsList_tmp != null && eam_saleAssetsList_tmp.size() > 0) {
            eam_saleAssetsLists.removeAll(eam_saleAssetsList_tmp);
            eam_saleAssetsList_tmp.clear();
            eam_saleAssetsList_tmp = null;
        }
    }
    
    /**
     * Class-wide cache of the form's metadata, shared by all instances.
     */
    private static MetaForm metaForm;
    
    /**
     * The form is fetched from the first caller's context and cached. Later calls get the cached
     * form whatever context they pass.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("AM_AssetSaleWithCustom");
        }
        return metaForm;
    }
    
    /**
     * Flushes pending deletions, loads if needed, and returns a copy. Changes to the result do not
     * reach the cache.
     */
    public List<EAM_SaleAssetsList> eam_saleAssetsLists() throws Throwable {
        deleteALLTmp();
        initEAM_SaleAssetsLists();
        return new ArrayList<EAM_SaleAssetsList>(eam_saleAssetsLists);
    }
    
    /**
     * Queues the entity for the next flush, calls initAll on an EntityArrayList while the row
     * still exists, removes the OID from the map, and finally deletes the document row by OID.
     * Until a flush, the entity remains in the cached list.
     */
    public void deleteEAM_SaleAssetsList(EAM_SaleAssetsList dtl) throws Throwable {
        if (eam_saleAssetsList_tmp == null) {
            eam_saleAssetsList_tmp = new ArrayList<>();
        }
        eam_saleAssetsList_tmp.add(dtl);

        if (eam_saleAssetsLists instanceof EntityArrayList) {
            ((EntityArrayList<EAM_SaleAssetsList>)eam_saleAssetsLists).initAll();
        }
        // The map is null if details were never loaded; in that case this step is skipped.
        if (eam_saleAssetsListMap != null) {
            eam_saleAssetsListMap.remove(dtl.oid);
        }
        document.deleteDetail(EAM_SaleAssetsList.EAM_SaleAssetsList, dtl.oid);
    }
    
    /**
     * Money and quantity fields are read as BigDecimal.
     */
    public BigDecimal getAmountPosted() throws Throwable {
        return value_BigDecimal(AmountPosted);
    }
    
    public Long getAssetCardID() throws Throwable {
        return value_Long(AssetCardID);
    }
    
    public Long getAssetCardSOID() throws Throwable {
        return value_Long(AssetCardSOID);
    }
    
    public BigDecimal getAssetQuantity() throws Throwable {
        return value_BigDecimal(AssetQuantity);
    }
    
    /**
     * Date fields are held as Long values.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public BigDecimal getChangeMoney() throws Throwable {
        return value_BigDecimal(ChangeMoney);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getFromNBVDepreciationAreaID() throws Throwable {
        return value_Long(FromNBVDepreciationAreaID);
    }
    
    /**
     * Flags are int field values, not booleans.
     */
    public int getIsManualRevenue() throws Throwable {
        return value_Int(IsManualRevenue);
    }
    
    public int getIsMultipleAsset() throws Throwable {
        return value_Int(IsMultipleAsset);
    }
    
    /**
     * Setters write through the inherited setValue and return this for chaining.
     */
    public AM_AssetSaleWithCustom setIsMultipleAsset(int value) throws Throwable {
        setValue(IsMultipleAsset, value);
        return this;
    }
    
    public int getIsRetirementToCurryearAcq() throws Throwable {
        return value_Int(IsRetirementToCurryearAcq);
    }
    
    public int getIsRetirementToPrioryearAcq() throws Throwable {
        return value_Int(IsRetirementToPrioryearAcq);
    }
    
    public int getIsRevFromNBV() throws Throwable {
        return value_Int(IsRevFromNBV);
    }
    
    public BigDecimal getManualRevenueMoney() throws Throwable {
        return value_BigDecimal(ManualRevenueMoney);
    }
    
    public int getMultipleAssets() throws Throwable {
        return value_Int(MultipleAssets);
    }
    
    public BigDecimal getPercentageRate() throws Throwable {
        return value_BigDecimal(PercentageRate);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public int getPostingPeriod() throws Throwable {
        return value_Int(PostingPeriod);
    }
    
    public AM_AssetSaleWithCustom setPostingPeriod(int value) throws Throwable {
        setValue(PostingPeriod, value);
        return this;
    }
    
    public int getQuantity() throws Throwable {
        return value_Int(Quantity);
    }
    
    public Long getTradePartnerID() throws Throwable {
        return value_Long(TradePartnerID);
    }
    
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    public AM_AssetSaleWithCustom setVoucherTypeID(Long value) throws Throwable {
        setValue(VoucherTypeID, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy, and without flushing. It can therefore still
     * contain entities deleted since the last flush. Any other class throws without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_SaleAssetsList.class) {
            initEAM_SaleAssetsLists();
            return (List<T>)eam_saleAssetsLists;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creation is refused for every class, including the detail class, with the same
     * unknown-table-type message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_SaleAssetsList.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Detail entities go through deferred deletion; anything else is refused as an unknown table
     * type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_SaleAssetsList) {
            this.deleteEAM_SaleAssetsList((EAM_SaleAssetsList)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail class, even though newTableEntity refuses to create it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_SaleAssetsList.class);
        return result;
    }
    
}
