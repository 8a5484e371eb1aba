/*
 * Binds table columns to data elements as decided in a spreadsheet, and writes out any new data
 * element and domain definitions. main reads the first sheet row by row, and for each row with a
 * decided data element key it resolves the domain from existing definitions, from domains added by
 * earlier rows, or from the domain XML in the suggestion sheet. The column is located in a data
 * object or a form, checked and rewritten by checkAndChangeAttr, and its owner is queued for
 * saving; only after that does executePut run the deferred put actions. After the loop the queued
 * metadata is saved, and DataElementAndDomainDef merges the collected XML into the definition
 * files.
 */
package com.vellelia.erp.dataelement.update.excel;

import com.vellelia.distro.tech.commons.basis.MiscUtil;
import com.vellelia.erp.dataelement.DataElement;
import com.vellelia.erp.dataelement.Domain;
import com.vellelia.erp.dataelement.FieldStatistics;
import com.vellelia.erp.dataelement.action.DataElementAction;
import com.vellelia.erp.dataelement.action.DomainAction;
import com.vellelia.erp.dataelement.action.DomainCache;
import com.vellelia.erp.dataelement.update.excel.helper.MetaContext;
import com.vellelia.erp.dataelement.update.excel.helper.MetaFactoryActionTool;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.FileInputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.function.FailableRunnable;
import org.apache.commons.lang3.time.StopWatch;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * 根据命令工具生成的 DataElement_ALL.xlsx 提供的统计信息进行判定绑定的数据元素
 */

