/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.util;

/** a text key that equals another without regard to case; it keeps its own spelling */
public class KeyIngoreCase<T> {
	private final String key;

	public KeyIngoreCase(String key) {
		this.key = key;
	}

	public static <T> KeyIngoreCase<T> getKey(Object key) {
		return key instanceof KeyIngoreCase ? new KeyIngoreCase<T>(((KeyIngoreCase<?>) key).key)
				: new KeyIngoreCase<T>(key == null ? null : key.toString());
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof KeyIngoreCase)) {
			return false;
		}
		String other = ((KeyIngoreCase<?>) o).key;
		return key == null ? other == null : key.equalsIgnoreCase(other);
	}

	@Override
	public int hashCode() {
		return key == null ? 0 : key.toLowerCase().hashCode();
	}

	@Override
	public String toString() {
		return key;
	}
}
