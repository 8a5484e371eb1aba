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
 * SD_ShipmentCost(SD_ShipmentCost)<br>
 * 
 * @author 示例团队
 */
public class SD_ShipmentCost extends AbstractBillEntity {
    /**
     * Protected so that instances come only from parseDocument or parseEntity, which attach the
     * document after checking its form key.
     */
    protected SD_ShipmentCost() {}

    /**
     * Form key that parseDocument compares with the source key of the document's form; any other
     * form is rejected.
     */
    public static final String SD_ShipmentCost = "SD_ShipmentCost";
    /**
     * Header field keys passed to the inherited value_String, value_Long and setValue helpers by
     * the accessors below.
     */
    public static final String CalculatedStatus = "CalculatedStatus";
    public static final String CompanyCodeID = "CompanyCodeID";
    public static final String ForwardingAgentID = "ForwardingAgentID";
    public static final String SelectShipmentSOIDs = "SelectShipmentSOIDs";
    public static final String ShipmentCostTypeID = "ShipmentCostTypeID";
    public static final String TransferredStatus = "TransferredStatus";
    /**
     * Cached wrappers of the account-assignment detail rows. It stays null until
     * initESD_ShipmentAccountAssigns or newESD_ShipmentAccountAssign creates it.
     */
    private List<ESD_ShipmentAccountAssign> esd_shipmentAccountAssigns;
    /**
     * deleteALLTmp removes any entries listed here from the cached list and then sets this field
     * back to null.
     */
    private List<ESD_ShipmentAccountAssign> esd_shipmentAccountAssign_tmp;
    /**
     * The same wrappers keyed by OID, filled alongside the list.
     */
    private Map<Long, ESD_ShipmentAccountAssign> esd_shipmentAccountAssignMap;
    /**
     * Set only after the full load from the document table, so a list built by
     * newESD_ShipmentAccountAssign alone leaves it false.
     */
    private boolean esd_shipmentAccountAssign_init;
    /**
     * Cost detail cache with the same null-until-used rule as the account-assignment list.
     * esd_shipmentCostDtl can also grow it one row at a time.
     */
    private List<ESD_ShipmentCostDtl> esd_shipmentCostDtls;
    private List<ESD_ShipmentCostDtl> esd_shipmentCostDtl_tmp;
    private Map<Long, ESD_ShipmentCostDtl> esd_shipmentCostDtlMap;
    private boolean esd_shipmentCostDtl_init;
    
    /**
     * Loads all account-assignment rows once, and later calls return at once because of the flag.
     * The map is created first because getTableEntities receives it together with this entity and
     * the table key.
     */
    public void initESD_ShipmentAccountAssigns() throws Throwable {
        if (esd_shipmentAccountAssign_init) {
            return;
        }
        esd_shipmentAccountAssignMap = new HashMap<>();
        esd_shipmentAccountAssigns = ESD_ShipmentAccountAssign.getTableEntities(this.document.getContext(), this, ESD_ShipmentAccountAssign.ESD_ShipmentAccountAssign, ESD_ShipmentAccountAssign.class, esd_shipmentAccountAssignMap);
        // The flag is set last, so if getTableEntities throws, the next call tries the load again.
        esd_shipmentAccountAssign_init = true;
    }
    
    /**
     * Same one-time load for the cost detail rows, with its own map and flag.
     */
    public void initESD_ShipmentCostDtls() throws Throwable {
        if (esd_shipmentCostDtl_init) {
            return;
        }
        esd_shipmentCostDtlMap = new HashMap<>();
        esd_shipmentCostDtls = ESD_ShipmentCostDtl.getTableEntities(this.document.getContext(), this, ESD_ShipmentCostDtl.ESD_ShipmentCostDtl, ESD_ShipmentCostDtl.class, esd_shipmentCostDtlMap);
        esd_shipmentCostDtl_init = true;
    }
    
    /**
     * Resolves the entity from the context's rich document, so a form key mismatch surfaces as the
     * RuntimeException from parseDocument.
     */
    public static SD_ShipmentCost parseEntity(RichDocumentContext _context) throws Throwable {
        SD_ShipmentCost result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document without reading any rows; detail lists are loaded lazily on first access.
     */
    public static SD_ShipmentCost parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // A document whose form source key is, for example, SD_ShipmentCostCreater fails this
        // check, and no entity is built.
        if (!IDLookup.getSourceKey(metaForm).equals(SD_ShipmentCost)) {
            throw new RuntimeException("数据对象不是SD_ShipmentCost(SD_ShipmentCost)的数据对象,无法生成SD_ShipmentCost(SD_ShipmentCost)实体.");
        }
        SD_ShipmentCost result = new SD_ShipmentCost();
        result.document = doc;
        return result;
    }
    
