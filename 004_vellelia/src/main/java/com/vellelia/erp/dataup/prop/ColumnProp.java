/*
 * Holds one table column as read from a form XML file and compares it with the matching column
 * from the other side of the comparison, writing each difference as a row of an Excel report. The
 * constructor reads the column's attributes, filling in default sizes for Varchar and Numeric
 * types. checkSame then chooses a case: the column is missing on the other side, its key or table
 * differs, or its type or size differs. It fills a report line on sheet 清单1 or 清单2 for that case.
 * getNewType decides whether the whole table or only the column is new, and getSql picks the SQL
 * text written as the line's default value.
 */
package com.vellelia.erp.dataup.prop;

import com.vellelia.erp.dataup.Config;
import com.vellelia.erp.dataup.db.DBCommon;
import com.vellelia.erp.dataup.file.ExcelWrite;
import com.vellelia.erp.dataup.file.Line;
import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;

public class ColumnProp implements IProp {

	/**
	 * XML attribute names read from a Column element in AddProp and the constructor.
	 */
	final static String Column = "Column";
	final static String cCaption = "Caption";
	final static String cDataType = "DataType";
	final static String cLength = "Length";
	final static String cPrecision = "Precision";
	final static String cScale = "Scale";
	final static String cDefaultValue = "DefaultValue";
	final static String cPersist = "Persist";
	final static String cGroupType = "GroupType";

	private final String columnKey;
	private String caption = "";
	private String columnType;
	private int length = 0;
	private int precision;
	private int scale;
	private String defaultValue;
	private final TableProp parentProp;
	private final String srcFile;
	private final FileProp fileProp;

	// true 当前属性的源属性，false当前属性的目标属性
	private final boolean sourceType;
	/**
	 * Read once from the GroupType attribute in the constructor and never changed afterwards.
	 */
	private String groupType;
	/**
	 * Set to true by checkSame when the compared column has a different key. This method never
	 * clears it, so it stays true for later calls on the same instance.
	 */
	public boolean isRename = false;

	/**
	 * Shared by all instances. checkSame builds it from a new Config on first use, so getSql must
	 * not run before checkSame has started.
	 */
	public static DBCommon dbCommon = null;
	/**
	 * Schema name used as the first parameter of the existence queries. It is filled together with
	 * dbCommon.
	 */
	public static String dbName = "";
	/**
	 * 验证表是否存在，参数1和2都需要 参数1：数据库名称 参数2：表名
	 */
	public static String isExistTableSQL = "SELECT "
			+ " CASE "
			+ " WHEN COUNT(*) > 0 THEN '是' ELSE '否' "
			+ " END AS table_exists "
			+ " FROM "
			+ " INFORMATION_SCHEMA.TABLES "
			+ "  WHERE "
			+ " TABLE_SCHEMA = ? AND TABLE_NAME = ?";
	/**
	 * 验证列是否存在，参数1和2和3都需要 参数1：数据库名称 参数2：表名 参数3：字段
	 */
	public static String isExistColumnSQL = "SELECT "
			+ " CASE "
			+ " WHEN COUNT(*) > 0 THEN '是' ELSE '否' "
			+ " END AS column_exists "
			+ " FROM "
			+ " INFORMATION_SCHEMA.COLUMNS "
			+ "  WHERE "
			+ " TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?";

	/**
	 * Takes the column's XML element and records which side (source or target) it came from.
	 * srcFile is the key of the owning file node and is used in report notes.
	 */
	public ColumnProp(TableProp parentProp, FileProp fileProp, boolean isSrc, Element parent) throws Exception {
		this.fileProp = fileProp;
		srcFile = this.fileProp.key;
		this.parentProp = parentProp;
		sourceType = isSrc;
		// A non-blank DBColumnName takes precedence over Key. For example, Key="Amt" with
		// DBColumnName="AMOUNT" gives columnKey "AMOUNT".
		columnKey = StringUtils.isNotBlank(parent.getAttribute("DBColumnName"))
				? parent.getAttribute("DBColumnName")
				: parent.getAttribute("Key");
		groupType = parent.getAttribute(cGroupType);
		// AddProp ignores its boolean argument, so passing true here has no effect on which side
		// this column belongs to.
		AddProp(true, parent);
	}

