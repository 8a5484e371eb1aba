/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * AM_AssetsCard(AM_AssetsCard)<br>
 * 
 * @author 示例团队
 */
public class AM_AssetsCard extends AbstractBillEntity {
    /**
     * The constructor is protected. parseDocument, called directly or through parseEntity, creates
     * instances and sets their document.
     */
    protected AM_AssetsCard() {}

    /**
     * This is the form key that parseDocument requires as the metadata form's source key.
     */
    public static final String AM_AssetsCard = "AM_AssetsCard";
    /**
     * The constants from here down to VendorID are field keys. The accessors below pass them to
     * value_Long, value_Int, value_String and setValue.
     */
    public static final String AssetSuperNumberID = "AssetSuperNumberID";
    public static final String AssetsCardStatus = "AssetsCardStatus";
    public static final String AssetsClassID = "AssetsClassID";
    public static final String AssetsLongText = "AssetsLongText";
    public static final String AssetsMainText = "AssetsMainText";
    public static final String AssetsNo = "AssetsNo";
    public static final String AssetsQuantity = "AssetsQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BillDate = "BillDate";
    public static final String BillID = "BillID";
    public static final String CapitalizationDate = "CapitalizationDate";
    public static final String CheckDate = "CheckDate";
    public static final String CheckerID = "CheckerID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DeactivationDate = "DeactivationDate";
    public static final String Description = "Description";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DtlDescription = "DtlDescription";
    public static final String EconomicUseID = "EconomicUseID";
    public static final String EvaluationGroupID = "EvaluationGroupID";
    public static final String FirstAcquisitionDate = "FirstAcquisitionDate";
    public static final String ID = "ID";
    public static final String InvestmentReasonID = "InvestmentReasonID";
    public static final String IsAS91 = "IsAS91";
    public static final String IsBuyUsed = "IsBuyUsed";
    public static final String IsHistoryManagement = "IsHistoryManagement";
    public static final String IsNewPurchasingAssets = "IsNewPurchasingAssets";
    public static final String Manufacturer = "Manufacturer";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String OrginalAssets = "OrginalAssets";
    public static final String OrginalAssetsNo = "OrginalAssetsNo";
    public static final String OrginalValue = "OrginalValue";
    public static final String OriginCountryID = "OriginCountryID";
    public static final String PlanRetirementDate = "PlanRetirementDate";
    public static final String PostCapitalization = "PostCapitalization";
    public static final String PurchaseFiscalPeriod = "PurchaseFiscalPeriod";
    public static final String PurchaseFiscalYear = "PurchaseFiscalYear";
    public static final String SecondaryNumber = "SecondaryNumber";
    public static final String SerialNumber = "SerialNumber";
    public static final String SubjectPositioningCodeID = "SubjectPositioningCodeID";
    public static final String UniqueNumber = "UniqueNumber";
    public static final String UseStateID = "UseStateID";
    public static final String VendorID = "VendorID";
    /**
     * The header row entity, built lazily by initEAM_AssetsCard. It stays null while the header
     * table has no first row.
     */
    private EAM_AssetsCard eam_assetsCard;
    /**
     * Each detail table keeps four fields: the cached row list, a list of rows deleted but not yet
     * removed from that cache, an OID-keyed map, and a flag that is true once the whole table has
     * been loaded.
     */
    private List<EAM_AssetsCard_Depreciation> eam_assetsCard_Depreciations;
    private List<EAM_AssetsCard_Depreciation> eam_assetsCard_Depreciation_tmp;
    private Map<Long, EAM_AssetsCard_Depreciation> eam_assetsCard_DepreciationMap;
    /**
     * Only initEAM_AssetsCard_Depreciations sets this flag. newEAM_AssetsCard_Depreciation can
     * create the list and map while the flag is still false.
     */
    private boolean eam_assetsCard_Depreciation_init;
    private List<EAM_AssetsCard_ExpiredTime> eam_assetsCard_ExpiredTimes;
    private List<EAM_AssetsCard_ExpiredTime> eam_assetsCard_ExpiredTime_tmp;
    private Map<Long, EAM_AssetsCard_ExpiredTime> eam_assetsCard_ExpiredTimeMap;
    private boolean eam_assetsCard_ExpiredTime_init;
    private List<EAM_AssetsCard_IntegraWithEqui> eam_assetsCard_IntegraWithEquis;
    private List<EAM_AssetsCard_IntegraWithEqui> eam_assetsCard_IntegraWithEqui_tmp;
    private Map<Long, EAM_AssetsCard_IntegraWithEqui> eam_assetsCard_IntegraWithEquiMap;
    private boolean eam_assetsCard_IntegraWithEqui_init;
    private List<EAM_AssetsCard_ParentDep> eam_assetsCard_ParentDeps;
    private List<EAM_AssetsCard_ParentDep> eam_assetsCard_ParentDep_tmp;
    private Map<Long, EAM_AssetsCard_ParentDep> eam_assetsCard_ParentDepMap;
    private boolean eam_assetsCard_ParentDep_init;
    private List<EAM_AssetsCard_RelateTime> eam_assetsCard_RelateTimes;
    /**
     * Filled by deleteEAM_AssetsCard_RelateTime and drained by deleteALLTmp.
     */
    private List<EAM_AssetsCard_RelateTime> eam_assetsCard_RelateTime_tmp;
    private Map<Long, EAM_AssetsCard_RelateTime> eam_assetsCard_RelateTimeMap;
    private boolean eam_assetsCard_RelateTime_init;
    private List<EAM_AssetsCard_SubDep> eam_assetsCard_SubDeps;
    /**
     * Filled by deleteEAM_AssetsCard_SubDep and drained by deleteALLTmp.
     */
    private List<EAM_AssetsCard_SubDep> eam_assetsCard_SubDep_tmp;
    private Map<Long, EAM_AssetsCard_SubDep> eam_assetsCard_SubDepMap;
    private boolean eam_assetsCard_SubDep_init;
    
