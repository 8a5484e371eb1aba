/*
 * Extends the shared data fields with a parent object, set at construction, and a sequence number
 * read from the Sequence column when the table has one.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

/**
 * 带父对象和顺序的明细数据类的基类
 * 
 *
 */
public class BaseDataDetail<P> extends BaseData {

	public static final String SEQUENCE = "Sequence";
	private P parent;  // 父数据对象
	private Integer sequence; // 顺序

	public BaseDataDetail(P parent) {
		this.setParent(parent);
	}
	
	public P getParent() throws Throwable {
		return parent;
	}

	public void setParent(P parent) {
		this.parent = parent;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * 加载数据
	 * @param context
	 * @param dataTable
	 * @param rowIndex
	 * @throws Throwable
	 */
	@Override
	public void loadData(DefaultContext context, DataTable dataTable, int rowIndex) throws Throwable {
		super.loadData(context, dataTable, rowIndex);
		DataTableMetaData dataTableMetaData = dataTable.getMetaData();
		// Without a Sequence column the sequence keeps whatever value it already had.
		if(dataTableMetaData.constains(SEQUENCE)) {
			this.setSequence(dataTable.getInt(rowIndex, SEQUENCE));
		}
	}

	@Override
	public void loadData(DefaultContext context, BaseData dataValue) throws Throwable {
		super.loadData(context, dataValue);
		// The cast means dataValue must itself be a detail object; any other BaseData subtype
		// raises ClassCastException here, after the base fields were already copied.
		BaseDataDetail<?> dataDetailValue = (BaseDataDetail<?>)dataValue;
		this.setSequence(dataDetailValue.getSequence());
	}
}
