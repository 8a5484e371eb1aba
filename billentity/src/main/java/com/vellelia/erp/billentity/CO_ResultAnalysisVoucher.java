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
 * CO_ResultAnalysisVoucher(CO_ResultAnalysisVoucher)<br>
 * 
 * @author 示例团队
 */
public class CO_ResultAnalysisVoucher extends AbstractBillEntity {
    /**
     * The constructor is protected; outside this package, instances come from parseDocument, which
     * binds the document that the detail and head tables are read from.
     */
    protected CO_ResultAnalysisVoucher() {}

    /**
     * This is the form key that parseDocument checks the document's source key against.
     */
    public static final String CO_ResultAnalysisVoucher = "CO_ResultAnalysisVoucher";
    /**
     * These are the field keys for the setters below. Each setter hands its value to setValue
     * unchanged.
     */
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String ResultAnalysisCategory = "ResultAnalysisCategory";
    public static final String ResultAnalysisMethod = "ResultAnalysisMethod";
    public static final String ResultAnalysisVersionID = "ResultAnalysisVersionID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * This is the cached list of detail entities. It stays null until initECO_ResultAnalysisDtls
     * or newECO_ResultAnalysisDtl creates it.
     */
    private List<ECO_ResultAnalysisDtl> eco_resultAnalysisDtls;
    /**
     * Entities in this list are removed from eco_resultAnalysisDtls by deleteALLTmp at the start
     * of each detail access or append.
     */
    private List<ECO_ResultAnalysisDtl> eco_resultAnalysisDtl_tmp;
    /**
     * This map indexes the cached details by row OID. newECO_ResultAnalysisDtl adds to it and to
     * the list together, keeping the two in step.
     */
    private Map<Long, ECO_ResultAnalysisDtl> eco_resultAnalysisDtlMap;
    /**
     * Only initECO_ResultAnalysisDtls sets this flag. Appending a row leaves it false.
     */
    private boolean eco_resultAnalysisDtl_init;
    /**
     * This is the cached head entity. It is null until loaded and stays null while the head table
     * has no row.
     */
    private ECO_ResultAnalysisHead eco_resultAnalysisHead;
    
    /**
     * After the first full run this returns at once. The first run builds a new empty map and
     * takes the list from ECO_ResultAnalysisDtl.getTableEntities, which receives the context, this
     * owner, the table key, the class and that map. Any list and map left by earlier appends are
     * replaced.
     */
    public void initECO_ResultAnalysisDtls() throws Throwable {
        if (eco_resultAnalysisDtl_init) {
            return;
        }
        eco_resultAnalysisDtlMap = new HashMap<>();
        eco_resultAnalysisDtls = ECO_ResultAnalysisDtl.getTableEntities(this.document.getContext(), this, ECO_ResultAnalysisDtl.ECO_ResultAnalysisDtl, ECO_ResultAnalysisDtl.class, eco_resultAnalysisDtlMap);
        eco_resultAnalysisDtl_init = true;
    }
    
