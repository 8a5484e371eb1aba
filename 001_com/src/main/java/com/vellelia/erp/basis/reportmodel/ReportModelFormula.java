/*
 * Turns a stored report model into a generated grid form and then fills that form with data.
 * createForm clones the "ReportShow" template form, builds multi-level grid headers from title
 * infos by following merge spans down the header rows, builds one grid row per row info from field
 * and style infos, appends operations, and then post-processes and versions the form.
 * getDynamicData runs init formulas and then writes fixed rows into head fields and data rows into
 * the detail table BK_ReportShow, repeating rows once per value of an expand column. Field, style
 * and title lookups share two-level maps keyed by RowIndex and then Index. Helpers at the end
 * store DataTables in a table cache under a key and read them back.
 */
package com.vellelia.erp.basis.reportmodel;

import com.vellelia.erp.basis.celldimensionreport.reportmodel.ReportModelTemplateFormula;
import com.vellelia.erp.billentity.BK_Report_FieldInfo;
import com.vellelia.erp.billentity.BK_Report_Operation;
import com.vellelia.erp.billentity.BK_Report_RowInfo;
import com.vellelia.erp.billentity.BK_Report_StyleInfo;
import com.vellelia.erp.billentity.BK_Report_TitleInfo;
import com.vellelia.erp.billentity.BK_Rerport_InitData;
import com.vellelia.erp.billentity.ReportModel;
import com.vellelia.erp.entity.util.AbstractTableEntity;
import com.vellelia.erp.entity.util.EntityContextAction;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.parameterizedsql.SqlString;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.datatable.DataTableMetaData;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All loading, formula evaluation and caching go through the inherited _context, and document
 * access goes through getDocument().
 */
public class ReportModelFormula  extends EntityContextAction {
	public ReportModelFormula(RichDocumentContext _context) {
		super(_context);
	}


	/**
	 * Delegates to ReportModelTemplateFormula with the same context and returns its result
	 * unchanged.
	 */
	public String getSystemFontFamilies() {
		return new ReportModelTemplateFormula(_context).getSystemFontFamilies();
	}
	
	/**
	 * The new form key is "ReportShow_" plus the model code, so a model with code "R01" produces
	 * "ReportShow_R01". Any Throwable raised while building, including the messages thrown by
	 * buildGrid, is replaced by REPORTMODELFORMULA005. The trailing empty-string return covers the
	 * path after the catch block.
	 */
	public String createForm(Long reportModelID) throws Throwable{
		try {
			ReportModel reportModel = ReportModel.loader(_context).load(reportModelID);
			String caption = reportModel.getName();
			String sourceFormKey = "ReportShow";
			String targetFormKey = sourceFormKey + "_" + reportModel.getCode();
			
			ReloadForm loaderForm = new ReloadForm(_context);
			// 拷贝报表展示表单
			MetaForm reportShow = loaderForm.cloneForm(targetFormKey, sourceFormKey);
			// 表单名称使用单据名称
			reportShow.setCaption(caption);
			
			// Grid and operations are added to the clone before metaFormPostProcess, so
			// post-processing, profile creation and versioning all see the finished form.
			buildGrid(reportShow, reportModel);
			buildOperations(reportShow, reportModel);

			loaderForm.metaFormPostProcess(reportShow);
			loaderForm.createMetaFormProfile(reportShow, sourceFormKey);
			loaderForm.updateFormVersion(reportShow);
			
			return targetFormKey;
		} catch (Throwable e) {
			//生成表单失败，请检查数据是否正确
			MessageFacade.throwException("REPORTMODELFORMULA005");
		}
		return ""; 
	}

	/**
	 * Each operation row becomes a MetaOperation that is appended after the operations already
	 * present in the cloned template. When RefKey is set, only key, caption and refKey are copied,
	 * and the row's enable, visible and content values are ignored.
	 */
	private void buildOperations(MetaForm reportShow, ReportModel reportModel) throws Throwable {
		List<BK_Report_Operation> operations = reportModel.bk_report_Operations();
		
		if (operations != null) {
			MetaOperationCollection operationCollection = reportShow.getOperationCollection();
			for (BK_Report_Operation operation : operations) {
				MetaOperation metaOperation = new MetaOperation();
				
				String key = operation.getKey();
				String caption = operation.getCaption();
				String refKey = operation.getRefKey();
				
				metaOperation.setKey(key);
				metaOperation.setCaption(caption);
				if (StringUtil.isBlankOrNull(refKey)) {
					String enable = operation.getEnable();
					String visible = operation.getVisible();
					String content = operation.getContent();
					
					metaOperation.setEnable(enable);
					metaOperation.setVisible(visible);
					MetaBaseScript action = new MetaBaseScript("Action");
					action.setContent(content);
					metaOperation.setAction(action);
				} else {
					metaOperation.setRefKey(refKey);
				}
				
				operationCollection.add(metaOperation);
			}
		}
		
	}


