package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_DynamicModRule;
import com.vellelia.erp.billentity.EQM_DynamicModRule_InspStage;
import com.vellelia.erp.billentity.EQM_InspectionLot_InspChar;
import com.vellelia.erp.billentity.EQM_QualityLevelDtl;
import com.vellelia.erp.billentity.EQM_SamplingProcedure;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_QualityLevel;
import com.vellelia.erp.billentity.QM_QualityLevel_Loader;
import com.vellelia.erp.billentity.QM_UsageDecisionRecord;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.util.ERPDateUtil;
import java.util.List;

public class InspectionLotFormula extends EntityContextAction {

	/**
	 * Keeps per-characteristic quality levels in step with an inspection lot whose dynamic
	 * modification level is "2": creates, prunes or updates one detail row per characteristic and
	 * saves after each characteristic.
	 */
	private void updateQualityLevelsByInspChars(QM_InspectionLot lot) throws Throwable {
		String dynamicModifyLevel = lot.getDynamicModifyLevel();
		
		List<EQM_InspectionLot_InspChar> lotInspChars = lot.eqm_inspectionLot_InspChars();				 
		
		// Only level "2" keeps one quality-level detail per characteristic, so other levels and
		// lots without characteristics stop here.
		if (lotInspChars.size() <= 0 || dynamicModifyLevel.equalsIgnoreCase("2") == false) return;

		for (EQM_InspectionLot_InspChar lotInspChar : lotInspChars) {
			Long samplingProcedureID = lotInspChar.getSamplingProcedureID();
			
			// Stays 0 when the characteristic has no sampling procedure (ID not above 0), so such
			// characteristics still take part in stage changes.
			int isNoInspectionStageChange = 0;
			
			if (samplingProcedureID > 0) {
				EQM_SamplingProcedure samplingProcedure = EQM_SamplingProcedure.load(_context, samplingProcedureID);
		
				isNoInspectionStageChange = samplingProcedure.getIsNoInspectionStageChange();
			}
			
			// Only required characteristics that are recorded, carry a modification rule and whose
			// sampling procedure allows stage changes affect the quality level.
			if (lotInspChar.getIsRequiredCharacter() == 0 || (lotInspChar.getIsNoCharacterRecording() != 0) ||
				lotInspChar.getDynamicModifyRuleID() <= 0 ||
				isNoInspectionStageChange != 0)
				continue;

			Long plantID               = lot.getPlantID();
			Long materialID            = lot.getMaterialID();
			Long vendorID              = lot.getVendorID();
			Long customerID            = lot.getCustomerID();
			
			String taskListGroup       = lot.getSpecTaskListGroup();
			int groupCounter           = lot.getSpecGroupCounter();
			String taskListType        = lot.getRoutingListType();
			
			int isMaterial             = lotInspChar.getIsMaterial();
			int isVendor               = lotInspChar.getIsVendor();
			int isCustomer             = lotInspChar.getIsCustomer();
			Long dynamicModifyRuleID   = lotInspChar.getDynamicModifyRuleID();
			
			EQM_DynamicModRule dynamicModRule = EQM_DynamicModRule.load(_context, dynamicModifyRuleID);
			
			// Material, vendor and customer take part in the key only when the characteristic's
			// flag is 1; otherwise the key uses 0 and matches a level shared across all values.
			QM_QualityLevel_Loader qualityLevelLoader = QM_QualityLevel.loader(_context).PlantID(plantID).TaskListGroup(taskListGroup).GroupCounter(groupCounter).TaskListType(taskListType).DynamicModifyLevel(dynamicModifyLevel);

			if (isMaterial == 1) qualityLevelLoader.MaterialID(materialID);
			else qualityLevelLoader.MaterialID(0L);
			
			if (isVendor == 1) qualityLevelLoader.VendorID(vendorID);
			else qualityLevelLoader.VendorID(0L);
			
			if (isCustomer == 1) qualityLevelLoader.CustomerID(customerID);
			else qualityLevelLoader.CustomerID(0L);

			QM_QualityLevel qualityLevel = qualityLevelLoader.load();
			
			int inspectionStage = lotInspChar.getInspectionStage();
			String processNo = lotInspChar.getParentProcessNo();
			int inspCharItemNo = lotInspChar.getSequence();
			
			boolean isSkipStage = isSkipStage(dynamicModifyRuleID, inspectionStage);
			
			EQM_DynamicModRule_InspStage dmrInspStage = EQM_DynamicModRule_InspStage.loader(_context).SOID(dynamicModifyRuleID).InspectionStage(inspectionStage).load();
			int inspectionNumber = dmrInspStage.getInspectionsNumber();
			
			int isForUsageDecision = dynamicModRule.getIsForUsageDecision();
			
			// A reset date of 0 means no reset; with a reset period of 30 it becomes today plus 30
			// days.
			Long resetDate = 0L;
			int resetPeriod = dynamicModRule.getResetPeriod();
			
			if (resetPeriod > 0) {
				resetDate = ERPDateUtil.dateLongAdd("d", resetPeriod, ERPDateUtil.getNowDateLong());
			}
						
			int inspectionChangeCount = 0;
						
			Long inspectionLotID = lot.getBillID();			 
			String inspectionCharacterShortText = lotInspChar.getInspectionCharacShortText();
			
			// No matching quality level: this lot is the first inspection at its stage.
			if (qualityLevel == null) {//没有定义
				qualityLevel = (QM_QualityLevel) newBillEntity(QM_QualityLevel.class);
			
				if (isMaterial == 1) qualityLevel.setMaterialID(materialID);
				
				if (isVendor == 1) qualityLevel.setVendorID(vendorID);
				
				if (isCustomer == 1) qualityLevel.setCustomerID(customerID);
				
				qualityLevel.setPlantID(plantID);
				
				qualityLevel.setDynamicModifyLevel(dynamicModifyLevel);
				qualityLevel.setTaskListGroup(taskListGroup);
				qualityLevel.setGroupCounter(groupCounter);
				
				qualityLevel.setTaskListType(taskListType);
				
				EQM_QualityLevelDtl 	qualityLevelDtl = qualityLevel.newEQM_QualityLevelDtl();
				
				// Types driven by usage decision advance their stage later, in the usage-decision
				// update, so the stage and counter are left as found here.
				if (isForUsageDecision == 0) {//非用于使用决策的检验类型
					// With an inspection count of 0 or 1 this single lot completes the stage and
					// moves to the new stage at once; otherwise it counts as the first inspection,
					// giving 1.
					if (inspectionNumber <= 1) {//通过检验批数为1
						inspectionStage = dmrInspStage.getNewStage();
					} else {
						inspectionChangeCount++;
					}

					qualityLevel.setInspectionLotID(inspectionLotID);
					qualityLevelDtl.setDynModValuation("A");
				}
				
				qualityLevelDtl.setProcessNo(processNo);
				qualityLevelDtl.setInspCharacterItemNo(inspCharItemNo);
				qualityLevelDtl.setShortText(inspectionCharacterShortText);
				qualityLevelDtl.setSamplingProcedureID(samplingProcedureID);
				qualityLevelDtl.setInspSinceChange(inspectionChangeCount);
				qualityLevelDtl.setDynamicModifyRuleID(dynamicModifyRuleID);
				qualityLevelDtl.setNextStage(inspectionStage);
				qualityLevelDtl.setNextStageText(getInspectionStageShortText(dynamicModifyRuleID, inspectionStage));
				qualityLevelDtl.setLastInspectionDate(ERPDateUtil.getNowDateLong());
				qualityLevelDtl.setResetDate(resetDate);
				
				save(qualityLevel, "Macro_MidSave()");
			} else {//已定义，先删除不再匹配的明细
				// Drops details whose process number and item number no longer match a counted
				// characteristic of this lot; this runs again for every characteristic, so a
				// detail pruned earlier is not seen here.
				List<EQM_QualityLevelDtl> qualityLevelDtls = qualityLevel.eqm_qualityLevelDtls();
				
				for (EQM_QualityLevelDtl qualityLevelDtl : qualityLevelDtls) {
					List<EQM_InspectionLot_InspChar> inspChars = EntityUtil.filter(
							lotInspChars,
							EntityUtil.toMap("IsNoCharacterRecording", 0, "IsRequiredCharacter", 1, "ParentProcessNo", qualityLevelDtl.getProcessNo(), "Sequence", qualityLevelDtl.getInspCharacterItemNo(), "IsNoInspectionStageChange", 0));

					if (inspChars.size() <= 0) {
						qualityLevel.deleteEQM_QualityLevelDtl(qualityLevelDtl);	
					}
				}
				
				// Process number plus characteristic sequence identify a detail; only the first
				// match is used.
				List<EQM_QualityLevelDtl> filteredQualityLevelDtls = EntityUtil.filter(
						qualityLevel.eqm_qualityLevelDtls(), EntityUtil.toMap("ProcessNo", processNo,
						"InspCharacterItemNo", inspCharItemNo));

				if (filteredQualityLevelDtls.size() <= 0) {//未匹配到dtl，则新增
					EQM_QualityLevelDtl 	qualityLevelDtl = qualityLevel.newEQM_QualityLevelDtl();
					
					if (isForUsageDecision == 0) {//非用于使用决策的检验类型
						if (inspectionNumber <= 1) {//通过检验批数为1
							inspectionStage = dmrInspStage.getNewStage();
						} else {
							inspectionChangeCount++;
						}
						
						qualityLevel.setInspectionLotID(inspectionLotID);
						qualityLevelDtl.setDynModValuation("A");
					}
					
					qualityLevelDtl.setProcessNo(processNo);
					qualityLevelDtl.setInspCharacterItemNo(inspCharItemNo);
					qualityLevelDtl.setShortText(inspectionCharacterShortText);
					qualityLevelDtl.setDynamicModifyRuleID(dynamicModifyRuleID);
					qualityLevelDtl.setSamplingProcedureID(samplingProcedureID);
					qualityLevelDtl.setInspSinceChange(inspectionChangeCount);
					qualityLevelDtl.setNextStage(inspectionStage);
					qualityLevelDtl.setNextStageText(getInspectionStageShortText(dynamicModifyRuleID, inspectionStage));
					qualityLevelDtl.setLastInspectionDate(ERPDateUtil.getNowDateLong());
					qualityLevelDtl.setResetDate(resetDate);
					
					save(qualityLevel, "Macro_MidSave()");
				} else {//匹配到dtl，则更新
					EQM_QualityLevelDtl qualityLevelDtl = filteredQualityLevelDtls.get(0);
					
					inspectionChangeCount = qualityLevelDtl.getInspSinceChange();
					int notOKInspections = qualityLevelDtl.getNotOKInspections();
					
					if (isForUsageDecision == 0) {//非用于使用决策的检验类型
						// Same stage as recorded: with 2 inspections so far and a count of 3, this
						// lot reaches 2 + 1 >= 3 and moves to the new stage.
						if (inspectionStage == qualityLevelDtl.getNextStage()) {
							if (inspectionChangeCount + 1 >= inspectionNumber) {
								inspectionStage = dmrInspStage.getNewStage();
								
								notOKInspections = 0;
							} else {
								inspectionChangeCount++;
							}
						} else {
							notOKInspections = 0;
							
							if (inspectionNumber <= 1) {//通过检验批数为1
								inspectionStage = dmrInspStage.getNewStage();
							} else {
								inspectionChangeCount++;
							}
						}
						
						qualityLevel.setInspectionLotID(inspectionLotID);
						qualityLevelDtl.setDynModValuation("A");
					}

					// On a skip stage the last inspection date is kept, so the maximum skip
					// duration in the usage-decision update is measured from the last real
					// inspection.
					if (isSkipStage == false)
						qualityLevelDtl.setLastInspectionDate(ERPDateUtil.getNowDateLong());
					
					qualityLevelDtl.setResetDate(resetDate);
					qualityLevelDtl.setDynamicModifyRuleID(dynamicModifyRuleID);
					qualityLevelDtl.setShortText(inspectionCharacterShortText);
					qualityLevelDtl.setSamplingProcedureID(samplingProcedureID);
					qualityLevelDtl.setInspSinceChange(inspectionChangeCount);
					qualityLevelDtl.setNotOKInspections(notOKInspections);
					qualityLevelDtl.setNextStage(inspectionStage);
					qualityLevelDtl.setNextStageText(getInspectionStageShortText(dynamicModifyRuleID, inspectionStage));
					
					save(qualityLevel, "Macro_MidSave()");
				}
			}
		}
		
	}
	
