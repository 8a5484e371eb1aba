/*
 * Recalculates voucher balances when posting periods are opened beyond their stored close point,
 * after first refusing if unposted vouchers remain in earlier periods. updateVoucherBalance()
 * reads the open/close posting period rows of the current document and, for each "+" row, compares
 * its opening normal and special periods with those of a stored matching row. When a period moves
 * forward, it write-locks FI_Voucher for every company code of that posting period type. It then
 * runs checkUnpostedVouchers, which throws one combined message, then the overload that rebuilds
 * two balance kinds per company, and releases the locks in finally.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.basis.integration.valueString.CommonBasis;
import com.vellelia.erp.billentity.BK_CompanyCode;
import com.vellelia.erp.billentity.BK_PeriodType;
import com.vellelia.erp.billentity.BK_VoucherType;
import com.vellelia.erp.billentity.EFI_Ledger;
import com.vellelia.erp.billentity.EFI_OpenClosePostPeriod;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_OpenClosePostPeriod;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.fi.balance.UpdateBalance;
import com.vellelia.yes.erp.lock.BusinessLockManagement;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

import java.util.List;

public class OpenClosePostPeriodFormula extends EntityContextAction {
	public OpenClosePostPeriodFormula(RichDocumentContext context) {
		super(context);
	}

	/**
	 * Rows whose account type is not "+" are ignored entirely.
	 */
	public void updateVoucherBalance() throws Throwable {
		FI_OpenClosePostPeriod openClosePostPeriod = FI_OpenClosePostPeriod.parseEntity(this.getMidContext());
		List<EFI_OpenClosePostPeriod> lis = openClosePostPeriod.efi_openClosePostPeriods();

		for (EFI_OpenClosePostPeriod efiopend : lis) {
			String accountype = efiopend.getAccountType();
			if ("+".equals(accountype)) {
				Long postperiodid = efiopend.getPostPeriodTypeID();

				//获取会计期间账户的关闭期间
				EFI_OpenClosePostPeriod efiopend2 = EFI_OpenClosePostPeriod.loader(getMidContext()).PostPeriodTypeID(postperiodid)
						.AccountType(efiopend.getAccountType()).StartAccountCode(efiopend.getStartAccountCode())
						.EndAccountCode(efiopend.getEndAccountCode()).load();
				//关闭会计期间
				int closeFYPeriod = 0;
				// With no stored matching row, both close values come from fixed year and period
				// arguments, so whether anything runs depends on how getFIYearPeriod combines
				// them.
				if (efiopend2 == null) {
					closeFYPeriod = CommonBasis.getFIYearPeriod(9999, 99);
				} else {
					closeFYPeriod = CommonBasis.getFIYearPeriod(efiopend2.getStartFiscalYear(), efiopend2.getStartFiscalPeriod());
				}
				//开启会计期间
				int openfyperiod = CommonBasis.getFIYearPeriod(efiopend.getStartFiscalYear(), efiopend.getStartFiscalPeriod());

				//关闭特殊期间
				int closeSFYPeriod = efiopend2 == null ? CommonBasis.getFIYearPeriod(9999, 99)
						: CommonBasis.getFIYearPeriod(efiopend2.getStartSpecialFiscalYear(), efiopend2.getStartSpecialFiscalPeriod());
				//开启特殊期间
				int openSFYPeriod = CommonBasis.getFIYearPeriod(efiopend.getStartSpecialFiscalYear(), efiopend.getStartSpecialFiscalPeriod());

				// Nothing to do unless at least one of the normal or special opening periods lies
				// past its close period.
				if (openfyperiod <= closeFYPeriod && openSFYPeriod <= closeSFYPeriod) {
					continue;
				}

				//获取对应过账期间类型的所有公司代码
				List<BK_CompanyCode> bkcompanyCodes = BK_CompanyCode.loader(getMidContext()).PostPeriodTypeID(postperiodid).loadList();
				// With no company codes there is nothing to lock, check or rebuild.
				if (bkcompanyCodes == null || bkcompanyCodes.size() == 0) {
					continue;
				}

				BusinessLockManagement blm = new BusinessLockManagement(this.getMidContext());
				Long clientID = getClientID();
				// The locks cover both the unposted check and the rebuild, so FI_Voucher writes
				// under the same key cannot slip in between them; finally releases them even when
				// the check throws.
				try {
					for (BK_CompanyCode bkcompany : bkcompanyCodes) {
						Long companycodeID = bkcompany.getOID();
						blm.addLock("FI_Voucher", "FI_Voucher", new Long[] { clientID, companycodeID, 0L }, "月结", "W");
					}

					// 普通期间
					if (openfyperiod > 0 && openfyperiod > closeFYPeriod) {
						checkUnpostedVouchers(postperiodid, openfyperiod, false);
						updateVoucherBalance(postperiodid, openfyperiod, false);
					}

					// 特殊期间
					int specFiscalPeriod = Math.min(openSFYPeriod, openfyperiod);
					if (specFiscalPeriod > 0 && specFiscalPeriod > closeSFYPeriod) {
						checkUnpostedVouchers(postperiodid, specFiscalPeriod, true);
						updateVoucherBalance(postperiodid, specFiscalPeriod, true);
					}
				} finally {
					for (BK_CompanyCode bkcompany : bkcompanyCodes) {
						Long companycodeID = bkcompany.getOID();
						blm.unLock("FI_Voucher", new Long[] { clientID, companycodeID, 0L }, "W");
					}
				}
			}
		}
	}

	/**
	 * Collects one line per unposted voucher (status 1 or 2) across all companies of the posting
	 * period type, then throws once so the user sees every blocking voucher together.
	 */
	private void checkUnpostedVouchers(Long ppTypeID, int newFiscalPeriod, boolean isSpecial) throws Throwable {

		String lineSeparator = System.getProperty("line.separator", "\n");
		StringBuilder msgSB = new StringBuilder();

		List<BK_CompanyCode> bkcompanyCodes = BK_CompanyCode.loader(getMidContext()).PostPeriodTypeID(ppTypeID).loadList();
		if (bkcompanyCodes == null) {
			return;
		}

		for (BK_CompanyCode bkcompany : bkcompanyCodes) {
			Long companycodeID = bkcompany.getOID();
			Long periodTypeID = bkcompany.getPeriodTypeID();
			int count = getPeriodCount(periodTypeID, isSpecial);
			// A count of 0 skips the company, which happens for special checks on period types
			// that are not calendar dependent.
			if (count == 0) {
				continue;
			}

			// Special periods are numbered after the regular ones, e.g. a calendar-dependent type
			// with 4 special periods gives count 16, so periods 13 to 16 are checked.
			int beginFiscalPeriod = isSpecial ? 13 : 1;

			//获取所有待检查的凭证
			List<EFI_VoucherHead> vchlists = EFI_VoucherHead.loader(getMidContext()).CompanyCodeID(companycodeID).Status(">", 0).Status("<", 3)
					.FiscalPeriod(">=", beginFiscalPeriod).FiscalPeriod("<=", count).FiscalYearPeriod("<", newFiscalPeriod).loadList();

			if (vchlists == null) {
				continue;
			}

			for (EFI_VoucherHead vch : vchlists) {
				Long ledgerID = vch.getLedgerID();
				EFI_Ledger ledger = EFI_Ledger.load(getMidContext(), ledgerID);
				int fiscalYear = vch.getFiscalYear();
				int fiscalPeriod = vch.getFiscalPeriod();
				Long voucherTypeID = vch.getVoucherTypeID();
				BK_VoucherType vchType = BK_VoucherType.load(getMidContext(), voucherTypeID);
				int typeNumber = vch.getTypeNumber();
				int totalNumber = vch.getTotalNumber();
				msgSB.append("公司代码为").append(bkcompany.getCode()).append(" ").append(bkcompany.getName());
				msgSB.append(",分类账为").append(ledger.getCode()).append(" ").append(ledger.getName());
				msgSB.append(",会计期为").append(fiscalYear).append(" ").append(fiscalPeriod);
				msgSB.append(",凭证类型为").append(vchType.getCode()).append(" ").append(vchType.getName());
				msgSB.append(",凭证编号为").append(typeNumber).append(" 凭证总号为").append(totalNumber);
				msgSB.append("的凭证未记账，不能进行开启关闭过账期间操作！").append(lineSeparator);
			}

		}

		// An empty builder means no unposted voucher was found and the caller proceeds.
		if (msgSB.length() > 0) {
			throw new Exception(msgSB.toString());
		}

	}

	/**
	 * Returns the upper period number to check: regular period count, or 12 plus the special count
	 * when calendar dependent, else 0.
	 */
	private int getPeriodCount(Long ppT, boolean isSpecial) throws Throwable {
		BK_PeriodType bkpt = BK_PeriodType.load(getMidContext(), ppT);
		int count = 0;

		if (isSpecial) {
			if (bkpt.getIsCalendarDependent() == 1) {
				count = 12 + bkpt.getSpecialPeriodCount();
			}
		} else {
			count = bkpt.getPeriodCount();
		}

		return count;

	}

	/**
	 * Rebuilds both "VoucherNBalance" and "VoucherBalance" for each company code of the posting
	 * period type, starting from the given year-period; the special flag is not read here.
	 */
	public void updateVoucherBalance(Long postperiodTypeID, int fiscalYearPeriod, boolean isSFY) throws Throwable {

		List<BK_CompanyCode> bkcompanyCodes = BK_CompanyCode.loader(getMidContext()).PostPeriodTypeID(postperiodTypeID).loadList();
		if (bkcompanyCodes == null) {
			return;
		}

		for (BK_CompanyCode bkcompany : bkcompanyCodes) {
			Long companycodeID = bkcompany.getOID();
			Long periodTypeID = bkcompany.getPeriodTypeID();
			UpdateBalance.updateBalance(getMidContext(), "VoucherNBalance", companycodeID, fiscalYearPeriod);
			UpdateBalance.updateBalance(getMidContext(), "VoucherBalance", companycodeID, fiscalYearPeriod);
		}

	}
}
