/*
 * Drives the BC_ConsOrgTreeImp service the way a client does, passing an action and one parameter
 * as key=value strings. It walks the tree from the root: hierarchies under 0, the group node under
 * its hierarchy, units under the group. getParentID and loadItems are checked against the same
 * nodes. A separate test reads the unit dictionary's tree through host paras. The group comes from
 * the fixture's insertGroup, and cleanup runs before and after each test.
 */
package com.vellelia.erp.bc.masterdata;

import static com.vellelia.erp.bc.ConsolidationFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yigo.struct.datatable.DataTable;

/**
 * The consolidation organisation tree (hierarchy, its top group in the user's period, the group's members) as a service;
 * the units' dictionary, a list, in a tree view.
 */
public class ConsOrgTreeTest {
	/**
	 * Parameter names nulled on the shared test context in cleanUp, so a value from one call
	 * cannot reach the next test.
	 */
	private static final String[] PARAS = { "ERPImpDictDBID_action", "ERPImpDictDBID_getChildren_ParentID",
			"ERPImpDictDBID_getParentID_childID", "ERPImpDictDBID_loadItems_oids", "US_DimensionID", "US_VersionID",
			"US_ConsYear", "US_ConsPeriod", "FormKey", "DictOID" };

	@Before
	@After
	public void cleanUp() throws Throwable {
		for (String para : PARAS) {
			TestHost.context().setPara(para, null);
		}
		deleteGroup();
		delete("EBC_ConsUnit_T", "EBC_ConsHierarchy_T", "EBC_ConsGroup_T", "EBC_UserSetting");
		// Holds FormKey and DictOID, which the dictionary test puts there.
		TestHost.host().paras.clear();
	}

	@Test
	public void childrenAndParentsOfTheTreeNodes() throws Throwable {
		// The tree reads this row for the current user: the fixture's dimension and version, year
		// 2024, period 3.
		insertGroup();
		// the user's settings: the dimension, version and period that the tree shows
		TestHost.sql("insert into EBC_UserSetting (OID, SOID, OperatorID, DimensionID, VersionID, FiscalYear, FiscalPeriod) values"
				+ " (91105, 91105, ?, ?, ?, 2024, 3)", TestHost.context().getUserID(), DIMENSION, VERSION);

		// The root's children are hierarchies; H1 has node OID 91050, type 2, its own id as
		// ConsOrgID, and parent 0.
		DataTable hierarchies = children(0L);
		assertEquals(1, hierarchies.size());
		assertRow(hierarchies, 0, 91050L, "H1", 2, 91050L, 0L);
		DataTable groups = children(91050L);
		assertEquals(1, groups.size());
		// The group's node OID 91051 differs from the group id it carries in ConsOrgID; its type
		// is 1.
		assertRow(groups, 0, 91051L, "G1", 1, GROUP, 91050L);
		DataTable units = children(91051L);
		assertEquals(3, units.size());
		// Units are type 0; the second unit is B, with node 91012 under group node 91051.
		assertRow(units, 1, 91012L, "B", 0, B, 91051L);

		// Parents are node ids: unit node 91012 leads to group node 91051, and that leads to
		// hierarchy node 91050.
		assertEquals(91051L, service("getParentID", "ERPImpDictDBID_getParentID_childID", 91012L).getLong(0, "OID").longValue());
		assertEquals(91050L, service("getParentID", "ERPImpDictDBID_getParentID_childID", 91051L).getLong(0, "OID").longValue());
		// A text row for unit C (SOID 91003), added so that loadItems has a text to return.
		TestHost.sql("insert into EBC_ConsUnit_T (OID, SOID, Lang, IsEnvLang, Sequence, Name) values (91060, 91003, 'en', 1, 1, 'C en')");
		@SuppressWarnings("unchecked")
		Map<String, DataTable> items = (Map<String, DataTable>) TestHost.host().callService("BC_ConsOrgTreeImp",
				new Object[] { "ERPImpDictDBID_action=loadItems", "ERPImpDictDBID_loadItems_oids=[91013]" });
		assertEquals("C", items.get("EBC_ConsOrg").getString(0, "Code"));
		assertEquals(C, items.get("EBC_ConsOrg").getLong(0, "ConsOrgID"));
		assertEquals(1, items.get("EBC_ConsOrg_T").size());
		// The text comes back keyed by the node id 91013, not by the unit id 91003 it was stored
		// under.
		assertEquals(91013L, items.get("EBC_ConsOrg_T").getLong(0, "SOID").longValue());
	}

