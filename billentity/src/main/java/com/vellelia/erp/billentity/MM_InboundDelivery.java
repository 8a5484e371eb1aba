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
 * MM_InboundDelivery(MM_InboundDelivery)<br>
 * 
 * @author 示例团队
 */
public class MM_InboundDelivery extends AbstractBillEntity {
    /**
     * Protected: entities are obtained through parseDocument, parseEntity or the loader, all of
     * which end with a backing document attached.
     */
    protected MM_InboundDelivery() {}

    /**
     * Form key, checked by parseDocument and handed to the loader as the form to load.
     */
    public static final String MM_InboundDelivery = "MM_InboundDelivery";
    /**
     * Field keys for the inherited value_ and setValue calls. Accessors that take an oid pass it
     * along with the key so the value is read or written for that row; the others pass the key
     * alone.
     */
    public static final String ActualGRDate = "ActualGRDate";
    public static final String BatchCode = "BatchCode";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String ClientID = "ClientID";
    public static final String DeliveryBillingTypeID = "DeliveryBillingTypeID";
    public static final String DocumentDate = "DocumentDate";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String IsAuto2MSEG = "IsAuto2MSEG";
    public static final String IsBatchSplited = "IsBatchSplited";
    public static final String IsNoGoodsMovement = "IsNoGoodsMovement";
    public static final String LastMSEGBillID = "LastMSEGBillID";
    public static final String MaterialBillDtlID = "MaterialBillDtlID";
    public static final String MaterialDocumentNumber = "MaterialDocumentNumber";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String Notes = "Notes";
    public static final String ParentDeliveryDtlID = "ParentDeliveryDtlID";
    public static final String PartnerSchemasID = "PartnerSchemasID";
    public static final String PickingDate = "PickingDate";
    public static final String PlannedGRDate = "PlannedGRDate";
    public static final String PlantID = "PlantID";
    public static final String TCodeID = "TCodeID";
    public static final String VendorID = "VendorID";
    /**
     * Each detail table keeps four members: the cached entity list, a queue of deleted rows not
     * yet pruned from it, an oid-to-entity map, and a flag that marks a full load of the table.
     */
    private List<EMM_InboundDeliveryDtl> emm_inboundDeliveryDtls;
    private List<EMM_InboundDeliveryDtl> emm_inboundDeliveryDtl_tmp;
    private Map<Long, EMM_InboundDeliveryDtl> emm_inboundDeliveryDtlMap;
    private boolean emm_inboundDeliveryDtl_init;
    /**
     * The head row is cached on its own; null means it has not been read yet or the head table had
     * no row.
     */
    private EMM_InboundDeliveryHead emm_inboundDeliveryHead;
    private List<EMM_InboundDelivery_Component> emm_inboundDelivery_Components;
    private List<EMM_InboundDelivery_Component> emm_inboundDelivery_Component_tmp;
    private Map<Long, EMM_InboundDelivery_Component> emm_inboundDelivery_ComponentMap;
    private boolean emm_inboundDelivery_Component_init;
    private List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplits;
    private List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplit_tmp;
    private Map<Long, EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplitMap;
    private boolean emm_materalBatchCodeSplit_init;
    private List<EMM_PurchasePartners> emm_purchasePartnerss;
    private List<EMM_PurchasePartners> emm_purchasePartners_tmp;
    private Map<Long, EMM_PurchasePartners> emm_purchasePartnersMap;
    private boolean emm_purchasePartners_init;
    private List<EMM_SNNumberInput> emm_sNNumberInputs;
    private List<EMM_SNNumberInput> emm_sNNumberInput_tmp;
    private Map<Long, EMM_SNNumberInput> emm_sNNumberInputMap;
    private boolean emm_sNNumberInput_init;
    
    /**
     * A full load happens once; afterwards oid lookups answer from the map and a miss is fetched
     * one row at a time.
     */
    public void initEMM_InboundDeliveryDtls() throws Throwable {
        if (emm_inboundDeliveryDtl_init) {
            return;
        }
        // A fresh map is created and passed to getTableEntities with the list request, replacing
        // any map that earlier oid lookups built.
        emm_inboundDeliveryDtlMap = new HashMap<>();
        emm_inboundDeliveryDtls = EMM_InboundDeliveryDtl.getTableEntities(this.document.getContext(), this, EMM_InboundDeliveryDtl.EMM_InboundDeliveryDtl, EMM_InboundDeliveryDtl.class, emm_inboundDeliveryDtlMap);
        // Set only after the load returns, so an exception leaves the table to be loaded again on
        // the next call.
        emm_inboundDeliveryDtl_init = true;
    }
    
