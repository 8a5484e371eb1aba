/*
 * Runs the module's solution tools end to end through their main methods, each over a small
 * solution folder that a test writes with SolutionFolder.write and reads back with
 * SolutionFolder.read. Most tests start from the BILL form and two data objects that solution()
 * writes, then add files of their own. They call one or more tools and match the rewritten files
 * or written reports with contains or regular expressions. Three tools take no arguments and read
 * from the working folder, so their tests point the user.dir property at the prepared folder and
 * restore it in finally; printed output is captured by swapping System.out the same way.
 * Inspection tools go through inspect instead, which clears ErpToolUtils' shared norm maps around
 * each run.
 */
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
import com.vellelia.erp.inspection.ErpToolUtils;
import com.vellelia.erp.inspection.ICheckTool;
import com.vellelia.erp.tool.Multilingual.Multilingual;
import com.vellelia.erp.tool.englishversion.FindUIEntry;
import com.vellelia.erp.tool.tablecaption.GenTableCaptionMD;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.erp.tool.utils.SolutionFolder;
import com.vellelia.erp.translate.CheckGridNoIsSelectField;

/**
 * Main programs of 004_vellelia over a solution folder given as args[0], one for each way they go: a read-only check,
 * a batch rewrite of form XML, doc generators, an upgrade of initialize data, and a code scan.
 */
public class ToolProgramsTest {
	/**
	 * JUnit gives each test a fresh temporary folder and deletes it afterwards, so the folders
	 * tests make by name never carry files from one test into another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Version 3 is what the condition rewrite must raise to 4. EA_Head's DBQuery formula must be
	 * reported by the DBQuery check, but EA_Dtl's GetValue formula must not. Only CodeF is bound
	 * to a column, which the condition rewrite and the initialize-data upgrade depend on. No
	 * column has a Caption, so the caption and column documents show null and an empty cell.
	 */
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

