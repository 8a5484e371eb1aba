/*
 * Clears a voucher line in full while carrying part of it forward as a residual item. The amount
 * passed in is the residual to keep, not the amount to clear. The uncleared balance goes through a
 * StandardClear together with a type-2 history line recording balance minus residual. A new line
 * for the residual is then posted in the source direction and registered as a residual item. A
 * residual equal to the balance does nothing, and a zero residual is a plain full clear.
 */
package com.vellelia.erp.fi.openitem;

import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;
import com.vellelia.erp.billentity.FI_VoucherClearHistory;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;

public class ResidualItemClear
  extends AbstractVoucherClear
{
  /**
   * Created on the first call; unlike the partial-payment path, it never receives the group map or
   * the source-line map.
   */
  private StandardClear standardClear;

  public ResidualItemClear(RichDocumentContext context)
  {
    super(context);
  }

  @Override
  public void clearOneDtl(EFI_VoucherDtl voucherDtl, int rowIndex, BigDecimal clearingMoney, Long cashFlowItemID, boolean fullClear)
    throws Throwable
  {
    checkIsBlocked(voucherDtl);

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

      this.standardClear.setExchangeRate(getNewVoucher().getFIVoucher().getFirstExchangeRate());

      this.standardClear.setNeedUpdateLeftMoney(isNeedUpdateLeftMoney());
    }

    BigDecimal unclearedMoney = getUnclearedClearingMoney(voucherDtl);

    // A residual equal to the open balance leaves nothing to clear.
    if (clearingMoney.compareTo(unclearedMoney) == 0)
      return;
    // No residual left: clear the whole open amount
    if (BigDecimal.ZERO.compareTo(clearingMoney) == 0) {
      this.standardClear.clearOneDtl(voucherDtl, rowIndex, unclearedMoney, cashFlowItemID, true);
      return;
    }

    // For example, uncleared 100 with residual 30 records 70 as cleared in the history line.
    EFI_VoucherClearHistoryDtl clearHistoryDtl = addClearHistoryDtl(2, voucherDtl, unclearedMoney.subtract(clearingMoney), true);

    // The full uncleared 100 goes to the standard clearing along with that history line.
    this.standardClear.standardClear(voucherDtl, clearHistoryDtl, unclearedMoney, cashFlowItemID, true);

    String accountType = voucherDtl.getAccountType();
    Long accountID = voucherDtl.getAccountID();
    Object partnerID = accountID;
    Long specialGLID = voucherDtl.getSpecialGLID();
    // The residual line keeps the source direction, whereas the partial-payment path reverses it.
    int direction = voucherDtl.getDirection();
    String accountKind = "GL";
    if ("D".equalsIgnoreCase(accountType)) {
      partnerID = voucherDtl.getCustomerID();
      accountKind = "Customer";
    } else if ("K".equalsIgnoreCase(accountType)) {
      partnerID = voucherDtl.getVendorID();
      accountKind = "Vendor";
    }
    Long postingKeyID = getPostingKeyID(accountType, specialGLID, direction);
    // The new line carries only the residual amount, 30 in the example above.
    getNewVoucher().newVoucherDtlAll_AccountType(accountKind, (Long)partnerID, specialGLID, accountID, direction, clearingMoney, postingKeyID);

    EFI_VoucherDtl_Entry entry = getNewVoucher().getFIVoucherDtl();
    setValueFromSrcVoucherDtl(2, voucherDtl, entry);
    addResidualItem(voucherDtl, entry);
  }

  @Override
  protected BigDecimal getClearingCurrencyMoney(DataTable table, int rowIndex) throws Throwable {
    return table.getNumeric(rowIndex, FIELDKEY_CLEARINGMONEY);
  }
}
