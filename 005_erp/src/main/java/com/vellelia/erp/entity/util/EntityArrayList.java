/*
 * Holds the table entities of a bill as a List whose elements are built on demand. In table mode
 * the rows of the document's table are turned into entities one by one and registered in the
 * shared map by OID. A wrapped list is used as it stands. In filter mode, rowIndexes chosen by
 * fastFilter pick elements of another list, with a fallback to comparing column values. get(index)
 * builds only up to that index, size() counts without building, and almost every other member
 * calls initAll first so that it works on the fully built inner list.
 */
package com.vellelia.erp.entity.util;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;

@SuppressWarnings({ "unchecked" })
public class EntityArrayList<E extends AbstractTableEntity> implements List<E>, RandomAccess, Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	// The built elements, appended in row order; in table and filter mode it stays null until the
	// first load and then grows with each load.
	private List<E> inner;

	private final RichDocumentContext context;
	private final AbstractBillEntity parent;
	private final String tableKey;
	// Supplied by the caller and filled here: each entity created from a table row is put in it
	// under its OID.
	private final Map<Long, E> map;
	private final Class<E> clz;
	// The document's table for tableKey, read once at construction; in table mode both size() and
	// loading are based on it.
	private final DataTable curRst;

	// The table the filter ran against: taken from the first element of the filtered list, or, if
	// that list is an empty EntityArrayList, from its curRst.
	private DataTable dataTable;
	private List<E> filterList;
	private final Map<String, Object> filterFieldValues;
	// Positions matching the filter; only filter mode sets this, and before loading size() returns
	// its length.
	private int[] rowIndexes;

	private boolean init = false;// flag若为false，则只加载前若干条记录，循环到整个编辑态时才全部加载数据

	public EntityArrayList(RichDocumentContext context, AbstractBillEntity parent, String tableKey, Class<E> clz,
			Map<Long, E> map) {
		this.context = context;
		this.parent = parent;
		this.tableKey = tableKey;
		this.clz = clz;
		this.map = map;
		// Requires a non-null parent, because the table is looked up in its document.
		this.curRst = parent.document.get_impl(tableKey);
		this.filterFieldValues = null;

		init = false;
	}

	// The given list itself becomes inner, so every operation acts on it directly with nothing
	// left to load.
	public EntityArrayList(List<E> list) {
		this.context = null;
		this.parent = null;
		this.tableKey = null;
		this.clz = null;
		this.map = null;
		this.curRst = null;
		this.inner = list;
		this.filterFieldValues = null;

		init = true;
	}

	// filterFieldValues must not be null, since its entries are read here.
	public EntityArrayList(List<E> list, Map<String, Object> filterFieldValues) throws Throwable {
		this.context = null;
		this.parent = null;
		this.tableKey = null;
		this.clz = null;
		this.map = null;
		this.curRst = null;
		this.inner = null;
		this.filterList = list;
		this.filterFieldValues = filterFieldValues;

		if (list.size() > 0) {
			this.dataTable = list.get(0).getDataTable();
		} else if (list instanceof EntityArrayList) {
			EntityArrayList<E> tmp = (EntityArrayList<E>) list;
			this.dataTable = tmp.curRst;
		}

		// Keys and values are copied in one pass, so position i pairs key i with value i; for
		// example {A=1, B=2} gives keys [A, B] and values [1, 2].
		Set<Map.Entry<String, Object>> entrySet = filterFieldValues.entrySet();
		int fieldCount = entrySet.size();
		String[] filterKeys = new String[fieldCount];
		Object[] filterValues = new Object[fieldCount];
		int i = 0;
		for (Map.Entry<String, Object> entry : filterFieldValues.entrySet()) {
			filterKeys[i] = entry.getKey();
			filterValues[i] = entry.getValue();
			i++;
		}

		// With no table to filter, no rows match and size() reports 0.
		rowIndexes = dataTable == null ? new int[0] : dataTable.fastFilter(filterKeys, filterValues);
		init = false;
	}

	// Loads every element. Filter mode targets rowIndexes.length; table mode targets the last row,
	// so a 5-row table builds rows 0 through 4.
	public void initAll() {
		if (init)
			return;
		if (rowIndexes != null) {
			try {
				init_filter(rowIndexes.length);
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
				throw new RuntimeException("EntityArrayList未知错误，请联系开发！");
			}
		} else if (curRst != null) {
			init_DataTable(curRst.size() - 1);
		}

		init = true;
	}

	// The path used by get(). Each init method returns at once when its mode doesn't apply, so
	// calling both only loads the active mode.
	private void init_TagertRowIndex(int index) {
		init_DataTable(index);
		try {
			init_filter(index);
		} catch (Throwable e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			throw new RuntimeException("EntityArrayList未知错误，请联系开发！");
		}
	}

	// Filter-mode loader. It appends positions from rowIndexes up to rowIndex, or rebuilds inner
	// by comparing values when positions can't be trusted.
	private void init_filter(int rowIndex) throws Throwable {
		if (init)
			return;
		if (filterList == null)
			return;
		if (filterList instanceof EntityArrayList) {
			EntityArrayList<E> tmp = (EntityArrayList<E>) filterList;
			// The source list is fully loaded first, so that positions from rowIndexes can be
			// looked up in it.
			tmp.initAll();
		}

		int length = rowIndexes.length;

		if (length < rowIndex) {
			throw new RuntimeException("EntityArrayList未知错误，请联系开发！");
		}

		// Loading resumes after what is already built, so repeated get calls add no duplicates.
		// For example, after get(2) inner holds 3 entries, and get(5) then adds positions 3 to 5.
		int start = 0;
		if (inner != null) {
			start = inner.size();
		} else {
			inner = EntityUtil.newSmallArrayList(length);
		}

		boolean canFastFilter = true;
		for (int i = start; i < length && i < rowIndex + 1; i++) {
			int tmpIndex = rowIndexes[i];
			if (tmpIndex > filterList.size()) {
				throw new RuntimeException("EntityArrayList未知错误，请联系开发！");
			}

			E tmp = filterList.get(tmpIndex);
			// The fast path holds only while the entity at that position belongs to the filtered
			// table and carries that row's bookmark; if not, list positions and table rows no
			// longer line up.
			if (dataTable != tmp.getDataTable() || dataTable.getBookmark(tmpIndex) != tmp.getBookMark()) {
				canFastFilter = false;
				break;
			}

			inner.add(tmp);
		}

		// init stays false here, so later calls keep loading step by step from where this one
		// stopped.
		if (canFastFilter) {
			return;
		}

		// Fallback: inner is rebuilt by scanning the whole source list and keeping entities whose
		// every filter column equals the wanted value under EntityUtil.isEquals. Because this
		// loads everything, init is then set.
		Boolean match = false;
		inner = EntityUtil.newSmallArrayList(length);
		for (E entity : filterList) {
			match = true;
			for (Map.Entry<String, Object> entry : filterFieldValues.entrySet()) {
				String column = entry.getKey();
				Object value = entry.getValue();

				Object curValue = entity.valueByColumnName(column);
				if (!EntityUtil.isEquals(value, curValue)) {
					match = false;
				}
			}

			if (match) {
				inner.add(entity);
			}
		}

		init = true;
	}

	// Table-mode loader. Rows from start up to index, capped at the row count, become entities
	// through the constructor taking (context, parent, table, OID, row index, tableKey). Each
	// entity is stored in map and appended to inner.
	private void init_DataTable(int index) {
		if (init)
			return;
		if (filterList != null)
			return;
		try {
			if (curRst != null) {
				int start = 0;
				int length = curRst.size();

				if (inner != null) {
					start = inner.size();
				} else {
					inner = EntityUtil.newSmallArrayList(length);
				}

				for (int rowIndex = start; rowIndex < index + 1 && rowIndex < length; rowIndex++) {
					Long oid = curRst.getLong(rowIndex, "OID");
					Constructor<E> constructor = clz.getDeclaredConstructor(RichDocumentContext.class,
							AbstractBillEntity.class, DataTable.class, Long.class, int.class, String.class);
					constructor.setAccessible(true);
					E tableEntity = constructor.newInstance(context, parent, curRst, oid, rowIndex, tableKey);
					map.put(oid, tableEntity);
					inner.add(tableEntity);
				}
			} else {
				// No table: the list is empty but usable.
				inner = EntityUtil.newSmallArrayList();
			}
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(), e);
			throw new RuntimeException("实体类初始化出错！");
		}
	}

	@Override
	public int size() {
		// Once loaded, inner's size is returned, so earlier adds and removes count. Before that
		// the filter count or the table's row count is returned, without building entities.
		if (init) {
			return inner.size();
		} else {
			if (rowIndexes != null)
				return rowIndexes.length;
		}

		if (curRst == null)
			return 0;

		return curRst.size();
	}

	@Override
	public boolean isEmpty() {
		if (size() == 0)
			return true;
		return false;
	}

	@Override
	public boolean contains(Object o) {
		initAll();
		return inner.contains(o);
	}

	@Override
	public Iterator<E> iterator() {
		initAll();
		return inner.iterator();
	}

	@Override
	public Object[] toArray() {
		initAll();
		return inner.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		initAll();
		return inner.toArray(a);
	}

	@Override
	public boolean add(E e) {
		// Not yet loaded: the generated newX appends e's row to the table first, so initAll
		// builds an entity for it along with the other rows.
		if (!init)
			initAll();
		else
			inner.add(e);
		return true;
	}

	@Override
	public boolean remove(Object o) {
		initAll();
		return inner.remove(o);
	}

	@Override
	public void clear() {
		initAll();
		if (inner != null)
			inner.clear();
	}

	@Override
	public E get(int index) {
		// Builds only the elements up to index, unlike most other members, which load everything.
		init_TagertRowIndex(index);
		return inner.get(index);
	}

	@Override
	public E set(int index, E element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void add(int index, E element) {
		throw new UnsupportedOperationException();
	}

	@Override
	public E remove(int index) {
		initAll();
		// Removes from inner only; map keeps its entry for that entity.
		E e = inner.remove(index);
		return e;
	}

	@Override
	public int indexOf(Object o) {
		initAll();
		return inner.indexOf(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		initAll();
		return inner.containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		initAll();
		return inner.addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		initAll();
		return inner.addAll(index, c);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		initAll();
		return inner.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		initAll();
		return inner.retainAll(c);
	}

	@Override
	public int lastIndexOf(Object o) {
		initAll();
		return inner.lastIndexOf(o);
	}

	@Override
	public ListIterator<E> listIterator() {
		initAll();
		return inner.listIterator();
	}

	@Override
	public ListIterator<E> listIterator(int index) {
		initAll();
		return inner.listIterator(index);
	}

	@Override
	public List<E> subList(int fromIndex, int toIndex) {
		initAll();
		return inner.subList(fromIndex, toIndex);
	}

	public boolean isInit() {
		return init;
	}

	@Override
	public String toString() {
		// Before a full load it prints state and a partial inner rather than starting a load.
		if (init) {
			return inner.toString();
		} else {
			String ret = new StringBuilder("init=").append(init).append("\n").toString();
			ret = new StringBuilder(ret).append("size=").append(size()).append("\n").toString();

			if (inner != null) {
				ret = new StringBuilder(ret).append("innerSize=").append(inner.size()).append("\n").toString();
				ret = new StringBuilder(ret).append("inner=\n").append(inner).append("\n").toString();
			}

			return ret;
		}
	}
}
