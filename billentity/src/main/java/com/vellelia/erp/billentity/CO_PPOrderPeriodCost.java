/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * CO_PPOrderPeriodCost(CO_PPOrderPeriodCost)<br>
 * 
 * @author 示例团队
 */
public class CO_PPOrderPeriodCost extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument, which sets the document
     * field that every table accessor below reads from.
     */
    protected CO_PPOrderPeriodCost() {}

    /**
     * This is the form key. parseDocument compares it with the source key of the document's form,
     * and the loader passes it to the AbstractBillLoader constructor.
     */
    public static final String CO_PPOrderPeriodCost = "CO_PPOrderPeriodCost";
    /**
     * These are the header field keys. Each setter, getter and loader filter passes one of these
     * strings to setValue, value_Long or addFieldValue.
     */
    public static final String ActualReceivedQuantity = "ActualReceivedQuantity";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DynOrderID = "DynOrderID";
    public static final String DynOrderTypeID = "DynOrderTypeID";
    public static final String DynOrderTypeIDItemKey = "DynOrderTypeIDItemKey";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    /**
     * Cached run-log entities. initECO_OrderPeriodCostRunLogs fills this list, or
     * newECO_OrderPeriodCostRunLog starts it empty, and it stays null until one of them runs.
     */
    private List<ECO_OrderPeriodCostRunLog> eco_orderPeriodCostRunLogs;
    /**
     * Holds entities passed to deleteECO_OrderPeriodCostRunLog that are still in the cached list.
     * deleteALLTmp removes them from the list and resets this field to null.
     */
    private List<ECO_OrderPeriodCostRunLog> eco_orderPeriodCostRunLog_tmp;
    /**
     * Lookup by OID, kept next to the list. A delete drops its key here at once instead of waiting
     * for deleteALLTmp.
     */
    private Map<Long, ECO_OrderPeriodCostRunLog> eco_orderPeriodCostRunLogMap;
    /**
     * True only after a full load from the document. newECO_OrderPeriodCostRunLog does not set it,
     * so a later load still reads the table.
     */
    private boolean eco_orderPeriodCostRunLog_init;
    /**
     * The detail table uses the same scheme of list, pending-delete list, OID map and loaded flag
     * as the run-log fields above.
     */
    private List<ECO_PPOrderPeriodCostDtl> eco_pPOrderPeriodCostDtls;
    private List<ECO_PPOrderPeriodCostDtl> eco_pPOrderPeriodCostDtl_tmp;
    private Map<Long, ECO_PPOrderPeriodCostDtl> eco_pPOrderPeriodCostDtlMap;
    private boolean eco_pPOrderPeriodCostDtl_init;
    /**
     * The head row entity, loaded on first use. It stays null while the head table has no row.
     */
    private ECO_PPOrderPeriodCostHead eco_pPOrderPeriodCostHead;
    
    /**
     * Loads the run-log rows once. It builds a fresh map, lets getTableEntities fill both the list
     * and the map from the document, and then sets the flag so later calls return at once.
     */
    public void initECO_OrderPeriodCostRunLogs() throws Throwable {
        if (eco_orderPeriodCostRunLog_init) {
            return;
        }
        eco_orderPeriodCostRunLogMap = new HashMap<>();
        eco_orderPeriodCostRunLogs = ECO_OrderPeriodCostRunLog.getTableEntities(this.document.getContext(), this, ECO_OrderPeriodCostRunLog.ECO_OrderPeriodCostRunLog, ECO_OrderPeriodCostRunLog.class, eco_orderPeriodCostRunLogMap);
        eco_orderPeriodCostRunLog_init = true;
    }
    
    /**
     * Does the same one-time load as initECO_OrderPeriodCostRunLogs, for the
     * ECO_PPOrderPeriodCostDtl table.
     */
    public void initECO_PPOrderPeriodCostDtls() throws Throwable {
        if (eco_pPOrderPeriodCostDtl_init) {
            return;
        }
        eco_pPOrderPeriodCostDtlMap = new HashMap<>();
        eco_pPOrderPeriodCostDtls = ECO_PPOrderPeriodCostDtl.getTableEntities(this.document.getContext(), this, ECO_PPOrderPeriodCostDtl.ECO_PPOrderPeriodCostDtl, ECO_PPOrderPeriodCostDtl.class, eco_pPOrderPeriodCostDtlMap);
        eco_pPOrderPeriodCostDtl_init = true;
    }
    
    /**
     * The null field, not a flag, marks the head as loaded. When the head table is empty, every
     * call reads it again.
     */
    private void initECO_PPOrderPeriodCostHead() throws Throwable {
        if (eco_pPOrderPeriodCostHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_PPOrderPeriodCostHead.ECO_PPOrderPeriodCostHead);
        // Only the first row is wrapped, with row index 0 and the OID read from that row.
        if (rst.first()) {
            eco_pPOrderPeriodCostHead = new ECO_PPOrderPeriodCostHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_PPOrderPeriodCostHead.ECO_PPOrderPeriodCostHead);
        }
    }
    
    /**
     * The form's source key must be exactly CO_PPOrderPeriodCost; a document of any other form
     * gets a RuntimeException. No table is read here, because each one loads lazily on first
     * access.
     */
    public static CO_PPOrderPeriodCost parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_PPOrderPeriodCost)) {
            throw new RuntimeException("数据对象不是CO_PPOrderPeriodCost(CO_PPOrderPeriodCost)的数据对象,无法生成CO_PPOrderPeriodCost(CO_PPOrderPeriodCost)实体.");
        }
        CO_PPOrderPeriodCost result = new CO_PPOrderPeriodCost();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes pending deletions. For each table whose list is loaded and whose pending list is
     * non-empty, it removes those entities from the list and drops the pending list. While a list
     * is still null, its pending entries are kept for a later call.
     */
    private void deleteALLTmp() {
        if (eco_orderPeriodCostRunLogs != null && eco_orderPeriodCostRunLog_tmp != null && eco_orderPeriodCostRunLog_tmp.size() > 0) {
            eco_orderPeriodCostRunLogs.removeAll(eco_orderPeriodCostRunLog_tmp);
            eco_orderPeriodCostRunLog_tmp.clear();
            eco_orderPeriodCostRunLog_tmp = null;
        }
        if (eco_pPOrderPeriodCostDtls != null && eco_pPOrderPeriodCostDtl_tmp != null && eco_pPOrderPeriodCostDtl_tmp.size() > 0) {
            eco_pPOrderPeriodCostDtls.removeAll(eco_pPOrderPeriodCostDtl_tmp);
            eco_pPOrderPeriodCostDtl_tmp.clear();
            eco_pPOrderPeriodCostDtl_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions and loads the list if needed, then returns a copy. Adding to or
     * removing from the result therefore leaves the cached list unchanged.
     */
    public List<ECO_OrderPeriodCostRunLog> eco_orderPeriodCostRunLogs() throws Throwable {
        deleteALLTmp();
        initECO_OrderPeriodCostRunLogs();
        return new ArrayList<ECO_OrderPeriodCostRunLog>(eco_orderPeriodCostRunLogs);
    }
    
    /**
     * Appends the document row first, then reads that row's OID back from the table to build the
     * entity, so the entity and the row share one OID.
     */
    public ECO_OrderPeriodCostRunLog newECO_OrderPeriodCostRunLog() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_OrderPeriodCostRunLog.ECO_OrderPeriodCostRunLog, runValueChanged);
        DataTable rst = document.get_impl(ECO_OrderPeriodCostRunLog.ECO_OrderPeriodCostRunLog);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_OrderPeriodCostRunLog dtl = new ECO_OrderPeriodCostRunLog(this.document.getContext(), this, rst, oid, rowIndex, ECO_OrderPeriodCostRunLog.ECO_OrderPeriodCostRunLog);
        // With no prior load, this starts an empty list and map instead of loading. The flag stays
        // false, so the next initECO_OrderPeriodCostRunLogs call replaces both with what it reads
        // from the document.
        if (!eco_orderPeriodCostRunLog_init) {
            eco_orderPeriodCostRunLogs = new ArrayList<>();
            eco_orderPeriodCostRunLogMap = new HashMap<>();
        }
        eco_orderPeriodCostRunLogs.add(dtl);
        eco_orderPeriodCostRunLogMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The document row and the map entry go right away, but the entity is only queued. It stays in
     * the cached list until deleteALLTmp runs on the next list accessor or new-row call.
     */
    public void deleteECO_OrderPeriodCostRunLog(ECO_OrderPeriodCostRunLog dtl) throws Throwable {
        if (eco_orderPeriodCostRunLog_tmp == null) {
            eco_orderPeriodCostRunLog_tmp = new ArrayList<>();
        }
        eco_orderPeriodCostRunLog_tmp.add(dtl);

        if (eco_orderPeriodCostRunLogs instanceof EntityArrayList) {
            ((EntityArrayList<ECO_OrderPeriodCostRunLog>)eco_orderPeriodCostRunLogs).initAll();
        }
        // The map is null when the table was never loaded or given a new row, hence the guard.
        if (eco_orderPeriodCostRunLogMap != null) {
            eco_orderPeriodCostRunLogMap.remove(dtl.oid);
        }
        document.deleteDetail(ECO_OrderPeriodCostRunLog.ECO_OrderPeriodCostRunLog, dtl.oid);
    }
    
    /**
     * Does the same as eco_orderPeriodCostRunLogs for the detail table: flush pending deletions,
     * load if needed and return a copy.
     */
    public List<ECO_PPOrderPeriodCostDtl> eco_pPOrderPeriodCostDtls() throws Throwable {
        deleteALLTmp();
        initECO_PPOrderPeriodCostDtls();
        return new ArrayList<ECO_PPOrderPeriodCostDtl>(eco_pPOrderPeriodCostDtls);
    }
    
    /**
     * Detail-table counterpart of newECO_OrderPeriodCostRunLog: the row is appended before the
     * entity is built, and with no prior load the list and map start empty.
     */
    public ECO_PPOrderPeriodCostDtl newECO_PPOrderPeriodCostDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_PPOrderPeriodCostDtl.ECO_PPOrderPeriodCostDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_PPOrderPeriodCostDtl.ECO_PPOrderPeriodCostDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_PPOrderPeriodCostDtl dtl = new ECO_PPOrderPeriodCostDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_PPOrderPeriodCostDtl.ECO_PPOrderPeriodCostDtl);
        if (!eco_pPOrderPeriodCostDtl_init) {
            eco_pPOrderPeriodCostDtls = new ArrayList<>();
            eco_pPOrderPeriodCostDtlMap = new HashMap<>();
        }
        eco_pPOrderPeriodCostDtls.add(dtl);
        eco_pPOrderPeriodCostDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Applies the same deferred delete as deleteECO_OrderPeriodCostRunLog to the detail table.
     */
    public void deleteECO_PPOrderPeriodCostDtl(ECO_PPOrderPeriodCostDtl dtl) throws Throwable {
        if (eco_pPOrderPeriodCostDtl_tmp == null) {
            eco_pPOrderPeriodCostDtl_tmp = new ArrayList<>();
        }
        eco_pPOrderPeriodCostDtl_tmp.add(dtl);

        if (eco_pPOrderPeriodCostDtls instanceof EntityArrayList) {
            ((EntityArrayList<ECO_PPOrderPeriodCostDtl>)eco_pPOrderPeriodCostDtls).initAll();
        }
        if (eco_pPOrderPeriodCostDtlMap != null) {
            eco_pPOrderPeriodCostDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(ECO_PPOrderPeriodCostDtl.ECO_PPOrderPeriodCostDtl, dtl.oid);
    }
    
    /**
     * Returns null when the head table has no row.
     */
    public ECO_PPOrderPeriodCostHead eco_pPOrderPeriodCostHead() throws Throwable {
        initECO_PPOrderPeriodCostHead();
        return eco_pPOrderPeriodCostHead;
    }
    
    /**
     * Each header setter writes through setValue and returns this, so calls can be chained, as in
     * setFiscalYear(y).setFiscalPeriod(p).
     */
    public CO_PPOrderPeriodCost setActualReceivedQuantity(BigDecimal value) throws Throwable {
        setValue(ActualReceivedQuantity, value);
        return this;
    }
    
    public CO_PPOrderPeriodCost setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
    }
    
    public CO_PPOrderPeriodCost setDynOrderTypeID(Long value) throws Throwable {
        setValue(DynOrderTypeID, value);
        return this;
    }
    
    public CO_PPOrderPeriodCost setDynOrderTypeIDItemKey(String value) throws Throwable {
        setValue(DynOrderTypeIDItemKey, value);
        return this;
    }
    
    public CO_PPOrderPeriodCost setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public CO_PPOrderPeriodCost setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public CO_PPOrderPeriodCost setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    /**
     * Unlike the list accessors, this returns the cached list itself, not a copy, and does not
     * flush pending deletions, so entities queued by a delete method can still appear in it. A
     * class other than the three table types gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_OrderPeriodCostRunLog.class) {
            initECO_OrderPeriodCostRunLogs();
            return (List<T>)eco_orderPeriodCostRunLogs;
        }
        if (tableEntityClass == ECO_PPOrderPeriodCostDtl.class) {
            initECO_PPOrderPeriodCostDtls();
            return (List<T>)eco_pPOrderPeriodCostDtls;
        }
        // The head is wrapped in a one-element list whose element is null when the head table has
        // no row.
        if (tableEntityClass == ECO_PPOrderPeriodCostHead.class) {
            initECO_PPOrderPeriodCostHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_pPOrderPeriodCostHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Dispatches by exact class to the new-row methods. The head table takes no new rows, so both
     * it and an unknown class throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_OrderPeriodCostRunLog.class) {
            return (T)this.newECO_OrderPeriodCostRunLog();
        }
        if (tableEntityClass == ECO_PPOrderPeriodCostDtl.class) {
            return (T)this.newECO_PPOrderPeriodCostDtl();
        }
        if (tableEntityClass == ECO_PPOrderPeriodCostHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Dispatches by runtime type with instanceof. Deleting the head, or an entity of any other
     * type, throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_OrderPeriodCostRunLog) {
            this.deleteECO_OrderPeriodCostRunLog((ECO_OrderPeriodCostRunLog)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_PPOrderPeriodCostDtl) {
            this.deleteECO_PPOrderPeriodCostDtl((ECO_PPOrderPeriodCostDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_PPOrderPeriodCostHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the three table classes in a fixed order: run log, detail, head. The 3 is only the
     * initial capacity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ECO_OrderPeriodCostRunLog.class);
        result.add((Class<T>)ECO_PPOrderPeriodCostDtl.class);
        result.add((Class<T>)ECO_PPOrderPeriodCostHead.class);
        return result;
    }
    
    /**
     * Returns a fresh loader bound to the given context. Nothing is queried until one of the
     * loader's load methods runs.
     */
    public static CO_PPOrderPeriodCost_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_PPOrderPeriodCost_Loader(context);
    }
    
}
