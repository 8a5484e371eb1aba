/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.sql.Timestamp;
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
 * MM_Reservation(MM_Reservation)<br>
 * 
 * @author 示例团队
 */
public class MM_Reservation extends AbstractBillEntity {
    /**
     * Protected, so callers obtain instances through parseDocument, which attaches the
     * RichDocument that the detail and head accessors read from.
     */
    protected MM_Reservation() {}

    /**
     * Form key: parseDocument compares the form's source key against it, and MM_Reservation_Loader
     * passes it to its base class.
     */
    public static final String MM_Reservation = "MM_Reservation";
    /**
     * The remaining constants are field keys spelled the same as their names. The getters and
     * setters below pass them to value_Long, value_String, value_Int or setValue, and
     * MM_Reservation_Loader uses DocumentNumber and SrcPPOrderBillID as search conditions.
     */
    public static final String BaseLineDate = "BaseLineDate";
    public static final String BillIDHead = "BillIDHead";
    public static final String BulletinBoardID = "BulletinBoardID";
    public static final String BusinessType = "BusinessType";
    public static final String ClientID = "ClientID";
    public static final String CostCenterID = "CostCenterID";
    public static final String CreateTime = "CreateTime";
    public static final String Creator = "Creator";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String Dtl_TCodeID = "Dtl_TCodeID";
    public static final String DynOrderID = "DynOrderID";
    public static final String HeadDocumentDate = "HeadDocumentDate";
    public static final String HeadIsShowBill = "HeadIsShowBill";
    public static final String HeadMoveTypeID = "HeadMoveTypeID";
    public static final String HeadPlantID = "HeadPlantID";
    public static final String HeadSrcPPOrderBillID = "HeadSrcPPOrderBillID";
    public static final String InOutPlantID = "InOutPlantID";
    public static final String InOutStorageLocationID = "InOutStorageLocationID";
    public static final String IsCalculateCalendar = "IsCalculateCalendar";
    public static final String IsManuallyCreated = "IsManuallyCreated";
    public static final String IsShowBill = "IsShowBill";
    public static final String Modifier = "Modifier";
    public static final String ModifyTime = "ModifyTime";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String NetworkID = "NetworkID";
    public static final String PlantID = "PlantID";
    public static final String SOID = "SOID";
    public static final String SrcPPOrderBillID = "SrcPPOrderBillID";
    public static final String SrcPurchaseOrderSOID = "SrcPurchaseOrderSOID";
    public static final String SrcPurchaseRequisitionSOID = "SrcPurchaseRequisitionSOID";
    public static final String TCodeID = "TCodeID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Cached detail rows. This stays null until initEMM_ReservationDtls, emm_reservationDtl(Long)
     * or newEMM_ReservationDtl creates it, and it may still hold rows queued for deletion.
     */
    private List<EMM_ReservationDtl> emm_reservationDtls;
    /**
     * Rows passed to deleteEMM_ReservationDtl that are still in emm_reservationDtls. deleteALLTmp
     * removes them from the list and then resets this field to null.
     */
    private List<EMM_ReservationDtl> emm_reservationDtl_tmp;
    /**
     * Detail rows keyed by OID, kept beside the list so that key lookups need no scan.
     * deleteEMM_ReservationDtl removes an entry from it at once.
     */
    private Map<Long, EMM_ReservationDtl> emm_reservationDtlMap;
    /**
     * Set only after the whole detail table has been read. Until then the list and map hold only
     * rows fetched by key or newly appended.
     */
    private boolean emm_reservationDtl_init;
    /**
     * Head row wrapper; it stays null until initEMM_ReservationHead finds a first row.
     */
    private EMM_ReservationHead emm_reservationHead;
    
    public void initEMM_ReservationDtls() throws Throwable {
        // Reads the table only once per entity. After that, the add and delete methods keep the
        // list current, and the document is not reread.
        if (emm_reservationDtl_init) {
            return;
        }
        // The new map is handed to getTableEntities along with the table key. Any list and map
        // built earlier by key lookups or appends are replaced here.
        emm_reservationDtlMap = new HashMap<>();
        emm_reservationDtls = EMM_ReservationDtl.getTableEntities(this.document.getContext(), this, EMM_ReservationDtl.EMM_ReservationDtl, EMM_ReservationDtl.class, emm_reservationDtlMap);
        emm_reservationDtl_init = true;
    }
    