    /**
     * Private: callers go through emm_inboundDeliveryHead(), which returns the cached value.
     */
    private void initEMM_InboundDeliveryHead() throws Throwable {
        if (emm_inboundDeliveryHead != null) {
            return;
        }
        DataTable rst = document.get_impl(EMM_InboundDeliveryHead.EMM_InboundDeliveryHead);
        // first() is false on an empty head table; the field then stays null and the next call
        // tries again.
        if (rst.first()) {
            // The head entity is bound to row index 0 together with that row's oid from the system
            // key column.
            emm_inboundDeliveryHead = new EMM_InboundDeliveryHead(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, EMM_InboundDeliveryHead.EMM_InboundDeliveryHead);
        }
    }
    
    public void initEMM_InboundDelivery_Components() throws Throwable {
        if (emm_inboundDelivery_Component_init) {
            return;
        }
        emm_inboundDelivery_ComponentMap = new HashMap<>();
        emm_inboundDelivery_Components = EMM_InboundDelivery_Component.getTableEntities(this.document.getContext(), this, EMM_InboundDelivery_Component.EMM_InboundDelivery_Component, EMM_InboundDelivery_Component.class, emm_inboundDelivery_ComponentMap);
        emm_inboundDelivery_Component_init = true;
    }
    
    public void initEMM_MateralBatchCodeSplits() throws Throwable {
        if (emm_materalBatchCodeSplit_init) {
            return;
        }
        emm_materalBatchCodeSplitMap = new HashMap<>();
        emm_materalBatchCodeSplits = EMM_MateralBatchCodeSplit.getTableEntities(this.document.getContext(), this, EMM_MateralBatchCodeSplit.EMM_MateralBatchCodeSplit, EMM_MateralBatchCodeSplit.class, emm_materalBatchCodeSplitMap);
        emm_materalBatchCodeSplit_init = true;
    }
    
    public void initEMM_PurchasePartnerss() throws Throwable {
        if (emm_purchasePartners_init) {
            return;
        }
        emm_purchasePartnersMap = new HashMap<>();
        emm_purchasePartnerss = EMM_PurchasePartners.getTableEntities(this.document.getContext(), this, EMM_PurchasePartners.EMM_PurchasePartners, EMM_PurchasePartners.class, emm_purchasePartnersMap);
        emm_purchasePartners_init = true;
    }
    
    public void initEMM_SNNumberInputs() throws Throwable {
        if (emm_sNNumberInput_init) {
            return;
        }
        emm_sNNumberInputMap = new HashMap<>();
        emm_sNNumberInputs = EMM_SNNumberInput.getTableEntities(this.document.getContext(), this, EMM_SNNumberInput.EMM_SNNumberInput, EMM_SNNumberInput.class, emm_sNNumberInputMap);
        emm_sNNumberInput_init = true;
    }
    
    /**
     * Wraps the document the context currently holds, and fails the same way parseDocument does if
     * that document belongs to another form.
     */
    public static MM_InboundDelivery parseEntity(RichDocumentContext _context) throws Throwable {
        MM_InboundDelivery result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    public static MM_InboundDelivery parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // Example: a document whose form source key is MM_IncomingInvoice fails this test and
        // throws, so this entity never wraps the wrong form.
        if (!IDLookup.getSourceKey(metaForm).equals(MM_InboundDelivery)) {
            throw new RuntimeException("数据对象不是MM_InboundDelivery(MM_InboundDelivery)的数据对象,无法生成MM_InboundDelivery(MM_InboundDelivery)实体.");
        }
        MM_InboundDelivery result = new MM_InboundDelivery();
        // Only the document is set here; every table stays unloaded until its accessor is first
        // called.
        result.document = doc;
        return result;
    }
    
