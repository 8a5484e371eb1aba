/*
 * Builds a database upgrade for a schema that has moved from one metadata solution to another.
 * Mapping workbooks of source "table-column" to target "table-column" pairs are read first, by
 * checkSourceData through getSourceDataStructureList, into static maps that later steps share:
 * table and column rename chains, table types, extra SQL per file and dictionary code updates.
 * v6Up then runs makeCompare4V6 for types 2, 3 and 4 in that order, and the order matters. Type 2
 * writes a comparison workbook, type 3 reads that workbook and writes a SQL script, and type 4
 * executes the script. makeCompare4zh is a second path that takes its differences from RootProp
 * itself.
 */
package com.vellelia.erp.dataup;

import com.vellelia.erp.dataup.db.DBCommon;
import com.vellelia.erp.dataup.file.ExcelWrite;
import com.vellelia.erp.dataup.file.Line;
import com.vellelia.erp.dataup.prop.ColumnProp;
import com.vellelia.erp.dataup.prop.IProp;
import com.vellelia.erp.dataup.prop.RootProp;
import com.vellelia.erp.dataup.prop.TableProp;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.log.NullLogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jodd.util.StringUtil;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class Update {

	/**
	 * Run modes for makeCompare4V6 and makeCompare4zh: 1 and 2 write a comparison workbook to
	 * config.getFileName(makeType), 3 reads the workbook at config.getFileName(2) and writes SQL
	 * to config.getFileName(3), and 4 executes that SQL file.
	 */
	final public static int makeType_1 = 1;
	final public static int makeType_2 = 2;
	final public static int makeType_3 = 3;
	final public static int makeType_4 = 4;
	// 行的默认值特殊值，需要忽略处理，不生成字段数据更新的sql语句。
	String cIGNORE = "IGNORE";

	/**
	 * Overwritten by v6Up and zhUp before each run, so this default only matters when
	 * makeCompare4V6 or makeCompare4zh is called directly.
	 */
	public int makeType = makeType_2;
	// 源数据结构清单
	static Set<String> srcData = new HashSet<String>();
	// 标准结构清单
	static Set<String> tagData = new HashSet<String>();

	/**
	 * 维护清单中存在的标准字段对应关系
	 */
	public static HashMap<String, String> src2tag = new HashMap<String, String>();

	/**
	 * 维护清单中存在的源字段对应关系
	 */
	static HashMap<String, String> tag2src = new HashMap<String, String>();

	/**
	 * Set once in main before any instance method runs; instance methods read it through this
	 * static rather than through their Config parameters.
	 */
	public static Config config;
	/**
	 * Shared connection helper used for every existence check ("是" in the first cell means the
	 * table or column exists) and for building CREATE and ALTER statements.
	 */
	public static DBCommon dbCommon;

	// 源TableKey对应的标准TableKey-文件名，用于校验
	static Map<String, Set<String>> src2tagMap = new HashMap<String, Set<String>>();

	/**
	 * Collects the warning text built by getSourceDataStructureList and checkSourceData
	 * (conflicting mappings, incomplete rows, swaps and rename chains), one message per line.
	 */
	static StringBuffer sb = new StringBuffer(1024);

	// 目标存在重复对应时，保存源文件
	static Map<String, String> map = new HashMap<String, String>();

	// 原TableKey和目标TableKey的对应关系，Key为原维护清单TableKey，value为标准TableKey
	public static Map<String, String> srcTableKey2TagTableKey = new HashMap<String, String>();

	// 标准TableKey的原TableKey，Key为标准TableKey，value为原维护清单TableKey。仅存在为原Key改为标准Key时的对应关系。
	public static Map<String, String> tagTableKey2SrcTableKey = new HashMap<String, String>();

	// 字典代码更新语句，Key为表-代码字段
	static Map<String, String> tagCodeMap = new HashMap<String, String>();

	// 用于保存Sheet2中的信息，需要执行的语句
	static Map<String, Set<String>> otherSQL = new HashMap<String, Set<String>>();

	/**
	 * 用于替换的TableKey存在对应关系。
	 * Key：v6的TableKey   value：v6.1对应的TableKey
	 */
	static Map<String, String> tablesMap = new HashMap<String, String>();

	/**
	 * 用于替换的字段存在对应关系。
	 * Key：v6的TableKey-字段  value：对应的TableKey-字段
	 */
	public static Map<String, String> fieldsMap = new HashMap<String, String>();

	/**
	 * 需要删除的表
	 */
	public static Set<String> deleteTableKey = new HashSet<String>();
	
	//表的类型：新增/修改
	static int TableType_New = 1;
	/**
	 * These two values are what Line.getNewType returns and what makeOntTableSql tests; 1 leads to
	 * a CREATE TABLE and anything else to an ALTER.
	 */
	static int TableType_Change =2;
	//标准表的类型表
	public static Map<String, Integer> tagTableType = new HashMap<String, Integer>();
	//源数据表的类型表
	public static Map<String, Integer> srcTableType = new HashMap<String, Integer>();
	/**
	 * Target tables flagged for migration. A value of true means the suffixed companion tables
	 * still have to be renamed from the source key, and makeTableSql4V6 resets it to false once
	 * those renames are written.
	 */
	public static Map<String, Boolean> tagMigrationTables = new HashMap<>();
	
	/**
	 * The order is fixed: config and dbCommon must exist before checkSourceData reads
	 * config.getV6Path(), and checkSourceData must fill the static maps before v6Up uses them.
	 */
	public static void main(String[] args) throws Throwable {
		 config = new Config();
			dbCommon = new DBCommon(config);
			Update update = new Update();
			update.checkSourceData();
			update.v6Up(config,update);

	}


	/**
	 * 用于生成另外各字典的FieldKey对应的Code信息，通过检测获取
	 * 
	 * @throws Throwable
	 */
	public void genDicCodeSQL() throws Throwable {
		// Local map that hides the static one, keyed "businessTable-codeColumn" with value
		// "dictionaryTable-idColumn-codeColumn"; it is split on "-" below, so no key part may
		// contain a dash.
		Map<String, String> map = new HashMap<String, String>();
		String[] asCommandArgs = MetaUtils.getSolutionPathFromProgramArgs(null);
		IMetaFactory metaFactory = MetaUtils.loadSolution(asCommandArgs);
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			MetaForm metaForm = metaFormProfile.getForm();

			if (metaForm == null) {
				continue;
			}
			IDLookup idLookup = IDLookup.getIDLookup(metaForm);

			// Maps each dictionary-backed field key of the form to the dictionary item key, which
			// is then resolved to that dictionary's data object.
			StringHashMap<String> allDicFiledKey2ItemKey = idLookup.getAllDicFiledKey2ItemKey();
			if (metaForm.getDataSource() == null || metaForm.getDataSource().getDataObject() == null) {
				continue;
			}

			for (String fieldKey : allDicFiledKey2ItemKey.keySet()) {
				String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
				MetaTable metaTable = idLookup.getTableByFieldKey(fieldKey);
				// Skips fields with no table, tables whose source type is 1, blank column keys,
				// and tables or columns that are not persisted, because only stored columns can be
				// filled by an UPDATE.
				if (metaTable == null || metaTable.getSourceType().intValue() == 1 || StringUtil.isBlank(columnKey)
						|| !metaTable.isPersist() || !metaTable.get(columnKey).isPersist()) {
					continue;
				}
				MetaColumn metaColumn = metaTable.get(columnKey);
				// Uses the physical database column name when the metadata gives one, since the
				// generated SQL runs against the database.
				if (StringUtils.isNotBlank(metaColumn.getDBColumnName())) {
					columnKey = metaColumn.getDBColumnName();
				}
				String itemKey = allDicFiledKey2ItemKey.get(fieldKey);
				if (StringUtil.isBlank(itemKey)) {
					continue;
				}

				MetaDataObject dataObject = metaFactory.getDataObject(itemKey);
				if (dataObject == null) {
					continue;
				}
				String codeColumnKey = metaColumn.getCodeColumnKey();
				MetaTable mainTable = dataObject.getMainTable();
				if (mainTable == null) {
					continue;
				}
				// The dictionary's code column defaults to "Code" and switches to "UseCode" when
				// the display columns mention it; a physical column name then replaces either one.
				String Code = "Code";
				StringUtil.isNotBlank(dataObject.getDisplayColumnsStr());
				if (dataObject.getDisplayColumnsStr().contains("UseCode")) {
					Code = "UseCode";
				}
				MetaColumn column = mainTable.get(Code);
				if (!mainTable.isPersist() || column == null) {
					continue;
				}
				if (StringUtil.isNotBlank(column.getDBColumnName())) {
					Code = column.getDBColumnName();
				}
				String tableKey = StringUtils.isNotBlank(mainTable.getDBTableName()) ? mainTable.getDBTableName()
						: mainTable.getKey();

				// Takes the code column configured on the column first; if the business table
				// lacks it, falls back to a name built from the ID column.
				if (metaTable.containsKey(codeColumnKey)) {
					map.put(metaTable.getKey() + "-" + codeColumnKey,
							tableKey + "-" + columnKey + "-" + Code);
					continue;
				}
				// Drops the last two characters of the column key and appends "Code", so a key
				// "MaterialID" gives "MaterialCode"; the entry is recorded only if the business
				// table has that column.
				codeColumnKey = metaColumn.getKey().substring(0, metaColumn.getKey().length() - 2) + "Code";
				if (metaTable.containsKey(codeColumnKey)) {
					map.put(metaTable.getKey() + "-" + codeColumnKey,
							tableKey + "-" + columnKey + "-" + Code);
				}
			}
		}

		// Turns each recorded pair into one UPDATE that fills empty or null code columns from the
		// dictionary row whose OID matches the ID column, for rows whose ID is above 0.
		for (String key : map.keySet()) {
			String tableKey = key.split("-")[0];
			String codeColumnKey = key.split("-")[1];

			String value = map.get(key);
			String dicTableKey = value.split("-")[0];
			String columnKey = value.split("-")[1];
			String code = value.split("-")[2];
			String sql = "";
			// A different dictionary table gets a correlated subquery. When the dictionary is the
			// same table, the query joins a derived table instead, because MySQL rejects a
			// subquery that reads the table being updated.
			if(!tableKey.equalsIgnoreCase(dicTableKey)) {
				sql =  "UPDATE " + tableKey+" tag SET "+ codeColumnKey+"= (SELECT " + code + " FROM " + dicTableKey
		                 + " dic" +" WHERE dic.OID = tag."+columnKey +") where tag."+ columnKey +">0 and "
		                 		+ "(" + codeColumnKey + "='' or "+codeColumnKey+" is null)";
			}else {
				// 字典表与业务表相同时，通过JOIN子查询更新
				sql = "UPDATE " + tableKey+" tag JOIN (SELECT dic.OID, dic." + code+" FROM " + dicTableKey
		                + " dic) AS sub_query "+ "ON tag."+columnKey +" = sub_query.OID "
		                		+ "SET tag."+ codeColumnKey +" = sub_query."+code
		                		+" WHERE tag."+ columnKey +">0 and (tag." + codeColumnKey + " IS NULL or "+codeColumnKey+"='')";
			}
			
			
			 
			// Keyed like the local map, so calling this method again replaces the statements
			// rather than adding duplicates.
			tagCodeMap.put(key, sql);
		}

	}

	/**
	 * Reads every field-key workbook in a directory and adds a "fieldKey更改" sheet of field-key
	 * changes to a comparison workbook, filling its existing "formKey变化" sheet with form-key
	 * changes, then saves the workbook over the same file.
	 */
	public  void genOtherSheet() throws Throwable {
		// The workbook must already contain a "formKey变化" sheet and must not yet contain
		// "fieldKey更改", because POI's createSheet rejects a duplicate sheet name.
		File tagFile = new File("D:\\user\\document\\work\\BASIS\\产品升级\\V6.0 207247版本到主线标准化完成阶段升级详细说明文档\\版本比较-20240401.xlsx");
		//用于校验是否需要写入
		List<String> fieldSheetList = new ArrayList<String>();
		File file = new File("D:\\user\\document\\work\\BASIS\\产品升级\\控件字段梳理\\各模块FieldKey信息清单");
		//控件key对应关系
		Map<String, String> fieldsMap =  new LinkedHashMap<String, String>();
		//FormKey存在对应关系
		Map<String, String> srcFormKey2TagFormKey =  new LinkedHashMap<String, String>();
		// Every entry in the directory is opened as an .xlsx workbook and read from its "Sheet1".
		for (File listFile : file.listFiles()) {
			try (FileInputStream srcStream = new FileInputStream(listFile); XSSFWorkbook srcWorkbook = new XSSFWorkbook(srcStream)) {
				XSSFSheet sheet1 = srcWorkbook.getSheet("Sheet1");
				int lastRowNum = sheet1.getLastRowNum();
				//获取列索引,第一行为表头
				XSSFRow row = sheet1.getRow(0);
				 short firstCellNum = row.getFirstCellNum();
		            short lastCellNum = row.getLastCellNum();
				 Map<String, Integer> map =  new HashMap<String, Integer>();
				// getLastCellNum is one past the last cell, so the final index returns null and
				// the null check skips it.
				for (int cellIndex = firstCellNum; cellIndex <= lastCellNum; cellIndex++) {
	                XSSFCell cell = row.getCell(cellIndex);
	                if (cell != null) {
	                	map.put(cell.getStringCellValue(), cellIndex);
	                }
				}
				for (int rowIndex = 1; rowIndex <= lastRowNum; rowIndex++) {
					row = sheet1.getRow(rowIndex);
					if (row == null) {
	                    continue;
					}
					int pos = map.get("模块");
					String module = row.getCell(pos)!=null&&StringUtil.isNotBlank(row.getCell(pos).getStringCellValue())? row.getCell(pos).getStringCellValue():"";
					 pos = map.get("FormKey");
					String srcFormKey = row.getCell(pos)!=null&&StringUtil.isNotBlank(row.getCell(pos).getStringCellValue())? row.getCell(pos).getStringCellValue():"";
					pos = map.get("Key");
					String srcFieldKey = row.getCell(pos)!=null&&StringUtil.isNotBlank(row.getCell(pos).getStringCellValue())? row.getCell(pos).getStringCellValue():"";
					pos = map.get("FormKey修正");
					String tagFormKey = row.getCell(pos)!=null&&StringUtil.isNotBlank(row.getCell(pos).getStringCellValue())? row.getCell(pos).getStringCellValue():"";
					// A blank corrected FormKey means the form keeps its key.
					if(StringUtil.isBlank(tagFormKey)) {
						tagFormKey = srcFormKey;
					}
					pos = map.get("Key修正");
					String tagFieldKey = row.getCell(pos)!=null&&StringUtil.isNotBlank(row.getCell(pos).getStringCellValue())? row.getCell(pos).getStringCellValue():"";
					pos = map.get("TableKey");
					String tableKey = row.getCell(pos)!=null&&StringUtil.isNotBlank(row.getCell(pos).getStringCellValue())? row.getCell(pos).getStringCellValue():"";
					// Field identities are "module-form-field-table", so a source and a corrected
					// target differ only in their form and field parts.
					String srcField = module+"-"+srcFormKey+"-"+srcFieldKey+"-"+tableKey;
					String tagField = module+"-"+tagFormKey+"-"+tagFieldKey+"-"+tableKey;
					// Only rows with a corrected field key go into fieldsMap. A pair seen before
					// is skipped entirely, which also skips the form-key recording below.
					if(StringUtil.isNotBlank(tagFieldKey)) {
						fieldsMap.put(srcField, tagField);
						 String valueStr = module+"-"+srcFormKey+"-"+srcFieldKey+"-"+tagFormKey+"-"+tagFieldKey ;
						if(fieldSheetList.contains(valueStr)) {
							continue;
						}
						fieldSheetList.add(valueStr);
					}
					// A form-key change is recorded even for rows that have no field correction.
					if(!srcFormKey.equalsIgnoreCase(tagFormKey)) {
						srcFormKey2TagFormKey.put(module+"-"+srcFormKey, tagFormKey);
					}
				}
			}
		}
		// Collapses one hop of each rename chain: with A→B and B→C, A becomes A→C and B is marked
		// so it is left out of the sheet. Replacing the value of an existing key during keySet
		// iteration does not change the map's structure, so the loop is allowed.
		Set<String> temp = new HashSet<String>();
		for (String srcField : fieldsMap.keySet()) {
			String tagField = fieldsMap.get(srcField);
			if (fieldsMap.containsKey(tagField)) {
				temp.add(tagField);
				tagField = fieldsMap.get(tagField);
				fieldsMap.put(srcField, tagField);
			}
		}
		XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(tagFile));
		//----------------------FieldKey变换-----------------------//
		XSSFSheet fieldKeySheet = workbook.createSheet("fieldKey更改");
		
		XSSFRow row = fieldKeySheet.createRow(0);
		row.createCell(0).setCellValue("模块");
		row.createCell(1).setCellValue("FormKey");
		row.createCell(2).setCellValue("FieldKey");
		row.createCell(3).setCellValue("FormKey修正");
		row.createCell(4).setCellValue("FieldKey修正");
		row.createCell(5).setCellValue("TableKey");
		// Row 0 is the header written above, so data rows start at 1.
		int count = 1;
		for (String srcField : fieldsMap.keySet()) {
			if(temp.contains(srcField)) {
				continue;
			}
			XSSFRow newRow = fieldKeySheet.createRow(count++);
			String tagField = fieldsMap.get(srcField);
			String module = srcField.split("-")[0];
			String srcFormKey = srcField.split("-")[1];
			String srcFieldKey = srcField.split("-")[2];
			String tableKey = "";
			// String.split drops trailing empty strings, so a blank table key yields three parts
			// instead of four and the TableKey cell stays empty.
			if(srcField.split("-").length==4) {
				 tableKey = srcField.split("-")[3];
			}			
			
			String tagFormKey = tagField.split("-")[1];
			String tagFieldKey = tagField.split("-")[2];
			newRow.createCell(0).setCellValue(module);
			newRow.createCell(1).setCellValue(srcFormKey);
			newRow.createCell(2).setCellValue(srcFieldKey);
			// The corrected FormKey cell is left empty when the form key did not change, as in the
			// input lists.
			newRow.createCell(3).setCellValue(srcFormKey.equalsIgnoreCase(tagFormKey)?"":tagFormKey);
			newRow.createCell(4).setCellValue(tagFieldKey);
			newRow.createCell(5).setCellValue(tableKey);
		}
		//----------------------formKey变换-----------------------//
		XSSFSheet sheet = workbook.getSheet("formKey变化");
		count = 1;
		for (String moduleFormKey : srcFormKey2TagFormKey.keySet()) {
			// "-" is the key made when both module and form key are blank, so such rows are not
			// written.
			if("-".equalsIgnoreCase(moduleFormKey)) {
				continue;
			}
			XSSFRow newRow = sheet.createRow(count++);
			String module = moduleFormKey.split("-")[0];
			String srcFormKey = moduleFormKey.split("-")[1];
			String tagFormKey = srcFormKey2TagFormKey.get(moduleFormKey);
			newRow.createCell(0).setCellValue(module);
			newRow.createCell(1).setCellValue(srcFormKey);
			newRow.createCell(2).setCellValue(tagFormKey);
		}
		
		// Writes back to the workbook that was read, replacing its contents.
		try (FileOutputStream tagStream = new FileOutputStream(tagFile)) {
			workbook.write(tagStream);
		}
	}

	/**
	 * 检测维护清单数据变化情况，由于可能存在V6迁移到V6.1需要进行更新的数据进行处理。
	 * 
	 * @throws IOException
	 */
	public  void checkSourceData() throws IOException {
		// The V6 path may be one workbook or a directory tree of them.
		File file = new File(config.getV6Path());
		getSourceDataStructureList(file);
		// 检查源数据的变更
		for (String src : srcData) {
			String tag = src2tag.get(src);
			while (!src.equalsIgnoreCase(tag)) {
				if (src.equalsIgnoreCase(src2tag.get(tag))) {
					sb.append(src + " 与 " + tag + " 进行了互换 ").append(System.lineSeparator());
					break;
				} else if(StringUtil.isBlank(src2tag.get(tag))){
					break;
				}else if(tag.equalsIgnoreCase(src2tag.get(tag))) {
					break;
				}
				sb.append(src + " 替换成了 " + tag + "," + tag + "替换成了 " + src2tag.get(tag))
						.append(System.lineSeparator());
				fieldsMap.put(src, tag);
				fieldsMap.put(tag, src2tag.get(tag));
				src = tag;
				tag = src2tag.get(tag);
			}
		}
		// 检验源TableKey的对应表
		for (String tableKey : src2tagMap.keySet()) {
			boolean isDiff = false;
			Set<String> set = src2tagMap.get(tableKey);
			String tagTableName = "";
			if (set.size() > 1) {
				for (String s : set) {
					String tagName = s.split("-")[0];
					if ("".equals(tagTableName)) {
						tagTableName = tagName;
						continue;
					}

					if (!tagName.equalsIgnoreCase(tagTableName)) {
						isDiff = true;
						break;
					}
				}
			}
			if (isDiff) {
				StringBuffer stringBuffer = new StringBuffer(64);
				stringBuffer.append("TableKey： ").append(tableKey).append(" 在文件中存在多个表对应关系，请确认。 ");
				for (String s : set) {
					String tagName = s.split("-")[0];
					String fileName = s.split("-")[1];
					stringBuffer.append(fileName).append(" : ").append(tagName).append(";");
				}
				sb.append(System.lineSeparator()).append(stringBuffer);
			}
		}
		
		//表的对应关系检测
		for (String srcTableKey : srcTableKey2TagTableKey.keySet()) {
			String tagTableKey = srcTableKey2TagTableKey.get(srcTableKey);
			if(srcTableKey.equalsIgnoreCase(tagTableKey)) {
				continue;
			}
			while (true) {
				if (srcTableKey.equalsIgnoreCase(srcTableKey2TagTableKey.get(tagTableKey))) {
					sb.append(srcTableKey + " 与 " + tagTableKey + "进行了互换").append(System.lineSeparator());
					break;
				} else if(!srcTableKey2TagTableKey.containsKey(tagTableKey)){
					break;
				}
				sb.append(srcTableKey + " 替换成了 " + tagTableKey + "," + tagTableKey + "替换成了 " + srcTableKey2TagTableKey.get(tagTableKey))
						.append(System.lineSeparator());
				tablesMap.put(srcTableKey, tagTableKey);
				tablesMap.put(tagTableKey, srcTableKey2TagTableKey.get(tagTableKey));
				srcTableKey = tagTableKey;
				tagTableKey = srcTableKey2TagTableKey.get(srcTableKey);
			}
		}
		
	}

	/**
	 * 生成用于升级的清单
	 * 
	 * @throws Throwable
	 */
	public void zhUp(Config config,Update update) throws Throwable {
		// A make type of 0 runs 2, 3 and 4 in that order because each step reads the file the
		// previous one wrote.
		if (config.getMakeType() == 0) {
			update.makeType = 2;
			update.makeCompare4zh(config);
			update.makeType = 3;
			update.makeCompare4zh(config);
			update.makeType = 4;
			update.makeCompare4zh(config);
		} else {
			update.makeType = config.getMakeType();
			update.makeCompare4zh(config);
		}
	}
	public void v6Up(Config config,Update update) throws Throwable {
		// Same sequencing as zhUp; types 2 and 3 each rebuild RootProp and table types in
		// makeCompare4V6.
		if (config.getMakeType() == 0) {
			update.makeType = 2;
			update.makeCompare4V6(config,update);
			update.makeType = 3;
			update.makeCompare4V6(config,update);
			update.makeType = 4;
			update.makeCompare4V6(config,update);
		} else {
			update.makeType = config.getMakeType();
			update.makeCompare4V6(config,update);
		}
	}
	
	/**
	 * 生成标准表的类型
	 * @throws Throwable 
	 */
	public void dealTagTableType(RootProp solutions) throws Throwable {
		// Classifies every target table as new or changed (tagTableType) and every source table
		// likewise (srcTableType), using the key mappings read from the workbooks.
		HashMap<String, IProp> tagTables = solutions.tagTables;
		HashMap<String, IProp> srcTables = solutions.srcTables;
		for(String tagTableKey : tagTables.keySet()) {
			TableProp tableProp = (TableProp)tagTables.get(tagTableKey);
			// A migration table needs its companion tables renamed unless the workbooks map it to
			// a source table of the same name. A missing mapping gives null, which never equals
			// the key, so the flag is true.
			if(tableProp.getIsMigration()) {
				//获取到需要迁移的标准表
				if(tagTableKey.equalsIgnoreCase(tagTableKey2SrcTableKey.get(tagTableKey))) {
					tagMigrationTables.put(tagTableKey, false);
				}else {
					tagMigrationTables.put(tagTableKey, true);
				}
			}
			// With a non-blank mapped source key, the table is changed if either its own name or
			// that source name exists in the source metadata. A blank mapped source means new, and
			// an unmapped table is changed only if its own name exists in the source.
			if(tagTableKey2SrcTableKey.containsKey(tagTableKey)) {
				String srcTableKey = tagTableKey2SrcTableKey.get(tagTableKey);
				if(StringUtil.isNotBlank(srcTableKey)) {
					//srcTables原始表
					 tagTableType.put(tagTableKey, 
							 srcTables.containsKey(tagTableKey)||srcTables.containsKey(srcTableKey)?TableType_Change:TableType_New);
					//特殊控制
					 if("ECO_MLPriceHistoryDtl".equalsIgnoreCase(tagTableKey)){
						 tagTableType.put(tagTableKey, TableType_Change);
					 }
				}else {
					tagTableType.put(tagTableKey,TableType_New);
				}
			}else {
				//在原维护管理列表中不存在，认定为新表。
				tagTableType.put(tagTableKey, srcTables.containsKey(tagTableKey)?TableType_Change:TableType_New);
			}
			//补充逻辑判断，当为新增时，需要校验数据库是否存在。
			if(tagTableType.get(tagTableKey)==TableType_New) {
				String[] arguments = new String[] { config.getDBName(), tagTableKey };
				DataTable rowSet = dbCommon.getRowSet(ColumnProp.isExistTableSQL, arguments);
				if("是".equals(rowSet.getString(0))) {
					tagTableType.put(tagTableKey, TableType_Change);
				}
			}
		}
		// A source table counts as changed only when the workbooks map it to a non-blank target
		// table; blank or unmapped means new.
		for(String srcTableKey : srcTables.keySet()) {
			if(srcTableKey2TagTableKey.containsKey(srcTableKey)) {
				String tagTableKey = srcTableKey2TagTableKey.get(srcTableKey);
				if(StringUtil.isNotBlank(tagTableKey)) {
					srcTableType.put(srcTableKey,TableType_Change);
				}else {
					srcTableType.put(srcTableKey,TableType_New);
				}
			}else {
				//在原维护管理列表中不存在，认定为新表。
				srcTableType.put(srcTableKey, TableType_New);
			}	
		}
	}
	public void makeCompare4V6(Config config,Update update) throws Throwable {
		LogSvr.setInstance(new NullLogSvr());

		LogSvr.getInstance().info(("**********开始生成 makeType:" + makeType));
		// Type 4 only executes the script already written, so it returns before loading any
		// metadata.
		if (makeType == makeType_4) {
			executeSQLFile(config);
			LogSvr.getInstance().info(("**********完成生成 makeType:" + makeType));
			return;
		}
		File srcfile = new File(config.getSrcConfig());
		File tigfile = new File(config.getTagConfig());
		if (!srcfile.exists()) {
			throw new Exception("源目录不存在");
		}
		if (!tigfile.exists()) {
			throw new Exception("目录目录不存在");
		}
		// Loads source and target metadata; dealTagTableType must run on it before writeFile,
		// because checkSame reads the table types.
		RootProp solutions = new RootProp(srcfile, tigfile);
		//生成表的类型
		update.dealTagTableType(solutions);
		// Type 1 is never picked by the make type 0 sequence; it can only be set through
		// config.getMakeType().
		if (makeType == makeType_1 || makeType == makeType_2) {
			ExcelWrite excel = new ExcelWrite();
			update.writeFile(solutions, excel);
			String filePath = config.getFileName(makeType);
			excel.save(filePath);
		} else if (makeType == makeType_3) {
			String filePath = config.getFileName(2);
			ExcelWrite excel = new ExcelWrite(filePath);
			makeTableSql4V6(config, excel, solutions,update);
			
		}
		LogSvr.getInstance().info(("**********完成生成 makeType:" + makeType));
	}

	/**
	 * 处理需要替换的表名
	 * @return
	 * @throws Throwable
	 */
	public  String dealRenameTableKey() throws Throwable {
		// Builds the table-level part of the script: DROP and RENAME TABLE statements, and
		// deleteTableKey for tables whose target is blank. Existence is checked in the live
		// database, so it reflects the state before the script runs.
		StringBuffer stringBuffer = new StringBuffer();
		String dbName = config.getDBName();
		Set<String> tmp = new HashSet<String>();
		//先进行数据表更新时的冲突检测，源表旧数据结构require需要删除
		//新表确认存在时，则不需要进行修改
		for(String oldTableName:tablesMap.values()) {
			String newTableName = tablesMap.get(oldTableName);
			// Names that are only targets, or that map to themselves, are left to the later loops.
			if(!tablesMap.containsKey(oldTableName)	||	oldTableName.equalsIgnoreCase(newTableName)) {
				
			}else{
				if(StringUtil.isNotBlank(newTableName)) {
					String[] arguments = new String[] { dbName, newTableName };
					DataTable rowSet = dbCommon.getRowSet(ColumnProp.isExistTableSQL, arguments);
					// The rename is written only when the new name is free and the old table
					// exists; the DROP IF EXISTS before it clears any stale target.
					if("否".equalsIgnoreCase(rowSet.getString(0))) {
						arguments = new String[] { dbName, oldTableName };
						rowSet = dbCommon.getRowSet(ColumnProp.isExistTableSQL, arguments);
						if("是".equalsIgnoreCase(rowSet.getString(0))) {
							stringBuffer.append("DROP TABLE IF EXISTS ").append(newTableName).append(";").append(System.lineSeparator());
							stringBuffer.append("RENAME TABLE ").append(oldTableName).append(" TO ").append(newTableName).append(";")
							.append(System.lineSeparator());
						}
					}
				}else {
					//新的表不存在，说明需要删除的表
					if(StringUtil.isNotBlank(oldTableName)) {
						stringBuffer.append("DROP TABLE IF EXISTS ").append(oldTableName).append(";").append(System.lineSeparator());
						deleteTableKey.add(oldTableName);
					}
				}
				// Marked names are skipped in the next loop and removed from
				// srcTableKey2TagTableKey, so the third loop does not rename them a second time.
				tmp.add(oldTableName);
				srcTableKey2TagTableKey.remove(oldTableName);
			}
		}
		// Handles the remaining chain entries: renames when the old table exists, or drops and
		// records the table when its target is blank.
		for(String oldTableName:tablesMap.keySet()) {
			if(tmp.contains(oldTableName)) {
				continue;
			}
			if(StringUtil.isNotBlank(tablesMap.get(oldTableName))) {
				String[] arguments = new String[] { dbName, oldTableName };
				DataTable rowSet = dbCommon.getRowSet(ColumnProp.isExistTableSQL, arguments);
				if("是".equalsIgnoreCase(rowSet.getString(0))) {
					stringBuffer.append("DROP TABLE IF EXISTS ").append(tablesMap.get(oldTableName)).append(";").append(System.lineSeparator());
					stringBuffer.append("RENAME TABLE ").append(oldTableName).append(" TO ").append(tablesMap.get(oldTableName)).append(";")
							.append(System.lineSeparator());
				}
			}else {
				stringBuffer.append("DROP TABLE IF EXISTS ").append(oldTableName).append(";").append(System.lineSeparator());
				deleteTableKey.add(oldTableName);
			}
		}
		// 标准中的表不在更新源中，说明对应关系缺失，需要生成后续的TableKey改名。
		for (String oldTableName : srcTableKey2TagTableKey.keySet()) {
			// 原TableKey没有在对应表中，并且不是TableKey相同
			if (!tablesMap.containsKey(oldTableName) && !oldTableName.equalsIgnoreCase(srcTableKey2TagTableKey.get(oldTableName))) {
				String[] arguments = new String[] { dbName, oldTableName };
				DataTable rowSet = dbCommon.getRowSet(ColumnProp.isExistTableSQL, arguments);
				if(StringUtil.isNotBlank(srcTableKey2TagTableKey.get(oldTableName))) {
					if("是".equalsIgnoreCase(rowSet.getString(0))) {
						stringBuffer.append("DROP TABLE IF EXISTS ").append(srcTableKey2TagTableKey.get(oldTableName)).append(";").append(System.lineSeparator());
						stringBuffer.append("RENAME TABLE ").append(oldTableName).append(" TO ").append(srcTableKey2TagTableKey.get(oldTableName)).append(";")
						.append(System.lineSeparator());
					}
				}else {
					stringBuffer.append("DROP TABLE IF EXISTS ").append(oldTableName).append(";").append(System.lineSeparator());
					deleteTableKey.add(oldTableName);
				}
			}
		}
		// Placed first in the script by makeTableSql4V6.
		return stringBuffer.toString();
	}

	/**
	 * Sheet "清单1" compares from the target side using tag2src, and "清单2" from the source side
	 * using src2tag, so checkSame's "src" parameters are the target tables in the first call.
	 */
	public void writeFile(RootProp solutions, ExcelWrite excel) throws Throwable {
		HashMap<String, IProp> srcTables = solutions.srcTables;
		HashMap<String, IProp> tagTables = solutions.tagTables;
		checkSame(tagData, tagTables, srcTables, tag2src, excel, "清单1");
		checkSame(srcData, srcTables, tagTables, src2tag, excel, "清单2");
	}

	/**
	 * For every column of the first table map, writes a row to the sheet: a changed row when its
	 * mapped column differs in name, type, length, precision or scale, and an added row when it
	 * has no usable mapping or is not listed. Identical mapped columns get no row.
	 */
	public void checkSame(Set<String> srcSet, Map<String, IProp> srcTables, Map<String, IProp> tagTables,
			Map<String, String> src2tagMap, ExcelWrite excel, String sheetName) throws Throwable {
		List<String> srcList = new ArrayList<String>(srcSet);
		srcList.sort(new Comparator<String>() {
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});

		String dbName = config.getDBName();
		String isExistDBSQL = "";
		for (String srcTableKey : srcTables.keySet()) {
			TableProp srcTableProp = (TableProp) srcTables.get(srcTableKey);
			Map<String, IProp> sons = srcTableProp.getSons();
			for (String srcColumnKey : sons.keySet()) {

				ColumnProp srcColumnProp = (ColumnProp) sons.get(srcColumnKey);
				String src = srcTableKey + "-" + srcColumnKey;
				// When the column's source-type flag is set, the table key is used as it is and
				// its type comes from srcTableType. Otherwise the key is translated back to its
				// source key for the database check and the type comes from tagTableType.
				Boolean soureType = srcColumnProp.getSourceType();
				//TODO 表名都采用原表名
				String tableKey = "";
				String columnKey = "";
				if(soureType) {
					tableKey = srcTableKey;
				}else {
					tableKey = StringUtil.isNotBlank(tagTableKey2SrcTableKey.get(srcTableKey))? tagTableKey2SrcTableKey.get(srcTableKey):srcTableKey;
				}
				if (srcList.contains(src)) {
					String tagTableKey = "";
					String tagColumnKey = "";
					ColumnProp tagColumnProp = null;
					// "-" marks an explicitly unmapped column, so tagColumnProp stays null and the
					// column is reported as added.
					if ("-".equals(src2tagMap.get(src))) {
						// 不处理的字段。
					} else {
						// A mapping that does not split into exactly two parts leaves the target
						// table key empty, so the lookup below finds nothing.
						if (src2tagMap.get(src).split("-").length == 2) {
							tagTableKey = src2tagMap.get(src).split("-")[0];
							tagColumnKey = src2tagMap.get(src).split("-")[1];
						}

						if (tagTables.get(tagTableKey) != null) {
							tagColumnProp = (ColumnProp) tagTables.get(tagTableKey).getSons().get(tagColumnKey);
						}
					}
					if (tagColumnProp != null) {
						// A fully identical mapped column needs no change and gets no row.
						if (tagColumnKey.equalsIgnoreCase(srcColumnKey)
								&& tagColumnProp.getColumnType().equalsIgnoreCase(srcColumnProp.getColumnType())
								&& tagColumnProp.getLength() == srcColumnProp.getLength()
								&& tagColumnProp.getPrecision() == srcColumnProp.getPrecision()
								&& tagColumnProp.getscale() == srcColumnProp.getscale()) {
							continue;
						} else {
							Line line = excel.AddLine(sheetName);
							line.setSrcTableKey(srcTableKey);
							line.setSrcColumnKey(srcColumnKey);
							line.setSrcColumnCaption(srcColumnProp.getCaption());

							line.setTagTableKey(tagTableKey);
							line.setTagColumnKey(tagColumnKey);
							line.setTagColumnCaption(tagColumnProp.getCaption());
							line.setDataType(srcColumnProp.getColumnType());
							
							if(soureType) {
								line.setNewType(srcTableType.get(srcTableKey));
								columnKey = srcColumnKey;
							}else {
								line.setNewType(tagTableType.get(srcTableKey));
								columnKey = StringUtil.isNotBlank(srcColumnKey)?srcColumnKey:tagColumnKey;
							}
							// The form key is the file name of the target column's source XML
							// without folder or extension, e.g. "C:\\a\\SaleOrder.xml" gives
							// "SaleOrder"; the path must contain ".xml".
							line.setFormKey(tagColumnProp.getSrcFile().substring( 
									tagColumnProp.getSrcFile().lastIndexOf("\\") + 1, tagColumnProp.getSrcFile().lastIndexOf(".xml")));
							// The rule label is table-level when the table is new and field-level
							// otherwise, with a different prefix depending on the source-type
							// flag.
							if(line.getNewType()==Update.TableType_New) {
								line.setRuleType(soureType?"V6表变动":"主线表变动");
							}else {
								line.setRuleType(soureType?"V6字段变动":"主线字段变动");
							}
							// The first cell of the column-existence query is stored, so the sheet
							// shows whether the column is already in the database.
							String[] arguments = new String[] { dbName, tableKey, columnKey};
						 	isExistDBSQL = ColumnProp.isExistColumnSQL;							
							line.setNote("来源："+tagColumnProp.getSrcFile());
							line.setIsExistDB(dbCommon.getRowSet(isExistDBSQL, arguments).getString(0));
						}
					} else {
						Line line = excel.AddLine(sheetName);
						line.setSrcTableKey(srcTableKey);
						line.setSrcColumnKey(srcColumnKey);
						line.setSrcColumnCaption(srcColumnProp.getCaption());

						// Default-value SQL is built only for columns without the source-type
						// flag; makeOntTableSql later appends it to the script.
						if(!soureType) {
							String sql =dbCommon.getSql(srcTableKey, srcColumnKey, srcColumnProp.getColumnType(),
									srcColumnProp.getDefaultValue());
							line.setDefaultValue(sql);
						}
						line.setDataType(srcColumnProp.getColumnType());
						if(soureType) {
							line.setNewType(srcTableType.get(srcTableKey));
						}else {
							line.setNewType(tagTableType.get(srcTableKey));
						}
						line.setFormKey(srcColumnProp.getSrcFile().substring(
								srcColumnProp.getSrcFile().lastIndexOf("\\") + 1, srcColumnProp.getSrcFile().lastIndexOf(".xml")));
						if(line.getNewType()==Update.TableType_New) {
							line.setRuleType(soureType?"V6增加表":"主线增加表");
						}else {
							line.setRuleType(soureType?"V6增加字段":"主线增加字段");
						}
						String[] arguments = new String[] { dbName, tableKey, srcColumnKey};
					 	isExistDBSQL = ColumnProp.isExistColumnSQL;							
						line.setNote("表单来源："+srcColumnProp.getSrcFile());
						
						line.setIsExistDB(dbCommon.getRowSet(isExistDBSQL, arguments).getString(0));
					}

				} else {
					// The column appears in no mapping row, so it is reported as added, with the
					// same fields as the unmapped case above.
					Line line = excel.AddLine(sheetName);
					line.setSrcTableKey(srcTableKey);
					line.setSrcColumnKey(srcColumnKey);
					line.setSrcColumnCaption(srcColumnProp.getCaption());
					
					soureType = srcColumnProp.getSourceType();
					if(!soureType) {
						String sql =dbCommon.getSql(srcTableKey, srcColumnKey, srcColumnProp.getColumnType(),
								srcColumnProp.getDefaultValue());
						line.setDefaultValue(sql);
					}
					line.setDataType(srcColumnProp.getColumnType());
					if(soureType) {
						line.setNewType(srcTableType.get(srcTableKey));
					}else {
						line.setNewType(tagTableType.get(srcTableKey));
					}
					line.setFormKey(srcColumnProp.getSrcFile().substring(
							srcColumnProp.getSrcFile().lastIndexOf("\\") + 1, srcColumnProp.getSrcFile().lastIndexOf(".xml")));
					if(line.getNewType()==Update.TableType_New) {
						line.setRuleType(soureType?"V6增加表":"主线增加表");
					}else {
						line.setRuleType(soureType?"V6增加字段":"主线增加字段");
					}
					String[] arguments = new String[] { dbName, tableKey, srcColumnKey};
				 	isExistDBSQL = ColumnProp.isExistColumnSQL;							
					line.setNote("表单来源："+srcColumnProp.getSrcFile());
					line.setIsExistDB(dbCommon.getRowSet(isExistDBSQL, arguments).getString(0));
				}
			}
		}
	}


	public void makeTableSql4V6(Config config, ExcelWrite configExcel, RootProp solutions,Update update) throws Throwable {
		// Sections of the script, in order: table renames, column drops and renames,
		// migration-table changes, per-table CREATE or ALTER from "清单1", extra Sheet2 SQL and
		// dictionary code updates. All of it goes to config.getFileName(3).
		StringBuffer sqlALL = new StringBuffer();
		//优先处理需要修改的表名
		sqlALL.append(update.dealRenameTableKey());
		Set<String> temp = new HashSet<String>();
		// The first pass handles mapping values that are also keys, the middle links of chains.
		// With T-A→T-B and T-B→T-C it renames B to C here before the second pass renames A to B,
		// so B's name is free.
		for (String value : fieldsMap.values()) {
			if (fieldsMap.containsKey(value)) {
				if ("-".equals(fieldsMap.get(value))) {
					String tableKey = value.split("-")[0];
					String columnKey = value.split("-")[1];
					// 对应关系中不存在，需要进行处理
					if (deleteTableKey.contains(tableKey)) {
						continue;
					}
					String[] arguments = new String[] { config.getDBName(), tableKey, columnKey };
					DataTable rowSet = dbCommon.getRowSet(ColumnProp.isExistColumnSQL, arguments);
					if ("是".equalsIgnoreCase(rowSet.getString(0))) {
						sqlALL.append(" ALTER TABLE ").append(tableKey).append(" DROP COLUMN ").append("`")
								.append(columnKey).append("`").append(";").append(System.lineSeparator());
					}
				} else {
					String tableKey = fieldsMap.get(value).split("-")[0];
					String tagColumnKey = fieldsMap.get(value).split("-")[1];
					String srcColumnKey = value.split("-")[1];
					// A mapping that keeps the column name needs no rename.
					if (srcColumnKey.equalsIgnoreCase(tagColumnKey)) {
						continue;
					}
					sqlALL.append(" ALTER TABLE ").append(tableKey).append(" RENAME COLUMN ").append("`")
							.append(srcColumnKey).append("`").append(" TO ").append("`").append(tagColumnKey).append("`")
							.append(";").append(System.lineSeparator());
				}
				temp.add(value);
			}
		}
		// The second pass covers every key the first pass did not handle, with the same drop and
		// rename rules.
		for (String key : fieldsMap.keySet()) {
			if (temp.contains(key)) {
				continue;
			}
			if ("-".equals(fieldsMap.get(key))) {
				String tableKey = key.split("-")[0];
				String columnKey = key.split("-")[1];
				// 对应关系中不存在，需要进行处理
				if (deleteTableKey.contains(tableKey)) {
					continue;
				}
				String[] arguments = new String[] { config.getDBName(), tableKey, columnKey };
				DataTable rowSet = dbCommon.getRowSet(ColumnProp.isExistColumnSQL, arguments);
				if ("是".equalsIgnoreCase(rowSet.getString(0))) {
					sqlALL.append(" ALTER TABLE ").append(tableKey).append(" DROP COLUMN ").append("`").append(columnKey)
							.append("`").append(";").append(System.lineSeparator());
				}
			} else {
				String tableKey = fieldsMap.get(key).split("-")[0];
				String tagColumnKey = fieldsMap.get(key).split("-")[1];
				String srcColumnKey = key.split("-")[1];
				if (srcColumnKey.equalsIgnoreCase(tagColumnKey)) {
					continue;
				}
				sqlALL.append(" ALTER TABLE ").append(tableKey).append(" RENAME COLUMN ").append("`")
						.append(srcColumnKey).append("`").append(" TO ").append("`").append(tagColumnKey).append("`")
						.append(";").append(System.lineSeparator());
			}
		}
		//处理有迁移的表结构信息，进行修改字段名
		sqlALL.append("-- 迁移表相关sql语句-开始").append(System.lineSeparator());
		// For each migration table, every target column with a two-part source mapping whose
		// source column exists and differs gets a CHANGE statement on each suffixed companion
		// table.
		for(String tagTableKey : tagMigrationTables.keySet()) {
			TableProp tableProp = (TableProp)solutions.tagTables.get(tagTableKey);
			for (String tagColumnKey : tableProp.getSons().keySet()) {
				ColumnProp tagColumnProp = (ColumnProp) tableProp.getSons().get(tagColumnKey);
				String src = tag2src.get(tagTableKey+"-"+tagColumnKey);
				// Skips target columns with no mapping, a "-" mapping or a malformed mapping,
				// since no source column can be named.
				if(!StringUtils.isNotBlank(src)||"-".equalsIgnoreCase(src)||src.split("-").length!=2) {
					continue;
				}
				String srcTableKey = src.split("-")[0];
				String srcColumnKey = src.split("-")[1];
				// Only columns present on the source side that differ in name, type, length,
				// precision or scale go on; absent or identical columns are skipped.
				if (solutions.srcTables.containsKey(srcTableKey)&&solutions.srcTables.get(srcTableKey).getSons().containsKey(srcColumnKey)) {
					ColumnProp srcColumnProp = (ColumnProp) solutions.srcTables.get(srcTableKey).getSons().get(srcColumnKey);
					if (tagColumnKey.equalsIgnoreCase(srcColumnKey)&& tagColumnProp.getColumnType().equalsIgnoreCase(srcColumnProp.getColumnType())
							&& tagColumnProp.getLength() == srcColumnProp.getLength()&& tagColumnProp.getPrecision() == srcColumnProp.getPrecision()
							&& tagColumnProp.getscale() == srcColumnProp.getscale()) {
						continue;
					}
				}else {
					continue;
				}
				//进行迁移表的名字替换
				List<String> suffixs = Arrays.asList("_incr","_new","_keys","_lp");
				// The table's renames are written once, with its first changed column.
				boolean renameTables = tagMigrationTables.get(tagTableKey);
				// Cleared right after reading, so later changed columns of the same table do not
				// repeat the renames; a table with no changed column gets no renames at all.
				tagMigrationTables.put(tagTableKey, false);
				for(String suffix:suffixs) {
					String oldTableKey= srcTableKey+suffix;
					String newTableKey = tagTableKey+suffix;
					if(renameTables) {
						sqlALL.append("RENAME TABLE ").append(oldTableKey).append(" TO ").append(newTableKey).append(";")
						.append(System.lineSeparator());
					}
					// The column check queries the old table name, because the database has not
					// run the RENAME yet when this script is built.
					String[] arguments = new String[] { config.getDBName(),oldTableKey.equalsIgnoreCase(newTableKey)?newTableKey:oldTableKey, srcColumnKey };
					DataTable rowSet = dbCommon.getRowSet(ColumnProp.isExistColumnSQL, arguments);
					if ("是".equalsIgnoreCase(rowSet.getString(0))) {
						sqlALL.append(" ALTER TABLE ").append(newTableKey).append(" CHANGE ")
							.append("`").append(srcColumnKey).append("`").append(" ")
							.append("`").append(tagColumnKey).append("`");
						String columnType = tagColumnProp.getColumnType();
						String defaultValue = tagColumnProp.getDefaultValue();
						// Type mapping: Varchar→VARCHAR(length), Long→BIGINT, Integer→INT(11),
						// Numeric→NUMERIC(precision,scale), Text→MEDIUMTEXT, DateTime→datetime.
						// Any other type throws and stops the script. E.g. Numeric 16,2 gives "
						// NUMERIC(16,2)".
						if (columnType.equalsIgnoreCase("Varchar")) {
							sqlALL.append(" VARCHAR");
							sqlALL.append("(").append(tagColumnProp.getLength()).append(")");
							
							if (defaultValue.length() > 0) {
								sqlALL.append(" DEFAULT '").append(defaultValue).append("'");
							}
						} else if (columnType.equalsIgnoreCase("Long")) {
							sqlALL.append(" BIGINT");
							if (defaultValue.length() > 0) {
								sqlALL.append(" DEFAULT ").append(defaultValue).append("");
							}
						} else if (columnType.equalsIgnoreCase("Integer")) {
							sqlALL.append(" INT(11)");
							if (defaultValue.length() > 0) {
								sqlALL.append(" DEFAULT ").append(defaultValue);
							}
						} else if (columnType.equalsIgnoreCase("Numeric")) {
							sqlALL.append(" NUMERIC(");
							sqlALL.append(tagColumnProp.getPrecision()).append(",").append(tagColumnProp.getscale())
									.append(")");
							if (defaultValue.length() > 0) {
								sqlALL.append(" DEFAULT '").append(defaultValue).append("'");
							}
						} else if (columnType.equalsIgnoreCase("Text")) {
							sqlALL.append(" MEDIUMTEXT");
						} else if (columnType.equalsIgnoreCase("DateTime")) {
							sqlALL.append(" datetime");
						} else {
							throw new RuntimeException("未处理类型：" + columnType);
						}
						sqlALL.append(";").append(System.lineSeparator());
					}
				}
				
				
			}
		}
		sqlALL.append("-- 迁移表相关sql语句-结束").append(System.lineSeparator());
		// Reads "清单1" from the type-2 workbook, skipping its header row. Consecutive rows with the
		// same source table key form one group, and rows whose default value is IGNORE are left
		// out.
		Sheet sheet = configExcel.getSheet("清单1");
		int firstRowIndex = sheet.getFirstRowNum() + 1;
		int lastRowIndex = sheet.getLastRowNum();

		int prenewtype = -1;
		String preTableKey = "";
		int newtype = 1;
		HashSet<Line> preline = null;
		for (int rIndex = firstRowIndex; rIndex <= lastRowIndex; rIndex++) {
			Row row = sheet.getRow(rIndex);
			Line line = new Line(row);
			newtype = line.getNewType();
			if (!line.getDefaultValue().equalsIgnoreCase(cIGNORE)) {
				String tableKey = line.getSrcTableKey();
				// 第一行
				if (preTableKey.equalsIgnoreCase("")) {
					preTableKey = tableKey;
					prenewtype = newtype;
					preline = new HashSet<Line>();
					preline.add(line);
				} else if (!preTableKey.equalsIgnoreCase(tableKey)) {
					makeOntTableSql(prenewtype, preTableKey, preline, solutions, sqlALL);

					preTableKey = tableKey;
					prenewtype = newtype;
					preline = new HashSet<Line>();
					preline.add(line);
				} else {
					preline.add(line);
				}
			}
		}

		// preline stays null when every row was IGNORE or the sheet had none, and then no table
		// SQL is written.
		if (preline != null) {
			makeOntTableSql(prenewtype, preTableKey, preline, solutions, sqlALL);
		}

		sqlALL.append("-- 其它调整").append(System.lineSeparator());
		// Only the first file's name is written as a heading; statements from later files follow
		// without one.
		boolean first = true;
		for(String filaName:otherSQL.keySet()) {
			if(first) {
				sqlALL.append("-- "+filaName).append(System.lineSeparator());
				first = false;
			}
			for(String sql :otherSQL.get(filaName)) {
				sqlALL.append(sql);
				// Statements from Sheet2 may omit the closing semicolon, so one is added when
				// missing.
				if (!sql.endsWith(";")) {
					sqlALL.append(";");
				}
				sqlALL.append(System.lineSeparator());
			}
		}
		sqlALL.append("-- 添加字典代码").append(System.lineSeparator());
		// Loads the solution metadata and refills tagCodeMap, so the dictionary statements reflect
		// the metadata at this point.
		genDicCodeSQL();
		for(String value :tagCodeMap.values()) {
			sqlALL.append(value);
			if (!value.endsWith(";")) {
				sqlALL.append(";");
			}
			sqlALL.append(System.lineSeparator());
		}
		
		// The whole script is written as UTF-8, replacing any earlier file that type 4 would
		// execute.
		File file = new File(config.getFileName(3));
		FileUtils.writeStringToFile(file, sqlALL.toString(), "UTF-8");
	}
	
	public  static void getSourceDataStructureList(File file) throws IOException {
		// Existing files are read as .xlsx workbooks and directories are walked recursively. The
		// path must exist, because a missing path takes the directory branch, where listFiles
		// returns null.
		if (file.exists() && !file.isDirectory()) {
			try (FileInputStream fileInputStream = new FileInputStream(file); Workbook workbook = new XSSFWorkbook(fileInputStream)) {
				Sheet sheetAt = workbook.getSheet("Sheet1");
				int lastRowNum = sheetAt.getLastRowNum();
				for (int i = 1; i <= lastRowNum; i++) {
					Row row = sheetAt.getRow(i);
					if (row == null) {
						continue;
					}
					String srcTableKey = "";
					String srcColumnKey = "";
					String tagTableKey = "";
					String tagColumnKey = "";
					// Sheet1 columns 0 and 1 hold the source table and column, and columns 4 and 5
					// hold the target pair. The row with index 0 is the header.
					srcTableKey = row.getCell(0) == null ? "" : row.getCell(0).getStringCellValue();
					srcColumnKey = row.getCell(1) == null ? "" : row.getCell(1).getStringCellValue();
					tagTableKey = row.getCell(4) == null ? "" : row.getCell(4).getStringCellValue();
					tagColumnKey = row.getCell(5) == null ? "" : row.getCell(5).getStringCellValue();
					// Both sides are keyed "table-column"; a side with both parts blank becomes
					// "-" and is not recorded as a field.
					String src = srcTableKey + "-" + srcColumnKey;
					String tag = tagTableKey + "-" + tagColumnKey;
					
					//提示维护关系不完整字段
					if(StringUtil.isNotBlank(srcTableKey)&&StringUtil.isBlank(srcColumnKey)) {
						// i+1 turns the 0-based row index into the row number shown in the
						// spreadsheet.
						sb.append("文件：" + file.getName() + " 存在维护关系不完整的情况：第" + (i+1) + "行 TableKey "+srcTableKey+"存在，字段未维护").append(System.lineSeparator());
					}
					if(StringUtil.isNotBlank(tagTableKey)&&StringUtil.isBlank(tagColumnKey)) {
						sb.append("文件：" + file.getName() + " 存在维护关系不完整的情况：第" + (i+1) + "行 TableKey修正 "+tagTableKey+"存在，字段未维护").append(System.lineSeparator());
					}
					if (!"-".equals(src)) {
						srcData.add(src);
						// A conflicting mapping from another file is reported, and the later file
						// still wins through put; map keeps the file name for later messages.
						if (src2tag.containsKey(src)) {
							if (!src2tag.get(src).equalsIgnoreCase(tag)) {
								sb.append("存在相同的维护关系却对应不同的字段：文件 " + map.get(src) + " " + src + " 对应 "
										+ src2tag.get(src) + " " + "而文件 " + file.getName() + "却是 " + src + " 对应 "
										+ tag).append(System.lineSeparator());
							}
						}
						src2tag.put(src, tag);
						map.put(src, file.getName());
					}
					if (!"-".equals(tag)) {
						tagData.add(tag);
						if (tag2src.containsKey(tag)) {
							if (!tag2src.get(tag).equalsIgnoreCase(src)) {
								sb.append("存在相同的字段对应不同的维护关系：文件 " + map.get(tag) + " " + tag + " 对应 "
										+ tag2src.get(tag) + " " + "而文件 " + file.getName() + "却是 " + tag + " 对应 "
										+ src).append(System.lineSeparator());
							}

						}
						// 进行TableKey的对应记录，主要注意存在变更的旧tableKey
						if(tagTableKey2SrcTableKey.containsKey(tagTableKey)) {
							// The first source key seen for a target table is kept unless a later
							// row gives a different non-blank one, so a blank never replaces a
							// known source key.
							if(StringUtil.isNotBlank(srcTableKey) && !tagTableKey2SrcTableKey.get(tagTableKey).equalsIgnoreCase(srcTableKey)) {
									tagTableKey2SrcTableKey.put(tagTableKey, srcTableKey);
								}
						}else {
							tagTableKey2SrcTableKey.put(tagTableKey, srcTableKey);
						}
						tag2src.put(tag, src);
						map.put(tag, file.getName());
					}
					// Only full pairs are recorded for the check in checkSourceData that a source
					// table maps to a single target table.
					if (!"-".equals(src) && !"-".equals(tag)) {
						if(src2tagMap.containsKey(srcTableKey)) {
							src2tagMap.get(srcTableKey).add(tagTableKey+"-"+file.getName());
						}else {
							Set<String> set = new HashSet<String>();
							set.add(tagTableKey+"-"+file.getName());
							src2tagMap.put(srcTableKey, set);
						}

					}
					// The first row for a source table sets its target, which may be blank; later
					// rows replace it only with a non-blank target. A table therefore ends up with
					// a blank target only if no row names one.
					if(StringUtil.isNotBlank(srcTableKey)) {
						//源表尚未添加，或已添加且TableKey修正不为空时记录。
						if(!srcTableKey2TagTableKey.containsKey(srcTableKey) 
								|| (srcTableKey2TagTableKey.containsKey(srcTableKey) && StringUtil.isNotBlank(tagTableKey))) {
							srcTableKey2TagTableKey.put(srcTableKey,tagTableKey );
						}
					}
				}
				// Sheet2 is optional; its column 2 holds extra SQL, grouped per file name. The
				// sets drop identical statements within one file.
				Sheet sheet2 = workbook.getSheet("Sheet2");
				if (sheet2 == null) {
					return;
				}
				lastRowNum = sheet2.getLastRowNum();
				for (int i = 1; i <= lastRowNum; i++) {
					Row row = sheet2.getRow(i);
					if (row == null) {
						continue;
					}
					String sql = row.getCell(2) == null ? "" : row.getCell(2).getStringCellValue();
					if (StringUtil.isNotBlank(sql)) {
						if(otherSQL.containsKey(file.getName())) {
							otherSQL.get(file.getName()).add(sql);
						}else {
							Set<String> objects = new HashSet<String>();
							objects.add(sql);
							otherSQL.put(file.getName(), objects);
						}
					}
				}
			}
			return;
		} else {
			// Every non-directory file under the path is opened as a workbook, so the tree must
			// hold only .xlsx files.
			for (File listFile : file.listFiles()) {
				getSourceDataStructureList(listFile);
			}
		}
	}

	public StringBuffer getSql(Map<String, IProp> tagTables, String tagTableKey, String tagColumnKey,
			Map<String, IProp> srcTables, String srcTableKey, String srcColumnKey) {

		// Returns an empty buffer when there is no source table. Otherwise it builds an ALTER for
		// one column pair only if type, length, precision or scale differ: ADD COLUMN for an empty
		// source column name, CHANGE for a renamed one, e.g. " ALTER TABLE T CHANGE `Name`
		// `FullName` VARCHAR(100)".
		StringBuffer sql = new StringBuffer(128);
		if (StringUtil.isBlank(srcTableKey)) {
			return sql;
		} else {
			// Both tables and both columns must exist in the maps passed in, because the lookups
			// are not checked for null.
			ColumnProp srcColumnProp = (ColumnProp) srcTables.get(srcTableKey).getSons().get(srcColumnKey);
			ColumnProp tagColumnProp = (ColumnProp) tagTables.get(tagTableKey).getSons().get(tagColumnKey);
			Boolean isFirst = true;
			if (!tagColumnProp.getColumnType().equalsIgnoreCase(srcColumnProp.getColumnType())
					|| tagColumnProp.getLength() != srcColumnProp.getLength()
					|| tagColumnProp.getPrecision() != srcColumnProp.getPrecision()
					|| tagColumnProp.getscale() != srcColumnProp.getscale()) {

				if (isFirst) {
					isFirst = false;
					sql.append(" ALTER TABLE ").append(tagTableKey);
				} else {
					sql.append("    ,");
				}

				String defaultValue = tagColumnProp.getDefaultValue();
				String columnType = tagColumnProp.getColumnType();
				if (srcColumnKey.length() == 0) {
					sql.append(" ADD COLUMN ").append(tagColumnKey);
				} else if (!tagColumnKey.equalsIgnoreCase(srcColumnKey)) {
					sql.append(" CHANGE ").append("`").append(srcColumnKey).append("`").append(" ");
					sql.append("`").append(tagColumnKey).append("`");
				}
				if (columnType.equalsIgnoreCase("Varchar")) {
					sql.append(" VARCHAR");
					sql.append("(").append(tagColumnProp.getLength()).append(")");
					
					if (defaultValue.length() > 0) {
						sql.append(" DEFAULT '").append(defaultValue).append("'");
					}
				} else if (columnType.equalsIgnoreCase("Long")) {
					sql.append(" BIGINT");
					if (defaultValue.length() > 0) {
						sql.append(" DEFAULT ").append(defaultValue).append("");
					}
				} else if (columnType.equalsIgnoreCase("Integer")) {
					sql.append(" INT(11)");
					if (defaultValue.length() > 0) {
						sql.append(" DEFAULT ").append(defaultValue);
					}
				} else if (columnType.equalsIgnoreCase("Numeric")) {
					sql.append(" NUMERIC(");
					sql.append(tagColumnProp.getPrecision()).append(",").append(tagColumnProp.getscale()).append(")");
					if (defaultValue.length() > 0) {
						sql.append(" DEFAULT '").append(defaultValue).append("'");
					}
				} else if (columnType.equalsIgnoreCase("Text")) {
					sql.append(" MEDIUMTEXT");
				} else if (columnType.equalsIgnoreCase("DateTime")) {
					sql.append(" datetime");
				} else {
					throw new RuntimeException("未处理类型：" + columnType);
				}
			}
		}
		return sql;
	}

	public void executeSQLFile(Config config) throws Throwable {
		// Uses a new DBCommon built from the given config and runs the type-3 script file through
		// it.
		DBCommon common = new DBCommon(config);
		File file = new File(config.getFileName(3));
		common.UpdateFile(file);

	}

	/**
	 * 用于修改维度报表配置的Key
	 * 
	 * @param common
	 * @param value
	 * @throws Throwable
	 */
	public  void changeCellReprot(DBCommon common, String value) throws Throwable {
		System.out.println("********维度报表Key变化********");
		// Every attribute prefix Key="Report_ is rewritten to Key="ReportCell_. The new text no
		// longer contains the old prefix, so a second run leaves reports already converted
		// unchanged.
		String srcText = "Key=\"Report_";
		String tagText = "Key=\"ReportCell_";
		String sql = "SELECT * FROM EGS_CellDimensionReportContent;";
		DataTable dt = common.getRowSet(sql);
		if (dt == null || dt.size() <= 0) {
			return;
		} else {
			for (int i = 0; i < dt.size(); i++) {
				String reportContent = dt.getString(i, "ReportContent");
				long oid = dt.getLong(i, "OID");
				if (reportContent.contains(srcText)) {
					reportContent = reportContent.replace(srcText, tagText);
					// The new content is passed as a parameter, so quotes in the report XML do not
					// break the statement.
					String sql2 = "Update EGS_CellDimensionReportContent set ReportContent=? Where oid=" + oid;
					common.Execute(sql2, reportContent);
				}
			}
		}

	}

	/**
	 * 生成对象标识对应的序列号
	 * 
	 * @param common
	 * @param value
	 * @throws Throwable
	 */
	public  void makeSequence(DBCommon common, String value) throws Throwable {
		String tableKey = value;

		// Rows are numbered 1, 2, ... within each SOID in OID order, e.g. SOIDs 10, 10, 11 give
		// sequences 1, 2, 1; each row is updated by its OID.
		String sql = "SELECT * FROM " + tableKey + " Order by SOID,OID";
		DataTable dt = common.getRowSet(sql);
		if (dt == null || dt.size() <= 0) {
			return;
		} else {

			int sequence = 1;
			Long pre_SOID = 0L;
			for (int i = 0; i < dt.size(); i++) {
				long soid = dt.getLong(i, "SOID");
				if (pre_SOID.compareTo(soid) == 0) {
					sequence += 1;
				} else {
					pre_SOID = soid;
					sequence = 1;
				}
				long oid = dt.getLong(i, "OID");
				String sql2 = " UPDATE " + tableKey + " SET sequence=? WHERE oid=" + oid;
				common.Execute(sql2, sequence);

			}

		}
	}

	public void makeCompare4zh(Config config) throws Throwable {
		LogSvr.setInstance(new NullLogSvr());

		LogSvr.getInstance().info(("**********开始生成 makeType:" + makeType));
		// Type 4 executes the existing script without loading metadata, as in makeCompare4V6.
		if (makeType == makeType_4) {
			executeSQLFile(config);
			LogSvr.getInstance().info(("**********完成生成 makeType:" + makeType));
			return;
		}
		File srcfile = new File(config.getSrcConfig());
		File tigfile = new File(config.getTagConfig());
		if (!srcfile.exists()) {
			throw new Exception("源目录不存在");
		}
		if (!tigfile.exists()) {
			throw new Exception("目录目录不存在");
		}
		RootProp solutions = new RootProp(srcfile, tigfile);

		// Unlike makeCompare4V6, this path does not classify tables. The differences come from
		// RootProp.checkSame, and type 2 first loads the notes from config.getFileName(0).
		if (makeType == makeType_1 || makeType == makeType_2) {
			if (makeType == makeType_2) {
				// 生成6.1变动的展示
				String filePath = config.getFileName(0);
				ExcelWrite excel = new ExcelWrite(filePath);
				solutions.setNotes(excel);
			}

			ExcelWrite excel = new ExcelWrite();
			solutions.checkSame(null, excel);
			String filePath = config.getFileName(makeType);
			excel.save(filePath);
		} else if (makeType == makeType_3) {
			// Type 3 loads the notes again before reading the type-2 workbook, because
			// makeTableSql appends RootProp's notes_6 statements.
			String filePath = config.getFileName(0);
			ExcelWrite excel = new ExcelWrite(filePath);
			solutions.setNotes(excel);

			filePath = config.getFileName(2);
			excel = new ExcelWrite(filePath);
			makeTableSql(config, excel, solutions);
		}
		LogSvr.getInstance().info(("**********完成生成 makeType:" + makeType));
	}

	public void makeTableSql(Config config, ExcelWrite configExcel, RootProp solutions) throws Throwable {
		// Groups "清单1" rows by consecutive source table key and skips IGNORE rows, like the
		// matching part of makeTableSql4V6, then appends the notes SQL.
		Sheet sheet = configExcel.getSheet("清单1");
		int firstRowIndex = sheet.getFirstRowNum() + 1;
		int lastRowIndex = sheet.getLastRowNum();

		int prenewtype = -1;
		String preTableKey = "";
		int newtype = 1;
		HashSet<Line> preline = null;
		StringBuffer sqlALL = new StringBuffer();
		for (int rIndex = firstRowIndex; rIndex <= lastRowIndex; rIndex++) {
			Row row = sheet.getRow(rIndex);
			Line line = new Line(row);
			newtype = line.getNewType();
			if (!line.getDefaultValue().equalsIgnoreCase(cIGNORE)) {
				String tableKey = line.getSrcTableKey();
				// 第一行
				if (preTableKey.equalsIgnoreCase("")) {
					preTableKey = tableKey;
					prenewtype = newtype;
					preline = new HashSet<Line>();
					preline.add(line);
				} else if (!preTableKey.equalsIgnoreCase(tableKey)) {
					makeOntTableSql(prenewtype, preTableKey, preline, solutions, sqlALL);

					preTableKey = tableKey;
					prenewtype = newtype;
					preline = new HashSet<Line>();
					preline.add(line);
				} else {
					preline.add(line);
				}
			}
		}

		if (preline != null) {
			makeOntTableSql(prenewtype, preTableKey, preline, solutions, sqlALL);
		}

		// 对其它的信息进行处理。
		sqlALL.append("-- 其它调整\n");
		for (String key : solutions.notes_6.keySet()) {
			String sql = solutions.notes_6.get(key);
			// Notes may omit the closing semicolon, so one is added.
			if (!sql.endsWith(";"))
				sql += ";";
			sqlALL.append(sql).append("\n");
		}
		File file = new File(config.getFileName(3));
		FileUtils.writeStringToFile(file, sqlALL.toString(), "UTF-8");
	}

	/**
	 * 针对一个表进行sql的生成
	 * 
	 * @param newType
	 * @throws Throwable
	 */
	private void makeOntTableSql(int newType, String tableKey, HashSet<Line> lines, RootProp solutions,
			StringBuffer sqlALL) throws Throwable {
		// Each table's block starts with an SQL comment line naming the table.
		sqlALL.append("-- Chage for table ").append(tableKey).append("\n");
		// Type 1 (new table) gives a CREATE TABLE from all the group's lines. A result of only ")"
		// is not written.
		if (newType == 1) {
			// 表的创建
			StringBuffer sql = dbCommon.makeCreateTable(lines, solutions);
			if (!")".equals(sql.toString())) {
				sqlALL.append(sql).append(";\n");
			}
		} else {
			// These tables are returned from before the loop below, so they get neither an ALTER
			// nor the default-value SQL of their lines.
			if ("ModuleEntryList".equalsIgnoreCase(tableKey)) {
				return;
			}
			// 表的修改
			if ("EGS_AttachmentDetail".equalsIgnoreCase(tableKey)
					|| "ESD_SaleText_CustomerDtlImpl".equalsIgnoreCase(tableKey)
					|| "esd_saletext_customerheadimpl".equalsIgnoreCase(tableKey)) {
				return;
			}
			StringBuffer sql = dbCommon.makeAlterTable(lines, solutions);
			if (StringUtil.isNotBlank(sql)) {
				sqlALL.append(sql).append(";\n");
			}
		}

		// Lines come from a HashSet, so their default-value statements appear in no fixed order.
		// Empty values and values starting with "com." are not written.
		for (Line preline : lines) {
			String defaultValueSql = preline.getDefaultValue();
			if (defaultValueSql.length() > 0 && !defaultValueSql.startsWith("com.")) {
				sqlALL.append(defaultValueSql).append(";\n");
			}
		}
	}
}
