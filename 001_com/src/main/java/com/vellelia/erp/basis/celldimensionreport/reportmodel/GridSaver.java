/*
 * Builds form metadata for a cell-based report from a JSON configuration and returns it as XML.
 * save runs the steps in a fixed order. initRange sizes the grid from the keys of "dimensions" and
 * "styles". createForm and bindDataSource set the form key, the table keys and the head table.
 * createLayout then fills the grid cell by cell, and later steps add operations, scripts and fonts
 * before validation. Rows and cells share state through fields: dimensionRowIndex marks the detail
 * row, detailTable is built from it on first use, and fontMap gathers fonts for a post-show
 * script.
 */
package com.vellelia.erp.basis.celldimensionreport.reportmodel;

import com.vellelia.erp.basis.celldimensionreport.util.ConvertUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.erp.message.MessageFacade;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yes.util.ERPStringUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.common.util.MacroStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaBlock;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaDataBindingCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaTableBinding;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.bar.MetaToolBar;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaFlexFlowLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSize;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSizeCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.struct.env.Env;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An instance is tied to one configuration and one report key. save rewrites the instance fields,
 * so two calls on the same instance must not run at the same time.
 */
public class GridSaver {
	/**
	 * Number of grid rows. It is -1 until initRange runs, and at least 1 afterwards when minRows
	 * is not negative.
	 */
	private int rowCount = -1;

	/**
	 * Highest 0-based column index, not a count. createColumns and fillRowCells loop from 0
	 * through this value inclusive, so a value of 3 yields columns A to D.
	 */
	private int columnCount = -1;

	private String lastSavedXml = "";

	private MetaDataObject dataObject = null;

	/**
	 * Head and detail table keys, derived from the prefixed form key in bindDataSource.
	 */
	private String headTableKey = "";

	private String detailTableKey = "";

	private MetaTable headTable = null;

	/**
	 * Stays null until the first cell of the detail row reaches fillRowCells, which creates it
	 * through createDtlTable.
	 */
	private MetaTable detailTable = null;

	/**
	 * When non-null, the columns of these template tables are cloned into the head and detail
	 * tables by copyHeadColumns and copyDetailColumns.
	 */
	private MetaTable headColumnTemplate = null;

	private MetaTable detailColumnTemplate = null;

	private MetaForm form = null;
	/**
	 * 1-based row number of the detail row, found in createRows; -1 means no detail row. Subtotal
	 * rows are inserted relative to it, and the binding methods compare each dimension's RowIndex
	 * against it.
	 */
	private Integer dimensionRowIndex = -1;

	private int freezeRow;

	private String freezeColumn;

	JSONObject config;

	private String reportKey;

	/**
	 * Fonts of styled cells, keyed by the unprefixed cell key. fillRowCells fills it and
	 * applyFixedFonts turns it into a script.
	 */
	private Map<String, MetaFont> fontMap;

	static final String cControlType = "ControlType";
	static final String cFormulaFront = "FormulaFront";
	static final String cFormulaBack = "FormulaBack";
	static final String cBackColor = "BackColor";
	static final String cForeColor = "ForeColor";
	static final String FreezeRow = "freezeRow";
	static final String FreezeColumn = "freezeColumn";
	static final String cCellValues = "cellValues";
	static final String cDimensions = "dimensions";

	public GridSaver(JSONObject config, String reportKey) {
		this.config = config;
		this.reportKey = reportKey;

		// Freezing is read only when both keys are present. Otherwise freezeRow stays 0 and
		// freezeColumn stays null, so no row or column matches and nothing is frozen.
		if(config.has(FreezeRow) && config.has(FreezeColumn)) {
			freezeRow = config.getInt(FreezeRow);
			freezeColumn = config.getString(FreezeColumn);
		}
	}

	/**
	 * The order of steps matters. form is stored in the field before createLayout because
	 * createSumBinding and registerBackFormula add macros to it. bindDataSource must precede
	 * createLayout because detail-row cells add their table to dataObject. applyFixedFonts must
	 * follow createLayout because fontMap is filled while the cells are built. Returns the XML, or
	 * throws an Exception carrying the checkValid message.
	 */
	public String save(Env env, String key, String name, int minRows, int minColumns, int version) throws Throwable {
		// Cleared so that fonts gathered by an earlier save on this instance do not leak into this
		// form's script.
		fontMap = null;
		initRange(env, minRows, minColumns);
		form = createForm(key, name);
		form.setVersion(version);
		bindDataSource(form);
		createLayout(env, form);
		setOperations(form);
		setOnLoadScript(form, key);
		applyFixedFonts(form);

		String msg = form.checkValid();
		if(StringUtil.isBlankOrNull(msg)) {
			form.setAnimationType("");
			MetaFormSave save = new MetaFormSave(form);
			save.saveToDocument(DomHelper.createDocument());
			lastSavedXml = DomHelper.toString(save.getDocument());
			// Converting CRLF to LF first and then LF to CRLF turns mixed line endings into a
			// single CRLF each. Without the first step, an existing CRLF would become CR CR LF.
			lastSavedXml = lastSavedXml.replaceAll("\r\n", "\n");
			lastSavedXml = lastSavedXml.replaceAll("\n", "\r\n");
			return lastSavedXml;
		}
		throw (new Exception(msg));
	}

	/**
	 * Maps each recorded cell key to the non-default parts of its font, for example {"B3":
	 * {"bold": true, "size": 12}}. The result goes to setFixedGridCellFontByJSON for the grid
	 * keyed "grid" in the OnPostShow script. No script is set when fontMap is null or empty.
	 */
	private void applyFixedFonts(MetaForm form) {
		if(fontMap == null || fontMap.size() == 0) {
			return;
		}

		JSONObject diff = new JSONObject();
		for(Map.Entry<String, MetaFont> entry : fontMap.entrySet()) {
			final String pos = entry.getKey();
			final MetaFont font = entry.getValue();

			// Default fonts are skipped, so the JSON carries entries only for cells with something
			// to apply.
			if(font.isDefault()) {
				continue;
			}

			JSONObject fontObj = new JSONObject();
			if(font.isBold()) {
				fontObj.put("bold", font.isBold());
			}
			if(font.isItalic()) {
				fontObj.put("italic", font.isItalic());
			}
			if(!StringUtil.isBlankOrNull(font.getName())) {
				fontObj.put("name", font.getName());
			}
			if(font.getSize() > 0) {
				fontObj.put("size", font.getSize());
			}

			diff.put(pos, fontObj);
		}

		String script = String.format("setFixedGridCellFontByJSON('%s', '%s')",
				"grid", diff.toString(2));
		MetaBaseScript onPostShow = new MetaBaseScript("OnPostShow");
		onPostShow.setContent(script);
		form.setOnPostShow(onPostShow);
	}

