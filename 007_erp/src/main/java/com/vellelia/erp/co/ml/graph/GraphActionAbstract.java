/*
 * Base for graph actions that hold node data, link data, a current node, counters and a title.
 * `getData` gathers these into one JSON payload. A head section carries font sizes, title,
 * counters and the current node, next to the node data under "datas" and the links under "links".
 * Subclasses fill the public fields. They build single entries with `getNodeJson` and
 * `getLinkJson`, which use the same fixed key names.
 */
package com.vellelia.erp.co.ml.graph;

import java.math.BigDecimal;

import org.json.JSONObject;

public abstract class GraphActionAbstract implements IGraphAction {
	/** 字符串构建相关的字段 */
	public static final String JOIN = "-";
	public static final String RN = "\r\n";
	public static final String COLOR_RED = "red";
	public static final String COLOR_GREY = "grey";

	/** JSONObject相关的字段 */
	public static final String NODEFONTSIZE = "nodeFontSize";
	public static final String LABELFONTSIZE = "labelFontSize";

	/**
	 * The values of these constants are the property names in the JSON output, so changing one
	 * changes the format that readers of the payload see.
	 */
	public static final String TITILE_INFO = "titleInfo";
	public static final String HEAD_INFO = "headInfo";
	public static final String DTL_INFO = "datas";
	public static final String LINE_INFO = "links";

	public static final String NODE_NUM = "nodeCounter";
	public static final String NODE_OTHER = "nodeData";
	public static final String NODE_CURRENT = "currentNode";

	public static final String NODE_ID = "id";
	public static final String NODE_NAME = "name";
	public static final String NODE_PLOTX = "x";
	public static final String NODE_PLOTY = "y";

	public static final String NODE_VALUE = "value";
	public static final String NODE_COLUMNS = "columns";

	public static final String LINE_SRCID = "source";
	public static final String LINE_TGTID = "target";
	public static final String LINE_STR = "lineLabel";
	public static final String LINE_VALUE = "lineValue";

	public static final String LINE_NUM = "linkCounter";
	public static final String LINE_COLOR = "lineStyleColor";
	public static final String LINE_CURVENESS = "curvenessData";

	/**
	 * 字体固定大小
	 */
	public int fixedFontSize = 50;
	/**
	 * 线旁的标签字体大小
	 */
	public int lineLabelFontSize = 10;
	/**
	 * 节点数量
	 */
	public int nodeCounter = 0;
	/**
	 * 节点之间连线的数量
	 */
	public int lineCounter = 0;

	/**
	 * 标题的显示信息
	 */
	public String titleInfo = "";

	/**
	 * 把当前节点信息存在这里面
	 */
	public JSONObject currentNode = new JSONObject();

	/**
	 * 将其转换成字符串的目标对象
	 */
	public JSONObject headInfoJson = new JSONObject();
	/**
	 * Both objects start empty and are placed into the payload by reference, so whatever a
	 * subclass puts into them before `getData` appears under "datas" and "links".
	 */
	public JSONObject nodeJson = new JSONObject();
	public JSONObject linkJson = new JSONObject();

	@Override
	public JSONObject getCurrentNodeJSONObject() {
		return this.currentNode;
	}

	@Override
	public JSONObject getOtherNodeJSONObject() {
		return this.nodeJson;
	}

	@Override
	public JSONObject getLineDataJSONObject() {
		return this.linkJson;
	}

	@Override
	public String getTitleInfo() {
		return this.titleInfo;
	}

	@Override
	public int getLineCounter() {
		return this.lineCounter;
	}

	@Override
	public int getNodeCounter() {
		return this.nodeCounter;
	}

	/**
	 * 转换数据
	 */
	@Override
	public Object getData() {
		// `headInfoJson` is a field that is reused, not rebuilt. Each call overwrites the same
		// keys, so the head always shows the current values.
		JSONObject data = new JSONObject();

		headInfoJson.put(NODEFONTSIZE, this.fixedFontSize); // 节点内文本大小
		headInfoJson.put(LABELFONTSIZE, this.lineLabelFontSize); // 线旁文本
		headInfoJson.put(TITILE_INFO, this.getTitleInfo()); // 标题信息

		// The counters are copied as set. Nothing here counts the entries in `nodeJson` or
		// `linkJson`.
		headInfoJson.put(NODE_NUM, this.getNodeCounter());
		headInfoJson.put(LINE_NUM, this.getLineCounter()); // 线信息
		headInfoJson.put(NODE_CURRENT, this.getCurrentNodeJSONObject()); // 当前节点信息
		data.put(HEAD_INFO, this.headInfoJson);

		// 各点之间的数据
		data.put(DTL_INFO, this.nodeJson);
		// 各点之间的连线
		data.put(LINE_INFO, this.linkJson);
		return data;
	}

	/**
	 * Builds one link with keys source, target, lineLabel and lineValue, but does not add it to
	 * `linkJson` or raise `lineCounter`. With org.json, a null argument leaves its key out.
	 */
	public JSONObject getLinkJson(String srcId, String tgtId, String linkLabel, final String value) {
		JSONObject link = new JSONObject();
		link.put(LINE_SRCID, srcId);
		link.put(LINE_TGTID, tgtId);
		link.put(LINE_STR, linkLabel);
		link.put(LINE_VALUE, value);
		return link;
	}

	/**
	 * Builds one node object without storing it. The per-node `fontSize` goes under the same
	 * nodeFontSize key that `getData` uses for the head's global size.
	 */
	public JSONObject getNodeJson(String id, final String name, int plotx, int ploty, String value, String column,
			BigDecimal fontSize) {
		JSONObject node = new JSONObject();
		node.put(NODE_ID, id);
		node.put(NODE_NAME, name);
		node.put(NODE_PLOTX, plotx);
		node.put(NODE_PLOTY, ploty);
		node.put(NODE_VALUE, value);
		node.put(NODE_COLUMNS, column);
		node.put(NODEFONTSIZE, fontSize);
		return node;
	}
}
