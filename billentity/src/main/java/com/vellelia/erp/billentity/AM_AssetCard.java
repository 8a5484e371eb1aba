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
 * AM_AssetCard(AM_AssetCard)<br>
 * 
 * @author 示例团队
 */
public class AM_AssetCard extends AbstractBillEntity {
    /**
     * Protected; obtain instances through parseDocument, load or loader.
     */
    protected AM_AssetCard() {}

    /**
     * Form key matched by parseDocument; the other constants are the column keys used by the
     * getters and setters.
     */
    public static final String AM_AssetCard = "AM_AssetCard";
    public static final String AssetCardStatus = "AssetCardStatus";
    public static final String AssetClassID = "AssetClassID";
    public static final String AssetNotes = "AssetNotes";
    public static final String AssetQuantity = "AssetQuantity";
    public static final String CapitalizationDate = "CapitalizationDate";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DA_SOID = "DA_SOID";
    public static final String DeactivationDate = "DeactivationDate";
    public static final String Description = "Description";
    public static final String DiscountEndDate = "DiscountEndDate";
    public static final String DiscountStartDate = "DiscountStartDate";
    public static final String FirstAcquisitionDate = "FirstAcquisitionDate";
    public static final String LeaseContractSOID = "LeaseContractSOID";
    public static final String LeaseEndDate = "LeaseEndDate";
    public static final String LeasePaymentFrequency = "LeasePaymentFrequency";
    public static final String LeasePaymentMethod = "LeasePaymentMethod";
    public static final String LeaseStartDate = "LeaseStartDate";
    public static final String MainAssetNumber = "MainAssetNumber";
    public static final String PurchaseFiscalPeriod = "PurchaseFiscalPeriod";
    public static final String PurchaseFiscalYear = "PurchaseFiscalYear";
    public static final String RemainingDiscountedMonths = "RemainingDiscountedMonths";
    public static final String RentMoney = "RentMoney";
    public static final String SOID = "SOID";
    public static final String SubAssetNumber = "SubAssetNumber";
    public static final String TotalDiscountedMonths = "TotalDiscountedMonths";
    public static final String UniqueNumber = "UniqueNumber";
    public static final String UnitID = "UnitID";
    public static final String UsedDiscountedMonths = "UsedDiscountedMonths";
    /**
     * Wrapper for the head row, created on first access by initEAM_AssetCard. It stays null while
     * the head table has no row.
     */
    private EAM_AssetCard eam_assetCard;
    /**
     * Each of the five detail tables keeps the same four fields. These are the cached list, a list
     * of rows pending removal, a map keyed by row OID, and a flag recording that the list was
     * loaded from the document.
     */
    private List<EAM_AssetCard_Depreciation> eam_assetCard_Depreciations;
    private List<EAM_AssetCard_Depreciation> eam_assetCard_Depreciation_tmp;
    private Map<Long, EAM_AssetCard_Depreciation> eam_assetCard_DepreciationMap;
    private boolean eam_assetCard_Depreciation_init;
    private List<EAM_AssetCard_ParentDep> eam_assetCard_ParentDeps;
    private List<EAM_AssetCard_ParentDep> eam_assetCard_ParentDep_tmp;
    private Map<Long, EAM_AssetCard_ParentDep> eam_assetCard_ParentDepMap;
    private boolean eam_assetCard_ParentDep_init;
    private List<EAM_AssetCard_RelateTime> eam_assetCard_RelateTimes;
    private List<EAM_AssetCard_RelateTime> eam_assetCard_RelateTime_tmp;
    private Map<Long, EAM_AssetCard_RelateTime> eam_assetCard_RelateTimeMap;
    private boolean eam_assetCard_RelateTime_init;
    /**
     * Rent-free rows are the only detail rows this class can delete; deleteEAM_AssetCard_RentFree
     * fills their pending list.
     */
    private List<EAM_AssetCard_RentFree> eam_assetCard_RentFrees;
    private List<EAM_AssetCard_RentFree> eam_assetCard_RentFree_tmp;
    private Map<Long, EAM_AssetCard_RentFree> eam_assetCard_RentFreeMap;
    private boolean eam_assetCard_RentFree_init;
    private List<EAM_AssetCard_SubDep> eam_assetCard_SubDeps;
    private List<EAM_AssetCard_SubDep> eam_assetCard_SubDep_tmp;
    private Map<Long, EAM_AssetCard_SubDep> eam_assetCard_SubDepMap;
    private boolean eam_assetCard_SubDep_init;
    
