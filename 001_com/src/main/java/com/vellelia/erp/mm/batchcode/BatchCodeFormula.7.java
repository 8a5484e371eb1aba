package com.vellelia.erp.mm.batchcode;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.unit.UnitFormula;
import com.vellelia.erp.billentity.BK_Material;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_BatchcodeBaseData;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_FieldSelection;
import com.vellelia.erp.billentity.EMM_Mtl_ClassificationIn;
import com.vellelia.erp.billentity.EMM_PickingList;
import com.vellelia.erp.billentity.MM_BatchCode;
import com.vellelia.erp.billentity.MM_CategoryType;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.MM_InboundDelivery;
import com.vellelia.erp.billentity.MM_PickingList;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.billentity.V_Material;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.erp.config.ERPMetaFormUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批次相关的公式
 */
public class BatchCodeFormula extends EntityContextAction {

    // 按键缓存的批次号
    private Map<String, MM_BatchCode> batchCodes = new HashMap<>();
    // 按键汇总的批次数量
    private Map<String, BigDecimal> batchQuantities = new HashMap<>();

    // 拣配清单确定批次 确认完批次 也可以进行批次拆分
    @FunctionSetValue
    public void batchCodeSplit4PickingList() throws Throwable {
        MM_PickingList pickingListHead = MM_PickingList.parseEntity(this.getMidContext());
        Long dtlOID = this.getDocument().getCurrentOID("EMM_PickingList");

        // Split rows are added to this form's EMM_PickingList table, so any other form is
        // rejected. The key comparison ignores case.
        if (!this.getRichDocument().getMetaForm().getKey().equalsIgnoreCase("MM_PickingList")) {
            throw new Exception("批次确定必须在拣配清单表格处理!");
        }

        // 选择字段 1 有效
        if (pickingListHead.getIsSelect(dtlOID) == 0)
            throw new Exception("请选择有效行进行批次确定!");

        // FilterSign 2 is set on every row this method creates, so a split row cannot be split
        // again.
        if (2 == pickingListHead.getFilterSign(dtlOID))
            throw new Exception("此数据行是由批次确认得到，无需再次进行批次确认!");

        Long l_materialID = pickingListHead.getMaterialID(dtlOID);
        Long l_plantID = pickingListHead.getPlantID(dtlOID);

        if (!this.materialIsBatchManagement(l_plantID, l_materialID))
            throw new Exception("非批次管理的物料无需进行批次确定!");

        Long l_moveTypeID = pickingListHead.getMoveTypeID(dtlOID);
        String l_specialIdentity = pickingListHead.getSpecialIdentity(dtlOID);

        Long procedureID = this.searchProcedureID4MM(l_moveTypeID, l_specialIdentity);

        Long l_storageLocationID = pickingListHead.getStorageLocationID(dtlOID);
        Long l_storagePointID = pickingListHead.getStoragePointID(dtlOID);

        Long l_postingDate = pickingListHead.getPostingDate(dtlOID);
        BigDecimal bd_businessQty = pickingListHead.getBusinessQuantity(dtlOID);
        BigDecimal bd_baseQty = pickingListHead.getBaseQuantity(dtlOID);
        Long l_businessUnitID = pickingListHead.getBusinessUnitID(dtlOID);

        String s_batchCode = pickingListHead.getBatchCode(dtlOID);

        Long l_MaterialBillDtlID = pickingListHead.getMaterialBillDtlID(dtlOID);

        // Runs the split with key "_" and parent 0. The loop below then reads the resulting lines
        // from the EMM_MateralBatchCodeSplit table.
        this.batchCodeSplit(l_moveTypeID, l_plantID, l_materialID, l_storageLocationID, l_storagePointID,
                l_postingDate, bd_businessQty, l_businessUnitID, bd_baseQty,
                pickingListHead.getOrder2BaseNumerator(dtlOID), pickingListHead.getOrder2BaseDenominator(dtlOID),
                s_batchCode, l_MaterialBillDtlID, procedureID, this.getDefaultBatchOutboundSequence());

        Long l_tCodeID = pickingListHead.getTCodeID(dtlOID);
        String s_specialIdentity = pickingListHead.getSpecialIdentity(dtlOID);
        String s_reservationNumber = pickingListHead.getReservationNumber(dtlOID);
        l_businessUnitID = pickingListHead.getBusinessUnitID(dtlOID);
        Long l_baseUnitID = pickingListHead.getBaseUnitID(dtlOID);
        int i_order2BaseNumerator = pickingListHead.getOrder2BaseNumerator(dtlOID);
        int i_order2BaseDenominator = pickingListHead.getOrder2BaseDenominator(dtlOID);

        Long l_reservationBillID = pickingListHead.getReservationBillID(dtlOID);
        Long l_reservationBillDtlID = pickingListHead.getReservationBillDtlID(dtlOID);

        Long l_srcPPOrderBillID = pickingListHead.getSrcPPOrderBillID(dtlOID);
        Long l_srcPPOrderBillDtlID = pickingListHead.getSrcPPOrderBillDtlID(dtlOID);

        Long l_srcMaintenanceOrderBillID = pickingListHead.getSrcMaintenanceOrderBillID(dtlOID);
        Long l_srcMaintenanceBillDtlBOMID = pickingListHead.getSrcMaintenanceBillDtlBOMID(dtlOID);

        int i_direction = pickingListHead.getDirection(dtlOID);
        Long l_identityID = pickingListHead.getIdentityID(dtlOID);
        BigDecimal bd_committedQuantity = pickingListHead.getCommittedQuantity(dtlOID);
        BigDecimal bd_pickupBaseQuantity = pickingListHead.getPickupBaseQuantity(dtlOID);
        Long l_srcSaleOrderItemID = pickingListHead.getSrcSaleOrderItemID(dtlOID);

        Long l_inOutPlantID = pickingListHead.getInOutPlantID(dtlOID);
        Long l_inOutStorageLocationID = pickingListHead.getInOutStorageLocationID(dtlOID);
        Long l_costCenterID = pickingListHead.getCostCenterID(dtlOID);
        Long l_WBSElementID = pickingListHead.getWBSElementID(dtlOID);
        Long l_networkID = pickingListHead.getNetworkID(dtlOID);
        int i_isFinalIssue = pickingListHead.getIsFinalIssue(dtlOID);
        Long l_businessAreaID = pickingListHead.getBusinessAreaID(dtlOID);
        Long l_profitCenterID = pickingListHead.getProfitCenterID(dtlOID);
        Long l_requirementDate = pickingListHead.getRequirementDate(dtlOID);

        DataTable dt = pickingListHead.getDataTable("EMM_MateralBatchCodeSplit");
        // Holds the OID of the most recently created split row. It stays 0 when no split quantity
        // was positive.
        Long l_masterDtlID = 0L;
        dt.beforeFirst();

        UnitFormula unitFormula = new UnitFormula(this.getMidContext());

        while (dt.next()) {
            Long batchCodeSplitOID = dt.getLong("OID");

            BigDecimal newBomBaseQuantity = pickingListHead.getBatchCodeSplitQuantity(batchCodeSplitOID);
            // A zero or negative split quantity creates no row and leaves the original quantity
            // unchanged.
            if (BigDecimal.ZERO.compareTo(newBomBaseQuantity) >= 0) {
                continue;
            }

            EMM_PickingList subPickingListHead = pickingListHead.newEMM_PickingList();

            l_masterDtlID = subPickingListHead.getOID();

            subPickingListHead.setSelectField(1);
            // 标记为批次确认得到的行，不再重复确认
            subPickingListHead.setFilterSign(2);
            subPickingListHead.setPlantID(l_plantID);
            subPickingListHead.setMaterialID(l_materialID);

            subPickingListHead.setBusinessUnitID(l_businessUnitID);
            subPickingListHead.setBaseUnitID(l_baseUnitID);
            subPickingListHead.setOrder2BaseDenominator(i_order2BaseDenominator);
            subPickingListHead.setOrder2BaseNumerator(i_order2BaseNumerator);

            subPickingListHead.setBaseQuantity(newBomBaseQuantity);// 基础数量直接就是新的 基础数量
            // 业务数量按照基础数量换算
            if (l_businessUnitID.equals(l_baseUnitID)) {
                subPickingListHead.setBusinessQuantity(newBomBaseQuantity);
            } else {
                // The 4 passed to divide is the rounding mode (half up), not a scale, so the
                // quotient keeps the scale of the product until setScaleByUnit rounds it to the
                // business unit. Example: base 24.000, denominator 1, numerator 12 gives 2.000
                // business units. A numerator of 0 throws ArithmeticException.
                subPickingListHead.setBusinessQuantity(unitFormula.setScaleByUnit(
                        (newBomBaseQuantity.multiply(TypeConvertor.toBigDecimal(Integer.valueOf(i_order2BaseDenominator)))).divide(
                                TypeConvertor.toBigDecimal(Integer.valueOf(i_order2BaseNumerator)), 4), l_businessUnitID, 4));
            }

            subPickingListHead.setStorageLocationID(pickingListHead.getBatchCodeSplitStorageLocationID(batchCodeSplitOID));
            subPickingListHead.setStoragePointID(pickingListHead.getBatchCodeSplitStoragePointID(batchCodeSplitOID));

            subPickingListHead.setTCodeID(l_tCodeID);
            subPickingListHead.setMoveTypeID(l_moveTypeID);
            subPickingListHead.setSpecialIdentity(s_specialIdentity);
            subPickingListHead.setBatchCode(pickingListHead.getBatchCodeSplitBatchCode(batchCodeSplitOID));
            subPickingListHead.setReservationNumber(s_reservationNumber);

            subPickingListHead.setDirection(i_direction);
            subPickingListHead.setIdentityID(l_identityID);
            subPickingListHead.setCommittedQuantity(bd_committedQuantity);
            subPickingListHead.setPickupBaseQuantity(bd_pickupBaseQuantity);

            subPickingListHead.setReservationBillID(l_reservationBillID);
            subPickingListHead.setReservationDetailID(l_reservationBillDtlID);

            subPickingListHead.setSrcSaleOrderBillID(l_srcSaleOrderItemID);
            subPickingListHead.setCostCenterID(l_costCenterID);
            subPickingListHead.setNetworkID(l_networkID);
            subPickingListHead.setWBSElementID(l_WBSElementID);

            subPickingListHead.setInOutPlantID(l_inOutPlantID);
            subPickingListHead.setInOutStorageLocationID(l_inOutStorageLocationID);

            subPickingListHead.setSrcMaintenanceOrderBillID(l_srcMaintenanceOrderBillID);
            subPickingListHead.setSrcMaintenanceBillDtlBOMID(l_srcMaintenanceBillDtlBOMID);
            subPickingListHead.setSrcPPOrderBillID(l_srcPPOrderBillID);
            subPickingListHead.setSrcPPOrderBillDtlID(l_srcPPOrderBillDtlID);
            subPickingListHead.setIsFinalIssue(i_isFinalIssue);
            subPickingListHead.setBusinessAreaID(l_businessAreaID);
            subPickingListHead.setProfitCenterID(l_profitCenterID);
            subPickingListHead.setRequirementDate(l_requirementDate);
            // Each split row takes its quantity out of the original row. Example: a base quantity
            // of 10 split into 4 and 6 leaves 0, and the original row is removed below.
            pickingListHead.setBaseQuantity(dtlOID, pickingListHead.getBaseQuantity(dtlOID).subtract(newBomBaseQuantity));
        }

        // 若原始行的基础数量已经全部拆分分出，删除原始行
        if (pickingListHead.getBaseQuantity(dtlOID).compareTo(BigDecimal.ZERO) == 0) {
            // Before the fully split original row is deleted, its MaterialBillDtlID moves to the
            // last row created in the loop, so the link to the material bill line survives on a
            // split row.
            pickingListHead.setMaterialBillDtlID(l_masterDtlID, pickingListHead.getMaterialBillDtlID(dtlOID));
            this.getDocument().deleteDetail("EMM_PickingList", dtlOID);
        }
    }

