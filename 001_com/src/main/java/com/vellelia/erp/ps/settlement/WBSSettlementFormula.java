/*
 * Creates a cost-object settlement rule for a WBS element or project, and runs or reverses actual
 * settlement, each time asking the client to open the result in a new form. createCO_SettleMent
 * finds the owning project and the settlement profile assigned to that project's profile. It then
 * has CostOrderSettlement build a CO_SettleMent record and queues a NewFormShow command on the
 * parent document. settlement and Reverse read a PS_ActualSettlement document and resolve a
 * project from the first filled of activity, network, WBS element or project. They then hand off
 * to PS_ActualSettlementFormula and show its two result tables in a fresh
 * PS_ActualSettlementResult document.
 */
package com.vellelia.erp.ps.settlement;

import com.vellelia.erp.billentity.EPS_Activity;
import com.vellelia.erp.billentity.EPS_AssignSettlementToProject;
import com.vellelia.erp.billentity.EPS_Network;
import com.vellelia.erp.billentity.EPS_Project;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_ActualSettlement;
import com.vellelia.erp.co.settle.CostOrderSettlement;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.json.JSONObject;

public class WBSSettlementFormula extends EntityContextAction {
	
	/**
	 * The mid context reached through this action context is used for every entity load and helper
	 * object below.
	 */
	public WBSSettlementFormula(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Scoped to the parent document, which is why the UI command goes to getParentDocument rather
	 * than getDocument. Returns the new CO_SettleMent ID and throws if no settlement profile is
	 * assigned.
	 */
	@FunctionGetValueScope(value=FunctionGetValueScopeType.ParentDocument)
	public Long createCO_SettleMent(Long activityID, Long wbsElementID, Long projectID) throws Throwable {
		
		Long settleMent = 0L;
		
		Long settleProjectID = 0L, projectProfileID = 0L;
		
		// A WBS element takes precedence over a project ID. For example, wbsElementID 12 with
		// projectID 5 resolves the project from element 12's record.
		if (wbsElementID > 0L) {
			settleProjectID = EPS_WBSElement.loader(this.getMidContext()).OID(wbsElementID).loadNotNull().getProjectID();
		}else if (projectID > 0L) {
			settleProjectID = projectID;
		}
		
		// loadNotNull is used here, while the assignment lookup below uses load and checks the
		// result for null.
		EPS_Project eps_project = EPS_Project.loader(this.getMidContext()).OID(settleProjectID).loadNotNull();
		
		Long controllingAreaID = eps_project.getControllingArea();
		projectProfileID = eps_project.getProjectProfileID();
		
		// The project profile is the only key for finding the settlement profile, so all projects
		// sharing a profile share one settlement profile.
		EPS_AssignSettlementToProject assignSettlement = EPS_AssignSettlementToProject.loader(this.getMidContext()).ProjectProfileID(projectProfileID).load();
		
		if(assignSettlement != null){
			Long settlementProfileID = assignSettlement.getSettlementProfileID();
			CostOrderSettlement settlementOBJ = new CostOrderSettlement(this.getMidContext());
			// The caller's original activity, WBS and project IDs are passed through, not the
			// resolved settleProjectID.
			settleMent = settlementOBJ.makeCO_SettleMent(activityID, wbsElementID, projectID, controllingAreaID, settlementProfileID);
			MidContextTool.loadObjectByID(this.getMidContext(), "CO_SettleMent", settleMent);
			
			String formKey = "CO_SettleMent";
			// The saved settlement is loaded as a RichDocument so it can be serialised into the
			// NewFormShow options.
			RichDocument doc = MidContextTool.loadObjectByID(getMidContext(), "CO_SettleMent", settleMent); // 生成RichDocument的临时对象
			JSONObject opts = new JSONObject();
			opts.put("formKey", formKey);
			opts.put("doc", doc.toJSON());
			getMidContext().getParentDocument().appendUICommand(new UICommand("NewFormShow",opts));
			
		}else{
			// Raised when the project profile has no settlement profile assigned; no settlement
			// record is created in that case.
			throw new Exception("该WBS元素所属项目的项目参数文件没有分配结算参数文件，请设置后重新操作");
		}
		
		return settleMent;
	}
	
	@FunctionGetValueScope(value=FunctionGetValueScopeType.Document)
	public void settlement() throws Throwable{
		Long settlementProfileID = -1L;
		PS_ActualSettlement pS_ActualSettlementoOBJ = PS_ActualSettlement.parseDocument(this.getDocument());
		Long activityID = pS_ActualSettlementoOBJ.getActivityID();
		Long networkID = pS_ActualSettlementoOBJ.getNetworkID();
		Long projectID = pS_ActualSettlementoOBJ.getProjectID();
		Long wbsElementID = pS_ActualSettlementoOBJ.getWBSElementID();
		Long projectProfileID = -1L;
		// IDs are checked from most to least specific: activity, network, WBS element, then
		// project. For example, activityID 0 and networkID 7 take the project from network 7 and
		// ignore the WBS and project fields.
		if(activityID > 0L){
			// An activity reaches its project in two loads, first its WBS element and then that
			// element's project.
			Long wbsElementOID = EPS_Activity.load(getMidContext(), activityID).getWBSElement();
			projectID = EPS_WBSElement.load(getMidContext(), wbsElementOID).getProjectID();
		}else if(networkID > 0L){
			projectID = EPS_Network.load(this.getMidContext(), networkID).getProjectID();
		}else if(wbsElementID > 0L){
			projectID = EPS_WBSElement.load(this.getMidContext(), wbsElementID).getProjectID();
		}else if(projectID > 0L){
			;
		}else{
			// Raised when none of the four IDs is positive.
			throw new Exception("请在项目、WBS元素、网络、作业中选择一项输入");
		}
		// The resolved project's profile selects the settlement profile, as in
		// createCO_SettleMent.
		projectProfileID = EPS_Project.load(this.getMidContext(), projectID).getProjectProfileID();
		EPS_AssignSettlementToProject assignSettlement = EPS_AssignSettlementToProject.loader(this.getMidContext()).ProjectProfileID(projectProfileID).load();
		
		if(assignSettlement != null){
			settlementProfileID = assignSettlement.getSettlementProfileID();
			PS_ActualSettlementFormula actualSettlement = new PS_ActualSettlementFormula(this.getMidContext());
			// The result array is read at indexes 0 and 1, so at least two tables are expected
			// back.
			DataTable[] dtResult = actualSettlement.ActualSettlement();
			RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "PS_ActualSettlementResult");
			doc.setDataTable("Table0_PS_ActualSettlementRes", dtResult[0]);
			doc.setDataTable("Table1_PS_ActualSettlementFai", dtResult[1]);
			String formKey = "PS_ActualSettlementResult";
			JSONObject opts = new JSONObject();
			opts.put("formKey", formKey);
			opts.put("doc", doc.toJSON());
			// Appended to the current document, matching the Document scope of this method.
			this.getDocument().appendUICommand(new UICommand("NewFormShow",opts));
		}else{
			// Raised before PS_ActualSettlementFormula runs, so no settlement takes place without
			// an assigned settlement profile.
			throw new Exception("本次结算涉及项目的项目参数文件没有分配结算参数文件，请设置后重新操作");
		}
	}
	
