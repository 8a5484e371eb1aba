/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dbcache.structure;

import com.vellelia.yes.common.struct.HashMapIgnoreCaseFastGet;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSelect;

import java.util.HashMap;
import java.util.Map;

/** The server's table cache: cached tables, cached queries and the entity versions that expire them. */
public class CacheDB {
	@SuppressWarnings("rawtypes")
	public static HashMapIgnoreCaseFastGet globalCacheDB = new HashMapIgnoreCaseFastGet();

	/** Read and replaced by reflection (AuthorityDebug): keep the name. */
	private static HashMap<ParsedSelect, CacheQuery> globalCacheQueries = new HashMap<ParsedSelect, CacheQuery>();

	private static final Map<String, Long> globalEntityVersions = new HashMap<String, Long>();

	/** A new version of the form's entities: what was cached for it is stale. */
	public static synchronized void updateGlobalEntityVersion(String formKey) {
		Long version = globalEntityVersions.get(formKey);
		globalEntityVersions.put(formKey, version == null ? 1L : version + 1);
		globalCacheQueries.clear();
	}
}