    @FunctionSetValue
    public void batchCodeSplit(final Long moveTypeID, final Long plantID, final Long materialID,
            final Long storageLocationID, final Long storagePointID, final Long postingDate,
            final BigDecimal totalQuantity, final Long unitID, final BigDecimal baseQuantity,
            final int order2BaseNumerator, final int order2BaseDenominator, final String batchCode,
            final Long materialBillDtlID, final Long procedureID, final int defaultBatchOutboundSequence)
            throws Throwable {
        // This overload is used when no key or parent line is given. It passes key "_" and parent
        // detail 0.
        this.batchCodeSplit(moveTypeID, plantID, materialID, storageLocationID, storagePointID, postingDate,
                totalQuantity, unitID, baseQuantity, order2BaseNumerator, order2BaseDenominator, batchCode, "_",
                Long.valueOf(0), materialBillDtlID, procedureID, defaultBatchOutboundSequence);
    }

    @FunctionSetValue
    public void batchCodeSplit(final Long moveTypeID, final Long plantID, final Long materialID,
            Long storageLocationID, final Long storagePointID, final Long postingDate,
            final BigDecimal totalQuantity, final Long unitID, final BigDecimal baseQuantity,
            final int order2BaseNumerator, final int order2BaseDenominator, final String batchCode,
            final String key, final Long parentBillDtlID, final Long materialBillDtlID,
            final Long procedureID, final int defaultBatchOutboundSequence) throws Throwable {
        // Only an exact zero is rejected, so negative quantities pass through.
        if (totalQuantity.compareTo(BigDecimal.ZERO) == 0) {
            throw new Exception("请确认物料数量");
        }

        // The unit must be a positive ID.
        if (unitID <= 0) {
            throw new Exception("请录入单位");
        }

        DataTable procedureRecord = null;
        // Without a procedure, the parameter object carries a null condition record.
        if (procedureID > 0) {
            procedureRecord = new ConditionFormula(getMidContext()).getBatchConditionRecord(procedureID,
                    materialBillDtlID);
        }

        // 出库交货单未指定库存地点时，取当前行之后的子行上的库存地点
        if (ERPMetaFormUtil.getSourceKey(this.getDocument().getMetaForm()).equalsIgnoreCase("SD_OutboundDelivery")
                && storageLocationID <= 0) {

            DataTable dt = SD_OutboundDelivery.parseDocument(this.getDocument()).getDataTable("ESD_OutboundDeliveryDtl");
            Long currentDtlOID = this.getDocument().getCurrentOID("ESD_OutboundDeliveryDtl");
            int currentDtlIndex = 0;

            // 找出当前操作对象
            for (int i = 0; i < dt.size(); i++) {
                // If the current OID is not found, currentDtlIndex stays 0 and the search below
                // covers the whole table.
                if (dt.getLong(i, "OID").equals(currentDtlOID)) {
                    currentDtlIndex = i;
                    break;
                }
            }

            // 找到第一条有库存地点的子行
            for (int i = currentDtlIndex; i < dt.size(); i++) {
                // Child rows are matched by comparing ParentMaterialBillDtlID with the current
                // row's OID. The first match with a positive storage location wins.
                if (dt.getLong(i, "ParentMaterialBillDtlID").equals(currentDtlOID)
                        && dt.getLong(i, "StorageLocationID") > 0) {
                    storageLocationID = dt.getLong(i, "StorageLocationID");
                    break;
                }
            }
        }

        BatchCodeSplitPara para = new BatchCodeSplitPara(moveTypeID, plantID, materialID, storageLocationID,
                storagePointID, postingDate, totalQuantity, unitID, baseQuantity, order2BaseNumerator,
                order2BaseDenominator, batchCode, key, parentBillDtlID, materialBillDtlID, procedureID, procedureRecord,
                defaultBatchOutboundSequence);

        // Quantities are collected fresh for each call and cleared afterwards, so totals from one
        // split never carry into the next. The batchCodes cache is not cleared here.
        this.collectBatchQuantities();
        this.splitBatchCode(para);
        this.batchQuantities.clear();
    }

