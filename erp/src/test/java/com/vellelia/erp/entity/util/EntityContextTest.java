/*
 * Tests the entity layer against the database: setUp builds an ArchiveRecord bill with three
 * detail rows through EntityContextAction, saves and commits it, and keeps the head's OID. Each
 * test then reads that bill back through generated loaders, the bill finder or plain SQL. tearDown
 * deletes the head and detail rows by that OID with SQL, so it has nothing left to remove after a
 * test that already deleted the bill. The invoice and hierarchy tests insert their own rows at
 * offsets of BASE and drop them in a finally block.
 */
package com.vellelia.erp.entity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.billentity.ArchiveRecord;
import com.vellelia.erp.billentity.EDA_ArchiveRecordDetail;
import com.vellelia.erp.billentity.EDA_ArchiveRecordDetail_Loader;
import com.vellelia.erp.billentity.EDA_ArchiveRecordHead;
import com.vellelia.erp.billentity.MM_IncomingInvoice;
import com.vellelia.erp.billentity.MM_IncomingInvoice_Loader;
import com.vellelia.erp.billentity.ObjectType;
import com.vellelia.erp.billentity.V_ProdHierStruc;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The entity runtime on the program's MariaDB: a bill entity (form ArchiveRecord, metadata in 009_archive) made, saved,
 * loaded by loaders with where-expressions, and deleted through EntityContextAction, the base of the formula classes.
 */
public class EntityContextTest {
	/**
	 * Archive object ID of the bill and base of every other ID the tests write: the details'
	 * ArchiveDataSOID values are BASE+1 to BASE+3, and the invoice rows start at BASE+100.
	 */
	private static final long BASE = 7_300_000_000L;
	private RichDocumentContext context;
	private EntityContextAction action;
	/**
	 * The OID the save gave the head; the detail rows carry it as SOID, which is what the loaders
	 * and tearDown filter on.
	 */
	private Long oid;

	@Before
	public void setUp() throws Throwable {
		context = TestHost.context();
		action = new EntityContextAction(context);
		// The bill's setters return the entity, so they chain; each newEDA_ArchiveRecordDetail
		// call adds one detail row to the bill.
		ArchiveRecord record = action.newBillEntity(ArchiveRecord.class);
		record.setArchiveObjectID(BASE).setArchiveStatus(1).setSessionCaption("entity test");
		// Three rows with ArchiveDataSOID BASE+1, BASE+2, BASE+3 and codes DOC1 to DOC3; the
		// filter tests below count on exactly these values.
		for (long i = 1; i <= 3; i++) {
			record.newEDA_ArchiveRecordDetail().setArchiveDataSOID(BASE + i).setArchiveDataDocNoCode("DOC" + i);
		}
		// The OID is read only after save and commit; every test uses it to find the head and, as
		// SOID, the details.
		action.save(record);
		context.commit();
		oid = record.getOID();
	}

	@After
	public void tearDown() throws Throwable {
		// Plain SQL rather than the entity delete, so the cleanup also works when a test has
		// already removed the bill.
		TestHost.sql("delete from EDA_ArchiveRecordHead where OID = ?", oid);
		TestHost.sql("delete from EDA_ArchiveRecordDetail where SOID = ?", oid);
	}

	@Test
	public void billSavedLoadedByLoadersAndDeleted() throws Throwable {
		assertEquals(BASE, EDA_ArchiveRecordHead.load(context, oid).getArchiveObjectID().longValue());

		// Filtering on SOID alone returns all three details of the bill.
		List<EDA_ArchiveRecordDetail> details = EDA_ArchiveRecordDetail.loader(context).SOID(oid).loadList();
		assertEquals(3, details.size());

		// where-expressions: a comparison and an IN list ANDed to the SOID, ordered by a column
		EDA_ArchiveRecordDetail_Loader loader = EDA_ArchiveRecordDetail.loader(context).SOID(oid);
		// The comparison is ANDed to the SOID: "> BASE+1" keeps BASE+2 and BASE+3, so two rows,
		// and the descending order puts BASE+3 first.
		loader.addMetaColumnValueObjectOperator("ArchiveDataSOID", ">", BASE + 1);
		loader.orderBy(new OrderByExpression("ArchiveDataSOID")).desc();
		details = loader.loadList();
		assertEquals(2, details.size());
		assertEquals(BASE + 3, details.get(0).getArchiveDataSOID().longValue());
		EDA_ArchiveRecordDetail_Loader in = EDA_ArchiveRecordDetail.loader(context).SOID(oid);
		// An array value becomes an IN list: BASE+1 and BASE+3 match and BASE+2 does not, so again
		// two rows.
		in.addMetaColumnValue("ArchiveDataSOID", new Long[] { BASE + 1, BASE + 3 });
		assertEquals(2, in.loadList().size());

		// Loads the whole bill with its detail table, so the entity delete below removes head and
		// details together.
		ArchiveRecord loaded = EntityContext.findBillEntity(context, ArchiveRecord.class, oid);
		assertEquals(3, loaded.tableEntities(EDA_ArchiveRecordDetail.class).size());
		action.delete(loaded);
		context.commit();
		// After the delete and commit, loadList returns null rather than an empty list when no row
		// matches.
		assertNull(EDA_ArchiveRecordDetail.loader(context).SOID(oid).loadList());
		assertEquals(0, TestHost.query("select OID from EDA_ArchiveRecordHead where OID = ?", oid).size());
	}

