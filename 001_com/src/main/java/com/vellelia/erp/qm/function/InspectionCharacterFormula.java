/*
 * Provides form-side functions for quality-management inspection characteristics. They build
 * default attribution-catalog rows, validate catalog codes, selected sets, class widths and class
 * midpoints, and keep an inspection characteristic consistent with a linked class characteristic.
 * When an inspection characteristic changes, updateInspectionCharacteristic pushes its values into
 * every routing and material specification that references it. It loads each parent document once
 * and stores it with save(..., "Macro_MidSave()"), and
 * updateInspectionCharacteristic4Characteristic does the same starting from a class
 * characteristic. Limit strings such as ">=5" are turned into lower and upper values by
 * getLowerLimitValueAndUpperLimitValue, which the update, creation and default-filling paths all
 * share. Most methods read the document being edited through parseEntity on the shared context,
 * and a null list from a loader is handled as "no rows found".
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EMM_Characteristic;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EPP_Routing_AttributCatalog;
import com.vellelia.erp.billentity.EPP_Routing_InspCharacter;
import com.vellelia.erp.billentity.EQM_CatalogTypes;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodeGroups;
import com.vellelia.erp.billentity.EQM_CatalogTypesCodes;
import com.vellelia.erp.billentity.EQM_ControlIndicators;
import com.vellelia.erp.billentity.EQM_InspectionCharacter;
import com.vellelia.erp.billentity.EQM_InspectionCharacterCatalog;
import com.vellelia.erp.billentity.EQM_MaterialSpecificationDtl;
import com.vellelia.erp.billentity.EQM_SelectedSetsHead;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.PP_Routing;
import com.vellelia.erp.billentity.QM_CatalogTypes;
import com.vellelia.erp.billentity.QM_InspectionCharacteristic;
import com.vellelia.erp.billentity.QM_MaterialSpecification;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method works on the context handed to the constructor. The document being edited is read
 * through parseEntity(_context) or getDocument(), and other documents are loaded, changed and
 * stored with save on the same context.
 */
public class InspectionCharacterFormula extends EntityContextAction {

    /**
     * The context is kept by the base class and shared with every loader below, and with the extra
     * instance built in createMaterialSpecificationDtls.
     */
    public InspectionCharacterFormula(RichDocumentContext _context) {
        super(_context);
    }
    
    /**
     * 
     * <table>
     * <tr><td>EXP_MethodName:</td><td>AttributionCatalog</td></tr>
     * <tr><td>EXP_CanUseInEvent:</td><td></td></tr>
     * <tr><td>EXP_Parameters:</td><td></td></tr>
     * <tr><td>EXP_ReturnValue:</td><td></td></tr>
     * <tr><td>EXP_Notes:</td><td>生成属性目录明细</td></tr>
     * </table>
     */
    public void AttributionCatalog() throws Throwable {
        QM_InspectionCharacteristic inspectionCharacteristic = QM_InspectionCharacteristic.parseEntity(this._context);
        List<EQM_InspectionCharacterCatalog> attributionCatalogs = inspectionCharacteristic.eqm_inspectionCharacterCatalogs();
        // Existing catalog rows are cleared first so that a repeated call rebuilds the grid
        // instead of appending to it. The clear only runs when the characteristic already has
        // rows.
        if (attributionCatalogs != null && attributionCatalogs.size() > 0) {
            this.getDocument().getDataTable("EQM_InspectionCharacterCatalog").clear();
        }
        
        // For a quantitative characteristic the i = 1 pass is skipped, giving four rows numbered 1
        // to 4. Otherwise five rows numbered 1 to 5 are made, because seq only advances when a row
        // is actually created.
        int isQuantitative = inspectionCharacteristic.getIsQuantitativeCharacter();
        int seq = 1;
        for (int i = 1; i < 6; i++) {
            if (i == 1 && isQuantitative == 1) {
                continue;
            }
            EQM_InspectionCharacterCatalog attributionCatalog = inspectionCharacteristic.newEQM_InspectionCharacterCatalog();
            attributionCatalog.setSequence(seq++);
            // Only the first row of a non-quantitative characteristic gets a preset: the catalog
            // type whose code is "1", marked as a selected set. The other rows start with no
            // catalog type.
            if (i == 1) {
                Long catalogID = EQM_CatalogTypes.loader(this._context).Code("1").load().getOID();
                attributionCatalog.setCatalogTypesID(catalogID);
                attributionCatalog.setIsSelectSet(1);
            }
        }
    
    }
    
    /**
     * The three updates run in this order. Routing rows in copy model "X" receive the full field
     * set, routing rows in any other copy model only receive the class characteristic link, and
     * then material specification rows in model "X" follow.
     */
    public void updateInspectionCharacteristic() throws Throwable {
        QM_InspectionCharacteristic inspectionCharacteristic = QM_InspectionCharacteristic.parseEntity(_context);
        this.updateRoutingInspectionCharacters(inspectionCharacteristic);
        this.updateRoutingClassCharacteristicID(inspectionCharacteristic);
        this.updateMaterialSpecificationDtls(inspectionCharacteristic);
    }
    
