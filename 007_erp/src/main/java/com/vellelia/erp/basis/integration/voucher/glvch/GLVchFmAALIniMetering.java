/*
 * Builds a single general-ledger voucher line from a lease initial metering document. The line's
 * fiscal year and month come from the calendar date of the posting date, not from a company period
 * table. Voucher type, dates, asset, transaction type and account fields are copied from the
 * header. The bill amount is the rent plus the lease liability at the start, set in both currency
 * fields.
 */
package com.vellelia.erp.basis.integration.voucher.glvch;

import com.vellelia.erp.basis.integration.util.CommonIntegration;
import com.vellelia.erp.basis.integration.voucher.beans.ValueBeans;
import com.vellelia.erp.basis.integration.voucher.beans.ValueDataAM;
import com.vellelia.erp.billentity.AM_LeaseInitialMetering;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDateUtil;

import java.math.BigDecimal;

public class GLVchFmAALIniMetering extends GLVchAbstract {
	
	private static final String defaultVchType = "100";
	
	protected static final String Key = "AM_LeaseInitialMetering";
	
	public GLVchFmAALIniMetering(RichDocumentContext context) {
		super(context);
	}

	@Override
	public String getKey() {
		return Key;
	}
	
	@Override
	protected boolean preCheck(String docKey, Long docId) throws Throwable {
		return !CommonIntegration.hasMakeFIVch(this.getMidContext(), docKey, docId);
	}
	
	@Override
	protected void initValueBeans(ValueBeans valueBeans, String docKey, Long docId) throws Throwable {
		AM_LeaseInitialMetering head = AM_LeaseInitialMetering.load(getMidContext(), docId);
		addInitialMeteringVoucher(valueBeans, docKey, head);
	}
	
	private void addInitialMeteringVoucher(ValueBeans valueBeans, String docKey, AM_LeaseInitialMetering head) throws Throwable {
		// The header OID serves as both document ids, so the whole document becomes exactly one
		// bean.
		ValueDataAM valueData = new ValueDataAM(getMidContext(), valueBeans, docKey, head.getOID(), head.getOID());
		
		valueData.setCompanyCodeID(head.getCompanyCodeID());
		
		Long postingDate = head.getPostingDate();
		
		// The calendar month is used as the fiscal period, so a posting date in March gives period
		// 3.
		int fiscalYear = ERPDateUtil.getYear(postingDate);
		int fiscalPeriod = ERPDateUtil.getMonth(postingDate);
		valueData.setPostingFiscalYear(fiscalYear);
		valueData.setPostingFiscalPeriod(fiscalPeriod);
		// The voucher type comes from the header, so defaultVchType is not consulted in this path.
		valueData.setVoucherTypeID(head.getVoucherTypeID());
		valueData.setDocumentDate(head.getDocumentDate());
		valueData.setAMAssetValueDate(head.getAssetValueDate());
		valueData.setPostingDate(postingDate);
		valueData.setVoucherHeadText(head.getNotes());
		
		// 交易类型
		Long transactionTypeID = head.getTransactionTypeID();
		
		valueData.setAMAssetID(head.getAssetCardSOID());
		valueData.setAMTransactionTypeID(transactionTypeID);
		// The line direction is copied from the bill direction on the value data.
		valueData.setLineDirection(valueData.getBillDirection());

		valueData.setBusinessAreaIDAndProfitCenterIDByValueData("01", valueData.getAmCostElementID());
		
		// For example, rent 1000 and initial lease liability 9000 give 10000 in both BillMoney and
		// BillMoney_L.
		BigDecimal bill = head.getRentMoney().add(head.getLeaseLiabilityBeginMoney());
		valueData.setBillMoney(bill);
		valueData.setBillMoney_L(bill);
		
		valueData.setAmInterestPayableMoney(head.getUnrFinancingChargesMoney());
		valueData.setAmLeasePaymentsMoney(head.getLeasePaymentsMoney());
		
		// The rent amount is set a second time, here as the bank deposit amount, with the offset
		// account set as the reversal account.
		valueData.setAmDepositAtBankMoney(head.getRentMoney());
		valueData.setReversalAccountID(head.getOffsetAccountID());
		valueData.setCashFlowItemID(head.getCashFlowItemID());
		valueData.setVendorID(head.getVendorID());
		valueData.setSpecialGLID(head.getSpecialGLID());

	}

}
