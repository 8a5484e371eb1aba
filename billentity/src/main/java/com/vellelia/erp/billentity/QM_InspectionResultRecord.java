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
 * QM_InspectionResultRecord(QM_InspectionResultRecord)<br>
 * 
 * @author 示例团队
 */
public class QM_InspectionResultRecord extends AbstractBillEntity {
    /**
     * Protected: instances come from parseDocument, which sets the inherited document before
     * anything else touches it.
     */
    protected QM_InspectionResultRecord() {}

    /**
     * Form key compared with the metadata source key in parseDocument; it has the same spelling as
     * the class.
     */
    public static final String QM_InspectionResultRecord = "QM_InspectionResultRecord";
    /**
     * Each of the four detail tables keeps four members: the cached row list, a tmp list of rows
     * waiting to leave that list, a map from Long key to row (the row OID in the new-row methods),
     * and a flag set once the whole table has been loaded. List and map stay null until the
     * table's init or new-row method runs.
     */
    private List<EQM_InspectionLot_InspChar> eqm_inspectionLot_InspChars;
    private List<EQM_InspectionLot_InspChar> eqm_inspectionLot_InspChar_tmp;
    private Map<Long, EQM_InspectionLot_InspChar> eqm_inspectionLot_InspCharMap;
    private boolean eqm_inspectionLot_InspChar_init;
    private List<EQM_InspectionResultRecord> eqm_inspectionResultRecords;
    private List<EQM_InspectionResultRecord> eqm_inspectionResultRecord_tmp;
    private Map<Long, EQM_InspectionResultRecord> eqm_inspectionResultRecordMap;
    private boolean eqm_inspectionResultRecord_init;
    private List<EQM_ResultRecordCharExpand> eqm_resultRecordCharExpands;
    private List<EQM_ResultRecordCharExpand> eqm_resultRecordCharExpand_tmp;
    private Map<Long, EQM_ResultRecordCharExpand> eqm_resultRecordCharExpandMap;
    private boolean eqm_resultRecordCharExpand_init;
    private List<EQM_ResultRecordSampleExpand> eqm_resultRecordSampleExpands;
    private List<EQM_ResultRecordSampleExpand> eqm_resultRecordSampleExpand_tmp;
    private Map<Long, EQM_ResultRecordSampleExpand> eqm_resultRecordSampleExpandMap;
    private boolean eqm_resultRecordSampleExpand_init;
    
    /**
     * Loads the table at most once per entity: after the first call the flag returns early, so the
     * cached list is never rebuilt here. A fresh map is handed to getTableEntities to be filled
     * alongside the returned list.
     */
    public void initEQM_InspectionLot_InspChars() throws Throwable {
        if (eqm_inspectionLot_InspChar_init) {
            return;
        }
        eqm_inspectionLot_InspCharMap = new HashMap<>();
        eqm_inspectionLot_InspChars = EQM_InspectionLot_InspChar.getTableEntities(this.document.getContext(), this, EQM_InspectionLot_InspChar.EQM_InspectionLot_InspChar, EQM_InspectionLot_InspChar.class, eqm_inspectionLot_InspCharMap);
        eqm_inspectionLot_InspChar_init = true;
    }
    
    /**
     * Same once-only load as the characteristic table, for the result-record table.
     */
    public void initEQM_InspectionResultRecords() throws Throwable {
        if (eqm_inspectionResultRecord_init) {
            return;
        }
        eqm_inspectionResultRecordMap = new HashMap<>();
        eqm_inspectionResultRecords = EQM_InspectionResultRecord.getTableEntities(this.document.getContext(), this, EQM_InspectionResultRecord.EQM_InspectionResultRecord, EQM_InspectionResultRecord.class, eqm_inspectionResultRecordMap);
        eqm_inspectionResultRecord_init = true;
    }
    
    /**
     * Same once-only load, for the char-expand table.
     */
    public void initEQM_ResultRecordCharExpands() throws Throwable {
        if (eqm_resultRecordCharExpand_init) {
            return;
        }
        eqm_resultRecordCharExpandMap = new HashMap<>();
        eqm_resultRecordCharExpands = EQM_ResultRecordCharExpand.getTableEntities(this.document.getContext(), this, EQM_ResultRecordCharExpand.EQM_ResultRecordCharExpand, EQM_ResultRecordCharExpand.class, eqm_resultRecordCharExpandMap);
        eqm_resultRecordCharExpand_init = true;
    }
    
