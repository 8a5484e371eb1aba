/*
 * Exports the records listed in a transport request to per-form XML files, and imports such files
 * back into the database. db2xml loads a TransRequest by document number and turns each detail's
 * son rows into entities. For each entity it loads the source record and converts it to an Entity,
 * then writes one XML file per detail under the basisconfig project's transRequestData/<code>
 * folder. xml2db reads the not-yet-imported files of each listed request code, parses them into
 * entities and orders the files with a Graph topological sort so referenced dictionaries come
 * first. It then saves each entity by matching key columns, inserting, updating or deleting. The
 * thread's context lives in the static richContext, which every constructor overwrites. The import
 * settings live in static fields that each xml2db rebuilds under importLock.
 */
package com.vellelia.erp.basis.TRansRequestData;

import com.vellelia.erp.billentity.EGS_ImportTRDetail;
import com.vellelia.erp.billentity.EGS_ImportTRFiles;
import com.vellelia.erp.billentity.EGS_TransRequestDtl;
import com.vellelia.erp.billentity.EGS_TransRequestDtlSon;
import com.vellelia.erp.billentity.EGS_TransRequestHead;
import com.vellelia.erp.billentity.ImportTRDataItemNotFound;
import com.vellelia.erp.billentity.ImportTRansRequest;
import com.vellelia.erp.billentity.TransRequest;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.erp.register.ErpConfig;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.xml.XmlCreator;
import com.vellelia.yes.mid.cmd.richdocument.strut.DocumentRecordDirty;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yes.util.ERPConfigUtil;
import com.vellelia.yes.util.FilePathIngoreCase;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;
import com.vellelia.yigo.meta.dataobject.MetaTableSourceCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.document.DeleteFormData;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.document.SaveData;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Most logic is static and reads the thread's context from richContext, so static helpers that
 * call getClientId need an instance to have been constructed on the thread first. Instance state
 * is limited to the exported file list and the form-to-file-name map.
 */
public class TRansRequestData extends EntityContextAction {

	/**
	 * Kept per thread, shared by the instances of one thread. It starts at 0 and is overwritten by
	 * getClientId and by saveEntity when a client is resolved.
	 */
	private static final ThreadLocal<Long> currentClientId = ThreadLocal.withInitial(() -> 0L);
	
	/**
	 * Returns the session ClientID of the thread's most recently constructed instance's context;
	 * without session parameters it returns the last cached value.
	 */
	private static Long getClientId(){
		// When session parameters exist, their ClientID replaces the cached value, even if
		// saveEntity cached a different one earlier.
		if(richContext.get().getDefaultContext().getEnv().getSessionParas() != null){
			currentClientId.set(TypeConvertor.toLong(richContext.get().getDefaultContext().getEnv().getSessionParas().get("ClientID")));
		}
		return currentClientId.get();
	}
	
	public TRansRequestData(RichDocumentContext context) {
		super(context);
		// Overwrites the thread's context used by every static method, including getClientId.
		richContext.set(context);
		this.systemFormula = new TRManagerSystemFormula(context);
	}
	
	private static final ThreadLocal<RichDocumentContext> richContext = new ThreadLocal<RichDocumentContext>();
	/**
	 * Project whose resolver gives the root folder for both export output and import input;
	 * loadPrimaryKeys and loadNoUpdateForms instead scan every ERP config project.
	 */
	private static String projectKey = "basisconfig";
	
	private static boolean ready = false;
	TRManagerSystemFormula systemFormula = null;
	/**
	 * Filled by saveReleaseFile with one entry per written XML file; nothing here clears it, so it
	 * grows over the life of the instance.
	 */
	public List<ReleaseFile> ReleaseFiles = new ArrayList<ReleaseFile>();
	/**
	 * Form key to the names of the import files for that form, built by collectRealFileNames;
	 * findDependFileKeys uses it to turn a referenced form into candidate dependency files.
	 */
	public HashMap<String , ArrayList<String>> MetaForm2RealFileNames = new HashMap<String , ArrayList<String>>();
	
	// 将数据库数据转换成xml文件
	public void db2xml(String transRequestCode) throws Throwable {
		
		// Null and empty codes are both rejected before anything is loaded.
		if(transRequestCode == null || transRequestCode.length() <= 0){
			throw new  Exception("没有分配传输请求号请检查");
		}
		TransRequest egs_transRequest = TransRequest.loader(richContext.get()).DocumentNumber(transRequestCode).load();
		// This checks the son list of the whole request; a single detail without sons is skipped
		// further down.
		if(egs_transRequest.egs_transRequestDtlSons()==null || egs_transRequest.egs_transRequestDtlSons().size()==0){
			throw new  Exception("传输请求号:"+transRequestCode+",明细中没有要传输的内容请检查");
		}
		List<EGS_TransRequestDtl> Details = egs_transRequest.egs_transRequestDtls();
		for(EGS_TransRequestDtl detail : Details){
			Long detailOid = detail.getOID();
			String formKey = detail.getFormKey();
			List<TransRequestDataEntity> entities = new ArrayList<TransRequestDataEntity>();
			// Sons are filtered by POID equal to the detail's OID, so each detail exports only its
			// own records.
			List<EGS_TransRequestDtlSon> sonsInDB = egs_transRequest.egs_transRequestDtlSons("POID", detailOid);
			if(sonsInDB == null || sonsInDB.size()==0) continue;
			for(EGS_TransRequestDtlSon son : sonsInDB){
				// Each son becomes one export entity, keyed by its SourceOID and carrying its row
				// operation status, the request code and the son row itself.
				entities.add(new TransRequestDataEntity(son.getSourceOID(),son.getRowOptStatus(),transRequestCode,son));
			}
			// No file is written when every entity of the detail was skipped, so some details may
			// produce no file.
			saveReleaseFile(formKey, transRequestCode, entities, detailOid);
		}
	}
	
	/**
	 * Builds the XML for one detail and writes it as UTF-8 to
	 * transRequestData/<code>/<formKey>_<detailOid>.xml under the basisconfig project, replacing
	 * any earlier export of the same detail. For example, form Material with detail OID 5001 gives
	 * Material_5001.xml.
	 */
	protected void saveReleaseFile(String formKey,String transRequestCode,List<TransRequestDataEntity> entities,Long detailOid) throws Throwable{
		MetaForm metaForm = this.getMidContext().getMetaFactory().getMetaForm(formKey);
		String xml = buildEntityXml(richContext.get(), metaForm, entities);
		// null when there were no entities; an empty string is not written either.
		if(xml == null || xml.length() == 0){
			return;
		}
		
		// The underscore before the detail OID matters on import, because findFormOfFile takes the
		// text before the last underscore as the form key.
		String fileName = metaForm.getKey() + "_" + detailOid;
		ReleaseFile xmlFile = new ReleaseFile(transRequestCode,fileName,xml);
		ReleaseFiles.add(xmlFile);
		
		IMetaFactory factory = richContext.get().getDefaultContext().getVE().getMetaFactory();
		String projectPath = factory.getProjectResolver(projectKey).getPath("");
		String filePath = FilePathIngoreCase.getPath(projectPath + File.separator + "transRequestData" + File.separator +transRequestCode + File.separator + fileName + ".xml");
		FileUtils.writeStringToFile(new File(filePath), xml, "UTF-8");
	}
	
	/**
	 * Returns the sons' SourceOIDs in list order; an empty list gives an empty array.
	 */
	public Long[] getIDS(List<EGS_TransRequestDtlSon> sons) throws Throwable{
		Long[] OIDS;
		OIDS = new Long[sons.size()];
		for(int i = 0 ; i < OIDS.length ;i++){
			OIDS[i] = TypeConvertor.toLong(sons.get(i).getSourceOID());
		}
		
		return OIDS;
	}

