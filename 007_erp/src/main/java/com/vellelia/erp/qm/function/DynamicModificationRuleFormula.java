/*
 * Checks and maintains the inspection-stage rows of a dynamic modification rule. The two
 * field-level checks on a stage number return a message text, empty when valid. The other methods
 * throw through MessageFacade or edit rows in place. Deleting a stage clears references to it in
 * other rows' next-stage fields. A final check confirms that each sampling procedure assigned this
 * rule has a matching severity and AQL row in its sampling scheme.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_AssignDynamicModifyRule;
import com.vellelia.erp.billentity.EQM_DynModRule_InspStage;
import com.vellelia.erp.billentity.EQM_InspectionSeverity;
import com.vellelia.erp.billentity.EQM_SamplingProcedure;
import com.vellelia.erp.billentity.QM_DynamicModificationRule;
import com.vellelia.erp.billentity.QM_SamplingScheme;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class DynamicModificationRuleFormula extends EntityContextAction {

	public DynamicModificationRuleFormula(RichDocumentContext _context) {
		super(_context);
	}

	/** 判断 检验阶段 是否重复
	 */
	public String checkRepeatInspectionStage() throws Throwable {
		QM_DynamicModificationRule qm_DynamicModificationRule = QM_DynamicModificationRule
				.parseEntity(this._context);
		// 子表
		DataTable dt_EQM_DynModRule_InspStage = qm_DynamicModificationRule
				.getDataTable("EQM_DynModRule_InspStage");
		// 确定是哪一行
		RichDocument document = this.getDocument();
		// The grid's current row is the row being edited. It is located in the entity for its
		// stage value and then excluded from the duplicate scan.
		Long l_oid = document.getCurrentOID("EQM_DynModRule_InspStage");
		// 找出EQM_DynModRule_InspStage实体
		EQM_DynModRule_InspStage EQM_DynModRule_InspStage_load = qm_DynamicModificationRule
				.eqm_dynModRule_InspStage(l_oid);
		if (EQM_DynModRule_InspStage_load == null) {
			return "";
		}
		// 获取检验阶段的值
		int Stage = EQM_DynModRule_InspStage_load.getInspectionStage();
		if (Stage <= 0) {
			return MessageFacade.getMsgContent("DYNAMICMODIFICATIONRULEFORMULA001");
		}
		for (int i = 0; i < dt_EQM_DynModRule_InspStage.size(); i++) {
			Long current_oid = dt_EQM_DynModRule_InspStage.getLong(i,"OID");
			if (!current_oid.equals(l_oid)) {//排除相等是自身
				// The comparison reads stored grid values. With stages 1, 2, 2, editing the third
				// row returns 002 because the second row also holds 2.
				if (dt_EQM_DynModRule_InspStage.getInt(i, "InspectionStage") == Stage) {
					return MessageFacade.getMsgContent("DYNAMICMODIFICATIONRULEFORMULA002");
				}
			}
		}
		return "";
	}

	/**
	 * 检验类型检验字段 是否初始化/
	 */
	public void checkInitialInspectionStage() throws Throwable {
		QM_DynamicModificationRule qm_DynamicModificationRule = QM_DynamicModificationRule
				.parseEntity(this._context);
		// 子表
		DataTable dt_EQM_DynModRule_InspStage = qm_DynamicModificationRule
				.getDataTable("EQM_DynModRule_InspStage");
		// Fewer than two stage rows throw 004 before any flag is read.
		if(dt_EQM_DynModRule_InspStage.size() <= 1){
			MessageFacade.throwException("DYNAMICMODIFICATIONRULEFORMULA004");
		}
		int A1 = 0;
		// Each row's flag is read through the entity by OID. Two rows with the same nonzero flag
		// throw 005, and rows with flag 0 are counted in A1. Example: flags 0,1,1 throw 005, flags
		// 0,0 throw 006, and flags 0,1 pass.
		for (int i = 0; i < dt_EQM_DynModRule_InspStage.size(); i++) {
			int isInitialInspectionStage = qm_DynamicModificationRule
					.getIsInitialInspectionStage(
							dt_EQM_DynModRule_InspStage.getLong(i, "OID"));
			if (isInitialInspectionStage != 0) {
				for (int k = i + 1; k < dt_EQM_DynModRule_InspStage.size(); k++) {
					int isInitialInspectionStage2 = qm_DynamicModificationRule
							.getIsInitialInspectionStage(
									dt_EQM_DynModRule_InspStage.getLong(k, "OID"));
					if (isInitialInspectionStage2 != 0) {
						if (isInitialInspectionStage == isInitialInspectionStage2) {
							MessageFacade.throwException("DYNAMICMODIFICATIONRULEFORMULA005");
						}
					}
				}
			} else { // 其他检验阶段
				A1++;
			}
		}
		// A1 counts rows whose initial-stage flag is 0. When all rows are 0, no initial stage is
		// chosen and 006 is raised.
		if (A1 == dt_EQM_DynModRule_InspStage.size())
		{
			MessageFacade.throwException("DYNAMICMODIFICATIONRULEFORMULA006");
		}
	}

	/**
	 * A target stage must be positive and must equal some row's InspectionStage; otherwise message
	 * 003 names the missing number. A null or empty grid accepts any positive value.
	 */
	public String checkNewStage(int NewStage) throws Throwable {
		if (NewStage <= 0) {
			return MessageFacade.getMsgContent("DYNAMICMODIFICATIONRULEFORMULA001");
		}
		QM_DynamicModificationRule qm_DynamicModificationRule = QM_DynamicModificationRule
				.parseEntity(this._context);
		DataTable dataTable = qm_DynamicModificationRule.getDataTable("EQM_DynModRule_InspStage");
		if (dataTable == null || dataTable.size() == 0) {
			return "";
		}
		boolean flag = false;
		for (int i = 0; i < dataTable.size(); i++) {
			if (NewStage == dataTable.getInt(i, "InspectionStage")) {
				flag = true;
				break;
			}
		}
		if (!flag) {
			return MessageFacade.getMsgContent("DYNAMICMODIFICATIONRULEFORMULA003",NewStage);
		}
		return "";
	}

	/** 更新被引用的下次检验阶段,下次检验阶段(拒绝)
	 * 
	 * @param Stage
	 * @throws Throwable
	 */
	public void deleteUpdateReferenceInspectionStage(int Stage)
			throws Throwable {
		// A stage of 0 or below returns without touching any row.
		if (Stage <= 0) {
			return;
		}
		QM_DynamicModificationRule qm_DynamicModificationRule = QM_DynamicModificationRule
				.parseEntity(this._context);
		// 子表
		DataTable dt_EQM_DynModRule_InspStage = qm_DynamicModificationRule
				.getDataTable("EQM_DynModRule_InspStage");
		RichDocument document = this.getDocument();
		Long l_oid = document.getCurrentOID("EQM_DynModRule_InspStage");
		if (dt_EQM_DynModRule_InspStage.size() < 0) {
			return;
		}
		// 循环当前子表 判断 需要更新的值 并把该值置为0
		for (int i = 0; i < dt_EQM_DynModRule_InspStage.size(); i++) {
			// Every row other than the current one has NewStage and RejectionsNewStage set to 0
			// where they equal Stage. Example: for Stage 3, a row with values 3 and 2 becomes 0
			// and 2.
			int NewStage = dt_EQM_DynModRule_InspStage.getInt(i, "NewStage");
			int RejectionsNewStage = dt_EQM_DynModRule_InspStage.getInt(i,"RejectionsNewStage");
			Long current_oid = dt_EQM_DynModRule_InspStage.getLong(i,"OID");
			if (!current_oid.equals(l_oid)) {// 不是自身当前行
				if (NewStage == Stage) {
					dt_EQM_DynModRule_InspStage.setInt(i, "NewStage", 0);
				}
				if (RejectionsNewStage == Stage) {
					dt_EQM_DynModRule_InspStage.setInt(i, "RejectionsNewStage",0);
				}
			}
		}
	}
	
	/** 校验分配了该动态变更规则的选样程序，其样本方案中是否存在各检验阶段的检验严格度及AQL值
	 */
	public void checkDynamicModificationRule() throws Throwable  {
		//当前动态变更规则
		QM_DynamicModificationRule qm_DynamicModificationRule = QM_DynamicModificationRule.parseEntity(this._context);
		// Assignments are found by the rule's SOID. For each assigned procedure that has a scheme,
		// every stage with a severity must match a scheme severity row on both severity ID and the
		// procedure's AQL value. Otherwise 007 names the procedure, rule, severity, AQL suffix and
		// scheme.
		List<EQM_AssignDynamicModifyRule> assignDynamicModifyRuleList = EQM_AssignDynamicModifyRule
				.loader(_context).DynamicModificationRuleID(qm_DynamicModificationRule.getSOID()).loadList();
		if (assignDynamicModifyRuleList == null) {
			return;
		}
		//检验阶段明细表
		List<EQM_DynModRule_InspStage> dynModRule_InspStageList = qm_DynamicModificationRule.eqm_dynModRule_InspStages();
		if(dynModRule_InspStageList.size()  == 0) {
			return;
		}
		for (EQM_AssignDynamicModifyRule assignDynamicModifyRule : assignDynamicModifyRuleList) {
			//1.1取到样程序
			EQM_SamplingProcedure samplingProcedure = EQM_SamplingProcedure.load(this._context, assignDynamicModifyRule.getSamplingProcedureID());
			// 代码  标准模板参照
			Long samplingSchemeID = samplingProcedure.getSamplingSchemeID();
			//AQL值 标准模板设置值
			BigDecimal aqlValue = samplingProcedure.getAQLValue();
			// Procedures whose scheme ID is 0 or below are skipped, as are stages whose severity
			// ID is 0 or below.
			if (samplingSchemeID <= 0) {
				continue;
			}
			// 1.2模板
			QM_SamplingScheme samplingScheme = QM_SamplingScheme.load(_context, samplingSchemeID);
			for (EQM_DynModRule_InspStage eqm_DynModRule_InspStage2 : dynModRule_InspStageList) {
				// 1.3 判断检验等级
				Long inspectionSeverityID = eqm_DynModRule_InspStage2.getInspectionSeverityID();
				if (inspectionSeverityID <= 0) {
					continue;
				}
				EQM_InspectionSeverity inspectionSeverity  = EQM_InspectionSeverity.load(_context, inspectionSeverityID);
				String aqlvalue = "";
				// The AQL suffix appears in the message only when the AQL is positive. The filter
				// still matches on the AQL value even when it is zero.
				if (aqlValue.compareTo(BigDecimal.ZERO) > 0) {
					aqlvalue = "/ AQL " + aqlValue;
				}
				List samplingSchemeSeveritys = EntityUtil.filter(samplingScheme.eqm_samplingSchemeSeveritys(),
						EntityUtil.toMap("InspectionSeverityID", inspectionSeverityID, "AQLValue", aqlValue));
				if(samplingSchemeSeveritys.size() ==0 || samplingSchemeSeveritys==null) {
					MessageFacade.throwException("DYNAMICMODIFICATIONRULEFORMULA007", samplingProcedure.getCode(),
							qm_DynamicModificationRule.getCode(),System.getProperty("line.separator"),inspectionSeverity.getCode(),aqlvalue,samplingScheme.getCode());
				}
			}
		}
	}
}
