/*
 * Stand-in for the outside library bokebase rediscache (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.base.bokebase.rediscache;

import com.vellelia.base.bokebase.rediscache.struct.DataType;
import com.vellelia.base.bokebase.rediscache.struct.KeyType;

/** a cache: its key (or key prefix), label and data type (the value class, the classes its values need and its describer are the host cache admin's) */
public class CacheDescription<T> {
	private final String key;
	private final KeyType keyType;
	private final String label;
	private final DataType dataType;

	private CacheDescription(Builder<T> b) {
		this.key = b.key;
		this.keyType = b.keyType;
		this.label = b.label;
		this.dataType = b.dataType;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public DataType getDataType() {
		return dataType;
	}

	/** whether a key of the store belongs to this cache */
	public boolean matches(String storeKey) {
		return keyType == KeyType.PREFIX ? storeKey.startsWith(key) : storeKey.equals(key);
	}

	public static class Builder<T> {
		private final String key;
		private final KeyType keyType;
		private final String label;
		private DataType dataType;

		private Builder(String key, KeyType keyType, String label) {
			this.key = key;
			this.keyType = keyType;
			this.label = label;
		}

		public static <T> Builder<T> newBuilder(String key, KeyType keyType, String label, Class<T> valueClass) {
			return new Builder<T>(key, keyType, label);
		}

		public Builder<T> appendRefClasses(Class<?>... classes) {
			return this;
		}

		public Builder<T> valueDescriber(IDataDescriber<T> describer) {
			return this;
		}

		public Builder<T> dataType(DataType dataType) {
			this.dataType = dataType;
			return this;
		}

		public CacheDescription<T> build() {
			return new CacheDescription<T>(this);
		}
	}
}
