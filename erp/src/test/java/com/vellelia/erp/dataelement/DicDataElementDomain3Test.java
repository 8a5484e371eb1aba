package com.vellelia.erp.dataelement;

import static org.junit.Assert.assertTrue;

import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vellelia.erp.tool.utils.SolutionFolder;

/** The data-element programs: data elements of the dictionaries of the solution, written as XML. */
public class DicDataElementDomain3Test {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void dataElementsOfADictionaryTakeTheCaptionOfItsDataObjectOrElseOfItsForm() throws Throwable {
		Path solution = SolutionFolder.write(folder.getRoot().toPath(),
				"demo/Dict/Customer.xml", "<Form Key='Customer' Caption='客户' FormType='Dict'><DataSource>"
						+ "<DataObject Key='Customer' PrimaryType='Entity' SecondaryType='3'/></DataSource><Body/></Form>",
				"demo/Dict/Currency.xml", "<DataObject Key='Currency' Caption='币种' PrimaryType='Entity' SecondaryType='5'/>",
				"demo/Dict/Unit.xml", "<DataObject Key='Unit' Caption='计量单位' PrimaryType='Entity' SecondaryType='1'/>");
		DicDataElementDomain3.main(new String[] { solution.toString() });
		String xml = SolutionFolder.read(solution.resolve("字典常用字段Dic_DataElementDef.xml"));
		assertTrue(xml, xml.contains("<DataElement Key=\"SoldToPartyID\" Caption=\"客户\" DomainKey=\"Customer\"/>"));
		assertTrue(xml, xml.contains("<DataElement Key=\"FirstLocalCurrencyID\" Caption=\"币种\" DomainKey=\"Currency\"/>"));
		// a data object that is not a dictionary gives no caption
		assertTrue(xml, xml.contains("<DataElement Key=\"WeightUnitID\" Caption=\"null\" DomainKey=\"Unit\"/>"));
	}
}
