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
 * PS_CarryBudgetResult(PS_CarryBudgetResult)<br>
 * 
 * @author 示例团队
 */
public class PS_CarryBudgetResult extends AbstractBillEntity {
    protected PS_CarryBudgetResult() {}

    /**
     * Key of this bill; parseDocument accepts only forms with this source key.
     */
    public static final String PS_CarryBudgetResult = "PS_CarryBudgetResult";
    /**
     * Header field keys written by the setters below; only SenderFiscalYear has a getter here.
     */
    public static final String CanCarryBudgetCount = "CanCarryBudgetCount";
    public static final String DocumentDate = "DocumentDate";
    public static final String HaveBudgetWBSElementsCount = "HaveBudgetWBSElementsCount";
    public static final String ProjectFrom = "ProjectFrom";
    public static final String ProjectTo = "ProjectTo";
    public static final String RunWay = "RunWay";
    public static final String SelectWBSElementsCount = "SelectWBSElementsCount";
    public static final String SenderFiscalYear = "SenderFiscalYear";
    /**
     * Cache of EPS_CarryBudgetDtl wrappers, built by initEPS_CarryBudgetDtls or started by
     * newEPS_CarryBudgetDtl.
     */
    private List<EPS_CarryBudgetDtl> eps_carryBudgetDtls;
    /**
     * Rows passed to deleteEPS_CarryBudgetDtl that stay in the cache until deleteALLTmp purges
     * them.
     */
    private List<EPS_CarryBudgetDtl> eps_carryBudgetDtl_tmp;
    /**
     * The same rows keyed by OID; new rows are added and deleted rows removed immediately.
     */
    private Map<Long, EPS_CarryBudgetDtl> eps_carryBudgetDtlMap;
    /**
     * Set only after a full load from the document, so that load happens at most once.
     */
    private boolean eps_carryBudgetDtl_init;
    
    /**
     * Builds the map and the list on the first call only.
     */
    public void initEPS_CarryBudgetDtls() throws Throwable {
        if (eps_carryBudgetDtl_init) {
            return;
        }
        eps_carryBudgetDtlMap = new HashMap<>();
        eps_carryBudgetDtls = EPS_CarryBudgetDtl.getTableEntities(this.document.getContext(), this, EPS_CarryBudgetDtl.EPS_CarryBudgetDtl, EPS_CarryBudgetDtl.class, eps_carryBudgetDtlMap);
        eps_carryBudgetDtl_init = true;
    }
    
