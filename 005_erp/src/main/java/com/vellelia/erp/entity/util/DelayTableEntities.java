/*
 * Lazily backed List of table entities: each List method first calls init() through pInit, and
 * init() creates an empty list only when none exists. pInit logs and swallows any failure from
 * init(). The class also acts as an Iterator through one iterator kept across calls, separate from
 * the new iterators that iterator() returns. isNull and noInitlist check or read the list without
 * creating it.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class DelayTableEntities<T extends AbstractTableEntity> implements IDelayTableEntities<T>, Iterator<T>, List<T> {

	/**
	 * Null until init() runs or the public field is assigned; init() keeps an assigned list.
	 */
	public List<T> list = null;
	public DataTable rst;
	/**
	 * Shared by hasNext, next and remove. It is created on first use and never reset, so once it
	 * is exhausted hasNext stays false, and it does not follow a list assigned later.
	 */
	private Iterator<T> iter = null;

	private Iterator<T> pIterator() {
		pInit();
		if (iter == null) {
			iter = list.iterator();
		}
		return iter;
	}

	@Override
	public void init() throws Throwable {
		if (list == null) {
			list = new ArrayList<T>();
		}
	}

	/**
	 * Errors are logged, not rethrown, so the caller goes on with whatever list holds.
	 */
	private void pInit() {
		try {
			init();
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
	}

	@Override
	public List<T> getlist() {
		pInit();
		return list;
	}

	@Override
	public List<T> noInitlist() {
		return list;
	}

	@Override
	public boolean isNull() {
		if (this.list == null)
			return true;
		return false;
	}

	@Override
	public int size() {
		try {
			init();
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}
		return list.size();
	}

	@Override
	public boolean add(T t) {
		pInit();
		return list.add(t);
	}

	@Override
	public boolean remove(Object o) {
		pInit();
		return list.remove(o);
	}

	@Override
	public boolean isEmpty() {
		pInit();
		return list.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		pInit();
		return list.contains(o);
	}

	@Override
	public Iterator<T> iterator() {
		pInit();
		return list.iterator();
	}

	@Override
	public Object[] toArray() {
		pInit();
		return list.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		pInit();
		return list.toArray(a);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		pInit();
		return list.containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		pInit();
		return list.addAll(c);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		pInit();
		return list.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		pInit();
		return list.retainAll(c);
	}

	@Override
	public void clear() {
		pInit();
		list.clear();
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		pInit();
		return list.addAll(index, c);
	}

	@Override
	public T get(int index) {
		pInit();
		return list.get(index);
	}

	@Override
	public T set(int index, T element) {
		pInit();
		return list.set(index, element);
	}

	@Override
	public void add(int index, T element) {
		pInit();
		list.add(index, element);
	}

	@Override
	public T remove(int index) {
		pInit();
		return list.remove(index);
	}

	@Override
	public int indexOf(Object o) {
		pInit();
		return list.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		pInit();
		return list.lastIndexOf(o);
	}

	@Override
	public ListIterator<T> listIterator() {
		pInit();
		return list.listIterator();
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		pInit();
		return list.listIterator(index);
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		pInit();
		return list.subList(fromIndex, toIndex);
	}

	@Override
	public boolean hasNext() {
		return pIterator().hasNext();
	}

	@Override
	public T next() {
		return pIterator().next();
	}

	@Override
	public void remove() {
		pIterator().remove();
	}

}
