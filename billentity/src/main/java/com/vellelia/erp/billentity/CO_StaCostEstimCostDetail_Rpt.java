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
 * CO_StaCostEstimCostDetail_Rpt(CO_StaCostEstimCostDetail_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_StaCostEstimCostDetail_Rpt extends AbstractBillEntity {
    /**
     * Protected; use parseDocument to obtain an instance.
     */
    protected CO_StaCostEstimCostDetail_Rpt() {}

    /**
     * Source key the wrapped document's form must have.
     */
    public static final String CO_StaCostEstimCostDetail_Rpt = "CO_StaCostEstimCostDetail_Rpt";
    /**
     * Cached detail rows; the list is built either by the init method or by the first
     * newECO_StaCostEstimCostDDtl_Rpt call.
     */
    private List<ECO_StaCostEstimCostDDtl_Rpt> eco_staCostEstimCostDDtl_Rpts;
    /**
     * Detail rows already deleted from the document but still present in the cached list until
     * deleteALLTmp runs.
     */
    private List<ECO_StaCostEstimCostDDtl_Rpt> eco_staCostEstimCostDDtl_Rpt_tmp;
    /**
     * Detail rows keyed by row ID; a deleted row leaves this map at once, while it leaves the list
     * only later.
     */
    private Map<Long, ECO_StaCostEstimCostDDtl_Rpt> eco_staCostEstimCostDDtl_RptMap;
    /**
     * True only after a full load from the document; appending a row does not set it.
     */
    private boolean eco_staCostEstimCostDDtl_Rpt_init;
    /**
     * Cached head row; it stays null while the head table has no first row.
     */
    private ECO_StaCostEstimCostDH_Rpt eco_staCostEstimCostDH_Rpt;
    
    /**
     * Loads every detail row once; the early return keeps rows appended after the load in the
     * cached list.
     */
    public void initECO_StaCostEstimCostDDtl_Rpts() throws Throwable {
        if (eco_staCostEstimCostDDtl_Rpt_init) {
            return;
        }
        eco_staCostEstimCostDDtl_RptMap = new HashMap<>();
        eco_staCostEstimCostDDtl_Rpts = ECO_StaCostEstimCostDDtl_Rpt.getTableEntities(this.document.getContext(), this, ECO_StaCostEstimCostDDtl_Rpt.ECO_StaCostEstimCostDDtl_Rpt, ECO_StaCostEstimCostDDtl_Rpt.class, eco_staCostEstimCostDDtl_RptMap);
        eco_staCostEstimCostDDtl_Rpt_init = true;
    }
    
    /**
     * The cache test is on null, so when the head table is empty the table is queried again on
     * every call. The head is always built from the first row, index 0.
     */
    private void initECO_StaCostEstimCostDH_Rpt() throws Throwable {
        if (eco_staCostEstimCostDH_Rpt != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_StaCostEstimCostDH_Rpt.ECO_StaCostEstimCostDH_Rpt);
        if (rst.first()) {
            eco_staCostEstimCostDH_Rpt = new ECO_StaCostEstimCostDH_Rpt(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_StaCostEstimCostDH_Rpt.ECO_StaCostEstimCostDH_Rpt);
        }
    }
    
    /**
     * Rejects documents from another form by comparing source keys, then binds the new entity to
     * the document.
     */
    public static CO_StaCostEstimCostDetail_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_StaCostEstimCostDetail_Rpt)) {
            throw new RuntimeException("数据对象不是CO_StaCostEstimCostDetail_Rpt(CO_StaCostEstimCostDetail_Rpt)的数据对象,无法生成CO_StaCostEstimCostDetail_Rpt(CO_StaCostEstimCostDetail_Rpt)实体.");
        }
        CO_StaCostEstimCostDetail_Rpt result = new CO_StaCostEstimCostDetail_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes queued deletions from the cached list; it does nothing unless the list exists and
     * the queue holds at least one row.
     */
    private void deleteALLTmp() {
        if (eco_staCostEstimCostDDtl_Rpts != null && eco_staCostEstimCostDDtl_Rpt_tmp != null && eco_staCostEstimCostDDtl_Rpt_tmp.size() > 0) {
            eco_staCostEstimCostDDtl_Rpts.removeAll(eco_staCostEstimCostDDtl_Rpt_tmp);
            eco_staCostEstimCostDDtl_Rpt_tmp.clear();
            eco_staCostEstimCostDDtl_Rpt_tmp = null;
        }
    }
    
    /**
     * Returns a copy after flushing queued deletions, so a row deleted earlier is not in the
     * result.
     */
    public List<ECO_StaCostEstimCostDDtl_Rpt> eco_staCostEstimCostDDtl_Rpts() throws Throwable {
        deleteALLTmp();
        initECO_StaCostEstimCostDDtl_Rpts();
        return new ArrayList<ECO_StaCostEstimCostDDtl_Rpt>(eco_staCostEstimCostDDtl_Rpts);
    }
    
    /**
     * Flushes pending deletions first so the cached list is up to date before the new row is added
     * to it.
     */
    public ECO_StaCostEstimCostDDtl_Rpt newECO_StaCostEstimCostDDtl_Rpt() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new document row, which is then used to read that
        // row's OID.
        int rowIndex = document.appendDetail(ECO_StaCostEstimCostDDtl_Rpt.ECO_StaCostEstimCostDDtl_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_StaCostEstimCostDDtl_Rpt.ECO_StaCostEstimCostDDtl_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_StaCostEstimCostDDtl_Rpt dtl = new ECO_StaCostEstimCostDDtl_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_StaCostEstimCostDDtl_Rpt.ECO_StaCostEstimCostDDtl_Rpt);
        // If the rows were never loaded, a list and map holding only the new row are started;
        // because the init flag stays false, the next init call replaces both with a full load
        // from the document.
        if (!eco_staCostEstimCostDDtl_Rpt_init) {
            eco_staCostEstimCostDDtl_Rpts = new ArrayList<>();
            eco_staCostEstimCostDDtl_RptMap = new HashMap<>();
        }
        eco_staCostEstimCostDDtl_Rpts.add(dtl);
        eco_staCostEstimCostDDtl_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes in steps: the row is queued for later removal from the list, dropped from the map at
     * once, and deleted from the document last.
     */
    public void deleteECO_StaCostEstimCostDDtl_Rpt(ECO_StaCostEstimCostDDtl_Rpt dtl) throws Throwable {
        if (eco_staCostEstimCostDDtl_Rpt_tmp == null) {
            eco_staCostEstimCostDDtl_Rpt_tmp = new ArrayList<>();
        }
        eco_staCostEstimCostDDtl_Rpt_tmp.add(dtl);

        // initAll is invoked before deleteDetail, while the row is still present in the document.
        if (eco_staCostEstimCostDDtl_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<ECO_StaCostEstimCostDDtl_Rpt>)eco_staCostEstimCostDDtl_Rpts).initAll();
        }
        if (eco_staCostEstimCostDDtl_RptMap != null) {
            eco_staCostEstimCostDDtl_RptMap.remove(dtl.oid);
        }
        document.deleteDetail(ECO_StaCostEstimCostDDtl_Rpt.ECO_StaCostEstimCostDDtl_Rpt, dtl.oid);
    }
    
    /**
     * Returns null when the head table has no first row.
     */
    public ECO_StaCostEstimCostDH_Rpt eco_staCostEstimCostDH_Rpt() throws Throwable {
        initECO_StaCostEstimCostDH_Rpt();
        return eco_staCostEstimCostDH_Rpt;
    }
    
    /**
     * The detail branch returns the live cached list without flushing pending deletions. The head
     * branch always returns a one-element list, whose element is null if there is no head row.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_StaCostEstimCostDDtl_Rpt.class) {
            initECO_StaCostEstimCostDDtl_Rpts();
            return (List<T>)eco_staCostEstimCostDDtl_Rpts;
        }
        if (tableEntityClass == ECO_StaCostEstimCostDH_Rpt.class) {
            initECO_StaCostEstimCostDH_Rpt();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_staCostEstimCostDH_Rpt);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Detail rows can be added through newECO_StaCostEstimCostDDtl_Rpt, but adding a head row
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_StaCostEstimCostDDtl_Rpt.class) {
            return (T)this.newECO_StaCostEstimCostDDtl_Rpt();
        }
        if (tableEntityClass == ECO_StaCostEstimCostDH_Rpt.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Detail rows go through the queued delete path; deleting the head row throws, and any other
     * type reports an unknown table.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_StaCostEstimCostDDtl_Rpt) {
            this.deleteECO_StaCostEstimCostDDtl_Rpt((ECO_StaCostEstimCostDDtl_Rpt)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_StaCostEstimCostDH_Rpt) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports two classes, the detail first and then the head.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_StaCostEstimCostDDtl_Rpt.class);
        result.add((Class<T>)ECO_StaCostEstimCostDH_Rpt.class);
        return result;
    }
    
}
