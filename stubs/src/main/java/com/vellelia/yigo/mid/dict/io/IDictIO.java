/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.mid.dict.io;

import java.util.List;

import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;

/**
 * Reads and changes the items of a dictionary in the database. stateMask selects items by Enable: 1 enabled (1),
 * 2 disabled (0), 4 deleted (-1); 0 selects all.
 */
public interface IDictIO {
	/** The item whose column holds the value, or null. */
	ItemData locate(DefaultContext context, String itemKey, String columnKey, Object value, Object filter, Object root,
			int stateMask, boolean ignoreRights, int flag) throws Throwable;

	/** Sets Enable of the items. */
	void enabledDict(DefaultContext context, String itemKey, List<?> oids, int enable) throws Throwable;

	List<Item> getAllItems(DefaultContext context, String itemKey, Object filter, int stateMask, int flag) throws Throwable;
}
