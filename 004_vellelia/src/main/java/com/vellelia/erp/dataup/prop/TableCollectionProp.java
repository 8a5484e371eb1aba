/*
 * Collects the persisted Table elements under one form's table collection node, for one side at a
 * time. AddProp filters the Table children and merges them into this file's own map. AddProp1 then
 * applies the same filter again and merges the tables into the root's per-side table maps and
 * shared name set, so each kept table is registered both per file and across all files. Each map
 * gets its own TableProp instance, and a table already present receives the new element's columns
 * through TableProp.AddProp.
 */
package com.vellelia.erp.dataup.prop;

import com.vellelia.erp.dataup.file.ExcelWrite;
import com.sun.org.apache.xerces.internal.dom.DeferredElementImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableCollectionProp implements IProp{
	
	// 获取所有的 Form下面的所有表信息，以表名作为key，存在TableCollectionProp，FileProp 的子类
	static final String TableCollection = "TableCollection";

	final String tableKey;

	final FileProp fileProp;

	private HashMap<String, IProp> nodesMap = new HashMap<String, IProp>();

	boolean isSame = true;

	public TableCollectionProp(FileProp fileProp, boolean isSrc, Element parent) throws Exception {
		this.fileProp = fileProp;
		tableKey = TableCollectionProp.TableCollection;
		AddProp(isSrc, parent);
	}

	/**
	 * Query tables with these names are kept; matching uses the upper-cased key, so
	 * "ev_dicttracesetting" is also kept.
	 */
	static List<String> excludeKeys = Stream.of("EV_DictTraceSetting", "ESRM_ActivateConfiguration")
			.map(x -> x.toUpperCase()).collect(Collectors.toList());

	@Override
	public void AddProp(boolean isSrc, Element parent) throws Exception {
		// The parent's parent must be a DeferredElementImpl, or the cast throws
		// ClassCastException; its SecondaryType decides whether every TableProp built here is
		// marked as migration.
		Boolean isMigration = "Migration".equalsIgnoreCase(((DeferredElementImpl)parent.getParentNode()).getAttribute("SecondaryType"));
		NodeList list = parent.getChildNodes();
		for (int n = 0; n < list.getLength(); n++) {
			Node node = list.item(n);
			if (node instanceof Element) {
				Element elem = (Element) node;
				String tagName = elem.getTagName();
				if ("Table".equalsIgnoreCase(tagName)) {
					String persist = elem.getAttribute("Persist");
					// DBTableName wins when non-blank, else Key is used; e.g. a blank DBTableName
					// and Key "T1" give "T1".
					String tableKey=StringUtils.isNotBlank(elem.getAttribute(cDBTableName)) ? elem.getAttribute(cDBTableName) : elem.getAttribute(cKey);
					// Persist is compared ignoring case, so "FALSE" also skips the table; an
					// absent Persist reads as an empty string and keeps it.
					if (persist.equalsIgnoreCase("false")) {
						continue;
					}
					String sourceType = elem.getAttribute("SourceType");
					if (sourceType.equalsIgnoreCase("Interface")
							|| (sourceType.equalsIgnoreCase("Query") && !excludeKeys.contains(tableKey.toUpperCase()))) {
						// 跳过接口表和查询表（excludeKeys中的查询表除外）
						continue;
					}
					if (nodesMap.containsKey(tableKey)) {
						TableProp prop = (TableProp) nodesMap.get(tableKey);
						prop.AddProp(isSrc, fileProp, elem);
					} else {
						IProp prop = new TableProp(fileProp, tableKey, isSrc, elem, isMigration);
						nodesMap.put(tableKey, prop);
					}
				}
			}
		}
		// Runs after the local merge so the same elements also reach the root maps; the tables set
		// is a HashSet, so a name seen on both sides is stored once.
		AddProp1(isSrc,parent, isMigration);
	}

	public void AddProp1(boolean isSrc, Element parent, Boolean isMigration) throws Exception {
		NodeList list = parent.getChildNodes();
		for (int n = 0; n < list.getLength(); n++) {
			Node node = list.item(n);
			if (node instanceof Element) {
				Element elem = (Element) node;
				String tagName = elem.getTagName();
				if ("Table".equalsIgnoreCase(tagName)) {
					String persist = elem.getAttribute("Persist");
					String tableKey=StringUtils.isNotBlank(elem.getAttribute(cDBTableName)) ? elem.getAttribute(cDBTableName) : elem.getAttribute(cKey);
					if (persist.equalsIgnoreCase("false")) {
						continue;
					}
					String sourceType = elem.getAttribute("SourceType");
					if (sourceType.equalsIgnoreCase("Interface")
							|| (sourceType.equalsIgnoreCase("Query") && !excludeKeys.contains(tableKey.toUpperCase()))) {
						// 跳过接口表和查询表（excludeKeys中的查询表除外）
						continue;
					}
					// The side chooses which root map to merge into; these maps span all files, so
					// a table defined in several forms accumulates columns from each.
					HashMap<String, IProp> tables = null;
					if (isSrc) {
						tables = fileProp.rootProp.srcTables;
					} else {
						tables = fileProp.rootProp.tagTables;
					}
					if (tables.containsKey(tableKey)) {
						TableProp prop1 = (TableProp) tables.get(tableKey);
						prop1.AddProp(isSrc, fileProp,elem);
					} else {
						IProp prop = new TableProp(fileProp, tableKey, isSrc, elem, isMigration);
						tables.put(tableKey, prop);
						fileProp.rootProp.tables.add(tableKey);
					}
				}
			}
		}
	}

	@Override
	public HashMap<String, IProp> getSons() {
		return nodesMap;
	}

	/**
	 * Always false; table comparison is driven from RootProp's table maps instead.
	 */
	@Override
	public boolean checkSame(IProp pro, ExcelWrite excel) throws IOException {
		return false;
	}

	@Override
	public boolean checkOther(IProp srcNode) {
		return true;
	}
}