	/**
	 * Runs once per lot: it needs a valuation code, QLCH set and QLUP not yet set, and sets QLUP
	 * when done, so later calls for the same lot do nothing.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void updateQualityLevel4UsageDecisionRecord() throws Throwable {
		QM_UsageDecisionRecord upRecord = QM_UsageDecisionRecord.parseEntity(_context);
		
		String valuationCode = upRecord.getUDValuationCode();
		
		QM_InspectionLot lot = QM_InspectionLot.load(_context, upRecord.getBillID());//检验批
		String dynamicModifyLevel = lot.getDynamicModifyLevel();
		
		InspectionLotStatusFormula inspectionLotStatusFormula = new InspectionLotStatusFormula(_context);
		boolean isQLCH = inspectionLotStatusFormula.isSelect(lot, "QLCH");
		boolean isQLUP = inspectionLotStatusFormula.isSelect(lot, "QLUP");
		
		if (valuationCode.equalsIgnoreCase("_") == false && isQLCH == true && isQLUP == false && dynamicModifyLevel.equalsIgnoreCase("_") == false) {
			if (dynamicModifyLevel.equalsIgnoreCase("0")) {
				applyUsageDecisionForLevel0(lot, upRecord);
			}

			if (dynamicModifyLevel.equalsIgnoreCase("1")) {
				applyUsageDecisionForLevel1(lot, upRecord);
			}
			
			if (dynamicModifyLevel.equalsIgnoreCase("2")) {
				updateInspectionCharsFromQualityLevel(lot, upRecord);
			}
			
			inspectionLotStatusFormula.setSelect(lot, "QLUP");
		}		
	}

	/**
	 * Level "0" keys the quality level by plant and inspection type, not by task list; if no level
	 * exists, nothing changes.
	 */
	private void applyUsageDecisionForLevel0(QM_InspectionLot inspectionLot, QM_UsageDecisionRecord usageDecisionRecord) throws Throwable {
		Long plantID               = inspectionLot.getPlantID();
		int isMaterial             = inspectionLot.getIsMaterial();
		int isVendor               = inspectionLot.getIsVendor();
		int isCustomer             = inspectionLot.getIsCustomer();
		Long materialID            = inspectionLot.getMaterialID();
		Long vendorID              = inspectionLot.getVendorID();
		Long customerID            = inspectionLot.getCustomerID();
		Long inspectionTypeID      = inspectionLot.getInspectionTypeID();
		
		QM_QualityLevel_Loader qualityLevelLoader = QM_QualityLevel.loader(_context).PlantID(plantID).InspectionTypeID(inspectionTypeID);
		
		if (isMaterial == 1) qualityLevelLoader.MaterialID(materialID);
		else qualityLevelLoader.MaterialID(0L);
		
		if (isVendor == 1) qualityLevelLoader.VendorID(vendorID);
		else qualityLevelLoader.VendorID(0L);
		
		if (isCustomer == 1) qualityLevelLoader.CustomerID(customerID);
		else qualityLevelLoader.CustomerID(0L);
		
		QM_QualityLevel qualityLevel = qualityLevelLoader.load();
		
		if (qualityLevel == null) return;
		
		applyUsageDecisionToQualityLevel(inspectionLot, qualityLevel, usageDecisionRecord);
	}

