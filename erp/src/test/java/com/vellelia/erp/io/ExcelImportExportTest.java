/*
 * Runs Excel import and export end to end through the test host against the live database and
 * attachment folder. The tests seed rows with fixed OIDs or codes and delete them first, so a
 * rerun starts from the same state. They then call the import, export and scheme formulas by name
 * and read the outcome back. Helpers write temporary workbooks with Apache POI and pass every
 * sheet through one shared EasyExcel listener. Other helpers build the export and import documents
 * and read a stored workbook back as lists of text. Schemes, attachments and generated files are
 * removed in finally blocks, so a failing assertion still cleans up.
 */
package com.vellelia.erp.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelReader;
import com.vellelia.erp.bc.ConsolidationFixture;
import com.vellelia.erp.billentity.ImportData;
import com.vellelia.erp.io.easyexcel.read.EasyExcelReadListener;
import com.vellelia.erp.io.handler.ExcelBillHandler;
import com.vellelia.erp.io.scheme.ExcelFormSchemeUtil;
import com.vellelia.erp.io.scheme.meta.ExcelScheme;
import com.vellelia.erp.io.util.ExcelCheckUtil;
import com.vellelia.host.HostStart;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

/** Excel import and export: the upload service, the export templates, the EasyExcel reader of an import. */
public class ExcelImportExportTest {

	/**
	 * Writes a three-byte temp file and runs the form's import action on its path through the
	 * host. The returned path must name an attachment that downloads as the same three bytes.
	 */
	@Test
	public void anUploadedExcelFileIsKeptAsAnAttachment() throws Throwable {
		File file = File.createTempFile("tf-import", ".xlsx");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		// The context supplies the view environment and the meta factory that the attachment
		// provider and the attachment path lookup below both need.
		RichDocumentContext context = new RichDocumentContext(TestHost.context());
		// imported into a form through the import service of the start's settings
		String path = (String) TestHost.host().excel("PM_MeasurementDocument", null, "import", file.getPath());
		try {
			// The download goes through a provider built for the current environment, with
			// "Operator" as the key the stored file is filed under. Byte equality shows that the
			// upload kept the content unchanged.
			assertArrayEquals(new byte[] { 1, 2, 3 }, AttachmentUtil.newProvider("", context.getVE()).download(context, "Operator", path));
		} finally {
			// The local source is deleted first. The loop below then climbs from the stored file
			// through its parents and stops at the first failed delete. File.delete fails on a
			// folder that still holds something, so shared folders above stay, and the null check
			// ends the climb past the root.
			file.delete();
			// the attachment, and the folders made for it when they hold nothing else
			for (File f = new File(AttachmentUtil.getAttachDataPath("Operator", context.getMetaFactory()), path); f != null && f.delete(); f = f.getParentFile()) {
			}
		}
	}

	/**
	 * A single row with one PrimaryKey cell captioned TF 1 must come back as the text of the first
	 * cell of the first row of the exported sheet.
	 */
	@Test
	public void aReportIsExportedThroughTheExportServiceOfItsForm() throws Throwable {
		assertEquals("TF 1", exportedCell("[{\"key\":\"row\",\"meta\":{\"cellKeys\":[\"PrimaryKey\"]},\"data\":[{\"caption\":\"TF 1\"}]}]", 0, 0));
	}

	@Test
	public void aReportOfMoreCellsThanAWorkbookHasCellStylesIsExported() throws Throwable {
		// 6500 rows of 10 cells without formats: more cells than the 64000 cell styles that a workbook can hold
		StringBuilder rows = new StringBuilder("[");
		// Builds a JSON array of rows 1 to 6500, each with ten PrimaryKey cell keys and ten data
		// entries captioned "TF i", giving 6500 × 10 = 65,000 cells.
		for (int i = 1; i <= 6500; i++) {
			// A comma is written only before rows after the first, and likewise before cells after
			// the first, so the array stays valid JSON.
			rows.append(i > 1 ? "," : "").append("{\"key\":\"row\",\"meta\":{\"cellKeys\":[");
			for (int j = 0; j < 10; j++) {
				rows.append(j > 0 ? "," : "").append("\"PrimaryKey\"");
			}
			rows.append("]},\"data\":[");
			for (int j = 0; j < 10; j++) {
				rows.append(j > 0 ? "," : "").append("{\"caption\":\"TF ").append(i).append("\"}");
			}
			rows.append("]}");
		}
		// Indices are zero-based: row 6499, cell 9 is the tenth cell of the 6500th row. Finding TF
		// 6500 there shows the export wrote every cell to the end.
		assertEquals("TF 6500", exportedCell(rows.append("]").toString(), 6499, 9));
	}