	// 将当前表单数据生成xxx.xml文件
	// 每个表单都对应一个
	protected static String buildEntityXml(RichDocumentContext context, MetaForm metaForm,List<TransRequestDataEntity> entities) throws Throwable {
		if(entities==null || entities.size()==0) return null;
		
		// Looked up once per call; findPrimaryKey re-reads primaryKeys.xml and yields null when
		// the file is absent or the form has no configured key.
		EntityPrimaryKey primaryKey = findPrimaryKey(context, metaForm);
		
		// 导出Code转换成系统编码ID
		ItemIDCodeConvertor convertor = new ItemIDCodeConvertor();

		List<Entity> entityList = new ArrayList<Entity>();
		for(TransRequestDataEntity entity : entities){			
			DocumentRecordDirty doc = new DocumentRecordDirty(metaForm);
			
			try{
				Long sourceOid = TypeConvertor.toLong(entity.getParentOid());
				FilterMap filters = new FilterMap();
				filters.setOID(sourceOid);
				doc.setFilterMap(filters);
	            
				MetaTableCollection metaTables = metaForm.getDataSource().getDataObject().getTableCollection();
				LoadFormData lfd = new LoadFormData(metaForm.getKey(), filters, null);
				String singleTableKey = "";

				Document document = null;
				boolean isFailed = false;
				// Non-empty only when exactly one table of the form is persisted; the load is then
				// restricted to that table's row whose OID equals the source OID.
				String persistTableKey = getSinglePersistTableKey(metaTables);
				// only load single table match the filter
				if(persistTableKey.length() != 0){
                    doc.setTableFilter(persistTableKey, new SqlString().append("OID=").appendPara(sourceOid));
                }
		        if(metaForm.getDataSource() != null && metaForm.getDataSource().getDataObject() != null) {
                    // The table checked after loading is the single persisted table, or the main
                    // table when several tables or none are persisted.
                    singleTableKey = persistTableKey.length()!=0? persistTableKey:metaForm.getDataSource().getDataObject().getMainTableKey();
                    // Every table with its own filter gets an extra table source named
                    // transRequestData_<tableKey>, bound to its database table. The filter detail
                    // is pointed at that source and the table filter is cleared. These changes are
                    // made in place on the MetaTable objects of metaForm, so they outlast this
                    // call.
                    for(Object obj : metaForm.getDataSource().getDataObject().getTableCollection()) {
                    	MetaTable metaTable = (MetaTable) obj;
                    	if(metaTable.getFilter()== null) continue;
                        TableFilterDetail filterDetail = filters.getTableFilterNotNull(metaTable.getKey());
                        MetaTableSource metaTableSource = new MetaTableSource();
            			metaTableSource.setKey("transRequestData_" + metaTable.getKey());
            			metaTableSource.setDBTableName(metaTable.getBindingDBTableName());
            			MetaTableSourceCollection metaTableSC = metaTable.getSourceCollection();
            			if(metaTableSC==null) metaTableSC = new MetaTableSourceCollection();
            			metaTableSC.add(metaTableSource);
            			metaTable.setSourceCollection(metaTableSC);
                        filterDetail.setSourceKey(metaTableSource.getKey());
                        metaTable.setFilter(null);
                    }
		        }
		        
				try {
					// Loads into a fresh context built on the caller's default context rather than
					// into the caller's rich context.
					document = lfd.load(new RichDocumentContext(context.getDefaultContext()), doc);
				} catch (Exception e) {
					// 源数据已不存在时生成空单据
					if (e instanceof MidCoreException) {
						document = DocumentUtil.newDocument(metaForm.getKey());
						document.setNew();
						isFailed = true;
					} else {
						throw e;
					}
				}
                // With a single persisted table and no row loaded, entities whose row index is not
                // 3 are left out of the export; an entity with index 3 continues with a stub row.
                if (persistTableKey.length() != 0) {
                	DataTable table = document.get(singleTableKey);
                	if (table.size() <= 0){
                		if(entity.getRowIndex() != 3) continue;
                		//对于要删除的数据如果未找到要对明细进行恢复删除标志
                		restoreMissingRow(entity, metaForm, metaTables, sourceOid, primaryKey, table);
                	}
                } 
                // A failed load forces row index 3 onto the entity, and the stub row is written
                // into the table of the empty new document.
                if(isFailed){
                	entity.rowIndex = 3;
                	restoreMissingRow(entity, metaForm, metaTables, sourceOid, primaryKey, document.get(singleTableKey));
                }
                
				// The row index passed here is the possibly forced value set above; convertor
				// turns IDs into codes for the export.
				Entity exportRow = Entity.parseFromDocument(context.getDefaultContext(), document, convertor, metaForm.getKey(),primaryKey, entity.getRowIndex(), entity);
				
				entityList.add(exportRow);
			} catch (Exception e) {
				throw new RuntimeException(e.toString());
			}
		}

		String xml = "";
		// Empty string, not null, when every entity was skipped; saveReleaseFile then writes no
		// file.
		if(entityList.size()>0){
			xml = toXmlString(entityList);
		} 
		
		return xml;
	}
	
	/**
	 * Counts the persisted tables. For example, tables A (persisted) and B (not persisted) give
	 * "A", while two persisted tables, or none, give an empty string.
	 */
	private static String getSinglePersistTableKey(MetaTableCollection metaTables) throws Throwable {
        int count = 0;
        String key = "";
        for(Object obj : metaTables){
	        MetaTable table = (MetaTable) obj;
	        if(table.isPersist()){
	            key = table.getKey();
	            count ++;
	        }
        }
        return (count==1)?key:"";
    }
	
	/**
	 * Fills one row of table from the __DataEntity JSON held by the entity, so a record that no
	 * longer exists can still be exported with its identifying values. Returns without change when
	 * that JSON is absent or empty. For form types 7 and 2, or when the first table has a Code
	 * column, only Code is copied. Otherwise each configured key column is copied by its database
	 * column name when the JSON has it.
	 */
	private static void restoreMissingRow(TransRequestDataEntity entity, MetaForm metaForm, MetaTableCollection metaTables, Long sourceOid,EntityPrimaryKey primaryKey, DataTable table) throws Throwable{
		LogSvr.getInstance().debug("传输请求是:" + entity.getDataKey()+ "," + "FormKey=" + metaForm.getKey() + "," + "TableKey=" + metaTables.get(0).getKey() + "的明细传输请求中SourceOID=" + sourceOid + "," + "数据没有找到!");
		if(!entity.getPrimaryKeyJson().has("__DataEntity")) return;
		JSONObject primaryKeyJson = new JSONObject(TypeConvertor.toString(entity.getPrimaryKeyJson().get("__DataEntity")));
		if(primaryKeyJson == null || primaryKeyJson.length()<=0) return;
		//表中没有此记录则新增
		if(table.size()==0) table.insert();
		if(metaForm.getFormType()==7 || metaForm.getFormType()==2 || metaTables.get(0).containsKey("Code")){
			if(primaryKeyJson.has("Code"))table.setObject("Code", primaryKeyJson.get("Code")); 
		}else{
			for(MetaColumn column : primaryKey.keys){
				if(primaryKeyJson.has(column.getBindingDBColumnName()))table.setObject(column.getBindingDBColumnName(), primaryKeyJson.get(column.getBindingDBColumnName()));
			}
		}
	}
	
