package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EGS_Material_InspectionSetup;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EQM_DefineControlKeys;
import com.vellelia.erp.billentity.EQM_DynamicModRule;
import com.vellelia.erp.billentity.EQM_DynamicModRule_InspStage;
import com.vellelia.erp.billentity.EQM_InspectionLot;
import com.vellelia.erp.billentity.EQM_QualityInfoRecordPO;
import com.vellelia.erp.billentity.MM_PurchaseOrder;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_QualityLevel;
import com.vellelia.erp.billentity.QM_QualityLevel_Loader;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.batchcode.BatchCodeFormula;
import com.vellelia.erp.pp.function.CommonFormulaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class InspectionLotFormula extends EntityContextAction {

	/**
	 * Fills whichever of the inspection start or end date is missing from the other one, using the
	 * material's average inspection duration counted on the plant calendar. If both are set,
	 * nothing changes. If both are missing, an error is raised.
	 */
	@FunctionSetValue
	public void processInspectionDate() throws Throwable {
		QM_InspectionLot qm_inspectionLot = QM_InspectionLot.parseEntity(this._context);
		Long InspectionStartDate = qm_inspectionLot.getInspectionStartDate();
		Long InspectionEndDate = qm_inspectionLot.getInspectionEndDate();
		Long SpecKeyDate = qm_inspectionLot.getSpecKeyDate();

		if (InspectionStartDate.longValue() > 0L && InspectionEndDate.longValue() > 0L) {
			return;
		}

		if (InspectionStartDate.longValue() <= 0L && InspectionEndDate.longValue() <= 0L) {
			throw new Exception("检验开始日期、结束日期至少输入一个日期!");
		}

		Long MaterialID = qm_inspectionLot.getMaterialID();
		Long PlantID = qm_inspectionLot.getPlantID();
		Long InspectionTypeID = qm_inspectionLot.getInspectionTypeID();
		int AverageInspectionDuration = TypeConvertor
				.toInteger(getMaterialInspectionSetupProp(PlantID, MaterialID, InspectionTypeID, "AverageInspectionDuration")).intValue();

		// At this point exactly one date is missing, so only one of the two branches below runs.
		if (InspectionEndDate.longValue() <= 0L) {
			Long endDate = new CommonFormulaUtils(this._context)
					.getDateByPlantCalendar(InspectionStartDate, AverageInspectionDuration, PlantID);

			qm_inspectionLot.setInspectionEndDate(endDate);
			InspectionEndDate = endDate;
		}

		if (InspectionStartDate.longValue() <= 0L) {
			// The duration is negated to count backwards from the end date, e.g. duration 3 gives
			// the plant-calendar date three days before the end date.
			Long startDate = new CommonFormulaUtils(this._context).getDateByPlantCalendar(InspectionEndDate, -AverageInspectionDuration,
					PlantID);

			qm_inspectionLot.setInspectionStartDate(startDate);
			// An unset spec key date defaults to the derived start date. When only the end date is
			// derived, the spec key date is left alone.
			if (SpecKeyDate.longValue() <= 0L) {
				qm_inspectionLot.setSpecKeyDate(startDate);
			}
		}
	}

	/**
	 * Returns the raw value of a field from the active inspection setup for this plant, material
	 * and inspection type. The field key is mapped to a column through the V_Material form,
	 * because the row is read by column. Returns null on non-positive ids, a blank key, an
	 * unmapped key or no active setup row.
	 */
	public Object getMaterialInspectionSetupProp(Long plantID, Long materialID, Long inspectionTypeID, String fieldKey) throws Throwable {
		if (plantID.longValue() <= 0L || materialID.longValue() <= 0L || inspectionTypeID.longValue() <= 0L || StringUtil.isBlankOrNull(fieldKey)) {
			return null;
		}
		IDLookup idLookup = IDLookup.getIDLookup(getMidContext().getMetaFactory().getMetaForm("V_Material"));
		String column = idLookup.getColumnKeyByFieldKey(fieldKey);
		if (StringUtil.isBlankOrStrNull(column)) {
			return null;
		}
		EGS_Material_InspectionSetup egs_Material_InspectionSetup = EGS_Material_InspectionSetup.loader(this._context).PlantID(plantID)
				.SOID(materialID).QM_InspectionTypesID(inspectionTypeID).IsInspectionTypeActive(1).load();
		if (egs_Material_InspectionSetup == null) {
			return null;
		}
		Object value = egs_Material_InspectionSetup.rst.getObject(column);
		return value;
	}

	// Decides whether a goods receipt for the source purchase order item may go ahead,
	// given the source inspection lots already created for that item.
	private boolean isGrAllowedByInspection(EMM_MaterialDocument materialDocument, Long plantID, Long materialID) throws Throwable {
		Long POID = materialDocument.getSrcPOBillID();
		Long PODtlOID = materialDocument.getSrcPOBillDtlID();

		if (POID.longValue() <= 0L || PODtlOID.longValue() <= 0L) {
			return true;
		}

		MM_PurchaseOrder purchaseOrder = MM_PurchaseOrder.load(this._context, POID);
		EMM_PurchaseOrderDtl emm_purchaseOrderDtl = purchaseOrder.emm_purchaseOrderDtl(PODtlOID);
		int isActiveQM = emm_purchaseOrderDtl.getIsActiveQM();
		Long InspectionCtrl = emm_purchaseOrderDtl.getQMControlKeyID();
		Long VendorID = purchaseOrder.getVendorID();
		if (plantID.longValue() <= 0L || materialID.longValue() <= 0L || VendorID.longValue() <= 0L) {
			return true;
		}

		// Items with QM inactive or without a QM control key are never gated.
		if (isActiveQM != 1 || InspectionCtrl.longValue() <= 0L) {
			return true;
		}

		EQM_QualityInfoRecordPO qm_qualityInfoRecordPO = EQM_QualityInfoRecordPO.loader(this._context).PlantID(plantID)
				.MaterialID(materialID).VendorID(VendorID).load();
		if (qm_qualityInfoRecordPO == null) {
			return true;
		}

		// Inspection control "X" on the quality info record blocks the receipt before any lot is
		// looked at.
		if (qm_qualityInfoRecordPO.getInspControl().equalsIgnoreCase("X")) {
			return false;
		}

		List<EQM_InspectionLot> eqm_InspectionLots = EQM_InspectionLot.loader(this._context).POOrderID(POID).PODtlID(PODtlOID)
				.SourceInspection("F").loadList();
		// A null list allows the receipt. An empty list also ends at true, because the loop never
		// runs.
		if (eqm_InspectionLots == null) {
			return true;
		}
		// Open source-inspection lots only gate the receipt when the info record's
		// source-inspection-no-GR flag is 1.
		if (qm_qualityInfoRecordPO.getIsSourceInspNoGR() != 1) {
			return true;
		}

		for (EQM_InspectionLot eqm_InspectionLot : eqm_InspectionLots) {
			QM_InspectionLot qm_inspectionLot = QM_InspectionLot.load(this._context, eqm_InspectionLot.getOID());

			// Lots already in LTCA status are skipped. The first lot that decides ends the whole
			// check, so later lots are not examined.
			if (!new InspectionLotStatusFormula(this._context).isLTCA(qm_inspectionLot)) {
				EQM_DefineControlKeys defineControlKeys = EQM_DefineControlKeys.load(this._context, InspectionCtrl);
				// For a rejected usage decision the control key's RejectionGR decides: "0" blocks,
				// "1" allows at once, and "2" raises an error. Any other value falls through to
				// the batch check.
				if (eqm_InspectionLot.getUDValuationCode().equalsIgnoreCase("R")) {
					String rejectionGR = defineControlKeys.getRejectionGR();
					if (rejectionGR.equalsIgnoreCase("0")) {
						return false;
					}
					if (rejectionGR.equalsIgnoreCase("1")) {
						return true;
					}
					if (rejectionGR.equalsIgnoreCase("2")) {
						throw new Exception("采购凭证项目 " + emm_purchaseOrderDtl.getSequence() + " 的收货由 QM 冻结");
					}
				}

				String str1 = defineControlKeys.getGRControlBatch();
				boolean flag = (new BatchCodeFormula(this._context)).materialIsBatchManagement(plantID, materialID).booleanValue();
				// For a material that is not batch-managed, any open lot blocks. For a
				// batch-managed one, a lot blocks only when its batch differs from the receipt's
				// and GRControlBatch is "0".
				if (!flag || flag && (!materialDocument.getBatchCode().equalsIgnoreCase(eqm_InspectionLot.getBatchCode()) && str1.equalsIgnoreCase("0"))) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns "4" when oid is 1 and characteristics were recorded with none not OK and none
	 * unevaluated. With OpStatus "2" it also needs a usage decision and no inspected
	 * characteristic. Otherwise the result is "1" only for a usage decision with no inspected
	 * characteristic; everything else gives "0".
	 */
	public String getInspectionCharacterStatus(int usageDecisionMade, int charInspected, boolean charsRecorded, int recordedCharNotOKFound,
			int notEvalutedCharsFound, String OpStatus, int oid) {
		String status = "0";
		if ((oid == 1 && usageDecisionMade != 0 && charInspected == 0 && charsRecorded && recordedCharNotOKFound == 0
				&& notEvalutedCharsFound == 0 && OpStatus.equalsIgnoreCase("2"))
				|| (oid == 1 && charsRecorded && recordedCharNotOKFound == 0 && notEvalutedCharsFound == 0 && !OpStatus.equalsIgnoreCase("2"))) {
			status = "4";
		} else if ((OpStatus.equalsIgnoreCase("2")) && (usageDecisionMade == 0)) {
			status = "0";
		} else {
			if (charInspected != 0)
				status = "0";
			else if (usageDecisionMade != 0)
				status = "1";
		}
		return status;
	}

	/**
	 * Yields 0 for a non-positive rule id or stage, or when the rule has no row for that stage.
	 */
	private Long getSeverityIDByStage(Long soid, int stage) throws Throwable {
		if (soid.longValue() <= 0L || stage <= 0) {
			return Long.valueOf(0L);
		}

		EQM_DynamicModRule_InspStage qm_dynamicModRule_InspStage = EQM_DynamicModRule_InspStage.loader(this._context).SOID(soid)
				.InspectionStage(stage).load();
		if (qm_dynamicModRule_InspStage == null) {
			return Long.valueOf(0L);
		}

		return qm_dynamicModRule_InspStage.getInspectionSeverityID();
	}

	/**
	 * Rounds away from zero to a whole number: 2.1 gives 3 and -2.1 gives -3.
	 */
	public BigDecimal getUpIntByBigDecimal(BigDecimal bd) {
		return BigDecimal.valueOf(bd.setScale(0, RoundingMode.UP).intValue());
	}

	/**
	 * Updates the quality level only once per released lot. QLCH is set afterwards so a repeated
	 * call does not count the lot again. Level "0" keys by lot, "1" by task list and "2" by
	 * inspection characteristics. Any level other than "_" gets QLCH, even one matching no branch.
	 */
	public void updateQualityLevel4InspectionLot() throws Throwable {
		QM_InspectionLot qm_InspectionLot = QM_InspectionLot.parseEntity(this._context);
		String DynamicModifyLevel = qm_InspectionLot.getDynamicModifyLevel();
		InspectionLotStatusFormula InspectionLotStatus = new InspectionLotStatusFormula(this._context);
		boolean isRel = InspectionLotStatus.isSelect(qm_InspectionLot, "REL");
		boolean isQlch = InspectionLotStatus.isSelect(qm_InspectionLot, "QLCH");
		if (!(isRel) || isQlch || DynamicModifyLevel.equalsIgnoreCase("_")) {
			return;
		}
		if (DynamicModifyLevel.equalsIgnoreCase("0")) {
			updateQualityLevelByLot(qm_InspectionLot);
		}

		if (DynamicModifyLevel.equalsIgnoreCase("1")) {
			updateQualityLevelByTaskList(qm_InspectionLot);
		}

		if (DynamicModifyLevel.equalsIgnoreCase("2")) {
			updateQualityLevelsByInspChars(qm_InspectionLot);
		}
		InspectionLotStatus.setSelect(qm_InspectionLot, "QLCH");
	}

	private void updateQualityLevelByLot(QM_InspectionLot qm_InspectionLot) throws Throwable {
		Long PlantID = qm_InspectionLot.getPlantID();
		int IsMaterial = qm_InspectionLot.getIsMaterial();
		Long InspectionTypeID = qm_InspectionLot.getInspectionTypeID();
		int IsVendor = qm_InspectionLot.getIsVendor();
		int IsCustomer = qm_InspectionLot.getIsCustomer();
		Long MaterialID = qm_InspectionLot.getMaterialID();
		Long VendorID = qm_InspectionLot.getVendorID();
		Long CustomerID = qm_InspectionLot.getCustomerID();
		Long DynamicModifyRuleID = qm_InspectionLot.getDynamicModifyRuleID();
		EQM_DynamicModRule qm_DynamicModRule = EQM_DynamicModRule.load(this._context, DynamicModifyRuleID);
		// Material, vendor and customer are part of the key only when their flag is 1. Otherwise
		// the lookup pins them to 0, so levels with and without that partner stay separate.
		QM_QualityLevel_Loader QM_QualityLevel_Loader = QM_QualityLevel.loader(this._context).PlantID(PlantID).InspectionTypeID(InspectionTypeID);
		if (IsMaterial == 1) {
			QM_QualityLevel_Loader.MaterialID(MaterialID);
		} else {
			QM_QualityLevel_Loader.MaterialID(0L);
		}

		if (IsVendor == 1) {
			QM_QualityLevel_Loader.VendorID(VendorID);
		} else {
			QM_QualityLevel_Loader.VendorID(0L);
		}
		if (IsCustomer == 1) {
			QM_QualityLevel_Loader.CustomerID(CustomerID);
		} else {
			QM_QualityLevel_Loader.CustomerID(0L);
		}
		QM_QualityLevel QM_QualityLevel = QM_QualityLevel_Loader.load();
		int InspectionStage = qm_InspectionLot.getInspectionStage();

		EQM_DynamicModRule_InspStage qm_DynamicModRule_InspStage = EQM_DynamicModRule_InspStage.loader(this._context).SOID(DynamicModifyRuleID)
				.InspectionStage(InspectionStage).load();
		Long ResetDate = Long.valueOf(0L);
		// The reset date is today plus the rule's reset period in days, and stays 0 when the rule
		// has no period.
		if (qm_DynamicModRule.getResetPeriod() > 0) {
			ResetDate = ERPDateUtil.dateLongAdd("d", qm_DynamicModRule.getResetPeriod(), ERPDateUtil.getNowDateLong());
		}

		int InspectionsNumber = qm_DynamicModRule_InspStage.getInspectionsNumber();
		int IsForUsageDecision = qm_DynamicModRule.getIsForUsageDecision();

		int inspSinceChange = 0;
		Long billID = qm_InspectionLot.getBillID();
		if (QM_QualityLevel == null) {
			QM_QualityLevel = (QM_QualityLevel) newBillEntity(QM_QualityLevel.class);
			if (IsMaterial == 1) {
				QM_QualityLevel.setMaterialID(MaterialID);
			}
			if (IsVendor == 1) {
				QM_QualityLevel.setVendorID(VendorID);
			}
			if (IsCustomer == 1) {
				QM_QualityLevel.setCustomerID(CustomerID);
			}
			QM_QualityLevel.setInspectionTypeID(InspectionTypeID);
			// When the rule does not wait for usage decisions, this lot counts as the first
			// inspection. A stage needing at most one inspection moves straight to its new stage;
			// otherwise the counter starts at 1. Rules tied to usage decisions only count lots
			// without one.
			if (IsForUsageDecision == 0) {
				if (InspectionsNumber <= 1) {
					InspectionStage = qm_DynamicModRule_InspStage.getNewStage();
				} else {
					inspSinceChange++;
				}
				QM_QualityLevel.setInspectionLotID(billID);
				QM_QualityLevel.setDynModValuation("A");
			} else {
				QM_QualityLevel.setWithoutUsageDecisionLots(1);
			}
			String DynamicModifyLevel = qm_InspectionLot.getDynamicModifyLevel();

			QM_QualityLevel.setPlantID(PlantID);
			QM_QualityLevel.setDynamicModifyLevel(DynamicModifyLevel);
			QM_QualityLevel.setInspectionTypeID(InspectionTypeID);
			QM_QualityLevel.setDynamicModifyRuleID(DynamicModifyRuleID);
			QM_QualityLevel.setInspSinceChange(inspSinceChange);
			QM_QualityLevel.setNextStage(InspectionStage);
			QM_QualityLevel.setNextStageText(getInspectionStageShortText(DynamicModifyRuleID, InspectionStage));
			QM_QualityLevel.setLastInspectionDate(ERPDateUtil.getNowDateLong());
			QM_QualityLevel.setResetDate(ResetDate);

			save(QM_QualityLevel, "Macro_MidSave()");
		} else {
			this.updateExistingQualityLevel(qm_InspectionLot, QM_QualityLevel, qm_DynamicModRule, qm_DynamicModRule_InspStage, ResetDate);
		}
	}

	private void updateQualityLevelByTaskList(QM_InspectionLot qm_InspectionLot) throws Throwable {
		Long PlantID = qm_InspectionLot.getPlantID();
		int IsMaterial = qm_InspectionLot.getIsMaterial();
		int IsVendor = qm_InspectionLot.getIsVendor();
		int IsCustomer = qm_InspectionLot.getIsCustomer();
		Long MaterialID = qm_InspectionLot.getMaterialID();
		Long VendorID = qm_InspectionLot.getVendorID();
		Long CustomerID = qm_InspectionLot.getCustomerID();
		String RoutingGroup = qm_InspectionLot.getSpecTaskListGroup();
		int SpecGroupCounter = qm_InspectionLot.getSpecGroupCounter();
		String RoutingType = qm_InspectionLot.getRoutingListType();
		Long DynamicModifyRuleID = qm_InspectionLot.getDynamicModifyRuleID();
		String DynamicModifyLevel = qm_InspectionLot.getDynamicModifyLevel();
		EQM_DynamicModRule qm_DynamicModRule = EQM_DynamicModRule.load(this._context, DynamicModifyRuleID);

		// Unlike the by-lot key, this key has no inspection type but includes the dynamic
		// modification level and the task list group, counter and type.
		QM_QualityLevel_Loader QM_QualityLevel_Loader = QM_QualityLevel.loader(this._context).PlantID(PlantID).TaskListGroup(RoutingGroup)
				.GroupCounter(SpecGroupCounter).TaskListType(RoutingType).DynamicModifyLevel(DynamicModifyLevel);
		if (IsMaterial == 1) {
			QM_QualityLevel_Loader.MaterialID(MaterialID);
		} else {
			QM_QualityLevel_Loader.MaterialID(0L);
		}

		if (IsVendor == 1) {
			QM_QualityLevel_Loader.VendorID(VendorID);
		} else {
			QM_QualityLevel_Loader.VendorID(0L);
		}

		if (IsCustomer == 1) {
			QM_QualityLevel_Loader.CustomerID(CustomerID);
		} else {
			QM_QualityLevel_Loader.CustomerID(0L);
		}
		QM_QualityLevel QM_QualityLevel = QM_QualityLevel_Loader.load();
		int InspectionStage = qm_InspectionLot.getInspectionStage();

		EQM_DynamicModRule_InspStage qm_DynamicModRule_InspStage = EQM_DynamicModRule_InspStage.loader(this._context).SOID(DynamicModifyRuleID)
				.InspectionStage(InspectionStage).load();
		Long ResetDate = Long.valueOf(0L);
		if (qm_DynamicModRule.getResetPeriod() > 0) {
			ResetDate = ERPDateUtil.dateLongAdd("d", qm_DynamicModRule.getResetPeriod(), ERPDateUtil.getNowDateLong());
		}

		int InspectionsNumber = qm_DynamicModRule_InspStage.getInspectionsNumber();
		int IsForUsageDecision = qm_DynamicModRule.getIsForUsageDecision();
		int inspSinceChange = 0;
		Long billID = qm_InspectionLot.getBillID();
		if (QM_QualityLevel == null) {
			QM_QualityLevel = (QM_QualityLevel) newBillEntity(QM_QualityLevel.class);
			if (IsMaterial == 1) {
				QM_QualityLevel.setMaterialID(MaterialID);
			}
			if (IsVendor == 1) {
				QM_QualityLevel.setVendorID(VendorID);
			}
			if (IsCustomer == 1) {
				QM_QualityLevel.setCustomerID(CustomerID);
			}

			if (IsForUsageDecision == 0) {
				if (InspectionsNumber <= 1) {
					InspectionStage = qm_DynamicModRule_InspStage.getNewStage();
				} else {
					inspSinceChange++;
				}
				QM_QualityLevel.setInspectionLotID(billID);
				QM_QualityLevel.setDynModValuation("A");
			} else {
				QM_QualityLevel.setWithoutUsageDecisionLots(1);
			}

			QM_QualityLevel.setPlantID(PlantID);
			QM_QualityLevel.setDynamicModifyLevel(DynamicModifyLevel);
			QM_QualityLevel.setTaskListGroup(RoutingGroup);
			QM_QualityLevel.setGroupCounter(SpecGroupCounter);
			QM_QualityLevel.setTaskListType(RoutingType);
			QM_QualityLevel.setDynamicModifyRuleID(DynamicModifyRuleID);
			QM_QualityLevel.setInspSinceChange(inspSinceChange);
			QM_QualityLevel.setNextStage(InspectionStage);
			QM_QualityLevel.setNextStageText(getInspectionStageShortText(DynamicModifyRuleID, InspectionStage));
			QM_QualityLevel.setLastInspectionDate(ERPDateUtil.getNowDateLong());
			QM_QualityLevel.setResetDate(ResetDate);
			save(QM_QualityLevel, "Macro_MidSave()");
		} else {
			this.updateExistingQualityLevel(qm_InspectionLot, QM_QualityLevel, qm_DynamicModRule, qm_DynamicModRule_InspStage, ResetDate);
		}
	}

	/**
	 * Advances the stage counter on an existing quality level. Example: InspectionsNumber 3 and
	 * inspSinceChange 1 at the expected stage gives 1+1=2<3, so the counter becomes 2. The next
	 * lot gives 2+1=3, so the level moves to the new stage and NotOKInspections resets to 0.
	 */
	private void updateExistingQualityLevel(QM_InspectionLot qm_InspectionLot, QM_QualityLevel qualityLevel,
			EQM_DynamicModRule qm_dynamicModRule, EQM_DynamicModRule_InspStage rsModRuleInspStage, Long ResetDate) throws Throwable {
		int IsForUsageDecision = qm_dynamicModRule.getIsForUsageDecision();
		int InspectionStage = qm_InspectionLot.getInspectionStage();
		int InspectionsNumber = rsModRuleInspStage.getInspectionsNumber();
		int NotOKInspections = qualityLevel.getNotOKInspections();
		int inspSinceChange = qualityLevel.getInspSinceChange();
		Long DynamicModifyRuleID = qm_InspectionLot.getDynamicModifyRuleID();
		boolean isSkipStage = isSkipStage(DynamicModifyRuleID, InspectionStage);
		if (IsForUsageDecision == 0) {
			if (InspectionStage == qualityLevel.getNextStage()) {
				if (inspSinceChange + 1 >= InspectionsNumber) {
					InspectionStage = rsModRuleInspStage.getNewStage();
					NotOKInspections = 0;
				} else {
					inspSinceChange++;
				}
			} else {
				// A lot from a stage other than the recorded next stage resets the not-OK count
				// before counting.
				NotOKInspections = 0;
				if (InspectionsNumber <= 1) {
					InspectionStage = rsModRuleInspStage.getNewStage();
				} else {
					inspSinceChange++;
				}
			}
			qualityLevel.setInspectionLotID(qm_InspectionLot.getBillID());
			qualityLevel.setDynModValuation("A");
		} else {
			qualityLevel.setWithoutUsageDecisionLots(qualityLevel.getWithoutUsageDecisionLots() + 1);
		}

		// Lots in a skip stage leave the last inspection date unchanged.
		if (!(isSkipStage)) {
			qualityLevel.setLastInspectionDate(ERPDateUtil.getNowDateLong());
		}
		// The reset date is overwritten every time, including with 0 when the rule has no reset
		// period.
		qualityLevel.setResetDate(ResetDate);
		qualityLevel.setDynamicModifyRuleID(DynamicModifyRuleID);
		qualityLevel.setInspSinceChange(inspSinceChange);
		qualityLevel.setNotOKInspections(NotOKInspections);
		qualityLevel.setNextStage(InspectionStage);
		qualityLevel.setNextStageText(getInspectionStageShortText(DynamicModifyRuleID, InspectionStage));
		save(qualityLevel, "Macro_MidSave()");
	}

}
