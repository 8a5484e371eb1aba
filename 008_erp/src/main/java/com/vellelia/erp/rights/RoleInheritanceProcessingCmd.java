package com.vellelia.erp.rights;

import com.vellelia.erp.right.RightFormula;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashSet;
import java.util.TreeSet;

/**
 * Entry rights of a role, as kept in SYS_Role.EntryRights: entry keys joined by ",". A role whose
 * ParentRoleID is above 0 inherits, and the rights shown for it are those of the parent role.
 */
public class RoleInheritanceProcessingCmd {

	/**
	 * 获取继承权限
	 * Splits the EntryRights text into its entry keys. Empty items are skipped, so "A,,B" gives A
	 * and B; blank text gives an empty set.
	 */
	public static HashSet<String> getSet(String entryRights) {
		HashSet<String> set = new HashSet<String>();
		if (StringUtil.isBlankOrNull(entryRights)) {
			return set;
		}
		for (String entryKey : entryRights.split(",")) {
			if (!StringUtil.isBlankOrNull(entryKey)) {
				set.add(entryKey.trim());
			}
		}
		return set;
	}

	/**
	 * Appends one row per entry key to rsDt, in key order, with SOID set to the role that owns the
	 * rights (the parent role for an inheriting role). EntryName is the caption path of the entry,
	 * e.g. "Sales/Order" for "P/Sales/Order"; "*" is listed as all entries. A key that no longer
	 * resolves to an entry item yields no row.
	 */
	public static DataTable LoadEntryRightsDataTable(HashSet<String> entryKeys, DataTable rsDt, long parentRoleID,
			RichDocumentContext context) throws Throwable {
		IMetaFactory metaFactory = context.getMetaFactory();
		for (String entryKey : new TreeSet<String>(entryKeys)) {
			String entryName = RightFormula.hasAllRightsSignal;
			if (!"*".equals(entryKey)) {
				MetaEntryItem metaEntryItem = metaFactory.getMetaEntryItem(entryKey);
				if (metaEntryItem == null) {
					continue;
				}
				// 根据“/”分割，第一段为入口的项目，中间各段为目录
				String[] entryKeyArray = entryKey.split("/");
				MetaEntry metaEntry = metaFactory.getMetaEntry(entryKeyArray[0]);
				String entryPath = "";
				for (int j = 1; metaEntry != null && j < entryKeyArray.length - 1; j++) {
					Object tempMetaEntry = metaEntry.findBy(entryKeyArray[j]);
					if (tempMetaEntry instanceof MetaEntry) {
						entryPath += ((MetaEntry) tempMetaEntry).getCaption() + "/";
					}
				}
				entryName = entryPath + metaEntryItem.getCaption();
			}
			int row = rsDt.append();
			rsDt.setLong(row, "OID", context.applyNewOID());
			rsDt.setLong(row, "SOID", parentRoleID);
			rsDt.setString(row, "EntryKey", entryKey);
			rsDt.setString(row, "EntryName", entryName);
		}
		return rsDt;
	}
}
