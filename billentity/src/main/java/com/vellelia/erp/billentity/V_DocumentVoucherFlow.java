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
 * V_DocumentVoucherFlow(V_DocumentVoucherFlow)<br>
 * 
 * @author 示例团队
 */
public class V_DocumentVoucherFlow extends AbstractBillEntity {
    /**
     * Leaves document unset. parseDocument is the path shown for building an instance and
     * attaching its RichDocument.
     */
    protected V_DocumentVoucherFlow() {}

    /**
     * Form source key. parseDocument compares it with IDLookup.getSourceKey of the document's
     * MetaForm.
     */
    public static final String V_DocumentVoucherFlow = "V_DocumentVoucherFlow";
    /**
     * Detail rows, loaded lazily by initE_DocumentVoucherFlowDtls and null until then.
     * tableEntities hands out this same list object.
     */
    private List<E_DocumentVoucherFlowDtl> e_documentVoucherFlowDtls;
    /**
     * Pending rows that deleteALLTmp removes from the detail list before the list is read. The
     * pending list is then cleared and set back to null.
     */
    private List<E_DocumentVoucherFlowDtl> e_documentVoucherFlowDtl_tmp;
    /**
     * Detail rows keyed by Long OID. Each initialisation creates a fresh HashMap and passes it to
     * getTableEntities.
     */
    private Map<Long, E_DocumentVoucherFlowDtl> e_documentVoucherFlowDtlMap;
    /**
     * Guards initialisation. It is set only after getTableEntities returns, so if the load throws,
     * the flag stays false and the next call tries again.
     */
    private boolean e_documentVoucherFlowDtl_init;
    
    /**
     * After the first successful call this returns at once and keeps the same list and map.
     * Repeated calls therefore never reload rows from the document.
     */
    public void initE_DocumentVoucherFlowDtls() throws Throwable {
        if (e_documentVoucherFlowDtl_init) {
            return;
        }
        e_documentVoucherFlowDtlMap = new HashMap<>();
        e_documentVoucherFlowDtls = E_DocumentVoucherFlowDtl.getTableEntities(this.document.getContext(), this, E_DocumentVoucherFlowDtl.E_DocumentVoucherFlowDtl, E_DocumentVoucherFlowDtl.class, e_documentVoucherFlowDtlMap);
        e_documentVoucherFlowDtl_init = true;
    }
    
    /**
     * Accepts only a document whose form source key is exactly V_DocumentVoucherFlow. It wraps the
     * document without touching any rows; detail rows load on first access.
     */
    public static V_DocumentVoucherFlow parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_DocumentVoucherFlow)) {
            throw new RuntimeException("数据对象不是V_DocumentVoucherFlow(V_DocumentVoucherFlow)的数据对象,无法生成V_DocumentVoucherFlow(V_DocumentVoucherFlow)实体.");
        }
        V_DocumentVoucherFlow result = new V_DocumentVoucherFlow();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the detail list exists and the pending list is non-empty. removeAll drops
        // every element equal to a pending one. For example, a list [a, b, a] with pending [a]
        // becomes [b].
        if (e_documentVoucherFlowDtls != null && e_documentVoucherFlowDtl_tmp != null && e_documentVoucherFlowDtl_tmp.size() > 0) {
            e_documentVoucherFlowDtls.removeAll(e_documentVoucherFlowDtl_tmp);
            e_documentVoucherFlowDtl_tmp.clear();
            e_documentVoucherFlowDtl_tmp = null;
        }
    }
    
    /**
     * Purges pending rows, makes sure the rows are loaded, and returns a copy. A caller adding to
     * or removing from the result leaves the entity's own list unchanged.
     */
    public List<E_DocumentVoucherFlowDtl> e_documentVoucherFlowDtls() throws Throwable {
        deleteALLTmp();
        initE_DocumentVoucherFlowDtls();
        return new ArrayList<E_DocumentVoucherFlowDtl>(e_documentVoucherFlowDtls);
    }
    
    public List<E_DocumentVoucherFlowDtl> e_documentVoucherFlowDtls(String filterKey, Object filterValue) throws Throwable {
        // Translates the field key to its column name through key2ColumnNames. It then filters the
        // copy from the no-argument accessor, so the purge and lazy load happen first.
        String columnName = E_DocumentVoucherFlowDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(e_documentVoucherFlowDtls(), columnName, filterValue);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike e_documentVoucherFlowDtls(), this returns the live internal list and skips
        // deleteALLTmp. Any other class gets a RuntimeException with no message.
        if (tableEntityClass == E_DocumentVoucherFlowDtl.class) {
            initE_DocumentVoucherFlowDtls();
            return (List<T>)e_documentVoucherFlowDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Throws for every class, including the one detail type, so no detail row can be created
        // through this entity.
        if (tableEntityClass == E_DocumentVoucherFlowDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rejects every entity passed in, detail rows included, with the same message.
        if (tableEntity instanceof E_DocumentVoucherFlowDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single detail class, in a list sized for one entry.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)E_DocumentVoucherFlowDtl.class);
        return result;
    }
    
}
