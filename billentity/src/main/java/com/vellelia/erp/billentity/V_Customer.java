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
 * V_Customer(V_Customer)<br>
 * 
 * @author 示例团队
 */
public class V_Customer extends AbstractBillEntity {
    /**
     * Instances are created by parseDocument. All table caches below start empty and are filled on
     * first use.
     */
    protected V_Customer() {}

    /**
     * Source key that parseDocument requires of the form. V_Customer_Loader also passes it to its
     * base class.
     */
    public static final String V_Customer = "V_Customer";
    /**
     * Header field keys. CreditAreaCurrencyID, Enable and PartnerSchemaID have only setters here,
     * CustomerAccountGroupID has both a getter and a setter, and the rest have only getters.
     */
    public static final String Code = "Code";
    public static final String CreditAreaCurrencyID = "CreditAreaCurrencyID";
    public static final String CustomerAccountGroupID = "CustomerAccountGroupID";
    public static final String Enable = "Enable";
    public static final String HeadDistributionChannelID_NODB4Other = "HeadDistributionChannelID_NODB4Other";
    public static final String HeadDivisionID_NODB4Other = "HeadDivisionID_NODB4Other";
    public static final String HeadSaleOrganizationID_NODB4Other = "HeadSaleOrganizationID_NODB4Other";
    public static final String ID = "ID";
    public static final String IsSD_NODB4Other = "IsSD_NODB4Other";
    public static final String Name = "Name";
    public static final String PartnerSchemaID = "PartnerSchemaID";
    public static final String VendorID = "VendorID";
    /**
     * Header row entity, built on first use by initBK_Customer and then kept for the life of this
     * object.
     */
    private BK_Customer bk_customer;
    /**
     * Each of the four detail tables uses four fields together: the cached list, a tmp list of
     * rows deleted but not yet taken out of that list, an OID-keyed map handed to getTableEntities
     * when loading, and an init flag set once loading succeeds.
     */
    private List<ESD_Customer_Partner> esd_customer_Partners;
    private List<ESD_Customer_Partner> esd_customer_Partner_tmp;
    private Map<Long, ESD_Customer_Partner> esd_customer_PartnerMap;
    private boolean esd_customer_Partner_init;
    private List<ESD_Customer_PricingTaxRuleDtl> esd_customer_PricingTaxRuleDtls;
    private List<ESD_Customer_PricingTaxRuleDtl> esd_customer_PricingTaxRuleDtl_tmp;
    private Map<Long, ESD_Customer_PricingTaxRuleDtl> esd_customer_PricingTaxRuleDtlMap;
    private boolean esd_customer_PricingTaxRuleDtl_init;
    private List<ESD_Customer_SaleOrgDtl> esd_customer_SaleOrgDtls;
    private List<ESD_Customer_SaleOrgDtl> esd_customer_SaleOrgDtl_tmp;
    private Map<Long, ESD_Customer_SaleOrgDtl> esd_customer_SaleOrgDtlMap;
    private boolean esd_customer_SaleOrgDtl_init;
    /**
     * ESD_Customer_pricingTaxRuleDtl and ESD_Customer_PricingTaxRuleDtl differ only in letter
     * case. They are separate classes, each with its own four fields.
     */
    private List<ESD_Customer_pricingTaxRuleDtl> esd_customer_pricingTaxRuleDtls;
    private List<ESD_Customer_pricingTaxRuleDtl> esd_customer_pricingTaxRuleDtl_tmp;
    private Map<Long, ESD_Customer_pricingTaxRuleDtl> esd_customer_pricingTaxRuleDtlMap;
    private boolean esd_customer_pricingTaxRuleDtl_init;
    
    private void initBK_Customer() throws Throwable {
        // Once a header entity exists, the lookup is skipped.
        if (bk_customer != null) {
            return;
        }
        DataTable rst = document.get_impl(BK_Customer.BK_Customer);
        // first() is the presence test. With an empty table, bk_customer stays null, bk_customer()
        // returns null, and every later call looks again.
        if (rst.first()) {
            // The header entity takes its OID from the system key column and uses row index 0.
            bk_customer = new BK_Customer(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, BK_Customer.BK_Customer);
        }
    }
    