    private void updateRoutingInspectionCharacters(QM_InspectionCharacteristic inspectionCharacteristic) throws Throwable {
        Long inspectionCharacteristicID = inspectionCharacteristic.getOID();
        // Only routing rows copied in model "X" are fetched. Their parent routing IDs (SOID)
        // decide which routings are reloaded and stored.
        List<EPP_Routing_InspCharacter> routings_InspCharacters = EPP_Routing_InspCharacter.loader(this._context).InspectionCharacteristicID(inspectionCharacteristicID).CopyModel("X").loadList();
        // A null list is treated as no routing referencing this characteristic, so nothing is
        // loaded or stored.
        if (routings_InspCharacters == null) {
            return;
        }
        
        // Collects distinct parent routing IDs, so a routing that holds several rows for this
        // characteristic is loaded and stored only once.
        List<Long> routingIDs = new ArrayList<Long>();
        for (EPP_Routing_InspCharacter routing_InspCharacter : routings_InspCharacters) {
            if (routingIDs.contains(routing_InspCharacter.getSOID())) {
                continue;
            }
            routingIDs.add(routing_InspCharacter.getSOID());
        }
        for (Long routingID : routingIDs) {
            PP_Routing routing = PP_Routing.load(_context, routingID);
            // The routing is reloaded as a whole document and its rows are filtered again in
            // memory. Only rows inside the loaded document can be changed and stored along with
            // it.
            List<EPP_Routing_InspCharacter> filterCharacters = EntityUtil.filter(routing.epp_routing_InspCharacters(),
                    EntityUtil.toMap("InspectionCharacteristicID", inspectionCharacteristicID, "CopyModel", "X"));
            if (routings_InspCharacters.size() <= 0) {
                continue;
            }
            for (EPP_Routing_InspCharacter routing_InspCharacter : filterCharacters) {
                routing_InspCharacter.setClassCharacteristicID(inspectionCharacteristic.getClassCharacteristicID());
                routing_InspCharacter.setCharacteristicWeightingID(inspectionCharacteristic.getCharacteristicWeightingID());
                routing_InspCharacter.setDecimalPlaces(inspectionCharacteristic.getDecimalPlaces());
                routing_InspCharacter.setUnitID(inspectionCharacteristic.getUnitID());
                routing_InspCharacter.setTargetValue(inspectionCharacteristic.getTargetValue());
                routing_InspCharacter.setLowerLimitValue(inspectionCharacteristic.getLowerLimitValue());
                routing_InspCharacter.setUpperLimitValue(inspectionCharacteristic.getUpperLimitValue());
                routing_InspCharacter.setClassesNo(inspectionCharacteristic.getClassesNo());
                routing_InspCharacter.setClassWidth(inspectionCharacteristic.getClassWidth());
                routing_InspCharacter.setClassMidpoint(inspectionCharacteristic.getClassMidpoint());
                routing_InspCharacter.setIsAdditiveSample(inspectionCharacteristic.getIsAdditiveSample());
                routing_InspCharacter.setIsDestructiveInspection(inspectionCharacteristic.getIsDestructiveInspection());
                routing_InspCharacter.setIsSummerRecording(inspectionCharacteristic.getIsSummerRecording());
                routing_InspCharacter.setIsSingleResult(inspectionCharacteristic.getIsSingleResult());
                routing_InspCharacter.setIsNoCharacterRecording(inspectionCharacteristic.getIsNoCharacterRecording());
                routing_InspCharacter.setIsClassedRecording(inspectionCharacteristic.getIsClassedRecording());
                routing_InspCharacter.setIsRequiredCharacter(inspectionCharacteristic.getIsRequiredCharacter());
                routing_InspCharacter.setIsOptionalCharacter(inspectionCharacteristic.getIsOptionalCharacter());
                routing_InspCharacter.setIsScopeNotFixed(inspectionCharacteristic.getIsScopeNotFixed());
                routing_InspCharacter.setIsFixedScope(inspectionCharacteristic.getIsFixedScope());
                routing_InspCharacter.setIsSmallerScop(inspectionCharacteristic.getIsSmallerScope());
                routing_InspCharacter.setIsLargerScope(inspectionCharacteristic.getIsLargerScope());
                routing_InspCharacter.setIsRecordMeasuredvals(inspectionCharacteristic.getIsRecordMeasuredvals());
                routing_InspCharacter.setDefectCodeGroup(inspectionCharacteristic.getDefectCodeGroup());
                routing_InspCharacter.setDefectCode(inspectionCharacteristic.getDefectCode());
                routing_InspCharacter.setDefectCodeText(inspectionCharacteristic.getDefectCodeText());
                // The selected set ID and plant come from the characteristic's first
                // attribution-catalog row of type "1" with IsSelectSet = 1. Both are 0 when
                // attribution is off or no such row exists.
                routing_InspCharacter.setSelectedSetsID(TypeConvertor.toLong(getSelectedSetsID(inspectionCharacteristic)));
                routing_InspCharacter.setSelectSetPlantID(getSelectedSetsPlantID(inspectionCharacteristic));
                // Attribution-catalog rows belong to an inspection row through
                // ParentProcessNo_ItemNo. When none match, the inspection row keeps its copied
                // fields and the loop moves on to the next row.
                List<EPP_Routing_AttributCatalog> routings_AttributCatalogs = EntityUtil.filter(routing.epp_routing_AttributCatalogs(),
                        EntityUtil.toMap("ParentProcessNo_ItemNo", routing_InspCharacter.getProcessNo_ItemNo()));
                if (routings_AttributCatalogs.size() <= 0) {
                    continue;
                }
                for (EPP_Routing_AttributCatalog routing_AttributCatalog : routings_AttributCatalogs) {
                    // Catalog rows are paired by Sequence: the routing catalog row with Sequence 3
                    // takes the values of the characteristic's catalog row with Sequence 3. It is
                    // left unchanged when the characteristic has no row with that sequence.
                    List<EQM_InspectionCharacterCatalog> attributionCatalogs = inspectionCharacteristic.eqm_inspectionCharacterCatalogs("Sequence",
                            routing_AttributCatalog.getSequence());
                    if (attributionCatalogs.size() <= 0) {
                        continue;
                    }
                    EQM_InspectionCharacterCatalog attributionCatalog = attributionCatalogs.get(0);
                    routing_AttributCatalog.setCatalogTypesID(attributionCatalog.getCatalogTypesID());
                    routing_AttributCatalog.setIsSelectSet(attributionCatalog.getIsSelectSet());
                    routing_AttributCatalog.setSelectedSetsOrCodeGroup(attributionCatalog.getSelectedSetsOrCodeGroup());
                    routing_AttributCatalog.setSelectedSetsOrCodeGroupText(attributionCatalog.getSelectedSetsOrCodeGroupText());
                    routing_AttributCatalog.setSelectedSetsOrCodeGroupID(attributionCatalog.getSelectedSetsOrCodeGroupID());
                    // The select-set plant of the characteristic's catalog row becomes the routing
                    // catalog row's PlantID.
                    routing_AttributCatalog.setPlantID(attributionCatalog.getSelectSetPlantID());
                    
                }
            }
            // Stored once per routing, after all of its matching inspection rows and catalog rows
            // have been updated.
            save(routing, "Macro_MidSave()");
        }
    }
    
    private void updateRoutingClassCharacteristicID(QM_InspectionCharacteristic inspectionCharacteristic) throws Throwable {
        Long inspectionCharacteristicID = inspectionCharacteristic.getOID();
        // This step covers the rows the previous step left out: rows whose copy model is not "X"
        // only receive the class characteristic link. Their other fields stay as the routing set
        // them.
        List<EPP_Routing_InspCharacter> routings_InspCharacters = EPP_Routing_InspCharacter.loader(this._context).InspectionCharacteristicID(inspectionCharacteristicID).CopyModel("<>", "X").loadList();
        if (routings_InspCharacters == null) {
            return;
        }
        
        List<Long> routingIDs = new ArrayList<Long>();
        for (EPP_Routing_InspCharacter routing_InspCharacter : routings_InspCharacters) {
            if (routingIDs.contains(routing_InspCharacter.getSOID())) {
                continue;
            }
            routingIDs.add(routing_InspCharacter.getSOID());
        }
        for (Long routingID : routingIDs) {
            PP_Routing routing = PP_Routing.load(_context, routingID);
            List<EPP_Routing_InspCharacter> filterCharacters = EntityUtil.filter(routing.epp_routing_InspCharacters(),
                    EntityUtil.toMap("InspectionCharacteristicID", inspectionCharacteristicID));
            if (routings_InspCharacters.size() <= 0) {
                continue;
            }
            for (EPP_Routing_InspCharacter routing_InspCharacter : filterCharacters) {
                // The in-memory filter matches on the characteristic alone, so rows in model "X"
                // from the same routing appear here as well. They are skipped to keep this step
                // limited to the other copy models.
                if (routing_InspCharacter.getCopyModel().equalsIgnoreCase("X")) {
                    continue;
                }
                routing_InspCharacter.setClassCharacteristicID(inspectionCharacteristic.getClassCharacteristicID());
            }
            save(routing, "Macro_MidSave()");
        }

    }
    
    private void updateMaterialSpecificationDtls(QM_InspectionCharacteristic inspectionCharacteristic) throws Throwable {
        Long inspectionCharacteristicID = inspectionCharacteristic.getOID();
        // Only specification rows that are in copy model "X" and not tied to a class
        // characteristic (ClassCharacteristicID <= 0) take values from the inspection
        // characteristic. Rows tied to a class characteristic are filled from that characteristic
        // by updateInspectionCharacteristic4Characteristic instead.
        List<EQM_MaterialSpecificationDtl> materialSpecificationDtls = EQM_MaterialSpecificationDtl.loader(this._context).InspectionCharacteristicID(inspectionCharacteristicID).ClassCharacteristicID("<=", 0L).CopyModel("X").loadList();
        if (materialSpecificationDtls == null) {
            return;
        }
        
        // Distinct specification document IDs are collected so that each specification is loaded
        // and stored once, however many rows it holds.
        List<Long> materialSpecificationIDs = new ArrayList<Long>();
        for (EQM_MaterialSpecificationDtl materialSpecificationDtl : materialSpecificationDtls) {
            if (materialSpecificationIDs.contains(materialSpecificationDtl.getSOID())) {
                continue;
            }
            materialSpecificationIDs.add(materialSpecificationDtl.getSOID());
        }
        
        for (Long materialSpecificationID : materialSpecificationIDs) {
            QM_MaterialSpecification materialSpecification = QM_MaterialSpecification.load(_context, materialSpecificationID);
            List<EQM_MaterialSpecificationDtl> filterMaterialSpecificationDtls = EntityUtil.filter(materialSpecification.eqm_materialSpecificationDtls(),
                    EntityUtil.toMap("InspectionCharacteristicID", inspectionCharacteristicID, "CopyModel", "X"));
            if (filterMaterialSpecificationDtls.size() <= 0) {
                continue;
            }
            for (EQM_MaterialSpecificationDtl materialSpecificationDtl : filterMaterialSpecificationDtls) {
                // The in-memory filter does not repeat the class-characteristic condition of the
                // query, so rows linked to a class characteristic are skipped here.
                if (materialSpecificationDtl.getClassCharacteristicID() > 0) {
                    continue;
                }
                // Field names differ between the two entities. UnitID becomes MeasureUnitID, and
                // the lower and upper limit values become the lower and upper specification
                // limits.
                materialSpecificationDtl.setDecimalPlaces(inspectionCharacteristic.getDecimalPlaces());
                materialSpecificationDtl.setMeasureUnitID(inspectionCharacteristic.getUnitID());
                materialSpecificationDtl.setTargetValue(inspectionCharacteristic.getTargetValue());
                materialSpecificationDtl.setLowerSpecificationLimit(inspectionCharacteristic.getLowerLimitValue());
                materialSpecificationDtl.setUpperSpecificationLimit(inspectionCharacteristic.getUpperLimitValue());
                materialSpecificationDtl.setSelectedSetsID(TypeConvertor.toLong(getSelectedSetsID(inspectionCharacteristic)));
                materialSpecificationDtl.setSelectedSetsPlantID(getSelectedSetsPlantID(inspectionCharacteristic));
            }
            save(materialSpecification, "Macro_MidSave()");            
        }
        
    }
    
