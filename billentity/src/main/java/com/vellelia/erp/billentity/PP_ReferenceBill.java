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
 * PP_ReferenceBill(PP_ReferenceBill)<br>
 * 
 * @author 示例团队
 */
public class PP_ReferenceBill extends AbstractBillEntity {
    /**
     * The constructor is protected, so outside this package and its subclasses instances come from
     * parseDocument.
     */
    protected PP_ReferenceBill() {}

    /**
     * Form key that parseDocument requires as the source key of the document's meta form.
     */
    public static final String PP_ReferenceBill = "PP_ReferenceBill";
    /**
     * Header field keys read by the getters further down.
     */
    public static final String BillKey = "BillKey";
    public static final String DocumentDate = "DocumentDate";
    public static final String HeadPlantID = "HeadPlantID";
    public static final String Head_MoveTypeID = "Head_MoveTypeID";
    public static final String IsSuggestZeroLines = "IsSuggestZeroLines";
    public static final String PostingDate = "PostingDate";
    public static final String TCodeID = "TCodeID";
    /**
     * Cached EPP_ReferenceToReservation rows. It stays null until the init method or
     * newEPP_ReferenceToReservation assigns it.
     */
    private List<EPP_ReferenceToReservation> epp_referenceToReservations;
    /**
     * Queue of rows to drop from the cached list. deleteALLTmp empties it and resets it to null.
     */
    private List<EPP_ReferenceToReservation> epp_referenceToReservation_tmp;
    /**
     * OID-keyed index over the same rows as the list.
     */
    private Map<Long, EPP_ReferenceToReservation> epp_referenceToReservationMap;
    /**
     * Set only after a full load. newEPP_ReferenceToReservation leaves it false.
     */
    private boolean epp_referenceToReservation_init;
    private List<EPP_ReferenceToReservationDtl> epp_referenceToReservationDtls;
    private List<EPP_ReferenceToReservationDtl> epp_referenceToReservationDtl_tmp;
    private Map<Long, EPP_ReferenceToReservationDtl> epp_referenceToReservationDtlMap;
    private boolean epp_referenceToReservationDtl_init;
    
    /**
     * Loads the table once. The flag is set only after getTableEntities returns, so a throwing
     * load is retried on the next call.
     */
    public void initEPP_ReferenceToReservations() throws Throwable {
        if (epp_referenceToReservation_init) {
            return;
        }
        // Replaces any map built by newEPP_ReferenceToReservation, together with its list.
        epp_referenceToReservationMap = new HashMap<>();
        epp_referenceToReservations = EPP_ReferenceToReservation.getTableEntities(this.document.getContext(), this, EPP_ReferenceToReservation.EPP_ReferenceToReservation, EPP_ReferenceToReservation.class, epp_referenceToReservationMap);
        epp_referenceToReservation_init = true;
    }
    
    /**
     * Same one-time load for the detail table. This table has no new method, so its cache only
     * ever comes from this load.
     */
    public void initEPP_ReferenceToReservationDtls() throws Throwable {
        if (epp_referenceToReservationDtl_init) {
            return;
        }
        epp_referenceToReservationDtlMap = new HashMap<>();
        epp_referenceToReservationDtls = EPP_ReferenceToReservationDtl.getTableEntities(this.document.getContext(), this, EPP_ReferenceToReservationDtl.EPP_ReferenceToReservationDtl, EPP_ReferenceToReservationDtl.class, epp_referenceToReservationDtlMap);
        epp_referenceToReservationDtl_init = true;
    }
    
