/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.common;

import com.vellelia.yigo.meta.base.GenericKeyCollection;
import org.json.JSONArray;

public class MetaServiceRightsCollection extends GenericKeyCollection<MetaServiceRights> {

	public static final String TAG_NAME = "ServiceRightsCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected MetaServiceRights newItem(String tagName) {
		return MetaServiceRights.TAG_NAME.equals(tagName) ? new MetaServiceRights() : null;
	}

	public JSONArray toJSONArray2() {
		JSONArray array = new JSONArray();
		for (MetaServiceRights rights : this) {
			array.put(rights.getKey());
		}
		return array;
	}
}
