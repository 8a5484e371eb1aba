/*
 * One line item of an hwyszjs body: eight string fields whose accessors use names different from
 * the fields.
 */
package com.vellelia.erp.sd.goldtax.hwyszjs;

import com.vellelia.erp.basis.integration.IJavaBeanCheck;

public class group implements IJavaBeanCheck {
	/**
	 * Values are kept as the strings given, with no parsing, and XStream writes them under these
	 * field names.
	 */
	private String serialNo;
	private String goodsCode;
	private String specialCode;
	private String preferentialFlag;
	private String zeroRateFlag;
	private String vatControlFlag;
	private String itemName;
	private String amount;

	public String getXh() {
		return serialNo;
	}

	public void setXh(String xh) {
		this.serialNo = xh;
	}

	public String getSpbm() {
		return goodsCode;
	}

	public void setSpbm(String spbm) {
		this.goodsCode = spbm;
	}

	public String getZxbm() {
		return specialCode;
	}

	public void setZxbm(String zxbm) {
		this.specialCode = zxbm;
	}

	public String getYhzcbs() {
		return preferentialFlag;
	}

	public void setYhzcbs(String yhzcbs) {
		this.preferentialFlag = yhzcbs;
	}

	public String getLslbs() {
		return zeroRateFlag;
	}

	public void setLslbs(String lslbs) {
		this.zeroRateFlag = lslbs;
	}

	public String getZzstsgl() {
		return vatControlFlag;
	}

	public void setZzstsgl(String zzstsgl) {
		this.vatControlFlag = zzstsgl;
	}

	public String getXmmc() {
		return itemName;
	}

	public void setXmmc(String xmmc) {
		this.itemName = xmmc;
	}

	public String getJe() {
		return amount;
	}

	public void setJe(String je) {
		this.amount = je;
	}

	@Override
	public void checkData() throws Throwable {
	}
}
