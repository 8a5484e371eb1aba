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
 * AM_TransferPosting(AM_TransferPosting)<br>
 * 
 * @author 示例团队
 */
public class AM_TransferPosting extends AbstractBillEntity {
    /**
     * Protected, so outside code obtains instances through parseEntity or parseDocument.
     */
    protected AM_TransferPosting() {}

    /**
     * Form key that parseDocument checks and that ties the document to this entity class.
     */
    public static final String AM_TransferPosting = "AM_TransferPosting";
    /**
     * Field keys, each read by the getter of the same name through the inherited value_* helper.
     */
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String LedgerGroupID = "LedgerGroupID";
    public static final String PostingDate = "PostingDate";
    public static final String SumCreditMoney = "SumCreditMoney";
    public static final String SumDebitMoney = "SumDebitMoney";
    public static final String VoucherTypeID = "VoucherTypeID";
    /**
     * Live detail list. It stays null until initEAM_TransferPostingDtls runs and is handed out
     * directly by tableEntities.
     */
    private List<EAM_TransferPostingDtl> eam_transferPostingDtls;
    /**
     * Rows held here are removed from the live list by deleteALLTmp before
     * eam_transferPostingDtls() copies it.
     */
    private List<EAM_TransferPostingDtl> eam_transferPostingDtl_tmp;
    /**
     * Map created fresh before each real load and passed to getTableEntities.
     */
    private Map<Long, EAM_TransferPostingDtl> eam_transferPostingDtlMap;
    /**
     * Set only after a successful load, so an exception during loading leaves the next call free
     * to retry.
     */
    private boolean eam_transferPostingDtl_init;
    
    /**
     * Loads the detail rows once per entity. It reads this.document, so a document must be
     * attached first.
     */
    public void initEAM_TransferPostingDtls() throws Throwable {
        if (eam_transferPostingDtl_init) {
            return;
        }
        eam_transferPostingDtlMap = new HashMap<>();
        eam_transferPostingDtls = EAM_TransferPostingDtl.getTableEntities(this.document.getContext(), this, EAM_TransferPostingDtl.EAM_TransferPostingDtl, EAM_TransferPostingDtl.class, eam_transferPostingDtlMap);
        eam_transferPostingDtl_init = true;
    }
    
    /**
     * Takes the rich document from the given context and applies the same form-key check as
     * parseDocument. If the context holds a document of another form, the call throws.
     */
    public static AM_TransferPosting parseEntity(RichDocumentContext _context) throws Throwable {
        AM_TransferPosting result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Attaches the document only when its form's source key is AM_TransferPosting; otherwise it
     * throws a RuntimeException. No rows are read at this point.
     */
    public static AM_TransferPosting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_TransferPosting)) {
            throw new RuntimeException("数据对象不是AM_TransferPosting(AM_TransferPosting)的数据对象,无法生成AM_TransferPosting(AM_TransferPosting)实体.");
        }
        AM_TransferPosting result = new AM_TransferPosting();
        result.document = doc;
        return result;
    }
    
    /**
     * No effect unless both lists exist and the temporary list has entries. It then removes those
     * rows, clears the temporary list and nulls it.
     */
    private void deleteALLTmp() {
        if (eam_transferPostingDtls != null && eam_transferPostingDtl_tmp != null && eam_transferPostingDtl_tmp.size() > 0) {
            eam_transferPostingDtls.removeAll(eam_transferPostingDtl_tmp);
            eam_transferPostingDtl_tmp.clear();
            eam_transferPostingDtl_tmp = null;
        }
    }
    
    /**
     * Order matters: temporary rows are removed, the list is loaded if needed, and only then is a
     * copy returned. Callers who edit the copy do not change the entity.
     */
    public List<EAM_TransferPostingDtl> eam_transferPostingDtls() throws Throwable {
        deleteALLTmp();
        initEAM_TransferPostingDtls();
        return new ArrayList<EAM_TransferPostingDtl>(eam_transferPostingDtls);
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
    
    /**
     * FiscalPeriod, FiscalYear and FiscalYearPeriod are read as separate int fields, and no getter
     * derives one from the others.
     */
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    public int getFiscalYearPeriod() throws Throwable {
        return value_Int(FiscalYearPeriod);
    }
    
    public Long getLedgerGroupID() throws Throwable {
        return value_Long(LedgerGroupID);
    }
    
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    /**
     * The credit and debit totals are read as BigDecimal from their own fields. They are not
     * summed from the detail rows here.
     */
    public BigDecimal getSumCreditMoney() throws Throwable {
        return value_BigDecimal(SumCreditMoney);
    }
    
    public BigDecimal getSumDebitMoney() throws Throwable {
        return value_BigDecimal(SumDebitMoney);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    /**
     * Only EAM_TransferPostingDtl is accepted, and the live list is returned without temporary-row
     * cleanup. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_TransferPostingDtl.class) {
            initEAM_TransferPostingDtls();
            return (List<T>)eam_transferPostingDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The detail class and every other class throw the same exception, so no detail row can be
        // created here.
        if (tableEntityClass == EAM_TransferPostingDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every argument throws, including a detail row, so rows cannot be deleted through this
        // entity.
        if (tableEntity instanceof EAM_TransferPostingDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // New one-element collection on each call, holding only the detail row class.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_TransferPostingDtl.class);
        return result;
    }
    
}
