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
 * PS_Budget(PS_Budget)<br>
 * 
 * @author 示例团队
 */
public class PS_Budget extends AbstractBillEntity {
    protected PS_Budget() {}

    /**
     * Key of this bill; parseDocument compares it with the form's source key, and PS_Budget_Loader
     * hands it to its base loader.
     */
    public static final String PS_Budget = "PS_Budget";
    public static final String BA_ControllingAreaID = "BA_ControllingAreaID";
    public static final String BA_CostOrderID = "BA_CostOrderID";
    public static final String BA_WBSElementID = "BA_WBSElementID";
    public static final String BillID = "BillID";
    public static final String Budget = "Budget";
    public static final String BudgetType = "BudgetType";
    public static final String BudgetWBSElementID = "BudgetWBSElementID";
    public static final String BudgetYear = "BudgetYear";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String Controlling2AreaID = "Controlling2AreaID";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostOrderID = "CostOrderID";
    public static final String CurrencyID = "CurrencyID";
    public static final String FiscalYear = "FiscalYear";
    public static final String IsActiveCostCategory = "IsActiveCostCategory";
    public static final String ObjectType = "ObjectType";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String ProjectID = "ProjectID";
    public static final String QueryFiscalYear = "QueryFiscalYear";
    public static final String Release = "Release";
    public static final String TransactionCurrencyID = "TransactionCurrencyID";
    public static final String VersionID = "VersionID";
    /**
     * Cache of EPS_BudgetAnnualDtl wrappers, built by initEPS_BudgetAnnualDtls or started by
     * newEPS_BudgetAnnualDtl.
     */
    private List<EPS_BudgetAnnualDtl> eps_budgetAnnualDtls;
    /**
     * Rows waiting to be purged from the cache; deleteALLTmp drains it, and no method in this
     * class adds to it.
     */
    private List<EPS_BudgetAnnualDtl> eps_budgetAnnualDtl_tmp;
    /**
     * The same rows keyed by OID, kept in step with the list by newEPS_BudgetAnnualDtl.
     */
    private Map<Long, EPS_BudgetAnnualDtl> eps_budgetAnnualDtlMap;
    /**
     * Set only after getTableEntities has built the cache, so the full load runs at most once per
     * entity.
     */
    private boolean eps_budgetAnnualDtl_init;
    
    /**
     * On the first call, builds the map and the list from the document; later calls return at
     * once.
     */
    public void initEPS_BudgetAnnualDtls() throws Throwable {
        if (eps_budgetAnnualDtl_init) {
            return;
        }
        // A fresh map goes into getTableEntities, so any OID entries held before the load are
        // dropped.
        eps_budgetAnnualDtlMap = new HashMap<>();
        eps_budgetAnnualDtls = EPS_BudgetAnnualDtl.getTableEntities(this.document.getContext(), this, EPS_BudgetAnnualDtl.EPS_BudgetAnnualDtl, EPS_BudgetAnnualDtl.class, eps_budgetAnnualDtlMap);
        eps_budgetAnnualDtl_init = true;
    }
    
