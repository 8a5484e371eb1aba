/*
 * Runs a batch of standardisation checks over one loaded solution's form, data-object,
 * initialization-data and data-map metadata, and writes every finding to a UTF-8 text report.
 * checkConfigField loads the solution, resets the two static StringBuilders, then calls the seven
 * checks in a fixed order, appending a section header before each one. Each check walks the
 * metadata through IMetaFactory and IDLookup and appends one line per finding to message.
 * Number-cell alignment findings go to alignMessage instead and land after a separator at the end
 * of the report. The public check methods write into these shared builders, so they rely on
 * checkConfigField having created them first.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.InitializeData.ColumnValue;
import com.vellelia.erp.InitializeData.Entity;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erpdatamap.ERPMetaMap;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTable;
import com.vellelia.yes.erpdatamap.source.ERPMetaSourceTableCollection;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.datamap.source.MetaSourceField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.meta.form.component.control.MetaTextArea;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;
import com.vellelia.yigo.meta.form.component.control.MetaUTCDatePicker;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static state and static methods. A run goes through checkConfigField, which fills the
 * two report builders and then flushes them to disk with write.
 */
public class CheckConfigfield {

	// 异常信息
	private static StringBuilder message;
	// 对齐方式异常信息集合
	private static StringBuilder alignMessage;
	// 项目级排除清单
	private static List<String> excludeProjectKeys = Arrays.asList("fmconfig");
	// 排除数据映射中这些key的字段
	private static List<String> excludeDataMapfieldKey = Arrays.asList("OID", "SOID", "POID");
	// 排除数据映射
	private static List<String> excludeDataMap = Arrays.asList("MM_PurchaseInfoRequest2MM_PurchaseInfoRecord",
			"A_A_V_064_ConditionTechnologyCalStructure_Map", "A_A_V_065_ConditionTechnologyCalStructure_Map",
			"PriceConditionTableModule_ConditionFieldsValueRecord_Map", "SD_SaleOrder_SD_BusinessConditionTypeValue",
			"SD_SalesInvoice_SD_BusinessConditionTypeValue", "MM_InboundDelivery2MM_MSEG");
	/**
	 * Cache for the initialization-data consistency check, nested as table key, then Code value,
	 * then column key, then the first value seen for that column. It is created lazily and never
	 * replaced, so values are compared across every initialization file read in a run, not within
	 * one file only.
	 */
	private static Map<String, Map<String, Map<String, String>>> initDatas;

	/**
	 * Command-line entry point. It passes the arguments straight through, and any Throwable from
	 * loading or checking ends the program.
	 */
	public static void main(String[] args) throws Throwable {
		checkConfigField(args);
	}

	/**
	 * Returns the path of the report it wrote. That path is the first solution path plus the fixed
	 * file name, so paths[0] decides where the report goes.
	 */
	public static String checkConfigField(final String[] args) throws Throwable {
		// The first entry of the returned array is used again below as the output directory, so
		// the array must have at least one element.
		String[] paths = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(paths);

		// Both builders are replaced on each call, so the report holds only this run's findings.
		// Every check below appends to message, and checkFields also appends to alignMessage.
		message = new StringBuilder();
		alignMessage = new StringBuilder();

		// Each header is appended before its check runs, so the findings of a check always sit
		// under its own heading. Reordering the calls reorders the report sections.
		message.append(new StringBuilder("=============================检查TableName===================================")
				.append(System.lineSeparator()).toString());
		checkTableName(metaFactory);
		message.append(new StringBuilder("=============================检查数据表===================================")
				.append(System.lineSeparator()).toString());
		checkDataObject(metaFactory);
		message.append(new StringBuilder("=============================检查FieldKey===================================")
				.append(System.lineSeparator()).toString());
		checkFields(metaFactory);
		message.append(new StringBuilder("=============================检查初始化数据文件的ColumnKey===================================")
				.append(System.lineSeparator()).toString());
		checkInitializeData(metaFactory);
		message.append(
				new StringBuilder("=============================检查数据映射FieldKey===================================")
						.append(System.lineSeparator()).toString());
		checkDataMap(metaFactory);
		message.append(
				new StringBuilder("=============================检查OID、PIOD、SIOD、BillID、BillDtlID是否绑定数据源=============================")
						.append(System.lineSeparator()).toString());
		checkIsBunchDataObject(metaFactory);
		message.append(
				new StringBuilder("=============================检查子表格所在的数据源是否设置ParentKey===================================")
						.append(System.lineSeparator()).toString());
		checkSubGirdParentKey(metaFactory);

		// For a solution path of "D:\sol", the report goes to "D:\sol" plus the platform separator
		// plus the fixed file name. An existing file there is overwritten by write.
		String filePath = new StringBuilder(String.valueOf(paths[0])).append(File.separator).append("标准化检查.txt")
				.toString();
		write(filePath);
		// The console line repeats the same path that is returned, so a caller can open the report
		// without parsing output.
		System.out.println(new StringBuilder("文件地址：").append(paths[0]).append(File.separator).append("标准化检查.txt")
				.toString());
		return filePath;
	}

