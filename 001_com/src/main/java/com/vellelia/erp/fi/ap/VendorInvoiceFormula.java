/*
 * Turns a vendor invoice into a financial voucher and keeps the invoice's per-tax-code summary
 * rows in step with its line items. save posts a vendor line for the header amount, then one
 * posting line per invoice line, then, when tax is not calculated, one tax line per nonzero tax
 * summary row. It saves the voucher and hands its number back as the LastDocumentNumber parameter.
 * calTax and getNetTax rebuild the tax summary rows from each line's tax condition record, and
 * checkTaxCode and checkTaxAmountAndTaxRate raise message exceptions when a tax account or the
 * entered tax amounts do not fit.
 */
package com.vellelia.erp.fi.ap;

import com.vellelia.erp.basis.condition.ConditionOneLineUtil;
import com.vellelia.erp.basis.integration.util.AccountDeterminateProcess;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.EFI_InvoiceDtl;
import com.vellelia.erp.billentity.EFI_InvoiceTaxDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EGS_AccountKey;
import com.vellelia.erp.billentity.EGS_ConditionRecord;
import com.vellelia.erp.billentity.EGS_TaxCode;
import com.vellelia.erp.billentity.EGS_TransactionKey;
import com.vellelia.erp.billentity.FI_VendorInvoice;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.voucher.function.GeneralVoucherGenerator;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.erpdatamap.ERPMapUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Works on the rich document context passed in, and every method re-parses the vendor invoice from
 * that context instead of holding it in a field.
 */
public class VendorInvoiceFormula extends EntityContextAction {

