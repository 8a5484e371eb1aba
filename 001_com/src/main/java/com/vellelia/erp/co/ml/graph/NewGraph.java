/*
 * Builds a directed graph whose vertices are GraphNode objects identified by plant, material,
 * valuation type, WBS, sales order, item number and sales-order detail, and whose edges carry
 * quantities. Each addLineElement call records the edge in four places that must stay in step: the
 * nodes' inNodes/outNodes lists, a GraphAllocatePlantInfo record in infos, a summed weight in
 * hsGraphRight and an Edge in mForwardDG. checkCircleAndResolveGraph repeatedly finds a cycle,
 * cuts one of its edges and lowers the quantities around it. genInOrOutCircleInListGraphNode
 * collapses the cycle groups reported by mForwardDG into ListGraphNode vertices, and
 * topoListDGraphSort and topoSort then order those groups or the raw nodes.
 */
package com.vellelia.erp.co.ml.graph;

import com.vellelia.erp.co.ml.struct.PlantMaterialID;
import com.vellelia.erp.co.ml.struct.SortByQuantity;
import com.vellelia.yes.common.log.LogSvr;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * Not thread-safe: every collection is a plain, unsynchronised field that callers mutate in place.
 */
public class NewGraph {

	/**
	 * Vertices in the order they were first added; null until the first addElement or getElement
	 * call creates it.
	 */
	public ArrayList<GraphNode> arrNodes;
	/**
	 * Condensed vertices rebuilt by genInOrOutCircleInListGraphNode: one per cycle group and one
	 * per vertex outside any cycle.
	 */
	public ArrayList<ListGraphNode> arrListNodes;
	/**
	 * Maps each edge record returned by add to the running total of quantities passed to
	 * addLineElement for it.
	 */
	public HashMap<GraphAllocatePlantInfo, BigDecimal> hsGraphRight;// 图结构中的权重管理器
	/**
	 * Lookup of vertices by key string, created together with arrNodes so the two are either both
	 * null or both set.
	 */
	public HashMap<String, GraphNode> allMapNodes;// key为uuid,value为node
	public final static String JOIN = "-";
	/**
	 * Edge records, one per distinct combination of both endpoints and OrgProcessCategoryType
	 * (compared case-insensitively); add merges repeats into the existing record.
	 */
	List<GraphAllocatePlantInfo> infos = new ArrayList();

	/**
	 * Parallel adjacency structure that supplies the cycle groups used by
	 * genInOrOutCircleInListGraphNode.
	 */
	public ListDGraph<GraphNode> mForwardDG = new ListDGraph<GraphNode>();
	/**
	 * Set to true once any cycle group is found and never set back to false in this class.
	 */
	public boolean isCircle = false;
	private LinkedList<ListGraphNode> listGraphNodes;

	/**
	 * Looks a node up by a linear scan of arrNodes comparing all seven IDs with equals. The
	 * parameter order differs from addElement (sales order fields come before WBS), and the IDs
	 * are compared as given, while addElement stores negative sales-order values as 0.
	 */
	public GraphNode getElement(Long fromPlantID, Long fromMaterialID, Long fromValuationTypeID,
		Long fromSalesOrderID, int fromSalesOrderItemNumber, Long fromSalesOrderDtlID,Long fromWBSID) {
		if (arrNodes == null) {// 顶点集合
			arrNodes = new ArrayList<GraphNode>();
			allMapNodes = new HashMap<String, GraphNode>();
		}
		// Returns the first match in insertion order, or null; on a graph with no nodes the call
		// still creates empty arrNodes and allMapNodes.
		for (GraphNode node : arrNodes) {
			if (node.plantMaterialID.plantID.equals(fromPlantID) && node.plantMaterialID.materialID.equals(fromMaterialID)
					&& node.plantMaterialID.ValuationTypeID.equals(fromValuationTypeID)
					&& node.plantMaterialID.salesOrderID.equals(fromSalesOrderID)
					&& node.plantMaterialID.salesOrderItemNumber==(fromSalesOrderItemNumber)
					&& node.plantMaterialID.salesOrderDtlID.equals(fromSalesOrderDtlID)
					&& node.plantMaterialID.wbsID.equals(fromWBSID))
			{
				return node;
			}
		}
		return null;
	}

