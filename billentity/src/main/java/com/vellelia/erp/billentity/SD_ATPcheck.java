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
 * SD_ATPcheck(SD_ATPcheck)<br>
 * 
 * @author 示例团队
 */
public class SD_ATPcheck extends AbstractBillEntity {
    /**
     * Instances are made only by parseDocument, which validates the form first.
     */
    protected SD_ATPcheck() {}

    /**
     * Source key checked by parseDocument; the other constants are head field keys used by the
     * setters and getters.
     */
    public static final String SD_ATPcheck = "SD_ATPcheck";
    public static final String ATPBaseQuantity = "ATPBaseQuantity";
    public static final String ATPBillDtlID = "ATPBillDtlID";
    public static final String ATPCompleteDate = "ATPCompleteDate";
    public static final String ATPOneTimeQuantity = "ATPOneTimeQuantity";
    public static final String AlreadyDeliveryQuantity = "AlreadyDeliveryQuantity";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String CheckingGroupID = "CheckingGroupID";
    public static final String ConfirmQuantity1 = "ConfirmQuantity1";
    public static final String ConfirmQuantity2 = "ConfirmQuantity2";
    public static final String DeliveryDate1 = "DeliveryDate1";
    public static final String DeliveryDate2 = "DeliveryDate2";
    public static final String ItemCategoriesID = "ItemCategoriesID";
    public static final String MaterialID = "MaterialID";
    public static final String NoAfford2 = "NoAfford2";
    public static final String OpenedQuantity = "OpenedQuantity";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String OrderQuantity = "OrderQuantity";
    public static final String PlantID = "PlantID";
    public static final String ProjectNo = "ProjectNo";
    public static final String ReceivedDate = "ReceivedDate";
    public static final String ScheduleLineCategoryID = "ScheduleLineCategoryID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UnitID = "UnitID";
    /**
     * Proposal detail cache, loaded lazily by initESD_ATPProposalDtls or started by
     * newESD_ATPProposalDtl, with a pending-removal queue, an OID map and a load flag.
     */
    private List<ESD_ATPProposalDtl> esd_aTPProposalDtls;
    private List<ESD_ATPProposalDtl> esd_aTPProposalDtl_tmp;
    private Map<Long, ESD_ATPProposalDtl> esd_aTPProposalDtlMap;
    private boolean esd_aTPProposalDtl_init;
    /**
     * Check detail cache, made of the same four parts, kept separately so each table loads only
     * when it is first used.
     */
    private List<ESD_ATPcheckDtl> esd_aTPcheckDtls;
    private List<ESD_ATPcheckDtl> esd_aTPcheckDtl_tmp;
    private Map<Long, ESD_ATPcheckDtl> esd_aTPcheckDtlMap;
    private boolean esd_aTPcheckDtl_init;
    
    /**
     * Loads at most once; the flag is set after the loader returns, so a failed load is retried on
     * the next call.
     */
    public void initESD_ATPProposalDtls() throws Throwable {
        if (esd_aTPProposalDtl_init) {
            return;
        }
        esd_aTPProposalDtlMap = new HashMap<>();
        // The empty map is passed to the loader, which fills it along with the list.
        esd_aTPProposalDtls = ESD_ATPProposalDtl.getTableEntities(this.document.getContext(), this, ESD_ATPProposalDtl.ESD_ATPProposalDtl, ESD_ATPProposalDtl.class, esd_aTPProposalDtlMap);
        esd_aTPProposalDtl_init = true;
    }
    
    public void initESD_ATPcheckDtls() throws Throwable {
        if (esd_aTPcheckDtl_init) {
            return;
        }
        esd_aTPcheckDtlMap = new HashMap<>();
        // Same lazy pattern as the proposal table, with its own map and flag.
        esd_aTPcheckDtls = ESD_ATPcheckDtl.getTableEntities(this.document.getContext(), this, ESD_ATPcheckDtl.ESD_ATPcheckDtl, ESD_ATPcheckDtl.class, esd_aTPcheckDtlMap);
        esd_aTPcheckDtl_init = true;
    }
    
