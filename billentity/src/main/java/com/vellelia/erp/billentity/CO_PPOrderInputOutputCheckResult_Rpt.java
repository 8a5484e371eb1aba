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
 * CO_PPOrderInputOutputCheckResult_Rpt(CO_PPOrderInputOutputCheckResult_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_PPOrderInputOutputCheckResult_Rpt extends AbstractBillEntity {
    /**
     * Created only through parseDocument, which attaches the document right after construction.
     */
    protected CO_PPOrderInputOutputCheckResult_Rpt() {}

    /**
     * Form key compared with the document's source key in parseDocument. The table entity class
     * has a same-named constant for the table key.
     */
    public static final String CO_PPOrderInputOutputCheckResult_Rpt = "CO_PPOrderInputOutputCheckResult_Rpt";
    /**
     * Cached report rows. The field is null until the init method or
     * newECO_PPOrderInputOutputCheckResult_Rpt fills it, and tableEntities returns this list
     * directly.
     */
    private List<ECO_PPOrderInputOutputCheckResult_Rpt> eco_pPOrderInputOutputCheckResult_Rpts;
    /**
     * Read by deleteALLTmp, which removes its rows from the cached list and then resets it to
     * null.
     */
    private List<ECO_PPOrderInputOutputCheckResult_Rpt> eco_pPOrderInputOutputCheckResult_Rpt_tmp;
    /**
     * Rows keyed by OID, kept in step with the list whenever a row is created.
     */
    private Map<Long, ECO_PPOrderInputOutputCheckResult_Rpt> eco_pPOrderInputOutputCheckResult_RptMap;
    /**
     * Set to true only by initECO_PPOrderInputOutputCheckResult_Rpts. Creating rows does not set
     * it, so a later init call replaces any rows created before it.
     */
    private boolean eco_pPOrderInputOutputCheckResult_Rpt_init;
    
    /**
     * Loads the rows once per entity. The fresh map goes into getTableEntities together with the
     * list, so both come from the same call.
     */
    public void initECO_PPOrderInputOutputCheckResult_Rpts() throws Throwable {
        if (eco_pPOrderInputOutputCheckResult_Rpt_init) {
            return;
        }
        eco_pPOrderInputOutputCheckResult_RptMap = new HashMap<>();
        eco_pPOrderInputOutputCheckResult_Rpts = ECO_PPOrderInputOutputCheckResult_Rpt.getTableEntities(this.document.getContext(), this, ECO_PPOrderInputOutputCheckResult_Rpt.ECO_PPOrderInputOutputCheckResult_Rpt, ECO_PPOrderInputOutputCheckResult_Rpt.class, eco_pPOrderInputOutputCheckResult_RptMap);
        eco_pPOrderInputOutputCheckResult_Rpt_init = true;
    }
    
    /**
     * Throws RuntimeException for any other form key. On a match it wraps the given document, and
     * the rows load lazily.
     */
    public static CO_PPOrderInputOutputCheckResult_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_PPOrderInputOutputCheckResult_Rpt)) {
            throw new RuntimeException("数据对象不是CO_PPOrderInputOutputCheckResult_Rpt(CO_PPOrderInputOutputCheckResult_Rpt)的数据对象,无法生成CO_PPOrderInputOutputCheckResult_Rpt(CO_PPOrderInputOutputCheckResult_Rpt)实体.");
        }
        CO_PPOrderInputOutputCheckResult_Rpt result = new CO_PPOrderInputOutputCheckResult_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing unless the list exists and the queue is non-empty. Rows are matched for removal
     * through equals.
     */
    private void deleteALLTmp() {
        if (eco_pPOrderInputOutputCheckResult_Rpts != null && eco_pPOrderInputOutputCheckResult_Rpt_tmp != null && eco_pPOrderInputOutputCheckResult_Rpt_tmp.size() > 0) {
            eco_pPOrderInputOutputCheckResult_Rpts.removeAll(eco_pPOrderInputOutputCheckResult_Rpt_tmp);
            eco_pPOrderInputOutputCheckResult_Rpt_tmp.clear();
            eco_pPOrderInputOutputCheckResult_Rpt_tmp = null;
        }
    }
    
    /**
     * appendDetail runs before the OID is read, because the OID is taken at the index it returns.
     * The new row is added to both the list and the map under that OID.
     */
    public ECO_PPOrderInputOutputCheckResult_Rpt newECO_PPOrderInputOutputCheckResult_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_PPOrderInputOutputCheckResult_Rpt.ECO_PPOrderInputOutputCheckResult_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_PPOrderInputOutputCheckResult_Rpt.ECO_PPOrderInputOutputCheckResult_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_PPOrderInputOutputCheckResult_Rpt dtl = new ECO_PPOrderInputOutputCheckResult_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_PPOrderInputOutputCheckResult_Rpt.ECO_PPOrderInputOutputCheckResult_Rpt);
        // Without a prior load, new collections start with only this row, and the flag is left
        // false.
        if (!eco_pPOrderInputOutputCheckResult_Rpt_init) {
            eco_pPOrderInputOutputCheckResult_Rpts = new ArrayList<>();
            eco_pPOrderInputOutputCheckResult_RptMap = new HashMap<>();
        }
        eco_pPOrderInputOutputCheckResult_Rpts.add(dtl);
        eco_pPOrderInputOutputCheckResult_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself, so changes the caller makes to it reach the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PPOrderInputOutputCheckResult_Rpt.class) {
            initECO_PPOrderInputOutputCheckResult_Rpts();
            return (List<T>)eco_pPOrderInputOutputCheckResult_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only the report table's class is accepted; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_PPOrderInputOutputCheckResult_Rpt.class) {
            return (T)this.newECO_PPOrderInputOutputCheckResult_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Report rows cannot be removed through this entity; each path throws the same
     * RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_PPOrderInputOutputCheckResult_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Holds one class, the only table this entity manages.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_PPOrderInputOutputCheckResult_Rpt.class);
        return result;
    }
    
}
