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
 * V_Material(V_Material)<br>
 * 
 * @author 示例团队
 */
public class V_Material extends AbstractBillEntity {
    /**
     * Protected no-argument constructor. parseDocument, and parseEntity through it, build
     * instances and set document.
     */
    protected V_Material() {}

    /**
     * Form source key required by parseDocument. The constants that follow are field keys passed
     * to setValue and to the value_Long, value_Int and value_String readers.
     */
    public static final String V_Material = "V_Material";
    public static final String BaseUnitID = "BaseUnitID";
    public static final String BatchManagement = "BatchManagement";
    public static final String BatchManagement_Plant = "BatchManagement_Plant";
    public static final String BatchTypeID = "BatchTypeID";
    public static final String CharacteristicID = "CharacteristicID";
    public static final String CharacteristicValue = "CharacteristicValue";
    public static final String Code = "Code";
    /**
     * Keys ending in _NODB4Other go through exactly the same setValue and value_* calls as the
     * other keys.
     */
    public static final String CodeFilter_NODB4Other = "CodeFilter_NODB4Other";
    public static final String Data2_CharacteristicID = "Data2_CharacteristicID";
    public static final String Data2_CharacteristicValue = "Data2_CharacteristicValue";
    public static final String Data2_ParentClassificationID = "Data2_ParentClassificationID";
    public static final String DistributionChannelID_NODB4Other = "DistributionChannelID_NODB4Other";
    public static final String DivisionID = "DivisionID";
    public static final String Enable = "Enable";
    public static final String GeneralItemCategoryGroupID = "GeneralItemCategoryGroupID";
    public static final String HeadPlantID_NODB4Other = "HeadPlantID_NODB4Other";
    public static final String ID = "ID";
    public static final String ISForcast_NODB4Other = "ISForcast_NODB4Other";
    public static final String IndustrySectorID = "IndustrySectorID";
    public static final String InspectionInterval = "InspectionInterval";
    public static final String IsBasic_NODB4Other = "IsBasic_NODB4Other";
    public static final String IsBatchManagement = "IsBatchManagement";
    public static final String IsBatchManagement_Plant = "IsBatchManagement_Plant";
    public static final String IsCO_NODB4Other = "IsCO_NODB4Other";
    public static final String IsFI_NODB4Other = "IsFI_NODB4Other";
    public static final String IsInventory_NODB4Other = "IsInventory_NODB4Other";
    public static final String IsMRP_NODB4Other = "IsMRP_NODB4Other";
    public static final String IsPurchase_NODB4Other = "IsPurchase_NODB4Other";
    public static final String IsQM_NODB4Other = "IsQM_NODB4Other";
    public static final String IsSD_NODB4Other = "IsSD_NODB4Other";
    public static final String IsWorkingPlan_NODB4Other = "IsWorkingPlan_NODB4Other";
    public static final String IssueUnitID = "IssueUnitID";
    public static final String MRP3_CharacteristicID = "MRP3_CharacteristicID";
    public static final String MRP3_CharacteristicValue = "MRP3_CharacteristicValue";
    public static final String MRP3_ParentClassificationID = "MRP3_ParentClassificationID";
    public static final String MRP3_PlanCharacteristicID = "MRP3_PlanCharacteristicID";
    public static final String MRP3_PlanCharacteristicValue = "MRP3_PlanCharacteristicValue";
    public static final String MRP3_PlanConfigVaridentify = "MRP3_PlanConfigVaridentify";
    public static final String MRP3_PlanParentClassificationID = "MRP3_PlanParentClassificationID";
    public static final String MRP3_PlantID = "MRP3_PlantID";
    public static final String MRPControllerID = "MRPControllerID";
    public static final String MaterialGroupID = "MaterialGroupID";
    public static final String MaterialTypeID = "MaterialTypeID";
    public static final String Name = "Name";
    public static final String OrderUnitID = "OrderUnitID";
    public static final String OriginGroupID = "OriginGroupID";
    public static final String PPLeadTime = "PPLeadTime";
    public static final String PPMRPTypeID = "PPMRPTypeID";
    public static final String ParentClassificationID = "ParentClassificationID";
    public static final String PlannedPrice1 = "PlannedPrice1";
    public static final String PlannedPrice2 = "PlannedPrice2";
    public static final String PlannedPrice3 = "PlannedPrice3";
    public static final String PlantID_NODB4Other = "PlantID_NODB4Other";
    public static final String PriceDetermination = "PriceDetermination";
    public static final String PriceType = "PriceType";
    public static final String SD_CheckingGroupsID = "SD_CheckingGroupsID";
    public static final String SaleOrg_CheckingGroupID = "SaleOrg_CheckingGroupID";
    public static final String SaleOrg_DeliveryUnitID = "SaleOrg_DeliveryUnitID";
    public static final String SaleOrg_ItemCategoryGroupID = "SaleOrg_ItemCategoryGroupID";
    public static final String SaleOrg_LoadingGroupID = "SaleOrg_LoadingGroupID";
    public static final String SaleOrg_MaterialAccAssGroupID = "SaleOrg_MaterialAccAssGroupID";
    public static final String SaleOrg_SaleUnitID = "SaleOrg_SaleUnitID";
    public static final String SaleOrganizationID_NODB4Other = "SaleOrganizationID_NODB4Other";
    public static final String SaleUnitID = "SaleUnitID";
    public static final String SchedulingMarginKeyID = "SchedulingMarginKeyID";
    public static final String TMI_CCIdentityID = "TMI_CCIdentityID";
    public static final String TMI_SLEDPeriodIndicatorID = "TMI_SLEDPeriodIndicatorID";
    public static final String TMPurchase_OrderUnitID = "TMPurchase_OrderUnitID";
    public static final String TMPurchase_PurchasingGroupID = "TMPurchase_PurchasingGroupID";
    public static final String ValuationClassID = "ValuationClassID";
    public static final String WorkingPlan_PPProductStorageLocationID = "WorkingPlan_PPProductStorageLocationID";
    /**
     * Header entity, built from the first row of the BK_Material table by initBK_Material. It
     * stays null while that table has no row.
     */
    private BK_Material bk_material;
    /**
     * Each detail table uses the same four fields: a lazily loaded list, a pending list that
     * deleteALLTmp purges, a map from Long OID to row, and an init flag.
     */
    private List<EGS_MaterialValuationArea> egs_materialValuationAreas;
    /**
     * Pending valuation-area rows. While non-empty, they are removed from the loaded list on the
     * next accessor or new-row call.
     */
    private List<EGS_MaterialValuationArea> egs_materialValuationArea_tmp;
    /**
     * Valuation-area rows by OID. newEGS_MaterialValuationArea also puts each appended row here.
     */
    private Map<Long, EGS_MaterialValuationArea> egs_materialValuationAreaMap;
    /**
     * Set only by initEGS_MaterialValuationAreas. newEGS_MaterialValuationArea reads it but never
     * sets it.
     */
    private boolean egs_materialValuationArea_init;
    private List<EGS_Material_Plant> egs_material_Plants;
    private List<EGS_Material_Plant> egs_material_Plant_tmp;
    private Map<Long, EGS_Material_Plant> egs_material_PlantMap;
    private boolean egs_material_Plant_init;
    private List<EGS_Material_PriceTaxRuleDtl> egs_material_PriceTaxRuleDtls;
    private List<EGS_Material_PriceTaxRuleDtl> egs_material_PriceTaxRuleDtl_tmp;
    private Map<Long, EGS_Material_PriceTaxRuleDtl> egs_material_PriceTaxRuleDtlMap;
    private boolean egs_material_PriceTaxRuleDtl_init;
    /**
     * Unit rows. Besides valuation areas, plants and price-tax rules, this is the only detail
     * table that newTableEntity can add to.
     */
    private List<EGS_Material_Unit> egs_material_Units;
    private List<EGS_Material_Unit> egs_material_Unit_tmp;
    private Map<Long, EGS_Material_Unit> egs_material_UnitMap;
    private boolean egs_material_Unit_init;
    /**
     * Rows of this table and of the six tables after it can only be read here. newTableEntity
     * rejects their classes.
     */
    private List<EGS_Material_UnitPerPro> egs_material_UnitPerPros;
    private List<EGS_Material_UnitPerPro> egs_material_UnitPerPro_tmp;
    private Map<Long, EGS_Material_UnitPerPro> egs_material_UnitPerProMap;
    private boolean egs_material_UnitPerPro_init;
    private List<EMM_Mtl_Characteristic> emm_mtl_Characteristics;
    private List<EMM_Mtl_Characteristic> emm_mtl_Characteristic_tmp;
    private Map<Long, EMM_Mtl_Characteristic> emm_mtl_CharacteristicMap;
    private boolean emm_mtl_Characteristic_init;
    private List<EMM_Mtl_ClassType> emm_mtl_ClassTypes;
    private List<EMM_Mtl_ClassType> emm_mtl_ClassType_tmp;
    private Map<Long, EMM_Mtl_ClassType> emm_mtl_ClassTypeMap;
    private boolean emm_mtl_ClassType_init;
    private List<EMM_Mtl_ClassificationIn> emm_mtl_ClassificationIns;
    private List<EMM_Mtl_ClassificationIn> emm_mtl_ClassificationIn_tmp;
    private Map<Long, EMM_Mtl_ClassificationIn> emm_mtl_ClassificationInMap;
    private boolean emm_mtl_ClassificationIn_init;
    private List<EPP_Mtl_CharValueAssignment> epp_mtl_CharValueAssignments;
    private List<EPP_Mtl_CharValueAssignment> epp_mtl_CharValueAssignment_tmp;
    private Map<Long, EPP_Mtl_CharValueAssignment> epp_mtl_CharValueAssignmentMap;
    private boolean epp_mtl_CharValueAssignment_init;
    private List<EPP_Mtl_Plant_ConfigPlanVar> epp_mtl_Plant_ConfigPlanVars;
    private List<EPP_Mtl_Plant_ConfigPlanVar> epp_mtl_Plant_ConfigPlanVar_tmp;
    private Map<Long, EPP_Mtl_Plant_ConfigPlanVar> epp_mtl_Plant_ConfigPlanVarMap;
    private boolean epp_mtl_Plant_ConfigPlanVar_init;
    private List<EPP_Mtl_Plant_ConfigVar> epp_mtl_Plant_ConfigVars;
    private List<EPP_Mtl_Plant_ConfigVar> epp_mtl_Plant_ConfigVar_tmp;
    private Map<Long, EPP_Mtl_Plant_ConfigVar> epp_mtl_Plant_ConfigVarMap;
    private boolean epp_mtl_Plant_ConfigVar_init;
    
