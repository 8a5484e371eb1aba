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
 * CO_MatEstimateCostCompStruct(CO_MatEstimateCostCompStruct)<br>
 * 
 * @author 示例团队
 */
public class CO_MatEstimateCostCompStruct extends AbstractBillEntity {
    protected CO_MatEstimateCostCompStruct() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String CO_MatEstimateCostCompStruct = "CO_MatEstimateCostCompStruct";
    /**
     * Cost component structure detail rows, loaded by initECO_MatEstimateCCSDtls or started by
     * newECO_MatEstimateCCSDtl.
     */
    private List<ECO_MatEstimateCCSDtl> eco_matEstimateCCSDtls;
    /**
     * Rows to drop from eco_matEstimateCCSDtls the next time deleteALLTmp runs.
     */
    private List<ECO_MatEstimateCCSDtl> eco_matEstimateCCSDtl_tmp;
    /**
     * OID index over the same rows, kept in step with the list when rows are added.
     */
    private Map<Long, ECO_MatEstimateCCSDtl> eco_matEstimateCCSDtlMap;
    /**
     * Set only by the init method, so a row added before any load leaves it false.
     */
    private boolean eco_matEstimateCCSDtl_init;
    /**
     * The second table has the same list, tmp, map and flag pattern. Its flag is separate, so
     * loading one table does not load the other.
     */
    private List<ECO_MatEstimateCostCompStruct> eco_matEstimateCostCompStructs;
    private List<ECO_MatEstimateCostCompStruct> eco_matEstimateCostCompStruct_tmp;
    private Map<Long, ECO_MatEstimateCostCompStruct> eco_matEstimateCostCompStructMap;
    private boolean eco_matEstimateCostCompStruct_init;
    
    /**
     * Loads once; repeat calls return without touching the rows already held.
     */
    public void initECO_MatEstimateCCSDtls() throws Throwable {
        if (eco_matEstimateCCSDtl_init) {
            return;
        }
        // The map is created first because getTableEntities fills it while building the list.
        eco_matEstimateCCSDtlMap = new HashMap<>();
        eco_matEstimateCCSDtls = ECO_MatEstimateCCSDtl.getTableEntities(this.document.getContext(), this, ECO_MatEstimateCCSDtl.ECO_MatEstimateCCSDtl, ECO_MatEstimateCCSDtl.class, eco_matEstimateCCSDtlMap);
        eco_matEstimateCCSDtl_init = true;
    }
    
    public void initECO_MatEstimateCostCompStructs() throws Throwable {
        if (eco_matEstimateCostCompStruct_init) {
            return;
        }
        eco_matEstimateCostCompStructMap = new HashMap<>();
        eco_matEstimateCostCompStructs = ECO_MatEstimateCostCompStruct.getTableEntities(this.document.getContext(), this, ECO_MatEstimateCostCompStruct.ECO_MatEstimateCostCompStruct, ECO_MatEstimateCostCompStruct.class, eco_matEstimateCostCompStructMap);
        eco_matEstimateCostCompStruct_init = true;
    }
    
