/*
 * Links a transaction code to a row-level authority object, and match tests both parts for exact
 * equality.
 */
package com.vellelia.erp.authority.setup.entity;

/**
 * 配置时指定的行级别授权对象与交易码的对应关系
 */
public class SetupTCodeAuthorityRelation {
	private String tCode = null; //交易码
	private String authObject = null; //权限对象

	public SetupTCodeAuthorityRelation(String tCode, String authObject) {
		this.tCode = tCode;
		this.authObject = authObject;
	}
	
	public String getTCode() {
		return this.tCode;
	}
	
	public String getAuthObject() {
		return this.authObject;
	}
	
	public boolean match(String tcode, String authobj) {
		// Both fields must be non-null or equals throws; null arguments simply give false.
		if ((this.tCode.equals(tcode)) && (this.authObject.equals(authobj))) {
			return true;
		}
		
		return false;
	}
}
