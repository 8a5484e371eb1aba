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
 * ECS_ExpenseType(ECS_ExpenseType)<br>
 * 
 * @author 示例团队
 */
public class ECS_ExpenseType extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside code gets instances through parseDocument or load
     * rather than by constructing one.
     */
    protected ECS_ExpenseType() {}

    /**
     * Form key that parseDocument matches against the metadata source key and that the loader
     * receives.
     */
    public static final String ECS_ExpenseType = "ECS_ExpenseType";
    /**
     * Column keys below are read by the getters through value_Int and value_BigDecimal.
     */
    public static final String IsEditDtlRow = "IsEditDtlRow";
    public static final String IsMoneyRose = "IsMoneyRose";
    public static final String MoneyRoseRate = "MoneyRoseRate";
    /**
     * Cached detail rows, filled lazily by initEECS_ExpenseTypeDtls and null until then.
     */
    private List<EECS_ExpenseTypeDtl> eecs_expenseTypeDtls;
    /**
     * Rows that deleteALLTmp strips from the cached list before the list is read.
     */
    private List<EECS_ExpenseTypeDtl> eecs_expenseTypeDtl_tmp;
    /**
     * Key-to-row map handed to getTableEntities together with the list. It is recreated empty on
     * the first load.
     */
    private Map<Long, EECS_ExpenseTypeDtl> eecs_expenseTypeDtlMap;
    /**
     * Set once the detail list has been loaded. initEECS_ExpenseTypeDtls returns early when it is
     * true, so the list is fetched at most once per entity.
     */
    private boolean eecs_expenseTypeDtl_init;
    
    /**
     * Loads the detail rows through this entity's document context on the first call. Later calls
     * do nothing.
     */
    public void initEECS_ExpenseTypeDtls() throws Throwable {
        if (eecs_expenseTypeDtl_init) {
            return;
        }
        eecs_expenseTypeDtlMap = new HashMap<>();
        eecs_expenseTypeDtls = EECS_ExpenseTypeDtl.getTableEntities(this.document.getContext(), this, EECS_ExpenseTypeDtl.EECS_ExpenseTypeDtl, EECS_ExpenseTypeDtl.class, eecs_expenseTypeDtlMap);
        eecs_expenseTypeDtl_init = true;
    }
    
    /**
     * Builds the entity over an existing document and throws RuntimeException when the form's
     * source key is not ECS_ExpenseType. No row data is read at this point.
     */
    public static ECS_ExpenseType parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(ECS_ExpenseType)) {
            throw new RuntimeException("数据对象不是ECS_ExpenseType(ECS_ExpenseType)的数据对象,无法生成ECS_ExpenseType(ECS_ExpenseType)实体.");
        }
        ECS_ExpenseType result = new ECS_ExpenseType();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes every row in the _tmp list from the cached list, then discards _tmp. It does nothing
     * when either list is null or _tmp is empty.
     */
    private void deleteALLTmp() {
        if (eecs_expenseTypeDtls != null && eecs_expenseTypeDtl_tmp != null && eecs_expenseTypeDtl_tmp.size() > 0) {
            eecs_expenseTypeDtls.removeAll(eecs_expenseTypeDtl_tmp);
            eecs_expenseTypeDtl_tmp.clear();
            eecs_expenseTypeDtl_tmp = null;
        }
    }
    
    /**
     * Returns a fresh ArrayList copy, so adding or removing elements in the result leaves the
     * cached list unchanged. The row objects themselves are shared.
     */
    public List<EECS_ExpenseTypeDtl> eecs_expenseTypeDtls() throws Throwable {
        deleteALLTmp();
        initEECS_ExpenseTypeDtls();
        return new ArrayList<EECS_ExpenseTypeDtl>(eecs_expenseTypeDtls);
    }
    
    public int getIsEditDtlRow() throws Throwable {
        return value_Int(IsEditDtlRow);
    }
    
    public int getIsMoneyRose() throws Throwable {
        return value_Int(IsMoneyRose);
    }
    
    public BigDecimal getMoneyRoseRate() throws Throwable {
        return value_BigDecimal(MoneyRoseRate);
    }
    
    /**
     * For the detail class, hands out the cached list itself rather than a copy. Any other class
     * throws RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EECS_ExpenseTypeDtl.class) {
            initEECS_ExpenseTypeDtls();
            return (List<T>)eecs_expenseTypeDtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Every class, the detail class included, ends in a RuntimeException, so rows cannot be
     * created through this entity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EECS_ExpenseTypeDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row passed in, whether it is a detail row or not.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EECS_ExpenseTypeDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the one detail class this bill holds.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EECS_ExpenseTypeDtl.class);
        return result;
    }
    
    /**
     * Delegates to the loader's key lookup, which throws an Exception if conditions were already
     * set and routes a missing bill to throwBillEntityNotNullError.
     */
    public static ECS_ExpenseType load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new ECS_ExpenseType_Loader(context).load(primaryValue);
    }
    
}
