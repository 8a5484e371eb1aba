/*
 * Consumes planned independent requirements of a material at a plant against goods issues from
 * outbound delivery lines or production-order receipts in a material document. Both public entry
 * points walk their document lines, skip lines that must not reduce, and set the shared fields
 * before calling reduceRequirements, which reads them. These fields are material, plant,
 * requirement type, base date, working days, consumption mode, window lengths and withdrawal flag.
 * collectRequirements splits matching records into same-day, backward and forward lists around the
 * base date. reduceByConsumptionMode draws the quantity from the same-day list first, then from
 * the others in the order the mode sets, saving each touched record.
 */
package com.vellelia.erp.pp.mrp;

import com.vellelia.erp.billentity.BK_CalendarDay;
import com.vellelia.erp.billentity.BK_Plant;
import com.vellelia.erp.billentity.EGS_Material_Plant;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_MoveType;
import com.vellelia.erp.billentity.EPP_PlanIndependentRequire;
import com.vellelia.erp.billentity.EPP_ProductionOrder;
import com.vellelia.erp.billentity.EPP_RequirementClass;
import com.vellelia.erp.billentity.EPP_RequirementType;
import com.vellelia.erp.billentity.ESD_OutboundDeliveryDtl;
import com.vellelia.erp.billentity.MM_MSEG;
import com.vellelia.erp.billentity.SD_OutboundDelivery;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.pp.mrp.Base.BKCalendar;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-line state lives in fields, so one instance handles one document at a time and each line
 * overwrites what the previous line set.
 */
public class Reduction extends EntityContextAction {

	public Reduction(RichDocumentContext context) {
		super(context);
	}

	private Long materialID = 0L; // 物料号
	private Long plantID = 0L; // 工厂
	private BKCalendar requirementCalendar; // 消耗基准日期
	private int consumptionMode = 0; // 消耗模式
	private int converseConsumptionDays = 0, aheadConsumptionDays = 0; // 逆向前向消耗天数
	/**
	 * Plant calendar days kept in ascending order by insertCalendarDay and passed to
	 * BKCalendar.moveDay when the window bounds are computed.
	 */
	private List<BKCalendar> workingDays; // 工作日历
	private boolean useWithdrawal = false; // 标记是冲回已消耗数量还是消耗计划数量
	private Long requirementTypeID = 0L; // 需求类型ID
	private int searchMode = 1; // 1-出货单消减，不按需求类型取记录；0-物料凭证消减，按需求类型取记录