	/**
	 * 简单的加元素
	 * 
	 * @param fromPlantID
	 * @param fromMaterialID
	 * @param fromValuationTypeID
	 * @param fromWBSID
	 * @param fromSalesOrderID
	 * @param fromSalesOrderItemNumber
	 * @param fromSalesOrderDtlID
	 * @return
	 * @throws Throwable
	 */
	public GraphNode addElement(Long fromPlantID, Long fromMaterialID, Long fromValuationTypeID, Long fromWBSID,
		Long fromSalesOrderID, int fromSalesOrderItemNumber, Long fromSalesOrderDtlID) throws Throwable {
		// Creates the vertex store on first use, so nodes can be added before any edge exists.
		if (arrNodes == null) {// 顶点集合
			arrNodes = new ArrayList<GraphNode>();
			allMapNodes = new HashMap<String, GraphNode>();
		}

		// Negative sales-order ID, item number and detail ID are stored as 0, so for example -1
		// and 0 resolve to the same vertex key.
		if(fromSalesOrderID<0)
			fromSalesOrderID=0l;
		if(fromSalesOrderItemNumber<0)
			fromSalesOrderItemNumber=0;
		if(fromSalesOrderDtlID<0)
			fromSalesOrderDtlID=0l;
		
		//获取一个与所有组织单元有关的key
		String mapKey = PlantMaterialID.getUUID(fromPlantID, fromMaterialID, fromValuationTypeID, fromWBSID,
			fromSalesOrderID, fromSalesOrderItemNumber, fromSalesOrderDtlID);
		
		// An existing vertex is returned unchanged, so adding the same IDs twice yields one node.
		if (allMapNodes.containsKey(mapKey)) {
			return allMapNodes.get(mapKey);
		}

		GraphNode node = new GraphNode(fromPlantID, fromMaterialID, fromValuationTypeID, fromWBSID, fromSalesOrderID,
			fromSalesOrderItemNumber, fromSalesOrderDtlID);
		// Must run before arrNodes.add, because addElement2ListDGraph only registers nodes that
		// arrNodes does not yet contain.
		addElement2ListDGraph(node);
		arrNodes.add(node);
		allMapNodes.put(mapKey, node);
		return node;
	}

	/**
	 * 加元素，可规定quantity
	 * 
	 * @param fromPlantID
	 * @param fromMaterialID
	 * @param fromValuationTypeID
	 * @param quantity
	 * @param fromWBSID
	 * @param fromSalesOrderID
	 * @param fromSalesOrderItemNumber
	 * @param fromSalesOrderDtlID
	 * @return
	 * @throws Throwable
	 */
	public GraphNode addElement(Long fromPlantID, Long fromMaterialID, Long fromValuationTypeID, BigDecimal quantity,
		Long fromWBSID, Long fromSalesOrderID, int fromSalesOrderItemNumber, Long fromSalesOrderDtlID)
			throws Throwable {
		// This variant does not clamp negative IDs and builds its key by joining the seven values
		// with JOIN, for example plant 1, material 2, valuation 3, WBS 4, order 5, item 6, detail
		// 7 gives "1-2-3-4-5-6-7".
		if (arrNodes == null) {// 顶点集合
			arrNodes = new ArrayList<GraphNode>();
			allMapNodes = new HashMap<String, GraphNode>();
		}

		String mapKey = "" + fromPlantID + JOIN + fromMaterialID + JOIN + fromValuationTypeID + JOIN + fromWBSID + JOIN
			+ fromSalesOrderID + JOIN + fromSalesOrderItemNumber + JOIN + fromSalesOrderDtlID;
		// A repeated key adds the given quantity to the existing node's quantity instead of
		// creating a second node.
		if (allMapNodes.containsKey(mapKey)) {
			GraphNode node = allMapNodes.get(mapKey);
			node.plantMaterialID.quantity = node.plantMaterialID.quantity.add(quantity);
			return node;
		}

		GraphNode node = new GraphNode(fromPlantID, fromMaterialID, fromValuationTypeID, quantity, fromWBSID,
			fromSalesOrderID, fromSalesOrderItemNumber, fromSalesOrderDtlID, 0l);
		addElement2ListDGraph(node);
		arrNodes.add(node);
		allMapNodes.put(mapKey, node);
		return node;
	}

	/**
	 * 加边
	 * 
	 * @param fromPlantID
	 * @param toPlantID
	 * @param fromMaterialID
	 * @param toMaterialID
	 * @param fromValuationTypeID
	 * @param toValuationTypeID
	 * @param quantity
	 * @param OrgProcessCategoryType
	 * @param fromWBSID
	 * @param toWBSID
	 * @param fromSalesOrderID
	 * @param toSalesOrderID
	 * @return
	 * @throws Throwable
	 */
	public GraphAllocatePlantInfo addLineElement(Long fromPlantID, Long toPlantID, Long fromMaterialID,
		Long toMaterialID, Long fromValuationTypeID, Long toValuationTypeID, BigDecimal quantity,
		String OrgProcessCategoryType, Long fromWBSID, Long toWBSID, Long fromSalesOrderID, Long toSalesOrderID, int fromSalesOrderItemNumber, int toSalesOrderItemNumber, 
		Long fromSalesOrderDtlID, Long toSalesOrderDtlID) throws Throwable {
		// Weight map is created lazily on the first edge.
		if (hsGraphRight == null) {
			hsGraphRight = new HashMap<GraphAllocatePlantInfo, BigDecimal>();
		}
		// Both endpoints are found or created through the clamping addElement, so an edge can
		// introduce new vertices.
		GraphNode fromNode = addElement(fromPlantID, fromMaterialID, fromValuationTypeID, fromWBSID, fromSalesOrderID,
			fromSalesOrderItemNumber, fromSalesOrderDtlID);// 顶点有序集合
		GraphNode toNode = addElement(toPlantID, toMaterialID, toValuationTypeID, toWBSID, toSalesOrderID,
			toSalesOrderItemNumber, toSalesOrderDtlID);// 顶点有序集合

		// Node-level adjacency is what findCycleNode, genInOrOutCircleInListGraphNode and the two
		// sorts read.
		fromNode.addOutNode(toNode);// 加到源的出结点
		toNode.addInNode(fromNode);// 加到目标的入结点

		// add returns one shared record per edge key, summing quantity into it, so the same object
		// serves as the hsGraphRight key on later calls.
		GraphAllocatePlantInfo lineInfo = add(fromPlantID, toPlantID, fromMaterialID, toMaterialID, fromValuationTypeID,
			toValuationTypeID, quantity, OrgProcessCategoryType, fromWBSID, toWBSID, fromSalesOrderID, toSalesOrderID,fromSalesOrderItemNumber,toSalesOrderItemNumber,
			fromSalesOrderDtlID, toSalesOrderDtlID);// 与之相匹配的边的各个处理参数
		// The weight is accumulated separately from the record's own quantity: adding 5 then 3 on
		// the same edge leaves both the map value and the record quantity at 8.
		if (!hsGraphRight.containsKey(lineInfo)) {
			hsGraphRight.put(lineInfo, quantity);
		} else {
			hsGraphRight.put(lineInfo, hsGraphRight.get(lineInfo).add(quantity));
		}
		// Keeps mForwardDG in step so getGroupCircleNodes sees the same edges as the nodes do.
		addLineElement2ListDGraph(fromNode, toNode, quantity);// 类图
		return lineInfo;
	}

