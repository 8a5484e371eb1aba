/*
 * Imports predefined data from XML files in the initializeData folder of each ERP configuration
 * project into the database at startup, and exports existing form records back into such XML
 * files. On import, invoke calls xml2db, which wraps a fresh meta factory and reads the no-update
 * form list and the primary-key definitions. It then collects files not yet recorded as imported,
 * orders them by form references with a topological sort, and saves each parsed entity in its own
 * context, choosing insert or update by a primary-key query. On export, getAllID lists OID/SOID
 * pairs, and each record is loaded and serialised against the existing file. The static fields,
 * above all metaFactory, are shared between these methods, so a method that sets metaFactory must
 * run before parseEntities, collectImportFiles or saveEntity use it.
 */
package com.vellelia.erp.InitializeData;

import com.vellelia.distro.tech.yigosupport.deployment.resource.ResourceMultiSolutionResolver;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.register.ErpConfig;
import com.vellelia.yes.base.IStartListener;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.config.ERPMetaFactory;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.meta.persist.dom.xml.node.Xml4jUtil;
import com.vellelia.yes.meta.persist.dom.xml.node.XmlTree;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.DictMaintainDiscreteTree;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class InitializeData implements IStartListener {

	/**
	 * Cache of client code to client OID, filled by saveEntity whenever a positive client ID is
	 * resolved. Insertion order is kept, so the first entry is the one saveEntity picks for forms
	 * without a ClientID field. xml2db does not reset it between runs.
	 */
	private static Map<String, Long> clientIDs = new LinkedHashMap<String, Long>();

	/**
	 * Returns 0 for a code that is not cached, so callers test the result with "> 0" to tell a
	 * cache hit from a miss.
	 */
	private static Long lookupClientID(String code) {
		if (clientIDs != null && clientIDs.containsKey(code)) {
			return clientIDs.get(code);
		}
		return 0l;
	}
	
	// 是否在启动时导入预定义数据
	private static boolean isInitializeData = false;
	
	/**
	 * 控制启动时是否导入预定义数据
	 * @param isInitializeData
	 */
	public static void setIsInitializeData(boolean isInitializeData) {
		// Only invoke reads this flag; while it is false, the startup import is skipped entirely.
		InitializeData.isInitializeData = isInitializeData;
	}

	/**
	 * Runs at startup. The IsInitializeData system property and the thread-local data created by
	 * newMidVE are reset in finally, so a failure in xml2db still restores both, while the
	 * exception propagates. deleteDefaultRows runs only after xml2db returns normally.
	 */
	@Override
	public void invoke(DefaultContext context) throws Throwable {
		if(!isInitializeData) {
			return;
		}
		LogSvr.getInstance().debug("开始预定义数据导入");
		MidVEUtil.newMidVE();
		try {
			System.setProperty("IsInitializeData", "true");
			InitializeData.xml2db(context);
			//删除默认的用户，角色和用户组织信息。
			deleteDefaultRows(context);
		} finally {
			System.setProperty("IsInitializeData", "false");
			MidVEUtil.clearThreadLocalData();
		}
		LogSvr.getInstance().debug("结束预定义数据导入");
	}

	/**
	 * Appends ";key,caption" for each project from getProjects, but only when the form's primary
	 * table has at least one row with a positive OID. For example, projects A and B give
	 * ";A,CapA;B,CapB". The order follows HashMap iteration, so it is not fixed. As a side effect,
	 * this replaces the static metaFactory.
	 */
	public static void getProjectKeys(DefaultContext env, MetaForm form, StringBuilder sb) throws Throwable {
		IMetaFactory metaFactory = env.getVE().getMetaFactory();
		if (metaFactory instanceof ERPMetaFactory) {
			metaFactory = ((ERPMetaFactory) metaFactory).getInnerMetaFactory();
		}
		// The inner factory is unwrapped first, so the new ERPMetaFactory never wraps another
		// ERPMetaFactory. The static field set here is the one read by the other static helpers.
		InitializeData.metaFactory = new ERPMetaFactory(metaFactory);
		Map<Long, Long> allID = getAllID(env, form);
		if (allID == null || allID.size() == 0) {
			return;
		}
		else {
			HashMap<String, String> projects = InitializeData.getProjects(InitializeData.metaFactory, form);
			for(Map.Entry<String, String> entry: projects.entrySet()) {
				sb.append(";").append(entry.getKey()).append(",").append(entry.getValue());
			}
		}

	}
	/**
	 * 根据表单，加载表单的所有数据
	 * 
	 * @param env
	 *            调用方法上下文
	 * @param form
	 *            表单元数据
	 * @return List<Document>
	 * @throws Throwable
	 */
	public static List<Document> db2xml(DefaultContext env, MetaForm form) throws Throwable {

		IMetaFactory metaFactory = env.getVE().getMetaFactory();
		if (metaFactory instanceof ERPMetaFactory) {
			metaFactory = ((ERPMetaFactory) metaFactory).getInnerMetaFactory();
		}
		InitializeData.metaFactory = new ERPMetaFactory(metaFactory);
		// Returns null, not an empty list, when the form has no primary table or no rows with a
		// positive OID.
		Map<Long, Long> allID = getAllID(env, form);
		if (allID == null || allID.size() == 0) {
			return null;
		} else {
			return collectDocuments(env, form, allID);
		}

	}
	
	/**
	 * Writes the form's current records as XML to initializeData/<FormKey>.xml. The target project
	 * is the form's own project when project is blank, and DataModificationLog is redirected to
	 * basisconfig. The file resolved under that project serves as the template given to
	 * entitiesToXml. The result is then written to every path from getFormFilePaths that contains
	 * the project key.
	 */
	public static void db2xml(DefaultContext env, MetaForm form, String project,String filter) throws Throwable {

		IMetaFactory metaFactory = env.getVE().getMetaFactory();
		if (metaFactory instanceof ERPMetaFactory) {
			metaFactory = ((ERPMetaFactory) metaFactory).getInnerMetaFactory();
		}
		InitializeData.metaFactory = new ERPMetaFactory(metaFactory);
		Map<Long, Long> allID = getAllID(env, form);
		if (allID == null || allID.size() == 0) {
			return;
		} else {
			List<String> fileList = InitializeData.getFormFilePaths(InitializeData.metaFactory, form);
			String relativeFilePath =  new StringBuilder("initializeData").append(File.separator).append(form.getKey())
			.append(".xml").toString(); 
			String projectKey = ERPStringUtil.isBlankOrStrNull(project) ? form.getProject().getKey() : project;
			if ("DataModificationLog".equals(projectKey)) {
				projectKey = "basisconfig";
			}
			
			IMetaResolver metaResolver = InitializeData.metaFactory.getProjectResolver(projectKey);
			String filePath = metaResolver.getPath(relativeFilePath); 
			String defstr = Paths.get(filePath).toAbsolutePath().toString();
			
			// filter must not be null, because db2xmlString calls filter.isEmpty(); an empty
			// filter keeps every record.
			String str = db2xmlString(env, form, allID, defstr, filter);
			if (str == null) {
				return;
			}

			for(String file: fileList) {
				// This is a substring test on the absolute path, not an exact comparison of
				// project keys.
				if(file.contains(projectKey)) {
					FileUtils.writeStringToFile(new File(file), str, "UTF-8");
				}
				
			}
		}

	}
	
	// 将组合中的key和本地化字符串返回
	public static HashMap<String, String> getProjects(IMetaFactory metaFactory, MetaForm metaForm) throws Throwable {
		// Maps each project key to its caption when that project's resolver points at an existing
		// initializeData/<FormKey>.xml. Projects whose resolver throws are skipped silently. When
		// no project matches, the form's own project is added, so the result has at least one
		// entry.
		MetaProjectCollection m = metaFactory.getSolution().getProjectCollection();
		HashMap<String, String> retinfo = new HashMap<String, String>(m.size());
		String localPath = new StringBuilder("initializeData").append(File.separator).append(metaForm.getKey()).append(".xml").toString();
		// 遍历组合中的项目key,判断/initializeData/中是否配了此表单
		Iterator<MetaProjectProfile> it = m.iterator();
		while (it.hasNext()) {
			MetaProjectProfile projectProfile = it.next();
			String projectkey = projectProfile.getKey();
			IMetaResolver metaResolver = metaFactory.getProjectResolver(projectkey);
			try {
				if (Files.exists(Paths.get(metaResolver.getPath(localPath)))) {
					retinfo.put(projectkey, projectProfile.getCaption());
				}
			} catch (Exception e) {
				// 被加载的项目无法找到
			}
		}
		// 如果返回的值是0，则从表单所在的项目获取
		if (retinfo.size() == 0) {
			String key = metaForm.getProject().getKey();
			retinfo.put(key, m.get(key).getCaption());
		}
		return retinfo;
	}
	
	/**
	 * Collects absolute paths of initializeData/<FormKey>.xml across all project keys. A path is
	 * added when its file exists, and the form's own project is also added whether the file exists
	 * or not. So when the own project's file exists, its path appears twice.
	 */
	private static  List<String> getFormFilePaths(IMetaFactory metaFactory, MetaForm metaForm){
		List<String> projectKeyList = metaFactory.getProjectKeys();
		List<String> filePathList = new ArrayList<String>(projectKeyList.size());
		String currentProjectKey = metaForm.getProject().getKey();
		String localPath = new StringBuilder("initializeData").append(File.separator).append(metaForm.getKey()).append(".xml").toString();
		//遍历本解决方案中的所有项目			
		for (String projectkey : projectKeyList) {
			IMetaResolver metaResolver = metaFactory.getProjectResolver(projectkey);				
			try {
				Path p = Paths.get(metaResolver.getPath(localPath));
				if (Files.exists(p)) {
					//加入文件数组
					filePathList.add(p.toAbsolutePath().toString());
				}
				// Adding the own project even when the file is missing lets db2xml create the file
				// there.
				if(currentProjectKey.equals(projectkey)) {
					filePathList.add(p.toAbsolutePath().toString());
				}
			} catch (Exception e) {
				// 被加载的项目无法找到		
			}				
		}
		return filePathList;
	}

	/**
	 * Each record gets its own RichDocumentContext, which is committed after loading and always
	 * closed. On a failure, that context is rolled back and the exception is rethrown, so the
	 * caller never receives a partial list.
	 */
	protected static List<Document> collectDocuments(DefaultContext context, MetaForm form, Map<Long, Long> allID)
			throws Throwable {
		if (allID == null || allID.size() == 0) {
			return null;
		}

		String primaryTableKey = Entity.getPrimaryTableKey(form);
		List<Document> documentList = new ArrayList<Document>();
		for (Map.Entry<Long, Long> oid : allID.entrySet()) {
			Long allOID = oid.getKey();
			Long allSOID = oid.getValue();
			RichDocumentContext dataContext = new RichDocumentContext(context.getVE());

			try {
				// buildFilterMap takes the SOID before the OID, the reverse of the map's key/value
				// order.
				FilterMap filter = buildFilterMap(form, primaryTableKey, allSOID, allOID);
				DocumentRecordDirty isDirty = new DocumentRecordDirty(form);
				new LoadFormData(form.getKey(), filter, null).load(dataContext, isDirty);
				Document document = dataContext.getDocument();
				documentList.add(document);
				dataContext.commit();
			} catch (Exception e) {
				dataContext.rollback();
				throw e;
			} finally {
				dataContext.close();
			}
		}
		return documentList;
	}

	/**
	 * Loads every OID/SOID pair the same way as collectDocuments, but keeps only records whose
	 * Code passes the filter, converting them to entities with a shared ItemIDCodeConvertor. It
	 * then serialises them with formPath as the template file.
	 */
	public static String db2xmlString(DefaultContext context, MetaForm form, Map<Long, Long> allID, String formPath,
			String filter) throws Throwable {
		if (allID == null || allID.size() == 0) {
			return null;
		}

		String primaryTableKey = Entity.getPrimaryTableKey(form);
		ItemIDCodeConvertor convertor = new ItemIDCodeConvertor();

		List<Entity> entities = new ArrayList<Entity>();
		for (Map.Entry<Long, Long> oid : allID.entrySet()) {
			Long allOID = oid.getKey();
			Long allSOID = oid.getValue();
			RichDocumentContext dataContext = new RichDocumentContext(context.getVE());

			try {
				FilterMap filter1 = buildFilterMap(form, primaryTableKey, allSOID, allOID);
				DocumentRecordDirty isDirty = new DocumentRecordDirty(form);
				new LoadFormData(form.getKey(), filter1, null).load(dataContext, isDirty);
				// The filter is a substring test on the Code read from the document's first table.
				// For example, filter "A01,A02" keeps the codes "A01", "A02" and also "A0" or
				// "01".
				if (filter.isEmpty() || filter.contains(dataContext.getDocument().get(0).getString("Code"))) {
					Entity entity = Entity.parseFromDocument(dataContext, isDirty, convertor, form.getKey());
					entities.add(entity);
					dataContext.commit();
				} else {
					// The finally block still runs on continue, so the context of a skipped record
					// is closed without a commit.
					continue;
				}
			} catch (Exception e) {
				dataContext.rollback();
				throw e;
			} finally {
				dataContext.close();
			}
		}

		return entitiesToXml(entities, formPath);
	}

	/**
	 * Builds "select <OID col>,<SOID col> from <table>" on the form's primary table and returns an
	 * ordered OID to SOID map. Rows with an OID of 0 or less are dropped, and null is returned
	 * when the form has no primary table key. For example, the rows (5,5), (0,0) and (7,5) give
	 * {5=5, 7=5}.
	 */
	public static Map<Long, Long> getAllID(DefaultContext context, MetaForm form) throws Throwable {
		String primaryTableKey = Entity.getPrimaryTableKey(form);

		if (StringUtils.isBlank(primaryTableKey)) {
			return null;
		}
		MetaTable metaTable = form.getMetaTable(primaryTableKey);
		String oidColumnKey = metaTable.getOIDColumn().getBindingDBColumnName();
		String soidColumnKey = metaTable.getSOIDColumn().getBindingDBColumnName();

		SqlString sql = new SqlString().append("select " + oidColumnKey + "," + soidColumnKey + " from "
				+ metaTable.getBindingDBTableName());

		boolean existWhere = false;

		// 如果clientID大于0，添加过滤条件clientID等于clientID
		Long clientID = TypeConvertor.toLong(context.getEnv().get("ClientID"));
		// Rows are filtered by client only when the environment holds a positive ClientID and the
		// table has a client column; otherwise all rows are read.
		if (clientID > 0) {
			MetaColumn clientMetaColumn = IDLookup.getClientMetaColumn(metaTable);
			if (clientMetaColumn != null) {
				sql = sql.append(" where " + clientMetaColumn.getKey() + "=").appendPara(clientID);
				existWhere = true;
			}
		}

		// For form type 2, an Enable=1 condition is added with "and" or "where", depending on
		// whether the client filter already opened the where clause. The rows are ordered by
		// tleft, and the LinkedHashMap below keeps that order through the export.
		if (form.getFormType() == 2) {
			//增加Enable字段过滤
			sql = sql.append((existWhere ? " and " : " where ") + " Enable=").appendPara(1)
					.append(" order by tleft ");
		} 

		DataTable dataTable = context.getDBManager().execPrepareQuery(sql.getSql(), sql.getParameterList());
		Map<Long, Long> ret = new LinkedHashMap<Long, Long>();
		{
			int row = dataTable.size();
			for (int i = 0; i < row; i++) {
				Long oid = TypeConvertor.toLong(dataTable.getObject(i, 0));
				Long soid = TypeConvertor.toLong(dataTable.getObject(i, 1));
				if (oid > 0) {
					ret.put(oid, soid);
				}

			}
		}
		return ret;
	}

	/**
	 * The root element is the form key plus "s" (form "Unit" gives "Units"), with one child
	 * element per entity. parseEntities reverses this by dropping the last character. The metadata
	 * comes from the first entity, so the list must not be empty.
	 */
	private static String entitiesToXml(List<Entity> entities, String xmlDoc) throws Throwable {
		MetaForm meta = entities.get(0).getMetaForm();

		org.w3c.dom.Document document = DomHelper.createDocument();
		Element xmlEntities = (Element) document.appendChild(document.createElement(meta.getKey() + "s"));

		for (Entity entity : entities) {
			if (meta.getFormType() == 2) {
				// 如果code中有“TEST_”开头的字符串，则不将该条数据添加到xml中
				Object codeValues = entity.getTable(entity.getPrimaryTableKey()).getRow(0)
						.getRawValueByColumnKey("Code");
				String code = TypeConvertor.toString(codeValues);
				// The test ignores case, so a code such as "test_01" is left out as well.
				if (StringUtils.startsWithIgnoreCase(code, "TEST_")) {
					continue;
				}
				
			}
			Element record = entity.toXmlElement(document);
			xmlEntities.appendChild(record);
		}
		// xmlDoc is the path of the existing file. Its parsed tree is handed to XmlCreator
		// together with the new DOM to produce the output text.
		XmlTree oldTree = Xml4jUtil.parseTree(xmlDoc);
		org.w3c.dom.Document doc2xml = document;
		XmlCreator xmlCreator = new XmlCreator(doc2xml, oldTree);
		return xmlCreator.createXml();
	}

	/**
	 * Derives the entity tag by dropping the last character of the root tag, so "Units" gives
	 * "Unit". Only element children become entities; text and comment nodes are ignored. It relies
	 * on the static metaFactory having been set.
	 */
	private static List<Entity> parseEntities(DefaultContext context, String xml) throws Throwable {
		List<Entity> ret = new ArrayList<Entity>();

		org.w3c.dom.Document doc = DomHelper.createDocument(xml);
		Element entitiesElem = doc.getDocumentElement();
		String entitiesTag = entitiesElem.getTagName();
		String entityTag = entitiesTag.substring(0, entitiesTag.length() - 1);
		NodeList nodes = entitiesElem.getChildNodes();
		int l = nodes.getLength();
		for (int i = 0; i < l; i++) {
			org.w3c.dom.Node node = nodes.item(i);
			if (node instanceof Element) {
				Element entityElem = (Element) node;
				Entity entity = Entity.parseFromXmlElement(metaFactory, entityTag, entityElem);
				ret.add(entity);
			}
		}
		return ret;
	}

	/**
	 * State for one xml2db run. importFiles holds the collected files that have not been imported
	 * yet; xml2db removes each file just before importing it.
	 */
	protected static List<InitializeFile> importFiles = null;
	protected static List<InitializeFile> hasImportFiles = null;
	protected static List<String> hasCheckItemKey = null;
	protected static IItemIDCodeConvertor itemIDCodeConvertor = null;
	protected static Set<MetaForm> noUpdateFormKeys = null;
	protected static IMetaFactory metaFactory = null;
	protected static List<EntityPrimaryKey> primaryKeys = null;
	protected static FileImportRecorder fileImportRecorder = null; 
	/**
	 * collectImportFiles excludes these two configuration file names from the data files, ignoring
	 * case.
	 */
	private static final String NoUpdateFormKeysFileName = "NoUpdateMetaTables.xml";
	private static final String NoUpdateFormKeyAttrName = "FormKey";
	private static final String PrimaryKeysFileName = "primaryKeys.xml";

	/**
	 * Runs the whole import. It resets the converter and recorder, loads the configuration,
	 * collects unrecorded files from ERP configuration projects only, sorts them by dependency and
	 * imports them one by one. Finally, it calls setAllCodeNotFound in a separate committed
	 * context. Any file failure aborts the remaining files; files already imported keep their
	 * records.
	 */
	public static void xml2db(DefaultContext context) throws Throwable {
		// The static initialized flag is cleared before the new converter is built, so each run
		// starts with it unset.
		ItemIDCodeConvertor.initialized = false;
		itemIDCodeConvertor = new ItemIDCodeConvertor();
		fileImportRecorder = new FileImportRecorder(context);
		{
			// 初始化一些数据
			IMetaFactory rawMetaFactory = context.getVE().getMetaFactory();
			if (rawMetaFactory instanceof ERPMetaFactory) {
				rawMetaFactory = ((ERPMetaFactory) rawMetaFactory).getInnerMetaFactory();
			}
			metaFactory = new ERPMetaFactory(rawMetaFactory);
			noUpdateFormKeys = readNoUpdateForms(metaFactory);
			primaryKeys = readEntityPrimaryKey(metaFactory);
		}
		List<InitializeFile> files = new ArrayList<InitializeFile>();
		{
			// 搜集需要导入的文件
			importFiles = new ArrayList<InitializeFile>();
			List<String> projectKeys = metaFactory.getProjectKeys();
			for (String projectKey : projectKeys) {
				if (!ErpConfig.isErpConfig(projectKey)) {
					continue;
				}
				// This local array shadows the static field, which is why the static list is
				// addressed as InitializeData.importFiles below.
				InitializeFile[] importFiles = collectImportFiles(context, projectKey, fileImportRecorder);
				if (importFiles == null) {
					// 此项目不需要导入任何文件。
					continue;
				}
				for (InitializeFile f : importFiles) {
					files.add(f);
					InitializeData.importFiles.add(f);
				}
			}
		}
		if (files.size() > 0) {
			// 导入文件
			files = sortFilesByDependency(files, metaFactory, primaryKeys);
			LogSvr.getInstance().debug("初始化需要按顺序导入如下文件:" + files);
			hasImportFiles = new ArrayList<InitializeFile>();
			hasCheckItemKey = new ArrayList<String>();
			for (InitializeFile file : files) {
				// hasImportFiles is created empty just above; a file already present in it is
				// skipped.
				if (hasImportFiles.contains(file)) {
					continue;
				}
				// The file is removed before the import, so after a failure importFiles still
				// lists only the files that were never attempted.
				InitializeData.importFiles.remove(file);
				importFile(context, file, itemIDCodeConvertor, noUpdateFormKeys, primaryKeys, fileImportRecorder);
			}
		}
		// 将剩下的单据的关联字段设置为空
		DefaultContext newContext = new DefaultContext(context.getVE());
		try {
			itemIDCodeConvertor.setAllCodeNotFound(newContext);
			newContext.commit();
		} catch (Exception e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	/**
	 * 按照依赖对导入的文件进行排序，对于无依赖关系的文件，生成的顺序是任意的
	 * 
	 * @param files
	 * @return
	 * @throws Throwable
	 */
	private static List<InitializeFile> sortFilesByDependency(List<InitializeFile> files, IMetaFactory metaFactory,
			List<EntityPrimaryKey> primaryKeys) throws Throwable {
		// Builds one graph node per form key, so files of the same form from different projects
		// share a node and stay together in the result. Each node records the form keys it
		// references and the dynamic-dictionary flag. Files whose name does not match any form are
		// dropped. The order comes from Graph.topoSort, and a cycle raises an exception.
		Graph graph = new Graph();

		Map<String, INodeElement> element_ = new HashMap<String, INodeElement>();

		for (InitializeFile file : files) {
			MetaForm form = getFormOfFile(metaFactory, file);
			if (form == null) {
				continue;
			}
			String formKey = form.getKey();
			INodeElement element = element_.get(formKey);
			if (element == null) {
				RefParameter<Boolean> hasAddedIntoFolder = new RefParameter<Boolean>();
				String[] refKeys = getReferencedFormKeys(form, metaFactory, primaryKeys, hasAddedIntoFolder);
				element = new FileSortElement(form.getKey(), refKeys, hasAddedIntoFolder.getValue());
				element_.put(formKey, element);
				graph.addElement(element);
			}
			element.addFiles(file);
		}
		// element_ is never null here; it is empty when no file maps to a form, and then xml2db
		// imports nothing.
		if (element_ == null || element_.size() == 0) {
			return new ArrayList<InitializeFile>();
		} else {
			graph.createGraph();
			LinkedList<INodeElement> out = new LinkedList<INodeElement>();
			if (graph.topoSort(out, null)) {
				Iterator<INodeElement> it = out.iterator();
				List<InitializeFile> ret = new ArrayList<InitializeFile>();
				while (it.hasNext()) {
					INodeElement e = it.next();
					List<InitializeFile> files1 = ((FileSortElement) e).getFiles();
					if (files1 == null || files1.size() == 0) {
						continue;
					}
					ret.addAll(files1);
				}
				return ret;
			} else {
				throw new Exception("导入的文件之间存在循环依赖.");
			}
		}
	}

	/**
	 * 获取一个单据依赖的其他单据的标识。 这些其他单据虽然未必是引用（单选），或者是基础资料的一部分，但是却必须由
	 * 后者必须先被导入，才可以导入前者。 表单引用之间可以算是一种依赖。
	 * 
	 * @param form
	 * @param metaFactory
	 * @return
	 */
	protected static String[] getReferencedFormKeys(MetaForm form, IMetaFactory metaFactory,
			List<EntityPrimaryKey> primaryKeys, RefParameter<Boolean> hasAddedIntoFolder) throws Throwable {
		// Only the form's primary-key columns are examined. For each one, the bound field is
		// found; if it is a dictionary reference that is not dynamic, every form of that
		// dictionary's data object is added as a dependency. hasAddedIntoFolder becomes true when
		// any primary-key field is a dynamic dictionary. getPrimaryColumns throws when the form is
		// not a dictionary and has no configured key.
		EntityPrimaryKey primaryKey = findPrimaryKey(form, primaryKeys);
		List<MetaColumn> metaColumnList = getPrimaryColumns(form, primaryKey);
		String tableKey = Entity.getPrimaryTableKey(form);
		IDLookup idLookup = IDLookup.getIDLookup(form);
		List<String> formKeys = new ArrayList<String>();
		boolean _hasAddedIntoFolder = false;
		for (MetaColumn metaColumn : metaColumnList) {
			String columnKey = metaColumn.getKey();
			List<String> fieldKeyList = idLookup.getFieldListKeyByTableColumnKey(tableKey, columnKey);
			// A column with no bound field uses "" as the field key for the lookups that follow.
			String fieldKey = fieldKeyList.isEmpty() ? "" : fieldKeyList.get(0);
			boolean isDynamicDict = idLookup.isDynamicDict(fieldKey);
			String dictDO = idLookup.getItemKeyByFieldKey(fieldKey);
			if (StringUtil.isBlankOrNull(dictDO) || isDynamicDict) {
				// 不是参照字段（包括了动态下拉框）
			} else {
				List<MetaForm> refForms = IDLookup.getMetaFormListByDataObjectKey(metaFactory, dictDO);
				for (MetaForm refForm : refForms) {
					formKeys.add(refForm.getKey());
				}
			}
			_hasAddedIntoFolder = isDynamicDict || _hasAddedIntoFolder;
		}
		hasAddedIntoFolder.setValue(_hasAddedIntoFolder);
		return formKeys.toArray(new String[] {});
	}

	protected static MetaForm getFormOfFile(IMetaFactory metaFactory, InitializeFile file) throws Throwable {
		// The form key is the file name up to the first dot: "Material.xml" gives "Material", and
		// "A.b.xml" gives "A". The method returns null when that key is not in the form list.
		String formKey = file.file.getName();
		formKey = formKey.substring(0, formKey.indexOf('.'));
		MetaFormList allForms = metaFactory.getMetaFormList();
		if (!allForms.containsKey(formKey)) {
			return null;
		}
		return metaFactory.getMetaForm(formKey);
	}

	/**
	 * Reads NoUpdateMetaTables.xml from every project, keeping only ERP configuration projects.
	 * The FormKey attribute of each element child of the root is resolved to a form. saveEntity
	 * leaves existing records of these forms unchanged.
	 */
	static Set<MetaForm> readNoUpdateForms(IMetaFactory metaFactory) throws Throwable {
		final Set<MetaForm> formSet = new HashSet<MetaForm>();
		IDLookup.visitSingleXmlInProjects(NoUpdateFormKeysFileName, "initializeData", metaFactory,
				(projectkey, propertyFileName, instream) -> {
					if (ErpConfig.isErpConfig(projectkey)) {
						if (instream != null) {
							org.w3c.dom.Document doc = DomHelper.createDocument(instream);
							Element formsElem = doc.getDocumentElement();
							NodeList formNodes = formsElem.getChildNodes();
							int len = formNodes.getLength();
							for (int i = 0; i < len; i++) {
								org.w3c.dom.Node formNode = formNodes.item(i);
								if (formNode instanceof Element) {
									Element formElem = (Element) formNode;
									String formKey = formElem.getAttribute(NoUpdateFormKeyAttrName);
									MetaForm noUpdateForm = metaFactory.getMetaForm(formKey);
									formSet.add(noUpdateForm);
								}
							}
						} else {
							return;
						}
					}
				});
		return formSet;
	}

	/**
	 * Reads primaryKeys.xml as UTF-8 from each ERP configuration project and appends all
	 * definitions to one list. findPrimaryKey returns the first match, so the project visited
	 * first wins when two projects define the same form.
	 */
	public static List<EntityPrimaryKey> readEntityPrimaryKey(IMetaFactory metaFactoryParam) throws Throwable {
		final ArrayList<EntityPrimaryKey> ret = new ArrayList<EntityPrimaryKey>();
		IDLookup.visitSingleXmlInProjects(PrimaryKeysFileName, "initializeData", metaFactoryParam,
				(projectkey, propertyFileName, instream) -> {
					if (ErpConfig.isErpConfig(projectkey)) {
						if (instream != null) {
							String xml = IOUtils.toString(instream, Charsets.toCharset("utf-8"));
							parsePrimaryKeys(metaFactoryParam, xml, ret);
						} else {
							return;
						}
					}
				});
		return ret;
	}

	/**
	 * Each element child of the root becomes one EntityPrimaryKey.
	 */
	private static void parsePrimaryKeys(IMetaFactory metaFactory, String xml, List<EntityPrimaryKey> ret)
			throws Throwable {
		org.w3c.dom.Document doc = DomHelper.createDocument(xml);
		Element root = doc.getDocumentElement();
		NodeList keyNodeList = root.getChildNodes();
		int len = keyNodeList.getLength();
		for (int i = 0; i < len; i++) {
			org.w3c.dom.Node keyNode = keyNodeList.item(i);
			if (keyNode instanceof Element) {
				Element key = (Element) keyNode;
				ret.add(EntityPrimaryKey.parseFromXmlElement(metaFactory, key));
			}
		}
	}

	// 收集项目initializeData目录下尚未导入的文件
	private static InitializeFile[] collectImportFiles(DefaultContext context, final String projectKey,
			FileImportRecorder recorder) {
		// Returns null for a ResourceMultiSolutionResolver or when the folder is missing; an empty
		// array means the folder exists but has nothing new. The folder path is resolved without
		// regard to case by FilePathIngoreCase.
		IMetaResolver metaResolver = metaFactory.getProjectResolver(projectKey);
		if (metaResolver instanceof ResourceMultiSolutionResolver) {
			return null;
		}
		String projectRootPath = metaResolver.getPath("");
		String filePath = new StringBuilder(String.valueOf(projectRootPath)).append(File.separator).append("initializeData")
				.append(File.separator).toString();
		filePath = FilePathIngoreCase.getPath(filePath);
		File folder = new File(filePath);

		if (folder.exists() && folder.isDirectory()) {
			final List<InitializeFile> importFiles = new ArrayList<InitializeFile>();
			// The filter always returns false; it is used only for its side effect of filling
			// importFiles.
			folder.listFiles(new FileFilter() {
				@Override
				public boolean accept(File file) {
					String fileName = file.getName();
					// The extension check is case-sensitive, so "Unit.XML" is skipped.
					if (!fileName.endsWith(".xml")) {
						return false;
					}
					if (fileName.equalsIgnoreCase(PrimaryKeysFileName)) {
						return false;
					}
					if (fileName.equalsIgnoreCase(NoUpdateFormKeysFileName)) {
						return false;
					}
					// The form key is the name minus ".xml". If getMetaForm throws, the error is
					// logged and the file is still collected.
					try {
						// check if the form of the file not exist
						String formkey = fileName.substring(0, fileName.length() - 4);
						MetaForm form = metaFactory.getMetaForm(formkey);
						if (form == null) {
							return false;
						}
					} catch (Throwable e) {
						LogSvr.getInstance().error(e.getMessage(), e);
					}
					InitializeFile initializeFile = new InitializeFile(projectKey, file);
					try {
						// Files the recorder already reports as imported are skipped, so a later
						// startup picks up only unrecorded files.
						if (!recorder.isImported(initializeFile)) {
							importFiles.add(initializeFile);
						}
					} catch (Throwable e) {
						LogSvr.getInstance().error(e.getMessage(), e);
					}
					return false;
				}
			});
			return importFiles.toArray(new InitializeFile[] {});
		}
		return null;
	}

	/**
	 * Reads the file as UTF-8 and records it only after importEntities returns. A failed file is
	 * therefore not recorded and will be collected again next time. The failure is logged and
	 * rethrown.
	 */
	protected static void importFile(DefaultContext context, InitializeFile importFile,
			IItemIDCodeConvertor itemIDCodeConvertor, Set<MetaForm> noUpdateFormKeys,
			List<EntityPrimaryKey> primaryKeys, FileImportRecorder importRecorder) throws Throwable {
		LogSvr.getInstance().debug("正在导入文件：" + importFile.file.getName());
		try {
			String xml = FileUtils.readFileToString(importFile.file, "utf-8");
			importEntities(context, xml, itemIDCodeConvertor, noUpdateFormKeys, primaryKeys);
			importRecorder.recordImport(importFile);
		} catch (Throwable t) {
			LogSvr.getInstance().error("文件：" + importFile.file.getName() + "导入失败", t);
			throw t;
		}
	}

	/**
	 * Forms whose keys are in this list get a second saveEntity pass over all their entities.
	 * Because every save commits, the second pass finds the records created by the first.
	 */
	protected static List<String> needImpEntitie = new ArrayList<String>();
	/**
	 * An empty file does nothing. For form type 2, rows with SOID 0 in the main table are first
	 * deleted in a separate context that commits on its own. Each entity is then saved.
	 * Afterwards, the converter cache for the form key is reset, so files imported later see the
	 * new records.
	 */
	protected static void importEntities(DefaultContext context, String xml, IItemIDCodeConvertor itemIDCodeConvertor,
			Set<MetaForm> noUpdateFormKeys, List<EntityPrimaryKey> primaryKeys) throws Throwable {
		try {
			List<Entity> entities = parseEntities(context, xml);
			if (entities == null || entities.size() == 0) {
				return;
			}
			MetaForm meta = entities.get(0).getMetaForm();
			boolean skipIfEntityExists = noUpdateFormKeys.contains(meta);
			if (meta.getFormType() == 2) {
				//更新之前先删除SOID为0的数据
				DefaultContext newContext = new DefaultContext(context.getVE());
				try {
					boolean needDelete = true;
					if(needDelete) {
						MetaTable metaTable = meta.getDataSource().getDataObject().getMainTable();
						
						// This delete is committed before any entity is saved, so a later failed
						// save does not bring those rows back.
						String sql0 = "delete from " + metaTable.getBindingDBTableName() + " where SOID=?";
						newContext.getDBManager().execPrepareUpdate(sql0, new Object[] { 0 });
						newContext.commit();
					}
				} catch(Exception e) {
					newContext.rollback();
					throw e;
				}finally {
					newContext.close();
				}
			}
			// find out primary key first
			EntityPrimaryKey primaryKey = findPrimaryKey(meta, primaryKeys);

			for (Entity entity : entities) {
				saveEntity(context, entity, itemIDCodeConvertor, skipIfEntityExists, primaryKey);
			}
			if (needImpEntitie.contains(meta.getKey())) {
				for (Entity entity : entities) {
					saveEntity(context, entity, itemIDCodeConvertor, skipIfEntityExists, primaryKey);
				}
			}
			itemIDCodeConvertor.resetCacheByItemKey(meta.getKey());
		} catch (Throwable t) {
			throw t;
		}
	}

	/**
	 * Sets the entity's client ID (except for V_Client), then looks up an existing row by the
	 * primary-key columns. It either loads that document or creates a new one, applies the
	 * entity's values and saves. For tree data objects (secondary type 3 or 5), the left/right
	 * values are updated, and for the Client data object the admin codes are updated. All of this
	 * happens in one new context that is committed at the end or rolled back on any Throwable.
	 */
	protected static void saveEntity(DefaultContext context, Entity entity, IItemIDCodeConvertor itemIDCodeConvertor,
			boolean skipIfEntityExists, EntityPrimaryKey primaryKey) throws Throwable {
		MetaForm form = entity.getMetaForm();
		String formKey = form.getKey();
		String primaryTableKey = entity.getPrimaryTableKey();
		IDLookup idLookup = IDLookup.getIDLookup(form);
		if (!"V_Client".equals(formKey)) {
			Long clientID = 0l;
			String clientCode = "";
			String fieldKey_ClientID = "ClientID";
			// The client is resolved in this order: the entity's own ClientID code through the
			// cache or the converter; otherwise the first cached client; otherwise the first
			// BK_Client row with OID > 0 and Enable 0 or 1.
			if (idLookup.containFieldKey(fieldKey_ClientID)) {
				String columnKey = idLookup.getColumnKeyByFieldKey(fieldKey_ClientID);
				String _clientCode = TypeConvertor.toString(entity.getTable(entity.getPrimaryTableKey()).getRow(0).getRawValueByColumnKey(columnKey));
				Long _clientId = null;
				// lookupClientID returns 0 on a miss, so only a cached positive ID skips the
				// converter lookup.
				if ((_clientId = lookupClientID(_clientCode)) > 0) {
					clientID = _clientId;
					clientCode = _clientCode;
				} else {
					// 没有再查询数据库
					clientID = itemIDCodeConvertor
							.getIDByCode(context, idLookup.getItemKeyByFieldKey(fieldKey_ClientID), _clientCode, 0l);
					clientCode = _clientCode;
				}

			} else {
				// 从clientIDs中随便挑一个出来
				if (clientIDs != null && clientIDs.size() > 0) {
					Map.Entry<String, Long> entry = clientIDs.entrySet().iterator().next();
					clientID = entry.getValue();
					clientCode = entry.getKey();
				} else {
					// 从数据库找到一个
					StringBuilder queryClient = new StringBuilder();
					// Without an ORDER BY, which qualifying client row comes first is up to the
					// database.
					queryClient.append("select OID,Code, Enable from BK_Client where OID>? and (Enable = ?");
					queryClient.append(" or Enable = ?)");
					DataTable clientDt = context.getDBManager().execPrepareQuery(queryClient.toString(),
							new Object[] { 0, 0, 1 });
					if (clientDt.size() > 0) {
						clientID = clientDt.getLong(0, "OID");
						clientCode = clientDt.getString(0, "Code");
					}
				}
			}
			// Only positive IDs are cached; when nothing is found, the entity receives 0.
			if (clientID > 0) {
				clientIDs.put(clientCode, clientID);
			}
			entity.setClientID(clientID);
		}

		// 根据主键，查找记录，用来决定更新还是新插入
		PrepareSQL ps = new PrepareSQL();
		MetaTable metaTable = form.getMetaTable(primaryTableKey);
		String oidColumnKey = metaTable.getOIDColumn().getBindingDBColumnName();
		String soidColumnKey = metaTable.getSOIDColumn().getBindingDBColumnName();
		ps.setSQL("select " + oidColumnKey + "," + soidColumnKey + " from " + metaTable.getBindingDBTableName()
				+ " where ");
		boolean isUpdate = false;
		Long oid = 0L;
		Long soid = 0L;

		List<MetaColumn> primaryColumns = getPrimaryColumns(form, primaryKey);
		// When no primary-key column has a value, the lookup query is not run and the entity is
		// inserted as new.
		boolean hasValueInPrimaryKey = entity.genWhereClause(context, primaryColumns, itemIDCodeConvertor, ps,
				entity.getClientID());

		if (hasValueInPrimaryKey) {
			DataTable dataTable = context.getDBManager().execPrepareQuery(ps.getSQL(), ps.getPrepareValues());
			// One matching row means an update, no row means an insert, and more than one raises
			// an ERPException naming the form, the table and the key columns.
			if (dataTable.size() == 1) {
				isUpdate = true;
				oid = dataTable.getLong(0, 0);
				soid = dataTable.getLong(0, 1);
			} else if (dataTable.size() > 1) {
				throw new ERPException(context.getEnv(), "表单{1}的表{2}按照主键配置{3}查到多条数据，请检查",
						new Object[] { formKey, entity.getPrimaryTableKey(), EntityPrimaryKey.join(primaryColumns, ",")});
			}
		}
		Document document = null;
		DefaultContext newContext = new DefaultContext(context.getVE());
		try {
			if (isUpdate) {
				// Returning inside the try still runs the finally block, so the context is closed
				// without a commit.
				if (skipIfEntityExists) {
					return;
				}
				FilterMap filter = buildFilterMap(form, primaryTableKey, soid, oid);
				document = new LoadFormData(formKey, filter, null).load(newContext, null);
			} else {
				// A new document takes a fresh OID from the context only when the template leaves
				// its OID at 0 or below.
				document = DocumentUtil.newDocument(formKey, metaFactory);
				document.setNew();
				if (document.getOID() <= 0) {
					document.setOID(newContext.applyNewOID());
				}
				newContext.setFormKey(formKey);
			}

			entity.toDocument(newContext, document, itemIDCodeConvertor, primaryKey);
			// 已存在的数据没有变化时不保存
			if (isUpdate && !hasChangedPersistTable(document, form)) {
				return;
			}
			// isNew is read before SaveData and passed to updateTreeLeftRight.
			boolean isNew = document.isNew();
			MetaDataObject dbIndp = form.getDataSource().getDataObject();
			String dataObjectKey = dbIndp.getKey();
			new SaveData(dataObjectKey, null, document).save(newContext);
			if (dbIndp.getSecondaryType() == 3 || dbIndp.getSecondaryType() == 5) {
				new DictMaintainDiscreteTree().updateTreeLeftRight(newContext, document, isNew);
			}
			//更新客户的user，role,operator的code
			if("Client".equals(dataObjectKey)) {
				String clientCode = document.get(0).getString("Code");
				Long clientOid = document.getOID();
				updateAdminCodes(newContext,clientCode,clientOid);
			}
			newContext.commit();
		} catch (Throwable e) {
			newContext.rollback();
			throw e;
		} finally {
			newContext.close();
		}
	}

	/**
	 * The filter's OID is the SOID. If the form has no data source, no data object, or has a main
	 * table, only that OID is set. Otherwise, each table gets a SOID condition, tableKey also gets
	 * OID, and its direct child tables get POID.
	 */
	private static FilterMap buildFilterMap(MetaForm form, String tableKey, Long soid, Long oid) {
		FilterMap ret = new FilterMap();
		ret.setOID(soid);
		MetaDataSource dataSource = form.getDataSource();
		if (dataSource == null)
			return ret;
		MetaDataObject dataObject = dataSource.getDataObject();
		if (dataObject == null)
			return ret;
		MetaTable mainTable = dataObject.getMainTable();
		if (mainTable != null)
			return ret;
		for (Iterator<MetaTable> iter = dataObject.getTableCollection().iterator(); iter.hasNext();) {
			MetaTable table = iter.next();
			String key = table.getKey();
			String parentKey = table.getParentKey();
			TableFilterDetail tf = ret.getTableFilterNotNull(key);
			tf.addFieldValueCondition("SOID", soid);
			if (key.equals(tableKey)) {
				tf.addFieldValueCondition("OID", oid);
			}
			if (!StringUtils.isBlank(parentKey) && parentKey.equals(tableKey)) {
				tf.addFieldValueCondition("POID", oid);
			}
		}
		return ret;
	}

	/**
	 * 更新客户下预设的用户的用户名和角色的code,operator的code
	 * 
	 * @param context
	 * @param clientCode
	 * @param clientId
	 * @throws Throwable
	 */
	private static void updateAdminCodes(DefaultContext context, String clientCode, Long clientId) throws Throwable {
		// Rewrites the fixed operator and role rows for the client. For client code "C01", the
		// operator code becomes "C01_ADMINISTRATOR" and the role code "C01_ADMIN", and both get
		// the client's OID. The role-assignment rows with SOID 21 and 24 receive the default begin
		// and end dates.
		IDBManager dbManager = context.getDBManager();
		//管理员操作员
		String name = "ADMINISTRATOR";
		String code = new StringBuilder(String.valueOf(clientCode)).append("_").append(name).toString();
		String updateUser = "Update SYS_Operator set Code = ? ,UseCode = ? , ClientID = ? Where OID = ?";
		dbManager.execPrepareUpdate(updateUser, new Object[] { code, name, clientId, 21l });
		//管理员
		String roleUseCode = "ADMIN";
		String roleCode = new StringBuilder(String.valueOf(clientCode)).append("_").append(roleUseCode).toString();
		String updateRole = "Update SYS_Role set Code = ? ,UseCode = ?, ClientID = ? Where OID = ?";
		dbManager.execPrepareUpdate(updateRole, new Object[] { roleCode,roleUseCode,clientId,11l });
		//管理员操作员角色归属
		Long beginDate = 19000101l; //开始默认日期
		Long oid = 21l ; //管理员操作员OID
		Long endDate = 99991231l; //结束默认日期
		String adminRole = "update sys_operatorrole set BeginDate = ? , EndDate =? where SOID =?";		
		dbManager.execPrepareUpdate(adminRole, new Object[] { beginDate,endDate,oid });
		//Administrator操作员角色归属 OID 24
		oid = 24l; 
		dbManager.execPrepareUpdate(adminRole, new Object[] { beginDate,endDate,oid });
		
	}
	
	/**
	 * 删除默认的操作员，角色和用户组织。
	 * @param context
	 * @throws Throwable 
	 */
	private static void deleteDefaultRows(DefaultContext context) throws Throwable {
		// Deletes the fixed default role, operator-role, operator and translation rows through the
		// context given to invoke; no commit is issued here.
		IDBManager dbManager = context.getDBManager();
		//Operator角色,用户组织
		String deleteRole = "delete from  SYS_Role Where OID = ?";
		dbManager.execPrepareUpdate(deleteRole, new Object[] {12l });
		String deleteRole_T = "delete from  SYS_Role_T Where SrcLangOID = ?";
		dbManager.execPrepareUpdate(deleteRole_T, new Object[] {12l });
		
		String deleteOrPr = "delete from  SYS_OperatorRole Where OID = ?";
		dbManager.execPrepareUpdate(deleteOrPr, new Object[] { 25l });
		//默认的admin用户删除掉
		String deleteOr = "delete from  SYS_Operator Where OID = ?";
		dbManager.execPrepareUpdate(deleteOr, new Object[] { 24l });
		//默认的admin用户多语表删除掉
		String deleteOrt = "delete from  SYS_Operator_T Where SrcLangOID = ?";
		dbManager.execPrepareUpdate(deleteOrt, new Object[] { 24l });
		
		
	}
	/**
	 * Returns true at the first persisted table that ERPDataTableUtil reports as changed; tables
	 * that are not persisted are ignored.
	 */
	private static boolean hasChangedPersistTable(Document doc, MetaForm form) throws Throwable {
		MetaDataObject dataObject = form.getDataSource().getDataObject();
		for (Iterator<MetaTable> iter = dataObject.getTableCollection().iterator(); iter.hasNext();) {
			MetaTable table = iter.next();
			if (!table.isPersist()) {
				continue;
			}
			DataTable dataTable = doc.get(table.getKey());
			if (ERPDataTableUtil.isChange(dataTable)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by form key and returns the first hit; null makes getPrimaryColumns fall back to the
	 * dictionary default.
	 */
	private static EntityPrimaryKey findPrimaryKey(MetaForm form, List<EntityPrimaryKey> primaryKeys) {
		for (EntityPrimaryKey key : primaryKeys) {
			MetaForm pf = key.getMetaForm();
			String pfKey = pf.getKey();
			if (pfKey.equals(form.getKey())) {
				return key;
			}
		}
		return null;
	}

	/**
	 * Without a configured key, a dictionary form uses Code, plus ClientID when the form has that
	 * field. So the same code under two clients gives two records. Any other form throws a
	 * RuntimeException asking for an entry in primaryKeys.xml.
	 */
	protected static List<MetaColumn> getPrimaryColumns(MetaForm form, EntityPrimaryKey primaryKey) {
		if (primaryKey != null) {
			return primaryKey.getPrimaryColumns(null);
		} else {
			if (IDLookup.isDict(form)) {
				IDLookup idLookup = IDLookup.getIDLookup(form);
				List<MetaColumn> columns = new ArrayList<MetaColumn>();
				columns.add(idLookup.getMetaColumnByFieldKey("Code"));
				if (idLookup.containFieldKey("ClientID")) {
					columns.add(idLookup.getMetaColumnByFieldKey("ClientID"));
				}
				return columns;
			} else {
				String message = "请在文件" + PrimaryKeysFileName + "文件中指定表单" + form.getCaption() + "(" + form.getKey() + ")" + "的主键.";
				throw new RuntimeException(message);
			}
		}
	}

	protected static List<MetaColumn> getPrimaryColumnsByTable(MetaForm form, EntityPrimaryKey entityPrimaryKey,
			MetaTable metaTable) {
		// Returns null when the form has no configured key; otherwise it returns the configured
		// columns of the given table.
		if (entityPrimaryKey == null) {
			return null;
		}
		return entityPrimaryKey.getPrimaryColumns(metaTable.getKey());
	}

	/**
	 * Stores a new ERPMetaFactory wrapping the argument as the shared static factory. Unlike
	 * db2xml, it does not unwrap an ERPMetaFactory argument first.
	 */
	public static void getMetaFactory(IMetaFactory metaFactory) {
		InitializeData.metaFactory = new ERPMetaFactory(metaFactory);
	}
}
