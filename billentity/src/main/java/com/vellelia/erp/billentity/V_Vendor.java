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
 * V_Vendor(V_Vendor)<br>
 * 
 * @author 示例团队
 */
public class V_Vendor extends AbstractBillEntity {
    /**
     * Protected; parseEntity, parseDocument and callers elsewhere bind the document that every
     * init method and accessor relies on.
     */
    protected V_Vendor() {}

    /**
     * Form key checked in parseDocument.
     */
    public static final String V_Vendor = "V_Vendor";
    /**
     * Field keys for the value readers and writers; Enable and Name are written through setValue,
     * and the rest are read as Long.
     */
    public static final String CustomerID = "CustomerID";
    public static final String Enable = "Enable";
    public static final String ID = "ID";
    public static final String Name = "Name";
    public static final String PlantID = "PlantID";
    /**
     * Cached header; null before the first read and again whenever the header table is empty.
     */
    private BK_Vendor bk_vendor;
    /**
     * Company-code detail cache: the row list, pending removals, rows by OID and the flag that
     * marks a full load.
     */
    private List<EFI_Vendor_CpyCodeDtl> efi_vendor_CpyCodeDtls;
    private List<EFI_Vendor_CpyCodeDtl> efi_vendor_CpyCodeDtl_tmp;
    private Map<Long, EFI_Vendor_CpyCodeDtl> efi_vendor_CpyCodeDtlMap;
    private boolean efi_vendor_CpyCodeDtl_init;
    /**
     * Partner cache: before a full load, the list and map may hold only the rows fetched one at a
     * time by emm_vendor_Partners(Long).
     */
    private List<EMM_Vendor_Partners> emm_vendor_Partnerss;
    private List<EMM_Vendor_Partners> emm_vendor_Partners_tmp;
    private Map<Long, EMM_Vendor_Partners> emm_vendor_PartnersMap;
    private boolean emm_vendor_Partners_init;
    /**
     * Purchasing-organisation detail cache, laid out like the other two groups.
     */
    private List<EMM_Vendor_PurchasingOrgDtl> emm_vendor_PurchasingOrgDtls;
    private List<EMM_Vendor_PurchasingOrgDtl> emm_vendor_PurchasingOrgDtl_tmp;
    private Map<Long, EMM_Vendor_PurchasingOrgDtl> emm_vendor_PurchasingOrgDtlMap;
    private boolean emm_vendor_PurchasingOrgDtl_init;
    
    /**
     * Builds the header from the first row of the header table, with row index 0, once; an empty
     * table leaves bk_vendor null, so the next call reads it again.
     */
    private void initBK_Vendor() throws Throwable {
        if (bk_vendor != null) {
            return;
        }
        DataTable rst = document.get_impl(BK_Vendor.BK_Vendor);
        if (rst.first()) {
            bk_vendor = new BK_Vendor(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, BK_Vendor.BK_Vendor);
        }
    }
    
    /**
     * Full load of the company-code rows into a fresh map and list; since newEFI_Vendor_CpyCodeDtl
     * does not set the flag, a list it built earlier is replaced here by what getTableEntities
     * returns.
     */
    public void initEFI_Vendor_CpyCodeDtls() throws Throwable {
        if (efi_vendor_CpyCodeDtl_init) {
            return;
        }
        efi_vendor_CpyCodeDtlMap = new HashMap<>();
        efi_vendor_CpyCodeDtls = EFI_Vendor_CpyCodeDtl.getTableEntities(this.document.getContext(), this, EFI_Vendor_CpyCodeDtl.EFI_Vendor_CpyCodeDtl, EFI_Vendor_CpyCodeDtl.class, efi_vendor_CpyCodeDtlMap);
        efi_vendor_CpyCodeDtl_init = true;
    }
    
    /**
     * Full load of the partner rows; the map and list replace any that single-row fetches had
     * filled, and once the flag is set both lookup paths use the full set.
     */
    public void initEMM_Vendor_Partnerss() throws Throwable {
        if (emm_vendor_Partners_init) {
            return;
        }
        emm_vendor_PartnersMap = new HashMap<>();
        emm_vendor_Partnerss = EMM_Vendor_Partners.getTableEntities(this.document.getContext(), this, EMM_Vendor_Partners.EMM_Vendor_Partners, EMM_Vendor_Partners.class, emm_vendor_PartnersMap);
        emm_vendor_Partners_init = true;
    }
    
