package com.vellelia.erp.qm.function;
import com.vellelia.erp.billentity.EMM_CharacteristicAllowValue;
import com.vellelia.erp.billentity.EMM_CharacteristicValues;
import com.vellelia.erp.billentity.EMM_ClassificationDtl;
import com.vellelia.erp.billentity.EMM_Mtl_Characteristic;
import com.vellelia.erp.billentity.EQM_DynamicModRule;
import com.vellelia.erp.billentity.EQM_DynamicModRule_InspStage;
import com.vellelia.erp.billentity.EQM_InspectionLot_InspChar;
import com.vellelia.erp.billentity.EQM_QualityLevelDtl;
import com.vellelia.erp.billentity.EQM_SelectedSetsDtl;
import com.vellelia.erp.billentity.MM_Characteristic;
import com.vellelia.erp.billentity.MM_Classification;
import com.vellelia.erp.billentity.QM_CatalogTypes;
import com.vellelia.erp.billentity.QM_InspectionLot;
import com.vellelia.erp.billentity.QM_QualityLevel;
import com.vellelia.erp.billentity.QM_QualityLevel_Loader;
import com.vellelia.erp.billentity.QM_SelectedSets;
import com.vellelia.erp.billentity.QM_UsageDecisionRecord;
import com.vellelia.erp.billentity.V_Unit;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import java.math.BigDecimal;
import java.util.List;

public class InspectionLotFormula extends EntityContextAction {

