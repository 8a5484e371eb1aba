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
 * PP_Routing(PP_Routing)<br>
 * 
 * @author 示例团队
 */
public class PP_Routing extends AbstractBillEntity {
    /**
     * Protected constructor; parseDocument and parseEntity are the ways to obtain an instance with
     * a document attached.
     */
    protected PP_Routing() {}

    /**
     * Form key that parseDocument requires of the meta form's source key and that the loader
     * passes to its base class.
     */
    public static final String PP_Routing = "PP_Routing";
    /**
     * The Assembly keys are written by setters that take a row oid, so they address fields of a
     * detail row rather than the header.
     */
    public static final String AssemblyAssemblyTypeID = "AssemblyAssemblyTypeID";
    public static final String AssemblyBOMBillDtlID = "AssemblyBOMBillDtlID";
    public static final String AssemblyBOMGroup = "AssemblyBOMGroup";
    public static final String AssemblyBOMType = "AssemblyBOMType";
    public static final String AssemblyBlackflush = "AssemblyBlackflush";
    public static final String AssemblyMaterialBOMBillID = "AssemblyMaterialBOMBillID";
    public static final String AssemblyMaterialPlanEffective = "AssemblyMaterialPlanEffective";
    public static final String AssemblyQuantity = "AssemblyQuantity";
    public static final String AssemblySortTerm = "AssemblySortTerm";
    public static final String AssemblySubMaterialID = "AssemblySubMaterialID";
    public static final String AssemblyVirtualBOMBillID = "AssemblyVirtualBOMBillID";
    public static final String DynamicModifyLevel = "DynamicModifyLevel";
    public static final String DynamicModifyRuleID = "DynamicModifyRuleID";
    public static final String EquipmentID = "EquipmentID";
    public static final String FunctionalLocationID = "FunctionalLocationID";
    public static final String GroupCounter = "GroupCounter";
    public static final String HeadModifyNumberID = "HeadModifyNumberID";
    public static final String ID = "ID";
    public static final String InspectionPointsID = "InspectionPointsID";
    public static final String IsCustomer = "IsCustomer";
    public static final String IsDeleteFlag = "IsDeleteFlag";
    public static final String IsMaterial = "IsMaterial";
    public static final String IsVendor = "IsVendor";
    /**
     * KeyDate, ValidEndDate and ValidFromDate are read and written as Long values; the getters and
     * setters here do no conversion.
     */
    public static final String KeyDate = "KeyDate";
    public static final String LotSizeFrom = "LotSizeFrom";
    public static final String LotSizeTo = "LotSizeTo";
    public static final String MaterialID = "MaterialID";
    public static final String ModifyNumberedID = "ModifyNumberedID";
    public static final String Name = "Name";
    public static final String PartialLotAssign = "PartialLotAssign";
    public static final String PlanWorkCenterID = "PlanWorkCenterID";
    public static final String PlannerGroupID = "PlannerGroupID";
    public static final String PlantID = "PlantID";
    public static final String ReferenceSequence = "ReferenceSequence";
    public static final String RoutingGroup = "RoutingGroup";
    public static final String RoutingListType = "RoutingListType";
    public static final String RoutingStatusID = "RoutingStatusID";
    public static final String RoutingUsageID = "RoutingUsageID";
    public static final String SampleDrawingProcedureID = "SampleDrawingProcedureID";
    public static final String SequenceNo = "SequenceNo";
    public static final String StrategiesID = "StrategiesID";
    public static final String UnitID = "UnitID";
    public static final String ValidEndDate = "ValidEndDate";
    public static final String ValidFromDate = "ValidFromDate";
    /**
     * Every detail table keeps four fields: the cached entity list, a queue of deleted rows that
     * are still in that list, a map from primary value to entity, and a flag set once the whole
     * table has been fetched; the list and map are always assigned together.
     */
    private List<EPP_DependencyReference_Grid> epp_dependencyReference_Grids;
    private List<EPP_DependencyReference_Grid> epp_dependencyReference_Grid_tmp;
    private Map<Long, EPP_DependencyReference_Grid> epp_dependencyReference_GridMap;
    private boolean epp_dependencyReference_Grid_init;
    /**
     * Engine-change rows are only read here: init, the accessor and tableEntities touch them,
     * while newTableEntity and deleteTableEntity throw for this type.
     */
    private List<EPP_RoutingEngineChange> epp_routingEngineChanges;
    private List<EPP_RoutingEngineChange> epp_routingEngineChange_tmp;
    private Map<Long, EPP_RoutingEngineChange> epp_routingEngineChangeMap;
    private boolean epp_routingEngineChange_init;
    /**
     * Active-type rows support the whole cycle in this class: load, filter, create and delete.
     */
    private List<EPP_Routing_ActiveType> epp_routing_ActiveTypes;
    private List<EPP_Routing_ActiveType> epp_routing_ActiveType_tmp;
    private Map<Long, EPP_Routing_ActiveType> epp_routing_ActiveTypeMap;
    private boolean epp_routing_ActiveType_init;
    /**
     * Assembly rows can be read and filtered, but newTableEntity and deleteTableEntity throw for
     * them.
     */
    private List<EPP_Routing_Assembly> epp_routing_Assemblys;
    private List<EPP_Routing_Assembly> epp_routing_Assembly_tmp;
    private Map<Long, EPP_Routing_Assembly> epp_routing_AssemblyMap;
    private boolean epp_routing_Assembly_init;
    /**
     * Attribute-catalog rows can be read, looked up by key, filtered and created, while
     * deleteTableEntity throws for them.
     */
    private List<EPP_Routing_AttributCatalog> epp_routing_AttributCatalogs;
    private List<EPP_Routing_AttributCatalog> epp_routing_AttributCatalog_tmp;
    private Map<Long, EPP_Routing_AttributCatalog> epp_routing_AttributCatalogMap;
    private boolean epp_routing_AttributCatalog_init;
    /**
     * Attribution rows can be read and created, with no key lookup and no delete.
     */
    private List<EPP_Routing_AttributionDtl> epp_routing_AttributionDtls;
    private List<EPP_Routing_AttributionDtl> epp_routing_AttributionDtl_tmp;
    private Map<Long, EPP_Routing_AttributionDtl> epp_routing_AttributionDtlMap;
    private boolean epp_routing_AttributionDtl_init;
    /**
     * Head rows support reading, key lookup, creation and deletion.
     */
    private List<EPP_Routing_HeadDtl> epp_routing_HeadDtls;
    private List<EPP_Routing_HeadDtl> epp_routing_HeadDtl_tmp;
    private Map<Long, EPP_Routing_HeadDtl> epp_routing_HeadDtlMap;
    private boolean epp_routing_HeadDtl_init;
    /**
     * Inspection-characteristic rows support reading and key lookup only.
     */
    private List<EPP_Routing_InspCharacter> epp_routing_InspCharacters;
    private List<EPP_Routing_InspCharacter> epp_routing_InspCharacter_tmp;
    private Map<Long, EPP_Routing_InspCharacter> epp_routing_InspCharacterMap;
    private boolean epp_routing_InspCharacter_init;
    /**
     * Maintenance-package rows support reading and filtering only.
     */
    private List<EPP_Routing_MaintenancePackage> epp_routing_MaintenancePackages;
    private List<EPP_Routing_MaintenancePackage> epp_routing_MaintenancePackage_tmp;
    private Map<Long, EPP_Routing_MaintenancePackage> epp_routing_MaintenancePackageMap;
    private boolean epp_routing_MaintenancePackage_init;
    /**
     * Process rows support every operation here: read, filter, key lookup, create and delete.
     */
    private List<EPP_Routing_ProcessDtl> epp_routing_ProcessDtls;
    private List<EPP_Routing_ProcessDtl> epp_routing_ProcessDtl_tmp;
    private Map<Long, EPP_Routing_ProcessDtl> epp_routing_ProcessDtlMap;
    private boolean epp_routing_ProcessDtl_init;
    /**
     * Process-sequence rows support reading, key lookup, creation and deletion, but have no filter
     * overload.
     */
    private List<EPP_Routing_ProcessSequence> epp_routing_ProcessSequences;
    private List<EPP_Routing_ProcessSequence> epp_routing_ProcessSequence_tmp;
    private Map<Long, EPP_Routing_ProcessSequence> epp_routing_ProcessSequenceMap;
    private boolean epp_routing_ProcessSequence_init;
    
