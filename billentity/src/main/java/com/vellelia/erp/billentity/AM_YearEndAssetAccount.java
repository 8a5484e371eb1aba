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
 * AM_YearEndAssetAccount(AM_YearEndAssetAccount)<br>
 * 
 * @author 示例团队
 */
public class AM_YearEndAssetAccount extends AbstractBillEntity {
    /**
     * The constructor is protected so that instances come from parseDocument, which sets the
     * document.
     */
    protected AM_YearEndAssetAccount() {}

    /**
     * Form key that parseDocument checks against the document's source key.
     */
    public static final String AM_YearEndAssetAccount = "AM_YearEndAssetAccount";
    /**
     * Cached EAM_YearEndAsseAccDtl rows. This stays null until initEAM_YearEndAsseAccDtls or
     * newEAM_YearEndAsseAccDtl runs.
     */
    private List<EAM_YearEndAsseAccDtl> eam_yearEndAsseAccDtls;
    /**
     * Detail rows awaiting removal from the cached list by deleteALLTmp.
     */
    private List<EAM_YearEndAsseAccDtl> eam_yearEndAsseAccDtl_tmp;
    /**
     * Maps each cached detail row's OID to its entity.
     */
    private Map<Long, EAM_YearEndAsseAccDtl> eam_yearEndAsseAccDtlMap;
    /**
     * True once the detail rows have been read from the document. newEAM_YearEndAsseAccDtl never
     * sets it.
     */
    private boolean eam_yearEndAsseAccDtl_init;
    /**
     * Cached EAM_YearEndAssetAccount rows, kept apart from the detail rows and filled the same
     * lazy way.
     */
    private List<EAM_YearEndAssetAccount> eam_yearEndAssetAccounts;
    /**
     * EAM_YearEndAssetAccount rows awaiting removal by deleteALLTmp.
     */
    private List<EAM_YearEndAssetAccount> eam_yearEndAssetAccount_tmp;
    /**
     * Maps each cached EAM_YearEndAssetAccount row's OID to its entity.
     */
    private Map<Long, EAM_YearEndAssetAccount> eam_yearEndAssetAccountMap;
    /**
     * Load flag for the EAM_YearEndAssetAccount cache, independent of the detail flag.
     */
    private boolean eam_yearEndAssetAccount_init;
    
    /**
     * Reads the detail rows of the bound document once into a fresh map and list. After the flag
     * is set, later calls return at once and keep whatever the cache holds.
     */
    public void initEAM_YearEndAsseAccDtls() throws Throwable {
        if (eam_yearEndAsseAccDtl_init) {
            return;
        }
        eam_yearEndAsseAccDtlMap = new HashMap<>();
        eam_yearEndAsseAccDtls = EAM_YearEndAsseAccDtl.getTableEntities(this.document.getContext(), this, EAM_YearEndAsseAccDtl.EAM_YearEndAsseAccDtl, EAM_YearEndAsseAccDtl.class, eam_yearEndAsseAccDtlMap);
        eam_yearEndAsseAccDtl_init = true;
    }
    
    /**
     * Does the same one-time load for EAM_YearEndAssetAccount rows. Each table has its own flag,
     * so loading one table never loads the other.
     */
    public void initEAM_YearEndAssetAccounts() throws Throwable {
        if (eam_yearEndAssetAccount_init) {
            return;
        }
        eam_yearEndAssetAccountMap = new HashMap<>();
        eam_yearEndAssetAccounts = EAM_YearEndAssetAccount.getTableEntities(this.document.getContext(), this, EAM_YearEndAssetAccount.EAM_YearEndAssetAccount, EAM_YearEndAssetAccount.class, eam_yearEndAssetAccountMap);
        eam_yearEndAssetAccount_init = true;
    }
    