    public boolean materialIsBatchManagement(final Long plantID, final Long materialID) throws Throwable {
        boolean ret = false;
        if (materialID <= 0) {// 可能会出现只保存单据头的情况
            return ret;
        }

        // A nonzero batch level reads the flag from the material master. Level 0 reads it from the
        // material's plant record instead. That needs a positive plantID, and without one the
        // material counts as not batch managed.
        if (this.getBatchLevel() != 0) {

            BK_Material material = BK_Material.load(this.getMidContext(), materialID);
            // A material that cannot be loaded counts as not batch managed.
            if (material == null) {
                return ret;
            }
            ret = (material.getBatchManagement() == 1);
        } else {

            if (plantID > 0) {
                EGS_Material_Plant material = EGS_Material_Plant.loader(_context).SOID(materialID)
                        .PlantID(plantID).load();
                if (material == null) {
                    return ret;
                }
                ret = (material.getBatchManagement() == 1);
            }
        }
        return ret;
    }

    public int getPlantEqual(final Long moveTypeID, final String specialIdentity) throws Throwable {
        List<EMM_FieldSelection> fieldSelectionList = EMM_FieldSelection.loader(this.getMidContext()).SOID(moveTypeID)
                .SpecialIdentity(specialIdentity).loadList();
        if (fieldSelectionList == null) {
            return 0;
        }
        // Only the first matching field selection row is used. A null list returns 0.
        return fieldSelectionList.get(0).getPlantEqual();
    }

