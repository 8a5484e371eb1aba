package com.vellelia.erp.bc.inventory;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

import com.vellelia.host.TestHost;

/** The cost share of intercompany inventory, from a profit share of the price (type 1) or a markup on cost (other types). */
public class InventoryProfitTest {

	@Test
	public void costShareByProfitType() throws Throwable {
		String formula = "com.vellelia.erp.bc.inventory.AddtionFinscalInventory.getCostGoodsManufactured";
		assertEquals(0, new BigDecimal("80").compareTo((BigDecimal) TestHost.call(formula, new BigDecimal("20"), 1)));
		assertEquals(0, new BigDecimal("83.33").compareTo((BigDecimal) TestHost.call(formula, new BigDecimal("20"), 2)));
	}
}
