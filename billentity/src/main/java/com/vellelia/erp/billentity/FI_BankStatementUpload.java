/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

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
 * FI_BankStatementUpload(FI_BankStatementUpload)<br>
 * 
 * @author 示例团队
 */
public class FI_BankStatementUpload extends AbstractBillEntity {
    /**
     * Within this class only parseDocument calls this constructor, and it sets the inherited
     * document field right after.
     */
    protected FI_BankStatementUpload() {}

    /**
     * The bill key: parseDocument checks it and FI_BankStatementUpload_Loader passes it to its
     * base constructor. The constants after it are head field keys read by the getters; the loader
     * builds conditions with two of them.
     */
    public static final String FI_BankStatementUpload = "FI_BankStatementUpload";
    public static final String AccountID = "AccountID";
    public static final String BankAccountPackageID = "BankAccountPackageID";
    public static final String BankAccountSOID = "BankAccountSOID";
    public static final String BankCodeID = "BankCodeID";
    public static final String BankStatementStatus = "BankStatementStatus";
    public static final String BizEndDate = "BizEndDate";
    public static final String BizStartDate = "BizStartDate";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String CurrencyID = "CurrencyID";
    public static final String UploadDate = "UploadDate";
    /**
     * Detail and sub-detail entities each keep four fields in the same pattern: a lazily built
     * list, a list of pending deletions pruned by deleteALLTmp, an OID map, and a flag set only
     * after the whole table is read.
     */
    private List<EFI_BankStatementUploadDtl> efi_bankStatementUploadDtls;
    private List<EFI_BankStatementUploadDtl> efi_bankStatementUploadDtl_tmp;
    private Map<Long, EFI_BankStatementUploadDtl> efi_bankStatementUploadDtlMap;
    private boolean efi_bankStatementUploadDtl_init;
    /**
     * The head entity, built on first access and left null when the head table has no row.
     */
    private EFI_BankStatementUploadHead efi_bankStatementUploadHead;
    private List<EFI_BankStatementUploadSubDtl> efi_bankStatementUploadSubDtls;
    private List<EFI_BankStatementUploadSubDtl> efi_bankStatementUploadSubDtl_tmp;
    private Map<Long, EFI_BankStatementUploadSubDtl> efi_bankStatementUploadSubDtlMap;
    private boolean efi_bankStatementUploadSubDtl_init;
    
    /**
     * Reads all detail rows once and fills the OID map in the same call. Once the flag is set, the
     * cache is never read from the document again.
     */
    public void initEFI_BankStatementUploadDtls() throws Throwable {
        if (efi_bankStatementUploadDtl_init) {
            return;
        }
        efi_bankStatementUploadDtlMap = new HashMap<>();
        efi_bankStatementUploadDtls = EFI_BankStatementUploadDtl.getTableEntities(this.document.getContext(), this, EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl, EFI_BankStatementUploadDtl.class, efi_bankStatementUploadDtlMap);
        efi_bankStatementUploadDtl_init = true;
    }
    
