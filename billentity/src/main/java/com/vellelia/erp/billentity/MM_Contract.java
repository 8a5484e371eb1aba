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
 * MM_Contract(MM_Contract)<br>
 * 
 * @author 示例团队
 */
public class MM_Contract extends AbstractBillEntity {
    /**
     * Protected so that instances come from parseDocument, which checks the form and attaches the
     * document before any accessor reads it.
     */
    protected MM_Contract() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form, and that
     * the loader hands to its base class.
     */
    public static final String MM_Contract = "MM_Contract";
    /**
     * Header field keys passed to the loader and to value_Long; they are not columns of the detail
     * tables.
     */
    public static final String DocumentNumber = "DocumentNumber";
    public static final String PurchasingGroupID = "PurchasingGroupID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String VendorID = "VendorID";
    /**
     * Each detail table has four fields: the cached entity list, a _tmp list whose entries
     * deleteALLTmp strips from that list, a map from row OID to entity, and a flag set once the
     * list has been built from the document table.
     */
    private List<EMM_Con_AccountAssignDtl> emm_con_AccountAssignDtls;
    private List<EMM_Con_AccountAssignDtl> emm_con_AccountAssignDtl_tmp;
    private Map<Long, EMM_Con_AccountAssignDtl> emm_con_AccountAssignDtlMap;
    private boolean emm_con_AccountAssignDtl_init;
    private List<EMM_ContractDtl> emm_contractDtls;
    private List<EMM_ContractDtl> emm_contractDtl_tmp;
    private Map<Long, EMM_ContractDtl> emm_contractDtlMap;
    private boolean emm_contractDtl_init;
    private List<EMM_PurchasePartners> emm_purchasePartnerss;
    private List<EMM_PurchasePartners> emm_purchasePartners_tmp;
    private Map<Long, EMM_PurchasePartners> emm_purchasePartnersMap;
    private boolean emm_purchasePartners_init;
    
    /**
     * Builds the list and OID map on the first call only; later calls return at once and reuse the
     * cached list as it stands.
     */
    public void initEMM_Con_AccountAssignDtls() throws Throwable {
        if (emm_con_AccountAssignDtl_init) {
            return;
        }
        // The map is created first because it is handed to getTableEntities along with the table
        // key, so the built list and this field share one map.
        emm_con_AccountAssignDtlMap = new HashMap<>();
        emm_con_AccountAssignDtls = EMM_Con_AccountAssignDtl.getTableEntities(this.document.getContext(), this, EMM_Con_AccountAssignDtl.EMM_Con_AccountAssignDtl, EMM_Con_AccountAssignDtl.class, emm_con_AccountAssignDtlMap);
        emm_con_AccountAssignDtl_init = true;
    }
    
    public void initEMM_ContractDtls() throws Throwable {
        if (emm_contractDtl_init) {
            return;
        }
        emm_contractDtlMap = new HashMap<>();
        emm_contractDtls = EMM_ContractDtl.getTableEntities(this.document.getContext(), this, EMM_ContractDtl.EMM_ContractDtl, EMM_ContractDtl.class, emm_contractDtlMap);
        emm_contractDtl_init = true;
    }
    
    public void initEMM_PurchasePartnerss() throws Throwable {
        if (emm_purchasePartners_init) {
            return;
        }
        emm_purchasePartnersMap = new HashMap<>();
        emm_purchasePartnerss = EMM_PurchasePartners.getTableEntities(this.document.getContext(), this, EMM_PurchasePartners.EMM_PurchasePartners, EMM_PurchasePartners.class, emm_purchasePartnersMap);
        emm_purchasePartners_init = true;
    }
    