	/**
	 * 将加的元素放入构建的图中
	 * 
	 * @param node
	 * @throws Throwable
	 */
	public void addElement2ListDGraph(GraphNode node) throws Throwable {
		// Null is ignored so callers can pass lookup results directly.
		if (node == null) {
			return;
		}
		// Adds to mForwardDG only when the node is not yet in arrNodes; calls made after
		// addElement has stored the node do nothing.
		if (!arrNodes.contains(node)) {
			mForwardDG.add(node);
		}
	}

	/**
	 * 将加边的源、终点和权值存入图中
	 * 
	 * @param fromNode
	 * @param toNode
	 * @param quantity
	 * @throws Throwable
	 */
	public void addLineElement2ListDGraph(GraphNode fromNode, GraphNode toNode, BigDecimal quantity) throws Throwable {
		if (fromNode == null || toNode == null) {
			return;
		}

		addElement2ListDGraph(fromNode);
		addElement2ListDGraph(toNode);

		// An Edge is added only when mForwardDG has none between the pair, so repeated lines
		// between two nodes give a single Edge; the quantity argument is not stored here.
		Edge<GraphNode> fbp = mForwardDG.getEdge(fromNode, toNode);
		if (fbp == null) {
			mForwardDG.add(new Edge<GraphNode>(fromNode, toNode));
		}
	}

	public void genInOrOutCircleInListGraphNode() throws Throwable {
		// Replaces arrListNodes on every call; each GraphNode is mapped to exactly one
		// ListGraphNode, either its cycle group or a group holding only itself.
		arrListNodes = new ArrayList<ListGraphNode>();

		LinkedList<GraphNode> linkListings = new LinkedList<GraphNode>();// 构建新的图存储构建好的图节点
		HashMap<GraphNode, ListGraphNode> map = new HashMap<GraphNode, ListGraphNode>();// 用以存放旧的图节点
																							// 和
																							// 新的图节点

		List<LinkedList<GraphNode>> group = mForwardDG.getGroupCircleNodes();// 利用图结构
																					// 处理出来的结果是一个
																					// 双向链表的的列表，这个列表中的双向链表是用以存放多个图节点，这有可能是多个图节点形成一个有层次的环，用以存放这些环
		if (group.size() > 0) {// 如果有环存在，则
			// Any non-empty group list marks the graph as cyclic.
			isCircle = true;
		}

		StringBuffer sb = new StringBuffer();
		// Each group from mForwardDG becomes one ListGraphNode holding all of its members.
		for (LinkedList<GraphNode> listNodes : group) {// 循环群组
			ListGraphNode tem = new ListGraphNode();
			for (GraphNode node : listNodes)// 循环节点链表
			{
				sb.append(node.plantMaterialID.toString());
				tem.addNode2ListGraphNode(node);// 将图节点添加进新的图的节点
				linkListings.add(node);// 将图节点添加入新的图的节点
				map.put(node, tem);// 在图映射中添加键值对，即一个节点和旧的节点相关联
			}
			arrListNodes.add(tem);// 将节点添加到arrListNodes
		}
		// 不是环节点的将其直接构建为一个单节点结点
		for (ListDGraph.VE obj : mForwardDG.getVEList()) {
			GraphNode gravi = (GraphNode) obj.getV();// 结论，寻找的，是顶点
			// linkListings holds every node already placed in a cycle group, so these vertices are
			// skipped to avoid placing a node in two groups.
			if (linkListings.contains(gravi))// 因为前面的循环群组里面包含了所有环中顶点，现在不想将它没在环里头的再弄回来；那么这里的NODE是环内的顶点
			{
				continue;
			} else {// 如果不是环内的顶点back(从)或出(to)的节点，则将顶点和其自己本身构成新的顶点集合添加进arrListNodes中
				ListGraphNode tem = new ListGraphNode();
				tem.addNode2ListGraphNode(gravi);
				map.put(gravi, tem);
				arrListNodes.add(tem);
			}
		}
		// 到这里圈的加进去了；这里必定可以得到arrListNodes.size()代表的是所有的节点
		for (GraphNode gn : arrNodes) {// 循环原图的节点
			// A node of arrNodes without a group means mForwardDG and arrNodes disagree, so
			// construction is aborted.
			if (!map.containsKey(gn)) {// 节点在映射中不能不存在，否则即是程序问题
				throw new Exception("构建循环组节点错误");
			}
			ListGraphNode listFrom = map.get(gn);// listFrom获取图映射中，node关联的图节点

			if (gn.inNodes != null) {// 如果原图的from节点不为空
				for (GraphNode fromNode : gn.inNodes) {// 循环from节点
					if (!map.containsKey(fromNode)) {
						throw new Exception("构建循环组节点错误");
					}
					ListGraphNode listTo = map.get(fromNode);
					// Edges whose endpoints lie in the same group are dropped, so a collapsed
					// cycle has no edges to itself.
					if (listTo != listFrom) {// 如果新旧节点不同
						listFrom.addInNode(listTo);// 老的节点添加入节点
					}
				}
			}
			if (gn.outNodes != null) {// 如果原图的to节点不为空
				for (GraphNode toNode : gn.outNodes) {// 循环to节点集合
					if (!map.containsKey(toNode)) {
						throw new Exception("构建循环组节点错误");
					}
					ListGraphNode listTo = map.get(toNode);
					if (listTo != listFrom) {// 如果新旧节点不同
						listFrom.addOutNode(listTo);// 老的节点添加出节点
					}
				}
			}
		}
	}

