/*
 * Read-only view of a form entry: its own key and its owning form's key.
 */
package com.vellelia.erp.authority.setup.base;

/**
 * 单据明细信息
 */
public interface IFormEntryInfo {

	String getKey();

	String getFormKey();
}
