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
 * BC_Voucher(BC_Voucher)<br>
 * 
 * @author 示例团队
 */
public class BC_Voucher extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or from the loader methods at the end of the
     * class.
     */
    protected BC_Voucher() {}

    /**
     * Form key checked by parseDocument; the other constants are the field keys used by the header
     * getters and setters.
     */
    public static final String BC_Voucher = "BC_Voucher";
    public static final String AccountChartID = "AccountChartID";
    public static final String AddInvestDataDocNo = "AddInvestDataDocNo";
    public static final String CIActivityID = "CIActivityID";
    public static final String ClientID = "ClientID";
    public static final String ConsGroupID = "ConsGroupID";
    public static final String DimensionID = "DimensionID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String GenType = "GenType";
    public static final String InvestedConsUnitID = "InvestedConsUnitID";
    public static final String IsReversalDocument = "IsReversalDocument";
    public static final String IsReversed = "IsReversed";
    public static final String LedgerID = "LedgerID";
    public static final String PostLevel = "PostLevel";
    public static final String ReversalDocNo = "ReversalDocNo";
    public static final String ReversalDocumentSOID = "ReversalDocumentSOID";
    public static final String SrcFormKey = "SrcFormKey";
    public static final String SrcSOID = "SrcSOID";
    public static final String VersionID = "VersionID";
    public static final String VoucherClass = "VoucherClass";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Detail rows, loaded lazily; the _tmp list queues deleted rows until deleteALLTmp drops them
     * from this list, and the map indexes the rows by OID.
     */
    private List<EBC_VoucherDtl> ebc_voucherDtls;
    private List<EBC_VoucherDtl> ebc_voucherDtl_tmp;
    private Map<Long, EBC_VoucherDtl> ebc_voucherDtlMap;
    /**
     * True only after a full load; newEBC_VoucherDtl and ebc_voucherDtl can build the collections
     * while it is still false.
     */
    private boolean ebc_voucherDtl_init;
    /**
     * The single head row, cached once found; it stays null until initEBC_VoucherHead sees a row.
     */
    private EBC_VoucherHead ebc_voucherHead;
    
    /**
     * The first call fills the list and map from the detail table through getTableEntities; later
     * calls return at once.
     */
    public void initEBC_VoucherDtls() throws Throwable {
        if (ebc_voucherDtl_init) {
            return;
        }
        ebc_voucherDtlMap = new HashMap<>();
        ebc_voucherDtls = EBC_VoucherDtl.getTableEntities(this.document.getContext(), this, EBC_VoucherDtl.EBC_VoucherDtl, EBC_VoucherDtl.class, ebc_voucherDtlMap);
        ebc_voucherDtl_init = true;
    }
    
    /**
     * The null check doubles as the init flag: when the head table has no first row the field
     * stays null and the next call looks again. The row index passed is 0, and the OID is read at
     * the cursor position that first() moved to.
     */
    private void initEBC_VoucherHead() throws Throwable {
        if (ebc_voucherHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EBC_VoucherHead.EBC_VoucherHead);
        if (rst.first()) {
            ebc_voucherHead = new EBC_VoucherHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EBC_VoucherHead.EBC_VoucherHead);
        }
    }
    
    public static BC_Voucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_Voucher)) {
            throw new RuntimeException("数据对象不是BC_Voucher(BC_Voucher)的数据对象,无法生成BC_Voucher(BC_Voucher)实体.");
        }
        BC_Voucher result = new BC_Voucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Drops the rows queued by deleteEBC_VoucherDtl from the loaded list, then discards the queue;
     * it acts only when both the list and a non-empty queue exist.
     */
    private void deleteALLTmp() {
        if (ebc_voucherDtls != null && ebc_voucherDtl_tmp != null && ebc_voucherDtl_tmp.size() > 0) {
            ebc_voucherDtls.removeAll(ebc_voucherDtl_tmp);
            ebc_voucherDtl_tmp.clear();
            ebc_voucherDtl_tmp = null;
        }
    }
    
    /**
     * Flushes pending deletions, loads if needed and returns a copy, so a caller may change the
     * returned list without touching the cache.
     */
    public List<EBC_VoucherDtl> ebc_voucherDtls() throws Throwable {
        deleteALLTmp();
        initEBC_VoucherDtls();
        return new ArrayList<EBC_VoucherDtl>(ebc_voucherDtls);
    }
    
    /**
     * Looks up one detail row by OID and reads from the table only when the row is not cached.
     * Pending deletions are flushed first, and an OID of zero or below returns null at once.
     */
    public EBC_VoucherDtl ebc_voucherDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a cache miss fetches the row and stores it in the map only, leaving
        // the list as the load built it.
        if (ebc_voucherDtl_init) {
            if (ebc_voucherDtlMap.containsKey(primaryValue)) {
                return ebc_voucherDtlMap.get(primaryValue);
            } else {
                EBC_VoucherDtl dtl = EBC_VoucherDtl.getTableEntitie(this.document.getContext(), this, EBC_VoucherDtl.EBC_VoucherDtl, primaryValue);
                ebc_voucherDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the collections are created on first use or else searched through
        // the map; a fetched row is added to both, while a null fetch returns null without caching
        // anything.
        if (ebc_voucherDtls == null) {
            ebc_voucherDtls = new ArrayList<>();
            ebc_voucherDtlMap = new HashMap<>();
        } else {
            if (ebc_voucherDtlMap.containsKey(primaryValue)) {
                return ebc_voucherDtlMap.get(primaryValue);
            }
        }
        
        EBC_VoucherDtl dtl = EBC_VoucherDtl.getTableEntitie(this.document.getContext(), this, EBC_VoucherDtl.EBC_VoucherDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        ebc_voucherDtls.add(dtl);
        ebc_voucherDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a document row, reads its OID at the returned index and wraps it; pending deletions
     * are flushed first.
     */
    public EBC_VoucherDtl newEBC_VoucherDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_VoucherDtl.EBC_VoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(EBC_VoucherDtl.EBC_VoucherDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_VoucherDtl dtl = new EBC_VoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, EBC_VoucherDtl.EBC_VoucherDtl);
        // If the details were never loaded, start collections that hold only new rows; the flag
        // stays false, so a later initEBC_VoucherDtls replaces them with a full load.
        if (!ebc_voucherDtl_init) {
            ebc_voucherDtls = new ArrayList<>();
            ebc_voucherDtlMap = new HashMap<>();
        }
        ebc_voucherDtls.add(dtl);
        ebc_voucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes in two stages: the document row and the map entry go now, while the list entry is
     * queued in ebc_voucherDtl_tmp and removed by the next call that runs deleteALLTmp.
     */
    public void deleteEBC_VoucherDtl(EBC_VoucherDtl dtl) throws Throwable {
        if (ebc_voucherDtl_tmp == null) {
            ebc_voucherDtl_tmp = new ArrayList<>();
        }
        ebc_voucherDtl_tmp.add(dtl);

        // initAll runs before deleteDetail, so it acts while the row still exists in the document.
        if (ebc_voucherDtls instanceof EntityArrayList) {
            ((EntityArrayList<EBC_VoucherDtl>)ebc_voucherDtls).initAll();
        }
        // The map can be null if the details were never loaded or created.
        if (ebc_voucherDtlMap != null) {
            ebc_voucherDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EBC_VoucherDtl.EBC_VoucherDtl, dtl.oid);
    }
    
    /**
     * Returns null when the head table has no row.
     */
    public EBC_VoucherHead ebc_voucherHead() throws Throwable {
        initEBC_VoucherHead();
        return ebc_voucherHead;
    }
    
    /**
     * Getters read, and setters write, the field with the same key through the base class; each
     * setter returns this, so calls can be chained, e.g. setFiscalYear(y).setFiscalPeriod(p).
     */
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public BC_Voucher setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public BC_Voucher setAddInvestDataDocNo(String value) throws Throwable {
        setValue(AddInvestDataDocNo, value);
        return this;
    }
    
    public BC_Voucher setCIActivityID(Long value) throws Throwable {
        setValue(CIActivityID, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Long getConsGroupID() throws Throwable {
        return value_Long(ConsGroupID);
    }
    
    public BC_Voucher setConsGroupID(Long value) throws Throwable {
        setValue(ConsGroupID, value);
        return this;
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    public BC_Voucher setDimensionID(Long value) throws Throwable {
        setValue(DimensionID, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public BC_Voucher setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public BC_Voucher setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public BC_Voucher setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public BC_Voucher setFiscalYearPeriod(int value) throws Throwable {
        setValue(FiscalYearPeriod, value);
        return this;
    }
    
    public int getGenType() throws Throwable {
        return value_Int(GenType);
    }
    
    public BC_Voucher setGenType(int value) throws Throwable {
        setValue(GenType, value);
        return this;
    }
    
    public BC_Voucher setInvestedConsUnitID(Long value) throws Throwable {
        setValue(InvestedConsUnitID, value);
        return this;
    }
    
    public int getIsReversalDocument() throws Throwable {
        return value_Int(IsReversalDocument);
    }
    
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public BC_Voucher setIsReversed(int value) throws Throwable {
        setValue(IsReversed, value);
        return this;
    }
    
    public BC_Voucher setLedgerID(Long value) throws Throwable {
        setValue(LedgerID, value);
        return this;
    }
    
    public String getPostLevel() throws Throwable {
        return value_String(PostLevel);
    }
    
    public BC_Voucher setPostLevel(String value) throws Throwable {
        setValue(PostLevel, value);
        return this;
    }
    
    public BC_Voucher setReversalDocNo(String value) throws Throwable {
        setValue(ReversalDocNo, value);
        return this;
    }
    
    public Long getReversalDocumentSOID() throws Throwable {
        return value_Long(ReversalDocumentSOID);
    }
    
    public BC_Voucher setReversalDocumentSOID(Long value) throws Throwable {
        setValue(ReversalDocumentSOID, value);
        return this;
    }
    
    public BC_Voucher setSrcFormKey(String value) throws Throwable {
        setValue(SrcFormKey, value);
        return this;
    }
    
    public BC_Voucher setSrcSOID(Long value) throws Throwable {
        setValue(SrcSOID, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public BC_Voucher setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    public String getVoucherClass() throws Throwable {
        return value_String(VoucherClass);
    }
    
    public BC_Voucher setVoucherClass(String value) throws Throwable {
        setValue(VoucherClass, value);
        return this;
    }
    
    /**
     * A VoucherTypeID of 0 yields EBC_VoucherType.getInstance() instead of a load; any other value
     * loads that type by ID in the document's context. Example: 0 returns the instance, while 5
     * loads type 5.
     */
    public EBC_VoucherType getVoucherType() throws Throwable {
        if (value_Long(VoucherTypeID) == 0L) {
            return EBC_VoucherType.getInstance();
        } else {
            return EBC_VoucherType.load(this.document.getContext(), value_Long(VoucherTypeID));
        }
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    public BC_Voucher setVoucherTypeID(Long value) throws Throwable {
        setValue(VoucherTypeID, value);
        return this;
    }
    
    /**
     * Dispatches on exact class identity. Unlike ebc_voucherDtls(), the detail branch neither
     * flushes pending deletions nor copies, and returns the cached field itself. The head comes
     * back in a new one-element list, which holds null if no head row exists.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_VoucherDtl.class) {
            initEBC_VoucherDtls();
            return (List<T>)ebc_voucherDtls;
        }
        if (tableEntityClass == EBC_VoucherHead.class) {
            initEBC_VoucherHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)ebc_voucherHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only detail rows can be created; the head table rejects creation, and any other class raises
     * a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_VoucherDtl.class) {
            return (T)this.newEBC_VoucherDtl();
        }
        if (tableEntityClass == EBC_VoucherHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Detail rows go through deleteEBC_VoucherDtl and its two-stage removal; deleting the head, or
     * an unknown type, throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_VoucherDtl) {
            this.deleteEBC_VoucherDtl((EBC_VoucherDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EBC_VoucherHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Detail class first, head class second.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EBC_VoucherDtl.class);
        result.add((Class<T>)EBC_VoucherHead.class);
        return result;
    }
    
    /**
     * Returns a loader on which conditions can be set before calling load.
     */
    public static BC_Voucher_Loader loader(RichDocumentContext context) throws Throwable {
        return new BC_Voucher_Loader(context);
    }
    
    /**
     * Loads by primary key with a fresh loader, which has no where condition set.
     */
    public static BC_Voucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_Voucher_Loader(context).load(primaryValue);
    }
    
}
