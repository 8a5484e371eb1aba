/*
 * Holds fixed settings that are read through static getters: one cash-flow item per payment term
 * is off, custom FI settlement is off, and conversion-ratio precision is 5.
 */
package com.vellelia.erp;

public class SysPara {
	private static final boolean IsOneCashitem = false; // 是否启用一个付款条款对应一个现金流量项
	private static final boolean IsFISettleCustom = false; // FI集团自定义的结算过账清账
	private static final int RatioSace = 5; // 换算比例的精度，默认是 5

	// 以下参数直接写死，未维护进元数据
	public static boolean getIsOneCashitem() {
		return IsOneCashitem;
	}

	public static boolean getFISettleCustom() {
		return IsFISettleCustom;
	}

	public static int getRatioSace() {
		return RatioSace;
	}
}