    /**
     * The head entity wraps the first row at index 0, keyed by that row's OID. The null guard
     * means an empty head table is read again on each call.
     */
    private void initEFI_BankStatementUploadHead() throws Throwable {
        if (efi_bankStatementUploadHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EFI_BankStatementUploadHead.EFI_BankStatementUploadHead);
        if (rst.first()) {
            efi_bankStatementUploadHead = new EFI_BankStatementUploadHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EFI_BankStatementUploadHead.EFI_BankStatementUploadHead);
        }
    }
    
    /**
     * Same one-time read as the detail table, for the sub-detail table and its map.
     */
    public void initEFI_BankStatementUploadSubDtls() throws Throwable {
        if (efi_bankStatementUploadSubDtl_init) {
            return;
        }
        efi_bankStatementUploadSubDtlMap = new HashMap<>();
        efi_bankStatementUploadSubDtls = EFI_BankStatementUploadSubDtl.getTableEntities(this.document.getContext(), this, EFI_BankStatementUploadSubDtl.EFI_BankStatementUploadSubDtl, EFI_BankStatementUploadSubDtl.class, efi_bankStatementUploadSubDtlMap);
        efi_bankStatementUploadSubDtl_init = true;
    }
    
    /**
     * Wraps an existing document. A form whose source key is not FI_BankStatementUpload raises a
     * RuntimeException.
     */
    public static FI_BankStatementUpload parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(FI_BankStatementUpload)) {
            throw new RuntimeException("数据对象不是FI_BankStatementUpload(FI_BankStatementUpload)的数据对象,无法生成FI_BankStatementUpload(FI_BankStatementUpload)实体.");
        }
        FI_BankStatementUpload result = new FI_BankStatementUpload();
        result.document = doc;
        return result;
    }
    
    /**
     * Prunes both pending lists, each under its own checks. A table whose list was never built
     * keeps its pending deletions until it is. Every getter and creator below calls this first.
     */
    private void deleteALLTmp() {
        if (efi_bankStatementUploadDtls != null && efi_bankStatementUploadDtl_tmp != null && efi_bankStatementUploadDtl_tmp.size() > 0) {
            efi_bankStatementUploadDtls.removeAll(efi_bankStatementUploadDtl_tmp);
            efi_bankStatementUploadDtl_tmp.clear();
            efi_bankStatementUploadDtl_tmp = null;
        }
        if (efi_bankStatementUploadSubDtls != null && efi_bankStatementUploadSubDtl_tmp != null && efi_bankStatementUploadSubDtl_tmp.size() > 0) {
            efi_bankStatementUploadSubDtls.removeAll(efi_bankStatementUploadSubDtl_tmp);
            efi_bankStatementUploadSubDtl_tmp.clear();
            efi_bankStatementUploadSubDtl_tmp = null;
        }
    }
    
    /**
     * Prunes, loads the detail rows if needed, and returns a copy, so callers can change the
     * returned list without touching the cache.
     */
    public List<EFI_BankStatementUploadDtl> efi_bankStatementUploadDtls() throws Throwable {
        deleteALLTmp();
        initEFI_BankStatementUploadDtls();
        return new ArrayList<EFI_BankStatementUploadDtl>(efi_bankStatementUploadDtls);
    }
    
    /**
     * Looks up a single detail by OID. A value of 0 or below returns null without a read. After a
     * full read, a hit comes from the map; a miss fetches that one row and adds it to the map
     * only, leaving the list unchanged.
     */
    public EFI_BankStatementUploadDtl efi_bankStatementUploadDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (efi_bankStatementUploadDtl_init) {
            if (efi_bankStatementUploadDtlMap.containsKey(primaryValue)) {
                return efi_bankStatementUploadDtlMap.get(primaryValue);
            } else {
                EFI_BankStatementUploadDtl dtl = EFI_BankStatementUploadDtl.getTableEntitie(this.document.getContext(), this, EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl, primaryValue);
                efi_bankStatementUploadDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full read, the cache is started empty when absent. Asking twice for OID 42:
        // the first call creates the list and map, fetches row 42 and adds it to both; the second
        // call finds 42 in the map.
        if (efi_bankStatementUploadDtls == null) {
            efi_bankStatementUploadDtls = new ArrayList<>();
            efi_bankStatementUploadDtlMap = new HashMap<>();
        } else {
            if (efi_bankStatementUploadDtlMap.containsKey(primaryValue)) {
                return efi_bankStatementUploadDtlMap.get(primaryValue);
            }
        }
        
        EFI_BankStatementUploadDtl dtl = EFI_BankStatementUploadDtl.getTableEntitie(this.document.getContext(), this, EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl, primaryValue);
        // A fetch that finds no row returns null and leaves the list and map unchanged.
        if (dtl == null) {
            return null;
        }

        efi_bankStatementUploadDtls.add(dtl);
        efi_bankStatementUploadDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a detail row to the document, reads the new row's OID at the returned index, and
     * caches the wrapper under it. Without a full read, a new list and map are begun for rows
     * created here.
     */
    public EFI_BankStatementUploadDtl newEFI_BankStatementUploadDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_BankStatementUploadDtl dtl = new EFI_BankStatementUploadDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl);
        if (!efi_bankStatementUploadDtl_init) {
            efi_bankStatementUploadDtls = new ArrayList<>();
            efi_bankStatementUploadDtlMap = new HashMap<>();
        }
        efi_bankStatementUploadDtls.add(dtl);
        efi_bankStatementUploadDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The entity is queued for pruning and dropped from the map. initAll runs on an
     * EntityArrayList, and the document row is deleted last. The cached list loses the entity only
     * on the next deleteALLTmp.
     */
    public void deleteEFI_BankStatementUploadDtl(EFI_BankStatementUploadDtl dtl) throws Throwable {
        if (efi_bankStatementUploadDtl_tmp == null) {
            efi_bankStatementUploadDtl_tmp = new ArrayList<>();
        }
        efi_bankStatementUploadDtl_tmp.add(dtl);

        if (efi_bankStatementUploadDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFI_BankStatementUploadDtl>)efi_bankStatementUploadDtls).initAll();
        }
        if (efi_bankStatementUploadDtlMap != null) {
            efi_bankStatementUploadDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EFI_BankStatementUploadDtl.EFI_BankStatementUploadDtl, dtl.oid);
    }
    
    /**
     * May return null when the head table has no row.
     */
    public EFI_BankStatementUploadHead efi_bankStatementUploadHead() throws Throwable {
        initEFI_BankStatementUploadHead();
        return efi_bankStatementUploadHead;
    }
    
    /**
     * Sub-details whose parent OID equals poid, found through the POID system key and the filter
     * overload.
     */
    public List<EFI_BankStatementUploadSubDtl> efi_bankStatementUploadSubDtls(Long poid) throws Throwable {
        return efi_bankStatementUploadSubDtls(SystemField.POID_SYS_KEY, poid);
    }
    
    /**
     * Prunes, loads the sub-details if needed, and returns a copy of the cached list.
     */
    public List<EFI_BankStatementUploadSubDtl> efi_bankStatementUploadSubDtls() throws Throwable {
        deleteALLTmp();
        initEFI_BankStatementUploadSubDtls();
        return new ArrayList<EFI_BankStatementUploadSubDtl>(efi_bankStatementUploadSubDtls);
    }
    
    /**
     * Maps the field key to its column name through key2ColumnNames, then filters a fresh copy of
     * all sub-details by that column's value. Each call therefore reloads nothing but copies the
     * whole list.
     */
    public List<EFI_BankStatementUploadSubDtl> efi_bankStatementUploadSubDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EFI_BankStatementUploadSubDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(efi_bankStatementUploadSubDtls(), columnName, filterValue);
    }
    
    /**
     * The same append-read-OID-wrap sequence as newEFI_BankStatementUploadDtl, applied to the
     * sub-detail table and its own cache.
     */
    public EFI_BankStatementUploadSubDtl newEFI_BankStatementUploadSubDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_BankStatementUploadSubDtl.EFI_BankStatementUploadSubDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_BankStatementUploadSubDtl.EFI_BankStatementUploadSubDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_BankStatementUploadSubDtl dtl = new EFI_BankStatementUploadSubDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_BankStatementUploadSubDtl.EFI_BankStatementUploadSubDtl);
        if (!efi_bankStatementUploadSubDtl_init) {
            efi_bankStatementUploadSubDtls = new ArrayList<>();
            efi_bankStatementUploadSubDtlMap = new HashMap<>();
        }
        efi_bankStatementUploadSubDtls.add(dtl);
        efi_bankStatementUploadSubDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Same deferred removal as for details: queue it, drop it from the map, call initAll, then
     * delete the document row.
     */
    public void deleteEFI_BankStatementUploadSubDtl(EFI_BankStatementUploadSubDtl dtl) throws Throwable {
        if (efi_bankStatementUploadSubDtl_tmp == null) {
            efi_bankStatementUploadSubDtl_tmp = new ArrayList<>();
        }
        efi_bankStatementUploadSubDtl_tmp.add(dtl);

        if (efi_bankStatementUploadSubDtls instanceof EntityArrayList) {
            ((EntityArrayList<EFI_BankStatementUploadSubDtl>)efi_bankStatementUploadSubDtls).initAll();
        }
        if (efi_bankStatementUploadSubDtlMap != null) {
            efi_bankStatementUploadSubDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EFI_BankStatementUploadSubDtl.EFI_BankStatementUploadSubDtl, dtl.oid);
    }
    
    /**
     * The getters read head fields. BankStatementStatus comes back as a String; the date fields
     * and IDs come back as Long.
     */
    public Long getAccountID() throws Throwable {
        return value_Long(AccountID);
    }
    
    public Long getBankAccountPackageID() throws Throwable {
        return value_Long(BankAccountPackageID);
    }
    
    public Long getBankAccountSOID() throws Throwable {
        return value_Long(BankAccountSOID);
    }
    
    public Long getBankCodeID() throws Throwable {
        return value_Long(BankCodeID);
    }
    
    public String getBankStatementStatus() throws Throwable {
        return value_String(BankStatementStatus);
    }
    
    public Long getBizEndDate() throws Throwable {
        return value_Long(BizEndDate);
    }
    
    public Long getBizStartDate() throws Throwable {
        return value_Long(BizStartDate);
    }
    
    public Long getCompanyCodeID() throws Throwable {
        return value_Long(CompanyCodeID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getUploadDate() throws Throwable {
        return value_Long(UploadDate);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Matching is on the exact class. The detail and sub-detail branches return the cached
        // lists themselves, not copies, and they skip deleteALLTmp, so pending deletions can still
        // be present.
        if (tableEntityClass == EFI_BankStatementUploadDtl.class) {
            initEFI_BankStatementUploadDtls();
            return (List<T>)efi_bankStatementUploadDtls;
        }
        // The head comes back in a one-element list, holding null when there is no head row. An
        // unknown class raises a RuntimeException with no message.
        if (tableEntityClass == EFI_BankStatementUploadHead.class) {
            initEFI_BankStatementUploadHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)efi_bankStatementUploadHead);
            return result;
        }
        if (tableEntityClass == EFI_BankStatementUploadSubDtl.class) {
            initEFI_BankStatementUploadSubDtls();
            return (List<T>)efi_bankStatementUploadSubDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Details and sub-details can be created; the head and unknown classes are refused.
        if (tableEntityClass == EFI_BankStatementUploadDtl.class) {
            return (T)this.newEFI_BankStatementUploadDtl();
        }
        if (tableEntityClass == EFI_BankStatementUploadHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EFI_BankStatementUploadSubDtl.class) {
            return (T)this.newEFI_BankStatementUploadSubDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // instanceof dispatch sends each row type through its own delete method; the head cannot
        // be deleted.
        if (tableEntity instanceof EFI_BankStatementUploadDtl) {
            this.deleteEFI_BankStatementUploadDtl((EFI_BankStatementUploadDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EFI_BankStatementUploadHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EFI_BankStatementUploadSubDtl) {
            this.deleteEFI_BankStatementUploadSubDtl((EFI_BankStatementUploadSubDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The three classes in the order detail, head, sub-detail, matching the classes
        // tableEntities accepts.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EFI_BankStatementUploadDtl.class);
        result.add((Class<T>)EFI_BankStatementUploadHead.class);
        result.add((Class<T>)EFI_BankStatementUploadSubDtl.class);
        return result;
    }
    
    public static FI_BankStatementUpload_Loader loader(RichDocumentContext context) throws Throwable {
        return new FI_BankStatementUpload_Loader(context);
    }
    
    /**
     * Shortcut for the loader's primary-key load.
     */
    public static FI_BankStatementUpload load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new FI_BankStatementUpload_Loader(context).load(primaryValue);
    }
    
}
