/*
 * Holds one data item, a Boolean check outcome that stays null until set, and a DataTable, and
 * does nothing but store and return these three values.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yigo.struct.datatable.DataTable;

public class UpdateCheckResult<V extends BaseData> {
	
	private V data;
	
	private Boolean check;
	
	private DataTable dataTable;

	public V getData() {
		return data;
	}

	public void setData(V data) {
		this.data = data;
	}

	public Boolean getCheck() {
		return check;
	}

	public void setCheck(Boolean check) {
		this.check = check;
	}

	public DataTable getDataTable() {
		return dataTable;
	}

	public void setDataTable(DataTable dataTable) {
		this.dataTable = dataTable;
	}
}
