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
 * AM_YearChange(AM_YearChange)<br>
 * 
 * @author 示例团队
 */
public class AM_YearChange extends AbstractBillEntity {
    /**
     * The constructor is protected so that callers obtain instances through parseDocument, which
     * binds the document.
     */
    protected AM_YearChange() {}

    /**
     * Form key that parseDocument compares with the document's source key.
     */
    public static final String AM_YearChange = "AM_YearChange";
    /**
     * Cached detail rows. This stays null until initEAM_YearChanges or newEAM_YearChange fills it.
     */
    private List<EAM_YearChange> eam_yearChanges;
    /**
     * Rows queued for removal. deleteALLTmp strips them from eam_yearChanges before each read or
     * append.
     */
    private List<EAM_YearChange> eam_yearChange_tmp;
    /**
     * Maps each cached row's OID system field to its entity, and is filled alongside
     * eam_yearChanges.
     */
    private Map<Long, EAM_YearChange> eam_yearChangeMap;
    private boolean eam_yearChange_init;
    
    /**
     * Builds the list and map from the bound document once. The flag turns later calls into
     * no-ops, so rows appended to the document afterwards reach the cache only through
     * newEAM_YearChange.
     */
    public void initEAM_YearChanges() throws Throwable {
        if (eam_yearChange_init) {
            return;
        }
        eam_yearChangeMap = new HashMap<>();
        eam_yearChanges = EAM_YearChange.getTableEntities(this.document.getContext(), this, EAM_YearChange.EAM_YearChange, EAM_YearChange.class, eam_yearChangeMap);
        eam_yearChange_init = true;
    }
    
    /**
     * Wraps a RichDocument only if its form's source key equals AM_YearChange, and throws a
     * RuntimeException for any other form. No rows are read at this point.
     */
    public static AM_YearChange parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_YearChange)) {
            throw new RuntimeException("数据对象不是AM_YearChange(AM_YearChange)的数据对象,无法生成AM_YearChange(AM_YearChange)实体.");
        }
        AM_YearChange result = new AM_YearChange();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when the list exists and the tmp list is non-empty. After the removal, tmp is
     * reset to null.
     */
    private void deleteALLTmp() {
        if (eam_yearChanges != null && eam_yearChange_tmp != null && eam_yearChange_tmp.size() > 0) {
            eam_yearChanges.removeAll(eam_yearChange_tmp);
            eam_yearChange_tmp.clear();
            eam_yearChange_tmp = null;
        }
    }
    
    public List<EAM_YearChange> eam_yearChanges() throws Throwable {
        deleteALLTmp();
        initEAM_YearChanges();
        // Returns a copy, so adding to or removing from the result leaves the cached list
        // unchanged.
        return new ArrayList<EAM_YearChange>(eam_yearChanges);
    }
    
    public EAM_YearChange newEAM_YearChange() throws Throwable {
        deleteALLTmp();
        // Appends the row to the document first, then reads the new row's OID back so that the
        // entity and its map key match the stored row.
        int rowIndex = document.appendDetail(EAM_YearChange.EAM_YearChange, runValueChanged);
        DataTable rst = document.get_impl(EAM_YearChange.EAM_YearChange);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_YearChange dtl = new EAM_YearChange(this.document.getContext(), this, rst, oid, rowIndex, EAM_YearChange.EAM_YearChange);
        // If the rows were never loaded, this creates empty containers only and leaves the init
        // flag false. A later initEAM_YearChanges call then replaces them with the rows read from
        // the document.
        if (!eam_yearChange_init) {
            eam_yearChanges = new ArrayList<>();
            eam_yearChangeMap = new HashMap<>();
        }
        eam_yearChanges.add(dtl);
        eam_yearChangeMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_YearChange.class) {
            initEAM_YearChanges();
            // Unlike eam_yearChanges(), this hands back the cached list itself rather than a copy.
            return (List<T>)eam_yearChanges;
        }
        // Any other class is not a table of this bill.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_YearChange.class) {
            return (T)this.newEAM_YearChange();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Both branches throw, so no row of this bill can be deleted through this method.
        if (tableEntity instanceof EAM_YearChange) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Holds exactly one entry, EAM_YearChange.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_YearChange.class);
        return result;
    }
    
}
