/*
 * Assigns the settlement bill amount to value-string keys according to the receiver. The caller
 * first sets the receiver category and WIP flag through the setters, then calls calMoney. calMoney
 * reads the bill money from ValueData in both document currency and local currency. It writes the
 * same pair of amounts under every key it selects, and always ends with ZCGB.
 */
package com.vellelia.erp.basis.integration.valueString;

import java.math.BigDecimal;

/**
 * <pre>
 * 特性说明：结算用的价值串关联数据对象，继承自ValueData，ValueData的特性已在ValueData类处理。
 * 构造函数：ValueDataCoSettle(ValueBeans valueBeans, Long billID)；
 * 结构字段：coSettleIsReversed， recCategory， toWIP， zCGBAccountID；
 * </pre>
 *
 */
public class ValueDataCoSettle extends ValueData {
	private boolean coSettleIsReversed = false;// 是否为冲销
	private String recCategory = "";// 接收方类别：Material、FixedAsset、GLAccount
	private boolean toWIP = false;
	private Long zCGBAccountID = 0L;

	public ValueDataCoSettle(ValueBeans valueBeans, Long billID) {
		super(valueBeans, billID);
	}

	public boolean isCoSettleIsReversed() {
		return coSettleIsReversed;
	}

	public void setCoSettleIsReversed(boolean coSettleIsReversed) {
		this.coSettleIsReversed = coSettleIsReversed;
	}

	public String getRecCategory() {
		return recCategory;
	}

	public void setRecCategory(String recCategory) {
		this.recCategory = recCategory;
	}

	public boolean isToWIP() {
		return toWIP;
	}

	public void setToWIP(boolean toWIP) {
		this.toWIP = toWIP;
	}

	public Long getZCGBAccountID() {
		return zCGBAccountID;
	}

	public void setZCGBAccountID(Long zCGBAccountID) {
		this.zCGBAccountID = zCGBAccountID;
	}

	@Override
	public void calMoney() throws Throwable {
		BigDecimal billMoney = this.getBillMoney();// 原币
		BigDecimal billMoney_L = this.getBillMoney_L();// 本币
		// Settling to WIP adds both ZWCS and ZWIP with the full amount; this is independent of and
		// in addition to the category branch below.
		if (toWIP) {
			this.setTransMoney("ZWCS", billMoney);
			this.setTransMoney_L("ZWCS", billMoney_L);
			this.setTransMoney("ZWIP", billMoney);
			this.setTransMoney_L("ZWIP", billMoney_L);
		}
		// The match is case-sensitive. The default empty category matches none of the three
		// branches, so only the WIP keys (if any) and ZCGB are set.
		if (recCategory.equals("Material")) {
			this.setTransMoney("GBB", billMoney);
			this.setTransMoney_L("GBB", billMoney_L);
			// If this first test fails, a V-priced material (zero stock) posts PRD like price type
			// "S"; besides them only "O" is accepted, any other type ends the calculation with an
			// exception.
			if (getMaterialInfo().isPriceType_V() && getMaterialInfo().getStockQuantity().compareTo(BigDecimal.ZERO) != 0) {
				this.setTransMoney("BSX", billMoney);
				this.setTransMoney_L("BSX", billMoney_L);
			} else if (getMaterialInfo().isPriceType_V() || this.getMaterialInfo().getPriceType().equals("S")) {
				this.setTransMoney("PRD", billMoney);
				this.setTransMoney_L("PRD", billMoney_L);
			} else if (this.getMaterialInfo().getPriceType().equals("O")) {
				this.setTransMoney("BSX", billMoney);
				this.setTransMoney_L("BSX", billMoney_L);
			} else {
				// Throwing here stops the method before ZCGB is written, so no keys after this
				// point are set for that call.
				throw new Exception("不支持其他价格类型");
			}
		} else if (recCategory.equals("FixedAsset")) {
			this.setTransMoney("YACQ", billMoney);
			this.setTransMoney_L("YACQ", billMoney_L);
		} else if (recCategory.equals("GLAccount")) {
			this.setTransMoney("ZCGL", billMoney);
			this.setTransMoney_L("ZCGL", billMoney_L);
		}
		
		// ZCGB is written for every category, including an unmatched one, whenever the method gets
		// this far.
		this.setTransMoney("ZCGB", billMoney);
		this.setTransMoney_L("ZCGB", billMoney_L);
	}
}