    /**
     * Lazy full load shared by every init method below: it returns at once after the first
     * success, builds a new map, passes it to getTableEntities with this entity and the table key,
     * and sets the flag last, so a fetch that throws is retried on the next call.
     */
    public void initEPP_DependencyReference_Grids() throws Throwable {
        if (epp_dependencyReference_Grid_init) {
            return;
        }
        epp_dependencyReference_GridMap = new HashMap<>();
        epp_dependencyReference_Grids = EPP_DependencyReference_Grid.getTableEntities(this.document.getContext(), this, EPP_DependencyReference_Grid.EPP_DependencyReference_Grid, EPP_DependencyReference_Grid.class, epp_dependencyReference_GridMap);
        epp_dependencyReference_Grid_init = true;
    }
    
    /**
     * Only the accessor and tableEntities trigger this load; nothing else in the class reads
     * engine-change rows.
     */
    public void initEPP_RoutingEngineChanges() throws Throwable {
        if (epp_routingEngineChange_init) {
            return;
        }
        epp_routingEngineChangeMap = new HashMap<>();
        epp_routingEngineChanges = EPP_RoutingEngineChange.getTableEntities(this.document.getContext(), this, EPP_RoutingEngineChange.EPP_RoutingEngineChange, EPP_RoutingEngineChange.class, epp_routingEngineChangeMap);
        epp_routingEngineChange_init = true;
    }
    
    /**
     * Because newEPP_Routing_ActiveType leaves the flag false, this still runs after rows have
     * been appended and replaces the list and map that method built with the fetched ones.
     */
    public void initEPP_Routing_ActiveTypes() throws Throwable {
        if (epp_routing_ActiveType_init) {
            return;
        }
        epp_routing_ActiveTypeMap = new HashMap<>();
        epp_routing_ActiveTypes = EPP_Routing_ActiveType.getTableEntities(this.document.getContext(), this, EPP_Routing_ActiveType.EPP_Routing_ActiveType, EPP_Routing_ActiveType.class, epp_routing_ActiveTypeMap);
        epp_routing_ActiveType_init = true;
    }
    
    /**
     * Reached through the accessor, through the filter overload by way of the accessor, and
     * through tableEntities.
     */
    public void initEPP_Routing_Assemblys() throws Throwable {
        if (epp_routing_Assembly_init) {
            return;
        }
        epp_routing_AssemblyMap = new HashMap<>();
        epp_routing_Assemblys = EPP_Routing_Assembly.getTableEntities(this.document.getContext(), this, EPP_Routing_Assembly.EPP_Routing_Assembly, EPP_Routing_Assembly.class, epp_routing_AssemblyMap);
        epp_routing_Assembly_init = true;
    }
    
    /**
     * Key lookups before a full load leave the flag false, so this still runs afterwards and the
     * fetched list and map replace the partial ones those lookups built.
     */
    public void initEPP_Routing_AttributCatalogs() throws Throwable {
        if (epp_routing_AttributCatalog_init) {
            return;
        }
        epp_routing_AttributCatalogMap = new HashMap<>();
        epp_routing_AttributCatalogs = EPP_Routing_AttributCatalog.getTableEntities(this.document.getContext(), this, EPP_Routing_AttributCatalog.EPP_Routing_AttributCatalog, EPP_Routing_AttributCatalog.class, epp_routing_AttributCatalogMap);
        epp_routing_AttributCatalog_init = true;
    }
    
    public void initEPP_Routing_AttributionDtls() throws Throwable {
        if (epp_routing_AttributionDtl_init) {
            return;
        }
        epp_routing_AttributionDtlMap = new HashMap<>();
        epp_routing_AttributionDtls = EPP_Routing_AttributionDtl.getTableEntities(this.document.getContext(), this, EPP_Routing_AttributionDtl.EPP_Routing_AttributionDtl, EPP_Routing_AttributionDtl.class, epp_routing_AttributionDtlMap);
        epp_routing_AttributionDtl_init = true;
    }
    
    /**
     * Head rows can be queued for deletion before this has run; the queue stays untouched here and
     * is applied by the next cleanup once a list exists.
     */
    public void initEPP_Routing_HeadDtls() throws Throwable {
        if (epp_routing_HeadDtl_init) {
            return;
        }
        epp_routing_HeadDtlMap = new HashMap<>();
        epp_routing_HeadDtls = EPP_Routing_HeadDtl.getTableEntities(this.document.getContext(), this, EPP_Routing_HeadDtl.EPP_Routing_HeadDtl, EPP_Routing_HeadDtl.class, epp_routing_HeadDtlMap);
        epp_routing_HeadDtl_init = true;
    }
    
    public void initEPP_Routing_InspCharacters() throws Throwable {
        if (epp_routing_InspCharacter_init) {
            return;
        }
        epp_routing_InspCharacterMap = new HashMap<>();
        epp_routing_InspCharacters = EPP_Routing_InspCharacter.getTableEntities(this.document.getContext(), this, EPP_Routing_InspCharacter.EPP_Routing_InspCharacter, EPP_Routing_InspCharacter.class, epp_routing_InspCharacterMap);
        epp_routing_InspCharacter_init = true;
    }
    
    public void initEPP_Routing_MaintenancePackages() throws Throwable {
        if (epp_routing_MaintenancePackage_init) {
            return;
        }
        epp_routing_MaintenancePackageMap = new HashMap<>();
        epp_routing_MaintenancePackages = EPP_Routing_MaintenancePackage.getTableEntities(this.document.getContext(), this, EPP_Routing_MaintenancePackage.EPP_Routing_MaintenancePackage, EPP_Routing_MaintenancePackage.class, epp_routing_MaintenancePackageMap);
        epp_routing_MaintenancePackage_init = true;
    }
    
    /**
     * Filter, accessor and tableEntities all pass through this load before touching process rows.
     */
    public void initEPP_Routing_ProcessDtls() throws Throwable {
        if (epp_routing_ProcessDtl_init) {
            return;
        }
        epp_routing_ProcessDtlMap = new HashMap<>();
        epp_routing_ProcessDtls = EPP_Routing_ProcessDtl.getTableEntities(this.document.getContext(), this, EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl, EPP_Routing_ProcessDtl.class, epp_routing_ProcessDtlMap);
        epp_routing_ProcessDtl_init = true;
    }
    
