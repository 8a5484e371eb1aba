/* 按GenEntityNew的模板写出,只含调用方用到的成员,请不要修改这个文件. */
package com.vellelia.erp.billentity;

import java.math.BigDecimal;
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
 * MM_PickingList(MM_PickingList)<br>
 * 
 * @author 示例团队
 */
public class MM_PickingList extends AbstractBillEntity {
    /**
     * Protected, so code outside the package and its subclasses gets an instance only through
     * parseDocument or parseEntity, which attach the document before any value is read.
     */
    protected MM_PickingList() {}

    /**
     * parseDocument compares this form key with the source key of the document's form. The detail
     * table is named separately, by EMM_PickingList.EMM_PickingList.
     */
    public static final String MM_PickingList = "MM_PickingList";
    /**
     * The field keys from here down are passed unchanged to the base-class value and setValue
     * helpers, so each string must match the form's key exactly. A mistyped key still compiles and
     * only shows up at run time in the getter or setter that uses it.
     */
    public static final String AllowQuantity = "AllowQuantity";
    public static final String BaseQuantity = "BaseQuantity";
    public static final String BaseUnitDenominator = "BaseUnitDenominator";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BaseUnitNumerator = "BaseUnitNumerator";
    public static final String BatchCode = "BatchCode";
    public static final String BatchCodeSplitBatchCode = "BatchCodeSplitBatchCode";
    public static final String BatchCodeSplitQuantity = "BatchCodeSplitQuantity";
    public static final String BatchCodeSplitStorageLocationID = "BatchCodeSplitStorageLocationID";
    public static final String BatchCodeSplitStoragePointID = "BatchCodeSplitStoragePointID";
    public static final String BusinessAreaID = "BusinessAreaID";
    public static final String BusinessQuantity = "BusinessQuantity";
    public static final String BusinessUnitID = "BusinessUnitID";
    public static final String CommittedQuantity = "CommittedQuantity";
    public static final String CostCenterID = "CostCenterID";
    public static final String Direction = "Direction";
    public static final String DynIdentityID = "DynIdentityID";
    public static final String FilterSign = "FilterSign";
    public static final String IdentityID = "IdentityID";
    public static final String InOutPlantID = "InOutPlantID";
    public static final String InOutStorageLocationID = "InOutStorageLocationID";
    public static final String IsFinalIssue = "IsFinalIssue";
    public static final String IsSelect = "IsSelect";
    public static final String MaterialBillDtlID = "MaterialBillDtlID";
    public static final String MaterialID = "MaterialID";
    public static final String MoveTypeID = "MoveTypeID";
    public static final String NetworkID = "NetworkID";
    public static final String Order2BaseDenominator = "Order2BaseDenominator";
    public static final String Order2BaseNumerator = "Order2BaseNumerator";
    public static final String PickupBaseQuantity = "PickupBaseQuantity";
    public static final String PlantID = "PlantID";
    public static final String PostingDate = "PostingDate";
    public static final String ProfitCenterID = "ProfitCenterID";
    public static final String RequirementDate = "RequirementDate";
    public static final String ReservationBillDtlID = "ReservationBillDtlID";
    public static final String ReservationBillID = "ReservationBillID";
    public static final String ReservationDtlOID = "ReservationDtlOID";
    public static final String ReservationNumber = "ReservationNumber";
    public static final String ReservationSOID = "ReservationSOID";
    public static final String SpecialIdentity = "SpecialIdentity";
    public static final String SrcMaintenanceBOMOID = "SrcMaintenanceBOMOID";
    public static final String SrcMaintenanceBillDtlBOMID = "SrcMaintenanceBillDtlBOMID";
    public static final String SrcMaintenanceItemSOID = "SrcMaintenanceItemSOID";
    public static final String SrcMaintenanceOrderBillID = "SrcMaintenanceOrderBillID";
    public static final String SrcPPOrderBillDtlID = "SrcPPOrderBillDtlID";
    public static final String SrcPPOrderBillID = "SrcPPOrderBillID";
    public static final String SrcProductionOrderBOMOID = "SrcProductionOrderBOMOID";
    public static final String SrcProductionOrderSOID = "SrcProductionOrderSOID";
    public static final String SrcSaleOrderDtlOID = "SrcSaleOrderDtlOID";
    public static final String SrcSaleOrderItemID = "SrcSaleOrderItemID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String StoragePointID = "StoragePointID";
    public static final String TCodeID = "TCodeID";
    public static final String UnitID = "UnitID";
    public static final String WBSElementID = "WBSElementID";
    /**
     * Cached wrappers for the detail rows, filled lazily by initEMM_PickingLists or started empty
     * by newEMM_PickingList. tableEntities hands out this very list, while emm_pickingLists
     * returns a copy.
     */
    private List<EMM_PickingList> emm_pickingLists;
    /**
     * Wrappers queued for removal from the cached list. deleteALLTmp strips them and resets this
     * field to null, so null and empty both mean that nothing is pending.
     */
    private List<EMM_PickingList> emm_pickingList_tmp;
    /**
     * Maps each row's OID to its wrapper and is kept next to the list. newEMM_PickingList
     * registers each new row under the OID it reads back from the table.
     */
    private Map<Long, EMM_PickingList> emm_pickingListMap;
    /**
     * Set only after a load succeeds, so if getTableEntities throws, the flag stays false and the
     * next call tries the load again.
     */
    private boolean emm_pickingList_init;
    
