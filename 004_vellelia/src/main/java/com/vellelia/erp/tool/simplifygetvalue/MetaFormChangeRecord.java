/*
 * Gathers pending formula edits per form profile in a static map, creating one record per profile
 * on first request. saveFileSystem then opens each recorded profile's file through MetaFormUpdate,
 * applies its changes in the order they were added, and saves the file. solutionPath must be set
 * before saveFileSystem, because the file paths are built from it.
 */
package com.vellelia.erp.tool.simplifygetvalue;

import com.vellelia.erp.tool.reducevaluechange.metaformupdate.MetaFormUpdate;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetaFormChangeRecord
{
	public static String solutionPath;
	/**
	 * Static and shared by the whole run. HashMap iteration leaves the order in which files are
	 * saved unspecified.
	 */
	private static final Map<MetaFormProfile, MetaFormChangeRecord> cache = //
			new HashMap<MetaFormProfile, MetaFormChangeRecord>();
	public final MetaFormProfile metaFormProfile;

	/**
	 * Repeated calls with the same profile return the same record, so changes from separate
	 * formula checks pile up on one list.
	 */
	public static MetaFormChangeRecord getChangeRecord(MetaFormProfile metaFormProfile)
	{
		MetaFormChangeRecord result = cache.get(metaFormProfile);

		if (result == null)
		{
			result = new MetaFormChangeRecord(metaFormProfile);
			cache.put(metaFormProfile, result);
		}
		return result;
	}

	public static boolean contains(MetaFormProfile metaFormProfile)
	{
		return cache.containsKey(metaFormProfile);
	}

	private MetaFormChangeRecord(MetaFormProfile metaFormProfile)
	{
		this.metaFormProfile = metaFormProfile;
	}

	List<ChangeProperty> changes = new ArrayList<ChangeProperty>();

	public void addChange(ChangeProperty changeProperty)
	{
		this.changes.add(changeProperty);
	}

	public static void saveFileSystem() throws Throwable
	{
		// 处理收集到的修改
		for (Map.Entry<MetaFormProfile, MetaFormChangeRecord> entry : cache.entrySet())
		{
			MetaFormProfile metaFormProfile = entry.getKey();

			MetaFormChangeRecord changeRecord = entry.getValue();
			MetaFormUpdate update = new MetaFormUpdate(solutionPath, metaFormProfile);
			// 依次将其修改更新到FileUpdate中去
			for (ChangeProperty change : changeRecord.changes)
			{
				// The boolean result is ignored. Every recorded change is attempted before the
				// single save for that file.
				update.updateAttributeWithCheck(change.tagName, //
						change.key, change.propertyPath, change.newValue);
			}
			// 保存FileUpdate的内容
			update.save();
		}
	}
}
