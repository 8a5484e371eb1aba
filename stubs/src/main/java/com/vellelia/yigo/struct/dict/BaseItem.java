/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.dict;

import org.json.JSONObject;

/**
 * The plain part of a dictionary item, as it is shown: key, OID, caption and node type.
 */
public class BaseItem {
	private String itemKey;
	private Long oid;
	private String caption;
	private int nodeType;

	public BaseItem(String itemKey, Long oid, String caption, int nodeType) {
		this.itemKey = itemKey;
		this.oid = oid;
		this.caption = caption;
		this.nodeType = nodeType;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("itemKey", itemKey);
		json.put("oid", oid);
		json.put("caption", caption == null ? "" : caption);
		json.put("NodeType", nodeType);
		return json;
	}
}
