package com.vellelia.erp.co.ml.struct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import com.vellelia.erp.co.ml.graph.GraphAllocatePlantInfo;

/** The keys of the material ledger's nodes and of the links between them (PlantMaterialID). */
public class PlantMaterialIDTest {

	/** a link from plant 1 to plant 2 of the from and to material, with no valuation type, WBS or sales order */
	private static GraphAllocatePlantInfo link(long fromMaterial, long toMaterial) {
		GraphAllocatePlantInfo link = new GraphAllocatePlantInfo();
		link.fromPlantID = 1L;
		link.toPlantID = 2L;
		link.fromMaterialID = fromMaterial;
		link.toMaterialID = toMaterial;
		return link;
	}

	@Test
	public void theVersionKeysOfLinksOfOtherMaterialsBetweenTheSamePlantsDiffer() throws Throwable {
		// plant-material-valuation type-sales order-item-WBS-detail-version of the from side, then of the to side
		assertEquals("1-10-null-null-0-null-null-5-2-20-null-null-0-null-null-5", PlantMaterialID.getJoinProdectVersionUUID(link(10L, 20L), 5L));
		assertNotEquals(PlantMaterialID.getJoinProdectVersionUUID(link(10L, 20L), 5L), PlantMaterialID.getJoinProdectVersionUUID(link(11L, 21L), 5L));
	}
}
