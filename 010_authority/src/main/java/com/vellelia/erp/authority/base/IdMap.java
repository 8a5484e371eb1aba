/*
 * Maps oid to data and mirrors the keys as a comma-joined string in insertion order. putByKey
 * appends only keys that are new, and remove deletes only keys that are present, so each oid
 * appears once.
 */
package com.vellelia.erp.authority.base;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;

public class IdMap<V extends BaseData> extends BaseDataMap<Long, V> {

	private static final long serialVersionUID = 1L;
	
	private StringBuffer ids;

	public StringBuffer getIds() {
		if (ids == null)
			ids = new StringBuffer();
		return ids;
	}

	public void setIds(StringBuffer ids) {
		this.ids = ids;
	}

	public V putByKey(DefaultContext context, V value) {
		if(value == null) return null;
		Long oid = value.getOid();
		// The string is updated before the put. The update goes through append, which subclasses
		// override to keep lists of their own.
		if(!this.containsKey(oid)) {
			this.append(context, value);
		}
		return super.put(oid, value);
	}

	public void append(DefaultContext context, V value) {
		String oidStr = TypeConvertor.toString(value.getOid());
		StringBuffer ids = this.getIds();
		if(ids.length() > 0) {
			ids.append(",");
		}
		ids.append(oidStr);
	}
	
	public V remove(DefaultContext context, V value) {
		if(value == null) return null;
		Long oid = value.getOid();
		if(!this.containsKey(oid)) {
			return null;
		}
		this.delete(context, value);
		return super.remove(oid);
	}
	
	public void delete(DefaultContext context, V value) {
		String oidStr = TypeConvertor.toString(value.getOid());
		StringBuffer ids = this.getIds();
		// Comma padding matches whole ids only, and the match index equals the id's start in ids.
		// For "1,2,3" less 2 the range is 2 to 3, widened to 1 to 3, leaving "1,3". A first id
		// takes its trailing comma instead, and a lone id leaves an empty string.
		int oidIndex = ("," + ids + ",").indexOf("," + oidStr + ",");
		int oidEnd = oidIndex + oidStr.length();
		// Remove the separator together with the id
		if(oidIndex > 0) {
			oidIndex = oidIndex - 1;
		} else if(oidEnd < ids.length()) {
			oidEnd = oidEnd + 1;
		}
		ids.delete(oidIndex, oidEnd);
	}
	
	public String getIdSql() {
		return getIds().toString();
	}
}
