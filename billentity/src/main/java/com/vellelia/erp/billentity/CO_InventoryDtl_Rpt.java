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
 * CO_InventoryDtl_Rpt(CO_InventoryDtl_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_InventoryDtl_Rpt extends AbstractBillEntity {
    /**
     * Only parseDocument creates instances here; the document it attaches is what the row methods
     * read and change.
     */
    protected CO_InventoryDtl_Rpt() {}

    /**
     * Form key that parseDocument requires as the source key of the document's form metadata.
     */
    public static final String CO_InventoryDtl_Rpt = "CO_InventoryDtl_Rpt";
    /**
     * Cached row wrappers, null until loaded or until the first row is added.
     */
    private List<ECO_InventoryDtl_Rpt> eco_inventoryDtl_Rpts;
    /**
     * Wrappers already deleted from the document but still in the cached list until deleteALLTmp
     * runs.
     */
    private List<ECO_InventoryDtl_Rpt> eco_inventoryDtl_Rpt_tmp;
    /**
     * OID-to-wrapper map; deletions take effect here immediately, unlike in the list.
     */
    private Map<Long, ECO_InventoryDtl_Rpt> eco_inventoryDtl_RptMap;
    /**
     * True only once a full load has completed.
     */
    private boolean eco_inventoryDtl_Rpt_init;
    
    /**
     * Loads the wrappers a single time through getTableEntities, which also fills the map given to
     * it; repeat calls return without reloading.
     */
    public void initECO_InventoryDtl_Rpts() throws Throwable {
        if (eco_inventoryDtl_Rpt_init) {
            return;
        }
        eco_inventoryDtl_RptMap = new HashMap<>();
        eco_inventoryDtl_Rpts = ECO_InventoryDtl_Rpt.getTableEntities(this.document.getContext(), this, ECO_InventoryDtl_Rpt.ECO_InventoryDtl_Rpt, ECO_InventoryDtl_Rpt.class, eco_inventoryDtl_RptMap);
        // Last step, so a throwing load leaves the flag false and allows another attempt.
        eco_inventoryDtl_Rpt_init = true;
    }
    
    public static CO_InventoryDtl_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_InventoryDtl_Rpt)) {
            throw new RuntimeException("数据对象不是CO_InventoryDtl_Rpt(CO_InventoryDtl_Rpt)的数据对象,无法生成CO_InventoryDtl_Rpt(CO_InventoryDtl_Rpt)实体.");
        }
        CO_InventoryDtl_Rpt result = new CO_InventoryDtl_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued wrappers from the list, e.g. [A,B,C] minus pending [B] gives [A,C]; with no
     * list or nothing queued it does nothing.
     */
    private void deleteALLTmp() {
        if (eco_inventoryDtl_Rpts != null && eco_inventoryDtl_Rpt_tmp != null && eco_inventoryDtl_Rpt_tmp.size() > 0) {
            eco_inventoryDtl_Rpts.removeAll(eco_inventoryDtl_Rpt_tmp);
            eco_inventoryDtl_Rpt_tmp.clear();
            eco_inventoryDtl_Rpt_tmp = null;
        }
    }
    
    public ECO_InventoryDtl_Rpt newECO_InventoryDtl_Rpt() throws Throwable {
        // Clears queued deletions first so the list stays consistent before the new wrapper joins
        // it.
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_InventoryDtl_Rpt.ECO_InventoryDtl_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_InventoryDtl_Rpt.ECO_InventoryDtl_Rpt);
        // The OID read from the new row keys the wrapper in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_InventoryDtl_Rpt dtl = new ECO_InventoryDtl_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_InventoryDtl_Rpt.ECO_InventoryDtl_Rpt);
        // Without a prior load the new row starts fresh containers; the flag is left false, so a
        // later load overwrites them.
        if (!eco_inventoryDtl_Rpt_init) {
            eco_inventoryDtl_Rpts = new ArrayList<>();
            eco_inventoryDtl_RptMap = new HashMap<>();
        }
        eco_inventoryDtl_Rpts.add(dtl);
        eco_inventoryDtl_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the wrapper rather than removing it from the list, drops it from the map and deletes
     * its document row. With list [A,B,C], deleting B leaves the list at [A,B,C] and the map at
     * {A,C} until the next add purges it.
     */
    public void deleteECO_InventoryDtl_Rpt(ECO_InventoryDtl_Rpt dtl) throws Throwable {
        if (eco_inventoryDtl_Rpt_tmp == null) {
            eco_inventoryDtl_Rpt_tmp = new ArrayList<>();
        }
        eco_inventoryDtl_Rpt_tmp.add(dtl);

        // initAll is called only when the cached list is an EntityArrayList.
        if (eco_inventoryDtl_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<ECO_InventoryDtl_Rpt>)eco_inventoryDtl_Rpts).initAll();
        }
        // Skipped while the map is still null, before any load or add.
        if (eco_inventoryDtl_RptMap != null) {
            eco_inventoryDtl_RptMap.remove(dtl.oid);
        }
        // The document row is removed last, by the OID stored on the wrapper.
        document.deleteDetail(ECO_InventoryDtl_Rpt.ECO_InventoryDtl_Rpt, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Hands back the live cached list with any queued deletions still in it.
        if (tableEntityClass == ECO_InventoryDtl_Rpt.class) {
            initECO_InventoryDtl_Rpts();
            return (List<T>)eco_inventoryDtl_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_InventoryDtl_Rpt.class) {
            return (T)this.newECO_InventoryDtl_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_InventoryDtl_Rpt) {
            // Only this row type can be deleted; others reach the exception.
            this.deleteECO_InventoryDtl_Rpt((ECO_InventoryDtl_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One detail row type is reported for this form.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_InventoryDtl_Rpt.class);
        return result;
    }
    
}
