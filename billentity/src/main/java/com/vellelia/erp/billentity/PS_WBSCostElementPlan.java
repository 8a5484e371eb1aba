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
 * PS_WBSCostElementPlan(PS_WBSCostElementPlan)<br>
 * 
 * @author 示例团队
 */
public class PS_WBSCostElementPlan extends AbstractBillEntity {
    /**
     * Not public: parseDocument is the only way to create an instance, and it checks the form key
     * first.
     */
    protected PS_WBSCostElementPlan() {}

    /**
     * Form key that parseDocument checks against the document's source key.
     */
    public static final String PS_WBSCostElementPlan = "PS_WBSCostElementPlan";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String FiscalPerioEnd = "FiscalPerioEnd";
    public static final String FiscalPerioStart = "FiscalPerioStart";
    public static final String ProjectID = "ProjectID";
    /**
     * Cached detail rows, null until initEPS_WBSCostElementPlanDtls runs.
     */
    private List<EPS_WBSCostElementPlanDtl> eps_wBSCostElementPlanDtls;
    /**
     * Pending-deletion list read by deleteALLTmp. No method in this class adds to it.
     */
    private List<EPS_WBSCostElementPlanDtl> eps_wBSCostElementPlanDtl_tmp;
    private Map<Long, EPS_WBSCostElementPlanDtl> eps_wBSCostElementPlanDtlMap;
    /**
     * Marks that the rows are loaded, so init calls after the first one return without reloading.
     */
    private boolean eps_wBSCostElementPlanDtl_init;
    /**
     * The cached head row. While it is null, each accessor call reads the head table again.
     */
    private EPS_WBSCostElementPlanHead eps_wBSCostElementPlanHead;
    
    /**
     * Loads once per entity. getTableEntities fills both the list and the oid map.
     */
    public void initEPS_WBSCostElementPlanDtls() throws Throwable {
        if (eps_wBSCostElementPlanDtl_init) {
            return;
        }
        eps_wBSCostElementPlanDtlMap = new HashMap<>();
        eps_wBSCostElementPlanDtls = EPS_WBSCostElementPlanDtl.getTableEntities(this.document.getContext(), this, EPS_WBSCostElementPlanDtl.EPS_WBSCostElementPlanDtl, EPS_WBSCostElementPlanDtl.class, eps_wBSCostElementPlanDtlMap);
        eps_wBSCostElementPlanDtl_init = true;
    }
    
    private void initEPS_WBSCostElementPlanHead() throws Throwable {
        if (eps_wBSCostElementPlanHead != null) {
            return;
        }
        // Only the first row of the head table is used. It is bound at row index 0 with that row's
        // oid.
        DataTable rst = document.get_impl(EPS_WBSCostElementPlanHead.EPS_WBSCostElementPlanHead);
        // If the head table has no rows, the field stays null and eps_wBSCostElementPlanHead()
        // returns null.
        if (rst.first()) {
            eps_wBSCostElementPlanHead = new EPS_WBSCostElementPlanHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EPS_WBSCostElementPlanHead.EPS_WBSCostElementPlanHead);
        }
    }
    
    /**
     * Wraps the given document without copying it. Every getter reads from that document.
     */
    public static PS_WBSCostElementPlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document for any other form is rejected here before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(PS_WBSCostElementPlan)) {
            throw new RuntimeException("数据对象不是PS_WBSCostElementPlan(PS_WBSCostElementPlan)的数据对象,无法生成PS_WBSCostElementPlan(PS_WBSCostElementPlan)实体.");
        }
        PS_WBSCostElementPlan result = new PS_WBSCostElementPlan();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending deletions from the cached list once, then drops the tmp list. If either list
     * is null or tmp is empty, it does nothing.
     */
    private void deleteALLTmp() {
        if (eps_wBSCostElementPlanDtls != null && eps_wBSCostElementPlanDtl_tmp != null && eps_wBSCostElementPlanDtl_tmp.size() > 0) {
            eps_wBSCostElementPlanDtls.removeAll(eps_wBSCostElementPlanDtl_tmp);
            eps_wBSCostElementPlanDtl_tmp.clear();
            eps_wBSCostElementPlanDtl_tmp = null;
        }
    }
    
    /**
     * Deletions are purged and the rows lazily loaded before a copy is returned. The copy keeps
     * the cache out of callers' hands.
     */
    public List<EPS_WBSCostElementPlanDtl> eps_wBSCostElementPlanDtls() throws Throwable {
        deleteALLTmp();
        initEPS_WBSCostElementPlanDtls();
        return new ArrayList<EPS_WBSCostElementPlanDtl>(eps_wBSCostElementPlanDtls);
    }
    
    public EPS_WBSCostElementPlanHead eps_wBSCostElementPlanHead() throws Throwable {
        initEPS_WBSCostElementPlanHead();
        return eps_wBSCostElementPlanHead;
    }
    
    /**
     * A stored id of 0 means no business transaction is set, and getInstance() is returned with
     * nothing loaded. Any other id is loaded through this document's context. For example, id 0
     * gives getInstance(), while id 42 gives load(ctx, 42).
     */
    public EGS_BusinessTransaction getBusinessTransaction() throws Throwable {
        if (value_Long(BusinessTransactionID) == 0L) {
            return EGS_BusinessTransaction.getInstance();
        } else {
            return EGS_BusinessTransaction.load(this.document.getContext(), value_Long(BusinessTransactionID));
        }
    }
    
    /**
     * Returns the raw id, which can be 0 when no business transaction is set.
     */
    public Long getBusinessTransactionID() throws Throwable {
        return value_Long(BusinessTransactionID);
    }
    
    /**
     * The period bounds are read as primitive ints through value_Int. There are no setters for
     * them here.
     */
    public int getFiscalPerioEnd() throws Throwable {
        return value_Int(FiscalPerioEnd);
    }
    
    public int getFiscalPerioStart() throws Throwable {
        return value_Int(FiscalPerioStart);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    /**
     * Returns the cached detail list itself, not a copy. The head is wrapped in a one-element list
     * that holds null when the head table is empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_WBSCostElementPlanDtl.class) {
            initEPS_WBSCostElementPlanDtls();
            return (List<T>)eps_wBSCostElementPlanDtls;
        }
        if (tableEntityClass == EPS_WBSCostElementPlanHead.class) {
            initEPS_WBSCostElementPlanHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eps_wBSCostElementPlanHead);
            return result;
        }
        // A class this bill does not own ends in an exception with no message.
        throw new RuntimeException();
    }
    
    /**
     * No table can be created through this method. Detail and head classes each get their own
     * message, and any other class falls to the last throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_WBSCostElementPlanDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPS_WBSCostElementPlanHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for every entity type. The head gets a head-specific message and
     * everything else gets the generic one.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_WBSCostElementPlanDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_WBSCostElementPlanHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Detail class first, then head, in the same order tableEntities tests them.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPS_WBSCostElementPlanDtl.class);
        result.add((Class<T>)EPS_WBSCostElementPlanHead.class);
        return result;
    }
    
}
