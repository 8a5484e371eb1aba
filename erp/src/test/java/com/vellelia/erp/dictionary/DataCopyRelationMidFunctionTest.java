package com.vellelia.erp.dictionary;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.vellelia.host.TestHost;
import com.vellelia.yes.erp.dev.MidContextTool;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;

/** Saving a dictionary item as a copy of another copies the data related to the other (DataCopyRelations.xml). */
public class DataCopyRelationMidFunctionTest {
	private static final String F = "com.vellelia.erp.dictionary.DataCopyRelationMidFunction.copyRelationData";

	@After
	public void delete() throws Throwable {
		TestHost.sql("delete from BK_ProdHierStruc where OID in (901941, 901942, 901943) or ParentID = 901942");
	}

	/** saves item 901942 as a copy of item 901941 (enabled or not), whose child is 901943; the codes of the new item's children */
	private Object copy(int sourceEnabled) throws Throwable {
		TestHost.sql("insert into BK_ProdHierStruc (OID, SOID, Code, Name, Enable, NodeType, ParentID) values "
				+ "(901941, 901941, 'TE_SRC', '源', ?, 1, 0), (901942, 901942, 'TE_NEW', '新', 1, 0, 0), (901943, 901943, 'TE_SUB', '下级', 1, 0, 901941)", sourceEnabled);
		RichDocumentContext context = MidContextTool.newContext(TestHost.context(), "V_ProdHierStruc");
		context.setDocument(MidContextTool.loadObjectByID(context, "V_ProdHierStruc", 901942L));
		context.setPara("__DicCopyReferenceID", 901941L);
		TestHost.call(context, F);
		assertEquals(1L, ((Number) TestHost.call("DBQueryValue", "select count(*) from BK_ProdHierStruc where ParentID = 901941")).longValue());
		return TestHost.call("DBQueryValue", "select group_concat(Code) from BK_ProdHierStruc where ParentID = 901942");
	}

	@Test
	public void theChildrenOfTheCopiedItemAreCopiedUnderTheNewItem() throws Throwable {
		assertEquals("TE_SUB", copy(1));
	}

	@Test
	public void aRowThatPointsAtADisabledItemIsNotCopied() throws Throwable {
		assertEquals(null, copy(0));
	}
}
