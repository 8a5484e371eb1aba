/*
 * Clears part of an open voucher line's amount and posts the cleared portion onto a clearing line
 * of the new voucher. When the requested amount equals the line's whole uncleared balance, the
 * work goes to a StandardClear, and its group map and source-line map are copied back here.
 * Otherwise a type-3 clearing history line is added. The amount is then merged into the entry
 * already held for the line's group key, when left money is updated, or posted as a new entry in
 * the opposite direction. The group map persists across calls, so several lines of one group
 * accumulate into one entry, and an entry that nets to blank is deleted.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_VoucherClearHistory;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PartialPaymentClear extends AbstractVoucherClear
{
  /**
   * Created on the first full-amount line and reused afterwards; its settings are copied only at
   * creation.
   */
  private StandardClear standardClear;

  public PartialPaymentClear(RichDocumentContext context)
  {
    super(context);
  }

  @Override
  public void clearOneDtl(EFI_VoucherDtl voucherDtl, int rowIndex, BigDecimal clearingMoney, Long cashFlowItemID, boolean fullClear) throws Throwable
  {
    String referenceType = voucherDtl.getReferenceType();

    // A "Z" reference line that already points to a bill detail is skipped, before even the
    // blocked check.
    if (("Z".equalsIgnoreCase(referenceType)) && (voucherDtl.getReferenceBillDtlID().longValue() > 0L)) {
      return;
    }
    checkIsBlocked(voucherDtl);

    // A zero request does nothing.
    if (BigDecimal.ZERO.compareTo(clearingMoney) == 0) {
      return;
    }
    BigDecimal unclearedMoney = getUnclearedClearingMoney(voucherDtl);

    if (BigDecimal.ZERO.compareTo(unclearedMoney) == 0) {
      return;
    }
    // Paying the whole open amount is handled as a standard clearing
    if (unclearedMoney.compareTo(clearingMoney) == 0) {
      // For example, uncleared 100 and clearing 100 takes this branch, while 60 of 100 falls
      // through to the partial path.
      FI_VoucherClearHistory voucherClearHistory = getVoucherClearHistory();

      if (this.standardClear == null) {
        this.standardClear = new StandardClear(getMidContext());
        this.standardClear.setTansactionCode(getTansactionCode());
        this.standardClear.setClearingObjectType(getClearingObjectType());
        this.standardClear.setClearingProcedureCode(getClearingProcedureCode());
        this.standardClear.setCompanyCodeID(getCompanyCodeID());
        this.standardClear.setLedgerID(getLedgerID());
        this.standardClear.setClearingCurrencyID(getClearingCurrencyID());
        this.standardClear.setClearingDate(getClearingDate());
        this.standardClear.setClearingYear(getClearingYear());
        this.standardClear.setClearingPeriod(getClearingPeriod());
        this.standardClear.setVoucherClearHistory(voucherClearHistory);
        this.standardClear.setNewVoucher(getNewVoucher());

        // The exchange rate is taken from the new voucher's first exchange rate at creation time.
        this.standardClear.setExchangeRate(getNewVoucher().getFIVoucher().getFirstExchangeRate());

        this.standardClear.setNeedUpdateLeftMoney(isNeedUpdateLeftMoney());

        this.standardClear.setDtlGroupMap(getDtlGroupMap());

        this.standardClear.setMapSrcClearVoucherDtls(getMapSrcClearVoucherDtls());
      }

      // Passes the whole uncleared amount with fullClear true, whatever flag the caller gave.
      this.standardClear.clearOneDtl(voucherDtl, rowIndex, unclearedMoney, cashFlowItemID, true);

      // Copying the maps back keeps this path and the partial path working on the same grouping.
      setDtlGroupMap(this.standardClear.getDtlGroupMap());

      setMapSrcClearVoucherDtls(this.standardClear.getMapSrcClearVoucherDtls());
      return;
    }

    // Records the requested amount, not the uncleared balance, as clearing history of type 3.
    EFI_VoucherClearHistoryDtl clearHistoryDtl = addClearHistoryDtl(3, voucherDtl, clearingMoney, true);
    Map dtlGroupMap;
    // Created on demand and stored back so later calls add to the same map.
    if ((dtlGroupMap = getDtlGroupMap()) == null) {
      dtlGroupMap = new HashMap();
      setDtlGroupMap(dtlGroupMap);
    }

    String accountType = voucherDtl.getAccountType();
    Long accountID = voucherDtl.getAccountID();
    Object partnerID = accountID;
    Long specialGLID = voucherDtl.getSpecialGLID();
    // The clearing line reverses the source direction: a positive source direction gives -1, and
    // zero or negative gives 1.
    int direction = voucherDtl.getDirection() > 0 ? -1 : 1;

    // The partner is the customer for "D", the vendor for "K", and otherwise the account ID itself
    // as a GL line.
    String accountKind = "GL";
    if ("D".equalsIgnoreCase(accountType)) {
      partnerID = voucherDtl.getCustomerID();
      accountKind = "Customer";
    } else if ("K".equalsIgnoreCase(accountType)) {
      partnerID = voucherDtl.getVendorID();
      accountKind = "Vendor";
    }
    String groupKey = getGroupKey(voucherDtl);
    EFI_VoucherDtl_Entry entry = null;

    // Merge into the existing clearing line of the same group
    if ((isNeedUpdateLeftMoney()) && (dtlGroupMap.containsKey(groupKey)))
    {
      entry = (EFI_VoucherDtl_Entry)dtlGroupMap.get(groupKey);
      int entryDirection = entry.getDirection();
      // The clearing contribution takes the opposite of the history line's direction.
      int clearDirection = -1 * clearHistoryDtl.getDirection();

      BigDecimal money = clearingMoney;

      BigDecimal srcLocalMoney1 = clearHistoryDtl.getSrcClearingLocalMoney1();
      BigDecimal srcLocalMoney2 = clearHistoryDtl.getSrcClearingLocalMoney2();
      BigDecimal srcLocalMoney3 = clearHistoryDtl.getSrcClearingLocalMoney3();

      BigDecimal entryMoney = entry.getMoney();
      BigDecimal entryLocalMoney1 = entry.getFirstLocalCurrencyMoney();
      BigDecimal entryLocalMoney2 = entry.getSecondLocalCurrencyMoney();
      BigDecimal entryLocalMoney3 = entry.getThirdLocalCurrencyMoney();

      BigDecimal newMoney = addMoney(entryDirection, entryMoney, clearDirection, money);
      BigDecimal newLocalMoney1 = addMoney(entryDirection, entryLocalMoney1, clearDirection, srcLocalMoney1);

      BigDecimal newLocalMoney2 = addMoney(entryDirection, entryLocalMoney2, clearDirection, srcLocalMoney2);
      BigDecimal newLocalMoney3 = addMoney(entryDirection, entryLocalMoney3, clearDirection, srcLocalMoney3);

      // The sign of the combined amount picks the direction; a net of -30 gives -1 and stores 30
      // through abs below, and a net of zero gives 1.
      direction = newMoney.signum() >= 0 ? 1 : -1;

      // Re-derived because the merge may have flipped the entry's direction.
      Long postingKeyID = getPostingKeyID(accountType, specialGLID, direction);
      entry.setDirection(direction);

      entry.setPostingKeyID(postingKeyID);

      entry.setMoney(newMoney.abs());

      entry.setFirstLocalCurrencyMoney(newLocalMoney1.abs());

      entry.setSecondLocalCurrencyMoney(newLocalMoney2.abs());

      entry.setThirdLocalCurrencyMoney(newLocalMoney3.abs());

      // Item currency rates are recomputed from the stored absolute amounts.
      setItemCurrencyRate(entry, entry.getMoney(), entry.getFirstLocalCurrencyMoney(), entry.getSecondLocalCurrencyMoney(), entry.getThirdLocalCurrencyMoney());

      setValueFromSrcVoucherDtl(3, voucherDtl, entry);
    }
    else {
      Long postingKeyID = getPostingKeyID(accountType, specialGLID, direction);
      // A new entry carries the clearing money in transaction currency, and its local-currency
      // amounts are taken from the history line.
      getNewVoucher().newVoucherDtlAll_AccountType(accountKind, (Long)partnerID, specialGLID, accountID, direction, clearingMoney, postingKeyID);

      entry = getNewVoucher().getFIVoucherDtl();
      entry.setCashFlowItemID(cashFlowItemID);

      entry.setFirstLocalCurrencyMoney(clearHistoryDtl.getSrcClearingLocalMoney1());

      entry.setSecondLocalCurrencyMoney(clearHistoryDtl.getSrcClearingLocalMoney2());

      entry.setThirdLocalCurrencyMoney(clearHistoryDtl.getSrcClearingLocalMoney3());

      setItemCurrencyRate(entry, entry.getMoney(), clearHistoryDtl.getSrcClearingLocalMoney1(), clearHistoryDtl.getSrcClearingLocalMoney2(), clearHistoryDtl.getSrcClearingLocalMoney3());

      setValueFromSrcVoucherDtl(3, voucherDtl, entry);
    }

    // Links the history line to the clearing entry it fed.
    clearHistoryDtl.setClearingEntryBillDtlID(entry.getOID());

    // An entry that nets to blank is removed from the voucher and from the group map, so the next
    // line of this group starts a fresh entry.
    if (isBlank(entry)) {
      deleteClearingVoucherDtl(entry);

      entry = null;

      dtlGroupMap.remove(groupKey);
    } else {
      dtlGroupMap.put(groupKey, entry);
    }
  }

  @Override
  protected BigDecimal getClearingCurrencyMoney(DataTable table, int rowIndex) throws Throwable {
    return table.getNumeric(rowIndex, FIELDKEY_CLEARINGMONEY);
  }
}
