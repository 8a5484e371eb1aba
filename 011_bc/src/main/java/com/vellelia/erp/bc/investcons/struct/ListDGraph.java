package com.vellelia.erp.bc.investcons.struct;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Directed graph kept as lists: every vertex with the edges that end at it, and all edges in the
 * order they were added. Adding a vertex twice keeps the first.
 */
public class ListDGraph<V> {
	public LinkedHashMap<V, VE> mVEMap = new LinkedHashMap<V, VE>();
	public LinkedList<Edge<V>> mEdgeList = new LinkedList<Edge<V>>();

	/**
	 * 顶点及终点为此顶点的边
	 */
	public class VE {
		private V v;
		private List<Edge<V>> mEndEdgeList = new LinkedList<Edge<V>>();

		public VE(V v) {
			this.v = v;
		}

		public List<Edge<V>> getMEndEdgeList() {
			return mEndEdgeList;
		}
	}

	public void add(V v) {
		if (!mVEMap.containsKey(v)) {
			mVEMap.put(v, new VE(v));
		}
	}

	public VE getVE(V v) {
		return mVEMap.get(v);
	}

	public void addEdge(Edge<V> edge) {
		add(edge.getSource());
		add(edge.getDest());
		mEdgeList.add(edge);
		mVEMap.get(edge.getDest()).mEndEdgeList.add(edge);
	}

	public Edge<V> getEdge(V src, V dest) {
		for (Edge<V> edge : mEdgeList) {
			if (Objects.equals(edge.getSource(), src) && Objects.equals(edge.getDest(), dest)) {
				return edge;
			}
		}
		return null;
	}
}