	/**
	 * Level "1" uses the same task-list key as level "2", but keeps one level for the whole lot.
	 */
	private void applyUsageDecisionForLevel1(QM_InspectionLot inspectionLot, QM_UsageDecisionRecord usageDecisionRecord) throws Throwable {
		String dynamicModifyLevel = inspectionLot.getDynamicModifyLevel();
		Long plantID               = inspectionLot.getPlantID();
		int isMaterial             = inspectionLot.getIsMaterial();
		int isVendor               = inspectionLot.getIsVendor();
		int isCustomer             = inspectionLot.getIsCustomer();
		Long materialID            = inspectionLot.getMaterialID();
		Long vendorID              = inspectionLot.getVendorID();
		Long customerID            = inspectionLot.getCustomerID();
		String taskListGroup       = inspectionLot.getSpecTaskListGroup();
		int groupCounter           = inspectionLot.getSpecGroupCounter();
		String taskListType        = inspectionLot.getRoutingListType();
		
		QM_QualityLevel_Loader qualityLevelLoader = QM_QualityLevel.loader(_context).PlantID(plantID).TaskListGroup(taskListGroup).GroupCounter(groupCounter).TaskListType(taskListType).DynamicModifyLevel(dynamicModifyLevel);
		
		if (isMaterial == 1) qualityLevelLoader.MaterialID(materialID);
		else qualityLevelLoader.MaterialID(0L);
		
		if (isVendor == 1) qualityLevelLoader.VendorID(vendorID);
		else qualityLevelLoader.VendorID(0L);
		
		if (isCustomer == 1) qualityLevelLoader.CustomerID(customerID);
		else qualityLevelLoader.CustomerID(0L);
		
		QM_QualityLevel qualityLevel = qualityLevelLoader.load();
		
		if (qualityLevel == null) return;
		
		applyUsageDecisionToQualityLevel(inspectionLot, qualityLevel, usageDecisionRecord);
	}
	
