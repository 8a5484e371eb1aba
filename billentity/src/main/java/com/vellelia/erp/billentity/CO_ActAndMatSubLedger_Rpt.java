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
 * CO_ActAndMatSubLedger_Rpt(CO_ActAndMatSubLedger_Rpt)<br>
 * 
 * @author 示例团队
 */
public class CO_ActAndMatSubLedger_Rpt extends AbstractBillEntity {
    /**
     * The constructor is protected; instances come from parseDocument, which attaches the document
     * that every other member reads.
     */
    protected CO_ActAndMatSubLedger_Rpt() {}

    public static final String CO_ActAndMatSubLedger_Rpt = "CO_ActAndMatSubLedger_Rpt";
    /**
     * Detail rows of ECO_ActAndMatSubLedger_Rpt in load or append order; null until first loaded
     * or appended.
     */
    private List<ECO_ActAndMatSubLedger_Rpt> eco_actAndMatSubLedger_Rpts;
    /**
     * Rows that deleteALLTmp removes from the main list; after that removal, the method clears
     * this list and sets it to null.
     */
    private List<ECO_ActAndMatSubLedger_Rpt> eco_actAndMatSubLedger_Rpt_tmp;
    /**
     * Maps each row's OID to its entity; filled alongside the list.
     */
    private Map<Long, ECO_ActAndMatSubLedger_Rpt> eco_actAndMatSubLedger_RptMap;
    /**
     * Records whether rows were read from the document; the append method checks it to decide
     * between reusing and creating collections.
     */
    private boolean eco_actAndMatSubLedger_Rpt_init;
    
    /**
     * Loads at most once per instance; repeat calls return without touching the list, so appended
     * rows survive.
     */
    public void initECO_ActAndMatSubLedger_Rpts() throws Throwable {
        if (eco_actAndMatSubLedger_Rpt_init) {
            return;
        }
        // A fresh map is created first because getTableEntities receives it as an argument.
        eco_actAndMatSubLedger_RptMap = new HashMap<>();
        eco_actAndMatSubLedger_Rpts = ECO_ActAndMatSubLedger_Rpt.getTableEntities(this.document.getContext(), this, ECO_ActAndMatSubLedger_Rpt.ECO_ActAndMatSubLedger_Rpt, ECO_ActAndMatSubLedger_Rpt.class, eco_actAndMatSubLedger_RptMap);
        // The flag is only set after the load returns, so a failed load can be retried.
        eco_actAndMatSubLedger_Rpt_init = true;
    }
    
    /**
     * Checks the form's source key against this bill's key and throws a RuntimeException on
     * mismatch; on success the result wraps the given document.
     */
    public static CO_ActAndMatSubLedger_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(CO_ActAndMatSubLedger_Rpt)) {
            throw new RuntimeException("数据对象不是CO_ActAndMatSubLedger_Rpt(CO_ActAndMatSubLedger_Rpt)的数据对象,无法生成CO_ActAndMatSubLedger_Rpt(CO_ActAndMatSubLedger_Rpt)实体.");
        }
        CO_ActAndMatSubLedger_Rpt result = new CO_ActAndMatSubLedger_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the main list exists and the tmp list holds rows, then removes those rows and
     * drops the tmp list.
     */
    private void deleteALLTmp() {
        if (eco_actAndMatSubLedger_Rpts != null && eco_actAndMatSubLedger_Rpt_tmp != null && eco_actAndMatSubLedger_Rpt_tmp.size() > 0) {
            eco_actAndMatSubLedger_Rpts.removeAll(eco_actAndMatSubLedger_Rpt_tmp);
            eco_actAndMatSubLedger_Rpt_tmp.clear();
            eco_actAndMatSubLedger_Rpt_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so the caller's list can change freely; the bill's own list is unaffected.
     */
    public List<ECO_ActAndMatSubLedger_Rpt> eco_actAndMatSubLedger_Rpts() throws Throwable {
        // Runs before loading, so it only affects a list that already exists.
        deleteALLTmp();
        initECO_ActAndMatSubLedger_Rpts();
        return new ArrayList<ECO_ActAndMatSubLedger_Rpt>(eco_actAndMatSubLedger_Rpts);
    }
    
    /**
     * Appends a detail row to the document and wraps it; entity, list entry and map entry all
     * refer to the row index and OID of that new row.
     */
    public ECO_ActAndMatSubLedger_Rpt newECO_ActAndMatSubLedger_Rpt() throws Throwable {
        deleteALLTmp();
        // The inherited runValueChanged flag decides whether value-change handling runs during the
        // append.
        int rowIndex = document.appendDetail(ECO_ActAndMatSubLedger_Rpt.ECO_ActAndMatSubLedger_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ECO_ActAndMatSubLedger_Rpt.ECO_ActAndMatSubLedger_Rpt);
        // The new entity is keyed in the map by this OID.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ECO_ActAndMatSubLedger_Rpt dtl = new ECO_ActAndMatSubLedger_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ECO_ActAndMatSubLedger_Rpt.ECO_ActAndMatSubLedger_Rpt);
        // Without an earlier load, the collections start empty; since the flag stays false, a
        // later load replaces them with the document's rows.
        if (!eco_actAndMatSubLedger_Rpt_init) {
            eco_actAndMatSubLedger_Rpts = new ArrayList<>();
            eco_actAndMatSubLedger_RptMap = new HashMap<>();
        }
        eco_actAndMatSubLedger_Rpts.add(dtl);
        eco_actAndMatSubLedger_RptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the internal list, not a copy, after loading it if needed; unknown classes throw a
     * RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActAndMatSubLedger_Rpt.class) {
            initECO_ActAndMatSubLedger_Rpts();
            return (List<T>)eco_actAndMatSubLedger_Rpts;
        }
        throw new RuntimeException();
    }
    
    /**
     * Exact class identity check; subclasses are not accepted.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ECO_ActAndMatSubLedger_Rpt.class) {
            return (T)this.newECO_ActAndMatSubLedger_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws a RuntimeException for any argument, including its own detail type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ECO_ActAndMatSubLedger_Rpt) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports one table type, in a list sized for one.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ECO_ActAndMatSubLedger_Rpt.class);
        return result;
    }
    
}