    // 该函数主要是记录 批次拆分后是否有子批次
    @FunctionSetValue
    public void hasChildBatchCode() throws Throwable {
        SD_OutboundDelivery documentHead = SD_OutboundDelivery.parseEntity(this.getMidContext());
        DataTable dt = this.getDocument().getDataTable("ESD_OutboundDeliveryDtl");

        for (int i = 0; i < dt.size(); i++) {
            Long OID = dt.getLong(i, "OID");
            // Only top-level rows, with no parent, get the indicator. Child rows are left as they
            // are.
            if (documentHead.getParentMaterialBillDtlID(OID) <= 0) {
                Long MaterialBillDtlID = documentHead.getMaterialBillDtlID(OID);
                int rel = 0;
                // Children are looked for only in rows after the parent and are matched by the
                // parent's MaterialBillDtlID. A value of 1 means at least one child follows.
                for (int j = i + 1; j < dt.size(); j++) {
                    Long ParentMaterialBillDtlID = dt.getLong(j, "OID");
                    ParentMaterialBillDtlID = documentHead.getParentMaterialBillDtlID(ParentMaterialBillDtlID);

                    if (ParentMaterialBillDtlID.equals(MaterialBillDtlID)) {
                        rel = 1;
                        break;
                    }
                }

                documentHead.setOverBatchSplitIndicator(OID, rel);
            }
        }
    }

    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
    public void hasChildBatchCodeInBound() throws Throwable {
        MM_InboundDelivery documentHead = MM_InboundDelivery.parseEntity(this.getMidContext());
        DataTable dt = this.getDocument().getDataTable("EMM_InboundDeliveryDtl");

        for (int i = 0; i < dt.size(); i++) {
            Long OID = dt.getLong(i, "OID");
            // The loop ends at the first row that has a parent, so only rows before it are marked.
            if (documentHead.getParentDeliveryDtlID(OID) > 0) {
                return;
            }

            Long mtlDtlID = documentHead.getMaterialBillDtlID(OID);
            for (int j = i + 1; j <= dt.size() - 1; j++) {
                if (documentHead.getParentDeliveryDtlID(dt.getLong(j, "OID")).equals(mtlDtlID)) {
                    documentHead.setIsBatchSplited(OID, 1);
                    return;
                }
            }
            documentHead.setIsBatchSplited(OID, 0);
        }
    }

