/*
 * Compares each persisted column declared in form data objects with the column metadata read from
 * the live database, and lists every column whose type, length, precision or scale differs, or
 * that has no database column. check builds the result grid, loads a static column cache once
 * through one of three catalog queries chosen by database family, then walks either one named form
 * or every form in the global metadata factory. Forms lead to tables and tables to columns.
 * compareColumn looks each column up in the cache by an upper-case TABLE.COLUMN key and calls
 * AddLine for each mismatch. The filled grid is handed to To_TableResult at the end.
 */
package com.vellelia.erp.tool.support.dev;

import com.vellelia.erp.tool.support.CheckRecord;
import com.vellelia.erp.tool.support.common.AbstractCheck;
import com.vellelia.erp.tool.support.common.ToolDescription;
import com.vellelia.erp.tool.support.form.To_TableResult;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.mid.util.DBManagerUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class Dev_DBCompare extends AbstractCheck {
	/**
	 * Suffix tested in AddLine; a column key ending with it never gets the mismatch text.
	 */
	protected final static String NODB = "_NODB";
	/**
	 * Grid column keys shared by check, which defines the grid, and AddLine, which fills it.
	 */
	protected String cCompareResult = "CompareResult";
	protected String cFromCaption = "FromCaption";
	protected String cTableCaption = "TableCaption";
	protected String cSourcekey = "ColumnKey";
	protected String cColumnCaption = "ColumnCaption";
	/**
	 * Cache of database columns shared by all instances; check fills it once under the class lock
	 * and nothing clears it, so schema changes made later are not seen. If the catalog query
	 * returns no rows, it stays empty and is queried again on the next run.
	 */
	protected static Map<String, DBColumnInfo> DBColumnsInfo = new HashMap<String, DBColumnInfo>();
	final static String cDescription = "检查设计器表数据源字段类型与对应数据库表数据类型,找出类型或长度、小数位数对应不一致的字段";
	/**
	 * Result grid built in check; AddLine appends to it, so check must run before any compare
	 * method.
	 */
	DataTable tableGrid = null;

	public Dev_DBCompare(RichDocumentContext _context) {
		super(_context, "Dev", "数据类型的比较");
	}

	@Override
	public boolean hasCheck() {
		return true;
	}

	/**
	 * The seven entries in columnKey fix the grid's column order, and each key also needs an entry
	 * in columns so it has a caption. An empty parameter means all forms are compared.
	 */
	@ToolDescription(description = cDescription, paraFormat = "FormKey 表单Key<br>参数未填写时,默认检查所有单据")
	@Override
	public void check() throws Throwable {
		columns = new HashMapIgnoreCase();

		columns.put(cFromCaption, "单据名称");
		columns.put(cTableCaption, "表名");
		columns.put(cSourcekey, "数据源字段");
		columns.put(cColumnCaption, "字段名称");
		columns.put("Sourcetype", "数据源字段类型");
		columns.put("Sqltype", "数据库字段类型");
		columns.put(cCompareResult, "比较结果");
		String columnKey[] = new String[7];
		columnKey[0] = cFromCaption;
		columnKey[1] = cTableCaption;
		columnKey[2] = cSourcekey;
		columnKey[3] = cColumnCaption;
		columnKey[4] = "Sourcetype";
		columnKey[5] = "Sqltype";
		columnKey[6] = cCompareResult;
		tableGrid = pGenResultRst(columnKey);

		// The size test and the load sit in one synchronized block so concurrent runs don't both
		// query and fill the shared HashMap.
		synchronized (Dev_DBCompare.class) {
			if (DBColumnsInfo.size() == 0) {
				getDBColumns();
			}
		}
		// A non-empty parameter is a form key looked up in the current context's factory, and a
		// null form is ignored by compareMetaForm; otherwise every form in the global factory is
		// compared.
		String fromKey = this.getPara();
		if (fromKey.length() > 0) {
			MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(fromKey);
			compareMetaForm(metaForm);
		} else {
			IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
			compareFactory(metaFactory);
		}

		new To_TableResult(_context).setData(this, tableGrid);
	}

	/**
	 * Iterates every form profile; forms rejected by compareMetaForm add no rows.
	 */
	private void compareFactory(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			compareMetaForm(metaFormProfile.getForm());
		}
	}

	/**
	 * Filters out forms that yield no comparable tables: form types 0, 5 and 8, forms with no data
	 * source or data object, and data objects of primary type 1. The "Key(Caption)" text is built
	 * once and shared by every row of the form.
	 */
	private void compareMetaForm(MetaForm metaForm) throws Throwable {
		if (metaForm == null) {
			return;
		}
		if (metaForm.getFormType().intValue() == 0 || metaForm.getFormType().intValue() == 5
				|| metaForm.getFormType().intValue() == 8) {
			return;
		}
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource == null) {
			return;
		}
		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null || dataObject.getPrimaryType().intValue() == 1) {
			return;
		}
		MetaTableCollection tableColl = dataObject.getTableCollection();
		if (tableColl != null) {
			String formCaption = metaForm.getKey() + "(" + metaForm.getCaption() + ")";
			for (MetaTable table : tableColl) {
				// Tables that belong to an embedded form are skipped here; when all forms are
				// compared they are checked under the embedded form itself, so each appears once,
				// under that form.
				if (isEmbedTable(metaForm, table.getKey())) {
					continue;
				}
				compareMetaTable(formCaption, table);
			}
		}
	}

	/**
	 * Only persisted tables whose source type is not 1, 2 or 3 reach the column loop.
	 */
	private void compareMetaTable(String fromCaption, MetaTable table) throws Throwable {
		if (!table.isPersist()) {
			return;
		}
		if ((table.getSourceType().intValue() == 2)
				|| (table.getSourceType().intValue() == 1)
				|| (table.getSourceType().intValue() == 3)) {
			return;// skip
		}

		for (MetaColumn tmpColumn : table) {
			String columnkey = tmpColumn.getKey();
			// 跳过不存数据库的字段
			if (columnkey.endsWith("_NODB") || columnkey.endsWith("_NODB4Other")
					|| columnkey.endsWith("_NODB4OtherItemKey") || columnkey.endsWith("_NODBItemKey")) {
				continue;
			}
			// A column whose key lacks those suffixes can still be non-persisted, and it is
			// skipped too.
			if (!tmpColumn.isPersist())
				continue;
			compareColumn(fromCaption, table, tmpColumn);
		}
	}

	/**
	 * Builds the cache lookup key from the DB table name, or the table key when that is empty,
	 * then a dot, then the DB column name or the column key, all upper-cased. Example: table key
	 * "Emp" with no DB name and column key "Name" with no DB column name gives "EMP.NAME". Lookups
	 * in DBColumnsInfo succeed only when getDBColumns stored entries in the same form.
	 */
	private String getKey(MetaTable table, MetaColumn tmpColumn) {
		String columnName = tmpColumn.getDBColumnName().equalsIgnoreCase("") ? tmpColumn.getKey()
				: tmpColumn.getDBColumnName();
		if (table.getDBTableName().length() > 0)
			return table.getDBTableName().toUpperCase() + "." + columnName.toUpperCase();
		else
			return table.getKey().toUpperCase() + "." + columnName.toUpperCase();
	}

	/**
	 * Returns true when the database column fits the designer type for the current database type,
	 * and false after adding a row; compareMetaTable ignores the result. Branches are chosen by
	 * the value of _context.getDBType(), and the final else in each case accepts the names used by
	 * several families. A type with no case, or a case whose test fails, reaches AddLine after the
	 * switch.
	 */
	private boolean compareColumn(String fromCaption, MetaTable table, MetaColumn metaColumn) throws Throwable {
		String tableCaption = table.getKey() + "(" + table.getCaption() + ")";
		String key = getKey(table, metaColumn);
		DBColumnInfo dbInfo = DBColumnsInfo.get(key);
		String fieldsValue = DataType.toString(metaColumn.getDataType());
		// A column absent from the cache is reported with a null database value, which AddLine
		// turns into the not-in-database result.
		if (dbInfo == null) {
			AddLine(fromCaption, tableCaption, metaColumn, null);
			return false;
		}
		// 比较字段类型
		switch (metaColumn.getDataType()) {
		case DataType.INT:
			if (4 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("int")) {
					return true;
				}
			} else if (1 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("int")) {
					return true;
				}
			} else if (2 == _context.getDBType()) {
				// Example: NUMBER with scale 0 passes; NUMBER with scale 2 fails and is reported.
				if (dbInfo.dataType.equalsIgnoreCase("NUMBER") && dbInfo.scale == 0) {
					return true;
				}
			} else {
				if (dbInfo.dataType.equalsIgnoreCase("int")) {
					return true;
				}
			}
			break;
		case DataType.STRING:
			if (4 == _context.getDBType()) {
				// String columns also need equal length: designer length 50 against varchar with
				// Length 50 passes, while Length 60 is reported.
				if (dbInfo.dataType.equalsIgnoreCase("varchar") && metaColumn.getLength() == dbInfo.Length) {
					return true;
				}
			} else if (1 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("nvarchar") && metaColumn.getLength() == dbInfo.Length) {
					return true;
				}
			} else if (2 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("VARCHAR2") && metaColumn.getLength() == dbInfo.Length) {
					return true;
				}
			} else {
				if ((dbInfo.dataType.equalsIgnoreCase("varchar") || dbInfo.dataType.equalsIgnoreCase("VARCHAR2"))
						&& metaColumn.getLength() == dbInfo.Length) {
					return true;
				}
			}
			break;
		case DataType.DATE:
			if (dbInfo.dataType.equalsIgnoreCase("DATE") || dbInfo.dataType.equalsIgnoreCase("datetime")) {
				return true;
			}
			break;
		case DataType.DATETIME:
			if (4 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("datetime")) {
					return true;
				}
			} else if (1 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("datetime")) {
					return true;
				}
			} else if (2 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("DATE")) {
					return true;
				}
			} else {
				if (dbInfo.dataType.equalsIgnoreCase("DATE") || dbInfo.dataType.equalsIgnoreCase("datetime")) {
					return true;
				}
			}
			break;
		case DataType.NUMERIC:
			if (4 == _context.getDBType()) {
				// Example: designer precision 16 and scale 2 against decimal with Precision 16 and
				// scale 2 passes; scale 4 is reported.
				if (dbInfo.dataType.equalsIgnoreCase("decimal")
						&& metaColumn.getPrecision() == dbInfo.Precision && metaColumn.getScale() == dbInfo.scale) {
					return true;
				}
			} else if (1 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("numeric") && metaColumn.getPrecision() == dbInfo.Precision
						&& metaColumn.getScale() == dbInfo.scale) {
					return true;
				}
			} else if (2 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("NUMBER") && metaColumn.getPrecision() == dbInfo.Precision
						&& metaColumn.getScale() == dbInfo.scale) {
					return true;
				}
			} else {
				if ((dbInfo.dataType.equalsIgnoreCase("NUMBER") || dbInfo.dataType.equalsIgnoreCase("decimal")
						|| dbInfo.dataType.equalsIgnoreCase("numeric")) && metaColumn.getPrecision() == dbInfo.Precision
						&& metaColumn.getScale() == dbInfo.scale) {
					return true;
				}
			}
			break;
		case DataType.LONG:
			if (4 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("bigint")) {
					return true;
				}
			} else if (1 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("bigint")) {
					return true;
				}
			} else if (2 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("NUMBER") && dbInfo.scale == 0) {
					return true;
				}
			} else {
				// Here the test uses the designer type name held in fieldsValue as well as the
				// database name.
				if ((fieldsValue.equalsIgnoreCase("Long") || fieldsValue.equalsIgnoreCase("Integer")
						|| fieldsValue.equalsIgnoreCase("Numeric")) && dbInfo.dataType.equalsIgnoreCase("NUMBER")) {
					return true;
				}
				if (fieldsValue.equalsIgnoreCase("Long") && dbInfo.dataType.equalsIgnoreCase("bigint")) {
					return true;
				}
			}
			break;
		case DataType.TEXT:
			if (4 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("mediumtext")) {
					return true;
				}
			} else if (1 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("nvarchar")) {
					return true;
				}
			} else if (2 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("CLOB")) {
					return true;
				}
			} else if (8 == _context.getDBType()) {
				if (dbInfo.dataType.equalsIgnoreCase("TEXT")) {
					return true;
				}
			} else {
				if (fieldsValue.equalsIgnoreCase("Text") && (dbInfo.dataType.equalsIgnoreCase("Varchar")
						|| dbInfo.dataType.equalsIgnoreCase("CLOB") || dbInfo.dataType.equalsIgnoreCase("mediumtext"))) {
					return true;
				}
				if ((fieldsValue.equalsIgnoreCase("Text") || fieldsValue.equalsIgnoreCase("Varchar"))
						&& dbInfo.dataType.equalsIgnoreCase("nvarchar")) {
					return true;
				}
			}

		// TEXT has no break and falls into default, which only breaks, so a failed TEXT test also
		// reaches AddLine.
		default:
			break;
		}
		// 不一致添加一行
		AddLine(fromCaption, tableCaption, metaColumn, dbInfo.getColumnCaption());
		return false;
	}

	/**
	 * Picks the catalog query by database family with no table or column filter, so every column
	 * visible to the query is loaded. Each row becomes a DBColumnInfo stored under its getKey, and
	 * a later row with the same key replaces an earlier one.
	 */
	protected void getDBColumns() throws Throwable {
		SqlString sql = new SqlString();
		if (DBManagerUtil.isOracleLikeDatabase(this._context.getDBType())) {
			sql = getColumnSql_Oracle(null, null);
		} else if (DBManagerUtil.isSQLServerLikeDatabase(_context.getDBType())) {
			sql = getColumnSql_SqlServer(null, null);
		} else {
			sql = getColumnSql_MySQL(null, null);
		}
		DataTable result = this._context.getResultSet(sql);
		if (result != null) {
			for (int i = 0; i < result.size(); i++) {
				DBColumnInfo info = new DBColumnInfo(result, i, this._context.getDBType());
				DBColumnsInfo.put(info.getKey(), info);
			}
		}
	}

	/**
	 * Writes one row with the captions, the designer type text and the database text. Strings add
	 * "(length)" and numerics add "(precision,scale)"; the other types use the plain type name.
	 */
	private void AddLine(String fromCaption, String tableCaption, MetaColumn metaColumn, String dbColumnValue)
			throws Throwable {
		int rowindex = tableGrid.append();

		this.tableGrid.setString(rowindex, cFromCaption, fromCaption);
		this.tableGrid.setString(rowindex, cTableCaption, tableCaption);
		this.tableGrid.setString(rowindex, cSourcekey, metaColumn.getKey());
		this.tableGrid.setString(rowindex, cColumnCaption, metaColumn.getCaption());
		String fieldsValue = DataType.toString(metaColumn.getDataType());
		switch (metaColumn.getDataType()) {
		case DataType.INT:
			fieldsValue = DataType.toString(metaColumn.getDataType());
			break;
		case DataType.STRING:
			fieldsValue = fieldsValue + "(" + metaColumn.getLength() + ")";
			break;
		case DataType.DATE:
			fieldsValue = DataType.toString(metaColumn.getDataType());
			break;
		case DataType.DATETIME:
			fieldsValue = DataType.toString(metaColumn.getDataType());
			break;
		case DataType.NUMERIC:
			fieldsValue = fieldsValue + "(" + metaColumn.getPrecision() + "," + metaColumn.getScale() + ")";
			break;
		case DataType.DOUBLE:
			fieldsValue = DataType.toString(metaColumn.getDataType());
			break;
		case DataType.FLOAT:
			fieldsValue = DataType.toString(metaColumn.getDataType());
			break;
		case DataType.BINARY:
			fieldsValue = DataType.toString(metaColumn.getDataType());
			break;
		case DataType.BOOLEAN:
			fieldsValue = DataType.toString(metaColumn.getDataType());
			break;
		case DataType.LONG:
			fieldsValue = DataType.toString(metaColumn.getDataType());
			break;
		case DataType.TEXT:
			fieldsValue = DataType.toString(metaColumn.getDataType());
			break;
		case DataType.CLOB:
			fieldsValue = DataType.toString(metaColumn.getDataType());
			break;
		default:
			break;
		}
		this.tableGrid.setString(rowindex, "Sourcetype", fieldsValue);
		this.tableGrid.setString(rowindex, "Sqltype", dbColumnValue);
		// The order matters: a null database value never equals fieldsValue, so the mismatch text
		// is written first and then replaced by the not-in-database text below.
		if (!fieldsValue.equals(dbColumnValue) && !metaColumn.getKey().endsWith(NODB)) {
			this.tableGrid.setString(rowindex, cCompareResult, "不一致");
		}
		if (dbColumnValue == null) {
			this.tableGrid.setString(rowindex, cCompareResult, "字段在数据库中不存在！");
		}

	}

	/**
	 * With both arguments blank, the "1=1" base leaves no filter and returns all columns of the
	 * current user's tables. Non-blank arguments add equality filters through appendPara.
	 */
	public SqlString getColumnSql_Oracle(String tableKey, String columnKey) throws Throwable {
		SqlString sql = new SqlString();
		sql.append("select * from user_tab_columns t " + " where 1=1  ");

		if (StringUtils.isNotBlank(tableKey)) {
			sql.append(" and t.table_name= ").appendPara(tableKey);
		}
		if (StringUtils.isNotBlank(columnKey)) {
			sql.append(" and t.column_name= ").appendPara(columnKey);
		}
		return sql;

	}

	/**
	 * Limits rows to the schema named by CheckRecord.getDBName. Precision and scale are converted
	 * to unsigned integers, and character_maximum_length is selected as well.
	 */
	public SqlString getColumnSql_MySQL(String tableKey, String columnKey) throws Throwable {
		String dbName = new CheckRecord(this._context).getDBName();
		SqlString sql = new SqlString();
		sql.append(
				"select table_schema,table_name,column_name,data_type, convert(NUMERIC_PRECISION, unsigned  Integer) as data_precision,convert(NUMERIC_SCALE, unsigned Integer) as data_scale,character_maximum_length  from information_schema.columns  "
						+ " where TABLE_SCHEMA= ")
				.appendPara(dbName);

		if (StringUtils.isNotBlank(tableKey)) {
			sql.append(" and table_name= ").appendPara(tableKey);
		}
		if (StringUtils.isNotBlank(columnKey)) {
			sql.append(" and column_name= ").appendPara(columnKey);
		}

		return sql;
	}

	/**
	 * sys.tables holds user tables only, so columns of other objects get a null tab.name and are
	 * dropped by the where clause. Scale defaults to 0 through isnull.
	 */
	public SqlString getColumnSql_SqlServer(String tableKey, String columnKey) throws Throwable {
		SqlString sql = new SqlString();
		sql.append(
				"select tab.name as table_name,C.name as column_name,T.name as data_type, "
						+ " COLUMNPROPERTY(C.object_id,C.name,'PRECISION') as data_precision,isnull(COLUMNPROPERTY(c.object_id,c.name,'Scale'),0) as data_scale "
						+ " FROM sys.columns C " + " INNER JOIN sys.types T ON C.user_type_id = T.user_type_id "
						+ " left join sys.tables tab on tab.object_id = c.object_id "
						+ " left JOIN sys.extended_properties ETP "
						+ "  ON  ETP.major_id = c.object_id AND ETP.minor_id = C.column_id "
						+ " where tab.name is not null ");
		if (StringUtils.isNotBlank(tableKey)) {
			sql.append(" and tab.name = ").appendPara(tableKey);
		}
		if (StringUtils.isNotBlank(columnKey)) {
			sql.append(" and C.name = ").appendPara(columnKey);
		}

		return sql;
	}

	/**
	 * Returns true if the data object of any embedded form, filtered the same way as in
	 * compareMetaForm, has a table whose key equals tableKey ignoring case. Each call loads every
	 * embedded form again.
	 */
	private boolean isEmbedTable(MetaForm metaForm, String tableKey) throws Throwable {
		List<MetaEmbed> embeds = metaForm.getEmbeds();
		Iterator<MetaEmbed> embedIt = embeds.iterator();
		while (embedIt.hasNext()) {
			MetaEmbed metaEmbed = embedIt.next();
			MetaForm embedFrom = this.getMidContext().getMetaFactory().getMetaForm(metaEmbed.getFormKey());

			MetaDataSource dataSource = embedFrom.getDataSource();
			if (dataSource == null) {
				continue;
			}
			MetaDataObject dataObject = dataSource.getDataObject();
			if (dataObject == null || dataObject.getPrimaryType().intValue() == 1) {
				continue;
			}
			MetaTableCollection tableColl = dataObject.getTableCollection();
			if (tableColl != null) {
				for (MetaTable table : tableColl) {
					if (tableKey.equalsIgnoreCase(table.getKey())) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
