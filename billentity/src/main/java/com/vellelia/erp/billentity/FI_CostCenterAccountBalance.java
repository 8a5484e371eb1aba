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
 * FI_CostCenterAccountBalance(FI_CostCenterAccountBalance)<br>
 * 
 * @author 示例团队
 */
public class FI_CostCenterAccountBalance extends AbstractBillEntity {
    /**
     * Not public: callers get an instance through parseDocument, which sets the inherited document
     * field right after construction, and the table methods below read this.document.
     */
    protected FI_CostCenterAccountBalance() {}

    /**
     * Form key that parseDocument compares, by exact string equality, with the source key of the
     * document's MetaForm.
     */
    public static final String FI_CostCenterAccountBalance = "FI_CostCenterAccountBalance";
    /**
     * Cached rows of the one table; null until initTable0_FI_CostCenterAccountBas runs, and handed
     * out as is by tableEntities.
     */
    private List<Table0_FI_CostCenterAccountBa> table0_fI_CostCenterAccountBas;
    /**
     * Rows that deleteALLTmp strips from the cached list before the next copy is handed out; null
     * or empty means nothing is pending.
     */
    private List<Table0_FI_CostCenterAccountBa> table0_fI_CostCenterAccountBa_tmp;
    private Map<Long, Table0_FI_CostCenterAccountBa> table0_fI_CostCenterAccountBaMap;
    /**
     * Set only after getTableEntities returns, so a load that throws leaves it false and the next
     * call tries again.
     */
    private boolean table0_fI_CostCenterAccountBa_init;
    
    /**
     * Loads the table at most once per entity; later calls return at once, even if the document's
     * rows have changed since.
     */
    public void initTable0_FI_CostCenterAccountBas() throws Throwable {
        if (table0_fI_CostCenterAccountBa_init) {
            return;
        }
        // The map is created empty before the load so that getTableEntities can fill it with the
        // rows keyed by their Long OID.
        table0_fI_CostCenterAccountBaMap = new HashMap<>();
        table0_fI_CostCenterAccountBas = Table0_FI_CostCenterAccountBa.getTableEntities(this.document.getContext(), this, Table0_FI_CostCenterAccountBa.Table0_FI_CostCenterAccountBa, Table0_FI_CostCenterAccountBa.class, table0_fI_CostCenterAccountBaMap);
        table0_fI_CostCenterAccountBa_init = true;
    }
    
    public static FI_CostCenterAccountBalance parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built for another form, such as FI_CostCenterAccountBalanceCond, fails this
        // check and no entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(FI_CostCenterAccountBalance)) {
            throw new RuntimeException("数据对象不是FI_CostCenterAccountBalance(FI_CostCenterAccountBalance)的数据对象,无法生成FI_CostCenterAccountBalance(FI_CostCenterAccountBalance)实体.");
        }
        FI_CostCenterAccountBalance result = new FI_CostCenterAccountBalance();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // All three tests are needed: before the first load the list is null, and with a null or
        // empty tmp list there is nothing to remove.
        if (table0_fI_CostCenterAccountBas != null && table0_fI_CostCenterAccountBa_tmp != null && table0_fI_CostCenterAccountBa_tmp.size() > 0) {
            table0_fI_CostCenterAccountBas.removeAll(table0_fI_CostCenterAccountBa_tmp);
            table0_fI_CostCenterAccountBa_tmp.clear();
            table0_fI_CostCenterAccountBa_tmp = null;
        }
    }
    
    /**
     * Clears pending rows, loads if needed, then returns a new ArrayList, so adding or removing
     * items in the result leaves the cache alone, though the row objects are shared.
     */
    public List<Table0_FI_CostCenterAccountBa> table0_fI_CostCenterAccountBas() throws Throwable {
        deleteALLTmp();
        initTable0_FI_CostCenterAccountBas();
        return new ArrayList<Table0_FI_CostCenterAccountBa>(table0_fI_CostCenterAccountBas);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == Table0_FI_CostCenterAccountBa.class) {
            initTable0_FI_CostCenterAccountBas();
            // Unlike the accessor above, this hands out the cached list itself and skips
            // deleteALLTmp.
            return (List<T>)table0_fI_CostCenterAccountBas;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Rows cannot be created through this entity: the known table class and any other class
        // end in the same exception.
        if (tableEntityClass == Table0_FI_CostCenterAccountBa.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof Table0_FI_CostCenterAccountBa) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity 1 matches the single table class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)Table0_FI_CostCenterAccountBa.class);
        return result;
    }
    
}
