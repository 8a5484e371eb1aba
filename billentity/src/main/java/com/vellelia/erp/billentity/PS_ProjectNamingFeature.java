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
 * PS_ProjectNamingFeature(PS_ProjectNamingFeature)<br>
 * 
 * @author 示例团队
 */
public class PS_ProjectNamingFeature extends AbstractBillEntity {
    /**
     * Protected so that code outside the package obtains instances through parseDocument.
     */
    protected PS_ProjectNamingFeature() {}

    /**
     * Form key that parseDocument compares with the form's source key. This bill has no header
     * fields of its own here.
     */
    public static final String PS_ProjectNamingFeature = "PS_ProjectNamingFeature";
    /**
     * Cached rows. The list is null until initEPS_ProjectNamingFeatures loads it or
     * newEPS_ProjectNamingFeature starts it.
     */
    private List<EPS_ProjectNamingFeature> eps_projectNamingFeatures;
    /**
     * Rows that deleteALLTmp removes from the cached list before the rows are listed or a new one
     * is added.
     */
    private List<EPS_ProjectNamingFeature> eps_projectNamingFeature_tmp;
    /**
     * Rows keyed by OID, kept next to the list. Each new row is put under the OID read from its
     * document row.
     */
    private Map<Long, EPS_ProjectNamingFeature> eps_projectNamingFeatureMap;
    /**
     * Set once the rows have been loaded from the document, so that loading happens only once.
     */
    private boolean eps_projectNamingFeature_init;
    
    /**
     * Builds a fresh map, passes it with this entity and the table key to getTableEntities, stores
     * the returned list, and sets the flag last. A failure therefore leaves the flag false, so the
     * next call tries again.
     */
    public void initEPS_ProjectNamingFeatures() throws Throwable {
        if (eps_projectNamingFeature_init) {
            return;
        }
        eps_projectNamingFeatureMap = new HashMap<>();
        eps_projectNamingFeatures = EPS_ProjectNamingFeature.getTableEntities(this.document.getContext(), this, EPS_ProjectNamingFeature.EPS_ProjectNamingFeature, EPS_ProjectNamingFeature.class, eps_projectNamingFeatureMap);
        eps_projectNamingFeature_init = true;
    }
    
    /**
     * Accepts only a document whose form source key equals PS_ProjectNamingFeature and throws a
     * RuntimeException otherwise. The entity keeps that same document reference.
     */
    public static PS_ProjectNamingFeature parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_ProjectNamingFeature)) {
            throw new RuntimeException("数据对象不是PS_ProjectNamingFeature(PS_ProjectNamingFeature)的数据对象,无法生成PS_ProjectNamingFeature(PS_ProjectNamingFeature)实体.");
        }
        PS_ProjectNamingFeature result = new PS_ProjectNamingFeature();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list exists and the temporary list holds rows. It removes those rows from
     * the list, then clears and drops the temporary list; the map keeps its entries.
     */
    private void deleteALLTmp() {
        if (eps_projectNamingFeatures != null && eps_projectNamingFeature_tmp != null && eps_projectNamingFeature_tmp.size() > 0) {
            eps_projectNamingFeatures.removeAll(eps_projectNamingFeature_tmp);
            eps_projectNamingFeature_tmp.clear();
            eps_projectNamingFeature_tmp = null;
        }
    }
    
    /**
     * Clears temporary rows, loads the rows if needed, and returns a new ArrayList. Adding to or
     * removing from the result does not change the cache, unlike the list returned by
     * tableEntities.
     */
    public List<EPS_ProjectNamingFeature> eps_projectNamingFeatures() throws Throwable {
        deleteALLTmp();
        initEPS_ProjectNamingFeatures();
        return new ArrayList<EPS_ProjectNamingFeature>(eps_projectNamingFeatures);
    }
    
    /**
     * Appends the row to the document table first and reads its OID from the returned row index.
     * The table must be fetched after the append so that the index is valid.
     */
    public EPS_ProjectNamingFeature newEPS_ProjectNamingFeature() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_ProjectNamingFeature.EPS_ProjectNamingFeature, runValueChanged);
        DataTable rst = document.get_impl(EPS_ProjectNamingFeature.EPS_ProjectNamingFeature);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_ProjectNamingFeature dtl = new EPS_ProjectNamingFeature(this.document.getContext(), this, rst, oid, rowIndex, EPS_ProjectNamingFeature.EPS_ProjectNamingFeature);
        // Before the first load, this starts an empty list and map but leaves the flag false. A
        // later initEPS_ProjectNamingFeatures call replaces both with the rows read from the
        // document.
        if (!eps_projectNamingFeature_init) {
            eps_projectNamingFeatures = new ArrayList<>();
            eps_projectNamingFeatureMap = new HashMap<>();
        }
        eps_projectNamingFeatures.add(dtl);
        eps_projectNamingFeatureMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, with no copy and no deleteALLTmp call, so the caller shares
     * the cache. Any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProjectNamingFeature.class) {
            initEPS_ProjectNamingFeatures();
            return (List<T>)eps_projectNamingFeatures;
        }
        throw new RuntimeException();
    }
    
    /**
     * For this row type it delegates to newEPS_ProjectNamingFeature; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_ProjectNamingFeature.class) {
            return (T)this.newEPS_ProjectNamingFeature();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Both branches throw, so no row can be deleted through this method, including this bill's own
     * row type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_ProjectNamingFeature) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the one table entity class that this bill accepts.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_ProjectNamingFeature.class);
        return result;
    }
    
}