	/**
	 * 根据对应信息，返回有关的info集合
	 * 
	 * @param fromPlantID
	 * @param fromMaterialID
	 * @param OrgProcessCategoryType
	 * @param fromValuationTypeID
	 * @param fromWBSID
	 * @param fromSalesOrderID
	 * @param fromSalesOrderItemNumber
	 * @param fromSalesOrderDtlID
	 * @return
	 */
	public ArrayList<GraphAllocatePlantInfo> getInfo(Long fromPlantID, Long fromMaterialID, String OrgProcessCategoryType,
			Long fromValuationTypeID, Long fromWBSID, Long fromSalesOrderID, int fromSalesOrderItemNumber, Long fromSalesOrderDtlID) {
		// Returns every edge record leaving the given vertex with a matching category
		// (case-insensitive); an empty list when there is none.
		ArrayList<GraphAllocatePlantInfo> tempList = new ArrayList<GraphAllocatePlantInfo>();
		for (GraphAllocatePlantInfo gp : infos) {
			if (gp.fromMaterialID.equals(fromMaterialID) && gp.fromPlantID.equals(fromPlantID)
					&& OrgProcessCategoryType.equalsIgnoreCase(gp.OrgProcessCategoryType)) {
				if (gp.fromValuationTypeID.equals(fromValuationTypeID) && gp.fromWBSID.equals(fromWBSID)
						&& gp.fromSalesOrderID.equals(fromSalesOrderID)
						&& gp.fromSalesOrderItemNumber==(fromSalesOrderItemNumber)
						&& gp.fromSalesOrderDtlID.equals(fromSalesOrderDtlID)) {
					tempList.add(gp);
				}
			}
		}
		return tempList;
	}

	/**
	 * 判断图是否为空
	 * 
	 * @return
	 */
	public boolean isEmpty() {
		return (arrNodes == null || arrNodes.size() == 0);
	}

	public GraphAllocatePlantInfo add(Long fromPlantID, Long toPlantID, Long fromMaterialID, Long toMaterialID,
		Long fromValuationTypeID, Long toValuationTypeID, BigDecimal quantity, String OrgProcessCategoryType,
		Long fromWBSID, Long toWBSID, Long fromSalesOrderID, Long toSalesOrderID,int fromSalesOrderItemNumber,int toSalesOrderItemNumber,
		Long fromSalesOrderDtlID, Long toSalesOrderDtlID) {
		// Linear search for a record with the same endpoints and category; a match absorbs the
		// quantity instead of creating a duplicate.
		for (GraphAllocatePlantInfo gp : infos) {
			if (gp.fromMaterialID.equals(fromMaterialID) && gp.toMaterialID.equals(toMaterialID)
					&& gp.fromPlantID.equals(fromPlantID) && gp.toPlantID.equals(toPlantID)) {
				if (gp.fromValuationTypeID.equals(fromValuationTypeID) && gp.toValuationTypeID.equals(toValuationTypeID)
						&& gp.fromWBSID.equals(fromWBSID) && gp.toWBSID.equals(toWBSID)
						&& gp.OrgProcessCategoryType.equalsIgnoreCase(OrgProcessCategoryType)
						&& gp.fromSalesOrderID.equals(fromSalesOrderID) && gp.toSalesOrderID.equals(toSalesOrderID)
						&& gp.fromSalesOrderItemNumber==(fromSalesOrderItemNumber)
						&& gp.toSalesOrderItemNumber==(toSalesOrderItemNumber)
						&& gp.fromSalesOrderDtlID.equals(fromSalesOrderDtlID)
						&& gp.toSalesOrderDtlID.equals(toSalesOrderDtlID)) {
					// For example a record holding 5 that receives 3 now holds 8 and is returned
					// as the same object.
					gp.quantity = gp.quantity.add(quantity);
					return gp;
				}
			}
		}
		GraphAllocatePlantInfo gp = new GraphAllocatePlantInfo();
		gp.fromPlantID = fromPlantID;
		gp.toPlantID = toPlantID;
		gp.fromMaterialID = fromMaterialID;
		gp.toMaterialID = toMaterialID;
		gp.fromValuationTypeID = fromValuationTypeID;
		gp.toValuationTypeID = toValuationTypeID;
		gp.fromWBSID = fromWBSID;
		gp.toWBSID = toWBSID;
		gp.quantity = quantity;
		gp.OrgProcessCategoryType = OrgProcessCategoryType;
		gp.fromSalesOrderID = fromSalesOrderID;
		gp.toSalesOrderID = toSalesOrderID;
		gp.fromSalesOrderItemNumber=fromSalesOrderItemNumber;
		gp.toSalesOrderItemNumber=toSalesOrderItemNumber;
		gp.fromSalesOrderDtlID = fromSalesOrderDtlID;
		gp.toSalesOrderDtlID = toSalesOrderDtlID;
		// A new record is appended, so infos keeps edges in first-seen order.
		infos.add(gp);
		return gp;
	}