	private void buildGrid(MetaForm reportShow, ReportModel reportModel) throws Throwable {
		// The lookup is reloaded from the cloned form so that "grid0" resolves to the clone's
		// grid, not the template's. The template must contain a grid with that key.
		IDLookup lookup = IDLookup.reloadIDLookup(reportShow);
		MetaGrid grid = lookup.getMetaGridByGridKey("grid0");
		//拿到合并单元格信息
		Map<Integer, Map<Integer, BK_Report_StyleInfo>> mergeStyleInfoMap = groupByRowAndIndex(reportModel.bk_report_StyleInfos());
		
		MetaGridColumnCollection columnCollection = grid.getColumnCollection();
		
		// Only top-level columns are returned; child headers hang under them.
		List<MetaGridColumn> metaGridColumns = buildColumns(reportModel, mergeStyleInfoMap); //递归构建多层表头
		//叶子列数，后面建立行的时候要用到
		int lastColumnCount = 0;
		// The leaf count is the number of cells each built row gets. For example, a top column
		// with two sub-columns plus one plain column gives 2 + 1 = 3.
		for (MetaGridColumn replace : metaGridColumns) {
			columnCollection.add(replace);
			MetaGridColumnCollection subColumnCollection = replace.getColumnCollection();
			if (subColumnCollection != null) {
				lastColumnCount = countLeafColumns(subColumnCollection, lastColumnCount);
			} else {//没有下级列的就是叶子列
				lastColumnCount++;
			}
		}
		
		MetaGridRowCollection rowCollection = grid.getRowCollection();
		List<BK_Report_RowInfo> rowInfos = reportModel.bk_report_RowInfos();
		// At least one row info is required; the grid is built from these rows.
		if (rowInfos == null || rowInfos.isEmpty()) {
			//行信息BK_Report_RowInfo不能为空
			MessageFacade.throwException("REPORTMODELFORMULA006");
		}
		// Despite the variable name, this map holds field infos, looked up per row by RowIndex.
		Map<Integer, Map<Integer, BK_Report_FieldInfo>> styleInfoMap = groupByRowAndIndex(reportModel.bk_report_FieldInfos());
		// The first template row is cloned for every built row and removed only after the loop, so
		// each clone starts from the unmodified template.
		MetaGridRow oriRow = rowCollection.get(0);//模板行
		

		//获取RowType为1的行的groupkeys
		List<BK_Report_RowInfo> replaces = reportModel.bk_report_RowInfos("RowType", 1);
		// Group keys of all RowType 1 rows; buildRow uses them to mark matching cells in RowType 2
		// rows as group cells.
		List<String> groupKeys = new ArrayList<>();
		if(replaces!=null){
			
			for (BK_Report_RowInfo bk_Report_RowInfo : replaces) {
				groupKeys.add(bk_Report_RowInfo.getGroupKey());
			}
		}
		// Rows are added in the order of the row info list, each keyed "row" plus its RowIndex.
		for (BK_Report_RowInfo rowInfo : rowInfos) {
			int rowType = rowInfo.getRowType();
			int rowIndex = rowInfo.getRowIndex();
			int freeze = rowInfo.getFreeze();
			int height = rowInfo.getHeight();
			String visible = rowInfo.getVisible();
			String backColor = rowInfo.getBackColorFormula();
			//生成行与格子
			MetaGridRow buildRow = buildRow(oriRow,rowType, rowIndex, lastColumnCount, styleInfoMap.get(rowIndex),mergeStyleInfoMap.get(rowIndex),groupKeys);
			buildRow.setRowHeight(height);
			buildRow.setBackColor(backColor);
			buildRow.setRowType(rowType);
			buildRow.setVisible(visible);
			buildRow.setFrozen(freeze == 1);
			buildRow.setKey("row" + rowIndex);
			
			// RowType 1 falls through into RowType 3, so both lose the table binding. RowType 0
			// and any other type keep the template row's table key, and RowType 2 keeps it as
			// well.
			switch (rowType) {
			case 1: {
				buildRow.setGroupKey(rowInfo.getGroupKey());//设置分组键，然后继续清空表绑定
			}
			case 3: {
				buildRow.setTableKey("");
				break;
			}
			case 2: { //行树
				String cellKey = rowInfo.getTreeCellKey();//树格子
				String primaryKey = rowInfo.getParentPrimaryKey();
				int showAll = rowInfo.getTreeShowAll();//展开所有
				int showLevel = rowInfo.getTreeShowLevel();//展开级别
				// The tree links ParentID to PrimaryKey, the two detail columns that fillDataRow
				// writes for each data row.
				if (!StringUtil.isBlankOrNull(cellKey) && !StringUtil.isBlankOrNull(primaryKey)) {//树格子和父主键都有时才生成树
					MetaRowTree tree = new MetaRowTree();
					tree.setTreeType(1);
					tree.setForeign("ParentID");
					tree.setParent("PrimaryKey");
					tree.setCellKey(cellKey);
					tree.setExpand(showAll == 1);
					tree.setExpandLevel(showLevel);
					buildRow.setRowTree(tree);
				}
				break;
			}
			default: {
				break;
			}
			}
			
			rowCollection.add(buildRow);
		}
		// Removal happens after all rows are added, so the template never appears in the generated
		// grid.
		rowCollection.remove(oriRow);//移除模板行
		
		// Expand columns are added to the form's BK_ReportShow table after the grid rows are
		// built, and grid-level events and paging are applied last.
		addExpandColumns(reportShow, reportModel);
		applyGridSettings(grid, reportModel);
	}
	
	// 表格的整体设定：单击、双击事件与分页
	private void applyGridSettings(MetaGrid grid, ReportModel reportModel) throws Throwable {
		//单击事件
		String rowClickFormula = reportModel.getRowClick();
		MetaBaseScript clickEvent = new MetaBaseScript("RowClick");
		clickEvent.setContent(rowClickFormula);
		grid.setRowClick(clickEvent);
		
		//双击事件
		String rowDBClickFormula = reportModel.getRowDBClick();
		MetaBaseScript doubleClickEvent = new MetaBaseScript("RowDblClick");
		doubleClickEvent.setContent(rowDBClickFormula);
		grid.setRowDblClick(doubleClickEvent);
		
		
		// Page sizes are set only when the load type is not 0. PageRowNum becomes the rows per
		// page and PageNum the number of page indicators.
		int pageType = TypeConvertor.toInteger(reportModel.getPageLoadType());
		grid.setPageLoadType(pageType);

		if (pageType != TypeConvertor.toInteger("0")) {
			int pageSize = reportModel.getPageNum();
			int rowSize = reportModel.getPageRowNum();
			grid.setPageRowCount(rowSize);
			grid.setPageIndicatorCount(pageSize);
		}
	}

	/**
	 * For each title with a non-zero ExpandType and both an expand column key and an expand
	 * formula, a column with data type 1002 is added to BK_ReportShow. A key already in the table
	 * is skipped, so duplicate titles add one column.
	 */
	private void addExpandColumns(MetaForm reportShow, ReportModel reportModel) throws Throwable {
		List<BK_Report_TitleInfo> titles = reportModel.bk_report_TitleInfos();
		if (titles != null) {
			MetaTable detailTable = reportShow.getMetaTable("BK_ReportShow");
			for (BK_Report_TitleInfo title : titles) {
				if (title.getExpandType() != 0) {//扩展列
					String columnKey = title.getExpandColumnKey();
					String formula = title.getExpandFormula();
					if (StringUtil.isBlankOrNull(columnKey) || StringUtil.isBlankOrNull(formula)) {
						continue;
					}
					if (detailTable.containsKey(columnKey)) {//已有该列则跳过
						continue;
					}
					MetaColumn column = new MetaColumn();
					column.setKey(columnKey);
					column.setDataType(1002);
					detailTable.add(column);
				}
			}
		}
	}

