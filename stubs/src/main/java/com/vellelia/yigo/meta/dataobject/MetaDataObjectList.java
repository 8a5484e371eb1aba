/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.GenericKeyCollection;

public class MetaDataObjectList extends GenericKeyCollection<MetaDataObjectProfile> {

	@Override
	public String getTagName() {
		return "DataObjectList";
	}
}
