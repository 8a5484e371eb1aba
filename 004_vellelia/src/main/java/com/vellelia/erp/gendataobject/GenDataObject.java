/*
 * Exports a tab-separated listing with one row per column for a fixed set of forms and data
 * objects, and writes it to tmp.xls in the system temp directory. main builds a DefaultMetaFactory
 * over the solution path, then loads the solution and preloads entities before genDataObject runs.
 * The genDataObject overloads narrow step by step from form to data object to table to column, and
 * all of them append to one shared StringBuilder. printTableDefine prints a similar per-table
 * listing to standard output.
 */
package com.vellelia.erp.gendataobject;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;

public class GenDataObject {

	public static void main(String[] args) throws Throwable {

		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];

		long start = System.currentTimeMillis();

		System.out.println("Start GenDataObject");

        IMetaResolverFactory factory = new DefaultMetaResolverFactory(solutionPath);
        DefaultMetaFactory metaFactory = new DefaultMetaFactory(factory);
		
		metaFactory.getSolution();
		metaFactory.preLoadEntity();

		genDataObject(metaFactory);

		long end = System.currentTimeMillis();

		System.out.println("Done in " + (end - start) + " ms!");
		// The process is ended explicitly only when no arguments were given.
		if (args == null || args.length == 0)
			System.exit(0);

	}

	private static void printTableDefine(DefaultMetaFactory metaFactory, String dataObjectKey) throws Throwable {
		MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
		for (MetaTable metaTable : dataObject.getTableCollection()) {
		    System.out.println(metaTable.getKey() + "    " + metaTable.getCaption() + "\n");
            // Each table gets its own builder with a capacity of 8 * 1024 * 1024 = 8,388,608
            // chars, printed right after its rows.
            StringBuilder sb = new StringBuilder(8 * 1024 * 1024);
            appendSbLine(sb, "列标识", "列名称", "列类型");
			for (MetaColumn metaColumn : metaTable)
			    appendSbLine(sb, metaColumn.getKey(), metaColumn.getCaption(), toDataType(metaColumn.getDataType()));
			System.out.println(sb.toString());
		}
	}
	
	/**
	 * Maps a DataType code to a label. Several codes share a label, and any code not listed falls
	 * back to its number as text.
	 */
	private static String toDataType(int targetDataType) {
		switch (targetDataType) {
		case DataType.INT:
			return "整型";
		case DataType.STRING:
			return "字符串";
		case DataType.DATE:
			return "日期类型";
		case DataType.BOOLEAN:
			return "布尔型";
		case DataType.DATETIME:
			return "日期类型";
		case DataType.NUMERIC:
			return "数值类型";
		case DataType.DOUBLE:
			return "数值类型";
		case DataType.FLOAT:
			return "数值类型";
		case DataType.BINARY:
			return "1008";
		case DataType.LONG:
			return "长整型";
		case DataType.TEXT:
			return "字符串";
		case DataType.CLOB:
			return "字符串";
		default:
			return String.valueOf(targetDataType);
		}
	}

	public static void genDataObject(DefaultMetaFactory metaFactory) throws Throwable {
		// The header row names the seven fields, in the same order, that the column-level overload
		// fills for each row.
		StringBuilder sb = new StringBuilder(8 * 1024 * 1024);
		appendSbLine(sb, "表单", "数据对象", "数据库表", "字段", "类型", "分类", "备注");

		// Each of these forms must resolve and have a data source, because its data object is read
		// directly from it.
		String[] keys = { "MM_PurchaseOrder", "MM_GoodsReceipt", "MM_MSEG", "FI_Voucher", "COVoucher", "V_Material", };
		for (String metaFormKey : keys)
			genDataObject(metaFactory.getMetaForm(metaFormKey), sb);

		// Data objects are exported with a null form, which the column-level overload turns into
		// "数据" and an empty leading caption.
		String[] dataObjectKeys = { "MM_MaterialBalance", "VoucherBalance", };
		for (String dataObjectKey : dataObjectKeys) {
			MetaDataObject dataObject = metaFactory.getDataObject(dataObjectKey);
			genDataObject(null, dataObject, sb);
		}

		// The output is tab-separated text under a .xls name, overwritten on each run; its
		// absolute path is printed.
		File file = Paths.get(FileUtils.getTempDirectoryPath(), "tmp.xls").toFile();
		FileUtils.writeStringToFile(file, sb.toString(), "UTF-8");
		System.out.println(file.getAbsolutePath());
	}

	private static void genDataObject(MetaForm metaForm, StringBuilder sb) {
		MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
		genDataObject(metaForm, dataObject, sb);
	}

	private static void genDataObject(MetaForm metaForm, MetaDataObject dataObject, StringBuilder sb) {
		for (MetaTable table : dataObject.getTableCollection())
			genDataObject(metaForm, dataObject, table, sb);
	}

	private static void genDataObject(MetaForm metaForm, MetaDataObject dataObject, MetaTable table, StringBuilder sb) {
		for (MetaColumn metaColumn : table)
			genDataObject(metaForm, dataObject, table, metaColumn, sb);
	}

	private static void genDataObject(MetaForm metaForm, MetaDataObject dataObject, MetaTable table,
			MetaColumn metaColumn, StringBuilder sb) {
		// The remark joins four captions with '.'. With no form it starts with '.', for example
		// ".Balance.Head.Amount".
		StringBuilder buf = new StringBuilder(256);
		buf.append(metaForm != null ? metaForm.getCaption() : "").append(".").append(dataObject.getCaption())
				.append(".").append(table.getCaption()).append(".").append(metaColumn.getCaption());
		String dataCategory = getDataCategory(metaForm, dataObject, table, metaColumn);
		appendSbLine(sb, metaForm != null ? metaForm.getKey() : "数据", dataObject.getKey(), table.getKey(),
				metaColumn.getKey(), getColumnType(metaColumn), dataCategory, buf);
	}

	private static String getColumnType(MetaColumn metaColumn) {
		int dataType = metaColumn.getDataType();
		// Example: a NUMERIC column with precision 16 and scale 2 yields the DataType.toString
		// name followed by "(16,2)". A STRING or TEXT column of length 50 adds "(50)", and other
		// types get the bare name.
		StringBuilder sb = new StringBuilder(128).append(DataType.toString(dataType));
		if (dataType == DataType.NUMERIC)
			sb.append("(").append(metaColumn.getPrecision()).append(",").append(metaColumn.getScale()).append(")");
		else if (dataType == DataType.STRING || dataType == DataType.TEXT)
			sb.append("(").append(metaColumn.getLength()).append(")");
		return sb.toString();
	}

	private static String getDataCategory(MetaForm metaForm, MetaDataObject dataObject, MetaTable table,
			MetaColumn metaColumn) {
		String tableKey = table.getKey();
		String columnKey = metaColumn.getKey();
		String[] keys1 = new String[] { "EMM_POHistory", "EMM_PurchaseOrderHistory", "EMM_POHeadText",
				"EMM_PODtlText", "EMM_BillCharacteristic", "ESD_VariantPriceResult", "EGS_MaterialImpl_SDHText",
				"EGS_MaterialImpl_SaleText", "EMM_MaterialImpl_POText", "EMM_Mtl_ClassificationIn",
				"EMM_Mtl_Characteristic" };
		String[] columns1 = new String[] { "Notes", "ItemText", "AnalysisString" };
		String[] keys2 = new String[] { "EMM_POSNNumberDtl", "EMM_SNNumberInput", "EGS_HeadConditionRecord",
				"EGS_ConditionRecord" };

		String[] keys3 = new String[] { "EGS_HeadConditionRecord_Money", "EGS_CndProcessConditionDtl",
				"EGS_CndProcessAccessSqnDtl", "EGS_CndProcessFieldDtl", "EGS_CndProcessConditionDtl" };

		String[][] keys4 = new String[][] { { "EGS_MaterialValuationArea", "StandardPrice" },
				{ "EGS_MaterialValuationArea", "MovingPrice" }, { "EGS_MaterialValuationArea", "StockQuantity" },
				{ "EGS_MaterialValuationArea", "StockValue" }, { "EGS_MaterialValuationArea", "MovingValue" } };
		// Checks run in this order and the first match wins, so a table in keys1 is "其他数据" even if
		// it is also listed later. keys4 needs both table and column to match, and all comparisons
		// ignore case.
		if (isEqualsIgnoreCaseAny(tableKey, keys1) || isEqualsIgnoreCaseAny(columnKey, columns1))
			return "其他数据";
		else if (isEqualsIgnoreCaseAny(tableKey, keys2))
			return "其他2数据";
		else if (isEqualsIgnoreCaseAny(tableKey, keys3))
			return "过程数据";
		else if (isEqualsIgnoreCaseAny(tableKey, columnKey, keys4))
			return "统计数据";
		// Columns that match no list get an empty category.
		return "";
	}

	/**
	 * Values are joined by tabs, with a newline after the last. For example, (a, b, c) gives
	 * "a\tb\tc\n". No values append nothing, and a null value appends "null".
	 */
	private static void appendSbLine(StringBuilder sb, Object... datas) {
		int len = datas.length;
		for (int i = 0; i < len; i++) {
			Object data = datas[i];
			sb.append(data);
			if (i < (len - 1))
				sb.append("\t");
			else
				sb.append("\n");
		}
	}

	/**
	 * A null key matches nothing, since equalsIgnoreCase returns false for null.
	 */
	private static boolean isEqualsIgnoreCaseAny(String key, String[] keys) {
		for (String keyRight : keys)
			if (keyRight.equalsIgnoreCase(key))
				return true;
		return false;
	}

	/**
	 * Each pair is {table key, column key}, and both must match, ignoring case.
	 */
	private static boolean isEqualsIgnoreCaseAny(String key, String key2, String[][] keys) {
		for (String[] keyRight : keys)
			if (keyRight[0].equalsIgnoreCase(key) && keyRight[1].equalsIgnoreCase(key2))
				return true;
		return false;
	}

}