	/**
	 * Returns the live list, so changes by the caller affect this graph.
	 */
	List<GraphAllocatePlantInfo> getInfos() {
		return infos;
	}

	/**
	 * 更具对应信息，返回那条边的对应信息
	 * 
	 * @param fromPlantID
	 * @param toPlantID
	 * @param fromMaterialID
	 * @param toMaterialID
	 * @param fromValuationTypeID
	 * @param toValuationTypeID
	 * @param fromWBSID
	 * @param toWBSID
	 * @param fromSalesOrderID
	 * @param toSalesOrderID
	 * @param fromSalesOrderDtlID
	 * @param toSalesOrderDtlID
	 * @return
	 */
	public GraphAllocatePlantInfo getInfo(Long fromPlantID, Long toPlantID, Long fromMaterialID, Long toMaterialID,
		Long fromValuationTypeID, Long toValuationTypeID, Long fromWBSID, Long toWBSID,
		Long fromSalesOrderID, Long toSalesOrderID, int fromSalesOrderItemNumber, int toSalesOrderItemNumber,
		Long fromSalesOrderDtlID, Long toSalesOrderDtlID) {
		// Unlike add, this ignores OrgProcessCategoryType and returns the first record in
		// insertion order that matches the IDs, or null.
		for (GraphAllocatePlantInfo gp : infos) {
			if (gp.fromMaterialID.equals(fromMaterialID) && gp.toMaterialID.equals(toMaterialID)
					&& gp.fromPlantID.equals(fromPlantID) && gp.toPlantID.equals(toPlantID)) {
				if (gp.fromValuationTypeID.equals(fromValuationTypeID) && gp.toValuationTypeID.equals(toValuationTypeID)
						&& gp.fromWBSID.equals(fromWBSID) && gp.toWBSID.equals(toWBSID)
						&& gp.fromSalesOrderID.equals(fromSalesOrderID) && gp.toSalesOrderID.equals(toSalesOrderID)
						&& gp.fromSalesOrderItemNumber==(fromSalesOrderItemNumber)
						&& gp.toSalesOrderItemNumber==(toSalesOrderItemNumber)
						&& gp.fromSalesOrderDtlID.equals(fromSalesOrderDtlID)
						&& gp.toSalesOrderDtlID.equals(toSalesOrderDtlID)) {
					return gp;
				}
			}
		}
		return null;
	}

	/**
	 * 更具对应信息，快速查找那条边的各个处理参数,因为匹配了另个对照信息
	 * 
	 * @param fromPlantID
	 * @param toPlantID
	 * @param fromMaterialID
	 * @param toMaterialID
	 * @param fromValuationTypeID
	 * @param toValuationTypeID
	 * @param fromWBSID
	 * @param toWBSID
	 * @param fromSalesOrderID
	 * @param toSalesOrderID
	 * @param fromSalesOrderDtlID
	 * @param toSalesOrderDtlID
	 * @return
	 */
	List<GraphAllocatePlantInfo> findInfos(Long fromPlantID, Long toPlantID, Long fromMaterialID, Long toMaterialID,
		Long fromValuationTypeID, Long toValuationTypeID, Long fromWBSID, Long toWBSID,
		Long fromSalesOrderID, Long toSalesOrderID, int fromSalesOrderItemNumber, int toSalesOrderItemNumber,
		Long fromSalesOrderDtlID, Long toSalesOrderDtlID) {
		// Same match as the single-result getInfo but collects every category's record between the
		// two vertices.
		List<GraphAllocatePlantInfo> objs = new ArrayList();
		for (GraphAllocatePlantInfo gp : infos) {
			if (gp.fromMaterialID.equals(fromMaterialID) && gp.toMaterialID.equals(toMaterialID)
					&& gp.fromPlantID.equals(fromPlantID) && gp.toPlantID.equals(toPlantID)) {
				if (gp.fromValuationTypeID.equals(fromValuationTypeID) && gp.toValuationTypeID.equals(toValuationTypeID)
						&& gp.fromWBSID.equals(fromWBSID) && gp.toWBSID.equals(toWBSID)
						&& gp.fromSalesOrderID.equals(fromSalesOrderID) && gp.toSalesOrderID.equals(toSalesOrderID)
						&& gp.fromSalesOrderItemNumber==(fromSalesOrderItemNumber)
						&& gp.toSalesOrderItemNumber==(toSalesOrderItemNumber)
						&& gp.fromSalesOrderDtlID.equals(fromSalesOrderDtlID)
						&& gp.toSalesOrderDtlID.equals(toSalesOrderDtlID)) {
					objs.add(gp);
				}
			}
		}
		return objs;
	}

