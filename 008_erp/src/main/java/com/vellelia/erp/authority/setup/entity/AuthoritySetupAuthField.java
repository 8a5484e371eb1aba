/*
 * One bound authority field: its code, its object code and the transaction code it applies to,
 * plus a one-way prepared flag.
 */
package com.vellelia.erp.authority.setup.entity;

/**
 * 权限字段索引
 * 
 * 用于标识单据所设置的权限字段，方便做数据元素到数据库字段的转换
 */
public class AuthoritySetupAuthField {

	private String tCode;
	
	private String objectCode;
	
	private String code;
	
	/**
	 * Starts false and is changed only by markPrepared; nothing resets it, so a prepared field
	 * stays prepared.
	 */
	private boolean prepared = false;
	
	public AuthoritySetupAuthField(String code, String objectCode, String tCode) {
		
		this.code = code;
		this.objectCode = objectCode;
		this.tCode = tCode;
	}
	
	public String getCode() {
		
		return this.code;
	}
	
	public String getObjectCode() {
		
		return this.objectCode;
	}
	
	public String getTCode() {
		
		return tCode;
	}
	
	public void markPrepared() {
		
		prepared = true;
	}
	
	public boolean isPrepared() {
		
		return prepared;
	}
	
	public static AuthoritySetupAuthField newInstance(String code, String objectCode, String tCode) {
		
		return new AuthoritySetupAuthField(code, objectCode, tCode);
	}
}
