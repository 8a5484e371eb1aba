/*
 * Tracks the quantity of one outbound delivery line together with the batch splits the WMS picks
 * for it. Callers create it with the bill, detail and quantity, then call addSplitDetail once per
 * picked batch. Each call adds to the running quantity and appends a split entry, and isSplit and
 * getSplitList report the result.
 */
package com.vellelia.erp.wmsintegration;

import com.vellelia.erp.mm.batchcode.BatchCodeUtils;
import com.vellelia.yigo.mid.base.UserException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WMSIntegration4OutboundDelivery {
	private List<WMSIntegration4OutboundDeliverySplitInfo> splitList = new ArrayList<WMSIntegration4OutboundDeliverySplitInfo>();
	private Long billDtlID = 0L; 
	private Long billID = 0L;
	private BigDecimal quantity = BigDecimal.ZERO;
	private boolean split = false;
	
	public WMSIntegration4OutboundDelivery(){
		
	}
	
	public WMSIntegration4OutboundDelivery(Long billID, Long billDtlID,BigDecimal quantity){
		this.billID = billID;
		this.billDtlID = billDtlID;
		this.quantity = quantity;
	}
	
	public Long getBillID() {
		return billID;
	}

	public void setBillID(Long billID) {
		this.billID = billID;
	}

	public Long getBillDtlID() {
		return billDtlID;
	}

	public void setBillDtlID(Long billDtlID) {
		this.billDtlID = billDtlID;
	}

	public BigDecimal getQuantity() {
		return quantity;
	}

	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	
	/**
	 * Rejects empty batches and quantities <=0, but split is set before the checks, so a rejected
	 * call still leaves isSplit true. Example: starting at 10, splits of 4 and 6 leave the
	 * quantity at 20.
	 */
	public WMSIntegration4OutboundDeliverySplitInfo addSplitDetail(String batchCode,BigDecimal quantity) throws Throwable{
		this.split = true;
		if(BatchCodeUtils.isEmptyBatchCode(batchCode)){
			throw new UserException(-1,"wms不应该拣配批次为空的数据");
		}
		if(BigDecimal.ZERO.compareTo(quantity)>=0){
			throw new UserException(-1,"wms不应该拣配数量为0的数据");
		}
		this.quantity = this.quantity.add(quantity);
		WMSIntegration4OutboundDeliverySplitInfo info = new WMSIntegration4OutboundDeliverySplitInfo(batchCode, quantity);
		splitList.add(info);
		return info;
	}

	public boolean isSplit() {
		return split;
	}
	
	/**
	 * Returns the field itself, so changes made by callers alter this object's list.
	 */
	public List<WMSIntegration4OutboundDeliverySplitInfo> getSplitList() {
		return splitList;
	}
}