	private void updateInspectionCharsFromQualityLevel(QM_InspectionLot qm,
			QM_UsageDecisionRecord udRecord) throws Throwable {
		// 获得所有最终要被更新的检验特性
		List<EQM_InspectionLot_InspChar> inspCharList = qm
				.eqm_inspectionLot_InspChars("InspectionPointsTimeID", 0);
		int icSize = inspCharList.size();
		if (icSize <= 0)
			return;
		Long plantID, materialID, vendorID, customerID;
		String taskListGroup, taskListType, dynamicModifyLevel;
		int groupCounter, isMaterial, isVendor, isCustomer;
		for (EQM_InspectionLot_InspChar inspChar : inspCharList) {
			{// 下面单独设置
				// Header values are read again for each characteristic because the partner flags
				// differ per characteristic.
				plantID = qm.getPlantID();
				materialID = qm.getMaterialID();
				vendorID = qm.getVendorID();
				customerID = qm.getCustomerID();
				taskListGroup = qm.getSpecTaskListGroup();
				groupCounter = qm.getSpecGroupCounter();
				taskListType = qm.getRoutingListType();
				dynamicModifyLevel = qm.getDynamicModifyLevel();
				isMaterial = inspChar.getIsMaterial();
				isVendor = inspChar.getIsVendor();
				isCustomer = inspChar.getIsCustomer();
			}
			QM_QualityLevel_Loader qualityLevelLoader = QM_QualityLevel.loader(
					this._context).PlantID(plantID)
					.TaskListGroup(taskListGroup).GroupCounter(groupCounter)
					.TaskListType(taskListType)
					.DynamicModifyLevel(dynamicModifyLevel);
			// The flags decide which partners are part of the quality level key. 0L selects the
			// record that does not depend on that partner.
			if (isMaterial == 1) {
				qualityLevelLoader.MaterialID(materialID);
			} else {
				qualityLevelLoader.MaterialID(0L);
			}
			if (isVendor == 1) {
				qualityLevelLoader.VendorID(vendorID);
			} else {
				qualityLevelLoader.VendorID(0L);
			}
			if (isCustomer == 1) {
				qualityLevelLoader.CustomerID(customerID);
			} else {
				qualityLevelLoader.CustomerID(0L);
			}
			QM_QualityLevel qualityLevel = qualityLevelLoader.load();
			// Characteristics without a matching quality level are skipped, not created.
			if (qualityLevel == null) {
				continue;
			}
			// 1.处理质量等级明细
			// 1.0 过滤数据
			String parentProcNo = inspChar.getParentProcessNo();
			int sequence = inspChar.getSequence();
			List<EQM_QualityLevelDtl> q_dtlList = qualityLevel
					.eqm_qualityLevelDtls();
			q_dtlList = EntityUtil.filter(q_dtlList, EntityUtil.toMap(
					"ProcessNo", parentProcNo, "InspCharacterItemNo", sequence));
			int q_dtlListSize = q_dtlList.size();
			if (q_dtlListSize <= 0) {
				continue;
			}
			// 1.1 决定是否对等级明细的数据进行更新
			List<EQM_InspectionLot_InspChar> fInspCharList = qm
					.eqm_inspectionLot_InspChars();
			fInspCharList = EntityUtil.filter(fInspCharList, EntityUtil.toMap(
					"ParentProcessNo", parentProcNo, "Sequence", sequence));
			// "R" wins over "A": a single rejected record with InspectionStatus "5" makes the
			// whole characteristic "R". "_" means no finished record was valued, so only the
			// counters below are touched.
			String valuation = "_";
			if (EntityUtil.filter(fInspCharList, EntityUtil.toMap("Valuation",
					"R", "InspectionStatus", "5")).size() > 0) {
				valuation = "R";
			}
			if (!valuation.equalsIgnoreCase("R")) {
				// 不存在R，再判断A
				if (EntityUtil.filter(fInspCharList, EntityUtil.toMap(
						"Valuation", "A", "InspectionStatus", "5")).size() > 0) {
					valuation = "A";
				}
			}
			// 1.2 更新等级明细
			EQM_QualityLevelDtl q_dtl = (EQM_QualityLevelDtl) q_dtlList.get(0);
			Long inspectionLotID = qm.getBillID();
			String uD_ValuationCode = udRecord.getUDValuationCode();
			int cancelInspection = q_dtl.getCancelInspection();
			// Without a valuation the stage stays as it is. Only CancelInspection on the first
			// matching detail is increased.
			if (valuation.equalsIgnoreCase("_")) {
				// 单纯设置InspectionLotID、UD_LotUD、CancelInspection
				qualityLevel.setInspectionLotID(inspectionLotID);
				qualityLevel.setIC_LotUD(uD_ValuationCode);
				q_dtl.setCancelInspection(cancelInspection + 1);
				save(qualityLevel, "Macro_MidSave()");
			} else {
				// -------------------- 动态变更 ------------------------
				Long dostatics = q_dtl.getDynamicModifyRuleID();
				int nextStage = q_dtl.getNextStage();
				EQM_DynamicModRule_InspStage dynStage = EQM_DynamicModRule_InspStage
						.loader(this._context).SOID(dostatics)
						.InspectionStage(nextStage).load();
				if (dynStage == null) {
					// The exception stops the loop. Quality levels saved for earlier
					// characteristics in this call stay saved.
					throw new Exception("当前检验阶段不可用");
				}
				int inspectionsNumber = dynStage.getInspectionsNumber();
				int rejectionsNumber = dynStage.getRejectionsNumber();
				int isForUsageDecision = inspChar.getIsForUsageDecision(); // 用于使用决策
				int notOKInspections = q_dtl.getNotOKInspections();
				int inspSinceChange = q_dtl.getInspSinceChange();
				if (isForUsageDecision == 0) {
					// 不用于使用决策
					if (valuation.equalsIgnoreCase("R")) {
						int notOKInspections_plus = notOKInspections + 1;
						// Rejection count check, e.g. rejectionsNumber 3 and notOKInspections 2:
						// the third rejection moves to the rejection stage and clears all
						// counters. Acceptances in this branch leave the counters unchanged.
						if (notOKInspections_plus >= rejectionsNumber) {
							nextStage = dynStage.getRejectionsNewStage();
							notOKInspections = 0;
							inspSinceChange = 0;
							cancelInspection = 0;
						} else {
							notOKInspections = notOKInspections + 1;
						}
					}
				} else {
					// 用于使用决策
					Long lastInspectionDate = q_dtl.getLastInspectionDate(); // 上一检验日期
					int maximumSkipDuration = dynStage.getMaximumSkipDuration(); // 跳过最长持续时间
					if (valuation.equalsIgnoreCase("R")) {
						int notOKInspections_plus = notOKInspections + 1;
						int inspSinceChange_plus = inspSinceChange + 1;
						if (notOKInspections_plus >= rejectionsNumber
								|| inspSinceChange >= inspectionsNumber) {
							nextStage = dynStage.getRejectionsNewStage();
							notOKInspections = 0;
							inspSinceChange = 0;
							cancelInspection = 0;
						} else {
							int isSkip = dynStage.getIsSkip(); // 允许跳过阶段
							// The skip fallback applies only when skipping is allowed, a maximum
							// duration is set, and more days than that have passed since
							// LastInspectionDate. Unlike the other stage changes, this path keeps
							// cancelInspection.
							if (isSkip != 0 && maximumSkipDuration > 0
									&& ERPDateUtil.betweenDays(
											lastInspectionDate,
											ERPDateUtil.getNowDateLong()) > maximumSkipDuration) {
								nextStage = resolveSkipFallbackStage(dynStage,
										dostatics);
								notOKInspections = 0;
								inspSinceChange = 0;
							} else {
								notOKInspections = notOKInspections_plus;
								inspSinceChange = inspSinceChange_plus;
							}
						}
					} else {
						// A rejection limit reached earlier still forces the rejection stage on an
						// acceptance, before the acceptance count is checked.
						if (notOKInspections >= rejectionsNumber) {
							nextStage = dynStage.getRejectionsNewStage();
							notOKInspections = 0;
							inspSinceChange = 0;
							cancelInspection = 0;
						} else {
							int inspSinceChange_plus = inspSinceChange + 1;
							// Acceptance count check, e.g. inspectionsNumber 5 and inspSinceChange
							// 4: this inspection is the fifth, so the stage moves to NewStage and
							// the counters restart at 0.
							if (inspSinceChange_plus >= inspectionsNumber) {
								nextStage = dynStage.getNewStage();
								notOKInspections = 0;
								inspSinceChange = 0;
								cancelInspection = 0;
							} else {
								int isSkip = dynStage.getIsSkip();
								if (isSkip != 0 && maximumSkipDuration > 0
										&& ERPDateUtil.betweenDays(
												lastInspectionDate,
												ERPDateUtil.getNowDateLong()) > maximumSkipDuration) {
									nextStage = resolveSkipFallbackStage(
											dynStage, dostatics);
									notOKInspections = 0;
									inspSinceChange = 0;
								} else {
									inspSinceChange = inspSinceChange_plus;
								}
							}
						}
					}
				}
				qualityLevel.setInspectionLotID(inspectionLotID);
				qualityLevel.setIC_LotUD(uD_ValuationCode);
				q_dtl.setValuation(valuation);
				q_dtl.setDynModValuation(valuation);
				// 处理复位时间
				Long resetDate = 0L;
				EQM_DynamicModRule odincModelRule = EQM_DynamicModRule.load(
						this._context, dostatics);
				if (odincModelRule.getResetPeriod() > 0) {
					resetDate = ERPDateUtil.dateLongAdd("d",
							odincModelRule.getResetPeriod(),
							ERPDateUtil.getNowDateLong());
				}
				q_dtl.setResetDate(resetDate);
				q_dtl.setInspSinceChange(inspSinceChange);
				q_dtl.setNotOKInspections(notOKInspections);
				q_dtl.setCancelInspection(cancelInspection);
				q_dtl.setNextStage(nextStage);
				// The text is looked up for the newly computed stage, so it matches the NextStage
				// set just above.
				q_dtl.setNextStageText(getInspectionStageShortText(dostatics,
						nextStage));
				// -------------------- 动态变更 ------------------------
				// 保存单据
				save(qualityLevel, "Macro_MidSave()");
			}
		}

	}

