package com.vellelia.erp.basis.TRansRequestData.convertor;

import java.util.Objects;

/**
 * A dictionary code that an imported row names and the target system does not hold: the item key,
 * the column it was read for and the code. Equal values are recorded once.
 */
public class NotFoundItemValue {
	String itemKey;
	String columnKey;
	String code;

	NotFoundItemValue(String itemKey, String columnKey, String code) {
		this.itemKey = itemKey;
		this.columnKey = columnKey;
		this.code = code;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof NotFoundItemValue)) {
			return false;
		}
		NotFoundItemValue other = (NotFoundItemValue) obj;
		return Objects.equals(itemKey, other.itemKey) && Objects.equals(columnKey, other.columnKey)
				&& Objects.equals(code, other.code);
	}

	@Override
	public int hashCode() {
		return Objects.hash(itemKey, columnKey, code);
	}
}
