/*
 * Fills the reconciliation-account table of the current document and then saves its rows.
 * setAccountList looks up the depreciation chart assigned to the document's company code and that
 * company code's account chart. It then walks every asset account determination that matches both
 * charts. For each distinct positive account ID it appends one row, taking the reconciliation type
 * from the account's company-code detail. saveToAccount reads each row back and passes its account
 * and type, with the company code, to AssetsCardFormula.saveToAccount.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.AM_SetReconAccount;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AssignDepChartToCpyCode;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountBal;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountDepre;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;

public class SetReconAccountsFormula extends EntityContextAction {

	public SetReconAccountsFormula(RichDocumentContext context) {
		super(context);
	}
	
	/**
	 * 新增调出科目，由折旧范围（折旧范围由公司代码被分配）的稼动资产科目表科目来源
	 * @throws Throwable
	 */
	public void setAccountList() throws Throwable {
		AM_SetReconAccount hrdoc = AM_SetReconAccount.parseDocument(this.getDocument());
		Long companyCodeID = hrdoc.getCompanyCodeID();
		EAM_AssignDepChartToCpyCode assignDepChartToCpyCode = EAM_AssignDepChartToCpyCode.loader(this.getMidContext()).CompanyCodeID(companyCodeID).load();
		// Without a depreciation chart assignment there is no key for the determination lookup, so
		// the run stops with a message before any row is appended.
		if(assignDepChartToCpyCode==null){
			MessageFacade.throwException("SETRECONACCOUNTSFORMULA000");
		}
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.loader(this.getMidContext()).SOID(companyCodeID).loadNotNull();
		Long deprChartID = assignDepChartToCpyCode.getDepreciationChartID();
		// The account chart comes from the company code and the depreciation chart from the
		// assignment; the determination query below needs both.
		Long accountChartID = bkCompanyCode.getAccountChartID();
		//设定表相关对象
		RichDocument richDocument = this.getDocument();
		IDLookup idLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
		// The table is found from the form metadata by the field it holds, so rows go to whichever
		// table contains AccountID.
		String tableKey = idLookup.getTableKeyByFieldKey("AccountID");
		
		// Works only as a set of account IDs appended during this call, so keys and values are
		// equal. It starts empty on each call, so rows already in the table before the call are
		// not checked against it.
		HashMap<Long,Long> accountMap = new HashMap<Long,Long>();
		List<EGS_AMDeterminaAccountHead> head = EGS_AMDeterminaAccountHead.loader(this.getMidContext())
				.DepreciationChartID(deprChartID)
				.AccountChartID(accountChartID)
				.loadList();
		//存在该折旧表和科目表对应的资产科目确定时
		if(head != null && head.size() > 0){
			for(EGS_AMDeterminaAccountHead hd : head){
				//资产负债表科目相关
				Long determinaAccountHeadSOID = hd.getSOID();
				// The balance-sheet and depreciation records are both loaded by the head's SOID,
				// so either may be missing for a head and is then skipped on its own.
				EGS_AMDeterminaAccountBal accountBal = EGS_AMDeterminaAccountBal.loader(this.getMidContext()).SOID(determinaAccountHeadSOID).load();
				if(accountBal != null){
					//判断生产成本科目
					Long accountID = accountBal.getProductionCostAccountID();
					// An ID of zero or less means no account is set and is skipped. Example: heads
					// A and B both name production cost account 500; one row for 500 is appended
					// while A is processed, and B finds 500 in the map.
					if(accountID.longValue() > 0 && !accountMap.containsKey(accountID)){
						richDocument.appendDetail(tableKey);
						// The bookmark read right after appendDetail is used as the index of the
						// new row for both values set below.
						int index = richDocument.getDataTable(tableKey).getBookmark();
						accountMap.put(accountID, accountID);
						richDocument.setValueNoChanged("AccountID", index, accountID);
						//默认类型根据科目-公司代码明细对应关系取得类型，否则弹出消息提示
						EFI_Account_CpyCodeDtl detail = EFI_Account_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCodeID).SOID(accountID).load();
						// If the account has no detail for this company code,
						// SETRECONACCOUNTSFORMULA001 is thrown with the account's code and name,
						// which ends the whole run; this method does not remove rows it appended
						// earlier in the call.
						if(detail != null){
							richDocument.setValueNoChanged("ReconciliationAccountType", index, detail.getReconAccountType());
						}else {
							BK_Account bk = BK_Account.load(getMidContext(), accountID);
							MessageFacade.throwException("SETRECONACCOUNTSFORMULA001", new Object[] {bk.getCode(), bk.getName()});
						}
					}
				}
				//累计折旧科目
				EGS_AMDeterminaAccountDepre accountDepre = EGS_AMDeterminaAccountDepre.loader(this.getMidContext()).SOID(determinaAccountHeadSOID).load();
				if(accountDepre != null){
					//普通折旧的累计折旧科目
					Long accumlaDep4OrdDepAccountID = accountDepre.getAccumlaDep4OrdDepAccountID();
					// The same check, append and fill steps as for the production cost account are
					// repeated here for the ordinary, special and unplanned accumulated
					// depreciation accounts, in that order. Because the map is shared, an account
					// already added from any earlier field or head gets no second row.
					if(accumlaDep4OrdDepAccountID.longValue() > 0 && !accountMap.containsKey(accumlaDep4OrdDepAccountID)){
						richDocument.appendDetail(tableKey);
						int index = richDocument.getDataTable(tableKey).getBookmark();
						accountMap.put(accumlaDep4OrdDepAccountID, accumlaDep4OrdDepAccountID);
						richDocument.setValueNoChanged("AccountID", index, accumlaDep4OrdDepAccountID);
						//默认类型根据科目-公司代码明细对应关系取得类型，否则弹出消息提示
						EFI_Account_CpyCodeDtl detail = EFI_Account_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCodeID).SOID(accumlaDep4OrdDepAccountID).load();
						if(detail != null){
							richDocument.setValueNoChanged("ReconciliationAccountType", index, detail.getReconAccountType());
						}else {
							BK_Account bk = BK_Account.load(getMidContext(), accumlaDep4OrdDepAccountID);
							MessageFacade.throwException("SETRECONACCOUNTSFORMULA001", new Object[] {bk.getCode(), bk.getName()});
						}
					}
					//特殊折旧的累计折旧科目
					Long accumladDep4SpeDepAccountID = accountDepre.getAccumladDep4SpeDepAccountID();
					if(accumladDep4SpeDepAccountID.longValue() > 0 && !accountMap.containsKey(accumladDep4SpeDepAccountID)){
						richDocument.appendDetail(tableKey);
						int index = richDocument.getDataTable(tableKey).getBookmark();
						accountMap.put(accumladDep4SpeDepAccountID, accumladDep4SpeDepAccountID);
						richDocument.setValueNoChanged("AccountID", index, accumladDep4SpeDepAccountID);
						//默认类型根据科目-公司代码明细对应关系取得类型，否则弹出消息提示
						EFI_Account_CpyCodeDtl detail = EFI_Account_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCodeID).SOID(accumladDep4SpeDepAccountID).load();
						if(detail != null){
							richDocument.setValueNoChanged("ReconciliationAccountType", index, detail.getReconAccountType());
						}else {
							BK_Account bk = BK_Account.load(getMidContext(), accumladDep4SpeDepAccountID);
							MessageFacade.throwException("SETRECONACCOUNTSFORMULA001", new Object[] {bk.getCode(), bk.getName()});
						}
					}
					//计划外折旧的累计折旧科目
					Long accumlaDep4UnplDepAccountID = accountDepre.getAccumlaDep4UnplDepAccountID();
					if(accumlaDep4UnplDepAccountID.longValue() > 0 && !accountMap.containsKey(accumlaDep4UnplDepAccountID)){
						richDocument.appendDetail(tableKey);
						int index = richDocument.getDataTable(tableKey).getBookmark();
						accountMap.put(accumlaDep4UnplDepAccountID, accumlaDep4UnplDepAccountID);
						richDocument.setValueNoChanged("AccountID", index, accumlaDep4UnplDepAccountID);
						//默认类型根据科目-公司代码明细对应关系取得类型，否则弹出消息提示
						EFI_Account_CpyCodeDtl detail = EFI_Account_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCodeID).SOID(accumlaDep4UnplDepAccountID).load();
						if(detail != null){
							richDocument.setValueNoChanged("ReconciliationAccountType", index, detail.getReconAccountType());
						}else {
							BK_Account bk = BK_Account.load(getMidContext(), accumlaDep4UnplDepAccountID);
							MessageFacade.throwException("SETRECONACCOUNTSFORMULA001", new Object[] {bk.getCode(), bk.getName()});
						}
					}
				}
			}
		}
	}
	
	/**
	 * 复用资产卡片中选择科目新增维护科目
	 * @throws Throwable
	 */
	public void saveToAccount() throws Throwable {
		AM_SetReconAccount hrdoc = AM_SetReconAccount.parseDocument(this.getDocument());
		Long companyCodeID = hrdoc.getCompanyCodeID();
		//设定表相关对象
		RichDocument richDocument = this.getMidContext().getRichDocument();
		IDLookup idLookup = IDLookup.getIDLookup(richDocument.getMetaForm());
		String accountTableKey = idLookup.getTableKeyByFieldKey("AccountID");
		DataTable accountDt = richDocument.getDataTable(accountTableKey);
		if(accountDt!=null && accountDt.size() > 0){
			// Rows are visited in table order and each is passed on separately; a missing or empty
			// table saves nothing.
			for (int i = 0; i < accountDt.size(); i++) {
				// getBookmark(i) turns the row position into the bookmark that getValue expects.
				Long accountID = TypeConvertor.toLong(richDocument.getValue("AccountID", accountDt.getBookmark(i)));
				String reconAccountType = TypeConvertor.toString(richDocument.getValue("ReconciliationAccountType", accountDt.getBookmark(i)));
				new AssetsCardFormula(this.getMidContext()).saveToAccount(companyCodeID, accountID, reconAccountType);
			}
		}
	}
}
