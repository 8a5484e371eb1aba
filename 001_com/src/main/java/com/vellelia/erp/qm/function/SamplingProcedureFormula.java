/*
 * Removes the rule assignments of a sampling procedure that has no sampling scheme, and checks or
 * looks up the scheme's severity lines. Each line is keyed by scheme, inspection severity and AQL
 * value. The checks return "" or true on success and a message, 0 or an exception otherwise.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_DynamicModRule_InspStage;
import com.vellelia.erp.billentity.EQM_InspectionSeverities;
import com.vellelia.erp.billentity.EQM_SamplingProcedure;
import com.vellelia.erp.billentity.EQM_SamplingScheme;
import com.vellelia.erp.billentity.EQM_SamplingScheme_Severity;
import com.vellelia.erp.billentity.QM_DynamicModificationRule;
import com.vellelia.erp.billentity.QM_SamplingProcedure;
import com.vellelia.erp.billentity.QM_SamplingScheme;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;

import java.math.BigDecimal;
import java.util.List;

public class SamplingProcedureFormula extends EntityContextAction {

	public SamplingProcedureFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Acts only when the open sampling procedure has no sampling scheme. It then deletes, with a
	 * direct SQL statement, every dynamic modification rule assignment that has this procedure's
	 * ID. When a scheme is set, nothing is deleted.
	 */
	public void deleteWithOutSamplingSchemeAllowRelation() throws Throwable {
		QM_SamplingProcedure procedure = QM_SamplingProcedure.parseEntity(this._context);
		if (procedure.getSamplingSchemeID() > 0) {
			return;
		}
		SqlString sql = new SqlString().append("delete from ", "EQM_AssignDynamicModRule",
				" where SampleProcedureID = ").appendPara(procedure.getID());
		getMidContext().executeUpdate(sql);
	}

	/**
	 * 校验动态修改规则各检验阶段的检验严格性（及AQL值）是否都在采样过程的采样方案中
	 */
	public String checkSampleProcedureAndDynamicModificationRuleAllowRelation(Long SampleProcedureID,
			Long DynamicModificationRuleID) throws Throwable {

		// The checks run in this order: a rule is required, a rule without inspection stages
		// passes, a missing procedure passes, and a procedure without a scheme passes.
		if (DynamicModificationRuleID <= 0) {
			return "请输入动态修改规则";
		}

		QM_DynamicModificationRule dynamicModificationRule = QM_DynamicModificationRule.load(this._context,
				DynamicModificationRuleID);
		List<EQM_DynamicModRule_InspStage> dynamicModRule_InspStages = dynamicModificationRule
				.eqm_dynamicModRule_InspStages();
		if (dynamicModRule_InspStages.size() == 0 || dynamicModRule_InspStages == null) {
			return "";
		}
		if (SampleProcedureID <= 0) {
			return "";
		}
		EQM_SamplingProcedure procedure = EQM_SamplingProcedure.load(this._context, SampleProcedureID);
		Long samplingSchemeID = procedure.getSamplingSchemeID();
		BigDecimal aQLValue = procedure.getAQLValue();
		if (samplingSchemeID <= 0) {
			return "";
		} else {
			QM_SamplingScheme load = QM_SamplingScheme.load(this._context, samplingSchemeID);

			for (EQM_DynamicModRule_InspStage stage : dynamicModRule_InspStages) {

				Long inspectionSeverityID = stage.getInspectionSeverityID();

				if (inspectionSeverityID <= 0) {
					continue;
				}

				// The severity is loaded only so its code can appear in the message.
				EQM_InspectionSeverities severities = EQM_InspectionSeverities.load(_context, inspectionSeverityID);

				String aqlStr = "";
				// The AQL part is added only for a positive value. AQL 1.5, for example, adds "/
				// AQL 1.5".
				if (aQLValue.compareTo(BigDecimal.ZERO) > 0) {
					aqlStr = "/ AQL " + aQLValue;
				}

				// A scheme line matches only on both the stage's severity and the procedure's AQL
				// value. A line with the right severity but a different AQL counts as missing, and
				// the first such stage ends the loop with a message.
				List<EQM_SamplingScheme_Severity> filter = EntityUtil.filter(load.eqm_samplingScheme_Severitys(),
						EntityUtil.toMap(//
								"InspectionSeverityID", inspectionSeverityID, //
								"AQLValue", aQLValue//
						));

				if (filter.size() != 0 && filter != null) {
					continue;
				}

				return "检验严格性 " + severities.getCode() + aqlStr + " 不在采样方案 " + load.getCode() + " 中";
			}
		}

		return "";
	}

	/**
	 * Returns the OID of the scheme's severity line for this severity and AQL value. It returns 0
	 * when either ID is non-positive or when no such line exists.
	 */
	public Long getSeverity_BillDtlID(Long samplingSchemeID, Long inspectionSeverityID, BigDecimal aQLValue)
			throws Throwable {

		if (samplingSchemeID <= 0 || inspectionSeverityID <= 0) {
			return 0L;
		}
		EQM_SamplingScheme_Severity loader = EQM_SamplingScheme_Severity.loader(this._context)//
				.SOID(samplingSchemeID)//
				.InspectionSeverityID(inspectionSeverityID)//
				.AQLValue(aQLValue)//
				.load();
		if (loader == null) {
			return 0L;
		}

		return loader.getOID();
	}

	/**
	 * Passes without a lookup when either ID is non-positive or when the scheme's IsSeverityAQL is
	 * 0. Otherwise the AQL must be positive and a matching severity line must exist, or an
	 * exception is thrown. The method never returns false.
	 */
	public boolean checkAQLValue(Long samplingSchemeID, Long inspectionSeverityID, BigDecimal aQLValue)
			throws Throwable {
		if (samplingSchemeID <= 0 || inspectionSeverityID <= 0) {
			return true;
		}

		EQM_SamplingScheme samplingScheme = EQM_SamplingScheme.load(this._context, samplingSchemeID);
		int isSeverityAQL = samplingScheme.getIsSeverityAQL();
		if (isSeverityAQL == 0) {
			return true;
		}
		if (aQLValue.compareTo(BigDecimal.ZERO) <= 0) {
			throw new Exception("输入一个有效的AQL值");
		}

		EQM_SamplingScheme_Severity loader = EQM_SamplingScheme_Severity.loader(this._context)//
				.SOID(samplingSchemeID)//
				.InspectionSeverityID(inspectionSeverityID)//
				.AQLValue(aQLValue)//
				.load();
		if (loader == null) {
			throw new Exception("在采样方案 " + samplingScheme.getCode() + " 中AQL值 " + aQLValue + " 不可用");
		}

		return true;
	}
}