    /**
     * Runs first in the list accessors, the single-row lookup and both new-row methods, so their
     * view of the cache excludes entries listed in either tmp list. A null or empty tmp list
     * leaves the cache as it is.
     */
    private void deleteALLTmp() {
        if (esd_shipmentAccountAssigns != null && esd_shipmentAccountAssign_tmp != null && esd_shipmentAccountAssign_tmp.size() > 0) {
            esd_shipmentAccountAssigns.removeAll(esd_shipmentAccountAssign_tmp);
            esd_shipmentAccountAssign_tmp.clear();
            esd_shipmentAccountAssign_tmp = null;
        }
        if (esd_shipmentCostDtls != null && esd_shipmentCostDtl_tmp != null && esd_shipmentCostDtl_tmp.size() > 0) {
            esd_shipmentCostDtls.removeAll(esd_shipmentCostDtl_tmp);
            esd_shipmentCostDtl_tmp.clear();
            esd_shipmentCostDtl_tmp = null;
        }
    }
    
    /**
     * Returns a new ArrayList each time, so adding to or removing from the result does not change
     * the cache; the entities inside are shared.
     */
    public List<ESD_ShipmentAccountAssign> esd_shipmentAccountAssigns() throws Throwable {
        deleteALLTmp();
        initESD_ShipmentAccountAssigns();
        return new ArrayList<ESD_ShipmentAccountAssign>(esd_shipmentAccountAssigns);
    }
    
    /**
     * Translates the entity key to a column name through
     * ESD_ShipmentAccountAssign.key2ColumnNames, then filters a fresh copy of the full list. An
     * unknown key gives a null column name.
     */
    public List<ESD_ShipmentAccountAssign> esd_shipmentAccountAssigns(String filterKey, Object filterValue) throws Throwable {
        String columnName = ESD_ShipmentAccountAssign.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(esd_shipmentAccountAssigns(), columnName, filterValue);
    }
    
