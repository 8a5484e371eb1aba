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
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * CO_MLSettleVoucher(CO_MLSettleVoucher)<br>
 * 
 * @author 示例团队
 */
public class CO_MLSettleVoucher extends AbstractBillEntity {
    /**
     * Protected, so callers get an instance from parseDocument, or from load, which goes through
     * CO_MLSettleVoucher_Loader.
     */
    protected CO_MLSettleVoucher() {}

    /**
     * Source key that parseDocument checks; the constants after it are the header field keys read
     * by the value_ getters and written by setValue.
     */
    public static final String CO_MLSettleVoucher = "CO_MLSettleVoucher";
    public static final String ClientID = "ClientID";
    public static final String CostingRunID = "CostingRunID";
    public static final String CreateDate = "CreateDate";
    public static final String CreateTime = "CreateTime";
    public static final String CreateUserID = "CreateUserID";
    public static final String CurFIVoucherDocNo = "CurFIVoucherDocNo";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String IsRevrsalDocument = "IsRevrsalDocument";
    public static final String NextFIVoucherDocNo = "NextFIVoucherDocNo";
    public static final String NextPeriodStartVoucherID = "NextPeriodStartVoucherID";
    public static final String PeriodEndVoucherID = "PeriodEndVoucherID";
    /**
     * Wrapper for the header row; null until initECO_MLSettleHead finds a first row.
     */
    private ECO_MLSettleHead eco_mLSettleHead;
    /**
     * Lazily loaded wrappers for the related table, plus pending removals, an OID index and a
     * loaded flag; this entity appends no rows to this table.
     */
    private List<ECO_MLSettleRelated> eco_mLSettleRelateds;
    private List<ECO_MLSettleRelated> eco_mLSettleRelated_tmp;
    private Map<Long, ECO_MLSettleRelated> eco_mLSettleRelatedMap;
    private boolean eco_mLSettleRelated_init;
    /**
     * Same cache layout for the voucher detail table, which newECO_MLSettleVoucherDtl can also
     * append to before any load.
     */
    private List<ECO_MLSettleVoucherDtl> eco_mLSettleVoucherDtls;
    private List<ECO_MLSettleVoucherDtl> eco_mLSettleVoucherDtl_tmp;
    private Map<Long, ECO_MLSettleVoucherDtl> eco_mLSettleVoucherDtlMap;
    private boolean eco_mLSettleVoucherDtl_init;
    