	// Find the primary key be coded, here must a format file.
	// for example primaryKeys.xml
	protected static EntityPrimaryKey findPrimaryKey(RichDocumentContext context, MetaForm metaForm) throws Throwable {
		// Creates a new instance, which replaces the thread's context. It reads primaryKeys.xml from
		// the basisconfig project only, unlike loadPrimaryKeys.
		return getPrimaryKey(metaForm, new TRansRequestData(context).readTRPrimaryKey());
	}
	
	/**
	 * Returns the positive OIDs of the form's primary table. When a client ID is set and the table
	 * has a client column, the result is limited to that client. For example, client 7 on a type 2
	 * form gives: select <id> from <table> where <clientCol>=7 and (Enable = 0 or Enable = -1)
	 * order by tleft.
	 */
	protected static Integer[] queryFormOIDs(DefaultContext context, MetaForm metaForm) throws Throwable {

		MetaTable metaTable = metaForm.getMetaTable(Entity.getPrimaryTableKey(metaForm));
		MetaColumn idColumn = metaTable.getOIDColumn();
		String sql = "select " + idColumn.getBindingDBColumnName() + " from " + metaTable.getBindingDBTableName();
		boolean needAnd = false;
		Long ClientID = getClientId();
		// A client ID of 0 or less, such as the per-thread default, adds no client condition.
		if(ClientID > 0L){
			MetaColumn clientMc = ERPConfigUtil.getClientMetaColumn(metaTable);
			if(clientMc!=null){
				sql += " where " + clientMc.getDBColumnName() + "=" + ClientID;
				needAnd = true;
			}
		}
		// needAnd picks the joining word, so the Enable condition starts a WHERE clause when no
		// client condition was added.
		if(metaForm.getFormType() == 2){
			sql += (needAnd?" and ":" where ") + "(Enable = 0 or Enable = -1) order by tleft";
		}
		DataTable dataTable = context.getDBManager().execQuery(sql);
		List<Integer> list = new ArrayList<Integer>();
        // Each row returned by filter(null) is bookmarked before column 0 is read; zero and
        // negative values are left out.
        for(int row : dataTable.filter(null)) {
            dataTable.setBookmark(row);
            int v = TypeConvertor.toInteger(dataTable.getObject(0));
            if(v>0)
            list.add(v);
        }
		return list.toArray(new Integer[0]);
    }

	/**
	 * The root element is the first entity's form key plus "s", so Material gives <Materials>, and
	 * each entity adds one child element. The caller only calls this with a non-empty list.
	 */
	private static String toXmlString(List<Entity> entityList) throws Throwable {
		MetaForm metaForm =  entityList.get(0).metaForm;
		org.w3c.dom.Document doc = DomHelper.createDocument();
		Element docRoot = (Element) doc.appendChild(doc.createElement(metaForm.getKey() + "s"));
		//根据MetaForm创建

		for (Entity eb : entityList) {
			Element element = eb.toXmlElement(doc);

			docRoot.appendChild(element);
		}

		XmlCreator xmlCreator = new XmlCreator(doc, null);
		String xml = xmlCreator.createXml();

		return xml;
	}

	/**
	 * Each child element's tag name is taken as a form key. The entity is parsed with that form's
	 * configured primary key and tagged with the source file name and the current client ID.
	 * Children that are not elements, such as whitespace text, are skipped.
	 */
	private static List<Entity> parseEntities(RichDocumentContext context, String xml, InitializeFile initFile) throws Throwable {
		List<Entity> entities = new ArrayList<Entity>();

		org.w3c.dom.Document doc = DomHelper.createDocument(xml);
		NodeList list = doc.getDocumentElement().getChildNodes();
		int count = list.getLength();
		IMetaFactory metaFactory = context.getMetaFactory();
		for (int i = 0; i < count; i++) {
			org.w3c.dom.Node child = list.item(i);
			if (child instanceof Element) {

				Element element = (Element) child;

				String tag = element.getNodeName();
				MetaForm mf = metaFactory.getMetaForm(tag);

				// findPrimaryKey constructs a new TRansRequestData on context, which replaces this
				// thread's richContext with the context passed in; later static calls such as
				// getClientId then read it.
				EntityPrimaryKey key = findPrimaryKey(context, mf);
				Entity entity = Entity.parseFromXmlElement(metaFactory, element, key);
				entity.setFileKey(initFile.file.getName());
				entity.setClientID(getClientId());
				
				entities.add(entity);
			}
		}

		return entities;
	}
	
	/**
	 * Static import state, rebuilt by each xml2db call and shared by every caller (ItemIDCodeConvertor
	 * reads it too), so one xml2db runs at a time.
	 */
	private static final ReentrantLock importLock = new ReentrantLock();
	/**
	 * Files still waiting to be imported; xml2db fills it while parsing, and the import loop
	 * removes each file just before importing it.
	 */
	protected static List<InitializeFile> initializeFiles = null;
	/**
	 * Reset to a new empty list before the import loop; any file found in it is skipped by that
	 * loop.
	 */
	protected static List<InitializeFile> processedFiles = null;
	protected static List<String> fileKeys = null;
	protected static IItemIDCodeConvertor codeConvertor = null;
	protected static Set<MetaForm> noUpdateForms = null;
	protected static IMetaFactory metaFactory = null;
	protected static List<EntityPrimaryKey> primaryKeys = null;
	protected static FileImportRecorder fileRecorder = null;
	/**
	 * True when xml2db receives mode 1. The value goes to every InitializeFile built in
	 * listImportFiles and to recordImported, and while it is true xml2db never sets the import
	 * context complete.
	 */
	protected static boolean overwriteMode = false;
	/**
	 * Data object key to the forms built on it; xml2db replaces it before the files are sorted.
	 */
	protected static HashMap<String,ArrayList<MetaForm>> formsByDataObjectKey = new HashMap<String,ArrayList<MetaForm>>();
	private static final String NoUpdateMetaTableKeys = "NoUpdateMetaTables.xml";
	private static final String TRRequestFormKey = "TransRequest.xml";
	private static final String PrimaryKeysFileName = "primaryKeys.xml";	