	/**
	 * 检查环图
	 * 
	 * @throws Exception
	 */
	public void checkCircleAndResolveGraph() throws Exception {
		// Repeats until a full pass over arrNodes finds no cycle; each pass cuts at most one edge
		// per starting node, so a graph with several cycles needs several passes.
		boolean isRepeat = false;//false
		Stack<GraphNode> stack1 = null;
		if (arrNodes != null) {
			for (GraphNode node : arrNodes) {// 如果不为空
				Stack<GraphNode> stack = new Stack<GraphNode>();
				Stack<GraphNode> stack_temp = new Stack<GraphNode>();
				Stack<GraphNode> outs = new Stack<GraphNode>();
				// outs ends up holding the depth-first path from node to the vertex whose out-edge
				// closed the cycle, and cNode is the vertex that edge points back to.
				GraphNode cNode = findCycleNode(node, outs);// 找到出来的节点中有没回头的了；即环
				if (cNode != null) {
					// Pops the path back to cNode and reverses it, so cStack runs along the edges:
					// for A to B to C to A found from A, cStack is A, B, C.
					while (!outs.isEmpty()) {
						GraphNode sta = outs.pop();
						stack_temp.push(sta);
						if (cNode.equals(sta)) {
							break;
						}
					}
					while (!stack_temp.isEmpty()) {
						stack.push(stack_temp.pop());
					}
					// A self-loop gives a one-node cycle and is rejected here.
					if (stack.size() <= 1) {
						throw new Exception("环计算错误，必须有两个节点以上才能构成一个环，请检查程序");
					}
					ArrayList<GraphNode> cStack = new ArrayList<GraphNode>();
					cStack.addAll(stack);

					GraphNode fromNode = cStack.get(0);
					GraphNode toNode = null;

					ArrayList<GraphAllocatePlantInfo> cInfos = new ArrayList();
					Long fromPlantID = fromNode.plantMaterialID.plantID;
					Long fromMaterialID = fromNode.plantMaterialID.materialID;
					Long fromValuationTypeID = fromNode.plantMaterialID.ValuationTypeID;
					Long fromWBSID = fromNode.plantMaterialID.wbsID;
					Long fromSalesOrderID = fromNode.plantMaterialID.salesOrderID;
					int fromSalesOrderItemNumber = fromNode.plantMaterialID.salesOrderItemNumber;
					Long fromSalesOrderDtlID = fromNode.plantMaterialID.salesOrderDtlID;

					// The first edge collected is the closing one, from the last node back to the
					// first (C to A in the example), then the loop adds A to B and B to C.
					toNode = cStack.get(cStack.size() - 1);
					GraphAllocatePlantInfo fInfo = getInfo(toNode.plantMaterialID.plantID, fromPlantID,
						toNode.plantMaterialID.materialID, fromMaterialID, toNode.plantMaterialID.ValuationTypeID,
						fromValuationTypeID, toNode.plantMaterialID.wbsID, fromWBSID, toNode.plantMaterialID.salesOrderID,
						fromSalesOrderID, toNode.plantMaterialID.salesOrderItemNumber, fromSalesOrderItemNumber, toNode.plantMaterialID.salesOrderDtlID,
						fromSalesOrderDtlID);// 收集所有成环的权值
					// Every cycle edge must be a key of hsGraphRight, which holds for records
					// created through addLineElement.
					if (hsGraphRight.containsKey(fInfo)) {
						cInfos.add(fInfo);
					} else {
						throw new Exception("闭环的权重计算错误!");
					}
					for (int i = 1; i < cStack.size(); i++) {
						toNode = cStack.get(i);
						fromPlantID = fromNode.plantMaterialID.plantID;
						fromMaterialID = fromNode.plantMaterialID.materialID;
						fromValuationTypeID = fromNode.plantMaterialID.ValuationTypeID;
						fromWBSID = fromNode.plantMaterialID.wbsID;
						fromSalesOrderID = fromNode.plantMaterialID.salesOrderID;
						fromSalesOrderItemNumber = fromNode.plantMaterialID.salesOrderItemNumber;
						fromSalesOrderDtlID = fromNode.plantMaterialID.salesOrderDtlID;

						fInfo = getInfo(fromPlantID, toNode.plantMaterialID.plantID, fromMaterialID,
							toNode.plantMaterialID.materialID, fromValuationTypeID,
							toNode.plantMaterialID.ValuationTypeID, fromWBSID, toNode.plantMaterialID.wbsID,
							fromSalesOrderID, toNode.plantMaterialID.salesOrderID, fromSalesOrderItemNumber, toNode.plantMaterialID.salesOrderItemNumber, fromSalesOrderDtlID,
							toNode.plantMaterialID.salesOrderDtlID);// 收集所有成环的权值
						if (hsGraphRight.containsKey(fInfo)) {
							cInfos.add(fInfo);
						} else {
							throw new Exception("闭环的权重计算错误!");
						}
						fromNode = toNode;
					}
					// After sorting with SortByQuantity, the first record is the one whose edge is
					// cut and whose quantity is taken off the whole cycle.
					Collections.sort(cInfos, new SortByQuantity());
					if (cStack.size() > 0) {// 环内
						GraphAllocatePlantInfo objInfo = cInfos.get(0);
						BigDecimal min = objInfo.quantity;
						GraphNode fromFinalNode = getElement(objInfo.fromPlantID, objInfo.fromMaterialID,
							objInfo.fromValuationTypeID, objInfo.fromSalesOrderID, objInfo.fromSalesOrderItemNumber, objInfo.fromSalesOrderDtlID, objInfo.fromWBSID);
						GraphNode toFinalNode = getElement(objInfo.toPlantID, objInfo.toMaterialID,
							objInfo.toValuationTypeID, objInfo.toSalesOrderID, objInfo.toSalesOrderItemNumber, objInfo.toSalesOrderDtlID, objInfo.toWBSID);
						// Cutting this edge from both node lists breaks the cycle for the next
						// findCycleNode pass.
						fromFinalNode.outNodes.remove(toFinalNode);
						toFinalNode.inNodes.remove(fromFinalNode);

						// Every record in the cycle loses the chosen quantity, including the
						// chosen record itself: with edges A to B 5 and B to A 3, if B to A is
						// chosen both drop by 3, leaving 2 and 0.
						for (int i = 0; i < cInfos.size(); i++) {
							cInfos.get(i).quantity = cInfos.get(i).quantity.add(min.negate());
						}
						// All records between the cut pair, of any category, are marked isLoop.
						List<GraphAllocatePlantInfo> lsi = findInfos(fromFinalNode.plantMaterialID.plantID,
							toFinalNode.plantMaterialID.plantID, fromFinalNode.plantMaterialID.materialID,
							toFinalNode.plantMaterialID.materialID, fromFinalNode.plantMaterialID.ValuationTypeID,
							toFinalNode.plantMaterialID.ValuationTypeID, fromFinalNode.plantMaterialID.wbsID,
							toFinalNode.plantMaterialID.wbsID, fromFinalNode.plantMaterialID.salesOrderID,
							toFinalNode.plantMaterialID.salesOrderID, fromFinalNode.plantMaterialID.salesOrderItemNumber,
							toFinalNode.plantMaterialID.salesOrderItemNumber, fromFinalNode.plantMaterialID.salesOrderDtlID,
							toFinalNode.plantMaterialID.salesOrderDtlID);
						for (GraphAllocatePlantInfo obj : lsi) {
							obj.isLoop = true;
						}
					}
					fInfo = null;
					isRepeat = true;
				}
			}
		}
		// Recursion restarts the scan on the modified graph, so a very long chain of cycles
		// deepens the call stack by one level per pass.
		if (isRepeat) {
			checkCircleAndResolveGraph();
		}
	}