	public String getInspectionStageShortText(Long dostatics, int nextStage)
			throws Throwable {
		String inspectionStageText = "";
		// Returns an empty string when the rule, the stage or the stage record is missing.
		if (dostatics > 0 && nextStage > 0) {
			EQM_DynamicModRule_InspStage stageObject = EQM_DynamicModRule_InspStage
					.loader(_context).SOID(dostatics)
					.InspectionStage(nextStage).load();
			if (stageObject == null)
				return inspectionStageText;
			inspectionStageText = stageObject.getShortText();
		}
		return inspectionStageText;
	}

	public String getSpecifications(int specificationsType,
			int selectedSetType, int defectType, Long selectionSet,
			int decimalType, String decimalPlaces, Long measureUnitID,
			int sign1, int sign2, String decimalPlaces1, String decimalPlaces2)
			throws Throwable {
		String specifications = "";
		// Type 1 describes qualitative specifications. Any other type builds a quantitative text
		// with the unit code appended after a space.
		if (specificationsType == 1) {
			if (selectedSetType == 0) {
				// 无数据选择
				if (defectType == 1) {
					specifications = "不合格单元的数量";
				} else {
					specifications = "接受 <-> 拒绝";
				}
			} else {
				// 存在选项选择
				if (selectionSet <= 0) {
					return specifications;
				} else {
					QM_SelectedSets selectedSets = QM_SelectedSets.load(
							this._context, selectionSet);
					specifications = selectedSets.getShortText();
				}
			}
		} else {
			String decim = "";
			if (measureUnitID <= 0) {
				decim = "";
			} else {
				V_Unit v_Unit = V_Unit.load(this._context, measureUnitID);
				decim = " " + v_Unit.getCode();
			}
			if (decimalType == 0) {
				// The comparison is on text, not on the numeric value.
				if (decimalPlaces.compareTo("0") > 0) {
					specifications = decimalPlaces + decim;
				} else {
					if (defectType == 1) {
						specifications = "不合格单元的数量" + decim;
					} else {
						specifications = "接受 <-> 拒绝" + decim;
					}
				}
			} else {
				// 用范围方式描述规格
				if (sign1 == 1 && sign2 == 1) {
					// 上下限都有
					specifications = decimalPlaces1 + "--"
							+ decimalPlaces2 + decim;
				} else if (sign1 == 1 && sign2 == 0) {
					// 只有“ >=”
					specifications = ">=" + decimalPlaces1
							+ decim;
				} else if (sign1 == 0 && sign2 == 1) {
					// 只有“ <=”
					specifications = "<=" + decimalPlaces2
							+ decim;
				} else if (sign1 == 0 && sign2 == 0
						&& !StringUtil.isEmptyStr(decimalPlaces)
						&& decimalPlaces.compareTo("0") > 0) {
					// 无上下限，存在单个值
					specifications = decimalPlaces + decim;
				} else {
					// With no limits and no single value, only the unit code is shown, or "无规范"
					// when there is no unit.
					if (decim.isEmpty()) {
						specifications = "无规范";
					} else {
						specifications = decim;
					}
				}
			}
		}
		return specifications;
	}