	// table中style对应了grid中的cell();
	// table中field对应了grid中的cell();
	// table中titleinfo对应了grid中的colum;
	// rowinfo对应了gridrow;
	// 行构建
	private MetaGridRow buildRow(MetaGridRow oriRow,int rowType, int rowIndex, int columnCount,
			Map<Integer, BK_Report_FieldInfo> fieldMap, Map<Integer, BK_Report_StyleInfo> styleMap,List<String> groupKeys) throws Throwable {
		// The suffix keeps cell keys unique across rows: column index 0 in row 3 becomes "A3",
		// while in a RowType 2 row it stays "A", so data-row cells can match group keys and detail
		// columns.
		Object suffix = (rowType == 2) ? "" : rowIndex;//行树模式下格子键无后缀，其余以行号为后缀
		// Template cells keep their keys plus the suffix. Only RowType 2 rows keep the template's
		// data binding; the others are stripped.
		MetaGridRow oriRowCopy = oriRow.clone();//克隆模板行
		for (Iterator<MetaGridCell> i = oriRowCopy.iterator(); i.hasNext();) {//模板行的格子加上后缀
			MetaGridCell cell = i.next();
			String columnKey = cell.getKey();
			columnKey += suffix;
			cell.setKey(columnKey);
			if (rowType != 2) {//如果不是树模式
				cell.setTableKey(null);//去除表绑定
				cell.setDataBinding(null);//去除数据绑定
				cell.setHasDataBinding(false);//去除数据绑定
			}
		}
		// index is 0-based while field and style Index values are 1-based, so grid column 0 reads
		// the infos stored under Index 1.
		for (int index = 0; index < columnCount; index++) {//按列生成格子
			String columnName = getColumnName(index);//列序号转换为字母列名
			String curColumnName = columnName + suffix;//列名加上行后缀
			MetaGridCell cell;
			if (fieldMap != null && fieldMap.containsKey(index + 1)) {//字段信息的Index从1开始
				BK_Report_FieldInfo fieldInfo = fieldMap.get(index + 1);
				cell = new MetaGridCell();
				applyCellField(cell, fieldInfo, curColumnName);
			} else {
				cell = new MetaGridCell();
				cell.setKey(curColumnName);
				// Cells without a field info get cell type 209 and only the generated key.
				cell.setCellType(209);
			}
			// Because RowType 2 keys have no suffix, a group key such as "B" matches the cell
			// built for column index 1 in every data row.
			if (rowType == TypeConvertor.toInteger(2)&&groupKeys.contains(cell.getKey())) {
				cell.setCellGroupType(1);
			}

			// The style is applied after the field info, so merge flags and format land on the
			// final cell object.
			if (styleMap != null && styleMap.containsKey(index + 1)) {//如果该格子有样式
				BK_Report_StyleInfo styleInfo = styleMap.get(index + 1);
				applyCellStyle(cell, styleInfo);
			}

			oriRowCopy.add(cell);
		}
		return oriRowCopy;
	}

	//格子样式：边框、对齐、字体、颜色与合并
	private void applyCellStyle(MetaGridCell gridCell, BK_Report_StyleInfo styleInfo) throws Throwable {
		// Border strings are turned into booleans, and font flags use 1 for true. Merge flags are
		// set only when a span exceeds 1. For example, XSpan 2 and YSpan 1 makes this cell the
		// head of a two-column merge, while spans of 0 or 1 leave it unmerged.
		MetaGridCellFormat format = new MetaGridCellFormat();
		String rightBorder = styleInfo.getRightBorder();//右边框
		String topBorder = styleInfo.getTopBorder();//上边框
		String leftBorder = styleInfo.getLeftBorder();
		String bottomBorder = styleInfo.getBottomBorder();
		String vAlign = styleInfo.getVertical();//上下
		String hAlign = styleInfo.getHorizontal();//左右
		String backColor = styleInfo.getBackColor();
		String foreColor = styleInfo.getForeColor();
		String fontName = styleInfo.getFontName();
		int fontSize = styleInfo.getFontSize();
		int italic = styleInfo.getItalic();
		int bold = styleInfo.getBold();
		int xSpan = styleInfo.getXSpan();
		int ySpan = styleInfo.getYSpan();
		format.setRightBorder(TypeConvertor.toBoolean(rightBorder));
		format.setTopBorder(TypeConvertor.toBoolean(topBorder));
		format.setBottomBorder(TypeConvertor.toBoolean(bottomBorder));
		format.setLeftBorder(TypeConvertor.toBoolean(leftBorder));
		format.setHAlign(HAlignment.parse(hAlign));
		format.setVAlign(HAlignment.parse(vAlign));
		
		MetaFont font = new MetaFont();
		font.setName(fontName);
		font.setSize(fontSize);
		font.setItalic(italic == 1);
		font.setBold(bold == 1);

		format.setFont(font);
		//如果合并单元格
		if (xSpan > 1 || ySpan > 1) {
			gridCell.setMerge(true);
			gridCell.setIsMerged(true);
			gridCell.setIsMergedHead(true);
			gridCell.setMergedColumnSpan(xSpan);
			gridCell.setMergedRowSpan(ySpan);
		}
		gridCell.setBackColor(backColor);
		gridCell.setForeColor(foreColor);
		gridCell.setFormat(format);
	}

