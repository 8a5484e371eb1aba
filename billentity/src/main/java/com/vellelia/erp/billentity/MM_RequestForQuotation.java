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
 * MM_RequestForQuotation(MM_RequestForQuotation)<br>
 * 
 * @author 示例团队
 */
public class MM_RequestForQuotation extends AbstractBillEntity {
    /**
     * Instances come from parseDocument, parseEntity or load.
     */
    protected MM_RequestForQuotation() {}

    /**
     * Form key compared with the document's source key.
     */
    public static final String MM_RequestForQuotation = "MM_RequestForQuotation";
    /**
     * Header field keys read by the getters further down.
     */
    public static final String BillID = "BillID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String ValidityEnd = "ValidityEnd";
    public static final String ValidityStart = "ValidityStart";
    public static final String VendorID = "VendorID";
    /**
     * Cached EMM_RE_ComponentOverView wrappers. This is the only table here whose rows can be
     * created or deleted through the entity.
     */
    private List<EMM_RE_ComponentOverView> emm_rE_ComponentOverViews;
    /**
     * Queue of deleted component wrappers, applied to the cached list by deleteALLTmp.
     */
    private List<EMM_RE_ComponentOverView> emm_rE_ComponentOverView_tmp;
    /**
     * OID index for the component table. Deletion removes an entry here at once.
     */
    private Map<Long, EMM_RE_ComponentOverView> emm_rE_ComponentOverViewMap;
    /**
     * Only initEMM_RE_ComponentOverViews sets this flag; newEMM_RE_ComponentOverView leaves it
     * false.
     */
    private boolean emm_rE_ComponentOverView_init;
    /**
     * Cached services-detail wrappers. Rows in this table are read-only through this entity.
     */
    private List<EMM_RFQ_ServicesDtl> emm_rFQ_ServicesDtls;
    private List<EMM_RFQ_ServicesDtl> emm_rFQ_ServicesDtl_tmp;
    private Map<Long, EMM_RFQ_ServicesDtl> emm_rFQ_ServicesDtlMap;
    private boolean emm_rFQ_ServicesDtl_init;
    /**
     * Cached quotation-detail wrappers. Single-row lookups can fill this list before any full
     * load.
     */
    private List<EMM_RequestForQuotationDtl> emm_requestForQuotationDtls;
    private List<EMM_RequestForQuotationDtl> emm_requestForQuotationDtl_tmp;
    private Map<Long, EMM_RequestForQuotationDtl> emm_requestForQuotationDtlMap;
    /**
     * Set only by the full detail load, never by single-row lookups.
     */
    private boolean emm_requestForQuotationDtl_init;
    
    /**
     * Loads the component table once. Afterwards the cache stays fixed, and changes reach it only
     * through this entity's own methods.
     */
    public void initEMM_RE_ComponentOverViews() throws Throwable {
        if (emm_rE_ComponentOverView_init) {
            return;
        }
        emm_rE_ComponentOverViewMap = new HashMap<>();
        emm_rE_ComponentOverViews = EMM_RE_ComponentOverView.getTableEntities(this.document.getContext(), this, EMM_RE_ComponentOverView.EMM_RE_ComponentOverView, EMM_RE_ComponentOverView.class, emm_rE_ComponentOverViewMap);
        emm_rE_ComponentOverView_init = true;
    }
    
    /**
     * Loads the services-detail table once and sets its flag.
     */
    public void initEMM_RFQ_ServicesDtls() throws Throwable {
        if (emm_rFQ_ServicesDtl_init) {
            return;
        }
        emm_rFQ_ServicesDtlMap = new HashMap<>();
        emm_rFQ_ServicesDtls = EMM_RFQ_ServicesDtl.getTableEntities(this.document.getContext(), this, EMM_RFQ_ServicesDtl.EMM_RFQ_ServicesDtl, EMM_RFQ_ServicesDtl.class, emm_rFQ_ServicesDtlMap);
        emm_rFQ_ServicesDtl_init = true;
    }
    
    /**
     * Loads all quotation details once. This replaces any partial list and map built by
     * emm_requestForQuotationDtl.
     */
    public void initEMM_RequestForQuotationDtls() throws Throwable {
        if (emm_requestForQuotationDtl_init) {
            return;
        }
        emm_requestForQuotationDtlMap = new HashMap<>();
        emm_requestForQuotationDtls = EMM_RequestForQuotationDtl.getTableEntities(this.document.getContext(), this, EMM_RequestForQuotationDtl.EMM_RequestForQuotationDtl, EMM_RequestForQuotationDtl.class, emm_requestForQuotationDtlMap);
        emm_requestForQuotationDtl_init = true;
    }
    
