/*
 * Clears open voucher lines in full by posting matching clearing entries into a new voucher. A
 * clear runs from clearOneDtl into standardClear. There the uncleared amount is read, a
 * clear-history row is added, and a clearing entry is either created or merged into the entry
 * already built for the same group key. Those entries sit in a group map held by the base class
 * and shared across calls. After each line, standardClear recurses into lines of reference type
 * "Z" that point at it. Entries whose merged amounts cancel to blank are deleted and dropped from
 * the map.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.EFI_VoucherHead;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardClear extends AbstractVoucherClear {

	/**
	 * Handed to addClearHistoryDtl by the first clearOneDtl and by the recursive clears in
	 * standardClear. The second clearOneDtl always passes false instead. Defaults to true.
	 */
	private boolean hasExchangeRateDifference = true;

	public StandardClear(RichDocumentContext _context) {
		super(_context);
	}

	public boolean isHasExchangeRateDifference() {
		return hasExchangeRateDifference;
	}

	public void setHasExchangeRateDifference(boolean hasExchangeRateDifference) {
		this.hasExchangeRateDifference = hasExchangeRateDifference;
	}

	/**
	 * Returns without effect for lines that isPartialPayment reports for this head index, and for
	 * lines with a zero uncleared amount. checkIsBlocked runs before the amount is read. The
	 * clearingMoney argument is not read here: the full uncleared amount is cleared.
	 */
	@Override
	public void clearOneDtl(EFI_VoucherDtl billDtl, int headIndex, BigDecimal clearingMoney, Long cashFlowItemID,
			boolean mergeEntry) throws Throwable {

		if (isPartialPayment(billDtl, headIndex)) {
			return;
		}

		checkIsBlocked(billDtl);

		BigDecimal clearingCurrencyMoney = this.getUnclearedClearingMoney(billDtl);// 未清项金额

		if (BigDecimal.ZERO.compareTo(clearingCurrencyMoney) == 0) {
			return;
		}

		EFI_VoucherClearHistoryDtl clearDtl = this.addClearHistoryDtl(1, billDtl,
				clearingCurrencyMoney, this.isHasExchangeRateDifference());

		this.standardClear(billDtl, clearDtl, clearingCurrencyMoney, cashFlowItemID, mergeEntry);
	}

	/**
	 * Variant for callers that already know the exchange differences. The history row is created
	 * with false, and then the local and three ledger differences are written onto it. Only after
	 * that does standardClear copy its amounts into the entry. Merging is always requested.
	 */
	public void clearOneDtl(EFI_VoucherDtl billDtl, BigDecimal localCurrencyAdvanceDifference, 
			BigDecimal firstLocalDifference, BigDecimal secondLocalDifference, 
			BigDecimal thirdLocalDifference, Long cashFlowItemID) throws Throwable {
		checkIsBlocked(billDtl);
		BigDecimal clearingCurrencyMoney = this.getUnclearedClearingMoney(billDtl);// 未清项金额
		if (BigDecimal.ZERO.compareTo(clearingCurrencyMoney) == 0) {
			return;
		}
		EFI_VoucherClearHistoryDtl clearDtl = this.addClearHistoryDtl(1, billDtl,
				clearingCurrencyMoney, false);

		clearDtl.setDifference(localCurrencyAdvanceDifference);

		clearDtl.setFirstLocalDifference(firstLocalDifference);
		clearDtl.setSecondLocalDifference(secondLocalDifference);
		clearDtl.setThirdLocalDifference(thirdLocalDifference);

		this.standardClear(billDtl, clearDtl, clearingCurrencyMoney, cashFlowItemID, true);
	}

	public void standardClear(EFI_VoucherDtl billDtl, EFI_VoucherClearHistoryDtl clearDtl,
			BigDecimal clearingCurrencyMoney, Long cashFlowItemID, boolean mergeEntry) throws Throwable {
		// Guards recursive calls as well, since they pass the amount without checking it.
		if (BigDecimal.ZERO.compareTo(clearingCurrencyMoney) == 0) {
			return;
		}

		// Created lazily and stored back, so later calls in the same clearing run merge into the
		// same entries.
		Map<String, EFI_VoucherDtl_Entry> dtlGroupMap = this.getDtlGroupMap();
		if (dtlGroupMap == null) {
			dtlGroupMap = new HashMap<String, EFI_VoucherDtl_Entry>();
			this.setDtlGroupMap(dtlGroupMap);
		}
		String accountType = billDtl.getAccountType();

		Long accountID = billDtl.getAccountID();
		// Starts as the GL account and is replaced by the customer for type "D" or the vendor for
		// "K". The matching object type goes to newVoucherDtlAll_AccountType.
		Long accountID2 = billDtl.getAccountID();// 对方科目为总账科目
		Long specialGLID = billDtl.getSpecialGLID();

		// The clearing entry goes on the side opposite the open item: a positive direction gives
		// -1, and zero or negative gives 1.
		int direction = billDtl.getDirection() > 0 ? -1 : 1;

		String accountObjectType = "GL";

		if ("D".equalsIgnoreCase(accountType)) {
			accountID2 = billDtl.getCustomerID();
			accountObjectType = "Customer";
		} else if ("K".equalsIgnoreCase(accountType)) {
			accountID2 = billDtl.getVendorID();
			accountObjectType = "Vendor";
		}

		String groupKey = getGroupKey(billDtl);
		boolean hasSignConflict = false;
		// Even when merging is requested, a sign conflict with the existing grouped entry forces a
		// separate new entry.
		if (dtlGroupMap.containsKey(groupKey)) {
			EFI_VoucherDtl_Entry prevGroupEntry = dtlGroupMap.get(groupKey);
			hasSignConflict = hasSignConflict(prevGroupEntry, clearDtl);
		}
		EFI_VoucherDtl_Entry clearingEntry = null;
		// New-entry path: the line is created from the absolute uncleared amount. Its money and
		// three local amounts are then overwritten with the history row's figures, and the rates
		// are recomputed from them.
		if (!mergeEntry || hasSignConflict || !dtlGroupMap.containsKey(groupKey)) {

			Long postingKeyID = getPostingKeyID(accountType, specialGLID, direction);
			this.getNewVoucher().newVoucherDtlAll_AccountType(accountObjectType, accountID2, specialGLID, accountID, direction,
					clearingCurrencyMoney.abs(), postingKeyID);

			clearingEntry = this.getNewVoucher().getFIVoucherDtl();
			clearingEntry.setCashFlowItemID(cashFlowItemID);

			clearingEntry.setMoney(clearDtl.getMoney());
			clearingEntry.setFirstLocalCurrencyMoney(clearDtl.getFirstLocalMoney());
			clearingEntry.setSecondLocalCurrencyMoney(clearDtl.getSecondLocalMoney());
			clearingEntry.setThirdLocalCurrencyMoney(clearDtl.getThirdLocalMoney());
			this.setItemCurrencyRate(clearingEntry, clearingEntry.getMoney(), clearDtl.getFirstLocalMoney(),
					clearDtl.getSecondLocalMoney(), clearDtl.getThirdLocalMoney());
			this.setValueFromSrcVoucherDtl(1, billDtl, clearingEntry);
		} else {
			// Merge path: the history row's direction is negated before adding, because the entry
			// sits opposite the open item. The summed amounts are stored as absolute values under
			// a single new direction.
			clearingEntry = dtlGroupMap.get(groupKey);
			int clearingEntryDirection = clearingEntry.getDirection();
			int clearDtlDirection = clearDtl.getDirection() * -1;

			BigDecimal clearingEntryMoney = clearingEntry.getMoney();
			BigDecimal clearingEntryFMoney = clearingEntry.getFirstLocalCurrencyMoney();

			BigDecimal clearDtlMoney = clearDtl.getMoney();

			BigDecimal newClearingEntryMoney = this.addMoney(clearingEntryDirection, clearingEntryMoney, clearDtlDirection,
					clearDtlMoney);
			BigDecimal newClearingEntryFMoney = this.addMoney(clearingEntryDirection, clearingEntryFMoney, clearDtlDirection,
					clearDtl.getFirstLocalMoney());
			BigDecimal newClearingEntrySMoney = this.addMoney(clearingEntryDirection, clearingEntry.getSecondLocalCurrencyMoney(), 
					clearDtlDirection, clearDtl.getSecondLocalMoney());
			BigDecimal newClearingEntryTMoney = this.addMoney(clearingEntryDirection, clearingEntry.getThirdLocalCurrencyMoney(), 
					clearDtlDirection, clearDtl.getThirdLocalMoney());

			int newDirection;
			// The direction follows the sign of the summed transaction money, and when that is
			// zero, the sign of the first local sum. Example: sum -40 gives direction -1 and money
			// 40. Sum 0 with first local -2 gives direction -1.
			if (newClearingEntryMoney.signum() < 0) {
				newDirection = -1;
			} else if (newClearingEntryMoney.signum() == 0) {
				newDirection = newClearingEntryFMoney.signum() >= 0 ? 1 : -1;
			} else {
				newDirection = 1;
			}

			Long newPostingKeyID = this.getPostingKeyID(accountType, specialGLID, newDirection);

			clearingEntry.setDirection(newDirection);
			clearingEntry.setPostingKeyID(newPostingKeyID);

			clearingEntry.setMoney(newClearingEntryMoney.abs());
			clearingEntry.setFirstLocalCurrencyMoney(newClearingEntryFMoney.abs());
			clearingEntry.setSecondLocalCurrencyMoney(newClearingEntrySMoney.abs());
			clearingEntry.setThirdLocalCurrencyMoney(newClearingEntryTMoney.abs());

			this.setItemCurrencyRate(clearingEntry, clearingEntry.getMoney(), clearingEntry.getFirstLocalCurrencyMoney(),
					clearingEntry.getSecondLocalCurrencyMoney(), clearingEntry.getThirdLocalCurrencyMoney());
			this.setValueFromSrcVoucherDtl(1, billDtl, clearingEntry);
		}

		// The link is set before a blank entry may be deleted below.
		clearDtl.setClearingEntryBillDtlID(clearingEntry.getOID());

		// A blank entry is removed from both the voucher and the map, so the next merge for this
		// key starts a fresh entry.
		if (this.isBlank(clearingEntry)) {
			this.deleteClearingVoucherDtl(clearingEntry);
			clearingEntry = null;
			dtlGroupMap.remove(groupKey);
		} else {
			dtlGroupMap.put(groupKey, clearingEntry);
		}

		Long sOID = billDtl.getSOID();
		// Holds the open item's own OID, used to find the lines that reference it.
		Long clearingEntryOID = billDtl.getOID();

		// Loads lines of the same voucher that reference this line with type "Z" and clearing
		// status 1, excluding the line itself.
		List<EFI_VoucherDtl> dtlTable = EFI_VoucherDtl.loader(this.getMidContext()).ReferenceBillID(sOID)
				.ReferenceBillDtlID(clearingEntryOID).OID("<>", clearingEntryOID).ReferenceType("Z").ClearingStatus(1)
				.loadList();

		if (dtlTable == null || dtlTable.size() == 0) {
			return;
		}

		for (EFI_VoucherDtl tmpBillDtl : dtlTable) {
			Long tmpSOID = tmpBillDtl.getSOID();
			Long tmpOID = tmpBillDtl.getOID();

			// Each line is reloaded by OID before its uncleared amount is read.
			EFI_VoucherDtl tmpDtl = EFI_VoucherDtl.load(this.getMidContext(), tmpOID);

			// 已全额清账的科目,不再进行处理
			if (3 == tmpBillDtl.getClearingStatus()) {
				continue;
			}

			// Lines on a reversed voucher or on a reversal voucher are left alone.
			EFI_VoucherHead __vouchHead = EFI_VoucherHead.load(this.getMidContext(), tmpSOID);
			if (__vouchHead.getIsReversed() != 0 // 已本冲
					|| __vouchHead.getIsReversalDocument() != 0 // 本冲凭证
			) {
				continue;
			}
			BigDecimal tmpClearingCurrencyMoney = this.getUnclearedClearingMoney(tmpDtl);
			EFI_VoucherClearHistoryDtl clearHisDtl = this.addClearHistoryDtl(1,
					tmpDtl, tmpClearingCurrencyMoney, this.isHasExchangeRateDifference());

			// Recurses with cash flow item 0 and merging on. Each dependent line can in turn clear
			// its own "Z" dependents.
			this.standardClear(tmpDtl, clearHisDtl, tmpClearingCurrencyMoney, 0l, true);
		}
	}

	/**
	 * Simulates the merge and returns true when the summed transaction money and any one of the
	 * three local sums are both nonzero but differ in sign. One entry with a single direction and
	 * absolute amounts could not hold both. Example: money sum +10 with first local sum -3 gives
	 * true.
	 */
	private boolean hasSignConflict(EFI_VoucherDtl_Entry clearingEntry, EFI_VoucherClearHistoryDtl clearDtl)
			throws Throwable {
		BigDecimal clearingEntryMoney = clearingEntry.getMoney();
		BigDecimal clearingEntryFMoney = clearingEntry.getFirstLocalCurrencyMoney();
		BigDecimal clearingEntrySMoney = clearingEntry.getSecondLocalCurrencyMoney();
		BigDecimal clearingEntryTMoney = clearingEntry.getThirdLocalCurrencyMoney();
		int clearingEntryDirection = clearingEntry.getDirection();
		BigDecimal clearDtlMoney = clearDtl.getMoney();
		BigDecimal clearDtlFMoney = clearDtl.getFirstLocalMoney();
		BigDecimal clearDtlSMoney = clearDtl.getSecondLocalMoney();
		BigDecimal clearDtlTMoney = clearDtl.getThirdLocalMoney();
		int clearDtlDirection = clearDtl.getDirection() * -1;// 去负号,累加

		// 累加后的金额 
		BigDecimal newClearingEntryMoney = this.addMoney(clearingEntryDirection, clearingEntryMoney, clearDtlDirection,
				clearDtlMoney);
		BigDecimal newClearingEntryFMoney = this.addMoney(clearingEntryDirection, clearingEntryFMoney, clearDtlDirection,
				clearDtlFMoney);
		BigDecimal newClearingEntrySMoney = this.addMoney(clearingEntryDirection, clearingEntrySMoney, clearDtlDirection,
				clearDtlSMoney);
		BigDecimal newClearingEntryTMoney = this.addMoney(clearingEntryDirection, clearingEntryTMoney, clearDtlDirection,
				clearDtlTMoney);

		if (newClearingEntryMoney.signum() != 0 && 
				newClearingEntryFMoney.signum() != 0 &&
				newClearingEntryMoney
				.signum() != newClearingEntryFMoney.signum()) {
			return true;
		} else if (newClearingEntryMoney.signum() != 0 && 
				newClearingEntrySMoney.signum() != 0 &&
				newClearingEntryMoney
				.signum() != newClearingEntrySMoney.signum()) {
			return true;
		} else if (newClearingEntryMoney.signum() != 0 && 
				newClearingEntryTMoney.signum() != 0 &&
				newClearingEntryMoney
				.signum() != newClearingEntryTMoney.signum()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Loads the voucher line named by row i's OID and returns its uncleared amount.
	 */
	@Override
	protected BigDecimal getClearingCurrencyMoney(DataTable dataTable, int i) throws Throwable {
		Long billDtlID = dataTable.getLong(i, "OID");
		EFI_VoucherDtl billDtl = EFI_VoucherDtl.load(this.getMidContext(), billDtlID);
		return this.getUnclearedClearingMoney(billDtl);
	}
}
