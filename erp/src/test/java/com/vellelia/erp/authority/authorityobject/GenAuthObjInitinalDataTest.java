/*
 * Runs GenAuthObjInitinalData.main on a small authority-object workbook written with Apache POI
 * into a temporary folder. It then compares the AuthorityObject.xml that main writes with the
 * exact expected text. The static Utils paths are pointed at the temporary folder for the call and
 * restored afterwards.
 */
package com.vellelia.erp.authority.authorityobject;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vellelia.erp.authority.Utils;
import com.vellelia.erp.tool.utils.SolutionFolder;

/** The authority init-data generators: a workbook read by EasyExcel, an initializeData XML written. */
public class GenAuthObjInitinalDataTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachAuthorityObjectCodeOfTheWorkbookIsWrittenOnceInSheetOrder() throws Throwable {
		// Row 0 is the header and produces no element. M_BUKRS appears twice, and the expected
		// output keeps only the first row (公司代码, MM, BUKRS), so a repeated code is dropped along
		// with its other values.
		String[][] rows = { { "代码", "名称", "AuthorityObjectClassID", "AuthorityFieldID01" },
				{ "M_BUKRS", "公司代码", "MM", "BUKRS" }, { "M_BUKRS", "重复", "X", "Y" }, { "F_KOSTL", "成本中心", "FI", "KOSTL" } };
		Path root = folder.getRoot().toPath();
		// The workbook goes under the relative name that the generator reads beneath
		// Utils.fileName, which is set to the temporary folder below.
		try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(root.resolve("权限对象\\权限对象.xlsx"))) {
			Sheet sheet = workbook.createSheet();
			for (int i = 0; i < rows.length; i++) {
				Row row = sheet.createRow(i);
				for (int j = 0; j < rows[i].length; j++) {
					row.createCell(j).setCellValue(rows[i][j]);
				}
			}
			workbook.write(out);
		}
		// the program's folders (Windows paths in the code) point at the temp folder
		String fileName = Utils.fileName, initFilePath = Utils.initFilePath;
		Utils.fileName = root + "/";
		Utils.initFilePath = root + "/";
		try {
			GenAuthObjInitinalData.main(new String[0]);
		} finally {
			Utils.fileName = fileName;
			Utils.initFilePath = initFilePath;
		}
		// The sheet has only the column AuthorityFieldID01, so fields 02 to 10 come out as empty
		// attributes on every element.
		String empty = " AuthorityFieldID02=\"\" AuthorityFieldID03=\"\" AuthorityFieldID04=\"\" AuthorityFieldID05=\"\""
				+ " AuthorityFieldID06=\"\" AuthorityFieldID07=\"\" AuthorityFieldID08=\"\" AuthorityFieldID09=\"\" AuthorityFieldID10=\"\"";
		// ClientID 000, Enable 1, NodeType 0 and an empty Notes appear on every element whatever
		// the sheet holds; Name goes into a zh-CN translation child.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n<AuthorityObjects>\n"
				+ "    <EAU_AuthorityObject ClientID=\"000\" Code=\"M_BUKRS\" Enable=\"1\" NodeType=\"0\" Notes=\"\" AuthorityObjectClassID=\"MM\" AuthorityFieldID01=\"BUKRS\"" + empty + ">\n"
				+ "        <EAU_AuthorityObject_Ts>\n            <EAU_AuthorityObject_T Lang=\"zh-CN\" Name=\"公司代码\"/>\n        </EAU_AuthorityObject_Ts>\n"
				+ "    </EAU_AuthorityObject>\n"
				+ "    <EAU_AuthorityObject ClientID=\"000\" Code=\"F_KOSTL\" Enable=\"1\" NodeType=\"0\" Notes=\"\" AuthorityObjectClassID=\"FI\" AuthorityFieldID01=\"KOSTL\"" + empty + ">\n"
				+ "        <EAU_AuthorityObject_Ts>\n            <EAU_AuthorityObject_T Lang=\"zh-CN\" Name=\"成本中心\"/>\n        </EAU_AuthorityObject_Ts>\n"
				+ "    </EAU_AuthorityObject>\n</AuthorityObjects>\n",
				SolutionFolder.read(root.resolve("\\authorityConfig\\initializeData\\AuthorityObject.xml")));
	}
}
