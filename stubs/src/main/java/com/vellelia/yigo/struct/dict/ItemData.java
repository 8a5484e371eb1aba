/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.struct.dict;

/**
 * A reference to a dictionary item: dictionary key and OID.
 */
public class ItemData {
	private String itemKey;
	private Long oid;

	public ItemData(String itemKey, Long oid) {
		this.itemKey = itemKey;
		this.oid = oid;
	}

	public String getItemKey() {
		return itemKey;
	}

	public Long getOID() {
		return oid;
	}
}
