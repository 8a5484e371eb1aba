/*
 * Rewrites, in place, the XML files found directly in each project's initializeData folder of a
 * loaded solution. Two bookkeeping files are picked out by name: in both, the MetaTableKey
 * attribute becomes FormKey, and the primary-keys file also has its field keys converted to column
 * keys of the form's primary table. Every other file holds data for the form named before the
 * first dot. Its root is renamed to the form key plus "s", and each element's attributes are
 * remapped from field keys to column keys and checked against the table. Forms with no main table
 * also have their data rebuilt flat. Runtime failures are gathered per form and printed to
 * standard error, together with forms that have several persisted tables.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.InitializeData.Entity;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.meta.persist.dom.xml.XmlParser;
import com.vellelia.yes.meta.persist.dom.xml.node.AbstractNode;
import com.vellelia.yes.meta.persist.dom.xml.node.TagNode;
import com.vellelia.yes.meta.persist.dom.xml.node.TextNode;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

public class UpdateInitializeData {
	/**
	 * File name matched case-insensitively to send a file to updateNoUpdateFormKey instead of the
	 * per-form handling.
	 */
	private static final String NoUpdateFormKeysFileName = "NoUpdateMetaTables.xml";

	/**
	 * File name matched case-insensitively to send a file to updatePrimaryKey instead of the
	 * per-form handling.
	 */
	private static final String PrimaryKeysFileName = "primaryKeys.xml";

	public static void main(String[] args) throws Throwable {
		IMetaFactory metaFactory = MetaUtils.loadSolution(MetaUtils.getSolutionPathFromProgramArgs(args));

		updateInitializeData(metaFactory);
	}

	/**
	 * Processes every project in turn. The two bookkeeping files are handled first, and each
	 * remaining file is updated against its form's metadata.
	 */
	public static void updateInitializeData(IMetaFactory metaFactory) throws Throwable {
		StringBuilder errors = new StringBuilder();
		StringBuilder sizes = new StringBuilder();

		String initializeDataResource = "initializeData";
		List<String> projectKeys = metaFactory.getProjectKeys();
		for (String projectKey : projectKeys) {
			IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);
			List<String> resources = new ArrayList<>();
			List<String> names = new ArrayList<>();
			List<Boolean> flags = new ArrayList<>();
			// The three lists are filled together and read in parallel by index, so entry i in
			// each describes the same resource.
			projectResolver.listResource(initializeDataResource, ".xml", resources, names, flags);

			for (int i = 0; i < resources.size(); i++) {
				String name = names.get(i);
				String resource = new StringBuilder(initializeDataResource).append(File.separator).append(name).toString();
				boolean isDirectory = flags.get(i);
				// Directory entries are skipped and not descended into, so only files directly in
				// the folder are handled.
				if (isDirectory) {
					continue;
				}
				URI uri = projectResolver.getURI(resource, 0);
				File file = Paths.get(uri).toFile();

				if (NoUpdateFormKeysFileName.equalsIgnoreCase(name)) {
					String oldXml = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
					String newXml = updateNoUpdateFormKey(oldXml);
					// A blank result leaves the file on disk untouched.
					if (!StringUtils.isBlank(newXml)) {
						FileUtils.writeStringToFile(file, newXml, StandardCharsets.UTF_8);
					}
					continue;
				}

				if (PrimaryKeysFileName.equalsIgnoreCase(name)) {
					String oldXml = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
					String newXml = updatePrimaryKey(metaFactory, oldXml);
					if (!StringUtils.isBlank(newXml)) {
						FileUtils.writeStringToFile(file, newXml, StandardCharsets.UTF_8);
					}
					continue;
				}

				// The form key is the text before the first dot, e.g. "Customer.xml" gives
				// "Customer".
				String formKey = name.substring(0, name.indexOf("."));
				MetaForm metaForm = metaFactory.getMetaForm(formKey);

				// Only RuntimeException is caught here. Checked exceptions from the helpers, such
				// as an unknown column, leave this method and end the whole run.
				try {
					String oldXml = FileUtils.readFileToString(file, StandardCharsets.UTF_8);

					MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
					MetaTable mainTable = dataObject.getMainTable();
					if (mainTable == null) {
						MetaTableCollection tableCollection = dataObject.getTableCollection();
						int size = 0;
						for (MetaTable metaTable : tableCollection) {
							if (metaTable.isPersist() && !metaTable.isAutoGen()) {
								size++;
							}
						}
						if (size > 1) {
							sizes.append(formKey).append("\t超过2个表").append("\n");
						}
					}

					// The helpers set this flag whenever they rename something, and the file is
					// rewritten only when the flag is set and the result is non-blank.
					RefParameter<Boolean> isChanged = new RefParameter<>(false);
					String newXml = updateInitializeData(oldXml, metaForm, isChanged);
					if (!StringUtils.isBlank(newXml)) {
						if (isChanged.getValue()) {
							FileUtils.writeStringToFile(file, newXml, StandardCharsets.UTF_8);
						}
					}
				} catch (RuntimeException e) {
					// Errors are appended rather than rethrown, so the remaining files and
					// projects are still processed.
					errors.append(String.format("表单 %s 出错：%s \n", formKey, e.getMessage()));
				}
			}
		}

		// Both reports are printed once, after every project has been visited.
		System.err.println(sizes);
		System.err.println(errors);
	}

	/**
	 * Replaces MetaTableKey with FormKey, keeping its value, on each direct child element of the
	 * root. Children without that attribute are left as they are. Text children are dropped, and
	 * the tree is serialized again.
	 */
	private static String updateNoUpdateFormKey(String oldXml) {
		XmlTree oldXmlTree = XmlParser.parse(oldXml);
		TagNode root = oldXmlTree.getRoot();
		List<AbstractNode> children = root.getChildren();

		for (Iterator<AbstractNode> it = children.iterator(); it.hasNext();) {
			AbstractNode child = it.next();
			if (child instanceof TagNode) {
				TagNode node = (TagNode) child;

				Map<String, String> attributes = node.getAttributes();
				String formKey = attributes.get("MetaTableKey");
				if (StringUtils.isBlank(formKey)) {
					continue;
				}

				attributes.put("FormKey", formKey);
				attributes.remove("MetaTableKey");

			} else if (child instanceof TextNode) {
				// Removal goes through the iterator so the loop over the same child list can carry
				// on.
				it.remove();
			}
		}

		String newXml = oldXmlTree.getRoot().toXml(0);
		// Line endings are normalized, so "a\r\nb" becomes "a\nb".
		newXml = StringUtils.replace(newXml, "\r\n", "\n");
		return newXml;
	}

	/**
	 * Like updateNoUpdateFormKey, but PrimaryFieldKeys is also replaced by PrimaryColumnKeys,
	 * resolved against the form's primary table. Each child element needs its form loaded from the
	 * factory.
	 */
	private static String updatePrimaryKey(IMetaFactory metaFactory, String oldXml) throws Throwable {
		XmlTree oldXmlTree = XmlParser.parse(oldXml);
		TagNode root = oldXmlTree.getRoot();
		List<AbstractNode> children = root.getChildren();

		for (Iterator<AbstractNode> it = children.iterator(); it.hasNext();) {
			AbstractNode child = it.next();
			if (child instanceof TagNode) {
				TagNode node = (TagNode) child;

				Map<String, String> attributes = node.getAttributes();
				String formKey = attributes.get("MetaTableKey");
				String fieldKeys = attributes.get("PrimaryFieldKeys");

				if (StringUtils.isBlank(formKey)) {
					continue;
				}

				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				String primaryTableKey = Entity.getPrimaryTableKey(metaForm);

				attributes.put("FormKey", formKey);

				attributes.put("PrimaryColumnKeys", toPrimaryColumnKeys(metaForm, primaryTableKey, fieldKeys));

				attributes.remove("MetaTableKey");
				attributes.remove("PrimaryFieldKeys");
			} else if (child instanceof TextNode) {
				it.remove();
			}
		}

		String newXml = oldXmlTree.getRoot().toXml(0);
		newXml = StringUtils.replace(newXml, "\r\n", "\n");
		return newXml;
	}

	/**
	 * Maps a semicolon-separated list of field keys to column keys through the form's IDLookup.
	 * Every field must belong to tableKey. Blank input yields null.
	 */
	private static String toPrimaryColumnKeys(MetaForm metaForm, String tableKey, String fieldKeys) throws Exception {
		if (StringUtils.isBlank(fieldKeys)) {
			return null;
		}
		StringBuilder sb = new StringBuilder(1024);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		String[] fields = StringUtils.split(fieldKeys, ";");
		for (String fieldKey : fields) {
			String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
			String columnTableKey = idLookup.getTableKeyByFieldKey(fieldKey);

			// A field bound to any other table aborts the conversion with a checked exception.
			if (!columnTableKey.equals(tableKey)) {
				throw new Exception(new StringBuilder("数据列").append(columnKey).append("在表").append(tableKey).append("中不存在")
						.toString());
			}

			// Each key is written with a leading separator that the return strips. For example,
			// fields F1;F2 mapping to C1 and C2 build ";C1;C2" and return "C1;C2".
			sb.append(";").append(columnKey);
		}
		return sb.substring(1);
	}

	/**
	 * Chooses the rewrite path by whether the form's data object has a main table.
	 */
	private static String updateInitializeData(String oldXml, MetaForm metaForm, RefParameter<Boolean> isChanged)
			throws Exception {
		XmlTree oldXmlTree = XmlParser.parse(oldXml);

		MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
		MetaTable mainTable = dataObject.getMainTable();
		if (mainTable == null) {
			return updateNoMaintableInitData(metaForm, oldXmlTree, isChanged);
		}

		return updateMaintableInitData(metaForm, oldXmlTree, isChanged);
	}

	private static String updateMaintableInitData(MetaForm metaForm, XmlTree oldXmlTree, RefParameter<Boolean> isChanged)
			throws Exception {
		TagNode root = oldXmlTree.getRoot();
		String rootTagName = root.getTagName();
		// The root tag is expected to be the form key plus one trailing character, e.g.
		// "Customers" gives "Customer". Any mismatch renames the root to the form key plus "s".
		String metaFormKey = rootTagName.substring(0, rootTagName.length() - 1);
		String formKey = metaForm.getKey();

		if (!metaFormKey.equals(formKey)) {
			root.setTagName(new StringBuilder(formKey).append("s").toString());
			isChanged.setValue(true);
		}

		// Attributes of all descendants are remapped before any tag is renamed, so elements still
		// named after the form are looked up against the primary table.
		updateTagNode(metaForm, root, isChanged);

		// This class's own getPrimaryTableKey falls back to the first table when there is no main
		// table.
		String primaryTableKey = getPrimaryTableKey(metaForm);

		List<AbstractNode> childList = root.getChildren();
		if (childList != null && childList.size() > 0) {
			for (AbstractNode childNode : childList) {
				if (childNode instanceof TagNode) {
					TagNode tagNode = TagNode.class.cast(childNode);
					String tagName = tagNode.getTagName();
					// Only direct children of the root that carry the form key as their tag are
					// renamed to the primary table key.
					if (formKey.equals(tagName)) {
						tagNode.setTagName(primaryTableKey);
						isChanged.setValue(true);
					}
				}
			}
		}

		String newXml = oldXmlTree.getRoot().toXml(0);
		newXml = StringUtils.replace(newXml, "\r\n", "\n");
		return newXml;
	}

	/**
	 * Does the same root and attribute update as the main-table path, then builds a new tree. That
	 * tree holds only the leaf elements tagged with the primary table key, copied in document
	 * order under a root named form key plus "s". Leaves of other tables are left out. It returns
	 * null when there are no primary-table leaves, so the caller writes nothing.
	 */
	private static String updateNoMaintableInitData(MetaForm metaForm, XmlTree oldXmlTree, RefParameter<Boolean> isChanged)
			throws Exception {
		TagNode root = oldXmlTree.getRoot();
		String rootTagName = root.getTagName();
		String metaFormKey = rootTagName.substring(0, rootTagName.length() - 1);
		String formKey = metaForm.getKey();

		if (!metaFormKey.equals(formKey)) {
			root.setTagName(new StringBuilder(formKey).append("s").toString());
			isChanged.setValue(true);
		}

		updateTagNode(metaForm, root, isChanged);

		Map<String, List<TagNode>> elements = new LinkedHashMap<String, List<TagNode>>();
		// Collected from the already updated tree, so tag names and attribute keys are
		// column-based. The LinkedHashMap keeps first-seen order.
		readData(elements, oldXmlTree.getRoot());

		String primaryTableKey = getPrimaryTableKey(metaForm);

		XmlTree newXmlTree = new XmlTree();
		TagNode newRoot = new TagNode(new StringBuilder(formKey).append("s").toString());
		newXmlTree.setRoot(newRoot);

		List<TagNode> oldPrimaryElements = elements.get(primaryTableKey);
		if (oldPrimaryElements == null || oldPrimaryElements.size() == 0) {
			return null;
		}

		for (TagNode oldPrimaryElement : oldPrimaryElements) {
			TagNode parmaryEl = new TagNode(primaryTableKey);
			newRoot.addNode(parmaryEl);
			copyAttr(metaForm, oldPrimaryElement, parmaryEl);
			// Set for every copied element, so a non-null rebuilt tree is always written back.
			isChanged.setValue(true);
		}

		String newXml = newXmlTree.getRoot().toXml(0);
		newXml = StringUtils.replace(newXml, "\r\n", "\n");
		return newXml;
	}

	/**
	 * Recursively rewrites each descendant element. Values are XML-unescaped, and keys are mapped
	 * from field keys to column keys, keeping the key when no column is found. Every key must
	 * exist in the element's table. Comments are cleared and text nodes removed.
	 */
	private static void updateTagNode(MetaForm metaForm, TagNode root, RefParameter<Boolean> isChanged) throws Exception {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		List<AbstractNode> children = root.getChildren();
		for (Iterator<AbstractNode> it = children.iterator(); it.hasNext();) {
			AbstractNode child = it.next();
			if (child instanceof TagNode) {
				TagNode node = (TagNode) child;

				String tagName = node.getTagName();

				Map<String, String> attributes = node.getAttributes();
				Set<Entry<String, String>> entrySet = attributes.entrySet();
				Map<String, String> newAttributes = new LinkedHashMap<String, String>();
				for (Entry<String, String> entry : entrySet) {
					String key = entry.getKey();
					String value = StringEscapeUtils.unescapeXml(entry.getValue());
					String columnKey = idLookup.getColumnKeyByFieldKey(key);
					if (StringUtils.isBlank(columnKey)) {
						columnKey = key;
					}

					// The element's tag names its table, except a tag equal to the form key, which
					// stands for the primary table.
					String tableKey = tagName;
					if (tagName.equals(metaForm.getKey())) {
						tableKey = Entity.getPrimaryTableKey(metaForm);
					}

					MetaTable table = metaForm.getDataSource().getDataObject().getTable(tableKey);
					if (table == null) {
						throw new Exception("读取错误");
					}

					// The two bookkeeping attributes are exempt from the column check and pass
					// through unchanged.
					if (!table.containsKey(columnKey) && !"__OldPrimaryValue".equals(key) && !"__OriginalValue_".equals(key)) {
						throw new Exception(new StringBuilder("数据列").append(columnKey).append("在表").append(tableKey)
								.append("中不存在").toString());
					}

					newAttributes.put(columnKey, value);
					// Only a renamed key marks the file as changed. Unescaping values or clearing
					// comments alone does not.
					if (!columnKey.equals(key)) {
						isChanged.setValue(true);
					}
				}

				List<AbstractNode> preComment = node.getPreComment();
				if (preComment != null) {
					preComment.clear();
				}
				List<AbstractNode> lastComment = node.getLastComment();
				if (lastComment != null) {
					lastComment.clear();
				}
				node.setAttributes(newAttributes);

				// Recursion happens after the attributes are replaced, and each nested element
				// resolves its table from its own tag.
				updateTagNode(metaForm, node, isChanged);
			} else if (child instanceof TextNode) {
				it.remove();
			}
		}
	}

	/**
	 * Copies every attribute from the old element to the new one. Names are looked up directly as
	 * columns of the primary table, which holds because updateTagNode has already converted them.
	 * The two bookkeeping attributes are copied without lookup.
	 */
	private static void copyAttr(MetaForm metaForm, TagNode oldEL, TagNode newEL) {
		Map<String, String> attributes = oldEL.getAttributes();
		if (attributes == null || attributes.size() == 0) {
			return;
		}

		String primaryTableKey = Entity.getPrimaryTableKey(metaForm);
		MetaDataObject dataObject = metaForm.getDataSource().getDataObject();

		MetaTable table = dataObject.getTable(primaryTableKey);

		for (Entry<String, String> attr : attributes.entrySet()) {
			String name = attr.getKey();
			String value = attr.getValue();

			if (!"__OldPrimaryValue".equals(name) && !"__OriginalValue_".equals(name)) {
				MetaColumn metaColumn = table.get(name);
				int dataType = metaColumn.getDataType();
				// decimal columns are normalized to the column's scale
				if (1005 == dataType) {
					value = TypeConvertor.toBigDecimal(value, metaColumn.getScale(), 4).toPlainString();
				}
			}

			newEL.setAttribute(name, value);
		}

	}

	/**
	 * Collects leaf elements, those with no children, grouped by tag name. Elements with children
	 * are only descended into. For root > A > (B, C), the map gets B and C but not A.
	 */
	private static void readData(Map<String, List<TagNode>> elements, TagNode tagNode) {
		List<AbstractNode> childList = tagNode.getChildren();
		if (childList != null && childList.size() > 0) {
			for (AbstractNode childNode : childList) {

				if (childNode instanceof TagNode) {
					readData(elements, (TagNode) childNode);
				}
			}
		} else {
			String tagName = tagNode.getTagName();

			List<TagNode> list = elements.get(tagName);
			if (list == null) {
				list = new ArrayList<TagNode>();
				elements.put(tagName, list);
			}

			list.add(tagNode);
		}
	}

	public static String getPrimaryTableKey(MetaForm metaForm) {
		MetaDataSource dataSource = metaForm.getDataSource();
		if (dataSource == null) {
			throw new RuntimeException("无数据源表单不能作为初始化数据");
		}

		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null) {
			throw new RuntimeException("无数据源表单不能作为初始化数据");
		}
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		if (tableCollection == null || tableCollection.size() == 0) {
			throw new RuntimeException("无数据源表单不能作为初始化数据");
		}

		MetaTable table = dataObject.getMainTable();
		if (table == null) {
			table = tableCollection.get(0);
		}

		if (table.isAutoGen() || !table.isPersist()) {
			throw new RuntimeException("不持久化的表不能作为初始化数据");
		}

		return table.getKey();
	}
}
