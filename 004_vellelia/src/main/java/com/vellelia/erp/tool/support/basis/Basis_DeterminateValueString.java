/*
 * Reads an Excel sheet from the root of drive D: and collects keys for rows marked "X". Those keys
 * then switch the check-account flag in table EGS_MoveTypeAccountGroup and in
 * MoveTypeAccountGroup.xml. Each key joins seven values in a fixed order: move type, price flag,
 * quantity flag, special stock, movement indicator, consume indicator and counter. The Excel
 * reader, the SQL CONCAT and the XML attributes must all build it the same way. readXlsx has to
 * fill IsCheckAccountIDSet before updateDB and updateXml run. Both record matched keys in
 * executeSet, and update() then logs the Excel keys that neither of them found.
 */
package com.vellelia.erp.tool.support.basis;

import com.vellelia.erp.tool.support.common.AbstractUpdate;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.DebugUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row.MissingCellPolicy;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Registered in the "BASIS" group; hasUpdate returns true.
 */
public class Basis_DeterminateValueString extends AbstractUpdate{
	
	public Basis_DeterminateValueString(RichDocumentContext _context) {
		super(_context, "BASIS",
				"初始化价值串决定文件检查账户分配匹配");
	}

	

	@Override
	public boolean hasUpdate() {
		return true;
	}

	/**
	 * Built in update() from the parameter and read by readXlsx.
	 */
	String xlsxPath;

	@Override
	public void update() throws Throwable {
		String para1 = getPara();
		// With "example.XLSX" as parameter, the path becomes "D:" + File.separator +
		// "example.XLSX". An empty parameter stops the run before anything is read or written.
		if (para1.length() > 0) {
			xlsxPath = new StringBuilder("D:").append(File.separator).append(para1).toString();
		} else {
			throw new RuntimeException("请将文件放置在D:\\目录下,并在参数1中填写excel文件的全名！例：example.XLSX");
		}
		// The order matters: both updates match against the set that readXlsx fills, and the
		// cleanup below needs the executeSet entries that both updates add.
		readXlsx();
		updateDB();
		updateXml();
		//把executeSet集合里的元素从未执行下来的list集合中删除
		Iterator<String> it =IsCheckAccountIDSet.iterator();
		while(it.hasNext()){
			if(executeSet.contains(it.next())){
				it.remove();
			}
		}	
		// What is left are Excel keys that matched neither a database row nor an XML element; they
		// are only logged.
		List<String> list = new ArrayList<>(IsCheckAccountIDSet);
		DebugUtil.debug(new StringBuilder("未执行到的价值串key列表大小为：").append(list.size()).append(" 值为：").append(String.join(",", list)).toString());
		
	}