    /**
     * The null check is the only guard. If the header table has no row, bk_material stays null and
     * the table is read again on the next call.
     */
    private void initBK_Material() throws Throwable {
        if (bk_material != null) {
            return;
        }
        DataTable rst = document.get_impl(BK_Material.BK_Material);
        if (rst.first()) {
            // Builds the header from the OID of the current row after first(), with row index 0
            // and the header table key.
            bk_material = new BK_Material(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, BK_Material.BK_Material);
        }
    }
    
    /**
     * Loads valuation-area rows once. Because it is public, callers can force the load without
     * taking a copy.
     */
    public void initEGS_MaterialValuationAreas() throws Throwable {
        if (egs_materialValuationArea_init) {
            return;
        }
        egs_materialValuationAreaMap = new HashMap<>();
        // Hands the context, this entity as owner, the table key, the class and a fresh map to
        // getTableEntities. The returned list becomes the live list that tableEntities exposes.
        egs_materialValuationAreas = EGS_MaterialValuationArea.getTableEntities(this.document.getContext(), this, EGS_MaterialValuationArea.EGS_MaterialValuationArea, EGS_MaterialValuationArea.class, egs_materialValuationAreaMap);
        // Set after the load, so an exception leaves the flag false and the next call tries again.
        egs_materialValuationArea_init = true;
    }
    
    /**
     * Loads plant rows once. Later newEGS_Material_Plant calls on a loaded entity append to this
     * list and map.
     */
    public void initEGS_Material_Plants() throws Throwable {
        if (egs_material_Plant_init) {
            return;
        }
        egs_material_PlantMap = new HashMap<>();
        egs_material_Plants = EGS_Material_Plant.getTableEntities(this.document.getContext(), this, EGS_Material_Plant.EGS_Material_Plant, EGS_Material_Plant.class, egs_material_PlantMap);
        egs_material_Plant_init = true;
    }
    
    /**
     * Loads price-tax-rule rows once. Its flag also decides whether
     * newEGS_Material_PriceTaxRuleDtl keeps the loaded list or starts an empty one.
     */
    public void initEGS_Material_PriceTaxRuleDtls() throws Throwable {
        if (egs_material_PriceTaxRuleDtl_init) {
            return;
        }
        egs_material_PriceTaxRuleDtlMap = new HashMap<>();
        egs_material_PriceTaxRuleDtls = EGS_Material_PriceTaxRuleDtl.getTableEntities(this.document.getContext(), this, EGS_Material_PriceTaxRuleDtl.EGS_Material_PriceTaxRuleDtl, EGS_Material_PriceTaxRuleDtl.class, egs_material_PriceTaxRuleDtlMap);
        egs_material_PriceTaxRuleDtl_init = true;
    }
    
