/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.model;

import com.vellelia.yes.mid.cmd.richdocument.expand.column.ExpandColumn;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.multikey.TableMultiKeyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The data model of a grid whose columns the client expands (cross tables). Expansion is done by the host for its
 * client, which is not part of this stand-in: documents here hold no such model.
 */
public class ExpandDataModel {
	private ColumnContext columnContext = new ColumnContext();

	public ColumnContext getColumnContext() {
		return columnContext;
	}

	public Integer[] getCurSourceBkmks() {
		return new Integer[0];
	}

	public Object getValue(String fieldKey, int bookmark, Integer crossIndex) throws Throwable {
		return null;
	}

	public Object getValue(String fieldKey, TableMultiKeyInfo keyInfo, Object defaultValue) throws Throwable {
		return defaultValue;
	}

	public void setValue(String fieldKey, TableMultiKeyInfo keyInfo, Object value, boolean fireEvent) throws Throwable {
	}

	public Object evalFormula(String tableKey, int bookmark, String formula) throws Throwable {
		return null;
	}

	public Object getCurCrossValue(String crossHeadKey) throws Throwable {
		return null;
	}

	public static class ColumnContext {
		private List<ExpandColumn> leafColumns = new ArrayList<ExpandColumn>();

		public List<ExpandColumn> getLeafColumns() {
			return leafColumns;
		}
	}
}
