/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dbcache.preload;

import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Map;

/** Data a job has already read, registered by table key for the current thread. */
public class PreLoadData {
	private static final ThreadLocal<Map<String, DataTable>> data = new ThreadLocal<Map<String, DataTable>>() {
		@Override
		protected Map<String, DataTable> initialValue() {
			return new HashMap<String, DataTable>();
		}
	};

	public static void registerData(String tableKey, DataTable dataTable) {
		data.get().put(tableKey, dataTable);
	}
}
