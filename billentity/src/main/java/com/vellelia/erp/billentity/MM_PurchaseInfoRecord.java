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
 * MM_PurchaseInfoRecord(MM_PurchaseInfoRecord)<br>
 * 
 * @author 示例团队
 */
public class MM_PurchaseInfoRecord extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, parseEntity, load or loader.
     */
    protected MM_PurchaseInfoRecord() {}

    /**
     * parseDocument checks this form key; each of the five table classes has its own constant.
     */
    public static final String MM_PurchaseInfoRecord = "MM_PurchaseInfoRecord";
    /**
     * The field keys below are read and written without a row OID, unlike the per-row accessors in
     * MM_PickingList. Each string must match the form's key exactly, because a mistyped key is
     * caught only at run time.
     */
    public static final String AvailableFrom = "AvailableFrom";
    public static final String AvailableTo = "AvailableTo";
    public static final String BasisQuantity = "BasisQuantity";
    public static final String BasisUnit = "BasisUnit";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    /**
     * The names ending in NODB4Other stay exactly as the form defines them.
     * HeadInfoType_NODB4Other and Head_InfoType_NODB4Other are two separate keys.
     */
    public static final String HeadInfoType_NODB4Other = "HeadInfoType_NODB4Other";
    public static final String HeadPlantID_NODB4Other = "HeadPlantID_NODB4Other";
    public static final String HeadPurchasingOrganizationID_NODB4Other = "HeadPurchasingOrganizationID_NODB4Other";
    public static final String Head_InfoType_NODB4Other = "Head_InfoType_NODB4Other";
    public static final String IsPurchase_NODB4Other = "IsPurchase_NODB4Other";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialID = "MaterialID";
    public static final String Name = "Name";
    public static final String PurchaseQuantity = "PurchaseQuantity";
    public static final String PurchaseUnit = "PurchaseUnit";
    public static final String PurchaseUnitID = "PurchaseUnitID";
    public static final String SortTerm = "SortTerm";
    public static final String VendorID = "VendorID";
    /**
     * Each of the four detail tables keeps four fields: a cached wrapper list, a queue of wrappers
     * deleted but not yet removed from that list, an OID-to-wrapper map, and a flag set after a
     * successful load.
     */
    private List<EMM_PurchaseInfoRecordCondDtl> emm_purchaseInfoRecordCondDtls;
    private List<EMM_PurchaseInfoRecordCondDtl> emm_purchaseInfoRecordCondDtl_tmp;
    private Map<Long, EMM_PurchaseInfoRecordCondDtl> emm_purchaseInfoRecordCondDtlMap;
    private boolean emm_purchaseInfoRecordCondDtl_init;
    private List<EMM_PurchaseInfoRecordDtl> emm_purchaseInfoRecordDtls;
    private List<EMM_PurchaseInfoRecordDtl> emm_purchaseInfoRecordDtl_tmp;
    private Map<Long, EMM_PurchaseInfoRecordDtl> emm_purchaseInfoRecordDtlMap;
    private boolean emm_purchaseInfoRecordDtl_init;
    /**
     * The head table has a single wrapper instead of a list. Null means either it has not been
     * looked up yet or there is no head row.
     */
    private EMM_PurchaseInfoRecordHead emm_purchaseInfoRecordHead;
    private List<EMM_PurchaseInfoRecordScalDtl> emm_purchaseInfoRecordScalDtls;
    private List<EMM_PurchaseInfoRecordScalDtl> emm_purchaseInfoRecordScalDtl_tmp;
    private Map<Long, EMM_PurchaseInfoRecordScalDtl> emm_purchaseInfoRecordScalDtlMap;
    private boolean emm_purchaseInfoRecordScalDtl_init;
    private List<EMM_PurchaseInfoRecordValid> emm_purchaseInfoRecordValids;
    private List<EMM_PurchaseInfoRecordValid> emm_purchaseInfoRecordValid_tmp;
    private Map<Long, EMM_PurchaseInfoRecordValid> emm_purchaseInfoRecordValidMap;
    private boolean emm_purchaseInfoRecordValid_init;
    
    /**
     * Loads the condition-detail wrappers once and fills a fresh OID map in the same call. The
     * flag is set last, so a failed load is tried again on the next call.
     */
    public void initEMM_PurchaseInfoRecordCondDtls() throws Throwable {
        if (emm_purchaseInfoRecordCondDtl_init) {
            return;
        }
        emm_purchaseInfoRecordCondDtlMap = new HashMap<>();
        emm_purchaseInfoRecordCondDtls = EMM_PurchaseInfoRecordCondDtl.getTableEntities(this.document.getContext(), this, EMM_PurchaseInfoRecordCondDtl.EMM_PurchaseInfoRecordCondDtl, EMM_PurchaseInfoRecordCondDtl.class, emm_purchaseInfoRecordCondDtlMap);
        emm_purchaseInfoRecordCondDtl_init = true;
    }
    
    public void initEMM_PurchaseInfoRecordDtls() throws Throwable {
        if (emm_purchaseInfoRecordDtl_init) {
            return;
        }
        emm_purchaseInfoRecordDtlMap = new HashMap<>();
        emm_purchaseInfoRecordDtls = EMM_PurchaseInfoRecordDtl.getTableEntities(this.document.getContext(), this, EMM_PurchaseInfoRecordDtl.EMM_PurchaseInfoRecordDtl, EMM_PurchaseInfoRecordDtl.class, emm_purchaseInfoRecordDtlMap);
        emm_purchaseInfoRecordDtl_init = true;
    }
    
    /**
     * Wraps the first row of the head table with row index 0 and the OID read from the current row
     * after first(). When the table is empty, first() returns false, the field stays null, and
     * every later call repeats the lookup.
     */
    private void initEMM_PurchaseInfoRecordHead() throws Throwable {
        if (emm_purchaseInfoRecordHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_PurchaseInfoRecordHead.EMM_PurchaseInfoRecordHead);
        if (rst.first()) {
            emm_purchaseInfoRecordHead = new EMM_PurchaseInfoRecordHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_PurchaseInfoRecordHead.EMM_PurchaseInfoRecordHead);
        }
    }
    
    /**
     * Uses the same load-once scheme as the other detail tables, for the scale details.
     */
    public void initEMM_PurchaseInfoRecordScalDtls() throws Throwable {
        if (emm_purchaseInfoRecordScalDtl_init) {
            return;
        }
        emm_purchaseInfoRecordScalDtlMap = new HashMap<>();
        emm_purchaseInfoRecordScalDtls = EMM_PurchaseInfoRecordScalDtl.getTableEntities(this.document.getContext(), this, EMM_PurchaseInfoRecordScalDtl.EMM_PurchaseInfoRecordScalDtl, EMM_PurchaseInfoRecordScalDtl.class, emm_purchaseInfoRecordScalDtlMap);
        emm_purchaseInfoRecordScalDtl_init = true;
    }
    
    public void initEMM_PurchaseInfoRecordValids() throws Throwable {
        if (emm_purchaseInfoRecordValid_init) {
            return;
        }
        emm_purchaseInfoRecordValidMap = new HashMap<>();
        emm_purchaseInfoRecordValids = EMM_PurchaseInfoRecordValid.getTableEntities(this.document.getContext(), this, EMM_PurchaseInfoRecordValid.EMM_PurchaseInfoRecordValid, EMM_PurchaseInfoRecordValid.class, emm_purchaseInfoRecordValidMap);
        emm_purchaseInfoRecordValid_init = true;
    }
    
    /**
     * Takes the rich document from the context and applies parseDocument's form check.
     */
    public static MM_PurchaseInfoRecord parseEntity(RichDocumentContext _context) throws Throwable {
        MM_PurchaseInfoRecord result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key is MM_PurchaseInfoRecord. On success
     * it only binds the document; each table is loaded on first access.
     */
    public static MM_PurchaseInfoRecord parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PurchaseInfoRecord)) {
            throw new RuntimeException("数据对象不是MM_PurchaseInfoRecord(MM_PurchaseInfoRecord)的数据对象,无法生成MM_PurchaseInfoRecord(MM_PurchaseInfoRecord)实体.");
        }
        MM_PurchaseInfoRecord result = new MM_PurchaseInfoRecord();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions for all four detail tables at once, so any list accessor or new-row
     * method also flushes the other tables' queues. A table is skipped when its list was never
     * loaded or its queue is null or empty; a flushed queue is cleared and set to null.
     */
    private void deleteALLTmp() {
        if (emm_purchaseInfoRecordCondDtls != null && emm_purchaseInfoRecordCondDtl_tmp != null && emm_purchaseInfoRecordCondDtl_tmp.size() > 0) {
            emm_purchaseInfoRecordCondDtls.removeAll(emm_purchaseInfoRecordCondDtl_tmp);
            emm_purchaseInfoRecordCondDtl_tmp.clear();
            emm_purchaseInfoRecordCondDtl_tmp = null;
        }
        if (emm_purchaseInfoRecordDtls != null && emm_purchaseInfoRecordDtl_tmp != null && emm_purchaseInfoRecordDtl_tmp.size() > 0) {
            emm_purchaseInfoRecordDtls.removeAll(emm_purchaseInfoRecordDtl_tmp);
            emm_purchaseInfoRecordDtl_tmp.clear();
            emm_purchaseInfoRecordDtl_tmp = null;
        }
        if (emm_purchaseInfoRecordScalDtls != null && emm_purchaseInfoRecordScalDtl_tmp != null && emm_purchaseInfoRecordScalDtl_tmp.size() > 0) {
            emm_purchaseInfoRecordScalDtls.removeAll(emm_purchaseInfoRecordScalDtl_tmp);
            emm_purchaseInfoRecordScalDtl_tmp.clear();
            emm_purchaseInfoRecordScalDtl_tmp = null;
        }
        if (emm_purchaseInfoRecordValids != null && emm_purchaseInfoRecordValid_tmp != null && emm_purchaseInfoRecordValid_tmp.size() > 0) {
            emm_purchaseInfoRecordValids.removeAll(emm_purchaseInfoRecordValid_tmp);
            emm_purchaseInfoRecordValid_tmp.clear();
            emm_purchaseInfoRecordValid_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions, loads the list if needed, and returns a copy, so changes to the
     * returned list do not reach the cache.
     */
    public List<EMM_PurchaseInfoRecordCondDtl> emm_purchaseInfoRecordCondDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseInfoRecordCondDtls();
        return new ArrayList<EMM_PurchaseInfoRecordCondDtl>(emm_purchaseInfoRecordCondDtls);
    }
    
    /**
     * Turns the form key into a column name through key2ColumnNames and filters a fresh copy of
     * the list. A key missing from that map gives a null column name, which is passed to
     * EntityUtil.filter unchanged.
     */
    public List<EMM_PurchaseInfoRecordCondDtl> emm_purchaseInfoRecordCondDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PurchaseInfoRecordCondDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_purchaseInfoRecordCondDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document, reads its OID by the returned row index and wraps the row. If
     * the list was never loaded, a new list and map holding only this row are created while the
     * load flag stays false, so a later initEMM_PurchaseInfoRecordCondDtls call replaces them.
     */
    public EMM_PurchaseInfoRecordCondDtl newEMM_PurchaseInfoRecordCondDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PurchaseInfoRecordCondDtl.EMM_PurchaseInfoRecordCondDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PurchaseInfoRecordCondDtl.EMM_PurchaseInfoRecordCondDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PurchaseInfoRecordCondDtl dtl = new EMM_PurchaseInfoRecordCondDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PurchaseInfoRecordCondDtl.EMM_PurchaseInfoRecordCondDtl);
        if (!emm_purchaseInfoRecordCondDtl_init) {
            emm_purchaseInfoRecordCondDtls = new ArrayList<>();
            emm_purchaseInfoRecordCondDtlMap = new HashMap<>();
        }
        emm_purchaseInfoRecordCondDtls.add(dtl);
        emm_purchaseInfoRecordCondDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The order matters. The wrapper is queued first, so the next flush removes it from the cached
     * list; then its OID map entry is dropped; only then is the row deleted from the document by
     * OID. Until that flush, the cached list still holds the wrapper.
     */
    public void deleteEMM_PurchaseInfoRecordCondDtl(EMM_PurchaseInfoRecordCondDtl dtl) throws Throwable {
        if (emm_purchaseInfoRecordCondDtl_tmp == null) {
            emm_purchaseInfoRecordCondDtl_tmp = new ArrayList<>();
        }
        emm_purchaseInfoRecordCondDtl_tmp.add(dtl);

        // Runs while the row is still in the document, before deleteDetail below.
        if (emm_purchaseInfoRecordCondDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PurchaseInfoRecordCondDtl>)emm_purchaseInfoRecordCondDtls).initAll();
        }
        // The map is null if this table was never loaded or added to, so the guard avoids a
        // NullPointerException in that case.
        if (emm_purchaseInfoRecordCondDtlMap != null) {
            emm_purchaseInfoRecordCondDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PurchaseInfoRecordCondDtl.EMM_PurchaseInfoRecordCondDtl, dtl.oid);
    }
    
    public List<EMM_PurchaseInfoRecordDtl> emm_purchaseInfoRecordDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseInfoRecordDtls();
        return new ArrayList<EMM_PurchaseInfoRecordDtl>(emm_purchaseInfoRecordDtls);
    }
    
    /**
     * Follows the same append, read-OID, wrap and register steps as
     * newEMM_PurchaseInfoRecordCondDtl, for the detail table.
     */
    public EMM_PurchaseInfoRecordDtl newEMM_PurchaseInfoRecordDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PurchaseInfoRecordDtl.EMM_PurchaseInfoRecordDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PurchaseInfoRecordDtl.EMM_PurchaseInfoRecordDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PurchaseInfoRecordDtl dtl = new EMM_PurchaseInfoRecordDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PurchaseInfoRecordDtl.EMM_PurchaseInfoRecordDtl);
        if (!emm_purchaseInfoRecordDtl_init) {
            emm_purchaseInfoRecordDtls = new ArrayList<>();
            emm_purchaseInfoRecordDtlMap = new HashMap<>();
        }
        emm_purchaseInfoRecordDtls.add(dtl);
        emm_purchaseInfoRecordDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Mirrors deleteEMM_PurchaseInfoRecordCondDtl: it queues the wrapper, calls initAll on an
     * EntityArrayList cache, drops the OID entry, then deletes the document row.
     */
    public void deleteEMM_PurchaseInfoRecordDtl(EMM_PurchaseInfoRecordDtl dtl) throws Throwable {
        if (emm_purchaseInfoRecordDtl_tmp == null) {
            emm_purchaseInfoRecordDtl_tmp = new ArrayList<>();
        }
        emm_purchaseInfoRecordDtl_tmp.add(dtl);

        if (emm_purchaseInfoRecordDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PurchaseInfoRecordDtl>)emm_purchaseInfoRecordDtls).initAll();
        }
        if (emm_purchaseInfoRecordDtlMap != null) {
            emm_purchaseInfoRecordDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PurchaseInfoRecordDtl.EMM_PurchaseInfoRecordDtl, dtl.oid);
    }
    
    /**
     * Returns null when the head table has no rows, so callers must check before use.
     */
    public EMM_PurchaseInfoRecordHead emm_purchaseInfoRecordHead() throws Throwable {
        initEMM_PurchaseInfoRecordHead();
        return emm_purchaseInfoRecordHead;
    }
    
    public List<EMM_PurchaseInfoRecordScalDtl> emm_purchaseInfoRecordScalDtls() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseInfoRecordScalDtls();
        return new ArrayList<EMM_PurchaseInfoRecordScalDtl>(emm_purchaseInfoRecordScalDtls);
    }
    
    /**
     * Filters the scale details the same way as the condition-detail filter, using the
     * key2ColumnNames of EMM_PurchaseInfoRecordScalDtl.
     */
    public List<EMM_PurchaseInfoRecordScalDtl> emm_purchaseInfoRecordScalDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_PurchaseInfoRecordScalDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_purchaseInfoRecordScalDtls(), columnName, filterValue);
    }
    
    /**
     * Adds a scale-detail row; the row is appended in the document before its wrapper is added to
     * the list and map.
     */
    public EMM_PurchaseInfoRecordScalDtl newEMM_PurchaseInfoRecordScalDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PurchaseInfoRecordScalDtl.EMM_PurchaseInfoRecordScalDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_PurchaseInfoRecordScalDtl.EMM_PurchaseInfoRecordScalDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PurchaseInfoRecordScalDtl dtl = new EMM_PurchaseInfoRecordScalDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_PurchaseInfoRecordScalDtl.EMM_PurchaseInfoRecordScalDtl);
        if (!emm_purchaseInfoRecordScalDtl_init) {
            emm_purchaseInfoRecordScalDtls = new ArrayList<>();
            emm_purchaseInfoRecordScalDtlMap = new HashMap<>();
        }
        emm_purchaseInfoRecordScalDtls.add(dtl);
        emm_purchaseInfoRecordScalDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EMM_PurchaseInfoRecordValid> emm_purchaseInfoRecordValids() throws Throwable {
        deleteALLTmp();
        initEMM_PurchaseInfoRecordValids();
        return new ArrayList<EMM_PurchaseInfoRecordValid>(emm_purchaseInfoRecordValids);
    }
    
    /**
     * Adds a validity row with the same steps; if the list was never loaded, the cache holds only
     * the rows added here.
     */
    public EMM_PurchaseInfoRecordValid newEMM_PurchaseInfoRecordValid() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PurchaseInfoRecordValid.EMM_PurchaseInfoRecordValid, runValueChanged);
        DataTable rst = document.get_impl(EMM_PurchaseInfoRecordValid.EMM_PurchaseInfoRecordValid);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PurchaseInfoRecordValid dtl = new EMM_PurchaseInfoRecordValid(this.document.getContext(), this, rst, oid, rowIndex, EMM_PurchaseInfoRecordValid.EMM_PurchaseInfoRecordValid);
        if (!emm_purchaseInfoRecordValid_init) {
            emm_purchaseInfoRecordValids = new ArrayList<>();
            emm_purchaseInfoRecordValidMap = new HashMap<>();
        }
        emm_purchaseInfoRecordValids.add(dtl);
        emm_purchaseInfoRecordValidMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Follows the same steps as the other delete methods: queue, initAll, map removal, then
     * document deletion.
     */
    public void deleteEMM_PurchaseInfoRecordValid(EMM_PurchaseInfoRecordValid dtl) throws Throwable {
        if (emm_purchaseInfoRecordValid_tmp == null) {
            emm_purchaseInfoRecordValid_tmp = new ArrayList<>();
        }
        emm_purchaseInfoRecordValid_tmp.add(dtl);

        if (emm_purchaseInfoRecordValids instanceof EntityArrayList) {
            ((EntityArrayList<EMM_PurchaseInfoRecordValid>)emm_purchaseInfoRecordValids).initAll();
        }
        if (emm_purchaseInfoRecordValidMap != null) {
            emm_purchaseInfoRecordValidMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_PurchaseInfoRecordValid.EMM_PurchaseInfoRecordValid, dtl.oid);
    }
    
    /**
     * Setters for fields without a row OID return this, so calls can be chained, as in
     * setCode(x).setName(y).
     */
    public MM_PurchaseInfoRecord setAvailableFrom(Long value) throws Throwable {
        setValue(AvailableFrom, value);
        return this;
    }
    
    public MM_PurchaseInfoRecord setAvailableTo(Long value) throws Throwable {
        setValue(AvailableTo, value);
        return this;
    }
    
    public BigDecimal getBasisQuantity() throws Throwable {
        return value_BigDecimal(BasisQuantity);
    }
    
    public Long getBasisUnit() throws Throwable {
        return value_Long(BasisUnit);
    }
    
    public MM_PurchaseInfoRecord setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public MM_PurchaseInfoRecord setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public String getHeadInfoType_NODB4Other() throws Throwable {
        return value_String(HeadInfoType_NODB4Other);
    }
    
    public Long getHeadPlantID_NODB4Other() throws Throwable {
        return value_Long(HeadPlantID_NODB4Other);
    }
    
    public Long getHeadPurchasingOrganizationID_NODB4Other() throws Throwable {
        return value_Long(HeadPurchasingOrganizationID_NODB4Other);
    }
    
    /**
     * Writes an int under Head_InfoType_NODB4Other, a different key from the String that
     * getHeadInfoType_NODB4Other reads.
     */
    public MM_PurchaseInfoRecord setHead_InfoType_NODB4Other(int value) throws Throwable {
        setValue(Head_InfoType_NODB4Other, value);
        return this;
    }
    
    /**
     * Read as int through value_Int, so callers compare it with integer codes.
     */
    public int getIsPurchase_NODB4Other() throws Throwable {
        return value_Int(IsPurchase_NODB4Other);
    }
    
    public Long getMaterialGroupID() throws Throwable {
        return value_Long(MaterialGroupID);
    }
    
    public MM_PurchaseInfoRecord setMaterialGroupID(Long value) throws Throwable {
        setValue(MaterialGroupID, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public MM_PurchaseInfoRecord setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public MM_PurchaseInfoRecord setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public BigDecimal getPurchaseQuantity() throws Throwable {
        return value_BigDecimal(PurchaseQuantity);
    }
    
    public Long getPurchaseUnit() throws Throwable {
        return value_Long(PurchaseUnit);
    }
    
    public Long getPurchaseUnitID() throws Throwable {
        return value_Long(PurchaseUnitID);
    }
    
    public MM_PurchaseInfoRecord setPurchaseUnitID(Long value) throws Throwable {
        setValue(PurchaseUnitID, value);
        return this;
    }
    
    public MM_PurchaseInfoRecord setSortTerm(String value) throws Throwable {
        setValue(SortTerm, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public MM_PurchaseInfoRecord setVendorID(Long value) throws Throwable {
        setValue(VendorID, value);
        return this;
    }
    
    /**
     * Returns the live cached lists, not copies, and does not flush queued deletions first. For
     * the head class it builds a new one-element list whose only element is null when there is no
     * head row. Any class not listed here throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PurchaseInfoRecordCondDtl.class) {
            initEMM_PurchaseInfoRecordCondDtls();
            return (List<T>)emm_purchaseInfoRecordCondDtls;
        }
        if (tableEntityClass == EMM_PurchaseInfoRecordDtl.class) {
            initEMM_PurchaseInfoRecordDtls();
            return (List<T>)emm_purchaseInfoRecordDtls;
        }
        if (tableEntityClass == EMM_PurchaseInfoRecordHead.class) {
            initEMM_PurchaseInfoRecordHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_purchaseInfoRecordHead);
            return result;
        }
        if (tableEntityClass == EMM_PurchaseInfoRecordScalDtl.class) {
            initEMM_PurchaseInfoRecordScalDtls();
            return (List<T>)emm_purchaseInfoRecordScalDtls;
        }
        if (tableEntityClass == EMM_PurchaseInfoRecordValid.class) {
            initEMM_PurchaseInfoRecordValids();
            return (List<T>)emm_purchaseInfoRecordValids;
        }
        throw new RuntimeException();
    }
    
    /**
     * Matches the class by identity and calls the right new method; the head table is refused with
     * its own message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PurchaseInfoRecordCondDtl.class) {
            return (T)this.newEMM_PurchaseInfoRecordCondDtl();
        }
        if (tableEntityClass == EMM_PurchaseInfoRecordDtl.class) {
            return (T)this.newEMM_PurchaseInfoRecordDtl();
        }
        if (tableEntityClass == EMM_PurchaseInfoRecordHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EMM_PurchaseInfoRecordScalDtl.class) {
            return (T)this.newEMM_PurchaseInfoRecordScalDtl();
        }
        if (tableEntityClass == EMM_PurchaseInfoRecordValid.class) {
            return (T)this.newEMM_PurchaseInfoRecordValid();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Chooses the delete path by runtime type. Condition details, details and validity rows go to
     * their delete methods. The head is refused, and scale-detail rows are refused too, with the
     * unknown-table message.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_PurchaseInfoRecordCondDtl) {
            this.deleteEMM_PurchaseInfoRecordCondDtl((EMM_PurchaseInfoRecordCondDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PurchaseInfoRecordDtl) {
            this.deleteEMM_PurchaseInfoRecordDtl((EMM_PurchaseInfoRecordDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_PurchaseInfoRecordHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EMM_PurchaseInfoRecordScalDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PurchaseInfoRecordValid) {
            this.deleteEMM_PurchaseInfoRecordValid((EMM_PurchaseInfoRecordValid)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the five table classes in the same order as the checks above; the size hint of 5
     * matches.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(5);
        result.add((Class<T>)EMM_PurchaseInfoRecordCondDtl.class);
        result.add((Class<T>)EMM_PurchaseInfoRecordDtl.class);
        result.add((Class<T>)EMM_PurchaseInfoRecordHead.class);
        result.add((Class<T>)EMM_PurchaseInfoRecordScalDtl.class);
        result.add((Class<T>)EMM_PurchaseInfoRecordValid.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to the context without loading anything.
     */
    public static MM_PurchaseInfoRecord_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_PurchaseInfoRecord_Loader(context);
    }
    
    /**
     * Builds a new loader and loads by primary key.
     */
    public static MM_PurchaseInfoRecord load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_PurchaseInfoRecord_Loader(context).load(primaryValue);
    }
    
}
