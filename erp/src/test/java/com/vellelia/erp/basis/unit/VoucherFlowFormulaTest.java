package com.vellelia.erp.basis.unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.vellelia.host.TestHost;

/** The field list of a form's table (VoucherFlowFormula.getAllComps): the head table's components, a detail table's grid cells. */
public class VoucherFlowFormulaTest {
	private static final String FORMULA = "com.vellelia.erp.basis.unit.VoucherFlowFormula.getAllComps";

	@Test
	public void theHeadTableListsItsComponentsAndADetailTableItsGridCells() throws Throwable {
		String head = (String) TestHost.call(FORMULA, "SD_SaleOrder", "ESD_SaleOrderHead");
		// the head's components in the form's order (a grid's cells are not among them), the last one without ';'
		assertTrue(head, head.startsWith("HeadOverAllStatus,头表字段    HeadOverAllStatus;HeadDeliveryStatus,头表字段    HeadDeliveryStatus;"));
		assertTrue(head, head.endsWith(";VolumeUnitID,头表字段    VolumeUnitID") && !head.contains("Dtl_"));
		assertEquals("Dtl_OID,明细字段    Dtl_OID;Dtl_WeightUnitID,明细字段    Dtl_WeightUnitID;Dtl_VolumeUnitID,明细字段    Dtl_VolumeUnitID",
				TestHost.call(FORMULA, "SD_SaleOrder", "ESD_SaleOrderDtl"));
	}
}
