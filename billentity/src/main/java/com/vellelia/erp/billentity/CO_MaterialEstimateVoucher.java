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
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_MaterialEstimateVoucher(CO_MaterialEstimateVoucher)<br>
 * 
 * @author 示例团队
 */
public class CO_MaterialEstimateVoucher extends AbstractBillEntity {
    /**
     * Protected, so instances are made by parseDocument after the form check.
     */
    protected CO_MaterialEstimateVoucher() {}

    /**
     * Form key checked in parseDocument and handed to the base class by
     * CO_MaterialEstimateVoucher_Loader.
     */
    public static final String CO_MaterialEstimateVoucher = "CO_MaterialEstimateVoucher";
    /**
     * Column keys used by setValue, the typed value_* getters and the loader's addFieldValue
     * conditions. IsValID and IsValid are two distinct keys.
     */
    public static final String BOMUsageID = "BOMUsageID";
    public static final String BatchID = "BatchID";
    public static final String BillID_1 = "BillID_1";
    public static final String ClientID = "ClientID";
    public static final String CostStatus = "CostStatus";
    public static final String CostingValidDateFrom = "CostingValidDateFrom";
    public static final String CostingValidDateTo = "CostingValidDateTo";
    public static final String CostingValidEndDate = "CostingValidEndDate";
    public static final String CostingValidStartDate = "CostingValidStartDate";
    public static final String CostingVariantID = "CostingVariantID";
    public static final String CostingVersion = "CostingVersion";
    public static final String EstimateMaterialID = "EstimateMaterialID";
    public static final String EstimateType = "EstimateType";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String ID = "ID";
    public static final String IsValID = "IsValID";
    public static final String IsValid = "IsValid";
    public static final String LotSize = "LotSize";
    public static final String MaterialID = "MaterialID";
    public static final String MaterialPrice = "MaterialPrice";
    public static final String PlantID = "PlantID";
    public static final String Price = "Price";
    public static final String QtyStructrueDate = "QtyStructrueDate";
    public static final String RoutingID = "RoutingID";
    public static final String SaleOrderDtlID = "SaleOrderDtlID";
    public static final String SaleOrderID = "SaleOrderID";
    public static final String SaleOrderItemRow = "SaleOrderItemRow";
    /**
     * Cached row entities of the ECO_MatEstimateVoucherDtl table. This is null until
     * initECO_MatEstimateVoucherDtls or newECO_MatEstimateVoucherDtl fills it.
     */
    private List<ECO_MatEstimateVoucherDtl> eco_matEstimateVoucherDtls;
    /**
     * When non-empty, deleteALLTmp removes these rows from the cached list and then resets this
     * field to null.
     */
    private List<ECO_MatEstimateVoucherDtl> eco_matEstimateVoucherDtl_tmp;
    /**
     * The same rows keyed by OID. getTableEntities fills it during init, and
     * newECO_MatEstimateVoucherDtl adds each appended row.
     */
    private Map<Long, ECO_MatEstimateVoucherDtl> eco_matEstimateVoucherDtlMap;
    /**
     * True only after a full load from the document. newECO_MatEstimateVoucherDtl creates the list
     * without setting it.
     */
    private boolean eco_matEstimateVoucherDtl_init;
    /**
     * Header entity, null until initECO_MatEstimateVoucherH finds a row. Being non-null doubles as
     * its loaded flag.
     */
    private ECO_MatEstimateVoucherH eco_matEstimateVoucherH;
    /**
     * Same list, temporary-list, map and flag arrangement as above, for the
     * ECO_MaterialEstimateVoucherDtl table.
     */
    private List<ECO_MaterialEstimateVoucherDtl> eco_materialEstimateVoucherDtls;
    private List<ECO_MaterialEstimateVoucherDtl> eco_materialEstimateVoucherDtl_tmp;
    private Map<Long, ECO_MaterialEstimateVoucherDtl> eco_materialEstimateVoucherDtlMap;
    private boolean eco_materialEstimateVoucherDtl_init;
    
    /**
     * Loads the detail rows from the document once. Later calls return at once and keep the cached
     * list, including rows appended since the load.
     */
    public void initECO_MatEstimateVoucherDtls() throws Throwable {
        if (eco_matEstimateVoucherDtl_init) {
            return;
        }
        // The map is created first because getTableEntities receives it and fills it while
        // building the list.
        eco_matEstimateVoucherDtlMap = new HashMap<>();
        eco_matEstimateVoucherDtls = ECO_MatEstimateVoucherDtl.getTableEntities(this.document.getContext(), this, ECO_MatEstimateVoucherDtl.ECO_MatEstimateVoucherDtl, ECO_MatEstimateVoucherDtl.class, eco_matEstimateVoucherDtlMap);
        eco_matEstimateVoucherDtl_init = true;
    }
    