    /**
     * Wraps the given RichDocument rather than building a new one; a form whose source key isn't
     * PS_Budget raises RuntimeException, so another bill's document can't be read through these
     * accessors.
     */
    public static PS_Budget parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_Budget)) {
            throw new RuntimeException("数据对象不是PS_Budget(PS_Budget)的数据对象,无法生成PS_Budget(PS_Budget)实体.");
        }
        PS_Budget result = new PS_Budget();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs only when the cache exists and the queue holds rows; it removes those rows from the
     * list, then nulls the queue so the next queuing starts afresh.
     */
    private void deleteALLTmp() {
        if (eps_budgetAnnualDtls != null && eps_budgetAnnualDtl_tmp != null && eps_budgetAnnualDtl_tmp.size() > 0) {
            eps_budgetAnnualDtls.removeAll(eps_budgetAnnualDtl_tmp);
            eps_budgetAnnualDtl_tmp.clear();
            eps_budgetAnnualDtl_tmp = null;
        }
    }
    
    /**
     * Purges, loads if needed, and returns a copy, so adding to or removing from the result leaves
     * the cache untouched.
     */
    public List<EPS_BudgetAnnualDtl> eps_budgetAnnualDtls() throws Throwable {
        deleteALLTmp();
        initEPS_BudgetAnnualDtls();
        return new ArrayList<EPS_BudgetAnnualDtl>(eps_budgetAnnualDtls);
    }
    
    public List<EPS_BudgetAnnualDtl> eps_budgetAnnualDtls(String filterKey, Object filterValue) throws Throwable {
        // Translates the field key to its column name, then filters the copy from
        // eps_budgetAnnualDtls(), which loads the cache first.
        String columnName = EPS_BudgetAnnualDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eps_budgetAnnualDtls(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's EPS_BudgetAnnualDtl table, reads that row's system OID at
     * the returned index, and wraps the row.
     */
    public EPS_BudgetAnnualDtl newEPS_BudgetAnnualDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPS_BudgetAnnualDtl.EPS_BudgetAnnualDtl, runValueChanged);
        DataTable rst = document.get_impl(EPS_BudgetAnnualDtl.EPS_BudgetAnnualDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_BudgetAnnualDtl dtl = new EPS_BudgetAnnualDtl(this.document.getContext(), this, rst, oid, rowIndex, EPS_BudgetAnnualDtl.EPS_BudgetAnnualDtl);
        // When the cache was never loaded, a new list and map hold just this row; the init flag
        // stays false, so a later initEPS_BudgetAnnualDtls replaces both with what
        // getTableEntities builds from the document.
        if (!eps_budgetAnnualDtl_init) {
            eps_budgetAnnualDtls = new ArrayList<>();
            eps_budgetAnnualDtlMap = new HashMap<>();
        }
        // Adds the row to both structures, so it can be reached in order and by its OID.
        eps_budgetAnnualDtls.add(dtl);
        eps_budgetAnnualDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Takes the OID and forwards it with the key, unlike header reads such as
     * getControllingAreaID().
     */
    public Long getBA_ControllingAreaID(Long oid) throws Throwable {
        return value_Long(BA_ControllingAreaID, oid);
    }
    
    public Long getBA_CostOrderID(Long oid) throws Throwable {
        return value_Long(BA_CostOrderID, oid);
    }
    
    public Long getBA_WBSElementID(Long oid) throws Throwable {
        return value_Long(BA_WBSElementID, oid);
    }
    
    public BigDecimal getBudget(Long oid) throws Throwable {
        return value_BigDecimal(Budget, oid);
    }
    
    public String getBudgetType() throws Throwable {
        return value_String(BudgetType);
    }
    
    /**
     * Setters return this so calls chain, e.g. setProjectID(p).setCurrencyID(c).setBudgetType(t).
     */
    public PS_Budget setBudgetType(String value) throws Throwable {
        setValue(BudgetType, value);
        return this;
    }
    
    public Long getBudgetWBSElementID(Long oid) throws Throwable {
        return value_Long(BudgetWBSElementID, oid);
    }
    
    /**
     * Comes back as a primitive int from value_Int, as do getFiscalYear and getQueryFiscalYear.
     */
    public int getBudgetYear(Long oid) throws Throwable {
        return value_Int(BudgetYear, oid);
    }
    
    public PS_Budget setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getControlling2AreaID(Long oid) throws Throwable {
        return value_Long(Controlling2AreaID, oid);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public PS_Budget setControllingAreaID(Long value) throws Throwable {
        setValue(ControllingAreaID, value);
        return this;
    }
    
    public Long getCostOrderID() throws Throwable {
        return value_Long(CostOrderID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public PS_Budget setCurrencyID(Long value) throws Throwable {
        setValue(CurrencyID, value);
        return this;
    }
    
    public int getFiscalYear(Long oid) throws Throwable {
        return value_Int(FiscalYear, oid);
    }
    
    public int getIsActiveCostCategory() throws Throwable {
        return value_Int(IsActiveCostCategory);
    }
    
    public String getObjectType() throws Throwable {
        return value_String(ObjectType);
    }
    
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    public Long getProjectID() throws Throwable {
        return value_Long(ProjectID);
    }
    
    public PS_Budget setProjectID(Long value) throws Throwable {
        setValue(ProjectID, value);
        return this;
    }
    
    public int getQueryFiscalYear() throws Throwable {
        return value_Int(QueryFiscalYear);
    }
    
    public PS_Budget setQueryFiscalYear(int value) throws Throwable {
        setValue(QueryFiscalYear, value);
        return this;
    }
    
    public BigDecimal getRelease(Long oid) throws Throwable {
        return value_BigDecimal(Release, oid);
    }
    
    public Long getTransactionCurrencyID(Long oid) throws Throwable {
        return value_Long(TransactionCurrencyID, oid);
    }
    
    public Long getVersionID() throws Throwable {
        return value_Long(VersionID);
    }
    
    /**
     * Returns the live cache, not a copy, and skips the purge that eps_budgetAnnualDtls() runs;
     * any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_BudgetAnnualDtl.class) {
            initEPS_BudgetAnnualDtls();
            return (List<T>)eps_budgetAnnualDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Delegates to newEPS_BudgetAnnualDtl, so rows added through either entry point land in
        // the same cache.
        if (tableEntityClass == EPS_BudgetAnnualDtl.class) {
            return (T)this.newEPS_BudgetAnnualDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no row of this bill can be removed through this method.
        if (tableEntity instanceof EPS_BudgetAnnualDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Names the single detail type this bill carries, the same class that tableEntities and
        // newTableEntity accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_BudgetAnnualDtl.class);
        return result;
    }
    
    /**
     * Factory for the loader, whose constructor is protected.
     */
    public static PS_Budget_Loader loader(RichDocumentContext context) throws Throwable {
        return new PS_Budget_Loader(context);
    }
    
}