    /**
     * Loads unit rows once. Both the plain and the filtered egs_material_Units accessors go
     * through here.
     */
    public void initEGS_Material_Units() throws Throwable {
        if (egs_material_Unit_init) {
            return;
        }
        egs_material_UnitMap = new HashMap<>();
        egs_material_Units = EGS_Material_Unit.getTableEntities(this.document.getContext(), this, EGS_Material_Unit.EGS_Material_Unit, EGS_Material_Unit.class, egs_material_UnitMap);
        egs_material_Unit_init = true;
    }
    
    /**
     * Loads unit-per-pro rows once. newTableEntity rejects this class, so these rows come only
     * from getTableEntities.
     */
    public void initEGS_Material_UnitPerPros() throws Throwable {
        if (egs_material_UnitPerPro_init) {
            return;
        }
        egs_material_UnitPerProMap = new HashMap<>();
        egs_material_UnitPerPros = EGS_Material_UnitPerPro.getTableEntities(this.document.getContext(), this, EGS_Material_UnitPerPro.EGS_Material_UnitPerPro, EGS_Material_UnitPerPro.class, egs_material_UnitPerProMap);
        egs_material_UnitPerPro_init = true;
    }
    
    /**
     * Loads characteristic rows once. emm_mtl_Characteristics(filterKey, filterValue) filters a
     * copy of this list.
     */
    public void initEMM_Mtl_Characteristics() throws Throwable {
        if (emm_mtl_Characteristic_init) {
            return;
        }
        emm_mtl_CharacteristicMap = new HashMap<>();
        emm_mtl_Characteristics = EMM_Mtl_Characteristic.getTableEntities(this.document.getContext(), this, EMM_Mtl_Characteristic.EMM_Mtl_Characteristic, EMM_Mtl_Characteristic.class, emm_mtl_CharacteristicMap);
        emm_mtl_Characteristic_init = true;
    }
    
    /**
     * Loads class-type rows once. Only the unfiltered accessor and tableEntities reach it.
     */
    public void initEMM_Mtl_ClassTypes() throws Throwable {
        if (emm_mtl_ClassType_init) {
            return;
        }
        emm_mtl_ClassTypeMap = new HashMap<>();
        emm_mtl_ClassTypes = EMM_Mtl_ClassType.getTableEntities(this.document.getContext(), this, EMM_Mtl_ClassType.EMM_Mtl_ClassType, EMM_Mtl_ClassType.class, emm_mtl_ClassTypeMap);
        emm_mtl_ClassType_init = true;
    }
    
    /**
     * Loads classification rows once. The filtered accessor below works on a copy of the result.
     */
    public void initEMM_Mtl_ClassificationIns() throws Throwable {
        if (emm_mtl_ClassificationIn_init) {
            return;
        }
        emm_mtl_ClassificationInMap = new HashMap<>();
        emm_mtl_ClassificationIns = EMM_Mtl_ClassificationIn.getTableEntities(this.document.getContext(), this, EMM_Mtl_ClassificationIn.EMM_Mtl_ClassificationIn, EMM_Mtl_ClassificationIn.class, emm_mtl_ClassificationInMap);
        emm_mtl_ClassificationIn_init = true;
    }
    
    /**
     * Loads characteristic-value-assignment rows once. There is no filtered accessor for this
     * table.
     */
    public void initEPP_Mtl_CharValueAssignments() throws Throwable {
        if (epp_mtl_CharValueAssignment_init) {
            return;
        }
        epp_mtl_CharValueAssignmentMap = new HashMap<>();
        epp_mtl_CharValueAssignments = EPP_Mtl_CharValueAssignment.getTableEntities(this.document.getContext(), this, EPP_Mtl_CharValueAssignment.EPP_Mtl_CharValueAssignment, EPP_Mtl_CharValueAssignment.class, epp_mtl_CharValueAssignmentMap);
        epp_mtl_CharValueAssignment_init = true;
    }
    
    /**
     * Loads plant config-plan-var rows once. Both the copy accessor and tableEntities trigger it.
     */
    public void initEPP_Mtl_Plant_ConfigPlanVars() throws Throwable {
        if (epp_mtl_Plant_ConfigPlanVar_init) {
            return;
        }
        epp_mtl_Plant_ConfigPlanVarMap = new HashMap<>();
        epp_mtl_Plant_ConfigPlanVars = EPP_Mtl_Plant_ConfigPlanVar.getTableEntities(this.document.getContext(), this, EPP_Mtl_Plant_ConfigPlanVar.EPP_Mtl_Plant_ConfigPlanVar, EPP_Mtl_Plant_ConfigPlanVar.class, epp_mtl_Plant_ConfigPlanVarMap);
        epp_mtl_Plant_ConfigPlanVar_init = true;
    }
    
    /**
     * Loads plant config-var rows once. It is the last of the eleven lazily loaded detail tables.
     */
    public void initEPP_Mtl_Plant_ConfigVars() throws Throwable {
        if (epp_mtl_Plant_ConfigVar_init) {
            return;
        }
        epp_mtl_Plant_ConfigVarMap = new HashMap<>();
        epp_mtl_Plant_ConfigVars = EPP_Mtl_Plant_ConfigVar.getTableEntities(this.document.getContext(), this, EPP_Mtl_Plant_ConfigVar.EPP_Mtl_Plant_ConfigVar, EPP_Mtl_Plant_ConfigVar.class, epp_mtl_Plant_ConfigVarMap);
        epp_mtl_Plant_ConfigVar_init = true;
    }
    
    /**
     * Takes the RichDocument out of the context and applies the same form check as parseDocument.
     */
    public static V_Material parseEntity(RichDocumentContext _context) throws Throwable {
        V_Material result = parseDocument(_context.getRichDocument());
        return result;
    }
    
    /**
     * Wraps the document without loading anything. The header and all detail rows load on first
     * access.
     */
    public static V_Material parseDocument(RichDocument doc) throws Throwable {
        MetaForm metaForm = doc.getMetaForm();
        // This is an exact string comparison: a form whose source key differs in spelling or case
        // is rejected.
        if (!IDLookup.getSourceKey(metaForm).equals(V_Material)) {
            throw new RuntimeException("数据对象不是V_Material(V_Material)的数据对象,无法生成V_Material(V_Material)实体.");
        }
        V_Material result = new V_Material();
        result.document = doc;
        return result;
    }
    
