/*
 * Builds Excel import/export templates from form metadata in two stages. First, getFieldInfos
 * fills a temporary EGS_IOFlied data table through createFieldDataTable, appendMetaFormTables,
 * appendHeadDictFields and appendFieldRow, with one row per exportable field plus one row per
 * table, each carrying ignore, select and required flags. loadFieldInfos or
 * loadFieldInfosByContext then turns the flagged field rows into FieldInfos. Second,
 * createTemplate builds a DicExportCellWriteHandler via createTemplateCellWriteHandler,
 * fillLinkedFormCells and writeDictHeaders or writeFieldColumns, which fill per-sheet header rows,
 * required-column lists, combobox items and merge ranges; the workbook is then written to an
 * attachment path. Organization data is cached per form key in a static map, and the attachment
 * provider is kept in a static field after its first use.
 */
package com.vellelia.erp.io.util;

import com.vellelia.erp.billentity.ImportAndExportConfig;
import com.vellelia.erp.billentity.InitializeDataTemplate;
import com.vellelia.erp.dictionary.OrganizationDataIdentity;
import com.vellelia.erp.io.FieldInfo;
import com.vellelia.erp.io.FieldInfos;
import com.vellelia.erp.io.easyexcel.write.DicExportCellWriteHandler;
import com.vellelia.erp.io.scheme.meta.ExcelScheme;
import com.vellelia.erp.io.scheme.meta.ExcelTableRelations;
import com.vellelia.erp.util.RttiUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPDataTableUtil;
import com.vellelia.yigo.common.def.SystemField;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.MetaFormRelation;
import com.vellelia.yigo.meta.form.MetaFormRelationCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.provider.IAttachmentProvider;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.util.WorkbookUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Excel导入导出模板<br>
 * 生成Excel标题
 */
@SuppressWarnings("deprecation")
public final class ExcelTemplateUtil {
	/**
	 * Used only for the debug trace written when writeDictHeaders starts an organization-view
	 * header.
	 */
	private static Logger logger = LoggerFactory.getLogger(ExcelTemplateUtil.class);
	/**
	 * getOrganizationDatas reaches this class and the method named below by reflection, passing a
	 * RichDocumentContext and a form key.
	 */
	private static final String COMMON_BASIS_CLASS_NAME = "com.vellelia.erp.basis.dictionary.util.OrganizationDictUtil";
	private static final String COMMON_BASIS_GET_ORGDATA_METHOD = "getOrgDatas";
	/**
	 * Holds organization data per form key. An entry is added only when the reflective call
	 * returns a non-null array, so a form with no organization data is looked up again on every
	 * call. Nothing here ever removes an entry.
	 */
	private static volatile Map<String, OrganizationDataIdentity[]> formOrganizationDatas = new ConcurrentHashMap<String, OrganizationDataIdentity[]>();
	/**
	 * Created on the first getAttachmentProvider call and reused after that, whatever context
	 * later calls pass in.
	 */
	private static IAttachmentProvider attachmentProvider = null;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static IAttachmentProvider getAttachmentProvider(DefaultContext _context) throws Throwable {
		// The provider is built with an empty key and the first caller's VE; later calls return
		// that same instance.
		if (attachmentProvider == null) {
			attachmentProvider = AttachmentUtil.newProvider("", _context.getVE());
		}
		return attachmentProvider;
	}

	/**
	 * 按表单类型（基础资料或单据）写入模板的表头单元格
	 */
	private static DicExportCellWriteHandler fillLinkedFormCells(RichDocumentContext context,
			DicExportCellWriteHandler handler, String _code, String formKey, FieldInfos info,
			ExcelTableRelations relation) throws Throwable {
		// Dictionary forms get a single sheet, written by writeDictHeaders with the form's
		// organization identities. Any other form is treated as a document whose linked forms each
		// add their own sheets.
		MetaForm form = context.getMetaFactory(false).getMetaForm(formKey);
		boolean isDict = IDLookup.isDict(form);
		// 数据分配的字段列表
		OrganizationDataIdentity[] _orgIds = getOrganizationDatas(context, formKey);
		if (isDict) {
			// 基础资料
			handler = writeDictHeaders(context, handler, form, info, _orgIds);
		} else {
			// 单据
			for (String str : existLinkedDataTab(context, _code)) {
				MetaForm otherMetaForm = context.getMetaFactory(false).getMetaForm(str);
				handler = writeFieldColumns(context, handler, otherMetaForm,
						getFieldInfos(context, str, context.getDocument().get("EGS_IOFlied"), relation).get(0), relation);
			}
		}
		return handler;
	}

