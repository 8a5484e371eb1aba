/*
 * A graph node that wraps an INodeElement and keeps lists of its incoming and outgoing neighbours.
 * Each list is created on first add and set back to null once emptied, so null means no edges.
 * Callers add the reverse edge on the other node.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

import java.util.LinkedList;

public class Node {

	public Node(INodeElement element) {
		this.element = element;
	}

	public INodeElement element = null;

	public LinkedList<Node> inNodes = null; // incoming Nodes
	public LinkedList<Node> outNodes = null; // outgoing Nodes

	private void initInNodes() {
		if (this.inNodes == null) {
			this.inNodes = new LinkedList<Node>();
		}
	}

	private void initOutNodes() {
		if (this.outNodes == null) {
			this.outNodes = new LinkedList<Node>();
		}
	}

	public void addInNode(Node node) {
		this.initInNodes();
		this.inNodes.add(node);
	}

	public void addOutNode(Node node) {
		this.initOutNodes();
		this.outNodes.add(node);
	}

	public void removeInNode(Node node) {
		if (this.inNodes != null) {
			this.inNodes.remove(node);
			if (this.inNodes.isEmpty()) {
				this.inNodes = null;
			}
		}
	}

	public void removeOutNode(Node node) {
		if (this.outNodes != null) {
			this.outNodes.remove(node);
			if (this.outNodes.isEmpty()) {
				this.outNodes = null;
			}
		}
	}

	/**
	 * Clears only this side; the former targets still list this node as incoming.
	 */
	public void removeAllOutNode() {
		this.outNodes = null;
	}
}