public class UpdateDataElementAndDomainXML {
	public static void main(String[] args) throws Throwable {
		// 记录开始时间
		StopWatch stopWatch = new StopWatch();

		// excelPath 是包含 数据元素和字段关联情况表的绝对路径，一般是 命令行工具输出
		String mainFilePath = "C:\\Users\\devuser\\Desktop\\source\\bokeerp\\erp-business\\solutions\\erp-solution-core\\DataElement_ALL.xlsx";
		// A first command-line argument replaces the built-in workbook path.
		if (args.length > 0) {
			mainFilePath = args[0];
		}
		stopWatch.start();
		// These four columns together identify one row of the first sheet, which describes one
		// table column.
		String[] keyColumnNames = new String[] { "ProjectKey", "UniqueDataObjectKey", "TableKey", "ColumnKey" };
		// 使用 try-with-resources 打开 Excel 文件

		try (FileInputStream fileInputStream = new FileInputStream(mainFilePath)) {
			Workbook mainWorkbook = new XSSFWorkbook(fileInputStream);
			// Sheet index 0 is the column sheet; the suggestion sheet below is opened by name and
			// keyed by data element key, so getRow can look up a definition row by that key.
			ExcelRWFunction mainFunction = new ExcelRWFunction(mainWorkbook, 0, keyColumnNames);

			mainFunction.initStructCache();
			ExcelRWFunction dataElementFunction = new ExcelRWFunction(mainWorkbook, "数据元素频次统计和属性建议",
					new String[] { "数据元素Key" });
			dataElementFunction.initStructCache();
			// The FieldStatistics caches must be loaded before the loop, since presentDataElements
			// and getInfo are read from them for every row.
			FieldStatistics.initDomainDefAndDataElementDef();
			FieldStatistics.initColumnInfo(false);

			Map<String, DataElement> dataElements = FieldStatistics.presentDataElements;
			Map<String, Domain> domains = DomainCache.presentDomains;

			// Holds data elements created by earlier rows; a later row that names the same key
			// finds it here and adds no second definition.
			Map<String/* 数据元素key */, String/* 数据元素XML串 */> addDataElementsXML = new LinkedHashMap<>();
			// Lets a later row reuse a domain that an earlier row created, since it is not yet in
			// the present domains.
			Map<String/* 域Key */, Domain> addDomains = new LinkedHashMap<>();
			Map<String/* 域Key */, String/* 数据元素XML串 */> addDomainsXML = new LinkedHashMap<>();

			// 遍历 DataElementCell 表，执行判定数据元素和 类型配置
			String decideColName = "决定使用的数据元素";

			mainFunction.forOtherRow(rowObject -> {
				Row row = rowObject;
				// POI row indexes start at 0, so 1 is added to match the row number shown in
				// Excel; the row at index 4 is reported as row 5.
				int rowNum = row.getRowNum() + 1;
				String uniqueDataObjectKey = mainFunction.getCellValue(row, "UniqueDataObjectKey");
				String tableKey = mainFunction.getCellValue(row, "TableKey");
				String columnKey = mainFunction.getCellValue(row, "ColumnKey");
				String decideDataElementKey = mainFunction.getCellValue(row, decideColName);

				// A row with no decided data element is left unchanged.
				if (StringUtil.isBlankOrStrNull(decideDataElementKey)) {
					return;
				}

				Domain domain = null;
				FailableRunnable<Throwable> putDataElement = null;
				FailableRunnable<Throwable> putDomain = null;
				if (!StringUtil.isBlankOrStrNull(decideDataElementKey)) {
					Row dataElementDefRow = dataElementFunction.getRow(decideDataElementKey);
					// Each $assert call is given the failing condition, here that the key is found
					// neither in the suggestion sheet nor among the existing data elements.
					MiscUtil.$assert(dataElementDefRow == null && !dataElements.containsKey(decideDataElementKey),
							(row.getRowNum() + 1) + "行未在 属性建议或现有DataElementDef 匹配到" + decideDataElementKey + "的数据元素");
					// An existing data element binds the domain of its own definition, as it may have no
					// row in the suggestion sheet.
					String bindDomainKey = dataElements.containsKey(decideDataElementKey) ? dataElements.get(decideDataElementKey).getDomainKey()
							: dataElementFunction.getCellValue(dataElementDefRow, "域Key");
					// 现有数据元
					if (dataElements.containsKey(decideDataElementKey)) {
						// An existing data element needs no put actions, so both runnables stay
						// null for this row.
						domain = domains.get(bindDomainKey);
					} else {// 待创建数据元素
						// 属性建议已经添加过一次，处理下一个字段的时候，现有数据元素中可能已经能找到
						if (addDataElementsXML.containsKey(decideDataElementKey)) {
							// The data element was already queued by an earlier row, so the domain
							// it used is looked up again, first among existing domains and then
							// among added ones, and nothing is queued twice.
							domain = domains.get(bindDomainKey) == null ? addDomains.get(bindDomainKey)
									: domains.get(bindDomainKey);
						} else {
							String dataElementXMLRef = dataElementFunction.getCellValue(dataElementDefRow,
									"数据元素XML参考");
							domain = domains.get(bindDomainKey) == null ? addDomains.get(bindDomainKey)
									: domains.get(bindDomainKey);
							// No existing or earlier-added domain has this key, so a new one is
							// parsed from the suggestion sheet's domain XML.
							if (domain == null) {
								String domainXMLRef = dataElementFunction.getCellValue(dataElementDefRow, "域XML参考");
								domain = DomainAction.toDomain(domainXMLRef);
								Domain finalDomain = domain;
								// Deferred like putDataElement below; it runs only after the column
								// is accepted.
								putDomain = () -> {
									addDomains.put(bindDomainKey, finalDomain);
									addDomainsXML.put(bindDomainKey, domainXMLRef);
									DataElementAndDomainDef.putDomainXML(bindDomainKey, domainXMLRef, finalDomain);
								};
							}
							// Deferred until the column passes checkAndChangeAttr, so a rejected
							// row never adds a data element definition. It is then also recorded in
							// the file named after the domain's control type.
							Domain dataElementDomain = domain;
							putDataElement = () -> {
								addDataElementsXML.put(decideDataElementKey, dataElementXMLRef);
								DataElementAndDomainDef.putDataElementXML(decideDataElementKey, dataElementXMLRef,
										dataElementDomain);
							};
						}
					}
				}

				// 缺失时直接报错
				MiscUtil.$assert(StringUtil.isBlankOrStrNull(columnKey), "" + (rowNum) + "行columnKey不能为空");
				MiscUtil.$assert(StringUtil.isBlankOrStrNull(uniqueDataObjectKey), "" + (rowNum) + "行uniqueDataObjectKey不能为空");
				MiscUtil.$assert(StringUtil.isBlankOrStrNull(tableKey), "" + (rowNum) + "行tableKey不能为空");

				// The statistics entry for this column supplies the component used by
				// checkAndChangeAttr to build the domain that is compared.
				FieldStatistics.Info info = FieldStatistics.getInfo(uniqueDataObjectKey, tableKey, columnKey);

				String decideRefItemKeyCol = mainFunction.getCellValue(row, "决定使用的RefItemKeyCol");
				String decideRefCol = mainFunction.getCellValue(row, "决定使用的RefCol");

				// The limit of 2 splits at the first colon only: a key with no colon names a data
				// object, while for a key such as "A:B:C" the part before the first colon, "A", is
				// taken as a form key.
				String[] split = uniqueDataObjectKey.split(":", 2);
				if (split.length == 1) {
					String dataObjectKey = split[0];
					MetaDataObject refDataObject = MetaFactoryActionTool.getRefDataObject(dataObjectKey);
					MiscUtil.$assert(refDataObject == null, (rowNum) + "行DataObjectKey：" + dataObjectKey + "在系统中找不到");
					MetaTable metaTable = refDataObject.getMetaTable(tableKey);
					MiscUtil.$assert(metaTable == null, (rowNum) + "行tableKey：" + tableKey + "在系统中找不到");
					MetaColumn metaColumn = metaTable.get(columnKey);

					// A missing column is only printed and skips the row, so the remaining rows
					// are still processed.
					if (metaColumn == null) {
						System.err.println((rowNum) + "行columnKey：" + columnKey + "在系统中找不到");
						return;
					}
					// 没有报错才往下走
					if (!checkAndChangeAttr(info, domain, metaColumn, decideDataElementKey, rowNum, decideRefItemKeyCol,
							decideRefCol)) {
						return;
					}
					// The data object is only queued here; it is written by triggerSave after
					// every row has been handled.
					MetaFactoryActionTool.delaySaveRefDataObject(refDataObject);

					// 如果 没有报错又有关联的数据元素，那么将其填充到 def 结构中
					// key 是 xmlName，比如是 DomainDef_Dictionary.xml，value 是 domainKey:domainXMLStr
					// key 是 xmlName，比如是 DataElementDef_Text.xml，value 是 DataElementKey:DataElementXMLStr
					executePut(putDataElement, putDomain);
				} else {
					// The form branch repeats the data object steps, but a missing form is printed
					// and skipped instead of passed to $assert.
					String formKey = split[0];
					MetaForm metaForm = MetaFactoryActionTool.getMetaForm(formKey);
					if (metaForm == null) {
						System.err.println((rowNum) + "行FormKey：" + formKey + "在系统中找不到");
						return;
					}
					MetaTable metaTable = metaForm.getMetaTable(tableKey);
					MiscUtil.$assert(metaTable == null, (rowNum) + "行tableKey：" + tableKey + "在系统中找不到");
					MetaColumn metaColumn = metaTable.get(columnKey);
					if (metaColumn == null) {
						System.err.println((rowNum) + "行columnKey：" + columnKey + "在系统中找不到");
						return;
					}
					if (!checkAndChangeAttr(info, domain, metaColumn, decideDataElementKey, rowNum, decideRefItemKeyCol,
							decideRefCol)) {
						return;
					}
					MetaFactoryActionTool.delaySaveMetaForm(metaForm);

					// 如果 没有报错又有关联的数据元素，那么将其填充到 def 结构中
					// key 是 xmlName，比如是 DomainDef_Dictionary.xml，value 是 domainKey:domainXMLStr
					// key 是 xmlName，比如是 DataElementDef_Text.xml，value 是 DataElementKey:DataElementXMLStr
					executePut(putDataElement, putDomain);
				}
			});

			// 真实保存
			MetaFactoryActionTool.triggerSave();

			// domain 和 dataElement 写出 xml 文件
			DataElementAndDomainDef.writeToFile();
			// 记录结束时间
			stopWatch.stop();
			// 输出耗时
			long timeElapsed = stopWatch.getTime();
			System.out.println("Time elapsed: " + timeElapsed + " milliseconds");

		}

	}

