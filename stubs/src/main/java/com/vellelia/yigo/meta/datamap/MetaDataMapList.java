/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.datamap;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaDataMapList extends GenericKeyCollection<MetaDataMapProfile> {

	@Override
	public String getTagName() {
		return "DataMapList";
	}
}
