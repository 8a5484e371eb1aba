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
 * FM_EditStatus(FM_EditStatus)<br>
 * 
 * @author 示例团队
 */
public class FM_EditStatus extends AbstractBillEntity {
    /**
     * The protected constructor is used by parseDocument, which attaches the document before
     * returning.
     */
    protected FM_EditStatus() {}

    /**
     * Bill key, compared with the form source key when a document is wrapped.
     */
    public static final String FM_EditStatus = "FM_EditStatus";
    /**
     * Detail rows, either loaded lazily or started empty by newEFM_SCBudgetSettings. New rows are
     * appended here.
     */
    private List<EFM_SCBudgetSettings> efm_sCBudgetSettingss;
    /**
     * Rows already deleted from the document that still sit in the cached list. deleteALLTmp
     * purges them before the next read or append.
     */
    private List<EFM_SCBudgetSettings> efm_sCBudgetSettings_tmp;
    /**
     * Maps each row's OID to its wrapper. New rows are added to it and deleted rows are removed
     * from it.
     */
    private Map<Long, EFM_SCBudgetSettings> efm_sCBudgetSettingsMap;
    /**
     * Set only by initEFM_SCBudgetSettingss after a load that did not throw.
     */
    private boolean efm_sCBudgetSettings_init;
    
    /**
     * Loads once. Later calls return immediately and keep any rows added in the meantime.
     */
    public void initEFM_SCBudgetSettingss() throws Throwable {
        if (efm_sCBudgetSettings_init) {
            return;
        }
        efm_sCBudgetSettingsMap = new HashMap<>();
        efm_sCBudgetSettingss = EFM_SCBudgetSettings.getTableEntities(this.document.getContext(), this, EFM_SCBudgetSettings.EFM_SCBudgetSettings, EFM_SCBudgetSettings.class, efm_sCBudgetSettingsMap);
        efm_sCBudgetSettings_init = true;
    }
    
    /**
     * Wraps the context's document; it throws the same RuntimeException as parseDocument for a
     * foreign form.
     */
    public static FM_EditStatus parseEntity(RichDocumentContext _context) throws Throwable {
        FM_EditStatus result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FM_EditStatus parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A form source key of "FM_EditStatus" passes; any other key throws before construction.
        if (!IDLookup.getSourceKey(metaForm).equals(FM_EditStatus)) {
            throw new RuntimeException("数据对象不是FM_EditStatus(FM_EditStatus)的数据对象,无法生成FM_EditStatus(FM_EditStatus)实体.");
        }
        FM_EditStatus result = new FM_EditStatus();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only with a loaded list and a non-empty pending list. After removeAll, the pending
        // list is cleared and nulled so the next call does no work.
        if (efm_sCBudgetSettingss != null && efm_sCBudgetSettings_tmp != null && efm_sCBudgetSettings_tmp.size() > 0) {
            efm_sCBudgetSettingss.removeAll(efm_sCBudgetSettings_tmp);
            efm_sCBudgetSettings_tmp.clear();
            efm_sCBudgetSettings_tmp = null;
        }
    }
    
    /**
     * Purges deleted rows, loads if needed, and returns a copy, so the caller's list is detached
     * from the cache.
     */
    public List<EFM_SCBudgetSettings> efm_sCBudgetSettingss() throws Throwable {
        deleteALLTmp();
        initEFM_SCBudgetSettingss();
        return new ArrayList<EFM_SCBudgetSettings>(efm_sCBudgetSettingss);
    }
    
    /**
     * Purges pending deletions first, so the cached list holds only live rows before the new one
     * is added.
     */
    public EFM_SCBudgetSettings newEFM_SCBudgetSettings() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the detail table and returns its index, which locates the
        // row's OID in the next two steps.
        int rowIndex = document.appendDetail(EFM_SCBudgetSettings.EFM_SCBudgetSettings, runValueChanged);
        DataTable rst = document.get_impl(EFM_SCBudgetSettings.EFM_SCBudgetSettings);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        // The wrapper is given the table, the new OID and the row index, so it refers to the row
        // just appended.
        EFM_SCBudgetSettings dtl = new EFM_SCBudgetSettings(this.document.getContext(), this, rst, oid, rowIndex, EFM_SCBudgetSettings.EFM_SCBudgetSettings);
        // When nothing has been loaded yet, a new empty list and map are used instead of loading
        // existing rows. The init flag is left unchanged.
        if (!efm_sCBudgetSettings_init) {
            efm_sCBudgetSettingss = new ArrayList<>();
            efm_sCBudgetSettingsMap = new HashMap<>();
        }
        efm_sCBudgetSettingss.add(dtl);
        // The map key is the OID read from the appended row.
        efm_sCBudgetSettingsMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for removal from the cached list, drops it from the map by OID, and deletes
     * it from the document. The cached list still holds the row until the next read or append.
     */
    public void deleteEFM_SCBudgetSettings(EFM_SCBudgetSettings dtl) throws Throwable {
        if (efm_sCBudgetSettings_tmp == null) {
            efm_sCBudgetSettings_tmp = new ArrayList<>();
        }
        efm_sCBudgetSettings_tmp.add(dtl);

        // initAll runs before deleteDetail, while the row is still in the document.
        if (efm_sCBudgetSettingss instanceof EntityArrayList) {
            ((EntityArrayList<EFM_SCBudgetSettings>)efm_sCBudgetSettingss).initAll();
        }
        // The map can be null when no rows were ever loaded or created, hence the check.
        if (efm_sCBudgetSettingsMap != null) {
            efm_sCBudgetSettingsMap.remove(dtl.oid);
        }
        document.deleteDetail(EFM_SCBudgetSettings.EFM_SCBudgetSettings, dtl.oid);
    }
    
    /**
     * Returns the cached list itself, without purging rows queued by deleteEFM_SCBudgetSettings.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFM_SCBudgetSettings.class) {
            initEFM_SCBudgetSettingss();
            return (List<T>)efm_sCBudgetSettingss;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to the typed factory, so generic callers get the same append and cache update.
        if (tableEntityClass == EFM_SCBudgetSettings.class) {
            return (T)this.newEFM_SCBudgetSettings();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Delegates to the typed delete, which queues the row and removes it from the map and the
        // document.
        if (tableEntity instanceof EFM_SCBudgetSettings) {
            this.deleteEFM_SCBudgetSettings((EFM_SCBudgetSettings)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The single entry is the only class accepted by the three methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFM_SCBudgetSettings.class);
        return result;
    }
    
}
