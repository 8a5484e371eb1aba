/*
 * Loads the entities of one InitializeFile lazily, either from a file on disk or from a project
 * resource, into a map keyed by PK string in insertion order. The caller can add entities, sort
 * them by primary columns and then turn them back into XML. writeOrDeleteFile writes that XML to
 * the file when it is marked as covered, and otherwise deletes the file. entities2xml and
 * sortEntitiesByPK work on the map as it stands, so it must be loaded or filled first.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InitializeFileAction {
	private InitializeFile initializeFile;
	/**
	 * Stays null until the first load or putEntity call; once it is non-null, the content is not
	 * parsed again.
	 */
	private LinkedHashMap<String, Entity> pk2EntityMap;

	public InitializeFileAction(InitializeFile initializeFile) {
		this.initializeFile = initializeFile;
	}

	/**
	 * 获取文件路径
	 */
	protected String getFilePath() {
		if (initializeFile.getFile() != null) {
			return initializeFile.getFile().getAbsolutePath();
		}
		return null;
	}

	/**
	 * 读取文件内容
	 */
	protected String readContent() throws Throwable {
		IMetaFactory factory = InitializeData.getMetaFactory();
		// Without a file on disk, the content comes from the project's resource resolver. A
		// missing resource yields an empty string, which parses to no entities.
		if (initializeFile.getFile() == null) {
			IMetaResolver resolver = factory.getProjectResolver(initializeFile.getProjectKey());
			try (InputStream input = resolver.read(initializeFile.getResource(), 0)) {
				if (input != null) {
					return IOUtils.toString(input, StandardCharsets.UTF_8);
				} else {
					return "";
				}
			}
		} else {
			return FileUtils.readFileToString(initializeFile.getFile(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * 在需要时，将文件内容解析成Entity对象
	 */
	public void readFile2EntitiesIfNull() throws Throwable {
		// A non-null map counts as loaded, so entities added through putEntity before the first
		// read stop the file from ever being parsed.
		if (pk2EntityMap == null) {
			pk2EntityMap = new LinkedHashMap<>();
			parseEntities(readContent());
		}
	}

	/**
	 * 获取所有Entity对象列表
	 */
	public List<Entity> getEntityList() throws Throwable {
		readFile2EntitiesIfNull();
		// Returns a copy of the values, so changing the list leaves the map as it is.
		return new ArrayList<>(pk2EntityMap.values());
	}

	/**
	 * 添加Entity对象
	 */
	public void putEntity(String pk, Entity entity) {
		if (pk2EntityMap == null) {
			pk2EntityMap = new LinkedHashMap<>();
		}
		pk2EntityMap.put(pk, entity);
	}

	/**
	 * 获取Entity映射
	 */
	public LinkedHashMap<String, Entity> getPk2EntityMap() throws Throwable {
		readFile2EntitiesIfNull();
		// Returns the map itself, so a caller's changes show up in later sorts and writes.
		return pk2EntityMap;
	}

	/**
	 * 解析文件内容为Entity对象列表
	 */
	private void parseEntities(String content) throws Throwable {
		IMetaFactory factory = InitializeData.getMetaFactory();

		if (StringUtils.isBlank(content)) {
			return;
		}

		Document doc = DomHelper.createDocument(content);
		Element root = doc.getDocumentElement();
		String tagName = root.getTagName(); // 根元素名称
		// The root tag minus its last character names the meta object. For example, Materials
		// gives Material, matching the "s" that entities2xml appends to the form key.
		String metaObjectKey = tagName.substring(0, tagName.length() - 1);

		NodeList entityNodeList = root.getChildNodes();
		int len = entityNodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node node = entityNodeList.item(i);
			// Only element children become entities, so whitespace text and comments are skipped.
			// A repeated PK string replaces the earlier entity but keeps its original position.
			if (node instanceof Element) {
				Entity entity = Entity.parseFromXmlElement(factory, metaObjectKey, (Element) node,
						initializeFile.getKey());
				pk2EntityMap.put(entity.getPKString(), entity);
			}
		}
	}

	/**
	 * 根据标记写入或删除文件
	 */
	public void writeOrDeleteFile() throws Throwable {
		boolean isCovered = initializeFile.isBeCoveredFile();
		String filePath = getFilePath();
		if (filePath == null) {
			return;
		}
		if (isCovered) {
			String xmlContent = entities2xml();
			// Since the file exists at this point, readContent reads it from disk. If it already
			// holds exactly the generated XML, nothing is written.
			if (initializeFile.getFile().exists() && xmlContent.equals(readContent())) {
				return;
			} else {
				FileUtils.writeStringToFile(new File(filePath), xmlContent,"UTF-8");
			}
		} else {
			// Files.delete throws NoSuchFileException when the file is already gone.
			Files.delete(Paths.get(filePath));
		}
	}

	/**
	 * 将Entity对象列表转换为XML格式字符串
	 */
	public String entities2xml() throws Throwable {
		IMetaFactory factory = InitializeData.getMetaFactory();
		MetaForm mf = factory.getMetaForm(initializeFile.getFormKey());

		Document doc = DomHelper.createDocument();
		Element entities = doc.createElement(mf.getKey() + "s");
		entities = (Element) doc.appendChild(entities);

		// Reads pk2EntityMap directly without loading it, and writes only DBEntity instances, in
		// map order.
		for (Entity entity : pk2EntityMap.values()) {
			if (entity instanceof DBEntity) {
				// For forms of type 2, entities whose Code starts with TEST_ in any case, such as
				// test_01, are left out.
				if (mf.getFormType().intValue() == 2) {
					String code = TypeConvertor.toString(
							entity.getTable(entity.getPrimaryTableKey()).getRow(0).getRawValueByColumnKey("Code"));
					// 排除一些测试表单的数据
					if (StringUtils.startsWithIgnoreCase(code, "TEST_")) {
						continue;
					}
				}
				Element e = entity.toXmlElement(doc);
				entities.appendChild(e);
			}
		}

		// The existing file is parsed and passed to XmlCreator together with the new document.
		XmlTree oldTree = Xml4jUtil.parseTree(getFilePath());
		return new XmlCreator(doc, oldTree).createXml();
	}

	/**
	 * 对Entity列表进行排序
	 */
	public InitializeFileAction sortEntitiesByPK() throws Throwable {
		String primaryTableKey;

		String formKey = initializeFile.getFormKey();
		EntityPrimaryKey entityPrimaryKey = EntityPrimaryKeyManager.getEntityPrimaryKey(formKey);
		IMetaFactory factory = InitializeData.getMetaFactory();
		MetaForm metaForm = factory.getMetaForm(formKey);
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		primaryTableKey = entityPrimaryKey.getPrimaryTableKey();
		LinkedHashSet<MetaColumn> pks = new LinkedHashSet<>(entityPrimaryKey.getPrimaryColumns(primaryTableKey));

		List<String> colKeys = new ArrayList<>();
		// Column order comes from the grid column index of each primary column's field when a grid
		// shows the primary table. Without such a grid, it follows the order of the primary column
		// set.
		if (metaForm.getFormType().intValue() != 2) {
			String primaryGridKey = idLookup.getGridKeyByTableKey(primaryTableKey);
			// 按单据表格排序（界面位置）
			if (primaryGridKey != null) {
				List<String> cellKeys = new ArrayList<>();
				for (MetaColumn mc : pks) {
					// A primary column with no bound field is dropped, and when several fields are
					// bound only the first is used.
					List<String> cellKey = idLookup.getFieldListKeyByTableColumnKey(primaryTableKey, mc.getKey());
					if (cellKey.isEmpty()) {
						continue;
					}
					cellKeys.add(cellKey.get(0));
				}
				for (String k : idLookup.sortCellKeysByColumnIndex(cellKeys)) {
					colKeys.add(idLookup.getColumnKeyByFieldKey(k));
				}
			} else { // 按对象定义顺序排序
				for (MetaColumn mc : pks) {
					colKeys.add(mc.getKey());
				}
			}
		} else {
			colKeys.add("Code");
		}

		// Nothing is loaded here, so with no map there is nothing to sort.
		if (pk2EntityMap == null) {
			return this;
		}

		// 排序
		List<Entity> entityList = new ArrayList<>(pk2EntityMap.values());
		entityList.sort((o1, o2) -> {
			for (String colKey : colKeys) {
				Row row1 = o1.getTable(primaryTableKey).getRow(0);
				Row row2 = o2.getTable(primaryTableKey).getRow(0);

				Object val1 = row1.getRawValueByColumnKey(colKey);
				Object val2 = row2.getRawValueByColumnKey(colKey);

				// Values compare as strings, so "10" sorts before "9". The first differing column
				// decides, and only row 0 of the primary table is read.
				int r = StringUtils.compare(val1.toString(), val2.toString());
				if (r != 0) {
					return r;
				}
			}
			return 0;
		});

		// 更新映射
		pk2EntityMap.clear();
		for (Entity entity : entityList) {
			pk2EntityMap.put(entity.getPKString(), entity);
		}

		// Returning this lets a call chain on, as in sortEntitiesByPK().writeOrDeleteFile().
		return this;
	}
}
