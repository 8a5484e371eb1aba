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
import com.vellelia.erp.entity.util.EntityArrayList;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * PP_ControlCycle(PP_ControlCycle)<br>
 * 
 * @author 示例团队
 */
public class PP_ControlCycle extends AbstractBillEntity {
    /**
     * Protected, so instances come from parseDocument, which attaches the document before any
     * field or row is read.
     */
    protected PP_ControlCycle() {}

    /**
     * Form key that parseDocument compares with the document's source key. The constants below are
     * the field keys handed to value_Int, value_Long, value_String, value_BigDecimal and setValue.
     */
    public static final String PP_ControlCycle = "PP_ControlCycle";
    public static final String BulletinBoardNumber = "BulletinBoardNumber";
    public static final String BulletinBoardStatus = "BulletinBoardStatus";
    public static final String ClientID = "ClientID";
    public static final String Code = "Code";
    public static final String CostCenterID = "CostCenterID";
    public static final String CreatedDate = "CreatedDate";
    public static final String DefineStateSequenceID = "DefineStateSequenceID";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ExternalProcurementID = "ExternalProcurementID";
    public static final String InHouseProductionID = "InHouseProductionID";
    public static final String IsGR = "IsGR";
    public static final String IssuingPlantID = "IssuingPlantID";
    public static final String LastBulletinBoardNumber = "LastBulletinBoardNumber";
    public static final String LastState = "LastState";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MaterialID = "MaterialID";
    public static final String PlantID = "PlantID";
    public static final String ProductionVersionID = "ProductionVersionID";
    public static final String PurchasingOrganizationID = "PurchasingOrganizationID";
    public static final String Quantity = "Quantity";
    public static final String ReplenishStrategy = "ReplenishStrategy";
    public static final String ReplenishmentCondition = "ReplenishmentCondition";
    public static final String StockTransferID = "StockTransferID";
    public static final String StorageLocationID = "StorageLocationID";
    public static final String SupplyAreaID = "SupplyAreaID";
    public static final String TriggerQuantity = "TriggerQuantity";
    public static final String UnitID = "UnitID";
    public static final String VendorID = "VendorID";
    /**
     * Cached detail row entities. This stays null until initEPP_ControlCycle_Dtls,
     * epp_controlCycle_Dtl(Long) or newEPP_ControlCycle_Dtl builds it.
     */
    private List<EPP_ControlCycle_Dtl> epp_controlCycle_Dtls;
    /**
     * Rows passed to deleteEPP_ControlCycle_Dtl that may still sit in the cached list.
     * deleteALLTmp strips them out on the next list access.
     */
    private List<EPP_ControlCycle_Dtl> epp_controlCycle_Dtl_tmp;
    /**
     * Row entities keyed by oid. It is handed to getTableEntities during the full load, and
     * single-row lookups and new rows put entries into it directly.
     */
    private Map<Long, EPP_ControlCycle_Dtl> epp_controlCycle_DtlMap;
    /**
     * Becomes true only after the full row load. Once set, initEPP_ControlCycle_Dtls returns at
     * once, and epp_controlCycle_Dtl(Long) takes its map-only branch.
     */
    private boolean epp_controlCycle_Dtl_init;
    
    /**
     * Reads every detail row at most once per entity. The map is created first because it is
     * passed into getTableEntities. Before the flag is set, this replaces any partial list and map
     * built by epp_controlCycle_Dtl(Long) or newEPP_ControlCycle_Dtl.
     */
    public void initEPP_ControlCycle_Dtls() throws Throwable {
        if (epp_controlCycle_Dtl_init) {
            return;
        }
        epp_controlCycle_DtlMap = new HashMap<>();
        epp_controlCycle_Dtls = EPP_ControlCycle_Dtl.getTableEntities(this.document.getContext(), this, EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl, EPP_ControlCycle_Dtl.class, epp_controlCycle_DtlMap);
        epp_controlCycle_Dtl_init = true;
    }
    