	public VendorInvoiceFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Lines are added in a fixed order: vendor line, invoice lines, tax lines; field mapping and
	 * tax setters act on the line getFIVoucherDtl returns, so each is done before
	 * setVoucherDtlprocess and the next newVoucherDtlAll call.
	 */
	public void save() throws Throwable {
		FI_VendorInvoice fi_vendorInvoice = FI_VendorInvoice.parseEntity(this.getMidContext());
		GeneralVoucherGenerator generator = new GeneralVoucherGenerator(this.getMidContext());

		// 凭证抬头
		Long companyCodeID = fi_vendorInvoice.getCompanyCodeID();
		Long referenceDocType = fi_vendorInvoice.getVoucherTypeID();
		Long documentDate = fi_vendorInvoice.getDocumentDate();
		Long postingDate = fi_vendorInvoice.getPostingDate();
		Long currencyID = fi_vendorInvoice.getCurrencyID();
		BigDecimal exchangeRate = fi_vendorInvoice.getFirstExchangeRate();
		// The posting date fills two argument slots of makeVchHead, and the header exchange rate
		// read here is reused below to convert tax bases.
		generator.makeVchHead("FI_VendorInvoice", companyCodeID, referenceDocType, documentDate, postingDate, postingDate,
				currencyID, exchangeRate);

		// The voucher is fetched after makeVchHead so that the header field mapping targets the
		// head just built.
		FI_Voucher fi_voucher = generator.getFIVoucher();
		// 生成凭证抬头字段
		ERPMapUtil.mapFieldsNoChanged("FI_VendorInvoice2FI_Voucher", "EFI_InvoiceHead", fi_voucher.document,
				fi_voucher.getOID(), fi_vendorInvoice.document, fi_vendorInvoice.getOID());

		// 科目
		Long accountID = fi_vendorInvoice.getVendorID(); // 收款人也是供应商

		// 特别总帐标识
		Long specialGLID = fi_vendorInvoice.getSpecialGLID();

		// 贷方
		Long postingKeyID;
		// Direction 1 becomes true and -1 becomes false in the posting key lookup; business type R
		// (any case) puts the vendor line at -1, every other type keeps 1.
		int direction = 1;
		if ("R".equalsIgnoreCase(fi_vendorInvoice.getBusinessTransactionType())) {
			direction = -1;
		}
		BigDecimal bsMoney = fi_vendorInvoice.getMoney();

		// EGX stays only when the special GL ID is above zero; zero or a negative ID switches to
		// EGK.
		String transKeyCode = "EGX";
		if (specialGLID.longValue() <= 0L) { // 未指定特别总账标识时为对账科目
			transKeyCode = "EGK";
		}

		postingKeyID = AccountDeterminateProcess.getPostingKeyID_TransKey(this.getMidContext(), transKeyCode,
				direction == 1);
		// The vendor line carries the full header money, with the vendor as account and the
		// special GL ID attached, in the direction chosen above.
		generator.newVoucherDtlAll_AccountType("Vendor", accountID, specialGLID, direction, bsMoney, postingKeyID);
		// 对凭证行字段进行赋值
		ERPMapUtil.mapFieldsNoChanged("FI_VendorInvoice2FI_Voucher", "EFI_InvoiceHead", fi_voucher.document,
				generator.getFIVoucherDtl().getOID(), fi_vendorInvoice.document, fi_vendorInvoice.getOID());
		generator.setVoucherDtlprocess();

		// FI_VendorInvoice行项目
		EFI_InvoiceDtl InvoiceDtl = null;
		// Each invoice line becomes one posting line with its own direction, account and money and
		// an EGS-based posting key; the loop reuses the direction, account and money variables, so
		// the vendor values are overwritten here.
		for (int i = 0, n = fi_vendorInvoice.efi_invoiceDtls().size(); i < n; i++) {
			InvoiceDtl = fi_vendorInvoice.efi_invoiceDtls().get(i);
			direction = InvoiceDtl.getDirection();
			accountID = InvoiceDtl.getAccountID();
			bsMoney = InvoiceDtl.getMoney();
			postingKeyID = AccountDeterminateProcess.getPostingKeyID_TransKey(this.getMidContext(), "EGS",
					direction == 1);

			generator.newVoucherDtlAll_Posting(accountID, direction, postingKeyID, bsMoney, false);
			// 对凭证行字段进行赋值
			ERPMapUtil.mapFieldsNoChanged("FI_VendorInvoice2FI_Voucher", "EFI_InvoiceDtl", fi_voucher.document,
					generator.getFIVoucherDtl().getOID(), fi_vendorInvoice.document, InvoiceDtl.getOID());
			generator.setVoucherDtlprocess();
		}

		// 判断是否计算税额
		int isCalculateTax = fi_vendorInvoice.getIsCalculateTax();
		// Any nonzero IsCalculateTax counts as calculating tax here, while calTax and
		// checkTaxAmountAndTaxRate test for exactly 1.
		boolean calTax = false;
		if (isCalculateTax != 0) {
			calTax = true;
		}

		EFI_InvoiceTaxDtl InvoiceTaxDtl = null;
		// 处理税码
		if (!calTax) {// 如果不计算税额 则科目分录根据单据上的税率行生成 如果计算税则不需要生成
			// Tax lines come only from the invoice's tax summary rows; the company's chart of
			// accounts is loaded once before the loop for the tax account lookup.
			List<EFI_InvoiceTaxDtl> fi_invoicetaxDtls = fi_vendorInvoice.efi_invoiceTaxDtls();
			BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
			Long chartID = companyCode.getAccountChartID();// 科目表
			for (int i = 0, n = fi_invoicetaxDtls.size(); i < n; i++) {
				InvoiceTaxDtl = fi_invoicetaxDtls.get(i);
				direction = InvoiceTaxDtl.getDCTax();// 借贷码
				Long taxCodeID = InvoiceTaxDtl.getTaxCodeID();
				BigDecimal taxMoney = InvoiceTaxDtl.getTaxDocCurrencyMoney();
				// 如果没有税额,则直接过滤跳过下,所以不产生科目行
				if (taxMoney.compareTo(BigDecimal.ZERO) == 0) {
					continue;
				}
				BigDecimal taxBaseMoney = InvoiceTaxDtl.getBaseMoney();
				// The first-local-currency base is the document base times the header rate,
				// unrounded, e.g. base 100.00 at rate 7.1 gives 710.000.
				BigDecimal taxBaseFirstLocalMoney = taxBaseMoney.multiply(exchangeRate);
				Long taxAccountID = 0L;

				Long accKeyID = InvoiceTaxDtl.getAccountKeyID();
				EGS_TaxCode egs_taxCode = EGS_TaxCode.load(this.getMidContext(), taxCodeID);
				Long transKeyID = 0L; // 交易关键字
				// With no account key the VST transaction key is used; with one, its transaction
				// key must carry code VST, else INVOICEFORMULA002 is raised with the tax code's
				// code and name.
				if (accKeyID <= 0L) {
					transKeyID = EGS_TransactionKey.loader(this.getMidContext()).Code("VST").load().getOID();
				} else {
					EGS_AccountKey egs_accountKey = EGS_AccountKey.load(this.getMidContext(), accKeyID);
					transKeyID = egs_accountKey.getTransactionKeyID();
					EGS_TransactionKey egs_transKey = EGS_TransactionKey.load(this.getMidContext(), transKeyID);
					if (!egs_transKey.getCode().equals("VST")) {
						MessageFacade.throwException("INVOICEFORMULA002", egs_taxCode.getCode(), egs_taxCode.getName());
					}
				}
				postingKeyID = AccountDeterminateProcess.getPostingKeyID_TransKey(this.getMidContext(), transKeyID,
						direction == 1);
				// The tax account is looked up by chart, transaction key and tax code with a fixed
				// last argument of 1, and a result of zero or below raises INVOICEFORMULA003.
				taxAccountID = AccountDeterminateProcess.getAccountID_AccchartTranTaxDire(this.getMidContext(), chartID,
						transKeyID, taxCodeID, 1);

				if (taxAccountID <= 0L) {
					EGS_TransactionKey egs_transKey = EGS_TransactionKey.load(this.getMidContext(), transKeyID);
					MessageFacade.throwException("INVOICEFORMULA003", egs_taxCode.getCode(), egs_taxCode.getName());
				}

				// The tax line posts the document-currency tax money, then gets the tax code, base
				// and local base set on it before the header fields are mapped onto it.
				generator.newVoucherDtlAll_Posting(taxAccountID, direction, postingKeyID, taxMoney, false);
				EFI_VoucherDtl_Entry fi_voucher_dtl_entry = generator.getFIVoucherDtl();
				fi_voucher_dtl_entry.setTaxCodeID(taxCodeID);
				fi_voucher_dtl_entry.setTaxBaseMoney(taxBaseMoney);
				fi_voucher_dtl_entry.setTaxBaseFirstLocalCryMoney(taxBaseFirstLocalMoney);
				// 对凭证行字段进行赋值
				ERPMapUtil.mapFieldsNoChanged("FI_VendorInvoice2FI_Voucher", "EFI_InvoiceHead", fi_voucher.document,
						fi_voucher_dtl_entry.getOID(), fi_vendorInvoice.document, fi_vendorInvoice.getOID());
				generator.setVoucherDtlprocess();
			}
		}
		// Saved only after every line is added; the voucher number is then read back and passed
		// out through the context parameter.
		generator.saveVoucher(0);
		
		this.getMidContext().setPara("LastDocumentNumber", fi_voucher.getDocumentNumber());
	}

