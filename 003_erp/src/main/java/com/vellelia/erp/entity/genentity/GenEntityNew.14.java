package com.vellelia.erp.entity.genentity;
import static com.vellelia.erp.genentity.utils.StringBuilderUtils.addClassJavaDoc;
import static com.vellelia.erp.genentity.utils.StringBuilderUtils.append;
import static com.vellelia.erp.genentity.utils.StringBuilderUtils.append1;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.KeyIngoreCase;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.compare.ObjectToStringComparator;

public class GenEntityNew {

	static class TableRef {
		String tableKey;
		String projectKey;
		boolean isPersist;
		//优先级,isTemplate > isMigration > isDict
		boolean isTemplate;
		boolean isMigration;
		boolean isDict;
		boolean isOther;

		TableRef(String TableKey,
				 String projectKey,
				 boolean isPersist,
				 boolean isTemplate,
				 boolean isMigration,
				 boolean isDict,
				 boolean isOther) {
			this.tableKey = TableKey;
			this.projectKey = projectKey;
			this.isPersist = isPersist;
		}

		void setPersist(boolean isPersist) {
			this.isPersist = isPersist;
		}

		/**
		 * Priority is template over migration over dict. Once a higher flag is held, lower or
		 * equal calls are ignored; a template call still overrides an earlier migration or dict
		 * owner. A call with only isOther set never changes the project key.
		 */
		void setProjectKey(String projectKey, boolean isTemplate, boolean isMigration, boolean isDict, boolean isOther) {
			if (this.isTemplate) return;
			if (isTemplate) {
				this.projectKey = projectKey;
				this.isTemplate = true;
				return;
			}

			if (this.isMigration) return;
			if (isMigration) {
				this.projectKey = projectKey;
				this.isMigration = true;
				return;
			}

			if (this.isDict) return;
			if (isDict) {
				this.projectKey = projectKey;
				this.isDict = true;
				return;
			}
		}

		String getProjectKey() {
			return this.projectKey;
		}
	}

	private InitEntity initEntity;

	private SortERPMetaFactory metaFactory;

	Map<KeyIngoreCase, String> BillToDicConfig = new TreeMap<KeyIngoreCase, String>(ObjectToStringComparator.INSTANCE);

	String tigDicBrower = "_DIC_BROWER";

	private final List<String> importsPackageOrder = Arrays.asList("java", "javax", "org", "com");
	private List<String> importClassNameList = null;

	private void genTableEntity_getTableEntities(StringBuilder sb,
												 Map<String, MetaTable> tables,
												 String beanName,
												 String orgBeanName,
												 Map<String, Integer> metaFormType) throws Throwable {

		Iterator<String> formIt = tables.keySet().iterator();
		while (formIt.hasNext()) {
			String formKey = formIt.next();
			if (!metaFactory.hasMetaForm(formKey)) {
				continue;
			}
			boolean isNeedGen = false;
			if (initEntity.entityNeedGenMap.containsKey(formKey)) {
				isNeedGen = (Boolean) initEntity.entityNeedGenMap.get(formKey);
			}
			// Forms of type 8 are generated only when entityNeedGenMap marks them true.
			if (!isNeedGen && metaFormType.get(formKey) == 8) {
				continue;
			}

			addImports("java.util.List");
			addImports("com.vellelia.yigo.struct.datatable.DataTable");

			addImports("com.vellelia.erp.entity.util.EntityUtil");
			addImports("com.vellelia.erp.entity.util.EntityArrayList");

			// The list accessor is emitted only when the bean is its own original bean. A missing
			// table yields an empty small list, not null.
			if (beanName.equals(orgBeanName)) {
				append1(sb, "public static List<", beanName, "> getTableEntities"
						+ "(final RichDocumentContext context, "
						+ "final AbstractBillEntity parent, final String tableKey, "
						+ "final Class<", beanName, "> clz, final Map<Long, ", beanName, "> map"
						+ ") throws Throwable {\n");

				append1(sb, "    List<", beanName, "> result = null;", "\n\n");

				append1(sb, "    DataTable curRst = parent.document.get_impl(tableKey);\n");
				append1(sb, "    if (curRst != null) {\n");
				append1(sb, "        result = new EntityArrayList<" + beanName + ">(context, parent, tableKey, clz, map);\n");
				append1(sb, "    } else {\n");
				append1(sb, "        result = EntityUtil.newSmallArrayList();\n");
				append1(sb, "    }\n");
				append1(sb, "    return result;\n");
				append1(sb, "}\n");
			}

			append1(sb, "public static ", beanName, " getTableEntitie"
					+ "(final RichDocumentContext context, "
					+ "final AbstractBillEntity parent, final String tableKey, "
					+ "final Long oid"
					+ ") throws Throwable {\n");

			append1(sb, "    ", beanName, " result = null;", "\n\n");

			// The generated lookup returns null when the table is absent or empty, or when no row
			// has the OID. Otherwise it binds to the first matching row.
			append1(sb, "    DataTable curRst = parent.document.get_impl(tableKey);\n");
			append1(sb, "    if (curRst != null && curRst.size() > 0) {\n");
			append1(sb, "        int[] bks = curRst.fastFilter(SystemField.OID_SYS_KEY, oid);\n");
			append1(sb, "        if (bks == null || bks.length == 0) {\n");
			append1(sb, "            return result;\n");
			append1(sb, "        }\n");
			append1(sb, "        result = new ", beanName, "(context, parent, curRst, oid, bks[0], tableKey);\n");
			append1(sb, "    }\n");
			append1(sb, "    return result;\n");
			append1(sb, "}\n");
			// Only the first form that passes the checks emits methods. Any remaining forms are
			// not visited.
			break;
		}
	}


