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
 * CO_IO_SupplementBackBudget(CO_IO_SupplementBackBudget)<br>
 * 
 * @author 示例团队
 */
public class CO_IO_SupplementBackBudget extends AbstractBillEntity {
    /**
     * Protected, so instances are made by parseDocument with their document already bound.
     */
    protected CO_IO_SupplementBackBudget() {}

    public static final String CO_IO_SupplementBackBudget = "CO_IO_SupplementBackBudget";
    /**
     * Header field key used by both the getter and the setter for the document number.
     */
    public static final String DocumentNumber = "DocumentNumber";
    /**
     * Detail-row wrappers cached on first use. It is null until the init method runs or a row is
     * added.
     */
    private List<ECO_IO_SuppBackBudgetDtl> eco_iO_SuppBackBudgetDtls;
    /**
     * Pending-removal list read by deleteALLTmp, which clears it and sets it to null after
     * removing its rows from the cache.
     */
    private List<ECO_IO_SuppBackBudgetDtl> eco_iO_SuppBackBudgetDtl_tmp;
    /**
     * OID-to-wrapper index that newECO_IO_SuppBackBudgetDtl updates along with the list.
     */
    private Map<Long, ECO_IO_SuppBackBudgetDtl> eco_iO_SuppBackBudgetDtlMap;
    /**
     * Only the init method sets this. Rows added before init sit in a list that init later
     * replaces with one built from the document.
     */
    private boolean eco_iO_SuppBackBudgetDtl_init;
    /**
     * Head-row wrapper. It stays null until a head row is found.
     */
    private ECO_IO_SuppBackBudgetHead eco_iO_SuppBackBudgetHead;
    
    /**
     * Loads the detail rows once. The map must exist before getTableEntities runs, because that
     * call receives it with the list it returns. The flag is set after loading.
     */
    public void initECO_IO_SuppBackBudgetDtls() throws Throwable {
        if (eco_iO_SuppBackBudgetDtl_init) {
            return;
        }
        eco_iO_SuppBackBudgetDtlMap = new HashMap<>();
        eco_iO_SuppBackBudgetDtls = ECO_IO_SuppBackBudgetDtl.getTableEntities(this.document.getContext(), this, ECO_IO_SuppBackBudgetDtl.ECO_IO_SuppBackBudgetDtl, ECO_IO_SuppBackBudgetDtl.class, eco_iO_SuppBackBudgetDtlMap);
        eco_iO_SuppBackBudgetDtl_init = true;
    }
    
    /**
     * Wraps the first head row at index 0 when one exists. With an empty head table the field
     * stays null, the accessor returns null, and the next call reads the table again.
     */
    private void initECO_IO_SuppBackBudgetHead() throws Throwable {
        if (eco_iO_SuppBackBudgetHead != null) {
            return;
        }
        DataTable rst = document.get_impl(ECO_IO_SuppBackBudgetHead.ECO_IO_SuppBackBudgetHead);
        if (rst.first()) {
            eco_iO_SuppBackBudgetHead = new ECO_IO_SuppBackBudgetHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ECO_IO_SuppBackBudgetHead.ECO_IO_SuppBackBudgetHead);
        }
    }
    
    /**
     * Requires the form's source key to be CO_IO_SupplementBackBudget and throws a
     * RuntimeException otherwise. On a match it returns a new entity bound to doc.
     */
    public static CO_IO_SupplementBackBudget parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_IO_SupplementBackBudget)) {
            throw new RuntimeException("数据对象不是CO_IO_SupplementBackBudget(CO_IO_SupplementBackBudget)的数据对象,无法生成CO_IO_SupplementBackBudget(CO_IO_SupplementBackBudget)实体.");
        }
        CO_IO_SupplementBackBudget result = new CO_IO_SupplementBackBudget();
        result.document = doc;
        return result;
    }
    
    /**
     * Works only when the cached list exists and the pending list holds rows. It removes those
     * rows from the cache, then drops the pending list.
     */
    private void deleteALLTmp() {
        if (eco_iO_SuppBackBudgetDtls != null && eco_iO_SuppBackBudgetDtl_tmp != null && eco_iO_SuppBackBudgetDtl_tmp.size() > 0) {
            eco_iO_SuppBackBudgetDtls.removeAll(eco_iO_SuppBackBudgetDtl_tmp);
            eco_iO_SuppBackBudgetDtl_tmp.clear();
            eco_iO_SuppBackBudgetDtl_tmp = null;
        }
    }
    
    /**
     * Pending rows are removed before loading, and the caller receives a copy, so changes to the
     * returned list do not touch the cache.
     */
    public List<ECO_IO_SuppBackBudgetDtl> eco_iO_SuppBackBudgetDtls() throws Throwable {
        deleteALLTmp();
        initECO_IO_SuppBackBudgetDtls();
        return new ArrayList<ECO_IO_SuppBackBudgetDtl>(eco_iO_SuppBackBudgetDtls);
    }
    
    /**
     * Clears pending rows, appends a document row, passing runValueChanged, and reads the OID at
     * the returned index. For example, index 1 gives a wrapper over row 1, which is added to both
     * the list and the map.
     */
    public ECO_IO_SuppBackBudgetDtl newECO_IO_SuppBackBudgetDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_IO_SuppBackBudgetDtl.ECO_IO_SuppBackBudgetDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_IO_SuppBackBudgetDtl.ECO_IO_SuppBackBudgetDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_IO_SuppBackBudgetDtl dtl = new ECO_IO_SuppBackBudgetDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_IO_SuppBackBudgetDtl.ECO_IO_SuppBackBudgetDtl);
        if (!eco_iO_SuppBackBudgetDtl_init) {
            eco_iO_SuppBackBudgetDtls = new ArrayList<>();
            eco_iO_SuppBackBudgetDtlMap = new HashMap<>();
        }
        eco_iO_SuppBackBudgetDtls.add(dtl);
        eco_iO_SuppBackBudgetDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns null when the head table has no row.
     */
    public ECO_IO_SuppBackBudgetHead eco_iO_SuppBackBudgetHead() throws Throwable {
        initECO_IO_SuppBackBudgetHead();
        return eco_iO_SuppBackBudgetHead;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Writes the header field and returns this entity, so setters can be chained.
     */
    public CO_IO_SupplementBackBudget setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list, not a copy, so changes to it change the cache.
        if (tableEntityClass == ECO_IO_SuppBackBudgetDtl.class) {
            initECO_IO_SuppBackBudgetDtls();
            return (List<T>)eco_iO_SuppBackBudgetDtls;
        }
        if (tableEntityClass == ECO_IO_SuppBackBudgetHead.class) {
            initECO_IO_SuppBackBudgetHead();
            // The head is wrapped in a new one-element list. That element is null when there is no
            // head row.
            List<T> result = new ArrayList<T>(1);
            result.add((T)eco_iO_SuppBackBudgetHead);
            return result;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_IO_SuppBackBudgetDtl.class) {
            return (T)this.newECO_IO_SuppBackBudgetDtl();
        }
        // Creating a head row through this method is rejected, even though the class is
        // recognised.
        if (tableEntityClass == ECO_IO_SuppBackBudgetHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // All three branches throw, so neither detail nor head rows can be deleted through this
        // method.
        if (tableEntity instanceof ECO_IO_SuppBackBudgetDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_IO_SuppBackBudgetHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports two table classes, detail first and head second.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_IO_SuppBackBudgetDtl.class);
        result.add((Class<T>)ECO_IO_SuppBackBudgetHead.class);
        return result;
    }
    
}
