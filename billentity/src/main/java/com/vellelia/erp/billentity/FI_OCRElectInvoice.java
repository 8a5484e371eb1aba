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
 * FI_OCRElectInvoice(FI_OCRElectInvoice)<br>
 * 
 * @author 示例团队
 */
public class FI_OCRElectInvoice extends AbstractBillEntity {
    /**
     * Wraps a rich document whose form source key is FI_OCRElectInvoice and gives typed access to
     * three tables: the head EFI_OCRElectInvoiceHead and the detail tables EFI_OCRElectInvoiceDtl
     * and EFI_OCRTransportService. parseDocument checks the form key and stores the document; each
     * table is loaded lazily on first request and cached here, with detail rows also indexed by
     * OID. Both detail tables can grow through their new... methods, which append document rows
     * and update the caches, while the head cannot be added and every deletion throws. Validation
     * code and message are written back through chained setters, and instances can be fetched from
     * storage through loader() or the static load.
     */
    protected FI_OCRElectInvoice() {}

    public static final String FI_OCRElectInvoice = "FI_OCRElectInvoice";
    /**
     * Column keys used by the head accessors below; OID is the key the loader can filter on.
     */
    public static final String DepartureDate = "DepartureDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String InvoiceNumber = "InvoiceNumber";
    public static final String InvoiceTypeID = "InvoiceTypeID";
    public static final String OID = "OID";
    public static final String TotalMoney = "TotalMoney";
    public static final String ValidationCode = "ValidationCode";
    public static final String ValidationMessage = "ValidationMessage";
    /**
     * Cached invoice detail rows; null until loaded or until the first row is appended.
     */
    private List<EFI_OCRElectInvoiceDtl> efi_oCRElectInvoiceDtls;
    /**
     * Invoice detail rows waiting to be removed by deleteALLTmp.
     */
    private List<EFI_OCRElectInvoiceDtl> efi_oCRElectInvoiceDtl_tmp;
    /**
     * OID-to-row index kept in step with the detail list by the loader and by
     * newEFI_OCRElectInvoiceDtl.
     */
    private Map<Long, EFI_OCRElectInvoiceDtl> efi_oCRElectInvoiceDtlMap;
    /**
     * Marks a completed load of invoice details; appending rows does not set it.
     */
    private boolean efi_oCRElectInvoiceDtl_init;
    /**
     * Cached head entity; stays null while the head table has no first row.
     */
    private EFI_OCRElectInvoiceHead efi_oCRElectInvoiceHead;
    /**
     * Transport service rows, cached and indexed the same way as the invoice detail rows.
     */
    private List<EFI_OCRTransportService> efi_oCRTransportServices;
    private List<EFI_OCRTransportService> efi_oCRTransportService_tmp;
    private Map<Long, EFI_OCRTransportService> efi_oCRTransportServiceMap;
    private boolean efi_oCRTransportService_init;
    
    /**
     * Loads invoice details once per instance into the list and a new map that getTableEntities
     * fills.
     */
    public void initEFI_OCRElectInvoiceDtls() throws Throwable {
        if (efi_oCRElectInvoiceDtl_init) {
            return;
        }
        efi_oCRElectInvoiceDtlMap = new HashMap<>();
        efi_oCRElectInvoiceDtls = EFI_OCRElectInvoiceDtl.getTableEntities(this.document.getContext(), this, EFI_OCRElectInvoiceDtl.EFI_OCRElectInvoiceDtl, EFI_OCRElectInvoiceDtl.class, efi_oCRElectInvoiceDtlMap);
        efi_oCRElectInvoiceDtl_init = true;
    }
    