	// 将xml文件插入到数据库中
	public String xml2db(Long Soid,int overWriteMode,ImportTRansRequest importTRansRequest) throws Throwable {
		
		// Details are loaded in OID order, which fixes the order in which request folders are
		// read.
		List<EGS_ImportTRDetail> importTRDetails = EGS_ImportTRDetail.loader(this.getMidContext()).SOID(Soid).orderBy("OID").loadList();
		if(importTRDetails==null||importTRDetails.size()<=0){
			throw new  Exception("请定义要导入的传输请求号");
		}
		String result = "";
		String projectPath = getMidContext().getMetaFactory().getProjectResolver(projectKey).getPath("");

		// 建立数据库链接
		RichDocumentContext context = richContext.get().newMidContext();
		
		
		try{
			importLock.lock();
			// 清空导入单据中的文件明细和未找到数据明细
			for(EGS_ImportTRFiles file:importTRansRequest.egs_importTRFiless()){
				importTRansRequest.deleteEGS_ImportTRFiles(file);
			}
			for(ImportTRDataItemNotFound data:importTRansRequest.importTRDataItemNotFounds()){
				importTRansRequest.deleteImportTRDataItemNotFound(data);
			}
			ItemIDCodeConvertor.useCache = false;
			codeConvertor = new ItemIDCodeConvertor(context);
			codeConvertor.setImportTRRequest(importTRansRequest);
			
			fileRecorder = new FileImportRecorder(context.getDefaultContext());
			metaFactory = this.getMidContext().getDefaultContext().getVE().getMetaFactory();
			// These configuration lists are rebuilt from disk on every import, so edits to
			// NoUpdateMetaTables.xml or primaryKeys.xml take effect on the next run.
			noUpdateForms = loadNoUpdateForms(metaFactory);
			primaryKeys = loadPrimaryKeys(metaFactory);
			formsByDataObjectKey = this.getMetaFormsByDataObjectKey(metaFactory);
			// 这是要导入的文件
			List<InitializeFile> initFiles =  new ArrayList<InitializeFile>();
			initializeFiles = new ArrayList<InitializeFile>();
			// Any value other than 1 means no overwrite.
			overwriteMode = overWriteMode == 1;
			//循环逐个读取所选传输请求xml文件解析
			for(EGS_ImportTRDetail detailItem : importTRDetails){
				String TRRequestCode = detailItem.getTRRequestCode();
				String projectTRPath = projectPath + File.separator + "transRequestData" + File.separator + TRRequestCode + File.separator;
				projectTRPath = FilePathIngoreCase.getPath(projectTRPath);
				File folder = new File(projectTRPath);
				// A missing folder for any listed code aborts the whole import before the
				// remaining codes are read; the catch below then marks the context failed.
				if(!folder.exists() || !folder.isDirectory()){
					throw new  Exception("服务器上没有读到传输请求是:("+TRRequestCode+")的文件:");
				}
				
				// The request's existing detail and son rows are deleted inside the import context
				// before its files are read.
				this.deleteTRDetails(TRRequestCode,context);
				// Only files the recorder has not marked as imported come back, sorted by
				// sortOrder.
				InitializeFile[] iFiles = listImportFiles(context.getDefaultContext(), TRRequestCode, fileRecorder);
				
				if(iFiles != null){
					for (InitializeFile iFile : iFiles) {
						// An empty file aborts the import instead of being skipped.
						String xml = FileUtils.readFileToString(iFile.file, "utf-8");
						if(xml == null || xml.length()<=0){
							throw new  Exception("服务器上的文件没有读到,请检查!"+"文件:"+iFile.file);
						}
						List<Entity> tmp_entities = parseEntities(context, xml, iFile);
						
						iFile.entities = tmp_entities;
						initFiles.add(iFile);
						iFile.bindRequest(importTRansRequest);
						initializeFiles.add(iFile);
					}
				}
			}
			
			if(initFiles.size() > 0) {//处理初始化文件
				
				collectRealFileNames(initFiles);
				// 文件需要排序
				// 按树形关系排序文件
				List<InitializeFile> sortedFiles = sortFilesByDependency(initFiles, metaFactory, primaryKeys,MetaForm2RealFileNames,formsByDataObjectKey);
				
				processedFiles = new ArrayList<InitializeFile>();
				fileKeys = new ArrayList<String>();

				for (InitializeFile sortedFile : sortedFiles) {
					if (processedFiles.contains(sortedFile)) {
						continue;
					}
					initializeFiles.remove(sortedFile);
					// The convertor is given the current file before its import, so codes it
					// cannot resolve can be recorded against that file.
					codeConvertor.setFileName(sortedFile);
					sortedFile.bindRequest(importTRansRequest);
					// Files are imported in sorted order, so dictionaries that later files
					// reference are saved before them.
					importFile(context, sortedFile, codeConvertor, noUpdateForms, primaryKeys, fileRecorder);
				}
			}
			
			Long ClientID = getClientId();
			// The convertor is asked to record its unresolved codes on importTRansRequest for the
			// current client; the checks below read that not-found list.
			codeConvertor.setAllCodeNotFound(context.getDefaultContext(),ClientID, importTRansRequest);
			//所有单据都导入成功才设置完成
			if(!overwriteMode){
				if(importTRansRequest.importTRDataItemNotFounds()==null
						||importTRansRequest.importTRDataItemNotFounds().size()<=0){
					context.setComplete();
				}
			}
			// The request, with its cleared and newly recorded child rows, is saved whether or not
			// the import context was set complete.
			this.save(importTRansRequest);
			
			// The returned message depends only on whether not-found items remain after saving.
			if(importTRansRequest.importTRDataItemNotFounds()!=null
					&&importTRansRequest.importTRDataItemNotFounds().size()>0){
				result = "传输请求失败,数据不完整请查看明细";
			}else result = "传输请求成功导入";

		}catch(Exception e){
			// An Exception marks the import context failed and is rethrown; finally releases the
			// lock and closes the context on every exit.
			context.setFail();throw e;
		}finally{
			importLock.unlock();
			context.close();
		}
		
		return result;
	}
	
	/**
	 * Groups every form that has a data source under its data object key. For example, forms A and
	 * B both on data object Material give Material -> [A, B]. Forms without a data source are left
	 * out.
	 */
	public HashMap<String,ArrayList<MetaForm>> getMetaFormsByDataObjectKey(IMetaFactory ve) throws Throwable{
		HashMap<String,ArrayList<MetaForm>> formsByDataObjectKey = new HashMap<String,ArrayList<MetaForm>>();
		MetaFormList metaFormList = ve.getMetaFormList();
		for(int i = 0; i < metaFormList.size(); i++){
			MetaForm metaForm = ve.getMetaForm(metaFormList.get(i).getKey());
			MetaDataSource metaDataSource = metaForm.getDataSource();
			if(metaDataSource == null) continue;
			String keyString = metaDataSource.getDataObject().getKey();
			ArrayList<MetaForm> metaForms = new ArrayList<MetaForm>();
			if(formsByDataObjectKey.containsKey(keyString)) metaForms = formsByDataObjectKey.get(keyString);
			metaForms.add(metaForm);
			formsByDataObjectKey.put(keyString, metaForms);
		}
		return formsByDataObjectKey;
	}
	
	/**
	 * A missing request head is ignored; otherwise detail and son rows whose SOID equals the
	 * head's OID are deleted with direct SQL.
	 */
	private void deleteTRDetails(String transRequestCode,RichDocumentContext context) throws Throwable{
		EGS_TransRequestHead egs_transRequest = EGS_TransRequestHead.loader(context).STRDocumentNumber(transRequestCode).load();
		if(egs_transRequest==null) return;// 传输请求不存在则不报错
		Long SOID = egs_transRequest.getOID();
		context.executeUpdate(new SqlString().append("delete from ", "EGS_TransRequestDtl", " where SOID=").appendPara(SOID));
		context.executeUpdate(new SqlString().append("delete from ", "EGS_TransRequestDtlSon", " where SOID=").appendPara(SOID));
	}
	