	/**
	 * Same input resolution and result display as settlement, but it goes straight to reversal
	 * without checking for a settlement profile assignment.
	 */
	@FunctionGetValueScope(value=FunctionGetValueScopeType.Document)
	public void Reverse() throws Throwable{
		PS_ActualSettlement pS_ActualSettlementoOBJ = PS_ActualSettlement.parseDocument(this.getDocument());
		
		Long activityID = pS_ActualSettlementoOBJ.getActivityID();
		Long networkID = pS_ActualSettlementoOBJ.getNetworkID();
		Long projectID = pS_ActualSettlementoOBJ.getProjectID();
		Long wbsElementID = pS_ActualSettlementoOBJ.getWBSElementID();
		if(activityID > 0L){
			Long wbsElementOID = EPS_Activity.load(getMidContext(), activityID).getWBSElement();
			projectID = EPS_WBSElement.load(getMidContext(), wbsElementOID).getProjectID();
		}else if(networkID > 0L){
			projectID = EPS_Network.load(this.getMidContext(), networkID).getProjectID();
		}else if(wbsElementID > 0L){
			projectID = EPS_WBSElement.load(this.getMidContext(), wbsElementID).getProjectID();
		}else if(projectID > 0L){
			;
		}else{
			throw new Exception("请在项目、WBS元素、网络、作业中选择一项输入");
		}
		
		PS_ActualSettlementFormula actualSettlement = new PS_ActualSettlementFormula(this.getMidContext());
		
		// The reversal output has the same two-table layout and fills the same result form keys as
		// a settlement run.
		DataTable[] dtResult = actualSettlement.Reverse();
		RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "PS_ActualSettlementResult");
		doc.setDataTable("Table0_PS_ActualSettlementRes", dtResult[0]);
		doc.setDataTable("Table1_PS_ActualSettlementFai", dtResult[1]);
		String formKey = "PS_ActualSettlementResult";
		JSONObject opts = new JSONObject();
		opts.put("formKey", formKey);
		opts.put("doc", doc.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow",opts));
	}
}
