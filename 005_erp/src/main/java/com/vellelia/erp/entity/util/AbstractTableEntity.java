/*
 * Wraps one row of a DataTable and keeps a bookmark rather than a row index; each access finds the
 * row index again from that bookmark. When the entity belongs to a bill entity, reads and writes
 * go through the bill's document by the field keys that IDLookup maps from the column, and
 * synchronizedDataTable first swaps in the document's current table for tableKey. Without a bill
 * entity, or for a column with no field key, values are read and written directly on dataTable by
 * column index. Subclasses supply the column-name mapping, the bill entity and the primary ID, and
 * equals and hashCode are based on oid.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.dbcache.datatable.DataTableExUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.VarUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTableEntity implements ITableEntity {
	/**
	 * Names the table that is fetched from the bill's document on synchronising and when reading
	 * metadata.
	 */
	public String tableKey = null;

	protected DefaultContext context;

	protected DataTable dataTable;

	// 与dataTable同一个DataTable,供调用方直接读取
	public DataTable rst;

	// 生成的表实体从表单实体创建时所属的表单实体
	protected AbstractBillEntity billEntity;

	protected DataTable dataTable_T;

	/**
	 * Captured once from the table given at construction; column indexes are still looked up here
	 * after synchronizedDataTable swaps dataTable, so they assume the same column layout.
	 */
	private DataTableMetaData metaData;

	/**
	 * Updated whenever the OID column is written through the general setter; it drives equals and
	 * hashCode.
	 */
	public Long oid;

	public DefaultContext getContext() {
		return context;
	}

	// 取值所用的BookMark
	private int bookmark = -1;

	protected AbstractTableEntity() {

	}

	protected AbstractTableEntity(DefaultContext context, DataTable dataTable, Long oid, int rowIndex) {

		this.context = context;
		this.rst = this.dataTable = dataTable;
		this.metaData = dataTable.getMetaData();
		this.bookmark = dataTable.getBookmark(rowIndex);
		this.oid = oid;

	}

	@Override
	public Object valueByFieldKey(String fiedlKey) throws Throwable {
		return this.valueByColumnName(getColumnNameByKey(fiedlKey));
	}

	@Override
	public Object originalValueByFieldKey(String fiedlKey) throws Throwable {
		return this.originalValueByColumnName(getColumnNameByKey(fiedlKey));
	}

	@Override
	public void valueByFieldKey(String fiedlKey, Object value) throws Throwable {
		this.valueByColumnName(getColumnNameByKey(fiedlKey), value);
	}

	/**
	 * 获取主表列名、字段名、子表列名等等
	 * 
	 * @param fiedlKey
	 * @return
	 */
	protected abstract String getColumnNameByKey(String fiedlKey);

	/**
	 * Compares by identity, so any different table object the document now holds for tableKey
	 * replaces both dataTable and rst; without a bill entity nothing changes.
	 */
	private void synchronizedDataTable() throws Throwable {
		AbstractBillEntity billEntity = getBillEntity();
		if (null != billEntity) {
			DataTable rstNew = billEntity.document.get_impl(tableKey);
			if (dataTable != rstNew) {
				rst = dataTable = rstNew;
			}

		}
	}

	@Deprecated
	/*
	 * 实时获取表单对象的DataTable
	 */
	public DataTable getDataTable() throws Throwable {
		AbstractBillEntity billEntity = getBillEntity();
		if (null != billEntity) {
			DataTable dataTable = billEntity.document.get(this.tableKey);
			return dataTable;
		} else {
			return this.dataTable;
		}
	}

	public DataTableMetaData getMetaData() throws Throwable {
		AbstractBillEntity billEntity = getBillEntity();
		DataTable dt = null;
		if (null != billEntity) {
			dt = billEntity.document.get_impl(tableKey);
		} else {
			dt = dataTable;
		}
		// Uses the current table's metadata, not the cached metaData field.
		return dt.getMetaData();
	}

	@Override
	public Object valueByColumnName(String columnName) throws Throwable {

		AbstractBillEntity billEntity = getBillEntity();
		if (null != billEntity) {
			synchronizedDataTable();
			// An empty table yields null instead of throwing.
			if (dataTable.size() == 0) {
				return null;// DataTable为空时返回null，不抛异常
			}
			IDLookup idLookup = IDLookup.getIDLookup(billEntity.document.getMetaForm());
			List<String> fieldKeyList = idLookup.getFieldListKeyByTableColumnKey(this.tableKey, columnName);
			if (null != fieldKeyList && fieldKeyList.size() > 0) {

				// Every branch returns, so only the first mapped field key is ever read.
				for (String fieldKey : fieldKeyList) {
					if (bookmark >= 0)// 在表单中的行
					{
						MetaColumn metaColumn = idLookup.getMetaColumnByFieldKey(fieldKey);
						// For i18n columns the row of the matching _T table with SrcLangOID equal
						// to oid and Lang equal to the current locale is used; if none matches,
						// the first row is used; if that table is missing or empty, the document
						// value is read.
						if (null != metaColumn && metaColumn.isSupportI18n()) {
							String tableKey = idLookup.getTableKeyByFieldKey(fieldKey);
							DataTable dataTable = billEntity.document
									.getDataTable(new StringBuilder(String.valueOf(tableKey)).append("_T").toString());
							if (null != dataTable && dataTable.size() != 0) {
								String key[] = { "SrcLangOID", "Lang" };
								Object value[] = { this.oid,
										billEntity.document.getContext().getEnv().getLocale() };
								int rows[] = dataTable.fastFilter(key, value);
								if (rows.length > 0) {
									return dataTable.getObject(rows[0], fieldKey);
								}
								return dataTable.getObject(0, fieldKey);
							}
							return billEntity.document.getValue(fieldKey, bookmark);
						}
						return billEntity.document.getValue(fieldKey, bookmark);
					} else {
						return billEntity.getValue(fieldKey, this.oid);
					}
				}
			}
		}
		// Direct read, used without a bill entity or when the column maps to no field: a missing
		// column gives null, but an unknown bookmark throws.
		if (null != this.dataTable && this.dataTable.size() != 0) {
			int rowIndex = DataTableExUtil.getRowIndexByBookmark(this.dataTable, this.bookmark);
			int col = metaData.findColumnIndexByKey(columnName);
			if (rowIndex < 0) {
				throw new Exception(
						new StringBuilder("Bookmark:").append(this.bookmark).append("在 DataTable 中不存在，请联系开发").toString());
			}
			if (col < 0) {
				return null;
			}
			return this.dataTable.getObject(rowIndex, col);
		}
		return null;

	}

	/**
	 * Unlike valueByColumnName, this always reads dataTable directly and throws when the column is
	 * missing.
	 */
	@Override
	public Object originalValueByColumnName(String columnName) throws Throwable {
		synchronizedDataTable();
		if (dataTable.size() == 0) {
			return null;// valueByColumnName同理
		}
		int rowIndex = DataTableExUtil.getRowIndexByBookmark(dataTable, bookmark);
		int col = metaData.findColumnIndexByKey(columnName);
		if (rowIndex < 0) {
			throw new Exception(
					new StringBuilder("Bookmark:").append(bookmark).append("在 DataTable 中不存在，请联系开发").toString());
		}
		if (col < 0) {
			throw new Exception(
					new StringBuilder("字段ColumnName:").append(columnName).append("在 DataTable 中不存在，请联系开发").toString());
		}
		return dataTable.getOriginalObject(rowIndex, col);
	}

	protected int value_Int(String columnName) throws Throwable {
		return TypeConvertor.toInteger(this.valueByColumnName(columnName));
	}

	protected Long value_Long(String columnName) throws Throwable {
		return TypeConvertor.toLong(this.valueByColumnName(columnName));
	}

	protected String value_String(String columnName) throws Throwable {
		return TypeConvertor.toString(this.valueByColumnName(columnName));
	}

	protected BigDecimal value_BigDecimal(String columnName) throws Throwable {
		return TypeConvertor.toBigDecimal(this.valueByColumnName(columnName));
	}

	protected Date value_Date(String columnName) throws Throwable {
		// Keeps the millisecond time but narrows it to java.sql.Date.
		return new Date(TypeConvertor.toDate(this.valueByColumnName(columnName)).getTime());
	}

	protected Timestamp value_Timestamp(String columnName) throws Throwable {
		return VarUtil.toTimestamp(this.valueByColumnName(columnName));
	}

	@Override
	public void valueByColumnName(String columnName, Object value) throws Throwable {
		AbstractBillEntity billEntity = getBillEntity();
		List<String> fieldKeyList = new ArrayList<String>();
		if (null != billEntity) {
			synchronizedDataTable();
			IDLookup idLookup = IDLookup.getIDLookup(billEntity.document.getMetaForm());
			fieldKeyList = idLookup.getFieldListKeyByTableColumnKey(this.tableKey, columnName);
		}
		if (null != fieldKeyList && fieldKeyList.size() > 0 && null != billEntity) {
			String fieldKey = "";

			for (int i = 0; i < fieldKeyList.size(); i++) {
				fieldKey = fieldKeyList.get(i);
				if (!ERPStringUtil.isBlankOrNull(fieldKey)) {
					if (billEntity.isRunValueChanged()) {
						billEntity.document.setValue(fieldKey, bookmark, value);
					} else {
						billEntity.document.setValueNoChanged(fieldKey, bookmark, value);
					}
					if (columnName.equalsIgnoreCase("OID")) {
						this.oid = TypeConvertor.toLong(value);
					}
				}
			}
		} else {
			int rowIndex = DataTableExUtil.getRowIndexByBookmark(dataTable, bookmark);
			int col = metaData.findColumnIndexByKey(columnName);
			if (rowIndex < 0) {
				throw new Exception(
						new StringBuilder("Bookmark:").append(bookmark).append("在 DataTable 中不存在，请联系开发").toString());
			}
			if (col < 0) {
				throw new Exception(
						new StringBuilder("字段ColumnName:").append(columnName).append("在 DataTable 中不存在，请联系开发").toString());
			}

			Object oldValue = dataTable.getObject(rowIndex, col);
			// 去除重复set
			if (TypeConvertor.compare(value, oldValue) != 0) {
				dataTable.setObject(rowIndex, col, value);
			}
			if (columnName.equalsIgnoreCase("OID")) {
				this.oid = TypeConvertor.toLong(value);
			}
		}
	}

	/**
	 * 设置某列的值，并能针对BigDecimal对数据进行精度处理，前提条件是该字段属于非单据字段
	 * 
	 * @param columnName
	 * @param value
	 * @param scale
	 * @param roundingMode
	 * @throws Throwable
	 */
	public void valueByColumnName(String columnName, BigDecimal value, int scale, RoundingMode roundingMode)
			throws Throwable {
		AbstractBillEntity billEntity = getBillEntity();
		List<String> fieldKeyList = new ArrayList<String>();
		if (null != billEntity) {
			synchronizedDataTable();
			IDLookup idLookup = IDLookup.getIDLookup(billEntity.document.getMetaForm());
			fieldKeyList = idLookup.getFieldListKeyByTableColumnKey(this.tableKey, columnName);
		}

		// 是表单字段就无法处理精度
		if (null != fieldKeyList && fieldKeyList.size() > 0 && null != billEntity) {
			for (String fieldKey : fieldKeyList) {
				if (billEntity.isRunValueChanged()) {
					billEntity.document.setValue(fieldKey, bookmark, value);
				} else {
					billEntity.document.setValueNoChanged(fieldKey, bookmark, value);
				}
			}
		} else {
			if (value != null && value.scale() > scale) {
				value = value.setScale(scale, roundingMode);
			}
			int rowIndex = DataTableExUtil.getRowIndexByBookmark(dataTable, bookmark);
			int col = metaData.findColumnIndexByKey(columnName);
			if (rowIndex < 0) {
				throw new Exception(
						new StringBuilder("Bookmark:").append(bookmark).append("在 DataTable 中不存在，请联系开发").toString());
			}
			if (col < 0) {
				throw new Exception(
						new StringBuilder("字段ColumnName:").append(columnName).append("在 DataTable 中不存在，请联系开发").toString());
			}

			Object oldValue = dataTable.getObject(rowIndex, col);
			// 去除重复set
			if (TypeConvertor.compare(value, oldValue) != 0) {
				dataTable.setObject(rowIndex, col, value);
			}
		}
	}

	public boolean isAddnew() throws Throwable {
		synchronizedDataTable();
		int rowIndex = DataTableExUtil.getRowIndexByBookmark(dataTable, bookmark);
		if (rowIndex < 0) {
			throw new Exception(
					new StringBuilder("Bookmark:").append(bookmark).append("在 DataTable 中不存在，请联系开发").toString());
		}
		// True only when the row's state code is 1; an unknown bookmark throws.
		if (dataTable.getState(rowIndex) == 1) {
			return true;
		}
		return false;
	}

	public boolean isUpdated() throws Throwable {
		synchronizedDataTable();
		int rowIndex = DataTableExUtil.getRowIndexByBookmark(dataTable, bookmark);
		if (rowIndex < 0) {
			throw new Exception(
					new StringBuilder("Bookmark:").append(bookmark).append("在 DataTable 中不存在，请联系开发").toString());
		}
		// True only when the row's state code is 2.
		if (dataTable.getState(rowIndex) == 2) {
			return true;
		}
		return false;
	}

	/**
	 * 是否某列的值被改变
	 * 
	 * @param columnName
	 * @throws Throwable
	 */
	public boolean isColumnUpdated(String columnName) throws Throwable {
		synchronizedDataTable();
		// Throws if the column is missing, because originalValueByColumnName does.
		Object value = this.valueByColumnName(columnName);
		Object originalValue = this.originalValueByColumnName(columnName);
		boolean result = VarUtil.compare(value, originalValue) != 0;
		return result;
	}

	/**
	 * 获取表单对象
	 */
	public abstract AbstractBillEntity getBillEntity();

	/**
	 * 获取MeteTable
	 * 
	 * @throws Throwable
	 */
	public MetaTable metaTable() throws Throwable {
		AbstractBillEntity bill = getBillEntity();
		if (null != bill) {
			return bill.document.getMetaForm().getDataSource().getDataObject()
					.getMetaTable(this.tableKey);
		} else {
			// There is no metadata path without a bill entity, so this always throws in that case.
			throw new Exception("报错");
		}

	}

	protected abstract String metaTablePropItem_getBillKey();

	/**
	 * 获取主表的OID
	 * 
	 * @throws Throwable
	 */

	public abstract Long primaryID() throws Throwable;

	/**
	 * 获取当前行的SOID
	 * 
	 * @throws Throwable
	 */
	public Long getSOID() throws Throwable {
		synchronizedDataTable();
		// An empty table yields 0 instead of throwing.
		if (dataTable.size() == 0) {
			return 0L;
		}
		int rowIndex = DataTableExUtil.getRowIndexByBookmark(dataTable, bookmark);
		int col = metaData.findColumnIndexByKey("SOID");
		if (rowIndex < 0) {
			throw new Exception(
					new StringBuilder("Bookmark:").append(bookmark).append("在 DataTable 中不存在，请联系开发").toString());
		}
		if (col < 0) {
			throw new Exception("字段ColumnName:SOID在 DataTable 中不存在，请联系开发");
		}
		return TypeConvertor.toLong(dataTable.getObject(rowIndex, col));
	}

	/*
	 * 获取当前行的bookmark
	 */
	public int getBookMark() throws Throwable {
		synchronizedDataTable();
		// An empty table yields -1 instead of the stored bookmark.
		if (dataTable.size() == 0) {
			return -1;
		}
		return this.bookmark;
	}

	/*
	 * 获取当前行的rowIndex
	 */
	public int get_RowIndex() throws Throwable {
		int bookMark = this.getBookMark();
		// Relies on getBookMark having synchronised dataTable before the lookup.
		return dataTable.getRowIndexByBookmark(bookMark);
	}

	private int hash = 0;

	@Override
	public int hashCode() {
		// Computed from the first non-null oid and then cached, so a later OID write does not
		// change the hash; with a null oid the result is 0 and is tried again on the next call.
		if (hash == 0 && oid != null) {
			hash = oid.hashCode();
		}
		return hash;
	}

	@Override
	public boolean equals(Object anObject) {
		if (this == anObject) {
			return true;
		}

		if (anObject instanceof AbstractTableEntity) {
			AbstractTableEntity other = (AbstractTableEntity) anObject;
			Long anotherOid = other.oid;

			try {
				// A null oid on either side makes compareTo throw NullPointerException, which is
				// logged, and the method returns false; two different entities with null oid are
				// therefore never equal.
				if (this.oid.compareTo(anotherOid) != 0) {
					return false;
				}

				return true;
			} catch (Throwable e) {

				LogSvr.getInstance().error(e.getMessage(), e);
				return false;
			}
		}

		return false;
	}

	@Override
	public String toString() {
		// Prints tableKey and the bookmarked row; if the lookup fails, it prints tableKey followed
		// by " error".
		try {
			return new StringBuilder(String.valueOf(this.tableKey)).append(":")
					.append(DataTableExUtil.getRowByBookmark(this.dataTable, this.bookmark).toString()).toString();
		} catch (Throwable e) {

			return new StringBuilder(String.valueOf(this.tableKey)).append(" error").toString();
		}
	}

}
