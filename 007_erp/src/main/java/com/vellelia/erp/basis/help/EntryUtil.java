/*
 * Finds menu entries in each project's entry tree and caches two results in static synchronized
 * maps: for an entry item key, its key path and caption path; for a form key, the keys of the
 * items that open it. Lookups read the cache first. On a miss they lock the map, check again and
 * walk the trees recursively, so only one scan per map runs at a time.
 */
package com.vellelia.erp.basis.help;

import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EntryUtil {

	/**
	 * Maps an entry item key to a two-element list filled by findEntryPath: index 0 is the key
	 * path and index 1 the caption path.
	 */
	private static Map<String, List<String>> EntryPathMap = Collections.synchronizedMap(new HashMap<String,List<String>>());
	/**
	 * Maps a form key to the entry item keys that open it; both updateEntryMap and
	 * collectEntryKeys add to these lists.
	 */
	private static Map<String, List<String>>  FormEntryKeyMap = Collections.synchronizedMap(new HashMap<String,List<String>>());
	/**
	 * Adds entryKey to the form's list once and skips a duplicate. Once a form has a list,
	 * getEntryKeysByFormKey returns it as it is and does not scan the metadata for that form.
	 */
	public static void updateEntryMap(String formKey,String entryKey){
		synchronized (FormEntryKeyMap) {
			if(FormEntryKeyMap.get(formKey) != null){
				if(!FormEntryKeyMap.get(formKey).contains(entryKey)){
					FormEntryKeyMap.get(formKey).add(entryKey);
				}else{
					return;
				}
			}else{
				List<String> entryKeyList = new ArrayList<String>();
				entryKeyList.add(entryKey);
				FormEntryKeyMap.put(formKey, entryKeyList);
			}
		}
		
	}
	/**
	 * Returns the caption path and builds it under the lock on a miss. If no project holds the
	 * key, the inner branch returns null and nothing is cached, so the next call scans again.
	 */
	public static String getCaptionPathByEntryKey(DefaultContext context, String formEntryKey) throws Throwable {
		List<String> list = EntryPathMap.get(formEntryKey);
		if (list == null) {
			synchronized (EntryPathMap) {
				list = EntryPathMap.get(formEntryKey);
				if (list == null) {
					loadEntryPaths(context,formEntryKey);
					return EntryPathMap.get(formEntryKey) == null?null:EntryPathMap.get(formEntryKey).get(1);
				}
			}
		}
		if (list == null)
			return "";
		return list.get(1);
	}

	public static String getKeyPathByEntryKey(DefaultContext context, String formEntryKey) throws Throwable {
		List<String> list = EntryPathMap.get(formEntryKey);
		if (list == null) {
			synchronized (EntryPathMap) {
				list = EntryPathMap.get(formEntryKey);
				if (list == null) {
					loadEntryPaths(context,formEntryKey);
					return EntryPathMap.get(formEntryKey) == null?null:EntryPathMap.get(formEntryKey).get(0);
				}
			}
		}

		if (list == null)
			return "";
		return list.get(0);
	}

	public static List<String> getEntryKeysByFormKey(DefaultContext context, String formKey) throws Throwable {
		List<String> entryKeyList = FormEntryKeyMap.get(formKey);
		if (entryKeyList == null) {
			synchronized (FormEntryKeyMap) {
				entryKeyList = FormEntryKeyMap.get(formKey);
				if (entryKeyList == null) {
					MetaProjectCollection projects = context.getVE().getMetaFactory().getSolution()
							.getProjectCollection();
					entryKeyList = new ArrayList<String>();
					for (Iterator<MetaProjectProfile> it = projects.iterator(); it.hasNext();) {
						MetaProjectProfile projectInfo = it.next();
						MetaEntry entry = context.getVE().getMetaFactory().getMetaEntry(projectInfo.getKey());
						if (entry != null) {
							// collectEntryKeys writes matches into FormEntryKeyMap itself, and the
							// method returns what that map then holds, which is null when no item
							// opens the form.
							collectEntryKeys(entry, formKey);
						}
					}
					return FormEntryKeyMap.get(formKey);
				}
			}
		}
		return entryKeyList;
	}

	// composite type 1 is a sub entry, 0 is an entry item
	private static void collectEntryKeys(MetaEntry entry, String formKey) {
		MetaEntry subEntry = null;
		MetaEntryItem item = null;
		for (Iterator<AbstractCompositeObject> it = entry.iterator(); it.hasNext();) {
			AbstractCompositeObject temp = it.next();
			if (temp.getCompositeType() == 1) {
				subEntry = (MetaEntry) temp;
				collectEntryKeys(subEntry, formKey);
			} else if (temp.getCompositeType() == 0) {
				item = (MetaEntryItem) temp;
				// An item matches when its form key equals formKey ignoring case, or when its
				// parameters contain FormKey=formKey followed by a semicolon or at the very end.
				// For example, FormKey=SD_Order;Mode=1 matches SD_Order. Matches are appended
				// without a duplicate check.
				if (item.getFormKey().equalsIgnoreCase(formKey)
						|| ((item.getParameters() != null && (item.getParameters().indexOf("FormKey=" + formKey + ";") > -1
								|| item.getParameters().endsWith("FormKey=" + formKey))))) {
					if (FormEntryKeyMap.get(formKey) == null) {
						List<String> entryKeyList = new ArrayList<String>();
						entryKeyList.add(item.getKey());
						FormEntryKeyMap.put(formKey, entryKeyList);
					} else {
						FormEntryKeyMap.get(formKey).add(item.getKey());

					}
				}
			}
		}
	}

	/**
	 * Searches each project's root entry with the key path seeded with the project key and the
	 * caption path empty. A match stops only its own level, so if several items carry the key, the
	 * last one found replaces the earlier ones.
	 */
	private static void loadEntryPaths(DefaultContext context, String formEntryKey) throws Throwable {
		MetaProjectCollection projects = context.getVE().getMetaFactory().getSolution().getProjectCollection();
		List<String> entryList = new ArrayList<String>();
		for (Iterator<MetaProjectProfile> it = projects.iterator(); it.hasNext();) {
			MetaProjectProfile projectInfo = it.next();
			MetaEntry entry = context.getVE().getMetaFactory().getMetaEntry(projectInfo.getKey());
			if (entry != null) {

				StringBuilder entryKeyPath = new StringBuilder();
				entryKeyPath.append(projectInfo.getKey());
				StringBuilder entryCaptionPath = new StringBuilder();
				findEntryPath(entry, entryKeyPath, entryCaptionPath, formEntryKey);

			}
		}

	}

	private static void findEntryPath(MetaEntry entry, StringBuilder entryKeyPath, StringBuilder entryCaptionPath,
			String formEntryKey) {
		MetaEntry subEntry = null;
		MetaEntryItem item = null;
		for (Iterator<AbstractCompositeObject> it = entry.iterator(); it.hasNext();) {
			AbstractCompositeObject temp = it.next();
			if (temp.getCompositeType() == 1) {
				subEntry = (MetaEntry) temp;
				// Saves the paths before descending so that siblings after this sub entry continue
				// from this level's prefix rather than one that still carries the sub entry's
				// segment.
				String entryKeyPathStr = entryKeyPath.toString();
				String entryCaptionPathStr = entryCaptionPath.toString();

				entryKeyPath.append("/").append(subEntry.getKey());
				if (entryCaptionPath.length() > 0) {
					entryCaptionPath.append("/");
				}
				entryCaptionPath.append(subEntry.getCaption());
				findEntryPath(subEntry, entryKeyPath, entryCaptionPath, formEntryKey);
				entryKeyPath = new StringBuilder(entryKeyPathStr);
				entryCaptionPath = new StringBuilder(entryCaptionPathStr);

			} else if (temp.getCompositeType() == 0) {
				item = (MetaEntryItem) temp;
				// Matching ignores case, but the key path ends with formEntryKey as passed. For
				// project P, sub entry S captioned Sales and item X captioned Order, the paths
				// become P/S/X and Sales/Order.
				if (item.getKey().equalsIgnoreCase(formEntryKey)) {
					entryKeyPath.append("/").append(formEntryKey);
					entryCaptionPath.append("/").append(item.getCaption());
					List<String> list = new ArrayList<String>();
					list.add(entryKeyPath.toString());
					list.add(entryCaptionPath.toString());
					EntryPathMap.put(formEntryKey, list);
					return;
				}
			}
		}
	}
}
