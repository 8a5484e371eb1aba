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
 * CO_StaCostEstimResHierarchy_Rpt(CO_StaCostEstimResHierarchy_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_StaCostEstimResHierarchy_Rpt extends AbstractBillEntity {
    /**
     * Protected; instances are created by parseDocument.
     */
    protected CO_StaCostEstimResHierarchy_Rpt() {}

    /**
     * Source key compared with the form key in parseDocument.
     */
    public static final String CO_StaCostEstimResHierarchy_Rpt = "CO_StaCostEstimResHierarchy_Rpt";
    /**
     * Hierarchy detail rows; set by a full load or by the first new-row call, whichever comes
     * first.
     */
    private List<ECO_StaCostEstimResHierarchyDtl_Rpt> eco_staCostEstimResHierarchyDtl_Rpts;
    /**
     * Rows deleted from the document that the cached list still holds until the next flush.
     */
    private List<ECO_StaCostEstimResHierarchyDtl_Rpt> eco_staCostEstimResHierarchyDtl_Rpt_tmp;
    /**
     * Detail rows keyed by OID, kept in step with adds and deletes straight away.
     */
    private Map<Long, ECO_StaCostEstimResHierarchyDtl_Rpt> eco_staCostEstimResHierarchyDtl_RptMap;
    /**
     * Marks a completed full load; newECO_StaCostEstimResHierarchyDtl_Rpt leaves it unchanged.
     */
    private boolean eco_staCostEstimResHierarchyDtl_Rpt_init;
    /**
     * Head row built from row 0 of the head table, or null if that table has no rows.
     */
    private ECO_StaCostEstimResHierarchyHead_Rpt eco_staCostEstimResHierarchyHead_Rpt;
    
    /**
     * Calls after the first load return at once, which keeps rows appended since the load in the
     * cached list.
     */
    public void initECO_StaCostEstimResHierarchyDtl_Rpts() throws Throwable {
        if (eco_staCostEstimResHierarchyDtl_Rpt_init) {
            return;
        }
        eco_staCostEstimResHierarchyDtl_RptMap = new HashMap<>();
        eco_staCostEstimResHierarchyDtl_Rpts = ECO_StaCostEstimResHierarchyDtl_Rpt.getTableEntities(this.document.getContext(), this, ECO_StaCostEstimResHierarchyDtl_Rpt.ECO_StaCostEstimResHierarchyDtl_Rpt, ECO_StaCostEstimResHierarchyDtl_Rpt.class, eco_staCostEstimResHierarchyDtl_RptMap);
        eco_staCostEstimResHierarchyDtl_Rpt_init = true;
    }
    
    /**
     * Rebuilds nothing once a head exists; if rst.first() finds no row the field stays null and
     * later calls query the table again.
     */
    private void initECO_StaCostEstimResHierarchyHead_Rpt() throws Throwable {
        if (eco_staCostEstimResHierarchyHead_Rpt != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_StaCostEstimResHierarchyHead_Rpt.ECO_StaCostEstimResHierarchyHead_Rpt);
        if (rst.first()) {
            eco_staCostEstimResHierarchyHead_Rpt = new ECO_StaCostEstimResHierarchyHead_Rpt(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_StaCostEstimResHierarchyHead_Rpt.ECO_StaCostEstimResHierarchyHead_Rpt);
        }
    }
    
    /**
     * Throws unless the document's form source key is CO_StaCostEstimResHierarchy_Rpt; otherwise
     * wraps the document in a new entity.
     */
    public static CO_StaCostEstimResHierarchy_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_StaCostEstimResHierarchy_Rpt)) {
            throw new RuntimeException("数据对象不是CO_StaCostEstimResHierarchy_Rpt(CO_StaCostEstimResHierarchy_Rpt)的数据对象,无法生成CO_StaCostEstimResHierarchy_Rpt(CO_StaCostEstimResHierarchy_Rpt)实体.");
        }
        CO_StaCostEstimResHierarchy_Rpt result = new CO_StaCostEstimResHierarchy_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * removeAll uses equals to match queued rows; afterwards the queue is cleared and then nulled,
     * so the next delete creates a new one.
     */
    private void deleteALLTmp() {
        if (eco_staCostEstimResHierarchyDtl_Rpts != null && eco_staCostEstimResHierarchyDtl_Rpt_tmp != null && eco_staCostEstimResHierarchyDtl_Rpt_tmp.size() > 0) {
            eco_staCostEstimResHierarchyDtl_Rpts.removeAll(eco_staCostEstimResHierarchyDtl_Rpt_tmp);
            eco_staCostEstimResHierarchyDtl_Rpt_tmp.clear();
            eco_staCostEstimResHierarchyDtl_Rpt_tmp = null;
        }
    }
    
    /**
     * Example: after a row with OID 7 is deleted, this call flushes it from the cached list, and
     * the returned copy no longer contains it.
     */
    public List<ECO_StaCostEstimResHierarchyDtl_Rpt> eco_staCostEstimResHierarchyDtl_Rpts() throws Throwable {
        deleteALLTmp();
        initECO_StaCostEstimResHierarchyDtl_Rpts();
        return new ArrayList<ECO_StaCostEstimResHierarchyDtl_Rpt>(eco_staCostEstimResHierarchyDtl_Rpts);
    }
    
    /**
     * Order matters: queued deletions are flushed, the document row is appended, its OID is read
     * from the returned index, and only then is the entity registered in the list and map.
     */
    public ECO_StaCostEstimResHierarchyDtl_Rpt newECO_StaCostEstimResHierarchyDtl_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_StaCostEstimResHierarchyDtl_Rpt.ECO_StaCostEstimResHierarchyDtl_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_StaCostEstimResHierarchyDtl_Rpt.ECO_StaCostEstimResHierarchyDtl_Rpt);
        // The OID read here becomes the map key, so a later delete can find this entity through
        // dtl.oid.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_StaCostEstimResHierarchyDtl_Rpt dtl = new ECO_StaCostEstimResHierarchyDtl_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_StaCostEstimResHierarchyDtl_Rpt.ECO_StaCostEstimResHierarchyDtl_Rpt);
        // If no full load has happened, the list and map start with this row alone; the next init
        // call replaces them with a full load from the document.
        if (!eco_staCostEstimResHierarchyDtl_Rpt_init) {
            eco_staCostEstimResHierarchyDtl_Rpts = new ArrayList<>();
            eco_staCostEstimResHierarchyDtl_RptMap = new HashMap<>();
        }
        eco_staCostEstimResHierarchyDtl_Rpts.add(dtl);
        eco_staCostEstimResHierarchyDtl_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Example with OID 7: the row joins the queue, key 7 leaves the map, and the document row is
     * deleted; the cached list keeps the entity until deleteALLTmp runs.
     */
    public void deleteECO_StaCostEstimResHierarchyDtl_Rpt(ECO_StaCostEstimResHierarchyDtl_Rpt dtl) throws Throwable {
        if (eco_staCostEstimResHierarchyDtl_Rpt_tmp == null) {
            eco_staCostEstimResHierarchyDtl_Rpt_tmp = new ArrayList<>();
        }
        eco_staCostEstimResHierarchyDtl_Rpt_tmp.add(dtl);

        // initAll is invoked before deleteDetail, so it runs while the row is still present in the
        // document.
        if (eco_staCostEstimResHierarchyDtl_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<ECO_StaCostEstimResHierarchyDtl_Rpt>)eco_staCostEstimResHierarchyDtl_Rpts).initAll();
        }
        if (eco_staCostEstimResHierarchyDtl_RptMap != null) {
            eco_staCostEstimResHierarchyDtl_RptMap.remove(dtl.oid);
        }
        document.deleteDetail(ECO_StaCostEstimResHierarchyDtl_Rpt.ECO_StaCostEstimResHierarchyDtl_Rpt, dtl.oid);
    }
    
    /**
     * May return null when the head table is empty.
     */
    public ECO_StaCostEstimResHierarchyHead_Rpt eco_staCostEstimResHierarchyHead_Rpt() throws Throwable {
        initECO_StaCostEstimResHierarchyHead_Rpt();
        return eco_staCostEstimResHierarchyHead_Rpt;
    }
    
    /**
     * Detail requests get the live list, which still includes rows deleted but not yet flushed;
     * head requests get a one-element list that may hold null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_StaCostEstimResHierarchyDtl_Rpt.class) {
            initECO_StaCostEstimResHierarchyDtl_Rpts();
            return (List<T>)eco_staCostEstimResHierarchyDtl_Rpts;
        }
        if (tableEntityClass == ECO_StaCostEstimResHierarchyHead_Rpt.class) {
            initECO_StaCostEstimResHierarchyHead_Rpt();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_staCostEstimResHierarchyHead_Rpt);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only hierarchy detail rows can be created; a head row request is refused, and any other
     * class is an unknown table.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_StaCostEstimResHierarchyDtl_Rpt.class) {
            return (T)this.newECO_StaCostEstimResHierarchyDtl_Rpt();
        }
        if (tableEntityClass == ECO_StaCostEstimResHierarchyHead_Rpt.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Detail rows go to deleteECO_StaCostEstimResHierarchyDtl_Rpt; the head cannot be deleted, and
     * other types throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_StaCostEstimResHierarchyDtl_Rpt) {
            this.deleteECO_StaCostEstimResHierarchyDtl_Rpt((ECO_StaCostEstimResHierarchyDtl_Rpt)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_StaCostEstimResHierarchyHead_Rpt) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports two classes, detail then head.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_StaCostEstimResHierarchyDtl_Rpt.class);
        result.add((Class<T>)ECO_StaCostEstimResHierarchyHead_Rpt.class);
        return result;
    }
    
}
