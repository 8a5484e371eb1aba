/*
 * Runs the i18n programs against solution folders written into a temporary folder, then reads back
 * the files they rewrite. ExtractDuplicateKeys cleans each strings file on its own, and
 * ExtractConfigDuplicateKeys moves keys repeated within a project into the solution's strings
 * file. TranslateInitializeData fills placeholder texts in initialize data through a local HTTP
 * server that answers the translation request. Each read drops whitespace between tags and expects
 * double-quoted attributes, so the checks depend on content, not on the layout or quoting of the
 * input.
 */
package com.vellelia.erp.tool.Multilingual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;
import com.vellelia.erp.i18n.baiduTranslate.BaiduTranslate;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.erp.tool.utils.SolutionFolder;

/** The i18n programs: the strings files of the solution and of each project, rewritten in place. */
public class ExtractDuplicateKeysTest {
	/**
	 * TemporaryFolder gives each test a fresh root and deletes it afterwards, so the in-place
	 * rewrites never touch a shared folder.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void repeatedKeysOfAFileGoAndEmptyValuesGetThePlaceholder() throws Throwable {
		// write takes the root and then pairs of relative path and content, and returns the
		// solution path that is passed to the programs.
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
		// The pattern only removes whitespace between a closing and an opening bracket, so text
		// inside elements stays as it is.
		String project = SolutionFolder.read(solution.resolve("demo/i18n/strings-en-US.xml")).replaceAll(">\\s+<", "><");
		// 保存 stays in the project even though the solution file has it too. Of the two 编码 entries,
		// the first, Code, is kept, and the empty Value of 名称 gets 待翻译词条 in CDATA.
		assertTrue(project, project.contains("<Section Key=\"A_Bill\">"
				+ "<Entry EntityKey=\"A_Bill\" Key=\"保存\">Save</Entry>"
				+ "<Entry EntityKey=\"A_Bill\" Key=\"编码\">Code</Entry>"
				+ "<Entry EntityKey=\"A_Bill\" Key=\"名称\"><EntityKey>A_Bill</EntityKey><Key>名称</Key>"
				+ "<Value><![CDATA[待翻译词条]]></Value></Entry></Section>"));
		String own = SolutionFolder.read(solution.resolve("i18n/strings-en-US.xml")).replaceAll(">\\s+<", "><");
		assertTrue(own, own.contains("<Entry EntityKey=\"e\" Key=\"保存\">Save</Entry>"));
		// The solution's i18n folder still holds only its one file, so nothing new is written
		// beside it.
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
		// Of three 编码 entries in a row, only the first, Code, remains.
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
		// 编码, repeated in the project, leaves it entirely, while 名称, used once, stays.
		assertTrue(project, project.contains("<Section Key=\"A_Bill\"><Entry EntityKey=\"A_Bill\" Key=\"名称\">Name</Entry></Section>"));
		String own = SolutionFolder.read(solution.resolve("i18n/strings-en-US.xml")).replaceAll(">\\s+<", "><");
		// Sections already in the solution file are kept.
		assertTrue(own, own.contains("<Section Key=\"s2\"/>"));
		// The limit -1 keeps trailing empty pieces, so the piece count less one counts every
		// occurrence, even one at the very end; exactly one 编码 entry arrives, not three.
		assertEquals(own, 1, own.split("Key=\"编码\"", -1).length - 1);
	}

	@Test
	public void aPlaceholderNameInACDataChildIsTranslatedInThatChild() throws Throwable {
		// The dictionary form marks Name as SupportI18n, and the en-US row holds the placeholder
		// text in a CDATA Name child.
		Path solution = SolutionFolder.write(folder.getRoot().toPath(), "demo/Form/T_Dict.xml",
				"<Form Key='T_Dict' Caption='T' FormType='Dict'><DataSource><DataObject Key='T_Dict' PrimaryType='Entity' MainTableKey='ET_Dict'>"
						+ "<TableCollection><Table Key='ET_Dict'><Column Key='OID' DataType='Long'/><Column Key='Name' SupportI18n='true'/></Table>"
						+ "</TableCollection></DataObject></DataSource><Body/></Form>",
				"demo/initializeData/T_Dict.xml", "<T_Dicts><ET_Dict Code='01'><ET_Dict_Ts>"
						+ "<ET_Dict_T Lang='zh-CN'><Name><![CDATA[蓝]]></Name></ET_Dict_T>"
						+ "<ET_Dict_T Lang='en-US'><Name><![CDATA[待翻译]]></Name></ET_Dict_T></ET_Dict_Ts></ET_Dict></T_Dicts>");
		byte[] answer = "{\"trans_result\":[{\"dst\":\"Blue\"}]}".getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, which is read back for the URL. The handler
		// answers every request with the same JSON whatever text it was sent, so the outcome does
		// not depend on the request.
		HttpServer translator = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		translator.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		translator.start();
		// These properties point BaiduTranslate at the local server and set an app id and secret
		// before the program runs.
		System.setProperty(BaiduTranslate.URL_KEY, "http://127.0.0.1:" + translator.getAddress().getPort() + "/");
		System.setProperty(BaiduTranslate.APPID_KEY, "a");
		System.setProperty(BaiduTranslate.SECRET_KEY, "s");
		try {
			TranslateInitializeData.translateInitializeData(MetaUtils.loadSolution(solution.toString()));
		} finally {
			System.clearProperty(BaiduTranslate.URL_KEY);
			translator.stop(0);
		}
		String data = SolutionFolder.read(solution.resolve("demo/initializeData/T_Dict.xml")).replaceAll(">\\s+<", "><");
		// The Blue answer replaces the placeholder inside the same CDATA Name child of the en-US
		// row.
		assertTrue(data, data.contains("<ET_Dict_T Lang=\"en-US\"><Name><![CDATA[Blue]]></Name></ET_Dict_T>"));
	}
}
