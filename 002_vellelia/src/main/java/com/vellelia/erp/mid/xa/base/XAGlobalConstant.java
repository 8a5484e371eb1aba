/*
 * Holds the string keys used for JSON repair results, for multi-data-source configuration and for
 * the service's duration and scan-interval parameters, plus one integer constant. All the key
 * strings are lowercase, and org.json lookups are case-sensitive, so JSON that spells a key with
 * capitals is not matched.
 */
package com.vellelia.erp.mid.xa.base;

public class XAGlobalConstant {
	public static final String JSON_ITEM_KEY_UNIQUENAME = "uniquename";
	/**
	 * Has the same text as JSON_DSN_CONFIG_ITEMS; editing either constant leaves the other
	 * unchanged.
	 */
	public static final String JSON_ITEM_KEY_ITEMS = "items";
	public static final String JSON_ITEM_KEY_TIME = "time";
	public static final String JSON_ITEM_KEY_XID = "xid";
	public static final String JSON_ITEM_KEY_DURATION = "duration";
	public static final String JSON_ITEM_KEY_ISABNORMAL = "isabnormal";
	public static final String JSON_ITEM_KEY_ISSUCCESS = "issuccess";
	public static final String JSON_ITEM_KEY_CMDTYPE = "cmdtype";
	public static final String JSON_ITEM_KEY_REPAIRTYPE = "repairtype";
	public static final String JSON_ITEM_KEY_RESULT = "result";

	// Json多数据源配置
	public static final String JSON_DSN_CONFIG_ITEMS = "items";
	/**
	 * These keys make up one entry inside the items array named above.
	 */
	public static final String JSON_DSN_ITEM_URL = "url";
	public static final String JSON_DSN_ITEM_SERVER = "server";
	public static final String JSON_DSN_ITEM_NAME = "name";
	public static final String JSON_DSN_ITEM_USER = "user";
	public static final String JSON_DSN_ITEM_PASS = "pass";
	public static final String JSON_DSN_ITEM_TMUNIQUENAME = "tmuniquename";

	// Json 服务配置
	public static final String JSON_PARA_XACHECK_MAXDURATION = "maxduration";
	public static final String JSON_PARA_XACHECK_SCANINTERVAL = "scaninterval";

	public static final int XID_GTRID_INDEX_LEN = 5;
}
