package com.vellelia.erp.entity.genentity;
import com.vellelia.erp.genentity.utils.StringBuilderUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenEntityNew {
	/**
	 * For forms listed here, only the main table is single-valued whatever its table mode, and no
	 * loader() method is generated.
	 */
	private static final List<String> OrgDataDictionaryKeyList = new ArrayList<String>();

	/**
	 * Builds the Java source of one bill entity class from a form, saves it, records the file in
	 * billEntities under the class name and returns the collected string constants. Returns null
	 * for forms that NoGenEntity excludes, so callers must handle null.
	 */
	private HashMap<String, String> genBillEntity(Map<String, File> billEntities, String[] tableEntitiesInBill, String[] orgTableEntitiesInBill, MetaForm metaForm,
			ModuleFileList files, Map<String, String> tableEntity4MetaTableKey, EntityFiles entityFiles, ModuleTableEntityManager tableEntityManager) throws Throwable {
		String name = metaForm.getKey();

		if (NoGenEntity.isNoGenMetaFormKey(name)) { // 不生成的单据
			return null;
		}

		StringBuilder sb = new StringBuilder(65536);
		String projectKey = metaForm.getProject().getKey();
		String packageName = getPackageName(projectKey);
		this.addImports("com.vellelia.erp.entity.util.AbstractBillEntity");
		// Backslashes become slashes because the caption is pasted into the generated Javadoc and
		// into a string literal at 318, where a backslash would start an escape. For example,
		// caption "A\B" on form "K" gives "A/B(K)".
		String caption = metaForm.getCaption().replace("\\", "/") + "(" + metaForm.getKey() + ")";

		// 生成表头部分
		StringBuilderUtils.append(sb, "/**\n");
		StringBuilderUtils.append(sb, " * ", caption, "<br>\n");
		StringBuilderUtils.append(sb, " * 包含如下表实体:");
		boolean isFirstTable = true;
		for (String tableEntity : tableEntitiesInBill) {
			if (tableEntity != null) {
				// The first table name follows the "包含如下表实体:" text on the same line, and later
				// names start a new " * " Javadoc line. For tables A and B this gives
				// "包含如下表实体:A<br>\n * B<br>\n".
				StringBuilderUtils.append(sb, isFirstTable ? "" : " * ", tableEntity, "<br>\n");
				isFirstTable = false;
			}
		}
		StringBuilderUtils.addClassJavaDoc(sb, false);
		StringBuilderUtils.append(sb, " */\n");
		StringBuilderUtils.append(sb, "public class ", name, " extends AbstractBillEntity {\n");
		StringBuilderUtils.append1(sb, "protected ", name, "() {}\n\n");

		// ColumnNames Constant
		HashMap<String, String> stringConstants = new HashMap<String, String>(); // StringConstantName <=> DBColumnName
		StringBuilderUtils.append1(sb, "public static final String ", name, " = \"", name, "\";\n");
		// 生成单据界面选项
		{
			this.genBillEntity_UIOpt(sb, metaForm);
		}
		HashMap<String, String> allFieldKeys = new HashMap<String, String>(); // 全部字段列表

		// Headers
		Map<String, AbstractMetaObject> allUIComponents = getAllUIComponents(metaForm);
		HashMap<String, String> dbColumns = new HashMap<String, String>();
		Map<String, MetaGridCell> cells = new HashMap<String, MetaGridCell>();

		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			AbstractMetaObject abstractMetaObject = entry.getValue();
			// GridCell & formkey fieldkey
			MetaComponent component = null;
			MetaGridCell gridCell = null;
			int controlType = -1;
			String compCaption = null;
			String fieldKey = null;
			MetaDataBinding dataBinding = null;

			if (abstractMetaObject instanceof MetaComponent) {
				component = (MetaComponent) abstractMetaObject;
				// Panels, grids, blocks, dictionary views and toolbars produce no field constant.
				if (component instanceof MetaGridLayoutPanel || //
						component instanceof MetaFlexFlowLayoutPanel || //
						component instanceof MetaSplitPanel || //
						component instanceof MetaTabPanel || //
						component instanceof MetaSubDetail || //
						component instanceof MetaGrid || //
						component instanceof MetaBlock || //
						component instanceof MetaDictView || //
						component instanceof MetaToolBar //
				) {
					continue;
				}
				controlType = component.getControlType();
				compCaption = component.getCaption();
				fieldKey = component.getKey();
				dataBinding = component.getDataBinding();
			} else if (abstractMetaObject instanceof MetaGridCell) {
				gridCell = (MetaGridCell) abstractMetaObject;
				controlType = gridCell.getCellType();
				compCaption = gridCell.getCaption();
				fieldKey = gridCell.getKey();
				dataBinding = gridCell.getDataBinding();
				// Grid cells are recorded under their raw key, so the second pass at 174 skips
				// cells already handled here. Both sides compare keys before capitalization.
				cells.put(fieldKey, gridCell);
			}

			if (component != null) {
				// An unbound label that some component names as its buddy gets no constant. The
				// match ignores case and scans every component for each label.
				if (component instanceof MetaLabel && component.getDataBinding() == null) {
					boolean isNeedGen = true;
					for (MetaComponent innerComponent : getAllComponents(metaForm)) {
						if (innerComponent.getBuddyKey().equalsIgnoreCase(component.getKey())) {
							isNeedGen = false;
							break;
						}
					}
					if (!isNeedGen) {
						continue;
					}
				}
			}

			if (fieldKey == null || fieldKey.length() == 0 || ignoreGen(fieldKey, controlType, false)) {
				continue;
			}
			boolean isNeedGen = true;
			if (component != null) {
				// Only the group head of a radio group produces the field constant. Every radio
				// button, head or not, still gets its own _Value constant below.
				if (component instanceof MetaRadioButton) {
					MetaRadioButton radioButton = (MetaRadioButton) component;
					isNeedGen = radioButton.isGroupHead();
				}
			}

			if (isNeedGen) {
				// allFieldKeys holds the key after capitalizeFieldName and replace, in that order.
				fieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(fieldKey);
				fieldKey = replace(fieldKey);

				String dbcolumName = "";
				if (dataBinding != null) {
					dbcolumName = dataBinding.getColumnKey();
				}

				dbColumns.put(dbcolumName, dbcolumName);
				collectStringConstant(fieldKey, compCaption, stringConstants, false);
				allFieldKeys.put(fieldKey, fieldKey);
			}

			if (component != null && component instanceof MetaRadioButton) {
				MetaRadioButton radioButton = (MetaRadioButton) component;
				String value = radioButton.getSelectedValue();
				String key = radioButton.getKey();

				StringBuilderUtils.append1(sb, "/**\n");
				StringBuilderUtils.append1(sb, " * 单选按钮" + key + "选中的值\n");
				StringBuilderUtils.append1(sb, " */\n");
				// The constant name uses the raw key, not the capitalized one. For example, key
				// "Rb1" with selected value "A" gives: public static final String Rb1_Value = "A";
				StringBuilderUtils.append1(sb, "public static final String ", key + "_Value", " = \"", value, "\";\n");
				StringBuilderUtils.append1(sb, "\n");
			}
		}

		// Grid cells missing from allUIComponents are picked up here, so their columns also get
		// constants.
		for (MetaGridCell gridCell : metaForm.getAllGridCells()) {
			String fieldKey = gridCell.getKey();
			if (ignoreGen(fieldKey, gridCell.getCellType(), false) || cells.containsKey(fieldKey)) {
				continue;
			}
			fieldKey = EntityNameHelperFactory.getEntityNameHelper().capitalizeFieldName(fieldKey);
			fieldKey = replace(fieldKey);
			String dbcolumName = "";
			if (gridCell.getDataBinding() != null) {
				dbcolumName = gridCell.getDataBinding().getColumnKey();
			}
			collectStringConstant(fieldKey, gridCell.getCaption(), stringConstants, false);
			allFieldKeys.put(fieldKey, fieldKey);
			dbColumns.put(dbcolumName, dbcolumName);
		}
		// The system columns always get a constant unless a control already binds to that exact
		// column name. dbColumns serves only as a set for these checks, so the "" entries from
		// unbound controls do not matter.
		if (!dbColumns.containsKey("OID")) {
			collectStringConstant("OID", "OID", stringConstants, false);
		}
		if (!dbColumns.containsKey("SOID")) {
			collectStringConstant("SOID", "SOID", stringConstants, false);
		}
		if (!dbColumns.containsKey("POID")) {
			collectStringConstant("POID", "POID", stringConstants, false);
		}
		if (!dbColumns.containsKey("VERID")) {
			collectStringConstant("VERID", "VERID", stringConstants, false);
		}
		if (!dbColumns.containsKey("DVERID")) {
			collectStringConstant("DVERID", "DVERID", stringConstants, false);
		}

		// Store String Constant
		genStringConstant(stringConstants, sb);

		// TableEntities
		int length = tableEntitiesInBill.length;
		// These arrays run parallel to tableEntitiesInBill, and null entries stay null. Index i
		// must also match table i of getTableCollection(), which the later loops read by position.
		// orgTableEntitiesInBill must be at least as long as tableEntitiesInBill.
		String[] deCapTableName = new String[length];
		String[] orgDeCapTableName = new String[length];
		HashMap<String, String> tableKey2TableEntityName = new HashMap<String, String>();
		for (int i = 0; i < length; i++) {
			String tableEntity = tableEntitiesInBill[i];
			String orgTableEntity = orgTableEntitiesInBill[i];
			if (tableEntity != null) {
				deCapTableName[i] = EntityNameHelperFactory.getEntityNameHelper().decapitalizeTableName(tableEntity);
				orgDeCapTableName[i] = EntityNameHelperFactory.getEntityNameHelper().decapitalizeTableName(orgTableEntity);

				// When the entity name differs from the original name, the original class is
				// imported from its own project's package.
				if (!tableEntity.equals(orgTableEntity)) {
					this.addImports(getPackageName(getTable_Project(orgTableEntity)) + "." + orgTableEntity);
				}
				String metaTableKey = (String) tableEntity4MetaTableKey.get(tableEntity);
				MetaTable metaTable = null;
				MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
				// The table is looked up first by entity name, then by meta table key, then by DB
				// table name.
				if (dataObject.getTable(tableEntity) != null) {
					metaTable = dataObject.getTable(tableEntity);
				} else if (dataObject.getTable(metaTableKey) != null) {
					metaTable = dataObject.getTable(metaTableKey);
				} else {
					metaTable = dataObject.getMetaTableByDBTableName(metaTableKey);
				}
				// A table counts as single-valued when the form is not in OrgDataDictionaryKeyList
				// and its table mode is 0, or when the form is in the list and the table is the
				// main table. Because && binds tighter than ||, no extra parentheses are needed.
				// The same test is repeated at 259, 374, 444 and 657, and negated at 404, and all
				// copies must stay equal. Otherwise a generated method would refer to a field that
				// was declared under the other shape.
				if (!OrgDataDictionaryKeyList.contains(metaForm.getKey()) && metaTable.getTableMode().intValue() == 0 || OrgDataDictionaryKeyList.contains(metaForm.getKey())
						&& dataObject.getMainTable().getKey().equalsIgnoreCase(metaTable.getKey())) {
					// A single-valued table gets one field. For a decapitalized name d, a
					// multi-valued table gets the list ds, the pending-delete list d_tmp, the map
					// dMap keyed by OID and the flag d_init. The generated methods below depend on
					// these exact names.
					StringBuilderUtils.append1(sb, "private ", tableEntity, " ", orgDeCapTableName[i], ";\n");
				} else {
					StringBuilderUtils.append1(sb, "private List<", orgTableEntity, "> ", orgDeCapTableName[i], "s;\n");
					StringBuilderUtils.append1(sb, "private List<", orgTableEntity, "> ", orgDeCapTableName[i], "_tmp;\n");

					this.addImports("java.util.Map");
					this.addImports("java.util.HashMap");
					StringBuilderUtils.append1(sb, "private Map<Long, ", orgTableEntity, "> ", orgDeCapTableName[i], "Map;\n");
					StringBuilderUtils.append1(sb, "private boolean ", orgDeCapTableName[i], "_init;\n");
				}
				// Keyed by meta table key and passed to the getter and setter generation.
				tableKey2TableEntityName.put(metaTableKey, tableEntity);
			}
		}
		StringBuilderUtils.append1(sb, "\n");

		// init
		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * 延迟创建表实体对象\n");
		StringBuilderUtils.append1(sb, " * \n");
		StringBuilderUtils.append1(sb, " * @throws Throwable\n");
		StringBuilderUtils.append1(sb, " */\n");
		for (int i = 0; i < length; i++) {
			String tableEntity = tableEntitiesInBill[i];
			if (tableEntity != null) {
				String orgTableEntity = orgTableEntitiesInBill[i];
				// The table is read by position here, unlike the name lookup at 224, which relies
				// on the index alignment of the arrays.
				MetaTable metaTable = metaForm.getDataSource().getDataObject().getTableCollection().get(i);
				boolean headTable = !OrgDataDictionaryKeyList.contains(metaForm.getKey()) && metaTable.getTableMode().intValue() == 0 || OrgDataDictionaryKeyList
						.contains(metaForm.getKey()) && metaForm.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(metaTable.getKey());
				// The head-table init is private and named initX. The detail init is public and
				// named initXs. The head table is guarded by a null check, while details use the
				// _init flag. The "s" term inside the head branch at 263 always yields an empty
				// string.
				StringBuilderUtils.append1(sb, (headTable ? "private" : "public") + " void init" + orgTableEntity + (headTable ? "" : "s") + "() throws Throwable {\n");
				if (headTable) {
					StringBuilderUtils.append1(sb, "    ", "if (" + orgDeCapTableName[i] + (headTable ? "" : "s") + " != null) {\n");
				} else {
					StringBuilderUtils.append1(sb, "    ", "if (" + orgDeCapTableName[i] + "_init) {\n");
				}
				StringBuilderUtils.append1(sb, "    ", "    ", "return;\n");
				StringBuilderUtils.append1(sb, "    ", "}\n");
				if (headTable) {
					this.addImports("com.vellelia.yigo.struct.datatable.DataTable");
					this.addImports("com.vellelia.yigo.common.def.SystemField");
					StringBuilderUtils.append1(sb, "    DataTable rst = document.get_impl(", orgTableEntity, ".", orgTableEntity, ");\n");
					// When the head DataTable has no row, the field stays null, and the next initX
					// call queries again.
					StringBuilderUtils.append1(sb, "    if (rst.first()) {\n");
					StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], " = new ", tableEntity, "(this.document.getContext(), this, rst, rst.getLong(SystemField.OID_SYS_KEY), 0, ",
							orgTableEntity, ".", orgTableEntity, ");\n");
					StringBuilderUtils.append1(sb, "    }\n");
				} else {
					StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "Map = new HashMap<>();\n");
					// For form type 8 the text "null;//" is spliced in, so the list is set to null
					// and the rest of the call becomes a line comment, for example "ds =
					// null;//X.getTableEntities(...);". The _init flag is still set on the next
					// line, so for that form type the list stays null.
					StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "s = ",
							(metaForm.getFormType().intValue() == 8 ? "null;//" : "") + orgTableEntity, ".getTableEntities(this.document.getContext(), this, ",
							orgTableEntity, ".", orgTableEntity, ", " + orgTableEntity + ".class, ", orgDeCapTableName[i], "Map);\n");
					StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "_init = true;\n");
				}
				StringBuilderUtils.append1(sb, "}\n");
				StringBuilderUtils.append1(sb, "\n");
			}
		}

		// static parseEntity by Document
		this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * 根据数据对象生成", caption, "的实体对象<br>\n");
		StringBuilderUtils.append1(sb, " * \n");
		StringBuilderUtils.append1(sb, " * @param _context\n");
		StringBuilderUtils.append1(sb, " * @return\n");
		StringBuilderUtils.append1(sb, " * @throws Throwable\n");
		StringBuilderUtils.append1(sb, " */\n");
		StringBuilderUtils.append1(sb, "public static ", name, " parseEntity(RichDocumentContext _context) throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    ", name, " result = parseDocument(_context.getRichDocument());\n");
		StringBuilderUtils.append1(sb, "    return result;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		// static parseDocument
		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * 根据数据对象生成", caption, "的实体对象<br>\n");
		StringBuilderUtils.append1(sb, " * 如果数据对象的表单不是", caption, ",则抛出RuntimeException.\n");
		StringBuilderUtils.append1(sb, " * \n");
		StringBuilderUtils.append1(sb, " * @param doc\n");
		StringBuilderUtils.append1(sb, " * @return\n");
		StringBuilderUtils.append1(sb, " * @throws Throwable\n");
		StringBuilderUtils.append1(sb, " */\n");
		this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument");
		this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup");
		StringBuilderUtils.append1(sb, "public static ", name, " parseDocument(RichDocument doc) throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    ", "MetaForm metaForm = doc.getMetaForm();\n");
		// The generated check compares the document's form key with the class-name constant
		// written at 70.
		StringBuilderUtils.append1(sb, "    ", "if (!IDLookup.getSourceKey(metaForm).equals(", name, ")) {\n");
		StringBuilderUtils.append1(sb, "    ", "    ", "throw new RuntimeException(\"数据对象不是" + caption + "的数据对象,无法生成" + caption + "实体.\");\n");
		StringBuilderUtils.append1(sb, "    ", "}\n");
		StringBuilderUtils.append1(sb, "    ", name, " result = new ", name, "();\n");
		StringBuilderUtils.append1(sb, "    result.document = doc;\n");
		StringBuilderUtils.append1(sb, "    return result;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		// static parseRowSet
		this.addImports("com.vellelia.yigo.struct.datatable.DataTable");
		this.addImports("com.vellelia.yigo.common.def.SystemField");
		this.addImports("java.util.List");
		this.addImports("java.util.ArrayList");
		StringBuilderUtils.append1(sb, "/** 为了解析BKRowSet返回表单数组所用的ID */\n");
		StringBuilderUtils.append1(sb, "private Long idForParseRowSet;\n");
		StringBuilderUtils.append1(sb, "\n");
		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * 解析BKRowSet返回表单数组\n");
		StringBuilderUtils.append1(sb, " * \n");
		StringBuilderUtils.append1(sb, " * @param rst\n");
		StringBuilderUtils.append1(sb, " * @return\n");
		StringBuilderUtils.append1(sb, " * @throws Throwable\n");
		StringBuilderUtils.append1(sb, " */\n");
		// The generated parseRowSet merges rows that share an OID into one entity, using a linear
		// search, so its cost grows with the square of the row count. It returns null, not an
		// empty list, for a null row set.
		StringBuilderUtils.append1(sb, "public static List<", name, "> parseRowSet(RichDocumentContext context, DataTable rst) throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    if (rst == null) {\n");
		StringBuilderUtils.append1(sb, "        return null;\n");
		StringBuilderUtils.append1(sb, "    }\n");
		StringBuilderUtils.append1(sb, "    int length = rst.size();\n");
		StringBuilderUtils.append1(sb, "    List<", name, "> result = new ArrayList<", name, ">(length);\n");
		StringBuilderUtils.append1(sb, "    for (int rowIndex = 0; rowIndex < length; rowIndex++)  {\n");
		StringBuilderUtils.append1(sb, "        Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);\n");
		StringBuilderUtils.append1(sb, "        ", name, " entity = null;\n");
		StringBuilderUtils.append1(sb, "        for (", name, " tmp : result) {\n");
		StringBuilderUtils.append1(sb, "            if (tmp.idForParseRowSet.equals(oid)) {\n");
		StringBuilderUtils.append1(sb, "                entity = tmp;\n");
		StringBuilderUtils.append1(sb, "                break;\n");
		StringBuilderUtils.append1(sb, "            }\n");
		StringBuilderUtils.append1(sb, "        }\n");
		StringBuilderUtils.append1(sb, "        if (entity == null) {\n");
		StringBuilderUtils.append1(sb, "            entity = new ", name, "();\n");
		StringBuilderUtils.append1(sb, "            entity.idForParseRowSet = oid;\n");
		StringBuilderUtils.append1(sb, "            result.add(entity);\n");
		StringBuilderUtils.append1(sb, "        }\n");
		StringBuilderUtils.append1(sb, "\n");
		boolean isFirstTab = true;
		for (int i = 0; i < length; i++) {
			String tableEntity = tableEntitiesInBill[i];
			if (tableEntity != null) {
				// metaData is declared once, before the first table's check. If every table entity
				// is null, no declaration is emitted, and none is needed.
				if (isFirstTab) {
					this.addImports("com.vellelia.yigo.struct.datatable.DataTableMetaData");
					StringBuilderUtils.append1(sb, "        DataTableMetaData metaData = rst.getMetaData();\n");
				}
				isFirstTab = false;
				// A table is read from a row only when the row set has a column named
				// "<TableEntity>_ID".
				StringBuilderUtils.append1(sb, "        if (metaData.constains(\"", tableEntity, "_ID\")) {\n");

				MetaTable metaTable = metaForm.getDataSource().getDataObject().getTableCollection().get(i);
				if (!OrgDataDictionaryKeyList.contains(metaForm.getKey()) && metaTable.getTableMode().intValue() == 0 || OrgDataDictionaryKeyList.contains(metaForm.getKey())
						&& metaForm.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(metaTable.getKey())) { // 单值表
					// For single-valued tables, a later row with the same OID overwrites the
					// entity set by an earlier one.
					StringBuilderUtils.append1(sb, "            entity.", orgDeCapTableName[i], " = new ", tableEntity, "(context, rst, oid, rowIndex);\n");
				} else {
					this.addImports("com.vellelia.erp.entity.util.DelayTableEntities");
					StringBuilderUtils.append1(sb, "            if (entity.", orgDeCapTableName[i], "s == null) {\n");
					StringBuilderUtils.append1(sb, "                entity.", orgDeCapTableName[i], "s = new DelayTableEntities<>();\n");
					StringBuilderUtils.append1(sb, "                entity.", orgDeCapTableName[i], "Map = new HashMap<>();\n");
					StringBuilderUtils.append1(sb, "            }\n");
					StringBuilderUtils.append1(sb, "            ", tableEntity, " dtl = new ", tableEntity, "(context, rst, oid, rowIndex);\n");
					StringBuilderUtils.append1(sb, "            entity.", orgDeCapTableName[i], "s.add(dtl);\n");
					StringBuilderUtils.append1(sb, "            entity.", orgDeCapTableName[i], "Map.put(oid, dtl);\n");
				}
				StringBuilderUtils.append1(sb, "        }\n");
			}
		}
		StringBuilderUtils.append1(sb, "    }\n");
		StringBuilderUtils.append1(sb, "    return result;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		// deleteALLTmp
		StringBuilderUtils.append1(sb, "/**\n");
		StringBuilderUtils.append1(sb, " * 延后删除,解决ConcurrentModificationException报错\n");
		StringBuilderUtils.append1(sb, " */\n");
		// The generated deleteALLTmp applies the deletions queued by deleteX, so list reads, size,
		// lookups and newX all start with it. Its condition at 404 is the negation of the
		// single-valued test, so it covers exactly the tables that have a _tmp list.
		StringBuilderUtils.append1(sb, "private void deleteALLTmp() {\n");
		for (int i = 0; i < length; i++) {
			String tableEntity = tableEntitiesInBill[i];
			if (tableEntity != null) {
				MetaTable metaTable = metaForm.getDataSource().getDataObject().getTableCollection().get(i);
				if (OrgDataDictionaryKeyList.contains(metaForm.getKey()) || metaTable.getTableMode().intValue() != 0) {
					if (!OrgDataDictionaryKeyList.contains(metaForm.getKey()) || !metaForm.getDataSource().getDataObject().getMainTable().getKey()
							.equalsIgnoreCase(metaTable.getKey())) {
						StringBuilderUtils.append1(sb, "    if (" + orgDeCapTableName[i] + "s != null && ", orgDeCapTableName[i],
								"_tmp != null && " + orgDeCapTableName[i] + "_tmp.size() > 0) {\n");
						StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "s.removeAll(" + orgDeCapTableName[i] + "_tmp);\n");
						StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "_tmp.clear();\n");
						StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "_tmp = null;\n");
						StringBuilderUtils.append1(sb, "    }\n");
					}
				}
			}
		}
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		// static metaForm
		this.addImports("com.vellelia.yigo.meta.form.MetaForm");
		// The generated metaForm method caches the form in a static field on first use, and later
		// calls ignore their context argument.
		StringBuilderUtils.append1(sb, "private static MetaForm metaForm;\n");
		StringBuilderUtils.append1(sb, "\n");

		StringBuilderUtils.append1(sb, "public static MetaForm metaForm(RichDocumentContext midContext) throws Throwable {\n");
		StringBuilderUtils.append1(sb, "    if (metaForm == null) {\n");
		StringBuilderUtils.append1(sb, "        metaForm = midContext.getMetaFactory().getMetaForm(\"", name, "\");\n");
		StringBuilderUtils.append1(sb, "    }\n");
		StringBuilderUtils.append1(sb, "    return metaForm;\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		// TableEntities2
		int tableType = metaForm.getFormType();
		for (int i = 0; i < length; i++) {
			String tableEntity = tableEntitiesInBill[i];
			if (tableEntity != null) {
				String orgTableEntity = orgTableEntitiesInBill[i];
				MetaTable metaTable = metaForm.getDataSource().getDataObject().getTableCollection().get(i);
				// 没有OID列的表不生成访问方法
				if (metaTable.get("OID") == null) {
					continue;
				}
				if (!OrgDataDictionaryKeyList.contains(metaForm.getKey()) && metaTable.getTableMode().intValue() == 0 || OrgDataDictionaryKeyList.contains(metaForm.getKey())
						&& metaForm.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(metaTable.getKey())) { // 单值型
					StringBuilderUtils.append1(sb, "/**\n");
					StringBuilderUtils.append1(sb, " * 取", tableEntity, "实体\n");
					StringBuilderUtils.append1(sb, " * \n");
					StringBuilderUtils.append1(sb, " * @return\n");
					StringBuilderUtils.append1(sb, " * @throws Throwable\n");
					StringBuilderUtils.append1(sb, " */\n");
					StringBuilderUtils.append1(sb, "public ", tableEntity, " ", orgDeCapTableName[i], "() throws Throwable {\n");
					StringBuilderUtils.append1(sb, "    init" + orgTableEntity + "();\n");
					StringBuilderUtils.append1(sb, "    return ", orgDeCapTableName[i], ";\n");
					StringBuilderUtils.append1(sb, "}\n");
					StringBuilderUtils.append1(sb, "\n");
				} else { // 多值型
					this.addImports("java.util.List");
					this.addImports("java.util.ArrayList");

					// A table with a parent key gets a POID overload that delegates to the
					// key/value filter. Its plain list accessor is marked @Deprecated at 483.
					if (metaTable.getParentKey().length() > 0) {
						// 如果是单据子表的子表，则增加根据父表的POID得到子表对象的一个方法
						StringBuilderUtils.append1(sb, "/**\n");
						StringBuilderUtils.append1(sb, " * 根据POID取", tableEntity, "实体列表\n");
						StringBuilderUtils.append1(sb, " * \n");
						StringBuilderUtils.append1(sb, " * @param poid\n");
						StringBuilderUtils.append1(sb, " * @return\n");
						StringBuilderUtils.append1(sb, " * @throws Throwable\n");
						StringBuilderUtils.append1(sb, " */\n");
						StringBuilderUtils.append1(sb, "public List<", orgTableEntity, "> ", orgDeCapTableName[i], "s(Long poid) throws Throwable {\n");
						StringBuilderUtils.append1(sb, "    return " + orgDeCapTableName[i] + "s(SystemField.POID_SYS_KEY, poid);\n");
						StringBuilderUtils.append1(sb, "}\n");
						StringBuilderUtils.append1(sb, "\n");
					}

					this.addImports("com.vellelia.erp.entity.util.EntityArrayList");
					StringBuilderUtils.append1(sb, "/**\n");
					StringBuilderUtils.append1(sb, " * 取", tableEntity, "实体列表\n");
					StringBuilderUtils.append1(sb, " * \n");
					StringBuilderUtils.append1(sb, " * @return\n");
					StringBuilderUtils.append1(sb, " * @throws Throwable\n");
					StringBuilderUtils.append1(sb, " */\n");
					if (metaTable.getParentKey().length() > 0) {
						StringBuilderUtils.append1(sb, "@Deprecated\n");
					}
					StringBuilderUtils.append1(sb, "public List<", orgTableEntity, "> ", orgDeCapTableName[i], "s() throws Throwable {\n");
					StringBuilderUtils.append1(sb, "    deleteALLTmp();\n");
					StringBuilderUtils.append1(sb, "    init" + orgTableEntity + "s();\n");
					// A copy is returned, so changes a caller makes to the returned list do not
					// reach the internal list.
					StringBuilderUtils.append1(sb, "    return new ArrayList<" + orgTableEntity + ">(" + orgDeCapTableName[i] + "s);\n");
					StringBuilderUtils.append1(sb, "}\n");
					StringBuilderUtils.append1(sb, "\n");

					StringBuilderUtils.append1(sb, "public int ", orgDeCapTableName[i], "Size() throws Throwable {\n");
					StringBuilderUtils.append1(sb, "    deleteALLTmp();\n");
					StringBuilderUtils.append1(sb, "    init" + orgTableEntity + "s();\n");
					StringBuilderUtils.append1(sb, "    return " + orgDeCapTableName[i] + "s.size();\n");
					StringBuilderUtils.append1(sb, "}\n");
					StringBuilderUtils.append1(sb, "\n");

					StringBuilderUtils.append1(sb, "/**\n");
					StringBuilderUtils.append1(sb, " * 根据主键值,取", orgTableEntity, "实体对象\n");
					StringBuilderUtils.append1(sb, " * \n");
					StringBuilderUtils.append1(sb, " * @param primaryValue\n");
					StringBuilderUtils.append1(sb, " * @return\n");
					StringBuilderUtils.append1(sb, " * @throws Throwable\n");
					StringBuilderUtils.append1(sb, " */\n");
					StringBuilderUtils.append1(sb, "public ", orgTableEntity, " ", orgDeCapTableName[i], "(Long primaryValue) throws Throwable {\n");
					StringBuilderUtils.append1(sb, "    deleteALLTmp();\n");
					// Keys of 0 or below return null without a fetch. A null argument throws
					// NullPointerException when it is unboxed for this comparison.
					StringBuilderUtils.append1(sb, "    if (primaryValue <= 0) {\n");
					StringBuilderUtils.append1(sb, "        return null;\n"); // 0或-1等异常主键情况也直接返回null
					StringBuilderUtils.append1(sb, "    }\n\n");

					// Once the list is loaded, a cache miss fetches the single entity and stores
					// it only in the map, even when it is null. Before loading, a fetched entity
					// goes into both the list and the map, and a null result is not cached.
					StringBuilderUtils.append1(sb, "    if (", orgDeCapTableName[i], "_init) {\n");
					StringBuilderUtils.append1(sb, "        if (" + orgDeCapTableName[i] + "Map.containsKey(primaryValue)) {\n");
					StringBuilderUtils.append1(sb, "            return ", orgDeCapTableName[i], "Map.get(primaryValue);\n");
					StringBuilderUtils.append1(sb, "        } else {\n");
					StringBuilderUtils.append1(sb, "    ", "    ", "    ", orgTableEntity, " dtl = ",
							(metaForm.getFormType().intValue() == 8 ? "null;//" : "") + orgTableEntity, ".getTableEntitie(this.document.getContext(), this, ",
							orgTableEntity, ".", orgTableEntity, ", primaryValue);\n");
					StringBuilderUtils.append1(sb, "            " + orgDeCapTableName[i] + "Map.put(primaryValue, dtl);\n");
					StringBuilderUtils.append1(sb, "            return dtl;\n");
					StringBuilderUtils.append1(sb, "        }\n");
					StringBuilderUtils.append1(sb, "    }\n");

					StringBuilderUtils.append1(sb, "    if (", orgDeCapTableName[i], "s == null) {\n");
					StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "s = new ArrayList<>();\n");
					StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "Map = new HashMap<>();\n");
					StringBuilderUtils.append1(sb, "    } else {\n");
					StringBuilderUtils.append1(sb, "        if (", orgDeCapTableName[i], "Map.containsKey(primaryValue)) {\n");
					StringBuilderUtils.append1(sb, "            return ", orgDeCapTableName[i], "Map.get(primaryValue);\n");
					StringBuilderUtils.append1(sb, "        }\n");
					StringBuilderUtils.append1(sb, "    }\n");
					StringBuilderUtils.append1(sb, "    \n");
					StringBuilderUtils.append1(sb, "    ", orgTableEntity, " dtl = ",
							(metaForm.getFormType().intValue() == 8 ? "null;//" : "") + orgTableEntity, ".getTableEntitie(this.document.getContext(), this, ",
							orgTableEntity, ".", orgTableEntity, ", primaryValue);\n");
					StringBuilderUtils.append1(sb, "    if (dtl == null) {\n");
					StringBuilderUtils.append1(sb, "        return null;\n");
					StringBuilderUtils.append1(sb, "    }\n\n");

					StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "s.add(dtl);\n");
					StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "Map.put(primaryValue, dtl);\n");
					StringBuilderUtils.append1(sb, "    return dtl;\n");
					StringBuilderUtils.append1(sb, "}\n");
					StringBuilderUtils.append1(sb, "\n");

					// 增加根据字段名/键来过滤子表集合的方法
					this.addImports("java.util.List");
					this.addImports("com.vellelia.erp.entity.util.EntityUtil");
					StringBuilderUtils.append1(sb, "/**\n");
					StringBuilderUtils.append1(sb, " * 根据字段key和值,取", orgTableEntity, "实体列表\n");
					StringBuilderUtils.append1(sb, " * \n");
					StringBuilderUtils.append1(sb, " * @param filterKey\n");
					StringBuilderUtils.append1(sb, " * @param filterValue\n");
					StringBuilderUtils.append1(sb, " * @return\n");
					StringBuilderUtils.append1(sb, " * @throws Throwable\n");
					StringBuilderUtils.append1(sb, " */\n");
					StringBuilderUtils.append1(sb, "public List<", orgTableEntity, "> ", orgDeCapTableName[i], "s(String filterKey, Object filterValue) throws Throwable {\n");
					// The filter key is mapped through key2ColumnNames before filtering the full
					// list, which itself applies pending deletions and loads.
					StringBuilderUtils.append1(sb, "    String columnName = ", orgTableEntity, ".key2ColumnNames.get(filterKey);\n");
					StringBuilderUtils.append1(sb, "    return EntityUtil.filter(", orgDeCapTableName[i], "s(), columnName, filterValue);\n");
					StringBuilderUtils.append1(sb, "}\n");
					StringBuilderUtils.append1(sb, "\n");

					// 多值型, 新增纪录，删除
					this.addImports("com.vellelia.yigo.struct.datatable.DataTable");
					StringBuilderUtils.append1(sb, "/**\n");
					StringBuilderUtils.append1(sb, " * 新增", tableEntity, "实体对象\n");
					StringBuilderUtils.append1(sb, " * \n");
					StringBuilderUtils.append1(sb, " * @return\n");
					StringBuilderUtils.append1(sb, " */\n");
					StringBuilderUtils.append1(sb, "public ", orgTableEntity, " new", orgTableEntity, "() throws Throwable {\n");
					StringBuilderUtils.append1(sb, "    deleteALLTmp();\n");
					StringBuilderUtils.append1(sb, "    int rowIndex = document.appendDetail(", orgTableEntity, ".", orgTableEntity, ", runValueChanged);\n");
					StringBuilderUtils.append1(sb, "    DataTable rst = document.get_impl(", orgTableEntity, ".", orgTableEntity, ");\n");
					StringBuilderUtils.append1(sb, "    Long oid = rst.getLong(rowIndex, SystemField.OID_SYS_KEY);\n");
					StringBuilderUtils.append1(sb, "    ", orgTableEntity, " dtl = new ", tableEntity, "(this.document.getContext(), this, rst, oid, rowIndex, ",
							orgTableEntity, ".", orgTableEntity, ");\n");

					// When the list was never loaded, fresh collections are made but _init stays
					// false. The next list accessor therefore runs initXs and replaces them with
					// the collections read from the document.
					StringBuilderUtils.append1(sb, "    if (!", orgDeCapTableName[i], "_init) {\n");
					StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "s = new ArrayList<>();\n");
					StringBuilderUtils.append1(sb, "        ", orgDeCapTableName[i], "Map = new HashMap<>();\n");
					StringBuilderUtils.append1(sb, "    }\n");

					StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "s.add(dtl);\n");
					StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "Map.put(oid, dtl);\n");
					StringBuilderUtils.append1(sb, "    return dtl;\n");
					StringBuilderUtils.append1(sb, "}\n");
					StringBuilderUtils.append1(sb, "\n");

					StringBuilderUtils.append1(sb, "/**\n");
					StringBuilderUtils.append1(sb, " * 删除", tableEntity, "实体对象\n");
					StringBuilderUtils.append1(sb, " */\n");
					// The generated deleteX only queues the entity in d_tmp; removal from the list
					// waits for the next deleteALLTmp call. The map entry and the document row are
					// removed at once, and initAll is called first when the list is an
					// EntityArrayList.
					StringBuilderUtils.append1(sb, "public void delete", orgTableEntity, "(", orgTableEntity, " dtl) throws Throwable {\n");
					StringBuilderUtils.append1(sb, "    if (", orgDeCapTableName[i], "_tmp == null) {\n");
					StringBuilderUtils.append1(sb, "    ", "    ", orgDeCapTableName[i], "_tmp = new ArrayList<>();\n");
					StringBuilderUtils.append1(sb, "    }\n");
					StringBuilderUtils.append1(sb, "    ", orgDeCapTableName[i], "_tmp.add(dtl);\n\n");
					StringBuilderUtils.append1(sb, "    if (" + orgDeCapTableName[i] + "s instanceof EntityArrayList) {\n");
					StringBuilderUtils.append1(sb, "        ((EntityArrayList<" + orgTableEntity + ">)" + orgDeCapTableName[i] + "s).initAll();\n");
					StringBuilderUtils.append1(sb, "    }\n");
					StringBuilderUtils.append1(sb, "    if (", orgDeCapTableName[i], "Map != null) {\n");
					StringBuilderUtils.append1(sb, "    ", "    ", orgDeCapTableName[i], "Map.remove(dtl.oid);\n");
					StringBuilderUtils.append1(sb, "    }\n");
					StringBuilderUtils.append1(sb, "    document.deleteDetail(", orgTableEntity, ".", orgTableEntity, ", dtl.oid);\n");
					StringBuilderUtils.append1(sb, "}\n");
					StringBuilderUtils.append1(sb, "\n");
				}
			}
		}

		// Fields getter & setter
		if (metaForm != null && metaForm.getFormType().intValue() != 8) {
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource != null) {
				MetaDataObject dataObject = dataSource.getDataObject();
				if (dataObject != null && dataObject.getPrimaryType().intValue() != 2) {
					this.getAllFieldSetterGetter(projectKey, metaForm, sb, name, allFieldKeys, tableKey2TableEntityName, tableEntityManager);
				}
			}
		}

		// Form type 2 with a single-valued main table gets getCodeName, which joins code and name
		// with one space. The entity name comes from tableEntityManager, not from the arrays
		// above.
		if (tableType == 2) {
			MetaTable mainTable = metaForm.getDataSource().getDataObject().getMainTable();
			if (mainTable != null && mainTable.getTableMode().intValue()==0) {
				RefParameter<String> orgBeanName = new RefParameter<String>();
				tableEntityManager.getTableEntityName(mainTable, metaForm, orgBeanName);
				String orgTableEntity = orgBeanName.getValue();
				String tableName = EntityNameHelperFactory.getEntityNameHelper().decapitalizeTableName(orgTableEntity);
				StringBuilderUtils.append1(sb, "/**\n");
				StringBuilderUtils.append1(sb, "* 得到字典的显示值(没有根据配置属性来处理)\n");
				StringBuilderUtils.append1(sb, "* @return\n");
				StringBuilderUtils.append1(sb, "* @throws Throwable\n");
				StringBuilderUtils.append1(sb, "*/\n");
				StringBuilderUtils.append1(sb, "public String getCodeName() throws Throwable {\n");
				StringBuilderUtils.append1(sb, "    init" + orgTableEntity + "();\n");
				StringBuilderUtils.append1(sb, "    return ", tableName, ".getCode() + \" \" + ", tableName, ".getName();\n");
				StringBuilderUtils.append1(sb, "}\n");
			}
		}

		// allTableEntities
		genBillEntity_allTableEntities(sb, metaForm, tableEntitiesInBill, orgTableEntitiesInBill, orgDeCapTableName);

		// toString()
		StringBuilderUtils.append1(sb, "@Override\n");
		StringBuilderUtils.append1(sb, "public String toString() {\n");
		// initAll is written inside a comment, so toString prints only what is already loaded and
		// shows "Null" for tables not yet loaded.
		StringBuilderUtils.append1(sb, "    /*try {\n");
		StringBuilderUtils.append1(sb, "        initAll();\n");
		StringBuilderUtils.append1(sb, "    } catch (Throwable e) {\n");
		StringBuilderUtils.append1(sb, "    }*/\n");
		StringBuilderUtils.append1(sb, "    return \"", name, ":\"");
		boolean isFirst = true;
		for (int i = 0; i < length; i++) {
			String tableEntity = tableEntitiesInBill[i];
			if (tableEntity != null) {
				MetaTable tablePropItem = metaForm.getDataSource().getDataObject().getTableCollection().get(i);
				if (!OrgDataDictionaryKeyList.contains(metaForm.getKey()) && tablePropItem.getTableMode().intValue() == 0 || OrgDataDictionaryKeyList.contains(metaForm.getKey())
						&& metaForm.getDataSource().getDataObject().getMainTable().getKey().equalsIgnoreCase(tablePropItem.getKey())) { // 单值型
					StringBuilderUtils.append(sb, (isFirst ? " + (" : " + \", \"\n            + ("), orgDeCapTableName[i], " == null ? \"Null\" : ", orgDeCapTableName[i],
							".toString())");
				} else { // 多表型
					StringBuilderUtils.append(sb, (isFirst ? " + (" : " + \", \"\n            + ("), orgDeCapTableName[i], "s == null ? \"Null\" : ", orgDeCapTableName[i],
							"s.toString())");
				}
				isFirst = false;
			}
		}
		StringBuilderUtils.append(sb, ";\n");
		StringBuilderUtils.append1(sb, "}\n");
		StringBuilderUtils.append1(sb, "\n");

		String formKey = metaForm.getKey();
		// Forms in OrgDataDictionaryKeyList and condition or browser forms get no loader() method.
		// V_Material and V_Customer still get load(), which relies on their _Loader class.
		boolean needGenLoader = !OrgDataDictionaryKeyList.contains(formKey) && !NoGenEntity.isCond_or_Browser(formKey);
		if (needGenLoader)
		{
			this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
			StringBuilderUtils.append1(sb, "/** \n");
			StringBuilderUtils.append1(sb, " * 创建加载器\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param context 实体环境对象提供者\n");
			StringBuilderUtils.append1(sb, " * @return \n");
			StringBuilderUtils.append1(sb, " * @throws Throwable\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public static ", name, "_Loader loader(RichDocumentContext context) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    return new ", name, "_Loader(context);\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}

		// 生成load方法
		if (needGenLoader || "V_Material".equals(formKey) || "V_Customer".equals(formKey)) {
			this.addImports("com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext");
			StringBuilderUtils.append1(sb, "/** \n");
			StringBuilderUtils.append1(sb, " * 根据主键值取对象\n");
			StringBuilderUtils.append1(sb, " * \n");
			StringBuilderUtils.append1(sb, " * @param context 实体环境对象提供者\n");
			StringBuilderUtils.append1(sb, " * @param primaryValue 主键值\n");
			StringBuilderUtils.append1(sb, " * @return \n");
			StringBuilderUtils.append1(sb, " * @throws Throwable\n");
			StringBuilderUtils.append1(sb, " */\n");
			StringBuilderUtils.append1(sb, "public static ", name, " load(RichDocumentContext context, Long primaryValue) throws Throwable {\n");
			StringBuilderUtils.append1(sb, "    return new ", name, "_Loader(context).load(primaryValue);\n");
			StringBuilderUtils.append1(sb, "}\n");
			StringBuilderUtils.append1(sb, "\n");
		}

		// 取所有的ComboBox类型的普通列
		List<String> comboBoxKeyList = new ArrayList<String>();
		// Grid cells come before header components, so when the same key appears in both, the
		// first one handled here decides the generated combo box constants.
		for (MetaGridCell gridCell : metaForm.getAllGridCells()) {
			if (gridCell.getCellType().intValue() == 204) {
				MetaComboBoxProperties comboBox = (MetaComboBoxProperties) gridCell.getProperties();
				String comboBoxKey = gridCell.getKey();
				if (comboBoxKeyList.contains(comboBoxKey)) { // 如果在单据头，表的字段ComboBox都有，就把第一次处理的一个生成了
					continue;
				}
				comboBoxKeyList.add(comboBoxKey);
				MetaListBoxItemCollection collection = comboBox.getItems();
				genEntity_COMBOBOX(sb, comboBoxKey, collection, gridCell.getCaption(), metaForm, gridCell.getTableKey(), gridCell.getColumnKey(), comboBox);
			}
		}

		// 新增表头ComboBox
		List<MetaComponent> allHeadComponents = getAllComponents(metaForm);
		for (MetaComponent component : allHeadComponents) {
			// Only header combo boxes not bound to a grid cell are handled here.
			if (StringUtil.isBlankOrNull(component.getBindingCellKey()) && component.getControlType() == 204) {
				String fieldKey = component.getKey();
				if (comboBoxKeyList.contains(fieldKey)) {
					continue;
				}
				comboBoxKeyList.add(fieldKey);
				MetaComboBox comboBox = (MetaComboBox) component.clone();
				MetaListBoxItemCollection collection = comboBox.getItems();
				genEntity_COMBOBOX(sb, fieldKey, collection, component.getCaption(), metaForm, component.ensureDataBinding().getTableKey(), component.ensureDataBinding().getColumnKey(),
						comboBox.getProperties());
			}
		}

		StringBuilderUtils.append(sb, "}\n");

		// Save File
		File file = saveJava(projectKey, packageName, name, sb, true, entityFiles);
		billEntities.put(name, file);

		return stringConstants;
	}

}
