/*
 * Base for tree nodes that keep children in an insertion-ordered map keyed by each child's key.
 * Each node sets itself as its child's parent when it adds the child. Subclasses supply how a
 * missing child is built, how empty children are pruned and how fields are counted. Traversal and
 * comparison then recurse through this map.
 */
package com.vellelia.erp.authority.repair.entity;

import com.vellelia.erp.authority.repair.traversal.IAuthorityElementVisitor;

import java.util.Collection;
import java.util.LinkedHashMap;

public abstract class AbstractAuthorityContainer<T extends AbstractAuthorityElement> extends AbstractAuthorityElement {

	protected LinkedHashMap<String, T> mapSubElements = null;

	protected abstract T createSubElement(String key);

	protected abstract void removeEmptySubElement();

	public abstract int getFieldCount();

	protected AbstractAuthorityContainer(String code) {
		super(code);
		mapSubElements = new LinkedHashMap<String, T>();
	}

	/**
	 * Get-or-create: a missing child is built by the subclass, parented to this node and stored
	 * under the requested key.
	 */
	public T ensureSubElement(String key) {
		T value = mapSubElements.get(key);
		if (value == null) {
			value = createSubElement(key);
			value.setParent(this);
			mapSubElements.put(key, value);
		}
		return value;
	}

	/**
	 * The first child stored under a key wins. A later value with the same key is neither stored
	 * nor re-parented, and the existing child is returned instead. Callers can compare the result
	 * with their argument to detect a duplicate.
	 */
	public T addSubElement(T value) {
		T rtnValue = mapSubElements.get(value.getKey());
		if (rtnValue == null) {
			mapSubElements.put(value.getKey(), value);
			value.setParent(this);
			rtnValue = value;
		}
		return rtnValue;
	}

	public void addSubElements(T[] values) {
		for (T value : values) {
			addSubElement(value);
		}
	}

	public T getSubElement(String code) {
		return mapSubElements.get(code);
	}

	/**
	 * Removes only the map entry; the removed child's parent reference is left as it was.
	 */
	public T removeSubElement(String code) {
		return this.mapSubElements.remove(code);
	}

	public boolean hasChildren() {
		if (mapSubElements.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean containsKey(String code) {
		return mapSubElements.containsKey(code);
	}

	public String[] getSubKeys() {
		return mapSubElements.keySet().toArray(new String[0]);
	}

	public Collection<T> getSubElements() {
		return mapSubElements.values();
	}

	public void traversalChildren(IAuthorityElementVisitor visitor) throws Throwable {
		for (T subElement : this.getSubElements()) {
			subElement.traversal(visitor);
		}
	}

	/**
	 * Order-insensitive check: the sizes must match and every given key must be present here.
	 */
	public boolean compareSubKeys(String[] otherKeys) {
		if (this.mapSubElements.size() != otherKeys.length) {
			return false;
		}
		for (String otherKey : otherKeys) {
			if (!this.mapSubElements.containsKey(otherKey)) {
				return false;
			}
		}
		return true;
	}

	public int getSubElementCount() {
		return mapSubElements.size();
	}
}
