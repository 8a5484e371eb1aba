package com.vellelia.erp.mm.invoice;
import com.vellelia.erp.basis.integration.StockInvoiceIntegration;
import com.vellelia.erp.billentity.EFI_ReversalReason;
import com.vellelia.erp.billentity.EFI_Vendor_CpyCodeDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceDtl;
import com.vellelia.erp.billentity.EMM_IncomingInvoiceHead;
import com.vellelia.erp.billentity.EMM_MaterialDocument;
import com.vellelia.erp.billentity.EMM_PaymentBlocked;
import com.vellelia.erp.billentity.EMM_PurchaseOrderDtl;
import com.vellelia.erp.billentity.EMM_ToleranceKey;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_VendorSpecificTolerance;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.mm.period.MaterialPeriod;
import com.vellelia.yes.util.ERPDateUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.UserException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class InvoiceVerificationFormula extends EntityContextAction {

	private Map<Long, BigDecimal> po_od_amounts;

	/**
	 * Runs the vendor-specific tolerance check first, then every company tolerance key. A breach
	 * either throws or marks the invoice lines as blocked. The payment block is switched to code
	 * "R" only if no block is set or the current one is the system block "01". A block that was
	 * chosen by other means is kept.
	 */
	public void InvoiceBlocked() throws Throwable {
		MM_IncomingInvoice billEntity = MM_IncomingInvoice.parseEntity(this.getMidContext());
		Long CompanyCodeID = billEntity.getCompanyCodeID();
		List<EFI_Vendor_CpyCodeDtl> vcds = EFI_Vendor_CpyCodeDtl.loader(this.getMidContext()).SOID(billEntity.getInvoicingPartyID())
				.CompanyCodeID(CompanyCodeID).loadList();

		BigDecimal HeadNetAmount = billEntity.getHeadNetAmount();
		BigDecimal Balance = billEntity.getBalance();
		BigDecimal ExchangeRate = billEntity.getExchangeRate();
		// OID of the system payment block. An invoice that carries it may still be moved to block
		// "R".
		Long FIBlockCode = EMM_PaymentBlocked.loader(this.getMidContext()).Code("01")
				// 系统支付止付标识——再取OID
				.load().getOID();
		// A zero rate means no conversion, so the amounts stay in document currency.
		if (ExchangeRate.compareTo(BigDecimal.ZERO) != 0) {
			HeadNetAmount = HeadNetAmount.multiply(ExchangeRate); // 凭证货币的金额转换为本位币
			Balance = Balance.multiply(ExchangeRate); // 凭证货币的余额转换为本位币
		}
		// Only the first vendor company-code row is used. A tolerance ID of 0 or less skips the
		// vendor checks.
		if (vcds != null && vcds.size() > 0 && vcds.get(0).getVendorSpecificToleranceID() > 0) {
			boolean nextUpperPerCheck1 = false;
			boolean nextUpperPerCheck2 = false;
			boolean nextUpperPerCheck = false;
			MM_VendorSpecificTolerance mv = MM_VendorSpecificTolerance.load(this.getMidContext(),
					vcds.get(0).getVendorSpecificToleranceID());
			// A zero balance skips all vendor checks. A balance inside the difference amount sets
			// only nextUpperPerCheck2, which ends the else-if chain without an error.
			if (Balance.compareTo(BigDecimal.ZERO) == 1) {
				if (mv.getUpperDifferenceCheck() > 0
						&& Balance.compareTo(mv.getUpper_Difference_CheckAmount()) < 1) {// 检查上限差异
					nextUpperPerCheck2 = true;
				} else if (!nextUpperPerCheck && mv.getUpperAbsCheck() > 0
						&& Balance.compareTo(mv.getUpper_Absolute_CheckAmount()) == 1) { // 检查绝对额度上限
					nextUpperPerCheck1 = true;
				} else if (!nextUpperPerCheck && mv.getUpperPerCheck() > 0 && HeadNetAmount.compareTo(BigDecimal.ZERO) == 0) {// 检查上限百分比
					nextUpperPerCheck1 = true;
				} else if (!nextUpperPerCheck && mv.getUpperPerCheck() > 0 && HeadNetAmount.compareTo(BigDecimal.ZERO) != 0
						&& Balance.divide(HeadNetAmount, 2, 6).abs()
								.compareTo(mv.getUpper_Percentage_CheckAmount()) == 1) {
					nextUpperPerCheck1 = true;
				}
			} else if (Balance.compareTo(BigDecimal.ZERO) == -1) {
				if (mv.getLowerDifferenceCheck() > 0
						&& Balance.compareTo(mv.getLower_Difference_CheckAmount()) > -1) {// 检查下限差异
					nextUpperPerCheck2 = true;
				} else if (!nextUpperPerCheck && mv.getLowerAbsCheck() > 0
						&& Balance.compareTo(mv.getLower_Absolute_CheckAmount()) == -1) { // 检查绝对额度下限
					nextUpperPerCheck1 = true;
				} else if (!nextUpperPerCheck && mv.getLowerPerCheck() > 0 && HeadNetAmount.compareTo(BigDecimal.ZERO) == 0) { // 检查下限百分比
					nextUpperPerCheck1 = true;
				} else if (!nextUpperPerCheck && mv.getLowerPerCheck() > 0 && HeadNetAmount.compareTo(BigDecimal.ZERO) != 0
						&& Balance.divide(HeadNetAmount, 2, 6).abs()
								.compareTo(mv.getLower_Percentage_CheckAmount()) == 1) {
					nextUpperPerCheck1 = true;
				}
			}
			// Only an absolute or percentage breach rejects the invoice. The vendor checks never
			// set a payment block.
			if (nextUpperPerCheck1 == true) {
				throw new Exception("超出供应商容差范围");
			}
		}
		List<EMM_ToleranceKey> toleranceKeys = EMM_ToleranceKey.loader(this.getMidContext())
				.CompanyCodeID(CompanyCodeID).loadList(); // 选择所有公司间发票校验容差相关设置

		// With no tolerance keys, any nonzero balance is rejected and a zero balance is accepted.
		if (toleranceKeys == null || toleranceKeys.size() == 0) {
			if (Balance.compareTo(BigDecimal.ZERO) != 0) {
				throw new Exception("公司不允许容差");
			} else {
				return;
			}
		} else {
			int blocked_OrError;
			billEntity.setNotRunValueChanged();
			for (EMM_ToleranceKey key : toleranceKeys) {
				// 金额偏差犯错——AN——发票净价超过上限绝对额度，凭证阻止
				if (billEntity.getIsRefPurchaseOrder() == 1 && key.getToleranceKey().equalsIgnoreCase("AN")) {
					// A check runs only when its flag is 1. BlockedOrError 1 throws, and any other
					// value blocks the lines.
					if (key.getUpper_D_DoNotCheck() == 1 && HeadNetAmount.compareTo(key.getUpper_Absolute_CheckAmount()) == 1) {
						blocked_OrError = key.getBlockedOrError(); // 阻止还是犯错
						if (blocked_OrError == 1) {
							throw new Exception("超出无订单参考项的金额容差范围");
						}
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							dtl.setIsBlocked(1).setIsBlockedByAmount(1);

							// Unlike the DQ, PP and ST checks, this test treats any value of 0 or
							// less as unset.
							if (billEntity.getPaymentBlockedID() <= 0
									|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
								// 阻止付款会计凭证
								billEntity.setPaymentBlockedID(
										EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
							}
						}
					}
				}
				// 金额偏差犯错——AP——发票净价超过上限绝对额度，凭证阻止
				if (billEntity.getIsRefPurchaseOrder() == 0 && key.getToleranceKey().equalsIgnoreCase("AP")) {
					if (key.getUpper_D_DoNotCheck() == 1 && HeadNetAmount.compareTo(key.getUpper_Absolute_CheckAmount()) == 1) {
						blocked_OrError = key.getBlockedOrError(); // 阻止还是犯错
						if (blocked_OrError == 1) {
							throw new Exception("超出有订单参考项的金额容差范围");
						}
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							dtl.setIsBlocked(1).setIsBlockedByAmount(1);

							if (billEntity.getPaymentBlockedID() <= 0
									|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
								billEntity.setPaymentBlockedID(
										EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
							}
						}
					}
				}
				// 余额偏差——BD——余额自动形成小差异
				if (key.getToleranceKey().equalsIgnoreCase("BD")) {
					// The size of the balance is checked, so a positive or negative deviation
					// blocks the same way.
					if (key.getUpper_D_DoNotCheck() == 1 && Balance.abs().compareTo(key.getUpper_Absolute_CheckAmount()) == 1) {
						if (key.getBlockedOrError() == 1) {
							throw new Exception("余额超出自动形成小差异的容差范围");
						}
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							dtl.setIsBlocked(1).setIsBlockedByAmount(1);

							if (billEntity.getPaymentBlockedID() <= 0
									|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
								billEntity.setPaymentBlockedID(
										EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
							}
						}
					}
				}
				// 数量偏差—DQ—全部数量匹配
				if (key.getToleranceKey().equalsIgnoreCase("DQ")) {
					if (key.getLower_D_DoNotCheck() == 1 || key.getUpper_D_DoNotCheck() == 1
							|| key.getLower_Percentage_Check() == 1 || key.getUpper_Percentage_Check() == 1) {
						// The names are crossed: lower_Difference holds the upper amount, and
						// upper_Difference holds the negated lower amount. Lower limits are stored
						// as positive sizes and negated so they can be compared with a signed
						// difference. For example, a lower amount of 5 gives a limit of -5, and a
						// difference of -7 blocks the line.
						BigDecimal lower_Difference = key.getUpper_Absolute_CheckAmount();// 检查上限差异
						BigDecimal upper_Difference = key.getLower_Absolute_CheckAmount().negate();// 检查下限差异
						BigDecimal lower_Percentage = key.getUpper_Percentage_CheckAmount();// 检查上限百分比
						BigDecimal upper_Percentage = key.getLower_Percentage_CheckAmount().negate(); // 检查下限百分比
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							BigDecimal undueQuantity = BigDecimal.ZERO;
							// A material document line takes precedence over a PO line. A line
							// with neither source counts as 0 open quantity.
							if (dtl.getSrcMSEGBillDtlID() > 0) {
								undueQuantity = EMM_MaterialDocument.load(this.getMidContext(), dtl.getSrcMSEGBillDtlID())
										.getBusinessQuantity();
							} else if (dtl.getSrcPOBillDtlID() > 0) {
								undueQuantity = EMM_PurchaseOrderDtl
										.load(this.getMidContext(), dtl.getSrcPOBillDtlID()).getOverPushGRQuantity();
							}

							BigDecimal OverGIQuantity = BigDecimal.ZERO;
							if (dtl.getSrcMSEGBillDtlID() > 0) {
								EMM_MaterialDocument MaterialDocument = EMM_MaterialDocument
										.load(this.getMidContext(), dtl.getSrcMSEGBillDtlID());
								OverGIQuantity = MaterialDocument.getOverGIQuantity1()
										.subtract(MaterialDocument.getOverGIQuantity2());
							} else if (dtl.getSrcPOBillDtlID() > 0) {
								EMM_PurchaseOrderDtl PurchaseOrderDtl = EMM_PurchaseOrderDtl
										.load(this.getMidContext(), dtl.getSrcPOBillDtlID());
								OverGIQuantity = PurchaseOrderDtl.getOverGIQuantity1()
										.subtract(PurchaseOrderDtl.getOverGIQuantity2());
							}
							// For example, undue 100 with OverGIQuantity1 10 and OverGIQuantity2 4
							// gives an open quantity of 94. An invoiced 100 then gives a
							// difference of 6 and a percentage of 6*100/94 = 6.38.
							BigDecimal openQuantity = undueQuantity.subtract(OverGIQuantity);// 含收货参考数量
							BigDecimal Difference = dtl.getQuantity().subtract(openQuantity);// 绝对量差异
							BigDecimal Percentage = BigDecimal.ZERO;// 百分比差异
							// A zero open quantity leaves the percentage at 0. Either enabled
							// percentage check below then blocks the line regardless of the
							// difference.
							if (openQuantity.compareTo(BigDecimal.ZERO) != 0) {
								Percentage = Difference.multiply(new BigDecimal(100)).divide(openQuantity, 2, 6);
							}
							if (key.getLower_D_DoNotCheck() == 1
									&& Difference.compareTo(upper_Difference) == -1) {
								dtl.setIsBlocked(1).setIsBlockedByQuantity(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									// 阻止付款会计凭证
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							if (key.getUpper_D_DoNotCheck() == 1
									&& Difference.compareTo(lower_Difference) == 1) {
								dtl.setIsBlocked(1).setIsBlockedByQuantity(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									// 阻止付款会计凭证
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							if (key.getLower_Percentage_Check() == 1 && ((Percentage.compareTo(upper_Percentage) == -1) || openQuantity.compareTo(BigDecimal.ZERO) == 0)) {
								dtl.setIsBlocked(1).setIsBlockedByQuantity(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									// 阻止付款会计凭证
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							if (key.getUpper_Percentage_Check() == 1 && ((Percentage.compareTo(lower_Percentage) == 1) || openQuantity.compareTo(BigDecimal.ZERO) == 0)) {
								dtl.setIsBlocked(1).setIsBlockedByQuantity(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									// 阻止付款会计凭证
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
						}
					}
				}
				// 价格偏差—PP
				if (key.getToleranceKey().equalsIgnoreCase("PP")) {
					if (key.getLower_D_DoNotCheck() == 1 || key.getUpper_D_DoNotCheck() == 1
							|| key.getLower_Percentage_Check() == 1 || key.getUpper_Percentage_Check() == 1) {
						BigDecimal lower_Difference = key.getUpper_Absolute_CheckAmount(); // 检查上限差异
						BigDecimal upper_Difference = key.getLower_Absolute_CheckAmount().negate(); // 检查下限差异
						BigDecimal lower_Percentage = key.getUpper_Percentage_CheckAmount(); // 检查上限百分比
						BigDecimal upper_Percentage = key.getLower_Percentage_CheckAmount().negate(); // 检查下限百分比
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							// Lines without a material, or lines taken from a condition line, are
							// not price-checked.
							if (dtl.getMaterialID() <= 0 || dtl.getSrcConditionBillDtlID() > 0) {
								continue;
							}
							BigDecimal InvoicePrice = dtl.getInvoicePrice();
							BigDecimal PONetAmount = dtl.getPONetAmount();
							// Both values are scaled by the same rate, so only the absolute
							// difference changes and the percentage does not.
							if (billEntity.getExchangeRate().compareTo(BigDecimal.ZERO) != 0) {
								InvoicePrice = InvoicePrice.multiply(billEntity.getExchangeRate()); // 凭证货币的金额转换为本位币
								PONetAmount = dtl.getPONetAmount().multiply(billEntity.getExchangeRate()); // 凭证货币的金额转换为本位币
							}
							BigDecimal Difference = InvoicePrice.subtract(PONetAmount);
							// PONetAmount must be nonzero here, because divide throws
							// ArithmeticException on a zero divisor.
							BigDecimal Percentage = Difference.multiply(new BigDecimal(100)).divide(PONetAmount, 2,
									6);
							if (key.getLower_D_DoNotCheck() == 1 && Difference.compareTo(upper_Difference) == -1) {
								dtl.setIsBlocked(1).setIsBlockedByPrice(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							if (key.getUpper_D_DoNotCheck() == 1
									&& Difference.compareTo(lower_Difference) == 1) {
								dtl.setIsBlocked(1).setIsBlockedByPrice(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							if (key.getLower_Percentage_Check() == 1
									&& Percentage.compareTo(upper_Percentage) == -1) {
								dtl.setIsBlocked(1).setIsBlockedByPrice(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
							if (key.getUpper_Percentage_Check() == 1
									&& Percentage.compareTo(lower_Percentage) == 1) {
								dtl.setIsBlocked(1).setIsBlockedByPrice(1);
								if (billEntity.getPaymentBlockedID() == 0
										|| billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									billEntity.setPaymentBlockedID(
											EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
								}
							}
						}
					}
				}
				// 以交货日期加容差天数与凭证日期核对—ST
				if (key.getToleranceKey().equalsIgnoreCase("ST")) {
					if (key.getUpper_D_DoNotCheck() == 1) {
						for (EMM_IncomingInvoiceDtl dtl : billEntity.emm_incomingInvoiceDtls()) {
							// The tolerance is the integer part of the absolute amount, taken as
							// days. A line whose delivery date plus those days falls before the
							// document date is blocked.
							Long Difference = ERPDateUtil.dateLongAdd("d",
									key.getUpper_Absolute_CheckAmount().intValue(), dtl.getDeliveryDate()); // 交货日期加容差天数
							if (Difference < billEntity.getDocumentDate()) {
								dtl.setIsBlocked(1).setIsBlockedByDate(1);
								if (billEntity.getPaymentBlockedID() != 0
										&& !billEntity.getPaymentBlockedID().equals(FIBlockCode)) {
									// This skips only the payment-block update. The line is
									// already marked blocked.
									continue;
								}
								billEntity.setPaymentBlockedID(
										EMM_PaymentBlocked.loader(this.getMidContext()).Code("R").load().getOID());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * IDs is a comma-separated list of invoice OIDs, and an empty string does nothing. Each
	 * invoice goes back to the system block with every line flag cleared, and is saved on its own
	 * after the voucher block reason is updated.
	 */
	public void BlockedInvoiceRelease(String IDs) throws Throwable {
		if (IDs.length() == 0) {
			return;
		}
		Long FIBlockCode = EMM_PaymentBlocked.loader(this.getMidContext()).Code("01")
				// 系统支付止付标识——再取OID
				.load().getOID();
		String[] invoiceIDs = IDs.split(",");
		for (String invoiceID : invoiceIDs) {
			Long oid = TypeConvertor.toLong(invoiceID);
			MM_IncomingInvoice bill = MM_IncomingInvoice.load(this.getMidContext(), oid);
			bill.setPaymentBlockedID(FIBlockCode);
			bill.setIsManualBlocked(0);
			bill.setIsAutoBlocked(1);
			for (EMM_IncomingInvoiceDtl dtl : bill.emm_incomingInvoiceDtls()) {
				dtl.setIsBlocked(0);
				dtl.setIsBlockedByQuantity(0);
				dtl.setIsBlockedByPrice(0);
				dtl.setIsBlockedByDate(0);
				dtl.setIsBlockedByAmount(0);
			}
			StockInvoiceIntegration stockInvoiceIntegration = new StockInvoiceIntegration(this.getMidContext());
			stockInvoiceIntegration.updateVchBlockReasonID(oid);
			directSave(bill);
		}
	}

	/**
	 * Swaps 1 and -1. Any other value is rejected.
	 */
	public int transformDC(int DCFlag) throws Throwable {
		if (DCFlag == 1)
			return -1;
		if (DCFlag == -1) {
			return 1;
		} else
			throw new UserException(-1, "借贷标识非法的下推值!");
	}

	/**
	 * Swaps 1 with 2 and 3 with 4. Other values are returned unchanged.
	 */
	public int invoiceReverse(int invoiceInSalesReturnType) {
		if (invoiceInSalesReturnType == 1) {
			return 2;
		} else if (invoiceInSalesReturnType == 2) {
			return 1;
		} else {
			if (invoiceInSalesReturnType == 3) {
				return 4;
			} else if (invoiceInSalesReturnType == 4) {
				return 3;
			}
		}
		return invoiceInSalesReturnType;
	}

	// 获取发票的会计年度
	public int getFiscalYearByInvoiceDocumentNo(Long invoiceOID) throws Throwable {
		// Returns 0 when the OID is not positive.
		int invoiceYear = 0;
		if (invoiceOID > 0) {
			EMM_IncomingInvoiceHead invoiceHead = EMM_IncomingInvoiceHead.loader(this.getMidContext()).SOID(invoiceOID)
					.load();
			invoiceYear = invoiceHead.getFiscalYear();
		}
		return invoiceYear;
	}

	// 校验输入的发票与年份 的关联性
	public void checkFiscalYearByInvoiceDocumentNo(Long invoiceOID, int fiscalYear) throws Throwable {
		// Throws when no invoice head matches both the OID and the year.
		EMM_IncomingInvoiceHead invoiceHead = EMM_IncomingInvoiceHead.loader(this.getMidContext()).SOID(invoiceOID)
				.FiscalYear(fiscalYear).load();
		if (invoiceHead == null) {
			throw new Exception("会计年度不属于所选发票");
		}
	}

	// 校验凭证冲销过账日期和年月
	private void checkReversalPostingDate(CancelInvoiceDocumentPara para, EMM_IncomingInvoiceHead invoiceHead) throws Throwable {
		Long postingDate = TypeConvertor.toLong(this.getDocument().getHeadFieldValue("PostingDate"));
		//当过账日<=0的时候，取冲销原因的是否选项，选择0就取原凭证过账日期，否则取当前系统日期
		if (postingDate <= 0) {
			if (EFI_ReversalReason.load(this.getMidContext(), para.getReversalReasonID()).getIsAlternativePostingDate() == 0) {
				postingDate = invoiceHead.getPostingDate();
			} else {
				postingDate = ERPDateUtil.getNowDateLong();
			}
			// Only a defaulted date is written back to para. A date entered on the document is
			// used for the period check but not copied.
			para.setPostingDate(postingDate);
		}
		//当年份的长度不等于4的时候，提示 年份输入错误
		if (String.valueOf(para.getFiscalYear()).length() != 4) {
			throw new UserException(-1, "年份输入错误!");
		}
		//调用期间的方法校验过账期间
		Long companyCodeID = invoiceHead.getCompanyCodeID();
		new MaterialPeriod(this.getMidContext()).checkPeriodByCompanyCode(companyCodeID, postingDate);
	}

	/**
	 * Types 1 and 3 give +1, and types 2 and 4 give -1. Any other value throws an Exception
	 * without a message.
	 */
	private int getDebitCreditSign(int debitCreditSign) throws Throwable {
		switch (debitCreditSign) {
		case 1:
			return 1;
		case 2:
			return -1;
		case 3:
			return 1;
		case 4:
			return -1;
		default:
			throw new Exception();
		}
	}

}
