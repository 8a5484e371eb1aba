/*
 * Dictionary entry type for authority activities, created with the item key "AuthorityActivity".
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDict;

/**
 * 作业（活动）
 *
 */
public class AuthorityActivity extends BaseDict {

	public static final String ITEM_KEY = "AuthorityActivity";

	public AuthorityActivity() {
		super(ITEM_KEY);
	}
}
