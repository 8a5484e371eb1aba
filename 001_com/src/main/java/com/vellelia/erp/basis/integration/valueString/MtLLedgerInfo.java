/*
 * Carries three Long ids for a material ledger entry, each starting at 0 rather than null.
 */
package com.vellelia.erp.basis.integration.valueString;

public class MtLLedgerInfo {
	/**
	 * 物料账户ID
	 */
	private Long voucherAccountID = 0l;

	public void setmaterialGBBAccuntID(Long voucherAccountID) {
		// The only writer of voucherAccountID, whose value getVoucherAccountID returns.
		this.voucherAccountID = voucherAccountID;
	}

	/**
	 * 物料账户ID
	 */
	public Long getVoucherAccountID() {
		return voucherAccountID;
	}

	/**
	 * 物料货币账户ID
	 */
	private Long mlfrlAccountID = 0l;

	public void setMLFRLAccountID(Long mlfrlAccountID) {
		this.mlfrlAccountID = mlfrlAccountID;
	}
	
    /** 物料货币账户ID */
	public Long getMLFRLAccountID() {
		return mlfrlAccountID;
	}

	/**
	 * 原生财务凭证行引用
	 */
	private Long fiVoucherBillDtlID = 0l;

	/**
	 * Stores the id of the financial voucher line this entry refers to.
	 */
	public void setFIVoucherBillDtlID(Long fiVoucherBillDtlID) {
		this.fiVoucherBillDtlID = fiVoucherBillDtlID;
	}

	/**
	 * 原生财务凭证行引用
	 */
	public Long getFIVoucherBillDtlID() {
		return fiVoucherBillDtlID;
	}

}
