/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.lock;

import org.json.JSONObject;

/** what a business lock locks: the bill that holds it, the object (and table) locked, the mode and a description */
public class LockItem {
	private String lockBillKey;
	private String lockObjectKey;
	private String lockTableKey;
	private String lockMode;
	private String lockDescription;

	public LockItem() {
	}

	public LockItem(String lockBillKey, String lockObjectKey, String lockTableKey, String lockMode,
			String lockDescription) {
		this.lockBillKey = lockBillKey;
		this.lockObjectKey = lockObjectKey;
		this.lockTableKey = lockTableKey;
		this.lockMode = lockMode;
		this.lockDescription = lockDescription;
	}

	public static LockItem fromJSON(JSONObject json) {
		return new LockItem(json.optString("LockBillKey", null), json.optString("LockObjectKey", null),
				json.optString("LockTableKey", null), json.optString("LockMode", null),
				json.optString("LockDescription", null));
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("LockBillKey", lockBillKey);
		json.put("LockObjectKey", lockObjectKey);
		json.put("LockTableKey", lockTableKey);
		json.put("LockMode", lockMode);
		json.put("LockDescription", lockDescription);
		return json;
	}

	public String getLockBillKey() {
		return lockBillKey;
	}

	public String getLockObjectKey() {
		return lockObjectKey;
	}

	public String getLockTableKey() {
		return lockTableKey;
	}

	public String getLockMode() {
		return lockMode;
	}

	public String getLockDescription() {
		return lockDescription;
	}
}
