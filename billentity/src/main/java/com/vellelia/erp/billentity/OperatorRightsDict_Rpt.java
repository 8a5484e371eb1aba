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
 * OperatorRightsDict_Rpt(OperatorRightsDict_Rpt)<br>
 * 
 * @author 示例团队
 */
public class OperatorRightsDict_Rpt extends AbstractBillEntity {
    protected OperatorRightsDict_Rpt() {}

    public static final String OperatorRightsDict_Rpt = "OperatorRightsDict_Rpt";
    public static final String Head_DictCode = "Head_DictCode";
    public static final String Head_DictFormName = "Head_DictFormName";
    public static final String Head_DictName = "Head_DictName";
    public static final String Head_IsCombine = "Head_IsCombine";
    public static final String Head_ItemKey = "Head_ItemKey";
    public static final String Head_OperatorCode = "Head_OperatorCode";
    public static final String Head_OperatorName = "Head_OperatorName";
    /**
     * Detail row wrappers; rows queued in eoperatorrightsdict_rpt_tmp remain here until
     * deleteALLTmp runs.
     */
    private List<EOperatorRightsDict_Rpt> eoperatorrightsdict_rpts;
    /**
     * Wrappers already deleted from the document but not yet removed from the list above.
     */
    private List<EOperatorRightsDict_Rpt> eoperatorrightsdict_rpt_tmp;
    /**
     * OID-to-wrapper index over the same rows; a deletion removes its entry here at once.
     */
    private Map<Long, EOperatorRightsDict_Rpt> eoperatorrightsdict_rptMap;
    private boolean eoperatorrightsdict_rpt_init;
    
    public void initEOperatorRightsDict_Rpts() throws Throwable {
        // The flag, not a null check, guards the load, since newEOperatorRightsDict_Rpt can create
        // the list without loading; once the flag is set, the list is never reloaded from the
        // document.
        if (eoperatorrightsdict_rpt_init) {
            return;
        }
        eoperatorrightsdict_rptMap = new HashMap<>();
        // Builds the list from the document's detail table with a fresh map, replacing any list
        // started by an earlier append.
        eoperatorrightsdict_rpts = EOperatorRightsDict_Rpt.getTableEntities(this.document.getContext(), this, EOperatorRightsDict_Rpt.EOperatorRightsDict_Rpt, EOperatorRightsDict_Rpt.class, eoperatorrightsdict_rptMap);
        eoperatorrightsdict_rpt_init = true;
    }
    
