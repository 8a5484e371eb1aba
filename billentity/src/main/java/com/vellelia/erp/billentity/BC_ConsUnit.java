/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * BC_ConsUnit(BC_ConsUnit)<br>
 * 
 * @author 示例团队
 */
public class BC_ConsUnit extends AbstractBillEntity {
    /**
     * The document field stays unset here until parseDocument assigns it.
     */
    protected BC_ConsUnit() {}

    /**
     * Form key compared in parseDocument. The remaining constants are column keys for setValue and
     * the value_ getters.
     */
    public static final String BC_ConsUnit = "BC_ConsUnit";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String ConsType = "ConsType";
    public static final String DimensionID = "DimensionID";
    public static final String DynIntegrationOrgID = "DynIntegrationOrgID";
    public static final String DynIntegrationOrgIDItemKey = "DynIntegrationOrgIDItemKey";
    public static final String Enable = "Enable";
    public static final String InclusionReasionID = "InclusionReasionID";
    public static final String IsExempt = "IsExempt";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    public static final String VYP_CurrencyTransMethodID = "VYP_CurrencyTransMethodID";
    /**
     * Cached PeriodCat rows. They are loaded lazily, or started by newEBC_ConsUnit_PeriodCat
     * before any load.
     */
    private List<EBC_ConsUnit_PeriodCat> ebc_consUnit_PeriodCats;
    /**
     * PeriodCat rows queued for removal from the cached list. deleteALLTmp empties this queue and
     * sets it back to null.
     */
    private List<EBC_ConsUnit_PeriodCat> ebc_consUnit_PeriodCat_tmp;
    /**
     * PeriodCat rows keyed by OID. Deletes remove entries here immediately.
     */
    private Map<Long, EBC_ConsUnit_PeriodCat> ebc_consUnit_PeriodCatMap;
    /**
     * True only after a successful load of PeriodCat rows, so a failed load is retried on the next
     * call.
     */
    private boolean ebc_consUnit_PeriodCat_init;
    /**
     * Same four-field pattern as above, for the Version detail table.
     */
    private List<EBC_ConsUnit_Version> ebc_consUnit_Versions;
    private List<EBC_ConsUnit_Version> ebc_consUnit_Version_tmp;
    private Map<Long, EBC_ConsUnit_Version> ebc_consUnit_VersionMap;
    private boolean ebc_consUnit_Version_init;
    /**
     * Same four-field pattern, for the VersionYearPeriod detail table.
     */
    private List<EBC_Cons_VersionYearPeriod> ebc_cons_VersionYearPeriods;
    private List<EBC_Cons_VersionYearPeriod> ebc_cons_VersionYearPeriod_tmp;
    private Map<Long, EBC_Cons_VersionYearPeriod> ebc_cons_VersionYearPeriodMap;
    private boolean ebc_cons_VersionYearPeriod_init;
    /**
     * Same four-field pattern, for the Year detail table.
     */
    private List<EBC_Cons_Year> ebc_cons_Years;
    private List<EBC_Cons_Year> ebc_cons_Year_tmp;
    private Map<Long, EBC_Cons_Year> ebc_cons_YearMap;
    private boolean ebc_cons_Year_init;
    
    /**
     * Loads PeriodCat rows at most once, handing a fresh map and this entity as parent to
     * getTableEntities.
     */
    public void initEBC_ConsUnit_PeriodCats() throws Throwable {
        if (ebc_consUnit_PeriodCat_init) {
            return;
        }
        ebc_consUnit_PeriodCatMap = new HashMap<>();
        ebc_consUnit_PeriodCats = EBC_ConsUnit_PeriodCat.getTableEntities(this.document.getContext(), this, EBC_ConsUnit_PeriodCat.EBC_ConsUnit_PeriodCat, EBC_ConsUnit_PeriodCat.class, ebc_consUnit_PeriodCatMap);
        ebc_consUnit_PeriodCat_init = true;
    }
    
    /**
     * Loads Version rows at most once. The flag is set only after getTableEntities returns.
     */
    public void initEBC_ConsUnit_Versions() throws Throwable {
        if (ebc_consUnit_Version_init) {
            return;
        }
        ebc_consUnit_VersionMap = new HashMap<>();
        ebc_consUnit_Versions = EBC_ConsUnit_Version.getTableEntities(this.document.getContext(), this, EBC_ConsUnit_Version.EBC_ConsUnit_Version, EBC_ConsUnit_Version.class, ebc_consUnit_VersionMap);
        ebc_consUnit_Version_init = true;
    }
    