    /**
     * The null check doubles as the cache test. An empty head table leaves the field null, so the
     * next call reads the table again.
     */
    private void initECO_ResultAnalysisHead() throws Throwable {
        if (eco_resultAnalysisHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_ResultAnalysisHead.ECO_ResultAnalysisHead);
        // first() reports whether there is a first row, and the OID is read from that current row.
        // Row index 0 is passed because the head is always built from the first row.
        if (rst.first()) {
            eco_resultAnalysisHead = new ECO_ResultAnalysisHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_ResultAnalysisHead.ECO_ResultAnalysisHead);
        }
    }
    
    /**
     * Only documents of the CO_ResultAnalysisVoucher form are accepted; any other form throws a
     * RuntimeException. The entity is bound to the document before it is returned.
     */
    public static CO_ResultAnalysisVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ResultAnalysisVoucher)) {
            throw new RuntimeException("数据对象不是CO_ResultAnalysisVoucher(CO_ResultAnalysisVoucher)的数据对象,无法生成CO_ResultAnalysisVoucher(CO_ResultAnalysisVoucher)实体.");
        }
        CO_ResultAnalysisVoucher result = new CO_ResultAnalysisVoucher();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // All three conditions must hold: with no cache, no tmp list, or an empty tmp list,
        // nothing is removed.
        if (eco_resultAnalysisDtls != null && eco_resultAnalysisDtl_tmp != null && eco_resultAnalysisDtl_tmp.size() > 0) {
            eco_resultAnalysisDtls.removeAll(eco_resultAnalysisDtl_tmp);
            eco_resultAnalysisDtl_tmp.clear();
            eco_resultAnalysisDtl_tmp = null;
        }
    }
    
    /**
     * This returns a copy, so callers can add to or remove from the result without touching the
     * cache. tableEntities, by contrast, hands out the cached list itself.
     */
    public List<ECO_ResultAnalysisDtl> eco_resultAnalysisDtls() throws Throwable {
        deleteALLTmp();
        initECO_ResultAnalysisDtls();
        return new ArrayList<ECO_ResultAnalysisDtl>(eco_resultAnalysisDtls);
    }
    
    /**
     * The row is added to the document first. Its index then locates the row's OID, and the entity
     * wraps that exact row.
     */
    public ECO_ResultAnalysisDtl newECO_ResultAnalysisDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ResultAnalysisDtl.ECO_ResultAnalysisDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_ResultAnalysisDtl.ECO_ResultAnalysisDtl);
        // The OID is taken from the new row so that the map key matches the key the entity was
        // built with.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ResultAnalysisDtl dtl = new ECO_ResultAnalysisDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_ResultAnalysisDtl.ECO_ResultAnalysisDtl);
        // If the cache was never loaded, an empty list and map are made to hold this row. The init
        // flag stays false, so a later initECO_ResultAnalysisDtls replaces both with a full load
        // from the document.
        if (!eco_resultAnalysisDtl_init) {
            eco_resultAnalysisDtls = new ArrayList<>();
            eco_resultAnalysisDtlMap = new HashMap<>();
        }
        eco_resultAnalysisDtls.add(dtl);
        eco_resultAnalysisDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The result can be null when the head table has no row.
     */
    public ECO_ResultAnalysisHead eco_resultAnalysisHead() throws Throwable {
        initECO_ResultAnalysisHead();
        return eco_resultAnalysisHead;
    }
    
    public CO_ResultAnalysisVoucher setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public CO_ResultAnalysisVoucher setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    /**
     * FiscalPeriod and FiscalYear take int here, which is autoboxed for setValue.
     * CO_ResultAnalysisRstInterFace takes Long for the same keys.
     */
    public CO_ResultAnalysisVoucher setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public CO_ResultAnalysisVoucher setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public CO_ResultAnalysisVoucher setResultAnalysisCategory(String value) throws Throwable {
        setValue(ResultAnalysisCategory, value);
        return this;
    }
    
    public CO_ResultAnalysisVoucher setResultAnalysisMethod(String value) throws Throwable {
        setValue(ResultAnalysisMethod, value);
        return this;
    }
    
    public CO_ResultAnalysisVoucher setResultAnalysisVersionID(Long value) throws Throwable {
        setValue(ResultAnalysisVersionID, value);
        return this;
    }
    
    public CO_ResultAnalysisVoucher setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    /**
     * Classes are matched by identity, so a subclass of ECO_ResultAnalysisDtl or
     * ECO_ResultAnalysisHead falls through to the exception at the end.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ResultAnalysisDtl.class) {
            initECO_ResultAnalysisDtls();
            // This is the cached list itself, not a copy, so changes made to it by the caller
            // affect later calls.
            return (List<T>)eco_resultAnalysisDtls;
        }
        // The head always comes back as a one-element list, and that element is null when the head
        // table is empty.
        if (tableEntityClass == ECO_ResultAnalysisHead.class) {
            initECO_ResultAnalysisHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_resultAnalysisHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ResultAnalysisDtl.class) {
            return (T)this.newECO_ResultAnalysisDtl();
        }
        // The head table has at most the one row read by initECO_ResultAnalysisHead, so adding a
        // head is refused with its own message.
        if (tableEntityClass == ECO_ResultAnalysisHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws. A detail row gets the "table type does not exist" message, and the head
     * gets the message that it cannot be deleted.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ResultAnalysisDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_ResultAnalysisHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Both classes are returned in the order detail, then head, and each one is accepted by
        // tableEntities.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_ResultAnalysisDtl.class);
        result.add((Class<T>)ECO_ResultAnalysisHead.class);
        return result;
    }
    
}