	private void applyUsageDecisionToQualityLevel(QM_InspectionLot inspectionLot, QM_QualityLevel qualityLevel, QM_UsageDecisionRecord usageDecisionRecord) throws Throwable {
		int nextStage = qualityLevel.getNextStage();

		Long        dynamicModifyRuleID       = qualityLevel.getDynamicModifyRuleID();
		EQM_DynamicModRule_InspStage dmrInspStage = EQM_DynamicModRule_InspStage.loader(_context).SOID(dynamicModifyRuleID).InspectionStage(nextStage).load();
		
		// The rule must define the stored next stage; otherwise the update is aborted.
		if (dmrInspStage == null) throw new Exception("当前检验阶段不可用");

		String valuationCode = usageDecisionRecord.getUDValuationCode();
		Long routingID = inspectionLot.getRoutingID();
				
		// With a routing, an accepted lot still counts as rejected for stage changes if any
		// characteristic is valued "R" with status "5". LotUsageDecision keeps the code actually
		// recorded.
		if (routingID > 0 && valuationCode.equalsIgnoreCase("A")) {
			List<EQM_InspectionLot_InspChar> inspCharDtls = inspectionLot.eqm_inspectionLot_InspChars();
			
			for (EQM_InspectionLot_InspChar inspCharDtl : inspCharDtls) {
				if (inspCharDtl.getValuation().equalsIgnoreCase("R") && inspCharDtl.getInspectionStatus().equalsIgnoreCase("5")) {
					valuationCode = "R";
					
					break;
				}
			}
		}
		
		int inspectionNumber = dmrInspStage.getInspectionsNumber();
		int rejectionsNumber =  dmrInspStage.getRejectionsNumber();
		
		int isForUsageDecision  = inspectionLot.getIsForUsageDecision();
		
		int notOKInspections    = qualityLevel.getNotOKInspections();
		int inspectionChangeCount    = qualityLevel.getInspSinceChange();
		
		// Types not driven by usage decision already counted inspections per lot, so only
		// rejections are counted here, and an acceptance leaves the counters as they were.
		if (isForUsageDecision == 0) {//非用于使用决策的检验类型
			//为拒绝时，重新获取nextstage
			if (valuationCode.equalsIgnoreCase("R")) {
				// With a rejection count of 2 and 1 earlier rejection, this lot reaches 1 + 1 >=
				// 2, moves to the rejection stage and resets both counters.
				if (notOKInspections + 1 >= rejectionsNumber) {
					nextStage = dmrInspStage.getRejectionsNewStage();
					
					notOKInspections = 0;
					inspectionChangeCount = 0;
				} else {
					notOKInspections++;
				}
			}			
		} else {
			Long lastInspectionDate = qualityLevel.getLastInspectionDate();
			int maximumSkipDuration = dmrInspStage.getMaximumSkipDuration();
			
			if (valuationCode.equalsIgnoreCase("R")) {
				// The inspection count is compared without adding this lot, unlike the acceptance
				// branch below.
				if ((notOKInspections + 1 >= rejectionsNumber) || (inspectionChangeCount >= inspectionNumber)) {
					nextStage = dmrInspStage.getRejectionsNewStage();
					
					notOKInspections = 0;
					inspectionChangeCount = 0;
				} else {
					// A skip stage held longer than its maximum duration (in days since the last
					// inspection) falls back to another stage instead of counting this lot.
					if (dmrInspStage.getIsSkip() != 0 && maximumSkipDuration > 0 &&
							ERPDateUtil.betweenDays(lastInspectionDate, ERPDateUtil.getNowDateLong()) > maximumSkipDuration) {
						nextStage = resolveSkipFallbackStage(dmrInspStage, dynamicModifyRuleID);

						notOKInspections = 0;
						inspectionChangeCount = 0;
					} else {
						notOKInspections++;
						inspectionChangeCount++;
					}
				}	
			} else {
				// Rejections already at the limit move to the rejection stage even when this lot
				// is accepted.
				if (notOKInspections >= rejectionsNumber) {
					nextStage = dmrInspStage.getRejectionsNewStage();
					
					notOKInspections = 0;
					inspectionChangeCount = 0;
				} else {
					if (inspectionChangeCount + 1 >= inspectionNumber) {
						nextStage = dmrInspStage.getNewStage();
						
						notOKInspections = 0;
						inspectionChangeCount = 0;
					} else {
						if (dmrInspStage.getIsSkip() != 0 && maximumSkipDuration > 0 &&
								ERPDateUtil.betweenDays(lastInspectionDate, ERPDateUtil.getNowDateLong()) > maximumSkipDuration) {
							nextStage = resolveSkipFallbackStage(dmrInspStage, dynamicModifyRuleID);

							notOKInspections = 0;
							inspectionChangeCount = 0;
						} else {
							inspectionChangeCount++;
						}
					}
				}
			}
			
			// One fewer lot awaits a usage decision; this count is not held at zero or above.
			qualityLevel.setWithoutUsageDecisionLots(qualityLevel.getWithoutUsageDecisionLots() - 1);
		}
		
		Long inspectionLotID = inspectionLot.getBillID();	
		
		String inspectionLotValuationCode = usageDecisionRecord.getUDValuationCode();
		
		qualityLevel.setInspectionLotID(inspectionLotID);
		qualityLevel.setLotUsageDecision(inspectionLotValuationCode);
		qualityLevel.setDynModValuation(valuationCode);
		
		// The reset date is recomputed on every usage decision, so each decision pushes it out
		// again.
		Long resetDate = 0L;
		
		EQM_DynamicModRule dynamicModRule = EQM_DynamicModRule.load(_context, dynamicModifyRuleID);

		int resetPeriod = dynamicModRule.getResetPeriod();
		
		if (resetPeriod > 0) {
			resetDate = ERPDateUtil.dateLongAdd("d", resetPeriod, ERPDateUtil.getNowDateLong());
		}
		qualityLevel.setResetDate(resetDate);
		qualityLevel.setInspSinceChange(inspectionChangeCount);
		qualityLevel.setNotOKInspections(notOKInspections);
		qualityLevel.setNextStage(nextStage);
		qualityLevel.setNextStageText(getInspectionStageShortText(dynamicModifyRuleID, nextStage));			
		
		save(qualityLevel, "Macro_MidSave()");
	}

}
