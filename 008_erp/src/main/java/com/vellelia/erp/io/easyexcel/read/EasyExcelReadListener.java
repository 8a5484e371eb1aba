/*
 * Collects an EasyExcel read of a workbook into maps keyed by sheet name and by the relational key
 * in the first column of each data row. For each sheet, the first header row is checked and each
 * column key is mapped to a control type taken from the matching form's components or grid cells.
 * Every header row is also kept as the start of that sheet's error-data list. Data rows are
 * grouped by relational key, then sheet, then row index, with their indexes also recorded
 * separately. After reading, callers take the results through the getters, and the relation data
 * comes back split into batches.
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
	 * Number of relational keys placed in each batch by splitRelationsData.
	 */
	private final int batchSize = 10000;

	private ExcelHandler handler;
	private MetaForm metaForm;
	private String headSheetName;
	/**
	 * Counts header rows and non-empty data rows on the head sheet, and is returned by
	 * getLastRowNum.
	 */
	private int headSheetRowCount = 0;
	private RichDocumentContext richDocumentContext;
	private List<String> otherFormKeys;
	private Map<String, Map<Integer, String>> excelHeadData = new LinkedHashMap<String, Map<Integer, String>>();
	/**
	 * Relational key, then sheet name, then zero-based row index, then cell values by column
	 * index; linked maps keep the order in which rows were read.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>> relationsData = new LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>();
	private LinkedHashMap<String, List<Map<Integer, String>>> excelErrorData = new LinkedHashMap<>();
	/**
	 * Relational key, then sheet name, then the row indexes read for that pair.
	 */
	private Map<String, Map<String, List<Integer>>> relationRows = new HashMap<String, Map<String, List<Integer>>>();
	/**
	 * Sheet name, then column key, then control type; the value is -1 when no component or grid
	 * cell matches.
	 */
	private Map<String, Map<String, Integer>> controlTypeMap = new HashMap<>();

	/**
	 * Leaves handler, form and head sheet name null, so the read callbacks need the other
	 * constructor.
	 */
	public EasyExcelReadListener() {
	}

	public EasyExcelReadListener(RichDocumentContext richDocumentContext, ExcelHandler handler) {
		this.handler = handler;
		this.metaForm = handler.getMetaForm();
		this.headSheetName = handler.getHeadSheetName(this.metaForm);
		this.richDocumentContext = richDocumentContext;
		this.otherFormKeys = handler.getOtherFormKeys();
	}
	
	@Override
	public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext context) {
		String sheetName = context.readSheetHolder().getSheetName();
		int rowIndex = context.readRowHolder().getRowIndex();
		try {
			// Only the first header row builds the control map and the head data; any further
			// header rows only go to error data and the count.
			if (rowIndex == 0) {
				genControlTypeMap(headMap,sheetName);
				excelHeadData.put(sheetName, headMap);
			}
			
		} catch (Throwable e) {
			// Failures, including the blank or duplicate column errors raised below, are wrapped
			// with the document environment.
			throw new ERPException(richDocumentContext.getEnv(),e);
		}
		if (excelErrorData.containsKey(sheetName)) {
			excelErrorData.get(sheetName).add(headMap);
		} else {
			excelErrorData.put(sheetName, new ArrayList<Map<Integer, String>>());
			excelErrorData.get(sheetName).add(headMap);
		}
		
		if (this.headSheetName.equalsIgnoreCase(sheetName)) {
			this.headSheetRowCount++;
		}
	}
	
	/*
	 * genControlTypeMap 生成控件的控件类型map
	 */
	public void genControlTypeMap(Map<Integer, String> headMap, String sheetName) throws Throwable {
		// Creates the sheet's entry before any checks, so the duplicate-column check below always
		// has a map to look in.
		if (!controlTypeMap.containsKey(sheetName)) {
			controlTypeMap.put(sheetName, new HashMap<>());
		}
		//取控件
        MetaForm metaForm = null;
        //判断是否有其他的formKey
		if (this.otherFormKeys != null && this.otherFormKeys.size() > 0) {
			// Takes the first extra form whose head sheet name matches this sheet, ignoring case.
			for (int idx = 0; idx < this.otherFormKeys.size(); ++idx) {
				String formKey = this.otherFormKeys.get(idx);
				MetaForm metaFormTmp = richDocumentContext.getMetaFactory().getMetaForm(formKey);
				String headSheetNameTmp = this.handler.getHeadSheetName(metaFormTmp);
				if (headSheetNameTmp.equalsIgnoreCase(sheetName)) {
					metaForm = metaFormTmp;
					break;
				}
			}
		}
		//如果没有匹配的formKey则使用当前表单
		if (metaForm == null) {
			 metaForm = this.metaForm;
		}
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);

		for (Integer key : headMap.keySet()) {
			String column = headMap.get(key);
			if (StringUtil.isBlankOrNull(column)) {
				// Column numbers are reported one-based, so index 0 is shown as column 1.
				MessageFacade.throwException("EASYEXCELREADLISTENER000",sheetName,key.intValue() + 1 );
			}
			
			//控件类型
			int controlType = -1;
			// Reserved relation and error columns get no control type and are not added to the
			// map.
			if (!column.equalsIgnoreCase("RelationalKey")
					&& !column.equalsIgnoreCase("RelationalMainKey")
					&& !column.equalsIgnoreCase("RelationalParentKey") 
					&& !column.equalsIgnoreCase("ErrorText")) {
				try {
					// Looks up a component first and falls back to a grid cell; a lookup that
					// throws leaves the type at -1.
					MetaComponent component = idLookup.getComponentByKey(column);
					if (component != null) {
						controlType = component.getControlType();
					} else {
						MetaGridCell metaGridCell = idLookup.getGridCellByKey(column);
						if (metaGridCell != null) {
							controlType = metaGridCell.getCellType();
						}
					}
				} catch (Throwable e1) {

				}
				// Keys are compared case-sensitively here, so the same key written twice in one
				// sheet raises an error.
				if (controlTypeMap.get(sheetName).containsKey(column)) {
					MessageFacade.throwException("EASYEXCELREADLISTENER001",sheetName,column);
				}
				controlTypeMap.get(sheetName).put(column, controlType);
			}
		}
	}

	@Override
	public void invoke(Object data, AnalysisContext context) {
		// Empty rows are skipped before the key check, so they are neither stored nor counted.
		if (context.readRowHolder().getRowType().equals(RowTypeEnum.EMPTY)) {
			return;
		}
		Map<Integer, String> row = (Map<Integer, String>) data;
		String sheetName = context.readSheetHolder().getSheetName();
		int rowIndex = context.readRowHolder().getRowIndex();

		String relationalKey = row.get(0);

		if (StringUtil.isBlankOrNull(relationalKey)) {
			// Row numbers are reported one-based, so row index 4 is shown as row 5.
			MessageFacade.throwException("EASYEXCELREADLISTENER002",sheetName,rowIndex + 1);
		}
		
		if (!this.relationRows.containsKey(relationalKey)) {
			this.relationRows.put(relationalKey, new HashMap<String, List<Integer>>());
		}

		if (!this.relationRows.get(relationalKey).containsKey(sheetName)) {
			this.relationRows.get(relationalKey).put(sheetName, new ArrayList<>());
		}
		this.relationRows.get(relationalKey).get(sheetName).add(rowIndex);

		if (!this.relationsData.containsKey(relationalKey)) {
			this.relationsData.put(relationalKey, new LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>());
		}

		if (!this.relationsData.get(relationalKey).containsKey(sheetName)) {
			this.relationsData.get(relationalKey).put(sheetName, new LinkedHashMap<Integer, Map<Integer, String>>());
		}
		// A second row with the same index on the same sheet would replace the first.
		this.relationsData.get(relationalKey).get(sheetName).put(rowIndex, row);
		if (this.headSheetName.equalsIgnoreCase(sheetName)) {
			this.headSheetRowCount++;
		}
	}

	@Override
	public void onException(Exception exception, AnalysisContext context) throws Exception {
		// Rethrows so that reading stops at the first error.
		throw exception;
	}

	@Override
	public void extra(CellExtra extra, AnalysisContext context) {
		boolean isComment = CellExtraTypeEnum.COMMENT.equals(extra.getType());
	}

	@Override
	public void doAfterAllAnalysed(AnalysisContext context) {

	}

	/**
	 * The counter flushes a batch when it reaches batchSize and restarts at 1 for the next key, so
	 * 25000 keys give batches of 10000, 10000 and 5000; with no rows the list is empty.
	 */
	private List<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>> splitRelationsData(){
		List<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>> list = new ArrayList<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>>();
		LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>> map = new LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>();
		int i = 1;
		for(Map.Entry<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>> entry : relationsData.entrySet()) {
			map.put(entry.getKey().toString(), entry.getValue());
			if(i == batchSize) {
				list.add(map);
				map = new LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>();
				i = 0;
			}
			i ++;
		}
		if(map.size() > 0) {
			list.add(map);
		}
		return list;
	}

	public Map<String, Map<Integer, String>> getExcelHeadData() {
		return excelHeadData;
	}

	/**
	 * Builds a new list on each call, but the per-key maps inside it are the same objects held in
	 * relationsData.
	 */
	public List<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<Integer, Map<Integer, String>>>>> getRelationsData() {
		return splitRelationsData();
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

	/**
	 * Includes header rows, so one header row plus three data rows on the head sheet gives 4.
	 */
	public int getLastRowNum() {
		return this.headSheetRowCount;
	}

}
