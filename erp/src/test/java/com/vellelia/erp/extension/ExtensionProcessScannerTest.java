/*
 * Runs the start listener against a Spring bean factory that holds one implementation of
 * IBatchCreateExtensionPoint, then checks the rows it writes to EGS_ExtensionTechnology: area
 * nodes, each point under its area, and the implementation under its point. The bean factory is
 * static state on the scanner: it is set before invoke and reset to null in finally. oids() takes
 * a snapshot of the table's OIDs before the run, so the cleanup deletes only the rows the run
 * added. A second invoke must not add any rows.
 */
package com.vellelia.erp.extension;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

import com.vellelia.erp.billentity.EPM_BatchCreator;
import com.vellelia.erp.pm.intero.IBatchCreateExtensionPoint;
import com.vellelia.host.TestHost;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

/** The start listener that records the extension points and the Spring beans that implement them. */
public class ExtensionProcessScannerTest {

	/** an implementation of an extension point, as a Spring bean of a customer project */
	public static class TFBatchCreated implements IBatchCreateExtensionPoint {
		/**
		 * The body stays empty; only the class matters, since the scanner records it by its class
		 * name.
		 */
		public void onCreated(RichDocumentContext doc, RichDocumentContext doc2, EPM_BatchCreator batchCreator, ExtensionExport export) {
		}
	}

	@Test
	public void theStartRecordsEachExtensionPointUnderItsAreaAndEachImplementationUnderItsPoint() throws Throwable {
		List<Long> before = oids();
		DefaultListableBeanFactory spring = new DefaultListableBeanFactory();
		// The bean is registered under a bean name, but the row checked later is found by the
		// simple class name as Code.
		spring.registerSingleton("tfBatchCreated", new TFBatchCreated());
		ExtensionProcessScanner.setSpringBeanFactory(spring);
		try {
			new ExtensionProcessScanner().invoke(TestHost.context());

			DataTable area = row("PM");
			// An area row is a node (NodeType 1) and is marked as system.
			assertEquals(1, area.getInt(0, "NodeType").intValue());
			assertEquals(1, area.getInt(0, "IsSystem").intValue());
			DataTable point = row("IBatchCreateExtensionPoint");
			assertEquals(area.getLong(0, "OID"), point.getLong(0, "ParentID"));
			assertEquals(IBatchCreateExtensionPoint.class.getName(), point.getString(0, "ExtensionPoint"));
			// A point with no implementation, such as ISettle4ConsignmentExtensionPoint here, gets
			// NodeType 0 and hangs under its own area, MM.
			assertEquals("a point with an implementation is a node", 1, point.getInt(0, "NodeType").intValue());
			assertEquals(0, row("ISettle4ConsignmentExtensionPoint").getInt(0, "NodeType").intValue());
			assertEquals(row("MM").getLong(0, "OID"), row("ISettle4ConsignmentExtensionPoint").getLong(0, "ParentID"));

			DataTable implementation = row("TFBatchCreated");
			assertEquals(point.getLong(0, "OID"), implementation.getLong(0, "ParentID"));
			assertEquals(TFBatchCreated.class.getName(), implementation.getString(0, "CustomExtensionPoint"));
			assertEquals(IBatchCreateExtensionPoint.class.getName(), implementation.getString(0, "ExtensionPoint"));
			// A bean's implementation row is not a system row, unlike the area and point rows.
			assertEquals(0, implementation.getInt(0, "IsSystem").intValue());

			new ExtensionProcessScanner().invoke(TestHost.context());
			// Run again: the PM area still has exactly one row, so the scan skips entries that
			// already exist.
			assertEquals("a second start adds no rows", 1, TestHost.query("select count(*) from EGS_ExtensionTechnology where Code = ?", "PM").getInt(0, 0).intValue());
		} finally {
			// Reset so the factory does not leak into later tests.
			ExtensionProcessScanner.setSpringBeanFactory(null);
			for (Long oid : oids()) {
				// Deletes only OIDs that were absent before the run, so rows that existed earlier
				// stay.
				if (!before.contains(oid)) {
					TestHost.sql("delete from EGS_ExtensionTechnology where OID = ?", oid);
				}
			}
		}
	}

	private static DataTable row(String code) throws Throwable {
		DataTable table = TestHost.query("select * from EGS_ExtensionTechnology where Code = ?", code);
		// Asserts exactly one row per code, so a duplicate from the second run also fails here;
		// the code serves as the failure message.
		assertEquals(code, 1, table.size());
		return table;
	}

	private static List<Long> oids() throws Throwable {
		DataTable table = TestHost.query("select OID from EGS_ExtensionTechnology");
		List<Long> oids = new ArrayList<Long>();
		for (int i = 0; i < table.size(); i++) {
			oids.add(table.getLong(i, 0));
		}
		return oids;
	}
}
