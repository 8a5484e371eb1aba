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
 * BC_CurrencyTranslationRst(BC_CurrencyTranslationRst)<br>
 * 
 * @author 示例团队
 */
public class BC_CurrencyTranslationRst extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document that the
     * setters and detail methods use.
     */
    protected BC_CurrencyTranslationRst() {}

    /**
     * Form key that parseDocument checks against the form's source key.
     */
    public static final String BC_CurrencyTranslationRst = "BC_CurrencyTranslationRst";
    /**
     * Head keys written by the setters; FiscalYear and FiscalPeriod are written as Long here.
     */
    public static final String Head_AccountChartID = "Head_AccountChartID";
    public static final String Head_ConsGroupID = "Head_ConsGroupID";
    public static final String Head_DimensionID = "Head_DimensionID";
    public static final String Head_FiscalPeriod = "Head_FiscalPeriod";
    public static final String Head_FiscalYear = "Head_FiscalYear";
    public static final String Head_VersionID = "Head_VersionID";
    /**
     * Cached detail rows, loaded lazily by initEBC_CurrencyTranslationRsts or started empty by
     * newEBC_CurrencyTranslationRst.
     */
    private List<EBC_CurrencyTranslationRst> ebc_currencyTranslationRsts;
    /**
     * Rows already deleted from the document but still in the cached list;
     * deleteEBC_CurrencyTranslationRst adds to it, and deleteALLTmp empties it.
     */
    private List<EBC_CurrencyTranslationRst> ebc_currencyTranslationRst_tmp;
    /**
     * Detail rows keyed by OID; new rows are added to it, and deleted rows are removed from it at
     * once.
     */
    private Map<Long, EBC_CurrencyTranslationRst> ebc_currencyTranslationRstMap;
    /**
     * Becomes true only when initEBC_CurrencyTranslationRsts runs; creating a row does not set it.
     */
    private boolean ebc_currencyTranslationRst_init;
    
    /**
     * Loads once, because the early return stops a repeat call from replacing the collections. The
     * map is created first because getTableEntities receives it together with the table key and
     * the row class.
     */
    public void initEBC_CurrencyTranslationRsts() throws Throwable {
        if (ebc_currencyTranslationRst_init) {
            return;
        }
        ebc_currencyTranslationRstMap = new HashMap<>();
        ebc_currencyTranslationRsts = EBC_CurrencyTranslationRst.getTableEntities(this.document.getContext(), this, EBC_CurrencyTranslationRst.EBC_CurrencyTranslationRst, EBC_CurrencyTranslationRst.class, ebc_currencyTranslationRstMap);
        ebc_currencyTranslationRst_init = true;
    }
    
    /**
     * Rejects a document from any other form with a RuntimeException before building an entity;
     * the entity keeps the given document object itself.
     */
    public static BC_CurrencyTranslationRst parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_CurrencyTranslationRst)) {
            throw new RuntimeException("数据对象不是BC_CurrencyTranslationRst(BC_CurrencyTranslationRst)的数据对象,无法生成BC_CurrencyTranslationRst(BC_CurrencyTranslationRst)实体.");
        }
        BC_CurrencyTranslationRst result = new BC_CurrencyTranslationRst();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies pending deletions: if the cached list exists and the pending list has entries, those
     * rows are removed from the list, and the pending list is cleared and set to null. For
     * example, after rows with OIDs 11 and 12 are deleted, the pending list is [11, 12], and this
     * call takes both out of the cached list.
     */
    private void deleteALLTmp() {
        if (ebc_currencyTranslationRsts != null && ebc_currencyTranslationRst_tmp != null && ebc_currencyTranslationRst_tmp.size() > 0) {
            ebc_currencyTranslationRsts.removeAll(ebc_currencyTranslationRst_tmp);
            ebc_currencyTranslationRst_tmp.clear();
            ebc_currencyTranslationRst_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table, reads its OID from the system OID column, and
     * wraps the row index and OID in a detail entity; runValueChanged is passed straight to
     * appendDetail.
     */
    public EBC_CurrencyTranslationRst newEBC_CurrencyTranslationRst() throws Throwable {
        // Runs pending removals first, so rows that were deleted earlier leave the cached list
        // before the new row joins it.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_CurrencyTranslationRst.EBC_CurrencyTranslationRst, runValueChanged);
        DataTable rst = document.get_impl(EBC_CurrencyTranslationRst.EBC_CurrencyTranslationRst);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_CurrencyTranslationRst dtl = new EBC_CurrencyTranslationRst(this.document.getContext(), this, rst, oid, rowIndex, EBC_CurrencyTranslationRst.EBC_CurrencyTranslationRst);
        // If the rows were never loaded, fresh collections are started for the new row. The init
        // flag stays false, so a later tableEntities call loads from the document and replaces
        // both collections.
        if (!ebc_currencyTranslationRst_init) {
            ebc_currencyTranslationRsts = new ArrayList<>();
            ebc_currencyTranslationRstMap = new HashMap<>();
        }
        // Adds the row to both the list and the map, keyed by the OID read above.
        ebc_currencyTranslationRsts.add(dtl);
        ebc_currencyTranslationRstMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes a detail row in steps: it queues the row, removes it from the map by OID, and
     * deletes it from the document's detail table. The cached list still holds the row until the
     * next newEBC_CurrencyTranslationRst call runs deleteALLTmp.
     */
    public void deleteEBC_CurrencyTranslationRst(EBC_CurrencyTranslationRst dtl) throws Throwable {
        // The pending list is created on first use, because deleteALLTmp sets it back to null
        // after each flush.
        if (ebc_currencyTranslationRst_tmp == null) {
            ebc_currencyTranslationRst_tmp = new ArrayList<>();
        }
        ebc_currencyTranslationRst_tmp.add(dtl);

        // Calls initAll only when the cached list is an EntityArrayList; the plain ArrayList that
        // newEBC_CurrencyTranslationRst starts is left as it is.
        if (ebc_currencyTranslationRsts instanceof EntityArrayList) {
            ((EntityArrayList<EBC_CurrencyTranslationRst>)ebc_currencyTranslationRsts).initAll();
        }
        // The null check covers a bill whose rows were never loaded or created, because no map
        // exists yet in that case.
        if (ebc_currencyTranslationRstMap != null) {
            ebc_currencyTranslationRstMap.remove(dtl.oid);
        }
        // The document row is removed last, by the same OID that was used for the map.
        document.deleteDetail(EBC_CurrencyTranslationRst.EBC_CurrencyTranslationRst, dtl.oid);
    }
    
    /**
     * Setters write through setValue and return this, so calls chain, for example
     * setHead_ConsGroupID(g).setHead_VersionID(v).
     */
    public BC_CurrencyTranslationRst setHead_AccountChartID(Long value) throws Throwable {
        setValue(Head_AccountChartID, value);
        return this;
    }
    
    public BC_CurrencyTranslationRst setHead_ConsGroupID(Long value) throws Throwable {
        setValue(Head_ConsGroupID, value);
        return this;
    }
    
    public BC_CurrencyTranslationRst setHead_DimensionID(Long value) throws Throwable {
        setValue(Head_DimensionID, value);
        return this;
    }
    
    public BC_CurrencyTranslationRst setHead_FiscalPeriod(Long value) throws Throwable {
        setValue(Head_FiscalPeriod, value);
        return this;
    }
    
    public BC_CurrencyTranslationRst setHead_FiscalYear(Long value) throws Throwable {
        setValue(Head_FiscalYear, value);
        return this;
    }
    
    public BC_CurrencyTranslationRst setHead_VersionID(Long value) throws Throwable {
        setValue(Head_VersionID, value);
        return this;
    }
    
    /**
     * Recognises only the detail class: that class triggers the one-time load and gets back the
     * cached list itself, which may still contain rows queued for removal. Any other class raises
     * a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_CurrencyTranslationRst.class) {
            initEBC_CurrencyTranslationRsts();
            return (List<T>)ebc_currencyTranslationRsts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Creates rows only for the detail class, by delegating to newEBC_CurrencyTranslationRst, so
     * pending removals are applied first; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_CurrencyTranslationRst.class) {
            return (T)this.newEBC_CurrencyTranslationRst();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * For a detail row, delegates to deleteEBC_CurrencyTranslationRst and returns; any other
     * entity type is rejected with a RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_CurrencyTranslationRst) {
            this.deleteEBC_CurrencyTranslationRst((EBC_CurrencyTranslationRst)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail class, the one that tableEntities, newTableEntity and
     * deleteTableEntity accept.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_CurrencyTranslationRst.class);
        return result;
    }
    
}