    /**
     * Runs from the class characteristic form. Every material specification row that links this
     * characteristic and also carries an inspection characteristic receives decimals, unit, limits
     * and selected set from it.
     */
    public void updateInspectionCharacteristic4Characteristic() throws Throwable {
        MM_Characteristic characteristic = MM_Characteristic.parseEntity(this._context);
        Long characteristicID = characteristic.getOID();
        List<EQM_MaterialSpecificationDtl> materialSpecificationDtls = EQM_MaterialSpecificationDtl.loader(this._context).InspectionCharacteristicID(">", 0L).ClassCharacteristicID(characteristicID).loadList();
        if (materialSpecificationDtls == null) {
            return;
        }
        
        List<Long> materialSpecificationIDs = new ArrayList<Long>();
        for (EQM_MaterialSpecificationDtl materialSpecificationDtl : materialSpecificationDtls) {
            if (materialSpecificationIDs.contains(materialSpecificationDtl.getSOID())) {
                continue;
            }
            materialSpecificationIDs.add(materialSpecificationDtl.getSOID());
        }
        
        for (Long materialSpecificationID : materialSpecificationIDs) {
            QM_MaterialSpecification materialSpecification = QM_MaterialSpecification.load(_context, materialSpecificationID);
            List<EQM_MaterialSpecificationDtl> filterMaterialSpecificationDtls = EntityUtil.filter(materialSpecification.eqm_materialSpecificationDtls(),
                    EntityUtil.toMap("ClassCharacteristicID", characteristicID));
            if (filterMaterialSpecificationDtls.size() <= 0) {
                continue;
            }
            for (EQM_MaterialSpecificationDtl materialSpecificationDtl : filterMaterialSpecificationDtls) {
                // Rows without an inspection characteristic are skipped, matching the
                // InspectionCharacteristicID > 0 condition of the database query.
                if (materialSpecificationDtl.getInspectionCharacteristicID() <= 0) {
                    continue;
                }
                materialSpecificationDtl.setDecimalPlaces(characteristic.getDecimalPlaces());
                materialSpecificationDtl.setMeasureUnitID(characteristic.getUnitOfMeasureID());
                // Values are sorted by OID so that the first one is the earliest-created value,
                // the same row the other paths pick with orderBy("OID"). Only that first value
                // feeds the limits.
                DataTable valuesTable = characteristic.getDataTable("EMM_CharacteristicValues");
                valuesTable.setSort("OID", true);
                valuesTable.sort();
                List<EMM_CharacteristicValues> characteristicValuess = EMM_CharacteristicValues.parseRowset(valuesTable);
                if (characteristicValuess != null) {
                    // For example, a first value of ">=5" gives lower limit 5 and an empty upper
                    // limit.
                    String[] valueArray = getLowerLimitValueAndUpperLimitValue(characteristicValuess.get(0).getCharacteristicValue(), characteristic.getDecimalPlaces());
                    materialSpecificationDtl.setLowerSpecificationLimit(valueArray[0]);
                    materialSpecificationDtl.setUpperSpecificationLimit(valueArray[1]);    
                } else {
                    materialSpecificationDtl.setLowerSpecificationLimit("");
                    materialSpecificationDtl.setUpperSpecificationLimit("");    
                }
                // The selected-set plant is only kept when a selected set is assigned. With no set
                // (an ID of 0 or less) the plant is reset to 0.
                Long selectedSetsID = characteristic.getSelectedSetID();
                materialSpecificationDtl.setSelectedSetsID(selectedSetsID);
                if (selectedSetsID > 0) {
                    materialSpecificationDtl.setSelectedSetsPlantID(characteristic.getPlantID());
                } else {
                    materialSpecificationDtl.setSelectedSetsPlantID(0L);    
                }
            }
            save(materialSpecification, "Macro_MidSave()");            
        }
    }
    
    /**
     * Returns 0 in three cases: the catalog type coded "1" cannot be loaded, character attribution
     * is off, or no catalog row of that type is marked as a selected set. Otherwise the first
     * matching row's selected set or code group ID is returned.
     */
    public Long getSelectedSetsID(QM_InspectionCharacteristic inspectionCharacteristic) throws Throwable {
        QM_CatalogTypes catalogType = QM_CatalogTypes.loader(this._context).loadByCode("1");
        if (catalogType == null) {
            return 0L;
        }
        
        if (inspectionCharacteristic.getIsCharacterAttribution() == 0) {
            return 0L;
        }
        
        List<EQM_InspectionCharacterCatalog> catalogs = EntityUtil.filter(inspectionCharacteristic.eqm_inspectionCharacterCatalogs(),
                EntityUtil.toMap("CatalogTypesID", catalogType.getID(), "IsSelectSet", 1));
        if (catalogs.size() <= 0) {
            return 0L;
        }
        
        return catalogs.get(0).getSelectedSetsOrCodeGroupID();
    }
    
    /**
     * Uses the same row choice as getSelectedSetsID but returns that row's select-set plant.
     * Called together on an unchanged document, the ID and the plant therefore describe the same
     * row.
     */
    public Long getSelectedSetsPlantID(QM_InspectionCharacteristic inspectionCharacteristic) throws Throwable {
        QM_CatalogTypes catalogType = QM_CatalogTypes.loader(this._context).loadByCode("1");
        if (catalogType == null) {
            return 0L;
        }
        
        if (inspectionCharacteristic.getIsCharacterAttribution() == 0) {
            return 0L;
        }
        
        List<EQM_InspectionCharacterCatalog> catalogs = EntityUtil.filter(inspectionCharacteristic.eqm_inspectionCharacterCatalogs(),
                EntityUtil.toMap("CatalogTypesID", catalogType.getID(), "IsSelectSet", 1));
        if (catalogs.size() <= 0) {
            return 0L;
        }
        
        return catalogs.get(0).getSelectSetPlantID();
    }
    
    /**
     * These are the prefixes recognised in characteristic values. ">=" and "<=" must be tested
     * before ">" and "<", because a value starting with ">=" also starts with ">".
     */
    public String CompareExpression_LT = "<";
    public String CompareExpression_LE = "<=";
    public String CompareExpression_GT = ">";
    public String CompareExpression_GE = ">=";
    