	/**
	 * 按数据表写入单据的字段标识与标题列
	 * 
	 * @param handler
	 * @param form
	 * @param info
	 * @throws Throwable 
	 */
	private static DicExportCellWriteHandler writeFieldColumns(RichDocumentContext context,
			DicExportCellWriteHandler handler, MetaForm form, FieldInfos info, ExcelTableRelations relation)
			throws Throwable {
		// Document templates have no organization-view row: row 0 holds field keys and row 1 holds
		// captions.
		int fieldKeyRowIndex = 0;
		int captionRowIndex = 1;

		// 设置行索引
		handler.setFieldKeyRowIndex(fieldKeyRowIndex);
		handler.setFieldCaptionRowIndex(captionRowIndex);
		// 存储当前cell索引
		Map<String, Integer> cellIndex = new HashMap<String, Integer>();

		// 字段标识与标题
		Map<String, FieldInfo> fieldInfoMap = info.getSortedFields();

		// 数据表标识与短表标识的对应关系
		Map<String, String> shortKeysMap = new HashMap<String, String>();
		// First pass. It records the short key of every table that contributes a field, so the
		// second pass can tell whether child or parent tables also have exported columns.
		for (Map.Entry<String, FieldInfo> entry : fieldInfoMap.entrySet()) {

			// 字段对应的数据表key
			String tableKey = entry.getValue().getTableKey();
			String shortTableKey = relation.getShortTableKey(tableKey);

			if (!shortKeysMap.containsKey(tableKey)) {
				shortKeysMap.put(tableKey, shortTableKey);
			}
		}

		for (Map.Entry<String, FieldInfo> entry : fieldInfoMap.entrySet()) {

			String fieldKey = entry.getKey();
			FieldInfo fieldInfo = entry.getValue();

			// 字段对应的数据表key
			String tableKey = fieldInfo.getTableKey();

			// Fields with no table key produce no column at all.
			if (StringUtil.isBlankOrNull(tableKey)) {
				continue;
			}

			// An absent short key gives null here, and the replace call below would then fail.
			// Every field with a table key was mapped in the first pass.
			String shortKey = shortKeysMap.get(tableKey);

			// ------------------------------------------------
			// 获取sheet标识对应的数据
			// ------------------------------------------------

			// 按表单生成sheet名称
			String sheetKey = getMetaFormDataSheetName(form, shortKey.replace("_NODB", ""));

			// 按表单生成的数据列表
			LinkedHashMap<String, List<Map<Integer, String>>> excelData = handler.getExcelData();

			// The per-sheet containers are created lazily on the shared handler. A sheet already
			// created by an earlier linked form is reused rather than replaced.
			if (!excelData.containsKey(sheetKey)) {
				excelData.put(sheetKey, new ArrayList<Map<Integer, String>>());
			}

			// 当前sheet对应的数据行
			List<Map<Integer, String>> data = excelData.get(sheetKey);

			// 标识必输列集合
			Map<String, List<String>> requiredFieldsMap = handler.getRequiredFieldsMap();
			if (!requiredFieldsMap.containsKey(sheetKey)) {
				requiredFieldsMap.put(sheetKey, new ArrayList<String>());
			}
			List<String> requiredFields = requiredFieldsMap.get(sheetKey);

			// map用于存放下拉框 key：列索引，value：items
			Map<String, Map<Integer, String[]>> comboboxCellIndexesMap = handler.getComboboxCellIndexesMap();

			if (!comboboxCellIndexesMap.containsKey(sheetKey)) {
				comboboxCellIndexesMap.put(sheetKey, new HashMap<Integer, String[]>());
			}
			Map<Integer, String[]> comboboxCellIndexes = comboboxCellIndexesMap.get(sheetKey);

			// ------------------------------------------------
			// 设置数据内容，包括增加其他字段
			// ------------------------------------------------
			Integer cellIndexForData = cellIndex.get(sheetKey);
			// A null index means this is the first field for this sheet within this call, so the
			// leading relation columns are written before it.
			if (cellIndexForData == null) {

				// Column 0 of every document sheet is RelationalKey. Both its key and its caption
				// are added to the sheet's required list.
				cellIndexForData = 0;
				EasyExcelUtil.setCellValue(data, fieldKeyRowIndex, cellIndexForData, CellType.STRING,
						"RelationalKey");
				requiredFields.add("RelationalKey");
				EasyExcelUtil.setCellValue(data, captionRowIndex, cellIndexForData, CellType.STRING,
						"关联字段");
				requiredFields.add("关联字段");

				// The child check only passes when at least one child table of this table also has
				// exported fields. Example: a head table whose detail table is exported gets
				// RelationalKey at 0, RelationalMainKey at 1, and its first field at 2.
				IDLookup idLookup = IDLookup.getIDLookup(form);
				List<String> childTableKeys = idLookup.getChildTableKeys(tableKey);
				Boolean hasChildColumn = false;
				if (childTableKeys != null && childTableKeys.size() > 0) {
					for (int i = 0; i < childTableKeys.size(); i++) {
						if (shortKeysMap.containsKey(childTableKeys.get(i))) {
							hasChildColumn = true;
							break;
						}
					}
				}

				// The parent table is resolved from the first field that reaches this sheet.
				MetaTable parentMetaTable = idLookup.getTableByFieldKey(fieldKey);
				if (childTableKeys != null && childTableKeys.size() > 0 && hasChildColumn) {
					// 下级表有字段
					cellIndexForData++;
					EasyExcelUtil.setCellValue(data, fieldKeyRowIndex, cellIndexForData, CellType.STRING,
							"RelationalMainKey");
					requiredFields.add("RelationalMainKey");
					EasyExcelUtil.setCellValue(data, captionRowIndex, cellIndexForData, CellType.STRING,
							"明细表表关联字段");
				}

				// RelationalParentKey is added only when the parent table also has exported
				// fields. Example: a detail table under an exported head table, with no exported
				// children, gets RelationalKey at 0, RelationalParentKey at 1, and fields from 2.
				if (parentMetaTable != null) {
					if (!StringUtil.isBlankOrNull(parentMetaTable.getParentKey())) {
						if (shortKeysMap.containsKey(parentMetaTable.getParentKey())) {
							cellIndexForData++;
							EasyExcelUtil.setCellValue(data, fieldKeyRowIndex, cellIndexForData, CellType.STRING,
									"RelationalParentKey");
							requiredFields.add("RelationalParentKey");
							EasyExcelUtil.setCellValue(data, captionRowIndex, cellIndexForData, CellType.STRING,
									"上级关联字段");
						}
					}
				}

				// Moves past the last relation column, so the stored index is the first free
				// column for fields.
				cellIndexForData++;
				cellIndex.put(sheetKey, cellIndexForData);
			}

			if (cellIndexForData > 0) {
				// A field with a blank caption is skipped without using up a column index.
				String caption = fieldInfo.getCaption();
				if (StringUtil.isBlankOrNull(caption)) {
					continue;
				}

				// 设置字段值KEY
				EasyExcelUtil.setCellValue(data, fieldKeyRowIndex, cellIndexForData, CellType.STRING, fieldKey);

				// 设置列标题
				EasyExcelUtil.setCellValue(data, captionRowIndex, cellIndexForData, CellType.STRING, caption);

				// 根据单元格的下标获取下拉框的可选值数组
				comboboxCellIndexes.put(cellIndexForData, fieldInfo.getComboboxItems());

				// 设置必输列标识
				if (fieldInfo.isRequired()) {
					// The required list mixes the relation keys, their captions and the keys of
					// required fields. All of them are keyed by sheet.
					requiredFields.add(fieldInfo.getFieldKey());
				}

				cellIndexForData++;
				cellIndex.put(sheetKey, cellIndexForData);

				// Row 0 is the field-key row, so its map size is the number of columns written to
				// this sheet so far. Going past 30 flags the whole handler as complex.
				Map<?, ?> map = data.get(0);

				if (map.size() > 30) {// 出现大于30列的复杂excel
					handler.setComplexExcel(true);
				}
			}
		}
		return handler;
	}