    /**
     * Applies deletions queued by deleteEMM_InboundDeliveryDtl: the recorded entities are removed
     * from the cached list, then the queue is cleared and dropped. Each list accessor, oid lookup
     * and new-row method calls this first.
     */
    private void deleteALLTmp() {
        // Skipped while the list was never loaded or the queue is empty; a queued entry then waits
        // until a loaded list exists to prune.
        if (emm_inboundDeliveryDtls != null && emm_inboundDeliveryDtl_tmp != null && emm_inboundDeliveryDtl_tmp.size() > 0) {
            emm_inboundDeliveryDtls.removeAll(emm_inboundDeliveryDtl_tmp);
            emm_inboundDeliveryDtl_tmp.clear();
            emm_inboundDeliveryDtl_tmp = null;
        }
        if (emm_inboundDelivery_Components != null && emm_inboundDelivery_Component_tmp != null && emm_inboundDelivery_Component_tmp.size() > 0) {
            emm_inboundDelivery_Components.removeAll(emm_inboundDelivery_Component_tmp);
            emm_inboundDelivery_Component_tmp.clear();
            emm_inboundDelivery_Component_tmp = null;
        }
        if (emm_materalBatchCodeSplits != null && emm_materalBatchCodeSplit_tmp != null && emm_materalBatchCodeSplit_tmp.size() > 0) {
            emm_materalBatchCodeSplits.removeAll(emm_materalBatchCodeSplit_tmp);
            emm_materalBatchCodeSplit_tmp.clear();
            emm_materalBatchCodeSplit_tmp = null;
        }
        if (emm_purchasePartnerss != null && emm_purchasePartners_tmp != null && emm_purchasePartners_tmp.size() > 0) {
            emm_purchasePartnerss.removeAll(emm_purchasePartners_tmp);
            emm_purchasePartners_tmp.clear();
            emm_purchasePartners_tmp = null;
        }
        if (emm_sNNumberInputs != null && emm_sNNumberInput_tmp != null && emm_sNNumberInput_tmp.size() > 0) {
            emm_sNNumberInputs.removeAll(emm_sNNumberInput_tmp);
            emm_sNNumberInput_tmp.clear();
            emm_sNNumberInput_tmp = null;
        }
    }
    
    /**
     * Returns a copy so callers may sort or edit it without touching the cache; deletions queued
     * before the call are already gone from it.
     */
    public List<EMM_InboundDeliveryDtl> emm_inboundDeliveryDtls() throws Throwable {
        deleteALLTmp();
        initEMM_InboundDeliveryDtls();
        return new ArrayList<EMM_InboundDeliveryDtl>(emm_inboundDeliveryDtls);
    }
    
