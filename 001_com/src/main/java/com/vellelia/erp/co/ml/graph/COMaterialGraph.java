/*
 * Builds an empty list of graph nodes and an empty list of edges in main, then returns.
 */
package com.vellelia.erp.co.ml.graph;

import java.util.LinkedList;

public class COMaterialGraph {
	
	public static void main(String[] args) {

		LinkedList<GraphNode> allNodes = new LinkedList<GraphNode>();

		LinkedList<Edge<GraphNode>> allEdges = new LinkedList<Edge<GraphNode>>();
	}

}
