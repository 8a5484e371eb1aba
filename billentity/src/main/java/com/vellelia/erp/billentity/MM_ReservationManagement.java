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
 * MM_ReservationManagement(MM_ReservationManagement)<br>
 * 
 * @author 示例团队
 */
public class MM_ReservationManagement extends AbstractBillEntity {
    /**
     * Protected, so callers obtain instances through parseDocument, which attaches the
     * RichDocument that the detail accessors read from.
     */
    protected MM_ReservationManagement() {}

    /**
     * Form key that parseDocument checks the form's source key against.
     */
    public static final String MM_ReservationManagement = "MM_ReservationManagement";
    /**
     * Cached detail rows. They may still include rows queued in emm_reservationDtl_tmp until
     * deleteALLTmp runs.
     */
    private List<EMM_ReservationDtl> emm_reservationDtls;
    /**
     * Rows deleted since the last purge; deleteALLTmp removes them from the cached list and resets
     * this field to null.
     */
    private List<EMM_ReservationDtl> emm_reservationDtl_tmp;
    /**
     * Detail rows keyed by OID. deleteEMM_ReservationDtl removes an entry from it immediately.
     */
    private Map<Long, EMM_ReservationDtl> emm_reservationDtlMap;
    /**
     * True only after the whole detail table has been read through getTableEntities.
     */
    private boolean emm_reservationDtl_init;
    
    public void initEMM_ReservationDtls() throws Throwable {
        // The table is read only once; later changes come from the add and delete methods.
        if (emm_reservationDtl_init) {
            return;
        }
        // Replaces any list and map started by newEMM_ReservationDtl, because appending does not
        // set the init flag.
        emm_reservationDtlMap = new HashMap<>();
        emm_reservationDtls = EMM_ReservationDtl.getTableEntities(this.document.getContext(), this, EMM_ReservationDtl.EMM_ReservationDtl, EMM_ReservationDtl.class, emm_reservationDtlMap);
        emm_reservationDtl_init = true;
    }
    
    public static MM_ReservationManagement parseEntity(RichDocumentContext _context) throws Throwable {
        MM_ReservationManagement result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_ReservationManagement parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The source key must equal MM_ReservationManagement exactly; any other form gets a
        // RuntimeException.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_ReservationManagement)) {
            throw new RuntimeException("数据对象不是MM_ReservationManagement(MM_ReservationManagement)的数据对象,无法生成MM_ReservationManagement(MM_ReservationManagement)实体.");
        }
        MM_ReservationManagement result = new MM_ReservationManagement();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Runs only when the list exists and deletions are queued; each queued row is removed from
        // the cache, and the queue is then dropped.
        if (emm_reservationDtls != null && emm_reservationDtl_tmp != null && emm_reservationDtl_tmp.size() > 0) {
            emm_reservationDtls.removeAll(emm_reservationDtl_tmp);
            emm_reservationDtl_tmp.clear();
            emm_reservationDtl_tmp = null;
        }
    }
    
    /**
     * Purges queued deletions and loads the table on first use. It returns a copy so that callers
     * cannot change the cache.
     */
    public List<EMM_ReservationDtl> emm_reservationDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ReservationDtls();
        return new ArrayList<EMM_ReservationDtl>(emm_reservationDtls);
    }
    
    public EMM_ReservationDtl newEMM_ReservationDtl() throws Throwable {
        deleteALLTmp();
        // The returned row index locates both the new row's OID and the wrapper's position in the
        // detail table.
        int rowIndex = document.appendDetail(EMM_ReservationDtl.EMM_ReservationDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_ReservationDtl.EMM_ReservationDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ReservationDtl dtl = new EMM_ReservationDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_ReservationDtl.EMM_ReservationDtl);
        // Before a full load the cache restarts with only this row, and a later
        // initEMM_ReservationDtls replaces it with the whole table.
        if (!emm_reservationDtl_init) {
            emm_reservationDtls = new ArrayList<>();
            emm_reservationDtlMap = new HashMap<>();
        }
        emm_reservationDtls.add(dtl);
        emm_reservationDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEMM_ReservationDtl(EMM_ReservationDtl dtl) throws Throwable {
        // The row leaves the map and the document at once, but leaves the cached list only on the
        // next call that runs deleteALLTmp.
        if (emm_reservationDtl_tmp == null) {
            emm_reservationDtl_tmp = new ArrayList<>();
        }
        emm_reservationDtl_tmp.add(dtl);

        if (emm_reservationDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_ReservationDtl>)emm_reservationDtls).initAll();
        }
        if (emm_reservationDtlMap != null) {
            emm_reservationDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EMM_ReservationDtl.EMM_ReservationDtl, dtl.oid);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are matched by identity. The cache itself is returned, without purging queued
        // deletions.
        if (tableEntityClass == EMM_ReservationDtl.class) {
            initEMM_ReservationDtls();
            return (List<T>)emm_reservationDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_ReservationDtl.class) {
            return (T)this.newEMM_ReservationDtl();
        }
        // Only the detail class can be created here.
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Detail rows are deleted through the deferred path; any other type is refused.
        if (tableEntity instanceof EMM_ReservationDtl) {
            this.deleteEMM_ReservationDtl((EMM_ReservationDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Only one table wrapper class belongs to this entity.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_ReservationDtl.class);
        return result;
    }
    
}
