package com.vellelia.erp.entity.genentity;
import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Generates the Java source files that map tables, bills, data objects and form keys to their
 * entity classes.
 */
public class GenEntityNew {
	private InitEntity initEntity;
	private SortERPMetaFactory metaFactory;
	/**
	 * Keyed by capitalized form name. A hit means the form class is imported from the package of
	 * the mapped project.
	 */
	private static final Map<String, String> Form_Projects;
	/**
	 * Keyed by table entity name. A hit adds an import for that entity class to the generated map.
	 */
	public static final Map<String, TableRef> Table_Projects;
	
	/**
	 * Generates TableEntityMetaTableKeysMap, which maps each table entity name to a form class
	 * constant for every form-bound table that passes the filters below.
	 */
	private File genTableEntityMetaTableKeysMap(
			boolean isModule,
			ModuleTableEntityManager tableEntityManager, 
			ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
		StringBuilder sb = new StringBuilder(4096);
		// A null project gives the module-level package, with no classmap suffix.
		String packageName = getPackageName(null);
		this.addImports("java.util.Map");
		
		//类声明注释
		StringBuilderUtils.addClassJavaDoc(sb, true);
			
		StringBuilderUtils.append(sb, "public class ", "TableEntityMetaTableKeysMap {\n");	

		StringBuilderUtils.append1(sb, "public static void init(Map<String, String> tableEntityMetaTableKeys) {\n");
		
		int count=0, row = 0;
		
		StringBuilder sbtmp = new StringBuilder(4096);
		StringBuilderUtils.append1(sbtmp, "public static void init_", count, "(Map<String, String> tableEntityMetaTableKeys) {\n");

		MetaFormList formList = metaFactory.getMetaFormList();
		MetaFormProfile metaFormProfile = null;
		Iterator<TableEntity> it = tableEntityManager.tableEntities.values().iterator();
		while (it.hasNext()) {
			TableEntity tableEntity = it.next();
			Iterator<String> metaTaleIt = tableEntity.metaTableList.keySet().iterator();
			while (metaTaleIt.hasNext()) {
				String formKey = metaTaleIt.next();
				// Forms whose key ends with DictEdit are never mapped.
				if(formKey.endsWith("DictEdit"))
					continue;
				
				metaFormProfile = (MetaFormProfile)formList.get(formKey);
				if(metaFormProfile == null) 
					continue;
				
				int formType = metaFormProfile.getFormType();
				String projectKey = metaFormProfile.getProject().getKey();
				// Skips forms rejected by isNeedGen, FIReport resources in the ficonfig project,
				// keys listed in NoGenEntity, and forms of type 8.
				if(!isNeedGen(projectKey, formKey, formType) || 
					"ficonfig".equals(projectKey) && metaFormProfile.getResource().contains("FIReport") ||
						NoGenEntity.isNoGenMetaFormKey(formKey) ||
						formType == 8) {
					continue;
				}
				
				boolean isNeedGen = initEntity.entityNeedGenMap.containsKey(formKey) && (Boolean) initEntity.entityNeedGenMap.get(formKey);
				if(!isNeedGen && formType == 8) {
					continue;
				}
				
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				// Forms that extend another form are skipped.
				if(!StringUtil.isBlankOrNull(metaForm.getExtend())) {
					continue;
				}
				
				MetaTable metaTable = tableEntity.metaTableList.get(formKey);
				
				if(metaTable.isT())
					continue;
				
				RefParameter<String> orgBeanName = new RefParameter<String>();
				String tableEntityName = tableEntityManager.getTableEntityName(metaTable, metaForm, orgBeanName);
				// From here on, formKey holds the capitalized class name, which is used both for
				// the import lookup and in the generated code.
				formKey = this.getNameHelper().capitalizeBillName(formKey);
				if(Form_Projects.containsKey(formKey)) {
					this.addImports(getPackageName(Form_Projects.get(formKey)) + "." + formKey);
				}
				// The generated line reads a static member named like the class itself: a form key
				// capitalized to X yields X.X.
				StringBuilderUtils.append1(sbtmp, "    tableEntityMetaTableKeys.put(\"", tableEntityName, "\", ", formKey, ".", formKey, ");\n");
				row++;
				// After 5000 put lines, the current init_ method is closed, a call to it is added
				// to init(), and the next one is opened. A Java method's bytecode may not exceed
				// 64 KB, so putting every row in one method could fail to compile.
				if (row == 5000) {
					row = 0;
					StringBuilderUtils.append(sbtmp, "    }\n\n");
					
					StringBuilderUtils.append(sb, "        init_", count, "(tableEntityMetaTableKeys);\n");
					count++;
					StringBuilderUtils.append1(sbtmp, "public static void init_", count, "(Map<String, String> tableEntityMetaTableKeys) {\n");
				}
			}

		}
		// The last opened method is always called and closed here, even when it is empty. This
		// happens when there are no rows, or when the row count is an exact multiple of 5000.
		StringBuilderUtils.append(sb, "        init_", count, "(tableEntityMetaTableKeys);\n");
		StringBuilderUtils.append(sbtmp, "    }\n");
		StringBuilderUtils.append(sb, "    }\n\n");
		// The helper methods are appended after init() is closed, so the generated class lists
		// init first and then init_0, init_1 and so on.
		StringBuilderUtils.append(sb, sbtmp);
		
		StringBuilderUtils.append(sb, "}\n");

		// 保存JAVA
		File file = saveJava("", packageName, "TableEntityMetaTableKeysMap", sb, true, entityFiles);
		return file;
	}
	
