/*
 * Builds and caches ParaItemMap collections of key, caption and value entries for a data element's
 * domain. The entries come either from the domain's own list items or from a parameter group
 * looked up in the metadata factory. getParaItemMap picks the source from the domain's source
 * type. Both builders store each finished map in this group map, so later calls return the same
 * instance. Item maps are cached under the domain key, and parameter-group maps under the project
 * key, an underscore and the group key.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseMetaGroupMap;
import com.vellelia.erp.authority.util.MetaUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.domain.MetaDomain;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

public class ParaItemGroupMap extends BaseMetaGroupMap<String, ParaItemMap> {
	/**
	 * Returns null when the element has no domain. Source type 0 reads the domain's inline items
	 * and type 4 reads the parameter group named by the domain's group key. Any other type yields
	 * a new empty map that is not cached.
	 */
	public ParaItemMap getParaItemMap(DefaultContext context, MetaDataElement de) throws Throwable {
		MetaDomain metaDomain = de.getDomain();
		ParaItemMap paraItemMap = null;
		if (metaDomain != null) {
			Integer sourceType = metaDomain.getSourceType();
			if (sourceType == 0) {
				MetaListBoxItemCollection metaListBoxItemCollection = metaDomain.getItems();
				paraItemMap = this.getParaItemMapByItems(context, metaListBoxItemCollection, metaDomain.getKey());
			} else {
				if (4 == sourceType.intValue()) {
					paraItemMap = this.getParaItemMapByParaGroup(context, metaDomain.getGroupKey());
				} else {
					paraItemMap = new ParaItemMap();
				}
			}
		}
		return paraItemMap;
	}

	/**
	 * The map is put into the cache before it is filled, and it is cached even when the collection
	 * has no items, so a key once built is never rebuilt here. Each item's key, caption and value
	 * are copied onto the entry that getByKey returns for that key.
	 */
	public ParaItemMap getParaItemMapByItems(DefaultContext context, MetaListBoxItemCollection metaListBoxItemCollection, String groupKey) throws Throwable {
		ParaItemMap paraItemMap = this.get(groupKey);
		if (paraItemMap == null) {
			paraItemMap = new ParaItemMap();
			paraItemMap.setKey(groupKey);
			this.put(groupKey, paraItemMap);
			for (MetaDefaultItem metaDefaultItem : metaListBoxItemCollection) {
				String key = metaDefaultItem.getKey();
				ParaItem paraItem = paraItemMap.getByKey(context, key);
				paraItem.setKey(metaDefaultItem.getKey());
				paraItem.setName(metaDefaultItem.getCaption());
				paraItem.setValue(metaDefaultItem.getValue());
			}
		}
		return paraItemMap;
	}

	/**
	 * Takes the project key from the metadata form named by the context's form key. When that is
	 * blank it falls back to the project key of the current document's data object, and if both
	 * fail the empty string is passed on.
	 */
	public ParaItemMap getParaItemMapByParaGroup(DefaultContext context, String groupKey) throws Throwable {
		String projectKey = "";
		String formKey = context.getFormKey();
		if (!StringUtil.isBlankOrNull(formKey)) {
			MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
			if (metaForm != null) {
				projectKey = metaForm.getProjectKey();
			}
		}
		if (StringUtil.isBlankOrNull(projectKey)) {
			Document document = context.getDocument();
			if (document != null) {
				MetaDataObject metaDataObject = document.getMetaDataObject();
				if (metaDataObject != null) {
					projectKey = metaDataObject.getProjectKey();
				}
			}
		}
		return this.getParaItemMapByParaGroup(context, projectKey, groupKey);
	}

	public ParaItemMap getParaItemMapByParaGroup(DefaultContext context, String projectKey, String groupKey) throws Throwable {
		// For example, project FI and group Currency give the cache key FI_Currency, while an
		// empty project key gives _Currency.
		String paraGroupKey = new StringBuilder(String.valueOf(projectKey)).append("_").append(groupKey).toString();
		ParaItemMap paraItemMap = this.get(paraGroupKey);
		if (paraItemMap == null) {
			MetaParaGroup metaParaGroup = MetaUtil.getParaGroup(context.getVE().getMetaFactory(), projectKey, groupKey);
			// When no group is found, nothing is cached and null is returned, so the lookup is
			// repeated on the next call.
			if (metaParaGroup != null) {
				paraItemMap = new ParaItemMap();
				paraItemMap.setKey(paraGroupKey);
				this.put(paraGroupKey, paraItemMap);
				for (MetaParaItem metaParaItem : metaParaGroup) {
					String key = metaParaItem.getKey();
					ParaItem paraItem = paraItemMap.getByKey(context, key);
					paraItem.setKey(metaParaItem.getKey());
					paraItem.setName(metaParaItem.getCaption());
					paraItem.setValue(metaParaItem.getValue());
				}
			}
		}
		return paraItemMap;
	}
}