	private File saveJava(String projectKey, String packageName, String name, StringBuilder sb, boolean runProcess, EntityFiles entityFiles) throws Throwable {
		String parent = GenEntityFileUtils.getEntityFilePath(this.metaFactory, packageName);
		File file = new File(parent + File.separator + name + ".java");
		StringBuilder result = new StringBuilder(64 * 1024);

		append(result, GenEntityConstants.AutoGenFileHeaderWithTime, "\n");
		append(result, "package ", packageName, ";\n");

		appendImportClassName(result, this.importClassNameList);
		// Imports are collected while the body is built and consumed here. Clearing the list makes
		// the next generated file start with no imports.
		this.importClassNameList = null;

		append(result, "\n");
		append(result, sb);

		String data = "";
		if (runProcess) {
			data = processJavaFileString(result.toString());
		} else {
			data = result.toString();
		}
		entityFiles.saveFile(file, data);

		return file;
	}


	/**
	 * 拼接import的类名
	 *
	 * @param result            拼接的目标 StringBuilder
	 * @param importClassNameList 需要拼接的class完整名列表
	 */
	private void appendImportClassName(StringBuilder result, List<String> importClassNameList) {
		if(importClassNameList == null || importClassNameList.size() == 0){
			return;
		}

		// 排序规则 : 自定配置前缀优先 , 同前缀按compare排序
		Collections.sort(importClassNameList, new Comparator<String>() {
			private int getPackageSortIndex(String className){
				// Every import name must contain a dot. Without one, indexOf returns -1 and
				// substring throws.
				String packagePrefix = className.substring(0, className.indexOf("."));
				int index = importsPackageOrder.indexOf(packagePrefix);
				if(index < 0){
					// 在自定配置列表没找到前缀 , 放到最后做排序
					return 99;
				}
				return index;
			}
			@Override
			public int compare(String o1, String o2) {
				int o1PackageSortIndex = this.getPackageSortIndex(o1);
				int o2PackageSortIndex = this.getPackageSortIndex(o2);
				if(o1PackageSortIndex == o2PackageSortIndex){
					return o1.compareTo(o2);
				}
				if(o1PackageSortIndex < o2PackageSortIndex){
					return -1;
				}
				return 1;
			}

		});

		String previousPrefix = null;
		for(String className : importClassNameList){
			String prefix = className.substring(0, className.indexOf("."));
			// A blank line starts each new top-level prefix group. This relies on the sort above
			// keeping each group together.
			if(!prefix.equals(previousPrefix)){
				append(result, "\n");
			}
			append(result, "import ", className, ";\n");
			previousPrefix = prefix;
		}
	}

	private void addImports(String className) {
		// Blank names are ignored, and a name already present is not added twice.
		if (StringUtil.isBlankOrNull(className)) {
			return;
		}
		if (this.importClassNameList == null) {
			this.importClassNameList = new ArrayList<String>();
		}
		if (!this.importClassNameList.contains(className)) {
			this.importClassNameList.add(className);
		}
	}


	private String processJavaFileString(String str) {
		// Only matches preceded by a space or a dot are renamed, so something like "(getClass("
		// stays unchanged.
		return str.replace(" getClass(", " ge_tClass(")
				.replace(".getClass(", ".ge_tClass(");
	}

