/*
 * Posts the sales-invoice differences on a CO_MLMoneyToSendAccount bill as FI vouchers.
 * initValueBeans takes the company code from the bill's costing run and creates one entry per
 * detail line that has a nonzero SIChangeMoney and a sales account; that account is resolved
 * through the sales invoice built from the line's outbound delivery. genVoucher gives each entry
 * its own voucher head with two lines: a material line on the opposite side, found by
 * transaction-key rules, and an account line on the entry's side. Reversal bills reverse the
 * voucher referenced by the head instead of saving.
 */
package com.vellelia.erp.basis.integration;

import com.vellelia.erp.basis.condition.ConditionFormula;
import com.vellelia.erp.basis.date.PeriodFormula;
import com.vellelia.erp.basis.dictionary.CustomerFormula;
import com.vellelia.erp.basis.dictionary.MaterialFormula;
import com.vellelia.erp.basis.integration.para.ErrorInfo;
import com.vellelia.erp.basis.integration.transRule.TransactionKeyRule;
import com.vellelia.erp.basis.integration.valueString.ValueBeans;
import com.vellelia.erp.basis.integration.valueString.ValueData;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.CO_CostingRun;
import com.vellelia.erp.billentity.CO_MLMoneyToSendAccount;
import com.vellelia.erp.billentity.ConditionType;
import com.vellelia.erp.billentity.ECO_MLMoneyToSendAccountDtl;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.ESD_SalesInvoiceDtl;
import com.vellelia.erp.billentity.ESD_SalesInvoiceHead;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yes.util.HashMapKeyIgnoreCase;

import java.math.BigDecimal;
import java.util.List;

public class GLVchFmCoMl extends GLVchAbstract {

	public static final String Key = "CO_MLMoneyToSendAccount";

	public GLVchFmCoMl(RichDocumentContext _context) {
		super(_context);
	}

	@Override
	public String getKey() {
		return Key;
	}

	@Override
	public String genVoucher(String formKey, Long pkVal) throws Throwable {
		ValueBeans vbs = new ValueBeans(this.getMidContext(), Key, formKey);
		this.initValueBeans(vbs, pkVal);
		for (ValueData vd : vbs.getValueDatas()) {
			// Each entry gets its own voucher head, and both of its lines go onto that head.
			FIVoucher fi = this.genVoucherHead(vd);

			// 贷方 物料
			this.addMaterialVoucherDtl(fi, vd);

			// 借方 科目
			Long accountID = vd.getBeanDict("accountCost");
			this.addAccountCostVoucherDtl(fi, vd, accountID);
		}

		String vchNum = "";
		// On reversal, the lines built above are not saved; reverseVoucher receives the beans,
		// which carry the FI_Voucher ID registered in initValueBeans.
		if(vbs.isReversal()) {
			vchNum = new FIVoucher(this.getMidContext()).reverseVoucher(vbs);
		}else {
			vchNum = this.saveVoucher(vbs);
		}
		return vchNum;
	}

	@Override
	protected void initValueBeans(ValueBeans vbs, Long pkVal) throws Throwable {
		CO_MLMoneyToSendAccount head = null;
		// A pkVal of 0 or less means the open document is used, and its ID replaces pkVal so that
		// setBillID gets a real ID.
		if(pkVal <= 0) {
			RichDocument doc = this.getMidContext().getRichDocument();
			head = CO_MLMoneyToSendAccount.parseDocument(doc);
			pkVal = doc.getID();
		}else {
			head = CO_MLMoneyToSendAccount.load(this.getMidContext(), pkVal);
		}
		

		// A bill without detail lines returns before the reversal flag is set, so genVoucher
		// reaches saveVoucher with no entries.
		if (head.eco_mLMoneyToSendAccountDtls().size() == 0) {
			return;
		}
		vbs.setBillID(pkVal);

		// The company code is checked here once for the bill and again for each entry in
		// fillMoneyToSendData.
		Long costingRunID = head.getCostingRunID();
		CO_CostingRun costRun = CO_CostingRun.load(this.getMidContext(), costingRunID);
		Long companyCodeID = costRun.getCompanyCodeID();
		if (companyCodeID <= 0) {
			throw new Exception("公司代码不能为空.");
		}
		
		// When the bill is a reversal, setReversal also registers the head's VoucherID as the
		// FI_Voucher to reverse.
		vbs.setResersal(head.getIsReverse() == 1);// 单据自身的反冲标记，用来判断是否要反冲原来的凭证
		if(vbs.isReversal()) {
			vbs.setReversal(vbs.isReversal(), "FI_Voucher", head.getVoucherID());
		}

		vbs.setSrcDataBillKey(vbs.getFormKey());

		ValueData vd = null;
		for (ECO_MLMoneyToSendAccountDtl obj : head.eco_mLMoneyToSendAccountDtls()) {
			Long materialID = obj.getMaterialID();
			// getSalesAccountID throws when no invoice exists and returns 0 when the invoice
			// conditions yield no account key; lines returning 0 are skipped.
			Long accountCostID = this.getSalesAccountID(true, materialID, obj.getOutboundDeliveryDtlID());
			if (accountCostID <= 0) {
				continue;
			}
			
			BigDecimal SIChangeMoney = obj.getSIChangeMoney();
			if (SIChangeMoney.compareTo(BigDecimal.ZERO) == 0) {// 如果差异金额为0
				continue;
			}

			vd = vbs.newValueData(obj.getOID());
			this.fillMoneyToSendData(vd, head);

			vd.setPlantID(obj.getPlantID());
			// fillMoneyToSendData sets none of valuation type, sales order line or WBS, so these
			// arguments carry the entry's initial values.
			vd.setMaterialInfo(vd.getValuationTypeID(), materialID, 0L, "_", vd.getSDBillDtlID(), vd.getWBSElementID(),
					0L, 0L);
			// 借方用正数
			vd.setLineDirection(1);
			vd.setBillMoney(SIChangeMoney);
			// The same amount is used for both document and local currency.
			vd.setBillMoney_L(SIChangeMoney);
			// Stored for genVoucher, which reads it back as the account of the debit line.
			vd.setBeanDict("accountCost", accountCostID);
		}
		
	}

