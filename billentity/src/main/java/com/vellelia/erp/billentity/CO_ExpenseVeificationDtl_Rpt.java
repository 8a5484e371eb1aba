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
 * CO_ExpenseVeificationDtl_Rpt(CO_ExpenseVeificationDtl_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_ExpenseVeificationDtl_Rpt extends AbstractBillEntity {
    /**
     * Protected, so callers go through parseDocument, which binds the document that every row
     * method reads.
     */
    protected CO_ExpenseVeificationDtl_Rpt() {}

    public static final String CO_ExpenseVeificationDtl_Rpt = "CO_ExpenseVeificationDtl_Rpt";
    /**
     * Cached row wrappers for the detail table. It stays null until
     * initECO_ExpenseVeificationDtl_Rpts loads it or newECO_ExpenseVeificationDtl_Rpt starts it
     * empty.
     */
    private List<ECO_ExpenseVeificationDtl_Rpt> eco_expenseVeificationDtl_Rpts;
    /**
     * Rows waiting to be dropped from the cached list. deleteALLTmp empties it and sets it back to
     * null.
     */
    private List<ECO_ExpenseVeificationDtl_Rpt> eco_expenseVeificationDtl_Rpt_tmp;
    /**
     * Row wrappers keyed by OID. newECO_ExpenseVeificationDtl_Rpt adds to it in step with the
     * list.
     */
    private Map<Long, ECO_ExpenseVeificationDtl_Rpt> eco_expenseVeificationDtl_RptMap;
    /**
     * Only initECO_ExpenseVeificationDtl_Rpts sets this flag. A list started by
     * newECO_ExpenseVeificationDtl_Rpt before any init is therefore later replaced by the one
     * built from the document.
     */
    private boolean eco_expenseVeificationDtl_Rpt_init;
    
    /**
     * Runs once per entity. The map is created first because getTableEntities receives it along
     * with the list it builds. The flag is then set so later calls return at once.
     */
    public void initECO_ExpenseVeificationDtl_Rpts() throws Throwable {
        if (eco_expenseVeificationDtl_Rpt_init) {
            return;
        }
        eco_expenseVeificationDtl_RptMap = new HashMap<>();
        eco_expenseVeificationDtl_Rpts = ECO_ExpenseVeificationDtl_Rpt.getTableEntities(this.document.getContext(), this, ECO_ExpenseVeificationDtl_Rpt.ECO_ExpenseVeificationDtl_Rpt, ECO_ExpenseVeificationDtl_Rpt.class, eco_expenseVeificationDtl_RptMap);
        eco_expenseVeificationDtl_Rpt_init = true;
    }
    
    /**
     * Binds doc to a new entity after checking that the form's source key is
     * CO_ExpenseVeificationDtl_Rpt. Any other key raises a RuntimeException before an entity is
     * created.
     */
    public static CO_ExpenseVeificationDtl_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ExpenseVeificationDtl_Rpt)) {
            throw new RuntimeException("数据对象不是CO_ExpenseVeificationDtl_Rpt(CO_ExpenseVeificationDtl_Rpt)的数据对象,无法生成CO_ExpenseVeificationDtl_Rpt(CO_ExpenseVeificationDtl_Rpt)实体.");
        }
        CO_ExpenseVeificationDtl_Rpt result = new CO_ExpenseVeificationDtl_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the cached list exists and the pending list holds at least one row. It then
     * removes those rows from the cache and discards the pending list.
     */
    private void deleteALLTmp() {
        if (eco_expenseVeificationDtl_Rpts != null && eco_expenseVeificationDtl_Rpt_tmp != null && eco_expenseVeificationDtl_Rpt_tmp.size() > 0) {
            eco_expenseVeificationDtl_Rpts.removeAll(eco_expenseVeificationDtl_Rpt_tmp);
            eco_expenseVeificationDtl_Rpt_tmp.clear();
            eco_expenseVeificationDtl_Rpt_tmp = null;
        }
    }
    
    /**
     * Clears pending rows first, then appends a document row, passing the inherited
     * runValueChanged flag. It reads the OID at the returned index, so an appendDetail result of 3
     * yields a wrapper over row 3 with that row's OID, added to both the list and the map.
     */
    public ECO_ExpenseVeificationDtl_Rpt newECO_ExpenseVeificationDtl_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_ExpenseVeificationDtl_Rpt.ECO_ExpenseVeificationDtl_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_ExpenseVeificationDtl_Rpt.ECO_ExpenseVeificationDtl_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ExpenseVeificationDtl_Rpt dtl = new ECO_ExpenseVeificationDtl_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_ExpenseVeificationDtl_Rpt.ECO_ExpenseVeificationDtl_Rpt);
        if (!eco_expenseVeificationDtl_Rpt_init) {
            eco_expenseVeificationDtl_Rpts = new ArrayList<>();
            eco_expenseVeificationDtl_RptMap = new HashMap<>();
        }
        eco_expenseVeificationDtl_Rpts.add(dtl);
        eco_expenseVeificationDtl_RptMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the cached list itself, not a copy, loading it on first use. Any other class
        // throws.
        if (tableEntityClass == ECO_ExpenseVeificationDtl_Rpt.class) {
            initECO_ExpenseVeificationDtl_Rpts();
            return (List<T>)eco_expenseVeificationDtl_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ExpenseVeificationDtl_Rpt.class) {
            return (T)this.newECO_ExpenseVeificationDtl_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so this method cannot remove rows of any type.
        if (tableEntity instanceof ECO_ExpenseVeificationDtl_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the single table class this entity exposes, with capacity sized to match.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ExpenseVeificationDtl_Rpt.class);
        return result;
    }
    
}
