/*
 * Mutable holder for one voucher detail line: its detail OID, posting direction and amount. These
 * are read and written through plain getters and setters, or directly from within this package.
 */
package com.vellelia.erp.fi.voucher.pojo;

import java.math.BigDecimal;

/**
 * 凭证中对象，可变的成员变量
 *
 */
public class Voucher {
	//凭证明细的OID
	Long billDtlID;
	//过账方向
	int  direction;
	//凭证明细金额(可变)
	BigDecimal money;
	
	public Long getBillDtlID() {
		return billDtlID;
	}
	public void setBillDtlID(Long billDtlID) {
		this.billDtlID = billDtlID;
	}
	public int getDirection() {
		return direction;
	}
	public void setDirection(int direction) {
		this.direction = direction;
	}
	public BigDecimal getMoney() {
		return money;
	}
	public void setMoney(BigDecimal money) {
		this.money = money;
	}

}
