/*
 * Holds the copy switches used when generating vouchers: customer, vendor, material, tax code,
 * cost object, quantity and profit center flags plus an integer transaction type, which start at
 * true and 1. reset reloads the customer, vendor and tax-code switches from the quality record of
 * one transaction key and puts every other switch back to its starting value, so one instance can
 * be reused for each key.
 */
package com.vellelia.erp.basis.integration.voucher;

import com.vellelia.erp.billentity.EGS_TransactionKeyQuality;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

public class CopyVoucherProp {
	
	private boolean isCustomer = true;			// 客户
	private boolean isVendor = true;			// 供应商
	private boolean isMaterial = true;			// 物料
	private boolean isTaxCode = true;			// 税码
	private boolean isCostObject = true;		// 成本对象
	private boolean isCopyQuantity = true;
	private boolean isCopyProfitCenter = true;
	private int amTransType = 1;				// 借，贷
	
	public boolean getIsCustomer() {
		return isCustomer;
	}
	public void setIsCustomer(boolean isCustomer) {
		this.isCustomer = isCustomer;
	}
	public boolean getIsVendor() {
		return isVendor;
	}
	public void setIsVendor(boolean isVendor) {
		this.isVendor = isVendor;
	}
	public boolean getIsMaterial() {
		return isMaterial;
	}
	public void setIsMaterial(boolean isMaterial) {
		this.isMaterial = isMaterial;
	}
	public boolean getIsTaxCode() {
		return isTaxCode;
	}
	public void setIsTaxCode(boolean isTaxCode) {
		this.isTaxCode = isTaxCode;
	}
	public boolean getIsCostObject() {
		return isCostObject;
	}
	public void setIsCostObject(boolean isCostObject) {
		this.isCostObject = isCostObject;
	}
	public boolean getIsCopyQuantity() {
		return isCopyQuantity;
	}
	public void setIsCopyQuantity(boolean isCopyQuantity) {
		this.isCopyQuantity = isCopyQuantity;
	}
	public boolean getIsCopyProfitCenter() {
		return isCopyProfitCenter;
	}
	public void setIsCopyProfitCenter(boolean isCopyProfitCenter) {
		this.isCopyProfitCenter = isCopyProfitCenter;
	}
	public int getAMTransType() {
		return amTransType;
	}
	public void setAMTransType(int amTransType) {
		this.amTransType = amTransType;
	}
	public void reset(RichDocumentContext _context, Long _transactionKeyID) throws Throwable {
		EGS_TransactionKeyQuality egs_transactionKeyQuality =  null;
		// Only a positive key ID triggers a lookup; otherwise the record stays null and the
		// default branch runs.
		if (_transactionKeyID > 0) {
			egs_transactionKeyQuality = EGS_TransactionKeyQuality.loader(_context).TransactionKeyID(_transactionKeyID).load();
		}
		if(egs_transactionKeyQuality != null) {
			// A stored flag counts as on only when it equals 1, so any other value, such as 0,
			// turns the switch off.
			this.isCustomer = egs_transactionKeyQuality.getIsCustomer() == 1;
			this.isVendor = egs_transactionKeyQuality.getIsVendor() == 1;
			this.isTaxCode = egs_transactionKeyQuality.getIsTaxCode() == 1;
		} else {
			this.isCustomer = true;			// 客户
			this.isVendor = true;			// 供应商
			this.isTaxCode = true;			// 税码
		}
		// These switches and the type are reset whatever the record holds, so nothing set during
		// an earlier use carries over.
		this.isMaterial = true;			// 物料
		this.isCostObject = true;		// 成本对象
		this.isCopyProfitCenter = true;
		this.isCopyQuantity = true;
		this.amTransType = 1;
	}
}