    /**
     * Takes the rich document out of the context and passes it to parseDocument.
     */
    public static MM_Contract parseEntity(RichDocumentContext _context) throws Throwable {
        MM_Contract result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps an already open document rather than loading one; the detail lists stay unbuilt until
     * something first asks for them.
     */
    public static MM_Contract parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document whose form source key differs, so contract fields are never read from
        // another form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_Contract)) {
            throw new RuntimeException("数据对象不是MM_Contract(MM_Contract)的数据对象,无法生成MM_Contract(MM_Contract)实体.");
        }
        MM_Contract result = new MM_Contract();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs at the start of each list accessor and row creator, so entries held in a _tmp list are
     * gone before results are read. A table is touched only when its list and its _tmp list both
     * exist and the _tmp list is non-empty; the _tmp field is then set to null.
     */
    private void deleteALLTmp() {
        if (emm_con_AccountAssignDtls != null && emm_con_AccountAssignDtl_tmp != null && emm_con_AccountAssignDtl_tmp.size() > 0) {
            emm_con_AccountAssignDtls.removeAll(emm_con_AccountAssignDtl_tmp);
            emm_con_AccountAssignDtl_tmp.clear();
            emm_con_AccountAssignDtl_tmp = null;
        }
        if (emm_contractDtls != null && emm_contractDtl_tmp != null && emm_contractDtl_tmp.size() > 0) {
            emm_contractDtls.removeAll(emm_contractDtl_tmp);
            emm_contractDtl_tmp.clear();
            emm_contractDtl_tmp = null;
        }
        if (emm_purchasePartnerss != null && emm_purchasePartners_tmp != null && emm_purchasePartners_tmp.size() > 0) {
            emm_purchasePartnerss.removeAll(emm_purchasePartners_tmp);
            emm_purchasePartners_tmp.clear();
            emm_purchasePartners_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so callers can add or remove items without changing the cache; the
     * entities inside are the shared cached ones.
     */
    public List<EMM_Con_AccountAssignDtl> emm_con_AccountAssignDtls() throws Throwable {
        deleteALLTmp();
        initEMM_Con_AccountAssignDtls();
        return new ArrayList<EMM_Con_AccountAssignDtl>(emm_con_AccountAssignDtls);
    }
    
    /**
     * Maps the field key to a column name through key2ColumnNames, then filters a fresh copy of
     * the full list, leaving the cache unchanged.
     */
    public List<EMM_Con_AccountAssignDtl> emm_con_AccountAssignDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_Con_AccountAssignDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_con_AccountAssignDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document table, passing runValueChanged on to appendDetail, reads the
     * system OID the new row received, and wraps that row index in an entity tied to this bill.
     */
    public EMM_Con_AccountAssignDtl newEMM_Con_AccountAssignDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_Con_AccountAssignDtl.EMM_Con_AccountAssignDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_Con_AccountAssignDtl.EMM_Con_AccountAssignDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_Con_AccountAssignDtl dtl = new EMM_Con_AccountAssignDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_Con_AccountAssignDtl.EMM_Con_AccountAssignDtl);
        // If the list was never loaded, a new list and map hold just this row; the init flag stays
        // false, so the next list accessor runs initEMM_Con_AccountAssignDtls and replaces both
        // with ones built from the document table.
        if (!emm_con_AccountAssignDtl_init) {
            emm_con_AccountAssignDtls = new ArrayList<>();
            emm_con_AccountAssignDtlMap = new HashMap<>();
        }
        emm_con_AccountAssignDtls.add(dtl);
        emm_con_AccountAssignDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EMM_ContractDtl> emm_contractDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ContractDtls();
        return new ArrayList<EMM_ContractDtl>(emm_contractDtls);
    }
    
    /**
     * Looks up one contract detail row by OID with the map as a cache; a zero or negative id
     * returns null without any lookup.
     */
    public EMM_ContractDtl emm_contractDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // Once the full list is loaded, a map miss fetches the row and caches it in the map only;
        // the loaded list is left as it is.
        if (emm_contractDtl_init) {
            if (emm_contractDtlMap.containsKey(primaryValue)) {
                return emm_contractDtlMap.get(primaryValue);
            } else {
                EMM_ContractDtl dtl = EMM_ContractDtl.getTableEntitie(this.document.getContext(), this, EMM_ContractDtl.EMM_ContractDtl, primaryValue);
                emm_contractDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the list and map gather rows fetched one at a time. Asking for OID
        // 12 twice fetches on the first call and returns the mapped entity on the second.
        if (emm_contractDtls == null) {
            emm_contractDtls = new ArrayList<>();
            emm_contractDtlMap = new HashMap<>();
        } else {
            if (emm_contractDtlMap.containsKey(primaryValue)) {
                return emm_contractDtlMap.get(primaryValue);
            }
        }
        
        EMM_ContractDtl dtl = EMM_ContractDtl.getTableEntitie(this.document.getContext(), this, EMM_ContractDtl.EMM_ContractDtl, primaryValue);
        // A row that is not found is neither added to the list nor cached.
        if (dtl == null) {
            return null;
        }

        emm_contractDtls.add(dtl);
        emm_contractDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EMM_PurchasePartners> emm_purchasePartnerss() throws Throwable {
        deleteALLTmp();
        initEMM_PurchasePartnerss();
        return new ArrayList<EMM_PurchasePartners>(emm_purchasePartnerss);
    }
    
    public Long getPurchasingGroupID() throws Throwable {
        return value_Long(PurchasingGroupID);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * Unlike the public accessors, this returns the cached list itself, so changes the caller
     * makes reach this bill's cache; any class not handled here throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_Con_AccountAssignDtl.class) {
            initEMM_Con_AccountAssignDtls();
            return (List<T>)emm_con_AccountAssignDtls;
        }
        if (tableEntityClass == EMM_ContractDtl.class) {
            initEMM_ContractDtls();
            return (List<T>)emm_contractDtls;
        }
        if (tableEntityClass == EMM_PurchasePartners.class) {
            initEMM_PurchasePartnerss();
            return (List<T>)emm_purchasePartnerss;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EMM_Con_AccountAssignDtl rows can be created through this generic path;
     * EMM_ContractDtl, EMM_PurchasePartners and any other class end in a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_Con_AccountAssignDtl.class) {
            return (T)this.newEMM_Con_AccountAssignDtl();
        }
        if (tableEntityClass == EMM_ContractDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_PurchasePartners.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so no row of any table can be removed through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_Con_AccountAssignDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_ContractDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PurchasePartners) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the three detail classes in a fixed order: EMM_Con_AccountAssignDtl, EMM_ContractDtl,
     * EMM_PurchasePartners.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EMM_Con_AccountAssignDtl.class);
        result.add((Class<T>)EMM_ContractDtl.class);
        result.add((Class<T>)EMM_PurchasePartners.class);
        return result;
    }
    
    /**
     * Returns a loader on which conditions such as DocumentNumber are set before calling load.
     */
    public static MM_Contract_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_Contract_Loader(context);
    }
    
    /**
     * Loads by primary key; the loader throws rather than returning null when no bill has that
     * key.
     */
    public static MM_Contract load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_Contract_Loader(context).load(primaryValue);
    }
    
}
