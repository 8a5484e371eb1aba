/*
 * Posts the customer-side line of a sale invoice for key YCUM, using the line direction and the
 * bill money; when both amounts are zero, nothing is posted. The account is found by a fixed
 * fallback chain: an adjustment account from its own procedure, then the cash procedure, then the
 * cash account key within the regular procedure, and finally the customer's reconciliation account
 * from master data. The three procedure steps share one condition-technique query keyed by sales
 * organisation, distribution channel, division and material account assignment group.
 */
package com.vellelia.erp.basis.integration.transactionkey.sd;

import com.vellelia.erp.basis.condition.ConditionTechnology;
import com.vellelia.erp.basis.condition.ConditionTechnologyData;
import com.vellelia.erp.basis.integration.error.ErrorInfoString;
import com.vellelia.erp.basis.integration.pojo.FIVoucherGenerator;
import com.vellelia.erp.basis.integration.transactionkey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.voucher.beans.ValueData;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_SpecialGL_Account;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.math.BigDecimal;

public class YCUM extends AbstractTransactionKey {

	public static final String Code = "YCUM"; 

	public YCUM(ValueData value) {
		super(value.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}
	
	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVoucherBillGenerator, ValueData value, EGS_ValueStringDtl baseValueStringDtl) throws Throwable {
		ValueDataSaleInvoice salevalue = (ValueDataSaleInvoice)value;
		
		this.direction = salevalue.getLineDirection();
		this.vchMoney = salevalue.getBillMoney();
		this.vchMoney_L = salevalue.getBillMoney_L();

		// Both amounts must be exactly zero to skip. compareTo ignores scale, so 0.00 counts as
		// zero. Unlike the early exits in the other keys, the generator's detail is not reset
		// here.
		if ((BigDecimal.ZERO.compareTo(vchMoney) == 0) && (BigDecimal.ZERO.compareTo(vchMoney_L) == 0)) {
			return;
		}

		// The account is determined before reset, and the adjustment path also writes a special GL
		// id onto the value at this point.
		Long accountID = this.determineAccountID(salevalue, baseValueStringDtl);
		salevalue.reset(getID());
		salevalue.setTransactionKeyCode("", 2);
		salevalue.setAccountID(accountID);
		// Merges by account only when the base string detail carries no merge ID of its own.
		if (baseValueStringDtl.getIntegrationMergeID() <= 0) {
			salevalue.setMergeFieldKeys("AccountID");
		}

		newVoucherDtlMul(fiVoucherBillGenerator, salevalue, baseValueStringDtl, true);
	}

	@Override
	protected void setCopyValue(ValueData value) {
		// Keeps material, tax code, quantity, profit center and cost object off the copied
		// analysis value for this line.
		value.getCopyAnalysisvalue().setIsMaterial(false);
		value.getCopyAnalysisvalue().setIsTaxCode(false);
		value.getCopyAnalysisvalue().setIsCopyQuantity(false);
		value.getCopyAnalysisvalue().setIsCopyProfitCenter(false);
		value.getCopyAnalysisvalue().setIsCostObject(false);
	}

	/**
	 * The first positive result wins. For example, with no adjustment procedure and a cash
	 * procedure returning 1001, 1001 is used and the customer lookup never runs.
	 */
	private Long determineAccountID(ValueDataSaleInvoice value, EGS_ValueStringDtl baseValueStringDtl) throws Throwable {
		Long accountID = 0L;

		accountID = this.determineAdjustAccountID(value);
		if (accountID > 0) {
			return accountID;
		}
		
		accountID = this.determineCashProcedureAccountID(value);
		if (accountID > 0) {
			return accountID;
		}

		accountID = this.determineCashAccountID(value);
		if (accountID > 0) {
			return accountID;
		}

		Long customerID = value.getCustomerID();
		Long companyCodeID = value.getCompanyCodeID();
		// Without a customer, accountID keeps whatever the cash-key step returned, which is 0 or
		// below.
		if (customerID > 0) {
			accountID = AccountDeterminateProcess.getAccountID_customerID(this.getMidContext(), value.getSpecialGLID(), customerID, companyCodeID);
		}
		// Only a negative result is reported; zero is returned as it is.
		if (accountID < 0) {
			new ErrorInfoString(this.getMidContext()).SaleOrganization(value.getSaleOrganizationID()).CustomerAccountAsgGroup(value)
					.MaterialAccountAssGroup(value).AddText("请设置客户行的科目：").Error();
		}

		return accountID;
	}