    /**
     * Visits all eleven detail tables in turn; the header is not among them. Each block acts only
     * when both the loaded list and its pending list exist and the pending one is non-empty.
     */
    private void deleteALLTmp() {
        if (egs_materialValuationAreas != null && egs_materialValuationArea_tmp != null && egs_materialValuationArea_tmp.size() > 0) {
            egs_materialValuationAreas.removeAll(egs_materialValuationArea_tmp);
            egs_materialValuationArea_tmp.clear();
            // Setting the pending list to null makes the next check stop at the null test.
            egs_materialValuationArea_tmp = null;
        }
        if (egs_material_Plants != null && egs_material_Plant_tmp != null && egs_material_Plant_tmp.size() > 0) {
            egs_material_Plants.removeAll(egs_material_Plant_tmp);
            egs_material_Plant_tmp.clear();
            egs_material_Plant_tmp = null;
        }
        if (egs_material_PriceTaxRuleDtls != null && egs_material_PriceTaxRuleDtl_tmp != null && egs_material_PriceTaxRuleDtl_tmp.size() > 0) {
            egs_material_PriceTaxRuleDtls.removeAll(egs_material_PriceTaxRuleDtl_tmp);
            egs_material_PriceTaxRuleDtl_tmp.clear();
            egs_material_PriceTaxRuleDtl_tmp = null;
        }
        if (egs_material_Units != null && egs_material_Unit_tmp != null && egs_material_Unit_tmp.size() > 0) {
            egs_material_Units.removeAll(egs_material_Unit_tmp);
            egs_material_Unit_tmp.clear();
            egs_material_Unit_tmp = null;
        }
        if (egs_material_UnitPerPros != null && egs_material_UnitPerPro_tmp != null && egs_material_UnitPerPro_tmp.size() > 0) {
            egs_material_UnitPerPros.removeAll(egs_material_UnitPerPro_tmp);
            egs_material_UnitPerPro_tmp.clear();
            egs_material_UnitPerPro_tmp = null;
        }
        if (emm_mtl_Characteristics != null && emm_mtl_Characteristic_tmp != null && emm_mtl_Characteristic_tmp.size() > 0) {
            emm_mtl_Characteristics.removeAll(emm_mtl_Characteristic_tmp);
            emm_mtl_Characteristic_tmp.clear();
            emm_mtl_Characteristic_tmp = null;
        }
        if (emm_mtl_ClassTypes != null && emm_mtl_ClassType_tmp != null && emm_mtl_ClassType_tmp.size() > 0) {
            emm_mtl_ClassTypes.removeAll(emm_mtl_ClassType_tmp);
            emm_mtl_ClassType_tmp.clear();
            emm_mtl_ClassType_tmp = null;
        }
        if (emm_mtl_ClassificationIns != null && emm_mtl_ClassificationIn_tmp != null && emm_mtl_ClassificationIn_tmp.size() > 0) {
            emm_mtl_ClassificationIns.removeAll(emm_mtl_ClassificationIn_tmp);
            emm_mtl_ClassificationIn_tmp.clear();
            emm_mtl_ClassificationIn_tmp = null;
        }
        if (epp_mtl_CharValueAssignments != null && epp_mtl_CharValueAssignment_tmp != null && epp_mtl_CharValueAssignment_tmp.size() > 0) {
            epp_mtl_CharValueAssignments.removeAll(epp_mtl_CharValueAssignment_tmp);
            epp_mtl_CharValueAssignment_tmp.clear();
            epp_mtl_CharValueAssignment_tmp = null;
        }
        if (epp_mtl_Plant_ConfigPlanVars != null && epp_mtl_Plant_ConfigPlanVar_tmp != null && epp_mtl_Plant_ConfigPlanVar_tmp.size() > 0) {
            epp_mtl_Plant_ConfigPlanVars.removeAll(epp_mtl_Plant_ConfigPlanVar_tmp);
            epp_mtl_Plant_ConfigPlanVar_tmp.clear();
            epp_mtl_Plant_ConfigPlanVar_tmp = null;
        }
        if (epp_mtl_Plant_ConfigVars != null && epp_mtl_Plant_ConfigVar_tmp != null && epp_mtl_Plant_ConfigVar_tmp.size() > 0) {
            epp_mtl_Plant_ConfigVars.removeAll(epp_mtl_Plant_ConfigVar_tmp);
            epp_mtl_Plant_ConfigVar_tmp.clear();
            epp_mtl_Plant_ConfigVar_tmp = null;
        }
    }
    
    /**
     * Form cache held in a static field, so every V_Material instance shares it.
     */
    private static MetaForm metaForm;
    
    /**
     * Fetches the V_Material form through the first caller's context. Later calls return the
     * cached form, even when a different context is passed.
     */
    public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {
        if (metaForm == null) {
            metaForm = midContext.getMetaFactory().getMetaForm("V_Material");
        }
        return metaForm;
    }
    
    /**
     * Builds the header on first use. It returns null when the header table has no row.
     */
    public BK_Material bk_material() throws Throwable {
        initBK_Material();
        return bk_material;
    }
    
    /**
     * Order matters: pending rows are purged, then the rows are loaded, then a copy is returned,
     * so the caller never sees purged rows.
     */
    public List<EGS_MaterialValuationArea> egs_materialValuationAreas() throws Throwable {
        deleteALLTmp();
        initEGS_MaterialValuationAreas();
        return new ArrayList<EGS_MaterialValuationArea>(egs_materialValuationAreas);
    }
    
    /**
     * Appends a row to the document first, reads its OID from the returned row index, and only
     * then wraps it in an entity.
     */
    public EGS_MaterialValuationArea newEGS_MaterialValuationArea() throws Throwable {
        deleteALLTmp();
        // appendDetail returns the new row's index and receives the inherited runValueChanged
        // flag.
        int rowIndex = document.appendDetail(EGS_MaterialValuationArea.EGS_MaterialValuationArea, runValueChanged);
        DataTable rst = document.get_impl(EGS_MaterialValuationArea.EGS_MaterialValuationArea);
        // The OID of the appended row becomes the key under which the row is stored in the map.
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_MaterialValuationArea dtl = new EGS_MaterialValuationArea(this.document.getContext(), this, rst, oid, rowIndex, EGS_MaterialValuationArea.EGS_MaterialValuationArea);
        // If the rows were never loaded, this starts an empty list and map instead of loading. The
        // init flag stays false, so the next accessor call replaces both with the result of
        // getTableEntities.
        if (!egs_materialValuationArea_init) {
            egs_materialValuationAreas = new ArrayList<>();
            egs_materialValuationAreaMap = new HashMap<>();
        }
        egs_materialValuationAreas.add(dtl);
        egs_materialValuationAreaMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the plant rows after the purge and lazy load, so edits to the result do
     * not reach the entity.
     */
    public List<EGS_Material_Plant> egs_material_Plants() throws Throwable {
        deleteALLTmp();
        initEGS_Material_Plants();
        return new ArrayList<EGS_Material_Plant>(egs_material_Plants);
    }
    
    /**
     * Same steps as for valuation areas: purge, append to the document, read the OID, wrap, then
     * register in the list and map.
     */
    public EGS_Material_Plant newEGS_Material_Plant() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_Material_Plant.EGS_Material_Plant, runValueChanged);
        DataTable rst = document.get_impl(EGS_Material_Plant.EGS_Material_Plant);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_Material_Plant dtl = new EGS_Material_Plant(this.document.getContext(), this, rst, oid, rowIndex, EGS_Material_Plant.EGS_Material_Plant);
        // Plant rows that were not loaded get a fresh empty list and map; a later accessor call
        // rebuilds both from the document.
        if (!egs_material_Plant_init) {
            egs_material_Plants = new ArrayList<>();
            egs_material_PlantMap = new HashMap<>();
        }
        egs_material_Plants.add(dtl);
        egs_material_PlantMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the price-tax-rule rows, loading them first if needed.
     */
    public List<EGS_Material_PriceTaxRuleDtl> egs_material_PriceTaxRuleDtls() throws Throwable {
        deleteALLTmp();
        initEGS_Material_PriceTaxRuleDtls();
        return new ArrayList<EGS_Material_PriceTaxRuleDtl>(egs_material_PriceTaxRuleDtls);
    }
    