	/**
	 * 写入基础资料的字段标识、组织视图与标题行
	 * 
	 * @param handler
	 * @param form
	 * @param info
	 * @throws Throwable 
	 */
	private static DicExportCellWriteHandler writeDictHeaders(RichDocumentContext context,
			DicExportCellWriteHandler handler, MetaForm form, FieldInfos info, OrganizationDataIdentity[] orgIdentities)
			throws Throwable {
		// 创建sheet名称
		String sheetName = getMetaFormDataSheetName(form, null);
		// Dictionary templates use one sheet. Its name comes from the form caption, or from the
		// form key when the caption is blank.
		IDLookup idLookup = IDLookup.getIDLookup(form);
		int fieldKeyRowIndex = 0;
		// With organization identities, row 1 holds view names and captions move to row 2. With
		// null, the view row is -1 and the view logic in the loop is skipped. An empty array still
		// counts as present here.
		int viewTabNameRowIndex = orgIdentities == null ? -1 : 1;
		int captionRowIndex = orgIdentities == null ? 1 : 2;

		// 设置行索引
		handler.setFieldKeyRowIndex(fieldKeyRowIndex);
		handler.setViewNameRowIndex(viewTabNameRowIndex);
		handler.setFieldCaptionRowIndex(captionRowIndex);

		// 对应sheet的数据集合
		LinkedHashMap<String, List<Map<Integer, String>>> excelData = handler.getExcelData();

		if (!excelData.containsKey(sheetName)) {
			excelData.put(sheetName, new ArrayList<Map<Integer, String>>());
		}
		List<Map<Integer, String>> data = excelData.get(sheetName);

		// 标识必输列集合
		Map<String, List<String>> requiredFieldsMap = handler.getRequiredFieldsMap();
		if (!requiredFieldsMap.containsKey(sheetName)) {
			requiredFieldsMap.put(sheetName, new ArrayList<String>());
		}
		List<String> requiredFields = requiredFieldsMap.get(sheetName);

		// map用于存放下拉框 key：列索引，value：items
		Map<String, Map<Integer, String[]>> comboboxCellIndexesMap = handler.getComboboxCellIndexesMap();

		if (!comboboxCellIndexesMap.containsKey(sheetName)) {
			comboboxCellIndexesMap.put(sheetName, new HashMap<Integer, String[]>());
		}

		Map<Integer, String[]> comboboxCellIndexes = comboboxCellIndexesMap.get(sheetName);

		// 合并单元格信息
		Map<Integer, Integer> mergeCellRanges = handler.getMergeCellRanges();

		// 字段标识与标题
		Map<String, FieldInfo> fieldInfoMap = info.getSortedFields();

		// system关联字段
		EasyExcelUtil.setCellValue(data, fieldKeyRowIndex, 0, CellType.STRING, "RelationalKey");
		requiredFields.add("RelationalKey");
		EasyExcelUtil.setCellValue(data, captionRowIndex, 0, CellType.STRING, "关联字段");
		requiredFields.add("关联字段");

		// key列
		int keyIndex = 0;
		// When present, Code is placed at column 1 right after RelationalKey, whatever its sorted
		// position. The loop below skips it so that it is not written twice.
		if (fieldInfoMap.containsKey("Code")) {
			EasyExcelUtil.setCellValue(data, fieldKeyRowIndex, ++keyIndex, CellType.STRING, "Code");
			requiredFields.add("Code");
			EasyExcelUtil.setCellValue(data, captionRowIndex, keyIndex, CellType.STRING, "代码");
			requiredFields.add("代码");

		}

		String lastViewTabPaneKey = "";
		int beginMergeCellIndex = -1;

		// Its result is discarded, so this line has no effect on the output.
		fieldInfoMap.containsKey("UseCode");

		for (Map.Entry<String, FieldInfo> entry : fieldInfoMap.entrySet()) {

			String fieldKey = entry.getKey();
			FieldInfo fieldInfo = entry.getValue();

			// 已设置，跳过
			if (fieldKey.equals("Code")) {
				continue;
			}

			String caption = fieldInfo.getCaption();
			if (StringUtil.isBlankOrNull(caption)) {
				continue;
			}

			// 设置字段值KEY
			EasyExcelUtil.setCellValue(data, fieldKeyRowIndex, ++keyIndex, CellType.STRING, fieldKey);

			// 设置列标题
			EasyExcelUtil.setCellValue(data, captionRowIndex, keyIndex, CellType.STRING, caption);

			// 根据单元格的下标获取下拉框的可选值数组
			String[] comboboxItems = fieldInfo.getComboboxItems();
			comboboxCellIndexes.put(keyIndex, comboboxItems);

			// 设置必输列标识
			if (fieldInfo.isRequired()) {
				requiredFields.add(fieldInfo.getFieldKey());
			}

			// The field's column is already written at this point. Only the view header and merge
			// tracking are skipped.
			if (viewTabNameRowIndex < 0) {
				continue;
			}

			String viewTabPaneKey = fieldInfo.getViewTabPaneKey();
			String viewTabPaneCaption = idLookup.getFieldCaption(viewTabPaneKey);
			// A field with no view pane, with a blank pane caption, or that is a key field keeps
			// its column. It does not start a new merge region or change the last pane key.
			if (StringUtil.isBlankOrNull(viewTabPaneKey)) {
				continue;
			}

			if (StringUtil.isBlankOrNull(viewTabPaneCaption)) {
				continue;
			}

			// 主键不需要
			if (fieldInfo.isKeyField()) {
				continue;
			}

			// 设置组织视图标题
			logger.debug(">>> 创建组织视图 {}", viewTabPaneKey);
			// A change of view pane closes the open region at the previous column and writes the
			// new pane caption above the current column. Example: pane A at columns 2 and 3 and
			// pane B at column 4 gives {2→3} here, then {4→4} after the loop. A column skipped
			// between two pane-A fields falls inside A's region.
			if (!lastViewTabPaneKey.equalsIgnoreCase(viewTabPaneKey) || keyIndex <= beginMergeCellIndex) {
				// 合并单元格--写合并区域
				if (beginMergeCellIndex >= 0) {
					mergeCellRanges.put(beginMergeCellIndex, keyIndex - 1);
				}

				EasyExcelUtil.setCellValue(data, viewTabNameRowIndex, keyIndex, CellType.STRING, viewTabPaneCaption);
				// 记录当前合并区的起始下标
				beginMergeCellIndex = keyIndex;
			}

			lastViewTabPaneKey = viewTabPaneKey;
		}
		// Closes the last open region at the last column that was used.
		if (beginMergeCellIndex >= 0) {
			mergeCellRanges.put(beginMergeCellIndex, keyIndex);
		}
		Map<?, ?> map = data.get(0);
		if (map.size() > 30) {// 出现大于30列的复杂excel
			handler.setComplexExcel(true);
		}

		return handler;
	}

	/**
	 * 根据方案重新生成字段统一开关数据表，并输出字段信息
	 * 
	 * @param context
	 * @param _code
	 * @param formKey
	 * @param _excelScheme
	 * @param _excelTableRelations
	 * @return
	 * @throws Throwable
	 */
	public static ArrayList<FieldInfos> getFieldInfos(RichDocumentContext context, String _code, String formKey,
			ExcelScheme _excelScheme, ExcelTableRelations _excelTableRelations) throws Throwable {
		// Builds an empty table from the EGS_IOFlied definition in the InitializeDataTemplate
		// form. selectedDefault is true, so without a scheme every listed field starts out
		// selected.
		DataTable fieldDataTable = ERPDataTableUtil.generateDataTable(InitializeDataTemplate.metaForm(context),
				"EGS_IOFlied");
		createFieldDataTable(context, _code, formKey, _excelScheme, fieldDataTable, true, _excelTableRelations);

		return getFieldInfos(context, formKey, fieldDataTable, _excelTableRelations);
	}

