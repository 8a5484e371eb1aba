/*
 * Determines and posts the customer reconciliation line of a sales invoice. genVoucherDtl skips
 * lines whose voucher and local amounts are both zero. It then asks determineAccount for an
 * account, and the first positive result wins: an adjustment account, then a cash procedure
 * account, then a cash account-key account, then the customer's own account. The three procedure
 * routes share determineProcedureAccount, which runs condition technology over sales organization,
 * distribution channel, division and material group. The account is set after reset(), and
 * AccountID becomes the merge key when the detail has no positive merge ID.
 */
package com.vellelia.erp.basis.integration.transKeySD;

import com.vellelia.erp.basis.condition.ConditionTechnology;
import com.vellelia.erp.basis.condition.ConditionTechnologyData;
import com.vellelia.erp.basis.integration.AccountDeterminateProcess;
import com.vellelia.erp.basis.integration.FIVoucher;
import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.transactionKey.AbstractTransactionKey;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.basis.integration.valueString.ValueDataSaleInvoice;
import com.vellelia.erp.billentity.BK_Account;
import com.vellelia.erp.billentity.EFI_Account_CpyCodeDtl;
import com.vellelia.erp.billentity.EFI_SpecialGL_Account;
import com.vellelia.erp.billentity.EGS_Procedure;
import com.vellelia.erp.billentity.EGS_ValueStringDtl;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.math.BigDecimal;

/**客户统驭科目
 *
 */
public class YCUM extends AbstractTransactionKey{
	public static final String Code = "YCUM";

	public YCUM(ValueData valueData) {
		super(valueData.getMidContext());
	}

	@Override
	public String getCode() {
		return Code;
	}

	@Override
	public void genVoucherDtl(FIVoucher fiVoucher, ValueData valueData, EGS_ValueStringDtl vsDtlEntity)
			throws Throwable {
		ValueDataSaleInvoice fiValueData = (ValueDataSaleInvoice) valueData;
		this.direction = fiValueData.getLineDirection();
		this.vchMoney = fiValueData.getBillMoney();
		this.vchMoney_L = fiValueData.getBillMoney_L();
		// Both amounts must be zero to skip the line. For example, a document amount of 0 with a
		// local amount of 5.00 still posts.
		if(BigDecimal.ZERO.compareTo(this.vchMoney)==0 && BigDecimal.ZERO.compareTo(this.vchMoney_L)==0) {
			return ;
		}
		
		Long accountID;
		// Determination has to run before reset(), because it reads customer, company code,
		// procedure and organization fields from the value data.
		accountID = this.determineAccount(fiValueData, vsDtlEntity);
		
		fiValueData.reset();
		fiValueData.setTransactionKeyCode("", 2);
		fiValueData.setAccountID(accountID);
		if (vsDtlEntity.getMergeID() <= 0L) {
			fiValueData.setMergeFieldKeys("AccountID");
		}
		this.newVoucherDtlMul(fiVoucher, fiValueData, vsDtlEntity, true);
	}
	
	@Override
	protected void setCopyValue(ValueData valueData) throws Throwable{
		// Material, tax code and quantity are not copied onto the customer line.
		valueData.getCopyAnalysisvalue().isMaterial = false;
		valueData.getCopyAnalysisvalue().isTaxCode = false;
		valueData.getCopyAnalysisvalue().copyQuantity = 0;
	}
	
	/**
	 * 确定统驭科目
	 */
	private Long determineAccount(ValueDataSaleInvoice fiValueData, EGS_ValueStringDtl vsDtlEntity)throws Throwable {
		// Each route returns 0 when it does not apply, so only a positive ID ends the chain. An
		// adjustment account therefore takes priority over both cash routes.
		Long accountID = 0L;
		accountID = determineAdjustAccount(fiValueData);
		if(accountID > 0) {
			return accountID;
		}
		
		accountID = determineCashProcedureAccount(fiValueData);
		if(accountID > 0) {
			return accountID;
		}
		
		accountID = determineCashAccount(fiValueData);
		if(accountID > 0) {
			return accountID;
		}
		
		Long customerID = fiValueData.getCustomerID();
		Long companyCodeID = fiValueData.getCompanyCodeID();
		// With no customer (ID 0 or below), accountID keeps the result of determineCashAccount.
		// The error below fires only for a negative ID, so a 0 is returned without an error.
		if(customerID > 0) {
			accountID = AccountDeterminateProcess.getAccountID_customerID(this, 0L, customerID, companyCodeID);
		}
		if (accountID < 0) {
			new ErrorInfo(getMidContext())
				.SaleOrganization(fiValueData.getSaleOrganizationID())
				.CustomerAccountAsgGroup(fiValueData.getCustomerAccountAssgtgroupID())
				.MaterialAccountAssGroup(fiValueData.getMaterialAccountAssGroupID())
				.AddText("请设置客户行的科目：")
				.Error();
		}
		return accountID;
	}
	
	/**
	 * 确定现金统驭科目
	 */
	private Long determineCashAccount(ValueDataSaleInvoice fiValueData)throws Throwable {
		// Both a cash account key and an account procedure must be positive. The key is passed on
		// so that it becomes the AccountKeyID condition field.
		Long accountKeyID = fiValueData.getCashAccountKeyID();
		if(accountKeyID <= 0) {
			return 0L;
		}
		Long accountProcedureID = fiValueData.getAccountProcedureID();
		if(accountProcedureID <= 0) {
			return 0L;
		}
		
		return determineProcedureAccount(fiValueData, accountProcedureID, accountKeyID);
	}
	
