/*
 * Runs the PP data interface's technical completion on a stored production order and checks its
 * stored result. The order is inserted with its plant, material and five system status rows, where
 * only REL is selected, and then named in the JSON by ERPPrimaryOID. Afterwards exactly one status
 * is selected, TECO, and the order holds today's date as OrderTecoDate and TECO as its status
 * text.
 */
package com.vellelia.erp.pp.dataInterface;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.erp.dataInterface.DataInterfaceSetUtil;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yes.util.ERPDateUtil;

/**
 * The PP data interface's technical completion of a production order (productionOrderTeco): the order that the call
 * names is set to TECO on the interface's date, its released status given up, and stored.
 */
public class ProductionOrderTecoInterfaceTest {
	/**
	 * B lies beyond int range; every inserted OID is B plus an offset below 999.
	 */
	private static final long B = 9_333_200_000L, ORDER = B, PLANT = B + 1, MATERIAL = B + 2;

	@Before
	@After
	public void cleanUp() throws Throwable {
		// Rolling back first discards any uncommitted work on the shared context before the rows
		// are deleted.
		TestHost.context().rollback();
		for (String table : new String[] { "EPP_ProductionOrder", "EGS_ObjectSystemStatus4Bill", "BK_Plant", "BK_Material", "EGS_Material_Plant" }) {
			TestHost.sql("delete from " + table + " where OID between ? and ?", B, B + 999);
		}
	}

	@Test
	public void theNamedOrderIsTechnicallyCompletedAndStored() throws Throwable {
		TestHost.sql("insert into BK_Plant (OID, SOID, ClientID, Code, Name) values (?, ?, 0, 'H3PL', 'Plant')", PLANT, PLANT);
		TestHost.sql("insert into BK_Material (OID, SOID, ClientID, Code, Name) values (?, ?, 0, 'H3MA', 'Gear')", MATERIAL, MATERIAL);
		TestHost.sql("insert into EGS_Material_Plant (OID, SOID, POID, PlantID) values (?, ?, ?, ?)", B + 3, MATERIAL, MATERIAL, PLANT);
		// OrderTecoDate starts at 0, so the later date check can only pass if the call stored the
		// date.
		TestHost.sql("insert into EPP_ProductionOrder (OID, SOID, ClientID, DocumentNumber, PlanPlantID, ProductPlantID, MaterialID, BasicEndDate, OrderTecoDate)"
				+ " values (?, ?, 0, 'H3PO', ?, ?, ?, 20261201, 0)", ORDER, ORDER, PLANT, PLANT, MATERIAL);
		String[] statuses = { "CRTD", "REL", "TECO", "CLSD", "DLFL" };
		for (int i = 0; i < statuses.length; i++) {
			// Each status row is a child of the order, and IsStatusSelect is 1 only for REL.
			TestHost.sql("insert into EGS_ObjectSystemStatus4Bill (OID, SOID, POID, SystemStatusCode, SystemStatusID, IsStatusSelect) values (?, ?, ?, ?, ?, ?)",
					B + 10 + i, ORDER, ORDER, statuses[i], B + 20 + i, "REL".equals(statuses[i]) ? 1 : 0);
		}
		RichDocumentContext context = new RichDocumentContext(TestHost.context());
		// The context holds a new, empty PP_ProductionOrder document; the order that is changed is
		// the stored one named in the JSON.
		context.setDocument(context.newDocument("PP_ProductionOrder", null));
		DataInterfaceSetUtil.init();
		JSONObject data = new JSONObject().put("ERPPrimaryOID", ORDER);
		PPDataInterfaceSet set = new PPDataInterfaceSet(context, data, "PP_ProductionOrder", "productionOrderTeco");
		JSONObject result = set.productionOrderTeco(data, "PP_ProductionOrder");
		// String.valueOf lets IsSuccess pass as either a boolean or the string "true".
		assertEquals("true", String.valueOf(result.get("IsSuccess")));
		DataTable selected = TestHost.query("select SystemStatusCode from EGS_ObjectSystemStatus4Bill where SOID = ? and IsStatusSelect = 1", ORDER);
		assertEquals(1, selected.size());
		assertEquals("TECO", selected.getString(0, "SystemStatusCode"));
		DataTable order = TestHost.query("select OrderTecoDate, OrderStatusText from EPP_ProductionOrder where OID = ?", ORDER);
		// The date compared is taken when the assertion runs, so a run that crosses midnight would
		// see a different day.
		assertEquals(ERPDateUtil.getNowDateLong(), order.getLong(0, "OrderTecoDate"));
		assertEquals("TECO", order.getString(0, "OrderStatusText"));
	}
}
