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
 * PS_CostDiffReport(PS_CostDiffReport)<br>
 * 
 * @author 示例团队
 */
public class PS_CostDiffReport extends AbstractBillEntity {
    /**
     * Only parseDocument creates instances, and it first checks that the document belongs to
     * PS_CostDiffReport.
     */
    protected PS_CostDiffReport() {}

    /**
     * parseDocument matches this key against the form's source key. FromFiscalYear through
     * VersionID are the field keys for the header getters.
     */
    public static final String PS_CostDiffReport = "PS_CostDiffReport";
    public static final String FromFiscalPeriod = "FromFiscalPeriod";
    public static final String FromFiscalYear = "FromFiscalYear";
    public static final String ProjectID = "ProjectID";
    public static final String ToFiscalPeriod = "ToFiscalPeriod";
    public static final String ToFiscalYear = "ToFiscalYear";
    public static final String VersionID = "VersionID";
    /**
     * Cached report rows. The list stays null until it is loaded by initEPS_CostDifference_Rpts or
     * started by newEPS_CostDifference_Rpt.
     */
    private List<EPS_CostDifference_Rpt> eps_costDifference_Rpts;
    /**
     * Rows deleted but not yet removed from the cached list. They are removed on the next list
     * read or the next row add.
     */
    private List<EPS_CostDifference_Rpt> eps_costDifference_Rpt_tmp;
    private Map<Long, EPS_CostDifference_Rpt> eps_costDifference_RptMap;
    /**
     * True only after getTableEntities has filled the list and map. newEPS_CostDifference_Rpt
     * never sets it.
     */
    private boolean eps_costDifference_Rpt_init;
    
    /**
     * Lazy load. If the flag is already true, the list, including any rows added or removed
     * through this entity, is kept as it is.
     */
    public void initEPS_CostDifference_Rpts() throws Throwable {
        if (eps_costDifference_Rpt_init) {
            return;
        }
        eps_costDifference_RptMap = new HashMap<>();
        eps_costDifference_Rpts = EPS_CostDifference_Rpt.getTableEntities(this.document.getContext(), this, EPS_CostDifference_Rpt.EPS_CostDifference_Rpt, EPS_CostDifference_Rpt.class, eps_costDifference_RptMap);
        eps_costDifference_Rpt_init = true;
    }
    
    /**
     * Binds the entity to an existing document. No report rows are read here; they are loaded only
     * when first requested.
     */
    public static PS_CostDiffReport parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_CostDiffReport)) {
            throw new RuntimeException("数据对象不是PS_CostDiffReport(PS_CostDiffReport)的数据对象,无法生成PS_CostDiffReport(PS_CostDiffReport)实体.");
        }
        PS_CostDiffReport result = new PS_CostDiffReport();
        result.document = doc;
        return result;
    }
    
    /**
     * All three conditions must hold before the queued rows are removed. If the cached list is
     * still null, the queue is left as it is.
     */
    private void deleteALLTmp() {
        if (eps_costDifference_Rpts != null && eps_costDifference_Rpt_tmp != null && eps_costDifference_Rpt_tmp.size() > 0) {
            eps_costDifference_Rpts.removeAll(eps_costDifference_Rpt_tmp);
            eps_costDifference_Rpt_tmp.clear();
            eps_costDifference_Rpt_tmp = null;
        }
    }
    
    /**
     * Returns a snapshot. For example, if three rows are loaded and one was deleted earlier, the
     * caller gets a new list of two, and that list is not tied to the cache.
     */
    public List<EPS_CostDifference_Rpt> eps_costDifference_Rpts() throws Throwable {
        deleteALLTmp();
        initEPS_CostDifference_Rpts();
        return new ArrayList<EPS_CostDifference_Rpt>(eps_costDifference_Rpts);
    }
    
    /**
     * The new row's OID comes from the system OID column of the same table at the returned index.
     * That OID becomes the row entity's key in the map.
     */
    public EPS_CostDifference_Rpt newEPS_CostDifference_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_CostDifference_Rpt.EPS_CostDifference_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EPS_CostDifference_Rpt.EPS_CostDifference_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_CostDifference_Rpt dtl = new EPS_CostDifference_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EPS_CostDifference_Rpt.EPS_CostDifference_Rpt);
        // If no load has happened, the new row starts a fresh list and map instead of triggering a
        // load.
        if (!eps_costDifference_Rpt_init) {
            eps_costDifference_Rpts = new ArrayList<>();
            eps_costDifference_RptMap = new HashMap<>();
        }
        eps_costDifference_Rpts.add(dtl);
        eps_costDifference_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The map entry and the document row are removed immediately. Removal from the cached list is
     * deferred to deleteALLTmp.
     */
    public void deleteEPS_CostDifference_Rpt(EPS_CostDifference_Rpt dtl) throws Throwable {
        if (eps_costDifference_Rpt_tmp == null) {
            eps_costDifference_Rpt_tmp = new ArrayList<>();
        }
        eps_costDifference_Rpt_tmp.add(dtl);

        // This is checked before the document row is deleted, so an EntityArrayList sets up all of
        // its entries first.
        if (eps_costDifference_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<EPS_CostDifference_Rpt>)eps_costDifference_Rpts).initAll();
        }
        if (eps_costDifference_RptMap != null) {
            eps_costDifference_RptMap.remove(dtl.oid);
        }
        document.deleteDetail(EPS_CostDifference_Rpt.EPS_CostDifference_Rpt, dtl.oid);
    }
    
    /**
     * The fiscal year and period bounds are all returned as Long straight from the document.
     * Nothing here checks that From comes before To.
     */
    public Long getFromFiscalPeriod() throws Throwable {
        return value_Long(FromFiscalPeriod);
    }
    
    public Long getFromFiscalYear() throws Throwable {
        return value_Long(FromFiscalYear);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getToFiscalPeriod() throws Throwable {
        return value_Long(ToFiscalPeriod);
    }
    
    public Long getToFiscalYear() throws Throwable {
        return value_Long(ToFiscalYear);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    /**
     * Returns the live cached list without applying pending deletes. Use eps_costDifference_Rpts
     * to get a copy with those deletes applied.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_CostDifference_Rpt.class) {
            initEPS_CostDifference_Rpts();
            return (List<T>)eps_costDifference_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The requested class must be exactly EPS_CostDifference_Rpt. Any other class gets a
        // RuntimeException.
        if (tableEntityClass == EPS_CostDifference_Rpt.class) {
            return (T)this.newEPS_CostDifference_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // instanceof accepts subclasses here, unlike the exact class match in newTableEntity.
        if (tableEntity instanceof EPS_CostDifference_Rpt) {
            this.deleteEPS_CostDifference_Rpt((EPS_CostDifference_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // One detail class, so the list is sized 1.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_CostDifference_Rpt.class);
        return result;
    }
    
}
