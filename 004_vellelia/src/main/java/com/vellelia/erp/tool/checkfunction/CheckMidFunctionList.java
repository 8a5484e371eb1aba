/*
 * Walks every formula held in a solution's form metadata and reports calls to middle-tier
 * functions that cannot be found or matched by argument count. main loads the known function names
 * and the solution, then checkFormula visits each project's forms and feeds their component,
 * field, script, special-macro and operation formulas through the parser. exec recurses over each
 * syntax tree by rule index until a call node reaches checkFormula(MetaForm, Item, Stack). Names
 * under com.vellelia. are resolved against class bytecode through javassist and then against a
 * registry reached by reflection, with failures passed back in the shared errorStr field and filed
 * into errorInfo under the project key. Names that are neither known functions nor qualified are
 * looked up as macros, and their bodies are walked in turn. A String stack threaded through every
 * method records where each formula sits, and writeErrorInfo prints the collected rows to
 * errorInfo.txt in the solution folder.
 */
package com.vellelia.erp.tool.checkfunction;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.erp.scope.MethodScope;
import com.vellelia.yes.mid.base.MidVEUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yes.tools.scope.MacroUtils;
import com.vellelia.yes.util.RefParameter;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.parser.IEvalContext;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.Modifier;

/**
 * All state lives in static fields shared by every method, and nothing clears errorInfo, cache or
 * notExistMidFunctions between projects, so a function that failed in one project is cached and
 * not filed again for a later project.
 */
public class CheckMidFunctionList {
	/**
	 * Set by loadSolution; checkFormula, findMacro and the script lookups dereference it, so
	 * loadSolution must run before any check.
	 */
	private static IMetaFactory metaFactory = null;
	/**
	 * Known function names mapped to how many times formulas called them; filled with zeros in
	 * main before any check, and incremented by markFunction.
	 */
	private static Map<String, Integer> allFunctions = null;
	/**
	 * Project key to report rows. Each row holds the path below the project key (form, then any
	 * field key and property name, then the formula texts being walked) with the error message
	 * appended last, which is the layout writeErrorInfo prints.
	 */
	private static HashMap<String, ArrayList<ArrayList<String>>> errorInfo = new HashMap<String, ArrayList<ArrayList<String>>>();
	/**
	 * 已报告过的不存在的中间层函数
	 */
	private static Set<String> notExistMidFunctions = new HashSet<String>();
	/**
	 * Keyed by name plus "()" plus argument count; an entry means that pair was already resolved,
	 * so the class lookup and registry check run once per key for the whole run. The stored
	 * MethodScope is only a presence marker.
	 */
	private static Map<String, MethodScope> cache = new HashMap<String, MethodScope>();
	/**
	 * Macros whose bodies are being walked at the moment.
	 */
	private static Set<MetaMacro> activeMacros = new HashSet<MetaMacro>();
	/**
	 * Message of the latest failure, written by parseFunction, getMethodByFunctionNameAndArguCount
	 * and checkFunctionRegister and consumed by checkFormula(MetaForm, Item, Stack). It must be
	 * set back to null after filing, or the next qualified call checked would be filed with this
	 * message.
	 */
	private  static String errorStr = null;