	/**
	 * 确定现金统驭账户分组科目
	 */
	private Long determineCashProcedureAccount(ValueDataSaleInvoice fiValueData)throws Throwable {
		// No account key is passed here, so the condition search runs without the AccountKeyID
		// field.
		Long cashAccountProcedureID = fiValueData.getCashAccountProcedureID();
		if(cashAccountProcedureID <= 0) {
			return 0L;
		}
		Long accountKeyID = 0L;
		return determineProcedureAccount(fiValueData, cashAccountProcedureID, accountKeyID);
	}
	
	/**
	 * 确定调节科目
	 */
	private Long determineAdjustAccount(ValueDataSaleInvoice fiValueData)throws Throwable {
		// The adjustment account is accepted directly if it equals the customer's account.
		// Otherwise it needs reconciliation type D and a special GL account entry. Any other
		// outcome throws, so an adjustment procedure that yields an account never falls through to
		// the cash routes.
		Long adjustAccountProcedureID = fiValueData.getAdjustAccountProcedureID();
		if(adjustAccountProcedureID <= 0) {
			return 0L;
		}
		
		Long adjustAccountID = determineProcedureAccount(fiValueData,adjustAccountProcedureID, 0L);
		if(adjustAccountID <= 0) {
			return 0L;
		}
		
		// 调节科目与客户行科目相同时直接使用，否则其统驭科目类型须为D
		Long customerID = fiValueData.getCustomerID();
		Long companyCodeID = fiValueData.getCompanyCodeID();
		Long customerAccountID = AccountDeterminateProcess.getAccountID_customerID(this, 0L, customerID, companyCodeID);
		if(adjustAccountID.equals(customerAccountID)) {
			return adjustAccountID;
		}
		
		String reconAccountType = EFI_Account_CpyCodeDtl.loader(getMidContext()).SOID(adjustAccountID).CompanyCodeID(companyCodeID).loadNotNull().getReconAccountType();  
		if(!"D".equals(reconAccountType)) {
			throw new Exception("调节科目确定维护的科目需要设置为D 客户类型");
		}
		
		Long accountChartID = fiValueData.getAccountChartID();
		// The entry must link the customer's reconciliation account to the adjustment account
		// within the chart of accounts. Its special GL ID is written to the value data, and if the
		// entry is missing the exception names both accounts by their use codes.
		EFI_SpecialGL_Account specialGLAcct = EFI_SpecialGL_Account.loader(getMidContext())
											.AccountChartID(accountChartID)
											.ReconAccountID(customerAccountID)
											.SpecialGLAccountID(adjustAccountID).loadFirst();
		if(specialGLAcct == null) {
			BK_Account customerAcct = BK_Account.load(getMidContext(), customerAccountID);
			BK_Account adjustAcct = BK_Account.load(getMidContext(), adjustAccountID);
			String customerUseCode = customerAcct.getUseCode();
			String adjustUseCode = adjustAcct.getUseCode();
			String eMsg = String.format("未维护客户统驭科目 %s 到科目 %s 的特别总账标识",customerUseCode,adjustUseCode);
			throw new Exception(eMsg);
		} else {
			fiValueData.setSpecialGLID(specialGLAcct.getSpecialGLID());
		}
		return adjustAccountID;
	}
	
	/**
	 * 确定 账户分组对应的科目
	 */
	private Long determineProcedureAccount(ValueDataSaleInvoice fiValueData, Long accountProcedureID, Long accountKeyID)throws Throwable {
		// The guard is repeated so that a non-positive procedure returns 0 before any procedure is
		// loaded.
		if(accountProcedureID <= 0) {
			return 0L;
		}
		HashMapKeyIgnoreCase conditionFieldKeyValues = new HashMapKeyIgnoreCase();
		conditionFieldKeyValues.put("SaleOrganizationID", fiValueData.getSaleOrganizationID());
		conditionFieldKeyValues.put("DistributionChannelID", fiValueData.getDistributionChannelID());
		conditionFieldKeyValues.put("DivisionID", fiValueData.getDivisionID());
		conditionFieldKeyValues.put("MaterialAccountAssGroupID", fiValueData.getMaterialAccountAssGroupID());
		if(accountKeyID > 0 ) {
			conditionFieldKeyValues.put("AccountKeyID", accountKeyID);
		}
		
		ConditionTechnologyData data = new ConditionTechnologyData();
		EGS_Procedure procedure = EGS_Procedure.loader(_context).OID(accountProcedureID).loadNotNull();
		String application = procedure.getApplication();
		String procedureUsage = procedure.getProcedureUsage();
		// The application and usage checks ignore case. For example, application "vb" with usage
		// "c" selects SD_Account_ConditionFields, and any other combination throws.
		if(application.equalsIgnoreCase("VC") && procedureUsage.equalsIgnoreCase("C") ) {
			data.setConditionFieldFormKey("SD_Cash_Account_ConditionFields");
		} else if(application.equalsIgnoreCase("VB") 
				&& procedureUsage.equalsIgnoreCase("C")) {
			data.setConditionFieldFormKey("SD_Account_ConditionFields");
		} else {
			throw new Exception("不应该运行到这里");
		}
		
		ConditionTechnology conditionTechnology = new ConditionTechnology(this.getMidContext(), data);
		// The result is returned unchanged, so the callers' checks for values above 0 decide
		// whether it is used.
		Long adjustOID = conditionTechnology.getAccountID(accountProcedureID, conditionFieldKeyValues, true);
		return adjustOID;
	}
}