	/**
	 * 根据数据记录字段统一开关数据，输出字段信息对象
	 * 
	 * @param context
	 * @param formKey
	 * @param fieldDataTable
	 * @param _excelTableRelations
	 * @return
	 * @throws Throwable
	 */
	public static ArrayList<FieldInfos> getFieldInfos(RichDocumentContext context, String formKey,
			DataTable fieldDataTable, ExcelTableRelations _excelTableRelations) throws Throwable {
		MetaForm mform = context.getMetaFactory(false).getMetaForm(formKey);
		ArrayList<FieldInfos> lstFi = new ArrayList<FieldInfos>();
		// A form with no table collection is a composite form: its relation collection lists
		// sub-forms, and each gets one FieldInfos in relation order.
		// createTemplateCellWriteHandler matches these by the same index.
		if (mform.getDataSource().getDataObject().getTableCollection() == null) {
			// 联立子单据
			MetaFormRelationCollection relations = mform.getFormRelationCollection();
			for (int i = 0; i < relations.size(); i++) {
				MetaFormRelation relation = relations.get(i);
				String _formKey = relation.getFormKey();
				MetaForm _form = context.getMetaFactory(false).getMetaForm(_formKey);
				// 数据分配的字段列表
				OrganizationDataIdentity[] _orgIds = getOrganizationDatas(context, formKey);
				FieldInfos info = loadFieldInfosByContext(_form, _orgIds, fieldDataTable, context);
				lstFi.add(info);
			}
		} else {
			// 单据
			// 数据分配的字段列表
			OrganizationDataIdentity[] _orgIds = getOrganizationDatas(context, formKey);
			FieldInfos info = loadFieldInfos(mform, _orgIds, fieldDataTable, _excelTableRelations);
			lstFi.add(info);
		}
		return lstFi;
	}

	/**
	 * 创建临时字段统一开关数据表
	 * 
	 * @param context
	 * @param _code
	 * @param formKey
	 * @param _excelScheme
	 * @param fieldDataTable
	 * @param selectedDefault
	 * @param _excelTableRelations
	 * @throws Throwable
	 */
	public static void createFieldDataTable(RichDocumentContext context, String _code, String formKey,
			ExcelScheme _excelScheme, DataTable fieldDataTable, boolean selectedDefault,
			ExcelTableRelations _excelTableRelations) throws Throwable {
		// Delegates using the form's own data source.
		MetaForm mform = context.getMetaFactory(false).getMetaForm(formKey);
		// 字段统一开关--子单据字段查询
		// 数据表记录
		MetaDataSource metaDataSource = mform.getDataSource();
		createFieldDataTable(context, _code, formKey, _excelScheme, metaDataSource, mform, selectedDefault,
				fieldDataTable, _excelTableRelations);
	}

	/**
	 * 获取所有字段信息
	 * 
	 * @param context
	 * @param _code
	 * @param formKey
	 * @param _excelScheme
	 * @param metaDataSource
	 * @param mform
	 * @param selectedDefault
	 * @param fieldDataTable
	 * @param _excelTableRelations
	 * @throws Throwable
	 */
	public static void createFieldDataTable(RichDocumentContext context, String _code, String formKey,
			ExcelScheme _excelScheme, MetaDataSource metaDataSource, MetaForm mform, boolean selectedDefault,
			DataTable fieldDataTable, ExcelTableRelations _excelTableRelations) throws Throwable {

		MetaDataObject metaDataObject = null;
		// With no data source or data object, the method returns and leaves the table unchanged.
		if (metaDataSource != null) {
			metaDataObject = metaDataSource.getDataObject();
		}

		if (metaDataObject == null) {
			return;
		}
		int formRelationCount = 0;

		// Organization filter fields of the outer form are collected once. Fields found in this
		// set are never added as rows.
		OrganizationDataIdentity[] _orgIds = getOrganizationDatas(context, formKey);
		Map<String, String> dataFileds = collectDataFields(_orgIds);

		if (mform.getDataSource().getDataObject().getTableCollection() == null) {
			// The relation count is passed down as the duplicate allowance in appendFieldRow. For
			// a plain document form it stays 0, so each field is added at most once per form.
			formRelationCount = mform.getFormRelationCollection().size();
			MetaFormRelationCollection relations = mform.getFormRelationCollection();
			for (int i = 0; i < relations.size(); i++) {
				MetaFormRelation relation = relations.get(i);
				String _formKey = relation.getFormKey();
				MetaForm _form = context.getMetaFactory(false).getMetaForm(_formKey);
				IDLookup idLookup = IDLookup.getIDLookup(_form);
				MetaTableCollection metaTables = _form.getDataSource().getDataObject().getTableCollection();
				appendMetaFormTables(_excelScheme, idLookup, _form, fieldDataTable, _excelTableRelations, dataFileds,
						selectedDefault, formRelationCount, metaTables);
			}
		} else {
			// Document forms list their own form and its linked forms from the import/export
			// config found by _code. With no config, the list is empty and nothing is appended.
			List<String> formKeys = existLinkedDataTab(context, _code);
			for (String str : formKeys) {
				MetaForm otherMetaForm = context.getMetaFactory(false).getMetaForm(str);
				MetaTableCollection metaTables = otherMetaForm.getDataSource().getDataObject().getTableCollection();
				IDLookup idLookup = IDLookup.getIDLookup(otherMetaForm);

				appendMetaFormTables(_excelScheme, idLookup, otherMetaForm, fieldDataTable, _excelTableRelations,
						dataFileds, selectedDefault, formRelationCount, metaTables);
			}
		}

	}