	/**
	 * Builds the container tree: body, block, a root flex panel holding a toolbar, and the split
	 * panel "main" (orientation 1, two 100% split sizes). "main" holds gridPanel, which holds the
	 * single grid. The grid is filled here, so rows, columns, bindings and fonts all come from
	 * fillGrid.
	 */
	private void createLayout(Env env, MetaForm form) throws Exception {
		// Begin Body
		MetaBody body = new MetaBody();
		form.setMetaBody(body);
		// Begin Block
		MetaBlock block = new MetaBlock();
		body.setHeight(new DefSize(1, 100));
		body.add(block);
		// Begin Root
		MetaFlexFlowLayoutPanel root = new MetaFlexFlowLayoutPanel();
		root.setKey("root");
		root.setCaption("根面板");
		block.setRoot(root);
		// Begin ToolBar
		MetaToolBar toolbar = new MetaToolBar();
		toolbar.setKey("ToolBar1");
		toolbar.setCaption("ToolBar1");
		root.addComponent(toolbar);
		// Begin SplitSize
		MetaSplitSizeCollection splitSize = new MetaSplitSizeCollection();
		MetaSplitSize metaSplitSize = new MetaSplitSize();
		metaSplitSize.setSize(new DefSize(1, 100));
		MetaSplitSize metaSplitSize2 = new MetaSplitSize();
		metaSplitSize2.setSize(new DefSize(1, 100));
		splitSize.add(metaSplitSize);
		splitSize.add(metaSplitSize2);

		// Begin Main
		MetaSplitPanel main = new MetaSplitPanel();
		main.setKey("main");
		main.setHeight(new DefSize(1, 100));
		main.setSplitSize(splitSize);
		main.setOrientation(1);
		root.addComponent(main);
		// Begin Head
		MetaGridLayoutPanel head = new MetaGridLayoutPanel();
		head.setKey("Head");
		head.setCaption("表头面板");
		head.setPadding("8px");
		MetaRowDefCollection rowDef = new MetaRowDefCollection();
		rowDef.setRowGap(5);
		MetaRowDef head_r1 = new MetaRowDef();
		head_r1.setHeight(new DefSize(0, 30));
		rowDef.add(head_r1);
		head.setRowDefCollection(rowDef);
		MetaColumnDefCollection head_columnDefCollection = new MetaColumnDefCollection();
		head_columnDefCollection.setColumnGap(5);
		MetaColumnDef head_col0 = new MetaColumnDef();
		head_col0.setWidth(new DefSize(0, 80));
		head_columnDefCollection.add(head_col0);
		MetaColumnDef head_col1 = new MetaColumnDef();
		head_col1.setWidth(new DefSize(0, 220));
		head_columnDefCollection.add(head_col1);
		// Begin GridPanel
		MetaGridLayoutPanel gridPanel = new MetaGridLayoutPanel();
		gridPanel.setKey("gridPanel");
		gridPanel.setCaption("表格面板");
		MetaRowDefCollection grid_rowDef = new MetaRowDefCollection();
		MetaRowDef gridPanelRow = new MetaRowDef();
		gridPanelRow.setHeight(new DefSize(1, 100));
		grid_rowDef.add(gridPanelRow);
		gridPanel.setRowDefCollection(grid_rowDef);
		MetaColumnDefCollection grid_columnDefCollection = new MetaColumnDefCollection();
		MetaColumnDef gridPanelCol = new MetaColumnDef();
		gridPanelCol.setWidth(new DefSize(1, 100));
		grid_columnDefCollection.add(gridPanelCol);
		gridPanel.setColumnDefCollection(grid_columnDefCollection);
		// Begin Grid
		MetaGrid grid = new MetaGrid();
		grid.setX(0);
		grid.setY(0);
		// The key "grid" is also named in the export action and in the font script, so renaming it
		// here breaks both.
		grid.setKey("grid");
		// With insert, delete and shift turned off and no empty row appended, the grid keeps
		// exactly the rows built from the configuration.
		grid.setCanDelete(false);
		grid.setCanInsert(false);
		grid.setCanShift(false);
		grid.setNewEmptyRow("false");

		fillGrid(env, grid);

		gridPanel.addComponent(grid);
		main.addComponent(gridPanel);
	}

	/**
	 * Defines two operations. Export calls DimensionExportExcel on the grid "grid" with the form
	 * caption and the service name. Close points at UIClose through its RefKey.
	 */
	private void setOperations(MetaForm form) {
		MetaOperationCollection op = new MetaOperationCollection();
		MetaOperation opExcel = new MetaOperation();
		opExcel.setKey("ExportExcel");
		opExcel.setCaption("导出");
		MetaBaseScript baseScript = new MetaBaseScript("Action");
		baseScript.setContent("DimensionExportExcel(true,'',false,'','BasisReportExcelExportService',GetFormCaption(),'grid')");
		opExcel.setAction(baseScript);
		op.add(opExcel);
		MetaOperation opClose = new MetaOperation();
		opClose.setKey("UIClose");
		opClose.setCaption("关闭");
		opClose.setRefKey("UIClose");
		op.add(opClose);
		form.setOperationCollection(op);
	}

	private void setOnLoadScript(MetaForm form, String formKey) {
		MetaBaseScript onLoad = new MetaBaseScript("OnLoad");
		onLoad.setContent("Macro_LoadObject();");
		form.setOnLoad(onLoad);
	}

	private MetaForm createForm(String key, String name) {
		// Prefixes the given key, e.g. "Sales" becomes "ReportCell_Sales". bindDataSource derives
		// both table keys from this prefixed value.
		key = new StringBuilder("ReportCell_").append(key).toString();

		MetaForm form = new MetaForm();
		form.setKey(key);
		form.setCaption(name);
		form.setFormType(3);
		form.setInitState(0);
		return form;
	}

	/**
	 * Renames existing table bindings by putting headTableKey in place of the HeadTable
	 * placeholder. Then attaches a new data object whose key is the form key, with an empty table
	 * collection. The collection must exist before createHeadTable runs, since that method adds
	 * the head table to it.
	 */
	private void bindDataSource(MetaForm form) {
		String formKey = form.getKey();
		// For form key "ReportCell_Sales" this gives "E_ReportCell_Sales_Data" and
		// "E_ReportCell_Sales_DataDtl". createRows and createDataBinding build their table keys
		// from reportKey instead, so the two agree only when the key given to save equals
		// reportKey.
		headTableKey = new StringBuilder("E_").append(formKey).append("_Data").toString();
		detailTableKey = new StringBuilder("E_").append(formKey).append("_DataDtl").toString();
		MetaDataBindingCollection dataBindingCollection = form.getDataBindingCollection();
		if(dataBindingCollection != null) {
			MetaTableBinding root = null;
			for (Iterator it = dataBindingCollection.iterator(); it.hasNext();) {
				root = (MetaTableBinding) it.next();
				String bindingKey = root.getKey();
				// 表头绑定的数据源名称
				bindingKey = MacroStringFormat.format(bindingKey, new Object[][] { { "HeadTable", headTableKey } });
				root.setKey(bindingKey);
			}
		}

		MetaDataSource dataSource = new MetaDataSource();
		form.setDataSource(dataSource);
		dataObject = new MetaDataObject();
		dataObject.setKey(formKey);
		dataObject.setProject(form.getProject());
		dataObject.setPrimaryType(0);
		dataObject.setSecondaryType(2);
		dataObject.setMigrationDeltaDBName("");
		dataSource.setDataObject(dataObject);

		MetaTableCollection tableCollection = new MetaTableCollection();
		dataObject.setTableCollection(tableCollection);
		headTable = createHeadTable();

		dataObject.setMainTableKey(headTableKey);
	}

