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
 * AM_AssetFiscalYearChange(AM_AssetFiscalYearChange)<br>
 * 
 * @author 示例团队
 */
public class AM_AssetFiscalYearChange extends AbstractBillEntity {
    protected AM_AssetFiscalYearChange() {}

    public static final String AM_AssetFiscalYearChange = "AM_AssetFiscalYearChange";
    /**
     * Cached detail-row entities for EAM_AssetFiscalYearChangDtl; null until loaded or until a
     * first new row is added.
     */
    private List<EAM_AssetFiscalYearChangDtl> eam_assetFiscalYearChangDtls;
    /**
     * Detail rows waiting to be dropped from the cached list by deleteALLTmp.
     */
    private List<EAM_AssetFiscalYearChangDtl> eam_assetFiscalYearChangDtl_tmp;
    /**
     * Detail rows keyed by OID, kept in step with the cached list.
     */
    private Map<Long, EAM_AssetFiscalYearChangDtl> eam_assetFiscalYearChangDtlMap;
    private boolean eam_assetFiscalYearChangDtl_init;
    /**
     * The second table, EAM_AssetFiscalYearChange, has its own list, pending list, map and init
     * flag, so the two tables load and change independently.
     */
    private List<EAM_AssetFiscalYearChange> eam_assetFiscalYearChanges;
    private List<EAM_AssetFiscalYearChange> eam_assetFiscalYearChange_tmp;
    private Map<Long, EAM_AssetFiscalYearChange> eam_assetFiscalYearChangeMap;
    private boolean eam_assetFiscalYearChange_init;
    
    /**
     * Loads the detail rows only on the first call: a fresh map is made and handed to
     * getTableEntities with this entity as owner, then the flag stops any reload.
     */
    public void initEAM_AssetFiscalYearChangDtls() throws Throwable {
        if (eam_assetFiscalYearChangDtl_init) {
            return;
        }
        eam_assetFiscalYearChangDtlMap = new HashMap<>();
        eam_assetFiscalYearChangDtls = EAM_AssetFiscalYearChangDtl.getTableEntities(this.document.getContext(), this, EAM_AssetFiscalYearChangDtl.EAM_AssetFiscalYearChangDtl, EAM_AssetFiscalYearChangDtl.class, eam_assetFiscalYearChangDtlMap);
        eam_assetFiscalYearChangDtl_init = true;
    }
    
    /**
     * Same one-time load as the detail table, but for EAM_AssetFiscalYearChange rows and their own
     * map and flag.
     */
    public void initEAM_AssetFiscalYearChanges() throws Throwable {
        if (eam_assetFiscalYearChange_init) {
            return;
        }
        eam_assetFiscalYearChangeMap = new HashMap<>();
        eam_assetFiscalYearChanges = EAM_AssetFiscalYearChange.getTableEntities(this.document.getContext(), this, EAM_AssetFiscalYearChange.EAM_AssetFiscalYearChange, EAM_AssetFiscalYearChange.class, eam_assetFiscalYearChangeMap);
        eam_assetFiscalYearChange_init = true;
    }
    
