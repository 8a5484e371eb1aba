package com.vellelia.erp.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.message.MessageException;
import com.vellelia.yigo.meta.rights.MetaDictDefinition;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;
import com.vellelia.yigo.meta.rights.MetaRightsDefinition;

/** The data rights of a dictionary record (V_ProdHierStruc) for an operator. */
public class TableRightsFormulaTest {
	private static final String F = "com.vellelia.erp.right.TableRightsFormula.checkRightsByDocType";

	@After
	public void delete() throws Throwable {
		TestHost.sql("delete from BK_ProdHierStruc where OID = 901991");
		TestHost.sql("delete from BK_ProdHierStruc_or where OperatorID = 901992");
		controlled().getList().removeIf(d -> "ProdHierStruc".equals(d.getItemKey()));
	}

	/** the dictionaries whose rights the solution's rights definition controls */
	private static MetaDictRightsCollection controlled() throws Throwable {
		MetaRightsDefinition rights = TestHost.context().getMetaFactory().getRightsDefinition();
		return rights.getDictRightsCollection() != null ? rights.getDictRightsCollection()
				: (MetaDictRightsCollection) rights.createChildMetaObject(MetaDictRightsCollection.TAG_NAME);
	}

	@Test
	public void aRecordOfAControlledDictionaryNeedsAWriteRightOnItself() throws Throwable {
		TestHost.sql("insert into BK_ProdHierStruc (OID, SOID, Code, Enable) values (901991, 901991, 'TE_RIGHT', 1)");
		TestHost.host().call("V_ProdHierStruc", 901991L, F, new Object[] { 901992L, "V_ProdHierStruc" });

		// the solution's rights definition controls the dictionary; no right on it is granted to the operator
		MetaDictDefinition definition = new MetaDictDefinition();
		definition.setItemKey("ProdHierStruc");
		controlled().add(definition);
		try {
			TestHost.host().call("V_ProdHierStruc", 901991L, F, new Object[] { 901992L, "V_ProdHierStruc" });
			fail("no write right on the record");
		} catch (MessageException e) {
			assertEquals("TABLERIGHTSFORMULA002", e.getCode());
		}
		// granted to the operator: the empty value of its parent (ParentID, a field of the same dictionary) and a read
		// right alone on the record, which is not enough; with the write right the record passes
		TestHost.sql("insert into BK_ProdHierStruc_or (OperatorID, DictID, hasRead, hasWrite) values (901992, 0, 1, 1), (901992, 901991, 1, 0)");
		try {
			TestHost.host().call("V_ProdHierStruc", 901991L, F, new Object[] { 901992L, "V_ProdHierStruc" });
			fail("no write right on the record");
		} catch (MessageException e) {
			assertEquals("TABLERIGHTSFORMULA002", e.getCode());
		}
		TestHost.sql("update BK_ProdHierStruc_or set hasWrite = 1 where OperatorID = 901992 and DictID = 901991");
		TestHost.host().call("V_ProdHierStruc", 901991L, F, new Object[] { 901992L, "V_ProdHierStruc" });
	}
}