	/**
	 * Rewrites the flag in the first solution path's MoveTypeAccountGroup.xml, and the file is
	 * overwritten in place.
	 */
	private void updateXml() throws Throwable {
		String xmlPath = new StringBuilder(MetaUtils.getSolutionPathFromProgramArgs(null)[0])
		.append("\\").append("basisconfig\\initializeData\\MoveTypeAccountGroup.xml").toString();
		File file = new File(xmlPath);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document document = db.parse(xmlPath);
		NodeList moveTypeAccountGroups = document.getElementsByTagName("EGS_MoveTypeAccountGroup");
		for(int i=0; i<moveTypeAccountGroups.getLength();i++){
			Node node = moveTypeAccountGroups.item(i);
			// Every EGS_MoveTypeAccountGroup element must carry all these attributes and
			// IsCheckAccount, since getNamedItem returns null for a missing one. SpecialIdentity
			// fills the slot that SpecialStockType fills in the SQL key.
			String MoveTypeCode = node.getAttributes().getNamedItem("MoveTypeCode").getNodeValue();
			String IsPriceUpdate = node.getAttributes().getNamedItem("IsPriceUpdate").getNodeValue();
			String IsQuantityUpdate = node.getAttributes().getNamedItem("IsQuantityUpdate").getNodeValue();
			String SpecialStockType = node.getAttributes().getNamedItem("SpecialIdentity").getNodeValue();
			String MovementIndicator = node.getAttributes().getNamedItem("MovementIndicator").getNodeValue();
			String ConsumeIndicator = node.getAttributes().getNamedItem("ConsumeIndicator").getNodeValue();
			String ConsecutiveCounter = node.getAttributes().getNamedItem("ConsecutiveCounter").getNodeValue();
			StringBuilder key = new StringBuilder().append(MoveTypeCode).append(IsPriceUpdate).append(IsQuantityUpdate).append(SpecialStockType)
					.append(MovementIndicator).append(ConsumeIndicator).append(ConsecutiveCounter);
			// Every element is rewritten: keys in the set become "1", all others "0", so flags not
			// listed in the Excel file are cleared.
			if(IsCheckAccountIDSet.contains(key.toString())){
				node.getAttributes().getNamedItem("IsCheckAccount").setNodeValue("1");
				executeSet.add(key.toString());
			}else{
				node.getAttributes().getNamedItem("IsCheckAccount").setNodeValue("0");
			}
		}
		// The XML declaration is omitted and the output is indented UTF-8.
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); // 去除 XML 头信息
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8"); // 设置编码
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); // 格式化输出
        DOMSource domSource = new DOMSource(document);
        StreamResult reStreamResult = new StreamResult(file);
        transformer.transform(domSource, reStreamResult);
	}

	/**
	 * Sets IsCheckAccountID to 1 for rows whose joined key is in the set and to 0 for every other
	 * row, then logs how many rows were set to 1.
	 */
	private void updateDB() throws Throwable{
		SqlString Sql = new SqlString()
				.append(" select  CONCAT(MoveTypeCode,IsPriceUpdate,IsQuantityUpdate,SpecialStockType,MovementIndicator,ConsumeIndicator,ConsecutiveCounter) as updateKey,OID  from  EGS_MoveTypeAccountGroup ");
		DataTable rst = _context.getResultSet(Sql);
		// With no rows, the method returns before the reset, so nothing is changed.
		if(rst.isEmpty() || rst.size() == 0){
			return ;
		}
		int num =0;
		// All rows are reset to 0 first, so only keys from this Excel file end up as 1.
		Sql = new SqlString()
				.append(" update EGS_MoveTypeAccountGroup set IsCheckAccountID = 0 ");
		executeSQL(Sql);
		List<String> executeList = new ArrayList<>();
		// Values are read from the result's current row, and rst.next() at the end of each pass
		// moves to the next row; i only counts rows.
		for(int i=0; i<rst.size();i++){
			if(IsCheckAccountIDSet.contains(rst.getString("updateKey"))){
				//do update
				executeList.add(rst.getLong("OID").toString());
				executeSet.add(rst.getString("updateKey"));
				//满千条立即执行sql
				if(executeList.size() == 1000){
					String appendStr = String.join(",",executeList);
					Sql = new SqlString()
							.append(" update EGS_MoveTypeAccountGroup set IsCheckAccountID = 1 where OID in ( ")
							.append(appendStr).append(" ) ");
					executeSQL(Sql);
					executeList = new ArrayList<>();
					num+=1000;
				}
			}
			rst.next();
		}
		if(executeList.size()>0){
			String appendStr = String.join(",",executeList);
			Sql = new SqlString()
					.append(" update EGS_MoveTypeAccountGroup set IsCheckAccountID = 1 where OID in ( ")
					.append(appendStr).append(" ) ");
			executeSQL(Sql);
			num += executeList.size();
		}
		DebugUtil.debug(new StringBuilder("数据库修改行数：").append(num).toString());
	}
	
	//key: "MoveTypeCode,IsPriceUpdate,IsQuantityUpdate,SpecialIdentity, MovementIndicator, ConsumeIndicator, ConsecutiveCounter";	
	HashSet<String> IsCheckAccountIDSet = new HashSet<String>();
	//已经执行过的
	HashSet<String> executeSet = new HashSet<String>();
	private void readXlsx() throws Throwable{
		// Only the first sheet is read, and row 0 is treated as a header.
		// 创建 Workbook 对象
		try (InputStream inputStream = Files.newInputStream(Paths.get(xlsxPath));
				XSSFWorkbook xssfWorkbook = new XSSFWorkbook(inputStream)) {
            xssfWorkbook.setMissingCellPolicy(MissingCellPolicy.CREATE_NULL_AS_BLANK);

            // 获取第一个 Sheet
            XSSFSheet sheet = xssfWorkbook.getSheetAt(0);
            // getLastRowNum is zero-based, so a value below 1 means the sheet has at most the
            // header row.
            int lastRowNum = sheet.getLastRowNum();
            if(lastRowNum < 1) {
                return;
            }
         // 遍历行
            int num=0;
            for(int i=1;i<=lastRowNum;i++){
            	XSSFRow row = sheet.getRow(i);
            	if (row == null) {
            		continue;
            	}
            	// POI's getStringCellValue rejects numeric cells, so column 11 and columns 1 to 6
            	// must hold text.
            	String Chk = row.getCell(11).getStringCellValue();
            	// Only rows whose column 11 is "X" (any case) are taken. Missing rows are skipped, and
            	// missing cells read as blank.
            	if("X".equalsIgnoreCase(Chk)){
            		StringBuilder key = new StringBuilder();
            		String MvT = row.getCell(1).getStringCellValue();
            		String PU = row.getCell(2).getStringCellValue();
            		String QU = row.getCell(3).getStringCellValue();
            		// A blank special-stock, movement or consume indicator becomes "_" in the key.
            		String S = StringUtil.isBlankOrNull(row.getCell(4).getStringCellValue())?"_":row.getCell(4).getStringCellValue();
            		String Mvt = StringUtil.isBlankOrNull(row.getCell(5).getStringCellValue())?"_":row.getCell(5).getStringCellValue();
            		String Cns = StringUtil.isBlankOrNull(row.getCell(6).getStringCellValue())?"_":row.getCell(6).getStringCellValue();
            		// Column 9 may be numeric or text. A blank cell gives null, which the
            		// StringBuilder appends as "null".
            		Integer Cn = getIntegerValue(row.getCell(9));
            		Integer IsPriceUpdate;
            		// A blank or "false" value (any case) gives 0, and any other text gives 1, so
            		// "TRUE" and "X" both give 1.
            		if(StringUtil.isBlankOrNull(PU) || PU.equalsIgnoreCase("false")){
            			IsPriceUpdate = 0;
            		}else{
            			IsPriceUpdate = 1;
            		}
            		Integer IsQuantityUpdate;
            		if(StringUtil.isBlankOrNull(QU) || QU.equalsIgnoreCase("false")){
            			IsQuantityUpdate = 0;
            		}else{
            			IsQuantityUpdate = 1;
            		}
            		// For example, "101", "true", "", blank, "B", blank and 2 give the key
            		// "10110_B_2".
            		key.append(MvT).append(IsPriceUpdate).append(IsQuantityUpdate).append(S)
            		.append(Mvt).append(Cns).append(Cn);
            		// A duplicate is logged with its 1-based Excel row (i+1) and the set keeps one
            		// copy. num still counts it, so the two totals logged below can differ.
            		if(IsCheckAccountIDSet.contains(key.toString())){
            			DebugUtil.debug(new StringBuilder("Excel第").append(i+1).append("行出现重复的唯一Key:").append(key.toString()).toString());
            		}
            		IsCheckAccountIDSet.add(key.toString());
            		num++;
            	}
            }
            DebugUtil.debug(new StringBuilder("向set集合添加行数：").append(num).toString());
            DebugUtil.debug(new StringBuilder("set集合大小：").append(IsCheckAccountIDSet.size()).toString());
		}
	}
	/**
	 * A numeric value is cut toward zero by the cast, so 2.9 gives 2. Text goes through
	 * Integer.parseInt, which throws on blank or non-numeric text. Blank, boolean and formula
	 * cells give null.
	 */
	public static Integer getIntegerValue(XSSFCell cell) {
		if (cell == null) {
            return null;
        }

        if (cell.getCellType() == CellType.NUMERIC) {
            // 如果单元格是数字类型
            double value = cell.getNumericCellValue();
            return (int) value;
        } else if (cell.getCellType() == CellType.STRING) {
            // 如果单元格是文本类型
            String value = cell.getStringCellValue();
            // 尝试将文本转换为整数
            return Integer.parseInt(value);
        }

        return null;
	}
}
