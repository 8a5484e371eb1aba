/*
 * Strips calls to ShowData() from the formula text of the loaded solution's common definitions and
 * of every form. It saves each unit it touched and writes a spreadsheet of the texts it would not
 * edit. main runs processCommondef once, then updateOneForm for each form profile, and finally
 * printSpecForm. Every formula string passes through remove, which reads the static curFormKey and
 * curProject and sets isChanged; each caller resets isChanged first and saves only if it ends
 * true. Texts where ShowData() is followed by other code are left as they are and collected in
 * specForm, grouped by project, for the report.
 */
package com.vellelia.erp.removeshowdata;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaTextButton;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.intf.IMetaProject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RemoveShowData {

	/**
	 * Set once in main; updateOneForm reuses it to save forms.
	 */
	private static IMetaFactory metaFactory = null;
	/**
	 * Per-unit flag: reset at the start of processCommondef and updateOneForm, set by remove, and
	 * read at the end of the unit to decide whether to save.
	 */
	private static boolean isChanged = false;
	/**
	 * Label that remove writes into each report row; updated for every form and fixed to
	 * "Commondef" for the common definitions.
	 */
	private static String curFormKey = "";
	/**
	 * Picks the specForm group for report rows; main sets it before each updateOneForm, and
	 * processCommondef forces it to "Solution".
	 */
	private static String curProject = "";
	/**
	 * Project key mapped to rows of "formKey<TAB>fieldKey<TAB>text"; filled by remove and read
	 * only by printSpecForm.
	 */
	private static HashMap<String, List<String>> specForm = new HashMap<String, List<String>>();

	// 需要删除表单中的showData代码
	public static void main(String[] args) throws Throwable {
		// Only the first element of the returned path array is used to load the solution.
		String solutionPathFromProgramArgs = MetaUtils.getSolutionPathFromProgramArgs(null)[0];
		metaFactory = MetaUtils.loadSolution(solutionPathFromProgramArgs);
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		MetaCommonDef commondDef = metaFactory.getCommondDef("");

		String solutionPath = metaFactory.getSolutionPath();
		// The common definitions are saved to CommonDef.xml directly under the solution path, not
		// through the factory.
		String commondefPath = solutionPath + File.separator + "CommonDef.xml";
		// Runs before the form loop, so its report rows go under "Solution" before curProject is
		// first set from a form.
		processCommondef(commondDef, commondefPath);

		for (MetaFormProfile metaFormProfile : metaFormList) {
			String key = metaFormProfile.getKey();
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, key);
			IMetaProject project = metaForm.getProject();
			// Must be set before updateOneForm so remove files this form's unhandled texts under
			// the right project.
			curProject = project.getKey();
			updateOneForm(metaForm);
		}
		// Runs once after all units, so the workbook holds rows from the common definitions and
		// every form.
		printSpecForm();

	}

	// 修改某个表单中的ShowData代码
	private static void updateOneForm(MetaForm metaForm) throws Throwable {
		// Reset so the save decision at the end reflects only this form's texts.
		isChanged = false;
		curFormKey = metaForm.getKey();

		// 1.宏处理
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		if (macroCollection != null) {
			for (MetaMacro metaMacro : macroCollection) {
				String content = metaMacro.getContent();
				metaMacro.setContent(remove(curFormKey, metaMacro.getKey(), content));
			}
		}

		// 2.自定义函数处理
		MetaScriptCollection scriptCollection = metaForm.getScriptCollection();
		if (scriptCollection != null) {
			for (MetaScript script : scriptCollection) {
				String content = script.getContent();
				script.setContent(remove(curFormKey, script.getKey(), content));
			}
		}

		// 3.operation处理
		MetaOperationCollection operationCollection = metaForm.getOperationCollection();
		if (operationCollection != null) {
			processOperation(operationCollection);
		}

		// 4.表单加载公式
		MetaBaseScript onLoad = metaForm.getOnLoad();
		if (onLoad != null) {
			String content = onLoad.getContent();
			onLoad.setContent(remove(curFormKey, "OnLoad", content));
		}

		// 5.表单显示后公式
		MetaBaseScript onPostShow = metaForm.getOnPostShow();
		if (onPostShow != null) {
			String content = onPostShow.getContent();
			onPostShow.setContent(remove(curFormKey, "OnPostShow", content));
		}

		// 6.表单上各种控件单独处理
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		// Each component is tested against several control types independently. The data-binding
		// step applies to any MetaComponent, whatever its type. Field keys are built as component
		// key plus an "@" suffix, so report rows show which event held the text.
		for (Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			AbstractMetaObject abstractMetaObject = entry.getValue();
			if (abstractMetaObject instanceof MetaComponent) {
				MetaComponent metaComponent = (MetaComponent) abstractMetaObject;

				// 6.1 button的点击
				if (metaComponent.getControlType() == 200) {
					MetaButton metaButton = (MetaButton) metaComponent;
					MetaBaseScript onClick = metaButton.getOnClick();
					if (onClick != null) {
						String clickContent = onClick.getContent();
						onClick.setContent(remove(curFormKey, metaButton.getKey(), clickContent));
					}
				}

				// 6.1 题头按钮的点击
				if (metaComponent.getControlType() == 214) {
					MetaTextButton metaButton = (MetaTextButton) metaComponent;
					MetaBaseScript onClick = metaButton.getOnClick();
					if (onClick != null) {
						String clickContent = onClick.getContent();
						onClick.setContent(remove(curFormKey, metaButton.getKey(), clickContent));
					}
				}

				// 6.2 控件的值改变
				MetaDataBinding dataBinding = metaComponent.getDataBinding();
				if (dataBinding != null) {
					String valueChanged = dataBinding.getValueChanged();
					dataBinding.setValueChanged(remove(curFormKey, metaComponent.getKey() + "@ValueChanged", valueChanged));
				}

				// 6.3 字典的当前行改变
				if (metaComponent.getControlType() == 244) {
					MetaDictView metaDictView = (MetaDictView) metaComponent;
					MetaBaseScript focusRowChanged = metaDictView.getFocusRowChanged();
					if (focusRowChanged != null) {
						String content = focusRowChanged.getContent();
						focusRowChanged.setContent(remove(curFormKey, metaComponent.getKey() + "@DictViewFocusRowChanged", content));
					}
				}
				// 6.4 列表的行单击、双击、行焦点改变
				if (metaComponent.getControlType() == 216) {
					MetaListView metaListView = (MetaListView) metaComponent;
					MetaBaseScript rowClick = metaListView.getRowClick();
					if (rowClick != null) {
						String content = rowClick.getContent();
						rowClick.setContent(remove(curFormKey, metaComponent.getKey() + "@ListViewRowClick", content));
					}
					MetaBaseScript rowDblClick = metaListView.getRowDblClick();
					if (rowDblClick != null) {
						String content = rowDblClick.getContent();
						rowDblClick.setContent(remove(curFormKey, metaComponent.getKey() + "@ListViewRowDblClick", content));
					}
					MetaBaseScript focusRowChanged = metaListView.getFocusRowChanged();
					if (focusRowChanged != null) {
						String content = focusRowChanged.getContent();
						focusRowChanged.setContent(remove(curFormKey, metaComponent.getKey() + "@ListViewFocusRowChanged", content));
					}
				}

				// 6.5 表格的行单击双击、追踪公式、单元格按钮的点击、单元格的值改变
				if (metaComponent.getControlType() == 217) {
					MetaGrid metaGrid = (MetaGrid) metaComponent;
					MetaBaseScript rowDblClick = metaGrid.getRowDblClick();
					if (rowDblClick != null) {
						String content = rowDblClick.getContent();
						rowDblClick.setContent(remove(curFormKey, metaComponent.getKey() + "@GridRowDblClick", content));
					}

					MetaBaseScript rowClick = metaGrid.getRowClick();
					if (rowClick != null) {
						String content = rowClick.getContent();
						rowClick.setContent(remove(curFormKey, metaComponent.getKey() + "@GridRowClick", content));
					}

					MetaTraceCollection traceCollection = metaGrid.getTraceCollection();
					if (traceCollection != null) {
						for (MetaTrace metaTrace : traceCollection) {
							String content = metaTrace.getContent();
							// Every trace is reported under the fixed field key "Trac" rather than
							// a key of its own.
							metaTrace.setContent(remove(curFormKey, "Trac", content));
						}
					}

					// Only cells of the grid's detail row are visited; the cell type decides which
					// properties class the click script is read from.
					MetaGridRow detailMetaRow = metaGrid.getDetailMetaRow();
					for (MetaGridCell metaGridCell : detailMetaRow) {
						if (metaGridCell.getCellType().intValue() == 200) {
							MetaButtonProperties properties = (MetaButtonProperties) metaGridCell.getProperties();
							MetaBaseScript onClick = properties.getOnClick();
							if (onClick != null) {
								String clickContent = onClick.getContent();
								onClick.setContent(remove(curFormKey, metaGridCell.getKey() + "@OnClick", clickContent));
							}
						}
						if (metaGridCell.getCellType().intValue() == 208) {
							MetaHyperLinkProperties properties = (MetaHyperLinkProperties) metaGridCell.getProperties();
							MetaBaseScript onClick = properties.getOnClick();
							if (onClick != null) {
								String clickContent = onClick.getContent();
								onClick.setContent(remove(curFormKey, metaGridCell.getKey() + "@OnClick", clickContent));
							}
						}
						if (metaGridCell.getCellType().intValue() == 214) {
							MetaTextButtonProperties properties = (MetaTextButtonProperties) metaGridCell.getProperties();
							MetaBaseScript onClick = properties.getOnClick();
							if (onClick != null) {
								String clickContent = onClick.getContent();
								onClick.setContent(remove(curFormKey, metaGridCell.getKey() + "@OnClick", clickContent));
							}
						}
						MetaDataBinding cellDataBinding = metaGridCell.getDataBinding();
						if (cellDataBinding != null) {
							String valueChanged = cellDataBinding.getValueChanged();
							// Cell value-change text is labelled "@DataBinding", while plain
							// components use "@ValueChanged".
							cellDataBinding.setValueChanged(remove(curFormKey, metaGridCell.getKey() + "@DataBinding", valueChanged));
						}
					}
				}

			}
			// 6.6标签页的事件范畴
			if (abstractMetaObject instanceof MetaPanel) {
				MetaPanel metaPanel = (MetaPanel) abstractMetaObject;
				// Panels are a separate branch from MetaComponent; only control type 5 is cast to
				// MetaTabPanel.
				if (metaPanel.getControlType() == 5) {
					MetaTabPanel metaTabPanel = (MetaTabPanel) metaPanel;
					MetaBaseScript itemChanged = metaTabPanel.getItemChanged();
					if (itemChanged != null) {
						String content = itemChanged.getContent();
						itemChanged.setContent(remove(curFormKey, metaPanel.getKey() + "@ItemChanged", content));
					}
				}
			}
		}

		// remove sets isChanged for any text containing ShowData(), so a form is saved even when
		// every occurrence was left in place and only reported.
		if (isChanged) {
			MetaUtils.saveMetaForm(metaFactory, metaForm);
		}

	}

	// 处理Commondef
	private static void processCommondef(MetaCommonDef commondef, String commondefPath) throws Throwable {
		// Uses the same shared state as a form, with fixed labels, so report rows read "Commondef"
		// under project "Solution".
		isChanged = false;
		curFormKey = "Commondef";
		curProject = "Solution";

		// 1.宏处理
		MetaMacroCollection macroCollection = commondef.getMacroCollection();
		if (macroCollection != null) {
			for (MetaMacro metaMacro : macroCollection) {
				String content = metaMacro.getContent();
				metaMacro.setContent(remove(curFormKey, metaMacro.getKey(), content));
			}
		}

		// 2.自定义函数处理
		MetaScriptCollection scriptCollection = commondef.getScriptCollection();
		if (scriptCollection != null) {
			for (MetaScript script : scriptCollection) {
				String content = script.getContent();
				script.setContent(remove(curFormKey, script.getKey(), content));
			}
		}

		// 3.operation处理
		MetaOperationCollection operationCollection = commondef.getOperationCollection();
		if (operationCollection != null) {
			processOperation(operationCollection);
		}

		// 4.保存Commondef
		if (isChanged) {
			MetaUtils.saveMetaCommonDef(commondef, commondefPath);
		}

	}

	// operation处理,0为单个操作,1为操作集合(递归处理)
	private static void processOperation(MetaOperationCollection operationList) {
		// Type 0 is a single operation whose action text is rewritten. Type 1 is a nested
		// collection handled by recursion, so any depth of nesting is covered. Other types are
		// skipped.
		for (KeyPairCompositeObject opt : operationList) {
			if (opt.getObjectType() == 0) {
				MetaOperation operation = (MetaOperation) opt;
				MetaBaseScript action = operation.getAction();
				if (action != null) {
					String content = action.getContent();
					action.setContent(remove(curFormKey, operation.getKey(), content));
				}
			} else if (opt.getObjectType() == 1) {
				MetaOperationCollection subOperationCollection = (MetaOperationCollection) opt;
				processOperation(subOperationCollection);
			}
		}
	}

	/**
	 * Rewrites one formula text and returns it, or returns the input unchanged when nothing
	 * applies. Only the first matching pattern in the chain is used, and String.replace removes
	 * every occurrence of that pattern. A branch runs only when hasOtherFormulaAfterShowData is
	 * false. formKey and fieldKey serve only to label report rows.
	 */
	private static String remove(String formKey, String fieldKey, String attr) {
		String result = attr;
		// Example: "ShowData();EditBill()" becomes ";EditBill()", and then "EditBill()" once the
		// leading semicolon is dropped below.
		if (attr.startsWith("ShowData()") && !hasOtherFormulaAfterShowData(attr)) { // 以此开头,后面一般都是加;
			result = attr.replace("ShowData()", "");
			// Example: "ShowData();" becomes ";", and then the empty string.
			if (result.startsWith(";")) {
				result = result.substring(1);
			}
		} else if (attr.indexOf(";ShowData()") >= 0 && !hasOtherFormulaAfterShowData(attr)) {
			// Example: "A=1;ShowData()" becomes "A=1".
			result = attr.replace(";ShowData()", "");
		} else if (attr.indexOf(" ShowData()") >= 0 && !hasOtherFormulaAfterShowData(attr)) {
			result = attr.replace(" ShowData()", "");
		} else if (attr.indexOf("{ShowData();") >= 0 && !hasOtherFormulaAfterShowData(attr)) {
			result = attr.replace("{ShowData();", "{");
		} else if (attr.indexOf("\nShowData()") >= 0 && !hasOtherFormulaAfterShowData(attr)) {
			result = attr.replace("\nShowData()", "");
		} else if (attr.indexOf("+ShowData()") >= 0 && !hasOtherFormulaAfterShowData(attr)) {
			result = attr.replace("+ShowData()", "");
		} else if (attr.indexOf("{ShowData()}") >= 0 && !hasOtherFormulaAfterShowData(attr)) {
			result = attr.replace("{ShowData()}", "{}");
		} else if (attr.indexOf("parent.ShowData()") >= 0 && !hasOtherFormulaAfterShowData(attr)) {
			result = attr.replace("parent.ShowData()", "");
		}
		// Set for any occurrence, including texts that no branch above changed.
		if (attr.indexOf("ShowData()") >= 0) {
			isChanged = true;
		}
		// Example: "ShowData();A=1" matches no branch, so it stays unchanged and is recorded with
		// newlines and tabs removed, which keeps it to one tab-separated row.
		if (hasOtherFormulaAfterShowData(attr)) {
			// ShowData后面还有其他公式,不自动删除,按项目记录下来,清除换行、制表符后输出到结果表
			List<String> list = specForm.get(curProject);
			if (list == null) {
				list = new ArrayList<String>();
				specForm.put(curProject, list);
			}
			// Tabs are removed so that splitting the row on tabs in printSpecForm yields the three
			// fields.
			String aaa = attr.replace("\n", "");
			aaa = aaa.replace("\t", "");
			list.add(formKey + "\t" + fieldKey + "\t" + aaa.trim());
		}

		// Collapses a double semicolon, for instance one left by removal. "A=1;\nShowData();"
		// takes the "\nShowData()" branch to give "A=1;;", then becomes "A=1;". This step runs on
		// any text, even one without ShowData().
		if (result.indexOf(";;") >= 0) {
			result = result.replace(";;", ";");
		}
		return result;
	}

	/**
	 * Removes newlines and tabs and trims the text, then returns true when ShowData() appears but
	 * the text does not end with ShowData(), ShowData();, ShowData();EditBill() or
	 * ShowData();EditBill();. Example: "X=1;ShowData();Y=2" gives true, while "X=1;\nShowData();"
	 * gives false. Only the ending is checked, so "ShowData();A=1;ShowData()" counts as having
	 * nothing after it.
	 */
	private static boolean hasOtherFormulaAfterShowData(String attr) {
		String aaa = attr.replace("\n", "");
		aaa = aaa.replace("\t", "");
		String trim = aaa.trim();
		if ((trim.indexOf("ShowData()") >= 0) && !trim.endsWith("ShowData()") && // XX=XX;ShowData()
				!trim.endsWith("ShowData();") && !trim.endsWith("ShowData();EditBill()") && !trim.endsWith("ShowData();EditBill();")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds one sheet per project and one row per recorded line, splitting each line on tabs into
	 * form key, field key and text. The result is written as result.xlsx in the working directory,
	 * replacing any earlier file, and is written even when specForm is empty.
	 */
	private static void printSpecForm() throws IOException {
		Workbook workbook = new XSSFWorkbook();
		for (Map.Entry<String, List<String>> entry : specForm.entrySet()) {
			Sheet sheet = getSheet(workbook, entry.getKey());
			List<String> list = entry.getValue();
			// Row numbering restarts at 0 for each project, since each project gets its own sheet.
			int rowIndex = 0;
			for (String line : list) {
				Row row = sheet.createRow(rowIndex);
				String[] split = line.split("\t");
				row.createCell(0).setCellValue(split[0]);
				row.createCell(1).setCellValue(split[1]);
				row.createCell(2).setCellValue(split[2]);
				// POI widths are in 1/256 of a character, so 10240 gives 40 characters and 38400
				// gives 150.
				sheet.setColumnWidth(0, 10240);
				sheet.setColumnWidth(1, 10240);
				sheet.setColumnWidth(2, 38400);

				rowIndex++;
			}
		}

		String path = System.getProperty("user.dir");
		FileOutputStream fo = new FileOutputStream(path + File.separator + "result.xlsx");
		workbook.write(fo);
		fo.close();

	}

	/**
	 * createSafeSheetName replaces characters that Excel rejects and limits the name to 31
	 * characters; a sheet that already has the resulting name is reused rather than created again.
	 */
	private static Sheet getSheet(Workbook workbook, String sheetName) {
		if (workbook == null)
			return null;
		sheetName = WorkbookUtil.createSafeSheetName(sheetName);
		Sheet sheet = workbook.getSheet(sheetName);
		if (sheet == null)
			sheet = workbook.createSheet(sheetName);
		return sheet;
	}

}
