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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * FI_PaymentOrder(FI_PaymentOrder)<br>
 * 
 * @author 示例团队
 */
public class FI_PaymentOrder extends AbstractBillEntity {
    /**
     * Protected constructor: obtain instances through parseEntity or parseDocument.
     */
    protected FI_PaymentOrder() {}

    /**
     * Form key that parseDocument checks against the MetaForm source key.
     */
    public static final String FI_PaymentOrder = "FI_PaymentOrder";
    /**
     * Header field keys used by the value_* getters and setValue setters below. In this class
     * PostStatus and ReversalBillID are only written, while VoucherBillID is both read and
     * written.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String DraftMoney = "DraftMoney";
    public static final String GenerateMethod = "GenerateMethod";
    public static final String IsPrepaymentHead = "IsPrepaymentHead";
    public static final String Money = "Money";
    public static final String PostStatus = "PostStatus";
    public static final String PostingDate = "PostingDate";
    public static final String ReversalBillID = "ReversalBillID";
    public static final String VoucherBillID = "VoucherBillID";
    /**
     * Lazily loaded GL account rows: the list, a Long-keyed map handed to the row loader, and a
     * flag set once loading succeeds. The _tmp list holds rows that deleteALLTmp prunes from the
     * list.
     */
    private List<EFI_PaymentGLAccountDtl> efi_paymentGLAccountDtls;
    private List<EFI_PaymentGLAccountDtl> efi_paymentGLAccountDtl_tmp;
    private Map<Long, EFI_PaymentGLAccountDtl> efi_paymentGLAccountDtlMap;
    private boolean efi_paymentGLAccountDtl_init;
    /**
     * The same four-field lazy cache, for the order detail rows.
     */
    private List<EFI_PaymentOrderDetail> efi_paymentOrderDetails;
    private List<EFI_PaymentOrderDetail> efi_paymentOrderDetail_tmp;
    private Map<Long, EFI_PaymentOrderDetail> efi_paymentOrderDetailMap;
    private boolean efi_paymentOrderDetail_init;
    
    public void initEFI_PaymentGLAccountDtls() throws Throwable {
        // After the first successful load the flag short-circuits, so repeated calls reuse the
        // same list and map.
        if (efi_paymentGLAccountDtl_init) {
            return;
        }
        // The map is created before the fetch, so getTableEntities always receives a fresh, empty
        // map. The flag is set last, so if the fetch throws, the next call retries from scratch.
        efi_paymentGLAccountDtlMap = new HashMap<>();
        efi_paymentGLAccountDtls = EFI_PaymentGLAccountDtl.getTableEntities(this.document.getContext(), this, EFI_PaymentGLAccountDtl.EFI_PaymentGLAccountDtl, EFI_PaymentGLAccountDtl.class, efi_paymentGLAccountDtlMap);
        efi_paymentGLAccountDtl_init = true;
    }
    
    /**
     * Mirrors initEFI_PaymentGLAccountDtls for the detail table, using its own list, map and flag.
     */
    public void initEFI_PaymentOrderDetails() throws Throwable {
        if (efi_paymentOrderDetail_init) {
            return;
        }
        efi_paymentOrderDetailMap = new HashMap<>();
        efi_paymentOrderDetails = EFI_PaymentOrderDetail.getTableEntities(this.document.getContext(), this, EFI_PaymentOrderDetail.EFI_PaymentOrderDetail, EFI_PaymentOrderDetail.class, efi_paymentOrderDetailMap);
        efi_paymentOrderDetail_init = true;
    }
    
