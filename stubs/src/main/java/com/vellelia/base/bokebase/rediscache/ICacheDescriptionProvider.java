/*
 * Stand-in for the outside library bokebase rediscache (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.base.bokebase.rediscache;

import java.util.List;

/** lists the caches that a part keeps, for the cache browser */
public interface ICacheDescriptionProvider {
	List<CacheDescription<?>> getCacheDescriptions();
}
