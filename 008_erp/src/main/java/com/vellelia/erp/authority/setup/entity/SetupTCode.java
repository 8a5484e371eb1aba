/*
 * Pairs a transaction code with its package code; both are set only in the constructor and never
 * changed afterwards.
 */
package com.vellelia.erp.authority.setup.entity;

/**
 * 配置时指定的交易码，用于角色配权时
 */
public class SetupTCode {
	private String code = null; 
	private String packCode = null; //交易码所属的权限对象包

	public SetupTCode(String code, String packCode) {
		this.code = code;
		this.packCode = packCode;
	}

	public String  getCode() {
		return this.code;
	}
	
	public String  getPackCode() {
		return this.packCode;
	}
}