    public void initESD_Customer_Partners() throws Throwable {
        // After one successful run the flag is true and later calls return at once. If
        // getTableEntities throws, the flag stays false and the next call retries.
        if (esd_customer_Partner_init) {
            return;
        }
        // A fresh map is created before loading because it is handed to getTableEntities together
        // with this entity and the table key.
        esd_customer_PartnerMap = new HashMap<>();
        esd_customer_Partners = ESD_Customer_Partner.getTableEntities(this.document.getContext(), this, ESD_Customer_Partner.ESD_Customer_Partner, ESD_Customer_Partner.class, esd_customer_PartnerMap);
        esd_customer_Partner_init = true;
    }
    
    /**
     * Same load-once pattern as initESD_Customer_Partners, for the PricingTaxRuleDtl table.
     */
    public void initESD_Customer_PricingTaxRuleDtls() throws Throwable {
        if (esd_customer_PricingTaxRuleDtl_init) {
            return;
        }
        esd_customer_PricingTaxRuleDtlMap = new HashMap<>();
        esd_customer_PricingTaxRuleDtls = ESD_Customer_PricingTaxRuleDtl.getTableEntities(this.document.getContext(), this, ESD_Customer_PricingTaxRuleDtl.ESD_Customer_PricingTaxRuleDtl, ESD_Customer_PricingTaxRuleDtl.class, esd_customer_PricingTaxRuleDtlMap);
        esd_customer_PricingTaxRuleDtl_init = true;
    }
    
    /**
     * Same load-once pattern, for the SaleOrgDtl table.
     */
    public void initESD_Customer_SaleOrgDtls() throws Throwable {
        if (esd_customer_SaleOrgDtl_init) {
            return;
        }
        esd_customer_SaleOrgDtlMap = new HashMap<>();
        esd_customer_SaleOrgDtls = ESD_Customer_SaleOrgDtl.getTableEntities(this.document.getContext(), this, ESD_Customer_SaleOrgDtl.ESD_Customer_SaleOrgDtl, ESD_Customer_SaleOrgDtl.class, esd_customer_SaleOrgDtlMap);
        esd_customer_SaleOrgDtl_init = true;
    }
    
    /**
     * Same load-once pattern, for the lowercase-named pricingTaxRuleDtl table.
     */
    public void initESD_Customer_pricingTaxRuleDtls() throws Throwable {
        if (esd_customer_pricingTaxRuleDtl_init) {
            return;
        }
        esd_customer_pricingTaxRuleDtlMap = new HashMap<>();
        esd_customer_pricingTaxRuleDtls = ESD_Customer_pricingTaxRuleDtl.getTableEntities(this.document.getContext(), this, ESD_Customer_pricingTaxRuleDtl.ESD_Customer_pricingTaxRuleDtl, ESD_Customer_pricingTaxRuleDtl.class, esd_customer_pricingTaxRuleDtlMap);
        esd_customer_pricingTaxRuleDtl_init = true;
    }
    