    /**
     * Turns one characteristic value into a {lower, upper} string pair, where "" means there is no
     * limit on that side. Strict bounds are moved by one step in the last decimal place, so both
     * returned limits are inclusive.
     */
    public String[] getLowerLimitValueAndUpperLimitValue(String characteristicValue, int decimalPlaces) {
        // This is one unit in the last decimal place: 2 places gives 1 / 100 = 0.01, and 0 places
        // gives 1 / 1 = 1.
        BigDecimal decimalPointAdd = new BigDecimal(1).divide(new BigDecimal(Math.pow(10, decimalPlaces)));
        
        String lowerLimitValue = "";
        String upperLimitValue = "";
        
        // A single value is one comparison or one plain number. Any other value is handled as a
        // two-sided range, split into a left and a right part by BatchCodeUtils.
        boolean isSingle = BatchCodeUtils.characteristicValueSingle(characteristicValue);
        if (isSingle) {
            String temp = TypeConvertor.toString(BatchCodeUtils.getCharacteristicValue(characteristicValue));
            // ">=" keeps the extracted number as an inclusive lower limit with no upper limit.
            if (characteristicValue.startsWith(CompareExpression_GE)) {
                // >= 表达式
                lowerLimitValue = temp;
                upperLimitValue = "";
            } else if (characteristicValue.startsWith(CompareExpression_GT)) {
                // A strict lower bound is made inclusive. With 2 decimal places and an extracted
                // value of 5, ">5" gives lower limit 5.01 and no upper limit.
                lowerLimitValue = new BigDecimal(temp).add(decimalPointAdd).toString();
                upperLimitValue = "";
            } else if (characteristicValue.startsWith(CompareExpression_LE)) {
                lowerLimitValue = "";
                upperLimitValue = temp;
            } else if (characteristicValue.startsWith(CompareExpression_LT)) {
                lowerLimitValue = "";
                // In the same way, "<5" with 2 places gives upper limit 4.99 and no lower limit.
                upperLimitValue = new BigDecimal(temp).subtract(decimalPointAdd).toString();
            } else {
                // A bare number fixes both limits to that number, so a value of 7 gives lower 7
                // and upper 7.
                lowerLimitValue = temp;
                upperLimitValue = temp;
            }
        } else {
            String[] characteristicValueArray = BatchCodeUtils.splitLeftRightCharacteristicValue(characteristicValue);
            String characteristicValueArray0 = characteristicValueArray[0];
            String characteristicValueArray1 = characteristicValueArray[1];
            
            String temp0 = TypeConvertor.toString(BatchCodeUtils.getCharacteristicValue(characteristicValueArray0));
            String temp1 = TypeConvertor.toString(BatchCodeUtils.getCharacteristicValue(characteristicValueArray1));
            
            // For the left end of a range, "<=" and ">=" both keep the number as it is, ">" adds
            // one step and "<" subtracts one. For example, a left part ">2" with 1 decimal place
            // gives lower limit 2.1.
            if (characteristicValueArray0.startsWith(CompareExpression_GE) || characteristicValueArray0.startsWith(CompareExpression_LE)) {
                lowerLimitValue = temp0;
            } else if (characteristicValueArray0.startsWith(CompareExpression_GT)) {
                lowerLimitValue = new BigDecimal(temp0).add(decimalPointAdd).toString();
            } else if (characteristicValueArray0.startsWith(CompareExpression_LT)) {
                lowerLimitValue = new BigDecimal(temp0).subtract(decimalPointAdd).toString();
            } else {
                lowerLimitValue = temp0;
            }
            
            // The right end uses the same mapping, so a right part "<8" with 1 decimal place gives
            // upper limit 7.9.
            if (characteristicValueArray1.startsWith(CompareExpression_GE) || characteristicValueArray1.startsWith(CompareExpression_LE)) {
                upperLimitValue = temp1;
            } else if (characteristicValueArray1.startsWith(CompareExpression_GT)) {
                upperLimitValue = new BigDecimal(temp1).add(decimalPointAdd).toString();
            } else if (characteristicValueArray1.startsWith(CompareExpression_LT)) {
                upperLimitValue = new BigDecimal(temp1).subtract(decimalPointAdd).toString();
            } else {
                upperLimitValue = temp1;
            }
        }
        
        return new String[] {lowerLimitValue, upperLimitValue};
    }
        
    /**
     * Adds one specification row for each material characteristic not yet present in the
     * specification. Nothing is stored here; rows are only added to the document passed in.
     */
    private void createMaterialSpecificationDtls(List<EMM_Mtl_Characteristic> mtl_CharacteristicList, QM_MaterialSpecification materialSpecification) throws Throwable {
        if (mtl_CharacteristicList == null) {
            return;
        }
        
        for (EMM_Mtl_Characteristic mtl_Characteristic : mtl_CharacteristicList) {
            // A characteristic already linked by some row is skipped, so calling this after
            // deletions only fills the gaps.
            List<EQM_MaterialSpecificationDtl> filterMaterialSpecificationDtls = materialSpecification.eqm_materialSpecificationDtls("ClassCharacteristicID", mtl_Characteristic.getCharacteristicID());
            if (filterMaterialSpecificationDtls.size() > 0) {
                continue;
            }
           
            // The row is created before the inspection-character lookups. When one of those
            // lookups ends in continue, the row remains with only the material and the class
            // characteristic set.
            EQM_MaterialSpecificationDtl materialSpecificationDtl = materialSpecification.newEQM_MaterialSpecificationDtl();
            materialSpecificationDtl.setMaterialID(TypeConvertor.toLong(materialSpecification.getMaterialID()));
            materialSpecificationDtl.setClassCharacteristicID(mtl_Characteristic.getCharacteristicID());
            
            // The first inspection characteristic linked to this class characteristic supplies the
            // plant, ID and copy model. If that inspection characteristic is already used by
            // another row of this specification, the new row gets no further fields.
            List<EQM_InspectionCharacter> inspectionCharacters = EQM_InspectionCharacter.loader(_context).ClassCharacteristicID(mtl_Characteristic.getCharacteristicID()).loadList();
            if (inspectionCharacters == null) {
                continue;
            }
            EQM_InspectionCharacter inspectionCharacter = inspectionCharacters.get(0);
            Long inspectionCharacteristicID = inspectionCharacter.getOID();
            List<EQM_MaterialSpecificationDtl> materialSpecificationDtls = materialSpecification.eqm_materialSpecificationDtls("InspectionCharacteristicID", inspectionCharacteristicID);
            if (materialSpecificationDtls.size() > 0) {
                continue;
            }
            materialSpecificationDtl.setPlantID(inspectionCharacter.getPlantID());
            materialSpecificationDtl.setInspectionCharacteristicID(inspectionCharacteristicID);
            materialSpecificationDtl.setCopyModel(inspectionCharacter.getCopyModel());
            EMM_Characteristic characteristic = EMM_Characteristic.load(_context, mtl_Characteristic.getCharacteristicID());
            // Values are read in OID order so that, as in the other paths, the first value defines
            // the limits.
            List<EMM_CharacteristicValues> characteristicValuess = EMM_CharacteristicValues.loader(_context).SOID(mtl_Characteristic.getCharacteristicID()).orderBy("OID").loadList();
            
            InspectionCharacterFormula inspectionCharacterFormula = new InspectionCharacterFormula(_context);
            
            materialSpecificationDtl.setDecimalPlaces(characteristic.getDecimalPlaces());
            materialSpecificationDtl.setMeasureUnitID(characteristic.getUnitOfMeasureID());
            // Limits and selected-set handling mirror
            // updateInspectionCharacteristic4Characteristic. The difference is that the
            // characteristic and its values are read directly from the database instead of from an
            // open document.
            if (characteristicValuess != null) {
                String[] valueArray = inspectionCharacterFormula.getLowerLimitValueAndUpperLimitValue(characteristicValuess.get(0).getCharacteristicValue(), characteristic.getDecimalPlaces());
                materialSpecificationDtl.setLowerSpecificationLimit(valueArray[0]);
                materialSpecificationDtl.setUpperSpecificationLimit(valueArray[1]);    
            } else {
                materialSpecificationDtl.setLowerSpecificationLimit("");
                materialSpecificationDtl.setUpperSpecificationLimit("");    
            }
            
            Long selectedSetsID = characteristic.getSelectedSetID();
            materialSpecificationDtl.setSelectedSetsID(selectedSetsID);
            if (selectedSetsID > 0) {
                materialSpecificationDtl.setSelectedSetsPlantID(characteristic.getPlantID());
            } else {
                materialSpecificationDtl.setSelectedSetsPlantID(0L);    
            }
            
        }
    }
    
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void deleteAndAttributionClassCharacteristic() throws Throwable {
        // Synchronises the specification rows with the material's characteristics in the batch
        // category type returned by BatchCodeFormula. Rows for characteristics no longer assigned
        // are deleted, and rows for missing ones are created.
        QM_MaterialSpecification materialSpecification = QM_MaterialSpecification.parseEntity(this._context);
        Long materialID = materialSpecification.getMaterialID();
        
        Long batchCategoryTypeDefaultValue = new BatchCodeFormula(this._context).getBatchCategoryTypeDefaultValue();
        List<EMM_Mtl_Characteristic> mtl_CharacteristicList = EMM_Mtl_Characteristic.loader(_context).SOID(materialID).CategoryTypeID(batchCategoryTypeDefaultValue).loadList(); 
        
        
        List<EQM_MaterialSpecificationDtl> materialSpecificationsDtls = materialSpecification.eqm_materialSpecificationDtls();
        // An empty specification is simply filled from the material characteristics.
        if (materialSpecificationsDtls.size() <= 0) {
            createMaterialSpecificationDtls(mtl_CharacteristicList, materialSpecification);
        } else {
            // With no characteristics assigned to the material, every row linked to a class
            // characteristic is removed. Rows with ClassCharacteristicID <= 0 are kept in every
            // branch.
            if (mtl_CharacteristicList == null) {
                for (EQM_MaterialSpecificationDtl eqm_MaterialSpecificationDtl : materialSpecificationsDtls) {
                    if (eqm_MaterialSpecificationDtl.getClassCharacteristicID() <= 0) {
                        continue;
                    }
                    materialSpecification.deleteEQM_MaterialSpecificationDtl(eqm_MaterialSpecificationDtl);
                }
            } else {
                for (EQM_MaterialSpecificationDtl eqm_MaterialSpecificationDtl : materialSpecificationsDtls) {
                    if (eqm_MaterialSpecificationDtl.getClassCharacteristicID() <= 0) {
                        continue;
                    }
                    
                    Long eqm_materialSpecificationDtl_mtlCharacteristicID = eqm_MaterialSpecificationDtl.getClassCharacteristicID();
                    // A row survives when its class characteristic still appears among the
                    // material's characteristics, matched on CharacteristicID.
                    List<EMM_Mtl_Characteristic> temp = EntityUtil.filter(mtl_CharacteristicList, 
                            EntityUtil.toMap("CharacteristicID", eqm_materialSpecificationDtl_mtlCharacteristicID));
                    if (temp.size() > 0) {
                        continue;
                    }
                    
                    materialSpecification.deleteEQM_MaterialSpecificationDtl(eqm_MaterialSpecificationDtl);
                }
                // Creation runs after deletion. Characteristics newly assigned to the material get
                // rows, while the duplicate check in createMaterialSpecificationDtls leaves
                // surviving rows alone.
                createMaterialSpecificationDtls(mtl_CharacteristicList, materialSpecification);
            }
        }
    }
    
