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
 * PS_ProjectDeliveryOverview(PS_ProjectDeliveryOverview)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectDeliveryOverview extends AbstractBillEntity {
    /**
     * Protected so that code outside the package obtains instances through parseDocument.
     */
    protected PS_ProjectDeliveryOverview() {}

    /**
     * Form key checked by parseDocument. ProjectID is the only header field, and it has only a
     * setter here.
     */
    public static final String PS_ProjectDeliveryOverview = "PS_ProjectDeliveryOverview";
    public static final String ProjectID = "ProjectID";
    /**
     * Cached detail rows. The list is filled lazily by initEPS_ProjectDeliveryOverviewDtls or
     * started by newEPS_ProjectDeliveryOverviewDtl, and is null until one of them runs.
     */
    private List<EPS_ProjectDeliveryOverviewDtl> eps_projectDeliveryOverviewDtls;
    /**
     * Rows that deleteALLTmp removes from the cached list before the next row is appended.
     */
    private List<EPS_ProjectDeliveryOverviewDtl> eps_projectDeliveryOverviewDtl_tmp;
    /**
     * Detail rows keyed by their OID. It is kept alongside the list, and each new row is put under
     * the OID read from the document.
     */
    private Map<Long, EPS_ProjectDeliveryOverviewDtl> eps_projectDeliveryOverviewDtlMap;
    /**
     * True once the rows have been loaded from the document. It gates both lazy loading and the
     * fallback in newEPS_ProjectDeliveryOverviewDtl.
     */
    private boolean eps_projectDeliveryOverviewDtl_init;
    
    /**
     * Loads the rows only once. It creates an empty map, hands it to getTableEntities together
     * with this entity and the table key, stores the returned list, and only then sets the flag.
     * If getTableEntities throws, the flag stays false and the next call tries again.
     */
    public void initEPS_ProjectDeliveryOverviewDtls() throws Throwable {
        if (eps_projectDeliveryOverviewDtl_init) {
            return;
        }
        eps_projectDeliveryOverviewDtlMap = new HashMap<>();
        eps_projectDeliveryOverviewDtls = EPS_ProjectDeliveryOverviewDtl.getTableEntities(this.document.getContext(), this, EPS_ProjectDeliveryOverviewDtl.EPS_ProjectDeliveryOverviewDtl, EPS_ProjectDeliveryOverviewDtl.class, eps_projectDeliveryOverviewDtlMap);
        eps_projectDeliveryOverviewDtl_init = true;
    }
    
    /**
     * Accepts only a document whose form source key equals PS_ProjectDeliveryOverview and throws a
     * RuntimeException otherwise. The entity keeps the same document reference.
     */
    public static PS_ProjectDeliveryOverview parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectDeliveryOverview)) {
            throw new RuntimeException("数据对象不是PS_ProjectDeliveryOverview(PS_ProjectDeliveryOverview)的数据对象,无法生成PS_ProjectDeliveryOverview(PS_ProjectDeliveryOverview)实体.");
        }
        PS_ProjectDeliveryOverview result = new PS_ProjectDeliveryOverview();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the list exists and the temporary list is non-empty. It removes those rows
     * from the cached list, then empties and drops the temporary list. The map is not touched
     * here.
     */
    private void deleteALLTmp() {
        if (eps_projectDeliveryOverviewDtls != null && eps_projectDeliveryOverviewDtl_tmp != null && eps_projectDeliveryOverviewDtl_tmp.size() > 0) {
            eps_projectDeliveryOverviewDtls.removeAll(eps_projectDeliveryOverviewDtl_tmp);
            eps_projectDeliveryOverviewDtl_tmp.clear();
            eps_projectDeliveryOverviewDtl_tmp = null;
        }
    }
    
    /**
     * Appends a row to the detail table in the document first, then wraps that row in an entity
     * and adds it to the cache.
     */
    public EPS_ProjectDeliveryOverviewDtl newEPS_ProjectDeliveryOverviewDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the index of the new row. The OID below is read at that index, so
        // the table must be fetched after the append.
        int rowIndex = document.appendDetail(EPS_ProjectDeliveryOverviewDtl.EPS_ProjectDeliveryOverviewDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_ProjectDeliveryOverviewDtl.EPS_ProjectDeliveryOverviewDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_ProjectDeliveryOverviewDtl dtl = new EPS_ProjectDeliveryOverviewDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_ProjectDeliveryOverviewDtl.EPS_ProjectDeliveryOverviewDtl);
        // If the rows were never loaded, this starts an empty list and map without setting the
        // flag. A later initEPS_ProjectDeliveryOverviewDtls call then rebuilds both from the
        // document and replaces them.
        if (!eps_projectDeliveryOverviewDtl_init) {
            eps_projectDeliveryOverviewDtls = new ArrayList<>();
            eps_projectDeliveryOverviewDtlMap = new HashMap<>();
        }
        eps_projectDeliveryOverviewDtls.add(dtl);
        eps_projectDeliveryOverviewDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Writes ProjectID through setValue and returns this for chaining.
     */
    public PS_ProjectDeliveryOverview setProjectID(Long value) throws Throwable {
        setValue(ProjectID, value);
        return this;
    }
    
    /**
     * Returns the cached list itself, not a copy, so changes made by the caller change the cache.
     * Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProjectDeliveryOverviewDtl.class) {
            initEPS_ProjectDeliveryOverviewDtls();
            return (List<T>)eps_projectDeliveryOverviewDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * For the detail class this delegates to newEPS_ProjectDeliveryOverviewDtl; any other class
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProjectDeliveryOverviewDtl.class) {
            return (T)this.newEPS_ProjectDeliveryOverviewDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw, so no row can be deleted through this method, including the detail
     * type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_ProjectDeliveryOverviewDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the one table entity class this bill accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_ProjectDeliveryOverviewDtl.class);
        return result;
    }
    
}
