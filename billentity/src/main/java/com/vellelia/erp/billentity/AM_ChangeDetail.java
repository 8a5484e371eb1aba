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
 * AM_ChangeDetail(AM_ChangeDetail)<br>
 * 
 * @author 示例团队
 */
public class AM_ChangeDetail extends AbstractBillEntity {
    /**
     * Only parseDocument calls this constructor, and it attaches document right afterwards.
     */
    protected AM_ChangeDetail() {}

    /**
     * Form key that parseDocument checks and that AM_ChangeDetail_Loader passes to its base
     * loader.
     */
    public static final String AM_ChangeDetail = "AM_ChangeDetail";
    /**
     * Cache of EAM_ChangeDetail rows. It is filled by a full load or by newEAM_ChangeDetail.
     */
    private List<EAM_ChangeDetail> eam_changeDetails;
    /**
     * Rows waiting to be removed from the cache, applied by deleteALLTmp.
     */
    private List<EAM_ChangeDetail> eam_changeDetail_tmp;
    /**
     * Index of the cached rows by OID.
     */
    private Map<Long, EAM_ChangeDetail> eam_changeDetailMap;
    /**
     * Set only by a full load in initEAM_ChangeDetails.
     */
    private boolean eam_changeDetail_init;
    
    /**
     * Loads rows once, filling a fresh map and the list together through getTableEntities, and
     * then sets the flag.
     */
    public void initEAM_ChangeDetails() throws Throwable {
        if (eam_changeDetail_init) {
            return;
        }
        eam_changeDetailMap = new HashMap<>();
        eam_changeDetails = EAM_ChangeDetail.getTableEntities(this.document.getContext(), this, EAM_ChangeDetail.EAM_ChangeDetail, EAM_ChangeDetail.class, eam_changeDetailMap);
        eam_changeDetail_init = true;
    }
    
    /**
     * Wraps doc, and only when its MetaForm source key equals AM_ChangeDetail. Any other document
     * throws a RuntimeException.
     */
    public static AM_ChangeDetail parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(AM_ChangeDetail)) {
            throw new RuntimeException("数据对象不是AM_ChangeDetail(AM_ChangeDetail)的数据对象,无法生成AM_ChangeDetail(AM_ChangeDetail)实体.");
        }
        AM_ChangeDetail result = new AM_ChangeDetail();
        result.document = doc;
        return result;
    }
    
    /**
     * Removes pending rows from the cache and sets the pending list to null. It is a no-op when
     * either list is null or the pending list is empty.
     */
    private void deleteALLTmp() {
        if (eam_changeDetails != null && eam_changeDetail_tmp != null && eam_changeDetail_tmp.size() > 0) {
            eam_changeDetails.removeAll(eam_changeDetail_tmp);
            eam_changeDetail_tmp.clear();
            eam_changeDetail_tmp = null;
        }
    }
    
    /**
     * Applies pending removals, loads the cache if needed, and returns a fresh copy of the list.
     */
    public List<EAM_ChangeDetail> eam_changeDetails() throws Throwable {
        deleteALLTmp();
        initEAM_ChangeDetails();
        return new ArrayList<EAM_ChangeDetail>(eam_changeDetails);
    }
    
    /**
     * Converts filterKey to a column name through EAM_ChangeDetail.key2ColumnNames, then filters a
     * copy returned by eam_changeDetails(). The cache is left untouched, and pending removals are
     * applied before filtering.
     */
    public List<EAM_ChangeDetail> eam_changeDetails(String filterKey, Object filterValue) throws Throwable {
        String columnName = EAM_ChangeDetail.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(eam_changeDetails(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's detail table, wraps it by table, OID and row index, and adds
     * the row to both the list and the map.
     */
    public EAM_ChangeDetail newEAM_ChangeDetail() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EAM_ChangeDetail.EAM_ChangeDetail, runValueChanged);
        DataTable rst = document.get_impl(EAM_ChangeDetail.EAM_ChangeDetail);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EAM_ChangeDetail dtl = new EAM_ChangeDetail(this.document.getContext(), this, rst, oid, rowIndex, EAM_ChangeDetail.EAM_ChangeDetail);
        // If the cache was not loaded, it starts empty and the flag stays false. A later
        // initEAM_ChangeDetails call then rebuilds both collections through getTableEntities.
        if (!eam_changeDetail_init) {
            eam_changeDetails = new ArrayList<>();
            eam_changeDetailMap = new HashMap<>();
        }
        eam_changeDetails.add(dtl);
        eam_changeDetailMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the live cached list rather than a copy, and skips deleteALLTmp. Other classes
     * throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_ChangeDetail.class) {
            initEAM_ChangeDetails();
            return (List<T>)eam_changeDetails;
        }
        throw new RuntimeException();
    }
    
    /**
     * For EAM_ChangeDetail it delegates to newEAM_ChangeDetail; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EAM_ChangeDetail.class) {
            return (T)this.newEAM_ChangeDetail();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every argument throws a RuntimeException, including EAM_ChangeDetail rows.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EAM_ChangeDetail) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail table class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EAM_ChangeDetail.class);
        return result;
    }
    
    /**
     * Creates a new loader for each call and uses its primary-key lookup.
     */
    public static AM_ChangeDetail load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new AM_ChangeDetail_Loader(context).load(primaryValue);
    }
    
}