	/**
	 * Generates Bill2EntityClassReleationMap, which registers for each bill the mapping from
	 * database table name to table entity class. With a project key, only that project's forms are
	 * written, and the class goes into the project's classmap package.
	 */
	private File genBill2EntityClassReleationMap(String projectKey, 
			boolean isModule, 
			Map<String, File> billEntities, 
			ModuleFileList fileList, 
			ModuleTableEntityManager tableEntityManager, EntityFiles entityFiles) throws Throwable {
		StringBuilder sb = new StringBuilder(4096);
		String packageName = getPackageName(projectKey);
		if(projectKey != null) {
			packageName = packageName + ".classmap";
		}
		
		StringBuilderUtils.addClassJavaDoc(sb, true);
		StringBuilderUtils.append(sb, "public class ", "", "Bill2EntityClassReleationMap {\n\n");

		// One static field is reused for every bill, and each bill assigns a new instance before
		// it is registered.
		StringBuilderUtils.append(sb, "    static Bill2EntityClassReleation releation = null;\n\n");
		
		int curNum = 0, i = 0;
		
		this.addImports("java.util.Map");
		this.addImports("com.vellelia.erp.entity.util.Bill2EntityClassReleation");
		
		StringBuilderUtils.append1(sb, "private static void init_0(Map<String, Bill2EntityClassReleation> releations) {\n");

        Iterator<String> it = billEntities.keySet().iterator();
        while (it.hasNext()) {
        	
        	// curNum counts every bill key, including those skipped below. The key at position 500
        	// opens init_1, so init_0 holds at most 499 bills.
        	curNum++;
        	
        	// Every 500 bills start a new init_ method
        	if(curNum%500 == 0 ) {
        		// i ends as the index of the last opened method. With 1200 keys, i becomes 1 at
        		// key 500 and 2 at key 1000, so init() calls three methods.
        		i = curNum / 500;
        		
        		StringBuilderUtils.append1(sb, "    }\n");
        		StringBuilderUtils.append1(sb, "\n");
        		
        		StringBuilderUtils.append1(sb, "private static void init_", i, "(Map<String,Bill2EntityClassReleation> releations) {\n");
            	
        		this.addImports("java.util.Map");
        	}

			String billName = it.next();

			MetaForm metaForm = metaFactory.getMetaForm(billName);
			
			// Bills that fail genMetaLinkedTable or belong to another project produce no entry,
			// but they still count toward the split into blocks of 500.
			if( !this.genMetaLinkedTable(metaForm) )
				continue;
			
			if(projectKey != null) {
				if(!projectKey.equals(metaForm.getProjectKey()))
					continue;
			}

			StringBuilderUtils.append1(sb, "    releation = new Bill2EntityClassReleation(\"", billName, "\");\n");
			
            MetaTableCollection tableCol =  metaForm.getDataSource().getDataObject().getTableCollection();

            for(int i1=0; i1 < tableCol.size(); i1++) {

				MetaTable metaTable = tableCol.get(i1);

				if(metaTable.isT()) {
					continue;
				}
				
				if(!isValidTable(metaTable))
					continue;

				// The binding database table name is used when it is set; otherwise the table key
				// is used.
				String name = metaTable.getBindingDBTableName().length() > 0 ? metaTable.getBindingDBTableName() : metaTable.getKey();

				RefParameter<String> orgBeanName = new RefParameter<String>();
				String beanName = tableEntityManager.getTableEntityName(metaTable, metaForm, orgBeanName);
				if(Table_Projects.containsKey(beanName)) {
					this.addImports(getPackageName(getTable_Project(beanName)) + "." + beanName);
				}
				
				StringBuilderUtils.append1(sb, "    releation.putTableName2TableEntityClass(\"", name, "\", ", beanName, ".class);\n");
			}

			StringBuilderUtils.append1(sb, "    releations.put(\"", billName, "\", releation);\n");

        }
        StringBuilderUtils.append1(sb, "}\n");
        
        StringBuilderUtils.append1(sb, "\n");
        StringBuilderUtils.append1(sb, "public static void init(Map<String, Bill2EntityClassReleation> releations) {\n");
        
        
        // This must reach every init_N opened in the loop. With no bill keys, i stays 0 and only
        // the empty init_0 is called.
        for(int ii = 0; ii <= i; ++ii) {
        	StringBuilderUtils.append1(sb, "    init_", ii, "(releations);\n");
        }
        
        StringBuilderUtils.append1(sb, "}\n");
        StringBuilderUtils.append(sb, "}\n");

		File file = saveJava("", packageName, "Bill2EntityClassReleationMap", sb, true, entityFiles);
		return file;
	}
	
