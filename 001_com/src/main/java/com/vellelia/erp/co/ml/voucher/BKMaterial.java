package com.vellelia.erp.co.ml.voucher;

/**
 * 物料对象
 *
 */
public class BKMaterial {
	/**
	 * Fields start as 0 or an empty string. A getter returns null only if a setter was given null.
	 */
	private Long oid = 0L;

	private Long soid = 0L;

	private String code = "";

	private Long unitID = 0L;

	
	/**
	 * 设置OID
	 * @param oid
	 */
	public void setOID(Long oid) {
		this.oid = oid;
	}

	/**
	 * 设置SOID
	 * @param soid
	 */
	public void setSOID(Long soid) {
		this.soid = soid;
	}
	
	/**
	 * 设置物料编码
	 * @param code
	 */
	public void setCode(String code) {
		this.code = code;
	}
	
	/**
	 * 设置计量单位
	 * @param unitID 计量单位
	 */
	public void setUnitID(Long unitID) {
		this.unitID = unitID;
	}

	/**
	 * 获取物料OID
	 * @return 物料OID
	 */
	public Long getOID() {
		return this.oid;
	}

	/**
	 * 获取物料编码
	 * @return 物料编码
	 */
	public String getCode() {
		return this.code;
	}
	
	/**
	 * 获取计量单位
	 * @return unitID
	 */
	public Long getUnitID() {
		return this.unitID;
	}
	
}
