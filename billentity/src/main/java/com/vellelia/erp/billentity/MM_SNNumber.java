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
 * MM_SNNumber(MM_SNNumber)<br>
 * 
 * @author 示例团队
 */
public class MM_SNNumber extends AbstractBillEntity {
    /**
     * The constructor is protected, so instances come from parseDocument or the loader, already
     * bound to a document.
     */
    protected MM_SNNumber() {}

    /**
     * These are field keys, not values. The getters and setters below pass them to value_Long,
     * value_String and setValue on the document.
     */
    public static final String MM_SNNumber = "MM_SNNumber";
    public static final String BatchCode = "BatchCode";
    public static final String BillID = "BillID";
    public static final String CustomerID = "CustomerID";
    public static final String EquipSNStatus = "EquipSNStatus";
    public static final String EquipSerialNumberStatus = "EquipSerialNumberStatus";
    public static final String EquipmentCategoryID = "EquipmentCategoryID";
    public static final String EquipmentCode = "EquipmentCode";
    public static final String IdentityID = "IdentityID";
    public static final String MaintPlantID = "MaintPlantID";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String SaleOrderItemID = "SaleOrderItemID";
    public static final String SerialNumber = "SerialNumber";
    public static final String SoldToPartyID = "SoldToPartyID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String UII = "UII";
    public static final String VendorID = "VendorID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Each of the two detail tables keeps four fields. These are a cached entity list, a list of
     * entities queued for removal, a map from OID to entity, and a flag set once the list has been
     * loaded from the document.
     */
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills;
    private List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bill_tmp;
    private Map<Long, EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4BillMap;
    private boolean egs_objectSystemStatus4Bill_init;
    /**
     * The head entity is loaded lazily. Null means not yet loaded, or that the head table has no
     * row.
     */
    private EMM_SNNumberHead emm_sNNumberHead;
    private List<EMM_SNNumberHistoryDtl> emm_sNNumberHistoryDtls;
    private List<EMM_SNNumberHistoryDtl> emm_sNNumberHistoryDtl_tmp;
    private Map<Long, EMM_SNNumberHistoryDtl> emm_sNNumberHistoryDtlMap;
    private boolean emm_sNNumberHistoryDtl_init;
    
    /**
     * The flag makes this run at most once per entity. A new map is created and passed to
     * getTableEntities together with this bill, the table key and the class.
     */
    public void initEGS_ObjectSystemStatus4Bills() throws Throwable {
        if (egs_objectSystemStatus4Bill_init) {
            return;
        }
        egs_objectSystemStatus4BillMap = new HashMap<>();
        egs_objectSystemStatus4Bills = EGS_ObjectSystemStatus4Bill.getTableEntities(this.document.getContext(), this, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, EGS_ObjectSystemStatus4Bill.class, egs_objectSystemStatus4BillMap);
        egs_objectSystemStatus4Bill_init = true;
    }
    