    /**
     * Copies the control indicator's flags onto the current inspection characteristic. An ID of 0
     * or less leaves the document unchanged.
     */
    public void ResetControlIndicator(Long controlIndicatorID) throws Throwable {
        if (controlIndicatorID <= 0) {
            return;
        }
        
        EQM_ControlIndicators controlIndicator = EQM_ControlIndicators.load(this._context, controlIndicatorID);
        
        // Qualitative is set to the opposite of quantitative: an indicator value of 0 gives
        // qualitative 1, and 1 gives qualitative 0.
        int quantitative = controlIndicator.getIsQuanCharac() == 0 ? 1 : 0;
        QM_InspectionCharacteristic inspectionCharacteristic = QM_InspectionCharacteristic.parseEntity(this._context);
        inspectionCharacteristic.setIsQualitativeCharacter(quantitative);
        inspectionCharacteristic.setIsQuantitativeCharacter(controlIndicator.getIsQuanCharac());
        
        inspectionCharacteristic.setIsFixedIndicator(controlIndicator.getIsFixedInd());
        inspectionCharacteristic.setIsCharacterAttribution(controlIndicator.getIsCharacAttribute());
        
        inspectionCharacteristic.setIsUpperSpecificationLimit(controlIndicator.getIsUpperSpecifLimit());
        inspectionCharacteristic.setIsLowerSpecificationLimit(controlIndicator.getIsLowerSpecifLimit());
        
        inspectionCharacteristic.setIsCheckTargetValue(controlIndicator.getIsCheckTargetValue());
        inspectionCharacteristic.setIsSamplingProcedure(controlIndicator.getIsSamplingProcedure());
        
        inspectionCharacteristic.setIsAdditiveSample(controlIndicator.getIsAdditiveSample());
        inspectionCharacteristic.setIsDestructiveInspection(controlIndicator.getIsDestructiveInsp());
        inspectionCharacteristic.setIsSummerRecording(controlIndicator.getIsSummRecording());
        inspectionCharacteristic.setIsSingleResult(controlIndicator.getIsSingleResult());
        inspectionCharacteristic.setIsNoCharacterRecording(controlIndicator.getIsNoCharacRec());
        inspectionCharacteristic.setIsClassedRecording(controlIndicator.getIsClassedRecording());
        inspectionCharacteristic.setIsRequiredCharacter(controlIndicator.getIsRequiredChar());
        inspectionCharacteristic.setIsOptionalCharacter(controlIndicator.getIsOptionalChar());
        
        inspectionCharacteristic.setIsScopeNotFixed(controlIndicator.getIsScopeNotFixed());
        inspectionCharacteristic.setIsFixedScope(controlIndicator.getIsFixedScope());
        inspectionCharacteristic.setIsSmallerScope(controlIndicator.getIsSmallerScope());
        
        inspectionCharacteristic.setIsRecordMeasuredvals(controlIndicator.getIsRecordMeasuredvals());
    }
    
    /**
     * Returns true or throws. The check only applies when a catalog type is given and a code group
     * is entered. In that case the code must be non-blank, the group must exist under that catalog
     * type, and the code must exist under that group, and the messages name the catalog type code.
     */
    public Boolean checkCode(Long catalogTypeID, String catalogCodeGroup, String catalogCode) throws Throwable {
        if (catalogTypeID > 0 && !StringUtil.isBlankOrStrNull(catalogCodeGroup)) {
            if (StringUtil.isBlankOrStrNull(catalogCode)) {
                throw new Exception("代码不能为空");
            }
            EQM_CatalogTypesCodeGroups codeGroup = EQM_CatalogTypesCodeGroups.loader(this._context).SOID(catalogTypeID).CatalogCodeGroup(catalogCodeGroup).load();
            if (codeGroup == null) {
                EQM_CatalogTypes catalogType = EQM_CatalogTypes.load(this._context, catalogTypeID);
                throw new Exception("代码组" + catalogCodeGroup + "不在目录" + catalogType.getCode() + "中");
            }
            // Codes are looked up under their parent group's OID (POID), so the same code existing
            // under another group does not satisfy the check.
            EQM_CatalogTypesCodes codes = EQM_CatalogTypesCodes.loader(this._context).POID(codeGroup.getOID()).CatalogCode(catalogCode).load();
            if (codes == null) {
                EQM_CatalogTypes catalogType = EQM_CatalogTypes.load(this._context, catalogTypeID);
                throw new Exception("代码" + catalogCode + "不在目录" + catalogType.getCode() + "、代码组" + catalogCodeGroup + "中");
            }
        }
        return true;
    }
    
