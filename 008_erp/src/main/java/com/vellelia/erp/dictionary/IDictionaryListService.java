/*
 * Contract for a dictionary list service: refreshing by type ID, loading (optionally as a tree),
 * editing, saving and cancelling, and reporting its item, form and main-table keys.
 */
package com.vellelia.erp.dictionary;

public interface IDictionaryListService {
	public void refresh(int typeID) throws Throwable;

	public void load() throws Throwable;

	public void load(boolean useTree) throws Throwable;

	public void save() throws Throwable;

	public void edit() throws Throwable;

	public void cancel() throws Throwable;

	public String getItemKey() throws Throwable;

	public String getMetaFormKey() throws Throwable;

	public String getMetaMainTableKey() throws Throwable;
}
