package com.vellelia.erp.pp.mrp;
import com.vellelia.erp.billentity.EGS_AccountAssignCategory;
import com.vellelia.erp.billentity.MM_PurchaseRequisition;
import com.vellelia.erp.billentity.PP_PlanOrder;
import com.vellelia.erp.documentNumber.DocumentNumberUtil;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.atp.algorithm.StopWatch;
import com.vellelia.erp.pp.function.MRPFormulaUtils;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.erp.pp.mrp.Base.MRPArrangement;
import com.vellelia.erp.pp.mrp.Base.MRPArrangementDetailItem;
import com.vellelia.erp.pp.mrp.Base.MRPBlock;
import com.vellelia.erp.pp.mrp.Base.MRPClient;
import com.vellelia.erp.pp.mrp.Base.MRPMaterial;
import com.vellelia.erp.pp.mrp.Base.MRPMaterialClassificationCharacteristic;
import com.vellelia.erp.pp.mrp.Base.MRPUnit;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MRPPlan extends EntityContextAction
{
	MRPClient    client;
	MRPMaterial  material;

	int mrpMode =1;
	int levelCounter;
	int depth;
	int fixedCount;

	BKCalendar               calendar;
	List<MRPBlock>           blocks = null;
	Long                     fixedTimeFrame = 0L;
	BKCalendar               fixedCalendar;
	Map<Long, EGS_AccountAssignCategory> accountAssignCategories = null;
	List<MRPResetQuotaAmount> resetQuotaAmounts = null;/*安排协议分配的数量*/
	Map<Long,BigDecimal> minBatches = null;
	Map<Long,BigDecimal> allocatedAmounts = null;
	Map<String,BigDecimal> quantityByCodeMap;
	private boolean scheduleEnabled = true;
	private static final StopWatch MRP_StopWatch = StopWatch.ERP_StopWatch;
	
	BigDecimal remainingSupply = BigDecimal.ZERO;

    // 计算一个块的净需求, 供应不足时生成建议供应
    private void calculateBlock(MRPBlock block)
            throws Throwable
    {
        // Modes 2 and 6 are never planned here, and mode 0 is skipped when the material uses
        // collection MRP 2.
        int mode = block.getMode();
        if ((mode == 2) || (mode == 6) || ((mode == 0) && (material.getPPCollectionMRP() == 2))) {
            return;
        }
        // Starts from the surplus carried over from the previous block. For modes 0, 1, 5 and 7
        // the head element's quantity replaces this surplus when one exists.
        BigDecimal supply = remainingSupply; //用于计算累计剩余供应量
        MRP_StopWatch.clear();//重置
        MRP_StopWatch.begin();
        int index = 0;//用于需求遍历
        List units = new ArrayList();
        int safetyStockHandled = 0;//安全库存是否已处理
        if ((mode == 0) || (mode == 1) || (mode == 5) || (mode == 7))
        {
            if ((block.getHeadElement() != null) && (material.getPPCollectionMRP() != 2)) {
                supply = block.getHeadElement().getQty();
            }
            if (block.getSaftyStock() != null)
            {
                // Safety stock takes slot 0 and index starts at 1, so the loop never visits it as
                // an ordinary demand. Its quantity is merged into the first demand instead.
                units.add(block.getSaftyStock());
                index = 1;
            }
        }
        // Mode 3 ignores all supply elements. Supplies flagged NoMRP 1 or higher are never
        // counted.
        if (mode != 3) {
            for (MRPUnit supplyUnit : block.getSupply()) {
                if (supplyUnit.getNoMRP() >= 1) {
                    continue;
                }
                supply = supply.add(supplyUnit.getQty());
            }
        }
        LogUtils.instance.addAllSupply(supply);
        // With safety stock and no demand, the else branch plans only up to the safety stock.
        if ((block.getDemand().size() != 0) || (block.getSaftyStock() == null))
        {
            int ppCollectionMRP = material.getPPCollectionMRP();
            //计划类型与集中计划标识不一致的需求不参与计算
            for (MRPUnit demand : block.getDemand()) {
                // Marking these NoMRP 1 makes the main loop and sumDemandFrom skip them. The flag
                // stays on the shared demand unit.
                if (((demand.getPlanType() == 2) && (ppCollectionMRP != 2)) || ((demand.getPlanType() == 1) && (ppCollectionMRP == 2))) {
                    demand.setNoMRP(1);
                }
            }
            //合并安全库存与需求
            units.addAll(block.getDemand());
            while (index < units.size())
            {
                MRPUnit unit = (MRPUnit)units.get(index);

                LogUtils.instance.printThisDemand(unit);

                if ((unit.getNoMRP() != 1) && (!unit.getIsCaculated()) && (unit.getQty().compareTo(BigDecimal.ZERO) > 0))
                {
                    BigDecimal demandQty = unit.getQty();
                    // Safety stock is handled exactly once, against the first demand that still
                    // needs planning.
                    if ((block.getSaftyStock() != null) && (safetyStockHandled == 0))
                    {
                        BigDecimal safetyQty = block.getSaftyStock().getQty();
                        //安全库存日期不早于需求日期时,将安全库存加到需求中
                        if (block.getSaftyStock().getAvaDate().compareTo(unit.getAvaDate()) >= 0)
                        {
                            demandQty = demandQty.add(safetyQty);
            	            LogUtils.instance.mergeSafetyStock(block.getSaftyStock().getAvaDate(), 
            	            		unit.getAvaDate(), demandQty);
                        } else {
                        	
                        	//满足计划时间围界条件
                            if ((fixedTimeFrame > 0L) && ((material.getFixType() == 2) || (material.getFixType() == 4)))
                            {

                                safetyStockHandled = 1;

                                LogUtils.instance.planningTimeFence(material.getFixType());
                                
                                // Index is not advanced here. The same demand is examined again
                                // with safetyStockHandled set, so it is planned normally and the
                                // safety stock is dropped inside the fence.
                                continue;
                            }
                            //安全库存在需求前面,先满足安全库存
                            if (supply.compareTo(safetyQty) < 0)
                            {
                                BKCalendar safetyCalendar = new BKCalendar(block.getSaftyStock().getAvaDate());
                	            LogUtils.instance.forSafetyStock(block.getSaftyStock().getAvaDate(),
                	            		unit.getAvaDate());
                                //规划到安全库存
                                supply = planUntilTarget(safetyQty, safetyCalendar, block, supply, null, 0, null, 0).subtract(safetyQty);
                            }
                            else
                            {
                                supply = supply.subtract(safetyQty);
                            }
                        }
                        safetyStockHandled = 1;
                    }
                    index++;

                    // A demand fully covered by supply produces no suggestion. The leftover is
                    // carried to the next demand.
                    if (supply.compareTo(demandQty) >= 0)
                    {
                        supply = supply.subtract(demandQty);
                        unit.setIsCaculated(true);
                        
                        LogUtils.instance.notNecessary(supply.add(demandQty), demandQty);
                        continue;
                    }

                    //计划时间围界
                    if ((fixedTimeFrame > 0L) && (unit.getAvaDate().compareTo(this.fixedCalendar.getDateLong()) < 0) && ((material.getFixType() == 2) || (material.getFixType() == 4)))
                    {
                        supply = BigDecimal.ZERO;
                        unit.setIsCaculated(true);

                        LogUtils.instance.planningTimeFence(material.getFixType());
                        continue;
                    }

                    // totalQty grows as later demands in the same planning period are merged into
                    // this one. One suggestion then covers them all.
                    BigDecimal totalQty = demandQty;//总量暂时定为第一个需求的量
                    BKCalendar demandCalendar = new BKCalendar(unit.getAvaDate());
                    BKCalendar periodEnd = new BKCalendar(unit.getAvaDate());
                    List characteristics = unit.getMaterialClassificationCharacteristicList();
                    int characteristicValueRate = unit.getIsCalculatorCharacteristicValueRate();
                    //非直接采购时,按计划期间合并后续需求
                    if (!unit.isDirectPurchase(_context)) {
                        String periodType = material.getPeriodType();
                        if (block.getMode() == 5) {
                            // Mode 5 always groups by period type "T". The loop condition below
                            // still reads the material's own period type.
                            periodType = "T";
                        }
                        periodEnd = shiftCalendar(demandCalendar, periodType, material.getPeriodNum(), material.getSetTimeMode());
                    	
                         //规划期
                        while ((index < units.size()) && ((!material.getPeriodType().equalsIgnoreCase("F") && !material.getPeriodType().equalsIgnoreCase("Z")) || (totalQty.compareTo(supply) < 0))){
                            MRPUnit nextUnit = (MRPUnit)units.get(index);
                            //超出计划期间则结束合并
                            if (nextUnit.getAvaDate().compareTo(periodEnd.getDateLong()) > 0) {
                                break;
                            }
                            //方向为负且参与MRP的单元,累加数量
                            if (nextUnit.getDirection() < 0&&nextUnit.getNoMRP()==0)
                            {
                                // Merged units are skipped by advancing index, not by a flag of
                                // their own. Only the leading unit is marked calculated.
                                unit.setIsCaculated(true);
                                totalQty = totalQty.add(nextUnit.getQty());
                                LogUtils.instance.mergeDemand(totalQty,nextUnit,material.getPeriodType(),material.getPeriodNum(),periodEnd);
                            }
                            index++;
                        }
                    }
                    //按合并后的需求量生成供应
                    supply = planUntilTarget(totalQty, demandCalendar, block, supply, units, index, characteristics, characteristicValueRate).subtract(totalQty);
                    continue;
                }
                index++;
            }
        }
        else
        {
            BigDecimal safetyQty = block.getSaftyStock().getQty();
            if (supply.compareTo(safetyQty) < 0)
            {
                if ((fixedTimeFrame > 0L) && ((material.getFixType() == 2) || (material.getFixType() == 4)))
                {
                	MRP_StopWatch.stop(true, "MRPCalculate:");
                    return;
                }
                BKCalendar safetyCalendar = new BKCalendar(block.getSaftyStock().getAvaDate());
                LogUtils.instance.onlySecurityStorage(safetyQty);
                supply = planUntilTarget(block.getSaftyStock().getQty(), safetyCalendar, block, supply, null, 0, null, 0);
            }
            supply = supply.subtract(safetyQty);
        }
        /*保存当前剩余供应量*/
        if (((material.getPeriodType().equalsIgnoreCase("Z")) || (material.getPeriodType().equalsIgnoreCase("F"))) && ((block.getMode() == 0) || (block.getMode() == 99))) {
            remainingSupply = supply;
        }
   	 	MRP_StopWatch.stop(true, "MRPCalculate:");
   	 	return;
    }

    /**
     * Sums the open demand from index onward. It counts only units that take part in MRP, are not
     * yet calculated, have a positive quantity, and lie outside a fixed-type-2/4 fence. Returns
     * zero for a null or empty list.
     */
    private BigDecimal sumDemandFrom(List<MRPUnit> units, int index) {
        BigDecimal total = BigDecimal.ZERO;
        if ((units == null) || (units.size() == 0))
        {
            return total;
        }
        while (index < units.size())
        {
            MRPUnit unit = units.get(index);
            if ((unit.getNoMRP() != 1) && (!unit.getIsCaculated()) && (unit.getQty().compareTo(BigDecimal.ZERO) > 0)
                    && ((fixedTimeFrame <= 0L) || (unit.getAvaDate().compareTo(this.fixedCalendar.getDateLong()) >= 0) || ((material.getFixType() != 2) && (material.getFixType() != 4))))
            {
                total = total.add(unit.getQty());
            }
            index++;
        }
        return total;
    }

    /**
     * Adds one suggested unit per pass until supply reaches target. Each pass must raise supply,
     * or the loop never ends. The returned supply may exceed target through batch rounding.
     */
    private BigDecimal planUntilTarget(BigDecimal target, BKCalendar planCalendar, MRPBlock block, BigDecimal supply, List<MRPUnit> units, int index, List<MRPMaterialClassificationCharacteristic> characteristics, int characteristicValueRate)
            throws Throwable
    {
        while (supply.compareTo(target) < 0)
        {
            MRPUnit unit = new MRPUnit();
            
            LogUtils.instance.genSuggestDivider(supply,target);
            //将MRP的特性集合传入unit
            if ((characteristics != null) && (characteristics.size() > 0))
            {
                unit.setIsCalculatorCharacteristicValueRate(characteristicValueRate);
                unit.setMaterialClassificationCharacteristicList(characteristics);
            }
            initSuggestedUnit(unit, block, units, index);
            if (!material.getPuyType().equalsIgnoreCase("F"))
            {
                determineUnitType(unit);
                
                // The unit type is fixed before the quantity is sized, and dates are planned only
                // after the quantity is known.
                supply = calcPlannedQuantity(block, unit, supply, target, index, units);
                
                planStartDate(unit, planCalendar);
                scheduleUnit(unit, block);
            }
            else
            {
                // Here dates are set first, because the arrangement is chosen below from
                // unit.getEndDate().
                planStartDate(unit, planCalendar);
                determineUnitType(unit);
                supply = planWithArrangement(unit, supply, target, block, units, index);
            }
        }
        return supply;
    }

    // 按物料的安排协议生成供应, 无有效协议时按普通方式计划
    private BigDecimal planWithArrangement(MRPUnit unit, BigDecimal supply, BigDecimal target, MRPBlock block, List<MRPUnit> units, int index)
            throws Throwable
    {
        // shortage is the amount still missing. The result is supply plus whatever the arrangement
        // lines actually planned, which may exceed it.
        BigDecimal shortage = target.subtract(supply);
        List arrangements = material.getMaterialArrangements();
        BigDecimal result;
        if (arrangements != null)
        {
            // These collections persist on the instance across calls, so quota usage accumulates
            // over the whole run.
            if (quantityByCodeMap == null)
            {
                quantityByCodeMap = new HashMap();
            }
            if (allocatedAmounts == null)
            {
                allocatedAmounts = new HashMap();
            }
            if (minBatches == null)
            {
                minBatches = new HashMap();
            }
            if (resetQuotaAmounts == null)
            {
                resetQuotaAmounts = new ArrayList();
            }
            MRPArrangement arrangement = findArrangementValidAt(unit.getEndDate(), arrangements);
            if (arrangement != null)
            {
                BigDecimal arrangedQty = BigDecimal.ZERO;
                List detailItems = arrangement.getArrangementDetailItems();

                int finished = 0;
                // Without quota splitting, each round plans one line, re-sorts, and starts over.
                // It ends when the shortage is covered or every line is marked used.
                if (material.getSplitQuotaFlag() == 0)
                {
                    List usedItemIDs = new ArrayList();
                    while ((shortage.compareTo(BigDecimal.ZERO) > 0) && (usedItemIDs.size() != detailItems.size()))
                    {
                        detailItems = sortDetailItems(detailItems);
                        for (int i = 0; i < detailItems.size(); i++)
                        {
                            MRPArrangementDetailItem item = (MRPArrangementDetailItem)detailItems.get(i);
                            Long detailItemID = item.getDetailItemID();
                            if (!usedItemIDs.contains(detailItemID))
                            {
                                Long vendorID = item.getVendorID();
                                BigDecimal minQty = resolveMinBatch(item);
                                BigDecimal maxQty = resolveMaxBatch(item);
                                MRPUnit itemUnit;
                                BigDecimal plannedQty;
                                if (item.getMaxReleaseQuantity().compareTo(BigDecimal.ZERO) > 0)
                                {
                                    itemUnit = unit.clone();
                                    String quotaKey = buildQuotaKey(itemUnit, item);
                                    BigDecimal usedQty = getQuotaUsed(unit, quotaKey);
                                    // A line whose release limit for the current key period is
                                    // used up is passed over for the next line in this round.
                                    if (item.getMaxReleaseQuantity().compareTo(usedQty) <= 0)
                                    {
                                        continue;
                                    }
                                    plannedQty = planQuantityWithLimit(itemUnit, shortage, minQty, maxQty, usedQty, item);

                                    BigDecimal newUsedQty = usedQty.add(plannedQty);
                                    // Records release usage under the period key, so later units
                                    // that fall in the same window see it.
                                    quantityByCodeMap.remove(quotaKey);
                                    quantityByCodeMap.put(quotaKey, newUsedQty);
                                }
                                else
                                {
                                    itemUnit = unit.clone();
                                    plannedQty = planQuantityWithLimit(itemUnit, shortage, minQty, maxQty, BigDecimal.ZERO, item);
                                }
                                itemUnit.setNoLogicMaterialID(unit.getNoLogicMaterialID());
                                addArrangedUnit(itemUnit, item, block, vendorID);
                                arrangedQty = arrangedQty.add(plannedQty);
                                if (plannedQty.compareTo(shortage) >= 0)
                                {
                                    shortage = BigDecimal.ZERO;
                                    finished = 1;
                                    break;
                                }
                                shortage = shortage.subtract(plannedQty);
                                if (item.getOnceIndicator() == 1) {
                                    // Only lines with OnceIndicator 1 are retired after use. Other
                                    // lines can be chosen again in later rounds.
                                    usedItemIDs.add(detailItemID);
                                }
                                //每轮只分配一个协议行, 重新排序后再继续
                                break;
                            }
                        }
                        if (finished != 0) {
                            break;
                        }
                    }
                }
                else
                {
                    arrangedQty = allocateQuota(unit, arrangement.getMinSplitQty(), detailItems, shortage, block);
                }
                result = supply.add(arrangedQty);
            }
            else
            {
                // No arrangement is valid at the end date, so the unit is planned like a normal
                // procurement suggestion.
                result = calcPlannedQuantity(block, unit, supply, target, index, units);
                scheduleUnit(unit, block);
            }
        }
        else
        {
            result = calcPlannedQuantity(block, unit, supply, target, index, units);
            scheduleUnit(unit, block);
        }
        return result;
    }

    // 按配额比例将短缺量拆分到各协议行
    private BigDecimal allocateQuota(MRPUnit unit, BigDecimal minSplitQty, List<MRPArrangementDetailItem> detailItems, BigDecimal shortage, MRPBlock block)
            throws Throwable
    {
        // Splits shortage by quota over the sorted lines. Each line takes shortage × quota / quota
        // not yet allocated, rounded up to 3 decimals, and the last line takes whatever remains.
        // Example with quotas 1, 1, 1 and shortage 100: 33.334, then 66.666 × 1/2 = 33.333, then
        // the remaining 33.333.
        List usedItemIDs = new ArrayList();
        int allocatedQuota = 0;
        BigDecimal initialShortage = shortage;
        List<MRPArrangementDetailItem> sortedItems = sortDetailItems(detailItems);
        int totalQuota = sumQuota(sortedItems);
        int position = 1;
        BigDecimal arrangedQty = BigDecimal.ZERO;
        Boolean lastItemUsed = Boolean.valueOf(false);
        for (MRPArrangementDetailItem item : sortedItems)
        {
            if (usedItemIDs.contains(item.getDetailItemID())) {
                continue;
            }
            BigDecimal unusedQty = BigDecimal.ZERO;
            
            Long detailItemID = item.getDetailItemID();
            String unusedKey = "";
            BigDecimal itemQty;
            // position advances only for lines that are not last, so the remainder always goes to
            // the final line.
            if (position == sortedItems.size())
            {
                itemQty = shortage;
            }
            else
            {
                if (shortage.compareTo(minSplitQty) > 0)
                {
                    BigDecimal quota = TypeConvertor.toBigDecimal(Integer.valueOf(item.getQuota()));
                    BigDecimal remainingQuota = TypeConvertor.toBigDecimal(Integer.valueOf(totalQuota - allocatedQuota));
                    itemQty = shortage.multiply(quota).divide(remainingQuota, 3, RoundingMode.UP);
                }
                else
                {
                    // When the shortage is at or below minSplitQty it is not split. After the
                    // first line, a line with priority 0 or less is replaced by the last sorted
                    // line, and allocation stops after it.
                    if ((position > 1) && (item.getPriority() <= 0))
                    {
                        item = sortedItems.get(sortedItems.size() - 1);
                        lastItemUsed = Boolean.valueOf(true);
                    }
                    itemQty = shortage;
                }
                position++;
            }
            BigDecimal minQty = resolveMinBatch(item);
            BigDecimal maxQty = resolveMaxBatch(item);
            Object unusedObject = null;
            BigDecimal itemArrangedQty = BigDecimal.ZERO;
            if (item.getMaxReleaseQuantity().compareTo(BigDecimal.ZERO) > 0)
            {
                String quotaKey = buildQuotaKey(unit, item);
                MRPUnit itemUnit = unit.clone();
                BigDecimal unusedReleasedQty = BigDecimal.ZERO;
                BigDecimal usedQty = getQuotaUsed(itemUnit, quotaKey);
                //首次分配时累加配额
                Boolean firstRound = Boolean.valueOf(true);
                // The same line keeps receiving units until its share is planned, unless a max
                // quantity, release limit or once indicator stops it first.
                while (itemQty.compareTo(BigDecimal.ZERO) > 0)
                {
                    BigDecimal plannedQty = planQuantityWithLimit(itemUnit, itemQty, minQty, maxQty, usedQty, item);

                    addArrangedUnit(itemUnit, item, block, item.getVendorID());
                    itemArrangedQty = itemArrangedQty.add(plannedQty);
                    shortage = shortage.subtract(plannedQty);
                    if (firstRound.booleanValue())
                    {
                        firstRound = Boolean.valueOf(false);
                        // A line's quota counts once toward allocatedQuota, however many units it
                        // receives.
                        allocatedQuota += item.getQuota();
                    }
                    usedQty = usedQty.add(plannedQty);
                    quantityByCodeMap.remove(quotaKey);
                    quantityByCodeMap.put(quotaKey, usedQty);
                    // getAllocateQuantity grows in recordQuotaAmount, so this stops a line once
                    // its total allocation reaches its maximum quantity.
                    if ((item.getMaxQuantity().compareTo(BigDecimal.ZERO) > 0) && (item.getMaxQuantity().compareTo(item.getAllocateQuantity()) <= 0))
                    {
                        itemQty = BigDecimal.ZERO;
                        break;
                    }
                    //已达到最大下达数量
                    if (usedQty.compareTo(item.getMaxReleaseQuantity()) >= 0)
                    {
                        itemQty = BigDecimal.ZERO;
                        break;
                    }
                    itemQty = itemQty.subtract(plannedQty);
                    if (item.getOnceIndicator() == 1)
                    {
                        usedItemIDs.add(detailItemID);
                        itemQty = BigDecimal.ZERO;
                        break;
                    }
                }
            }
            else
            {
                MRPUnit itemUnit = unit.clone();
                BigDecimal unusedReleasedQty = BigDecimal.ZERO;
                Boolean firstRound = Boolean.valueOf(true);
                while (itemQty.compareTo(BigDecimal.ZERO) > 0)
                {
                    BigDecimal plannedQty = planQuantity(itemUnit, itemQty, minQty, maxQty);

                    addArrangedUnit(itemUnit, item, block, item.getVendorID());
                    itemArrangedQty = itemArrangedQty.add(plannedQty);
                    shortage = shortage.subtract(plannedQty);
                    itemQty = itemQty.subtract(plannedQty);
                    if (firstRound.booleanValue())
                    {
                        firstRound = Boolean.valueOf(false);
                        allocatedQuota += item.getQuota();
                    }
                    if ((item.getMaxQuantity().compareTo(BigDecimal.ZERO) > 0) && (item.getMaxQuantity().compareTo(item.getAllocateQuantity()) <= 0))
                    {
                        itemQty = BigDecimal.ZERO;
                        break;
                    }
                    if (item.getOnceIndicator() == 1)
                    {
                        usedItemIDs.add(detailItemID);
                        itemQty = BigDecimal.ZERO;
                        break;
                    }
                }
            }
            arrangedQty = arrangedQty.add(itemArrangedQty);
            // Stops once more than the original shortage is arranged, for example through min
            // batch rounding, or after the fallback line is used.
            if ((arrangedQty.compareTo(initialShortage) > 0) || (lastItemUsed.booleanValue())) {
                break;
            }
        }
        return arrangedQty;
    }

    // 键的格式为 协议行ID:开始日期-结束日期
    private String buildQuotaKey(MRPUnit unit, MRPArrangementDetailItem item)
    {
        Long requireDate = unit.getRequireDate();
        Long detailItemID = item.getDetailItemID();
        if (quantityByCodeMap.size() > 0)
        {
            for (String key : quantityByCodeMap.keySet())
            {
                if (!detailItemID.equals(TypeConvertor.toLong(key.split(":")[0]))) {
                    continue;
                }
                String range = key.split(":")[1];
                Long startDate = TypeConvertor.toLong(range.split("-")[0]);
                Long endDate = TypeConvertor.toLong(range.split("-")[1]);
                if ((startDate.longValue() <= requireDate.longValue()) && (requireDate.longValue() <= endDate.longValue())) {
                    return key;
                }
            }
        }
        String str = "";
        BKCalendar periodEnd = shiftCalendar(new BKCalendar(unit.getRequireDate()), item.getPeriod(), item.getNumberofPeriods(), material.getSetTimeMode());
        str = detailItemID + ":" + unit.getRequireDate() + "-" + periodEnd.getDateLong();
        return str;
    }

    private BigDecimal getQuotaUsed(MRPUnit unit, String key)
    {
        BigDecimal usedQty = BigDecimal.ZERO;
        if (quantityByCodeMap.containsKey(key)) {
            usedQty = (BigDecimal)quantityByCodeMap.get(key);
        }
        return usedQty;
    }

    /**
     * The maximum is applied before the minimum, so the minimum wins when it is larger. Example
     * with min 50 and max 100: 120 becomes 100 and 30 becomes 50. Either adjustment clears
     * scheduleEnabled.
     */
    private BigDecimal clampQuantity(BigDecimal quantity, BigDecimal minQty, BigDecimal maxQty)
    {
        BigDecimal result = quantity;
        if ((maxQty.compareTo(BigDecimal.ZERO) > 0) && (maxQty.compareTo(quantity) < 0))
        {
            result = maxQty;
            this.scheduleEnabled = false;
        }
        if ((minQty.compareTo(BigDecimal.ZERO) > 0) && (minQty.compareTo(quantity) > 0))
        {
            result = minQty;
            this.scheduleEnabled = false;
        }
        return result;
    }

    /**
     * A max release quantity of zero means no limit. Otherwise the quantity is cut to what
     * remains. Example with max 500 and 450 released: 80 becomes 50. Hitting the limit exactly
     * also clears scheduleEnabled.
     */
    private BigDecimal limitByReleaseQuantity(BigDecimal quantity, BigDecimal releasedQty, MRPArrangementDetailItem item)
    {
        if (item.getMaxReleaseQuantity().compareTo(BigDecimal.ZERO) == 0) {
            return quantity;
        }
        if (releasedQty.add(quantity).compareTo(item.getMaxReleaseQuantity()) >= 0)
        {
            BigDecimal remainingQty = item.getMaxReleaseQuantity().subtract(releasedQty);
            this.scheduleEnabled = false;
            return remainingQty;
        }
        return quantity;
    }

    private int sumQuota(List<MRPArrangementDetailItem> items)
    {
        int total = 0;
        for (MRPArrangementDetailItem item : items) {
            total += item.getQuota();
        }
        return total;
    }

    private void addArrangedUnit(MRPUnit unit, MRPArrangementDetailItem item, MRPBlock block, Long vendorID)
            throws Throwable
    {
        // Order matters. prepareArrangedUnit assigns bill IDs and document numbers that
        // recordQuotaAmount copies, and the unit is inserted into the block's elements only after
        // that.
        prepareArrangedUnit(unit, block, vendorID);
        recordQuotaAmount(unit, item);
        MRPFormulaUtils.insertUnit(unit, block.getElements());
    }

    // 将协议生成的单元加入块并生成对应的单据信息
    private void prepareArrangedUnit(MRPUnit unit, MRPBlock block, Long vendorID)
            throws Throwable
    {
        attachUnitToBlock(block, unit);
        // At depth 0 or below, the unit is dispatched or turned into an order. Deeper levels only
        // reserve a document number for plan orders (type 6) and requisitions (type 7).
        if (depth <= 0) {
            if (unit.getIsFresh() == 1) {
                dispatchUnit(block, unit, vendorID);
            } else {
                createOrderForUnit(block, unit, vendorID);
            }
        } else if (unit.getType() == 6) {
            createPlanOrder(unit);
        } else if (unit.getType() == 7) {
            createRequisition(unit);
        }
    }

    private void createRequisition(MRPUnit unit)
            throws Throwable
    {
        MM_PurchaseRequisition requisition = (MM_PurchaseRequisition)newBillEntity(MM_PurchaseRequisition.class, false);
        requisition.setNotRunValueChanged();
        unit.setOrderDocumentNumber(DocumentNumberUtil.getDocNumber(_context, requisition.document, "DocumentNumber"));
        unit.setItemId(1);
    }

    private void createPlanOrder(MRPUnit unit)
            throws Throwable
    {
        PP_PlanOrder planOrder = (PP_PlanOrder)newBillEntity(PP_PlanOrder.class, false);
        planOrder.setNotRunValueChanged();
        unit.setBillID(planOrder.getOID());
        unit.setOrderDocumentNumber(DocumentNumberUtil.getDocNumber(getMidContext(), planOrder.document, "DocumentNumber"));
    }

    private void recordQuotaAmount(MRPUnit unit, MRPArrangementDetailItem item)
    {
        // This running total is what the max-quantity check in allocateQuota compares against.
        item.setAllocateQuantity(item.getAllocateQuantity().add(unit.getTotalQty()));
        unit.setFixVendorID(item.getVendorID());
        MRPResetQuotaAmount quotaAmount = new MRPResetQuotaAmount();
        resetQuotaAmounts.add(quotaAmount);
        quotaAmount.setBillDtlID4ArrangementDtl(item.getDetailItemID());
        quotaAmount.setType(unit.getType());
        
        if (unit.getType() == 6)
        {
            quotaAmount.setPlanOrderID(unit.getBillID());
            quotaAmount.setPlanOrderAmount(unit.getTotalQty());
        }
        else if (unit.getType() == 7)
        {
            quotaAmount.setRequisitionDtlID(unit.getBillDtlID());
            quotaAmount.setRequisitionAmount(unit.getTotalQty());
        }
    }

    private BigDecimal planQuantityWithLimit(MRPUnit unit, BigDecimal quantity, BigDecimal minQty, BigDecimal maxQty, BigDecimal releasedQty, MRPArrangementDetailItem item)
            throws Throwable
    {
        BigDecimal requestedQty = quantity;
        // The flag is reset for each call. The clamps below may clear it, and its final value is
        // passed to applyQuantity.
        this.scheduleEnabled = true;
        // Batch limits are applied before the release limit, so the release cap can bring the
        // quantity below the minimum batch.
        applyQuantity(unit, limitByReleaseQuantity(clampQuantity(requestedQty, minQty, maxQty), releasedQty, item), this.scheduleEnabled);

        // Returns the quantity actually set on the unit, not the requested one.
        return unit.getQty();
    }

    private BigDecimal planQuantity(MRPUnit unit, BigDecimal quantity, BigDecimal minQty, BigDecimal maxQty)
    {
        BigDecimal requestedQty = quantity;
        this.scheduleEnabled = true;
        applyQuantity(unit, clampQuantity(requestedQty, minQty, maxQty), this.scheduleEnabled);
        return unit.getQty();
    }
}