	public boolean checkCharacteristicValue(Long baseCharacteristicID,
			Long characteristicID, String characteristicValue, Long materialID)
			throws Throwable {
		// If any of the three IDs is not positive, the value is accepted without checks.
		if (baseCharacteristicID > 0 && materialID > 0
				&& characteristicID > 0) {
			MM_Classification mm_Classification = MM_Classification.load(
					this._context, baseCharacteristicID);
			MM_Characteristic mm_Characteristic = MM_Characteristic.load(
					this._context, characteristicID);
			// A characteristic with a field name skips every value check.
			if (!StringUtil.isBlankOrNull(mm_Characteristic.getFieldName())) {
				return true;
			}
			if (!isCharacteristicValueAllowed(characteristicID,
					baseCharacteristicID, characteristicValue)) {
				// A value must be allowed for this characteristic.
				return false;
			}
			// "_" is accepted only after the allowed-value check has passed.
			if ("_".equals(characteristicValue)) {
				return true;
			}
			if (mm_Characteristic.getValueCheckStrategy() == 2) {
				List<EMM_Mtl_Characteristic> mm_Mtl_Characteristic = EMM_Mtl_Characteristic
						.loader(this._context).SOID(materialID)
						.ParentClassificationID(baseCharacteristicID)
						.CharacteristicID(characteristicID).loadList();
				if (mm_Mtl_Characteristic != null
						&& mm_Mtl_Characteristic.size() > 0) {
					for (EMM_Mtl_Characteristic emm_Mtl_Characteristic : mm_Mtl_Characteristic) {
						// A "_" value on the material accepts any input under strategy 2.
						if ("_".equals(emm_Mtl_Characteristic
								.getCharacteristicValue())) {
							return true;
						}
						if (!BatchCodeUtils
								.characteristicValueInRangeValueCheckStrategy_2(
										characteristicValue,
										emm_Mtl_Characteristic
												.getCharacteristicValue())) {
							return false;
						}
					}
					return true;
				}
				return true;
			}
			int dataType = mm_Characteristic.getDataType(); // 数据类型：1：字符；2：数字；3：日期;4:时间
			// 校验特征是否在数据类型有效范围内
			if (dataType == 2
					&& mm_Characteristic.getNegativeValsAllowed() == 0
					&& !("_".equals(characteristicValue))) {
				String[] valMMString = BatchCodeUtils
						.splitLeftRightCharacteristicValue(characteristicValue);
				if (BatchCodeUtils
						.characteristicValueSingle(characteristicValue)) {
					if (!isWithinCharacteristicLimits(characteristicValue,
							mm_Characteristic)) {
						return false;
					}
				} else {
					if (!isWithinCharacteristicLimits(valMMString[0],
							mm_Characteristic)) {
						return false;
					}
					if (!isWithinCharacteristicLimits(valMMString[1],
							mm_Characteristic)) {
						return false;
					}
				}
			}
			// Not interval values for characteristic, all inputdata types except for Characters
			if (mm_Characteristic.getIntervalValues() == 0 && dataType != 1) {
				// " - " marks an interval value. Intervals are rejected unless the characteristic
				// allows them, except for character data.
				if (characteristicValue.indexOf(" - ") >= 0) {
					return false;
				}
			}
			boolean isFound = false;
			List<EMM_ClassificationDtl> classificationDtls = mm_Classification
					.emm_classificationDtls("CharacteristicID",
							characteristicID);
			// This expects the characteristic to be assigned to the class. An empty list makes
			// get(0) throw.
			EMM_ClassificationDtl emm_ClassificationDtl = classificationDtls
					.get(0);
			if (emm_ClassificationDtl.getAdditionalValues() == 1) {
				return true;
			}
			// Material MMCharacteristic
			List<EMM_Mtl_Characteristic> mm_Mtl_Characteristic = EMM_Mtl_Characteristic
					.loader(this._context).SOID(materialID)
					.ParentClassificationID(baseCharacteristicID)
					.CharacteristicID(characteristicID).loadList();
			if (mm_Mtl_Characteristic != null
					&& mm_Mtl_Characteristic.size() > 0) {
				for (EMM_Mtl_Characteristic emm_Mtl_Characteristic : mm_Mtl_Characteristic) {
					// Check with NULL value
					if ("_".equals(emm_Mtl_Characteristic
							.getCharacteristicValue())) {
						// The loop stops at the first "_" entry, so later entries are never
						// compared. If "_" comes first, isFound stays false and the value is
						// accepted.
						break;
					}
					isFound = true;
					if (BatchCodeUtils.characteristicValueInRange(dataType,
							characteristicValue,
							emm_Mtl_Characteristic.getCharacteristicValue())) {
						return true;
					}
				}
			}
			// Reject only when the material has concrete values and none of them matched.
			if (isFound) {
				return false;
			}
			return true;
		}
		return true;
	}

