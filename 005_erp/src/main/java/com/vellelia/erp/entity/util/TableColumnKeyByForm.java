/*
 * Hash key made of a column key and an ordered array of form keys.
 */
package com.vellelia.erp.entity.util;

import java.util.Arrays;
import java.util.Objects;

class TableColumnKeyByForm {
	private final String[] formKeys;
	private final String columnKey;

	public TableColumnKeyByForm(String[] formKeys, String columnKey) {
		this.formKeys = formKeys;
		this.columnKey = columnKey;
	}

	/**
	 * Arrays.equals compares the form keys by content, so two separate arrays with the same
	 * elements in the same order are equal keys.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o instanceof TableColumnKeyByForm) {
			TableColumnKeyByForm that = (TableColumnKeyByForm) o;
			return Arrays.equals(formKeys, that.formKeys) && columnKey.equals(that.columnKey);
		}
		return false;
	}

	/**
	 * Hashes by array content to match equals; the array is stored as given, so its contents must
	 * not change while the key is in a map.
	 */
	@Override
	public int hashCode() {
		int result = Objects.hash(columnKey);
		result = 31 * result + Arrays.hashCode(formKeys);
		return result;
	}
}
