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
 * CO_Voucher(CO_Voucher)<br>
 * 
 * @author 示例团队
 */
public class CO_Voucher extends AbstractBillEntity {
    /**
     * Protected; instances are normally obtained through parseDocument, which attaches the
     * document.
     */
    protected CO_Voucher() {}

    /**
     * Form key checked against the form's source key in parseDocument; the constants below are the
     * column keys used by the getters and setters.
     */
    public static final String CO_Voucher = "CO_Voucher";
    public static final String BusinessTransactionID = "BusinessTransactionID";
    public static final String ClientID = "ClientID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ExchangeRateDate = "ExchangeRateDate";
    public static final String ExchangeRateTypeID = "ExchangeRateTypeID";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String HeadFiscalYear = "HeadFiscalYear";
    public static final String IsReversed = "IsReversed";
    public static final String ObjectFormKey = "ObjectFormKey";
    public static final String PostingDate = "PostingDate";
    public static final String ReferTransaction = "ReferTransaction";
    public static final String VersionID = "VersionID";
    /**
     * Cached detail entities, in the order the table loader or newECO_VoucherDtl produced them.
     */
    private List<ECO_VoucherDtl> eco_voucherDtls;
    /**
     * Rows that deleteALLTmp strips from eco_voucherDtls before the list is handed out or
     * extended.
     */
    private List<ECO_VoucherDtl> eco_voucherDtl_tmp;
    /**
     * Detail entities keyed by OID, filled during init and by newECO_VoucherDtl.
     */
    private Map<Long, ECO_VoucherDtl> eco_voucherDtlMap;
    /**
     * Set only by initECO_VoucherDtls. While it is false, the next init call replaces both the
     * list and the map with ones built from the document.
     */
    private boolean eco_voucherDtl_init;
    
    /**
     * Returns at once after the first successful run. Otherwise it builds the detail entities for
     * the ECO_VoucherDtl table from the document context, passing this voucher and a fresh map,
     * and then marks the cache as loaded.
     */
    public void initECO_VoucherDtls() throws Throwable {
        if (eco_voucherDtl_init) {
            return;
        }
        // A fresh map is created here, so anything newECO_VoucherDtl put in an earlier map is
        // dropped along with the old list.
        eco_voucherDtlMap = new HashMap<>();
        eco_voucherDtls = ECO_VoucherDtl.getTableEntities(this.document.getContext(), this, ECO_VoucherDtl.ECO_VoucherDtl, ECO_VoucherDtl.class, eco_voucherDtlMap);
        eco_voucherDtl_init = true;
    }
    
    /**
     * Takes the rich document from the context and lets parseDocument validate and wrap it.
     */
    public static CO_Voucher parseEntity(RichDocumentContext _context) throws Throwable {
        CO_Voucher result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static CO_Voucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Only documents of the CO_Voucher form pass, so detail and header lookups always hit this
        // form's tables.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_Voucher)) {
            throw new RuntimeException("数据对象不是CO_Voucher(CO_Voucher)的数据对象,无法生成CO_Voucher(CO_Voucher)实体.");
        }
        CO_Voucher result = new CO_Voucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes every row held in eco_voucherDtl_tmp from the cached list and then discards the temp
     * list. It does nothing when either list is null or the temp list is empty, and it never
     * touches eco_voucherDtlMap.
     */
    private void deleteALLTmp() {
        if (eco_voucherDtls != null && eco_voucherDtl_tmp != null && eco_voucherDtl_tmp.size() > 0) {
            eco_voucherDtls.removeAll(eco_voucherDtl_tmp);
            eco_voucherDtl_tmp.clear();
            eco_voucherDtl_tmp = null;
        }
    }
    
    /**
     * Runs the temp cleanup and the lazy load, then returns a new ArrayList. Adding to or removing
     * from the returned list leaves the cache as it was, although the detail objects themselves
     * are shared.
     */
    public List<ECO_VoucherDtl> eco_voucherDtls() throws Throwable {
        deleteALLTmp();
        initECO_VoucherDtls();
        return new ArrayList<ECO_VoucherDtl>(eco_voucherDtls);
    }
    