	/**
	 * Writes the shared base solution: project demo with the form BILL, data object B_DO, whose
	 * table calls DBQuery, and C_DO, whose only table has Persist='false'. SolutionFolder.write
	 * returns the root it wrote into, and several tests pass that result back to write to add
	 * forms to the same project.
	 */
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
		// The check only reads the solution and writes its findings to a text file at the solution
		// root.
		CheckDBQuery.main(new String[] { solution.toString() });
		String report = SolutionFolder.read(solution.resolve("DBQuery公式使用情况检查.txt"));
		// A form's table is named with both the form key and the data object key, while a data
		// object's table is named with the data object key alone.
		assertTrue(report, report.contains("表单的A_Bill的数据对象A_Bill 中的表 EA_Head使用了不推荐的公式 DBQuery"));
		assertTrue(report, report.contains("数据对象B_DO 中的表 EB_DO使用了不推荐的公式 DBQuery"));
		// EA_Dtl's formula calls GetValue, not DBQuery, so it must not appear at all.
		assertFalse(report, report.contains("EA_Dtl"));
	}

	@Test
	public void rewriteSetsTheTextConditionsOfSignZeroAndSavesTheFormWithANewVersion() throws Throwable {
		Path solution = solution();
		// The tool saves A_Bill.xml in place and raises Version from 3 to 4.
		CheckAndUpdateTextFieldCondition.main(new String[] { solution.toString() });
		String form = SolutionFolder.read(solution.resolve("demo/Form/A_Bill.xml"));
		assertTrue(form, form.contains("Version=\"4\""));
		// The lazy match pairs each editor with the first Sign after its key: CodeF, bound to
		// column Code, goes from 0 to 7, while NameF keeps 3.
		assertTrue(form, form.matches("(?s).*Key=\"CodeF\".*?Sign=\"7\".*Key=\"NameF\".*?Sign=\"3\".*"));
		// The log name has a fixed suffix after a prefix that varies, so it is found by suffix.
		// Exactly one must exist, holding one line for the one editor that changed.
		File[] logs = solution.toFile().listFiles((dir, name) -> name.endsWith("_更新TextFieldCondition.txt"));
		assertEquals(1, logs.length);
		assertEquals("A_Bill CodeF TextField\n", SolutionFolder.read(logs[0].toPath()));
	}

	@Test
	public void generatorListsTheDataObjectsWithAPersistedTableByProject() throws Throwable {
		Path solution = solution();
		// Writes one Markdown list per project under the solution's Markdown folder.
		GenDataObjectRept.main(new String[] { solution.toString() });
		String md = SolutionFolder.read(solution.resolve("MD文档/demo工程DataObject清单.md"));
		// B_DO is numbered 1 because it is the only data object with a persisted table. C_DO is
		// left out because its sole table is Persist='false'.
		assertTrue(md, md.contains("| 1| B_DO | 乙对象 | demo |"));
		assertFalse(md, md.contains("C_DO"));
	}

	@Test
	public void captionDocumentListsTheTablesOfEachFormUnderTheSolutionFolder() throws Throwable {
		Path solution = solution();
		// Writes one Markdown document for the whole solution, with a heading per project.
		GenTableCaptionMD.main(new String[] { solution.toString() });
		String md = SolutionFolder.read(solution.resolve("MD文档/单据表Caption信息.md"));
		assertTrue(md, md.contains("### demo工程"));
		// EA_Head has no Caption, so that field of its row reads null.
		assertTrue(md, md.contains("|A_Bill|EA_Head|null|是|是|Table|"));
	}

	@Test
	public void upgradeRewritesInitializeDataToTableAndColumnKeys() throws Throwable {
		// The data is still keyed by form: the element is named after the form and CodeF is an
		// editor key. primaryKeys.xml still uses MetaTableKey and PrimaryFieldKeys.
		Path solution = SolutionFolder.write(solution(), "demo/initializeData/A_Bill.xml",
				"<A_Bills>\n  <A_Bill CodeF='01' Name='甲'/>\n</A_Bills>\n", "demo/initializeData/primaryKeys.xml",
				"<PrimaryKeys>\n  <PrimaryKey MetaTableKey='A_Bill' PrimaryFieldKeys='CodeF'/>\n</PrimaryKeys>\n");
		UpdateInitializeData.main(new String[] { solution.toString() });
		String data = SolutionFolder.read(solution.resolve("demo/initializeData/A_Bill.xml"));
		// After the upgrade the element becomes the main table EA_Head and CodeF becomes its bound
		// column Code. Name is already a column key and stays.
		assertTrue(data, data.matches("(?s)<A_Bills>\\s*<EA_Head Code=\"01\" Name=\"甲\"/>\\s*</A_Bills>\\s*"));
		String keys = SolutionFolder.read(solution.resolve("demo/initializeData/primaryKeys.xml"));
		// The attributes become FormKey and PrimaryColumnKeys, and the field key inside becomes
		// the column key.
		assertTrue(keys, keys.contains("<PrimaryKey FormKey=\"A_Bill\" PrimaryColumnKeys=\"Code\"/>"));
	}

	@Test
	public void checksAndRewritesRunOnAFormThatLeavesOutWhatItNeedNotGive() throws Throwable {
		// A second solution: a CommonDef at the root and in project wmsconfig, next to the form
		// PLAIN and data object P_DO. Both of them give a caption to their OID column.
		Path solution = SolutionFolder.write(folder.newFolder("plain").toPath(), "CommonDef.xml", "<CommonDef/>",
				"wmsconfig/CommonDef.xml", "<CommonDef/>", "wmsconfig/Form/P_Bill.xml", PLAIN, "wmsconfig/DataObject/P_DO.xml",
				"<DataObject Key='P_DO' Caption='丙对象' PrimaryType='Entity' MainTableKey='EP_DO'><TableCollection>"
						+ "<Table Key='EP_DO'><Column Key='OID' Caption='对象标识' DataType='Long'/></Table></TableCollection></DataObject>");
		String[] args = { solution.toString() };
		// Eleven tools run in turn over the same folder. At least UpdateDesciptionType saves
		// P_Bill.xml in place, as the last assertion shows, so any tool after it reads the
		// rewritten form.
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
		// Only the FieldKey section heading of the standardization report is checked, not its
		// findings.
		assertTrue(SolutionFolder.read(solution.resolve("标准化检查.txt")).contains("检查FieldKey"));
		String labels = SolutionFolder.read(solution.resolve("标题Label检查.txt"));
		// Lab_Title is the form's only Label, and it must be listed first together with its
		// caption.
		assertTrue(labels, labels.contains("(1)标签： Lab_Title 基本信息"));
		String form = SolutionFolder.read(solution.resolve("wmsconfig/Form/P_Bill.xml"));
		// The OID column gains DescriptionType for a system field, and its other attributes keep
		// their order.
		assertTrue(form, form.contains("<Column Key=\"OID\" Caption=\"对象标识\" DataType=\"Long\" DescriptionType=\"系统字段\"/>"));
	}

	@Test
	public void gridCheckWritesTheFormsWhoseGridsLackASelectFieldToItsReport() throws Throwable {
		// ES_Dtl has an IsSelect column, and the grid row over it has a checkbox cell bound to
		// that column with IsSelect='true'.
		String selecting = "<Form Key='S_Bill' Caption='S' FormType='Entity'><DataSource><DataObject Key='S_Bill' PrimaryType='Entity' MainTableKey='ES_Head'>"
				+ "<TableCollection><Table Key='ES_Head'><Column Key='OID' DataType='Long'/></Table><Table Key='ES_Dtl' TableMode='1'>"
				+ "<Column Key='OID' DataType='Long'/><Column Key='IsSelect' DataType='Integer'/></Table></TableCollection></DataObject></DataSource>"
				+ "<Body><Block><Grid Key='grid0'><GridColumnCollection/><GridRowCollection><GridRow Key='row' TableKey='ES_Dtl'>"
				+ "<GridCell Key='IsSelect' CellType='CheckBox' IsSelect='true' Enable='true'><DataBinding TableKey='ES_Dtl' ColumnKey='IsSelect'/></GridCell>"
				+ "</GridRow></GridRowCollection></Grid></Block></Body></Form>";
		Path solution = SolutionFolder.write(solution(), "demo/Form/S_Bill.xml", selecting);
		CheckGridNoIsSelectField.main(new String[] { solution.toString() });
		String report = SolutionFolder.read(solution.resolve("后台配置表格缺失选择字段.txt"));
		// The report groups forms under a project header: A_Bill must open the demo group and
		// S_Bill must be absent. Lines end with the platform separator, unlike the code scan's
		// output.
		assertTrue(report, report.startsWith("demo模块：" + System.lineSeparator() + "A_Bill 表格中缺失选择字段" + System.lineSeparator()));
		assertFalse(report, report.contains("S_Bill"));
	}

	@Test
	public void columnDocumentListsTheColumnsOfAFormThatGivesThemNoCaption() throws Throwable {
		Path solution = solution();
		// Writes one Markdown document per form, in a folder named after its project.
		GenColumnFieldsMD.main(new String[] { solution.toString() });
		String md = SolutionFolder.read(solution.resolve("MD文档/demo/A_Bill.md"));
		// A_Bill's Code column has no Caption, yet its row is still written, with an empty caption
		// cell.
		assertTrue(md, md.contains("<td>Code</td><td></td><td>"));
	}

	@Test
	public void tableCheckRunAgainReportsOnlyTheFormsOfTheSolutionItReads() throws Throwable {
		// S_Bill also declares EA_Head, the main table of A_Bill, so this solution holds one table
		// shared by two forms.
		String sharing = "<Form Key='S_Bill' Caption='S' FormType='Entity'><DataSource><DataObject Key='S_Bill' PrimaryType='Entity' MainTableKey='EA_Head'>"
				+ "<TableCollection><Table Key='EA_Head'><Column Key='OID' DataType='Long'/></Table></TableCollection></DataObject></DataSource><Body/></Form>";
		Path solution = SolutionFolder.write(solution(), "demo/Form/S_Bill.xml", sharing);
		// This check returns the path of the report it wrote, and the test reads the report from
		// there.
		String report = com.vellelia.erp.gendataobject.CheckDataTableToForm.checkDataTableToForm(new String[] { solution.toString() });
		assertTrue(SolutionFolder.read(Paths.get(report)).contains("EA_Head"));
		// A second solution holding only A_Bill shares no table, so its report must be empty.
		// Anything left over from the first call would make it non-empty.
		Path alone = SolutionFolder.write(folder.newFolder("alone").toPath(), "demo/Form/A_Bill.xml", BILL);
		report = com.vellelia.erp.gendataobject.CheckDataTableToForm.checkDataTableToForm(new String[] { alone.toString() });
		assertEquals("", SolutionFolder.read(Paths.get(report)));
	}

	@Test
	public void upgradeGivesAnExtensionComponentMissingFromItsBaseFormTheDefaultPlace() throws Throwable {
		// Both forms use this body, one 100% column and one 30px row. COMPONENT is replaced by
		// each form's own editor.
		String panel = "<Body><Block><GridLayoutPanel Key='root'><RowDefCollection><RowDef Height='30px'/></RowDefCollection>"
				+ "<ColumnDefCollection><ColumnDef Width='100%'/></ColumnDefCollection>COMPONENT</GridLayoutPanel></Block></Body></Form>";
		// U_Vest extends U_Bill and adds Extra at X='-1', a key the base form does not have.
		Path solution = SolutionFolder.write(folder.newFolder("yigo3").toPath(), "demo/Form/U_Bill.xml",
				"<Form Key='U_Bill' Caption='U' FormType='Entity'>" + panel.replace("COMPONENT", "<TextEditor Key='Code' X='0' Y='1'/>"),
				"demo/Form/U_Vest.xml", "<Form Key='U_Vest' Caption='V' FormType='Entity' Extend='U_Bill'>"
						+ panel.replace("COMPONENT", "<TextEditor Key='Extra' X='-1' Y='0'/>"));
		UpgradeToYigo3Solution.main(new String[] { solution.toString() });
		String vest = SolutionFolder.read(solution.resolve("demo/Form/U_Vest.xml"));
		// Extra must end up at X=0.
		assertTrue(vest, vest.matches("(?s).*Key=\"Extra\"[^>]*X=\"0\".*"));
	}

	@Test
	public void upgradeSplitsStackedCellsOfTwoRowsEachUnderItsOwnRow() throws Throwable {
		// Rows are 30px, 40px and 50px. A and B share cell (0,0), C and D share (0,1), and E is
		// alone at (0,2).
		String stacked = "<Form Key='S_Bill' Caption='S' FormType='Entity'><Body><Block><GridLayoutPanel Key='root'><RowDefCollection>"
				+ "<RowDef Height='30px'/><RowDef Height='40px'/><RowDef Height='50px'/></RowDefCollection><ColumnDefCollection>"
				+ "<ColumnDef Width='100%'/></ColumnDefCollection><TextEditor Key='A' X='0' Y='0' Visible='true'/><TextEditor Key='B' X='0' Y='0' Visible='true'/>"
				+ "<TextEditor Key='C' X='0' Y='1' Visible='true'/><TextEditor Key='D' X='0' Y='1' Visible='true'/><TextEditor Key='E' X='0' Y='2' Visible='true'/>"
				+ "</GridLayoutPanel></Block></Body></Form>";
		Path solution = SolutionFolder.write(folder.newFolder("stacked").toPath(), "demo/Form/S_Bill.xml", stacked);
		// Each stacked pair gains a cloned row, row 0 for B and row 1 for D, so five rows result.
		// Every later row moves down: C from 1 to 2 and E from 2 to 4.
		UpgradeToYigo3Solution.main(new String[] { solution.toString() });
		String form = SolutionFolder.read(solution.resolve("demo/Form/S_Bill.xml")).replaceAll("\\s*\n\\s*", "");
		// the row of C and D is cloned for D, which goes under C
		assertTrue(form, form.matches("(?s).*<RowDef Height=\"30px\"/><RowDef Height=\"30px\"/><RowDef Height=\"40px\"/><RowDef Height=\"40px\"/><RowDef Height=\"50px\"/>.*"));
		assertTrue(form, form.matches("(?s).*Key=\"C\"[^>]*Y=\"2\".*Key=\"D\"[^>]*Y=\"3\".*Key=\"E\"[^>]*Y=\"4\".*"));
	}

	@Test
	public void fileRenamingLeavesEveryFileWhoseNameIsTakenAndRenamesTheRest() throws Throwable {
		// K.xml already holds form K, so A.xml and B.xml, whose DataMap and DataObject also have
		// key K, cannot take that name. Old.xml holds M_Mig, a name no file uses.
		Path solution = SolutionFolder.write(folder.newFolder("names").toPath(), "demo/Form/K.xml",
				"<Form Key='K' Caption='K' FormType='Entity'><Body/></Form>", "demo/Form/A.xml", "<DataMap Key='K' Caption='A'/>",
				"demo/Form/B.xml", "<DataObject Key='K' Caption='B' PrimaryType='Entity'/>", "demo/Form/Old.xml",
				"<DataMigration Key='M_Mig' Caption='M'/>");
		UpdateFileName4Key.main(new String[] { solution.toString() });
		assertTrue(solution.resolve("demo/Form/A.xml").toFile().exists());
		assertTrue(solution.resolve("demo/Form/B.xml").toFile().exists());
		// Only the presence of M_Mig.xml is checked, not that Old.xml is gone.
		assertTrue(solution.resolve("demo/Form/M_Mig.xml").toFile().exists());
	}

	@Test
	public void assistFieldRemovalTakesOutTheLeafColumnOfAnAssistCellOfATreeGrid() throws Throwable {
		// The grid columns form a tree, G over C1 and C2, then C3. The leaves in order, C1, C2 and
		// C3, line up by position with the cells Qty, Assist_Qty_Enable and Price.
		String tree = "<Form Key='T_Bill' Caption='T' FormType='Entity'><Body><Block><Grid Key='grid0'><GridColumnCollection>"
				+ "<GridColumn Key='G'><GridColumnCollection><GridColumn Key='C1'/><GridColumn Key='C2'/></GridColumnCollection></GridColumn>"
				+ "<GridColumn Key='C3'/></GridColumnCollection><GridRowCollection><GridRow Key='row0'><GridCell Key='Qty'/>"
				+ "<GridCell Key='Assist_Qty_Enable'><DataBinding DefaultValue='true'/></GridCell><GridCell Key='Price'/></GridRow>"
				+ "</GridRowCollection></Grid></Block></Body></Form>";
		Path base = folder.newFolder("assist").toPath();
		// the program takes no arguments: it reads the core solution beside the working folder
		Path solution = SolutionFolder.write(base.resolve("erp-business/solutions/erp-solution-core"), "demo/Form/T_Bill.xml", tree);
		// The old working folder is saved first and restored in finally, so a failing run cannot
		// leave later tests pointed at the temporary folder.
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", base.resolve("tool").toString());
		try {
			com.vellelia.erp.assistfield.UpdateassistField.main(new String[0]);
		} finally {
			System.setProperty("user.dir", userDir);
		}
		String form = SolutionFolder.read(solution.resolve("demo/Form/T_Bill.xml")).replaceAll("\\s*\n\\s*", "");
		assertFalse(form, form.contains("Assist_Qty_Enable"));
		// The removed cell was at index 1, so leaf C2 goes too, and G keeps only C1.
		assertTrue(form, form.matches("(?s).*<GridColumn Key=\"C1\"/></GridColumnCollection></GridColumn><GridColumn Key=\"C3\".*"));
	}

	@Test
	public void deleteButtonUpdateTurnsOnRowDeleteOnlyInTheGridThatHadTheButton() throws Throwable {
		// grid0's ED_Dtl row has a button cell that calls DeleteDtl; grid1's row has none. Both
		// grids start with CanDelete='false'.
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
		// The grid that held the button must now allow row delete, and the other grid must stay
		// unchanged.
		assertTrue(form, form.matches("(?s).*<Grid Key=\"grid0\"[^>]*CanDelete=\"true\".*"));
		assertTrue(form, form.matches("(?s).*<Grid Key=\"grid1\"[^>]*CanDelete=\"false\".*"));
	}

	@Test
	public void deleteButtonUpdateTakesOutTheLeafColumnOfTheButtonCellOfATreeGrid() throws Throwable {
		// The same column tree as the assist test: the leaves C1, C2 and C3 line up with the cells
		// Qty, DelDtl and Price.
		String tree = "<Form Key='E_Bill' Caption='E' FormType='Entity' Extend=''><Body><Block><Grid Key='grid0'><GridColumnCollection>"
				+ "<GridColumn Key='G'><GridColumnCollection><GridColumn Key='C1'/><GridColumn Key='C2'/></GridColumnCollection></GridColumn>"
				+ "<GridColumn Key='C3'/></GridColumnCollection><GridRowCollection><GridRow Key='row0'><GridCell Key='Qty'/>"
				+ "<GridCell Key='DelDtl' CellType='Button' Enable='!ReadOnly()'><OnClick>DeleteDtl();</OnClick></GridCell><GridCell Key='Price'/></GridRow>"
				+ "</GridRowCollection></Grid></Block></Body></Form>";
		Path solution = SolutionFolder.write(folder.newFolder("tree").toPath(), "demo/Form/E_Bill.xml", tree);
		com.vellelia.erp.deletebutton.UpdateDeleteButton.main(new String[] { solution.toString() });
		String form = SolutionFolder.read(solution.resolve("demo/Form/E_Bill.xml")).replaceAll("\\s*\n\\s*", "");
		assertFalse(form, form.contains("DelDtl"));
		// DelDtl was the second cell, so leaf C2 is removed and G keeps only C1.
		assertTrue(form, form.matches("(?s).*<GridColumn Key=\"C1\"/></GridColumnCollection></GridColumn><GridColumn Key=\"C3\".*"));
	}

	@Test
	public void labelRemovalTakesOutItsColumnAndNarrowsOnlyTheComponentsThatSpanIt() throws Throwable {
		// Four 80px columns and two rows. Wide covers columns 0 and 1, Tail covers columns 2 and
		// 3, and Lab_Code in column 1 is Code's buddy.
		String labels = "<Form Key='L_Bill' Caption='L' FormType='Entity'><Body><Block><GridLayoutPanel Key='root'>"
				+ "<RowDefCollection><RowDef Height='30px'/><RowDef Height='30px'/></RowDefCollection><ColumnDefCollection>"
				+ "<ColumnDef Width='80px'/><ColumnDef Width='80px'/><ColumnDef Width='80px'/><ColumnDef Width='80px'/></ColumnDefCollection>"
				+ "<TextEditor Key='Wide' Caption='宽' X='0' Y='0' XSpan='2'/><TextEditor Key='Tail' Caption='尾' X='2' Y='0' XSpan='2'/>"
				+ "<Label Key='Lab_Code' Caption='编码' X='1' Y='1'><DataBinding DefaultValue='' DefaultFormulaValue=''/></Label>"
				+ "<TextEditor Key='Code' Caption='编码' BuddyKey='Lab_Code' X='2' Y='1'/></GridLayoutPanel></Block></Body></Form>";
		Path solution = SolutionFolder.write(folder.newFolder("labels").toPath(), "demo/Form/L_Bill.xml", labels);
		// Worked through: the panel goes from four columns to three, so X values past column 1
		// drop by one (Tail and Code 2 to 1), and Wide's XSpan drops from 2 to 1.
		com.vellelia.erp.tool.layout.UELable.main(new String[] { solution.toString() });
		String form = SolutionFolder.read(solution.resolve("demo/Form/L_Bill.xml"));
		assertFalse(form, form.contains("Lab_Code"));
		// column 1 is gone: Wide covered it and now spans one column, Tail and Code move left
		assertTrue(form, form.matches("(?s).*Key=\"Wide\"[^>]*XSpan=\"1\".*"));
		assertTrue(form, form.matches("(?s).*Key=\"Tail\"[^>]*X=\"1\"[^>]*XSpan=\"2\".*"));
		assertTrue(form, form.matches("(?s).*Key=\"Code\"[^>]*X=\"1\".*"));
	}

	@Test
	public void layoutRewritesPassOverAColumnWithoutCaptionAndButtonsOutsideAGridLayout() throws Throwable {
		// Flag has neither Caption nor Width, while Price has both. The two buttons sit in a
		// FlexFlowLayoutPanel.
		String buttons = "<Form Key='G_Bill' Caption='G' FormType='Entity'><Body><Block><FlexFlowLayoutPanel Key='root'>"
				+ "<Grid Key='grid0'><GridColumnCollection><GridColumn Key='Flag'/><GridColumn Key='Price' Caption='单价' Width='30px'/>"
				+ "</GridColumnCollection><GridRowCollection/></Grid><Button Key='OK' Caption='确定'/><Button Key='Cancel' Caption='取消'/>"
				+ "</FlexFlowLayoutPanel></Block></Body></Form>";
		Path solution = SolutionFolder.write(folder.newFolder("layout").toPath(), "demo/Form/G_Bill.xml", buttons);
		String[] args = { solution.toString() };
		// Both tools run on the same file, so the second reads what the first saved.
		com.vellelia.erp.tool.layout.UE_Grid_1.main(args);
		com.vellelia.erp.tool.layout.UE_OK_Cancel.main(args);
		String form = SolutionFolder.read(solution.resolve("demo/Form/G_Bill.xml"));
		// Price's width goes from 30px to 40px.
		assertTrue(form, form.matches("(?s).*Key=\"Price\"[^>]*Width=\"40px\".*"));
		// OK gains Type='1' even though it is outside a grid layout.
		assertTrue(form, form.matches("(?s).*<Button Key=\"OK\"[^>]*Type=\"1\".*"));
	}

	@Test
	public void mapKeyUpdateRenamesOrRemovesTheOldMapControlsByTheMapKeysTheFormAlreadyHas() throws Throwable {
		// M_Bill has MapCount beside ERPMapCount, plus a grid column ERPMapKey1. K_Bill has MapKey
		// beside ERPMapKey, and ERPMapCount with no MapCount.
		String counting = "<Form Key='M_Bill' Caption='M' FormType='Entity'><Body><Block><GridLayoutPanel Key='root'>"
				+ "<TextEditor Key='MapCount' Caption='MapCount'/><TextEditor Key='ERPMapCount' Caption='ERPMapCount'/>"
				+ "<Grid Key='grid0'><GridColumnCollection><GridColumn Key='ERPMapKey1' Caption='ERPMapKey1'/></GridColumnCollection>"
				+ "<GridRowCollection/></Grid></GridLayoutPanel></Block></Body></Form>";
		String keyed = "<Form Key='K_Bill' Caption='K' FormType='Entity'><Body><Block><GridLayoutPanel Key='root'>"
				+ "<TextEditor Key='MapKey' Caption='MapKey'/><Grid Key='grid1'><GridColumnCollection>"
				+ "<GridColumn Key='ERPMapKey' Caption='ERPMapKey'/><GridColumn Key='ERPMapCount' Caption='ERPMapCount'/>"
				+ "<GridColumn Key='Qty' Caption='数量'/></GridColumnCollection><GridRowCollection/></Grid></GridLayoutPanel></Block></Body></Form>";
		Path solution = SolutionFolder.write(folder.newFolder("maps").toPath(), "demo/Form/M_Bill.xml", counting,
				"demo/Form/K_Bill.xml", keyed);
		CheckAndUpdatekey.main(new String[] { solution.toString() });
		String form = SolutionFolder.read(solution.resolve("demo/Form/M_Bill.xml"));
		// In M_Bill, ERPMapKey1 appears as MapKey1, and ERPMapCount is gone because MapCount was
		// already there.
		assertTrue(form, form.contains("Key=\"MapKey1\""));
		assertFalse(form, form.contains("ERPMapCount"));
		form = SolutionFolder.read(solution.resolve("demo/Form/K_Bill.xml"));
		// In K_Bill, ERPMapKey is gone because MapKey exists, and ERPMapCount reappears as
		// MapCount, still before Qty.
		assertFalse(form, form.contains("ERPMap"));
		assertTrue(form, form.matches("(?s).*Key=\"MapCount\".*Key=\"Qty\".*"));
	}

	@Test
	public void initializeDataCheckReportsAMissingFormOfThePrimaryKeysAndTakesDictionaryRowsWithoutCode() throws Throwable {
		// The dictionary's initialize data has a row with Name but no Code, and the check must not
		// report that file.
		String dict = "<Form Key='D_Dict' Caption='D' FormType='Dict'><DataSource><DataObject Key='D_Dict' PrimaryType='Entity' MainTableKey='ED_Dict'>"
				+ "<TableCollection><Table Key='ED_Dict'><Column Key='OID' DataType='Long'/><Column Key='Code'/><Column Key='Name'/></Table>"
				+ "</TableCollection></DataObject></DataSource><Body/></Form>";
		// The primary keys name Gone_Bill, which has no form, and A_Bill with Codes, which is not
		// a column of EA_Head.
		Path solution = SolutionFolder.write(solution(), "demo/Form/D_Dict.xml", dict, "demo/initializeData/D_Dict.xml",
				"<D_Dicts><D_Dict Name='甲'/></D_Dicts>", "demo/initializeData/primaryKeys.xml",
				"<PrimaryKeys><PrimaryKey FormKey='Gone_Bill' PrimaryColumnKeys='Code'/>"
						+ "<PrimaryKey FormKey='A_Bill' PrimaryColumnKeys='Codes'/></PrimaryKeys>");
		String report = inspect(new com.vellelia.erp.inspection.CheckInitializeData(), solution);
		assertTrue(report, report.contains("FormKey=Gone_Bill  对应单据不存在"));
		assertTrue(report, report.contains("FormKey=A_Bill PrimaryColumnKeys属性中数据列Codes在对应单据的表EA_Head中不存在"));
		assertFalse(report, report.contains("D_Dict.xml"));
	}

	@Test
	public void sequenceCheckReportsABillWithADocumentNumberButNoSequenceFields() throws Throwable {
		// N_Bill's head table has DocumentNumber but neither SequenceValue nor ResetPattern.
		String numbered = "<Form Key='N_Bill' Caption='N' FormType='Entity'><DataSource><DataObject Key='N_Bill' PrimaryType='Entity' MainTableKey='EN_Head'>"
				+ "<TableCollection><Table Key='EN_Head'><Column Key='OID' DataType='Long'/><Column Key='DocumentNumber'/></Table>"
				+ "</TableCollection></DataObject></DataSource><Body/></Form>";
		Path solution = SolutionFolder.write(solution(), "demo/Form/N_Bill.xml", numbered);
		String report = inspect(new com.vellelia.erp.inspection.CheckSequenceValue(), solution);
		// The expected text stops at the opening of the field list, so further field names may
		// follow it.
		assertTrue(report, report.contains("单据 FormKey:N_Bill中Head 表EN_Head中有DocumentNumber但没有配置字段:[SequenceValue, ResetPattern"));
		// A_Bill has no DocumentNumber, so nothing about it may appear.
		assertFalse(report, report.contains("A_Bill"));
	}

	/** what an inspection tool run over the solution leaves in ErpToolUtils' norm maps (cleared before and after) */
	private static String inspect(ICheckTool check, Path solution) throws Throwable {
		// The norm maps are static and shared by every inspection tool, so clearing them first
		// keeps an earlier test's findings out of this report.
		ErpToolUtils.clearNormMaps();
		try {
			// The tool gets the solution loaded through MetaUtils, not the folder path.
			check.execute(MetaUtils.loadSolution(solution.toString()));
			// String.valueOf yields the maps' text form, which callers can only search with
			// contains.
			return String.valueOf(ErpToolUtils.getNormMaps());
		} finally {
			// Clearing again in finally keeps this run's findings out of later tests, even when
			// execute throws.
			ErpToolUtils.clearNormMaps();
		}
	}

	@Test
	public void codeScanReportsSystemOutOutsideCommentsInTheJavaFilesUnderTheWorkingFolder() throws Throwable {
		// A.java has System.out once in a line comment and once in code. B.txt also has it but is
		// not a .java file.
		Path sources = SolutionFolder.write(folder.newFolder("src").toPath(), "a/A.java",
				"class A {\n  // System.out.println(0);\n  void f() { System.out.println(1); }\n}\n", "a/B.txt",
				"System.out");
		String userDir = System.getProperty("user.dir");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The scan reads from the working folder, and its report goes to standard output, captured
		// here in UTF-8. Both are restored in finally.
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

	@Test
	public void dbTypeRewriteKeepsTextWithBracesAndKeyValueListsAndTakesTheDefaultOfAnIifs() throws Throwable {
		// Macro_Pick tests the database type in an iifs chain that ends with the default 'c'.
		// Macro_Text tests it in an iif whose first branch holds braces, quotes and a key-value
		// list.
		String macros = "<Form Key='R_Bill' Caption='R' FormType='Entity'><MacroCollection>"
				+ "<Macro Key='Macro_Pick'><![CDATA[iifs(GetDBType()=='Oracle', 'a', GetDBType()=='SqlServer', 'b', 'c')]]></Macro>"
				+ "<Macro Key='Macro_Text'><![CDATA[iif(GetDBType()=='MySql', Concat('{0}', Colors({\"k\": {'A':'b'}})), 'y')]]></Macro>"
				+ "</MacroCollection><Body/></Form>";
		Path solution = SolutionFolder.write(folder.newFolder("dbtype").toPath(), "CommonDef.xml", "<CommonDef/>",
				"demo/CommonDef.xml", "<CommonDef/>", "demo/Form/R_Bill.xml", macros);
		com.vellelia.erp.tool.updateconfig.RemoveGetDBTypeFormula.main(new String[] { solution.toString() });
		String form = SolutionFolder.read(solution.resolve("demo/Form/R_Bill.xml"));
		// The iifs is replaced by its default, 'c'.
		assertTrue(form, form.contains("<Macro Key=\"Macro_Pick\"><![CDATA['c']]></Macro>"));
		// The iif is replaced by its MySql branch, kept character for character, and 'y' is
		// dropped.
		assertTrue(form, form.contains("<Macro Key=\"Macro_Text\"><![CDATA[Concat('{0}', Colors({\"k\": {'A':'b'}}))]]></Macro>"));
	}

	@Test
	public void splitPanelFlatteningKeepsANestedPanelOfTheOtherOrientationAndGivesMovedPanesTheirShare() throws Throwable {
		// P is horizontal at 30%/70% over A and C. C is horizontal at 40%/60% over B and G. G is
		// 50%/50% over K1 and K2, and its orientation is filled in per form.
		String panels = "<Body><Block><SplitPanel Key='P' Orientation='Horizontal'><SplitSizeCollection><SplitSize Size='30%'/>"
				+ "<SplitSize Size='70%'/></SplitSizeCollection><TextEditor Key='A'/><SplitPanel Key='C' Orientation='Horizontal'>"
				+ "<SplitSizeCollection><SplitSize Size='40%'/><SplitSize Size='60%'/></SplitSizeCollection><TextEditor Key='B'/>"
				+ "<SplitPanel Key='G' Orientation='ORIENTATION'><SplitSizeCollection><SplitSize Size='50%'/><SplitSize Size='50%'/>"
				+ "</SplitSizeCollection><TextEditor Key='K1'/><TextEditor Key='K2'/></SplitPanel></SplitPanel></SplitPanel></Block></Body>";
		Path base = folder.newFolder("split").toPath();
		// the program takes no arguments: it reads the core solution beside the working folder
		Path solution = SolutionFolder.write(base.resolve("erp-business/solutions/erp-solution-core"), "demo/Form/V_Bill.xml",
				"<Form Key='V_Bill' Caption='V' FormType='Entity'>" + panels.replace("ORIENTATION", "Vertical") + "</Form>",
				"demo/Form/H_Bill.xml", "<Form Key='H_Bill' Caption='H' FormType='Entity'>" + panels.replace("ORIENTATION", "Horizontal") + "</Form>");
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", base.resolve("tool").toString());
		try {
			com.vellelia.erp.tool.updateconfig.SplitPanelUpdate.main(new String[0]);
		} finally {
			System.setProperty("user.dir", userDir);
		}
		String form = SolutionFolder.read(solution.resolve("demo/Form/V_Bill.xml")).replaceAll("\\s*\n\\s*", "");
		// In V_Bill, C is flattened into P and its shares are taken of P's 70%: 40% gives 28% and
		// 60% gives 42%. The vertical G stays as a single pane.
		assertTrue(form, form.contains("<SplitSize Size=\"30%\"/><SplitSize Size=\"28%\"/><SplitSize Size=\"42%\"/></SplitSizeCollection>"));
		assertTrue(form, form.contains("<TextEditor Key=\"B\"/><SplitPanel Key=\"G\" Orientation=\"Vertical\">"));
		assertTrue(form, form.contains("<TextEditor Key=\"K1\"/><TextEditor Key=\"K2\"/>"));
		form = SolutionFolder.read(solution.resolve("demo/Form/H_Bill.xml")).replaceAll("\\s*\n\\s*", "");
		// In H_Bill, G is horizontal too and is flattened as well, so its 42% splits 50/50 into
		// 21% and 21%.
		assertTrue(form, form.contains("<SplitSize Size=\"30%\"/><SplitSize Size=\"28%\"/><SplitSize Size=\"21%\"/><SplitSize Size=\"21%\"/>"));
		assertTrue(form, form.contains("<TextEditor Key=\"A\"/><TextEditor Key=\"B\"/><TextEditor Key=\"K1\"/><TextEditor Key=\"K2\"/></SplitPanel>"));
	}

	@Test
	public void foreignNameRemovalTakesOutAnEditorWithoutBuddyAndAValueWithASpace() throws Throwable {
		// The ForeignName editor has no BuddyKey, and Notes sits one row below it in the same
		// column.
		String dict = "<Form Key='F_Dict' Caption='F' FormType='Dict'><DataSource><DataObject Key='F_Dict' PrimaryType='Entity' MainTableKey='EF_Dict'>"
				+ "<TableCollection><Table Key='EF_Dict'><Column Key='OID' DataType='Long'/><Column Key='ForeignName' Caption='名称(外文)'/>"
				+ "</Table></TableCollection></DataObject></DataSource><Body><Block><GridLayoutPanel Key='root'>"
				+ "<TextEditor Key='ForeignName' Caption='名称(外文)' X='1' Y='0' Visible='true'/><TextEditor Key='Notes' Caption='备注' X='1' Y='1'/>"
				+ "</GridLayoutPanel></Block></Body></Form>";
		// The initialize data gives ForeignName a value that contains a space.
		Path solution = SolutionFolder.write(folder.newFolder("foreign").toPath(), "demo/Form/F_Dict.xml", dict,
				"demo/initializeData/F_Dict.xml", "<F_Dicts>\n  <EF_Dict Code=\"01\" ForeignName=\"Blue sky\" Name=\"蓝\"/>\n</F_Dicts>\n");
		DeleteDictFiled.main(new String[] { solution.toString() });
		String form = SolutionFolder.read(solution.resolve("demo/Form/F_Dict.xml"));
		assertFalse(form, form.contains("ForeignName"));
		// With the ForeignName editor removed, Notes moves up from Y=1 to Y=0.
		assertTrue(form, form.matches("(?s).*Key=\"Notes\"[^>]*Y=\"0\".*"));
		// Runs second, on the folder the form rewrite has already changed.
		DeleteInitializeDataFiled.main(new String[] { solution.toString() });
		String data = SolutionFolder.read(solution.resolve("demo/initializeData/F_Dict.xml"));
		// Only the ForeignName attribute is removed; Code and Name stay, in order.
		assertTrue(data, data.matches("(?s)<F_Dicts>\\s*<EF_Dict Code=\"01\"\\s+Name=\"蓝\"/>\\s*</F_Dicts>\\s*"));
	}

	@Test
	public void reportCheckListsTheReportFormsOfTheSolutionGivenInTheArguments() throws Throwable {
		String report = "<Form Key='R_Rpt' Caption='R' FormType='Report'><DataSource><DataObject Key='R_Rpt' PrimaryType='Entity' MainTableKey='ER_Rpt'>"
				+ "<TableCollection><Table Key='ER_Rpt'><Column Key='OID' DataType='Long'/></Table></TableCollection></DataObject></DataSource><Body/></Form>";
		Path solution = SolutionFolder.write(solution(), "demo/Form/R_Rpt.xml", report);
		com.vellelia.erp.tool.checkReport.CheckReportProperty.main(new String[] { solution.toString() });
		// The check writes one text file per project, named after it, in a CheckReport folder.
		String text = SolutionFolder.read(solution.resolve("CheckReport/demo.txt"));
		assertTrue(text, text.contains("formkey:R_Rpt   \tTableKey:ER_Rpt"));
	}

	@Test
	public void macroCheckReportsOnlyTheCommonDefMacrosThatNoFormulaCalls() throws Throwable {
		// no CommonDef of the solution; Macro_Used is called only from the form, Macro_Self calls itself
		String form = "<Form Key='M_Bill' Caption='M' FormType='Entity'><Body/><OnPostShow>Macro_Used()</OnPostShow>"
				+ "<OnClose>Macro_Self()</OnClose></Form>";
		// The only CommonDef is in project mmconfig, where Macro_Idle is defined but called from
		// nowhere.
		Path solution = SolutionFolder.write(folder.newFolder("macros").toPath(), "mmconfig/CommonDef.xml",
				"<CommonDef><MacroCollection><Macro Key='Macro_Used'>1</Macro><Macro Key='Macro_Self'>Macro_Self()</Macro>"
						+ "<Macro Key='Macro_Idle'>2</Macro></MacroCollection></CommonDef>",
				"mmconfig/Form/M_Bill.xml", form);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The macro check prints its findings rather than writing a file, so System.out is
		// captured in UTF-8 and restored in finally.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			com.vellelia.erp.tool.checkmacro.CheckMacro.main(new String[] { solution.toString() });
		} finally {
			System.setOut(out);
		}
		String report = printed.toString("UTF-8");
		// Each unused macro is printed after a run of equals signs. A macro called only by itself
		// counts as used here.
		assertTrue(report, report.contains("====Macro_Idle"));
		assertFalse(report, report.contains("====Macro_Used"));
		assertFalse(report, report.contains("====Macro_Self"));
	}
}
