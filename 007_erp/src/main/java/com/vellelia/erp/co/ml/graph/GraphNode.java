/*
 * Vertex of a directed graph over plant/material positions. Its identity data lives in a
 * `PlantMaterialID` filled by the constructors, which all delegate to the nine-argument one. The
 * in and out neighbour lists are created on first add and set back to null when they empty, so
 * null means no neighbours. Adding a link on one node does not add the reverse link on the other.
 * `minDagID` records a DAG number, and null means none is assigned yet.
 */
package com.vellelia.erp.co.ml.graph;

import com.vellelia.erp.co.ml.struct.PlantMaterialID;

import java.math.BigDecimal;
import java.util.LinkedList;

public class GraphNode {    
    /**
     * `final` fixes only the reference. The constructor fills the fields of the object one by one.
     */
    public final PlantMaterialID plantMaterialID;//节点数据不能修改
    public LinkedList<GraphNode> inNodes = null;
    public LinkedList<GraphNode> outNodes = null;
    public Integer minDagID = null;

	/**
	 * The shorter constructors default the quantity to zero and the version ID to 0L.
	 */
	public GraphNode(Long plantID, Long materialID, Long valuationTypeID, Long wbsID, Long salesOrderID, int salesOrderItemNumber, Long salesOrderDtlID) {
		this(plantID,materialID,valuationTypeID,BigDecimal.ZERO,wbsID,salesOrderID,salesOrderItemNumber,salesOrderDtlID,0L);
	}

	public GraphNode(Long plantID, Long materialID, Long valuationTypeID, Long wbsID, Long salesOrderID, int salesOrderItemNumber, Long salesOrderDtlID, Long ppVersionID) {
		this(plantID,materialID,valuationTypeID,BigDecimal.ZERO,wbsID,salesOrderID,salesOrderItemNumber,salesOrderDtlID,ppVersionID);
	}

	public GraphNode(Long plantID, Long materialID, Long valuationTypeID, BigDecimal quantity, Long wbsID,
			Long salesOrderID, int salesOrderItemNumber, Long salesOrderDtlID) {
		this(plantID,materialID,valuationTypeID,quantity,wbsID,salesOrderID,salesOrderItemNumber,salesOrderDtlID,0L);
	}

	public GraphNode(Long plantID, Long materialID, Long valuationTypeID, BigDecimal quantity, Long wbsID,
			Long salesOrderID, int salesOrderItemNumber, Long salesOrderDtlID, Long ppVersionID) {
    	plantMaterialID = new PlantMaterialID();
    	plantMaterialID.plantID = plantID;
    	plantMaterialID.materialID = materialID;
    	plantMaterialID.ValuationTypeID = valuationTypeID;

    	plantMaterialID.quantity = quantity;
    	plantMaterialID.wbsID = wbsID;
    	plantMaterialID.salesOrderID = salesOrderID;
    	plantMaterialID.salesOrderItemNumber = salesOrderItemNumber;
    	plantMaterialID.salesOrderDtlID = salesOrderDtlID;
    	plantMaterialID.ppVersionID = ppVersionID;
    }
    private void ensureInNodes() {
    	if (null == this.inNodes) {
    		this.inNodes = new LinkedList<GraphNode>();
    	}
    }
    private void ensureOutNodes() {
    	if (null == this.outNodes) {
    		this.outNodes = new LinkedList<GraphNode>();
    	}
    }
    
    /**
     * `contains` falls back to identity because `GraphNode` does not override `equals`, so two
     * distinct nodes with equal data can both be listed.
     */
    public void addInNode(GraphNode node) {
    	ensureInNodes();
    	if (!this.inNodes.contains(node)) {
    		this.inNodes.add(node);
    	}
    }
    
    public void addOutNode(GraphNode node) {
    	ensureOutNodes();
    	if (!this.outNodes.contains(node)) {
    		this.outNodes.add(node);
    	}
    }

    
    /**
     * Removes the first match, and the list becomes null when its last entry goes.
     */
    public void removeInNode(GraphNode node) {
    	if (null != this.inNodes) {
    		this.inNodes.remove(node);
    		if (1 > this.inNodes.size()) {
    			this.inNodes = null;
    		}
    	}
    }
    
    public void removeOutNode(GraphNode node) {
    	if (null != this.outNodes) {
    		this.outNodes.remove(node);
    		if (1 > this.outNodes.size()) {
    			this.outNodes = null;
    		}
    	}
    }
    
    /**
     * Drops all outgoing links at once, but the targets' `inNodes` still point back to this node.
     */
    public void removeAllOutNode() {
    	this.outNodes = null;
    }

	/**
	 * Delegates to the identity object, so any `Throwable` from it passes through unchanged.
	 */
	public String getUUID() throws Throwable {
		return this.plantMaterialID.getUUID();
	}
	
    public void setMinDagID(Integer minDagID) {
    	this.minDagID = minDagID;
    }

    public Integer getMinDagID() {
    	return this.minDagID;
    }
    
    /**
     * Returns true only while no DAG number has been set.
     */
    public boolean isNewDag() {
    	if (null == this.minDagID) {
    		return true;
    	}
    	return false;
    }

}