    public List<ECO_VoucherDtl> eco_voucherDtls(String filterKey, Object filterValue) throws Throwable {
        // Translates the field key to a column name through ECO_VoucherDtl.key2ColumnNames, then
        // filters a fresh copy of all details on that column's value.
        String columnName = ECO_VoucherDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eco_voucherDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's detail table, passing runValueChanged, and wraps that row's
     * index and OID in a new detail entity tied to this voucher.
     */
    public ECO_VoucherDtl newECO_VoucherDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_VoucherDtl.ECO_VoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_VoucherDtl.ECO_VoucherDtl);
        // The OID is read back from the appended row, so the entity and the map key both match the
        // stored row.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_VoucherDtl dtl = new ECO_VoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_VoucherDtl.ECO_VoucherDtl);
        // If the cache was never loaded, empty containers are made just to hold this row. The init
        // flag is left false, so a later initECO_VoucherDtls call still rebuilds both from the
        // document.
        if (!eco_voucherDtl_init) {
            eco_voucherDtls = new ArrayList<>();
            eco_voucherDtlMap = new HashMap<>();
        }
        eco_voucherDtls.add(dtl);
        eco_voucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * An ID of 0 returns EGS_BusinessTransaction.getInstance() with no lookup. Any other ID loads
     * that record through this document's context; for example, an ID of 1001 becomes
     * load(context, 1001).
     */
    public EGS_BusinessTransaction getBusinessTransaction() throws Throwable {
        if (value_Long(BusinessTransactionID) == 0L) {
            return EGS_BusinessTransaction.getInstance();
        } else {
            return EGS_BusinessTransaction.load(this.document.getContext(), value_Long(BusinessTransactionID));
        }
    }
    
    /**
     * Each setter writes through setValue and returns this, so calls chain, as in
     * setFiscalYear(y).setFiscalPeriod(p).
     */
    public CO_Voucher setBusinessTransactionID(Long value) throws Throwable {
        setValue(BusinessTransactionID, value);
        return this;
    }
    
    public CO_Voucher setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public CO_Voucher setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public CO_Voucher setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public CO_Voucher setExchangeRateDate(Long value) throws Throwable {
        setValue(ExchangeRateDate, value);
        return this;
    }
    
    public CO_Voucher setExchangeRateTypeID(Long value) throws Throwable {
        setValue(ExchangeRateTypeID, value);
        return this;
    }
    
    /**
     * Fiscal period and year are read and written as int, unlike the Long ID and date columns.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public CO_Voucher setFiscalPeriod(int value) throws Throwable {
        setValue(FiscalPeriod, value);
        return this;
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public CO_Voucher setFiscalYear(int value) throws Throwable {
        setValue(FiscalYear, value);
        return this;
    }
    
    public int getHeadFiscalYear() throws Throwable {
        return value_Int(HeadFiscalYear);
    }
    
    /**
     * IsReversed comes back as an int flag, not a boolean.
     */
    public int getIsReversed() throws Throwable {
        return value_Int(IsReversed);
    }
    
    public CO_Voucher setObjectFormKey(String value) throws Throwable {
        setValue(ObjectFormKey, value);
        return this;
    }
    
    public CO_Voucher setPostingDate(Long value) throws Throwable {
        setValue(PostingDate, value);
        return this;
    }
    
    public CO_Voucher setReferTransaction(String value) throws Throwable {
        setValue(ReferTransaction, value);
        return this;
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public CO_Voucher setVersionID(Long value) throws Throwable {
        setValue(VersionID, value);
        return this;
    }
    
    /**
     * Loads the details if needed and returns the cached list itself, skipping deleteALLTmp.
     * Changes made to the returned list therefore change this entity's cache, unlike
     * eco_voucherDtls().
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_VoucherDtl.class) {
            initECO_VoucherDtls();
            return (List<T>)eco_voucherDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newECO_VoucherDtl, so the row is appended both to the document and to the
        // cache.
        if (tableEntityClass == ECO_VoucherDtl.class) {
            return (T)this.newECO_VoucherDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every argument ends in an exception, including detail entities, so rows cannot be
        // removed through this method.
        if (tableEntity instanceof ECO_VoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists ECO_VoucherDtl as the only table class this voucher exposes.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_VoucherDtl.class);
        return result;
    }
    
}
