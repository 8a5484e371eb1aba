/*
 * Undoes an earlier open-item clearing in the general ledger. getResetVoucher and checkClearing
 * run checks first and publish or return a message that is empty when reversal may go ahead.
 * getResetVoucher also stores the clearing voucher ID in the context parameter ClearVoucherID,
 * which the three-argument reset reads, so it must run first in the same context. Both reset
 * overloads mark the clear history as reset, add cleared amounts back onto the source lines and
 * open items, then strip the clearing marks from the clearing voucher and either save it or
 * reverse it. The history-ID overload also follows ledger relations to reset the linked clearing
 * in other ledgers.
 */
package com.vellelia.erp.fi.voucher;

import com.vellelia.erp.billentity.BK_Currency;
import com.vellelia.erp.billentity.EFI_LedgerVoucherRelation;
import com.vellelia.erp.billentity.EFI_OpenItem_ClearHistory;
import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherDtl_OpenItem;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.erp.billentity.FI_ActualVoucher;
import com.vellelia.erp.billentity.FI_Voucher;
import com.vellelia.erp.billentity.FI_VoucherClearHistory;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.annotation.FunctionGetValueScope;
import com.vellelia.yes.erp.annotation.FunctionGetValueScopeType;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VoucherResetFormula extends EntityContextAction {

	public VoucherResetFormula(RichDocumentContext context) {
		super(context);
	}

	@FunctionGetValueScope(FunctionGetValueScopeType.Parameter)
	public void getResetVoucher(String documentNumber, Long ledgerID, Long companyCodeID, int fiscalYear)
			throws Throwable {
		// ClearVoucherID is zeroed before any check can throw, so a failed lookup never leaves an
		// earlier voucher's ID for the three-argument reset to pick up.
		this.getMidContext().setParas("ClearVoucherID", Long.valueOf(0L));
		FI_Voucher voucher = FI_Voucher.loader(getMidContext()).LedgerID(ledgerID).CompanyCodeID(companyCodeID)
				.FiscalYear(fiscalYear).DocumentNumber(documentNumber).load();
		if (voucher == null) {
			throw new Exception("未找到凭证 " + documentNumber + "！");
		}
		// IsClearingDocument 0 means the voucher cleared nothing, so there is nothing to reset.
		if (voucher.getIsClearingDocument() == 0) {
			throw new Exception("凭证 " + voucher.getDocumentNumber() + " 不是一个结算凭证");
		}
		Long voucherID = voucher.getID();
		this.getMidContext().setParas("ClearVoucherID", voucherID);
		String flag = "";
		// A clearing voucher without entry rows gets the marker SpecialVoucher instead of a
		// currency check, and the caller decides what to tell the user.
		if (voucher.efi_voucherDtl_Entrys().size() == 0) {
			flag = "SpecialVoucher";
		} else {
			// Only a history still in status 0 (not yet reset) whose details name this voucher as
			// clearing voucher is checked; with none, flag stays empty.
			FI_VoucherClearHistory history = FI_VoucherClearHistory.loader(getMidContext())
					.Dtl_ClearingVoucherSOID(voucherID).ClearHistoryStatus(0).load();
			if (history != null) {
				for (EFI_VoucherClearHistoryDtl dtl : history.efi_voucherClearHistoryDtls()) {
					FI_Voucher srcVoucher = FI_Voucher.load(this.getMidContext(), dtl.getSrcSOID());
					EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(getMidContext(), dtl.getSrcOID());
					// Compares each cleared source line's item currency with the clearing
					// voucher's currency; the first mismatch builds a message naming both voucher
					// numbers and currency codes and stops the loop.
					if (!voucherDtl.getItemCurrencyID().equals(voucher.getCurrencyID())) {
						BK_Currency currency1 = BK_Currency.load(this.getMidContext(), voucherDtl.getItemCurrencyID());
						BK_Currency currency2 = BK_Currency.load(this.getMidContext(), voucher.getCurrencyID());
						flag = "在凭证 " + srcVoucher.getDocumentNumber() + " 中 货币 " + currency1.getCode()
								+ " 与在结算凭证 " + voucher.getDocumentNumber() + " 中 货币 " + currency2.getCode() + " 不相同";
						break;
					}
				}
			}
		}
		// ReversalMsg is empty when no check failed, SpecialVoucher for the no-entry case, or else
		// the currency message.
		this.getMidContext().setParas("ReversalMsg", flag);
	}

	public String checkClearing(Long historyID) throws Throwable {
		// 返回为空 代表可冲销
		String msg = "";
		FI_VoucherClearHistory history = FI_VoucherClearHistory.load(this.getMidContext(), historyID);
		// 特殊总账凭证 是指无分录行 系统生成的凭证 进行提示客户
		Long clearingVoucherID = history.efi_voucherClearHistoryDtls().get(0).getClearingVoucherSOID();
		if (clearingVoucherID <= 0) {
			msg = "SpecialVoucher";
		} else {
			FI_Voucher voucher = FI_Voucher.load(getMidContext(), clearingVoucherID);
			if (voucher.efi_voucherDtl_Entrys().size() == 0) {
				msg = "SpecialVoucher";
			} else {
				// 判断凭证清账过程中是否有汇率差异 有则不允许冲销
				for (EFI_VoucherClearHistoryDtl dtl : history.efi_voucherClearHistoryDtls()) {
					// Any nonzero value in any of the three rate-difference amounts on any detail
					// blocks reversal; compareTo is used so that 0.00 also counts as zero.
					if (dtl.getFirstRateDifference().compareTo(BigDecimal.ZERO) != 0
							|| dtl.getSecondRateDifference().compareTo(BigDecimal.ZERO) != 0
							|| dtl.getThirdRateDifference().compareTo(BigDecimal.ZERO) != 0) {
						msg = "凭证清账过程中产生汇率差异";
						break;
					}
				}
			}
		}
		return msg;
	}

	/**
	 * Resets one clear history by ID, and a non-positive ID does nothing. The first detail
	 * supplies both the clearing voucher and a source voucher. When the clearing voucher was
	 * itself a reversal document, the relations from that source voucher to vouchers in other
	 * ledgers are followed, and each related voucher that is reversed or is a reversal has the
	 * history of its first clearing detail reset through resetClearingVoucher.
	 */
	public void reset(Long clearHistoryID, Long reversalKey, Long postingDate, int fiscalPeriod) throws Throwable {
		if (clearHistoryID <= 0) {
			return;
		}
		FI_VoucherClearHistory history = FI_VoucherClearHistory.load(getMidContext(), clearHistoryID);
		// 一、重置清账历史
		this.resetClearHistory(history);
		// 二、处理清账历史关联的清账凭证
		FI_Voucher voucher = null;
		Long clearingVoucherID = history.efi_voucherClearHistoryDtls().get(0).getClearingVoucherSOID();
		Long srcSOID = history.efi_voucherClearHistoryDtls().get(0).getSrcSOID();
		// IsReversalDocument is read before resetVoucher because resetVoucher sets it to 0;
		// reading it afterwards would always skip the cross-ledger step.
		int isReversalDoc = 0;
		if (clearingVoucherID > 0) {
			voucher = FI_Voucher.load(getMidContext(), clearingVoucherID);
			if (voucher.getIsReversalDocument() == 1) {
				isReversalDoc = 1;
			}
			this.resetVoucher(voucher, reversalKey, postingDate, fiscalPeriod);
		}
		// 三、重置结算凭证关联的清账历史
		if (isReversalDoc != 0) {
			// The <> filter leaves out relations into the clearing voucher's own ledger; voucher
			// is non-null here because isReversalDoc is only set after it is loaded.
			List<EFI_LedgerVoucherRelation> relations = EFI_LedgerVoucherRelation.loader(getMidContext())
					.SrcVoucherID(srcSOID).TgtLedgerID("<>", voucher.getLedgerID()).loadList();
			// 如果没有关联关系 退出
			if (relations == null || relations.size() == 0) {
				return;
			}
			for (EFI_LedgerVoucherRelation relation : relations) {
				Long tgtVoucherID = relation.getTgtVoucherID();
				FI_Voucher tgtVoucher = FI_Voucher.load(getMidContext(), tgtVoucherID);
				// Related vouchers that are neither reversed nor a reversal are skipped.
				if (tgtVoucher.getIsReversed() == 0 && tgtVoucher.getIsReversalDocument() == 0) {
					continue;
				} else {
					List<EFI_VoucherClearHistoryDtl> clearHistoryDtls = EFI_VoucherClearHistoryDtl
							.loader(getMidContext()).SrcSOID(tgtVoucherID).loadList();
					// Finding no history detail for one related voucher ends the whole method, so
					// relations after it are not visited.
					if (clearHistoryDtls == null || clearHistoryDtls.size() == 0) {
						return;
					}
					// The detail's SOID is the ID of the clear history it belongs to.
					resetClearingVoucher(clearHistoryDtls.get(0).getSOID(), reversalKey, postingDate, fiscalPeriod);
				}
			}
		}
	}

	/**
	 * Repeats the first two steps of reset(Long, Long, Long, int) without the cross-ledger step,
	 * so it does not recurse.
	 */
	private void resetClearingVoucher(Long clearHistoryID, Long reversalKey, Long postingDate, int fiscalPeriod)
			throws Throwable {
		if (clearHistoryID <= 0) {
			return;
		}
		FI_Voucher voucher = null;
		FI_VoucherClearHistory history = FI_VoucherClearHistory.load(getMidContext(), clearHistoryID);
		this.resetClearHistory(history);
		Long clearingVoucherID = history.efi_voucherClearHistoryDtls().get(0).getClearingVoucherSOID();
		if (clearingVoucherID > 0) {
			voucher = FI_Voucher.load(getMidContext(), clearingVoucherID);
			this.resetVoucher(voucher, reversalKey, postingDate, fiscalPeriod);
		}
	}

	/**
	 * Relies on getResetVoucher having stored ClearVoucherID in this context. When no history in
	 * status 0 exists, resetClearHistory receives null and does nothing, and only the voucher is
	 * reset.
	 */
	public void reset(Long reversalKey, Long postingDate, int fiscalPeriod) throws Throwable {
		Long clearVoucherID = TypeConvertor.toLong(getMidContext().getParas("ClearVoucherID"));
		FI_Voucher clearVoucher = FI_Voucher.load(this.getMidContext(), clearVoucherID);
		FI_VoucherClearHistory history = FI_VoucherClearHistory.loader(getMidContext()).Dtl_ClearingVoucherSOID(clearVoucherID)
				.ClearHistoryStatus(0).load();
		// 一、重置清账历史表头
		resetClearHistory(history);
		// 二、重置清账凭证
		resetVoucher(clearVoucher, reversalKey, postingDate, fiscalPeriod);
	}

	/**
	 * The detail lines come from FI_ActualVoucher loaded with the same ID as the voucher, and they
	 * are saved separately from the voucher itself.
	 */
	private void resetVoucher(FI_Voucher clearVoucher, Long reversalKey, Long postingDate, int fiscalPeriod)
			throws Throwable {

		Long voucherID = clearVoucher.getID();
		FI_ActualVoucher newActualVoucher = FI_ActualVoucher.load(getMidContext(), voucherID);
		List<EFI_VoucherDtl> newDtls = newActualVoucher.efi_voucherDtls();
		// 设置清账凭证信息
		clearVoucher.setIsClearingDocument(0);
		// If this voucher was a reversal, the head whose ReversalDocumentSOID points to it is
		// unlinked and marked not reversed.
		if (clearVoucher.getIsReversalDocument() == 1) {
			EFI_VoucherHead reverseHead = EFI_VoucherHead.loader(_context)
					.ReversalDocumentSOID(clearVoucher.getOID()).load();
			if (reverseHead != null) {
				reverseHead.setIsReversed(0);
				reverseHead.setReversalReasonID(0L);
				reverseHead.setReversalDocumentSOID(0L);
				this.save(reverseHead, "FI_ActualVoucher");
			}
			clearVoucher.setIsReversalDocument(0);
			clearVoucher.setReversalDocumentSOID(0L);
			clearVoucher.setReversalReasonID(0L);
		}
		// 如果凭证明细分录为0 则标记为已冲销
		if (newDtls.size() == 0) {
			clearVoucher.setIsReversed(1);
		} else {
			for (EFI_VoucherDtl newDtl : newDtls) {
				// Only lines with ClearingStatus above 1 go back to status 1 and have their
				// clearing date, period, time, clearing voucher and reference fields wiped,
				// together with the reference fields on their matching entry row; lines at 0 or 1
				// are left as they are.
				if (newDtl.getClearingStatus() > 1) {
					newDtl.setClearingStatus(1);
					newDtl.setClearingDate(0L);
					newDtl.setClearingFiscalYear(0);
					newDtl.setClearingFiscalPeriod(0);
					newDtl.setClearingTime(null);
					newDtl.setClearingVoucherDtlOID(0L);
					newDtl.setClearingVoucherSOID(0L);
					newDtl.setReferenceType("");
					newDtl.setReferenceVoucherSOID(0L);
					newDtl.setReferenceVoucherDtlOID(0L);
					EFI_VoucherDtl_Entry entry = clearVoucher.efi_voucherDtl_Entry(newDtl.getEntryBillDtlID());
					entry.setReferenceVoucherSOID(0L);
					entry.setReferenceVoucherDtlOID(0L);
				}
			}
			// The lines are saved once as a list after the loop.
			this.save(newDtls);
		}
		// 如果要红冲结算凭证 这里需要将结算凭证做一个红冲
		if (reversalKey > 0) {
			VoucherFormula voucherFormula = new VoucherFormula(getMidContext());
			clearVoucher = voucherFormula.reverseSingleLedgerDocument(clearVoucher, reversalKey, postingDate,
					fiscalPeriod, true);
			getMidContext().setParas("LastDocumentID", clearVoucher.getID());
		} else {
			this.save(clearVoucher, "com.vellelia.erp.function.DocumentFunction.SaveObject()");
		}
	}

	/**
	 * Null history is a no-op. Details whose source is the clearing voucher itself are only marked
	 * reset; those lines are handled by resetVoucher.
	 */
	private void resetClearHistory(FI_VoucherClearHistory history) throws Throwable {
		if (history == null) {
			return;
		}
		// Status 1 marks the history as reset; getResetVoucher and the three-argument reset only
		// look for status 0.
		history.setClearHistoryStatus(1);
		for (EFI_VoucherClearHistoryDtl dtl : history.efi_voucherClearHistoryDtls()) {
			// 排除来源即为清账凭证自身的明细
			if (!dtl.getClearingVoucherSOID().equals(dtl.getSrcSOID())) {
				resetByHistoryDtl(dtl);
			} else {
				dtl.setClearHistoryStatus(1);
			}
		}
		// The history is saved before its open-item records are rolled back.
		save(history);
		resetOpenItemVoucherDtl(history);
	}

	/**
	 * Rolls back the open-item records tied to this history's OID, and does nothing when there are
	 * none. Each record's cleared amounts are subtracted from the open item's cumulative clear
	 * amounts: for example ClearMoney 100 on the open item less 40 from this history leaves 60.
	 * Every touched open item gets ClearStatus 2 whatever amount remains, and both lists are saved
	 * after the loop.
	 */
	public void resetOpenItemVoucherDtl(FI_VoucherClearHistory history) throws Throwable {
		Long oid = history.getOID();
		List<EFI_OpenItem_ClearHistory> openItems = EFI_OpenItem_ClearHistory.loader(getMidContext())
				.VoucherClearHistorySOID(oid).loadList();
		if (openItems == null || openItems.size() == 0) {
			return;
		}
		List<EFI_VoucherDtl_OpenItem> voucherDtlOpenItemList = new ArrayList<EFI_VoucherDtl_OpenItem>();
		for (EFI_OpenItem_ClearHistory openItem : openItems) {
			// 1、重置清账历史的清账状态
			openItem.setClearHistoryStatus(1);
			// 2、重置凭证明细行关联对象对于历史金额的影响
			EFI_VoucherDtl_OpenItem voucherDtlOpenItem = EFI_VoucherDtl_OpenItem.load(getMidContext(),
					openItem.getVoucherOpenItemOID());
			// 2.1、恢复清账金额
			voucherDtlOpenItem.setClearMoney(
					voucherDtlOpenItem.getClearMoney().subtract(openItem.getClearMoney()));
			// 2.2、恢复清账本币
			voucherDtlOpenItem.setClearFirstLocalCryMoney(voucherDtlOpenItem.getClearFirstLocalCryMoney()
					.subtract(openItem.getClearFirstLocalCryMoney()));
			voucherDtlOpenItem.setClearSecondLocalCryMoney(voucherDtlOpenItem.getClearSecondLocalCryMoney()
					.subtract(openItem.getClearSecondLocalCryMoney()));
			voucherDtlOpenItem.setClearThirdLocalCryMoney(voucherDtlOpenItem.getClearThirdLocalCryMoney()
					.subtract(openItem.getClearThirdLocalCryMoney()));
			// 2.3、恢复清账状态
			voucherDtlOpenItem.setClearStatus(2);
			voucherDtlOpenItemList.add(voucherDtlOpenItem);
		}
		save(openItems);
		save(voucherDtlOpenItemList);
	}

	/**
	 * Reopens one cleared source line: amounts first, then clearing fields, then one save of the
	 * line.
	 */
	public void resetByHistoryDtl(EFI_VoucherClearHistoryDtl dtl) throws Throwable {
		Long srcOID = dtl.getSrcOID();
		EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(getMidContext(), srcOID);
		this.restoreLeftMoney(dtl, voucherDtl);
		this.clearDtlClearingInfo(voucherDtl);
		this.save(voucherDtl, "FI_ActualVoucher");
	}

	/**
	 * Adds the cleared amounts back onto the line's remaining amounts in item currency and the
	 * three local currencies. Status becomes 1 when Money equals the new LeftMoney, else 2: with
	 * Money 1000 and LeftMoney 300, a ClearingMoney of 700 gives 1000 and status 1, while 500
	 * gives 800 and status 2.
	 */
	private void restoreLeftMoney(EFI_VoucherClearHistoryDtl dtl, EFI_VoucherDtl voucherDtl) throws Throwable {
		// When the clearing did not update the remaining amounts, none are restored and the line
		// is only set back to status 1.
		if (dtl.getIsUpdateLeftMoney() == 0) {
			voucherDtl.setClearingStatus(1);// 未清账
			return;
		}
		BigDecimal clearingMoney = dtl.getClearingMoney();
		BigDecimal clearingLocalMoney1 = dtl.getClearingLocalMoney1();
		BigDecimal clearingLocalMoney2 = dtl.getClearingLocalMoney2();
		BigDecimal clearingLocalMoney3 = dtl.getClearingLocalMoney3();
		BigDecimal leftMoney = voucherDtl.getLeftMoney();
		BigDecimal leftLocalMoney1 = voucherDtl.getLeftLocalMoney1();
		BigDecimal leftLocalMoney2 = voucherDtl.getLeftLocalMoney2();
		BigDecimal leftLocalMoney3 = voucherDtl.getLeftLocalMoney3();
		BigDecimal newLeftMoney = leftMoney.add(clearingMoney);
		BigDecimal newLeftLocalMoney1 = leftLocalMoney1.add(clearingLocalMoney1);
		BigDecimal newLeftLocalMoney2 = leftLocalMoney2.add(clearingLocalMoney2);
		BigDecimal newLeftLocalMoney3 = leftLocalMoney3.add(clearingLocalMoney3);
		voucherDtl.setLeftMoney(newLeftMoney);
		voucherDtl.setLeftLocalMoney1(newLeftLocalMoney1);
		voucherDtl.setLeftLocalMoney2(newLeftLocalMoney2);
		voucherDtl.setLeftLocalMoney3(newLeftLocalMoney3);
		int status = voucherDtl.getMoney().compareTo(voucherDtl.getLeftMoney()) == 0 ? 1 : 2;
		voucherDtl.setClearingStatus(status);
	}

	/**
	 * Lines at ClearingStatus 3 keep their clearing data. Otherwise the clearing fields are zeroed
	 * and the entry row found by EntryBillDtlID loses its reference voucher links; the entry is
	 * saved here, while the caller saves the line.
	 */
	private void clearDtlClearingInfo(EFI_VoucherDtl voucherDtl) throws Throwable {
		if (voucherDtl.getClearingStatus() == 3)
			return;
		voucherDtl.setClearingDate(0L);
		voucherDtl.setClearingFiscalYear(0);
		voucherDtl.setClearingFiscalPeriod(0);
		voucherDtl.setClearingTime(null);
		voucherDtl.setClearingVoucherDtlOID(0L);
		voucherDtl.setClearingVoucherSOID(0L);
		Long entryBillDtlID = voucherDtl.getEntryBillDtlID();
		EFI_VoucherDtl_Entry entry = EFI_VoucherDtl_Entry.load(getMidContext(), entryBillDtlID);
		entry.setReferenceVoucherSOID(0L);
		entry.setReferenceVoucherDtlOID(0L);
		this.save(entry, "FI_Voucher");
	}
}
