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
 * BC_ConsGroup(BC_ConsGroup)<br>
 * 
 * @author 示例团队
 */
public class BC_ConsGroup extends AbstractBillEntity {
    /**
     * Protected so instances come from parseDocument, which attaches the document.
     */
    protected BC_ConsGroup() {}

    /**
     * Form key checked by parseDocument; the constants after it name head fields used by the
     * getters and setters.
     */
    public static final String BC_ConsGroup = "BC_ConsGroup";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String DimensionID = "DimensionID";
    public static final String Enable = "Enable";
    public static final String Name = "Name";
    public static final String UseCode = "UseCode";
    /**
     * Cached entities of the Assign detail table, filled by initEBC_ConsGroup_Assigns or started
     * by newEBC_ConsGroup_Assign; every detail table below has the same four fields: list,
     * pending-deletion list, OID map and loaded flag.
     */
    private List<EBC_ConsGroup_Assign> ebc_consGroup_Assigns;
    /**
     * For each table, entities passed to its delete method wait in this pending list and stay in
     * the main list until deleteALLTmp removes them.
     */
    private List<EBC_ConsGroup_Assign> ebc_consGroup_Assign_tmp;
    /**
     * Maps each row's OID to its entity; delete methods remove the entry at once, so the map can
     * be shorter than the list while deletions are pending.
     */
    private Map<Long, EBC_ConsGroup_Assign> ebc_consGroup_AssignMap;
    /**
     * Set only after getTableEntities returns, so a failed load is tried again on the next call.
     */
    private boolean ebc_consGroup_Assign_init;
    /**
     * Same four-field pattern for period categories; the Task, Version, VersionYear,
     * VersionYearPeriod and Year groups below follow it too.
     */
    private List<EBC_ConsGroup_PeriodCat> ebc_consGroup_PeriodCats;
    private List<EBC_ConsGroup_PeriodCat> ebc_consGroup_PeriodCat_tmp;
    private Map<Long, EBC_ConsGroup_PeriodCat> ebc_consGroup_PeriodCatMap;
    private boolean ebc_consGroup_PeriodCat_init;
    private List<EBC_ConsGroup_Task> ebc_consGroup_Tasks;
    private List<EBC_ConsGroup_Task> ebc_consGroup_Task_tmp;
    private Map<Long, EBC_ConsGroup_Task> ebc_consGroup_TaskMap;
    private boolean ebc_consGroup_Task_init;
    private List<EBC_ConsGroup_Version> ebc_consGroup_Versions;
    private List<EBC_ConsGroup_Version> ebc_consGroup_Version_tmp;
    private Map<Long, EBC_ConsGroup_Version> ebc_consGroup_VersionMap;
    private boolean ebc_consGroup_Version_init;
    private List<EBC_ConsGroup_VersionYear> ebc_consGroup_VersionYears;
    private List<EBC_ConsGroup_VersionYear> ebc_consGroup_VersionYear_tmp;
    private Map<Long, EBC_ConsGroup_VersionYear> ebc_consGroup_VersionYearMap;
    private boolean ebc_consGroup_VersionYear_init;
    private List<EBC_Cons_VersionYearPeriod> ebc_cons_VersionYearPeriods;
    private List<EBC_Cons_VersionYearPeriod> ebc_cons_VersionYearPeriod_tmp;
    private Map<Long, EBC_Cons_VersionYearPeriod> ebc_cons_VersionYearPeriodMap;
    private boolean ebc_cons_VersionYearPeriod_init;
    private List<EBC_Cons_Year> ebc_cons_Years;
    private List<EBC_Cons_Year> ebc_cons_Year_tmp;
    private Map<Long, EBC_Cons_Year> ebc_cons_YearMap;
    private boolean ebc_cons_Year_init;
    
