/*
 * Dictionary entry bound to the HR_PlanVersion item key through its base constructor.
 */
package com.vellelia.erp.authority.structured.meta;

import com.vellelia.erp.authority.base.BaseDict;

public class PlanVersion extends BaseDict {

    public static final String ITEM_KEY = "HR_PlanVersion";

    public PlanVersion() {
	super(ITEM_KEY);
    }
}
