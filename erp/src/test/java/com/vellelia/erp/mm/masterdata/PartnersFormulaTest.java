/*
 * Tests drive the partner formulas through TestHost against rows they insert themselves, then read
 * the partner tables of an unsaved sale order, sales contract or customer form back as compact
 * strings and compare each with one expected text. Every test uses OIDs in 98850–98879, and
 * cleanUp wipes that range from the four tables before and after each test, so no test depends on
 * another's rows. The order and contract tests append one detail line carrying the schema before
 * calling the formula, and the line partners are then checked against that line's OID.
 */
package com.vellelia.erp.mm.masterdata;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The partner determination of a sale order (PartnersFormula.partnerDetermination4Order): the mandatory functions of the
 * partner schema and the customer's own partners become the order's head partners with their addresses, and each line
 * gets the head partners, likewise on a sales contract, whose lines follow a head partner changed on it
 * (updateItemPartnerRolesData), and every line loses a head partner function deleted (afterDeleteHeadPartnerRoles); that
 * of a customer (partnerDetermination4Customer): the customer's partners of the sales area chosen on its form.
 */
public class PartnersFormulaTest {
	/**
	 * C1 and C2 are customer OIDs, and SCHEMA is used only as the SOID of the schema detail row,
	 * so it needs no row of its own. All three lie inside the range cleanUp deletes.
	 */
	private static final long C1 = 98850, C2 = 98851, SCHEMA = 98860;

