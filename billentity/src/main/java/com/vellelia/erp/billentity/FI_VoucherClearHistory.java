/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * FI_VoucherClearHistory(FI_VoucherClearHistory)<br>
 * 
 * @author 示例团队
 */
public class FI_VoucherClearHistory extends AbstractBillEntity {
    /**
     * parseDocument creates instances through this protected constructor and only then assigns the
     * document field, after it has checked the form.
     */
    protected FI_VoucherClearHistory() {}

    /**
     * This is the form key that parseDocument compares with the document's source key and that the
     * loader passes to its superclass. The constants below are field keys for value_* and
     * setValue, and three of them are also used by the loader's condition methods.
     */
    public static final String FI_VoucherClearHistory = "FI_VoucherClearHistory";
    public static final String ClearDate = "ClearDate";
    public static final String ClearFiscalPeriod = "ClearFiscalPeriod";
    public static final String ClearFiscalYear = "ClearFiscalYear";
    public static final String ClearHistoryStatus = "ClearHistoryStatus";
    public static final String ClearOperatorID = "ClearOperatorID";
    public static final String ClearTime = "ClearTime";
    public static final String ClearingCurrencyID = "ClearingCurrencyID";
    public static final String ClearingType = "ClearingType";
    public static final String ClearingVoucherDocNo = "ClearingVoucherDocNo";
    public static final String ClearingVoucherID = "ClearingVoucherID";
    public static final String ClearingVoucherSOID = "ClearingVoucherSOID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Dtl_ClearingVoucherSOID = "Dtl_ClearingVoucherSOID";
    public static final String HeadClearingMoney = "HeadClearingMoney";
    public static final String HeadClearingVoucherID = "HeadClearingVoucherID";
    public static final String HistoryClearingMoney = "HistoryClearingMoney";
    public static final String ID = "ID";
    public static final String ItemCurrencyID = "ItemCurrencyID";
    public static final String LedgerID = "LedgerID";
    public static final String SrcClearingFirstLocalCryMoney = "SrcClearingFirstLocalCryMoney";
    public static final String SrcClearingLocalMoney1 = "SrcClearingLocalMoney1";
    public static final String SrcClearingLocalMoney2 = "SrcClearingLocalMoney2";
    public static final String SrcClearingLocalMoney3 = "SrcClearingLocalMoney3";
    public static final String SrcClearingMoney = "SrcClearingMoney";
    public static final String SrcClearingSecondLocalCryMoney = "SrcClearingSecondLocalCryMoney";
    public static final String SrcClearingThirdLocalCryMoney = "SrcClearingThirdLocalCryMoney";
    /**
     * Cached detail entities for the EFI_VoucherClearHistoryDtl table. The list stays null until
     * initEFI_VoucherClearHistoryDtls or newEFI_VoucherClearHistoryDtl fills it.
     */
    private List<EFI_VoucherClearHistoryDtl> efi_voucherClearHistoryDtls;
    /**
     * Entities waiting to be removed. deleteALLTmp takes them out of the cached list before each
     * read or append, then drops this list.
     */
    private List<EFI_VoucherClearHistoryDtl> efi_voucherClearHistoryDtl_tmp;
    /**
     * Cached detail entities keyed by row OID, kept beside the list. newEFI_VoucherClearHistoryDtl
     * adds each new row to it under that row's OID.
     */
    private Map<Long, EFI_VoucherClearHistoryDtl> efi_voucherClearHistoryDtlMap;
    /**
     * Only initEFI_VoucherClearHistoryDtls sets this flag. While it is false, each list read goes
     * back through getTableEntities.
     */
    private boolean efi_voucherClearHistoryDtl_init;
    
    /**
     * Loads the detail entities at most once per instance. A new map goes to getTableEntities
     * along with this entity. The flag is set only after that call returns, so if it throws, the
     * entity stays uninitialized and the next call tries the load again.
     */
    public void initEFI_VoucherClearHistoryDtls() throws Throwable {
        if (efi_voucherClearHistoryDtl_init) {
            return;
        }
        efi_voucherClearHistoryDtlMap = new HashMap<>();
        efi_voucherClearHistoryDtls = EFI_VoucherClearHistoryDtl.getTableEntities(this.document.getContext(), this, EFI_VoucherClearHistoryDtl.EFI_VoucherClearHistoryDtl, EFI_VoucherClearHistoryDtl.class, efi_voucherClearHistoryDtlMap);
        efi_voucherClearHistoryDtl_init = true;
    }
    
