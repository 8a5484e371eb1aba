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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * AM_AssetRetirementByScrapping(AM_AssetRetirementByScrapping)<br>
 * 
 * @author 示例团队
 */
public class AM_AssetRetirementByScrapping extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument or load.
     */
    protected AM_AssetRetirementByScrapping() {}

    public static final String AM_AssetRetirementByScrapping = "AM_AssetRetirementByScrapping";
    /**
     * Header field keys used by the getters and setters below.
     */
    public static final String AmountPosted = "AmountPosted";
    public static final String AssetCardID = "AssetCardID";
    public static final String AssetValueDate = "AssetValueDate";
    public static final String BillID = "BillID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentTypeID = "DocumentTypeID";
    public static final String IsMultipleAsset = "IsMultipleAsset";
    public static final String MultipleAssets = "MultipleAssets";
    public static final String PercentageRate = "PercentageRate";
    public static final String PostingDate = "PostingDate";
    public static final String PostingPeriod = "PostingPeriod";
    public static final String Quantity = "Quantity";
    public static final String TradePartnerID = "TradePartnerID";
    public static final String TransactRelatesToCurryearAcq = "TransactRelatesToCurryearAcq";
    public static final String TransactRelatesToPrioryearAcq = "TransactRelatesToPrioryearAcq";
    public static final String TransactionTypeID = "TransactionTypeID";
    /**
     * Cached detail entities. They are built by getTableEntities or started by
     * newEAM_ScrappingAssetsList. This list is the one tableEntities exposes directly.
     */
    private List<EAM_ScrappingAssetsList> eam_scrappingAssetsLists;
    /**
     * Entities deleted since the last flush. They leave the cached list only when deleteALLTmp
     * runs.
     */
    private List<EAM_ScrappingAssetsList> eam_scrappingAssetsList_tmp;
    /**
     * Cached detail entities keyed by OID. It is filled by getTableEntities and kept in step by
     * the new and delete methods.
     */
    private Map<Long, EAM_ScrappingAssetsList> eam_scrappingAssetsListMap;
    /**
     * Only initEAM_ScrappingAssetsLists sets this flag; newEAM_ScrappingAssetsList leaves it
     * false.
     */
    private boolean eam_scrappingAssetsList_init;
    
    /**
     * Loads the detail entities from the document's detail table once, then returns early on later
     * calls.
     */
    public void initEAM_ScrappingAssetsLists() throws Throwable {
        if (eam_scrappingAssetsList_init) {
            return;
        }
        // The map is created before the list because getTableEntities fills it while building the
        // entities.
        eam_scrappingAssetsListMap = new HashMap<>();
        eam_scrappingAssetsLists = EAM_ScrappingAssetsList.getTableEntities(this.document.getContext(), this, EAM_ScrappingAssetsList.EAM_ScrappingAssetsList, EAM_ScrappingAssetsList.class, eam_scrappingAssetsListMap);
        eam_scrappingAssetsList_init = true;
    }
    
    /**
     * Checks that the document's form source key matches this bill and wraps the document. Details
     * load lazily.
     */
    public static AM_AssetRetirementByScrapping parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AssetRetirementByScrapping)) {
            throw new RuntimeException("数据对象不是AM_AssetRetirementByScrapping(AM_AssetRetirementByScrapping)的数据对象,无法生成AM_AssetRetirementByScrapping(AM_AssetRetirementByScrapping)实体.");
        }
        AM_AssetRetirementByScrapping result = new AM_AssetRetirementByScrapping();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes pending deletions from the cached list. removeAll matches entries by equals. If the
     * list was never built, nothing happens, and the pending entries stay queued until a later
     * flush finds a list.
     */
    private void deleteALLTmp() {
        if (eam_scrappingAssetsLists != null && eam_scrappingAssetsList_tmp != null && eam_scrappingAssetsList_tmp.size() > 0) {
            eam_scrappingAssetsLists.removeAll(eam_scrappingAssetsList_tmp);
            eam_scrappingAssetsList_tmp.clear();
            eam_scrappingAssetsList_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions before loading, so the result does not include rows deleted
     * through deleteEAM_ScrappingAssetsList. It returns a copy, so adding to or removing from the
     * result leaves the cache unchanged; use the new and delete methods for that.
     */
    public List<EAM_ScrappingAssetsList> eam_scrappingAssetsLists() throws Throwable {
        deleteALLTmp();
        initEAM_ScrappingAssetsLists();
        return new ArrayList<EAM_ScrappingAssetsList>(eam_scrappingAssetsLists);
    }
    
    /**
     * Appends a detail row to the document and wraps it in an entity that is added to the cache.
     */
    public EAM_ScrappingAssetsList newEAM_ScrappingAssetsList() throws Throwable {
        deleteALLTmp();
        // runValueChanged is the inherited flag passed on to appendDetail.
        int rowIndex = document.appendDetail(EAM_ScrappingAssetsList.EAM_ScrappingAssetsList, runValueChanged);
        DataTable rst = document.get_impl(EAM_ScrappingAssetsList.EAM_ScrappingAssetsList);
        // The OID is read from the row at the index appendDetail returned, so the entity and the
        // map key point at the new row.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_ScrappingAssetsList dtl = new EAM_ScrappingAssetsList(this.document.getContext(), this, rst, oid, rowIndex, EAM_ScrappingAssetsList.EAM_ScrappingAssetsList);
        // If the details were not loaded yet, a fresh list and map hold only this row. The flag
        // stays false, so the next initEAM_ScrappingAssetsLists replaces both with entities built
        // from the whole detail table, and that table already holds this appended row.
        if (!eam_scrappingAssetsList_init) {
            eam_scrappingAssetsLists = new ArrayList<>();
            eam_scrappingAssetsListMap = new HashMap<>();
        }
        eam_scrappingAssetsLists.add(dtl);
        eam_scrappingAssetsListMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The steps run in a fixed order: queue the entity for the next flush, call initAll on an
     * EntityArrayList, drop the OID from the map, and then delete the document row by OID. The
     * entity stays in the cached list until deleteALLTmp runs.
     */
    public void deleteEAM_ScrappingAssetsList(EAM_ScrappingAssetsList dtl) throws Throwable {
        if (eam_scrappingAssetsList_tmp == null) {
            eam_scrappingAssetsList_tmp = new ArrayList<>();
        }
        eam_scrappingAssetsList_tmp.add(dtl);

        // initAll is called before deleteDetail, so it runs while the row is still in the
        // document.
        if (eam_scrappingAssetsLists instanceof EntityArrayList) {
            ((EntityArrayList<EAM_ScrappingAssetsList>)eam_scrappingAssetsLists).initAll();
        }
        // The map is null when details were never loaded or appended; in that case this step is
        // skipped.
        if (eam_scrappingAssetsListMap != null) {
            eam_scrappingAssetsListMap.remove(dtl.oid);
        }
        document.deleteDetail(EAM_ScrappingAssetsList.EAM_ScrappingAssetsList, dtl.oid);
    }
    
    /**
     * Amounts are read as BigDecimal, so no rounding happens on read.
     */
    public BigDecimal getAmountPosted() throws Throwable {
        return value_BigDecimal(AmountPosted);
    }
    
    public Long getAssetCardID() throws Throwable {
        return value_Long(AssetCardID);
    }
    
    /**
     * Date fields are held and set as Long values.
     */
    public Long getAssetValueDate() throws Throwable {
        return value_Long(AssetValueDate);
    }
    
    /**
     * Setters write through the inherited setValue and return this for chaining.
     */
    public AM_AssetRetirementByScrapping setAssetValueDate(Long value) throws Throwable {
        setValue(AssetValueDate, value);
        return this;
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public AM_AssetRetirementByScrapping setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getDocumentTypeID() throws Throwable {
        return value_Long(DocumentTypeID);
    }
    
    public AM_AssetRetirementByScrapping setDocumentTypeID(Long value) throws Throwable {
        setValue(DocumentTypeID, value);
        return this;
    }
    
    /**
     * Flag fields are ints, not booleans.
     */
    public int getIsMultipleAsset() throws Throwable {
        return value_Int(IsMultipleAsset);
    }
    
    public AM_AssetRetirementByScrapping setIsMultipleAsset(int value) throws Throwable {
        setValue(IsMultipleAsset, value);
        return this;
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
    
    public AM_AssetRetirementByScrapping setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public int getPostingPeriod() throws Throwable {
        return value_Int(PostingPeriod);
    }
    
    public AM_AssetRetirementByScrapping setPostingPeriod(int value) throws Throwable {
        setValue(PostingPeriod, value);
        return this;
    }
    
    public int getQuantity() throws Throwable {
        return value_Int(Quantity);
    }
    
    public Long getTradePartnerID() throws Throwable {
        return value_Long(TradePartnerID);
    }
    
    public int getTransactRelatesToCurryearAcq() throws Throwable {
        return value_Int(TransactRelatesToCurryearAcq);
    }
    
    public int getTransactRelatesToPrioryearAcq() throws Throwable {
        return value_Int(TransactRelatesToPrioryearAcq);
    }
    
    public Long getTransactionTypeID() throws Throwable {
        return value_Long(TransactionTypeID);
    }
    
    /**
     * Unlike eam_scrappingAssetsLists(), this returns the cached list itself, with no copy and no
     * flush. It can therefore still hold entities deleted since the last flush, and changes to it
     * alter the cache. Other classes throw without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_ScrappingAssetsList.class) {
            initEAM_ScrappingAssetsLists();
            return (List<T>)eam_scrappingAssetsLists;
        }
        throw new RuntimeException();
    }
    
    /**
     * The detail class is delegated to newEAM_ScrappingAssetsList; any other class is an unknown
     * table type.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_ScrappingAssetsList.class) {
            return (T)this.newEAM_ScrappingAssetsList();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * A detail entity goes through the deferred-deletion path of deleteEAM_ScrappingAssetsList;
     * anything else is refused.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_ScrappingAssetsList) {
            this.deleteEAM_ScrappingAssetsList((EAM_ScrappingAssetsList)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the single detail class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_ScrappingAssetsList.class);
        return result;
    }
    
    /**
     * Loads a saved bill by primary key through a new loader, which also handles a key that is not
     * found.
     */
    public static AM_AssetRetirementByScrapping load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_AssetRetirementByScrapping_Loader(context).load(primaryValue);
    }
    
}
