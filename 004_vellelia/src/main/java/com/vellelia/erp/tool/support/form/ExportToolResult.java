/*
 * Builds an Excel workbook of stored tool-run results and writes it to a fixed file name in the
 * form's attachment folder. The public exportResult selects the head rows whose IsBackData matches
 * the requested type, and loads all matching column titles and detail rows into the titleRst and
 * dtlRst fields. It then writes one sheet per head row. For each sheet, the title and detail rows
 * are picked out of those shared tables by the head OID, so the fields must be filled before the
 * private writers run.
 */
package com.vellelia.erp.tool.support.form;

import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExportToolResult extends EntityContextAction {
	final static String formKey = "SU_ToolResult";
	final static String fileName = "工具执行结果记录.xlsx";
	final static String setColumnKeyStr = "Result";
	final static String headTableKey = "ESU_ToolResult";
	final static String dtlTableKey = "ESU_ToolResultDtl";
	final static String columnTableKey = "ESU_ToolColumnRelation";
	
	/**
	 * Column-title rows (POID, ColumnName) for every selected head, ordered by OID; filtered per
	 * sheet by POID to build the header row.
	 */
	DataTable titleRst;
	/**
	 * Detail rows for every selected head, ordered by OID; each row holds its cell values in
	 * columns Result1, Result2 and so on.
	 */
	DataTable dtlRst;
	
	public ExportToolResult(RichDocumentContext _context) {
		super(_context);
	}
	
	/**
	 * Returns only the bare file name, not the full path that getFilePath produced. When no head
	 * row matches dataType, the SU_TOOLSRECORD001 message is raised and no file is written.
	 */
	public String exportResult(int dataType) throws Throwable {
		String filePath = getFilePath(formKey,getMidContext().getMetaFactory(),fileName);
		
		SqlString sql = new SqlString().append(" select * from ")
				.append(headTableKey).append(" where IsBackData=")
				.appendPara(dataType);
		DataTable rst = getResultSet(sql);
		if(rst.size()>0){
			SqlString titleSql = new SqlString().append(" select d.POID,d.ColumnName from ").append(headTableKey).append(" h left join ")
					.append(columnTableKey).append(" d on d.POID = h.OID ").append(" where d.IsBackData=").appendPara(dataType)
					.append(" order by d.OID");
			titleRst = getResultSet(titleSql);
			
			SqlString dtlSql = new SqlString().append(" select d.* from ").append(headTableKey).append(" h left join ")
					.append(dtlTableKey).append(" d on d.POID = h.OID ").append(" where d.IsBackData=").appendPara(dataType)
					.append(" order by d.OID");
			dtlRst = getResultSet(dtlSql);
			
			// Both lookup tables are loaded by this point, which the per-sheet writers below rely
			// on.
			exportResult(filePath,rst);
		}else{
			MessageFacade.throwException("SU_TOOLSRECORD001");
		}
		return Paths.get(fileName).toString();
	}
	
	private void exportResult(String excelFilePath,DataTable rst) throws Throwable{
		// The workbook is written to this stream, and the stream is closed in the finally block.
		// Because the name is fixed, each export truncates the file left by the previous one.
		FileOutputStream fileOutputStream = new FileOutputStream(excelFilePath);
		try {
			XSSFWorkbook xssfWorkbook = new XSSFWorkbook();
			
			rst.beforeFirst();
			while(rst.next()){
				Long pOID = rst.getLong("OID");
				String sheetName = rst.getString("ToolName");
				XSSFSheet sheet;
				// If createSheet rejects the tool name, for example when two heads share a name,
				// the OID is appended to tell them apart, giving for example "Check(1001)".
				try {
					sheet = xssfWorkbook.createSheet(sheetName);
				}catch (Exception e) {
					sheet = xssfWorkbook.createSheet(sheetName+"("+pOID+")");
				}
				XSSFCellStyle titleCellStyle = getTitleCellStyle(xssfWorkbook);
				XSSFRow titleRow = sheet.createRow(0);
				titleRow.setHeight((short)(500));
				// The number of titles found for this head sets the column count, and
				// exportResultData uses it to read that many Result columns for each detail row.
				int[] titleList = titleRst.fastFilter("POID", pOID);
				for(int i = 0;i<titleList.length;i++ ){
					XSSFCell titleCell = titleRow.createCell(i);
					titleCell.setCellValue(titleRst.getString(titleList[i], "ColumnName"));
					titleCell.setCellStyle(titleCellStyle);
				}
				exportResultData(sheet,pOID,titleList.length);
			}
			
			xssfWorkbook.write(fileOutputStream);
			
		}catch (Exception e) {
			throw e;
		}finally {
			try {
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Detail row i goes to sheet row i+1 because row 0 holds the titles. Column j reads field
	 * Result(j+1), so with columnCount 3 the cells come from Result1, Result2 and Result3. Result
	 * columns beyond the title count are not written.
	 */
	private void exportResultData(XSSFSheet sheet,Long pOID,int columnCount) throws Throwable{
		int[] list = dtlRst.fastFilter("POID", pOID);
		for(int i= 0;i<list.length;i++){
			XSSFRow row = sheet.createRow(i+1);
			for(int j=0;j<columnCount;j++){
				XSSFCell cell = row.createCell(j);
				String value = dtlRst.getString(list[i], setColumnKeyStr+(j+1));
				cell.setCellValue(value);
			}
		}
	}

	/**
	 * Creates a new style and font on each call, so every sheet gets its own bold, 10-point,
	 * centred header style.
	 */
	private XSSFCellStyle getTitleCellStyle(XSSFWorkbook xssfWorkbook) throws Throwable {
		XSSFCellStyle cellStyle = xssfWorkbook.createCellStyle();
		
		XSSFFont font = xssfWorkbook.createFont();
		font.setBold(true);
		font.setFontHeightInPoints((short)10); 
		cellStyle.setFont(font);
		
		cellStyle.setVerticalAlignment(VerticalAlignment.CENTER); 
		cellStyle.setAlignment(HorizontalAlignment.CENTER);
		return cellStyle;
	}
	
	/**
	 * Uses the attachment path configured for the form, or the server work directory when that
	 * path is null or empty. The path is normalised with FileUtil.removeSlant and the directory is
	 * created if missing, so the returned path can be opened for writing right away.
	 */
	public static String getFilePath(String formKey,IMetaFactory metaFactory,String fileName) throws Throwable{
		String dirPath = AttachmentUtil.getAttachDataPath(formKey, metaFactory);
		if(dirPath == null || dirPath.isEmpty()){
			dirPath = SvrInfo.getWorkDir();
		}
		dirPath = FileUtil.removeSlant(dirPath);
		Path downPath = Paths.get(dirPath);
		if (Files.notExists(downPath)) {
			Files.createDirectories(downPath);
		}
		return dirPath + File.separator + fileName;
	}
	
}