    /**
     * Throws RuntimeException for a document whose form has another source key. Otherwise it wraps
     * the document without loading either table.
     */
    public static PP_ReferenceBill parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ReferenceBill)) {
            throw new RuntimeException("数据对象不是PP_ReferenceBill(PP_ReferenceBill)的数据对象,无法生成PP_ReferenceBill(PP_ReferenceBill)实体.");
        }
        PP_ReferenceBill result = new PP_ReferenceBill();
        result.document = doc;
        return result;
    }
    
    /**
     * For each table whose list exists and whose queue has entries, removes every list element
     * equal to a queued one, then empties and nulls the queue.
     */
    private void deleteALLTmp() {
        if (epp_referenceToReservations != null && epp_referenceToReservation_tmp != null && epp_referenceToReservation_tmp.size() > 0) {
            epp_referenceToReservations.removeAll(epp_referenceToReservation_tmp);
            epp_referenceToReservation_tmp.clear();
            epp_referenceToReservation_tmp = null;
        }
        if (epp_referenceToReservationDtls != null && epp_referenceToReservationDtl_tmp != null && epp_referenceToReservationDtl_tmp.size() > 0) {
            epp_referenceToReservationDtls.removeAll(epp_referenceToReservationDtl_tmp);
            epp_referenceToReservationDtl_tmp.clear();
            epp_referenceToReservationDtl_tmp = null;
        }
    }
    
    /**
     * Returns a copy after flushing queued rows and loading on first use, so callers cannot alter
     * the cache through it.
     */
    public List<EPP_ReferenceToReservation> epp_referenceToReservations() throws Throwable {
        deleteALLTmp();
        initEPP_ReferenceToReservations();
        return new ArrayList<EPP_ReferenceToReservation>(epp_referenceToReservations);
    }
    
    /**
     * Flushes queued rows, appends a detail row to the document, reads its OID at the returned row
     * index, and wraps the row in an entity that is added to both caches.
     */
    public EPP_ReferenceToReservation newEPP_ReferenceToReservation() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ReferenceToReservation.EPP_ReferenceToReservation, runValueChanged);
        DataTable rst = document.get_impl(EPP_ReferenceToReservation.EPP_ReferenceToReservation);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ReferenceToReservation dtl = new EPP_ReferenceToReservation(this.document.getContext(), this, rst, oid, rowIndex, EPP_ReferenceToReservation.EPP_ReferenceToReservation);
        // Without a full load, the list and map restart empty with only the rows created here. A
        // later init call still loads, because the flag stays false, and replaces both.
        if (!epp_referenceToReservation_init) {
            epp_referenceToReservations = new ArrayList<>();
            epp_referenceToReservationMap = new HashMap<>();
        }
        epp_referenceToReservations.add(dtl);
        epp_referenceToReservationMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the detail rows, loading them on first call.
     */
    public List<EPP_ReferenceToReservationDtl> epp_referenceToReservationDtls() throws Throwable {
        deleteALLTmp();
        initEPP_ReferenceToReservationDtls();
        return new ArrayList<EPP_ReferenceToReservationDtl>(epp_referenceToReservationDtls);
    }
    
    /**
     * Maps the field key to its column name, then filters a fresh copy of the detail rows, leaving
     * the cache unchanged.
     */
    public List<EPP_ReferenceToReservationDtl> epp_referenceToReservationDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_ReferenceToReservationDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_referenceToReservationDtls(), columnName, filterValue);
    }
    
    public String getBillKey() throws Throwable {
        return value_String(BillKey);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public Long getHeadPlantID() throws Throwable {
        return value_Long(HeadPlantID);
    }
    
    public Long getHead_MoveTypeID() throws Throwable {
        return value_Long(Head_MoveTypeID);
    }
    
    /**
     * Read as an int, unlike the other header getters, which return Long or String.
     */
    public int getIsSuggestZeroLines() throws Throwable {
        return value_Int(IsSuggestZeroLines);
    }
    
    /**
     * Like getDocumentDate, this returns the Long that value_Long reads, not a date object.
     */
    public Long getPostingDate() throws Throwable {
        return value_Long(PostingDate);
    }
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Returns the live cached list, not a copy, and does not flush queued rows first.
        if (tableEntityClass == EPP_ReferenceToReservation.class) {
            initEPP_ReferenceToReservations();
            return (List<T>)epp_referenceToReservations;
        }
        if (tableEntityClass == EPP_ReferenceToReservationDtl.class) {
            initEPP_ReferenceToReservationDtls();
            return (List<T>)epp_referenceToReservationDtls;
        }
        // Any other class throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only the first table accepts new rows; requesting a detail row or any other class
        // throws.
        if (tableEntityClass == EPP_ReferenceToReservation.class) {
            return (T)this.newEPP_ReferenceToReservation();
        }
        if (tableEntityClass == EPP_ReferenceToReservationDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Neither table allows deletion through this entity; every branch throws.
        if (tableEntity instanceof EPP_ReferenceToReservation) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_ReferenceToReservationDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // New collection on each call, listing the two table classes in a fixed order.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EPP_ReferenceToReservation.class);
        result.add((Class<T>)EPP_ReferenceToReservationDtl.class);
        return result;
    }
    
}
