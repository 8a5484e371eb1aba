/*
 * Three kinds of repair, passed to IActionRecorder.record with items.
 */
package com.vellelia.erp.mid.xa.base;

public enum ERepairType {
	System, User, Boot;
}