    public static SD_ATPcheck parseEntity(RichDocumentContext _context) throws Throwable {
        SD_ATPcheck result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_ATPcheck parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any document whose form source key is not SD_ATPcheck is refused with an exception.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_ATPcheck)) {
            throw new RuntimeException("数据对象不是SD_ATPcheck(SD_ATPcheck)的数据对象,无法生成SD_ATPcheck(SD_ATPcheck)实体.");
        }
        SD_ATPcheck result = new SD_ATPcheck();
        result.document = doc;
        return result;
    }
    
    /**
     * Purges queued removals from both detail caches, so reading or appending on either table also
     * cleans the other.
     */
    private void deleteALLTmp() {
        // Acts only when the list exists and the queue has entries; the queue is then cleared and
        // set to null.
        if (esd_aTPProposalDtls != null && esd_aTPProposalDtl_tmp != null && esd_aTPProposalDtl_tmp.size() > 0) {
            esd_aTPProposalDtls.removeAll(esd_aTPProposalDtl_tmp);
            esd_aTPProposalDtl_tmp.clear();
            esd_aTPProposalDtl_tmp = null;
        }
        if (esd_aTPcheckDtls != null && esd_aTPcheckDtl_tmp != null && esd_aTPcheckDtl_tmp.size() > 0) {
            esd_aTPcheckDtls.removeAll(esd_aTPcheckDtl_tmp);
            esd_aTPcheckDtl_tmp.clear();
            esd_aTPcheckDtl_tmp = null;
        }
    }
    
    public List<ESD_ATPProposalDtl> esd_aTPProposalDtls() throws Throwable {
        // Purges first and then loads; returning a copy keeps callers from changing the cache.
        deleteALLTmp();
        initESD_ATPProposalDtls();
        return new ArrayList<ESD_ATPProposalDtl>(esd_aTPProposalDtls);
    }
    
    public ESD_ATPProposalDtl newESD_ATPProposalDtl() throws Throwable {
        deleteALLTmp();
        // Appends a proposal row to the document and uses the OID stored in that row to key the
        // new wrapper.
        int rowIndex = document.appendDetail(ESD_ATPProposalDtl.ESD_ATPProposalDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_ATPProposalDtl.ESD_ATPProposalDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_ATPProposalDtl dtl = new ESD_ATPProposalDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_ATPProposalDtl.ESD_ATPProposalDtl);
        // If the table was never loaded, the list starts with only this row; the flag stays false,
        // so a later init call replaces it with a full load from the document.
        if (!esd_aTPProposalDtl_init) {
            esd_aTPProposalDtls = new ArrayList<>();
            esd_aTPProposalDtlMap = new HashMap<>();
        }
        esd_aTPProposalDtls.add(dtl);
        esd_aTPProposalDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public List<ESD_ATPcheckDtl> esd_aTPcheckDtls() throws Throwable {
        deleteALLTmp();
        initESD_ATPcheckDtls();
        // Returns a copy of the check detail list after the purge and lazy load.
        return new ArrayList<ESD_ATPcheckDtl>(esd_aTPcheckDtls);
    }
    
    public ESD_ATPcheckDtl newESD_ATPcheckDtl() throws Throwable {
        deleteALLTmp();
        // Same append-then-wrap order as for proposal rows: the row must exist before its OID can
        // be read.
        int rowIndex = document.appendDetail(ESD_ATPcheckDtl.ESD_ATPcheckDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_ATPcheckDtl.ESD_ATPcheckDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_ATPcheckDtl dtl = new ESD_ATPcheckDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_ATPcheckDtl.ESD_ATPcheckDtl);
        // A fresh list and map are made here only when no load has happened, leaving the later
        // init call to reload from the document.
        if (!esd_aTPcheckDtl_init) {
            esd_aTPcheckDtls = new ArrayList<>();
            esd_aTPcheckDtlMap = new HashMap<>();
        }
        esd_aTPcheckDtls.add(dtl);
        esd_aTPcheckDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Every setter writes one head field through setValue and returns this, so calls can be
     * chained.
     */
    public SD_ATPcheck setATPBaseQuantity(BigDecimal value) throws Throwable {
        setValue(ATPBaseQuantity, value);
        return this;
    }
    
    /**
     * Read-only here: this head field has a getter but no setter.
     */
    public Long getATPBillDtlID() throws Throwable {
        return value_Long(ATPBillDtlID);
    }
    
    /**
     * Date fields are passed as Long values, as is each ID field below.
     */
    public SD_ATPcheck setATPCompleteDate(Long value) throws Throwable {
        setValue(ATPCompleteDate, value);
        return this;
    }
    
    public SD_ATPcheck setATPOneTimeQuantity(BigDecimal value) throws Throwable {
        setValue(ATPOneTimeQuantity, value);
        return this;
    }
    
    public SD_ATPcheck setAlreadyDeliveryQuantity(BigDecimal value) throws Throwable {
        setValue(AlreadyDeliveryQuantity, value);
        return this;
    }
    
    public SD_ATPcheck setBaseUnitID(Long value) throws Throwable {
        setValue(BaseUnitID, value);
        return this;
    }
    
    public SD_ATPcheck setCheckingGroupID(Long value) throws Throwable {
        setValue(CheckingGroupID, value);
        return this;
    }
    
    public SD_ATPcheck setConfirmQuantity1(BigDecimal value) throws Throwable {
        setValue(ConfirmQuantity1, value);
        return this;
    }
    
    public SD_ATPcheck setConfirmQuantity2(BigDecimal value) throws Throwable {
        setValue(ConfirmQuantity2, value);
        return this;
    }
    
    public SD_ATPcheck setDeliveryDate1(Long value) throws Throwable {
        setValue(DeliveryDate1, value);
        return this;
    }
    
    public SD_ATPcheck setDeliveryDate2(Long value) throws Throwable {
        setValue(DeliveryDate2, value);
        return this;
    }
    
    public SD_ATPcheck setItemCategoriesID(Long value) throws Throwable {
        setValue(ItemCategoriesID, value);
        return this;
    }
    
    public SD_ATPcheck setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    /**
     * Takes an int, unlike the BigDecimal quantity setters.
     */
    public SD_ATPcheck setNoAfford2(int value) throws Throwable {
        setValue(NoAfford2, value);
        return this;
    }
    
    public SD_ATPcheck setOpenedQuantity(BigDecimal value) throws Throwable {
        setValue(OpenedQuantity, value);
        return this;
    }
    
    /**
     * The numerator and denominator are read and written as ints, each with both a getter and a
     * setter.
     */
    public int getOrder2BaseDenominator() throws Throwable {
        return value_Int(Order2BaseDenominator);
    }
    
    public SD_ATPcheck setOrder2BaseDenominator(int value) throws Throwable {
        setValue(Order2BaseDenominator, value);
        return this;
    }
    
    public int getOrder2BaseNumerator() throws Throwable {
        return value_Int(Order2BaseNumerator);
    }
    
    public SD_ATPcheck setOrder2BaseNumerator(int value) throws Throwable {
        setValue(Order2BaseNumerator, value);
        return this;
    }
    
    public SD_ATPcheck setOrderQuantity(BigDecimal value) throws Throwable {
        setValue(OrderQuantity, value);
        return this;
    }
    
    public SD_ATPcheck setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    /**
     * Takes an int, not a Long like the ID fields.
     */
    public SD_ATPcheck setProjectNo(int value) throws Throwable {
        setValue(ProjectNo, value);
        return this;
    }
    
    public SD_ATPcheck setReceivedDate(Long value) throws Throwable {
        setValue(ReceivedDate, value);
        return this;
    }
    
    public SD_ATPcheck setScheduleLineCategoryID(Long value) throws Throwable {
        setValue(ScheduleLineCategoryID, value);
        return this;
    }
    
    public SD_ATPcheck setStorageLocationID(Long value) throws Throwable {
        setValue(StorageLocationID, value);
        return this;
    }
    
    public SD_ATPcheck setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list for the matching class, not a copy, after a lazy load and
        // without purging queued removals.
        if (tableEntityClass == ESD_ATPProposalDtl.class) {
            initESD_ATPProposalDtls();
            return (List<T>)esd_aTPProposalDtls;
        }
        if (tableEntityClass == ESD_ATPcheckDtl.class) {
            initESD_ATPcheckDtls();
            return (List<T>)esd_aTPcheckDtls;
        }
        // Any class other than the two detail types throws with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_ATPProposalDtl.class) {
            return (T)this.newESD_ATPProposalDtl();
        }
        if (tableEntityClass == ESD_ATPcheckDtl.class) {
            return (T)this.newESD_ATPcheckDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both detail types throw the same exception as unknown types, so no row can be deleted
        // through this entity.
        if (tableEntity instanceof ESD_ATPProposalDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_ATPcheckDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity matches the two detail table classes added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ESD_ATPProposalDtl.class);
        result.add((Class<T>)ESD_ATPcheckDtl.class);
        return result;
    }
    
}