	/**
	 * Rebuilds one tax summary row per distinct tax code on the invoice lines, summing base and
	 * tax from each line's tax condition record.
	 */
	public void calTax() throws Throwable {
		FI_VendorInvoice fi_vendorInvoice = FI_VendorInvoice.parseEntity(this.getMidContext());
		Long companyCodeID = fi_vendorInvoice.getCompanyCodeID();
		int isCalculateTax = fi_vendorInvoice.getIsCalculateTax();
		int isCalculateTaxDtl = fi_vendorInvoice.getIsCalculateTaxDtl();
		int DC;
		// DC is the opposite of save's vendor direction: R gives 1, other types -1; a line whose
		// direction equals DC adds to the sums and any other line subtracts.
		if ("R".equalsIgnoreCase(fi_vendorInvoice.getBusinessTransactionType())) {
			DC = 1;
		} else {
			DC = -1;
		}
		if (companyCodeID <= 0L) {
			MessageFacade.throwException("FIBASIS006"); // 请输入公司代码
		}
		// With no invoice lines every tax summary row is removed and nothing is computed.
		if (fi_vendorInvoice.efi_invoiceDtlSize() == 0) {
			List<EFI_InvoiceTaxDtl> fi_invoicetaxDtls = fi_vendorInvoice.efi_invoiceTaxDtls();
			for (EFI_InvoiceTaxDtl invoicetaxDtl : fi_invoicetaxDtls) {
				fi_vendorInvoice.deleteEFI_InvoiceTaxDtl(invoicetaxDtl);
			}
			return;
		}
		// 从行项目中获得不重复的税码
		List<EFI_InvoiceDtl> fi_invoiceDtls = fi_vendorInvoice.efi_invoiceDtls();
		// LinkedHashSet keeps first-seen order, so new rows are created in line order; lines with
		// an OID at or below zero or without a tax code add no code.
		Set<Long> taxCodeIDSet = new LinkedHashSet<Long>();
		for (EFI_InvoiceDtl invoiceDtl : fi_invoiceDtls) {
			if (invoiceDtl.getOID() <= 0L) {
				continue;
			}
			Long taxCodeID = invoiceDtl.getTaxCodeID();
			if (taxCodeID <= 0L) {
				continue;
			}
			taxCodeIDSet.add(taxCodeID);
		}
		List<EFI_InvoiceTaxDtl> fi_invoicetaxDtls = fi_vendorInvoice.efi_invoiceTaxDtls();
		// Rows whose tax code appears on no remaining line are deleted.
		for (EFI_InvoiceTaxDtl invoiceTaxDtl : fi_invoicetaxDtls) {
			if (taxCodeIDSet.contains(invoiceTaxDtl.getTaxCodeID())) {
				continue;
			}
			fi_vendorInvoice.deleteEFI_InvoiceTaxDtl(invoiceTaxDtl);
		}
		// 删除多余的
		for (Long curTaxCodeID : taxCodeIDSet) {
			// Counts the rows for this code and deletes the second and later ones so the code ends
			// with one row; a count of zero appends a new row for it.
			int count = 0;
			for (EFI_InvoiceTaxDtl invoiceTaxDtl : fi_vendorInvoice.efi_invoiceTaxDtls()) {
				if (curTaxCodeID.equals(invoiceTaxDtl.getTaxCodeID())) {
					count++;
					if (count > 1) {
						fi_vendorInvoice.deleteEFI_InvoiceTaxDtl(invoiceTaxDtl);
					}
				}
			}
			if (count == 0) {
				EFI_InvoiceTaxDtl newInvoiceTaxDtl = fi_vendorInvoice.newEFI_InvoiceTaxDtl();
				newInvoiceTaxDtl.setTaxCodeID(curTaxCodeID);
			}
		}
		List<EFI_InvoiceTaxDtl> invoiceTaxDtls = fi_vendorInvoice.efi_invoiceTaxDtls();
		for (EFI_InvoiceTaxDtl invoiceTaxDtl : invoiceTaxDtls) {
			Long taxCodeID = invoiceTaxDtl.getTaxCodeID();
			Long accountKeyID = Long.valueOf(0L);
			BigDecimal baseMoneySum = BigDecimal.ZERO;
			BigDecimal taxMoneySum = BigDecimal.ZERO;
			BigDecimal taxRateSum = BigDecimal.ZERO;
			for (EFI_InvoiceDtl invoiceDtl : fi_invoiceDtls) {
				Long invoiceDtlOID = invoiceDtl.getOID();
				Long invoiceDtltaxCodeID = invoiceDtl.getTaxCodeID();
				if (invoiceDtltaxCodeID <= 0L) {
					continue;
				}
				int dc = invoiceDtl.getDirection();
				BigDecimal money = invoiceDtl.getMoney();
				if (taxCodeID.equals(invoiceDtltaxCodeID)) {
					// The company's country is what the tax condition lookup needs for each line;
					// a line with no condition record adds nothing to the sums.
					BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
					Long countryID = companyCode.getCountryID();
					EGS_ConditionRecord conditionRecord = ConditionOneLineUtil.getTaxMoneyRecord(this._context,
							countryID, invoiceDtlOID);
					if (conditionRecord == null) {
						continue;
					}
					Long curAccountKeyID = conditionRecord.getAccountKeyID();
					BigDecimal curTaxMoney = conditionRecord.getConditionBsnCryRedValue();
					BigDecimal curTaxRate = conditionRecord.getConditionValue();

					// The account key comes from the first matching line whose record has one,
					// while the rate is overwritten each time, so the row ends with the last
					// matching line's rate.
					if (accountKeyID <= 0L) {
						accountKeyID = curAccountKeyID;
					}
					taxRateSum = curTaxRate;
					// Example with DC -1: a line of direction -1, money 100, tax 13 adds; a line
					// of direction 1, money 30, tax 3.9 subtracts, leaving base 70 and tax 9.1.
					if (DC * dc == 1) {
						baseMoneySum = baseMoneySum.add(money);
						taxMoneySum = taxMoneySum.add(curTaxMoney);
					} else {
						baseMoneySum = baseMoneySum.subtract(money);
						taxMoneySum = taxMoneySum.subtract(curTaxMoney);
					}
					// Line tax money is written, rounded half up to 2 places, only when
					// IsCalculateTax or IsCalculateTaxDtl is 1.
					if (isCalculateTax!= 1 && isCalculateTaxDtl!=1) {
						continue;
					}else {
						invoiceDtl.setTaxMoney(curTaxMoney.setScale(2, BigDecimal.ROUND_HALF_UP));
					}
				}
			}
			// A negative base flips the row's debit/credit code and makes base and tax positive,
			// e.g. DC -1 with base -50 and tax -6.5 becomes code 1, base 50, tax 6.5.
			int rowDC = DC;
			if (baseMoneySum.signum() == -1) {
				rowDC *= -1;
				baseMoneySum = baseMoneySum.multiply(new BigDecimal(-1));
				taxMoneySum = taxMoneySum.multiply(new BigDecimal(-1));
			}
			invoiceTaxDtl.setDCTax(rowDC);
			invoiceTaxDtl.setAccountKeyID(accountKeyID);
			invoiceTaxDtl.setBaseMoney(baseMoneySum.setScale(2, BigDecimal.ROUND_HALF_UP));
			// Row tax money is overwritten only when IsCalculateTax is 1, so otherwise the entered
			// tax amount stays; code, account key, base and rate are written in every case.
			if (isCalculateTax == 1) {
				invoiceTaxDtl.setTaxDocCurrencyMoney(taxMoneySum.setScale(2, BigDecimal.ROUND_HALF_UP));
			}
			invoiceTaxDtl.setTaxRate(taxRateSum.setScale(2, BigDecimal.ROUND_HALF_UP));
		}

	}