	private boolean isCharacteristicValueAllowed(Long characteristicID,
			Long classID, String characteristicValue) throws Throwable {
		if (StringUtil.isBlankOrNull(characteristicValue)) {
			return true;
		}
		MM_Characteristic mm_Characteristic = MM_Characteristic.load(
				this._context, characteristicID);
		if (!checkCharacteristicValueFormat(mm_Characteristic,
				characteristicValue)) {
			return false;
		}
		if (mm_Characteristic.getValueCheckStrategy() == 2) {
			Long selectedSetID = mm_Characteristic.getSelectedSetID();
			if (selectedSetID <= 0) {
				return true;
			}
			// With value check strategy 2 the value must be exactly two space-separated tokens,
			// code group then code. Both are looked up in the catalog type with code "1".
			String[] strs = characteristicValue.split(" +");
			if (strs.length != 2) {
				return false;
			}
			QM_CatalogTypes catalogTypes = QM_CatalogTypes.loader(this._context)
					.loadByCode("1");
			List codeGroupList = catalogTypes
					.eqm_catalogTypesCodeGroupss("CatalogCodeGroup", strs[0]);
			List codeList = catalogTypes
					.eqm_catalogTypesCodess("CatalogCode", strs[1]);

			if (codeGroupList.size() > 0 && codeList.size() > 0) {
				List<EQM_SelectedSetsDtl> selectedSetDtls = EQM_SelectedSetsDtl
						.loader(this._context).SOID(selectedSetID)
						.CodeGroup(strs[0]).Code(strs[1]).loadList();
				if (selectedSetDtls == null) {
					return false;
				} else {
					return true;
				}
			} else {
				return false;
			}
		}
		MM_Classification mm_Classification = MM_Classification.load(
				this._context, classID);
		List<EMM_ClassificationDtl> classificationDtls = mm_Classification
				.emm_classificationDtls("CharacteristicID", characteristicID);
		EMM_ClassificationDtl emm_ClassificationDtl = classificationDtls.get(0);
		if (emm_ClassificationDtl.getAdditionalValues() == 1)
			return true;
		List<EMM_CharacteristicAllowValue> allowValues = mm_Classification
				.emm_characteristicAllowValues("POID",
						emm_ClassificationDtl.getOID());
		boolean isCheckAllow = false;
		// Allowed values on the class detail take precedence. The characteristic's own values are
		// tried only when the class detail has none.
		if (allowValues.size() >= 1) {
			isCheckAllow = true;
		}
		for (EMM_CharacteristicAllowValue allowValue : allowValues) {
			if (BatchCodeUtils.characteristicValueInRange(
					mm_Characteristic.getDataType(), characteristicValue,
					allowValue.getAllowableValue())) {
				return true;
			}
		}
		boolean isCheckDefVal = false;
		if (mm_Characteristic.emm_characteristicValuess().size() >= 1) {
			isCheckDefVal = true;
		}
		if (!isCheckAllow) {
			List<EMM_CharacteristicValues> characteristicValuesList = mm_Characteristic
					.emm_characteristicValuess();
			for (EMM_CharacteristicValues emm_CharacteristicValues : characteristicValuesList) {
				if (BatchCodeUtils.characteristicValueInRange(
						mm_Characteristic.getDataType(), characteristicValue,
						emm_CharacteristicValues.getCharacteristicValue())) {
					return true;
				}
			}
		}
		// Reject when either list had entries and nothing matched. Accept when both lists are
		// empty.
		if (isCheckAllow || isCheckDefVal) {
			return false;
		}
		return true;
	}

