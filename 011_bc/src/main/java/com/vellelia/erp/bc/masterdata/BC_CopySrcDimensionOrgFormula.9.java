package com.vellelia.erp.bc.masterdata;

import com.vellelia.erp.billentity.BC_CopySrcDimensionOrg;
import com.vellelia.erp.billentity.BC_CopySrcDimensionOrgRst;
import com.vellelia.erp.billentity.BC_ReclassifyMethod;
import com.vellelia.erp.billentity.BC_ReclassifyMethodRule;
import com.vellelia.erp.billentity.EBC_ReclassifyMethodRule;
import com.vellelia.erp.billentity.EBC_RuleTarget;
import com.vellelia.erp.billentity.EBC_RuleTrigger;
import com.vellelia.erp.billentity.EBC_TaskGroup;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.mid.parameterizedsql.SqlStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BC_CopySrcDimensionOrgFormula extends EntityContextAction {
	/**
	 * Sort codes written into result detail rows. MethodSort marks rows that concern
	 * reclassification methods.
	 */
	private static String deleteSort = "1";
	private static String coverSort = "2";
	private static String noChangeSort = "3";
	private static String newSort = "4";
	private static String MethodSort = "7";

	/**
	 * Handles reclassification methods of one copy run and returns the result entity with one
	 * detail row appended per method touched. IsDeleteAll selects the mode: 1 deletes every target
	 * method and then creates all source methods anew; 2 replaces target methods whose use code
	 * matches; 3 overwrites them in place; 4 leaves them unchanged. Source methods without a
	 * matching target use code are always created.
	 */
	private BC_CopySrcDimensionOrgRst disposeRecMethod(BC_CopySrcDimensionOrg copySrcDimensionOrg,
			BC_CopySrcDimensionOrgRst copySrcDimensionOrgRst, boolean isTest, String taskTypeIDs) throws Throwable {

		DataTable srcReclassifyMethodData = getSrtOrTargetFiltTaskTypeDataTable("EBC_ReclassifyMethod", "DimensionID",
				copySrcDimensionOrg.getSrcDimensionID(), "TaskTypeID", taskTypeIDs);

		DataTable targetReclassifyMethodData = getSrtOrTargetFiltTaskTypeDataTable("EBC_ReclassifyMethod",
				"DimensionID", copySrcDimensionOrg.getTargetDimensionID(), "TaskTypeID", taskTypeIDs);

		Map<String, Long> targetUseCodeMap = new HashMap<String, Long>();
	
		if (targetReclassifyMethodData != null && targetReclassifyMethodData.size() > 0) {
			for (int targetReclassifyMethodIndex = 0; targetReclassifyMethodIndex < targetReclassifyMethodData
					.size(); targetReclassifyMethodIndex++) {
				String targetUseCode = targetReclassifyMethodData.getString(targetReclassifyMethodIndex, "UseCode");
				Long targetID = targetReclassifyMethodData.getLong(targetReclassifyMethodIndex, "OID");

				// If the target holds a use code twice, the later row's OID wins.
				targetUseCodeMap.put(targetUseCode, targetID);
				if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
						.equals(TypeConvertor.toInteger("1"))) {
					String errorMessage = "";
					try {
						// In test mode nothing is loaded or written, but the result row is still
						// added with an empty message.
						if (!isTest) {
							BC_ReclassifyMethod deleteReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
									targetID);
							deleteReclassifyMethod.setEnable(-1);
							delete(deleteReclassifyMethod);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
							MethodSort, "重分类：" + targetUseCode, errorMessage);
				}
			}
		}
		
		if (srcReclassifyMethodData != null && srcReclassifyMethodData.size() > 0) {
			for (int srcReclassifyMethodIndex = 0; srcReclassifyMethodIndex < srcReclassifyMethodData
					.size(); srcReclassifyMethodIndex++) {
				String errorMessage = "";
				String srcUseCode = srcReclassifyMethodData.getString(srcReclassifyMethodIndex, "UseCode");
				Long srcID = srcReclassifyMethodData.getLong(srcReclassifyMethodIndex, "OID");
				// In mode 1 this branch is never taken, even for a matching use code, so every
				// source method goes through the create branch below.
				if (targetUseCodeMap.containsKey(srcUseCode)
						&& !TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
								.equals(TypeConvertor.toInteger("1"))) {
					if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("2"))) {
						try {
							if (!isTest) {
								BC_ReclassifyMethod deleteReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
										targetUseCodeMap.get(srcUseCode));
								Long deleteOffSetUnitsMethodID = deleteReclassifyMethod.getOID();
								deleteReclassifyMethod.setEnable(-1);
								delete(deleteReclassifyMethod);

								BC_ReclassifyMethod newReclassifyMethod = (BC_ReclassifyMethod) newBillEntity(
										BC_ReclassifyMethod.class);
								BC_ReclassifyMethod srcReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
										srcID);
								newReclassifyMethod = setReclassifyMethod(newReclassifyMethod, srcReclassifyMethod,
										copySrcDimensionOrg);
								save(newReclassifyMethod);

								// The old method's OID is passed so its rules are removed, not
								// those of the new method, which has none yet.
								disposeReclassifyMethodRule(newReclassifyMethod, srcReclassifyMethod,
										copySrcDimensionOrg, deleteOffSetUnitsMethodID);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						// A replaced method is recorded under deleteSort, not coverSort.
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, deleteSort,
								MethodSort, "重分类：" + srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("3"))) {
						try {
							if (!isTest) {
								BC_ReclassifyMethod coverReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
										targetUseCodeMap.get(srcUseCode));
								// Zero makes the rule step look up existing rules under the
								// overwritten method's own OID.
								Long deleteOffSetUnitsMethodID = 0L;
								BC_ReclassifyMethod srcReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
										srcID);
								coverReclassifyMethod = setReclassifyMethod(coverReclassifyMethod, srcReclassifyMethod,
										copySrcDimensionOrg);
								save(coverReclassifyMethod);

								disposeReclassifyMethodRule(coverReclassifyMethod, srcReclassifyMethod,
										copySrcDimensionOrg, deleteOffSetUnitsMethodID);
							}
						} catch (Exception e) {
							errorMessage = e.toString();
						}
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, coverSort,
								MethodSort, "重分类：" + srcUseCode, errorMessage);
					} else if (TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll())
							.equals(TypeConvertor.toInteger("4"))) {
						copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, noChangeSort,
								MethodSort, "重分类：" + srcUseCode, errorMessage);
					}

				} else {
					try {
						if (!isTest) {
							BC_ReclassifyMethod newReclassifyMethod = (BC_ReclassifyMethod) newBillEntity(
									BC_ReclassifyMethod.class);
							Long deleteOffSetUnitsMethodID = 0L;
							BC_ReclassifyMethod srcReclassifyMethod = BC_ReclassifyMethod.load(getMidContext(),
									srcID);
							newReclassifyMethod = setReclassifyMethod(newReclassifyMethod, srcReclassifyMethod,
									copySrcDimensionOrg);
							save(newReclassifyMethod);

							disposeReclassifyMethodRule(newReclassifyMethod, srcReclassifyMethod,
									copySrcDimensionOrg, deleteOffSetUnitsMethodID);
						}
					} catch (Exception e) {
						errorMessage = e.toString();
					}
					copySrcDimensionOrgRst = setCopySrcDimensionOrgRstDtl(copySrcDimensionOrgRst, newSort, MethodSort,
							"重分类：" + srcUseCode, errorMessage);
				}
			}
		}

		return copySrcDimensionOrgRst;
	}

	private BC_ReclassifyMethod setReclassifyMethod(BC_ReclassifyMethod reclassifyMethod,
			BC_ReclassifyMethod srcReclassifyMethod, BC_CopySrcDimensionOrg copySrcDimensionOrg) throws Throwable {
		reclassifyMethod.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
		reclassifyMethod.setUseCode(srcReclassifyMethod.getUseCode());
		// The method code is the target dimension code followed by the use code. For example, "D1"
		// and "R01" give "D1R01".
		reclassifyMethod
				.setCode(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode()) + srcReclassifyMethod.getUseCode());
		reclassifyMethod.setName(srcReclassifyMethod.getName());
		reclassifyMethod.setTaskTypeID(srcReclassifyMethod.getTaskTypeID());
		return reclassifyMethod;
	}

	/**
	 * Copies every rule of the source method onto the given method. The argument
	 * deleteReclassifyMethodID names the method whose old rules are removed first. A value of zero
	 * or below means the given method itself.
	 */
	private void disposeReclassifyMethodRule(BC_ReclassifyMethod reclassifyMethod,
			BC_ReclassifyMethod srcReclassifyMethod, BC_CopySrcDimensionOrg copySrcDimensionOrg,
			Long deleteReclassifyMethodID) throws Throwable {

		List<EBC_ReclassifyMethodRule> srcReclassifyMethodRules = EBC_ReclassifyMethodRule.loader(getMidContext())
				.ReclassifyMethodID(srcReclassifyMethod.getOID()).loadList();
		// Mode 1 removes rules by target dimension, not by method, so all rules of the target
		// dimension are deleted on each call.
		if (!TypeConvertor.toInteger(copySrcDimensionOrg.getIsDeleteAll()).equals(TypeConvertor.toInteger("1"))) {
			if (deleteReclassifyMethodID <= 0L) {
				deleteReclassifyMethodID = reclassifyMethod.getOID();
			}
			List<EBC_ReclassifyMethodRule> targetReclassifyMethodRules = EBC_ReclassifyMethodRule.loader(getMidContext())
					.ReclassifyMethodID(deleteReclassifyMethodID).loadList();

			// each source rule removes at most one not yet taken target rule with the same use code
			List<Long> deleteReclassifyMethodRuleIDs = new ArrayList<Long>();
			if (targetReclassifyMethodRules != null && srcReclassifyMethodRules != null) {
				for (EBC_ReclassifyMethodRule srcReclassifyMethodRule : srcReclassifyMethodRules) {
					for (EBC_ReclassifyMethodRule targetReclassifyMethodRule : targetReclassifyMethodRules) {
						// Use codes compare case-insensitively, so "r01" and "R01" count as the
						// same rule.
						if (srcReclassifyMethodRule.getUseCode()
								.equalsIgnoreCase(targetReclassifyMethodRule.getUseCode())) {
							if (!deleteReclassifyMethodRuleIDs.contains(targetReclassifyMethodRule.getOID())) {
								deleteReclassifyMethodRuleIDs.add(targetReclassifyMethodRule.getOID());
								break;
							}
						}
					}
				}
			}
			for (Long deleteReclassifyMethodRuleID : deleteReclassifyMethodRuleIDs) {
				BC_ReclassifyMethodRule ReclassifyMethodRule = BC_ReclassifyMethodRule.load(getMidContext(),
						deleteReclassifyMethodRuleID);
				ReclassifyMethodRule.setEnable(-1);
				delete(ReclassifyMethodRule);
			}
		} else {
			List<EBC_ReclassifyMethodRule> targetReclassifyMethodRules = EBC_ReclassifyMethodRule.loader(getMidContext())
					.DimensionID(copySrcDimensionOrg.getTargetDimensionID()).loadList();
			if (targetReclassifyMethodRules != null) {
				for (EBC_ReclassifyMethodRule targetReclassifyMethodRule : targetReclassifyMethodRules) {
					BC_ReclassifyMethodRule ReclassifyMethodRule = BC_ReclassifyMethodRule.load(getMidContext(),
							targetReclassifyMethodRule.getOID());
					ReclassifyMethodRule.setEnable(-1);
					delete(ReclassifyMethodRule);
				}
			}
		}
		if (srcReclassifyMethodRules != null) {
			for (EBC_ReclassifyMethodRule srcReclassifyMethodRule : srcReclassifyMethodRules) {
				BC_ReclassifyMethodRule srcBC_ReclassifyMethodRule = BC_ReclassifyMethodRule.load(getMidContext(),
						srcReclassifyMethodRule.getOID());
				BC_ReclassifyMethodRule newBC_ReclassifyMethodRule = (BC_ReclassifyMethodRule) newBillEntity(
						BC_ReclassifyMethodRule.class);
				// The rule code puts an underscore between the parts, unlike the method code. For
				// example, dimension code "D1" and use code "R01" give "D1_R01" here and "D1R01"
				// for the method.
				newBC_ReclassifyMethodRule
						.setCode(String.valueOf(copySrcDimensionOrg.getTargetDimensionCode()) + "_" + srcBC_ReclassifyMethodRule.getUseCode());
				newBC_ReclassifyMethodRule.setName(srcBC_ReclassifyMethodRule.getName());
				newBC_ReclassifyMethodRule.setUseCode(srcBC_ReclassifyMethodRule.getUseCode());
				newBC_ReclassifyMethodRule.setDimensionID(copySrcDimensionOrg.getTargetDimensionID());
				newBC_ReclassifyMethodRule.setAccountChartID(srcBC_ReclassifyMethodRule.getAccountChartID());
				// Points the copy at the given method, so a copied rule never stays attached to
				// the source method.
				newBC_ReclassifyMethodRule.setReclassifyMethodID(reclassifyMethod.getOID());
				newBC_ReclassifyMethodRule.setIsReclassify(srcBC_ReclassifyMethodRule.getIsReclassify());
				newBC_ReclassifyMethodRule.setConsFrequencyID(srcBC_ReclassifyMethodRule.getConsFrequencyID());
				newBC_ReclassifyMethodRule.setPostToPartnerUnit(srcBC_ReclassifyMethodRule.getPostToPartnerUnit());
				newBC_ReclassifyMethodRule.setCentage(srcBC_ReclassifyMethodRule.getCentage());
				
				newBC_ReclassifyMethodRule.setClientID(getClientID());
				newBC_ReclassifyMethodRule.setNotRunValueChanged();
				
				// Trigger and target rows are copied into the new rule and saved with it below.
				List<EBC_RuleTrigger> ebc_RuleTriggers = srcBC_ReclassifyMethodRule.ebc_ruleTriggers();
				if (ebc_RuleTriggers != null) {
					for (EBC_RuleTrigger ebc_RuleTrigger : ebc_RuleTriggers) {
						EBC_RuleTrigger newEBC_RuleTrigger = newBC_ReclassifyMethodRule.newEBC_RuleTrigger();
						newEBC_RuleTrigger.setCharacteristicID(ebc_RuleTrigger.getCharacteristicID());
						newEBC_RuleTrigger.setDynValueIDItemKey(ebc_RuleTrigger.getDynValueIDItemKey());
						newEBC_RuleTrigger.setDynValueID(ebc_RuleTrigger.getDynValueID());
					}
				}
				List<EBC_RuleTarget> ebc_ruleTargets = srcBC_ReclassifyMethodRule.ebc_ruleTargets();
				if (ebc_ruleTargets != null) {
					for (EBC_RuleTarget ebc_ruleTarget : ebc_ruleTargets) {
						EBC_RuleTarget newEBC_RuleTarget = newBC_ReclassifyMethodRule.newEBC_RuleTarget();
						newEBC_RuleTarget.setSequence(ebc_ruleTarget.getSequence());
						newEBC_RuleTarget.setCharacteristicID(ebc_ruleTarget.getCharacteristicID());
						newEBC_RuleTarget.setDynDebitValueID(ebc_ruleTarget.getDynDebitValueID());
						newEBC_RuleTarget.setDynDebitValueIDItemKey(ebc_ruleTarget.getDynDebitValueIDItemKey());
						newEBC_RuleTarget.setIsDynDebitValueIDEnable(ebc_ruleTarget.getIsDynDebitValueIDEnable());
						newEBC_RuleTarget.setIsDynDebitDefaultValue(ebc_ruleTarget.getIsDynDebitDefaultValue());
						newEBC_RuleTarget.setDynCreditValueID(ebc_ruleTarget.getDynCreditValueID());
						newEBC_RuleTarget.setDynCreditValueIDItemKey(ebc_ruleTarget.getDynCreditValueIDItemKey());
						newEBC_RuleTarget.setIsDynCreditValueIDEnable(ebc_ruleTarget.getIsDynCreditValueIDEnable());
						newEBC_RuleTarget.setIsDynCreditDebitDefaultValue(ebc_ruleTarget.getIsDynCreditDebitDefaultValue());
					}
				}
				save(newBC_ReclassifyMethodRule);
			}
		}
	}

	/**
	 * Selects task groups of a dimension by code range. The IDs decide which bounds apply, and the
	 * codes supply the values. With both bounds, both ends are exclusive: from "A" to "D" yields
	 * "B" and "C" but not "A" or "D". With only a lower bound, only the exact code is returned.
	 * With only an upper bound, everything strictly below it is returned. With neither, the whole
	 * dimension is returned.
	 */
	private List<EBC_TaskGroup> getTaskGroups(Long fromTaskGroupID, String fromTaskGroupCode, Long toTaskGroupID,
			String toTaskGroupCode, Long dimensionID) throws Throwable {
		List<EBC_TaskGroup> taskGroups = null;
		if (fromTaskGroupID > 0L && toTaskGroupID > 0L) {
			taskGroups = EBC_TaskGroup.loader(getMidContext()).DimensionID(dimensionID).Code(">", fromTaskGroupCode)
					.Code("<", toTaskGroupCode).loadList();

		} else if (fromTaskGroupID > 0L) {
			taskGroups = EBC_TaskGroup.loader(getMidContext()).DimensionID(dimensionID).Code("=", fromTaskGroupCode)
					.loadList();
		} else if (toTaskGroupID > 0L) {
			taskGroups = EBC_TaskGroup.loader(getMidContext()).DimensionID(dimensionID).Code("<", toTaskGroupCode)
					.loadList();
		} else {
			taskGroups = EBC_TaskGroup.loader(getMidContext()).DimensionID(dimensionID).loadList();
		}
		return taskGroups;
	}

	/**
	 * Applies the same bound rules as getTaskGroups to the task's UseCode, limited to the given
	 * task types.
	 */
	private DataTable getTask(Long fromTaskGroupID, String fromTaskGroupCode, Long toTaskGroupID,
			String toTaskGroupCode, Long dimensionID, String taskTypeIDs) throws Throwable {
		SqlString queryTask = new SqlString();
		queryTask.append("SELECT * FROM EBC_Task WHERE DimensionID = ").appendPara(dimensionID)
				.append(" AND TaskTypeID IN (").append(SqlStringUtil.genMultiParameters(taskTypeIDs)).append(")");

		if (fromTaskGroupID > 0L && toTaskGroupID > 0L) {
			queryTask.append(" AND UseCode > ").appendPara(fromTaskGroupCode);
			queryTask.append(" AND UseCode < ").appendPara(toTaskGroupCode);
		} else if (fromTaskGroupID > 0L) {
			queryTask.append(" AND UseCode = ").appendPara(fromTaskGroupCode);
		} else if (toTaskGroupID > 0L) {
			queryTask.append(" AND UseCode < ").appendPara(toTaskGroupCode);
		}
		
		return getResultSet(queryTask);
	}
}
