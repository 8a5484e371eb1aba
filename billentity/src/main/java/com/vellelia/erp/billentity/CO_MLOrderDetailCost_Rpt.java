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
 * CO_MLOrderDetailCost_Rpt(CO_MLOrderDetailCost_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_MLOrderDetailCost_Rpt extends AbstractBillEntity {
    /**
     * Protected constructor, so callers outside the package and its subclasses go through
     * parseDocument, which attaches the document before anything reads it.
     */
    protected CO_MLOrderDetailCost_Rpt() {}

    /**
     * Key that parseDocument checks against the meta form's source key.
     */
    public static final String CO_MLOrderDetailCost_Rpt = "CO_MLOrderDetailCost_Rpt";
    /**
     * Detail entities cached for this bill. This list is null until a load or an append creates
     * it, and tableEntities returns it directly, so changes a caller makes show up here too.
     */
    private List<ECO_MLOrderDetailCost_Rpt> eco_mLOrderDetailCost_Rpts;
    /**
     * Removal queue that deleteALLTmp applies to the cached list before clearing it and setting
     * the field to null.
     */
    private List<ECO_MLOrderDetailCost_Rpt> eco_mLOrderDetailCost_Rpt_tmp;
    /**
     * Lookup by row OID, created together with the list and filled at the same points.
     */
    private Map<Long, ECO_MLOrderDetailCost_Rpt> eco_mLOrderDetailCost_RptMap;
    /**
     * Raised once getTableEntities has filled the list and map.
     */
    private boolean eco_mLOrderDetailCost_Rpt_init;
    
    /**
     * Reads the detail rows only on the first call. A new map goes to getTableEntities, which
     * returns the list. After the flag is set, the method returns immediately.
     */
    public void initECO_MLOrderDetailCost_Rpts() throws Throwable {
        if (eco_mLOrderDetailCost_Rpt_init) {
            return;
        }
        eco_mLOrderDetailCost_RptMap = new HashMap<>();
        eco_mLOrderDetailCost_Rpts = ECO_MLOrderDetailCost_Rpt.getTableEntities(this.document.getContext(), this, ECO_MLOrderDetailCost_Rpt.ECO_MLOrderDetailCost_Rpt, ECO_MLOrderDetailCost_Rpt.class, eco_mLOrderDetailCost_RptMap);
        // Assigned after the load succeeds, so an exception from getTableEntities lets the next
        // call retry.
        eco_mLOrderDetailCost_Rpt_init = true;
    }
    
    /**
     * Rejects any document whose form source key is not CO_MLOrderDetailCost_Rpt with a
     * RuntimeException. Otherwise it wraps that document as it is, with no rows loaded.
     */
    public static CO_MLOrderDetailCost_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_MLOrderDetailCost_Rpt)) {
            throw new RuntimeException("数据对象不是CO_MLOrderDetailCost_Rpt(CO_MLOrderDetailCost_Rpt)的数据对象,无法生成CO_MLOrderDetailCost_Rpt(CO_MLOrderDetailCost_Rpt)实体.");
        }
        CO_MLOrderDetailCost_Rpt result = new CO_MLOrderDetailCost_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Does nothing if there is no cached list, or if the queue is null or empty. Otherwise it
     * strips the queued entities from the list and drops the queue.
     */
    private void deleteALLTmp() {
        if (eco_mLOrderDetailCost_Rpts != null && eco_mLOrderDetailCost_Rpt_tmp != null && eco_mLOrderDetailCost_Rpt_tmp.size() > 0) {
            eco_mLOrderDetailCost_Rpts.removeAll(eco_mLOrderDetailCost_Rpt_tmp);
            eco_mLOrderDetailCost_Rpt_tmp.clear();
            eco_mLOrderDetailCost_Rpt_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, then asks the document to append a detail row with
     * runValueChanged. The entity is created from the table, the new row index and that row's OID.
     */
    public ECO_MLOrderDetailCost_Rpt newECO_MLOrderDetailCost_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ECO_MLOrderDetailCost_Rpt.ECO_MLOrderDetailCost_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_MLOrderDetailCost_Rpt.ECO_MLOrderDetailCost_Rpt);
        // This OID keys the new entity in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_MLOrderDetailCost_Rpt dtl = new ECO_MLOrderDetailCost_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_MLOrderDetailCost_Rpt.ECO_MLOrderDetailCost_Rpt);
        // If nothing was loaded yet, the collections begin empty and the flag remains false. A
        // later init call then loads from the document and overwrites them.
        if (!eco_mLOrderDetailCost_Rpt_init) {
            eco_mLOrderDetailCost_Rpts = new ArrayList<>();
            eco_mLOrderDetailCost_RptMap = new HashMap<>();
        }
        eco_mLOrderDetailCost_Rpts.add(dtl);
        eco_mLOrderDetailCost_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Accepts only ECO_MLOrderDetailCost_Rpt, compared by class identity, and loads on demand. Any
     * other class throws a RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLOrderDetailCost_Rpt.class) {
            initECO_MLOrderDetailCost_Rpts();
            return (List<T>)eco_mLOrderDetailCost_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Routes a request for the detail class to newECO_MLOrderDetailCost_Rpt; any other class
     * throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_MLOrderDetailCost_Rpt.class) {
            return (T)this.newECO_MLOrderDetailCost_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_MLOrderDetailCost_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Returns the one detail class, in a list sized for a single entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_MLOrderDetailCost_Rpt.class);
        return result;
    }
    
}
