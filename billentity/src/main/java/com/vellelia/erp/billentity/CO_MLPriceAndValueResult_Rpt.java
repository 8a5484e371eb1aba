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
 * CO_MLPriceAndValueResult_Rpt(CO_MLPriceAndValueResult_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_MLPriceAndValueResult_Rpt extends AbstractBillEntity {
    /**
     * Protected constructor: parseDocument creates instances for callers outside the package and
     * subclasses, and attaches their document.
     */
    protected CO_MLPriceAndValueResult_Rpt() {}

    /**
     * Source key that the document's meta form must carry for parseDocument to accept it.
     */
    public static final String CO_MLPriceAndValueResult_Rpt = "CO_MLPriceAndValueResult_Rpt";
    /**
     * Header field names handed to setValue by the four setters below.
     */
    public static final String HeadCompanyCodeID = "HeadCompanyCodeID";
    public static final String HeadFiscalPeriod = "HeadFiscalPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String HeadPlantID = "HeadPlantID";
    /**
     * Cached detail entities. tableEntities exposes this object directly, while
     * eco_mLPriceAndValueResult_Rpts() returns a fresh copy.
     */
    private List<ECO_MLPriceAndValueResult_Rpt> eco_mLPriceAndValueResult_Rpts;
    /**
     * Deleted entities waiting to be taken out of the cached list. The document and map are
     * updated at delete time, and the list only later.
     */
    private List<ECO_MLPriceAndValueResult_Rpt> eco_mLPriceAndValueResult_Rpt_tmp;
    /**
     * Map from OID to entity, updated immediately on delete.
     */
    private Map<Long, ECO_MLPriceAndValueResult_Rpt> eco_mLPriceAndValueResult_RptMap;
    /**
     * Marks a finished load through getTableEntities.
     */
    private boolean eco_mLPriceAndValueResult_Rpt_init;
    
    /**
     * Runs the load once. The map is created first and filled by getTableEntities along with the
     * list. The flag goes up afterwards, so a failed load can be repeated.
     */
    public void initECO_MLPriceAndValueResult_Rpts() throws Throwable {
        if (eco_mLPriceAndValueResult_Rpt_init) {
            return;
        }
        eco_mLPriceAndValueResult_RptMap = new HashMap<>();
        eco_mLPriceAndValueResult_Rpts = ECO_MLPriceAndValueResult_Rpt.getTableEntities(this.document.getContext(), this, ECO_MLPriceAndValueResult_Rpt.ECO_MLPriceAndValueResult_Rpt, ECO_MLPriceAndValueResult_Rpt.class, eco_mLPriceAndValueResult_RptMap);
        eco_mLPriceAndValueResult_Rpt_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is CO_MLPriceAndValueResult_Rpt.
     * Otherwise it keeps a reference to the document, with nothing copied or loaded.
     */
    public static CO_MLPriceAndValueResult_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLPriceAndValueResult_Rpt)) {
            throw new RuntimeException("数据对象不是CO_MLPriceAndValueResult_Rpt(CO_MLPriceAndValueResult_Rpt)的数据对象,无法生成CO_MLPriceAndValueResult_Rpt(CO_MLPriceAndValueResult_Rpt)实体.");
        }
        CO_MLPriceAndValueResult_Rpt result = new CO_MLPriceAndValueResult_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Skips the work when there is no cached list, or when the queue is null or empty. If the list
     * is null, the queue is kept for a later call.
     */
    private void deleteALLTmp() {
        if (eco_mLPriceAndValueResult_Rpts != null && eco_mLPriceAndValueResult_Rpt_tmp != null && eco_mLPriceAndValueResult_Rpt_tmp.size() > 0) {
            eco_mLPriceAndValueResult_Rpts.removeAll(eco_mLPriceAndValueResult_Rpt_tmp);
            eco_mLPriceAndValueResult_Rpt_tmp.clear();
            eco_mLPriceAndValueResult_Rpt_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads if needed and returns a copy. Example: cache X, Y with Y
     * deleted returns just X, and adding to that result leaves the cache unchanged.
     */
    public List<ECO_MLPriceAndValueResult_Rpt> eco_mLPriceAndValueResult_Rpts() throws Throwable {
        deleteALLTmp();
        initECO_MLPriceAndValueResult_Rpts();
        return new ArrayList<ECO_MLPriceAndValueResult_Rpt>(eco_mLPriceAndValueResult_Rpts);
    }
    
    /**
     * Drains the queue, then appends a row to the document's detail table and wraps it with its
     * row index and OID.
     */
    public ECO_MLPriceAndValueResult_Rpt newECO_MLPriceAndValueResult_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLPriceAndValueResult_Rpt.ECO_MLPriceAndValueResult_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLPriceAndValueResult_Rpt.ECO_MLPriceAndValueResult_Rpt);
        // This OID is the map key for the new entity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLPriceAndValueResult_Rpt dtl = new ECO_MLPriceAndValueResult_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLPriceAndValueResult_Rpt.ECO_MLPriceAndValueResult_Rpt);
        // When no load has happened, new collections are made for the appended rows. Because the
        // flag remains false, a later init call overwrites them from the document.
        if (!eco_mLPriceAndValueResult_Rpt_init) {
            eco_mLPriceAndValueResult_Rpts = new ArrayList<>();
            eco_mLPriceAndValueResult_RptMap = new HashMap<>();
        }
        eco_mLPriceAndValueResult_Rpts.add(dtl);
        eco_mLPriceAndValueResult_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the entity, calls initAll when the cache is an EntityArrayList, removes the OID from
     * the map if a map exists, and asks the document to delete the row. The list entry goes away
     * on the next deleteALLTmp.
     */
    public void deleteECO_MLPriceAndValueResult_Rpt(ECO_MLPriceAndValueResult_Rpt dtl) throws Throwable {
        if (eco_mLPriceAndValueResult_Rpt_tmp == null) {
            eco_mLPriceAndValueResult_Rpt_tmp = new ArrayList<>();
        }
        eco_mLPriceAndValueResult_Rpt_tmp.add(dtl);

        // initAll is called here before the map entry and the document row are removed.
        if (eco_mLPriceAndValueResult_Rpts instanceof EntityArrayList) {
            ((EntityArrayList<ECO_MLPriceAndValueResult_Rpt>)eco_mLPriceAndValueResult_Rpts).initAll();
        }
        // The map is null before any load or append, so there is nothing to remove from it then.
        if (eco_mLPriceAndValueResult_RptMap != null) {
            eco_mLPriceAndValueResult_RptMap.remove(dtl.oid);
        }
        // The document deletes by the entity's oid, independent of where the entity sits in the
        // cached list.
        document.deleteDetail(ECO_MLPriceAndValueResult_Rpt.ECO_MLPriceAndValueResult_Rpt, dtl.oid);
    }
    
    /**
     * Chaining setters, for example setHeadFiscalPeriod(3).setHeadCompanyCodeID(companyCodeID).
     * Each one writes the document through setValue.
     */
    public CO_MLPriceAndValueResult_Rpt setHeadCompanyCodeID(Long value) throws Throwable {
        setValue(HeadCompanyCodeID, value);
        return this;
    }
    
    /**
     * Primitive int parameter, so no null can be stored through this setter.
     */
    public CO_MLPriceAndValueResult_Rpt setHeadFiscalPeriod(int value) throws Throwable {
        setValue(HeadFiscalPeriod, value);
        return this;
    }
    
    public CO_MLPriceAndValueResult_Rpt setHeadFiscalYear(int value) throws Throwable {
        setValue(HeadFiscalYear, value);
        return this;
    }
    
    public CO_MLPriceAndValueResult_Rpt setHeadPlantID(Long value) throws Throwable {
        setValue(HeadPlantID, value);
        return this;
    }
    
    /**
     * Accepts only the detail class and returns the live cache. Queued deletions are not applied
     * here, so deleted entities may still appear in it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLPriceAndValueResult_Rpt.class) {
            initECO_MLPriceAndValueResult_Rpts();
            return (List<T>)eco_mLPriceAndValueResult_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Builds a new detail entity through newECO_MLPriceAndValueResult_Rpt; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLPriceAndValueResult_Rpt.class) {
            return (T)this.newECO_MLPriceAndValueResult_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Entities of the detail class go through deleteECO_MLPriceAndValueResult_Rpt; anything else
     * throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_MLPriceAndValueResult_Rpt) {
            this.deleteECO_MLPriceAndValueResult_Rpt((ECO_MLPriceAndValueResult_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the one detail class, in a list created for one element.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_MLPriceAndValueResult_Rpt.class);
        return result;
    }
    
}
