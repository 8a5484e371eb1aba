/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.connection;

import com.vellelia.yes.mid.base.DSNItem;

import java.util.LinkedHashMap;
import java.util.Map;

/** The data sources of a multi-database deployment, by name, and the default one. */
public class MdbDSNItems {
	public static final MdbDSNItems instance = new MdbDSNItems();

	private Map<String, MultiDBDSNItem> items = new LinkedHashMap<String, MultiDBDSNItem>();
	private MultiDBDSNItem defaultDSN;

	public void addDSNItem(MultiDBDSNItem item) {
		items.put(item.getName(), item);
	}

	public MultiDBDSNItem getDSNItem(String name) {
		return items.get(name);
	}

	public DSNItem getDefaultDSN() {
		return defaultDSN;
	}

	public void setDefaultDSN(MultiDBDSNItem defaultDSN) {
		this.defaultDSN = defaultDSN;
	}
}
