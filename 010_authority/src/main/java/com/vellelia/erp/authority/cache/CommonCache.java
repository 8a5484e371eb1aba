/*
 * Caches form and menu metadata maps, each created on its first request and kept until its setter
 * replaces it. The form entry and menu entry maps are filled by loadEntry with the caller's
 * context, with no debug check. The other four maps are handed out empty, and nothing in this
 * class fills them.
 */
package com.vellelia.erp.authority.cache;

import com.vellelia.erp.authority.meta.DataElementMap;
import com.vellelia.erp.authority.meta.FormEntryMap;
import com.vellelia.erp.authority.meta.FormMap;
import com.vellelia.erp.authority.meta.ItemKeyTableNameMap;
import com.vellelia.erp.authority.meta.MenuEntryMap;
import com.vellelia.erp.authority.meta.ParaItemGroupMap;
import com.vellelia.yigo.mid.base.DefaultContext;

public class CommonCache {
	
	private FormEntryMap formEntryMap;
	
	private FormMap formMap;
	
	private ItemKeyTableNameMap itemKeyTableNameMap;
	
	private MenuEntryMap menuEntryMap;
	
	private ParaItemGroupMap paraItemGroupMap;
	
	private DataElementMap dataElementMap;

	/**
	 * The field is assigned only after loadEntry returns, so a failed load leaves it null and the
	 * next call retries.
	 */
	public FormEntryMap getFormEntryMap(DefaultContext context) throws Throwable {
		if (formEntryMap == null) {
			FormEntryMap map = new FormEntryMap();
			map.loadEntry(context);
			formEntryMap = map;
		}
		return formEntryMap;
	}

	public void setFormEntryMap(FormEntryMap formEntryMap) {
		this.formEntryMap = formEntryMap;
	}

	/**
	 * Needs no context because the map is created empty. Every call returns the same instance
	 * until setFormMap changes it; the three other context-free getters work the same way.
	 */
	public FormMap getFormMap() {
		if (formMap == null) {
			formMap = new FormMap();
		}
		return formMap;
	}

	public void setFormMap(FormMap formMap) {
		this.formMap = formMap;
	}

	public ItemKeyTableNameMap getItemKeyTableNameMap() {
		if(itemKeyTableNameMap == null) {
			itemKeyTableNameMap = new ItemKeyTableNameMap();
		}
		return itemKeyTableNameMap;
	}

	public void setItemKeyTableNameMap(ItemKeyTableNameMap itemKeyTableNameMap) {
		this.itemKeyTableNameMap = itemKeyTableNameMap;
	}

	/**
	 * Same build-then-publish order as getFormEntryMap, with the load done by loadEntry.
	 */
	public MenuEntryMap getMenuEntryMap(DefaultContext context) throws Throwable {
		if (menuEntryMap == null) {
			MenuEntryMap map = new MenuEntryMap();
			map.loadEntry(context);
			menuEntryMap = map;
		}
		return menuEntryMap;
	}

	public void setMenuEntryMap(MenuEntryMap menuEntryMap) {
		this.menuEntryMap = menuEntryMap;
	}

	public ParaItemGroupMap getParaItemGroupMap() {
		if (paraItemGroupMap == null) {
			paraItemGroupMap = new ParaItemGroupMap();
		}
		return paraItemGroupMap;
	}

	public void setParaItemGroupMap(ParaItemGroupMap paraItemGroupMap) {
		this.paraItemGroupMap = paraItemGroupMap;
	}

	public DataElementMap getDataElementMap() {
		if (dataElementMap == null) {
			dataElementMap = new DataElementMap();
		}
		return dataElementMap;
	}

	public void setDataElementMap(DataElementMap dataElementMap) {
		this.dataElementMap = dataElementMap;
	}

}
