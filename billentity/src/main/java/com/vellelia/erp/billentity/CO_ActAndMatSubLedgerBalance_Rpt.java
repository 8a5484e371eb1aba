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
 * CO_ActAndMatSubLedgerBalance_Rpt(CO_ActAndMatSubLedgerBalance_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_ActAndMatSubLedgerBalance_Rpt extends AbstractBillEntity {
    /**
     * The constructor is protected, so callers obtain instances through parseDocument, which sets
     * the document first.
     */
    protected CO_ActAndMatSubLedgerBalance_Rpt() {}

    public static final String CO_ActAndMatSubLedgerBalance_Rpt = "CO_ActAndMatSubLedgerBalance_Rpt";
    /**
     * Detail rows of ECO_ActAndMatSubLedgerBalance_Rpt in load or append order; null until the
     * init method or the append method first runs.
     */
    private List<ECO_ActAndMatSubLedgerBalance_Rpt> eco_actAndMatSubLedgerBalance_Rpts;
    /**
     * Rows that deleteALLTmp removes from the main list; after removing them, deleteALLTmp empties
     * this list and resets it to null.
     */
    private List<ECO_ActAndMatSubLedgerBalance_Rpt> eco_actAndMatSubLedgerBalance_Rpt_tmp;
    /**
     * OID-to-entity index kept in step with the row list; each appended row is put here under the
     * OID read from its row.
     */
    private Map<Long, ECO_ActAndMatSubLedgerBalance_Rpt> eco_actAndMatSubLedgerBalance_RptMap;
    /**
     * True once rows have been read from the document; it guards against loading twice and decides
     * how the append method sets up the collections.
     */
    private boolean eco_actAndMatSubLedgerBalance_Rpt_init;
    
    /**
     * Loads rows and the OID map once; when the flag is already set it returns immediately,
     * leaving any appended rows in place.
     */
    public void initECO_ActAndMatSubLedgerBalance_Rpts() throws Throwable {
        if (eco_actAndMatSubLedgerBalance_Rpt_init) {
            return;
        }
        // The map must exist before the load call because it is passed to getTableEntities.
        eco_actAndMatSubLedgerBalance_RptMap = new HashMap<>();
        eco_actAndMatSubLedgerBalance_Rpts = ECO_ActAndMatSubLedgerBalance_Rpt.getTableEntities(this.document.getContext(), this, ECO_ActAndMatSubLedgerBalance_Rpt.ECO_ActAndMatSubLedgerBalance_Rpt, ECO_ActAndMatSubLedgerBalance_Rpt.class, eco_actAndMatSubLedgerBalance_RptMap);
        // Set after a successful load only, so an exception leaves the bill unloaded and a later
        // call retries.
        eco_actAndMatSubLedgerBalance_Rpt_init = true;
    }
    
    /**
     * Accepts only a document whose form source key equals this bill's key; any other document
     * raises a RuntimeException instead of producing a wrapper.
     */
    public static CO_ActAndMatSubLedgerBalance_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ActAndMatSubLedgerBalance_Rpt)) {
            throw new RuntimeException("数据对象不是CO_ActAndMatSubLedgerBalance_Rpt(CO_ActAndMatSubLedgerBalance_Rpt)的数据对象,无法生成CO_ActAndMatSubLedgerBalance_Rpt(CO_ActAndMatSubLedgerBalance_Rpt)实体.");
        }
        CO_ActAndMatSubLedgerBalance_Rpt result = new CO_ActAndMatSubLedgerBalance_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * No-op when either list is null or the tmp list is empty; otherwise removes those rows from
     * the main list and discards the tmp list.
     */
    private void deleteALLTmp() {
        if (eco_actAndMatSubLedgerBalance_Rpts != null && eco_actAndMatSubLedgerBalance_Rpt_tmp != null && eco_actAndMatSubLedgerBalance_Rpt_tmp.size() > 0) {
            eco_actAndMatSubLedgerBalance_Rpts.removeAll(eco_actAndMatSubLedgerBalance_Rpt_tmp);
            eco_actAndMatSubLedgerBalance_Rpt_tmp.clear();
            eco_actAndMatSubLedgerBalance_Rpt_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList copy, so callers may add or remove entries without touching the
     * bill's list, unlike tableEntities, which returns the internal list.
     */
    public List<ECO_ActAndMatSubLedgerBalance_Rpt> eco_actAndMatSubLedgerBalance_Rpts() throws Throwable {
        // Before the first load the row list is null, so this call has nothing to remove; it only
        // acts on an already built list.
        deleteALLTmp();
        initECO_ActAndMatSubLedgerBalance_Rpts();
        return new ArrayList<ECO_ActAndMatSubLedgerBalance_Rpt>(eco_actAndMatSubLedgerBalance_Rpts);
    }
    
    /**
     * Adds a detail row to the document and returns an entity bound to that row's index and OID;
     * the row also enters the list and map.
     */
    public ECO_ActAndMatSubLedgerBalance_Rpt newECO_ActAndMatSubLedgerBalance_Rpt() throws Throwable {
        deleteALLTmp();
        // runValueChanged is inherited; passing it lets the bill's setting decide whether
        // value-change handling runs for the new row.
        int rowIndex = document.appendDetail(ECO_ActAndMatSubLedgerBalance_Rpt.ECO_ActAndMatSubLedgerBalance_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_ActAndMatSubLedgerBalance_Rpt.ECO_ActAndMatSubLedgerBalance_Rpt);
        // The OID is taken from the freshly appended row, not generated here.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ActAndMatSubLedgerBalance_Rpt dtl = new ECO_ActAndMatSubLedgerBalance_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_ActAndMatSubLedgerBalance_Rpt.ECO_ActAndMatSubLedgerBalance_Rpt);
        // Without a prior load, the list and map are created empty and the flag stays false; a
        // later load then replaces both with the rows read from the document.
        if (!eco_actAndMatSubLedgerBalance_Rpt_init) {
            eco_actAndMatSubLedgerBalance_Rpts = new ArrayList<>();
            eco_actAndMatSubLedgerBalance_RptMap = new HashMap<>();
        }
        // Adding to list and map together keeps lookups by OID consistent with iteration order.
        eco_actAndMatSubLedgerBalance_Rpts.add(dtl);
        eco_actAndMatSubLedgerBalance_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Loads on first use and returns the live list for the single supported class; any other class
     * gets a RuntimeException without a message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActAndMatSubLedgerBalance_Rpt.class) {
            initECO_ActAndMatSubLedgerBalance_Rpts();
            return (List<T>)eco_actAndMatSubLedgerBalance_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Exact class comparison: only ECO_ActAndMatSubLedgerBalance_Rpt.class itself is accepted.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActAndMatSubLedgerBalance_Rpt.class) {
            return (T)this.newECO_ActAndMatSubLedgerBalance_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument ends in a RuntimeException, whether or not it is this bill's detail type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ActAndMatSubLedgerBalance_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Exactly one table type is reported, and the list is sized for that single entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ActAndMatSubLedgerBalance_Rpt.class);
        return result;
    }
    
}
