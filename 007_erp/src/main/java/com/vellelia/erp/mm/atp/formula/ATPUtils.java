/*
 * Runs availability (ATP) checks for the components of an order and writes the results back
 * through an ATPContext. checkATP4Orders first asks isNeedATPCheck, which loads the checking
 * control through getATPCheckingControl. It then walks the context's components in order:
 * beforeATPCheckForeach, resetBOMIdx, then hasNext/next. For each component, newATP builds an ATP
 * from the material-plant settings, the checking scope and the gathered stock data, and the run
 * result sets the committed quantity and the folded status. Each component's result is added to
 * allData4Calc, which goes into later newATP calls as existReservation, so later components see
 * earlier commitments.
 */
package com.vellelia.erp.mm.atp.formula;

import com.vellelia.erp.basis.status.StatusFormula;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_CheckingRule;
import com.vellelia.erp.billentity.EPP_ATPCheckingControl;
import com.vellelia.erp.billentity.ESD_CheckingGroup;
import com.vellelia.erp.billentity.ESD_CheckingScopeHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.atp.algorithm.ATP;
import com.vellelia.erp.mm.atp.algorithm.ATPCalendarCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPData;
import com.vellelia.erp.mm.atp.algorithm.ATPDataCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPScheduleDataCollection;
import com.vellelia.erp.mm.atp.algorithm.ATPStockDataCollection;
import com.vellelia.erp.mm.atp.algorithm.GainATPData;
import com.vellelia.erp.mm.atp.algorithm.Material;
import com.vellelia.erp.mm.atp.formula.callback.ICallback;
import com.vellelia.erp.mm.atp.formula.getter.ATPContext;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.RefParameter;

import java.math.BigDecimal;
import java.util.HashMap;

public class ATPUtils {

	/**
	 * Maps one line to status 1 (nothing available), 2 (partly met) or 3 (fully met), then folds
	 * it into the running value i. When i is 0 the line's status is taken only if flag is set; any
	 * later line with a different status turns the result into 2. Example: i=3, demand 10,
	 * available 4 gives status 2, which differs from 3, so 2 is returned. Zero availability gives
	 * 1 even when demand is zero.
	 */
	public static int calcATPStatus(int i,
			BigDecimal demandQuantity, BigDecimal availableQuantity, Boolean flag) {
		int status;
		if (availableQuantity.compareTo(BigDecimal.ZERO) == 0) {
			status = 1;
		}
		else if (demandQuantity.compareTo(availableQuantity) > 0) { // 部分满足，有可用库存量但是需求量大于可用库存量
			status = 2;
		}
		else { // 有可用库存量，需求量不大于可用库存量
			status = 3;
		}

		if (i == 0) {
			if (flag) {
				i = status;
			}
		}
		else if (i != status) {
			i = 2; // 只有部分订单行可以满足
		}
		return i;
	}

	/**
	 * Returns whether the field was written. For BigDecimal values equals also compares scale, so
	 * 1.0 and 1.00 count as a change and are written.
	 */
	public static boolean setValueNoChangedReturnResult(RichDocument document, String fieldKey, Long r, Object newValue, boolean setWithoutCheck)
			throws Throwable {
		if (setWithoutCheck) {
			document.setValueNoChanged(fieldKey, r, newValue);
		}
		else {
			// 获得当前值
			Object oldValue = document.getValue(fieldKey, r);
			if (oldValue == null && newValue == null) {
				// 如果之前为空，现在也为空
				return false;
			}
			if (oldValue == null || newValue == null) {
				// 只有有一个为空，将会产生变更
				document.setValueNoChanged(fieldKey, r, newValue);
				return true;
			}
			if (!oldValue.equals(newValue)) {
				// 如果值不一样，将会产生变更
				document.setValueNoChanged(fieldKey, r, newValue);
				return true;
			}
		}
		// Reached only when setWithoutCheck is true (returns true) or when the old and new values
		// are equal (returns false).
		return setWithoutCheck;
	}
	// 判断是否需要进行ATP检查
	public static boolean isNeedATPCheck(ATPContext atpContext, boolean isOnline, boolean isSave, boolean isAll, RefParameter<EPP_ATPCheckingControl> ac)
			throws Throwable {
		EPP_ATPCheckingControl atpCheckingControl = getATPCheckingControl(atpContext, isOnline);
		if (atpCheckingControl == null) { // 没有检查控制
			return false;
		}
		int atpStatus = atpContext.getATPStatus();
		// The status short-circuit applies only to online checks, and only when an earlier check
		// left the context fully met (3).
		if (isOnline) {
			if (atpCheckingControl.getIsStatusCheck() == 1) { // 状态检查已激活
				if (atpStatus == 3) {
					return false; // 已经检查过，则不再检查
				}
			}
		}

		if (isSave) { // 保存时ATP检查
			if (atpCheckingControl.getIsCheckATPWhenSavingOrder() == 0) {
				return false; // 如果不在保存时检查可用性，则不检查
			}
		}
		// With isNoChecking set, a check over all lines is refused, while a check over a subset
		// still proceeds.
		if (atpCheckingControl.getIsNoChecking() == 1 && isAll) {
			return false; // 仅失败的 为否 直接检查
		}

		if (atpCheckingControl.getComponentCheckType() == 1) {
			return false; // 仅库存量核对,则不进行组件检查，在非组件行进行设置
		}

		// 需要ATP检查
		ac.setValue(atpCheckingControl);
		return true;
	}

