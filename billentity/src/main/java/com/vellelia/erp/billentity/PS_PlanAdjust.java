/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * PS_PlanAdjust(PS_PlanAdjust)<br>
 * 
 * @author 示例团队
 */
public class PS_PlanAdjust extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument, which attaches the document that
     * the lazy loaders read.
     */
    protected PS_PlanAdjust() {}

    /**
     * parseDocument checks this form key; ProjectID and ProjectPlanID are the field keys read by
     * the two getters.
     */
    public static final String PS_PlanAdjust = "PS_PlanAdjust";
    public static final String ProjectID = "ProjectID";
    public static final String ProjectPlanID = "ProjectPlanID";
    /**
     * Header row wrapper. It is built on first access and reused once it is non-null.
     */
    private EPS_PlanAdjust eps_planAdjust;
    /**
     * Detail wrappers in row order. The map holds the same objects keyed by OID, and the init flag
     * records that both were filled from the document.
     */
    private List<EPS_TaskAdjustDtl> eps_taskAdjustDtls;
    /**
     * deleteALLTmp removes the entries in this list from the detail list before the next read or
     * append.
     */
    private List<EPS_TaskAdjustDtl> eps_taskAdjustDtl_tmp;
    private Map<Long, EPS_TaskAdjustDtl> eps_taskAdjustDtlMap;
    private boolean eps_taskAdjustDtl_init;
    
    /**
     * Builds the header wrapper from the first row of the header table, at row index 0 and keyed
     * by that row's OID. If the table has no first row, the field stays null and each later call
     * tries again.
     */
    private void initEPS_PlanAdjust() throws Throwable {
        if (eps_planAdjust != null) {
            return;
        }
        DataTable rst = document.get_impl(EPS_PlanAdjust.EPS_PlanAdjust);
        if (rst.first()) {
            eps_planAdjust = new EPS_PlanAdjust(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_PlanAdjust.EPS_PlanAdjust);
        }
    }
    
    /**
     * Loads all detail rows once. The map is created first because getTableEntities fills it
     * alongside the list it returns, and the flag is set only after both are in place.
     */
    public void initEPS_TaskAdjustDtls() throws Throwable {
        if (eps_taskAdjustDtl_init) {
            return;
        }
        eps_taskAdjustDtlMap = new HashMap<>();
        eps_taskAdjustDtls = EPS_TaskAdjustDtl.getTableEntities(this.document.getContext(), this, EPS_TaskAdjustDtl.EPS_TaskAdjustDtl, EPS_TaskAdjustDtl.class, eps_taskAdjustDtlMap);
        eps_taskAdjustDtl_init = true;
    }
    
    public static PS_PlanAdjust parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_PlanAdjust)) {
            throw new RuntimeException("数据对象不是PS_PlanAdjust(PS_PlanAdjust)的数据对象,无法生成PS_PlanAdjust(PS_PlanAdjust)实体.");
        }
        PS_PlanAdjust result = new PS_PlanAdjust();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes the pending tmp entries from the detail list and then drops the tmp list. It does
     * nothing unless both lists exist and tmp holds at least one entry.
     */
    private void deleteALLTmp() {
        if (eps_taskAdjustDtls != null && eps_taskAdjustDtl_tmp != null && eps_taskAdjustDtl_tmp.size() > 0) {
            eps_taskAdjustDtls.removeAll(eps_taskAdjustDtl_tmp);
            eps_taskAdjustDtl_tmp.clear();
            eps_taskAdjustDtl_tmp = null;
        }
    }
    
    public EPS_PlanAdjust eps_planAdjust() throws Throwable {
        initEPS_PlanAdjust();
        return eps_planAdjust;
    }
    
    /**
     * Returns a copy, so callers can change it without touching the cache; tableEntities, by
     * contrast, hands out the cached list itself.
     */
    public List<EPS_TaskAdjustDtl> eps_taskAdjustDtls() throws Throwable {
        deleteALLTmp();
        initEPS_TaskAdjustDtls();
        return new ArrayList<EPS_TaskAdjustDtl>(eps_taskAdjustDtls);
    }
    
    /**
     * Appends a row to the detail table, reads that row's OID and wraps the row at the returned
     * index. If the details were never loaded, a new list and map are started without setting the
     * init flag, so they hold only the rows appended here.
     */
    public EPS_TaskAdjustDtl newEPS_TaskAdjustDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_TaskAdjustDtl.EPS_TaskAdjustDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_TaskAdjustDtl.EPS_TaskAdjustDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_TaskAdjustDtl dtl = new EPS_TaskAdjustDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_TaskAdjustDtl.EPS_TaskAdjustDtl);
        if (!eps_taskAdjustDtl_init) {
            eps_taskAdjustDtls = new ArrayList<>();
            eps_taskAdjustDtlMap = new HashMap<>();
        }
        eps_taskAdjustDtls.add(dtl);
        eps_taskAdjustDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getProjectPlanID() throws Throwable {
        return value_Long(ProjectPlanID);
    }
    
    /**
     * For the header class, returns a one-element list that holds null when the header table has
     * no row. For the detail class, returns the cached list; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanAdjust.class) {
            initEPS_PlanAdjust();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_planAdjust);
            return result;
        }
        if (tableEntityClass == EPS_TaskAdjustDtl.class) {
            initEPS_TaskAdjustDtls();
            return (List<T>)eps_taskAdjustDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * The header table refuses new rows, detail requests are sent to newEPS_TaskAdjustDtl, and any
     * other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_PlanAdjust.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EPS_TaskAdjustDtl.class) {
            return (T)this.newEPS_TaskAdjustDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every path ends in a RuntimeException, whether the entity is the header, a detail or
     * anything else.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_PlanAdjust) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EPS_TaskAdjustDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the header class first and the detail class second, which fills the size hint of
        // 2.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPS_PlanAdjust.class);
        result.add((Class<T>)EPS_TaskAdjustDtl.class);
        return result;
    }
    
}
