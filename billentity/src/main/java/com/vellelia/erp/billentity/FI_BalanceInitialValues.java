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
 * FI_BalanceInitialValues(FI_BalanceInitialValues)<br>
 * 
 * @author 示例团队
 */
public class FI_BalanceInitialValues extends AbstractBillEntity {
    /**
     * Protected, so parseDocument is the shown way to get an instance with its document attached.
     */
    protected FI_BalanceInitialValues() {}

    /**
     * The form key is checked by parseDocument. The header field keys after it are written by the
     * matching setters through setValue.
     */
    public static final String FI_BalanceInitialValues = "FI_BalanceInitialValues";
    public static final String AccountChartID = "AccountChartID";
    public static final String ClientID = "ClientID";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CountryAccountChartID = "CountryAccountChartID";
    public static final String LedgerID = "LedgerID";
    public static final String PeriodID = "PeriodID";
    /**
     * Cache of detail rows. It stays null until initEFI_BalanceInitialValuesDtls loads it or
     * newEFI_BalanceInitialValuesDtl starts it.
     */
    private List<EFI_BalanceInitialValuesDtl> efi_balanceInitialValuesDtls;
    /**
     * deleteALLTmp strips these rows from the cached list before the list is read or a new row is
     * created.
     */
    private List<EFI_BalanceInitialValuesDtl> efi_balanceInitialValuesDtl_tmp;
    /**
     * The same rows indexed by OID. A new row is keyed by the OID read from its own data table
     * row.
     */
    private Map<Long, EFI_BalanceInitialValuesDtl> efi_balanceInitialValuesDtlMap;
    /**
     * Marks that the cache came from a full load from the document. Creating a row does not set
     * it.
     */
    private boolean efi_balanceInitialValuesDtl_init;
    
    /**
     * Loads every detail row at most once; calls after a successful load return at once. A fresh
     * map goes to getTableEntities together with the document's context. Both fields are then
     * reassigned, so rows cached by newEFI_BalanceInitialValuesDtl before this load are replaced
     * by whatever the load returns.
     */
    public void initEFI_BalanceInitialValuesDtls() throws Throwable {
        if (efi_balanceInitialValuesDtl_init) {
            return;
        }
        efi_balanceInitialValuesDtlMap = new HashMap<>();
        efi_balanceInitialValuesDtls = EFI_BalanceInitialValuesDtl.getTableEntities(this.document.getContext(), this, EFI_BalanceInitialValuesDtl.EFI_BalanceInitialValuesDtl, EFI_BalanceInitialValuesDtl.class, efi_balanceInitialValuesDtlMap);
        // The flag is set last, so if getTableEntities throws, the flag stays false and the next
        // call loads again.
        efi_balanceInitialValuesDtl_init = true;
    }
    
    public static FI_BalanceInitialValues parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_BalanceInitialValues)) {
            throw new RuntimeException("数据对象不是FI_BalanceInitialValues(FI_BalanceInitialValues)的数据对象,无法生成FI_BalanceInitialValues(FI_BalanceInitialValues)实体.");
        }
        FI_BalanceInitialValues result = new FI_BalanceInitialValues();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list exists and the tmp list has entries. It removes those rows from the
     * cached list, then empties and nulls tmp so repeat calls do nothing.
     */
    private void deleteALLTmp() {
        if (efi_balanceInitialValuesDtls != null && efi_balanceInitialValuesDtl_tmp != null && efi_balanceInitialValuesDtl_tmp.size() > 0) {
            efi_balanceInitialValuesDtls.removeAll(efi_balanceInitialValuesDtl_tmp);
            efi_balanceInitialValuesDtl_tmp.clear();
            efi_balanceInitialValuesDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so adding to or removing from it leaves the cache unchanged.
     * tableEntities, in contrast, hands out the cached list itself.
     */
    public List<EFI_BalanceInitialValuesDtl> efi_balanceInitialValuesDtls() throws Throwable {
        deleteALLTmp();
        initEFI_BalanceInitialValuesDtls();
        return new ArrayList<EFI_BalanceInitialValuesDtl>(efi_balanceInitialValuesDtls);
    }
    
    /**
     * Appends the row to the document first, because the OID is read from that appended row at
     * rowIndex in the detail DataTable. The wrapper is then built over that table, OID and row
     * index.
     */
    public EFI_BalanceInitialValuesDtl newEFI_BalanceInitialValuesDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_BalanceInitialValuesDtl.EFI_BalanceInitialValuesDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_BalanceInitialValuesDtl.EFI_BalanceInitialValuesDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_BalanceInitialValuesDtl dtl = new EFI_BalanceInitialValuesDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_BalanceInitialValuesDtl.EFI_BalanceInitialValuesDtl);
        // While no full load has happened, the list and map are started here. A later
        // initEFI_BalanceInitialValuesDtls call reassigns both.
        if (!efi_balanceInitialValuesDtl_init) {
            efi_balanceInitialValuesDtls = new ArrayList<>();
            efi_balanceInitialValuesDtlMap = new HashMap<>();
        }
        efi_balanceInitialValuesDtls.add(dtl);
        efi_balanceInitialValuesDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public FI_BalanceInitialValues setAccountChartID(Long value) throws Throwable {
        setValue(AccountChartID, value);
        return this;
    }
    
    public FI_BalanceInitialValues setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public FI_BalanceInitialValues setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public FI_BalanceInitialValues setCountryAccountChartID(Long value) throws Throwable {
        setValue(CountryAccountChartID, value);
        return this;
    }
    
    public FI_BalanceInitialValues setLedgerID(Long value) throws Throwable {
        setValue(LedgerID, value);
        return this;
    }
    
    public FI_BalanceInitialValues setPeriodID(Long value) throws Throwable {
        setValue(PeriodID, value);
        return this;
    }
    
    /**
     * Compares classes by identity, so only EFI_BalanceInitialValuesDtl.class is accepted. The
     * returned list is the cached list, loaded on demand, so changes to it change the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_BalanceInitialValuesDtl.class) {
            initEFI_BalanceInitialValuesDtls();
            return (List<T>)efi_balanceInitialValuesDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EFI_BalanceInitialValuesDtl.class) {
            // Routes to newEFI_BalanceInitialValuesDtl, so the row is appended to the document and
            // cached just as with a direct call.
            return (T)this.newEFI_BalanceInitialValuesDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument ends in the same RuntimeException, whether or not it is an
     * EFI_BalanceInitialValuesDtl.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EFI_BalanceInitialValuesDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The list is sized for exactly the one table class this form has.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EFI_BalanceInitialValuesDtl.class);
        return result;
    }
    
}