	/**
	 * A blank CellKey falls back to the generated column name, such as "C4". The formula becomes
	 * the data binding's default value. Cell types 204, 210 and 206 also get a matching properties
	 * object, and any other type gets none.
	 */
	private void applyCellField(MetaGridCell cell, BK_Report_FieldInfo fieldInfo,String curColumnName) throws Throwable {
		String cellKey = fieldInfo.getCellKey();
		if(StringUtil.isBlankOrNull(cellKey)){
			cellKey = curColumnName;
		}
		String enable = fieldInfo.getEnable();
		int cellType = TypeConvertor.toInteger(fieldInfo.getCellType());
		String dafaultFormulaValue = fieldInfo.getFormula();
		String caption = fieldInfo.getCaption();
		
		cell.setKey(cellKey);
		cell.setCaption(caption);
		cell.setEnable(enable);
		cell.setCellType(cellType);
		//默认值公式
		MetaDataBinding dataBinding = new MetaDataBinding();
		dataBinding.setDefaultFormulaValue(dafaultFormulaValue);
		cell.setDataBinding(dataBinding);
		
		switch (cellType) {
		case 204: {//下拉框
			String selectFormula = fieldInfo.getSelectFormula();
			int isCache = fieldInfo.getSelectCache();
			MetaComboBoxProperties comboBoxProperties = new MetaComboBoxProperties();
			comboBoxProperties.setSourceType(1);
			MetaBaseScript script = new MetaBaseScript("FormulaItems");
			script.setContent(selectFormula);
			comboBoxProperties.setFormulaItems(script);
			comboBoxProperties.setCache(isCache == 1);
			cell.setProperties(comboBoxProperties);
			break;
		}
		case 210: {//数字
			int showZero = fieldInfo.getShowZero();
			int removeZero = fieldInfo.getStripTrailingZero();
			int precision = fieldInfo.getPrecision();
			int scale = fieldInfo.getScale();
			MetaNumberEditorProperties properties = new MetaNumberEditorProperties();
			properties.setShowZero(showZero == 1);
			properties.setStripTrailingZeros(removeZero == 1);
			properties.setPrecision(precision);
			properties.setScale(scale);
			cell.setProperties(properties);
			break;
		}
		case 206: {//字典
			String dictKey = fieldInfo.getCellItemKey();
			MetaDictProperties properties = new MetaDictProperties();
			properties.setItemKey(dictKey);
			cell.setProperties(properties);
			break;
		}
		}
	}

	//递归统计叶子列数
	private int countLeafColumns(MetaGridColumnCollection columnCollection, int count) {
		for (Iterator<MetaGridColumn> i = columnCollection.iterator(); i.hasNext();) {
			MetaGridColumn column = i.next();
			MetaGridColumnCollection subCollection = column.getColumnCollection();
			if (subCollection != null) {
				count = countLeafColumns(subCollection, count);
			} else {
				count += 1;
			}
		}
		return count;
	}


	/**
	 * idArray is shared across all recursive builds, so a title already placed under an earlier
	 * parent is not added again at the top level. A child that comes before its parent in the list
	 * is built as a top-level column, and the parent then skips it.
	 */
	private List<MetaGridColumn> buildColumns(ReportModel reportModel,Map<Integer, Map<Integer, BK_Report_StyleInfo>> styleMap) throws Throwable {
		List<MetaGridColumn> vector = new ArrayList<MetaGridColumn>();
		//已构建过的表头ID，避免重复构建
		List<Long> idArray = new ArrayList<>();
		//获取动态表头
		List<BK_Report_TitleInfo> titleInfos = reportModel.bk_report_TitleInfos();
		if(titleInfos!=null){
			//遍历动态表头
			for(BK_Report_TitleInfo titleInfo : titleInfos){
				if(!idArray.contains(titleInfo.getOID())){//尚未构建过的表头才构建
					MetaGridColumn column = buildColumn(titleInfo, idArray,styleMap);
					vector.add(column);
				}
			}
		}
		return vector;
	}

	/**
	 * The covered range runs from Index to xSpan on the header row ySpan. For example, RowIndex 1,
	 * Index 2 with style XSpan 3 and YSpan 1 gives xSpan 2+3-1 = 4 and ySpan 2, so children are
	 * the titles on row 2 with Index 2 to 4. With no style, only the title directly below (row 2,
	 * Index 2) qualifies. The filter is cleared before returning.
	 */
	private MetaGridColumn buildColumn(BK_Report_TitleInfo titleInfo, List<Long> idArray,Map<Integer, Map<Integer, BK_Report_StyleInfo>> styleMap) throws Throwable {
		idArray.add(titleInfo.getOID());
		MetaGridColumn gridColumn = new MetaGridColumn();
		applyColumnInfo(gridColumn, titleInfo);
		int rowIndex = titleInfo.getRowIndex();
		int index = titleInfo.getIndex();
		int xSpan = index;
		int ySpan = rowIndex+1;
		DataTable dataTable = titleInfo.getDataTable();
		
		if (styleMap.containsKey(rowIndex)) {
			Map<Integer, BK_Report_StyleInfo> styleInfoMap = styleMap.get(rowIndex);
			if (styleInfoMap.containsKey(index)) {//该表头有合并信息
				BK_Report_StyleInfo styleInfo = styleInfoMap.get(index);
				int realXSpan = styleInfo.getXSpan();
				int realYSpan = styleInfo.getYSpan();
				if (realXSpan > 0) {
					xSpan += realXSpan - 1;//合并后覆盖到的最后一列
				}
				if (realYSpan > 0) {
					ySpan = rowIndex + realYSpan;//合并后的下一行
				}
			}
		}
		
		//筛选出下一行中处于本表头覆盖范围内的子表头
		dataTable.setFilter("RowIndex=="+ySpan+" && "+"Index"+">="+index+"&&"+"Index"+"<="+xSpan);
		dataTable.filter();
		
		
		if (!dataTable.isEmpty()) {
			// The child list is parsed from the filtered table before recursing, and each nested
			// call sets and clears its own filter on its title's table.
			List<BK_Report_TitleInfo> subTitleInfos = BK_Report_TitleInfo.parseRowset(_context, dataTable);
			MetaGridColumnCollection curr = new MetaGridColumnCollection();
			
			for (BK_Report_TitleInfo subTitleInfo : subTitleInfos) {
				if(!idArray.contains(subTitleInfo.getOID())){
					MetaGridColumn column = buildColumn(subTitleInfo, idArray,styleMap); //递归构建子表头
					curr.add(column);
				}
			}
			gridColumn.setColumnCollection(curr);//子列挂到父列上
		}
		dataTable.clearFilter();
		return gridColumn;
	}

