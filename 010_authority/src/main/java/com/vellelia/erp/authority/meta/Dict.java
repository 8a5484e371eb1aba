/*
 * Generic dictionary entry whose item key is supplied by the caller, as DictMap does when it
 * creates entries.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDict;

/**
 * 字典：任一ItemKey的字典项
 *
 */
public class Dict extends BaseDict {

	public Dict(String itemKey) {
		super(itemKey);
	}
}