    /**
     * Wraps the given document; a form with a different source key raises RuntimeException.
     */
    public static PS_CarryBudgetResult parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_CarryBudgetResult)) {
            throw new RuntimeException("数据对象不是PS_CarryBudgetResult(PS_CarryBudgetResult)的数据对象,无法生成PS_CarryBudgetResult(PS_CarryBudgetResult)实体.");
        }
        PS_CarryBudgetResult result = new PS_CarryBudgetResult();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges only when the cache exists and the queue is non-empty, then nulls the queue.
     */
    private void deleteALLTmp() {
        if (eps_carryBudgetDtls != null && eps_carryBudgetDtl_tmp != null && eps_carryBudgetDtl_tmp.size() > 0) {
            eps_carryBudgetDtls.removeAll(eps_carryBudgetDtl_tmp);
            eps_carryBudgetDtl_tmp.clear();
            eps_carryBudgetDtl_tmp = null;
        }
    }
    
    /**
     * Purges, loads if needed, and returns a copy: with cache [A,B,C] and B queued, callers get
     * [A,C].
     */
    public List<EPS_CarryBudgetDtl> eps_carryBudgetDtls() throws Throwable {
        deleteALLTmp();
        initEPS_CarryBudgetDtls();
        return new ArrayList<EPS_CarryBudgetDtl>(eps_carryBudgetDtls);
    }
    
    /**
     * Appends a document row, reads its system OID at the new index, and wraps that row; queued
     * deletions are purged first.
     */
    public EPS_CarryBudgetDtl newEPS_CarryBudgetDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_CarryBudgetDtl.EPS_CarryBudgetDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_CarryBudgetDtl.EPS_CarryBudgetDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_CarryBudgetDtl dtl = new EPS_CarryBudgetDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_CarryBudgetDtl.EPS_CarryBudgetDtl);
        // Without a prior load, the new list and map hold only this row and the init flag stays
        // false, so a later initEPS_CarryBudgetDtls replaces them with what getTableEntities
        // returns.
        if (!eps_carryBudgetDtl_init) {
            eps_carryBudgetDtls = new ArrayList<>();
            eps_carryBudgetDtlMap = new HashMap<>();
        }
        // The row goes into both the list and the map, keyed by the OID just read.
        eps_carryBudgetDtls.add(dtl);
        eps_carryBudgetDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The list keeps the row until the next purge, while the map entry and the document row are
     * removed right away.
     */
    public void deleteEPS_CarryBudgetDtl(EPS_CarryBudgetDtl dtl) throws Throwable {
        if (eps_carryBudgetDtl_tmp == null) {
            eps_carryBudgetDtl_tmp = new ArrayList<>();
        }
        eps_carryBudgetDtl_tmp.add(dtl);

        // When the list is an EntityArrayList, its initAll runs before the map and the document
        // are changed.
        if (eps_carryBudgetDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPS_CarryBudgetDtl>)eps_carryBudgetDtls).initAll();
        }
        if (eps_carryBudgetDtlMap != null) {
            eps_carryBudgetDtlMap.remove(dtl.oid);
        }
        // Deletes the document row by the wrapper's OID.
        document.deleteDetail(EPS_CarryBudgetDtl.EPS_CarryBudgetDtl, dtl.oid);
    }
    
    /**
     * Setters return this so result fields can be written in one chain, e.g.
     * setProjectFrom(f).setProjectTo(t).setRunWay(w).
     */
    public PS_CarryBudgetResult setCanCarryBudgetCount(int value) throws Throwable {
        setValue(CanCarryBudgetCount, value);
        return this;
    }
    
    public PS_CarryBudgetResult setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public PS_CarryBudgetResult setHaveBudgetWBSElementsCount(int value) throws Throwable {
        setValue(HaveBudgetWBSElementsCount, value);
        return this;
    }
    
    public PS_CarryBudgetResult setProjectFrom(String value) throws Throwable {
        setValue(ProjectFrom, value);
        return this;
    }
    
    public PS_CarryBudgetResult setProjectTo(String value) throws Throwable {
        setValue(ProjectTo, value);
        return this;
    }
    
    public PS_CarryBudgetResult setRunWay(String value) throws Throwable {
        setValue(RunWay, value);
        return this;
    }
    
    public PS_CarryBudgetResult setSelectWBSElementsCount(int value) throws Throwable {
        setValue(SelectWBSElementsCount, value);
        return this;
    }
    
    /**
     * Read back through value_Int, so it arrives as a primitive int.
     */
    public int getSenderFiscalYear() throws Throwable {
        return value_Int(SenderFiscalYear);
    }
    
    public PS_CarryBudgetResult setSenderFiscalYear(int value) throws Throwable {
        setValue(SenderFiscalYear, value);
        return this;
    }
    
    /**
     * Returns the live cache without the purge that eps_carryBudgetDtls() runs; any other class
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_CarryBudgetDtl.class) {
            initEPS_CarryBudgetDtls();
            return (List<T>)eps_carryBudgetDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEPS_CarryBudgetDtl, so generic and typed additions share the cache.
        if (tableEntityClass == EPS_CarryBudgetDtl.class) {
            return (T)this.newEPS_CarryBudgetDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Delegates to deleteEPS_CarryBudgetDtl with the same deferred list purge; any other type
        // throws.
        if (tableEntity instanceof EPS_CarryBudgetDtl) {
            this.deleteEPS_CarryBudgetDtl((EPS_CarryBudgetDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Names the single detail type this bill carries.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_CarryBudgetDtl.class);
        return result;
    }
    
}
