/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PS_WBSCostPlan_Rpt(PS_WBSCostPlan_Rpt)<br>
 * 
 * @author 示例团队
 */
public class PS_WBSCostPlan_Rpt extends AbstractBillEntity {
    /**
     * Not public: instances come only from parseDocument.
     */
    protected PS_WBSCostPlan_Rpt() {}

    /**
     * Form key that parseDocument checks against the document's source key.
     */
    public static final String PS_WBSCostPlan_Rpt = "PS_WBSCostPlan_Rpt";
    public static final String Head_FiscalYear = "Head_FiscalYear";
    /**
     * Cached rows, null until they are loaded or until newEPS_WBSCostPlan_Rpt starts the list.
     */
    private List<EPS_WBSCostPlan_Rpt> eps_wBSCostPlan_Rpts;
    /**
     * Pending-deletion list used by deleteALLTmp. No method in this class adds to it.
     */
    private List<EPS_WBSCostPlan_Rpt> eps_wBSCostPlan_Rpt_tmp;
    private Map<Long, EPS_WBSCostPlan_Rpt> eps_wBSCostPlan_RptMap;
    /**
     * Set only by a full load. Appending a row does not set it, so the next read rebuilds the list
     * from the document.
     */
    private boolean eps_wBSCostPlan_Rpt_init;
    
    /**
     * Loads the rows once per entity. getTableEntities fills both the list and the oid map.
     */
    public void initEPS_WBSCostPlan_Rpts() throws Throwable {
        if (eps_wBSCostPlan_Rpt_init) {
            return;
        }
        eps_wBSCostPlan_RptMap = new HashMap<>();
        eps_wBSCostPlan_Rpts = EPS_WBSCostPlan_Rpt.getTableEntities(this.document.getContext(), this, EPS_WBSCostPlan_Rpt.EPS_WBSCostPlan_Rpt, EPS_WBSCostPlan_Rpt.class, eps_wBSCostPlan_RptMap);
        eps_wBSCostPlan_Rpt_init = true;
    }
    
    /**
     * Wraps the given document without copying it, after checking the form key.
     */
    public static PS_WBSCostPlan_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_WBSCostPlan_Rpt)) {
            throw new RuntimeException("数据对象不是PS_WBSCostPlan_Rpt(PS_WBSCostPlan_Rpt)的数据对象,无法生成PS_WBSCostPlan_Rpt(PS_WBSCostPlan_Rpt)实体.");
        }
        PS_WBSCostPlan_Rpt result = new PS_WBSCostPlan_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless both lists exist and deletions are pending. After a purge the tmp list
     * is set to null.
     */
    private void deleteALLTmp() {
        if (eps_wBSCostPlan_Rpts != null && eps_wBSCostPlan_Rpt_tmp != null && eps_wBSCostPlan_Rpt_tmp.size() > 0) {
            eps_wBSCostPlan_Rpts.removeAll(eps_wBSCostPlan_Rpt_tmp);
            eps_wBSCostPlan_Rpt_tmp.clear();
            eps_wBSCostPlan_Rpt_tmp = null;
        }
    }
    
    /**
     * Pending deletions are applied and the rows lazily loaded, then a copy is returned so callers
     * cannot alter the cache.
     */
    public List<EPS_WBSCostPlan_Rpt> eps_wBSCostPlan_Rpts() throws Throwable {
        deleteALLTmp();
        initEPS_WBSCostPlan_Rpts();
        return new ArrayList<EPS_WBSCostPlan_Rpt>(eps_wBSCostPlan_Rpts);
    }
    
    /**
     * The row is appended to the document first. Its row index and generated oid are then read
     * back from the same DataTable, and the entity is bound to both.
     */
    public EPS_WBSCostPlan_Rpt newEPS_WBSCostPlan_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_WBSCostPlan_Rpt.EPS_WBSCostPlan_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EPS_WBSCostPlan_Rpt.EPS_WBSCostPlan_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_WBSCostPlan_Rpt dtl = new EPS_WBSCostPlan_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EPS_WBSCostPlan_Rpt.EPS_WBSCostPlan_Rpt);
        // Without a full load, the cache is started empty so that it holds just the new row. The
        // init flag stays false, so the next read reloads every row from the document.
        if (!eps_wBSCostPlan_Rpt_init) {
            eps_wBSCostPlan_Rpts = new ArrayList<>();
            eps_wBSCostPlan_RptMap = new HashMap<>();
        }
        eps_wBSCostPlan_Rpts.add(dtl);
        eps_wBSCostPlan_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The fiscal year is stored as a BigDecimal through setValue.
     */
    public PS_WBSCostPlan_Rpt setHead_FiscalYear(BigDecimal value) throws Throwable {
        setValue(Head_FiscalYear, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy, and does not purge pending deletions first.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_WBSCostPlan_Rpt.class) {
            initEPS_WBSCostPlan_Rpts();
            return (List<T>)eps_wBSCostPlan_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Rows can be created generically only for this report's single table. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_WBSCostPlan_Rpt.class) {
            return (T)this.newEPS_WBSCostPlan_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Rows cannot be deleted through this method. The report table and every other type both
     * throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_WBSCostPlan_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single table class, matching tableEntities and newTableEntity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_WBSCostPlan_Rpt.class);
        return result;
    }
    
}