    /**
     * Takes the context's RichDocument and parses it with the form check.
     */
    public static MM_RequestForQuotation parseEntity(RichDocumentContext _context) throws Throwable {
        MM_RequestForQuotation result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Rejects a document from any other form. Otherwise it binds doc to a new entity without
     * reading rows.
     */
    public static MM_RequestForQuotation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_RequestForQuotation)) {
            throw new RuntimeException("数据对象不是MM_RequestForQuotation(MM_RequestForQuotation)的数据对象,无法生成MM_RequestForQuotation(MM_RequestForQuotation)实体.");
        }
        MM_RequestForQuotation result = new MM_RequestForQuotation();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions to each of the three cached lists separately. A queue is cleared
     * and nulled only when its own list exists and the queue has entries.
     */
    private void deleteALLTmp() {
        if (emm_rE_ComponentOverViews != null && emm_rE_ComponentOverView_tmp != null && emm_rE_ComponentOverView_tmp.size() > 0) {
            emm_rE_ComponentOverViews.removeAll(emm_rE_ComponentOverView_tmp);
            emm_rE_ComponentOverView_tmp.clear();
            emm_rE_ComponentOverView_tmp = null;
        }
        if (emm_rFQ_ServicesDtls != null && emm_rFQ_ServicesDtl_tmp != null && emm_rFQ_ServicesDtl_tmp.size() > 0) {
            emm_rFQ_ServicesDtls.removeAll(emm_rFQ_ServicesDtl_tmp);
            emm_rFQ_ServicesDtl_tmp.clear();
            emm_rFQ_ServicesDtl_tmp = null;
        }
        if (emm_requestForQuotationDtls != null && emm_requestForQuotationDtl_tmp != null && emm_requestForQuotationDtl_tmp.size() > 0) {
            emm_requestForQuotationDtls.removeAll(emm_requestForQuotationDtl_tmp);
            emm_requestForQuotationDtl_tmp.clear();
            emm_requestForQuotationDtl_tmp = null;
        }
    }
    
    /**
     * Applies pending deletions and loads the table if needed, then returns a copy of the
     * component rows.
     */
    public List<EMM_RE_ComponentOverView> emm_rE_ComponentOverViews() throws Throwable {
        deleteALLTmp();
        initEMM_RE_ComponentOverViews();
        return new ArrayList<EMM_RE_ComponentOverView>(emm_rE_ComponentOverViews);
    }
    
    /**
     * Appends a component row and reads the OID the document assigned at the returned index. It
     * then wraps the row and registers it in the list and the map.
     */
    public EMM_RE_ComponentOverView newEMM_RE_ComponentOverView() throws Throwable {
        deleteALLTmp();
        // runValueChanged, inherited, is passed to the document's append.
        int rowIndex = document.appendDetail(EMM_RE_ComponentOverView.EMM_RE_ComponentOverView, runValueChanged);
        DataTable rst = document.get_impl(EMM_RE_ComponentOverView.EMM_RE_ComponentOverView);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_RE_ComponentOverView dtl = new EMM_RE_ComponentOverView(this.document.getContext(), this, rst, oid, rowIndex, EMM_RE_ComponentOverView.EMM_RE_ComponentOverView);
        // Before a full load, the new row goes into fresh empty containers. A later
        // initEMM_RE_ComponentOverViews replaces them with rows read from the document.
        if (!emm_rE_ComponentOverView_init) {
            emm_rE_ComponentOverViews = new ArrayList<>();
            emm_rE_ComponentOverViewMap = new HashMap<>();
        }
        emm_rE_ComponentOverViews.add(dtl);
        emm_rE_ComponentOverViewMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletes in two stages: the document row and map entry go at once, but the cached list entry
     * goes only on the next deleteALLTmp. A list taken earlier from tableEntities may still
     * contain the wrapper.
     */
    public void deleteEMM_RE_ComponentOverView(EMM_RE_ComponentOverView dtl) throws Throwable {
        if (emm_rE_ComponentOverView_tmp == null) {
            emm_rE_ComponentOverView_tmp = new ArrayList<>();
        }
        emm_rE_ComponentOverView_tmp.add(dtl);

        if (emm_rE_ComponentOverViews instanceof EntityArrayList) {
            ((EntityArrayList<EMM_RE_ComponentOverView>)emm_rE_ComponentOverViews).initAll();
        }
        if (emm_rE_ComponentOverViewMap != null) {
            emm_rE_ComponentOverViewMap.remove(dtl.oid);
        }
        // The document row is removed by the wrapper's oid, not by its row index.
        document.deleteDetail(EMM_RE_ComponentOverView.EMM_RE_ComponentOverView, dtl.oid);
    }
    
    /**
     * Applies pending deletions, loads the table if needed and returns a copy of the
     * services-detail rows.
     */
    public List<EMM_RFQ_ServicesDtl> emm_rFQ_ServicesDtls() throws Throwable {
        deleteALLTmp();
        initEMM_RFQ_ServicesDtls();
        return new ArrayList<EMM_RFQ_ServicesDtl>(emm_rFQ_ServicesDtls);
    }
    
    /**
     * Maps the field key to a column name through key2ColumnNames, then filters a full copy of the
     * services-detail rows.
     */
    public List<EMM_RFQ_ServicesDtl> emm_rFQ_ServicesDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_RFQ_ServicesDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_rFQ_ServicesDtls(), columnName, filterValue);
    }
    
    /**
     * Returns a copy of all quotation details and triggers their full load.
     */
    public List<EMM_RequestForQuotationDtl> emm_requestForQuotationDtls() throws Throwable {
        deleteALLTmp();
        initEMM_RequestForQuotationDtls();
        return new ArrayList<EMM_RequestForQuotationDtl>(emm_requestForQuotationDtls);
    }
    
    /**
     * Finds one quotation detail by primary value. A value at or below zero returns null, and a
     * null argument fails when unboxed for that check. After a full load, a map miss fetches the
     * row and caches the result, even null, in the map only. Before a full load, a found row is
     * added to a partial list and map. For example, looking up 8 on an empty cache gives the list
     * [8], and the next call for 8 is answered from the map.
     */
    public EMM_RequestForQuotationDtl emm_requestForQuotationDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_requestForQuotationDtl_init) {
            if (emm_requestForQuotationDtlMap.containsKey(primaryValue)) {
                return emm_requestForQuotationDtlMap.get(primaryValue);
            } else {
                EMM_RequestForQuotationDtl dtl = EMM_RequestForQuotationDtl.getTableEntitie(this.document.getContext(), this, EMM_RequestForQuotationDtl.EMM_RequestForQuotationDtl, primaryValue);
                emm_requestForQuotationDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Creates empty containers on the first lookup. Otherwise it checks the map first so that
        // a known row is not fetched again.
        if (emm_requestForQuotationDtls == null) {
            emm_requestForQuotationDtls = new ArrayList<>();
            emm_requestForQuotationDtlMap = new HashMap<>();
        } else {
            if (emm_requestForQuotationDtlMap.containsKey(primaryValue)) {
                return emm_requestForQuotationDtlMap.get(primaryValue);
            }
        }
        
        EMM_RequestForQuotationDtl dtl = EMM_RequestForQuotationDtl.getTableEntitie(this.document.getContext(), this, EMM_RequestForQuotationDtl.EMM_RequestForQuotationDtl, primaryValue);
        // A missing row returns null uncached on this path, so each repeat call fetches again.
        if (dtl == null) {
            return null;
        }

        emm_requestForQuotationDtls.add(dtl);
        emm_requestForQuotationDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    /**
     * DocumentDate and the validity bounds are read as Long values, like the ID fields.
     */
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    /**
     * The document number is the only header field here that is read as a String.
     */
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public Long getValidityEnd() throws Throwable {
        return value_Long(ValidityEnd);
    }
    
    public Long getValidityStart() throws Throwable {
        return value_Long(ValidityStart);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_RE_ComponentOverView.class) {
            initEMM_RE_ComponentOverViews();
            return (List<T>)emm_rE_ComponentOverViews;
        }
        if (tableEntityClass == EMM_RFQ_ServicesDtl.class) {
            initEMM_RFQ_ServicesDtls();
            return (List<T>)emm_rFQ_ServicesDtls;
        }
        if (tableEntityClass == EMM_RequestForQuotationDtl.class) {
            initEMM_RequestForQuotationDtls();
            return (List<T>)emm_requestForQuotationDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_RE_ComponentOverView.class) {
            return (T)this.newEMM_RE_ComponentOverView();
        }
        if (tableEntityClass == EMM_RFQ_ServicesDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_RequestForQuotationDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_RE_ComponentOverView) {
            this.deleteEMM_RE_ComponentOverView((EMM_RE_ComponentOverView)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_RFQ_ServicesDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_RequestForQuotationDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EMM_RE_ComponentOverView.class);
        result.add((Class<T>)EMM_RFQ_ServicesDtl.class);
        result.add((Class<T>)EMM_RequestForQuotationDtl.class);
        return result;
    }
    
    /**
     * Shortcut that loads the entity by primary key through a loader bound to the context.
     */
    public static MM_RequestForQuotation load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_RequestForQuotation_Loader(context).load(primaryValue);
    }
    
}