	/**
	 * Uses lot sizes of one for both the minimum and the maximum.
	 */
	public static ATP newATP(EntityContextAction context, HashMap<Long, Long> apReqID, Long productionPlantID, Long materialID,
			Long checkingRuleID, boolean isAlwaysEnoughStock, boolean isATPZAT, ATPScheduleDataCollection scheduleRows,
			String dataType, ATPDataCollection existReservation, Long reservationSourceID, String dataSourceType, Long dataToDocID)
					throws Throwable {
		BigDecimal minLotSize = BigDecimal.ONE;
		BigDecimal maxLotSize = BigDecimal.ONE;
		return newATP(context, apReqID, productionPlantID, materialID, checkingRuleID, isAlwaysEnoughStock, isATPZAT, scheduleRows,
				minLotSize, maxLotSize, dataType, existReservation, reservationSourceID, dataSourceType, dataToDocID);
	}

	public static ATP newATP(EntityContextAction context, HashMap<Long, Long> apReqID, Long productionPlantID, Long materialID,
			Long checkingRuleID, boolean isAlwaysEnoughStock, boolean isATPZAT, ATPScheduleDataCollection scheduleRows,
			BigDecimal minLotSize, BigDecimal maxLotSize, String dataType, ATPDataCollection existReservation, Long reservationSourceID,
			String dataSourceType, Long dataToDocID) throws Throwable {
		ATP atp = null;
		EGS_Material_Plant materialPlant = EGS_Material_Plant.loader(context.getMidContext()).PlantID(productionPlantID).SOID(materialID)
				.loadNotNull();
		Long checkingGroupID = materialPlant.getCheckingGroupID();
		// Returns null unless both the material's checking group and the rule are positive;
		// checkATP4Orders handles null through onATPisNull.
		if (checkingGroupID > 0 && checkingRuleID > 0) {
			ESD_CheckingGroup checkingGroup = ESD_CheckingGroup.load(context.getMidContext(), checkingGroupID);
			if (checkingGroup.getIsATPNoCheck() == 1) { // 不进行组件ATP检查
				return atp;
			}
			ESD_CheckingScopeHead viwe = ESD_CheckingScopeHead.loader(context.getMidContext()).CheckingGroupID(checkingGroupID)
					.CheckingRuleID(checkingRuleID).load();
			// Reports message ATPUTILS001 with the group and rule codes when no scope exists for
			// that pair.
			if (viwe == null) {
				EMM_CheckingRule rule = EMM_CheckingRule.load(context.getMidContext(), checkingRuleID);
				MessageFacade.throwException("ATPUTILS001", checkingGroup.getCode(), rule.getCode());
			}

			BK_Plant plant = BK_Plant.load(context.getMidContext(), productionPlantID);

			// Several scope flags have inverted senses: replenishment lead time is used when
			// IsCheckWithoutRLT is 0, and past receipts count when the code is "_" or "A".
			boolean isCheckWithRLT = viwe.getIsCheckWithoutRLT() == 0;
			boolean isNoStorageLocationInspect = viwe.getIsNoStorageLocationInspect() == 0;
			boolean isCheckAvailabilityRuleReceives = viwe.getReceiptsInPast().equals("_") || viwe.getReceiptsInPast().equals("A");
			boolean isCheckAvaFixedQuantity = viwe.getIsIncludeSafety() == 1;
			int processTime = plant.getProcessingTime();
			int rlt = materialPlant.getTotalReplenishmentLeadDays();
			int planDueInterval = materialPlant.getPlannedDeliveryDays();
			int goodsReceptDuration = materialPlant.getInspectionTime();
			int productionDueInterval = materialPlant.getInHouseProductionTime();
			BigDecimal safetyStockQuantity = materialPlant.getSafeStockQuantity();
			Material material = new Material(String.valueOf(materialID), materialPlant.getPurchaseType(), rlt, planDueInterval,
					goodsReceptDuration, productionDueInterval, minLotSize, maxLotSize, safetyStockQuantity);

			if (scheduleRows == null)
				scheduleRows = new ATPScheduleDataCollection();
			// Only the first schedule row, or null for an empty collection, is handed to the data
			// gatherer.
			ATPData firstData = scheduleRows.Count() == 0 ? null : scheduleRows.Item(0);
			// GainATPData here has no (Env, ..., apReqID) constructor: the requirement map is not passed on.
			GainATPData gainATPData = new GainATPData(productionPlantID, materialID, checkingGroupID, checkingRuleID,
					firstData, dataType, reservationSourceID, dataSourceType, dataToDocID);
			gainATPData = gainATPData.gainAllATPData(context);
			ATPCalendarCollection calendar = gainATPData.getAtpCalendarCollection();
			ATPStockDataCollection stockRows = gainATPData.getAtpStockDataCollection();
			ATPDataCollection atpDetails = gainATPData.getAtpDataCollection();
			// When both the accumulated entries and the gathered data are non-empty, demand rows
			// (direction -1) are found whose reference group equals that of the last accumulated
			// entry, and their confirmed quantity is set to zero.
			if (existReservation != null) {
				if (existReservation.values() != null && existReservation.values().size() > 0 && atpDetails.values() != null
						&& atpDetails.values().size() > 0) {
					int editATPdataCount = existReservation.values().size();
					// 找到预留的最后一个单据
					ATPData existReservationLastData = existReservation.Item(editATPdataCount - 1);
					String component = existReservationLastData.getReferenceDetailGroup();
					for (ATPData atpdata : atpDetails.values()) {
						if (atpdata.getDirection() != -1) {
							continue;
						}
						String referenceID = atpdata.getReferenceDetailGroup();
						if (referenceID.equals(component)) {
							atpdata.setConfirmedQuantity(BigDecimal.ZERO);
						}
					}
				}
				// All accumulated entries for this material, compared as strings ignoring case,
				// are then appended to the gathered details.
				for (ATPData atpDetail : existReservation.values()) {
					if (!atpDetail.getMaterialID().equalsIgnoreCase(String.valueOf(materialID)))
						continue;
					atpDetails.Add(atpDetail);
				}
			}
			atp = new ATP(productionPlantID, String.valueOf(materialID), processTime, isCheckWithRLT, isNoStorageLocationInspect,
					isCheckAvailabilityRuleReceives, isCheckAvaFixedQuantity, checkingGroup.getAccumulation(), isATPZAT, isAlwaysEnoughStock,
					material, stockRows, atpDetails, scheduleRows, calendar);
		}
		return atp;
	}

