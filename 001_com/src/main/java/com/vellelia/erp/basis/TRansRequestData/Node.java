/*
 * Graph vertex holding an element and its incoming and outgoing neighbours; an empty list is kept
 * as null, which topoSort reads as having no edges.
 */
package com.vellelia.erp.basis.TRansRequestData;

import java.util.LinkedList;

public class Node {
	public Node(INodeElement ele){
		element=ele;
	}
	public INodeElement element=null;
	public LinkedList<Node> inNodes=null;
	public LinkedList<Node> outNodes=null;
	private void ensureInNodes(){
		if(inNodes==null){
			inNodes=new LinkedList<Node>();
		}
	}
	private void ensureOutNodes(){
		if(outNodes==null){
			outNodes=new LinkedList<Node>();
		}
	}
	public void addInNode(Node n){
		ensureInNodes();
		inNodes.add(n);
	}
	public void addOutNode(Node n){
		ensureOutNodes();
		outNodes.add(n);
	}
	public void removeInNode(Node n){
		if(inNodes!=null){
			inNodes.remove(n);
			// Dropping to null here is what lets topoSort detect a newly ready node.
			if(inNodes.isEmpty())
				inNodes=null;
		}
	}
	public void removeOutNode(Node n){
		if(outNodes!=null){
			outNodes.remove(n);
			if(outNodes.isEmpty())
				outNodes=null;
		}
	}
	public void removeAllOutNode(){
		outNodes=null;
	}
}