    /**
     * Looks up one detail row by oid and caches what it finds.
     */
    public EMM_InboundDeliveryDtl emm_inboundDeliveryDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        // Zero and negative oids return null at once, before the cache is touched or anything is
        // fetched.
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load the map is the index: a hit returns the cached entity, and a miss
        // fetches the row by oid and stores the result in the map but not in the list.
        if (emm_inboundDeliveryDtl_init) {
            if (emm_inboundDeliveryDtlMap.containsKey(primaryValue)) {
                return emm_inboundDeliveryDtlMap.get(primaryValue);
            } else {
                EMM_InboundDeliveryDtl dtl = EMM_InboundDeliveryDtl.getTableEntitie(this.document.getContext(), this, EMM_InboundDeliveryDtl.EMM_InboundDeliveryDtl, primaryValue);
                emm_inboundDeliveryDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Without a full load, the first lookup starts an empty list and map that collect rows
        // fetched one by one.
        if (emm_inboundDeliveryDtls == null) {
            emm_inboundDeliveryDtls = new ArrayList<>();
            emm_inboundDeliveryDtlMap = new HashMap<>();
        } else {
            // A row fetched by an earlier lookup is served from the map. Example: calling with oid
            // 1001 twice fetches once; the second call hits the map.
            if (emm_inboundDeliveryDtlMap.containsKey(primaryValue)) {
                return emm_inboundDeliveryDtlMap.get(primaryValue);
            }
        }
        
        EMM_InboundDeliveryDtl dtl = EMM_InboundDeliveryDtl.getTableEntitie(this.document.getContext(), this, EMM_InboundDeliveryDtl.EMM_InboundDeliveryDtl, primaryValue);
        // A row that was not found is not cached, so a later call with the same oid fetches again.
        if (dtl == null) {
            return null;
        }

        // The row goes into both the list and the map, keeping the two in step for later lookups.
        emm_inboundDeliveryDtls.add(dtl);
        emm_inboundDeliveryDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EMM_InboundDeliveryDtl> emm_inboundDeliveryDtls(String filterKey, Object filterValue) throws Throwable {
        // The field key is mapped to its column name, and filtering runs over the pruned copy from
        // emm_inboundDeliveryDtls(), so the cached list is never filtered in place.
        String columnName = EMM_InboundDeliveryDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_inboundDeliveryDtls(), columnName, filterValue);
    }
    
    /**
     * The cached list is not changed here: the entity joins the queue that deleteALLTmp prunes on
     * the next accessor call.
     */
    public void deleteEMM_InboundDeliveryDtl(EMM_InboundDeliveryDtl dtl) throws Throwable {
        if (emm_inboundDeliveryDtl_tmp == null) {
            emm_inboundDeliveryDtl_tmp = new ArrayList<>();
        }
        emm_inboundDeliveryDtl_tmp.add(dtl);

        // When the cached list is an EntityArrayList, its initAll runs before the row leaves the
        // document.
        if (emm_inboundDeliveryDtls instanceof EntityArrayList) {
            ((EntityArrayList<EMM_InboundDeliveryDtl>)emm_inboundDeliveryDtls).initAll();
        }
        // The map is null when nothing was loaded or looked up; otherwise the oid entry is dropped
        // so lookups stop returning the deleted row.
        if (emm_inboundDeliveryDtlMap != null) {
            emm_inboundDeliveryDtlMap.remove(dtl.oid);
        }
        // Removes the row from the document's detail table itself, by oid.
        document.deleteDetail(EMM_InboundDeliveryDtl.EMM_InboundDeliveryDtl, dtl.oid);
    }
    
    /**
     * Returns null when the head table has no row.
     */
    public EMM_InboundDeliveryHead emm_inboundDeliveryHead() throws Throwable {
        initEMM_InboundDeliveryHead();
        return emm_inboundDeliveryHead;
    }
    
    /**
     * Same steps as emm_inboundDeliveryDtls(): prune queued deletions, load once, return a copy.
     */
    public List<EMM_InboundDelivery_Component> emm_inboundDelivery_Components() throws Throwable {
        deleteALLTmp();
        initEMM_InboundDelivery_Components();
        return new ArrayList<EMM_InboundDelivery_Component>(emm_inboundDelivery_Components);
    }
    
    /**
     * Follows the same steps as emm_inboundDeliveryDtl(Long): null for an oid of zero or less, the
     * map first, then a single-row fetch whose null result is returned without being cached.
     */
    public EMM_InboundDelivery_Component emm_inboundDelivery_Component(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (emm_inboundDelivery_Component_init) {
            if (emm_inboundDelivery_ComponentMap.containsKey(primaryValue)) {
                return emm_inboundDelivery_ComponentMap.get(primaryValue);
            } else {
                EMM_InboundDelivery_Component dtl = EMM_InboundDelivery_Component.getTableEntitie(this.document.getContext(), this, EMM_InboundDelivery_Component.EMM_InboundDelivery_Component, primaryValue);
                emm_inboundDelivery_ComponentMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (emm_inboundDelivery_Components == null) {
            emm_inboundDelivery_Components = new ArrayList<>();
            emm_inboundDelivery_ComponentMap = new HashMap<>();
        } else {
            if (emm_inboundDelivery_ComponentMap.containsKey(primaryValue)) {
                return emm_inboundDelivery_ComponentMap.get(primaryValue);
            }
        }
        
        EMM_InboundDelivery_Component dtl = EMM_InboundDelivery_Component.getTableEntitie(this.document.getContext(), this, EMM_InboundDelivery_Component.EMM_InboundDelivery_Component, primaryValue);
        if (dtl == null) {
            return null;
        }

        emm_inboundDelivery_Components.add(dtl);
        emm_inboundDelivery_ComponentMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EMM_InboundDelivery_Component> emm_inboundDelivery_Components(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_InboundDelivery_Component.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_inboundDelivery_Components(), columnName, filterValue);
    }
    
    /**
     * Prune, load once, return a copy; newTableEntity and deleteTableEntity both reject this
     * table's rows.
     */
    public List<EMM_MateralBatchCodeSplit> emm_materalBatchCodeSplits() throws Throwable {
        deleteALLTmp();
        initEMM_MateralBatchCodeSplits();
        return new ArrayList<EMM_MateralBatchCodeSplit>(emm_materalBatchCodeSplits);
    }
    
    /**
     * Appends a new row to the document's table and wraps it as an entity.
     */
    public EMM_PurchasePartners newEMM_PurchasePartners() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index; the inherited runValueChanged setting is
        // passed through as is.
        int rowIndex = document.appendDetail(EMM_PurchasePartners.EMM_PurchasePartners, runValueChanged);
        DataTable rst = document.get_impl(EMM_PurchasePartners.EMM_PurchasePartners);
        // The oid is read from the system key column of the row just appended and becomes the map
        // key below.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PurchasePartners dtl = new EMM_PurchasePartners(this.document.getContext(), this, rst, oid, rowIndex, EMM_PurchasePartners.EMM_PurchasePartners);
        // If the table was never fully loaded, a new list and map are created here, replacing any
        // that were set before, and the new row becomes their first entry.
        if (!emm_purchasePartners_init) {
            emm_purchasePartnerss = new ArrayList<>();
            emm_purchasePartnersMap = new HashMap<>();
        }
        // The new entity is registered in both the list and the map, so an oid lookup finds it at
        // once.
        emm_purchasePartnerss.add(dtl);
        emm_purchasePartnersMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Prune, load once, return a copy.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs() throws Throwable {
        deleteALLTmp();
        initEMM_SNNumberInputs();
        return new ArrayList<EMM_SNNumberInput>(emm_sNNumberInputs);
    }
    
    /**
     * Filters the pruned copy by the column that the field key maps to.
     */
    public List<EMM_SNNumberInput> emm_sNNumberInputs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_SNNumberInput.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_sNNumberInputs(), columnName, filterValue);
    }
    
    /**
     * Same steps as newEMM_PurchasePartners, applied to the EMM_SNNumberInput table.
     */
    public EMM_SNNumberInput newEMM_SNNumberInput() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_SNNumberInput.EMM_SNNumberInput, runValueChanged);
        DataTable rst = document.get_impl(EMM_SNNumberInput.EMM_SNNumberInput);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_SNNumberInput dtl = new EMM_SNNumberInput(this.document.getContext(), this, rst, oid, rowIndex, EMM_SNNumberInput.EMM_SNNumberInput);
        if (!emm_sNNumberInput_init) {
            emm_sNNumberInputs = new ArrayList<>();
            emm_sNNumberInputMap = new HashMap<>();
        }
        emm_sNNumberInputs.add(dtl);
        emm_sNNumberInputMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Head-level value read as Long; the setters below return this, so calls can be chained.
     */
    public Long getActualGRDate() throws Throwable {
        return value_Long(ActualGRDate);
    }
    