    /**
     * 
     * <table>
     * <tr><td>EXP_MethodName:</td><td>checkSelectedSetsOrCodeGroup</td></tr>
     * <tr><td>EXP_CanUseInEvent:</td><td></td></tr>
     * <tr><td>EXP_Parameters:</td><td></td></tr>
     * <tr><td>EXP_ReturnValue:</td><td></td></tr>
     * <tr><td>EXP_Notes:</td><td></td></tr>
     * </table>
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public String checkSelectedSetsOrCodeGroup(String copyModel, Long catalogTypeID, int isCharacterAttribution, int isSelectSet, String selectedSetsOrCodeGroup, Long plantID, Long selectedSetsPlantID, Boolean isLoadSetsPlant) throws Throwable {
        // Returns a message for the user, or "" when the entry is acceptable. Unlike checkCode, it
        // reports problems instead of throwing.
        String errorTips = "";
        // Leaving both the catalog type and the entry empty is acceptable.
        if (catalogTypeID <= 0 && StringUtil.isBlankOrStrNull(selectedSetsOrCodeGroup)) {
            return "";
        }
        
        // An entry without a catalog type is rejected with a message quoting the entry.
        if (catalogTypeID <= 0 && !StringUtil.isBlankOrStrNull(selectedSetsOrCodeGroup)){
            errorTips = "请输入代码组或选择集为 " + selectedSetsOrCodeGroup + " 的目录类型";
            return errorTips;
        }
        
        EQM_CatalogTypes catalogType = EQM_CatalogTypes.load(this._context, catalogTypeID);
        // A blank entry for the catalog type coded "1" is allowed in two cases: character
        // attribution is off, or attribution is on, the copy model is "_" and isLoadSetsPlant is
        // false. Any other blank entry gets the message below.
        if (catalogType.getCode().equalsIgnoreCase("1") && 
                StringUtil.isBlankOrStrNull(selectedSetsOrCodeGroup) && 
                ((isCharacterAttribution == 1 && copyModel.equalsIgnoreCase("_") && !isLoadSetsPlant) || isCharacterAttribution == 0)) {
            return "";
        }
        
        if (catalogTypeID > 0 && StringUtil.isBlankOrStrNull(selectedSetsOrCodeGroup)) {
            errorTips = "请输入目录类型为 " + catalogType.getCode() + " 的代码组或选择集";
            return errorTips;
        }
        
        // A plant stored with the selected set takes precedence over the document plant when it is
        // greater than 0.
        Long temp = plantID;
        if (selectedSetsPlantID > 0) {
            temp = selectedSetsPlantID;
        }
        
        if (isSelectSet == 1) {
            // A selected set must exist for this catalog type, plant and name. The message names
            // the plant that was searched.
            EQM_SelectedSetsHead selectedSetsHead = EQM_SelectedSetsHead.loader(this._context).CatalogID(catalogTypeID).PlantID(temp).SelectedSet(selectedSetsOrCodeGroup).load();
            if (selectedSetsHead == null) {
                BK_Plant plant = BK_Plant.load(this._context, temp);
                errorTips = "在目录 " + catalogType.getCode() + "、工厂 " + plant.getCode() + "  中没有建立选择集 " + selectedSetsOrCodeGroup;
                return errorTips;
            }
        } else {
            // Code groups only count when StatusOfCodeGroup is 2. The ID and text getters below
            // use the same filter.
            EQM_CatalogTypesCodeGroups codeGroups = EQM_CatalogTypesCodeGroups.loader(this._context).SOID(catalogTypeID).CatalogCodeGroup(selectedSetsOrCodeGroup).StatusOfCodeGroup(2).load();
            if (codeGroups == null) {
                errorTips = "在目录 " + catalogType.getCode() + " 中创建或下达代码组 " + selectedSetsOrCodeGroup;
                return errorTips;
            }
        }
         
        return errorTips;
    }
    
    /**
     * Resolves the entered name to a selected-set head OID (looked up by catalog, plant and name)
     * or to a code-group OID. Returns 0 when an input is missing or nothing matches, and uses the
     * plant as passed, with no selected-set plant fallback.
     */
    public Long getSelectedSetsOrCodeGroupID(int isSelectSet, Long catalogTypeID, Long plantID, String selectedSetsOrCodeGroup) throws Throwable {
        if (catalogTypeID <= 0 || StringUtil.isBlankOrStrNull(selectedSetsOrCodeGroup)) {
            return 0L;
        }
        
        if (isSelectSet == 1) {
            EQM_SelectedSetsHead selectedSetsHead = EQM_SelectedSetsHead.loader(this._context).CatalogID(catalogTypeID).PlantID(plantID).SelectedSet(selectedSetsOrCodeGroup).load();
            if (selectedSetsHead == null) {
                return 0L;
            }
            return selectedSetsHead.getOID();
        } else {
            EQM_CatalogTypesCodeGroups codeGroups = EQM_CatalogTypesCodeGroups.loader(this._context).SOID(catalogTypeID).CatalogCodeGroup(selectedSetsOrCodeGroup).StatusOfCodeGroup(2).load();
            if (codeGroups == null) {
                return 0L;    
            }
            return codeGroups.getOID();
        }  
    }
    
    /**
     * Same lookup as getSelectedSetsOrCodeGroupID, returning the short text instead, or "" when an
     * input is missing or nothing matches.
     */
    public String getSelectedSetsOrCodeGroupText(int isSelectSet, Long catalogTypeID, Long plantID, String selectedSetsOrCodeGroup) throws Throwable {
        if (catalogTypeID <= 0 || StringUtil.isBlankOrStrNull(selectedSetsOrCodeGroup)) {
            return "";
        }
        
        if (isSelectSet == 1) {
            EQM_SelectedSetsHead selectedSetsHead = EQM_SelectedSetsHead.loader(this._context).CatalogID(catalogTypeID).PlantID(plantID).SelectedSet(selectedSetsOrCodeGroup).load();
            if (selectedSetsHead == null) {
                return "";
            }
            return selectedSetsHead.getShortText();
        } else {
            EQM_CatalogTypesCodeGroups codeGroups = EQM_CatalogTypesCodeGroups.loader(this._context).SOID(catalogTypeID).CatalogCodeGroup(selectedSetsOrCodeGroup).StatusOfCodeGroup(2).load();
            if (codeGroups == null) {
                return "";    
            }
            return codeGroups.getShortText();
        }  
    }
    
