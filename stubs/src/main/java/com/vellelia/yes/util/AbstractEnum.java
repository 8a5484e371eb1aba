/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

import java.io.Serializable;

/** a value of an int-coded enumeration */
public abstract class AbstractEnum implements Serializable {
	private static final long serialVersionUID = 1L;

	protected int value;

	public void set(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
