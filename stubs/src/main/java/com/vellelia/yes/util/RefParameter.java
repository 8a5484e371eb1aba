/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

/** a value passed by reference: the callee sets it, the caller reads it */
public class RefParameter<T> {
	public T refValue;

	public RefParameter() {
	}

	public RefParameter(T value) {
		this.refValue = value;
	}

	public T getValue() {
		return refValue;
	}

	public void setValue(T value) {
		this.refValue = value;
	}

	@Override
	public String toString() {
		return String.valueOf(refValue);
	}
}
