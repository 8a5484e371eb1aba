package com.vellelia.erp.pp.mrp;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.PPConstant;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.BOMRelation;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPPlant;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.erp.pp.mrp.Base.ProcutionVersion;
import com.vellelia.yes.common.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtils;

public class MRPPlan extends EntityContextAction {
    MRPClient client;
    MRPMaterial material;
    int mrpMode = 1;
    int levelCounter;
    int depth;
    MRPPlant plant; // plant parameters
    BKCalendar calendar; // working calendar
    List<BKCalendar> calendars = null; // working calendars
    List<MRPBlock> blocks = null; // material blocks
    Map<String, MRPBlock> blockMap = null;

    Map<Long, EGS_AccountAssignCategory> accountAssignCategories = null;
    private Long plantID;

    List<BOMRelation> bomRelations = new ArrayList<BOMRelation>();

    private Map<Long, List<MRPUnit>> unitsByMaterial = null;
    private Map<String, MRPMaterial> materialsByKey = null;

    private void adjustUnitQuantities(List<MRPUnit> units) throws Throwable {//#待确定
        CommonFormulaUtils dt = new CommonFormulaUtils(this._context);
        int isStandardBomZero = 1;
        Map<String, List<MRPUnit>> subProjectGroupMap = new HashMap<>();
        List<MRPUnit> endGroupUnits = new ArrayList<>();
        List<String> endGroupCodes = new ArrayList<>();
        Map<String, MRPUnit> endProjectGroupMap = new HashMap<>();
        Map<String, List<MRPUnit>> fNextUnitMap = new HashMap<>();
        Map<String, List<MRPUnit>> ePreviousUnitMap = new HashMap<>();
        // Each unit falls into the first matching bucket only. The order of these branches decides
        // whether a unit is treated as a substitute, an end item, a predecessor or a follow-up.
        for (MRPUnit unit : units) {
            //每一个替代项目组，每一个项目组只维护一个，去需求小且第一个物料组
            String substituteProjectGroup = StringUtil.isBlankOrStrNull(unit.getSubstituteProjectGroup()) ? null : unit.getSubstituteProjectGroup(); //替代序列
            String endProjectGroup = StringUtil.isBlankOrStrNull(unit.getEndGroup()) ? null : unit.getEndGroup();//终止组
            String followupGroup = StringUtil.isBlankOrStrNull(unit.getFollowupGroup()) ? null : unit.getFollowupGroup();//下一代组
            // Units whose material is not found under "matID:plantID" are left untouched.
            MRPMaterial mat = materialsByKey.get(unit.getMatID() + ":" + unit.getPlantID());
            if (null == mat) {
                continue;
            }

            if (!StringUtil.isBlankOrStrNull(substituteProjectGroup) && (unit.getStrategy() == 1 || unit.getStrategy() == 0)) {//每一个替代项目组，每一个项目组只维护一个，去需求小且第一个物料组
                unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
                // Dividing by 100 always terminates, so the unscaled divide cannot throw. Example:
                // 200 at 25% gives 50 before unit rounding.
                BigDecimal quantity = dt.setScaleRoundUpByUnit(unit.getBusinessQuantityOriginal().multiply(new BigDecimal(unit.getEnablePercent()).divide(PPConstant.BigDecimal_Hundred)), unit.getBusinessUnitID());
                unit.setBusinessQuantity(quantity);
                //在Node属性的需求量=单据需求量*可用比例
                if (unit.getBaseUnitID().equals(unit.getBusinessUnitID())) {
                    unit.setTotalQty(quantity);
                } else {
                    // Base quantity = original * percent * numerator / (100 * denominator), kept
                    // to 10 places rounded up, then rounded per unit. Example: 200, 25%, 3/2 gives
                    // 15000 / 200 = 75.
                    unit.setTotalQty(dt.setScaleRoundUpByUnit(unit.getOriginalQuantity().multiply(new BigDecimal(unit.getEnablePercent() * unit.getOrder2BaseNumerator())).divide(PPConstant.BigDecimal_Hundred.multiply(new BigDecimal(unit.getOrder2BaseDenominator())),10,BigDecimal.ROUND_UP), unit.getBaseUnitID()));
                }

            } else if (!StringUtil.isBlankOrStrNull(substituteProjectGroup) && unit.getStrategy() == 2) {//依赖需求
                if (subProjectGroupMap.containsKey(substituteProjectGroup)) {
                    subProjectGroupMap.get(substituteProjectGroup).add(unit);
                } else {
                    List<MRPUnit> unitList = new ArrayList<>();
                    unitList.add(unit);
                    subProjectGroupMap.put(substituteProjectGroup, unitList);
                }
            } else if (mat.getDiscontinuationIndicator() == 1 && StringUtil.isBlankOrStrNull(endProjectGroup)) {
                endGroupUnits.add(unit);
            } else if (mat.getDiscontinuationIndicator() == 1 && !StringUtil.isBlankOrStrNull(endProjectGroup)) {
                if (!endGroupCodes.contains(endProjectGroup)) {
                    endGroupCodes.add(endProjectGroup);
                }
                // Only the last unit seen per end group is kept here, while endGroupCodes keeps
                // the order in which groups first appear. Every code in endGroupCodes therefore
                // has an entry in this map.
                endProjectGroupMap.put(endProjectGroup, unit);
            } else if (mat.getDiscontinuationIndicator() == 3 && !StringUtil.isBlankOrStrNull(endProjectGroup)) {
                if (!ePreviousUnitMap.containsKey(endProjectGroup)) {
                    ePreviousUnitMap.put(endProjectGroup, new ArrayList<>());
                }
                ePreviousUnitMap.get(endProjectGroup).add(unit);
            } else if (null != followupGroup) {
                if (!fNextUnitMap.containsKey(followupGroup)) {
                    fNextUnitMap.put(followupGroup, new ArrayList<>());
                }
                fNextUnitMap.get(followupGroup).add(unit);
            }
        }

        // 排序
        for (Map.Entry<String, List<MRPUnit>> entry : subProjectGroupMap.entrySet()) {
            List<MRPUnit> matInfosSubGroup = entry.getValue();
            // Ascending priority, so a lower number comes first and index 0 is the preferred item.
            Collections.sort(matInfosSubGroup, new Comparator<MRPUnit>() {
                @Override
                public int compare(MRPUnit o1, MRPUnit o2) {
                    return o1.getPriority() - o2.getPriority();
                }

            });
            // idx is the first unit, in priority order, whose requirement is below its stock. It
            // stays -1 when none is.
            int idx = -1;
            //需要减少的序号
            for (MRPUnit unit : matInfosSubGroup) {
                BigDecimal qty = getStockByMRPBlock(unit);
                if (unit.getBusinessQuantity().compareTo(qty) < 0) {
                    idx = matInfosSubGroup.indexOf(unit);
                    break;
                }
            }

            // isStandardBomZero is fixed at 1, so only idx decides the branch. When a unit was
            // found, only that unit keeps its quantity. Otherwise only the first unit by priority
            // keeps it, and all others are zeroed.
            if (isStandardBomZero != 0 && idx != -1) {
                for (MRPUnit unit : matInfosSubGroup) {
                    unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
                    if (matInfosSubGroup.indexOf(unit) != idx) {
                        unit.setBusinessQuantity(BigDecimal.ZERO);
                        unit.setTotalQty(BigDecimal.ZERO);
                        continue;
                    } else {
                        unit.setBusinessQuantity(dt.setScaleRoundUpByUnit(unit.getOriginalQuantity(), unit.getBusinessUnitID()));
                    }
                }
            } else {
                for (MRPUnit unit : matInfosSubGroup) {
                    unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
                    if (matInfosSubGroup.indexOf(unit) != 0) {
                        unit.setBusinessQuantity(BigDecimal.ZERO);
                        unit.setTotalQty(BigDecimal.ZERO);
                        continue;
                    } else {
                        unit.setBusinessQuantity(dt.setScaleRoundUpByUnit(unit.getOriginalQuantity(), unit.getBusinessUnitID()));
                    }
                }
            }
        }
        for (MRPUnit unit : endGroupUnits) {
            MRPMaterial mat = materialsByKey.get(unit.getMatID() + ":" + plantID);
            Long followupItem = mat.getFollowupItem();
            Long discontinuationitem = mat.getDiscontinuationDate();
            unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
            if (unit.getRequireDate().compareTo(discontinuationitem) >= 0) {//迭代的结束日期大于终止日期的部分
                BigDecimal qty = getStockByMRPBlock(unit);

                if (qty.compareTo(unit.getBusinessQuantity()) < 0) {
                    MRPUnit autoCreateUnit = new MRPUnit();
                    // Copy before cutting the original, so the copy keeps the full requirement and
                    // its remainder is computed from it. Example: need 100, stock 30 gives the
                    // original 30 and the follow-up copy 100 - 30 = 70.
                    BeanUtils.copyProperties(autoCreateUnit, unit);
                    // 原节点的初始的需求数量=现有物料数量
                    unit.setBusinessQuantity(dt.setScaleRoundUpByUnit(qty, unit.getBaseUnitID()));
                    unit.setTotalQty(dt.setScaleRoundUpByUnit(qty, unit.getBaseUnitID()));

                    autoCreateUnit.setMatID(followupItem);
                    autoCreateUnit.setOriginalQuantity(autoCreateUnit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
                    autoCreateUnit.setBusinessQuantity(dt.setScaleRoundUpByUnit(autoCreateUnit.getBusinessQuantity().subtract(qty), unit.getBaseUnitID()));
                    autoCreateUnit.setTotalQty(dt.setScaleRoundUpByUnit(autoCreateUnit.getTotalQty().subtract(qty), unit.getBaseUnitID()));

                    autoCreateUnit.setFollowupItem("X");
                    int idx = units.indexOf(unit);
                    // The copy goes right after its source in units. This is safe while looping,
                    // because the loop walks endGroupUnits, not units.
                    units.add(idx + 1, autoCreateUnit);
                }
            }
            // Set for every unit of this bucket, whether or not it was split.
            unit.setDiscontinuationType(1);
        }

        for (String curItemProjectGroup : endGroupCodes) {
            MRPUnit endGroupUnit = endProjectGroupMap.get(curItemProjectGroup);
            // Either list is null when the group has no predecessor or no follow-up unit.
            List<MRPUnit> preItem = ePreviousUnitMap.get(curItemProjectGroup);
            List<MRPUnit> folItem = fNextUnitMap.get(curItemProjectGroup);
            MRPMaterial mat = materialsByKey.get(endGroupUnit.getMatID() + ":" + plantID);
            Long discontinuationitem = mat.getDiscontinuationDate();
            // Requirements dated on or after the discontinuation date are capped by stock. Earlier
            // ones keep their quantity, and only their follow-ups are zeroed.
            if (endGroupUnit.getRequireDate().compareTo(discontinuationitem) >= 0) {//迭代的结束日期大于终止日期的部分
                endGroupUnit.setDiscontinuationType(2);
                endGroupUnit.setOriginalQuantity(endGroupUnit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
                BigDecimal qty = getStockByMRPBlock(endGroupUnit);
                if (qty.compareTo(endGroupUnit.getBusinessQuantity()) < 0) {
                    endGroupUnit.setBusinessQuantity(dt.setScaleRoundUpByUnit(qty, endGroupUnit.getBaseUnitID()));
                    endGroupUnit.setTotalQty(dt.setScaleRoundUpByUnit(qty, endGroupUnit.getBaseUnitID()));
                    //针对存在上一代的联动
                    if (null != preItem) {
                        for (MRPUnit unit : preItem) {
                            unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
                            // Predecessors shrink in proportion to the stock share of the
                            // end-group unit. Example: original 100, stock 40, predecessor 50
                            // gives 50 * 40 / 100 = 20. The end-group original quantity must be
                            // non-zero here, or the divide throws ArithmeticException.
                            unit.setBusinessQuantity(dt.setScaleRoundUpByUnit(unit.getBusinessQuantity().multiply(qty).divide(endGroupUnit.getOriginalQuantity(),10,BigDecimal.ROUND_UP),unit.getBaseUnitID()));
                            unit.setTotalQty(dt.setScaleRoundUpByUnit(unit.getTotalQty().multiply(qty).divide(endGroupUnit.getOriginalQuantity(),10,BigDecimal.ROUND_UP),unit.getBaseUnitID()));
                            unit.setDiscontinuationType(3);

                        }
                    }
                    //针对存在下一代的联动
                    if (null != folItem) {
                        for (MRPUnit unit : folItem) {
                            unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
                            // Follow-ups take the uncovered share. Example: original 100, stock
                            // 40, follow-up 80 gives 80 * (100 - 40) / 100 = 48.
                            unit.setBusinessQuantity(dt.setScaleRoundUpByUnit(unit.getBusinessQuantity().multiply(endGroupUnit.getOriginalQuantity().subtract(qty))
                                            .divide(endGroupUnit.getOriginalQuantity(),10,BigDecimal.ROUND_UP),
                                    unit.getBaseUnitID())
                            );
                            unit.setTotalQty(dt.setScaleRoundUpByUnit(unit.getTotalQty().multiply(endGroupUnit.getOriginalQuantity().subtract(qty))
                                            .divide(endGroupUnit.getOriginalQuantity(),10,BigDecimal.ROUND_UP),
                                    unit.getBaseUnitID())
                            );
                            unit.setFollowupItem("X");
                        }
                    }

                } else {
                    if (null != preItem) {
                        for (MRPUnit unit : preItem) {
                            unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
                            unit.setDiscontinuationType(3);
                        }
                    }
                    if (null != folItem) {
                        for (MRPUnit unit : folItem) {
                            unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
                            unit.setBusinessQuantity(BigDecimal.ZERO.setScale(3));
                            unit.setTotalQty(BigDecimal.ZERO.setScale(3));
                            unit.setFollowupItem("X");
                        }
                    }
                }
            } else {
                endGroupUnit.setDiscontinuationType(2);
                endGroupUnit.setOriginalQuantity(endGroupUnit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));

                if (null != preItem) {
                    for (MRPUnit unit : preItem) {
                        unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
                        unit.setDiscontinuationType(3);
                    }
                }
                if (null != folItem) {
                    for (MRPUnit unit : folItem) {
                        unit.setOriginalQuantity(unit.getBusinessQuantityOriginal().setScale(3, BigDecimal.ROUND_UP));
                        unit.setBusinessQuantity(BigDecimal.ZERO.setScale(3));
                        unit.setTotalQty(BigDecimal.ZERO.setScale(3));
                        unit.setFollowupItem("X");
                    }
                }
            }

        }
    }

    /*获取库存事件方案*/
    public BigDecimal getStockByMRPBlock(MRPUnit unit) {
        BigDecimal qty = BigDecimal.ZERO;
        List<MRPUnit> muList = unitsByMaterial.get(unit.getMatID());
        if (null != muList) {
            for (MRPUnit mu : muList) {
                qty = qty.add(mu.getQty());
            }
        }
        // The material must exist in materialsByKey under the plantID field.
        MRPMaterial mat = materialsByKey.get(unit.getMatID() + ":" + plantID);
        List<MRPBlock> busine = mat.getBlocks4Material();
        if (unit.getSpecialSt().equals("_") && unit.getMRPElementCode().equals("SB")) {
            List<MRPBlock> mrpBlocks = busine.stream().filter(n -> n.getHeadElement().getMRPElementCode().equals("WB")).collect(Collectors.toList());
            if (mrpBlocks.size() >= 1) {
                BigDecimal wbQty = mrpBlocks.get(0).getHeadElement().getQty();
                wbQty = wbQty.subtract(qty);
                if (wbQty.compareTo(BigDecimal.ZERO) < 0) {
                    wbQty = BigDecimal.ZERO;
                }
                qty = wbQty;
            } else {
                qty = BigDecimal.ZERO;
            }

        } else {
            qty = BigDecimal.ZERO;
        }
        return qty;
    }

    private BOMRelation selectBOM(MRPUnit unit) {
        BOMRelation bom = null;
        String bom_type = "M";
        // "K" needs both a configurable or variant material and the plant switch.
        if ((material.getConfigurableMaterial() == 1 || material.getVariant_Plant() == 1) && plant.isActive_SaleOrderBOM())  // sales order BOM
        {
            bom_type = "K";
        }

        if (material.getGetBOMMode() == 2 || material.getGetBOMMode() == 3)  // get BOMs by production versions
        {
           bom = selectBOMByVersion(unit, bom_type);
           LogUtils.instance.setBOM(bom, bom_type, material.getGetBOMMode());
       } else {
           bom = findBOMRelation(unit, bom_type);
           LogUtils.instance.setBOM(bom, bom_type);
        }
        return bom;
    }

    /**
     * Takes the first production version whose date window holds the start date and whose lot-size
     * band holds the total quantity, both inclusive. If none matches, mode 3 yields null and other
     * modes fall back to the plain BOM search.
     */
    private BOMRelation selectBOMByVersion(MRPUnit unit, String bom_type) {
        List<ProcutionVersion> pvs = material.getMaterialProductionVersions();
        Long bomID = 0L;

        if ((pvs != null) && (pvs.size() != 0)) {
            Long date = unit.getStartDate();

            for (int i = 0; i < pvs.size(); i++) {
                ProcutionVersion pv = pvs.get(i);

                if ((pv.getStartDate() <= date) && (pv.getEndDate() >= date)) {
                    if ((pv.getLowbound().compareTo(unit.getTotalQty()) <= 0) && (pv.getUpbound().compareTo(unit.getTotalQty()) >= 0)) {
                        bomID = pv.getMaterialBOMBillID();
                        unit.setProductionVersionID(pv.getProductionVersionID());
                        break;
                    }
                }
            }

            if (bomID <= 0) {
                if (material.getGetBOMMode() == 3) {
                    return null;
                } else {
                    return findBOMRelation(unit, bom_type);
                }
            } else {
                BOMRelation bom = null;

                for (int i = 0; i < bomRelations.size(); i++) {
                    BOMRelation br = (BOMRelation) bomRelations.get(i);
                    if (br.getBOMID().equals(bomID)) {
                        bom = br;
                        break;
                    }
                }

                // When a version matches but its BOM is not in bomRelations, the result is null
                // with no fallback.
                return bom;
            }
        } else {
            if (material.getGetBOMMode() == 3) {
                return null;
            } else {
                return findBOMRelation(unit, bom_type);
            }
        }
    }

    private BOMRelation findBOMRelation(MRPUnit unit, String bom_type) {
        BOMRelation bomRel = findMatchingBOM(unit, bom_type);

        // A sales order BOM falls back to a material BOM when none matches.
        if ((bomRel == null) && bom_type.equalsIgnoreCase("K")) {
            bomRel = findMatchingBOM(unit, "M");
        }

        return bomRel;
    }

    /**
     * Pass one matches the type, and for "K" also the sales order and item. Pass two accepts any
     * non-"K" relation. The last resort is the first relation regardless of type or date. An empty
     * list gives null.
     */
    private BOMRelation findMatchingBOM(MRPUnit unit, String bom_type) {
        int length = bomRelations.size();
        Long planDate = unit.getAvaDate();

        for (int i = 0; i < length; i++) {
            BOMRelation bomRel = (BOMRelation) bomRelations.get(i);
            if (bomRel.getBOMType().equalsIgnoreCase(bom_type)) {
                if (!bom_type.equalsIgnoreCase("K") || (bomRel.getSaleOrderID().equals(unit.getIdentity_E()) && bomRel.getSaleOrderItemID().equals(unit.getIdentityE_Item()))) {
                    // Date windows are inclusive and use the availability date, not the start date
                    // used by version selection.
                    if ((bomRel.getStartDate() <= planDate) && (bomRel.getEndDate() >= planDate)) {
                        if (material.getGetBOMMode() == 0) {
                            // Lot-size bounds apply only in mode 0, and a null bound is open.
                            if ((bomRel.getLowbound() == null || bomRel.getLowbound().compareTo(unit.getTotalQty()) <= 0) && (bomRel.getUpbound() == null || bomRel.getUpbound().compareTo(unit.getTotalQty()) >= 0)) {
                                return bomRel;
                            }
                        } else {
                            return bomRel;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < length; i++) {
            BOMRelation bomRel = (BOMRelation) bomRelations.get(i);
            if (!bomRel.getBOMType().equalsIgnoreCase("K")) {
                if ((bomRel.getStartDate() <= planDate) && (bomRel.getEndDate() >= planDate)) {
                    if (material.getGetBOMMode() == 0) {
                        if ((bomRel.getLowbound() == null || bomRel.getLowbound().compareTo(unit.getTotalQty()) <= 0) && (bomRel.getUpbound() == null || bomRel.getUpbound().compareTo(unit.getTotalQty()) >= 0)) {
                            return bomRel;
                        }
                    } else {
                        return bomRel;
                    }
                }
            }
        }

        if (length > 0) {
            return (BOMRelation) bomRelations.get(0);
        } else {
            return null;
        }
    }

    private void planByReorderPoint(MRPBlock block) throws Throwable {
        BigDecimal stock = BigDecimal.ZERO;
        BigDecimal supplies = BigDecimal.ZERO, requirements = BigDecimal.ZERO;
        BigDecimal reOrderPoint = BigDecimal.ZERO, safetyStock = BigDecimal.ZERO;
        BigDecimal plannedQuantity = BigDecimal.ZERO;

        if (block.getHeadElement() != null) {
            stock = block.getHeadElement().getQty();
            supplies = supplies.add(stock);
        }

        List<MRPUnit> units = block.getSupply();
        if (units != null) {
            for (MRPUnit unit : units) {
                // Excluded and non-positive supplies never count toward available quantity.
                if (unit.getNoMRP() >= 1) {
                    continue;
                } else if (unit.getQty().compareTo(BigDecimal.ZERO) > 0) {
                    supplies = supplies.add(unit.getQty());
                }
            }
        }

        // requirements
        if (material.getIncludeExternalRequirement() != 0) {
            units = block.getDemand();
            if (units.size() > 0) {
                for (MRPUnit unit : units) {
                    /*采购订单非库存转储*/
                    if (unit.getType() == 2 || unit.getNoMRP() != 0
                            || (unit.getType() == 8 && material.getMrpFormType().equalsIgnoreCase("B")
                                && material.getIncludeExternalRequirement() > 0 && material.getPucrchaseOrderStockTansfer() == 0)
                            || (unit.getType() == 7 && material.getMrpFormType().equalsIgnoreCase("B")
                                && material.getIncludeExternalRequirement() > 0 && material.getPurchaseRequisition4UB() == 0)) {
                        continue;
                    }
                    if (unit.getType() == 5 && unit.getMRPElementCode().equalsIgnoreCase("SB")) {
                        // Marks the unit so it is skipped as excluded from MRP, and leaves it out
                        // of the requirements.
                        unit.setNoMRP(2);
                        continue;
                    }
                    if (unit.getType() == 3 && material.getMrpFormType().equalsIgnoreCase("B") && material.getIncludeExternalRequirement() == 0) {
                        continue;
                    }
                    if (unit.getMRPElementCode().equalsIgnoreCase("BB") && material.getMrpFormType().equalsIgnoreCase("B")
                            && (material.getIncludeExternalRequirement() == 0
                            || (material.getIncludeExternalRequirement() > 0 && material.getSubContracting() == 0))) {
                        unit.setNoMRP(2);
                        continue;
                    }
                    if ((unit.getMRPElementCode().equalsIgnoreCase("AR") && material.getMrpFormType().equalsIgnoreCase("B")
                            && (material.getIncludeExternalRequirement() == 0
                            || (material.getIncludeExternalRequirement() > 0 && material.getOrderReservation() == 0)))
                            || unit.getQty().compareTo(BigDecimal.ZERO) <= 0
                            || (material.getIncludeExternalRequirement() == 2 && unit.getAvaDate() > getRLTDate())) {
                        continue;
                    }//外部订单
                  requirements = requirements.add(unit.getQty());
                }
            }
        }

        // Example: supplies 20, requirements 50, reorder point 40, maximum 100. -30 is below 40,
        // so planned = 100 - 20 = 80. The gap 100 - 40 = 60 is not below 50, so nothing is added.
        // With requirements 70, 10 more is added, giving 90.
        BigDecimal supply4Reorder = supplies.subtract(requirements);

        reOrderPoint = material.getReorderPoint();
        if (supply4Reorder.compareTo(reOrderPoint) < 0) {
            // new supply needed
            safetyStock = material.getMaximumStockLevel();
            if (supplies.compareTo(safetyStock) <= 0) {
                plannedQuantity = safetyStock.subtract(supplies);
                BigDecimal diff = safetyStock.subtract(reOrderPoint);
                if (diff.compareTo(requirements) < 0) {
                    plannedQuantity = plannedQuantity.add(requirements.subtract(diff));
                }
            } else {
                // Supplies above the maximum: plan only the requirement beyond stock held over the
                // reorder point. Example: 100 - (120 - 40) = 20.
                plannedQuantity = requirements.subtract(supplies.subtract(reOrderPoint));
            }
            LogUtils.instance.planResultByReorderPoint(supplies, requirements, reOrderPoint, safetyStock, plannedQuantity);
        }

        if (plannedQuantity.compareTo(BigDecimal.ZERO) <= 0) {
            // nothing to plan
            return;
        }

        createPlanUnits(block, plannedQuantity);
    }

    private void createPlanUnits(MRPBlock block, BigDecimal plannedQuantity) throws Throwable {
        BKCalendar calendar = this.calendar;
        BigDecimal planedQuantity = BigDecimal.ZERO;

        // Each pass must plan a positive quantity, or the loop never ends.
        while (plannedQuantity.compareTo(BigDecimal.ZERO) > 0) {
            MRPUnit unit = new MRPUnit();
            fillUnitAttributes(unit, block, null, 0);

            // External procurement reschedules before typing the unit. Other types size the
            // quantity first, because rescheduling follows the planned quantity.
            if (material.getPuyType().equalsIgnoreCase("F")) //procurement type is external
            {
                rescheduleUnit(unit, calendar, 0);
                determineUnitType(unit);
                setScheduleDates(unit, calendar);
                block.setReorderPoint(true);
                planedQuantity = planWithArrangement(unit, BigDecimal.ZERO, plannedQuantity, block, null, 0);
            } else {
                determineUnitType(unit);
                planedQuantity = calcPlannedQuantity(block, unit, BigDecimal.ZERO, plannedQuantity, 0, null);
                rescheduleUnit(unit, calendar, 0);
                setScheduleDates(unit, calendar);
                block.setReorderPoint(true);
                scheduleUnit(unit, block);
            }

            plannedQuantity = plannedQuantity.subtract(planedQuantity);
        }
    }

    private void setScheduleDates(MRPUnit unit, BKCalendar calendar) {
        unit.setGRPT(material.getTime4DealLater());
        calendar.freshDayNotRest(calendars, 1);
        unit.setRequireDate(calendar.getDateLong());

        unit.setOpeningPeriod(unit.getStartDate());
        // The opening date is the start date moved back by the opening period in working days.
        // Example: period 3 gives moveDay(-3).
        int openingPeriod = -1 * material.getOpeningPeriod();
        BKCalendar startCalendar = new BKCalendar(unit.getOpeningPeriod());
        startCalendar.moveDay(openingPeriod, calendars);
        unit.setOpeningPeriod(startCalendar.getDateLong());
    }

    BigDecimal remainingSupply = BigDecimal.ZERO;

}
