/*
 * Checks the data interface gateway for the CO, expense and QM areas. DataInterfaceSetUtil picks
 * the set class from a form key and a method name, and QMDataInterfaceSet refuses deleteForm.
 * CODataInterfaceSet's status methods write system status rows for cost orders and for a new
 * production order. context() gives each call a fresh document context on TestHost's shared
 * context and initializes the util. The status test inserts its reference rows, runs the methods,
 * reads EGS_StatusStore and removes its rows in finally.
 */
package com.vellelia.erp.dataInterface;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.vellelia.erp.co.dataInterface.CODataInterfaceSet;
import com.vellelia.erp.fi.datainterface.ECSDataInterfaceSet;
import com.vellelia.erp.qm.dataInterface.QMDataInterfaceSet;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/**
 * The data interface sets of CO, expenses and QM as the gateway finds them (the sets that the service loader lists, by
 * the forms they serve), and the QM set's refusal to delete an inspection lot; the CO set's status methods store the
 * order's system status and save it.
 */
public class DataInterfaceSetsTest {

	/**
	 * A new context over TestHost.context() holding a new document of the form;
	 * DataInterfaceSetUtil.init() runs on every call, before any lookup.
	 */
	private static RichDocumentContext context(String formKey) throws Throwable {
		RichDocumentContext context = new RichDocumentContext(TestHost.context());
		context.setDocument(context.newDocument(formKey, null));
		DataInterfaceSetUtil.init();
		return context;
	}

	@Test
	public void eachFormIsServedByTheSetOfItsArea() throws Throwable {
		JSONObject data = new JSONObject();
		// Only the form key and the method name vary between the three lookups; the JSON data
		// stays empty.
		assertEquals(CODataInterfaceSet.class, DataInterfaceSetUtil.getDataInterfaceSetClass(context("CO_CostOrder"), data, "CO_CostOrder", "newCostOrder"));
		assertEquals(ECSDataInterfaceSet.class,
				DataInterfaceSetUtil.getDataInterfaceSetClass(context("ECS_ExpenseReimbursement"), data, "ECS_ExpenseReimbursement", "newForm"));
		assertEquals(QMDataInterfaceSet.class, DataInterfaceSetUtil.getDataInterfaceSetClass(context("QM_InspectionLot"), data, "QM_InspectionLot", "deleteForm"));
	}

	@Test
	public void anInspectionLotIsNotDeletedThroughTheInterface() throws Throwable {
		// ERPPrimaryOID names an inspection lot that the test never inserts.
		JSONObject data = new JSONObject().put("ERPPrimaryOID", 8_609_000_001L);
		RichDocumentContext context = context("QM_InspectionLot");
		Object set = new QMDataInterfaceSet(context, data, "QM_InspectionLot", "deleteForm");
		// deleteForm is called through reflection with its (Object, String) signature.
		JSONObject result = (JSONObject) QMDataInterfaceSet.class.getMethod("deleteForm", Object.class, String.class).invoke(set, data, "QM_InspectionLot");
		// String.valueOf lets IsSuccess pass whether it is stored as a Boolean or a string.
		assertEquals("false", String.valueOf(result.get("IsSuccess")));
		// ErrorInfo holds the message that deletion is not supported.
		assertEquals("不支持删除。", result.get("ErrorInfo"));
	}

