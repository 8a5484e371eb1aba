/*
 * Treats a set of GraphNode entries as one group, either one cycle or several nested cycles, and
 * links such groups to each other through in and out lists. addNode2ListGraphNode adds members,
 * fills a UUID lookup map and tracks the member with the smallest materialID. setTreeID gives the
 * group an ID and spreads it to its members and, recursively, to linked groups that have none or a
 * larger one, so a connected set settles on the smallest ID reached. The level, circle level and
 * group number setters copy their value onto each member's plantMaterialID.
 */
package com.vellelia.erp.co.ml.graph;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;

// 有时候有多个关联的循环组在一块，套在一块。
public class ListGraphNode {

	public ListGraphNode() {
		this.OID = UUID.randomUUID().toString();
	}

	public final String OID;// 随机生成的唯一标识

	/**
	 * Members in insertion order. addNode2ListGraphNode refuses duplicates, and setCircleLevel
	 * numbers members in this order.
	 */
	public final LinkedList<GraphNode> circlePlantMaterialID = new LinkedList<>();

	public HashMap<String, GraphNode> hsCircleKeyValue = new HashMap();

	// 表示有哪几个关系是需要连接到这个物料的
	public LinkedList<ListGraphNode> circleInNodes = null;

	// 表示这个物料组件被哪些物料需要
	// 【供应】
	public LinkedList<ListGraphNode> circleOutNodes = null;

	public void setCircleGroupNum(int groupNum) {
		this.circleGroupNum = groupNum;
		for (GraphNode node : this.circlePlantMaterialID) {
			node.plantMaterialID.setCircleGroupNum(groupNum);
		}
	}

	public int getCircleGroupNum() {
		return this.circleGroupNum;
	}

	private int level = 0;

	private int circleLevel = 0;

	// 组内物料号最小的节点
	public GraphNode minMaterialID = null;

	private Integer treeID;

	private int circleGroupNum = 0;

	/**
	 * Only the first call stores an ID; later calls keep it but still push the stored ID down. A
	 * neighbour with an equal ID stops the recursion, which keeps mutual links from looping. For
	 * example, if this group holds 3 and a linked group holds 7, the linked group becomes 3 and
	 * passes 3 on, while one holding 2 is left alone.
	 */
	public void setTreeID(int id) {
		if (this.treeID == null) {
			this.treeID = id;
		}
		// 同时设定List中的物料节点ID
		for (GraphNode node : this.circlePlantMaterialID) {
			node.setMinDagID(this.treeID);
		}
		// 连带所有相关联的物料树，都一并扫一遍
		if (this.circleInNodes != null) {
			for (ListGraphNode rlNode : this.circleInNodes) {
				// 新树的话直接就set了
				if (rlNode.isNewTree()) {
					rlNode.setTreeID(this.treeID);
					continue;
				}
				// 老树，且新ID比老ID小，就要修改
				if (rlNode.getTreeID() > this.treeID) {
					// The field is written directly because the recursive setTreeID call would
					// otherwise keep the old, larger ID.
					rlNode.treeID = this.treeID;
					rlNode.setTreeID(this.treeID);// 这里会修改成 this.treeID
				}
			}
		}

		if (this.circleOutNodes != null) {
			for (ListGraphNode cOutNode : this.circleOutNodes) {
				// 新树的话直接就set了
				if (cOutNode.isNewTree()) {
					cOutNode.setTreeID(this.treeID);
					continue;
				}
				// 老树，且新ID比老ID小，就要修改
				if (cOutNode.getTreeID() > this.treeID) {
					cOutNode.treeID = this.treeID;
					cOutNode.setTreeID(this.treeID);// 这里会修改成 this.treeID
				}
			}
		}
	}

	/**
	 * Unboxes the Integer, so calling this before any ID is set throws NullPointerException; check
	 * isNewTree first.
	 */
	public int getTreeID() {
		return this.treeID;
	}

