/*
 * Validates and tidies a sampling-scheme document, where the head owns severity rows
 * (EQM_SamplingScheme_Severity) and each severity row owns sampling-plan rows linked by POID.
 * Field-level checks return an error text, empty when the input passes, for duplicate severity/AQL
 * pairs and for duplicate or non-positive lot sizes under the current severity. The save-time
 * steps throw instead. One rejects a scheme without plan rows, one removes severity rows left
 * without plans, and one loads each sampling procedure that points at this scheme and requires
 * every inspection stage of its assigned dynamic modification rules to exist here as a
 * severity/AQL row. Every method re-parses the bill from the shared context rather than keeping
 * state between calls.
 */
package com.vellelia.erp.qm.function;

import com.vellelia.erp.billentity.EQM_AssignDynamicModRule;
import com.vellelia.erp.billentity.EQM_DynamicModRule_InspStage;
import com.vellelia.erp.billentity.EQM_InspectionSeverities;
import com.vellelia.erp.billentity.EQM_SamplingProcedure;
import com.vellelia.erp.billentity.EQM_SamplingProcedureLoader;
import com.vellelia.erp.billentity.EQM_SamplingScheme_Plans;
import com.vellelia.erp.billentity.EQM_SamplingScheme_Severity;
import com.vellelia.erp.billentity.QM_DynamicModificationRule;
import com.vellelia.erp.billentity.QM_SamplingScheme;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.entity.util.EntityUtil;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

public class SamplingSchemeFormula extends EntityContextAction {
	
	public SamplingSchemeFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 说明: 检验严格性和AQL不能前后都重复
	 * 范围: 单据
	 * @throws Throwable
	 */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public String checkRepeatInspectionSeverity(int qualityLevel, Long inspectionSeverityID, BigDecimal AQL) throws Throwable {
    	String message = "";
    	/**
    	 * 非零缺陷，需要检查检验严格性和接收质量限
    	 */
    	QM_SamplingScheme bill = QM_SamplingScheme.parseEntity(this._context);
    	DataTable dt = bill.getDataTable("EQM_SamplingScheme_Severity");
    	
    	// An ID of zero or below means no severity was chosen, so the prompt is returned before
    	// any row is scanned.
    	if(inspectionSeverityID <= 0){
    		message = "请输入检验严格性";
    		return message;
    	}
    	
    	// The row being edited is itself in the table, so its OID is skipped below to keep it from
    	// matching itself.
    	Long OID = this.getDocument().getCurrentOID("EQM_SamplingScheme_Severity");
    	
    	//循环判断是否重复
    	AQL_LABEL:for(int i=0; i < dt.size(); i++){
	    	
    		Long oidTemp = dt.getLong(i, "OID");
    		if(oidTemp.equals(OID)) {
    			continue AQL_LABEL;
    		}
	    		
    		BigDecimal aql = dt.getNumeric(i, "AQLValue");
	    	
    		// With quality level 0 the AQL is ignored: both sides become zero, so rows match on
    		// severity alone. Example: an existing row with severity 5 and AQL 1.0 and an input of
    		// severity 5 with AQL 2.5 count as a repeat. The parameter AQL stays zero for the rest
    		// of the loop.
    		if(qualityLevel==0) {
		    	  aql = BigDecimal.ZERO;
		    	  AQL = BigDecimal.ZERO;
	    	} 
	    	
		    Long inspectionSeverityIDTemp = dt.getLong(i, "InspectionSeverityID");
		    		
		    // compareTo is used rather than equals, so 1.0 and 1.00 count as the same AQL.
		    if(inspectionSeverityIDTemp.equals(inspectionSeverityID) && aql.compareTo(AQL) == 0) {
		    	message = "已存在的抽样表";
		    	break AQL_LABEL;
		    }
    	}
    	
    	return message;
    }
    
