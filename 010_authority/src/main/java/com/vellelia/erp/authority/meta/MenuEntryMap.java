/*
 * Turns the solution's menu metadata into a nested JSON tree, then walks that tree to link menu
 * items to authority forms. getEntry picks the root entry and wraps the result of the recursive
 * toJson. getEntryData caches that result for the default app. loadEntry reads the cached tree and
 * resolves each item's form key against the shared form cache. Each matched item becomes a
 * MenuEntry held here under its item key and is attached to the form's own MenuEntryMap under its
 * path, and the form is recorded in entryFormMap. Setting entryData to null with setEntryData
 * forces the tree to be rebuilt on the next load.
 */
package com.vellelia.erp.authority.meta;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vellelia.erp.authority.base.BaseMetaMap;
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
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.tools.ve.VE;

public class MenuEntryMap extends BaseMetaMap<String, MenuEntry> {

	/**
	 * Cached result of getEntry for the default app; null means getEntryData builds it again on
	 * its next call.
	 */
	public JSONObject entryData = null;

	/**
	 * Forms reached from at least one menu item, filled by loadEntry and keyed by the resolved
	 * form key.
	 */
	private FormMap entryFormMap = new FormMap();

	public MenuEntryMap() {
		super();
	}

	/**
	 * Builds {entry: tree, caption: localized solution caption}. A non-empty _rootEntry such as
	 * "P/A/B" is split on slashes and "P" is passed to getMetaEntry. Each later part must name a
	 * child folder (composite type 1), and the walk stops at the first part that does not, yet the
	 * full string still becomes the base path. Without a root, the entry list of _appKey is used,
	 * or that of the solution's default app when _appKey is null.
	 */
	@SuppressWarnings("rawtypes")
	public static JSONObject getEntry(DefaultContext _context, String _rootEntry, String _appKey) throws Throwable {
		MidVE ve = _context.getVE();
		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaEntry metaEntry = null;

		String entryPath = "";
		String entryPathName = "";

		if (_rootEntry != null && !_rootEntry.isEmpty()) {
			String[] entryArray = _rootEntry.split("/");

			String caption = entryArray[0];

			metaEntry = metaFactory.getMetaEntry(caption);

			for (int i = 1; i < entryArray.length; i++) {
				caption = entryArray[i];

				AbstractCompositeObject compositeObject = metaEntry.findChild(caption);

				if (compositeObject == null || compositeObject.getCompositeType() != 1) {
					break;
				}

				metaEntry = (MetaEntry) compositeObject;
			}

			entryPath = _rootEntry;
			// The base path name is the raw caption of the folder reached, not a localized one.
			entryPathName = metaEntry.getCaption();
		} else {
			String defaultApp = null;

			if (metaFactory.getSolution().getApps() != null) {
				defaultApp = metaFactory.getSolution().getApps().getDefaultApp();
			}

			metaEntry = metaFactory.getEntryList(_appKey == null ? defaultApp : _appKey);
		}

		// The menu style defaults to 2 when the solution setting has no entry section.
		int style = 2;

		MetaSetting metaSetting = metaFactory.getSetting();

		MetaEntrySetting metaEntrySetting = metaSetting.getEntry();

		if (metaEntrySetting != null) {
			style = metaEntrySetting.getStyle();
		}

		JSONObject entryData = new JSONObject();

		toJson(_context.getVE(), metaEntry, entryData, entryPath, entryPathName);

		entryData.put("style", style);

		JSONObject entryJson = new JSONObject();

		entryJson.put("entry", entryData);

		// Localized under the "Solution" category with the solution key, falling back to the
		// solution's plain caption.
		String caption = MetaUtil.getString(metaFactory, ve.getEnv().getLocale(), null, "Solution", metaFactory.getSolution().getKey(), metaFactory.getSolution().getCaption());
		entryJson.put("caption", caption);

		return entryJson;
	}

