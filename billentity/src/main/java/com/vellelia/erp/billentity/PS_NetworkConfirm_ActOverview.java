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
 * PS_NetworkConfirm_ActOverview(PS_NetworkConfirm_ActOverview)<br>
 * 
 * @author 示例团队
 */
public class PS_NetworkConfirm_ActOverview extends AbstractBillEntity {
    /**
     * Instances come only from parseDocument, which attaches the document the detail methods work
     * on.
     */
    protected PS_NetworkConfirm_ActOverview() {}

    /**
     * Form key checked by parseDocument against the document's form source key.
     */
    public static final String PS_NetworkConfirm_ActOverview = "PS_NetworkConfirm_ActOverview";
    /**
     * Overview rows known to this entity: loaded lazily, or started empty by the first
     * newEPS_NetworkConfirm_ActOverview call.
     */
    private List<EPS_NetworkConfirm_ActOverview> eps_networkConfirm_ActOverviews;
    /**
     * Rows held here are removed from the row list by deleteALLTmp before a new row is added.
     */
    private List<EPS_NetworkConfirm_ActOverview> eps_networkConfirm_ActOverview_tmp;
    /**
     * Rows keyed by OID; getTableEntities fills it on load and newEPS_NetworkConfirm_ActOverview
     * adds each new row.
     */
    private Map<Long, EPS_NetworkConfirm_ActOverview> eps_networkConfirm_ActOverviewMap;
    /**
     * Set only by a completed load; adding a row does not set it.
     */
    private boolean eps_networkConfirm_ActOverview_init;
    
    /**
     * Loads the rows once per entity; a second call returns without reading the table again.
     */
    public void initEPS_NetworkConfirm_ActOverviews() throws Throwable {
        if (eps_networkConfirm_ActOverview_init) {
            return;
        }
        eps_networkConfirm_ActOverviewMap = new HashMap<>();
        eps_networkConfirm_ActOverviews = EPS_NetworkConfirm_ActOverview.getTableEntities(this.document.getContext(), this, EPS_NetworkConfirm_ActOverview.EPS_NetworkConfirm_ActOverview, EPS_NetworkConfirm_ActOverview.class, eps_networkConfirm_ActOverviewMap);
        eps_networkConfirm_ActOverview_init = true;
    }
    
    /**
     * A document whose form source key differs from PS_NetworkConfirm_ActOverview throws a
     * RuntimeException.
     */
    public static PS_NetworkConfirm_ActOverview parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PS_NetworkConfirm_ActOverview)) {
            throw new RuntimeException("数据对象不是PS_NetworkConfirm_ActOverview(PS_NetworkConfirm_ActOverview)的数据对象,无法生成PS_NetworkConfirm_ActOverview(PS_NetworkConfirm_ActOverview)实体.");
        }
        PS_NetworkConfirm_ActOverview result = new PS_NetworkConfirm_ActOverview();
        result.document = doc;
        return result;
    }
    
    /**
     * Acts only when both lists exist and the temporary list holds rows, then drops the temporary
     * list.
     */
    private void deleteALLTmp() {
        if (eps_networkConfirm_ActOverviews != null && eps_networkConfirm_ActOverview_tmp != null && eps_networkConfirm_ActOverview_tmp.size() > 0) {
            eps_networkConfirm_ActOverviews.removeAll(eps_networkConfirm_ActOverview_tmp);
            eps_networkConfirm_ActOverview_tmp.clear();
            eps_networkConfirm_ActOverview_tmp = null;
        }
    }
    
    /**
     * Appends a row to the document's detail table and wraps it as an
     * EPS_NetworkConfirm_ActOverview bound to that row's index and OID.
     */
    public EPS_NetworkConfirm_ActOverview newEPS_NetworkConfirm_ActOverview() throws Throwable {
        deleteALLTmp();
        // The appended row's index locates the row in the table fetched on the next line;
        // runValueChanged is passed through to appendDetail.
        int rowIndex = document.appendDetail(EPS_NetworkConfirm_ActOverview.EPS_NetworkConfirm_ActOverview, runValueChanged);
        DataTable rst = document.get_impl(EPS_NetworkConfirm_ActOverview.EPS_NetworkConfirm_ActOverview);
        // The OID of the new row keys it in the map and is given to the row entity.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPS_NetworkConfirm_ActOverview dtl = new EPS_NetworkConfirm_ActOverview(this.document.getContext(), this, rst, oid, rowIndex, EPS_NetworkConfirm_ActOverview.EPS_NetworkConfirm_ActOverview);
        // Before any load, empty collections are made here and the flag stays false, so a later
        // initEPS_NetworkConfirm_ActOverviews call loads from the table and replaces them.
        if (!eps_networkConfirm_ActOverview_init) {
            eps_networkConfirm_ActOverviews = new ArrayList<>();
            eps_networkConfirm_ActOverviewMap = new HashMap<>();
        }
        eps_networkConfirm_ActOverviews.add(dtl);
        eps_networkConfirm_ActOverviewMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns the cached list itself after a lazy load; any other class throws a RuntimeException
     * with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_NetworkConfirm_ActOverview.class) {
            initEPS_NetworkConfirm_ActOverviews();
            return (List<T>)eps_networkConfirm_ActOverviews;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPS_NetworkConfirm_ActOverview is accepted, and it is delegated to
     * newEPS_NetworkConfirm_ActOverview; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPS_NetworkConfirm_ActOverview.class) {
            return (T)this.newEPS_NetworkConfirm_ActOverview();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Throws for every row, the overview class included, so rows cannot be deleted through this
     * entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPS_NetworkConfirm_ActOverview) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail class this entity handles.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPS_NetworkConfirm_ActOverview.class);
        return result;
    }
    
}