	/**
	 * Running the same delete before and after each test also removes rows left by an earlier run
	 * that failed. The range is written as literals, so any new OID must stay between 98850 and
	 * 98879.
	 */
	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String table : new String[] { "BK_Customer", "EMM_PartnerRoles", "EMM_PartnerSchemasDtl", "ESD_Customer_Partner" }) {
			TestHost.sql("delete from " + table + " where OID between 98850 and 98879");
		}
	}

	@Test
	public void theSchemasAndTheCustomersPartnersBecomeTheOrdersHeadAndLinePartners() throws Throwable {
		TestHost.sql("insert into BK_Customer (OID, SOID, Code, Name, StreetAddress, PostalCode, City, LinkMan, Telephone) values"
				+ " (?, ?, 'T988C1', 'C1', 'Road 1', '10001', 'Town 1', 'Li', '111'), (?, ?, 'T988C2', 'C2', 'Road 2', '10002', 'Town 2', 'Wang', '222')",
				C1, C1, C2, C2);
		TestHost.sql("insert into EMM_PartnerRoles (OID, SOID, Code, PartnerType) values (98852, 98852, 'T988R1', 'KU'), (98853, 98853, 'T988R2', 'KU')");
		// The schema makes function 98852 mandatory. That is why 98852 appears in the result with
		// C1 as its number, although C1 has no partner row of that function.
		TestHost.sql("insert into EMM_PartnerSchemasDtl (OID, SOID, PartnerFunctionID, PartnerIsMandatory, NoChange) values (98854, ?, 98852, 1, 0)", SCHEMA);
		// C1's own partner row gives function 98853 to C2, with sales organisation, channel and
		// division all 0.
		TestHost.sql("insert into ESD_Customer_Partner (OID, SOID, POID, PartnerSaleOrganizationID, PartnerDistributionChannelID, PartnerDivisionID,"
				+ " MM_PartnerRolesID, PartnerNumber) values (98855, ?, ?, 0, 0, 0, 98853, ?)", C1, C1, C2);
		RichDocument order = MidContextTool.newDocument(TestHost.context(), "SD_SaleOrder");
		order.setHeadFieldValue("SoldToPartyID", C1);
		int line = order.appendDetail("ESD_SaleOrderDtl");
		order.getDataTable("ESD_SaleOrderDtl").setLong(line, "PartnerSchemasID", SCHEMA);
		long lineOID = order.getDataTable("ESD_SaleOrderDtl").getLong(line, "OID");
		// The arguments are the schema and the sold-to party, then three zeros that equal the zero
		// sales organisation, channel and division on C1's partner row.
		TestHost.call(order.getContext(), "com.vellelia.erp.mm.masterdata.PartnersFormula.partnerDetermination4Order", SCHEMA, C1, 0L, 0L, 0L);

		DataTable head = order.getDataTable("ESD_SalePartnersHead");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < head.size(); i++) {
			// Each head row becomes "function number street city telephone;". The expected text
			// therefore also fixes the row order: the schema's function first, then the customer's
			// own partner.
			text.append(head.getLong(i, "PartnerRolesID")).append(' ').append(head.getLong(i, "PartnerNumberID")).append(' ')
					.append(head.getString(i, "Street")).append(' ').append(head.getString(i, "City")).append(' ').append(head.getString(i, "Telephone"))
					.append(';');
		}
		// the address of a head partner is the sold-to party's
		assertEquals("98852 98850 Road 1 Town 1 111;98853 98851 Road 1 Town 1 111;", text.toString());
		DataTable items = order.getDataTable("ESD_SalePartnersItem");
		text.setLength(0);
		for (int i = 0; i < items.size(); i++) {
			// Subtracting the line's OID turns the parent link into 0 for every item row under the
			// one appended line. This keeps the expectation independent of the generated OID.
			text.append(items.getLong(i, "POID") - lineOID).append(' ').append(items.getLong(i, "PartnerRolesID")).append(' ')
					.append(items.getLong(i, "PartnerNumberID")).append(';');
		}
		assertEquals("0 98852 98850;0 98853 98851;", text.toString());
	}

	@Test
	public void aContractLineGetsTheSchemasPartnerAndFollowsAHeadPartnerTypedOnTheContract() throws Throwable {
		TestHost.sql("insert into BK_Customer (OID, SOID, Code, Name) values (?, ?, 'T988C1', 'C1')", C1, C1);
		TestHost.sql("insert into EMM_PartnerRoles (OID, SOID, Code, PartnerType) values (98852, 98852, 'T988R1', 'KU'), (98853, 98853, 'T988R2', 'KU')");
		TestHost.sql("insert into EMM_PartnerSchemasDtl (OID, SOID, PartnerFunctionID, PartnerIsMandatory, NoChange) values (98854, ?, 98852, 1, 0)", SCHEMA);
		RichDocument contract = MidContextTool.newDocument(TestHost.context(), "SD_SaleContract");
		contract.setHeadFieldValue("SoldToPartyID", C1);
		int line = contract.appendDetail("ESD_SaleContractDtl");
		contract.getDataTable("ESD_SaleContractDtl").setLong(line, "PartnerSchemasID", SCHEMA);
		long lineOID = contract.getDataTable("ESD_SaleContractDtl").getLong(line, "OID");
		TestHost.call(contract.getContext(), "com.vellelia.erp.mm.masterdata.PartnersFormula.partnerDetermination4Order", SCHEMA, C1, 0L, 0L, 0L);
		DataTable head = contract.getDataTable("ESD_SalePartnersHead");
		// The typed head row is appended after determination, so it follows the determined rows.
		// Its OID is what updateItemPartnerRolesData receives.
		int typed = contract.appendDetail("ESD_SalePartnersHead");
		head.setLong(typed, "PartnerRolesID", 98853L);
		head.setLong(typed, "PartnerNumberID", C2);
		long typedOID = head.getLong(typed, "OID");
		// The first call gives the contract line a copy of function 98853 with C2. After the
		// number changes to 98856, the second call updates that same item row instead of adding
		// one, as the two expected item rows show.
		TestHost.call(contract.getContext(), "com.vellelia.erp.mm.masterdata.PartnersFormula.updateItemPartnerRolesData", typedOID);
		head.setLong(typed, "PartnerNumberID", 98856L);
		TestHost.call(contract.getContext(), "com.vellelia.erp.mm.masterdata.PartnersFormula.updateItemPartnerRolesData", typedOID);

		DataTable items = contract.getDataTable("ESD_SalePartnersItem");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			// Each item row renders as "line function number fromTyped sourceNumber;". fromTyped
			// is true only when SrcPRBillDtlID points at the typed head row.
			text.append(items.getLong(i, "POID") - lineOID).append(' ').append(items.getLong(i, "PartnerRolesID")).append(' ')
					.append(items.getLong(i, "PartnerNumberID")).append(' ').append(items.getLong(i, "SrcPRBillDtlID") == typedOID)
					.append(' ').append(items.getLong(i, "SrcPartnerNumberID")).append(';');
		}
		// the schema's function with the sold-to party, then the typed head partner with its changed number
		assertEquals("0 98852 98850 false 98850;0 98853 98856 true 98856;", text.toString());
	}

	@Test
	public void aDeletedHeadPartnerFunctionLeavesEveryLine() throws Throwable {
		RichDocument order = MidContextTool.newDocument(TestHost.context(), "SD_SaleOrder");
		DataTable items = order.getDataTable("ESD_SalePartnersItem");
		for (long function : new long[] { 98852, 98853, 98852 }) { // two lines hold the deleted function
			items.setLong(order.appendDetail("ESD_SalePartnersItem"), "PartnerRolesID", function);
		}
		// Deleting function 98852 has to remove both rows that hold it, not only the first match.
		// The row with 98853 is the only one left.
		TestHost.call(order.getContext(), "com.vellelia.erp.mm.masterdata.PartnersFormula.afterDeleteHeadPartnerRoles", 98852L);
		assertEquals(1, items.size());
		assertEquals(98853L, (long) items.getLong(0, "PartnerRolesID"));
	}

	@Test
	public void aCustomerGetsTheStandardAndTheSchemasPartnersInTheChosenSalesArea() throws Throwable {
		// Functions 98870–98873 carry the codes SP, BP, PY and SH, and 98874 has a test-only code.
		// Subtracting 98870 later turns their OIDs into 0 to 4.
		TestHost.sql("insert into EMM_PartnerRoles (OID, SOID, Code, PartnerType) values (98870, 98870, 'SP', 'KU'), (98871, 98871, 'BP', 'KU'),"
				+ " (98872, 98872, 'PY', 'KU'), (98873, 98873, 'SH', 'KU'), (98874, 98874, 'T988R4', 'KU')");
		// Schema 98879 lists BP and the test-only function as mandatory and unchangeable. Its OID
		// is the argument of partnerDetermination4Customer.
		TestHost.sql("insert into EMM_PartnerSchemasDtl (OID, SOID, PartnerFunctionID, PartnerIsMandatory, NoChange) values (98875, 98879, 98871, 1, 1),"
				+ " (98876, 98879, 98874, 1, 1)");
		RichDocument customer = MidContextTool.newDocument(TestHost.context(), "V_Customer");
		// The sales area 5/6/7 is set in non-persisted head fields, and every resulting partner
		// row carries it.
		customer.setHeadFieldValue("SaleOrganizationID_NODB4Other", 5L);
		customer.setHeadFieldValue("DistributionChannelID_NODB4Other", 6L);
		customer.setHeadFieldValue("DivisionID_NODB4Other", 7L);
		for (int call = 0; call < 2; call++) { // the second call finds the area's partners and adds none
			TestHost.call(customer.getContext(), "com.vellelia.erp.mm.masterdata.PartnersFormula.partnerDetermination4Customer", 98879L);
		}

		DataTable partners = customer.getDataTable("ESD_Customer_Partner");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < partners.size(); i++) {
			// Each row renders as "offset, then organisation, channel and division run together,
			// then IsDefault and NoChange run together;". For example, "2 567 10" is PY in area
			// 5/6/7, default but changeable, and "4 567 01" is the schema-only function, not
			// default but fixed.
			text.append(partners.getLong(i, "MM_PartnerRolesID") - 98870).append(' ').append(partners.getLong(i, "PartnerSaleOrganizationID"))
					.append(partners.getLong(i, "PartnerDistributionChannelID")).append(partners.getLong(i, "PartnerDivisionID")).append(' ')
					.append(partners.getInt(i, "IsDefault")).append(partners.getInt(i, "NoChange")).append(';');
		}
		assertEquals("0 567 11;1 567 11;2 567 10;3 567 10;4 567 01;", text.toString());
	}
}