    /**
     * Appends a price-tax-rule row to the document and registers it under its OID.
     */
    public EGS_Material_PriceTaxRuleDtl newEGS_Material_PriceTaxRuleDtl() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_Material_PriceTaxRuleDtl.EGS_Material_PriceTaxRuleDtl, runValueChanged);
        DataTable rst = document.get_impl(EGS_Material_PriceTaxRuleDtl.EGS_Material_PriceTaxRuleDtl);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_Material_PriceTaxRuleDtl dtl = new EGS_Material_PriceTaxRuleDtl(this.document.getContext(), this, rst, oid, rowIndex, EGS_Material_PriceTaxRuleDtl.EGS_Material_PriceTaxRuleDtl);
        // If the rows were not loaded yet, this starts an empty list and map and leaves the flag
        // unset.
        if (!egs_material_PriceTaxRuleDtl_init) {
            egs_material_PriceTaxRuleDtls = new ArrayList<>();
            egs_material_PriceTaxRuleDtlMap = new HashMap<>();
        }
        egs_material_PriceTaxRuleDtls.add(dtl);
        egs_material_PriceTaxRuleDtlMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the unit rows. The filtered overload below builds on this accessor.
     */
    public List<EGS_Material_Unit> egs_material_Units() throws Throwable {
        deleteALLTmp();
        initEGS_Material_Units();
        return new ArrayList<EGS_Material_Unit>(egs_material_Units);
    }
    
    /**
     * Translates filterKey through key2ColumnNames, then filters the copy from
     * egs_material_Units(), so pending rows are purged and the table loaded before filtering.
     */
    public List<EGS_Material_Unit> egs_material_Units(String filterKey, Object filterValue) throws Throwable {
        String columnName = EGS_Material_Unit.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(egs_material_Units(), columnName, filterValue);
    }
    
    /**
     * Appends a unit row to the document, wraps it at its row index and registers it under its
     * OID.
     */
    public EGS_Material_Unit newEGS_Material_Unit() throws Throwable {
        deleteALLTmp();
        int rowIndex = document.appendDetail(EGS_Material_Unit.EGS_Material_Unit, runValueChanged);
        DataTable rst = document.get_impl(EGS_Material_Unit.EGS_Material_Unit);
        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);
        EGS_Material_Unit dtl = new EGS_Material_Unit(this.document.getContext(), this, rst, oid, rowIndex, EGS_Material_Unit.EGS_Material_Unit);
        // If the unit rows were never loaded, this starts an empty list and map without setting
        // the flag.
        if (!egs_material_Unit_init) {
            egs_material_Units = new ArrayList<>();
            egs_material_UnitMap = new HashMap<>();
        }
        egs_material_Units.add(dtl);
        egs_material_UnitMap.put(oid, dtl);
        return dtl;
    }
    
    /**
     * Returns a copy of the unit-per-pro rows after the purge and lazy load.
     */
    public List<EGS_Material_UnitPerPro> egs_material_UnitPerPros() throws Throwable {
        deleteALLTmp();
        initEGS_Material_UnitPerPros();
        return new ArrayList<EGS_Material_UnitPerPro>(egs_material_UnitPerPros);
    }
    
    /**
     * Returns a copy of the characteristic rows. The filtered overload uses this as its input.
     */
    public List<EMM_Mtl_Characteristic> emm_mtl_Characteristics() throws Throwable {
        deleteALLTmp();
        initEMM_Mtl_Characteristics();
        return new ArrayList<EMM_Mtl_Characteristic>(emm_mtl_Characteristics);
    }
    
    /**
     * Filters characteristic rows by the column that key2ColumnNames gives for filterKey.
     */
    public List<EMM_Mtl_Characteristic> emm_mtl_Characteristics(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_Mtl_Characteristic.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_mtl_Characteristics(), columnName, filterValue);
    }
    
    /**
     * Returns a copy of the class-type rows, loading them on first use.
     */
    public List<EMM_Mtl_ClassType> emm_mtl_ClassTypes() throws Throwable {
        deleteALLTmp();
        initEMM_Mtl_ClassTypes();
        return new ArrayList<EMM_Mtl_ClassType>(emm_mtl_ClassTypes);
    }
    
    /**
     * Returns a copy of the classification rows after purging pending entries.
     */
    public List<EMM_Mtl_ClassificationIn> emm_mtl_ClassificationIns() throws Throwable {
        deleteALLTmp();
        initEMM_Mtl_ClassificationIns();
        return new ArrayList<EMM_Mtl_ClassificationIn>(emm_mtl_ClassificationIns);
    }
    
    /**
     * Filters the classification copy by the column mapped from filterKey.
     */
    public List<EMM_Mtl_ClassificationIn> emm_mtl_ClassificationIns(String filterKey, Object filterValue) throws Throwable {
        String columnName = EMM_Mtl_ClassificationIn.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(emm_mtl_ClassificationIns(), columnName, filterValue);
    }
    
    /**
     * Returns a copy of the characteristic-value-assignment rows.
     */
    public List<EPP_Mtl_CharValueAssignment> epp_mtl_CharValueAssignments() throws Throwable {
        deleteALLTmp();
        initEPP_Mtl_CharValueAssignments();
        return new ArrayList<EPP_Mtl_CharValueAssignment>(epp_mtl_CharValueAssignments);
    }
    
    /**
     * Returns a copy of the plant config-plan-var rows after the purge and lazy load.
     */
    public List<EPP_Mtl_Plant_ConfigPlanVar> epp_mtl_Plant_ConfigPlanVars() throws Throwable {
        deleteALLTmp();
        initEPP_Mtl_Plant_ConfigPlanVars();
        return new ArrayList<EPP_Mtl_Plant_ConfigPlanVar>(epp_mtl_Plant_ConfigPlanVars);
    }
    
    /**
     * Filters config-plan-var rows by the column mapped from filterKey.
     */
    public List<EPP_Mtl_Plant_ConfigPlanVar> epp_mtl_Plant_ConfigPlanVars(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_Mtl_Plant_ConfigPlanVar.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_mtl_Plant_ConfigPlanVars(), columnName, filterValue);
    }
    
    /**
     * Returns a copy of the plant config-var rows.
     */
    public List<EPP_Mtl_Plant_ConfigVar> epp_mtl_Plant_ConfigVars() throws Throwable {
        deleteALLTmp();
        initEPP_Mtl_Plant_ConfigVars();
        return new ArrayList<EPP_Mtl_Plant_ConfigVar>(epp_mtl_Plant_ConfigVars);
    }
    
    /**
     * Filters config-var rows by the column that key2ColumnNames gives for filterKey.
     */
    public List<EPP_Mtl_Plant_ConfigVar> epp_mtl_Plant_ConfigVars(String filterKey, Object filterValue) throws Throwable {
        String columnName = EPP_Mtl_Plant_ConfigVar.key2ColumnNames.get(filterKey);
        return EntityUtil.filter(epp_mtl_Plant_ConfigVars(), columnName, filterValue);
    }
    
    /**
     * Header-level getter: only the field key is passed to value_Long, with no oid.
     */
    public Long getBaseUnitID() throws Throwable {
        return value_Long(BaseUnitID);
    }
    
    /**
     * Setters return this so they can be chained, for example setCode(c).setName(n).setEnable(1).
     */
    public V_Material setBaseUnitID(Long value) throws Throwable {
        setValue(BaseUnitID, value);
        return this;
    }
    
    /**
     * Integer-typed field, read through value_Int.
     */
    public int getBatchManagement() throws Throwable {
        return value_Int(BatchManagement);
    }
    
    public int getBatchManagement_Plant() throws Throwable {
        return value_Int(BatchManagement_Plant);
    }
    
    public V_Material setBatchTypeID(Long value) throws Throwable {
        setValue(BatchTypeID, value);
        return this;
    }
    
    /**
     * Takes an oid and passes it to value_Long together with the key, unlike the header getters,
     * which pass only the key.
     */
    public Long getCharacteristicID(Long oid) throws Throwable {
        return value_Long(CharacteristicID, oid);
    }
    
    /**
     * Passes the oid to value_String along with the key.
     */
    public String getCharacteristicValue(Long oid) throws Throwable {
        return value_String(CharacteristicValue, oid);
    }
    
    /**
     * Writes Code through setValue. bk_material().getCode() is what getCodeName reads.
     */
    public V_Material setCode(String value) throws Throwable {
        setValue(Code, value);
        return this;
    }
    
    public V_Material setCodeFilter_NODB4Other(String value) throws Throwable {
        setValue(CodeFilter_NODB4Other, value);
        return this;
    }
    
    public Long getData2_CharacteristicID(Long oid) throws Throwable {
        return value_Long(Data2_CharacteristicID, oid);
    }
    
    public String getData2_CharacteristicValue(Long oid) throws Throwable {
        return value_String(Data2_CharacteristicValue, oid);
    }
    
    public Long getData2_ParentClassificationID(Long oid) throws Throwable {
        return value_Long(Data2_ParentClassificationID, oid);
    }
    
    public V_Material setDistributionChannelID_NODB4Other(Long value) throws Throwable {
        setValue(DistributionChannelID_NODB4Other, value);
        return this;
    }
    
    public V_Material setDivisionID(Long value) throws Throwable {
        setValue(DivisionID, value);
        return this;
    }
    
    /**
     * Enable is written as an int, not a boolean.
     */
    public V_Material setEnable(int value) throws Throwable {
        setValue(Enable, value);
        return this;
    }
    
    public V_Material setGeneralItemCategoryGroupID(Long value) throws Throwable {
        setValue(GeneralItemCategoryGroupID, value);
        return this;
    }
    
    /**
     * Reads a _NODB4Other key without an oid, like any other header field.
     */
    public Long getHeadPlantID_NODB4Other() throws Throwable {
        return value_Long(HeadPlantID_NODB4Other);
    }
    
    /**
     * Reads the ID key as a Long.
     */
    public Long getID() throws Throwable {
        return value_Long(ID);
    }
    
    public V_Material setISForcast_NODB4Other(int value) throws Throwable {
        setValue(ISForcast_NODB4Other, value);
        return this;
    }
    
    public V_Material setIndustrySectorID(Long value) throws Throwable {
        setValue(IndustrySectorID, value);
        return this;
    }
    
    public V_Material setInspectionInterval(String value) throws Throwable {
        setValue(InspectionInterval, value);
        return this;
    }
    
    public V_Material setIsBasic_NODB4Other(int value) throws Throwable {
        setValue(IsBasic_NODB4Other, value);
        return this;
    }
    
    public int getIsBatchManagement() throws Throwable {
        return value_Int(IsBatchManagement);
    }
    
    public int getIsBatchManagement_Plant() throws Throwable {
        return value_Int(IsBatchManagement_Plant);
    }
    
    public V_Material setIsCO_NODB4Other(int value) throws Throwable {
        setValue(IsCO_NODB4Other, value);
        return this;
    }
    
    /**
     * Getter of an IsFI_NODB4Other pair whose setter follows, both using the same key.
     */
    public int getIsFI_NODB4Other() throws Throwable {
        return value_Int(IsFI_NODB4Other);
    }
    
    public V_Material setIsFI_NODB4Other(int value) throws Throwable {
        setValue(IsFI_NODB4Other, value);
        return this;
    }
    
    public V_Material setIsInventory_NODB4Other(int value) throws Throwable {
        setValue(IsInventory_NODB4Other, value);
        return this;
    }
    
    public V_Material setIsMRP_NODB4Other(int value) throws Throwable {
        setValue(IsMRP_NODB4Other, value);
        return this;
    }
    
    public V_Material setIsPurchase_NODB4Other(int value) throws Throwable {
        setValue(IsPurchase_NODB4Other, value);
        return this;
    }
    
    public V_Material setIsQM_NODB4Other(int value) throws Throwable {
        setValue(IsQM_NODB4Other, value);
        return this;
    }
    
    public V_Material setIsSD_NODB4Other(int value) throws Throwable {
        setValue(IsSD_NODB4Other, value);
        return this;
    }
    
    public V_Material setIsWorkingPlan_NODB4Other(int value) throws Throwable {
        setValue(IsWorkingPlan_NODB4Other, value);
        return this;
    }
    
    public Long getIssueUnitID() throws Throwable {
        return value_Long(IssueUnitID);
    }
    
    public Long getMRP3_CharacteristicID(Long oid) throws Throwable {
        return value_Long(MRP3_CharacteristicID, oid);
    }
    
    public String getMRP3_CharacteristicValue(Long oid) throws Throwable {
        return value_String(MRP3_CharacteristicValue, oid);
    }
    
    public Long getMRP3_ParentClassificationID(Long oid) throws Throwable {
        return value_Long(MRP3_ParentClassificationID, oid);
    }
    
    public Long getMRP3_PlanCharacteristicID(Long oid) throws Throwable {
        return value_Long(MRP3_PlanCharacteristicID, oid);
    }
    
    public String getMRP3_PlanCharacteristicValue(Long oid) throws Throwable {
        return value_String(MRP3_PlanCharacteristicValue, oid);
    }
    
    public V_Material setMRP3_PlanConfigVaridentify(int value) throws Throwable {
        setValue(MRP3_PlanConfigVaridentify, value);
        return this;
    }
    
    public Long getMRP3_PlanParentClassificationID(Long oid) throws Throwable {
        return value_Long(MRP3_PlanParentClassificationID, oid);
    }
    
    public Long getMRP3_PlantID() throws Throwable {
        return value_Long(MRP3_PlantID);
    }
    
    public V_Material setMRPControllerID(Long value) throws Throwable {
        setValue(MRPControllerID, value);
        return this;
    }
    
    public V_Material setMaterialGroupID(Long value) throws Throwable {
        setValue(MaterialGroupID, value);
        return this;
    }
    
    public V_Material setMaterialTypeID(Long value) throws Throwable {
        setValue(MaterialTypeID, value);
        return this;
    }
    
    public V_Material setName(String value) throws Throwable {
        setValue(Name, value);
        return this;
    }
    
    public Long getOrderUnitID() throws Throwable {
        return value_Long(OrderUnitID);
    }
    
    public V_Material setOriginGroupID(Long value) throws Throwable {
        setValue(OriginGroupID, value);
        return this;
    }
    
    public V_Material setPPLeadTime(int value) throws Throwable {
        setValue(PPLeadTime, value);
        return this;
    }
    
    public V_Material setPPMRPTypeID(Long value) throws Throwable {
        setValue(PPMRPTypeID, value);
        return this;
    }
    
    public Long getParentClassificationID(Long oid) throws Throwable {
        return value_Long(ParentClassificationID, oid);
    }
    
    /**
     * Planned prices are written as BigDecimal values through setValue.
     */
    public V_Material setPlannedPrice1(BigDecimal value) throws Throwable {
        setValue(PlannedPrice1, value);
        return this;
    }
    
    public V_Material setPlannedPrice2(BigDecimal value) throws Throwable {
        setValue(PlannedPrice2, value);
        return this;
    }
    
    public V_Material setPlannedPrice3(BigDecimal value) throws Throwable {
        setValue(PlannedPrice3, value);
        return this;
    }
    
    /**
     * Getter of a PlantID_NODB4Other pair: what setPlantID_NODB4Other writes is read back here
     * under the same key.
     */
    public Long getPlantID_NODB4Other() throws Throwable {
        return value_Long(PlantID_NODB4Other);
    }
    
    public V_Material setPlantID_NODB4Other(Long value) throws Throwable {
        setValue(PlantID_NODB4Other, value);
        return this;
    }
    
    /**
     * PriceDetermination is written as a BigDecimal, while PriceType is written as a String.
     */
    public V_Material setPriceDetermination(BigDecimal value) throws Throwable {
        setValue(PriceDetermination, value);
        return this;
    }
    
    public V_Material setPriceType(String value) throws Throwable {
        setValue(PriceType, value);
        return this;
    }
    
    public V_Material setSD_CheckingGroupsID(Long value) throws Throwable {
        setValue(SD_CheckingGroupsID, value);
        return this;
    }
    
    public V_Material setSaleOrg_CheckingGroupID(Long value) throws Throwable {
        setValue(SaleOrg_CheckingGroupID, value);
        return this;
    }
    
    public V_Material setSaleOrg_DeliveryUnitID(Long value) throws Throwable {
        setValue(SaleOrg_DeliveryUnitID, value);
        return this;
    }
    
    public V_Material setSaleOrg_ItemCategoryGroupID(Long value) throws Throwable {
        setValue(SaleOrg_ItemCategoryGroupID, value);
        return this;
    }
    
    public V_Material setSaleOrg_LoadingGroupID(Long value) throws Throwable {
        setValue(SaleOrg_LoadingGroupID, value);
        return this;
    }
    
    public V_Material setSaleOrg_MaterialAccAssGroupID(Long value) throws Throwable {
        setValue(SaleOrg_MaterialAccAssGroupID, value);
        return this;
    }
    
    /**
     * Reads a sales-organisation unit key without an oid.
     */
    public Long getSaleOrg_SaleUnitID() throws Throwable {
        return value_Long(SaleOrg_SaleUnitID);
    }
    
    public V_Material setSaleOrganizationID_NODB4Other(Long value) throws Throwable {
        setValue(SaleOrganizationID_NODB4Other, value);
        return this;
    }
    
    public Long getSaleUnitID() throws Throwable {
        return value_Long(SaleUnitID);
    }
    
    public V_Material setSchedulingMarginKeyID(Long value) throws Throwable {
        setValue(SchedulingMarginKeyID, value);
        return this;
    }
    
    public V_Material setTMI_CCIdentityID(Long value) throws Throwable {
        setValue(TMI_CCIdentityID, value);
        return this;
    }
    
    public V_Material setTMI_SLEDPeriodIndicatorID(Long value) throws Throwable {
        setValue(TMI_SLEDPeriodIndicatorID, value);
        return this;
    }
    
    /**
     * Reads a Long under the TMPurchase_OrderUnitID key.
     */
    public Long getTMPurchase_OrderUnitID() throws Throwable {
        return value_Long(TMPurchase_OrderUnitID);
    }
    
    public V_Material setTMPurchase_PurchasingGroupID(Long value) throws Throwable {
        setValue(TMPurchase_PurchasingGroupID, value);
        return this;
    }
    
    public V_Material setValuationClassID(Long value) throws Throwable {
        setValue(ValuationClassID, value);
        return this;
    }
    
    public V_Material setWorkingPlan_PPProductStorageLocationID(Long value) throws Throwable {
        setValue(WorkingPlan_PPProductStorageLocationID, value);
        return this;
    }
    
    /**
     * Joins the header's code and name with one space; for example, code M01 and name Steel give
     * "M01 Steel". It needs a header row, because bk_material stays null when the header table is
     * empty.
     */
    public String getCodeName() throws Throwable {
        initBK_Material();
        return bk_material.getCode() + " " + bk_material.getName();
    }
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> List<T> tableEntities(Class<T> tableEntityClass) throws Throwable {
        // The header branch wraps the single header in a new one-element list; if there is no
        // header row, that list holds null.
        if (tableEntityClass == BK_Material.class) {
            initBK_Material();
            List<T> result = new ArrayList<T>(1);
            result.add((T)bk_material);
            return result;
        }
        // The detail branches load on demand and return the live internal lists, not copies, and
        // they skip deleteALLTmp.
        if (tableEntityClass == EGS_MaterialValuationArea.class) {
            initEGS_MaterialValuationAreas();
            return (List<T>)egs_materialValuationAreas;
        }
        if (tableEntityClass == EGS_Material_Plant.class) {
            initEGS_Material_Plants();
            return (List<T>)egs_material_Plants;
        }
        if (tableEntityClass == EGS_Material_PriceTaxRuleDtl.class) {
            initEGS_Material_PriceTaxRuleDtls();
            return (List<T>)egs_material_PriceTaxRuleDtls;
        }
        if (tableEntityClass == EGS_Material_Unit.class) {
            initEGS_Material_Units();
            return (List<T>)egs_material_Units;
        }
        if (tableEntityClass == EGS_Material_UnitPerPro.class) {
            initEGS_Material_UnitPerPros();
            return (List<T>)egs_material_UnitPerPros;
        }
        if (tableEntityClass == EMM_Mtl_Characteristic.class) {
            initEMM_Mtl_Characteristics();
            return (List<T>)emm_mtl_Characteristics;
        }
        if (tableEntityClass == EMM_Mtl_ClassType.class) {
            initEMM_Mtl_ClassTypes();
            return (List<T>)emm_mtl_ClassTypes;
        }
        if (tableEntityClass == EMM_Mtl_ClassificationIn.class) {
            initEMM_Mtl_ClassificationIns();
            return (List<T>)emm_mtl_ClassificationIns;
        }
        if (tableEntityClass == EPP_Mtl_CharValueAssignment.class) {
            initEPP_Mtl_CharValueAssignments();
            return (List<T>)epp_mtl_CharValueAssignments;
        }
        if (tableEntityClass == EPP_Mtl_Plant_ConfigPlanVar.class) {
            initEPP_Mtl_Plant_ConfigPlanVars();
            return (List<T>)epp_mtl_Plant_ConfigPlanVars;
        }
        if (tableEntityClass == EPP_Mtl_Plant_ConfigVar.class) {
            initEPP_Mtl_Plant_ConfigVars();
            return (List<T>)epp_mtl_Plant_ConfigVars;
        }
        // A class not in allTableEntitieClasss gets a RuntimeException with no message.
        throw new RuntimeException();
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> T newTableEntity(Class<T> tableEntityClass) throws Throwable {
        // The header table cannot be added through this method.
        if (tableEntityClass == BK_Material.class) {
            throw new RuntimeException("头表不能新增");
        }
        // Only valuation areas, plants, price-tax rules and units are supported. Each delegates to
        // its new method, which purges pending rows and appends a row to the document.
        if (tableEntityClass == EGS_MaterialValuationArea.class) {
            return (T)this.newEGS_MaterialValuationArea();
        }
        if (tableEntityClass == EGS_Material_Plant.class) {
            return (T)this.newEGS_Material_Plant();
        }
        if (tableEntityClass == EGS_Material_PriceTaxRuleDtl.class) {
            return (T)this.newEGS_Material_PriceTaxRuleDtl();
        }
        if (tableEntityClass == EGS_Material_Unit.class) {
            return (T)this.newEGS_Material_Unit();
        }
        // The remaining seven detail classes are rejected with the same message as an unknown
        // class.
        if (tableEntityClass == EGS_Material_UnitPerPro.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_Mtl_Characteristic.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_Mtl_ClassType.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EMM_Mtl_ClassificationIn.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_Mtl_CharValueAssignment.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_Mtl_Plant_ConfigPlanVar.class) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntityClass == EPP_Mtl_Plant_ConfigVar.class) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    public void deleteTableEntity(AbstractTableEntity tableEntity) throws Throwable {
        // The header is refused with its own message. Every detail type after it is refused too,
        // so no entity is deleted through this method.
        if (tableEntity instanceof BK_Material) {
            throw new RuntimeException("头表不能删除");
        }
        if (tableEntity instanceof EGS_MaterialValuationArea) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_Material_Plant) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_Material_PriceTaxRuleDtl) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_Material_Unit) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EGS_Material_UnitPerPro) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_Mtl_Characteristic) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_Mtl_ClassType) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EMM_Mtl_ClassificationIn) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_Mtl_CharValueAssignment) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_Mtl_Plant_ConfigPlanVar) {
            throw new RuntimeException("不存在的表类型");
        }
        if (tableEntity instanceof EPP_Mtl_Plant_ConfigVar) {
            throw new RuntimeException("不存在的表类型");
        }
        throw new RuntimeException("不存在的表类型");
    }
    
    @Override
    @SuppressWarnings("unchecked")
    public <T extends AbstractTableEntity> Collection<Class<T>> allTableEntitieClasss() {
        // Lists twelve classes: the header first, then the eleven detail tables in the order
        // tableEntities checks them.
        Collection<Class<T>> result = EntityUtil.newSmallArrayList(12);
        result.add((Class<T>)BK_Material.class);
        result.add((Class<T>)EGS_MaterialValuationArea.class);
        result.add((Class<T>)EGS_Material_Plant.class);
        result.add((Class<T>)EGS_Material_PriceTaxRuleDtl.class);
        result.add((Class<T>)EGS_Material_Unit.class);
        result.add((Class<T>)EGS_Material_UnitPerPro.class);
        result.add((Class<T>)EMM_Mtl_Characteristic.class);
        result.add((Class<T>)EMM_Mtl_ClassType.class);
        result.add((Class<T>)EMM_Mtl_ClassificationIn.class);
        result.add((Class<T>)EPP_Mtl_CharValueAssignment.class);
        result.add((Class<T>)EPP_Mtl_Plant_ConfigPlanVar.class);
        result.add((Class<T>)EPP_Mtl_Plant_ConfigVar.class);
        return result;
    }
    
    /**
     * Delegates to a new V_Material_Loader bound to the context, calling its load with the primary
     * key.
     */
    public static V_Material load(RichDocumentContext context, Long primaryValue) throws Throwable {
        return new V_Material_Loader(context).load(primaryValue);
    }
    
}
