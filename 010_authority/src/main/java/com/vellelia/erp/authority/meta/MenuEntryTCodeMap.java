/*
 * Holds EAU_EntryTCodeRelation rows as MenuEntryTCode objects keyed by entry key, and derives two
 * cached views: the set of every TCode reachable from its rows, and an index from each TCode to
 * the rows that reach it.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetailMap;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.HashSet;
import java.util.Set;

public class MenuEntryTCodeMap extends BaseDataDetailMap<String, MenuEntryTCode, MenuEntry> {

	public static final String TABLE_NAME = "EAU_EntryTCodeRelation";

	private static final long serialVersionUID = 1L;

	private TCodeMenuEntryGroupMap tCodeMenuEntryGroupMap;

	private Set<String> tCodeSet;

	public MenuEntryTCodeMap(MenuEntry parent) {
		super(parent, TABLE_NAME);
	}

	@Override
	public MenuEntryTCode newInstance(DefaultContext context) throws Throwable {
		return new MenuEntryTCode(getParent());
	}

	@Override
	public String getKey(DefaultContext _context, MenuEntryTCode _value) {
		return _value.getEntryKey();
	}

	/**
	 * Groups this map's rows, then inverts the grouping so that each TCode in a group's set
	 * receives all of that group's rows. Example: a group holding rows E1 and E2 with combined
	 * TCodes {T1, T2} gives T1 → {E1, E2} and T2 → {E1, E2}. Another group that also reaches T1
	 * adds its rows to the same T1 map.
	 */
	public TCodeMenuEntryGroupMap getTCodeMenuEntryGroupMap(DefaultContext context) throws Throwable {
		if (tCodeMenuEntryGroupMap == null) {
			// Menu和TCode的关联关系组
			TCodeMenuEntryGroupMap groupMap = new TCodeMenuEntryGroupMap(null);
			groupMap.loadDataMap(context, this);

			// 根据TCode和菜单Key组,平摊成TCode和菜单的关联关系
			TCodeMenuEntryGroupMap map = new TCodeMenuEntryGroupMap(null);

			for (MenuEntryTCodeMap menuEntryTCodeMap : groupMap.values()) {
				Set<String> tCodeSet = menuEntryTCodeMap.getTCodeSet(context);

				for (String tCode : tCodeSet) {
					MenuEntryTCodeMap tCodeMap = map.get(tCode);
					if (tCodeMap == null) {
						tCodeMap = new MenuEntryTCodeMap(getParent());
						map.put(tCode, tCodeMap);
					}
					tCodeMap.putAll(menuEntryTCodeMap);
				}
			}

			tCodeMenuEntryGroupMap = map;
		}

		return tCodeMenuEntryGroupMap;
	}

	public void setTCodeMenuEntryGroupMap(TCodeMenuEntryGroupMap tCodeMenuEntryGroupMap) {
		this.tCodeMenuEntryGroupMap = tCodeMenuEntryGroupMap;
	}

	/**
	 * Unions the TCode set of each row. The result is cached, so rows added later are seen only
	 * after setTCodeSet(null).
	 */
	public Set<String> getTCodeSet(DefaultContext context) throws Throwable {
		if (tCodeSet == null) {
			Set<String> set = new HashSet<String>();

			for (MenuEntryTCode menuEntryTCode : this.values()) {
				set.addAll(menuEntryTCode.getTCodeSet(context));
			}

			tCodeSet = set;
		}
		return tCodeSet;
	}

	public void setTCodeSet(Set<String> tCodeSet) {
		this.tCodeSet = tCodeSet;
	}

}
