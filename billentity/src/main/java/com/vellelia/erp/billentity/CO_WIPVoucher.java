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
 * CO_WIPVoucher(CO_WIPVoucher)<br>
 * 
 * @author 示例团队
 */
public class CO_WIPVoucher extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or from
     * CO_WIPVoucher_Loader.
     */
    protected CO_WIPVoucher() {}

    public static final String CO_WIPVoucher = "CO_WIPVoucher";
    /**
     * These field keys are passed to setValue and to the value_* readers by the accessors below.
     * CO_WIPVoucher_Loader also uses some of them as search conditions.
     */
    public static final String ClientID = "ClientID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String HeadControllingAreaID = "HeadControllingAreaID";
    public static final String IsValID = "IsValID";
    public static final String PlantID = "PlantID";
    public static final String ProductMaterialID = "ProductMaterialID";
    public static final String ProductionOrderID = "ProductionOrderID";
    public static final String ProductionOrderNumber = "ProductionOrderNumber";
    public static final String ValuationTypeID = "ValuationTypeID";
    /**
     * Cached detail wrappers. The field is null until they are loaded or a new row is created.
     */
    private List<ECO_WIPVoucherDtl> eco_wIPVoucherDtls;
    /**
     * Rows deleted by deleteECO_WIPVoucherDtl but still present in the cached list until the next
     * deleteALLTmp.
     */
    private List<ECO_WIPVoucherDtl> eco_wIPVoucherDtl_tmp;
    /**
     * OID-to-wrapper index. It serves eco_wIPVoucherDtl lookups and is updated on create and
     * delete.
     */
    private Map<Long, ECO_WIPVoucherDtl> eco_wIPVoucherDtlMap;
    /**
     * True once initECO_WIPVoucherDtls has read the detail table. It changes how eco_wIPVoucherDtl
     * resolves a miss.
     */
    private boolean eco_wIPVoucherDtl_init;
    /**
     * Wrapper for the first head row. It stays null until initECO_WIPVoucherHead finds a row.
     */
    private ECO_WIPVoucherHead eco_wIPVoucherHead;
    
    /**
     * Reads all detail rows once. The map is created first because getTableEntities fills it while
     * building the list.
     */
    public void initECO_WIPVoucherDtls() throws Throwable {
        if (eco_wIPVoucherDtl_init) {
            return;
        }
        eco_wIPVoucherDtlMap = new HashMap<>();
        eco_wIPVoucherDtls = ECO_WIPVoucherDtl.getTableEntities(this.document.getContext(), this, ECO_WIPVoucherDtl.ECO_WIPVoucherDtl, ECO_WIPVoucherDtl.class, eco_wIPVoucherDtlMap);
        eco_wIPVoucherDtl_init = true;
    }
    
    /**
     * The null check is used instead of a flag. If the head table is empty, the field stays null,
     * and every call tries again.
     */
    private void initECO_WIPVoucherHead() throws Throwable {
        if (eco_wIPVoucherHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_WIPVoucherHead.ECO_WIPVoucherHead);
        // first() is false on an empty table. In that case no wrapper is built and the accessor
        // returns null.
        if (rst.first()) {
            // The wrapper is bound to row index 0 and to the OID read from the current row after
            // first().
            eco_wIPVoucherHead = new ECO_WIPVoucherHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_WIPVoucherHead.ECO_WIPVoucherHead);
        }
    }
    
    /**
     * Rejects any document whose form source key is not "CO_WIPVoucher" with a RuntimeException.
     * Otherwise it wraps the document without reading any table.
     */
    public static CO_WIPVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_WIPVoucher)) {
            throw new RuntimeException("数据对象不是CO_WIPVoucher(CO_WIPVoucher)的数据对象,无法生成CO_WIPVoucher(CO_WIPVoucher)实体.");
        }
        CO_WIPVoucher result = new CO_WIPVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued deletions from the cached list and resets the queue to null. It does nothing
     * when the list is null or the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (eco_wIPVoucherDtls != null && eco_wIPVoucherDtl_tmp != null && eco_wIPVoucherDtl_tmp.size() > 0) {
            eco_wIPVoucherDtls.removeAll(eco_wIPVoucherDtl_tmp);
            eco_wIPVoucherDtl_tmp.clear();
            eco_wIPVoucherDtl_tmp = null;
        }
    }
    
    /**
     * Purges pending deletions, loads the rows if needed, and returns a new ArrayList. Changes to
     * the returned list do not change the cache.
     */
    public List<ECO_WIPVoucherDtl> eco_wIPVoucherDtls() throws Throwable {
        deleteALLTmp();
        initECO_WIPVoucherDtls();
        return new ArrayList<ECO_WIPVoucherDtl>(eco_wIPVoucherDtls);
    }
    
    /**
     * Finds one detail row by OID, using the map before the document.
     */
    public ECO_WIPVoucherDtl eco_wIPVoucherDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Keys of zero or less return null without any lookup. The key must be non-null because
        // this comparison unboxes it.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a key missing from the map is fetched through getTableEntitie. It is
        // recorded in the map only and is not appended to the list.
        if (eco_wIPVoucherDtl_init) {
            if (eco_wIPVoucherDtlMap.containsKey(primaryValue)) {
                return eco_wIPVoucherDtlMap.get(primaryValue);
            } else {
                ECO_WIPVoucherDtl dtl = ECO_WIPVoucherDtl.getTableEntitie(this.document.getContext(), this, ECO_WIPVoucherDtl.ECO_WIPVoucherDtl, primaryValue);
                eco_wIPVoucherDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before any load, the first lookup creates empty collections. Later lookups check the map
        // first. For example, asking twice for OID 42 fetches once, and the second call hits the
        // map.
        if (eco_wIPVoucherDtls == null) {
            eco_wIPVoucherDtls = new ArrayList<>();
            eco_wIPVoucherDtlMap = new HashMap<>();
        } else {
            if (eco_wIPVoucherDtlMap.containsKey(primaryValue)) {
                return eco_wIPVoucherDtlMap.get(primaryValue);
            }
        }
        
        ECO_WIPVoucherDtl dtl = ECO_WIPVoucherDtl.getTableEntitie(this.document.getContext(), this, ECO_WIPVoucherDtl.ECO_WIPVoucherDtl, primaryValue);
        // A null fetch means no row has that OID, and nothing is cached.
        if (dtl == null) {
            return null;
        }

        // The row is added to both the list and the map, so the two stay in step for rows found
        // this way.
        eco_wIPVoucherDtls.add(dtl);
        eco_wIPVoucherDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Purges pending deletions, appends a detail row to the document, and wraps it at the returned
     * index with the OID read from that row.
     */
    public ECO_WIPVoucherDtl newECO_WIPVoucherDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_WIPVoucherDtl.ECO_WIPVoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_WIPVoucherDtl.ECO_WIPVoucherDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_WIPVoucherDtl dtl = new ECO_WIPVoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_WIPVoucherDtl.ECO_WIPVoucherDtl);
        // Without a prior load, new empty collections are made before the new row is added. The
        // init flag stays false.
        if (!eco_wIPVoucherDtl_init) {
            eco_wIPVoucherDtls = new ArrayList<>();
            eco_wIPVoucherDtlMap = new HashMap<>();
        }
        eco_wIPVoucherDtls.add(dtl);
        eco_wIPVoucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is split in two. The row leaves the map and the document now, but leaves the cached
     * list only at the next purge. For example, after deleting two rows the list still holds them
     * until eco_wIPVoucherDtls() is called.
     */
    public void deleteECO_WIPVoucherDtl(ECO_WIPVoucherDtl dtl) throws Throwable {
        if (eco_wIPVoucherDtl_tmp == null) {
            eco_wIPVoucherDtl_tmp = new ArrayList<>();
        }
        eco_wIPVoucherDtl_tmp.add(dtl);

        // initAll is called on the cached list only when that list is an EntityArrayList, and
        // before anything is removed.
        if (eco_wIPVoucherDtls instanceof EntityArrayList) {
            ((EntityArrayList<ECO_WIPVoucherDtl>)eco_wIPVoucherDtls).initAll();
        }
        // The map is null if no load, lookup or creation has happened yet, so the removal is
        // skipped then.
        if (eco_wIPVoucherDtlMap != null) {
            eco_wIPVoucherDtlMap.remove(dtl.oid);
        }
        // The document row is removed by the wrapper's OID.
        document.deleteDetail(ECO_WIPVoucherDtl.ECO_WIPVoucherDtl, dtl.oid);
    }
    
    /**
     * Returns the cached head wrapper, or null when the head table has no row.
     */
    public ECO_WIPVoucherHead eco_wIPVoucherHead() throws Throwable {
        initECO_WIPVoucherHead();
        return eco_wIPVoucherHead;
    }
    
    /**
     * Each setter writes one header field through setValue and returns this, so calls can be
     * chained, such as setFiscalYear(y).setFiscalPeriod(p).
     */
    public CO_WIPVoucher setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Reads the header field as a String through value_String.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public CO_WIPVoucher setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    /**
     * Reads the header field as an int through value_Int.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public CO_WIPVoucher setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public CO_WIPVoucher setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public CO_WIPVoucher setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public CO_WIPVoucher setHeadControllingAreaID(Long value) throws Throwable {
        setValue(HeadControllingAreaID, value);
        return this;
    }
    
    public CO_WIPVoucher setIsValID(int value) throws Throwable {
        setValue(IsValID, value);
        return this;
    }
    
    public CO_WIPVoucher setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public CO_WIPVoucher setProductMaterialID(Long value) throws Throwable {
        setValue(ProductMaterialID, value);
        return this;
    }
    
    public CO_WIPVoucher setProductionOrderID(Long value) throws Throwable {
        setValue(ProductionOrderID, value);
        return this;
    }
    
    public CO_WIPVoucher setProductionOrderNumber(String value) throws Throwable {
        setValue(ProductionOrderNumber, value);
        return this;
    }
    
    public CO_WIPVoucher setValuationTypeID(Long value) throws Throwable {
        setValue(ValuationTypeID, value);
        return this;
    }
    
    /**
     * For detail rows it returns the cached list itself without purging pending deletions, unlike
     * eco_wIPVoucherDtls(). Other unknown classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_WIPVoucherDtl.class) {
            initECO_WIPVoucherDtls();
            return (List<T>)eco_wIPVoucherDtls;
        }
        if (tableEntityClass == ECO_WIPVoucherHead.class) {
            initECO_WIPVoucherHead();
            // The head is returned as a one-element list. That element is null when the head table
            // is empty.
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_wIPVoucherHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Detail rows are created through newECO_WIPVoucherDtl. The head class is refused because head
     * rows cannot be added, and any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_WIPVoucherDtl.class) {
            return (T)this.newECO_WIPVoucherDtl();
        }
        if (tableEntityClass == ECO_WIPVoucherHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * A detail wrapper is routed to deleteECO_WIPVoucherDtl. A head wrapper is refused, and any
     * other type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_WIPVoucherDtl) {
            this.deleteECO_WIPVoucherDtl((ECO_WIPVoucherDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof ECO_WIPVoucherHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns the two table classes in a fixed order, detail first and head second.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_WIPVoucherDtl.class);
        result.add((Class<T>)ECO_WIPVoucherHead.class);
        return result;
    }
    
    /**
     * Returns a new loader for this bill. Conditions are added to it before load() or
     * loadNotNull().
     */
    public static CO_WIPVoucher_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_WIPVoucher_Loader(context);
    }
    
    /**
     * Loads by primary key through a fresh loader. A missing bill is reported through
     * throwBillEntityNotNullError.
     */
    public static CO_WIPVoucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_WIPVoucher_Loader(context).load(primaryValue);
    }
    
}
