package com.vellelia.erp.entity.genentity;
import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.util.Callback;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GenEntityNew {
	private SortERPMetaFactory metaFactory;

	/**
	 * Generates the source of <beanName>_Loader for one table entity and saves it through
	 * saveJava. A table flagged by NoGenEntity produces no file at all.
	 */
	private void genTableEntityLoader(String projectKey, MetaForm metaForm, TableEntity tableEntity, MetaTable metaTable, String beanName, ModuleFileList filelist, EntityFiles entityFiles) throws Throwable {
		if(NoGenEntity.isNoGenMetaTableKey(metaFactory, metaTable.getKey())) {
			return;
		}
		String packageName = getPackageName(projectKey);

		String loaderName = beanName + "_Loader";

		StringBuilder sb = new StringBuilder(65536);

		StringBuilderUtils.append(sb, "/**\n");
		StringBuilder captionSB = new StringBuilder(1024);
		Map<String, MetaTable> metaTableList = tableEntity.metaTableList;
		String key;
		for (Map.Entry<String, MetaTable> entry : metaTableList.entrySet()) {
			key = entry.getKey();
			// Tables whose form type is 8 are left out of the caption list only; their columns are
			// still collected below.
			if (tableEntity.metaFormType.get(key) == 8) {
				continue;
			}
			MetaTable metaTableTmp = entry.getValue();
			StringBuilderUtils.append(captionSB, " * ", metaTableTmp.getCaption(), "(", metaTableTmp.getKey(), ")", "数据库表;<br>\n");

		}
		StringBuilderUtils.append(sb, captionSB);
		StringBuilderUtils.append(sb, " * 包含如下字段:");

		// First pass, for the Javadoc only. The key is the capitalized column name, so a column
		// found in several tables is listed once, with the caption of the first table in map
		// order. This pass does not drop non-persistent, i18n or system-managed columns, so the
		// list can name fields that get no method in the second pass.
		Map<String, String> allColumnKeys = new LinkedHashMap<>();
		Iterator<String> multiFormMetaTableIt = metaTableList.keySet().iterator();
		MetaTable tmp;
		String formKey;
		String formKeys = "";
		while(multiFormMetaTableIt.hasNext()) {
			formKey = multiFormMetaTableIt.next();
			tmp = metaTableList.get(formKey);
			Iterator<MetaColumn> columns = tmp.iterator();
			while (columns.hasNext()) {
				MetaColumn column = columns.next();
				String dbColumnName = column.getKey();
				if (dbColumnName.startsWith("Assist_") || dbColumnName.endsWith("_NODB")) {
					continue;
				}
				String dbColumncaption = column.getCaption();
				String capDBColumnName = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(dbColumnName);
				if (!allColumnKeys.containsKey(capDBColumnName)) {
					allColumnKeys.put(capDBColumnName, dbColumncaption);
				}
			}
			formKeys += "," + formKey;
		}
		String capDBColumnName, dbColumncaption;
		// The first field line carries no " * " prefix because it continues the "包含如下字段:" heading
		// line.
		boolean isFirstField = true;
		for(Map.Entry<String, String> entry : allColumnKeys.entrySet()) {
			capDBColumnName = entry.getKey();
			dbColumncaption = entry.getValue();
			StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), dbColumncaption, "(", capDBColumnName, ")", "<br>\n");
			isFirstField = false;
		}
		// The system columns are added only when no table defines them. The same allColumnKeys
		// checks are repeated when the methods are generated, so the Javadoc and the methods stay
		// in step.
		if (!allColumnKeys.containsKey("OID")) {
			StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), "OID", "(", "OID", ")", "<br>\n");
		}
		if (!allColumnKeys.containsKey("SOID")) {
			StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), "SOID", "(", "SOID", ")", "<br>\n");
		}
		if (!allColumnKeys.containsKey("POID")) {
			StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), "POID", "(", "POID", ")", "<br>\n");
		}
		if (!allColumnKeys.containsKey("VERID")) {
			StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), "VERID", "(", "VERID", ")", "<br>\n");
		}
		if (!allColumnKeys.containsKey("DVERID")) {
			StringBuilderUtils.append(sb, (isFirstField ? "" : " * "), "DVERID", "(", "DVERID", ")", "<br>\n");
		}
		
		this.addImports("com.vellelia.erp.entity.util.AbstractTableLoader");
		StringBuilderUtils.addClassJavaDoc(sb, false);
		StringBuilderUtils.append(sb, " */\n");
		StringBuilderUtils.append(sb, "public class ", loaderName, " extends AbstractTableLoader<" + loaderName + "> {\n");
		StringBuilderUtils.append(sb, "\n");
		this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
		StringBuilderUtils.append1(sb, "protected ", beanName, "_Loader(RichDocumentContext context) throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    super(context, " + beanName + "." + beanName + ");\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
		// The cluster part is emitted before the per-field condition methods. The order of these
		// calls is the order of members in the generated file.
		this.genEntityLoader_Cluster(beanName, metaForm, sb, false);

		// Second pass, which emits one condition method per capitalized column name. When tables
		// share a name, the first table in metaTableList order wins, and its data type is the one
		// used.
		LinkedHashMap<String, String> dbColumnNames = new LinkedHashMap<>();
		multiFormMetaTableIt = metaTableList.keySet().iterator();
		while(multiFormMetaTableIt.hasNext()) {
			formKey = multiFormMetaTableIt.next();
			tmp = metaTableList.get(formKey);
			
			if (metaFactory.hasMetaForm(formKey)) {
				MetaForm tmpMetaForm = metaFactory.getMetaForm(formKey);
				// Columns of a form of type 8 are bound to their data element definitions before
				// they are read below. One unknown data element key aborts the whole loader with
				// MetaException 4214.
				if (tmpMetaForm.getFormType() == 8) {
					// bind each column of this form type to its data element definition
					tmp.doPostProcess(0, new Callback<AbstractMetaObject, Boolean>() {

						@Override
						public Boolean call(AbstractMetaObject param) throws Throwable {
							if (param instanceof MetaColumn) {
								String dataElementKey = ((MetaColumn) param).getDataElementKey();
								MetaDataElement dataElement = metaFactory.getDataElementDef().getDataElement(dataElementKey);
								if (dataElement != null) {
									((MetaColumn) param).setDataElement(dataElement);
								} else {
									throw new MetaException(4214, SimpleStringFormat.format(StringTable.getString(null, "", "NoDataElementDefined"), new Object[] {dataElementKey}));
								}
							}
							return true;
						}
					});
				}
			}
			
			Iterator<MetaColumn> columns = tmp.iterator();
			while (columns.hasNext()) {
				MetaColumn column = columns.next();
				String dbColumnName = column.getKey();
				// This pass filters more than the first. It skips non-persistent columns, Assist_
				// and _NODB columns, the four names MapCount, SelectField, LastModified and
				// CreateDate (matched case-insensitively), and columns that support i18n.
				if (!column.isPersist() || dbColumnName.startsWith("Assist_") || dbColumnName.endsWith("_NODB") || dbColumnName.equalsIgnoreCase("MapCount")
						|| dbColumnName.equalsIgnoreCase("SelectField") || dbColumnName.equalsIgnoreCase("LastModified") || dbColumnName.equalsIgnoreCase("CreateDate")) {
					continue;
				}
				if (column.isSupportI18n()) {
					continue;
				}
				String dbColumnCaption = column.getCaption();
				capDBColumnName = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(dbColumnName);
				int dataType = column.getDataType();
				if (!dbColumnNames.containsKey(capDBColumnName)) {
					genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, dataType, capDBColumnName, dbColumnCaption);
					dbColumnNames.put(capDBColumnName, capDBColumnName);
				}
			}
		}

		// These are keyed on allColumnKeys, not dbColumnNames, to match the Javadoc block. OID,
		// SOID and POID are passed type 1010, and VERID and DVERID are passed type 1001.
		if (!allColumnKeys.containsKey("OID")) {
			genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, 1010, "OID", "OID");
		}
		if (!allColumnKeys.containsKey("SOID")) {
			genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, 1010, "SOID", "SOID");
		}
		if (!allColumnKeys.containsKey("POID")) {
			genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, 1010, "POID", "POID");
		}
		if (!allColumnKeys.containsKey("VERID")) {
			genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, 1001, "VERID", "VERID");
		}
		if (!allColumnKeys.containsKey("DVERID")) {
			genTableEntityLoader_addField(tableEntity, metaTable, sb, loaderName, beanName, 1001, "DVERID", "DVERID");
		}

		// load(Long) is generated only when the table has an OID column. The generated method
		// refuses to run if a where condition was already set, because it adds its own primary key
		// condition and then calls loadNotNull.
		MetaColumn primaryField = metaTable.getOIDColumn();
		if (primaryField != null) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb, " * 根据主键取单个表对象\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param primaryValue\n");
			StringBuilderUtils.append1(sb, " * @return\n");
			StringBuilderUtils.append1(sb, " * @throws Throwable\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public ", beanName, " load(Long primaryValue) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    if (whereExpression != null) {\n");
			StringBuilderUtils.append1(sb, "        throw new Exception(\"按主键取数前不得设置其他条件.\");\n");
			StringBuilderUtils.append1(sb, "    }\n");
			String primaryFieldKey = getNameHelper().capitalizeBillName(primaryField.getKey());
			StringBuilderUtils.append1(sb, "    ", primaryFieldKey, "(primaryValue);\n");
			StringBuilderUtils.append1(sb, "    return loadNotNull();\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}

		this.addImports("com.vellelia.erp.entity.util.EntityContext");
		this.addImports("com.vellelia.yigo.struct.datatable.DataTable");
		
		// These two loaders get a deprecated load() that points to SDDefineCommonFunction. The
		// same name check guards loadNotNull below, so keep both lists identical.
		if( "ESD_Customer_SaleOrgDtl_Loader".equalsIgnoreCase( loaderName) || "EGS_Material_SD_Loader".equalsIgnoreCase( loaderName)) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb," * 考虑通用分销渠道、通用产品组功能，请改用 SDDefineCommonFunction.load_" + beanName + "()\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "@Deprecated\n");
		}
		
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public ", beanName, " load() throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    DataTable rst = EntityContext.findTableEntityData(context, this, ", beanName, ".", beanName, ");\n");
		StringBuilderUtils.append1(sb, "    if (rst == null) {\n");
		StringBuilderUtils.append1(sb, "        return null;\n");
		StringBuilderUtils.append1(sb, "    }\n");
		// The generated load() builds the bean from row 0 of the result, using that row's OID.
		StringBuilderUtils.append1(sb, "    return new ", beanName, "(context, rst, rst.getLong(0, SystemField.OID_SYS_KEY), 0);\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		
		if( "ESD_Customer_SaleOrgDtl_Loader".equalsIgnoreCase( loaderName)  || "EGS_Material_SD_Loader".equalsIgnoreCase( loaderName)) {
			StringBuilderUtils.append1(sb, "/**\n");
			StringBuilderUtils.append1(sb," * 考虑通用分销渠道、通用产品组功能，请改用 SDDefineCommonFunction.loadNotNull_" + beanName + "()\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "@Deprecated\n");
		}

		
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public ", beanName, " loadNotNull() throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    ", beanName, " result = load();\n");
		StringBuilderUtils.append1(sb, "    if (result == null) {\n");
		StringBuilderUtils.append1(sb, "        throwTableEntityNotNullError(", beanName, ".class);\n");
		StringBuilderUtils.append1(sb, "    }\n");
		StringBuilderUtils.append1(sb, "    return result;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		this.addImports("com.vellelia.erp.entity.util.EntityContext");
		this.addImports("java.util.List");
		this.addImports("com.vellelia.yigo.struct.datatable.DataTable");
		this.addImports("java.util.ArrayList");
		this.addImports("com.vellelia.yigo.common.def.SystemField");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public List<", beanName, "> loadList() throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    DataTable rst = EntityContext.findTableEntityDataList(context, this, orderBys, ", beanName, ".", beanName, ");\n");
		// The generated loadList returns null, never an empty list, when no rows match. loadFirst
		// depends on this: a non-null result always has an element at index 0.
		StringBuilderUtils.append1(sb, "    int length = rst == null ? 0 : rst.size();\n");
		StringBuilderUtils.append1(sb, "    if (length == 0) {\n");
		StringBuilderUtils.append1(sb, "        return null;\n");
		StringBuilderUtils.append1(sb, "    }\n");
		StringBuilderUtils.append1(sb, "    List<", beanName, "> resultList = new ArrayList<", beanName, ">(length);\n");
		// The OID column index is resolved once by key, not assumed to be column 0. Each bean then
		// gets its own row index.
		StringBuilderUtils.append1(sb, "    int oidColumnIndex = rst.getMetaData().findColumnIndexByKey(SystemField.OID_SYS_KEY);\n");
		StringBuilderUtils.append1(sb, "    for (int rowIndex = 0; rowIndex < length; rowIndex++) {\n");
		StringBuilderUtils.append1(sb, "        Long oid = rst.getLong(rowIndex, oidColumnIndex);\n");
		StringBuilderUtils.append1(sb, "        ", beanName, " tmp = new ", beanName, "(context, rst, oid, rowIndex);\n");
		StringBuilderUtils.append1(sb, "        resultList.add(tmp);\n");
		StringBuilderUtils.append1(sb, "    }\n");
		StringBuilderUtils.append1(sb, "    return resultList;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		this.addImports("java.util.List");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public List<", beanName, "> loadListNotNull() throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    List<", beanName, "> result = loadList();\n");
		StringBuilderUtils.append1(sb, "    if (result == null) {\n");
		StringBuilderUtils.append1(sb, "        throwTableEntityListNotNullError(", beanName, ".class);\n");
		StringBuilderUtils.append1(sb, "    }\n");
		StringBuilderUtils.append1(sb, "    return result;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		this.addImports("java.util.List");
		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, "* 返回排序后的表对象\n");
		StringBuilderUtils.append1(sb, "* \n");
		StringBuilderUtils.append1(sb, "* @return\n");
		StringBuilderUtils.append1(sb, "* @throws Throwable\n");
		StringBuilderUtils.append1(sb, "*/\n");
		StringBuilderUtils.append1(sb, "public ", beanName, " loadFirst() throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    List<", beanName, "> result = loadList();\n");
		StringBuilderUtils.append1(sb, "    if (result == null) {\n");
		StringBuilderUtils.append1(sb, "        return null;\n");
		StringBuilderUtils.append1(sb, "    }\n");
		StringBuilderUtils.append1(sb, "    return result.get(0);\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		this.addImports("java.util.List");
		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, "* 返回排序后的表对象,如果返回空,报错\n");
		StringBuilderUtils.append1(sb, "* \n");
		StringBuilderUtils.append1(sb, "* @return\n");
		StringBuilderUtils.append1(sb, "* @throws Throwable\n");
		StringBuilderUtils.append1(sb, "*/\n");
		// loadFirstNotNull relies on loadListNotNull raising the error when loadList gives null.
		// For that reason it does no null check of its own.
		StringBuilderUtils.append1(sb, "public ", beanName, " loadFirstNotNull() throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    List<", beanName, "> result = loadListNotNull();\n");
		StringBuilderUtils.append1(sb, "    return result.get(0);\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");
		this.addImports("com.vellelia.erp.entity.util.EntityContext");
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public void delete() throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    EntityContext.deleteTableEntities(context, ", beanName, ".class, whereExpression, this);\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		this.addImports("com.vellelia.erp.entity.util.OrderByExpression");
		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, "* 根据字段fieldKey排序\n");
		StringBuilderUtils.append1(sb, "* \n");
		StringBuilderUtils.append1(sb, "* @param fieldKey\n");
		StringBuilderUtils.append1(sb, "* @return\n");
		StringBuilderUtils.append1(sb, "*/\n");
		StringBuilderUtils.append1(sb, "public " + loaderName + " orderBy(String fieldKey) {\n");
		// The field key is translated to a column name through the bean's key2ColumnNames map
		// before ordering.
		StringBuilderUtils.append1(sb, "    super.orderBy(new OrderByExpression(", beanName, ".key2ColumnNames.get(fieldKey)));\n");
		StringBuilderUtils.append1(sb, "    return this;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		StringBuilderUtils.append1(sb, "@Override\n");
		// desc and asc are overridden only to return the concrete loader type, so chained calls
		// keep the generated condition methods.
		StringBuilderUtils.append1(sb, "public " + loaderName + " desc() {\n");
		StringBuilderUtils.append1(sb, "    super.desc();\n");
		StringBuilderUtils.append1(sb, "    return this;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public " + loaderName + " asc() {\n");
		StringBuilderUtils.append1(sb, "    super.asc();\n");
		StringBuilderUtils.append1(sb, "    return this;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append(sb, "}\n");

		// The file name beanName + "_Loader" must equal loaderName, which is used as the class
		// name above.
		saveJava(projectKey, packageName, beanName + "_Loader", sb, true, entityFiles);
	}

}
