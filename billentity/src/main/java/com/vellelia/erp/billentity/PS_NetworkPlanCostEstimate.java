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
 * PS_NetworkPlanCostEstimate(PS_NetworkPlanCostEstimate)<br>
 * 
 * @author 示例团队
 */
public class PS_NetworkPlanCostEstimate extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument or the loader, both of which back the entity with a
     * document.
     */
    protected PS_NetworkPlanCostEstimate() {}

    /**
     * Form key checked by parseDocument and passed to the loader's base class.
     */
    public static final String PS_NetworkPlanCostEstimate = "PS_NetworkPlanCostEstimate";
    /**
     * Plan cost estimate detail rows; null until a lazy load or the first appended row.
     */
    private List<EPS_NetworkPlanCostEstimateDtl> eps_networkPlanCostEstimateDtls;
    /**
     * Rows held here are removed from the row list by deleteALLTmp before the next read or append.
     */
    private List<EPS_NetworkPlanCostEstimateDtl> eps_networkPlanCostEstimateDtl_tmp;
    /**
     * Detail rows keyed by OID, filled on load and on each append.
     */
    private Map<Long, EPS_NetworkPlanCostEstimateDtl> eps_networkPlanCostEstimateDtlMap;
    /**
     * Set only after a load succeeds; appending a row does not set it.
     */
    private boolean eps_networkPlanCostEstimateDtl_init;
    
    /**
     * Loads the rows once per entity; a second call returns without rereading the table.
     */
    public void initEPS_NetworkPlanCostEstimateDtls() throws Throwable {
        if (eps_networkPlanCostEstimateDtl_init) {
            return;
        }
        eps_networkPlanCostEstimateDtlMap = new HashMap<>();
        eps_networkPlanCostEstimateDtls = EPS_NetworkPlanCostEstimateDtl.getTableEntities(this.document.getContext(), this, EPS_NetworkPlanCostEstimateDtl.EPS_NetworkPlanCostEstimateDtl, EPS_NetworkPlanCostEstimateDtl.class, eps_networkPlanCostEstimateDtlMap);
        eps_networkPlanCostEstimateDtl_init = true;
    }
    
    /**
     * A document whose form source key is not PS_NetworkPlanCostEstimate throws a
     * RuntimeException.
     */
    public static PS_NetworkPlanCostEstimate parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_NetworkPlanCostEstimate)) {
            throw new RuntimeException("数据对象不是PS_NetworkPlanCostEstimate(PS_NetworkPlanCostEstimate)的数据对象,无法生成PS_NetworkPlanCostEstimate(PS_NetworkPlanCostEstimate)实体.");
        }
        PS_NetworkPlanCostEstimate result = new PS_NetworkPlanCostEstimate();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the temporary list holds rows, then drops the temporary
     * list.
     */
    private void deleteALLTmp() {
        if (eps_networkPlanCostEstimateDtls != null && eps_networkPlanCostEstimateDtl_tmp != null && eps_networkPlanCostEstimateDtl_tmp.size() > 0) {
            eps_networkPlanCostEstimateDtls.removeAll(eps_networkPlanCostEstimateDtl_tmp);
            eps_networkPlanCostEstimateDtl_tmp.clear();
            eps_networkPlanCostEstimateDtl_tmp = null;
        }
    }
    
    /**
     * Returns a shallow copy of the loaded rows, so changing the list does not change this
     * entity's cache.
     */
    public List<EPS_NetworkPlanCostEstimateDtl> eps_networkPlanCostEstimateDtls() throws Throwable {
        deleteALLTmp();
        initEPS_NetworkPlanCostEstimateDtls();
        return new ArrayList<EPS_NetworkPlanCostEstimateDtl>(eps_networkPlanCostEstimateDtls);
    }
    
    /**
     * Appends a detail row to the document, reads its OID by row index and wraps it as an
     * EPS_NetworkPlanCostEstimateDtl.
     */
    public EPS_NetworkPlanCostEstimateDtl newEPS_NetworkPlanCostEstimateDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_NetworkPlanCostEstimateDtl.EPS_NetworkPlanCostEstimateDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_NetworkPlanCostEstimateDtl.EPS_NetworkPlanCostEstimateDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_NetworkPlanCostEstimateDtl dtl = new EPS_NetworkPlanCostEstimateDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_NetworkPlanCostEstimateDtl.EPS_NetworkPlanCostEstimateDtl);
        // Without a prior load, empty collections are made and the flag stays false, so a later
        // initEPS_NetworkPlanCostEstimateDtls call loads the table and replaces them.
        if (!eps_networkPlanCostEstimateDtl_init) {
            eps_networkPlanCostEstimateDtls = new ArrayList<>();
            eps_networkPlanCostEstimateDtlMap = new HashMap<>();
        }
        // The new row is added to both the list and the OID map, so lookups by either one find it.
        eps_networkPlanCostEstimateDtls.add(dtl);
        eps_networkPlanCostEstimateDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, not a copy; any other class throws a RuntimeException with
     * no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_NetworkPlanCostEstimateDtl.class) {
            initEPS_NetworkPlanCostEstimateDtls();
            return (List<T>)eps_networkPlanCostEstimateDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPS_NetworkPlanCostEstimateDtl is accepted, delegated to
     * newEPS_NetworkPlanCostEstimateDtl; other classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_NetworkPlanCostEstimateDtl.class) {
            return (T)this.newEPS_NetworkPlanCostEstimateDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row, the detail class included, so rows cannot be deleted through this
     * entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_NetworkPlanCostEstimateDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail class this entity handles.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_NetworkPlanCostEstimateDtl.class);
        return result;
    }
    
    /**
     * Loads by primary key through a fresh loader; a key with no bill ends in its not-null error.
     */
    public static PS_NetworkPlanCostEstimate load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PS_NetworkPlanCostEstimate_Loader(context).load(primaryValue);
    }
    
}
