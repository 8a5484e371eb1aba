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
 * FI_VoucherWithClearing(FI_VoucherWithClearing)<br>
 * 
 * @author 示例团队
 */
public class FI_VoucherWithClearing extends AbstractBillEntity {
    /**
     * Protected; parseDocument and parseEntity are the ways to get an instance bound to a
     * document.
     */
    protected FI_VoucherWithClearing() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String FI_VoucherWithClearing = "FI_VoucherWithClearing";
    /**
     * Header field keys; each getter passes its key to the inherited value_Long, value_String,
     * value_Int or value_BigDecimal reader.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ExchangeRateDate = "ExchangeRateDate";
    public static final String FirstExchangeRate = "FirstExchangeRate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String HeaderText = "HeaderText";
    public static final String IsPartialPayment = "IsPartialPayment";
    public static final String IsResidualItem = "IsResidualItem";
    public static final String IsStandard = "IsStandard";
    public static final String Notes = "Notes";
    public static final String OpenItemAccountType = "OpenItemAccountType";
    public static final String PageNumber = "PageNumber";
    public static final String PostingDate = "PostingDate";
    public static final String ReferDocNo = "ReferDocNo";
    public static final String ReferenceNumber = "ReferenceNumber";
    public static final String Status = "Status";
    public static final String TotalNumber = "TotalNumber";
    public static final String TranslationDate = "TranslationDate";
    public static final String TypeNumber = "TypeNumber";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Cached open item selection rows, loaded only by initEFI_OpenItemSelectDtls; tableEntities
     * returns this live list.
     */
    private List<EFI_OpenItemSelectDtl> efi_openItemSelectDtls;
    /**
     * Entries here are removed from the open item list by deleteALLTmp, which then sets this field
     * to null.
     */
    private List<EFI_OpenItemSelectDtl> efi_openItemSelectDtl_tmp;
    /**
     * OID to entity lookup for the open item selection rows, filled with the list.
     */
    private Map<Long, EFI_OpenItemSelectDtl> efi_openItemSelectDtlMap;
    /**
     * Marks that the open item rows were loaded, so later init calls do nothing.
     */
    private boolean efi_openItemSelectDtl_init;
    /**
     * Cached voucher entry rows, loaded only by initEFI_VoucherDtl_Entrys.
     */
    private List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys;
    /**
     * Entries here are removed from the entry list by deleteALLTmp, which then sets this field to
     * null.
     */
    private List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entry_tmp;
    /**
     * OID to entity lookup for the entry rows.
     */
    private Map<Long, EFI_VoucherDtl_Entry> efi_voucherDtl_EntryMap;
    /**
     * Marks that the entry rows were loaded from the document.
     */
    private boolean efi_voucherDtl_Entry_init;
    /**
     * Single header row entity, built lazily; it stays null while the header table has no row.
     */
    private EFI_VoucherHead efi_voucherHead;
    
    /**
     * Loads all open item selection rows once, giving getTableEntities a fresh map.
     */
    public void initEFI_OpenItemSelectDtls() throws Throwable {
        if (efi_openItemSelectDtl_init) {
            return;
        }
        efi_openItemSelectDtlMap = new HashMap<>();
        efi_openItemSelectDtls = EFI_OpenItemSelectDtl.getTableEntities(this.document.getContext(), this, EFI_OpenItemSelectDtl.EFI_OpenItemSelectDtl, EFI_OpenItemSelectDtl.class, efi_openItemSelectDtlMap);
        efi_openItemSelectDtl_init = true;
    }
    
    /**
     * Loads all entry rows once; independent of the open item table, so each can be loaded without
     * the other.
     */
    public void initEFI_VoucherDtl_Entrys() throws Throwable {
        if (efi_voucherDtl_Entry_init) {
            return;
        }
        efi_voucherDtl_EntryMap = new HashMap<>();
        efi_voucherDtl_Entrys = EFI_VoucherDtl_Entry.getTableEntities(this.document.getContext(), this, EFI_VoucherDtl_Entry.EFI_VoucherDtl_Entry, EFI_VoucherDtl_Entry.class, efi_voucherDtl_EntryMap);
        efi_voucherDtl_Entry_init = true;
    }
    
