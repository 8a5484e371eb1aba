/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.dbcache.structure;

/** One cached query of the table cache. */
public class CacheQuery {
}
