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
 * RoleRightsDict_Rpt(RoleRightsDict_Rpt)<br>
 * 
 * @author 示例团队
 */
public class RoleRightsDict_Rpt extends AbstractBillEntity {
    /**
     * Protected; use parseDocument or parseEntity.
     */
    protected RoleRightsDict_Rpt() {}

    /**
     * Form key that parseDocument checks the metadata source key against.
     */
    public static final String RoleRightsDict_Rpt = "RoleRightsDict_Rpt";
    /**
     * Head field keys read by the string getters below.
     */
    public static final String Head_DictCode = "Head_DictCode";
    public static final String Head_DictFormName = "Head_DictFormName";
    public static final String Head_DictName = "Head_DictName";
    public static final String Head_ItemKey = "Head_ItemKey";
    public static final String Head_RoleCode = "Head_RoleCode";
    public static final String Head_RoleName = "Head_RoleName";
    /**
     * Cached detail rows; null until loaded or until the first new row is added.
     */
    private List<ERoleRightsDict_Rpt> erolerightsdict_rpts;
    /**
     * Rows passed to deleteERoleRightsDict_Rpt that are still waiting to leave the cache;
     * deleteALLTmp drains it.
     */
    private List<ERoleRightsDict_Rpt> erolerightsdict_rpt_tmp;
    /**
     * OID to row; entries are added by newERoleRightsDict_Rpt and removed at once on delete.
     */
    private Map<Long, ERoleRightsDict_Rpt> erolerightsdict_rptMap;
    /**
     * Set once initERoleRightsDict_Rpts has loaded the rows.
     */
    private boolean erolerightsdict_rpt_init;
    
    /**
     * Lazy load: the first call builds the map and has ERoleRightsDict_Rpt.getTableEntities fill
     * it and return the rows for this document's context. Later calls return at once.
     */
    public void initERoleRightsDict_Rpts() throws Throwable {
        if (erolerightsdict_rpt_init) {
            return;
        }
        erolerightsdict_rptMap = new HashMap<>();
        erolerightsdict_rpts = ERoleRightsDict_Rpt.getTableEntities(this.document.getContext(), this, ERoleRightsDict_Rpt.ERoleRightsDict_Rpt, ERoleRightsDict_Rpt.class, erolerightsdict_rptMap);
        erolerightsdict_rpt_init = true;
    }
    
    /**
     * Parses the document held by the context, so the same form key check applies.
     */
    public static RoleRightsDict_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        RoleRightsDict_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the given document. It throws unless the form's source key is RoleRightsDict_Rpt.
     */
    public static RoleRightsDict_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(RoleRightsDict_Rpt)) {
            throw new RuntimeException("数据对象不是RoleRightsDict_Rpt(RoleRightsDict_Rpt)的数据对象,无法生成RoleRightsDict_Rpt(RoleRightsDict_Rpt)实体.");
        }
        RoleRightsDict_Rpt result = new RoleRightsDict_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes queued rows from the cached list and discards the queue. It is skipped when the
     * cache is null or the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (erolerightsdict_rpts != null && erolerightsdict_rpt_tmp != null && erolerightsdict_rpt_tmp.size() > 0) {
            erolerightsdict_rpts.removeAll(erolerightsdict_rpt_tmp);
            erolerightsdict_rpt_tmp.clear();
            erolerightsdict_rpt_tmp = null;
        }
    }
    
    /**
     * Drains the delete queue before loading, so rows deleted earlier are gone. It returns a new
     * ArrayList that callers may change freely.
     */
    public List<ERoleRightsDict_Rpt> erolerightsdict_rpts() throws Throwable {
        deleteALLTmp();
        initERoleRightsDict_Rpts();
        return new ArrayList<ERoleRightsDict_Rpt>(erolerightsdict_rpts);
    }
    
    /**
     * Appends a blank row to the document first, since the index and OID come from that new row.
     * It then wraps the row and adds it to the list and map.
     */
    public ERoleRightsDict_Rpt newERoleRightsDict_Rpt() throws Throwable {
        deleteALLTmp();
        // The returned index locates the new row in the table fetched next.
        int rowIndex = document.appendDetail(ERoleRightsDict_Rpt.ERoleRightsDict_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ERoleRightsDict_Rpt.ERoleRightsDict_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ERoleRightsDict_Rpt dtl = new ERoleRightsDict_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ERoleRightsDict_Rpt.ERoleRightsDict_Rpt);
        // If the cache was never loaded, an empty list and map are made here to hold the new row.
        if (!erolerightsdict_rpt_init) {
            erolerightsdict_rpts = new ArrayList<>();
            erolerightsdict_rptMap = new HashMap<>();
        }
        erolerightsdict_rpts.add(dtl);
        erolerightsdict_rptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion runs in two phases. The map entry and the document row go at once, while the list
     * keeps the row until deleteALLTmp runs on the next listing or new row. Example: with rows A
     * and B cached, deleting A removes it from the map and document, and erolerightsdict_rpts()
     * then returns [B].
     */
    public void deleteERoleRightsDict_Rpt(ERoleRightsDict_Rpt dtl) throws Throwable {
        if (erolerightsdict_rpt_tmp == null) {
            erolerightsdict_rpt_tmp = new ArrayList<>();
        }
        erolerightsdict_rpt_tmp.add(dtl);

        // initAll is called on the cache only when it is an EntityArrayList, before anything is
        // removed.
        if (erolerightsdict_rpts instanceof EntityArrayList) {
            ((EntityArrayList<ERoleRightsDict_Rpt>)erolerightsdict_rpts).initAll();
        }
        if (erolerightsdict_rptMap != null) {
            // The same dtl.oid drives both the map removal and the document deletion.
            erolerightsdict_rptMap.remove(dtl.oid);
        }
        document.deleteDetail(ERoleRightsDict_Rpt.ERoleRightsDict_Rpt, dtl.oid);
    }
    
    /**
     * Each getter reads one head field as a String through value_String.
     */
    public String getHead_DictCode() throws Throwable {
        return value_String(Head_DictCode);
    }
    
    public String getHead_DictFormName() throws Throwable {
        return value_String(Head_DictFormName);
    }
    
    public String getHead_DictName() throws Throwable {
        return value_String(Head_DictName);
    }
    
    public String getHead_ItemKey() throws Throwable {
        return value_String(Head_ItemKey);
    }
    
    public String getHead_RoleCode() throws Throwable {
        return value_String(Head_RoleCode);
    }
    
    public String getHead_RoleName() throws Throwable {
        return value_String(Head_RoleName);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Identity check against ERoleRightsDict_Rpt.class. It returns the live cache and does not
        // drain the delete queue, so queued rows can still appear here.
        if (tableEntityClass == ERoleRightsDict_Rpt.class) {
            initERoleRightsDict_Rpts();
            return (List<T>)erolerightsdict_rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ERoleRightsDict_Rpt.class) {
            // Delegates to newERoleRightsDict_Rpt, so the row lands in the document and the cache.
            return (T)this.newERoleRightsDict_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ERoleRightsDict_Rpt) {
            // Delegates to the two-phase delete above.
            this.deleteERoleRightsDict_Rpt((ERoleRightsDict_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Holds the one detail class this entity has.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ERoleRightsDict_Rpt.class);
        return result;
    }
    
}