	/**
	 * Same rebuild as calTax, except that duplicate rows for a code are kept, the company is
	 * loaded once up front, row tax money is always written and line tax money never is.
	 */
	public void getNetTax() throws Throwable {
		FI_VendorInvoice fi_vendorInvoice = FI_VendorInvoice.parseEntity(this.getMidContext());
		Long companyCodeID = fi_vendorInvoice.getCompanyCodeID();
		int DC;
		if ("R".equalsIgnoreCase(fi_vendorInvoice.getBusinessTransactionType())) {
			DC = 1;
		} else {
			DC = -1;
		}
		if (companyCodeID <= 0L) {
			MessageFacade.throwException("FIBASIS006"); // 请输入公司代码
		}
		List<EFI_InvoiceDtl> fi_invoiceDtls = fi_vendorInvoice.efi_invoiceDtls();
		List<EFI_InvoiceTaxDtl> fi_invoiceTaxDtls = fi_vendorInvoice.efi_invoiceTaxDtls();
		BK_CompanyCode companyCode = BK_CompanyCode.load(getMidContext(), companyCodeID);
		Long countryID = companyCode.getCountryID();
		if (fi_invoiceDtls.size() == 0) {
			for (EFI_InvoiceTaxDtl invoiceTaxDtl : fi_invoiceTaxDtls) {
				fi_vendorInvoice.deleteEFI_InvoiceTaxDtl(invoiceTaxDtl);
			}
			return;
		}
		// A plain HashSet, so rows for missing codes are created in no fixed order, unlike calTax.
		Set<Long> taxCodeIDSet = new HashSet<Long>();
		for (EFI_InvoiceDtl invoiceDtl : fi_invoiceDtls) {
			if (invoiceDtl.getOID() <= 0L) {
				continue;
			}
			Long taxCodeID = invoiceDtl.getTaxCodeID();
			if (taxCodeID <= 0L) {
				continue;
			}
			taxCodeIDSet.add(taxCodeID);
		}
		for (EFI_InvoiceTaxDtl invoiceTaxDtl : fi_invoiceTaxDtls) {
			if (taxCodeIDSet.contains(invoiceTaxDtl.getTaxCodeID())) {
				continue;
			}
			fi_vendorInvoice.deleteEFI_InvoiceTaxDtl(invoiceTaxDtl);
		}
		for (Long curTaxCodeID : taxCodeIDSet) {
			boolean flag = false;
			// Only checks whether any row already has this code; a row is added only when none
			// does.
			for (EFI_InvoiceTaxDtl invoiceTaxDtl : fi_vendorInvoice.efi_invoiceTaxDtls()) {
				if (curTaxCodeID.equals(invoiceTaxDtl.getTaxCodeID())) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				EFI_InvoiceTaxDtl newInvoiceTaxDtl = fi_vendorInvoice.newEFI_InvoiceTaxDtl();
				newInvoiceTaxDtl.setTaxCodeID(curTaxCodeID);
			}
		}
		for (EFI_InvoiceTaxDtl invoiceTaxDtl : fi_vendorInvoice.efi_invoiceTaxDtls()) {
			Long taxCodeID = invoiceTaxDtl.getTaxCodeID();
			Long accountKeyID = Long.valueOf(0L);
			BigDecimal baseMoneySum = new BigDecimal(0);
			BigDecimal taxMoneySum = new BigDecimal(0);
			BigDecimal taxRateSum = new BigDecimal(0);
			for (EFI_InvoiceDtl invoiceDtl : fi_invoiceDtls) {
				Long invoiceDtlOID = invoiceDtl.getOID();
				Long invoiceDtltaxCodeID = invoiceDtl.getTaxCodeID();
				if (invoiceDtltaxCodeID <= 0L) {
					continue;
				}
				int dc = invoiceDtl.getDirection();
				BigDecimal money = invoiceDtl.getMoney();
				if (taxCodeID.equals(invoiceDtltaxCodeID)) {
					EGS_ConditionRecord conditionRecord = ConditionOneLineUtil.getTaxMoneyRecord(this._context,
							countryID, invoiceDtlOID);
					if (conditionRecord == null) {
						continue;
					}
					Long curAccountKeyID = conditionRecord.getAccountKeyID();
					BigDecimal curTaxMoney = conditionRecord.getConditionBsnCryRedValue();
					BigDecimal curTaxRate = conditionRecord.getConditionValue();
					if (accountKeyID <= 0L) {
						accountKeyID = curAccountKeyID;
					}
					taxRateSum = curTaxRate;
					if (DC * dc == 1) {
						baseMoneySum = baseMoneySum.add(money);
						taxMoneySum = taxMoneySum.add(curTaxMoney);
					} else {
						baseMoneySum = baseMoneySum.subtract(money);
						taxMoneySum = taxMoneySum.subtract(curTaxMoney);
					}
				}
			}
			int rowDC = DC;
			if (baseMoneySum.signum() == -1) {
				rowDC *= -1;
				baseMoneySum = baseMoneySum.multiply(new BigDecimal(-1));
				taxMoneySum = taxMoneySum.multiply(new BigDecimal(-1));
			}
			invoiceTaxDtl.setDCTax(rowDC);
			invoiceTaxDtl.setAccountKeyID(accountKeyID);
			invoiceTaxDtl.setBaseMoney(baseMoneySum.setScale(2, BigDecimal.ROUND_HALF_UP));
			invoiceTaxDtl.setTaxDocCurrencyMoney(taxMoneySum.setScale(2, BigDecimal.ROUND_HALF_UP));
			invoiceTaxDtl.setTaxRate(taxRateSum.setScale(2, BigDecimal.ROUND_HALF_UP));
		}
	}