    /**
     * Loads the Assign rows once; the early return makes repeated calls cheap and keeps the same
     * list and map objects.
     */
    public void initEBC_ConsGroup_Assigns() throws Throwable {
        if (ebc_consGroup_Assign_init) {
            return;
        }
        // A new map is created before each real load and passed to getTableEntities along with the
        // context, this owner, the table key and the entity class.
        ebc_consGroup_AssignMap = new HashMap<>();
        ebc_consGroup_Assigns = EBC_ConsGroup_Assign.getTableEntities(this.document.getContext(), this, EBC_ConsGroup_Assign.EBC_ConsGroup_Assign, EBC_ConsGroup_Assign.class, ebc_consGroup_AssignMap);
        // The flag is set only after getTableEntities returns, so if it throws, the next call
        // tries the load again.
        ebc_consGroup_Assign_init = true;
    }
    
    /**
     * Same lazy, one-time load for the period category rows, used by their accessor and by
     * tableEntities.
     */
    public void initEBC_ConsGroup_PeriodCats() throws Throwable {
        if (ebc_consGroup_PeriodCat_init) {
            return;
        }
        ebc_consGroup_PeriodCatMap = new HashMap<>();
        ebc_consGroup_PeriodCats = EBC_ConsGroup_PeriodCat.getTableEntities(this.document.getContext(), this, EBC_ConsGroup_PeriodCat.EBC_ConsGroup_PeriodCat, EBC_ConsGroup_PeriodCat.class, ebc_consGroup_PeriodCatMap);
        ebc_consGroup_PeriodCat_init = true;
    }
    
    /**
     * One-time load for task rows; ebc_consGroup_Tasks and tableEntities call it before reading
     * the list.
     */
    public void initEBC_ConsGroup_Tasks() throws Throwable {
        if (ebc_consGroup_Task_init) {
            return;
        }
        ebc_consGroup_TaskMap = new HashMap<>();
        ebc_consGroup_Tasks = EBC_ConsGroup_Task.getTableEntities(this.document.getContext(), this, EBC_ConsGroup_Task.EBC_ConsGroup_Task, EBC_ConsGroup_Task.class, ebc_consGroup_TaskMap);
        ebc_consGroup_Task_init = true;
    }
    
    /**
     * One-time load for version rows; once loaded, newEBC_ConsGroup_Version appends to this same
     * list.
     */
    public void initEBC_ConsGroup_Versions() throws Throwable {
        if (ebc_consGroup_Version_init) {
            return;
        }
        ebc_consGroup_VersionMap = new HashMap<>();
        ebc_consGroup_Versions = EBC_ConsGroup_Version.getTableEntities(this.document.getContext(), this, EBC_ConsGroup_Version.EBC_ConsGroup_Version, EBC_ConsGroup_Version.class, ebc_consGroup_VersionMap);
        ebc_consGroup_Version_init = true;
    }
    
    /**
     * One-time load for version-year rows, guarded by its own flag, independent of the other
     * tables.
     */
    public void initEBC_ConsGroup_VersionYears() throws Throwable {
        if (ebc_consGroup_VersionYear_init) {
            return;
        }
        ebc_consGroup_VersionYearMap = new HashMap<>();
        ebc_consGroup_VersionYears = EBC_ConsGroup_VersionYear.getTableEntities(this.document.getContext(), this, EBC_ConsGroup_VersionYear.EBC_ConsGroup_VersionYear, EBC_ConsGroup_VersionYear.class, ebc_consGroup_VersionYearMap);
        ebc_consGroup_VersionYear_init = true;
    }
    
