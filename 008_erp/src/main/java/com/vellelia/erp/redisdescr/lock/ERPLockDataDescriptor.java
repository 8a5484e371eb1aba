/*
 * Turns ERP lock entries in the Redis cache into readable text, choosing the layout from the key's
 * suffix. Keys ending in N are confirmations, keys ending in WS list their contained lock objects,
 * and every other key holds a JSON lock item. describeKey parses the lock type and OID out of the
 * key, and buildPlainDescription wraps each text as a plain-format description.
 */
package com.vellelia.erp.redisdescr.lock;

import com.vellelia.base.bokebase.rediscache.IDataDescriber;
import com.vellelia.base.bokebase.rediscache.struct.DescrFormat;
import com.vellelia.base.bokebase.rediscache.struct.ValueDescription;
import com.vellelia.yes.erp.lock.LockItem;

import org.json.JSONObject;

public class ERPLockDataDescriptor implements IDataDescriber<String> {
	public static final String CACHE_KEY = "ERP_LOCK_";

	@Override
	public ValueDescription describeData(String key, String value) {

		// Any key not ending in N or WS is parsed as JSON, so a non-JSON value for such a key
		// makes the JSONObject constructor throw.
		if (key.endsWith("N")) {
			return this.buildPlainDescription("确认");
		} else if (key.endsWith("WS")) {
			return this.buildPlainDescription(new StringBuilder("包含的锁对象:").append(value).toString());
		} else {
			JSONObject js = new JSONObject(value);
			LockItem lock = LockItem.fromJSON(js);
			return this
					.buildPlainDescription(new StringBuilder("锁的模式: ").append(lock.getLockMode()).append('\n')
							.append("加锁单据的Key: ").append(lock.getLockBillKey()).append('\n').append("锁对象Key: ")
							.append(lock.getLockObjectKey()).append('\n').append("锁对象锁表的Key: ")
							.append(lock.getLockTableKey()).append('\n').append("锁描述: ")
							.append(lock.getLockDescription()).append('\n').toString());
		}
	}

	@Override
	public String describeKey(String key) {
		// The lock type is the text from the prefix length up to the first colon. The OID runs
		// from after the first colon to one character before the last colon. A key without a
		// colon, or one whose first colon comes before the prefix length, makes substring throw.
		int len = CACHE_KEY.length();
		int firstIdx = key.indexOf(":");
		String lockType = key.substring(len, firstIdx);
		String oid = key.substring(firstIdx + 1, key.lastIndexOf(":") - 1);

		if (key.endsWith("N")) {
			return String.format("加锁确认: 类型=%s,OID值=%s", lockType, oid);
		} else if (key.endsWith("WS")) {
			return String.format("层级锁: %s,OID值=%s", lockType, oid);
		} else {
			return String.format("锁对象: %s,OID值=%s", lockType, oid);
		}
	}

	@Override
	public String describeHashKey(String key, String hashKey, String value) {
		return new StringBuilder("<").append(hashKey).append(">").toString();
	}

	protected ValueDescription buildPlainDescription(String description) {
		ValueDescription des = new ValueDescription();
		des.setDescription(description);
		des.setFormat(DescrFormat.PLAIN);
		return des;
	}

}