    /**
     * Loads VersionYearPeriod rows at most once, in the same way as the other detail tables.
     */
    public void initEBC_Cons_VersionYearPeriods() throws Throwable {
        if (ebc_cons_VersionYearPeriod_init) {
            return;
        }
        ebc_cons_VersionYearPeriodMap = new HashMap<>();
        ebc_cons_VersionYearPeriods = EBC_Cons_VersionYearPeriod.getTableEntities(this.document.getContext(), this, EBC_Cons_VersionYearPeriod.EBC_Cons_VersionYearPeriod, EBC_Cons_VersionYearPeriod.class, ebc_cons_VersionYearPeriodMap);
        ebc_cons_VersionYearPeriod_init = true;
    }
    
    /**
     * Loads Year rows at most once. Each detail table has its own flag, so loading one leaves the
     * others unloaded.
     */
    public void initEBC_Cons_Years() throws Throwable {
        if (ebc_cons_Year_init) {
            return;
        }
        ebc_cons_YearMap = new HashMap<>();
        ebc_cons_Years = EBC_Cons_Year.getTableEntities(this.document.getContext(), this, EBC_Cons_Year.EBC_Cons_Year, EBC_Cons_Year.class, ebc_cons_YearMap);
        ebc_cons_Year_init = true;
    }
    