    /**
     * Only a document whose form source key equals "AM_AssetFiscalYearChange" is wrapped; any
     * other form throws RuntimeException. Neither table is read here.
     */
    public static AM_AssetFiscalYearChange parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_AssetFiscalYearChange)) {
            throw new RuntimeException("数据对象不是AM_AssetFiscalYearChange(AM_AssetFiscalYearChange)的数据对象,无法生成AM_AssetFiscalYearChange(AM_AssetFiscalYearChange)实体.");
        }
        AM_AssetFiscalYearChange result = new AM_AssetFiscalYearChange();
        result.document = doc;
        return result;
    }
    
    /**
     * Each table is checked separately: pending rows are removed only when that table's list
     * exists and its pending list is non-empty, and then that pending list is cleared and nulled;
     * the other table is untouched.
     */
    private void deleteALLTmp() {
        if (eam_assetFiscalYearChangDtls != null && eam_assetFiscalYearChangDtl_tmp != null && eam_assetFiscalYearChangDtl_tmp.size() > 0) {
            eam_assetFiscalYearChangDtls.removeAll(eam_assetFiscalYearChangDtl_tmp);
            eam_assetFiscalYearChangDtl_tmp.clear();
            eam_assetFiscalYearChangDtl_tmp = null;
        }
        if (eam_assetFiscalYearChanges != null && eam_assetFiscalYearChange_tmp != null && eam_assetFiscalYearChange_tmp.size() > 0) {
            eam_assetFiscalYearChanges.removeAll(eam_assetFiscalYearChange_tmp);
            eam_assetFiscalYearChange_tmp.clear();
            eam_assetFiscalYearChange_tmp = null;
        }
    }
    
    /**
     * Clears pending rows for both tables, loads the detail rows if needed, and returns a copy, so
     * edits to the result do not reach the cache.
     */
    public List<EAM_AssetFiscalYearChangDtl> eam_assetFiscalYearChangDtls() throws Throwable {
        deleteALLTmp();
        initEAM_AssetFiscalYearChangDtls();
        return new ArrayList<EAM_AssetFiscalYearChangDtl>(eam_assetFiscalYearChangDtls);
    }
    
    public EAM_AssetFiscalYearChangDtl newEAM_AssetFiscalYearChangDtl() throws Throwable {
        deleteALLTmp();
        // The row is appended to the document table before any entity exists, so the entity always
        // points at a real row index.
        int rowIndex = document.appendDetail(EAM_AssetFiscalYearChangDtl.EAM_AssetFiscalYearChangDtl, runValueChanged);
        DataTable rst = document.get_impl(EAM_AssetFiscalYearChangDtl.EAM_AssetFiscalYearChangDtl);
        // OID comes from the row just appended, e.g. rowIndex 0 gives the first row's OID, and
        // that OID becomes the map key.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AssetFiscalYearChangDtl dtl = new EAM_AssetFiscalYearChangDtl(this.document.getContext(), this, rst, oid, rowIndex, EAM_AssetFiscalYearChangDtl.EAM_AssetFiscalYearChangDtl);
        // When the detail rows were never loaded, empty containers are made for the new row; the
        // init flag is not changed here.
        if (!eam_assetFiscalYearChangDtl_init) {
            eam_assetFiscalYearChangDtls = new ArrayList<>();
            eam_assetFiscalYearChangDtlMap = new HashMap<>();
        }
        eam_assetFiscalYearChangDtls.add(dtl);
        eam_assetFiscalYearChangDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public EAM_AssetFiscalYearChange newEAM_AssetFiscalYearChange() throws Throwable {
        deleteALLTmp();
        // Same steps as the detail table, but the row goes to the EAM_AssetFiscalYearChange table
        // and its own list and map.
        int rowIndex = document.appendDetail(EAM_AssetFiscalYearChange.EAM_AssetFiscalYearChange, runValueChanged);
        DataTable rst = document.get_impl(EAM_AssetFiscalYearChange.EAM_AssetFiscalYearChange);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_AssetFiscalYearChange dtl = new EAM_AssetFiscalYearChange(this.document.getContext(), this, rst, oid, rowIndex, EAM_AssetFiscalYearChange.EAM_AssetFiscalYearChange);
        if (!eam_assetFiscalYearChange_init) {
            eam_assetFiscalYearChanges = new ArrayList<>();
            eam_assetFiscalYearChangeMap = new HashMap<>();
        }
        eam_assetFiscalYearChanges.add(dtl);
        eam_assetFiscalYearChangeMap.put(oid, dtl);
        return dtl;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are matched by identity, so a subclass of either row type falls through to the
        // RuntimeException; the live cached list is returned, not a copy.
        if (tableEntityClass == EAM_AssetFiscalYearChangDtl.class) {
            initEAM_AssetFiscalYearChangDtls();
            return (List<T>)eam_assetFiscalYearChangDtls;
        }
        if (tableEntityClass == EAM_AssetFiscalYearChange.class) {
            initEAM_AssetFiscalYearChanges();
            return (List<T>)eam_assetFiscalYearChanges;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Dispatches to the matching new-row method, which appends a document row; an unknown
        // class throws.
        if (tableEntityClass == EAM_AssetFiscalYearChangDtl.class) {
            return (T)this.newEAM_AssetFiscalYearChangDtl();
        }
        if (tableEntityClass == EAM_AssetFiscalYearChange.class) {
            return (T)this.newEAM_AssetFiscalYearChange();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Every input throws, including rows of either table type.
        if (tableEntity instanceof EAM_AssetFiscalYearChangDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EAM_AssetFiscalYearChange) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists exactly the two row classes, in the same order the dispatch methods test them.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EAM_AssetFiscalYearChangDtl.class);
        result.add((Class<T>)EAM_AssetFiscalYearChange.class);
        return result;
    }
    
}