    /**
     * One-time load for version-year-period rows, reached through ebc_cons_VersionYearPeriods or
     * tableEntities.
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
     * One-time load for year rows, the last of the seven tables in the order used by
     * allTableEntitieClasss.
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
     * Wraps the given document without copying it; a document whose form source key is not
     * BC_ConsGroup raises a RuntimeException, and detail lists stay unloaded until first asked
     * for.
     */
    public static BC_ConsGroup parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_ConsGroup)) {
            throw new RuntimeException("数据对象不是BC_ConsGroup(BC_ConsGroup)的数据对象,无法生成BC_ConsGroup(BC_ConsGroup)实体.");
        }
        BC_ConsGroup result = new BC_ConsGroup();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletions, and every list accessor and new method calls it first. For
     * example, with three loaded tasks, deleteEBC_ConsGroup_Task on one leaves the list at three
     * and the map at two; the next ebc_consGroup_Tasks call removes the entity and returns two.
     */
    private void deleteALLTmp() {
        // Runs only when the list exists and something is pending; the pending list is then
        // emptied and set to null so the next delete starts a new one.
        if (ebc_consGroup_Assigns != null && ebc_consGroup_Assign_tmp != null && ebc_consGroup_Assign_tmp.size() > 0) {
            ebc_consGroup_Assigns.removeAll(ebc_consGroup_Assign_tmp);
            ebc_consGroup_Assign_tmp.clear();
            ebc_consGroup_Assign_tmp = null;
        }
        if (ebc_consGroup_PeriodCats != null && ebc_consGroup_PeriodCat_tmp != null && ebc_consGroup_PeriodCat_tmp.size() > 0) {
            ebc_consGroup_PeriodCats.removeAll(ebc_consGroup_PeriodCat_tmp);
            ebc_consGroup_PeriodCat_tmp.clear();
            ebc_consGroup_PeriodCat_tmp = null;
        }
        if (ebc_consGroup_Tasks != null && ebc_consGroup_Task_tmp != null && ebc_consGroup_Task_tmp.size() > 0) {
            ebc_consGroup_Tasks.removeAll(ebc_consGroup_Task_tmp);
            ebc_consGroup_Task_tmp.clear();
            ebc_consGroup_Task_tmp = null;
        }
        if (ebc_consGroup_Versions != null && ebc_consGroup_Version_tmp != null && ebc_consGroup_Version_tmp.size() > 0) {
            ebc_consGroup_Versions.removeAll(ebc_consGroup_Version_tmp);
            ebc_consGroup_Version_tmp.clear();
            ebc_consGroup_Version_tmp = null;
        }
        if (ebc_consGroup_VersionYears != null && ebc_consGroup_VersionYear_tmp != null && ebc_consGroup_VersionYear_tmp.size() > 0) {
            ebc_consGroup_VersionYears.removeAll(ebc_consGroup_VersionYear_tmp);
            ebc_consGroup_VersionYear_tmp.clear();
            ebc_consGroup_VersionYear_tmp = null;
        }
        if (ebc_cons_VersionYearPeriods != null && ebc_cons_VersionYearPeriod_tmp != null && ebc_cons_VersionYearPeriod_tmp.size() > 0) {
            ebc_cons_VersionYearPeriods.removeAll(ebc_cons_VersionYearPeriod_tmp);
            ebc_cons_VersionYearPeriod_tmp.clear();
            ebc_cons_VersionYearPeriod_tmp = null;
        }
        // The same three conditions guard every table in turn; a table never loaded or created is
        // skipped and its pending entries are kept.
        if (ebc_cons_Years != null && ebc_cons_Year_tmp != null && ebc_cons_Year_tmp.size() > 0) {
            ebc_cons_Years.removeAll(ebc_cons_Year_tmp);
            ebc_cons_Year_tmp.clear();
            ebc_cons_Year_tmp = null;
        }
    }
    
    /**
     * Adds a new Assign row to the document and returns its entity; pending deletions on all
     * tables are applied first, as in every new method.
     */
    public EBC_ConsGroup_Assign newEBC_ConsGroup_Assign() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index; runValueChanged comes from the base class and
        // is passed through unchanged.
        int rowIndex = document.appendDetail(EBC_ConsGroup_Assign.EBC_ConsGroup_Assign, runValueChanged);
        DataTable rst = document.get_impl(EBC_ConsGroup_Assign.EBC_ConsGroup_Assign);
        // The OID is read back from the appended row and becomes the entity's key in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ConsGroup_Assign dtl = new EBC_ConsGroup_Assign(this.document.getContext(), this, rst, oid, rowIndex, EBC_ConsGroup_Assign.EBC_ConsGroup_Assign);
        // If this table was never loaded, a new list and map are created here so the row can be
        // recorded; the loaded flag is left as is.
        if (!ebc_consGroup_Assign_init) {
            ebc_consGroup_Assigns = new ArrayList<>();
            ebc_consGroup_AssignMap = new HashMap<>();
        }
        // The entity goes into both list and map, keyed by the OID read above.
        ebc_consGroup_Assigns.add(dtl);
        ebc_consGroup_AssignMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the period category list after applying pending deletions and loading the
     * table if needed, so callers can change the copy without touching the cache.
     */
    public List<EBC_ConsGroup_PeriodCat> ebc_consGroup_PeriodCats() throws Throwable {
        deleteALLTmp();
        initEBC_ConsGroup_PeriodCats();
        // new ArrayList copies only the list; the entity objects inside are the cached ones.
        return new ArrayList<EBC_ConsGroup_PeriodCat>(ebc_consGroup_PeriodCats);
    }
    
    /**
     * Same steps as newEBC_ConsGroup_Assign, for period categories: append the row, read its OID,
     * wrap it and record it in list and map.
     */
    public EBC_ConsGroup_PeriodCat newEBC_ConsGroup_PeriodCat() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ConsGroup_PeriodCat.EBC_ConsGroup_PeriodCat, runValueChanged);
        DataTable rst = document.get_impl(EBC_ConsGroup_PeriodCat.EBC_ConsGroup_PeriodCat);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ConsGroup_PeriodCat dtl = new EBC_ConsGroup_PeriodCat(this.document.getContext(), this, rst, oid, rowIndex, EBC_ConsGroup_PeriodCat.EBC_ConsGroup_PeriodCat);
        if (!ebc_consGroup_PeriodCat_init) {
            ebc_consGroup_PeriodCats = new ArrayList<>();
            ebc_consGroup_PeriodCatMap = new HashMap<>();
        }
        ebc_consGroup_PeriodCats.add(dtl);
        ebc_consGroup_PeriodCatMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes a period category: the entity is queued for removal from the list, dropped from the
     * map at once, and its row is deleted from the document by OID.
     */
    public void deleteEBC_ConsGroup_PeriodCat(EBC_ConsGroup_PeriodCat dtl) throws Throwable {
        // The pending list is created on demand and set back to null by deleteALLTmp; deleting the
        // same entity twice queues it twice, and removeAll still removes it.
        if (ebc_consGroup_PeriodCat_tmp == null) {
            ebc_consGroup_PeriodCat_tmp = new ArrayList<>();
        }
        ebc_consGroup_PeriodCat_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the document
        // row is deleted, so it runs while that row is still present.
        if (ebc_consGroup_PeriodCats instanceof EntityArrayList) {
            ((EntityArrayList<EBC_ConsGroup_PeriodCat>)ebc_consGroup_PeriodCats).initAll();
        }
        // The map is null when the table was never loaded or created; the check avoids a
        // NullPointerException.
        if (ebc_consGroup_PeriodCatMap != null) {
            ebc_consGroup_PeriodCatMap.remove(dtl.oid);
        }
        // deleteDetail is the last step and uses the OID, not the row index.
        document.deleteDetail(EBC_ConsGroup_PeriodCat.EBC_ConsGroup_PeriodCat, dtl.oid);
    }
    
    /**
     * Task counterpart of ebc_consGroup_PeriodCats: flush pending deletions, load once, return a
     * fresh ArrayList copy.
     */
    public List<EBC_ConsGroup_Task> ebc_consGroup_Tasks() throws Throwable {
        deleteALLTmp();
        initEBC_ConsGroup_Tasks();
        return new ArrayList<EBC_ConsGroup_Task>(ebc_consGroup_Tasks);
    }
    
    /**
     * Appends a task row; the returned entity is already in the cached list and map.
     */
    public EBC_ConsGroup_Task newEBC_ConsGroup_Task() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ConsGroup_Task.EBC_ConsGroup_Task, runValueChanged);
        DataTable rst = document.get_impl(EBC_ConsGroup_Task.EBC_ConsGroup_Task);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ConsGroup_Task dtl = new EBC_ConsGroup_Task(this.document.getContext(), this, rst, oid, rowIndex, EBC_ConsGroup_Task.EBC_ConsGroup_Task);
        if (!ebc_consGroup_Task_init) {
            ebc_consGroup_Tasks = new ArrayList<>();
            ebc_consGroup_TaskMap = new HashMap<>();
        }
        ebc_consGroup_Tasks.add(dtl);
        ebc_consGroup_TaskMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Task deletion follows the period-category steps: queue, initAll, map removal, then document
     * row deletion.
     */
    public void deleteEBC_ConsGroup_Task(EBC_ConsGroup_Task dtl) throws Throwable {
        if (ebc_consGroup_Task_tmp == null) {
            ebc_consGroup_Task_tmp = new ArrayList<>();
        }
        ebc_consGroup_Task_tmp.add(dtl);

        if (ebc_consGroup_Tasks instanceof EntityArrayList) {
            ((EntityArrayList<EBC_ConsGroup_Task>)ebc_consGroup_Tasks).initAll();
        }
        if (ebc_consGroup_TaskMap != null) {
            ebc_consGroup_TaskMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_ConsGroup_Task.EBC_ConsGroup_Task, dtl.oid);
    }
    
    /**
     * Returns a copy of the version list; entities deleted earlier are gone from it because
     * deleteALLTmp runs first.
     */
    public List<EBC_ConsGroup_Version> ebc_consGroup_Versions() throws Throwable {
        deleteALLTmp();
        initEBC_ConsGroup_Versions();
        return new ArrayList<EBC_ConsGroup_Version>(ebc_consGroup_Versions);
    }
    
    /**
     * Creates a version row; if the version table is still unloaded, this row starts a new list
     * and map.
     */
    public EBC_ConsGroup_Version newEBC_ConsGroup_Version() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ConsGroup_Version.EBC_ConsGroup_Version, runValueChanged);
        DataTable rst = document.get_impl(EBC_ConsGroup_Version.EBC_ConsGroup_Version);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ConsGroup_Version dtl = new EBC_ConsGroup_Version(this.document.getContext(), this, rst, oid, rowIndex, EBC_ConsGroup_Version.EBC_ConsGroup_Version);
        if (!ebc_consGroup_Version_init) {
            ebc_consGroup_Versions = new ArrayList<>();
            ebc_consGroup_VersionMap = new HashMap<>();
        }
        ebc_consGroup_Versions.add(dtl);
        ebc_consGroup_VersionMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removes a version; until the next accessor or new call, the cached list still contains it.
     */
    public void deleteEBC_ConsGroup_Version(EBC_ConsGroup_Version dtl) throws Throwable {
        if (ebc_consGroup_Version_tmp == null) {
            ebc_consGroup_Version_tmp = new ArrayList<>();
        }
        ebc_consGroup_Version_tmp.add(dtl);

        if (ebc_consGroup_Versions instanceof EntityArrayList) {
            ((EntityArrayList<EBC_ConsGroup_Version>)ebc_consGroup_Versions).initAll();
        }
        if (ebc_consGroup_VersionMap != null) {
            ebc_consGroup_VersionMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_ConsGroup_Version.EBC_ConsGroup_Version, dtl.oid);
    }
    
    /**
     * Copy of the version-year list after pending deletions are flushed and the table is loaded.
     */
    public List<EBC_ConsGroup_VersionYear> ebc_consGroup_VersionYears() throws Throwable {
        deleteALLTmp();
        initEBC_ConsGroup_VersionYears();
        return new ArrayList<EBC_ConsGroup_VersionYear>(ebc_consGroup_VersionYears);
    }
    
    /**
     * Appends a version-year row and registers it under its OID.
     */
    public EBC_ConsGroup_VersionYear newEBC_ConsGroup_VersionYear() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_ConsGroup_VersionYear.EBC_ConsGroup_VersionYear, runValueChanged);
        DataTable rst = document.get_impl(EBC_ConsGroup_VersionYear.EBC_ConsGroup_VersionYear);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_ConsGroup_VersionYear dtl = new EBC_ConsGroup_VersionYear(this.document.getContext(), this, rst, oid, rowIndex, EBC_ConsGroup_VersionYear.EBC_ConsGroup_VersionYear);
        if (!ebc_consGroup_VersionYear_init) {
            ebc_consGroup_VersionYears = new ArrayList<>();
            ebc_consGroup_VersionYearMap = new HashMap<>();
        }
        ebc_consGroup_VersionYears.add(dtl);
        ebc_consGroup_VersionYearMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Version-year deletion, deferred in the list, immediate in the map and document.
     */
    public void deleteEBC_ConsGroup_VersionYear(EBC_ConsGroup_VersionYear dtl) throws Throwable {
        if (ebc_consGroup_VersionYear_tmp == null) {
            ebc_consGroup_VersionYear_tmp = new ArrayList<>();
        }
        ebc_consGroup_VersionYear_tmp.add(dtl);

        if (ebc_consGroup_VersionYears instanceof EntityArrayList) {
            ((EntityArrayList<EBC_ConsGroup_VersionYear>)ebc_consGroup_VersionYears).initAll();
        }
        if (ebc_consGroup_VersionYearMap != null) {
            ebc_consGroup_VersionYearMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_ConsGroup_VersionYear.EBC_ConsGroup_VersionYear, dtl.oid);
    }
    
    /**
     * Copy of the version-year-period list; changing it does not change the cached list.
     */
    public List<EBC_Cons_VersionYearPeriod> ebc_cons_VersionYearPeriods() throws Throwable {
        deleteALLTmp();
        initEBC_Cons_VersionYearPeriods();
        return new ArrayList<EBC_Cons_VersionYearPeriod>(ebc_cons_VersionYearPeriods);
    }
    
    /**
     * Appends a version-year-period row, flushing every table's pending deletions first.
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
     * Deletes a version-year-period entity by its OID from the document and map, queuing list
     * removal.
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
     * Copy of the year list, loaded on first use.
     */
    public List<EBC_Cons_Year> ebc_cons_Years() throws Throwable {
        deleteALLTmp();
        initEBC_Cons_Years();
        return new ArrayList<EBC_Cons_Year>(ebc_cons_Years);
    }
    
    /**
     * Appends a year row; its index from appendDetail locates the OID in the table returned by
     * get_impl.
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
     * Deletes a year entity with the same deferred list removal as the other tables.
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
     * Setters write head fields through setValue and return this, so calls can be chained, as in
     * setCode(...).setName(...).
     */
    public BC_ConsGroup setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public BC_ConsGroup setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public BC_ConsGroup setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    /**
     * Enable takes a primitive int, unlike the Long ID setters.
     */
    public BC_ConsGroup setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    /**
     * Reads Name as a string; only Name and UseCode have getters here.
     */
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public BC_ConsGroup setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public String getUseCode() throws Throwable {
        return value_String(UseCode);
    }
    
    public BC_ConsGroup setUseCode(String value) throws Throwable {
        setValue(UseCode, value);
        return this;
    }
    
    /**
     * Returns the live cached list for the class, loading it first; unlike the typed accessors it
     * neither copies the list nor flushes pending deletions, so entities already passed to a
     * delete method can still appear. An unknown class throws a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are compared by identity, so a subclass of a table class does not match.
        if (tableEntityClass == EBC_ConsGroup_Assign.class) {
            initEBC_ConsGroup_Assigns();
            return (List<T>)ebc_consGroup_Assigns;
        }
        if (tableEntityClass == EBC_ConsGroup_PeriodCat.class) {
            initEBC_ConsGroup_PeriodCats();
            return (List<T>)ebc_consGroup_PeriodCats;
        }
        if (tableEntityClass == EBC_ConsGroup_Task.class) {
            initEBC_ConsGroup_Tasks();
            return (List<T>)ebc_consGroup_Tasks;
        }
        if (tableEntityClass == EBC_ConsGroup_Version.class) {
            initEBC_ConsGroup_Versions();
            return (List<T>)ebc_consGroup_Versions;
        }
        if (tableEntityClass == EBC_ConsGroup_VersionYear.class) {
            initEBC_ConsGroup_VersionYears();
            return (List<T>)ebc_consGroup_VersionYears;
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
     * Dispatches to the matching new method by exact class; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_ConsGroup_Assign.class) {
            return (T)this.newEBC_ConsGroup_Assign();
        }
        if (tableEntityClass == EBC_ConsGroup_PeriodCat.class) {
            return (T)this.newEBC_ConsGroup_PeriodCat();
        }
        if (tableEntityClass == EBC_ConsGroup_Task.class) {
            return (T)this.newEBC_ConsGroup_Task();
        }
        if (tableEntityClass == EBC_ConsGroup_Version.class) {
            return (T)this.newEBC_ConsGroup_Version();
        }
        if (tableEntityClass == EBC_ConsGroup_VersionYear.class) {
            return (T)this.newEBC_ConsGroup_VersionYear();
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
     * Dispatches by instanceof to the typed delete method; Assign entities have no delete method
     * here and raise the same exception as an unknown type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_ConsGroup_Assign) {
            throw new RuntimeException("不存在的表类型");
        }
        // Each deletable type returns right after its delete method, so at most one branch runs.
        if (tableEntity instanceof EBC_ConsGroup_PeriodCat) {
            this.deleteEBC_ConsGroup_PeriodCat((EBC_ConsGroup_PeriodCat)tableEntity);
            return;
        }
        if (tableEntity instanceof EBC_ConsGroup_Task) {
            this.deleteEBC_ConsGroup_Task((EBC_ConsGroup_Task)tableEntity);
            return;
        }
        if (tableEntity instanceof EBC_ConsGroup_Version) {
            this.deleteEBC_ConsGroup_Version((EBC_ConsGroup_Version)tableEntity);
            return;
        }
        if (tableEntity instanceof EBC_ConsGroup_VersionYear) {
            this.deleteEBC_ConsGroup_VersionYear((EBC_ConsGroup_VersionYear)tableEntity);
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
        // Reached for any entity that is not one of the six deletable table types.
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists all seven detail table classes in a fixed order; the list is sized 7 to match.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(7);
        result.add((Class<T>)EBC_ConsGroup_Assign.class);
        result.add((Class<T>)EBC_ConsGroup_PeriodCat.class);
        result.add((Class<T>)EBC_ConsGroup_Task.class);
        result.add((Class<T>)EBC_ConsGroup_Version.class);
        result.add((Class<T>)EBC_ConsGroup_VersionYear.class);
        result.add((Class<T>)EBC_Cons_VersionYearPeriod.class);
        result.add((Class<T>)EBC_Cons_Year.class);
        return result;
    }
    
    /**
     * Lookup by primary key through a new BC_ConsGroup_Loader bound to the given context.
     */
    public static BC_ConsGroup load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_ConsGroup_Loader(context).load(primaryValue);
    }
    
}
