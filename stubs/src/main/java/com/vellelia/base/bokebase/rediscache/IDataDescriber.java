/*
 * Stand-in for the outside library bokebase rediscache (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.base.bokebase.rediscache;

import com.vellelia.base.bokebase.rediscache.struct.ValueDescription;

/** renders the keys and values of a cache readably */
public interface IDataDescriber<T> {
	ValueDescription describeData(String key, T value);

	String describeKey(String key);

	String describeHashKey(String key, String hashKey, T value);
}