	/**
	 * Returns true only when the company's chart yields an account for the VST key and this tax
	 * code; otherwise INVOICEFORMULA005 names the tax code.
	 */
	public boolean checkTaxCode(Long companyCodeID, Long taxCodeID) throws Throwable {
		BK_CompanyCode companyCode = BK_CompanyCode.load(this.getMidContext(), companyCodeID);
		EGS_TaxCode egs_taxCode = EGS_TaxCode.load(this.getMidContext(), taxCodeID);
		Long chartID = companyCode.getAccountChartID();
		Long transKeyID = EGS_TransactionKey.loader(this.getMidContext()).Code("VST").load().getOID();
		Long taxAccountID = AccountDeterminateProcess.getAccountID_AccchartTranTaxDire(this.getMidContext(), chartID,
				transKeyID, taxCodeID, 1);
		if (taxAccountID <= 0L) {
			MessageFacade.throwException("INVOICEFORMULA005", egs_taxCode.getCode(), egs_taxCode.getName());
		}
		return true;
	}

	public void checkTaxAmountAndTaxRate() throws Throwable {
		FI_VendorInvoice fi_vendorInvoice = FI_VendorInvoice.parseEntity(this.getMidContext());
		fi_vendorInvoice.setNotRunValueChanged();
		// The header tax code is filled only while it is zero, so the first line with a tax code
		// sets it and later lines leave it.
		for (EFI_InvoiceDtl efi_invoiceDtl : fi_vendorInvoice.efi_invoiceDtls()) {
			// 如果表头税码为空而行项目税码有值,则给表头税码赋值
			if (fi_vendorInvoice.getTaxCodeID().longValue() == 0L && efi_invoiceDtl.getTaxCodeID() > 0L) {
				fi_vendorInvoice.setTaxCodeID(efi_invoiceDtl.getTaxCodeID());
			}
		}
		// 计算税额时不做以下校验
		if (fi_vendorInvoice.getIsCalculateTax() == 1) {
			return;
		}
		BigDecimal taxMoneySum = fi_vendorInvoice.getTaxMoney(); // 发票税额
		// Tax on lines without a tax code is summed with the line direction as sign, e.g. 5 at
		// direction 1 and 2 at -1 give 3.
		BigDecimal vendorMoneySum = BigDecimal.ZERO; // 无税码行的税额合计
		for (EFI_InvoiceDtl efi_invoiceDtl : fi_vendorInvoice.efi_invoiceDtls()) {
			if (efi_invoiceDtl.getTaxCodeID() <= 0L) {
				vendorMoneySum = vendorMoneySum
						.add(efi_invoiceDtl.getTaxMoney().multiply(new BigDecimal(efi_invoiceDtl.getDirection())));
			}
		}
		for (EFI_InvoiceTaxDtl efi_invoiceTaxDtl : fi_vendorInvoice.efi_invoiceTaxDtls()) {
			BigDecimal taxDocCurrencyMoney = efi_invoiceTaxDtl.getTaxDocCurrencyMoney(); // 税额（交易币种）
			BigDecimal taxRate = efi_invoiceTaxDtl.getTaxRate();
			Long taxCodeID = efi_invoiceTaxDtl.getTaxCodeID();
			BigDecimal baseMoney = efi_invoiceTaxDtl.getBaseMoney();
			if (taxCodeID <= 0L) {
				continue;
			}
			// Rows are checked only when tax or rate is zero or negative; a row with both positive
			// passes untouched, as does a row with no tax code.
			if (taxDocCurrencyMoney.compareTo(BigDecimal.ZERO) <= 0 || taxRate.compareTo(BigDecimal.ZERO) <= 0) {
				EGS_TaxCode egs_taxCode = EGS_TaxCode.load(this.getMidContext(), taxCodeID);
				// Zero tax with zero base raises 010, tax above base raises 007, tax without a
				// rate 008, and a rate without tax 009; each message names the row sequence and
				// tax code.
				if (taxDocCurrencyMoney.compareTo(BigDecimal.ZERO) == 0 && baseMoney.compareTo(BigDecimal.ZERO) == 0) {
					MessageFacade.throwException("INVOICEFORMULA010", efi_invoiceTaxDtl.getSequence(),
							egs_taxCode.getCode());
				}
				if (taxDocCurrencyMoney.compareTo(baseMoney) > 0) {
					MessageFacade.throwException("INVOICEFORMULA007", efi_invoiceTaxDtl.getSequence(),
							egs_taxCode.getCode());
				}
				if (taxDocCurrencyMoney.compareTo(BigDecimal.ZERO) != 0 && taxRate.compareTo(BigDecimal.ZERO) == 0) {
					MessageFacade.throwException("INVOICEFORMULA008", efi_invoiceTaxDtl.getSequence(),
							egs_taxCode.getCode());
				}
				if (taxDocCurrencyMoney.compareTo(BigDecimal.ZERO) == 0 && taxRate.compareTo(BigDecimal.ZERO) != 0) {
					MessageFacade.throwException("INVOICEFORMULA009", efi_invoiceTaxDtl.getSequence(),
							egs_taxCode.getCode());
				}
			}
		}
		// The amount left is invoice money minus header tax minus the absolute no-code line tax,
		// e.g. 113 − 13 − 3 = 97; header tax above that raises INVOICEFORMULA006, and a header tax
		// of zero or less skips the check.
		BigDecimal amountToBeChecked = fi_vendorInvoice.getMoney().subtract(taxMoneySum).subtract(vendorMoneySum.abs());
		// 有税额时校验发票金额
		if (taxMoneySum.compareTo(BigDecimal.ZERO) > 0) {
			if (taxMoneySum.compareTo(amountToBeChecked) > 0) {
				MessageFacade.throwException("INVOICEFORMULA006");
			}
		}
	}
}
