/*
 * Stand-in for the outside library bokebase rediscache (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.base.bokebase.rediscache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.vellelia.base.bokebase.rediscache.struct.DataType;
import com.vellelia.base.bokebase.rediscache.struct.KeyType;

/** a cache: its key (or key prefix), label, value class, the classes its values need, and its describer */
public class CacheDescription<T> {
	private final String key;
	private final KeyType keyType;
	private final String label;
	private final Class<T> valueClass;
	private final List<Class<?>> refClasses;
	private final IDataDescriber<T> describer;
	private final DataType dataType;

	private CacheDescription(Builder<T> b) {
		this.key = b.key;
		this.keyType = b.keyType;
		this.label = b.label;
		this.valueClass = b.valueClass;
		this.refClasses = Collections.unmodifiableList(new ArrayList<Class<?>>(b.refClasses));
		this.describer = b.describer;
		this.dataType = b.dataType;
	}

	public String getKey() {
		return key;
	}

	public KeyType getKeyType() {
		return keyType;
	}

	public String getLabel() {
		return label;
	}

	public Class<T> getValueClass() {
		return valueClass;
	}

	public List<Class<?>> getRefClasses() {
		return refClasses;
	}

	public IDataDescriber<T> getValueDescriber() {
		return describer;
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
		private final Class<T> valueClass;
		private final List<Class<?>> refClasses = new ArrayList<Class<?>>();
		private IDataDescriber<T> describer;
		private DataType dataType;

		private Builder(String key, KeyType keyType, String label, Class<T> valueClass) {
			this.key = key;
			this.keyType = keyType;
			this.label = label;
			this.valueClass = valueClass;
		}

		public static <T> Builder<T> newBuilder(String key, KeyType keyType, String label, Class<T> valueClass) {
			return new Builder<T>(key, keyType, label, valueClass);
		}

		public Builder<T> appendRefClasses(Class<?>... classes) {
			Collections.addAll(refClasses, classes);
			return this;
		}

		public Builder<T> valueDescriber(IDataDescriber<T> describer) {
			this.describer = describer;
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
