/*
 * Declares the single clear() hook that MRP data holders implement.
 */
package com.vellelia.erp.pp.mrp.Base;

public interface IMRPData {

	public abstract void clear();
}
