/*
 * Two constants, XML and DB, naming the source an authority setup is initialized from.
 */
package com.vellelia.erp.authority.setup.base;

/**
 * 授权设置初始化类型
 */
public enum EAuthorityInitType {

	XML,
	
	DB
}
