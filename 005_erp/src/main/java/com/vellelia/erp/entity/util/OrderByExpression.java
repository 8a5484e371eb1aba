/*
 * One ORDER BY term: a column name plus a direction, ascending unless setDesc is called.
 */
package com.vellelia.erp.entity.util;

public class OrderByExpression {
	public final String _columnName;
	private boolean _asc = true;

	public OrderByExpression(final String columnName) {
		_columnName = columnName;
	}

	public void setAsc() {
		_asc = true;
	}

	public void setDesc() {
		_asc = false;
	}

	public boolean isAsc() {
		return _asc;
	}

	/**
	 * Renders as "col" when ascending or "col desc" when descending.
	 */
	@Override
	public String toString() {
		if (_asc) {
			return _columnName;
		}
		return _columnName + " desc";
	}
}