    /**
     * Loads the wrappers at most once per entity. A fresh map is handed to
     * EMM_PickingList.getTableEntities together with this entity and the table key, and the list
     * it returns becomes the cache.
     */
    public void initEMM_PickingLists() throws Throwable {
        if (emm_pickingList_init) {
            return;
        }
        emm_pickingListMap = new HashMap<>();
        emm_pickingLists = EMM_PickingList.getTableEntities(this.document.getContext(), this, EMM_PickingList.EMM_PickingList, EMM_PickingList.class, emm_pickingListMap);
        emm_pickingList_init = true;
    }
    
    /**
     * Takes the rich document out of the context and passes it to parseDocument, so the same form
     * check applies.
     */
    public static MM_PickingList parseEntity(RichDocumentContext _context) throws Throwable {
        MM_PickingList result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Builds the entity over an existing document without reading any rows; the detail list is
     * loaded on first access. A document whose form has another source key, such as one built for
     * MM_PlantSourceList, is rejected with a RuntimeException before any instance exists.
     */
    public static MM_PickingList parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(MM_PickingList)) {
            throw new RuntimeException("数据对象不是MM_PickingList(MM_PickingList)的数据对象,无法生成MM_PickingList(MM_PickingList)实体.");
        }
        MM_PickingList result = new MM_PickingList();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued removals to the cached list. With no loaded list there is nothing to strip,
     * and a null or empty queue means there is no work. After stripping, the queue is cleared and
     * set to null, so later deletions start a new queue.
     */
    private void deleteALLTmp() {
        if (emm_pickingLists != null && emm_pickingList_tmp != null && emm_pickingList_tmp.size() > 0) {
            emm_pickingLists.removeAll(emm_pickingList_tmp);
            emm_pickingList_tmp.clear();
            emm_pickingList_tmp = null;
        }
    }
    
    /**
     * Applies pending removals before loading, then returns a new ArrayList. Adding or removing
     * elements in the result leaves the cache as it is, but the wrapper objects are shared.
     */
    public List<EMM_PickingList> emm_pickingLists() throws Throwable {
        deleteALLTmp();
        initEMM_PickingLists();
        return new ArrayList<EMM_PickingList>(emm_pickingLists);
    }
    