	/**
	 * Builds a dependency graph of the import files and returns them in topological order. It
	 * first collects, per file key, the non-empty Code values of the primary-table rows of
	 * entities with form type 2, 6 or 7. Those codes let findDependFileKeys keep only dependency
	 * files that really contain a referenced code. Each file then becomes a graph node named by
	 * its file name, carrying its dependency file names.
	 */
	private static List<InitializeFile> sortFilesByDependency(List<InitializeFile> allfiles, IMetaFactory metaFactory,final List<EntityPrimaryKey> primaryKeys, HashMap<String, ArrayList<String>> MetaForm2RealFileNames, HashMap<String, ArrayList<MetaForm>> formsByDataObjectKey) throws Throwable {
		Graph graph = new Graph();
		HashMap<String, List<String>> specialCodes = new HashMap<String, List<String>>();
		for(InitializeFile file : allfiles){
			for(Entity entity : file.entities){
				if(entity.metaForm.getFormType()!=2
						&&entity.metaForm.getFormType()!=6
						&&entity.metaForm.getFormType()!=7){
					continue;
				}
				String fileKey = entity.getFileKey();
				Table table = entity.tables.get(entity.getPrimaryTableKey());
				List<String> codes = new ArrayList<String>();
				for(Row row : table.rows){
					FieldValue codeFieldValue = null;
					for(FieldValue fieldValue : row.values){
						if(fieldValue.column.getKey().equalsIgnoreCase("Code")){
							codeFieldValue = fieldValue;
							break;
						}
					}
					String code = "";
					if(codeFieldValue!=null){
						code = TypeConvertor.toString(row.getValueByField(codeFieldValue.column));
					}
					if(code.length()>0) codes.add(code);
				}
				// Keyed by file key, so a later entity from the same file replaces the codes of an
				// earlier one.
				specialCodes.put(fileKey, codes);
			}
		}
		
		// Dependencies are cached per form key. The first file of a form therefore decides them
		// for every later file of that form, even though they are computed from that first file's
		// rows.
		HashMap<String,String[]> images = new HashMap<String,String[]>();
		for (InitializeFile file : allfiles) {
			
			// Files whose name prefix is not a known form key are left out of the graph and so out
			// of the result.
			MetaForm form = findFormOfFile(metaFactory, file);
			if(form==null){
				continue;
			}
			
			String [] dependentElements = null;
			if(!images.containsKey(form.getKey())){
				dependentElements = findDependFileKeys(form, metaFactory,primaryKeys,MetaForm2RealFileNames,formsByDataObjectKey,file,specialCodes);
				images.put(form.getKey(), dependentElements);
			}else{
				dependentElements = images.get(form.getKey());
			}
			
			FileSortElement element = new FileSortElement(file, file.getFileName(), dependentElements);
			graph.addElement(element);
		}

		graph.createGraph();
		LinkedList<INodeElement> topoSort = new LinkedList<INodeElement>();
		LinkedList<INodeElement> olispas = new LinkedList<INodeElement>();
		
		// topoSort fills the first list; the nodes placed in the second list are added after the
		// ordered files.
		graph.topoSort(topoSort, olispas);
		Iterator<INodeElement> itor = topoSort.iterator();
		List<InitializeFile> sortFiles = new ArrayList<InitializeFile>();
		while(itor.hasNext()) {
			FileSortElement fse = (FileSortElement) itor.next();
			
			sortFiles.add(fse.file);
		}
		if(olispas.size() > 0){
			itor = olispas.iterator();
	    	while(itor.hasNext())
	    	{
	    		FileSortElement fse = (FileSortElement) itor.next();
	    		
	    		sortFiles.add(fse.file);
	    	}
		}
		
		return sortFiles;
	}
	
	/**
	 * Finds the import files this file depends on. Candidate columns are the configured
	 * dependDictColumns; a type 2 form with none configured uses all of its dictionary columns.
	 * Each column's item key leads through formsByDataObjectKey to other forms, and through
	 * MetaForm2RealFileNames to their files. A candidate file is returned only when a row of this
	 * file's type 2, 6 or 7 entities holds, in that column, a code found in the candidate's entry
	 * in specialVoucherCodes.
	 */
	protected static String [] findDependFileKeys(MetaForm form,IMetaFactory factory, List<EntityPrimaryKey> primaryKeys, HashMap<String, ArrayList<String>> MetaForm2RealFileNames, HashMap<String, ArrayList<MetaForm>> formsByDataObjectKey ,InitializeFile file, HashMap<String,List<String>> specialVoucherCodes) throws Throwable {
		List<String> dependentFileKeys = new ArrayList<String>();
		EntityPrimaryKey primaryKey = getPrimaryKey(form, primaryKeys);
		List<MetaColumn> keyList = new ArrayList<MetaColumn>();
		// keyList stays empty when no key is configured for the form or its keys are null.
		if(primaryKey != null && primaryKey.keys != null) {
			keyList = primaryKey.dependDictColumns;
		}
		//这里要处理工程配置方法手工收集维度的情况
		
		if(form.getFormType()==2&&keyList.size()==0){
			keyList = ERPConfigUtil.getFormAllDictMetaColumn(form);
		}
		HashMap<MetaColumn,ArrayList<String>> columnDependentFiles = new HashMap<MetaColumn,ArrayList<String>>();
		for (MetaColumn key : keyList) {
			ArrayList<MetaForm> metaForms = new ArrayList<MetaForm>();

			String lookupItemKey = key.getItemKey();
			if(StringUtil.isBlankOrNull(lookupItemKey)) continue;
			metaForms = formsByDataObjectKey.get(lookupItemKey);
			if(metaForms==null) continue;
			for(MetaForm metaForm : metaForms){
				if(metaForm.getKey().equalsIgnoreCase(form.getKey())) continue; //应该排除当前表单防止成为自己的约束迭代使用
				ArrayList<String> fileKeys = MetaForm2RealFileNames.get(metaForm.getKey());
				if(fileKeys==null) continue;
				// When an item key maps to several forms, the last form's files are the ones kept
				// for this column in the row check below.
				columnDependentFiles.put(key, fileKeys);
				
				for(String row: fileKeys){
					if(dependentFileKeys.contains(row)) continue;
					else dependentFileKeys.add(row);
				}
			}

		}
		List<String> returnFormKeys = new ArrayList<String>();
		// Without any column that leads to import files, the form has no dependencies.
		if(columnDependentFiles.size()==0) return returnFormKeys.toArray(new String[0]);
		for (Entity entity : file.entities) {
			if(entity.metaForm.getFormType()!=2
					&&entity.metaForm.getFormType()!=6
					&&entity.metaForm.getFormType()!=7){
				continue;
			}
			Table table = entity.tables.get(entity.getPrimaryTableKey());
			int rowcount = table.rows.size();
			for (int rowIndex=0;rowIndex<rowcount;rowIndex++) {
				Row row = table.rows.get(rowIndex);
				for (MetaColumn key : keyList) {
					// For example, if this row's column holds code KG and candidate file F
					// collected KG among its codes, F is returned once, whatever the number of
					// rows referring to it.
					String noteReferencVoucherCode = TypeConvertor.toString(row.getValueByField(key));
					if(noteReferencVoucherCode.length()>0){
						ArrayList<String> fileKeys = new ArrayList<String>();
						if(columnDependentFiles.containsKey(key)) fileKeys = columnDependentFiles.get(key);
						for(String s : fileKeys){
							//如果从依赖的文件中找到了对应对象则增加否则跳出下个文件
							if(returnFormKeys.contains(s)) continue;
							if(!specialVoucherCodes.containsKey(s))continue;
							if(specialVoucherCodes.get(s).contains(noteReferencVoucherCode)) returnFormKeys.add(s);
						}
					}
				}
			}
		}
		return returnFormKeys.toArray(new String[0]);
	}
	
	/**
	 * Maps each file's formKey to its file names in input order. It does nothing once the map has
	 * entries, so it fills the map at most once per instance.
	 */
	private void collectRealFileNames(List<InitializeFile> allfiles){
		if(MetaForm2RealFileNames.size()!=0) return;
		
		for(InitializeFile subFile:allfiles){
			String formKey = subFile.formKey;
			ArrayList<String> fileKeys = new ArrayList<String>();
			if(MetaForm2RealFileNames.containsKey(formKey)) fileKeys = MetaForm2RealFileNames.get(formKey);
			fileKeys.add(subFile.getFileName());
			MetaForm2RealFileNames.put(formKey, fileKeys);
		}
	}
	
