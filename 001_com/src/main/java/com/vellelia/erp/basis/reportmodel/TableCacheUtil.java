/*
 * Keeps query results per form document in a static two-level map, first by document and then by
 * cache key, shared by every caller in the JVM. Every method is static synchronized, so all access
 * goes through the class lock.
 */
package com.vellelia.erp.basis.reportmodel;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 报表的表缓存：按上下文中的表单单据存放取数结果（DataTable），以缓存键区分；单据释放后缓存随之释放。
 */
public class TableCacheUtil {

	/**
	 * The WeakHashMap holds documents weakly, so an entry can vanish once its RichDocument is no
	 * longer strongly referenced; a later get then returns null.
	 */
	private static final Map<RichDocument, Map<String, DataTable>> formCaches = new WeakHashMap<RichDocument, Map<String, DataTable>>();

	/** 清空当前表单的所有表缓存 */
	public static synchronized void removeFormCache(RichDocumentContext context) {
		formCaches.remove(context.getRichDocument());
	}

	public static synchronized void addTableCache(RichDocumentContext context, String tableCacheKey, DataTable dataTable) {
		Map<String, DataTable> caches = formCaches.get(context.getRichDocument());
		if (caches == null) {
			caches = new HashMap<String, DataTable>();
			formCaches.put(context.getRichDocument(), caches);
		}
		caches.put(tableCacheKey, dataTable);
	}

	/** 当前表单中缓存键对应的表，没有时为 null */
	public static synchronized DataTable getTableCache(RichDocumentContext context, String tableCacheKey) {
		Map<String, DataTable> caches = formCaches.get(context.getRichDocument());
		return caches == null ? null : caches.get(tableCacheKey);
	}
}