	private void fillGrid(Env env, MetaGrid grid) throws Exception {
		createColumns(grid);
		createRows(env, grid);
	}

	private void createColumns(MetaGrid grid) {
		MetaGridColumnCollection columns = grid.getColumnCollection();
		if(columns == null) {
			columns = new MetaGridColumnCollection();
			grid.setColumnCollection(columns);
		} else {
			columns.clear();
		}

		for(int i = 0; i <= columnCount; i++) {
			MetaGridColumn column = new MetaGridColumn();
			// A column is frozen when its letter label, such as "B", equals the freezeColumn value
			// from the configuration.
			if(toColumnLabel(i).equals(freezeColumn)) {
				column.setFrozen(true);
			}
			fillColumn(i, column);
			columns.add(column);
		}
	}

	private void fillColumn(int colIndex, MetaGridColumn column) {
		String colName = toColumnLabel(colIndex);

		JSONArray  columnWidthArray = null;
		if(config.has("columnWidths")) {
			columnWidthArray = config.getJSONArray("columnWidths");
		}
		// Without a columnWidths array every column is 100 wide. When the array exists but has no
		// entry at this 0-based index, optInt yields 0.
		int wd = columnWidthArray == null ? 100 : columnWidthArray.optInt(colIndex);
		column.setKey(colName);
		column.setCaption(colName);
		column.setWidth(new DefSize(0, wd));
		column.setAutoCaption(true);
	}

	/**
	 * Creates rowCount rows, marks the detail row, then inserts one subtotal row for each group
	 * key. Row type 0 is a fixed row, 2 is the detail row bound to the detail table, and 1 is a
	 * subtotal row. Each row's type is set before fillRowCells runs, because the cell editors and
	 * bindings depend on it.
	 */
	private void createRows(Env env, MetaGrid grid) throws Exception {
		MetaGridRowCollection rows = grid.getRowCollection();
		if(rows == null) {
			rows = new MetaGridRowCollection();
			grid.setRowCollection(rows);
		} else {
			rows.clear();
		}

		for(int i = 0; i < rowCount; i++) {
			MetaGridRow row = new MetaGridRow();
			row.setRowHeight(36);
			rows.add(row);
			if(config.has(cDimensions)){
				// 获取所有行维的属性 行号
				JSONObject dimensions = config.getJSONObject(cDimensions);
				List<JSONObject> rowDimensions = dimensions.keySet().stream().map(p -> dimensions.getJSONObject(p)).collect(Collectors.toList());
				// Detail-row candidates are RowDimension cells with a blank DataValue and a blank
				// Formula, reduced to their distinct RowIndex values. If B5 and C5 both qualify,
				// the list is [5] and row 5 becomes the detail row. A further qualifying cell on
				// row 7 gives [5, 7], and GRIDSAVER000 is thrown.
				List<Integer> dimensionRowIndexFilter = rowDimensions.stream().filter(p -> {
					String cellType = p.optString("CellType");
					String data = p.optString("DataValue");
					String formula = p.optString("Formula");
					if ((!Objects.equals(cellType, "RowDimension")))
						return false;
					else if (StringUtils.isBlank(data) && StringUtils.isBlank(formula))
						return true;
					else
						return false;
				}).map(p -> p.optInt("RowIndex")).distinct().collect(Collectors.toList());
				if (dimensionRowIndexFilter.size() > 1)
					MessageFacade.throwException("GRIDSAVER000");
				// Keys "row1", "row2" and so on are given only when the configuration has
				// dimensions.
				row.setKey(new StringBuilder("row").append(i + 1).toString());
				if (dimensionRowIndexFilter.size() != 0) {
					dimensionRowIndex = dimensionRowIndexFilter.get(0);
				} // 获取当前维度行dimensionRowIndex值
				// i is 0-based and dimensionRowIndex is 1-based, hence the i + 1.
				if (dimensionRowIndex == i + 1) {
					row.setRowType(2);
					// TODO: 这边大类表明细表key后续再看一下
					row.setTableKey(new StringBuilder("E_ReportCell_").append(reportKey).append("_DataDtl").toString());
				} else {
					row.setRowType(0);
				}
			}
			else {
				row.setRowType(0);
			}

			// 冻结指定行
			if(row.getRowType() == 0 && i == freezeRow - 1) {
				// Only a fixed row can be frozen. freezeRow is 1-based, so freezeRow 2 freezes the
				// row where i is 1.
				row.setFrozen(true);
			}

			// Plain rows pass no key prefix, no subtotal caption, and -1 as the caption column, so
			// no cell matches it.
			fillRowCells(env, grid, row, i, null, "", -1);
		}
		// Group-key cells are the detail-row candidates that also have IsGroupKey 1. They are
		// sorted by ColumnIndex before one subtotal row is built for each.
		if (config.has(cDimensions)){
			JSONObject dimensions = config.getJSONObject(cDimensions);
			List<JSONObject> rowDimensions = dimensions.keySet().stream().map(key -> dimensions.getJSONObject(key)).collect(Collectors.toList());
			// 作为分组键的行维度单元格，按列号排序
			List<JSONObject> rowDimensionsDicIndex = rowDimensions.stream().filter(p-> {
				String cellType = p.optString("CellType");
				String dataValue = p.optString("DataValue");
				String formula = p.optString("Formula");
				int isGroupKey = p.optInt("IsGroupKey");
				if ((!Objects.equals(cellType, "RowDimension")))
					return false;
				else if (StringUtils.isBlank(dataValue) && StringUtils.isBlank(formula) && isGroupKey == 1)
					return true;
				else
					return false;
			}).sorted(Comparator.comparing(p -> p.optInt("ColumnIndex"))).collect(Collectors.toList());
			// 每个分组键生成一个小计行
			for (int indes = 0; indes < rowDimensionsDicIndex.size(); indes++){
				JSONObject rowDimension = rowDimensionsDicIndex.get(indes);
				String refKey = rowDimension.optString("RefKey");
				int rowIndex = rowDimension.optInt("RowIndex");
				int columnIndex = rowDimension.optInt("ColumnIndex");
				// Built the same way as a cell key, from the group-key cell's own ColumnIndex and
				// RowIndex.
				String groupKey = new StringBuilder().append(ConvertUtil.I2S(columnIndex)).append(rowIndex).toString();
				// 新建小计行
				MetaGridRow row = new MetaGridRow();
				row.setGroupKey(groupKey);
				row.setRowHeight(36);
				row.setRowType(1);
				// dimensionRowIndex is 1-based, so using it as a 0-based list position places the
				// subtotal row right after the detail row.
				rows.add(dimensionRowIndex, row);//插入到维度行位置
				// The caption comes from the cellValues entry one row above the group-key cell,
				// with "小计" appended. For a group key at column 2, row 5, the lookup key is I2S(2)
				// followed by 4.
				String cellKey = new StringBuilder().append(ConvertUtil.I2S(columnIndex)).append(rowIndex - 1).toString(); //维度列上一行的单元格
				JSONObject cellDic = config.optJSONObject(cCellValues);
				String headName = (cellDic == null ? "" : cellDic.optString(cellKey)) + "小计";
				// Passing dimensionRowIndex - 1 gives the subtotal cells the same cell keys, and
				// so the same dimensions and styles, as the detail row. The RefKey prefix keeps
				// them unique. columnIndex - 1 turns the 1-based ColumnIndex into the loop's
				// 0-based column that receives the caption.
				fillRowCells(env, grid, row, dimensionRowIndex - 1, refKey, headName, columnIndex - 1);
			}
		}
	}

