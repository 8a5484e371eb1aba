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
 * PM_MaintenanceOrderVoucherFlow(PM_MaintenanceOrderVoucherFlow)<br>
 * 
 * @author 示例团队
 */
public class PM_MaintenanceOrderVoucherFlow extends AbstractBillEntity {
    /**
     * Instances are created only through parseDocument, which attaches the document after it
     * checks the form.
     */
    protected PM_MaintenanceOrderVoucherFlow() {}

    /**
     * Form key that parseDocument compares against the document's source key.
     */
    public static final String PM_MaintenanceOrderVoucherFlow = "PM_MaintenanceOrderVoucherFlow";
    /**
     * Cache of row entities. It stays unbuilt until initEPM_OrderVoucherFlows runs.
     */
    private List<EPM_OrderVoucherFlow> epm_orderVoucherFlows;
    /**
     * Entities that were deleted but are still in the cached list. deleteALLTmp removes them
     * before the list is next handed out or added to.
     */
    private List<EPM_OrderVoucherFlow> epm_orderVoucherFlow_tmp;
    /**
     * Index from OID to entity. It is shared with the list built in getTableEntities and kept in
     * step by the new and delete methods.
     */
    private Map<Long, EPM_OrderVoucherFlow> epm_orderVoucherFlowMap;
    private boolean epm_orderVoucherFlow_init;
    
    /**
     * Builds the cache once. Later calls return at once because of the init flag.
     */
    public void initEPM_OrderVoucherFlows() throws Throwable {
        if (epm_orderVoucherFlow_init) {
            return;
        }
        epm_orderVoucherFlowMap = new HashMap<>();
        epm_orderVoucherFlows = EPM_OrderVoucherFlow.getTableEntities(this.document.getContext(), this, EPM_OrderVoucherFlow.EPM_OrderVoucherFlow, EPM_OrderVoucherFlow.class, epm_orderVoucherFlowMap);
        epm_orderVoucherFlow_init = true;
    }
    
    public static PM_MaintenanceOrderVoucherFlow parseEntity(RichDocumentContext _context) throws Throwable {
        PM_MaintenanceOrderVoucherFlow result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws RuntimeException unless the form's source key equals PM_MaintenanceOrderVoucherFlow.
     * On success it only attaches the document, and no rows are read yet.
     */
    public static PM_MaintenanceOrderVoucherFlow parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PM_MaintenanceOrderVoucherFlow)) {
            throw new RuntimeException("数据对象不是PM_MaintenanceOrderVoucherFlow(PM_MaintenanceOrderVoucherFlow)的数据对象,无法生成PM_MaintenanceOrderVoucherFlow(PM_MaintenanceOrderVoucherFlow)实体.");
        }
        PM_MaintenanceOrderVoucherFlow result = new PM_MaintenanceOrderVoucherFlow();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and there are pending deletions. It strips those entries
     * from the cache and then drops the pending list.
     */
    private void deleteALLTmp() {
        if (epm_orderVoucherFlows != null && epm_orderVoucherFlow_tmp != null && epm_orderVoucherFlow_tmp.size() > 0) {
            epm_orderVoucherFlows.removeAll(epm_orderVoucherFlow_tmp);
            epm_orderVoucherFlow_tmp.clear();
            epm_orderVoucherFlow_tmp = null;
        }
    }
    
    /**
     * Pending deletions are removed before the cache is built, and the caller gets a copy, so
     * changes to the returned list do not reach the cache.
     */
    public List<EPM_OrderVoucherFlow> epm_orderVoucherFlows() throws Throwable {
        deleteALLTmp();
        initEPM_OrderVoucherFlows();
        return new ArrayList<EPM_OrderVoucherFlow>(epm_orderVoucherFlows);
    }
    
    public EPM_OrderVoucherFlow newEPM_OrderVoucherFlow() throws Throwable {
        deleteALLTmp();
        // Appends a row to the document table. The OID is then read back from that new row, so the
        // entity and the map key match the stored row.
        int rowIndex = document.appendDetail(EPM_OrderVoucherFlow.EPM_OrderVoucherFlow, runValueChanged);
        DataTable rst = document.get_impl(EPM_OrderVoucherFlow.EPM_OrderVoucherFlow);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPM_OrderVoucherFlow dtl = new EPM_OrderVoucherFlow(this.document.getContext(), this, rst, oid, rowIndex, EPM_OrderVoucherFlow.EPM_OrderVoucherFlow);
        // If the cache was never built, a fresh list and map hold only the new row. The init flag
        // stays false, so a later initEPM_OrderVoucherFlows call rebuilds both from the document.
        if (!epm_orderVoucherFlow_init) {
            epm_orderVoucherFlows = new ArrayList<>();
            epm_orderVoucherFlowMap = new HashMap<>();
        }
        epm_orderVoucherFlows.add(dtl);
        epm_orderVoucherFlowMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The entity is queued in the pending list and removed from the map. When the cache is an
     * EntityArrayList, initAll is called on it before deleteDetail removes the row from the
     * document.
     */
    public void deleteEPM_OrderVoucherFlow(EPM_OrderVoucherFlow dtl) throws Throwable {
        if (epm_orderVoucherFlow_tmp == null) {
            epm_orderVoucherFlow_tmp = new ArrayList<>();
        }
        epm_orderVoucherFlow_tmp.add(dtl);

        if (epm_orderVoucherFlows instanceof EntityArrayList) {
            ((EntityArrayList<EPM_OrderVoucherFlow>)epm_orderVoucherFlows).initAll();
        }
        if (epm_orderVoucherFlowMap != null) {
            epm_orderVoucherFlowMap.remove(dtl.oid);
        }
        document.deleteDetail(EPM_OrderVoucherFlow.EPM_OrderVoucherFlow, dtl.oid);
    }
    
    /**
     * Unlike epm_orderVoucherFlows(), this returns the live cached list without first removing
     * pending deletions. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_OrderVoucherFlow.class) {
            initEPM_OrderVoucherFlows();
            return (List<T>)epm_orderVoucherFlows;
        }
        throw new RuntimeException();
    }
    
    /**
     * Delegates to newEPM_OrderVoucherFlow, so the new row is appended to both the document and
     * the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPM_OrderVoucherFlow.class) {
            return (T)this.newEPM_OrderVoucherFlow();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Any entity that is not an EPM_OrderVoucherFlow makes this throw, so callers must pass rows
     * of this bill's only table type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPM_OrderVoucherFlow) {
            this.deleteEPM_OrderVoucherFlow((EPM_OrderVoucherFlow)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single table class this bill exposes, in a list sized for one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPM_OrderVoucherFlow.class);
        return result;
    }
    
}