    /**
     * Appends a row to the document table first, then reads that row's OID by the returned index
     * and wraps the row with both. For example, index 3 gives the OID stored in row 3. The base
     * class's runValueChanged flag is passed through to appendDetail.
     */
    public EMM_PickingList newEMM_PickingList() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EMM_PickingList.EMM_PickingList, runValueChanged);
        DataTable rst = document.get_impl(EMM_PickingList.EMM_PickingList);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EMM_PickingList dtl = new EMM_PickingList(this.document.getContext(), this, rst, oid, rowIndex, EMM_PickingList.EMM_PickingList);
        // If the list was never loaded, a fresh list and map are created and hold only the new
        // row. The init flag stays false, so a later initEMM_PickingLists call replaces them with
        // wrappers built by getTableEntities.
        if (!emm_pickingList_init) {
            emm_pickingLists = new ArrayList<>();
            emm_pickingListMap = new HashMap<>();
        }
        emm_pickingLists.add(dtl);
        emm_pickingListMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The per-row accessors from here on take the OID of a detail row, not a row index. The
     * base-class helper finds the row with that OID and converts the column to the return type.
     */
    public BigDecimal getAllowQuantity(Long oid) throws Throwable {
        return value_BigDecimal(AllowQuantity, oid);
    }
    
    public BigDecimal getBaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BaseQuantity, oid);
    }
    
    /**
     * Writes through setValue to the row with this OID and returns the entity itself, so several
     * setter calls can be chained in one expression.
     */
    public MM_PickingList setBaseQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(BaseQuantity, oid, value);
        return this;
    }
    
    /**
     * The numerator and denominator are read as int. This pair belongs to the base unit, and a
     * second pair under Order2Base follows further down. How the two numbers combine is left to
     * callers.
     */
    public int getBaseUnitDenominator(Long oid) throws Throwable {
        return value_Int(BaseUnitDenominator, oid);
    }
    
    public Long getBaseUnitID(Long oid) throws Throwable {
        return value_Long(BaseUnitID, oid);
    }
    
    public int getBaseUnitNumerator(Long oid) throws Throwable {
        return value_Int(BaseUnitNumerator, oid);
    }
    
    public String getBatchCode(Long oid) throws Throwable {
        return value_String(BatchCode, oid);
    }
    
    public String getBatchCodeSplitBatchCode(Long oid) throws Throwable {
        return value_String(BatchCodeSplitBatchCode, oid);
    }
    
    public BigDecimal getBatchCodeSplitQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BatchCodeSplitQuantity, oid);
    }
    
    public Long getBatchCodeSplitStorageLocationID(Long oid) throws Throwable {
        return value_Long(BatchCodeSplitStorageLocationID, oid);
    }
    
    public Long getBatchCodeSplitStoragePointID(Long oid) throws Throwable {
        return value_Long(BatchCodeSplitStoragePointID, oid);
    }
    
    public Long getBusinessAreaID(Long oid) throws Throwable {
        return value_Long(BusinessAreaID, oid);
    }
    
    public BigDecimal getBusinessQuantity(Long oid) throws Throwable {
        return value_BigDecimal(BusinessQuantity, oid);
    }
    
    public Long getBusinessUnitID(Long oid) throws Throwable {
        return value_Long(BusinessUnitID, oid);
    }
    
    public BigDecimal getCommittedQuantity(Long oid) throws Throwable {
        return value_BigDecimal(CommittedQuantity, oid);
    }
    
    public Long getCostCenterID(Long oid) throws Throwable {
        return value_Long(CostCenterID, oid);
    }
    
    /**
     * Direction, FilterSign, IsFinalIssue and IsSelect all come back as int through value_Int, not
     * as boolean or enum, so callers compare them against integer codes.
     */
    public int getDirection(Long oid) throws Throwable {
        return value_Int(Direction, oid);
    }
    
    public Long getDynIdentityID(Long oid) throws Throwable {
        return value_Long(DynIdentityID, oid);
    }
    
    public int getFilterSign(Long oid) throws Throwable {
        return value_Int(FilterSign, oid);
    }
    
    public Long getIdentityID(Long oid) throws Throwable {
        return value_Long(IdentityID, oid);
    }
    
    public Long getInOutPlantID(Long oid) throws Throwable {
        return value_Long(InOutPlantID, oid);
    }
    
    public Long getInOutStorageLocationID(Long oid) throws Throwable {
        return value_Long(InOutStorageLocationID, oid);
    }
    
    public int getIsFinalIssue(Long oid) throws Throwable {
        return value_Int(IsFinalIssue, oid);
    }
    
    public int getIsSelect(Long oid) throws Throwable {
        return value_Int(IsSelect, oid);
    }
    
    public Long getMaterialBillDtlID(Long oid) throws Throwable {
        return value_Long(MaterialBillDtlID, oid);
    }
    
    /**
     * A chained setter like setBaseQuantity that writes a Long id to the row with the given OID.
     */
    public MM_PickingList setMaterialBillDtlID(Long oid, Long value) throws Throwable {
        setValue(MaterialBillDtlID, oid, value);
        return this;
    }
    
    public Long getMaterialID(Long oid) throws Throwable {
        return value_Long(MaterialID, oid);
    }
    
    public Long getMoveTypeID(Long oid) throws Throwable {
        return value_Long(MoveTypeID, oid);
    }
    
    public Long getNetworkID(Long oid) throws Throwable {
        return value_Long(NetworkID, oid);
    }
    
    public int getOrder2BaseDenominator(Long oid) throws Throwable {
        return value_Int(Order2BaseDenominator, oid);
    }
    
    public int getOrder2BaseNumerator(Long oid) throws Throwable {
        return value_Int(Order2BaseNumerator, oid);
    }
    
    public BigDecimal getPickupBaseQuantity(Long oid) throws Throwable {
        return value_BigDecimal(PickupBaseQuantity, oid);
    }
    
    public Long getPlantID(Long oid) throws Throwable {
        return value_Long(PlantID, oid);
    }
    
    /**
     * PostingDate, and RequirementDate below, are read as Long rather than as a date type.
     */
    public Long getPostingDate(Long oid) throws Throwable {
        return value_Long(PostingDate, oid);
    }
    
    public Long getProfitCenterID(Long oid) throws Throwable {
        return value_Long(ProfitCenterID, oid);
    }
    
    public Long getRequirementDate(Long oid) throws Throwable {
        return value_Long(RequirementDate, oid);
    }
    
    public Long getReservationBillDtlID(Long oid) throws Throwable {
        return value_Long(ReservationBillDtlID, oid);
    }
    
    public Long getReservationBillID(Long oid) throws Throwable {
        return value_Long(ReservationBillID, oid);
    }
    
    public Long getReservationDtlOID(Long oid) throws Throwable {
        return value_Long(ReservationDtlOID, oid);
    }
    
    /**
     * ReservationNumber, SpecialIdentity and the batch-code fields are the String columns; the
     * other id fields here are Long.
     */
    public String getReservationNumber(Long oid) throws Throwable {
        return value_String(ReservationNumber, oid);
    }
    
    public Long getReservationSOID(Long oid) throws Throwable {
        return value_Long(ReservationSOID, oid);
    }
    
    public String getSpecialIdentity(Long oid) throws Throwable {
        return value_String(SpecialIdentity, oid);
    }
    
    /**
     * The Src getters only read the source ids stored on the row; this entity has no matching
     * setters for them.
     */
    public Long getSrcMaintenanceBOMOID(Long oid) throws Throwable {
        return value_Long(SrcMaintenanceBOMOID, oid);
    }
    
    public Long getSrcMaintenanceBillDtlBOMID(Long oid) throws Throwable {
        return value_Long(SrcMaintenanceBillDtlBOMID, oid);
    }
    
    public Long getSrcMaintenanceItemSOID(Long oid) throws Throwable {
        return value_Long(SrcMaintenanceItemSOID, oid);
    }
    
    public Long getSrcMaintenanceOrderBillID(Long oid) throws Throwable {
        return value_Long(SrcMaintenanceOrderBillID, oid);
    }
    
    public Long getSrcPPOrderBillDtlID(Long oid) throws Throwable {
        return value_Long(SrcPPOrderBillDtlID, oid);
    }
    
    public Long getSrcPPOrderBillID(Long oid) throws Throwable {
        return value_Long(SrcPPOrderBillID, oid);
    }
    
    public Long getSrcProductionOrderBOMOID(Long oid) throws Throwable {
        return value_Long(SrcProductionOrderBOMOID, oid);
    }
    
    public Long getSrcProductionOrderSOID(Long oid) throws Throwable {
        return value_Long(SrcProductionOrderSOID, oid);
    }
    
    public Long getSrcSaleOrderDtlOID(Long oid) throws Throwable {
        return value_Long(SrcSaleOrderDtlOID, oid);
    }
    
    public Long getSrcSaleOrderItemID(Long oid) throws Throwable {
        return value_Long(SrcSaleOrderItemID, oid);
    }
    
    public Long getStorageLocationID(Long oid) throws Throwable {
        return value_Long(StorageLocationID, oid);
    }
    
    public Long getStoragePointID(Long oid) throws Throwable {
        return value_Long(StoragePointID, oid);
    }
    
    public Long getTCodeID(Long oid) throws Throwable {
        return value_Long(TCodeID, oid);
    }
    
    public Long getUnitID(Long oid) throws Throwable {
        return value_Long(UnitID, oid);
    }
    
    public Long getWBSElementID(Long oid) throws Throwable {
        return value_Long(WBSElementID, oid);
    }
    
    /**
     * Returns the cached list itself, not a copy, and unlike emm_pickingLists it does not apply
     * queued removals first. The class is compared with ==, so only EMM_PickingList.class is
     * accepted, and any other class gets a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PickingList.class) {
            initEMM_PickingLists();
            return (List<T>)emm_pickingLists;
        }
        throw new RuntimeException();
    }
    
    /**
     * A generic route to newEMM_PickingList for code that holds only a Class token; every other
     * class is refused.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EMM_PickingList.class) {
            return (T)this.newEMM_PickingList();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Rows cannot be removed through this entity, because the EMM_PickingList branch and the
     * fallback both throw the same RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EMM_PickingList) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the single detail table class; the size hint of 1 matches the one element added.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EMM_PickingList.class);
        return result;
    }
    
}