    private void initEMM_SNNumberHead() throws Throwable {
        if (emm_sNNumberHead != null) {
            return;
        }
        // Unlike the detail tables, the head is guarded by a null check rather than a flag. If
        // rst.first() finds no row, the head stays null and each later call reads the table again.
        DataTable rst = document.get_impl(EMM_SNNumberHead.EMM_SNNumberHead);
        if (rst.first()) {
            // The head is always built on row index 0, with the OID read from the current row.
            emm_sNNumberHead = new EMM_SNNumberHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_SNNumberHead.EMM_SNNumberHead);
        }
    }
    
    public void initEMM_SNNumberHistoryDtls() throws Throwable {
        if (emm_sNNumberHistoryDtl_init) {
            return;
        }
        emm_sNNumberHistoryDtlMap = new HashMap<>();
        emm_sNNumberHistoryDtls = EMM_SNNumberHistoryDtl.getTableEntities(this.document.getContext(), this, EMM_SNNumberHistoryDtl.EMM_SNNumberHistoryDtl, EMM_SNNumberHistoryDtl.class, emm_sNNumberHistoryDtlMap);
        emm_sNNumberHistoryDtl_init = true;
    }
    
    public static MM_SNNumber parseEntity(RichDocumentContext _context) throws Throwable {
        MM_SNNumber result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_SNNumber parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_SNNumber)) {
            throw new RuntimeException("数据对象不是MM_SNNumber(MM_SNNumber)的数据对象,无法生成MM_SNNumber(MM_SNNumber)实体.");
        }
        MM_SNNumber result = new MM_SNNumber();
        result.document = doc;
        return result;
    }
    
    /**
     * Deleting a history detail only queues it in the _tmp list. This flush removes the queued
     * entities from the cached list and drops the queue. It runs only when a cached list exists
     * and the queue has entries.
     */
    private void deleteALLTmp() {
        if (egs_objectSystemStatus4Bills != null && egs_objectSystemStatus4Bill_tmp != null && egs_objectSystemStatus4Bill_tmp.size() > 0) {
            egs_objectSystemStatus4Bills.removeAll(egs_objectSystemStatus4Bill_tmp);
            egs_objectSystemStatus4Bill_tmp.clear();
            egs_objectSystemStatus4Bill_tmp = null;
        }
        if (emm_sNNumberHistoryDtls != null && emm_sNNumberHistoryDtl_tmp != null && emm_sNNumberHistoryDtl_tmp.size() > 0) {
            emm_sNNumberHistoryDtls.removeAll(emm_sNNumberHistoryDtl_tmp);
            emm_sNNumberHistoryDtl_tmp.clear();
            emm_sNNumberHistoryDtl_tmp = null;
        }
    }
    
    /**
     * This flushes pending deletions, loads if needed, and returns a copy. Adding to or removing
     * from the returned list does not change the cache.
     */
    public List<EGS_ObjectSystemStatus4Bill> egs_objectSystemStatus4Bills() throws Throwable {
        deleteALLTmp();
        initEGS_ObjectSystemStatus4Bills();
        return new ArrayList<EGS_ObjectSystemStatus4Bill>(egs_objectSystemStatus4Bills);
    }
    
    public EGS_ObjectSystemStatus4Bill newEGS_ObjectSystemStatus4Bill() throws Throwable {
        deleteALLTmp();
        // appendDetail adds a row to the detail table and returns its index. That index is then
        // used to read the new row's OID from the same DataTable.
        int rowIndex = document.appendDetail(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill, runValueChanged);
        DataTable rst = document.get_impl(EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_ObjectSystemStatus4Bill dtl = new EGS_ObjectSystemStatus4Bill(this.document.getContext(), this, rst, oid, rowIndex, EGS_ObjectSystemStatus4Bill.EGS_ObjectSystemStatus4Bill);
        // If the list was never loaded, empty containers are created so the new entity can be
        // tracked. The flag stays false, so a later initEGS_ObjectSystemStatus4Bills call replaces
        // both from the document.
        if (!egs_objectSystemStatus4Bill_init) {
            egs_objectSystemStatus4Bills = new ArrayList<>();
            egs_objectSystemStatus4BillMap = new HashMap<>();
        }
        egs_objectSystemStatus4Bills.add(dtl);
        // The entity is registered under its OID so that later removal by OID, as in the delete
        // method, finds it.
        egs_objectSystemStatus4BillMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * This may return null when the head table holds no row.
     */
    public EMM_SNNumberHead emm_sNNumberHead() throws Throwable {
        initEMM_SNNumberHead();
        return emm_sNNumberHead;
    }
    
    public List<EMM_SNNumberHistoryDtl> emm_sNNumberHistoryDtls() throws Throwable {
        deleteALLTmp();
        initEMM_SNNumberHistoryDtls();
        return new ArrayList<EMM_SNNumberHistoryDtl>(emm_sNNumberHistoryDtls);
    }
    
    /**
     * This follows the same steps as newEGS_ObjectSystemStatus4Bill, applied to the history detail
     * table.
     */
    public EMM_SNNumberHistoryDtl newEMM_SNNumberHistoryDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_SNNumberHistoryDtl.EMM_SNNumberHistoryDtl, runValueChanged);
        DataTable rst = document.get_impl(EMM_SNNumberHistoryDtl.EMM_SNNumberHistoryDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_SNNumberHistoryDtl dtl = new EMM_SNNumberHistoryDtl(this.document.getContext(), this, rst, oid, rowIndex, EMM_SNNumberHistoryDtl.EMM_SNNumberHistoryDtl);
        if (!emm_sNNumberHistoryDtl_init) {
            emm_sNNumberHistoryDtls = new ArrayList<>();
            emm_sNNumberHistoryDtlMap = new HashMap<>();
        }
        emm_sNNumberHistoryDtls.add(dtl);
        emm_sNNumberHistoryDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Removal from the cached list is deferred. The entity is queued in _tmp and leaves the list
     * at the next flush in a getter or new method.
     */
    public void deleteEMM_SNNumberHistoryDtl(EMM_SNNumberHistoryDtl dtl) throws Throwable {
        if (emm_sNNumberHistoryDtl_tmp == null) {
            emm_sNNumberHistoryDtl_tmp = new ArrayList<>();
        }
        emm_sNNumberHistoryDtl_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll is called on it before the row is
        // deleted.
        if (emm_sNNumberHistoryDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_SNNumberHistoryDtl>)emm_sNNumberHistoryDtls).initAll();
        }
        // The map is null until the table has been loaded or a detail created, hence the check.
        if (emm_sNNumberHistoryDtlMap != null) {
            emm_sNNumberHistoryDtlMap.remove(dtl.oid);
        }
        // The document row is deleted by OID immediately, whatever the state of the cached list.
        document.deleteDetail(EMM_SNNumberHistoryDtl.EMM_SNNumberHistoryDtl, dtl.oid);
    }
    
    public String getBatchCode() throws Throwable {
        return value_String(BatchCode);
    }
    
    public Long getBillID() throws Throwable {
        return value_Long(BillID);
    }
    
    public Long getCustomerID() throws Throwable {
        return value_Long(CustomerID);
    }
    
    /**
     * Each setter writes through setValue and returns this, so calls can be chained, for example
     * setSerialNumber(s).setUII(u). EquipSerialNumberStatus takes an int, while EquipSNStatus
     * takes a String.
     */
    public MM_SNNumber setEquipSNStatus(String value) throws Throwable {
        setValue(EquipSNStatus, value);
        return this;
    }
    
    public MM_SNNumber setEquipSerialNumberStatus(int value) throws Throwable {
        setValue(EquipSerialNumberStatus, value);
        return this;
    }
    
    public MM_SNNumber setEquipmentCategoryID(Long value) throws Throwable {
        setValue(EquipmentCategoryID, value);
        return this;
    }
    
    public MM_SNNumber setEquipmentCode(String value) throws Throwable {
        setValue(EquipmentCode, value);
        return this;
    }
    
    public MM_SNNumber setIdentityID(Long value) throws Throwable {
        setValue(IdentityID, value);
        return this;
    }
    
    public Long getMaintPlantID() throws Throwable {
        return value_Long(MaintPlantID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public MM_SNNumber setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getSaleOrderItemID() throws Throwable {
        return value_Long(SaleOrderItemID);
    }
    
    public String getSerialNumber() throws Throwable {
        return value_String(SerialNumber);
    }
    
    public MM_SNNumber setSerialNumber(String value) throws Throwable {
        setValue(SerialNumber, value);
        return this;
    }
    
    public MM_SNNumber setSoldToPartyID(Long value) throws Throwable {
        setValue(SoldToPartyID, value);
        return this;
    }
    
    public String getSpecialIdentity() throws Throwable {
        return value_String(SpecialIdentity);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    public String getUII() throws Throwable {
        return value_String(UII);
    }
    
    public MM_SNNumber setUII(String value) throws Throwable {
        setValue(UII, value);
        return this;
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    public Long getWBSElementID() throws Throwable {
        return value_Long(WBSElementID);
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            initEGS_ObjectSystemStatus4Bills();
            return (List<T>)egs_objectSystemStatus4Bills;
        }
        if (tableEntityClass == EMM_SNNumberHead.class) {
            initEMM_SNNumberHead();
            // The head is wrapped in a one-element list. If there is no head row, the list holds a
            // single null.
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_sNNumberHead);
            return result;
        }
        if (tableEntityClass == EMM_SNNumberHistoryDtl.class) {
            initEMM_SNNumberHistoryDtls();
            return (List<T>)emm_sNNumberHistoryDtls;
        }
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // New rows are allowed for both detail tables. A head row cannot be added.
        if (tableEntityClass == EGS_ObjectSystemStatus4Bill.class) {
            return (T)this.newEGS_ObjectSystemStatus4Bill();
        }
        if (tableEntityClass == EMM_SNNumberHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EMM_SNNumberHistoryDtl.class) {
            return (T)this.newEMM_SNNumberHistoryDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // Only history details can be deleted through this path. The status detail and the head
        // are both rejected.
        if (tableEntity instanceof EGS_ObjectSystemStatus4Bill) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_SNNumberHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EMM_SNNumberHistoryDtl) {
            this.deleteEMM_SNNumberHistoryDtl((EMM_SNNumberHistoryDtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // The classes are listed in the order status detail, head, then history detail, in a list
        // sized for three.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)EGS_ObjectSystemStatus4Bill.class);
        result.add((Class<T>)EMM_SNNumberHead.class);
        result.add((Class<T>)EMM_SNNumberHistoryDtl.class);
        return result;
    }
    
    /**
     * This returns a fresh loader for building conditions, such as BillID, before load or
     * loadNotNull.
     */
    public static MM_SNNumber_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_SNNumber_Loader(context);
    }
    
    /**
     * This delegates to MM_SNNumber_Loader.load(Long), which reports a missing bill rather than
     * returning null.
     */
    public static MM_SNNumber load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_SNNumber_Loader(context).load(primaryValue);
    }
    
}
