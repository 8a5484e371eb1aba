/*
 * Groups material-ledger split records into lists of MLSplitToAccountStructure, keyed by a string
 * of IDs joined with dashes. addStructure builds each record from its arguments under a four-part
 * key of plant, material, sales order and item number. newMLToAccountDiff reads the current row of
 * a DataTable and appends the assign key as a fifth part, so records from the two paths never land
 * in the same list. loadStructures feeds every table row through newMLToAccountDiff, and
 * getResults hands out the shared map.
 */
package com.vellelia.erp.co.ml.formula;

import com.vellelia.yigo.struct.datatable.DataTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MLSplitStructureManager {
	private static final String JOIN = "-";

	/**
	 * Maps a grouping key to its records in the order they were added; as a HashMap it keeps no
	 * order between keys.
	 */
	private HashMap<String, List<MLSplitToAccountStructure>> groupedStructures;

	// Structure for split of material ledger
	public class MLSplitToAccountStructure {
		Long plantID;
		Long materialID;
		Long salesOrderID = 0L;
		Long salesOrderDtlID = 0L;
		String salesOrderDocNum;
		int salesOrderItemNumber = 0;
		Long outboundDeliveryID;
		Long outboundDeliveryDtlID;
		String outboundDeliveryNO;
		Long odPostDate;
		BigDecimal obPostingQuantity;
		BigDecimal quantity;
		BigDecimal siPostingQuantity;
		BigDecimal odChangeMoney;
		BigDecimal siChangeMoney;
		// extra
		BigDecimal syChangeMoney;
		BigDecimal syQuantity;

		String periodAsign;
		Long sourceBillID;
		Long sourceBillDtlID;
	}

	public MLSplitStructureManager() {
		groupedStructures = new HashMap<String, List<MLSplitToAccountStructure>>();
	}

	void addStructure(Long plantID, Long materialID, Long salesOrderID, Long salesOrderDtlID, int salesOrderItemNumber,
			String assignKey, BigDecimal amount, BigDecimal quantity) {
		// For example, plant 10, material 20, sales order 30 and item 1 give "10-20-30-1"; a null
		// Long turns into the text "null" in the key.
		String key = plantID + MLSplitStructureManager.JOIN + materialID + MLSplitStructureManager.JOIN + salesOrderID
				+ MLSplitStructureManager.JOIN + salesOrderItemNumber;

		MLSplitToAccountStructure acs = new MLSplitToAccountStructure();

		acs.plantID = plantID;
		acs.materialID = materialID;
		acs.salesOrderDtlID = salesOrderDtlID;
		acs.salesOrderID = salesOrderID;
		acs.salesOrderItemNumber = salesOrderItemNumber;
		acs.periodAsign = assignKey;
		acs.quantity = quantity;
		acs.odChangeMoney = amount;

		// A key that maps to null is handled like a missing key: a fresh list replaces it.
		if (groupedStructures.containsKey(key) && groupedStructures.get(key) != null) {
			groupedStructures.get(key).add(acs);
		} else {
			List<MLSplitToAccountStructure> list = new ArrayList<MLSplitToAccountStructure>();
			list.add(acs);
			groupedStructures.put(key, list);
		}
	}

	/**
	 * Reads the table's current row and files it under a key that ends with the assign key. The
	 * same object is stored and returned, so later edits show up in the grouped results.
	 * The OD change money starts at zero.
	 */
	public MLSplitToAccountStructure newMLToAccountDiff(DataTable table) throws Throwable {
		Long plantID = table.getLong("OD_PlantId");
		Long materialID = table.getLong("OD_MaterialId");
		Long salesOrderID = table.getLong("Srcsaleorderbillid");
		Long salesOrderDtlID = table.getLong("Srcsaleorderbilldtlid");
		int salesOrderItemNumber = table.getInt("sd_rowno");
		String assignKey = table.getString("Asign");
		
		// The assign key is part of the grouping key here
		String key = plantID + MLSplitStructureManager.JOIN + materialID + MLSplitStructureManager.JOIN + salesOrderID
				+ MLSplitStructureManager.JOIN + salesOrderItemNumber + MLSplitStructureManager.JOIN + assignKey;

		MLSplitToAccountStructure acs = new MLSplitToAccountStructure();

		acs.plantID = plantID;
		acs.materialID = materialID;
		acs.salesOrderDtlID = salesOrderDtlID;
		acs.salesOrderID = salesOrderID;
		acs.salesOrderItemNumber = salesOrderItemNumber;
		acs.salesOrderDocNum = table.getString("sd_Documentnumber");
		acs.odPostDate = table.getLong("OD_PostingDate");
		acs.obPostingQuantity = table.getNumeric("OD_Postingquantity");
		// Only addStructure puts a real amount here; rows read from the table start at zero for
		// callers to fill in through the returned object.
		acs.odChangeMoney = BigDecimal.ZERO;

		acs.siPostingQuantity = table.getNumeric("SI_Quantity");
		acs.outboundDeliveryID = table.getLong("Srcoutbounddeliverybillid");
		acs.outboundDeliveryDtlID = table.getLong("Srcoutbounddeliverybilldtlid");
		acs.outboundDeliveryNO = table.getString("OD_Documentnumber");
		acs.periodAsign = assignKey;

		if (groupedStructures.containsKey(key) && groupedStructures.get(key) != null) {
			groupedStructures.get(key).add(acs);
		} else {
			List<MLSplitToAccountStructure> list = new ArrayList<MLSplitToAccountStructure>();
			list.add(acs);
			groupedStructures.put(key, list);
		}

		return acs;
	}

	void loadStructures(DataTable rs) throws Throwable {
		// Populate all diff records
		rs.beforeFirst();
		while (rs.next()) {
			// The returned record is not needed here because it is already stored in the map.
			newMLToAccountDiff(rs);
		}
	}

	// 返回结果
	public HashMap<String, List<MLSplitToAccountStructure>> getResults() {
		// The live map is returned, not a copy, so callers' changes alter this manager's state.
		return groupedStructures;
	}
}