	/**
	 * 根据数据表记录获取字段
	 * 
	 * @param _excelScheme
	 * @param idLookup
	 * @param _form
	 * @param fieldDataTable
	 * @param _excelTableRelations
	 * @param dataFileds
	 * @param selectedDefault
	 * @param formRelationCount
	 * @param metaTables
	 * @throws Throwable
	 */
	private static void appendMetaFormTables(ExcelScheme _excelScheme, IDLookup idLookup, MetaForm _form,
			DataTable fieldDataTable, ExcelTableRelations _excelTableRelations, Map<String, String> dataFileds,
			boolean selectedDefault, int formRelationCount, MetaTableCollection metaTables) throws Throwable {
		String formKey = _form.getKey();
		for (Iterator<MetaTable> itTable = metaTables.iterator(); itTable.hasNext();) {
			MetaTable metaTable = itTable.next();
			String tableKey = metaTable.getKey();
			// Ignoring a table marks every field row from that table as ignored.
			boolean isIgnoreTable = _excelScheme == null ? false : _excelScheme.isIngoreTable(tableKey);
			boolean ishead = false;
			for (Iterator<MetaColumn> itCol = metaTable.iterator(); itCol.hasNext();) {
				MetaColumn metaColumn = itCol.next();
				String colKey = metaColumn.getKey();
				List<String> fldKeys = idLookup.getFieldListKeyByTableColumnKey(tableKey, colKey);
				if (fldKeys == null || fldKeys.size() == 0) {
					continue;
				}
				for (String fldKey : fldKeys) {
					String fldCaption = idLookup.getFieldCaption(fldKey);
					// Fields with a blank key or caption, and AccountChartID of BK_Account, are
					// never offered.
					if (StringUtil.isBlankOrNull(fldKey) || StringUtil.isBlankOrNull(fldCaption)
							|| StringUtil.isBlankOrNull(colKey)
							|| tableKey.equals("BK_Account") && fldKey.equals("AccountChartID")) {
						continue;
					}

					if (isHiddenField(fldKey, _form,
							_excelTableRelations == null ? false : _excelTableRelations.isShowHideField())) {
						continue;
					}

					// 跳过数据过滤字段
					if (dataFileds != null && dataFileds.containsKey(fldKey)) {
						continue;
					}
					// Marks that this table produced at least one candidate field, so a table row
					// will follow its fields.
					ishead = true;
					// Without a scheme, a field is not ignored, is selected according to
					// selectedDefault, and is not required. With a scheme, the scheme answers each
					// of these for the field and table pair.
					boolean isIgnoreField = _excelScheme == null ? false : _excelScheme
							.isIngoreField(fldKey, tableKey);
					boolean isSelectField = _excelScheme == null ? selectedDefault : _excelScheme.isSelectField(fldKey,
							tableKey);
					boolean isRequiredField = _excelScheme == null ? false : _excelScheme.isExistField(fldKey, tableKey);
					appendFieldRow(fieldDataTable, tableKey, fldKey, fldCaption, _form, selectedDefault, isIgnoreTable,
							isIgnoreField, isSelectField, isRequiredField, formRelationCount, formKey);
				}

			}
			// 表头明细字段处理
			if (metaTable.isHead()) {
				if (appendHeadDictFields(_excelScheme, fieldDataTable, _form, tableKey, selectedDefault,
						_excelTableRelations) || ishead) {
					ishead = true;
				}
			}
			// 处理表
			if (ishead) {
				// The table row is appended after its field rows and is left unselected. Its short
				// key comes from the relations when they are given, otherwise from the table key.
				// Loaders skip it through IsTable.
				int rowIndex = fieldDataTable.append();
				fieldDataTable.setString(rowIndex, "TableOrFieldKey", tableKey);
				fieldDataTable.setString(rowIndex, "TableOrFieldName", metaTable.getCaption());
				// 设置短表（有上级表）
				fieldDataTable
						.setString(rowIndex, "ShortTableKey", _excelTableRelations == null ? tableKey
								: _excelTableRelations.getShortTableKey(tableKey));
				fieldDataTable.setInt(rowIndex, "IsTable", 1);
				fieldDataTable.setInt(rowIndex, "IsSelected", 0);
				fieldDataTable.setInt("IsIgnore", isIgnoreTable ? 1 : 0);
				fieldDataTable.setString(rowIndex, "MetaFormKey", formKey);
			}
		}
	}

	/**
	 * 收集数据过滤字段（如机构、组织）
	 * 
	 * @param orgIdentities
	 * @return
	 */
	private static Map<String, String> collectDataFields(OrganizationDataIdentity[] orgIdentities) {
		// Returns null, not an empty map, for null or empty input, so callers check for null. The
		// map is used as a set in which each key maps to itself.
		if (orgIdentities == null || orgIdentities.length == 0) {
			return null;
		}
		Map<String, String> fields = new HashMap<String, String>();

		for (OrganizationDataIdentity organizationDataIdentity : orgIdentities) {
			// 当前级的数据过滤字段
			String[] dataFields = organizationDataIdentity.dataFields;
			if (dataFields != null && dataFields.length > 0) {
				for (String field : dataFields) {
					fields.put(field, field);
				}
			}

			// 下级的数据过滤字段
			Map<String, String> subdataFields = collectDataFields(organizationDataIdentity.sonOrgDatas);
			if (subdataFields != null && !subdataFields.isEmpty()) {
				fields.putAll(subdataFields);
			}
		}

		return fields;
	}

