/*
 * Supports asset construction-in-progress documents in three ways: it reads the settlement rule
 * chosen in a change-detail grid, prepares an unsaved settlement result document for the client,
 * and maintains the relation rows that link change details to a settlement rule. Relation rows use
 * RowStatus as an active flag, with 1 meaning current and 0 meaning retired. Both relation methods
 * first retire the active row found for a change detail, and saveConstructionRuleRelation then
 * inserts a replacement row. The result-document method only sends a UI command to open a form and
 * persists nothing itself.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.billentity.AM_ConstructionResult;
import com.vellelia.erp.billentity.AM_ConstructionRuleRelation;
import com.vellelia.erp.billentity.AM_Construction_Execute;
import com.vellelia.erp.billentity.AM_MaintenanceSettlementRule;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EAM_ChangeDetail;
import com.vellelia.erp.billentity.EAM_ConstructionRuleRelation;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

public class AM_ConstructionFormula extends EntityContextAction {

	public AM_ConstructionFormula(RichDocumentContext document) {
		super(document);
	}

	/**
	 * Walks the grid holding ChangeDetailID in row order and returns the RuleID of the first
	 * selected row whose RuleID is positive. A missing or empty grid gives 0, and with no selected
	 * row the result stays 0. If rows are selected but none has a positive RuleID, the value from
	 * the last selected row is returned. For example, selected rows with RuleID 0 and then 7
	 * return 7 at the second row.
	 */
	@FunctionGetValueScope(FunctionGetValueScopeType.Document)
	public Long getSelectedSettleRuleID() throws Throwable{
		Long ruleID = new Long(0);
		
		RichDocument doc = getMidContext().getRichDocument();
		// The table is found through its field key, so the lookup follows whichever table of the
		// form carries ChangeDetailID.
		DataTable dt = doc.getDataTable(IDLookup.getIDLookup(doc.getMetaForm()).getTableKeyByFieldKey("ChangeDetailID"));
		if(dt != null && dt.size() != 0) {
			for(int i = 0; i < dt.size(); i++) {
				int oid = dt.getBookmark(i);
				boolean isSelect = TypeConvertor.toBoolean(doc.getValue("Select", oid));
				if(isSelect) {
					ruleID = TypeConvertor.toLong(doc.getValue("RuleID", oid));
					if(ruleID > 0) {
						return ruleID;
					}
				}
			}
		} else {
			return 0l;
		}
		return ruleID;
	}
	/**
	 * Builds an AM_ConstructionResult document from the current execute bill and opens it on the
	 * client. Header values come from the bill, and the detail rows come from
	 * AssetsChangeFormula.change_ConstructionInProgress. Because the voucher type with code AA is
	 * loaded with loadNotNull, the call fails when that voucher type is not defined.
	 */
	public void amConstructionInProgress() throws Throwable {
		AM_Construction_Execute newExecBill = AM_Construction_Execute.parseDocument(this.getDocument());
		PeriodFormula periodFormula = new PeriodFormula(this);
		AssetsChangeFormula formula = new AssetsChangeFormula(this.getMidContext());
		
		// 转固凭证类型
		BK_VoucherType voucherType = BK_VoucherType.loader(getMidContext()).Code("AA").loadNotNull();

		Long nowDate = ERPDateUtil.getNowDateLong();
		// 自建固定资产原值变化
		DataTable dtl = formula.change_ConstructionInProgress();
		
		BK_CompanyCode companycode = BK_CompanyCode.load(this.getMidContext(), newExecBill.getCompanyCodeID());
		// The company code's period type drives the fiscal-year lookup below, so the year is
		// derived from the posting date under that period type.
		Long PeriodTypeID = companycode.getPeriodTypeID();
		
		DataTable head = ERPDataTableUtil.generateDataTable(AM_ConstructionResult.metaForm(this.getMidContext()), "EAM_ConstructionResult");
		
		// beforeFirst followed by insert adds the single header row to the freshly generated
		// table, and pos is that row's index for the setObject calls.
		head.beforeFirst();
		int pos = head.insert();
		head.setObject(pos, "CompanyCodeID", newExecBill.getCompanyCodeID());
		head.setObject(pos, "AssetsID", newExecBill.getAssetsCardID());
		head.setObject(pos, "Period", Integer.valueOf(newExecBill.getPeriod()));
		head.setObject(pos, "FiscalYear", Integer.valueOf(periodFormula.getYearByDate(PeriodTypeID, newExecBill.getPostingDate())));
		head.setObject(pos, "VoucherType", voucherType.getSOID());
		head.setObject(pos, "PostingDate", newExecBill.getPostingDate());
		head.setObject(pos, "VoucherDate", newExecBill.getVoucherDate());
		// ValidDate is stamped with the current date, independent of the posting and voucher
		// dates.
		head.setObject(pos, "ValidDate", nowDate);
		
		/*
		 * 打开转固单
		 */
		RichDocument aREBill = MidContextTool.newDocument(this.getMidContext(), "AM_ConstructionResult");
		aREBill.setDataTable("EAM_ConstructionResult", head);
		aREBill.setDataTable("EAM_ConstructionResultDtl", dtl);
		// Both tables are attached before setNormal and toJSON so the serialised document carries
		// them. Nothing is saved here; the NewFormShow command hands the document to the
		// AM_ConstructionResult form on the client.
		aREBill.setNormal();
		
		JSONObject para = new JSONObject();
		para.put("formKey", "AM_ConstructionResult");
	    para.put("doc", aREBill.toJSON());
		this.getDocument().appendUICommand(new UICommand("NewFormShow", para));
	}
	/**
	 * Retires the active relation of each comma-separated change-detail ID by setting its
	 * RowStatus to 0 and saving it. IDs with no active relation are skipped.
	 */
	public void separateConstructionRule(String changeDetailIDs) throws Throwable {
		String []ids = changeDetailIDs.split(",");
		// An input made only of commas, such as ",,", splits to no entries and ends the call here.
		if(ids.length == 0) {
			return;
		}
		for(int i=0;i<ids.length;i++) {
			Long changeDetailID = TypeConvertor.toLong(ids[i]);
			EAM_ConstructionRuleRelation ruleDgtl = EAM_ConstructionRuleRelation.loader(getMidContext()).ChangeDetailID(changeDetailID).RowStatus(1).load();
			if(ruleDgtl != null) {
				//修改表体子表的有效状态为0
				ruleDgtl.setRowStatus(0);
				
				//保存表格做弃用
				this.save(ruleDgtl, "AM_ConstructionRuleRelation");
			}
		}
	}
	/**
	 * Links each comma-separated change-detail ID to the settlement rule being edited in the
	 * current document, replacing any active link. Nothing happens when the rule has no detail
	 * rows.
	 */
	public void saveConstructionRuleRelation(String changeDetailIDs) throws Throwable {
		String []ids = changeDetailIDs.split(",");
		if(ids.length == 0) {
			return;
		}
		AM_MaintenanceSettlementRule rule = AM_MaintenanceSettlementRule.parseDocument(this.getMidContext().getRichDocument());
		if(rule.eam_mSettlementRuleDtls() == null || rule.eam_mSettlementRuleDtls().size() == 0) {
			return;
		}
		Long ruleID = rule.getID();
		List<BigDecimal> ruleMoneyList = rule.valueListBigDecimal("MSRuleMoney");
		// hasAmount becomes true when any detail row's MSRuleMoney is greater than zero, which the
		// error below treats as allocation by amount.
		boolean hasAmount = false;
		for(BigDecimal d : ruleMoneyList) {
			if(d.compareTo(BigDecimal.ZERO) == 1) {
				hasAmount = true;
			}
		}
		// The check runs before the loop, so a rejected call saves nothing. IDs "11,12" with a row
		// amount of 100 throw here, while "11" alone with that amount, or "11,12" with all amounts
		// zero, go on.
		if (ids.length > 1 && hasAmount) {
			throw new Exception("按金额分配时不可以选择多条来源");
		}
		for(int i=0;i<ids.length;i++) {
			Long changeDetailID = TypeConvertor.toLong(ids[i]);
			// loadNotNull makes a missing change detail fail the call. Its asset card and
			// depreciation area are copied into the new relation row.
			EAM_ChangeDetail changeDtl = EAM_ChangeDetail.loader(getMidContext()).OID(changeDetailID).loadNotNull();
			EAM_ConstructionRuleRelation ruleDgtl = EAM_ConstructionRuleRelation.loader(getMidContext()).ChangeDetailID(changeDetailID).RowStatus(1).load();
			if(ruleDgtl != null) {
				//修改表体子表的有效状态为0
				ruleDgtl.setRowStatus(0);
				
				//保存表格做弃用
				this.save(ruleDgtl, "AM_ConstructionRuleRelation");
			}
			
			//收集业务数据
			AM_ConstructionRuleRelation relation = this.newBillEntity(AM_ConstructionRuleRelation.class);
			// Each ID gets its own new AM_ConstructionRuleRelation bill with one active row, saved
			// on its own.
			EAM_ConstructionRuleRelation relationDtl = relation.newEAM_ConstructionRuleRelation();
			relationDtl.setChangeDetailID(changeDetailID);
			relationDtl.setRuleID(ruleID);
			relationDtl.setAssetsCardID(changeDtl.getAssetsCardID());
			relationDtl.setDepreciationArea(changeDtl.getDepreciationAreaID());
			relationDtl.setRowStatus(1);
			
			//保存数据
			this.save(relation);
		}
	}
}
