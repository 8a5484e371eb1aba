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
 * OperatorRightsEntry_Rpt(OperatorRightsEntry_Rpt)<br>
 * 
 * @author 示例团队
 */
public class OperatorRightsEntry_Rpt extends AbstractBillEntity {
    protected OperatorRightsEntry_Rpt() {}

    public static final String OperatorRightsEntry_Rpt = "OperatorRightsEntry_Rpt";
    public static final String Head_EntryName = "Head_EntryName";
    public static final String Head_IsCombine = "Head_IsCombine";
    public static final String Head_OperatorCode = "Head_OperatorCode";
    public static final String Head_OperatorName = "Head_OperatorName";
    /**
     * Wrappers for the entry report's detail rows; entries queued for deletion stay here until
     * deleteALLTmp purges them.
     */
    private List<EOperatorRightsEntry_Rpt> eoperatorrightsentry_rpts;
    /**
     * Queue of wrappers whose document rows are already deleted but which are still in the list
     * above.
     */
    private List<EOperatorRightsEntry_Rpt> eoperatorrightsentry_rpt_tmp;
    /**
     * Index from OID to wrapper; deleteEOperatorRightsEntry_Rpt removes its key immediately, not
     * at purge time.
     */
    private Map<Long, EOperatorRightsEntry_Rpt> eoperatorrightsentry_rptMap;
    /**
     * Becomes true only through initEOperatorRightsEntry_Rpts, never through an append.
     */
    private boolean eoperatorrightsentry_rpt_init;
    
    public void initEOperatorRightsEntry_Rpts() throws Throwable {
        // A list created by an append does not set the flag, so the first call here still loads
        // from the document; after that, the flag blocks any reload.
        if (eoperatorrightsentry_rpt_init) {
            return;
        }
        eoperatorrightsentry_rptMap = new HashMap<>();
        // Rows are read from the detail table into a fresh list and map, replacing whatever an
        // earlier append put there.
        eoperatorrightsentry_rpts = EOperatorRightsEntry_Rpt.getTableEntities(this.document.getContext(), this, EOperatorRightsEntry_Rpt.EOperatorRightsEntry_Rpt, EOperatorRightsEntry_Rpt.class, eoperatorrightsentry_rptMap);
        eoperatorrightsentry_rpt_init = true;
    }
    
    public static OperatorRightsEntry_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        // Same form key check as parseDocument, applied to the context's rich document.
        OperatorRightsEntry_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static OperatorRightsEntry_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document from another form throws here, before any entity is created.
        if (!IDLookup.getSourceKey(metaForm).equals(OperatorRightsEntry_Rpt)) {
            throw new RuntimeException("数据对象不是OperatorRightsEntry_Rpt(OperatorRightsEntry_Rpt)的数据对象,无法生成OperatorRightsEntry_Rpt(OperatorRightsEntry_Rpt)实体.");
        }
        OperatorRightsEntry_Rpt result = new OperatorRightsEntry_Rpt();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Purges only when there is both a list and a non-empty queue; otherwise the queue is left
        // as it is.
        if (eoperatorrightsentry_rpts != null && eoperatorrightsentry_rpt_tmp != null && eoperatorrightsentry_rpt_tmp.size() > 0) {
            // Drops the queued wrappers from the list by equals; e.g. four loaded rows with one
            // deleted through this entity leave three.
            eoperatorrightsentry_rpts.removeAll(eoperatorrightsentry_rpt_tmp);
            eoperatorrightsentry_rpt_tmp.clear();
            eoperatorrightsentry_rpt_tmp = null;
        }
    }
    
    public List<EOperatorRightsEntry_Rpt> eoperatorrightsentry_rpts() throws Throwable {
        deleteALLTmp();
        initEOperatorRightsEntry_Rpts();
        // The purge runs before the load, and a new ArrayList is returned, so the caller's edits
        // never reach the entity's list.
        return new ArrayList<EOperatorRightsEntry_Rpt>(eoperatorrightsentry_rpts);
    }
    
    public EOperatorRightsEntry_Rpt newEOperatorRightsEntry_Rpt() throws Throwable {
        // Queued entries are purged before the new row is added to the list.
        deleteALLTmp();
        // The document appends the row, honouring runValueChanged, and returns its index; the OID
        // is read from that index and becomes the map key.
        int rowIndex = document.appendDetail(EOperatorRightsEntry_Rpt.EOperatorRightsEntry_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EOperatorRightsEntry_Rpt.EOperatorRightsEntry_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EOperatorRightsEntry_Rpt dtl = new EOperatorRightsEntry_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EOperatorRightsEntry_Rpt.EOperatorRightsEntry_Rpt);
        // A list started here holds only the new row; because the flag is still false, a later
        // load discards it and reads every row from the document.
        if (!eoperatorrightsentry_rpt_init) {
            eoperatorrightsentry_rpts = new ArrayList<>();
            eoperatorrightsentry_rptMap = new HashMap<>();
        }
        eoperatorrightsentry_rpts.add(dtl);
        eoperatorrightsentry_rptMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEOperatorRightsEntry_Rpt(EOperatorRightsEntry_Rpt dtl) throws Throwable {
        // The wrapper is queued rather than removed at once, while its map entry and document row
        // are removed right away.
        if (eoperatorrightsentry_rpt_tmp == null) {
            eoperatorrightsentry_rpt_tmp = new ArrayList<>();
        }
        eoperatorrightsentry_rpt_tmp.add(dtl);

        // Only an EntityArrayList receives initAll(), and it does so before the document row is
        // deleted.
        if (eoperatorrightsentry_rpts instanceof EntityArrayList) {
            ((EntityArrayList<EOperatorRightsEntry_Rpt>)eoperatorrightsentry_rpts).initAll();
        }
        if (eoperatorrightsentry_rptMap != null) {
            eoperatorrightsentry_rptMap.remove(dtl.oid);
        }
        // Deletion from the document comes after the wrapper list and the map are updated.
        document.deleteDetail(EOperatorRightsEntry_Rpt.EOperatorRightsEntry_Rpt, dtl.oid);
    }
    
    public String getHead_EntryName() throws Throwable {
        return value_String(Head_EntryName);
    }
    
    /**
     * Returned as an int flag.
     */
    public int getHead_IsCombine() throws Throwable {
        return value_Int(Head_IsCombine);
    }
    
    public String getHead_OperatorCode() throws Throwable {
        return value_String(Head_OperatorCode);
    }
    
    public String getHead_OperatorName() throws Throwable {
        return value_String(Head_OperatorName);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EOperatorRightsEntry_Rpt.class) {
            initEOperatorRightsEntry_Rpts();
            // The backing list is returned directly with no purge, so wrappers whose rows were
            // deleted can still appear; the typed accessor purges and copies.
            return (List<T>)eoperatorrightsentry_rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EOperatorRightsEntry_Rpt.class) {
            // Goes through the typed append, which purges queued deletions first.
            return (T)this.newEOperatorRightsEntry_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EOperatorRightsEntry_Rpt) {
            // Entry rows are deleted through the deferred path; any other class is rejected.
            this.deleteEOperatorRightsEntry_Rpt((EOperatorRightsEntry_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EOperatorRightsEntry_Rpt.class);
        return result;
    }
    
}
