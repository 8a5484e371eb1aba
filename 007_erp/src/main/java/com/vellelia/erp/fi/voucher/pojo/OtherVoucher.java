/*
 * Mutable holder for one linked bill detail line: its detail OID, posting direction and amount,
 * with plain getters and setters. The fields are package-private, so classes in this package can
 * also set them directly.
 */
package com.vellelia.erp.fi.voucher.pojo;

import java.math.BigDecimal;

/**
 * 关联单据中的对象，可变的成员变量
 *
 */
public class OtherVoucher {
	//关联单据明细表的OID
	Long otherBillDtlID;
	//过账方向
	int  otherDirection;
	//关联单据明细金额(可变)
	BigDecimal otherMoney;
	
	public Long getOtherBillDtlID() {
		return otherBillDtlID;
	}
	public void setOtherBillDtlID(Long otherBillDtlID) {
		this.otherBillDtlID = otherBillDtlID;
	}
	public int getOtherDirection() {
		return otherDirection;
	}
	public void setOtherDirection(int otherDirection) {
		this.otherDirection = otherDirection;
	}
	public BigDecimal getOtherMoney() {
		return otherMoney;
	}
	public void setOtherMoney(BigDecimal otherMoney) {
		this.otherMoney = otherMoney;
	}

}
