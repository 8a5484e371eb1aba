/*
 * Loads a solution's metadata, walks every form of a fixed set of projects and finds
 * sequence-number fields, both form-head controls bound to a hidden Sequence column and grid cells
 * bound to Sequence or captioned 行号 with a row-number default formula. Each found field is removed
 * from the form (head fields also lose their table column) and the form is saved. Every formula on
 * the form is then parsed and its syntax tree walked, following macro calls and callback bodies,
 * to report each place that still names a removed field. The shared static state must be filled in
 * order for each form: the two flags are reset, detection fills sequenceFieldKeys, deletion and
 * the formula scan read it, and the map is cleared before the next form. The report gathered in
 * printInfo over all forms is printed and written to a timestamped text file.
 */
package com.vellelia.erp.tool.updateconfig;

import com.vellelia.erp.tool.checkfunction.LoadFunction;
import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.parser.Item;
import com.vellelia.yes.parser.Parser;
import com.vellelia.yes.parser.Rule;
import com.vellelia.yes.parser.SyntaxTree;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.solution.MetaProject;
import com.vellelia.yigo.parser.IEvalContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 删除表单中的序号(Sequence)字段，并将公式中使用这些字段的情况输出到文件
 */
public class DeleteColumn4Sequence {
	/**
	 * Set once in main from the loaded solution; later used to save forms and to look up
	 * project-level and solution-level common definitions when resolving macros.
	 */
	private static IMetaFactory metaFactory;
	/**
	 * Report text built up across all forms and never reset; main appends the totals to it at the
	 * end.
	 */
	private static StringBuilder printInfo = new StringBuilder();
	/**
	 * Function names from LoadFunction; checkMacro skips any called name in this list, so only
	 * other names are looked up as macros.
	 */
	private static List<String> functions; 
	/**
	 * Filled across all forms; each entry starts with a newline, so the list's toString in the
	 * report shows one form and field per line.
	 */
	private static List<String> fieldKey_FormHeadSequenceVisible = new ArrayList<>();	// 表单行头Sequence字段为true的情况
	/**
	 * Filled by grid-cell detection for cells that are not sequence cells but whose key contains
	 * RowNo. These cells are only reported, never deleted.
	 */
	private static List<String> fieldKey_ContainRowNo = new ArrayList<>();	// 表格包含RowNo字段的情况
	
	/**
	 * Macro name to the label of where it was found, filled by checkMacro before a macro body is
	 * scanned. execRule18 prints it as RealPath when a field matches inside that body, and
	 * execRule19 empties it after each function call's arguments are scanned.
	 */
	private static HashMap<String,String> macroAndLocations = new HashMap<>();
	/**
	 * Macros whose bodies are being checked right now, so a macro that reaches itself is not
	 * checked again.
	 */
	private static Set<MetaMacro> checkingMacros = new HashSet<>();
	/**
	 * The formula text as written on the form, set only by checkSourceFormula. Nested parses of
	 * macro bodies and callback bodies leave it unchanged, so a match inside a macro is still
	 * reported with the form's own formula.
	 */
	private static String sourceFormula = "";
	/**
	 * Key of the component whose formulas are being scanned. It is set to an empty string for form
	 * events and operations, so their report lines show an empty FieldKey.
	 */
	private static String fieldKey_HasSequence;
	/**
	 * Count of detected fields over all forms, raised once per field in head or grid detection.
	 */
	private static int sequenceFieldCount = 0;
	
	/**
	 * Count of forms with at least one detected field. It is raised only when the first field of a
	 * form is found, that is, while both flags are still false.
	 */
	private static int formChangeCounts = 0;
	/**
	 * This flag and the next are reset for each form in main and set by detection. They decide
	 * whether the deletions and the formula scan run for that form.
	 */
	private static boolean findSequenceField_GridCell;
	private static boolean findSequenceField_FormHead;
	/**
	 * Each value holds one entry: "FormHead" with "tableKey,columnKey", or "GridCell" with the
	 * grid key. A key found twice keeps the later entry.
	 */
	private static Map<String, HashMap<String, String>> sequenceFieldKeys = new HashMap<>();	// 所有关于序号字段的字段key和字段类型
	/**
	 * Split on commas with any surrounding whitespace, so both "fmconfig, wmsconfig" and
	 * "wmsconfig,dmconfig" yield bare keys.
	 */
	private static final String projects = "basisconfig, BK_Basic, Common, mmconfig, sdconfig, qmconfig, ppconfig, ficonfig, coconfig, psconfig, pmconfig, hrconfig, fmconfig, wmsconfig,dmconfig";
	private static final List<String> projectKeys = Arrays.asList(projects.split("\\s*,\\s*"));
	
	
	
