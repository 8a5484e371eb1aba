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
 * BM_CommercialDraft(BM_CommercialDraft)<br>
 * 
 * @author 示例团队
 */
public class BM_CommercialDraft extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument, parseEntity or load.
     */
    protected BM_CommercialDraft() {}

    /**
     * Form source key checked by parseDocument; the constants after it are the field keys for the
     * getters and setters.
     */
    public static final String BM_CommercialDraft = "BM_CommercialDraft";
    public static final String CashFlowItemID = "CashFlowItemID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String Direction = "Direction";
    public static final String DraftMoney = "DraftMoney";
    public static final String DraftNumber = "DraftNumber";
    public static final String DraftStatus = "DraftStatus";
    public static final String DynDrawerID = "DynDrawerID";
    public static final String DynPayeeID = "DynPayeeID";
    public static final String FIVoucherSOID = "FIVoucherSOID";
    public static final String InvoiceDate = "InvoiceDate";
    public static final String Notes = "Notes";
    public static final String ReversalDocumentSOID = "ReversalDocumentSOID";
    public static final String ReversalPostingDate = "ReversalPostingDate";
    public static final String ReversalReasonID = "ReversalReasonID";
    public static final String SOID = "SOID";
    public static final String SpecialGLID = "SpecialGLID";
    /**
     * Cached change-detail rows, filled by initEBM_CommerDraftChangeDtls or started by
     * newEBM_CommerDraftChangeDtl.
     */
    private List<EBM_CommerDraftChangeDtl> ebm_commerDraftChangeDtls;
    /**
     * Queue of rows that deleteALLTmp removes from the cached list before the list is read or a
     * row is created.
     */
    private List<EBM_CommerDraftChangeDtl> ebm_commerDraftChangeDtl_tmp;
    /**
     * Cached change-detail rows indexed by OID.
     */
    private Map<Long, EBM_CommerDraftChangeDtl> ebm_commerDraftChangeDtlMap;
    /**
     * True once the whole change-detail table has been read into the list and the map.
     */
    private boolean ebm_commerDraftChangeDtl_init;
    
    /**
     * Reads every change-detail row once; later calls return early. The map is made before the
     * call so getTableEntities fills the list and the map together.
     */
    public void initEBM_CommerDraftChangeDtls() throws Throwable {
        if (ebm_commerDraftChangeDtl_init) {
            return;
        }
        ebm_commerDraftChangeDtlMap = new HashMap<>();
        ebm_commerDraftChangeDtls = EBM_CommerDraftChangeDtl.getTableEntities(this.document.getContext(), this, EBM_CommerDraftChangeDtl.EBM_CommerDraftChangeDtl, EBM_CommerDraftChangeDtl.class, ebm_commerDraftChangeDtlMap);
        ebm_commerDraftChangeDtl_init = true;
    }
    
    /**
     * Builds the entity from the rich document held by the context, with the same form-key check
     * as parseDocument.
     */
    public static BM_CommercialDraft parseEntity(RichDocumentContext _context) throws Throwable {
        BM_CommercialDraft result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Confirms the document's form has the BM_CommercialDraft source key and wraps it; any other
     * form throws a RuntimeException.
     */
    public static BM_CommercialDraft parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BM_CommercialDraft)) {
            throw new RuntimeException("数据对象不是BM_CommercialDraft(BM_CommercialDraft)的数据对象,无法生成BM_CommercialDraft(BM_CommercialDraft)实体.");
        }
        BM_CommercialDraft result = new BM_CommercialDraft();
        // The document is kept by reference, and all reads and writes go through it.
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the queue is not empty: queued rows leave the cached
     * list, and the queue is then cleared and set to null.
     */
    private void deleteALLTmp() {
        if (ebm_commerDraftChangeDtls != null && ebm_commerDraftChangeDtl_tmp != null && ebm_commerDraftChangeDtl_tmp.size() > 0) {
            ebm_commerDraftChangeDtls.removeAll(ebm_commerDraftChangeDtl_tmp);
            ebm_commerDraftChangeDtl_tmp.clear();
            ebm_commerDraftChangeDtl_tmp = null;
        }
    }
    
    /**
     * Returns a copy of the full change-detail list, so callers can add or remove entries without
     * touching the cache; the row objects themselves are shared.
     */
    public List<EBM_CommerDraftChangeDtl> ebm_commerDraftChangeDtls() throws Throwable {
        deleteALLTmp();
        initEBM_CommerDraftChangeDtls();
        return new ArrayList<EBM_CommerDraftChangeDtl>(ebm_commerDraftChangeDtls);
    }
    
    public EBM_CommerDraftChangeDtl newEBM_CommerDraftChangeDtl() throws Throwable {
        deleteALLTmp();
        // Appends a row to the document's detail table, passing runValueChanged on; the returned
        // index locates the new row in the table read next.
        int rowIndex = document.appendDetail(EBM_CommerDraftChangeDtl.EBM_CommerDraftChangeDtl, runValueChanged);
        DataTable rst = document.get_impl(EBM_CommerDraftChangeDtl.EBM_CommerDraftChangeDtl);
        // Reads the new row's system OID, which becomes its key in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBM_CommerDraftChangeDtl dtl = new EBM_CommerDraftChangeDtl(this.document.getContext(), this, rst, oid, rowIndex, EBM_CommerDraftChangeDtl.EBM_CommerDraftChangeDtl);
        // If the table was never loaded in full, a new list and map are made so the new row has a
        // place; the init flag stays false, so a later initEBM_CommerDraftChangeDtls call replaces
        // both.
        if (!ebm_commerDraftChangeDtl_init) {
            ebm_commerDraftChangeDtls = new ArrayList<>();
            ebm_commerDraftChangeDtlMap = new HashMap<>();
        }
        ebm_commerDraftChangeDtls.add(dtl);
        ebm_commerDraftChangeDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Setters return this so calls can be chained, as in setDraftStatus(s).setNotes(n).
     */
    public BM_CommercialDraft setCashFlowItemID(Long value) throws Throwable {
        setValue(CashFlowItemID, value);
        return this;
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    /**
     * Direction is read as an int, and DraftMoney below as a BigDecimal, which keeps amounts
     * exact.
     */
    public int getDirection() throws Throwable {
        return value_Int(Direction);
    }
    
    public BigDecimal getDraftMoney() throws Throwable {
        return value_BigDecimal(DraftMoney);
    }
    
    public String getDraftNumber() throws Throwable {
        return value_String(DraftNumber);
    }
    
    /**
     * DraftStatus is a String field that is both read and written.
     */
    public String getDraftStatus() throws Throwable {
        return value_String(DraftStatus);
    }
    
    public BM_CommercialDraft setDraftStatus(String value) throws Throwable {
        setValue(DraftStatus, value);
        return this;
    }
    
    public Long getDynDrawerID() throws Throwable {
        return value_Long(DynDrawerID);
    }
    
    public Long getDynPayeeID() throws Throwable {
        return value_Long(DynPayeeID);
    }
    
    public Long getFIVoucherSOID() throws Throwable {
        return value_Long(FIVoucherSOID);
    }
    
    /**
     * Stores the voucher SOID on the draft; getFIVoucherSOID reads it back.
     */
    public BM_CommercialDraft setFIVoucherSOID(Long value) throws Throwable {
        setValue(FIVoucherSOID, value);
        return this;
    }
    
    public Long getInvoiceDate() throws Throwable {
        return value_Long(InvoiceDate);
    }
    
    public BM_CommercialDraft setNotes(String value) throws Throwable {
        setValue(Notes, value);
        return this;
    }
    
    public BM_CommercialDraft setReversalDocumentSOID(Long value) throws Throwable {
        setValue(ReversalDocumentSOID, value);
        return this;
    }
    
    public Long getReversalPostingDate() throws Throwable {
        return value_Long(ReversalPostingDate);
    }
    
    public Long getReversalReasonID() throws Throwable {
        return value_Long(ReversalReasonID);
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public Long getSpecialGLID() throws Throwable {
        return value_Long(SpecialGLID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Loads on demand, then returns the cached list itself, unlike ebm_commerDraftChangeDtls,
        // which returns a copy.
        if (tableEntityClass == EBM_CommerDraftChangeDtl.class) {
            initEBM_CommerDraftChangeDtls();
            return (List<T>)ebm_commerDraftChangeDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The only table class that can be created; it goes through newEBM_CommerDraftChangeDtl,
        // so the new row is cached as well.
        if (tableEntityClass == EBM_CommerDraftChangeDtl.class) {
            return (T)this.newEBM_CommerDraftChangeDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Deleting rows is not supported: both branches throw.
        if (tableEntity instanceof EBM_CommerDraftChangeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single detail table class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBM_CommerDraftChangeDtl.class);
        return result;
    }
    
    /**
     * Loads by primary key through a new loader, which throws if no bill has that key.
     */
    public static BM_CommercialDraft load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BM_CommercialDraft_Loader(context).load(primaryValue);
    }
    
}