    /**
     * Passes when the bill has at least one plan row under any severity; otherwise it throws,
     * which stops the save.
     */
    public void checkSamplingPlanTables() throws Throwable{
    	
    	QM_SamplingScheme bill = QM_SamplingScheme.parseEntity(this._context);
    	
    	List<EQM_SamplingScheme_Plans> plans = bill.eqm_samplingScheme_Planss();
    	
    	if(plans != null && plans.size() != 0) {
    		return;
    	}
    	
    	Exception e = new Exception("不能保存，因为没有采样计划表输入项可用");
    	
    	throw e;
    }
    
    /**
     * 说明: 删除没有采样计划表的检验严格性
     * 范围: 单据
     * @throws Throwable
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void deleteWithOutSamplingPlanTablesInspectionSeverity() throws Throwable{
    	/**
    	 * 删除没有采样计划表的检验严格性
    	 */
    	QM_SamplingScheme samplingScheme = QM_SamplingScheme.parseEntity(_context);
    	List<EQM_SamplingScheme_Severity> severitys = samplingScheme.eqm_samplingScheme_Severitys();
    	if(severitys.size() == 0 || severitys == null) {
    		return;
    	}
    	// A severity whose OID is not the POID of any plan row is removed from the bill;
    	// severities that have plans are kept.
    	SeveritysLable:for(EQM_SamplingScheme_Severity severity : severitys) {
    		
    		List<EQM_SamplingScheme_Plans> plans = samplingScheme.eqm_samplingScheme_Planss("POID", severity.getOID());
    		
    		if(plans.size() != 0 && plans != null) {//不为空，证明有明细
    			continue SeveritysLable;
    		}
    		
    		//清除检验严格性
    		samplingScheme.deleteEQM_SamplingScheme_Severity(severity);
    	}
    }
    
    /**
     * 说明: 批量大小不能重复且一定要有一个值
     * 范围: 单据
     * @throws Throwable
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public String checkRepeatLotSize() throws Throwable {
    	String message = "";
    	QM_SamplingScheme samplingScheme = QM_SamplingScheme.parseEntity(_context);
    	DataTable dt = samplingScheme.getDataTable("EQM_SamplingScheme_Plans");
    	
    	Long OID = this.getDocument().getCurrentOID("EQM_SamplingScheme_Plans");
    	// Plan rows are children of the current severity row, so the current severity OID is the
    	// value that sibling plans carry in POID.
    	Long inspectionSeverityIDTemp = this.getDocument().getCurrentOID("EQM_SamplingScheme_Severity");
    	
    	EQM_SamplingScheme_Plans sp = samplingScheme.eqm_samplingScheme_Plans(OID);
    	
    	// No current plan row means there is nothing to validate, so the empty text (pass) is
    	// returned.
    	if(sp==null) {
    		return message;
    	}
    	
    	BigDecimal lotSize = sp.getLotSize();
    	
    	// Zero or negative lot sizes are rejected before the duplicate scan.
    	if(lotSize.compareTo(BigDecimal.ZERO) <= 0) {
    		message = "请输入大于零的批量大小";
    		return message;
    	}
    	
    	//循环判断是否重复
    	for(int i=0; i < dt.size(); i++){
	    	Long oidTemp = dt.getLong(i, "OID");
    		if(oidTemp.equals(OID)) {
    			continue;
    		}
    		
	    	Long pOID = dt.getLong(i, "POID");
	    	
		    // Only plans under the same severity compete. Example: lot sizes 50 and 50 under
		    // severity A clash, while 50 under A and 50 under B do not.
		    if(pOID.equals(inspectionSeverityIDTemp)) {
		    	BigDecimal ls = dt.getNumeric(i, "LotSize");
		    	if(lotSize.compareTo(ls) == 0) {
		    		message = "已有批量大小的一个输入";
		    		return message;
		    	}
		    }
    	}
    	
    	return message;
    }
    
    /**
     * 说明: 采样过程、动态修改规则、动态修改规则的检验阶段之间关系要一致
     * 范围: 单据
     * @throws Throwable
     */
    @FunctionGetValueScope(FunctionGetValueScopeType.Document)
    public void checkSamplingScheme() throws Throwable {
		/**
		 * 采样过程、动态修改规则、动态修改规则的检验阶段之间关系要一致
		 */
		QM_SamplingScheme samplingScheme = QM_SamplingScheme.parseEntity(_context);
		
		Long samplingSchemeID = samplingScheme.getID();
		
		// The procedures are found through their SamplingSchemeID, that is, the procedures that
		// use this scheme.
		EQM_SamplingProcedureLoader procedureLoader = EQM_SamplingProcedure.loader(_context).SamplingSchemeID(samplingSchemeID);
		List<EQM_SamplingProcedure> procedureList = procedureLoader.loadList();
		
		if(procedureList == null) {
			return;
		}
		
		FNSchemaLable:for(EQM_SamplingProcedure procedure : procedureList) {
			
			CheckAssignRuleLable:{
				List<EQM_AssignDynamicModRule> assignDyModRuleList = EQM_AssignDynamicModRule.loader(_context).SampleProcedureID(procedure.getOID()).loadList();
				// A null rule list returns from the whole method, so no later procedure is
				// checked.
				if(assignDyModRuleList == null) {
					return;
				}
				
				AssignDyModRuleLable:for(EQM_AssignDynamicModRule assignRule : assignDyModRuleList) {
					QM_DynamicModificationRule dyModRule =
							QM_DynamicModificationRule.load(this._context, assignRule.getDynamicModificationRuleID());
					
					List<EQM_DynamicModRule_InspStage> inspStageList = dyModRule.eqm_dynamicModRule_InspStages();
					// A rule without inspection stages has nothing to match and is skipped.
					if(inspStageList.size() == 0 || inspStageList==null) {
						continue AssignDyModRuleLable;
					}
					
					BigDecimal AQLValue = procedure.getAQLValue();
					
					//循环比较动态修改规则的检验阶段数据与采过样过程的检验阶段数据的关系
					InspStageLable:for(EQM_DynamicModRule_InspStage inspStage : inspStageList) {
						Long severityID = inspStage.getInspectionSeverityID();
						// A stage without a severity (ID zero or below) imposes no requirement.
						if(severityID <= 0) {
							continue InspStageLable;
						}
						
						EQM_InspectionSeverities severity = EQM_InspectionSeverities.load(this._context, severityID);
						
						String AQL = "";
						// The AQL suffix appears in the message only for a positive AQL; with AQL
						// 1.5 the text contains "/ AQL 1.5".
						if(AQLValue.compareTo(BigDecimal.ZERO) > 0) {
							AQL = "/ AQL " + AQLValue;	
						}
						
						List<EQM_SamplingScheme_Severity> severityList =
								samplingScheme.eqm_samplingScheme_Severitys();
						
						// A match needs both the same severity ID and the same AQL value as the
						// procedure; the check fails only when no scheme severity row matches.
						List<EQM_SamplingScheme_Severity> severityList_2 =
								EntityUtil.filter(severityList, 
										EntityUtil.toMap(
												"InspectionSeverityID", severityID, 
												"AQLValue", AQLValue));

						if(severityList_2.size() != 0 && severityList_2 != null) {
							continue InspStageLable;
						}
						
						String m = "";
						m = "抽样过程 " + procedure.getCode() + " / 动态修改规则 " + dyModRule.getCode() + " 的允许关系" + 
								System.getProperty("line.separator") + 
							    "检验严格性" + " " + severity.getCode() + AQL + 
								" 不在采样方案 " + samplingScheme.getCode() + " 中";
						
						// The first missing severity/AQL pair stops the whole check, with a
						// message that names the procedure, rule, severity and scheme codes.
						Exception e = new Exception(m);

						throw e;
					}//for of InspStageLable
					
				}//for of AssignDyModRuleLable
				
			}//label of CheckAssignRuleLable
			
		}//for of FNSchemaLable:
		
	}
}