	/**
	 * Puts a "children" array into entryData, one object per child of metaEntry, and recurses into
	 * folders so each folder object gets its own children; a null metaEntry leaves entryData
	 * without children.
	 */
	@SuppressWarnings("rawtypes")
	public static void toJson(VE ve, MetaEntry metaEntry, JSONObject entryData, String entryPath, String entryPathName) throws Throwable {
		if (metaEntry == null) {
			return;
		}

		JSONArray entryArray = new JSONArray();

		IMetaFactory metaFactory = ve.getMetaFactory();

		// Items report the solution key as appKey, not the app chosen in getEntry.
		String appKey = metaFactory.getSolution().getKey();

		for (int i = 0; i < metaEntry.size(); i++) {
			AbstractCompositeObject compositeObject = metaEntry.get(i);

			int compositeType = compositeObject.getCompositeType();

			String childPath = "";
			String childPathName = "";

			JSONObject childJson = new JSONObject();

			// Type 1 marks a folder (MetaEntry); anything else is treated as a MetaEntryItem.
			if (compositeType == 1) {
				MetaEntry childEntry = (MetaEntry) compositeObject;

				// At the top level the path starts from the child's project: project "P" and key
				// "K" give path "P/K" and a path name of the project caption plus "/". Deeper
				// levels append the key to the parent path.
				if (entryPath.isEmpty()) {
					String projectKey = childEntry.getProject();

					childPath = projectKey + "/" + childEntry.getKey();

					MetaProject metaProject = metaFactory.getMetaProject(projectKey);

					childPathName = metaProject.getCaption() + "/";
				} else {
					childPath = entryPath + "/" + childEntry.getKey();
					childPathName = entryPathName + "/";
				}

				childJson.put("key", childEntry.getKey());

				// The text key replaces slashes with underscores, so path "P/K" is looked up as
				// "P_K", with the caption as fallback.
				String name = MetaUtil.getString(ve.getMetaFactory(), ve.getEnv().getLocale(), childEntry.getProject(), "Entry", childPath.replace('/', '_'),
						childEntry.getCaption());

				childPathName += name;

				childJson.put("name", name);
				childJson.put("objectType", compositeType);
				childJson.put("icon", childEntry.getIcon());
				childJson.put("open", childEntry.isOpen());
				childJson.put("visible", childEntry.getVisible());
				childJson.put("path", childPath);
				childJson.put("pathName", childPathName);
				childJson.put("onClick", (childEntry.getOnClick() == null) ? "" : childEntry.getOnClick().getContent());
				childJson.put("project", childEntry.getProject());
				childJson.put("style", childEntry.getStyle());

				// Recursion passes this child's path and full path name, so names accumulate level
				// by level as caption/name/name.
				toJson(ve, childEntry, childJson, childPath, childPathName);

				entryArray.add(childJson);
			} else {
				MetaEntryItem metaEntryItem = (MetaEntryItem) compositeObject;

				if (entryPath.isEmpty()) {
					String projectKey = metaEntryItem.getProject();

					MetaProject metaProject = metaFactory.getMetaProject(projectKey);

					childPath = projectKey + "/" + metaEntryItem.getKey();
					childPathName = metaProject.getCaption() + "/";
				} else {
					childPath = entryPath + "/" + metaEntryItem.getKey();
					childPathName = entryPathName + "/";
				}

				childJson.put("key", metaEntryItem.getKey());

				String name = MetaUtil.getString(ve.getMetaFactory(), ve.getEnv().getLocale(), metaEntryItem.getProject(), "Entry", childPath.replace('/', '_'),
						metaEntryItem.getCaption());

				childPathName += name;

				childJson.put("name", name);
				childJson.put("objectType", compositeType);
				childJson.put("icon", metaEntryItem.getIcon());
				childJson.put("formKey", metaEntryItem.getFormKey());
				childJson.put("action", (metaEntryItem.getAction() == null) ? "" : metaEntryItem.getAction().getContent());
				childJson.put("enable", metaEntryItem.getEnable());
				childJson.put("shortKeys", metaEntryItem.getShortKeys());
				childJson.put("type", metaEntryItem.getType());
				childJson.put("visible", metaEntryItem.getVisible());
				childJson.put("parameters", metaEntryItem.getParameters());
				childJson.put("single", metaEntryItem.isSingle());
				childJson.put("target", metaEntryItem.getTarget());
				childJson.put("path", childPath);
				childJson.put("pathName", childPathName);
				childJson.put("appKey", appKey);
				childJson.put("onClick", (metaEntryItem.getOnClick() == null) ? "" : metaEntryItem.getOnClick().getContent());

				entryArray.add(childJson);
			}

		}

		entryData.put("children", entryArray);
	}

