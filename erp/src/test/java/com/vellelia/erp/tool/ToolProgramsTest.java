package com.vellelia.erp.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vellelia.erp.gendataobject.GenColumnFieldsMD;
import com.vellelia.erp.tool.Multilingual.Multilingual;
import com.vellelia.erp.tool.englishversion.FindUIEntry;
import com.vellelia.erp.tool.tablecaption.GenTableCaptionMD;
import com.vellelia.erp.tool.utils.SolutionFolder;
import com.vellelia.erp.translate.CheckGridNoIsSelectField;

/**
 * Main programs of 004_vellelia over a solution folder given as args[0], one for each way they go: a read-only check,
 * a batch rewrite of form XML, doc generators, an upgrade of initialize data, and a code scan.
 */
public class ToolProgramsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final String BILL = "<Form Key='A_Bill' Caption='A' FormType='Entity' Version='3'>\n"
			+ "  <DataSource>\n"
			+ "    <DataObject Key='A_Bill' PrimaryType='Entity' MainTableKey='EA_Head'>\n"
			+ "      <TableCollection>\n"
			+ "        <Table Key='EA_Head' Formula=\"DBQuery('select 1')\">\n"
			+ "          <Column Key='OID' DataType='Long'/>\n"
			+ "          <Column Key='Code'/>\n"
			+ "          <Column Key='Name'/>\n"
			+ "        </Table>\n"
			+ "        <Table Key='EA_Dtl' Formula=\"GetValue('Code')\"/>\n"
			+ "      </TableCollection>\n"
			+ "    </DataObject>\n"
			+ "  </DataSource>\n"
			+ "  <Body>\n"
			+ "    <Block>\n"
			+ "      <FlexFlowLayoutPanel Key='root'>\n"
			+ "        <TextEditor Key='CodeF' Caption='编码'>\n"
			+ "          <DataBinding TableKey='EA_Head' ColumnKey='Code'/>\n"
			+ "          <Condition Sign='0'/>\n"
			+ "        </TextEditor>\n"
			+ "        <TextEditor Key='NameF' Caption='名称'>\n"
			+ "          <Condition Sign='3'/>\n"
			+ "        </TextEditor>\n"
			+ "      </FlexFlowLayoutPanel>\n"
			+ "    </Block>\n"
			+ "  </Body>\n"
			+ "</Form>\n";

	/**
	 * a form that leaves out what it need not give: descriptions, keys, buddies, CSS classes, a grid's columns and rows,
	 * a macro's text
	 */
	private static final String PLAIN = "<Form Key='P_Bill' Caption='乙单' FormType='Entity'>\n"
			+ "  <DataSource>\n"
			+ "    <DataObject Key='P_Bill' PrimaryType='Entity' MainTableKey='EP_Head'>\n"
			+ "      <TableCollection>\n"
			+ "        <Table Key='EP_Head'>\n"
			+ "          <Column Key='OID' Caption='对象标识' DataType='Long'/>\n"
			+ "          <Column Key='Code' Caption='编码'/>\n"
			+ "        </Table>\n"
			+ "      </TableCollection>\n"
			+ "    </DataObject>\n"
			+ "  </DataSource>\n"
			+ "  <MacroCollection>\n"
			+ "    <Macro Key='Macro_Blank'/>\n"
			+ "  </MacroCollection>\n"
			+ "  <Body>\n"
			+ "    <Block>\n"
			+ "      <GridLayoutPanel Key='root'>\n"
			+ "        <Label Key='Lab_Title' Caption='基本信息'/>\n"
			+ "        <TextEditor Key='Code' Caption='编码'>\n"
			+ "          <DataBinding TableKey='EP_Head' ColumnKey='Code'/>\n"
			+ "        </TextEditor>\n"
			+ "        <Grid Key='Grid1' Caption='明细'/>\n"
			+ "      </GridLayoutPanel>\n"
			+ "    </Block>\n"
			+ "  </Body>\n"
			+ "</Form>\n";

	private Path solution() throws Exception {
		return SolutionFolder.write(folder.newFolder("solution").toPath(), "demo/Form/A_Bill.xml", BILL,
				"demo/DataObject/B_DO.xml", "<DataObject Key='B_DO' Caption='乙对象' PrimaryType='Entity'><TableCollection>"
						+ "<Table Key='EB_DO' Formula=\"DBQuery('select 2')\"><Column Key='OID' DataType='Long'/></Table>"
						+ "</TableCollection></DataObject>",
				"demo/DataObject/C_DO.xml", "<DataObject Key='C_DO' Caption='丙对象' PrimaryType='Entity'><TableCollection>"
						+ "<Table Key='EC_DO' Persist='false'><Column Key='OID' DataType='Long'/></Table>"
						+ "</TableCollection></DataObject>");
	}

	@Test
	public void checkReportsTheTablesOfFormsAndDataObjectsWhoseFormulaCallsDBQuery() throws Throwable {
		Path solution = solution();
		CheckDBQuery.main(new String[] { solution.toString() });
		String report = SolutionFolder.read(solution.resolve("DBQuery公式使用情况检查.txt"));
		assertTrue(report, report.contains("表单的A_Bill的数据对象A_Bill 中的表 EA_Head使用了不推荐的公式 DBQuery"));
		assertTrue(report, report.contains("数据对象B_DO 中的表 EB_DO使用了不推荐的公式 DBQuery"));
		assertFalse(report, report.contains("EA_Dtl"));
	}

	@Test
	public void rewriteSetsTheTextConditionsOfSignZeroAndSavesTheFormWithANewVersion() throws Throwable {
		Path solution = solution();
		CheckAndUpdateTextFieldCondition.main(new String[] { solution.toString() });
		String form = SolutionFolder.read(solution.resolve("demo/Form/A_Bill.xml"));
		assertTrue(form, form.contains("Version=\"4\""));
		assertTrue(form, form.matches("(?s).*Key=\"CodeF\".*?Sign=\"7\".*Key=\"NameF\".*?Sign=\"3\".*"));
		File[] logs = solution.toFile().listFiles((dir, name) -> name.endsWith("_更新TextFieldCondition.txt"));
		assertEquals(1, logs.length);
		assertEquals("A_Bill CodeF TextField\n", SolutionFolder.read(logs[0].toPath()));
	}

	@Test
	public void generatorListsTheDataObjectsWithAPersistedTableByProject() throws Throwable {
		Path solution = solution();
		GenDataObjectRept.main(new String[] { solution.toString() });
		String md = SolutionFolder.read(solution.resolve("MD文档/demo工程DataObject清单.md"));
		assertTrue(md, md.contains("| 1| B_DO | 乙对象 | demo |"));
		assertFalse(md, md.contains("C_DO"));
	}

	@Test
	public void captionDocumentListsTheTablesOfEachFormUnderTheSolutionFolder() throws Throwable {
		Path solution = solution();
		GenTableCaptionMD.main(new String[] { solution.toString() });
		String md = SolutionFolder.read(solution.resolve("MD文档/单据表Caption信息.md"));
		assertTrue(md, md.contains("### demo工程"));
		assertTrue(md, md.contains("|A_Bill|EA_Head|null|是|是|Table|"));
	}

	@Test
	public void upgradeRewritesInitializeDataToTableAndColumnKeys() throws Throwable {
		Path solution = SolutionFolder.write(solution(), "demo/initializeData/A_Bill.xml",
				"<A_Bills>\n  <A_Bill CodeF='01' Name='甲'/>\n</A_Bills>\n", "demo/initializeData/primaryKeys.xml",
				"<PrimaryKeys>\n  <PrimaryKey MetaTableKey='A_Bill' PrimaryFieldKeys='CodeF'/>\n</PrimaryKeys>\n");
		UpdateInitializeData.main(new String[] { solution.toString() });
		String data = SolutionFolder.read(solution.resolve("demo/initializeData/A_Bill.xml"));
		assertTrue(data, data.matches("(?s)<A_Bills>\\s*<EA_Head Code=\"01\" Name=\"甲\"/>\\s*</A_Bills>\\s*"));
		String keys = SolutionFolder.read(solution.resolve("demo/initializeData/primaryKeys.xml"));
		assertTrue(keys, keys.contains("<PrimaryKey FormKey=\"A_Bill\" PrimaryColumnKeys=\"Code\"/>"));
	}

	@Test
	public void checksAndRewritesRunOnAFormThatLeavesOutWhatItNeedNotGive() throws Throwable {
		Path solution = SolutionFolder.write(folder.newFolder("plain").toPath(), "CommonDef.xml", "<CommonDef/>",
				"wmsconfig/CommonDef.xml", "<CommonDef/>", "wmsconfig/Form/P_Bill.xml", PLAIN, "wmsconfig/DataObject/P_DO.xml",
				"<DataObject Key='P_DO' Caption='丙对象' PrimaryType='Entity' MainTableKey='EP_DO'><TableCollection>"
						+ "<Table Key='EP_DO'><Column Key='OID' Caption='对象标识' DataType='Long'/></Table></TableCollection></DataObject>");
		String[] args = { solution.toString() };
		UpdateNumericScale.main(args);
		CheckGridNoIsSelectField.main(args);
		CheckConfigfield.main(args);
		CheckFormMacroAndOperation.main(args);
		FindNoBuddyLabel.main(args);
		CheckTitleLabel.main(args);
		DeleteDuplicateDBColNameAndDBTabName.main(args);
		FindUIEntry.main(args);
		Multilingual.main(args);
		UpdateDesciptionType.main(args);
		// last: it writes its documents into a folder of the solution
		GenColumnFieldsMD.main(args);
		assertTrue(SolutionFolder.read(solution.resolve("标准化检查.txt")).contains("检查FieldKey"));
		String labels = SolutionFolder.read(solution.resolve("标题Label检查.txt"));
		assertTrue(labels, labels.contains("(1)标签： Lab_Title 基本信息"));
		String form = SolutionFolder.read(solution.resolve("wmsconfig/Form/P_Bill.xml"));
		assertTrue(form, form.contains("<Column Key=\"OID\" Caption=\"对象标识\" DataType=\"Long\" DescriptionType=\"系统字段\"/>"));
	}

	@Test
	public void gridCheckWritesTheFormsWhoseGridsLackASelectFieldToItsReport() throws Throwable {
		String selecting = "<Form Key='S_Bill' Caption='S' FormType='Entity'><DataSource><DataObject Key='S_Bill' PrimaryType='Entity' MainTableKey='ES_Head'>"
				+ "<TableCollection><Table Key='ES_Head'><Column Key='OID' DataType='Long'/></Table><Table Key='ES_Dtl' TableMode='1'>"
				+ "<Column Key='OID' DataType='Long'/><Column Key='IsSelect' DataType='Integer'/></Table></TableCollection></DataObject></DataSource>"
				+ "<Body><Block><Grid Key='grid0'><GridColumnCollection/><GridRowCollection><GridRow Key='row' TableKey='ES_Dtl'>"
				+ "<GridCell Key='IsSelect' CellType='CheckBox' IsSelect='true' Enable='true'><DataBinding TableKey='ES_Dtl' ColumnKey='IsSelect'/></GridCell>"
				+ "</GridRow></GridRowCollection></Grid></Block></Body></Form>";
		Path solution = SolutionFolder.write(solution(), "demo/Form/S_Bill.xml", selecting);
		CheckGridNoIsSelectField.main(new String[] { solution.toString() });
		String report = SolutionFolder.read(solution.resolve("后台配置表格缺失选择字段.txt"));
		assertTrue(report, report.startsWith("demo模块：" + System.lineSeparator() + "A_Bill 表格中缺失选择字段" + System.lineSeparator()));
		assertFalse(report, report.contains("S_Bill"));
	}

	@Test
	public void columnDocumentListsTheColumnsOfAFormThatGivesThemNoCaption() throws Throwable {
		Path solution = solution();
		GenColumnFieldsMD.main(new String[] { solution.toString() });
		String md = SolutionFolder.read(solution.resolve("MD文档/demo/A_Bill.md"));
		assertTrue(md, md.contains("<td>Code</td><td></td><td>"));
	}

	@Test
	public void tableCheckRunAgainReportsOnlyTheFormsOfTheSolutionItReads() throws Throwable {
		String sharing = "<Form Key='S_Bill' Caption='S' FormType='Entity'><DataSource><DataObject Key='S_Bill' PrimaryType='Entity' MainTableKey='EA_Head'>"
				+ "<TableCollection><Table Key='EA_Head'><Column Key='OID' DataType='Long'/></Table></TableCollection></DataObject></DataSource><Body/></Form>";
		Path solution = SolutionFolder.write(solution(), "demo/Form/S_Bill.xml", sharing);
		String report = com.vellelia.erp.gendataobject.CheckDataTableToForm.checkDataTableToForm(new String[] { solution.toString() });
		assertTrue(SolutionFolder.read(Paths.get(report)).contains("EA_Head"));
		Path alone = SolutionFolder.write(folder.newFolder("alone").toPath(), "demo/Form/A_Bill.xml", BILL);
		report = com.vellelia.erp.gendataobject.CheckDataTableToForm.checkDataTableToForm(new String[] { alone.toString() });
		assertEquals("", SolutionFolder.read(Paths.get(report)));
	}

	@Test
	public void deleteButtonUpdateTurnsOnRowDeleteOnlyInTheGridThatHadTheButton() throws Throwable {
		String grids = "<Form Key='D_Bill' Caption='D' FormType='Entity' Extend=''><DataSource><DataObject Key='D_Bill' PrimaryType='Entity' MainTableKey='ED_Head'>"
				+ "<TableCollection><Table Key='ED_Head'><Column Key='OID' DataType='Long'/></Table><Table Key='ED_Dtl' TableMode='1'>"
				+ "<Column Key='OID' DataType='Long'/></Table><Table Key='ED_Fix' TableMode='1'><Column Key='OID' DataType='Long'/></Table>"
				+ "</TableCollection></DataObject></DataSource><Body><Block><GridLayoutPanel Key='root'>"
				+ "<Grid Key='grid0' CanDelete='false'><GridColumnCollection><GridColumn Key='Del'/></GridColumnCollection><GridRowCollection>"
				+ "<GridRow Key='row0' TableKey='ED_Dtl'><GridCell Key='DelDtl' CellType='Button' Enable='!ReadOnly()'><OnClick>DeleteDtl();</OnClick></GridCell>"
				+ "</GridRow></GridRowCollection></Grid>"
				+ "<Grid Key='grid1' CanDelete='false'><GridColumnCollection><GridColumn Key='Fix'/></GridColumnCollection><GridRowCollection>"
				+ "<GridRow Key='row1' TableKey='ED_Fix'><GridCell Key='FixOID'><DataBinding ColumnKey='OID'/></GridCell></GridRow></GridRowCollection></Grid>"
				+ "</GridLayoutPanel></Block></Body></Form>";
		Path solution = SolutionFolder.write(folder.newFolder("grids").toPath(), "demo/Form/D_Bill.xml", grids);
		com.vellelia.erp.deletebutton.UpdateDeleteButton.main(new String[] { solution.toString() });
		String form = SolutionFolder.read(solution.resolve("demo/Form/D_Bill.xml"));
		assertTrue(form, form.matches("(?s).*<Grid Key=\"grid0\"[^>]*CanDelete=\"true\".*"));
		assertTrue(form, form.matches("(?s).*<Grid Key=\"grid1\"[^>]*CanDelete=\"false\".*"));
	}

	@Test
	public void codeScanReportsSystemOutOutsideCommentsInTheJavaFilesUnderTheWorkingFolder() throws Throwable {
		Path sources = SolutionFolder.write(folder.newFolder("src").toPath(), "a/A.java",
				"class A {\n  // System.out.println(0);\n  void f() { System.out.println(1); }\n}\n", "a/B.txt",
				"System.out");
		String userDir = System.getProperty("user.dir");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setProperty("user.dir", sources.toString());
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			CheckJava.main(new String[0]);
		} finally {
			System.setOut(out);
			System.setProperty("user.dir", userDir);
		}
		assertEquals("File: " + sources.resolve("a/A.java") + "\n所在Line 3: void f() { System.out.println(1); }\n",
				printed.toString("UTF-8"));
	}
}