    /**
     * Chaining example: setActualGRDate(d).setIsAuto2MSEG(1) writes both fields on the same
     * entity.
     */
    public MM_InboundDelivery setActualGRDate(Long value) throws Throwable {
        setValue(ActualGRDate, value);
        return this;
    }
    
    /**
     * Reads BatchCode for the row with the given oid.
     */
    public String getBatchCode(Long oid) throws Throwable {
        return value_String(BatchCode, oid);
    }
    
    /**
     * Writes BatchCode for the row with the given oid and returns this entity.
     */
    public MM_InboundDelivery setBatchCode(Long oid, String value) throws Throwable {
        setValue(BatchCode, oid, value);
        return this;
    }
    
    /**
     * Row-level read: the oid picks which row's value is returned.
     */
    public Long getBusinessUnitID(Long oid) throws Throwable {
        return value_Long(BusinessUnitID, oid);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public Long getDeliveryBillingTypeID() throws Throwable {
        return value_Long(DeliveryBillingTypeID);
    }
    
    public Long getDocumentDate() throws Throwable {
        return value_Long(DocumentDate);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Flag fields are read and written as int.
     */
    public int getIsAuto2MSEG() throws Throwable {
        return value_Int(IsAuto2MSEG);
    }
    
    public MM_InboundDelivery setIsAuto2MSEG(int value) throws Throwable {
        setValue(IsAuto2MSEG, value);
        return this;
    }
    
    /**
     * Row-level write of an int flag for the given oid.
     */
    public MM_InboundDelivery setIsBatchSplited(Long oid, int value) throws Throwable {
        setValue(IsBatchSplited, oid, value);
        return this;
    }
    
    /**
     * Row-level int read for the given oid.
     */
    public int getIsNoGoodsMovement(Long oid) throws Throwable {
        return value_Int(IsNoGoodsMovement, oid);
    }
    
    public Long getLastMSEGBillID() throws Throwable {
        return value_Long(LastMSEGBillID);
    }
    
    /**
     * Head-level write; returns this for chaining.
     */
    public MM_InboundDelivery setLastMSEGBillID(Long value) throws Throwable {
        setValue(LastMSEGBillID, value);
        return this;
    }
    
    /**
     * Row-level Long read for the given oid.
     */
    public Long getMaterialBillDtlID(Long oid) throws Throwable {
        return value_Long(MaterialBillDtlID, oid);
    }
    
    /**
     * Head-level String write; returns this.
     */
    public MM_InboundDelivery setMaterialDocumentNumber(String value) throws Throwable {
        setValue(MaterialDocumentNumber, value);
        return this;
    }
    
    public Long getMaterialID(Long oid) throws Throwable {
        return value_Long(MaterialID, oid);
    }
    
    public Long getMoveTypeID(Long oid) throws Throwable {
        return value_Long(MoveTypeID, oid);
    }
    
    public String getNotes() throws Throwable {
        return value_String(Notes);
    }
    
    /**
     * Row-level Long read for the given oid.
     */
    public Long getParentDeliveryDtlID(Long oid) throws Throwable {
        return value_Long(ParentDeliveryDtlID, oid);
    }
    
    public Long getPartnerSchemasID() throws Throwable {
        return value_Long(PartnerSchemasID);
    }
    
    public Long getPickingDate() throws Throwable {
        return value_Long(PickingDate);
    }
    
    public Long getPlannedGRDate() throws Throwable {
        return value_Long(PlannedGRDate);
    }
    
    /**
     * Row-level Long read for the given oid.
     */
    public Long getPlantID(Long oid) throws Throwable {
        return value_Long(PlantID, oid);
    }
    
    public Long getTCodeID() throws Throwable {
        return value_Long(TCodeID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * Returns the cached lists themselves, not copies, and does not prune queued deletions; each
     * table is loaded on its first request.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_InboundDeliveryDtl.class) {
            initEMM_InboundDeliveryDtls();
            return (List<T>)emm_inboundDeliveryDtls;
        }
        // The head is wrapped in a one-element list whose element is null when the head table is
        // empty.
        if (tableEntityClass == EMM_InboundDeliveryHead.class) {
            initEMM_InboundDeliveryHead();
            List<T> result = new ArrayList<T>(1);
            result.add((T)emm_inboundDeliveryHead);
            return result;
        }
        if (tableEntityClass == EMM_InboundDelivery_Component.class) {
            initEMM_InboundDelivery_Components();
            return (List<T>)emm_inboundDelivery_Components;
        }
        if (tableEntityClass == EMM_MateralBatchCodeSplit.class) {
            initEMM_MateralBatchCodeSplits();
            return (List<T>)emm_materalBatchCodeSplits;
        }
        if (tableEntityClass == EMM_PurchasePartners.class) {
            initEMM_PurchasePartnerss();
            return (List<T>)emm_purchasePartnerss;
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            initEMM_SNNumberInputs();
            return (List<T>)emm_sNNumberInputs;
        }
        // Any class not listed above throws a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    /**
     * Only EMM_PurchasePartners and EMM_SNNumberInput rows can be created generically; the head
     * and the other detail tables throw.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_InboundDeliveryDtl.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_InboundDeliveryHead.class) {
            throw new RuntimeException("头表不能新增");
        }
        if (tableEntityClass == EMM_InboundDelivery_Component.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_MateralBatchCodeSplit.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_PurchasePartners.class) {
            return (T)this.newEMM_PurchasePartners();
        }
        if (tableEntityClass == EMM_SNNumberInput.class) {
            return (T)this.newEMM_SNNumberInput();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only EMM_InboundDeliveryDtl rows can be deleted generically; for the head or any other
     * listed table this throws.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_InboundDeliveryDtl) {
            this.deleteEMM_InboundDeliveryDtl((EMM_InboundDeliveryDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EMM_InboundDeliveryHead) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EMM_InboundDelivery_Component) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_MateralBatchCodeSplit) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_PurchasePartners) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_SNNumberInput) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Six classes, in the same order as the branches of tableEntities.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(6);
        result.add((Class<T>)EMM_InboundDeliveryDtl.class);
        result.add((Class<T>)EMM_InboundDeliveryHead.class);
        result.add((Class<T>)EMM_InboundDelivery_Component.class);
        result.add((Class<T>)EMM_MateralBatchCodeSplit.class);
        result.add((Class<T>)EMM_PurchasePartners.class);
        result.add((Class<T>)EMM_SNNumberInput.class);
        return result;
    }
    
    /**
     * Returns a query builder for this form; conditions are added on the loader before load() is
     * called.
     */
    public static MM_InboundDelivery_Loader loader(RichDocumentContext context) throws Throwable {
        return new MM_InboundDelivery_Loader(context);
    }
    
    /**
     * Shorthand for new MM_InboundDelivery_Loader(context).load(primaryValue), which passes a
     * missing bill to throwBillEntityNotNullError.
     */
    public static MM_InboundDelivery load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new MM_InboundDelivery_Loader(context).load(primaryValue);
    }
    
}
