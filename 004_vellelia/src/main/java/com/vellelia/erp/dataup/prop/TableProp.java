/*
 * Holds one database table's persisted columns for one side and compares them with the matching
 * table from the other side. AddProp may run repeatedly for the same table, merging Column
 * elements from several forms into one ColumnProp per column name. checkSame walks this table's
 * columns in sorted order and maps renamed columns through the root's notes_4 or notes_41,
 * depending on which side this table is. When both tables share a name, it then walks the other
 * side's remaining columns so columns found only there are checked too. Column results come from
 * ColumnProp.checkSame and only feed the hasColumn flag.
 */
package com.vellelia.erp.dataup.prop;

import com.vellelia.erp.dataup.file.ExcelWrite;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableProp implements IProp {

	static final String Table = "Table";

	final String tableKey;

	String tagTableKey;

	final FileProp fileProp;

	private HashMap<String, IProp> nodesMap = new HashMap<String, IProp>();

	boolean isSame = true;

	/**
	 * Set from isSrc at construction; selects which column mapping checkSame uses.
	 */
	boolean type; // true是源端属性，false是目标属性;

	boolean isMigration = false;
	
	public TableProp(FileProp fileProp, String key,boolean isSrc, Element parent,Boolean isMigration) throws Exception {
		this.fileProp = fileProp;
		tableKey = key;
		this.isMigration = isMigration;
		AddProp(isSrc, fileProp, parent);
		// Assigned after AddProp, which does not read it.
		type = isSrc;
	}

	public void AddProp(boolean isSrc, FileProp fileProp, Element parent) throws Exception {
		NodeList list = parent.getChildNodes();
		for (int n = 0; n < list.getLength(); n++) {
			Node node = list.item(n);
			if (node instanceof Element) {
				Element elem = (Element) node;
				String tagName = elem.getTagName();
				if ("Column".equalsIgnoreCase(tagName)) {
					// The column key is DBColumnName when non-blank, else Key, matching the table
					// key rule.
					String key=StringUtils.isNotBlank((elem.getAttribute(cDBColumnName))) ? elem.getAttribute(cDBColumnName) : elem.getAttribute(cKey);
					String persist = elem.getAttribute("Persist");
					if (persist.equalsIgnoreCase("false")) {
						continue;
					}
					// A repeated column name merges the new element into the existing ColumnProp
					// instead of replacing it.
					if (this.nodesMap.containsKey(key)) {
						IProp prop = nodesMap.get(key);
						prop.AddProp(isSrc, elem);
					} else {
						IProp prop = new ColumnProp(this, fileProp, isSrc, elem);
						nodesMap.put(key, prop);
					}
				}
			}
		}
	}

	public void genShowData(DataTable tableGrid, int type) {
	}

	@Override
	public HashMap<String, IProp> getSons() {
		return nodesMap;
	}

	@Override
	public boolean checkSame(IProp prop, ExcelWrite excel) throws Throwable {
		HashMap<String, HashSet<String>> tagNote = fileProp.rootProp.tagNotes_NewTable;
		
		HashMap<String, HashSet<String>> srcNote = fileProp.rootProp.srcNotes_NewTable;
		
		HashMap<String, HashMap<String, String>> srcNote5 = fileProp.rootProp.notes_4;

		HashMap<String, HashMap<String, String>> tagNote51 = fileProp.rootProp.notes_41;
		
		// prop is null when the other side has no such table; the cast keeps null, and every
		// column is then checked against null.
		TableProp tagProp = (TableProp) prop;
		ArrayList<String> list = new ArrayList<String>(nodesMap.keySet());

		Collections.sort(list, new Comparator<String>() {
			@Override
			public int compare(String o1, String o2) {
				return o1.compareTo(o2);
			}
		});
		boolean hasColumn = false;
		HashSet<String> tmp = new HashSet<String>();
		for (String nodeKey : list) {
			
			// Columns listed for this table in srcNotes_NewTable are skipped on either side, since
			// this lookup does not depend on type.
			if(srcNote.containsKey(tableKey) && srcNote.get(tableKey).contains(nodeKey)) {
				continue;
			}
			
			boolean tmpColumn;
			if (type) {
				IProp srcSonProp = nodesMap.get(nodeKey);
				
				String tagNodeKey=nodeKey;
				
	        	// On the source side, a column renamed in notes_4 is looked up under its new name,
	        	// e.g. notes_4 {A:{c1:d1}} pairs source column A.c1 with target column d1.
	        	if(srcNote5.containsKey(tableKey) && srcNote5.get(tableKey).containsKey(nodeKey)) {
	        		tagNodeKey=srcNote5.get(tableKey).get(nodeKey);
				}
				
				IProp tagSonProp = tagProp == null ? null : tagProp.getSons().get(tagNodeKey);
				
				tmpColumn = srcSonProp.checkSame(tagSonProp, excel);
			} else {
				IProp tagSonProp = nodesMap.get(nodeKey);
				
				String srcNodeKey=nodeKey;
				
	        	// On the target side, notes_41 maps the new column name back to the source name
	        	// used for the lookup.
	        	if(tagNote51.containsKey(tableKey) && tagNote51.get(tableKey).containsKey(nodeKey)) {
	        		srcNodeKey=tagNote51.get(tableKey).get(nodeKey);
				}
				
				IProp srcSonProp = tagProp == null ? null :tagProp.getSons().get(srcNodeKey);
				tmpColumn = tagSonProp.checkSame(srcSonProp, excel);
			}
			if (!tmpColumn) {
				hasColumn = true;
			}
			// tmp records this table's own column names, so the second pass skips other-side
			// columns only when their names match exactly, not when they were reached through a
			// mapping.
			tmp.add(nodeKey);
		}
		// The second pass runs only when the other table exists and its name equals this one
		// ignoring case; a renamed table is compared only from this side.
		if (prop != null && this.tableKey.equalsIgnoreCase(tagProp.tableKey)) {
			list = new ArrayList<String>(prop.getSons().keySet());
			Collections.sort(list, new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					return o1.compareTo(o2);
				}
			});
			for (String nodeKey : list) {

				if (tagNote.containsKey(tagProp.tableKey) 
						&& tagNote.get(tagProp.tableKey).contains(nodeKey)) {
					continue;
				}
				
				if (tmp.contains(nodeKey)) {
					continue;
				}
				IProp srcSonProp = prop.getSons().get(nodeKey);
				
				// Here the other side's column is the receiver, and this table's column is the
				// argument, found by the same name or through notes_41 under the other table's
				// key.
				IProp tagSonProp =  getSons().get(nodeKey);
				
	        	if(tagNote51.containsKey(tagProp.tableKey) && tagNote51.get(tagProp.tableKey).containsKey(nodeKey)) {
	        		String srcNodeKey=tagNote51.get(tagProp.tableKey).get(nodeKey);
	        		tagSonProp =  getSons().get(srcNodeKey);
				}
	        	
				boolean tmpColumn = srcSonProp.checkSame(tagSonProp, excel);
				if (!tmpColumn) {
					hasColumn = true;
				}
			}
			if (!hasColumn && !this.tableKey.equalsIgnoreCase(tagProp.tableKey)) {
				excel.writeAllLine("清单2", this.tableKey, "", "", tagProp.tableKey, "", "",
						"源增加表" + ",来源：" + fileProp.key);
			}
		}
		// The result is always true; column outcomes only set hasColumn.
		return true;
	}

	@Override
	public boolean checkOther(IProp srcNode) {
		return true;
	}

	@Override
	public void AddProp(boolean isSrc, Element parent) throws Exception {
		// Columns are added through the three-argument overload; this IProp form throws if it is
		// reached.
		throw new Exception("不应该进这方法");
	}

	/**
	 * 表所属表单是否为Migration类型
	 * @return 
	 */
	public Boolean getIsMigration() {
		return isMigration;
	}
}