	/**
	 * Reloads the costing run and company code for every entry.
	 */
	private void fillMoneyToSendData(ValueData vd, CO_MLMoneyToSendAccount head) throws Throwable {
		Long costingRunID = head.getCostingRunID();
		CO_CostingRun costRun = CO_CostingRun.load(this.getMidContext(), costingRunID);
		Long companyCodeID = costRun.getCompanyCodeID();
		if (companyCodeID <= 0) {
			throw new Exception("公司代码不能为空.");
		}
		vd.setCompanyCodeID(companyCodeID);

		int headFiscalYear = head.getHeadFiscalYear();
		int headFiscalPeriod = head.getHeadFiscalPeriod();
		vd.setPostingFiscalYear(headFiscalYear);
		vd.setPostingFiscalPeriod(headFiscalPeriod);
		vd.setDocumentDate(ERPDateUtil.getNowDateLong());
		// 过账日期
		BK_CompanyCode bkCompanyCode = BK_CompanyCode.loader(this.getMidContext()).OID(companyCodeID).loadNotNull();
		Long periodType = bkCompanyCode.getPeriodTypeID();
		vd.setPostingDate(
				new PeriodFormula(this).getLastDateByFiscalPeriod(periodType, headFiscalYear, headFiscalPeriod));
		vd.setVoucherTypeID(head.getVoucherTypeID());// 过账凭证类型
		vd.setBillExchangeRate(BigDecimal.ZERO);
	}

	private void addMaterialVoucherDtl(FIVoucher fi, ValueData vd) throws Throwable {
		// The material line posts on the side opposite the entry: direction 1 becomes -1.
		int balancePostingDC = vd.getLineDirection() * -1;
		String transactionKey = "GBB";
		String postingKey = "VAX";

		// The account comes from the transaction-key rule for key "GBB" and posting key "VAX",
		// using the entry's material and plant and the opposite side.
		TransactionKeyRule rule = new TransactionKeyRule(this, transactionKey, 0L, vd.getMaterialID(),
				vd.getPlantID(), 0L, "", postingKey, balancePostingDC);
		vd.setTransactionKeyRule(rule);
		vd.setAccountID(rule.getAccountID());
		vd.setVchDtlMoney(balancePostingDC, vd.getBillMoney(), vd.getBillMoney_L());
		// The same entry object is reused for both lines, so the material flag set here is reset
		// to false in addAccountCostVoucherDtl.
		vd.getCopyAnalysisvalue().isMaterial = true;
		fi.newVoucherDtlMul(vd, 0L);
	}

	private void addAccountCostVoucherDtl(FIVoucher fi, ValueData vd, Long accountID) throws Throwable {
		int balancePostingDC = vd.getLineDirection();
		// Entries from initValueBeans always have direction 1, so their account lines get posting
		// key "40".
		String postingKeyCode = balancePostingDC > 0 ? "40" : "50";
		vd.setPostingKeyCode(postingKeyCode);
		vd.setTransactionKeyCode("", 1);
		vd.setAccountID(accountID);
		vd.setVchDtlMoney(balancePostingDC, vd.getBillMoney(), vd.getBillMoney_L());

		vd.getCopyAnalysisvalue().isMaterial = false;
		fi.newVoucherDtlMul(vd, 0L);
	}

