package com.vellelia.erp.entity.genentity;
import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GenEntityNew {

	private SortERPMetaFactory metaFactory;

	private static final Map<String, String> Form_Projects;
	public static final Map<String, TableRef> Table_Projects;

	private File generatorGetLoader(String projectKey, boolean isModule, ModuleTableEntityManager tableEntityManager,
			Map<String, File> billEntities, ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {

		StringBuilder sb = new StringBuilder(65536);

		String packageName = getPackageName(projectKey);

		// With a project key, output goes to the ".classmap" subpackage. A null key means forms
		// from all projects are included.
		if (projectKey != null) {
			packageName += ".classmap";

		}

		StringBuilderUtils.addClassJavaDoc(sb, true);
		StringBuilderUtils.append(sb, "public class GeneratorLoader {\n");

		StringBuilder loaderMethods = new StringBuilder(512);
		Map<String, Integer> dataMap = new HashMap<String, Integer>(26);
		MetaFormList metaFormList = metaFactory.getMetaFormList();

		 Map<String, Set<MetaFormProfile>> formMap = new HashMap<String, Set<MetaFormProfile>>(26);
		 for (MetaFormProfile metaFormProfile : metaFormList) {
			      if(metaFormProfile.getForm().isI18n())
				{
			    	  continue;
				}
				if(projectKey != null && !projectKey.equals(metaFormProfile.getProject().getKey()))
				{
					continue;
				}
				
				
				// Forms are grouped by the lowercased first character of their key, giving one
				// getLoader_<c> method per character so no single generated method grows too
				// large.
				String key = metaFormProfile.getKey().toLowerCase();
				char c = key.charAt(0);
				// getOrDefault does not store the new set, so the put below is needed to keep it.
				// The LinkedHashSet keeps forms in form-list order within one letter.
				Set<MetaFormProfile> formProfiles = formMap.getOrDefault(String.valueOf(c), new LinkedHashSet<MetaFormProfile>(256));
				formProfiles.add(metaFormProfile);
				formMap.put(String.valueOf(c), formProfiles);
				
			}
		Set<Map.Entry<String, Set<MetaFormProfile>>> entries = formMap.entrySet();
		for (Map.Entry<String, Set<MetaFormProfile>> entry : entries) {
			int validFormIndex = 0;
			String key = entry.getKey();
			Set<MetaFormProfile> metaFormProfiles = entry.getValue();
			for (MetaFormProfile metaFormProfile : metaFormProfiles) {
				int validTableIndex = 0;
				String formProjectKey = metaFormProfile.getProject().getKey();
				String formKey = metaFormProfile.getKey();
				int formType = metaFormProfile.getFormType();
				if (!isNeedGen(formProjectKey, formKey, formType)) {
					continue;
				}
				
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				// Extended forms are skipped. Generation is checked again using the loaded form's
				// own key and type.
				if (!StringUtil.isBlankOrNull(metaForm.getExtend()) || !isNeedGen(formProjectKey, metaForm.getKey(), metaForm.getFormType())) {
					continue;
				}
				if ("ficonfig".equals(formProjectKey) && metaFormProfile.getResource().contains("FIReport")) {
					continue;
				}
				
				if (projectKey != null && !projectKey.equals(formProjectKey)) {
					continue;
				}
				
				String billName = getNameHelper().capitalizeBillName(metaForm.getKey());
				// Only forms that already have a bill entity class get a branch.
				if (billEntities.containsKey(billName)) {
					MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();
					int tableSize = metaTableCol.size();
					if (tableSize == 0) {
						continue;
					}
					// 先确定有哪些数据表，才输出，避免结果为空
					List<MetaTable> metaTables = new ArrayList<MetaTable>(tableSize);
					for (int j = 0; j < tableSize; j++) {
						MetaTable metaTable = metaTableCol.get(j);
						if (! metaTable.isPersist()) {
							continue;
						}
						if (metaTable.isT()) {
							continue;
						}
						metaTables.add(metaTable);
					}
					
					if (metaTables.size() == 0) {
						continue;
					}
					
					// The first emitted form of a letter opens that letter's method and records
					// its name for the dispatcher built in genGetLoader_getLoader.
					if (validFormIndex == 0) {
						addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
						addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
						StringBuilderUtils.append1(sb, "/**\n");
						StringBuilderUtils.append1(sb, " * 根据表单的Key和表索引取表实体的加载器,表单key为字母", key, "开头的加载器\n");
						StringBuilderUtils.append1(sb, " * @param context\n");
						StringBuilderUtils.append1(sb, " * @param formKey\n");
						StringBuilderUtils.append1(sb, " * @param tableKey\n");
						StringBuilderUtils.append1(sb, " * @return\n");
						StringBuilderUtils.append1(sb, " * @throws Throwable\n");
						StringBuilderUtils.append1(sb, " */\n");
						String loader = "getLoader_" + key;
						StringBuilderUtils.append1(sb, "private AbstractTableLoader<?> ", loader, "(RichDocumentContext context, String formKey, String tableKey) throws Throwable {\n");
						loaderMethods.append(";").append(loader);
					}
					
					// The first emitted form opens an "if", and later ones continue with "} else
					// if". The chain is closed once after the last form of this letter.
					StringBuilderUtils.append1(sb, "    ", (validFormIndex == 0 ? "" : "} else "), "if (", billName, ".", billName, ".equalsIgnoreCase(formKey)) {\n");
					if (Form_Projects.containsKey(metaForm.getKey())) {
						addImports(getPackageName(Form_Projects.get(metaForm.getKey())) + "." + billName);
					}
					
					for (MetaTable metaTable : metaTables) {
						String dbTableName = metaTable.getBindingDBTableName();
						if (!isValidTable(metaTable)) {
							continue;
						}
						if (!isValidTableName(dbTableName.length() > 0 ? dbTableName : metaTable.getKey())) {
							continue;
						}
						RefParameter<String> orgBeanName = new RefParameter<String>();
						String tableName = tableEntityManager.getTableEntityName(metaTable, metaForm, orgBeanName);
						// A table whose key equals its form key uses the "_Table1" class name for
						// its import.
						if (metaTable.getKey().equals(metaForm.getKey())) {
							if (Table_Projects.containsKey(metaTable.getKey() + "_Table1")) {
								addImports(getPackageName(getTable_Project(metaTable.getKey() + "_Table1")) + "." + metaTable.getKey() + "_Table1");
							}
						} else if (Table_Projects.containsKey(metaTable.getKey())) {
							if (projectKey != null) {
								if (projectKey.equals(getTable_Project(metaTable.getKey()))) {
									addImports(getPackageName(getTable_Project(metaTable.getKey())) + "." + metaTable.getKey());
								}
							} else {
								addImports(getPackageName(getTable_Project(metaTable.getKey())) + "." + metaTable.getKey());
							}
						}
						
						if (!tableName.equals(orgBeanName.getValue()) && Table_Projects.containsKey(tableName)) {
							if (projectKey != null) {
								if (projectKey.equals(getTable_Project(tableName))) {
									addImports(getPackageName(getTable_Project(tableName)) + "." + tableName);
								}
							} else {
								addImports(getPackageName(getTable_Project(tableName)) + "." + tableName);
							}
							
						}
						
						// When the table entity name differs from the original bean name, the key
						// is compared against the generated "_TableName" constant rather than the
						// constant named after the class.
						StringBuilderUtils.append1(sb, "        ", (validTableIndex == 0 ? "" : "} else "), "if (", tableName, ".", tableName, tableName.equals(orgBeanName.getValue()) ? "" : "_TableName", ".equalsIgnoreCase(tableKey", ")) {\n");
						StringBuilderUtils.append1(sb, "            return ", tableName, ".loader(context);\n");
						
						validTableIndex++;
					}
					
					// The table chain is closed only if at least one table branch was written, so
					// the braces stay balanced.
					if (validTableIndex > 0) {
						StringBuilderUtils.append1(sb, "        }\n");
					}
					
					validFormIndex++;
				}
			}
			// A letter with no emitted form gets neither a method nor a dataMap entry, so the
			// dispatcher has no case for it.
			if (validFormIndex > 0) {
				dataMap.put(key, validFormIndex);
				StringBuilderUtils.append1(sb, "    }\n");
				// The generated method returns null when no form or table key matches.
				StringBuilderUtils.append1(sb, "    return null;//throw new Exception(\"表单\" + formKey + \" 中 \" + tableKey + \" 表不存在\");\n");
				StringBuilderUtils.append1(sb, "}\n");
			}
		}
		genGetLoader_getLoader(sb, loaderMethods.toString(), dataMap);
		StringBuilderUtils.append(sb, "}\n");

		File file = saveJava("", packageName, "GeneratorLoader", sb, true, entityFiles);

		fileList.add("_", file);

		return file;
	}

	private void genGetLoader_getLoader(StringBuilder sb, String loaderMethods, Map<String, Integer> dataMap) {
		// Each loader name was appended with a leading ";", so the first one is stripped before
		// splitting; ";getLoader_a;getLoader_b" becomes ["getLoader_a", "getLoader_b"] instead of
		// starting with an empty element.
		if (loaderMethods.startsWith(";")) {
			loaderMethods = loaderMethods.substring(1);
		}
		addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
		addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * 根据表单的Key和表Key取表实体的加载器\n");
		StringBuilderUtils.append1(sb, " * @param context\n");
		StringBuilderUtils.append1(sb, " * @param formKey\n");
		StringBuilderUtils.append1(sb, " * @param tableKey\n");
		StringBuilderUtils.append1(sb, " * @return\n");
		StringBuilderUtils.append1(sb, " * @throws Throwable\n");
		StringBuilderUtils.append1(sb, " */\n");
		StringBuilderUtils.append1(sb, "public AbstractTableLoader<?> getLoader(RichDocumentContext context, String formKey, String tableKey) throws Throwable {\n");
		String[] loader = loaderMethods.split(";");
		StringBuilderUtils.append1(sb, "    AbstractTableLoader<?> abstractLoader = null;\n");
		StringBuilderUtils.append1(sb, "    char c = formKey.charAt(0);\n");
		StringBuilderUtils.append1(sb, "    switch (c){\n");
		Set<Map.Entry<String, Integer>> entries = dataMap.entrySet();
		int index = 0;
		for (Map.Entry<String, Integer> entry : entries) {
			String key=entry.getKey();
			// The grouping key is lowercase, so a matching uppercase label is added to catch form
			// keys that start with either case.
			StringBuilderUtils.append1(sb,"    case '",key,"':\n");
			StringBuilderUtils.append1(sb,"    case '",entry.getKey().toUpperCase(),"': // 当前字符" + key + "的loader数:" + entry.getValue() + "\n");
			StringBuilderUtils.append1(sb,"        abstractLoader = ", loader[index],"(context, formKey, tableKey);\n");
			StringBuilderUtils.append1(sb, "        break;\n");
			++ index;
		}
		StringBuilderUtils.append1(sb,"   }\n");
		StringBuilderUtils.append1(sb,"   return abstractLoader;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
	}

	private void genEntityClassNameMap_getLoader(StringBuilder sb) {

		addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
		addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
		addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
		addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");

		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * 根据数据对象的Key和表Key取表实体的加载器\n");
		StringBuilderUtils.append1(sb, " * @param context\n");
		StringBuilderUtils.append1(sb, " * @param dataObjectKey\n");
		StringBuilderUtils.append1(sb, " * @param tableKey\n");
		StringBuilderUtils.append1(sb, " * @return\n");
		StringBuilderUtils.append1(sb, " * @throws Throwable\n");
		StringBuilderUtils.append1(sb, " */\n");

		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public AbstractTableLoader<?> getTableLoaderByDataObject(RichDocumentContext context, String dataObjectKey, String tableKey) throws Throwable {\n");
		// A data object key with no mapped form is used directly as the form key.
		StringBuilderUtils.append1(sb, "	String formKey = dataObject2Form.containsKey(dataObjectKey) ? dataObject2Form.get(dataObjectKey) : dataObjectKey;\n");
		StringBuilderUtils.append1(sb, "    return getLoader(context, formKey, tableKey);\n");
		StringBuilderUtils.append1(sb, "}\n");
	}

	private File genBillEntityClassMap(String projectKey, boolean isModule, Map<String, File> billEntities, ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
		StringBuilder sb = new StringBuilder(65536);

		String packageName = getPackageName(projectKey);

		if (projectKey != null) {
			packageName += ".classmap";
		}

		addImports("java.util.Map");
		StringBuilderUtils.addClassJavaDoc(sb, true);
		StringBuilderUtils.append(sb, "public class ", (isModule ? "" : ""), "BillEntityClassMap {\n");

		StringBuilderUtils.append1(sb, "public static void init(Map<String, Class<?>> billEntityNames) {\n");
		for (Iterator<String> it = billEntities.keySet().iterator(); it.hasNext();) {
			String billName = it.next();
			// Only bills found in Form_Projects are imported. Those belonging to another project
			// are left out when a project key is given.
			if (Form_Projects.containsKey(billName)) {
				if (projectKey != null && !projectKey.equals(Form_Projects.get(billName))) {
					continue;
				}
				addImports(getPackageName(Form_Projects.get(billName)) + "." + billName);
			}
			StringBuilderUtils.append1(sb, "    billEntityNames.put(\"", billName, "\", ", billName, ".class);\n");
		}
		StringBuilderUtils.append(sb, "    }\n");

		StringBuilderUtils.append(sb, "}\n");

		File file = saveJava("", packageName, "BillEntityClassMap", sb, true, entityFiles);
		return file;
	}

	private File genTableEntityClassMap(String projectKey, boolean isModule, ModuleTableEntityManager tableEntityManager, ModuleFileList fileList, EntityFiles entityFiles) throws Throwable {
		StringBuilder sb = new StringBuilder(4096);

		String packageName = getPackageName(projectKey);

		if (projectKey != null) {
			packageName += ".classmap";
		}

		addImports("java.util.Map");
		StringBuilderUtils.addClassJavaDoc(sb, true);
		StringBuilderUtils.append(sb, "public class TableEntityClassMap {\n");

		StringBuilderUtils.append1(sb, "public static void init(Map<String,String> tableEntityNames) {\n");

		RefParameter<String> orgBeanName;
		String tableEntityName;

		int count = 0, row = 0;
		StringBuilder sbtmp = new StringBuilder(4096);
		StringBuilderUtils.append1(sbtmp, "private static void init_", count, "(Map<String,String> tableEntityNames) {\n");
		for (Iterator<TableEntity> it = tableEntityManager.tableEntities.values().iterator(); it.hasNext();) {
			TableEntity tableEntity = it.next();
			Map<String, MetaTable> metaTableList = tableEntity.metaTableList;
			for (Iterator<String> metaTableIt = metaTableList.keySet().iterator(); metaTableIt.hasNext();) {
				String formKey = metaTableIt.next();
				if (formKey.endsWith("DictEdit")) {
					continue;
				}
				// Table entries whose form key is not in the form list are skipped before
				// getMetaForm is called.
				if (metaFactory.getMetaFormList().get(formKey) == null) {
					continue;
				}
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				if (metaForm.getFormType() == 8) {
					continue;
				}
				if (NoGenEntity.isNoGenMetaFormKey(formKey)) {
					continue;
				}
				MetaTable metaTable = metaTableList.get(formKey);
				if (metaTable.isT()) {
					continue;
				}
				if (projectKey != null && !projectKey.equals(metaForm.getProjectKey())) {
					continue;
				}

				orgBeanName = new RefParameter<String>();
				tableEntityName = tableEntityManager.getTableEntityName(metaTable, metaForm, orgBeanName);

				StringBuilderUtils.append1(sbtmp, "    tableEntityNames.put(\"", tableEntityName, "\", ", tableEntityName, ".", tableEntityName, ");\n");

				if (!metaTable.getKey().equals(formKey)) {
					if (projectKey != null) {
						if (projectKey.equals(getTable_Project(metaTable.getKey()))) {
							if (Table_Projects.containsKey(metaTable.getKey())) {
								addImports(getPackageName(getTable_Project(metaTable.getKey())) + "." + metaTable.getKey());
							}
						}

					} else {
						if (Table_Projects.containsKey(metaTable.getKey())) {
							addImports(getPackageName(getTable_Project(metaTable.getKey())) + "." + metaTable.getKey());
						}

					}
				} else {
					if (projectKey != null) {
						if (projectKey.equals(getTable_Project(tableEntityName))) {
							if (Table_Projects.containsKey(tableEntityName)) {
								addImports(getPackageName(getTable_Project(tableEntityName)) + "." + tableEntityName);
							}
						}

					} else {
						if (Table_Projects.containsKey(tableEntityName)) {
							addImports(getPackageName(getTable_Project(tableEntityName)) + "." + tableEntityName);
						}
					}
				}

				if (!tableEntityName.equals(orgBeanName.getValue())) {
					if (Table_Projects.containsKey(tableEntityName)) {
						addImports(getPackageName(Table_Projects.get(tableEntityName).getProjectKey()) + "." + tableEntityName);
					}
				}

				// The generated puts are split into init_N methods of 5000 entries each, because
				// the JVM caps one method's bytecode at 64 KB. When a chunk fills, it is closed, a
				// call to it is added to init, and the next chunk is opened; 12000 entries give
				// init_0, init_1 and init_2, the last holding 2000.
				if (++row == 5000) {
					row = 0;
					StringBuilderUtils.append(sbtmp, "    }\n\n");

					StringBuilderUtils.append(sb, "        init_", count, "(tableEntityNames);\n");

					count++;
					StringBuilderUtils.append1(sbtmp, "public static void init_", count, "(Map<String,String> tableEntityNames) {\n");
				}
			}
		}
		// The last chunk is always called and closed, even when it has no puts, as happens with
		// zero entries or an exact multiple of 5000.
		StringBuilderUtils.append(sb, "        init_", count, "(tableEntityNames);\n");
		StringBuilderUtils.append(sbtmp, "    }\n");
		StringBuilderUtils.append(sb, "    }\n\n");
		// The init_N helpers are written after init's closing brace, so they become sibling
		// methods of the generated class.
		StringBuilderUtils.append(sb, sbtmp);

		StringBuilderUtils.append(sb, "}\n");

		File file = saveJava("", packageName, "TableEntityClassMap", sb, true, entityFiles);
		return file;
	}

	private void genEntity(Map<String, File> billEntities, ModuleTableEntityManager tableEntityManager, ModuleFileList moduleFileList, List<String> dataObjectMap, EntityFiles entityFiles) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (Iterator<MetaFormProfile> it = metaFormList.iterator(); it.hasNext();) {
			MetaFormProfile profile = it.next();
			int formType = profile.getFormType();
			String formKey = profile.getKey();
			if (formKey.endsWith("DictEdit")) {
				continue;
			}

			String projectKey = profile.getProject().getKey();
			// A failure on one form is logged and the loop moves on to the remaining forms.
			try {
				MetaForm metaForm = metaFactory.getMetaForm(formKey);

				if (!StringUtil.isBlankOrNull(metaForm.getExtend())) {
					continue;
				}

				if (metaForm.isI18n()) {
					continue;
				}

				MetaDataSource dataSource = metaForm.getDataSource();
				// Forms skipped here still record their data object key in dataObjectMap.
				if (!isNeedGen(projectKey, formKey, formType)) {
					if (dataSource != null) {
						dataObjectMap.add(dataSource.getDataObject().getKey());
					}
					continue;
				}
				if ("ficonfig".equals(projectKey) && metaForm.getResource().contains("FIReport")) {
					if (dataSource != null) {
						dataObjectMap.add(dataSource.getDataObject().getKey());
					}
					continue;
				}

				genEntity(billEntities, metaForm, tableEntityManager, moduleFileList, dataObjectMap, entityFiles);
			} catch (Throwable e) {
				LogSvr.getInstance().error(e.getMessage(), e);
			}
		}

		// Data migration table entities are generated after all forms, whether or not any form
		// succeeded.
		genTableEntity4DataMigration(moduleFileList, tableEntityManager, entityFiles);
	}

}
