/*
 * Audits every form in a loaded solution for field key naming rules and for agreement between each
 * control's kind and the data type, column name and precision of the field it is bound to. For
 * each form that passes the filters, checkFields first validates the default sort fields of its
 * grids, then flags keys with meaningless numeric or _copy suffixes, then walks every UI component
 * and applies the rules for its control kind. Per-field type, column and table come from one
 * IDLookup built per form. Every finding is a message string handed to ErpToolUtils.addResult
 * under this check's name. EXCLUDE_MAP, ITEMKEY_EXCLUDE and otherChecks decide which fields and
 * dictionary cells are left out.
 */
package com.vellelia.erp.inspection;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.DataType;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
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
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/***
 * 检查表单中字段的命名规范以及与数据源字段类型的对应关系
 */
public class CheckFields implements ICheckTool {

	/**
	 * Command-line entry point. It builds a metadata factory from the solution paths found in the
	 * program arguments, runs the full check, and then calls ErpToolUtils.genFiles with a fixed
	 * output path. If execute throws, genFiles is never reached.
	 */
	public static void main(String[] args) throws Throwable {
		String filePath = "D:\\CheckField.md";

		// 加载方案
		String[] solutionPaths = MetaUtils.getSolutionPathFromProgramArgsAndBpmAndWebDesignerAndErpTool(args);
		// The factory returned here is the only input to execute. Every form, data object and data
		// object profile is read through it.
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPaths);

		CheckFields checkFields = new CheckFields();
		checkFields.execute(metaFactory);

