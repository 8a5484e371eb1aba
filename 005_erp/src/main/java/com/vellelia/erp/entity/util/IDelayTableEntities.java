/*
 * Deprecated collection of table entities that must be initialised by init, and that can report
 * the entities not yet loaded.
 */
package com.vellelia.erp.entity.util;

import java.util.Collection;
import java.util.List;

/**
 * 不建议使用.
 */
@java.lang.Deprecated
public interface IDelayTableEntities<T extends AbstractTableEntity> extends Collection<T> {

	void init() throws Throwable;

	int size();

	boolean add(T t);

	boolean remove(Object o);

	List<T> getlist();

	boolean isNull();

	/**
	 * 获取没有加载到的表实体
	 */
	Collection<? extends AbstractTableEntity> noInitlist();

}
