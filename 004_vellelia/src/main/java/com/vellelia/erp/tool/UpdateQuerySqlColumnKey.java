/*
 * Console helper that checks whether the column keys used in query-table SQL match the corrections
 * listed in a spreadsheet. The static block loads the solution, reads the list of forms already
 * handled and turns the first sheet of each workbook into dataMap. It then scans a config
 * directory and keeps each unhandled form whose data object has statement tables. backup shows a
 * menu over those forms, and realDeal prints a form's SQL and macros, takes typed table and column
 * keys, prints the matching corrections and can mark the form as handled.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class UpdateQuerySqlColumnKey {
/**
 * 检查基础表的Query的SQL列的ColumnKey真实列名是否对应
 */
	static IMetaFactory metaFactory;
	/**
	 * Position of the current form in the key list; backup, dealIndex and realDeal all read and
	 * move it.
	 */
	static int index = 0;
	/**
	 * Starts with a preset set of form keys and gains every line of the handled-forms file; any
	 * form in it is left out of stringFileHashMap.
	 */
	static Set<String> dealedForm = Stream.of("PM_FunctionalLocationReplace", "PM_MaintenanceOrder_Dic_Brower", "PM_MeasurementDocumentQuery",
			"PM_SchesulingList", "PM_MaintOrderList_Rpt", "PM_TechObjMeasuringPoint_Impl",
			"PM_MaintenancePlan_Dic_Brower", "PM_MaintenanceOrder", "PM_MaintenancePlanQuery").collect(Collectors.toCollection(HashSet::new));
	static String dealedFormPath = System.getProperty("user.dir") + "\\dealedForm.txt";
	static String configPath = "F:\\source\\bokeerp\\erp-business\\solutions\\erp-solution-core\\" + "pmconfig";
	static List<String> excelPath = Stream.of("E:\\document\\pmconfig数据对象信息清单 (1).xlsx").collect(Collectors.toList());
	/**
	 * Lower-cased table key, then lower-cased column key, then the corrected column key exactly as
	 * written in the sheet.
	 */
	static Map<String, Map<String, String>> dataMap = new HashMap<>();

	/**
	 * Form key, then the printable statement and macro content of that form; only forms that still
	 * need checking are stored.
	 */
	public static HashMap<String, Content> stringFileHashMap = new HashMap<>();

	static {
		try {
			metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(null));

			// The handled-forms file must be read before the directory scan below, because
			// getStatementForm filters forms against dealedForm. If the file is absent, it is
			// created here so the later append in realDeal has a file to write to.
			File file = new File(dealedFormPath);
			if (file.exists()) {
				try (Scanner scanner = new Scanner(file)) {
					while (scanner.hasNextLine()) {
						dealedForm.add(scanner.nextLine());
					}
				}
			} else {
				file.createNewFile();
			}

			initWorkBookHashMap(excelPath);
			initStringFileHashMap(configPath);
		} catch (Throwable e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) {
		try {
			backup();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param path formpath
	 * @throws Throwable
	 */
	public static void initStringFileHashMap(String path) throws Throwable {

		File[] files = new File(path).listFiles();
		// Form keys come from file names alone: every file under the directory and its
		// subdirectories is tried as a form.
		initStringFileHashMap_1(files);
	}

	public static void initStringFileHashMap_1(File[] files) throws Throwable {
		for (File file : files) {
			if (file.isDirectory()) {
				File[] subFiles = file.listFiles();
				initStringFileHashMap_1(subFiles);
			} else {
				String key = file.getName().replace(".xml", "");
				getStatementForm(metaFactory, key);
			}
		}
	}

	public static void backup() throws Throwable {

		// Menu numbers are positions in this list; realDeal rebuilds the list from the same keySet
		// and relies on its order staying the same while the map is unchanged.
		ArrayList<String> formKeyList = new ArrayList<>(stringFileHashMap.keySet());
		System.out.println("表单数量：" + formKeyList.size());
		for (int i = 0; i < formKeyList.size(); i++) {
			System.out.println(i + ": " + formKeyList.get(i));
		}
		Scanner scanner = new Scanner(System.in);
		while (true) {
			System.out.println("输入选项序号进行处理：");
			System.out.println("0. 当前表单 " + formKeyList.get(index));
			System.out.println("1. 输入序号处理");
			if ((index + 1) < formKeyList.size()) {
				System.out.println("2. 下一张表单 " + formKeyList.get(index + 1));
			}
			if ((index - 1) >= 0) {
				System.out.println("3. 上一张表单 " + formKeyList.get(index - 1));
			}
			System.out.println("4. 退出");
			// Options 2 and 3 are accepted even when they are not printed; dealIndex then catches
			// an index that has moved out of range.
			int inputIndex = scanner.nextInt();
			switch (inputIndex) {
				case 0:
					dealIndex();
					break;
				case 1:
					System.out.println("输入序号：");
					index = scanner.nextInt();
					dealIndex();
					break;
				case 2:
					index += 1;
					dealIndex();
					break;
				case 3:
					index -= 1;
					dealIndex();
					break;
				case 4:
					return;
				default:
					System.out.println("输入错误");
			}
		}
	}

	private static void dealIndex() throws Throwable {
		// Out-of-range indexes are clamped rather than processed: with 5 forms, -1 becomes 0 and 7
		// becomes 4, and the menu is shown again.
		if (index < 0 || index >= stringFileHashMap.size()) {
			System.out.println("序号超出范围");
			index = Math.max(0, Math.min(index, stringFileHashMap.size() - 1));
		} else {
			realDeal();
		}
	}

	private static void getStatementForm(IMetaFactory metaFactory, String key) throws Throwable {
		MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, key);
		if (Objects.isNull(metaForm)) {
			return;
		}

		if (metaForm.getDataSource() != null) {
			MetaDataObject dataObject;
			if (metaForm.getDataSource().getDataObject() != null) {
				dataObject = metaForm.getDataSource().getDataObject();
			} else {
				// A data object that is not embedded in the data source is loaded by its reference
				// key.
				dataObject = MetaUtils.loadDataObject(metaFactory, metaForm.getDataSource().getRefObjectKey());
			}
			Content formContent = new Content("formKey=" + metaForm.getKey(), "");
			boolean flag = false;
			for (MetaTable metaTable : dataObject.getTableCollection()) {
				if (Objects.isNull(metaTable.getStatement())) {
					continue;
				}
				flag = true;
				String content = metaTable.getStatement().getContent();

				Content tableContent = new Content("tableKey=" + metaTable.getKey(), content);
				// Each piece after "Macro" that starts with "_" is read as a macro call, and its
				// name runs up to the first "(". Example: "Macro_GetName(a)" gives the key
				// "Macro_GetName", whose content is fetched from the form's macro collection.
				// Macro_T is excluded.
				for (String macro : content.split("Macro")) {
					if (macro.startsWith("_")) {
						String macroKey = "Macro" + macro.split("\\(")[0];
						if (!macroKey.equals("Macro_T")) {
							String macroContent = metaForm.getMacroCollection().get(macroKey).getContent();
							tableContent.add(new Content(macroKey + "：", macroContent));
						}
					}
				}
				formContent.add(tableContent);
			}
			// A form is kept only if at least one table has a statement and the form is not yet in
			// the handled list.
			if (flag && !dealedForm.contains(key)) {
				stringFileHashMap.put(key, formContent);
			}
		}
	}

	private static void realDeal() throws Throwable {
		Scanner scanner = new Scanner(System.in);
		String key = new ArrayList<>(stringFileHashMap.keySet()).get(index);
		Content content = stringFileHashMap.get(key);
		System.out.println("=================================");
		System.out.println(content.toString());

		System.out.println("是否跳过？(y/n)");
		String skip = scanner.nextLine();

		// Skipping moves to the next form right away through dealIndex; at the last form the index
		// is clamped back instead.
		if (skip.equals("y")) {
			System.out.println("下一张表单");
			index++;
			dealIndex();
			return;
		}

		while (true) {
			StringBuilder coulmnKeys = new StringBuilder();
			// The outer loop builds a new buffer for each round, so each round starts with only
			// the column keys typed in that round.
			String tableKey = input(scanner, coulmnKeys);
			if (coulmnKeys.length()>0) {
				String strColumnKeys = coulmnKeys.toString();
				StringBuilder columnKeyCorrections = new StringBuilder();
				// A table name typed in that is absent from the workbook yields no corrections.
				Map<String, String> tableCorrections = dataMap.getOrDefault(tableKey, new HashMap<>());
				for (String columnKey : strColumnKeys.split(",")) {
					// Each key is reduced to the bare column name. Example: " H.Code AS c" becomes
					// "h.code as c", then "code as c" after the first dot, then "code" before the
					// first space. The printed pair uses the key exactly as typed.
					String lowerColumnKey = columnKey.toLowerCase().trim();
					if (lowerColumnKey.contains(".")){
						lowerColumnKey = lowerColumnKey.split("\\.")[1];
					}
					String dealColumn = lowerColumnKey;
					if (dealColumn.contains(" ")) {
						dealColumn = dealColumn.substring(0, dealColumn.indexOf(" "));
					}
					String columnKeyCorrection = tableCorrections.get(dealColumn);
					if (StringUtils.isNotBlank(columnKeyCorrection)) {
						columnKeyCorrections.append(columnKey).append("->").append(columnKeyCorrection).append(",");
					}
				}
				System.out.println("表单：" + key + " 进行ColumnKey修正 请手动处理 以下Column进行了修改：" + columnKeyCorrections);
			}

			System.out.println("是否继续输入？(y/n)");
			String continuestr = scanner.nextLine();
			// Only an exact "n" ends input; any other answer starts another table.
			if (continuestr.equals("n")) {

				break;
			}
		}
		System.out.println("该表单是否处理完毕？(y/n)");
		String dealed = scanner.nextLine();
		if (dealed.equals("y")) {
			// The key is appended so later runs skip this form; in the current run it stays in
			// stringFileHashMap.
			Files.write(Paths.get(dealedFormPath), (key + "\n").getBytes(), StandardOpenOption.APPEND);
		}

		System.out.println("返回菜单");
		System.out.println();
	}

	/**
	 * Reads the first sheet of each workbook and locates the three needed columns by exact header
	 * text in row 0. Table and column keys are lower-cased to match the lower-cased lookups in
	 * realDeal.
	 */
	private static void initWorkBookHashMap(List<String> excelPaths) {
		String tableKey = "TableKey";
		String columnKey = "ColumnKey";
		String columnKeyCorrection = "ColumnKey修正";

		for (String excelPath : excelPaths) {
			// 读取Excel文件
			try (InputStream inputStream = Files.newInputStream(Paths.get(excelPath));
				 Workbook workbook = new XSSFWorkbook(inputStream)) {
				Sheet datatypeSheet = workbook.getSheetAt(0); // 获取第一个工作表

				// 获取标题行，定位修正相关列的位置
				int tableKeyIndex = -1;
				int columnKeyIndex = -1;
				int columnKeyCorrectionIndex = -1;
				Row headerRow = datatypeSheet.getRow(0);
				for (Cell cell : headerRow) {
					if (cell.getStringCellValue().equals(tableKey)) {
						tableKeyIndex = cell.getColumnIndex();
					}
					if (cell.getStringCellValue().equals(columnKey)) {
						columnKeyIndex = cell.getColumnIndex();
					}
					if (cell.getStringCellValue().equals(columnKeyCorrection)) {
						columnKeyCorrectionIndex = cell.getColumnIndex();
					}
				}

				if (tableKeyIndex == -1 || columnKeyIndex == -1 || columnKeyCorrectionIndex == -1) {
					System.out.println("没有找到修正相关列");
					// This return leaves the whole method, so any workbooks after the one lacking
					// these headers are not read.
					return;
				}

				// Row 0 is iterated too, so the header labels add one entry of their own. Rows
				// with any of the three cells missing are skipped, and a later row overwrites an
				// earlier one for the same table and column.
				for (Row row : datatypeSheet) {
					Cell tableKeyCell = row.getCell(tableKeyIndex);
					Cell columnKeyCell = row.getCell(columnKeyIndex);
					Cell columnKeyCorrectionCell = row.getCell(columnKeyCorrectionIndex);

					if (tableKeyCell != null && columnKeyCell != null && columnKeyCorrectionCell != null) {
						String tableKeyValue = tableKeyCell.getStringCellValue().toLowerCase();
						String columnKeyValue = columnKeyCell.getStringCellValue().toLowerCase();
						String columnKeyCorrectionValue = columnKeyCorrectionCell.getStringCellValue();

						Map<String, String> columnMap = dataMap.getOrDefault(tableKeyValue, new HashMap<>());
						columnMap.put(columnKeyValue, columnKeyCorrectionValue);
						dataMap.put(tableKeyValue, columnMap);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static String input(Scanner scanner, StringBuilder coulmnKeys) {
		// 输入表详细信息
		System.out.print("输入表名：");
		// Lines are lower-cased so the table key matches the lower-cased keys stored in dataMap.
		String tableKey = scanner.nextLine().toLowerCase();

		// Clearing is needed when "reinput" recurses, so that keys typed before the restart are
		// discarded.
		coulmnKeys.delete(0, coulmnKeys.length());

		System.out.print("输入ColumnKeys后回车 ok结束 reinput进行重新输入：");
		while (true) {
			String line = scanner.nextLine();
			if (line.equals("reinput")) {
				return input(scanner, coulmnKeys);
			}
			if(line.equals("ok")){
				break;
			}
			// Lines are joined without any separator, so keys spread over several lines need a
			// trailing comma to stay apart.
			coulmnKeys.append(line);
		}

		return tableKey;
	}
}
