/*
 * Reads the first sheet of an Excel workbook at a fixed path. It prints each column key that
 * repeats for the same data object and table, skipping the OID, SOID, POID, VERID and DVERID
 * columns.
 */
package com.vellelia.erp.tool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

class testMulKey {
	public static void main(String[] args) throws IOException {
		// 替换成实际的Excel文件路径
		String filePath = "D:\\document\\BASIS\\产品升级\\数据库结构数据对象梳理\\各模块数据对象信息清单\\ppconfig模块数据对象信息清单.xlsx";

		try (InputStream inputStream = Files.newInputStream(Paths.get(filePath));
				// 创建XSSFWorkbook对象
				XSSFWorkbook workbook = new XSSFWorkbook(inputStream)) {

			// 获取worksheet
			XSSFSheet sheet = workbook.getSheetAt(0); // 如果有多个sheet，可以根据索引获取特定sheet
			// key maps a data object to the column keys seen for it; keys holds the table that
			// list belongs to.
			HashMap<String,List< String>> key=new HashMap<String, List<String>>();
			HashMap<String,String> keys=new HashMap<String, String>();
			for (Row row : sheet) {
				// Every row, the header included, needs string cells in columns 1 to 3. A missing
				// cell makes getCell return null.
				String dataObjectKey=row.getCell(1).getStringCellValue();
				String tableKey=row.getCell(2).getStringCellValue();
				String columnKey= row.getCell(3).getStringCellValue();
				if(key.containsKey(dataObjectKey)) {
					// Tables compare case-insensitively. A different table starts a fresh list:
					// rows (A,T1,C1), (A,T2,C1), (A,T1,C1) print nothing, since each switch of
					// table resets the list.
					if(tableKey.equalsIgnoreCase(keys.get(dataObjectKey))) {
						List<String> value=key.get(dataObjectKey);
						if(value.contains(columnKey)) {
							if(!columnKey.equals("OID") && !columnKey.equals("SOID") && !columnKey.equals("POID") && !columnKey.equals("VERID") && !columnKey.equals("DVERID"))
							System.out.println("重复："+dataObjectKey+" "+tableKey+" "+columnKey);
						
						}
						// Duplicates are still added, so each further copy prints again.
						value.add(columnKey);
						continue;
					}	
				}
				List<String> value=new ArrayList<String>();
				value.add(columnKey);
				key.put(dataObjectKey, value);
				keys.put(dataObjectKey, tableKey);
			}
		}
	}
}
