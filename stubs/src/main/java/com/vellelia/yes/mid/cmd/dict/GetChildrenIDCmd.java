/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.cmd.dict;

import com.vellelia.yes.tools.dic.filter.BaseItemFilter;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.ItemData;

import java.util.ArrayList;

/**
 * The client command that lists the children of a dictionary tree item. The host's dictionary service is not
 * part of this stand-in: it finds no children.
 */
public class GetChildrenIDCmd {
	private String itemKey;
	private ItemData itemData;
	private int stateMask;
	private BaseItemFilter filter;

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public void setItemData(ItemData itemData) {
		this.itemData = itemData;
	}

	public void setStateMask(int stateMask) {
		this.stateMask = stateMask;
	}

	public void setFilter(BaseItemFilter filter) {
		this.filter = filter;
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		return new ArrayList<ItemData>();
	}
}