	/**
	 * Needs both a cash account key and the regular account procedure; if either is missing, the
	 * result is 0.
	 */
	private Long determineCashAccountID(ValueDataSaleInvoice value) throws Throwable {
		Long accountKey = value.getCashAccountKeyID();
		if (accountKey <= 0) {
			return 0L;
		}

		Long accountProcedureID = value.getAccountProcedureID();
		if (accountProcedureID <= 0) {
			return 0L;
		}

		return this.lookupConditionAccountID(value, accountProcedureID, accountKey);
	}

	private Long determineCashProcedureAccountID(ValueDataSaleInvoice value) throws Throwable {
		Long accountProcedureID = value.getCashAccountProcedureID();
		if (accountProcedureID <= 0) {
			return 0L;
		}

		// Key 0 leaves AccountKeyID out of the lookup criteria.
		return this.lookupConditionAccountID(value, accountProcedureID, 0L);
	}

	/**
	 * Accepts the procedure's account directly when it equals the customer's normal reconciliation
	 * account. Otherwise the adjustment account must have reconciliation type "D" in the company
	 * code and be linked to the normal account by a special GL entry in the chart of accounts;
	 * that entry's special GL id is then stored on the value.
	 */
	private Long determineAdjustAccountID(ValueDataSaleInvoice value) throws Throwable {
		Long accountProcedureID = value.getAdjustAccountProcedureID();
		if (accountProcedureID <= 0) {
			return 0L;
		}

		Long adjustcustomerID = this.lookupConditionAccountID(value, accountProcedureID, 0L);
		if (adjustcustomerID <= 0) {
			return 0L;
		}
		Long customerID = value.getCustomerID();
		Long companyCodeID = value.getCompanyCodeID();
		// Special GL 0 asks for the customer's normal account.
		Long normalcustomerID = AccountDeterminateProcess.getAccountID_customerID(this.getMidContext(), 0L, customerID, companyCodeID);
		if (adjustcustomerID.equals(normalcustomerID)) {
			return adjustcustomerID;
		}

		EFI_Account_CpyCodeDtl account_CpyCodeDtl = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
				.SOID(adjustcustomerID).CompanyCodeID(companyCodeID).loadNotNull();
		if (!"D".equals(account_CpyCodeDtl.getReconAccountType())) {
			MessageFacade.throwException("YCUM000");
		}

		Long accountChartID = value.getAccountChartID();
		EFI_SpecialGL_Account specialGL = EFI_SpecialGL_Account.loader(this.getMidContext()).AccountChartID(accountChartID)
		.ReconAccountID(normalcustomerID).SpecialGLAccountID(adjustcustomerID).loadFirst();
		if (specialGL == null) {
			BK_Account account1 = BK_Account.load(this.getMidContext(), normalcustomerID);
			BK_Account account2 = BK_Account.load(this.getMidContext(), adjustcustomerID);
			String account1UseCode = account1.getUseCode();
			String account2UseCode = account2.getUseCode();
			// The message carries the use codes of the normal and the adjustment account.
			MessageFacade.throwException("YCUM001", new Object[]{account1UseCode, account2UseCode});
		}

		value.setSpecialGLID(specialGL.getSpecialGLID());
		return adjustcustomerID;
	}

	private Long lookupConditionAccountID(ValueDataSaleInvoice value, Long accountProcedureID, Long accountKey) throws Throwable {
		if(accountProcedureID<=0){
			return 0L;
		}
		
		HashMapKeyIgnoreCase hmkic = new HashMapKeyIgnoreCase();
		hmkic.put("SaleOrganizationID", value.getSaleOrganizationID());
		hmkic.put("DistributionChannelID", value.getDistributionChannelID());
		hmkic.put("DivisionID", value.getDivisionID());
		hmkic.put("MaterialAccountAssGroupID", value.getMaterialAccountAssGroupID());
		// Non-positive keys are left out of the map rather than sent as 0.
		if(accountKey > 0){
			hmkic.put("AccountKeyID", accountKey);
		}
		
		ConditionTechnologyData ctd = new ConditionTechnologyData(getMidContext());
		ConditionTechnology ct = new ConditionTechnology(this.getMidContext(), ctd);
		return ct.getAccountID(accountProcedureID, hmkic, true);
	}
}
