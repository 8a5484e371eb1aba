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
 * CO_InventoryDtlBalance_Rpt(CO_InventoryDtlBalance_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_InventoryDtlBalance_Rpt extends AbstractBillEntity {
    /**
     * Only parseDocument creates instances here, and it attaches the document that row loading,
     * appending and deleting all work on.
     */
    protected CO_InventoryDtlBalance_Rpt() {}

    /**
     * Form key checked by parseDocument against the source key of the document's form metadata.
     */
    public static final String CO_InventoryDtlBalance_Rpt = "CO_InventoryDtlBalance_Rpt";
    /**
     * Cached wrappers of the detail rows, null until a load or an add fills it.
     */
    private List<ECO_InventoryDtlBalance_Rpt> eco_inventoryDtlBalance_Rpts;
    /**
     * Rows passed to deleteECO_InventoryDtlBalance_Rpt whose wrappers still sit in the cached
     * list; they leave it at the next deleteALLTmp.
     */
    private List<ECO_InventoryDtlBalance_Rpt> eco_inventoryDtlBalance_Rpt_tmp;
    /**
     * Wrappers keyed by row OID; unlike the list, entries leave this map as soon as a row is
     * deleted.
     */
    private Map<Long, ECO_InventoryDtlBalance_Rpt> eco_inventoryDtlBalance_RptMap;
    /**
     * Becomes true only after a full load from the document succeeds.
     */
    private boolean eco_inventoryDtlBalance_Rpt_init;
    
    /**
     * Loads once: getTableEntities returns the list and fills the new map passed to it; later
     * calls return at once.
     */
    public void initECO_InventoryDtlBalance_Rpts() throws Throwable {
        if (eco_inventoryDtlBalance_Rpt_init) {
            return;
        }
        eco_inventoryDtlBalance_RptMap = new HashMap<>();
        eco_inventoryDtlBalance_Rpts = ECO_InventoryDtlBalance_Rpt.getTableEntities(this.document.getContext(), this, ECO_InventoryDtlBalance_Rpt.ECO_InventoryDtlBalance_Rpt, ECO_InventoryDtlBalance_Rpt.class, eco_inventoryDtlBalance_RptMap);
        // Set last, so a failed load leaves the flag false and the next call retries.
        eco_inventoryDtlBalance_Rpt_init = true;
    }
    
    public static CO_InventoryDtlBalance_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_InventoryDtlBalance_Rpt)) {
            throw new RuntimeException("数据对象不是CO_InventoryDtlBalance_Rpt(CO_InventoryDtlBalance_Rpt)的数据对象,无法生成CO_InventoryDtlBalance_Rpt(CO_InventoryDtlBalance_Rpt)实体.");
        }
        CO_InventoryDtlBalance_Rpt result = new CO_InventoryDtlBalance_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges queued deletions; for example list [A,B,C] with pending [B] becomes [A,C], and the
     * pending list goes back to null.
     */
    private void deleteALLTmp() {
        if (eco_inventoryDtlBalance_Rpts != null && eco_inventoryDtlBalance_Rpt_tmp != null && eco_inventoryDtlBalance_Rpt_tmp.size() > 0) {
            eco_inventoryDtlBalance_Rpts.removeAll(eco_inventoryDtlBalance_Rpt_tmp);
            eco_inventoryDtlBalance_Rpt_tmp.clear();
            eco_inventoryDtlBalance_Rpt_tmp = null;
        }
    }
    
    public ECO_InventoryDtlBalance_Rpt newECO_InventoryDtlBalance_Rpt() throws Throwable {
        // Purges before adding, so a wrapper already deleted from the document is not kept
        // alongside the new one.
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_InventoryDtlBalance_Rpt.ECO_InventoryDtlBalance_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_InventoryDtlBalance_Rpt.ECO_InventoryDtlBalance_Rpt);
        // The new row's OID is read back from the table and used as the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_InventoryDtlBalance_Rpt dtl = new ECO_InventoryDtlBalance_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_InventoryDtlBalance_Rpt.ECO_InventoryDtlBalance_Rpt);
        // If nothing was loaded yet, fresh containers hold just the new rows, and the flag stays
        // false so a later load replaces them.
        if (!eco_inventoryDtlBalance_Rpt_init) {
            eco_inventoryDtlBalance_Rpts = new ArrayList<>();
            eco_inventoryDtlBalance_RptMap = new HashMap<>();
        }
        eco_inventoryDtlBalance_Rpts.add(dtl);
        eco_inventoryDtlBalance_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is split: the wrapper is queued and stays in the cached list, while it leaves the
     * OID map and its document row at once. For example, after deleting B, list [A,B,C] still
     * reads [A,B,C] with map keys {A,C}; the next newECO_InventoryDtlBalance_Rpt purges B first
     * and ends with [A,C,D].
     */
    public void deleteECO_InventoryDtlBalance_Rpt(ECO_InventoryDtlBalance_Rpt dtl) throws Throwable {
        if (eco_inventoryDtlBalance_Rpt_tmp == null) {
            eco_inventoryDtlBalance_Rpt_tmp = new ArrayList<>();
        }
        eco_inventoryDtlBalance_Rpt_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the row
        // leaves the document.
        if (eco_inventoryDtlBalance_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<ECO_InventoryDtlBalance_Rpt>)eco_inventoryDtlBalance_Rpts).initAll();
        }
        // The map is null until a load or an add has happened, so the removal is skipped then.
        if (eco_inventoryDtlBalance_RptMap != null) {
            eco_inventoryDtlBalance_RptMap.remove(dtl.oid);
        }
        // Runs after the cache bookkeeping, using the OID held by the wrapper.
        document.deleteDetail(ECO_InventoryDtlBalance_Rpt.ECO_InventoryDtlBalance_Rpt, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself and does not purge queued deletions, so a deleted wrapper
        // still appears here until the next add.
        if (tableEntityClass == ECO_InventoryDtlBalance_Rpt.class) {
            initECO_InventoryDtlBalance_Rpts();
            return (List<T>)eco_inventoryDtlBalance_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_InventoryDtlBalance_Rpt.class) {
            return (T)this.newECO_InventoryDtlBalance_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_InventoryDtlBalance_Rpt) {
            // Routes to the typed delete; any other row type is rejected below.
            this.deleteECO_InventoryDtlBalance_Rpt((ECO_InventoryDtlBalance_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single detail row type this form has.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_InventoryDtlBalance_Rpt.class);
        return result;
    }
    
}
