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
 * SD_Shipment(SD_Shipment)<br>
 * 
 * @author 示例团队
 */
public class SD_Shipment extends AbstractBillEntity {
    protected SD_Shipment() {}

    /**
     * Form key that parseDocument compares against the metaform source key.
     */
    public static final String SD_Shipment = "SD_Shipment";
    public static final String CostCalculationStatus = "CostCalculationStatus";
    public static final String DocumentNumber = "DocumentNumber";
    public static final String ForwardingAgentID = "ForwardingAgentID";
    /**
     * Unlike the other keys, IsSelect is read per detail row, by OID.
     */
    public static final String IsSelect = "IsSelect";
    public static final String SOID = "SOID";
    public static final String SelectDeliverySOIDs = "SelectDeliverySOIDs";
    public static final String ShipmentRouteID = "ShipmentRouteID";
    public static final String ShipmentTypeID = "ShipmentTypeID";
    public static final String TransPlanPointID = "TransPlanPointID";
    /**
     * Each detail table has four fields: the cached row list, rows queued for removal, a map from
     * OID to row, and a flag set once every row has been read.
     */
    private List<ESD_ShipmentDeliveryDtl> esd_shipmentDeliveryDtls;
    private List<ESD_ShipmentDeliveryDtl> esd_shipmentDeliveryDtl_tmp;
    private Map<Long, ESD_ShipmentDeliveryDtl> esd_shipmentDeliveryDtlMap;
    private boolean esd_shipmentDeliveryDtl_init;
    private List<SD_ShipmentDeliveryDtlGrid_NODB> sd_shipmentDeliveryDtlGrid_NODBs;
    private List<SD_ShipmentDeliveryDtlGrid_NODB> sd_shipmentDeliveryDtlGrid_NODB_tmp;
    private Map<Long, SD_ShipmentDeliveryDtlGrid_NODB> sd_shipmentDeliveryDtlGrid_NODBMap;
    private boolean sd_shipmentDeliveryDtlGrid_NODB_init;
    private List<SD_ShipmentDeliverySplitGridRow_NODB> sd_shipmentDeliverySplitGridRow_NODBs;
    private List<SD_ShipmentDeliverySplitGridRow_NODB> sd_shipmentDeliverySplitGridRow_NODB_tmp;
    private Map<Long, SD_ShipmentDeliverySplitGridRow_NODB> sd_shipmentDeliverySplitGridRow_NODBMap;
    private boolean sd_shipmentDeliverySplitGridRow_NODB_init;
    
    /**
     * Reads all rows of this table from the document at most once; after the flag is set, later
     * calls return at once, and the list changes only through the methods of this entity.
     */
    public void initESD_ShipmentDeliveryDtls() throws Throwable {
        if (esd_shipmentDeliveryDtl_init) {
            return;
        }
        esd_shipmentDeliveryDtlMap = new HashMap<>();
        // getTableEntities fills the map passed in while it builds the list, so list and map start
        // out holding the same rows.
        esd_shipmentDeliveryDtls = ESD_ShipmentDeliveryDtl.getTableEntities(this.document.getContext(), this, ESD_ShipmentDeliveryDtl.ESD_ShipmentDeliveryDtl, ESD_ShipmentDeliveryDtl.class, esd_shipmentDeliveryDtlMap);
        esd_shipmentDeliveryDtl_init = true;
    }
    
    /**
     * Same one-time full read as above, for the detail grid table.
     */
    public void initSD_ShipmentDeliveryDtlGrid_NODBs() throws Throwable {
        if (sd_shipmentDeliveryDtlGrid_NODB_init) {
            return;
        }
        sd_shipmentDeliveryDtlGrid_NODBMap = new HashMap<>();
        sd_shipmentDeliveryDtlGrid_NODBs = SD_ShipmentDeliveryDtlGrid_NODB.getTableEntities(this.document.getContext(), this, SD_ShipmentDeliveryDtlGrid_NODB.SD_ShipmentDeliveryDtlGrid_NODB, SD_ShipmentDeliveryDtlGrid_NODB.class, sd_shipmentDeliveryDtlGrid_NODBMap);
        sd_shipmentDeliveryDtlGrid_NODB_init = true;
    }
    
