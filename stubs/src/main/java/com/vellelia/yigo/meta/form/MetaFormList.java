/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaFormList extends GenericKeyCollection<MetaFormProfile> {

	@Override
	public String getTagName() {
		return "FormList";
	}
}
