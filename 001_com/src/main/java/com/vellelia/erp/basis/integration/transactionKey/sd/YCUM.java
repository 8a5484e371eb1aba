/*
 * Creates the customer line of a sales invoice. genVoucherDtl takes direction and bill amounts
 * from the invoice and skips the line when both amounts are zero. It then resolves the account
 * through a fallback chain before tagging the invoice with this key and posting it through the
 * shared multi-line voucher routine. The chain tries, in order, the adjustment account procedure,
 * the cash account procedure, the cash account key and the customer's reconciliation account. The
 * first three use the condition-technique lookup in getConditionAccountID, and the adjustment step
 * can also store a special G/L ID on the invoice.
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

	public YCUM(ValueData valueValue) {
		super(valueValue.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucherGenerator fiVoucherGen, ValueData valueValue, EGS_ValueStringDtl valueDtl)
			throws Throwable {

		// Only sale-invoice value data is accepted; any other ValueData subtype fails here with a
		// ClassCastException.
		ValueDataSaleInvoice stockInvoice = (ValueDataSaleInvoice) valueValue;
		this.direction = stockInvoice.getLineDirection();
		this.vchMoney = stockInvoice.getBillMoney();
		this.vchMoney_L = stockInvoice.getBillMoney_L();

		// The line is skipped only when both amounts are zero; a zero document amount with a
		// nonzero local amount still posts.
		if (BigDecimal.ZERO.compareTo(this.vchMoney) == 0 && BigDecimal.ZERO.compareTo(this.vchMoney_L) == 0) {
			return;
		}

		// The account is determined before the invoice is reset and tagged with this key's ID.
		Long accountID = this.determineAccountID(stockInvoice, valueDtl);
		stockInvoice.reset(getID());
		stockInvoice.setTransactionKeyCode("", 2);
		stockInvoice.setAccountID(accountID);
		// Without an integration merge ID, the account ID is set as the merge field key.
		if (valueDtl.getIntegrationMergeID() <= 0) {
			stockInvoice.setMergeFieldKeys("AccountID");
		}
		this.newVoucherDtlMul(fiVoucherGen, stockInvoice, valueDtl, true);
	}

	@Override
	protected void setCopyValue(ValueData valueValue) {
		// Clears the copy flags for material, tax code, quantity, profit center and cost object on
		// the customer line.
		valueValue.getCopyAnalysisvalue().setIsMaterial(false);
		valueValue.getCopyAnalysisvalue().setIsTaxCode(false);
		valueValue.getCopyAnalysisvalue().setIsCopyQuantity(false);
		valueValue.getCopyAnalysisvalue().setIsCopyProfitCenter(false);
		valueValue.getCopyAnalysisvalue().setIsCostObject(false);
	}

	// 依次按调整科目过程、现金科目过程、现金科目键、客户统驭科目取科目
	private Long determineAccountID(ValueDataSaleInvoice stockInvoice, EGS_ValueStringDtl valueDtl) throws Throwable {
		// A step stops the chain by returning a positive ID; zero means the next step is tried.
		Long accountID = 0L;

		// 1. 调整科目过程
		accountID = determineAdjustAccountID(stockInvoice);
		if (accountID > 0)
			return accountID;

		// 2. 现金科目过程
		accountID = determineCashProcedureAccountID(stockInvoice);
		if (accountID > 0)
			return accountID;

		// 3. 现金科目键
		accountID = determineCashAccountID(stockInvoice);
		if (accountID > 0)
			return accountID;

		// 4. 统驭科目
		Long customerID = stockInvoice.getCustomerID();
		Long companyCodeID = stockInvoice.getCompanyCodeID();

		// With no customer, accountID keeps the zero from the cash-key step and is returned
		// without an error; the error is raised only for a negative result.
		if (customerID > 0) {
			accountID = AccountDeterminateProcess.getAccountID_customerID(this.getMidContext(),
					stockInvoice.getSpecialGLID(), customerID, companyCodeID);
		}
		if (accountID < 0) {
			new ErrorInfoString(getMidContext()).SaleOrganization(stockInvoice.getSaleOrganizationID())
					.CustomerAccountAsgGroup(stockInvoice).MaterialAccountAssGroup(stockInvoice)
					.AddText("请设置客户行的科目：").Error();
		}

		return accountID;
	}

	// 按现金科目键取科目
	private Long determineCashAccountID(ValueDataSaleInvoice stockInvoice) throws Throwable {
		Long AccountKeyID = stockInvoice.getCashAccountKeyID();
		// The step needs both a cash account key and an account procedure on the invoice; if
		// either is missing it yields zero.
		if (AccountKeyID <= 0)
			return 0L;
		Long computecashAccountProcedureID = stockInvoice.getAccountProcedureID();
		if (computecashAccountProcedureID <= 0) {
			return 0L;
		}
		return getConditionAccountID(stockInvoice, computecashAccountProcedureID, AccountKeyID);
	}

	// 按现金科目过程取科目
	private Long determineCashProcedureAccountID(ValueDataSaleInvoice stockInvoice) throws Throwable {
		Long cashAccountProcedureID = stockInvoice.getCashAccountProcedureID();
		if (cashAccountProcedureID <= 0) {
			return 0L;
		}
		// Passing key 0 leaves AccountKeyID out of the lookup map.
		return getConditionAccountID(stockInvoice, cashAccountProcedureID, 0L);
	}

	// 按调整科目过程取科目
	// 同时设置专用总账
	private Long determineAdjustAccountID(ValueDataSaleInvoice stockInvoice) throws Throwable {
		Long adjustAccountProcedureID = stockInvoice.getAdjustAccountProcedureID();
		if (adjustAccountProcedureID <= 0) {
			return 0L;
		}
		Long returnAccountID = getConditionAccountID(stockInvoice, adjustAccountProcedureID, 0L);
		if (returnAccountID <= 0)
			return 0L;

		Long customerID = stockInvoice.getCustomerID();
		Long companyCodeID = stockInvoice.getCompanyCodeID();
		// The customer's reconciliation account is looked up with special G/L 0 so it can be
		// compared with the procedure's result.
		Long customerAccountID = AccountDeterminateProcess.getAccountID_customerID(this.getMidContext(), 0L,
				customerID, companyCodeID);

		// When the procedure yields the customer's own reconciliation account, that account is
		// returned and no special G/L is set.
		if (returnAccountID.equals(customerAccountID)) {
			return returnAccountID;
		}

		// 科目须为客户统驭科目
		EFI_Account_CpyCodeDtl reconAccountID = EFI_Account_CpyCodeDtl.loader(this.getMidContext())
				.SOID(returnAccountID).CompanyCodeID(companyCodeID).loadNotNull();
		// Any other account must be a reconciliation account of type "D" in the company code;
		// loadNotNull requires that company-code record to exist.
		if (!"D".equals(reconAccountID.getReconAccountType())) {
			MessageFacade.throwException("YCUM000");
		}

		// 专用总账
		Long accountChartID = stockInvoice.getAccountChartID();
		EFI_SpecialGL_Account account = EFI_SpecialGL_Account.loader(this.getMidContext())
				.AccountChartID(accountChartID).ReconAccountID(customerAccountID)
				.SpecialGLAccountID(returnAccountID).loadFirst();
		// A special G/L setup must link the chart of accounts, the customer reconciliation account
		// and the returned account; otherwise YCUM001 is raised with both accounts' use codes.
		if (account == null) {
			BK_Account ba = BK_Account.load(this.getMidContext(), customerAccountID);
			BK_Account ba1 = BK_Account.load(this.getMidContext(), returnAccountID);
			String message1 = ba.getUseCode();
			String message2 = ba1.getUseCode();
			MessageFacade.throwException("YCUM001",message1,message2);
		}
		stockInvoice.setSpecialGLID(account.getSpecialGLID());
		return returnAccountID;
	}

	private Long getConditionAccountID(ValueDataSaleInvoice stockInvoice, Long accPro, Long AccountKeyID)
			throws Throwable {
		if (accPro <= 0)
			return 0L;
		// 设置抬头分配字段
		HashMapKeyIgnoreCase headAsgValueMap = new HashMapKeyIgnoreCase();
		// The sales area and material account assignment group are always added to the
		// case-insensitive map; the account key is added only when it is positive.
		headAsgValueMap.put("SaleOrganizationID", stockInvoice.getSaleOrganizationID());
		headAsgValueMap.put("DistributionChannelID", stockInvoice.getDistributionChannelID());
		headAsgValueMap.put("DivisionID", stockInvoice.getDivisionID());
		headAsgValueMap.put("MaterialAccountAssGroupID", stockInvoice.getMaterialAccountAssGroupID());
		if (AccountKeyID > 0)
			headAsgValueMap.put("AccountKeyID", AccountKeyID);

		// A new ConditionTechnologyData is built on every call.
		ConditionTechnologyData conditionTechnologyData = new ConditionTechnologyData(getMidContext());

		ConditionTechnology conditionTechnology = new ConditionTechnology(getMidContext(), conditionTechnologyData);
		return conditionTechnology.getAccountID(accPro, headAsgValueMap, true);
	}
}
