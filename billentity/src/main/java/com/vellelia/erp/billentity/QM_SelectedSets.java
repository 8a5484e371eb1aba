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
 * QM_SelectedSets(QM_SelectedSets)<br>
 * 
 * @author 示例团队
 */
public class QM_SelectedSets extends AbstractBillEntity {
    /**
     * Built only by parseDocument, which attaches the document.
     */
    protected QM_SelectedSets() {}

    /**
     * Form key that parseDocument matches against the document's source key and that the loader
     * passes to its base class.
     */
    public static final String QM_SelectedSets = "QM_SelectedSets";
    public static final String CatalogID = "CatalogID";
    public static final String ID = "ID";
    public static final String PlantID = "PlantID";
    public static final String SelectedSet = "SelectedSet";
    public static final String ShortText = "ShortText";
    /**
     * Cached detail rows. Stays null until initEQM_SelectedSetsDtls runs.
     */
    private List<EQM_SelectedSetsDtl> eqm_selectedSetsDtls;
    /**
     * Removal queue that deleteALLTmp drains and resets to null. Nothing in this class adds to it.
     */
    private List<EQM_SelectedSetsDtl> eqm_selectedSetsDtl_tmp;
    /**
     * The same detail rows keyed by OID, created fresh on the full load.
     */
    private Map<Long, EQM_SelectedSetsDtl> eqm_selectedSetsDtlMap;
    /**
     * Set after the single full load, so later init calls return at once.
     */
    private boolean eqm_selectedSetsDtl_init;
    
    /**
     * Loads every detail row once and keeps that result for the life of the entity.
     */
    public void initEQM_SelectedSetsDtls() throws Throwable {
        if (eqm_selectedSetsDtl_init) {
            return;
        }
        eqm_selectedSetsDtlMap = new HashMap<>();
        eqm_selectedSetsDtls = EQM_SelectedSetsDtl.getTableEntities(this.document.getContext(), this, EQM_SelectedSetsDtl.EQM_SelectedSetsDtl, EQM_SelectedSetsDtl.class, eqm_selectedSetsDtlMap);
        eqm_selectedSetsDtl_init = true;
    }
    
    /**
     * Takes the context's current rich document and applies the form check in parseDocument.
     */
    public static QM_SelectedSets parseEntity(RichDocumentContext _context) throws Throwable {
        QM_SelectedSets result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a runtime exception when the document belongs to another form. Otherwise it wraps the
     * same document, so the getters read its values directly.
     */
    public static QM_SelectedSets parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_SelectedSets)) {
            throw new RuntimeException("数据对象不是QM_SelectedSets(QM_SelectedSets)的数据对象,无法生成QM_SelectedSets(QM_SelectedSets)实体.");
        }
        QM_SelectedSets result = new QM_SelectedSets();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the list exists and the queue holds rows. removeAll drops every cached
        // row equal to a queued one.
        if (eqm_selectedSetsDtls != null && eqm_selectedSetsDtl_tmp != null && eqm_selectedSetsDtl_tmp.size() > 0) {
            eqm_selectedSetsDtls.removeAll(eqm_selectedSetsDtl_tmp);
            eqm_selectedSetsDtl_tmp.clear();
            eqm_selectedSetsDtl_tmp = null;
        }
    }
    
    /**
     * Purges queued rows, loads once, and returns a copy. Changes to the returned list do not
     * reach the cache.
     */
    public List<EQM_SelectedSetsDtl> eqm_selectedSetsDtls() throws Throwable {
        deleteALLTmp();
        initEQM_SelectedSetsDtls();
        return new ArrayList<EQM_SelectedSetsDtl>(eqm_selectedSetsDtls);
    }
    
    /**
     * Reads CatalogID as a Long through the inherited value_Long. PlantID and ID below work the
     * same way.
     */
    public Long getCatalogID() throws Throwable {
        return value_Long(CatalogID);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * Reads ShortText as a String through the inherited value_String.
     */
    public String getShortText() throws Throwable {
        return value_String(ShortText);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list, not a copy, so changes made by the caller alter this
        // entity's cache.
        if (tableEntityClass == EQM_SelectedSetsDtl.class) {
            initEQM_SelectedSetsDtls();
            return (List<T>)eqm_selectedSetsDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Rows cannot be created through this method for any table.
        if (tableEntityClass == EQM_SelectedSetsDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused for the detail type and for anything else.
        if (tableEntity instanceof EQM_SelectedSetsDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity one fits the single detail table.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EQM_SelectedSetsDtl.class);
        return result;
    }
    
    /**
     * Returns a fresh loader so a caller can add conditions and then call load() or loadNotNull().
     * Key loads must be made on a loader that has no conditions.
     */
    public static QM_SelectedSets_Loader loader(RichDocumentContext context) throws Throwable {
        return new QM_SelectedSets_Loader(context);
    }
    
    /**
     * Loads by key on a new loader. A missing bill is passed to throwBillEntityNotNullError.
     */
    public static QM_SelectedSets load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new QM_SelectedSets_Loader(context).load(primaryValue);
    }
    
}
