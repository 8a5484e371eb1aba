/*
 * Builds a dependency graph from elements and orders them so that each element comes after the
 * peers whose keys it lists. Call addElement for every element, then createGraph once, then
 * topoSort. Nodes keep insertion order in a list, and are also indexed by key to resolve peer
 * keys.
 */
package com.vellelia.erp.basis.TRansRequestData.convertor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.TreeMap;

/*
 * 将数据表元素转换成节点，然后再按依赖关系进行排序
 */
public class Graph {
	private ArrayList<Node> nodes = new ArrayList<Node>();
	/**
	 * A TreeMap, so keys must be comparable with one another; a repeated key replaces the earlier
	 * map entry, while both nodes stay in the list.
	 */
	private TreeMap<Object, Node> nodesByKey = new TreeMap<Object, Node>();

	public void addElement(INodeElement element) {
		Node node = new Node(element);
		nodes.add(node);
		nodesByKey.put(element.getKey(), node);
	}

	/**
	 * A peer key with no added element is skipped, so it neither blocks nor orders anything.
	 */
	public void createGraph() {
		Node tempPeerNode;
		Object[] peers;
		Object peerKey;
		for (Node node : nodes) {
			peers = node.element.getPeers();
			if (peers != null) {
				for (int index = 0; index < peers.length; index++) {
					peerKey = peers[index];
					tempPeerNode = nodesByKey.get(peerKey);
					if (tempPeerNode != null) {
						// Edge direction: if A lists B as a peer, B gains A as an out-node and A
						// gains B as an in-node, so B sorts first.
						tempPeerNode.addOutNode(node);
						node.addInNode(tempPeerNode);
						// out 依赖的节点列表
						// in 本身依赖于其他节点列表
					}
				}
			}
		}
	}

	/**
	 * Depth-first Kahn sort. Edges are removed as it runs, so it works only once per graph.
	 * Returns false when no node lacks dependencies, including an empty graph, and then
	 * errorElement receives every node. On a cycle errorElement receives every unsorted node.
	 */
	public boolean topoSort(LinkedList<INodeElement> sortedElement, LinkedList<INodeElement> errorElement) {
		int count = nodes.size();
		Stack<Node> walkStack = new Stack<Node>();
		Iterator<Node> entries = nodes.iterator();
		Node entry = null;

		// Roots are pushed from last to first, so the earliest-added root pops first; with roots
		// at indices 0 and 2, index 2 is pushed first and index 0 comes out first.
		for (int index = nodes.size() - 1; index >= 0; index--) {
			entry = nodes.get(index);
			if (entry.inNodes == null) {
				walkStack.push(entry);
			}
		}

		if (walkStack.isEmpty()) {
			if (errorElement != null) {
				for (Node node : nodes) {
					errorElement.add(node.element);
				}
			}
			return false;
		}

		ArrayList<Node> tmpList = null;
		// The unsorted nodes are tracked only when the caller wants the error list.
		if (errorElement != null) {
			tmpList = new ArrayList<Node>();
			tmpList.addAll(nodes);
		}

		int number = 0;
		Node now = null;
		LinkedList<Node> outNodes = null;
		while (!walkStack.isEmpty()) {
			now = walkStack.pop();
			sortedElement.addLast(now.element);
			if (errorElement != null) {
				tmpList.remove(now);
			}
			number++;
			outNodes = now.outNodes;
			if (outNodes != null) {
				Iterator<Node> nodesIt = outNodes.iterator();
				Node outNode = null;
				while (nodesIt.hasNext()) {
					outNode = nodesIt.next();
					// When an out-node loses its last in-node it is pushed and popped next, so the
					// walk goes depth-first.
					outNode.removeInNode(now);
					if (outNode.inNodes == null) {
						walkStack.push(outNode);
					}
				}
			}
			now.removeAllOutNode();
		}

		// Fewer nodes emitted than added means that some nodes still have dependencies, which
		// happens only on a cycle.
		if (number < count) {
			if (errorElement != null) {
				Iterator<Node> nodesIt = tmpList.iterator();
				Node errorNode = null;
				while (nodesIt.hasNext()) {
					errorNode = nodesIt.next();
					errorElement.add(errorNode.element);
				}
				return false;
			} else {
				return false;
			}
		}
		return true;
	}

}
