/*
 * Builds a directed ownership graph of ConsUnitNode vertices on top of ListDGraph, keeping each
 * node's in and out neighbour lists in step with the edge list. addEdge2ListDGraph adds an edge
 * and records it on both endpoints. getAllPaths walks the outNodes lists and looks up each Edge
 * through ListDGraph, while getDirectPath scans the edge list.
 */
package com.vellelia.erp.bc.investcons.struct;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Stack;

import org.apache.commons.collections.CollectionUtils;

public class EquityGraph {
	public ArrayList<ConsUnitNode> arrNodes = new ArrayList<ConsUnitNode>(); 
	public ListDGraph<ConsUnitNode> mForwardDG = new ListDGraph<ConsUnitNode>();
	
	public EquityGraph(){
		 
	}
	
	public void addElement2ListDGraph(ConsUnitNode node){
		if (node == null){
			return; 
		}	
		if (!arrNodes.contains(node)){
			mForwardDG.add(node); 
		}	
	}
	
	public void addEdge2ListDGraph(Edge<ConsUnitNode> edge) throws Throwable{
		// A repeated source and destination pair is ignored, so the first edge and its quantities
		// stay.
		if (mForwardDG.getEdge(edge.getSource(), edge.getDest()) == null){
			this.addElement2ListDGraph(edge.getSource());
			this.addElement2ListDGraph(edge.getDest()); 
			// Records the neighbours on both nodes before adding the edge, so path searches
			// through outNodes can find it.
			edge.getSource().addOutNode(edge.getDest());
			edge.getDest().addInNode(edge.getSource());
			mForwardDG.addEdge(edge);
		}		
	}
	
	public Edge<ConsUnitNode> getEdge(ConsUnitNode fromNode,ConsUnitNode toNode)  throws Throwable{
		return mForwardDG.getEdge(fromNode, toNode);
	}
	
	/**
	 * Returns the graph's own edge list, so changes to it change the graph.
	 */
	public LinkedList<Edge<ConsUnitNode>> getAllEdges(){
		return mForwardDG.mEdgeList;
	}
	
	/**
	 * Depth-first listing of every edge path from fromNode to toNode, using an explicit stack. An
	 * edge stays marked while it is on the path. Popping a node clears the marks on its outgoing
	 * edges that are not on the path, so other branches can use them again.
	 */
	public ArrayList<Path> getAllPaths(ConsUnitNode fromNode,ConsUnitNode toNode)  throws Throwable{
		ArrayList<Path> paths =  new ArrayList<Path>();
		ArrayList<Edge<ConsUnitNode>> VisitedEdges = new ArrayList<Edge<ConsUnitNode>>();
		Stack<ConsUnitNode> unitstack = new Stack<ConsUnitNode>();
		unitstack.push(fromNode);
		ConsUnitNode curNode = fromNode;
		Path<ConsUnitNode> curPath = new Path<ConsUnitNode>();
		while(!unitstack.isEmpty()){
			boolean bneedpop = false;
			if (curNode.outNodes==null||curNode.outNodes.isEmpty()) {
				bneedpop = true;
			}else {
				boolean bfindnext = false;
				for(int i = 0;i<curNode.outNodes.size();i++) {
					ConsUnitNode nextNode= curNode.outNodes.get(i);
					Edge curedge = mForwardDG.getEdge(curNode, nextNode);
					if (!VisitedEdges.contains(curedge)) {
						VisitedEdges.add(curedge);
						curPath.addEdge(curedge);
						// On reaching the target, a copy of the path is stored and the last edge
						// removed, so the loop goes on to try the remaining successors of curNode.
						if (nextNode.equals(toNode)) {
							Path<ConsUnitNode> successPath = (Path<ConsUnitNode>)curPath.clone();
							paths.add(successPath);
							curPath.removeLastEdge();
						}else {
							// Descends into the first unmarked successor; the remaining successors
							// are tried after that branch is popped.
							unitstack.push(nextNode);
							curNode = nextNode;
							bfindnext = true;
							break;
						}
					}
				}
				if (!bfindnext) {
					bneedpop = true;
				}
			}
			if (bneedpop) {
				if (!CollectionUtils.isEmpty(curNode.outNodes)){
					for(int i = 0;i<curNode.outNodes.size();i++) {
						ConsUnitNode nextNode= curNode.outNodes.get(i);
						Edge curedge = mForwardDG.getEdge(curNode, nextNode);
						if (!curPath.getAllEdge().contains(curedge)) {
							VisitedEdges.remove(curedge);
						}
					}
				}
				unitstack.pop();
				// Steps back to the source of the last path edge. At fromNode the path is empty,
				// so curNode stays and the stack empties, which ends the loop.
				if (curPath.getLastEdge()!=null) {
					curNode = (ConsUnitNode)curPath.getLastEdge().getSource();
					curPath.removeLastEdge();
				}
			}
		}
		return  paths;
	}
	
	/**
	 * Puts every edge from fromNode to toNode into one path and always returns a list with exactly
	 * one path, which has no edges when none match.
	 */
	public ArrayList<Path> getDirectPath(ConsUnitNode fromNode,ConsUnitNode toNode){
		ArrayList<Path> paths =  new ArrayList<Path>();
		Path<ConsUnitNode> curPath = new Path<ConsUnitNode>();
		for(Edge<ConsUnitNode> edge:mForwardDG.mEdgeList){
			if (edge.getSource()!=null&&edge.getSource().equals(fromNode)&&edge.getDest().equals(toNode)) {
				curPath.addEdge(edge);
			}
		}
		paths.add(curPath);
		return  paths;
	}

}