    private void initEMM_ReservationHead() throws Throwable {
        // A cached head returns at once. When the head table has no rows nothing is cached, so the
        // table is checked again on the next call.
        if (emm_reservationHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_ReservationHead.EMM_ReservationHead);
        // Only the first row is used; its OID and row index 0 identify the head wrapper.
        if (rst.first()) {
            emm_reservationHead = new EMM_ReservationHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_ReservationHead.EMM_ReservationHead);
        }
    }
    
    public static MM_Reservation parseEntity(RichDocumentContext _context) throws Throwable {
        // Takes the rich document from the context and validates it the same way parseDocument
        // does.
        MM_Reservation result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_Reservation parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // The form's source key must equal MM_Reservation exactly. For example, a document whose
        // source key is MM_ReservationManagement is rejected with a RuntimeException instead of
        // being wrapped.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_Reservation)) {
            throw new RuntimeException("数据对象不是MM_Reservation(MM_Reservation)的数据对象,无法生成MM_Reservation(MM_Reservation)实体.");
        }
        MM_Reservation result = new MM_Reservation();
        result.document = doc;
        return result;
    }
    
    private void deleteALLTmp() {
        // Does nothing unless both lists exist and deletions are queued. removeAll drops each
        // queued row from the cache; for example, three cached rows with one queued leave two.
        if (emm_reservationDtls != null && emm_reservationDtl_tmp != null && emm_reservationDtl_tmp.size() > 0) {
            emm_reservationDtls.removeAll(emm_reservationDtl_tmp);
            emm_reservationDtl_tmp.clear();
            emm_reservationDtl_tmp = null;
        }
    }
    
    /**
     * Purges queued deletions, loads the table on first use, and returns a copy, so callers can
     * change the returned list without touching the cache.
     */
    public List<EMM_ReservationDtl> emm_reservationDtls() throws Throwable {
        deleteALLTmp();
        initEMM_ReservationDtls();
        return new ArrayList<EMM_ReservationDtl>(emm_reservationDtls);
    }
    
    public EMM_ReservationDtl emm_reservationDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Keys of zero or below return null without touching the cache. A null key fails here on
        // unboxing.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a key that is missing from the map is fetched on its own and stored
        // in the map, even when the fetch yields null. It is not appended to the list.
        if (emm_reservationDtl_init) {
            if (emm_reservationDtlMap.containsKey(primaryValue)) {
                return emm_reservationDtlMap.get(primaryValue);
            } else {
                EMM_ReservationDtl dtl = EMM_ReservationDtl.getTableEntitie(this.document.getContext(), this, EMM_ReservationDtl.EMM_ReservationDtl, primaryValue);
                emm_reservationDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first key lookup starts an empty list and map; later lookups are
        // served from the map when the row was fetched already.
        if (emm_reservationDtls == null) {
            emm_reservationDtls = new ArrayList<>();
            emm_reservationDtlMap = new HashMap<>();
        } else {
            if (emm_reservationDtlMap.containsKey(primaryValue)) {
                return emm_reservationDtlMap.get(primaryValue);
            }
        }
        
        EMM_ReservationDtl dtl = EMM_ReservationDtl.getTableEntitie(this.document.getContext(), this, EMM_ReservationDtl.EMM_ReservationDtl, primaryValue);
        // A missing row is neither cached nor added to the list, so a later call with the same key
        // fetches it again.
        if (dtl == null) {
            return null;
        }

        emm_reservationDtls.add(dtl);
        emm_reservationDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EMM_ReservationDtl> emm_reservationDtls(String filterKey, Object filterValue) throws Throwable {
        // key2ColumnNames turns the field key into a column name. Filtering then runs on a fresh
        // copy from emm_reservationDtls(), so queued deletions are already gone from it.
        String columnName = EMM_ReservationDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_reservationDtls(), columnName, filterValue);
    }
    
    public EMM_ReservationDtl newEMM_ReservationDtl() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the document's detail table and returns its index. That index
        // locates the row's OID and becomes the wrapper's position; for example, index 4 reads the
        // OID from row 4.
        int rowIndex = document.appendDetail(EMM_ReservationDtl.EMM_ReservationDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_ReservationDtl.EMM_ReservationDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_ReservationDtl dtl = new EMM_ReservationDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_ReservationDtl.EMM_ReservationDtl);
        // emm_reservationDtl_init stays false here, so a later initEMM_ReservationDtls replaces
        // this list and map with the table read in full.
        if (!emm_reservationDtl_init) {
            emm_reservationDtls = new ArrayList<>();
            emm_reservationDtlMap = new HashMap<>();
        }
        emm_reservationDtls.add(dtl);
        emm_reservationDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public void deleteEMM_ReservationDtl(EMM_ReservationDtl dtl) throws Throwable {
        // The row leaves the map and the document at once, but it is only queued for removal from
        // the cached list. It leaves the list on the next call that runs deleteALLTmp, and
        // tableEntities does not run it.
        if (emm_reservationDtl_tmp == null) {
            emm_reservationDtl_tmp = new ArrayList<>();
        }
        emm_reservationDtl_tmp.add(dtl);

        // When the cache is an EntityArrayList, its initAll runs before the row is removed from
        // the map and the document.
        if (emm_reservationDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_ReservationDtl>)emm_reservationDtls).initAll();
        }
        if (emm_reservationDtlMap != null) {
            emm_reservationDtlMap.remove(dtl.oid);
        }
        // The document row is located by the wrapper's oid, not by its row index.
        document.deleteDetail(EMM_ReservationDtl.EMM_ReservationDtl, dtl.oid);
    }
    
    /**
     * Returns null when the head table has no rows.
     */
    public EMM_ReservationHead emm_reservationHead() throws Throwable {
        initEMM_ReservationHead();
        return emm_reservationHead;
    }
    
    /**
     * Each setter writes through setValue and returns this, so calls can be chained.
     */
    public MM_Reservation setBaseLineDate(Long value) throws Throwable {
        setValue(BaseLineDate, value);
        return this;
    }
    
    /**
     * Each getter reads the current value through the value_ helper that matches the field's Java
     * type; IsManuallyCreated, for example, is read as int.
     */
    public Long getBillIDHead() throws Throwable {
        return value_Long(BillIDHead);
    }
    
    public Long getBulletinBoardID() throws Throwable {
        return value_Long(BulletinBoardID);
    }
    
    public MM_Reservation setBulletinBoardID(Long value) throws Throwable {
        setValue(BulletinBoardID, value);
        return this;
    }
    
    public MM_Reservation setBusinessType(int value) throws Throwable {
        setValue(BusinessType, value);
        return this;
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public MM_Reservation setClientID(Long value) throws Throwable {
        setValue(ClientID, value);
        return this;
    }
    
    public MM_Reservation setCostCenterID(Long value) throws Throwable {
        setValue(CostCenterID, value);
        return this;
    }
    
    public MM_Reservation setCreateTime(Timestamp value) throws Throwable {
        setValue(CreateTime, value);
        return this;
    }
    
    public MM_Reservation setCreator(Long value) throws Throwable {
        setValue(Creator, value);
        return this;
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public MM_Reservation setDocumentDate(Long value) throws Throwable {
        setValue(DocumentDate, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public MM_Reservation setDocumentNumber(String value) throws Throwable {
        setValue(DocumentNumber, value);
        return this;
    }
    
    public Long getDtl_TCodeID() throws Throwable {
        return value_Long(Dtl_TCodeID);
    }
    
    public Long getDynOrderID() throws Throwable {
        return value_Long(DynOrderID);
    }
    
    public Long getHeadDocumentDate() throws Throwable {
        return value_Long(HeadDocumentDate);
    }
    
    public MM_Reservation setHeadDocumentDate(Long value) throws Throwable {
        setValue(HeadDocumentDate, value);
        return this;
    }
    
    public MM_Reservation setHeadIsShowBill(int value) throws Throwable {
        setValue(HeadIsShowBill, value);
        return this;
    }
    
    public MM_Reservation setHeadMoveTypeID(Long value) throws Throwable {
        setValue(HeadMoveTypeID, value);
        return this;
    }
    
    public MM_Reservation setHeadPlantID(Long value) throws Throwable {
        setValue(HeadPlantID, value);
        return this;
    }
    
    public MM_Reservation setHeadSrcPPOrderBillID(Long value) throws Throwable {
        setValue(HeadSrcPPOrderBillID, value);
        return this;
    }
    
    public Long getInOutPlantID() throws Throwable {
        return value_Long(InOutPlantID);
    }
    
    public MM_Reservation setInOutPlantID(Long value) throws Throwable {
        setValue(InOutPlantID, value);
        return this;
    }
    
    public Long getInOutStorageLocationID() throws Throwable {
        return value_Long(InOutStorageLocationID);
    }
    
    public MM_Reservation setInOutStorageLocationID(Long value) throws Throwable {
        setValue(InOutStorageLocationID, value);
        return this;
    }
    
    public MM_Reservation setIsCalculateCalendar(int value) throws Throwable {
        setValue(IsCalculateCalendar, value);
        return this;
    }
    
    public int getIsManuallyCreated() throws Throwable {
        return value_Int(IsManuallyCreated);
    }
    
    public MM_Reservation setIsManuallyCreated(int value) throws Throwable {
        setValue(IsManuallyCreated, value);
        return this;
    }
    
    public MM_Reservation setIsShowBill(int value) throws Throwable {
        setValue(IsShowBill, value);
        return this;
    }
    
    public MM_Reservation setModifier(Long value) throws Throwable {
        setValue(Modifier, value);
        return this;
    }
    
    public MM_Reservation setModifyTime(Timestamp value) throws Throwable {
        setValue(ModifyTime, value);
        return this;
    }
    
    public MM_Reservation setMoveTypeID(Long value) throws Throwable {
        setValue(MoveTypeID, value);
        return this;
    }
    
    public MM_Reservation setNetworkID(Long value) throws Throwable {
        setValue(NetworkID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public MM_Reservation setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    public Long getSrcPurchaseOrderSOID() throws Throwable {
        return value_Long(SrcPurchaseOrderSOID);
    }
    
    public Long getSrcPurchaseRequisitionSOID() throws Throwable {
        return value_Long(SrcPurchaseRequisitionSOID);
    }
    
    public MM_Reservation setTCodeID(Long value) throws Throwable {
        setValue(TCodeID, value);
        return this;
    }
    
    public MM_Reservation setWBSElementID(Long value) throws Throwable {
        setValue(WBSElementID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Classes are matched by identity rather than instanceof. The detail list returned is the
        // cache itself, not a copy, and queued deletions are not purged from it first.
        if (tableEntityClass == EMM_ReservationDtl.class) {
            initEMM_ReservationDtls();
            return (List<T>)emm_reservationDtls;
        }
        if (tableEntityClass == EMM_ReservationHead.class) {
            initEMM_ReservationHead();
            // The head comes back as a one-element list, which holds null when the head table has
            // no rows.
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_reservationHead);
            return result;
        }
        // Any class other than the two table wrappers ends here.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Only detail rows can be created; a request for the head class is refused.
        if (tableEntityClass == EMM_ReservationDtl.class) {
            return (T)this.newEMM_ReservationDtl();
        }
        if (tableEntityClass == EMM_ReservationHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Detail rows go through deleteEMM_ReservationDtl and its deferred list cleanup; any other
        // type, the head included, is refused.
        if (tableEntity instanceof EMM_ReservationDtl) {
            this.deleteEMM_ReservationDtl((EMM_ReservationDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_ReservationHead) {
            throw new RuntimeException("头表不能删除");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists both table wrapper classes, with the detail class first.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)EMM_ReservationDtl.class);
        result.add((Class<T>)EMM_ReservationHead.class);
        return result;
    }
    
    /**
     * Returns a new loader, on which conditions can be chained before load().
     */
    public static MM_Reservation_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_Reservation_Loader(context);
    }
    
    /**
     * Shortcut for a key lookup; the loader's handling of a missing bill applies.
     */
    public static MM_Reservation load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_Reservation_Loader(context).load(primaryValue);
    }
    
}