	/**
	 * Reduces requirements for each delivery line; isYieldCompletion becomes useWithdrawal, so
	 * true returns already withdrawn quantity to the plan instead of consuming more. A line is
	 * skipped when its material/plant view is missing or its MRP status is not 1, when the
	 * requirement class does not reduce, or when it has no move type. It is also skipped for a
	 * non-positive quantity, when it has no goods movement, or when the plant record is missing.
	 */
	public void FinishOutBoundDelivery(boolean isYieldCompletion) throws Throwable {
		DebugUtil.info("\u5f00\u59cb\u6d88\u51cf\u8ba1\u7b97\uff01\uff01");
		SD_OutboundDelivery sd_outboundDelivery = SD_OutboundDelivery.parseEntity(this._context);

		useWithdrawal = isYieldCompletion;
		// Search mode 1 loads requirements of any requirement type for the material and plant.
		searchMode = 1;
		// 退货交货不消耗
		if (sd_outboundDelivery.getIsReturnDelivery() == 1) {
			return;
		}

		List<ESD_OutboundDeliveryDtl> esd_outboundDeliveryDtls = sd_outboundDelivery.esd_outboundDeliveryDtls();
		for (ESD_OutboundDeliveryDtl esd_outboundDeliveryDtl : esd_outboundDeliveryDtls) {
			materialID = esd_outboundDeliveryDtl.getMaterialID();
			plantID = esd_outboundDeliveryDtl.getPlantID();

			// 取物料/工厂视图相应字段
			EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this._context).SOID(materialID)
					.PlantID(plantID).load();
			if (egs_Material_Plant == null || egs_Material_Plant.getStatusMRP() != 1) {
				continue;
			}

			// Stored in the field because search mode 0 filters on it; the delivery path in search
			// mode 1 does not use it in the query.
			requirementTypeID = esd_outboundDeliveryDtl.getRequirementTypeID();
			// 取需求类型对应的类别是否要消减
			int isRequirementRedution = getReductionFlag(esd_outboundDeliveryDtl.getRequirementTypeID());
			// 不消减需求或无移动类型时直接跳过，继续计算下一个项目
			if (isRequirementRedution <= 0 || esd_outboundDeliveryDtl.getMoveTypeID() <= 0) {
				continue;
			}
			// The material availability date of the line is the base date the consumption window
			// is built around.
			Long requirementDate = esd_outboundDeliveryDtl.getMaterialAvailabilityDate();
			BigDecimal unitUsageQuantity = esd_outboundDeliveryDtl.getBaseQuantity();

			// 出货单数量不大于0，直接跳过
			if (unitUsageQuantity.compareTo(BigDecimal.ZERO) <= 0) {
				continue;
			}

			if (esd_outboundDeliveryDtl.getIsNoGoodsMovement() == 1) {
				continue;
			}

			// Rebuilt for every line because adjustCalendarRange and collectRequirements read it
			// as the base date.
			this.requirementCalendar = new BKCalendar(requirementDate);

			BK_Plant bk_plant = BK_Plant.load(this._context, plantID);
			if (bk_plant == null) {
				continue;
			}
			// The second argument is the DayType filter of the calendar-day query, not the
			// consumption-mode field.
			this.workingDays = this.loadWorkingDays(bk_plant, 0);

			if (egs_Material_Plant != null) {
				// Mode and window lengths come from the material/plant view and stay in the fields
				// for the reduction call that follows.
				consumptionMode = egs_Material_Plant.getConsuptionMode();
				converseConsumptionDays = egs_Material_Plant.getConverseConsuptionDays();
				aheadConsumptionDays = egs_Material_Plant.getAheadConsuptionDays();
			}

			// Consumption mode 0 is not skipped on this path, so a mode-0 line consumes same-day
			// records and then earlier ones inside the -999 window set by adjustCalendarRange.
			this.reduceRequirements(unitUsageQuantity);
		}

	}

	/**
	 * Reduces requirements from a material document, using only lines tied to a production order,
	 * with order category "10" and a move type whose inner code is 101 or 122. Direction 0 or
	 * below sets useWithdrawal and returns quantity to the plan; a positive direction consumes it.
	 * Search mode 0 restricts records to the production order's requirement type.
	 */
	public void reductionPIR() throws Throwable {
		DebugUtil.info("\u5f00\u59cb\u6d88\u51cf\u8ba1\u7b97\uff01\uff01");
		searchMode = 0;

		MM_MSEG mm_mseg = MM_MSEG.parseEntity(this._context);
		List<EMM_MaterialDocument> emm_materialDocuments = mm_mseg.emm_materialDocuments();
		for (EMM_MaterialDocument emm_materialDocument : emm_materialDocuments) {
			materialID = emm_materialDocument.getMaterialID();
			plantID = emm_materialDocument.getPlantID();
			Long productionOrderID = emm_materialDocument.getSrcProductionOrderSOID();

			// The literal is the receiver, so a null order category fails the test instead of
			// throwing.
			if (productionOrderID > 0 && "10".equalsIgnoreCase(emm_materialDocument.getOrderCategory())
					&& emm_materialDocument.getMoveTypeID() > 0) {

				Long moveTypeID = emm_materialDocument.getMoveTypeID();

				EMM_MoveType emm_moveType = EMM_MoveType.load(_context, moveTypeID);
				String moveTypeInnerCode = emm_moveType.getMoveTypeInnerCode();
				// 只处理移动类型为101和122的情况
				if (moveTypeInnerCode.equalsIgnoreCase("101") || moveTypeInnerCode.equalsIgnoreCase("122")) {
					useWithdrawal = emm_materialDocument.getDirection() <= 0;
					// 生产订单
					EPP_ProductionOrder epp_productionOrder = EPP_ProductionOrder.load(this._context, productionOrderID);

					// 取物料/工厂视图相应字段
					EGS_Material_Plant egs_Material_Plant = EGS_Material_Plant.loader(this._context)
							.SOID(materialID).PlantID(plantID).load();
					if (egs_Material_Plant == null || egs_Material_Plant.getStatusMRP() != 1) {
						continue;
					}

					requirementTypeID = epp_productionOrder.getRequirementTypeID();
					// 取需求类型对应的类别是否要消减
					int isRequirementRedution = getReductionFlag(epp_productionOrder.getRequirementTypeID());
					// 不消减需求
					if (isRequirementRedution <= 0) {
						continue;
					}
					// Here the document date, not an availability date, is the base date.
					Long requirementDate = emm_materialDocument.getDocumentDate();
					BigDecimal unitUsageQuantity = emm_materialDocument.getBaseQuantity();

					// 数量不大于0，直接跳过
					if (unitUsageQuantity.compareTo(BigDecimal.ZERO) <= 0) {
						continue;
					}

					this.requirementCalendar = new BKCalendar(requirementDate);

					BK_Plant bk_plant = BK_Plant.load(this._context, plantID);
					if (bk_plant == null) {
						continue;
					}
					this.workingDays = this.loadWorkingDays(bk_plant, 0);

					if (egs_Material_Plant != null) {
						consumptionMode = egs_Material_Plant.getConsuptionMode();
						converseConsumptionDays = egs_Material_Plant.getConverseConsuptionDays();
						aheadConsumptionDays = egs_Material_Plant.getAheadConsuptionDays();
					}

					// Mode 0 skips this line, and the remaining document lines are still
					// processed.
					if (this.consumptionMode == 0) {
						continue;
					}
					this.reduceRequirements(unitUsageQuantity);

				}
			}
		}
	}

	/**
	 * Returns the reduction flag of the requirement class behind the requirement type, or 0 when
	 * the type ID or its class ID is 0 or below; callers reduce only when the result is above 0.
	 */
	private int getReductionFlag(Long requirementTypeID) throws Throwable {
		if (requirementTypeID <= 0l) {
			return 0;
		}
		EPP_RequirementType epp_requirementType = EPP_RequirementType.load(this._context, requirementTypeID);
		Long requirementClassID = epp_requirementType.getRequirementClassID();
		if (requirementClassID <= 0l) {
			return 0;
		}

		EPP_RequirementClass epp_requirementClass = EPP_RequirementClass.load(this._context, requirementClassID);
		return epp_requirementClass.getIsRequirementRedution();
	}

	// 进行实际消耗
	private void reduceRequirements(BigDecimal unitUsageQuantity) throws Throwable {
		List<EPP_PlanIndependentRequire> converseRequirements = new ArrayList<EPP_PlanIndependentRequire>();
		List<EPP_PlanIndependentRequire> aheadRequirements = new ArrayList<EPP_PlanIndependentRequire>();
		List<EPP_PlanIndependentRequire> overdueRequirements = new ArrayList<EPP_PlanIndependentRequire>();

		// 取不到需求记录时不再进行消耗处理
		if (!this.collectRequirements(converseRequirements, overdueRequirements, aheadRequirements)) {
			return;
		}

		this.reduceByConsumptionMode(converseRequirements, overdueRequirements, aheadRequirements, unitUsageQuantity);
	}

	// 根据各消耗模式进行实际的消耗处理
	private void reduceByConsumptionMode(List<EPP_PlanIndependentRequire> converseRequirements,
			List<EPP_PlanIndependentRequire> overdueRequirements, List<EPP_PlanIndependentRequire> aheadRequirements,
			BigDecimal unitUsageQuantity) throws Throwable {
		BigDecimal leftQuantity = BigDecimal.ZERO;

		// 先处理当天的
		leftQuantity = this.reduceFromList(overdueRequirements, unitUsageQuantity);
		// 当天需求已消耗完剩余数量时结束
		if (leftQuantity.compareTo(BigDecimal.ZERO) <= 0) {
			return;
		}

		// Modes 0 and 1 look only backward, mode 2 backward then forward, mode 3 only forward,
		// mode 4 forward then backward; any other mode uses only same-day records. Example in mode
		// 2 while consuming: 100 to consume, same day 30, backward 50, forward 40 leaves 70, then
		// 20, and forward planned falls from 40 to 20.
		if (this.consumptionMode == 0 || this.consumptionMode == 1) {
			this.reduceFromList(converseRequirements, leftQuantity);
		} else if (this.consumptionMode == 2) {
			BigDecimal aleadleftQuantity = this.reduceFromList(converseRequirements, leftQuantity);
			if (aleadleftQuantity.compareTo(BigDecimal.ZERO) > 0) {
				this.reduceFromList(aheadRequirements, aleadleftQuantity);
			}
		} else if (this.consumptionMode == 3) {
			this.reduceFromList(aheadRequirements, leftQuantity);
		} else if (this.consumptionMode == 4) {
			BigDecimal aleadleftQuantity = this.reduceFromList(aheadRequirements, leftQuantity);
			if (aleadleftQuantity.compareTo(BigDecimal.ZERO) > 0) {
				this.reduceFromList(converseRequirements, aleadleftQuantity);
			}
		}
	}

	/**
	 * Dispatches on useWithdrawal and returns the quantity still unmatched after walking the list.
	 */
	private BigDecimal reduceFromList(List<EPP_PlanIndependentRequire> sourceList, BigDecimal neededQuantity)
			throws Throwable {
		// 根据是否冲回已消耗数量，分别调用对应的方法来处理
		if (this.useWithdrawal) {
			return this.reduceWithdrawal(sourceList, neededQuantity);
		} else {
			return this.reducePlanned(sourceList, neededQuantity);
		}
	}

	// 将已消耗数量冲回计划数量，只处理第一条需求记录
	private BigDecimal reduceWithdrawal(List<EPP_PlanIndependentRequire> sourceList, BigDecimal neededQuantity)
			throws Throwable {
		// Example: withdrawal 5 and 8 needed makes planned rise by 5, withdrawal 0, and 3 is
		// returned; an empty list returns neededQuantity unchanged.
		for (EPP_PlanIndependentRequire sourceRequire : sourceList) {
			// Quantities are read from the list entry but written to a fresh copy loaded by OID,
			// and that copy is what gets saved.
			EPP_PlanIndependentRequire bo = EPP_PlanIndependentRequire.load(this._context, sourceRequire.getOID());
			BigDecimal plannedQuantity = sourceRequire.getPlannedBaseQuantity();
			BigDecimal withdrawalQuantity = sourceRequire.getWithdrawalQuantity();

			if (withdrawalQuantity.compareTo(neededQuantity) > 0) {
				plannedQuantity = plannedQuantity.add(neededQuantity);
				withdrawalQuantity = withdrawalQuantity.subtract(neededQuantity);
				neededQuantity = BigDecimal.ZERO;

				bo.setPlannedBaseQuantity(plannedQuantity);
				bo.setWithdrawalQuantity(withdrawalQuantity);
				this.save(bo, "PP_PlannedIndependentRequirement");
				return neededQuantity;
			} else if (withdrawalQuantity.compareTo(neededQuantity) < 0) {
				plannedQuantity = plannedQuantity.add(withdrawalQuantity);
				neededQuantity = neededQuantity.subtract(withdrawalQuantity);
				withdrawalQuantity = BigDecimal.ZERO;

				bo.setPlannedBaseQuantity(plannedQuantity);
				bo.setWithdrawalQuantity(withdrawalQuantity);
				this.save(bo, "PP_PlannedIndependentRequirement");
				return neededQuantity;
			} else {
				plannedQuantity = plannedQuantity.add(withdrawalQuantity);
				neededQuantity = BigDecimal.ZERO;
				withdrawalQuantity = BigDecimal.ZERO;

				bo.setPlannedBaseQuantity(plannedQuantity);
				bo.setWithdrawalQuantity(withdrawalQuantity);
				this.save(bo, "PP_PlannedIndependentRequirement");
				return neededQuantity;
			}
		}
		return neededQuantity;
	}

	private BigDecimal reducePlanned(List<EPP_PlanIndependentRequire> sourceList, BigDecimal neededQuantity)
			throws Throwable {
		// Walks the list in order, moving quantity from planned to withdrawal until the need is
		// met, and returns what is left. Example: need 30 against planned 20 then 50: the first
		// becomes planned 0, withdrawal +20, and 10 goes on; the second becomes planned 40,
		// withdrawal +10, and 0 is returned.
		for (EPP_PlanIndependentRequire sourceRequire : sourceList) {
			EPP_PlanIndependentRequire bo = EPP_PlanIndependentRequire.load(this._context, sourceRequire.getOID());
			BigDecimal plannedQuantity = sourceRequire.getPlannedBaseQuantity();
			BigDecimal withdrawalQuantity = sourceRequire.getWithdrawalQuantity();

			// 计划量大于出库量
			if (plannedQuantity.compareTo(neededQuantity) > 0) {
				plannedQuantity = plannedQuantity.subtract(neededQuantity);
				withdrawalQuantity = withdrawalQuantity.add(neededQuantity);
				neededQuantity = BigDecimal.ZERO;

				bo.setPlannedBaseQuantity(plannedQuantity);
				bo.setWithdrawalQuantity(withdrawalQuantity);
				this.save(bo, "PP_PlannedIndependentRequirement");

				return neededQuantity;
			} else if (plannedQuantity.compareTo(neededQuantity) < 0) {
				// Partial take: this record is emptied and saved, and the loop continues with the
				// remainder.
				neededQuantity = neededQuantity.subtract(plannedQuantity);
				withdrawalQuantity = withdrawalQuantity.add(plannedQuantity);
				plannedQuantity = BigDecimal.ZERO;

				bo.setPlannedBaseQuantity(plannedQuantity);
				bo.setWithdrawalQuantity(withdrawalQuantity);
				this.save(bo, "PP_PlannedIndependentRequirement");
			} else {
				// 计划量和出库量相等
				withdrawalQuantity = withdrawalQuantity.add(plannedQuantity);
				plannedQuantity = BigDecimal.ZERO;
				neededQuantity = BigDecimal.ZERO;

				bo.setPlannedBaseQuantity(BigDecimal.ZERO);
				bo.setWithdrawalQuantity(withdrawalQuantity);
				this.save(bo, "PP_PlannedIndependentRequirement");

				return neededQuantity;
			}
		}
		return neededQuantity;
	}

	// 尝试取记录
	private boolean collectRequirements(List<EPP_PlanIndependentRequire> converseRequirements,
			List<EPP_PlanIndependentRequire> overdueRequirements, List<EPP_PlanIndependentRequire> aheadRequirements)
			throws Throwable {
		// Clones let the window bounds move while the shared base date stays as it is.
		BKCalendar beginCalendar = this.requirementCalendar.clone();
		BKCalendar endCalendar = this.requirementCalendar.clone();

		this.adjustCalendarRange(beginCalendar, endCalendar);
		Long beginDate = beginCalendar.getDateLong(); // requirementCalendar对待消耗的起始值
		Long endDate = endCalendar.getDateLong(); // requirementCalendar对待消耗的结束值

		// 取需求记录
		List<EPP_PlanIndependentRequire> require = null;
		// The four queries differ only in the quantity filter, withdrawal above 0 when returning
		// and planned above 0 when consuming, and in search mode 0 also by requirement type.
		if (searchMode == 1) {
			if (useWithdrawal) {
				require = EPP_PlanIndependentRequire.loader(_context).MaterialID(materialID).PlantID(plantID)
						.IsActive(1).WithdrawalQuantity(">", BigDecimal.ZERO).loadList();
			} else {
				require = EPP_PlanIndependentRequire.loader(_context).MaterialID(materialID).PlantID(plantID)
						.IsActive(1).PlannedBaseQuantity(">", BigDecimal.ZERO).loadList();
			}
		} else {
			if (useWithdrawal) {
				require = EPP_PlanIndependentRequire.loader(_context).MaterialID(materialID).PlantID(plantID)
						.IsActive(1).WithdrawalQuantity(">", BigDecimal.ZERO).RequirementTypeID(requirementTypeID)
						.loadList();
			} else {
				require = EPP_PlanIndependentRequire.loader(_context).MaterialID(materialID).PlantID(plantID)
						.IsActive(1).PlannedBaseQuantity(">", BigDecimal.ZERO).RequirementTypeID(requirementTypeID)
						.loadList();
			}
		}

		if (require == null) {
			return false;
		}

		// Records on the base date go to the same-day list in loader order; later ones up to
		// endDate go forward, sorted ascending; earlier ones down to beginDate go backward, sorted
		// nearest first. Records outside the window are ignored, and a bound left on the base date
		// (endDate in mode 1) makes that side empty.
		for (EPP_PlanIndependentRequire planIndependntRequire : require) {
			Long dbRequirementDate = planIndependntRequire.getRequirementDate();
			if (dbRequirementDate.compareTo(this.requirementCalendar.getDateLong()) == 0) {
				overdueRequirements.add(planIndependntRequire);
			} else if (dbRequirementDate.compareTo(this.requirementCalendar.getDateLong()) > 0
					&& dbRequirementDate.compareTo(endDate) <= 0) {
				this.insertRequirement(aheadRequirements, planIndependntRequire, 1);
			} else if (dbRequirementDate.compareTo(this.requirementCalendar.getDateLong()) < 0
					&& dbRequirementDate.compareTo(beginDate) >= 0) {
				this.insertRequirement(converseRequirements, planIndependntRequire, -1);
			}
		}

		return true;
	}

	/**
	 * Widens the window per mode: backward by converseConsumptionDays for modes 1, 2 and 4,
	 * backward by 999 for mode 0, forward by aheadConsumptionDays for modes 2, 3 and 4. Other
	 * modes leave both bounds on the base date, so only same-day records are found.
	 */
	private void adjustCalendarRange(BKCalendar beginCalendar, BKCalendar endCalendar) {
		if (this.consumptionMode == 0) {
			beginCalendar.moveDay(-999, this.workingDays);
			return;
		}

		if (this.consumptionMode == 1) {
			beginCalendar.moveDay(this.converseConsumptionDays * -1, this.workingDays);
			return;
		}

		if (this.consumptionMode == 2) {
			beginCalendar.moveDay(this.converseConsumptionDays * -1, this.workingDays);
			endCalendar.moveDay(this.aheadConsumptionDays, this.workingDays);
			return;
		}

		if (this.consumptionMode == 3) {
			endCalendar.moveDay(this.aheadConsumptionDays, this.workingDays);
			return;
		}

		if (this.consumptionMode == 4) {
			beginCalendar.moveDay(this.converseConsumptionDays * -1, this.workingDays);
			endCalendar.moveDay(this.aheadConsumptionDays, this.workingDays);
			return;
		}
	}

	// 将需求记录按日期优先顺序插入到集合中
	private void insertRequirement(List<EPP_PlanIndependentRequire> requirements,
			EPP_PlanIndependentRequire EPP_PlanIndependentRequire1, int insertMode) throws Throwable {
		// Mode 1 keeps ascending dates and mode -1 descending, so the first element is the one
		// closest to the base date, and a new record goes before existing ones of the same date.
		// Example for -1 with [10, 8]: inserting 9 passes 10, stops at 8 and gives [10, 9, 8].
		int index;
		int requirementCount = requirements.size();

		if (insertMode == 1) {
			for (index = 0; index < requirementCount; index++) {
				if (EPP_PlanIndependentRequire1.getRequirementDate()
						.compareTo(requirements.get(index).getRequirementDate()) > 0) {
					continue;
				}
				break;
			}
			requirements.add(index, EPP_PlanIndependentRequire1);
		} else if (insertMode == -1) {
			for (index = 0; index < requirementCount; index++) {
				if (EPP_PlanIndependentRequire1.getRequirementDate()
						.compareTo(requirements.get(index).getRequirementDate()) < 0) {
					continue;
				}
				break;
			}
			requirements.add(index, EPP_PlanIndependentRequire1);
		} else {
			return;
		}
	}

	/**
	 * Loads the plant calendar's days of the given DayType and returns them sorted ascending; a
	 * null query result yields an empty list.
	 */
	private List<BKCalendar> loadWorkingDays(BK_Plant bk_plant, int consumptionMode) throws Throwable {
		List<BKCalendar> workingDays = new ArrayList<BKCalendar>();

		List<BK_CalendarDay> bk_CalendarDays = BK_CalendarDay.loader(this._context)
				.SOID(bk_plant.getPlantCalendarID()).DayType(consumptionMode).loadList();
		if (bk_CalendarDays == null) {
			return workingDays;
		}

		for (BK_CalendarDay bk_CalendarDay : bk_CalendarDays) {
			insertCalendarDay(workingDays, new BKCalendar(bk_CalendarDay.getDBDate()));
		}

		return workingDays;
	}

	private void insertCalendarDay(List<BKCalendar> dayCalendars, BKCalendar insertCalendar) {
		int index;
		int calendarCount = dayCalendars.size();
		Long insertValue = insertCalendar.getDateLong();

		// Scans from the end past days on or after the new date and inserts after the last earlier
		// one. Example: [1, 3, 5] with 4 stops at 3 and gives [1, 3, 4, 5]; with 6 the loop stops
		// at once and the day is appended.
		for (index = calendarCount - 1; index >= 0;) {
			if (dayCalendars.get(index).getDateLong().compareTo(insertValue) >= 0) {
				index--;
				continue;
			}
			break;
		}

		if (index == calendarCount - 1) {
			dayCalendars.add(insertCalendar);
		} else {
			dayCalendars.add(index + 1, insertCalendar);
		}
	}

}