    /**
     * Wraps the first row of the head table as row index 0, using that row's OID. A non-null field
     * returns early, so the wrapper is built only once. When first() finds no row, the field stays
     * null and each later call checks the table again.
     */
    private void initEAM_AssetCard() throws Throwable {
        if (eam_assetCard != null) {
            return;
        }
        DataTable rst = document.get_impl(EAM_AssetCard.EAM_AssetCard);
        if (rst.first()) {
            eam_assetCard = new EAM_AssetCard(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAM_AssetCard.EAM_AssetCard);
        }
    }
    
    /**
     * Loads the depreciation rows once per entity. The map is created before the call and handed
     * to getTableEntities. The flag is set only after the call returns, so a failure leaves the
     * next call to retry.
     */
    public void initEAM_AssetCard_Depreciations() throws Throwable {
        if (eam_assetCard_Depreciation_init) {
            return;
        }
        eam_assetCard_DepreciationMap = new HashMap<>();
        eam_assetCard_Depreciations = EAM_AssetCard_Depreciation.getTableEntities(this.document.getContext(), this, EAM_AssetCard_Depreciation.EAM_AssetCard_Depreciation, EAM_AssetCard_Depreciation.class, eam_assetCard_DepreciationMap);
        eam_assetCard_Depreciation_init = true;
    }
    
    /**
     * Loads the parent dep rows once, in the same way as the depreciation rows.
     */
    public void initEAM_AssetCard_ParentDeps() throws Throwable {
        if (eam_assetCard_ParentDep_init) {
            return;
        }
        eam_assetCard_ParentDepMap = new HashMap<>();
        eam_assetCard_ParentDeps = EAM_AssetCard_ParentDep.getTableEntities(this.document.getContext(), this, EAM_AssetCard_ParentDep.EAM_AssetCard_ParentDep, EAM_AssetCard_ParentDep.class, eam_assetCard_ParentDepMap);
        eam_assetCard_ParentDep_init = true;
    }
    
    /**
     * Loads the rows once. newEAM_AssetCard_RelateTime may already have created the list and map
     * without setting the flag; in that case this load replaces both with what getTableEntities
     * returns.
     */
    public void initEAM_AssetCard_RelateTimes() throws Throwable {
        if (eam_assetCard_RelateTime_init) {
            return;
        }
        eam_assetCard_RelateTimeMap = new HashMap<>();
        eam_assetCard_RelateTimes = EAM_AssetCard_RelateTime.getTableEntities(this.document.getContext(), this, EAM_AssetCard_RelateTime.EAM_AssetCard_RelateTime, EAM_AssetCard_RelateTime.class, eam_assetCard_RelateTimeMap);
        eam_assetCard_RelateTime_init = true;
    }
    
    /**
     * Same once-only load for the rent-free rows. The list built here is the one that
     * deleteEAM_AssetCard_RentFree later trims through the pending list.
     */
    public void initEAM_AssetCard_RentFrees() throws Throwable {
        if (eam_assetCard_RentFree_init) {
            return;
        }
        eam_assetCard_RentFreeMap = new HashMap<>();
        eam_assetCard_RentFrees = EAM_AssetCard_RentFree.getTableEntities(this.document.getContext(), this, EAM_AssetCard_RentFree.EAM_AssetCard_RentFree, EAM_AssetCard_RentFree.class, eam_assetCard_RentFreeMap);
        eam_assetCard_RentFree_init = true;
    }
    
    /**
     * Same once-only load for the sub dep rows.
     */
    public void initEAM_AssetCard_SubDeps() throws Throwable {
        if (eam_assetCard_SubDep_init) {
            return;
        }
        eam_assetCard_SubDepMap = new HashMap<>();
        eam_assetCard_SubDeps = EAM_AssetCard_SubDep.getTableEntities(this.document.getContext(), this, EAM_AssetCard_SubDep.EAM_AssetCard_SubDep, EAM_AssetCard_SubDep.class, eam_assetCard_SubDepMap);
        eam_assetCard_SubDep_init = true;
    }
    
