/*
 * Settles project-system objects and shows the outcome on the client. createCO_SettleMent resolves
 * the project and company code from whichever of activity, network, WBS element or project is set,
 * finds the settlement profile through the project profile, and has CostOrderSettlement build a
 * CO_SettleMent document. settlement and Reverse take a pair of result tables from
 * PS_ActualSettlementFormula and put them into a new PS_ActualSettlementResult document. Each
 * method delivers its document by appending a NewFormShow command that carries the document JSON.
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
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.struct.abstractdatatable.SortCriteria;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.apache.commons.lang3.ObjectUtils;
import org.json.JSONObject;

public class WBSSettlementFormula extends EntityContextAction {

	public WBSSettlementFormula(RichDocumentContext context) {
		super(context);
	}
	 
	// 单个结算对象转账
	public Long createCO_SettleMent(Long docID, Long activityOID, Long networkOID, Long wbsOID, Long projectOID) throws Throwable {
	    Long nUniStatID = null;
	    Long projectID = 0l;
        Long companyCodeID = 0l;
	    EPS_Project eps_project = null;
        
	    if(activityOID > 0) {
            EPS_Activity eps_activity = EPS_Activity.loader(getMidContext()).OID(activityOID).loadNotNull();
            projectID = EPS_Network.loader(getMidContext()).OID(eps_activity.getNetworkID()).loadNotNull().getProjectID();
            companyCodeID = eps_activity.getCompanyCodeID();
        } else if (networkOID > 0) {
            EPS_Network eps_network = EPS_Network.loader(getMidContext()).OID(networkOID).loadNotNull();
            projectID = eps_network.getProjectID();
            companyCodeID = eps_network.getCompanyCodeID();
        } else if (wbsOID > 0) {
            EPS_WBSElement eps_wbs = EPS_WBSElement.loader(getMidContext()).OID(wbsOID).loadNotNull();
            projectID = eps_wbs.getProjectID();
            companyCodeID = eps_wbs.getCompanyCodeID();
        } else if(projectOID > 0) {
            projectID = projectOID;
            eps_project = EPS_Project.loader(getMidContext()).OID(projectID).loadNotNull();
            companyCodeID = eps_project.getCompanyCodeID();
        }

	    // The project is loaded here unless the project branch already loaded it; if no OID was
	    // positive, projectID is still 0 at this point.
	    if(ObjectUtils.isEmpty(eps_project)) {
            eps_project = EPS_Project.loader(getMidContext()).OID(projectID).loadNotNull();
        }
	    
        Long contrArea = eps_project.getControllingAreaID();

        Long projectProfileID = eps_project.getProjectProfileID();

        // The settlement profile is looked up by the project profile, not by the project itself.
        // With no assignment, PS_SETTLEMENTRULEFORMULA000 is raised and nUniStatID stays null.
        EPS_AssignSettlementToProject eps_aSTP = EPS_AssignSettlementToProject.loader(this.getMidContext()).ProjectProfileID(projectProfileID).load();
        if(eps_aSTP!=null){
            nUniStatID = eps_aSTP.getSettlementProfileID();
        } else {
            MessageFacade.throwException("PS_SETTLEMENTRULEFORMULA000");
        }
        
        CostOrderSettlement costOrderSettlement = new CostOrderSettlement(getMidContext());
        RichDocument doc = costOrderSettlement.makeCO_SettleMent(docID, activityOID, networkOID, wbsOID, projectOID, contrArea, nUniStatID, companyCodeID);
	    
        
        //自动开单
        JSONObject json = new JSONObject();
        json.put("formKey", "CO_SettleMent");
        json.put("doc", doc.toJSON());
        // The document reaches the client only as JSON inside this command on the parent document;
        // the caller gets its OID from the return value.
        getMidContext().getParentDocument().appendUICommand(new UICommand("NewFormShow", json));
        
        return doc.getOID();
	}
	
	public void settlement() throws Throwable {
	    PS_ActualSettlement actualSettlement = PS_ActualSettlement.parseDocument(this.getDocument());
	    Long ActivityOID = actualSettlement.getActivityID();
	    Long NetworkOID = actualSettlement.getNetworkID();
	    Long ProjectOID = actualSettlement.getProjectID();
	    Long WBSIDOID = actualSettlement.getWBSElementID();
	    
	    //获取项目ID
	    if(ActivityOID.compareTo(0l)>0){
            Long WBSID = EPS_Activity.load(this.getMidContext(), ActivityOID).getWBSElementID();
            ProjectOID = EPS_WBSElement.load(this.getMidContext(), WBSID).getProjectID();
        }else if(NetworkOID.compareTo(0l)>0){
            ProjectOID = EPS_Network.load(this.getMidContext(), NetworkOID).getProjectID();
        }else if(WBSIDOID.compareTo(0l)>0){
            ProjectOID = EPS_WBSElement.load(this.getMidContext(), WBSIDOID).getProjectID();
        }else if(ProjectOID.compareTo(0l)<=0){
            MessageFacade.throwException("PS_WBSSETTLEMENTFORMULA000");
        }
        
        Long profileId = EPS_Project.load(getMidContext(), ProjectOID).getProjectProfileID();//获取项目的项目简档
        EPS_AssignSettlementToProject eps_a = EPS_AssignSettlementToProject.loader(getMidContext()).ProjectProfileID(profileId).load();//获取分配至项目的结算
        // The assignment is only checked for existence; nothing from it is passed to
        // PS_ActualSettlementFormula.
        if(eps_a == null) {
            MessageFacade.throwException("PS_WBSSETTLEMENTFORMULA001");
        }

        // Index 0 fills EPS_ActualSettlementResult and index 1 fills
        // EPS_ActualSettlementResultFail, as set below.
        DataTable[] dtArray = new PS_ActualSettlementFormula(getMidContext()).ActualSettlement();
        
        //创建实际结算结果单据与表格并赋值，打开单据
        RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "PS_ActualSettlementResult");
        SortCriteria[] sortCriterias1 = {new SortCriteria("SettleObjShowTxt", true),new SortCriteria("RecCatagory", true),new SortCriteria("ReceiveShowTxt", true),new SortCriteria("ReceiverMoney", true)};
        SortCriteria[] sortCriterias2 = {new SortCriteria("FailCategory", true),new SortCriteria("FailSettleObjectCode", true),new SortCriteria("FailReason", true)};
        // setSort only records the criteria, and the sort calls then reorder the rows with all
        // keys ascending. Results therefore group by settlement object, and failures group by
        // category.
        dtArray[0].setSort(sortCriterias1);
        dtArray[1].setSort(sortCriterias2);
        dtArray[0].sort();
        dtArray[1].sort();
        doc.setDataTable("EPS_ActualSettlementResult",dtArray[0]);
        doc.setDataTable("EPS_ActualSettlementResultFail",dtArray[1]);
        
        JSONObject json = new JSONObject();
        json.put("formKey", "PS_ActualSettlementResult");
        json.put("doc", doc.toJSON());
        this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
    }

    /**
     * Uses the same result form as settlement, but with no project or assignment check and no
     * sorting, so rows keep the order PS_ActualSettlementFormula returned.
     */
    public void Reverse() throws Throwable {

        DataTable[] dtArray = new PS_ActualSettlementFormula(getMidContext()).Reverse();
        RichDocument doc = MidContextTool.newDocument(this.getMidContext(), "PS_ActualSettlementResult");
        doc.setDataTable("EPS_ActualSettlementResult",dtArray[0]);
        doc.setDataTable("EPS_ActualSettlementResultFail",dtArray[1]);
        
        JSONObject json = new JSONObject();
        json.put("formKey", "PS_ActualSettlementResult");
        json.put("doc", doc.toJSON());
        this.getDocument().appendUICommand(new UICommand("NewFormShow", json));
    }
}
