/*
 * Writes data-object metadata out as Excel sheets, reorders the columns of a data-object XML file
 * to follow such a sheet, and prints DocBook-style table markup built from a sheet. ExportExcel
 * writes one sheet per table: a caption in row 0, headers in row 1 and one row per column from row
 * 2 on. generateDocument and getSortedColumnNames read that layout back, with column 0 as
 * category, 1 as key, 2 as caption, 3 as type, 4 as remark and 5 as notes. A remark containing
 * "删除" drops a row, and other remark text replaces the key. All methods are static and share no
 * fields.
 */
package com.vellelia.erp.exportdataobject;

import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class ExportDataObject {

	/**
	 * Runs only generateDocument, on a fixed workbook path.
	 */
	public static void main(String[] args) throws Throwable {
		generateDocument("D:\\boke\\eri-erp\\document\\design\\detail\\核心业务单据整理\\最终开发版\\【终版】采购收货单据字段整理.xls");
	}

	/**
	 * The target is exportToPath joined with the object key plus ".xls". The overload builds the
	 * whole workbook in memory, then it is written once, and try-with-resources closes both the
	 * workbook and the stream.
	 */
	private static void ExportExcel(MetaDataObject metaDataObject, String exportToPath) throws IOException {
		String filePath = Paths.get(exportToPath, metaDataObject.getKey() + ".xls").toString();
		try (HSSFWorkbook hssfWorkbook = new HSSFWorkbook();FileOutputStream out = new FileOutputStream(filePath)) {
			//写入excel文件
			ExportExcel(hssfWorkbook, metaDataObject, exportToPath);
			hssfWorkbook.write(out);
		}
	}

	/**
	 * 一张表单对应一个Excel
	 * @param metaDataObject
	 * @throws IOException
	 */
	private static void ExportExcel(HSSFWorkbook hssfWorkbook, MetaDataObject metaDataObject, String exportToPath) throws IOException {
		// Spans row 0 across columns 0 to 5, so the table caption sits over all six header cells;
		// the same region object is added to every sheet.
		CellRangeAddress cra1 =new CellRangeAddress(0, 0, 0, 5);
		for(MetaTable metaTable : metaDataObject.getTableCollection()) {

			// Fonts and styles are created again for each table, so the workbook holds two fonts
			// and two styles per table.
			HSSFFont font1 = hssfWorkbook.createFont();
			font1.setFontName("宋体");
			font1.setBold(true);
			font1.setFontHeightInPoints((short) 12);
			HSSFCellStyle cellStyle1 = hssfWorkbook.createCellStyle();
			cellStyle1.setFont(font1);
			cellStyle1.setAlignment(HorizontalAlignment.CENTER);

			// The sheet name is the table key, which getSortedColumnNames later uses to find the
			// sheet; POI rejects a name that duplicates an existing sheet with
			// IllegalArgumentException.
			HSSFSheet sheet = hssfWorkbook.createSheet(metaTable.getKey());//sheet名称不能超过31个字符
			HSSFRow tableTitle = sheet.createRow(0);
			HSSFCell tableCaption = tableTitle.createCell(0);
			tableCaption.setCellStyle(cellStyle1);
			tableCaption.setCellValue(metaTable.getCaption());

			// The six header titles fill columns 0 to 5, the same order generateDocument emits.
			HSSFRow row0 = sheet.createRow(1);
			HSSFCell row0_cell0 = row0.createCell(0);
			row0_cell0.setCellStyle(cellStyle1);
			row0_cell0.setCellValue("分类");
			HSSFCell row0_cell1 = row0.createCell(1);
			row0_cell1.setCellStyle(cellStyle1);
			row0_cell1.setCellValue("列标识");
			HSSFCell row0_cell2 = row0.createCell(2);
			row0_cell2.setCellStyle(cellStyle1);
			row0_cell2.setCellValue("列名称");
			HSSFCell row0_cell3 = row0.createCell(3);
			row0_cell3.setCellStyle(cellStyle1);
			row0_cell3.setCellValue("列类型");
			HSSFCell row0_cell4 = row0.createCell(4);
			row0_cell4.setCellStyle(cellStyle1);
			row0_cell4.setCellValue("说明");
			HSSFCell row0_cell5 = row0.createCell(5);
			row0_cell5.setCellStyle(cellStyle1);
			row0_cell5.setCellValue("备注");

			HSSFFont font2 = hssfWorkbook.createFont();
			font2.setFontName("宋体");
			font2.setFontHeightInPoints((short) 12);

			HSSFCellStyle cellStyle2 = hssfWorkbook.createCellStyle();
			cellStyle2.setFont(font2);
			cellStyle2.setAlignment(HorizontalAlignment.LEFT);

			// Data starts under the caption and header rows. Only cells 1 to 3 are filled, so
			// category, remark and notes are left empty to be filled in the sheet by hand.
			int i = 2;
			for(MetaColumn metaColumn : metaTable){
				HSSFRow row1 = sheet.createRow(i++);
				row0_cell1 = row1.createCell(1);
				row0_cell1.setCellStyle(cellStyle2);
				row0_cell1.setCellValue(metaColumn.getKey());
				HSSFCell row1_cell2 = row1.createCell(2);
				row1_cell2.setCellStyle(cellStyle2);
				row1_cell2.setCellValue(metaColumn.getCaption());
				HSSFCell row1_cell3 = row1.createCell(3);
				row1_cell3.setCellStyle(cellStyle2);
				row1_cell3.setCellValue(toDataType(metaColumn.getDataType()));
			}
			// Only the three filled columns are auto-sized.
			sheet.autoSizeColumn(1);
			sheet.autoSizeColumn(2);
			sheet.autoSizeColumn(3);
			sheet.addMergedRegion(cra1);//合并第一行单元格
		}
	}

	/**
	 * 根据excel的顺序，对对照数据进行排序
	 * dataObjectFilePath 待排序的文件
	 * sortExcelFilePath Excel，据此对上面的进行排序
	 */
	private static void sortDataObject(String dataObjectFilePath, String sortExcelFilePath) throws DocumentException, IOException {
		// Sheets in this workbook are later looked up by each Table's Key attribute.
		HSSFWorkbook hssfWorkbook = new HSSFWorkbook(new FileInputStream(sortExcelFilePath));
		//创建一个解析xml的对象
		SAXReader reader =  new SAXReader();
		//不解析外部实体
		try {
			// Turning off external entities and external DTD loading keeps parsing from reading
			// outside resources; a parser that rejects a feature fails here as a
			// DocumentException.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		//获取一个表示xml文件的document对象
		Document document = null;
		document = reader.read(new File(dataObjectFilePath));
		Node TableCollectionNode = document.selectSingleNode("//DataObject/TableCollection");
		// An XPath starting with "//" searches from the document root, so this returns every Table
		// element in the document.
		List<Node> tables = TableCollectionNode.selectNodes("//Table");
		Map<String, List<Node>> nodesMap = new HashMap<>();
		for(Node tableNode: tables){
			List<Node> nodes = new ArrayList<>();
			List<String> columnNames = getSortedColumnNames(tableNode, hssfWorkbook);
			for (String columnName: columnNames) {
				// ".//" matches Column elements anywhere below this table. Keys in the sheet that
				// have no matching Column are skipped, and Columns not named in the sheet stay
				// where they are.
				Node columnNode = tableNode.selectSingleNode(".//Column[@Key='" + columnName + "']");
				if(columnNode!=null){
					// detach removes the column from its parent, and the list keeps the detached
					// nodes in sheet order.
					nodes.add(columnNode.detach());
				}
			}
			// If two tables share a Key, the later one's list replaces the earlier.
			nodesMap.put(((Element)tableNode).attributeValue("Key"), nodes);
		}
		// The file is saved without the detached columns and parsed again; the detached nodes have
		// no parent, so they can be added to the freshly read tables.
		writeBackToFile(document, dataObjectFilePath);

		document = reader.read(new File(dataObjectFilePath));
		TableCollectionNode = document.selectSingleNode("//DataObject/TableCollection");
		tables = TableCollectionNode.selectNodes("//Table");
		for(Node tableNode: tables){
			List<Node> nodes = nodesMap.get(((Element)tableNode).attributeValue("Key"));
			// Each column is appended directly under its Table element, after any columns that
			// were not moved.
			for (Node columnNode: nodes) {
				try{
					((Element)tableNode).add(columnNode);
				}catch (Exception ex){
					// Names the failing table and column on stderr before rethrowing.
					System.err.println(((Element)tableNode).attributeValue("Key") + ":" + ((Element)columnNode).attributeValue("Key"));
					throw ex;
				}
			}
		}
		writeBackToFile(document, dataObjectFilePath);
	}

	/*
	* 将Excel中的item转换成文档内容，输出到控制台。
	 */
	private static void generateDocument(String excelFilePath) throws IOException {
		// Each sheet is read in two passes: first counting rows per category, then emitting the
		// markup.
		try (FileInputStream in = new FileInputStream(excelFilePath); HSSFWorkbook hssfWorkbook = new HSSFWorkbook(in)) {
			int numberOfSheets = hssfWorkbook.getNumberOfSheets();
			for(int t=0;t<numberOfSheets;t++){
				HSSFSheet sheet = hssfWorkbook.getSheetAt(t);
				// getLastRowNum is the zero-based index of the last row, which is why both loops
				// use <=.
				int rowNo = sheet.getLastRowNum();
				String catalog = "";
				// Counts kept rows per category. The category cell is filled only on a group's
				// first row, and blank cells keep the previous value. For example, "A" in row 2
				// with rows 3 and 4 blank gives A = 3.
				ConcurrentMap<String,AtomicLong> map = new ConcurrentHashMap<>();
				for(int i=2;i<=rowNo;i++){
					HSSFRow row = sheet.getRow(i);
					HSSFCell openParenthesisColumn = null;
					try{
						openParenthesisColumn = row.getCell(0);
						// A missing row makes row.getCell throw; the catch prints the sheet name
						// and row index and skips the row.
						if (openParenthesisColumn == null) continue;
					}catch (Throwable throwable){
						System.out.println(sheet.getSheetName());
						System.out.println(i);
						continue;
					}
					if (StringUtils.isNotBlank(openParenthesisColumn.getStringCellValue())) {
						catalog = openParenthesisColumn.getStringCellValue().trim();
					}
					// Rows whose remark contains "删除" are left out of the counts, just as they are
					// left out of the output.
					if(getCellString(row.getCell(4)).indexOf("删除")>=0) continue;
					map.putIfAbsent(catalog,new AtomicLong(0));
					map.get(catalog).incrementAndGet();
				}
				// The title joins the sheet name with the caption in cell (0,0). Five columns are
				// declared because the remark column only drives renaming and deleting, while
				// notes from column 5 appear under "说明".
				String content = "        <table frame=\"all\">\n"
						+ "            <title>" + escapeXml(sheet.getSheetName()) + ":" + escapeXml(sheet.getRow(0).getCell(0).getStringCellValue()) + "</title>\n"
						+ "            <tgroup cols=\"5\">\n"
						+ "                <colspec colnum=\"1\" colname=\"c1\" colwidth=\"1.2*\"/>\n"
						+ "                <colspec colnum=\"2\" colname=\"c2\" colwidth=\"2.19*\"/>\n"
						+ "                <colspec colnum=\"3\" colname=\"c3\" colwidth=\"1.8*\"/>\n"
						+ "                <colspec colnum=\"4\" colname=\"c4\" colwidth=\"1*\"/>\n"
						+ "                <colspec colnum=\"5\" colname=\"c5\" colwidth=\"2.9*\"/>\n"
						+ "                <thead>\n"
						+ "                    <row>\n"
						+ "                        <entry>分类</entry>\n"
						+ "                        <entry>列标识</entry>\n"
						+ "                        <entry>列名称</entry>\n"
						+ "                        <entry>列类型</entry>\n"
						+ "                        <entry>说明</entry>\n"
						+ "                    </row>\n"
						+ "                </thead>\n"
						+ "                <tbody>\n";
				for(int i=2;i<=rowNo;i++){
					HSSFRow row = sheet.getRow(i);
					if (row == null) continue;
					HSSFCell openParenthesisColumn = row.getCell(0);
					HSSFCell key = row.getCell(1);
					HSSFCell caption = row.getCell(2);
					HSSFCell dataType = row.getCell(3);
					HSSFCell comment = row.getCell(4);
					HSSFCell comment2 = row.getCell(5);
					String masterComment = "";
					masterComment = getCellString(key);
					String comment2s = "";
					try{
						// The remark minus "重命名为" becomes the shown key, so "重命名为 NewKey" gives
						// "NewKey". Any other non-blank remark also replaces the key, and a
						// missing or non-text remark counts as none.
						comment2s = comment.getStringCellValue().trim().replace("重命名为","").trim();
					}catch (Throwable throwable){
						comment2s = "";
					}
					if(StringUtils.isNotBlank(comment2s)){
						if(comment2s.indexOf("删除")>=0) continue;
						masterComment = comment2s;
					}
					// Rows with no category cell print nothing, matching the first pass, which did
					// not count them.
					if (openParenthesisColumn != null) {
						content += "                    <row>\n";

						// Only a group's first row has text found in the map, and its morerows is
						// count − 1 (3 rows give 2), so the entry spans the group. Later rows omit
						// the entry and rely on that span.
						if(map.containsKey(openParenthesisColumn.getStringCellValue().trim())) {
							content += "                        <entry morerows=\"" + (map.get(openParenthesisColumn.getStringCellValue().trim()).get() - 1) + "\"  valign=\"middle\" align=\"center\" >" + escapeXml(openParenthesisColumn.getStringCellValue().trim()) + "</entry>\n";
						}
						content += "                        <entry>" + escapeXml(masterComment) + "</entry>\n"
								+ "                        <entry>\n"
								+ "                            <para>" + escapeXml(caption.getStringCellValue()) + "</para>\n"
								+ "                        </entry>\n"
								+ "                        <entry>" + escapeXml(dataType.getStringCellValue()) + "</entry>\n"
								+ "                        <entry>" + escapeXml(getCellString(comment2)) + "</entry>\n"
								+ "                    </row>\n";
					}
				}
				content += "                </tbody>\n"
					+ "            </tgroup>\n"
					+ "        </table>";
				// The finished table for each sheet is printed to standard output.
				System.out.println(content);
			}
		}
	}

	/**
	 * A null cell, or a cell POI cannot return as text, yields the empty string.
	 */
	private static String getCellString(HSSFCell cell){
		try{
			return cell.getStringCellValue();
		}catch (Exception e){
			return "";
		}
	}

	private static String escapeXml(String text) {
		// "&" is replaced first so the ampersands added by the later replacements are not escaped
		// again; quotes are left as they are, which is enough for element text.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 文件写回操作 document 待输出的文件 outputFilePath 输出的位置
	 *
	 * @throws IOException
	 */
	private static void writeBackToFile(Document document, String outputFilePath) throws IOException {
		// 指定输入时文件的路径
		try (OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(outputFilePath), StandardCharsets.UTF_8)) {
			/**
			 * 创建具有指定格式的XMLWriter 它的第一个参数是输出流(这里是OutputStreamWriter对象) 第二个参数是格式化的输出格式(这里是格式化成漂亮打印)
			 **/
			OutputFormat format = new OutputFormat();
			format.setIndentSize(24);
			format.setNewlines(true);
			// The output is pretty-printed with the settings from createPrettyPrint, and the
			// existing file is overwritten as UTF-8.
			XMLWriter writer = new XMLWriter(fileWriter,OutputFormat.createPrettyPrint());
			// 输入用于将XML文档写到文本输出流的方法。
			writer.write(document);
			// 输出文件后需要关闭writer
			writer.close();
		}
	}

	/**
	 * @param tableNode
	 *            通过tableNode标签对象获取其所有的Key的值
	 * @return 得到一个有序的columnName
	 */
	private static List<String> getSortedColumnNames(Node tableNode, HSSFWorkbook hssfWorkbook) {
		// Rows start at index 2, under the caption row and header row, and run through
		// getLastRowNum. A comment "重命名为 NewKey" yields "NewKey". A comment containing "删除" drops
		// the row. A missing or non-text comment cell counts as no comment. Rows whose key is
		// blank are skipped.
		List<String> columns = new ArrayList<>();
		String tableKey = ((Element)tableNode).attributeValue("Key");
		// ExportExcel names each sheet after its table key; POI's getSheet returns null when no
		// sheet has that name.
		HSSFSheet sheet = hssfWorkbook.getSheet(tableKey);
		int rowNo = sheet.getLastRowNum();
		for(int i=2;i<=rowNo;i++){
			HSSFRow row = sheet.getRow(i);
			HSSFCell key = row.getCell(1);
			String masterComment = key.getStringCellValue();
			HSSFCell comment = row.getCell(4);
			String comment2 = "";
			try{
				comment2 = comment.getStringCellValue().trim().replace("重命名为","").trim();
			}catch (Throwable throwable){
				comment2 = "";
			}
			if(StringUtils.isNotBlank(comment2)){
				if(comment2.indexOf("删除")>=0) continue;
				masterComment = comment2;
				// The renamed key is the one searched for in the XML, so a renamed column is only
				// moved if the XML already uses the new key.
				columns.add(masterComment);
			}else {
				if(StringUtils.isNotBlank(masterComment)){
					columns.add(masterComment.trim());
				}
			}
		}
		return columns;
	}

	/**
	 * Maps numeric type codes to Chinese labels, with several codes sharing one label. 1008 and
	 * any unlisted code come back as the code's digits, for example 1013 gives "1013".
	 */
	private static String toDataType(int dataType2) {
		switch (dataType2) {

			case 1001:
				return "整型";

			case 1002:
			case 1011:
			case 1012:
				return "字符串";

			case 1003:
			case 1004:
				return "日期类型";

			case 1005:
			case 1006:
			case 1007:
				return "数值类型";

			case 1009:
				return "布尔型";

			case 1010:
				return "长整型";

			case 1008:
				return "1008";

			default:
				return String.valueOf(dataType2);
		}
	}
}