	/**
	 * The form key is the file name before its last underscore, so Material_5001.xml gives
	 * Material. Keys not in the form list return null, and a name with no underscore throws
	 * StringIndexOutOfBoundsException from substring.
	 */
	protected static MetaForm findFormOfFile(IMetaFactory metaFactory, InitializeFile iFile) throws Throwable {

		String fileName = iFile.file.getName();
		int p = fileName.lastIndexOf('_');
		String formKey = fileName.substring(0, p);
		
		if (!metaFactory.getMetaFormList().containsKey(formKey)) return null;
		return metaFactory.getMetaForm(formKey);
	}

	/**
	 * Reads transRequestData/NoUpdateMetaTables.xml from every ERP config project, skipping
	 * projects where the file is absent. The MetaTableKey attribute of each child element is
	 * looked up as a form key. Existing records of forms in the result are left unchanged by
	 * saveEntity.
	 */
	static Set<MetaForm> loadNoUpdateForms(IMetaFactory metaFactory) throws Throwable {
		Set<MetaForm> forms = new HashSet<MetaForm>();

		// ERP需要配置多个工程
		List<String> projects = metaFactory.getProjectKeys();
		for (String project : projects) {
			if(!ErpConfig.isErpConfig(project)){
				continue;//在请求中筛选对应config project
			}

			String path = metaFactory.getProjectResolver(project).getPath("");
			String projectNoUpdatePath = path + File.separator + "transRequestData" + File.separator + NoUpdateMetaTableKeys;
			projectNoUpdatePath = FilePathIngoreCase.getPath(projectNoUpdatePath);
			File file = new File(projectNoUpdatePath);
			if (!file.exists() || file.isDirectory()) {
				continue;
			}

			org.w3c.dom.Document doc = DomHelper.readDocumentFromFile(file.getAbsolutePath());

			NodeList list = doc.getDocumentElement().getChildNodes();
			int count = list.getLength();
			for (int i = 0; i < count; i++) {
				org.w3c.dom.Node child = list.item(i);
				if (child instanceof Element) {
					Element element = (Element) child;
					String formKey = element.getAttribute("MetaTableKey");
					forms.add(metaFactory.getMetaForm(formKey));
				}
			}
		}

		return forms;
	}
	
	/**
	 * Merges primaryKeys.xml from every ERP config project into one list. When a form appears in
	 * several files, getPrimaryKey returns the first match, so projects earlier in getProjectKeys
	 * order win.
	 */
	protected static List<EntityPrimaryKey> loadPrimaryKeys(IMetaFactory metaFactory) throws Throwable {
		List<EntityPrimaryKey> keys = new ArrayList<EntityPrimaryKey>();

		// ERP需要配置多个工程
		List<String> projects = metaFactory.getProjectKeys();
		for (String project : projects) {
			if(!ErpConfig.isErpConfig(project)){continue;}

			String path = metaFactory.getProjectResolver(project).getPath("") + File.separator + "transRequestData" + File.separator + PrimaryKeysFileName;
			File file = new File(FilePathIngoreCase.getPath(path));
			if (file.exists() && !file.isDirectory()) {
				parsePrimaryKeys(metaFactory, FileUtils.readFileToString(file, "utf-8"), keys);
			}
		}

		return keys;
	}
	
	/**
	 * Reads only the basisconfig project's file and returns null when it is absent, which
	 * getPrimaryKey treats as no key for any form.
	 */
	public List<EntityPrimaryKey> readTRPrimaryKey() throws Throwable{
		List<EntityPrimaryKey> keys = new ArrayList<EntityPrimaryKey>();
		IMetaFactory metaFactory = this.getMidContext().getDefaultContext().getVE().getMetaFactory();
		String path = metaFactory.getProjectResolver(projectKey).getPath("");
		path = path + File.separator + "transRequestData" + File.separator + PrimaryKeysFileName;
		path = FilePathIngoreCase.getPath(path);
		File file = new File(path);
		if (file.exists() && !file.isDirectory()) {
			
			parsePrimaryKeys(metaFactory, FileUtils.readFileToString(file, "utf-8"), keys);
		}else return null;
		
		return keys;
	}
	
	/**
	 * Each element child of the root becomes one EntityPrimaryKey appended to keys, in document
	 * order.
	 */
	private static void parsePrimaryKeys(IMetaFactory metaFactory, String xml, List<EntityPrimaryKey> keys) throws Throwable {
		org.w3c.dom.Document doc = DomHelper.createDocument(xml);

		NodeList list = doc.getDocumentElement().getChildNodes();
		int count = list.getLength();
		for (int i = 0; i < count; i++) {
			org.w3c.dom.Node child = list.item(i);
			if (child instanceof Element) {
				Element element = (Element) child;

				EntityPrimaryKey primaryKey = EntityPrimaryKey.parseFromXmlElement(metaFactory, element);

				keys.add(primaryKey);
			}
		}
	}