	@Override
	public void AddProp(boolean isSrc, Element parent) throws Exception {
		String caption = parent.getAttribute(cCaption);
		String dataType = parent.getAttribute(cDataType);
		int length = TypeConvertor.toInteger(parent.getAttribute(cLength));
		// A Varchar column with no length, or a length of 0, is treated as 255, so two columns
		// that both omit Length still compare as equal.
		if (dataType.equalsIgnoreCase("Varchar") && length == 0) {
			length = 255;
		}
		int precision = TypeConvertor.toInteger(parent.getAttribute(cPrecision));
		// A Numeric column with a precision of 0 is given precision 16. <Column
		// DataType="Numeric"/> therefore ends up as precision 16, scale 2.
		if (dataType.equalsIgnoreCase("Numeric") && precision == 0) {
			precision = 16;
		}
		String scale = parent.getAttribute(cScale);
		// The scale default is applied to the raw attribute string, so an explicit Scale="0" is
		// kept as 0 and only an absent or empty value becomes 2.
		if (dataType.equalsIgnoreCase("Numeric") && scale.length() == 0) {
			scale = "2";
		}
		defaultValue = parent.getAttribute(cDefaultValue);
		this.caption = caption;
		columnType = dataType;
		this.length = length;
		this.precision = precision;
		this.scale = TypeConvertor.toInteger(scale);
	}

