/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_MLPriceAndValueResultBalance_Rpt(CO_MLPriceAndValueResultBalance_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_MLPriceAndValueResultBalance_Rpt extends AbstractBillEntity {
    /**
     * Protected, so parseDocument is the entry point for callers outside the package and its
     * subclasses; it attaches the document the members use.
     */
    protected CO_MLPriceAndValueResultBalance_Rpt() {}

    /**
     * Form key that parseDocument requires as the meta form's source key.
     */
    public static final String CO_MLPriceAndValueResultBalance_Rpt = "CO_MLPriceAndValueResultBalance_Rpt";
    /**
     * Header keys, spelled with an underscore after Head; the setters below write them through
     * setValue.
     */
    public static final String Head_CompanyCodeID = "Head_CompanyCodeID";
    public static final String Head_FiscalPeriod = "Head_FiscalPeriod";
    public static final String Head_FiscalYear = "Head_FiscalYear";
    public static final String Head_PlantID = "Head_PlantID";
    /**
     * Cached detail entities. tableEntities returns this list itself, while
     * eco_mLPriceAndValueResultBalance_Rpts() returns a copy made after pending removals are
     * applied.
     */
    private List<ECO_MLPriceAndValueResultBalance_Rpt> eco_mLPriceAndValueResultBalance_Rpts;
    /**
     * Entities already deleted from the document and the map but still present in the cached list
     * until deleteALLTmp runs.
     */
    private List<ECO_MLPriceAndValueResultBalance_Rpt> eco_mLPriceAndValueResultBalance_Rpt_tmp;
    /**
     * OID index. A delete removes its entry at once, unlike the list, whose removal waits for the
     * queue to be drained.
     */
    private Map<Long, ECO_MLPriceAndValueResultBalance_Rpt> eco_mLPriceAndValueResultBalance_RptMap;
    /**
     * True once getTableEntities has loaded the list and map.
     */
    private boolean eco_mLPriceAndValueResultBalance_Rpt_init;
    
    /**
     * Loads the rows only on the first call, filling a fresh map alongside the returned list. The
     * flag is raised last, so a load that throws is retried on the next call.
     */
    public void initECO_MLPriceAndValueResultBalance_Rpts() throws Throwable {
        if (eco_mLPriceAndValueResultBalance_Rpt_init) {
            return;
        }
        eco_mLPriceAndValueResultBalance_RptMap = new HashMap<>();
        eco_mLPriceAndValueResultBalance_Rpts = ECO_MLPriceAndValueResultBalance_Rpt.getTableEntities(this.document.getContext(), this, ECO_MLPriceAndValueResultBalance_Rpt.ECO_MLPriceAndValueResultBalance_Rpt, ECO_MLPriceAndValueResultBalance_Rpt.class, eco_mLPriceAndValueResultBalance_RptMap);
        eco_mLPriceAndValueResultBalance_Rpt_init = true;
    }
    
    /**
     * Wraps the document without loading rows, and throws a RuntimeException for any form whose
     * source key is not CO_MLPriceAndValueResultBalance_Rpt.
     */
    public static CO_MLPriceAndValueResultBalance_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLPriceAndValueResultBalance_Rpt)) {
            throw new RuntimeException("数据对象不是CO_MLPriceAndValueResultBalance_Rpt(CO_MLPriceAndValueResultBalance_Rpt)的数据对象,无法生成CO_MLPriceAndValueResultBalance_Rpt(CO_MLPriceAndValueResultBalance_Rpt)实体.");
        }
        CO_MLPriceAndValueResultBalance_Rpt result = new CO_MLPriceAndValueResultBalance_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Needs both a cached list and a non-empty queue. If the list is still null, queued entities
     * stay in the queue until a list exists.
     */
    private void deleteALLTmp() {
        if (eco_mLPriceAndValueResultBalance_Rpts != null && eco_mLPriceAndValueResultBalance_Rpt_tmp != null && eco_mLPriceAndValueResultBalance_Rpt_tmp.size() > 0) {
            eco_mLPriceAndValueResultBalance_Rpts.removeAll(eco_mLPriceAndValueResultBalance_Rpt_tmp);
            eco_mLPriceAndValueResultBalance_Rpt_tmp.clear();
            eco_mLPriceAndValueResultBalance_Rpt_tmp = null;
        }
    }
    
    /**
     * Drains the queue, loads if needed, then copies the list, so a caller's changes to the result
     * do not touch the cache. Example: list A, B, C with B deleted gives A, C here.
     */
    public List<ECO_MLPriceAndValueResultBalance_Rpt> eco_mLPriceAndValueResultBalance_Rpts() throws Throwable {
        deleteALLTmp();
        initECO_MLPriceAndValueResultBalance_Rpts();
        return new ArrayList<ECO_MLPriceAndValueResultBalance_Rpt>(eco_mLPriceAndValueResultBalance_Rpts);
    }
    
    /**
     * Applies queued removals before appending, so the cached list lines up with the document's
     * rows when the new entity is added.
     */
    public ECO_MLPriceAndValueResultBalance_Rpt newECO_MLPriceAndValueResultBalance_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLPriceAndValueResultBalance_Rpt.ECO_MLPriceAndValueResultBalance_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLPriceAndValueResultBalance_Rpt.ECO_MLPriceAndValueResultBalance_Rpt);
        // Read back from the appended row and used as the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLPriceAndValueResultBalance_Rpt dtl = new ECO_MLPriceAndValueResultBalance_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLPriceAndValueResultBalance_Rpt.ECO_MLPriceAndValueResultBalance_Rpt);
        // Without a prior load, fresh collections hold only new rows, and the flag stays false. A
        // later init call replaces them with what the document holds.
        if (!eco_mLPriceAndValueResultBalance_Rpt_init) {
            eco_mLPriceAndValueResultBalance_Rpts = new ArrayList<>();
            eco_mLPriceAndValueResultBalance_RptMap = new HashMap<>();
        }
        eco_mLPriceAndValueResultBalance_Rpts.add(dtl);
        eco_mLPriceAndValueResultBalance_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes in a fixed order: queue the entity, call initAll if the cache is an EntityArrayList,
     * drop the map entry, then delete the row in the document by OID. The cached list keeps the
     * entity until deleteALLTmp runs.
     */
    public void deleteECO_MLPriceAndValueResultBalance_Rpt(ECO_MLPriceAndValueResultBalance_Rpt dtl) throws Throwable {
        if (eco_mLPriceAndValueResultBalance_Rpt_tmp == null) {
            eco_mLPriceAndValueResultBalance_Rpt_tmp = new ArrayList<>();
        }
        eco_mLPriceAndValueResultBalance_Rpt_tmp.add(dtl);

        // initAll is invoked before the map and document change.
        if (eco_mLPriceAndValueResultBalance_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<ECO_MLPriceAndValueResultBalance_Rpt>)eco_mLPriceAndValueResultBalance_Rpts).initAll();
        }
        // The map is null when nothing was loaded or appended yet, so removal is skipped then.
        if (eco_mLPriceAndValueResultBalance_RptMap != null) {
            eco_mLPriceAndValueResultBalance_RptMap.remove(dtl.oid);
        }
        // The document row is found by the entity's oid, not by its position in the cached list.
        document.deleteDetail(ECO_MLPriceAndValueResultBalance_Rpt.ECO_MLPriceAndValueResultBalance_Rpt, dtl.oid);
    }
    
    /**
     * Header setters write into the document and return this, so they can chain, as in
     * setHead_FiscalPeriod(3).setHead_PlantID(plantID).
     */
    public CO_MLPriceAndValueResultBalance_Rpt setHead_CompanyCodeID(Long value) throws Throwable {
        setValue(Head_CompanyCodeID, value);
        return this;
    }
    
    /**
     * Period and year take primitive int, so they cannot be null, unlike the Long ID setters.
     */
    public CO_MLPriceAndValueResultBalance_Rpt setHead_FiscalPeriod(int value) throws Throwable {
        setValue(Head_FiscalPeriod, value);
        return this;
    }
    
    public CO_MLPriceAndValueResultBalance_Rpt setHead_FiscalYear(int value) throws Throwable {
        setValue(Head_FiscalYear, value);
        return this;
    }
    
    public CO_MLPriceAndValueResultBalance_Rpt setHead_PlantID(Long value) throws Throwable {
        setValue(Head_PlantID, value);
        return this;
    }
    
    /**
     * Loads on demand and returns the cached list itself. It does not call deleteALLTmp, so queued
     * entities still show here until another method drains the queue.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLPriceAndValueResultBalance_Rpt.class) {
            initECO_MLPriceAndValueResultBalance_Rpts();
            return (List<T>)eco_mLPriceAndValueResultBalance_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the detail class is accepted; other classes throw a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLPriceAndValueResultBalance_Rpt.class) {
            return (T)this.newECO_MLPriceAndValueResultBalance_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Sends an entity of the detail class through the queued delete path; any other entity type
     * throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_MLPriceAndValueResultBalance_Rpt) {
            this.deleteECO_MLPriceAndValueResultBalance_Rpt((ECO_MLPriceAndValueResultBalance_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One detail class, in a list sized for one entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_MLPriceAndValueResultBalance_Rpt.class);
        return result;
    }
    
}