    /**
     * Returns an entity bound to doc only if the form's source key matches AM_YearEndAssetAccount,
     * and throws a RuntimeException otherwise. Both caches start empty and unloaded.
     */
    public static AM_YearEndAssetAccount parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_YearEndAssetAccount)) {
            throw new RuntimeException("数据对象不是AM_YearEndAssetAccount(AM_YearEndAssetAccount)的数据对象,无法生成AM_YearEndAssetAccount(AM_YearEndAssetAccount)实体.");
        }
        AM_YearEndAssetAccount result = new AM_YearEndAssetAccount();
        result.document = doc;
        return result;
    }
    
    /**
     * Clears the pending removals of both tables in turn, each only when its list exists and its
     * tmp list is non-empty. For example, if the detail list holds rows A, B and C and tmp holds
     * B, the list becomes A and C and tmp becomes null, while the second table is left untouched
     * if its tmp is null.
     */
    private void deleteALLTmp() {
        if (eam_yearEndAsseAccDtls != null && eam_yearEndAsseAccDtl_tmp != null && eam_yearEndAsseAccDtl_tmp.size() > 0) {
            eam_yearEndAsseAccDtls.removeAll(eam_yearEndAsseAccDtl_tmp);
            eam_yearEndAsseAccDtl_tmp.clear();
            eam_yearEndAsseAccDtl_tmp = null;
        }
        if (eam_yearEndAssetAccounts != null && eam_yearEndAssetAccount_tmp != null && eam_yearEndAssetAccount_tmp.size() > 0) {
            eam_yearEndAssetAccounts.removeAll(eam_yearEndAssetAccount_tmp);
            eam_yearEndAssetAccount_tmp.clear();
            eam_yearEndAssetAccount_tmp = null;
        }
    }
    
    public List<EAM_YearEndAsseAccDtl> eam_yearEndAsseAccDtls() throws Throwable {
        deleteALLTmp();
        initEAM_YearEndAsseAccDtls();
        // Returns a copy, so callers cannot change the cache through the result.
        return new ArrayList<EAM_YearEndAsseAccDtl>(eam_yearEndAsseAccDtls);
    }
    
    public EAM_YearEndAsseAccDtl newEAM_YearEndAsseAccDtl() throws Throwable {
        deleteALLTmp();
        // Appends to the document first, then takes the OID from the new row so that the cached
        // entity, the map key and the stored row agree.
        int rowIndex = document.appendDetail(EAM_YearEndAsseAccDtl.EAM_YearEndAsseAccDtl, runValueChanged);
        DataTable rst = document.get_impl(EAM_YearEndAsseAccDtl.EAM_YearEndAsseAccDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_YearEndAsseAccDtl dtl = new EAM_YearEndAsseAccDtl(this.document.getContext(), this, rst, oid, rowIndex, EAM_YearEndAsseAccDtl.EAM_YearEndAsseAccDtl);
        // If the rows were not loaded yet, only empty containers are created and the flag stays
        // false, so a later initEAM_YearEndAsseAccDtls call replaces them with the rows read from
        // the document.
        if (!eam_yearEndAsseAccDtl_init) {
            eam_yearEndAsseAccDtls = new ArrayList<>();
            eam_yearEndAsseAccDtlMap = new HashMap<>();
        }
        eam_yearEndAsseAccDtls.add(dtl);
        eam_yearEndAsseAccDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public EAM_YearEndAssetAccount newEAM_YearEndAssetAccount() throws Throwable {
        deleteALLTmp();
        // Follows the same append, read-OID and cache sequence as newEAM_YearEndAsseAccDtl,
        // applied to the EAM_YearEndAssetAccount table.
        int rowIndex = document.appendDetail(EAM_YearEndAssetAccount.EAM_YearEndAssetAccount, runValueChanged);
        DataTable rst = document.get_impl(EAM_YearEndAssetAccount.EAM_YearEndAssetAccount);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_YearEndAssetAccount dtl = new EAM_YearEndAssetAccount(this.document.getContext(), this, rst, oid, rowIndex, EAM_YearEndAssetAccount.EAM_YearEndAssetAccount);
        // As for the detail table, an unloaded cache gets empty containers while its flag stays
        // false.
        if (!eam_yearEndAssetAccount_init) {
            eam_yearEndAssetAccounts = new ArrayList<>();
            eam_yearEndAssetAccountMap = new HashMap<>();
        }
        eam_yearEndAssetAccounts.add(dtl);
        eam_yearEndAssetAccountMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_YearEndAsseAccDtl.class) {
            initEAM_YearEndAsseAccDtls();
            // Returns the cached list itself rather than a copy, so the caller sees later appends
            // made through newEAM_YearEndAsseAccDtl.
            return (List<T>)eam_yearEndAsseAccDtls;
        }
        if (tableEntityClass == EAM_YearEndAssetAccount.class) {
            initEAM_YearEndAssetAccounts();
            return (List<T>)eam_yearEndAssetAccounts;
        }
        // A class that is neither of the two tables gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_YearEndAsseAccDtl.class) {
            // Dispatches on the exact class, so subclasses of the two tables fall through to the
            // exception.
            return (T)this.newEAM_YearEndAsseAccDtl();
        }
        if (tableEntityClass == EAM_YearEndAssetAccount.class) {
            return (T)this.newEAM_YearEndAssetAccount();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch throws, so neither table's rows can be deleted here.
        if (tableEntity instanceof EAM_YearEndAsseAccDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_YearEndAssetAccount) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the two table classes in a fixed order, detail first.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EAM_YearEndAsseAccDtl.class);
        result.add((Class<T>)EAM_YearEndAssetAccount.class);
        return result;
    }
    
}
