/*
 * Exercises the start import, the later filling-in of codes not found during import, and the
 * export of chosen data. All of it works on TaskGroup.xml in the basisconfig project's
 * initializeData folder and on BK_TaskGroup rows coded TF_IG. setUp creates the folder only when
 * it is missing and records that in madeFolder, so tearDown deletes just what it made. cleanUp
 * runs on both sides of each test and also deletes this file's ERP_InitDataImportedFile row, so
 * every test starts with the file unimported. tearDown also turns the static import switch off
 * again.
 */
package com.vellelia.erp.InitializeData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * The start listener that imports the initializeData XML of the ERP configuration projects into the database, when
 * the host enables it; a file imported once is not imported again until it changes.
 */
public class InitializeDataTest {
	private File folder;
	private boolean madeFolder;
	private File file;

	@Before
	public void setUp() throws Throwable {
		folder = new File(TestHost.context().getMetaFactory().getProjectResolver("basisconfig").getPath(""), "initializeData");
		madeFolder = folder.mkdirs();
		file = new File(folder, "TaskGroup.xml");
		cleanUp();
	}

	@After
	public void tearDown() throws Throwable {
		InitializeData.setIsInitializeData(false);
		file.delete();
		if (madeFolder) {
			folder.delete();
		}
		cleanUp();
	}

	private static void cleanUp() throws Throwable {
		TestHost.sql("delete from BK_TaskGroup where Code like 'TF_IG%'");
		TestHost.sql("delete from ERP_InitDataImportedFile where ProjectKey = ? and FileName = ?", "basisconfig", "TaskGroup.xml");
		TestHost.sql("delete from ERP_InitDataItemNotFound where codeValue like 'TF_IG%'");
	}

	/**
	 * Writes two task groups. Only TF_IG1's port varies, which lets the test tell whether a run
	 * re-imported the file.
	 */
	private void write(String port) throws Throwable {
		Files.write(file.toPath(), ("<TaskGroups>\n"
				+ "  <BK_TaskGroup Code=\"TF_IG1\" Name=\"first\" Enable=\"1\" IPServerAddress=\"127.0.0.1\" IPServerPort=\"" + port + "\"/>\n"
				+ "  <BK_TaskGroup Code=\"TF_IG2\" Name=\"second\" Enable=\"1\" IPServerAddress=\"127.0.0.2\" IPServerPort=\"18082\"/>\n"
				+ "</TaskGroups>\n").getBytes(StandardCharsets.UTF_8));
		// Offsets the modification time by the port's hash, so each port gives a distinct time
		// even within one clock tick. "18091" and "18081" differ only in their fourth character,
		// so their hashes, and the resulting times, differ by 31 ms.
		file.setLastModified(System.currentTimeMillis() + port.hashCode());
	}

	/** runs the listener as the host's start does, committing after it */
	private static void start() throws Throwable {
		// Commits, so that what the listener wrote is visible to the queries that follow.
		new InitializeData().invoke(TestHost.context());
		TestHost.context().commit();
	}

	private static String port(String code) throws Throwable {
		return TestHost.query("select IPServerPort from BK_TaskGroup where Code = ?", code).getString(0, 0);
	}

	@Test
	public void theStartImportsTheFilesOfTheConfigurationProjectsOnceAndAgainWhenTheyChange() throws Throwable {
		write("18081");
		start();
		assertEquals("nothing is imported unless the host enables it", 0,
				TestHost.query("select count(*) from BK_TaskGroup where Code like 'TF_IG%'").getInt(0, 0).intValue());

		InitializeData.setIsInitializeData(true);
		start();
		assertEquals("18081", port("TF_IG1"));
		assertEquals("first", TestHost.query("select Name from BK_TaskGroup where Code = ?", "TF_IG1").getString(0, 0));
		assertEquals("127.0.0.2", TestHost.query("select IPServerAddress from BK_TaskGroup where Code = ?", "TF_IG2").getString(0, 0));

		// A hand edit to 9 shows whether the next start re-imports the unchanged file.
		TestHost.sql("update BK_TaskGroup set IPServerPort = ? where Code = ?", "9", "TF_IG1");
		start();
		assertEquals("an imported file is not imported again", "9", port("TF_IG1"));

		// New content with a new modification time. The import must update TF_IG1 in place and add
		// no rows, leaving two.
		write("18091");
		start();
		assertEquals("a changed file updates the rows of the same code", "18091", port("TF_IG1"));
		assertEquals(2, TestHost.query("select count(*) from BK_TaskGroup where Code like 'TF_IG%'").getInt(0, 0).intValue());
	}

