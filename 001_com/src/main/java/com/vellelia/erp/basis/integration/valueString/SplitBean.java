/*
 * Holds one share of a ValueData amount, in document and local currency, together with its
 * account. The share's local amount can be recomputed from the parent's local-to-document ratio.
 * SplitBeanCollection calls reBuiltLocalMoney on each share in turn and carries the rounding
 * remainder along.
 */
package com.vellelia.erp.basis.integration.valueString;

import java.math.BigDecimal;

public class SplitBean {
	
	final ValueData valueData;
	private BigDecimal billMoney = BigDecimal.ZERO;
	private BigDecimal localMoney = BigDecimal.ZERO;
	Long accountID = 0L;
	
	public SplitBean(ValueData valueData,BigDecimal billMoney,BigDecimal localMoney,Long accountID){
		this.billMoney = billMoney;
		this.localMoney = localMoney;
		this.accountID = accountID;
		this.valueData = valueData;
	}
	
	public BigDecimal BillMoney(){
		return this.billMoney;
	}
	
	public BigDecimal BillMoney_L(){
		return this.localMoney;
	}
	
	public Long AccountID(){
		return this.accountID;
	}

	/**
	 * Share local = share bill × parent local / parent bill at 10 decimals, plus the carried
	 * remainder, rounded to 2 decimals; the rounding loss is returned. Example: parent 3/10 with
	 * three shares of 1 gives 3.33, 3.34 and 3.33, which total 10.00. A zero parent bill amount
	 * keeps the stored local amount.
	 */
	public BigDecimal reBuiltLocalMoney(BigDecimal _remain) throws Throwable {
		BigDecimal leftMoney = _remain;
		if(valueData.getBillMoney().compareTo(BigDecimal.ZERO)==0)
			return leftMoney;

		BigDecimal _localMoney = BillMoney().multiply(valueData.getBillMoney_L())
				.divide(valueData.getBillMoney(),10,BigDecimal.ROUND_HALF_UP);
		_localMoney = _localMoney.add(leftMoney);
		
		this.localMoney = _localMoney.setScale(2, BigDecimal.ROUND_HALF_UP);
		leftMoney = _localMoney.subtract(this.localMoney);
		return leftMoney;
	}
}