	/** a cell of the workbook that the export service of the form (export.service.ReportShow) makes of the report's rows, as the client hands them to it */
	private static String exportedCell(String rows, int row, int cell) throws Throwable {
		// The workbook is written to this temp file and read back from it, and the file is deleted
		// in finally whether or not the export succeeds.
		File file = File.createTempFile("tf-export", ".xlsx");
		HostStart host = TestHost.host();
		// The export service takes the report rows and their styles from the host's parameters,
		// here with an empty style list. Both are cleared in finally so later host calls see no
		// leftover export data.
		host.paras.put("exportDocData", rows);
		host.paras.put("exportDocDataStyle", "[]");
		try {
			host.excel("ReportShow", null, "export", file.getPath());
			try (XSSFWorkbook book = new XSSFWorkbook(file)) {
				// The sheet is found by its fixed caption, and row and cell are zero-based indices
				// into it.
				return book.getSheet("报表展示").getRow(row).getCell(cell).getStringCellValue();
			}
		} finally {
			host.paras.clear();
			file.delete();
		}
	}

	@Test
	public void theExportTemplatesOfAFormAreOffered() throws Throwable {
		// The formula returns the form's templates as "key,caption" text, or null when the form
		// has none, as the two calls below show.
		String f = "com.vellelia.erp.exportexcel.ExportExcelFormula.getExcelTemplateDropList";
		assertEquals("TaskGroup_Export,后台任务组导出", TestHost.call(f, "TaskGroup"));
		assertNull(TestHost.call(f, "ScheduledTask"));
		// the template dialog's service lists those of the form it is opened from
		DataTable templates = (DataTable) TestHost.host().callService("TaskGroup", null, "TempletExport", new Object[0]);
		// The template dialog's service returns a table of one row for TaskGroup, with key and
		// name matching the formula above, and no rows for ScheduledTask.
		assertEquals(1, templates.size());
		assertEquals("TaskGroup_Export", templates.getString(0, "ModelKey"));
		assertEquals("后台任务组导出", templates.getString(0, "ModelName"));
		assertEquals(0, ((DataTable) TestHost.host().callService("ScheduledTask", null, "TempletExport", new Object[0])).size());
	}

	/**
	 * Builds a two-sheet workbook, reads it through the shared listener and inspects how rows were
	 * grouped. It then reuses the same map with broken head sheets to check the two refusals.
	 */
	@Test
	public void theImportReaderGroupsTheRowsOfAllSheetsByTheirRelationKey() throws Throwable {
		RichDocumentContext context = new RichDocumentContext(TestHost.context());
		MetaForm form = context.getMetaFactory().getMetaForm("TaskGroup");
		ExcelBillHandler handler = new ExcelBillHandler(form, null);
		// The head sheet's name comes from the handler, so the listener recognises this sheet as
		// the bill head.
		String head = handler.getHeadSheetName(form);
		Map<String, String[][]> sheets = new LinkedHashMap<String, String[][]>();
		// Row 0 holds field keys and row 1 captions. Row 3 is empty, so the two data rows sit at
		// sheet rows 2 and 4, and the listener keys them by those row numbers.
		sheets.put(head, new String[][] { { "RelationalKey", "Code", "IPServerPort" }, { "关系", "代码", "端口" },
				{ "1", "TF_X1", "1" }, {}, { "2", "TF_X2", "2" } });
		// The Notes sheet lists key 2 before key 1. Since the head sheet is read first, the keys
		// come out in the order the head sheet gives them.
		sheets.put("Notes", new String[][] { { "RelationalKey", "Name" }, { "关系", "名称" }, { "2", "second" }, { "1", "first" } });
		EasyExcelReadListener listener = read(context, handler, workbook(sheets));

		// The first relation map takes each relation key to sheet name, then row number, then
		// column index, then cell text.
		Map<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>> byKey = listener.getRelationsData().get(0);
		assertEquals(Arrays.asList("1", "2"), Arrays.asList(byKey.keySet().toArray()));
		// Under key 2, head row 4 column 1 is TF_X2. Under key 1, Notes row 3 column 1 is first,
		// so rows of other sheets join the key in their first column.
		assertEquals("TF_X2", byKey.get("2").get(head).get(4).get(1));
		assertEquals("first", byKey.get("1").get("Notes").get(3).get(1));
		assertEquals("head rows and data rows of the head sheet", 4, listener.getLastRowNum());
		// The head sheet's control type map has two entries but none for the RelationalKey column.
		assertEquals(null, listener.getControlTypeMap().get(head).get("RelationalKey"));
		assertEquals(2, listener.getControlTypeMap().get(head).size());

		// A data row whose relation key is empty must be refused with code 002.
		sheets.put(head, new String[][] { { "RelationalKey", "Code" }, { "关系", "代码" }, { "", "TF_X3" } });
		assertRefused("EASYEXCELREADLISTENER002", context, handler, sheets);
		// A head row that repeats the key Code must be refused with code 001, even with no data
		// rows to read.
		sheets.put(head, new String[][] { { "RelationalKey", "Code", "Code" }, { "关系", "代码", "代码" } });
		assertRefused("EASYEXCELREADLISTENER001", context, handler, sheets);
	}

