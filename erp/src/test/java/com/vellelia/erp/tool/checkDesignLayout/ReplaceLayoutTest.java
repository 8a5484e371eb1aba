/*
 * Writes two copies of one form into a temporary solution folder, runs the layout rewriting
 * program on that folder and then reads both files back. The copy under basisconfig must come back
 * as an XML document with a declaration and four-space indentation, with its grid-only panel
 * turned into a flex flow panel. The copy under the other project must stay exactly as written.
 * The temporary folder rule gives every run a fresh root, so nothing left from earlier runs is
 * read.
 */
package com.vellelia.erp.tool.checkDesignLayout;

import static org.junit.Assert.assertEquals;

import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vellelia.erp.tool.utils.SolutionFolder;

/** The layout rewrites: a grid layout panel that only wraps a grid becomes a flex flow panel, in the form's file. */
public class ReplaceLayoutTest {
	/**
	 * JUnit creates this folder before the test and deletes it afterwards; its root is the
	 * solution directory handed to the program.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void gridLayoutPanelAroundOneGridBecomesAFlexFlowPanelAndTheGridTakesTheRowHeight() throws Throwable {
		// The block holds two panels. 'main' contains nothing but a grid, so it qualifies for the
		// rewrite; 'head' contains a text editor and must only be reformatted. The 60% row height
		// is what the grid has to inherit.
		String form = "<Form Key='A_Bill' Caption='A' FormType='Entity'>\n"
				+ "  <Body>\n"
				+ "    <Block>\n"
				+ "      <GridLayoutPanel Key='main'>\n"
				+ "        <Grid Key='grid0' X='0' Y='0'/>\n"
				+ "        <RowDefCollection><RowDef Height='60%'/></RowDefCollection>\n"
				+ "        <ColumnDefCollection><ColumnDef Width='100%'/></ColumnDefCollection>\n"
				+ "      </GridLayoutPanel>\n"
				+ "      <GridLayoutPanel Key='head'>\n"
				+ "        <TextEditor Key='Code' X='0' Y='0'/>\n"
				+ "        <RowDefCollection><RowDef Height='30px'/></RowDefCollection>\n"
				+ "        <ColumnDefCollection><ColumnDef Width='100%'/></ColumnDefCollection>\n"
				+ "      </GridLayoutPanel>\n"
				+ "    </Block>\n"
				+ "  </Body>\n"
				+ "</Form>\n";
		// The same content goes under two project folders, with the form key changed in the second
		// copy so the two forms stay distinct.
		Path solution = SolutionFolder.write(folder.getRoot().toPath(), "basisconfig/Form/A_Bill.xml", form,
				"other/Form/B_Bill.xml", form.replace("A_Bill", "B_Bill"));
		ReplaceLayout.main(new String[] { solution.toString() });
		// The rewritten panel keeps its key, gains the overflow settings and drops its row and
		// column definitions. The grid carries the Height of the single RowDef. Attribute quotes
		// become double quotes throughout.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<Form Key=\"A_Bill\" Caption=\"A\" FormType=\"Entity\">\n"
				+ "    <Body>\n"
				+ "        <Block>\n"
				+ "            <FlexFlowLayoutPanel Key=\"main\" OverflowX=\"Auto\" OverflowY=\"Auto\">\n"
				+ "                <Grid Key=\"grid0\" X=\"0\" Y=\"0\" Height=\"60%\"/>\n"
				+ "            </FlexFlowLayoutPanel>\n"
				+ "            <GridLayoutPanel Key=\"head\">\n"
				+ "                <TextEditor Key=\"Code\" X=\"0\" Y=\"0\"/>\n"
				+ "                <RowDefCollection>\n"
				+ "                    <RowDef Height=\"30px\"/>\n"
				+ "                </RowDefCollection>\n"
				+ "                <ColumnDefCollection>\n"
				+ "                    <ColumnDef Width=\"100%\"/>\n"
				+ "                </ColumnDefCollection>\n"
				+ "            </GridLayoutPanel>\n"
				+ "        </Block>\n"
				+ "    </Body>\n"
				+ "</Form>\n", SolutionFolder.read(solution.resolve("basisconfig/Form/A_Bill.xml")));
		// only the four projects the program names are rewritten
		assertEquals(form.replace("A_Bill", "B_Bill"), SolutionFolder.read(solution.resolve("other/Form/B_Bill.xml")));
	}
}
