/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.base;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 按Key存取、保持加入顺序的元数据集合（也是一个List）。同Key再加入时替换原来的项。
 */
public abstract class GenericKeyCollection<V extends KeyPairMetaObject> extends KeyPairMetaObject implements List<V> {

	private ArrayList<V> list = new ArrayList<V>();

	/** Key到项的索引；项的Key可能在加入后改变，所以查到后再核对一次 */
	private HashMap<String, V> index = new HashMap<String, V>();

	/**
	 * 载入时，按子元素的标签名建出集合的一项；不是集合项的标签返回null。
	 */
	protected V newItem(String tagName) {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		V item = newItem(tagName);
		if (item == null) {
			return super.createChildMetaObject(tagName);
		}
		list.add(item);
		return item;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList children) {
		children.addAll(list);
		super.getChildMetaObjects(children);
	}

	@Override
	public boolean add(V item) {
		String key = item.getKey();
		V old = key == null ? null : get(key);
		if (old != null) {
			list.set(list.indexOf(old), item);
		} else {
			list.add(item);
		}
		if (key != null) {
			index.put(key, item);
		}
		return true;
	}

	@Override
	public void add(int pos, V item) {
		String key = item.getKey();
		V old = key == null ? null : get(key);
		if (old != null) {
			list.remove(old);
		}
		list.add(Math.min(pos, list.size()), item);
		if (key != null) {
			index.put(key, item);
		}
	}

	public V get(String key) {
		if (key == null) {
			return null;
		}
		V item = index.get(key);
		if (item != null && key.equals(item.getKey()) && list.contains(item)) {
			return item;
		}
		index.clear();
		V found = null;
		for (V v : list) {
			String k = v.getKey();
			if (k != null) {
				index.putIfAbsent(k, v);
				if (found == null && k.equals(key)) {
					found = v;
				}
			}
		}
		return found;
	}

	@Override
	public V get(int pos) {
		return list.get(pos);
	}

	public boolean containsKey(String key) {
		return get(key) != null;
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public boolean isEmpty() {
		return list.isEmpty();
	}

	@Override
	public int indexOf(Object item) {
		return list.indexOf(item);
	}

	public void remove(String key) {
		V item = get(key);
		if (item != null) {
			list.remove(item);
			index.remove(key);
		}
	}

	@Override
	public V remove(int pos) {
		V item = list.remove(pos);
		if (item != null && item.getKey() != null) {
			index.remove(item.getKey());
		}
		return item;
	}

	@Override
	public void clear() {
		list.clear();
		index.clear();
	}

	public V first() {
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public Iterator<V> iterator() {
		return list.iterator();
	}

	public Iterator<Map.Entry<String, V>> entryIterator() {
		LinkedHashMap<String, V> map = new LinkedHashMap<String, V>();
		for (V v : list) {
			map.put(v.getKey(), v);
		}
		return map.entrySet().iterator();
	}

	public List<V> getList() {
		return list;
	}

	// ---- List的其余方法：直接作用在项的列表上，Key索引在下次按Key查时重建 ----

	@Override
	public boolean contains(Object o) {
		return list.contains(o);
	}

	@Override
	public Object[] toArray() {
		return list.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return list.toArray(a);
	}

	@Override
	public boolean remove(Object o) {
		index.clear();
		return list.remove(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return list.containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends V> c) {
		for (V v : c) {
			add(v);
		}
		return !c.isEmpty();
	}

	@Override
	public boolean addAll(int pos, Collection<? extends V> c) {
		index.clear();
		return list.addAll(pos, c);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		index.clear();
		return list.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		index.clear();
		return list.retainAll(c);
	}

	@Override
	public V set(int pos, V item) {
		index.clear();
		return list.set(pos, item);
	}

	@Override
	public int lastIndexOf(Object o) {
		return list.lastIndexOf(o);
	}

	@Override
	public ListIterator<V> listIterator() {
		return list.listIterator();
	}

	@Override
	public ListIterator<V> listIterator(int pos) {
		return list.listIterator(pos);
	}

	@Override
	public List<V> subList(int from, int to) {
		return list.subList(from, to);
	}

	@Override
	protected void copyTo(AbstractMetaObject copy) {
		super.copyTo(copy);
		((GenericKeyCollection<?>) copy).index.clear();
	}
}
