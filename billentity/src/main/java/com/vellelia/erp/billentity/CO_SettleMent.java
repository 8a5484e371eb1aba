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
 * CO_SettleMent(CO_SettleMent)<br>
 * 
 * @author 示例团队
 */
public class CO_SettleMent extends AbstractBillEntity {
    /**
     * Wraps a RichDocument whose form source key is CO_SettleMent and gives access to its header
     * fields, a single-row head table ECO_SettleMentHead and a multi-row detail table
     * ECO_SettleMentDtl. parseDocument, or parseEntity, which takes the document from a context,
     * checks the form key and attaches the document; rows are read only on first access. Detail
     * rows are cached in a list and an OID-keyed map shared by the loader, the copying accessor
     * and newECO_SettleMentDtl. The head entity is cached in its own field. Header fields are read
     * and written by name through inherited helpers, with setters returning this for chaining.
     */
    protected CO_SettleMent() {}

    /**
     * Source key checked in parseDocument; the bare name in expressions resolves to this string.
     */
    public static final String CO_SettleMent = "CO_SettleMent";
    public static final String BillID = "BillID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ControllingAreaID = "ControllingAreaID";
    /**
     * Each Dyn*ID field has a matching ItemKey field; the ID is set as a Long and the key as a
     * String.
     */
    public static final String DynCostObjectID = "DynCostObjectID";
    public static final String DynCostObjectIDItemKey = "DynCostObjectIDItemKey";
    public static final String DynOrderID = "DynOrderID";
    public static final String DynOrderIDItemKey = "DynOrderIDItemKey";
    public static final String HeadControllingAreaID = "HeadControllingAreaID";
    public static final String ObjectType = "ObjectType";
    public static final String OrderCategory = "OrderCategory";
    public static final String OrderID = "OrderID";
    public static final String ProjectID = "ProjectID";
    public static final String SettleMentFileID = "SettleMentFileID";
    public static final String SettlementProfileID = "SettlementProfileID";
    public static final String WBSID = "WBSID";
    /**
     * Cached detail entities; null until the first load or append.
     */
    private List<ECO_SettleMentDtl> eco_settleMentDtls;
    /**
     * Rows that deleteALLTmp removes from the detail cache before reads and appends.
     */
    private List<ECO_SettleMentDtl> eco_settleMentDtl_tmp;
    /**
     * Detail entities keyed by OID, e.g. OID 3300 maps to that row's entity.
     */
    private Map<Long, ECO_SettleMentDtl> eco_settleMentDtlMap;
    /**
     * Set only after a load returns, so a failed load is retried.
     */
    private boolean eco_settleMentDtl_init;
    /**
     * Cached head entity; it stays null while the head table has no first row, so each call
     * re-checks.
     */
    private ECO_SettleMentHead eco_settleMentHead;
    
    public void initECO_SettleMentDtls() throws Throwable {
        if (eco_settleMentDtl_init) {
            return;
        }
        // A fresh map for each real load, handed to getTableEntities with the table key.
        eco_settleMentDtlMap = new HashMap<>();
        eco_settleMentDtls = ECO_SettleMentDtl.getTableEntities(this.document.getContext(), this, ECO_SettleMentDtl.ECO_SettleMentDtl, ECO_SettleMentDtl.class, eco_settleMentDtlMap);
        eco_settleMentDtl_init = true;
    }
    