	/**
	 * A blank ColumnKey becomes the letter for Index-1 plus RowIndex, so Index 1 on RowIndex 2
	 * gives "A2". Width is taken as pixels. ExpandType 1 sets expand type 0 with only the formula,
	 * and larger types bind the expansion to BK_ReportShow with the expand column key and
	 * dependency.
	 */
	private void applyColumnInfo(MetaGridColumn column, BK_Report_TitleInfo titleInfo) throws Throwable {
		int rowIndex = titleInfo.getRowIndex();
		int index = titleInfo.getIndex();
		String cellKey = titleInfo.getColumnKey();
		String caption = titleInfo.getCaption();
		String enable = titleInfo.getEnable();
		String visible = titleInfo.getVisible();
		int sortable = titleInfo.getSortable();
		int expandType = titleInfo.getExpandType();
		int width = titleInfo.getWidth();
		String captionFormula = titleInfo.getFormulaCaption();
	 
		String expandFormula = titleInfo.getExpandFormula();
		String expandColumnKey = titleInfo.getExpandColumnKey();
		String expandDependcy = titleInfo.getExpandDependcy();
		
		if(StringUtil.isBlankOrNull(cellKey)){
			cellKey = getColumnName(index-1) + rowIndex ;
		}
		
		
		
		column.setKey(cellKey);
		column.setCaption(caption);
		column.setFormulaCaption(captionFormula);
		column.setWidth(DefSize.parse(width+"px"));
		column.setSortable(sortable == 1);
		column.setVisible(visible);
		column.setEnable(enable);

		//扩展类型大于0时设置列扩展
		if(expandType>0){
			MetaColumnExpand columnExpand = new MetaColumnExpand();
			if(1 == expandType){
				columnExpand.setExpandType(0);
			}else{
				columnExpand.setTableKey("BK_ReportShow");
				columnExpand.setColumnKey(expandColumnKey);
				columnExpand.setExpandDependency(expandDependcy);
			}
		
			columnExpand.setContent(expandFormula);
			column.setMetaColumnExpand(columnExpand);
		}
		
	}

	//按RowIndex、Index分成两层map
	protected static <T extends AbstractTableEntity> Map<Integer, Map<Integer, T>> groupByRowAndIndex(List<T> infos) throws Throwable {
		Map<Integer, Map<Integer, T>> map = new HashMap<>();
		if (infos != null)
			for (AbstractTableEntity info : infos) {
				int rowIndex = TypeConvertor.toInteger(info.valueByColumnName("RowIndex"));
				int index = TypeConvertor.toInteger(info.valueByColumnName("Index"));
				if (!map.containsKey(rowIndex))
					map.put(rowIndex, new HashMap<Integer, T>());
				map.get(rowIndex).put(index, (T) info);
			}
		return map;
	}
	
	//列序号转换为字母列名：0→A，25→Z，26→AA
	public static String getColumnName(int index){
		String colName = "";
		while(true){
			colName = (char)('A'+index%26) + colName;
			index = index/ 26 -1;
			if(index < 0){
				break;
			}
		}
		return colName;
	}

	/**
	 * A null or zero id does nothing. The form's table cache is cleared and init formulas run
	 * before any row is filled, so row formulas can read what the init formulas set. Rows without
	 * field infos are skipped, and only RowType 0 and 2 are filled.
	 */
	public void getDynamicData(Long reportModelID) throws Throwable {
		if(reportModelID==null||reportModelID.compareTo(0L)==0){
			return;
		}
		TableCacheUtil.removeFormCache(_context);
		ReportModel reportModel = ReportModel.loader(_context).load(reportModelID);
		List<BK_Report_RowInfo> rowInfos = reportModel.bk_report_RowInfos();
		if (rowInfos == null || rowInfos.isEmpty()) {
			return;
		}
		Map<Integer, Map<Integer, BK_Report_FieldInfo>> fieldMap = groupByRowAndIndex(reportModel.bk_report_FieldInfos());

		runInitData(reportModel);

		for (BK_Report_RowInfo rowInfo : rowInfos) {
			int rowType = rowInfo.getRowType();
			int rowIndex = rowInfo.getRowIndex();
			Map<Integer, BK_Report_FieldInfo> curRowFieldMap = fieldMap.get(rowIndex);
			if(curRowFieldMap==null||curRowFieldMap.isEmpty()){
				continue;
			}
			switch (rowType) {
			case 0: {
				// fillHeadRow installs a fresh BK_ReportShow table, as does fillDataRow for any
				// source other than BK_ReportShow. Only detail rows written after the last such
				// call remain.
				fillHeadRow(curRowFieldMap);// 固定行
				break;
			}

			case 2: {
				fillDataRow(reportModel,rowInfo, curRowFieldMap);
				break;
			}
			default:
				break;
			}
		}
	}



