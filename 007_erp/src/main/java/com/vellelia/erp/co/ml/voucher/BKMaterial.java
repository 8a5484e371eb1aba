/*
 * Plain holder for a material's OID, code and unit ID; the fields start as 0 and an empty string
 * rather than null.
 */
package com.vellelia.erp.co.ml.voucher;

public class BKMaterial {

	private Long oid = 0L;
	private String code = "";
	private Long unitID = 0L;
	
	public void setOID(Long str) {
		this.oid = str;
	}

	public void setCode(String str) {
		this.code = str;
	}

	public void setUnitID(Long str) {
		this.unitID = str;
	}

	public Long getOID() {
		return this.oid;
	}
	
	public String getCode() {
		return this.code;
	}
	
	public Long getUnitID() {
		return this.unitID;
	}
}
