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
 * SD_RebateSettlement(SD_RebateSettlement)<br>
 * 
 * @author 示例团队
 */
public class SD_RebateSettlement extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or parseEntity, which
     * attach the document.
     */
    protected SD_RebateSettlement() {}

    /**
     * Form key checked in parseDocument. The constants after it are field keys passed to the
     * value_ and setValue helpers.
     */
    public static final String SD_RebateSettlement = "SD_RebateSettlement";
    public static final String AccrualToPost = "AccrualToPost";
    public static final String AmtToPay = "AmtToPay";
    public static final String CondBillDtlID = "CondBillDtlID";
    public static final String Cond_ConditionTableKey = "Cond_ConditionTableKey";
    public static final String Cond_ConditionTypeID = "Cond_ConditionTypeID";
    public static final String DistributionChannelID = "DistributionChannelID";
    public static final String MaterialID = "MaterialID";
    public static final String RebateAgreementID = "RebateAgreementID";
    public static final String ReversalAmount = "ReversalAmount";
    public static final String SaleOrganizationID = "SaleOrganizationID";
    public static final String Type = "Type";
    /**
     * Each detail table has four fields: a cached list, a queue of rows waiting to be removed from
     * that list, an OID-to-entity map, and a loaded flag.
     */
    private List<ESD_Detail4SalesInvoice> esd_detail4SalesInvoices;
    private List<ESD_Detail4SalesInvoice> esd_detail4SalesInvoice_tmp;
    private Map<Long, ESD_Detail4SalesInvoice> esd_detail4SalesInvoiceMap;
    private boolean esd_detail4SalesInvoice_init;
    /**
     * The same four fields for the accrual detail table, managed separately from the invoice
     * detail fields above.
     */
    private List<ESD_RebateSettleAccuralDtl> esd_rebateSettleAccuralDtls;
    private List<ESD_RebateSettleAccuralDtl> esd_rebateSettleAccuralDtl_tmp;
    private Map<Long, ESD_RebateSettleAccuralDtl> esd_rebateSettleAccuralDtlMap;
    private boolean esd_rebateSettleAccuralDtl_init;
    
    public void initESD_Detail4SalesInvoices() throws Throwable {
        // After the first load this returns at once, so rows added or queued since then are not
        // reloaded here.
        if (esd_detail4SalesInvoice_init) {
            return;
        }
        esd_detail4SalesInvoiceMap = new HashMap<>();
        // The map is passed to getTableEntities, which fills it while building the list.
        esd_detail4SalesInvoices = ESD_Detail4SalesInvoice.getTableEntities(this.document.getContext(), this, ESD_Detail4SalesInvoice.ESD_Detail4SalesInvoice, ESD_Detail4SalesInvoice.class, esd_detail4SalesInvoiceMap);
        esd_detail4SalesInvoice_init = true;
    }
    
    public void initESD_RebateSettleAccuralDtls() throws Throwable {
        if (esd_rebateSettleAccuralDtl_init) {
            return;
        }
        esd_rebateSettleAccuralDtlMap = new HashMap<>();
        esd_rebateSettleAccuralDtls = ESD_RebateSettleAccuralDtl.getTableEntities(this.document.getContext(), this, ESD_RebateSettleAccuralDtl.ESD_RebateSettleAccuralDtl, ESD_RebateSettleAccuralDtl.class, esd_rebateSettleAccuralDtlMap);
        esd_rebateSettleAccuralDtl_init = true;
    }
    
    public static SD_RebateSettlement parseEntity(RichDocumentContext _context) throws Throwable {
        SD_RebateSettlement result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_RebateSettlement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document of any other form before creating the entity.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_RebateSettlement)) {
            throw new RuntimeException("数据对象不是SD_RebateSettlement(SD_RebateSettlement)的数据对象,无法生成SD_RebateSettlement(SD_RebateSettlement)实体.");
        }
        SD_RebateSettlement result = new SD_RebateSettlement();
        result.document = doc;
        return result;
    }
    
    /**
     * Flushes both removal queues. Each runs only when its cached list exists and its queue holds
     * at least one row. The queue is then set to null, so the next delete starts a new one.
     */
    private void deleteALLTmp() {
        if (esd_detail4SalesInvoices != null && esd_detail4SalesInvoice_tmp != null && esd_detail4SalesInvoice_tmp.size() > 0) {
            esd_detail4SalesInvoices.removeAll(esd_detail4SalesInvoice_tmp);
            esd_detail4SalesInvoice_tmp.clear();
            esd_detail4SalesInvoice_tmp = null;
        }
        if (esd_rebateSettleAccuralDtls != null && esd_rebateSettleAccuralDtl_tmp != null && esd_rebateSettleAccuralDtl_tmp.size() > 0) {
            esd_rebateSettleAccuralDtls.removeAll(esd_rebateSettleAccuralDtl_tmp);
            esd_rebateSettleAccuralDtl_tmp.clear();
            esd_rebateSettleAccuralDtl_tmp = null;
        }
    }
    
    /**
     * Flushes pending removals, loads on first use, and returns a copy, so a caller who adds to or
     * removes from the result leaves the cache unchanged. For example, after one of three loaded
     * rows is deleted, this returns the other two.
     */
    public List<ESD_Detail4SalesInvoice> esd_detail4SalesInvoices() throws Throwable {
        deleteALLTmp();
        initESD_Detail4SalesInvoices();
        return new ArrayList<ESD_Detail4SalesInvoice>(esd_detail4SalesInvoices);
    }
    
    public ESD_Detail4SalesInvoice newESD_Detail4SalesInvoice() throws Throwable {
        // Pending removals are flushed before the new row joins the cached list.
        deleteALLTmp();
        // The row is created in the document first. Its OID comes from the DataTable at the
        // returned index, and that OID is also the key of the map entry added below.
        int rowIndex = document.appendDetail(ESD_Detail4SalesInvoice.ESD_Detail4SalesInvoice, runValueChanged);
        DataTable rst = document.get_impl(ESD_Detail4SalesInvoice.ESD_Detail4SalesInvoice);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_Detail4SalesInvoice dtl = new ESD_Detail4SalesInvoice(this.document.getContext(), this, rst, oid, rowIndex, ESD_Detail4SalesInvoice.ESD_Detail4SalesInvoice);
        // Without an earlier load, new collections are created while the flag stays false. A later
        // initESD_Detail4SalesInvoices call then replaces them with a load from the document.
        if (!esd_detail4SalesInvoice_init) {
            esd_detail4SalesInvoices = new ArrayList<>();
            esd_detail4SalesInvoiceMap = new HashMap<>();
        }
        esd_detail4SalesInvoices.add(dtl);
        esd_detail4SalesInvoiceMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteESD_Detail4SalesInvoice(ESD_Detail4SalesInvoice dtl) throws Throwable {
        // The row is queued instead of being removed from the cached list at once. The list drops
        // it at the next deleteALLTmp, which esd_detail4SalesInvoices() and the new-row methods
        // trigger. tableEntities does not trigger it, so the list it returns can still hold the
        // row until then.
        if (esd_detail4SalesInvoice_tmp == null) {
            esd_detail4SalesInvoice_tmp = new ArrayList<>();
        }
        esd_detail4SalesInvoice_tmp.add(dtl);

        // initAll runs on the cached list before deleteDetail, while the row is still present in
        // the document.
        if (esd_detail4SalesInvoices instanceof EntityArrayList) {
            ((EntityArrayList<ESD_Detail4SalesInvoice>)esd_detail4SalesInvoices).initAll();
        }
        // Unlike the list, the map is updated at once. It is null if the table was never loaded or
        // added to, hence the check.
        if (esd_detail4SalesInvoiceMap != null) {
            esd_detail4SalesInvoiceMap.remove(dtl.oid);
        }
        // Removes the row from the document by its OID. This is the step that changes the bill's
        // data; the list and map steps above only update the caches.
        document.deleteDetail(ESD_Detail4SalesInvoice.ESD_Detail4SalesInvoice, dtl.oid);
    }
    
    /**
     * Same sequence as newESD_Detail4SalesInvoice for the accrual detail table: flush, append,
     * read the OID, wrap, then register.
     */
    public ESD_RebateSettleAccuralDtl newESD_RebateSettleAccuralDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_RebateSettleAccuralDtl.ESD_RebateSettleAccuralDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_RebateSettleAccuralDtl.ESD_RebateSettleAccuralDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_RebateSettleAccuralDtl dtl = new ESD_RebateSettleAccuralDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_RebateSettleAccuralDtl.ESD_RebateSettleAccuralDtl);
        if (!esd_rebateSettleAccuralDtl_init) {
            esd_rebateSettleAccuralDtls = new ArrayList<>();
            esd_rebateSettleAccuralDtlMap = new HashMap<>();
        }
        esd_rebateSettleAccuralDtls.add(dtl);
        esd_rebateSettleAccuralDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Getters with an oid parameter pass that OID to value_BigDecimal, value_Long or value_String
     * along with the field key, to choose which row is read.
     */
    public BigDecimal getAccrualToPost(Long oid) throws Throwable {
        return value_BigDecimal(AccrualToPost, oid);
    }
    
    public BigDecimal getAmtToPay(Long oid) throws Throwable {
        return value_BigDecimal(AmtToPay, oid);
    }
    
    public Long getCondBillDtlID(Long oid) throws Throwable {
        return value_Long(CondBillDtlID, oid);
    }
    
    public String getCond_ConditionTableKey(Long oid) throws Throwable {
        return value_String(Cond_ConditionTableKey, oid);
    }
    
    public Long getCond_ConditionTypeID(Long oid) throws Throwable {
        return value_Long(Cond_ConditionTypeID, oid);
    }
    
    public SD_RebateSettlement setDistributionChannelID(Long value) throws Throwable {
        setValue(DistributionChannelID, value);
        return this;
    }
    
    public Long getMaterialID(Long oid) throws Throwable {
        return value_Long(MaterialID, oid);
    }
    
    /**
     * Reads the header value with no row OID. setRebateAgreementID below writes the same key and
     * returns this for chaining.
     */
    public Long getRebateAgreementID() throws Throwable {
        return value_Long(RebateAgreementID);
    }
    
    public SD_RebateSettlement setRebateAgreementID(Long value) throws Throwable {
        setValue(RebateAgreementID, value);
        return this;
    }
    
    public BigDecimal getReversalAmount(Long oid) throws Throwable {
        return value_BigDecimal(ReversalAmount, oid);
    }
    
    public SD_RebateSettlement setSaleOrganizationID(Long value) throws Throwable {
        setValue(SaleOrganizationID, value);
        return this;
    }
    
    /**
     * Type is read and written as a String with no row OID. setType returns this for chaining.
     */
    public String getType() throws Throwable {
        return value_String(Type);
    }
    
    public SD_RebateSettlement setType(String value) throws Throwable {
        setValue(Type, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Both supported classes are matched by identity. The cached list itself is returned after
        // the lazy load, without flushing queued removals. Any other class throws.
        if (tableEntityClass == ESD_Detail4SalesInvoice.class) {
            initESD_Detail4SalesInvoices();
            return (List<T>)esd_detail4SalesInvoices;
        }
        if (tableEntityClass == ESD_RebateSettleAccuralDtl.class) {
            initESD_RebateSettleAccuralDtls();
            return (List<T>)esd_rebateSettleAccuralDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Both detail types can be created through this generic method, each by calling its own
        // new-row method.
        if (tableEntityClass == ESD_Detail4SalesInvoice.class) {
            return (T)this.newESD_Detail4SalesInvoice();
        }
        if (tableEntityClass == ESD_RebateSettleAccuralDtl.class) {
            return (T)this.newESD_RebateSettleAccuralDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Only invoice detail rows can be deleted through this generic method. An accrual detail
        // row, or any other type, throws.
        if (tableEntity instanceof ESD_Detail4SalesInvoice) {
            this.deleteESD_Detail4SalesInvoice((ESD_Detail4SalesInvoice)tableEntity);
            return;
        }
        if (tableEntity instanceof ESD_RebateSettleAccuralDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the two detail classes in the same order used by the dispatch methods above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ESD_Detail4SalesInvoice.class);
        result.add((Class<T>)ESD_RebateSettleAccuralDtl.class);
        return result;
    }
    
}
