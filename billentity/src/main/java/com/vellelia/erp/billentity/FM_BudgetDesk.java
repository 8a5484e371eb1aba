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
 * FM_BudgetDesk(FM_BudgetDesk)<br>
 * 
 * @author 示例团队
 */
public class FM_BudgetDesk extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument or parseEntity, and both check the form
     * first.
     */
    protected FM_BudgetDesk() {}

    public static final String FM_BudgetDesk = "FM_BudgetDesk";
    /**
     * Field keys for the header values read and written below.
     */
    public static final String BCSValType = "BCSValType";
    public static final String BudgetCategories = "BudgetCategories";
    public static final String BudgetProcess = "BudgetProcess";
    public static final String BudgetType = "BudgetType";
    public static final String DocumentType = "DocumentType";
    public static final String FMAreaID = "FMAreaID";
    public static final String FiscalYear = "FiscalYear";
    public static final String Period = "Period";
    public static final String Status = "Status";
    /**
     * Cached entities of the EFM_BudgetDeskDetail table. They are null until a full load, or until
     * the first lookup by key starts an empty list.
     */
    private List<EFM_BudgetDeskDetail> efm_budgetDeskDetails;
    /**
     * Row entities queued for removal from the cached list, drained by deleteALLTmp.
     */
    private List<EFM_BudgetDeskDetail> efm_budgetDeskDetail_tmp;
    private Map<Long, EFM_BudgetDeskDetail> efm_budgetDeskDetailMap;
    /**
     * Set only by a full load. When it is true, efm_budgetDeskDetail treats the map as the cache
     * and does not add to the list.
     */
    private boolean efm_budgetDeskDetail_init;
    /**
     * The period table uses the same four-part cache: list, removal queue, OID map and load flag.
     */
    private List<EFM_BudgetDeskPeriod> efm_budgetDeskPeriods;
    private List<EFM_BudgetDeskPeriod> efm_budgetDeskPeriod_tmp;
    private Map<Long, EFM_BudgetDeskPeriod> efm_budgetDeskPeriodMap;
    private boolean efm_budgetDeskPeriod_init;
    
    /**
     * Loads every row once through getTableEntities with a fresh map, then sets the flag so repeat
     * calls do nothing.
     */
    public void initEFM_BudgetDeskDetails() throws Throwable {
        if (efm_budgetDeskDetail_init) {
            return;
        }
        efm_budgetDeskDetailMap = new HashMap<>();
        efm_budgetDeskDetails = EFM_BudgetDeskDetail.getTableEntities(this.document.getContext(), this, EFM_BudgetDeskDetail.EFM_BudgetDeskDetail, EFM_BudgetDeskDetail.class, efm_budgetDeskDetailMap);
        efm_budgetDeskDetail_init = true;
    }
    
    public void initEFM_BudgetDeskPeriods() throws Throwable {
        if (efm_budgetDeskPeriod_init) {
            return;
        }
        efm_budgetDeskPeriodMap = new HashMap<>();
        efm_budgetDeskPeriods = EFM_BudgetDeskPeriod.getTableEntities(this.document.getContext(), this, EFM_BudgetDeskPeriod.EFM_BudgetDeskPeriod, EFM_BudgetDeskPeriod.class, efm_budgetDeskPeriodMap);
        efm_budgetDeskPeriod_init = true;
    }
    
    /**
     * Takes the RichDocument held by the context and wraps it through parseDocument, so the same
     * form check applies.
     */
    public static FM_BudgetDesk parseEntity(RichDocumentContext _context) throws Throwable {
        FM_BudgetDesk result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws unless the MetaForm source key is FM_BudgetDesk; the new entity works on that
     * document directly.
     */
    public static FM_BudgetDesk parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FM_BudgetDesk)) {
            throw new RuntimeException("数据对象不是FM_BudgetDesk(FM_BudgetDesk)的数据对象,无法生成FM_BudgetDesk(FM_BudgetDesk)实体.");
        }
        FM_BudgetDesk result = new FM_BudgetDesk();
        result.document = doc;
        return result;
    }
    
    /**
     * Drains both queues. Each table's queued rows leave its cached list only when that list
     * exists and its queue is non-empty, and the OID maps are not touched here.
     */
    private void deleteALLTmp() {
        if (efm_budgetDeskDetails != null && efm_budgetDeskDetail_tmp != null && efm_budgetDeskDetail_tmp.size() > 0) {
            efm_budgetDeskDetails.removeAll(efm_budgetDeskDetail_tmp);
            efm_budgetDeskDetail_tmp.clear();
            efm_budgetDeskDetail_tmp = null;
        }
        if (efm_budgetDeskPeriods != null && efm_budgetDeskPeriod_tmp != null && efm_budgetDeskPeriod_tmp.size() > 0) {
            efm_budgetDeskPeriods.removeAll(efm_budgetDeskPeriod_tmp);
            efm_budgetDeskPeriod_tmp.clear();
            efm_budgetDeskPeriod_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the list after draining the queues and loading, so edits to the result
     * leave the cache alone.
     */
    public List<EFM_BudgetDeskDetail> efm_budgetDeskDetails() throws Throwable {
        deleteALLTmp();
        initEFM_BudgetDeskDetails();
        return new ArrayList<EFM_BudgetDeskDetail>(efm_budgetDeskDetails);
    }
    
    /**
     * Finds one row by OID without loading the whole table unless it is already loaded. For
     * example, before any load, a call with 42 creates an empty list and map, fetches row 42 and
     * adds it to both. A second call with 42 finds it in the map and returns the same object
     * without another fetch.
     */
    public EFM_BudgetDeskDetail efm_budgetDeskDetail(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Keys of zero or less are never looked up and return null.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map decides: a hit returns the cached entity, and a miss fetches
        // the row and records it in the map but not in the list.
        if (efm_budgetDeskDetail_init) {
            if (efm_budgetDeskDetailMap.containsKey(primaryValue)) {
                return efm_budgetDeskDetailMap.get(primaryValue);
            } else {
                EFM_BudgetDeskDetail dtl = EFM_BudgetDeskDetail.getTableEntitie(this.document.getContext(), this, EFM_BudgetDeskDetail.EFM_BudgetDeskDetail, primaryValue);
                efm_budgetDeskDetailMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the first lookup starts both collections empty, and later lookups
        // check the map first.
        if (efm_budgetDeskDetails == null) {
            efm_budgetDeskDetails = new ArrayList<>();
            efm_budgetDeskDetailMap = new HashMap<>();
        } else {
            if (efm_budgetDeskDetailMap.containsKey(primaryValue)) {
                return efm_budgetDeskDetailMap.get(primaryValue);
            }
        }
        
        EFM_BudgetDeskDetail dtl = EFM_BudgetDeskDetail.getTableEntitie(this.document.getContext(), this, EFM_BudgetDeskDetail.EFM_BudgetDeskDetail, primaryValue);
        // A row that cannot be found returns null and leaves the cache unchanged.
        if (dtl == null) {
            return null;
        }

        // Found rows go into both the list and the map. Until a full load replaces them, the list
        // holds only the rows looked up so far.
        efm_budgetDeskDetails.add(dtl);
        efm_budgetDeskDetailMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EFM_BudgetDeskPeriod> efm_budgetDeskPeriods() throws Throwable {
        deleteALLTmp();
        initEFM_BudgetDeskPeriods();
        return new ArrayList<EFM_BudgetDeskPeriod>(efm_budgetDeskPeriods);
    }
    
    /**
     * Appends a period row to the document, reads its OID from the DataTable at the returned index
     * and wraps that row. The entity then joins the cached list and map, which start empty if no
     * full load has run.
     */
    public EFM_BudgetDeskPeriod newEFM_BudgetDeskPeriod() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFM_BudgetDeskPeriod.EFM_BudgetDeskPeriod, runValueChanged);
        DataTable rst = document.get_impl(EFM_BudgetDeskPeriod.EFM_BudgetDeskPeriod);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFM_BudgetDeskPeriod dtl = new EFM_BudgetDeskPeriod(this.document.getContext(), this, rst, oid, rowIndex, EFM_BudgetDeskPeriod.EFM_BudgetDeskPeriod);
        if (!efm_budgetDeskPeriod_init) {
            efm_budgetDeskPeriods = new ArrayList<>();
            efm_budgetDeskPeriodMap = new HashMap<>();
        }
        efm_budgetDeskPeriods.add(dtl);
        efm_budgetDeskPeriodMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for removal from the cached list, calls initAll when the list is an
     * EntityArrayList, drops the row from the OID map and deletes the document row by OID. The
     * list changes only at the next deleteALLTmp, so tableEntities can still return the row until
     * then.
     */
    public void deleteEFM_BudgetDeskPeriod(EFM_BudgetDeskPeriod dtl) throws Throwable {
        if (efm_budgetDeskPeriod_tmp == null) {
            efm_budgetDeskPeriod_tmp = new ArrayList<>();
        }
        efm_budgetDeskPeriod_tmp.add(dtl);

        if (efm_budgetDeskPeriods instanceof EntityArrayList) {
            ((EntityArrayList<EFM_BudgetDeskPeriod>)efm_budgetDeskPeriods).initAll();
        }
        if (efm_budgetDeskPeriodMap != null) {
            efm_budgetDeskPeriodMap.remove(dtl.oid);
        }
        document.deleteDetail(EFM_BudgetDeskPeriod.EFM_BudgetDeskPeriod, dtl.oid);
    }
    
    /**
     * The header getters read a field by key through the base class's typed accessors, and int
     * fields come back as primitives.
     */
    public int getBCSValType() throws Throwable {
        return value_Int(BCSValType);
    }
    
    public String getBudgetCategories() throws Throwable {
        return value_String(BudgetCategories);
    }
    
    public String getBudgetProcess() throws Throwable {
        return value_String(BudgetProcess);
    }
    
    public int getBudgetType() throws Throwable {
        return value_Int(BudgetType);
    }
    
    public Long getDocumentType() throws Throwable {
        return value_Long(DocumentType);
    }
    
    public Long getFMAreaID() throws Throwable {
        return value_Long(FMAreaID);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getPeriod() throws Throwable {
        return value_Int(Period);
    }
    
    /**
     * Writes the Status field and returns this entity, so setters can be chained.
     */
    public FM_BudgetDesk setStatus(int value) throws Throwable {
        setValue(Status, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy, after a one-time load. Unlike the copying
     * getters it does not drain queued removals, and any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_BudgetDeskDetail.class) {
            initEFM_BudgetDeskDetails();
            return (List<T>)efm_budgetDeskDetails;
        }
        if (tableEntityClass == EFM_BudgetDeskPeriod.class) {
            initEFM_BudgetDeskPeriods();
            return (List<T>)efm_budgetDeskPeriods;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only period rows can be created here; asking for the other row type or any other class
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_BudgetDeskDetail.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFM_BudgetDeskPeriod.class) {
            return (T)this.newEFM_BudgetDeskPeriod();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Period rows are deleted through deleteEFM_BudgetDeskPeriod; rows of the other table and any
     * other entity throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFM_BudgetDeskDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFM_BudgetDeskPeriod) {
            this.deleteEFM_BudgetDeskPeriod((EFM_BudgetDeskPeriod)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists both row types, EFM_BudgetDeskDetail first, in a list sized for two.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFM_BudgetDeskDetail.class);
        result.add((Class<T>)EFM_BudgetDeskPeriod.class);
        return result;
    }
    
}
