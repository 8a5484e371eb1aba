/*
 * Collects the rows of an Excel import with one or more sheets, read through EasyExcel's
 * synchronous listener, into maps that callers fetch after reading. Head rows arrive through
 * invokeHeadMap. The first head row of each sheet is resolved against form metadata by
 * genControlTypeMap to record each field's control type, and every head row is kept in
 * excelErrorData. Data rows arrive through invoke, which groups them by the relation key in column
 * 0 and then by sheet, both as row indices and as row values. The getters return the listener's
 * own maps, except getRelationsData, which splits the relation groups into pages.
 */
package com.vellelia.erp.io.easyexcel.read;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.enums.CellExtraTypeEnum;
import com.alibaba.excel.enums.RowTypeEnum;
import com.alibaba.excel.event.SyncReadListener;
import com.alibaba.excel.metadata.CellExtra;
import com.vellelia.erp.exception.ERPException;
import com.vellelia.erp.io.handler.ExcelHandler;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EasyExcelReadListener extends SyncReadListener {
	/**
	 * Number of relation keys per page in paginateRelationsData; with 25000 keys the pages hold
	 * 10000, 10000 and 5000 keys.
	 */
	private final int pageSize = 10000;

	private ExcelHandler handler;

	// 主单据的MetaForm对象
	private MetaForm mainForm;
	/**
	 * Sheet name of the main form's head sheet; each sheet name is compared to it ignoring case to
	 * decide which rows count toward lastRowNum.
	 */
	private String headSheetName;
	private int lastRowNum = 0; // 主表行数

	/**
	 * Supplies the environment for wrapped errors and the meta factory used to load the other
	 * forms.
	 */
	private RichDocumentContext richDocumentContext;
	// 相关单据的表单Key
	private List<String> otherFormKeys;

	// 以页签编码为key,以字段编码为index,以值为value
	private Map<String, Map<Integer, String>> excelHeadData = new LinkedHashMap<String, Map<Integer, String>>();
	/**
	 * Relation key, then sheet name, then row index, mapped to that row's column-to-value map;
	 * linked maps keep the order in which keys and rows were first read.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>> relationsData = new LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>();

	// 以页签编码为key,map中的index为行,以字段编码为index,以值为value
	private LinkedHashMap<String, List<Map<Integer, String>>> excelErrorData = new LinkedHashMap<String, List<Map<Integer, String>>>();
	// 以关系号为key,再以页签编码为key,以行数的集合为value
    private Map<String, Map<String, List<Integer>>> relationRows = new HashMap<String, Map<String, List<Integer>>>();
	// 以页签编码为key,字段Key为index,控件类型为值
	private Map<String, Map<String, Integer>> controlTypeMap = new HashMap<String, Map<String, Integer>>();

	public EasyExcelReadListener() {
	}

	/**
	 * The handler supplies the main form, its head sheet name and the keys of the other forms, all
	 * read once here.
	 */
	public EasyExcelReadListener(RichDocumentContext richDocumentContext, ExcelHandler handler) {
		this.handler = handler;
		this.mainForm = handler.getMetaForm();
		this.headSheetName = handler.getHeadSheetName(this.mainForm);
		this.richDocumentContext = richDocumentContext;
		this.otherFormKeys = handler.getOtherFormKeys();
	}

	/**
	 * Excel处理前调用方法
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
		String sheetName = context.readSheetHolder().getSheetName();
		int rowIndex = context.readRowHolder().getRowIndex();

		// Only the first head row of a sheet defines field keys; any Throwable raised while
		// resolving them is rethrown wrapped in ERPException.
		try {
			if (rowIndex == 0) {
				genControlTypeMap(headMap, sheetName);
				excelHeadData.put(sheetName, headMap);
			}
		} catch (Throwable e) {
			throw new ERPException(this.richDocumentContext.getEnv(), e);
		}

		// Every head row, including later ones, is appended to the sheet's list, which is created
		// on first use.
		if (excelErrorData.containsKey(sheetName)) {
			excelErrorData.get(sheetName).add(headMap);
		} else {
			excelErrorData.put(sheetName, new ArrayList<Map<Integer, String>>());
			excelErrorData.get(sheetName).add(headMap);
		}

		// Head rows of the main sheet count as well, so one head row and three non-empty data rows
		// leave lastRowNum at 4.
		if (headSheetName.equalsIgnoreCase(sheetName)) {
			this.lastRowNum++;
		}
	}

	/**
	 * Maps each field key of a head row to the control type found in form metadata, under the
	 * sheet's name. The form used is the first other form whose head sheet name matches the sheet,
	 * ignoring case, or else the main form.
	 */
	@SuppressWarnings("unchecked")
	public void genControlTypeMap(Map<Integer, String> excelHeadMap, String sheetName) throws Throwable {
		if (!controlTypeMap.containsKey(sheetName)) {
			controlTypeMap.put(sheetName, new HashMap<String, Integer>());
		}

		MetaForm formTmp = null;
		if (otherFormKeys != null && otherFormKeys.size() > 0) {
			for (int i = 0; i < otherFormKeys.size(); i++) {
				String formKey = otherFormKeys.get(i);
				MetaForm metaForm = richDocumentContext.getMetaFactory().getMetaForm(formKey);
				if (handler.getHeadSheetName(metaForm).equalsIgnoreCase(sheetName)) {
					formTmp = metaForm;
					break;
				}
			}
		}

		if (formTmp == null) {
			formTmp = this.mainForm;
		}

		IDLookup idLookup = IDLookup.getIDLookup(formTmp);

		// The column index is passed one-based to the blank-key message, so column 0 is reported
		// as 1.
		for (Integer integer : excelHeadMap.keySet()) {
			String key = excelHeadMap.get(integer);
			if (StringUtil.isBlankOrNull(key)) {
				// 【${0}页签】第【${1}】行数据的【字段编码】不能为空，请检查Excel
				MessageFacade.throwException("EASYEXCELREADLISTENER000", new Object[] { sheetName, integer + 1 });
			}

			// 以下是单据结构的约定字段，非业务字段
			if (key.equalsIgnoreCase("RelationalKey") || key.equalsIgnoreCase("RelationalMainKey") || key.equalsIgnoreCase("RelationalParentKey") || key.equalsIgnoreCase("ErrorText")) {
				// These structural columns get no entry in the control type map.
				continue;
			}

			// Stays -1 when neither a component nor a grid cell has this key, or when the lookup
			// throws, because the catch below discards the error.
			int controlType = -1;
			try {
				MetaComponent component = idLookup.getComponentByKey(key);
				if (component != null) {
					controlType = component.getControlType();
				} else {
					MetaGridCell cell = idLookup.getGridCellByKey(key);
					if (cell != null) {
						controlType = cell.getCellType();
					}
				}
			} catch (Throwable e) {
			}

			// 同一个页签下不允许存在键重复的字段
			if (controlTypeMap.get(sheetName).containsKey(key)) {
				// 页签【${0}】中的字段编码【${1}】存在重复，请检查Excel
				MessageFacade.throwException("EASYEXCELREADLISTENER001", new Object[] { sheetName, key });
			}
			controlTypeMap.get(sheetName).put(key, controlType);
		}
	}

	/**
	 * Stores one data row under the relation key in column 0, so rows from any sheet that share a
	 * key end up in the same group.
	 */
	@SuppressWarnings("unchecked")
	@Override
	/**
	 * Excel处理时调用方法
	 */
	public void invoke(Object data, AnalysisContext context) {
		// Rows the reader marks as empty are dropped before the relation key check, so they
		// neither fail nor count toward lastRowNum.
		if (context.readRowHolder().getRowType().equals(RowTypeEnum.EMPTY)) {
			return;
		}

		Map<Integer, String> m = (Map<Integer, String>) data;

		// index为0的字段对应关系键
		String relationKey = m.get(0);
		String sheetName = context.readSheetHolder().getSheetName();
		int rowIndex = context.readRowHolder().getRowIndex();

		// The row index is passed one-based to the message.
		if (StringUtil.isBlankOrNull(relationKey)) {
			// 【${0}页签】第【${1}】行数据的【单据间关系键】不能为空，请检查Excel
			MessageFacade.throwException("EASYEXCELREADLISTENER002", new Object[] { sheetName, rowIndex + 1 });
		}

		// 组织relationRows
        if (!relationRows.containsKey(relationKey)) {
            relationRows.put(relationKey, new HashMap<String, List<Integer>>());
        }
        if (!relationRows.get(relationKey).containsKey(sheetName)) {
            relationRows.get(relationKey).put(sheetName, new ArrayList<Integer>());
        }
        // Only row indices are kept here; key A read on sheet H at row 2 and on sheet D at rows 2
        // and 3 gives A -> {H: [2], D: [2, 3]}.
        relationRows.get(relationKey).get(sheetName).add(rowIndex);

		// 组织relationsData
		if (!relationsData.containsKey(relationKey)) {
			relationsData.put(relationKey, new LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>());
		}
		if (!relationsData.get(relationKey).containsKey(sheetName)) {
			relationsData.get(relationKey).put(sheetName, new LinkedHashMap<Integer, Map<Integer, String>>());
		}
		relationsData.get(relationKey).get(sheetName).put(rowIndex, m);

		if (headSheetName.equalsIgnoreCase(sheetName)) {
			this.lastRowNum++;
		}
	}

	/**
	 * Rethrowing stops the read at the first error instead of letting the reader continue.
	 */
	public void onException(Exception exception, AnalysisContext context) throws Exception {
		throw exception;
	}

	public void extra(CellExtra extra, AnalysisContext context) {
		if (CellExtraTypeEnum.COMMENT.equals(extra.getType())) {
		}
	}

	public void doAfterAllAnalysed(AnalysisContext context) {
	}

	/**
	 * 
	 * @Title: paginateRelationsData   
	 * @Description：分页处理relationsData
	 * @return
	 */
	private List<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>> paginateRelationsData() {
		List<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>> list = new ArrayList<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>>();
		LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>> page = new LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>();
		// The counter starts at 1 and, after a page closes, is reset to 0 and then incremented, so
		// each full page holds exactly pageSize keys.
		int i = 1;
		for (Map.Entry<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>> entry : relationsData
				.entrySet()) {
			// Per-sheet maps are put by reference, so the pages share them with relationsData.
			page.put(entry.getKey().toString(), entry.getValue());
			if (i == this.pageSize) {
				list.add(page);

				page = new LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>();
				i = 0;
			}
			i++;
		}

		// With no relation keys the result is an empty list.
		if (page.size() > 0) {
			list.add(page);
		}

		return list;
	}

	/**
	 * The returned maps are the listener's own, so changes made by callers affect its state.
	 */
	public Map<String, Map<Integer, String>> getExcelHeadData() {
		return excelHeadData;
	}

	public List<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>> getRelationsData() {
		// The pages are rebuilt on each call.
		return this.paginateRelationsData();
	}

	public Map<String, Map<String, List<Integer>>> getRelationRows() {
		return relationRows;
	}

	public LinkedHashMap<String, List<Map<Integer, String>>> getExcelErrorData() {
		return excelErrorData;
	}

	public Map<String, Map<String, Integer>> getControlTypeMap() {
		return controlTypeMap;
	}

	public int getLastRowNum() {
		return lastRowNum;
	}

}