    /**
     * Returns false once the current characteristic is referenced anywhere: by any material
     * specification row, or by a routing row in copy model "X". Returns true only when neither
     * reference exists.
     */
    public boolean getEnable() throws Throwable {
        QM_InspectionCharacteristic inspectionCharacteristic = QM_InspectionCharacteristic.parseEntity(this._context);
        Long inspectionCharacteristicID = inspectionCharacteristic.getOID();
        // Material specification rows count whatever their copy model; routing rows count only in
        // model "X".
        List<EQM_MaterialSpecificationDtl> materialSpecificationDtls = EQM_MaterialSpecificationDtl.loader(this._context).InspectionCharacteristicID(inspectionCharacteristicID).loadList();
        if (materialSpecificationDtls != null) {
            return false;
        }
        
        List<EPP_Routing_InspCharacter> routings_InspCharacters = EPP_Routing_InspCharacter.loader(this._context).InspectionCharacteristicID(inspectionCharacteristicID).CopyModel("X").loadList();
        if (routings_InspCharacters != null) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Throws when copy model "_" is chosen while material specification rows or routing rows in
     * model "X" still reference this characteristic. Other copy models, or no such references,
     * return true.
     */
    public boolean checkCopyModel(String copyModel) throws Throwable {
        QM_InspectionCharacteristic inspectionCharacteristic = QM_InspectionCharacteristic.parseEntity(this._context);
        Long inspectionCharacteristicID = inspectionCharacteristic.getOID();
        List<EQM_MaterialSpecificationDtl> materialSpecificationDtls = EQM_MaterialSpecificationDtl.loader(this._context).InspectionCharacteristicID(inspectionCharacteristicID).CopyModel("X").loadList();
        if (materialSpecificationDtls != null) {
            if (copyModel.equalsIgnoreCase("_")) {
                throw new Exception("您不能使用主文件检验特性作为“不完全复制模式”");
            }
        }
        
        List<EPP_Routing_InspCharacter> routings_InspCharacters = EPP_Routing_InspCharacter.loader(this._context).InspectionCharacteristicID(inspectionCharacteristicID).CopyModel("X").loadList();
        if (routings_InspCharacters != null) {
            if (copyModel.equalsIgnoreCase("_")) {
                throw new Exception("您不能使用主文件检验特性作为“不完全复制模式”");
            }    
        }
        
        return true;
    }
    
    /**
     * Returns false when the class characteristic is used in any classification detail or linked
     * to any inspection characteristic. Returns true only when neither exists.
     */
    public boolean getValueCheckStrategyEnable() throws Throwable {
        MM_Characteristic characteristic = MM_Characteristic.parseEntity(this._context);
        List<EMM_ClassificationDtl> filterClassificationDtl = EMM_ClassificationDtl.loader(this._context).CharacteristicID(characteristic.getOID()).loadList();
        if (filterClassificationDtl != null) {
            return false;
        }
        
        List<EQM_InspectionCharacter> inspectionCharacterList = EQM_InspectionCharacter.loader(this._context).ClassCharacteristicID(characteristic.getOID()).loadList();
        if (inspectionCharacterList != null) {
            return false;
        }
        
        return true;
    }
    
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void setInspectionCharacteristicDataByClassCharacteristicID(Long classCharacteristicID) throws Throwable {
        if (classCharacteristicID <= 0) {
            return;
        }
        
        MM_Characteristic characteristic = MM_Characteristic.load(this._context, classCharacteristicID);
        int dataType = characteristic.getDataType();
        QM_InspectionCharacteristic inspectionCharacteristic = QM_InspectionCharacteristic.parseEntity(this._context);
        if (dataType == 1) {
            List<EQM_InspectionCharacterCatalog> attributionCatalogs = inspectionCharacteristic.eqm_inspectionCharacterCatalogs(
                    "CatalogTypesID", QM_CatalogTypes.loader(this._context).loadByCode("1").getOID());
            if (attributionCatalogs.size() > 0) {
                for (EQM_InspectionCharacterCatalog attributionCatalog : attributionCatalogs) {
                     attributionCatalog.setIsSelectSet(1);
                     // Each matching catalog row receives the characteristic's selected set, its
                     // short text and its plant. The head is loaded by the characteristic's
                     // selected-set ID, which checkClassCharacteristicID requires to be greater
                     // than 0 for data type 1.
                     EQM_SelectedSetsHead selectedSetsHead = EQM_SelectedSetsHead.load(this._context, characteristic.getSelectedSetID());
                     attributionCatalog.setSelectedSetsOrCodeGroup(selectedSetsHead.getSelectedSet());
                     attributionCatalog.setSelectedSetsOrCodeGroupText(selectedSetsHead.getShortText());
                     attributionCatalog.setSelectedSetsOrCodeGroupID(characteristic.getSelectedSetID());
                     attributionCatalog.setSelectSetPlantID(characteristic.getPlantID());
                }
            }
        }
        
        if (dataType == 2) {
            int decimalPlaces = characteristic.getDecimalPlaces();
            inspectionCharacteristic.setDecimalPlaces(decimalPlaces);
            inspectionCharacteristic.setUnitID(characteristic.getUnitOfMeasureID());
            
            // For a linked numeric characteristic, the target-value check is switched off and
            // measured values are recorded.
            inspectionCharacteristic.setIsCheckTargetValue(0);
            inspectionCharacteristic.setIsRecordMeasuredvals(1);
            
            List<EMM_CharacteristicValues> sourceList = EMM_CharacteristicValues.loader(_context).SOID(classCharacteristicID).orderBy("OID").loadList(); 
            // Limits come from the first value in OID order. For example, "<=10" gives lower ""
            // and upper 10, and with no values both limits are cleared.
            if (sourceList != null) {
                EMM_CharacteristicValues mtl_Biz = sourceList.get(0);
                String[] valueArray = getLowerLimitValueAndUpperLimitValue(mtl_Biz.getCharacteristicValue(), decimalPlaces);
                inspectionCharacteristic.setLowerLimitValue(valueArray[0]);
                inspectionCharacteristic.setUpperLimitValue(valueArray[1]);
            } else {
                inspectionCharacteristic.setLowerLimitValue("");
                inspectionCharacteristic.setUpperLimitValue("");
            }
        }
        
        // Whatever the data type, the link switches the characteristic to copy model "X" with
        // summer recording and the optional flag set.
        inspectionCharacteristic.setCopyModel("X");
        inspectionCharacteristic.setIsSummerRecording(1);
        inspectionCharacteristic.setIsOptionalCharacter(1);
    }
    
    /**
     * Returns true or throws, checking in this order: the class characteristic is not linked to
     * another inspection characteristic, it exists, its data type is 1 or 2, a data-type-1
     * characteristic has a selected set, and the two kinds agree. An ID of 0 or less passes.
     */
    public boolean checkClassCharacteristicID(Long classCharacteristicID) throws Throwable {
        if (classCharacteristicID <= 0) {
            return true;
        }
        
        QM_InspectionCharacteristic inspectionCharacteristic = QM_InspectionCharacteristic.parseEntity(this._context);
        // The current document's OID is excluded so that re-checking its own existing link does
        // not fail. The message names the plant and code of the first other link found.
        List<EQM_InspectionCharacter> inspectionCharacterList = EQM_InspectionCharacter.loader(this._context).OID("<>", inspectionCharacteristic.getOID())
                .ClassCharacteristicID(classCharacteristicID).loadList();
        if (inspectionCharacterList != null) {
            BK_Plant plant = BK_Plant.load(this._context, inspectionCharacterList.get(0).getPlantID());
            throw new Exception("等级特性已经与工厂 " + plant.getCode()  + " 中的主文件检验特性 " + inspectionCharacterList.get(0).getUseCode() + " 链接");
        }
        
        EMM_Characteristic characteristic = EMM_Characteristic.load(this._context, classCharacteristicID);
        if (characteristic == null) {
            throw new Exception("等级特性不存在");
        }
        
        int dataType = characteristic.getDataType();
        if(dataType != 1 && dataType != 2) {
            throw new Exception("等级特性和主文件检验特性不一致");
        }
        
        if (dataType == 1 && characteristic.getSelectedSetID() <= 0) {
            throw new Exception("没有分配给等级特性的选择集");
        }
        
        int isQuantitative = inspectionCharacteristic.getIsQuantitativeCharacter();
        int isQualitative = inspectionCharacteristic.getIsQualitativeCharacter();
        int isCharacterAttribution = inspectionCharacteristic.getIsCharacterAttribution();
        // Data type 2 needs a quantitative characteristic and, when both sides have a unit, the
        // same unit. Data type 1 needs a qualitative characteristic with character attribution on.
        if (dataType == 2 && (isQuantitative == 0 || 
                (characteristic.getUnitOfMeasureID() > 0 && inspectionCharacteristic.getUnitID() > 0 
                && !characteristic.getUnitOfMeasureID().equals(inspectionCharacteristic.getUnitID())))
           || dataType == 1 && (isQualitative == 0 || isCharacterAttribution == 0)) {
            throw new Exception("等级特性和主文件检验特性不一致");
        }
        
        // The limit flags must match the shape of the first value. ">=5" or ">5" needs lower on
        // and upper off, "<=5" or "<5" needs upper on and lower off, and a plain number or a range
        // needs both on; with no values, neither limit may be on.
        if (dataType == 2) {
            //下限与上限
            int isLowerSpecificationLimit = inspectionCharacteristic.getIsLowerSpecificationLimit();
            int isUpperSpecificationLimit = inspectionCharacteristic.getIsUpperSpecificationLimit();
            List<EMM_CharacteristicValues> sourceList = EMM_CharacteristicValues.loader(_context).SOID(classCharacteristicID).orderBy("OID").loadList(); 
            if (sourceList == null) {
                if (isLowerSpecificationLimit == 1 || isUpperSpecificationLimit == 1) {
                    throw new Exception("等级特性和主文件检验特性不一致");
                }
            } else {
                String characteristicValue = sourceList.get(0).getCharacteristicValue();
                boolean isSingle = BatchCodeUtils.characteristicValueSingle(characteristicValue);
                if (isSingle) {
                    if (characteristicValue.startsWith(CompareExpression_GE) || characteristicValue.startsWith(CompareExpression_GT)) {
                        if (isLowerSpecificationLimit == 0 || isUpperSpecificationLimit == 1) {
                            throw new Exception("等级特性和主文件检验特性不一致");
                        }
                    } else if (characteristicValue.startsWith(CompareExpression_LE) || characteristicValue.startsWith(CompareExpression_LT)) {
                        if (isLowerSpecificationLimit == 1 || isUpperSpecificationLimit == 0) {
                            throw new Exception("等级特性和主文件检验特性不一致");
                        }
                    } else {
                        if (isLowerSpecificationLimit == 0 || isUpperSpecificationLimit == 0) {
                            throw new Exception("等级特性和主文件检验特性不一致");
                        }
                    }
                } else {
                    if (isLowerSpecificationLimit == 0 || isUpperSpecificationLimit == 0) {
                        throw new Exception("等级特性和主文件检验特性不一致");
                    }
                }
            }
        }
        
        return true;
    }
    
    /**
     * Throws when a material specification row links this class characteristic together with an
     * inspection characteristic. Rows that carry no inspection characteristic do not block the
     * deletion.
     */
    public void checkDeleteCharacteristic(Long classCharacteristicID) throws Throwable {
        if (classCharacteristicID <= 0) {
            return;
        }
        
        List<EQM_MaterialSpecificationDtl> materialSpecificationDtls = EQM_MaterialSpecificationDtl.loader(this._context).InspectionCharacteristicID(">", 0L)
                .ClassCharacteristicID(classCharacteristicID).loadList();
        if (materialSpecificationDtls != null) {
            EMM_Characteristic characteristic = EMM_Characteristic.load(_context, classCharacteristicID);
            throw new Exception("特性 " + characteristic.getCode() + " 在使用中不能被删除");
        }
    }
    
    /**
     * Returns false once a material specification row links both the current inspection
     * characteristic and this class characteristic. Returns true for an ID of 0 or less, or when
     * no such row exists.
     */
    public boolean getClassCharacteristicIDEnable(Long classCharacteristicID) throws Throwable {
        if (classCharacteristicID <= 0) {
            return true;
        }
        
        QM_InspectionCharacteristic inspectionCharacteristic = QM_InspectionCharacteristic.parseEntity(this._context);
        List<EQM_MaterialSpecificationDtl> materialSpecificationDtls = EQM_MaterialSpecificationDtl.loader(this._context).InspectionCharacteristicID(inspectionCharacteristic.getOID())
                .ClassCharacteristicID(classCharacteristicID).loadList();
        if (materialSpecificationDtls != null) {
            return false;
        }
        return true;
    }
    
    /**
     * Derives the class width text. Returns "" when the characteristic is not quantitative or not
     * recorded by class.
     */
    public String getClassWidth(int isQuantitative, int isClassedRecording, String lowerLimitValue, String upperLimitValue, int decimals, String classesNo, int decimalPlaces ) throws Throwable {
        if (isQuantitative == 0 || isClassedRecording == 0) {
            return "";
        }
        
        // An entry containing "*" asks for the width to be computed as (upper - lower) / decimals
        // at decimalPlaces, with half-up rounding. Limits 10 and 20 with decimals 4 and 2 places
        // give 10.00 / 4 = 2.50; when decimals is 0 or less, or a limit is not numeric, the entry
        // is returned unchanged before any division.
        if (classesNo.contains("*")) {
            if (decimals <= 0 || !StringUtil.isNumeric(lowerLimitValue) || !StringUtil.isNumeric(upperLimitValue)) {
                return classesNo;
            }
            BigDecimal a = new BigDecimal(lowerLimitValue).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
            BigDecimal b = new BigDecimal(upperLimitValue).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
            return b.subtract(a).divide(new BigDecimal(decimals), decimalPlaces, BigDecimal.ROUND_HALF_UP).toString();
        }
        
        // A numeric entry is only rescaled, so "2.5" at 2 places becomes 2.50. Any other text
        // yields "".
        if (!StringUtil.isNumeric(classesNo)) {
            return "";
        }
        
        return new BigDecimal(classesNo).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    /**
     * Computes the class midpoint in the same way. A "*" entry gives lower + (upper - lower) / 2,
     * so limits 10 and 20 at 2 places give 5.00 + 10.00 = 15.00; a numeric entry is rescaled, and
     * other text yields "".
     */
    public String getClassMidpoint(int isQuantitative, int isClassedRecording, String lowerLimitValue, String upperLimitValue, String classWidth, int decimalPlaces) throws Throwable {
        if (isQuantitative == 0 || isClassedRecording == 0) {
            return "";
        }
        
        if (classWidth.contains("*")) {
            if (!StringUtil.isNumeric(lowerLimitValue) || !StringUtil.isNumeric(upperLimitValue)) {
                return classWidth;
            }
            BigDecimal a = new BigDecimal(lowerLimitValue).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
            BigDecimal b = new BigDecimal(upperLimitValue).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
            return b.subtract(a).divide(new BigDecimal(2), decimalPlaces, BigDecimal.ROUND_HALF_UP).add(a).toString();
        }
        
        if (!StringUtil.isNumeric(classWidth)) {
            return "";
        }
        
        return new BigDecimal(classWidth).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP).toString();
    }
    
    /**
     * Validates the class width entry and returns true or throws. Nothing is checked unless the
     * characteristic is quantitative and recorded by class.
     */
    public boolean checkClassWidth(int isQuantitative, int isClassedRecording, String copyModel, String classesNo, int decimalPlaces) throws Throwable {
        if (isQuantitative == 0 || isClassedRecording == 0) {
            return true;
        }
        
        if (StringUtil.isNumeric(classesNo)) {
            // A numeric entry is compared after rounding to decimalPlaces: it must not be below
            // zero, and it must be above zero unless the copy model is "_". For example, 0.004 at
            // 2 places rounds to 0.00 and so counts as zero.
            BigDecimal a = new BigDecimal(classesNo).setScale(decimalPlaces, BigDecimal.ROUND_HALF_UP);
            if (a.compareTo(BigDecimal.ZERO) < 0) {
                throw new Exception("请仅指定正值");
            }
            
            if (!copyModel.equalsIgnoreCase("_")) {
                if (a.compareTo(BigDecimal.ZERO) == 0) {
                    throw new Exception("输入一个大于零的分类宽度");
                }
            }
            
            return true;
        }
        
        // Non-numeric text passes only when it consists solely of "*": "***" is accepted, while
        // "1*" throws.
        int count = 0;
        if (classesNo.length() > 0) {
            for (int i = 0 ; i < classesNo.length(); i++) {
                if (classesNo.charAt(i) == '*') {
                    count+=1;
                }
            }
            if (count == classesNo.length()) {
                return true;
            }
            throw new Exception("请输入数值类型");
        }
        
        // An empty entry is allowed only in copy model "_".
        if (!copyModel.equalsIgnoreCase("_")) {
            throw new Exception("分类宽度不能为空");
        }
        return true;
    }
    
    /**
     * Applies the same rules to the midpoint entry passed as classWidth, except that any numeric
     * value is accepted without a sign or zero check.
     */
    public boolean checkClassMidpoint(int isQuantitative, int isClassedRecording, String copyModel, String classWidth, int decimalPlaces) throws Throwable {
        if (isQuantitative == 0 || isClassedRecording == 0) {
            return true;
        }
        
        if (StringUtil.isNumeric(classWidth)) {
            return true;
        }
        
        int count = 0;
        if (classWidth.length() > 0) {
            for (int i = 0 ; i < classWidth.length(); i++) {
                if (classWidth.charAt(i) == '*') {
                    count+=1;
                }
            }
            if (count == classWidth.length()) {
                return true;
            }
            throw new Exception("请输入数值类型");
        }
        
        // As with the width, an empty midpoint entry is allowed only in copy model "_".
        if (!copyModel.equalsIgnoreCase("_")) {
            throw new Exception("分类中值不能为空");
        }
        return true;
    }
    

}
