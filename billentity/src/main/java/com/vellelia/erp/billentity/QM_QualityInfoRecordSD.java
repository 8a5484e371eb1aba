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
 * QM_QualityInfoRecordSD(QM_QualityInfoRecordSD)<br>
 * 
 * @author 示例团队
 */
public class QM_QualityInfoRecordSD extends AbstractBillEntity {
    /**
     * Only same-package code and subclasses can call this constructor. Elsewhere, instances come
     * from parseDocument or parseEntity, which attach the document that every detail accessor
     * reads its context from.
     */
    protected QM_QualityInfoRecordSD() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form.
     */
    public static final String QM_QualityInfoRecordSD = "QM_QualityInfoRecordSD";
    /**
     * Cached detail entities. The list stays null until initEQM_QualityInfoRecordSDs or a key
     * lookup creates it.
     */
    private List<EQM_QualityInfoRecordSD> eqm_qualityInfoRecordSDs;
    /**
     * Pending removals. deleteALLTmp subtracts them from the cached list before the next access.
     */
    private List<EQM_QualityInfoRecordSD> eqm_qualityInfoRecordSD_tmp;
    /**
     * OID-to-entity index kept alongside the list. getTableEntities fills it during the full load,
     * and each key lookup fills it too.
     */
    private Map<Long, EQM_QualityInfoRecordSD> eqm_qualityInfoRecordSDMap;
    /**
     * Becomes true once the whole detail table is loaded. From then on, init returns at once and
     * key lookups use the map instead of growing the list.
     */
    private boolean eqm_qualityInfoRecordSD_init;
    
    /**
     * Loads every detail row once, passing the fresh map so getTableEntities can fill it while
     * building the list. The flag is set last, so if the load throws, the next call tries again.
     */
    public void initEQM_QualityInfoRecordSDs() throws Throwable {
        if (eqm_qualityInfoRecordSD_init) {
            return;
        }
        eqm_qualityInfoRecordSDMap = new HashMap<>();
        eqm_qualityInfoRecordSDs = EQM_QualityInfoRecordSD.getTableEntities(this.document.getContext(), this, EQM_QualityInfoRecordSD.EQM_QualityInfoRecordSD, EQM_QualityInfoRecordSD.class, eqm_qualityInfoRecordSDMap);
        eqm_qualityInfoRecordSD_init = true;
    }
    
    /**
     * Takes the rich document out of the context and runs the same form-key check as
     * parseDocument.
     */
    public static QM_QualityInfoRecordSD parseEntity(RichDocumentContext _context) throws Throwable {
        QM_QualityInfoRecordSD result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static QM_QualityInfoRecordSD parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form key differs, for example one of QM_QualityLevel, raises
        // RuntimeException instead of producing an entity.
        if (!IDLookup.getSourceKey(metaForm).equals(QM_QualityInfoRecordSD)) {
            throw new RuntimeException("数据对象不是QM_QualityInfoRecordSD(QM_QualityInfoRecordSD)的数据对象,无法生成QM_QualityInfoRecordSD(QM_QualityInfoRecordSD)实体.");
        }
        // Only the document is stored; no detail row is read until an accessor asks for it.
        QM_QualityInfoRecordSD result = new QM_QualityInfoRecordSD();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing when the cached list is null or nothing is pending. Otherwise it removes the
     * pending entities from the list and resets the pending list to null.
     */
    private void deleteALLTmp() {
        if (eqm_qualityInfoRecordSDs != null && eqm_qualityInfoRecordSD_tmp != null && eqm_qualityInfoRecordSD_tmp.size() > 0) {
            eqm_qualityInfoRecordSDs.removeAll(eqm_qualityInfoRecordSD_tmp);
            eqm_qualityInfoRecordSD_tmp.clear();
            eqm_qualityInfoRecordSD_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so adding to or removing from the result leaves the cache unchanged.
     */
    public List<EQM_QualityInfoRecordSD> eqm_qualityInfoRecordSDs() throws Throwable {
        deleteALLTmp();
        initEQM_QualityInfoRecordSDs();
        return new ArrayList<EQM_QualityInfoRecordSD>(eqm_qualityInfoRecordSDs);
    }
    
    public EQM_QualityInfoRecordSD eqm_qualityInfoRecordSD(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // A key of zero or below yields null without touching the document, for example 0 or -5. A
        // null key fails here with NullPointerException when it is unboxed.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map is the index: a hit returns the cached entity, and a miss is
        // fetched by key and stored in the map only, leaving the loaded list as it is.
        if (eqm_qualityInfoRecordSD_init) {
            if (eqm_qualityInfoRecordSDMap.containsKey(primaryValue)) {
                return eqm_qualityInfoRecordSDMap.get(primaryValue);
            } else {
                EQM_QualityInfoRecordSD dtl = EQM_QualityInfoRecordSD.getTableEntitie(this.document.getContext(), this, EQM_QualityInfoRecordSD.EQM_QualityInfoRecordSD, primaryValue);
                eqm_qualityInfoRecordSDMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup starts a partial list and map, and later lookups
        // check the map first.
        if (eqm_qualityInfoRecordSDs == null) {
            eqm_qualityInfoRecordSDs = new ArrayList<>();
            eqm_qualityInfoRecordSDMap = new HashMap<>();
        } else {
            if (eqm_qualityInfoRecordSDMap.containsKey(primaryValue)) {
                return eqm_qualityInfoRecordSDMap.get(primaryValue);
            }
        }
        
        // Fetched entities also go into the partial list, so looking up 101 then 102 leaves two
        // entries. A null fetch returns null and is not cached.
        EQM_QualityInfoRecordSD dtl = EQM_QualityInfoRecordSD.getTableEntitie(this.document.getContext(), this, EQM_QualityInfoRecordSD.EQM_QualityInfoRecordSD, primaryValue);
        if (dtl == null) {
            return null;
        }

        eqm_qualityInfoRecordSDs.add(dtl);
        eqm_qualityInfoRecordSDMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Matches the class with ==. It returns the live cached list, not a copy, and raises
     * RuntimeException for any other class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_QualityInfoRecordSD.class) {
            initEQM_QualityInfoRecordSDs();
            return (List<T>)eqm_qualityInfoRecordSDs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creation is refused with the "nonexistent table type" message for every class, the
        // detail class included.
        if (tableEntityClass == EQM_QualityInfoRecordSD.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deletion is refused the same way for every entity.
        if (tableEntity instanceof EQM_QualityInfoRecordSD) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The size hint of 1 matches the single detail class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EQM_QualityInfoRecordSD.class);
        return result;
    }
    
}
