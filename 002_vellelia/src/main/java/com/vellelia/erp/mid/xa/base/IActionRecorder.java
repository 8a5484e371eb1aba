/*
 * Callback that takes an item of type T plus its ERepairType.
 */
package com.vellelia.erp.mid.xa.base;

public interface IActionRecorder<T> {
	public void record(ERepairType rType, T item);
}
