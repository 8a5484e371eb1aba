/*
 * Loads the solution named in the program arguments, then builds a MySQL context and prints a
 * one-row query result and the solution paths.
 */
package com.vellelia.yes.test;

import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import org.junit.Test;

public class InitContextUtilTest {

	@Test
	public void testFist() throws Throwable {
		IMetaFactory metaFactory = InitContextUtil.initMetaFactory();
		System.out.println(metaFactory.getSolutionPath());
		
		// Type 4 selects MySQL in createDSNItem, so this needs a reachable server at
		// localhost:3306.
		DefaultContext context = InitContextUtil.initDefaultContext("MySql", 4, "localhost:3306", "erp2110", "root", "root");
		DataTable dataTable = context.getDBManager().execQuery("select oid from sys_operator limit 1");
		System.out.println(dataTable);
		System.out.println(context.getVE().getMetaFactory().getSolutionPath());
	}

}