	private boolean checkCharacteristicValueFormat(
			MM_Characteristic mm_Characteristic, String characteristicValue)
			throws Throwable {
		int characterLength = mm_Characteristic.getNumberofChars();
		int dataType = mm_Characteristic.getDataType();
		String[] range = BatchCodeUtils
				.splitLeftRightCharacteristicValue(characteristicValue);
		boolean isSingleValue = BatchCodeUtils
				.characteristicValueSingle(characteristicValue);
		switch (dataType) {
		case 1:// 字符
			if (characteristicValue.length() > characterLength) {
				return false;
			}
			break;
		case 2:// 数字
			if (isSingleValue) {
				if (!isWithinCharacteristicLimits(BatchCodeUtils
						.getCharacteristicValue(characteristicValue),
						mm_Characteristic)) {
					return false;
				}
			} else {
				if (!isValidValueRange(range[0], range[1], true, false, false)) {
					return false;
				}
			}
			break;
		case 3:// 日期
			if (isSingleValue) {
				if (!ERPDateUtil.isValidDateLong(BatchCodeUtils
						.getCharacteristicValue(characteristicValue))) {
					return false;
				}
			} else {
				if (!isValidValueRange(range[0], range[1], false, true, false)) {
					return false;
				}
			}
			break;
		case 4:// 时间
			if (isSingleValue) {
				if (!ERPDateUtil.isValidTime(BatchCodeUtils
						.getCharacteristicValue(characteristicValue))) {
					return false;
				}
			} else {
				if (!isValidValueRange(range[0], range[1], false, false, true)) {
					return false;
				}
			}
			break;
		// Data types outside 1 to 4 throw instead of returning false.
		default:
			throw new Exception();
		}
		return true;
	}