	private void genEntity_FieldGetSet(
			String beanName,
			List<String> columnNames,
			StringBuilder content,
			HashMap<String, String> stringConstants,
			String fieldKey,
			String fieldCaption,
			MetaColumn metaColumn,
			MetaForm metaForm,
			String tableKey,
			StringBuilder toString) throws Throwable {
		String dataColumnKey = getNameHelper().capitalizeFieldName(metaColumn.getKey());
		dataColumnKey = replace(dataColumnKey);

		// Names are compared after capitalization and replace(). Two column keys that normalize to
		// the same name produce only one getter and setter.
		if (columnNames.contains(dataColumnKey)) { // 如果有相同，则不进行生成。
			return;
		}

		String shortComment = getShortComment(fieldKey, fieldCaption);
		String type = getJavaType(metaColumn.getDataType());
		String typeName = getJavaTypeName(type);

		// getter
		addImports(this.getImportByJavaType(type));

		append1(content, "/**", "\n");
		String longComment = "";
		boolean hasLongComment = false;
		append1(content, " * 根据字段ColumnKey,取", shortComment, "的值.", (hasLongComment ? "<br>" + longComment : ""), "\n");
		append1(content, " * ", "\n");
		append1(content, " * @return", "\n");
		append1(content, " * @throws Throwable", "\n");
		append1(content, " */", "\n");
		append1(content, "public ", type, " get", dataColumnKey, "() throws Throwable {\n");
		// The localized getter returns null for a non-positive OID and loads dataTable_T only
		// once. The first row is the fallback; a later row in the current locale with a non-empty
		// value overrides it. With no rows the result is the empty string.
		if (metaColumn.isSupportI18n()) {
			append1(content, "    Long oid = getOID();\n");
			append1(content, "    if (oid <= 0) {\n");
			append1(content, "        return null;\n");
			append1(content, "    }\n");
			append1(content, "    Long soid = getSOID();\n");
			append1(content, "    if (dataTable_T == null) {\n");
			append1(content, "        dataTable_T = context.getDBManager().execPrepareQuery(langSQL, soid, oid);\n");
			append1(content, "    }\n");
			append1(content, "    String str = null;\n");
			append1(content, "    String curLang = context.getEnv().getLocale();\n");
			append1(content, "    for (int i = 0; i < dataTable_T.size(); i++) {\n");
			append1(content, "        String t = dataTable_T.getString(i, ", dataColumnKey, ");\n");
			append1(content, "        if (str == null) {\n");
			append1(content, "            str = t;\n");
			append1(content, "        } else if (curLang.equalsIgnoreCase(dataTable_T.getString(i, \"lang\")) && !t.isEmpty()) {\n");
			append1(content, "            str = t;\n");
			append1(content, "            break;\n");
			append1(content, "        }\n");
			append1(content, "    }\n");
			append1(content, "    return str == null ? StringUtil.EMPTY_STRING : str;\n");
			addImports("com.vellelia.yes.common.util.StringUtil");
		} else {
			append1(content, "    return value_", typeName, "(", dataColumnKey, ");\n");
		}
		append1(content, "}\n");
		append1(content, "\n");

		// setter
		if (!isNotUpdateColumn(dataColumnKey) && !metaColumn.isSupportI18n()) {
			append1(content, "/**", "\n");
			append1(content, " * 根据字段ColumnKey,设置", shortComment, "的值.", (hasLongComment ? "<br>" + longComment : ""), "\n");
			append1(content, " * ", "\n");
			append1(content, " * @param value", "\n");
			append1(content, " * @throws Throwable", "\n");
			append1(content, " */", "\n");
			append1(content, "public " + beanName + " set", dataColumnKey, "(", type, " value) throws Throwable {\n");
			// Code 1005 maps to BigDecimal, so the setter also passes the column scale and the
			// rounding mode found in the form.
			if (metaColumn.getDataType() == 1005) {
				append1(content, "    valueByColumnName(", dataColumnKey, ", value, ", metaColumn.getScale(), ", ",
						getMetaFieldRoundingMode(metaColumn, metaForm, tableKey), ");\n");
			} else {
				append1(content, "    valueByColumnName(", dataColumnKey, ", value);\n");
			}
			append1(content, "    return this;\n");
			append1(content, "}\n");
			append1(content, "\n");
		}

		// The name is recorded only after generation, so a column skipped as a duplicate adds
		// nothing to toString either.
		columnNames.add(dataColumnKey);
		toString.append(" + \", ").append(fieldKey).append("=\" + ").append("get").append(dataColumnKey).append("()");
	}

	//Creator、CreateTime、Modifier、ModifyTime：不生成setter方法
	private boolean isNotUpdateColumn(String dataColumnKey) {
		if (StringUtils.isBlank(dataColumnKey)) {
			return false;
		}
		if (dataColumnKey.equals("Creator") || dataColumnKey.equals("CreateTime")
				|| dataColumnKey.equals("Modifier") || dataColumnKey.equals("ModifyTime")) {
			return true;
		}
		return false;
	}

