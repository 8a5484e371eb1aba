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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * PS_WBSActivityPlan(PS_WBSActivityPlan)<br>
 * 
 * @author 示例团队
 */
public class PS_WBSActivityPlan extends AbstractBillEntity {
    /**
     * Not public: instances come from parseDocument after the form key has been checked.
     */
    protected PS_WBSActivityPlan() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String PS_WBSActivityPlan = "PS_WBSActivityPlan";
    public static final String FiscalPeriodEnd = "FiscalPeriodEnd";
    public static final String FiscalPeriodStart = "FiscalPeriodStart";
    public static final String FiscalYear = "FiscalYear";
    public static final String ProjectID = "ProjectID";
    public static final String VersionID = "VersionID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Detail rows, loaded lazily. The list stays null until initEPS_WBSActivityPlanDtls runs.
     */
    private List<EPS_WBSActivityPlanDtl> eps_wBSActivityPlanDtls;
    /**
     * Pending-deletion list used by deleteALLTmp. Nothing in this class adds to it, so the purge
     * finds it null and does nothing.
     */
    private List<EPS_WBSActivityPlanDtl> eps_wBSActivityPlanDtl_tmp;
    /**
     * The oid index of the detail rows, filled by getTableEntities at the same time as the list.
     */
    private Map<Long, EPS_WBSActivityPlanDtl> eps_wBSActivityPlanDtlMap;
    /**
     * Once true, later init calls skip the reload and the existing list is reused.
     */
    private boolean eps_wBSActivityPlanDtl_init;
    
    /**
     * Loads the rows from the document once per entity. Rows added to the document after that are
     * not picked up.
     */
    public void initEPS_WBSActivityPlanDtls() throws Throwable {
        if (eps_wBSActivityPlanDtl_init) {
            return;
        }
        // A new map is made before the call because getTableEntities fills it while it builds the
        // list.
        eps_wBSActivityPlanDtlMap = new HashMap<>();
        eps_wBSActivityPlanDtls = EPS_WBSActivityPlanDtl.getTableEntities(this.document.getContext(), this, EPS_WBSActivityPlanDtl.EPS_WBSActivityPlanDtl, EPS_WBSActivityPlanDtl.class, eps_wBSActivityPlanDtlMap);
        eps_wBSActivityPlanDtl_init = true;
    }
    
    /**
     * Wraps the given document without copying it. The getters read straight from it.
     */
    public static PS_WBSActivityPlan parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any other form is rejected, so the getters never read columns that are not on this form.
        if (!IDLookup.getSourceKey(metaForm).equals(PS_WBSActivityPlan)) {
            throw new RuntimeException("数据对象不是PS_WBSActivityPlan(PS_WBSActivityPlan)的数据对象,无法生成PS_WBSActivityPlan(PS_WBSActivityPlan)实体.");
        }
        PS_WBSActivityPlan result = new PS_WBSActivityPlan();
        result.document = doc;
        return result;
    }
    
    /**
     * The size check skips work on an empty list. After a purge the tmp list is set to null so the
     * next purge returns at once.
     */
    private void deleteALLTmp() {
        if (eps_wBSActivityPlanDtls != null && eps_wBSActivityPlanDtl_tmp != null && eps_wBSActivityPlanDtl_tmp.size() > 0) {
            eps_wBSActivityPlanDtls.removeAll(eps_wBSActivityPlanDtl_tmp);
            eps_wBSActivityPlanDtl_tmp.clear();
            eps_wBSActivityPlanDtl_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so a caller changing the list does not alter the cached rows.
     */
    public List<EPS_WBSActivityPlanDtl> eps_wBSActivityPlanDtls() throws Throwable {
        deleteALLTmp();
        initEPS_WBSActivityPlanDtls();
        return new ArrayList<EPS_WBSActivityPlanDtl>(eps_wBSActivityPlanDtls);
    }
    
    /**
     * The period bounds are primitive ints read through value_Int. This class has no setters for
     * them.
     */
    public int getFiscalPeriodEnd() throws Throwable {
        return value_Int(FiscalPeriodEnd);
    }
    
    public int getFiscalPeriodStart() throws Throwable {
        return value_Int(FiscalPeriodStart);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    /**
     * Returns the cached list itself, not a copy as in the named accessor.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_WBSActivityPlanDtl.class) {
            initEPS_WBSActivityPlanDtls();
            return (List<T>)eps_wBSActivityPlanDtls;
        }
        // Any other class ends in an exception with no message.
        throw new RuntimeException();
    }
    
    /**
     * Creating detail rows generically is rejected, and so is any other class, so this method
     * always throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_WBSActivityPlanDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is rejected for detail rows and for every other entity, so this method also always
     * throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_WBSActivityPlanDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The single table class, matching the only branch in tableEntities.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_WBSActivityPlanDtl.class);
        return result;
    }
    
}
