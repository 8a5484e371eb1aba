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
 * CO_MaterialWIPCostRpt(CO_MaterialWIPCostRpt)<br>
 * 
 * @author 示例团队
 */
public class CO_MaterialWIPCostRpt extends AbstractBillEntity {
    /**
     * Protected constructor. parseDocument creates the instance and attaches the document.
     */
    protected CO_MaterialWIPCostRpt() {}

    public static final String CO_MaterialWIPCostRpt = "CO_MaterialWIPCostRpt";
    /**
     * For the one detail table: cached rows, rows that deleteALLTmp removes, OID-to-row map, and a
     * loaded flag.
     */
    private List<ECO_MaterialWIPCostRpt> eco_materialWIPCostRpts;
    private List<ECO_MaterialWIPCostRpt> eco_materialWIPCostRpt_tmp;
    private Map<Long, ECO_MaterialWIPCostRpt> eco_materialWIPCostRptMap;
    private boolean eco_materialWIPCostRpt_init;
    
    /**
     * Reads the detail rows from the document once. The flag is set only after getTableEntities
     * succeeds, so a thrown error leaves loading to be retried.
     */
    public void initECO_MaterialWIPCostRpts() throws Throwable {
        if (eco_materialWIPCostRpt_init) {
            return;
        }
        eco_materialWIPCostRptMap = new HashMap<>();
        eco_materialWIPCostRpts = ECO_MaterialWIPCostRpt.getTableEntities(this.document.getContext(), this, ECO_MaterialWIPCostRpt.ECO_MaterialWIPCostRpt, ECO_MaterialWIPCostRpt.class, eco_materialWIPCostRptMap);
        eco_materialWIPCostRpt_init = true;
    }
    
    /**
     * The form's source key must equal CO_MaterialWIPCostRpt, or a RuntimeException is thrown. No
     * rows are loaded at this point.
     */
    public static CO_MaterialWIPCostRpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MaterialWIPCostRpt)) {
            throw new RuntimeException("数据对象不是CO_MaterialWIPCostRpt(CO_MaterialWIPCostRpt)的数据对象,无法生成CO_MaterialWIPCostRpt(CO_MaterialWIPCostRpt)实体.");
        }
        CO_MaterialWIPCostRpt result = new CO_MaterialWIPCostRpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes the rows listed for removal out of the cached list when both lists exist and the
     * removal list is not empty, then drops the removal list.
     */
    private void deleteALLTmp() {
        if (eco_materialWIPCostRpts != null && eco_materialWIPCostRpt_tmp != null && eco_materialWIPCostRpt_tmp.size() > 0) {
            eco_materialWIPCostRpts.removeAll(eco_materialWIPCostRpt_tmp);
            eco_materialWIPCostRpt_tmp.clear();
            eco_materialWIPCostRpt_tmp = null;
        }
    }
    
    public ECO_MaterialWIPCostRpt newECO_MaterialWIPCostRpt() throws Throwable {
        deleteALLTmp();
        // Adds a detail row to the document first and gets its index. The index then reads the new
        // row's OID from the table, and that OID becomes the map key for the new entity.
        int rowIndex = document.appendDetail(ECO_MaterialWIPCostRpt.ECO_MaterialWIPCostRpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_MaterialWIPCostRpt.ECO_MaterialWIPCostRpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MaterialWIPCostRpt dtl = new ECO_MaterialWIPCostRpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_MaterialWIPCostRpt.ECO_MaterialWIPCostRpt);
        // When the rows were never loaded, empty holders are made here so the new row can be kept.
        // The loaded flag is not set.
        if (!eco_materialWIPCostRpt_init) {
            eco_materialWIPCostRpts = new ArrayList<>();
            eco_materialWIPCostRptMap = new HashMap<>();
        }
        eco_materialWIPCostRpts.add(dtl);
        eco_materialWIPCostRptMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity comparison on the class. It returns the cached list itself, so changes made to
        // it by the caller affect this entity's cache.
        if (tableEntityClass == ECO_MaterialWIPCostRpt.class) {
            initECO_MaterialWIPCostRpts();
            return (List<T>)eco_materialWIPCostRpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Creating rows is allowed for this entity's detail class and goes to
        // newECO_MaterialWIPCostRpt. Any other class is rejected.
        if (tableEntityClass == ECO_MaterialWIPCostRpt.class) {
            return (T)this.newECO_MaterialWIPCostRpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every delete request throws, whether or not the row belongs to this entity's detail
        // class.
        if (tableEntity instanceof ECO_MaterialWIPCostRpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single detail class in a list sized for one.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_MaterialWIPCostRpt.class);
        return result;
    }
    
}
