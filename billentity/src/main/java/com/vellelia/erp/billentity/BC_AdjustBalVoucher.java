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
import com.vellelia.yigo.meta.form.MetaForm;

/**
 * BC_AdjustBalVoucher(BC_AdjustBalVoucher)<br>
 * 
 * @author 示例团队
 */
public class BC_AdjustBalVoucher extends AbstractBillEntity {
    /**
     * Protected; instances are made by parseDocument or, through load, by the loader.
     */
    protected BC_AdjustBalVoucher() {}

    /**
     * Form key checked by parseDocument and passed to the loader; the other constants are field
     * keys for value_ and setValue.
     */
    public static final String BC_AdjustBalVoucher = "BC_AdjustBalVoucher";
    public static final String AccountChartID = "AccountChartID";
    public static final String ConsUnitID = "ConsUnitID";
    public static final String DimensionID = "DimensionID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String FiscalPeriod = "FiscalPeriod";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsMergeBalance = "IsMergeBalance";
    public static final String LedgerID = "LedgerID";
    public static final String VersionID = "VersionID";
    public static final String VoucherSOID = "VoucherSOID";
    /**
     * Cached detail rows, null until initEBC_AdjustBalVoucherDtls first runs.
     */
    private List<EBC_AdjustBalVoucherDtl> ebc_adjustBalVoucherDtls;
    /**
     * Rows to drop from the cached list on the next ebc_adjustBalVoucherDtls() call; deleteALLTmp
     * empties it and sets it back to null.
     */
    private List<EBC_AdjustBalVoucherDtl> ebc_adjustBalVoucherDtl_tmp;
    /**
     * Handed to getTableEntities together with the context and table key; a new map is made on
     * each initialisation.
     */
    private Map<Long, EBC_AdjustBalVoucherDtl> ebc_adjustBalVoucherDtlMap;
    /**
     * Set only after getTableEntities returns, so a failed load leaves it false and the next call
     * tries again.
     */
    private boolean ebc_adjustBalVoucherDtl_init;
    
    /**
     * Returns at once when the flag is true, so rows are loaded from the document's context at
     * most once per entity unless loading fails.
     */
    public void initEBC_AdjustBalVoucherDtls() throws Throwable {
        if (ebc_adjustBalVoucherDtl_init) {
            return;
        }
        ebc_adjustBalVoucherDtlMap = new HashMap<>();
        ebc_adjustBalVoucherDtls = EBC_AdjustBalVoucherDtl.getTableEntities(this.document.getContext(), this, EBC_AdjustBalVoucherDtl.EBC_AdjustBalVoucherDtl, EBC_AdjustBalVoucherDtl.class, ebc_adjustBalVoucherDtlMap);
        ebc_adjustBalVoucherDtl_init = true;
    }
    
    public static BC_AdjustBalVoucher parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_AdjustBalVoucher)) {
            throw new RuntimeException("数据对象不是BC_AdjustBalVoucher(BC_AdjustBalVoucher)的数据对象,无法生成BC_AdjustBalVoucher(BC_AdjustBalVoucher)实体.");
        }
        BC_AdjustBalVoucher result = new BC_AdjustBalVoucher();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Acts only when the list is loaded and tmp holds rows; on the first call the list is
        // still null, so nothing happens. removeAll drops every element contained in tmp,
        // duplicates included.
        if (ebc_adjustBalVoucherDtls != null && ebc_adjustBalVoucherDtl_tmp != null && ebc_adjustBalVoucherDtl_tmp.size() > 0) {
            ebc_adjustBalVoucherDtls.removeAll(ebc_adjustBalVoucherDtl_tmp);
            ebc_adjustBalVoucherDtl_tmp.clear();
            ebc_adjustBalVoucherDtl_tmp = null;
        }
    }
    
    /**
     * Purges pending removals before loading, then returns a new ArrayList, so adding to or
     * removing from the result leaves the cached rows unchanged, though the row objects themselves
     * are shared.
     */
    public List<EBC_AdjustBalVoucherDtl> ebc_adjustBalVoucherDtls() throws Throwable {
        deleteALLTmp();
        initEBC_AdjustBalVoucherDtls();
        return new ArrayList<EBC_AdjustBalVoucherDtl>(ebc_adjustBalVoucherDtls);
    }
    
    public Long getAccountChartID() throws Throwable {
        return value_Long(AccountChartID);
    }
    
    public Long getConsUnitID() throws Throwable {
        return value_Long(ConsUnitID);
    }
    
    public BC_AdjustBalVoucher setConsUnitID(Long value) throws Throwable {
        setValue(ConsUnitID, value);
        return this;
    }
    
    public Long getDimensionID() throws Throwable {
        return value_Long(DimensionID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public int getFiscalPeriod() throws Throwable {
        return value_Int(FiscalPeriod);
    }
    
    public int getFiscalYear() throws Throwable {
        return value_Int(FiscalYear);
    }
    
    /**
     * Read as an int through value_Int; setIsMergeBalance writes it back as an int.
     */
    public int getIsMergeBalance() throws Throwable {
        return value_Int(IsMergeBalance);
    }
    
    public BC_AdjustBalVoucher setIsMergeBalance(int value) throws Throwable {
        setValue(IsMergeBalance, value);
        return this;
    }
    
    public Long getLedgerID() throws Throwable {
        return value_Long(LedgerID);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    public Long getVoucherSOID() throws Throwable {
        return value_Long(VoucherSOID);
    }
    
    public BC_AdjustBalVoucher setVoucherSOID(Long value) throws Throwable {
        setValue(VoucherSOID, value);
        return this;
    }
    
    /**
     * Unlike ebc_adjustBalVoucherDtls(), returns the cached list itself and skips the tmp purge,
     * so changes made through it stay in this entity; the cast holds because the class matched.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_AdjustBalVoucherDtl.class) {
            initEBC_AdjustBalVoucherDtls();
            return (List<T>)ebc_adjustBalVoucherDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Both branches throw the same message, so detail rows cannot be created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_AdjustBalVoucherDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Deletion is refused for detail rows and for every other object alike.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_AdjustBalVoucherDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * One-element list holding the detail class, the only table type this entity reports.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_AdjustBalVoucherDtl.class);
        return result;
    }
    
    /**
     * Builds a loader on the context and looks the voucher up by primary key; a key with no
     * voucher goes to the loader's not-found error.
     */
    public static BC_AdjustBalVoucher load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new BC_AdjustBalVoucher_Loader(context).load(primaryValue);
    }
    
}