	/**
	 * For every form, collects the controls and grid cells whose key is exactly one of five
	 * identifier keys. It then checks that each one's data binding points at an allowed column.
	 * OID, SOID and POID must bind the column of the same name. BillID may bind SOID, OID or
	 * BillID. BillDtlID may bind any of OID, SOID, POID, BillID or BillDtlID.
	 */
	private static void checkIsBunchDataObject(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();

		// Matching is case-sensitive through equals, so a control keyed "oid" is not checked at
		// all.
		String[] checkField = { "OID", "SOID", "POID", "BillID", "BillDtlID" };
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();

			MetaForm form = metaFormProfile.getForm();
			List<MetaComponent> allComponents = form.getAllComponents();
			List<MetaGridCell> allGridCells = form.getAllGridCells();

			// Both plain components and grid cells go into one list of their common supertype. The
			// loop below then casts back to read the key and binding of each.
			ArrayList<AbstractMetaObject> needCheckMetaObjects = new ArrayList<>();
			if (!allComponents.isEmpty()) {
				for (MetaComponent component : allComponents) {
					String componentKey = component.getKey();
					for (int i = 0; i < checkField.length; i++) {
						if (checkField[i].equals(componentKey)) {
							needCheckMetaObjects.add(component);
						}
					}
				}
			}
			if (!allGridCells.isEmpty()) {
				for (MetaGridCell gridCell : allGridCells) {
					String gridCellKey = gridCell.getKey();
					for (int i = 0; i < checkField.length; i++) {
						if (checkField[i].equals(gridCellKey)) {
							needCheckMetaObjects.add(gridCell);
						}
					}
				}
			}

			if (needCheckMetaObjects.size() > 0) {

				for (AbstractMetaObject needCheckMetaObject : needCheckMetaObjects) {
					String key = null;
					MetaDataBinding dataBinding = null;
					if (needCheckMetaObject instanceof MetaComponent) {
						key = ((MetaComponent) needCheckMetaObject).getKey();
						dataBinding = ((MetaComponent) needCheckMetaObject).getDataBinding();
					} else if (needCheckMetaObject instanceof MetaGridCell) {
						key = ((MetaGridCell) needCheckMetaObject).getKey();
						dataBinding = ((MetaGridCell) needCheckMetaObject).getDataBinding();
					}

					// Objects without a data binding are skipped silently. Only a binding whose
					// column key is exactly the empty string is reported as unbound.
					if (key == null || dataBinding == null) {
						continue;
					}

					// The path is built from the project key and the form resource, and every "/"
					// is turned into "\" whatever the platform. For example, project "sdconfig"
					// with resource "Form/Order.xml" becomes "sdconfig\Form\Order.xml".
					String filePath = new StringBuilder(String.valueOf(metaFormProfile.getProject().getKey()))
							.append(File.separator).append(metaFormProfile.getResource()).toString();
					filePath = filePath.replace("/", "\\");

					String columnKey = dataBinding.getColumnKey();
					// Only the empty string counts as "not matched" here. A null column key falls
					// through to the key-specific tests, where equals fails, so it is reported as
					// a mismatch against the expected column instead.
					if ("".equals(columnKey)) {
						message.append(new StringBuilder("异常文件：").append(filePath).append("   ").append(formKey)
								.append("表单中").append(key).append("没有与数据源中的字段进行匹配").append(System.lineSeparator())
								.toString());
						continue;
					}
					// Each of these key branches ends in continue, so a key is judged by exactly
					// one rule. For example, key OID bound to column "BillID" gives one message,
					// while key BillID bound to "OID" gives none.
					if ("OID".equals(key)) {
						if (!"OID".equals(columnKey)) {
							message.append(new StringBuilder("异常文件：").append(filePath).append("   ").append(formKey)
									.append("表单中").append(key).append("没有与数据源中的OID字段进行匹配")
									.append(System.lineSeparator()).toString());
						}
						continue;
					}
					if ("SOID".equals(key)) {
						if (!"SOID".equals(columnKey)) {
							message.append(new StringBuilder("异常文件：").append(filePath).append("   ").append(formKey)
									.append("表单中").append(key).append("没有与数据源中的SOID字段进行匹配")
									.append(System.lineSeparator()).toString());
						}
						continue;
					}
					if ("POID".equals(key)) {
						if (!"POID".equals(columnKey)) {
							message.append(new StringBuilder("异常文件：").append(filePath).append("   ").append(formKey)
									.append("表单中").append(key).append("没有与数据源中的POID字段进行匹配")
									.append(System.lineSeparator()).toString());
						}
						continue;
					}
					// BillID is satisfied by the header identifiers only. A BillID bound to "POID"
					// is reported, although the same binding would pass for BillDtlID below.
					if ("BillID".equals(key)) {
						if ("SOID".equals(columnKey) || "OID".equals(columnKey) || "BillID".equals(columnKey)) {
							continue;
						}
						message.append(new StringBuilder("异常文件：").append(filePath).append("   ").append(formKey)
								.append("表单中").append(key).append("没有与数据源中的OID、SOID或者BillID字段进行匹配")
								.append(System.lineSeparator()).toString());
						continue;
					}
					// This is the widest rule, accepting all five identifier columns. It is the
					// last branch, so no continue is needed after its message.
					if ("BillDtlID".equals(key)) {
						if ("POID".equals(columnKey) || "OID".equals(columnKey) || "BillDtlID".equals(columnKey)
								|| "SOID".equals(columnKey) || "BillID".equals(columnKey)) {
							continue;
						}
						message.append(new StringBuilder("异常文件：").append(filePath).append("   ").append(formKey)
								.append("表单中").append(key).append("没有与数据源中的OID、SOID、POID、BillID或者BillDtlID字段进行匹配")
								.append(System.lineSeparator()).toString());
					}
				}
			}
		}
	}

	/**
	 * Reports grids inside sub-detail components whose backing table has an empty ParentKey. First
	 * it looks at grids of forms embedded in a sub-detail, using the embedded form's own tables,
	 * when the embed carries its data table. Then it looks at the remaining sub-detail grids
	 * against the host form's tables. Forms without a form, data source or data object are
	 * skipped.
	 */
	public static void checkSubGirdParentKey(IMetaFactory metaFactory) throws Throwable {

		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {

			String filePath = new StringBuilder(String.valueOf(metaFormProfile.getProject().getKey()))
					.append(File.separator).append(metaFormProfile.getResource()).toString();
			// Same path shape as in checkIsBunchDataObject, with "/" forced to "\" so report lines
			// look alike on every platform.
			filePath = filePath.replace("/", "\\");

			String key = metaFormProfile.getKey();
			MetaForm form = metaFormProfile.getForm();

			if (form != null && form.getDataSource() != null && form.getDataSource().getDataObject() != null) {
				MetaDataObject dataObject = form.getDataSource().getDataObject();
				MetaTableCollection tableCollection = dataObject.getTableCollection();
				List<MetaComponent> components = form.getAllComponents();

				if (components != null && !components.isEmpty()) {

					// Only sub-details found by getAllComponents are considered. The two passes
					// below each take the sub-detail root itself or the direct children of a root
					// panel, and nothing nested deeper.
					List<MetaComponent> subDetails = components.stream()
							.filter(metaComponent -> metaComponent instanceof MetaSubDetail)
							.collect(Collectors.toList());

					List<MetaEmbed> embedsInSubDtl = new ArrayList<MetaEmbed>();

					for (MetaComponent subDetail : subDetails) {
						MetaComponent root = ((MetaSubDetail) subDetail).getRoot();

						if (root instanceof MetaEmbed) {
							embedsInSubDtl.add((MetaEmbed) root);
						} else if (root instanceof MetaPanel) {
							List<MetaEmbed> embeds = ((MetaPanel) root).getComponentArray().stream()
									.filter(component -> (component instanceof MetaEmbed))
									.map(component -> (MetaEmbed) component).collect(Collectors.toList());

							embedsInSubDtl.addAll(embeds);
						}
					}

					// Grid keys from all embedded forms of this host form are gathered here. The
					// second pass uses them to leave out host-side grids sharing a key with an
					// embedded grid, so the same grid is not judged twice.
					Set<String> gridKeysInEmbed = new HashSet<String>();
					// 检查子DOCUMENT内嵌的子表格是否设置ParentKey
					for (MetaEmbed embed : embedsInSubDtl) {
						// 内嵌的单据版式绑定的单据是否带入数据源信息
						boolean includeDataTable = embed.isIncludeDataTable();

						// Embedded forms are fetched from MetaFactory.getGlobalInstance(), not
						// from the metaFactory argument. When that lookup returns null, the embed
						// is skipped without a message.
						MetaForm embedForm = MetaFactory.getGlobalInstance().getMetaForm(embed.getFormKey());
						if (embedForm == null) {
							continue;
						}
						IDLookup embedLookup = IDLookup.reloadIDLookup(embedForm);
						List<MetaGrid> metaGridsInEmbed = embedLookup.getMetaGrids();
						if (metaGridsInEmbed == null || metaGridsInEmbed.isEmpty()) {
							continue;
						}

						// Keys are recorded before the includeDataTable test. Grids from an embed
						// that does not carry its data table are therefore still excluded from the
						// second pass, even though they are never checked in this one.
						Set<String> gridKeys = metaGridsInEmbed.stream().map(MetaComponent::getKey)
								.collect(Collectors.toSet());
						gridKeysInEmbed.addAll(gridKeys);

						if (includeDataTable) {
							MetaDataObject embedFormDataObj = embedForm.getDataSource().getDataObject();
							MetaTableCollection embedFormTables = embedFormDataObj.getTableCollection();
							for (MetaGrid metaGrid : metaGridsInEmbed) {
								MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
								// A grid's table is taken from its first row's table key. The
								// ParentKey test then reads that table from the embedded form's
								// table collection.
								MetaGridRow metaGridCells = rowCollection.get(0);
								String tableKey = metaGridCells.getTableKey();
								MetaTable metaColumns = embedFormTables.get(tableKey);
								String parentKey = metaColumns.getParentKey();

								// Only the empty string is reported. Any non-empty ParentKey
								// passes without being compared to any table.
								if ("".equals(parentKey)) {
									message.append(
											new StringBuilder("异常文件：").append(filePath).append("   ").append(key)
													.append("中嵌入的表格").append(metaGrid.getKey())
													.append("没有设置ParentKey").append(System.lineSeparator()).toString());
								}
							}
						}
					}

					// 获取子单据内部普通表格
					List<MetaGrid> allGridsInSubDtl = new ArrayList<MetaGrid>();

					// The second pass repeats the root or root-panel walk, this time collecting
					// grids instead of embeds.
					for (MetaComponent subDetail : subDetails) {
						MetaComponent root = ((MetaSubDetail) subDetail).getRoot();
						if (root instanceof MetaGrid) {
							allGridsInSubDtl.add((MetaGrid) root);
						} else if (root instanceof MetaPanel) {
							List<MetaGrid> grids = ((MetaPanel) root).getComponentArray().stream()
									.filter(component -> (component instanceof MetaGrid))
									.map(component -> (MetaGrid) component).collect(Collectors.toList());
							allGridsInSubDtl.addAll(grids);
						}
					}

					// 检查子单据内部普通表格是否设置ParentKey
					List<MetaGrid> subGridsNotInEmbed = allGridsInSubDtl.stream()
							.filter(grid -> !gridKeysInEmbed.contains(grid.getKey())).collect(Collectors.toList());
					if (!subGridsNotInEmbed.isEmpty()) {
						for (MetaGrid metaGrid : subGridsNotInEmbed) {
							MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
							MetaGridRow metaGridCells = rowCollection.get(0);
							String tableKey = metaGridCells.getTableKey();
							// Unlike the embed pass, these grids are looked up in the host form's
							// own table collection, fetched at the top of the method.
							MetaTable metaColumns = tableCollection.get(tableKey);
							String parentKey = metaColumns.getParentKey();

							if ("".equals(parentKey)) {
								message.append(new StringBuilder("异常文件：").append(filePath).append("   ").append(key)
										.append("中表格").append(metaGrid.getKey()).append("没有设置ParentKey")
										.append(System.lineSeparator()).toString());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * For each data map not on the exclusion list, checks that its source form exists and contains
	 * each source table key and the definition of each type-0 field. It then checks that the
	 * target form exists and contains each target table key and target field key. A missing form
	 * gives one message for that side, and the other side is still checked.
	 */
	private static void checkDataMap(IMetaFactory metaFactory) throws Throwable {
		List<ERPMetaMap> metaDataMapList = metaFactory.getMetaCustomObjects(ERPMetaMap.class);
		if (metaDataMapList == null || metaDataMapList.size() <= 0) {
			return;
		}

		// An empty or null map list returns early above, so the loop always has at least one map.
		for (int index = 0; index < metaDataMapList.size(); index++) {
			ERPMetaMap metaMap = metaDataMapList.get(index);
			String mapKey = metaMap.getKey(); // 数据映射的key

			// 原表单检查
			String srcFormKey = metaMap.getSrcFormKey();
			ERPMetaSourceTableCollection metaSourceTableCollections = metaMap.getSourceTableCollection();
			boolean srcHasMetaForm = metaFactory.hasMetaForm(srcFormKey);
			// The exclusion test uses the map key as written, so a map listed here produces no
			// output at all, for either the source or the target side.
			if (excludeDataMap.contains(mapKey)) {// 一部分映射不用检查
				continue;
			}

			if (srcHasMetaForm) {
				MetaForm srcMetaForm = metaFactory.getMetaForm(srcFormKey);
				IDLookup srcIdLookup = IDLookup.getIDLookup(srcMetaForm);

				// 检查原表单的字段key
				for (ERPMetaSourceTable metaSourceTable : metaSourceTableCollections) {
					// A source table whose data source starts with "com" is skipped on the source
					// side only. The target-side loop below still checks that table's target keys.
					if (metaSourceTable.getDataSource() != null && metaSourceTable.getDataSource().startsWith("com")) {// Java映射不用检查
						continue;
					}
					String srcTablekey = metaSourceTable.getKey();
					boolean srcContainTableKey = srcIdLookup.containTableKey(srcTablekey);// 判断原表单是否有该表
					if (!srcContainTableKey) {
						message.append(new StringBuilder(" 数据映射：").append(mapKey).append(" 源表：").append(srcTablekey)
								.append("可能与原表单: ").append(srcFormKey).append(" 中key不对应，请检查")
								.append(System.lineSeparator()).toString());
					}
					// Iterating a source table yields its fields. Only type 0 fields carry a
					// definition that is looked up as a field key in the source form.
					for (MetaSourceField metaSourceField : metaSourceTable) {
						int type = metaSourceField.getType();
						if (type == 0) {
							String srcfieldKey = metaSourceField.getDefinition();

							// OID, SOID and POID definitions are not looked up, so mapping those
							// system keys never produces a message.
							if (excludeDataMapfieldKey.contains(srcfieldKey))
								continue;
							boolean srcContainFieldKey = srcIdLookup.containFieldKey(srcfieldKey);// 判断原表单是否有该字段
							if (!srcContainFieldKey) {
								message.append(new StringBuilder(" 数据映射：").append(mapKey).append(" 源字段：")
										.append(srcfieldKey).append("可能与原表单: ").append(srcFormKey).append(" 中key不对应，请检查")
										.append(System.lineSeparator()).toString());
							}
						}
					}

				}
			} else {
				// The message names the form key, which came from getSrcFormKey, in the slot used
				// for the table above.
				message.append(new StringBuilder(" 数据映射：").append(mapKey).append(" 源表：").append(srcFormKey)
						.append(" 源表不存在原表单，请检查").append(System.lineSeparator()).toString());
			}

			// 目标表单检查
			String tgtFormKey = metaMap.getTgtFormKey();
			boolean tgtHasMetaForm = metaFactory.hasMetaForm(tgtFormKey);

			if (tgtHasMetaForm) {
				MetaForm tgtMetaForm = metaFactory.getMetaForm(tgtFormKey);
				IDLookup tgtIdLookup = IDLookup.getIDLookup(tgtMetaForm);

				for (ERPMetaSourceTable metaSourceTable : metaSourceTableCollections) {
					String targetTableKey = metaSourceTable.getTargetTableKey();
					// A blank target table key on the table itself is not checked. The per-field
					// target table key is tested separately below.
					if (!StringUtil.isBlankOrNull(targetTableKey)) {
						boolean tgtContainTableKey = tgtIdLookup.containTableKey(targetTableKey);// 判断目标表单是否有该表
						if (!tgtContainTableKey) {
							message.append(new StringBuilder(" 数据映射：").append(mapKey).append(" 目标表：")
									.append(targetTableKey).append("可能与原表单: ").append(tgtFormKey).append(" 中key不对应，请检查")
									.append(System.lineSeparator()).toString());
						}
					}
					for (MetaSourceField metaSourceField : metaSourceTable) {
						int type = metaSourceField.getType();
						if (type == 0) {
							String targetFieldTableKey = metaSourceField.getTargetTableKey();
							String targetFieldKey = metaSourceField.getTargetFieldKey();
							// Target field keys are checked against the whole target form, not
							// against the target table named for the field. A key found in any
							// table of the form passes.
							boolean tgtContainFieldKey = tgtIdLookup.containFieldKey(targetFieldKey);// 判断目标表单是否有该字段
							if (!tgtContainFieldKey) {
								message.append(new StringBuilder(" 数据映射：").append(mapKey).append(" 目标字段：")
										.append(targetFieldKey).append("可能与原表单: ").append(tgtFormKey)
										.append(" 中key不对应，请检查").append(System.lineSeparator()).toString());
							}
							if (!StringUtil.isBlankOrNull(targetFieldTableKey)) {
								boolean tgtContainTableKey = tgtIdLookup.containTableKey(targetFieldTableKey);// 判断目标表单是否有该表
								if (!tgtContainTableKey) {
									message.append(new StringBuilder(" 数据映射：").append(mapKey).append(" 目标表：")
											.append(targetFieldTableKey).append("可能与原表单: ").append(tgtFormKey)
											.append(" 中key不对应，请检查").append(System.lineSeparator()).toString());
								}
							}
						}
					}

				}
			} else {
				message.append(new StringBuilder(" 数据映射：").append(mapKey).append(" 目标表： ").append(tgtFormKey)
						.append(" 目标表不存在原表单，请检查").append(System.lineSeparator()).toString());
			}

		}

	}

	/**
	 * Works in two passes over all projects. The first parses every initializeData XML file except
	 * the two special names and checks its rows against the form it names. The second reads each
	 * project's primaryKeys.xml and checks every entry. Findings from all files go to the shared
	 * message builder.
	 */
	private static void checkInitializeData(IMetaFactory metaFactory) throws Throwable {

		List<String> projectKeys = metaFactory.getProjectKeys();
		for (String projectKey : projectKeys) {
			IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);

			// 先检查初始化数据
			List<String> resources = new ArrayList<String>();
			List<String> names = new ArrayList<String>();
			List<Boolean> flags = new ArrayList<Boolean>();
			// listResource fills the three lists in parallel, and only resources is read. Its
			// entries are used as file names directly under initializeData.
			projectResolver.listResource("initializeData", ".xml", resources, names, flags);
			for (String fileName : resources) {
				// 某些特殊资源需要跳过
				if ("NoUpdateMetaTables.xml".equalsIgnoreCase(fileName) || "primaryKeys.xml".equalsIgnoreCase(fileName)) {
					continue;
				}

				// resource is the path the project resolver reads. resourcePath adds the project
				// key only for messages. For example, project "sdconfig" and file "A.xml" read
				// "initializeData/A.xml" and are reported as "sdconfig/initializeData/A.xml", with
				// separators per platform.
				String resource = Paths.get("initializeData", fileName).toString();
				String resourcePath = Paths.get(projectKey, "initializeData", fileName).toString();
				// try-with-resources closes the stream after parsing. An exception from reading or
				// parsing is not caught here, so it leaves this method and ends checkConfigField.
				try (InputStream in = projectResolver.read(resource, -1)) {
					// 先做初始化数据检查
					Document doc = DomHelper.createDocument(in);
					checkInitializeData(metaFactory, resourcePath, doc);
				}
			}
		}

		// 初始化数据内容检查完毕，接下来是初始化数据主键集合的检查
		for (String projectKey : projectKeys) {
			IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);

			String resource = Paths.get("initializeData", "primaryKeys.xml").toString();
			String resourcePath = Paths.get(projectKey, resource).toString();
			try (InputStream in = projectResolver.read(resource, -1)) {
				// A project without primaryKeys.xml gets a null stream, and that project is
				// skipped.
				if (in == null) {
					continue;
				}

				Document doc = DomHelper.createDocument(in);
				Element root = doc.getDocumentElement();
				NodeList list = root.getChildNodes();
				int count = list.getLength();
				// Only element children of the root are entries. Whitespace text nodes between
				// them are ignored by the instanceof test.
				for (int i = 0; i < count; i++) {
					Node node = list.item(i);
					if (node instanceof Element) {
						Element e = (Element) node;
						checkPrimaryKeys(metaFactory, resourcePath, e);
					}
				}
			}
		}

	}

	/**
	 * Checks one primaryKeys.xml entry. Its FormKey must name an existing form with a resolvable
	 * primary table, and each column in PrimaryColumnKeys must exist in that table. A missing form
	 * or table gives one message and ends the check for that entry.
	 */
	private static void checkPrimaryKeys(IMetaFactory metaFactory, String resourcePath, Element element)
			throws Throwable {
		String formKeyAttrKey = "FormKey";
		String primaryFieldKeysAttrKey = "PrimaryColumnKeys";

		String formKey = element.getAttribute(formKeyAttrKey);
		// DOM getAttribute returns an empty string for a missing attribute, so an entry without
		// PrimaryColumnKeys yields no columns below and produces no message.
		String primaryColumnKeys = element.getAttribute(primaryFieldKeysAttrKey);

		MetaForm metaForm;
		// Any Throwable from the lookup is treated the same as a null result, so an unknown key
		// and a failing load give the same "form does not exist" line.
		try {
			metaForm = metaFactory.getMetaForm(formKey);
		} catch (Throwable e) {
			metaForm = null;
		}
		if (metaForm == null) {
			message.append(new StringBuilder("初始化数据主键文件 ").append(resourcePath).append(" FormKey=").append(formKey)
					.append("  对应单据不存在").append(System.lineSeparator()).toString());
			return;
		}
		// StringUtils.split drops empty tokens, so "Code;;Name;" gives two keys, Code and Name. An
		// empty string gives an empty array and the method returns without a message.
		String[] columnKeys = StringUtils.split(primaryColumnKeys, ";");
		if (columnKeys == null || columnKeys.length == 0) {
			return;
		}
		String primaryTableKey;
		MetaTable metaTable;
		// One try covers both steps, so a failing primary-table lookup and a form without a data
		// source end up in the same message.
		try {
			primaryTableKey = Entity.getPrimaryTableKey(metaForm);
			metaTable = metaForm.getDataSource().getDataObject().getMetaTable(primaryTableKey);
		} catch (Throwable e) {
			message.append(new StringBuilder("初始化数据主键文件 ").append(resourcePath).append(" FormKey=").append(formKey)
					.append("  不持久化的表不能作为初始化数据或无数据源表单不能作为初始化数据").append(System.lineSeparator()).toString());
			return;
		}
		for (String columnKey : columnKeys) {
			if (!metaTable.containsKey(columnKey)) {
				message.append(new StringBuilder("初始化数据主键文件 ").append(resourcePath).append(" FormKey=").append(formKey)
						.append(" PrimaryColumnKeys属性中数据列").append(columnKey).append("在对应单据的表")
						.append(primaryTableKey).append("中不存在").append(System.lineSeparator()).toString());
			}
		}
	}

	/**
	 * Reads one initialization file. The root tag is the form key plus one trailing character, so
	 * "SD_Customers" maps to form "SD_Customer". Each child element of the root is one
	 * primary-table row. Messages are gathered per file, and the set drops duplicates, so a wrong
	 * column repeated on 40 rows is reported once.
	 */
	private static void checkInitializeData(IMetaFactory metaFactory, String initFilePath, Document doc)
			throws Throwable {
		Set<String> messages = new LinkedHashSet<>();
		Element root = doc.getDocumentElement();
		String tagName = root.getTagName();
		// 根节点名为表单Key加s
		String formKey = tagName.substring(0, tagName.length() - 1);

		NodeList list = root.getChildNodes();
		int count = list.getLength();

		for (int i = 0; i < count; i++) {
			Node node = list.item(i);
			if (node instanceof Element) {
				Element e = (Element) node;
				// A failure on one row is printed to standard error and the next row is still
				// checked. Errors that are not Exceptions are not caught and propagate.
				try {
					checkInitializeDataColumnKeys(metaFactory, initFilePath, messages, formKey, e);
				} catch (Exception exp) {
					System.err.println(exp.getMessage());
				}
			}
		}

		// Collected lines are appended only after the whole file is read, in first-seen order,
		// because the set is a LinkedHashSet.
		for (String mess : messages) {
			message.append(mess);
		}
	}

	/**
	 * Looks up the form for every row element. If the form is missing, the exception goes to the
	 * caller's per-row catch, so the row is reported only on standard error. Each persistent table
	 * is checked: the primary table against the row's own attributes, and every other table
	 * against nested rows.
	 */
	private static void checkInitializeDataColumnKeys(IMetaFactory metaFactory, String initFilePath,
			Set<String> messages, String formKey, Element element) throws Throwable {
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
		MetaTableCollection tableCollection = dataObject.getTableCollection();
		String primaryTableKey = Entity.getPrimaryTableKey(metaForm);
		for (MetaTable metaTable : tableCollection) {
			// 只检查可持久化的表
			if (metaTable.isPersist() == false) {
				continue;
			}

			String tableKey = metaTable.getKey();
			// Detail rows are nested in a container element named table key plus "s", compared
			// ignoring case. For table "ESD_Item", rows appear as <ESD_Items><ESD_Item
			// .../></ESD_Items> inside the header row.
			if (tableKey.equals(primaryTableKey)) {
				checkInitializeDataColumnKeys(initFilePath, messages, metaForm, metaTable, element);
			} else {
				NodeList tableNodes = element.getChildNodes();
				int length = tableNodes.getLength();
				for (int i = 0; i < length; i++) {
					Node node = tableNodes.item(i);
					if (node instanceof Element) {
						Element tableElement = (Element) node;
						if (tableElement.getNodeName().equalsIgnoreCase(tableKey + "s")) {

							NodeList nodeRows = tableElement.getChildNodes();
							int rowCount = nodeRows.getLength();
							for (int j = 0; j < rowCount; j++) {
								Node rowNode = nodeRows.item(j);
								if (rowNode instanceof Element) {
									Element rowElement = (Element) rowNode;
									// Only children whose name equals the table key, ignoring
									// case, are rows. Other elements inside the container are
									// ignored without a message.
									if (rowElement.getNodeName().equalsIgnoreCase(tableKey)) {
										checkInitializeDataColumnKeys(initFilePath, messages, metaForm, metaTable,
												rowElement);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Checks every attribute of one row against one table. An unknown attribute name gives a "not
	 * in form" line. A known one is test-converted and then passed to the cross-file consistency
	 * check. The two attribute names tested below, ignoring case, are left out.
	 */
	private static void checkInitializeDataColumnKeys(String initFilePath, Set<String> messages, MetaForm metaForm,
			MetaTable table, Element element) throws Throwable {
		NamedNodeMap attributes = element.getAttributes();
		// A non-element node can return null from getAttributes, and the length is then taken as
		// zero so the loop does not run.
		int length = attributes == null ? 0 : attributes.getLength();
		for (int i = 0; i < length; i++) {
			Node item = attributes.item(i);
			String key = item.getNodeName();
			if (!"__OldPrimaryValue".equalsIgnoreCase(key) && !"__OriginalValue_".equalsIgnoreCase(key)) {
				if (table.containsKey(key)) {
					MetaColumn metaColumn = table.get(key);
					try {
						// The ColumnValue object is built only to see whether the text converts
						// for this column. The object is discarded, and any Exception is reported
						// as a wrong value type.
						new ColumnValue(metaForm, table.getKey(), metaColumn, item.getNodeValue());
					} catch (Exception e) {
						messages.add(new StringBuilder("初始化数据文件:").append(initFilePath).append("  ")
								.append(table.getKey()).append("表的数据列").append(key).append("的值类型不对")
								.append(System.lineSeparator()).toString());
					}
					// Runs even when the conversion above failed, so a badly typed value still
					// takes part in the cross-file comparison.
					checkSameTableDifferentColumnValue(initFilePath, messages, metaForm, table, metaColumn, attributes,
							item.getNodeValue());
				} else {
					messages.add(new StringBuilder("初始化数据文件:").append(initFilePath).append("  ")
							.append(table.getKey()).append("表的数据列").append(key).append("在对应表单中不存在")
							.append(System.lineSeparator()).toString());
				}
			}
		}
	}

	/**
	 * Compares a column's value across all rows and files that share a table key and Code value,
	 * using the static initDatas cache. The first value seen is stored, and any later differing
	 * value gives one message per file.
	 */
	private static void checkSameTableDifferentColumnValue(String initFilePath, Set<String> messages, MetaForm metaForm,
			MetaTable table, MetaColumn metaColumn, NamedNodeMap attributes, String value) {
		if (initDatas == null) {
			initDatas = new HashMap<String, Map<String, Map<String, String>>>();
		}

		// Map<column, value>
		// key为表主键值
		String tableKey = table.getKey();
		// Rows are grouped by table key alone, so two forms whose tables share a key feed the same
		// per-table map.
		Map<String, Map<String, String>> datas = initDatas.get(tableKey);
		if (datas == null) {
			datas = new HashMap<String, Map<String, String>>(300);
			initDatas.put(tableKey, datas);
		}

		// Only dictionary forms whose table has a Code column take part. Rows are grouped by Code
		// and the first value of each column is kept: Code "01" with Name "A" in one file and "B"
		// in another gives one message. Rows without a Code attribute take no part.
		boolean isDict = IDLookup.isDict(metaForm);
		if (isDict && table.containsKey("Code") && attributes.getNamedItem("Code") != null) {
			String code = attributes.getNamedItem("Code").getNodeValue();
			Map<String, String> map = datas.get(code);
			if (map == null) {
				map = new HashMap<String, String>(300);
				datas.put(code, map);
			}
			// The Code column is itself among the attributes, and its stored value always equals
			// its group key, so it can never mismatch.
			String preValue = map.get(metaColumn.getKey());
			if (preValue == null) {
				map.put(metaColumn.getKey(), value);
			} else if (!preValue.equals(value)) {
				messages.add(new StringBuilder("初始化数据文件:").append(initFilePath).append("  ").append(table.getKey())
						.append("表的数据列").append(metaColumn.getKey()).append("的值在主键值").append(code)
						.append("中存在多个不一致的值").append(System.lineSeparator()).toString());
			}
		}
	}

	/**
	 * Adds size statistics to the report. Forms are counted by how many field keys IDLookup
	 * returns, and separately by the total columns across their data object's tables. Both use
	 * exclusive bands above 500, above 200 and above 100. The form-key bands also list their keys,
	 * each prefixed by ";". For example, a form with 250 field keys and 90 columns raises
	 * fieldSize200 only.
	 */
	public static void staticFields(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		message.append(new StringBuilder("表单数量 =").append(metaFormList.size()).append(System.lineSeparator())
				.toString());
		int tableSize100 = 0;
		int tableSize500 = 0;
		int tableSize200 = 0;
		int fieldSize100 = 0;
		int fieldSize200 = 0;
		int fieldSize500 = 0;
		String fomkeys500 = "";
		String fomkeys200 = "";
		String fomkeys100 = "";
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String formKey = metaFormProfile.getKey();
			// Forms without a loaded form or data source are left out of both tallies. They are
			// still counted in the form total printed above.
			if (metaFormProfile.getForm() == null || metaFormProfile.getForm().getDataSource() == null) {
				continue;
			}
			IDLookup idlookup = IDLookup.getIDLookup(metaFormProfile.getForm());
			int fieldsize = idlookup.getFieldKeys().size();
			if (fieldsize > 500) {
				++fieldSize500;
				// Every key is prefixed with ";", so the list reads like ";SD_Order;MM_Plant",
				// with a leading separator.
				fomkeys500 = new StringBuilder(String.valueOf(fomkeys500)).append(";").append(formKey).toString();
			} else if (fieldsize > 200) {
				++fieldSize200;
				fomkeys200 = new StringBuilder(String.valueOf(fomkeys200)).append(";").append(formKey).toString();
			} else if (fieldsize > 100) {
				++fieldSize100;
				fomkeys100 = new StringBuilder(String.valueOf(fomkeys100)).append(";").append(formKey).toString();
			}
			int formFieldSize = 0;
			MetaDataObject dataObject = metaFormProfile.getForm().getDataSource().getDataObject();
			for (MetaTable metaTable : dataObject.getTableCollection()) {
				int size = metaTable.items().size();
				formFieldSize += size;
			}
			// The continue chain makes the column bands exclusive. For example, 600 columns count
			// only above 500, 150 count above 100, and exactly 100 counts nowhere.
			if (formFieldSize > 500) {
				++tableSize500;
				continue;
			}
			if (formFieldSize > 200) {
				++tableSize200;
				continue;
			}
			if (formFieldSize <= 100) {
				continue;
			}
			++tableSize100;
		}

		message.append(new StringBuilder("表单字段数大于500 =").append(fieldSize500).append(System.lineSeparator())
				.toString());
		message.append(new StringBuilder("表单字段数大于200=").append(fieldSize200).append(System.lineSeparator())
				.toString());
		message.append(new StringBuilder("表单字段数大于100=").append(fieldSize100).append(System.lineSeparator())
				.toString());
		message.append(new StringBuilder("表单字段数的表单").append(fomkeys500).append(System.lineSeparator()).toString());
		message.append(new StringBuilder("表单字段数的表单").append(fomkeys200).append(System.lineSeparator()).toString());
		message.append(new StringBuilder("表单字段数的表单").append(fomkeys100).append(System.lineSeparator()).toString());
		message.append(new StringBuilder("字段数大于500 =").append(tableSize500).append(System.lineSeparator())
				.toString());
		message.append(new StringBuilder("字段数大于200=").append(tableSize200).append(System.lineSeparator())
				.toString());
		message.append(new StringBuilder("字段数大于100=").append(tableSize100).append(System.lineSeparator())
				.toString());
	}

	/**
	 * Checks bound database table names against per-project prefix rules in two passes. The first
	 * covers forms, leaving out excluded projects, form type 8 and forms without a data source,
	 * and also any table that an embedded form also defines. The second covers data objects not
	 * tied to a form, leaving out primary type 2 and secondary type 4.
	 */
	public static void checkTableName(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String project = metaFormProfile.getProject().getKey();
			String formKey = metaFormProfile.getKey();
			int formType = metaFormProfile.getFormType();
			if (excludeProjectKeys.contains(project) || 8 == formType
					|| (metaFormProfile.getForm() == null || metaFormProfile.getForm().getDataSource() == null)) {
				continue;
			}

			MetaDataObject dataObject = metaFormProfile.getForm().getDataSource().getDataObject();
			for (MetaTable metaTable : dataObject.getTableCollection()) {

				if (!isValidTable(metaTable)) {
					continue;
				}

				// The path is built before the blank-name and embed checks so it is ready for the
				// message. It depends on the form list resolving formKey.
				String filePath = getFilePath(metaFactory, formKey);

				String dbTableName = metaTable.getBindingDBTableName();
				if (ERPStringUtil.isBlankOrStrNull(dbTableName)) {
					continue;
				}

				// 判断当前该表是否在嵌入单据中，若是，则不需要检查
				boolean isTableInEmbed = isTableInEmbed(metaFactory, metaFormProfile.getForm(), metaTable);
				if (isTableInEmbed) {
					continue;
				}

				boolean valid = isValidTableName(project, dbTableName);
				if (!valid) {
					// The two passes use different message prefixes, so findings from forms and
					// from stand-alone data objects can be told apart in the report.
					message.append(new StringBuilder("dbTableName不符合当前工程下表名规范,请注意检查是否需要修改：").append(filePath).append("表名:")
							.append(dbTableName).append(System.lineSeparator()).toString());
				}

			}
		}

		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		for (MetaDataObjectProfile metaDataObjectProfile : dataObjectList) {
			String project = metaDataObjectProfile.getProject().getKey();
			String dataObjectKey = metaDataObjectProfile.getKey();
			// Data objects that name a form were already covered through that form in the first
			// pass, so only those with a blank form key are checked here.
			if (!ERPStringUtil.isBlankOrStrNull(metaDataObjectProfile.getFormKey())) {
				continue;
			}

			// The data object is loaded through MetaUtils from its key, not taken from the profile
			// as checkDataObject does further down.
			MetaDataObject dataObject = MetaUtils.loadDataObject(metaFactory, dataObjectKey);
			if (dataObject.getPrimaryType() == 2 || dataObject.getSecondaryType() == 4) {
				continue;
			}

			for (MetaTable metaTable : dataObject.getTableCollection()) {
				if (!isValidTable(metaTable)) {
					continue;
				}

				String filePath = getDataObjectFilePath(metaFactory, dataObjectKey);

				String dbTableName = metaTable.getBindingDBTableName();
				if (ERPStringUtil.isBlankOrStrNull(dbTableName)) {
					continue;
				}

				boolean valid = isValidTableName(project, dbTableName);
				if (!valid) {
					message.append(new StringBuilder("dbTableName不符合命名规范：").append(filePath).append("表名:")
							.append(dbTableName).append(System.lineSeparator()).toString());
				}

			}
		}
	}

	/**
	 * Returns true when any form embedded in form defines a table with the same key as metaTable.
	 * Embeds whose form has no data source or data object are passed over. The result depends only
	 * on the table key, not on the bound database name.
	 */
	private static boolean isTableInEmbed(IMetaFactory metaFactory, MetaForm form, MetaTable metaTable)
			throws Throwable {
		if (form == null) {
			return false;
		}
		List<MetaEmbed> embeds = form.getEmbeds();
		if (embeds == null || embeds.size() == 0) {
			return false;
		}
		String metaTableKey = metaTable.getKey();
		for (MetaEmbed metaEmbed : embeds) {
			String formKey = metaEmbed.getFormKey();
			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			MetaDataSource dataSource = metaForm.getDataSource();
			if (dataSource == null) {
				continue;
			}
			MetaDataObject dataObject = dataSource.getDataObject();
			if (dataObject == null) {
				continue;
			}
			MetaTable table = dataObject.getTable(metaTableKey);
			if (table != null) {
				return true;
			} else {
				continue;
			}

		}
		return false;
	}

	/**
	 * Applies length limits to persistent tables of every form, and checks that the data object's
	 * main table key names an existing table. For data objects not tied to a form, it also applies
	 * cross-object rules. Each table name must keep one primary key and one index prefix, no two
	 * tables may share either, and same-named tables must agree on each column's type and, for
	 * type 1005, on scale and precision.
	 */
	public static void checkDataObject(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// Keys are copied out first and each profile is fetched again by key below. Both steps
		// read the same metaFormList.
		List<String> formKeys = new ArrayList<String>(metaFormList.size());
		MetaFormProfile metaFormProfile = null;
		for (int index = 0; index < metaFormList.size(); index++) {
			metaFormProfile = metaFormList.get(index);
			String key = metaFormProfile.getKey();
			formKeys.add(key);
		}

		for (int index = 0; index < formKeys.size(); index++) {
			String formKey = formKeys.get(index);
			metaFormProfile = metaFormList.get(formKey);
			String projectKey = metaFormProfile.getProject().getKey();

			String filePath = getFilePath(metaFactory, formKey);

			MetaForm metaForm = metaFactory.getMetaForm(formKey);
			// Forms that extend another form are skipped, as are excluded projects and forms
			// without a data source.
			if (excludeProjectKeys.contains(projectKey) || !StringUtil.isBlankOrNull(metaForm.getExtend())
					|| (metaForm.getDataSource() == null)) {
				continue;
			}

			String mainTableKey = metaForm.getDataSource().getDataObject().getMainTableKey();
			MetaTableCollection metaTableCol = metaForm.getDataSource().getDataObject().getTableCollection();

			// A non-blank main table key that is missing from the table collection gives a
			// message. A blank key is not checked.
			if (!StringUtil.isBlankOrNull(mainTableKey)) {
				MetaTable mainTable = metaTableCol.get(mainTableKey);
				if (mainTable == null) {
					message.append(new StringBuilder("路径：").append(filePath)
							.append(" DataObject中设置的PrimaryTableKey的值:  ").append(mainTableKey)
							.append(" 在TableCollection中没有对应的表，请检查").append(System.lineSeparator()).toString());
				}
			}

			if (metaTableCol != null) {
				for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
					MetaTable metaTable = metaTableCol.get(tableIndex);
					if (!isValidTable(metaTable)) {
						continue;
					}

					if (metaTable.isPersist()) {
						String tableName = metaTable.getBindingDBTableName();
						// A name longer than 61 is reported right away only when it equals the
						// main table key, ignoring case, and the data object's secondary type is 3
						// or 5. Otherwise the limit is 64. For example, a 63-character name is
						// reported for such a main table but not for a detail table.
						if (tableName.length() > 61) {
							// 多分录类型的主表超过61个字符即报错，其余表超过64个字符才报错
							if (metaForm.getDataSource().getDataObject().getMainTableKey().equalsIgnoreCase(tableName)
									&& (metaForm.getDataSource().getDataObject().getSecondaryType() == 3
											|| metaForm.getDataSource().getDataObject().getSecondaryType() == 5)) {
								message.append(new StringBuilder("表名不符合标准化命名规范：").append(filePath).append("表：")
										.append(tableName).append("过长").append(System.lineSeparator()).toString());
							} else if (tableName.length() > 64) {
								message.append(new StringBuilder("表名不符合标准化命名规范：").append(filePath).append("表：")
										.append(tableName).append("过长").append(System.lineSeparator()).toString());
							}
						}

						String primaryKey = metaTable.getPrimaryKey();
						// Form-bound tables are held to 51 characters for a configured primary key
						// and 49 for an index prefix. The stand-alone pass below allows primary
						// keys up to 61.
						if (!StringUtil.isBlankOrNull(primaryKey) && primaryKey.length() > 51) {
							message.append(new StringBuilder("PrimaryKey不符合标准化命名规范：").append(filePath).append("表：")
									.append(tableName).append("的PrimaryKey过长").append(System.lineSeparator())
									.toString());
						}

						String indexPrefix = metaTable.getIndexPrefix();
						if (!StringUtil.isBlankOrNull(indexPrefix) && indexPrefix.length() > 49) {
							message.append(new StringBuilder("索引不符合标准化命名规范：").append(filePath).append("表：")
									.append(tableName).append("的索引过长").append(System.lineSeparator()).toString());
						}

					}

				}
			}

		}

		// indexMap maps an uppercased index prefix, or "PK_" plus an uppercased primary key, to
		// the last table that registered it. The two per-table maps hold the last prefix and the
		// last PK_ name registered for an uppercased table name. tableColumns keeps the first
		// column seen for each table and column pair.
		MetaDataObjectList dataObjectList = metaFactory.getDataObjectList();
		Map<String, String> indexMap = new HashMap<String, String>();
		Map<String, String> tableIndexPrefixMap = new HashMap<String, String>();
		Map<String, String> tablePrimaryKeyMap = new HashMap<String, String>();
		// <table.columnName,column>
		Map<String, Map<String, MetaColumn>> tableColumns = new HashMap<String, Map<String, MetaColumn>>();
		for (int index = 0; index < dataObjectList.size(); index++) {
			// 只检查未绑定表单的数据对象
			String formKey = dataObjectList.get(index).getFormKey();
			if (!ERPStringUtil.isBlankOrStrNull(formKey)) {
				continue;
			}
			MetaDataObject dataObject = dataObjectList.get(index).getDataObject();
			if (dataObject == null) {
				continue;
			}

			String dataObjectkey = dataObject.getKey();
			String dataObjectFilePath = getDataObjectFilePath(metaFactory, dataObjectkey);

			MetaTableCollection metaTableCol = dataObject.getTableCollection();
			if (metaTableCol == null || metaTableCol.size() == 0) {
				continue;
			}

			for (int tableIndex = 0; tableIndex < metaTableCol.size(); tableIndex++) {
				MetaTable metaTable = metaTableCol.get(tableIndex);
				if (!isValidTable(metaTable)) {
					continue;
				}

				if (metaTable.isPersist()) {
					String tableName = metaTable.getBindingDBTableName();
					// 多分录类型的主表超过61个字符即报错，其余表超过64个字符才报错
					if (tableName.length() > 61) {
						if (dataObject.getMainTableKey().equalsIgnoreCase(tableName)
								&& (dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 5)) {
							message.append(new StringBuilder("表名不符合标准化命名规范：").append(dataObjectFilePath).append("表：")
									.append(tableName).append("过长").append(System.lineSeparator()).toString());
						} else if (tableName.length() > 64) {
							message.append(new StringBuilder("表名不符合标准化命名规范：").append(dataObjectFilePath).append("表：")
									.append(tableName).append("过长").append(System.lineSeparator()).toString());
						}
					}

					String primaryKey = metaTable.getPrimaryKey();
					// The lookup key is "PK_" plus the uppercased primary key, so "abc" and "ABC"
					// collide. The lookup runs before this table registers its own entry below.
					String oldTableKey = indexMap.get((new StringBuilder("PK_")).append(primaryKey.toUpperCase())
							.toString());
					// 同一表引用的数据主键不一致，或与其他表的数据主键重复
					if (!StringUtil.isBlankOrNull(primaryKey)) {
						// A table name seen before with a different primary key, compared ignoring
						// case after adding "PK_" to the current key, gets the "multiple primary
						// keys" line.
						String tablePrimaryKey = tablePrimaryKeyMap.get(tableName.toUpperCase());
						if (!StringUtil.isBlankOrNull(tablePrimaryKey)
								&& !tablePrimaryKey.equalsIgnoreCase((new StringBuilder("PK_")).append(primaryKey)
										.toString())) {
							message.append(new StringBuilder("PrimaryKey不符合标准化命名规范：").append(dataObjectFilePath)
									.append("表：").append(tableName).append("的存在多个不同的PrimaryKey，配置错误!")
									.append(System.lineSeparator()).toString());
						}

						// A key already claimed by a table with another name gets the "duplicate"
						// line, naming the earlier table.
						if (!StringUtil.isBlankOrNull(oldTableKey) && !oldTableKey.equalsIgnoreCase(tableName)) {
							message.append(new StringBuilder("PrimaryKey不符合标准化规范：").append(dataObjectFilePath)
									.append("表：").append(tableName).append("的PrimaryKey与表").append(oldTableKey)
									.append("重复!").append(System.lineSeparator()).toString());
						}
					}
					if (!StringUtil.isBlankOrNull(primaryKey) && primaryKey.length() > 61) {
						message.append(new StringBuilder("PrimaryKey不符合标准化规范：").append(dataObjectFilePath).append("表：")
								.append(tableName).append("的PrimaryKey过长").append(System.lineSeparator()).toString());
					}

					// 未配置PrimaryKey时检查自动生成的PrimaryKey长度
					if (StringUtil.isBlankOrNull(primaryKey)) {
						if (dataObject.getMainTableKey().equalsIgnoreCase(tableName)
								&& (dataObject.getSecondaryType() == 3 || dataObject.getSecondaryType() == 5)) {
							if (tableName.length() > 48) {
								message.append(new StringBuilder("PrimaryKey不符合标准化规范：").append(dataObjectFilePath)
										.append("表：").append(tableName).append("的自动生成的PrimaryKey过长，生成规则：PK_TableName/PK_TableName_RR/PK_TableName__OR")
										.append(System.lineSeparator()).toString());
							}
						}
						if (tableName.length() > 61) {
							message.append(new StringBuilder("PrimaryKey不符合标准化规范：").append(dataObjectFilePath)
								.append("表：").append(tableName).append("的自动生成的PrimaryKey过长，生成规则：PK_TableName")
								.append(System.lineSeparator()).toString());
						}
					}

					String indexPrefix = metaTable.getIndexPrefix4Create();
					// The index prefix shares indexMap with the PK_ entries, so a prefix spelled
					// "PK_X" collides with a table whose primary key is "X".
					oldTableKey = indexMap.get(indexPrefix.toUpperCase());
					// 同一表引用的索引前缀不一致，或与其他表的索引前缀重复
					if (!StringUtil.isBlankOrNull(indexPrefix)) {
						String tableIndexPrefix = tableIndexPrefixMap.get(tableName.toUpperCase());
						if (!StringUtil.isBlankOrNull(tableIndexPrefix)
								&& !tableIndexPrefix.equalsIgnoreCase(indexPrefix)) {
							message.append(new StringBuilder("索引不符合标准化规范：").append(dataObjectFilePath).append("表：")
									.append(tableName).append("的存在多个不同的索引前缀，配置错误!").append(System.lineSeparator())
									.toString());
						}

						if (!StringUtil.isBlankOrNull(oldTableKey) && !oldTableKey.equalsIgnoreCase(tableName)) {
							message.append(new StringBuilder("索引不符合标准化规范：").append(dataObjectFilePath).append("表：")
									.append(tableName).append("的索引前缀与表").append(oldTableKey).append("重复!")
									.append(System.lineSeparator()).toString());
						}
					}

					if (!StringUtil.isBlankOrNull(indexPrefix) && indexPrefix.length() > 49) {
						message.append(new StringBuilder("索引不符合标准化规范：").append(dataObjectFilePath).append("表：")
								.append(tableName).append("的索引过长").append(System.lineSeparator()).toString());
					}
					// Entries are registered only after the checks, so a table never collides with
					// itself. A later table with the same name overwrites them, and its values
					// become the reference for later ones.
					if (!StringUtil.isBlankOrNull(indexPrefix)) {
						oldTableKey = tableName;
						indexMap.put(indexPrefix.toUpperCase(), oldTableKey);
						tableIndexPrefixMap.put(tableName.toUpperCase(), indexPrefix);
					}
					if (!StringUtil.isBlankOrNull(primaryKey)) {
						oldTableKey = tableName;
						indexMap.put((new StringBuilder("PK_")).append(primaryKey.toUpperCase()).toString(),
								oldTableKey);
						tablePrimaryKeyMap.put(tableName.toUpperCase(), (new StringBuilder("PK_")).append(primaryKey)
								.toString());
					}

					// 同名表的字段类型、小数位数、精度需一致
					Map<String, MetaColumn> columns = tableColumns.get(tableName);
					if (columns == null) {
						columns = new HashMap<String, MetaColumn>();
						tableColumns.put(tableName, columns);
					}

					// 存储该表的所有字段
					Iterator<MetaColumn> iterator = metaTable.iterator();
					while (iterator.hasNext()) {
						MetaColumn metaColumn = iterator.next();
						String columnName = metaColumn.getBindingDBColumnName();
						String columnMapKey = (new StringBuilder(String.valueOf(tableName))).append(".")
								.append(columnName).toString();
						// Columns marked ignore-query are neither stored nor compared.
						if (metaColumn.isIgnoreQuery()) {
							continue;
						}

						// The first column seen for a table and column pair stays the reference.
						// Every later one is compared with it and never replaces it.
						MetaColumn preMetaColumn = columns.get(columnMapKey);
						if (preMetaColumn == null) {
							columns.put(columnMapKey, metaColumn);
							continue;
						}

						int dataType = metaColumn.getDataType();
						int oldDataType = preMetaColumn.getDataType();
						if (oldDataType != dataType) {
							message.append(new StringBuilder("数据类型不符合标准化规范：").append(dataObjectFilePath).append("表：")
									.append(tableName).append("的字段").append(columnName)
									.append("数据类型不一致,请检查！").append(System.lineSeparator()).toString());
						}

						int scale = metaColumn.getScale();
						int oldScale = preMetaColumn.getScale();
						// Scale and precision are compared only when the current column's type is
						// 1005. A mismatch in type alone is already reported above.
						if (1005 == dataType) {
							if (scale != oldScale) {
								message.append(new StringBuilder("数值小数位数不符合标准化规范：").append(dataObjectFilePath)
										.append("表：").append(tableName).append("的字段").append(columnName)
										.append("小数位数不一致,请检查！").append(System.lineSeparator()).toString());
							}
						}
						int precision = metaColumn.getPrecision();
						int oldPrecision = preMetaColumn.getPrecision();
						if (1005 == dataType) {
							if (precision != oldPrecision) {
								message.append(new StringBuilder("数值精度不符合标准化规范：").append(dataObjectFilePath)
										.append("表：").append(tableName).append("的字段").append(columnName)
										.append("数值精度不一致,请检查！").append(System.lineSeparator()).toString());
							}
						}
					}
				}

			}

		}

	}

	/**
	 * Decides whether a bound table name fits its project. A few fixed names and any "BK_" name
	 * always pass. A project key listed below, compared ignoring case, must match one of its
	 * prefixes or named exceptions. Any other project accepts every name. For example, in
	 * "mmconfig" "EMM_Stock" passes and "ESD_Order" fails, while in an unlisted project both pass.
	 */
	private static boolean isValidTableName(String projectKey, String dbTableName) {
		if ("SYS_Operator".equals(dbTableName) || "SYS_Role".equals(dbTableName)
				|| "SYS_DataCluster".equals(dbTableName) || "USER_Operator".equals(dbTableName)) {
			return true;
		}
		if (dbTableName.startsWith("BK_")) {
			return true;
		}
		if ("EGS_Material_FI_H".equals(dbTableName)) {
			return true;
		}

		if (projectKey.equalsIgnoreCase("basisconfig")) {
			if (dbTableName.startsWith("BK_") || dbTableName.startsWith("EGS_") || dbTableName.startsWith("EFI_")
					|| dbTableName.startsWith("ESA_") || dbTableName.startsWith("ERP_")
					|| dbTableName.startsWith("GS_")) {
				return true;
			}
			return false;
		}

		if (projectKey.equalsIgnoreCase("mmconfig")) {
			if (dbTableName.startsWith("EMM_") || dbTableName.equals("EPP_StorageLocationDtl")) {
				return true;
			}
			return false;
		}

		if (projectKey.equalsIgnoreCase("sdconfig")) {
			if (dbTableName.startsWith("ESD_") || dbTableName.equals("EMM_ShippingData4Plants")
					|| dbTableName.equals("EPP_RequirementClass")) {
				return true;
			}
			return false;
		}

		if (projectKey.equalsIgnoreCase("qmconfig")) {
			if (dbTableName.startsWith("EQM_") || dbTableName.equals("EMM_MoveTypeControl4QM")
					|| dbTableName.equals("ESD_DeliveryBillingType")) {
				return true;
			}
			return false;
		}

		if (projectKey.equalsIgnoreCase("ppconfig")) {
			if (dbTableName.startsWith("EPP_") || dbTableName.equals("ESD_AssignScheduleLineCate")
					|| dbTableName.equals("EMM_MaterialDocument") || dbTableName.equals("EGS_Material_Plant")
					|| dbTableName.equals("EMM_DocumentTypes") || dbTableName.equals("ESD_ItemCategories")) {
				return true;
			}
			return false;
		}

		if (projectKey.equalsIgnoreCase("ficonfig")) {
			if (dbTableName.startsWith("EFI_") || dbTableName.startsWith("EAM_") || dbTableName.startsWith("EBM_")
					|| dbTableName.startsWith("EAP_") || dbTableName.startsWith("EECS_")) {
				return true;
			}
			return false;
		}

		if (projectKey.equalsIgnoreCase("coconfig")) {
			if (dbTableName.startsWith("ECO_") || dbTableName.startsWith("EPC_") || dbTableName.startsWith("EPS_")
					|| dbTableName.startsWith("EPA_")) {
				return true;
			}
			return false;
		}

		if (projectKey.equalsIgnoreCase("psconfig")) {
			if (dbTableName.startsWith("EPS_") || dbTableName.startsWith("ECO_")) {
				return true;
			}
			return false;
		}

		if (projectKey.equalsIgnoreCase("pmconfig")) {
			if (dbTableName.startsWith("EPM_") || dbTableName.equals("EMM_SNNumberHead")
					|| dbTableName.equals("EPP_SchedulingParameters") || dbTableName.equals("EQM_NotificationType")) {
				return true;
			}
			return false;
		}

		if (projectKey.equalsIgnoreCase("hrconfig")) {
			if (dbTableName.startsWith("EHR_")) {
				return true;
			}
			return false;
		}

		// fmconfig is in excludeProjectKeys, so the form pass never reaches this branch. Only
		// stand-alone data objects in that project are judged by it.
		if (projectKey.equalsIgnoreCase("fmconfig")) {
			if (dbTableName.startsWith("EFM_")) {
				return true;
			}
			return false;
		}

		if (projectKey.equalsIgnoreCase("wmsconfig")) {
			if (dbTableName.startsWith("EWM_")) {
				return true;
			}
			return false;
		}

		if (projectKey.equalsIgnoreCase("copaconfig")) {
			if (dbTableName.startsWith("ECOPA_")) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Runs the control naming and type checks on every form outside the excluded projects, one
	 * form at a time.
	 */
	public static void checkFields(IMetaFactory metaFactory) throws Throwable {
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			String projectKey = metaFormProfile.getProject().getKey();
			if (excludeProjectKeys.contains(projectKey)) {
				continue;
			}

			String formKey = metaFormProfile.getKey();
			checkMetaFormFieldKey(metaFactory, formKey);
		}
	}

	/**
	 * Walks every UI component of one form and applies rules chosen by control type. Each rule
	 * chain generally stops at its first failure through continue, so a control gets at most one
	 * message. Bound data types, column keys and table names come from IDLookup by field key. Grid
	 * cells are handled in the last branch, keyed by cell type.
	 */
	public static void checkMetaFormFieldKey(IMetaFactory metaFactory, String formKey) throws Throwable {
		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		boolean hasTableFilterMean = hasTableFilterMean(metaForm);

		IDLookup idlookup = IDLookup.getIDLookup(metaForm);
		String filePath = getFilePath(metaFactory, formKey);

		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();
		// With matches, the whole key must fit, so the rule means "starts with A to Z". "OrderID"
		// passes, while "orderID" and "_Temp" fail.
		String regex = "^[A-Z].*?";
		while (iterator.hasNext()) {
			Map.Entry<String, AbstractMetaObject> entry = iterator.next();
			AbstractMetaObject abstractMetaObject = entry.getValue();
			// 检查Dict字典
			if (abstractMetaObject instanceof MetaDict) {
				MetaDict metaDict = (MetaDict) abstractMetaObject;
				String fieldKey = metaDict.getKey();
				String itemKey = metaDict.getItemKey();
				// Dictionaries whose item key is "Operator", and system fields, are skipped before
				// any rule runs.
				if ("Operator".equals(itemKey)) {
					continue;
				}

				if (SystemField.isSystemField(fieldKey)) {
					continue;
				}

				int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
				String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
				String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);
				boolean isAllowMultiSelection = metaDict.isAllowMultiSelection();

				if (!fieldKey.matches(regex)) {
					message.append(new StringBuilder("表头控件Dict字典命名不规范：").append(filePath).append(" 字段:")
							.append(fieldKey).append("首字母未大写").append(System.lineSeparator()).toString());
					continue;
				}

				// Creator、Modifier、ClientID单据级默认字段，不判断控件和数据类型的对应问题
				if (fieldKey.equalsIgnoreCase("Creator") || fieldKey.equalsIgnoreCase("Modifier")
						|| fieldKey.equalsIgnoreCase("ClientID")) {
					continue;
				}

				// 特殊的字段（表单中出现两个创建时间、创建人等）不做检查
				if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")) {
					continue;
				}
				if (otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
					continue;
				}

				// A bound multi-select dictionary must have type 1002, and a bound single-select
				// one type 1010, as the messages say. An unbound field, with a blank column key,
				// skips both tests.
				if (isAllowMultiSelection && !ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey)) {
					if (typeByFieldKey != 1002) {
						message.append(new StringBuilder("表头控件Dict字典数据类型不规范：").append(filePath).append(" 数据表:")
								.append(tableNameByFieldKey).append(" 字段").append(fieldKey)
								.append(" 是多选字典,数据类型不是String").append(System.lineSeparator()).toString());
						continue;
					}
				} else if (!isAllowMultiSelection && !ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey)) {
					if (typeByFieldKey != 1010) {
						message.append(new StringBuilder("表头控件Dict字典数据类型不规范：").append(filePath).append(" 数据表:")
								.append(tableNameByFieldKey).append(" 字段").append(fieldKey)
								.append(" 是单选字典,数据类型不是Long").append(System.lineSeparator()).toString());
						continue;
					}
				}

				// The "mirror" test is case-sensitive. "CustomerMirror" does not contain "mirror",
				// so it must end with "ID" to pass.
				if (!fieldKey.endsWith("ID") && !fieldKey.contains("mirror")) {
					message.append(new StringBuilder("表头控件Dict字典FieldKey命名不规范：").append(filePath).append(" 字段:")
							.append(fieldKey).append("不是mirror字段,并未以ID结尾").append(System.lineSeparator()).toString());
					continue;
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey)) {
					if (!columnKeyByFieldKey.endsWith("ID")) {
						message.append(new StringBuilder("表头控件Dict字典ColumnKey命名不规范：").append(filePath).append(" 字段:")
								.append(columnKeyByFieldKey).append(" 未以ID结尾").append(System.lineSeparator()).toString());
					}
				}

			} // 检查CheckBox复选框
			else if (abstractMetaObject instanceof MetaCheckBox) {
				MetaCheckBox metaCheckBox = (MetaCheckBox) abstractMetaObject;
				String fieldKey = metaCheckBox.getKey();

				int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
				String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
				String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

				if (!fieldKey.matches(regex)) {
					message.append(new StringBuilder("表头控件CheckBox复选框命名不规范：").append(filePath).append(" 字段:")
							.append(fieldKey).append("首字母未大写").append(System.lineSeparator()).toString());
					continue;
				}

				// 特殊的字段（表单中出现两个创建时间、创建人等）不做检查
				if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")) {
					continue;
				}
				if (otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
					continue;
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey)) {
					if (typeByFieldKey != 1001) {
						message.append(new StringBuilder("表头控件CheckBox数据类型不规范：").append(filePath).append(" 数据表:")
								.append(tableNameByFieldKey).append(" 字段").append(fieldKey).append("不是int类型")
								.append(System.lineSeparator()).toString());
						continue;
					}
				}

				if (!fieldKey.startsWith("Is")) {
					message.append(new StringBuilder("表头控件CheckBox复选框 FieldKey命名不规范：").append(filePath).append(" 字段:")
							.append(fieldKey).append("未以Is开头").append(System.lineSeparator()).toString());
					continue;
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey)) {
					if (!columnKeyByFieldKey.startsWith("Is")) {
						message.append(new StringBuilder("表头控件CheckBox复选框 ColumnKey命名不规范：").append(filePath)
								.append(" 字段:").append(columnKeyByFieldKey).append("未以Is开头")
								.append(System.lineSeparator()).toString());
					}
				}

			} // 检查UTCDatePicker数据类型
			else if (abstractMetaObject instanceof MetaUTCDatePicker) {
				MetaUTCDatePicker metaUTCdate = (MetaUTCDatePicker) abstractMetaObject;
				String fieldKey = metaUTCdate.getKey();

				int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
				String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
				String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);
				if (!fieldKey.matches(regex)) {
					message.append(new StringBuilder("表头控件UTCDatePicker时间类型命名不规范：").append(filePath).append(" 字段:")
							.append(fieldKey).append("首字母未大写").append(System.lineSeparator()).toString());
					continue;
				}

				// 特殊的字段（表单中出现两个创建时间、创建人等）不做检查
				if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")) {
					continue;
				}
				if (otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
					continue;
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey)) {
					if (typeByFieldKey != 1010) {
						message.append(new StringBuilder("表头控件UTCDatePicker数据类型不规范：").append(filePath).append(" 数据表:")
								.append(tableNameByFieldKey).append(" 字段").append(fieldKey).append(" Long类型 ")
								.append(System.lineSeparator()).toString());
						continue;
					}
				}

				if (!fieldKey.endsWith("Date") && !fieldKey.contains("mirror")) {
					message.append(new StringBuilder("表头控件UTCDatePicker时间类型 FieldKey命名不规范：").append(filePath)
							.append(" 字段:").append(fieldKey).append("不是mirror字段,并未以Date结尾")
							.append(System.lineSeparator()).toString());
					continue;
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey)) {
					if (!columnKeyByFieldKey.endsWith("Date")) {
						message.append(new StringBuilder("表头控件UTCDatePicker时间类型 ColumnKey命名不规范：").append(filePath)
								.append(" 字段:").append(columnKeyByFieldKey).append("未以Date结尾")
								.append(System.lineSeparator()).toString());
					}
				}
			} // 检查DatePicker时间类型
			else if (abstractMetaObject instanceof MetaDatePicker) {
				MetaDatePicker metaDatePicker = (MetaDatePicker) abstractMetaObject;
				String fieldKey = metaDatePicker.getKey();

				int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
				String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
				String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

				if (!fieldKey.matches(regex)) {
					message.append(new StringBuilder("表头控件DatePicker时间类型命名不规范：").append(filePath).append(" 字段:")
							.append(fieldKey).append("首字母未大写").append(System.lineSeparator()).toString());
					continue;
				}

				// 特殊的字段（表单中出现两个创建时间、创建人等）不做检查
				if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")
						|| fieldKey.equalsIgnoreCase("CreateTime") || fieldKey.equalsIgnoreCase("ModifyTime")) {
					continue;
				}
				if (otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
					continue;
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey)) {
					if (typeByFieldKey != 1003 && typeByFieldKey != 1004) {
						message.append(new StringBuilder("表头控件DatePicker数据类型不规范：").append(filePath).append(" 数据表:")
								.append(tableNameByFieldKey).append(" 字段").append(fieldKey)
								.append(" 不是date,datetime类型").append(System.lineSeparator()).toString());
						continue;
					}
				}

				if (!fieldKey.endsWith("Time") && !fieldKey.contains("mirror")) {
					message.append(new StringBuilder("表头控件DatePicker时间类型 FieldKey命名不规范：").append(filePath).append(" 字段:")
							.append(fieldKey).append("不是mirror字段,并未以Time结尾").append(System.lineSeparator())
							.toString());
					continue;
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey)) {
					if (!columnKeyByFieldKey.endsWith("Time")) {
						message.append(new StringBuilder("表头控件DatePicker时间类型 ColumnKey命名不规范：").append(filePath)
								.append(" 字段:").append(columnKeyByFieldKey).append("不是mirror字段,并未以Time结尾")
								.append(System.lineSeparator()).toString());
					}
				}

			} // 检查TextEditor字符串文本编辑框
			else if (abstractMetaObject instanceof MetaTextEditor) {
				MetaTextEditor textEditor = (MetaTextEditor) abstractMetaObject;
				String fieldKey = textEditor.getKey();

				int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
				String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
				String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

				if (!fieldKey.matches(regex)) {
					message.append(new StringBuilder("表头控件TextEditor类型命名不规范：").append(filePath).append(" 字段:")
							.append(fieldKey).append("首字母未大写").append(System.lineSeparator()).toString());
					continue;
				}

				// 特殊的字段（表单中出现两个创建时间、创建人等）不做检查
				if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")) {
					continue;
				}
				if (otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
					continue;
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey)) {
					if (typeByFieldKey != 1002) {
						message.append(new StringBuilder("表头控件TextEditor数据类型不规范：").append(filePath).append(" 数据表:")
								.append(tableNameByFieldKey).append(" 字段").append(fieldKey)
								.append(" 不是String类型").append(System.lineSeparator()).toString());
						continue;
					}
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey)) {
					if (!columnKeyByFieldKey.matches(regex)) {
						message.append(new StringBuilder("表头控件TextEditor类型 ColumnKey命名不规范：").append(filePath).append(" 字段:")
								.append(columnKeyByFieldKey).append("首字母未大写").append(System.lineSeparator()).toString());
					}
				}

			} // 检查TextArea文本域
			else if (abstractMetaObject instanceof MetaTextArea) {
				MetaTextArea textArea = (MetaTextArea) abstractMetaObject;
				String fieldKey = textArea.getKey();

				int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
				String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
				String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

				if (!fieldKey.matches(regex)) {
					message.append(new StringBuilder("表头控件TextArea类型命名不规范：").append(filePath).append(" 字段:")
							.append(fieldKey).append("首字母未大写").append(System.lineSeparator()).toString());
					continue;
				}

				// 特殊的字段（表单中出现两个创建时间、创建人等）不做检查
				if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")) {
					continue;
				}
				if (otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
					continue;
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey)) {
					// Either 1011 or 1002 is accepted, as the message says, so text areas may bind
					// to either of the two string-like types.
					if (typeByFieldKey != 1011 && typeByFieldKey != 1002) {
						message.append(new StringBuilder("表头控件TextArea数据类型不规范：").append(filePath).append(" 数据表:")
								.append(tableNameByFieldKey).append(" 字段").append(fieldKey)
								.append(" 不是text,String类型").append(System.lineSeparator()).toString());
						continue;
					}
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey)) {
					if (!columnKeyByFieldKey.matches(regex)) {
						message.append(new StringBuilder("表头控件TextArea类型 ColumnKey命名不规范：").append(filePath).append(" 字段:")
								.append(columnKeyByFieldKey).append("首字母未大写").append(System.lineSeparator()).toString());
					}
				}
			} // 检查ComboBox
			else if (abstractMetaObject instanceof MetaComboBox) {
				MetaComboBox comboBox = (MetaComboBox) abstractMetaObject;
				String fieldKey = comboBox.getKey();

				if (!fieldKey.matches(regex)) {
					message.append(new StringBuilder("表头控件ComboBox类型命名不规范：").append(filePath).append(" 字段:")
							.append(fieldKey).append("首字母未大写").append(System.lineSeparator()).toString());
					continue;
				}

				// 特殊的字段（表单中出现两个创建时间、创建人等）不做检查
				if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")
						|| fieldKey.equalsIgnoreCase("Status")) {
					continue;
				}
				if (otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
					continue;
				}
			} // 检查NumberEditor
			else if (abstractMetaObject instanceof MetaNumberEditor) {
				MetaNumberEditor numberEditor = (MetaNumberEditor) abstractMetaObject;
				String fieldKey = numberEditor.getKey();

				int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
				String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
				String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);
				int scale = numberEditor.getScale();

				if (!fieldKey.matches(regex)) {
					message.append(new StringBuilder("表头控件NumberEditor类型命名不规范：").append(filePath).append(" 字段：")
							.append(fieldKey).append("首字母未大写").append(System.lineSeparator()).toString());
					continue;
				}

				// 特殊的字段（表单中出现两个创建时间、创建人等）不做检查
				if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")) {
					continue;
				}
				if (otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
					continue;
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey)) {
					if (typeByFieldKey != 1005 && typeByFieldKey != 1010 && typeByFieldKey != 1001) {
						message.append(new StringBuilder("表头控件NumberEditor数据类型不规范：").append(filePath).append(" 数据表:")
								.append(tableNameByFieldKey).append(" 字段：").append(fieldKey)
								.append(" 不是Numeric,Long,int类型").append(System.lineSeparator()).toString());
						continue;
					}
				}

				// Types 1010 and 1001 must have scale 0. For other types, only the column-key
				// capital-letter rule runs, and only when the column is bound and not a system
				// field.
				if (typeByFieldKey == 1010 || typeByFieldKey == 1001) {
					if (scale != 0) {
						message.append(new StringBuilder("表头控件NumberEditor数值小数位数不符合标准化规范：").append(filePath)
								.append(" 字段：").append(fieldKey).append(System.lineSeparator()).toString());
					}
				} else {
					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey)) {
						if (!columnKeyByFieldKey.matches(regex)) {
							message.append(new StringBuilder("表头控件NumberEditor类型 ColumnKey命名不规范：").append(filePath)
									.append(" 字段:").append(columnKeyByFieldKey).append("首字母未大写")
									.append(System.lineSeparator()).toString());
						}
						continue;
					}
				}
			} // 检查RadioButton
			else if (abstractMetaObject instanceof MetaRadioButton) {
				MetaRadioButton radioButton = (MetaRadioButton) abstractMetaObject;
				String fieldKey = radioButton.getKey();

				int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
				String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
				String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);
				if (!fieldKey.matches(regex)) {
					message.append(new StringBuilder("表头控件RadioButton类型命名不规范：").append(filePath).append(" 字段：")
							.append(fieldKey).append("首字母未大写").append(System.lineSeparator()).toString());
					continue;
				}

				// 特殊的字段（表单中出现两个创建时间、创建人等）不做检查
				if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")) {
					continue;
				}
				if (otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
					continue;
				}

				// The column-key rule sits inside the bound test, so an unbound radio button gets
				// only the capital-letter rule.
				if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey)) {
					if (typeByFieldKey != 1001 && typeByFieldKey != 1002) {
						message.append(new StringBuilder("表头控件RadioButton数据类型不规范：").append(filePath).append(" 数据表：")
								.append(tableNameByFieldKey).append(" 字段：").append(fieldKey)
								.append(" 不是int,String类型").append(System.lineSeparator()).toString());
						continue;
					}

					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey)) {
						if (!columnKeyByFieldKey.matches(regex)) {
							message.append(new StringBuilder("表头控件RadioButton类型 ColumnKey命名不规范：").append(filePath)
									.append(" 字段:").append(columnKeyByFieldKey).append("首字母未大写")
									.append(System.lineSeparator()).toString());
						}
					}
				}

			} // 检查明细行控件
			else if (abstractMetaObject instanceof MetaGridCell) {
				MetaGridCell metaGridCell = (MetaGridCell) abstractMetaObject;
				String fieldKey = metaGridCell.getKey();
				int cellType = metaGridCell.getCellType();
				String columnKey = metaGridCell.getColumnKey();

				int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
				String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

				// 系统字段及以_NODB4Other结尾的字段不做检查
				// 特殊的字段（表单中出现两个创建时间、创建人等）不做检查
				if (SystemField.isSystemField(fieldKey) || fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One")
						|| fieldKey.endsWith("_Two")) {
					continue;
				}
				if (otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
					continue;
				}

				if (!fieldKey.matches(regex)) {
					message.append(new StringBuilder("字段Key命名不规范：").append(filePath).append(" 字段：").append(fieldKey)
							.append("首字母未大写").append(System.lineSeparator()).toString());
				}

				if (!ERPStringUtil.isBlankOrStrNull(columnKey) && !SystemField.isSystemField(columnKey)) {
					if (!columnKey.matches(regex)) {
						message.append(new StringBuilder("字段ColumnKey命名不规范：").append(filePath).append(" 字段：")
								.append(columnKey).append("首字母未大写").append(System.lineSeparator()).toString());
					}
				}

				if (cellType == 206) { // DICT

					// The raw AllowMultiSelection attribute is read alongside the resolved
					// property. The naming rules below apply only when the property is false and
					// the attribute is absent, so an explicit "false" attribute turns them off.
					String isAllowMultiSelection = metaGridCell.getAttribute("AllowMultiSelection");

					// The cast assumes a dictionary cell, type 206, carries dictionary properties.
					MetaDictProperties properties = (MetaDictProperties) metaGridCell.getProperties();
					boolean allowMultiSelection = properties.isAllowMultiSelection();

					// Creator、Modifier单据级默认字段，不判断控件和数据类型的对应问题
					if (fieldKey.equalsIgnoreCase("Creator") || fieldKey.equalsIgnoreCase("Modifier")) {
						continue;
					}

					if (allowMultiSelection && !ERPStringUtil.isBlankOrStrNull(columnKey)) {
						if (typeByFieldKey != 1002) {
							message.append(new StringBuilder("明细行Dict字典数据类型不规范：").append(filePath).append(" 数据表：")
									.append(tableNameByFieldKey).append(" 字段：").append(fieldKey)
									.append(" 是多选字典,数据类型不是String").append(System.lineSeparator()).toString());
							continue;
						}
					} else if (!allowMultiSelection && !ERPStringUtil.isBlankOrStrNull(columnKey)) {
						if (typeByFieldKey != 1010) {
							message.append(new StringBuilder("明细行Dict字典数据类型不规范：").append(filePath).append(" 数据表：")
									.append(tableNameByFieldKey).append(" 字段：").append(fieldKey)
									.append(" 不是多选字典,数据类型不是Long").append(System.lineSeparator()).toString());
							continue;
						}
					}

					// Single-select cells must end in "ID" unless the key contains "mirror". A
					// bound, non-system column must also end in "ID".
					if (!allowMultiSelection && isAllowMultiSelection == null) {
						if (!fieldKey.endsWith("ID") && !fieldKey.contains("mirror")) {
							message.append(new StringBuilder("明细行DICT组件FieldKey命名不规范：").append(filePath).append(" 字段:")
									.append(fieldKey).append("不是mirror字段,并未以ID结尾").append(System.lineSeparator())
									.toString());
							continue;
						}
						if (!ERPStringUtil.isBlankOrStrNull(columnKey) && !SystemField.isSystemField(columnKey)) {
							// 检查 DICT 组件，单选的 ColumnKey 必须以 ID 结尾
							if (!columnKey.endsWith("ID")) {
								message.append(new StringBuilder("明细行DICT组件ColumnKey命名不规范：").append(filePath).append(" 字段:")
										.append(columnKey).append(" 未以ID结尾").append(System.lineSeparator()).toString());
							}
						}
					}

				} else if (cellType == 201) { // CHECKBOX

					// Check-box cells must bind type 1001 and start with "Is", both for the key
					// and for any non-system bound column.
					if (!ERPStringUtil.isBlankOrStrNull(columnKey)) {
						if (typeByFieldKey != 1001) {
							message.append(new StringBuilder("明细行CheckBox数据类型不规范：").append(filePath).append(" 数据表：")
									.append(tableNameByFieldKey).append(" 字段：").append(fieldKey)
									.append(" 不是int类型").append(System.lineSeparator()).toString());
							continue;
						}
					}

					if (!fieldKey.startsWith("Is")) {
						message.append(new StringBuilder("明细行CheckBox组件FieldKey命名不规范：").append(filePath).append(" 字段：")
								.append(fieldKey).append("未以Is开头").append(System.lineSeparator()).toString());
						continue;
					}

					if (!ERPStringUtil.isBlankOrStrNull(columnKey) && !SystemField.isSystemField(columnKey)) {
						if (!columnKey.startsWith("Is")) {
							message.append(new StringBuilder("明细行CheckBox组件ColumnKey命名不规范：").append(filePath).append(" 字段：")
									.append(columnKey).append("未以Is开头").append(System.lineSeparator()).toString());
						}
					}

				} else if (cellType == 254) { // UTCDATEPICKER

					if (!ERPStringUtil.isBlankOrStrNull(columnKey)) {
						if (typeByFieldKey != 1010) {
							message.append(new StringBuilder("明细行UTCDatePicker数据类型不规范：").append(filePath).append(" 数据表：")
									.append(tableNameByFieldKey).append(" 字段：").append(fieldKey).append(" Long类型 ")
									.append(System.lineSeparator()).toString());
							continue;
						}
					}

					// Same suffix rule as the header UTC picker: "Date", unless the key contains
					// "mirror".
					if (!fieldKey.endsWith("Date") && !fieldKey.contains("mirror")) {
						message.append(new StringBuilder("明细行UTCDatePicker命名不规范：").append(filePath).append(" 字段：")
								.append(fieldKey).append("不是mirror字段,并未以Date结尾").append(System.lineSeparator())
								.toString());
						continue;
					}

					if (!ERPStringUtil.isBlankOrStrNull(columnKey) && !SystemField.isSystemField(columnKey)) {
						if (!columnKey.endsWith("Date")) {
							message.append(new StringBuilder("明细行UTCDatePicker组件ColumnKey命名不规范：").append(filePath).append(" 字段：")
									.append(columnKey).append("未以Date结尾").append(System.lineSeparator()).toString());
						}
					}

				} else if (cellType == 205) { // DATEPICKER

					if (!ERPStringUtil.isBlankOrStrNull(columnKey)) {
						if (typeByFieldKey != 1003 && typeByFieldKey != 1004) {
							message.append(new StringBuilder("明细行DatePicker数据类型不规范：").append(filePath).append(" 数据表：")
									.append(tableNameByFieldKey).append(" 字段：").append(fieldKey)
									.append(" 不是date,datetime类型").append(System.lineSeparator()).toString());
							continue;
						}
					}

					// Same suffix rule as the header DatePicker: "Time", unless the key contains
					// "mirror". CreateTime and ModifyTime have no special skip here.
					if (!fieldKey.endsWith("Time") && !fieldKey.contains("mirror")) {
						message.append(new StringBuilder("明细行DatePicker命名不规范：").append(filePath).append(" 字段：")
								.append(fieldKey).append("不是mirror字段,并未以Time结尾").append(System.lineSeparator())
								.toString());
						continue;
					}

					if (!ERPStringUtil.isBlankOrStrNull(columnKey) && !SystemField.isSystemField(columnKey)) {
						if (!columnKey.endsWith("Time")) {
							message.append(new StringBuilder("明细行DatePicker组件ColumnKey命名不规范：").append(filePath).append(" 字段：")
									.append(columnKey).append("未以Time结尾").append(System.lineSeparator()).toString());
						}
					}

				} else if (cellType == 215) { // TEXTEDITOR

					if (!ERPStringUtil.isBlankOrStrNull(columnKey)) {
						if (typeByFieldKey != 1002) {
							message.append(new StringBuilder("明细行TextEditor数据类型不规范：").append(filePath).append(" 数据表：")
									.append(tableNameByFieldKey).append(" 字段：").append(fieldKey)
									.append(" 不是String类型").append(System.lineSeparator()).toString());
							continue;
						}
					}

				} else if (cellType == 246) { // TEXTAREA

					if (!ERPStringUtil.isBlankOrStrNull(columnKey)) {
						if (typeByFieldKey != 1011 && typeByFieldKey != 1002) {
							message.append(new StringBuilder("明细行TextArea数据类型不规范：").append(filePath).append(" 数据表：")
									.append(tableNameByFieldKey).append(" 字段：").append(fieldKey)
									.append(" 不是text,String类型").append(System.lineSeparator()).toString());
							continue;
						}
					}

				} else if (cellType == 210) { // NUMBEREDITOR
					MetaNumberEditorProperties numberEditorProperties = (MetaNumberEditorProperties) metaGridCell
							.getProperties();
					// The cast assumes a number-editor cell, type 210, carries number-editor
					// properties. Scale is read from them rather than from the bound column.
					int scale = numberEditorProperties.getScale();

					if (!ERPStringUtil.isBlankOrStrNull(columnKey)) {
						if (typeByFieldKey != 1005 && typeByFieldKey != 1010 && typeByFieldKey != 1001) {
							message.append(new StringBuilder("明细行NumberEditor数据类型不规范：").append(filePath).append(" 数据表：")
									.append(tableNameByFieldKey).append(" 字段：").append(fieldKey)
									.append(" 不是Numeric,Long,int类型").append(System.lineSeparator()).toString());
							continue;
						}
					}

					// Long或int类型不允许设置小数位数
					if (typeByFieldKey == 1010 || typeByFieldKey == 1001) {
						if (scale != 0) {
							message.append(new StringBuilder("明细行控件NumberEditor,绑定数据源字段类型为Long或者int;小数位数不符合标准化规范：")
									.append(filePath).append(" 字段：").append(fieldKey)
									.append(System.lineSeparator()).toString());
							continue;
						}
					}

					// Cells that pass this condition are skipped; any other numeric cell gets an
					// alignment message in the alignment section of the report.
					if (metaGridCell.getFormat() != null && 2 == metaGridCell.getFormat().getHAlign()
							&& !numberEditorProperties.isUseGroupingSeparator() || typeByFieldKey == 1010) {
						continue;
					}
					// Because && binds tighter than ||, a type 1010 cell is always skipped.
					// Otherwise a cell passes only with a format set, horizontal align 2 and no
					// grouping separator. For example, a type 1005 cell with align 2 and grouping
					// turned on is reported here.
					alignMessage.append(
							new StringBuilder("明细行控件NumberEditor,绑定数据源字段类型为")
									.append(DataType.toString(typeByFieldKey)).append("并且千分位分割设置为")
									.append(numberEditorProperties.isUseGroupingSeparator())
									.append(";水平对齐方式异常：").append(filePath).append(" 字段：").append(fieldKey)
									.append("请检查是否需要设置水平对齐：靠右").append(System.lineSeparator()).toString());
				} else if (cellType == 213) {

					if (!ERPStringUtil.isBlankOrStrNull(columnKey)) {
						if (typeByFieldKey != 1001 && typeByFieldKey != 1002) {
							message.append(new StringBuilder("明细行RadioButton数据类型不规范：").append(filePath).append(" 数据表：")
									.append(tableNameByFieldKey).append(" 字段：").append(fieldKey)
									.append(" 不是int,String类型").append(System.lineSeparator()).toString());
							continue;
						}
					}

				}
			}
		}
	}

	/**
	 * Writes message, then a fixed separator line, then alignMessage, as UTF-8. The file is
	 * created or truncated, and the writer is closed in finally even when a write fails.
	 */
	public static void write(String path) throws IOException {
		BufferedWriter bw = null;
		try {
			File file = new File(path);
			bw = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8));
			bw.write(message.toString());
			bw.write(new StringBuilder(
					"=============================分割线   以下是format属性水平对齐方式检查=============================").append(System.lineSeparator()).toString());
			bw.write(alignMessage.toString());
			bw.flush();
		} finally {
			if (bw != null) {
				bw.close();
			}
		}
	}

	/**
	 * Builds the report path of a form from its project key and resource. Paths.get parses the
	 * joined string by the platform's path rules. The form list must know formKey.
	 */
	public static String getFilePath(IMetaFactory metaFactory, String formKey) throws Throwable {
		MetaFormProfile formProfile = metaFactory.getMetaFormList().get(formKey);

		String resource = formProfile.getResource();
		String projectKey = formProfile.getProject().getKey();
		String filePath = new StringBuilder(String.valueOf(projectKey)).append(File.separator).append(resource)
				.toString();
		return Paths.get(filePath).toString();
	}

	/**
	 * Same as getFilePath, but for a data object, resolved through the data-object list by key.
	 */
	public static String getDataObjectFilePath(IMetaFactory metaFactory, String dataObjectKey) throws Throwable {
		MetaDataObjectProfile dataObjectProfile = metaFactory.getDataObjectList().get(dataObjectKey);

		String resource = dataObjectProfile.getResource();
		String projectKey = dataObjectProfile.getProject().getKey();
		String filePath = new StringBuilder(String.valueOf(projectKey)).append(File.separator).append(resource)
				.toString();
		return Paths.get(filePath).toString();
	}

	/**
	 * A table is checked only if it is persistent, has at least one column, and is not a _NODB or
	 * _NODB4Other table. Such a table counts only if its name contains "grid" in any case.
	 * "EMM_Temp_NODB" is left out, while "EMM_Grid1_NODB" is still checked.
	 */
	private static boolean isValidTable(MetaTable metaTable) {
		// 不可持久化的表不检查
		if (!metaTable.isPersist()) {
			return false;
		}

		// 表名以_NODB或_NODB4Other结尾且不含grid的表不检查
		String tableName = metaTable.getBindingDBTableName();
		if (tableName.endsWith("_NODB4Other") || tableName.endsWith("_NODB")) {
			if (tableName.toLowerCase().indexOf("grid") == -1) {
				return false;
			}
		}

		if (metaTable.items().size() <= 0) {
			return false;
		}

		return true;
	}

	/**
	 * True once any macro of the form contains the TableEditor.editorCondition() call text. The
	 * loop stops at the first match, and a form without macros gives false.
	 */
	private static boolean hasTableFilterMean(MetaForm metaForm) {
		boolean hasTableFilterMean = false;
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();

		if (macroCollection != null) {
			for (MetaMacro metaMacro : macroCollection) {
				String macroContent = metaMacro.getContent();
				hasTableFilterMean = macroContent
						.contains("com.vellelia.erp.formEdit.TableEditor.editorCondition()");
				if (hasTableFilterMean) {
					break;
				}
			}
		}
		return hasTableFilterMean;
	}

	/**
	 * Tells a caller to skip a field whose key ends with "_Head". This happens when the form's
	 * macros use the editorCondition() call, or when the field's own ValueChanged text contains
	 * that call. Every other key gives false, so the normal rules apply. For example, "Plant_Head"
	 * with no macro and no ValueChanged is still checked.
	 */
	private static boolean otherChecks(IDLookup idlookup, String fieldKey, boolean hasTableFilterMean) throws Exception {
		String valueChanged = idlookup.getValueChangedByFieldKey(fieldKey);
		if (fieldKey.endsWith("_Head")) {
			if (hasTableFilterMean) {
				return true;
			}

			if (valueChanged != null) {
				return valueChanged.contains("com.vellelia.erp.formEdit.TableEditor.editorCondition()");
			}
		}
		return false;
	}
}