	// 是否存在环
	private GraphNode findCycleNode(GraphNode fromV, Stack<GraphNode> stack) {
		// Depth-first search that uses stack as the current path; it returns the first
		// out-neighbour already on the path, or null when no cycle is reachable from fromV.
		boolean flag = false;
		GraphNode cycleNode = null;
		if (stack == null) {
			stack = new Stack<GraphNode>();
		}
		if (fromV != null) {
			stack.push(fromV);
			if (fromV.outNodes != null) {
				for (GraphNode outNode : fromV.outNodes) {
					if (cycleNode == null) {
						// A neighbour already on the path is a back edge, so the path is left on
						// the stack for the caller to cut out.
						if (stack.contains(outNode)) {
							flag = true;
							return outNode;
						}
						cycleNode = findCycleNode(outNode, stack);
					} else {
						break;
					}
				}
			}
			// Only paths that found nothing are unwound, so on success the stack still holds the
			// full path.
			if (cycleNode == null) {
				stack.pop();
			}
		}

		return cycleNode;
	}

	/**
	 * 链的拓扑排序
	 * 
	 * @param orderList
	 * @param unOrderList
	 * @return
	 * @throws Throwable
	 */
	public boolean topoListDGraphSort(LinkedList<ListGraphNode> orderList, LinkedList<ListGraphNode> unOrderList)
		throws Throwable {
		// Builds the condensed graph first, so cycles become single vertices and the order can be
		// complete even when isCircle is true.
		genInOrOutCircleInListGraphNode();
		if (arrListNodes == null) {
			return true;
		}
		int count = arrListNodes.size();
		int orderCount = 0;
		ArrayList<ListGraphNode> listInNodes = new ArrayList<ListGraphNode>();

		Stack<ListGraphNode> listGNodes = new Stack<ListGraphNode>();
		ListGraphNode node = null;
		// Roots are groups with no incoming group edges; with none, no order can start and false
		// is returned at once.
		for (ListGraphNode graphNode : arrListNodes) {
			if (graphNode.circleInNodes == null || graphNode.circleInNodes.size() == 0) {
				listGNodes.add(graphNode);
				listInNodes.add(graphNode);
			}
		}
		if (listGNodes.isEmpty()) {
			return false;
		}
		ArrayList<ListGraphNode> copyGraphNode = null;
		if (unOrderList != null) {
			copyGraphNode = new ArrayList<ListGraphNode>();
			copyGraphNode.addAll(arrListNodes);
		}

		int level = 0;
		int circleLevel = 0;
		int orderLevel = 0;
		ListGraphNode current = null;
		while (!listGNodes.isEmpty()) {
			// Stack order makes this depth-first: the most recently freed group is emitted next.
			current = listGNodes.pop();
			// Roots get level 1, and every group with more than one member gets the next
			// circleLevel number.
			if (listInNodes.contains(current)) {
				level = 1;
				current.setLevel(level);
				if(current.circlePlantMaterialID.size()>1)
				{
					circleLevel++;
					current.setCircleLevel(circleLevel);
				}
			}

			orderList.addLast(current);
			if (unOrderList != null) {
				copyGraphNode.remove(current);
			}
			orderCount++;
			if (current.circleOutNodes != null) {
				if (current.circleOutNodes.size() > 0) {
					// A successor's level is the current level plus one, rewritten by each
					// predecessor processed: with A (level 1) to B and C (level 3) to B, B ends at
					// whichever was processed last.
					orderLevel = current.getLevel() + 1;
					level = orderLevel;
				}
				for (ListGraphNode otherNode : current.circleOutNodes) {
					otherNode.setLevel(level);
					if(otherNode.circlePlantMaterialID.size()>1)
					{
						circleLevel++;
						otherNode.setCircleLevel(circleLevel);
					}
					// A neighbour is pushed only once its circleInNodes reference is null; an
					// empty but non-null list does not count here, unlike the root test above.
					otherNode.removeInNode(current);
					if (otherNode.circleInNodes == null) {
						listGNodes.push(otherNode);
					}
				}
			}
			// Edges are consumed as groups are emitted, so the condensed graph cannot be sorted a
			// second time.
			current.removeAllOutNode();
		}

		// Fewer emitted groups than exist means some stayed blocked; they are copied to
		// unOrderList when one is given.
		if (orderCount < count) {
			if (unOrderList != null) {
				unOrderList.addAll(copyGraphNode);
			}
			return false;
		}
		return true;
	}

