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
 * SD_GoldTaxBillingVoucher(SD_GoldTaxBillingVoucher)<br>
 * 
 * @author 示例团队
 */
public class SD_GoldTaxBillingVoucher extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument or from the loaders created
     * by loader and load.
     */
    protected SD_GoldTaxBillingVoucher() {}

    /**
     * This form key is checked in parseDocument and passed to the loader's superclass.
     */
    public static final String SD_GoldTaxBillingVoucher = "SD_GoldTaxBillingVoucher";
    /**
     * Each key constant names a header field and is passed as-is to the inherited value_* readers
     * and setValue writers.
     */
    public static final String BillingVoucherType = "BillingVoucherType";
    public static final String BusinessStatus = "BusinessStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String Creator = "Creator";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FailedReason = "FailedReason";
    public static final String Notes = "Notes";
    public static final String ReceiveBillingID = "ReceiveBillingID";
    public static final String TaxDiffMoney = "TaxDiffMoney";
    public static final String TaxRate = "TaxRate";
    public static final String VATBillingCode = "VATBillingCode";
    public static final String VATBillingDate = "VATBillingDate";
    public static final String VATBillingDocNo = "VATBillingDocNo";
    public static final String VATBillingType = "VATBillingType";
    /**
     * This is the cached list of ESD_GoldTaxBillingVoucherDtl rows. It is filled either by
     * initESD_GoldTaxBillingVoucherDtls or, if that has not run, created empty by
     * newESD_GoldTaxBillingVoucherDtl.
     */
    private List<ESD_GoldTaxBillingVoucherDtl> esd_goldTaxBillingVoucherDtls;
    /**
     * When this list is non-null and non-empty, deleteALLTmp removes its rows from the cached
     * detail list, clears it and sets the field to null.
     */
    private List<ESD_GoldTaxBillingVoucherDtl> esd_goldTaxBillingVoucherDtl_tmp;
    /**
     * The map is filled by getTableEntities during loading, and newESD_GoldTaxBillingVoucherDtl
     * adds each new row under its OID.
     */
    private Map<Long, ESD_GoldTaxBillingVoucherDtl> esd_goldTaxBillingVoucherDtlMap;
    /**
     * Set only after getTableEntities returns. newESD_GoldTaxBillingVoucherDtl does not set it, so
     * a later init call still loads from the document.
     */
    private boolean esd_goldTaxBillingVoucherDtl_init;
    /**
     * Holds the head row once it has been found. There is no separate flag, so the null check in
     * initESD_GoldTaxBillingVoucherHead is what prevents a rebuild.
     */
    private ESD_GoldTaxBillingVoucherHead esd_goldTaxBillingVoucherHead;
    /**
     * This is the cached list of sub-detail rows, with the same lazy-load and temp-row rules as
     * the detail list. No method here adds to it.
     */
    private List<ESD_GoldTaxBillingVoucherSubDtl> esd_goldTaxBillingVoucherSubDtls;
    private List<ESD_GoldTaxBillingVoucherSubDtl> esd_goldTaxBillingVoucherSubDtl_tmp;
    private Map<Long, ESD_GoldTaxBillingVoucherSubDtl> esd_goldTaxBillingVoucherSubDtlMap;
    private boolean esd_goldTaxBillingVoucherSubDtl_init;
    
    /**
     * Loads the detail rows at most once. The map is created first, and getTableEntities fills the
     * list and the map together.
     */
    public void initESD_GoldTaxBillingVoucherDtls() throws Throwable {
        if (esd_goldTaxBillingVoucherDtl_init) {
            return;
        }
        esd_goldTaxBillingVoucherDtlMap = new HashMap<>();
        esd_goldTaxBillingVoucherDtls = ESD_GoldTaxBillingVoucherDtl.getTableEntities(this.document.getContext(), this, ESD_GoldTaxBillingVoucherDtl.ESD_GoldTaxBillingVoucherDtl, ESD_GoldTaxBillingVoucherDtl.class, esd_goldTaxBillingVoucherDtlMap);
        esd_goldTaxBillingVoucherDtl_init = true;
    }
    
    /**
     * Builds the head entity from the first row of the head table. If that table has no row, the
     * field stays null and the next call reads the table again.
     */
    private void initESD_GoldTaxBillingVoucherHead() throws Throwable {
        if (esd_goldTaxBillingVoucherHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ESD_GoldTaxBillingVoucherHead.ESD_GoldTaxBillingVoucherHead);
        // first() returns false on an empty table. In that case no head is built,
        // esd_goldTaxBillingVoucherHead() returns null, and tableEntities returns a one-element
        // list holding null.
        if (rst.first()) {
            // Wraps the first row, passing its OID and row index 0.
            esd_goldTaxBillingVoucherHead = new ESD_GoldTaxBillingVoucherHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ESD_GoldTaxBillingVoucherHead.ESD_GoldTaxBillingVoucherHead);
        }
    }
    
    /**
     * Loads the sub-detail rows at most once, in the same way as the detail rows.
     */
    public void initESD_GoldTaxBillingVoucherSubDtls() throws Throwable {
        if (esd_goldTaxBillingVoucherSubDtl_init) {
            return;
        }
        esd_goldTaxBillingVoucherSubDtlMap = new HashMap<>();
        esd_goldTaxBillingVoucherSubDtls = ESD_GoldTaxBillingVoucherSubDtl.getTableEntities(this.document.getContext(), this, ESD_GoldTaxBillingVoucherSubDtl.ESD_GoldTaxBillingVoucherSubDtl, ESD_GoldTaxBillingVoucherSubDtl.class, esd_goldTaxBillingVoucherSubDtlMap);
        esd_goldTaxBillingVoucherSubDtl_init = true;
    }
    
    /**
     * Takes the RichDocument from the context and delegates to parseDocument, so the form-key
     * check still applies.
     */
    public static SD_GoldTaxBillingVoucher parseEntity(RichDocumentContext _context) throws Throwable {
        SD_GoldTaxBillingVoucher result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static SD_GoldTaxBillingVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key is not "SD_GoldTaxBillingVoucher" throws here.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_GoldTaxBillingVoucher)) {
            throw new RuntimeException("数据对象不是SD_GoldTaxBillingVoucher(SD_GoldTaxBillingVoucher)的数据对象,无法生成SD_GoldTaxBillingVoucher(SD_GoldTaxBillingVoucher)实体.");
        }
        SD_GoldTaxBillingVoucher result = new SD_GoldTaxBillingVoucher();
        result.document = doc;
        return result;
    }
    
    /**
     * Handles the two lists independently. Temp rows of one list are removed even when the other
     * list was never loaded.
     */
    private void deleteALLTmp() {
        if (esd_goldTaxBillingVoucherDtls != null && esd_goldTaxBillingVoucherDtl_tmp != null && esd_goldTaxBillingVoucherDtl_tmp.size() > 0) {
            esd_goldTaxBillingVoucherDtls.removeAll(esd_goldTaxBillingVoucherDtl_tmp);
            esd_goldTaxBillingVoucherDtl_tmp.clear();
            esd_goldTaxBillingVoucherDtl_tmp = null;
        }
        if (esd_goldTaxBillingVoucherSubDtls != null && esd_goldTaxBillingVoucherSubDtl_tmp != null && esd_goldTaxBillingVoucherSubDtl_tmp.size() > 0) {
            esd_goldTaxBillingVoucherSubDtls.removeAll(esd_goldTaxBillingVoucherSubDtl_tmp);
            esd_goldTaxBillingVoucherSubDtl_tmp.clear();
            esd_goldTaxBillingVoucherSubDtl_tmp = null;
        }
    }
    
    /**
     * Clears temp rows, loads if needed, and returns a copy, so changes to the returned list do
     * not reach the cache.
     */
    public List<ESD_GoldTaxBillingVoucherDtl> esd_goldTaxBillingVoucherDtls() throws Throwable {
        deleteALLTmp();
        initESD_GoldTaxBillingVoucherDtls();
        return new ArrayList<ESD_GoldTaxBillingVoucherDtl>(esd_goldTaxBillingVoucherDtls);
    }
    
    /**
     * The order matters. Temp rows are removed first, then a row is appended to the document, its
     * OID is read at the returned index, and the wrapped row is registered in both the list and
     * the map.
     */
    public ESD_GoldTaxBillingVoucherDtl newESD_GoldTaxBillingVoucherDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail gives the index of the new row. The same index is used to read its OID and
        // to build the entity, so both refer to the row just added.
        int rowIndex = document.appendDetail(ESD_GoldTaxBillingVoucherDtl.ESD_GoldTaxBillingVoucherDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_GoldTaxBillingVoucherDtl.ESD_GoldTaxBillingVoucherDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_GoldTaxBillingVoucherDtl dtl = new ESD_GoldTaxBillingVoucherDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_GoldTaxBillingVoucherDtl.ESD_GoldTaxBillingVoucherDtl);
        // If the detail rows were never loaded, a fresh empty list and map are used instead of
        // loading. Because the init flag stays false, a later initESD_GoldTaxBillingVoucherDtls
        // call replaces both with ones built by getTableEntities.
        if (!esd_goldTaxBillingVoucherDtl_init) {
            esd_goldTaxBillingVoucherDtls = new ArrayList<>();
            esd_goldTaxBillingVoucherDtlMap = new HashMap<>();
        }
        esd_goldTaxBillingVoucherDtls.add(dtl);
        esd_goldTaxBillingVoucherDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Can return null when the head table has no row; see initESD_GoldTaxBillingVoucherHead.
     */
    public ESD_GoldTaxBillingVoucherHead esd_goldTaxBillingVoucherHead() throws Throwable {
        initESD_GoldTaxBillingVoucherHead();
        return esd_goldTaxBillingVoucherHead;
    }
    
    /**
     * Clears temp rows, loads if needed, and returns a copy of the sub-detail list.
     */
    public List<ESD_GoldTaxBillingVoucherSubDtl> esd_goldTaxBillingVoucherSubDtls() throws Throwable {
        deleteALLTmp();
        initESD_GoldTaxBillingVoucherSubDtls();
        return new ArrayList<ESD_GoldTaxBillingVoucherSubDtl>(esd_goldTaxBillingVoucherSubDtls);
    }
    
    /**
     * Translates the entity key into a column name through key2ColumnNames, then filters a fresh
     * copy, so the cached list is untouched.
     */
    public List<ESD_GoldTaxBillingVoucherSubDtl> esd_goldTaxBillingVoucherSubDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_GoldTaxBillingVoucherSubDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_goldTaxBillingVoucherSubDtls(), columnName, filterValue);
    }
    
    /**
     * Setters write one header field through setValue and return this entity, so calls can be
     * chained.
     */
    public SD_GoldTaxBillingVoucher setBillingVoucherType(int value) throws Throwable {
        setValue(BillingVoucherType, value);
        return this;
    }
    
    public String getBusinessStatus() throws Throwable {
        return value_String(BusinessStatus);
    }
    
    public SD_GoldTaxBillingVoucher setBusinessStatus(String value) throws Throwable {
        setValue(BusinessStatus, value);
        return this;
    }
    
    /**
     * A CompanyCodeID of 0 returns BK_CompanyCode.getInstance() without a lookup. Any other ID is
     * loaded through BK_CompanyCode.load with this document's context.
     */
    public BK_CompanyCode getCompanyCode() throws Throwable {
        if (value_Long(CompanyCodeID) == 0L) {
            return BK_CompanyCode.getInstance();
        } else {
            return BK_CompanyCode.load(this.document.getContext(), value_Long(CompanyCodeID));
        }
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCreator() throws Throwable {
        return value_Long(Creator);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public SD_GoldTaxBillingVoucher setFailedReason(String value) throws Throwable {
        setValue(FailedReason, value);
        return this;
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public Long getReceiveBillingID() throws Throwable {
        return value_Long(ReceiveBillingID);
    }
    
    public BigDecimal getTaxDiffMoney() throws Throwable {
        return value_BigDecimal(TaxDiffMoney);
    }
    
    public BigDecimal getTaxRate() throws Throwable {
        return value_BigDecimal(TaxRate);
    }
    
    public SD_GoldTaxBillingVoucher setTaxRate(BigDecimal value) throws Throwable {
        setValue(TaxRate, value);
        return this;
    }
    
    public SD_GoldTaxBillingVoucher setVATBillingCode(String value) throws Throwable {
        setValue(VATBillingCode, value);
        return this;
    }
    
    /**
     * The date is written as a Long value.
     */
    public SD_GoldTaxBillingVoucher setVATBillingDate(Long value) throws Throwable {
        setValue(VATBillingDate, value);
        return this;
    }
    
    public String getVATBillingDocNo() throws Throwable {
        return value_String(VATBillingDocNo);
    }
    
    public SD_GoldTaxBillingVoucher setVATBillingDocNo(String value) throws Throwable {
        setValue(VATBillingDocNo, value);
        return this;
    }
    
    /**
     * The type is read and written as an int, through value_Int and setValue.
     */
    public int getVATBillingType() throws Throwable {
        return value_Int(VATBillingType);
    }
    
    public SD_GoldTaxBillingVoucher setVATBillingType(int value) throws Throwable {
        setValue(VATBillingType, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Dtl and SubDtl return the cached lists themselves, not copies, and temp rows are not
        // cleared first.
        if (tableEntityClass == ESD_GoldTaxBillingVoucherDtl.class) {
            initESD_GoldTaxBillingVoucherDtls();
            return (List<T>)esd_goldTaxBillingVoucherDtls;
        }
        // The head is wrapped in a new one-element list on each call; when no head row exists,
        // that element is null.
        if (tableEntityClass == ESD_GoldTaxBillingVoucherHead.class) {
            initESD_GoldTaxBillingVoucherHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)esd_goldTaxBillingVoucherHead);
            return result;
        }
        if (tableEntityClass == ESD_GoldTaxBillingVoucherSubDtl.class) {
            initESD_GoldTaxBillingVoucherSubDtls();
            return (List<T>)esd_goldTaxBillingVoucherSubDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Of the three tables, only Dtl rows can be created through the generic method. Head
        // creation is refused with its own message, and SubDtl and unknown classes throw.
        if (tableEntityClass == ESD_GoldTaxBillingVoucherDtl.class) {
            return (T)this.newESD_GoldTaxBillingVoucherDtl();
        }
        if (tableEntityClass == ESD_GoldTaxBillingVoucherHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ESD_GoldTaxBillingVoucherSubDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch throws, so no row of this form can be deleted through the generic method;
        // the head has its own message.
        if (tableEntity instanceof ESD_GoldTaxBillingVoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_GoldTaxBillingVoucherHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ESD_GoldTaxBillingVoucherSubDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the three table classes in the order Dtl, Head, SubDtl, the same classes
        // tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ESD_GoldTaxBillingVoucherDtl.class);
        result.add((Class<T>)ESD_GoldTaxBillingVoucherHead.class);
        result.add((Class<T>)ESD_GoldTaxBillingVoucherSubDtl.class);
        return result;
    }
    
    /**
     * Returns a new loader on which field conditions can be set before calling load() or
     * loadNotNull().
     */
    public static SD_GoldTaxBillingVoucher_Loader loader(RichDocumentContext context) throws Throwable {
        return new SD_GoldTaxBillingVoucher_Loader(context);
    }
    
    /**
     * Loads by primary key through a new loader. When no entity matches, the loader's not-found
     * error is raised.
     */
    public static SD_GoldTaxBillingVoucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_GoldTaxBillingVoucher_Loader(context).load(primaryValue);
    }
    
}
