/*
 * Groups split-to-account records into lists stored in one map under a string key made from plant,
 * material, sales order and row number. `addStructure` takes its values as arguments and uses a
 * four-part key. `newMLToAccountDiff` reads one `DataTable` row and adds the assign key as a fifth
 * part. `loadFromTable` feeds every row of a table to `newMLToAccountDiff`, and `getResults` hands
 * back the map itself. The two builders make keys of different length, so their records sit in
 * separate lists.
 */
package com.vellelia.erp.co.ml.formula;

import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLSplitStructureManager {
	private final static String JOIN = "-";

	/**
	 * This is a non-static inner class, so each record needs an enclosing manager. Both builders
	 * overwrite the 0L defaults of the order IDs with whatever they are given, null included.
	 */
	public class MLSplitToAccountStructure {
		Long plantId;
		Long materialId;
		Long baseUnitId;
		Long divisionId;
		Long srcSaleOrderId = 0L;
		Long srcSaleOrderDtlId = 0L;
		String documentNumber;
		int rowNumber = 0;

		Long srcDeliveryBillId;
		Long srcDeliveryBillDtlId;
		String sourceDocumentNumber;
		Long postingDate;
		BigDecimal postingQuantity;
		BigDecimal quantity;
		BigDecimal siQuantity;

		BigDecimal amount;
		BigDecimal amountQ;
		BigDecimal amountR;

		String assignKey;
		Long extraIdT;
		Long extraIdU;
	}

	// key是PlantID-MaterialId-销售订单ID-行号(-赋值)
	private HashMap<String, List<MLSplitToAccountStructure>> structureMap = new HashMap<String, List<MLSplitToAccountStructure>>();

	/**
	 * The key has four parts and no assign key, e.g. plant 10, material 20, order 30, row 1 gives
	 * "10-20-30-1". The detail ID is not part of the key. A null ID shows as "null".
	 */
	void addStructure(Long plantId, Long materialId, Long srcSaleOrderId, Long srcSaleOrderDtlId, int rowNumber,
			String assignKey, BigDecimal amount, BigDecimal quantity, Long baseUnitId, Long divisionId) {
		String key = plantId + JOIN + materialId + JOIN + srcSaleOrderId + JOIN + rowNumber;

		MLSplitToAccountStructure structure = new MLSplitToAccountStructure();
		structure.plantId = plantId;
		structure.materialId = materialId;
		structure.baseUnitId = baseUnitId;
		structure.divisionId = divisionId;
		structure.srcSaleOrderDtlId = srcSaleOrderDtlId;
		structure.srcSaleOrderId = srcSaleOrderId;
		structure.rowNumber = rowNumber;
		structure.assignKey = assignKey;
		structure.quantity = quantity;
		structure.amount = amount;

		// The null test also covers a key that maps to null. The first record for a key starts a
		// new list, and later records are appended in call order.
		if (!structureMap.containsKey(key) || null == structureMap.get(key)) {
			List<MLSplitToAccountStructure> list = new ArrayList<MLSplitToAccountStructure>();
			list.add(structure);
			structureMap.put(key, list);
		} else {
			structureMap.get(key).add(structure);
		}

	}

	/**
	 * Reads the row the table cursor is on now and does not move the cursor. With plant 10,
	 * material 20, order 30, row 1 and assign "A", the key is "10-20-30-1-A", and a null assign
	 * gives "10-20-30-1-null". The returned object is the one stored in the map, so a caller's
	 * later changes show up in `getResults`.
	 */
	public MLSplitToAccountStructure newMLToAccountDiff(DataTable xnGOT) {
		Long plantId = xnGOT.getLong("OD_PlantId");
		Long materialId = xnGOT.getLong("OD_MaterialId");
		Long divisionId = xnGOT.getLong("OD_DivisionID");
		Long baseUnitId = xnGOT.getLong("OD_BaseUnitID");
		Long srcSaleOrderId = xnGOT.getLong("SrcSaleOrderSOID");
		Long srcSaleOrderDtlId = xnGOT.getLong("SrcSaleOrderDtlOID");
		int rowNumber = xnGOT.getInt("sd_rowno");
		String assignKey = xnGOT.getString("Asign");

		String key = plantId + JOIN + materialId + JOIN + srcSaleOrderId + JOIN + rowNumber + JOIN + assignKey;

		MLSplitToAccountStructure structure = new MLSplitToAccountStructure();
		structure.plantId = plantId;
		structure.materialId = materialId;
		structure.baseUnitId = baseUnitId;
		structure.divisionId = divisionId;
		structure.srcSaleOrderDtlId = srcSaleOrderDtlId;
		structure.srcSaleOrderId = srcSaleOrderId;
		structure.rowNumber = rowNumber;

		structure.documentNumber = xnGOT.getString("sd_Documentnumber");
		structure.postingDate = xnGOT.getLong("OD_PostingDate");
		structure.postingQuantity = xnGOT.getNumeric("OD_Postingquantity");
		// The amount starts at zero and `quantity` is not set here, so it stays null. `amountQ`,
		// `amountR` and the extra IDs are also left unset.
		structure.amount = BigDecimal.ZERO;
		structure.siQuantity = xnGOT.getNumeric("SI_Quantity");

		structure.srcDeliveryBillId = xnGOT.getLong("Srcoutbounddeliverybillid");
		structure.srcDeliveryBillDtlId = xnGOT.getLong("Srcoutbounddeliverybilldtlid");
		structure.sourceDocumentNumber = xnGOT.getString("OD_Documentnumber");
		structure.assignKey = assignKey;

		if (!structureMap.containsKey(key) || null == structureMap.get(key)) {
			List<MLSplitToAccountStructure> list = new ArrayList<MLSplitToAccountStructure>();
			list.add(structure);
			structureMap.put(key, list);
		} else {
			structureMap.get(key).add(structure);
		}

		return structure;
	}

	/**
	 * `beforeFirst` resets the cursor so every row is read, even on a table that was already
	 * walked. A second call on the same table appends a second record for each row.
	 */
	void loadFromTable(DataTable dataTable) throws Throwable {
		dataTable.beforeFirst();
		while (dataTable.next()) {
			this.newMLToAccountDiff(dataTable);
		}
	}

	/**
	 * The live map is returned, not a copy, so callers that change it change the manager's state.
	 */
	public HashMap<String, List<MLSplitToAccountStructure>> getResults() {
		return this.structureMap;
	}
}
