/*
 * Orders INodeElement items so that each one comes after the elements named by its peers.
 * addElement registers nodes, and createGraph must then be called once to link them. topoSort
 * consumes the edges, so the graph is used up after one sort. Peers with no registered element are
 * ignored.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.yes.common.log.LogSvr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.TreeMap;

/**
 * 有向图
 */
public class Graph {
	private ArrayList<Node> nodes = new ArrayList<Node>();
	/**
	 * TreeMap, so keys must be mutually comparable; a repeated key keeps both nodes in the list,
	 * but peers resolve to the last one added.
	 */
	private TreeMap<Object, Node> nodeMap = new TreeMap<Object, Node>(); 
		
	public void addElement(INodeElement v) {
		Node node = new Node(v);
		this.nodes.add(node);
		this.nodeMap.put(v.getKey(), node);
	}
	
	public void createGraph() {
		// 先对结点进行排序，把isLast的结点放在前面
		Collections.sort(this.nodes, new Comparator() {
			private int compareLast(Node o1, Node o2) {
				boolean o1IsLast = o1.element.isLast();
				boolean o2IsLast = o2.element.isLast();
				if (o1IsLast && !o2IsLast) {
					return -1;
				} else if (!o1IsLast && o2IsLast) {
					return 1;
				}
				return 0;
			}
			@Override
			public int compare(Object o1, Object o2) {
				return this.compareLast((Node) o1, (Node) o2);
			}
		});
		
		Node inNode = null;
		Object peers[] = null;
		Object peer = null;
		for (Node node0 : this.nodes) {
			peers = node0.element.getPeers();
			if (peers == null) {
				continue;
			}
			for (int i = 0; i < peers.length; ++i) {
				peer = peers[i];
				inNode = this.nodeMap.get(peer);
				if (inNode != null) {
					// The edge runs from the peer to node0, so the peer is emitted first.
					inNode.addOutNode(node0);
					node0.addInNode(inNode);
				}
			}
		}
	}
	
	public boolean topoSort(LinkedList<INodeElement> result, LinkedList<INodeElement> circles) {
		int nodeCount = this.nodes.size();
		Stack<Node> stack = new Stack<Node>();
		Node node = null;
		// Because isLast nodes were sorted to the front, they sit at the bottom of the stack and
		// are popped only after the other roots and the nodes those release.
		for (Node node0 : this.nodes) {
			if (node0.inNodes == null) stack.add(node0);
		}
		// If every node has an in-edge, this returns false without filling circles.
		if (stack.isEmpty()) return false;
		ArrayList<Node> tmp = null;
		if (circles != null) {
			tmp = new ArrayList<Node>(); tmp.addAll(this.nodes);
		}
		int count = 0;
		while (!stack.isEmpty()) {
			node = stack.pop();
			result.addLast(node.element);
			if (circles != null) {
				tmp.remove(node);
			}
			++count;
			if (node.outNodes != null) {
				for (Node outNode : node.outNodes) {
					outNode.removeInNode(node);
					if (outNode.inNodes == null) {
						stack.push(outNode);
					}
				}
			}
			node.removeAllOutNode();
		}
		// Nodes never reached lie on or behind a cycle; they are copied into circles when a list
		// was given.
		if (count < nodeCount) {
			if (circles != null) {
				for (Node node0 : tmp) {
					circles.add(node0.element);
				}
				return false;
			}
			return false;
		}
		else return true;
	}

	public static void main(String[] args) {
		Graph g1 = new Graph();
		
		// With only C, A, E and G registered, B, D, F and H are ignored, giving edges G→E→C→A and
		// the output G, E, C, A.
		g1.addElement(new TestFormula("C", "D,E", "C=D+E"));
		g1.addElement(new TestFormula("A", "B,C", "A=B+C"));
		g1.addElement(new TestFormula("E", "F,G", "E=F+G"));
		g1.addElement(new TestFormula("G", "H", "G=H"));
		g1.createGraph();
	
		LinkedList<INodeElement> result = new LinkedList<INodeElement>();
		boolean noCircle = g1.topoSort(result, null);
		if (noCircle) {
			for (INodeElement nodeEle : result) {
				((TestFormula) nodeEle).logMessage();
			}
		} else {
			LogSvr.getInstance().info("has circle");
		}
		
	}
}