	/**
	 * Generates DataObject2FormMap. With a project key, only that project's forms are considered.
	 */
	private File genDataObject2FormMap(String projectKey, ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
		StringBuilder sb = new StringBuilder(4096);
		String packageName = getPackageName(projectKey);
		if(projectKey != null) {
			packageName = packageName + ".classmap";
		}
		
		this.addImports("java.util.Map");
		
		StringBuilderUtils.append(sb, "/**\n");
		StringBuilderUtils.append(sb, " * 记录DataObjectKey到FormKey的关系，只记录DataObjectKey到FormKey值不相同的\n");
		// 注释
		StringBuilderUtils.addClassJavaDoc(sb, false);
		StringBuilderUtils.append(sb, " */\n");
		
		StringBuilderUtils.append(sb, "public class DataObject2FormMap {\n");
		StringBuilderUtils.append1(sb, "public static void init(Map<String, String> map) {\n");

        Set<String> objectDataKeySet = new HashSet<String>();
		Iterator<MetaFormProfile> formProfileIt = metaFactory.getMetaFormList().iterator();
		while(formProfileIt.hasNext()) {
			MetaFormProfile formProfile = formProfileIt.next();
			MetaForm metaForm = formProfile.getForm();
			// Forms marked i18n are skipped.
			if(metaForm.isI18n())
				continue;
			
			if(projectKey != null) {
				if(!projectKey.equals(metaForm.getProjectKey()))
					continue;
			}
			
			MetaDataSource metaDataSource = metaForm.getDataSource();
			// Forms without a data source have no data object key and are skipped.
			if(metaDataSource == null)
				continue;
			
			MetaDataObject metaDataObject = metaDataSource.getDataObject();
			String dataObjectKey = metaDataObject.getKey();
			// Only the first form seen for a data object counts. The key is recorded even when it
			// equals the form key, so a later form sharing that data object never adds an entry.
			if(objectDataKeySet.contains(dataObjectKey))
				continue;
			
			String formKey		  = metaForm.getKey();
			if(!dataObjectKey.equals(formKey)) {
				StringBuilderUtils.append1(sb, "    map.put(\"", dataObjectKey, "\", \"", formKey, "\");\n");
			}
			
			objectDataKeySet.add(dataObjectKey);
		}
		objectDataKeySet.clear();

		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append(sb, "}\n");

		File file = saveJava("", packageName, "DataObject2FormMap", sb, true, entityFiles);
		fileList.add("_", file);
		
		return file;
	}
	