    /**
     * Wraps the given document without copying it. The form's source key must equal BC_ConsUnit,
     * or a RuntimeException is thrown.
     */
    public static BC_ConsUnit parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ConsUnit)) {
            throw new RuntimeException("数据对象不是BC_ConsUnit(BC_ConsUnit)的数据对象,无法生成BC_ConsUnit(BC_ConsUnit)实体.");
        }
        BC_ConsUnit result = new BC_ConsUnit();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes the deletion queues of all four tables at once, so any accessor or append also trims
     * the other tables' cached lists. Example: delete a Version row, then call ebc_cons_Years();
     * the Version list loses that row as well.
     */
    private void deleteALLTmp() {
        // Skipped when the list was never loaded or nothing is queued, so queued rows wait for a
        // loaded list.
        if (ebc_consUnit_PeriodCats != null && ebc_consUnit_PeriodCat_tmp != null && ebc_consUnit_PeriodCat_tmp.size() > 0) {
            ebc_consUnit_PeriodCats.removeAll(ebc_consUnit_PeriodCat_tmp);
            ebc_consUnit_PeriodCat_tmp.clear();
            ebc_consUnit_PeriodCat_tmp = null;
        }
        // Same flush for Version rows.
        if (ebc_consUnit_Versions != null && ebc_consUnit_Version_tmp != null && ebc_consUnit_Version_tmp.size() > 0) {
            ebc_consUnit_Versions.removeAll(ebc_consUnit_Version_tmp);
            ebc_consUnit_Version_tmp.clear();
            ebc_consUnit_Version_tmp = null;
        }
        // Same flush for VersionYearPeriod rows.
        if (ebc_cons_VersionYearPeriods != null && ebc_cons_VersionYearPeriod_tmp != null && ebc_cons_VersionYearPeriod_tmp.size() > 0) {
            ebc_cons_VersionYearPeriods.removeAll(ebc_cons_VersionYearPeriod_tmp);
            ebc_cons_VersionYearPeriod_tmp.clear();
            ebc_cons_VersionYearPeriod_tmp = null;
        }
        // Same flush for Year rows.
        if (ebc_cons_Years != null && ebc_cons_Year_tmp != null && ebc_cons_Year_tmp.size() > 0) {
            ebc_cons_Years.removeAll(ebc_cons_Year_tmp);
            ebc_cons_Year_tmp.clear();
            ebc_cons_Year_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions, loads if needed and returns a copy. Changes to the result do not
     * reach the cache.
     */
    public List<EBC_ConsUnit_PeriodCat> ebc_consUnit_PeriodCats() throws Throwable {
        deleteALLTmp();
        initEBC_ConsUnit_PeriodCats();
        return new ArrayList<EBC_ConsUnit_PeriodCat>(ebc_consUnit_PeriodCats);
    }
    
    /**
     * Appends a PeriodCat row to the document, reads its OID at the returned row index and wraps
     * it with this entity as parent.
     */
    public EBC_ConsUnit_PeriodCat newEBC_ConsUnit_PeriodCat() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ConsUnit_PeriodCat.EBC_ConsUnit_PeriodCat, runValueChanged);
        DataTable rst = document.get_impl(EBC_ConsUnit_PeriodCat.EBC_ConsUnit_PeriodCat);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ConsUnit_PeriodCat dtl = new EBC_ConsUnit_PeriodCat(this.document.getContext(), this, rst, oid, rowIndex, EBC_ConsUnit_PeriodCat.EBC_ConsUnit_PeriodCat);
        // With no prior load, the cache holds only the new row. The flag stays false, so a later
        // init call reloads the rows from the document and replaces these collections.
        if (!ebc_consUnit_PeriodCat_init) {
            ebc_consUnit_PeriodCats = new ArrayList<>();
            ebc_consUnit_PeriodCatMap = new HashMap<>();
        }
        ebc_consUnit_PeriodCats.add(dtl);
        ebc_consUnit_PeriodCatMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for list removal, drops its map entry, then deletes it from the document by
     * OID. The cached list is trimmed only on the next flush.
     */
    public void deleteEBC_ConsUnit_PeriodCat(EBC_ConsUnit_PeriodCat dtl) throws Throwable {
        if (ebc_consUnit_PeriodCat_tmp == null) {
            ebc_consUnit_PeriodCat_tmp = new ArrayList<>();
        }
        ebc_consUnit_PeriodCat_tmp.add(dtl);

        // initAll runs only when the cached list is an EntityArrayList, and it runs before the
        // document delete.
        if (ebc_consUnit_PeriodCats instanceof EntityArrayList) {
            ((EntityArrayList<EBC_ConsUnit_PeriodCat>)ebc_consUnit_PeriodCats).initAll();
        }
        if (ebc_consUnit_PeriodCatMap != null) {
            ebc_consUnit_PeriodCatMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_ConsUnit_PeriodCat.EBC_ConsUnit_PeriodCat, dtl.oid);
    }
    
    /**
     * Copy of the Version rows, taken after flushing deletions and loading if needed.
     */
    public List<EBC_ConsUnit_Version> ebc_consUnit_Versions() throws Throwable {
        deleteALLTmp();
        initEBC_ConsUnit_Versions();
        return new ArrayList<EBC_ConsUnit_Version>(ebc_consUnit_Versions);
    }
    
    /**
     * Same append-and-wrap steps as newEBC_ConsUnit_PeriodCat, on the Version table.
     */
    public EBC_ConsUnit_Version newEBC_ConsUnit_Version() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ConsUnit_Version.EBC_ConsUnit_Version, runValueChanged);
        DataTable rst = document.get_impl(EBC_ConsUnit_Version.EBC_ConsUnit_Version);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ConsUnit_Version dtl = new EBC_ConsUnit_Version(this.document.getContext(), this, rst, oid, rowIndex, EBC_ConsUnit_Version.EBC_ConsUnit_Version);
        // Without a prior load, the cache starts with this row alone, and the load flag is left
        // false.
        if (!ebc_consUnit_Version_init) {
            ebc_consUnit_Versions = new ArrayList<>();
            ebc_consUnit_VersionMap = new HashMap<>();
        }
        ebc_consUnit_Versions.add(dtl);
        ebc_consUnit_VersionMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same queue, map removal and document delete as for PeriodCat rows, applied to Version rows.
     */
    public void deleteEBC_ConsUnit_Version(EBC_ConsUnit_Version dtl) throws Throwable {
        if (ebc_consUnit_Version_tmp == null) {
            ebc_consUnit_Version_tmp = new ArrayList<>();
        }
        ebc_consUnit_Version_tmp.add(dtl);

        if (ebc_consUnit_Versions instanceof EntityArrayList) {
            ((EntityArrayList<EBC_ConsUnit_Version>)ebc_consUnit_Versions).initAll();
        }
        if (ebc_consUnit_VersionMap != null) {
            ebc_consUnit_VersionMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_ConsUnit_Version.EBC_ConsUnit_Version, dtl.oid);
    }
    
    /**
     * Copy of the VersionYearPeriod rows, after the flush and a lazy load.
     */
    public List<EBC_Cons_VersionYearPeriod> ebc_cons_VersionYearPeriods() throws Throwable {
        deleteALLTmp();
        initEBC_Cons_VersionYearPeriods();
        return new ArrayList<EBC_Cons_VersionYearPeriod>(ebc_cons_VersionYearPeriods);
    }
    
    /**
     * Appends a VersionYearPeriod row. Its OID, read from the table at the new row index, becomes
     * the map key.
     */
    public EBC_Cons_VersionYearPeriod newEBC_Cons_VersionYearPeriod() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_Cons_VersionYearPeriod.EBC_Cons_VersionYearPeriod, runValueChanged);
        DataTable rst = document.get_impl(EBC_Cons_VersionYearPeriod.EBC_Cons_VersionYearPeriod);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_Cons_VersionYearPeriod dtl = new EBC_Cons_VersionYearPeriod(this.document.getContext(), this, rst, oid, rowIndex, EBC_Cons_VersionYearPeriod.EBC_Cons_VersionYearPeriod);
        if (!ebc_cons_VersionYearPeriod_init) {
            ebc_cons_VersionYearPeriods = new ArrayList<>();
            ebc_cons_VersionYearPeriodMap = new HashMap<>();
        }
        ebc_cons_VersionYearPeriods.add(dtl);
        ebc_cons_VersionYearPeriodMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row and removes it from the map and the document. The list keeps it until the
     * next flush.
     */
    public void deleteEBC_Cons_VersionYearPeriod(EBC_Cons_VersionYearPeriod dtl) throws Throwable {
        if (ebc_cons_VersionYearPeriod_tmp == null) {
            ebc_cons_VersionYearPeriod_tmp = new ArrayList<>();
        }
        ebc_cons_VersionYearPeriod_tmp.add(dtl);

        if (ebc_cons_VersionYearPeriods instanceof EntityArrayList) {
            ((EntityArrayList<EBC_Cons_VersionYearPeriod>)ebc_cons_VersionYearPeriods).initAll();
        }
        if (ebc_cons_VersionYearPeriodMap != null) {
            ebc_cons_VersionYearPeriodMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_Cons_VersionYearPeriod.EBC_Cons_VersionYearPeriod, dtl.oid);
    }
    
    /**
     * Copy of the Year rows, after the flush and a lazy load.
     */
    public List<EBC_Cons_Year> ebc_cons_Years() throws Throwable {
        deleteALLTmp();
        initEBC_Cons_Years();
        return new ArrayList<EBC_Cons_Year>(ebc_cons_Years);
    }
    
    /**
     * Appends a Year row and wraps it. If Year rows were never loaded, the cache starts with this
     * row alone.
     */
    public EBC_Cons_Year newEBC_Cons_Year() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_Cons_Year.EBC_Cons_Year, runValueChanged);
        DataTable rst = document.get_impl(EBC_Cons_Year.EBC_Cons_Year);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_Cons_Year dtl = new EBC_Cons_Year(this.document.getContext(), this, rst, oid, rowIndex, EBC_Cons_Year.EBC_Cons_Year);
        if (!ebc_cons_Year_init) {
            ebc_cons_Years = new ArrayList<>();
            ebc_cons_YearMap = new HashMap<>();
        }
        ebc_cons_Years.add(dtl);
        ebc_cons_YearMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the Year row, removes its map entry and deletes it from the document by OID.
     */
    public void deleteEBC_Cons_Year(EBC_Cons_Year dtl) throws Throwable {
        if (ebc_cons_Year_tmp == null) {
            ebc_cons_Year_tmp = new ArrayList<>();
        }
        ebc_cons_Year_tmp.add(dtl);

        if (ebc_cons_Years instanceof EntityArrayList) {
            ((EntityArrayList<EBC_Cons_Year>)ebc_cons_Years).initAll();
        }
        if (ebc_cons_YearMap != null) {
            ebc_cons_YearMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_Cons_Year.EBC_Cons_Year, dtl.oid);
    }
    
    /**
     * Setters write through setValue and return this, so calls can be chained.
     */
    public BC_ConsUnit setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public BC_ConsUnit setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    /**
     * Read as an int through value_Int, matching the int taken by setConsType.
     */
    public int getConsType() throws Throwable {
        return value_Int(ConsType);
    }
    
    public BC_ConsUnit setConsType(int value) throws Throwable {
        setValue(ConsType, value);
        return this;
    }
    
    public BC_ConsUnit setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * Read through value_Long, so the result is a boxed Long.
     */
    public Long getDynIntegrationOrgID() throws Throwable {
        return value_Long(DynIntegrationOrgID);
    }
    
    public BC_ConsUnit setDynIntegrationOrgID(Long value) throws Throwable {
        setValue(DynIntegrationOrgID, value);
        return this;
    }
    
    /**
     * Companion string column stored beside DynIntegrationOrgID under its own key.
     */
    public String getDynIntegrationOrgIDItemKey() throws Throwable {
        return value_String(DynIntegrationOrgIDItemKey);
    }
    
    public BC_ConsUnit setDynIntegrationOrgIDItemKey(String value) throws Throwable {
        setValue(DynIntegrationOrgIDItemKey, value);
        return this;
    }
    
    public BC_ConsUnit setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public Long getInclusionReasionID() throws Throwable {
        return value_Long(InclusionReasionID);
    }
    
    public BC_ConsUnit setInclusionReasionID(Long value) throws Throwable {
        setValue(InclusionReasionID, value);
        return this;
    }
    
    /**
     * Read through value_Int, and set with an int.
     */
    public int getIsExempt() throws Throwable {
        return value_Int(IsExempt);
    }
    
    public BC_ConsUnit setIsExempt(int value) throws Throwable {
        setValue(IsExempt, value);
        return this;
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_ConsUnit setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_ConsUnit setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * Only a getter is provided for this column here.
     */
    public Long getVYP_CurrencyTransMethodID() throws Throwable {
        return value_Long(VYP_CurrencyTransMethodID);
    }
    
    /**
     * Returns the cached list itself, not a copy, without flushing pending deletions. Rows queued
     * for deletion can therefore still appear in it. Any other class gets a RuntimeException with
     * no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ConsUnit_PeriodCat.class) {
            initEBC_ConsUnit_PeriodCats();
            return (List<T>)ebc_consUnit_PeriodCats;
        }
        if (tableEntityClass == EBC_ConsUnit_Version.class) {
            initEBC_ConsUnit_Versions();
            return (List<T>)ebc_consUnit_Versions;
        }
        if (tableEntityClass == EBC_Cons_VersionYearPeriod.class) {
            initEBC_Cons_VersionYearPeriods();
            return (List<T>)ebc_cons_VersionYearPeriods;
        }
        if (tableEntityClass == EBC_Cons_Year.class) {
            initEBC_Cons_Years();
            return (List<T>)ebc_cons_Years;
        }
        throw new RuntimeException();
    }
    
    /**
     * Routes to the matching newEBC_ method by exact class identity. Any other class is rejected
     * with a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ConsUnit_PeriodCat.class) {
            return (T)this.newEBC_ConsUnit_PeriodCat();
        }
        if (tableEntityClass == EBC_ConsUnit_Version.class) {
            return (T)this.newEBC_ConsUnit_Version();
        }
        if (tableEntityClass == EBC_Cons_VersionYearPeriod.class) {
            return (T)this.newEBC_Cons_VersionYearPeriod();
        }
        if (tableEntityClass == EBC_Cons_Year.class) {
            return (T)this.newEBC_Cons_Year();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches on the runtime type to the matching delete method. Anything else throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_ConsUnit_PeriodCat) {
            this.deleteEBC_ConsUnit_PeriodCat((EBC_ConsUnit_PeriodCat)tableEntity);
            return;
        }
        if (tableEntity instanceof EBC_ConsUnit_Version) {
            this.deleteEBC_ConsUnit_Version((EBC_ConsUnit_Version)tableEntity);
            return;
        }
        if (tableEntity instanceof EBC_Cons_VersionYearPeriod) {
            this.deleteEBC_Cons_VersionYearPeriod((EBC_Cons_VersionYearPeriod)tableEntity);
            return;
        }
        if (tableEntity instanceof EBC_Cons_Year) {
            this.deleteEBC_Cons_Year((EBC_Cons_Year)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the four detail classes in the same order as the dispatch checks above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EBC_ConsUnit_PeriodCat.class);
        result.add((Class<T>)EBC_ConsUnit_Version.class);
        result.add((Class<T>)EBC_Cons_VersionYearPeriod.class);
        result.add((Class<T>)EBC_Cons_Year.class);
        return result;
    }
    
    /**
     * Builds a BC_ConsUnit_Loader for the context and loads by primary key.
     */
    public static BC_ConsUnit load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_ConsUnit_Loader(context).load(primaryValue);
    }
    
}