    private void initECO_MatEstimateVoucherH() throws Throwable {
        // With no header row the field stays null. Each later call then reads the table again and
        // again finds nothing.
        if (eco_matEstimateVoucherH != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_MatEstimateVoucherH.ECO_MatEstimateVoucherH);
        // Only the first row is used. Its OID and row index 0 bind the header entity to that row.
        if (rst.first()) {
            eco_matEstimateVoucherH = new ECO_MatEstimateVoucherH(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_MatEstimateVoucherH.ECO_MatEstimateVoucherH);
        }
    }
    
    /**
     * Same once-only load as initECO_MatEstimateVoucherDtls, for the other detail table and its
     * own flag and map.
     */
    public void initECO_MaterialEstimateVoucherDtls() throws Throwable {
        if (eco_materialEstimateVoucherDtl_init) {
            return;
        }
        eco_materialEstimateVoucherDtlMap = new HashMap<>();
        eco_materialEstimateVoucherDtls = ECO_MaterialEstimateVoucherDtl.getTableEntities(this.document.getContext(), this, ECO_MaterialEstimateVoucherDtl.ECO_MaterialEstimateVoucherDtl, ECO_MaterialEstimateVoucherDtl.class, eco_materialEstimateVoucherDtlMap);
        eco_materialEstimateVoucherDtl_init = true;
    }
    