		// This call comes after execute, so it runs only once every form has been checked and
		// every result handed over.
		ErpToolUtils.genFiles(filePath);
	}

	/**
	 * 工具检查名称
	 */
	@Override
	public String getCheckName() {
		// This label is the first argument of every ErpToolUtils.addResult call below, so it tags
		// each finding this class reports.
		return "FieldKey检查";
	}

	/**
	 * ItemKey可以排除检查的项目
	 */
	private static List<String> ITEMKEY_EXCLUDE = Arrays.asList("yigoee-scenarioplan-main-project",
			"V_SP00_JobRole");

	/**
	 * 排除的字段
	 */
	private static Map<String, List<String>> EXCLUDE_MAP = new HashMap<String, List<String>>() {
		{
			// Keys are form keys and values are field keys, matched exactly by checkExclude. For
			// example, form MM_ABCAnalysis4CycleCounting skips FromDate1 but would still check a
			// field named FromDate3.
			put("MM_ABCAnalysis4CycleCounting",
					new ArrayList<>(Arrays.asList("FromDate1", "FromDate2", "ToDate1", "ToDate2")));

			put("MMDataInterfaceTest",
					new ArrayList<>(Arrays.asList("GoodsReceiptNormal_5000", "saleorder_304", "saleorder_305")));

			// Matching is case-sensitive and literal, so ConfirmDate1 on this form is still
			// checked: only ConfirmDate2 and ConfirmDate3 are listed.
			put("SD_ATPcheck",
					new ArrayList<>(Arrays.asList("DeliveryConfirmDate1", "DeliveryConfirmDate2",
							"DeliveryConfirmDate3", "ConfirmDate2", "ConfirmDate3", "ConfirmQuantity1",
							"ConfirmQuantity2", "ConfirmQuantity3", "DeliveryDate1", "DeliveryDate2",
							"DeliveryDate3")));

			// A single field can be listed. Here only GB_Creator is excluded and every other field
			// of the form is checked normally.
			put("SD_GoldTaxBillingVoucher_Rpt", new ArrayList<>(Arrays.asList("GB_Creator")));
		}
	};

	/**
	 * 执行检查
	 */
	@Override
	public void execute(IMetaFactory metaFactory) throws Throwable {
		// Delegates the whole run to checkFields. Nothing is done before or after it.
		checkFields(metaFactory);
	}

	/**
	 * 通过表单的IDLookup检查各控件的命名与数据类型
	 */
	public void checkFields(IMetaFactory metaFactory) throws Throwable {

		// Each profile in this list is one form. Forms are checked independently and share only
		// the static exclusion tables.
		MetaFormList metaFormList = metaFactory.getMetaFormList();

		for (MetaFormProfile metaFormProfile : metaFormList) {
			
			String projectKey = metaFormProfile.getProject().getKey();
			// A form counts as an extension when its extend value is not blank. Such forms are
			// skipped by the filter below.
			boolean isExtend = !StringUtil.isBlankOrNull(metaFormProfile.getExtend());
			
			String formKey = metaFormProfile.getKey();

			// 排除的项目、扩展表单、国际化表单以及特殊表单不检查
			if (exclude(projectKey) 
					|| isExtend
					|| isI18N(metaFactory,metaFormProfile.getKey()) 
					|| exceptionFormKey(formKey)) {
				// The four tests short-circuit in order, and the form metadata is loaded only
				// after all of them pass. exceptionFormKey catches just GridSettingVariantDialog.
				continue;
			}

			@SuppressWarnings("unused")
			String formCaption = metaFormProfile.getCaption();

			// The IDLookup, component map, key list and table collection used below are all
			// derived from this one form object.
			MetaForm metaForm = metaFactory.getMetaForm(formKey);

			// 是否含有表过滤宏
			boolean hasTableFilterMean = hasTableFilterMean(metaForm);
			
			// 获取IDLookUp对象
			// 通过IDLookUp对象获取到该表单的所有的成员并进行检查
			IDLookup idlookup = IDLookup.getIDLookup(metaForm);

			// This path is embedded in most messages so that each finding names where the form is
			// configured.
			String filePath = ErpToolUtils.getFilePath(metaFactory, formKey);
			HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
			// The iterator is created here but consumed only by the component loop that runs after
			// the grid and key checks.
			Iterator<Map.Entry<String, AbstractMetaObject>> iterator = allUIComponents.entrySet().iterator();

			MetaTableCollection tableCollection = null;
			// tableCollection stays null for a form whose data source or data object is missing.
			// Every precision check later tests it for null before use.
			if (metaForm.getDataSource() != null && metaForm.getDataSource().getDataObject() != null) // 有的表单配置了数据源，但是没有具体制定数据源信息了所以会出现NullPointException
				tableCollection = metaForm.getDataSource().getDataObject().getTableCollection();

			List<MetaGrid> metaGrids = idlookup.getMetaGrids();// 当前表单的所有的明细表
			// Sort-field findings for all grids of a form go into one list, handed over once after
			// the loop. A form without grids hands over nothing here.
			if (metaGrids != null && metaGrids.size() > 0) {
				List<Object> resultList = new ArrayList<Object>();
				for (MetaGrid metaGrid : metaGrids) {

					// Only a literal quoted list is parsed. A value containing "(" is treated as
					// an expression and skipped, and so is one not wrapped in single quotes.
					String gridDefaultSortField = metaGrid.getGridDefaultSortField();
					// 检查这个值是否有数据并且不包含函数调用
					if (StringUtils.isNotBlank(gridDefaultSortField) && gridDefaultSortField.indexOf("(") < 0 && gridDefaultSortField.startsWith("'") && gridDefaultSortField.endsWith("'")) {
						int index = gridDefaultSortField.length() - 1;
						// Example: 'Code, Name' has its quotes stripped to give Code, Name, is
						// split on commas, and after trimming Code and Name are each looked up.
						// StringUtils.split drops empty tokens, so 'A,,B' checks only A and B.
						String tmp = StringUtils.substring(gridDefaultSortField, 1, index);
						String split[] = StringUtils.split(tmp, ",");
						for (String str : split) {
							String cellKey = StringUtils.trim(str);// 这个值必须是本明细表的字段
							String gridKey = idlookup.getGridKeyByFieldKey(cellKey);
							// A cell key is reported when the lookup finds no grid for it, or
							// finds a different grid. For example, a key belonging to grid Detail2
							// listed in Detail1's sort field is reported.
							if (StringUtils.isBlank(gridKey) || !StringUtils.equals(gridKey, metaGrid.getKey())) {
								resultList.add("表单【" + formKey + "】中 表格 " + metaGrid.getKey() + "的 GridDefaultSortField 中存在表格中未定义字段" + cellKey);
							}
						}
					}
				}
				ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
			}

			// With String.matches the whole key must match, so this only demands an ASCII capital
			// as the first character. Amount passes; amount and _Amount fail.
			String regex = "^[A-Z].*?";// 命名规则正则表达式（大写字母开头的）
			List<String> allKeys = metaForm.getAllKeys();
			String invalidEnd = ".*(_[1-9]\\d*|_copy)$";
			for (String fieldKey : allKeys) {
				List<Object> resultList = new ArrayList<Object>();
				// The pattern matches an underscore plus a number not starting with 0, or _copy,
				// at the end, case-sensitively. Qty_1 and Qty_12 are reported; Qty_0 and Qty_Copy
				// are not.
				boolean matches = fieldKey.matches(invalidEnd);
				if (matches) {
					resultList.add("表单【" + formKey + "】中字段【" + fieldKey + "】的Key不符合规范(不允许使用 _1,_copy 这样没业务意义的后缀)");
				}

				// A fresh list is handed over for each key, even when it is empty, so there is one
				// call per key.
				ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
			}

			// Each component gets its own list. Only the first matching instanceof branch runs, so
			// branch order decides which rules apply to a component that matches more than one
			// type. A branch reaches the addResult at the loop's end unless it continues early.
			while (iterator.hasNext()) {
				List<Object> resultList = new ArrayList<Object>();
				Map.Entry<String, AbstractMetaObject> entry = iterator.next();
				AbstractMetaObject abstractMetaObject = entry.getValue();
				if (abstractMetaObject instanceof MetaDict) { // 表头字典控件检查
					MetaDict metaDict = (MetaDict) abstractMetaObject;
					String fieldKey = metaDict.getKey();
					// An excluded field is dropped before anything is recorded, and no addResult
					// call is made for it.
					if (checkExclude(formKey, fieldKey)) {
						continue;
					}
					String fielCaption = metaDict.getCaption();
					String itemKey = metaDict.getItemKey(); // 字典key
					
					// Dictionaries whose item key is Operator, and fields with system-field keys,
					// bypass every dictionary check, including the invalid-reference test that
					// follows.
					if ("Operator".equals(itemKey) || SystemField.isSystemField(fieldKey)) {
						continue;
					}
					
					MetaDataObject dictMetaDataObject = metaFactory.getDataObject(itemKey); // 字典对应数据对象
					MetaDataObjectProfile metaDataObjectProfile = metaFactory.getDataObjectList().get(itemKey);

					// A reference is reported only when neither the data object nor its profile
					// entry exists. An empty item key is never reported here.
					if (dictMetaDataObject == null && metaDataObjectProfile == null && StringUtils.isNotEmpty(itemKey)) {
						resultList.add("配置：" + filePath + " 中表头字段：" + fieldKey + "引用无效字典,引用的itemKey为:" + itemKey);
					}

					// The data type, column key and table name all come from this form's IDLookup
					// by field key. The type is an int code compared against the numeric constants
					// below.
					int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
					
					String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
					String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

					// This flag decides which of the two type rules below applies: multi-selection
					// or single-selection.
					boolean isAllowMultiSelection = metaDict.isAllowMultiSelection();

					// 以下类型字段不进行检查
					if (fieldKey.equalsIgnoreCase("Creator") || fieldKey.equalsIgnoreCase("Modifier")
							|| fieldKey.equalsIgnoreCase("ClientID") || fieldKey.endsWith("_NODB4Other")
							|| fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")
							|| otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
						// A skipped field still hands over what is already in the list, here
						// possibly the invalid-reference message. For dictionaries the
						// capital-letter rule comes after this skip, unlike in the other header
						// branches.
						ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
						continue;
					}

					if (!fieldKey.matches(regex)) {
						resultList.add("表头控件Dict字典命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption + "\t首字母未大写"
								+ System.lineSeparator());
					}
					// A multi-selection dictionary bound to a column must have type code 1002,
					// which the message reports as not String. Fields with no column key are not
					// type-checked.
					if (isAllowMultiSelection && !ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && typeByFieldKey != 1002) {
						resultList.add("表头控件Dict字典数据类型不规范：" + filePath + " 数据表:" + tableNameByFieldKey + " 字段" + fieldKey + "\t 描述： \t" + fielCaption
								+ "\t是多选字典,数据类型不是String" + System.lineSeparator());
					}
					// A single-selection dictionary must have type code 1010, which the message
					// calls Long, unless isEditValue is set. When isEditValue is set, its type is
					// not checked at all.
					if (!isAllowMultiSelection && !ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && typeByFieldKey != 1010 && !metaDict.isEditValue()) {
						resultList.add("表头控件Dict字典数据类型不规范：" + filePath + " 数据表:" + tableNameByFieldKey + " 字段" + fieldKey + "\t 描述： \t" + fielCaption
								+ "\t是单选字典,数据类型不是Long" + System.lineSeparator());
					}
					// The key passes if it ends with ID or contains the lowercase word mirror
					// anywhere. MaterialID passes; PlantId fails because endsWith is
					// case-sensitive.
					if (!(fieldKey.endsWith("ID") || fieldKey.contains("mirror"))) {
						resultList.add("表头控件Dict字典FieldKey命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption
								+ "\t不是mirror字段,并未以ID结尾" + System.lineSeparator());
					}

					// System-field column keys are exempt from the ID suffix rule, so only
					// business columns are held to it.
					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey) && !columnKeyByFieldKey.endsWith("ID")) {
						resultList.add("表头控件Dict字典ColumnKey命名不规范：" + filePath + " 字段:" + columnKeyByFieldKey + " 未以ID结尾" + System.lineSeparator());
					}

				}else if (abstractMetaObject instanceof MetaCheckBox) { // 复选框检查
					MetaCheckBox metaCheckBox = (MetaCheckBox) abstractMetaObject;
					String fieldKey = metaCheckBox.getKey();
					if (checkExclude(formKey, fieldKey)) {
						continue;
					}
					String fielCaption = metaCheckBox.getCaption();
					int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
					String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
					String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

					// Here the capital-letter rule runs before the skip test, so a skipped
					// checkbox can still carry a naming finding. The addResult in the skip branch
					// keeps that finding.
					if (!fieldKey.matches(regex)) {
						resultList.add("表头控件CheckBox复选框命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption + "\t首字母未大写"
								+ System.lineSeparator());
					}
					// 以下类型字段不进行检查
					if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")
							|| otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
						ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
						continue;
					}

					// A checkbox bound to a column must have type code 1001, which the message
					// calls int.
					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && typeByFieldKey != 1001) {
						resultList.add("表头控件CheckBox数据类型不规范：" + filePath + " 数据表:" + tableNameByFieldKey + " 字段" + fieldKey + "\t 描述： \t" + fielCaption + "\t不是int类型"
								+ System.lineSeparator());
					}
					// Two forms are accepted: a key that starts with Is, such as IsActive, or one
					// that starts with whatever ErpToolUtils.getPrefix returns for the key,
					// followed by Is.
					if (!(fieldKey.startsWith("Is") || fieldKey.startsWith(ErpToolUtils.getPrefix(fieldKey) + "Is"))) {
						resultList.add("表头控件CheckBox复选框 FieldKey命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption + "\t未以Is开头"
								+ System.lineSeparator());
					}

					// The same Is rule is applied to the bound column key, with system columns
					// exempt.
					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey) && !(columnKeyByFieldKey.startsWith("Is") || columnKeyByFieldKey.startsWith(ErpToolUtils.getPrefix(columnKeyByFieldKey) + "Is"))) {
						resultList.add("表头控件CheckBox复选框 ColumnKey命名不规范：" + filePath + " 字段:" + columnKeyByFieldKey + "\t 描述： \t" + fielCaption + "\t未以Is开头" + System.lineSeparator());
					}
				} else if (abstractMetaObject instanceof MetaUTCDatePicker) {// 时间类型检查
					MetaUTCDatePicker metaUTCdate = (MetaUTCDatePicker) abstractMetaObject;
					String fieldKey = metaUTCdate.getKey();
					if (checkExclude(formKey, fieldKey)) {
						continue;
					}

					String fielCaption = metaUTCdate.getCaption();
					// UTC pickers must be bound to type 1010, and both the field key and the
					// column key must end with Date. The DatePicker branch below instead wants
					// Time and type 1003 or 1004.
					int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
					String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
					String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

					if (!fieldKey.matches(regex)) {
						resultList.add("表头控件UTCDatePicker时间类型命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption + "\t首字母未大写"
								+ System.lineSeparator());
					}

					// 以下类型字段不进行检查
					if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")
							|| otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
						ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
						continue;
					}

					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && typeByFieldKey != 1010) {
						resultList.add("表头控件UTCDatePicker数据类型不规范：" + filePath + " 数据表:" + tableNameByFieldKey + " 字段" + fieldKey + "\t 描述： \t" + fielCaption + "\t不是Long类型 " + System.lineSeparator());
					}

					// As with dictionaries, a key containing mirror is exempt from the suffix
					// rule.
					if (!(fieldKey.endsWith("Date") || fieldKey.contains("mirror"))) {
						resultList
								.add("表头控件UTCDatePicker时间类型 FieldKey命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption + "\t不是mirror字段,并未以Date结尾"
										+ System.lineSeparator());
					}

					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey) && !columnKeyByFieldKey.endsWith("Date")) {
						resultList.add("表头控件UTCDatePicker时间类型 ColumnKey命名不规范：" + filePath + " 字段:" + columnKeyByFieldKey + "未以Date结尾"
								+ System.lineSeparator());
					}
				} else if (abstractMetaObject instanceof MetaDatePicker) {// 时间类型检查
					MetaDatePicker metaDatePicker = (MetaDatePicker) abstractMetaObject;
					String fieldKey = metaDatePicker.getKey();

					if (checkExclude(formKey, fieldKey)) {
						continue;
					}

					String fielCaption = metaDatePicker.getCaption();
					// Type, column and table are read before the exclusion test below, but they
					// are used only if the field is not skipped.
					int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
					String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
					String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

					if (!fieldKey.matches(regex)) {
						resultList.add("表头控件DatePicker时间类型命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption + "\t首字母未大写"
								+ System.lineSeparator());
					}

					// 以下类型字段不进行检查
					if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")
							|| fieldKey.equalsIgnoreCase("CreateTime") || fieldKey.equalsIgnoreCase("ModifyTime")
							|| otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
						// Besides the common suffix skips, CreateTime and ModifyTime, in any
						// letter case, bypass the type and suffix rules.
						ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
						continue;
					}

					// Either of two type codes is accepted, 1003 or 1004, which the message names
					// date and datetime.
					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && typeByFieldKey != 1003
							&& typeByFieldKey != 1004) {
						resultList.add("表头控件DatePicker数据类型不规范：" + filePath + " 数据表:" + tableNameByFieldKey + " 字段" + fieldKey + "\t 描述： \t" + fielCaption
								+ "\t不是date,datetime类型" + System.lineSeparator());
					}

					// Example: OrderDate on a DatePicker is reported because it must end with
					// Time, while the same key on a UTC picker passes.
					if (!(fieldKey.endsWith("Time") || fieldKey.contains("mirror"))) {
						resultList
								.add("表头控件DatePicker时间类型 FieldKey命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption + "\t不是mirror字段,并未以Time结尾"
										+ System.lineSeparator());
					}

					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey) && !columnKeyByFieldKey.endsWith("Time")) {
						resultList.add("表头控件DatePicker时间类型 ColumnKey命名不规范：" + filePath + " 字段:" + columnKeyByFieldKey + "\t 描述： \t" + fielCaption
								+ "\t不是mirror字段,并未以Time结尾" + System.lineSeparator());
					}

				} else if (abstractMetaObject instanceof MetaTextArea) { // 多行文本框检查
					MetaTextArea textArea = (MetaTextArea) abstractMetaObject;
					String fieldKey = textArea.getKey();

					if (checkExclude(formKey, fieldKey)) {
						continue;
					}

					String fielCaption = textArea.getCaption();
					int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
					String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
					String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

					if (!fieldKey.matches(regex)) {
						resultList.add("表头控件TextArea类型 fieldKey命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption + "\t首字母未大写"
								+ System.lineSeparator());
					}

					// 以下类型字段不进行检查
					if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")
							|| otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
						ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
						continue;
					}

					// Text areas accept type 1011 or 1002. Like text editors, number editors and
					// radio buttons, their column key only needs to start with a capital, not
					// carry a fixed suffix.
					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && typeByFieldKey != 1011
							&& typeByFieldKey != 1002) {
						resultList.add("表头控件TextArea数据类型不规范：" + filePath + " 数据表:" + tableNameByFieldKey + " 字段" + fieldKey + "\t 描述： \t" + fielCaption
								+ "\t不是text,String类型" + System.lineSeparator());
					}

					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey) && !columnKeyByFieldKey.matches(regex)) {
						resultList.add("表头控件TextArea类型 ColumnKey命名不规范：" + filePath + " 字段:" + columnKeyByFieldKey + "\t 描述： \t" + fielCaption
								+ "\t首字母未大写" + System.lineSeparator());
					}

				} else if (abstractMetaObject instanceof MetaTextEditor) { // 简单文本框检查
					MetaTextEditor textEditor = (MetaTextEditor) abstractMetaObject;
					String fieldKey = textEditor.getKey();

					if (checkExclude(formKey, fieldKey)) {
						continue;
					}

					String fielCaption = textEditor.getCaption();
					int maxLength = textEditor.getMaxLength();

					// A max length of 0 is reported before the suffix and otherChecks skip, so it
					// is recorded even for text editors that skip the later rules.
					if (maxLength == 0) {
						resultList.add("表头控件TextEditor配置不规范：" + filePath + " 字段：" + fieldKey + "\t 描述：" + fielCaption + "\t最大可输入字符为：" + maxLength
								+ "\t不能输入数据，可能不是有效配置,请检查。" + System.lineSeparator());
					}

					int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
					String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
					String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

					if (!fieldKey.matches(regex)) {
						resultList.add("表头控件TextEditor类型命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption + "\t首字母未大写"
								+ System.lineSeparator());
					}

					// 以下类型字段不进行检查
					if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")
							|| otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
						ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
						continue;
					}

					// Text editors bound to a column must use type 1002 only.
					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && typeByFieldKey != 1002) {
						resultList.add("表头控件TextEditor数据类型不规范：" + filePath + " 数据表:" + tableNameByFieldKey + " 字段" + fieldKey + "\t 描述： \t" + fielCaption
								+ "\t不是String类型" + System.lineSeparator());
					}

					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey) && !columnKeyByFieldKey.matches(regex)) {
						resultList.add("表头控件TextEditor类型 ColumnKey命名不规范：" + filePath + " 字段:" + columnKeyByFieldKey + "\t 描述： \t" + fielCaption
								+ "\t首字母未大写" + System.lineSeparator());
					}

				} else if (abstractMetaObject instanceof MetaComboBox) { // 下拉框检查
					MetaComboBox comboBox = (MetaComboBox) abstractMetaObject;
					String fieldKey = comboBox.getKey();
					if (checkExclude(formKey, fieldKey)) {
						continue;
					}
					String fielCaption = comboBox.getCaption();

					// Combo boxes get only the capital-letter key rule. Nothing in this branch
					// checks their type or column key.
					if (!fieldKey.matches(regex)) {
						resultList.add("表头控件ComboBox类型命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption + "\t首字母未大写"
								+ System.lineSeparator());
					}
					// 以下类型字段不进行检查
					if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")
							|| fieldKey.equalsIgnoreCase("Status") || otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
						ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
						continue;
					}

				} else if (abstractMetaObject instanceof MetaNumberEditor) { // 数值框检查
					MetaNumberEditor numberEditor = (MetaNumberEditor) abstractMetaObject;
					String fieldKey = numberEditor.getKey();
					if (checkExclude(formKey, fieldKey)) {
						continue;
					}
					String fielCaption = numberEditor.getCaption();
					int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
					String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
					String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);
					MetaColumn metaColumn = null;

					// Scale is read up front because the scale rule below applies whether or not
					// the field has a column key.
					int scale = numberEditor.getScale();

					if (!fieldKey.matches(regex)) {
						resultList.add("表头控件NumberEditor类型命名不规范：" + filePath + " 字段：" + fieldKey + "\t 描述： \t" + fielCaption + "\t首字母未大写"
								+ System.lineSeparator());
					}
					// 以下类型字段不进行检查
					if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")
							|| otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
						ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
						continue;
					}

					// The accepted type codes are 1005, 1010 and 1001. Any other code on a field
					// with a column key is reported.
					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && typeByFieldKey != 1005
							&& typeByFieldKey != 1010 && typeByFieldKey != 1001) {
						resultList.add("表头控件NumberEditor数据类型不规范：" + filePath + " 数据表:" + tableNameByFieldKey + " 字段：" + fieldKey + "\t 描述： \t" + fielCaption
								+ "\t不是Numeric,Long,int类型" + System.lineSeparator());
					}

					// For type 1010 or 1001, any non-zero scale, such as 2, is reported. This rule
					// does not require a column key.
					if ((typeByFieldKey == 1010 || typeByFieldKey == 1001)) {
						if (scale != 0) {
							resultList.add("表头控件NumberEditor数值小数位数不符合标准化规范：" + filePath + " 字段：" + fieldKey + "\t 描述： \t"
									+ fielCaption + "\t字段类型：" + DataType.toString(typeByFieldKey) + "\t 小数位数应为0"
									+ System.lineSeparator());
						}
					}

					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey) && !columnKeyByFieldKey.matches(regex)) {
						resultList.add("表头控件NumberEditor类型 ColumnKey命名不规范：" + filePath + " 字段:" + columnKeyByFieldKey + "\t 描述： \t" + fielCaption + "\t首字母未大写"
								+ System.lineSeparator());
					}

					// Precision is checked only when the field's table exists in the form's data
					// object and persists. The conditions short-circuit, so get is never called
					// with a null table name.
					if (tableCollection != null && tableNameByFieldKey != null && tableCollection.get(tableNameByFieldKey) != null && tableCollection.get(tableNameByFieldKey).isPersist()) {
						int precision = numberEditor.getPrecision(); // 获取控件定义精度
						// The column is looked up by the column key and may be null. Only the 1005
						// branch reads it; the other branches use the control's own precision
						// alone.
						metaColumn = tableCollection.get(tableNameByFieldKey).get(columnKeyByFieldKey);

						if (typeByFieldKey == 1005) {
							// For type 1005 the control's precision must equal the column's: a
							// control precision of 18 against a column precision of 16 is
							// reported.
							if (metaColumn != null && metaColumn.getPrecision() != precision) {
								resultList.add("表头控件NumberEditor类型 控件定义精度与数据源定义精度不相同：" + filePath + " 字段:" + columnKeyByFieldKey + "\t 描述： \t"
										+ fielCaption + "\t字段类型：" + DataType.toString(typeByFieldKey) + "\t 数据源定义精度\t"
										+ metaColumn.getPrecision() + " 控件定义精度\t" + precision + System.lineSeparator());
							}
						} else if (typeByFieldKey == 1001) {
							// Example: an int-typed field with control precision 10 is reported,
							// while 9 passes. The 1010 branch applies a limit of 19 the same way.
							if (precision > 9) {
								resultList.add("表头控件NumberEditor类型 控件定义精度不符合规范,：" + filePath + " 字段:" + columnKeyByFieldKey
										+ "\t 描述： \t" + fielCaption + "\t字段类型：" + DataType.toString(typeByFieldKey)
										+ "\t 精度应该小于等于9， 控件定义精度\t" + precision + System.lineSeparator());
							}
						} else if (typeByFieldKey == 1010) {
							if (precision > 19) {
								resultList.add("表头控件NumberEditor类型 控件定义精度不符合规范,：" + filePath + " 字段:" + columnKeyByFieldKey
										+ "\t 描述： \t" + fielCaption + "\t字段类型：" + DataType.toString(typeByFieldKey)
										+ "\t 精度应该小于等于19， 控件定义精度\t" + precision + System.lineSeparator());
							}
						}
					}
				} else if (abstractMetaObject instanceof MetaRadioButton) { // 单选框检查
					MetaRadioButton radioButton = (MetaRadioButton) abstractMetaObject;
					String fieldKey = radioButton.getKey();
					if (checkExclude(formKey, fieldKey)) {
						continue;
					}
					String fielCaption = radioButton.getCaption();
					int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
					String columnKeyByFieldKey = idlookup.getColumnKeyByFieldKey(fieldKey);
					String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

					if (!fieldKey.matches(regex)) {
						resultList.add("表头控件RadioButton类型命名不规范：" + filePath + " 字段：" + fieldKey + "\t 描述： \t" + fielCaption + "\t首字母未大写"
								+ System.lineSeparator());
					}
					// 以下类型字段不进行检查
					if (fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two") || otherChecks(idlookup, fieldKey, hasTableFilterMean) ) {
						ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
						continue;
					}

					// Radio buttons bound to a column accept type 1001 or 1002.
					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && typeByFieldKey != 1001
							&& typeByFieldKey != 1002) {
						resultList.add("表头控件RadioButton数据类型不规范：" + filePath + " 数据表：" + tableNameByFieldKey + " 字段：" + fieldKey + "\t 描述： \t" + fielCaption + "\t不是int,String类型"
								+ System.lineSeparator());
					}
					if (!ERPStringUtil.isBlankOrStrNull(columnKeyByFieldKey) && !SystemField.isSystemField(columnKeyByFieldKey) && !columnKeyByFieldKey.matches(regex)) {
						resultList.add("表头控件RadioButton类型 ColumnKey命名不规范：" + filePath + " 字段:" + columnKeyByFieldKey + "\t 描述： \t"
								+ fielCaption + "\t首字母未大写" + System.lineSeparator());
					}

				} else if (abstractMetaObject instanceof MetaGridCell) { // 表格单元格检查
					MetaGridCell metaGridCell = (MetaGridCell) abstractMetaObject;
					String fieldKey = metaGridCell.getKey();

					if (checkExclude(formKey, fieldKey)) {
						continue;
					}

					String fielCaption = metaGridCell.getCaption();
					int cellType = metaGridCell.getCellType(); // 组件类型
					// Unlike the header controls, the column key here comes from the cell itself.
					// The type and table still come from IDLookup by field key.
					String columnKey = metaGridCell.getColumnKey(); // 数据源key
					int typeByFieldKey = idlookup.getDataTypeByFieldKey(fieldKey);
					String tableNameByFieldKey = idlookup.getTableNameByFieldKey(fieldKey);

					// 以下类型字段不进行检查
					if (SystemField.isSystemField(fieldKey) || fieldKey.endsWith("_NODB4Other") || fieldKey.endsWith("_One") || fieldKey.endsWith("_Two")
							|| otherChecks(idlookup, fieldKey, hasTableFilterMean)) {
						// This continue makes no addResult call, but the list is still empty, so
						// no finding is lost. System fields are skipped before the naming rule
						// here, unlike most header branches.
						continue;
					}

					if (!fieldKey.matches(regex)) {
						resultList.add("字段Key命名不规范：" + filePath + " 字段：" + fieldKey + "\t 描述： \t" + fielCaption + "\t首字母未大写" + System.lineSeparator());
					}
					if (!ERPStringUtil.isBlankOrStrNull(columnKey) && !SystemField.isSystemField(columnKey) && !columnKey.matches(regex)) {
						resultList.add("字段ColumnKey命名不规范：" + filePath + " 字段：" + columnKey + "\t 描述： \t" + fielCaption + "\t首字母未大写"
								+ System.lineSeparator());
					}

					// The cell type code selects the rules, following the trailing comments on
					// each branch. A code not listed gets only the two naming checks above.
					if (cellType == 206) { // 字典
						// The raw attribute is kept apart from the parsed flag. The ID naming rule
						// below runs only when the parsed flag is false and this raw attribute is
						// null.
						String isAllowMultiSelection = metaGridCell.getAttribute("AllowMultiSelection");
						MetaDictProperties properties = (MetaDictProperties) metaGridCell.getProperties();

						boolean allowMultiSelection = properties.isAllowMultiSelection();

						String itemKey = properties.getItemKey(); // 字典key
						if (ERPStringUtil.isNotBlankOrNull(itemKey)) {
							// Cells whose item key is in ITEMKEY_EXCLUDE stop here. The naming
							// findings gathered so far are handed over first.
							if (ITEMKEY_EXCLUDE.contains(itemKey)) {
								ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
								continue;
							}
							MetaDataObject dictMetaDataObject = metaFactory.getDataObject(itemKey);
							MetaDataObjectProfile dictMetaDataObjectProfile = metaFactory.getDataObjectList().get(itemKey);

							// As in the header branch, a reference is invalid only when neither
							// the data object nor the profile exists. A blank item key skips this
							// test.
							if (dictMetaDataObject == null && dictMetaDataObjectProfile == null) {
								resultList.add("配置：" + filePath + " 中明细行字段：" + fieldKey + "引用无效字典,引用的itemKey为:" + itemKey);
							}
						}

						// Creator and Modifier, in any case, stop after the reference check, so
						// they are never type-checked or suffix-checked.
						if (fieldKey.equalsIgnoreCase("Creator") || fieldKey.equalsIgnoreCase("Modifier")) {
							ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
							continue;
						}

						if (allowMultiSelection && !ERPStringUtil.isBlankOrStrNull(columnKey) && typeByFieldKey != 1002) {
							resultList.add("明细行Dict字典数据类型不规范：" + filePath + " 数据表：" + tableNameByFieldKey + " 字段：" + fieldKey + "\t 描述： \t"
									+ fielCaption + "\t是多选字典,数据类型不是String" + System.lineSeparator());
						}
						// Single-selection cells need type 1010 unless their properties allow
						// editing the value.
						if (!allowMultiSelection && !ERPStringUtil.isBlankOrStrNull(columnKey) && typeByFieldKey != 1010
								&& !properties.isEditValue()) {
							resultList.add("明细行Dict字典数据类型不规范：" + filePath + " 数据表：" + tableNameByFieldKey + " 字段：" + fieldKey + "\t 描述： \t"
									+ fielCaption + "\t不是多选字典,数据类型不是Long" + System.lineSeparator());
						}

						if (!allowMultiSelection && isAllowMultiSelection == null) {
							if (!(fieldKey.endsWith("ID") || fieldKey.contains("mirror"))) {
								resultList.add("明细行DICT组件FieldKey命名不规范：" + filePath + " 字段:" + fieldKey + "\t 描述： \t" + fielCaption
										+ "\t不是mirror字段,并未以ID结尾" + System.lineSeparator());
							}
							if (!ERPStringUtil.isBlankOrStrNull(columnKey) && !SystemField.isSystemField(columnKey) && !columnKey.endsWith("ID")) {
								resultList.add("明细行DICT组件ColumnKey命名不规范：" + filePath + " 字段:" + columnKey + " 未以ID结尾" + System.lineSeparator());
							}
						}

					} else if (cellType == 201) { // 复选框
						// Checkbox cells follow the header checkbox rules: type 1001 and the Is
						// prefix on both the field key and the column key.
						if (!ERPStringUtil.isBlankOrStrNull(columnKey) && typeByFieldKey != 1001) {
							resultList.add("明细行CheckBox数据类型不规范：" + filePath + " 数据表：" + tableNameByFieldKey + " 字段：" + fieldKey + "\t 描述： \t"
									+ fielCaption + "\t不是int类型" + System.lineSeparator());
						}
						if (!(fieldKey.startsWith("Is") || fieldKey.startsWith(ErpToolUtils.getPrefix(fieldKey) + "Is"))) {
							resultList.add("明细行CheckBox组件FieldKey命名不规范：" + filePath + " 字段：" + fieldKey + "\t 描述： \t" + fielCaption
									+ "\t未以Is开头" + System.lineSeparator());
						}
						if (!ERPStringUtil.isBlankOrStrNull(columnKey) && !SystemField.isSystemField(columnKey) && !(columnKey.startsWith("Is") || columnKey.startsWith(ErpToolUtils.getPrefix(columnKey) + "Is"))) {
							resultList.add("明细行CheckBox组件ColumnKey命名不规范：" + filePath + " 字段：" + columnKey + "未以Is开头" + System.lineSeparator());
						}

					} else if (cellType == 254) { // UTC日期
						// UTC date cells need type 1010 and the Date suffix, as in the header
						// branch.
						if (!ERPStringUtil.isBlankOrStrNull(columnKey) && typeByFieldKey != 1010) {
							resultList.add("明细行UTCDatePicker数据类型不规范：" + filePath + " 数据表：" + tableNameByFieldKey + " 字段：" + fieldKey + "\t 描述： \t"
									+ fielCaption + "\t Long类型 " + System.lineSeparator());
						}

						if (!(fieldKey.endsWith("Date") || fieldKey.contains("mirror"))) {
							resultList.add("明细行UTCDatePicker命名不规范：" + filePath + " 字段：" + fieldKey + "\t 描述： \t" + fielCaption
									+ "\t不是mirror字段,并未以Date结尾" + System.lineSeparator());
						}
						if (!ERPStringUtil.isBlankOrStrNull(columnKey) && !SystemField.isSystemField(columnKey) && !columnKey.endsWith("Date")) {
							resultList.add("明细行UTCDatePicker组件ColumnKey命名不规范：" + filePath + " 字段：" + columnKey + "未以Date结尾" + System.lineSeparator());
						}

					} else if (cellType == 205) { // 日期
						// Date cells accept 1003 or 1004 and need the Time suffix.
						if (!ERPStringUtil.isBlankOrStrNull(columnKey) && typeByFieldKey != 1003 && typeByFieldKey != 1004) {
							resultList.add("明细行DatePicker数据类型不规范：" + filePath + " 数据表：" + tableNameByFieldKey + " 字段：" + fieldKey + "\t 描述： \t"
									+ fielCaption + " \t不是date,datetime类型" + System.lineSeparator());
						}

						if (!(fieldKey.endsWith("Time") || fieldKey.contains("mirror"))) {
							resultList.add("明细行DatePicker命名不规范：" + filePath + " 字段：" + fieldKey + "\t 描述： \t" + fielCaption
									+ "\t不是mirror字段,并未以Time结尾" + System.lineSeparator());
						}
						if (!ERPStringUtil.isBlankOrStrNull(columnKey) && !SystemField.isSystemField(columnKey) && !columnKey.endsWith("Time")) {
							resultList.add("明细行DatePicker组件ColumnKey命名不规范：" + filePath + " 字段：" + columnKey + "未以Time结尾" + System.lineSeparator());
						}
					} else if (cellType == 215) { // 文本框
						if (!ERPStringUtil.isBlankOrStrNull(columnKey) && typeByFieldKey != 1002) {
							resultList.add("明细行TextEditor数据类型不规范：" + filePath + " 数据表：" + tableNameByFieldKey + " 字段：" + fieldKey + "\t 描述： \t"
									+ fielCaption + "\t不是String类型" + System.lineSeparator());
						}
					} else if (cellType == 246) { // 多行文本框
						if (!ERPStringUtil.isBlankOrStrNull(columnKey) && typeByFieldKey != 1011 && typeByFieldKey != 1002) {
							resultList.add("明细行TextArea数据类型不规范：" + filePath + " 数据表：" + tableNameByFieldKey + " 字段：" + fieldKey + "\t 描述： \t"
									+ fielCaption + "\t不是text,String类型" + System.lineSeparator());
						}
					} else if (cellType == 210) { // 数值框
						// The properties are cast to number-editor properties on the strength of
						// cell type code 210.
						MetaNumberEditorProperties numberEditorProperties = (MetaNumberEditorProperties) metaGridCell.getProperties();
						int scale = numberEditorProperties.getScale();

						if (!ERPStringUtil.isBlankOrStrNull(columnKey) && typeByFieldKey != 1005 && typeByFieldKey != 1010 && typeByFieldKey != 1001) {
							resultList.add("明细行NumberEditor数据类型不规范：" + filePath + " 数据表：" + tableNameByFieldKey + " 字段：" + fieldKey + "\t 描述： \t"
									+ fielCaption + "\t不是Numeric,Long,int类型" + System.lineSeparator());
						}

						if ((typeByFieldKey == 1010 || typeByFieldKey == 1001)) {
							if (scale != 0) {
								resultList.add("明细行控件NumberEditor,绑定数据源字段类型为Long或者int;小数位数不符合标准化规范：" + filePath + " 字段：" + fieldKey + "\t 描述： \t" + fielCaption + System.lineSeparator());
							}
						}

						// 检查水平对齐方式，2 为靠右
						if (metaGridCell.getFormat() == null || 2 != metaGridCell.getFormat().getHAlign().intValue()) {// 未设置右对齐
							// This is reached when the cell has no format, or when its horizontal
							// alignment is not 2, the value the existing comment names as
							// right-aligned.
							MetaGridColumn gridMetaColumn = idlookup.getGridMetaColumnByKey(fieldKey);
							// The inner test reduces to whether the column's visible value equals
							// false, ignoring case, since such a value cannot also contain
							// DebugMode. Any other visible value counts as shown, and a shown
							// column of type 1005 is reported.
							if (!("false".equalsIgnoreCase(gridMetaColumn.getVisible()) && !(gridMetaColumn.getVisible().contains("DebugMode"))) && typeByFieldKey == 1005) {// 未隐藏且绑定字段为Numeric类型
								resultList.add("明细行控件NumberEditor,绑定数据源字段类型为\t" + DataType.toString(typeByFieldKey) + "\t;水平对齐方式异常：" + filePath + " 字段：" + fieldKey + "\t 描述：\t" + fielCaption + "\t请检查是否需要设置水平对齐：靠右" + System.lineSeparator());
							}else if (("false".equalsIgnoreCase(gridMetaColumn.getVisible()) && gridMetaColumn.getVisible().contains("DebugMode"))) {
							}

						}

						// The same precision rules as the header number editor apply, but the
						// column is looked up by the cell's own column key.
						if (tableCollection != null && tableNameByFieldKey != null && tableCollection.get(tableNameByFieldKey) != null && tableCollection.get(tableNameByFieldKey).isPersist()) {
							int precision = numberEditorProperties.getPrecision();
							MetaColumn metaColumn = tableCollection.get(tableNameByFieldKey).get(columnKey);

							if (typeByFieldKey == 1005) {
								if (metaColumn != null && metaColumn.getPrecision() != precision) {
									resultList.add("明细行控件NumberEditor类型 控件定义长度与数据源定义长度不相同：" + filePath + " 字段:" + columnKey + "\t 描述： \t" + fielCaption + "字段类型：" + DataType.toString(typeByFieldKey) + "\t 数据源定义长度\t" + metaColumn.getPrecision() + " 控件定义长度\t" + precision + System.lineSeparator());
								}
							} else if (typeByFieldKey == 1001) {
								if (precision > 9) {
									resultList.add("明细行控件NumberEditor类型 控件定义精度不符合规范,：" + filePath + " 字段:" + columnKey + "\t 描述： \t" + fielCaption + "\t字段类型：" + DataType.toString(typeByFieldKey) + "\t 精度应该小于等于9， 控件定义精度\t" + precision + System.lineSeparator());
								}
							} else if (typeByFieldKey == 1010) {
								if (precision > 19) {
									resultList.add("明细行控件NumberEditor类型 控件定义精度不符合规范,：" + filePath + " 字段:" + columnKey + "\t 描述： \t" + fielCaption + "\t字段类型：" + DataType.toString(typeByFieldKey) + "\t 精度应该小于等于19， 控件定义精度\t" + precision + System.lineSeparator());
								}
							}
						}
					} else if (cellType == 213) { // 单选框
						// Radio cells accept 1001 or 1002, matching the header radio buttons.
						if (!ERPStringUtil.isBlankOrStrNull(columnKey) && typeByFieldKey != 1001 && typeByFieldKey != 1002) {
							resultList.add("明细行RadioButton数据类型不规范：" + filePath + " 数据表：" + tableNameByFieldKey + " 字段：" + fieldKey + "\t 描述： \t"
									+ fielCaption + "\t不是int,String类型" + System.lineSeparator());
						}
					}
				}

				// Every component not dropped by an early continue ends here and hands over its
				// list, even when it is empty.
				ErpToolUtils.addResult(getCheckName(), getClass().getName(), projectKey, resultList);
			}

		}
	}

	/**
	 * 不进行检查的特殊表单
	 * 
	 * @param formKey
	 * @return
	 */
	private static boolean exceptionFormKey(String formKey) {
		// An exact, case-sensitive match on a single form key.
		return "GridSettingVariantDialog".equals(formKey);
	}

	/**
	 * 排除指定表单上的字段。
	 */
	private static boolean checkExclude(String formKey, String fieldKey) {
		// Forms absent from EXCLUDE_MAP exclude nothing. Within a listed form the match is exact:
		// on SD_GoldTaxBillingVoucher_Rpt, GB_Creator returns true and gb_creator returns false.
		if (EXCLUDE_MAP.get(formKey) != null) {
			List<String> excludeList = EXCLUDE_MAP.get(formKey);
			for (String exclude : excludeList) {
				if (fieldKey.equals(exclude)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 其他检验<br>
	 * 以_Head结尾的字段，如果表单有表过滤宏，或其值变化事件调用了TableEditor.editorCondition()，则忽略检查<br>
	 * 
	 * @param idlookup
	 * @param fieldKey
	 * @param hasTableFilterMean
	 * @return 是否忽略检查
	 * @throws Exception
	 */
	private static boolean otherChecks(IDLookup idlookup, String fieldKey, boolean hasTableFilterMean) throws Exception {
		// The value-changed text is fetched for every field, though it is read only for keys
		// ending in _Head.
		String valueChanged = idlookup.getValueChangedByFieldKey(fieldKey);

		if (fieldKey.endsWith("_Head")) {
			// Example: Plant_Head is skipped on any form whose macros contain the editorCondition
			// call. On other forms it is skipped only if its own value-changed text contains that
			// call. A null value-changed text, or any key not ending in _Head, returns false.
			if (hasTableFilterMean) { // 如果有过滤表的宏，那么所有的_Head结尾的字段都忽略检查
				return true;
			} else {
				if (valueChanged != null) {
					return valueChanged.contains("com.vellelia.erp.formEdit.TableEditor.editorCondition()");
				}
			}
		}

		return false;
	}

	/**
	 * 判断表单的宏中是否包含TableEditor.editorCondition()
	 * 
	 * @param metaForm
	 * @return
	 */
	private static boolean hasTableFilterMean(MetaForm metaForm) {
		// This starts false, so a form with no macro collection, or an empty one, reports false.
		boolean hasTableFilterMean = false;
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		if (macroCollection != null) {
			for (MetaMacro metaMacro : macroCollection) {
				String macroContent = metaMacro.getContent();
				// Each macro overwrites the flag, which is why the loop breaks on the first match.
				// Without the break, a later non-matching macro would reset the flag to false.
				hasTableFilterMean = macroContent.contains("com.vellelia.erp.formEdit.TableEditor.editorCondition()");
				if (hasTableFilterMean) {
					break;
				}
			}
		}

		return hasTableFilterMean;
	}

}
