/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yes.erp.config;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.vellelia.yes.datastruct.meta.MetaDataStruct;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;

/**
 * The meta factory of the ERP: the solution's metadata (of the factory it wraps), with the ERP's data maps
 * (ERPDataMap files) and the custom objects the code adds.
 */
public class ERPMetaFactory extends MetaFactory {
	static {
		DefaultMetaFactory.registerCustomObject(ERPMetaMap.TAG_NAME, ERPMetaMap.class);
	}

	private final Map<String, KeyPairMetaObject> added = new ConcurrentHashMap<String, KeyPairMetaObject>();

	public ERPMetaFactory(IMetaFactory inner) {
		super(inner);
	}

	public IMetaFactory getInnerMetaFactory() {
		return getInner();
	}

	/** adds (or replaces) a custom object of the type under its key */
	public void addMetaCustomObject(Class<?> type, ERPMetaMap map) {
		added.put(type.getName() + "#" + map.getKey(), map);
	}

	@Override
	public <T> T getMetaCustomObject(Class<T> type, String key) {
		KeyPairMetaObject o = added.get(type.getName() + "#" + key);
		if (o != null && type.isInstance(o)) {
			return type.cast(o);
		}
		return super.getMetaCustomObject(type, key);
	}

	/** the data object of the key: a data object of its own, else that of the form of the key; null if neither */
	public MetaDataObject getDataObjectFromAllObject(String key) throws Throwable {
		if (getDataObjectList().containsKey(key)) {
			return getDataObject(key);
		}
		if (hasMetaForm(key)) {
			MetaForm form = getMetaForm(key);
			return form.getDataSource() == null ? null : form.getDataSource().getDataObject();
		}
		return null;
	}

	/** the data objects that only forms hold (not data objects of their own), by key */
	public Map<String, MetaDataObject> getDataObjectNoEntity() throws Throwable {
		Map<String, MetaDataObject> map = new LinkedHashMap<String, MetaDataObject>();
		Iterator<MetaFormProfile> it = getMetaFormList().iterator();
		while (it.hasNext()) {
			MetaForm form = it.next().getForm();
			if (form == null || form.getDataSource() == null || form.getDataSource().getDataObject() == null) {
				continue;
			}
			MetaDataObject dataObject = form.getDataSource().getDataObject();
			if (dataObject.getKey() != null && !getDataObjectList().containsKey(dataObject.getKey())) {
				map.put(dataObject.getKey(), dataObject);
			}
		}
		return map;
	}

	public ERPDataElementDef getDataElementDef() {
		return new ERPDataElementDef(this);
	}

	/** the data structure (DataStruct metadata) of the key, or null */
	public MetaDataStruct getDataStruct(String key) {
		return getMetaCustomObject(MetaDataStruct.class, key);
	}
}
