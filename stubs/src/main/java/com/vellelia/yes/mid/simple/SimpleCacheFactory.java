/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.simple;

import com.vellelia.yigo.cache.CacheFactory;

/** The cache factory of a single server: caches in memory. */
public class SimpleCacheFactory extends CacheFactory {
}
