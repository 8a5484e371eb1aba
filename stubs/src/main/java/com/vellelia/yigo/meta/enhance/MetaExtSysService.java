/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.enhance;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaExtSysService extends AbstractMetaObject {

	public static final String TAG_NAME = "ExtSysService";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	private List<MetaService> services = new ArrayList<MetaService>();

	public void add(MetaService service) {
		services.add(service);
	}

	public MetaService get(String name) {
		for (MetaService service : services) {
			if (name != null && name.equals(service.getName())) {
				return service;
			}
		}
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(String tagName) {
		if (MetaService.TAG_NAME.equals(tagName)) {
			MetaService service = new MetaService();
			services.add(service);
			return service;
		}
		return super.createChildMetaObject(tagName);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void getChildMetaObjects(LinkedList list) {
		list.addAll(services);
		super.getChildMetaObjects(list);
	}
}
