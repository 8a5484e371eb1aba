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
 * CO_MakeBudget(CO_MakeBudget)<br>
 * 
 * @author 示例团队
 */
public class CO_MakeBudget extends AbstractBillEntity {
    protected CO_MakeBudget() {}

    /**
     * Form key checked by parseDocument and passed to CO_MakeBudget_Loader by the loader's
     * constructor.
     */
    public static final String CO_MakeBudget = "CO_MakeBudget";
    public static final String BudgetType = "BudgetType";
    public static final String ControllingAreaID = "ControllingAreaID";
    public static final String CostOrderID = "CostOrderID";
    public static final String CurrencyID = "CurrencyID";
    public static final String OrderTypeID = "OrderTypeID";
    public static final String TransactionCurrencyID = "TransactionCurrencyID";
    /**
     * Annual budget detail rows, loaded on first use by initEPS_BudgetAnnualDtls. No method in
     * this entity adds rows to them.
     */
    private List<EPS_BudgetAnnualDtl> eps_budgetAnnualDtls;
    /**
     * Rows waiting to be removed from eps_budgetAnnualDtls the next time deleteALLTmp runs.
     */
    private List<EPS_BudgetAnnualDtl> eps_budgetAnnualDtl_tmp;
    /**
     * OID index over the same row objects, filled by getTableEntities during the load.
     */
    private Map<Long, EPS_BudgetAnnualDtl> eps_budgetAnnualDtlMap;
    private boolean eps_budgetAnnualDtl_init;
    /**
     * View rows kept in their own list, map and flag. Unlike the annual rows, new ones can be
     * added through newEPS_BudgetAnnualDtlView.
     */
    private List<EPS_BudgetAnnualDtlView> eps_budgetAnnualDtlViews;
    private List<EPS_BudgetAnnualDtlView> eps_budgetAnnualDtlView_tmp;
    private Map<Long, EPS_BudgetAnnualDtlView> eps_budgetAnnualDtlViewMap;
    private boolean eps_budgetAnnualDtlView_init;
    
    /**
     * Loads the annual rows once. The flag makes repeat calls return without reloading, so rows
     * already in memory are kept.
     */
    public void initEPS_BudgetAnnualDtls() throws Throwable {
        if (eps_budgetAnnualDtl_init) {
            return;
        }
        eps_budgetAnnualDtlMap = new HashMap<>();
        eps_budgetAnnualDtls = EPS_BudgetAnnualDtl.getTableEntities(this.document.getContext(), this, EPS_BudgetAnnualDtl.EPS_BudgetAnnualDtl, EPS_BudgetAnnualDtl.class, eps_budgetAnnualDtlMap);
        eps_budgetAnnualDtl_init = true;
    }
    
    /**
     * Has the same once-only load as the annual rows but a separate flag, so loading one table
     * never loads the other.
     */
    public void initEPS_BudgetAnnualDtlViews() throws Throwable {
        if (eps_budgetAnnualDtlView_init) {
            return;
        }
        eps_budgetAnnualDtlViewMap = new HashMap<>();
        eps_budgetAnnualDtlViews = EPS_BudgetAnnualDtlView.getTableEntities(this.document.getContext(), this, EPS_BudgetAnnualDtlView.EPS_BudgetAnnualDtlView, EPS_BudgetAnnualDtlView.class, eps_budgetAnnualDtlViewMap);
        eps_budgetAnnualDtlView_init = true;
    }
    
