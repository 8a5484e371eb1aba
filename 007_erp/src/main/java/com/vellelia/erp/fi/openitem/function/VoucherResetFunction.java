/*
 * Undoes a voucher clearing. Given a clearing-history record, it marks the history and its detail
 * rows as reset (status 1). It restores the cleared voucher lines' clearing status and left
 * amounts from the unreset clearings that still point at them, and rolls back open-item cleared
 * amounts tied to the history. It then reopens the clearing voucher and either reverses it through
 * VoucherReverseFormula, when a reverse ledger is given, or saves it directly. If that voucher was
 * a reversal document, vouchers for the same source in other ledgers get their unreset histories
 * reset too, all under a write business lock keyed by client and history OID.
 */
package com.vellelia.erp.fi.openitem.function;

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
import com.vellelia.erp.entity.util.EntityContext;
import com.vellelia.erp.fi.voucher.reverse.VoucherReverseFormula;
import com.vellelia.erp.lock.BusinessLockFormula;
import com.vellelia.erp.lock.BusinessLockUtils;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VoucherResetFunction {
	// 定义Context
	private final RichDocumentContext context;

	public VoucherResetFunction(RichDocumentContext _context) {
		context = _context;
	}

	/**
	 * A history OID of zero or less does nothing. Only the first detail row of the history is used
	 * to find the clearing voucher and the source voucher, so the history needs at least one
	 * detail.
	 */
	public void reset(Long historyOID, Long reverseLedgerID, Long reversalReasonID, int reversalDate) throws Throwable {
		if (historyOID <= 0) {
			return;
		}
		BusinessLockFormula lockFormula = new BusinessLockFormula(this.context);
		String lockValue = null;
		try {
			// lockValue stays null until it is built, so the finally block unlocks only when a
			// lock value exists.
			lockValue = BusinessLockUtils.genLockValue(new Object[] { this.context.getClientID(), historyOID });
			lockFormula.addLock("FI_VoucherClearHistory", "FI_VoucherClearHistory", lockValue, "重置并冲销", "W");
			// 根据清账记录
			FI_VoucherClearHistory newHistory = FI_VoucherClearHistory.load(this.context, historyOID);
			resetHistory(newHistory);

			Long clearingVouOID = newHistory.efi_voucherClearHistoryDtls().get(0).getClearingVoucherSOID();
			Long voucherOID = newHistory.efi_voucherClearHistoryDtls().get(0).getSrcSOID();

			FI_Voucher clearingEntryVoucher = null;
			boolean isReversal = false;
			// isReversal is read before resetVoucher because resetVoucher clears
			// IsReversalDocument on this same object.
			if (clearingVouOID > 0L) {
				clearingEntryVoucher = FI_Voucher.load(this.context, clearingVouOID);
				if (clearingEntryVoucher.getIsReversalDocument() == 1) {
					isReversal = true;
				}
				this.resetVoucher(clearingEntryVoucher, reverseLedgerID, reversalReasonID, reversalDate);

			}
			// The cross-ledger follow-up runs only for a reversal clearing voucher; without a
			// clearing voucher isReversal stays false and the method ends here, so
			// clearingEntryVoucher is non-null below.
			if (!isReversal) {
				return;
			}
			// Relations from the source voucher to its target vouchers in ledgers other than the
			// clearing voucher's ledger; each target is a candidate for its own reset.
			List<EFI_LedgerVoucherRelation> relationList = EFI_LedgerVoucherRelation.loader(this.context).SrcVoucherID(voucherOID).TgtLedgerID("<>", clearingEntryVoucher.getLedgerID()).loadList();
			if ((relationList == null) || (relationList.size() == 0)) {
				return;
			}
			for (EFI_LedgerVoucherRelation record : relationList) {
				Long soid = record.getTgtVoucherID();
				FI_Voucher voucher = FI_Voucher.load(this.context, soid);
				// Targets that are neither reversed nor reversal documents are left alone.
				if ((voucher.getIsReversed() == 0) && (voucher.getIsReversalDocument() == 0)) {
					continue;
				}
				// Only the first unreset clearing detail whose source is the target voucher is
				// followed, and its parent history is reset.
				List<EFI_VoucherClearHistoryDtl> dtls = EFI_VoucherClearHistoryDtl.loader(this.context).SrcSOID(soid).ClearHistoryStatus(0).loadList();
				if ((dtls == null) || (dtls.size() == 0)) {
					continue;
				}
				resetClearHistory(dtls.get(0).getSOID(), reverseLedgerID, reversalReasonID, reversalDate);
			}
		} finally {
			if (!ERPStringUtil.isBlankOrNull(lockValue)) {
				lockFormula.unLockByLockValue("FI_VoucherClearHistory", lockValue, "W");
			}
		}

	}

	/**
	 * Resets one history and its clearing voucher without taking a lock and without the
	 * cross-ledger follow-up, so it relies on the caller's lock in reset.
	 */
	private void resetClearHistory(Long clearHistorySOID, Long reverseLedgerID, Long reversalReasonID, int reversalDate) throws Throwable {
		if (clearHistorySOID <= 0L) {
			return;
		}
		FI_VoucherClearHistory newHistory = FI_VoucherClearHistory.load(this.context, clearHistorySOID);
		resetHistory(newHistory);

		Long clearingVouOID = newHistory.efi_voucherClearHistoryDtls().get(0).getClearingVoucherSOID();

		if (clearingVouOID > 0L) {
			FI_Voucher clearingEntryVoucher = FI_Voucher.load(this.context, clearingVouOID);

			this.resetVoucher(clearingEntryVoucher, reverseLedgerID, reversalReasonID, reversalDate);
		}
	}

	/**
	 * Reopens a clearing voucher: clears its clearing flag, undoes its reversal links, reopens its
	 * cleared lines and drops line references, then either reverses it in the given ledger or
	 * writes it back.
	 */
	private void resetVoucher(FI_Voucher fiVou, Long reverseLedgerID, Long reversalReasonID, int reversalDate) throws Throwable {
		Long srcSOID = fiVou.getSOID();
		// 更新凭证行清账状态
		List<EFI_VoucherDtl> efi_vouDtls = FI_ActualVoucher.load(this.context, srcSOID).efi_voucherDtls();

		fiVou.setIsClearingDocument(0);// 更新为 非清账凭证
		if (fiVou.getIsReversalDocument() == 1) {

			// The voucher head this reversal document reversed is found by its
			// ReversalDocumentSOID pointing here, then marked unreversed, unlinked and saved.
			EFI_VoucherHead voucherHead = EFI_VoucherHead.loader(this.context).ReversalDocumentSOID(fiVou.getOID()).load();
			if (voucherHead != null) {
				voucherHead.setIsReversed(0);// 更新为 未冲销
				voucherHead.setReversalReasonID(0L);

				voucherHead.setReversalDocumentSOID(0L);
				EntityContext.save(this.context, voucherHead, "FI_ActualVoucher");
			}
			fiVou.setIsReversalDocument(0);// 更新为 非冲销凭证
			fiVou.setReversalDocumentSOID(0L);
			fiVou.setReversalReasonID(0L);
		}
		if (efi_vouDtls.size() != 0) {
			for (EFI_VoucherDtl efi_vouDtl : efi_vouDtls) {
				// Lines with clearing status above 1 go back to 1 and lose their clearing date,
				// period, time and partner references.
				if (efi_vouDtl.getClearingStatus() > 1) {
					efi_vouDtl.setClearingStatus(1);
					efi_vouDtl.setClearingDate(0L);
					efi_vouDtl.setClearingFiscalYear(0);
					efi_vouDtl.setClearingFiscalPeriod(0);
					efi_vouDtl.setClearingTime(null);
					efi_vouDtl.setClearingVoucherDtlOID(0L);
					efi_vouDtl.setClearingVoucherSOID(0L);
				}

				// Reference links are cleared both on the line and on its entry row, looked up on
				// fiVou by EntryBillDtlID.
				if (efi_vouDtl.getReferenceVoucherSOID() > 0L) {
					efi_vouDtl.setReferenceType("");
					efi_vouDtl.setReferenceVoucherSOID(0L);
					efi_vouDtl.setReferenceVoucherDtlOID(0L);

					EFI_VoucherDtl_Entry efi_vouDtl_Entry = fiVou.efi_voucherDtl_Entry(efi_vouDtl.getEntryBillDtlID());

					efi_vouDtl_Entry.setReferenceVoucherSOID(0L);
					efi_vouDtl_Entry.setReferenceVoucherDtlOID(0L);
				}

			}

			EntityContext.save(this.context, efi_vouDtls, "FI_ActualVoucher");
		} else {
			// A voucher with no lines is flagged as reversed instead.
			fiVou.setIsReversed(1);
		}
		// A positive reverseLedgerID passes the modified fiVou to VoucherReverseFormula; otherwise
		// the changes are written with directSave.
		if (reverseLedgerID > 0L) {
			new VoucherReverseFormula(this.context).reverseSingleLedgerDocument(fiVou, reverseLedgerID, reversalReasonID, reversalDate, true);
		} else {
			EntityContext.directSave(this.context, fiVou);// 回写数据库
		}
	}

	/**
	 * Marks the history reset, reopens the source voucher line of each detail not belonging to the
	 * clearing voucher itself, saves the history, then rolls back the linked open items; a null
	 * history does nothing.
	 */
	private void resetHistory(FI_VoucherClearHistory histoey) throws Throwable {
		if (histoey == null) {
			return;
		}
		histoey.setClearHistoryStatus(1);

		List<EFI_VoucherClearHistoryDtl> dtlList = histoey.efi_voucherClearHistoryDtls();

		for (EFI_VoucherClearHistoryDtl dtl : dtlList) {

			// Lines of the clearing voucher itself are only marked reset here; resetVoucher
			// reopens those.
			if (dtl.getClearingVoucherSOID().equals(dtl.getSrcSOID())) {
				dtl.setClearHistoryStatus(1);
				continue;
			}
			resetByHistoryDtl(dtl);
		}

		// 更新清账历史
		EntityContext.save(this.context, histoey);
		// 更新期初单据清账记录
		resetOpenItemVoucherDtl(histoey);
	}

	/**
	 * Reopens the voucher line named by the detail's SrcOID and marks the detail reset; the
	 * voucher line is saved here, but the detail change is only in memory until its history is
	 * saved, as resetHistory does.
	 */
	public void resetByHistoryDtl(EFI_VoucherClearHistoryDtl dtl) throws Throwable {
		Long srcOID = dtl.getSrcOID();
		EFI_VoucherDtl voucherDtl = EFI_VoucherDtl.load(this.context, srcOID);
		updateVoucherDtlStatus(dtl, voucherDtl);
		dtl.setClearHistoryStatus(1);

		EntityContext.save(this.context, voucherDtl, "FI_ActualVoucher");

	}

	/**
	 * The new state of the voucher line is derived from the other unreset clearing details still
	 * on it, so this detail's own clearing no longer counts.
	 */
	private void updateVoucherDtlStatus(EFI_VoucherClearHistoryDtl dtl, EFI_VoucherDtl voucherDtl) throws Throwable {
		// 更新凭证行清账信息
		if (dtl.getIsUpdateLeftMoney() == 0) {
			// Other unreset details on the same voucher line, excluding this one, decide the
			// status: none gives 1, any gives 2.
			SqlString corpSql = new SqlString().append(new Object[] { "SELECT dtl.OID FROM ", "EFI_VoucherClearHistoryDtl", " dtl", " WHERE dtl.", "ClearHistoryStatus=" }).appendPara(0)
					.append(new Object[] { " AND dtl.", "SrcOID", "=" }).appendPara(voucherDtl.getOID()).append(new Object[] { " AND dtl.", "OID", "<>" }).appendPara(dtl.getOID());

			DataTable resultOpenItem = this.context.getResultSet(corpSql);
			if ((resultOpenItem == null) || (resultOpenItem.size() == 0)) {
				voucherDtl.setClearingStatus(1);
			} else {
				voucherDtl.setClearingStatus(2);
			}
		} else {
			// Sums the four clearing amounts over the other unreset details on this voucher line
			// that also have IsUpdateLeftMoney set.
			SqlString corpSql = new SqlString()
					.append(new Object[] { "SELECT SUM(dtl.SrcClearingMoney", ") AS ", "SrcClearingMoney", ",SUM(dtl.", "SrcClearingFirstLocalCryMoney", ") AS ",
							"SrcClearingFirstLocalCryMoney", ",SUM(dtl.", "SrcClearingSecondLocalCryMoney", ") AS ", "SrcClearingSecondLocalCryMoney", ",SUM(dtl.",
							"SrcClearingThirdLocalCryMoney", ") AS ", "SrcClearingThirdLocalCryMoney", " FROM ", "EFI_VoucherClearHistoryDtl", " dtl WHERE dtl.", "ClearHistoryStatus", "=" })
					.appendPara(0).append(new Object[] { " AND dtl.", "IsUpdateLeftMoney", "=" }).appendPara(1).append(new Object[] { " AND dtl.", "SrcOID", "=" }).appendPara(voucherDtl.getOID())
					.append(new Object[] { " AND dtl.", "OID", "<>" }).appendPara(dtl.getOID()).append(new Object[] { " GROUP BY dtl.SrcOID" });

			DataTable resultOpenItem = this.context.getResultSet(corpSql);
			BigDecimal clearingMoney = BigDecimal.ZERO;
			BigDecimal clearingFirstLocalCryMoney = BigDecimal.ZERO;
			BigDecimal clearingSecondLocalCryMoney = BigDecimal.ZERO;
			BigDecimal clearingThirdLocalCryMoney = BigDecimal.ZERO;

			// The sums are taken only when the grouped query returns exactly one row; otherwise
			// all four stay zero.
			if ((resultOpenItem != null) && (resultOpenItem.size() == 1)) {
				clearingMoney = resultOpenItem.getNumeric(0, "SrcClearingMoney");
				clearingFirstLocalCryMoney = resultOpenItem.getNumeric(0, "SrcClearingFirstLocalCryMoney");
				clearingSecondLocalCryMoney = resultOpenItem.getNumeric(0, "SrcClearingSecondLocalCryMoney");
				clearingThirdLocalCryMoney = resultOpenItem.getNumeric(0, "SrcClearingThirdLocalCryMoney");
			}

			// Example: Money 1000 with remaining clearings totalling 300 gives LeftMoney 700 and
			// status 2; each local currency column is derived the same way from its own amount and
			// sum.
			if (clearingMoney.compareTo(BigDecimal.ZERO) == 0) {
				voucherDtl.setLeftMoney(BigDecimal.ZERO);
				voucherDtl.setLeftFirstLocalCryMoney(BigDecimal.ZERO);
				voucherDtl.setLeftSecondLocalCryMoney(BigDecimal.ZERO);
				voucherDtl.setLeftThirdLocalCryMoney(BigDecimal.ZERO);
				voucherDtl.setClearingStatus(1);
			} else {
				// 更新凭证行信息
				BigDecimal leftMoney = voucherDtl.getMoney().subtract(clearingMoney);
				BigDecimal leftFirstLocalCryMoney = voucherDtl.getFirstLocalCurrencyMoney().subtract(clearingFirstLocalCryMoney);
				BigDecimal leftSecondLocalCryMoney = voucherDtl.getSecondLocalCurrencyMoney().subtract(clearingSecondLocalCryMoney);
				BigDecimal leftThirdLocalCryMoney = voucherDtl.getThirdLocalCurrencyMoney().subtract(clearingThirdLocalCryMoney);

				voucherDtl.setLeftMoney(leftMoney);
				voucherDtl.setLeftFirstLocalCryMoney(leftFirstLocalCryMoney);
				voucherDtl.setLeftSecondLocalCryMoney(leftSecondLocalCryMoney);
				voucherDtl.setLeftThirdLocalCryMoney(leftThirdLocalCryMoney);

				voucherDtl.setClearingStatus(2);
			}

		}

		// Clearing date, period, time and partner links are cleared whichever branch ran.
		voucherDtl.setClearingDate(0L);
		voucherDtl.setClearingFiscalYear(0);
		voucherDtl.setClearingFiscalPeriod(0);
		voucherDtl.setClearingTime(null);
		voucherDtl.setClearingVoucherDtlOID(0L);
		voucherDtl.setClearingVoucherSOID(0L);

	}

	/**
	 * Rolls back open-item clearings recorded against this voucher history: each unreset open-item
	 * history is marked reset and its amounts are taken off the open item it cleared.
	 */
	public void resetOpenItemVoucherDtl(FI_VoucherClearHistory newHistory) throws Throwable {
		Long oid = newHistory.getOID();

		// 查询所有的未重置的期初清账记录
		List<EFI_OpenItem_ClearHistory> openItemHistoryList = EFI_OpenItem_ClearHistory.loader(this.context).VoucherClearHistorySOID(oid).ClearHistoryStatus(0).loadList();

		if ((openItemHistoryList == null) || (openItemHistoryList.size() == 0)) {
			return;
		}

		List<EFI_VoucherDtl_OpenItem> itemList = new ArrayList<EFI_VoucherDtl_OpenItem>();
		for (EFI_OpenItem_ClearHistory openItemHistory : openItemHistoryList) {
			openItemHistory.setClearHistoryStatus(1);

			EFI_VoucherDtl_OpenItem voucherDtl_OpenItem = EFI_VoucherDtl_OpenItem.load(this.context, openItemHistory.getVoucherOpenItemOID());
			// Example: an open item with ClearMoney 500 and a history entry of 200 ends at 300;
			// the three local currency amounts are reduced the same way.
			voucherDtl_OpenItem.setClearMoney(voucherDtl_OpenItem.getClearMoney().subtract(openItemHistory.getClearMoney()));
			voucherDtl_OpenItem.setClearFirstLocalCryMoney(voucherDtl_OpenItem.getClearFirstLocalCryMoney().subtract(openItemHistory.getClearFirstLocalCryMoney()));
			voucherDtl_OpenItem.setClearSecondLocalCryMoney(voucherDtl_OpenItem.getClearSecondLocalCryMoney().subtract(openItemHistory.getClearSecondLocalCryMoney()));
			voucherDtl_OpenItem.setClearThirdLocalCryMoney(voucherDtl_OpenItem.getClearThirdLocalCryMoney().subtract(openItemHistory.getClearThirdLocalCryMoney()));
			voucherDtl_OpenItem.setClearStatus(2);// 更新单据对应表的清账状态为未清账

			itemList.add(voucherDtl_OpenItem);
		}
		// 更新清账对应表状态
		EntityContext.save(this.context, openItemHistoryList, "FI_OpenItem_ClearHistory");

		// 更新期初单据清账状态
		EntityContext.save(this.context, itemList, "FI_VoucherDtl_OpenItem");
	}
}
