/*
 * A row linking a menu entry key to its own TCode and to a referenced form key, filled by loadData
 * from three columns. The linked menu entry, TCode, form and operation TCode rows are each
 * resolved lazily from the shared caches in AuthorityCacheUtil and kept once found. getTCodeSet
 * merges the row's own TCode with those of its operation rows. That cache and the others can be
 * reset through the setters.
 */
package com.vellelia.erp.authority.meta;

import com.vellelia.erp.authority.base.BaseDataDetail;
import com.vellelia.erp.authority.util.AuthorityCacheUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashSet;
import java.util.Set;

public class MenuEntryTCode extends BaseDataDetail<MenuEntry> {

	public static final String ENTRY_KEY = "EntryKey";

	public static final String ENTRY_TCODE = "EntryTCode";

	public static final String REF_FORM_KEY = "RefFormKey";

	private String entryKey = null;

	private MenuEntry menuEntry = null;

	private String entryTCode = null;

	private TCode tCode = null;

	private String refFormKey = null;

	private Form refForm = null;

	private MenuEntryOperationTCodeMap menuEntryOperationTCodeMap = null;

	/**
	 * Union of the row's own TCode and its operation TCodes, built once by getTCodeSet.
	 */
	private Set<String> tCodeSet = null;

	public MenuEntryTCode(MenuEntry _parent) {
		super(_parent);
	}

	public String getEntryKey() {
		return entryKey;
	}

	public void setEntryKey(String _entryKey) {
		this.entryKey = _entryKey;
	}

	public MenuEntry getMenuEntry(DefaultContext _context) throws Throwable {
		if (this.menuEntry == null) {
			String key = getEntryKey();

			if (!StringUtil.isBlankOrNull(key)) {
				// A plain get on the cached menu entry map, so an unknown key leaves the result
				// null instead of creating an entry.
				this.menuEntry = AuthorityCacheUtil.getMenuEntryMap(_context).get(key);
			}
		}

		return this.menuEntry;
	}

	public void setMenuEntry(MenuEntry menuEntry) {
		this.menuEntry = menuEntry;
	}

	public String getEntryTCode() {
		return entryTCode;
	}

	public void setEntryTCode(String entryTCode) {
		this.entryTCode = entryTCode;
	}

	/**
	 * Resolved from the shared TCode map by code; the result stays null while the code is blank.
	 */
	public TCode getTCode(DefaultContext _context) throws Throwable {
		if (this.tCode == null) {
			String key = getEntryTCode();

			if (!StringUtil.isBlankOrNull(key)) {
				this.tCode = AuthorityCacheUtil.getTCodeMap(_context).getByCode(_context, key);
			}
		}

		return this.tCode;
	}

	public void setTCode(TCode tCode) {
		this.tCode = tCode;
	}

	public String getRefFormKey() {
		return refFormKey;
	}

	public void setRefFormKey(String _formKey) {
		this.refFormKey = _formKey;
	}

	/**
	 * Resolved through the global form cache, which, unlike the TCode map, is obtained without the
	 * context.
	 */
	public Form getForm(DefaultContext _context) throws Throwable {
		if (this.refForm == null) {
			String key = getRefFormKey();

			if (!StringUtil.isBlankOrNull(key)) {
				this.refForm = AuthorityCacheUtil.getFormMap().getByKey(_context, key);
			}
		}

		return this.refForm;
	}

	public void setRefForm(Form _refForm) {
		this.refForm = _refForm;
	}

	/**
	 * When the oid is not positive, an empty map with no parent is used. Otherwise the group
	 * stored under this oid is taken from the shared group map. Either result is cached.
	 */
	public MenuEntryOperationTCodeMap getEntryOperationTCodeMap(DefaultContext context) throws Throwable {
		if (menuEntryOperationTCodeMap == null) {
			MenuEntryOperationTCodeMap map = new MenuEntryOperationTCodeMap(null);

			// 查询关联关系
			Long value = getOid();

			if (value > 0) {
				map = AuthorityCacheUtil.getMenuEntryOperationTCodeGroupMap(context).getByKey(context, getOid());
			}

			menuEntryOperationTCodeMap = map;
		}
		return menuEntryOperationTCodeMap;
	}

	public void setEntryOperationTCodeMap(MenuEntryOperationTCodeMap menuEntryOperationTCodeMap) {
		this.menuEntryOperationTCodeMap = menuEntryOperationTCodeMap;
	}

	/**
	 * Example: own TCode "A" with operation rows "B", "A" and a blank one yields {"A", "B"}; blank
	 * codes are skipped and duplicates merge.
	 */
	public Set<String> getTCodeSet(DefaultContext context) throws Throwable {
		if (tCodeSet == null) {
			Set<String> set = new HashSet<String>();
			// 自身事务代码
			String value = getEntryTCode();

			if (!StringUtil.isBlankOrNull(value)) {
				set.add(value);
			}

			MenuEntryOperationTCodeMap menuEntryOperationTCodeMap = getEntryOperationTCodeMap(context);

			for (MenuEntryOperationTCode menuEntryOperationTCode : menuEntryOperationTCodeMap.values()) {
				String code = menuEntryOperationTCode.getTCodeCode();

				if (!StringUtil.isBlankOrNull(code)) {
					set.add(code);
				}
			}

			tCodeSet = set;
		}
		return tCodeSet;
	}

	public void setTCodeSet(Set<String> tCodeSet) {
		this.tCodeSet = tCodeSet;
	}

	@Override
	public void loadData(DefaultContext _context, DataTable _dt, int _row) throws Throwable {
		super.loadData(_context, _dt, _row);

		setEntryKey(_dt.getString(_row, ENTRY_KEY));
		setEntryTCode(_dt.getString(_row, ENTRY_TCODE));
		setRefFormKey(_dt.getString(_row, REF_FORM_KEY));
	}

}