	/**
	 * Recreates an empty map if a setter left it null, so callers never get null.
	 */
	public FormMap getEntryFormMap() {
		if (this.entryFormMap == null) {
			this.entryFormMap = new FormMap();
		}

		return this.entryFormMap;
	}

	public void setEntryFormMap(FormMap entryFormMap) {
		this.entryFormMap = entryFormMap;
	}

	/**
	 * Returns the entry stored under _key, first creating and storing an empty MenuEntry if none
	 * is there, so the result is never null.
	 */
	@Override
	public MenuEntry getByKey(DefaultContext _context, String _key) throws Throwable {
		MenuEntry menuEntry = super.get(_key);

		if (menuEntry == null) {
			menuEntry = new MenuEntry();
			super.put(_key, menuEntry);
		}

		return menuEntry;
	}

	/**
	 * Builds the whole menu tree once, with no root and the default app, and returns the cached
	 * copy afterwards.
	 */
	public JSONObject getEntryData(DefaultContext _context) throws Throwable {
		if (this.entryData == null) {
			this.entryData = getEntry(_context, null, null);
		}

		return this.entryData;
	}

	public void setEntryData(JSONObject entryData) {
		this.entryData = entryData;
	}

	/**
	 * Unwraps the "entry" object produced by getEntry and starts the recursive load from it.
	 */
	public void loadEntry(DefaultContext _context) throws Throwable {
		JSONObject entryData = getEntryData(_context);

		entryData = entryData.getJSONObject("entry");

		loadEntry(_context, entryData);
	}

	/**
	 * Folders recurse. Items are kept only when their form key is non-blank and the form cache
	 * returns a form for the resolved key.
	 */
	public void loadEntry(DefaultContext _context, JSONObject _entryData) throws Throwable {
		if (_entryData == null || _entryData.size() == 0) {
			return;
		}

		JSONArray entryArray = _entryData.getJSONArray("children");

		if (entryArray == null || entryArray.size() == 0) {
			return;
		}

		// Global form cache used for lookup, distinct from this map's own entryFormMap, which
		// collects the matches.
		FormMap formMap = AuthorityCacheUtil.getFormMap();

		FormMap entryFormMap = getEntryFormMap();

		for (int i = 0; i < entryArray.size(); i++) {
			JSONObject childJson = entryArray.getJSONObject(i);

			int compositeType = childJson.getInteger("objectType");

			if (compositeType == 1) {
				loadEntry(_context, childJson);
			} else {
				String formKey = childJson.getString("formKey");
				if (StringUtil.isBlankOrNull(formKey)) {
					continue;
				}

				// The raw form key is passed with the item JSON to
				// AuthorityUtil.getFormKeyByDictEntry, and its result is the key used for lookup
				// and storage.
				formKey = AuthorityUtil.getFormKeyByDictEntry(childJson, formKey);

				Form form = formMap.getByKey(_context, formKey);

				if (form != null) {
					entryFormMap.put(formKey, form);

					String key = childJson.getString("key");
					// Entries are keyed by item key here, so items that share a key reuse one
					// MenuEntry, and the later item's fields overwrite the earlier ones.
					MenuEntry menuEntry = getByKey(_context, key);
					menuEntry.setKey(key);

					String name = childJson.getString("name");
					menuEntry.setName(name);

					menuEntry.setFormKey(formKey);

					String path = childJson.getString("path");

					menuEntry.setEntryPath(path);

					String pathName = childJson.getString("pathName");

					menuEntry.setEntryPathName(pathName);

					MenuEntryMap formMenuEntryMap = form.getMenuEntryMap();

					// In the form's own map the same entry is keyed by path, so one form can list
					// every menu location that opens it.
					formMenuEntryMap.put(path, menuEntry);
				}

			}

		}
	}

}