	private boolean isWithinCharacteristicLimits(Object characteristicValue,
			MM_Characteristic mm_Characteristic) throws Throwable {
		return isValidNumber(characteristicValue,
				mm_Characteristic.getNumberofChars(),
				mm_Characteristic.getDecimalPlaces(),
				mm_Characteristic.getNegativeValsAllowed() == 1);
	}

	private boolean isValidNumber(Object valNumber, int maxIntegers,
			int maxPrecision, boolean isNegSignAllowed) {
		if (!StringUtil.isNumeric(valNumber)) {
			return false;
		}
		String tmp = valNumber.toString();
		boolean isNegNumber = tmp.indexOf("-") >= 0;
		// A point at index 0 is not treated as a decimal point, so its digits are not checked
		// against maxPrecision.
		boolean isDecimalNumber = tmp.indexOf(".") > 0;

		// Digit count, e.g. "-12.345": length 7, minus the sign and the point, gives 5. Decimal
		// digits therefore count toward maxIntegers as well. The precision is 3.
		int actualIntegers = tmp.length();
		if (isNegNumber) {
			actualIntegers--;
		}
		if (isDecimalNumber) {
			actualIntegers--;
		}
		if (actualIntegers > maxIntegers) {
			return false;
		}
		if (isDecimalNumber) {
			String precision = tmp.substring(tmp.indexOf(".") + 1,
					tmp.length());
			if (precision.length() > maxPrecision) {
				return false;
			}
		}
		// Sign is checked by value, so "-0" passes even when negatives are not allowed.
		return isNegSignAllowed ? true
				: !(TypeConvertor.toDouble(valNumber) < 0);
	}

	private boolean isValidValueRange(String lowerRange, String upperRange,
			boolean isNumber, boolean isDate, boolean isTime) throws Throwable {
		// Ranges use fixed limits of 1000 digits and 10 decimals, and negatives are allowed,
		// whatever the characteristic defines.
		return isValidValueRangeWithLimits(lowerRange, upperRange, isNumber,
				isDate, isTime, 1000, 10, true);
	}

	private boolean isValidValueRangeWithLimits(String lowerRange,
			String upperRange, boolean isNumber, boolean isDate, boolean isTime,
			int maxIntegers, int maxPrecision, boolean isNegSignAllowed)
			throws Throwable {
		if (isNumber) {
			if (!isValidNumber(lowerRange, maxIntegers, maxPrecision,
					isNegSignAllowed)) {
				return false;
			}
			if (!isValidNumber(upperRange, maxIntegers, maxPrecision,
					isNegSignAllowed)) {
				return false;
			}
			BigDecimal ld = TypeConvertor.toBigDecimal(lowerRange);
			BigDecimal ud = TypeConvertor.toBigDecimal(upperRange);
			// The lower bound must be strictly below the upper bound. Equal bounds are rejected.
			if (ld.compareTo(ud) >= 0) {
				return false;
			}
		} else if (isDate) {
			if (!ERPDateUtil.isValidDateLong(lowerRange)) {
				return false;
			}
			if (!ERPDateUtil.isValidDateLong(upperRange)) {
				return false;
			}
			// Dates and times are compared as integers, so both bounds must convert cleanly.
			if (!(TypeConvertor.toInteger(lowerRange) < TypeConvertor
					.toInteger(upperRange))) {
				return false;
			}
		} else if (isTime) {
			if (!ERPDateUtil.isValidTime(lowerRange)) {
				return false;
			}
			if (!ERPDateUtil.isValidTime(upperRange)) {
				return false;
			}
			if (!(TypeConvertor.toInteger(lowerRange) < TypeConvertor
					.toInteger(upperRange))) {
				return false;
			}
		} else {
			throw new Exception();
		}
		return true;
	}

}
