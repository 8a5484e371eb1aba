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
 * PP_AssemblyBackFlushDialog(PP_AssemblyBackFlushDialog)<br>
 * 
 * @author 示例团队
 */
public class PP_AssemblyBackFlushDialog extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which also sets the document field that
     * every other method here reads.
     */
    protected PP_AssemblyBackFlushDialog() {}

    /**
     * Form key that parseDocument compares with the source key of the document's meta form.
     */
    public static final String PP_AssemblyBackFlushDialog = "PP_AssemblyBackFlushDialog";
    /**
     * Cached row entities of the detail table. The list stays null until
     * initEPP_AssemblyBackFlushDialogs or newEPP_AssemblyBackFlushDialog first fills it.
     */
    private List<EPP_AssemblyBackFlushDialog> epp_assemblyBackFlushDialogs;
    private List<EPP_AssemblyBackFlushDialog> epp_assemblyBackFlushDialog_tmp;
    /**
     * Row entities keyed by the OID read from each row, kept alongside the list.
     */
    private Map<Long, EPP_AssemblyBackFlushDialog> epp_assemblyBackFlushDialogMap;
    /**
     * Set to true only after a full load from the document succeeds. If the load throws, it stays
     * false and the next call tries again.
     */
    private boolean epp_assemblyBackFlushDialog_init;
    
    /**
     * Loads the rows at most once per entity. A fresh map is handed to getTableEntities together
     * with the context and table key, and the list it returns becomes the cache.
     */
    public void initEPP_AssemblyBackFlushDialogs() throws Throwable {
        if (epp_assemblyBackFlushDialog_init) {
            return;
        }
        epp_assemblyBackFlushDialogMap = new HashMap<>();
        epp_assemblyBackFlushDialogs = EPP_AssemblyBackFlushDialog.getTableEntities(this.document.getContext(), this, EPP_AssemblyBackFlushDialog.EPP_AssemblyBackFlushDialog, EPP_AssemblyBackFlushDialog.class, epp_assemblyBackFlushDialogMap);
        epp_assemblyBackFlushDialog_init = true;
    }
    
    /**
     * Takes the rich document out of the context and applies the same form-key check as
     * parseDocument.
     */
    public static PP_AssemblyBackFlushDialog parseEntity(RichDocumentContext _context) throws Throwable {
        PP_AssemblyBackFlushDialog result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static PP_AssemblyBackFlushDialog parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document built from any other form is refused with a RuntimeException, so no entity is
        // created for it.
        if (!IDLookup.getSourceKey(metaForm).equals(PP_AssemblyBackFlushDialog)) {
            throw new RuntimeException("数据对象不是PP_AssemblyBackFlushDialog(PP_AssemblyBackFlushDialog)的数据对象,无法生成PP_AssemblyBackFlushDialog(PP_AssemblyBackFlushDialog)实体.");
        }
        PP_AssemblyBackFlushDialog result = new PP_AssemblyBackFlushDialog();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes every entity in the tmp list from the cached list, then drops the tmp list. Does
     * nothing when either list is null or the tmp list is empty.
     */
    private void deleteALLTmp() {
        if (epp_assemblyBackFlushDialogs != null && epp_assemblyBackFlushDialog_tmp != null && epp_assemblyBackFlushDialog_tmp.size() > 0) {
            epp_assemblyBackFlushDialogs.removeAll(epp_assemblyBackFlushDialog_tmp);
            epp_assemblyBackFlushDialog_tmp.clear();
            epp_assemblyBackFlushDialog_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so adding to or removing from the result leaves the cache
     * untouched. The row entities inside are the same objects as in the cache.
     */
    public List<EPP_AssemblyBackFlushDialog> epp_assemblyBackFlushDialogs() throws Throwable {
        deleteALLTmp();
        initEPP_AssemblyBackFlushDialogs();
        return new ArrayList<EPP_AssemblyBackFlushDialog>(epp_assemblyBackFlushDialogs);
    }
    
    public List<EPP_AssemblyBackFlushDialog> epp_assemblyBackFlushDialogs(String filterKey, Object filterValue) throws Throwable {
        // The filter key is turned into a column name through key2ColumnNames. The full copied
        // list is then filtered on that column.
        String columnName = EPP_AssemblyBackFlushDialog.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_assemblyBackFlushDialogs(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's detail table, reads the OID of the new row and wraps both in
     * a row entity. If the rows were never loaded, it starts an empty list and map and leaves the
     * init flag false. A later init call then reloads both from the document and replaces them.
     */
    public EPP_AssemblyBackFlushDialog newEPP_AssemblyBackFlushDialog() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_AssemblyBackFlushDialog.EPP_AssemblyBackFlushDialog, runValueChanged);
        DataTable rst = document.get_impl(EPP_AssemblyBackFlushDialog.EPP_AssemblyBackFlushDialog);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_AssemblyBackFlushDialog dtl = new EPP_AssemblyBackFlushDialog(this.document.getContext(), this, rst, oid, rowIndex, EPP_AssemblyBackFlushDialog.EPP_AssemblyBackFlushDialog);
        if (!epp_assemblyBackFlushDialog_init) {
            epp_assemblyBackFlushDialogs = new ArrayList<>();
            epp_assemblyBackFlushDialogMap = new HashMap<>();
        }
        epp_assemblyBackFlushDialogs.add(dtl);
        epp_assemblyBackFlushDialogMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Unlike epp_assemblyBackFlushDialogs(), this returns the cached list itself, not a copy, and
     * it does not run deleteALLTmp. Any other class is rejected with a RuntimeException.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_AssemblyBackFlushDialog.class) {
            initEPP_AssemblyBackFlushDialogs();
            return (List<T>)epp_assemblyBackFlushDialogs;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_AssemblyBackFlushDialog.class) {
            return (T)this.newEPP_AssemblyBackFlushDialog();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_AssemblyBackFlushDialog) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_AssemblyBackFlushDialog.class);
        return result;
    }
    
}