    /**
     * Builds the entity from the rich document currently held by the context.
     */
    public static PP_ControlCycle parseEntity(RichDocumentContext _context) throws Throwable {
        PP_ControlCycle result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException when the form's source key is not PP_ControlCycle. Otherwise the
     * new entity just holds the document, and detail rows are read only when first asked for.
     */
    public static PP_ControlCycle parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_ControlCycle)) {
            throw new RuntimeException("数据对象不是PP_ControlCycle(PP_ControlCycle)的数据对象,无法生成PP_ControlCycle(PP_ControlCycle)实体.");
        }
        PP_ControlCycle result = new PP_ControlCycle();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions by removing them from the cached list, then drops the queue.
     * Nothing happens while the list is null or the queue is empty, so queued rows wait until a
     * list exists.
     */
    private void deleteALLTmp() {
        if (epp_controlCycle_Dtls != null && epp_controlCycle_Dtl_tmp != null && epp_controlCycle_Dtl_tmp.size() > 0) {
            epp_controlCycle_Dtls.removeAll(epp_controlCycle_Dtl_tmp);
            epp_controlCycle_Dtl_tmp.clear();
            epp_controlCycle_Dtl_tmp = null;
        }
    }
    
    /**
     * Applies pending deletions, loads all rows if needed, and returns a copy. Adding to or
     * removing from the result does not change the cache.
     */
    public List<EPP_ControlCycle_Dtl> epp_controlCycle_Dtls() throws Throwable {
        deleteALLTmp();
        initEPP_ControlCycle_Dtls();
        return new ArrayList<EPP_ControlCycle_Dtl>(epp_controlCycle_Dtls);
    }
    
    /**
     * The key must not be null, because it is unboxed for the comparison. Keys of zero or below
     * return null without touching the document.
     */
    public EPP_ControlCycle_Dtl epp_controlCycle_Dtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, answers come from the map. A key not yet in the map is fetched from
        // the document and cached in the map, even when the result is null, but it is not appended
        // to the list.
        if (epp_controlCycle_Dtl_init) {
            if (epp_controlCycle_DtlMap.containsKey(primaryValue)) {
                return epp_controlCycle_DtlMap.get(primaryValue);
            } else {
                EPP_ControlCycle_Dtl dtl = EPP_ControlCycle_Dtl.getTableEntitie(this.document.getContext(), this, EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl, primaryValue);
                epp_controlCycle_DtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, a partial cache is built. The first call creates an empty list and
        // map, and later calls return any row already in the map.
        if (epp_controlCycle_Dtls == null) {
            epp_controlCycle_Dtls = new ArrayList<>();
            epp_controlCycle_DtlMap = new HashMap<>();
        } else {
            if (epp_controlCycle_DtlMap.containsKey(primaryValue)) {
                return epp_controlCycle_DtlMap.get(primaryValue);
            }
        }
        
        // A found row is added to both the list and the map. A missing row returns null and is not
        // cached on this path.
        EPP_ControlCycle_Dtl dtl = EPP_ControlCycle_Dtl.getTableEntitie(this.document.getContext(), this, EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_controlCycle_Dtls.add(dtl);
        epp_controlCycle_DtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a row to the document's detail table, reads that row's generated oid, and wraps the
     * row as an entity. If the full list was never loaded, any earlier partial cache is replaced
     * by a list holding only this row.
     */
    public EPP_ControlCycle_Dtl newEPP_ControlCycle_Dtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_ControlCycle_Dtl dtl = new EPP_ControlCycle_Dtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl);
        if (!epp_controlCycle_Dtl_init) {
            epp_controlCycle_Dtls = new ArrayList<>();
            epp_controlCycle_DtlMap = new HashMap<>();
        }
        epp_controlCycle_Dtls.add(dtl);
        epp_controlCycle_DtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The row is queued for later removal from the list, not removed now. It leaves the map at
     * once, and its document row is deleted by oid. If the list is an EntityArrayList, initAll
     * runs on it before that document delete.
     */
    public void deleteEPP_ControlCycle_Dtl(EPP_ControlCycle_Dtl dtl) throws Throwable {
        if (epp_controlCycle_Dtl_tmp == null) {
            epp_controlCycle_Dtl_tmp = new ArrayList<>();
        }
        epp_controlCycle_Dtl_tmp.add(dtl);

        if (epp_controlCycle_Dtls instanceof EntityArrayList) {
            ((EntityArrayList<EPP_ControlCycle_Dtl>)epp_controlCycle_Dtls).initAll();
        }
        if (epp_controlCycle_DtlMap != null) {
            epp_controlCycle_DtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_ControlCycle_Dtl.EPP_ControlCycle_Dtl, dtl.oid);
    }
    
    /**
     * The int, Long, String and BigDecimal getters in this class each read one header field
     * through the matching value_ accessor, keyed by the constant of the same name.
     */
    public int getBulletinBoardNumber() throws Throwable {
        return value_Int(BulletinBoardNumber);
    }
    
    public int getBulletinBoardStatus() throws Throwable {
        return value_Int(BulletinBoardStatus);
    }
    
    public Long getClientID() throws Throwable {
        return value_Long(ClientID);
    }
    
    public String getCode() throws Throwable {
        return value_String(Code);
    }
    
    public Long getCostCenterID() throws Throwable {
        return value_Long(CostCenterID);
    }
    
    /**
     * Takes the date as a Long. Like the other setters, it returns this so calls can be chained.
     */
    public PP_ControlCycle setCreatedDate(Long value) throws Throwable {
        setValue(CreatedDate, value);
        return this;
    }
    
    /**
     * An ID of 0 returns EPP_DefineStateSequence.getInstance() without a load. Any other ID loads
     * the record through the document's context. The field is read once for the test and again for
     * the load.
     */
    public EPP_DefineStateSequence getDefineStateSequence() throws Throwable {
        if (value_Long(DefineStateSequenceID) == 0L) {
            return EPP_DefineStateSequence.getInstance();
        } else {
            return EPP_DefineStateSequence.load(this.document.getContext(), value_Long(DefineStateSequenceID));
        }
    }
    
    public Long getDefineStateSequenceID() throws Throwable {
        return value_Long(DefineStateSequenceID);
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    /**
     * Same zero-means-getInstance rule as getDefineStateSequence, applied to
     * ExternalProcurementID.
     */
    public EPP_ExternalProcurement getExternalProcurement() throws Throwable {
        if (value_Long(ExternalProcurementID) == 0L) {
            return EPP_ExternalProcurement.getInstance();
        } else {
            return EPP_ExternalProcurement.load(this.document.getContext(), value_Long(ExternalProcurementID));
        }
    }
    
    public Long getExternalProcurementID() throws Throwable {
        return value_Long(ExternalProcurementID);
    }
    
    /**
     * Same zero-means-getInstance rule, applied to InHouseProductionID.
     */
    public EPP_InHouseProduction getInHouseProduction() throws Throwable {
        if (value_Long(InHouseProductionID) == 0L) {
            return EPP_InHouseProduction.getInstance();
        } else {
            return EPP_InHouseProduction.load(this.document.getContext(), value_Long(InHouseProductionID));
        }
    }
    
    public Long getInHouseProductionID() throws Throwable {
        return value_Long(InHouseProductionID);
    }
    
    public int getIsGR() throws Throwable {
        return value_Int(IsGR);
    }
    
    public Long getIssuingPlantID() throws Throwable {
        return value_Long(IssuingPlantID);
    }
    
    public int getLastBulletinBoardNumber() throws Throwable {
        return value_Int(LastBulletinBoardNumber);
    }
    
    /**
     * Writes the field and returns this for chaining.
     */
    public PP_ControlCycle setLastBulletinBoardNumber(int value) throws Throwable {
        setValue(LastBulletinBoardNumber, value);
        return this;
    }
    
    public int getLastState() throws Throwable {
        return value_Int(LastState);
    }
    
    /**
     * Writes the field and returns this for chaining.
     */
    public PP_ControlCycle setLastState(int value) throws Throwable {
        setValue(LastState, value);
        return this;
    }
    
    public Long getMRPControllerID() throws Throwable {
        return value_Long(MRPControllerID);
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public Long getProductionVersionID() throws Throwable {
        return value_Long(ProductionVersionID);
    }
    
    public Long getPurchasingOrganizationID() throws Throwable {
        return value_Long(PurchasingOrganizationID);
    }
    
    public BigDecimal getQuantity() throws Throwable {
        return value_BigDecimal(Quantity);
    }
    
    public int getReplenishStrategy() throws Throwable {
        return value_Int(ReplenishStrategy);
    }
    
    public int getReplenishmentCondition() throws Throwable {
        return value_Int(ReplenishmentCondition);
    }
    
    /**
     * Same zero-means-getInstance rule, applied to StockTransferID.
     */
    public EPP_StockTransfer getStockTransfer() throws Throwable {
        if (value_Long(StockTransferID) == 0L) {
            return EPP_StockTransfer.getInstance();
        } else {
            return EPP_StockTransfer.load(this.document.getContext(), value_Long(StockTransferID));
        }
    }
    
    public Long getStockTransferID() throws Throwable {
        return value_Long(StockTransferID);
    }
    
    public Long getStorageLocationID() throws Throwable {
        return value_Long(StorageLocationID);
    }
    
    /**
     * Same zero-means-getInstance rule, applied to SupplyAreaID.
     */
    public EPP_SupplyArea getSupplyArea() throws Throwable {
        if (value_Long(SupplyAreaID) == 0L) {
            return EPP_SupplyArea.getInstance();
        } else {
            return EPP_SupplyArea.load(this.document.getContext(), value_Long(SupplyAreaID));
        }
    }
    
    public Long getSupplyAreaID() throws Throwable {
        return value_Long(SupplyAreaID);
    }
    
    public BigDecimal getTriggerQuantity() throws Throwable {
        return value_BigDecimal(TriggerQuantity);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public Long getVendorID() throws Throwable {
        return value_Long(VendorID);
    }
    
    /**
     * Unlike epp_controlCycle_Dtls(), this returns the cached list itself, not a copy, and it does
     * not apply queued deletions first. Any other class throws a RuntimeException with no message.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ControlCycle_Dtl.class) {
            initEPP_ControlCycle_Dtls();
            return (List<T>)epp_controlCycle_Dtls;
        }
        throw new RuntimeException();
    }
    
    /**
     * Only EPP_ControlCycle_Dtl is accepted. It is delegated to newEPP_ControlCycle_Dtl, so the
     * row is added to the document and the cache alike.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_ControlCycle_Dtl.class) {
            return (T)this.newEPP_ControlCycle_Dtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Delegates EPP_ControlCycle_Dtl to deleteEPP_ControlCycle_Dtl. Any other entity type throws a
     * RuntimeException.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_ControlCycle_Dtl) {
            this.deleteEPP_ControlCycle_Dtl((EPP_ControlCycle_Dtl)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Reports the one detail entity class, in a list sized for a single entry.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(1);
        result.add((Class<T>)EPP_ControlCycle_Dtl.class);
        return result;
    }
    
    /**
     * Creates a loader and loads by key, so a missing bill throws rather than returning null.
     */
    public static PP_ControlCycle load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_ControlCycle_Loader(context).load(primaryValue);
    }
    
}