	/**
	 * Fills a row with columnCount + 1 cells. Each cell gets, in order: its caption, key, front
	 * and back formula bindings, dimension-driven editor type and binding, merge, format and font,
	 * and for the detail row a detail-table binding. groupKey here is the key prefix for subtotal
	 * cells, countHeadName the caption text, and countHeadIndex its 0-based column.
	 */
	private void fillRowCells(Env env, MetaGrid grid, MetaGridRow row, int rowIndex, String groupKey, String countHeadName, int countHeadIndex) throws Exception {
		row.clear();
		int rowType = row.getRowType();
		for(int i = 0; i <= columnCount; i++) {
			MetaGridCell cell= new MetaGridCell();

			// rowIndex is 0-based, so the key combines ConvertUtil.I2S of the 1-based column with
			// the 1-based row. Dimension, style and cellValues lookups all use this unprefixed
			// key.
			String cellKey = new StringBuilder(ConvertUtil.I2S(i + 1)).append(rowIndex + 1).toString();

			JSONObject cellDic = null;
			if(config.has("cellValues")) {
				cellDic = config.getJSONObject("cellValues");
			}
			cell.setCaption(cellDic == null ? "" : cellDic.optString(cellKey));
			JSONObject dimension = null;

			row.add(cell);

			if(groupKey != null) {
				cell.setKey(new StringBuilder().append(groupKey).append(cellKey).toString());//分组行的单元格以分组键为前缀
			}
			else
				cell.setKey(cellKey);

			// 前端公式
			int ctrlType = TypeConvertor.toInteger(getDimensionValue(cellKey, cControlType));
			// The literal string "null" counts as no formula. ControlType 2 combined with a
			// formula sets cell type 215.
			String frontFormula = TypeConvertor.toString(getDimensionValue(cellKey, cFormulaFront));
			if (frontFormula != null && !"null".equalsIgnoreCase(frontFormula) && frontFormula.length() > 0) {
				cell.ensureDataBinding().setDefaultFormulaValue(frontFormula);
				if (ctrlType == 2) cell.setCellType(215);
			}
			//解析后端公式（Excel公式）
			String backFormula = TypeConvertor.toString(getDimensionValue(cellKey,cFormulaBack));
			// The back formula is stored as a form macro, and the cell's default formula calls it
			// with no arguments, e.g. "Cell_B3_BackFormula()" for cell B3.
			if (backFormula != null && !"null".equalsIgnoreCase(backFormula) && backFormula.length() > 0) {
				String backFormulaKey = this.registerBackFormula(cell, backFormula);
				cell.ensureDataBinding().setDefaultFormulaValue(backFormulaKey+"()");
				if (ctrlType == 2) cell.setCellType(215);
			}

			// cell之间的对应关系（data-model，行索引，列索引）
			if(config.has(cDimensions)) {
				JSONObject dimensions = config.getJSONObject(cDimensions);
				dimension = dimensions.optJSONObject(cellKey);
				if(dimension != null) {
					String cellType = dimension.optString("CellType");
					// Only on the detail row do group-key RowDimension cells get cell group type
					// 1.
					if(rowType == 2 && cellType.equals("RowDimension") && dimension.optInt("IsGroupKey") == 1) {
						cell.setCellGroupType(1);
					}
					MetaGridCellFormat fmt = cell.getFormat();
					if(fmt == null) {
						fmt = new MetaGridCellFormat();
						cell.setFormat(fmt);
					}

					// CaptionType chooses the editor for non-dimension cells. Types 3 and 4 get
					// the number editor (210), which shows "-" for zero, with horizontal alignment
					// 2. Type 3 on a subtotal row gets scale 0, and type 4 gets precision 16 and
					// scale 2. Types 5 and 6 get cell types 254 and 284, except on subtotal rows.
					int captionType = dimension.optInt("CaptionType");
					// 维度单元格不按内容类型设置编辑器
					if (!cellType.equals("RowDimension") && !cellType.equals("ColDimension") && !cellType.equals("GlobalDimension")) {
						if (captionType == 3 || captionType == 4) {
							cell.setCellType(210);
							// The cast relies on setCellType(210) having given the cell
							// number-editor properties.
							MetaNumberEditorProperties prop = (MetaNumberEditorProperties) cell.getProperties();
							prop.setZeroString("-");
							cell.setProperties(prop);

							if (rowType == 1 && captionType == 3) {
								prop.setScale(0); // 小计行整数类型小数位为0
							} else if (captionType == 4) {
								prop.setPrecision(16);
								prop.setScale(2); // 数字类型精度16，小数2位
							}
								fmt.setHAlign(2);
						} else if (captionType == 5 && rowType != 1) {
							cell.setCellType(254);
						} else if (captionType == 6 && rowType != 1) {
							cell.setCellType(284);
						}
					}
				}
				//小计行标题
				if (rowType == 1 && countHeadName != null && i == countHeadIndex) {
					// Only the caption cell of a subtotal row takes the text and the grey fore
					// color. The back color is set on the whole row.
					cell.setCaption(countHeadName);
					cell.setForeColor("#8B8D92");
					row.setBackColor("#CCE6FF");
				}
				dimension = dimensions.optJSONObject(cellKey);
				// When not null, this binding is assigned after the formula bindings above.
				MetaDataBinding dataBinding = createDataBinding(env, dimension, cellKey, rowType);
				if(dataBinding != null) {
					adjustCellBinding(cell, dataBinding);
					cell.setDataBinding(dataBinding);
				}
			}
			// A span stored as the string "null" counts as absent. When either span is positive, a
			// span that converts to 0 becomes 1, so XSpan 3 with no YSpan merges 3 columns by 1
			// row.
			Object xSpan = getStyleValue(cellKey, "XSpan");
			if(xSpan != null && "null".equals(xSpan.toString())) {
				xSpan = null;
			}
			Object ySpan = getStyleValue(cellKey, "YSpan");
			if(ySpan != null && "null".equals(ySpan.toString())) {
				ySpan = null;
			}

			int x = TypeConvertor.toInteger(xSpan);
			int y = TypeConvertor.toInteger(ySpan);
			if(x > 0 || y > 0) {
				cell.setIsMerged(true);
				cell.setIsMergedHead(true);
				cell.setMergedColumnSpan(x == 0 ? 1 : x);
				cell.setMergedRowSpan(y == 0 ? 1 : y);
			}

			boolean l = TypeConvertor.toBoolean(getStyleValue(cellKey, "LeftBorder"));
			boolean t = TypeConvertor.toBoolean(getStyleValue(cellKey, "TopBorder"));
			boolean r = TypeConvertor.toBoolean(getStyleValue(cellKey, "RightBorder"));
			boolean b = TypeConvertor.toBoolean(getStyleValue(cellKey, "BottomBorder"));
			String horizontal = TypeConvertor.toString(getStyleValue(cellKey, "Horizontal"));
			String vertical = TypeConvertor.toString(getStyleValue(cellKey, "Vertical"));
			// -1 marks an unset horizontal alignment. Vertical alignment defaults to 1 when no
			// Vertical style exists.
			int hAlign = (StringUtil.isBlankOrNull(horizontal) ? -1 : HAlignment.parse(horizontal));
			int vAlign = (StringUtil.isBlankOrNull(vertical) ? 1 : HAlignment.parse(vertical));
			boolean bold = TypeConvertor.toBoolean(getStyleValue(cellKey, "Bold"));
			boolean italic = TypeConvertor.toBoolean(getStyleValue(cellKey, "Italic"));
			String fontName = TypeConvertor.toString(getStyleValue(cellKey, "FontName"));
			int fontSize = TypeConvertor.toInteger(getStyleValue(cellKey, "FontSize"));

			// A format is touched only when some style differs from these defaults, so unstyled
			// cells keep any format set in the dimension step.
			if(l || t || r || b || hAlign != -1 || vAlign != 1 ||
					bold || italic ||
					!StringUtil.isBlankOrNull(fontName) || fontSize > 0) {

				MetaGridCellFormat fmt = cell.getFormat();
				if(fmt == null) {
					fmt = new MetaGridCellFormat();
					cell.setFormat(fmt);
				}

				// 边框
				fmt.setLeftBorder(l);
				fmt.setTopBorder(t);
				fmt.setRightBorder(r);
				fmt.setBottomBorder(b);

				// 水平方向
				if(hAlign > 0) {
					// Only a positive value is applied, so a parsed 0 keeps an alignment set
					// earlier, such as 2 on number cells.
					fmt.setHAlign(hAlign);
				}
				// 垂直方向
				fmt.setVAlign(vAlign);

				// 字体（加粗、斜体、名称、字号）
				if(bold || italic ||
						!StringUtil.isBlankOrNull(fontName) || fontSize > 9) {
					// A font needs bold, italic, a name, or a size above 9. A size from 1 to 9 on
					// its own still creates the format and borders, but no font.
					MetaFont font = fmt.getFont();
					if(font == null) {
						font = new MetaFont();
						fmt.setFont(font);
					}
					font.setBold(bold);
					font.setItalic(italic);
					font.setName(fontName);
					// A size of 0 or less is stored as -1, which applyFixedFonts leaves out of the
					// JSON.
					font.setSize(fontSize <= 0 ? -1 : fontSize);
					if(fontMap == null) {
						fontMap = new HashMap<>();
					}
					fontMap.put(cellKey, font);
				}
			}

			// On the detail row, the first cell to reach this point creates the detail table;
			// later cells reuse the field. dimension is the lookup made above, which is null when
			// the configuration has no dimensions, and createTotalBinding then returns null.
			if(rowType == 2) {
				MetaDataBinding metaDataBinding = null;
				MetaTable table;
				if(this.detailTable == null){
					table = this.createDtlTable();
					dataObject.getTableCollection().add(table);
				}
				else{
					table = this.detailTable;
					dataObject.getTableCollection().add(table);
				}
				metaDataBinding = createTotalBinding(dimension, cellKey);
				if(metaDataBinding != null) {
					cell.setDataBinding(metaDataBinding);
				}
			}
		}
	}