	/**
	 * Takes the first sales invoice line sourced from the outbound delivery line, then fills a
	 * case-insensitive map with the sales organisation, the customer and material account
	 * assignment groups and the condition account key, and asks ConditionFormula for the account
	 * by billing document type. It returns 0 when there is no account key; when the lookup returns
	 * 0 or less, ErrorInfo.Error is called with a message chosen by isSalesMoney.
	 */
	private Long getSalesAccountID(boolean isSalesMoney, Long materialID, Long outboundDeliveryDtlID) throws Throwable {
		// 取付款方、销售组织、分销渠道、产品组
		ESD_SalesInvoiceDtl sBillDtl = ESD_SalesInvoiceDtl.loader(this.getMidContext())
				.SrcOutboundDeliveryBillDtlID(outboundDeliveryDtlID).loadFirst();
		if (sBillDtl == null) {
			throw new Exception("找不到发票");
		}
		ESD_SalesInvoiceHead sBill = ESD_SalesInvoiceHead.loader(this.getMidContext()).OID(sBillDtl.getSOID()).load();
		if (sBill == null) {
			throw new Exception("找不到发票");
		}
		Long payerID = sBill.getPayerID();
		Long saleOrgID = sBill.getSaleOrganizationID();
		Long distriChannelID = sBill.getDistributionChannelID();
		Long divisionID = sBill.getDivisionID();

		// 将数据传给uniform
		HashMapKeyIgnoreCase uniform = new HashMapKeyIgnoreCase();
		uniform.put("SaleOrganizationID", saleOrgID);
		// 获取客户账户分配组
		Long customerAccGroup = CustomerFormula.getAccountAssgtgroupID(this, payerID, saleOrgID, distriChannelID,
				divisionID);
		uniform.put("CustomerAccountAssignGroupID", customerAccGroup);
		// 获取物料账户分配组
		new MaterialFormula(this.getMidContext());
		Long materialAccGroup = MaterialFormula.getAccountAssGroupID(this, materialID, saleOrgID, distriChannelID);
		uniform.put("MaterialAccountAssGroupID", materialAccGroup);

		// 获取发票行条件的科目关键字
		Long accountKeyID = getConditionAccountKeyID(sBillDtl.getOID());
		if (accountKeyID <= 0) {// 发票项目的条件不符合
			return 0L;
		}

		uniform.put("AccountKeyID", accountKeyID);

		Long billingDocumentTypeID = sBill.getBillingDocumentTypeID();
		ConditionFormula cFormula = new ConditionFormula(this.getMidContext());
		Long saleMoneyAccountID = cFormula.sdInvoiceGetAccountID(billingDocumentTypeID, uniform, isSalesMoney);
		if (saleMoneyAccountID <= 0) {
			ErrorInfo errorInfo = new ErrorInfo(this.getMidContext()).SaleOrganization(saleOrgID)
					.CustomerAccountAsgGroup(customerAccGroup).MaterialAccountAssGroup(materialAccGroup)
					.AccountKey(accountKeyID);
			if (isSalesMoney) {
				errorInfo.AddText("请设置销售收入科目").Error();
			} else {
				errorInfo.AddText("请设置销售备抵科目").Error();
			}
		}
		return saleMoneyAccountID;
	}

	/**
	 * Considers only the valid condition records of the given invoice line. It skips untyped
	 * records, statistical non-accrual records and zero-amount records, and throws for a
	 * non-statistical record with no account key. Among records of category G or Q the last one
	 * wins: a G record with key 5 followed by a Q record with key 7 returns 7. With no match it
	 * returns 0.
	 */
	private Long getConditionAccountKeyID(Long sDelDtlOID) throws Throwable {
		Long accountKey = 0L;
		List<EGS_ConditionRecord> conditionRecords = EGS_ConditionRecord.loader(this.getMidContext()).POID(sDelDtlOID)
				.ConditionValid(1).loadList();
		for (EGS_ConditionRecord condition : conditionRecords) {
			if (condition.getConditionTypeID() <= 0) {
				continue;
			}
			if (condition.getStatistical() == 1 && condition.getAccruals() == 0) {// 统计且非应计的条件不处理
				continue;
			}

			if (condition.getConditionBsnCryRedValue().compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}

			// The type is loaded before the account-key check so that the error message can name
			// its use code.
			ConditionType cType = ConditionType.load(this.getMidContext(), condition.getConditionTypeID());
			// 非统计项目的条件类型需要有科目关键字
			if (condition.getStatistical() == 0 && condition.getAccountKeyID() <= 0) {
				throw new Exception("条件类型" + cType.getUseCode() + "中科目关键字缺失");
			}

			if (cType.getConditionCategory().equalsIgnoreCase("G") == false
					&& cType.getConditionCategory().equalsIgnoreCase("Q") == false) {
				continue;
			}

			accountKey = condition.getAccountKeyID();
		}
		return accountKey;
	}

}