	/**
	 * PrimaryKey may list several source columns separated by commas. When the data source result
	 * is already keyed BK_ReportShow, it replaces the detail table as is. Otherwise a new detail
	 * table is created, and each source row appends one detail row.
	 */
	private void fillDataRow(ReportModel reportModel  ,BK_Report_RowInfo rowInfo, Map<Integer, BK_Report_FieldInfo> fieldMap) throws Throwable {
		String expandFormula = rowInfo.getDataSourceFormula();
		String primaryKey      = rowInfo.getPrimaryKey();
		String parentPrimaryKey      = rowInfo.getParentPrimaryKey();

		if(StringUtil.isBlankOrNull(primaryKey)){
			//主键字段不能为空
			MessageFacade.throwException("REPORTMODELFORMULA007");
		}
		if(StringUtil.isBlankOrNull(expandFormula)){
			//数据源公式不能为空
			MessageFacade.throwException("REPORTMODELFORMULA008");
		}
		List<String> primaryKeys = Arrays.asList(primaryKey.split(","));
		//执行明细行数据源公式
		Object execResult = _context.evalFormula(expandFormula, "执行明细行数据源公式");
		if (execResult != null) {
			DataTable dataTable = (DataTable) execResult;
			String tableKey = dataTable.getKey();
			RichDocument document = getDocument();
			
			if(!"BK_ReportShow".equals(tableKey)) {

				if(primaryKeys.isEmpty()) {
					return;
				}

				DataTable bk_ReportShow = createDetailTable(document);

				dataTable.beforeFirst();

				List<BK_Report_TitleInfo> expandTitleInfos = reportModel.bk_report_TitleInfos("ExpandType", 2);
				
				// Expand columns are built once per call, so their expand formulas run once, not
				// once per source row.
				List<ExpandColumn> expandColumns = buildExpandColumns(reportModel,expandTitleInfos);
				
				while (dataTable.next()) {
					document.appendDetail("BK_ReportShow", false);
					// The bookmark of the row just appended is the target of every setValue in
					// this pass.
					int bookmark = bk_ReportShow.getBookmark();
					// Values are joined in key order. For example, keys "DeptID,Year" with values
					// 10 and 2020 build ",10,2020", which the substring turns into "10,2020".
					String primaryKeyValues = "";
					for (String primaryKey_ : primaryKeys) {
						String value = TypeConvertor.toString(dataTable.getObject(primaryKey_));
						primaryKeyValues += "," + value; 
					}
					if(!StringUtil.isBlankOrNull(primaryKeyValues))primaryKeyValues = primaryKeyValues.substring(1);
					document.setValue("PrimaryKey", bookmark,primaryKeyValues);
					if(!StringUtil.isBlankOrNull(parentPrimaryKey)){
						document.setValue("ParentID", bookmark,TypeConvertor.toString(dataTable.getObject(parentPrimaryKey)));
					}
					List<BK_Report_FieldInfo> needExpandValues = new ArrayList<>();
					// A field bound to a source column copies that column's value, after first
					// copying the expand-key values of its expand column into the current detail
					// row. A formula field under an expand column is deferred to fillExpandRows.
					// Any other formula is evaluated at once, and a failure is reported as
					// REPORTMODELFORMULA009 with the formula text.
					for (BK_Report_FieldInfo fieldInfo : fieldMap.values()) {
						
						int index = fieldInfo.getIndex();
						String gridCellKey = fieldInfo.getCellKey();
						String columnKey = fieldInfo.getColumnKey();
						String formula = fieldInfo.getFormula();
						if (!StringUtil.isBlankOrNull(columnKey)) {
							if(hasExpandColumn(expandColumns, index)){
								ExpandColumn column = findExpandColumn(expandColumns, index);
								copyExpandValues(bk_ReportShow,dataTable,column);
							}
							document.setValue(gridCellKey, bookmark, dataTable.getObject(columnKey));
						}else if(!StringUtil.isBlankOrNull(formula)){
							if(hasExpandColumn(expandColumns, index)){
								needExpandValues.add(fieldInfo);
								
								continue;
							}
							try {
								document.setValue(gridCellKey, bookmark,document.evaluate(formula, "执行单元格公式"));
							} catch (Throwable e) {
								MessageFacade.throwException("REPORTMODELFORMULA009", formula);
							}
						}
					}
					if (!needExpandValues.isEmpty()) {
						fillExpandRows(document, expandColumns, needExpandValues, primaryKeyValues,bookmark);
					}
				}
			}else{
				document.setDataTable(tableKey, dataTable);
			}
		}
	}

	
	/**
	 * Setting the current bookmark lets formulas evaluate against this detail row. The PrimaryKey
	 * filter narrows the table to the rows of this source row, the view in which fillExpandColumn
	 * copies and appends. Every top-level expand column starts at level 0 with empty parent values
	 * and isNew true, so its first value fills the existing row.
	 */
	private void fillExpandRows(RichDocument document, 
			List<ExpandColumn> expandColumns, 
			List<BK_Report_FieldInfo> needExpandValues,
			String primaryKeyValues,
			int bookmark) throws Throwable {
		document.setCurrentBookMark("BK_ReportShow", bookmark);
		DataTable bk_ReportShow = document.getDataTable("BK_ReportShow");
		bk_ReportShow.setFilter("PrimaryKey=='"+primaryKeyValues+"'");
		bk_ReportShow.filter();
		for (ExpandColumn expandColumn : expandColumns) {
			fillExpandColumn(document,bk_ReportShow,needExpandValues,expandColumn,0,new LinkedHashMap<>(),true);
		}
		bk_ReportShow.clearFilter();
	}

	/**
	 * A column with children loops over its own values: it sets ExpandValue (level 0) or
	 * ExpandValueN, records the value in rowData, and recurses. A leaf writes one row per value,
	 * appending a copy of row 0 for every value after the first. For example, parent values P1 and
	 * P2 with child values C1 and C2 give P1C1 in the existing row and then appended rows P1C2,
	 * P2C1 and P2C2. An empty parent value map returns at once, so no remaining child is
	 * processed.
	 */
	private void fillExpandColumn(RichDocument document,
			DataTable dataTable,
			List<BK_Report_FieldInfo> fieldInfos,
			ExpandColumn expandColumn,
			int level,
			LinkedHashMap<String,String> rowData,
			boolean isNew) throws Throwable {
		IDLookup lookup = IDLookup.getIDLookup(document.getMetaForm());
		RichDocumentContext context = document.getContext();
		List<ExpandColumn> subExpandColumns = expandColumn.getChildren();
		//有下级扩展列
		if(!subExpandColumns.isEmpty()){
			for (ExpandColumn subExpandColumn : subExpandColumns) {
				//本级的扩展值不为空时，逐个扩展值递归处理下级
				LinkedHashMap<String, String> expandValues = expandColumn.getValues();
				if(expandValues!=null&&!expandValues.isEmpty()){
					Set<String> keySet = expandValues.keySet();
					for (String expandValue : keySet) {
						if(level==0){
							context.setPara("ExpandValue", expandValue);
						}else{
							context.setPara("ExpandValue"+level, expandValue);
						}
						
						rowData.put(expandColumn.getTitleInfo().getExpandColumnKey(), expandValue);
						
						fillExpandColumn(document, dataTable, fieldInfos, subExpandColumn, level+1, rowData, isNew);
						// isNew is local to this call, so only the first recursion reuses the
						// existing row. It is reset to true before the next child column.
						isNew = false;
					}
					isNew = true;
				}else{
					return;
				}
			}
		}else{
			// 获取本级扩展列的字段信息
			List<BK_Report_FieldInfo> curFieldInfos = filterFieldsByColumn(fieldInfos,expandColumn);
			if (curFieldInfos.isEmpty()) {
				return;
			}
			//扩展列的扩展值键
			String expandColumnKey = expandColumn.getTitleInfo().getExpandColumnKey();
			LinkedHashMap<String, String> expandValues      = expandColumn.getValues();
			//本级扩展列的扩展值不为空
			if(expandValues!=null&&!expandValues.isEmpty()){
				Set<String> keySet = expandValues.keySet();
				int currDataRowIndex = 0;
				for (String expandValue : keySet) {
					if(!isNew){
						currDataRowIndex = dataTable.append();
						// The copy keeps the row's non-expand values but leaves out the expand key
						// and OID, which are set separately.
						copyRow(dataTable,0,currDataRowIndex,Arrays.asList(expandColumnKey, "OID"));
					}
					if(level!=0){
						//设置第level层的扩展参数
						context.setPara("ExpandValue"+level, expandValue);
						//补上上层扩展列的值
						for (Map.Entry<String, String> rowDataEntry : rowData.entrySet()) {
							dataTable.setString(currDataRowIndex, rowDataEntry.getKey(), rowDataEntry.getValue());
						}
					}else{
						context.setPara("ExpandValue", expandValue);
					}
					for (BK_Report_FieldInfo fieldInfo : curFieldInfos) {
						String formula = fieldInfo.getFormula();
						// The target detail column comes from the grid cell key through the form's
						// lookup. The expand value is written alongside each formula result.
						String columnKeyByFieldKey = lookup.getColumnKeyByFieldKey(fieldInfo.getCellKey());
						Object execResult = document.evaluate(formula, "");
						dataTable.setString(currDataRowIndex ,expandColumnKey, expandValue);
						dataTable.setObject(currDataRowIndex, columnKeyByFieldKey, execResult);
					}
					
					isNew = false;
				}
			}
		}
		
	}
	