	/**
	 * Looks the control up by the context's check plant and order type.
	 */
	public static EPP_ATPCheckingControl getATPCheckingControl(ATPContext atpContext, boolean isOnline) throws Throwable {
		Long plantID = atpContext.getATPCheckPlantID();
		Long orderTypeID = atpContext.getOrderTypeID();
		return getATPCheckingControl(atpContext.ctx, plantID, orderTypeID, isOnline);
	}

	public static EPP_ATPCheckingControl getATPCheckingControl(RichDocumentContext context, Long plantID, Long orderTypeID, boolean
			mustSaveCheck)
			throws Throwable {
		// Selects availability-check type 2 when the flag is true and 1 otherwise; the context
		// overload passes isOnline into this parameter.
		int onlineCheckType = mustSaveCheck ? 2 : 1;
		return EPP_ATPCheckingControl.loader(context).PlantID(plantID).DynOrderTypeID(orderTypeID).AvailabilityCheck(onlineCheckType).load();
	}

	/**
	 * Returns null when no check is needed, but an empty map when every component was skipped or
	 * got no ATP. The map holds the ATP per component OID.
	 */
	public static HashMap<Long, ATP> checkATP4Orders(EntityContextAction context, ATPContext rdc, boolean isPlanned,
			boolean isOnlineCheck, boolean isAll, boolean isImmediately, ICallback callback) throws Throwable {
		HashMap<Long, ATP> lastATPHashMap = new HashMap<Long, ATP>();
		RefParameter<EPP_ATPCheckingControl> checkingControl = new RefParameter();
		if (!isNeedATPCheck(rdc, isOnlineCheck, isImmediately, isAll, checkingControl)) {
			return null;
		}
		// Status is reset to 0 so that the first checked component sets it outright in
		// calcATPStatus (flag true).
		rdc.setATPStatus(0);
		EPP_ATPCheckingControl atpCheckingControl = checkingControl.getValue();
		Long ruleID = atpCheckingControl.getCheckingRuleID();
		Long date = rdc.getDemandDate();
		StatusFormula statusFormula = new StatusFormula(rdc.ctx);
		ATPDataCollection allData4Calc = new ATPDataCollection();
		HashMap<Long, Long> apReqID = new HashMap<>();
		rdc.beforeATPCheckForeach(apReqID);
		rdc.resetBOMIdx();
		int totalCalcTime = 0;
		while (rdc.hasNext()) {
			rdc.next();
			if (rdc.isSkipThisComponent()) {
				continue; // 跳过不需要检查的组件-未定需求
			}

			Long productionID = rdc.getBomPlantID();// 取组件的工厂
			Long materialID = rdc.getBomMaterialID();
			Long billDtlID = rdc.getBomOID();
			Long componentStorageLocationID = rdc.getBomStorageLocationID();// 组件的库存地点
			BigDecimal demandQty = rdc.getBomDemandQty();
			ATPScheduleDataCollection scheduleDataCollection = new ATPScheduleDataCollection();
			BigDecimal commitQty = rdc.calcReceivedRequireQty();
			// Builds the component's demand row: direction -1, the required quantity from
			// calcReceivedRequireQty, the already committed quantity, and the order's demand date.
			ATPData newATPData = new ATPData(String.valueOf(materialID), "mrpElement", "mrpElementData", componentStorageLocationID,
					commitQty, rdc.getBomCommittedQuantity(),
					String.valueOf(rdc.getBomOID()), String.valueOf(rdc.getSourcePlannedOrderDtlID()), date, -1);
			scheduleDataCollection.Add(newATPData);
			// Stock is never assumed to be always enough here, and isPlanned is passed as the
			// isATPZAT flag.
			boolean b = false;
			ATP newAtp = newATP(context, apReqID, productionID, materialID, ruleID, b, isPlanned, scheduleDataCollection,
					"AR", allData4Calc,
					rdc.getBillID(), rdc.getBomSpecialIdentity(), rdc.getBomIdentityID());
			if (newAtp == null) {
				rdc.onATPisNull(demandQty, statusFormula);
				continue;
			}
			// Counts only components that produced an ATP; fixATPStatus uses this count after the
			// loop.
			totalCalcTime++;
			newAtp.run(context.getEnv());
			newAtp.outPutResult(true);
			// Reads availability at the demand date, then lets the context adjust it against the
			// committed quantity before it is stored.
			BigDecimal availableStockQuantityBigDecimal = newAtp.getATPqtyByDate(date);
			availableStockQuantityBigDecimal = rdc.fixAtpQty(rdc.getBomCommittedQuantity(), availableStockQuantityBigDecimal);

			// 修改组件的承诺数量
			rdc.setCommitQty(availableStockQuantityBigDecimal, statusFormula);

			// Records this component's commitment with today's date and direction -1; adding it to
			// allData4Calc makes later newATP calls treat it as an existing reservation.
			ATPData tempATPData = new ATPData(String.valueOf(materialID), "当前单据的数据", "当前单据的数据", componentStorageLocationID,
					availableStockQuantityBigDecimal, availableStockQuantityBigDecimal, String.valueOf(billDtlID), "", ERPDateUtil.getNowDateLong(), -1);

			// Example: if earlier components left status 3 and this one has demand 5 with 0
			// available, its status is 1, and the fold gives 2.
			rdc.setATPStatus(calcATPStatus(rdc.getATPStatus(), demandQty, availableStockQuantityBigDecimal, true));
			allData4Calc.Add(tempATPData);
			lastATPHashMap.put(rdc.getBomOID(), newAtp);
			rdc.afterCheckBOM(newAtp);
		}
		rdc.fixATPStatus(totalCalcTime);

		// The callback runs after fixATPStatus, so it sees the final status.
		if (callback != null) {
			callback.callback(rdc.billEntity);
		}
		return lastATPHashMap;
	}

}