	/**
	 * 列出本地路径中尚未导入的文件，并按排序号排序。
	 */
	private InitializeFile[] listImportFiles(DefaultContext context, String TRRequestCode, final FileImportRecorder recorder) throws Throwable {
		String path = context.getVE().getMetaFactory().getProjectResolver(projectKey).getPath("");
		path = path + File.separator + "transRequestData" + File.separator + TRRequestCode + File.separator;
		path = FilePathIngoreCase.getPath(path);
		File folder = new File(path);
		if (!folder.exists() || !folder.isDirectory()) {
			return null;
		}

		final List<InitializeFile> files = new ArrayList<InitializeFile>();

		// accept always returns false, so the array from listFiles is discarded and the filter
		// only visits entries. It collects XML files other than the two configuration files that
		// the recorder has not marked as imported. A recorder error is printed and that file is
		// left out.
		folder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				String fileName = file.getName();

				// 判断文件名
				if (!fileName.endsWith(".xml") || fileName.equalsIgnoreCase(PrimaryKeysFileName) || fileName.equalsIgnoreCase(NoUpdateMetaTableKeys)) {
					return false;
				}

				InitializeFile iFile = new InitializeFile(TRRequestCode,file,overwriteMode);
				try {
					if (!recorder.isImported(iFile)) {
						files.add(iFile);
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}

				return false;
			}
		});

		// Ascending sortOrder. Collections.sort is stable, so files with equal orders keep the
		// order in which the filter visited them.
		Collections.sort(files, new Comparator<Object>() {
			public int compareBySortOrder(InitializeFile file1, InitializeFile file2) {
				return TypeConvertor.toInteger(file1.sortOrder) - TypeConvertor.toInteger(file2.sortOrder);
			}

			@Override
			public int compare(Object o1, Object o2) {
				return compareBySortOrder((InitializeFile) o1, (InitializeFile) o2);
			}
		});

		return files.toArray(new InitializeFile[0]);
	}	
	
	/**
	 * The file is recorded as imported only after all its entities are saved, so a file whose
	 * import fails is not recorded. Any Throwable is rethrown as an Exception carrying only its
	 * message.
	 */
	protected static void importFile(RichDocumentContext context, InitializeFile iFile, IItemIDCodeConvertor codeConvertor, Set<MetaForm> noUpdateForms, List<EntityPrimaryKey> primaryKeys, FileImportRecorder recorder) throws Exception {

		try {
			importEntities(context, codeConvertor, noUpdateForms, primaryKeys, iFile.entities);
			recorder.recordImported(iFile, overwriteMode);
		} catch (Throwable e) {
			// 导入时的错误捕获
			throw new Exception(e.getMessage());
		}

	}
	
	/**
	 * Forms in this list get a second save pass over all their entities after the first pass has
	 * saved each one.
	 */
	protected static List<String> repeatedFormKeys = new ArrayList<String>();

	/**
	 * All entities of one file are treated as belonging to the first entity's form. For form type
	 * 2, the main table's rows with SOID 0 are deleted before saving. Afterwards the convertor's
	 * cache for the form key is reset, so later files resolve codes against the newly saved rows.
	 */
	protected static void importEntities(RichDocumentContext context, IItemIDCodeConvertor codeConvertor, Set<MetaForm> noUpdateForms, List<EntityPrimaryKey> primaryKeys, List<Entity> entities) throws Throwable {
		
		try {
			if(entities == null || entities.size()==0){
				return;
			} 
			MetaForm metaForm = entities.get(0).metaForm;
			
			boolean isNoUpdate = noUpdateForms.contains(metaForm);
			boolean isDictForm = false;
			MetaTable masterTable = null;
			
			if(metaForm.getFormType() == 2) {
				isDictForm = true;
				masterTable  = metaForm.getDataSource().getDataObject().getMainTable();
				context.executeUpdate(new SqlString().append("delete from ", masterTable.getBindingDBTableName(), " where SOID=0"));
			}
			
			EntityPrimaryKey primaryKey = getPrimaryKey(metaForm, primaryKeys);

			for(Entity entity:entities){
				saveEntity(context, entity, codeConvertor, isNoUpdate, primaryKey);
			}
			
			if(repeatedFormKeys.contains(metaForm.getKey())){
				for(Entity entity:entities){
					saveEntity(context, entity, codeConvertor, isNoUpdate, primaryKey);
				}
			}
			
			// reset the cache of this form
			codeConvertor.resetCacheByItemKey(metaForm.getKey());
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Saves one imported entity. It resolves the client, looks up an existing record through the
	 * key columns, and then deletes that record for state 3, updates it, or builds and saves a new
	 * document. Any Exception during loading or saving is printed and rethrown as a
	 * RuntimeException wrapping e.toString().
	 */
	protected static void saveEntity(RichDocumentContext context, Entity entity,IItemIDCodeConvertor codeConvertor, boolean isNoUpdate, EntityPrimaryKey pk) throws Throwable{
		MetaForm metaForm = entity.metaForm;
		String primaryTableKey = entity.getPrimaryTableKey();
		
		Table masterTable = entity.tables.get(primaryTableKey);
		
		// An entity without primary-table rows is skipped.
		if(masterTable.rows.size() == 0) {
			return;
		}
		
		// 只有一行数据的表先清空
		if(pk != null && pk.hasOnlyOneRow){
	        PrepareSQL preSql = new PrepareSQL();
	        preSql.setSQL("delete  from " +  metaForm.getMetaTable(primaryTableKey).getBindingDBTableName());
	        context.getDefaultContext().getDBManager().execUpdate(preSql.getSQL());
		}
		
		// V_Client entities do not get a client ID set here.
		if(!metaForm.getKey().equals("V_Client")){
			Long ClientID = getClientId();
			// With no client cached yet, the client comes from the code in the entity's own client
			// column, resolved through the convertor. When the table has no client column, the
			// first BK_Client row with Enable 0 or 1 is used instead. A positive result is cached
			// for the thread.
			if(ClientID<=0){
				MetaColumn clientIDColumn = ERPConfigUtil.getClientMetaColumn(metaForm.getMetaTable(primaryTableKey));
				if(clientIDColumn != null) {
					String ClientPrimaryValueKey = (String) entity.tables.get(primaryTableKey).rows.get(0).getValueByField(clientIDColumn);
					
					IDLookup idLookup = IDLookup.getIDLookup(metaForm);
					String ClientIDKey = idLookup.getFieldKeyByTableColumnKey(primaryTableKey, clientIDColumn.getKey());
					String ClientIDItemKey = idLookup.getItemKeyByFieldKey(ClientIDKey);
					ClientID = codeConvertor.getIDByCode(context.getDefaultContext(), ClientIDItemKey, ClientPrimaryValueKey, ClientID);
					if(ClientID>0){
						currentClientId.set(ClientID);
					}
				}else{
			        DataTable descTable = context.getDefaultContext().getDBManager().execQuery("select OID, Enable from BK_Client where (Enable = 0 or Enable = 1)");
					if (descTable.first()) {
						ClientID = descTable.getLong(0);
						currentClientId.set(ClientID);
					}
				}
				// The session's ClientID is written whenever this branch runs, even when the value
				// is still 0 or less.
				if(richContext.get().getDefaultContext().getEnv().getSessionParas() != null){
					richContext.get().getDefaultContext().getEnv().getSessionParas().put("ClientID",ClientID);
				}
			}
			entity.setClientID(ClientID);
		}
		
		PrepareSQL sql = new PrepareSQL();
		MetaColumn idColumn = metaForm.getMetaTable(primaryTableKey).getOIDColumn();
		
		// genWhereClause appends the WHERE part from the key columns; when it returns false no
		// lookup runs and the entity is saved as a new document.
		sql.setSQL("select " + idColumn.getBindingDBColumnName() + " from " + metaForm.getMetaTable(primaryTableKey).getBindingDBTableName() +" where ");
		boolean isInsert = false;
		Long updateOID = new Long(0);
		// primaryKeyColumns throws for a form that is not type 2 and has no configured key.
		if(entity.genWhereClause(primaryKeyColumns(metaForm, pk), context.getDefaultContext(), codeConvertor, sql, currentClientId.get())) {
			DataTable rsTable = context.getDefaultContext().getDBManager().execPrepareQuery(sql.getSQL(), sql.getPrepareValues());
			if (rsTable.size() > 0) {
				// A match means the record exists: isInsert becomes true and the found OID is
				// reused, so the branch below loads that record and updates or deletes it.
				updateOID = rsTable.getLong(0, "OID");
				isInsert = true;
			}
			//要删除的数据不存在时直接返回
			if(entity.rowState == 3 && rsTable.size()==0) return;
		}
		// The save context works on a record-dirty document holding the target OID, which stays 0
		// when no record was found.
		RichDocumentContext refContext = new RichDocumentContext(context.getDefaultContext());
		DocumentRecordDirty dr = new DocumentRecordDirty(metaForm);
		dr.setOID(updateOID);
		refContext.setDocument(dr);
		try {
			Document document  = null;
			if (isInsert) {
				// Forms listed in NoUpdateMetaTables.xml leave existing records untouched.
				if(isNoUpdate) {
					return;
				}
				
				
				FilterMap filters = new FilterMap();
				filters.setOID(updateOID);
				MetaTableCollection metaTables = metaForm.getDataSource().getDataObject().getTableCollection();
				String persistTableKey = getSinglePersistTableKey(metaTables);
				if(persistTableKey.length()!=0){
					dr.setTableFilter(persistTableKey, new SqlString().append("OID=").appendPara(updateOID));
				}
				if(metaForm.getDataSource() != null && metaForm.getDataSource().getDataObject() != null) {
					// The data object's pre-save process is cleared in place on the form metadata
					// before the load and save below.
					metaForm.getDataSource().getDataObject().setPreSaveProcess(null);
					for(Object table : metaForm.getDataSource().getDataObject().getTableCollection()) {
						MetaTable metaTable = (MetaTable) table;
						if(metaTable.getFilter()== null) continue;
						TableFilterDetail filterDetail = filters.getTableFilterNotNull(metaTable.getKey());
						MetaTableSource metaTableSource = new MetaTableSource();
						metaTableSource.setKey("transRequestData_" + metaTable.getKey());
						metaTableSource.setDBTableName(metaTable.getBindingDBTableName());
						MetaTableSourceCollection metaTableSC = metaTable.getSourceCollection();
            			if(metaTableSC==null) metaTableSC = new MetaTableSourceCollection();
            			metaTableSC.add(metaTableSource);
            			metaTable.setSourceCollection(metaTableSC);
						filterDetail.setSourceKey(metaTableSource.getKey());
	            	}
				}
				LoadFormData lfd = new LoadFormData(metaForm.getKey(), filters, null);
				document = lfd.load(refContext, dr);
				// For row state 3 on form types 7 and 2, Enable is set to -1 on the first row
				// before DeleteFormData removes the whole document.
				if(entity.rowState == 3){
					DataTable dtl_table = document.get(primaryTableKey);
					dtl_table.first();
					if(metaForm.getFormType()==7||metaForm.getFormType()==2)dtl_table.setInt("Enable", -1);
					
					DeleteFormData deleteFormData = new DeleteFormData(metaForm.getKey(), document);
					deleteFormData.delete(refContext);
					return;
				}
			} else {
				String formKey = entity.metaForm.getKey();
				// For a new record, an empty document of the entity's form is created and marked
				// new.
				document = DocumentUtil.newDocument(formKey);
				refContext.setFormKey(formKey);
				document.setNew();
			}
			
			// The entity's values are written into the document, with codes turned back into IDs
			// by the convertor and pk.
			entity.toDocument(refContext,document, codeConvertor, pk);
			applyCopyReferenceParas(refContext,entity, codeConvertor);
			
			// 判断是否需要保存
			if(!isInsert || isDocumentChanged(document, metaForm)) {
				if(isInsert || entity.rowState != 2) {
					String dataObjectKey = metaForm.getDataSource().getDataObject().getKey();
					SaveData sd = new SaveData(dataObjectKey, null, document);
					boolean isContainsMidSave = false;
					if(metaForm.getMacroCollection() != null){
						isContainsMidSave = metaForm.getMacroCollection().containsKey("Macro_MidSave");
					}
					// Forms with a Macro_MidSave macro are saved by evaluating that formula on a
					// record-dirty copy of the document; FI_SetCashJournalTransaction, and forms
					// without the macro, go through SaveData.
					if(isContainsMidSave && isSaveAllowed(metaForm.getKey())){
						DocumentRecordDirty doc = DocumentRecordDirty.getDocumentFromDoc(document, metaForm);
						doc.setOID(document.getOID());
						doc.setPOID(document.getPOID());
						refContext.setDocument(doc);
						// Before the macro runs, the parent context is replaced by a new context
						// built on the old parent.
						if(refContext.getParentContext() != null){
							RichDocumentContext newRefContext = new RichDocumentContext(refContext.getParentContext());
							refContext.setParentContext(newRefContext);
						}
						String formula = "Macro_MidSave()";
						refContext.getMidParser().eval(0, formula);
					}else{
						sd.save(refContext);
					}
					
					// Saving a Client data object also updates fixed operator and role rows so
					// they carry the new client's code and OID.
					if (dataObjectKey.equals("Client")){
						updateAdminCodes(context.getDefaultContext(), document.get(0).getString("Code"), Long.valueOf(document.getOID()));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.toString());
		}
	}
	
	/**
	 * Only FI_SetCashJournalTransaction, compared without case, is refused.
	 */
	private static boolean isSaveAllowed(String formKey) throws Throwable {
		boolean isAllow = true;
		if(formKey.equalsIgnoreCase("FI_SetCashJournalTransaction")){
			isAllow = false;
		}
		return isAllow;
	}
	
	/**
	 * Reads __Paras.__DicCopyReferenceID from the entity's parameter JSON. When that object has
	 * entries, its formKey and value are turned into an ID for the current client and stored as
	 * the context parameter __DicCopyReferenceID. JSONObject.getString throws when formKey or
	 * value is missing.
	 */
	private static void applyCopyReferenceParas(RichDocumentContext context, Entity entity,IItemIDCodeConvertor codeConvertor) throws Throwable{
		if(entity.getParaList().has("__Paras")){
			JSONObject json = entity.getParaList().getJSONObject("__Paras");
			
			if(json.has("__DicCopyReferenceID")){
				json = json.getJSONObject("__DicCopyReferenceID");
				if(json.length()>0){
					Long id = 0l;
					Long ClientID = getClientId();

					String formKey = json.getString("formKey");
					String itemKey = json.getString("value");

					id = codeConvertor.getIDByCode(context, formKey, itemKey, ClientID);
					context.setPara("__DicCopyReferenceID", id);
				}
			}
		}
	}

	/**
	 * For example, client code C01 with OID 900 sets operator Code C01_ADMINISTRATOR and role Code
	 * C01_ADMIN, both with ClientID 900.
	 */
	private static void updateAdminCodes(DefaultContext context, String code, Long clientOID) throws Throwable {
		String modifyAdminOperator = "Update SYS_Operator set Code = ?,UseCode = 'ADMINISTRATOR', ClientID = ? Where OID = "+"21";
		context.getDBManager().execPrepareUpdate(modifyAdminOperator, code+"_ADMINISTRATOR", clientOID);
		String modifyAdminRole = "Update SYS_Role set Code = ?,UseCode = 'ADMIN', ClientID = ? Where OID = "+"11";
		context.getDBManager().execPrepareUpdate(modifyAdminRole, code+"_ADMIN", clientOID);		
	}
	
	private static void deleteAdminRecords(DefaultContext context) throws Throwable {
		context.getDBManager().execUpdate("delete from  SYS_Role Where OID = 12");
		context.getDBManager().execUpdate("delete from  SYS_OperatorRole Where OID = 25");
		context.getDBManager().execUpdate("delete from  SYS_Operator Where OID = 24");
	}
	
	/**
	 * New, modified or deleted all count as changed; metaForm is not consulted.
	 */
	private static boolean isDocumentChanged(Document document, MetaForm metaForm)
			throws Throwable {
		if(document.isNew() || document.isModified() || document.isDelete()) {
			return true;
		}

		return false;
	}

	/**
	 * First configured key whose form equals the given form; null when none is configured, or
	 * when there is no key list (no primaryKeys.xml).
	 */
	public static EntityPrimaryKey getPrimaryKey(MetaForm metaForm, List<EntityPrimaryKey> primaryKeys) {
		if (primaryKeys == null) {
			return null;
		}
		for (EntityPrimaryKey key : primaryKeys) {
			if (key.metaForm.equals(metaForm)) {
				return key;
			}
		}

		return null;
	}

	/**
	 * Configured key columns take precedence; otherwise only form type 2 gets a default key. A
	 * type 2 form with both columns gives [Code, ClientID], one without ClientID gives [Code], and
	 * any other form without a configured key raises a RuntimeException naming it.
	 */
	protected static List<MetaColumn> primaryKeyColumns(MetaForm metaForm, EntityPrimaryKey pk) {
		if (pk != null && pk.keys != null) {
			return pk.keys;
		}

		if (!(metaForm.getFormType() == 2)) {
			throw new RuntimeException("请在文件" + PrimaryKeysFileName + "文件中指定表单" + metaForm.getCaption() + "(" + metaForm.getKey() + ")的主键.");
		}
		
		// 未配置主键的字典以Code及ClientID作为主键
		List<MetaColumn> keys = new ArrayList<MetaColumn>();
		HashMap<String,MetaColumn> metaColumnMap = ERPConfigUtil.getFormAllMetaColumn(metaForm);
		keys.add(metaColumnMap.get("Code"));
		if(metaColumnMap.containsKey("ClientID")){
			keys.add(metaColumnMap.get("ClientID"));
		}
		return keys;
	}

}
