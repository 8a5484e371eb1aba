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
 * PP_RepeatManufactureSchedule(PP_RepeatManufactureSchedule)<br>
 * 
 * @author 示例团队
 */
public class PP_RepeatManufactureSchedule extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document that the detail
     * methods append to and read from.
     */
    protected PP_RepeatManufactureSchedule() {}

    public static final String PP_RepeatManufactureSchedule = "PP_RepeatManufactureSchedule";
    /**
     * Cached wrappers for the EPP_RepeatManufactSchedule detail rows. The list is filled lazily by
     * initEPP_RepeatManufactSchedules or started empty by newEPP_RepeatManufactSchedule.
     */
    private List<EPP_RepeatManufactSchedule> epp_repeatManufactSchedules;
    /**
     * Rows that deleteALLTmp removes from the cached list before the next read or append.
     */
    private List<EPP_RepeatManufactSchedule> epp_repeatManufactSchedule_tmp;
    /**
     * Row wrappers keyed by their OID, kept alongside the list.
     */
    private Map<Long, EPP_RepeatManufactSchedule> epp_repeatManufactScheduleMap;
    /**
     * Set only by initEPP_RepeatManufactSchedules, so rows are loaded from the document at most
     * once through that method.
     */
    private boolean epp_repeatManufactSchedule_init;
    
    /**
     * Runs its load only on the first call. It builds a fresh map, then asks
     * EPP_RepeatManufactSchedule.getTableEntities for that table's rows, passing the map so it is
     * filled together with the list. Later calls return at once.
     */
    public void initEPP_RepeatManufactSchedules() throws Throwable {
        if (epp_repeatManufactSchedule_init) {
            return;
        }
        epp_repeatManufactScheduleMap = new HashMap<>();
        epp_repeatManufactSchedules = EPP_RepeatManufactSchedule.getTableEntities(this.document.getContext(), this, EPP_RepeatManufactSchedule.EPP_RepeatManufactSchedule, EPP_RepeatManufactSchedule.class, epp_repeatManufactScheduleMap);
        epp_repeatManufactSchedule_init = true;
    }
    
    public static PP_RepeatManufactureSchedule parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_RepeatManufactureSchedule)) {
            throw new RuntimeException("数据对象不是PP_RepeatManufactureSchedule(PP_RepeatManufactureSchedule)的数据对象,无法生成PP_RepeatManufactureSchedule(PP_RepeatManufactureSchedule)实体.");
        }
        PP_RepeatManufactureSchedule result = new PP_RepeatManufactureSchedule();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the temporary list has entries. It removes those rows
     * from the cached list, then clears the temporary list and drops it to null.
     */
    private void deleteALLTmp() {
        if (epp_repeatManufactSchedules != null && epp_repeatManufactSchedule_tmp != null && epp_repeatManufactSchedule_tmp.size() > 0) {
            epp_repeatManufactSchedules.removeAll(epp_repeatManufactSchedule_tmp);
            epp_repeatManufactSchedule_tmp.clear();
            epp_repeatManufactSchedule_tmp = null;
        }
    }
    
    /**
     * Cleans up, loads if needed, and returns a copy, so a caller that adds to or removes from the
     * result leaves the cache unchanged.
     */
    public List<EPP_RepeatManufactSchedule> epp_repeatManufactSchedules() throws Throwable {
        deleteALLTmp();
        initEPP_RepeatManufactSchedules();
        return new ArrayList<EPP_RepeatManufactSchedule>(epp_repeatManufactSchedules);
    }
    
    public EPP_RepeatManufactSchedule newEPP_RepeatManufactSchedule() throws Throwable {
        deleteALLTmp();
        // Appends a row to the document's detail table, passing runValueChanged. The returned
        // index is then used to read the new row back.
        int rowIndex = document.appendDetail(EPP_RepeatManufactSchedule.EPP_RepeatManufactSchedule, runValueChanged);
        DataTable rst = document.get_impl(EPP_RepeatManufactSchedule.EPP_RepeatManufactSchedule);
        // The new row's OID, read from the system key column, becomes the row's key in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_RepeatManufactSchedule dtl = new EPP_RepeatManufactSchedule(this.document.getContext(), this, rst, oid, rowIndex, EPP_RepeatManufactSchedule.EPP_RepeatManufactSchedule);
        // If rows were never loaded, this starts empty collections but leaves the init flag false.
        // A later call to initEPP_RepeatManufactSchedules therefore still loads from the document
        // and replaces both collections.
        if (!epp_repeatManufactSchedule_init) {
            epp_repeatManufactSchedules = new ArrayList<>();
            epp_repeatManufactScheduleMap = new HashMap<>();
        }
        epp_repeatManufactSchedules.add(dtl);
        epp_repeatManufactScheduleMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list, not a copy, so changes made by the caller reach the cache.
        if (tableEntityClass == EPP_RepeatManufactSchedule.class) {
            initEPP_RepeatManufactSchedules();
            return (List<T>)epp_repeatManufactSchedules;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_RepeatManufactSchedule.class) {
            return (T)this.newEPP_RepeatManufactSchedule();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_RepeatManufactSchedule) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists exactly one detail table class, the only one that tableEntities and newTableEntity
        // accept.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_RepeatManufactSchedule.class);
        return result;
    }
    
}
