/*
 * Keeps vertices in insertion order, each with its outgoing edges, and finds cycles with a Tarjan
 * search. add(Edge) registers both endpoints first, so every edge's source and destination has a
 * VE entry that getEdge, the search and convertDAG read. getGroupCircleNodes returns the cycle
 * groups, and convertDAG then orders one group from a chosen head.
 */
package com.vellelia.erp.co.ml.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 有向图（邻接表）：顶点及以它为起点的边，边按加入顺序保存；重复加入的顶点只保留第一个。
 * getGroupCircleNodes 给出图中的环：互相可达的两个以上顶点为一组（强连通分量）。
 */
public class ListDGraph<V> {
	private LinkedHashMap<V, VE> veMap = new LinkedHashMap<V, VE>();
	private LinkedList<Edge<V>> edgeList = new LinkedList<Edge<V>>();

	/**
	 * 顶点及以此顶点为起点的边
	 */
	public class VE {
		private V v;
		private List<Edge<V>> outEdgeList = new LinkedList<Edge<V>>();

		public VE(V v) {
			this.v = v;
		}

		public V getV() {
			return v;
		}

		public List<Edge<V>> getOutEdgeList() {
			return outEdgeList;
		}
	}

	public void add(V v) {
		if (!veMap.containsKey(v)) {
			veMap.put(v, new VE(v));
		}
	}

	public void add(Edge<V> edge) {
		add(edge.getSource());
		add(edge.getDest());
		edgeList.add(edge);
		veMap.get(edge.getSource()).outEdgeList.add(edge);
	}

	public Edge<V> getEdge(V src, V dest) {
		VE ve = veMap.get(src);
		if (ve == null) {
			return null;
		}
		for (Edge<V> edge : ve.outEdgeList) {
			if (Objects.equals(edge.getDest(), dest)) {
				return edge;
			}
		}
		return null;
	}

	public List<VE> getVEList() {
		return new ArrayList<VE>(veMap.values());
	}

	/**
	 * 图中的环：每组是互相可达的顶点（两个以上的强连通分量），按顶点加入的顺序找出。
	 */
	public List<LinkedList<V>> getGroupCircleNodes() {
		List<LinkedList<V>> groups = new ArrayList<LinkedList<V>>();
		Map<V, Integer> index = new HashMap<V, Integer>();
		Map<V, Integer> lowLink = new HashMap<V, Integer>();
		LinkedList<V> stack = new LinkedList<V>();
		for (V v : veMap.keySet()) {
			if (!index.containsKey(v)) {
				strongConnect(v, index, lowLink, stack, groups);
			}
		}
		return groups;
	}

	private void strongConnect(V v, Map<V, Integer> index, Map<V, Integer> lowLink, LinkedList<V> stack,
			List<LinkedList<V>> groups) {
		// Gives each vertex the next discovery number; index.size() is read before the put.
		index.put(v, index.size());
		lowLink.put(v, index.get(v));
		stack.push(v);
		for (Edge<V> edge : veMap.get(v).outEdgeList) {
			V w = edge.getDest();
			if (!index.containsKey(w)) {
				strongConnect(w, index, lowLink, stack, groups);
				lowLink.put(v, Math.min(lowLink.get(v), lowLink.get(w)));
			} else if (stack.contains(w)) {
				lowLink.put(v, Math.min(lowLink.get(v), index.get(w)));
			}
		}
		// Example: with edges A→B, B→A and B→C, started from A, A gets 0 and B gets 1, and B drops
		// to 0 through A. C gets 2, stays its own root and pops alone, so it is dropped. A's
		// lowLink 0 then equals its index, which pops B and A as [A, B].
		if (lowLink.get(v).equals(index.get(v))) {
			LinkedList<V> group = new LinkedList<V>();
			V w;
			do {
				w = stack.pop();
				group.addFirst(w);
			} while (!w.equals(v));
			if (group.size() > 1) {
				groups.add(group);
			}
		}
	}

	/**
	 * 把一组环上的顶点从 head 起按出边广度优先排成无环序列：每个顶点只出现一次，组外的顶点不进入序列。
	 */
	public List<V> convertDAG(LinkedList<V> group, V head) {
		List<V> result = new ArrayList<V>();
		LinkedList<V> queue = new LinkedList<V>();
		queue.add(head);
		while (!queue.isEmpty()) {
			V v = queue.poll();
			// Skipping placed or outside vertices ends paths that leave the group and stops the
			// cycle from looping.
			if (result.contains(v) || !group.contains(v)) {
				continue;
			}
			result.add(v);
			VE ve = veMap.get(v);
			if (ve != null) {
				for (Edge<V> edge : ve.outEdgeList) {
					queue.add(edge.getDest());
				}
			}
		}
		// Group members that head cannot reach are appended in the group's order.
		for (V v : group) {
			if (!result.contains(v)) {
				result.add(v);
			}
		}
		return result;
	}
}