	@Test
	public void aCodeNotFoundAtTheImportIsFilledInLaterInTheRowOfALargeID() throws Throwable {
		// the imported row TF_IG8 (an ID beyond the int range) refers by code to TF_IG7, which was missing then
		String insert = "insert into BK_TaskGroup (OID, SOID, Code, Name, Enable, ParentID) values (?, ?, ?, ?, 1, 0)";
		// TF_IG8's OID 9390000000972 exceeds the int maximum 2147483647, so the conversion has to
		// carry the primary value as a long.
		TestHost.sql(insert, 9390971L, 9390971L, "TF_IG7", "seventh");
		TestHost.sql(insert, 9390000000972L, 9390000000972L, "TF_IG8", "eighth");
		// The not-found record says that in BK_TaskGroup, the row with OID 9390000000972 should
		// get, in ParentID, the ID of the TaskGroup item whose code is TF_IG7.
		TestHost.sql("insert into ERP_InitDataItemNotFound (OID, SOID, tableName, primaryColumn, primaryValue, fieldColumn, codeColumnKey,"
				+ " itemKey, codeValue, IsMultiSelectionDict, clientID) values (?, ?, 'BK_TaskGroup', 'OID', ?, 'ParentID', '', 'TaskGroup', 'TF_IG7', 0, 0)",
				9390973L, 9390973L, 9390000000972L);
		// InitializeData.metaFactory is static. It is pointed at the host's factory for the
		// conversion and restored in finally, after the private context is closed.
		IMetaFactory metaFactory = InitializeData.metaFactory;
		InitializeData.metaFactory = TestHost.context().getMetaFactory();
		DefaultContext context = new DefaultContext(TestHost.context().getVE());
		try {
			new ItemIDCodeConvertor().setAllCodeNotFound(context);
			context.commit();
		} finally {
			context.close();
			InitializeData.metaFactory = metaFactory;
		}
		// Once resolved, TF_IG8's ParentID holds TF_IG7's OID and the record is gone.
		assertEquals(9390971L, TestHost.query("select ParentID from BK_TaskGroup where Code = ?", "TF_IG8").getLong(0, 0).longValue());
		assertEquals(0, TestHost.query("select count(*) from ERP_InitDataItemNotFound where codeValue = ?", "TF_IG7").getInt(0, 0).intValue());
	}

	@Test
	public void theChosenDataOfAFormIsExportedIntoTheInitializeDataFileOfItsProject() throws Throwable {
		String insert = "insert into BK_TaskGroup (OID, SOID, Code, Name, Enable, IPServerAddress, IPServerPort) values (?, ?, ?, ?, ?, ?, ?)";
		TestHost.sql(insert, 9390961L, 9390961L, "TF_IG5", "fifth", 1, "127.0.0.5", "18085");
		TestHost.sql(insert, 9390962L, 9390962L, "TF_IG6", "sixth", 1, "127.0.0.6", "18086");
		// The export target starts empty, so any rows found afterwards come only from export2Xml.
		Files.write(file.toPath(), "<TaskGroups/>".getBytes(StandardCharsets.UTF_8));

		RichDocumentContext context = new RichDocumentContext(TestHost.context());
		RichDocument document = (RichDocument) context.newDocument("GenInitializeData", null);
		// appendDetail adds a row to EPP_CircleInitData; the setValue calls below address that row
		// by its bookmark.
		int row = document.getDataTable("EPP_CircleInitData").getBookmark(document.appendDetail("EPP_CircleInitData"));
		document.setValue("SelectField", row, 1);
		document.setValue("IsChooseData", row, 1);
		document.setValue("KeyValue", row, "TaskGroup");
		document.setValue("ProjectPath", row, "basisconfig");
		// Data lists the chosen codes. TF_IG6 is left out and must not appear in the file.
		document.setValue("Data", row, "TF_IG5");
		String export = "com.vellelia.erp.InitializeData.GenInitializeData.export2Xml";
		TestHost.call(context, export);

		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("Code=\"TF_IG5\"") && xml.contains("IPServerPort=\"18085\""));
		assertFalse("only the chosen codes", xml.contains("TF_IG6"));
		assertEquals(1, document.getValue("StatusValue", row));
	}
}
