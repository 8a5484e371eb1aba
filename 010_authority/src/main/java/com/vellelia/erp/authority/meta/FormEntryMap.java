/*
 * Builds the solution's menu entry tree as JSON and indexes it by form. Each form key maps to the
 * set of entry paths that open it, entryFormMap maps each path back to its form key, and formMap
 * holds the Form objects involved. getEntry resolves a root entry or an app's entry list, and
 * toJson turns directories and items recursively into nested JSON with slash-separated paths.
 * loadEntry walks the JSON that getEntryData builds once and caches, filling the indexes, and
 * hasFormEntry then tells whether a form can be opened from a given path.
 */
package com.vellelia.erp.authority.meta;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.erp.authority.util.AuthorityUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.setting.MetaEntrySetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

// 单据编号和对应Entry路径Set的映射
public class FormEntryMap extends LinkedHashMap<String, Set<String>> {

	private static final long serialVersionUID = 1L;

	/**
	 * With no root entry, uses the entry list of the given app, or of the solution's default app
	 * when appKey is null. Otherwise it splits the root on "/" and descends through directory
	 * children, stopping at the first segment that is missing or not a directory. For example,
	 * "A/B/X", where X is an item, resolves to directory B while entryPath stays "A/B/X".
	 */
	public static JSONObject getEntry(DefaultContext context, String rootEntry, String appKey) throws Throwable {
		MidVE ve = context.getVE();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaEntry metaEntry = null;
		String entryPath = "";
		if (rootEntry == null || rootEntry.isEmpty()) {
			String defaultApp = null;
			if (metaFactory.getSolution().getApps() != null) {
				defaultApp = metaFactory.getSolution().getApps().getDefaultApp();
			}
			metaEntry = metaFactory.getEntryList(appKey == null ? defaultApp : appKey);
		} else {
			String[] entryArray = rootEntry.split("/");
			String caption = entryArray[0];
			metaEntry = metaFactory.getMetaEntry(caption);
			for (int i = 1; i < entryArray.length; i++) {
				caption = entryArray[i];
				AbstractCompositeObject compositeObject = metaEntry.findChild(caption);
				// 类型1为入口目录
				if (compositeObject != null && compositeObject.getCompositeType() == 1) {
					metaEntry = (MetaEntry) compositeObject;
				} else {
					break;
				}
			}
			entryPath = rootEntry;
		}

		// Defaults to 2 when the settings have no entry section.
		int style = 2;
		MetaSetting metaSetting = metaFactory.getSetting();
		MetaEntrySetting metaEntrySetting = metaSetting.getEntry();
		if (metaEntrySetting != null) {
			style = metaEntrySetting.getStyle();
		}

		JSONObject entryData = new JSONObject();
		// The root path becomes the prefix of child paths; with no root, paths start with each
		// child's project instead.
		toJson(context.getVE(), metaEntry, entryData, entryPath);
		entryData.put("style", style);

		JSONObject entryJson = new JSONObject();
		entryJson.put("entry", entryData);

		String caption = MetaUtil.getString(metaFactory, ve.getEnv().getLocale(), null, "Solution",
				metaFactory.getSolution().getKey(), metaFactory.getSolution().getCaption());
		entryJson.put("caption", caption);

		return entryJson;
	}