    public static CO_MakeBudget parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key is not CO_MakeBudget is refused with a
        // RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MakeBudget)) {
            throw new RuntimeException("数据对象不是CO_MakeBudget(CO_MakeBudget)的数据对象,无法生成CO_MakeBudget(CO_MakeBudget)实体.");
        }
        CO_MakeBudget result = new CO_MakeBudget();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Each table's pending removals are applied on their own. A table whose list is not
        // loaded, or whose tmp is null or empty, is left alone.
        if (eps_budgetAnnualDtls != null && eps_budgetAnnualDtl_tmp != null && eps_budgetAnnualDtl_tmp.size() > 0) {
            eps_budgetAnnualDtls.removeAll(eps_budgetAnnualDtl_tmp);
            eps_budgetAnnualDtl_tmp.clear();
            eps_budgetAnnualDtl_tmp = null;
        }
        if (eps_budgetAnnualDtlViews != null && eps_budgetAnnualDtlView_tmp != null && eps_budgetAnnualDtlView_tmp.size() > 0) {
            eps_budgetAnnualDtlViews.removeAll(eps_budgetAnnualDtlView_tmp);
            eps_budgetAnnualDtlView_tmp.clear();
            eps_budgetAnnualDtlView_tmp = null;
        }
    }
    
    public List<EPS_BudgetAnnualDtl> eps_budgetAnnualDtls() throws Throwable {
        // Pending removals are applied and the rows loaded before copying. The caller therefore
        // gets a fresh ArrayList, and adding to or removing from it does not change the entity's
        // rows.
        deleteALLTmp();
        initEPS_BudgetAnnualDtls();
        return new ArrayList<EPS_BudgetAnnualDtl>(eps_budgetAnnualDtls);
    }
    
    public List<EPS_BudgetAnnualDtl> eps_budgetAnnualDtls(String filterKey, Object filterValue) throws Throwable {
        // The filter key is turned into a column name through EPS_BudgetAnnualDtl.key2ColumnNames.
        // The filter then runs over the copy from eps_budgetAnnualDtls(), so it sees loaded rows
        // after pending removals.
        String columnName = EPS_BudgetAnnualDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eps_budgetAnnualDtls(), columnName, filterValue);
    }
    
    public EPS_BudgetAnnualDtlView newEPS_BudgetAnnualDtlView() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document first, and its OID is read back from the table, so
        // the wrapper, the list and the map all point at the stored row.
        int rowIndex = document.appendDetail(EPS_BudgetAnnualDtlView.EPS_BudgetAnnualDtlView, runValueChanged);
        DataTable rst = document.get_impl(EPS_BudgetAnnualDtlView.EPS_BudgetAnnualDtlView);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_BudgetAnnualDtlView dtl = new EPS_BudgetAnnualDtlView(this.document.getContext(), this, rst, oid, rowIndex, EPS_BudgetAnnualDtlView.EPS_BudgetAnnualDtlView);
        // If the views were never loaded, new collections hold just this row. The init flag stays
        // false, so a later initEPS_BudgetAnnualDtlViews call still loads from the document and
        // replaces them.
        if (!eps_budgetAnnualDtlView_init) {
            eps_budgetAnnualDtlViews = new ArrayList<>();
            eps_budgetAnnualDtlViewMap = new HashMap<>();
        }
        eps_budgetAnnualDtlViews.add(dtl);
        eps_budgetAnnualDtlViewMap.put(oid, dtl);
        return dtl;
    }
    
    public String getBudgetType() throws Throwable {
        return value_String(BudgetType);
    }
    
    public Long getControllingAreaID() throws Throwable {
        return value_Long(ControllingAreaID);
    }
    
    public Long getCostOrderID() throws Throwable {
        return value_Long(CostOrderID);
    }
    
    public Long getCurrencyID() throws Throwable {
        return value_Long(CurrencyID);
    }
    
    public Long getOrderTypeID() throws Throwable {
        return value_Long(OrderTypeID);
    }
    
    public CO_MakeBudget setTransactionCurrencyID(Long oid, Long value) throws Throwable {
        // Unlike the getters, this setter passes an oid along with the value to setValue. It
        // returns this so calls can be chained.
        setValue(TransactionCurrencyID, oid, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live list, not a copy as eps_budgetAnnualDtls() does, so changes a caller
        // makes reach the entity.
        if (tableEntityClass == EPS_BudgetAnnualDtl.class) {
            initEPS_BudgetAnnualDtls();
            return (List<T>)eps_budgetAnnualDtls;
        }
        if (tableEntityClass == EPS_BudgetAnnualDtlView.class) {
            initEPS_BudgetAnnualDtlViews();
            return (List<T>)eps_budgetAnnualDtlViews;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // No annual detail row can be created here; only the view table takes new rows.
        if (tableEntityClass == EPS_BudgetAnnualDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPS_BudgetAnnualDtlView.class) {
            return (T)this.newEPS_BudgetAnnualDtlView();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch throws, so neither table allows deletion through this method.
        if (tableEntity instanceof EPS_BudgetAnnualDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPS_BudgetAnnualDtlView) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists both detail types, the annual detail first and then the view.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPS_BudgetAnnualDtl.class);
        result.add((Class<T>)EPS_BudgetAnnualDtlView.class);
        return result;
    }
    
    /**
     * Returns a new loader for this form, bound to the given context.
     */
    public static CO_MakeBudget_Loader loader(RichDocumentContext context) throws Throwable {
        return new CO_MakeBudget_Loader(context);
    }
    
}
