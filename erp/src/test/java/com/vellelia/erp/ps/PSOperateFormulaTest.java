/*
 * Checks that saving an activity or a material component a second time through the project status
 * formulas changes the one requisition or reservation line made by the first save, instead of
 * adding another. Each test seeds its master data by SQL and runs the save formula through
 * callOnStored. It then runs the formula again with a larger quantity and counts the resulting
 * lines by SQL. cleanUp runs before and after every test: it removes the documents found through
 * activity 98602 and component 98603, then the seeded rows in the OID range 98600 to 98609.
 */
package com.vellelia.erp.ps;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.sd.function.SalesFormulaTest;
import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The status operations of projects, WBS elements, networks and activities (PS_OperateFormula): the purchase requisition of an
 * activity and the reservation of a material component saved again.
 */
public class PSOperateFormulaTest {
	/**
	 * Ends with a dot, so a method name appended to it forms the full formula name passed to
	 * TestHost.call.
	 */
	static final String PS_OPERATE = "com.vellelia.erp.ps.status.PS_OperateFormula.";

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Heads and lines are found through the account assignment rows, so those rows are deleted
		// last; deleting them first would leave the head and line rows unreachable.
		TestHost.sql("delete from EMM_PurchaseRequisitionHead where OID in (select SOID from EMM_PR_AccountAssignDtl where ActivityID = 98602)");
		TestHost.sql("delete from EMM_PurchaseRequisitionDtl where OID in (select POID from EMM_PR_AccountAssignDtl where ActivityID = 98602)");
		TestHost.sql("delete from EMM_PR_AccountAssignDtl where ActivityID = 98602");
		// Likewise the reservation head is found through its lines, which must still exist at this
		// point.
		TestHost.sql("delete from EMM_ReservationHead where OID in (select SOID from EMM_ReservationDtl where SrcPSMaterialComponentID = 98603)");
		TestHost.sql("delete from EMM_ReservationDtl where SrcPSMaterialComponentID = 98603");
		// Only the fixed OIDs are removed, so master data rows of the same codes that existed
		// before the test, and so were not inserted by it, survive.
		for (String table : new String[] { "EPS_Network", "EPS_Activity", "EPS_MaterialComponent", "EGS_AccountAssignCategory", "EMM_ItemCategory",
				"EMM_DocumentType", "EMM_MoveType", "EPP_MRPElementText" }) {
			TestHost.sql("delete from " + table + " where OID between 98600 and 98609");
		}
	}

	/** the formula called on the stored document of the form holding the head values (key, value, ...); the document */
	static RichDocument callOnStored(String formKey, long oid, String function, Object... headValues) throws Throwable {
		// Reopens the stored document of the OID, so each call works on what the previous
		// committed call left behind.
		RichDocumentContext context = SalesFormulaTest.open(formKey, oid);
		// headValues alternate field key and value; an odd count fails at i + 1 with an index out
		// of bounds.
		for (int i = 0; i < headValues.length; i += 2) {
			context.getRichDocument().setHeadFieldValue((String) headValues[i], headValues[i + 1]);
		}
		TestHost.call(context, function);
		// Committing here lets a later callOnStored and the SQL checks see the rows the formula
		// wrote.
		TestHost.context().commit();
		return context.getRichDocument();
	}

	@Test
	public void anExternalActivitySavedAgainChangesTheLineOfItsRequisition() throws Throwable {
		long client = TestHost.context().getClientID();
		// Appended to an insert ... select, this puts the row in only when no row of that code
		// exists, so existing master data is reused rather than duplicated.
		String missing = " from dual where not exists (select 1 from ";
		TestHost.sql("insert into EGS_AccountAssignCategory (OID, SOID, Code, ClientID) select 98605, 98605, 'N', ?" + missing + "EGS_AccountAssignCategory where Code = 'N')", client);
		TestHost.sql("insert into EMM_ItemCategory (OID, SOID, Code, ClientID) select 98606, 98606, '_', ?" + missing + "EMM_ItemCategory where Code = '_')", client);
		TestHost.sql("insert into EMM_DocumentType (OID, SOID, Code, BillType, ClientID) select 98607, 98607, 'B-NB', 'B', ?" + missing
				+ "EMM_DocumentType where Code = 'B-NB')", client);
		TestHost.sql("insert into EPS_Network (OID, SOID, Code, ClientID) values (98601, 98601, 'T7N1', ?)", client);
		// an external processing activity whose requisition is made on each save
		TestHost.sql("insert into EPS_Activity (OID, SOID, Code, Name, NetworkID, ActivityCategory, ResRelevanceORGenOFPurchaseReq, ActivityQuantity, Price,"
				+ " Enable, ClientID) values (98602, 98602, 'T7A1', 'painting', 98601, 2, 3, 2, 10, 1, ?)", client);
		String save = PS_OPERATE + "Activity_GenPurchaseRequisition";
		callOnStored("PS_Activity", 98602L, save);
		// Raising ActivityQuantity from 2 to 5 at Price 10 should leave one line of quantity 5 and
		// total 50, not a second line.
		callOnStored("PS_Activity", 98602L, save, "ActivityQuantity", new BigDecimal(5));
		// the second save finds the requisition of the first and changes its line
		assertEquals("1 5 50", TestHost.query("select concat(count(*), ' ', round(max(d.Quantity)), ' ', round(max(d.TotalMoney))) from EMM_PurchaseRequisitionDtl d"
				+ " join EMM_PR_AccountAssignDtl a on a.POID = d.OID where a.ActivityID = 98602").getString(0, 0));
	}

	@Test
	public void aMaterialComponentSavedAgainChangesTheLineOfItsReservation() throws Throwable {
		long client = TestHost.context().getClientID();
		String missing = " from dual where not exists (select 1 from ";
		// Movement type 281 and MRP element text AR are inserted only if missing, in the same way
		// as in the test above.
		TestHost.sql("insert into EMM_MoveType (OID, SOID, Code, Direction, ClientID) select 98608, 98608, '281', -1, ?" + missing + "EMM_MoveType where Code = '281')", client);
		TestHost.sql("insert into EPP_MRPElementText (OID, SOID, Code, ClientID) select 98609, 98609, 'AR', ?" + missing + "EPP_MRPElementText where Code = 'AR')", client);
		TestHost.sql("insert into EPS_Network (OID, SOID, Code, ClientID) values (98601, 98601, 'T7N1', ?)", client);
		TestHost.sql("insert into EPS_Activity (OID, SOID, Code, NetworkID, Enable, ClientID) values (98602, 98602, 'T7A1', 98601, 1, ?)", client);
		// a component reserved on each save
		TestHost.sql("insert into EPS_MaterialComponent (OID, SOID, Code, ActivityID, NetworkID, MaterialID, ProcurementType, ReservationRelevanceOrPReq,"
				+ " RequirementQuantity, Enable, ClientID) values (98603, 98603, 'T7C1', 98602, 98601, 98604, 'A', 3, 2, 1, ?)", client);
		String save = PS_OPERATE + "MaterialComponent_Save";
		// Here the returned component document is also saved through MidContextTool.saveObject;
		// the commit below makes the second save visible to the query.
		MidContextTool.saveObject(callOnStored("PS_MaterialComponent", 98603L, save));
		// RequirementQuantity goes from 2 to 5, so the single reservation line should read
		// quantity 5.
		MidContextTool.saveObject(callOnStored("PS_MaterialComponent", 98603L, save, "RequirementQuantity", new BigDecimal(5)));
		TestHost.context().commit();
		// the second save finds the reservation of the first and changes its line
		assertEquals("1 5", TestHost.query("select concat(count(*), ' ', round(max(Quantity))) from EMM_ReservationDtl where SrcPSMaterialComponentID = 98603")
				.getString(0, 0));
	}
}