	@Test
	public void singleLoadOfManyRowsAndNotNullLoadOfNoneFail() throws Throwable {
		try {
			// load() expects at most one row; SOID matches three, so it throws, and the check
			// looks only for a fragment of the message.
			EDA_ArchiveRecordDetail.loader(context).SOID(oid).load();
			fail("three rows for a single entity");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("多条数据"));
		}
		try {
			// -oid matches no SOID; loadListNotNull throws where loadList would return null.
			EDA_ArchiveRecordDetail.loader(context).SOID(-oid).loadListNotNull();
			fail("no rows for a not-null list");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("取不到条件为"));
		}
	}

	@Test
	public void aBillLoaderWhoseConditionsSpanThreeTablesFindsTheBill() throws Throwable {
		long invoice = BASE + 100;
		// Head with OID = SOID = invoice; the detail at invoice+1 and the tax row at invoice+2
		// both point to it by SOID, and the tax code is BASE+9.
		TestHost.sql("insert into EMM_IncomingInvoiceHead (OID, SOID, DocumentNumber, ClientID) values (?, ?, 'TE_3T', 0)", invoice, invoice);
		TestHost.sql("insert into EMM_IncomingInvoiceDtl (OID, SOID, POID, NetMoney) values (?, ?, 0, 12.5)", invoice + 1, invoice);
		TestHost.sql("insert into EMM_IncomingInvoiceTax (OID, SOID, POID, TaxCodeID) values (?, ?, 0, ?)", invoice + 2, invoice, BASE + 9);
		try {
			// head, detail and tax table: each further table joined to the head on its SOID
			MM_IncomingInvoice_Loader loader = MM_IncomingInvoice.loader(context).DocumentNumber("TE_3T");
			// The prefixes Dtl_ and IT_ address fields of the detail and tax tables; both
			// conditions are ANDed with the document number, so load() must find the single head
			// that satisfies all three.
			loader.addFieldValue("Dtl_NetMoney", new BigDecimal("12.5"));
			loader.addFieldValue("IT_TaxCodeID", BASE + 9);
			assertEquals(invoice, loader.load().getOID().longValue());
		} finally {
			// Runs in finally, so the three inserted rows go even when an assertion fails.
			TestHost.sql("delete from EMM_IncomingInvoiceHead where OID = ?", invoice);
			TestHost.sql("delete from EMM_IncomingInvoiceDtl where SOID = ?", invoice);
			TestHost.sql("delete from EMM_IncomingInvoiceTax where SOID = ?", invoice);
		}
	}

	@Test
	public void aCodeThatNoBillHoldsFindsNoBill() throws Throwable {
		// findBillEntityByCode returns null, not an exception, when no bill has the code.
		assertNull(EntityContext.findBillEntityByCode(context, ObjectType.class, "TE_NOSUCHCODE"));
	}

	@Test
	public void anI18nFieldWithoutATextInTheSessionsLanguageIsTheDocumentsOwnValue() throws Throwable {
		// The document's own Name, plus a _T row that holds an en-US Name and links back through
		// SOID and SrcLangOID.
		TestHost.sql("insert into BK_ProdHierStruc (OID, SOID, Code, Name) values (?, ?, 'TE_ENT', '层次')", BASE, BASE);
		TestHost.sql("insert into BK_ProdHierStruc_T (OID, SOID, SrcLangOID, Lang, Name) values (?, ?, ?, 'en-US', 'Hierarchy')",
				BASE + 1, BASE, BASE);
		try {
			RichDocumentContext dictContext = MidContextTool.newContext(context, "V_ProdHierStruc");
			// Loaded once before either locale change; the same object answers both reads below,
			// so the language text is chosen when getValue is called.
			V_ProdHierStruc dict = V_ProdHierStruc.parseDocument(MidContextTool.loadObjectByID(dictContext, "V_ProdHierStruc", BASE));
			context.getEnv().setLocale("en-US");
			assertEquals("Hierarchy", dict.getValue("Name"));
			// de-DE has no _T row, so Name falls back to the value stored on the document itself.
			context.getEnv().setLocale("de-DE");
			assertEquals("层次", dict.getValue("Name"));
		} finally {
			// Restores the configured locale, because the context is shared with the other tests.
			context.getEnv().setLocale(TestHost.settings().getProperty("locale"));
			TestHost.sql("delete from BK_ProdHierStruc where OID = ?", BASE);
			TestHost.sql("delete from BK_ProdHierStruc_T where SOID = ?", BASE);
		}
	}
}