	/**
	 * Adds a "children" array to entryData holding each child of metaEntry in order, and adds
	 * nothing when metaEntry is null. Directories (composite type 1) recurse with their own path;
	 * every other child is cast to MetaEntryItem.
	 */
	public static void toJson(VE ve, MetaEntry metaEntry, JSONObject entryData, String entryPath) throws Throwable {
		if (metaEntry != null) {
			JSONArray entryArray = new JSONArray();

			String appKey = ve.getMetaFactory().getSolution().getKey();
			for (int i = 0; i < metaEntry.size(); i++) {
				AbstractCompositeObject compositeObject = metaEntry.get(i);
				int compositeType = compositeObject.getCompositeType();
				JSONObject childJson = new JSONObject();
				if (compositeType == 1) {
					MetaEntry childEntry = (MetaEntry) compositeObject;
					String childPath;
					if (entryPath.isEmpty()) {
						// At the top level the path is project/key, so project "SD" and key
						// "Order" give "SD/Order"; deeper levels append "/key" to the parent path.
						// The localized name is looked up with "/" replaced by "_", here
						// "SD_Order".
						childPath = childEntry.getProject() + "/" + childEntry.getKey();
					} else {
						childPath = entryPath + "/" + childEntry.getKey();
					}
					childJson.put("key", childEntry.getKey());
					String name = MetaUtil.getString(ve.getMetaFactory(), ve.getEnv().getLocale(),
							childEntry.getProject(), "Entry", childPath.replace('/', '_'), childEntry.getCaption());
					childJson.put("name", name);
					childJson.put("objectType", compositeType);
					childJson.put("icon", childEntry.getIcon());
					childJson.put("open", childEntry.isOpen());
					childJson.put("visible", childEntry.getVisible());
					childJson.put("path", childPath);
					childJson.put("onClick", childEntry.getOnClick() == null ? "" : childEntry.getOnClick().getContent());
					childJson.put("project", childEntry.getProject());
					childJson.put("style", childEntry.getStyle());
					
					toJson(ve, childEntry, childJson, childPath);
					
					entryArray.add(childJson);
				} else {
					MetaEntryItem metaEntryItem = (MetaEntryItem) compositeObject;
					String childPath;
					if (entryPath.isEmpty()) {
						childPath = metaEntryItem.getProject() + "/" + metaEntryItem.getKey();
					} else {
						childPath = entryPath + "/" + metaEntryItem.getKey();
					}
					childJson.put("key", metaEntryItem.getKey());
					String name = MetaUtil.getString(ve.getMetaFactory(), ve.getEnv().getLocale(),
							metaEntryItem.getProject(), "Entry", childPath.replace('/', '_'), metaEntryItem.getCaption());
					childJson.put("name", name);
					childJson.put("objectType", compositeType);
					childJson.put("icon", metaEntryItem.getIcon());
					childJson.put("formKey", metaEntryItem.getFormKey());
					childJson.put("action", metaEntryItem.getAction() == null ? "" : metaEntryItem.getAction().getContent());
					childJson.put("enable", metaEntryItem.getEnable());
					childJson.put("shortKeys", metaEntryItem.getShortKeys());
					childJson.put("type", metaEntryItem.getType());
					childJson.put("visible", metaEntryItem.getVisible());
					childJson.put("parameters", metaEntryItem.getParameters());
					childJson.put("single", metaEntryItem.isSingle());
					childJson.put("target", metaEntryItem.getTarget());
					childJson.put("path", childPath);
					// This is the solution key, not the app key passed to getEntry.
					childJson.put("appKey", appKey);
					childJson.put("onClick", metaEntryItem.getOnClick() == null ? "" : metaEntryItem.getOnClick().getContent());
					
					entryArray.add(childJson);
				}
			}

			entryData.put("children", entryArray);
		}
	}

	/**
	 * Cached tree; setting it to null through setEntryData makes getEntryData rebuild it.
	 */
	public JSONObject entryData;

	// 缓存入口数据，避免重复获取
	public JSONObject getEntryData(DefaultContext context) throws Throwable {
		if (this.entryData == null) {
			// Builds from the default app's whole entry tree, with no root.
			this.entryData = getEntry(context, null, null);
		}
		return this.entryData;
	}

	public void setEntryData(JSONObject entryData) {
		this.entryData = entryData;
	}

	// 单据的路径
	private LinkedHashMap<String, String> entryFormMap;

	public LinkedHashMap<String, String> getEntryFormMap() {
		if (this.entryFormMap == null) {
			this.entryFormMap = new LinkedHashMap<String, String>();
		}
		return this.entryFormMap;
	}

	public void setEntryFormMap(LinkedHashMap<String, String> entryFormMap) {
		this.entryFormMap = entryFormMap;
	}

	// 当前的单据Map
	private FormMap formMap;

