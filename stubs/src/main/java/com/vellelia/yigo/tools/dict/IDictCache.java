/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.tools.dict;

import java.util.List;

import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.struct.dict.Item;

/**
 * The dictionary cache: dictionary items by dictionary key and OID.
 */
public interface IDictCache {
	Item getItem(String itemKey, Long oid) throws Throwable;

	Item getItem(String itemKey, Long oid, int stateMask) throws Throwable;

	List<Item> getItems(String itemKey, List<Long> oids) throws Throwable;

	/** The item whose column holds the value. */
	Item locate(String itemKey, String fieldKey, Object value, BaseItemFilter filter, Object root, int stateMask, int type) throws Throwable;

	void refreshItems(String itemKey, List<Long> oids) throws Throwable;

	void sortDictItem(String itemKey, List<Item> items) throws Throwable;

	void updateCache(String itemKey, Long oid) throws Throwable;
}