	@Test
	public void anImportWithoutDataIsRefusedBeforeItsRowsAreChecked() throws Throwable {
		RichDocumentContext context = new RichDocumentContext(TestHost.context());
		try {
			// With null data the check throws MessageException code EXCELCHECKUTIL000 before it
			// looks at any row. fail() runs only if nothing is thrown.
			new ExcelCheckUtil().checkExcelData(context, null, null);
			fail();
		} catch (MessageException e) {
			assertEquals("EXCELCHECKUTIL000", e.getCode());
		}
	}

	/**
	 * Expects reading the sheets to throw. fail() throws an AssertionError, which is not an
	 * Exception, so the catch below lets it through. The catch walks the cause chain until it
	 * reaches a MessageException or the end of the chain, because the reader may wrap what the
	 * listener threw.
	 */
	private static void assertRefused(String code, RichDocumentContext context, ExcelBillHandler handler, Map<String, String[][]> sheets) throws Throwable {
		try {
			read(context, handler, workbook(sheets));
			fail(code);
		} catch (Exception e) {
			Throwable cause = e;
			while (!(cause instanceof MessageException) && cause.getCause() != null) {
				cause = cause.getCause();
			}
			assertEquals(code, ((MessageException) cause).getCode());
		}
	}

	/** reads every sheet through one listener, as the import does */
	private static EasyExcelReadListener read(RichDocumentContext context, ExcelBillHandler handler, File file) throws Throwable {
		// One listener serves every sheet, so the rows of all sheets gather into the same relation
		// maps, and the head sheet is read before the others.
		EasyExcelReadListener listener = new EasyExcelReadListener(context, handler);
		ExcelReader reader = EasyExcel.read(file).build();
		try {
			// Each sheet is read by index, and the handler's first row count is used as the number
			// of head rows.
			for (int i = 0; i < reader.excelExecutor().sheetList().size(); i++) {
				reader.read(EasyExcel.readSheet(i).headRowNumber(handler.getFirstRow()).registerReadListener(listener).build());
			}
		} finally {
			// finish releases the reader and the temp file is deleted even when a read throws, as
			// it does in assertRefused.
			reader.finish();
			file.delete();
		}
		return listener;
	}

	/** a temp workbook of the sheets (name, then its rows of cells), in their order */
	public static File workbook(Map<String, String[][]> sheets) throws Throwable {
		File file = File.createTempFile("tf-import", ".xlsx");
		// Callers delete or move the file themselves. deleteOnExit removes it at JVM exit if it is
		// still at this path then.
		file.deleteOnExit();
		try (XSSFWorkbook workbook = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			for (Map.Entry<String, String[][]> entry : sheets.entrySet()) {
				Sheet sheet = workbook.createSheet(entry.getKey());
				String[][] rows = entry.getValue();
				// Rows and cells are written at their array indices as text cells. An empty inner
				// array yields a row with no cells, which leaves a gap in the data as in the head
				// sheet above.
				for (int r = 0; r < rows.length; r++) {
					Row row = sheet.createRow(r);
					for (int c = 0; c < rows[r].length; c++) {
						row.createCell(c).setCellValue(rows[r][c]);
					}
				}
			}
			workbook.write(out);
		}
		return file;
	}

	@Test
	public void theFieldListOfASchemeShowsTheFieldsOfItsFormWithTheSchemesChoices() throws Throwable {
		// an import/export configuration of our own on the form AccountKey
		TestHost.sql("delete from EGS_ImportAndExportConfig where Code = ?", "TF_SCHEME_AK");
		// The configuration row is inserted with fixed OID and SOID 911101 and client 0, and the
		// delete above clears it first on reruns.
		TestHost.sql("insert into EGS_ImportAndExportConfig (OID, SOID, Code, FormKey, ClientID) values (?, ?, ?, 'AccountKey', 0)", 911101L, 911101L, "TF_SCHEME_AK");
		// Saves the scheme under this caption with only IsRequired set on the field Code of
		// EGS_AccountKey.
		RichDocumentContext context = saveScheme("TF_SCHEME_AK", "AccountKey", "TF 必填代码", "EGS_AccountKey", "IsRequired");
		String f = "com.vellelia.erp.io.functions.SchemeFormula.";
		try {
			// showFieldsData fills the EGS_IOFlied table of the same context's document with the
			// form's fields and the scheme's flags. The trailing false is passed as is.
			TestHost.call(context, f + "showFieldsData", "TF_SCHEME_AK", "TF 必填代码", false);
			DataTable fields = context.getRichDocument().get("EGS_IOFlied");
			// fastFilter returns the indices of matching rows, and [0] takes the first row for
			// field Code on the AccountKey form.
			int code = fields.fastFilter(new String[] { "TableOrFieldKey", "MetaFormKey" }, new Object[] { "Code", "AccountKey" })[0];
			assertEquals("代码", fields.getString(code, "TableOrFieldName"));
			// IsRequired comes from the saved scheme, and IsSelected is expected to be 1 too
			// although the scheme set only IsRequired.
			assertEquals(1, fields.getInt(code, "IsRequired").intValue());
			assertEquals(1, fields.getInt(code, "IsSelected").intValue());
			// The table EGS_AccountKey appears as its own row, marked with IsTable 1.
			assertEquals(1, fields.getInt(fields.fastFilter("TableOrFieldKey", "EGS_AccountKey")[0], "IsTable").intValue());
		} finally {
			// The scheme is deleted even when an assertion fails, while the configuration row
			// stays until the next run's delete.
			TestHost.call(context, f + "deleteScheme", "TF_SCHEME_AK", "TF 必填代码");
		}
	}