	public FormMap getFormMap() {
		if (formMap == null) {
			this.formMap = new FormMap();
		}
		return formMap;
	}

	public void setFormMap(FormMap formMap) {
		this.formMap = formMap;
	}

	/**
	 * Records one path for a form: path to form key in entryFormMap, the form in formMap when the
	 * shared FormMap finds the key, and the path in this map's set for the key, which is created
	 * on first use. A path seen before under another form key is overwritten in entryFormMap. The
	 * returned set is the live one, so changes made by callers show up here.
	 */
	public Set<String> putByPath(DefaultContext context, String path, String formKey) throws Throwable {
		LinkedHashMap<String, String> entryFormMap = this.getEntryFormMap();
		entryFormMap.put(path, formKey);

		FormMap formMap = AuthorityCacheUtil.getFormMap();
		Form form = formMap.getByKey(context, formKey);
		if (form != null) {
			FormMap map = this.getFormMap();
			map.put(formKey, form);
		}

		Set<String> set = this.get(formKey);
		if (set == null) {
			set = new HashSet<String>();
			this.put(formKey, set);
		}
		set.add(path);
		return set;
	}

	// 放入单据及其关联的路径集合
	public Set<String> putByForm(Form form, Set<String> entrySet) {
		String key = form.getKey();

		FormMap map = this.getFormMap();
		map.put(key, form);

		// Skips the path bookkeeping: entrySet is stored as given, replacing any earlier set for
		// the key, and entryFormMap is left unchanged.
		return super.put(key, entrySet);
	}

	/**
	 * Expects the cached data to have the {"entry": {...}} shape that getEntry produces.
	 */
	public void loadEntry(DefaultContext context) throws Throwable {
		JSONObject entryData = this.getEntryData(context);
		entryData = entryData.getJSONObject("entry");
		this.loadEntry(context, entryData);
	}

	/**
	 * Recurses into every directory node and indexes every item whose form key is not blank; a
	 * node that is null, empty or childless ends the walk for its branch.
	 */
	public void loadEntry(DefaultContext context, JSONObject entryData) throws Throwable {
		if (entryData == null || entryData.size() == 0) {
			return;
		}

		JSONArray entryArray = entryData.getJSONArray("children");
		if (entryArray == null || entryArray.size() == 0) {
			return;
		}

		FormMap formMap = AuthorityCacheUtil.getFormMap();
		LinkedHashMap<String, String> entryFormMap = this.getEntryFormMap();
		for (int i = 0; i < entryArray.size(); i++) {
			JSONObject childJson = entryArray.getJSONObject(i);
			// Unboxed, so every child must carry objectType, which toJson writes for both kinds.
			int compositeType = childJson.getInteger("objectType");
			if (compositeType == 1) {
				this.loadEntry(context, childJson);
			} else {
				String formKey = childJson.getString("formKey");
				if (!StringUtil.isBlankOrNull(formKey)) {
					// AuthorityUtil may swap the form key based on the item JSON, and the swapped
					// key is the one indexed.
					formKey = AuthorityUtil.getFormKeyByDictEntry(childJson, formKey);
					Set<String> set = this.get(formKey);
					if (set == null) {
						set = new HashSet<String>();
						this.put(formKey, set);
					}

					String path = childJson.getString("path");
					set.add(path);
					entryFormMap.put(path, formKey);

					// The returned Form is discarded here, unlike in putByPath, so formMap is not
					// filled by this walk.
					formMap.getByKey(context, formKey);
				}
			}
		}
	}

	/**
	 * False when the form has no entry set. True for any path when its set is empty, for example a
	 * form stored through putByForm with an empty set. Otherwise true only when the set holds
	 * entryPath exactly.
	 */
	public boolean hasFormEntry(String formKey, String entryPath) {
		boolean has = false;
		Set<String> entrySet = this.get(formKey);
		if (entrySet != null) {
			if (entrySet.size() == 0) {
				has = true;
			} else {
				has = entrySet.contains(entryPath);
			}
		}
		return has;
	}

}