	// 获取RoundingMode
	private static String getMetaFieldRoundingMode(MetaColumn metaColumn, MetaForm metaForm, String tableKey) {
		String mode = "java.math.RoundingMode.HALF_UP";
		int setRoundingMode = -1;
		MetaNumberEditorProperties numberEditorProperties = null;
		if (metaForm == null) {
			return mode;
		}
		// 取出metaForm中所有的UIComponet
		Map<String, AbstractMetaObject> allUI = GenEntityNew.getAllUIComponents(metaForm);
		Iterator<AbstractMetaObject> metaObjectIt = allUI.values().iterator();
		while (metaObjectIt.hasNext()) {
			AbstractMetaObject metaObject = metaObjectIt.next();
			if (metaObject instanceof MetaNumberEditor && (((MetaNumberEditor) metaObject).getDataBinding()) != null) {
				if (tableKey != null && tableKey.equalsIgnoreCase(((MetaNumberEditor) metaObject).getDataBinding().getTableKey())
						&& ((MetaNumberEditor) metaObject).getDataBinding().getColumnKey().equalsIgnoreCase(metaColumn.getKey())) {
					numberEditorProperties = ((MetaNumberEditor) metaObject).getProperties();
					break;
				}
			} else if (metaObject instanceof MetaGridCell && (((MetaGridCell) metaObject).getDataBinding()) != null) {
				//非数字
				if (((MetaGridCell) metaObject).getCellType() != 210) {
					continue;
				}

				MetaGridCell gridCell = (MetaGridCell) metaObject;
				if (tableKey != null && tableKey.equalsIgnoreCase(gridCell.getTableKey())
						&& gridCell.getDataBinding().getColumnKey().equalsIgnoreCase(metaColumn.getKey())) {
					numberEditorProperties = (MetaNumberEditorProperties) gridCell.getProperties();
					break;
				}
			}
		}
		if (numberEditorProperties != null) {
			setRoundingMode = numberEditorProperties.getRoundingMode();
		}
		// Only 4, 1 and 0 are mapped; any other value keeps the HALF_UP default.
		if (setRoundingMode == 4) {
			mode = "java.math.RoundingMode.HALF_UP";
		} else if (setRoundingMode == 1) {
			mode = "java.math.RoundingMode.DOWN";
		} else if (setRoundingMode == 0) {
			mode = "java.math.RoundingMode.UP";
		}
		return mode;
	}

	/**
	 * Unknown data type codes stop generation with an exception. Codes 1002 and 1011 both map to
	 * String.
	 */
	private String getJavaType(int dataType) {
		if (dataType == 1001) {
			return "int";
		} else if (dataType == 1002 || dataType == 1011) {
			return "String";
		} else if (dataType == 1005) {
			return "BigDecimal";
		} else if (dataType == 1003) {
			return "Date";
		} else if (dataType == 1010) {
			return "Long";
		} else if (dataType == 1004) {
			return "Timestamp";
		} else if (dataType == 1009) {
			return "boolean";
		} else {
			throw new RuntimeException("Unknown DataType=" + dataType);
		}
	}

	/**
	 * Returns null for types needing no import; addImports ignores null.
	 */
	private String getImportByJavaType(String javaType) {
		if ("BigDecimal".equals(javaType)) {
			return "java.math.BigDecimal";
		} else if ("Date".equals(javaType)) {
			return "java.sql.Date";
		} else if ("Timestamp".equals(javaType)) {
			return "java.sql.Timestamp";
		}
		return null;
	}

	/**
	 * The result is the suffix of the generated value_ call. For example, "int" gives value_Int,
	 * while "BigDecimal" passes through as value_BigDecimal.
	 */
	private String getJavaTypeName(String javaType) {
		if ("int".equals(javaType)) {
			return "Int";
		} else if ("boolean".equals(javaType)) {
			return "Boolean";
		} else if ("byte[]".equals(javaType)) {
			return "ByteArray";
		} else if ("Long".equals(javaType)) {
			return "Long";
		}
		return javaType;
	}

	private String fieldKeyreplace(String proReplaseName) throws Throwable {
		String tmp = proReplaseName;
		tmp = getNameHelper().capitalizeFieldName(tmp);
		tmp = replace(tmp);
		return tmp;
	}