	/**
	 * Acts only on cells of type 209 that have a non-blank caption and whose binding has no
	 * default value. For those, an existing table and column binding is cleared. Any other cell or
	 * binding is left as it was.
	 */
	private void adjustCellBinding(MetaGridCell cell, MetaDataBinding binding) {
		if (binding == null || cell == null) {
			return;
		}

		if (cell.getCellType() == 209) {
			if (StringUtils.isBlank(cell.getCaption())) {
				return;
			}
			if (binding.hasDefValue()) {
				return;
			}
			if (binding.hasBinding()) {
				binding.setTableKey("");
				binding.setColumnKey("");
			}
		}
	}

	/**
	 * Builds detail-row bindings. Cells whose RowIndex differs from dimensionRowIndex get null.
	 * The column key is the cell key, which matches the column name addDimensionColumns gives the
	 * detail table. Data and RowDimension cells bind to that column alone. Normal cells with a
	 * formula or value go through createSumBinding when the formula contains SUM; otherwise they
	 * get a default formula and/or default value. Every other type returns null.
	 */
	private MetaDataBinding createTotalBinding(JSONObject dimension, String cellKey) {
		if(Objects.isNull(dimension)){
			return null;
		}
		String cellType = dimension.optString("CellType");
		if (dimension.optInt("RowIndex") != dimensionRowIndex) {
			return null;
		} else {
			MetaDataBinding metaDataBinding = new MetaDataBinding();
			metaDataBinding.setColumnKey(cellKey);
			if (Objects.equals(cellType, "Data")){
				return metaDataBinding;
			}
			else if(cellType.equals("RowDimension")){
				return metaDataBinding;
			}
			else if(cellType.equals("Normal") && (!ERPStringUtil.isBlankOrNull(dimension.optString("Formula")) || !ERPStringUtil.isBlankOrNull(dimension.optString("DataValue")))){
				String formula = dimension.optString("Formula");
				String datavalue = dimension.optString("DataValue");
				if (formula.toUpperCase().contains("SUM")) {
					return createSumBinding(formula, cellKey, "Detail");
				}else{
					if(!ERPStringUtil.isBlankOrNull(formula)){
						//FormulaFront 的解析
						metaDataBinding.setDefaultFormulaValue(formula);
					}
					if(!ERPStringUtil.isBlankOrNull(datavalue)){
						metaDataBinding.setDefaultValue(datavalue);
					}
					return metaDataBinding;
				}
			}
		}
		return null;
	}

