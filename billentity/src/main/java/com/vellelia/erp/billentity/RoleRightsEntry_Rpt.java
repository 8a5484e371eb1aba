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
 * RoleRightsEntry_Rpt(RoleRightsEntry_Rpt)<br>
 * 
 * @author 示例团队
 */
public class RoleRightsEntry_Rpt extends AbstractBillEntity {
    /**
     * Protected; instances come from parseDocument or parseEntity.
     */
    protected RoleRightsEntry_Rpt() {}

    /**
     * Form key that parseDocument compares with the metadata source key.
     */
    public static final String RoleRightsEntry_Rpt = "RoleRightsEntry_Rpt";
    /**
     * Head field keys read by the String getters.
     */
    public static final String Head_EntryName = "Head_EntryName";
    public static final String Head_RoleCode = "Head_RoleCode";
    public static final String Head_RoleName = "Head_RoleName";
    /**
     * Cached ERoleRightsEntry_Rpt rows; null until loaded or until a row is added.
     */
    private List<ERoleRightsEntry_Rpt> erolerightsentry_rpts;
    /**
     * Deleted rows not yet taken out of the cached list; deleteALLTmp clears it.
     */
    private List<ERoleRightsEntry_Rpt> erolerightsentry_rpt_tmp;
    /**
     * OID to row. A delete removes its entry immediately, while the list lags until the queue is
     * drained.
     */
    private Map<Long, ERoleRightsEntry_Rpt> erolerightsentry_rptMap;
    /**
     * Set after initERoleRightsEntry_Rpts loads the rows.
     */
    private boolean erolerightsentry_rpt_init;
    
    /**
     * Lazy load: the first call makes an empty map, and ERoleRightsEntry_Rpt.getTableEntities
     * fills it and returns this document's rows. Later calls return at once.
     */
    public void initERoleRightsEntry_Rpts() throws Throwable {
        if (erolerightsentry_rpt_init) {
            return;
        }
        erolerightsentry_rptMap = new HashMap<>();
        erolerightsentry_rpts = ERoleRightsEntry_Rpt.getTableEntities(this.document.getContext(), this, ERoleRightsEntry_Rpt.ERoleRightsEntry_Rpt, ERoleRightsEntry_Rpt.class, erolerightsentry_rptMap);
        erolerightsentry_rpt_init = true;
    }
    
    /**
     * Takes the context's document and applies parseDocument's form key check to it.
     */
    public static RoleRightsEntry_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        RoleRightsEntry_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the given document. A form whose source key is not RoleRightsEntry_Rpt makes it throw.
     */
    public static RoleRightsEntry_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(RoleRightsEntry_Rpt)) {
            throw new RuntimeException("数据对象不是RoleRightsEntry_Rpt(RoleRightsEntry_Rpt)的数据对象,无法生成RoleRightsEntry_Rpt(RoleRightsEntry_Rpt)实体.");
        }
        RoleRightsEntry_Rpt result = new RoleRightsEntry_Rpt();
        result.document = doc;
        return result;
    }
    
    /**
     * Takes queued rows out of the cached list and discards the queue. It does nothing when the
     * cache is null or the queue is null or empty.
     */
    private void deleteALLTmp() {
        if (erolerightsentry_rpts != null && erolerightsentry_rpt_tmp != null && erolerightsentry_rpt_tmp.size() > 0) {
            erolerightsentry_rpts.removeAll(erolerightsentry_rpt_tmp);
            erolerightsentry_rpt_tmp.clear();
            erolerightsentry_rpt_tmp = null;
        }
    }
    
    /**
     * Drains pending deletes, then loads, and returns a new ArrayList. Example: if rows X, Y, Z
     * are cached and Y was deleted, this returns [X, Z].
     */
    public List<ERoleRightsEntry_Rpt> erolerightsentry_rpts() throws Throwable {
        deleteALLTmp();
        initERoleRightsEntry_Rpts();
        return new ArrayList<ERoleRightsEntry_Rpt>(erolerightsentry_rpts);
    }
    
    /**
     * The document row is appended before anything else, because its index and OID are read back
     * from the table afterwards.
     */
    public ERoleRightsEntry_Rpt newERoleRightsEntry_Rpt() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index and receives the inherited runValueChanged
        // flag.
        int rowIndex = document.appendDetail(ERoleRightsEntry_Rpt.ERoleRightsEntry_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ERoleRightsEntry_Rpt.ERoleRightsEntry_Rpt);
        // That OID becomes the wrapper's identity and its key in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ERoleRightsEntry_Rpt dtl = new ERoleRightsEntry_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ERoleRightsEntry_Rpt.ERoleRightsEntry_Rpt);
        // If the cache was never loaded, an empty list and map are made here to hold the new row.
        if (!erolerightsentry_rpt_init) {
            erolerightsentry_rpts = new ArrayList<>();
            erolerightsentry_rptMap = new HashMap<>();
        }
        erolerightsentry_rpts.add(dtl);
        erolerightsentry_rptMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues dtl for later removal from the list. It also removes dtl's map entry and deletes its
     * document row right away.
     */
    public void deleteERoleRightsEntry_Rpt(ERoleRightsEntry_Rpt dtl) throws Throwable {
        if (erolerightsentry_rpt_tmp == null) {
            erolerightsentry_rpt_tmp = new ArrayList<>();
        }
        erolerightsentry_rpt_tmp.add(dtl);

        // initAll runs on the cache only when it is an EntityArrayList, before the map and
        // document are touched.
        if (erolerightsentry_rpts instanceof EntityArrayList) {
            ((EntityArrayList<ERoleRightsEntry_Rpt>)erolerightsentry_rpts).initAll();
        }
        if (erolerightsentry_rptMap != null) {
            erolerightsentry_rptMap.remove(dtl.oid);
        }
        // The document row is addressed by dtl.oid, the same key used for the map.
        document.deleteDetail(ERoleRightsEntry_Rpt.ERoleRightsEntry_Rpt, dtl.oid);
    }
    
    /**
     * Reads the head field as a String via value_String.
     */
    public String getHead_EntryName() throws Throwable {
        return value_String(Head_EntryName);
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
        // Matches only ERoleRightsEntry_Rpt.class by identity. It returns the live cached list
        // without draining the delete queue.
        if (tableEntityClass == ERoleRightsEntry_Rpt.class) {
            initERoleRightsEntry_Rpts();
            return (List<T>)erolerightsentry_rpts;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ERoleRightsEntry_Rpt.class) {
            // Delegates to newERoleRightsEntry_Rpt, so the row is appended to the document and
            // cached.
            return (T)this.newERoleRightsEntry_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ERoleRightsEntry_Rpt) {
            // Delegates to the queued delete above.
            this.deleteERoleRightsEntry_Rpt((ERoleRightsEntry_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Holds the one detail class this entity has.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ERoleRightsEntry_Rpt.class);
        return result;
    }
    
}