    public void initEPP_Routing_ProcessSequences() throws Throwable {
        if (epp_routing_ProcessSequence_init) {
            return;
        }
        epp_routing_ProcessSequenceMap = new HashMap<>();
        epp_routing_ProcessSequences = EPP_Routing_ProcessSequence.getTableEntities(this.document.getContext(), this, EPP_Routing_ProcessSequence.EPP_Routing_ProcessSequence, EPP_Routing_ProcessSequence.class, epp_routing_ProcessSequenceMap);
        epp_routing_ProcessSequence_init = true;
    }
    
    /**
     * Takes the rich document from the context and applies the same form-key check as
     * parseDocument, so the context must hold a PP_Routing document or a RuntimeException follows.
     */
    public static PP_Routing parseEntity(RichDocumentContext _context) throws Throwable {
        PP_Routing result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Throws RuntimeException unless the meta form's source key is PP_Routing; on success the
     * entity keeps the given document reference, so later reads and writes go to that document.
     */
    public static PP_Routing parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        if (!IDLookup.getSourceKey(metaForm).equals(PP_Routing)) {
            throw new RuntimeException("数据对象不是PP_Routing(PP_Routing)的数据对象,无法生成PP_Routing(PP_Routing)实体.");
        }
        PP_Routing result = new PP_Routing();
        result.document = doc;
        return result;
    }
    
    /**
     * Applies queued deletions to each cached list: where the list exists and the queue is
     * non-empty, removeAll drops every queued entity (matched by equals), then the queue is
     * cleared and set to null; list [a, b, c] with queue [b] becomes [a, c]. A table with no list
     * yet keeps its queue until a list exists.
     */
    private void deleteALLTmp() {
        if (epp_dependencyReference_Grids != null && epp_dependencyReference_Grid_tmp != null && epp_dependencyReference_Grid_tmp.size() > 0) {
            epp_dependencyReference_Grids.removeAll(epp_dependencyReference_Grid_tmp);
            epp_dependencyReference_Grid_tmp.clear();
            epp_dependencyReference_Grid_tmp = null;
        }
        // Each block touches only its own table's list and queue, so their order does not change
        // the result.
        if (epp_routingEngineChanges != null && epp_routingEngineChange_tmp != null && epp_routingEngineChange_tmp.size() > 0) {
            epp_routingEngineChanges.removeAll(epp_routingEngineChange_tmp);
            epp_routingEngineChange_tmp.clear();
            epp_routingEngineChange_tmp = null;
        }
        // The active-type queue is filled by deleteEPP_Routing_ActiveType; those rows stay in the
        // list until the next accessor, lookup or create call runs this cleanup.
        if (epp_routing_ActiveTypes != null && epp_routing_ActiveType_tmp != null && epp_routing_ActiveType_tmp.size() > 0) {
            epp_routing_ActiveTypes.removeAll(epp_routing_ActiveType_tmp);
            epp_routing_ActiveType_tmp.clear();
            epp_routing_ActiveType_tmp = null;
        }
        if (epp_routing_Assemblys != null && epp_routing_Assembly_tmp != null && epp_routing_Assembly_tmp.size() > 0) {
            epp_routing_Assemblys.removeAll(epp_routing_Assembly_tmp);
            epp_routing_Assembly_tmp.clear();
            epp_routing_Assembly_tmp = null;
        }
        if (epp_routing_AttributCatalogs != null && epp_routing_AttributCatalog_tmp != null && epp_routing_AttributCatalog_tmp.size() > 0) {
            epp_routing_AttributCatalogs.removeAll(epp_routing_AttributCatalog_tmp);
            epp_routing_AttributCatalog_tmp.clear();
            epp_routing_AttributCatalog_tmp = null;
        }
        if (epp_routing_AttributionDtls != null && epp_routing_AttributionDtl_tmp != null && epp_routing_AttributionDtl_tmp.size() > 0) {
            epp_routing_AttributionDtls.removeAll(epp_routing_AttributionDtl_tmp);
            epp_routing_AttributionDtl_tmp.clear();
            epp_routing_AttributionDtl_tmp = null;
        }
        if (epp_routing_HeadDtls != null && epp_routing_HeadDtl_tmp != null && epp_routing_HeadDtl_tmp.size() > 0) {
            epp_routing_HeadDtls.removeAll(epp_routing_HeadDtl_tmp);
            epp_routing_HeadDtl_tmp.clear();
            epp_routing_HeadDtl_tmp = null;
        }
        if (epp_routing_InspCharacters != null && epp_routing_InspCharacter_tmp != null && epp_routing_InspCharacter_tmp.size() > 0) {
            epp_routing_InspCharacters.removeAll(epp_routing_InspCharacter_tmp);
            epp_routing_InspCharacter_tmp.clear();
            epp_routing_InspCharacter_tmp = null;
        }
        if (epp_routing_MaintenancePackages != null && epp_routing_MaintenancePackage_tmp != null && epp_routing_MaintenancePackage_tmp.size() > 0) {
            epp_routing_MaintenancePackages.removeAll(epp_routing_MaintenancePackage_tmp);
            epp_routing_MaintenancePackage_tmp.clear();
            epp_routing_MaintenancePackage_tmp = null;
        }
        if (epp_routing_ProcessDtls != null && epp_routing_ProcessDtl_tmp != null && epp_routing_ProcessDtl_tmp.size() > 0) {
            epp_routing_ProcessDtls.removeAll(epp_routing_ProcessDtl_tmp);
            epp_routing_ProcessDtl_tmp.clear();
            epp_routing_ProcessDtl_tmp = null;
        }
        if (epp_routing_ProcessSequences != null && epp_routing_ProcessSequence_tmp != null && epp_routing_ProcessSequence_tmp.size() > 0) {
            epp_routing_ProcessSequences.removeAll(epp_routing_ProcessSequence_tmp);
            epp_routing_ProcessSequence_tmp.clear();
            epp_routing_ProcessSequence_tmp = null;
        }
    }
    
    /**
     * Accessor pattern used for every table: queued deletions are applied first, the table is
     * loaded on first use, and a copy of the cached list is returned so the caller cannot change
     * the cache through it.
     */
    public List<EPP_DependencyReference_Grid> epp_dependencyReference_Grids() throws Throwable {
        deleteALLTmp();
        initEPP_DependencyReference_Grids();
        return new ArrayList<EPP_DependencyReference_Grid>(epp_dependencyReference_Grids);
    }
    
    public List<EPP_RoutingEngineChange> epp_routingEngineChanges() throws Throwable {
        deleteALLTmp();
        initEPP_RoutingEngineChanges();
        return new ArrayList<EPP_RoutingEngineChange>(epp_routingEngineChanges);
    }
    
    public List<EPP_Routing_ActiveType> epp_routing_ActiveTypes() throws Throwable {
        deleteALLTmp();
        initEPP_Routing_ActiveTypes();
        return new ArrayList<EPP_Routing_ActiveType>(epp_routing_ActiveTypes);
    }
    
