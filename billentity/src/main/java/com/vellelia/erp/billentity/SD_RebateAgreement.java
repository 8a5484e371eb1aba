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
 * SD_RebateAgreement(SD_RebateAgreement)<br>
 * 
 * @author 示例团队
 */
public class SD_RebateAgreement extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument, which attaches the document
     * the accessors read.
     */
    protected SD_RebateAgreement() {}

    /**
     * This form key is compared with the MetaForm source key in parseDocument.
     */
    public static final String SD_RebateAgreement = "SD_RebateAgreement";
    /**
     * Field keys used by the accessors below. Accessors that take an oid address a specific detail
     * row; the others read or write a header value.
     */
    public static final String AccuralAmount = "AccuralAmount";
    public static final String BillID = "BillID";
    public static final String Cond_BillDtlID = "Cond_BillDtlID";
    public static final String ConditionTableKey = "ConditionTableKey";
    public static final String ConditionTypeID = "ConditionTypeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DifferentValidPeriod = "DifferentValidPeriod";
    public static final String DistributionChannelID_Head = "DistributionChannelID_Head";
    public static final String DivisionID_Head = "DivisionID_Head";
    public static final String Head_CustomerID = "Head_CustomerID";
    public static final String PayerID = "PayerID";
    public static final String RebateAggrementStatus = "RebateAggrementStatus";
    public static final String RebateAgreementTypesID = "RebateAgreementTypesID";
    public static final String SD_MaterialRebateGroupsID = "SD_MaterialRebateGroupsID";
    public static final String SaleOrganizationID_Head = "SaleOrganizationID_Head";
    public static final String SaleVolAccuralAmount = "SaleVolAccuralAmount";
    public static final String SaleVolAmount = "SaleVolAmount";
    public static final String SettlementMaterialID = "SettlementMaterialID";
    public static final String UpdateSaleVolFlg = "UpdateSaleVolFlg";
    public static final String ValidDateEnd = "ValidDateEnd";
    public static final String ValidDateFrom = "ValidDateFrom";
    public static final String ValidPeriodFrom = "ValidPeriodFrom";
    public static final String ValidPeriodTo = "ValidPeriodTo";
    /**
     * Cache for the drill-down table: a list, a pending-deletion queue, an OID map, and a load
     * flag. Two more sets below follow the same pattern for the detail and sales volume tables.
     */
    private List<ESD_RebateAgreementDrillDown> esd_rebateAgreementDrillDowns;
    private List<ESD_RebateAgreementDrillDown> esd_rebateAgreementDrillDown_tmp;
    private Map<Long, ESD_RebateAgreementDrillDown> esd_rebateAgreementDrillDownMap;
    private boolean esd_rebateAgreementDrillDown_init;
    private List<ESD_RebateAgreementDtl> esd_rebateAgreementDtls;
    private List<ESD_RebateAgreementDtl> esd_rebateAgreementDtl_tmp;
    private Map<Long, ESD_RebateAgreementDtl> esd_rebateAgreementDtlMap;
    private boolean esd_rebateAgreementDtl_init;
    private List<ESD_RebateAgreementSaleVolume> esd_rebateAgreementSaleVolumes;
    private List<ESD_RebateAgreementSaleVolume> esd_rebateAgreementSaleVolume_tmp;
    private Map<Long, ESD_RebateAgreementSaleVolume> esd_rebateAgreementSaleVolumeMap;
    private boolean esd_rebateAgreementSaleVolume_init;
    
    /**
     * Loads drill-down rows and their OID map once. Each of the three init methods has its own
     * flag, so loading one table does not load the others.
     */
    public void initESD_RebateAgreementDrillDowns() throws Throwable {
        if (esd_rebateAgreementDrillDown_init) {
            return;
        }
        esd_rebateAgreementDrillDownMap = new HashMap<>();
        esd_rebateAgreementDrillDowns = ESD_RebateAgreementDrillDown.getTableEntities(this.document.getContext(), this, ESD_RebateAgreementDrillDown.ESD_RebateAgreementDrillDown, ESD_RebateAgreementDrillDown.class, esd_rebateAgreementDrillDownMap);
        esd_rebateAgreementDrillDown_init = true;
    }
    
    /**
     * Loads detail rows once. This table has no typed creation method, and the generic one refuses
     * it.
     */
    public void initESD_RebateAgreementDtls() throws Throwable {
        if (esd_rebateAgreementDtl_init) {
            return;
        }
        esd_rebateAgreementDtlMap = new HashMap<>();
        esd_rebateAgreementDtls = ESD_RebateAgreementDtl.getTableEntities(this.document.getContext(), this, ESD_RebateAgreementDtl.ESD_RebateAgreementDtl, ESD_RebateAgreementDtl.class, esd_rebateAgreementDtlMap);
        esd_rebateAgreementDtl_init = true;
    }
    
    /**
     * Loads sales volume rows once, replacing any list that newESD_RebateAgreementSaleVolume
     * started before a load.
     */
    public void initESD_RebateAgreementSaleVolumes() throws Throwable {
        if (esd_rebateAgreementSaleVolume_init) {
            return;
        }
        esd_rebateAgreementSaleVolumeMap = new HashMap<>();
        esd_rebateAgreementSaleVolumes = ESD_RebateAgreementSaleVolume.getTableEntities(this.document.getContext(), this, ESD_RebateAgreementSaleVolume.ESD_RebateAgreementSaleVolume, ESD_RebateAgreementSaleVolume.class, esd_rebateAgreementSaleVolumeMap);
        esd_rebateAgreementSaleVolume_init = true;
    }
    
    /**
     * Takes the context's rich document and delegates to parseDocument.
     */
    public static SD_RebateAgreement parseEntity(RichDocumentContext _context) throws Throwable {
        SD_RebateAgreement result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException when the document's form source key is not SD_RebateAgreement.
     * Otherwise returns a new entity whose three caches are all unloaded.
     */
    public static SD_RebateAgreement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_RebateAgreement)) {
            throw new RuntimeException("数据对象不是SD_RebateAgreement(SD_RebateAgreement)的数据对象,无法生成SD_RebateAgreement(SD_RebateAgreement)实体.");
        }
        SD_RebateAgreement result = new SD_RebateAgreement();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes queued deletions for each of the three tables independently. A table whose list was
     * never created keeps its queue until the list exists.
     */
    private void deleteALLTmp() {
        if (esd_rebateAgreementDrillDowns != null && esd_rebateAgreementDrillDown_tmp != null && esd_rebateAgreementDrillDown_tmp.size() > 0) {
            esd_rebateAgreementDrillDowns.removeAll(esd_rebateAgreementDrillDown_tmp);
            esd_rebateAgreementDrillDown_tmp.clear();
            esd_rebateAgreementDrillDown_tmp = null;
        }
        if (esd_rebateAgreementDtls != null && esd_rebateAgreementDtl_tmp != null && esd_rebateAgreementDtl_tmp.size() > 0) {
            esd_rebateAgreementDtls.removeAll(esd_rebateAgreementDtl_tmp);
            esd_rebateAgreementDtl_tmp.clear();
            esd_rebateAgreementDtl_tmp = null;
        }
        if (esd_rebateAgreementSaleVolumes != null && esd_rebateAgreementSaleVolume_tmp != null && esd_rebateAgreementSaleVolume_tmp.size() > 0) {
            esd_rebateAgreementSaleVolumes.removeAll(esd_rebateAgreementSaleVolume_tmp);
            esd_rebateAgreementSaleVolume_tmp.clear();
            esd_rebateAgreementSaleVolume_tmp = null;
        }
    }
    
    /**
     * Static, so one form definition is shared by every instance after the first lookup.
     */
    private static MetaForm metaForm;
    
    /**
     * Looks up the form through the given context's meta factory only while the static field is
     * null. Later calls return the cached form and ignore their context argument.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("SD_RebateAgreement");
        }
        return metaForm;
    }
    
    /**
     * Flushes all pending deletions, loads the drill-down rows if needed and returns a copy of the
     * cached list.
     */
    public List<ESD_RebateAgreementDrillDown> esd_rebateAgreementDrillDowns() throws Throwable {
        deleteALLTmp();
        initESD_RebateAgreementDrillDowns();
        return new ArrayList<ESD_RebateAgreementDrillDown>(esd_rebateAgreementDrillDowns);
    }
    
    /**
     * Flushes pending deletions, then appends a document row. It reads the new row's OID from the
     * system OID column at the returned index and wraps it as a drill-down entity.
     */
    public ESD_RebateAgreementDrillDown newESD_RebateAgreementDrillDown() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_RebateAgreementDrillDown.ESD_RebateAgreementDrillDown, runValueChanged);
        DataTable rst = document.get_impl(ESD_RebateAgreementDrillDown.ESD_RebateAgreementDrillDown);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_RebateAgreementDrillDown dtl = new ESD_RebateAgreementDrillDown(this.document.getContext(), this, rst, oid, rowIndex, ESD_RebateAgreementDrillDown.ESD_RebateAgreementDrillDown);
        // Before any load there is no cached list, so a list and map holding only newly created
        // rows are started without setting the load flag.
        if (!esd_rebateAgreementDrillDown_init) {
            esd_rebateAgreementDrillDowns = new ArrayList<>();
            esd_rebateAgreementDrillDownMap = new HashMap<>();
        }
        esd_rebateAgreementDrillDowns.add(dtl);
        esd_rebateAgreementDrillDownMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the detail rows after flushing pending deletions and loading on the first
     * call.
     */
    public List<ESD_RebateAgreementDtl> esd_rebateAgreementDtls() throws Throwable {
        deleteALLTmp();
        initESD_RebateAgreementDtls();
        return new ArrayList<ESD_RebateAgreementDtl>(esd_rebateAgreementDtls);
    }
    
    /**
     * Returns a copy of the sales volume rows, so additions to the result do not reach the cache
     * or the document.
     */
    public List<ESD_RebateAgreementSaleVolume> esd_rebateAgreementSaleVolumes() throws Throwable {
        deleteALLTmp();
        initESD_RebateAgreementSaleVolumes();
        return new ArrayList<ESD_RebateAgreementSaleVolume>(esd_rebateAgreementSaleVolumes);
    }
    
    /**
     * Appends a sales volume row to the document, takes its OID from the system OID column, and
     * registers the new entity in the cached list and map.
     */
    public ESD_RebateAgreementSaleVolume newESD_RebateAgreementSaleVolume() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_RebateAgreementSaleVolume.ESD_RebateAgreementSaleVolume, runValueChanged);
        DataTable rst = document.get_impl(ESD_RebateAgreementSaleVolume.ESD_RebateAgreementSaleVolume);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_RebateAgreementSaleVolume dtl = new ESD_RebateAgreementSaleVolume(this.document.getContext(), this, rst, oid, rowIndex, ESD_RebateAgreementSaleVolume.ESD_RebateAgreementSaleVolume);
        // Without a prior load, a fresh list and map are started here. A later
        // initESD_RebateAgreementSaleVolumes call replaces them with what the load returns.
        if (!esd_rebateAgreementSaleVolume_init) {
            esd_rebateAgreementSaleVolumes = new ArrayList<>();
            esd_rebateAgreementSaleVolumeMap = new HashMap<>();
        }
        esd_rebateAgreementSaleVolumes.add(dtl);
        esd_rebateAgreementSaleVolumeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Writes the header amount and returns this entity, so setter calls can be chained.
     */
    public SD_RebateAgreement setAccuralAmount(BigDecimal value) throws Throwable {
        setValue(AccuralAmount, value);
        return this;
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * Reads the value from the row whose OID is given, not from the header.
     */
    public Long getCond_BillDtlID(Long oid) throws Throwable {
        return value_Long(Cond_BillDtlID, oid);
    }
    
    public String getConditionTableKey(Long oid) throws Throwable {
        return value_String(ConditionTableKey, oid);
    }
    
    public Long getConditionTypeID(Long oid) throws Throwable {
        return value_Long(ConditionTypeID, oid);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Reads the header value through value_Int, which returns a primitive int rather than a
     * nullable Long.
     */
    public int getDifferentValidPeriod() throws Throwable {
        return value_Int(DifferentValidPeriod);
    }
    
    public Long getDistributionChannelID_Head() throws Throwable {
        return value_Long(DistributionChannelID_Head);
    }
    
    public Long getDivisionID_Head() throws Throwable {
        return value_Long(DivisionID_Head);
    }
    
    public Long getHead_CustomerID() throws Throwable {
        return value_Long(Head_CustomerID);
    }
    
    public Long getPayerID(Long oid) throws Throwable {
        return value_Long(PayerID, oid);
    }
    
    public String getRebateAggrementStatus() throws Throwable {
        return value_String(RebateAggrementStatus);
    }
    
    /**
     * Writes the header status and returns this entity for chaining.
     */
    public SD_RebateAgreement setRebateAggrementStatus(String value) throws Throwable {
        setValue(RebateAggrementStatus, value);
        return this;
    }
    
    public Long getRebateAgreementTypesID() throws Throwable {
        return value_Long(RebateAgreementTypesID);
    }
    
    public Long getSD_MaterialRebateGroupsID(Long oid) throws Throwable {
        return value_Long(SD_MaterialRebateGroupsID, oid);
    }
    
    public Long getSaleOrganizationID_Head() throws Throwable {
        return value_Long(SaleOrganizationID_Head);
    }
    
    /**
     * Both sales volume amounts are read as BigDecimal from the row identified by the given OID.
     */
    public BigDecimal getSaleVolAccuralAmount(Long oid) throws Throwable {
        return value_BigDecimal(SaleVolAccuralAmount, oid);
    }
    
    public BigDecimal getSaleVolAmount(Long oid) throws Throwable {
        return value_BigDecimal(SaleVolAmount, oid);
    }
    
    public Long getSettlementMaterialID(Long oid) throws Throwable {
        return value_Long(SettlementMaterialID, oid);
    }
    
    /**
     * This header flag is read as a primitive int through value_Int.
     */
    public int getUpdateSaleVolFlg() throws Throwable {
        return value_Int(UpdateSaleVolFlg);
    }
    
    /**
     * Writes the end date into the row identified by oid. The Long value is passed to setValue
     * unchanged.
     */
    public SD_RebateAgreement setValidDateEnd(Long oid, Long value) throws Throwable {
        setValue(ValidDateEnd, oid, value);
        return this;
    }
    
    /**
     * Writes the start date into the row identified by oid and returns this entity for chaining.
     */
    public SD_RebateAgreement setValidDateFrom(Long oid, Long value) throws Throwable {
        setValue(ValidDateFrom, oid, value);
        return this;
    }
    
    public Long getValidPeriodFrom() throws Throwable {
        return value_Long(ValidPeriodFrom);
    }
    
    /**
     * Unlike ValidDateFrom, this period bound is a header value, so no oid is taken.
     */
    public SD_RebateAgreement setValidPeriodFrom(Long value) throws Throwable {
        setValue(ValidPeriodFrom, value);
        return this;
    }
    
    public Long getValidPeriodTo() throws Throwable {
        return value_Long(ValidPeriodTo);
    }
    
    public SD_RebateAgreement setValidPeriodTo(Long value) throws Throwable {
        setValue(ValidPeriodTo, value);
        return this;
    }
    
    /**
     * Dispatches on the exact class and returns the live cached list, not a copy. Pending
     * deletions are not flushed first, so recently deleted rows can still appear. Any other class
     * raises a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_RebateAgreementDrillDown.class) {
            initESD_RebateAgreementDrillDowns();
            return (List<T>)esd_rebateAgreementDrillDowns;
        }
        if (tableEntityClass == ESD_RebateAgreementDtl.class) {
            initESD_RebateAgreementDtls();
            return (List<T>)esd_rebateAgreementDtls;
        }
        if (tableEntityClass == ESD_RebateAgreementSaleVolume.class) {
            initESD_RebateAgreementSaleVolumes();
            return (List<T>)esd_rebateAgreementSaleVolumes;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only the drill-down and sales volume tables can be extended through this generic method.
        if (tableEntityClass == ESD_RebateAgreementDrillDown.class) {
            return (T)this.newESD_RebateAgreementDrillDown();
        }
        if (tableEntityClass == ESD_RebateAgreementDtl.class) {
            // The detail table is refused even though it belongs to this entity.
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_RebateAgreementSaleVolume.class) {
            return (T)this.newESD_RebateAgreementSaleVolume();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Generic deletion is refused for all three tables and for any other type; no typed delete
        // method is declared here.
        if (tableEntity instanceof ESD_RebateAgreementDrillDown) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_RebateAgreementDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_RebateAgreementSaleVolume) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the three table classes in the same order as the dispatch checks above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ESD_RebateAgreementDrillDown.class);
        result.add((Class<T>)ESD_RebateAgreementDtl.class);
        result.add((Class<T>)ESD_RebateAgreementSaleVolume.class);
        return result;
    }
    
    /**
     * Each call creates a new loader bound to the given context.
     */
    public static SD_RebateAgreement_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_RebateAgreement_Loader(context);
    }
    
}
