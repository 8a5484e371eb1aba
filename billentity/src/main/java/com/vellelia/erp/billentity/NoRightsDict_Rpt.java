/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.erp.entity.util.AbstractBillEntity;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * NoRightsDict_Rpt(NoRightsDict_Rpt)<br>
 * 
 * @author 示例团队
 */
public class NoRightsDict_Rpt extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseEntity or parseDocument.
     */
    protected NoRightsDict_Rpt() {}

    public static final String NoRightsDict_Rpt = "NoRightsDict_Rpt";
    /**
     * The cached rows of the single detail table, the removals waiting to be taken out of that
     * list, the map from OID to row, and the flag set after the full read.
     */
    private List<ENoRightsDict_Rpt> enorightsdict_rpts;
    private List<ENoRightsDict_Rpt> enorightsdict_rpt_tmp;
    private Map<Long, ENoRightsDict_Rpt> enorightsdict_rptMap;
    private boolean enorightsdict_rpt_init;
    
    /**
     * Reads the detail table once; the flag is set only after getTableEntities returns, so a
     * failed read is retried on the next call.
     */
    public void initENoRightsDict_Rpts() throws Throwable {
        if (enorightsdict_rpt_init) {
            return;
        }
        enorightsdict_rptMap = new HashMap<>();
        enorightsdict_rpts = ENoRightsDict_Rpt.getTableEntities(this.document.getContext(), this, ENoRightsDict_Rpt.ENoRightsDict_Rpt, ENoRightsDict_Rpt.class, enorightsdict_rptMap);
        enorightsdict_rpt_init = true;
    }
    
    /**
     * Takes the rich document from the context and runs the same form-key check as parseDocument.
     */
    public static NoRightsDict_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        NoRightsDict_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps a document only when its form's source key equals "NoRightsDict_Rpt"; otherwise it
     * throws RuntimeException.
     */
    public static NoRightsDict_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(NoRightsDict_Rpt)) {
            throw new RuntimeException("数据对象不是NoRightsDict_Rpt(NoRightsDict_Rpt)的数据对象,无法生成NoRightsDict_Rpt(NoRightsDict_Rpt)实体.");
        }
        NoRightsDict_Rpt result = new NoRightsDict_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes rows queued by deleteENoRightsDict_Rpt out of the cached list. The queue is kept while
     * the list is still null, and it is applied once the list exists.
     */
    private void deleteALLTmp() {
        if (enorightsdict_rpts != null && enorightsdict_rpt_tmp != null && enorightsdict_rpt_tmp.size() > 0) {
            enorightsdict_rpts.removeAll(enorightsdict_rpt_tmp);
            enorightsdict_rpt_tmp.clear();
            enorightsdict_rpt_tmp = null;
        }
    }
    
    /**
     * Clears pending removals first, so rows deleted earlier are gone from the returned copy. For
     * example, after deleting the row with OID 7, this call removes it from the list, drops the
     * queue, and returns the remaining rows.
     */
    public List<ENoRightsDict_Rpt> enorightsdict_rpts() throws Throwable {
        deleteALLTmp();
        initENoRightsDict_Rpts();
        return new ArrayList<ENoRightsDict_Rpt>(enorightsdict_rpts);
    }
    
    /**
     * Appends a document row, reads its OID, and wraps it. If the table has not been fully read, a
     * new list and map hold only this row, and a later initENoRightsDict_Rpts replaces them.
     */
    public ENoRightsDict_Rpt newENoRightsDict_Rpt() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ENoRightsDict_Rpt.ENoRightsDict_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ENoRightsDict_Rpt.ENoRightsDict_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ENoRightsDict_Rpt dtl = new ENoRightsDict_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ENoRightsDict_Rpt.ENoRightsDict_Rpt);
        if (!enorightsdict_rpt_init) {
            enorightsdict_rpts = new ArrayList<>();
            enorightsdict_rptMap = new HashMap<>();
        }
        enorightsdict_rpts.add(dtl);
        enorightsdict_rptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row rather than taking it out of the list at once, so the list still holds it
     * until the next deleteALLTmp. When the list is an EntityArrayList, initAll is called on it
     * first. The row is then dropped from the OID map, and finally its OID is deleted from the
     * document's detail table.
     */
    public void deleteENoRightsDict_Rpt(ENoRightsDict_Rpt dtl) throws Throwable {
        if (enorightsdict_rpt_tmp == null) {
            enorightsdict_rpt_tmp = new ArrayList<>();
        }
        enorightsdict_rpt_tmp.add(dtl);

        if (enorightsdict_rpts instanceof EntityArrayList) {
            ((EntityArrayList<ENoRightsDict_Rpt>)enorightsdict_rpts).initAll();
        }
        if (enorightsdict_rptMap != null) {
            enorightsdict_rptMap.remove(dtl.oid);
        }
        document.deleteDetail(ENoRightsDict_Rpt.ENoRightsDict_Rpt, dtl.oid);
    }
    
    /**
     * Returns the cached list itself after loading it once; pending removals are not applied on
     * this path.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ENoRightsDict_Rpt.class) {
            initENoRightsDict_Rpts();
            return (List<T>)enorightsdict_rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ENoRightsDict_Rpt.class) {
            return (T)this.newENoRightsDict_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Routes rows of the known type to deleteENoRightsDict_Rpt; any other type throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ENoRightsDict_Rpt) {
            this.deleteENoRightsDict_Rpt((ENoRightsDict_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the one table class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ENoRightsDict_Rpt.class);
        return result;
    }
    
}