	private void genStringConstant(Map<String, String> stringConstants, StringBuilder content) {
		for (Map.Entry<String, String> entry : stringConstants.entrySet()) {
			String name = entry.getKey();
			String comment = entry.getValue();
			append1(content, "/**\n", comment);
			append1(content, " */\n");
			append1(content, "public static final String ", name, " = \"", name, "\";\n");
		}
	}

	private void collectStringConstant(String dbColumnName, String dbCaption, Map<String, String> stringConstants, boolean isDBColName) {
		StringBuilder comment = new StringBuilder(1024);
		append1(comment, " * ", getShortComment(dbColumnName, dbCaption), "的", (isDBColName ? "数据库字段名" : "字段Key"), "<br>\n");

		// A name collected more than once keeps one constant, with the comment lines concatenated.
		if (!stringConstants.containsKey(dbColumnName)) {
			stringConstants.put(dbColumnName, comment.toString());
		} else {
			stringConstants.put(dbColumnName, stringConstants.get(dbColumnName) + comment.toString());
		}
	}

	private String getShortComment(String fieldKey, String fieldCaption) {
		if (fieldCaption == null || fieldCaption.length() == 0) {
			return fieldKey;
		}
		// Backslashes in the caption are doubled. Caption "Qty" with key "F1" gives "Qty(F1)"; an
		// empty or null caption gives just the key.
		return new StringBuilder(64).append(fieldCaption.replace("\\", "\\\\")).append("(").append(fieldKey).append(")").toString();
	}

	private static String replace(String proReplaseName) {
		String tmp = proReplaseName;
		// 转义双引号并去除所有回车
		tmp = tmp.replace("\"", "\\\"").replace("\n", "");
		// Quotes are escaped before symbols are renamed. For example, "A-B+C" becomes "ANegBAddC"
		// and "x:y" becomes "x_y".
		tmp = tmp.replace("@", "_");

		tmp = tmp.replace("-", "Neg")
				.replace("+", "Add")
				.replace("*", "Star")
				.replace(":", "_")
				.replace("#", "Hash");

		return tmp;
	}

	private IEntityNameHelper getNameHelper() {
		return EntityNameHelperFactory.getEntityNameHelper();
	}

	private boolean isValidTable(MetaTable metaTable) {
		String tableName = metaTable.getBindingDBTableName();
		// Table names containing "${" are rejected.
		if (tableName.indexOf("${") != -1) {
			return false;
		}
		// _NODB tables are kept only when their name contains "grid" in any case.
		if (tableName.endsWith("_NODB") || tableName.endsWith("_NODB4Other")) {
			if (tableName.toLowerCase().indexOf("grid") == -1) {
				return false;
			}
		}
		// A table with no columns is not valid.
		if (metaTable.items().size() > 0) {
			return true;
		}
		return false;
	}

	private void genBillToDicConfig(ModuleFileList moduleFileList, EntityFiles entityFiles) throws Throwable {

		// Nothing is written when no InitEntity has been set.
		if (initEntity == null) {
			return;
		}

		String packageName = getPackageName(null);

		StringBuilder sb = new StringBuilder(64 * 1024);
		addClassJavaDoc(sb, true);
		append(sb, "public class ", "BillToDicKey", " {\n");
		append(sb, "\n");

		// The map is ordered by the keys' toString, so constants are emitted in that order.
		// Re-putting an equal key replaces its caption.
		for (Map.Entry<KeyIngoreCase, String> entry : BillToDicConfig.entrySet()) {
			KeyIngoreCase key = entry.getKey();
			String caption = entry.getValue();
			append1(sb, "/**", caption, "*/", "\n");
			append1(sb, "public static final String ", key, " = \"", key + "\";\n");
			append1(sb, "\n");
		}

		append(sb, "}\n");
		saveJava("", packageName, "BillToDicKey", sb, true, entityFiles);
	}

	private void initBillToDicConfig(MetaDataObject metaDataObject) {
		String dataObjectKey = metaDataObject.getKey();
		if (dataObjectKey == null) {
			return;
		}
		String upperCaseDataObjectKey = dataObjectKey.toUpperCase();
		// Keys ending in "__DIC" or "_DIC_BROWER" are matched after upper-casing, and both are
		// recorded the same way.
		if (upperCaseDataObjectKey.endsWith("__DIC")) { //单据直接转为字典
			KeyIngoreCase key = KeyIngoreCase.getKey(dataObjectKey);
			this.BillToDicConfig.put(key, metaDataObject.getCaption());
		} else if (upperCaseDataObjectKey.endsWith(this.tigDicBrower)) { //转微字典
			KeyIngoreCase key = KeyIngoreCase.getKey(dataObjectKey);
			this.BillToDicConfig.put(key, metaDataObject.getCaption());
		}
	}
}
