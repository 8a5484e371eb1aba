/*
 * Loads and caches the initialize-data document for each form key, merging the file
 * initializeData/<formKey>.xml from every ERP-configured project into one DocumentEntity. Callers
 * use the single instance. The read methods call ensureLoaded first, which fills the cache on a
 * miss, and removeDocumentEntityCache makes the next read load the files again.
 * loadDocumentEntity4Save reads a single project instead, creating an empty file there when none
 * exists, and returns an entity that is not cached.
 */
package com.vellelia.erp.authority.setup.util;

import com.vellelia.erp.authority.setup.base.InitialFileAgent;
import com.vellelia.erp.authority.setup.entity.document.DocumentEntity;
import com.vellelia.erp.authority.setup.entity.document.TableEntity;
import com.vellelia.erp.register.ErpConfig;
import com.vellelia.yes.meta.persist.dom.xml.XmlParser;
import com.vellelia.yes.meta.persist.dom.xml.node.TagNode;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.factory.IMetaFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InitializeDataManager {
	private static final InitializeDataManager instance = new InitializeDataManager();
	private static final String FILE_SUFFIX_XML = ".xml";
	private static final String INITIALIZEDATA_FOLD = "initializeData";

	/**
	 * Maps a form key to the tables merged from every project's file for that form.
	 */
	private HashMap<String, DocumentEntity> entityCache = new HashMap<String, DocumentEntity>();

	private InitializeDataManager() {
	}

	public void init(String[] formKeys, IMetaFactory factory) throws Throwable {
		for (String formKey : formKeys) {
			this.ensureLoaded(formKey, factory);
		}
	}

	public DocumentEntity getDocumentEntity(String formKey, IMetaFactory factory) throws Throwable {
		this.ensureLoaded(formKey, factory);
		// Returns null when no project has the file, because mergeAgents only adds entries for
		// files it found.
		return this.entityCache.get(formKey);
	}

	public DocumentEntity loadDocumentEntity4Save(String formKey, String projectKey, IMetaFactory factory) throws Throwable {
		if (!factory.hasMetaForm(formKey)) {
			// The form must exist in metadata before a file may be created for it.
			throw new Throwable(formKey + " 表单不存在: ");
		}
		// 获取工程文件对象
		InitialFileAgent agent = this.getInitializeFile(formKey, projectKey, true, factory);
		DocumentEntity documentEntity = new DocumentEntity();
		fillEntity(agent, documentEntity);
		return documentEntity;
	}

	public void removeDocumentEntityCache(String formKey) {
		this.entityCache.remove(formKey);
	}

	/**
	 * 获取指定初始化数据表格实体对象
	 * 
	 * @param formKey
	 * @param tableKey
	 * @param factory
	 * @return
	 * @throws Throwable
	 */
	public TableEntity getTableEntity(String formKey, String tableKey, IMetaFactory factory) throws Throwable {
		this.ensureLoaded(formKey, factory);
		DocumentEntity documentEntity = this.entityCache.get(formKey);
		if (null == documentEntity) {
			return null;
		}
		return documentEntity.getTableEntity(tableKey);
	}

	/**
	 * 初始化缓存
	 * 
	 * @param formKey
	 * @throws Throwable
	 */
	private void ensureLoaded(String formKey, IMetaFactory factory) throws Throwable {
		// Checks for the key's presence, so a form with no files never gets an entry and is
		// searched for again on every call.
		if (!this.entityCache.containsKey(formKey)) {
			List<InitialFileAgent> agentList = this.loadInitialFiles(formKey, factory);
			this.mergeAgents(agentList);
		}
	}

	/**
	 * 加载所有的初始化数据文件
	 * 
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	private List<InitialFileAgent> loadInitialFiles(String formKey, IMetaFactory factory) throws Throwable {
		List<InitialFileAgent> agentList = new ArrayList<>();
		// 获取所有工程的文件
		List<String> projectNameList = factory.getProjectKeys();
		for (String projectName : projectNameList) {
			// Only projects accepted by ErpConfig.isErpConfig contribute, and their files are
			// filled in the order getProjectKeys returns them.
			if (!ErpConfig.isErpConfig(projectName)) {
				continue;
			}
			InitialFileAgent agent = this.getInitializeFile(formKey, projectName, false, factory);
			if (null != agent) {
				agentList.add(agent);
			}
		}
		return agentList;
	}

	/**
	 * Returns an agent when the file exists. When it is missing and isCreate is true, it first
	 * writes a file with an empty root named formKey plus "s" (form "Role" gives <Roles/>).
	 * Otherwise it returns null.
	 */
	public InitialFileAgent getInitializeFile(String formKey, String projectNane, boolean isCreate, IMetaFactory factory) throws Throwable {
		// 获取解析对象
		IMetaResolver resolver = factory.getProjectResolver(projectNane);
		// 获取xml文件的路径
		String sXmlPath = INITIALIZEDATA_FOLD + File.separator + formKey + FILE_SUFFIX_XML;
		// 读取文件
		try (InputStream is = resolver.read(sXmlPath, 0)) {
			// 判断文件流不为空对象
			if (is != null) {
				InitialFileAgent agent = InitialFileAgent.newInstance(formKey, sXmlPath, projectNane, resolver);
				return agent;
			} else if (isCreate) {
				// 新建xml文件并写入初始工程中
				StringBuilder xml = new StringBuilder().append("<").append(formKey).append("s/>");
				// Parsing the literal and writing it out with toXml(0) stores the file in the
				// parser's own format.
				XmlTree tree = XmlParser.parse(xml.toString());
				TagNode rootNode = tree.getRoot();
				resolver.write(sXmlPath, rootNode.toXml(0).getBytes(StandardCharsets.UTF_8));
				InitialFileAgent agent = InitialFileAgent.newInstance(formKey, sXmlPath, projectNane, resolver);
				return agent;
			}
		}
		return null;
	}

	/**
	 * 合并所有的文件对象
	 * 
	 * @param agentList
	 * @throws Throwable
	 */
	private void mergeAgents(List<InitialFileAgent> agentList) throws Throwable {
		for (InitialFileAgent agent : agentList) {
			// Every agent in the list shares one form key, so the first agent creates the cache
			// entry and later agents add to it.
			DocumentEntity documentEntity = this.entityCache.get(agent.getFormKey());
			if (null == documentEntity) {
				documentEntity = new DocumentEntity();
				this.entityCache.put(agent.getFormKey(), documentEntity);
			}
			try {
				fillEntity(agent, documentEntity);
			} catch (Throwable e) {
				// Dropping the half-filled entry makes the next call reload from scratch rather
				// than keep partial data.
				this.entityCache.remove(agent.getFormKey());
				throw e;
			}
		}
	}

	/**
	 * Reads the whole file as UTF-8 text, then maps its elements into rows.
	 */
	private static void fillEntity(InitialFileAgent agent, DocumentEntity documentEntity) throws Throwable {
		String sXml = XmlParserUtil.getXml(agent);
		DocumentEntityUtil.fillDocumentEntityByXml(sXml, documentEntity);
	}

	public static InitializeDataManager getInstance() {
		return instance;
	}
}
