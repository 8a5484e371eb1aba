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
 * MM_SlowInventoryMove_Rpt(MM_SlowInventoryMove_Rpt)<br>
 * 
 * @author 示例团队
 */
public class MM_SlowInventoryMove_Rpt extends AbstractBillEntity {
    protected MM_SlowInventoryMove_Rpt() {}

    public static final String MM_SlowInventoryMove_Rpt = "MM_SlowInventoryMove_Rpt";
    /**
     * Header field key read by getIsDisplayInventory.
     */
    public static final String IsDisplayInventory = "IsDisplayInventory";
    /**
     * Cached detail rows. This is null until initEMM_SlowInventoryMove_Rpts runs or
     * newEMM_SlowInventoryMove_Rpt starts a partial cache.
     */
    private List<EMM_SlowInventoryMove_Rpt> emm_slowInventoryMove_Rpts;
    /**
     * Rows deleted from the document but still in the cached list. deleteEMM_SlowInventoryMove_Rpt
     * fills it, and deleteALLTmp purges it on the next list read or row creation.
     */
    private List<EMM_SlowInventoryMove_Rpt> emm_slowInventoryMove_Rpt_tmp;
    private Map<Long, EMM_SlowInventoryMove_Rpt> emm_slowInventoryMove_RptMap;
    /**
     * True only after a full load from the document. Creating a row before that does not set it.
     */
    private boolean emm_slowInventoryMove_Rpt_init;
    
    /**
     * Idempotent. The first call replaces both list and map with what getTableEntities reads
     * through the document's context, and later calls return at once.
     */
    public void initEMM_SlowInventoryMove_Rpts() throws Throwable {
        if (emm_slowInventoryMove_Rpt_init) {
            return;
        }
        emm_slowInventoryMove_RptMap = new HashMap<>();
        emm_slowInventoryMove_Rpts = EMM_SlowInventoryMove_Rpt.getTableEntities(this.document.getContext(), this, EMM_SlowInventoryMove_Rpt.EMM_SlowInventoryMove_Rpt, EMM_SlowInventoryMove_Rpt.class, emm_slowInventoryMove_RptMap);
        emm_slowInventoryMove_Rpt_init = true;
    }
    
    public static MM_SlowInventoryMove_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only documents whose form source key equals MM_SlowInventoryMove_Rpt are accepted. Any
        // other key raises a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SlowInventoryMove_Rpt)) {
            throw new RuntimeException("数据对象不是MM_SlowInventoryMove_Rpt(MM_SlowInventoryMove_Rpt)的数据对象,无法生成MM_SlowInventoryMove_Rpt(MM_SlowInventoryMove_Rpt)实体.");
        }
        MM_SlowInventoryMove_Rpt result = new MM_SlowInventoryMove_Rpt();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Needs the list, the pending list and at least one pending row. Those rows leave the
        // list, and the pending list is reset to null.
        if (emm_slowInventoryMove_Rpts != null && emm_slowInventoryMove_Rpt_tmp != null && emm_slowInventoryMove_Rpt_tmp.size() > 0) {
            emm_slowInventoryMove_Rpts.removeAll(emm_slowInventoryMove_Rpt_tmp);
            emm_slowInventoryMove_Rpt_tmp.clear();
            emm_slowInventoryMove_Rpt_tmp = null;
        }
    }
    
    /**
     * The purge runs before init, so rows deleted earlier never show up. The caller gets a copy,
     * not the cache.
     */
    public List<EMM_SlowInventoryMove_Rpt> emm_slowInventoryMove_Rpts() throws Throwable {
        deleteALLTmp();
        initEMM_SlowInventoryMove_Rpts();
        return new ArrayList<EMM_SlowInventoryMove_Rpt>(emm_slowInventoryMove_Rpts);
    }
    
    public EMM_SlowInventoryMove_Rpt newEMM_SlowInventoryMove_Rpt() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document's detail table before any wrapper exists.
        // runValueChanged is passed on for the document to act on.
        int rowIndex = document.appendDetail(EMM_SlowInventoryMove_Rpt.EMM_SlowInventoryMove_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EMM_SlowInventoryMove_Rpt.EMM_SlowInventoryMove_Rpt);
        // The new row's OID is read back from the system key column and used both for the wrapper
        // and as its map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_SlowInventoryMove_Rpt dtl = new EMM_SlowInventoryMove_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EMM_SlowInventoryMove_Rpt.EMM_SlowInventoryMove_Rpt);
        // Without a full load, the cache restarts with just this row while the flag stays false. A
        // later initEMM_SlowInventoryMove_Rpts call then replaces list and map with what
        // getTableEntities returns.
        if (!emm_slowInventoryMove_Rpt_init) {
            emm_slowInventoryMove_Rpts = new ArrayList<>();
            emm_slowInventoryMove_RptMap = new HashMap<>();
        }
        emm_slowInventoryMove_Rpts.add(dtl);
        emm_slowInventoryMove_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removal is split. The row leaves the map and the document at once but stays in the cached
     * list until deleteALLTmp runs.
     */
    public void deleteEMM_SlowInventoryMove_Rpt(EMM_SlowInventoryMove_Rpt dtl) throws Throwable {
        if (emm_slowInventoryMove_Rpt_tmp == null) {
            emm_slowInventoryMove_Rpt_tmp = new ArrayList<>();
        }
        emm_slowInventoryMove_Rpt_tmp.add(dtl);

        // initAll runs here, while the row is still in the document, before deleteDetail removes
        // it.
        if (emm_slowInventoryMove_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<EMM_SlowInventoryMove_Rpt>)emm_slowInventoryMove_Rpts).initAll();
        }
        if (emm_slowInventoryMove_RptMap != null) {
            emm_slowInventoryMove_RptMap.remove(dtl.oid);
        }
        // The document row is found by OID, so dtl must carry the OID it was created or loaded
        // with.
        document.deleteDetail(EMM_SlowInventoryMove_Rpt.EMM_SlowInventoryMove_Rpt, dtl.oid);
    }
    
    /**
     * Header-level value, so no OID is passed.
     */
    public int getIsDisplayInventory() throws Throwable {
        return value_Int(IsDisplayInventory);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_SlowInventoryMove_Rpt.class) {
            initEMM_SlowInventoryMove_Rpts();
            // Returns the live cache without purging pending removals, so rows deleted since the
            // last purge may still be listed.
            return (List<T>)emm_slowInventoryMove_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_SlowInventoryMove_Rpt.class) {
            // Generic creation goes through the same path as newEMM_SlowInventoryMove_Rpt,
            // including the document append.
            return (T)this.newEMM_SlowInventoryMove_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_SlowInventoryMove_Rpt) {
            // Generic deletion uses the same deferred path, so the row lingers in the cached list
            // until the next purge.
            this.deleteEMM_SlowInventoryMove_Rpt((EMM_SlowInventoryMove_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Sized for the single detail table this report declares.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_SlowInventoryMove_Rpt.class);
        return result;
    }
    
}
