package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_Classification;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EPP_Mtl_CharValueAssignment;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigPlanVar;
import com.vellelia.erp.billentity.EPP_Mtl_Plant_ConfigVar;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchCodeFormula extends EntityContextAction {

    private Map<String, MM_BatchCode> batchCodeMap = new HashMap<>();
    private Map<String, BigDecimal> valueMap = new HashMap<>();

    /**
     * For every bill that carries this classification, brings its characteristic rows in line with
     * the classification's new characteristic list. Rows no longer in the list are deleted, unless
     * another classification of the same category type on the same bill also defines that
     * characteristic. In that case the row is moved to that classification instead.
     * Characteristics that are missing are then added. An empty list means the classification now
     * has no characteristics at all.
     */
    private void syncClassificationCharacteristics(Long classificationID, List<EMM_ClassificationDtl> list) throws Throwable {
        EMM_Classification classification = EMM_Classification.loader(getMidContext()).OID(classificationID).load();
        List<EMM_Mtl_ClassificationIn> classificationIns = EMM_Mtl_ClassificationIn.loader(getMidContext()).MM_ClassificationID(classificationID).loadList();
        // No bill uses this classification; nothing to sync.
        if (classificationIns == null || classificationIns.size() == 0) {
            return;
        }
        List<Long> parentIDs = new ArrayList(classificationIns.size());
        for (EMM_Mtl_ClassificationIn classificationIn : classificationIns) {
            parentIDs.add(classificationIn.getSOID());
        }
        List<Long> characteristicIDs = new ArrayList(list.size());
        for (EMM_ClassificationDtl emm_ClassificationDtl : list) {
            characteristicIDs.add(emm_ClassificationDtl.getCharacteristicID());
        }
        for (Long id : parentIDs) {
            List<EMM_Mtl_ClassificationIn> ins = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(id).CategoryTypeID(classification.getCategoryTypeID()).loadList();
            List<Long> otherClassificationIDs = new ArrayList<>();
            for (EMM_Mtl_ClassificationIn classificationIn : ins){
                // Collects, without duplicates, the other classifications of the same category
                // type on this bill. These are the only ones that can take over a characteristic.
                if (!otherClassificationIDs.contains(classificationIn.getMM_ClassificationID())){
                    if (!classificationIn.getMM_ClassificationID().equals(classificationID)){
                        otherClassificationIDs.add(classificationIn.getMM_ClassificationID());
                    }
                }
            }
            EMM_Mtl_ClassificationIn classificationIn = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(id).MM_ClassificationID(classificationID).load();
            // Only rows with IsAdd 0 are compared against the classification's list.
            List<EMM_Mtl_Characteristic> characteristics = EMM_Mtl_Characteristic.loader(getMidContext()).SOID(id).POID(classificationIn.getOID()).IsAdd(0).loadList();
            if (list == null || list.size() == 0) {
                if (characteristics != null && characteristics.size() != 0) {
                    // No other classification can take over, so every row parented by this
                    // classification on the bill goes.
                    if (otherClassificationIDs.size() == 0) {
                        EMM_Mtl_Characteristic.loader(getMidContext()).SOID(id).ParentClassificationID(classificationID).delete();
                        continue;
                    }

                    // Distinct characteristic IDs; duplicate rows for one characteristic would
                    // otherwise repeat the update.
                    List<Long> puChars = new ArrayList<>();
                    for (EMM_Mtl_Characteristic characteristic : characteristics) {
                        if (puChars.contains(characteristic.getCharacteristicID())) {
                            continue;
                        }
                        puChars.add(characteristic.getCharacteristicID());
                    }
                    Long[] arrayIds = new Long[otherClassificationIDs.size()];
                    for (int i = 0; i < otherClassificationIDs.size(); i++) {
                        arrayIds[i] = otherClassificationIDs.get(i);
                    }
                    // 如果品目这个特性有一个特性值，在上一个分类中继续存在，在当前分类中已经消失的话，就不删除，只是将该特性更新到上一个分类
                    List<EMM_ClassificationDtl> otherClassificationDtls = EMM_ClassificationDtl.loader(getMidContext()).SOID(arrayIds).loadList();
                    // With no detail rows in the other classifications nothing can move, so
                    // everything parented here is deleted.
                    if (otherClassificationDtls == null) {
                        EMM_Mtl_Characteristic.loader(getMidContext()).SOID(id).ParentClassificationID(classificationID).delete();
                        continue;
                    }
                    for (EMM_ClassificationDtl classificationDtl : otherClassificationDtls) {
                        if (puChars.contains(classificationDtl.getCharacteristicID())) {
                            // This is never empty: classificationDtl.getSOID() is one of
                            // otherClassificationIDs, which were all found on this bill with this
                            // category type. Its OID becomes ParentClassificationBillDtlID.
                            List<EMM_Mtl_ClassificationIn> classificationIn2 = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(id).CategoryTypeID(classification.getCategoryTypeID()).MM_ClassificationID(classificationDtl.getSOID()).loadList();
                            // This update must run before the delete below. The delete removes
                            // every row still parented by classificationID, so only rows already
                            // moved to another classification survive. Example: the bill has
                            // characteristics A and B here, and another classification defines B;
                            // B moves and A is deleted.
                            this.executeSQL(SqlString.format("update  EMM_Mtl_Characteristic  set ParentClassificationID =%?,ParentClassificationBillDtlID=%?  where SOID = %? and ParentClassificationID= %? and  CharacteristicID=%?", new Object[] { classificationDtl.getSOID(), classificationIn2.get(0).getOID(), id, classificationID,  classificationDtl.getCharacteristicID() }));
                        }
                    }
                    EMM_Mtl_Characteristic.loader(getMidContext()).SOID(id).ParentClassificationID(classificationID).delete();
                }
            } else {
                // 更新并把缺少的特性加到品目中
                List<Long> missingCharIds = new ArrayList(characteristicIDs.size());
                if (characteristics != null) {
                    for (Long characteristicID : characteristicIDs) {
                        List<EMM_Mtl_Characteristic> filtered = EntityUtil.filter(characteristics, EntityUtil.toMap("CharacteristicID", characteristicID));
                        if (filtered == null || filtered.size() == 0) {
                            missingCharIds.add(characteristicID);
                        }
                    }
                }
                // Nothing from this classification on the bill yet, so every characteristic in the
                // list is added.
                if (characteristics == null || characteristics.size() == 0){
                    // 增加该品目该分类下面没有的特性
                    this.addMissingCharacteristics(id, classificationIn, characteristicIDs);
                } else if (missingCharIds != null || missingCharIds.size() > 0) {
                    if (otherClassificationIDs.size() == 0) {
                        // 删除品目中存在但分类中已经取消的特性值
                        this.executeSQL(SqlString.format("delete from EMM_Mtl_Characteristic where SOID = %? and ParentClassificationID= %? and CharacteristicID not in (%s)", new Object[] { id, classificationID, SqlStringUtil.genMultiParameters(StringUtil.join(characteristicIDs.toArray(),",") )}));
                    } else {

                        // 对于品目中已经有但是更新分类中已经删除的特性，如果该特性在上一分类中已经有了，而且品目已经更新到上一个分类，先将该品目中的该特性的parentclassification设置为原上一个分类
                        List<Long> puChars = new ArrayList<>();
                        for (EMM_Mtl_Characteristic characteristic : characteristics) {
                            // Here puChars holds only characteristics on the bill that the
                            // classification no longer defines. In the empty-list branch above it
                            // holds all of them.
                            if (characteristicIDs.contains(characteristic.getCharacteristicID())) {
                                continue;
                            }
                            puChars.add(characteristic.getCharacteristicID());
                        }
                        Long[] arrayIds = new Long[otherClassificationIDs.size()];
                        for (int i = 0; i < otherClassificationIDs.size(); i++) {
                            arrayIds[i] = otherClassificationIDs.get(i);
                        }
                        // 如果品目这个特性有一个特性值，在上一个分类中继续存在，在当前分类中已经消失的话，就不删除，只是将该特性更新到上一个分类
                        List<EMM_ClassificationDtl> otherClassificationDtls = EMM_ClassificationDtl.loader(getMidContext()).SOID(arrayIds).loadList();
                        if (otherClassificationDtls == null) {
                            this.executeSQL(SqlString.format("delete from EMM_Mtl_Characteristic where SOID = %? and ParentClassificationID= %? and CharacteristicID not in (%s)", new Object[] { id, classificationID, SqlStringUtil.genMultiParameters(StringUtil.join(characteristicIDs.toArray(),",") )}));
                        } else {
                            for (EMM_ClassificationDtl classificationDtl : otherClassificationDtls) {
                                if (puChars.contains(classificationDtl.getCharacteristicID())) {
                                    List<EMM_Mtl_ClassificationIn> classificationIn2 = EMM_Mtl_ClassificationIn.loader(getMidContext()).SOID(id).CategoryTypeID(classification.getCategoryTypeID()).MM_ClassificationID(classificationDtl.getSOID()).loadList();
                                    this.executeSQL(SqlString.format("update EMM_Mtl_Characteristic set ParentClassificationID =%?,ParentClassificationBillDtlID=%? where SOID = %? and ParentClassificationID= %? and  CharacteristicID=%?", new Object[] { classificationDtl.getSOID(), classificationIn2.get(0).getOID(),id, classificationID, classificationDtl.getCharacteristicID() }));
                                }
                            }
                            // Runs after the moves, so only rows that no other classification took
                            // over are deleted. characteristicIDs is non-empty in this branch, so
                            // the NOT IN list always has at least one value.
                            this.executeSQL(SqlString.format("delete from EMM_Mtl_Characteristic where SOID = %? and ParentClassificationID= %? and CharacteristicID not in (%s)", new Object[] { id, classificationID, SqlStringUtil.genMultiParameters(StringUtil.join(characteristicIDs.toArray(),",") )}));

                        }
                    }
                    // 增加该品目该分类下面没有的特性
                    this.addMissingCharacteristics(id, classificationIn, missingCharIds);
                }
            }
        }
    }

    private void generateVariantCharAssignments(Long materialID, V_Material vmaterial) throws Throwable {
        // Only classifications whose category type has code "300" produce these rows. If that
        // category type is absent, nothing is generated.
        MM_CategoryType categoryType = MM_CategoryType.loader(getMidContext()).Code("300").load();
        if (null == categoryType) {
            return;
        }
        List<EMM_Mtl_ClassificationIn> classificationIns = vmaterial.emm_mtl_ClassificationIns("CategoryTypeID", categoryType.getID());
        if (classificationIns == null) {
            return;
        }
        List<BK_Material> list3 = BK_Material.loader(getMidContext()).CrossConfigMaterialID(materialID).loadList();
        if (list3 == null) {
            return;
        }
        for (BK_Material bkMaterial : list3) {
            Long oid = bkMaterial.getOID();
            Long materialConfigProfileID = bkMaterial.getMaterialConfigProfileID();
            // Holds the IsVariant flag, not a length.
            int dataTableHeadLength = bkMaterial.getIsVariant();
            // Rows are generated only for variant materials that have a configuration profile.
            if (materialConfigProfileID > 0L && dataTableHeadLength != 0) {
                for (EMM_Mtl_ClassificationIn classificationIn : classificationIns) {
                    Long classificationID = classificationIn.getMM_ClassificationID();
                    List<EPP_Mtl_CharValueAssignment> l = EPP_Mtl_CharValueAssignment.loader(getMidContext()).SOID(oid).MaterialID(materialID).ClassificationID(classificationID).IsAdd(0).loadList();
                    // Any non-null result counts as already generated, so existing rows for a
                    // classification are never regenerated.
                    if (l != null) {
                        continue;
                    }
                    this.insertCharValueAssignments(materialID, oid, classificationIn);
                }
            }
        }
    }

    private void insertCharValueAssignments(Long materialID, Long soid, EMM_Mtl_ClassificationIn classificationIn) throws Throwable {
        Long materialConfigProfileID = BK_Material.load(getMidContext(), soid).getMaterialConfigProfileID();
        Long classificationID = classificationIn.getMM_ClassificationID();
        List<EMM_ClassificationDtl> classificationDtls = EMM_ClassificationDtl.loader(getMidContext()).SOID(classificationID).loadList();
        if (classificationDtls == null) {
            return;
        }
        for (EMM_ClassificationDtl emm_ClassificationDtl : classificationDtls) {
            Long characteristicID = emm_ClassificationDtl.getCharacteristicID();
            // The check is per characteristic, not per classification. A characteristic defined by
            // two classifications gets a single row, under whichever classification comes first.
            if (EPP_Mtl_CharValueAssignment.loader(getMidContext()).MaterialID(materialID).SOID(soid).CharacteristicID(characteristicID).IsAdd(0).load() != null) {
                continue;
            }
            Long categoryTypeID = classificationIn.getCategoryTypeID();
            // Sequence continues after the highest one in this bill and category type. For
            // example, existing sequences 1, 2 and 5 give the new row 6; with none found it starts
            // at 1. It is queried again on each pass so that each new row follows the one saved
            // before it.
            List<EPP_Mtl_CharValueAssignment> list = EPP_Mtl_CharValueAssignment.loader(getMidContext()).SOID(soid).CategoryTypeID(categoryTypeID).orderBy("Sequence").loadList();
            int v = 0;
            if (list == null) {
                v = 0;
            } else {
                v = list.get(list.size() - 1).getSequence();
            }
            // Each row gets its own one-row table built from the current form's metadata.
            DataTable dataTable = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), "EPP_Mtl_CharValueAssignment");
            int pos = dataTable.insert();
            Long oid = this.getMidContext().getAutoID();
            dataTable.setLong(pos, "OID", oid);
            EPP_Mtl_CharValueAssignment charValueAssignment = new EPP_Mtl_CharValueAssignment(dataTable, oid, pos);
            charValueAssignment.setSequence(v + 1);
            charValueAssignment.setCharacteristicID(characteristicID);
            charValueAssignment.setIsAdd(0);
            // "_" is the initial value written into every generated row.
            charValueAssignment.setCharacteristicValue("_");

            charValueAssignment.setOID(oid);
            charValueAssignment.setSOID(soid);
            charValueAssignment.setMaterialID(materialID);
            charValueAssignment.setMaterialConfigProfileID(materialConfigProfileID);
            charValueAssignment.setClassificationID(classificationID);
            charValueAssignment.setCategoryTypeID(classificationIn.getCategoryTypeID());
            // POID ties the row to the material's classification assignment row, not to the
            // classification itself.
            charValueAssignment.setPOID(classificationIn.getOID());
            this.save(charValueAssignment, "V_Material");
        }

    }

    private void generatePlantConfigVars(Long materialID, V_Material vmaterial) throws Throwable {
        MM_CategoryType categoryType = MM_CategoryType.loader(getMidContext()).Code("300").load();
        if (null == categoryType) {
            return;
        }
        List<EMM_Mtl_ClassificationIn> classificationIns = vmaterial.emm_mtl_ClassificationIns("CategoryTypeID", categoryType.getID());
        if (classificationIns == null) {
            return;
        }
        List<EGS_Material_Plant> list3 = EGS_Material_Plant.loader(getMidContext()).MRP3_ConfigurableMaterialID(materialID).loadList();
        if (list3 == null) {
            return;
        }
        // Several plant rows of one bill can name the same configurable material, so each bill is
        // handled once.
        List<Long> soidList = new ArrayList();
        for (EGS_Material_Plant materialPlant : list3){
            if (soidList.contains(materialPlant.getSOID())){
                continue;
            }
            soidList.add(materialPlant.getSOID());
        }
        if (soidList.size() == 0) {
            return;
        }
        for (Long soid : soidList){
            // All plant rows of the bill are loaded, not only those naming materialID. Each is
            // then filtered by its own profile and variant flag.
            List<EGS_Material_Plant> list4 = EGS_Material_Plant.loader(getMidContext()).SOID(soid).loadList();
            for (EGS_Material_Plant materialPlant : list4) {
                Long plantID = materialPlant.getPlantID();
                Long materialConfigProfileID = materialPlant.getMaterialConfigProfileID();
                int mrp3_Variant = materialPlant.getMRP3_Variant();
                // A plant row qualifies only with a configuration profile and the MRP3 variant
                // flag set.
                if (materialConfigProfileID > 0L && mrp3_Variant != 0) {
                    for (EMM_Mtl_ClassificationIn classificationIn : classificationIns) {
                        Long classificationID = classificationIn.getMM_ClassificationID();
                        List<EPP_Mtl_Plant_ConfigVar> l = EPP_Mtl_Plant_ConfigVar.loader(getMidContext()).SOID(soid).PlantID(plantID).MaterialID(materialID).ClassificationID(classificationID).IsAdd(0).loadList();
                        if (l != null) {
                            continue;
                        }
                        this.insertPlantConfigVars(materialID, materialPlant, classificationIn);
                    }
                }
            }
        }

    }

    private void insertPlantConfigVars(Long materialID, EGS_Material_Plant materialPlant, EMM_Mtl_ClassificationIn classificationIn) throws Throwable {
        Long soid = materialPlant.getSOID();
        Long plantID = materialPlant.getPlantID();
        Long materialConfigProfileID = materialPlant.getMaterialConfigProfileID();
        Long classificationID = classificationIn.getMM_ClassificationID();
        List<EMM_ClassificationDtl> clfnDtlList = EMM_ClassificationDtl.loader(getMidContext()).SOID(classificationID).loadList();
        if (clfnDtlList == null) {
            return;
        }
        for (EMM_ClassificationDtl emm_ClassificationDtl : clfnDtlList) {
            Long characteristicID = emm_ClassificationDtl.getCharacteristicID();
            // Skips a characteristic that already has a row for this bill, plant and material,
            // whatever its classification.
            if (EPP_Mtl_Plant_ConfigVar.loader(getMidContext()).MaterialID(materialID).SOID(soid).PlantID(plantID).CharacteristicID(characteristicID).IsAdd(0).load() != null) {
                continue;
            }
            Long categoryTypeID = classificationIn.getCategoryTypeID();
            // Same sequence rule as for value assignments: last sequence in this bill and category
            // type plus one. The plant is not part of this query.
            List<EPP_Mtl_Plant_ConfigVar> configVarList = EPP_Mtl_Plant_ConfigVar.loader(getMidContext()).SOID(soid).CategoryTypeID(categoryTypeID).orderBy("Sequence").loadList();
            int v = 0;
            if (configVarList == null) {
                v = 0;
            } else {
                v = configVarList.get(configVarList.size() - 1).getSequence();
            }
            DataTable dataTable = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), "EPP_Mtl_Plant_ConfigVar");
            int pos = dataTable.insert();
            Long oid = this.getMidContext().getAutoID();
            EPP_Mtl_Plant_ConfigVar configVar = new EPP_Mtl_Plant_ConfigVar(dataTable, oid, pos);
            configVar.setSequence(v + 1);
            configVar.setPlantID(plantID);
            configVar.setCharacteristicID(characteristicID);
            configVar.setIsAdd(0);
            configVar.setCharacteristicValue("_");

            configVar.setOID(oid);
            configVar.setSOID(soid);
            configVar.setMaterialID(materialID);
            configVar.setMaterialConfigProfileID(materialConfigProfileID);
            configVar.setClassificationID(classificationID);
            configVar.setCategoryTypeID(classificationIn.getCategoryTypeID());
            configVar.setPOID(classificationIn.getOID());
            this.save(configVar, "V_Material");
        }
    }

    private void generatePlantPlanVars(Long materialID, V_Material vmaterial) throws Throwable {
        MM_CategoryType categoryType = MM_CategoryType.loader(getMidContext()).Code("300").load();
        if (null == categoryType) {
            return;
        }
        List<EMM_Mtl_ClassificationIn> classificationIns = vmaterial.emm_mtl_ClassificationIns("CategoryTypeID", categoryType.getID());
        if (classificationIns == null) {
            return;
        }
        List<EGS_Material_Plant> list3 = EGS_Material_Plant.loader(getMidContext()).MRP3_ConfigurableMaterialID(materialID).loadList();
        if (list3 == null) {
            return;
        }
        List<Long> soidList = new ArrayList();
        for (EGS_Material_Plant materialPlant : list3){
            if (soidList.contains(materialPlant.getSOID())){
                continue;
            }
            soidList.add(materialPlant.getSOID());
        }
        if (soidList.size() == 0) {
            return;
        }
        for (Long soid : soidList) {
            List<EGS_Material_Plant> list4 = EGS_Material_Plant.loader(getMidContext()).SOID(soid).loadList();
            for (EGS_Material_Plant materialPlant : list4) {
                Long plantID = materialPlant.getPlantID();
                Long materialConfigProfileID = materialPlant.getMaterialConfigProfileID();
                int mrp3_PlanVariant = materialPlant.getMRP3_PlanVariant();
                // Same as the variant case, but driven by the plan-variant flag.
                if (materialConfigProfileID > 0L && mrp3_PlanVariant != 0) {
                    for (EMM_Mtl_ClassificationIn classificationIn : classificationIns) {
                        Long classificationID = classificationIn.getMM_ClassificationID();
                        List<EPP_Mtl_Plant_ConfigPlanVar> planVarList = EPP_Mtl_Plant_ConfigPlanVar.loader(getMidContext()).SOID(soid).PlantID(plantID).MaterialID(materialID).ClassificationID(classificationID).IsAdd(0).loadList();
                        if (planVarList != null) {
                            continue;
                        }
                        this.insertPlantPlanVars(materialID, materialPlant, classificationIn);
                    }
                }
            }
        }
    }

    private void insertPlantPlanVars(Long materialID, EGS_Material_Plant materialPlant, EMM_Mtl_ClassificationIn classificationIn) throws Throwable {
        Long soid = materialPlant.getSOID();
        Long plantID = materialPlant.getPlantID();
        Long materialConfigProfileID = materialPlant.getMaterialConfigProfileID();
        Long classificationID = classificationIn.getMM_ClassificationID();
        List<EMM_ClassificationDtl> classificationDtlList = EMM_ClassificationDtl.loader(getMidContext()).SOID(classificationID).loadList();
        if (classificationDtlList == null) {
            return;
        }
        for (EMM_ClassificationDtl emm_ClassificationDtl : classificationDtlList) {
            Long characteristicID = emm_ClassificationDtl.getCharacteristicID();
            // One plan-variant row per bill, plant, material and characteristic.
            if (EPP_Mtl_Plant_ConfigPlanVar.loader(getMidContext()).MaterialID(materialID).SOID(soid).PlantID(plantID).CharacteristicID(characteristicID).IsAdd(0).load() != null) {
                continue;
            }
            Long categoryTypeID = classificationIn.getCategoryTypeID();
            // Numbering continues after the highest existing Sequence for this bill and category
            // type.
            List<EPP_Mtl_Plant_ConfigPlanVar> l = EPP_Mtl_Plant_ConfigPlanVar.loader(getMidContext()).SOID(soid).CategoryTypeID(categoryTypeID).orderBy("Sequence").loadList();
            int v = 0;
            if (l == null) {
                v = 0;
            } else {
                v = l.get(l.size() - 1).getSequence();
            }
            DataTable dataTable = ERPDataTableUtil.generateDataTable(this.getDocument().getMetaForm(), "EPP_Mtl_Plant_ConfigPlanVar");
            int pos = dataTable.insert();
            Long oid = this.getMidContext().getAutoID();
            EPP_Mtl_Plant_ConfigPlanVar planVar = new EPP_Mtl_Plant_ConfigPlanVar(dataTable, oid, pos);
            planVar.setSequence(v + 1);
            planVar.setPlantID(plantID);
            planVar.setCharacteristicID(characteristicID);
            planVar.setIsAdd(0);
            planVar.setCharacteristicValue("_");

            planVar.setOID(oid);
            planVar.setSOID(soid);
            planVar.setMaterialID(materialID);
            planVar.setMaterialConfigProfileID(materialConfigProfileID);
            planVar.setClassificationID(classificationID);
            planVar.setCategoryTypeID(classificationIn.getCategoryTypeID());
            planVar.setPOID(classificationIn.getOID());
            this.save(planVar, "V_Material");
        }
    }

    private String resolveValue(Long materialId, Long soid, String value, Long characteristicId, boolean flag) throws Throwable{
        // Delegates with an empty string as the last argument.
        return validateBatchCharacteristic( materialId, soid, value, characteristicId, flag, "");
    }


}