    public static CO_MatEstimateCostCompStruct parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from any other form is refused with a RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MatEstimateCostCompStruct)) {
            throw new RuntimeException("数据对象不是CO_MatEstimateCostCompStruct(CO_MatEstimateCostCompStruct)的数据对象,无法生成CO_MatEstimateCostCompStruct(CO_MatEstimateCostCompStruct)实体.");
        }
        // Only the document is attached, and both tables stay unread until first accessed.
        CO_MatEstimateCostCompStruct result = new CO_MatEstimateCostCompStruct();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // The two tables are handled separately. Example: detail rows [a, b, c] with tmp [c]
        // become [a, b], while the struct rows stay as they are if their tmp is null or empty.
        if (eco_matEstimateCCSDtls != null && eco_matEstimateCCSDtl_tmp != null && eco_matEstimateCCSDtl_tmp.size() > 0) {
            eco_matEstimateCCSDtls.removeAll(eco_matEstimateCCSDtl_tmp);
            eco_matEstimateCCSDtl_tmp.clear();
            eco_matEstimateCCSDtl_tmp = null;
        }
        if (eco_matEstimateCostCompStructs != null && eco_matEstimateCostCompStruct_tmp != null && eco_matEstimateCostCompStruct_tmp.size() > 0) {
            eco_matEstimateCostCompStructs.removeAll(eco_matEstimateCostCompStruct_tmp);
            eco_matEstimateCostCompStruct_tmp.clear();
            eco_matEstimateCostCompStruct_tmp = null;
        }
    }
    
    public ECO_MatEstimateCCSDtl newECO_MatEstimateCCSDtl() throws Throwable {
        // Pending removals on both tables are applied first, so the list the new row joins holds
        // no rows marked for removal.
        deleteALLTmp();
        // The row is appended to the document, and its OID is read back so the wrapper and the map
        // key match the stored row.
        int rowIndex = document.appendDetail(ECO_MatEstimateCCSDtl.ECO_MatEstimateCCSDtl, runValueChanged);
        DataTable rst = document.get_impl(ECO_MatEstimateCCSDtl.ECO_MatEstimateCCSDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MatEstimateCCSDtl dtl = new ECO_MatEstimateCCSDtl(this.document.getContext(), this, rst, oid, rowIndex, ECO_MatEstimateCCSDtl.ECO_MatEstimateCCSDtl);
        // Without a prior load, fresh collections hold only this row. The flag stays false, so a
        // later init call loads from the document and replaces them.
        if (!eco_matEstimateCCSDtl_init) {
            eco_matEstimateCCSDtls = new ArrayList<>();
            eco_matEstimateCCSDtlMap = new HashMap<>();
        }
        eco_matEstimateCCSDtls.add(dtl);
        eco_matEstimateCCSDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public ECO_MatEstimateCostCompStruct newECO_MatEstimateCostCompStruct() throws Throwable {
        // Follows the same steps as newECO_MatEstimateCCSDtl, on the struct table and its own
        // collections.
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MatEstimateCostCompStruct.ECO_MatEstimateCostCompStruct, runValueChanged);
        DataTable rst = document.get_impl(ECO_MatEstimateCostCompStruct.ECO_MatEstimateCostCompStruct);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MatEstimateCostCompStruct dtl = new ECO_MatEstimateCostCompStruct(this.document.getContext(), this, rst, oid, rowIndex, ECO_MatEstimateCostCompStruct.ECO_MatEstimateCostCompStruct);
        // Without a prior load, the struct list starts with just this row and its flag stays
        // false, so a later initECO_MatEstimateCostCompStructs call replaces it.
        if (!eco_matEstimateCostCompStruct_init) {
            eco_matEstimateCostCompStructs = new ArrayList<>();
            eco_matEstimateCostCompStructMap = new HashMap<>();
        }
        eco_matEstimateCostCompStructs.add(dtl);
        eco_matEstimateCostCompStructMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MatEstimateCCSDtl.class) {
            initECO_MatEstimateCCSDtls();
            // Returns the live list, so changes a caller makes to it change the entity's rows.
            return (List<T>)eco_matEstimateCCSDtls;
        }
        if (tableEntityClass == ECO_MatEstimateCostCompStruct.class) {
            initECO_MatEstimateCostCompStructs();
            return (List<T>)eco_matEstimateCostCompStructs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The class is matched with ==, so only these two exact classes are accepted. Both tables
        // take new rows here.
        if (tableEntityClass == ECO_MatEstimateCCSDtl.class) {
            return (T)this.newECO_MatEstimateCCSDtl();
        }
        if (tableEntityClass == ECO_MatEstimateCostCompStruct.class) {
            return (T)this.newECO_MatEstimateCostCompStruct();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every branch throws, so neither table allows deletion through this method.
        if (tableEntity instanceof ECO_MatEstimateCCSDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ECO_MatEstimateCostCompStruct) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists both detail types, the detail table first and then the struct table.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ECO_MatEstimateCCSDtl.class);
        result.add((Class<T>)ECO_MatEstimateCostCompStruct.class);
        return result;
    }
    
}
