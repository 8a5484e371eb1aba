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
 * BC_AssignTaskGroupToDim(BC_AssignTaskGroupToDim)<br>
 * 
 * @author 示例团队
 */
public class BC_AssignTaskGroupToDim extends AbstractBillEntity {
    /**
     * Instances here are made only by parseDocument, which sets the inherited document field
     * before any accessor reads it.
     */
    protected BC_AssignTaskGroupToDim() {}

    public static final String BC_AssignTaskGroupToDim = "BC_AssignTaskGroupToDim";
    /**
     * Cached detail rows. The list stays null until initEBC_AssignTaskGroupToDims or
     * newEBC_AssignTaskGroupToDim fills it. tableEntities hands out this list itself, while
     * ebc_assignTaskGroupToDims() hands out a copy.
     */
    private List<EBC_AssignTaskGroupToDim> ebc_assignTaskGroupToDims;
    /**
     * Rows that deleteALLTmp removes from the cached list before each read or append. The field is
     * set back to null after each removal.
     */
    private List<EBC_AssignTaskGroupToDim> ebc_assignTaskGroupToDim_tmp;
    /**
     * Detail rows keyed by the OID system column. newEBC_AssignTaskGroupToDim puts each new row
     * here under the OID it reads back from the table.
     */
    private Map<Long, EBC_AssignTaskGroupToDim> ebc_assignTaskGroupToDimMap;
    /**
     * Only initEBC_AssignTaskGroupToDims sets this flag. While it is false, the next init call
     * replaces both the list and the map with a load from the document's table.
     */
    private boolean ebc_assignTaskGroupToDim_init;
    
    /**
     * Loads once. After a successful call it returns at once, so later table rows reach the list
     * only through newEBC_AssignTaskGroupToDim.
     */
    public void initEBC_AssignTaskGroupToDims() throws Throwable {
        if (ebc_assignTaskGroupToDim_init) {
            return;
        }
        ebc_assignTaskGroupToDimMap = new HashMap<>();
        ebc_assignTaskGroupToDims = EBC_AssignTaskGroupToDim.getTableEntities(this.document.getContext(), this, EBC_AssignTaskGroupToDim.EBC_AssignTaskGroupToDim, EBC_AssignTaskGroupToDim.class, ebc_assignTaskGroupToDimMap);
        // The flag is set after the load returns, so if getTableEntities throws, the next call
        // tries the load again.
        ebc_assignTaskGroupToDim_init = true;
    }
    
    /**
     * Throws a RuntimeException unless the form's source key equals BC_AssignTaskGroupToDim.
     * Otherwise it wraps the document without reading any rows, so row loading waits for the first
     * accessor.
     */
    public static BC_AssignTaskGroupToDim parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(BC_AssignTaskGroupToDim)) {
            throw new RuntimeException("数据对象不是BC_AssignTaskGroupToDim(BC_AssignTaskGroupToDim)的数据对象,无法生成BC_AssignTaskGroupToDim(BC_AssignTaskGroupToDim)实体.");
        }
        BC_AssignTaskGroupToDim result = new BC_AssignTaskGroupToDim();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the temporary one is non-empty. removeAll drops every
     * element equal to one in the temporary list, and then the temporary list is released. If it
     * is null or empty, nothing changes.
     */
    private void deleteALLTmp() {
        if (ebc_assignTaskGroupToDims != null && ebc_assignTaskGroupToDim_tmp != null && ebc_assignTaskGroupToDim_tmp.size() > 0) {
            ebc_assignTaskGroupToDims.removeAll(ebc_assignTaskGroupToDim_tmp);
            ebc_assignTaskGroupToDim_tmp.clear();
            ebc_assignTaskGroupToDim_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList, so callers can add to it or remove from it without touching the
     * cache. The row entities inside it are still shared.
     */
    public List<EBC_AssignTaskGroupToDim> ebc_assignTaskGroupToDims() throws Throwable {
        deleteALLTmp();
        initEBC_AssignTaskGroupToDims();
        return new ArrayList<EBC_AssignTaskGroupToDim>(ebc_assignTaskGroupToDims);
    }
    
    /**
     * Appends the table row first and then reads the OID at the returned index, so the entity and
     * its map key match the row the document created.
     */
    public EBC_AssignTaskGroupToDim newEBC_AssignTaskGroupToDim() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EBC_AssignTaskGroupToDim.EBC_AssignTaskGroupToDim, runValueChanged);
        DataTable rst = document.get_impl(EBC_AssignTaskGroupToDim.EBC_AssignTaskGroupToDim);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EBC_AssignTaskGroupToDim dtl = new EBC_AssignTaskGroupToDim(this.document.getContext(), this, rst, oid, rowIndex, EBC_AssignTaskGroupToDim.EBC_AssignTaskGroupToDim);
        // If the rows were never loaded, new collections are started that hold only this row. The
        // flag stays false, so a later init replaces them with a full load.
        if (!ebc_assignTaskGroupToDim_init) {
            ebc_assignTaskGroupToDims = new ArrayList<>();
            ebc_assignTaskGroupToDimMap = new HashMap<>();
        }
        ebc_assignTaskGroupToDims.add(dtl);
        ebc_assignTaskGroupToDimMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Matches only EBC_AssignTaskGroupToDim.class, by identity, and returns the live cached list.
     * Any other class gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_AssignTaskGroupToDim.class) {
            initEBC_AssignTaskGroupToDims();
            return (List<T>)ebc_assignTaskGroupToDims;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EBC_AssignTaskGroupToDim.class) {
            return (T)this.newEBC_AssignTaskGroupToDim();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument ends in a RuntimeException, whatever its type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EBC_AssignTaskGroupToDim) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EBC_AssignTaskGroupToDim.class);
        return result;
    }
    
}