	@Test
	public void theSourceBillRowsOfAFieldListAreSavedWithTheScheme() throws Throwable {
		TestHost.sql("delete from EGS_ImportAndExportConfig where Code = ?", "TF_SCHEME_EB");
		TestHost.sql("insert into EGS_ImportAndExportConfig (OID, SOID, Code, FormKey, ClientID) values (?, ?, ?, 'AccountKey', 0)", 911102L, 911102L, "TF_SCHEME_EB");
		// Builds the template document by hand: a plain Code row and a second row for TaskGroup
		// with IsTable 2.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "InitializeDataTemplate");
		context.newDocument("InitializeDataTemplate", null);
		context.getRichDocument().setHeadFieldValue("FormKey", "AccountKey");
		DataTable fields = context.getRichDocument().get("EGS_IOFlied");
		fields.setString(fields.append(), "TableOrFieldKey", "Code");
		fields.setString("TableKey", "EGS_AccountKey");
		fields.setInt("IsSelected", 1);
		// a source bill row of the list
		fields.setString(fields.append(), "TableOrFieldKey", "TaskGroup");
		fields.setString("TableKey", "EGS_AccountKey");
		// The test expects a row with IsTable 2 to be saved as a source bill keyed by its field
		// key, so TaskGroup becomes that bill's form key.
		fields.setInt("IsTable", 2);
		String f = "com.vellelia.erp.io.functions.SchemeFormula.";
		TestHost.call(context, f + "saveScheme", "TF_SCHEME_EB", "TF 源单");
		try {
			// Loads the saved scheme back by configuration code, form key and caption, as the
			// import does.
			ExcelScheme scheme = ExcelFormSchemeUtil.loadFormSchemeByCaption(context, "TF_SCHEME_EB", "AccountKey", "TF 源单");
			assertEquals("TaskGroup", scheme.getExBills().get("TaskGroup").getFormKey());
		} finally {
			TestHost.call(context, f + "deleteScheme", "TF_SCHEME_EB", "TF 源单");
		}
	}

	/**
	 * Parses a scheme from XML, writes it under a new root with toElement, then parses that root
	 * again. Both primary keys and source bills must survive the round trip.
	 */
	@Test
	public void aSchemeIsWrittenBackWithItsPrimaryKeysAndSourceBills() throws Throwable {
		// The field key list "A,B" is comma-separated text. The reparsed scheme must give the
		// separate keys A and B and keep source bill G with relational field R.
		Element file = DomHelper.createDocument("<BillMetaTable Key=\"F\"><Scheme Caption=\"S\"><PrimaryKeys><PrimaryKey TableKey=\"T\" FieldKey=\"A,B\"/>"
				+ "</PrimaryKeys><ExBills><ExBillItem FormKey=\"G\" RelationalField=\"R\"/></ExBills></Scheme></BillMetaTable>").getDocumentElement();
		Document doc = DomHelper.createDocument();
		Element root = doc.createElement("BillMetaTable");
		doc.appendChild(root);
		ExcelScheme.fromXml(file, DomHelper.getElement(file, "Scheme")).toElement(doc, root);
		ExcelScheme scheme = ExcelScheme.fromXml(root, DomHelper.getElement(root, "Scheme"));
		assertEquals(Arrays.asList("A", "B"), scheme.getPrimaryKeys().get("T").getFieldKeys());
		assertEquals("R", scheme.getExBills().get("G").getRelationalField());
	}

