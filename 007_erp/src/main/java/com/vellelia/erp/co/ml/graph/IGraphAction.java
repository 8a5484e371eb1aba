package com.vellelia.erp.co.ml.graph;

import org.json.JSONObject;

/**
 * 图表数据接口类
 *
 */
public interface IGraphAction {
	/**
	 * 当前节点
	 * @return
	 */
	JSONObject getCurrentNodeJSONObject();

	/**
	 * 非当前节点
	 * @return
	 */
	JSONObject getOtherNodeJSONObject();

	/**
	 * 连接线
	 * @return
	 */
	JSONObject getLineDataJSONObject();

	/**
	 * 连接线数量 
	 * @return
	 */
	int getLineCounter();
	
	/**
	 * 节点数量
	 * @return
	 */
	int getNodeCounter();
	
	/**
	 * Title信息
	 * @return
	 */
	String getTitleInfo();
	
	/**
	 * 用来返回给前端显示图形的数据对象 , JSONObject
	 * @return
	 */
	Object getData();
	
}
