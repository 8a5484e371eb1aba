/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.tools.dic.proxy;

import java.util.List;

import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.tools.dict.IDictCache;

/** the dictionaries (items by dictionary key and OID), kept in a cache */
public interface IDictCacheProxy extends IDictCache {
	Item getItem(String itemKey, Long oid) throws Throwable;

	Item getItemByCode(String itemKey, String code) throws Throwable;

	/** the item whose field has the value (stateMask: see DictTools) */
	Item locate(String itemKey, String fieldKey, Object value, BaseItemFilter filter, Object root, int stateMask,
			Object rights, Object extra, int type) throws Throwable;

	Item locate(String itemKey, String fieldKey, Object value, BaseItemFilter filter, Object root, int stateMask,
			int type) throws Throwable;

	List<Item> getAllItems(String itemKey, BaseItemFilter filter, int stateMask, int type) throws Throwable;

	void refreshItem(String itemKey, Long oid) throws Throwable;

	void removeItem(String itemKey, Long oid) throws Throwable;

	void removeDictCache(String itemKey) throws Throwable;

	void updateCache(String itemKey, Long oid) throws Throwable;
}
