/*
 * Stand-in for the outside library bokebase rediscache (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.base.bokebase.rediscache.struct;

/** whether a cache key is the whole key or a prefix of many keys */
public enum KeyType {
	FULL_KEY, PREFIX
}