	/**
	 * 判断是否是隐藏控件字段，且模板中隐藏字段不导出
	 * 
	 * @param fieldKey
	 * @param _form
	 * @return
	 * @throws Throwable
	 */
	private static boolean isHiddenField(String fieldKey, MetaForm _form, boolean isShowHideField) throws Throwable {
		// Checks run in order and the first match decides the result. Only system fields outside
		// Code, Name, ParentID and NodeType are hidden at this first step.
		IDLookup lookup = IDLookup.getIDLookup(_form);
		// 是否是系统字段(兼容基础字段)
		boolean isSys = SystemField.isSystemField(fieldKey);
		boolean isNeededSys = "Code".equals(fieldKey) || "Name".equals(fieldKey)
				|| "ParentID".equals(fieldKey) || "NodeType".equals(fieldKey);
		if ((isSys && !isNeededSys)) {
			return true;
		}
		// NOTE:过滤掉mirror字段等,中间调式字段
		if (fieldKey.contains("mirror") || fieldKey.contains("Assist_")) {
			return true;
		}

		// 是否树型
		boolean isTree = false;
		MetaDataSource dataSouce = _form.getDataSource();
		if (dataSouce != null) {
			MetaDataObject dataObject = dataSouce.getDataObject();
			if (dataObject != null) {
				// 5 为树形
				isTree = 5 == dataObject.getSecondaryType().intValue() ? true : false;
			}
		}
		// 是树形表 并且 是 父码、节点类型
		if (isTree && ("ParentID".equals(fieldKey) || "NodeType".equals(fieldKey))) {
			return true;
		}

		String controlType = lookup.getFieldControlType(fieldKey);
		// 标签和按钮不导出
		if ("Label".equals(controlType) || "Button".equals(controlType)) {
			return true;
		}

		MetaComponent components = lookup.getComponentByKey(fieldKey);
		if (components != null) {
			// 如果修饰性、查询条件、输出字段,直接过滤掉，不参与导入导出
			if (!StringUtils.isBlank(components.getBindingCellKey())) {
				return true;
			}
			String visible = components.getVisible();
			// For a component that is visible by its own setting, or has an empty one, the
			// visibility of its parent panel decides. A null setting is kept as it is and does not
			// count as hidden.
			if ("true".equalsIgnoreCase(visible) || "1==1".equalsIgnoreCase(visible)
					|| "".equalsIgnoreCase(visible)) {
				// 获取父级控件是否可见
				visible = lookup.getVisible(lookup.getPanelKeyByFieldKey(fieldKey));
			}
			// Only the literal forms false, 1==2 and DebugMode() count as hidden. Other
			// expressions leave the field exportable.
			if (!isShowHideField
					&& ("false".equalsIgnoreCase(visible) || "1==2".equalsIgnoreCase(visible) || "DebugMode()"
							.equalsIgnoreCase(visible))) {
				return true;
			}
			return false;
		} else {
			MetaGridColumn gridColumn = lookup.getGridMetaColumnByKey(fieldKey);
			MetaGridCell gridCell = lookup.getGridCellByKey(fieldKey);
			// Grid cells flagged as select cells are hidden no matter how they are shown.
			if (gridCell != null && gridCell.isSelect()) {
				// 如果修饰性、查询条件、输出字段,直接过滤掉，不参与导入导出
				return true;
			}
			if (gridColumn != null) {
				String visible = gridColumn.getVisible();
				// 判断ui是否隐藏
				if (!isShowHideField
						&& ("false".equalsIgnoreCase(visible) || "1==2".equalsIgnoreCase(visible) || "DebugMode()"
								.equalsIgnoreCase(visible))) {
					// 如果有条件控件，则根据用户的最后结果进行判断
					for (MetaComponent meta : lookup.getAllComponent()) {
						if (!StringUtils.isBlank(meta.getBindingCellKey())
								&& meta.getBindingCellKey().equals(fieldKey)) {
							if (!StringUtils.isBlank(meta.getVisible())) {
								return false;
							}
						}
					}
					return true;
				}
			} else {
				// 没有隐藏，所有控件都找不到的情况
				return false;
			}
		}

		return false;
	}

	/**
	 * 表头下的基础资料、下拉框、复选框字段处理
	 * 
	 * @param _excelScheme
	 * @param fieldDataTable
	 * @param _form
	 * @param tableKey
	 * @param selectedDefault
	 * @param _excelTableRelations
	 * @throws Throwable
	 */
	private static boolean appendHeadDictFields(ExcelScheme _excelScheme, DataTable fieldDataTable, MetaForm _form,
			String tableKey, boolean selectedDefault, ExcelTableRelations _excelTableRelations) throws Throwable {
		// Scans every field key of the form, including grid fields. Only head fields with a Dict,
		// ComboBox or CheckBox control are considered.
		boolean retrn = false;
		IDLookup idLookup = IDLookup.getIDLookup(_form);
		String formKey = _form.getKey();
		// 根据字段循环获取字段，包含表格字段
		Collection<String> fieldKeys = idLookup.getFieldKeys();

		for (Iterator<String> itFldKey = fieldKeys.iterator(); itFldKey.hasNext();) {
			String fldKey = itFldKey.next();
			if (!idLookup.isHeadField(fldKey)) {
				continue;
			}
			String fldProType = idLookup.getFieldControlType(fldKey);

			// 表头下基础资料或枚举字段处理
			if ("Dict".equals(fldProType) || "ComboBox".equals(fldProType) || "CheckBox".equals(fldProType)) {
				// BK_Account 的 AccountChartID 不处理
				if (tableKey.equals("BK_Account") && fldKey.equals("AccountChartID")) {
					continue;
				}
				String fldCaption = idLookup.getFieldCaption(fldKey);
				if (StringUtil.isBlankOrNull(fldKey) || StringUtil.isBlankOrNull(fldCaption)) {
					continue;
				}

				// 隐藏字段处理
				if (isHiddenField(fldKey, _form, _excelTableRelations == null ? false : _excelTableRelations
						.isShowHideField())) {
					continue;
				}
				String dictTableKey = idLookup.getTableKeyByFieldKey(fldKey);
				// The field is taken when IDLookup counts it as an other field, or when it is
				// bound to this table.
				if (IDLookup.isOtherField(fldKey) || tableKey.equals(dictTableKey)) {
					// Scheme lookups here pass an empty table key, so scheme entries are matched
					// by field key alone.
					boolean isIgnoreField = _excelScheme == null ? false : _excelScheme.isIngoreField(fldKey, "");
					boolean isSelectField = _excelScheme == null ? selectedDefault : _excelScheme.isSelectField(fldKey,
							"");
					boolean isRequiredField = _excelScheme == null ? false : _excelScheme.isExistField(fldKey, "");
					// The row's TableKey is the table key with _NODB removed and then added back
					// once. "X" and "X_NODB" both become "X_NODB", never "X_NODB_NODB".
					appendFieldRow(fieldDataTable, StringUtils.replace(tableKey, "_NODB", "") + "_NODB", fldKey,
							fldCaption, _form, selectedDefault, false, isIgnoreField, isSelectField, isRequiredField, 0,
							formKey);
					// Set even when appendFieldRow returns early as a duplicate, so the caller
					// still emits the table row.
					retrn = true;
				}
			}
		}
		return retrn;
	}

	/**
	 * 表字段表中记录
	 * 
	 * @param fieldDataTable
	 * @param tableKey
	 * @param fldKey
	 * @param fldCaption
	 * @param selectedDefault
	 * @param isIgnoreTable
	 * @param isIgnoreField
	 * @param isSelectField
	 * @param isExistField
	 * @param ignoreCount
	 * @param formKey
	 * @throws Throwable
	 */
	private static void appendFieldRow(DataTable fieldDataTable, String tableKey, String fldKey, String fldCaption,
			MetaForm _form, boolean selectedDefault, boolean isIgnoreTable, boolean isIgnoreField,
			boolean isSelectField, boolean isExistField, int ignoreCount, String formKey) throws Throwable {
		// 判断是否存在
		int[] indexs = fieldDataTable
				.fastFilter(new String[] { "TableOrFieldKey", "MetaFormKey" }, new String[] { fldKey, formKey });
		// Rows are matched on field key plus form key. The method returns once more than
		// ignoreCount rows match. Example: with ignoreCount 0 a field is added only if absent;
		// with ignoreCount 2 it is added while 0, 1 or 2 matches exist.
		if (indexs != null && indexs.length > ignoreCount) {
			return;
		}

		int rowIdx = fieldDataTable.append();
		fieldDataTable.setString(rowIdx, "TableOrFieldKey", fldKey);
		fieldDataTable.setString(rowIdx, "TableOrFieldName", fldCaption);
		// Field rows get an empty short key; only table rows carry one.
		fieldDataTable.setString(rowIdx, "ShortTableKey", "");// 设置短表
		fieldDataTable.setString(rowIdx, "TableKey", tableKey);
		fieldDataTable.setInt(rowIdx, "IsTable", 0);
		fieldDataTable.setInt(rowIdx, "IsSelected", 0);// 默认不选中
		fieldDataTable.setString(rowIdx, "MetaFormKey", formKey);
		// Ignore wins over select, and select wins over required. A required field is also marked
		// selected, so a row is never both ignored and selected by this method.
		if (isIgnoreTable || isIgnoreField) {

			fieldDataTable.setInt("IsIgnore", 1);
		} else if (isSelectField) {

			fieldDataTable.setInt("IsSelected", 1);// 是否选中
		} else if (isExistField) {

			fieldDataTable.setInt("IsRequired", 1);// 是否必填
			fieldDataTable.setInt("IsSelected", 1);// 是否选中
		}
	}

