/*
 * Holds a clearing amount in transaction currency and in three local currencies, with an integer
 * direction, and does the arithmetic used when netting items. Values come from a voucher entry
 * line, a clearing history line or raw numbers. subtractMoney and addMoney fold other values in
 * using each one's direction as a multiplier, chageMoneyAbs turns a negative result back into
 * positive amounts by flipping the direction, and isZERO tests whether all four amounts have
 * netted out. The arithmetic methods change this object in place and return it, so calls can be
 * chained.
 */
package com.vellelia.erp.fi.openitem.pojo;

import com.vellelia.erp.billentity.EFI_VoucherClearHistoryDtl;
import com.vellelia.erp.billentity.EFI_VoucherDtl_Entry;

import java.math.BigDecimal;

public class ClearingMoneyValue {
    private BigDecimal money;
    private BigDecimal firstLocalCurrencyMoney;
    private BigDecimal secondLocalCurrencyMoney;
    private BigDecimal thirdLocalCurrencyMoney;
    /**
     * Used as a multiplier in subtractMoney and addMoney, and flipped by multiplying with -1 in
     * negateAll.
     */
    private int direction;

    public ClearingMoneyValue(EFI_VoucherDtl_Entry efiVoucherDtl_Entry) throws Throwable {
        super();
        this.direction = efiVoucherDtl_Entry.getDirection();
        this.money = efiVoucherDtl_Entry.getMoney();
        this.firstLocalCurrencyMoney = efiVoucherDtl_Entry.getFirstLocalCurrencyMoney();
        this.secondLocalCurrencyMoney = efiVoucherDtl_Entry.getSecondLocalCurrencyMoney();
        this.thirdLocalCurrencyMoney = efiVoucherDtl_Entry.getThirdLocalCurrencyMoney();
    }
    
    public ClearingMoneyValue(EFI_VoucherClearHistoryDtl efiVoucherClearHistoryDtl) throws Throwable {
        super();
        this.direction = efiVoucherClearHistoryDtl.getDirection();
        if (efiVoucherClearHistoryDtl.getClearingType() == 3) { // 清账类型3:使用源清账金额字段
            this.money = efiVoucherClearHistoryDtl.getClearingMoney();
            this.firstLocalCurrencyMoney = efiVoucherClearHistoryDtl.getSrcClearingFirstLocalCryMoney();
            this.secondLocalCurrencyMoney = efiVoucherClearHistoryDtl.getSrcClearingSecondLocalCryMoney();
            this.thirdLocalCurrencyMoney = efiVoucherClearHistoryDtl.getSrcClearingThirdLocalCryMoney();
        }
        else {
            // Any clearing type other than 3 takes the clearing-currency amount and the plain
            // local amounts; the direction comes from the history line in both branches.
            this.money = efiVoucherClearHistoryDtl.getClearingCurrencyMoney();
            this.firstLocalCurrencyMoney = efiVoucherClearHistoryDtl.getFirstLocalCryMoney();
            this.secondLocalCurrencyMoney = efiVoucherClearHistoryDtl.getSecondLocalCryMoney();
            this.thirdLocalCurrencyMoney = efiVoucherClearHistoryDtl.getThirdLocalCryMoney();
        }
    }
    

    public ClearingMoneyValue(int direction, BigDecimal money, BigDecimal firstLocalCurrencyMoney,
            BigDecimal secondLocalCurrencyMoney, BigDecimal thirdLocalCurrencyMoney) {
        super();
        this.direction = direction;
        this.money = money;
        this.firstLocalCurrencyMoney = firstLocalCurrencyMoney;
        this.secondLocalCurrencyMoney = secondLocalCurrencyMoney;
        this.thirdLocalCurrencyMoney = thirdLocalCurrencyMoney;
    }