    /**
     * Uses a null check instead of an init flag: if the header table is empty no entity is built,
     * and every later call reads the table again.
     */
    private void initEFI_VoucherHead() throws Throwable {
        if (efi_voucherHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_VoucherHead.EFI_VoucherHead);
        if (rst.first()) {
            // Binds the entity to row 0, the row that first() moved to, using that row's OID.
            efi_voucherHead = new EFI_VoucherHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_VoucherHead.EFI_VoucherHead);
        }
    }
    
    /**
     * Takes the document held by the context and applies the same form check as parseDocument.
     */
    public static FI_VoucherWithClearing parseEntity(RichDocumentContext _context) throws Throwable {
        FI_VoucherWithClearing result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the form source key is FI_VoucherWithClearing; on success
     * only the document is attached and no table is read yet.
     */
    public static FI_VoucherWithClearing parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_VoucherWithClearing)) {
            throw new RuntimeException("数据对象不是FI_VoucherWithClearing(FI_VoucherWithClearing)的数据对象,无法生成FI_VoucherWithClearing(FI_VoucherWithClearing)实体.");
        }
        FI_VoucherWithClearing result = new FI_VoucherWithClearing();
        result.document = doc;
        return result;
    }
    
    /**
     * Each table's queued removals are applied on their own; a table runs only when its list
     * exists and its queue is not empty.
     */
    private void deleteALLTmp() {
        if (efi_openItemSelectDtls != null && efi_openItemSelectDtl_tmp != null && efi_openItemSelectDtl_tmp.size() > 0) {
            efi_openItemSelectDtls.removeAll(efi_openItemSelectDtl_tmp);
            efi_openItemSelectDtl_tmp.clear();
            efi_openItemSelectDtl_tmp = null;
        }
        if (efi_voucherDtl_Entrys != null && efi_voucherDtl_Entry_tmp != null && efi_voucherDtl_Entry_tmp.size() > 0) {
            efi_voucherDtl_Entrys.removeAll(efi_voucherDtl_Entry_tmp);
            efi_voucherDtl_Entry_tmp.clear();
            efi_voucherDtl_Entry_tmp = null;
        }
    }
    
    /**
     * Returns a copy after applying queued removals, so changing the result leaves the cache
     * alone.
     */
    public List<EFI_OpenItemSelectDtl> efi_openItemSelectDtls() throws Throwable {
        deleteALLTmp();
        initEFI_OpenItemSelectDtls();
        return new ArrayList<EFI_OpenItemSelectDtl>(efi_openItemSelectDtls);
    }
    
    /**
     * Copy of the entry rows after queued removals are applied; the cached list stays the
     * caller-independent source.
     */
    public List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys() throws Throwable {
        deleteALLTmp();
        initEFI_VoucherDtl_Entrys();
        return new ArrayList<EFI_VoucherDtl_Entry>(efi_voucherDtl_Entrys);
    }
    
    /**
     * Translates the field key to its column name through key2ColumnNames, then filters a fresh
     * copy of the entry rows by that column and value. Example: a key and value of the entry table
     * give only the entries whose column holds that value.
     */
    public List<EFI_VoucherDtl_Entry> efi_voucherDtl_Entrys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EFI_VoucherDtl_Entry.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(efi_voucherDtl_Entrys(), columnName, filterValue);
    }
    
    /**
     * Returns null when the header table has no row.
     */
    public EFI_VoucherHead efi_voucherHead() throws Throwable {
        initEFI_VoucherHead();
        return efi_voucherHead;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getExchangeRateDate() throws Throwable {
        return value_Long(ExchangeRateDate);
    }
    
    public BigDecimal getFirstExchangeRate() throws Throwable {
        return value_BigDecimal(FirstExchangeRate);
    }
    
    /**
     * Fiscal period and year are read as int, not Long.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public String getHeaderText() throws Throwable {
        return value_String(HeaderText);
    }
    
    /**
     * The three flag fields below are read through value_Int, as ints.
     */
    public int getIsPartialPayment() throws Throwable {
        return value_Int(IsPartialPayment);
    }
    
    public int getIsResidualItem() throws Throwable {
        return value_Int(IsResidualItem);
    }
    
    public int getIsStandard() throws Throwable {
        return value_Int(IsStandard);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    public String getOpenItemAccountType() throws Throwable {
        return value_String(OpenItemAccountType);
    }
    
    public String getPageNumber() throws Throwable {
        return value_String(PageNumber);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public String getReferDocNo() throws Throwable {
        return value_String(ReferDocNo);
    }
    
    public String getReferenceNumber() throws Throwable {
        return value_String(ReferenceNumber);
    }
    
    /**
     * Status is an int column; its codes are not defined in this entity.
     */
    public int getStatus() throws Throwable {
        return value_Int(Status);
    }
    
    public int getTotalNumber() throws Throwable {
        return value_Int(TotalNumber);
    }
    
    public Long getTranslationDate() throws Throwable {
        return value_Long(TranslationDate);
    }
    
    public int getTypeNumber() throws Throwable {
        return value_Int(TypeNumber);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OpenItemSelectDtl.class) {
            initEFI_OpenItemSelectDtls();
            return (List<T>)efi_openItemSelectDtls;
        }
        if (tableEntityClass == EFI_VoucherDtl_Entry.class) {
            initEFI_VoucherDtl_Entrys();
            return (List<T>)efi_voucherDtl_Entrys;
        }
        // The header is returned as a one-element list; the element is null when the header table
        // has no row.
        if (tableEntityClass == EFI_VoucherHead.class) {
            initEFI_VoucherHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_voucherHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Each branch throws; the header has its own message, and no row of any table can be
        // created through this entity.
        if (tableEntityClass == EFI_OpenItemSelectDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_VoucherDtl_Entry.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_VoucherHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Each branch throws, with a separate message for the header, so nothing can be deleted
        // through this entity.
        if (tableEntity instanceof EFI_OpenItemSelectDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_VoucherDtl_Entry) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_VoucherHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Three table types in a fixed order: open item selection, entry rows, header.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EFI_OpenItemSelectDtl.class);
        result.add((Class<T>)EFI_VoucherDtl_Entry.class);
        result.add((Class<T>)EFI_VoucherHead.class);
        return result;
    }
    
}