	/**
	 * 根据字段信息表记录，获取本次导出后的字段信息
	 * 
	 * @param form
	 * @param _orgIds
	 * @param fieldDataTable
	 * @param relation
	 * @return
	 * @throws Throwable
	 */
	private static FieldInfos loadFieldInfos(MetaForm form, OrganizationDataIdentity[] _orgIds, DataTable fieldDataTable,
			ExcelTableRelations relation) throws Throwable {
		// An empty or null table gives a FieldInfos with no fields. Otherwise fields are added in
		// table row order.
		FieldInfos fi = new FieldInfos(form, _orgIds);
		if (fieldDataTable == null || fieldDataTable.size() == 0) {
			return fi;
		}
		for (int i = 0; i < fieldDataTable.size(); i++) {
			// field或者table key
			String fldKey = fieldDataTable.getString(i, "TableOrFieldKey");
			boolean isTable = fieldDataTable.getInt(i, "IsTable") == 0 ? false : true;
			// 是否必填
			boolean isRequired = fieldDataTable.getInt(i, "IsRequired") == 0 ? false : true;
			// 是否选中
			boolean isSelected = fieldDataTable.getInt(i, "IsSelected") == 0 ? false : true;
			// 忽略
			boolean isIgnore = fieldDataTable.getInt(i, "IsIgnore") == 0 ? false : true;
			// 数据表记录跳过
			if (isTable) {
				continue;
			}
			String metaFormKey = fieldDataTable.getString(i, "MetaFormKey");
			// Rows belonging to linked forms are left out, so only this form's fields are kept.
			if (!form.getKey().equals(metaFormKey)) {
				continue;
			}
			addFieldIfSelected(fi, form, fldKey, isRequired, isSelected, isIgnore);
		}
		return fi;
	}

	/**
	 * 根据字段信息表中主表对应的记录，获取本次导出后的字段信息
	 * 
	 * @param form
	 * @param _orgIds
	 * @param fieldDataTable
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	private static FieldInfos loadFieldInfosByContext(MetaForm form, OrganizationDataIdentity[] _orgIds,
			DataTable fieldDataTable, RichDocumentContext context) throws Throwable {
		// Only rows whose TableKey equals the main table key of the sub-form are used. Nothing
		// filters by MetaFormKey here.
		FieldInfos fi = new FieldInfos(form, _orgIds);
		// 主表对应的行
		int[] fieldDataTableInt = fieldDataTable.fastFilter("TableKey", context.getMetaFactory(false)
				.getMetaForm(form.getKey()).getDataSource().getDataObject().getMainTableKey());

		if (fieldDataTable == null || fieldDataTable.size() == 0) {
			return fi;
		}
		for (int i = 0; i < fieldDataTable.size(); i++) {
			// The inner loop keeps only rows that fastFilter returned, while the outer loop
			// preserves the table's row order.
			for (int j = 0; j < fieldDataTableInt.length; j++) {
				if (fieldDataTableInt[j] != i) {
					continue;
				}
				// field或者table key
				String fldKey = fieldDataTable.getString(i, "TableOrFieldKey");
				boolean isTable = fieldDataTable.getInt(i, "IsTable") == 0 ? false : true;
				// 是否必填
				boolean isRequired = fieldDataTable.getInt(i, "IsRequired") == 0 ? false : true;
				// 是否选中
				boolean isSelected = fieldDataTable.getInt(i, "IsSelected") == 0 ? false : true;
				// 忽略
				boolean isIgnore = fieldDataTable.getInt(i, "IsIgnore") == 0 ? false : true;
				// 数据表记录跳过
				if (isTable) {
					continue;
				}
				addFieldIfSelected(fi, form, fldKey, isRequired, isSelected, isIgnore);
			}
		}
		return fi;
	}

	private static void addFieldIfSelected(FieldInfos fi, MetaForm form, String fldKey, boolean isRequired,
			boolean isSelected, boolean isIgnore) throws Exception {
		// A field is added only when it is required or selected and is not ignored.
		if (!isRequired && !isSelected) {
			// 字段或者表都无需添加
			return;
		}

		if (isIgnore) {
			// 字段忽略
			return;
		}

		IDLookup idLookup = IDLookup.getIDLookup(form);
		// Keys the form does not know are dropped. A key with a component is added as a head
		// field, otherwise as a grid cell.
		if (form.getAllKeys().contains(fldKey)) {// 单据
			MetaComponent meta = idLookup.getComponentByKey(fldKey);
			if (meta == null) {
				// 表格
				fi.addFieldInfo(idLookup.getGridCellByKey(fldKey), isRequired);
			} else {
				// 表头
				fi.addFieldInfo(meta, isRequired);
			}
		}
	}

	/**
	 * 获取该表单绑定的组织信息
	 * 
	 * @param formKey
	 * @return
	 */
	public static OrganizationDataIdentity[] getOrganizationDatas(RichDocumentContext _context, String formKey) {
		// A cache hit skips the reflective call. A null result is returned as null and is not
		// cached.
		OrganizationDataIdentity[] _orgIds = formOrganizationDatas.get(formKey);
		if (_orgIds == null) {
			Object obj = null;
			try {
				// Any Throwable raised inside this try, including one from the wrong-type branch,
				// is reported through the second message code with the class and method names.
				obj = RttiUtil.invoke(COMMON_BASIS_CLASS_NAME, COMMON_BASIS_GET_ORGDATA_METHOD, new Class[] {
						RichDocumentContext.class, String.class }, new Object[] { _context, formKey });
				if (obj != null) {
					if (obj instanceof OrganizationDataIdentity[]) {
						_orgIds = (OrganizationDataIdentity[]) obj;
						formOrganizationDatas.put(formKey, _orgIds);
					} else {
						MessageFacade.throwException("EXCELTEMPLATEUTIL000");
					}
				}
			} catch (Throwable e) {
				// 抛出异常
				MessageFacade.throwException("EXCELTEMPLATEUTIL001", COMMON_BASIS_CLASS_NAME,
						COMMON_BASIS_GET_ORGDATA_METHOD);
			}
		}
		return _orgIds;
	}

