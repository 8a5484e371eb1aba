/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.mid.mysqls.group.meta;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;

import java.util.ArrayList;
import java.util.List;

/** The data objects of the solution. */
public class DataObjects {
	private static final DataObjects instance = new DataObjects();

	public static DataObjects getInstance() {
		return instance;
	}

	public List<MetaDataObject> getAllDataObject() throws Throwable {
		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		List<MetaDataObject> result = new ArrayList<MetaDataObject>();
		for (MetaDataObjectProfile profile : metaFactory.getDataObjectList()) {
			MetaDataObject dataObject = metaFactory.getDataObject(profile.getKey());
			if (dataObject != null) {
				result.add(dataObject);
			}
		}
		return result;
	}
}