	@Test
	public void theTextsOfAHierarchyAndAGroupAreTheirNodesTexts() throws Throwable {
		insertGroup();
		// Texts for the hierarchy (SOID 91050) and the group (SOID 91000).
		TestHost.sql("insert into EBC_ConsHierarchy_T (OID, SOID, Lang, IsEnvLang, Sequence, Name) values (91061, 91050, 'en', 1, 1, 'H1 en')");
		TestHost.sql("insert into EBC_ConsGroup_T (OID, SOID, Lang, IsEnvLang, Sequence, Name) values (91062, 91000, 'en', 1, 1, 'G1 en')");
		@SuppressWarnings("unchecked")
		Map<String, DataTable> items = (Map<String, DataTable>) TestHost.host().callService("BC_ConsOrgTreeImp",
				new Object[] { "ERPImpDictDBID_action=loadItems", "ERPImpDictDBID_loadItems_oids=[91050,91051]" });
		DataTable texts = items.get("EBC_ConsOrg_T");
		// One row per requested node, in the order of the requested ids.
		assertEquals(2, texts.size());
		// the group's text belongs to its node in the hierarchy (the year-period row)
		Object[][] expected = { { 91050L, "H1 en" }, { 91051L, "G1 en" } };
		for (int i = 0; i < 2; i++) {
			assertEquals(expected[i][0], texts.getLong(i, "SOID"));
			assertEquals(expected[i][1], texts.getString(i, "Name"));
		}
	}

	@Test
	public void theUnitDictionaryHasAllItsUnitsAtTheRootAndNoneUnderAUnit() throws Throwable {
		insertGroup();
		// Tells the dictionary call which form it serves; cleanUp clears host paras.
		TestHost.host().paras.put("FormKey", "BC_ConsUnit");
		// containsAll allows other units and any order; it checks only that A, B and C are all at
		// the root.
		assertTrue(unitChildren(0L).containsAll(Arrays.asList(A, B, C)));
		// A unit has no children: the list prints as "[]".
		assertEquals("[]", unitChildren(A).toString());
	}

	/** the OIDs of the children of the item in the unit dictionary's tree view */
	private static List<Long> unitChildren(Long oid) throws Throwable {
		// The item is passed through host paras, so the call itself gets an empty argument array.
		TestHost.host().paras.put("DictOID", oid);
		JSONArray children = (JSONArray) TestHost.host().call("BC_ConsUnit", null,
				"com.vellelia.erp.bc.masterdata.BC_ConsUnitDictionaryTreeImpl.getDictChildren", new Object[0]);
		List<Long> oids = new ArrayList<Long>();
		for (int i = 0; i < children.length(); i++) {
			// Each child is a JSON object whose "oid" is the dictionary item id.
			oids.add(children.getJSONObject(i).getLong("oid"));
		}
		return oids;
	}

	private static DataTable children(Long parentID) throws Throwable {
		// getChildren of the given node, for example "ERPImpDictDBID_getChildren_ParentID=0" for
		// the root.
		return service("getChildren", "ERPImpDictDBID_getChildren_ParentID", parentID);
	}

	/** the service called as a client calls it, its parameters as key=value arguments */
	private static DataTable service(String action, String para, Object value) throws Throwable {
		// The value is joined as text, so a Long 91012 becomes "…_childID=91012".
		return (DataTable) TestHost.host().callService("BC_ConsOrgTreeImp",
				new Object[] { "ERPImpDictDBID_action=" + action, para + "=" + value });
	}

	/**
	 * Checks one tree row; consOrgType is compared as an int, the ids as Long.
	 */
	private static void assertRow(DataTable table, int row, Long oid, String code, int consOrgType, Long consOrgID, Long parentID) {
		assertEquals(oid, table.getLong(row, "OID"));
		assertEquals(code, table.getString(row, "Code"));
		assertEquals(consOrgType, table.getInt(row, "ConsOrgType").intValue());
		assertEquals(consOrgID, table.getLong(row, "ConsOrgID"));
		assertEquals(parentID, table.getLong(row, "ParentID"));
	}
}
