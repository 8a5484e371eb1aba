/*
 * Copies a project's project-level settlement rule onto each WBS element of that project.
 * generateSettlementRules reads the project ID from the current document and finds the rule head
 * with WBSID <= 0. For every WBS element it then deletes any existing head and details and saves a
 * new CO_SettleMent. That new rule carries the head's file and controlling area plus a copy of
 * every detail row.
 */
package com.vellelia.erp.ps.settlement;

import com.vellelia.erp.billentity.CO_SettleMent;
import com.vellelia.erp.billentity.ECO_SettleMentDtl;
import com.vellelia.erp.billentity.ECO_SettleMentHead;
import com.vellelia.erp.billentity.EPS_WBSElement;
import com.vellelia.erp.billentity.PS_GenerateSettlementRules;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class PS_SettlementRuleFormula extends EntityContextAction{

	public PS_SettlementRuleFormula(RichDocumentContext mContext)
			throws Throwable {
		super(mContext);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public void generateSettlementRules() throws Throwable{
		PS_GenerateSettlementRules generateSettlementRules = PS_GenerateSettlementRules.parseDocument(this.getDocument());
		Long projectID = generateSettlementRules.getProjectID();
		
		// The project-level head is the one with no WBS, WBSID <= 0; if none exists an exception
		// is thrown before anything is changed.
		ECO_SettleMentHead head = ECO_SettleMentHead.loader(this.getMidContext())
				.ProjectID(projectID).WBSID("<=", 0L).load();
		if(head == null){
			throw new Exception("所选项目没有维护过结算规则，请检查");
		}
		Long projectToHeadID = head.getOID();
		if(head != null){
			List<EPS_WBSElement> wbsElementList = EPS_WBSElement.loader(this.getMidContext()).ProjectID(projectID).loadList();
			for(EPS_WBSElement epsWBSElement : wbsElementList){
				Long wbsElementID = epsWBSElement.getOID();
				//删除原有结算规则，创建新的结算规则
				ECO_SettleMentHead existSettlementHead = ECO_SettleMentHead.loader(this.getMidContext()).WBSID(wbsElementID).load();
				if(existSettlementHead != null){
					Long oid = existSettlementHead.getOID();
					ECO_SettleMentHead.loader(this.getMidContext()).OID(oid).delete();
					ECO_SettleMentDtl.loader(this.getMidContext()).SOID(oid).delete();
				}
				CO_SettleMent newSettleMent = this.newBillEntity(CO_SettleMent.class);
				newSettleMent.setClientID(this.getMidContext().getClientID());
				newSettleMent.setWBSID(wbsElementID);
				newSettleMent.setSettleMentFileID(head.getSettleMentFileID());
				newSettleMent.setHeadControllingAreaID(head.getHeadControllingAreaID());
				
				// The project's detail rows are loaded again for each element and copied field by
				// field. Each copy gets the new head's OID as SOID, so sequence, periods, amounts,
				// percentage, receiver and type match the project rule.
				List<ECO_SettleMentDtl> existSettlementDetailList = ECO_SettleMentDtl.loader(this.getMidContext()).SOID(projectToHeadID).loadListNotNull();

				for(ECO_SettleMentDtl settlementDetail:existSettlementDetailList){
					ECO_SettleMentDtl newSettlementDetail = newSettleMent.newECO_SettleMentDtl();
					newSettlementDetail.setSOID(newSettleMent.getOID());
					newSettlementDetail.setSequence(settlementDetail.getSequence());
					newSettlementDetail.setEndFiscalPeriod(settlementDetail.getEndFiscalPeriod());
					newSettlementDetail.setEndFiscalYear(settlementDetail.getEndFiscalYear());
					newSettlementDetail.setEquivalenceNum(settlementDetail.getEquivalenceNum());
					newSettlementDetail.setMoney(settlementDetail.getMoney());
					newSettlementDetail.setPercentValue(settlementDetail.getPercentValue());
					newSettlementDetail.setRecCatagory(settlementDetail.getRecCatagory());
					newSettlementDetail.setReceiveCostObjectID(settlementDetail.getReceiveCostObjectID());
					newSettlementDetail.setReceiveCostObjectIDItemKey(settlementDetail.getReceiveCostObjectIDItemKey());
					newSettlementDetail.setSettlementType(settlementDetail.getSettlementType());
					newSettlementDetail.setSourceStructureItemID(settlementDetail.getSourceStructureItemID());
					newSettlementDetail.setStartFiscalPeriod(settlementDetail.getStartFiscalPeriod());
					newSettlementDetail.setStartFiscalYear(settlementDetail.getStartFiscalYear());
				}
				
				// Each element's new rule is saved on its own, inside the loop.
				this.save(newSettleMent);
			}
		}
	}
}
