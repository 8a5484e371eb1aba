/*
 * Maintains the ERP authority configuration: it imports authority-setup XML files into their
 * forms, moves older role-rights columns and tables into the EAU_ tables, checks and repairs the
 * transaction codes owned by common roles, fills gaps in EAU_RoleModify and writes menu reports.
 * An import runs through initializeData or importAuthority, then parseEntities, then saveEntity,
 * which resolves a client, matches an existing record by its primary-key columns and saves through
 * a fresh context. The static maps clientIDs and TCodeMap and the static entryInfoList keep state
 * across calls and across instances. The role-repair paths build in-memory indexes from whole
 * tables, then compare them and batch inserts or deletes, while several other methods only
 * delegate to the repair utilities and log timings.
 */
package com.vellelia.erp.authority;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.vellelia.distro.tech.yigosupport.deployment.resource.ResourceMultiSolutionResolver;
import com.vellelia.erp.InitializeData.Entity;
import com.vellelia.erp.InitializeData.EntityPrimaryKey;
import com.vellelia.erp.InitializeData.EntityPrimaryKeyManager;
import com.vellelia.erp.InitializeData.ItemIDCodeConvertor;
import com.vellelia.erp.authority.repair.RepairAuthorityProfileUtil;
import com.vellelia.erp.authority.repair.form.AuthorityFormInitContext;
import com.vellelia.erp.authority.repair.util.AuthorityFormUtil;
import com.vellelia.erp.authority.repair.util.AuthorityGlobalUtil;
import com.vellelia.erp.billentity.authorityconfig.AuthorityObject;
import com.vellelia.erp.billentity.authorityconfig.EAU_EntryOptTCodeRelation;
import com.vellelia.erp.billentity.authorityconfig.EAU_EntryTCodeRelation;
import com.vellelia.erp.billentity.authorityconfig.EAU_RoleAuthorityFieldValueDtl;
import com.vellelia.erp.billentity.authorityconfig.EAU_SingleProfileOwnAuthority;
import com.vellelia.erp.billentity.authorityconfig.EAU_TCodeAuthorityObjectRelDtl;
import com.vellelia.erp.billentity.basisconfig.EGS_TCode;
import com.vellelia.erp.billentity.basisconfig.ImportAuthority;
import com.vellelia.erp.billentity.basisconfig.TCode;
import com.vellelia.erp.billentity.common.EAU_RoleAuthorityProfile;
import com.vellelia.erp.billentity.common.EAU_RoleEntryRights;
import com.vellelia.erp.billentity.common.EAU_RoleOwnTCodeDtl;
import com.vellelia.erp.billentity.common.SYS_Role;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.mid.schema.ERPSchemaProcess;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.dataobject.SchemaCreator;
import com.vellelia.yes.mid.cmd.richdocument.strut.DictMaintainDiscreteTree;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.connection.dbmanager.BatchPsPara;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.schema.MetaSchemaTable;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLSyntaxErrorException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AuthorityTool extends EntityContextAction {
	private static final Logger log = LoggerFactory.getLogger(AuthorityTool.class);


	/**
	 * Cache from client code to client OID, filled by saveEntity with positive IDs only. It is
	 * static, so it lives as long as the class is loaded, and its insertion order matters: when a
	 * form has no ClientID field, saveEntity takes the first entry as the client.
	 */
	private static Map<String, Long> clientIDs = new LinkedHashMap<>();
	/**
	 * Transaction code to OID, refreshed by initializeData from EGS_TCode before the tables are
	 * cleared. saveEntity reuses these OIDs when it recreates TCode records, so a code keeps the
	 * OID it had before the import. Because it is static, it keeps the last loaded values when a
	 * later load fails.
	 */
	private static Map<String, Long> TCodeMap = new HashMap<String, Long>();

	public AuthorityTool(RichDocumentContext _context) {
		super(_context);
	}

	/**
	 * Reimports the built-in authority configuration from every project's initializeData folder.
	 * The steps run in this order: snapshot the TCode OIDs, clear the import log and the forms'
	 * tables, collect matching files, put them in dependency order with filterImportFiles, then
	 * save every entity of each file. Each entity commits on its own, so a failure midway leaves
	 * the earlier entities saved and stops before the rest.
	 */
	public void initializeData() throws Throwable {

		List<EGS_TCode> tcodeList = null;
		// A SQLSyntaxErrorException here is taken to mean EGS_TCode cannot be read; tcodeList then
		// stays null instead of the whole run failing.
		try {
			tcodeList = EGS_TCode.loader(this.getMidContext()).loadList();
		} catch (SQLSyntaxErrorException e) {
			tcodeList = null;
		}
		if (tcodeList != null) {
			for (EGS_TCode tcode : tcodeList) {
				TCodeMap.put(tcode.getCode(), tcode.getOID());
			}
		} else {
			// With no fresh codes and no earlier snapshot, TCode OIDs cannot be kept stable, so
			// nothing is cleared or imported.
			if (TCodeMap.isEmpty())
				return;
		}

		// Forms whose data is wiped before the import. A file is only picked up if its name
		// without .xml is one of these keys.
		List<String> formListChecked = new ArrayList<String>();
		formListChecked.add("TCode");
		formListChecked.add("AuthorityField");
		formListChecked.add("AuthorityObject");
		formListChecked.add("AuthorityOrgVariable");
		formListChecked.add("EntryTCodeRelation");
		formListChecked.add("AuthorityFieldOrgVariable");
		formListChecked.add("TCodeAuthorityObjectFieldValue");
		formListChecked.add("TCodeAuthorityObjectFieldDefaultValue");
		formListChecked.add("RoleAuthorityProfileRelation");
		formListChecked.add("AuthoritySingleProfile");
		formListChecked.add("TCodeAuthorityFieldValue");
		formListChecked.add("TCodeAuthorityFieldDefaultValue");
		formListChecked.add("AuthorityObjectActivity");
		formListChecked.add("AuthorityActivity");

		formListChecked.add("TransactionCodePackage");
		formListChecked.add("AuthorityObjectClass");
		formListChecked.add("AuthorityWhiteList");
		formListChecked.add("Activity2OperateType");

		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
		// Given the early return above, tcodeList is null here only when an earlier snapshot
		// exists, and then clearing is skipped. The tables are therefore cleared exactly when
		// EGS_TCode loaded, and otherwise the import goes on over the existing rows.
		if ((tcodeList != null) || (TCodeMap.isEmpty())) {
			clearImportedData(formListChecked, metaFactory);
		}

		// Files are gathered from every project; a project that returns null (a multi-solution
		// resource or no initializeData folder) adds nothing.
		List<String> projects = metaFactory.getProjectKeys();
		List<InitializeFile_AU> files = new ArrayList<InitializeFile_AU>();
		for (String projectKey : projects) {
			InitializeFile_AU[] files_ = listInitializeFiles(projectKey, formListChecked);
			if (files_ != null) {
				for (InitializeFile_AU f : files_) {
					files.add(f);
				}
			}
		}
		// Reorders by dependency and drops forms that are not on that list.
		// TCodeAuthorityFieldValue and TCodeAuthorityFieldDefaultValue are cleared above but are
		// not on filterImportFiles' list, so their files are not imported.
		files = filterImportFiles(files);
		for (InitializeFile_AU file : files) {
			String xmlString = FileUtils.readFileToString(file.file, "utf-8");
			List<Entity> entities = parseEntities(getMidContext(), xmlString);
			// The primary-key configuration comes from the first entity's form, so each file needs
			// at least one entity (get(0) throws on an empty root) and all of its entities are
			// saved with that key.
			EntityPrimaryKey pk = EntityPrimaryKeyManager.getEntityPrimaryKey(entities.get(0).getMetaForm().getKey());

			for (Entity entity : entities) {
				saveEntity(getMidContext(), entity, pk);
			}
		}
	}

	/**
	 * For each form key, deletes its import-log row and empties every persisted table of its data
	 * object. Each step runs in its own context that commits or rolls back alone, and an exception
	 * is swallowed so the loop goes on with the next form. Afterwards it drops the TCode.xml log
	 * rows, clears role entry rights and parent links, and empties the role-owned TCodes and
	 * role-profile links.
	 */
	private void clearImportedData(List<String> formListChecked, IMetaFactory metaFactory) throws Throwable {
		for (String key : formListChecked) {
			// 清除日记表的导入记录
			DefaultContext context = new DefaultContext(getMidContext().getVE());
			try {
				// For the key AuthorityObject this matches the row with project key
				// authorityConfig and file name AuthorityObject.xml.
				context.getDBManager().execPrepareUpdate(
						"DELETE FROM erp_initdataimportedfile WHERE ProjectKey = ? And FileName= ?", "authorityConfig",
						key + ".xml");
				context.commit();
			} catch (Exception e) {
				context.rollback();
			} finally {
				context.close();
			}

			// 清除表单中表的数据
			DefaultContext context2 = new DefaultContext(getMidContext().getVE());
			try {
				MetaDataObject metaDataObject = metaFactory.getDataObject(key);
				// Keys without a data object are skipped; continue inside the try still runs the
				// finally block, so context2 is closed.
				if (metaDataObject == null) {
					continue;
				}
				Collection<MetaTable> tables = metaDataObject.getTableCollection();
				for (MetaTable table : tables) {
					// Tables that are not persisted have no database table to empty.
					if (!table.isPersist())
						continue;
					String tableKey = table.getKey();
					// The table key is used directly as the database table name.
					String sql = "DELETE FROM  " + tableKey + " WHERE 1 = 1 ";
					context2.getDBManager().execUpdate(sql);
				}
				context2.commit();
			} catch (Exception e) {
				context2.rollback();
			} finally {
				context2.close();
			}
		}

		DefaultContext context = new DefaultContext(getMidContext().getVE());

		try {
			PrepareSQL ps = new PrepareSQL();
			// Matches TCode.xml under any project key, not only authorityConfig.
			ps.setSQL("DELETE FROM erp_initdataimportedfile WHERE FIleName = ?");
			ps.addValue("TCode.xml");
			context.getDBManager().execPrepareUpdate(ps.getSQL(), ps.getPrepareValues());

			ps = new PrepareSQL();
			// Both placeholders get the same value, so every role whose EntryRights differs from
			// it is set to it; rows that already hold it are not touched.
			ps.setSQL("UPDATE sys_Role SET EntryRights = ? WHERE EntryRights != ?");
			ps.addValue("");
			ps.addValue("");
			context.getDBManager().execPrepareUpdate(ps.getSQL(), ps.getPrepareValues());

			ps = new PrepareSQL();
			// Sets every positive ParentRoleID to 0, which detaches organization roles from their
			// parents; buildWrongRoleReport treats ParentRoleID > 0 as the mark of an organization
			// role.
			ps.setSQL("UPDATE sys_Role SET ParentRoleID = ? WHERE ParentRoleID > ?");
			ps.addValue(0);
			ps.addValue(0);
			context.getDBManager().execPrepareUpdate(ps.getSQL(), ps.getPrepareValues());

			// The role updates commit before the two deletes, and each delete then commits
			// separately, so a failure in a later delete rolls back only that delete.
			context.commit();

			String sql = "DELETE FROM EAU_RoleOwnTCodeDtl where 1 = 1";
			context.getDBManager().execUpdate(sql);
			context.commit();

			sql = "DELETE FROM EAU_RoleAuthorityProfile where 1 = 1";
			context.getDBManager().execUpdate(sql);
			context.commit();

		} catch (Exception e) {
			context.rollback();
		} finally {
			context.close();
		}

	}

	/**
	 * Rebuilds the database tables of each listed form's data object from its schema definition;
	 * keys without a data object are skipped.
	 */
	@SuppressWarnings("unused")
	private void rebuildTables(List<String> formListChecked, IMetaFactory metaFactory) throws Throwable {
		ERPSchemaProcess schemaProcess = new ERPSchemaProcess(getMidContext().getDBManager());

		for (String key : formListChecked) {
			SchemaCreator sc = new SchemaCreator(metaFactory.getDataObject(key));
			if (metaFactory.getDataObject(key) == null)
				continue;
			ArrayList<MetaSchemaTable> tables = sc.getSchemeTableList();
			if (tables != null) {
				for (MetaSchemaTable table : tables) {
					schemaProcess.tableRebuild(getMidContext().getDBManager(), table);
				}
			}
		}
	}

	/**
	 * Inserts or updates one parsed entity. It resolves the client, looks for an existing row by
	 * the primary-key columns, then loads that document or creates a new one, fills it from the
	 * entity and saves it. Lookups run on the caller's context, while load, save and tree update
	 * run on a separate DefaultContext that commits on success and rolls back and rethrows on any
	 * Throwable, so every entity is its own transaction.
	 */
	protected static void saveEntity(DefaultContext context, Entity entity, EntityPrimaryKey entityPrimaryKey)
			throws Throwable {
		ItemIDCodeConvertor convertor = new ItemIDCodeConvertor();

		MetaForm metaForm = entity.getMetaForm();
		String formKey = metaForm.getKey();

		String primaryTableKey = entity.getPrimaryTableKey();

		String clientIDFieldKey = "";
		String clientIDColumnKey = "";
		String clientCode = "";

		IDLookup idlookup = IDLookup.getIDLookup(metaForm);
		// V_Client records are the clients themselves and get no client ID.
		if (!"V_Client".equals(formKey)) {
			Long clientID = Long.valueOf(0L);
			clientIDFieldKey = "ClientID";
			// Client sources in priority order: the entity's own ClientID code (cache first, then
			// a code lookup), else the first cached client, else the first BK_Client row with a
			// positive OID and Enable 0 or 1.
			if (idlookup.containFieldKey(clientIDFieldKey)) {
				clientIDColumnKey = idlookup.getColumnKeyByFieldKey(clientIDFieldKey);
				// The XML holds the client as a code in the first row of the primary table; the
				// raw value is that code, not an OID.
				String clientCode_FromXML = TypeConvertor
						.toString(entity.getTable(entity.getPrimaryTableKey()).getRow(0).getRawValueByColumnKey(clientIDColumnKey));
				clientCode = clientCode_FromXML;
				clientID = getClientID(clientCode_FromXML);
				// A cache miss returns 0, so a non-positive ID falls through to the code lookup,
				// which also gets 0 as its default.
				if (clientID.longValue() <= 0L) {
					clientID = convertor.getIDByCode(context, idlookup.getItemKeyByFieldKey(clientIDFieldKey),
							clientCode_FromXML, Long.valueOf(0L));
				}
			} else if (clientIDs != null && clientIDs.size() > 0) {
				// Takes the first entry in insertion order, which is the first client resolved
				// since the class was loaded.
				Map.Entry<String, Long> clientEntry = clientIDs.entrySet().iterator().next();
				clientID = clientEntry.getValue();
				clientCode = clientEntry.getKey();
			} else {
				DataTable dt = context.getDBManager().execPrepareQuery(
						"select OID,Code, Enable from BK_Client where OID>? and (Enable = ? or Enable = ?)",
						new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(1) });
				// With no client row the ID stays 0 and is not cached.
				if (dt.size() > 0) {
					clientID = Long.valueOf(dt.getLong(0, "OID"));
					clientCode = dt.getString(0, "Code");
				}
			}
			// Only positive IDs are cached, so a failed lookup is tried again for the next entity.
			if (clientID.longValue() > 0L)
				clientIDs.put(clientCode, clientID);

			entity.setClientID(clientID.longValue());
		}

		PrepareSQL psql = new PrepareSQL();
		MetaTable table = metaForm.getMetaTable(primaryTableKey);
		String oidColumn = table.getOIDColumn().getBindingDBColumnName();
		String soidColumn = table.getSOIDColumn().getBindingDBColumnName();
		// Selects the OID and SOID columns of the primary table; genWhereClause appends the key
		// conditions after "where ".
		psql.setSQL("select " + oidColumn + "," + soidColumn + " from " + table.getBindingDBTableName() + " where ");
		boolean exists = false;
		Long oid = Long.valueOf(0L);
		Long soid = Long.valueOf(0L);

		// For example, a dictionary form with no configured key matches on Code and ClientID, so
		// the same code under another client counts as a different record.
		HashSet<MetaColumn> fields = getPrimaryKeyColumns(metaForm, entityPrimaryKey);
		// When genWhereClause returns false no query runs and the entity is inserted as new.
		if (entity.genWhereClause(context, fields, convertor, psql, entity.getClientID())) {
			DataTable dt = context.getDBManager().execPrepareQuery(psql.getSQL(), psql.getPrepareValues());

			// Exactly one hit makes this an update of that record and zero hits a new record. More
			// than one hit means the key is not unique, and the import stops with an error naming
			// the form, table and key columns.
			if (dt.size() == 1) {
				oid = Long.valueOf(dt.getLong(0, 0));
				soid = Long.valueOf(dt.getLong(0, 1));
				exists = true;
			} else if (dt.size() > 1) {
				throw new ERPException(context.getEnv(), "表单{1}的表{2}按照主键配置{3}查到多条数据，请检查",
						new Object[] { formKey, entity.getPrimaryTableKey(), EntityPrimaryKey.join(fields, ",") });
			}

		}

		Document doc = null;

		DefaultContext tempContext = new DefaultContext(context.getVE());// 新的context
		try {
			if (exists) {
				// The existing document is loaded by its SOID, with its OID on the primary table.
				FilterMap filter = buildFilterMap(metaForm, primaryTableKey, soid, oid);
				LoadFormData loadFormData = new LoadFormData(formKey, filter, null);
				doc = loadFormData.load(tempContext, null);
			} else {
				doc = DocumentUtil.newDocument(formKey, context.getVE().getMetaFactory());
				doc.setNew();
				// A new TCode record takes the OID its code had before the tables were cleared, if
				// TCodeMap knows it, so rows elsewhere that refer to that TCode by OID still point
				// at it.
				if (formKey.equalsIgnoreCase("TCode")) {
					String tcodeCode = (String) entity.getTable("EGS_TCode").getRow(0).getColumnValueByColumnKey("Code")
							.getValue();
					Long tcodeOid = TCodeMap.get(tcodeCode);
					if ((tcodeOid != null) && (tcodeOid.longValue() > 0L)) {
						doc.setOID(tcodeOid);
					}

				}
				// Any other new document, or a TCode missing from TCodeMap, gets a fresh OID.
				if (doc.getOID() <= 0L) {
					// 自增长
					oid = tempContext.applyNewOID();

					doc.setOID(oid);
				}
				tempContext.setFormKey(formKey);
			}
			entity.toDocument(tempContext, doc, convertor, entityPrimaryKey);

			// isNew is read before the save and handed to the tree update, so that step knows
			// whether the record was inserted.
			boolean isNew = doc.isNew();
			MetaDataObject object = metaForm.getDataSource().getDataObject();
			String objectKey = object.getKey();
			SaveData saveData = new SaveData(objectKey, null, doc);
			saveData.save(tempContext);

			Integer type = object.getSecondaryType();
			// Data objects of secondary type 3 or 5 get their tree left and right values
			// recomputed after the save, inside the same temporary context.
			if ((type.intValue() == 3) || (type.intValue() == 5)) {
				new DictMaintainDiscreteTree().updateTreeLeftRight(tempContext, doc, isNew);
			}

			tempContext.commit();

		} catch (Throwable e) {
			tempContext.rollback();
			throw e;
		} finally {
			tempContext.close();
		}
	}

	/**
	 * Parses each element child of the XML root into an Entity; text and comment nodes are
	 * ignored. The entity tag is the root tag minus its last character, so a root TCodes gives
	 * TCode, and the root name must be the entity tag plus one trailing letter.
	 */
	private static List<Entity> parseEntities(DefaultContext context, String xmlString) throws Throwable {
		List<Entity> entities = new ArrayList<Entity>();
		Element rootElement = DomHelper.createDocument(xmlString).getDocumentElement();
		String rootElementTagName = rootElement.getTagName();
		String entitysTagName = rootElementTagName.substring(0, rootElementTagName.length() - 1);
		NodeList nodeList = rootElement.getChildNodes();
		int len = nodeList.getLength();
		for (int i = 0; i < len; i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element entityElement = (Element) node;
				Entity entity = Entity.parseFromXmlElement(context.getVE().getMetaFactory(), entitysTagName,
						entityElement);
				entities.add(entity);
			}
		}
		return entities;
	}

	/**
	 * Returns the project's initializeData XML files whose base name is in fileNames and names an
	 * existing form. It returns null when the project is resolved as a multi-solution resource or
	 * the folder is missing. The FileFilter collects matches into files as a side effect and
	 * returns false for each file, so the array from listFiles is empty and ignored.
	 */
	private static InitializeFile_AU[] listInitializeFiles(String projectKey, final List<String> fileNames) {
		File dirFile = null;

		IMetaResolver projectResolver = MetaFactory.getGlobalInstance().getProjectResolver(projectKey);

		if ((projectResolver instanceof ResourceMultiSolutionResolver)) {
			return null;
		}
		String solutionPath = projectResolver.getPath("");
		String dataDirPath = solutionPath + File.separator + "initializeData" + File.separator;
		dataDirPath = FilePathIngoreCase.getPath(dataDirPath);

		dirFile = new File(dataDirPath);

		if ((!dirFile.exists()) || (!dirFile.isDirectory())) {
			return null;
		}

		final List<InitializeFile_AU> files = new ArrayList<InitializeFile_AU>();
		FileFilter filter = new FileFilter() {

			@Override
			public boolean accept(File childFile) {
				String fileName = childFile.getName();
				if (!fileName.endsWith(".xml"))
					return false;
				// AuthorityObject.xml gives AuthorityObject; this check is case-sensitive, so a
				// name that differs only in case is rejected.
				if (!fileNames.contains(fileName.substring(0, fileName.length() - 4)))
					return false;
				// If the form lookup throws, the error is logged and the file is still added.
				try {
					if (MetaFactory.getGlobalInstance().getMetaForm(fileName.substring(0, fileName.length() - 4)) == null)
						return false;
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}
				InitializeFile_AU file = new InitializeFile_AU(projectKey, childFile);
				try {
					files.add(file);
				} catch (Throwable e) {
					LogSvr.getInstance().error(e.getMessage(), e);
				}

				return false;
			}
		};
		dirFile.listFiles(filter);

		return files.toArray(new InitializeFile_AU[0]);
	}

	/**
	 * Orders files by the dependency list below: all files for the first key, then all for the
	 * next, and so on, comparing base names without regard to case. Files with the same name from
	 * several projects are all kept, in their original order within a key, and files whose form is
	 * not listed are dropped.
	 */
	private static List<InitializeFile_AU> filterImportFiles(List<InitializeFile_AU> files) throws Throwable {
		List<InitializeFile_AU> importedFiles = new ArrayList<InitializeFile_AU>();

		List<String> formListChecked = new ArrayList<String>();
		formListChecked.add("TransactionCodePackage");
		formListChecked.add("EntryTCodeRelation");
		formListChecked.add("AuthoritySingleProfile");
		formListChecked.add("RoleAuthorityProfileRelation");
		formListChecked.add("AuthorityField");
		formListChecked.add("AuthorityOrgVariable");
		formListChecked.add("AuthorityObjectClass");
		formListChecked.add("AuthorityObject");
		formListChecked.add("AuthorityFieldOrgVariable");
		formListChecked.add("AuthorityActivity");
		formListChecked.add("AuthorityObjectActivity");

		formListChecked.add("TCode");
		formListChecked.add("TCodeAuthorityObjectFieldValue");
		formListChecked.add("TCodeAuthorityObjectFieldDefaultValue");

		formListChecked.add("AuthorityWhiteList");
		formListChecked.add("Activity2OperateType");

		for (String formkey : formListChecked) {
			for (InitializeFile_AU file : files) {
				if (file.getFileName().substring(0, file.getFileName().length() - 4).equalsIgnoreCase(formkey)) {
					importedFiles.add(file);
				}
			}
		}
		return importedFiles;
	}

	/**
	 * A configured EntityPrimaryKey wins. Otherwise a dictionary form matches on Code, plus
	 * ClientID when the form has that field, and any other form without a configured key throws
	 * with its caption and key.
	 */
	protected static HashSet<MetaColumn> getPrimaryKeyColumns(MetaForm form, EntityPrimaryKey entityPrimaryKey) {
		if (entityPrimaryKey != null) {
			return new HashSet<MetaColumn>(entityPrimaryKey.getPrimaryColumns(null));
		}
		if (IDLookup.isDict(form)) {
			IDLookup idlookup = IDLookup.getIDLookup(form);
			HashSet<MetaColumn> fields = new HashSet<MetaColumn>();
			fields.add(idlookup.getMetaColumnByFieldKey("Code"));
			if (idlookup.containFieldKey("ClientID")) {
				fields.add(idlookup.getMetaColumnByFieldKey("ClientID"));
			}
			return fields;
		}
		throw new RuntimeException("请指定表单" + form.getCaption() + "(" + form.getKey() + ")" + "的主键.");
	}

	/**
	 * The form key is the file name up to its first dot, so TCode.xml gives TCode; returns null
	 * when the factory has no such form. A name without a dot makes substring throw.
	 */
	protected static MetaForm getMetaFormOfFile(IMetaFactory metaFactory, InitializeFile_AU file) throws Throwable {
		String fileName = file.file.getName();
		String formKey = fileName.substring(0, fileName.indexOf('.'));
		if (!metaFactory.getMetaFormList().containsKey(formKey))
			return null;
		return metaFactory.getMetaForm(formKey);
	}

	/**
	 * Looks only in the cache and returns 0 for unknown codes, so callers test for a positive ID.
	 */
	private static Long getClientID(String clientCode) {
		if ((clientIDs != null) && (clientIDs.containsKey(clientCode))) {
			Long clientID = clientIDs.get(clientCode);
			return clientID;
		}
		return Long.valueOf(0L);
	}

	/**
	 * Builds the load filter for an existing record, with the document OID set to the record's
	 * SOID. It returns that bare filter when the form has no data source or data object, or when
	 * the data object reports a main table. Otherwise every table is limited to that SOID, the
	 * primary table also to the row OID, and the direct children of the primary table to a POID
	 * equal to that OID.
	 */
	private static FilterMap buildFilterMap(MetaForm form, String primaryTableKey, Long soid, Long oid) {
		FilterMap filter = new FilterMap();
		filter.setOID(soid.longValue());
		MetaDataSource datadataSource = form.getDataSource();
		if (datadataSource == null)
			return filter;
		MetaDataObject dataObject = datadataSource.getDataObject();
		if (dataObject == null)
			return filter;
		if (dataObject.getMainTable() != null)
			return filter;
		Collection<MetaTable> tables = dataObject.getTableCollection();
		for (MetaTable table : tables) {

			String tableKey = table.getKey();
			String parentTableKey = table.getParentKey();

			TableFilterDetail detail = filter.getTableFilterNotNull(tableKey);
			detail.addFieldValueCondition("SOID", soid);
			if (tableKey.equals(primaryTableKey)) {
				detail.addFieldValueCondition("OID", oid);
			}
			if (!StringUtils.isBlank(parentTableKey) && parentTableKey.equals(primaryTableKey)) {
				detail.addFieldValueCondition("POID", oid);
			}
		}
		return filter;
	}

	/**
	 * Groups the loaded codes into lists under a key in tcodeMap and prints to standard output
	 * each group that has more than one code and whose key ends in "1", showing the key minus its
	 * last two characters.
	 */
	public void checkTCode_OpenFormDefaultTCode() throws Throwable {
		List<EGS_TCode> tcodeList = EGS_TCode.loader(this.getMidContext()).loadList();
		HashMap<String, List<String>> tcodeMap = new HashMap<String, List<String>>();
		for (EGS_TCode tcode : tcodeList) {
			String key = "";
			if (tcodeMap.get(key) != null) {
				tcodeMap.get(key).add(tcode.getCode());
			} else {
				List<String> list = new ArrayList<String>();
				list.add(tcode.getCode());
				tcodeMap.put(key, list);
			}
		}
		Set<String> keySet = tcodeMap.keySet();
		for (String key : keySet) {
			if ((tcodeMap.get(key).size() > 1) && (key.endsWith("1"))) {
				System.out.println(
						"默认打开表单" + key.substring(0, key.length() - 2) + "的事务码有多个" + tcodeMap.get(key).toString());
			}
		}
	}

	/**
	 * Prints to standard error each transaction code that has default check objects but no row in
	 * EAU_TCodeAuthorityObjectRelDtl. It loads every TCode document one by one, so its cost grows
	 * with the number of codes.
	 */
	public void checkNODefualtAuthObject() throws Throwable {
		List<EGS_TCode> tcodeList = EGS_TCode.loader(this.getMidContext()).loadList();
		for (EGS_TCode egs_tcode : tcodeList) {
			TCode tcode = TCode.load(getMidContext(), egs_tcode.getOID());
			if (tcode.egs_tCode_DefaultCheckObjectss() != null
					&& (tcode.egs_tCode_DefaultCheckObjectss().size() > 0)) {
				List<EAU_TCodeAuthorityObjectRelDtl> relDtls = EAU_TCodeAuthorityObjectRelDtl.loader(getMidContext())
						.TCodeID(tcode.getOID()).loadList();
				if (relDtls == null || relDtls.size() == 0) {
					System.err.println("事务码" + tcode.getCode() + "未分配默认检查的权限对象。");
				}
			}
		}
	}

	/**
	 * Static list of visible menu items, shared by all instances; checkEntry replaces it with a
	 * new list on each run and collectEntryInfo appends to it.
	 */
	public static List<EntryInfo> entryInfoList = new ArrayList<EntryInfo>();

	/**
	 * Collects the visible menu items of every project's entry tree, then writes a Markdown table
	 * of item, caption, form key, entry TCode and option TCodes, plus a text file listing items
	 * that have no EAU_EntryTCodeRelation or a blank entry TCode. It queries the relation once per
	 * item. Both files go to a fixed folder that must already exist, because FileOutputStream does
	 * not create directories.
	 */
	public void checkEntry() throws Throwable {
		entryInfoList = new ArrayList<EntryInfo>();
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		for (Iterator iterator = metaFactory.getSolution().getProjectCollection().iterator(); iterator.hasNext();) {
			MetaProjectProfile profile = (MetaProjectProfile) iterator.next();
			MetaEntry entry = metaFactory.getMetaEntry(profile.getKey());
			if (entry != null) {
				collectEntryInfo(entry);
			}
		}

		StringBuilder normalBuilder = new StringBuilder();
		normalBuilder.append(
				"| 序号 | 菜单Key | 菜单名称 | FormKey | EntryFCode | FCode | Caption|");
		normalBuilder.append("\n");
		normalBuilder.append(
				"| ----- | ------------------ | ----- | ----- | ----- |----- | ----- |");
		normalBuilder.append("\n");

		// Running row number, starting at 1.
		int sexNO = 1;
		StringBuilder errorBuilder = new StringBuilder();

		for (EntryInfo entryInfo : entryInfoList) {
			normalBuilder.append("| ");
			normalBuilder.append(sexNO++);
			normalBuilder.append("| ");
			normalBuilder.append(entryInfo.getEntryKey());
			normalBuilder.append(" |");
			// getModule holds the item's caption, as set by collectEntryInfo.
			normalBuilder.append(entryInfo.getModule());
			normalBuilder.append(" |");
			normalBuilder.append(entryInfo.getFormKey());
			normalBuilder.append(" |");

			EAU_EntryTCodeRelation entryTcodeRelation = EAU_EntryTCodeRelation.loader(this.getMidContext())
					.EntryKey(entryInfo.getEntryKey()).load();
			// An item with a problem still gets a table row, but that row ends after the form key.
			if (entryTcodeRelation == null) {
				errorBuilder.append("Key为 " + entryInfo.getEntryKey() + " 的菜单未维护。");
				errorBuilder.append("\n");
			} else {
				if (ERPStringUtil.isBlankOrNull(entryTcodeRelation.getEntryTCode())) {
					errorBuilder.append("Key为 " + entryInfo.getEntryKey() + " 的菜单未指定事务码。");
					errorBuilder.append("\n");
				} else {
					normalBuilder.append(entryTcodeRelation.getEntryTCode());
					normalBuilder.append(" |");

					List<EAU_EntryOptTCodeRelation> optRelList = null;

					optRelList = EAU_EntryOptTCodeRelation.loader(this.getMidContext())
							.POID(entryTcodeRelation.getOID()).loadList();

					if (optRelList != null && optRelList.size() > 0) {
						// Each code gets a leading "/", and the first one is cut below: codes A
						// and B give /A/B, which becomes A/B.
						String tcodeCode = "";
						String tcodeCaption = "";
						for (EAU_EntryOptTCodeRelation rel : optRelList) {
							tcodeCode += "/" + rel.getTCode();
							tcodeCaption += "/" + rel.getTCodeText();
						}

						if (tcodeCode.length() > 0) {
							tcodeCode = tcodeCode.substring(1);
							tcodeCaption = tcodeCaption.substring(1);

							normalBuilder.append(tcodeCode);
							normalBuilder.append(" |");
							normalBuilder.append(tcodeCaption);
							normalBuilder.append(" |");
						}
					}

				}
			}

			normalBuilder.append("\n");
		}

		String folder = "D:\\example\\design\\detail\\BASIS\\权限";
		String normalFilePath = folder + File.separator + "菜单与功能代码1.md";
		String errorFilePath = folder + File.separator + "菜单与功能代码错误信息.txt";
		write(normalFilePath, normalBuilder);
		write(errorFilePath, errorBuilder);

	}

	/**
	 * Writes the builder's text as UTF-8 and replaces any existing file; the writer is closed in
	 * finally even if the write fails.
	 */
	public static void write(String filePath, StringBuilder stringBuilder) throws IOException {
		File file;
		BufferedWriter out;
		out = null;
		try {
			file = new File(filePath);
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));

			out.write(stringBuilder.toString());
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Walks an entry tree depth-first: composite type 1 is a nested entry and is recursed into,
	 * and type 0 is an item. Items whose visible value is "false", in any case, are skipped; no
	 * other visibility expression is evaluated. Each kept item is appended to entryInfoList in
	 * tree order.
	 */
	private static void collectEntryInfo(MetaEntry entry) {
		for (Iterator iterator = entry.iterator(); iterator.hasNext();) {
			AbstractCompositeObject acObj = (AbstractCompositeObject) iterator.next();
			if (acObj.getCompositeType() == 1) {
				collectEntryInfo((MetaEntry) acObj);
				continue;
			} else if (acObj.getCompositeType() == 0) {
				MetaEntryItem entryitem = (MetaEntryItem) acObj;

				if (entryitem.getVisible().equalsIgnoreCase("false")) {
					continue;
				}

				if (entryInfoList.size() > 0) {
					for (EntryInfo info : entryInfoList) {
						if (info.getEntryKey().equalsIgnoreCase(entryitem.getKey())) {
						}
					}
				}
				EntryInfo entryInfo = new EntryInfo();
				entryInfo.setEntryKey(entryitem.getKey());
				entryInfo.setTCode(entryitem.getTCode());
				// Caption holds the item's path and Module holds its caption; checkEntry prints
				// Module in the menu-name column.
				entryInfo.setCaption(entryitem.getPath());
				entryInfo.setModule(entryitem.getCaption());

				// The form key comes from the FormKey= part of Parameters when there is one, so
				// "A=1;FormKey=SaleOrder" gives SaleOrder, and with several FormKey= parts the
				// last one wins. Otherwise the item's own form key is used.
				String parm = entryitem.getParameters();

				String formKeyProValue = "";
				if (parm.indexOf("FormKey=") > -1) {
					String[] para = parm.split(";");
					for (int i = 0; i < para.length; i++) {
						if (para[i].startsWith("FormKey=")) {

							formKeyProValue = para[i].substring("FormKey=".length());
						}

					}

				} else {
					formKeyProValue = entryitem.getFormKey();
				}
				entryInfo.setFormKey(formKeyProValue);
				entryInfoList.add(entryInfo);
			}
		}
	}

	/**
	 * Imports the XML files the user selected in the ImportAuthority form. It saves the form
	 * first, then for each row with SelectField 1 resolves Path under the form's attachment
	 * folder, skips and logs any path that ends up outside that folder, and saves every entity
	 * through saveEntity. An Exception ends the run and is only logged, so entities already saved
	 * stay saved; other Throwables propagate.
	 */
	public void importAuthority() throws Throwable {

		ImportAuthority importAuthority = ImportAuthority.parseEntity(getMidContext());
		DataTable dt = importAuthority.getDataTable("EGS_ImportAuthority");

		IMetaFactory metaFactory = MetaFactory.getGlobalInstance();

		String destFile = AttachmentUtil.getAttachDataPath(getMidContext().getFormKey(), getMidContext().getMetaFactory());
		destFile = FileUtil.removeSlant(destFile);

		try {
			// Normalizing both paths resolves ".." parts, so a Path of sub/../../x.xml ends
			// outside basePath and fails the startsWith check below.
			Path basePath = Paths.get(destFile).toAbsolutePath().normalize();
			directSave(importAuthority);
			for (int i = 0; i < dt.size(); i++) {
				if (1 == dt.getLong(i, "SelectField").longValue()) {
					String path = dt.getString(i, "Path");
					path = destFile + File.separator + path;
					Path filePath = Paths.get(path).toAbsolutePath().normalize();
					if (!filePath.startsWith(basePath)) {
						LogSvr.getInstance().error("文件路径不在附件目录内：" + path, null);
						continue;
					}
					System.out.println(path);

					String xmlString = FileUtils.readFileToString(filePath.toFile(), "utf-8");
					List<Entity> entities = parseEntities(getMidContext(), xmlString);
					EntityPrimaryKey pk = EntityPrimaryKeyManager
							.getEntityPrimaryKey(entities.get(0).getMetaForm().getKey());

					for (Entity entity : entities) {
						saveEntity(getMidContext(), entity, pk);
					}
				}

			}
		} catch (Exception e) {
			LogSvr.getInstance().error(e.getMessage(), e);
		}

	}

	/**
	 * One-time move of the comma-separated SYS_Role.EntryRights column into EAU_RoleEntryRights,
	 * one row per entry key, with the role OID as SOID. It does nothing when SYS_Role has no
	 * EntryRights column or EAU_RoleEntryRights already has rows, so a second run does not add
	 * duplicates. All inserts go in one batch.
	 */
	public void convertEntryRights()throws Throwable{
		RichDocumentContext docContext = getMidContext();
		IDBManager dbManager = docContext.getDBManager();
		String column = "EntryRights";
		// "where 1=2" returns no rows but carries the column metadata, which is used to test
		// whether the column exists.
		DataTable queryTable = dbManager.execPrepareQuery("select * from SYS_Role where 1=2");
		boolean b = queryTable.getMetaData().constains(column);
		if(!b) {
			return;
		}
		queryTable = dbManager.execPrepareQuery("select Count(SOID) Num from EAU_RoleEntryRights");
		if (!queryTable.isEmpty()&&queryTable.getInt("Num")>0) {
			return;
		}
		BatchPsPara batPara = new BatchPsPara(" insert into EAU_RoleEntryRights(OID,SOID,EntryKey) values(?,?,?)");
		queryTable = dbManager.execPrepareQuery("select OID, EntryRights from SYS_Role");
		for (int i = 0; i < queryTable.size(); i++) {
			long soid = queryTable.getLong(i, "OID");
			String entryRights = queryTable.getString(i, column);
			if(entryRights!=null) {
				entryRights=entryRights.trim();
			}else {
				entryRights="";
			}
			if (StringUtil.isBlankOrNull(entryRights)) {
				continue;
			}
			// For example, "A,,B" gives rows for A and B; the empty piece is skipped.
			String[]ss=entryRights.split(",");
			for (int j = 0; j < ss.length; j++) {
				String entryKey=ss[j];
				if(StringUtil.isBlankOrNull(entryKey)) {
					continue;
				}
				long oid=docContext.applyNewOID();
				PSArgs psArgs = new PSArgs();
				psArgs.addLongArg(oid);
				psArgs.addLongArg(soid);
				psArgs.addStringArg(entryKey);
				batPara.putArgs(psArgs);
			}
		}
		if (!batPara.getBatchArgumentList().isEmpty()) {
			dbManager.executeUpdate(batPara);
		}
	}
	
	/**
	 * Moves SYS_RoleFormRights into the EAU_ rights tables. It first turns the old table into a
	 * RoleID and FormKey table by copying SOID into RoleID and dropping the primary key, the SOID
	 * index and the document columns; each drop that fails is only logged at info. Then, unless
	 * some SYS row already has a matching EAU_RoleFormRights row, it converts form rights, then
	 * option and field rights, which need the form-row OIDs that the first conversion returns.
	 */
	public void convertRoleFormRights()throws Throwable{
		IDBManager dbManager = getMidContext().getDBManager();
		DataTable queryTable = dbManager.execPrepareQuery("select * from SYS_RoleFormRights where 1=2");
		String column = "SOID";
		if(queryTable.getMetaData().constains(column)) {
			// This must run before SOID is dropped below. Once SOID is gone the check fails and
			// the copy is skipped, so a rerun leaves RoleID as it is.
			String sql="UPDATE SYS_RoleFormRights SET RoleID=SOID where SOID>?";
			dbManager.execPrepareUpdate(sql,0);
		}
		try {
			String sql="ALTER TABLE SYS_RoleFormRights DROP PRIMARY KEY;";
			dbManager.execPrepareUpdate(sql);
		} catch (Throwable e1) {
			log.info("删除SYS_RoleFormRights表主键PRIMARY KEY未成功，可能主键PRIMARY KEY不存在。");
		}
		try {
			dbManager.execPrepareUpdate("ALTER TABLE SYS_RoleFormRights DROP INDEX I__RoleFormRights_SOID");
		} catch (Throwable e1) {
			log.info("删除SYS_RoleFormRights表索引I__RoleFormRights_SOID未成功，可能索引I__RoleFormRights_SOID不存在。");
		}
		dropFormRightsColumn(dbManager, "OID");
		dropFormRightsColumn(dbManager, "SOID");
		dropFormRightsColumn(dbManager, "POID");
		dropFormRightsColumn(dbManager, "VERID");
		dropFormRightsColumn(dbManager, "DVERID");
		dropFormRightsColumn(dbManager, "`Sequence`");
		dropFormRightsColumn(dbManager, "MapCount");
		// Any overlap on RoleID and FormKey is taken as an earlier conversion and stops the whole
		// migration.
		DataTable dt = dbManager.execPrepareQuery("select srfr.RoleID,srfr.FormKey from SYS_RoleFormRights srfr join EAU_RoleFormRights erfr on srfr.RoleID=erfr.SOID and srfr.FormKey=erfr.FormKey");
		if(!dt.isEmpty()) {
			log.info("转换表单权限数据:EAU_RoleFormRights表中已存在SYS_RoleFormRights表中的权限数据。");
			return;
		}
		dt= dbManager.execPrepareQuery("select * from SYS_RoleFormRights");
		Map<String, Long> formMap = convertFormRights(dt);
		dt= dbManager.execPrepareQuery("select * from SYS_RoleOptRights");
		convertOptRights(dt,formMap);
		dt= dbManager.execPrepareQuery("select * from SYS_RoleFieldRights");
		convertFieldRights(dt,formMap);
	}

	/**
	 * Drops one column of SYS_RoleFormRights. A failure, such as the column already being gone, is
	 * logged at info and ignored, which lets the migration run again.
	 */
	protected void dropFormRightsColumn(IDBManager dbManager, String column) {
		try {
			String sql="ALTER TABLE SYS_RoleFormRights DROP COLUMN "+column;
			dbManager.execPrepareUpdate(sql);
		} catch (Throwable e1) {
			log.info("删除SYS_RoleFormRights表列{}未成功，可能列{}不存在。",column,column);
		}
	}
	
	/**
	 * Inserts one EAU_RoleFormRights row per non-blank FormKey, with RoleID as SOID and a new OID,
	 * in one batch. Returns form key to inserted OID, where a later row with the same form key
	 * replaces the earlier entry.
	 */
	protected Map<String, Long> convertFormRights(DataTable dt) throws Throwable {
		RichDocumentContext docContext = getMidContext();
		Map<String, Long> formMap = new LinkedHashMap<>(); 
		BatchPsPara batPara = new BatchPsPara(" insert into EAU_RoleFormRights(OID,SOID,FormKey) values(?,?,?)");
		for (int i = 0; i < dt.size(); i++) {
			String t = dt.getString(i, "FormKey");
			t=t.trim();
			if(StringUtil.isBlankOrNull(t)) {
				continue;
			}
			PSArgs psArgs = new PSArgs();
			long oid=docContext.applyNewOID();
			psArgs.addLongArg(oid);
			psArgs.addLongArg(dt.getLong(i, "RoleID"));
			psArgs.addStringArg(t);
			batPara.putArgs(psArgs);
			formMap.put(t, oid);
		}
		if(batPara!=null && !batPara.getBatchArgumentList().isEmpty()) {
			this._context.getDBManager().executeUpdate(batPara);
		}
		return formMap;
	}
	
	/**
	 * Inserts EAU_RoleOptRights rows whose POID is looked up in formMap by form key. Rows with a
	 * blank form or option key, or whose form was not converted, are skipped.
	 */
	protected void convertOptRights(DataTable dt, Map<String, Long> formMap) throws Throwable {
		RichDocumentContext docContext = getMidContext();
		BatchPsPara batPara = new BatchPsPara(" insert into EAU_RoleOptRights(OID,SOID,POID,FormKey,OptKey,IsHasRights) values(?,?,?,?,?,?)");
		for (int i = 0; i < dt.size(); i++) {
			String formKey = dt.getString(i, "FormKey");
			formKey=formKey.trim();
			String optKey = dt.getString(i, "OptKey");
			optKey=optKey.trim();
			if(StringUtil.isBlankOrNull(formKey) || StringUtil.isBlankOrNull(optKey)) {
				continue;
			}
			Long poid = formMap.get(formKey);
			if(poid!=null) {
				PSArgs ps = new PSArgs();
				ps.addLongArg(docContext.applyNewOID());
				ps.addLongArg(dt.getLong(i, "RoleID"));
				ps.addLongArg(poid);
				ps.addStringArg(formKey);
				ps.addStringArg(optKey);
				ps.addIntArg(dt.getInt(i, "IsHasRights"));
				batPara.putArgs(ps);
			}
		}
		if(batPara!=null && !batPara.getBatchArgumentList().isEmpty()) {
			this._context.getDBManager().executeUpdate(batPara);
		}
	}
	
	/**
	 * Works like convertOptRights for field rights and carries IsVisible and IsEnable across.
	 */
	private void convertFieldRights(DataTable dt, Map<String, Long> formMap) throws Throwable {
		RichDocumentContext docContext = getMidContext();
		BatchPsPara batPara = new BatchPsPara(" insert into EAU_RoleFieldRights(OID,SOID,POID,FormKey,FieldKey,IsVisible,IsEnable) values(?,?,?,?,?,?,?)");
		for (int i = 0; i < dt.size(); i++) {
			String formKey = dt.getString(i, "FormKey");
			formKey=formKey.trim();
			String fieldKey = dt.getString(i, "FieldKey");
			fieldKey=fieldKey.trim();
			if(StringUtil.isBlankOrNull(formKey) || StringUtil.isBlankOrNull(fieldKey)) {
				continue;
			}
			Long rid = formMap.get(formKey);
			if(rid!=null) {
				PSArgs ps = new PSArgs();
				ps.addLongArg(docContext.applyNewOID());
				ps.addLongArg(dt.getLong(i, "RoleID"));
				ps.addLongArg(rid);
				ps.addStringArg(formKey);
				ps.addStringArg(fieldKey);
				ps.addIntArg(dt.getInt(i, "IsVisible"));
				ps.addIntArg(dt.getInt(i, "IsEnable"));
				batPara.putArgs(ps);
			}
		}
		if(batPara!=null && !batPara.getBatchArgumentList().isEmpty()) {
			this._context.getDBManager().executeUpdate(batPara);
		}
	}
	
	/**
	 * Expands each role's menu rights into option-level rights and owned transaction codes. For
	 * each entry key a role holds that is a known menu item with an entry TCode and option
	 * relations, it adds the missing "entryKey/optTCode" entry rights and the missing
	 * EAU_RoleOwnTCodeDtl rows for option codes found in EGS_TCode. Nothing is deleted, and all
	 * inserts run in two batches at the end.
	 */
	public void convertRoleOwnTCode()throws Throwable{
		RichDocumentContext docContext = getMidContext();
		IDBManager dbManager = docContext.getDBManager();
		String column = "SOID";
		DataTable entryRightsList = dbManager.execPrepareQuery("select * from EAU_RoleEntryRights");
		// With no entry rights there is nothing to expand.
		if(entryRightsList.isEmpty()) return;
		Map<Long, Set<String>> roleEntryMap = new LinkedHashMap<Long, Set<String>>();
		for (int i = 0; i < entryRightsList.size(); i++) {
			long soid = entryRightsList.getLong(i, "SOID");
			String entryKey = entryRightsList.getString(i, "EntryKey");
			roleEntryMap.computeIfAbsent(soid, k -> new LinkedHashSet<String>()).add(entryKey);
		}
		
		DataTable ownTcodeList = dbManager.execPrepareQuery("select * from EAU_RoleOwnTCodeDtl");
		Map<Long, Set<String>> roleOwnTcodeMap = new LinkedHashMap<Long, Set<String>>();
		for (int i = 0; i < ownTcodeList.size(); i++) {
			long roleId = ownTcodeList.getLong(i, "RoleID");
			String tCodeCode = ownTcodeList.getString(i, "TCodeCode");
			roleOwnTcodeMap.computeIfAbsent(roleId, k -> new LinkedHashSet<String>()).add(tCodeCode);
		}
		
		BatchPsPara entryRightsInsert = new BatchPsPara(" insert into EAU_RoleEntryRights(OID,SOID,EntryKey) values(?,?,?)");
		BatchPsPara ownTCodeInsert = new BatchPsPara(" insert into EAU_RoleOwnTCodeDtl(OID,SOID,RoleID,TCodeID,TCodeCode) values(?,?,?,?,?)");
		HashMap<String, EAU_EntryTCodeRelation> entryTCodeRelationMap = new HashMap<>();
		// opt的key：entryKey
		HashMap<String, List<EAU_EntryOptTCodeRelation>> optTCodeRelationMap = new HashMap<>();
		IMetaFactory metaFactory = getMidContext().getMetaFactory();
		
		//开始遍历角色,更新=========================================事务码权限
		for(Map.Entry<Long, Set<String>> entry : roleEntryMap.entrySet()) {
			Long roleId = entry.getKey();
			Set<String> rightEntryList = entry.getValue();
			// computeIfAbsent gives a role that owns no TCodes an empty set to check against.
			Set<String> oldOwnTCode = roleOwnTcodeMap.computeIfAbsent(roleId, k -> new LinkedHashSet<String>());
			for(String right : rightEntryList) {
				MetaEntryItem metaEntryItem = metaFactory.getMetaEntryItem(right);
				if(metaEntryItem == null) continue;
				String entryKey = metaEntryItem.getKey();
				String entryTCode = getEntryTCode(entryKey,entryTCodeRelationMap);
				if(StringUtil.isBlankOrNull(entryTCode)) continue;
				// 获取菜单权限功能范围
				List<EAU_EntryOptTCodeRelation> optList = getEntryOptTCodeRelations(entryKey, entryTCodeRelationMap,
						optTCodeRelationMap);
				if(optList==null||optList.isEmpty()) continue;
				for(EAU_EntryOptTCodeRelation entryOpt : optList) {
					String optTCode = entryOpt.getTCode();
					// For example, entry SaleOrder with option code VA01 gives the right key
					// SaleOrder/VA01.
					String right_key = new StringBuilder(entryKey).append("/").append(optTCode).toString();
					// 角色未分配该菜单权限时补充
					if(!rightEntryList.contains(right_key)){
						PSArgs psArgs = new PSArgs();
						psArgs.addLongArg(docContext.applyNewOID());
						psArgs.addLongArg(roleId);
						psArgs.addStringArg(right_key);
						entryRightsInsert.putArgs(psArgs);
					}
					//更新事务码权限
					if(!oldOwnTCode.contains(optTCode)){
						//新增事务码
						EGS_TCode ownTcode = EGS_TCode.loader(docContext).Code(optTCode).load();
						// One EGS_TCode query is made per missing code, and codes with no row are
						// skipped.
						if(ownTcode!=null) {
							Long tcodeOid = ownTcode.getOID();
							PSArgs psArgs = new PSArgs();
							psArgs.addLongArg(docContext.applyNewOID());
							psArgs.addLongArg(roleId);
							// Both SOID and RoleID get the role OID.
							psArgs.addLongArg(roleId);
							psArgs.addLongArg(tcodeOid);
							psArgs.addStringArg(optTCode);
							ownTCodeInsert.putArgs(psArgs);
						}
					
					}
				}
			}
		}
		//执行
		if(entryRightsInsert!=null && !entryRightsInsert.getBatchArgumentList().isEmpty()) {
			docContext.getDBManager().executeUpdate(entryRightsInsert);
		}
		if(ownTCodeInsert!=null && !ownTCodeInsert.getBatchArgumentList().isEmpty()) {
			docContext.getDBManager().executeUpdate(ownTCodeInsert);
		}
	}
	
	/**
	 * Returns the option relations whose POID equals the OID of the entry's
	 * EAU_EntryTCodeRelation, compared as text, and caches them per entry key. Each cache miss
	 * loads the whole EAU_EntryOptTCodeRelation table. An entry without a relation gets "" and so
	 * an empty list, which is cached too.
	 */
	private List<EAU_EntryOptTCodeRelation> getEntryOptTCodeRelations(String entryKey,HashMap<String, EAU_EntryTCodeRelation> entryTCodeRelationMap, HashMap<String, List<EAU_EntryOptTCodeRelation>> optTCodeRelationMap) throws Throwable {
		if(optTCodeRelationMap.containsKey(entryKey)) return optTCodeRelationMap.get(entryKey);
		String entryTCode = getEntryTCodeOid(entryKey,entryTCodeRelationMap);
		List<EAU_EntryOptTCodeRelation> entryOptTCodeRelationList = new ArrayList<>();
		List<EAU_EntryOptTCodeRelation> optList = EAU_EntryOptTCodeRelation.loader(getMidContext()).loadList();
		if(optList!=null) {
			for(EAU_EntryOptTCodeRelation opt : optList) {
				if(opt.getPOID().toString().equals(entryTCode)) {
					entryOptTCodeRelationList.add(opt);
				}
			}
		}
		optTCodeRelationMap.put(entryKey, entryOptTCodeRelationList);
		return optTCodeRelationMap.get(entryKey);
	}
	
	/**
	 * Entry TCode for the key, or "" when there is no relation.
	 */
	private String getEntryTCode(String key,HashMap<String, EAU_EntryTCodeRelation> entryTCodeRelationMap) throws Throwable{
		return findEntryTCodeRelation(key, entryTCodeRelationMap)==null?"":findEntryTCodeRelation(key, entryTCodeRelationMap).getEntryTCode();
	}
	
	/**
	 * Relation OID as text, or "" when there is no relation; it is compared with option POIDs as
	 * text.
	 */
	private String getEntryTCodeOid(String key,HashMap<String, EAU_EntryTCodeRelation> entryTCodeRelationMap) throws Throwable{
		return findEntryTCodeRelation(key, entryTCodeRelationMap)==null?"":findEntryTCodeRelation(key, entryTCodeRelationMap).getOID()+"";
	}
	
	/**
	 * Cached lookup of the relation by exact entry key. A miss loads the whole
	 * EAU_EntryTCodeRelation table, and if several rows share the key the last one is kept. Keys
	 * with no relation are not cached, so each later lookup for them reloads the table.
	 */
	private EAU_EntryTCodeRelation findEntryTCodeRelation(String key,HashMap<String, EAU_EntryTCodeRelation> entryTCodeRelationMap) throws Throwable{
		if(entryTCodeRelationMap.containsKey(key)) return entryTCodeRelationMap.get(key);
		List<EAU_EntryTCodeRelation> entryTCodeRelationList = EAU_EntryTCodeRelation.loader(getMidContext()).loadList();
		for(EAU_EntryTCodeRelation entryTCodeRelation : entryTCodeRelationList) {
			if(entryTCodeRelation.getEntryKey().equals(key)) {
				entryTCodeRelationMap.put(key, entryTCodeRelation);
			}
		}
		return entryTCodeRelationMap.get(key);
	}

	/**
	 * 角色权限参数有问题的角色列表
	 * 
	 * @param tCodeFrom       获取事务码来源
	 * @param wrongRoles      角色
	 * @param processComm     是否处理通用角色事务码
	 */
	public DataTable loadChangedRolesTable(Long tCodeFrom, String wrongRoles, boolean processComm) throws Throwable {
	    // Delegates to RepairAuthorityProfileUtil.getChangedRoles and logs start, end, row count
	    // and elapsed milliseconds.
	    LocalDateTime start = LocalDateTime.now();
		DataTable dataTable = RepairAuthorityProfileUtil.getChangedRoles(tCodeFrom, wrongRoles, processComm, getMidContext());
        LocalDateTime end = LocalDateTime.now();
        Duration duration = Duration.between(start, end);
        log.info("检查权限参数文件开始：" + start + "，结束：" + end + "，数量：" + dataTable.size() + "，耗时:" + duration.toMillis() + "毫秒");
        return dataTable;
	}

	/**
	 * 获取原授权参数详细信息
	 */
	public DataTable loadOrgAuthorityTable(Long soid, Integer roleCategory) throws Throwable {
		return RepairAuthorityProfileUtil.getOrgAuthorityProfile(getMidContext(), soid, roleCategory);
	}

	/**
	 * 获取新授权参数详细信息
	 */
	public DataTable loadNewAuthorityTable(Long soid, Integer roleCategory) throws Throwable {
		return RepairAuthorityProfileUtil.getNewAuthorityProfile(getMidContext(), soid, roleCategory);
	}

	/**
	 * 校验角色参数是否有修改
	 * 
	 * @param soid  角色OID
	 */
	public Boolean checkRoleChanged(Long soid) throws Throwable {
		return RepairAuthorityProfileUtil.checkRoleChanged(getMidContext(), soid);
	}

	/**
	 * 获取错误角色报告(json格式)
	 */
	public String getWrongCommonRole() throws Throwable {
		// true means report only: buildWrongRoleReport passes it on to syncRoleOwnTCodes, which
		// then writes nothing to the database.
		JSONObject wrongRole = buildWrongRoleReport(true);
		// 获取更新的通用角色
		JSONArray wrongCommonRoles = new JSONArray();
		JSONObject updateCommonRoles = wrongRole.getJSONObject("更新的通用角色");
		// Keys are the prefix "角色：" plus the role code, so cutting the prefix length leaves the
		// code: "角色：R001" becomes R001.
		int code = "角色：".length();
		for (String key : updateCommonRoles.keySet()) {
			wrongCommonRoles.add(key.substring(code)); // 仅保留角色编号
		}

		JSONObject tcodes = wrongRole.getJSONObject("获取事务码");
		JSONObject result = new JSONObject();
		// 有问题的事务码来源
		result.put("有问题的事务码来源", tcodes);
		result.put("有问题的通用角色数量", wrongCommonRoles.size());
		result.put("有问题的通用角色", wrongCommonRoles);
		return JSONObject.toJSONString(result, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue,
				SerializerFeature.WriteDateUseDateFormat);
	}

	/**
	 * 校验通用角色是否有错误并对其进行修复
	 * 
	 * @return 错误的通用角色报告
	 */
	public String checkUpdateCommonRoleOwnTCode() throws Throwable {
		// false makes syncRoleOwnTCodes run its deletes and inserts, so this call repairs the
		// roles as well as reporting on them.
		JSONObject wrongRole = buildWrongRoleReport(false);
		return JSONObject.toJSONString(wrongRole, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue,
				SerializerFeature.WriteDateUseDateFormat);
	}

	/**
	 * 检查通用角色是否有错误，save为false时修复错误
	 */
	private JSONObject buildWrongRoleReport(Boolean save) throws Throwable {
		RichDocumentContext destContext = getMidContext();
		JSONObject result = new JSONObject();
		JSONObject getTCode = new JSONObject();
		JSONObject wrongCommonRole = new JSONObject();
		// 1. 查询角色值(通用角色，组织角色）
		List<SYS_Role> roleList = SYS_Role.loader(destContext).loadList();
		Map<Long, SYS_Role> commonRoles = new LinkedHashMap<>();
		// 组织角色
		Set<Long> orgRoles = new LinkedHashSet<>();
		// A common role here is a top-level role (ParentRoleID 0) that is the parent of at least
		// one organization role; top-level roles with no children are not checked.
		for (SYS_Role role : roleList) {
			Long parentRoleID = role.getParentRoleID();
			if (parentRoleID > 0) {
				// 是组织角色，将父角色ID加到列表中
				orgRoles.add(parentRoleID);
			}
		}
		for (SYS_Role role : roleList) {
			if (role.getParentRoleID() == 0) {
				Long oid = role.getOID();
				if (orgRoles.contains(oid)) {
					commonRoles.put(oid, role);
				}
			}
		}

		// 获取 S_TCODE 授权对象OID
		String fieldName = "S_TCODE";
		AuthorityObject authObject = AuthorityObject.loader(getMidContext()).Code(fieldName).load();
		// The S_TCODE authority object must exist, because its OID selects the profile assignments
		// that hold transaction codes.
		Long authObjectOID = authObject.getOID();

		// 3. 从菜单树与菜单对应功能获取事务码列表
		List<EAU_EntryTCodeRelation> entryList = EAU_EntryTCodeRelation.loader(destContext).loadList();
		Map<String, EAU_EntryTCodeRelation> menuMap = new LinkedHashMap<>();
		for (EAU_EntryTCodeRelation entry : entryList) {
			menuMap.put(entry.getEntryKey(), entry);
		}
		List<EAU_EntryOptTCodeRelation> tcodeList = EAU_EntryOptTCodeRelation.loader(destContext).loadList();
		// Option relations grouped by POID, which is the OID of their entry relation, and then by
		// TCode.
		Map<Long, Map<String, EAU_EntryOptTCodeRelation>> tcodeMap = new LinkedHashMap<>(); // 功能权限范围
		for (EAU_EntryOptTCodeRelation entryTcode : tcodeList) {
			tcodeMap.computeIfAbsent(entryTcode.getPOID(), k -> new LinkedHashMap<>()).put(entryTcode.getTCode(),
					entryTcode);
		}

		// 4.1 获取事务码列表
		List<EGS_TCode> tcodeList2 = EGS_TCode.loader(destContext).loadList();
		Map<String, EGS_TCode> tcodeBrowserMap = new LinkedHashMap<>();// 判断TCode是否为浏览器
		Map<String, EGS_TCode> tcodeMap2 = new LinkedHashMap<>();// 校验TCode是否存在
		for (EGS_TCode tcode : tcodeList2) {
			// Browser codes are left out of every comparison below and are never deleted.
			if (tcode.getIsBrowser() == 1) {
				tcodeBrowserMap.put(tcode.getCode(), tcode);
			}
			tcodeMap2.put(tcode.getCode(), tcode);
		}

		// 4.2 筛选出通用角色权限分配的事务码是否有误
		// 4.2.1 单独处理（有分配权限对象），通用角色对应的权限对象为 S_TCODE 的值
		List<EAU_RoleAuthorityProfile> rolList = EAU_RoleAuthorityProfile.loader(getMidContext()).loadList();
		Map<Long, EAU_RoleAuthorityProfile> roleMap = new LinkedHashMap<>();
		for (EAU_RoleAuthorityProfile rolle : rolList) {
			// One profile per role; if a role has several, the last one loaded is used.
			roleMap.put(rolle.getRoleID(), rolle);
		}

		// 与权限对象分配表关联
		List<EAU_SingleProfileOwnAuthority> singleAuthList = EAU_SingleProfileOwnAuthority.loader(destContext)
				.AuthorityObjectID(authObjectOID).loadList();
		Map<Long, Map<Long, EAU_SingleProfileOwnAuthority>> singleAuthMap = new LinkedHashMap<>();
		Set<Long> singleAuthID = new LinkedHashSet<>();
		for (EAU_SingleProfileOwnAuthority single : singleAuthList) {
			singleAuthMap.computeIfAbsent(single.getSOID(), l -> new LinkedHashMap<>())
					.put(single.getAuthorityObjectID(), single);
			singleAuthID.add(single.getOID());
		}

		// 4.2.2 查询分配的权限值
		List<EAU_RoleAuthorityFieldValueDtl> fieldValues = EAU_RoleAuthorityFieldValueDtl.loader(getMidContext())
				.loadList();
		Map<Long, Map<Long, EAU_RoleAuthorityFieldValueDtl>> fieldValueMap = new LinkedHashMap<>();
		for (EAU_RoleAuthorityFieldValueDtl fieldValue : fieldValues) {
			Long pid = fieldValue.getPOID();
			// Only field values under S_TCODE assignments are kept.
			if (singleAuthID.contains(pid)) {
				fieldValueMap.computeIfAbsent(pid, l -> new LinkedHashMap<>()).put(fieldValue.getOID(), fieldValue);
			}
		}

		// 4.3 对角色进行遍历筛选
		List<EAU_RoleEntryRights> entryRightList = EAU_RoleEntryRights.loader(getMidContext()).loadList();
		Map<Long, Map<String, EAU_RoleEntryRights>> entryRightMap = new LinkedHashMap<>();
		for (EAU_RoleEntryRights entry : entryRightList) {
			entryRightMap.computeIfAbsent(entry.getSOID(), l -> new LinkedHashMap<>()).put(entry.getEntryKey(), entry);
		}

		List<EAU_RoleOwnTCodeDtl> tcodeDtlList = EAU_RoleOwnTCodeDtl.loader(getMidContext()).loadList();
		Map<Long, Map<String, EAU_RoleOwnTCodeDtl>> tcodeDtlMap = new LinkedHashMap<>();
		for (EAU_RoleOwnTCodeDtl entryTcode : tcodeDtlList) {
			tcodeDtlMap.computeIfAbsent(entryTcode.getSOID(), k -> new LinkedHashMap<>())
					.put(entryTcode.getTCodeCode(), entryTcode);
		}
		int num = 0;

		for (SYS_Role role : commonRoles.values()) {
			// 单独处理的（有权限对象）
			Long roleID = role.getOID();
			EAU_RoleAuthorityProfile roleProfile = roleMap.get(roleID);
			Set<String> roleHaveTcodes = new LinkedHashSet<>();

			// A role with a profile but no S_TCODE assignment is skipped entirely and is neither
			// compared nor repaired. A role without a profile goes straight to the menu fallback.
			if (roleProfile != null) {
				Map<Long, EAU_SingleProfileOwnAuthority> singleAuths = singleAuthMap
						.get(roleProfile.getAuthorityProfileID());
				if (singleAuths == null)
					continue;
				EAU_SingleProfileOwnAuthority ownAuthority = singleAuths.get(authObjectOID);
				if (ownAuthority == null)
					continue;
				Map<Long, EAU_RoleAuthorityFieldValueDtl> roleAuthorities = fieldValueMap.get(ownAuthority.getOID());
				for (EAU_RoleAuthorityFieldValueDtl roleAuthority : roleAuthorities == null
						? new ArrayList<EAU_RoleAuthorityFieldValueDtl>() : roleAuthorities.values()) {
					// The low value of each S_TCODE field entry counts as one required code.
					String tcodeCode = roleAuthority.getAuthorityFieldLoweValue();
					if (!tcodeBrowserMap.containsKey(tcodeCode)) { // 判断是否为浏览器
						if (!StringUtil.isBlankOrNull(tcodeCode)) {
							roleHaveTcodes.add(tcodeCode);
						} else {
							// 权限参数文件的S_TCODE为空，取的是菜单入口的事务码
							String log = "通用角色：" + role.getCode() + "，权限参数文件的S_TCODE为空，取的是菜单入口的事务码。";
							((JSONArray) getTCode.computeIfAbsent("权限参数文件", k -> new JSONArray())).add(log);
						}
					}
				}
			}
			// If the profile gives no codes, the required set is taken from the role's entry
			// rights instead.
			if (roleHaveTcodes.isEmpty()) {
				// 3. 错误的通用角色， 通过获取的事务码 和 应先有的事务码对比
				Map<String, EAU_RoleEntryRights> entryRights = entryRightMap.get(roleID);
				Set<String> menuTcodes = new LinkedHashSet<>();
				if (entryRights != null && !entryRights.isEmpty()) {
					// 3.1 遍历分配的菜单
					for (String entryKey : entryRights.keySet()) {
						// 提取最前和最后
						if (entryKey.indexOf("/") > 0) { // 后一个为事务码
							String[] split = entryKey.split("/");
							EAU_EntryTCodeRelation entry = menuMap.get(split[split.length - 1]);
							if (entry != null) {
								menuTcodes.add(entry.getEntryTCode()); // 获取主菜单事务码
							} else if (split.length == 2) {
								String entryKey0 = split[0];
								entry = menuMap.get(entryKey0);
								if (entry != null) {
									// 判断事务码为主菜单下挂的功能菜单事务码
									Map<String, EAU_EntryOptTCodeRelation> entryMap0 = tcodeMap.get(entry.getOID());
									if (entryMap0 != null && !entryMap0.isEmpty()) {
										String tCode0 = split[1];
										if (entryMap0.containsKey(tCode0)) {
											if (!tcodeBrowserMap.containsKey(tCode0)) { // 判断是否为浏览器
												menuTcodes.add(tCode0);
											}
										} else {
											String log = "通用角色：" + role.getCode() + "，菜单入口：" + entryKey0 + "，的关联事务码："
													+ tCode0 + "不在菜单入口的关联范围内。";
											((JSONArray) getTCode.computeIfAbsent("菜单入口", k -> new JSONArray())).add(log);
										}
									}
								}
							}
						}
					}
				}
				// 错误的角色，需要更新
				roleHaveTcodes = menuTcodes;
			}
			// 4. 取已有的事务码，将其与要有的作比对，存在则不管，不存在则需要添加，系统已存在多余的则删除掉
			// 4.1 角色已有的事务码
			Set<String> ownTCodes = new LinkedHashSet<>();
			Map<String, EAU_RoleOwnTCodeDtl> ownTCodeDetails = tcodeDtlMap.get(roleID);
			if (ownTCodeDetails != null && !ownTCodeDetails.isEmpty()) {
				for (EAU_RoleOwnTCodeDtl detail : ownTCodeDetails.values()) {
					String tCodeCodeTemp = detail.getTCodeCode();
					if (!tcodeBrowserMap.containsKey(tCodeCodeTemp)) {
						ownTCodes.add(tCodeCodeTemp);
					}
				}
			}

			// Set equality is checked in two steps: every required code must be owned, then the
			// counts must match. Required {A,B} against owned {A,B,C} passes the first step, but 2
			// and 3 differ, so the role is synced.
			boolean saveToOld = true;
			// 4.2 比较差异
			for (String tCode0 : roleHaveTcodes) {
				// 保留
				if (!ownTCodes.contains(tCode0)) {
					// 存在一个不相等的， 标识需要更新
					saveToOld = false;
					break;
				}
			}
			// 4.3 数量一致才证明没有问题
			if (saveToOld) {
				saveToOld = roleHaveTcodes.size() == ownTCodes.size();
			}

			// 不相等，修复，并输出内容
			if (!saveToOld) {
				JSONObject syncRoleOwnTCodes = syncRoleOwnTCodes(role, roleHaveTcodes, tcodeBrowserMap, tcodeMap2,
						ownTCodeDetails, wrongCommonRole, save);
				// 更新明细
				for (Object da : syncRoleOwnTCodes.values()) {
					// num counts every code in the role's new, deleted and not-found lists, so
					// skipped codes count as well.
					num += ((JSONArray) da).size();
				}

			}
		}

		// getWrongCommonRole reads these keys back by their literal text, so renaming one breaks
		// that method.
		result.put("更新的通用角色数量", wrongCommonRole.size());
		result.put("更新的通用角色分配事务码数量", num);
		result.put("获取事务码", getTCode);
		result.put("更新的通用角色", wrongCommonRole);
		return result;
	}

	/**
	 * 角色与事务码数据同步
	 * 
	 * @param role          角色
	 * @param tCodes        通过菜单与权限参数对比，得到的事务码集合
	 * @param tcodeBrowser  浏览器类型的事务码
	 * @param tcodeMap      所有事务码
	 * @param ownTCodeDtl   角色已分配的事务码
	 * @param result        更新的事务码结果
	 * @param tableFrom     为true时只记录结果，不写入数据库
	 * @return 更新的事务码，分成新增、删除、未找到处理
	 */
	private JSONObject syncRoleOwnTCodes(SYS_Role role, Set<String> tCodes, Map<String, EGS_TCode> tcodeBrowser,
			Map<String, EGS_TCode> tcodeMap, Map<String, EAU_RoleOwnTCodeDtl> ownTCodeDtl, JSONObject result,
			Boolean tableFrom) throws Throwable {
		RichDocumentContext destContext = getMidContext();
		Long roleID = role.getOID();
		String roleCode = role.getCode();
		// 1. 新增，删除
		JSONObject log = (JSONObject) result.computeIfAbsent("角色：" + roleCode, l -> new JSONObject());
		// All lists for one role go into one JSON object stored under "角色：" plus the code, and
		// that object is also the return value.
		BatchPsPara delete = new BatchPsPara("delete from EAU_RoleOwnTCodeDtl where OID = ?");
		BatchPsPara insert = new BatchPsPara(
				" insert into EAU_RoleOwnTCodeDtl(OID,SOID,RoleID,TCodeID,TCodeCode) values(?,?,?,?,?)");
		Set<String> rightTCodes = new LinkedHashSet<>();
		// 1.1 删除多余的事务码（浏览器事务码除外）
		if (ownTCodeDtl != null && !ownTCodeDtl.isEmpty()) {
			for (EAU_RoleOwnTCodeDtl detail : ownTCodeDtl.values()) {
				// 1.1.1 遍历已有的
				String tempTCode = detail.getTCodeCode();
				// Owned codes that are required are kept and are not inserted again.
				if (tCodes.contains(tempTCode)) {
					rightTCodes.add(tempTCode);
				} else {
					// 不是浏览器事务码的，删除
					if (!tcodeBrowser.containsKey(tempTCode)) {
						// Surplus browser codes stay, in line with their exclusion from the
						// comparison.
						PSArgs args = new PSArgs();
						args.addLongArg(detail.getOID());
						delete.putArgs(args);
						((JSONArray) log.computeIfAbsent("删除", k -> new JSONArray())).add(tempTCode);
					}
				}
			}
		}
		// 1.2新增有的，不存在的
		for (String tcodeCode : tCodes) {
			if (!rightTCodes.contains(tcodeCode)) {
				EGS_TCode tcode = tcodeMap.get(tcodeCode);
				// A required code with no EGS_TCode row cannot be inserted and is only listed.
				if (tcode == null) {
					((JSONArray) log.computeIfAbsent("未找到对应实体，跳过", k -> new JSONArray())).add(tcodeCode);
					continue;
				}
				Long tcodeOID = tcode.getOID();
				// 新增
				PSArgs args = new PSArgs();
				// A new OID is drawn even in report-only mode.
				args.addLongArg(destContext.applyNewOID());
				args.addLongArg(roleID);
				args.addLongArg(roleID);
				args.addLongArg(tcodeOID);
				args.addStringArg(tcodeCode);
				insert.putArgs(args);
				((JSONArray) log.computeIfAbsent("新增", k -> new JSONArray())).add(tcodeCode);
			}
		}
		// 2.执行
		if (!tableFrom) {
			// 删除
			if (delete != null && !delete.getBatchArgumentList().isEmpty()) {
				// Deletes run before inserts; the two batches never share a code, because deleted
				// codes are not in tCodes and inserted ones are.
				destContext.getDBManager().executeUpdate(delete);
			}
			// 新增
			if (insert != null && !insert.getBatchArgumentList().isEmpty()) {
				destContext.getDBManager().executeUpdate(insert);
			}
		}
		return log;
	}

	/**
	 * EAU_RoleModify表数据修复，对角色或权限对象为空的记录进行匹配设置
	 */
	public void updateRoleModify() throws Throwable {
		RichDocumentContext destContext = getMidContext();
		// 1. 角色
		List<SYS_Role> roleList = SYS_Role.loader(destContext).loadList();
		Map<Long, SYS_Role> roleMap = new LinkedHashMap<>();
		for (SYS_Role role : roleList) {
			roleMap.put(role.getOID(), role);
		}

		// 权限参数文件与角色关联关系
		List<EAU_RoleAuthorityProfile> rolList = EAU_RoleAuthorityProfile.loader(getMidContext()).loadList();
		Map<Long, EAU_RoleAuthorityProfile> roleRelationMap = new LinkedHashMap<>();
		for (EAU_RoleAuthorityProfile rolle : rolList) {
			// Keyed by profile ID, so each profile maps to one role; if several roles share a
			// profile, the last one loaded wins.
			roleRelationMap.put(rolle.getAuthorityProfileID(), rolle);
		}

		// 通用/组织角色分配详细权限对象
		List<EAU_SingleProfileOwnAuthority> singleAuthList = EAU_SingleProfileOwnAuthority.loader(destContext)
				.loadList();
		Map<Long, EAU_SingleProfileOwnAuthority> roleAuthMap = new LinkedHashMap<>();// 通用角色权限对象表
		for (EAU_SingleProfileOwnAuthority single : singleAuthList) {
			roleAuthMap.put(single.getOID(), single);
		}

		// 更新
		BatchPsPara update = new BatchPsPara(
				"update EAU_RoleModify set RoleID=?,ParentRoleID=?,AuthorityObjectID=?  where OID = ?");
		// EAU_RoleModify表
		DataTable modifyTable = destContext.getDBManager().execPrepareQuery(
				"select * from EAU_RoleModify where (RoleID is null or RoleID<=?) or (AuthorityObjectID is null or AuthorityObjectID<=?)",
				0, 0);
		// Only rows that lack a role or an authority object are selected, and values of 0 or below
		// count as missing.
		for (int i = 0; i < modifyTable.size(); i++) {
			Long modifyID = modifyTable.getLong(i, "OID");
			// 1. 获取权限对象表单
			Long parentOID = modifyTable.getLong(i, "ParentOID"); // 通用角色权限对象表OID
			// ParentOID points to an EAU_SingleProfileOwnAuthority row; rows whose parent row is
			// gone are left unchanged.
			EAU_SingleProfileOwnAuthority ownAuthority = roleAuthMap.get(parentOID);
			if (ownAuthority == null) {
				continue;
			}
			// 1.1 权限对象OID
			Long authorityObjectOID = modifyTable.getLong(i, "AuthorityObjectID");
			if (authorityObjectOID == null || authorityObjectOID <= 0) {
				authorityObjectOID = ownAuthority.getAuthorityObjectID();
			}
			// 2. 通用/组织角色OID
			EAU_RoleAuthorityProfile roleOwnAuth = roleRelationMap.get(ownAuthority.getSOID());
			// The assignment's SOID is the profile ID, which leads to the role that owns the
			// profile; without such a role the row is not updated.
			if (roleOwnAuth != null) {
				// 2.1 获取角色
				Long roleID = modifyTable.getLong(i, "RoleID");
				if (roleID == null || roleID <= 0) {
					roleID = roleOwnAuth.getRoleID();
				}
				Long parentRoleID = modifyTable.getLong(i, "ParentRoleID");
				// ParentRoleID is only filled when the role has a positive parent; otherwise the
				// value read from the row is written back.
				if (parentRoleID == null || parentRoleID <= 0) {
					SYS_Role role = roleMap.get(roleID);
					if (role != null) {
						if (role.getParentRoleID() > 0) {
							parentRoleID = role.getParentRoleID();
						}
					}
				}

				// Values already present are written back unchanged, so only the missing ones
				// change: a row with RoleID 0 and AuthorityObjectID 12 gets the profile's role and
				// keeps 12.
				PSArgs args = new PSArgs();
				args.addLongArg(roleID);
				args.addLongArg(parentRoleID);
				args.addLongArg(authorityObjectOID);
				args.addLongArg(modifyID);
				update.putArgs(args);
			}
		}
		if (update != null && !update.getBatchArgumentList().isEmpty()) {
			destContext.getDBManager().executeUpdate(update);
		}
	}

	/**
	 * Merges the authority profiles of the given roles through RepairAuthorityProfileUtil and logs
	 * the returned count and the elapsed time; a blank roleIds throws before any work is done.
	 */
	public void mergeRolesAuthorityProfile(String roleIds) throws Throwable {
	    // 获取开始时间
	    LocalDateTime start = LocalDateTime.now();
	    
	    if (StringUtil.isBlankOrNull(roleIds)) {
	        throw new Throwable("请勾选需要操作的角色!");
	    }
		Integer dataTable = RepairAuthorityProfileUtil.mergeUpdateRoleAuthority(getMidContext(), roleIds);
	    // 获取结束时间
	    LocalDateTime end = LocalDateTime.now();
	    Duration duration = Duration.between(start, end);
	    
	    // 打印开始时间、结束时间和耗时
	    log.info("更新权限参数文件开始：" + start + "，结束：" + end + "，数量：" + dataTable + "，耗时:" + duration.toMillis() + "毫秒");
	}

	/**
	 * Replaces the authority profiles of the given roles through RepairAuthorityProfileUtil; a
	 * blank roleIds throws first.
	 */
	public void replaceRolesAuthorityProfile(String roleIds) throws Throwable {
	    if (StringUtil.isBlankOrNull(roleIds)) {
	        throw new Throwable("请勾选需要操作的角色!");
	    }
		RepairAuthorityProfileUtil.repalceUpdateRoleAuthority(getMidContext(), roleIds);
	}
    

	
	/***
	 * 用于初始化表单权限界面的表单列表
	 */
	public DataTable loadFormInfoAuthorityUnInited(String formKeys,String fieldIds) throws Throwable {
	    // Passes the raw comma-separated form keys and field IDs to AuthorityFormUtil.
	    return AuthorityFormUtil.loadAuthorityFormTable(formKeys, fieldIds, _context);
	}
	
	/***
	 * 用于初始化表单权限界面的表单列表
	 */
	public DataTable loadFormInfoAuthorityInited(String formKeys,String fieldIds) throws Throwable {
	    // Builds the table from the EBK_FormAuthorityInited table of the InitFormAuthorityConfig
	    // form; formKeys and fieldIds are not used.
	    DataTable dt = ERPDataTableUtil.generateDataTable(getMidContext().getMetaFactory().getMetaForm("InitFormAuthorityConfig"), "EBK_FormAuthorityInited");
	    return dt;
	}
	
	
	
	/**
	 * Initializes form authority from two parallel comma-separated lists, where the i-th form key
	 * goes with the i-th field ID, so both lists must have the same length. A startModel other
	 * than 0 applies one TCode, taken from startDate, to all forms; 0 applies none. Each pair is
	 * built into one AuthorityFormInitContext, and everything is saved at the end, whose result
	 * string is returned.
	 */
	public String initFormAuthority(String formKeys,String fieldIds,int startModel,long startDate,Long projectKey,Long classKey,boolean autoGenTcode) throws Throwable {
	    if (StringUtil.isBlankOrNull(fieldIds)) {
	        throw new Throwable("请勾选需要初始化的表单！");
	    }
	    String[] fks = StringUtil.split(formKeys, ",");
	    String[] fieldks = StringUtil.split(fieldIds, ",");
	    if (fks.length != fieldks.length) {
            throw new Throwable("参数匹配异常！");
        }
	    
	    boolean specifyTCode = startModel != 0;
	    String tCode = specifyTCode ? AuthorityGlobalUtil.getTCode(startDate, _context):"";
	    
	    
	    
	    // 初始化上下文参数
	    AuthorityFormInitContext initContext = new AuthorityFormInitContext(getMidContext());
	    for (int i = 0; i< fks.length; i++) {
	         AuthorityFormUtil.buildInitFormAuthority(fks[i], fieldks[i], tCode,initContext);
	    }
	    return initContext.saveAuthorityFormRelations(projectKey,classKey,specifyTCode,autoGenTcode);
	}
	
	
	/**
	 * Returns the authority data folder relative to the working directory; relativize needs
	 * realPath to be absolute like user.dir and throws otherwise.
	 */
	public String getAuthorityOutFold() throws Throwable {
	    // 真实路径
	    String realPath = AuthorityGlobalUtil.buildDataFoldPath(_context.getMetaFactory(), "",_context.getFormKey());
	    Path path = Paths.get(realPath).normalize();
        Path relative = Paths.get(System.getProperty("user.dir")).relativize(path);
	    return relative.toString();
	}


}