	/**
	 * Builds bindings outside the detail row: a Sum formula for Data cells on subtotal rows, or a
	 * head-table binding chosen by cell type and formula shape. Returns null for detail-row cells,
	 * for cells without a dimension, and for types that fit no case.
	 */
	private MetaDataBinding createDataBinding(Env env, JSONObject dimension, String cellKey, int rowType) {
		if(Objects.isNull(dimension)){
			return null;
		}
		String cellType = dimension.optString("CellType");
		// A Data cell on a subtotal row sums the column with its key, e.g. C5 becomes Sum('C5').
		if(Objects.equals(cellType, "Data") && rowType == 1) {
			MetaDataBinding metaDataBinding = new MetaDataBinding();
			metaDataBinding.setDefaultFormulaValue(new StringBuilder("Sum('").append(cellKey).append("')").toString());
			return metaDataBinding;
		} else {
			// Detail-row cells are left to createTotalBinding.
			if (dimensionRowIndex == dimension.optInt("RowIndex")) {
				return null;
			} else {
				// The head-table column is named by the cell key. addDataColumns creates these
				// columns for the rows other than the detail row.
				MetaDataBinding metaDataBinding = new MetaDataBinding();
				metaDataBinding.setColumnKey(cellKey);
				metaDataBinding.setTableKey(new StringBuilder("E_ReportCell_").append(reportKey).append("_Data").toString());
				if (Objects.equals(cellType, "Data")) {
					return metaDataBinding;//明细数据必须绑定表单数据
				} else if (!ERPStringUtil.isBlankOrNull(dimension.optString("Formula")) && (cellType.equals("GlobalDimension") || cellType.equals("RowDimension") || cellType.equals("ColDimension"))) {
					return metaDataBinding;
				} else if (cellType.equals("Normal") && !ERPStringUtil.isBlankOrNull(dimension.optString("Formula"))) {
					String formula = dimension.optString("Formula");
					// SUM is matched case-insensitively and handed to createSumBinding in "Fix"
					// mode. A formula containing GetPara keeps the plain column binding.
					if (formula.toUpperCase().contains("SUM")) {
						return createSumBinding(formula, cellKey, "Fix");
					} else if (StringUtils.containsIgnoreCase(formula, "GetPara")) {
						return metaDataBinding;
					} else {
						// 表达式不能引用维度行的单元格
						String[] cellParts = formula.split("[+*/-]");
						// Operands are split on + * / -. An operand made of one uppercase letter
						// followed by the detail-row number throws GRIDSAVER001, e.g. "B5" when
						// the detail row is 5.
						String currentRowCellRegex = new StringBuilder("[A-Z]").append(dimensionRowIndex).toString();
						Arrays.asList(cellParts).forEach(p -> {
							if (p.trim().matches(currentRowCellRegex)) {
								MessageFacade.throwException("GRIDSAVER001");
							}
						});
						// "A1+B2" splits into two parts that both contain a cell reference, so the
						// cell gets a formula-only binding with no column. A single operand such
						// as "A1" keeps the column binding.
						boolean matchResult = Arrays.asList(cellParts).stream().anyMatch(p -> p.matches(".*[A-Z]{1,2}\\d+.*"));
						if (cellParts.length > 1 && matchResult) {
							MetaDataBinding metaDataBinding2 = new MetaDataBinding();
							metaDataBinding2.setDefaultFormulaValue(formula);
							return metaDataBinding2;
						} else {
							return metaDataBinding;
						}
					}
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * Rewrites SUM calls into calls of the Macro_SUM macro with a quoted range and registers the
	 * macros on the form. dataModel "Detail" also binds the cell's column, while "Fix" binds the
	 * formula only.
	 */
	private MetaDataBinding createSumBinding(String formula, String cellKey, String dataModel){
		MetaMacroCollection coll = form.getMacroCollection();
		if(coll == null) {
			coll = new MetaMacroCollection();
			form.setMacroCollection(coll);
		}

		MetaDataBinding dataBinding = new MetaDataBinding();
		String upperCase = formula.toUpperCase();
		// The whole formula is uppercased first, so "sum" matches as well. The look-behind quotes
		// the text from "Macro_SUM(" up to the first ")", e.g. "SUM(A1:A3)*2" becomes
		// "Macro_SUM('A1:A3')*2".
		String replace = upperCase.replaceAll("SUM","Macro_SUM");
		String regex = "(?<=Macro_SUM\\()[^\\)]+";
		String replace2 = replace.replaceAll(regex, "'$0'");

		// Macro_SUM takes one argument, field, and passes it to ExcelExtendFormula.sum. A macro
		// entry is added on every call.
		MetaMacro metaMacro = new MetaMacro();
		metaMacro.setKey("Macro_SUM");
		metaMacro.setContent("com.vellelia.erp.basis.celldimensionreport.reportmodel.ExcelExtendFormula.sum(field)");
		metaMacro.setArgs("field");
		coll.add(metaMacro);

		// More than one SUM is detected when the first and last positions differ. For
		// "SUM(A1:A2)+SUM(B1:B2)", the macro content becomes
		// "Macro_SUM('A1:A2')+Macro_SUM('B1:B2')", because every ")" becomes "')". The macro is
		// named "Macro_DefaultFormula_" plus the cell key, and the binding calls it.
		if(formula.toUpperCase().lastIndexOf("SUM") != formula.toUpperCase().indexOf("SUM"))  //多个SUM时生成单独的默认公式宏
		{
			MetaMacro metaMacro1 = new MetaMacro();
			metaMacro1.setKey(new StringBuilder("Macro_DefaultFormula_").append(cellKey).toString());
			metaMacro1.setContent(replace.replaceAll(("Macro_SUM\\("),("Macro_SUM('")).replaceAll("\\)",("')")));
			coll.add(metaMacro1);
			dataBinding.setDefaultFormulaValue(new StringBuilder("Macro_DefaultFormula_").append(cellKey).append("()").toString());
			if (dataModel.equals("Detail")) {
				dataBinding.setColumnKey(cellKey);
			} else if (dataModel.equals("Fix")) {

			}
		} else {
			if (dataModel.equals("Detail")) {
				dataBinding.setColumnKey(cellKey);
			}
			dataBinding.setDefaultFormulaValue(replace2);
		}
		return dataBinding;
	}

	/**
	 * The macro key comes from the cell's key, which is already prefixed for subtotal cells, so
	 * they get their own macros. An existing macro with that key is updated instead of added a
	 * second time.
	 */
	private String registerBackFormula(MetaGridCell cell, String formula){
		String cellKey = cell.getKey();
		String formualKey = new StringBuilder("Cell")
				.append("_").
						append(cellKey).
						append("_").
						append("BackFormula").toString();
		MetaMacroCollection coll = this.form.getMacroCollection();
		if(coll == null) {
			coll = new MetaMacroCollection();
			this.form.setMacroCollection(coll);
		}
		MetaMacro macro;
		if(coll.containsKey(formualKey)){
			macro = coll.get(formualKey);
		}
		else{
			macro = new MetaMacro();
			coll.add(macro);
		}
		macro.setKey(formualKey);
		macro.setContent(formula);
		return formualKey;
	}

	/**
	 * Returns null when "styles", the cell's entry, or the requested style key is missing.
	 */
	private Object getStyleValue(String cellKey, String styleKey) {
		if(!config.has("styles")) {
			return null;
		}

		JSONObject cellStyles = config.getJSONObject("styles");
		if(cellStyles == null || !cellStyles.has(cellKey)) {
			return null;
		}

		JSONObject cellStyle = cellStyles.getJSONObject(cellKey);
		if(cellStyle == null || !cellStyle.has(styleKey)) {
			return null;
		}

		return cellStyle.get(styleKey);
	}

	/**
	 * Returns null when "dimensions", the cell's entry, or the requested field is missing.
	 */
	private Object getDimensionValue(String cellKey, String dimensionKey) {
		if(!config.has(cDimensions)) {
			return null;
		}

		JSONObject cellDimensions = config.getJSONObject(cDimensions);
		if(cellDimensions == null || !cellDimensions.has(cellKey)) {
			return null;
		}

		JSONObject cellDimension = cellDimensions.getJSONObject(cellKey);
		if(cellDimension == null || !cellDimension.has(dimensionKey)) {
			return null;
		}

		return cellDimension.get(dimensionKey);
	}

	/**
	 * The row count is the largest ConvertUtil.getRow over all dimension and style keys. The
	 * column index is the largest getCol minus 1, so a key whose getCol is 3 gives index 2. Both
	 * are then raised to minRows and minColumns.
	 */
	private void initRange(Env env, int minRows, int minColumns) {
		rowCount = -1;
		columnCount = -1;

		if(config.has(cDimensions)) {
			Iterator<String> keys =  config.getJSONObject("dimensions").keys();
			while(keys.hasNext()) {
				String k = keys.next();
				int col = ConvertUtil.getCol(k) - 1;
				int rw = ConvertUtil.getRow(k);
					rowCount = Math.max(rowCount, rw);
				columnCount = Math.max(columnCount, col);
			}
		}

		if(config.has("styles")) {
			Iterator<String> keys =  config.getJSONObject("styles").keys();
			while(keys.hasNext()) {
				String k = keys.next();
				int col = ConvertUtil.getCol(k) - 1;
				int row = ConvertUtil.getRow(k);
				rowCount = Math.max(rowCount, row);
				columnCount = Math.max(columnCount, col);
			}
		}
		// The limit covers both minColumns and the configured columns, and is checked before
		// columnCount is assigned. A value above 200 throws GRIDSAVER002.
		if (Math.max(minColumns, columnCount) > 200){
			MessageFacade.throwException("GRIDSAVER002");
		}

		// A count of 0 becomes 1, so the grid always has at least one row when minRows is not
		// negative.
		rowCount = Math.max(minRows, rowCount) == 0 ? 1 : Math.max(minRows, rowCount);
		columnCount = Math.max(minColumns, columnCount);
	}

	/**
	 * Needs bindDataSource to have set headTableKey and a data object with a table collection. The
	 * table is not persisted; its rows come from the formula ReportModelFormula.loadReportData
	 * with the report key.
	 */
	public MetaTable createHeadTable() {
		headTable = new MetaTable();
		headTable.setKey(headTableKey);
		headTable.setTableMode(0);
		headTable.setPersist(false);
		headTable.setFormula(new StringBuilder("com.vellelia.erp.basis.celldimensionreport.reportmodel.ReportModelFormula.loadReportData('")
				.append(reportKey).append("')").toString());
		headTable.setSourceType(2);
		// 增加数据属性列
		addDataColumns(headTable);
		copyHeadColumns(headTable);
		dataObject.getTableCollection().add(headTable);
		return headTable;
	}

	/**
	 * Same pattern as createHeadTable, but with table mode 1 and loading through
	 * loadReportDtlData. It adds itself to the data object's table collection.
	 */
	public MetaTable createDtlTable() {
		detailTable = new MetaTable();
		detailTable.setKey(detailTableKey);
		detailTable.setTableMode(1);
		detailTable.setPersist(false);
		detailTable.setSourceType(2);
		detailTable.setFormula(new StringBuilder("com.vellelia.erp.basis.celldimensionreport.reportmodel.ReportModelFormula.loadReportDtlData('")
				.append(reportKey).append("')").toString());
		addDimensionColumns(detailTable);
		copyDetailColumns(detailTable);
		dataObject.getTableCollection().add(detailTable);
		return detailTable;
	}

	/**
	 * Adds the five fixed OID, SOID, POID, VERID and DVERID columns, then one column for each
	 * qualifying cell on the detail row only.
	 */
	private void addDimensionColumns(MetaTable table) {
		JSONObject dimensions;
		Set<String> keys;
		MetaColumn column;
		JSONObject dimension;
		MetaColumn column0;
		// 创建固定列

		// OID
		column0 = new MetaColumn();
		column0.setKey("OID");
		column0.setDataType(1010);
		column0.setPersist(true);
		table.add(column0);
		// SOID
		column0 = new MetaColumn();
		column0.setKey("SOID");
		column0.setDataType(1010);
		column0.setPersist(true);
		table.add(column0);
		// POID
		column0 = new MetaColumn();
		column0.setKey("POID");
		column0.setDataType(1010);
		column0.setPersist(true);
		table.add(column0);
		// VERID
		column0 = new MetaColumn();
		column0.setKey("VERID");
		column0.setDataType(1001);
		column0.setPersist(true);
		table.add(column0);
		// DVERID
		column0 = new MetaColumn();
		column0.setKey("DVERID");
		column0.setDataType(1001);
		column0.setPersist(true);
		table.add(column0);

		if(!config.has("dimensions")) {
			return;
		}

		// 创建用户列
		int rwIndex = -1;

		dimensions = config.getJSONObject("dimensions");
		keys = dimensions.keySet();

		// When several keys qualify, the last one in iteration order wins. createRows rejects more
		// than one distinct detail row.
		for (String key : keys) {
			dimension = dimensions.getJSONObject(key);
			if(dimension.optString("CellType").equals("RowDimension") && ERPStringUtil.isBlankOrNull(dimension.optString("Formula")) && ERPStringUtil.isBlankOrNull(dimension.optString("DataValue"))) {
				rwIndex = dimension.optInt("RowIndex");
			}
		}

		for (String key : keys) {
			dimension = dimensions.optJSONObject(key);
			// With no detail row, rwIndex stays -1 and only the fixed columns are created.
			if (rwIndex == -1 || dimension.optInt("RowIndex") != rwIndex) {
				continue;
			}

			column = new MetaColumn();
			column.setKey(key);
			boolean match = false;
			String cellType = dimension.optString("CellType");
			// Data cells become columns. Normal cells with a formula or value become columns
			// marked not persisted. RowDimension cells become columns, made primary when they are
			// a group key. Other types are skipped.
			if(cellType.equals("Data")) {
				match = true;
				table.add(column);
			} else if (cellType.equals("Normal") && (!ERPStringUtil.isBlankOrNull(dimension.optString("Formula")) || !ERPStringUtil.isBlankOrNull(dimension.optString("DataValue")))) {
				match = true;
				column.setPersist(false);
				table.add(column);
			} else if (cellType.equals("RowDimension")) {
				match = true;
				if (dimension.optInt("IsGroupKey") == 1) {
					column.setIsPrimary(true);
				}
				table.add(column);
			}

			if (match) {
				int captionType = dimension.optInt("CaptionType");
				// CaptionType sets the data type: 3, 5 and 6 map to 1010, 4 maps to 1005 with
				// precision 16 and scale 2, and all others map to 1002 with length 255. These
				// match the editors chosen in fillRowCells.
				switch (captionType) {
					case 3:// 积分
					case 5:// 多选
					case 6:// 二选
						column.setDataType(1010);
						break;
					case 4:// 数字
						column.setDataType(1005);
						column.setPrecision(16);
						column.setScale(2);
						break;
					default:
						column.setDataType(1002);
						column.setLength(255);
						break;
				}
			}
		}

	}

	/**
	 * Adds the five fixed columns, then head-table columns for cells on every row except the
	 * detail row.
	 */
	private void addDataColumns(MetaTable table) {
		// OID
		MetaColumn column = new MetaColumn();
		column.setKey("OID");
		column.setDataType(1010);
		column.setPersist(true);
		table.add(column);
		//SOID
		column = new MetaColumn();
		column.setKey("SOID");
		column.setDataType(1010);
		column.setPersist(true);
		table.add(column);
		//POID
		column = new MetaColumn();
		column.setKey("POID");
		column.setDataType(1010);
		column.setPersist(true);
		table.add(column);
		//VERID
		column = new MetaColumn();
		column.setKey("VERID");
		column.setDataType(1001);
		column.setPersist(true);
		table.add(column);
		//DVERID
		column = new MetaColumn();
		column.setKey("DVERID");
		column.setDataType(1001);
		column.setPersist(true);
		table.add(column);

		// 基础数据列
		int rwIndex = -1;

		if (!config.has("dimensions"))
			return;
		JSONObject dimensions = config.getJSONObject("dimensions");
		Set<String> keys = dimensions.keySet();
		for (String key : keys) {
			JSONObject dimension = dimensions.getJSONObject(key);
			if (dimension.optString("CellType").equals("RowDimension") && ERPStringUtil.isBlankOrNull(dimension.optString("Formula")) && ERPStringUtil.isBlankOrNull(dimension.optString("DataValue"))) {
				rwIndex = dimension.optInt("RowIndex");
			}
		}

		// Detail-row cells are skipped, since they belong to the detail table.
		for (String key : keys) {
			JSONObject dimension = dimensions.getJSONObject(key);
			if (dimension.optInt("RowIndex") == rwIndex || dimension.optInt("RowIndex") == rwIndex)
				continue;
			column = new MetaColumn();
			column.setKey(key);
			String cellType = dimension.optString("CellType");

			boolean match = false;
			// Data cells and Normal cells with a non-empty formula get columns typed by
			// CaptionType. Dimension cells with a formula get a 255-length string column without
			// going through the switch.
			if (cellType.equals("Data")) {
				match = true;
				table.add(column);
			}

			if (cellType.equals("Normal") && !org.apache.commons.lang3.StringUtils.isEmpty(dimension.optString("Formula"))) {
				match =  true;
				table.add(column);
			} else if (!"".equalsIgnoreCase(dimension.optString("Formula"))&&
					(cellType.equals("RowDimension") || cellType.equals("ColDimension") || cellType.equals("GlobalDimension"))) {
				column.setDataType(1002);
				column.setLength(255);
				table.add(column);
			}

			if (match) {
				int captionType = dimension.optInt("CaptionType");
				switch (captionType) {
					case 3:// 积分
					case 5:// 多选
					case 6:// 二选
						column.setDataType(1010);
						break;
					case 4:// 数字
						column.setDataType(1005);
						column.setPrecision(16);
						column.setScale(2);
						break;
					default:
						column.setDataType(1002);
						column.setLength(255);
						break;
				}
			}
		}
	}

	/**
	 * Clones every column of the template table into the target. The add sits in the loop's update
	 * clause, so it runs after each clone.
	 */
	private void copyHeadColumns(MetaTable table){
		if (this.headColumnTemplate != null){
			MetaColumn column;
			for(Iterator ite = this.headColumnTemplate.entryIterator(); ite.hasNext(); table.add(column)){
				Map.Entry<String,MetaColumn> entry = (Map.Entry) ite.next();
				column = entry.getValue().clone();
			}
		}
	}

	private void copyDetailColumns(MetaTable table) {
		MetaColumn column;
		if (this.detailColumnTemplate != null){
			for(Iterator ite = this.detailColumnTemplate.entryIterator(); ite.hasNext(); table.add(column)){
				Map.Entry<String,MetaColumn> entry = (Map.Entry) ite.next();
				column = entry.getValue().clone();
			}
		}
	}

	/**
	 * Turns a 0-based column index into letters: 0 gives "A", 25 gives "Z", 26 gives "AA". maxN is
	 * the label length. For 26, 25·26/26 + 1 = 26, and its log base 26 is 1, so maxN = 2.
	 */
	private static String toColumnLabel(int index) {
		String label = "";
		// 找到n的范围
		double maxN = Math.floor(Math.log(25.0 * index / 26.0 + 1.0) / Math.log(26.0)) + 1.0;
		//求final,表示剩余数
		if(maxN > 1) {
			// The index minus the count of all shorter labels, which is 26 for two-letter labels.
			// For 27 this leaves 1.
			double fianl = index - 26.0 * (Math.pow(26.0, maxN - 1.0) - 1.0) / 25.0;
			while (maxN > 0) {
				//26进制转为10进制，求系数
				double coeff = fianl / Math.pow(26, maxN - 1) + 65;
				// Each letter is fianl divided by 26^(maxN-1), plus 65, truncated by the char
				// cast. For 27: 1/26 + 65 gives 'A', the remainder 1 gives 'B', so the label is
				// "AB".
				label = label + (char) (coeff);
				fianl = fianl % Math.pow(26, maxN - 1);
				maxN--;
			}
		}
		else {
			// One-letter labels, for indexes 0 to 25.
			label = label + (char)(65 + index);
		}
		return label;
	}
}