	/**
	 * Copies every column of the source row except the excluded keys into the target row of the
	 * same table. A null exclusion list copies all columns.
	 */
	private void copyRow(
			DataTable dataTable, 
			int srcIndex, 
			int currDataRowIndex, 
			List<String> excludeColumnKeys) {
		DataTableMetaData dataTableMetaData = dataTable.getMetaData();
		for(int i = 0;i < dataTableMetaData.getColumnCount();i ++) {
			String columnKey = dataTableMetaData.getColumnInfo(i).getColumnKey();
			if(excludeColumnKeys!=null){
				if(excludeColumnKeys.contains(columnKey))continue;
			}
			dataTable.setObject(currDataRowIndex, columnKey, dataTable.getObject(srcIndex, columnKey));
		}
	}
	
	/**
	 * Keeps, in order, the fields whose Index the expand column reports as covered by
	 * containsIndex.
	 */
	private List<BK_Report_FieldInfo> filterFieldsByColumn(
			List<BK_Report_FieldInfo> fieldInfos,
			ExpandColumn expandColumn) throws Throwable {
		List<BK_Report_FieldInfo> results = new ArrayList<>();
		for (BK_Report_FieldInfo fieldInfo : fieldInfos) {
			int index = fieldInfo.getIndex();
			if(expandColumn.containsIndex(index)){
				results.add(fieldInfo);
			}
		}
		return results;
	}

	/**
	 * Children are handled before the column itself. Each non-blank expand column key copies the
	 * source table's current value into the current row of BK_ReportShow.
	 */
	private void copyExpandValues(DataTable bk_ReportShow, DataTable dataTable,
			ExpandColumn column) throws Throwable {
		List<ExpandColumn> expandColumns = column.getChildren();
		if(expandColumns!=null&&!expandColumns.isEmpty()){
			for (ExpandColumn expandColumn : expandColumns) {
				copyExpandValues(bk_ReportShow,dataTable, expandColumn);
			}
		}
		String columnKey = column.getTitleInfo().getExpandColumnKey();
		if(!StringUtil.isBlankOrNull(columnKey)){
			bk_ReportShow.setObject(columnKey, dataTable.getObject(columnKey));
		}
	}

	/**
	 * Returns the first column covering the index, or throws REPORTMODELFORMULA010. fillDataRow
	 * calls it only after hasExpandColumn succeeds.
	 */
	private ExpandColumn findExpandColumn(List<ExpandColumn> expandColumns, int index) throws Throwable {
		for (ExpandColumn column : expandColumns) {
			if(column.containsIndex(index)){
				return column;
			}
		}
		MessageFacade.throwException("REPORTMODELFORMULA010");
		return null;
	}

