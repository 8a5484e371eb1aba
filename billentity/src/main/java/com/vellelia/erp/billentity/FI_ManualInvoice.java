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
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * FI_ManualInvoice(FI_ManualInvoice)<br>
 * 
 * @author 示例团队
 */
public class FI_ManualInvoice extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, which sets document before returning.
     */
    protected FI_ManualInvoice() {}

    public static final String FI_ManualInvoice = "FI_ManualInvoice";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ID = "ID";
    public static final String IsCalculateTax = "IsCalculateTax";
    public static final String IsReverse = "IsReverse";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String PostStatus = "PostStatus";
    public static final String ReversalReasonID = "ReversalReasonID";
    public static final String SrcManualInvoiceID = "SrcManualInvoiceID";
    public static final String ToManualInvoiceID = "ToManualInvoiceID";
    public static final String TransactionHandle = "TransactionHandle";
    public static final String VoucherNumber = "VoucherNumber";
    /**
     * Lazily loaded entities of the EFI_ManualInvoiceDetail table. This class offers no way to add
     * or delete them.
     */
    private List<EFI_ManualInvoiceDetail> efi_manualInvoiceDetails;
    /**
     * Queue for removing detail entities from efi_manualInvoiceDetails. deleteALLTmp empties it.
     */
    private List<EFI_ManualInvoiceDetail> efi_manualInvoiceDetail_tmp;
    private Map<Long, EFI_ManualInvoiceDetail> efi_manualInvoiceDetailMap;
    /**
     * Ensures the EFI_ManualInvoiceDetail table is read into entities only once.
     */
    private boolean efi_manualInvoiceDetail_init;
    /**
     * Cached entities of the EFI_TaxRevenueConfigDtl table. It can be filled by
     * initEFI_TaxRevenueConfigDtls or started by newEFI_TaxRevenueConfigDtl.
     */
    private List<EFI_TaxRevenueConfigDtl> efi_taxRevenueConfigDtls;
    /**
     * Entities removed by deleteEFI_TaxRevenueConfigDtl but still in efi_taxRevenueConfigDtls.
     * They leave the list at the next deleteALLTmp.
     */
    private List<EFI_TaxRevenueConfigDtl> efi_taxRevenueConfigDtl_tmp;
    /**
     * Tax detail entities by row OID. The delete method removes an entry at once, while the list
     * is cleaned up later.
     */
    private Map<Long, EFI_TaxRevenueConfigDtl> efi_taxRevenueConfigDtlMap;
    /**
     * Guards initEFI_TaxRevenueConfigDtls so the table is read once per instance.
     */
    private boolean efi_taxRevenueConfigDtl_init;
    
    /**
     * Builds the OID map and entity list for the invoice detail table in one call. The flag is set
     * last, so a failed read is retried.
     */
    public void initEFI_ManualInvoiceDetails() throws Throwable {
        if (efi_manualInvoiceDetail_init) {
            return;
        }
        efi_manualInvoiceDetailMap = new HashMap<>();
        efi_manualInvoiceDetails = EFI_ManualInvoiceDetail.getTableEntities(this.document.getContext(), this, EFI_ManualInvoiceDetail.EFI_ManualInvoiceDetail, EFI_ManualInvoiceDetail.class, efi_manualInvoiceDetailMap);
        efi_manualInvoiceDetail_init = true;
    }
    
    /**
     * Same lazy load for the tax detail table. It returns at once after the first successful read.
     */
    public void initEFI_TaxRevenueConfigDtls() throws Throwable {
        if (efi_taxRevenueConfigDtl_init) {
            return;
        }
        efi_taxRevenueConfigDtlMap = new HashMap<>();
        efi_taxRevenueConfigDtls = EFI_TaxRevenueConfigDtl.getTableEntities(this.document.getContext(), this, EFI_TaxRevenueConfigDtl.EFI_TaxRevenueConfigDtl, EFI_TaxRevenueConfigDtl.class, efi_taxRevenueConfigDtlMap);
        efi_taxRevenueConfigDtl_init = true;
    }
    
    public static FI_ManualInvoice parseEntity(RichDocumentContext _context) throws Throwable {
        FI_ManualInvoice result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws unless the form source key is "FI_ManualInvoice". Otherwise it wraps the document.
     */
    public static FI_ManualInvoice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_ManualInvoice)) {
            throw new RuntimeException("数据对象不是FI_ManualInvoice(FI_ManualInvoice)的数据对象,无法生成FI_ManualInvoice(FI_ManualInvoice)实体.");
        }
        FI_ManualInvoice result = new FI_ManualInvoice();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies each table's pending removals on its own, then clears and nulls that queue. A table
     * whose list or queue is null or empty is left as it is.
     */
    private void deleteALLTmp() {
        if (efi_manualInvoiceDetails != null && efi_manualInvoiceDetail_tmp != null && efi_manualInvoiceDetail_tmp.size() > 0) {
            efi_manualInvoiceDetails.removeAll(efi_manualInvoiceDetail_tmp);
            efi_manualInvoiceDetail_tmp.clear();
            efi_manualInvoiceDetail_tmp = null;
        }
        if (efi_taxRevenueConfigDtls != null && efi_taxRevenueConfigDtl_tmp != null && efi_taxRevenueConfigDtl_tmp.size() > 0) {
            efi_taxRevenueConfigDtls.removeAll(efi_taxRevenueConfigDtl_tmp);
            efi_taxRevenueConfigDtl_tmp.clear();
            efi_taxRevenueConfigDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending removals for both tables, loads invoice details on first use, and returns a
     * copy that callers may edit freely.
     */
    public List<EFI_ManualInvoiceDetail> efi_manualInvoiceDetails() throws Throwable {
        deleteALLTmp();
        initEFI_ManualInvoiceDetails();
        return new ArrayList<EFI_ManualInvoiceDetail>(efi_manualInvoiceDetails);
    }
    
    /**
     * Returns a fresh copy of the tax detail list after pending removals are applied. An entity
     * deleted earlier is no longer in it.
     */
    public List<EFI_TaxRevenueConfigDtl> efi_taxRevenueConfigDtls() throws Throwable {
        deleteALLTmp();
        initEFI_TaxRevenueConfigDtls();
        return new ArrayList<EFI_TaxRevenueConfigDtl>(efi_taxRevenueConfigDtls);
    }
    
    /**
     * Appends a row to the tax detail table, reads its OID at the new row index, and wraps that
     * row in an entity.
     */
    public EFI_TaxRevenueConfigDtl newEFI_TaxRevenueConfigDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_TaxRevenueConfigDtl.EFI_TaxRevenueConfigDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_TaxRevenueConfigDtl.EFI_TaxRevenueConfigDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_TaxRevenueConfigDtl dtl = new EFI_TaxRevenueConfigDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_TaxRevenueConfigDtl.EFI_TaxRevenueConfigDtl);
        // With nothing loaded yet, a new list and map are started, but the init flag stays false.
        // A later initEFI_TaxRevenueConfigDtls replaces both with entities read from the document.
        if (!efi_taxRevenueConfigDtl_init) {
            efi_taxRevenueConfigDtls = new ArrayList<>();
            efi_taxRevenueConfigDtlMap = new HashMap<>();
        }
        efi_taxRevenueConfigDtls.add(dtl);
        efi_taxRevenueConfigDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion happens in steps. The entity is queued in the tmp list, initAll is called on an
     * EntityArrayList cache, the OID is removed from the map, and the row is deleted from the
     * document. The cached list keeps the entity until deleteALLTmp next runs.
     */
    public void deleteEFI_TaxRevenueConfigDtl(EFI_TaxRevenueConfigDtl dtl) throws Throwable {
        if (efi_taxRevenueConfigDtl_tmp == null) {
            efi_taxRevenueConfigDtl_tmp = new ArrayList<>();
        }
        efi_taxRevenueConfigDtl_tmp.add(dtl);

        // Runs even when the tax list has never been loaded; a null list fails the instanceof test
        // and is skipped.
        if (efi_taxRevenueConfigDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFI_TaxRevenueConfigDtl>)efi_taxRevenueConfigDtls).initAll();
        }
        // The map is null when the table was never loaded or created, so it is checked first.
        if (efi_taxRevenueConfigDtlMap != null) {
            efi_taxRevenueConfigDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EFI_TaxRevenueConfigDtl.EFI_TaxRevenueConfigDtl, dtl.oid);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    /**
     * Setters return this, so header fields can be chained, for example
     * setCreator(u).setCreateTime(t).
     */
    public FI_ManualInvoice setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public FI_ManualInvoice setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    /**
     * DocumentDate is stored as a Long value.
     */
    public FI_ManualInvoice setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public FI_ManualInvoice setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public int getIsCalculateTax() throws Throwable {
        return value_Int(IsCalculateTax);
    }
    
    public FI_ManualInvoice setIsReverse(int value) throws Throwable {
        setValue(IsReverse, value);
        return this;
    }
    
    public FI_ManualInvoice setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public FI_ManualInvoice setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    /**
     * PostStatus, IsCalculateTax and TransactionHandle are read as ints through value_Int.
     */
    public int getPostStatus() throws Throwable {
        return value_Int(PostStatus);
    }
    
    public FI_ManualInvoice setPostStatus(int value) throws Throwable {
        setValue(PostStatus, value);
        return this;
    }
    
    public FI_ManualInvoice setReversalReasonID(Long value) throws Throwable {
        setValue(ReversalReasonID, value);
        return this;
    }
    
    /**
     * The source and target invoice IDs are plain Long fields on the header row.
     */
    public Long getSrcManualInvoiceID() throws Throwable {
        return value_Long(SrcManualInvoiceID);
    }
    
    public FI_ManualInvoice setSrcManualInvoiceID(Long value) throws Throwable {
        setValue(SrcManualInvoiceID, value);
        return this;
    }
    
    public Long getToManualInvoiceID() throws Throwable {
        return value_Long(ToManualInvoiceID);
    }
    
    public FI_ManualInvoice setToManualInvoiceID(Long value) throws Throwable {
        setValue(ToManualInvoiceID, value);
        return this;
    }
    
    public int getTransactionHandle() throws Throwable {
        return value_Int(TransactionHandle);
    }
    
    public FI_ManualInvoice setVoucherNumber(String value) throws Throwable {
        setValue(VoucherNumber, value);
        return this;
    }
    
    /**
     * Returns the cached list itself and skips deleteALLTmp. A tax entity deleted through
     * deleteEFI_TaxRevenueConfigDtl can still appear here until another method drains the queue.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_ManualInvoiceDetail.class) {
            initEFI_ManualInvoiceDetails();
            return (List<T>)efi_manualInvoiceDetails;
        }
        if (tableEntityClass == EFI_TaxRevenueConfigDtl.class) {
            initEFI_TaxRevenueConfigDtls();
            return (List<T>)efi_taxRevenueConfigDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only tax detail rows can be created here. Invoice detail rows and unknown classes throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_ManualInvoiceDetail.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_TaxRevenueConfigDtl.class) {
            return (T)this.newEFI_TaxRevenueConfigDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Tax detail entities go to deleteEFI_TaxRevenueConfigDtl. Invoice details and any other type
     * throw.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_ManualInvoiceDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_TaxRevenueConfigDtl) {
            this.deleteEFI_TaxRevenueConfigDtl((EFI_TaxRevenueConfigDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports both table classes, invoice details first and then tax details.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_ManualInvoiceDetail.class);
        result.add((Class<T>)EFI_TaxRevenueConfigDtl.class);
        return result;
    }
    
    /**
     * Loads by primary key through a new loader. When nothing is found, it calls
     * throwBillEntityNotNullError.
     */
    public static FI_ManualInvoice load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_ManualInvoice_Loader(context).load(primaryValue);
    }
    
}
