/*
 * Represents a graph vertex identified by a PlantMaterialID built from plant, material, valuation
 * type, quantity, WBS, sales order and PP version fields, with lists of incoming and outgoing
 * neighbours. Every shorter constructor chains to the nine-argument one, which fills in zero
 * quantity or a 0L PP version. Neighbour lists are created on the first add and reset to null once
 * emptied, so null means no neighbours. Adding or removing a neighbour changes only this node's
 * side of the link.
 */
package com.vellelia.erp.co.ml.graph;

import com.vellelia.erp.co.ml.struct.PlantMaterialID;

import java.math.BigDecimal;
import java.util.LinkedList;

public class GraphNode {
	public final PlantMaterialID plantMaterialID;

	public GraphNode(Long plantID, Long materialID, Long valuationTypeID, Long wbsID, Long salesOrderID, int salesOrderItemNumber, Long salesOrderDtlID, Long ppVersionID) {
		this(plantID, materialID, valuationTypeID, BigDecimal.ZERO, wbsID, salesOrderID, salesOrderItemNumber, salesOrderDtlID, ppVersionID);
	}

	public GraphNode(Long plantID, Long materialID, Long valuationTypeID, Long wbsID, Long salesOrderID, int salesOrderItemNumber, Long salesOrderDtlID) {
		this(plantID, materialID, valuationTypeID, BigDecimal.ZERO, wbsID, salesOrderID, salesOrderItemNumber, salesOrderDtlID, 0L);
	}
	
	public GraphNode(Long plantID, Long materialID, Long valuationTypeID, BigDecimal quantity, Long wbsID,
			Long salesOrderID, int salesOrderItemNumber, Long salesOrderDtlID) {
		this(plantID, materialID, valuationTypeID, quantity, wbsID, salesOrderID, salesOrderItemNumber, salesOrderDtlID, 0L);
	}
	
	public GraphNode(Long plantID, Long materialID, Long valuationTypeID, BigDecimal quantity, Long wbsID,
			Long salesOrderID, int salesOrderItemNumber, Long salesOrderDtlID, Long ppVersionID) {
		// Each node gets its own PlantMaterialID, filled field by field from the constructor
		// arguments.
		this.plantMaterialID = new PlantMaterialID();
		this.plantMaterialID.plantID = plantID;
		this.plantMaterialID.materialID = materialID;
		this.plantMaterialID.ValuationTypeID = valuationTypeID;
		this.plantMaterialID.quantity = quantity;
		this.plantMaterialID.wbsID = wbsID;
		this.plantMaterialID.salesOrderID = salesOrderID;
		this.plantMaterialID.salesOrderItemNumber = salesOrderItemNumber;
		this.plantMaterialID.salesOrderDtlID = salesOrderDtlID;
		this.plantMaterialID.ppVersionID = ppVersionID;
	}
	/**
	 * Stays null until the first addInNode, so callers must check for null before iterating.
	 */
	public LinkedList<GraphNode> inNodes = null;
	public LinkedList<GraphNode> outNodes = null;

	private void ensureInNodes() {
		if (inNodes == null) {
			inNodes = new LinkedList<GraphNode>();
		}
	}

	private void ensureOutNodes() {
		if (outNodes == null) {
			outNodes = new LinkedList<GraphNode>();
		}
	}

	public void addInNode(GraphNode node) {
		ensureInNodes();
		// GraphNode does not override equals, so contains compares identity: the same object is
		// not added twice, but a distinct node with equal fields is.
		if (!inNodes.contains(node)) {
			inNodes.add(node);
		}
	}

	public void addOutNode(GraphNode node) {
		ensureOutNodes();
		if (!outNodes.contains(node)) {
			outNodes.add(node);
		}
	}

	public void removeInNode(GraphNode node) {
		if (inNodes != null) {
			inNodes.remove(node);
			// Setting the list back to null keeps the rule that an empty list never exists.
			if (inNodes.isEmpty()) {
				inNodes = null;
			}
		}
	}

	public void removeOutNode(GraphNode node) {
		if (outNodes != null) {
			outNodes.remove(node);
			if (outNodes.isEmpty()) {
				outNodes = null;
			}
		}
	}

	/**
	 * Drops every outgoing link at once but leaves the inNodes lists of the former targets
	 * unchanged.
	 */
	public void removeAllOutNode() {
		outNodes = null;
	}

	public String getUUID() throws Throwable {
		return plantMaterialID.getUUID();
	}
}
