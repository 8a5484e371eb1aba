/*
 * Holds the batch and quantity of one outbound split. It is built only through the package-private
 * constructor, which refuses an empty batch or a zero quantity and marks the entry reverse when
 * the quantity is negative, e.g. -2 gives reverse true and 3 gives false.
 */
package com.vellelia.erp.wmsintegration;

import com.vellelia.erp.mm.batchcode.BatchCodeUtils;

import java.math.BigDecimal;

public class WMSIntegration4OutboundDeliverySplitInfo {
	WMSIntegration4OutboundDeliverySplitInfo(String batchCode, BigDecimal splitQuantity) throws Throwable{
		if(BatchCodeUtils.isEmptyBatchCode(batchCode)){
			throw new Exception("wms拣配批次不能为空!");
		}
		if (splitQuantity.compareTo(BigDecimal.ZERO)==0) {
			throw new Exception("wms拣配数量不能为0!");
		}
		this.batchCode = batchCode;
		this.splitQuantity = splitQuantity;
		this.reverse  = splitQuantity.compareTo(BigDecimal.ZERO) == -1;
	}

	boolean reverse = false;
	BigDecimal splitQuantity = BigDecimal.ZERO;
	String batchCode = null;
	
	/**
	 * Does not recompute reverse.
	 */
	public void setSplitQuantity(BigDecimal splitQuantity) {
		this.splitQuantity = splitQuantity;
	}
	public BigDecimal getSplitQuantity() {
		return splitQuantity;
	}	
	public String getBatchCode() {
		return batchCode;
	}
	public boolean isReverse() {
		return reverse;
	}
	
}