    /**
     * Uses null as the not-loaded marker, so if the header table has no row, every call reads the
     * table again.
     */
    private void initECO_MLSettleHead() throws Throwable {
        if (eco_mLSettleHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_MLSettleHead.ECO_MLSettleHead);
        // Builds the wrapper only when a first row exists, taking its OID from the current row and
        // fixing the row index at 0.
        if (rst.first()) {
            eco_mLSettleHead = new ECO_MLSettleHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_MLSettleHead.ECO_MLSettleHead);
        }
    }
    
    /**
     * Reads the related rows into a list and OID map a single time, guarded by the flag.
     */
    public void initECO_MLSettleRelateds() throws Throwable {
        if (eco_mLSettleRelated_init) {
            return;
        }
        eco_mLSettleRelatedMap = new HashMap<>();
        eco_mLSettleRelateds = ECO_MLSettleRelated.getTableEntities(this.document.getContext(), this, ECO_MLSettleRelated.ECO_MLSettleRelated, ECO_MLSettleRelated.class, eco_mLSettleRelatedMap);
        eco_mLSettleRelated_init = true;
    }
    
    /**
     * Same one-time load for the detail rows; rows appended earlier through
     * newECO_MLSettleVoucherDtl are replaced here by what getTableEntities reads from the
     * document.
     */
    public void initECO_MLSettleVoucherDtls() throws Throwable {
        if (eco_mLSettleVoucherDtl_init) {
            return;
        }
        eco_mLSettleVoucherDtlMap = new HashMap<>();
        eco_mLSettleVoucherDtls = ECO_MLSettleVoucherDtl.getTableEntities(this.document.getContext(), this, ECO_MLSettleVoucherDtl.ECO_MLSettleVoucherDtl, ECO_MLSettleVoucherDtl.class, eco_mLSettleVoucherDtlMap);
        eco_mLSettleVoucherDtl_init = true;
    }
    
    /**
     * No table is read here; the header and the two row tables load on first access.
     */
    public static CO_MLSettleVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form throws before an entity is built, for example one whose
        // source key is CO_MLPurSalesAndInventory.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLSettleVoucher)) {
            throw new RuntimeException("数据对象不是CO_MLSettleVoucher(CO_MLSettleVoucher)的数据对象,无法生成CO_MLSettleVoucher(CO_MLSettleVoucher)实体.");
        }
        CO_MLSettleVoucher result = new CO_MLSettleVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles both row tables in turn, and each table's pending entries are applied only when its
     * cached list has been created.
     */
    private void deleteALLTmp() {
        if (eco_mLSettleRelateds != null && eco_mLSettleRelated_tmp != null && eco_mLSettleRelated_tmp.size() > 0) {
            eco_mLSettleRelateds.removeAll(eco_mLSettleRelated_tmp);
            eco_mLSettleRelated_tmp.clear();
            eco_mLSettleRelated_tmp = null;
        }
        // The detail table is checked independently, so pending entries on one table do not depend
        // on the other.
        if (eco_mLSettleVoucherDtls != null && eco_mLSettleVoucherDtl_tmp != null && eco_mLSettleVoucherDtl_tmp.size() > 0) {
            eco_mLSettleVoucherDtls.removeAll(eco_mLSettleVoucherDtl_tmp);
            eco_mLSettleVoucherDtl_tmp.clear();
            eco_mLSettleVoucherDtl_tmp = null;
        }
    }
    
    /**
     * May return null when the header table has no row.
     */
    public ECO_MLSettleHead eco_mLSettleHead() throws Throwable {
        initECO_MLSettleHead();
        return eco_mLSettleHead;
    }
    
    /**
     * Clears pending entries, loads if needed and returns a copy, so changes to the returned list
     * do not reach the cache.
     */
    public List<ECO_MLSettleRelated> eco_mLSettleRelateds() throws Throwable {
        deleteALLTmp();
        initECO_MLSettleRelateds();
        return new ArrayList<ECO_MLSettleRelated>(eco_mLSettleRelateds);
    }
    
    /**
     * Same order for the detail rows: pending removals first, so the copy never includes entries
     * marked as pending.
     */
    public List<ECO_MLSettleVoucherDtl> eco_mLSettleVoucherDtls() throws Throwable {
        deleteALLTmp();
        initECO_MLSettleVoucherDtls();
        return new ArrayList<ECO_MLSettleVoucherDtl>(eco_mLSettleVoucherDtls);
    }
    
    /**
     * Adds a document row and wraps it, identified by the OID read from that row.
     */
    public ECO_MLSettleVoucherDtl newECO_MLSettleVoucherDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLSettleVoucherDtl.ECO_MLSettleVoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLSettleVoucherDtl.ECO_MLSettleVoucherDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLSettleVoucherDtl dtl = new ECO_MLSettleVoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLSettleVoucherDtl.ECO_MLSettleVoucherDtl);
        // Without a prior load, the cache holds just the appended rows and the flag stays false,
        // so the first initECO_MLSettleVoucherDtls call swaps in a fresh list and map.
        if (!eco_mLSettleVoucherDtl_init) {
            eco_mLSettleVoucherDtls = new ArrayList<>();
            eco_mLSettleVoucherDtlMap = new HashMap<>();
        }
        eco_mLSettleVoucherDtls.add(dtl);
        eco_mLSettleVoucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Setters write through setValue and return this for chaining, for example
     * setFiscalYear(y).setFiscalPeriod(p).
     */
    public CO_MLSettleVoucher setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    /**
     * Reads the header field through value_Long; the getters differ only in key and value type.
     */
    public Long getCostingRunID() throws Throwable {
        return value_Long(CostingRunID);
    }
    
    public CO_MLSettleVoucher setCostingRunID(Long value) throws Throwable {
        setValue(CostingRunID, value);
        return this;
    }
    
    /**
     * This field is read as a Long through value_Long, not as a date or timestamp.
     */
    public Long getCreateDate() throws Throwable {
        return value_Long(CreateDate);
    }
    
    public CO_MLSettleVoucher setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public CO_MLSettleVoucher setCreateUserID(Long value) throws Throwable {
        setValue(CreateUserID, value);
        return this;
    }
    
    public CO_MLSettleVoucher setCurFIVoucherDocNo(String value) throws Throwable {
        setValue(CurFIVoucherDocNo, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public CO_MLSettleVoucher setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public CO_MLSettleVoucher setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public CO_MLSettleVoucher setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public CO_MLSettleVoucher setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public CO_MLSettleVoucher setIsRevrsalDocument(int value) throws Throwable {
        setValue(IsRevrsalDocument, value);
        return this;
    }
    
    public CO_MLSettleVoucher setNextFIVoucherDocNo(String value) throws Throwable {
        setValue(NextFIVoucherDocNo, value);
        return this;
    }
    
    public CO_MLSettleVoucher setNextPeriodStartVoucherID(Long value) throws Throwable {
        setValue(NextPeriodStartVoucherID, value);
        return this;
    }
    
    public CO_MLSettleVoucher setPeriodEndVoucherID(Long value) throws Throwable {
        setValue(PeriodEndVoucherID, value);
        return this;
    }
    
    /**
     * For the header class, this returns a one-element list whose element is null when no header
     * row exists.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLSettleHead.class) {
            initECO_MLSettleHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_mLSettleHead);
            return result;
        }
        // For the row tables, this returns the cached lists themselves, not copies, and does not
        // apply pending removals first.
        if (tableEntityClass == ECO_MLSettleRelated.class) {
            initECO_MLSettleRelateds();
            return (List<T>)eco_mLSettleRelateds;
        }
        if (tableEntityClass == ECO_MLSettleVoucherDtl.class) {
            initECO_MLSettleVoucherDtls();
            return (List<T>)eco_mLSettleVoucherDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header cannot be created through this method, and neither can the related table; the
        // voucher detail table is the only one that can be appended to here.
        if (tableEntityClass == ECO_MLSettleHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ECO_MLSettleRelated.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ECO_MLSettleVoucherDtl.class) {
            return (T)this.newECO_MLSettleVoucherDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch throws, so no header row, related row or detail row can be removed through
        // this entity.
        if (tableEntity instanceof ECO_MLSettleHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ECO_MLSettleRelated) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_MLSettleVoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the three table classes in the same order as tableEntities checks them: header,
        // related, detail.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ECO_MLSettleHead.class);
        result.add((Class<T>)ECO_MLSettleRelated.class);
        result.add((Class<T>)ECO_MLSettleVoucherDtl.class);
        return result;
    }
    
    /**
     * Delegates to a new CO_MLSettleVoucher_Loader built on the context to fetch the voucher by
     * its primary value.
     */
    public static CO_MLSettleVoucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new CO_MLSettleVoucher_Loader(context).load(primaryValue);
    }
    
}