	/**
	 * The whole run happens here; solutionPath[0] is also the root under which the report file is
	 * written.
	 */
	public static void main(String[] args) throws Throwable {
		// 1.获取方案路径
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		// Loading must come before everything else because the factory is kept in a static field
		// that later steps read.
		metaFactory = MetaUtils.loadSolution(solutionPath);
		functions = LoadFunction.loadFunctions();
		// 2.遍历所有表单
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		// Per form: detect, list the keys, delete, scan formulas, clear. Each step reads the
		// static map and flags that detection filled.
		for(MetaFormProfile metaFormProfile : metaFormList) {
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormProfile.getKey());
			if(metaForm == null) {		// 表单不存在
				continue;
			}
			// A form whose project key is missing from projectKeys is skipped before any
			// detection, so it never appears in the report or the counts.
			String projectKey = metaForm.getProject().getKey();
			if(!projectKeys.contains(projectKey))  continue;		// 不在处理范围内的项目
			// Both flags must be false before detection, because detection uses "both false" to
			// spot a form's first field and then print its header and count it.
			findSequenceField_GridCell = false;		// 先假设表格不包含序号字段
			findSequenceField_FormHead = false;		// 先假设单据头不包含序号字段
			
			// 3.判断一个字段是否为序号字段
			getSequenceFieldKey(metaForm);

			// 4.删除序号字段
			setPrintInfo4FieldKey();
			// Grid deletion runs before head deletion, and each saves the form only when its own
			// flag is set, so a form with both kinds is saved twice.
			deleteGridCell4Sequence(metaForm, sequenceFieldKeys);
			deleteFormHead4Sequence(metaForm, sequenceFieldKeys);
			
			// 5.获取公式信息
			getSequenceFormula(metaForm);
			// Clearing here keeps one form's keys from being matched in the next form's formulas;
			// the scan above needs the keys, so it must come first.
			sequenceFieldKeys.clear();
		}
		// Layout: per-form details, then the totals line with forms and fields, then the RowNo
		// list and the visible head Sequence list, each with its size.
		String content = printInfo + "\n"+"涉及表单" + formChangeCounts + "个，共" + sequenceFieldCount + "处" + 
				"\n\n包含RowNo字段的情况（"+fieldKey_ContainRowNo.size()+"）个:" + fieldKey_ContainRowNo.toString() +"\n\n"+
				"行头Sequence字段为true的情况:（"+fieldKey_FormHeadSequenceVisible.size()+"）个:"+fieldKey_FormHeadSequenceVisible.toString();
		System.out.println(content);
		sequenceField2File(content, solutionPath[0]);
	}

	/**
	 * 删除表单头部的序号列
	 * @param metaForm
	 * @param sequenceFieldKeys
	 * @throws Throwable
	 */
	private static void deleteFormHead4Sequence(MetaForm metaForm, Map<String, HashMap<String, String>> sequenceFieldKeys) throws Throwable {
		// Set only by head detection, so forms with grid-only sequence fields skip this step and
		// its save.
		if(!findSequenceField_FormHead) {		// 表单中没有包含序号字段
			return;
		}
		
		// For each head entry, the control is removed by field key and then its bound column is
		// removed from the table named in the entry.
		for(Map.Entry<String, HashMap<String, String>> sequenceFieldKey : sequenceFieldKeys.entrySet()) {
			String fieldInfo = sequenceFieldKey.getValue().get("FormHead");
			if(fieldInfo == null){
				continue;
			}
			MetaUtils.removeComponent(metaForm, sequenceFieldKey.getKey(), false);	// 删除该字段
			removeTableColumn(metaForm, fieldInfo);
		}
		MetaUtils.saveMetaForm(metaFactory, metaForm);
	}

	/**
	 * Removes the column only when the form has a data source without a non-empty RefObjectKey;
	 * otherwise the data object is left as it is.
	 */
	private static void removeTableColumn(MetaForm metaForm, String fieldInfo) {
		if(metaForm.getDataSource() == null) return;
		if(metaForm.getDataSource().getRefObjectKey()!=null && metaForm.getDataSource().getRefObjectKey().length()>0) {
			return;
		}
		
		// fieldInfo has the form "tableKey,columnKey" as built in head detection; for example
		// "T_Head,Sequence" gives table "T_Head" and column "Sequence".
		String[] split = fieldInfo.split(",");
		String tableKey = split[0];
		String columnKey = split[1];
		
		MetaTable metaTable = metaForm.getDataSource().getDataObject().getMetaTable(tableKey);
		metaTable.remove(columnKey);
	}

	/**
	 * Adds this form's detected keys under the header printed by detection. It must run after
	 * detection and before the map is cleared.
	 */
	private static void setPrintInfo4FieldKey() {
		if(sequenceFieldKeys == null) {
			return ;
		}
		String gridCellKeySequence = "";
		String formHeadKeySequence = "";
		String fieldKey = "";
		
		// Each entry carries one type; head entries skip the grid test, so a key is listed only
		// once.
		for(Map.Entry<String , HashMap<String , String>> sequencefieldKey : sequenceFieldKeys.entrySet()) {
			fieldKey = sequencefieldKey.getKey();
			if(sequencefieldKey.getValue().get("FormHead")!=null) {
				formHeadKeySequence += fieldKey + " ";
				continue;
			}
			if(sequencefieldKey.getValue().get("GridCell")!=null) {
				gridCellKeySequence += fieldKey + " ";
			}
		}
		// Grid keys come first. With a grid cell A and a head field B this appends "CellKey:A
		// FormHeadFieldKey:B ", each key followed by a space.
		if(gridCellKeySequence.length() > 0) {
			printInfo.append("CellKey:"+gridCellKeySequence);
		}
		if(formHeadKeySequence.length() > 0) {
			printInfo.append("FormHeadFieldKey:" + formHeadKeySequence);
		}
	}

	private static void sequenceField2File(String content, String solutionPath) throws IOException {
		// The timestamp pattern goes down to the second, so runs in different seconds write
		// separate files.
		String fileName = "SequenceFieldInfo_"+DateFormatUtils.format(new Date(), "yyyyMMddHHmmss") + ".txt";
		// 保存到SequenceFieldInfo文件中
		File file = new File(solutionPath+File.separator+"Data"+File.separator+"SequenceFieldInfo"+File.separator+fileName);
		// Commons IO creates missing parent directories and overwrites an existing file of the
		// same name.
		FileUtils.writeStringToFile(file, content, "UTF-8");
	}
	
	/**
	 * Skipped when the form has no detected field, because nothing could match. Form events are
	 * scanned before component formulas.
	 */
	private static void getSequenceFormula(MetaForm metaForm) throws Throwable {
		if(!findSequenceField_GridCell && !findSequenceField_FormHead) {		// 表单中没有包含序号字段
			return;
		}
		getSequenceFormula4FormEvent(metaForm);
		
		getSequenceFormula4Field(metaForm);
	}

	private static void getSequenceFormula4FormEvent(MetaForm metaForm) throws Throwable {
		// The key is reset here because a field-level scan of the previous form may have left a
		// component key set.
		fieldKey_HasSequence = "";		// 进入表单整体范围，字段为空
		//加载事件
		if(metaForm.getOnLoad() != null) {
			checkSourceFormula(metaForm, metaForm.getOnLoad().getContent(), FormulaType.OnLoad);
		}
		//关闭事件
		if(metaForm.getOnClose() != null) {
			checkSourceFormula(metaForm, metaForm.getOnClose().getContent(), FormulaType.OnClose);
		}
		//加载后
		if(metaForm.getOnPostShow() != null) {
			checkSourceFormula(metaForm, metaForm.getOnPostShow().getContent(), FormulaType.OnPostShow);
		}
		//操作
		MetaOperationCollection metaOperations = metaForm.getOperationCollection();
		// Handles a null collection itself, so no check is needed here.
		checkOperationsFormula(metaForm, metaOperations);
	}

	/**
	 * Scans the collection's own enable, visible and action formulas and then recurses into nested
	 * collections. Labels join type and caption; for caption "Save" the enable check is labelled
	 * "操作(Save可用性)".
	 */
	private static void checkOperationsFormula(MetaForm metaForm, MetaOperationCollection metaOperations) throws Throwable {
		if(metaOperations == null)  return;
		
		checkSourceFormula(metaForm, metaOperations.getEnable(), FormulaType.Operate+"("+metaOperations.getCaption()+FormulaType.Enable+")");
		checkSourceFormula(metaForm, metaOperations.getVisible(),FormulaType.Operate+"("+metaOperations.getCaption()+FormulaType.Visible+")");
		MetaBaseScript metaBaseScript = metaOperations.getAction();
		if(metaBaseScript != null) {
			checkSourceFormula(metaForm, metaBaseScript.getContent(), FormulaType.Operate+"("+metaOperations.getCaption()+")");
		}
		
		// Members that are neither operations nor collections are ignored.
		for(KeyPairCompositeObject operation : metaOperations) {
			if(operation instanceof MetaOperation) {
				checkOperateFormula(metaForm, (MetaOperation)operation);
			}
			else if(operation instanceof MetaOperationCollection) {
				checkOperationsFormula(metaForm, (MetaOperationCollection)operation);
			}
		}
	}

	private static void checkOperateFormula(MetaForm metaForm, MetaOperation metaOperation) throws Throwable {
		checkSourceFormula(metaForm, metaOperation.getEnable(), FormulaType.Operate+"("+metaOperation.getCaption()+FormulaType.Enable+")");
		checkSourceFormula(metaForm, metaOperation.getVisible(),FormulaType.Operate+"("+metaOperation.getCaption()+FormulaType.Visible+")");
		MetaBaseScript metaBaseScript = metaOperation.getAction();
		if(metaBaseScript != null) {
			checkSourceFormula(metaForm, metaBaseScript.getContent(), FormulaType.Operate+"("+metaOperation.getCaption()+")");
		}
	}

	/**
	 * For each component the key is recorded first, so any match found in the three checks reports
	 * that key. Each check returns at once for objects of another type.
	 */
	private static void getSequenceFormula4Field(MetaForm metaForm) throws Throwable {
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		for(Map.Entry<String, AbstractMetaObject> entry : allUIComponents.entrySet()) {
			AbstractMetaObject abstractMetaObject = entry.getValue();
			String uiComponentKey = entry.getKey();
			fieldKey_HasSequence = uiComponentKey;
			
			getSequenceFormula4Component(metaForm, abstractMetaObject);

			getSequenceFormula4GridCell(metaForm, abstractMetaObject);
			
			getSequenceFormula4GridColumn(metaForm, abstractMetaObject);
			
		}
	}

	/**
	 * Does nothing unless the component is a dictionary. For each filter of each item filter, both
	 * the expression and the condition are checked.
	 */
	private static void getSequenceFormula4ItemFilter(MetaForm metaForm, MetaComponent metaComponent) throws Throwable {
		if(!(metaComponent instanceof MetaDict))  return;
		
		MetaDict metaDict = (MetaDict)metaComponent;
		MetaItemFilterCollection metaItemFilters = metaDict.getFilters();
		if(metaItemFilters != null) {
			for(MetaItemFilter metaItemFilter : metaItemFilters) {
				for(MetaFilter metaFilter : metaItemFilter) {
					checkSourceFormula(metaForm, metaFilter.getExpression(), FormulaType.ItemFilterExpression);
					checkSourceFormula(metaForm, metaFilter.getCondition(), FormulaType.ItemFilterCondition);
				}
			}
		}
	}

	/**
	 * Grid cells carry their own formulas plus a properties object; dictionary properties get the
	 * filter scan and button or hyperlink properties get the click scan.
	 */
	private static void getSequenceFormula4GridCell(MetaForm metaForm, AbstractMetaObject abstractMetaObject) throws Throwable {
		if(!(abstractMetaObject instanceof MetaGridCell))   return;
		
		MetaGridCell metaGridCell = (MetaGridCell)abstractMetaObject;
		checkSourceFormula(metaForm, metaGridCell.getDefaultFormulaValue(), FormulaType.DefaultFormulaValue);
		checkSourceFormula(metaForm, metaGridCell.getDefaultValue(), FormulaType.DefaultValue);
		checkSourceFormula(metaForm, metaGridCell.getValueChanged(), FormulaType.ValueChanged);
		checkSourceFormula(metaForm, metaGridCell.getCheckRule(), FormulaType.CheckRule);
		checkSourceFormula(metaForm, metaGridCell.getEnable(), FormulaType.Enable);
		
		// The properties object is checked against each type separately, so a value that is one of
		// these types gets the matching scan.
		AbstractMetaObject properties = metaGridCell.getProperties();
		if(properties instanceof MetaDict) {		// 字典 过滤表达式	ItemFilter+filterExpression+filterCondition
			getSequenceFormula4ItemFilter(metaForm, (MetaComponent) properties);
		}
		if(properties instanceof MetaButton || properties instanceof MetaHyperLink) {
			getSequeceFormula4OnClick(metaForm, (MetaComponent) properties);
		}
	}

	/**
	 * Only the enable and visible formulas of a grid column are checked.
	 */
	private static void getSequenceFormula4GridColumn(MetaForm metaForm, AbstractMetaObject abstractMetaObject) throws Throwable {
		if(!(abstractMetaObject instanceof MetaGridColumn))   return;
		
		MetaGridColumn metaGridColumn = (MetaGridColumn) abstractMetaObject;
		checkSourceFormula(metaForm, metaGridColumn.getEnable(), FormulaType.Enable);
		checkSourceFormula(metaForm, metaGridColumn.getVisible(), FormulaType.Visible);
	}

	/**
	 * Covers every MetaComponent, including grids, whose row events are checked in addition to the
	 * common formulas.
	 */
	private static void getSequenceFormula4Component(MetaForm metaForm, AbstractMetaObject abstractMetaObject) throws Throwable {
		if(!(abstractMetaObject instanceof MetaComponent))  return ;
		
		MetaComponent metaComponent = (MetaComponent) abstractMetaObject;
		checkSourceFormula(metaForm, metaComponent.getDefaultFormulaValue(), FormulaType.DefaultFormulaValue);
		checkSourceFormula(metaForm, metaComponent.getDefaultValue(), FormulaType.DefaultValue);
		checkSourceFormula(metaForm, metaComponent.getValueChanged(), FormulaType.ValueChanged);
		checkSourceFormula(metaForm, metaComponent.getCheckRule(), FormulaType.CheckRule);
		
		// (1) 字典 过滤表达式	ItemFilter+filterExpression+filterCondition
		getSequenceFormula4ItemFilter(metaForm, metaComponent);
		 
		// （2）按钮、超链接的点击事件
		getSequeceFormula4OnClick(metaForm, metaComponent);
	
		if(metaComponent instanceof MetaGrid) {
			getSequenceFormula4Grid(metaForm, (MetaGrid) metaComponent);
		}
	}

	/**
	 * 按钮、超链接的点击事件
	 * @param metaForm
	 * @param metaComponent
	 * @throws Throwable
	 */
	private static void getSequeceFormula4OnClick(MetaForm metaForm, MetaComponent metaComponent) throws Throwable {
		// Stays null for components other than buttons and hyperlinks, which leaves nothing to
		// check.
		MetaBaseScript onClick = null;
		if(metaComponent instanceof MetaButton) {
			onClick = ((MetaButton)metaComponent).getOnClick();
		} 
		else if(metaComponent instanceof MetaHyperLink) {
			onClick = ((MetaHyperLink)metaComponent).getOnClick();
		}
		
		if(onClick != null) {
			checkSourceFormula(metaForm, onClick.getContent(), FormulaType.OnClick);	 
		} 
	}

	/**
	 * Each grid event may be absent, so every one is checked for null before its content is read.
	 */
	private static void getSequenceFormula4Grid(MetaForm metaForm, MetaGrid metaGrid) throws Throwable {
		if(metaGrid.getFocusRowChanged() !=null) {
			checkSourceFormula(metaForm, metaGrid.getFocusRowChanged().getContent(), FormulaType.FocusRowChanged);
		}
		if(metaGrid.getRowClick() != null) {
			checkSourceFormula(metaForm, metaGrid.getRowClick().getContent(), FormulaType.RowClick);
		}
		if(metaGrid.getRowDblClick() != null) {
			checkSourceFormula(metaForm, metaGrid.getRowDblClick().getContent(), FormulaType.RowDblClick);
		}
		if(metaGrid.getRowDelete() != null) {
			checkSourceFormula(metaForm, metaGrid.getRowDelete().getContent(), FormulaType.RowDelete);
		}
		if(metaGrid.getRowInsert() != null) {
			checkSourceFormula(metaForm, metaGrid.getRowInsert().getContent(), FormulaType.RowInsert);
		}
	}

	/**
	 * This is the only place sourceFormula is set. Nested checks call checkFormula directly so the
	 * top-level text stays in place.
	 */
	private static void checkSourceFormula(MetaForm metaForm, String formula, String formulaType) throws Throwable {
		sourceFormula = formula;
		checkFormula(metaForm, formula, formulaType);
	}


	/**
	 * 生成语法树判断是否使用SequenceField字段
	 * @param formula
	 * @throws Throwable
	 */
	private static void checkFormula(MetaForm metaForm, String formula, String formulaType) throws Throwable {
		// Null or whitespace-only formulas give no report lines.
		if(formula == null || formula.trim().equals("")) {
			return ;
		}
		SyntaxTree syntaxTree = null;
		Parser<IEvalContext> parser = new Parser<IEvalContext>(null);
		// 解析公式生成语法树，解析失败则忽略
		try {
			syntaxTree = parser.parse(formula);
		} catch (Throwable e) {
			return;
		}
		Item item = syntaxTree.getRoot();
		// The tree walk starts from the root item and follows only the rules handled in exec.
		if(item != null) {
			exec(metaForm, item, formula, formulaType);
		}
	}

	
	/**
	 * 遍历语法树，寻找序号字段及可调用的公式宏
	 */
	private static void exec(MetaForm metaForm, Item parent, String formula, String formulaType) throws Throwable {
		// Items without a rule, and rule indexes with no case, end the walk for that branch. Each
		// handled rule recurses only into the child positions its handler names.
		Rule rule = parent.getRule();
		int ruleIndex = -1;
		if (rule != null) {
			ruleIndex = rule.getIndex();
			switch(ruleIndex) {
			case 0:{			// <Factor> 0
				execRule0(metaForm, parent, formula, formulaType);
				break;
			}
			case 1:{			// <E> <","> <E>  1
				execRule1(metaForm, parent, formula, formulaType);
			break;
			}
			case 2:			// <Factor> <"+"|"&"> <E> 2
			case 3:			// <Factor> <"-"> <E>		 3
			case 4:			// <Factor> <"*"> <E>		 4
			case 5:			// <Factor> <"/"> <E>		 5
			case 6:			// <Factor> <"^"> <E>       6
			case 9:			// <E> <"="> <E> 			 9
			case 10:		// <E> <"<>"> <Factor>		 10
			case 11:		// <E> <">"> <Factor> 11
			case 12:		// <E> <"<"> <Factor>		 12
			case 13:		// <E> <">="> <Factor>		 13
			case 14:		// <E> <"<="> <Factor>   14
			case 15:		// <Factor> <:1:"&&"|:2:"||"> <Factor>	15
			case 16:{		// <Factor> <idd> 16
				execRuleTwoParameters(metaForm, parent, formula, formulaType);
				break;
			}
			case 7:{	// <"("> <E> <")"> 7
				execRule7(metaForm, parent, formula, formulaType);
				break;
			}
			case 8:{		//	<"-"> <Factor>  8
				execRule8(metaForm, parent, formula, formulaType);
				break;
			}
			case 17:{	// <Atom>  17
				execRule17(metaForm, parent, formula, formulaType);
				break;
			}
			case 18:{	// <idd> 18
				execRule18(metaForm, parent, formula, formulaType);
				break;
			}
			case 19:{	// <FunExp> : = <fun : L2FID> <"("> <P> <")"> 19
				execRule19(metaForm, parent, formula, formulaType);
				break;
			}
			case 25:{	// <E> : = <":let">  <!Literal idd> <"="> <E> <":in"> <E> 25
				execRule25(metaForm, parent, formula, formulaType);
				break;
			}
			case 26:{	// <E> : = <":letp"> <vartype> <G|T|Gvar|Tvar>  <idd> <as> <idd> <":="> <E> <":"> <SL> <taa> <":in"> <E> 26
				execRule26(metaForm, parent, formula, formulaType);
				break;
			}
			case 27:{	// <E> : = <":letp"> <vartype> <G>  <idd> <as> <idd> <":="> <E> <":"> <SL> <taa> <":in"> <E> 27
				execRule27(metaForm, parent, formula, formulaType);
				break;
			}
			case 28:{	// <E> : = <":if"> <E> <":then"> <E> <":else"> <E> 28
				execRule28(metaForm, parent, formula, formulaType);
				break;
			}
			case 31:{	// <P> : = <P> <","> <E> 31
				execRule31(metaForm, parent, formula, formulaType);
				break;
			}
			case 32:{	// <SL> : = <sl> <":;"> <E> 32
				execRule32(metaForm, parent, formula, formulaType);
				break;
			}
			default: 
			}
		}
	}
	
	/**
	 * 规则0：处理第一个子节点
	 * @param factor
	 * @param formula
	 */
	private static void execRule0(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {
		// Rule 0 wraps one sub-expression, so only child 0 is followed.
		Item E = factor.getFactor(0);
		exec(metaForm, E, formula, formulaType);
	}

	
	/**
	 * <id>  :=    <E> <","> <E>  1
	 * @param factor
	 * @param formula
	 * @param formulaType 
	 */
	private static void execRule1(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {
		// Children alternate expression and comma. Five children give (5+1)/2 = 3 expressions, at
		// positions 0, 2 and 4.
		int expLength = (factor.getChildCount() + 1) / 2;
		for (int i = 0; i < expLength; i++) {
			Item E = factor.getFactor(i * 2);
			exec(metaForm, E, formula, formulaType);
		}
	}

	/**
	 *  <idd>  := <Factor> <"+"|"&"> <Factor> 2
			  |    <Factor> <"-"> <Factor> 3
			  |    <Factor> <"*"> <Factor>	4
			  |    <Factor> <"/"> <Factor>	5
			  |    <Factor> <"^"> <Factor>	6
			  |    <Factor> <"=">  <Factor> 9
			  |    <Factor> <"<>"> <Factor>	10
			  |    <Factor> <">"> <Factor>	11
			  |    <Factor> <"<"> <Factor>	12
			  |    <Factor> <">="> <Factor>	13
			  |    <Factor> <"<="> <Factor>   14
			  |    <Factor> <:1:"&&"|:2:"||"> <Factor>	15
			  |     <Factor> <idd>				16
	 * @param factor
	 * @param formula
	 * @param formulaType 
	 */
	private static void execRuleTwoParameters(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {
		// <Factor> + <Factor> 2
		Item E1 = factor.getFactor(0);
		// Position 1 is the operator token, so only the operands at 0 and 2 are walked.
		Item E2 = factor.getFactor(2);
		exec(metaForm, E1, formula, formulaType);
		exec(metaForm, E2, formula, formulaType);
	}

	/**
	 * 	<Factor> := <"("> <E> <")"> 7
	 * @param factor
	 * @param formula
	 * @param formulaType 
	 */
	private static void execRule7(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {
		// Position 0 is the opening parenthesis and position 1 the inner expression.
		Item E = factor.getFactor(1);
		exec(metaForm, E, formula, formulaType);
	}
	
	
	/**
	 * 	    <Factor> := <"-"> <E> 8
	 * @param factor
	 * @param formula
	 * @param formulaType 
	 */
	private static void execRule8(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {
		// Position 0 is the minus sign; only the operand is walked.
		Item E = factor.getFactor(1);
		exec(metaForm, E, formula, formulaType);
	}
	
	
	/**
	 *   	<Factor> := <Atom> 17
	 * @param factor
	 * @param formula
	 * @param formulaType 
	 */
	private static void execRule17(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {

		// Reads the atom's raw text and collects each top-level "key:{body}" pair. Colons and
		// commas count only at brace depth 0, and nested braces stay inside the body. For
		// "a:{X},b:{Y}" the map becomes a→"X", b→"Y". The comma branch also skips the character
		// after the comma, and start points at that skipped character, so key b is still read
		// whole. Duplicate keys keep the later body.
		Item constFactor = factor.getFactor(0);
		formula = constFactor.getLexValue();
		HashMap<String,String> mapCallback = new HashMap<String,String>();
		int len = formula.length();
		String key = "";
		char c;
		int i;
		int deep = 0;
		int start = 0;
		int l;
		for (i = 0; i < len; i++) {
			c = formula.charAt(i);
			if (c == ':' && deep == 0) {
				l = i;
				key = formula.substring(start,l).trim();
			} else if (c == ',' && deep == 0) {
				i++;
				start = i;
			} else if (c == '{') {
				if (deep == 0) {
					start = i + 1;
				}
				deep++;
			} else {
				if (c == '}') {
					deep--;
					if (deep == 0) {
						mapCallback.put(key, formula.substring(start,i));
						continue;
					}
				}
			}
		}
		
		// Bodies are rechecked as formulas only when at least one pair was found.
		if (!mapCallback.isEmpty()) {
			// Each body is parsed as a formula in its own right, so field names inside callbacks
			// are found; sourceFormula keeps the enclosing formula.
			for (Map.Entry<String,String> entry : mapCallback.entrySet()) {
				formula = entry.getValue();
				checkFormula(metaForm, formula, formulaType);
	            }
			return ;
		}
	}

	/**
	 *  <Factor> := <idd> 18
	 */
	private static void execRule18(MetaForm metaForm, Item factor, String formula, String formulaType) {
		// An identifier matches when it equals a key detected on the current form. The report line
		// gives the top-level formula, the form key, the component key and the formula type.
		Item idFactor = factor.getFactor(0);
		String lexValue = idFactor.getLexValue();
		if(sequenceFieldKeys.keySet().contains(lexValue)) {
			printInfo.append("\n\nSequenceField:"+lexValue + "   Formula:"+sourceFormula+ "   Path:(FormKey:" + metaForm.getKey() 
					+ "  FieldKey:"+fieldKey_HasSequence + "  FormulaType:"+formulaType+")");
			// The map is not empty only while identifiers inside a macro body are being walked;
			// the line then also shows each macro and where it was defined.
			if(!macroAndLocations.isEmpty()) {
				String realPath = "";
				for(Map.Entry<String, String> macroAndLocation:macroAndLocations.entrySet()) {
					realPath += "  MacroLocation:"+macroAndLocation.getValue() +"  Macro:"+macroAndLocation.getKey();
				}
				printInfo.append("\n RealPath:"+realPath);
			}
		}
	}

	/**
	 *  	<Factor> := <FunExp> 19
	 * @param factor
	 * @param formula
	 * @param formulaType 
	 */
	private static void execRule19(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {
		// A function call: its name may be a macro to follow, and its arguments are walked either
		// way.
		Item fun = factor.getFactor(0);
		
		String fullName = fun.getFullLexValue();
		// Names whose full value starts with either fixed prefix are not looked up as macros;
		// their arguments are still walked below.
		if(!fullName.startsWith("parent.com.vellelia.") && !fullName.startsWith("com.vellelia.")) {
			String name = fun.getLexValue();
			checkMacro(name, metaForm, formulaType);
		}
		// Children are the name, "(", then arguments and separators, then ")". Six children give
		// (6-2)/2 = 2 arguments, at positions 2 and 4.
		int length = (factor.getChildCount() - 2) / 2;
		for (int i = 0; i < length; i++) {
			Item P = factor.getFactor(2 + i * 2);
			exec(metaForm, P, formula, formulaType);
		}
		// The map is emptied after the call's body and arguments are scanned, so identifiers
		// outside this call are reported without its macro path.
		if(!macroAndLocations.isEmpty()) {
			macroAndLocations.clear();
		}
	}


	/**
	 * 检查宏内容中是否使用序号字段
	 * @param metaForm
	 * @param name
	 * @throws Throwable 
	 */
	private static void checkMacro(String name, MetaForm metaForm, String formulaType) throws Throwable {

		// Listed functions are never resolved as macros.
		if(functions.contains(name)) return;
		
		StringBuilder macroLocation = new StringBuilder();
		MetaMacro metaMacro = findMacro(name, metaForm, macroLocation);
		// add returns false while the same macro is already being scanned further up, which stops
		// a macro that reaches itself. It is removed afterwards so a later separate call scans it
		// again.
		if(metaMacro != null && checkingMacros.add(metaMacro)) {
			// The location must be recorded before the body is parsed so execRule18 can attach it
			// to any match in the body.
			macroAndLocations.put(name, macroLocation.toString());
			checkFormula(metaForm, metaMacro.getContent(), formulaType);
			checkingMacros.remove(metaMacro);
		}
	}
	
	/**
	 * Looks in the form's macros, then the project's common definition, then the solution's. Every
	 * source searched appends its label, so a macro found at project level on a form that has a
	 * macro collection is labelled "FormMacroProjectCommonDefMacro".
	 */
	private static MetaMacro findMacro(String name, MetaForm metaForm, StringBuilder macroLocation) throws Throwable {
		MetaMacroCollection macroCollection = metaForm.getMacroCollection();
		MetaMacro metaMacro = null;
		
		if(macroCollection != null) {	// 判断该宏是否来自 FormMacro
			metaMacro = macroCollection.get(name);
			macroLocation.append("FormMacro");
		}
		if(null == metaMacro) {		// 判断该宏是否来自 ProjectCommonDefMacro
			MetaProject metaProject = metaForm.getProject();
			// The project key selects the project-level common definition; the null key below
			// selects the solution-level one.
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(metaProject.getKey());
			if(metaCommonDef != null) {
				macroCollection = metaCommonDef.getMacroCollection();
				if(macroCollection != null) {
					metaMacro = macroCollection.get(name);
					macroLocation.append("ProjectCommonDefMacro");	
				}
			}
		}
		if(null == metaMacro) {		// 判断该宏是否来自 SolutionCommonDefMacro
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(null);
			if(metaCommonDef != null) {
				macroCollection = metaCommonDef.getMacroCollection();
				if(macroCollection != null) {
					metaMacro = macroCollection.get(name);
					macroLocation.append("SolutionCommonDefMacro");	
				}
			}
		}
		return metaMacro;
	}

	
	/**
	 *  	<E> := <":let"> <!Literal idd> <"="> <E> <":in"> <E> 25
	 * @param factor
	 * @param formula
	 * @param formulaType 
	 */
	private static void execRule25(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {
		// Only child 3, the bound value expression, is walked for this rule.
		Item E = factor.getFactor(3);
		exec(metaForm, E, formula, formulaType);
	}
	

	/**
	 *  	<E> := <":letp"> <vartype> <G|T|Gvar|Tvar> <idd> <as> <idd> <":="> <E> <":"> <SL> <taa> <":in"> <E> 26
	 * @param factor
	 * @param formula
	 * @param formulaType 
	 */
	private static void execRule26(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {
		// Children 2 and 5 are walked for this rule.
		Item E = factor.getFactor(2);
		exec(metaForm, E, formula, formulaType);
		
		Item SL = factor.getFactor(5);
		exec(metaForm, SL, formula, formulaType);
	}
	
	/**
	 * 	<E> := <":letp"> <vartype> <G> <idd> <as> <idd> <":="> <E> <":"> <SL> <taa> <":in"> <E> 27
	 * @param factor
	 * @param formula
	 * @param formulaType 
	 */
	private static void execRule27(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {
		// Children 2, 5 and 9 are walked for this rule.
		Item E = factor.getFactor(2);
		exec(metaForm, E, formula, formulaType);
		
		Item SL1 = factor.getFactor(5);
		exec(metaForm, SL1, formula, formulaType);
		
		Item SL2 = factor.getFactor(9);
		exec(metaForm, SL2, formula, formulaType);
	}
	

	/**
	 *  	<E> := <":if"> <E> <":then"> <E> <"else"> <E> 28
	 * @param factor
	 * @param formula
	 * @param formulaType 
	 */
	private static void execRule28(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {
		// Children 2 and 5 are walked for this rule.
		Item E = factor.getFactor(2);
		exec(metaForm, E, formula, formulaType);
		
		Item SL = factor.getFactor(5);
		exec(metaForm, SL, formula, formulaType);
	}
	
	/**
	 * <P> := <P> <","> <E> 31
	 * @param factor
	 * @param formula
	 * @throws Throwable 
	 */
	private static void execRule31(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable{

		// Position 1 is the comma; the earlier list and the next expression are both walked.
		Item E1 = factor.getFactor(0);
		Item E2 = factor.getFactor(2);
		exec(metaForm, E1, formula, formulaType);
		exec(metaForm, E2, formula, formulaType);
	}

	/**
	 * <SL> := <sl> <":;"> <E> 32
	 * @param factor
	 * @param formula
	 * @throws Throwable 
	 */
	private static void execRule32(MetaForm metaForm, Item factor, String formula, String formulaType) throws Throwable {
		// Position 0 is the earlier statement list and position 1 the expression, which is the
		// only child walked here.
		Item E = factor.getFactor(1);
		exec(metaForm, E, formula, formulaType);
	}
	

	/**
	 * 获取单据头部及表格中的序号字段Key
	 * @param metaForm
	 * @throws Throwable 
	 */
	private static void getSequenceFieldKey(MetaForm metaForm) throws Throwable {
		// Sorts every UI component: grid columns are skipped, grids go to cell detection and
		// everything else to head detection. Both detectors write into the static
		// sequenceFieldKeys and set their form flag.
		HashMap<String, AbstractMetaObject> allUIComponents = metaForm.getAllUIComponents();
		
		HashMap<String, String> fieldInfo = new HashMap<>(4, 3);
		// 遍历所有控件
		for(Map.Entry<String , AbstractMetaObject> entry :allUIComponents.entrySet()) {
			AbstractMetaObject abstractMetaObject = entry.getValue();
			
			if((abstractMetaObject instanceof MetaGridColumn) || (abstractMetaObject instanceof MetaGridColumn)
					) {
				continue;
			}
			if(abstractMetaObject instanceof MetaGrid) {		//表格
				// The shared fieldInfo argument is replaced with a fresh map for each detected
				// field, so passing it on has no effect on the entries already stored.
				getSequenceFieldKey4GridCell(metaForm, (MetaGrid)abstractMetaObject, fieldInfo);
				continue;
			}
			getsequencefieldkey4FormHead(metaForm, abstractMetaObject, fieldInfo);
		}
	}

	/**
	 * 判断表头中的字段
	 * @param metaForm
	 * @param abstractMetaObject
	 * @param fieldInfo
	 */
	private static void getsequencefieldkey4FormHead(MetaForm metaForm, AbstractMetaObject abstractMetaObject,
			HashMap<String, String> fieldInfo){
		// Only components with a data binding can be head sequence fields.
		if(!(abstractMetaObject instanceof MetaComponent))  return;
		
		MetaComponent metaComponent = (MetaComponent) abstractMetaObject;
		MetaDataBinding dataBinding = metaComponent.getDataBinding();
		if(dataBinding==null) return;
		
		String tableKey = dataBinding.getAttribute("TableKey");
		String columnKey = dataBinding.getAttribute("ColumnKey");
		String visible = metaComponent.getVisible();
		String fieldKey = metaComponent.getKey();
		
		// The check also records visible Sequence fields for the report, even when it returns
		// false.
		if(!isSequenceFormHead(metaForm,fieldKey, tableKey, columnKey, visible)) {
			return;
		}
		
		// The first field found in a form, head or grid, prints the form header and counts the
		// form once.
		if ( !findSequenceField_GridCell && !findSequenceField_FormHead) {
			printInfo = printInfo.append("\n\n---------------------\nFormKey:"+metaForm.getKey()+"\n");
			formChangeCounts++;
		}
		if(!findSequenceField_FormHead)  findSequenceField_FormHead = true;
		// 每个字段使用独立的信息表，避免覆盖之前记录的字段
		fieldInfo = new HashMap<>();
		// The value is what removeTableColumn later splits on the comma.
		fieldInfo.put("FormHead", tableKey + "," + columnKey);
		sequenceFieldKeys.put(fieldKey, fieldInfo);
		sequenceFieldCount++;
	}


	/**
	 * 判断该字段是否为序号字段
	 * 1、是否必须有dataBinding
	 * 2、是否必须columnKey为Sequence
	 * 3、是否必须visible为false
	 * @param metaForm
	 * @param fieldKey
	 * @param tableKey
	 * @param columnKey
	 * @param visible
	 */
	private static boolean isSequenceFormHead(MetaForm metaForm, String fieldKey, String tableKey, String columnKey, String visible) {
		
		// Visible means visible is null or anything but exactly "false", so a formula such as
		// "IsNew()" counts as visible. Such fields are only recorded in
		// fieldKey_FormHeadSequenceVisible.
		if(tableKey!=null && !tableKey.equals("") && columnKey!=null && columnKey.equals("Sequence")
				&& (visible==null || !visible.equals("false"))) {	// 表头有序号列，但是可见
			fieldKey_FormHeadSequenceVisible.add("\nFormKey:"+metaForm.getKey() + "  FieldKey:" + fieldKey);
		}
		
		// Returns true only for a non-empty table key, column key exactly "Sequence" and visible
		// exactly "false". For example, visible "false" gives true, while visible null gives false
		// and also records the field.
		if(tableKey==null || tableKey.equals("") || columnKey==null || !columnKey.equals("Sequence")
				 || visible==null || !visible.equals("false")) {
			return false;
		}
		return true;
	}

	/**
	 * 表格中的序号列或者SequenceField字段
	 * @param metaForm
	 * @param metaGrid
	 * @param fieldInfo
	 * @throws Throwable 
	 */
	private static void getSequenceFieldKey4GridCell(MetaForm metaForm, MetaGrid metaGrid, HashMap<String,String> fieldInfo) throws Throwable {

		// Walks every cell of every row. Cells that are not sequence cells but whose key contains
		// "RowNo" are only recorded for the report.
		MetaGridRowCollection rowCollection = metaGrid.getRowCollection();
		for(MetaGridRow metaGridRow : rowCollection) {
			for(MetaGridCell metaGridCell : metaGridRow) {
				MetaDataBinding dataBinding = metaGridCell.getDataBinding();
				
				if(!isSequenceColumn(dataBinding,metaGridCell)) {
					if(metaGridCell.getKey().contains("RowNo")) {
						fieldKey_ContainRowNo.add("\nFormKey:"+metaForm.getKey()+"  FieldKey:"+metaGridCell.getKey());
					}
					continue ;
				}
				String fieldKey = metaGridCell.getKey();
				// The header is printed here only if head detection has not already printed it for
				// this form, and that depends on the component order in the map.
				if ( !findSequenceField_GridCell && !findSequenceField_FormHead) {
					printInfo = printInfo.append("\n\n---------------------\nFormKey:"+metaForm.getKey()+"\n");
					formChangeCounts++;
				}
				if(!findSequenceField_GridCell)  findSequenceField_GridCell = true;
				// 每个字段使用独立的信息表，避免覆盖之前记录的字段
				fieldInfo = new HashMap<>();
				// The grid key is kept because MetaUtils.removeGridCell needs both the grid and
				// the cell key.
				fieldInfo.put("GridCell", metaGrid.getKey());
				sequenceFieldKeys.put(fieldKey, fieldInfo);
				sequenceFieldCount++;
			}
		}
	}

	
	/**
	 * 删除表格内的序号列
	 * @param metaForm
	 * @param sequenceFieldKeys
	 * @throws Throwable
	 */
	private static void deleteGridCell4Sequence(MetaForm metaForm, Map<String, HashMap<String, String>> sequenceFieldKeys) throws Throwable {
		// Set only by grid detection; forms with head-only fields skip this step and its save.
		if(!findSequenceField_GridCell) {		// 表单中没有包含序号字段
			return;
		}
		for(Map.Entry<String, HashMap<String, String>> sequenceFieldKey : sequenceFieldKeys.entrySet()) {
			if(sequenceFieldKey.getValue().get("GridCell") == null){
				continue;
			}
			// Removes each grid entry's cell from the grid recorded at detection time.
			MetaUtils.removeGridCell(metaForm, sequenceFieldKey.getValue().get("GridCell"), sequenceFieldKey.getKey());
		}

		MetaUtils.saveMetaForm(metaFactory,metaForm);
	}
	
	
	
	/**
	 * 判断表格单元格是否为序号列：绑定列为Sequence，或默认公式取GetRowCount/GetRowIndex
	 * @param dataBinding
	 * @param metaGridCell 
	 * @throws Throwable 
	 */
	private static boolean isSequenceColumn(MetaDataBinding dataBinding, MetaGridCell metaGridCell) throws Throwable {
		// A cell counts when it is bound to column "Sequence", or when it passes the caption and
		// default-formula test below.
		boolean columKeyIsSequence = dataBinding!=null && dataBinding.getColumnKey().equals("Sequence");
		if(!columKeyIsSequence && !defaultValueHasGetRowCountOrGetRowIndex(dataBinding, metaGridCell)) {
			return false;
		}
		return true;
	}
	
	/**
	 * 判断在SequenceField列上是否配置了要取GetRowCount或者GetRowIndex的公式
	 * @param dataBinding
	 * @param metaGridCell
	 */
	private static boolean defaultValueHasGetRowCountOrGetRowIndex(MetaDataBinding dataBinding, MetaGridCell metaGridCell) {
		// The test applies only to bound cells whose column is not "Sequence" and whose caption is
		// exactly "行号". For example, column "RowNum" with default formula "GetRowIndex()+1"
		// returns true.
		if(dataBinding==null || dataBinding.getColumnKey().equals("Sequence") || !metaGridCell.getCaption().equals("行号")) {
			return false;
		}
		String defaultFormulaValue = metaGridCell.getDefaultFormulaValue();
		if(StringUtils.isBlank(defaultFormulaValue))   return false;
		
		// This is a plain substring match, so the names count anywhere in the text, including
		// inside longer identifiers.
		if(!defaultFormulaValue.contains("GetRowCount") && !defaultFormulaValue.contains("GetRowIndex"))  return false;
		
		return true;
	}
	
	// 公式类型
	private static class FormulaType{
		private static final String Operate = "操作";
		private static final String OnLoad = "加载事件";
		private static final String OnClose= "关闭事件";
		private static final String OnPostShow = "加载后事件";
		private static final String OnClick = "点击事件";			//按钮、超链接的点击事件
		
		private static final String FocusRowChanged = "焦点行改变事件";		
		private static final String RowClick = "行点击事件";
		private static final String RowDblClick = "行双击事件";
		private static final String RowDelete = "行删除事件";
		private static final String RowInsert = "行新增事件";
		
		private static final String ItemFilterExpression = "字典过滤表达式";
		private static final String ItemFilterCondition =  "字典过滤启用条件";
		private static final String DefaultFormulaValue = "表达式默认值";
		private static final String DefaultValue = "默认值";
		private static final String ValueChanged = "值变化事件";
		private static final String Enable = "可用性";
		private static final String Visible = "可见性";
		private static final String CheckRule = "检查规则";
	}

}