	public boolean isNewTree() {
		if (this.treeID == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True for two or more members, or for a single member whose outNodes include itself. A lone
	 * member with no self-link is not a cycle.
	 */
	public boolean getHasCircle() {
		boolean rtn = this.circlePlantMaterialID.size() > 1;
		if (this.circlePlantMaterialID.size() == 1) {
			GraphNode plantMaterialID = this.circlePlantMaterialID.get(0);
			// 可能自己指向自己
			if (null != this.circlePlantMaterialID.get(0).outNodes) {
				Iterator iterator = this.circlePlantMaterialID.get(0).outNodes.iterator();
				while (iterator.hasNext()) {
					if (((GraphNode) iterator.next()).equals(plantMaterialID)) {
						rtn = true;
						break;
					}
				}
			}
		}
		return rtn;
	}

	/**
	 * Only a strictly smaller materialID replaces the minimum: with materialIDs 40, 15 and 15, the
	 * first 15 stays.
	 */
	public void addNode2ListGraphNode(GraphNode plantMaterialID) throws Throwable {
		if (!this.circlePlantMaterialID.contains(plantMaterialID)) {
			this.circlePlantMaterialID.add(plantMaterialID);
			this.hsCircleKeyValue.put(plantMaterialID.plantMaterialID.getUUID(), plantMaterialID);
			if (null == this.minMaterialID) {
				minMaterialID = plantMaterialID;
			} else if (plantMaterialID.plantMaterialID.materialID < minMaterialID.plantMaterialID.materialID) {
				minMaterialID = plantMaterialID;
			}
		}
	}

	private void initCircleInNodes() {
		if (null == this.circleInNodes) {
			circleInNodes = new LinkedList<ListGraphNode>();
		}
	}

	private void initCircleOutNodes() {
		if (null == this.circleOutNodes) {
			circleOutNodes = new LinkedList<ListGraphNode>();
		}
	}

	public void addInNode(ListGraphNode node) {
		initCircleInNodes();
		if (!this.circleInNodes.contains(node)) {
			this.circleInNodes.add(node);
		}
	}

	public void addOutNode(ListGraphNode node) {
		initCircleOutNodes();
		if (!this.circleOutNodes.contains(node)) {
			this.circleOutNodes.add(node);
		}
	}

	/**
	 * The list is set back to null once emptied, so a group with no links shows null, not an empty
	 * list.
	 */
	public void removeInNode(ListGraphNode node) {
		if (null != this.circleInNodes) {
			this.circleInNodes.remove(node);
			if (this.circleInNodes.isEmpty()) {
				this.circleInNodes = null;
			}
		}
	}

	public void removeOutNode(ListGraphNode node) {
		if (null != this.circleOutNodes) {
			this.circleOutNodes.remove(node);
			if (this.circleOutNodes.isEmpty()) {
				this.circleOutNodes = null;
			}
		}
	}

	public void removeAllOutNode() {
		this.circleOutNodes = null;
	}

	public void setLevel(int level) {
		this.level = level;
		for (GraphNode node : this.circlePlantMaterialID) {
			node.plantMaterialID.level = level;
		}
	}

	public int getLevel() {
		return this.level;
	}

	/**
	 * Members are numbered from 1 in list order, so three members get circle calc numbers 1, 2 and
	 * 3.
	 */
	public void setCircleLevel(int circleLevel) {
		this.circleLevel = circleLevel;
		// 按组内列表顺序依次编号
		int idx = 1;
		for (GraphNode node : this.circlePlantMaterialID) {
			node.plantMaterialID.circleLevel = circleLevel;
			node.plantMaterialID.setCircleCalcNum(idx);
			idx++;
		}
	}

	public int getCircleLevel() {
		return this.circleLevel;
	}

	@Override
	public String toString() {
		StringBuffer sub = new StringBuffer();
		sub.append("\u5faa\u73af\u7ec4:" + this.OID + " \u8282\u70b9\u6570\u91cf:" + this.circlePlantMaterialID.size() + "{");
		for (GraphNode node : circlePlantMaterialID) {
			sub.append(node.plantMaterialID.toString());
		}
		sub.append("}");
		return sub.toString();
	}
}