    /**
     * Same once-only load, for the sample-expand table.
     */
    public void initEQM_ResultRecordSampleExpands() throws Throwable {
        if (eqm_resultRecordSampleExpand_init) {
            return;
        }
        eqm_resultRecordSampleExpandMap = new HashMap<>();
        eqm_resultRecordSampleExpands = EQM_ResultRecordSampleExpand.getTableEntities(this.document.getContext(), this, EQM_ResultRecordSampleExpand.EQM_ResultRecordSampleExpand, EQM_ResultRecordSampleExpand.class, eqm_resultRecordSampleExpandMap);
        eqm_resultRecordSampleExpand_init = true;
    }
    
    /**
     * Wraps whatever rich document the context holds at the moment; parseDocument decides whether
     * that document fits this form.
     */
    public static QM_InspectionResultRecord parseEntity(RichDocumentContext _context) throws Throwable {
        QM_InspectionResultRecord result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Rejects a document whose form source key is not QM_InspectionResultRecord, so an entity
     * never wraps another form's data. No table is loaded here; the lists stay null until first
     * use.
     */
    public static QM_InspectionResultRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(QM_InspectionResultRecord)) {
            throw new RuntimeException("数据对象不是QM_InspectionResultRecord(QM_InspectionResultRecord)的数据对象,无法生成QM_InspectionResultRecord(QM_InspectionResultRecord)实体.");
        }
        QM_InspectionResultRecord result = new QM_InspectionResultRecord();
        result.document = doc;
        return result;
    }
    
    /**
     * Moves rows queued in a tmp list out of the matching cached list, then drops the queue. A
     * table is skipped while its cached list is null or its queue is null or empty, so queued rows
     * wait until that table has been loaded. The named list accessors and new-row methods call
     * this first, so they never hand out queued rows.
     */
    private void deleteALLTmp() {
        if (eqm_inspectionLot_InspChars != null && eqm_inspectionLot_InspChar_tmp != null && eqm_inspectionLot_InspChar_tmp.size() > 0) {
            eqm_inspectionLot_InspChars.removeAll(eqm_inspectionLot_InspChar_tmp);
            eqm_inspectionLot_InspChar_tmp.clear();
            eqm_inspectionLot_InspChar_tmp = null;
        }
        if (eqm_inspectionResultRecords != null && eqm_inspectionResultRecord_tmp != null && eqm_inspectionResultRecord_tmp.size() > 0) {
            eqm_inspectionResultRecords.removeAll(eqm_inspectionResultRecord_tmp);
            eqm_inspectionResultRecord_tmp.clear();
            eqm_inspectionResultRecord_tmp = null;
        }
        if (eqm_resultRecordCharExpands != null && eqm_resultRecordCharExpand_tmp != null && eqm_resultRecordCharExpand_tmp.size() > 0) {
            eqm_resultRecordCharExpands.removeAll(eqm_resultRecordCharExpand_tmp);
            eqm_resultRecordCharExpand_tmp.clear();
            eqm_resultRecordCharExpand_tmp = null;
        }
        if (eqm_resultRecordSampleExpands != null && eqm_resultRecordSampleExpand_tmp != null && eqm_resultRecordSampleExpand_tmp.size() > 0) {
            eqm_resultRecordSampleExpands.removeAll(eqm_resultRecordSampleExpand_tmp);
            eqm_resultRecordSampleExpand_tmp.clear();
            eqm_resultRecordSampleExpand_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so callers may add or remove elements without changing the cache;
     * the row objects themselves are shared.
     */
    public List<EQM_InspectionLot_InspChar> eqm_inspectionLot_InspChars() throws Throwable {
        deleteALLTmp();
        initEQM_InspectionLot_InspChars();
        return new ArrayList<EQM_InspectionLot_InspChar>(eqm_inspectionLot_InspChars);
    }
    
    /**
     * Appends a row to the document first, then reads the OID the document gave that row and wraps
     * table, row index and OID in an entity. Example: if appendDetail returns 3, the OID is read
     * from row 3 and becomes the map key.
     */
    public EQM_InspectionLot_InspChar newEQM_InspectionLot_InspChar() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_InspectionLot_InspChar.EQM_InspectionLot_InspChar, runValueChanged);
        DataTable rst = document.get_impl(EQM_InspectionLot_InspChar.EQM_InspectionLot_InspChar);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_InspectionLot_InspChar dtl = new EQM_InspectionLot_InspChar(this.document.getContext(), this, rst, oid, rowIndex, EQM_InspectionLot_InspChar.EQM_InspectionLot_InspChar);
        // When the table was never loaded, list and map start fresh holding only this row. The
        // flag stays false, so the next accessor call still runs the init method, which replaces
        // both with a full load.
        if (!eqm_inspectionLot_InspChar_init) {
            eqm_inspectionLot_InspChars = new ArrayList<>();
            eqm_inspectionLot_InspCharMap = new HashMap<>();
        }
        eqm_inspectionLot_InspChars.add(dtl);
        eqm_inspectionLot_InspCharMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EQM_InspectionResultRecord> eqm_inspectionResultRecords() throws Throwable {
        deleteALLTmp();
        initEQM_InspectionResultRecords();
        return new ArrayList<EQM_InspectionResultRecord>(eqm_inspectionResultRecords);
    }
    
    /**
     * Turns the field key into a column name through key2ColumnNames and filters a fresh copy from
     * the accessor above. A key missing from key2ColumnNames gives a null column name, which is
     * passed on unchanged.
     */
    public List<EQM_InspectionResultRecord> eqm_inspectionResultRecords(String filterKey, Object filterValue) throws Throwable {
        String columnName = EQM_InspectionResultRecord.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eqm_inspectionResultRecords(), columnName, filterValue);
    }
    
    public List<EQM_ResultRecordCharExpand> eqm_resultRecordCharExpands() throws Throwable {
        deleteALLTmp();
        initEQM_ResultRecordCharExpands();
        return new ArrayList<EQM_ResultRecordCharExpand>(eqm_resultRecordCharExpands);
    }
    
    public List<EQM_ResultRecordSampleExpand> eqm_resultRecordSampleExpands() throws Throwable {
        deleteALLTmp();
        initEQM_ResultRecordSampleExpands();
        return new ArrayList<EQM_ResultRecordSampleExpand>(eqm_resultRecordSampleExpands);
    }
    
    /**
     * Same append-then-wrap steps as newEQM_InspectionLot_InspChar, for the sample-expand table,
     * including the fresh list and map when that table was never loaded.
     */
    public EQM_ResultRecordSampleExpand newEQM_ResultRecordSampleExpand() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EQM_ResultRecordSampleExpand.EQM_ResultRecordSampleExpand, runValueChanged);
        DataTable rst = document.get_impl(EQM_ResultRecordSampleExpand.EQM_ResultRecordSampleExpand);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EQM_ResultRecordSampleExpand dtl = new EQM_ResultRecordSampleExpand(this.document.getContext(), this, rst, oid, rowIndex, EQM_ResultRecordSampleExpand.EQM_ResultRecordSampleExpand);
        if (!eqm_resultRecordSampleExpand_init) {
            eqm_resultRecordSampleExpands = new ArrayList<>();
            eqm_resultRecordSampleExpandMap = new HashMap<>();
        }
        eqm_resultRecordSampleExpands.add(dtl);
        eqm_resultRecordSampleExpandMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Unlike the named accessors, returns the cached list itself rather than a copy, and does not
     * run deleteALLTmp first. An unlisted class ends in a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_InspectionLot_InspChar.class) {
            initEQM_InspectionLot_InspChars();
            return (List<T>)eqm_inspectionLot_InspChars;
        }
        if (tableEntityClass == EQM_InspectionResultRecord.class) {
            initEQM_InspectionResultRecords();
            return (List<T>)eqm_inspectionResultRecords;
        }
        if (tableEntityClass == EQM_ResultRecordCharExpand.class) {
            initEQM_ResultRecordCharExpands();
            return (List<T>)eqm_resultRecordCharExpands;
        }
        if (tableEntityClass == EQM_ResultRecordSampleExpand.class) {
            initEQM_ResultRecordSampleExpands();
            return (List<T>)eqm_resultRecordSampleExpands;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the characteristic and sample-expand tables can gain rows through this method; the
     * result-record and char-expand classes get the same exception as an unknown class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EQM_InspectionLot_InspChar.class) {
            return (T)this.newEQM_InspectionLot_InspChar();
        }
        if (tableEntityClass == EQM_InspectionResultRecord.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EQM_ResultRecordCharExpand.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EQM_ResultRecordSampleExpand.class) {
            return (T)this.newEQM_ResultRecordSampleExpand();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, the fallback included, so no row of any of the four tables can be
     * deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EQM_InspectionLot_InspChar) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_InspectionResultRecord) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_ResultRecordCharExpand) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EQM_ResultRecordSampleExpand) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the four detail classes in the order the dispatch methods test them; the size hint of
     * 4 matches that count.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)EQM_InspectionLot_InspChar.class);
        result.add((Class<T>)EQM_InspectionResultRecord.class);
        result.add((Class<T>)EQM_ResultRecordCharExpand.class);
        result.add((Class<T>)EQM_ResultRecordSampleExpand.class);
        return result;
    }
    
}