	private boolean hasExpandColumn(List<ExpandColumn> expandColumns, int index) {
		for (ExpandColumn column : expandColumns) {
			if(column.containsIndex(index)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Spans default to 1 and are replaced only by positive style spans. A title without an expand
	 * formula gets a null value map, which ends fillExpandColumn for that branch. The flat list is
	 * then nested by mergeExpandColumns.
	 */
	protected List<ExpandColumn> buildExpandColumns(ReportModel reportModel,List<BK_Report_TitleInfo> titleInfos) throws Throwable{
		Map<Integer, Map<Integer, BK_Report_StyleInfo>> styleMap = groupByRowAndIndex(reportModel.bk_report_StyleInfos());
		List<ExpandColumn> expandColumns = new ArrayList<>();
		if(titleInfos!=null){
			for (BK_Report_TitleInfo titleInfo : titleInfos) {
				String expandFormula = titleInfo.getExpandFormula();
				int rowIndex = titleInfo.getRowIndex();
				int index = titleInfo.getIndex();
				int xSpan = 1;
				int ySpan = 1;
				
				if (styleMap.containsKey(rowIndex)) {
					Map<Integer, BK_Report_StyleInfo> styleInfoMap = styleMap.get(rowIndex);
					if (styleInfoMap.containsKey(index)) {
						BK_Report_StyleInfo styleInfo = styleInfoMap.get(index);
						int realXSpan = styleInfo.getXSpan();
						int realYSpan = styleInfo.getYSpan();
						if (realXSpan > 0) {
							xSpan = realXSpan;
						}
						if (realYSpan > 0) {
							ySpan = realYSpan;
						}
					}
				}
				
				if (StringUtil.isBlankOrNull(expandFormula)) {
					//没有扩展公式，没有扩展值
					ExpandColumn expandColumn = new ExpandColumn(titleInfo, null,xSpan,ySpan);
					expandColumns.add(expandColumn);
				}else{
					//按扩展公式解析出扩展值
					LinkedHashMap<String, String> execResults = parseExpandMap(_context, expandFormula);
					ExpandColumn expandColumn = new ExpandColumn(titleInfo, execResults,xSpan,ySpan);
					expandColumns.add(expandColumn);
				}
			}
		}
		return mergeExpandColumns(expandColumns);
	}

	//被其他扩展列覆盖的扩展列挂到其下，作为下级扩展列
	private List<ExpandColumn> mergeExpandColumns(List<ExpandColumn> expandColumns) throws Throwable {
		List<ExpandColumn> results = new ArrayList<>();
		results.addAll(expandColumns);
		for (int i = 0; i < expandColumns.size(); i++) {
			for (int j = i+1; j < expandColumns.size(); j++) {
				ExpandColumn column1 = expandColumns.get(i);
				ExpandColumn column2 = expandColumns.get(j);
				if(column1.isHeaderOf(column2)){
					column1.addChild(column2);
					results.remove(column2);
				}
			}
		}
		return results;
	}
	
	/**
	 * A String result has the form "value,name;value,name": "01,East;02,West" maps 01 to East and
	 * 02 to West. A DataTable result uses column 0 as value and column 1 as name. Any other
	 * non-null result yields an empty map. Insertion order becomes the order of expanded rows, and
	 * only the keys are read in this class. Any failure, including a pair with no comma, is
	 * reported as REPORTMODELFORMULA011.
	 */
	protected static LinkedHashMap<String,String> parseExpandMap(RichDocumentContext _context,String expandFormula){
		try {
			Object execResult = _context.evalFormula(expandFormula, "执行扩展列公式");
			LinkedHashMap<String, String> expandValues = new LinkedHashMap<>();
			if(execResult!=null){
				if(execResult instanceof String){
					//格式为 值,名称;值,名称
					String parseStr = TypeConvertor.toString(execResult);
					String []kvs = parseStr.split(";");
					for (String kv : kvs) {
						String[] kv_ = kv.split(",");
						expandValues.put(kv_[0], kv_[1]);
					}
				}else if(execResult instanceof DataTable){
					DataTable dataTable = (DataTable) execResult;
					dataTable.beforeFirst();
					while(dataTable.next()){
						expandValues.put(
								TypeConvertor.toString(dataTable.getObject(0)), 
								TypeConvertor.toString(dataTable.getObject(1)));
					}
				}
			}
			return expandValues;
		} catch (Throwable e) {
			//扩展列解析失败
			MessageFacade.throwException("REPORTMODELFORMULA011");
		}
		return null;
	}


	/**
	 * The detail table is replaced by an empty one with a single appended row before the head
	 * values are written. Each non-blank formula is evaluated and stored in the head field named
	 * by its CellKey, and a failure is reported as REPORTMODELFORMULA012 with the formula text.
	 */
	private void fillHeadRow(Map<Integer, BK_Report_FieldInfo> fieldMap) throws Throwable {
		RichDocument document = getDocument();
		createDetailTable(document);
		document.appendDetail("BK_ReportShow", false);
		for (BK_Report_FieldInfo fieldInfo : fieldMap.values()) {
			String formula = fieldInfo.getFormula();
			if (!StringUtil.isBlankOrNull(formula)) {
				String cellKey = fieldInfo.getCellKey();
				try {
					document.setHeadFieldValue(cellKey, document.evaluate(formula, "执行固定行默认值"));
				} catch (Throwable e) {
					MessageFacade.throwException("REPORTMODELFORMULA012", formula);
				}
			}
		}
	}


	/**
	 * The new table follows the current form's BK_ReportShow definition and replaces any detail
	 * data already on the document.
	 */
	private DataTable createDetailTable(RichDocument document) {
		MetaTable metaTable = document.getMetaForm().getMetaTable("BK_ReportShow");
		DataTable bk_ReportShow = DataTableUtil.newEmptyDataTable(metaTable);
		document.setDataTable(metaTable.getKey(), bk_ReportShow);
		return bk_ReportShow;
	}


	/**
	 * Init formulas run in list order, with each FormulaCaption passed as the evaluation
	 * description. The first failure stops the loop with REPORTMODELFORMULA013 and that formula
	 * text.
	 */
	private void runInitData(ReportModel reportModel) throws Throwable {
		List<BK_Rerport_InitData> initDatas = reportModel.bk_rerport_InitDatas();
		if(initDatas!=null){
			for (BK_Rerport_InitData initData : initDatas) {
				String formula = initData.getFormula();
				String formulaCaption = initData.getFormulaCaption();
				try {
					_context.evalFormula(formula, formulaCaption);
				} catch (Throwable e) {
					MessageFacade.throwException("REPORTMODELFORMULA013", formula);
				}
			}
		}
	}


	/**
	 * Delegates the export of this report model to ReportExcelUtil.
	 */
	public String export(Long reportModelID) throws Throwable {
		return ReportExcelUtil.doExport(_context,reportModelID);
	}


	/**
	 * In SQL mode, a SqlString is used as given and any other value is appended to a new
	 * SqlString; the result set is cached under the key. Otherwise extraInfo is evaluated as a
	 * formula. A DataTable result is cached, a null result caches nothing, and any other result
	 * raises REPORTMODELFORMULA014.
	 */
	public void setTableCache(String tableCacheKey, Object extraInfo, boolean isSql) throws Throwable {
		if(isSql){
			SqlString sql = null;
			if(extraInfo instanceof SqlString){
				sql = (SqlString) extraInfo;
			}else{
				sql = new SqlString().append(extraInfo);
			}
			DataTable resultSet = _context.getResultSet(sql);
			TableCacheUtil.addTableCache(_context,tableCacheKey,resultSet);
		}else{
			extraInfo = _context.evalFormula(TypeConvertor.toString(extraInfo), "");
			if(extraInfo!=null){
				if(extraInfo instanceof DataTable){
					TableCacheUtil.addTableCache(_context, tableCacheKey, (DataTable)extraInfo);
				}else{
					//执行结果必须是DataTable类型
					MessageFacade.throwException("REPORTMODELFORMULA014");
				}
			}
		}
	}


	/**
	 * With a searchKey, the cached table is filtered and the column is read from the first
	 * matching row. The filter is then cleared and the previous bookmark restored, so the cache is
	 * left as it was. Without a searchKey, the value comes from the table's current row. A missing
	 * or empty cache returns null.
	 */
	public Object getTableCache(
			String tableCacheKey,
			String columnKey,
			String searchKey) throws Throwable {
		Object result = null;
		DataTable dataTable = TableCacheUtil.getTableCache(_context,tableCacheKey);
		if (dataTable != null&&!dataTable.isEmpty()) {
			int bookmark = dataTable.getBookmark();
			if(!StringUtil.isBlankOrNull(searchKey)){
				dataTable.setFilter(searchKey);
				dataTable.filter();
				if(!dataTable.isEmpty()){
					result = dataTable.getObject(0, columnKey);
				}
				dataTable.clearFilter();
				dataTable.setBookmark(bookmark);
			}else{
				result = dataTable.getObject(columnKey);
			}
		}
		return result;
	}


	/**
	 * The filter is applied to the cached table itself and is not cleared here. Later readers of
	 * the same key see the filtered view until someone clears it.
	 */
	public DataTable getTableCache(String tableCacheKey, String filter) throws Throwable {
		DataTable dataTable = TableCacheUtil.getTableCache(_context,tableCacheKey);
		if (dataTable != null) {
			if(!StringUtil.isBlankOrNull(filter)){
				dataTable.setFilter(filter);
				dataTable.filter();
			}
		}
		return dataTable;
	}

	
}
