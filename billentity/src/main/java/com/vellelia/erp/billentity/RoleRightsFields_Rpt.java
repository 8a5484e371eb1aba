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
 * RoleRightsFields_Rpt(RoleRightsFields_Rpt)<br>
 * 
 * @author 示例团队
 */
public class RoleRightsFields_Rpt extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which checks the form and binds the document before
     * any other member can use it.
     */
    protected RoleRightsFields_Rpt() {}

    /**
     * Source key that parseDocument compares with the form's key; the other constants are the head
     * field keys read by the getters below.
     */
    public static final String RoleRightsFields_Rpt = "RoleRightsFields_Rpt";
    public static final String Head_FieldKey = "Head_FieldKey";
    public static final String Head_FormField = "Head_FormField";
    public static final String Head_FormKey = "Head_FormKey";
    public static final String Head_FormName = "Head_FormName";
    public static final String Head_RoleCode = "Head_RoleCode";
    public static final String Head_RoleName = "Head_RoleName";
    /**
     * Cached wrappers for the detail rows, loaded lazily by initERoleRightsFields_Rpts; null until
     * that load or the first newERoleRightsFields_Rpt call.
     */
    private List<ERoleRightsFields_Rpt> erolerightsfields_rpts;
    /**
     * Rows already deleted from the document but still present in the cached list; deleteALLTmp
     * removes them on the next list read or row append.
     */
    private List<ERoleRightsFields_Rpt> erolerightsfields_rpt_tmp;
    /**
     * Lookup of row wrappers by OID, filled during the load and updated by the add and delete
     * methods.
     */
    private Map<Long, ERoleRightsFields_Rpt> erolerightsfields_rptMap;
    /**
     * Set only after a load completes, so a load that throws is retried on the next call.
     */
    private boolean erolerightsfields_rpt_init;
    
    public void initERoleRightsFields_Rpts() throws Throwable {
        if (erolerightsfields_rpt_init) {
            return;
        }
        erolerightsfields_rptMap = new HashMap<>();
        // The map is passed in empty so the loader can fill it together with the list.
        erolerightsfields_rpts = ERoleRightsFields_Rpt.getTableEntities(this.document.getContext(), this, ERoleRightsFields_Rpt.ERoleRightsFields_Rpt, ERoleRightsFields_Rpt.class, erolerightsfields_rptMap);
        erolerightsfields_rpt_init = true;
    }
    
    public static RoleRightsFields_Rpt parseEntity(RichDocumentContext _context) throws Throwable {
        RoleRightsFields_Rpt result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static RoleRightsFields_Rpt parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Throws when the form's source key is anything other than RoleRightsFields_Rpt, so an
        // entity is never bound to another form's data.
        if (!IDLookup.getSourceKey(metaForm).equals(RoleRightsFields_Rpt)) {
            throw new RuntimeException("数据对象不是RoleRightsFields_Rpt(RoleRightsFields_Rpt)的数据对象,无法生成RoleRightsFields_Rpt(RoleRightsFields_Rpt)实体.");
        }
        RoleRightsFields_Rpt result = new RoleRightsFields_Rpt();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Does nothing unless both lists exist and a deletion is pending; afterwards the pending
        // list is set back to null so the next delete starts a new one.
        if (erolerightsfields_rpts != null && erolerightsfields_rpt_tmp != null && erolerightsfields_rpt_tmp.size() > 0) {
            erolerightsfields_rpts.removeAll(erolerightsfields_rpt_tmp);
            erolerightsfields_rpt_tmp.clear();
            erolerightsfields_rpt_tmp = null;
        }
    }
    
    public List<ERoleRightsFields_Rpt> erolerightsfields_rpts() throws Throwable {
        // Pending deletions are purged before the load, and a copy is returned so callers cannot
        // change the cached list.
        deleteALLTmp();
        initERoleRightsFields_Rpts();
        return new ArrayList<ERoleRightsFields_Rpt>(erolerightsfields_rpts);
    }
    
    public ERoleRightsFields_Rpt newERoleRightsFields_Rpt() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document table first, and the OID it received at that index
        // then becomes the wrapper's key.
        int rowIndex = document.appendDetail(ERoleRightsFields_Rpt.ERoleRightsFields_Rpt, runValueChanged);
        DataTable rst = document.get_impl(ERoleRightsFields_Rpt.ERoleRightsFields_Rpt);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ERoleRightsFields_Rpt dtl = new ERoleRightsFields_Rpt(this.document.getContext(), this, rst, oid, rowIndex, ERoleRightsFields_Rpt.ERoleRightsFields_Rpt);
        // Without an earlier load the list holds only the new row; the flag stays false, so a
        // later init call replaces the list by loading it from the document.
        if (!erolerightsfields_rpt_init) {
            erolerightsfields_rpts = new ArrayList<>();
            erolerightsfields_rptMap = new HashMap<>();
        }
        erolerightsfields_rpts.add(dtl);
        erolerightsfields_rptMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteERoleRightsFields_Rpt(ERoleRightsFields_Rpt dtl) throws Throwable {
        // Removal from the cached list is deferred: the row is queued here and purged by
        // deleteALLTmp, while the map and the document drop it at once.
        if (erolerightsfields_rpt_tmp == null) {
            erolerightsfields_rpt_tmp = new ArrayList<>();
        }
        erolerightsfields_rpt_tmp.add(dtl);

        // initAll runs before deleteDetail, while the row is still in the document.
        if (erolerightsfields_rpts instanceof EntityArrayList) {
            ((EntityArrayList<ERoleRightsFields_Rpt>)erolerightsfields_rpts).initAll();
        }
        if (erolerightsfields_rptMap != null) {
            erolerightsfields_rptMap.remove(dtl.oid);
        }
        document.deleteDetail(ERoleRightsFields_Rpt.ERoleRightsFields_Rpt, dtl.oid);
    }
    
    public String getHead_FieldKey() throws Throwable {
        return value_String(Head_FieldKey);
    }
    
    public String getHead_FormField() throws Throwable {
        return value_String(Head_FormField);
    }
    
    public String getHead_FormKey() throws Throwable {
        return value_String(Head_FormKey);
    }
    
    public String getHead_FormName() throws Throwable {
        return value_String(Head_FormName);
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
        // Returns the cached list itself, not a copy, and skips the purge, so rows deleted since
        // the last read can still appear in it.
        if (tableEntityClass == ERoleRightsFields_Rpt.class) {
            initERoleRightsFields_Rpts();
            return (List<T>)erolerightsfields_rpts;
        }
        // Any other class is rejected because this bill has only one detail table.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ERoleRightsFields_Rpt.class) {
            return (T)this.newERoleRightsFields_Rpt();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ERoleRightsFields_Rpt) {
            this.deleteERoleRightsFields_Rpt((ERoleRightsFields_Rpt)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Capacity matches the single detail table class added below.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)ERoleRightsFields_Rpt.class);
        return result;
    }
    
}