	public String getColumnKey() {
		return columnKey;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Joins key and caption, for example "Amt" and "Amount" give "Amt_Amount".
	 */
	public String showColumnKey() {
		return columnKey + "_" + caption;
	}

	public String getColumnType() {
		return columnType;
	}

	public String getCaption() {
		return caption;
	}

	public String getSrcFile() {
		return srcFile;
	}

	public Boolean getSourceType() {
		return sourceType;
	}

	public String getGroupType() {
		return groupType;
	}

	public int getLength() {
		return length;
	}

	public int getPrecision() {
		return precision;
	}

	public int getscale() {
		return scale;
	}

	/**
	 * Builds a semicolon-separated description such as
	 * "ColumnKey:Amt;DataType:Numeric;Precision:16;Scale:2;". A part is added only when
	 * ERPStringUtil.isNotBlankOrNull accepts its value.
	 */
	public String getSrcColumnProp() {
		StringBuilder srcColumnProp = new StringBuilder();
		if (ERPStringUtil.isNotBlankOrNull(columnKey)) {
			srcColumnProp.append("ColumnKey:").append(columnKey).append(";");
		}
		if (ERPStringUtil.isNotBlankOrNull(columnType)) {
			srcColumnProp.append("DataType:").append(columnType).append(";");
		}
		if (ERPStringUtil.isNotBlankOrNull(length)) {
			srcColumnProp.append("Length:").append(length).append(";");
		}
		if (ERPStringUtil.isNotBlankOrNull(precision)) {
			srcColumnProp.append("Precision:").append(precision).append(";");
		}
		if (ERPStringUtil.isNotBlankOrNull(scale)) {
			srcColumnProp.append("Scale:").append(scale).append(";");
		}
		return srcColumnProp.toString();
	}

	@Override
	public HashMap<String, IProp> getSons() {
		return null;
	}

	@Override
	public boolean checkOther(IProp srcNode) {
		return true;
	}

	/**
	 * Returns only the side flag. The arguments are not consulted.
	 */
	public boolean calSameData(String key, DataTable tableGrid) {
		return sourceType;
	}

	@Override
	public boolean checkSame(IProp prop, ExcelWrite excel) throws Throwable {
		ColumnProp columnProp;
		Line line = null;
		String tableKey = parentProp.tableKey;
		String[] arguments = null;
		String isExistDBSQL = "";
		// Lazy one-time set-up of the shared database helper. Every branch below that queries the
		// database, and getSql, depends on it.
		if (dbCommon == null) {
			Config config = new Config();
			dbName = config.getDBName();
			dbCommon = new DBCommon(config);
		}
		// No counterpart exists. Target-side columns go to sheet 清单1 with generated SQL;
		// source-side columns go to sheet 清单2 without SQL.
		if (prop == null) {
			if (!sourceType) {
				// 表增加字段,字段加入源文件
				String sql = getSql(tableKey);
				line = excel.AddLine("清单1");
				line.setSrcTableKey(parentProp.tableKey);
				line.setSrcColumnKey(columnKey);
				line.setSrcColumnCaption(caption);
				line.setDefaultValue(sql);
				line.setDataType(columnType);
				// 1 means the parent table itself is absent on the other side, so the
				// table-existence query is run. 2 means only the column is new, so the
				// column-existence query is run.
				int newType = getNewType();
				line.setNewType(newType);
				if (newType == 1) {
					line.setRuleType("产品增加表");
					arguments = new String[] { dbName, tableKey };
					isExistDBSQL = isExistTableSQL;
				} else {
					line.setRuleType("产品增加字段");
					arguments = new String[] { dbName, tableKey, columnKey };
					isExistDBSQL = isExistColumnSQL;
				}
				line.setFormKey(fileProp.getFromKey());
				line.setNote("目标表增加字段,来源：" + srcFile);
				// Both queries return a single row whose first value is 是 or 否, and that value is
				// copied into the report.
				line.setIsExistDB(dbCommon.getRowSet(isExistDBSQL, arguments).getString(0));
				return false;
			}
			line = excel.AddLine("清单2");
			line.setSrcTableKey(tableKey);
			line.setSrcColumnKey(columnKey);
			line.setSrcColumnCaption(caption);
			line.setDataType(columnType);
			int newType = getNewType();
			line.setNewType(newType);
			if (newType == 1) {
				line.setRuleType("项目增加表");
				arguments = new String[] { dbName, tableKey };
				isExistDBSQL = isExistTableSQL;
			} else {
				line.setRuleType("项目增加字段");
				arguments = new String[] { dbName, tableKey, columnKey };
				isExistDBSQL = isExistColumnSQL;
			}
			line.setFormKey(fileProp.getFromKey());
			line.setNote("源表增加字段,来源：" + srcFile);
			line.setIsExistDB(dbCommon.getRowSet(isExistDBSQL, arguments).getString(0));
			return true;
		}
		// The counterpart is assumed to be a ColumnProp; any other IProp would throw
		// ClassCastException here.
		columnProp = (ColumnProp) prop;
		if (!columnKey.equalsIgnoreCase(columnProp.columnKey)) {
			isRename = true;
		}
		// A key rename or a different parent table is reported as an added field. The type and
		// size comparison below is then skipped.
		if (isRename
				|| !parentProp.tableKey.equalsIgnoreCase(columnProp.parentProp.tableKey)) {
			// The line's rule type is set twice here; the value chosen by newType is the one that
			// ends up in the report.
			if (sourceType) {
				// 源表增加字段
				line = excel.AddLine("清单2");
				line.setRuleType("项目增加字段");
				line.setSrcTableKey(parentProp.tableKey);
				line.setSrcColumnKey(columnKey);
				line.setSrcColumnCaption(caption);
				line.setTagTableKey(columnProp.parentProp.tableKey);
				line.setTagColumnKey(columnProp.columnKey);
				line.setTagColumnCaption(columnProp.caption);
				line.setDataType(columnType);
				int newType = getNewType();
				line.setNewType(newType);
				if (newType == 1) {
					line.setRuleType("项目增加表");
					arguments = new String[] { dbName, tableKey };
					isExistDBSQL = isExistTableSQL;
				} else {
					line.setRuleType("项目增加字段");
					arguments = new String[] { dbName, tableKey, columnKey };
					isExistDBSQL = isExistColumnSQL;
				}
				line.setFormKey(fileProp.getFromKey());
				line.setNote("源表增加字段,来源：" + srcFile);
				line.setIsExistDB(dbCommon.getRowSet(isExistDBSQL, arguments).getString(0));
				return false;
			}
			// For a target-side column the line also gets the SQL from getSql as its default
			// value.
			line = excel.AddLine("清单1");
			line.setRuleType("产品表增加字段");
			line.setSrcTableKey(parentProp.tableKey);
			line.setSrcColumnKey(columnKey);
			line.setSrcColumnCaption(caption);
			line.setTagTableKey(columnProp.parentProp.tableKey);
			line.setTagColumnKey(columnProp.columnKey);
			line.setTagColumnCaption(columnProp.caption);
			line.setDataType(columnType);
			String sql = getSql(tableKey);
			line.setDefaultValue(sql);
			int newType = getNewType();
			line.setNewType(newType);
			if (newType == 1) {
				line.setRuleType("产品表对应");
				arguments = new String[] { dbName, tableKey };
				isExistDBSQL = isExistTableSQL;
			} else {
				line.setRuleType("产品字段对应");
				arguments = new String[] { dbName, tableKey, columnKey };
				isExistDBSQL = isExistColumnSQL;
			}
			line.setFormKey(fileProp.getFromKey());
			line.setNote("目标表增加字段,来源：" + srcFile);
			line.setIsExistDB(dbCommon.getRowSet(isExistDBSQL, arguments).getString(0));
			return false;
		}
		// Column type is compared case-insensitively, while length, precision and scale must match
		// exactly. For example, Varchar(255) against Varchar(100) lands here.
		if (!columnType.equalsIgnoreCase(columnProp.columnType) || (length != columnProp.length)
				|| (precision != columnProp.precision) || (scale != columnProp.scale)) {
			if (sourceType) {
				line = excel.AddLine("清单1");
				line.setTagTableKey(parentProp.tableKey);
				line.setTagColumnKey(columnKey);
				line.setTagColumnCaption(caption);
				line.setSrcTableKey(columnProp.parentProp.tableKey);
				line.setSrcColumnKey(columnProp.columnKey);
				line.setSrcColumnCaption(columnProp.caption);
				line.setDataType(columnType);
				String sql = getSql(tableKey);
				line.setDefaultValue(sql);
				int newType = getNewType();
				line.setNewType(newType);
				line.setRuleType("字段类型变动");
				line.setFormKey(fileProp.getFromKey());
				line.setNote("源表增加字段,来源：" + srcFile);
				// Because both sides already declare the column, existence is recorded as 是
				// without running a query.
				line.setIsExistDB("是");
				return false;
			}
			line = excel.AddLine("清单1");
			line.setRuleType("产品表增加字段");
			line.setSrcTableKey(parentProp.tableKey);
			line.setSrcColumnKey(columnKey);
			line.setSrcColumnCaption(caption);
			line.setTagTableKey(columnProp.parentProp.tableKey);
			line.setTagColumnKey(columnProp.columnKey);
			line.setTagColumnCaption(columnProp.caption);
			line.setDataType(columnType);
			int newType = getNewType();
			line.setNewType(newType);
			if (newType == 1) {
				line.setRuleType("产品表对应");
				arguments = new String[] { dbName, tableKey };
				isExistDBSQL = isExistTableSQL;
			} else {
				line.setRuleType("产品字段对应");
				arguments = new String[] { dbName, tableKey, columnKey };
				isExistDBSQL = isExistColumnSQL;
			}
			line.setFormKey(fileProp.getFromKey());
			line.setNote("目标表增加字段,来源：" + srcFile);
			line.setIsExistDB(dbCommon.getRowSet(isExistDBSQL, arguments).getString(0));
			return false;
		}
		// Same key, same table, same type and sizes: nothing is reported.
		return true;
	}

	/**
	 * Looks up SQL in this order: the notes_5 entry for the table (this column first, then
	 * ALLColumn, then generated); then notesSQL_3 for the table; then notesSQL_4 under
	 * "table-column"; and finally SQL generated by dbCommon from the column's key, type and
	 * default.
	 */
	private String getSql(String tableKey) throws Throwable {
		String sql = "";
		if (fileProp.rootProp.notes_5.containsKey(tableKey)) {
			HashMapIgnoreCase<String> columnKeySqls = fileProp.rootProp.notes_5.get(tableKey);
			if (columnKeySqls.containsKey(columnKey)) {
				sql = columnKeySqls.get(columnKey);
			} else if (columnKeySqls.containsKey("ALLColumn")) {
				// 寻找是否有全表字段对应
				sql = columnKeySqls.get("ALLColumn");
			} else {
				sql = dbCommon.getSql(tableKey, columnKey, columnType, defaultValue);
			}
		} else if (fileProp.rootProp.notesSQL_3.containsKey(tableKey)) {
			sql = fileProp.rootProp.notesSQL_3.get(tableKey);
			// The per-table entry is removed once read, so only the first column to reach it gets
			// that SQL. Later columns of the same table fall through to notesSQL_4 or to generated
			// SQL.
			fileProp.rootProp.notesSQL_3.remove(tableKey);
		} else if (fileProp.rootProp.notesSQL_4.containsKey(tableKey + "-" + columnKey)) {
			sql = fileProp.rootProp.notesSQL_4.get(tableKey + "-" + columnKey);
		} else {
			sql = dbCommon.getSql(tableKey, columnKey, columnType, defaultValue);
		}
		return sql;
	}

	/**
	 * Looks up the parent table in the other side's table map (target tables for a source column,
	 * source tables for a target column). It returns 2 if that table is present and 1 if it is
	 * absent.
	 */
	private int getNewType() {
		HashMap<String, IProp> tables;
		if (sourceType) {
			tables = fileProp.rootProp.tagTables;
		} else {
			tables = fileProp.rootProp.srcTables;
		}
		String tableKey = parentProp.tableKey;
		if (tables.containsKey(tableKey)) {
			return 2;
		}
		return 1;
	}

}
