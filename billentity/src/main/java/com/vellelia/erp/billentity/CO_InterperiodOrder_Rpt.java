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
 * CO_InterperiodOrder_Rpt(CO_InterperiodOrder_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_InterperiodOrder_Rpt extends AbstractBillEntity {
    /**
     * Only parseDocument creates instances here, and it attaches the document that the row loading
     * and appending below depend on.
     */
    protected CO_InterperiodOrder_Rpt() {}

    /**
     * Form key checked by parseDocument against the source key of the document's form metadata.
     */
    public static final String CO_InterperiodOrder_Rpt = "CO_InterperiodOrder_Rpt";
    /**
     * Cached wrappers of the detail rows, null until initECO_InterperiodOrder_Rpts or
     * newECO_InterperiodOrder_Rpt fills it.
     */
    private List<ECO_InterperiodOrder_Rpt> eco_interperiodOrder_Rpts;
    /**
     * Rows waiting to be dropped from the cached list; deleteALLTmp removes them and resets this
     * field to null.
     */
    private List<ECO_InterperiodOrder_Rpt> eco_interperiodOrder_Rpt_tmp;
    /**
     * Wrappers keyed by row OID, kept in step with the cached list.
     */
    private Map<Long, ECO_InterperiodOrder_Rpt> eco_interperiodOrder_RptMap;
    /**
     * Becomes true only after a full load from the document succeeds; adding rows before that
     * leaves it false.
     */
    private boolean eco_interperiodOrder_Rpt_init;
    
    /**
     * Loads the wrappers once: getTableEntities builds the list and fills the new map passed to
     * it. Later calls return at once, so the cache is never rebuilt from the document.
     */
    public void initECO_InterperiodOrder_Rpts() throws Throwable {
        if (eco_interperiodOrder_Rpt_init) {
            return;
        }
        eco_interperiodOrder_RptMap = new HashMap<>();
        eco_interperiodOrder_Rpts = ECO_InterperiodOrder_Rpt.getTableEntities(this.document.getContext(), this, ECO_InterperiodOrder_Rpt.ECO_InterperiodOrder_Rpt, ECO_InterperiodOrder_Rpt.class, eco_interperiodOrder_RptMap);
        // Set last, so if the load throws, the flag stays false and the next call tries again.
        eco_interperiodOrder_Rpt_init = true;
    }
    
    public static CO_InterperiodOrder_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_InterperiodOrder_Rpt)) {
            throw new RuntimeException("数据对象不是CO_InterperiodOrder_Rpt(CO_InterperiodOrder_Rpt)的数据对象,无法生成CO_InterperiodOrder_Rpt(CO_InterperiodOrder_Rpt)实体.");
        }
        CO_InterperiodOrder_Rpt result = new CO_InterperiodOrder_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list exists and the pending list holds at least one entry; for example
     * list [A,B,C] with pending [B] becomes [A,C] and the pending list returns to null.
     */
    private void deleteALLTmp() {
        if (eco_interperiodOrder_Rpts != null && eco_interperiodOrder_Rpt_tmp != null && eco_interperiodOrder_Rpt_tmp.size() > 0) {
            eco_interperiodOrder_Rpts.removeAll(eco_interperiodOrder_Rpt_tmp);
            eco_interperiodOrder_Rpt_tmp.clear();
            eco_interperiodOrder_Rpt_tmp = null;
        }
    }
    
    public ECO_InterperiodOrder_Rpt newECO_InterperiodOrder_Rpt() throws Throwable {
        deleteALLTmp();
        // Appends a row to the detail table in the document, passing the inherited runValueChanged
        // setting through, and gets back the row index used to read the new OID.
        int rowIndex = document.appendDetail(ECO_InterperiodOrder_Rpt.ECO_InterperiodOrder_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_InterperiodOrder_Rpt.ECO_InterperiodOrder_Rpt);
        // This OID becomes the key of the new wrapper in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_InterperiodOrder_Rpt dtl = new ECO_InterperiodOrder_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_InterperiodOrder_Rpt.ECO_InterperiodOrder_Rpt);
        // Before any load the new row goes into fresh containers, but the flag stays false, so a
        // later initECO_InterperiodOrder_Rpts replaces both the list and the map with its own
        // load.
        if (!eco_interperiodOrder_Rpt_init) {
            eco_interperiodOrder_Rpts = new ArrayList<>();
            eco_interperiodOrder_RptMap = new HashMap<>();
        }
        eco_interperiodOrder_Rpts.add(dtl);
        eco_interperiodOrder_RptMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Compares the exact class object, so a subclass of the row type falls through to the
        // exception.
        if (tableEntityClass == ECO_InterperiodOrder_Rpt.class) {
            initECO_InterperiodOrder_Rpts();
            return (List<T>)eco_interperiodOrder_Rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_InterperiodOrder_Rpt.class) {
            return (T)this.newECO_InterperiodOrder_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Rows of this form cannot be deleted through the entity: both branches throw the same
        // exception.
        if (tableEntity instanceof ECO_InterperiodOrder_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Reports the single detail row type this form has.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_InterperiodOrder_Rpt.class);
        return result;
    }
    
}
