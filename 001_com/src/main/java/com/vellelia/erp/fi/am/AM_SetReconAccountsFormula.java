/*
 * Fills and persists the reconciliation-account settings of a company code for asset accounting.
 * setAccountList resolves the company code's depreciation chart and account chart and reads every
 * asset account determination head for that pair. From each head it appends one grid row per new
 * positive account found in the production-cost field and the three accumulated-depreciation
 * fields, each row carrying the reconciliation account type configured for that account in the
 * company code. saveToAccount later reads the grid back and passes every row to
 * AssetsCardFormula.saveToAccount, so the grid built by the first method is the input of the
 * second.
 */
package com.vellelia.erp.fi.am;

import com.vellelia.erp.billentity.AM_SetReconciliationAccounts;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EAM_AsgDepChartToCompanyCode;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountBal;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountDepre;
import com.vellelia.erp.billentity.EGS_AMDeterminaAccountHead;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionSetValue;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.List;

public class AM_SetReconAccountsFormula extends EntityContextAction {

	public AM_SetReconAccountsFormula(RichDocumentContext document) {
		super(document);
	}

	/**
	 * Throws when the company code has no depreciation chart assigned, when the company code
	 * cannot be loaded, or when a collected account lacks company-code data. In the last case the
	 * message names the account by its code and name.
	 */
	@FunctionSetValue
	public void setAccountList() throws Throwable {
		AM_SetReconciliationAccounts newBill = AM_SetReconciliationAccounts.parseDocument(this.getDocument());
		Long companyCodeID = newBill.getCompanyCodeID_NODB4Other();
		EAM_AsgDepChartToCompanyCode asg = EAM_AsgDepChartToCompanyCode.loader(getMidContext()).CompanyCodeID(companyCodeID).load();
		if (asg == null) {
			throw new Exception("所选公司代码尚未分配折旧表");
		}
		BK_CompanyCode ccode = BK_CompanyCode.loader(getMidContext()).SOID(companyCodeID).loadNotNull();
		Long DepreciationChartID = asg.getDepreciationChartID();
		Long AccountChartID = ccode.getAccountChartID();

		RichDocument aREBill = this.getDocument();
		IDLookup IDLookup = com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup.getIDLookup(aREBill.getMetaForm());
		String tableKey = IDLookup.getTableKeyByFieldKey("GLAccountID");
		// accountMap works as a set of account IDs already written to the grid, so an account
		// shared by several heads or fields yields a single row. For example, heads giving 501 and
		// 601, and then 501 and 602, produce rows 501, 601 and 602 in that order.
		HashMap<Long, Long> accountMap = new HashMap<Long, Long>();

		// 按折旧表&科目表载入资产科目确定表头
		List<EGS_AMDeterminaAccountHead> headList = EGS_AMDeterminaAccountHead.loader(getMidContext())
				.DepreciationChartID(DepreciationChartID).AccountChartID(AccountChartID).loadList();
		if (headList != null && headList.size() > 0) {
			for (EGS_AMDeterminaAccountHead head : headList) {
				Long accountID;
				Long headOID = head.getSOID();
				// The balance row and the depreciation row are each looked up by the head's SOID,
				// and a head lacking either one contributes no account from it.
				EGS_AMDeterminaAccountBal balDtl = EGS_AMDeterminaAccountBal.loader(getMidContext()).SOID(headOID).load();
				if(balDtl != null) {
					accountID = balDtl.getProductionCost();
					// Zero or negative IDs mark an unset account field and are skipped, as are IDs
					// already placed in the grid.
					if (accountID > 0 && !accountMap.containsKey(accountID)) {
						aREBill.appendDetail(tableKey);
						// The bookmark read right after appendDetail is used as the row key for
						// the two values written below.
						int oid = aREBill.getDataTable(tableKey).getBookmark();
						accountMap.put(accountID, accountID);
						aREBill.setValueNoChanged("GLAccountID", oid, accountID);
						
						// The company-code record of the account supplies the reconciliation
						// account type. The row has already been appended when this lookup runs.
						EFI_Account_CpyCodeDtl accountDtl = EFI_Account_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCodeID).SOID(accountID).load();
						if(accountDtl == null){
							BK_Account account = BK_Account.load(getMidContext(), accountID);
							throw new Exception("科目" + account.getCode() + account.getName() + "尚未配置当前公司代码数据");
						}
						aREBill.setValueNoChanged("ReconciliationAccountType", oid, accountDtl.getReconAccountType());
					}
				}
				//累计折旧科目
				EGS_AMDeterminaAccountDepre depre = EGS_AMDeterminaAccountDepre.loader(getMidContext()).SOID(headOID).load();
				if(depre != null) {
					//累计折旧-普通折旧
					accountID = depre.getAccumulatDepAccnt4OrdinaryDep();
					// Each of the three accumulated-depreciation fields goes through the same
					// check, append and type lookup as the production-cost account. They run in
					// the order ordinary, special, then unplanned, which is also the row order for
					// new accounts.
					if (accountID > 0 && !accountMap.containsKey(accountID)) {
						aREBill.appendDetail(tableKey);
						int oid = aREBill.getDataTable(tableKey).getBookmark();
						accountMap.put(accountID, accountID);
						aREBill.setValueNoChanged("GLAccountID", oid, accountID);
						
						EFI_Account_CpyCodeDtl accountDtl = EFI_Account_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCodeID).SOID(accountID).load();
						if(accountDtl == null){
							BK_Account account = BK_Account.load(getMidContext(), accountID);
							throw new Exception("科目" + account.getCode() + account.getName() + "尚未配置当前公司代码数据");
						}
						aREBill.setValueNoChanged("ReconciliationAccountType", oid, accountDtl.getReconAccountType());
					}
					//累计折旧-特殊折旧
					accountID = depre.getAccumlatedDepAccount4SpecDep();
					if (accountID > 0 && !accountMap.containsKey(accountID)) {
						aREBill.appendDetail(tableKey);
						int oid = aREBill.getDataTable(tableKey).getBookmark();
						accountMap.put(accountID, accountID);
						aREBill.setValueNoChanged("GLAccountID", oid, accountID);
						
						EFI_Account_CpyCodeDtl accountDtl = EFI_Account_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCodeID).SOID(accountID).load();
						if(accountDtl == null){
							BK_Account account = BK_Account.load(getMidContext(), accountID);
							throw new Exception("科目" + account.getCode() + account.getName() + "尚未配置当前公司代码数据");
						}
						aREBill.setValueNoChanged("ReconciliationAccountType", oid, accountDtl.getReconAccountType());
					}
					//累计折旧-计划外折旧
					accountID = depre.getAccumlatedDepAccount4UnplDep();
					if (accountID > 0 && !accountMap.containsKey(accountID)) {
						aREBill.appendDetail(tableKey);
						int oid = aREBill.getDataTable(tableKey).getBookmark();
						accountMap.put(accountID, accountID);
						aREBill.setValueNoChanged("GLAccountID", oid, accountID);
						
						EFI_Account_CpyCodeDtl accountDtl = EFI_Account_CpyCodeDtl.loader(getMidContext()).CompanyCodeID(companyCodeID).SOID(accountID).load();
						if(accountDtl == null){
							BK_Account account = BK_Account.load(getMidContext(), accountID);
							throw new Exception("科目" + account.getCode() + account.getName() + "尚未配置当前公司代码数据");
						}
						aREBill.setValueNoChanged("ReconciliationAccountType", oid, accountDtl.getReconAccountType());
					}
				}
			}
		}
	}
	
	/**
	 * Writes each grid row's account and reconciliation account type back through
	 * AssetsCardFormula.saveToAccount for the header's company code. Rows are handled in grid
	 * order with one call per row, including any rows not created by setAccountList. An empty or
	 * missing grid does nothing.
	 */
	public void saveToAccount() throws Throwable {
		//单头系统公司代码
		AM_SetReconciliationAccounts newBill = AM_SetReconciliationAccounts.parseDocument(this.getDocument());
		Long companyCodeID = newBill.getCompanyCodeID_NODB4Other();
		
		RichDocument doc = getMidContext().getRichDocument();
		DataTable dt = doc.getDataTable(IDLookup.getIDLookup(doc.getMetaForm()).getTableKeyByFieldKey("GLAccountID"));
		if(dt != null && dt.size() > 0) {
			for(int i = 0; i < dt.size(); i++) {
				// Both values are read by the row's bookmark, and a new AssetsCardFormula is
				// created for each row.
				Long accountID = TypeConvertor.toLong(doc.getValue("GLAccountID", dt.getBookmark(i)));
				String reconAccountType = TypeConvertor.toString(doc.getValue("ReconciliationAccountType", dt.getBookmark(i)));
				new AssetsCardFormula(getMidContext()).saveToAccount(companyCodeID,accountID,reconAccountType);
			}
		}else{
			return;
		}
		
	}
	
}