	/**
	 * 
	 * @param context
	 * @param _code
	 * @param formKey
	 * @param fieldInfos
	 * @param _excelTableRelations
	 * @return
	 * @throws Throwable
	 */
	public static DicExportCellWriteHandler createTemplateCellWriteHandler(RichDocumentContext context, String _code,
			String formKey, ArrayList<FieldInfos> fieldInfos, ExcelTableRelations _excelTableRelations)
			throws Throwable {
		// 配置表单
		MetaForm form = context.getMetaFactory(false).getMetaForm(formKey);
		// The handler is built on the outer form. Composite forms take fieldInfos by relation
		// index, so the list must hold at least one entry per relation and in the same order, as
		// getFieldInfos produces it. Other forms use only the first entry.
		DicExportCellWriteHandler handler = new DicExportCellWriteHandler(form);
		// 单据多对多查询
		if (form.getDataSource().getDataObject().getTableCollection() == null) {
			MetaFormRelationCollection relations = form.getFormRelationCollection();
			for (int i = 0; i < relations.size(); i++) {
				MetaFormRelation relation = relations.get(i);
				String _formKey = relation.getFormKey();
				// 配置表单
				handler = fillLinkedFormCells(context, handler, _code, _formKey, fieldInfos.get(i),
						_excelTableRelations);
			}
		} else {
			// 子联查（单对多）
			handler = fillLinkedFormCells(context, handler, _code, formKey, fieldInfos.get(0), _excelTableRelations);
		}

		return handler;
	}

	/**
	 * 创建导入导出模板表单预览excel
	 * 
	 * @param context
	 * @return
	 * @throws Throwable
	 */
	@SuppressWarnings("unchecked")
	public static String createTemplate(RichDocumentContext context, String _code, String formKey, String _schemeName,
			ExcelScheme _excelScheme, ArrayList<FieldInfos> fieldInfos, ExcelTableRelations _excelTableRelations)
			throws Throwable {
		String EXCEL_POSTFIX = "xlsx";
		String defaultFlagStr = "";
		// The scheme caption takes precedence over the given name. Slashes in both the scheme name
		// and the form caption become underscores, so the file name has no path separators.
		String schemeName = _excelScheme == null ? _schemeName : _excelScheme.getCaption();
		schemeName = StringUtils.replace(schemeName, "/", "_");

		MetaFormProfile formProfile = context.getMetaFactory().getMetaFormList().get(formKey);
		String formCaption = formProfile.getCaption();
		if (formCaption.contains("/")) {
			formCaption = formCaption.replaceAll("/", "_");
		}
		Long timestamp = System.currentTimeMillis();

		if (_excelScheme != null && _excelScheme.isTemplete()) {
			defaultFlagStr = "（默认）";
		}

		// Example: caption "Sales/Order" and default scheme "Std" give "Sales_Order_Std（默认）.xlsx".
		String name = new StringBuilder(formCaption).append("_").append(schemeName).append(defaultFlagStr).append(".")
				.append(EXCEL_POSTFIX).toString();

		// The upload path is built from the file name, the current context's form key and the
		// current time. The same path is both the write target and the return value.
		String attKey = getAttachmentProvider(context).getUploadPath(context, name, context.getFormKey(), timestamp, "");

		Object inputStream = null;
		EasyExcelUtil.writeExcel(context,
				createTemplateCellWriteHandler(context, _code, formKey, fieldInfos, _excelTableRelations), attKey);
		return attKey;
	}

	/**
	 * 获取表单上的数据表导入Excel时生成的sheet名称
	 * 
	 * @param form
	 * @param sheetName
	 *            指定名称，一般指表单的明细表key
	 * @return
	 */
	public static String getMetaFormDataSheetName(MetaForm form, String sheetName) {

		String name = "";
		// Dictionary forms use their caption, or the key when the caption is blank, and ignore
		// sheetName.
		if (IDLookup.isDict(form)) {
			// 基础资料
			name = form.getCaption();
			if (StringUtil.isBlankOrNull(name)) {
				name = form.getKey();
			}
		} else {
			// 单据
			MetaDataObject dataObject = form.getDataSource().getDataObject();
			String mainTableKey = dataObject.getMainTableKey();
			MetaTable metaTable = dataObject.getTableCollection().first();

			// Without a main table key, the given name is used, or the key of the first table when
			// that name is blank.
			if (StringUtil.isBlankOrNull(mainTableKey)) {
				name = sheetName;

				if (StringUtil.isBlankOrNull(sheetName)) {
					name = metaTable.getKey();
				}
			} else {
				// With a main table key, a null name or one equal to the main key gives the main
				// key; any other name is kept.
				if (sheetName != null && !mainTableKey.equals(sheetName)) {
					name = sheetName;
				} else {
					name = mainTableKey;
				}
			}
		}

		// POI replaces characters not allowed in sheet names and truncates to 31 characters, so
		// names that agree in their first 31 characters share one sheet.
		String safeName = WorkbookUtil.createSafeSheetName(name);

		return safeName;
	}

	/**
	 * 获取导入导出配置中关联的表单标识
	 * 
	 * @param _context
	 * @param formKey
	 * @return
	 * @throws Throwable
	 */
	public static List<String> existLinkedDataTab(RichDocumentContext _context, String formKey) throws Throwable {
		List<String> rs = new ArrayList<String>();
		// The config is looked up by its Code. Callers pass the template code here, not a form
		// key.
		ImportAndExportConfig helper = ImportAndExportConfig.loader(_context).Code(formKey).load();
		if (helper != null) {
			// The config's own form key comes first, followed by each distinct OtherFormKey from
			// EGS_LinkedDataTab in row order. When no config is found, an empty list is returned.
			rs.add(helper.getFormKey());
			DataTable tab = helper.getDataTable("EGS_LinkedDataTab");
			if (tab.size() > 0) {
				for (int i = 0; i < tab.size(); i++) {
					String codeCMD = tab.getString(i, "OtherFormKey");
					if (!rs.contains(codeCMD)) {
						rs.add(codeCMD);
					}
				}
			}
		}
		return rs;
	}
}