    /**
     * Checks that the document's form source key is AM_AssetCard before wrapping the document; any
     * other form throws RuntimeException. Nothing is read yet, and the head and detail wrappers
     * are built on first access.
     */
    public static AM_AssetCard parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AssetCard)) {
            throw new RuntimeException("数据对象不是AM_AssetCard(AM_AssetCard)的数据对象,无法生成AM_AssetCard(AM_AssetCard)实体.");
        }
        AM_AssetCard result = new AM_AssetCard();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes pending removals for each detail table on its own. A table is touched only when its
     * cached list exists and its pending list is non-empty; the pending list is then cleared and
     * nulled. Each detail list accessor and each new-row method calls this first, so deleted
     * rent-free rows leave the cache on the next such call.
     */
    private void deleteALLTmp() {
        if (eam_assetCard_Depreciations != null && eam_assetCard_Depreciation_tmp != null && eam_assetCard_Depreciation_tmp.size() > 0) {
            // removeAll matches entries by equals, so every list entry equal to a pending row is
            // dropped.
            eam_assetCard_Depreciations.removeAll(eam_assetCard_Depreciation_tmp);
            eam_assetCard_Depreciation_tmp.clear();
            eam_assetCard_Depreciation_tmp = null;
        }
        if (eam_assetCard_ParentDeps != null && eam_assetCard_ParentDep_tmp != null && eam_assetCard_ParentDep_tmp.size() > 0) {
            eam_assetCard_ParentDeps.removeAll(eam_assetCard_ParentDep_tmp);
            eam_assetCard_ParentDep_tmp.clear();
            eam_assetCard_ParentDep_tmp = null;
        }
        if (eam_assetCard_RelateTimes != null && eam_assetCard_RelateTime_tmp != null && eam_assetCard_RelateTime_tmp.size() > 0) {
            eam_assetCard_RelateTimes.removeAll(eam_assetCard_RelateTime_tmp);
            eam_assetCard_RelateTime_tmp.clear();
            eam_assetCard_RelateTime_tmp = null;
        }
        if (eam_assetCard_RentFrees != null && eam_assetCard_RentFree_tmp != null && eam_assetCard_RentFree_tmp.size() > 0) {
            eam_assetCard_RentFrees.removeAll(eam_assetCard_RentFree_tmp);
            eam_assetCard_RentFree_tmp.clear();
            eam_assetCard_RentFree_tmp = null;
        }
        if (eam_assetCard_SubDeps != null && eam_assetCard_SubDep_tmp != null && eam_assetCard_SubDep_tmp.size() > 0) {
            eam_assetCard_SubDeps.removeAll(eam_assetCard_SubDep_tmp);
            eam_assetCard_SubDep_tmp.clear();
            eam_assetCard_SubDep_tmp = null;
        }
    }
    
    /**
     * Returns the head wrapper, or null when the head table is empty.
     */
    public EAM_AssetCard eam_assetCard() throws Throwable {
        initEAM_AssetCard();
        return eam_assetCard;
    }
    
    /**
     * Flushes, loads if needed, then returns a copy, so callers can sort or edit the result
     * without changing the cache.
     */
    public List<EAM_AssetCard_Depreciation> eam_assetCard_Depreciations() throws Throwable {
        deleteALLTmp();
        initEAM_AssetCard_Depreciations();
        return new ArrayList<EAM_AssetCard_Depreciation>(eam_assetCard_Depreciations);
    }
    
    /**
     * Translates the filter key into a column name through
     * EAM_AssetCard_Depreciation.key2ColumnNames, then filters a fresh copy of the rows by that
     * column and value.
     */
    public List<EAM_AssetCard_Depreciation> eam_assetCard_Depreciations(String filterKey, Object filterValue) throws Throwable {
        String columnName = EAM_AssetCard_Depreciation.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eam_assetCard_Depreciations(), columnName, filterValue);
    }
    
    /**
     * Returns a copy of the parent dep rows after the flush and the load.
     */
    public List<EAM_AssetCard_ParentDep> eam_assetCard_ParentDeps() throws Throwable {
        deleteALLTmp();
        initEAM_AssetCard_ParentDeps();
        return new ArrayList<EAM_AssetCard_ParentDep>(eam_assetCard_ParentDeps);
    }
    
    public List<EAM_AssetCard_RelateTime> eam_assetCard_RelateTimes() throws Throwable {
        deleteALLTmp();
        initEAM_AssetCard_RelateTimes();
        return new ArrayList<EAM_AssetCard_RelateTime>(eam_assetCard_RelateTimes);
    }
    
    /**
     * Appends a row to the RelateTime detail table, reads the new row's OID and wraps the row with
     * its row index. If the rows were never loaded, the list and map start empty without setting
     * the init flag. The next init call therefore still loads from the document and replaces them.
     */
    public EAM_AssetCard_RelateTime newEAM_AssetCard_RelateTime() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_AssetCard_RelateTime.EAM_AssetCard_RelateTime, runValueChanged);
        DataTable rst = document.get_impl(EAM_AssetCard_RelateTime.EAM_AssetCard_RelateTime);
        // The OID is read from the new row right after the append, so appendDetail must already
        // have given that row an OID.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AssetCard_RelateTime dtl = new EAM_AssetCard_RelateTime(this.document.getContext(), this, rst, oid, rowIndex, EAM_AssetCard_RelateTime.EAM_AssetCard_RelateTime);
        if (!eam_assetCard_RelateTime_init) {
            eam_assetCard_RelateTimes = new ArrayList<>();
            eam_assetCard_RelateTimeMap = new HashMap<>();
        }
        // The row goes into both the list and the map, so OID lookups and list reads agree after
        // the append.
        eam_assetCard_RelateTimes.add(dtl);
        eam_assetCard_RelateTimeMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EAM_AssetCard_RentFree> eam_assetCard_RentFrees() throws Throwable {
        deleteALLTmp();
        initEAM_AssetCard_RentFrees();
        return new ArrayList<EAM_AssetCard_RentFree>(eam_assetCard_RentFrees);
    }
    
    /**
     * Same append-and-wrap steps as newEAM_AssetCard_RelateTime, applied to the rent-free table.
     */
    public EAM_AssetCard_RentFree newEAM_AssetCard_RentFree() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_AssetCard_RentFree.EAM_AssetCard_RentFree, runValueChanged);
        DataTable rst = document.get_impl(EAM_AssetCard_RentFree.EAM_AssetCard_RentFree);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AssetCard_RentFree dtl = new EAM_AssetCard_RentFree(this.document.getContext(), this, rst, oid, rowIndex, EAM_AssetCard_RentFree.EAM_AssetCard_RentFree);
        if (!eam_assetCard_RentFree_init) {
            eam_assetCard_RentFrees = new ArrayList<>();
            eam_assetCard_RentFreeMap = new HashMap<>();
        }
        eam_assetCard_RentFrees.add(dtl);
        eam_assetCard_RentFreeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes a rent-free row in two stages. The document row is removed at once through
     * deleteDetail by OID, and the map entry is dropped. The cached list keeps the row in the
     * pending list until the next deleteALLTmp run. A list that was never loaded causes no error:
     * the map removal checks for null, and deleteALLTmp skips a null list.
     */
    public void deleteEAM_AssetCard_RentFree(EAM_AssetCard_RentFree dtl) throws Throwable {
        // The pending list is created on the first delete and lives until deleteALLTmp nulls it.
        if (eam_assetCard_RentFree_tmp == null) {
            eam_assetCard_RentFree_tmp = new ArrayList<>();
        }
        eam_assetCard_RentFree_tmp.add(dtl);

        // initAll runs only when the cached list is an EntityArrayList; other list types, and a
        // null list, are left alone.
        if (eam_assetCard_RentFrees instanceof EntityArrayList) {
            ((EntityArrayList<EAM_AssetCard_RentFree>)eam_assetCard_RentFrees).initAll();
        }
        // The map exists only after a load or an append; before that, the removal is skipped.
        if (eam_assetCard_RentFreeMap != null) {
            eam_assetCard_RentFreeMap.remove(dtl.oid);
        }
        document.deleteDetail(EAM_AssetCard_RentFree.EAM_AssetCard_RentFree, dtl.oid);
    }
    
    public List<EAM_AssetCard_SubDep> eam_assetCard_SubDeps() throws Throwable {
        deleteALLTmp();
        initEAM_AssetCard_SubDeps();
        return new ArrayList<EAM_AssetCard_SubDep>(eam_assetCard_SubDeps);
    }
    
    /**
     * Translates the key through EAM_AssetCard_SubDep.key2ColumnNames, then filters a fresh copy
     * of the sub dep rows.
     */
    public List<EAM_AssetCard_SubDep> eam_assetCard_SubDeps(String filterKey, Object filterValue) throws Throwable {
        String columnName = EAM_AssetCard_SubDep.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eam_assetCard_SubDeps(), columnName, filterValue);
    }
    
    /**
     * Getters read the current value from the bound document on each call, so they see changes
     * made through setValue.
     */
    public int getAssetCardStatus() throws Throwable {
        return value_Int(AssetCardStatus);
    }
    
    /**
     * Setters write through setValue and return this entity, so calls can be chained, for example
     * card.setAssetCardStatus(1).setDescription(text).
     */
    public AM_AssetCard setAssetCardStatus(int value) throws Throwable {
        setValue(AssetCardStatus, value);
        return this;
    }
    
    /**
     * AssetClassID has only a setter in this class; no getter is offered.
     */
    public AM_AssetCard setAssetClassID(Long value) throws Throwable {
        setValue(AssetClassID, value);
        return this;
    }
    
    public String getAssetNotes() throws Throwable {
        return value_String(AssetNotes);
    }
    
    public AM_AssetCard setAssetNotes(String value) throws Throwable {
        setValue(AssetNotes, value);
        return this;
    }
    
    /**
     * AssetQuantity is a BigDecimal, so fractional quantities keep their exact scale.
     */
    public BigDecimal getAssetQuantity() throws Throwable {
        return value_BigDecimal(AssetQuantity);
    }
    
    public AM_AssetCard setAssetQuantity(BigDecimal value) throws Throwable {
        setValue(AssetQuantity, value);
        return this;
    }
    
    /**
     * Dates such as CapitalizationDate are held as Long in the document, and their setters take
     * Long as well.
     */
    public Long getCapitalizationDate() throws Throwable {
        return value_Long(CapitalizationDate);
    }
    
    public AM_AssetCard setCapitalizationDate(Long value) throws Throwable {
        setValue(CapitalizationDate, value);
        return this;
    }
    
    /**
     * ClientID can be read but has no setter here.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public AM_AssetCard setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * DeactivationDate, DiscountEndDate and several lease and discount fields are write-only in
     * this class.
     */
    public AM_AssetCard setDeactivationDate(Long value) throws Throwable {
        setValue(DeactivationDate, value);
        return this;
    }
    
    public String getDescription() throws Throwable {
        return value_String(Description);
    }
    
    public AM_AssetCard setDescription(String value) throws Throwable {
        setValue(Description, value);
        return this;
    }
    
    public AM_AssetCard setDiscountEndDate(Long value) throws Throwable {
        setValue(DiscountEndDate, value);
        return this;
    }
    
    /**
     * DiscountStartDate has a getter but no setter here.
     */
    public Long getDiscountStartDate() throws Throwable {
        return value_Long(DiscountStartDate);
    }
    
    public Long getFirstAcquisitionDate() throws Throwable {
        return value_Long(FirstAcquisitionDate);
    }
    
    public AM_AssetCard setFirstAcquisitionDate(Long value) throws Throwable {
        setValue(FirstAcquisitionDate, value);
        return this;
    }
    
    /**
     * LeaseContractSOID is read-only in this class.
     */
    public Long getLeaseContractSOID() throws Throwable {
        return value_Long(LeaseContractSOID);
    }
    
    public Long getLeaseEndDate() throws Throwable {
        return value_Long(LeaseEndDate);
    }
    
    public AM_AssetCard setLeaseEndDate(Long value) throws Throwable {
        setValue(LeaseEndDate, value);
        return this;
    }
    
    public AM_AssetCard setLeasePaymentFrequency(int value) throws Throwable {
        setValue(LeasePaymentFrequency, value);
        return this;
    }
    
    public AM_AssetCard setLeasePaymentMethod(int value) throws Throwable {
        setValue(LeasePaymentMethod, value);
        return this;
    }
    
    public Long getLeaseStartDate() throws Throwable {
        return value_Long(LeaseStartDate);
    }
    
    public AM_AssetCard setLeaseStartDate(Long value) throws Throwable {
        setValue(LeaseStartDate, value);
        return this;
    }
    
    public String getMainAssetNumber() throws Throwable {
        return value_String(MainAssetNumber);
    }
    
    public AM_AssetCard setMainAssetNumber(String value) throws Throwable {
        setValue(MainAssetNumber, value);
        return this;
    }
    
    public AM_AssetCard setPurchaseFiscalPeriod(int value) throws Throwable {
        setValue(PurchaseFiscalPeriod, value);
        return this;
    }
    
    public AM_AssetCard setPurchaseFiscalYear(int value) throws Throwable {
        setValue(PurchaseFiscalYear, value);
        return this;
    }
    
    /**
     * Remaining, total and used discounted months each have their own setter; none of them reads
     * or adjusts the others.
     */
    public AM_AssetCard setRemainingDiscountedMonths(int value) throws Throwable {
        setValue(RemainingDiscountedMonths, value);
        return this;
    }
    
    public AM_AssetCard setRentMoney(BigDecimal value) throws Throwable {
        setValue(RentMoney, value);
        return this;
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    /**
     * SubAssetNumber can be read but not set through this class, unlike MainAssetNumber.
     */
    public String getSubAssetNumber() throws Throwable {
        return value_String(SubAssetNumber);
    }
    
    public AM_AssetCard setTotalDiscountedMonths(int value) throws Throwable {
        setValue(TotalDiscountedMonths, value);
        return this;
    }
    
    public AM_AssetCard setUniqueNumber(String value) throws Throwable {
        setValue(UniqueNumber, value);
        return this;
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public AM_AssetCard setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    public AM_AssetCard setUsedDiscountedMonths(int value) throws Throwable {
        setValue(UsedDiscountedMonths, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the loaded cache itself for each class, not a copy, and does not flush pending
        // removals. Rent-free rows deleted since the last flush can therefore still appear here.
        if (tableEntityClass == EAM_AssetCard.class) {
            initEAM_AssetCard();
            // The head table comes back as a one-element list; if the head table has no row, that
            // element is null.
            List<T> result = new ArrayList<T>(1);
            result.add((T)eam_assetCard);
            return result;
        }
        if (tableEntityClass == EAM_AssetCard_Depreciation.class) {
            initEAM_AssetCard_Depreciations();
            // The lazy load also happens here, so this generic path and the typed accessors share
            // one cache.
            return (List<T>)eam_assetCard_Depreciations;
        }
        if (tableEntityClass == EAM_AssetCard_ParentDep.class) {
            initEAM_AssetCard_ParentDeps();
            return (List<T>)eam_assetCard_ParentDeps;
        }
        if (tableEntityClass == EAM_AssetCard_RelateTime.class) {
            initEAM_AssetCard_RelateTimes();
            return (List<T>)eam_assetCard_RelateTimes;
        }
        if (tableEntityClass == EAM_AssetCard_RentFree.class) {
            initEAM_AssetCard_RentFrees();
            return (List<T>)eam_assetCard_RentFrees;
        }
        if (tableEntityClass == EAM_AssetCard_SubDep.class) {
            initEAM_AssetCard_SubDeps();
            return (List<T>)eam_assetCard_SubDeps;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only RelateTime and RentFree rows can be created through this generic path; the head
        // table and the other three detail tables throw.
        if (tableEntityClass == EAM_AssetCard.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EAM_AssetCard_Depreciation.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EAM_AssetCard_ParentDep.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EAM_AssetCard_RelateTime.class) {
            // Delegates to the typed creator, so the new row also lands in the cached list and
            // map.
            return (T)this.newEAM_AssetCard_RelateTime();
        }
        if (tableEntityClass == EAM_AssetCard_RentFree.class) {
            return (T)this.newEAM_AssetCard_RentFree();
        }
        if (tableEntityClass == EAM_AssetCard_SubDep.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Generic delete supports only rent-free rows and routes them to
        // deleteEAM_AssetCard_RentFree. Every other known class, including the head, throws.
        if (tableEntity instanceof EAM_AssetCard) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EAM_AssetCard_Depreciation) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_AssetCard_ParentDep) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_AssetCard_RelateTime) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_AssetCard_RentFree) {
            // The return is needed after the typed delete; falling through would reach the final
            // throw.
            this.deleteEAM_AssetCard_RentFree((EAM_AssetCard_RentFree)tableEntity);
            return;
        }
        if (tableEntity instanceof EAM_AssetCard_SubDep) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists all six table classes, head first, then the five detail tables in the same order
        // that tableEntities checks them.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(6);
        result.add((Class<T>)EAM_AssetCard.class);
        result.add((Class<T>)EAM_AssetCard_Depreciation.class);
        result.add((Class<T>)EAM_AssetCard_ParentDep.class);
        result.add((Class<T>)EAM_AssetCard_RelateTime.class);
        result.add((Class<T>)EAM_AssetCard_RentFree.class);
        result.add((Class<T>)EAM_AssetCard_SubDep.class);
        return result;
    }
    
    /**
     * Returns a fresh AM_AssetCard_Loader bound to the context; each call makes a new one.
     */
    public static AM_AssetCard_Loader loader(RichDocumentContext context) throws Throwable {
        return new AM_AssetCard_Loader(context);
    }
    
    /**
     * Shortcut for load(primaryValue) on a new loader; the loader decides how a missing key is
     * reported.
     */
    public static AM_AssetCard load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_AssetCard_Loader(context).load(primaryValue);
    }
    
}