    /**
     * Builds the entity from the rich document carried by the context, with the same form-key
     * check as parseDocument.
     */
    public static FI_PaymentOrder parseEntity(RichDocumentContext _context) throws Throwable {
        FI_PaymentOrder result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_PaymentOrder parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form raises a RuntimeException. Otherwise the entity just
        // holds the document, and both row lists stay unloaded until first requested.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_PaymentOrder)) {
            throw new RuntimeException("数据对象不是FI_PaymentOrder(FI_PaymentOrder)的数据对象,无法生成FI_PaymentOrder(FI_PaymentOrder)实体.");
        }
        FI_PaymentOrder result = new FI_PaymentOrder();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table, removes every row held in its _tmp list from its live list, then clears the
     * _tmp list and drops it. A table is skipped when its live list is not loaded yet or its _tmp
     * list is null or empty. Both tables are checked on every call.
     */
    private void deleteALLTmp() {
        if (efi_paymentGLAccountDtls != null && efi_paymentGLAccountDtl_tmp != null && efi_paymentGLAccountDtl_tmp.size() > 0) {
            efi_paymentGLAccountDtls.removeAll(efi_paymentGLAccountDtl_tmp);
            efi_paymentGLAccountDtl_tmp.clear();
            efi_paymentGLAccountDtl_tmp = null;
        }
        if (efi_paymentOrderDetails != null && efi_paymentOrderDetail_tmp != null && efi_paymentOrderDetail_tmp.size() > 0) {
            efi_paymentOrderDetails.removeAll(efi_paymentOrderDetail_tmp);
            efi_paymentOrderDetail_tmp.clear();
            efi_paymentOrderDetail_tmp = null;
        }
    }
    
    public List<EFI_PaymentGLAccountDtl> efi_paymentGLAccountDtls() throws Throwable {
        // Prunes the pending _tmp rows of both tables and loads the rows on first use. It then
        // returns a new ArrayList, so adding or removing items in the result leaves the cached
        // list untouched, though the row objects are shared.
        deleteALLTmp();
        initEFI_PaymentGLAccountDtls();
        return new ArrayList<EFI_PaymentGLAccountDtl>(efi_paymentGLAccountDtls);
    }
    
    /**
     * Same as efi_paymentGLAccountDtls, but for the detail table; it also prunes the GL account
     * table's _tmp rows.
     */
    public List<EFI_PaymentOrderDetail> efi_paymentOrderDetails() throws Throwable {
        deleteALLTmp();
        initEFI_PaymentOrderDetails();
        return new ArrayList<EFI_PaymentOrderDetail>(efi_paymentOrderDetails);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Money and DraftMoney come back as BigDecimal, while GenerateMethod and IsPrepaymentHead are
     * read as int through value_Int.
     */
    public BigDecimal getDraftMoney() throws Throwable {
        return value_BigDecimal(DraftMoney);
    }
    
    public int getGenerateMethod() throws Throwable {
        return value_Int(GenerateMethod);
    }
    
    public int getIsPrepaymentHead() throws Throwable {
        return value_Int(IsPrepaymentHead);
    }
    
    public BigDecimal getMoney() throws Throwable {
        return value_BigDecimal(Money);
    }
    
    /**
     * Setters write through setValue and return this, so calls such as
     * setVoucherBillID(id).setPostStatus(s) can be chained.
     */
    public FI_PaymentOrder setPostStatus(int value) throws Throwable {
        setValue(PostStatus, value);
        return this;
    }
    
    /**
     * PostingDate is exposed as a Long rather than a date type; callers receive whatever
     * value_Long yields.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public FI_PaymentOrder setReversalBillID(Long value) throws Throwable {
        setValue(ReversalBillID, value);
        return this;
    }
    
    public Long getVoucherBillID() throws Throwable {
        return value_Long(VoucherBillID);
    }
    
    public FI_PaymentOrder setVoucherBillID(Long value) throws Throwable {
        setValue(VoucherBillID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike the public list accessors, this returns the cached list itself and does not prune
        // _tmp rows, so changes made through it alter the entity's row set. Any other class throws
        // a RuntimeException.
        if (tableEntityClass == EFI_PaymentGLAccountDtl.class) {
            initEFI_PaymentGLAccountDtls();
            return (List<T>)efi_paymentGLAccountDtls;
        }
        if (tableEntityClass == EFI_PaymentOrderDetail.class) {
            initEFI_PaymentOrderDetails();
            return (List<T>)efi_paymentOrderDetails;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No table here supports creating rows: both owned classes, and any other class, get the
        // same RuntimeException saying the table type does not exist.
        if (tableEntityClass == EFI_PaymentGLAccountDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EFI_PaymentOrderDetail.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Row deletion is refused in the same way, whatever the row's type.
        if (tableEntity instanceof EFI_PaymentGLAccountDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EFI_PaymentOrderDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the two table classes in order, GL account rows first and order detail rows
        // second, with the list sized for exactly two entries.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EFI_PaymentGLAccountDtl.class);
        result.add((Class<T>)EFI_PaymentOrderDetail.class);
        return result;
    }
    
}