    /**
     * Maps the property key to a column name through key2ColumnNames and filters a fresh copy from
     * the accessor, so queued deletions are already gone from the input.
     */
    public List<EPP_Routing_ActiveType> epp_routing_ActiveTypes(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_Routing_ActiveType.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_routing_ActiveTypes(), columnName, filterValue);
    }
    
    /**
     * Cleanup runs first; the document then gets a new detail row, the OID is read at the row
     * index appendDetail returned in the table from get_impl, and the entity is built over that
     * table, OID and index. The inherited runValueChanged field is passed on to appendDetail.
     */
    public EPP_Routing_ActiveType newEPP_Routing_ActiveType() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_Routing_ActiveType.EPP_Routing_ActiveType, runValueChanged);
        DataTable rst = document.get_impl(EPP_Routing_ActiveType.EPP_Routing_ActiveType);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Routing_ActiveType dtl = new EPP_Routing_ActiveType(this.document.getContext(), this, rst, oid, rowIndex, EPP_Routing_ActiveType.EPP_Routing_ActiveType);
        // When the table was never fully loaded, a fresh list and map are started holding only the
        // new row; this drops any partial list from earlier calls, and since the flag stays false,
        // a later init replaces this list too.
        if (!epp_routing_ActiveType_init) {
            epp_routing_ActiveTypes = new ArrayList<>();
            epp_routing_ActiveTypeMap = new HashMap<>();
        }
        epp_routing_ActiveTypes.add(dtl);
        // The map is keyed by the OID read from the new row, the same value the delete method and
        // key lookups use.
        epp_routing_ActiveTypeMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * The entity is queued so the next cleanup drops it from the cached list, removed from the map
     * at once so key lookups stop returning it, and then its row is deleted from the document by
     * OID.
     */
    public void deleteEPP_Routing_ActiveType(EPP_Routing_ActiveType dtl) throws Throwable {
        if (epp_routing_ActiveType_tmp == null) {
            epp_routing_ActiveType_tmp = new ArrayList<>();
        }
        epp_routing_ActiveType_tmp.add(dtl);

        // initAll runs only when the cached list is an EntityArrayList, and before deleteDetail,
        // so it sees the row while it is still in the document.
        if (epp_routing_ActiveTypes instanceof EntityArrayList) {
            ((EntityArrayList<EPP_Routing_ActiveType>)epp_routing_ActiveTypes).initAll();
        }
        // The map stays null until the table is loaded, created into or looked up, hence the
        // check; the queue is filled either way.
        if (epp_routing_ActiveTypeMap != null) {
            epp_routing_ActiveTypeMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_Routing_ActiveType.EPP_Routing_ActiveType, dtl.oid);
    }
    
    public List<EPP_Routing_Assembly> epp_routing_Assemblys() throws Throwable {
        deleteALLTmp();
        initEPP_Routing_Assemblys();
        return new ArrayList<EPP_Routing_Assembly>(epp_routing_Assemblys);
    }
    
    /**
     * Filters a copy from the accessor on the column that key2ColumnNames gives for the key, so
     * the cached assembly list is never altered.
     */
    public List<EPP_Routing_Assembly> epp_routing_Assemblys(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_Routing_Assembly.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_routing_Assemblys(), columnName, filterValue);
    }
    
    public List<EPP_Routing_AttributCatalog> epp_routing_AttributCatalogs() throws Throwable {
        deleteALLTmp();
        initEPP_Routing_AttributCatalogs();
        return new ArrayList<EPP_Routing_AttributCatalog>(epp_routing_AttributCatalogs);
    }
    
    /**
     * Key lookup: cleanup first, then non-positive keys such as 0 or -5 return null without a
     * fetch, and a null key throws NullPointerException when it is unboxed for the comparison.
     */
    public EPP_Routing_AttributCatalog epp_routing_AttributCatalog(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        // After a full load, a cache miss fetches the single row and stores it in the map even
        // when the fetch returned null, so later requests for that key return the cached null
        // without fetching; the row is not added to the list.
        if (epp_routing_AttributCatalog_init) {
            if (epp_routing_AttributCatalogMap.containsKey(primaryValue)) {
                return epp_routing_AttributCatalogMap.get(primaryValue);
            } else {
                EPP_Routing_AttributCatalog dtl = EPP_Routing_AttributCatalog.getTableEntitie(this.document.getContext(), this, EPP_Routing_AttributCatalog.EPP_Routing_AttributCatalog, primaryValue);
                epp_routing_AttributCatalogMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        // Before a full load, the first lookup starts an empty list and map, and later lookups
        // answer keys they have already seen from the map.
        if (epp_routing_AttributCatalogs == null) {
            epp_routing_AttributCatalogs = new ArrayList<>();
            epp_routing_AttributCatalogMap = new HashMap<>();
        } else {
            if (epp_routing_AttributCatalogMap.containsKey(primaryValue)) {
                return epp_routing_AttributCatalogMap.get(primaryValue);
            }
        }
        
        // A found row is added to both list and map; a missing one is not cached, so the next
        // request for that key fetches again.
        EPP_Routing_AttributCatalog dtl = EPP_Routing_AttributCatalog.getTableEntitie(this.document.getContext(), this, EPP_Routing_AttributCatalog.EPP_Routing_AttributCatalog, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_routing_AttributCatalogs.add(dtl);
        epp_routing_AttributCatalogMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * The filtered result is built from the accessor's copy after queued deletions are applied;
     * only the cached list is filtered, with no new fetch beyond the first load.
     */
    public List<EPP_Routing_AttributCatalog> epp_routing_AttributCatalogs(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_Routing_AttributCatalog.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_routing_AttributCatalogs(), columnName, filterValue);
    }
    
    /**
     * Same creation steps as for active types; newTableEntity delegates here, while
     * deleteTableEntity throws for catalog rows, so rows made here cannot be removed through the
     * generic delete.
     */
    public EPP_Routing_AttributCatalog newEPP_Routing_AttributCatalog() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_Routing_AttributCatalog.EPP_Routing_AttributCatalog, runValueChanged);
        DataTable rst = document.get_impl(EPP_Routing_AttributCatalog.EPP_Routing_AttributCatalog);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Routing_AttributCatalog dtl = new EPP_Routing_AttributCatalog(this.document.getContext(), this, rst, oid, rowIndex, EPP_Routing_AttributCatalog.EPP_Routing_AttributCatalog);
        if (!epp_routing_AttributCatalog_init) {
            epp_routing_AttributCatalogs = new ArrayList<>();
            epp_routing_AttributCatalogMap = new HashMap<>();
        }
        epp_routing_AttributCatalogs.add(dtl);
        epp_routing_AttributCatalogMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EPP_Routing_AttributionDtl> epp_routing_AttributionDtls() throws Throwable {
        deleteALLTmp();
        initEPP_Routing_AttributionDtls();
        return new ArrayList<EPP_Routing_AttributionDtl>(epp_routing_AttributionDtls);
    }
    
    /**
     * Attribution rows can be created here or through newTableEntity, which delegates to this
     * method; there is no matching delete method in the class.
     */
    public EPP_Routing_AttributionDtl newEPP_Routing_AttributionDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_Routing_AttributionDtl.EPP_Routing_AttributionDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_Routing_AttributionDtl.EPP_Routing_AttributionDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Routing_AttributionDtl dtl = new EPP_Routing_AttributionDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_Routing_AttributionDtl.EPP_Routing_AttributionDtl);
        if (!epp_routing_AttributionDtl_init) {
            epp_routing_AttributionDtls = new ArrayList<>();
            epp_routing_AttributionDtlMap = new HashMap<>();
        }
        epp_routing_AttributionDtls.add(dtl);
        epp_routing_AttributionDtlMap.put(oid, dtl);
        return dtl;
    }
    
    public List<EPP_Routing_HeadDtl> epp_routing_HeadDtls() throws Throwable {
        deleteALLTmp();
        initEPP_Routing_HeadDtls();
        return new ArrayList<EPP_Routing_HeadDtl>(epp_routing_HeadDtls);
    }
    
    /**
     * Head-row lookup under the same rules: non-positive keys give null, a null key throws on
     * unboxing, and before a full load only found rows are cached.
     */
    public EPP_Routing_HeadDtl epp_routing_HeadDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_routing_HeadDtl_init) {
            if (epp_routing_HeadDtlMap.containsKey(primaryValue)) {
                return epp_routing_HeadDtlMap.get(primaryValue);
            } else {
                // After a full load, a miss adds the fetched row, or null, to the map only, so the
                // list returned by the accessor does not gain it.
                EPP_Routing_HeadDtl dtl = EPP_Routing_HeadDtl.getTableEntitie(this.document.getContext(), this, EPP_Routing_HeadDtl.EPP_Routing_HeadDtl, primaryValue);
                epp_routing_HeadDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_routing_HeadDtls == null) {
            epp_routing_HeadDtls = new ArrayList<>();
            epp_routing_HeadDtlMap = new HashMap<>();
        } else {
            if (epp_routing_HeadDtlMap.containsKey(primaryValue)) {
                return epp_routing_HeadDtlMap.get(primaryValue);
            }
        }
        
        EPP_Routing_HeadDtl dtl = EPP_Routing_HeadDtl.getTableEntitie(this.document.getContext(), this, EPP_Routing_HeadDtl.EPP_Routing_HeadDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_routing_HeadDtls.add(dtl);
        epp_routing_HeadDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Creates a head row; when the table was not yet loaded, the new list holds only this row
     * until an init call replaces it.
     */
    public EPP_Routing_HeadDtl newEPP_Routing_HeadDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_Routing_HeadDtl.EPP_Routing_HeadDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_Routing_HeadDtl.EPP_Routing_HeadDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Routing_HeadDtl dtl = new EPP_Routing_HeadDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_Routing_HeadDtl.EPP_Routing_HeadDtl);
        if (!epp_routing_HeadDtl_init) {
            epp_routing_HeadDtls = new ArrayList<>();
            epp_routing_HeadDtlMap = new HashMap<>();
        }
        epp_routing_HeadDtls.add(dtl);
        epp_routing_HeadDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Also reached through deleteTableEntity. The map entry is removed before deleteDetail, so if
     * deleteDetail throws, the row is already gone from the map while it stays in the queue.
     */
    public void deleteEPP_Routing_HeadDtl(EPP_Routing_HeadDtl dtl) throws Throwable {
        if (epp_routing_HeadDtl_tmp == null) {
            epp_routing_HeadDtl_tmp = new ArrayList<>();
        }
        epp_routing_HeadDtl_tmp.add(dtl);

        if (epp_routing_HeadDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPP_Routing_HeadDtl>)epp_routing_HeadDtls).initAll();
        }
        if (epp_routing_HeadDtlMap != null) {
            epp_routing_HeadDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_Routing_HeadDtl.EPP_Routing_HeadDtl, dtl.oid);
    }
    
    public List<EPP_Routing_InspCharacter> epp_routing_InspCharacters() throws Throwable {
        deleteALLTmp();
        initEPP_Routing_InspCharacters();
        return new ArrayList<EPP_Routing_InspCharacter>(epp_routing_InspCharacters);
    }
    
    /**
     * Inspection characteristics can only be looked up or read as a list; the lookup follows the
     * same caching rules as the other key lookups.
     */
    public EPP_Routing_InspCharacter epp_routing_InspCharacter(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_routing_InspCharacter_init) {
            if (epp_routing_InspCharacterMap.containsKey(primaryValue)) {
                return epp_routing_InspCharacterMap.get(primaryValue);
            } else {
                // A miss after a full load caches whatever the fetch returned, null included, in
                // the map alone.
                EPP_Routing_InspCharacter dtl = EPP_Routing_InspCharacter.getTableEntitie(this.document.getContext(), this, EPP_Routing_InspCharacter.EPP_Routing_InspCharacter, primaryValue);
                epp_routing_InspCharacterMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_routing_InspCharacters == null) {
            epp_routing_InspCharacters = new ArrayList<>();
            epp_routing_InspCharacterMap = new HashMap<>();
        } else {
            if (epp_routing_InspCharacterMap.containsKey(primaryValue)) {
                return epp_routing_InspCharacterMap.get(primaryValue);
            }
        }
        
        // Before a full load, a found row goes into both list and map, so it appears in the list
        // even though the table was never fully fetched.
        EPP_Routing_InspCharacter dtl = EPP_Routing_InspCharacter.getTableEntitie(this.document.getContext(), this, EPP_Routing_InspCharacter.EPP_Routing_InspCharacter, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_routing_InspCharacters.add(dtl);
        epp_routing_InspCharacterMap.put(primaryValue, dtl);
        return dtl;
    }
    
    public List<EPP_Routing_MaintenancePackage> epp_routing_MaintenancePackages() throws Throwable {
        deleteALLTmp();
        initEPP_Routing_MaintenancePackages();
        return new ArrayList<EPP_Routing_MaintenancePackage>(epp_routing_MaintenancePackages);
    }
    
    /**
     * The column name comes from key2ColumnNames for the given key; the filter runs over a copy,
     * so the cache is untouched.
     */
    public List<EPP_Routing_MaintenancePackage> epp_routing_MaintenancePackages(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_Routing_MaintenancePackage.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_routing_MaintenancePackages(), columnName, filterValue);
    }
    
    public List<EPP_Routing_ProcessDtl> epp_routing_ProcessDtls() throws Throwable {
        deleteALLTmp();
        initEPP_Routing_ProcessDtls();
        return new ArrayList<EPP_Routing_ProcessDtl>(epp_routing_ProcessDtls);
    }
    
    /**
     * Process-row lookup: non-positive keys return null, cleanup runs first, and the map answers
     * repeated keys.
     */
    public EPP_Routing_ProcessDtl epp_routing_ProcessDtl(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_routing_ProcessDtl_init) {
            if (epp_routing_ProcessDtlMap.containsKey(primaryValue)) {
                return epp_routing_ProcessDtlMap.get(primaryValue);
            } else {
                EPP_Routing_ProcessDtl dtl = EPP_Routing_ProcessDtl.getTableEntitie(this.document.getContext(), this, EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl, primaryValue);
                epp_routing_ProcessDtlMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_routing_ProcessDtls == null) {
            epp_routing_ProcessDtls = new ArrayList<>();
            epp_routing_ProcessDtlMap = new HashMap<>();
        } else {
            if (epp_routing_ProcessDtlMap.containsKey(primaryValue)) {
                return epp_routing_ProcessDtlMap.get(primaryValue);
            }
        }
        
        // A null fetch result is returned without caching in this branch, unlike the branch for a
        // fully loaded table, which stores it in the map.
        EPP_Routing_ProcessDtl dtl = EPP_Routing_ProcessDtl.getTableEntitie(this.document.getContext(), this, EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_routing_ProcessDtls.add(dtl);
        epp_routing_ProcessDtlMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Filters the accessor's copy, so both queued deletions and the first full load are handled
     * before filtering.
     */
    public List<EPP_Routing_ProcessDtl> epp_routing_ProcessDtls(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_Routing_ProcessDtl.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_routing_ProcessDtls(), columnName, filterValue);
    }
    
    /**
     * Reached directly or through newTableEntity; the new row is keyed in the map by the OID read
     * from its row.
     */
    public EPP_Routing_ProcessDtl newEPP_Routing_ProcessDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl, runValueChanged);
        DataTable rst = document.get_impl(EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Routing_ProcessDtl dtl = new EPP_Routing_ProcessDtl(this.document.getContext(), this, rst, oid, rowIndex, EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl);
        if (!epp_routing_ProcessDtl_init) {
            epp_routing_ProcessDtls = new ArrayList<>();
            epp_routing_ProcessDtlMap = new HashMap<>();
        }
        epp_routing_ProcessDtls.add(dtl);
        epp_routing_ProcessDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Queues the row, calls initAll when the list is an EntityArrayList, drops the map entry and
     * then deletes the row from the document; the row remains in the cached list until the next
     * cleanup.
     */
    public void deleteEPP_Routing_ProcessDtl(EPP_Routing_ProcessDtl dtl) throws Throwable {
        if (epp_routing_ProcessDtl_tmp == null) {
            epp_routing_ProcessDtl_tmp = new ArrayList<>();
        }
        epp_routing_ProcessDtl_tmp.add(dtl);

        if (epp_routing_ProcessDtls instanceof EntityArrayList) {
            ((EntityArrayList<EPP_Routing_ProcessDtl>)epp_routing_ProcessDtls).initAll();
        }
        if (epp_routing_ProcessDtlMap != null) {
            epp_routing_ProcessDtlMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_Routing_ProcessDtl.EPP_Routing_ProcessDtl, dtl.oid);
    }
    
    public List<EPP_Routing_ProcessSequence> epp_routing_ProcessSequences() throws Throwable {
        deleteALLTmp();
        initEPP_Routing_ProcessSequences();
        return new ArrayList<EPP_Routing_ProcessSequence>(epp_routing_ProcessSequences);
    }
    
    /**
     * Sequence lookup with the same rules: key at most 0 gives null, a null key throws on
     * unboxing, and found rows are cached.
     */
    public EPP_Routing_ProcessSequence epp_routing_ProcessSequence(Long primaryValue) throws Throwable {
        deleteALLTmp();
        if (primaryValue <= 0) {
            return null;
        }

        if (epp_routing_ProcessSequence_init) {
            if (epp_routing_ProcessSequenceMap.containsKey(primaryValue)) {
                return epp_routing_ProcessSequenceMap.get(primaryValue);
            } else {
                // After a full load this stores the fetch result in the map even when it is null,
                // and leaves the list unchanged.
                EPP_Routing_ProcessSequence dtl = EPP_Routing_ProcessSequence.getTableEntitie(this.document.getContext(), this, EPP_Routing_ProcessSequence.EPP_Routing_ProcessSequence, primaryValue);
                epp_routing_ProcessSequenceMap.put(primaryValue, dtl);
                return dtl;
            }
        }
        if (epp_routing_ProcessSequences == null) {
            epp_routing_ProcessSequences = new ArrayList<>();
            epp_routing_ProcessSequenceMap = new HashMap<>();
        } else {
            if (epp_routing_ProcessSequenceMap.containsKey(primaryValue)) {
                return epp_routing_ProcessSequenceMap.get(primaryValue);
            }
        }
        
        // Before a full load a missing row is not cached, so it is fetched again on every request.
        EPP_Routing_ProcessSequence dtl = EPP_Routing_ProcessSequence.getTableEntitie(this.document.getContext(), this, EPP_Routing_ProcessSequence.EPP_Routing_ProcessSequence, primaryValue);
        if (dtl == null) {
            return null;
        }

        epp_routing_ProcessSequences.add(dtl);
        epp_routing_ProcessSequenceMap.put(primaryValue, dtl);
        return dtl;
    }
    
    /**
     * Creates a sequence row; without a prior full load, the cached list is replaced by one
     * holding just this row.
     */
    public EPP_Routing_ProcessSequence newEPP_Routing_ProcessSequence() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EPP_Routing_ProcessSequence.EPP_Routing_ProcessSequence, runValueChanged);
        DataTable rst = document.get_impl(EPP_Routing_ProcessSequence.EPP_Routing_ProcessSequence);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EPP_Routing_ProcessSequence dtl = new EPP_Routing_ProcessSequence(this.document.getContext(), this, rst, oid, rowIndex, EPP_Routing_ProcessSequence.EPP_Routing_ProcessSequence);
        if (!epp_routing_ProcessSequence_init) {
            epp_routing_ProcessSequences = new ArrayList<>();
            epp_routing_ProcessSequenceMap = new HashMap<>();
        }
        epp_routing_ProcessSequences.add(dtl);
        epp_routing_ProcessSequenceMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Deletion is recorded in the queue and the map at once, but the cached list drops the row
     * only when the next accessor, lookup or create call runs the cleanup.
     */
    public void deleteEPP_Routing_ProcessSequence(EPP_Routing_ProcessSequence dtl) throws Throwable {
        if (epp_routing_ProcessSequence_tmp == null) {
            epp_routing_ProcessSequence_tmp = new ArrayList<>();
        }
        epp_routing_ProcessSequence_tmp.add(dtl);

        if (epp_routing_ProcessSequences instanceof EntityArrayList) {
            ((EntityArrayList<EPP_Routing_ProcessSequence>)epp_routing_ProcessSequences).initAll();
        }
        if (epp_routing_ProcessSequenceMap != null) {
            epp_routing_ProcessSequenceMap.remove(dtl.oid);
        }
        document.deleteDetail(EPP_Routing_ProcessSequence.EPP_Routing_ProcessSequence, dtl.oid);
    }
    
    /**
     * Setters that take an oid write a field on the detail row with that OID, not on the header,
     * and return this so calls can be chained.
     */
    public PP_Routing setAssemblyAssemblyTypeID(Long oid, Long value) throws Throwable {
        setValue(AssemblyAssemblyTypeID, oid, value);
        return this;
    }
    
    /**
     * Reads the field from the detail row identified by oid rather than from the header.
     */
    public Long getAssemblyBOMBillDtlID(Long oid) throws Throwable {
        return value_Long(AssemblyBOMBillDtlID, oid);
    }
    
    public PP_Routing setAssemblyBOMBillDtlID(Long oid, Long value) throws Throwable {
        setValue(AssemblyBOMBillDtlID, oid, value);
        return this;
    }
    
    public PP_Routing setAssemblyBOMGroup(Long oid, String value) throws Throwable {
        setValue(AssemblyBOMGroup, oid, value);
        return this;
    }
    
    public PP_Routing setAssemblyBOMType(Long oid, String value) throws Throwable {
        setValue(AssemblyBOMType, oid, value);
        return this;
    }
    
    public PP_Routing setAssemblyBlackflush(Long oid, int value) throws Throwable {
        setValue(AssemblyBlackflush, oid, value);
        return this;
    }
    
    public PP_Routing setAssemblyMaterialBOMBillID(Long oid, Long value) throws Throwable {
        setValue(AssemblyMaterialBOMBillID, oid, value);
        return this;
    }
    
    public PP_Routing setAssemblyMaterialPlanEffective(Long oid, String value) throws Throwable {
        setValue(AssemblyMaterialPlanEffective, oid, value);
        return this;
    }
    
    public PP_Routing setAssemblyQuantity(Long oid, BigDecimal value) throws Throwable {
        setValue(AssemblyQuantity, oid, value);
        return this;
    }
    
    public PP_Routing setAssemblySortTerm(Long oid, String value) throws Throwable {
        setValue(AssemblySortTerm, oid, value);
        return this;
    }
    
    public PP_Routing setAssemblySubMaterialID(Long oid, Long value) throws Throwable {
        setValue(AssemblySubMaterialID, oid, value);
        return this;
    }
    
    public PP_Routing setAssemblyVirtualBOMBillID(Long oid, Long value) throws Throwable {
        setValue(AssemblyVirtualBOMBillID, oid, value);
        return this;
    }
    
    /**
     * Header getters and setters take no oid and work on the header record; every setter returns
     * this for chaining.
     */
    public String getDynamicModifyLevel() throws Throwable {
        return value_String(DynamicModifyLevel);
    }
    
    public PP_Routing setDynamicModifyLevel(String value) throws Throwable {
        setValue(DynamicModifyLevel, value);
        return this;
    }
    
    public Long getDynamicModifyRuleID() throws Throwable {
        return value_Long(DynamicModifyRuleID);
    }
    
    public PP_Routing setDynamicModifyRuleID(Long value) throws Throwable {
        setValue(DynamicModifyRuleID, value);
        return this;
    }
    
    public Long getEquipmentID() throws Throwable {
        return value_Long(EquipmentID);
    }
    
    public Long getFunctionalLocationID() throws Throwable {
        return value_Long(FunctionalLocationID);
    }
    
    /**
     * GroupCounter is held as an int both when read and when written.
     */
    public int getGroupCounter() throws Throwable {
        return value_Int(GroupCounter);
    }
    
    public PP_Routing setGroupCounter(int value) throws Throwable {
        setValue(GroupCounter, value);
        return this;
    }
    
    public Long getHeadModifyNumberID() throws Throwable {
        return value_Long(HeadModifyNumberID);
    }
    
    public PP_Routing setHeadModifyNumberID(Long value) throws Throwable {
        setValue(HeadModifyNumberID, value);
        return this;
    }
    
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public Long getInspectionPointsID() throws Throwable {
        return value_Long(InspectionPointsID);
    }
    
    public PP_Routing setInspectionPointsID(Long value) throws Throwable {
        setValue(InspectionPointsID, value);
        return this;
    }
    
    public int getIsCustomer() throws Throwable {
        return value_Int(IsCustomer);
    }
    
    /**
     * IsDeleteFlag, like the other Is fields, is read and written as an int rather than a boolean.
     */
    public int getIsDeleteFlag() throws Throwable {
        return value_Int(IsDeleteFlag);
    }
    
    public PP_Routing setIsDeleteFlag(int value) throws Throwable {
        setValue(IsDeleteFlag, value);
        return this;
    }
    
    public int getIsMaterial() throws Throwable {
        return value_Int(IsMaterial);
    }
    
    public int getIsVendor() throws Throwable {
        return value_Int(IsVendor);
    }
    
    public Long getKeyDate() throws Throwable {
        return value_Long(KeyDate);
    }
    
    public PP_Routing setKeyDate(Long value) throws Throwable {
        setValue(KeyDate, value);
        return this;
    }
    
    /**
     * LotSizeFrom and LotSizeTo are BigDecimal values written independently by their setters;
     * nothing in this class compares the two bounds.
     */
    public BigDecimal getLotSizeFrom() throws Throwable {
        return value_BigDecimal(LotSizeFrom);
    }
    
    public PP_Routing setLotSizeFrom(BigDecimal value) throws Throwable {
        setValue(LotSizeFrom, value);
        return this;
    }
    
    public BigDecimal getLotSizeTo() throws Throwable {
        return value_BigDecimal(LotSizeTo);
    }
    
    public PP_Routing setLotSizeTo(BigDecimal value) throws Throwable {
        setValue(LotSizeTo, value);
        return this;
    }
    
    public Long getMaterialID() throws Throwable {
        return value_Long(MaterialID);
    }
    
    public PP_Routing setMaterialID(Long value) throws Throwable {
        setValue(MaterialID, value);
        return this;
    }
    
    public Long getModifyNumberedID() throws Throwable {
        return value_Long(ModifyNumberedID);
    }
    
    public String getName() throws Throwable {
        return value_String(Name);
    }
    
    public PP_Routing setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public int getPartialLotAssign() throws Throwable {
        return value_Int(PartialLotAssign);
    }
    
    public PP_Routing setPartialLotAssign(int value) throws Throwable {
        setValue(PartialLotAssign, value);
        return this;
    }
    
    public Long getPlanWorkCenterID() throws Throwable {
        return value_Long(PlanWorkCenterID);
    }
    
    public PP_Routing setPlanWorkCenterID(Long value) throws Throwable {
        setValue(PlanWorkCenterID, value);
        return this;
    }
    
    public Long getPlannerGroupID() throws Throwable {
        return value_Long(PlannerGroupID);
    }
    
    public PP_Routing setPlannerGroupID(Long value) throws Throwable {
        setValue(PlannerGroupID, value);
        return this;
    }
    
    public Long getPlantID() throws Throwable {
        return value_Long(PlantID);
    }
    
    public PP_Routing setPlantID(Long value) throws Throwable {
        setValue(PlantID, value);
        return this;
    }
    
    /**
     * ReferenceSequence and SequenceNo are read per detail row through the oid argument.
     */
    public String getReferenceSequence(Long oid) throws Throwable {
        return value_String(ReferenceSequence, oid);
    }
    
    public String getRoutingGroup() throws Throwable {
        return value_String(RoutingGroup);
    }
    
    public PP_Routing setRoutingGroup(String value) throws Throwable {
        setValue(RoutingGroup, value);
        return this;
    }
    
    public String getRoutingListType() throws Throwable {
        return value_String(RoutingListType);
    }
    
    public Long getRoutingStatusID() throws Throwable {
        return value_Long(RoutingStatusID);
    }
    
    public PP_Routing setRoutingStatusID(Long value) throws Throwable {
        setValue(RoutingStatusID, value);
        return this;
    }
    
    public Long getRoutingUsageID() throws Throwable {
        return value_Long(RoutingUsageID);
    }
    
    public PP_Routing setRoutingUsageID(Long value) throws Throwable {
        setValue(RoutingUsageID, value);
        return this;
    }
    
    public Long getSampleDrawingProcedureID() throws Throwable {
        return value_Long(SampleDrawingProcedureID);
    }
    
    public PP_Routing setSampleDrawingProcedureID(Long value) throws Throwable {
        setValue(SampleDrawingProcedureID, value);
        return this;
    }
    
    public String getSequenceNo(Long oid) throws Throwable {
        return value_String(SequenceNo, oid);
    }
    
    public Long getStrategiesID() throws Throwable {
        return value_Long(StrategiesID);
    }
    
    public Long getUnitID() throws Throwable {
        return value_Long(UnitID);
    }
    
    public PP_Routing setUnitID(Long value) throws Throwable {
        setValue(UnitID, value);
        return this;
    }
    
    public Long getValidEndDate() throws Throwable {
        return value_Long(ValidEndDate);
    }
    
    public PP_Routing setValidEndDate(Long value) throws Throwable {
        setValue(ValidEndDate, value);
        return this;
    }
    
    public Long getValidFromDate() throws Throwable {
        return value_Long(ValidFromDate);
    }
    
    public PP_Routing setValidFromDate(Long value) throws Throwable {
        setValue(ValidFromDate, value);
        return this;
    }
    
    /**
     * Matches classes with ==, so only the exact eleven detail classes succeed and anything else
     * throws; it returns the live cached list after ensuring the load, without applying queued
     * deletions, so rows deleted since the last accessor call can still appear.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_DependencyReference_Grid.class) {
            initEPP_DependencyReference_Grids();
            return (List<T>)epp_dependencyReference_Grids;
        }
        if (tableEntityClass == EPP_RoutingEngineChange.class) {
            initEPP_RoutingEngineChanges();
            return (List<T>)epp_routingEngineChanges;
        }
        if (tableEntityClass == EPP_Routing_ActiveType.class) {
            initEPP_Routing_ActiveTypes();
            return (List<T>)epp_routing_ActiveTypes;
        }
        if (tableEntityClass == EPP_Routing_Assembly.class) {
            initEPP_Routing_Assemblys();
            return (List<T>)epp_routing_Assemblys;
        }
        if (tableEntityClass == EPP_Routing_AttributCatalog.class) {
            initEPP_Routing_AttributCatalogs();
            return (List<T>)epp_routing_AttributCatalogs;
        }
        if (tableEntityClass == EPP_Routing_AttributionDtl.class) {
            initEPP_Routing_AttributionDtls();
            return (List<T>)epp_routing_AttributionDtls;
        }
        if (tableEntityClass == EPP_Routing_HeadDtl.class) {
            initEPP_Routing_HeadDtls();
            return (List<T>)epp_routing_HeadDtls;
        }
        if (tableEntityClass == EPP_Routing_InspCharacter.class) {
            initEPP_Routing_InspCharacters();
            return (List<T>)epp_routing_InspCharacters;
        }
        if (tableEntityClass == EPP_Routing_MaintenancePackage.class) {
            initEPP_Routing_MaintenancePackages();
            return (List<T>)epp_routing_MaintenancePackages;
        }
        if (tableEntityClass == EPP_Routing_ProcessDtl.class) {
            initEPP_Routing_ProcessDtls();
            return (List<T>)epp_routing_ProcessDtls;
        }
        if (tableEntityClass == EPP_Routing_ProcessSequence.class) {
            initEPP_Routing_ProcessSequences();
            return (List<T>)epp_routing_ProcessSequences;
        }
        throw new RuntimeException();
    }
    
    /**
     * Six detail types delegate to their create methods, and the other five throw
     * RuntimeException; matching is by exact class identity.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        if (tableEntityClass == EPP_DependencyReference_Grid.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_RoutingEngineChange.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_Routing_ActiveType.class) {
            return (T)this.newEPP_Routing_ActiveType();
        }
        if (tableEntityClass == EPP_Routing_Assembly.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_Routing_AttributCatalog.class) {
            return (T)this.newEPP_Routing_AttributCatalog();
        }
        if (tableEntityClass == EPP_Routing_AttributionDtl.class) {
            return (T)this.newEPP_Routing_AttributionDtl();
        }
        if (tableEntityClass == EPP_Routing_HeadDtl.class) {
            return (T)this.newEPP_Routing_HeadDtl();
        }
        if (tableEntityClass == EPP_Routing_InspCharacter.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_Routing_MaintenancePackage.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_Routing_ProcessDtl.class) {
            return (T)this.newEPP_Routing_ProcessDtl();
        }
        if (tableEntityClass == EPP_Routing_ProcessSequence.class) {
            return (T)this.newEPP_Routing_ProcessSequence();
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * Matching uses instanceof, so subclasses of a detail type match too; four types delegate to
     * their delete methods and return, and seven throw, including catalog and attribution rows
     * that newTableEntity can create.
     */
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        if (tableEntity instanceof EPP_DependencyReference_Grid) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_RoutingEngineChange) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_Routing_ActiveType) {
            this.deleteEPP_Routing_ActiveType((EPP_Routing_ActiveType)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_Routing_Assembly) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_Routing_AttributCatalog) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_Routing_AttributionDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_Routing_HeadDtl) {
            this.deleteEPP_Routing_HeadDtl((EPP_Routing_HeadDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_Routing_InspCharacter) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_Routing_MaintenancePackage) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_Routing_ProcessDtl) {
            this.deleteEPP_Routing_ProcessDtl((EPP_Routing_ProcessDtl)tableEntity);
            return;
        }
        if (tableEntity instanceof EPP_Routing_ProcessSequence) {
            this.deleteEPP_Routing_ProcessSequence((EPP_Routing_ProcessSequence)tableEntity);
            return;
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    /**
     * All eleven detail classes, in the same order that tableEntities checks them, with the
     * collection sized to eleven.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(11);
        result.add((Class<T>)EPP_DependencyReference_Grid.class);
        result.add((Class<T>)EPP_RoutingEngineChange.class);
        result.add((Class<T>)EPP_Routing_ActiveType.class);
        result.add((Class<T>)EPP_Routing_Assembly.class);
        result.add((Class<T>)EPP_Routing_AttributCatalog.class);
        result.add((Class<T>)EPP_Routing_AttributionDtl.class);
        result.add((Class<T>)EPP_Routing_HeadDtl.class);
        result.add((Class<T>)EPP_Routing_InspCharacter.class);
        result.add((Class<T>)EPP_Routing_MaintenancePackage.class);
        result.add((Class<T>)EPP_Routing_ProcessDtl.class);
        result.add((Class<T>)EPP_Routing_ProcessSequence.class);
        return result;
    }
    
    /**
     * A new loader for each call, bound to the given context.
     */
    public static PP_Routing_Loader loader(RichDocumentContext context) throws Throwable {
        return new PP_Routing_Loader(context);
    }
    
    /**
     * Key lookup through a fresh loader; a missing record raises an error instead of returning
     * null.
     */
    public static PP_Routing load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new PP_Routing_Loader(context).load(primaryValue);
    }
    
}
