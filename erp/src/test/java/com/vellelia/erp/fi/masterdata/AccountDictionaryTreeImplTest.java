/*
 * Calls the account tree's child lookup for one node of a small seeded tree and checks which
 * sub-accounts it returns and in what order. The node's OID is given both as a host parameter and
 * as the document id of the call; the after-method clears both and the inserted rows, so neither
 * leaks into other tests.
 */
package com.vellelia.erp.fi.masterdata;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;

/** The account tree (V_Account), a dictionary edited beside its tree view. */
public class AccountDictionaryTreeImplTest {
	private static final String F = "com.vellelia.erp.fi.masterdata.AccountDictionaryTreeImpl.getDictChildren";

	@After
	public void delete() throws Throwable {
		TestHost.host().paras.clear();
		TestHost.context().setPara("DictOID", null);
		TestHost.sql("delete from BK_Account where OID between 917301 and 917305");
	}

	@Test
	public void theChildrenOfANodeAreItsDirectSubAccountsEnabledOrNotByCode() throws Throwable {
		TestHost.sql("insert into BK_Account (OID, SOID, Code, Name, Enable, NodeType, ParentID) values "
				+ "(917301, 917301, 'TE9', '科目', 1, 1, 0), (917302, 917302, 'TE902', '子二', 1, 0, 917301), "
				+ "(917303, 917303, 'TE901', '子一', 1, 1, 917301), (917304, 917304, 'TE903', '停用', 0, 0, 917301), "
				+ "(917305, 917305, 'TE90101', '孙', 1, 0, 917303)");
		TestHost.host().paras.put("DictOID", 917301L);
		// Expected order follows the codes TE901, TE902, TE903 rather than insertion order; the
		// disabled 917304 is included and the grandchild 917305, under 917303, is not.
		JSONArray children = (JSONArray) TestHost.host().call("V_Account", 917301L, F, new Object[0]);
		List<Object> oids = new ArrayList<Object>();
		for (int i = 0; i < children.length(); i++) {
			oids.add(children.getJSONObject(i).get("oid"));
		}
		assertEquals("[917303, 917302, 917304]", oids.toString());
	}
}