    public static OperatorRightsDict_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        // Takes the rich document from the context and applies the same form key check as
        // parseDocument.
        OperatorRightsDict_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static OperatorRightsDict_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Rejects a document of any other form, so the getters never read a different field
        // layout.
        if (!IDLookup.getSourceKey(metaForm).equals(OperatorRightsDict_Rpt)) {
            throw new RuntimeException("数据对象不是OperatorRightsDict_Rpt(OperatorRightsDict_Rpt)的数据对象,无法生成OperatorRightsDict_Rpt(OperatorRightsDict_Rpt)实体.");
        }
        OperatorRightsDict_Rpt result = new OperatorRightsDict_Rpt();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Nothing happens until the list exists and at least one deleted row is queued.
        if (eoperatorrightsdict_rpts != null && eoperatorrightsdict_rpt_tmp != null && eoperatorrightsdict_rpt_tmp.size() > 0) {
            // removeAll matches by equals, so with five rows loaded and two of them deleted
            // through this entity, the list shrinks to three here.
            eoperatorrightsdict_rpts.removeAll(eoperatorrightsdict_rpt_tmp);
            eoperatorrightsdict_rpt_tmp.clear();
            eoperatorrightsdict_rpt_tmp = null;
        }
    }
    
    public List<EOperatorRightsDict_Rpt> eoperatorrightsdict_rpts() throws Throwable {
        // Pending deletions are purged before a possible load, and the caller gets a copy, so
        // changing the returned list does not touch this entity.
        deleteALLTmp();
        initEOperatorRightsDict_Rpts();
        return new ArrayList<EOperatorRightsDict_Rpt>(eoperatorrightsdict_rpts);
    }
    
    public EOperatorRightsDict_Rpt newEOperatorRightsDict_Rpt() throws Throwable {
        // Queued deletions are purged before appending, so the list does not mix them with the new
        // row.
        deleteALLTmp();
        // Appends a detail row to the document with the inherited runValueChanged setting; the
        // returned index is then used to read the new row's OID.
        int rowIndex = document.appendDetail(EOperatorRightsDict_Rpt.EOperatorRightsDict_Rpt, runValueChanged);
        DataTable rst = document.get_impl(EOperatorRightsDict_Rpt.EOperatorRightsDict_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EOperatorRightsDict_Rpt dtl = new EOperatorRightsDict_Rpt(this.document.getContext(), this, rst, oid, rowIndex, EOperatorRightsDict_Rpt.EOperatorRightsDict_Rpt);
        // Without a prior load, the list and map start with this row alone, and the flag stays
        // false, so a later load replaces both with every row read from the document.
        if (!eoperatorrightsdict_rpt_init) {
            eoperatorrightsdict_rpts = new ArrayList<>();
            eoperatorrightsdict_rptMap = new HashMap<>();
        }
        eoperatorrightsdict_rpts.add(dtl);
        eoperatorrightsdict_rptMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEOperatorRightsDict_Rpt(EOperatorRightsDict_Rpt dtl) throws Throwable {
        // Deletion is split: the wrapper is queued here and leaves the list at the next purge,
        // while the map entry and the document row go at once.
        if (eoperatorrightsdict_rpt_tmp == null) {
            eoperatorrightsdict_rpt_tmp = new ArrayList<>();
        }
        eoperatorrightsdict_rpt_tmp.add(dtl);

        // An EntityArrayList gets initAll() before the row is deleted from the document; a plain
        // list skips this step.
        if (eoperatorrightsdict_rpts instanceof EntityArrayList) {
            ((EntityArrayList<EOperatorRightsDict_Rpt>)eoperatorrightsdict_rpts).initAll();
        }
        if (eoperatorrightsdict_rptMap != null) {
            eoperatorrightsdict_rptMap.remove(dtl.oid);
        }
        // The document row is removed last, after the wrapper state has been updated.
        document.deleteDetail(EOperatorRightsDict_Rpt.EOperatorRightsDict_Rpt, dtl.oid);
    }
    
    public String getHead_DictCode() throws Throwable {
        return value_String(Head_DictCode);
    }
    
    public String getHead_DictFormName() throws Throwable {
        return value_String(Head_DictFormName);
    }
    
    public String getHead_DictName() throws Throwable {
        return value_String(Head_DictName);
    }
    
    /**
     * The combine flag is read as an int, not a boolean.
     */
    public int getHead_IsCombine() throws Throwable {
        return value_Int(Head_IsCombine);
    }
    
    public String getHead_ItemKey() throws Throwable {
        return value_String(Head_ItemKey);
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
        if (tableEntityClass == EOperatorRightsDict_Rpt.class) {
            initEOperatorRightsDict_Rpts();
            // Returns the live list without purging queued deletions, so it can still hold rows
            // already deleted from the document; eoperatorrightsdict_rpts() purges first and
            // returns a copy.
            return (List<T>)eoperatorrightsdict_rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EOperatorRightsDict_Rpt.class) {
            // Delegates to the typed append, which also purges queued deletions.
            return (T)this.newEOperatorRightsDict_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EOperatorRightsDict_Rpt) {
            // Rows of this type go through the deferred deletion path; any other class throws.
            this.deleteEOperatorRightsDict_Rpt((EOperatorRightsDict_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EOperatorRightsDict_Rpt.class);
        return result;
    }
    
}