    /**
     * Caching depends on the entity being non-null, so an empty head table is read again on each
     * call.
     */
    private void initEFI_OCRElectInvoiceHead() throws Throwable {
        if (efi_oCRElectInvoiceHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_OCRElectInvoiceHead.EFI_OCRElectInvoiceHead);
        // Only a first row yields a head entity, bound to row index 0 with that row's OID.
        if (rst.first()) {
            efi_oCRElectInvoiceHead = new EFI_OCRElectInvoiceHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_OCRElectInvoiceHead.EFI_OCRElectInvoiceHead);
        }
    }
    
    /**
     * Loads transport service rows once per instance, following the same pattern as the invoice
     * details.
     */
    public void initEFI_OCRTransportServices() throws Throwable {
        if (efi_oCRTransportService_init) {
            return;
        }
        efi_oCRTransportServiceMap = new HashMap<>();
        efi_oCRTransportServices = EFI_OCRTransportService.getTableEntities(this.document.getContext(), this, EFI_OCRTransportService.EFI_OCRTransportService, EFI_OCRTransportService.class, efi_oCRTransportServiceMap);
        efi_oCRTransportService_init = true;
    }
    
    public static FI_OCRElectInvoice parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form is rejected before an entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_OCRElectInvoice)) {
            throw new RuntimeException("数据对象不是FI_OCRElectInvoice(FI_OCRElectInvoice)的数据对象,无法生成FI_OCRElectInvoice(FI_OCRElectInvoice)实体.");
        }
        FI_OCRElectInvoice result = new FI_OCRElectInvoice();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Each detail table is purged on its own, and only when its cached list exists and rows
        // are pending; the pending list is then cleared and nulled.
        if (efi_oCRElectInvoiceDtls != null && efi_oCRElectInvoiceDtl_tmp != null && efi_oCRElectInvoiceDtl_tmp.size() > 0) {
            efi_oCRElectInvoiceDtls.removeAll(efi_oCRElectInvoiceDtl_tmp);
            efi_oCRElectInvoiceDtl_tmp.clear();
            efi_oCRElectInvoiceDtl_tmp = null;
        }
        if (efi_oCRTransportServices != null && efi_oCRTransportService_tmp != null && efi_oCRTransportService_tmp.size() > 0) {
            efi_oCRTransportServices.removeAll(efi_oCRTransportService_tmp);
            efi_oCRTransportService_tmp.clear();
            efi_oCRTransportService_tmp = null;
        }
    }
    
    public EFI_OCRElectInvoiceDtl newEFI_OCRElectInvoiceDtl() throws Throwable {
        // Both detail tables are purged before appending, since deleteALLTmp handles them
        // together.
        deleteALLTmp();
        // The index returned by appendDetail locates the new row for the OID read and the entity
        // binding below.
        int rowIndex = document.appendDetail(EFI_OCRElectInvoiceDtl.EFI_OCRElectInvoiceDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_OCRElectInvoiceDtl.EFI_OCRElectInvoiceDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_OCRElectInvoiceDtl dtl = new EFI_OCRElectInvoiceDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_OCRElectInvoiceDtl.EFI_OCRElectInvoiceDtl);
        // With no prior load, a fresh list and map start with just this row; the init flag is left
        // unchanged.
        if (!efi_oCRElectInvoiceDtl_init) {
            efi_oCRElectInvoiceDtls = new ArrayList<>();
            efi_oCRElectInvoiceDtlMap = new HashMap<>();
        }
        efi_oCRElectInvoiceDtls.add(dtl);
        efi_oCRElectInvoiceDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * May return null when the head table has no rows.
     */
    public EFI_OCRElectInvoiceHead efi_oCRElectInvoiceHead() throws Throwable {
        initEFI_OCRElectInvoiceHead();
        return efi_oCRElectInvoiceHead;
    }
    
    public EFI_OCRTransportService newEFI_OCRTransportService() throws Throwable {
        // Follows the same append-and-cache steps as newEFI_OCRElectInvoiceDtl, applied to the
        // transport service table.
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_OCRTransportService.EFI_OCRTransportService, runValueChanged);
        DataTable rst = document.get_impl(EFI_OCRTransportService.EFI_OCRTransportService);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_OCRTransportService dtl = new EFI_OCRTransportService(this.document.getContext(), this, rst, oid, rowIndex, EFI_OCRTransportService.EFI_OCRTransportService);
        // Without a prior load, new caches start from this row and the init flag is not set.
        if (!efi_oCRTransportService_init) {
            efi_oCRTransportServices = new ArrayList<>();
            efi_oCRTransportServiceMap = new HashMap<>();
        }
        efi_oCRTransportServices.add(dtl);
        efi_oCRTransportServiceMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getDepartureDate() throws Throwable {
        return value_Long(DepartureDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public String getInvoiceNumber() throws Throwable {
        return value_String(InvoiceNumber);
    }
    
    public Long getInvoiceTypeID() throws Throwable {
        return value_Long(InvoiceTypeID);
    }
    
    /**
     * The total is returned as BigDecimal, which keeps the decimal amount exact.
     */
    public BigDecimal getTotalMoney() throws Throwable {
        return value_BigDecimal(TotalMoney);
    }
    
    /**
     * Writes the code through setValue and returns this, so setValidationMessage can be chained
     * after it.
     */
    public FI_OCRElectInvoice setValidationCode(int value) throws Throwable {
        setValue(ValidationCode, value);
        return this;
    }
    
    public FI_OCRElectInvoice setValidationMessage(String value) throws Throwable {
        setValue(ValidationMessage, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRElectInvoiceDtl.class) {
            // Returns the cached detail list itself, so later appends show up in lists already
            // handed out.
            initEFI_OCRElectInvoiceDtls();
            return (List<T>)efi_oCRElectInvoiceDtls;
        }
        if (tableEntityClass == EFI_OCRElectInvoiceHead.class) {
            initEFI_OCRElectInvoiceHead();
            // The head is wrapped in a new one-element list whose one element is null when the
            // head table is empty.
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_oCRElectInvoiceHead);
            return result;
        }
        if (tableEntityClass == EFI_OCRTransportService.class) {
            initEFI_OCRTransportServices();
            return (List<T>)efi_oCRTransportServices;
        }
        // Unknown classes are rejected with a RuntimeException that carries no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_OCRElectInvoiceDtl.class) {
            // Both detail tables can be created through this generic entry point; only the head
            // branch throws.
            return (T)this.newEFI_OCRElectInvoiceDtl();
        }
        if (tableEntityClass == EFI_OCRElectInvoiceHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EFI_OCRTransportService.class) {
            return (T)this.newEFI_OCRTransportService();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every deletion throws, whichever table the entity belongs to.
        if (tableEntity instanceof EFI_OCRElectInvoiceDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_OCRElectInvoiceHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EFI_OCRTransportService) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 3 matches the three classes added below, in this order: detail, head, transport
        // service.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EFI_OCRElectInvoiceDtl.class);
        result.add((Class<T>)EFI_OCRElectInvoiceHead.class);
        result.add((Class<T>)EFI_OCRTransportService.class);
        return result;
    }
    
    /**
     * Each call builds a new loader for the context, so conditions set on one loader do not leak
     * into another.
     */
    public static FI_OCRElectInvoice_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_OCRElectInvoice_Loader(context);
    }
    
    /**
     * Shortcut for a lookup by primary key that throws when no bill exists, through the loader's
     * load(Long).
     */
    public static FI_OCRElectInvoice load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_OCRElectInvoice_Loader(context).load(primaryValue);
    }
    
}
