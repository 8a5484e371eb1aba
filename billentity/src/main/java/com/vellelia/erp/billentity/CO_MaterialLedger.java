/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * CO_MaterialLedger(CO_MaterialLedger)<br>
 * 
 * @author 示例团队
 */
public class CO_MaterialLedger extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument or from the loader methods
     * at the end of the class.
     */
    protected CO_MaterialLedger() {}

    /**
     * parseDocument compares this form key with the source key of the document's form.
     */
    public static final String CO_MaterialLedger = "CO_MaterialLedger";
    /**
     * These constants are field keys. They are passed to setValue and the value_* readers of the
     * base class.
     */
    public static final String BillID = "BillID";
    public static final String ClientID = "ClientID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String HeadFiscalPeriod = "HeadFiscalPeriod";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String HeadFiscalYearPeriod = "HeadFiscalYearPeriod";
    public static final String HeadRefMaterialDocumentNo = "HeadRefMaterialDocumentNo";
    public static final String HeadTransactionType = "HeadTransactionType";
    public static final String ID = "ID";
    public static final String PostingDate = "PostingDate";
    /**
     * Each detail table has four fields: the lazily loaded entity list, a queue of entities
     * waiting to leave that list, an OID-to-entity map, and a flag set once the list has been read
     * from the document.
     */
    private List<ECO_MLCRF> eco_mLCRFs;
    private List<ECO_MLCRF> eco_mLCRF_tmp;
    private Map<Long, ECO_MLCRF> eco_mLCRFMap;
    private boolean eco_mLCRF_init;
    private List<ECO_MLCostStructureDtl> eco_mLCostStructureDtls;
    private List<ECO_MLCostStructureDtl> eco_mLCostStructureDtl_tmp;
    private Map<Long, ECO_MLCostStructureDtl> eco_mLCostStructureDtlMap;
    private boolean eco_mLCostStructureDtl_init;
    private List<ECO_MaterialLedgerDtl> eco_materialLedgerDtls;
    private List<ECO_MaterialLedgerDtl> eco_materialLedgerDtl_tmp;
    private Map<Long, ECO_MaterialLedgerDtl> eco_materialLedgerDtlMap;
    private boolean eco_materialLedgerDtl_init;
    /**
     * The header entity is built on first request from the first row of the header table. It stays
     * null while that table has no rows.
     */
    private ECO_MaterialLedgerHead eco_materialLedgerHead;
    
    /**
     * Each init method runs its load once: it creates the map, lets getTableEntities fill it along
     * with the list, then sets the flag. Repeat calls return immediately.
     */
    public void initECO_MLCRFs() throws Throwable {
        if (eco_mLCRF_init) {
            return;
        }
        eco_mLCRFMap = new HashMap<>();
        eco_mLCRFs = ECO_MLCRF.getTableEntities(this.document.getContext(), this, ECO_MLCRF.ECO_MLCRF, ECO_MLCRF.class, eco_mLCRFMap);
        eco_mLCRF_init = true;
    }
    
    public void initECO_MLCostStructureDtls() throws Throwable {
        if (eco_mLCostStructureDtl_init) {
            return;
        }
        eco_mLCostStructureDtlMap = new HashMap<>();
        eco_mLCostStructureDtls = ECO_MLCostStructureDtl.getTableEntities(this.document.getContext(), this, ECO_MLCostStructureDtl.ECO_MLCostStructureDtl, ECO_MLCostStructureDtl.class, eco_mLCostStructureDtlMap);
        eco_mLCostStructureDtl_init = true;
    }
    
    public void initECO_MaterialLedgerDtls() throws Throwable {
        if (eco_materialLedgerDtl_init) {
            return;
        }
        eco_materialLedgerDtlMap = new HashMap<>();
        eco_materialLedgerDtls = ECO_MaterialLedgerDtl.getTableEntities(this.document.getContext(), this, ECO_MaterialLedgerDtl.ECO_MaterialLedgerDtl, ECO_MaterialLedgerDtl.class, eco_materialLedgerDtlMap);
        eco_materialLedgerDtl_init = true;
    }
    
    /**
     * A null header means "not built yet". When the table is empty it stays null and the read is
     * retried on the next call.
     */
    private void initECO_MaterialLedgerHead() throws Throwable {
        if (eco_materialLedgerHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_MaterialLedgerHead.ECO_MaterialLedgerHead);
        // Only the first row is used. The entity is bound at row index 0 with the OID of that row.
        if (rst.first()) {
            eco_materialLedgerHead = new ECO_MaterialLedgerHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_MaterialLedgerHead.ECO_MaterialLedgerHead);
        }
    }
    
    /**
     * This only binds the document; the detail and header tables are read on demand.
     */
    public static CO_MaterialLedger parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document of any other form fails here with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MaterialLedger)) {
            throw new RuntimeException("数据对象不是CO_MaterialLedger(CO_MaterialLedger)的数据对象,无法生成CO_MaterialLedger(CO_MaterialLedger)实体.");
        }
        CO_MaterialLedger result = new CO_MaterialLedger();
        result.document = doc;
        return result;
    }
    
    /**
     * For each of the three detail tables, entities queued for removal are taken out of its list
     * and the queue is discarded. A table is skipped when its list or queue is null, or the queue
     * is empty. Every reader, lookup and creator calls this first.
     */
    private void deleteALLTmp() {
        if (eco_mLCRFs != null && eco_mLCRF_tmp != null && eco_mLCRF_tmp.size() > 0) {
            eco_mLCRFs.removeAll(eco_mLCRF_tmp);
            eco_mLCRF_tmp.clear();
            eco_mLCRF_tmp = null;
        }
        if (eco_mLCostStructureDtls != null && eco_mLCostStructureDtl_tmp != null && eco_mLCostStructureDtl_tmp.size() > 0) {
            eco_mLCostStructureDtls.removeAll(eco_mLCostStructureDtl_tmp);
            eco_mLCostStructureDtl_tmp.clear();
            eco_mLCostStructureDtl_tmp = null;
        }
        if (eco_materialLedgerDtls != null && eco_materialLedgerDtl_tmp != null && eco_materialLedgerDtl_tmp.size() > 0) {
            eco_materialLedgerDtls.removeAll(eco_materialLedgerDtl_tmp);
            eco_materialLedgerDtl_tmp.clear();
            eco_materialLedgerDtl_tmp = null;
        }
    }
    
    /**
     * The caller gets a copy, so changes to it do not touch this entity's list.
     */
    public List<ECO_MLCRF> eco_mLCRFs() throws Throwable {
        deleteALLTmp();
        initECO_MLCRFs();
        return new ArrayList<ECO_MLCRF>(eco_mLCRFs);
    }
    
    /**
     * The method appends a detail row, reads the OID at the returned index and wraps that row. For
     * example, after two rows the index is 2.
     */
    public ECO_MLCRF newECO_MLCRF() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLCRF.ECO_MLCRF, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLCRF.ECO_MLCRF);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLCRF dtl = new ECO_MLCRF(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLCRF.ECO_MLCRF);
        // When the rows were never loaded, this starts a list and map with just the new entity.
        // The flag stays false, so a later init call replaces both with the rows read from the
        // document.
        if (!eco_mLCRF_init) {
            eco_mLCRFs = new ArrayList<>();
            eco_mLCRFMap = new HashMap<>();
        }
        eco_mLCRFs.add(dtl);
        eco_mLCRFMap.put(oid, dtl);
        return dtl;
    }
    
    public List<ECO_MLCostStructureDtl> eco_mLCostStructureDtls() throws Throwable {
        deleteALLTmp();
        initECO_MLCostStructureDtls();
        return new ArrayList<ECO_MLCostStructureDtl>(eco_mLCostStructureDtls);
    }
    
    /**
     * The field key is translated to a column name through key2ColumnNames. The filter then runs
     * over a fresh copy of all rows, with queued deletions already applied.
     */
    public List<ECO_MLCostStructureDtl> eco_mLCostStructureDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ECO_MLCostStructureDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eco_mLCostStructureDtls(), columnName, filterValue);
    }
    
    /**
     * This follows the same steps as newECO_MLCRF, for the cost structure table.
     */
    public ECO_MLCostStructureDtl newECO_MLCostStructureDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLCostStructureDtl.ECO_MLCostStructureDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLCostStructureDtl.ECO_MLCostStructureDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLCostStructureDtl dtl = new ECO_MLCostStructureDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLCostStructureDtl.ECO_MLCostStructureDtl);
        if (!eco_mLCostStructureDtl_init) {
            eco_mLCostStructureDtls = new ArrayList<>();
            eco_mLCostStructureDtlMap = new HashMap<>();
        }
        eco_mLCostStructureDtls.add(dtl);
        eco_mLCostStructureDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The removal is split in two. The entity goes into the queue now and is taken out of the list
     * on the next deleteALLTmp call. Its OID is removed from the map at once, and the row is
     * deleted from the document.
     */
    public void deleteECO_MLCostStructureDtl(ECO_MLCostStructureDtl dtl) throws Throwable {
        // The queue is created lazily, so it is null whenever no deletion is pending.
        if (eco_mLCostStructureDtl_tmp == null) {
            eco_mLCostStructureDtl_tmp = new ArrayList<>();
        }
        eco_mLCostStructureDtl_tmp.add(dtl);

        // The list is brought fully into memory through initAll only when it is an
        // EntityArrayList. That happens before the row is deleted from the document.
        if (eco_mLCostStructureDtls instanceof EntityArrayList) {
            ((EntityArrayList<ECO_MLCostStructureDtl>)eco_mLCostStructureDtls).initAll();
        }
        if (eco_mLCostStructureDtlMap != null) {
            eco_mLCostStructureDtlMap.remove(dtl.oid);
        }
        // The OID is read from the entity itself, so the entity must still hold the OID of the row
        // to delete.
        document.deleteDetail(ECO_MLCostStructureDtl.ECO_MLCostStructureDtl, dtl.oid);
    }
    
    public List<ECO_MaterialLedgerDtl> eco_materialLedgerDtls() throws Throwable {
        deleteALLTmp();
        initECO_MaterialLedgerDtls();
        return new ArrayList<ECO_MaterialLedgerDtl>(eco_materialLedgerDtls);
    }
    
    /**
     * The lookup returns null for a non-positive OID. After the rows are loaded, it answers from
     * the map or fetches the single row and stores it in the map. Before that, it keeps a partial
     * list and map, returning a stored hit or fetching and adding the row. For example, asking for
     * OID 42 twice fetches once and then returns the stored entity.
     */
    public ECO_MaterialLedgerDtl eco_materialLedgerDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // Once loaded, the full list already reflects the document, so only the map is consulted
        // or extended here.
        if (eco_materialLedgerDtl_init) {
            if (eco_materialLedgerDtlMap.containsKey(primaryValue)) {
                return eco_materialLedgerDtlMap.get(primaryValue);
            } else {
                ECO_MaterialLedgerDtl dtl = ECO_MaterialLedgerDtl.getTableEntitie(this.document.getContext(), this, ECO_MaterialLedgerDtl.ECO_MaterialLedgerDtl, primaryValue);
                eco_materialLedgerDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup starts an empty list and map. Later lookups check
        // that map first.
        if (eco_materialLedgerDtls == null) {
            eco_materialLedgerDtls = new ArrayList<>();
            eco_materialLedgerDtlMap = new HashMap<>();
        } else {
            if (eco_materialLedgerDtlMap.containsKey(primaryValue)) {
                return eco_materialLedgerDtlMap.get(primaryValue);
            }
        }
        
        ECO_MaterialLedgerDtl dtl = ECO_MaterialLedgerDtl.getTableEntitie(this.document.getContext(), this, ECO_MaterialLedgerDtl.ECO_MaterialLedgerDtl, primaryValue);
        // When no row has this OID, the method returns null and nothing is stored.
        if (dtl == null) {
            return null;
        }

        eco_materialLedgerDtls.add(dtl);
        eco_materialLedgerDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * This follows the same steps as newECO_MLCRF, for the material ledger detail table.
     */
    public ECO_MaterialLedgerDtl newECO_MaterialLedgerDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MaterialLedgerDtl.ECO_MaterialLedgerDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MaterialLedgerDtl.ECO_MaterialLedgerDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MaterialLedgerDtl dtl = new ECO_MaterialLedgerDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MaterialLedgerDtl.ECO_MaterialLedgerDtl);
        if (!eco_materialLedgerDtl_init) {
            eco_materialLedgerDtls = new ArrayList<>();
            eco_materialLedgerDtlMap = new HashMap<>();
        }
        eco_materialLedgerDtls.add(dtl);
        eco_materialLedgerDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The header is built on first use and can be null when the header table has no rows.
     */
    public ECO_MaterialLedgerHead eco_materialLedgerHead() throws Throwable {
        initECO_MaterialLedgerHead();
        return eco_materialLedgerHead;
    }
    
    /**
     * Each getter and setter reads or writes one header field by its key constant. The setters
     * return this, so calls can be chained.
     */
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public CO_MaterialLedger setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public CO_MaterialLedger setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public CO_MaterialLedger setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public CO_MaterialLedger setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public CO_MaterialLedger setHeadFiscalPeriod(int value) throws Throwable {
        setValue(HeadFiscalPeriod, value);
        return this;
    }
    
    public CO_MaterialLedger setHeadFiscalYear(int value) throws Throwable {
        setValue(HeadFiscalYear, value);
        return this;
    }
    
    public CO_MaterialLedger setHeadFiscalYearPeriod(int value) throws Throwable {
        setValue(HeadFiscalYearPeriod, value);
        return this;
    }
    
    public String getHeadRefMaterialDocumentNo() throws Throwable {
        return value_String(HeadRefMaterialDocumentNo);
    }
    
    public CO_MaterialLedger setHeadRefMaterialDocumentNo(String value) throws Throwable {
        setValue(HeadRefMaterialDocumentNo, value);
        return this;
    }
    
    public String getHeadTransactionType() throws Throwable {
        return value_String(HeadTransactionType);
    }
    
    public CO_MaterialLedger setHeadTransactionType(String value) throws Throwable {
        setValue(HeadTransactionType, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * The posting date is stored as a Long, not as a Timestamp like the creation time.
     */
    public CO_MaterialLedger setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    /**
     * This returns the live internal list for each detail table. For the header it returns a new
     * one-element list, which holds null when the header table has no rows.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLCRF.class) {
            initECO_MLCRFs();
            return (List<T>)eco_mLCRFs;
        }
        if (tableEntityClass == ECO_MLCostStructureDtl.class) {
            initECO_MLCostStructureDtls();
            return (List<T>)eco_mLCostStructureDtls;
        }
        if (tableEntityClass == ECO_MaterialLedgerDtl.class) {
            initECO_MaterialLedgerDtls();
            return (List<T>)eco_materialLedgerDtls;
        }
        if (tableEntityClass == ECO_MaterialLedgerHead.class) {
            initECO_MaterialLedgerHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_materialLedgerHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * New rows can only be created for the three detail tables, and always through their new*
     * methods. A request for the header, or for an unknown class, throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLCRF.class) {
            return (T)this.newECO_MLCRF();
        }
        if (tableEntityClass == ECO_MLCostStructureDtl.class) {
            return (T)this.newECO_MLCostStructureDtl();
        }
        if (tableEntityClass == ECO_MaterialLedgerDtl.class) {
            return (T)this.newECO_MaterialLedgerDtl();
        }
        if (tableEntityClass == ECO_MaterialLedgerHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only cost structure rows can be deleted, through the queued removal of
     * deleteECO_MLCostStructureDtl. Every other type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_MLCRF) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_MLCostStructureDtl) {
            this.deleteECO_MLCostStructureDtl((ECO_MLCostStructureDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_MaterialLedgerDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_MaterialLedgerHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * The four table entity classes are listed in a fixed order, with the header last.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)ECO_MLCRF.class);
        result.add((Class<T>)ECO_MLCostStructureDtl.class);
        result.add((Class<T>)ECO_MaterialLedgerDtl.class);
        result.add((Class<T>)ECO_MaterialLedgerHead.class);
        return result;
    }
    
    /**
     * The returned loader is bound to the given context. load(context, id) wraps the same loader
     * and loads one bill by its primary value.
     */
    public static CO_MaterialLedger_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_MaterialLedger_Loader(context);
    }
    
    public static CO_MaterialLedger load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_MaterialLedger_Loader(context).load(primaryValue);
    }
    
}