    /**
     * Appends a row to the document's detail table using the inherited runValueChanged flag, then
     * wraps that row by its index and OID and adds it to the cache.
     */
    public ESD_ShipmentAccountAssign newESD_ShipmentAccountAssign() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_ShipmentAccountAssign.ESD_ShipmentAccountAssign, runValueChanged);
        DataTable rst = document.get_impl(ESD_ShipmentAccountAssign.ESD_ShipmentAccountAssign);
        // The OID is read from the system key column of the new row so that the map can index the
        // wrapper by it.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_ShipmentAccountAssign dtl = new ESD_ShipmentAccountAssign(this.document.getContext(), this, rst, oid, rowIndex, ESD_ShipmentAccountAssign.ESD_ShipmentAccountAssign);
        // When no full load has run, fresh containers are made here. The flag stays false, so a
        // later init call still loads from the table.
        if (!esd_shipmentAccountAssign_init) {
            esd_shipmentAccountAssigns = new ArrayList<>();
            esd_shipmentAccountAssignMap = new HashMap<>();
        }
        esd_shipmentAccountAssigns.add(dtl);
        esd_shipmentAccountAssignMap.put(oid, dtl);
        return dtl;
    }
    
    public List<ESD_ShipmentCostDtl> esd_shipmentCostDtls() throws Throwable {
        deleteALLTmp();
        initESD_ShipmentCostDtls();
        return new ArrayList<ESD_ShipmentCostDtl>(esd_shipmentCostDtls);
    }
    
    /**
     * Looks up one cost detail by OID. Non-positive keys give null, cached entries are returned as
     * they are, and otherwise only that single row is fetched rather than the whole table.
     */
    public ESD_ShipmentCostDtl esd_shipmentCostDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a key missing from the map is fetched on its own and cached in the
        // map only; the full list is left unchanged.
        if (esd_shipmentCostDtl_init) {
            if (esd_shipmentCostDtlMap.containsKey(primaryValue)) {
                return esd_shipmentCostDtlMap.get(primaryValue);
            } else {
                ESD_ShipmentCostDtl dtl = ESD_ShipmentCostDtl.getTableEntitie(this.document.getContext(), this, ESD_ShipmentCostDtl.ESD_ShipmentCostDtl, primaryValue);
                esd_shipmentCostDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // A null list means no cost detail has been cached yet, so both containers are created;
        // otherwise the map is checked first.
        if (esd_shipmentCostDtls == null) {
            esd_shipmentCostDtls = new ArrayList<>();
            esd_shipmentCostDtlMap = new HashMap<>();
        } else {
            if (esd_shipmentCostDtlMap.containsKey(primaryValue)) {
                return esd_shipmentCostDtlMap.get(primaryValue);
            }
        }
        
        ESD_ShipmentCostDtl dtl = ESD_ShipmentCostDtl.getTableEntitie(this.document.getContext(), this, ESD_ShipmentCostDtl.ESD_ShipmentCostDtl, primaryValue);
        // Null when the document holds no row with this OID, and nothing is cached in that case.
        if (dtl == null) {
            return null;
        }

        // Before a full load, the list holds only the rows fetched or created one by one.
        esd_shipmentCostDtls.add(dtl);
        esd_shipmentCostDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public ESD_ShipmentCostDtl newESD_ShipmentCostDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(ESD_ShipmentCostDtl.ESD_ShipmentCostDtl, runValueChanged);
        DataTable rst = document.get_impl(ESD_ShipmentCostDtl.ESD_ShipmentCostDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        ESD_ShipmentCostDtl dtl = new ESD_ShipmentCostDtl(this.document.getContext(), this, rst, oid, rowIndex, ESD_ShipmentCostDtl.ESD_ShipmentCostDtl);
        if (!esd_shipmentCostDtl_init) {
            esd_shipmentCostDtls = new ArrayList<>();
            esd_shipmentCostDtlMap = new HashMap<>();
        }
        esd_shipmentCostDtls.add(dtl);
        esd_shipmentCostDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Header getters read from the document's header through the inherited value_ helpers.
     */
    public String getCalculatedStatus() throws Throwable {
        return value_String(CalculatedStatus);
    }
    
    /**
     * Setters write through setValue and return this, so calls can be chained.
     */
    public SD_ShipmentCost setCalculatedStatus(String value) throws Throwable {
        setValue(CalculatedStatus, value);
        return this;
    }
    
    public SD_ShipmentCost setCompanyCodeID(Long value) throws Throwable {
        setValue(CompanyCodeID, value);
        return this;
    }
    
    public Long getForwardingAgentID() throws Throwable {
        return value_Long(ForwardingAgentID);
    }
    
    public SD_ShipmentCost setForwardingAgentID(Long value) throws Throwable {
        setValue(ForwardingAgentID, value);
        return this;
    }
    
    public SD_ShipmentCost setSelectShipmentSOIDs(String value) throws Throwable {
        setValue(SelectShipmentSOIDs, value);
        return this;
    }
    
    public Long getShipmentCostTypeID() throws Throwable {
        return value_Long(ShipmentCostTypeID);
    }
    
    public SD_ShipmentCost setShipmentCostTypeID(Long value) throws Throwable {
        setValue(ShipmentCostTypeID, value);
        return this;
    }
    
    public String getTransferredStatus() throws Throwable {
        return value_String(TransferredStatus);
    }
    
    public SD_ShipmentCost setTransferredStatus(String value) throws Throwable {
        setValue(TransferredStatus, value);
        return this;
    }
    
    /**
     * Returns the cached list itself rather than a copy, and does not run deleteALLTmp, unlike the
     * public list accessors. Changes made to the result change the cache.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_ShipmentAccountAssign.class) {
            initESD_ShipmentAccountAssigns();
            return (List<T>)esd_shipmentAccountAssigns;
        }
        if (tableEntityClass == ESD_ShipmentCostDtl.class) {
            initESD_ShipmentCostDtls();
            return (List<T>)esd_shipmentCostDtls;
        }
        // Any other class, including a null argument, ends here with a RuntimeException that has
        // no message.
        throw new RuntimeException();
    }
    
    /**
     * Dispatches to the matching new-row method by exact class; any other class throws.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == ESD_ShipmentAccountAssign.class) {
            return (T)this.newESD_ShipmentAccountAssign();
        }
        if (tableEntityClass == ESD_ShipmentCostDtl.class) {
            return (T)this.newESD_ShipmentCostDtl();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Every branch throws, so detail rows of either type cannot be deleted through this entity.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof ESD_ShipmentAccountAssign) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof ESD_ShipmentCostDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Lists the two detail classes in a small list sized for exactly two entries.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(2);
        result.add((Class<T>)ESD_ShipmentAccountAssign.class);
        result.add((Class<T>)ESD_ShipmentCostDtl.class);
        return result;
    }
    
}