    /**
     * Reads the header table from the document. When first() finds a row, it wraps that row with
     * its OID and row index 0. With an empty table the field stays null, so the next call reads
     * the table again.
     */
    private void initEAM_AssetsCard() throws Throwable {
        if (eam_assetsCard != null) {
            return;
        }
        DataTable rst = document.get_impl(EAM_AssetsCard.EAM_AssetsCard);
        if (rst.first()) {
            // getLong without a row index reads the row that first() selected.
            eam_assetsCard = new EAM_AssetsCard(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EAM_AssetsCard.EAM_AssetsCard);
        }
    }
    
    /**
     * Loads all depreciation rows once per entity; the map is created first because
     * getTableEntities takes it as an argument. Only the flag is checked, so a list and map that
     * newEAM_AssetsCard_Depreciation built earlier are replaced here.
     */
    public void initEAM_AssetsCard_Depreciations() throws Throwable {
        if (eam_assetsCard_Depreciation_init) {
            return;
        }
        eam_assetsCard_DepreciationMap = new HashMap<>();
        eam_assetsCard_Depreciations = EAM_AssetsCard_Depreciation.getTableEntities(this.document.getContext(), this, EAM_AssetsCard_Depreciation.EAM_AssetsCard_Depreciation, EAM_AssetsCard_Depreciation.class, eam_assetsCard_DepreciationMap);
        eam_assetsCard_Depreciation_init = true;
    }
    
    /**
     * Works the same way for expired-time rows. An earlier list built by
     * newEAM_AssetsCard_ExpiredTime is replaced by the full load.
     */
    public void initEAM_AssetsCard_ExpiredTimes() throws Throwable {
        if (eam_assetsCard_ExpiredTime_init) {
            return;
        }
        eam_assetsCard_ExpiredTimeMap = new HashMap<>();
        eam_assetsCard_ExpiredTimes = EAM_AssetsCard_ExpiredTime.getTableEntities(this.document.getContext(), this, EAM_AssetsCard_ExpiredTime.EAM_AssetsCard_ExpiredTime, EAM_AssetsCard_ExpiredTime.class, eam_assetsCard_ExpiredTimeMap);
        eam_assetsCard_ExpiredTime_init = true;
    }
    
    /**
     * Works the same way for IntegraWithEqui rows. newTableEntity and deleteTableEntity both
     * refuse this class, so this load is the only way its list gets filled.
     */
    public void initEAM_AssetsCard_IntegraWithEquis() throws Throwable {
        if (eam_assetsCard_IntegraWithEqui_init) {
            return;
        }
        eam_assetsCard_IntegraWithEquiMap = new HashMap<>();
        eam_assetsCard_IntegraWithEquis = EAM_AssetsCard_IntegraWithEqui.getTableEntities(this.document.getContext(), this, EAM_AssetsCard_IntegraWithEqui.EAM_AssetsCard_IntegraWithEqui, EAM_AssetsCard_IntegraWithEqui.class, eam_assetsCard_IntegraWithEquiMap);
        eam_assetsCard_IntegraWithEqui_init = true;
    }
    
    /**
     * Works the same way for parent-dep rows. A partial list built by
     * eam_assetsCard_ParentDep(Long) or newEAM_AssetsCard_ParentDep is discarded and replaced by
     * the full load.
     */
    public void initEAM_AssetsCard_ParentDeps() throws Throwable {
        if (eam_assetsCard_ParentDep_init) {
            return;
        }
        eam_assetsCard_ParentDepMap = new HashMap<>();
        eam_assetsCard_ParentDeps = EAM_AssetsCard_ParentDep.getTableEntities(this.document.getContext(), this, EAM_AssetsCard_ParentDep.EAM_AssetsCard_ParentDep, EAM_AssetsCard_ParentDep.class, eam_assetsCard_ParentDepMap);
        eam_assetsCard_ParentDep_init = true;
    }
    
    /**
     * Works the same way for relate-time rows. A partial list built by the lookup or new method is
     * replaced here.
     */
    public void initEAM_AssetsCard_RelateTimes() throws Throwable {
        if (eam_assetsCard_RelateTime_init) {
            return;
        }
        eam_assetsCard_RelateTimeMap = new HashMap<>();
        eam_assetsCard_RelateTimes = EAM_AssetsCard_RelateTime.getTableEntities(this.document.getContext(), this, EAM_AssetsCard_RelateTime.EAM_AssetsCard_RelateTime, EAM_AssetsCard_RelateTime.class, eam_assetsCard_RelateTimeMap);
        eam_assetsCard_RelateTime_init = true;
    }
    
    /**
     * Works the same way for sub-dep rows. A list built by newEAM_AssetsCard_SubDep is replaced by
     * the full load.
     */
    public void initEAM_AssetsCard_SubDeps() throws Throwable {
        if (eam_assetsCard_SubDep_init) {
            return;
        }
        eam_assetsCard_SubDepMap = new HashMap<>();
        eam_assetsCard_SubDeps = EAM_AssetsCard_SubDep.getTableEntities(this.document.getContext(), this, EAM_AssetsCard_SubDep.EAM_AssetsCard_SubDep, EAM_AssetsCard_SubDep.class, eam_assetsCard_SubDepMap);
        eam_assetsCard_SubDep_init = true;
    }
    
