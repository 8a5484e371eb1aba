/*
 * Orders elements so that each comes after every element whose key it lists among its peers. All
 * elements must be added first, because createGraph resolves peer keys through nodeByKey and turns
 * each match into an edge from the peer's node to the element's node. topoSort then uses up those
 * edges with a stack, emitting each node once it has no incoming edges left.
 */
package com.vellelia.erp.basis.TRansRequestData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.TreeMap;

public class Graph {

	private ArrayList<Node> nodes = new ArrayList<Node>();
	/**
	 * A TreeMap, so keys must be mutually comparable; a repeated key keeps only the last node
	 * here, while both nodes stay in nodes.
	 */
	private TreeMap<Object, Node> nodeByKey = new TreeMap<Object, Node>();

	public void addElement(INodeElement ele) {
		Node n = null;
		n = new Node(ele);
		nodes.add(n);
		nodeByKey.put(ele.getKey(), n);
	}

	/** 表示表达式表的数据结束后，再创建图 */
	public void createGraph() {
		Node n = null;
		Object[] peers = null;
		int i;
		Node peerNode = null;
		for (Iterator<Node> iter = nodes.iterator(); iter.hasNext();) {
			n = iter.next();
			peers = n.element.getPeers();
			if (peers != null) {
				for (i = 0; i < peers.length; i++) {
					peerNode = nodeByKey.get(peers[i]);
					// Peers with no matching key are outside inputs and add no edge.
					if (peerNode != null) {
						peerNode.addOutNode(n);
						n.addInNode(peerNode);
					}
				}
			}
		}
	}

	/**
	 * 对表达式图进行拓扑排序，并按排序顺序输出表达式
	 */
	public boolean topoSort(LinkedList<INodeElement> elementList, LinkedList<INodeElement> remainingList) {
		int sumCount = nodes.size();
		int outPutCount = 0;
		Node n = null;
		Node outNode = null;
		Stack<Node> s = new Stack<Node>();
		for (Iterator<Node> iter = nodes.iterator(); iter.hasNext();) {
			n = iter.next();
		}
		Node curNode = null;
		// Pushing sources from last to first makes the first-added source pop first.
		for (int i = nodes.size() - 1; i >= 0; i--) {
			curNode = nodes.get(i);
			if (curNode.inNodes == null) {
				s.push(curNode);
			}
		}
		//假如没有起点，则说明表达式间事循环依赖关系
		if (s.isEmpty()) {
			if (remainingList != null) {
				for (Iterator<Node> iter = nodes.iterator(); iter.hasNext();)
					remainingList.add(iter.next().element);
			}
			return false;
		}
		ArrayList<Node> remainSet = null;

		if (remainingList != null) {
			remainSet = new ArrayList<Node>();
			remainSet.addAll(nodes);
		}
		Node tmp = null;
		for (curNode = null; !s.isEmpty();) {

			tmp = s.pop();
			elementList.addLast(tmp.element);
			if (remainingList != null)
				remainSet.remove(tmp);
			outPutCount++;
			if (tmp.outNodes != null) {
				for (Iterator<Node> iter = tmp.outNodes.iterator(); iter.hasNext();) {
					outNode = iter.next();
					// A node becomes ready only when its in-list drops to null, that is, after all
					// its predecessors have been emitted.
					outNode.removeInNode(tmp);
					if (outNode.inNodes == null) {
						s.push(outNode);
					}
				}
			}
			tmp.removeAllOutNode();
		}
		// Fewer outputs than nodes means the rest lie on a cycle or depend on one.
		if (outPutCount < sumCount) {
			if (remainingList != null) {
				for (Iterator<Node> iter = remainSet.iterator(); iter.hasNext();)
					remainingList.add(iter.next().element);
			}
			return false;
		} else
			return true;
	}

	/**
	 * With these four sample formulas only G has no known peer, so the output runs G, E, C, A.
	 */
	public static void main(String[] args) {
		Graph g = new Graph();
		g.addElement(new TestFormula("C", "D,E", "C=D+E"));
		g.addElement(new TestFormula("A", "B,C", "A=B+C"));
		g.addElement(new TestFormula("E", "F,G", "E=F+G"));
		g.addElement(new TestFormula("G", "H", "G=H"));
		g.createGraph();
		LinkedList<INodeElement> eleList = new LinkedList<INodeElement>();
		INodeElement e;
		if (g.topoSort(eleList, null)) {
			for (Iterator<INodeElement> iter = eleList.iterator(); iter.hasNext();) {
				e = iter.next();
				((TestFormula) e).printMessage();
			}
		} else
			System.out.println("has circle");
	}

}
