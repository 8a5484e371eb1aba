/*
 * Read-only view of a form: its key, its caption and its project's key.
 */
package com.vellelia.erp.authority.setup.base;

/**
 * 单据信息
 */
public interface IFormInfo {
	
	String getKey();
	
	String getCaption();
	
	String getProjectKey();
}
