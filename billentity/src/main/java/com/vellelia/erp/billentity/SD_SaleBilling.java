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
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * SD_SaleBilling(SD_SaleBilling)<br>
 * 
 * @author 示例团队
 */
public class SD_SaleBilling extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or parseEntity, or
     * through the loader methods at the end.
     */
    protected SD_SaleBilling() {}

    /**
     * Form key checked in parseDocument. The remaining constants are the field keys passed to the
     * value_ and setValue helpers.
     */
    public static final String SD_SaleBilling = "SD_SaleBilling";
    public static final String BillingDate = "BillingDate";
    public static final String BillingDocumentTypeID = "BillingDocumentTypeID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreditControlAreaID = "CreditControlAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String CustomerAccountAssignGroupID = "CustomerAccountAssignGroupID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String DivisionID = "DivisionID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FIExchangeRate = "FIExchangeRate";
    public static final String IsInterCompanyBilling = "IsInterCompanyBilling";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String PartnerSchemaID = "PartnerSchemaID";
    public static final String PayerID = "PayerID";
    public static final String PostStatus = "PostStatus";
    public static final String PricingDate = "PricingDate";
    public static final String PricingProcedureID = "PricingProcedureID";
    public static final String ReversalReasonID = "ReversalReasonID";
    public static final String SaleBillingCreateType = "SaleBillingCreateType";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String SpecialGLID = "SpecialGLID";
    public static final String SrcBillingType = "SrcBillingType";
    public static final String SrcPushDataOIDs = "SrcPushDataOIDs";
    public static final String SrcPushDataSOIDs = "SrcPushDataSOIDs";
    public static final String SrcSaleBillingSOID = "SrcSaleBillingSOID";
    public static final String TCodeID = "TCodeID";
    /**
     * Each of the four detail tables has its own set of four fields: a cached list, a queue of
     * rows waiting to be removed from it, an OID-to-entity map, and a loaded flag. The four sets
     * do not interact.
     */
    private List<EGS_ConditionRecord> egs_conditionRecords;
    private List<EGS_ConditionRecord> egs_conditionRecord_tmp;
    private Map<Long, EGS_ConditionRecord> egs_conditionRecordMap;
    private boolean egs_conditionRecord_init;
    private List<ESD_SaleBillingDtl> esd_saleBillingDtls;
    private List<ESD_SaleBillingDtl> esd_saleBillingDtl_tmp;
    private Map<Long, ESD_SaleBillingDtl> esd_saleBillingDtlMap;
    private boolean esd_saleBillingDtl_init;
    /**
     * The partner tables are the only ones that newTableEntity can add rows to.
     */
    private List<ESD_SalePartnerHead> esd_salePartnerHeads;
    private List<ESD_SalePartnerHead> esd_salePartnerHead_tmp;
    private Map<Long, ESD_SalePartnerHead> esd_salePartnerHeadMap;
    private boolean esd_salePartnerHead_init;
    private List<ESD_SalePartnerItem> esd_salePartnerItems;
    private List<ESD_SalePartnerItem> esd_salePartnerItem_tmp;
    private Map<Long, ESD_SalePartnerItem> esd_salePartnerItemMap;
    private boolean esd_salePartnerItem_init;
    
    /**
     * The flag guards this lazy load, so only the first call reads the table from the document.
     * Later calls leave the cached collections as they are.
     */
    public void initEGS_ConditionRecords() throws Throwable {
        if (egs_conditionRecord_init) {
            return;
        }
        egs_conditionRecordMap = new HashMap<>();
        // The map is passed in so getTableEntities can fill it while building the list. The other
        // three init methods follow the same pattern.
        egs_conditionRecords = EGS_ConditionRecord.getTableEntities(this.document.getContext(), this, EGS_ConditionRecord.EGS_ConditionRecord, EGS_ConditionRecord.class, egs_conditionRecordMap);
        egs_conditionRecord_init = true;
    }
    
    public void initESD_SaleBillingDtls() throws Throwable {
        if (esd_saleBillingDtl_init) {
            return;
        }
        esd_saleBillingDtlMap = new HashMap<>();
        esd_saleBillingDtls = ESD_SaleBillingDtl.getTableEntities(this.document.getContext(), this, ESD_SaleBillingDtl.ESD_SaleBillingDtl, ESD_SaleBillingDtl.class, esd_saleBillingDtlMap);
        esd_saleBillingDtl_init = true;
    }
    
    public void initESD_SalePartnerHeads() throws Throwable {
        if (esd_salePartnerHead_init) {
            return;
        }
        esd_salePartnerHeadMap = new HashMap<>();
        esd_salePartnerHeads = ESD_SalePartnerHead.getTableEntities(this.document.getContext(), this, ESD_SalePartnerHead.ESD_SalePartnerHead, ESD_SalePartnerHead.class, esd_salePartnerHeadMap);
        esd_salePartnerHead_init = true;
    }
    
    public void initESD_SalePartnerItems() throws Throwable {
        if (esd_salePartnerItem_init) {
            return;
        }
        esd_salePartnerItemMap = new HashMap<>();
        esd_salePartnerItems = ESD_SalePartnerItem.getTableEntities(this.document.getContext(), this, ESD_SalePartnerItem.ESD_SalePartnerItem, ESD_SalePartnerItem.class, esd_salePartnerItemMap);
        esd_salePartnerItem_init = true;
    }
    
    public static SD_SaleBilling parseEntity(RichDocumentContext _context) throws Throwable {
        SD_SaleBilling result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_SaleBilling parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The meta form's source key must equal SD_SaleBilling. Otherwise a RuntimeException is
        // thrown and no entity is made.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_SaleBilling)) {
            throw new RuntimeException("数据对象不是SD_SaleBilling(SD_SaleBilling)的数据对象,无法生成SD_SaleBilling(SD_SaleBilling)实体.");
        }
        SD_SaleBilling result = new SD_SaleBilling();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes all four removal queues. Each runs only when both its list and its queue exist and
     * the queue is not empty; the queue is then cleared and set to null.
     */
    private void deleteALLTmp() {
        if (egs_conditionRecords != null && egs_conditionRecord_tmp != null && egs_conditionRecord_tmp.size() > 0) {
            egs_conditionRecords.removeAll(egs_conditionRecord_tmp);
            egs_conditionRecord_tmp.clear();
            egs_conditionRecord_tmp = null;
        }
        if (esd_saleBillingDtls != null && esd_saleBillingDtl_tmp != null && esd_saleBillingDtl_tmp.size() > 0) {
            esd_saleBillingDtls.removeAll(esd_saleBillingDtl_tmp);
            esd_saleBillingDtl_tmp.clear();
            esd_saleBillingDtl_tmp = null;
        }
        if (esd_salePartnerHeads != null && esd_salePartnerHead_tmp != null && esd_salePartnerHead_tmp.size() > 0) {
            esd_salePartnerHeads.removeAll(esd_salePartnerHead_tmp);
            esd_salePartnerHead_tmp.clear();
            esd_salePartnerHead_tmp = null;
        }
        if (esd_salePartnerItems != null && esd_salePartnerItem_tmp != null && esd_salePartnerItem_tmp.size() > 0) {
            esd_salePartnerItems.removeAll(esd_salePartnerItem_tmp);
            esd_salePartnerItem_tmp.clear();
            esd_salePartnerItem_tmp = null;
        }
    }
    
    /**
     * For example, egs_conditionRecords(42L) becomes egs_conditionRecords(POID_SYS_KEY, 42L),
     * which filters the condition records on the column mapped from POID_SYS_KEY with the value
     * 42.
     */
    public List<EGS_ConditionRecord> egs_conditionRecords(Long poid) throws Throwable {
        return egs_conditionRecords(SystemField.POID_SYS_KEY, poid);
    }
    
    public List<EGS_ConditionRecord> egs_conditionRecords() throws Throwable {
        // Flushes queued removals and loads on first use, then returns a copy, so the caller
        // cannot change the cache through the result.
        deleteALLTmp();
        initEGS_ConditionRecords();
        return new ArrayList<EGS_ConditionRecord>(egs_conditionRecords);
    }
    
    public List<EGS_ConditionRecord> egs_conditionRecords(String filterKey, Object filterValue) throws Throwable {
        // The key is translated to a column name through EGS_ConditionRecord.key2ColumnNames. The
        // filter then runs over the fresh copy from egs_conditionRecords(), so queued removals are
        // flushed first.
        String columnName = EGS_ConditionRecord.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_conditionRecords(), columnName, filterValue);
    }
    
    /**
     * Same sequence as egs_conditionRecords(): flush, lazy load, then return a copy of the billing
     * detail list.
     */
    public List<ESD_SaleBillingDtl> esd_saleBillingDtls() throws Throwable {
        deleteALLTmp();
        initESD_SaleBillingDtls();
        return new ArrayList<ESD_SaleBillingDtl>(esd_saleBillingDtls);
    }
    
    public ESD_SalePartnerHead newESD_SalePartnerHead() throws Throwable {
        // Flushes pending removals and appends the row to the document. It then reads that row's
        // OID at the returned index to build the wrapper and register it in the list and map.
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SalePartnerHead.ESD_SalePartnerHead, runValueChanged);
        DataTable rst = document.get_impl(ESD_SalePartnerHead.ESD_SalePartnerHead);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SalePartnerHead dtl = new ESD_SalePartnerHead(this.document.getContext(), this, rst, oid, rowIndex, ESD_SalePartnerHead.ESD_SalePartnerHead);
        // If the partner-head table was never loaded, new collections are created but the flag
        // stays false. A later initESD_SalePartnerHeads call replaces them with a load from the
        // document.
        if (!esd_salePartnerHead_init) {
            esd_salePartnerHeads = new ArrayList<>();
            esd_salePartnerHeadMap = new HashMap<>();
        }
        esd_salePartnerHeads.add(dtl);
        esd_salePartnerHeadMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same append-then-wrap sequence as newESD_SalePartnerHead, for the partner-item table.
     */
    public ESD_SalePartnerItem newESD_SalePartnerItem() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_SalePartnerItem.ESD_SalePartnerItem, runValueChanged);
        DataTable rst = document.get_impl(ESD_SalePartnerItem.ESD_SalePartnerItem);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_SalePartnerItem dtl = new ESD_SalePartnerItem(this.document.getContext(), this, rst, oid, rowIndex, ESD_SalePartnerItem.ESD_SalePartnerItem);
        if (!esd_salePartnerItem_init) {
            esd_salePartnerItems = new ArrayList<>();
            esd_salePartnerItemMap = new HashMap<>();
        }
        esd_salePartnerItems.add(dtl);
        esd_salePartnerItemMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * BillingDate is stored as a Long. It is read with value_Long and written with setValue, like
     * the ID fields.
     */
    public Long getBillingDate() throws Throwable {
        return value_Long(BillingDate);
    }
    
    public SD_SaleBilling setBillingDate(Long value) throws Throwable {
        setValue(BillingDate, value);
        return this;
    }
    
    public Long getBillingDocumentTypeID() throws Throwable {
        return value_Long(BillingDocumentTypeID);
    }
    
    public SD_SaleBilling setBillingDocumentTypeID(Long value) throws Throwable {
        setValue(BillingDocumentTypeID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCreditControlAreaID() throws Throwable {
        return value_Long(CreditControlAreaID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getCustomerAccountAssignGroupID() throws Throwable {
        return value_Long(CustomerAccountAssignGroupID);
    }
    
    public Long getDistributionChannelID() throws Throwable {
        return value_Long(DistributionChannelID);
    }
    
    public Long getDivisionID() throws Throwable {
        return value_Long(DivisionID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public BigDecimal getFIExchangeRate() throws Throwable {
        return value_BigDecimal(FIExchangeRate);
    }
    
    /**
     * Both Is fields are read as int through value_Int, not as a boolean.
     */
    public int getIsInterCompanyBilling() throws Throwable {
        return value_Int(IsInterCompanyBilling);
    }
    
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    public Long getPartnerSchemaID() throws Throwable {
        return value_Long(PartnerSchemaID);
    }
    
    public Long getPayerID() throws Throwable {
        return value_Long(PayerID);
    }
    
    public SD_SaleBilling setPostStatus(String value) throws Throwable {
        setValue(PostStatus, value);
        return this;
    }
    
    public SD_SaleBilling setPricingDate(Long value) throws Throwable {
        setValue(PricingDate, value);
        return this;
    }
    
    public SD_SaleBilling setPricingProcedureID(Long value) throws Throwable {
        setValue(PricingProcedureID, value);
        return this;
    }
    
    public Long getReversalReasonID() throws Throwable {
        return value_Long(ReversalReasonID);
    }
    
    /**
     * This setter takes an int; like the other setters, it returns this for chaining.
     */
    public SD_SaleBilling setSaleBillingCreateType(int value) throws Throwable {
        setValue(SaleBillingCreateType, value);
        return this;
    }
    
    public Long getSaleOrganizationID() throws Throwable {
        return value_Long(SaleOrganizationID);
    }
    
    public Long getSoldToPartyID() throws Throwable {
        return value_Long(SoldToPartyID);
    }
    
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    /**
     * SrcBillingType is an int read through value_Int. setSrcBillingType below writes it.
     */
    public int getSrcBillingType() throws Throwable {
        return value_Int(SrcBillingType);
    }
    
    public SD_SaleBilling setSrcBillingType(int value) throws Throwable {
        setValue(SrcBillingType, value);
        return this;
    }
    
    /**
     * Both SrcPushData fields are stored as plain Strings. This entity only writes them and does
     * not parse them.
     */
    public SD_SaleBilling setSrcPushDataOIDs(String value) throws Throwable {
        setValue(SrcPushDataOIDs, value);
        return this;
    }
    
    public SD_SaleBilling setSrcPushDataSOIDs(String value) throws Throwable {
        setValue(SrcPushDataSOIDs, value);
        return this;
    }
    
    public Long getSrcSaleBillingSOID() throws Throwable {
        return value_Long(SrcSaleBillingSOID);
    }
    
    public EGS_TCode getTCode() throws Throwable {
        // When TCodeID is 0, this returns EGS_TCode.getInstance() without a load. Any other value
        // is read again and loaded through the document's context.
        if (value_Long(TCodeID) == 0L) {
            return EGS_TCode.getInstance();
        } else {
            return EGS_TCode.load(this.document.getContext(), value_Long(TCodeID));
        }
    }
    
    public SD_SaleBilling setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Dispatches on Class identity for all four tables and returns the cached list itself
        // after a lazy load, without flushing queued removals. A class not listed here throws.
        if (tableEntityClass == EGS_ConditionRecord.class) {
            initEGS_ConditionRecords();
            return (List<T>)egs_conditionRecords;
        }
        if (tableEntityClass == ESD_SaleBillingDtl.class) {
            initESD_SaleBillingDtls();
            return (List<T>)esd_saleBillingDtls;
        }
        if (tableEntityClass == ESD_SalePartnerHead.class) {
            initESD_SalePartnerHeads();
            return (List<T>)esd_salePartnerHeads;
        }
        if (tableEntityClass == ESD_SalePartnerItem.class) {
            initESD_SalePartnerItems();
            return (List<T>)esd_salePartnerItems;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Condition records and billing detail rows cannot be created here. Only the two partner
        // tables get new rows.
        if (tableEntityClass == EGS_ConditionRecord.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_SaleBillingDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_SalePartnerHead.class) {
            return (T)this.newESD_SalePartnerHead();
        }
        if (tableEntityClass == ESD_SalePartnerItem.class) {
            return (T)this.newESD_SalePartnerItem();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // No detail type can be deleted through this method: each of the four branches throws, and
        // so does the fallback.
        if (tableEntity instanceof EGS_ConditionRecord) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_SaleBillingDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_SalePartnerHead) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_SalePartnerItem) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the four detail classes, in a list sized for four, in the same order as the
        // dispatch methods.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EGS_ConditionRecord.class);
        result.add((Class<T>)ESD_SaleBillingDtl.class);
        result.add((Class<T>)ESD_SalePartnerHead.class);
        result.add((Class<T>)ESD_SalePartnerItem.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to the given context on each call.
     */
    public static SD_SaleBilling_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_SaleBilling_Loader(context);
    }
    
    /**
     * Builds a loader for this one call and loads the bill by its primary key through it.
     */
    public static SD_SaleBilling load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_SaleBilling_Loader(context).load(primaryValue);
    }
    
}