    public int getDirection() {
        return direction;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public BigDecimal getFirstLocalCurrencyMoney() {
        return firstLocalCurrencyMoney;
    }

    public BigDecimal getSecondLocalCurrencyMoney() {
        return secondLocalCurrencyMoney;
    }

    public BigDecimal getThirdLocalCurrencyMoney() {
        return thirdLocalCurrencyMoney;
    }

    /**
     * Signs this object's amounts by multiplying them with its own direction, then subtracts the
     * other value's signed amounts; the direction field is left unchanged, so the result is a
     * signed net. Example: this direction 1, money 100, and cmv direction -1, money 30, give 100 -
     * (-30) = 130. All eight amounts must be non-null.
     */
    public ClearingMoneyValue subtractMoney(ClearingMoneyValue cmv) {
        this.money = this.money.multiply(new BigDecimal(this.getDirection())).subtract(
                cmv.getMoney().multiply(new BigDecimal(cmv.getDirection())));
        this.firstLocalCurrencyMoney = this.firstLocalCurrencyMoney.multiply(new BigDecimal(this.getDirection())).subtract(
                cmv.getFirstLocalCurrencyMoney().multiply(new BigDecimal(cmv.getDirection())));
        this.secondLocalCurrencyMoney = this.secondLocalCurrencyMoney.multiply(new BigDecimal(this.getDirection())).subtract(
                cmv.getSecondLocalCurrencyMoney().multiply(new BigDecimal(cmv.getDirection())));
        this.thirdLocalCurrencyMoney = this.thirdLocalCurrencyMoney.multiply(new BigDecimal(this.getDirection())).subtract(
                cmv.getThirdLocalCurrencyMoney().multiply(new BigDecimal(cmv.getDirection())));
        return this;
    }

    /**
     * Unlike subtractMoney, this object's own amounts are not multiplied by its direction, so they
     * are taken as already signed; only cmv is signed. Example: money 100 plus cmv direction -1,
     * money 30, gives 70.
     */
    public ClearingMoneyValue addMoney(ClearingMoneyValue cmv) {
        this.money = this.money.add(cmv.getMoney().multiply(new BigDecimal(cmv.getDirection())));
        this.firstLocalCurrencyMoney = this.firstLocalCurrencyMoney.add(cmv.getFirstLocalCurrencyMoney().multiply(new BigDecimal(cmv.getDirection())));
        this.secondLocalCurrencyMoney = this.secondLocalCurrencyMoney.add(cmv.getSecondLocalCurrencyMoney().multiply(new BigDecimal(cmv.getDirection())));
        this.thirdLocalCurrencyMoney = this.thirdLocalCurrencyMoney.add(cmv.getThirdLocalCurrencyMoney().multiply(new BigDecimal(cmv.getDirection())));
        return this;
    }
    /**
     * Makes the transaction amount non-negative by negating all four amounts and flipping the
     * direction. When money is zero, the first local amount decides the sign instead, so money 0
     * with first local -5 also flips; the second and third local amounts never decide. Example:
     * direction 1, money -50, first local -350 becomes direction -1, money 50, first local 350.
     */
    public void chageMoneyAbs() {
        if(this.money.compareTo(new BigDecimal(0))<0) {
            negateAll();
        }
        else if(this.money.compareTo(BigDecimal.ZERO)==0) {
           if(this.firstLocalCurrencyMoney.compareTo(BigDecimal.ZERO)<0) {
               negateAll();
           }
       }
    }
    
    private void negateAll() {
        this.direction = this.direction*-1;
        this.money = this.money.negate();
        this.firstLocalCurrencyMoney = this.firstLocalCurrencyMoney.negate();
        this.secondLocalCurrencyMoney = this.secondLocalCurrencyMoney.negate();
        this.thirdLocalCurrencyMoney = this.thirdLocalCurrencyMoney.negate();
    }
    
    
    /**
     * compareTo ignores scale, so 0.00 and 0 both count as zero; a null amount throws
     * NullPointerException.
     */
    public boolean isZERO () {
        if(this.money.compareTo(BigDecimal.ZERO)==0
                &&this.firstLocalCurrencyMoney.compareTo(BigDecimal.ZERO)==0
                &&this.secondLocalCurrencyMoney.compareTo(BigDecimal.ZERO)==0
                &&this.thirdLocalCurrencyMoney.compareTo(BigDecimal.ZERO)==0) {
            return true;
        }else {
            return false;
        }
    }
    @Override
    public String toString() {
        return new StringBuilder().append("方向").append("=").append(direction)
                .append(";原币金额").append("=").append(money)
                .append(";本币金额").append("=").append(firstLocalCurrencyMoney)
                .append(";第二币种").append("=").append(secondLocalCurrencyMoney)
                .append(";第三币种").append("=").append(thirdLocalCurrencyMoney).toString();
    }
    
    
}
