/*
 * Registers two report templates of a test form, with TT51A as the default, in two places: in
 * memory through the meta factory's report list, and as XML files in the Report folder of the
 * basisconfig project. The test then calls setDefaultPrintTemplate for TT51B and checks both files
 * and the template table of the print-management document. tearDown removes the registration and
 * the files again.
 */
package com.vellelia.erp.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.report.MetaReportProfile;
import com.vellelia.yigo.meta.report.MetaReportSubList;
import com.vellelia.yigo.struct.datatable.DataTable;

/** Setting a form's default print template writes it into the report files under the solution and lists them again. */
public class PrintManageTest {
	private static final String FORM = "TT51PrintForm";
	/**
	 * The Report folder under the basisconfig project's path; setUp creates it if it is not there.
	 */
	private File folder;
	/**
	 * This is true only when setUp created the folder, so tearDown deletes the folder only then
	 * and leaves a folder that already existed in place.
	 */
	private boolean madeFolder;

	private IMetaFactory factory() throws Throwable {
		return TestHost.context().getMetaFactory();
	}

	private File file(String key) {
		return new File(folder, key + ".xml");
	}

	@Before
	public void setUp() throws Throwable {
		folder = new File(factory().getProjectResolver("basisconfig").getPath(""), "Report");
		// mkdirs returns false when the folder already exists, which keeps madeFolder false in
		// that case.
		madeFolder = folder.mkdirs();
		MetaReportSubList reports = new MetaReportSubList();
		reports.setKey(FORM);
		for (String key : new String[] { "TT51A", "TT51B" }) {
			// The file's Default attribute and the profile's flag agree, so TT51A starts as the
			// single default that the call below must move away from.
			Files.write(file(key).toPath(), ("<Report Key=\"" + key + "\" Caption=\"" + key + "\" FormKey=\"" + FORM + "\" Default=\"" + key.equals("TT51A")
					+ "\"/>").getBytes(StandardCharsets.UTF_8));
			MetaReportProfile profile = new MetaReportProfile();
			profile.setKey(key);
			profile.setCaption(key);
			profile.setFormKey(FORM);
			profile.setDefault(key.equals("TT51A"));
			// Each profile borrows the project of the Operator form and gets a resource path
			// relative to it that matches the file just written.
			profile.setProject(factory().getMetaForm("Operator").getProject());
			profile.setResource("Report/" + key + ".xml");
			reports.add(profile);
		}
		// Adding the sub-list to the factory's report list lets the formula find the form's
		// templates without reloading metadata.
		factory().getMetaReportList().add(reports);
	}

	@After
	public void tearDown() throws Throwable {
		// Removing by FORM drops the whole sub-list that setUp added.
		factory().getMetaReportList().remove(FORM);
		file("TT51A").delete();
		file("TT51B").delete();
		if (madeFolder) {
			folder.delete();
		}
	}

	@Test
	public void theChosenTemplateBecomesTheOnlyDefault() throws Throwable {
		RichDocumentContext context = MidContextTool.newContextWithDocument(TestHost.context(), "Basis_PrintManage");
		// The arguments are the form key, the chosen template key and "1".
		TestHost.call(context, "com.vellelia.erp.print.PrintManage.setDefaultPrintTemplate", FORM, "TT51B", "1");

		// Both files are rewritten: the former default loses its flag and the chosen template
		// gains it.
		assertTrue(new String(Files.readAllBytes(file("TT51A").toPath()), StandardCharsets.UTF_8).contains("Default=\"false\""));
		assertTrue(new String(Files.readAllBytes(file("TT51B").toPath()), StandardCharsets.UTF_8).contains("Default=\"true\""));
		DataTable templates = context.getRichDocument().getDataTable("Table0_Basis_PrintManage");
		assertEquals(2, templates.size());
		// Row 1 is TT51B, the second of the two templates listed again after the change, and it
		// now carries the default mark.
		assertEquals("TT51B", templates.getString(1, "ModelKey"));
		assertEquals(1, templates.getInt(1, "IsDefaultModel").intValue());
	}
}