    public Long getDateOfManufacture(Long MaterialID, Long plantID, String batchCode) throws Throwable {
        return this.getDateOfManufacture(MaterialID, plantID, batchCode, Long.valueOf(0));
    }

    public Long getDateOfManufacture(Long MaterialID, Long plantID, String batchCode, Long defaultValue)
            throws Throwable {
        EMM_BatchcodeBaseData docBatchCode = this.getEMM_BatchcodeBaseData(MaterialID, plantID, batchCode);
        // When no base data exists for this material, plant and batch, the caller's default is
        // returned. The shorter overload passes 0.
        if (docBatchCode == null) {
            return defaultValue;
        }

        return docBatchCode.getDateOfManufacture();
    }

    public Long getShelfLifeDate(Long MaterialID, Long plantID, String batchCode) throws Throwable {
        return this.getShelfLifeDate(MaterialID, plantID, batchCode, Long.valueOf(0));
    }

    public Long getShelfLifeDate(Long MaterialID, Long plantID, String batchCode, Long defaultValue) throws Throwable {
        EMM_BatchcodeBaseData docBatchCode = this.getEMM_BatchcodeBaseData(MaterialID, plantID, batchCode);
        // Same fallback as the manufacture date: the default is returned, and the shorter overload
        // passes 0.
        if (docBatchCode == null) {
            return defaultValue;
        }
        return docBatchCode.getShelfLifeDate();
    }