    /**
     * Full load of the purchasing-organisation rows, replacing any list that
     * newEMM_Vendor_PurchasingOrgDtl built before the flag was set.
     */
    public void initEMM_Vendor_PurchasingOrgDtls() throws Throwable {
        if (emm_vendor_PurchasingOrgDtl_init) {
            return;
        }
        emm_vendor_PurchasingOrgDtlMap = new HashMap<>();
        emm_vendor_PurchasingOrgDtls = EMM_Vendor_PurchasingOrgDtl.getTableEntities(this.document.getContext(), this, EMM_Vendor_PurchasingOrgDtl.EMM_Vendor_PurchasingOrgDtl, EMM_Vendor_PurchasingOrgDtl.class, emm_vendor_PurchasingOrgDtlMap);
        emm_vendor_PurchasingOrgDtl_init = true;
    }
    
    /**
     * Takes the rich document held by the context and applies the same form-key check as
     * parseDocument.
     */
    public static V_Vendor parseEntity(RichDocumentContext _context) throws Throwable {
        V_Vendor result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws unless the form's source key is V_Vendor; otherwise binds the document to a new,
     * empty-cached entity.
     */
    public static V_Vendor parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(V_Vendor)) {
            throw new RuntimeException("数据对象不是V_Vendor(V_Vendor)的数据对象,无法生成V_Vendor(V_Vendor)实体.");
        }
        V_Vendor result = new V_Vendor();
        result.document = doc;
        return result;
    }
    
    /**
     * Each of the three groups is handled on its own: its pending rows are removed from its list
     * and its tmp is dropped, but only when both exist and tmp is non-empty.
     */
    private void deleteALLTmp() {
        if (efi_vendor_CpyCodeDtls != null && efi_vendor_CpyCodeDtl_tmp != null && efi_vendor_CpyCodeDtl_tmp.size() > 0) {
            efi_vendor_CpyCodeDtls.removeAll(efi_vendor_CpyCodeDtl_tmp);
            efi_vendor_CpyCodeDtl_tmp.clear();
            efi_vendor_CpyCodeDtl_tmp = null;
        }
        if (emm_vendor_Partnerss != null && emm_vendor_Partners_tmp != null && emm_vendor_Partners_tmp.size() > 0) {
            emm_vendor_Partnerss.removeAll(emm_vendor_Partners_tmp);
            emm_vendor_Partners_tmp.clear();
            emm_vendor_Partners_tmp = null;
        }
        if (emm_vendor_PurchasingOrgDtls != null && emm_vendor_PurchasingOrgDtl_tmp != null && emm_vendor_PurchasingOrgDtl_tmp.size() > 0) {
            emm_vendor_PurchasingOrgDtls.removeAll(emm_vendor_PurchasingOrgDtl_tmp);
            emm_vendor_PurchasingOrgDtl_tmp.clear();
            emm_vendor_PurchasingOrgDtl_tmp = null;
        }
    }
    
    /**
     * May return null when the document has no header row.
     */
    public BK_Vendor bk_vendor() throws Throwable {
        initBK_Vendor();
        return bk_vendor;
    }
    
    /**
     * Appends a row to the document's company-code table, passing runValueChanged along, then
     * reads that row's OID at the returned index and wraps the row. The new entity is added to the
     * list and to the map under its OID, so a later lookup by that OID finds this same object.
     */
    public EFI_Vendor_CpyCodeDtl newEFI_Vendor_CpyCodeDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EFI_Vendor_CpyCodeDtl.EFI_Vendor_CpyCodeDtl, runValueChanged);
        DataTable rst = document.get_impl(EFI_Vendor_CpyCodeDtl.EFI_Vendor_CpyCodeDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EFI_Vendor_CpyCodeDtl dtl = new EFI_Vendor_CpyCodeDtl(this.document.getContext(), this, rst, oid, rowIndex, EFI_Vendor_CpyCodeDtl.EFI_Vendor_CpyCodeDtl);
        if (!efi_vendor_CpyCodeDtl_init) {
            efi_vendor_CpyCodeDtls = new ArrayList<>();
            efi_vendor_CpyCodeDtlMap = new HashMap<>();
        }
        efi_vendor_CpyCodeDtls.add(dtl);
        efi_vendor_CpyCodeDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Applies pending removals, loads the full partner set if needed, and returns a copy, so
     * changes to the returned list do not touch the cache.
     */
    public List<EMM_Vendor_Partners> emm_vendor_Partnerss() throws Throwable {
        deleteALLTmp();
        initEMM_Vendor_Partnerss();
        return new ArrayList<EMM_Vendor_Partners>(emm_vendor_Partnerss);
    }
    
    /**
     * Looks up one partner by OID. A key of 0 or below returns null with no lookup. After a full
     * load, a map hit is returned as is, and a miss is fetched from the table and recorded in the
     * map only. Before a full load, the list and map are built on first use and then act as a
     * partial cache; for example, asking twice for key 5 fetches once and returns the cached
     * object the second time.
     */
    public EMM_Vendor_Partners emm_vendor_Partners(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_vendor_Partners_init) {
            if (emm_vendor_PartnersMap.containsKey(primaryValue)) {
                return emm_vendor_PartnersMap.get(primaryValue);
            } else {
                EMM_Vendor_Partners dtl = EMM_Vendor_Partners.getTableEntitie(this.document.getContext(), this, EMM_Vendor_Partners.EMM_Vendor_Partners, primaryValue);
                emm_vendor_PartnersMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // A null list means no single-row fetch has run yet, so there is no map to consult.
        if (emm_vendor_Partnerss == null) {
            emm_vendor_Partnerss = new ArrayList<>();
            emm_vendor_PartnersMap = new HashMap<>();
        } else {
            if (emm_vendor_PartnersMap.containsKey(primaryValue)) {
                return emm_vendor_PartnersMap.get(primaryValue);
            }
        }
        
        EMM_Vendor_Partners dtl = EMM_Vendor_Partners.getTableEntitie(this.document.getContext(), this, EMM_Vendor_Partners.EMM_Vendor_Partners, primaryValue);
        // A key with no row is not cached, so asking for it again repeats the fetch.
        if (dtl == null) {
            return null;
        }

        emm_vendor_Partnerss.add(dtl);
        emm_vendor_PartnersMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Same steps as newEFI_Vendor_CpyCodeDtl, applied to the purchasing-organisation table: append
     * a document row, read its OID, wrap it, and register it in the list and the map.
     */
    public EMM_Vendor_PurchasingOrgDtl newEMM_Vendor_PurchasingOrgDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_Vendor_PurchasingOrgDtl.EMM_Vendor_PurchasingOrgDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_Vendor_PurchasingOrgDtl.EMM_Vendor_PurchasingOrgDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_Vendor_PurchasingOrgDtl dtl = new EMM_Vendor_PurchasingOrgDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_Vendor_PurchasingOrgDtl.EMM_Vendor_PurchasingOrgDtl);
        if (!emm_vendor_PurchasingOrgDtl_init) {
            emm_vendor_PurchasingOrgDtls = new ArrayList<>();
            emm_vendor_PurchasingOrgDtlMap = new HashMap<>();
        }
        emm_vendor_PurchasingOrgDtls.add(dtl);
        emm_vendor_PurchasingOrgDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * Returns this so setters can chain, for example vendor.setEnable(1).setName("A").
     */
    public V_Vendor setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public V_Vendor setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    /**
     * The header comes back as a one-element list, which holds a null if there is no header row;
     * each detail class triggers its full load and returns the cached list itself, not a copy,
     * without running deleteALLTmp.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_Vendor.class) {
            initBK_Vendor();
            List<T> result = new ArrayList<T>(1);
            result.add((T)bk_vendor);
            return result;
        }
        if (tableEntityClass == EFI_Vendor_CpyCodeDtl.class) {
            initEFI_Vendor_CpyCodeDtls();
            return (List<T>)efi_vendor_CpyCodeDtls;
        }
        if (tableEntityClass == EMM_Vendor_Partners.class) {
            initEMM_Vendor_Partnerss();
            return (List<T>)emm_vendor_Partnerss;
        }
        if (tableEntityClass == EMM_Vendor_PurchasingOrgDtl.class) {
            initEMM_Vendor_PurchasingOrgDtls();
            return (List<T>)emm_vendor_PurchasingOrgDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the company-code and purchasing-organisation classes can be created, through their new
     * methods; the header class, the partner class and any unknown class throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == BK_Vendor.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EFI_Vendor_CpyCodeDtl.class) {
            return (T)this.newEFI_Vendor_CpyCodeDtl();
        }
        if (tableEntityClass == EMM_Vendor_Partners.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_Vendor_PurchasingOrgDtl.class) {
            return (T)this.newEMM_Vendor_PurchasingOrgDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every row type is refused: the header with its own message and all the others as unknown
     * tables.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof BK_Vendor) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EFI_Vendor_CpyCodeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_Vendor_Partners) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_Vendor_PurchasingOrgDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Four classes, in the same order tableEntities checks them: the header first, then the three
     * detail tables.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(4);
        result.add((Class<T>)BK_Vendor.class);
        result.add((Class<T>)EFI_Vendor_CpyCodeDtl.class);
        result.add((Class<T>)EMM_Vendor_Partners.class);
        result.add((Class<T>)EMM_Vendor_PurchasingOrgDtl.class);
        return result;
    }
    
}