	/**
	 * Only the first path returned by MetaUtils is used. The steps run in a fixed order:
	 * allFunctions must exist before markFunction is reached, and metaFactory before any form is
	 * read.
	 */
	public static void main(String[] args) throws Throwable {
		String solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args)[0];
		System.out.println("solutionPath=" + solutionPath);
        allFunctions = new HashMap<String, Integer>();
        // Each supplied name starts at a count of zero; a duplicate name collapses into one key.
        List<String> functions = LoadFunction.loadFunctions();
        for (String function : functions){
        	allFunctions.put(function, 0);
        }
        loadSolution(solutionPath);
        System.out.println("配置加载完成");
        // Errors are gathered for the whole solution first and written once at the end; parse
        // errors go only to standard error and never reach the file.
        checkFormula();
        writeErrorInfo(solutionPath);
	}
	
	/**
	 * Writes a header explaining the possible causes, then one block per project. Each row prints
	 * its entries joined by commas up to the second-to-last, which ends the line, and the last
	 * entry, the message, goes on its own tab-indented line. For a row [FormA, Field1, Enable,
	 * F(), msg] the output is "FormA,Field1,Enable,F()" followed by a line with a tab and "msg".
	 */
	private static void writeErrorInfo(String solutionPath ) {
		String fileName = solutionPath + File.separator + "errorInfo.txt";
		try {
			File  file = new File(fileName);
			if(!file.exists()) {
				file.createNewFile();
			}
			// Opening the PrintWriter by name truncates an existing file, so each run replaces the
			// previous report; text is written in UTF-8.
			PrintWriter writer = new PrintWriter(fileName,"UTF-8");
			writer.println("报错原因：" + System.lineSeparator() + "\t1.此方法不存在" + "\t2.配置中此方法参数个数出错" + "\t3.请检查方法字母大小写");
			writer.println("函数调用位置：表单名，字段名，属性名，（宏公式名），公式内容");
			// Projects come out in HashMap order, not in solution order.
			for (String projectKey : errorInfo.keySet()) {
				writer.println(System.lineSeparator() + projectKey +":");
				ArrayList<ArrayList<String>> infos = errorInfo.get(projectKey);
				for (int i= 0;i< infos.size(); i++) {
					ArrayList<String> info = infos.get(i);
					writer.print("\t函数调用位置：");
					for (int j = 0; j < info.size() ; j++) {
						// Every row has at least three entries (form, formula text, message), so
						// this branch is reached; the break stops after the message has been
						// printed on its own line.
						if(j == info.size() -2 ) {
							writer.println(info.get(j));
							writer.println("\t" +info.get(j+1));
							break;
						}
						writer.print(info.get(j) + ",");
					}
					writer.print(System.lineSeparator());
				}
			}
			writer.close();
			System.out.println("错误信息文件保存路径：" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the metadata factory over the solution folder; loading failures propagate out of main
	 * as Throwable.
	 */
	private static void loadSolution(String solutionPath) throws Throwable {
		IMetaResolverFactory metaResolverFactory = new DefaultMetaResolverFactory(solutionPath);
		metaFactory = new DefaultMetaFactory(metaResolverFactory);
		// getSolution and preLoadEntity are called for their loading effects; their results are
		// not kept.
		metaFactory.getSolution();
		metaFactory.preLoadEntity();
	}

	/**
	 * The path starts with the project, then the form; each walker below adds its own entries and
	 * removes them before returning, so the two pops here leave the stack empty between projects
	 * and path.get(0) is always the current project when a row is filed.
	 */
	private static void checkFormula() throws Throwable {
		Stack<String> path = new Stack<String>();
		for (String projectKey : metaFactory.getProjectKeys()) {
			MetaProject metaProject = metaFactory.getMetaProject(projectKey);
			path.add(projectKey);
			// getMetaFormList spans every project, so forms are filtered by comparing project
			// instances by reference and each form is checked only inside its own project's loop.
			for (MetaFormProfile metaFormProfile : metaFactory.getMetaFormList()) {
				if (metaFormProfile.getProject() != metaProject) {//仅解析当前的工程
					continue;
				}
				String formKey = metaFormProfile.getKey();
				path.add(formKey);
				MetaForm metaForm = metaFactory.getMetaForm(formKey);
				// Components, fields, scripts and operations are checked in this order, which is
				// also the order their rows appear within the project.
				checkCompentFormula(metaForm,path);
				//先对字段进行判断是否报错
				checkFieldFormula(metaForm,path);
				//再对单据脚本进行检查是否报错
				checkScriptFormula(metaForm,path);
				//再对按钮操作路程是否报错
				MetaOperationCollection metaOperations = metaForm.getOperationCollection();
				checkOperationsFormula(metaForm, metaOperations,path);
				path.pop();
			}
			path.pop();
		}
	}

	/**
	 * Checks panel visibility, tab-change handlers and grid row events. The MetaPanel and
	 * MetaTabPanel tests are separate ifs, so a component matching both types gets both checks.
	 * Handler text is read only when the script object exists, and empty text is then skipped by
	 * the five-argument checkFormula.
	 */
	private static void checkCompentFormula(MetaForm metaForm, Stack<String> path) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		List<MetaComponent> components = idLookup.getAllComponent();
		for (MetaComponent component : components) {
			if (component instanceof MetaPanel) {
				String panelKey = component.getKey();
				checkFormula(metaForm, panelKey, "Visible", component.getVisible(), path);
			}
			if (component instanceof MetaTabPanel) {
				MetaTabPanel tabPanel = (MetaTabPanel)component;
				String panelKey = tabPanel.getKey();
				if (tabPanel.getItemChanged() != null ) {
					checkFormula(metaForm, panelKey, "ItemChanged", tabPanel.getItemChanged().getContent(), path);
				}
			}
		}
		List<MetaGrid> metaGrids = idLookup.getMetaGrids();
		if (metaGrids != null) {
			for (MetaGrid metaGrid : metaGrids) {
				String gridKey = metaGrid.getKey();
				if (metaGrid.getRowClick() != null) {
					String rowClick = metaGrid.getRowClick().getContent();
					checkFormula(metaForm, gridKey, "RowClick", rowClick, path);
				}
				if (metaGrid.getRowDblClick() != null) {
					String rowDbClick = metaGrid.getRowDblClick().getContent();
					checkFormula(metaForm, gridKey, "RowDbClick", rowDbClick, path);
				}
				if (metaGrid.getRowDelete() != null ) {
					String rowDelete = metaGrid.getRowDelete().getContent();
					checkFormula(metaForm, gridKey, "RowDelete", rowDelete, path);
				}
				if (metaGrid.getOnRowDelete() != null) {
					String onRowDelete = metaGrid.getOnRowDelete().getContent();
					checkFormula(metaForm, gridKey, "OnRowDelete", onRowDelete, path);
				}
			}
		}
	}

	/**
	 * Checks a collection's own Enable, Visible and Action before its members and recurses into
	 * nested collections, so the whole operation tree is walked depth-first. Members of any other
	 * type are ignored, and a null collection ends the walk.
	 */
	private static void checkOperationsFormula(MetaForm metaForm, MetaOperationCollection metaOperations, Stack<String> stack)
			throws Throwable {
		if (metaOperations == null) {
			return;
		}
		String operationsKey = metaOperations.getKey();
		String enable = metaOperations.getEnable();
		checkFormula(metaForm, operationsKey, "Enable", enable, stack);
		String visible = metaOperations.getVisible();
		checkFormula(metaForm, operationsKey, "Visible", visible, stack);
		MetaBaseScript metaBaseScript = metaOperations.getAction();
		if (metaBaseScript != null) {
			String action = metaBaseScript.getContent();
			checkFormula(metaForm, operationsKey, "Action", action, stack);
		}
		for (KeyPairCompositeObject operation : metaOperations) {
			if (operation instanceof MetaOperation) {
				checkOperationFormula(metaForm, (MetaOperation) operation, stack);
			} else if (operation instanceof MetaOperationCollection) {
				checkOperationsFormula(metaForm, (MetaOperationCollection) operation, stack);
			}

		}
	}

	/**
	 * When refKey is non-empty the operation is replaced by the one MetaUtil resolves for that
	 * key, and that operation's key, not the referring one, goes into the path. If resolution
	 * gives null, nothing is checked for this entry.
	 */
	private static void checkOperationFormula(MetaForm metaForm, MetaOperation metaOperation, Stack<String> stack)
			throws Throwable {
		String refKey = metaOperation.getRefKey();
		if (refKey != null && (!refKey.isEmpty())) {
			metaOperation = MetaUtil.getRefOperation(metaFactory, metaForm, refKey);
		}
		if (metaOperation != null) {
			String operationsKey = metaOperation.getKey();
			String enable = metaOperation.getEnable();
			checkFormula(metaForm, operationsKey, "Enable", enable, stack);
			String visible = metaOperation.getVisible();
			checkFormula(metaForm, operationsKey, "Visible", visible, stack);
			MetaBaseScript metaBaseScript = metaOperation.getAction();
			if (metaBaseScript != null) {
				String action = metaBaseScript.getContent();
				checkFormula(metaForm, operationsKey, "Action", action, stack);
			}
		}
	}

	/**
	 * 检查单据脚本
	 * 
	 * @param metaForm
	 * @throws Throwable
	 */
	private static void checkScriptFormula(MetaForm metaForm, Stack<String> path) throws Throwable {
		//检查MetaForm的OnLoad属性的公式
		MetaBaseScript onLoad = metaForm.getOnLoad();
		// Form-level scripts are pushed with a property name but no field key, so their report
		// rows read form, property, formula.
		checkBaseScriptFormula(metaForm, "OnLoad", onLoad, path);
		//检查MetaForm的OnPostShow属性的公式
		MetaBaseScript onPostShow = metaForm.getOnPostShow();
		checkBaseScriptFormula(metaForm, "OnPostShow", onPostShow, path);
		//检查MetaForm的OnClose属性的公式
		MetaBaseScript onClose = metaForm.getOnClose();
		checkBaseScriptFormula(metaForm, "OnClose", onClose, path);
		//检查MetaForm的LoadScript
		MetaScript loadScript = MetaUtil.getLoadScript(CheckMidFunctionList.metaFactory, metaForm);
		if (loadScript != null) {
			checkBaseScriptFormula(metaForm, "LoadScript", loadScript, path);
		}
		//检查MetaForm的SaveScript
		MetaScript saveScript = MetaUtil.getSaveScript(CheckMidFunctionList.metaFactory, metaForm);
		if (saveScript != null) {
			checkBaseScriptFormula(metaForm, "SaveScript", saveScript, path);
		}
		//检查MetaForm的特殊宏
		processSpecialCall(metaForm, CheckMidFunctionList.metaFactory, path);
	}

	/**
	 * Each of the two macro names is looked up through MacroUtils, and a found body is checked
	 * with nothing pushed for the macro, so its rows show only the form and the formula text. A
	 * name MacroUtils does not find is skipped.
	 */
	private static void processSpecialCall(MetaForm metaForm, IMetaFactory metaFactory2, Stack<String> path)
			throws Throwable {
		//这两个宏是在特定情况下被调用的
		List<String> specialMacros = Arrays.asList("DoAfterOKClick", "Macro_AfterOK");
		MetaMacro metaMacro = null;
		for (String macroName : specialMacros) {
			metaMacro = MacroUtils.findMacro(metaFactory2, metaForm, macroName);
			if (metaMacro != null) {
				checkFormula(metaForm, metaMacro.getContent(), path);
			}
		}
	}

	/**
	 * Null or empty content pushes nothing, keeping the path balanced; otherwise the property name
	 * stays on the stack for the duration of the check.
	 */
	private static void checkBaseScriptFormula(MetaForm metaForm, String propertyName, MetaBaseScript metaBaseScript, Stack<String> stack)
			throws Throwable {
		if (metaBaseScript != null) {
			String action = metaBaseScript.getContent();
			if (action != null && action.length() > 0) {
				stack.add(propertyName);
				checkFormula(metaForm, action, stack);
				stack.pop();
			}
		}
	}

	/**
	 * For each field key the IDLookup is asked for value-change and default formulas, check rules,
	 * item filters, component properties, grid column properties and grid cell properties. A key
	 * can match a component, a column and a cell at once, and each match is checked. Every formula
	 * goes in with the field key and a property label, which become path entries in any report
	 * row.
	 */
	private static void checkFieldFormula(MetaForm metaForm,Stack<String> path) throws Throwable {
		IDLookup idLookup = IDLookup.getIDLookup(metaForm);
		for(String fieldKey : idLookup.getFieldKeys()) {
			//获取字段值变化公式
			String valueChanged = idLookup.getValueChangedByFieldKey(fieldKey);
			checkFormula(metaForm, fieldKey, "ValueChanged", valueChanged, path);
			//获取字段默认值公式
			String defaultFormulaValue = idLookup.getDefaultFormulaValueByFieldKey(fieldKey);
			checkFormula(metaForm, fieldKey, "DefaultFormulaValue", defaultFormulaValue, path);
			
			//获取字段检查规则公式
			List<String> checkRules = idLookup.getCheckRuleByFieldKey(fieldKey);
			// Each rule of a field is checked separately under the same "CheckRule" label, so rows
			// do not say which of several rules failed.
			for (int i = 0; i < checkRules.size(); i++) {
				String checkRule = checkRules.get(i);
				checkFormula(metaForm, fieldKey, "CheckRule", checkRule, path);
			}
			//获取items属性的过滤公式
			MetaItemFilterCollection metaItemFilters = idLookup.getMetaItemFiltersByFieldKey(fieldKey);
			if (metaItemFilters != null) {
				// Both the expression and the condition of every filter are passed on; null or
				// empty ones are skipped by checkFormula.
				for (MetaItemFilter metaItemFilter : metaItemFilters) {
					for (MetaFilter metaFilter : metaItemFilter) {
						String expression = metaFilter.getExpression();
						checkFormula(metaForm, fieldKey, "ItemFilter.Expression",expression, path);
						String condition = metaFilter.getCondition();
						checkFormula(metaForm, fieldKey, "ItemFilter.Condition", condition, path);
					}
				}
			}
			//获取组件的enable，visible属性，按钮的onClick属性
			MetaComponent metaComponent = idLookup.getComponentByKey(fieldKey);
			if (metaComponent != null) {
				String enable = metaComponent.getEnable();
				checkFormula(metaForm, fieldKey, "Enable", enable, path);
				String visible = metaComponent.getVisible();
				checkFormula(metaForm, fieldKey, "Visible", visible, path);
				// The type tests form an else-if chain, so only the first matching type is
				// handled; MetaDictView is tested before MetaDict.
				if (metaComponent instanceof MetaButton) {
					MetaButton button = (MetaButton) metaComponent;
					MetaBaseScript metaBaseScript = button.getOnClick();
					if (metaBaseScript != null) {
						String onClick = metaBaseScript.getContent();
						checkFormula(metaForm, fieldKey, "OnClick", onClick, path);
					}
				} else if(metaComponent instanceof MetaDictView) {
					MetaDictView dictView = (MetaDictView)metaComponent;
					MetaItemFilterCollection itemFilters = dictView.getFilters();
					if (itemFilters != null) {
						processMetaItemFilterCollection(metaForm, fieldKey, itemFilters, path);
					}
				} else if(metaComponent instanceof MetaDict) {
					MetaDict dict = (MetaDict) metaComponent;
					MetaItemFilterCollection itemFilters = dict.getFilters();
					if(itemFilters != null) {
						processMetaItemFilterCollection(metaForm, fieldKey, itemFilters, path);
					}
				} else if(metaComponent instanceof MetaComboBox) {
					MetaBaseScript formulaItems = ((MetaComboBox) metaComponent).getFormulaItems();
					if (formulaItems != null) {
						checkFormula(metaForm, fieldKey, "FormulaItems", formulaItems.getContent(), path);
					}
				}
			}
			//获取表格属性的公式
			MetaGridColumn metaGridColumn  = idLookup.getGridMetaColumnByKey(fieldKey);
			if(metaGridColumn != null) {
				String formulaCaption = metaGridColumn.getFormulaCaption();
				checkFormula(metaForm, fieldKey, "FormulaCaption", formulaCaption, path);
				String enable = metaGridColumn.getEnable();
				checkFormula(metaForm, fieldKey, "Enable", enable, path);
				String visible = metaGridColumn.getVisible();
				checkFormula(metaForm, fieldKey, "Visible", visible, path);
				boolean isColumnExpand = metaGridColumn.isColumnExpand();
				// Only child columns of this column's collection that are themselves flagged for
				// expansion have their expand content checked, all under the outer column's field
				// key.
				if (isColumnExpand == true) {
					MetaGridColumnCollection columnCollectionExpand = metaGridColumn.getColumnCollection();
					if(columnCollectionExpand != null) {
						for (MetaGridColumn gridColumn : columnCollectionExpand) {
							if(gridColumn.isColumnExpand() == false) {
								continue;
							}
							MetaColumnExpand columnExpand = gridColumn.getColumnExpand();
							checkFormula(metaForm, fieldKey, "ColumnExpand", columnExpand.getContent(),path);
						}
					}
				}
			}
			//获取表格单元格的公式
			MetaGridCell metaGridCell  = idLookup.getGridCellByKey(fieldKey);
			if(metaGridCell != null) {
				String cellEnable = metaGridCell.getEnable();
				checkFormula(metaForm, fieldKey, "CellEnable", cellEnable, path);
				// The properties class is chosen by the numeric cell type code; each listed code
				// is cast straight to one class, and a cell with any other code has only
				// CellEnable checked.
				if (metaGridCell.getCellType() == 206 || metaGridCell.getCellType() == 241) {
				MetaDictProperties dictProperties = (MetaDictProperties) metaGridCell.getProperties();
				MetaItemFilterCollection itemFilters = dictProperties.getFilters();
				if (itemFilters != null) {
					processMetaItemFilterCollection(metaForm, fieldKey, itemFilters, path);
				}
				}
				if(metaGridCell.getCellType() == 200) {
					MetaButtonProperties buttonProperties = (MetaButtonProperties) metaGridCell.getProperties();
					if(buttonProperties.getOnClick() != null ) {
						checkFormula(metaForm, fieldKey, "CellOnClick", buttonProperties.getOnClick().getContent(),path);
					}
				}
				if (metaGridCell.getCellType() == 204) {
					MetaComboBoxProperties comboboxProperties = ((MetaComboBoxProperties)metaGridCell.getProperties());
					if(comboboxProperties.getFormulaItems() !=null) {
						checkFormula(metaForm, fieldKey, "CellFormulaItems", comboboxProperties.getFormulaItems().getContent(),path);
					}
				}
			}
		}
	}

	/**
	 * For each filter, only values of type 1 have their parameter value checked as a formula.
	 * Afterwards the filter's dependent field list is rebuilt without duplicates in first-seen
	 * order and written back into the metadata, so [A, B, A] becomes [A, B].
	 */
	private static void processMetaItemFilterCollection(MetaForm metaForm,String fieldKey, MetaItemFilterCollection itemFilters, Stack<String> path) throws Throwable {
		for (MetaItemFilter itemFilter : itemFilters) {
			for (MetaFilter filter : itemFilter) {
				List<String> dependFieldKeys = new ArrayList<String>();
				for (MetaFilterValue filterValue : filter) {
					if (filterValue.getType() == 1) {
						String paraValue = filterValue.getParaValue();
						checkFormula(metaForm, fieldKey, "ItemFilter", paraValue, path);
					}
				}
				for (String metaDependentField : filter.getDependedFields()) {
					if (!dependFieldKeys.contains(metaDependentField)) {
						dependFieldKeys.add(metaDependentField);
					}
				}
				filter.setDependentFields(dependFieldKeys);
			}
		}
	}
	/**
	 * 检测公式
	 * @param formula
	 * @throws Throwable
	 */
	private static void checkFormula(MetaForm metaForm, String formula,Stack<String> path) throws Throwable{
		// A new Parser with a null context is made for every formula and is used here only to
		// build the tree. A parse failure is printed with the current path flattened onto one
		// line, and the formula is not walked, so it produces no report row.
		SyntaxTree syntaxTree = null;
		Parser<IEvalContext> parser = new Parser<>(null);
		try {
			syntaxTree = parser.parse(formula);
		} catch (Exception e) {
			System.err.println(toString("Error:\t ", formula, "\t 解析错误 @", path.toString().replaceAll("\n", "\t")));
			return;
		}
		if (syntaxTree != null) {
			Item item = syntaxTree.getRoot();
			if (item != null) {
				// The formula text is pushed so that anything filed while walking it, including
				// calls inside macros it reaches, carries this text; the pop restores the caller's
				// path.
				path.add(formula);
				exec(item,metaForm, path);
				path.pop();
			}
		}
	}
	
	/**
	 * Null or empty formulas are skipped before anything is pushed, which lets callers pass raw
	 * property values unchecked. The field key and then the property name are pushed, and both are
	 * popped afterwards in reverse order.
	 */
	private static void checkFormula(MetaForm metaForm, String fieldKey, String propertyName, String formula,Stack<String> path) throws Throwable {
		if (formula != null && formula.length() >0) {
			path.add(fieldKey);
			path.add(propertyName);
			checkFormula(metaForm, formula, path);
			path.pop();
			path.pop();
		}
	}
	
	/**
	 * 执行公式语句，按语法规则序号递归遍历子节点
	 * @param parent
	 * @throws Throwable 
	 */
	private static void exec(Item parent, MetaForm metaForm,Stack<String> path) throws Throwable {
		// Dispatches on the grammar rule index of the node. A node without a rule, or with an
		// index not listed (such as 18, 20 to 24, 29 or 30), is treated as a leaf and nothing
		// under it is visited. Index 19 is the only route to the function-call check; the others
		// choose which children to recurse into.
		Rule rule = parent.getRule();
		int ruleIndex = -1;
		if (rule != null) {
			ruleIndex = rule.getIndex();
			switch (ruleIndex) {
			case 0:
				execRule0(parent, metaForm, path);
				break;
			case 1:
				execRule1(parent, metaForm, path);
				break;
			case 2:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 3:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 4:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 5:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 6:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 7:
				execRule7(parent, metaForm, path);
				break;
			case 8:
				execRule8(parent, metaForm, path);
				break;
			case 9:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 10:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 11:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 12:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 13:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 14:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 15:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 16:
				execRuleTwoParameters(parent, metaForm, path);
				break;
			case 17:
				execRule17(parent, metaForm, path);
				break;
			case 19:
				execRule19(parent, metaForm,path);
				break;
			case 25:
				execRule25(parent, metaForm,path);
				break;
			case 26:
				execRule26(parent, metaForm,path);
				break;
			case 27:
				execRule27(parent, metaForm,path);
				break;
			case 28:
				execRule28(parent, metaForm,path);
				break;
			case 31:
				execRule31(parent, metaForm,path);
				break;
			case 32:
				execRule32(parent, metaForm,path);
			}
		}
	}

	/**
	 * Walks the single child and copies its value up; no other handler in this class sets a value.
	 */
	private static void execRule0(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		Item E = factor.getFactor(0);
		exec(E, metaForm, path);
		factor.setValue(E.getValue());
	}

	private static void execRule1(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		// 子节点中偶数位为表达式，奇数位为分隔符
		int expLength = (factor.getChildCount() + 1) / 2;
		for (int i = 0; i < expLength; i++) {
			Item E = factor.getFactor(i * 2);
			exec(E, metaForm, path);
		}
	}
	
	/**
	 * 二元规则：依次检查左右两个操作数
	 * @param factor
	 * @throws Throwable
	 */
	private static void execRuleTwoParameters(Item factor, MetaForm metaForm, Stack<String> path) throws Throwable {
		// Position 1 is not visited; the left operand is walked before the right.
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		exec(E1, metaForm, path);
		exec(E2, metaForm, path);
	}
	
	/**
	 * Rules 7 and 8 walk only the child at position 1.
	 */
	private static void execRule7(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}

	private static void execRule8(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}
	
	/**
	 * 解析形如 key:{公式},key:{公式} 的常量，逐个检测其中的公式
	 * @param factor
	 * @param metaForm
	 * @param path
	 * @throws Throwable
	 */
	private static void execRule17(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		Item constFactor = factor.getFactor(0);
		String formula = constFactor.getLexValue();
		HashMap<String, String> mapCallback = new HashMap<String, String>();
		// Tracing "a:{F()},b:{G({x})}": the colon at depth 0 sets key "a", the first brace sets
		// start just after itself and depth 1, and the matching brace back at depth 0 stores a ->
		// F(). The comma moves start past itself, the next colon sets key "b", the inner braces
		// raise depth to 2 and back to 1 without storing, and the last brace stores b -> G({x}).
		int len = formula.length();
		String key = "";
		int deep = 0;
		int start = 0;
		for (int i = 0; i < len; i++) {
			char c = formula.charAt(i);
			if (c == ':' && deep == 0) {
				key = formula.substring(start, i).trim();
			} else if (c == ',' && deep == 0) {
				start = (++i);
			} else if (c == '{') {
				if (deep == 0) {
					start = i + 1;
				}
				deep++;
			} else if (c == '}' && (--deep) == 0) {
				// A repeated key overwrites the earlier body, so only the last formula for a key
				// is checked.
				mapCallback.put(key, formula.substring(start, i));
			}
		}
		if (!mapCallback.isEmpty()) {
			// Bodies are checked in HashMap order, each parsed afresh under the unchanged path.
			for (Map.Entry<String, String> entry : mapCallback.entrySet()) {
				String formlua = entry.getValue();
				checkFormula(metaForm, formlua,path);
			}
		}
	}

	/**
	 * The whole node is handed to the call check, which reads the function name at position 0 and
	 * the arguments after it.
	 */
	private static void execRule19(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		checkFormula(metaForm, factor,path);
	}
	
	/**
	 * Only the child at position 3 is walked.
	 */
	private static void execRule25(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		Item E = factor.getFactor(3);
		exec(E, metaForm, path);
	}
	
	/**
	 * Walks the children at positions 2 and 5, in that order; the others are skipped.
	 */
	private static void execRule26(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);
		Item SL = factor.getFactor(5);
		exec(SL, metaForm, path);
	}
	
	/**
	 * Walks positions 2, 5 and 9 in that order; the others are skipped.
	 */
	private static void execRule27(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);
		Item SL1 = factor.getFactor(5);
		exec(SL1, metaForm, path);
		Item SL2 = factor.getFactor(9);
		exec(SL2, metaForm, path);
	}
	
	/**
	 * Walks positions 2 and 5, in that order.
	 */
	private static void execRule28(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		Item E = factor.getFactor(2);
		exec(E, metaForm, path);
		Item SL = factor.getFactor(5);
		exec(SL, metaForm, path);
	}
	
	/**
	 * Same shape as the two-operand rules: positions 0 and 2 are walked, left first.
	 */
	private static void execRule31(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		exec(E1, metaForm, path);
		exec(E2, metaForm, path);
	}
	
	/**
	 * Only the child at position 1 is walked.
	 */
	private static void execRule32(Item factor, MetaForm metaForm,Stack<String> path) throws Throwable {
		Item E = factor.getFactor(1);
		exec(E, metaForm, path);
	}
	
	/**
	 * 检测带参数的公式
	 * @param metaForm
	 * @param item
	 * @param path
	 * @throws Throwable
	 */
	private static void checkFormula(MetaForm metaForm, Item item,Stack<String> path) throws Throwable {
		// The name is taken from position 0. A full name that begins with "parent" but not with
		// "parent.com.vellelia." never reaches checkFunction, so it is neither counted nor looked
		// up as a macro; its arguments are still walked.
		Item fun = item.getFactor(0);
		String fullName = fun.getFullLexValue();
		String name;
		// "parent.com.vellelia.x.Y.f" is cut to "com.vellelia.x.Y.f" for the known-function and
		// macro check. Unqualified calls use the bare lexeme.
		if (fullName.startsWith("parent.com.vellelia.")) {
			name = fullName.substring(fullName.indexOf("parent.") + "parent."
					.length());
		} else if (fullName.startsWith("com.vellelia.")) {
			name = fullName;
		} else {
			name = fun.getLexValue();
		}
		if (!fullName.startsWith("parent")
				|| fullName.startsWith("parent.com.vellelia.")) {
			checkFunction(name, metaForm, path); // 检测所有函数是否存在，宏公式是否存在
		}
		// The count assumes arguments sit at positions 2, 4 and so on with one child between each
		// and two more around them: 6 children give (6 - 2) / 2 = 2 arguments at positions 2 and
		// 4, and 3 children give 0.
		int length = (item.getChildCount() - 2) / 2;
		// Only an unprefixed fullName is resolved against classes, so "parent.com.vellelia." calls
		// are counted but not looked up by class.
		if (fullName.startsWith("com.vellelia.")) {
			parseFunction(fullName, length);//判断这个函数是否存在
			// Filing uses path.get(0) as the project key, copies the rest of the path and appends
			// the message; resetting errorStr afterwards keeps this message from being filed
			// against the next call.
			if (errorStr != null) {
				ArrayList<ArrayList<String>> infos = new ArrayList<ArrayList<String>>();
				if ( errorInfo.get(path.get(0)) != null ) {
					infos = errorInfo.get(path.get(0));
				}
				ArrayList<String> info = new ArrayList<String>();
				for (int i=1; i< path.size(); i++) {
					info.add(path.get(i));
				}
				info.add(errorStr);
				infos.add(info);
				errorInfo.put(path.get(0), infos);
				errorStr = null;
			}
		}
		// Arguments are walked after the call itself is checked, so an outer call is checked
		// before the calls nested in its arguments.
		for (int i = 0; i < length; i++) {
			Item P = item.getFactor(2 + i * 2);
			exec(P, metaForm, path);
		}
	}
	
	/**
	 * 验证方法是否已经注册
	 * @param fullName
	 * @param length
	 * @throws Throwable 
	 */
	private static void checkFunctionRegister(String fullName, int length) throws Throwable {
		// The registry is reached by reflection, calling the static getFunctionMethod with the
		// full name and the argument count; if the class cannot be loaded, the exception leaves
		// through main and ends the run. A null result sets errorStr, replacing any message set
		// during the class lookup.
		String className = "com.vellelia.erp.function.ERPFunctionUtil";
		Class<?> clz = Class.forName(className);
		Method clzMethod = clz.getMethod("getFunctionMethod", String.class,int.class);
		Method method = (Method) clzMethod.invoke(null,fullName,length);
		if (method == null) {
			errorStr = "方法" + fullName + "未注册或没有此方法";
			System.err.println("函数" + fullName + "未注册");
		}
	}
	/**
	 * 判断方法是否存在，
	 * 如果不存在报错，则记录此方法
	 * @param function
	 * @param argumentCount
	 * @return
	 * @throws Throwable 
	 */
	private static String parseFunction(String function, int argumentCount) throws Throwable {
		// The key joins the name and the argument count, so "com.vellelia.a.B.f" with 2 arguments
		// becomes "com.vellelia.a.B.f()2". Overloads with different counts are checked separately.
		String key = function + "()" + argumentCount;
		MethodScope result = cache.get(key);
		// On a cache hit nothing is looked up and errorStr is returned as it stands, which is null
		// after earlier filing, so each name and count pair is filed at most once per run.
		if (result == null) {
			int lastPoint = function.lastIndexOf('.');
			// Names from checkFormula always start with "com.vellelia.", so they contain a dot
			// past position 0 and never reach this exception.
			if (lastPoint <= 0) {
				throw new RuntimeException("函数应包含类名和方法名，参数" + function + "不正确。");
			}
			String className = function.substring(0, lastPoint);
			String functionName = function.substring(lastPoint + 1, function.length());
			CtClass ctClass = null;
			CtMethod ctMethod = null;
			// Javassist's default pool reads class files from the system class path. Any failure,
			// including a class that cannot be found, is swallowed and leaves ctMethod null, which
			// is then reported like a missing method.
			ClassPool pool = ClassPool.getDefault();
			try {
				ctClass = pool.get(className);
				ctMethod = getMethodByFunctionNameAndArguCount(ctClass, functionName, argumentCount);
			} catch (Throwable e) {
				
			}
			if (ctMethod == null ) {
				// notExistMidFunctions keeps a missing key from being reported twice, in addition
				// to the cache entry written below.
				if (!notExistMidFunctions.contains(key)) {
					notExistMidFunctions.add(key);
					MidVEUtil.getThreadLocalData();
					errorStr = "不存在的中间层函数：" + key;
					System.err.println("不存在的中间层函数：" + key);
				}				
			} else {
				// A method found in the bytecode must also be found by the registry check, which
				// can set errorStr as well.
				checkFunctionRegister(function, argumentCount);
			}
			// The cache entry is written whether or not the lookup failed, so failures are cached
			// too.
			result = new MethodScope();
			cache.put(key, result);
		}
		return errorStr;
	}
	
	/**
	 * Looks only at public methods declared on this class with exactly argumentCount parameters.
	 * When more than one matches, the first is kept and errorStr records the ambiguity.
	 * Superclasses are searched only if this class has no match, and the recursion ends when
	 * getSuperclass returns null; a failure there propagates to parseFunction's catch.
	 */
	private static CtMethod getMethodByFunctionNameAndArguCount(CtClass ctClass, String functionName,int argumentCount) throws Throwable {
		CtMethod[] ctMethods = ctClass.getDeclaredMethods(functionName);
		CtMethod ctMethod = null;
		for (CtMethod tmp : ctMethods) {
			if (!Modifier.isPublic(tmp.getModifiers())) {
				continue;
			}
			if (tmp.getParameterTypes().length != argumentCount) {
				continue;
			}
			if (ctMethod == null) {
				ctMethod = tmp;
			} else {
				errorStr = "类"+ ctClass.getName() + "方法" + functionName + "参数个数为"+ argumentCount + "的方法有多个";
				System.err.println("类"+ ctClass.getName() + "方法" + functionName + "参数个数为"+ argumentCount + "的方法有多个");
			}
		}
		if (ctMethod == null && ctClass.getSuperclass() != null) {
			ctMethod = getMethodByFunctionNameAndArguCount(ctClass.getSuperclass(), functionName, argumentCount);
		}
		return ctMethod;
	}

	/**
	 * 判断是否为已知函数，如果是则其使用次数+1
	 * @param functionName
	 * @return
	 */
	private static boolean markFunction(String functionName) {
		// A known name returns true after its counter goes up by one; an unknown name leaves the
		// map untouched. Names arrive either as bare lexemes or as com.vellelia. qualified names,
		// so a match needs that same form in the loaded list.
		boolean result = allFunctions.containsKey(functionName);
		if (result) {
			allFunctions.put(functionName, allFunctions.get(functionName) + 1);
		}
		return result;
		
	}
	
	/**
	 * 如果为宏公式，则对其检测，反则返回
	 * @param functionName
	 * @param metaForm
	 * @param path
	 * @throws Throwable
	 */
	private static void checkFunction(String functionName, MetaForm metaForm,Stack<String> path) throws Throwable {
		// Known functions stop here, so a macro sharing a name with a known function is never
		// expanded, and a name that is neither is dropped without a report.
		if (markFunction(functionName)) {
			return;
		}
		RefParameter<String> macroLoaction = new RefParameter<String>();
		MetaMacro metaMacro = findMacro(functionName, metaForm, macroLoaction);
		// add returns false while the macro is already being walked, which ends direct or indirect
		// self-calls instead of recursing without end; the finally block releases the macro even
		// when the walk throws.
		if (metaMacro != null && activeMacros.add(metaMacro)) {
			// The macro body is walked under the caller's path, so its findings are filed under
			// the calling property. Bodies are walked again at every call, but a macro already
			// being walked is not entered again.
			try {
				checkFormula(metaForm, metaMacro.getContent(),path);
			} finally {
				activeMacros.remove(metaMacro);
			}
			return ;
		}
	}
	
	/**
	 * 查找宏公式
	 * @param name
	 * @param metaForm
	 * @param macroLoaction
	 * @return
	 * @throws Throwable
	 */
	private static MetaMacro findMacro(String name, MetaForm metaForm, RefParameter<String> macroLoaction) throws Throwable {
		// Searches three scopes in turn and stops at the first that has the name: the form's own
		// macros, the common definitions of the form's project, then the common definitions
		// fetched with a null key. The location label is set whenever a scope's collection exists,
		// even if the name is not in it, so after a miss it names the last scope searched.
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		MetaMacro metaMacro = null;
		if (macroCollection != null) {
			metaMacro = macroCollection.get(name);
			macroLoaction.setValue("FormMacro");
		}
		if (metaMacro == null) {
			MetaProject metaProject = metaForm.getProject();
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(metaProject.getKey());
			if (metaCommonDef != null) {
				macroCollection = metaCommonDef.getMacroCollection();
				if (macroCollection != null) {
					metaMacro = macroCollection.get(name);
					macroLoaction.setValue("ProjectCommonDefMacro");
				}
			}
		}
		if (metaMacro == null) {
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(null);
			if (metaCommonDef != null) {
				macroCollection = metaCommonDef.getMacroCollection();
				if (macroCollection != null) {
					metaMacro = macroCollection.get(name);
					macroLoaction.setValue("SolutionCommonDefMacro");
				}
			}
		}
		return metaMacro;
	}

	/**
	 * Joins the arguments with StringBuilder.append, so null elements appear as "null" and no
	 * separators are added.
	 */
	private static String toString(Object... objects) {
		StringBuilder result = new StringBuilder();
		for (Object obj : objects) {
			result.append(obj);
		}
		return result.toString();
	}
}