    // 按特性的特性值带出分类明细的允许值
    @FunctionSetValue
    public void setAllowableValueByCharacteristicID(Long characteristicID) throws Throwable {
        RichDocument doc = this.getDocument();

        MM_Classification classificationHead = MM_Classification.parseDocument(doc);
        Long currentDtlID = doc.getCurrentOID("EMM_ClassificationDtl");
        List<EMM_CharacteristicAllowValue> charactarValue = classificationHead.emm_characteristicAllowValues("POID",
                currentDtlID);
        // If the current classification detail already has allowed values, nothing is added, so
        // repeated calls do not create duplicates.
        if (charactarValue != null && charactarValue.size() > 0) {
            return;
        }

        List<EMM_CharacteristicValues> list = EMM_CharacteristicValues.loader(this.getMidContext())
                .SOID(characteristicID).loadList();
        if (list == null) {
            return;
        } else if (list.size() == 0) {
            return;
        }

        // Sequence numbers start at 1 and follow the order in which the characteristic values were
        // loaded.
        int sequence = 1;
        for (EMM_CharacteristicValues obj : list) {
            EMM_CharacteristicAllowValue allowobj = classificationHead.newEMM_CharacteristicAllowValue();
            allowobj.setPOID(currentDtlID);
            allowobj.setSequence(sequence);
            allowobj.setAllowableValue(obj.getCharacteristicValue());
            allowobj.setDefaultValue(obj.getDefaultValue());
            sequence++;
        }
    }

    // 校验物料分类：分类须当日有效，同一类种类下的分类不能重复
    @FunctionGetValueScope(value = FunctionGetValueScopeType.Document)
    public void checkRepeatClassificationID() throws Throwable {
        V_Material material = V_Material.parseEntity(this.getMidContext());
        List<EMM_Mtl_ClassificationIn> list = material.emm_mtl_ClassificationIns();

        for (int i = 0; i < list.size(); i++) {
            Long categoryTypeID1 = list.get(i).getCategoryTypeID();
            Long classificationID1 = list.get(i).getMM_ClassificationID();
            for (int j = i + 1; j < list.size(); j++) {
                Long categoryTypeID2 = list.get(j).getCategoryTypeID();

                Long classificationID2 = list.get(j).getMM_ClassificationID();

                MM_CategoryType categoryType = MM_CategoryType.load(this.getMidContext(), categoryTypeID2);
                MM_Classification classification2 = MM_Classification.load(this.getMidContext(), classificationID2);
                Long date = ERPDateUtil.getNowDateLong();

                // A classification whose ValidFrom is later than today is rejected. This check
                // runs before the duplicate check, so an invalid entry reports this error first.
                if (classification2.getValidFrom() > date) {
                    throw new Exception("类种类 " + categoryType.getCode() + " ： 类 " + classification2.getUseCode()
                            + " 当日无效");
                }

                // Two entries count as duplicates only when both the category type and the
                // classification match.
                if (categoryTypeID1.equals(categoryTypeID2) && classificationID1.equals(classificationID2)) {
                    throw new Exception("类种类 " + categoryType.getCode() + " ： 分类 " + classification2.getUseCode() + " 已经存在");
                }
            }
        }
    }

}
