/*
 * Runs two command-line programs on solutions written into a JUnit temporary folder and checks the
 * XML they leave behind. DicDataElementDomain3.main takes the solution path and writes its
 * definition file into that folder. UpdateDataElementAndDomainXML.main takes a workbook path and
 * edits a data object of the core solution it locates from user.dir, so that test moves user.dir
 * and restores both user.dir and the global meta factory in finally.
 */
package com.vellelia.erp.dataelement;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vellelia.erp.dataelement.update.excel.UpdateDataElementAndDomainXML;
import com.vellelia.erp.io.ExcelImportExportTest;
import com.vellelia.erp.tool.utils.SolutionFolder;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;

/** The data-element programs: data elements of the dictionaries of the solution, written as XML. */
public class DicDataElementDomain3Test {
	/**
	 * A new folder for each test, removed by JUnit after it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void dataElementsOfADictionaryTakeTheCaptionOfItsDataObjectOrElseOfItsForm() throws Throwable {
		// Customer is a Dict form whose caption sits on the form, not on its data object; Currency
		// and Unit are bare data objects carrying their own captions.
		Path solution = SolutionFolder.write(folder.getRoot().toPath(),
				"demo/Dict/Customer.xml", "<Form Key='Customer' Caption='客户' FormType='Dict'><DataSource>"
						+ "<DataObject Key='Customer' PrimaryType='Entity' SecondaryType='3'/></DataSource><Body/></Form>",
				"demo/Dict/Currency.xml", "<DataObject Key='Currency' Caption='币种' PrimaryType='Entity' SecondaryType='5'/>",
				"demo/Dict/Unit.xml", "<DataObject Key='Unit' Caption='计量单位' PrimaryType='Entity' SecondaryType='1'/>");
		DicDataElementDomain3.main(new String[] { solution.toString() });
		// The output has a fixed file name in the solution folder; it is read as text and checked
		// by substring.
		String xml = SolutionFolder.read(solution.resolve("字典常用字段Dic_DataElementDef.xml"));
		assertTrue(xml, xml.contains("<DataElement Key=\"SoldToPartyID\" Caption=\"客户\" DomainKey=\"Customer\"/>"));
		assertTrue(xml, xml.contains("<DataElement Key=\"FirstLocalCurrencyID\" Caption=\"币种\" DomainKey=\"Currency\"/>"));
		// a data object that is not a dictionary gives no caption
		assertTrue(xml, xml.contains("<DataElement Key=\"WeightUnitID\" Caption=\"null\" DomainKey=\"Unit\"/>"));
	}

	@Test
	public void aColumnIsBoundToAnExistingDataElementThatHasNoSuggestionRow() throws Throwable {
		Path base = folder.getRoot().toPath();
		// the program reads the core solution beside the working folder
		Path solution = SolutionFolder.write(base.resolve("erp-business/solutions/erp-solution-core"), "Domain/Domain.xml",
				"<DomainDef><DomainCollection><Domain Key='Txt' Caption='文本' ControlType='TextEditor' DataType='Varchar'/></DomainCollection></DomainDef>",
				"DataElement/DataElement.xml", "<DataElementDef><DataElementCollection><DataElement Key='Name' Caption='名称' DomainKey='Txt'/>"
						+ "<DataElement Key='Text' Caption='文字' DomainKey='Txt'/></DataElementCollection></DataElementDef>",
				"demo/DataObject/B_DO.xml", "<DataObject Key='B_DO' Caption='乙对象' PrimaryType='Entity' MainTableKey='EB_DO'><TableCollection>"
						+ "<Table Key='EB_DO'><Column Key='OID' DataType='Long'/><Column Key='Name' DataElementKey='Name'/></Table></TableCollection></DataObject>");
		Map<String, String[][]> sheets = new LinkedHashMap<String, String[][]>();
		// The header and one row of DataElementCell ask that column Name of table EB_DO in data
		// object B_DO use data element Text; the two Ref columns are left off the row.
		sheets.put("DataElementCell", new String[][] { { "ProjectKey", "UniqueDataObjectKey", "TableKey", "ColumnKey", "决定使用的数据元素",
				"决定使用的RefItemKeyCol", "决定使用的RefCol" }, { "demo", "B_DO", "EB_DO", "Name", "Text" } });
		// The suggestion sheet holds only its header, so neither data element has a suggestion
		// row.
		sheets.put("数据元素频次统计和属性建议", new String[][] { { "数据元素Key", "域Key", "数据元素XML参考", "域XML参考" } });
		File excel = ExcelImportExportTest.workbook(sheets);
		// the program makes the core solution the global one: the program's own is put back after it
		IMetaFactory global = MetaFactory.getGlobalInstance();
		String userDir = System.getProperty("user.dir");
		// user.dir becomes base/tool, so erp-business/solutions/erp-solution-core lies beside it
		// under base.
		System.setProperty("user.dir", folder.newFolder("tool").getPath());
		try {
			UpdateDataElementAndDomainXML.main(new String[] { excel.getPath() });
		} finally {
			// Both are put back even when the program throws, so later tests see the original
			// working folder and metadata.
			System.setProperty("user.dir", userDir);
			MetaFactory.setGlobalInstance(global);
		}
		String dataObject = SolutionFolder.read(solution.resolve("demo/DataObject/B_DO.xml"));
		// (?s) lets .* cross lines, while [^>]* keeps the match inside one tag: the column with
		// Key Name must now carry DataElementKey Text.
		assertTrue(dataObject, dataObject.matches("(?s).*Key=\"Name\"[^>]*DataElementKey=\"Text\".*"));
	}
}