    /**
     * Wraps the document only when its form source key equals the constant; otherwise a
     * RuntimeException is thrown. Row caches stay empty until first access.
     */
    public static CO_MaterialEstimateVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MaterialEstimateVoucher)) {
            throw new RuntimeException("数据对象不是CO_MaterialEstimateVoucher(CO_MaterialEstimateVoucher)的数据对象,无法生成CO_MaterialEstimateVoucher(CO_MaterialEstimateVoucher)实体.");
        }
        CO_MaterialEstimateVoucher result = new CO_MaterialEstimateVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs before each list getter and each new-row method, so pending temporary rows are dropped
     * from the cached lists first. The OID maps are left as they are.
     */
    private void deleteALLTmp() {
        if (eco_matEstimateVoucherDtls != null && eco_matEstimateVoucherDtl_tmp != null && eco_matEstimateVoucherDtl_tmp.size() > 0) {
            eco_matEstimateVoucherDtls.removeAll(eco_matEstimateVoucherDtl_tmp);
            eco_matEstimateVoucherDtl_tmp.clear();
            eco_matEstimateVoucherDtl_tmp = null;
        }
        if (eco_materialEstimateVoucherDtls != null && eco_materialEstimateVoucherDtl_tmp != null && eco_materialEstimateVoucherDtl_tmp.size() > 0) {
            eco_materialEstimateVoucherDtls.removeAll(eco_materialEstimateVoucherDtl_tmp);
            eco_materialEstimateVoucherDtl_tmp.clear();
            eco_materialEstimateVoucherDtl_tmp = null;
        }
    }
    
    /**
     * The result is a copy: adding to or removing from it leaves the cache alone. The row entities
     * inside it are shared with the cache.
     */
    public List<ECO_MatEstimateVoucherDtl> eco_matEstimateVoucherDtls() throws Throwable {
        deleteALLTmp();
        initECO_MatEstimateVoucherDtls();
        return new ArrayList<ECO_MatEstimateVoucherDtl>(eco_matEstimateVoucherDtls);
    }
    
    public ECO_MatEstimateVoucherDtl newECO_MatEstimateVoucherDtl() throws Throwable {
        deleteALLTmp();
        // Appends a row to the document's detail table, passing runValueChanged, and uses the
        // returned index to read the new row's OID.
        int rowIndex = document.appendDetail(ECO_MatEstimateVoucherDtl.ECO_MatEstimateVoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MatEstimateVoucherDtl.ECO_MatEstimateVoucherDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MatEstimateVoucherDtl dtl = new ECO_MatEstimateVoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MatEstimateVoucherDtl.ECO_MatEstimateVoucherDtl);
        // Without an earlier load, the list and map start empty here but the flag stays false. The
        // next initECO_MatEstimateVoucherDtls call, for example from eco_matEstimateVoucherDtls(),
        // replaces both with a full load from the document.
        if (!eco_matEstimateVoucherDtl_init) {
            eco_matEstimateVoucherDtls = new ArrayList<>();
            eco_matEstimateVoucherDtlMap = new HashMap<>();
        }
        eco_matEstimateVoucherDtls.add(dtl);
        eco_matEstimateVoucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns null when the header table has no row.
     */
    public ECO_MatEstimateVoucherH eco_matEstimateVoucherH() throws Throwable {
        initECO_MatEstimateVoucherH();
        return eco_matEstimateVoucherH;
    }
    
    /**
     * Returns a copy as well, so callers cannot alter the cache through it.
     */
    public List<ECO_MaterialEstimateVoucherDtl> eco_materialEstimateVoucherDtls() throws Throwable {
        deleteALLTmp();
        initECO_MaterialEstimateVoucherDtls();
        return new ArrayList<ECO_MaterialEstimateVoucherDtl>(eco_materialEstimateVoucherDtls);
    }
    
    /**
     * Works like newECO_MatEstimateVoucherDtl, but for the other detail table. This includes the
     * case where the cache was never loaded and is replaced by a later init.
     */
    public ECO_MaterialEstimateVoucherDtl newECO_MaterialEstimateVoucherDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MaterialEstimateVoucherDtl.ECO_MaterialEstimateVoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MaterialEstimateVoucherDtl.ECO_MaterialEstimateVoucherDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MaterialEstimateVoucherDtl dtl = new ECO_MaterialEstimateVoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MaterialEstimateVoucherDtl.ECO_MaterialEstimateVoucherDtl);
        if (!eco_materialEstimateVoucherDtl_init) {
            eco_materialEstimateVoucherDtls = new ArrayList<>();
            eco_materialEstimateVoucherDtlMap = new HashMap<>();
        }
        eco_materialEstimateVoucherDtls.add(dtl);
        eco_materialEstimateVoucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Setters write through setValue and return this, so calls chain, for example
     * setFiscalYear(y).setFiscalPeriod(p).setPlantID(id).
     */
    public CO_MaterialEstimateVoucher setBOMUsageID(Long value) throws Throwable {
        setValue(BOMUsageID, value);
        return this;
    }
    
    /**
     * Getters read through the base class's typed value_* helper that matches the declared return
     * type of each key.
     */
    public Long getBatchID() throws Throwable {
        return value_Long(BatchID);
    }
    
    public CO_MaterialEstimateVoucher setBatchID(Long value) throws Throwable {
        setValue(BatchID, value);
        return this;
    }
    
    public CO_MaterialEstimateVoucher setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public String getCostStatus() throws Throwable {
        return value_String(CostStatus);
    }
    
    public CO_MaterialEstimateVoucher setCostStatus(String value) throws Throwable {
        setValue(CostStatus, value);
        return this;
    }
    
    public Long getCostingValidDateFrom() throws Throwable {
        return value_Long(CostingValidDateFrom);
    }
    
    public CO_MaterialEstimateVoucher setCostingValidDateFrom(Long value) throws Throwable {
        setValue(CostingValidDateFrom, value);
        return this;
    }
    
    public Long getCostingValidDateTo() throws Throwable {
        return value_Long(CostingValidDateTo);
    }
    
    public CO_MaterialEstimateVoucher setCostingValidDateTo(Long value) throws Throwable {
        setValue(CostingValidDateTo, value);
        return this;
    }
    
    public BigDecimal getCostingValidEndDate() throws Throwable {
        return value_BigDecimal(CostingValidEndDate);
    }
    
    public Long getCostingValidStartDate() throws Throwable {
        return value_Long(CostingValidStartDate);
    }
    
    public Long getCostingVariantID() throws Throwable {
        return value_Long(CostingVariantID);
    }
    
    public CO_MaterialEstimateVoucher setCostingVariantID(Long value) throws Throwable {
        setValue(CostingVariantID, value);
        return this;
    }
    
    /**
     * CostingVersion, FiscalPeriod, FiscalYear, IsValID and SaleOrderItemRow are read with
     * value_Int and written as int.
     */
    public int getCostingVersion() throws Throwable {
        return value_Int(CostingVersion);
    }
    
    public CO_MaterialEstimateVoucher setCostingVersion(int value) throws Throwable {
        setValue(CostingVersion, value);
        return this;
    }
    
    public Long getEstimateMaterialID() throws Throwable {
        return value_Long(EstimateMaterialID);
    }
    
    public CO_MaterialEstimateVoucher setEstimateMaterialID(Long value) throws Throwable {
        setValue(EstimateMaterialID, value);
        return this;
    }
    
    public String getEstimateType() throws Throwable {
        return value_String(EstimateType);
    }
    
    public CO_MaterialEstimateVoucher setEstimateType(String value) throws Throwable {
        setValue(EstimateType, value);
        return this;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public CO_MaterialEstimateVoucher setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public CO_MaterialEstimateVoucher setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public int getIsValID() throws Throwable {
        return value_Int(IsValID);
    }
    
    public CO_MaterialEstimateVoucher setIsValID(int value) throws Throwable {
        setValue(IsValID, value);
        return this;
    }
    
    public BigDecimal getLotSize() throws Throwable {
        return value_BigDecimal(LotSize);
    }
    
    public CO_MaterialEstimateVoucher setLotSize(BigDecimal value) throws Throwable {
        setValue(LotSize, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public BigDecimal getMaterialPrice() throws Throwable {
        return value_BigDecimal(MaterialPrice);
    }
    
    public CO_MaterialEstimateVoucher setMaterialPrice(BigDecimal value) throws Throwable {
        setValue(MaterialPrice, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public CO_MaterialEstimateVoucher setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public BigDecimal getPrice() throws Throwable {
        return value_BigDecimal(Price);
    }
    
    public CO_MaterialEstimateVoucher setQtyStructrueDate(Long value) throws Throwable {
        setValue(QtyStructrueDate, value);
        return this;
    }
    
    public CO_MaterialEstimateVoucher setRoutingID(Long value) throws Throwable {
        setValue(RoutingID, value);
        return this;
    }
    
    public Long getSaleOrderDtlID() throws Throwable {
        return value_Long(SaleOrderDtlID);
    }
    
    public CO_MaterialEstimateVoucher setSaleOrderDtlID(Long value) throws Throwable {
        setValue(SaleOrderDtlID, value);
        return this;
    }
    
    public Long getSaleOrderID() throws Throwable {
        return value_Long(SaleOrderID);
    }
    
    public CO_MaterialEstimateVoucher setSaleOrderID(Long value) throws Throwable {
        setValue(SaleOrderID, value);
        return this;
    }
    
    public int getSaleOrderItemRow() throws Throwable {
        return value_Int(SaleOrderItemRow);
    }
    
    public CO_MaterialEstimateVoucher setSaleOrderItemRow(int value) throws Throwable {
        setValue(SaleOrderItemRow, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are compared by identity, so a subclass of a row type falls through to the final
        // throw.
        if (tableEntityClass == ECO_MatEstimateVoucherDtl.class) {
            initECO_MatEstimateVoucherDtls();
            // Unlike eco_matEstimateVoucherDtls(), this returns the cached list itself and skips
            // deleteALLTmp. A caller's changes to it therefore alter the cache.
            return (List<T>)eco_matEstimateVoucherDtls;
        }
        if (tableEntityClass == ECO_MatEstimateVoucherH.class) {
            initECO_MatEstimateVoucherH();
            // Wraps the header in a one-element list. With no header row, that single element is
            // null.
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_matEstimateVoucherH);
            return result;
        }
        if (tableEntityClass == ECO_MaterialEstimateVoucherDtl.class) {
            initECO_MaterialEstimateVoucherDtls();
            return (List<T>)eco_materialEstimateVoucherDtls;
        }
        // Any class other than the three row types throws without a message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MatEstimateVoucherDtl.class) {
            // The detail types delegate to their new-row methods; the header type is refused.
            return (T)this.newECO_MatEstimateVoucherDtl();
        }
        if (tableEntityClass == ECO_MatEstimateVoucherH.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ECO_MaterialEstimateVoucherDtl.class) {
            return (T)this.newECO_MaterialEstimateVoucherDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch throws, so no row can be removed through this entity. The header gets its
        // own message.
        if (tableEntity instanceof ECO_MatEstimateVoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_MatEstimateVoucherH) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ECO_MaterialEstimateVoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the same three classes, in the same order, that tableEntities and newTableEntity
        // recognise.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ECO_MatEstimateVoucherDtl.class);
        result.add((Class<T>)ECO_MatEstimateVoucherH.class);
        result.add((Class<T>)ECO_MaterialEstimateVoucherDtl.class);
        return result;
    }
    
    /**
     * Fresh loader for condition-based lookups in the given context.
     */
    public static CO_MaterialEstimateVoucher_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_MaterialEstimateVoucher_Loader(context);
    }
    
    /**
     * Shortcut for a primary-key lookup on a new loader. A missing key reaches
     * throwBillEntityNotNullError, as in the loader's load(Long).
     */
    public static CO_MaterialEstimateVoucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_MaterialEstimateVoucher_Loader(context).load(primaryValue);
    }
    
}