    /**
     * Builds the entity from the context's current rich document, with the same source-key check
     * as parseDocument.
     */
    public static V_Customer parseEntity(RichDocumentContext _context) throws Throwable {
        V_Customer result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static V_Customer parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Any form whose source key is not V_Customer is rejected with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(V_Customer)) {
            throw new RuntimeException("数据对象不是V_Customer(V_Customer)的数据对象,无法生成V_Customer(V_Customer)实体.");
        }
        V_Customer result = new V_Customer();
        // Only the document is stored here. Tables and fields are read later through the init
        // methods and getters.
        result.document = doc;
        return result;
    }
    
    /**
     * Completes deferred deletions. For each table whose list is loaded and whose tmp list is
     * non-empty, the deleted rows are removed from the list and the tmp list is dropped. For
     * example, a list of 5 partners with 2 deleted shrinks to 3. Each list accessor and new-row
     * method calls this first.
     */
    private void deleteALLTmp() {
        // A tmp list recorded while the cached list is still null stays in place until the list
        // exists.
        if (esd_customer_Partners != null && esd_customer_Partner_tmp != null && esd_customer_Partner_tmp.size() > 0) {
            esd_customer_Partners.removeAll(esd_customer_Partner_tmp);
            esd_customer_Partner_tmp.clear();
            // Resetting tmp to null makes the next deleteESD_Customer_Partner call start a new
            // list.
            esd_customer_Partner_tmp = null;
        }
        if (esd_customer_PricingTaxRuleDtls != null && esd_customer_PricingTaxRuleDtl_tmp != null && esd_customer_PricingTaxRuleDtl_tmp.size() > 0) {
            esd_customer_PricingTaxRuleDtls.removeAll(esd_customer_PricingTaxRuleDtl_tmp);
            esd_customer_PricingTaxRuleDtl_tmp.clear();
            esd_customer_PricingTaxRuleDtl_tmp = null;
        }
        if (esd_customer_SaleOrgDtls != null && esd_customer_SaleOrgDtl_tmp != null && esd_customer_SaleOrgDtl_tmp.size() > 0) {
            esd_customer_SaleOrgDtls.removeAll(esd_customer_SaleOrgDtl_tmp);
            esd_customer_SaleOrgDtl_tmp.clear();
            esd_customer_SaleOrgDtl_tmp = null;
        }
        if (esd_customer_pricingTaxRuleDtls != null && esd_customer_pricingTaxRuleDtl_tmp != null && esd_customer_pricingTaxRuleDtl_tmp.size() > 0) {
            esd_customer_pricingTaxRuleDtls.removeAll(esd_customer_pricingTaxRuleDtl_tmp);
            esd_customer_pricingTaxRuleDtl_tmp.clear();
            esd_customer_pricingTaxRuleDtl_tmp = null;
        }
    }
    
    /**
     * Returns the header entity, loading it first. The result is null when the header table has no
     * row.
     */
    public BK_Customer bk_customer() throws Throwable {
        initBK_Customer();
        return bk_customer;
    }
    
    /**
     * Flushes deferred deletions, loads the rows if needed, and returns a copy. Adding to or
     * removing from the returned list does not change the cache.
     */
    public List<ESD_Customer_Partner> esd_customer_Partners() throws Throwable {
        deleteALLTmp();
        initESD_Customer_Partners();
        return new ArrayList<ESD_Customer_Partner>(esd_customer_Partners);
    }
    
    /**
     * Appends a detail row to the document, wraps it in an entity using the new row's OID and
     * index, and records that entity in the cached list and map.
     */
    public ESD_Customer_Partner newESD_Customer_Partner() throws Throwable {
        deleteALLTmp();
        // runValueChanged is passed straight to appendDetail. The returned rowIndex locates the
        // new row for the reads that follow.
        int rowIndex = document.appendDetail(ESD_Customer_Partner.ESD_Customer_Partner, runValueChanged);
        DataTable rst = document.get_impl(ESD_Customer_Partner.ESD_Customer_Partner);
        // The OID is read back from the new row's system key column, so the entity and its map
        // entry use the table's own key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_Customer_Partner dtl = new ESD_Customer_Partner(this.document.getContext(), this, rst, oid, rowIndex, ESD_Customer_Partner.ESD_Customer_Partner);
        // If the rows were never loaded, fresh containers are created. The init flag stays false,
        // so a later initESD_Customer_Partners call still runs and replaces these containers.
        if (!esd_customer_Partner_init) {
            esd_customer_Partners = new ArrayList<>();
            esd_customer_PartnerMap = new HashMap<>();
        }
        esd_customer_Partners.add(dtl);
        esd_customer_PartnerMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is split into two stages. The entity is queued in tmp and its map entry and
     * document row are removed now, but the cached list drops it only on the next deleteALLTmp.
     */
    public void deleteESD_Customer_Partner(ESD_Customer_Partner dtl) throws Throwable {
        if (esd_customer_Partner_tmp == null) {
            esd_customer_Partner_tmp = new ArrayList<>();
        }
        esd_customer_Partner_tmp.add(dtl);

        // When the cached list is an EntityArrayList, its initAll runs before the map entry and
        // document row are removed.
        if (esd_customer_Partners instanceof EntityArrayList) {
            ((EntityArrayList<ESD_Customer_Partner>)esd_customer_Partners).initAll();
        }
        // The map can be null when the partner rows were never loaded or created.
        if (esd_customer_PartnerMap != null) {
            esd_customer_PartnerMap.remove(dtl.oid);
        }
        document.deleteDetail(ESD_Customer_Partner.ESD_Customer_Partner, dtl.oid);
    }
    
    /**
     * Copy-returning accessor like esd_customer_Partners, for the PricingTaxRuleDtl table.
     */
    public List<ESD_Customer_PricingTaxRuleDtl> esd_customer_PricingTaxRuleDtls() throws Throwable {
        deleteALLTmp();
        initESD_Customer_PricingTaxRuleDtls();
        return new ArrayList<ESD_Customer_PricingTaxRuleDtl>(esd_customer_PricingTaxRuleDtls);
    }
    
    /**
     * Same append-and-cache steps as newESD_Customer_Partner, for PricingTaxRuleDtl rows,
     * including the case where the rows have not been loaded yet.
     */
    public ESD_Customer_PricingTaxRuleDtl newESD_Customer_PricingTaxRuleDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_Customer_PricingTaxRuleDtl.ESD_Customer_PricingTaxRuleDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_Customer_PricingTaxRuleDtl.ESD_Customer_PricingTaxRuleDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_Customer_PricingTaxRuleDtl dtl = new ESD_Customer_PricingTaxRuleDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_Customer_PricingTaxRuleDtl.ESD_Customer_PricingTaxRuleDtl);
        if (!esd_customer_PricingTaxRuleDtl_init) {
            esd_customer_PricingTaxRuleDtls = new ArrayList<>();
            esd_customer_PricingTaxRuleDtlMap = new HashMap<>();
        }
        esd_customer_PricingTaxRuleDtls.add(dtl);
        esd_customer_PricingTaxRuleDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy-returning accessor for SaleOrgDtl rows, which flushes deferred deletions first.
     */
    public List<ESD_Customer_SaleOrgDtl> esd_customer_SaleOrgDtls() throws Throwable {
        deleteALLTmp();
        initESD_Customer_SaleOrgDtls();
        return new ArrayList<ESD_Customer_SaleOrgDtl>(esd_customer_SaleOrgDtls);
    }
    
    /**
     * Copy-returning accessor for the lowercase-named pricingTaxRuleDtl rows.
     */
    public List<ESD_Customer_pricingTaxRuleDtl> esd_customer_pricingTaxRuleDtls() throws Throwable {
        deleteALLTmp();
        initESD_Customer_pricingTaxRuleDtls();
        return new ArrayList<ESD_Customer_pricingTaxRuleDtl>(esd_customer_pricingTaxRuleDtls);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    /**
     * Setters write through setValue and return this, so several header values can be set in one
     * chain.
     */
    public V_Customer setCreditAreaCurrencyID(Long value) throws Throwable {
        setValue(CreditAreaCurrencyID, value);
        return this;
    }
    
    public Long getCustomerAccountGroupID() throws Throwable {
        return value_Long(CustomerAccountGroupID);
    }
    
    public V_Customer setCustomerAccountGroupID(Long value) throws Throwable {
        setValue(CustomerAccountGroupID, value);
        return this;
    }
    
    /**
     * Enable is written as an int.
     */
    public V_Customer setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public Long getHeadDistributionChannelID_NODB4Other() throws Throwable {
        return value_Long(HeadDistributionChannelID_NODB4Other);
    }
    
    public Long getHeadDivisionID_NODB4Other() throws Throwable {
        return value_Long(HeadDivisionID_NODB4Other);
    }
    
    public Long getHeadSaleOrganizationID_NODB4Other() throws Throwable {
        return value_Long(HeadSaleOrganizationID_NODB4Other);
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    /**
     * IsSD_NODB4Other is read as an int, unlike the other _NODB4Other fields, which are read as
     * Long.
     */
    public int getIsSD_NODB4Other() throws Throwable {
        return value_Int(IsSD_NODB4Other);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public V_Customer setPartnerSchemaID(Long value) throws Throwable {
        setValue(PartnerSchemaID, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The header class gets a new one-element list, which holds null when no header row
        // exists.
        if (tableEntityClass == BK_Customer.class) {
            initBK_Customer();
            List<T> result = new ArrayList<T>(1);
            result.add((T)bk_customer);
            return result;
        }
        // Detail classes get the cached lists themselves rather than copies. No deferred deletions
        // are flushed here, so a list may still hold rows deleted since the last flush.
        if (tableEntityClass == ESD_Customer_Partner.class) {
            initESD_Customer_Partners();
            return (List<T>)esd_customer_Partners;
        }
        if (tableEntityClass == ESD_Customer_PricingTaxRuleDtl.class) {
            initESD_Customer_PricingTaxRuleDtls();
            return (List<T>)esd_customer_PricingTaxRuleDtls;
        }
        if (tableEntityClass == ESD_Customer_SaleOrgDtl.class) {
            initESD_Customer_SaleOrgDtls();
            return (List<T>)esd_customer_SaleOrgDtls;
        }
        if (tableEntityClass == ESD_Customer_pricingTaxRuleDtl.class) {
            initESD_Customer_pricingTaxRuleDtls();
            return (List<T>)esd_customer_pricingTaxRuleDtls;
        }
        // Any class other than the five handled above causes a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header cannot be created; the message means the header table cannot be added. Only
        // Partner and PricingTaxRuleDtl rows can be created. The other detail types and unknown
        // classes throw with a message meaning nonexistent table type.
        if (tableEntityClass == BK_Customer.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == ESD_Customer_Partner.class) {
            return (T)this.newESD_Customer_Partner();
        }
        if (tableEntityClass == ESD_Customer_PricingTaxRuleDtl.class) {
            return (T)this.newESD_Customer_PricingTaxRuleDtl();
        }
        if (tableEntityClass == ESD_Customer_SaleOrgDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == ESD_Customer_pricingTaxRuleDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The header cannot be deleted. Only Partner rows are removed, through
        // deleteESD_Customer_Partner. Every other type throws with a message meaning nonexistent
        // table type.
        if (tableEntity instanceof BK_Customer) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof ESD_Customer_Partner) {
            this.deleteESD_Customer_Partner((ESD_Customer_Partner)tableEntity);
            return;
        }
        if (tableEntity instanceof ESD_Customer_PricingTaxRuleDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_Customer_SaleOrgDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_Customer_pricingTaxRuleDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the five table classes in a fixed order, header first, matching the branches of
        // tableEntities.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(5);
        result.add((Class<T>)BK_Customer.class);
        result.add((Class<T>)ESD_Customer_Partner.class);
        result.add((Class<T>)ESD_Customer_PricingTaxRuleDtl.class);
        result.add((Class<T>)ESD_Customer_SaleOrgDtl.class);
        result.add((Class<T>)ESD_Customer_pricingTaxRuleDtl.class);
        return result;
    }
    
    /**
     * Key lookup through a new loader's load(Long). A missing key goes to
     * throwBillEntityNotNullError.
     */
    public static V_Customer load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_Customer_Loader(context).load(primaryValue);
    }
    
}
