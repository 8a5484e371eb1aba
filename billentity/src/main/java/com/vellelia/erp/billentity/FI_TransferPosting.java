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
 * FI_TransferPosting(FI_TransferPosting)<br>
 * 
 * @author 示例团队
 */
public class FI_TransferPosting extends AbstractBillEntity {
    protected FI_TransferPosting() {}

    public static final String FI_TransferPosting = "FI_TransferPosting";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String DocumentDate = "DocumentDate";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String FiscalYearPeriod = "FiscalYearPeriod";
    public static final String LedgerGroupID = "LedgerGroupID";
    public static final String PostingDate = "PostingDate";
    public static final String SumCredit = "SumCredit";
    public static final String SumDebit = "SumDebit";
    public static final String VoucherTypeID = "VoucherTypeID";
    private List<EFI_TransferPosTab2_NoPersist> efi_transferPosTab2_NoPersists;
    private List<EFI_TransferPosTab2_NoPersist> efi_transferPosTab2_NoPersist_tmp;
    private Map<Long, EFI_TransferPosTab2_NoPersist> efi_transferPosTab2_NoPersistMap;
    private boolean efi_transferPosTab2_NoPersist_init;
    
    public void initEFI_TransferPosTab2_NoPersists() throws Throwable {
        if (efi_transferPosTab2_NoPersist_init) {
            return;
        }
        efi_transferPosTab2_NoPersistMap = new HashMap<>();
        efi_transferPosTab2_NoPersists = EFI_TransferPosTab2_NoPersist.getTableEntities(this.document.getContext(), this, EFI_TransferPosTab2_NoPersist.EFI_TransferPosTab2_NoPersist, EFI_TransferPosTab2_NoPersist.class, efi_transferPosTab2_NoPersistMap);
        efi_transferPosTab2_NoPersist_init = true;
    }
    
    public static FI_TransferPosting parseEntity(RichDocumentContext _context) throws Throwable {
        FI_TransferPosting result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static FI_TransferPosting parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_TransferPosting)) {
            throw new RuntimeException("数据对象不是FI_TransferPosting(FI_TransferPosting)的数据对象,无法生成FI_TransferPosting(FI_TransferPosting)实体.");
        }
        FI_TransferPosting result = new FI_TransferPosting();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        if (efi_transferPosTab2_NoPersists != null && efi_transferPosTab2_NoPersist_tmp != null && efi_transferPosTab2_NoPersist_tmp.size() > 0) {
            efi_transferPosTab2_NoPersists.removeAll(efi_transferPosTab2_NoPersist_tmp);
            efi_transferPosTab2_NoPersist_tmp.clear();
            efi_transferPosTab2_NoPersist_tmp = null;
        }
    }
    
    public List<EFI_TransferPosTab2_NoPersist> efi_transferPosTab2_NoPersists() throws Throwable {
        deleteALLTmp();
        initEFI_TransferPosTab2_NoPersists();
        return new ArrayList<EFI_TransferPosTab2_NoPersist>(efi_transferPosTab2_NoPersists);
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
    
    public BigDecimal getSumCredit() throws Throwable {
        return value_BigDecimal(SumCredit);
    }
    
    public String getSumDebit() throws Throwable {
        return value_String(SumDebit);
    }
    
    public Long getVoucherTypeID() throws Throwable {
        return value_Long(VoucherTypeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_TransferPosTab2_NoPersist.class) {
            initEFI_TransferPosTab2_NoPersists();
            return (List<T>)efi_transferPosTab2_NoPersists;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_TransferPosTab2_NoPersist.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_TransferPosTab2_NoPersist) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_TransferPosTab2_NoPersist.class);
        return result;
    }
    
}
