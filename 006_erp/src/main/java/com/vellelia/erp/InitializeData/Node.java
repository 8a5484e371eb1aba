/*
 * Vertex of a directed graph wrapping one INodeElement, with the nodes it points to and the nodes
 * pointing to it kept in two lazily created lists. An edge list is null rather than empty whenever
 * it has no entries, so readers must check for null. Adding or removing an edge changes only this
 * node, so callers keep both ends consistent.
 */
package com.vellelia.erp.InitializeData;

import java.util.LinkedList;

/**
 * 点，有两个边集。
 * 
 */
public class Node {

    public Node(INodeElement element) {
        // super() is the implicit Object constructor and has no effect.
        super();
        this.element = element;
    }

    // 引用的元素
    public INodeElement element = null;

    // 入边集
    public LinkedList<Node> inNodes = null;

    // 出边集
    public LinkedList<Node> outNodes = null;

    private void ensureInNodes() {
        if (inNodes == null) {
            inNodes = new LinkedList<Node>();
        }
    }

    private void ensureOutNodes() {
        if (outNodes == null) {
            outNodes = new LinkedList<Node>();
        }
    }

    // 增加一条入边
    public void addInNode(Node node) {
        ensureInNodes();
        inNodes.add(node);
    }

    // 增加一条出边
    public void addOutNode(Node node) {
        ensureOutNodes();
        outNodes.add(node);
    }

    // 取消一条入边
    public void removeInNode(Node node) {
        if (inNodes == null) {
            return;
        }
        inNodes.remove(node);
        // Emptying a list resets it to null, so null always means "no edges" and an empty list is
        // never kept.
        if (inNodes.isEmpty()) {
            inNodes = null;
        }
    }

    // 取消一条出边
    public void removeOutNode(Node node) {
        if (outNodes == null) {
            return;
        }
        outNodes.remove(node);
        if (outNodes.isEmpty()) {
            outNodes = null;
        }
    }

    // 取消从该点出去的所有边
    public void removeAllOutNode() {
        // Only this node's out-list is dropped, and the target nodes still list this node in their
        // in-lists.
        outNodes = null;
    }
}