    /**
     * Any document whose form source key is not FI_VoucherClearHistory is rejected with a
     * RuntimeException. A matching document is wrapped as it is, and no detail rows are read until
     * they are first asked for.
     */
    public static FI_VoucherClearHistory parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_VoucherClearHistory)) {
            throw new RuntimeException("数据对象不是FI_VoucherClearHistory(FI_VoucherClearHistory)的数据对象,无法生成FI_VoucherClearHistory(FI_VoucherClearHistory)实体.");
        }
        FI_VoucherClearHistory result = new FI_VoucherClearHistory();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when both lists exist and the pending list has at least one item. removeAll drops
     * every cached entity equal to a pending one. The pending list is then cleared and set to
     * null, so a repeat call does nothing.
     */
    private void deleteALLTmp() {
        if (efi_voucherClearHistoryDtls != null && efi_voucherClearHistoryDtl_tmp != null && efi_voucherClearHistoryDtl_tmp.size() > 0) {
            efi_voucherClearHistoryDtls.removeAll(efi_voucherClearHistoryDtl_tmp);
            efi_voucherClearHistoryDtl_tmp.clear();
            efi_voucherClearHistoryDtl_tmp = null;
        }
    }
    
    /**
     * Pending rows are dropped and the lazy load is done first. The result is a new ArrayList on
     * each call, so callers can add to or remove from it without touching the cache.
     */
    public List<EFI_VoucherClearHistoryDtl> efi_voucherClearHistoryDtls() throws Throwable {
        deleteALLTmp();
        initEFI_VoucherClearHistoryDtls();
        return new ArrayList<EFI_VoucherClearHistoryDtl>(efi_voucherClearHistoryDtls);
    }
    
    /**
     * Looks up the column name for filterKey in key2ColumnNames, then filters a fresh copy of the
     * detail list with EntityUtil.filter. The cached list is never narrowed by this call.
     */
    public List<EFI_VoucherClearHistoryDtl> efi_voucherClearHistoryDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EFI_VoucherClearHistoryDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(efi_voucherClearHistoryDtls(), columnName, filterValue);
    }
    
    /**
     * The row is appended to the document's detail table first, and its OID is read back from that
     * row index. This keeps the entity, its row index and its map key pointing at the same new
     * row.
     */
    public EFI_VoucherClearHistoryDtl newEFI_VoucherClearHistoryDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_VoucherClearHistoryDtl.EFI_VoucherClearHistoryDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_VoucherClearHistoryDtl.EFI_VoucherClearHistoryDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_VoucherClearHistoryDtl dtl = new EFI_VoucherClearHistoryDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_VoucherClearHistoryDtl.EFI_VoucherClearHistoryDtl);
        // If the table was never loaded, an empty list and map are started here, but the init flag
        // stays false. A later initEFI_VoucherClearHistoryDtls call then replaces both with what
        // getTableEntities returns.
        if (!efi_voucherClearHistoryDtl_init) {
            efi_voucherClearHistoryDtls = new ArrayList<>();
            efi_voucherClearHistoryDtlMap = new HashMap<>();
        }
        efi_voucherClearHistoryDtls.add(dtl);
        efi_voucherClearHistoryDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The getters and setters without an OID read or write one value by field key. Each setter
     * returns this, so calls can be chained, as in setClearFiscalYear(y).setClearFiscalPeriod(p).
     */
    public Long getClearDate() throws Throwable {
        return value_Long(ClearDate);
    }
    
    public FI_VoucherClearHistory setClearDate(Long value) throws Throwable {
        setValue(ClearDate, value);
        return this;
    }
    
    public int getClearFiscalPeriod() throws Throwable {
        return value_Int(ClearFiscalPeriod);
    }
    
    public FI_VoucherClearHistory setClearFiscalPeriod(int value) throws Throwable {
        setValue(ClearFiscalPeriod, value);
        return this;
    }
    
    public int getClearFiscalYear() throws Throwable {
        return value_Int(ClearFiscalYear);
    }
    
    public FI_VoucherClearHistory setClearFiscalYear(int value) throws Throwable {
        setValue(ClearFiscalYear, value);
        return this;
    }
    
    public FI_VoucherClearHistory setClearHistoryStatus(int value) throws Throwable {
        setValue(ClearHistoryStatus, value);
        return this;
    }
    
    public FI_VoucherClearHistory setClearOperatorID(Long value) throws Throwable {
        setValue(ClearOperatorID, value);
        return this;
    }
    
    public Timestamp getClearTime() throws Throwable {
        return value_Timestamp(ClearTime);
    }
    
    public FI_VoucherClearHistory setClearTime(Timestamp value) throws Throwable {
        setValue(ClearTime, value);
        return this;
    }
    
    public Long getClearingCurrencyID() throws Throwable {
        return value_Long(ClearingCurrencyID);
    }
    
    public FI_VoucherClearHistory setClearingCurrencyID(Long value) throws Throwable {
        setValue(ClearingCurrencyID, value);
        return this;
    }
    
    /**
     * Unlike the getters above, this one takes a row OID and reads ClearingType from that row
     * through value_Int(key, oid). The other OID-taking getters below work the same way with
     * value_Long or value_BigDecimal.
     */
    public int getClearingType(Long oid) throws Throwable {
        return value_Int(ClearingType, oid);
    }
    
    public FI_VoucherClearHistory setClearingVoucherDocNo(String value) throws Throwable {
        setValue(ClearingVoucherDocNo, value);
        return this;
    }
    
    public Long getClearingVoucherID(Long oid) throws Throwable {
        return value_Long(ClearingVoucherID, oid);
    }
    
    public Long getClearingVoucherSOID() throws Throwable {
        return value_Long(ClearingVoucherSOID);
    }
    
    public FI_VoucherClearHistory setClearingVoucherSOID(Long value) throws Throwable {
        setValue(ClearingVoucherSOID, value);
        return this;
    }
    
    public FI_VoucherClearHistory setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public FI_VoucherClearHistory setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getCurrencyID(Long oid) throws Throwable {
        return value_Long(CurrencyID, oid);
    }
    
    public Long getDtl_ClearingVoucherSOID(Long oid) throws Throwable {
        return value_Long(Dtl_ClearingVoucherSOID, oid);
    }
    
    public FI_VoucherClearHistory setHeadClearingMoney(BigDecimal value) throws Throwable {
        setValue(HeadClearingMoney, value);
        return this;
    }
    
    public Long getHeadClearingVoucherID() throws Throwable {
        return value_Long(HeadClearingVoucherID);
    }
    
    public FI_VoucherClearHistory setHeadClearingVoucherID(Long value) throws Throwable {
        setValue(HeadClearingVoucherID, value);
        return this;
    }
    
    public FI_VoucherClearHistory setHistoryClearingMoney(BigDecimal value) throws Throwable {
        setValue(HistoryClearingMoney, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public Long getItemCurrencyID(Long oid) throws Throwable {
        return value_Long(ItemCurrencyID, oid);
    }
    
    public FI_VoucherClearHistory setLedgerID(Long value) throws Throwable {
        setValue(LedgerID, value);
        return this;
    }
    
    public BigDecimal getSrcClearingFirstLocalCryMoney(Long oid) throws Throwable {
        return value_BigDecimal(SrcClearingFirstLocalCryMoney, oid);
    }
    
    public BigDecimal getSrcClearingLocalMoney1(Long oid) throws Throwable {
        return value_BigDecimal(SrcClearingLocalMoney1, oid);
    }
    
    public BigDecimal getSrcClearingLocalMoney2(Long oid) throws Throwable {
        return value_BigDecimal(SrcClearingLocalMoney2, oid);
    }
    
    public BigDecimal getSrcClearingLocalMoney3(Long oid) throws Throwable {
        return value_BigDecimal(SrcClearingLocalMoney3, oid);
    }
    
    public BigDecimal getSrcClearingMoney(Long oid) throws Throwable {
        return value_BigDecimal(SrcClearingMoney, oid);
    }
    
    public BigDecimal getSrcClearingSecondLocalCryMoney(Long oid) throws Throwable {
        return value_BigDecimal(SrcClearingSecondLocalCryMoney, oid);
    }
    
    public BigDecimal getSrcClearingThirdLocalCryMoney(Long oid) throws Throwable {
        return value_BigDecimal(SrcClearingThirdLocalCryMoney, oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Only the detail class is accepted. The cached list itself is returned, not a copy, so
        // changes made through it reach this entity's cache, unlike efi_voucherClearHistoryDtls().
        // deleteALLTmp is not called on this path.
        if (tableEntityClass == EFI_VoucherClearHistoryDtl.class) {
            initEFI_VoucherClearHistoryDtls();
            return (List<T>)efi_voucherClearHistoryDtls;
        }
        // Any other class ends in a RuntimeException that has no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEFI_VoucherClearHistoryDtl, so the document also gains a detail row. Any
        // other class raises a RuntimeException.
        if (tableEntityClass == EFI_VoucherClearHistoryDtl.class) {
            return (T)this.newEFI_VoucherClearHistoryDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_VoucherClearHistoryDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the one detail class this entity handles, in a list sized for one element.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_VoucherClearHistoryDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader bound to context, so conditions can be added before load or loadNotNull
     * is called.
     */
    public static FI_VoucherClearHistory_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_VoucherClearHistory_Loader(context);
    }
    
    /**
     * Shortcut for loading by primary key through a new loader. A missing bill is reported through
     * throwBillEntityNotNullError rather than returned as null.
     */
    public static FI_VoucherClearHistory load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_VoucherClearHistory_Loader(context).load(primaryValue);
    }
    
}