	@Test
	public void theCOStatusMethodsStoreTheOrdersSystemStatusAndSaveIt() throws Throwable {
		long b = 8_609_000_100L;
		// Insert-if-absent: a status code that already exists is kept, and finally deletes only by
		// these OIDs, so such rows survive the test.
		String status = "insert into EGS_ERPSystemStatus (OID, SOID, Code) select ?, ?, ? from dual where not exists (select 1 from EGS_ERPSystemStatus where Code = ?)";
		TestHost.sql(status, b + 1, b + 1, "I0002", "I0002");
		TestHost.sql(status, b + 2, b + 2, "I0046", "I0046");
		String type = "insert into EGS_SystemObjectType (OID, SOID, Code, BillTableKey) select ?, ?, ?, ? from dual where not exists"
				+ " (select 1 from EGS_SystemObjectType where Code = ?)";
		TestHost.sql(type, b + 3, b + 3, "ORC", "ECO_CostOrder", "ORC");
		TestHost.sql(type, b + 4, b + 4, "ORF", "ECO_ProductionOrder", "ORF");
		// Two bare cost orders that the status methods run on.
		TestHost.sql("insert into ECO_CostOrder (OID, SOID, Code) values (?, ?, 'TD-CO1'), (?, ?, 'TD-CO2')", b + 11, b + 11, b + 12, b + 12);
		// Declares DocumentNumber as a field (Required 0) of newCOOrderAndStatusREL for
		// CO_ProductionOrder.
		TestHost.sql("insert into EGS_DaInfaceAcptFldsSet (OID, SOID, FormKey, DataInterfaceCode, SequenceNumber, FieldKey, Required)"
				+ " values (?, ?, 'CO_ProductionOrder', 'newCOOrderAndStatusREL', 1, 'DocumentNumber', 0)", b + 5, b + 5);
		// Lists the active status codes stored for one table and two OIDs, ordered by OID and
		// joined by commas, e.g. I0002,I0002 when both orders carry that code.
		String stored = "select group_concat(e.Code order by s.TableOID) from EGS_StatusStore s join EGS_ERPSystemStatus e on e.OID = s.SystemStatusID"
				+ " where s.TableName = ? and s.TableOID in (?, ?) and s.IsActive = 1";
		try {
			// Each method name with the codes expected for the two orders; its first five
			// characters give the code the query filters on.
			for (String[] method : new String[][] { { "COStatusREL", "I0002,I0002" }, { "COStatusClose", "I0046,I0046" } }) {
				JSONArray orders = new JSONArray("[{\"ERPPrimaryOID\":" + (b + 11) + "},{\"ERPPrimaryOID\":" + (b + 12) + "}]");
				RichDocumentContext context = context("CO_CostOrder");
				// A new set per method; each order's JSON object is then passed to the method one
				// at a time.
				Object set = new CODataInterfaceSet(context, orders, "CO_CostOrder", method[0]);
				for (int i = 0; i < orders.length(); i++) {
					JSONObject result = (JSONObject) CODataInterfaceSet.class.getMethod(method[0], Object.class, String.class).invoke(set, orders.get(i), "CO_CostOrder");
					// The whole result is the failure message, so a refusal shows its error text.
					assertEquals(result.toString(), "true", result.get("IsSuccess"));
				}
				// Filtering by the method's code leaves out the other method's code and any other
				// codes stored for these orders.
				assertEquals(method[1], TestHost.query(stored + " and e.Code = ?", "ECO_CostOrder", b + 11, b + 12, method[1].substring(0, 5)).getString(0, 0));
			}
			// a new production order is stored and released
			JSONObject order = new JSONObject("{\"DocumentNumber\":\"TD-PP1\"}");
			RichDocumentContext context = context("CO_ProductionOrder");
			CODataInterfaceSet set = new CODataInterfaceSet(context, order, "CO_ProductionOrder", "newCOOrderAndStatusREL");
			// The method returns the new order's OID under SOID, as a string.
			long oid = Long.parseLong(set.newCOOrderAndStatusREL(order, "CO_ProductionOrder").getString("SOID"));
			assertEquals("TD-PP1", TestHost.query("select DocumentNumber from ECO_ProductionOrder where OID = ?", oid).getString(0, 0));
			// The OID is given twice to fill both places of the in clause.
			assertEquals("I0002", TestHost.query(stored, "ECO_ProductionOrder", oid, oid).getString(0, 0));
		} finally {
			// Status rows go first, since the production order's rows are found by its
			// DocumentNumber and that order is deleted next.
			TestHost.sql("delete from EGS_StatusStore where TableOID in (?, ?) or TableOID in (select OID from ECO_ProductionOrder where DocumentNumber = 'TD-PP1')",
					b + 11, b + 12);
			TestHost.sql("delete from ECO_ProductionOrder where DocumentNumber = 'TD-PP1'");
			TestHost.sql("delete from ECO_CostOrder where OID in (?, ?)", b + 11, b + 12);
			TestHost.sql("delete from EGS_DaInfaceAcptFldsSet where OID = ?", b + 5);
			TestHost.sql("delete from EGS_ERPSystemStatus where OID in (?, ?)", b + 1, b + 2);
			TestHost.sql("delete from EGS_SystemObjectType where OID in (?, ?)", b + 3, b + 4);
		}
	}
}