	@Test
	public void theParameterDetailsListTheEntriesOfAParentFormInTheSolutionsEntryTree() throws Throwable {
		// an entry tree of our own in a project of the solution that the start loads
		File entry = new File(TestHost.context().getMetaFactory().getSolutionPath(), "basisconfig" + File.separator + "Entry.xml");
		// One folder holds three items. Each opens TF_Parent with the parameters FormKey=TF_Total
		// and Kind set to the item's kind.
		StringBuilder xml = new StringBuilder("<Entry Caption='根'><Entry Caption='导入导出'>");
		for (String kind : new String[] { "Vendor", "Customer", "Material" }) {
			xml.append("<EntryItem Key='TF_").append(kind).append("' Caption='").append(kind)
					.append("' FormKey='TF_Parent' Parameters='FormKey=TF_Total;Kind=").append(kind).append("'/>");
		}
		// Writes the tree as UTF-8 to Entry.xml under the solution's basisconfig folder, and the
		// file is deleted in finally.
		Files.write(entry.toPath(), xml.append("</Entry></Entry>").toString().getBytes("UTF-8"));
		try {
			RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "ImportAndExportConfig");
			context.newDocument("ImportAndExportConfig", null);
			// The formula fills EGS_ImAndExpParasDetail with one row per entry item that opens the
			// parent form, here three rows.
			TestHost.call(context, "com.vellelia.erp.io.functions.ImportExportFormula.genEGS_ImAndExpParasDetail", "TF_Total", "TF_Parent");
			DataTable details = context.getRichDocument().get("EGS_ImAndExpParasDetail");
			assertEquals(3, details.size());
			// Row 1 is Customer, the second item, so the rows keep the tree's order. The menu path
			// joins the folder caption and the item caption with a slash.
			assertEquals("导入导出/Customer", details.getString(1, "EntryOptMenu"));
			// The Kind parameter becomes the row's option key and value.
			assertEquals("Kind=Customer", details.getString(1, "EntryOptKey") + "=" + details.getString(1, "EntryOptValue"));
		} finally {
			entry.delete();
		}
	}

	@Test
	public void theTickedItemsOfADictionaryAreExportedToAWorkbookInTheAttachmentFolder() throws Throwable {
		productHierarchy();
		// Ticks OIDs 7101 and 7103 and leaves 7102 out, so only ticked items are exported.
		RichDocumentContext context = dictionaryExport("X1CFP", "V_ProdHierStruc", 7101L, 7103L);
		// The returned path is relative to the attachment folder, which sheet() resolves. The
		// empty string and null are passed as is.
		String path = (String) TestHost.call(context, "com.vellelia.erp.io.functions.ImportExportFormula.exportExcel", "X1CFP", "", null);
		// Two head rows of keys and captions, then one row per ticked item in OID order.
		// RelationalKey holds the OID, and the ParentID 0 shows as empty.
		assertEquals(Arrays.asList(Arrays.asList("RelationalKey", "Code", "Name", "ParentID"), Arrays.asList("关联字段", "代码", "名称", "上级节点"),
				Arrays.asList("7101", "X1P1", "X1 p one", ""), Arrays.asList("7103", "X1P3", "X1 p three", "")), sheet(context, path, "产品层次结构"));
	}

	@Test
	public void anImportStoresEachRowOfTheWorkbookAndCountsItsResults() throws Throwable {
		productHierarchy();
		Map<String, String[][]> sheets = new LinkedHashMap<String, String[][]>();
		// X1P1 gets a new name, X1P3 is unchanged and X1P4 is new.
		sheets.put("产品层次结构", new String[][] { { "RelationalKey", "Code", "Name", "ParentID" }, { "关联字段", "代码", "名称", "上级节点" },
				{ "7101", "X1P1", "X1 p one2", "" }, { "7103", "X1P3", "X1 p three", "" }, { "7104", "X1P4", "X1 p four", "" } });
		// Counts are successful:failed:total. All three rows succeed, the unchanged one included.
		assertEquals("3:0:3", totals(importSheets("X1CFP", "V_ProdHierStruc", sheets)));
		DataTable stored = TestHost.query("select Code, Name from BK_ProdHierStruc where Code like 'X1P%' order by Code");
		// Four rows remain. X1P2 was not in the workbook and is kept, so the import updates and
		// adds rows but removes none.
		assertEquals(4, stored.size());
		// Ordered by code, the names show X1P1 renamed, X1P2 and X1P3 as seeded and X1P4 added.
		assertEquals("X1 p one2|X1 p two|X1 p three|X1 p four", stored.getString(0, "Name") + "|" + stored.getString(1, "Name") + "|" + stored.getString(2, "Name") + "|" + stored.getString(3, "Name"));
	}

	@Test
	public void aBackgroundExportWritesTheWorkbookOfItsSchemeWhichItsTaskGives() throws Throwable {
		productHierarchy();
		// the scheme X1S of the configuration: the code only
		RichDocumentContext scheme = saveScheme("X1CFP", "V_ProdHierStruc", "X1S", "BK_ProdHierStruc", "IsSelected");
		// offered by the template form, which lists the schemes that its attachment holds
		assertEquals("X1S,X1S", TestHost.call(scheme, "com.vellelia.erp.io.functions.SchemeFormula.getSchemeByFormKey", "X1CFP"));
		try {
			// No OIDs are ticked, so the background export picks its rows by the _ExportFilter
			// condition set below.
			RichDocumentContext context = dictionaryExport("X1CFP", "V_ProdHierStruc");
			context.getRichDocument().setHeadFieldValue("Scheme_NODB4Other", "X1S");
			// A parameterised condition on Code keeps X1P2 and X1P3, and _ColRelation is set
			// empty.
			context.setPara("_ExportFilter", new SqlString().append("BK_ProdHierStruc.Code in (").appendPara("X1P2").append(", ").appendPara("X1P3").append(")"));
			context.setPara("_ColRelation", "");
			String f = "com.vellelia.erp.io.functions.ImportExportFormula.";
			// The result of exportExcelBackground is passed straight to
			// exportExcelBackgroundExecute with task id X1TASK, so the task runs within this call.
			TestHost.call(context, f + "exportExcelBackgroundExecute", TestHost.call(context, f + "exportExcelBackground"), "X1TASK");
			// With the flags true, false the formula returns the workbook's path relative to the
			// attachment folder.
			String path = (String) TestHost.call(context, f + "getImExportFilePath", "X1TASK", true, false);
			assertEquals("产品层次结构_X1S1.xlsx", new File(path).getName());
			// Only RelationalKey and Code are written, because the scheme selected only Code.
			assertEquals(Arrays.asList(Arrays.asList("RelationalKey", "Code"), Arrays.asList("关联字段", "代码"), Arrays.asList("7102", "X1P2"),
					Arrays.asList("7103", "X1P3")), sheet(context, path, "产品层次结构"));
			// With the flags false, true it returns the log path, which must equal the
			// ExportLogPath parameter the export left in the context. An unknown task id gives
			// null.
			assertEquals(context.getPara("ExportLogPath"), TestHost.call(context, f + "getImExportFilePath", "X1TASK", false, true));
			assertNull(TestHost.call(context, f + "getImExportFilePath", "X1NONE", true, false));
			// the log document of the task, as its record keeps it, is shown
			Long record = TestHost.query("select OID from EGS_BackgroundResult where taskID = 'X1TASK'").getLong(0, "OID");
			// importFalseResult loads the log of that result record into the ExportResultLogInfo
			// grid of the context's document.
			TestHost.call(context, f + "importFalseResult", record, "ExportResultLogInfo");
			assertEquals("X1TASK", ConsolidationFixture.shownRows(context.getRichDocument(), "ExportResultLogInfo_NODB").get(0).get("TaskID_NODB4Other"));
		} finally {
			// The scheme is deleted through the context that saved it, and the task's result rows
			// are removed as well.
			TestHost.call(scheme, "com.vellelia.erp.io.functions.SchemeFormula.deleteScheme", "X1CFP", "X1S");
			TestHost.sql("delete from EGS_BackgroundResult where taskID = 'X1TASK'");
		}
	}

	@Test
	public void anOrganisationDictionaryIsExportedAndImportedWithItsCompanyCodeLines() throws Throwable {
		// the accounts X3A1 (company codes X3C1, X3C2) and X3A2 (X3C1) of the chart X3AC, and the import/export configuration X3CFA of them
		TestHost.sql("delete from BK_Account where OID between 7301 and 7399 or Code like 'X3A%'");
		TestHost.sql("delete from EFI_Account_CpyCodeDtl where OID between 7301 and 7399 or SOID in (7301, 7302)");
		TestHost.sql("delete from BK_CompanyCode where OID between 7301 and 7399");
		TestHost.sql("delete from BK_AccountChart where OID between 7301 and 7399");
		TestHost.sql("delete from EGS_ImportAndExportConfig where Code = 'X3CFA'");
		TestHost.sql("insert into BK_AccountChart (OID, SOID, Code, Name) values (7320, 7320, 'X3AC', 'X3 chart')");
		TestHost.sql("insert into BK_CompanyCode (OID, SOID, Code, Name) values (7311, 7311, 'X3C1', 'X3 cc one'), (7312, 7312, 'X3C2', 'X3 cc two')");
		TestHost.sql("insert into BK_Account (OID, SOID, Code, Name, AccountChartID, Enable, NodeType, NodeLevel, ParentID) values (7301, 7301, 'X3A1', 'X3 acc one', 7320, 1, 0, 1, 0), (7302, 7302, 'X3A2', 'X3 acc two', 7320, 1, 0, 1, 0)");
		// Company code lines: X3A1 has two, X3C1 with currency 7 and X3C2 with 8. X3A2 has one,
		// X3C1 with 7.
		String line = "insert into EFI_Account_CpyCodeDtl (OID, SOID, POID, CompanyCodeID, AccountCurrencyID) values (?, ?, ?, ?, ?)";
		TestHost.sql(line, 7331L, 7301L, 7301L, 7311L, 7L);
		TestHost.sql(line, 7332L, 7301L, 7301L, 7312L, 8L);
		TestHost.sql(line, 7333L, 7302L, 7302L, 7311L, 7L);
		TestHost.sql("insert into EGS_ImportAndExportConfig (OID, SOID, Code, FormKey, ClientID) values (7321, 7321, 'X3CFA', 'V_Account', 0)");
		RichDocumentContext context = dictionaryExport("X3CFA", "V_Account", 7301L, 7302L);
		String path = (String) TestHost.call(context, "com.vellelia.erp.io.functions.ImportExportFormula.exportExcel", "X3CFA", "", null);
		List<List<String>> rows = sheet(context, path, "会计科目");
		// The company code lines add a head row, so row 2 holds captions and data starts at row 3.
		assertEquals(Arrays.asList("关联字段", "代码", "科目货币", "公司代码", "名称", "科目表", "公司代码数据", "公司代码"), rows.get(2));
		// There is one sheet row per company code line. An account's own fields fill only its
		// first line, while its second line repeats the relation key, chart and line fields.
		assertEquals(Arrays.asList(Arrays.asList("7301", "X3A1", "7", "", "X3 acc one", "X3AC X3 chart", "是", "X3C1 X3 cc one"),
				Arrays.asList("7301", "", "8", "", "", "X3AC X3 chart", "是", "X3C2 X3 cc two"),
				Arrays.asList("7302", "X3A2", "7", "", "X3 acc two", "X3AC X3 chart", "是", "X3C1 X3 cc one")), rows.subList(3, rows.size()));

		// imported back with X3A1 renamed and X3A2's currency in X3C1 changed
		rows.get(3).set(4, "X3 acc one2");
		// Row 3 column 4 is X3A1's name, and row 5 column 2 is X3A2's currency in X3C1, changed
		// from 7 to 9.
		rows.get(5).set(2, "9");
		// All three head rows are kept, so the workbook has the exported layout.
		String[][] lines = new String[rows.size()][];
		for (int r = 0; r < lines.length; r++) {
			lines[r] = rows.get(r).toArray(new String[0]);
		}
		Map<String, String[][]> sheets = new LinkedHashMap<String, String[][]>();
		sheets.put("会计科目", lines);
		// Three line rows give three successes, though they make only two accounts.
		assertEquals("3:0:3", totals(importSheets("X3CFA", "V_Account", sheets)));
		// Both accounts keep chart 7320, and only X3A1's name changed.
		assertEquals("X3A1 X3 acc one2 7320|X3A2 X3 acc two 7320", TestHost.query("select group_concat(Code, ' ', Name, ' ', AccountChartID order by Code separator '|') r from BK_Account where Code like 'X3A%'").getString(0, "r"));
		// Only X3A2's line changes to currency 9, while X3A1's two lines keep 7 and 8.
		assertEquals("7301 7311 7|7301 7312 8|7302 7311 9", TestHost.query("select group_concat(SOID, ' ', CompanyCodeID, ' ', AccountCurrencyID order by SOID, CompanyCodeID separator '|') r from EFI_Account_CpyCodeDtl where SOID in (7301, 7302)").getString(0, "r"));

		// a new account in a company code that does not exist is refused
		sheets.put("会计科目", new String[][] { lines[0], lines[1], lines[2], { "7303", "X3A3", "9", "", "X3 acc three", "X3AC X3 chart", "是", "X3C9" } });
		RichDocument result = importSheets("X3CFA", "V_Account", sheets);
		// The only data row fails, 0:1:1. Its cause names code EXCELHANDLER001 with the table and
		// the unknown value, and no X3A3 is stored.
		assertEquals("0:1:1", totals(result));
		assertEquals("EXCELHANDLER001: CompanyCode, X3C9", result.get("ImportDataGrid_NODB").getString(0, "CauseError"));
		assertEquals(0, TestHost.query("select OID from BK_Account where Code = 'X3A3'").size());
	}

	/** the scheme of the configuration on the form, with the field Code of the table flagged (IsRequired, IsSelected), saved; its context */
	private static RichDocumentContext saveScheme(String config, String formKey, String caption, String tableKey, String flag) throws Throwable {
		// A new template document with one field-list row: Code in the given table, with only the
		// named flag set to 1.
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "InitializeDataTemplate");
		context.newDocument("InitializeDataTemplate", null);
		context.getRichDocument().setHeadFieldValue("FormKey", formKey);
		DataTable fields = context.getRichDocument().get("EGS_IOFlied");
		fields.setString(fields.append(), "TableOrFieldKey", "Code");
		fields.setString("TableKey", tableKey);
		fields.setInt(flag, 1);
		// The list is saved under the configuration code and caption. Callers later remove it with
		// deleteScheme through the returned context.
		TestHost.call(context, "com.vellelia.erp.io.functions.SchemeFormula.saveScheme", config, caption);
		return context;
	}

	/** the import's document after an import of a workbook of these sheets into the form through the configuration */
	private static RichDocument importSheets(String config, String formKey, Map<String, String[][]> sheets) throws Throwable {
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "ImportData");
		// The import reads config/import.xlsx under the attachment folder, so the workbook is
		// moved there, replacing any file left from before.
		File file = new File(AttachmentUtil.getAttachDataPath("", context.getMetaFactory()), config + "/import.xlsx");
		file.getParentFile().mkdirs();
		Files.move(workbook(sheets).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		context.newDocument("ImportData", null);
		// The ImportData head carries form key, file name and configuration code, and both totals
		// start at "0" before the import updates them.
		ImportData importData = ImportData.parseEntity(context);
		importData.setFormKey(formKey);
		importData.setImportFile("import.xlsx");
		importData.setCode_NODB4Other(config);
		importData.setSuccessfulTotal("0");
		importData.setFailureTotal("0");
		// importExcel gets the relative path and three flags passed as is, and its counts and
		// error rows land in this context's document.
		TestHost.call(context, "com.vellelia.erp.io.functions.ImportExportFormula.importExcel", config + "/import.xlsx", false, false, true);
		return context.getRichDocument();
	}

	/** the import's successful, failed and whole counts */
	private static String totals(RichDocument result) {
		// Joins the three head values with colons, for example "3:0:3" for three rows that all
		// succeeded.
		return result.getHeadFieldValue("SuccessfulTotal") + ":" + result.getHeadFieldValue("FailureTotal") + ":" + result.getHeadFieldValue("ImportTotal");
	}

	/** the product hierarchy X1P1, X1P2, X1P3 (OIDs 7101 to 7103, each with its zh-CN text) and the import/export configuration X1CFP of it */
	private static void productHierarchy() throws Throwable {
		// Clears OIDs 7101 to 7199 in the main and text tables and the configuration X1CFP, so
		// seeding works on reruns.
		TestHost.sql("delete from BK_ProdHierStruc where OID between 7101 and 7199");
		TestHost.sql("delete from BK_ProdHierStruc_T where SOID between 7101 and 7199");
		TestHost.sql("delete from EGS_ImportAndExportConfig where Code = 'X1CFP'");
		String[] names = { "X1 p one", "X1 p two", "X1 p three" };
		for (int i = 1; i <= 3; i++) {
			// For i from 1 to 3, OIDs 7101 to 7103 with codes X1P1 to X1P3. Each text row has OID
			// 7111 to 7113 and points back through SOID and SrcLangOID.
			TestHost.sql("insert into BK_ProdHierStruc (OID, SOID, Code, Name, Enable, NodeType, NodeLevel, ParentID) values (?, ?, ?, ?, 1, 0, 1, 0)", 7100L + i, 7100L + i, "X1P" + i, names[i - 1]);
			TestHost.sql("insert into BK_ProdHierStruc_T (OID, SOID, SrcLangOID, Lang, Name) values (?, ?, ?, 'zh-CN', ?)", 7110L + i, 7100L + i, 7100L + i, names[i - 1]);
		}
		TestHost.sql("insert into EGS_ImportAndExportConfig (OID, SOID, Code, FormKey, ClientID) values (7120, 7120, 'X1CFP', ?, 0)", "V_ProdHierStruc");
	}

	/** the export of the dictionary with the items of these OIDs ticked, by the import/export configuration of this code */
	private static RichDocumentContext dictionaryExport(String config, String formKey, Long... oids) throws Throwable {
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "DictionaryExportData");
		context.newDocument("DictionaryExportData", null);
		context.getRichDocument().setHeadFieldValue("FormKey", formKey);
		context.getRichDocument().setHeadFieldValue("Code_NODB4Other", config);
		DataTable query = context.getRichDocument().get("EGS_DictionaryExportData_Query");
		// Each OID becomes one query row with SelectField 1 as its tick. With no OIDs the table
		// stays empty.
		for (Long oid : oids) {
			query.setLong(query.append(), "OID", oid);
			query.setString("FormKey", formKey);
			query.setInt("SelectField", 1);
		}
		return context;
	}

	/** the rows of the sheet of the workbook at the path in the attachment folder, as text */
	private static List<List<String>> sheet(RichDocumentContext context, String path, String sheetName) throws Throwable {
		List<List<String>> rows = new ArrayList<List<String>>();
		DataFormatter formatter = new DataFormatter();
		try (XSSFWorkbook book = new XSSFWorkbook(new File(AttachmentUtil.getAttachDataPath("", context.getMetaFactory()), path))) {
			for (Row row : book.getSheet(sheetName)) {
				List<String> cells = new ArrayList<String>();
				// Cells run up to getLastCellNum, with missing cells as empty strings, so every
				// list keeps its column positions. DataFormatter returns a cell's text as
				// displayed.
				for (int c = 0; c < row.getLastCellNum(); c++) {
					cells.add(row.getCell(c) == null ? "" : formatter.formatCellValue(row.getCell(c)));
				}
				rows.add(cells);
			}
		}
		return rows;
	}
}
