/*
 * Edits one XML file in memory and writes it back. On first use the file is read as UTF-8 and
 * parsed into an XmlTree, which is then cached. The update methods locate a tag by the key
 * code@opKey and change an attribute or CDATA value on it or below it, and save serializes that
 * same cached tree. Nothing reaches disk until save, which writes only if some update loaded the
 * tree. Before writing, attribute entities are unescaped, comments are dropped and whitespace-only
 * text nodes are removed.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.yes.xml.XmlParser;
import com.vellelia.yes.xml.node.AbstractNode;
import com.vellelia.yes.xml.node.TagNode;
import com.vellelia.yes.xml.node.TextNode;
import com.vellelia.yes.xml.node.XmlTree;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public class FileUpdate {
	File file;
	XmlTree xmlTree;

	public FileUpdate(String filePath) {
		file = new File(filePath);
	}

	/**
	 * Parsed lazily and cached in the field, so all updates made on one instance share a single
	 * tree.
	 */
	private XmlTree getXmlTree() throws Throwable {
		if (xmlTree == null) {
			String xml = FileUtils.readFileToString(file, "UTF-8");
			xmlTree = XmlParser.parse(xml);
		}
		return xmlTree;
	}

	// 更新属性
	public boolean updateAttribute(String code, String opKey, String path, String value) throws Throwable {
		XmlTree xmlTree = getXmlTree();
		// Nodes are looked up by code and operation key joined with "@"; a missing node returns
		// false instead of throwing.
		TagNode tagNode = xmlTree.getTagNode(code + "@" + opKey);
		if (tagNode == null) {
			return false;
		}
		if (path.equals("Formula")) {
			tagNode.setAttribute(path, value);
		} else if (path.equals("ItemFilter.Filter.FilterValue.ParaValue")) {
			// Operation keys containing "_mirror" are left unchanged and reported as false.
			if (opKey.indexOf("_mirror") >= 0) {
				return false;// 镜像操作
			}
			// Example: the segments ItemFilter, Filter and FilterValue are walked as first
			// matching child tags, and ParaValue is set as an attribute on the FilterValue node. A
			// missing step returns false.
			String[] paths = StringUtils.split(path, ".");
			int pathLength = paths.length;
			for (int i = 0; i < pathLength - 1; i++) {
				tagNode = tagNode.findFirstTagNodeByTagName(paths[i]);
				if (tagNode == null) {
					return false;
				}
			}
			tagNode.setAttribute(paths[pathLength - 1], value);
		} else if (path.equals("CDATA")) {
			tagNode.setCDataValue(value);
		} else if (path.equals("PageLoadType")) {
			tagNode.setAttribute(path, value);
		}
		// A path other than the four handled ones changes nothing but still returns true.
		return true;
	}

	// 更新属性
	public boolean updateAttributeWithCheck(String code, String opKey, String path, String value) throws Throwable {
		XmlTree xmlTree = getXmlTree();
		// With a null opKey, the lookup key is the code followed by "@" alone.
		TagNode tagNode = xmlTree.getTagNode(opKey == null ? code + "@" : code + "@" + opKey);
		if (tagNode == null) {
			throw new RuntimeException(code + "@" + opKey + ":" + path + "赋值错误，节点为空。");
		}
		if (path.equals("CDATA")) {
			if (value == null)
				throw new RuntimeException("ERROR!");

			tagNode.setCDataValue(value);
		} else {
			// Example: path "A.B.Key" with value "x" creates A and B when they are missing and
			// sets Key="x" on B. With value null, a missing A or B returns false, since there is
			// nothing to delete.
			if (path.indexOf(".") > 0) {// 多级路径，逐级查找或创建子节点
				String[] paths = StringUtils.split(path, ".");
				int pathLength = paths.length;
				for (int i = 0; i < pathLength - 1; i++) {
					TagNode childTagNode = tagNode.findFirstTagNodeByTagName(paths[i]);
					if (childTagNode == null) {
						if (value == null) {
							return false;
						}
						childTagNode = new TagNode(paths[i], null);
						tagNode.addNode(childTagNode);
					}
					tagNode = childTagNode;
				}
				if (paths[pathLength - 1].equals("CDATA")) {
					if (value == null) {
						// A null CDATA value removes the whole node if it has no attributes,
						// otherwise only its CDATA.
						if (tagNode.getAttributes().size() == 0) {
							tagNode.getParent().getChildren().remove(tagNode);
						} else {
							tagNode.deleteCDataValue();
						}
					} else {
						tagNode.setCDataValue(value);
					}
				} else {
					// A null value deletes the attribute; a non-null value sets or replaces it.
					if (value == null) {
						tagNode.deleteAttribute(paths[pathLength - 1]);
					} else {
						tagNode.setAttribute(paths[pathLength - 1], value);
					}
				}
			} else {
				if (value == null) {
					tagNode.deleteAttribute(path);
				} else {
					tagNode.setAttribute(path, value);
				}
			}
		}
		return true;
	}

	// 保存设置
	public void save() throws Throwable {
		// Without a prior update the tree was never loaded, so the file is not rewritten.
		if (xmlTree != null) {
			String sDest = getXmlWithHead(xmlTree.getRoot());
			FileUtils.write(file, sDest, "UTF-8");
		}
	}

	private static String getXmlWithHead(TagNode rootTagID) {
		beforeToXml(rootTagID);
		String sDest = rootTagID.toXml(0);
		// One trailing CRLF left by toXml(0) is cut, so the file does not end with a line break.
		if (sDest.endsWith("" + '\r' + '\n')) {
			sDest = sDest.substring(0, sDest.length() - 2);
		}
		return sDest;
	}

	private static void beforeToXml(TagNode tagNode) {
		for (Map.Entry<String, String> entry : tagNode.getAttributes().entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (value != null) {
				// Entity text is turned back into raw characters before serializing. Replacing
				// &amp; last means &amp;lt; ends as &lt;.
				value = value.replaceAll("&gt;", ">").replaceAll("&lt;", "<").replaceAll("&quot;", "\"").replaceAll("&amp;", "&");
			}
			tagNode.setAttribute(key, value);
		}
		{ // pre comment
			// The comments before and after each tag are cleared, so they are not written back to
			// the file.
			List<AbstractNode> preComment = tagNode.getPreComment();
			if (preComment != null && preComment.size() > 0) {
				preComment.clear();
			}
		}
		{// post comment
			List<AbstractNode> postComment = tagNode.getLastComment();
			if (postComment != null && postComment.size() > 0) {
				postComment.clear();
			}
		}

		for (Iterator<AbstractNode> it = tagNode.getChildren().iterator(); it.hasNext();) {
			AbstractNode child = it.next();
			if (child instanceof TagNode) {
				beforeToXml((TagNode) child);
			} else if (child instanceof TextNode) {
				TextNode textNode = (TextNode) child;
				// Whitespace-only text nodes are removed through the iterator, which allows the
				// child list to change during the loop. Tag children are processed recursively.
				String pattern = "\\s*";
				if (textNode.getText().matches(pattern)) {
					it.remove();
				}
			}
		}
	}
}