	private File genEntityClassMap4Project(String projectKey, ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
		StringBuilder sb = new StringBuilder(4096);
		String packageName = getPackageName(projectKey);
		if(projectKey != null) {
			packageName = packageName + ".classmap";
		}
		
		this.addImports("java.util.Map");
		this.addImports("com.vellelia.erp.entity.IEntityClassMap");
		this.addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
		this.addImports("com.vellelia.erp.entity.util.Bill2EntityClassReleation");
		
		this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
		
		StringBuilderUtils.addClassJavaDoc(sb, true);
		// The generated class refers to TableEntityClassMap, BillEntityClassMap,
		// Bill2EntityClassReleationMap, DataObject2FormMap and GeneratorLoader without imports, so
		// those classes must sit in this same package.
		StringBuilderUtils.append(sb, "public class EntityClassMap implements IEntityClassMap {\n");
		
		StringBuilderUtils.append(sb, "\n");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public void initTableEntityClassMap(Map<String, String> tableEntityNames) {\n");
		StringBuilderUtils.append1(sb, "    TableEntityClassMap.init(tableEntityNames);\n");
		StringBuilderUtils.append1(sb, "}\n");

		StringBuilderUtils.append(sb, "\n");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public void initBillEntityClassMap(Map<String, Class<?>> billEntityNames) {\n");
		StringBuilderUtils.append1(sb, "    BillEntityClassMap.init(billEntityNames);\n");
		StringBuilderUtils.append1(sb, "}\n");

		StringBuilderUtils.append(sb, "\n");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public void initBill2EntityClassReleationMap(Map<String, Bill2EntityClassReleation> bill2EntityClassReleations) {\n");
		StringBuilderUtils.append1(sb, "    Bill2EntityClassReleationMap.init(bill2EntityClassReleations);\n");
		StringBuilderUtils.append1(sb, "}\n");

		StringBuilderUtils.append(sb, "\n");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public void initDataObject2FormMap(Map<String, String> dataObject2Form) {\n");
		StringBuilderUtils.append1(sb, "    DataObject2FormMap.init(dataObject2Form);\n");
		StringBuilderUtils.append1(sb, "}\n");

		StringBuilderUtils.append(sb, "\n");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public AbstractTableLoader<?> getLoader(RichDocumentContext context, String formKey, String tableKey) throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    return new GeneratorLoader().getLoader(context, formKey, tableKey);\n");
		StringBuilderUtils.append1(sb, "}\n");
		
		StringBuilderUtils.append(sb, "}\n");
		
		File file = saveJava("", packageName, "EntityClassMap", sb, true, entityFiles);
		fileList.add("_", file);

		return file;
	}
	
	/**
	 * Generates EntityClassNameMap, the module-level lookup that answers name and class queries
	 * from the maps filled by all registered IEntityClassMap services.
	 */
	private File genEntityClassNameMap(
			boolean isModule,
			ModuleTableEntityManager tableEntityManager,
			Map<String, File> billEntities, 
			ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
		StringBuilder sb = new StringBuilder(65536);
		String packageName = getPackageName(null);
		
		this.addImports("java.util.HashMap");
		this.addImports("java.util.Map");
		this.addImports("com.vellelia.erp.entity.util.IEntityClassNameMap");
		this.addImports("com.vellelia.erp.entity.util.Bill2EntityClassReleation");
		this.addImports("com.vellelia.erp.entity.IEntityClassMap");
		this.addImports("com.vellelia.yigo.serviceloader.YigoServiceLoader");
		StringBuilderUtils.addClassJavaDoc(sb, true);
		StringBuilderUtils.append(sb, "public class EntityClassNameMap implements IEntityClassNameMap {\n");
		
		StringBuilderUtils.append1(sb, "private final static Map<String, String> tableEntityNames = new HashMap<>();\n");
		StringBuilderUtils.append1(sb, "private final static Map<String, Class<?>> billEntityNames = new HashMap<>();\n");
		StringBuilderUtils.append1(sb, "private final static Map<String, Bill2EntityClassReleation> bill2EntityClassReleations = new HashMap<>();\n");
		StringBuilderUtils.append1(sb, "private final static Map<String, String> dataObject2Form = new HashMap<>();\n");
		StringBuilderUtils.append1(sb, "\n");
		StringBuilderUtils.append1(sb, "static {\n");
		
		// The generated static block merges the maps of every IEntityClassMap found by the service
		// loader into one set of maps. A later service overwrites entries with the same key.
		StringBuilderUtils.append1(sb, "    ", "Iterable<IEntityClassMap> services = YigoServiceLoader.load(IEntityClassMap.class);").append("\n");
		StringBuilderUtils.append1(sb, "    ", "for (IEntityClassMap service : services) {").append("\n");
		StringBuilderUtils.append1(sb, "    ", "    ", "service.initTableEntityClassMap(tableEntityNames);").append("\n");
		StringBuilderUtils.append1(sb, "    ", "    ", "service.initBillEntityClassMap(billEntityNames);").append("\n");
		StringBuilderUtils.append1(sb, "    ", "    ", "service.initBill2EntityClassReleationMap(bill2EntityClassReleations);").append("\n");
		StringBuilderUtils.append1(sb, "    ", "    ", "service.initDataObject2FormMap(dataObject2Form);").append("\n");
		StringBuilderUtils.append1(sb, "    ", "}\n");
        StringBuilderUtils.append1(sb, "}\n");

		StringBuilderUtils.append1(sb, "\n");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public String getTableName(Class<?> clz) {\n");
		// Table names are looked up by the entity's simple class name, so entity classes with the
		// same simple name share one entry.
		StringBuilderUtils.append1(sb, "    return tableEntityNames.get(clz.getSimpleName());\n");
		StringBuilderUtils.append1(sb, "}\n");
		
		StringBuilderUtils.append1(sb, "\n");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public String getBillKey(Class<?> clz) {\n");
		// The generated lookups dereference the map value directly, so the key must have been
		// registered by some service.
		StringBuilderUtils.append1(sb, "    return billEntityNames.get(clz.getSimpleName()).getSimpleName();\n");
		StringBuilderUtils.append1(sb, "}\n");

		StringBuilderUtils.append1(sb, "\n");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public String getBillEntityName(String key) {\n");
		StringBuilderUtils.append1(sb, "    return billEntityNames.get(key).getSimpleName();\n");
		StringBuilderUtils.append1(sb, "}\n");
		
		StringBuilderUtils.append1(sb, "\n");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public String getEntityClassName(String key) {\n");
		StringBuilderUtils.append1(sb, "    return billEntityNames.get(key).getName();\n");
		StringBuilderUtils.append1(sb, "}\n");
		
		StringBuilderUtils.append1(sb, "\n");
		this.addImports("com.vellelia.erp.entity.util.AbstractTableEntity");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "@SuppressWarnings(\"unchecked\")\n");
		StringBuilderUtils.append1(sb, "public Class<AbstractTableEntity> getTableEntityClass(String billKey, String tableName)\n");
		StringBuilderUtils.append1(sb, "    throws ClassNotFoundException {\n");
		StringBuilderUtils.append1(sb, "    Bill2EntityClassReleation releation = bill2EntityClassReleations.get(billKey);\n");
		StringBuilderUtils.append1(sb, "    return (Class<AbstractTableEntity>)releation.getTableEntityClassName(tableName);\n");
		StringBuilderUtils.append1(sb, "}\n");
		
		StringBuilderUtils.append1(sb, "\n");
		this.genEntityClassNameMap_getLoader(sb);
		
		StringBuilderUtils.append(sb, "}\n");
		
		File file = saveJava("", packageName, "EntityClassNameMap", sb, true, entityFiles);
		fileList.add("_", file);
		
		return file;
	}
}
