package com.vellelia.erp.tool.Multilingual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vellelia.erp.tool.utils.SolutionFolder;

/** The i18n programs: the strings files of the solution and of each project, rewritten in place. */
public class ExtractDuplicateKeysTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void repeatedKeysOfAFileGoAndEmptyValuesGetThePlaceholder() throws Throwable {
		Path solution = SolutionFolder.write(folder.getRoot().toPath(),
				"i18n/strings-en-US.xml", "<Strings>\n  <Section Key='s'>\n"
						+ "    <Entry EntityKey='e' Key='保存'>Save</Entry>\n"
						+ "  </Section>\n</Strings>\n",
				"demo/Form/A_Bill.xml", "<Form Key='A_Bill' Caption='A'><Body/></Form>",
				"demo/i18n/strings-en-US.xml", "<Strings>\n  <Section Key='A_Bill'>\n"
						+ "    <Entry EntityKey='A_Bill' Key='保存'>Save</Entry>\n"
						+ "    <Entry EntityKey='A_Bill' Key='编码'>Code</Entry>\n"
						+ "    <Entry EntityKey='A_Bill' Key='编码'>Code2</Entry>\n"
						+ "    <Entry EntityKey='A_Bill' Key='名称'>\n"
						+ "      <EntityKey>A_Bill</EntityKey>\n"
						+ "      <Key>名称</Key>\n"
						+ "      <Value></Value>\n"
						+ "    </Entry>\n"
						+ "  </Section>\n</Strings>\n");
		ExtractDuplicateKeys.main(new String[] { solution.toString() });
		String project = SolutionFolder.read(solution.resolve("demo/i18n/strings-en-US.xml")).replaceAll(">\\s+<", "><");
		assertTrue(project, project.contains("<Section Key=\"A_Bill\">"
				+ "<Entry EntityKey=\"A_Bill\" Key=\"保存\">Save</Entry>"
				+ "<Entry EntityKey=\"A_Bill\" Key=\"编码\">Code</Entry>"
				+ "<Entry EntityKey=\"A_Bill\" Key=\"名称\"><EntityKey>A_Bill</EntityKey><Key>名称</Key>"
				+ "<Value><![CDATA[待翻译词条]]></Value></Entry></Section>"));
		String own = SolutionFolder.read(solution.resolve("i18n/strings-en-US.xml")).replaceAll(">\\s+<", "><");
		assertTrue(own, own.contains("<Entry EntityKey=\"e\" Key=\"保存\">Save</Entry>"));
		assertEquals(1, solution.resolve("i18n").toFile().list().length);
	}

	@Test
	public void repeatedKeysSideBySideAllGo() throws Throwable {
		Path solution = SolutionFolder.write(folder.getRoot().toPath(),
				"i18n/strings-en-US.xml", "<Strings><Section Key='s'/></Strings>",
				"demo/Form/A_Bill.xml", "<Form Key='A_Bill' Caption='A'><Body/></Form>",
				"demo/i18n/strings-en-US.xml", "<Strings><Section Key='A_Bill'>"
						+ "<Entry EntityKey='A_Bill' Key='编码'>Code</Entry>"
						+ "<Entry EntityKey='A_Bill' Key='编码'>Code2</Entry>"
						+ "<Entry EntityKey='A_Bill' Key='编码'>Code3</Entry>"
						+ "</Section></Strings>");
		ExtractDuplicateKeys.main(new String[] { solution.toString() });
		String project = SolutionFolder.read(solution.resolve("demo/i18n/strings-en-US.xml")).replaceAll(">\\s+<", "><");
		assertTrue(project, project.contains("<Section Key=\"A_Bill\"><Entry EntityKey=\"A_Bill\" Key=\"编码\">Code</Entry></Section>"));
	}

	@Test
	public void keysRepeatedInTheProjectsMoveOnceIntoTheSolutionFile() throws Throwable {
		Path solution = SolutionFolder.write(folder.getRoot().toPath(),
				"i18n/strings-en-US.xml", "<Strings><Section Key='s1'/><Section Key='s2'/></Strings>",
				"demo/Form/A_Bill.xml", "<Form Key='A_Bill' Caption='A'><Body/></Form>",
				"demo/i18n/strings-en-US.xml", "<Strings><Section Key='A_Bill'>"
						+ "<Entry EntityKey='A_Bill' Key='编码'>Code</Entry>"
						+ "<Entry EntityKey='A_Bill' Key='编码'>Code2</Entry>"
						+ "<Entry EntityKey='A_Bill' Key='编码'>Code3</Entry>"
						+ "<Entry EntityKey='A_Bill' Key='名称'>Name</Entry>"
						+ "</Section></Strings>");
		ExtractConfigDuplicateKeys.main(new String[] { solution.toString() });
		String project = SolutionFolder.read(solution.resolve("demo/i18n/strings-en-US.xml")).replaceAll(">\\s+<", "><");
		assertTrue(project, project.contains("<Section Key=\"A_Bill\"><Entry EntityKey=\"A_Bill\" Key=\"名称\">Name</Entry></Section>"));
		String own = SolutionFolder.read(solution.resolve("i18n/strings-en-US.xml")).replaceAll(">\\s+<", "><");
		assertTrue(own, own.contains("<Section Key=\"s2\"/>"));
		assertEquals(own, 1, own.split("Key=\"编码\"", -1).length - 1);
	}
}