	/**
	 * Checks a column against the chosen domain and, on success, binds it to the data element. The
	 * attribute comparison runs only when the column has no data element key yet; a column that is
	 * already bound is rebound without a check. When it runs, a domain is built from the column's
	 * statistics component and matched against the chosen domain, and a mismatch prints the row
	 * number and returns false, leaving the column unchanged.
	 */
	public static boolean checkAndChangeAttr(FieldStatistics.Info info, Domain domain, MetaColumn metaColumn,
			String decideDataElementKey, int rowNum, String decideRefItemKeyCol, String decideRefCol) throws Throwable {
		if (StringUtil.isBlankOrStrNull(metaColumn.getDataElementKey())) {
			Domain newDomain = info.getComponent().createDomainExt();
			boolean attrMatched = domain.matchAttribute(newDomain, true);
			if (!attrMatched) {
				System.err.println("第" + rowNum + "行绑定的数据元素属性与系统现有属性不匹配，请检查");
				return false;
			}
		}

		// After binding, the column's own data type and length are set to -1, and its precision
		// and scale to null.
		metaColumn.setDataElementKey(decideDataElementKey);
		metaColumn.setDataType(-1);
		metaColumn.setLength(-1);
		metaColumn.setPrecision(null);
		metaColumn.setScale(null);
		// A blank decided ref value keeps the column's current setting instead of clearing it.
		if (!StringUtil.isBlankOrStrNull(decideRefItemKeyCol)) {
			metaColumn.setRefItemKeyCol(decideRefItemKeyCol);
		}
		if (!StringUtil.isBlankOrStrNull(decideRefCol)) {
			metaColumn.setRefCol(decideRefCol);
		}
		return true;
	}