    /**
     * Builds the head entity once from the head table's first row; later calls return early.
     */
    private void initECO_SettleMentHead() throws Throwable {
        if (eco_settleMentHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_SettleMentHead.ECO_SettleMentHead);
        // first() returns false on an empty table, leaving the field null and nothing cached.
        if (rst.first()) {
            // The OID is read without a row index right after first() succeeds, and the entity is
            // bound to row 0.
            eco_settleMentHead = new ECO_SettleMentHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_SettleMentHead.ECO_SettleMentHead);
        }
    }
    
    /**
     * Pulls the RichDocument out of the context and validates it through parseDocument, so the
     * same key check applies.
     */
    public static CO_SettleMent parseEntity(RichDocumentContext _context) throws Throwable {
        CO_SettleMent result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static CO_SettleMent parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Documents of any other form are rejected; the entity reads nothing at construction.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_SettleMent)) {
            throw new RuntimeException("数据对象不是CO_SettleMent(CO_SettleMent)的数据对象,无法生成CO_SettleMent(CO_SettleMent)实体.");
        }
        CO_SettleMent result = new CO_SettleMent();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only with both lists present and a non-empty temporary list; those rows then leave
        // the cache.
        if (eco_settleMentDtls != null && eco_settleMentDtl_tmp != null && eco_settleMentDtl_tmp.size() > 0) {
            eco_settleMentDtls.removeAll(eco_settleMentDtl_tmp);
            eco_settleMentDtl_tmp.clear();
            eco_settleMentDtl_tmp = null;
        }
    }
    
    /**
     * Prunes, loads if needed, then returns a copy, so changes to the returned list leave the
     * cache untouched.
     */
    public List<ECO_SettleMentDtl> eco_settleMentDtls() throws Throwable {
        deleteALLTmp();
        initECO_SettleMentDtls();
        return new ArrayList<ECO_SettleMentDtl>(eco_settleMentDtls);
    }
    
    /**
     * Appends a blank detail row to the document and returns its entity, already cached.
     */
    public ECO_SettleMentDtl newECO_SettleMentDtl() throws Throwable {
        deleteALLTmp();
        // Index of the appended row; runValueChanged is inherited and passed through.
        int rowIndex = document.appendDetail(ECO_SettleMentDtl.ECO_SettleMentDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_SettleMentDtl.ECO_SettleMentDtl);
        // That row's system-key OID becomes the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_SettleMentDtl dtl = new ECO_SettleMentDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_SettleMentDtl.ECO_SettleMentDtl);
        // With no earlier load, a fresh list and map hold only this row, and the init flag stays
        // false.
        if (!eco_settleMentDtl_init) {
            eco_settleMentDtls = new ArrayList<>();
            eco_settleMentDtlMap = new HashMap<>();
        }
        eco_settleMentDtls.add(dtl);
        eco_settleMentDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * May return null when the head table has no row.
     */
    public ECO_SettleMentHead eco_settleMentHead() throws Throwable {
        initECO_SettleMentHead();
        return eco_settleMentHead;
    }
    
    /**
     * Header getters each read one field via inherited typed readers keyed by constant.
     */
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * Header setters write one field and return this, so calls chain.
     */
    public CO_SettleMent setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public CO_SettleMent setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public CO_SettleMent setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public Long getDynCostObjectID() throws Throwable {
        return value_Long(DynCostObjectID);
    }
    
    public CO_SettleMent setDynCostObjectID(Long value) throws Throwable {
        setValue(DynCostObjectID, value);
        return this;
    }
    
    public CO_SettleMent setDynCostObjectIDItemKey(String value) throws Throwable {
        setValue(DynCostObjectIDItemKey, value);
        return this;
    }
    
    public CO_SettleMent setDynOrderID(Long value) throws Throwable {
        setValue(DynOrderID, value);
        return this;
    }
    
    public CO_SettleMent setDynOrderIDItemKey(String value) throws Throwable {
        setValue(DynOrderIDItemKey, value);
        return this;
    }
    
    public CO_SettleMent setHeadControllingAreaID(Long value) throws Throwable {
        setValue(HeadControllingAreaID, value);
        return this;
    }
    
    public String getObjectType() throws Throwable {
        return value_String(ObjectType);
    }
    
    public CO_SettleMent setObjectType(String value) throws Throwable {
        setValue(ObjectType, value);
        return this;
    }
    
    public String getOrderCategory() throws Throwable {
        return value_String(OrderCategory);
    }
    
    public CO_SettleMent setOrderCategory(String value) throws Throwable {
        setValue(OrderCategory, value);
        return this;
    }
    
    public Long getOrderID() throws Throwable {
        return value_Long(OrderID);
    }
    
    public Long getSettleMentFileID() throws Throwable {
        return value_Long(SettleMentFileID);
    }
    
    public CO_SettleMent setSettleMentFileID(Long value) throws Throwable {
        setValue(SettleMentFileID, value);
        return this;
    }
    
    public CO_SettleMent setSettlementProfileID(Long value) throws Throwable {
        setValue(SettlementProfileID, value);
        return this;
    }
    
    public Long getWBSID() throws Throwable {
        return value_Long(WBSID);
    }
    
    public CO_SettleMent setWBSID(Long value) throws Throwable {
        setValue(WBSID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Exact class identity selects the table; the cached list itself is returned.
        if (tableEntityClass == ECO_SettleMentDtl.class) {
            initECO_SettleMentDtls();
            return (List<T>)eco_settleMentDtls;
        }
        // The head comes back as a new one-element list, whose element is null when the head table
        // has no row.
        if (tableEntityClass == ECO_SettleMentHead.class) {
            initECO_SettleMentHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_settleMentHead);
            return result;
        }
        // Any other class throws without a message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_SettleMentDtl.class) {
            return (T)this.newECO_SettleMentDtl();
        }
        // The head table cannot gain rows; only the detail table accepts new ones.
        if (tableEntityClass == ECO_SettleMentHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_SettleMentDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        // Head entities are refused with a message that the head table cannot be deleted.
        if (tableEntity instanceof ECO_SettleMentHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Both table classes, detail first and then head, matching what the other methods accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_SettleMentDtl.class);
        result.add((Class<T>)ECO_SettleMentHead.class);
        return result;
    }
    
    /**
     * Returns a new CO_SettleMent_Loader bound to the given context on every call.
     */
    public static CO_SettleMent_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_SettleMent_Loader(context);
    }
    
}