	/**
	 * 图的拓扑排序
	 * 
	 * @param orderList
	 * @param unOrderList
	 * @return
	 */
	public boolean topoSort(LinkedList<PlantMaterialID> orderList, LinkedList<PlantMaterialID> unOrderList) {
		// Same ordering on raw GraphNodes, emitting each node's PlantMaterialID; a null arrNodes
		// counts as sorted.
		if (arrNodes == null) {
			return true;
		}
		int count = arrNodes.size();
		int orderCount = 0;

		Stack<GraphNode> listGNodes = new Stack<GraphNode>();
		GraphNode node = null;
		for (GraphNode graphNode : arrNodes) {
			if (graphNode.inNodes == null || graphNode.inNodes.size() == 0) {
				listGNodes.add(graphNode);
			}
		}
		if (listGNodes.isEmpty()) {
			return false;
		}
		ArrayList<GraphNode> copyGraphNode = null;
		if (unOrderList != null) {
			copyGraphNode = new ArrayList<GraphNode>();
			copyGraphNode.addAll(arrNodes);
		}

		GraphNode current = null;
		while (!listGNodes.isEmpty()) {
			current = listGNodes.pop();
			orderList.addLast(current.plantMaterialID);
			if (unOrderList != null) {
				copyGraphNode.remove(current);
			}
			orderCount++;
			if (current.outNodes != null) {
				for (GraphNode otherNode : current.outNodes) {
					otherNode.removeInNode(current);
					// As in the group sort, a node is freed only when its inNodes reference
					// becomes null.
					if (otherNode.inNodes == null) {
						listGNodes.push(otherNode);
					}
				}
			}
			// Detaching edges through removeInNode and removeAllOutNode consumes the node
			// adjacency that genInOrOutCircleInListGraphNode and checkCircleAndResolveGraph read,
			// so run those first.
			current.removeAllOutNode();
		}

		// Nodes never reached, such as members of an uncut cycle, go to unOrderList and the result
		// is false.
		if (orderCount < count) {
			if (unOrderList != null) {
				for (GraphNode unGraphNode : copyGraphNode) {
					unOrderList.add(unGraphNode.plantMaterialID);
				}
			}
			return false;
		}
		return true;
	}

	public static void printCircle(NewGraph graph) {
		// Expects both arrNodes and hsGraphRight to exist, which is the case once addLineElement
		// has run.
		LogSvr.getInstance().info("+++++++++++++++++++++++++++++");
		Iterator<GraphNode> itr1 = graph.arrNodes.iterator();
		for (GraphNode node : graph.arrNodes) {
			LogSvr.getInstance().info(node.plantMaterialID.toString() + "++的节点的from节点：");
			if (node.inNodes != null && node.inNodes.size() > 0) {
				for (GraphNode pointNode : node.inNodes) {
					LogSvr.getInstance().info(pointNode.plantMaterialID.toString());
				}
			}
			LogSvr.getInstance().info(node.plantMaterialID.toString() + "++的节点的to节点：");
			if (node.outNodes != null && node.outNodes.size() > 0) {
				for (GraphNode pointNode : node.outNodes) {
					LogSvr.getInstance().info(pointNode.plantMaterialID.toString());
				}
			}
		}
		// Logs each edge record once, as held in the weight map.
		for (GraphAllocatePlantInfo obj : graph.hsGraphRight.keySet()) {
			LogSvr.getInstance().info(obj.toString());
		}
		LogSvr.getInstance().info("+++++++++++++++++++++++++++++");
	}
}