    /**
     * Takes the rich document from the context and applies the same form-key check as
     * parseDocument.
     */
    public static AM_AssetsCard parseEntity(RichDocumentContext _context) throws Throwable {
        AM_AssetsCard result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document without reading any table; each table loads on first access. A document
     * of another form, for example AM_AssetsBatchAcquisition, raises a RuntimeException.
     */
    public static AM_AssetsCard parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AssetsCard)) {
            throw new RuntimeException("数据对象不是AM_AssetsCard(AM_AssetsCard)的数据对象,无法生成AM_AssetsCard(AM_AssetsCard)实体.");
        }
        AM_AssetsCard result = new AM_AssetsCard();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies deferred deletions for all six detail tables. Each non-empty pending list is removed
     * from its cached list with removeAll and then discarded. If a cached list is still null, its
     * pending rows stay queued for a later call.
     */
    private void deleteALLTmp() {
        if (eam_assetsCard_Depreciations != null && eam_assetsCard_Depreciation_tmp != null && eam_assetsCard_Depreciation_tmp.size() > 0) {
            eam_assetsCard_Depreciations.removeAll(eam_assetsCard_Depreciation_tmp);
            eam_assetsCard_Depreciation_tmp.clear();
            eam_assetsCard_Depreciation_tmp = null;
        }
        if (eam_assetsCard_ExpiredTimes != null && eam_assetsCard_ExpiredTime_tmp != null && eam_assetsCard_ExpiredTime_tmp.size() > 0) {
            eam_assetsCard_ExpiredTimes.removeAll(eam_assetsCard_ExpiredTime_tmp);
            eam_assetsCard_ExpiredTime_tmp.clear();
            eam_assetsCard_ExpiredTime_tmp = null;
        }
        if (eam_assetsCard_IntegraWithEquis != null && eam_assetsCard_IntegraWithEqui_tmp != null && eam_assetsCard_IntegraWithEqui_tmp.size() > 0) {
            eam_assetsCard_IntegraWithEquis.removeAll(eam_assetsCard_IntegraWithEqui_tmp);
            eam_assetsCard_IntegraWithEqui_tmp.clear();
            eam_assetsCard_IntegraWithEqui_tmp = null;
        }
        if (eam_assetsCard_ParentDeps != null && eam_assetsCard_ParentDep_tmp != null && eam_assetsCard_ParentDep_tmp.size() > 0) {
            eam_assetsCard_ParentDeps.removeAll(eam_assetsCard_ParentDep_tmp);
            eam_assetsCard_ParentDep_tmp.clear();
            eam_assetsCard_ParentDep_tmp = null;
        }
        if (eam_assetsCard_RelateTimes != null && eam_assetsCard_RelateTime_tmp != null && eam_assetsCard_RelateTime_tmp.size() > 0) {
            eam_assetsCard_RelateTimes.removeAll(eam_assetsCard_RelateTime_tmp);
            eam_assetsCard_RelateTime_tmp.clear();
            eam_assetsCard_RelateTime_tmp = null;
        }
        if (eam_assetsCard_SubDeps != null && eam_assetsCard_SubDep_tmp != null && eam_assetsCard_SubDep_tmp.size() > 0) {
            eam_assetsCard_SubDeps.removeAll(eam_assetsCard_SubDep_tmp);
            eam_assetsCard_SubDep_tmp.clear();
            eam_assetsCard_SubDep_tmp = null;
        }
    }
    
    /**
     * Returns the header entity, or null when the header table has no row. deleteALLTmp is not
     * called because the header has no pending list.
     */
    public EAM_AssetsCard eam_assetsCard() throws Throwable {
        initEAM_AssetsCard();
        return eam_assetsCard;
    }
    
    /**
     * Applies pending deletions, loads the rows if needed and returns a copy of the cache.
     * Changing the returned list does not touch the entity.
     */
    public List<EAM_AssetsCard_Depreciation> eam_assetsCard_Depreciations() throws Throwable {
        deleteALLTmp();
        initEAM_AssetsCard_Depreciations();
        return new ArrayList<EAM_AssetsCard_Depreciation>(eam_assetsCard_Depreciations);
    }
    
    /**
     * Turns the field key into a column name through EAM_AssetsCard_Depreciation.key2ColumnNames,
     * then lets EntityUtil.filter pick rows from a fresh copy, so the cache is not changed.
     */
    public List<EAM_AssetsCard_Depreciation> eam_assetsCard_Depreciations(String filterKey, Object filterValue) throws Throwable {
        String columnName = EAM_AssetsCard_Depreciation.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eam_assetsCard_Depreciations(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's depreciation table and wraps it. Pending deletions are
     * applied first, so the deferred removals land before the new row is added.
     */
    public EAM_AssetsCard_Depreciation newEAM_AssetsCard_Depreciation() throws Throwable {
        deleteALLTmp();
        // The inherited runValueChanged setting is passed through to appendDetail unchanged.
        int rowIndex = document.appendDetail(EAM_AssetsCard_Depreciation.EAM_AssetsCard_Depreciation, runValueChanged);
        DataTable rst = document.get_impl(EAM_AssetsCard_Depreciation.EAM_AssetsCard_Depreciation);
        // The OID is read at the row index that appendDetail returned, so the entity and its map
        // key refer to the same new row.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AssetsCard_Depreciation dtl = new EAM_AssetsCard_Depreciation(this.document.getContext(), this, rst, oid, rowIndex, EAM_AssetsCard_Depreciation.EAM_AssetsCard_Depreciation);
        // If the table was never fully loaded, a fresh list and map are created here and hold only
        // rows made by this method. A later init call replaces both.
        if (!eam_assetsCard_Depreciation_init) {
            eam_assetsCard_Depreciations = new ArrayList<>();
            eam_assetsCard_DepreciationMap = new HashMap<>();
        }
        // Adding the row to the cache lets eam_assetsCard_Depreciations() return it without
        // reloading the table.
        eam_assetsCard_Depreciations.add(dtl);
        eam_assetsCard_DepreciationMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Applies pending deletions, loads the rows if needed and returns a copy of the cached
     * expired-time rows.
     */
    public List<EAM_AssetsCard_ExpiredTime> eam_assetsCard_ExpiredTimes() throws Throwable {
        deleteALLTmp();
        initEAM_AssetsCard_ExpiredTimes();
        return new ArrayList<EAM_AssetsCard_ExpiredTime>(eam_assetsCard_ExpiredTimes);
    }
    
    /**
     * Same steps as newEAM_AssetsCard_Depreciation, applied to the expired-time table.
     */
    public EAM_AssetsCard_ExpiredTime newEAM_AssetsCard_ExpiredTime() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_AssetsCard_ExpiredTime.EAM_AssetsCard_ExpiredTime, runValueChanged);
        DataTable rst = document.get_impl(EAM_AssetsCard_ExpiredTime.EAM_AssetsCard_ExpiredTime);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AssetsCard_ExpiredTime dtl = new EAM_AssetsCard_ExpiredTime(this.document.getContext(), this, rst, oid, rowIndex, EAM_AssetsCard_ExpiredTime.EAM_AssetsCard_ExpiredTime);
        if (!eam_assetsCard_ExpiredTime_init) {
            eam_assetsCard_ExpiredTimes = new ArrayList<>();
            eam_assetsCard_ExpiredTimeMap = new HashMap<>();
        }
        eam_assetsCard_ExpiredTimes.add(dtl);
        eam_assetsCard_ExpiredTimeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the IntegraWithEqui rows after applying pending deletions and loading them
     * once.
     */
    public List<EAM_AssetsCard_IntegraWithEqui> eam_assetsCard_IntegraWithEquis() throws Throwable {
        deleteALLTmp();
        initEAM_AssetsCard_IntegraWithEquis();
        return new ArrayList<EAM_AssetsCard_IntegraWithEqui>(eam_assetsCard_IntegraWithEquis);
    }
    
    /**
     * Returns a copy of the parent-dep rows after applying pending deletions and loading them
     * once.
     */
    public List<EAM_AssetsCard_ParentDep> eam_assetsCard_ParentDeps() throws Throwable {
        deleteALLTmp();
        initEAM_AssetsCard_ParentDeps();
        return new ArrayList<EAM_AssetsCard_ParentDep>(eam_assetsCard_ParentDeps);
    }
    
    /**
     * Looks up one parent-dep row by OID, using the cache before reading the document. A
     * non-positive key returns null at once.
     */
    public EAM_AssetsCard_ParentDep eam_assetsCard_ParentDep(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a map hit is returned directly. A miss is fetched and stored in the
        // map only, not in the list. Null results are cached as well, so a repeated miss returns
        // null without another fetch.
        if (eam_assetsCard_ParentDep_init) {
            if (eam_assetsCard_ParentDepMap.containsKey(primaryValue)) {
                return eam_assetsCard_ParentDepMap.get(primaryValue);
            } else {
                EAM_AssetsCard_ParentDep dtl = EAM_AssetsCard_ParentDep.getTableEntitie(this.document.getContext(), this, EAM_AssetsCard_ParentDep.EAM_AssetsCard_ParentDep, primaryValue);
                eam_assetsCard_ParentDepMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the list and map act as a partial cache. The first lookup creates
        // them empty, and later lookups check the map first.
        if (eam_assetsCard_ParentDeps == null) {
            eam_assetsCard_ParentDeps = new ArrayList<>();
            eam_assetsCard_ParentDepMap = new HashMap<>();
        } else {
            if (eam_assetsCard_ParentDepMap.containsKey(primaryValue)) {
                return eam_assetsCard_ParentDepMap.get(primaryValue);
            }
        }
        
        // Only a row that is found goes into both list and map. For example, key 42 absent from
        // the document returns null, leaves the cache unchanged, and the next lookup of 42 fetches
        // again.
        EAM_AssetsCard_ParentDep dtl = EAM_AssetsCard_ParentDep.getTableEntitie(this.document.getContext(), this, EAM_AssetsCard_ParentDep.EAM_AssetsCard_ParentDep, primaryValue);
        if (dtl == null) {
            return null;
        }

        eam_assetsCard_ParentDeps.add(dtl);
        eam_assetsCard_ParentDepMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Follows the same shape as the other new methods. The map entry keyed by the new OID lets
     * eam_assetsCard_ParentDep(Long) find the row without a fetch.
     */
    public EAM_AssetsCard_ParentDep newEAM_AssetsCard_ParentDep() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_AssetsCard_ParentDep.EAM_AssetsCard_ParentDep, runValueChanged);
        DataTable rst = document.get_impl(EAM_AssetsCard_ParentDep.EAM_AssetsCard_ParentDep);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AssetsCard_ParentDep dtl = new EAM_AssetsCard_ParentDep(this.document.getContext(), this, rst, oid, rowIndex, EAM_AssetsCard_ParentDep.EAM_AssetsCard_ParentDep);
        // When the table is not fully loaded, this replaces the list and map, which drops rows
        // cached earlier by eam_assetsCard_ParentDep(Long).
        if (!eam_assetsCard_ParentDep_init) {
            eam_assetsCard_ParentDeps = new ArrayList<>();
            eam_assetsCard_ParentDepMap = new HashMap<>();
        }
        eam_assetsCard_ParentDeps.add(dtl);
        eam_assetsCard_ParentDepMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the relate-time rows after applying pending deletions and loading them
     * once.
     */
    public List<EAM_AssetsCard_RelateTime> eam_assetsCard_RelateTimes() throws Throwable {
        deleteALLTmp();
        initEAM_AssetsCard_RelateTimes();
        return new ArrayList<EAM_AssetsCard_RelateTime>(eam_assetsCard_RelateTimes);
    }
    
    /**
     * Uses the same lookup logic as eam_assetsCard_ParentDep(Long), applied to relate-time rows.
     */
    public EAM_AssetsCard_RelateTime eam_assetsCard_RelateTime(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (eam_assetsCard_RelateTime_init) {
            if (eam_assetsCard_RelateTimeMap.containsKey(primaryValue)) {
                return eam_assetsCard_RelateTimeMap.get(primaryValue);
            } else {
                EAM_AssetsCard_RelateTime dtl = EAM_AssetsCard_RelateTime.getTableEntitie(this.document.getContext(), this, EAM_AssetsCard_RelateTime.EAM_AssetsCard_RelateTime, primaryValue);
                eam_assetsCard_RelateTimeMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (eam_assetsCard_RelateTimes == null) {
            eam_assetsCard_RelateTimes = new ArrayList<>();
            eam_assetsCard_RelateTimeMap = new HashMap<>();
        } else {
            if (eam_assetsCard_RelateTimeMap.containsKey(primaryValue)) {
                return eam_assetsCard_RelateTimeMap.get(primaryValue);
            }
        }
        
        EAM_AssetsCard_RelateTime dtl = EAM_AssetsCard_RelateTime.getTableEntitie(this.document.getContext(), this, EAM_AssetsCard_RelateTime.EAM_AssetsCard_RelateTime, primaryValue);
        if (dtl == null) {
            return null;
        }

        eam_assetsCard_RelateTimes.add(dtl);
        eam_assetsCard_RelateTimeMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends and wraps a relate-time row, as newEAM_AssetsCard_Depreciation does for its table.
     */
    public EAM_AssetsCard_RelateTime newEAM_AssetsCard_RelateTime() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_AssetsCard_RelateTime.EAM_AssetsCard_RelateTime, runValueChanged);
        DataTable rst = document.get_impl(EAM_AssetsCard_RelateTime.EAM_AssetsCard_RelateTime);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AssetsCard_RelateTime dtl = new EAM_AssetsCard_RelateTime(this.document.getContext(), this, rst, oid, rowIndex, EAM_AssetsCard_RelateTime.EAM_AssetsCard_RelateTime);
        // When the table is not fully loaded, rows cached earlier by
        // eam_assetsCard_RelateTime(Long) are dropped here.
        if (!eam_assetsCard_RelateTime_init) {
            eam_assetsCard_RelateTimes = new ArrayList<>();
            eam_assetsCard_RelateTimeMap = new HashMap<>();
        }
        eam_assetsCard_RelateTimes.add(dtl);
        eam_assetsCard_RelateTimeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is staged. The row goes onto the pending list, leaves the OID map at once and is
     * deleted from the document. It stays in the cached list until the next call that runs
     * deleteALLTmp, and tableEntities does not run it.
     */
    public void deleteEAM_AssetsCard_RelateTime(EAM_AssetsCard_RelateTime dtl) throws Throwable {
        if (eam_assetsCard_RelateTime_tmp == null) {
            eam_assetsCard_RelateTime_tmp = new ArrayList<>();
        }
        eam_assetsCard_RelateTime_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before deleteDetail,
        // while the row still exists in the document.
        if (eam_assetsCard_RelateTimes instanceof EntityArrayList) {
            ((EntityArrayList<EAM_AssetsCard_RelateTime>)eam_assetsCard_RelateTimes).initAll();
        }
        // The map is null if the table was never loaded or added to, and this check skips that
        // case.
        if (eam_assetsCard_RelateTimeMap != null) {
            eam_assetsCard_RelateTimeMap.remove(dtl.oid);
        }
        // The document deletes the row by its OID, not by its row index.
        document.deleteDetail(EAM_AssetsCard_RelateTime.EAM_AssetsCard_RelateTime, dtl.oid);
    }
    
    /**
     * Returns a copy of the sub-dep rows after applying pending deletions and loading them once.
     */
    public List<EAM_AssetsCard_SubDep> eam_assetsCard_SubDeps() throws Throwable {
        deleteALLTmp();
        initEAM_AssetsCard_SubDeps();
        return new ArrayList<EAM_AssetsCard_SubDep>(eam_assetsCard_SubDeps);
    }
    
    /**
     * Filters a fresh copy of the sub-dep rows by the column that key2ColumnNames maps the field
     * key to.
     */
    public List<EAM_AssetsCard_SubDep> eam_assetsCard_SubDeps(String filterKey, Object filterValue) throws Throwable {
        String columnName = EAM_AssetsCard_SubDep.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eam_assetsCard_SubDeps(), columnName, filterValue);
    }
    
    /**
     * Appends and wraps a sub-dep row. The list and map are created only if the table was never
     * fully loaded.
     */
    public EAM_AssetsCard_SubDep newEAM_AssetsCard_SubDep() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_AssetsCard_SubDep.EAM_AssetsCard_SubDep, runValueChanged);
        DataTable rst = document.get_impl(EAM_AssetsCard_SubDep.EAM_AssetsCard_SubDep);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AssetsCard_SubDep dtl = new EAM_AssetsCard_SubDep(this.document.getContext(), this, rst, oid, rowIndex, EAM_AssetsCard_SubDep.EAM_AssetsCard_SubDep);
        if (!eam_assetsCard_SubDep_init) {
            eam_assetsCard_SubDeps = new ArrayList<>();
            eam_assetsCard_SubDepMap = new HashMap<>();
        }
        eam_assetsCard_SubDeps.add(dtl);
        eam_assetsCard_SubDepMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Stages the deletion of a sub-dep row in the same way as deleteEAM_AssetsCard_RelateTime. The
     * row leaves the map and the document now, and leaves the cached list on the next
     * deleteALLTmp.
     */
    public void deleteEAM_AssetsCard_SubDep(EAM_AssetsCard_SubDep dtl) throws Throwable {
        if (eam_assetsCard_SubDep_tmp == null) {
            eam_assetsCard_SubDep_tmp = new ArrayList<>();
        }
        eam_assetsCard_SubDep_tmp.add(dtl);

        if (eam_assetsCard_SubDeps instanceof EntityArrayList) {
            ((EntityArrayList<EAM_AssetsCard_SubDep>)eam_assetsCard_SubDeps).initAll();
        }
        if (eam_assetsCard_SubDepMap != null) {
            eam_assetsCard_SubDepMap.remove(dtl.oid);
        }
        document.deleteDetail(EAM_AssetsCard_SubDep.EAM_AssetsCard_SubDep, dtl.oid);
    }
    
    /**
     * Getters and setters read and write header field values through the base class by field key.
     * Setters return this so calls chain, for example card.setAssetsNo(no).setAssetsClassID(cls).
     */
    public Long getAssetSuperNumberID() throws Throwable {
        return value_Long(AssetSuperNumberID);
    }
    
    public AM_AssetsCard setAssetSuperNumberID(Long value) throws Throwable {
        setValue(AssetSuperNumberID, value);
        return this;
    }
    
    /**
     * The status is read and written as an int through value_Int and setValue.
     */
    public int getAssetsCardStatus() throws Throwable {
        return value_Int(AssetsCardStatus);
    }
    
    public AM_AssetsCard setAssetsCardStatus(int value) throws Throwable {
        setValue(AssetsCardStatus, value);
        return this;
    }
    
    public Long getAssetsClassID() throws Throwable {
        return value_Long(AssetsClassID);
    }
    
    public AM_AssetsCard setAssetsClassID(Long value) throws Throwable {
        setValue(AssetsClassID, value);
        return this;
    }
    
    public String getAssetsLongText() throws Throwable {
        return value_String(AssetsLongText);
    }
    
    public AM_AssetsCard setAssetsLongText(String value) throws Throwable {
        setValue(AssetsLongText, value);
        return this;
    }
    
    public String getAssetsMainText() throws Throwable {
        return value_String(AssetsMainText);
    }
    
    public AM_AssetsCard setAssetsMainText(String value) throws Throwable {
        setValue(AssetsMainText, value);
        return this;
    }
    
    public String getAssetsNo() throws Throwable {
        return value_String(AssetsNo);
    }
    
    public AM_AssetsCard setAssetsNo(String value) throws Throwable {
        setValue(AssetsNo, value);
        return this;
    }
    
    /**
     * The quantity is typed int, so only whole numbers pass through this accessor.
     */
    public int getAssetsQuantity() throws Throwable {
        return value_Int(AssetsQuantity);
    }
    
    public AM_AssetsCard setAssetsQuantity(int value) throws Throwable {
        setValue(AssetsQuantity, value);
        return this;
    }
    
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    public AM_AssetsCard setBaseUnitID(Long value) throws Throwable {
        setValue(BaseUnitID, value);
        return this;
    }
    
    /**
     * BillDate is set as a Long, while CheckDate, CreateTime and ModifyTime below take
     * java.sql.Timestamp.
     */
    public AM_AssetsCard setBillDate(Long value) throws Throwable {
        setValue(BillDate, value);
        return this;
    }
    
    public Long getCapitalizationDate() throws Throwable {
        return value_Long(CapitalizationDate);
    }
    
    public AM_AssetsCard setCapitalizationDate(Long value) throws Throwable {
        setValue(CapitalizationDate, value);
        return this;
    }
    
    /**
     * This setter takes a Timestamp, unlike the Long-typed date fields such as CapitalizationDate.
     */
    public AM_AssetsCard setCheckDate(Timestamp value) throws Throwable {
        setValue(CheckDate, value);
        return this;
    }
    
    public Long getCheckerID() throws Throwable {
        return value_Long(CheckerID);
    }
    
    public AM_AssetsCard setCheckerID(Long value) throws Throwable {
        setValue(CheckerID, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public AM_AssetsCard setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public AM_AssetsCard setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    /**
     * This setter also takes a Timestamp.
     */
    public AM_AssetsCard setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public AM_AssetsCard setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public AM_AssetsCard setDeactivationDate(Long value) throws Throwable {
        setValue(DeactivationDate, value);
        return this;
    }
    
    public String getDescription() throws Throwable {
        return value_String(Description);
    }
    
    public AM_AssetsCard setDescription(String value) throws Throwable {
        setValue(Description, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public AM_AssetsCard setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public String getDtlDescription() throws Throwable {
        return value_String(DtlDescription);
    }
    
    public AM_AssetsCard setDtlDescription(String value) throws Throwable {
        setValue(DtlDescription, value);
        return this;
    }
    
    public Long getEconomicUseID() throws Throwable {
        return value_Long(EconomicUseID);
    }
    
    public AM_AssetsCard setEconomicUseID(Long value) throws Throwable {
        setValue(EconomicUseID, value);
        return this;
    }
    
    public Long getEvaluationGroupID() throws Throwable {
        return value_Long(EvaluationGroupID);
    }
    
    public AM_AssetsCard setEvaluationGroupID(Long value) throws Throwable {
        setValue(EvaluationGroupID, value);
        return this;
    }
    
    public Long getFirstAcquisitionDate() throws Throwable {
        return value_Long(FirstAcquisitionDate);
    }
    
    public AM_AssetsCard setFirstAcquisitionDate(Long value) throws Throwable {
        setValue(FirstAcquisitionDate, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public Long getInvestmentReasonID() throws Throwable {
        return value_Long(InvestmentReasonID);
    }
    
    public AM_AssetsCard setInvestmentReasonID(Long value) throws Throwable {
        setValue(InvestmentReasonID, value);
        return this;
    }
    
    /**
     * The flag fields IsAS91, IsBuyUsed, IsHistoryManagement and IsNewPurchasingAssets are read
     * and written as int rather than boolean.
     */
    public int getIsAS91() throws Throwable {
        return value_Int(IsAS91);
    }
    
    public AM_AssetsCard setIsAS91(int value) throws Throwable {
        setValue(IsAS91, value);
        return this;
    }
    
    public int getIsBuyUsed() throws Throwable {
        return value_Int(IsBuyUsed);
    }
    
    public AM_AssetsCard setIsBuyUsed(int value) throws Throwable {
        setValue(IsBuyUsed, value);
        return this;
    }
    
    public int getIsHistoryManagement() throws Throwable {
        return value_Int(IsHistoryManagement);
    }
    
    public AM_AssetsCard setIsHistoryManagement(int value) throws Throwable {
        setValue(IsHistoryManagement, value);
        return this;
    }
    
    public int getIsNewPurchasingAssets() throws Throwable {
        return value_Int(IsNewPurchasingAssets);
    }
    
    public AM_AssetsCard setIsNewPurchasingAssets(int value) throws Throwable {
        setValue(IsNewPurchasingAssets, value);
        return this;
    }
    
    public String getManufacturer() throws Throwable {
        return value_String(Manufacturer);
    }
    
    public AM_AssetsCard setManufacturer(String value) throws Throwable {
        setValue(Manufacturer, value);
        return this;
    }
    
    public Long getModifier() throws Throwable {
        return value_Long(Modifier);
    }
    
    public AM_AssetsCard setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public AM_AssetsCard setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    /**
     * The Orginal spelling in this and the next two fields must match the field key exactly.
     */
    public String getOrginalAssets() throws Throwable {
        return value_String(OrginalAssets);
    }
    
    public AM_AssetsCard setOrginalAssets(String value) throws Throwable {
        setValue(OrginalAssets, value);
        return this;
    }
    
    public String getOrginalAssetsNo() throws Throwable {
        return value_String(OrginalAssetsNo);
    }
    
    public AM_AssetsCard setOrginalAssetsNo(String value) throws Throwable {
        setValue(OrginalAssetsNo, value);
        return this;
    }
    
    /**
     * OrginalValue is handled as a String, not as a numeric type.
     */
    public String getOrginalValue() throws Throwable {
        return value_String(OrginalValue);
    }
    
    public AM_AssetsCard setOrginalValue(String value) throws Throwable {
        setValue(OrginalValue, value);
        return this;
    }
    
    public Long getOriginCountryID() throws Throwable {
        return value_Long(OriginCountryID);
    }
    
    public AM_AssetsCard setOriginCountryID(Long value) throws Throwable {
        setValue(OriginCountryID, value);
        return this;
    }
    
    public Long getPlanRetirementDate() throws Throwable {
        return value_Long(PlanRetirementDate);
    }
    
    public AM_AssetsCard setPlanRetirementDate(Long value) throws Throwable {
        setValue(PlanRetirementDate, value);
        return this;
    }
    
    /**
     * PostCapitalization is read as an int through value_Int.
     */
    public int getPostCapitalization() throws Throwable {
        return value_Int(PostCapitalization);
    }
    
    /**
     * The fiscal period and fiscal year are two separate int fields.
     */
    public int getPurchaseFiscalPeriod() throws Throwable {
        return value_Int(PurchaseFiscalPeriod);
    }
    
    public AM_AssetsCard setPurchaseFiscalPeriod(int value) throws Throwable {
        setValue(PurchaseFiscalPeriod, value);
        return this;
    }
    
    public int getPurchaseFiscalYear() throws Throwable {
        return value_Int(PurchaseFiscalYear);
    }
    
    public AM_AssetsCard setPurchaseFiscalYear(int value) throws Throwable {
        setValue(PurchaseFiscalYear, value);
        return this;
    }
    
    /**
     * SecondaryNumber is an int, while SerialNumber below is a String.
     */
    public int getSecondaryNumber() throws Throwable {
        return value_Int(SecondaryNumber);
    }
    
    public AM_AssetsCard setSecondaryNumber(int value) throws Throwable {
        setValue(SecondaryNumber, value);
        return this;
    }
    
    public String getSerialNumber() throws Throwable {
        return value_String(SerialNumber);
    }
    
    public AM_AssetsCard setSerialNumber(String value) throws Throwable {
        setValue(SerialNumber, value);
        return this;
    }
    
    public Long getSubjectPositioningCodeID() throws Throwable {
        return value_Long(SubjectPositioningCodeID);
    }
    
    public AM_AssetsCard setSubjectPositioningCodeID(Long value) throws Throwable {
        setValue(SubjectPositioningCodeID, value);
        return this;
    }
    
    public AM_AssetsCard setUniqueNumber(String value) throws Throwable {
        setValue(UniqueNumber, value);
        return this;
    }
    
    public Long getUseStateID() throws Throwable {
        return value_Long(UseStateID);
    }
    
    public AM_AssetsCard setUseStateID(Long value) throws Throwable {
        setValue(UseStateID, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public AM_AssetsCard setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    /**
     * Dispatch is by exact class identity. The header comes back as a one-element list built fresh
     * on each call, and it holds null when the header table has no row. Detail classes get the
     * cached lists themselves, not copies, and pending deletions are not applied first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AssetsCard.class) {
            initEAM_AssetsCard();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eam_assetsCard);
            return result;
        }
        if (tableEntityClass == EAM_AssetsCard_Depreciation.class) {
            initEAM_AssetsCard_Depreciations();
            return (List<T>)eam_assetsCard_Depreciations;
        }
        if (tableEntityClass == EAM_AssetsCard_ExpiredTime.class) {
            initEAM_AssetsCard_ExpiredTimes();
            return (List<T>)eam_assetsCard_ExpiredTimes;
        }
        if (tableEntityClass == EAM_AssetsCard_IntegraWithEqui.class) {
            initEAM_AssetsCard_IntegraWithEquis();
            return (List<T>)eam_assetsCard_IntegraWithEquis;
        }
        if (tableEntityClass == EAM_AssetsCard_ParentDep.class) {
            initEAM_AssetsCard_ParentDeps();
            return (List<T>)eam_assetsCard_ParentDeps;
        }
        if (tableEntityClass == EAM_AssetsCard_RelateTime.class) {
            initEAM_AssetsCard_RelateTimes();
            return (List<T>)eam_assetsCard_RelateTimes;
        }
        if (tableEntityClass == EAM_AssetsCard_SubDep.class) {
            initEAM_AssetsCard_SubDeps();
            return (List<T>)eam_assetsCard_SubDeps;
        }
        // Any other class raises a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * The header cannot be added ("头表不能新增"), and IntegraWithEqui is refused as an unknown type.
     * The other five detail classes are handed to their new methods.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_AssetsCard.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EAM_AssetsCard_Depreciation.class) {
            return (T)this.newEAM_AssetsCard_Depreciation();
        }
        if (tableEntityClass == EAM_AssetsCard_ExpiredTime.class) {
            return (T)this.newEAM_AssetsCard_ExpiredTime();
        }
        if (tableEntityClass == EAM_AssetsCard_IntegraWithEqui.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EAM_AssetsCard_ParentDep.class) {
            return (T)this.newEAM_AssetsCard_ParentDep();
        }
        if (tableEntityClass == EAM_AssetsCard_RelateTime.class) {
            return (T)this.newEAM_AssetsCard_RelateTime();
        }
        if (tableEntityClass == EAM_AssetsCard_SubDep.class) {
            return (T)this.newEAM_AssetsCard_SubDep();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only RelateTime and SubDep rows are deleted, through their staged delete methods. The header
     * raises "头表不能删除", and the other four detail types are refused.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_AssetsCard) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EAM_AssetsCard_Depreciation) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_AssetsCard_ExpiredTime) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_AssetsCard_IntegraWithEqui) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_AssetsCard_ParentDep) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_AssetsCard_RelateTime) {
            this.deleteEAM_AssetsCard_RelateTime((EAM_AssetsCard_RelateTime)tableEntity);
            return;
        }
        if (tableEntity instanceof EAM_AssetsCard_SubDep) {
            this.deleteEAM_AssetsCard_SubDep((EAM_AssetsCard_SubDep)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists seven classes, the header first, then the six detail tables in field order.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(7);
        result.add((Class<T>)EAM_AssetsCard.class);
        result.add((Class<T>)EAM_AssetsCard_Depreciation.class);
        result.add((Class<T>)EAM_AssetsCard_ExpiredTime.class);
        result.add((Class<T>)EAM_AssetsCard_IntegraWithEqui.class);
        result.add((Class<T>)EAM_AssetsCard_ParentDep.class);
        result.add((Class<T>)EAM_AssetsCard_RelateTime.class);
        result.add((Class<T>)EAM_AssetsCard_SubDep.class);
        return result;
    }
    
    /**
     * Returns an AM_AssetsCard_Loader bound to the context, for loading by conditions.
     */
    public static AM_AssetsCard_Loader loader(RichDocumentContext context) throws Throwable {
        return new AM_AssetsCard_Loader(context);
    }
    
    /**
     * Loads by primary key through a new loader, which reports a missing bill as an error instead
     * of returning null.
     */
    public static AM_AssetsCard load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_AssetsCard_Loader(context).load(primaryValue);
    }
    
}