	/**
	 * Runs each non-null action in argument order; main passes the data element action before the
	 * domain action, and null stands for nothing to add.
	 */
	public static void executePut(FailableRunnable<Throwable>... runnable) throws Throwable {
		for (FailableRunnable<Throwable> failableRunnable : runnable) {
			if (failableRunnable != null) {
				failableRunnable.run();
			}
		}
	}

	public static class DataElementAndDomainDef {
		/**
		 * Groups new domain XML by target file name and domain key; the linked maps keep files and
		 * entries in insertion order.
		 */
		static Map<String/* xmlName，比如是 DomainDef_Dictionary.xml */, Map<String, String>/* key 是 domainKey，value 是 domainXMLStr */> domainDefFileName2XMLContent = new LinkedHashMap<>();

		/**
		 * Same grouping for new data element XML.
		 */
		static Map<String/* xmlName，比如是 DataElementDef_Text.xml */, Map<String, String>/* key 是 DataElementKey，value 是 DataElementXMLStr */> dataElementDefFileName2XMLContent = new LinkedHashMap<>();

		public static void putDomainXML(String domainKey, String domainXML, Domain domain) {
			String defFileName = getDefFileName(domain, true);
			Map<String, String> addDataElementsXML = domainDefFileName2XMLContent.computeIfAbsent(defFileName,
					k -> new LinkedHashMap<String, String>());

			addDataElementsXML.put(domainKey, domainXML);
		}

		public static void putDataElementXML(String dataElementKey, String dataElementXML, Domain domain) {
			String defFileName = getDefFileName(domain, false);
			Map<String, String> addDataElementsXML = dataElementDefFileName2XMLContent.computeIfAbsent(defFileName,
					k -> new LinkedHashMap<String, String>());

			addDataElementsXML.put(dataElementKey, dataElementXML);
		}

		/**
		 * The file is chosen by the domain's control type, with "Dict" mapped to "Dictionary": a
		 * Dict domain goes to DomainDef_Dictionary.xml, and a data element on a Text domain to
		 * DataElementDef_Text.xml.
		 */
		private static String getDefFileName(Domain domain, boolean isDomainDef) {
			String prefix = isDomainDef ? "DomainDef_" : "DataElementDef_";
			String type = domain.getControlType();
			if ("Dict".equals(type)) {
				type = "Dictionary";
			}
			return prefix + type + ".xml";
		}

		/**
		 * For each collected file it reads the current file under the core solution's Domain or
		 * DataElement folder, parses its existing entries, builds new content from those plus the
		 * added XML, and overwrites the same path.
		 */
		public static void writeToFile() throws Throwable {
			String coreSolutionPath = MetaContext.getCoreSolutionPath();
			String domainDefDirectory = coreSolutionPath + "/Domain";
			String dataElementDefDirectory = coreSolutionPath + "/DataElement";

			for (Map.Entry<String, Map<String, String>> entry : domainDefFileName2XMLContent.entrySet()) {
				String fileName = entry.getKey();
				Map<String, String> addDomainsXML = entry.getValue();
				String path = domainDefDirectory + "/" + fileName;

				String fileContent = FileUtil.File2String(path);
				Map<String, Domain> presentDomains = new DomainAction().toDomains(fileContent);
				StringBuilder newContent = DomainAction.toString(presentDomains, addDomainsXML);
				com.vellelia.yes.util.FileUtil.String2File(newContent.toString(), path);
			}

			for (Map.Entry<String, Map<String, String>> entry : dataElementDefFileName2XMLContent.entrySet()) {
				String fileName = entry.getKey();
				Map<String, String> addDataElementsXML = entry.getValue();
				String path = dataElementDefDirectory + "/" + fileName;
				String fileContent = FileUtil.File2String(path);
				Map<String, DataElement> presentDataElements = new DataElementAction().toDataElements(fileContent);
				StringBuilder newContent = new DataElementAction().toString(presentDataElements, addDataElementsXML);
				com.vellelia.yes.util.FileUtil.String2File(newContent.toString(), path);
			}
		}
	}
}