    /**
     * Same one-time full read, for the split grid table.
     */
    public void initSD_ShipmentDeliverySplitGridRow_NODBs() throws Throwable {
        if (sd_shipmentDeliverySplitGridRow_NODB_init) {
            return;
        }
        sd_shipmentDeliverySplitGridRow_NODBMap = new HashMap<>();
        sd_shipmentDeliverySplitGridRow_NODBs = SD_ShipmentDeliverySplitGridRow_NODB.getTableEntities(this.document.getContext(), this, SD_ShipmentDeliverySplitGridRow_NODB.SD_ShipmentDeliverySplitGridRow_NODB, SD_ShipmentDeliverySplitGridRow_NODB.class, sd_shipmentDeliverySplitGridRow_NODBMap);
        sd_shipmentDeliverySplitGridRow_NODB_init = true;
    }
    
    public static SD_Shipment parseEntity(RichDocumentContext _context) throws Throwable {
        SD_Shipment result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws a RuntimeException unless the document's form source key is SD_Shipment, then wraps
     * the document without reading any rows.
     */
    public static SD_Shipment parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(SD_Shipment)) {
            throw new RuntimeException("数据对象不是SD_Shipment(SD_Shipment)的数据对象,无法生成SD_Shipment(SD_Shipment)实体.");
        }
        SD_Shipment result = new SD_Shipment();
        result.document = doc;
        return result;
    }
    
    /**
     * A delete only queues its row; the row leaves the cached list here, when the next accessor
     * runs, so a delete does not change the list size at the moment of the call.
     */
    private void deleteALLTmp() {
        // Acts only when both lists exist and something is queued; tmp is then set back to null
        // and the next delete creates it again.
        if (esd_shipmentDeliveryDtls != null && esd_shipmentDeliveryDtl_tmp != null && esd_shipmentDeliveryDtl_tmp.size() > 0) {
            esd_shipmentDeliveryDtls.removeAll(esd_shipmentDeliveryDtl_tmp);
            esd_shipmentDeliveryDtl_tmp.clear();
            esd_shipmentDeliveryDtl_tmp = null;
        }
        if (sd_shipmentDeliveryDtlGrid_NODBs != null && sd_shipmentDeliveryDtlGrid_NODB_tmp != null && sd_shipmentDeliveryDtlGrid_NODB_tmp.size() > 0) {
            sd_shipmentDeliveryDtlGrid_NODBs.removeAll(sd_shipmentDeliveryDtlGrid_NODB_tmp);
            sd_shipmentDeliveryDtlGrid_NODB_tmp.clear();
            sd_shipmentDeliveryDtlGrid_NODB_tmp = null;
        }
        if (sd_shipmentDeliverySplitGridRow_NODBs != null && sd_shipmentDeliverySplitGridRow_NODB_tmp != null && sd_shipmentDeliverySplitGridRow_NODB_tmp.size() > 0) {
            sd_shipmentDeliverySplitGridRow_NODBs.removeAll(sd_shipmentDeliverySplitGridRow_NODB_tmp);
            sd_shipmentDeliverySplitGridRow_NODB_tmp.clear();
            sd_shipmentDeliverySplitGridRow_NODB_tmp = null;
        }
    }
    
    /**
     * Returns a copy, so callers can add or remove elements without changing the cache, while the
     * row objects stay shared.
     */
    public List<ESD_ShipmentDeliveryDtl> esd_shipmentDeliveryDtls() throws Throwable {
        deleteALLTmp();
        initESD_ShipmentDeliveryDtls();
        return new ArrayList<ESD_ShipmentDeliveryDtl>(esd_shipmentDeliveryDtls);
    }
    
    /**
     * Lookup by OID; a key of 0 or below returns null without reading the document.
     */
    public ESD_ShipmentDeliveryDtl esd_shipmentDeliveryDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full read a map miss is fetched from the document and stored in the map only,
        // not in the list.
        if (esd_shipmentDeliveryDtl_init) {
            if (esd_shipmentDeliveryDtlMap.containsKey(primaryValue)) {
                return esd_shipmentDeliveryDtlMap.get(primaryValue);
            } else {
                ESD_ShipmentDeliveryDtl dtl = ESD_ShipmentDeliveryDtl.getTableEntitie(this.document.getContext(), this, ESD_ShipmentDeliveryDtl.ESD_ShipmentDeliveryDtl, primaryValue);
                esd_shipmentDeliveryDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full read, list and map start empty and grow by one row per found key; a key
        // with no row is not cached, so the next call reads again.
        if (esd_shipmentDeliveryDtls == null) {
            esd_shipmentDeliveryDtls = new ArrayList<>();
            esd_shipmentDeliveryDtlMap = new HashMap<>();
        } else {
            if (esd_shipmentDeliveryDtlMap.containsKey(primaryValue)) {
                return esd_shipmentDeliveryDtlMap.get(primaryValue);
            }
        }
        
        ESD_ShipmentDeliveryDtl dtl = ESD_ShipmentDeliveryDtl.getTableEntitie(this.document.getContext(), this, ESD_ShipmentDeliveryDtl.ESD_ShipmentDeliveryDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        // The flag stays false, so a later full read still loads every row and replaces this
        // partial list and map.
        esd_shipmentDeliveryDtls.add(dtl);
        esd_shipmentDeliveryDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a row to the document table first, reads the system OID of that new row, then wraps
     * it with its row index.
     */
    public ESD_ShipmentDeliveryDtl newESD_ShipmentDeliveryDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_ShipmentDeliveryDtl.ESD_ShipmentDeliveryDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_ShipmentDeliveryDtl.ESD_ShipmentDeliveryDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_ShipmentDeliveryDtl dtl = new ESD_ShipmentDeliveryDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_ShipmentDeliveryDtl.ESD_ShipmentDeliveryDtl);
        // Without a full read the cache restarts with only the new row; after
        // esd_shipmentDeliveryDtl(5) and then this call, the list holds just the new row.
        if (!esd_shipmentDeliveryDtl_init) {
            esd_shipmentDeliveryDtls = new ArrayList<>();
            esd_shipmentDeliveryDtlMap = new HashMap<>();
        }
        esd_shipmentDeliveryDtls.add(dtl);
        // Keyed by the new OID, so a lookup by that OID finds the row without a document read.
        esd_shipmentDeliveryDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the grid rows after applying queued removals and the one-time full read.
     */
    public List<SD_ShipmentDeliveryDtlGrid_NODB> sd_shipmentDeliveryDtlGrid_NODBs() throws Throwable {
        deleteALLTmp();
        initSD_ShipmentDeliveryDtlGrid_NODBs();
        return new ArrayList<SD_ShipmentDeliveryDtlGrid_NODB>(sd_shipmentDeliveryDtlGrid_NODBs);
    }
    
    /**
     * Same lookup rules as the delivery detail lookup: keys of 0 or below give null, and rows are
     * cached by OID.
     */
    public SD_ShipmentDeliveryDtlGrid_NODB sd_shipmentDeliveryDtlGrid_NODB(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (sd_shipmentDeliveryDtlGrid_NODB_init) {
            if (sd_shipmentDeliveryDtlGrid_NODBMap.containsKey(primaryValue)) {
                return sd_shipmentDeliveryDtlGrid_NODBMap.get(primaryValue);
            } else {
                SD_ShipmentDeliveryDtlGrid_NODB dtl = SD_ShipmentDeliveryDtlGrid_NODB.getTableEntitie(this.document.getContext(), this, SD_ShipmentDeliveryDtlGrid_NODB.SD_ShipmentDeliveryDtlGrid_NODB, primaryValue);
                sd_shipmentDeliveryDtlGrid_NODBMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (sd_shipmentDeliveryDtlGrid_NODBs == null) {
            sd_shipmentDeliveryDtlGrid_NODBs = new ArrayList<>();
            sd_shipmentDeliveryDtlGrid_NODBMap = new HashMap<>();
        } else {
            if (sd_shipmentDeliveryDtlGrid_NODBMap.containsKey(primaryValue)) {
                return sd_shipmentDeliveryDtlGrid_NODBMap.get(primaryValue);
            }
        }
        
        SD_ShipmentDeliveryDtlGrid_NODB dtl = SD_ShipmentDeliveryDtlGrid_NODB.getTableEntitie(this.document.getContext(), this, SD_ShipmentDeliveryDtlGrid_NODB.SD_ShipmentDeliveryDtlGrid_NODB, primaryValue);
        if (dtl == null) {
            return null;
        }

        sd_shipmentDeliveryDtlGrid_NODBs.add(dtl);
        sd_shipmentDeliveryDtlGrid_NODBMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Appends a document row and caches it; without a full read the cache restarts with only this
     * row.
     */
    public SD_ShipmentDeliveryDtlGrid_NODB newSD_ShipmentDeliveryDtlGrid_NODB() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(SD_ShipmentDeliveryDtlGrid_NODB.SD_ShipmentDeliveryDtlGrid_NODB, runValueChanged);
        DataTable rst = document.get_impl(SD_ShipmentDeliveryDtlGrid_NODB.SD_ShipmentDeliveryDtlGrid_NODB);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        SD_ShipmentDeliveryDtlGrid_NODB dtl = new SD_ShipmentDeliveryDtlGrid_NODB(this.document.getContext(), this, rst, oid, rowIndex, SD_ShipmentDeliveryDtlGrid_NODB.SD_ShipmentDeliveryDtlGrid_NODB);
        if (!sd_shipmentDeliveryDtlGrid_NODB_init) {
            sd_shipmentDeliveryDtlGrid_NODBs = new ArrayList<>();
            sd_shipmentDeliveryDtlGrid_NODBMap = new HashMap<>();
        }
        sd_shipmentDeliveryDtlGrid_NODBs.add(dtl);
        sd_shipmentDeliveryDtlGrid_NODBMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Copy of the split grid rows, loaded once and with queued removals applied.
     */
    public List<SD_ShipmentDeliverySplitGridRow_NODB> sd_shipmentDeliverySplitGridRow_NODBs() throws Throwable {
        deleteALLTmp();
        initSD_ShipmentDeliverySplitGridRow_NODBs();
        return new ArrayList<SD_ShipmentDeliverySplitGridRow_NODB>(sd_shipmentDeliverySplitGridRow_NODBs);
    }
    
    /**
     * Appends a split grid row to the document and caches it by its OID; the cache restarts
     * without a full read.
     */
    public SD_ShipmentDeliverySplitGridRow_NODB newSD_ShipmentDeliverySplitGridRow_NODB() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(SD_ShipmentDeliverySplitGridRow_NODB.SD_ShipmentDeliverySplitGridRow_NODB, runValueChanged);
        DataTable rst = document.get_impl(SD_ShipmentDeliverySplitGridRow_NODB.SD_ShipmentDeliverySplitGridRow_NODB);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        SD_ShipmentDeliverySplitGridRow_NODB dtl = new SD_ShipmentDeliverySplitGridRow_NODB(this.document.getContext(), this, rst, oid, rowIndex, SD_ShipmentDeliverySplitGridRow_NODB.SD_ShipmentDeliverySplitGridRow_NODB);
        if (!sd_shipmentDeliverySplitGridRow_NODB_init) {
            sd_shipmentDeliverySplitGridRow_NODBs = new ArrayList<>();
            sd_shipmentDeliverySplitGridRow_NODBMap = new HashMap<>();
        }
        sd_shipmentDeliverySplitGridRow_NODBs.add(dtl);
        sd_shipmentDeliverySplitGridRow_NODBMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row for list removal, drops it from the map, then deletes it from the document;
     * queued rows leave the list on the next accessor call, not here.
     */
    public void deleteSD_ShipmentDeliverySplitGridRow_NODB(SD_ShipmentDeliverySplitGridRow_NODB dtl) throws Throwable {
        if (sd_shipmentDeliverySplitGridRow_NODB_tmp == null) {
            sd_shipmentDeliverySplitGridRow_NODB_tmp = new ArrayList<>();
        }
        sd_shipmentDeliverySplitGridRow_NODB_tmp.add(dtl);

        // When the cached list is an EntityArrayList, initAll runs on it before deleteDetail,
        // while the row is still in the document.
        if (sd_shipmentDeliverySplitGridRow_NODBs instanceof EntityArrayList) {
            ((EntityArrayList<SD_ShipmentDeliverySplitGridRow_NODB>)sd_shipmentDeliverySplitGridRow_NODBs).initAll();
        }
        // The map is null when no split grid rows have been read or created yet.
        if (sd_shipmentDeliverySplitGridRow_NODBMap != null) {
            sd_shipmentDeliverySplitGridRow_NODBMap.remove(dtl.oid);
        }
        // The OID of the row identifies which document row is deleted.
        document.deleteDetail(SD_ShipmentDeliverySplitGridRow_NODB.SD_ShipmentDeliverySplitGridRow_NODB, dtl.oid);
    }
    
    /**
     * Head fields are read and written through the document by key; setters return this entity for
     * chaining.
     */
    public String getCostCalculationStatus() throws Throwable {
        return value_String(CostCalculationStatus);
    }
    
    public SD_Shipment setCostCalculationStatus(String value) throws Throwable {
        setValue(CostCalculationStatus, value);
        return this;
    }
    
    public String getDocumentNumber() throws Throwable {
        return value_String(DocumentNumber);
    }
    
    public Long getForwardingAgentID() throws Throwable {
        return value_Long(ForwardingAgentID);
    }
    
    public SD_Shipment setForwardingAgentID(Long value) throws Throwable {
        setValue(ForwardingAgentID, value);
        return this;
    }
    
    /**
     * Reads IsSelect from the detail row with this OID rather than from the head, as an int.
     */
    public int getIsSelect(Long oid) throws Throwable {
        return value_Int(IsSelect, oid);
    }
    
    public Long getSOID() throws Throwable {
        return value_Long(SOID);
    }
    
    /**
     * The selection is stored as a single string value.
     */
    public SD_Shipment setSelectDeliverySOIDs(String value) throws Throwable {
        setValue(SelectDeliverySOIDs, value);
        return this;
    }
    
    public Long getShipmentRouteID() throws Throwable {
        return value_Long(ShipmentRouteID);
    }
    
    public SD_Shipment setShipmentRouteID(Long value) throws Throwable {
        setValue(ShipmentRouteID, value);
        return this;
    }
    
    /**
     * Write-only here; no matching getter.
     */
    public SD_Shipment setShipmentTypeID(Long value) throws Throwable {
        setValue(ShipmentTypeID, value);
        return this;
    }
    
    public Long getTransPlanPointID() throws Throwable {
        return value_Long(TransPlanPointID);
    }
    
    public SD_Shipment setTransPlanPointID(Long value) throws Throwable {
        setValue(TransPlanPointID, value);
        return this;
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // Unlike the public list methods, this returns the cached list itself, not a copy, and
        // does not apply queued removals first.
        if (tableEntityClass == ESD_ShipmentDeliveryDtl.class) {
            initESD_ShipmentDeliveryDtls();
            return (List<T>)esd_shipmentDeliveryDtls;
        }
        if (tableEntityClass == SD_ShipmentDeliveryDtlGrid_NODB.class) {
            initSD_ShipmentDeliveryDtlGrid_NODBs();
            return (List<T>)sd_shipmentDeliveryDtlGrid_NODBs;
        }
        if (tableEntityClass == SD_ShipmentDeliverySplitGridRow_NODB.class) {
            initSD_ShipmentDeliverySplitGridRow_NODBs();
            return (List<T>)sd_shipmentDeliverySplitGridRow_NODBs;
        }
        // Any class other than the three row types throws.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // Matches by exact class with ==, so a subclass of a row type reaches the final throw.
        if (tableEntityClass == ESD_ShipmentDeliveryDtl.class) {
            return (T)this.newESD_ShipmentDeliveryDtl();
        }
        if (tableEntityClass == SD_ShipmentDeliveryDtlGrid_NODB.class) {
            return (T)this.newSD_ShipmentDeliveryDtlGrid_NODB();
        }
        if (tableEntityClass == SD_ShipmentDeliverySplitGridRow_NODB.class) {
            return (T)this.newSD_ShipmentDeliverySplitGridRow_NODB();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Only split grid rows can be deleted through this path; the other two row types throw the
     * same error as an unknown type.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_ShipmentDeliveryDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof SD_ShipmentDeliveryDtlGrid_NODB) {
            throw new RuntimeException("不存在的表类型");
        }
        // instanceof also accepts subclasses, unlike the exact class checks above.
        if (tableEntity instanceof SD_ShipmentDeliverySplitGridRow_NODB) {
            this.deleteSD_ShipmentDeliverySplitGridRow_NODB((SD_ShipmentDeliverySplitGridRow_NODB)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists the three row classes in the same order as the dispatch above.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(3);
        result.add((Class<T>)ESD_ShipmentDeliveryDtl.class);
        result.add((Class<T>)SD_ShipmentDeliveryDtlGrid_NODB.class);
        result.add((Class<T>)SD_ShipmentDeliverySplitGridRow_NODB.class);
        return result;
    }
    
    /**
     * Builds a loader with no conditions and loads by key through SD_Shipment_Loader.
     */
    public static SD_Shipment load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new SD_Shipment_Loader(context).load(primaryValue);
    }
    
}
