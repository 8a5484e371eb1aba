/*
 * Builds a tree of nodes for a source and a target directory tree so that files with the same key
 * from both sides are merged into a single node. The root constructor reads both trees into one
 * node. Each directory entry becomes a child in nodesMap keyed by RootProp.getFileKey. If that key
 * already exists, the existing child is marked with the second side and reads the file into
 * itself. For .xml files, the form key and Extend attribute are registered in RootProp maps.
 * TableCollection elements, at top level or under DataSource/DataObject, are all gathered into one
 * TableCollectionProp per node.
 */
package com.vellelia.erp.dataup.prop;

import com.vellelia.erp.dataup.file.ExcelWrite;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileProp implements IProp {

	/**
	 * Path-derived key from RootProp.getFileKey, or "Root" for the node made by the two-tree
	 * constructor.
	 */
	final String key;
	String tagTableKey;
	/**
	 * Children keyed by file key, plus one entry under "TableCollection" when the file declares
	 * tables.
	 */
	public HashMap<String, IProp> nodesMap = new HashMap<String, IProp>();
	/**
	 * hasSrc and hasTag record which sides have supplied this node. Both are true when the file
	 * exists in both trees.
	 */
	boolean hasSrc = false;
	boolean hasTag = false;
	/**
	 * 1 for a directory, 2 for a plain file.
	 */
	final int nodeType;
	boolean isSame = true;
	final IProp parent;
	final RootProp rootProp;
	String srcPath, tigPath;
	private String fromKey;
	private String srcFromKey;

	/**
	 * Makes a node whose parent is null and registers it in RootProp.filesMap before reading, so
	 * it can be found by key while its children are being built.
	 */
	public FileProp(boolean isSrc, File file, RootProp parent, boolean flag) throws Throwable {
		rootProp = parent;
		this.parent = null;
		key = rootProp.getFileKey(isSrc, file.getPath());
		nodeType = file.isDirectory() ? 1 : 2;
		rootProp.filesMap.put(key, this);
		ReadFile(isSrc, file);
	}

	/**
	 * Child-node constructor. With no FileProp parent, the RootProp itself serves as the parent.
	 * The node adds itself to the parent's sons before it recurses into a directory or parses a
	 * file.
	 */
	public FileProp(boolean isSrc, File file, FileProp parent, RootProp rootProp) throws Throwable {
		if (parent == null) {
			this.parent = rootProp;
			this.rootProp = rootProp;
		} else {
			this.rootProp = parent.rootProp;
			this.parent = parent;
		}
		key = this.rootProp.getFileKey(isSrc, file.getPath());
		nodeType = file.isDirectory() ? 1 : 2;
		this.parent.getSons().put(key, this);
		if (isSrc) {
			hasSrc = true;
		} else {
			hasTag = true;
		}
		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				getFileProp(isSrc, f);
			}
		} else {
			readOneFile(isSrc, file);
		}
	}

	/**
	 * Root node for a full comparison. The source tree is read first and the target second, so
	 * target entries merge into nodes the source created, or add new ones.
	 */
	public FileProp(File srcFile, File tigfile, RootProp rootProp) throws Throwable {
		srcPath = srcFile.getPath();
		tigPath = tigfile.getPath();
		parent = null;
		this.rootProp = rootProp;
		key = "Root";
		nodeType = srcFile.isDirectory() ? 1 : 2;

		ReadFile(true, srcFile);
		ReadFile(false, tigfile);
	}

	/**
	 * A directory's entries are merged into the children of this node.
	 */
	public void ReadFile(boolean isSrc, File file) throws Throwable {
		// A plain file is parsed into this node. Each entry of a directory is routed through
		// getFileProp so it merges with a same-keyed child.
		if (!file.isDirectory()) {
			readOneFile(isSrc, file);
		} else {
			for (File c : file.listFiles()) {
				getFileProp(isSrc, c);
			}
		}
	}

	private FileProp getFileProp(boolean isSrc, File f) throws Throwable {
		FileProp fileprop;
		// xml key
		String key = rootProp.getFileKey(isSrc, f.getPath());
		// Reusing an existing child is what pairs a source file with its target counterpart under
		// one node.
		if (nodesMap.containsKey(key)) {
			fileprop = (FileProp) nodesMap.get(key);
			if (isSrc) {
				fileprop.hasSrc = true;
			} else {
				fileprop.hasTag = true;
			}
			fileprop.ReadFile(isSrc, f);
		} else {
			fileprop = new FileProp(isSrc, f, this, rootProp);
		}
		return fileprop;
	}

	@SuppressWarnings("unused")
	private void readOneFile(boolean isSrc, File f) throws Throwable {
		if (f.getPath().endsWith(".xlsx") || f.getPath().endsWith(".png") || f.getPath().endsWith(".jpg")) {
			return;
		}
		// Only .xml files are parsed; every other file is skipped silently.
		if (!f.getPath().endsWith(".xml")) {
			return;
		}
		Document doc = null;
		Element root, elem;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(f);
			if (inputStream != null) {
				doc = DomHelper.createDocument(inputStream);
			} else {
				return;
			}
			root = doc.getDocumentElement();
			String tagName, rootName = root.getTagName();
			// Only a Form root element registers the form key. A form with a non-empty Extend is
			// recorded in vestMap, and a second form with the same key is logged instead of
			// replacing the first.
			if (rootName.equalsIgnoreCase("Form")) {
				elem = root;
				fromKey = elem.getAttribute("Key");
				rootProp.fromMap.put(fromKey, this);
				srcFromKey = elem.getAttribute("Extend");
				if (getSrcFromKey().length() > 0) {
					if (rootProp.vestMap.containsKey(fromKey)) {
						setInfo("fromKey重复");
					} else {
						rootProp.vestMap.put(fromKey, this);
					}
				}
			}
			NodeList list = root.getChildNodes();
			for (int n = 0; n < list.getLength(); n++) {
				Node node = list.item(n);
				if (node instanceof Element) {
					elem = (Element) node;
					tagName = elem.getTagName();
					if ("DataSource".equalsIgnoreCase(tagName)) {
						eleDataSource(isSrc, elem);
						continue;
					}
					if ("DeployInfoCollection".equalsIgnoreCase(tagName)) {
						continue;
					}
					if ("ProcessMapCollection".equalsIgnoreCase(tagName)) {
						continue;
					}
					if ("Sheet".equalsIgnoreCase(tagName)) {
						continue;
					}
					if ("Body".equalsIgnoreCase(tagName)) {
						continue;
					}
					if ("MacroCollection".equalsIgnoreCase(tagName)) {
						continue;
					}
					if ("OnLoad".equalsIgnoreCase(tagName)) {
						continue;
					}
					if ("ScriptCollection".equalsIgnoreCase(tagName)) {
						continue;
					}
					// The first TableCollection creates the node's collection, and later ones,
					// including the other side's, are merged into it through AddProp.
					if ("TableCollection".equalsIgnoreCase(tagName)) {
						String tableKey = "TableCollection";
						if (nodesMap.containsKey(tableKey)) {
							TableCollectionProp tableProp = (TableCollectionProp) nodesMap
									.get(tableKey);
							tableProp.AddProp(isSrc, elem);
						} else {
							TableCollectionProp tableProp = new TableCollectionProp(this, isSrc, elem);
							nodesMap.put(tableKey, tableProp);
						}
						continue;
					}
				}
			}

		} catch (Throwable e) {
			throw e;
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}

	}

	/**
	 * Walks DataSource children and passes each DataObject element to eleDataObject. All other
	 * elements are ignored.
	 */
	private void eleDataSource(boolean isSrc, Element parent) throws Exception {
		Element elem;
		NodeList list = parent.getChildNodes();
		for (int n = 0; n < list.getLength(); n++) {
			Node node = list.item(n);
			if (node instanceof Element) {
				elem = (Element) node;
				String tagName = elem.getTagName();
				if ("DataObject".equalsIgnoreCase(tagName)) {
					eleDataObject(isSrc, elem);
					continue;
				}
			}
		}
	}

	/**
	 * Same create-or-merge handling of TableCollection as in readOneFile, so tables declared under
	 * DataObject end up in the same "TableCollection" entry.
	 */
	private void eleDataObject(boolean isSrc, Element parent) throws Exception {
		Element elem;
		NodeList list = parent.getChildNodes();
		for (int n = 0; n < list.getLength(); n++) {
			Node node = list.item(n);
			if (node instanceof Element) {
				elem = (Element) node;
				String tagName = elem.getTagName();
				if ("TableCollection".equalsIgnoreCase(tagName)) {
					String tableKey = "TableCollection";
					if (nodesMap.containsKey(tableKey)) {
						TableCollectionProp tableProp = (TableCollectionProp) nodesMap
								.get(tableKey);
						tableProp.AddProp(isSrc, elem);
					} else {
						TableCollectionProp tableProp = new TableCollectionProp(this, isSrc, elem);
						nodesMap.put(tableKey, tableProp);
					}
					continue;
				}
			}
		}

	}

	@Override
	public void AddProp(boolean isSrc, Element parent) throws Exception {

	}

	@Override
	public HashMap<String, IProp> getSons() {
		return nodesMap;
	}

	@Override
	public boolean checkOther(IProp srcNode) {
		return true;
	}

	public boolean calSameData(String key, DataTable tableGrid) {
		return isSame;
	}

	/**
	 * Prefixes the message with this node's key before passing it to RootProp.rootInfo, for
	 * example "Root_fromKey重复".
	 */
	public void setInfo(String notes) {
		rootProp.rootInfo(key + "_" + notes);
	}

	@Override
	public boolean checkSame(IProp prop, ExcelWrite excel) throws IOException {
		// File nodes are not compared directly; they always report false.
		return false;
	}

	public String getFromKey() {
		return fromKey;
	}

	public String getSrcFromKey() {
		return srcFromKey;
	}

}
