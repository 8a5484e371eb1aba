/*
 * Turns a report description held in JSON (cell values, per-cell dimensions, styles, column
 * widths) into a report form and returns it as XML text. save first sizes the grid from the JSON
 * keys and its arguments, then builds the form, its data object with one head table, the layout
 * with a read-only grid, the buttons and the load macro, and finally a font script. The fields
 * carry state between these steps: the row and column bounds, the form, the head table that grid
 * cells add columns to, and the font map that cell building fills and the font script reads. Each
 * call to save reuses the same JSON but builds a new form.
 */
package com.vellelia.erp.fi.customreport.reportmodel;

import com.vellelia.erp.fi.customreport.util.ConvertUtil;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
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
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridSaver {
	/**
	 * Highest row number found by computeBounds; buildRows makes rows 0 to rowCount-1, so rowCount
	 * is also the number of rows.
	 */
	private int rowCount = -1;
	/**
	 * Highest zero-based column index found by computeBounds; columns are built for 0 to colCount
	 * inclusive, so the grid has colCount+1 columns.
	 */
	private int colCount = -1;
	private String xmlText = "";
	private MetaDataObject dataObject = null;
	private String headTableKey = "";  //页头子模型表Key
	private MetaTable headTable = null;  //页头表
	private MetaTable templateTable = null; // 模板表(未使用)
	
	private MetaForm form = null;
	JSONObject reportJson = null;
	/**
	 * Cell key to font, filled only by initRow and only for cells whose font differs from the
	 * plain one; stays null when no such cell exists.
	 */
	private Map<String, MetaFont> fontMap = null;
	
    /**
     * Field names inside a cell's entry under "dimensions"; the two colour names are looked up
     * under "styles" instead.
     */
    static final String cControlType   = "ControlType";
    static final String cFormulaFront  = "FormulaFront";
    static final String cFormulaBack   = "FormulaBack";
    static final String cBackColor     = "BackColor";
    static final String cForeColor     = "ForeColor";

	public GridSaver(JSONObject reportJson) {
		this.reportJson = reportJson;
	}
	
	/**
	 * The order matters: bounds must exist before the grid is built, the data object and head
	 * table before cells add columns to it, and the grid before the font script, which reads what
	 * initRow collected.
	 */
	public String save(String formKey, String formTitle, int maxRowIndex, int maxColIndex, int formVersion) throws Throwable {
		// Cleared so fonts from an earlier save on the same instance do not reach this form's
		// script.
		this.fontMap = null;
	    computeBounds(maxRowIndex, maxColIndex);

	    this.form = createForm(formKey, formTitle);
	    form.setVersion(formVersion);
		
		initDataObject(form);  // 建立页头子模型
		buildLayout(form);
		addOperations(form);  // 添加按钮
		addOnLoadFormula(form, formKey);

		applyFixedCellFonts(form);

		// A blank result from checkValid means the form is valid; any other text becomes the
		// thrown exception's message.
		String strValid = form.checkValid();
		if (StringUtil.isBlankOrNull(strValid)) {
			MetaFormSave ms = new MetaFormSave(this.form);

			ms.saveToDocument(DomHelper.createDocument());
			this.xmlText = DomHelper.toString(ms.getDocument());
			// First turning every CRLF into LF and then every LF into CRLF gives uniform CRLF
			// endings without doubling the CR on lines that already had one.
			this.xmlText = this.xmlText.replaceAll("\r\n", "\n");
			this.xmlText = this.xmlText.replaceAll("\n", "\r\n");
		} else {
			throw new Exception(strValid);
		}
		return this.xmlText;
	}

	/**
	 * Sends the collected cell fonts to the client as one JSON object keyed by cell key, holding
	 * only the attributes that are set; for a bold 12-point font that is {"bold":true,"size":12}.
	 * Fonts that report themselves default are skipped, and with no entries no script is added.
	 */
	private void applyFixedCellFonts(MetaForm form) {
		if (this.fontMap == null || this.fontMap.size() == 0) {
			return;
		}
		
		JSONObject fonts = new JSONObject();
		Set<Entry<String, MetaFont>> set = this.fontMap.entrySet();
		for (Entry<String, MetaFont> entry : set) {
			String key = entry.getKey();
			MetaFont font = entry.getValue();
			if (font.isDefault()) {
				continue;
			}
			JSONObject o = new JSONObject();
			if (font.isBold()) {
				o.put("bold", font.isBold());
			}
			if (font.isItalic()) {
				o.put("italic", font.isItalic());
			}
			if (!StringUtil.isBlankOrNull(font.getName())) {
				o.put("name", font.getName());
			}
			if (font.getSize() > 0) {
				o.put("size", font.getSize());
			}
			fonts.put(key, o);
		}
		
		// The first argument must match the grid key set in buildLayout; the JSON is
		// pretty-printed with an indent of 2 and set as the form's OnPostShow script.
		String content = String.format("setFixedGridCellFontByJSON('%s', '%s')", "grid", fonts.toString(2));
		MetaBaseScript script = new MetaBaseScript("OnPostShow");
		script.setContent(content);
		form.setOnPostShow(script);
	}

	/**
	 * Builds the body as a root flow panel with a toolbar and a split panel; the first split part
	 * holds the condition editors, the second a one-cell panel that holds the report grid.
	 */
	private void buildLayout(MetaForm form) {
		MetaBody body = new MetaBody();
		form.setMetaBody(body);

		MetaBlock block = new MetaBlock();
		body.setHeight(new DefSize(1, 100));
		body.add(block);
		
		MetaFlexFlowLayoutPanel root = new MetaFlexFlowLayoutPanel();
		root.setKey("root");
		root.setCaption("根面板");
		block.setRoot(root);
		
		MetaToolBar toolBar = new MetaToolBar();
		toolBar.setKey("ToolBar1");
		root.addComponent(toolBar);
		
		MetaSplitSizeCollection splitSizes = new MetaSplitSizeCollection();
		MetaSplitSize firstSize = new MetaSplitSize();
		firstSize.setSize(new DefSize(0, 50));
		MetaSplitSize secondSize = new MetaSplitSize();
		secondSize.setSize(new DefSize(1, 100));
		splitSizes.add(firstSize);
		splitSizes.add(secondSize);
		
		MetaSplitPanel mainSplitPanel = new MetaSplitPanel();
		mainSplitPanel.setKey("main");
		mainSplitPanel.setHeight(new DefSize(1, 100));
		mainSplitPanel.setSplitSize(splitSizes);
		mainSplitPanel.setOrientation(1);
		root.addComponent(mainSplitPanel);
		
		MetaGridLayoutPanel headPanel = new MetaGridLayoutPanel();
		headPanel.setKey("Head");
		headPanel.setCaption("表头面板");
		headPanel.setPadding("8px");

		// One row and three columns, which match the x positions 0, 1 and 2 that
		// addConditionEditors gives the label, the period editor and the check box.
		MetaRowDefCollection rowDefs = new MetaRowDefCollection();
		rowDefs.setRowGap(5);
		MetaRowDef row1 = new MetaRowDef();
		row1.setHeight(new DefSize(0, 30));
		rowDefs.add(row1);
		headPanel.setRowDefCollection(rowDefs);
		
		MetaColumnDefCollection colDefs = new MetaColumnDefCollection();
		colDefs.setColumnGap(5);
		MetaColumnDef col1 = new MetaColumnDef();
		col1.setWidth(new DefSize(0, 80));
		colDefs.add(col1);
		MetaColumnDef col2 = new MetaColumnDef();
		col2.setWidth(new DefSize(0, 220));
		colDefs.add(col2);
		MetaColumnDef col3 = new MetaColumnDef();
		col3.setWidth(new DefSize(0, 150));
		colDefs.add(col3);
		headPanel.setColumnDefCollection(colDefs);
		
		mainSplitPanel.addComponent(headPanel);
		
		addConditionEditors(headPanel);
		
		MetaGridLayoutPanel gridPanel = new MetaGridLayoutPanel();
		gridPanel.setKey("gridPanel");
		gridPanel.setCaption("表格面板");
		
		MetaRowDefCollection gridRowDefs = new MetaRowDefCollection();
		MetaRowDef gridRow1 = new MetaRowDef();
		gridRow1.setHeight(new DefSize(1, 100));
		gridRowDefs.add(gridRow1);
		gridPanel.setRowDefCollection(gridRowDefs);
		
		MetaColumnDefCollection gridColDefs = new MetaColumnDefCollection();
		MetaColumnDef gridCol1 = new MetaColumnDef();
		gridCol1.setWidth(new DefSize(1, 100));
		gridColDefs.add(gridCol1);
		gridPanel.setColumnDefCollection(gridColDefs);
		
		MetaGrid grid = new MetaGrid();
		grid.setX(0);
		grid.setY(0);
		grid.setKey("grid");
		// Rows and columns come only from the report JSON, so users may not delete, insert, move
		// or add rows.
		grid.setCanDelete(false);
		grid.setCanInsert(false);
		grid.setCanShift(false);
		grid.setNewEmptyRow(false);
		// Fills columns and rows here; initRow adds head table columns and back-formula macros, so
		// initDataObject must already have run.
		buildGrid(grid);
		
		gridPanel.addComponent(grid);
		mainSplitPanel.addComponent(gridPanel);
	}
	
	private void addOperations(MetaForm form) {
		MetaOperationCollection operations = new MetaOperationCollection();
		MetaOperation exportOperation = new MetaOperation();
		exportOperation.setKey("ExportExcel");
		exportOperation.setCaption("导出Excel");
		MetaBaseScript exportScript = new MetaBaseScript("Action");
		// Confirm shows only when ExportExcel returns true.
		exportScript.setContent("if(ExportExcel(true,'',false,'','FIReportExcelExportService',GetFormCaption())){Confirm('导出完成')}");
		exportOperation.setAction(exportScript);
		operations.add(exportOperation);
		
		MetaOperation closeOperation = new MetaOperation();
		closeOperation.setKey("Close");
		closeOperation.setCaption("关闭");
		MetaBaseScript closeScript = new MetaBaseScript("Action");
		closeScript.setContent("Close()");
		closeOperation.setAction(closeScript);
		operations.add(closeOperation);
		
		form.setOperationCollection(operations);
	}

	/**
	 * Runs OnLoad_Formula when the form loads; that macro calls loadReportData with the key passed
	 * to save, not the "Report_" form key.
	 */
	private void addOnLoadFormula(MetaForm form, String formKey) {
		MetaBaseScript onLoadScript = new MetaBaseScript("OnLoad");
		onLoadScript.setContent("OnLoad_Formula()");
		form.setOnLoad(onLoadScript);
		
		// Reuses an existing collection, which may already hold the back-formula macros that
		// registerBackFormula added while the grid was built, so they are kept.
		MetaMacroCollection macros = form.getMacroCollection();
		if (macros == null) {
			macros = new MetaMacroCollection();
		}
		MetaMacro macro = new MetaMacro();
		macro.setKey("OnLoad_Formula");
		macro.setContent("com.vellelia.erp.fi.customreport.reportmodel.ReportModelFormula.loadReportData('" + formKey + "')");
		macros.add(macro);
		
		form.setMacroCollection(macros);
	}

	private MetaForm createForm(String formKey, String formTitle) {
	    // For form key "GL01" the form key becomes "Report_GL01".
	    String xmlKey = "Report_" + formKey;

	    MetaForm form = new MetaForm();
	    form.setKey(xmlKey);
	    form.setCaption(formTitle);

		form.setFormType(1);
		form.setInitState(0);
		form.setConfirmClose(false);

		return form;
	}

	/**
	 * Adds the period number editor with its label and the unposted-entries check box; both take
	 * their default values from the parent form's parameters of the same name.
	 */
	private void addConditionEditors(MetaGridLayoutPanel headPanel) {
		MetaNumberEditor periodEditor = new MetaNumberEditor();
		periodEditor.setKey("PeriodID");
		periodEditor.setCaption("会计期");
		periodEditor.setX(1);
		periodEditor.setY(0);
		// Links the editor to the label added below at x 0, so the two keys must stay equal.
		periodEditor.setBuddyKey("Lab_PeriodID");
		// Scale 0 and no grouping separator, so a period shows as a plain whole number.
		periodEditor.getProperties().setScale(0);
		periodEditor.getProperties().setUseGroupingSeparator(false);
		MetaDataBinding periodBinding = periodEditor.ensureDataBinding();
		periodBinding.setDefaultFormulaValue("parent.GetPara('PeriodID')");
		headPanel.addComponent(periodEditor);

		MetaLabel periodLabel = new MetaLabel();
		periodLabel.setKey("Lab_PeriodID");
		periodLabel.setCaption("会计期");
		periodLabel.setX(0);
		periodLabel.setY(0);
		headPanel.addComponent(periodLabel);

		MetaCheckBox nbalanceCheckBox = new MetaCheckBox();
		nbalanceCheckBox.setKey("IsUseNBalance");
		nbalanceCheckBox.setCaption("包含未记账");
		nbalanceCheckBox.setX(2);
		nbalanceCheckBox.setY(0);
		MetaDataBinding checkBinding = nbalanceCheckBox.ensureDataBinding();
		checkBinding.setDefaultFormulaValue("parent.GetPara('IsUseNBalance')");
		headPanel.addComponent(nbalanceCheckBox);
	}

	/**
	 * Sets headTableKey, creates the data object and its empty table collection, then creates the
	 * head table and makes it the main table.
	 */
	private void initDataObject(MetaForm form) {
		String formKey = form.getKey();
		// Uses the form key, which already carries the "Report_" prefix, so save key "GL01" gives
		// "E_Report_GL01_Data".
		this.headTableKey = "E_" + formKey + "_Data";    //页头子模型表Key

		MetaDataBindingCollection tableBindings = form.getDataBindingCollection();
		// Replaces the HeadTable macro in any existing table binding keys with the new head table
		// key.
		if (tableBindings != null) {
			Iterator iter = tableBindings.iterator();
			while (iter.hasNext()) {
				MetaTableBinding tb = (MetaTableBinding) iter.next();
				tb.setKey(MacroStringFormat.format(tb.getKey(), new Object[][] { { "HeadTable", headTableKey } }));
			}
		}

		MetaDataSource metaDataSource = new MetaDataSource();
		form.setDataSource(metaDataSource);
		dataObject = new MetaDataObject();
		dataObject.setKey(formKey);
		dataObject.setProject(form.getProject());
		dataObject.setPrimaryType(0);
		dataObject.setSecondaryType(2);
		
		metaDataSource.setDataObject(dataObject);
		// 建立页头子模型
		MetaTableCollection tableCollection = new MetaTableCollection();
		// Must be set before createHeadTable, which adds the head table to this collection.
		dataObject.setTableCollection(tableCollection);

		headTable = this.createHeadTable();
		dataObject.setMainTableKey(headTableKey);
	}
	
	private void buildGrid(MetaGrid grid) {
		buildColumns(grid);
		buildRows(grid);
	}

	/**
	 * Clears an existing column collection instead of adding to it, so building twice does not
	 * double the columns.
	 */
	private void buildColumns(MetaGrid grid) {
		MetaGridColumnCollection cols = grid.getColumnCollection();

		if (cols == null) {
			cols = new MetaGridColumnCollection();
			grid.setColumnCollection(cols);
		} else {
			cols.clear();
		}

		for (int i = 0; i <= colCount; i++) {
			MetaGridColumn col = new MetaGridColumn();
			initColumn(i, col);
			cols.add(col);
		}
	}
	
	/**
	 * Names the column by its letter and takes its width from columnWidths, or 100 when that array
	 * is absent.
	 */
	private void initColumn(int colIndex, MetaGridColumn col) {
		// 65 is 'A', so index 0 gives "A" and index 2 gives "C".
		String colName = TypeConvertor.toString(Character.valueOf((char)(65 + colIndex)));
		JSONArray colWidths = null;
		if (reportJson.has("columnWidths")) {
			colWidths = reportJson.getJSONArray("columnWidths");
		}
		// When columnWidths is present it needs an entry for every index up to colCount, as getInt
		// throws on a missing index.
		int width = colWidths == null ? 100 : colWidths.getInt(colIndex);
		
		col.setKey(colName);
		col.setCaption(colName);
		col.setWidth(new DefSize(0, width));
		col.setAutoCaption(true);
	}

	private void buildRows(MetaGrid grid) {
		MetaGridRowCollection rows = grid.getRowCollection();
		if (rows == null) {
			rows = new MetaGridRowCollection();
			grid.setRowCollection(rows);
		} else {
			rows.clear();
		}
		// Each row is added before initRow fills it, and every row is 36 high.
		for (int r = 0; r < rowCount; r++) {
			MetaGridRow row = new MetaGridRow();
			row.setRowHeight(36);
			rows.add(row);
			initRow(grid, row, r);
		}
	}

	/**
	 * Builds one cell per column and decides its type, formulas, colours, merge, format and font
	 * from the cell's entries; every cell that is not plain text also gets a non-persisted column
	 * in the head table.
	 */
	private void initRow(MetaGrid grid, MetaGridRow row, int rowIndex) {
		row.clear();
		row.setRowType(0);
		row.setKey("row" + (rowIndex + 1));

		for (int i = 0; i <= colCount; i++) {
			MetaGridCell cell = new MetaGridCell();
			
			// Cell key is the column name from ConvertUtil followed by the 1-based row number.
			String cellKey = ConvertUtil.I2S(i+1) + (rowIndex+1);
			// cellValues must hold every cell key in the computed bounds, as getString throws when
			// a key is absent.
			String cellValue = reportJson.getJSONObject("cellValues").getString(cellKey);
			cell.setCaption(cellValue);
			row.add(cell);
			cell.setKey(cellKey);
			
			int controlType = TypeConvertor.toInteger(getDimensionValue(cellKey, cControlType));
			
			// Control type 1 makes a number cell that shows "-" for zero; any other type starts as
			// 209, which later skips the data column.
			if (1 == controlType) {
				cell.setCellType(210);  // 大浮点
				((MetaNumberEditorProperties) cell.getProperties()).setZeroString("-");
			} else {
				cell.setCellType(209);
			}
			
			String frontFormula = TypeConvertor.toString(getDimensionValue(cellKey, cFormulaFront));
			// The literal text "null" counts as no formula, as does an empty one.
			if (frontFormula != null && !frontFormula.equalsIgnoreCase("null") && frontFormula.length() > 0) {
				MetaDataBinding b = cell.ensureDataBinding();
				b.setDefaultFormulaValue(frontFormula);
				// Type 2 becomes a text cell only when a formula is present; without one it stays
				// 209.
				if (2 == controlType) {
					cell.setCellType(215);  // 文本
				}
			}
			
			String backFormula = TypeConvertor.toString(getDimensionValue(cellKey, cFormulaBack));
			if (backFormula != null && !backFormula.equalsIgnoreCase("null") && backFormula.length() > 0) {
				// The back formula text goes into a macro named after the cell, and the cell's
				// default formula only calls that macro; this step runs after the front formula
				// step.
				String macroKey = registerBackFormula(cell, backFormula);
				MetaDataBinding b = cell.ensureDataBinding();
				b.setDefaultFormulaValue(macroKey + "()");
				if (2 == controlType) {
					cell.setCellType(215);  // 文本
				}
			}
			
			String backgroundColor = TypeConvertor.toString(getStyleValue(cellKey, cBackColor));
			if (backgroundColor != null && backgroundColor.length() > 0) {
				cell.setBackColor(backgroundColor);
			}
			
			String foreColor = TypeConvertor.toString(getStyleValue(cellKey, cForeColor));
			if (foreColor != null && foreColor.length() > 0) {
				cell.setForeColor(foreColor);
			}
			
			// A span given as the text "null" is treated like a missing one.
			Object xSpanValue = getStyleValue(cellKey, "XSpan");
			if (xSpanValue != null && xSpanValue.toString().equals("null")) {
				xSpanValue = null;
			}
			Object ySpanValue = getStyleValue(cellKey, "YSpan");
			if (ySpanValue != null && ySpanValue.toString().equals("null")) {
				ySpanValue = null;
			}
			int xSpan = TypeConvertor.toInteger(xSpanValue);
			int ySpan = TypeConvertor.toInteger(ySpanValue);
			// A span above zero on either axis makes the cell a merge head; a zero span becomes 1,
			// so XSpan 3 with YSpan 0 merges 3 columns over 1 row.
			if (xSpan > 0 || ySpan > 0) {
				cell.setIsMerged(true);
				cell.setIsMergedHead(true);
				cell.setMergedColumnSpan(xSpan == 0 ? 1 : xSpan);
				cell.setMergedRowSpan(ySpan == 0 ? 1 : ySpan);
			}
			
			boolean leftBorder = TypeConvertor.toBoolean(getStyleValue(cellKey, "LeftBorder"));
			boolean topBorder = TypeConvertor.toBoolean(getStyleValue(cellKey, "TopBorder"));
			boolean rightBorder = TypeConvertor.toBoolean(getStyleValue(cellKey, "RightBorder"));
			boolean bottomBorder = TypeConvertor.toBoolean(getStyleValue(cellKey, "BottomBorder"));
			String horizontalText = TypeConvertor.toString(getStyleValue(cellKey, "Horizontal"));
			String verticalText = TypeConvertor.toString(getStyleValue(cellKey, "Vertical"));
			// Without alignment text the horizontal value is 0 and the vertical value 1; these are
			// the defaults the check below compares against.
			int horizontal = StringUtil.isBlankOrNull(horizontalText) ? 0 : HAlignment.parse(horizontalText);
			int vertical = StringUtil.isBlankOrNull(verticalText) ? 1 : HAlignment.parse(verticalText);
			
			boolean bold = TypeConvertor.toBoolean(getStyleValue(cellKey, "Bold"));
			boolean italic = TypeConvertor.toBoolean(getStyleValue(cellKey, "Italic"));
			String fontName = TypeConvertor.toString(getStyleValue(cellKey, "FontName"));
			int fontSize = TypeConvertor.toInteger(getStyleValue(cellKey, "FontSize"));
			
			// A format is made only when a border, a non-default alignment or a font setting is
			// present, so plain cells carry none.
			if (leftBorder || topBorder || rightBorder || bottomBorder || horizontal != 0 || vertical != 1 
					|| bold || italic || !StringUtil.isBlankOrNull(fontName) || fontSize > 0) {
				MetaGridCellFormat format = cell.getFormat();
				if (format == null) {
					format = new MetaGridCellFormat();
					cell.setFormat(format);
				}
				format.setLeftBorder(leftBorder);
				format.setTopBorder(topBorder);
				format.setRightBorder(rightBorder);
				format.setBottomBorder(bottomBorder);
				format.setHAlign(horizontal);
				format.setVAlign(vertical);
				
				// A size alone must exceed 9 to need a font: size 9 with nothing else gives a
				// format without a font, while size 12 gives a font and a font map entry.
				if (bold || italic || !StringUtil.isBlankOrNull(fontName) || fontSize > 9) {
					MetaFont font = format.getFont();
					if (font == null) {
						font = new MetaFont();
						format.setFont(font);
					}
					font.setBold(bold);
					font.setItalic(italic);
					font.setName(fontName);
					// A missing or non-positive size is stored as -1, so the font script leaves
					// the size out.
					font.setSize(fontSize <= 0 ? -1 : fontSize );
					
					if (this.fontMap == null) {
						this.fontMap = new HashMap<String, MetaFont>();
					}
					this.fontMap.put(cellKey, font);
				}
			}
			
			// Only cells of type 210 or 215 reach this point with a type other than 209; each gets
			// a bound column named by its cell key and captioned with the cell's text.
			if (cellKey != null && !cellKey.isEmpty() && cell.getCellType() != 209) {
				MetaTable table = null;
				// initDataObject normally sets headTable, so this branch only matters when the
				// table was never created.
				if (headTable == null) {
					table = this.createHeadTable();
				} else {
					table = headTable;
				}

				MetaDataBinding db = cell.ensureDataBinding();
				db.setTableKey(table.getKey());

				db.setColumnKey(cellKey);

				MetaColumn column = new MetaColumn();
				column.setKey(cellKey);
				column.setCaption(cellValue);

				// Type 210 maps to a number column with precision 16 and scale 2, type 215 to a
				// text column of length 256.
				int dataType = -1;
				switch (cell.getCellType()) {
				case 206:
					dataType = 1010;
					break;
				case 210:
					dataType = 1005;
					column.setPrecision(16);
					column.setScale(2);
					break;
				case 215:
					dataType = 1002;
					column.setLength(256);
					break;
				}
				column.setDataType(dataType);
				// The column is neither stored nor queried; its value comes from the cell's
				// formula.
				column.setPersist(false);
				column.setIgnoreQuery(true);

				table.add(column);
			}
		}
	}
	
	/**
	 * Stores the formula as macro "Cell_<cellKey>_BackFormula" and returns that key; a repeated
	 * key updates the existing macro instead of adding a second one.
	 */
	private String registerBackFormula(MetaGridCell cell, String content) {
		String cellKey = cell.getKey();
		String key = "Cell_" + cellKey + "_BackFormula";
		MetaMacroCollection macros = form.getMacroCollection();
		if (macros == null) {
			macros = new MetaMacroCollection();
			form.setMacroCollection(macros);
		}
		
		MetaMacro m;
		if (macros.containsKey(key)) {
			m = macros.get(key);
		} else {
			m = new MetaMacro();
			macros.add(m);
		}
		
		m.setKey(key);
		m.setContent(content);
		return key;
	}

	/**
	 * Looks up styles, then the cell id, then the field; returns null as soon as any level is
	 * missing.
	 */
	private Object getStyleValue(String id, String key) {
		if (!reportJson.has("styles")) {
			return null;
		}
		JSONObject styles = reportJson.getJSONObject("styles");
		if (styles == null || !styles.has(id))
			return null;
		JSONObject style = styles.getJSONObject(id);
		if (style == null || !style.has(key)) {
			return null;
		}
		return style.get(key);
	}
	
	/**
	 * Same nested lookup as getStyleValue, under "dimensions".
	 */
	private Object getDimensionValue(String id, String key) {
		if (!reportJson.has("dimensions")) {
			return null;
		}
		JSONObject dimensions = reportJson.getJSONObject("dimensions");
		if (dimensions == null || !dimensions.has(id))
			return null;
		JSONObject dimension = dimensions.getJSONObject(id);
		if (dimension == null || !dimension.has(key))
			return null;
		return dimension.get(key);
	}

	/**
	 * Takes the largest column index and row number over every key of dimensions and styles, then
	 * raises them to the given minimums. With keys whose largest GetCol is 3 and largest GetRow is
	 * 4, and arguments 2 and 1, colCount is 2 and rowCount 4, giving 3 columns and 4 rows.
	 */
	private void computeBounds(int row, int column) {
		this.rowCount = -1;
		this.colCount = -1;
		
		if (reportJson.has("dimensions")) {
			JSONObject dimensions = reportJson.getJSONObject("dimensions");
			Iterator keys = dimensions.keys();
			while (keys.hasNext()) {
				String key = (String)keys.next();
				int k = ConvertUtil.GetCol(key) - 1;
				int v = ConvertUtil.GetRow(key);
				this.rowCount = Math.max(this.rowCount, v);
				this.colCount = Math.max(this.colCount, k);
			}
		}

		if (reportJson.has("styles")) {
			JSONObject styles = reportJson.getJSONObject("styles");
			Iterator keys = styles.keys();
			while (keys.hasNext()) {
				String key = (String)keys.next();
				int k = ConvertUtil.GetCol(key) - 1;
				int v = ConvertUtil.GetRow(key);
				this.rowCount = Math.max(this.rowCount, v);
				this.colCount = Math.max(this.colCount, k);
			}
		}
		
		// With no keys in either object both bounds start at -1, so only the arguments decide
		// them.
		this.rowCount = Math.max(row, this.rowCount);
		this.colCount = Math.max(column, this.colCount);
	}

	/**
	 * Needs headTableKey and dataObject set by initDataObject; each call makes a new table, stores
	 * it in headTable and adds it to the data object's table collection.
	 */
	public MetaTable createHeadTable() {
		headTable = new MetaTable();
		headTable.setKey(headTableKey);
		headTable.setTableMode(0);  // normal
		headTable.setPersist(false);

		// System columns first, then any template columns, so the system columns come first in the
		// table.
		addSystemColumns(headTable);

		copyTemplateColumns(headTable);

		MetaTableCollection tableCollection = this.dataObject.getTableCollection();
		tableCollection.add(headTable);
		return headTable;
	}

	/**
	 * Adds OID, SOID and POID with type 1010 and VERID and DVERID with type 1001, all marked
	 * persisted although the table itself is not.
	 */
	private void addSystemColumns(MetaTable table) {
		MetaColumn oidCol = new MetaColumn();
		oidCol.setKey("OID");
		oidCol.setDataType(1010);
		oidCol.setPersist(true);
		table.add(oidCol);

		MetaColumn soidCol = new MetaColumn();
		soidCol.setKey("SOID");
		soidCol.setDataType(1010);
		soidCol.setPersist(true);
		table.add(soidCol);

		MetaColumn poidCol = new MetaColumn();
		poidCol.setKey("POID");
		poidCol.setDataType(1010);
		poidCol.setPersist(true);
		table.add(poidCol);

		MetaColumn verCol = new MetaColumn();
		verCol.setKey("VERID");
		verCol.setDataType(1001);
		verCol.setPersist(true);
		table.add(verCol);

		MetaColumn dverCol = new MetaColumn();
		dverCol.setKey("DVERID");
		dverCol.setDataType(1001);
		dverCol.setPersist(true);
		table.add(dverCol);
	}

	/**
	 * Adds a clone of each template column, so the head table does not share column objects with
	 * the template.
	 */
	private void copyTemplateColumns(MetaTable table) {
		if (this.templateTable != null) {
			for (Iterator iterator = this.templateTable.entryIterator(); iterator.hasNext();) {
				Map.Entry column = (Map.Entry) iterator.next();
				table.add(((MetaColumn)column.getValue()).clone());
			}
		}
	}
}
