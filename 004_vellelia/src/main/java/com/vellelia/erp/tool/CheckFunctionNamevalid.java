/*
 * Loads a solution's metadata from the program arguments and rewrites every stored formula that
 * contains the literal text in srcFunction, so that it uses tgtFunction instead. The form pass
 * runs first. It walks each form's component tree, its grid columns, rows and cells, its
 * data-source tables, operations, event scripts, load and save scripts and macros. The CommonDef
 * pass then covers the operations, scripts and macros of the solution and of each project. Every
 * check method edits its objects in place and returns whether it changed anything. Callers OR
 * those results into one flag, and a form or CommonDef is written back to disk only when that flag
 * is set.
 */
package com.vellelia.erp.tool;

import com.vellelia.erp.tool.utils.MetaUtils;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.base.KeyPairCompositeObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.common.MetaMacro;
import com.vellelia.yigo.meta.common.MetaMacroCollection;
import com.vellelia.yigo.meta.common.MetaScript;
import com.vellelia.yigo.meta.common.MetaScriptCollection;
import com.vellelia.yigo.meta.commondef.MetaCommonDef;
import com.vellelia.yigo.meta.commondef.MetaOperation;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataSource;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaButton;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.control.MetaDict;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilterCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.meta.form.component.panel.MetaTabPanel;
import com.vellelia.yigo.meta.util.MetaUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class CheckFunctionNamevalid {
	/**
	 * Matching uses String.contains, so it is a case-sensitive literal search that includes the
	 * empty parentheses. A call written with arguments, such as "...LoadObject(x)", does not
	 * contain this text and is left unchanged.
	 */
	private static String srcFunction = "com.vellelia.erp.function.DocumentFunction.LoadObject()";
	/**
	 * Replacement text. It differs from srcFunction only in the case of the method name's first
	 * letter, so the case-sensitive match does not treat already rewritten text as a hit.
	 */
	private static String tgtFunction = "com.vellelia.erp.function.DocumentFunction.loadObject()";

	/**
	 * Entry point. It only creates an instance and forwards the raw arguments, which are turned
	 * into solution paths by MetaUtils.
	 */
	public static void main(String[] args) throws Throwable {
		CheckFunctionNamevalid checkMatchFormula = new CheckFunctionNamevalid();
		checkMatchFormula.checkFunction(args);
	}

	/**
	 * All forms are processed and saved before any CommonDef is touched. A Throwable from either
	 * pass aborts the rest, and files already saved stay rewritten.
	 */
	public void checkFunction(String[] args) throws Throwable {
		String[] solutionPath = MetaUtils.getSolutionPathFromProgramArgs(args);
		IMetaFactory metaFactory = MetaUtils.loadSolution(solutionPath);
		// 更新表单
		updateMetaForm(metaFactory);
		// 更新commondef
		updateCommondef(metaFactory);
	}

	/**
	 * Handles the solution-level CommonDef first, then each project's own CommonDef. Each one is
	 * saved to its own CommonDef.xml only if one of its operations, scripts or macros was
	 * rewritten.
	 */
	private void updateCommondef(IMetaFactory metaFactory) throws Throwable {
		boolean isCommonChanged = false;
		MetaCommonDef solutionCommonDef = metaFactory.getSolutionCommonDef();
		// 处理操作
		MetaOperationCollection solutionOptCollection = solutionCommonDef.getOperationCollection();
		if (solutionOptCollection != null) {
			// The check call is placed before "||" so it always runs. If the order were "flag ||
			// check(...)", short-circuiting would skip every later collection once the flag became
			// true, and those formulas would never be replaced.
			isCommonChanged = checkOptAction(solutionOptCollection) || isCommonChanged;
		}
		// 处理脚本
		MetaScriptCollection solutionScrCollection = solutionCommonDef.getScriptCollection();
		if (solutionScrCollection != null) {
			// Scripts are rewritten inline with the same match-then-replace steps that
			// checkMetaScript uses.
			for (MetaScript script : solutionScrCollection) {
				String formula = script.getContent();
				if (checkMatchFormula(formula)) {
					script.setContent(doReplace(formula));
					isCommonChanged = true;
				}
			}
		}
		// 处理宏
		MetaMacroCollection macroCollection = solutionCommonDef.getMacroCollection();
		if (macroCollection != null) {
			boolean isMacroChanged = checkMacro(macroCollection);
			if (isMacroChanged) {
				// The macros were already edited in place by checkMacro, and the same collection
				// object is set back on the CommonDef before saving.
				solutionCommonDef.setMacroCollection(macroCollection);
			}
			isCommonChanged = isMacroChanged || isCommonChanged;
		}
		if (isCommonChanged) {
			// 保存Solution的commonDef
			String solutionPath = metaFactory.getSolutionPath() + File.separator + "CommonDef.xml";
			MetaUtils.saveMetaCommonDef(solutionCommonDef, solutionPath);
		}

		// 处理项目的commondef
		List<String> projectKeys = metaFactory.getProjectKeys();
		// With no projects, the method ends here after the solution-level save.
		if (projectKeys == null || projectKeys.size() == 0) {
			return;
		}
		for (String projectKey : projectKeys) {
			boolean isProChanged = false;
			MetaCommonDef metaCommonDef = metaFactory.getCommondDef(projectKey);
			MetaOperationCollection proOptCollection = metaCommonDef.getOperationCollection();
			if (proOptCollection != null) {
				isProChanged = checkOptAction(proOptCollection) || isProChanged;
			}
			// 处理脚本
			MetaScriptCollection proScrCollection = metaCommonDef.getScriptCollection();
			if (proScrCollection != null) {
				for (MetaScript script : proScrCollection) {
					String formula = script.getContent();
					if (checkMatchFormula(formula)) {
						script.setContent(doReplace(formula));
						isProChanged = true;
					}
				}
			}
			// 处理宏
			MetaMacroCollection proCollection = metaCommonDef.getMacroCollection();
			if (proCollection != null) {
				boolean isMacroChanged = checkMacro(proCollection);
				if (isMacroChanged) {
					metaCommonDef.setMacroCollection(proCollection);
				}
				isProChanged = isMacroChanged || isProChanged;
			}
			// Each project is saved on its own, so one changed project does not cause the others
			// to be rewritten.
			if (isProChanged) {
				IMetaResolver projectResolver = metaFactory.getProjectResolver(projectKey);
				String path = projectResolver.getPath("CommonDef.xml");
				MetaUtils.saveMetaCommonDef(metaCommonDef, path);
			}
		}
	}

	/**
	 * 更新表单
	 * @param metaFactory
	 * @throws Throwable
	 */
	private void updateMetaForm(IMetaFactory metaFactory) throws Throwable {
		// Walks every form listed in the factory and loads the full form for each profile. Each
		// form keeps its own isChanged flag, so only forms that were actually edited are saved.
		MetaFormList metaFormList = metaFactory.getMetaFormList();
		for (MetaFormProfile metaFormProfile : metaFormList) {
			boolean isChanged = false;
			String metaFormKey = metaFormProfile.getKey();
			// 加载表单
			MetaForm metaForm = MetaUtils.loadMetaForm(metaFactory, metaFormKey);
			MetaBody metaBody = metaForm.getMetaBody();
			// A form without a body is skipped entirely, which also skips its data source,
			// operations, scripts and macros below.
			if (metaBody == null) {
				continue;
			}

			// An explicit stack gives an iterative depth-first walk over the component tree.
			// Top-level components are seeded here and children are pushed at the end of each
			// visit, so every component reachable from the body is popped once. The visiting order
			// does not affect the result because each component is checked on its own.
			Stack<MetaComponent> stack = new Stack<MetaComponent>();
			for (int i = 0, size = metaBody.size(); i < size; i++) {
				MetaComponent component = metaBody.get(i);
				stack.push(component);
			}
			while (!stack.isEmpty()) {
				MetaComponent component = stack.pop();
				// 检查component中的脚本
				int controlType = component.getControlType();
				// Only type 217 has a case here, and it is treated as a grid by casting to
				// MetaGrid. After the switch, every component still goes through the if-checks
				// below.
				switch (controlType) {
				// 处理表格
				case 217:
					MetaGrid metaGrid = (MetaGrid) component;
					// 处理GridRowClickFormula
					MetaBaseScript metaGridRowClick = metaGrid.getRowClick();
					// Each of the four grid event scripts is optional and is checked only when
					// present.
					if (metaGridRowClick != null) {
						isChanged = checkMetaScript(metaGridRowClick) || isChanged;
					}
					// 处理GridRowDblClickFormula
					MetaBaseScript metaGridRowDblClick = metaGrid.getRowDblClick();
					if (metaGridRowDblClick != null) {
						isChanged = checkMetaScript(metaGridRowDblClick) || isChanged;
					}
					// 处理行删除事件
					MetaBaseScript metaGridRowDelete = metaGrid.getRowDelete();
					if (metaGridRowDelete != null) {
						isChanged = checkMetaScript(metaGridRowDelete) || isChanged;
					}
					MetaBaseScript metaGridOnRowDelete = metaGrid.getOnRowDelete();
					if (metaGridOnRowDelete != null) {
						isChanged = checkMetaScript(metaGridOnRowDelete) || isChanged;
					}
					// 处理Grid的列
					for (MetaGridColumn metaGridColumn : metaGrid.getColumnCollection()) {
						// 处理表达式标题项
						String gridColumnFormulaCaption = metaGridColumn.getFormulaCaption();
						// Null or blank column properties need no separate guard, because
						// checkMatchFormula returns false for them.
						if (checkMatchFormula(gridColumnFormulaCaption)) {
							metaGridColumn.setFormulaCaption(doReplace(gridColumnFormulaCaption));
							isChanged = true;
						}
						// 处理表达式显示项
						String metaGridColumnVisible = metaGridColumn.getVisible();
						if (checkMatchFormula(metaGridColumnVisible)) {
							metaGridColumn.setVisible(doReplace(metaGridColumnVisible));
							isChanged = true;
						}
						// 处理表达式enable项
						String metaGridColumnEnable = metaGridColumn.getEnable();
						if (checkMatchFormula(metaGridColumnEnable)) {
							metaGridColumn.setEnable(doReplace(metaGridColumnEnable));
							isChanged = true;
						}
						// 处理列展开的脚本项
						boolean isColumnExpand = metaGridColumn.isColumnExpand();
						// The expand script is read only when the column reports that it is
						// expandable.
						if (isColumnExpand) {
							String metaGridColumnExpandContent = metaGridColumn.getColumnExpand().getContent();
							if (checkMatchFormula(metaGridColumnExpandContent)) {
								metaGridColumn.getColumnExpand().setContent(doReplace(metaGridColumnExpandContent));
								isChanged = true;
							}
						}
					}
					// 处理Grid的格子
					for (MetaGridRow metaGridRow : metaGrid.getRowCollection()) {
						int rowType = metaGridRow.getRowType();
						// Rows of type 2 have their check rules and every cell examined, with no
						// null check on the cells. Rows of type 0 or 1 skip null cells. Rows of
						// any other type are not examined.
						if (rowType == 2) {
							// 处理checkRules
							MetaUICheckRuleCollection checkRuleCollection = metaGridRow.getCheckRuleCollection();
							if (checkRuleCollection != null && checkRuleCollection.size() > 0) {
								for (MetaUICheckRule checkRule : checkRuleCollection) {
									String metaGridRowCheckRuleContent = checkRule.getContent();
									if (checkMatchFormula(metaGridRowCheckRuleContent)) {
										checkRule.setContent(doReplace(metaGridRowCheckRuleContent));
										isChanged = true;
									}
								}
							}
							for (int i = 0; i < metaGridRow.size(); i++) {
								MetaGridCell metaGridCell = metaGridRow.get(i);
								isChanged = checkMetaGridCellFormula(metaGridCell) || isChanged;
							}
						} else if (rowType == 0 || rowType == 1) {
							for (int i = 0; i < metaGridRow.size(); i++) {
								MetaGridCell metaGridCell = metaGridRow.get(i);
								if (metaGridCell != null) {
									isChanged = checkMetaGridCellFormula(metaGridCell) || isChanged;
								}
							}
						}
					}
					break;
				}
				// 处理普通控件
				if (controlType == 200 || 
					controlType == 201 || 
					controlType == 202 || 
					controlType == 204 || 
					controlType == 242 || 
					controlType == 205 ||	
					controlType == 206 ||
					controlType == 241 || 
					controlType == 210 || 
					controlType == 246 || 
					controlType == 215 || 
					controlType == 254 || 
					controlType == 209 || 
					controlType == 214 || 
					controlType == 244) {
					isChanged = checkCompentFormula(component) || isChanged;
				}

				// 处理PanelVisible字段
				if (component instanceof MetaPanel) {
					String panelVisible = component.getVisible();
					if (!StringUtil.isBlankOrNull(panelVisible) && checkMatchFormula(panelVisible)) {
						component.setVisible(doReplace(panelVisible));
						isChanged = true;
					}
				}
				// 处理tabpanel的ItemChanged事件
				if (controlType == 5) {
					// Type 5 is treated as a tab panel, and only its ItemChanged script content is
					// examined.
					MetaTabPanel tabPanel = (MetaTabPanel) component;
					if (tabPanel.getItemChanged() != null) {
						String content = tabPanel.getItemChanged().getContent();
						if (checkMatchFormula(content)) {
							tabPanel.getItemChanged().setContent(doReplace(content));
							isChanged = true;
						}
					}
				}
				// Children are pushed after their parent's own checks, so the nested components of
				// grids and panels are also visited.
				int size = component.getComponentCount();
				for (int i = 0; i < size; i++) {
					MetaComponent child = component.getComponent(i);
					stack.add(child);
				}
			}
			// 处理Schema中表Table的Formula
			MetaDataSource dataSource = metaForm.getDataSource();
			// Table formulas in the form's data source are checked, unless that data source refers
			// to another object (see checkTable).
			if (dataSource != null) {
				isChanged = checkTable(dataSource) || isChanged;
			}
			// 处理表单层面上的OPERATION
			MetaOperationCollection optCollection = metaForm.getOperationCollection();
			if (optCollection != null) {
				isChanged = checkOptAction(optCollection) || isChanged;
			}
			// 处理表单的Load
			MetaBaseScript onLoad = metaForm.getOnLoad();
			if (onLoad != null) {
				isChanged = checkMetaScript(onLoad) || isChanged;
			}
			// 处理表单的OnPostShow
			MetaBaseScript onPostShow = metaForm.getOnPostShow();
			if (onPostShow != null) {
				isChanged = checkMetaScript(onPostShow) || isChanged;
			}
			// 处理表单的Load规则中的表达式
			MetaScript loadScript = MetaUtil.getLoadScript(metaFactory, metaForm);
			if (loadScript != null) {
				isChanged = checkMetaScript(loadScript) || isChanged;
			}
			// 处理表单save规则中的表达式
			MetaScript saveScript = MetaUtil.getSaveScript(metaFactory, metaForm);
			if (saveScript != null) {
				isChanged = checkMetaScript(saveScript) || isChanged;
			}
			// 处理表单下的MACRO
			MetaMacroCollection macroCollection = metaForm.getMacroCollection();
			if (macroCollection != null) {
				boolean isMacroChanged = checkMacro(macroCollection);
				if (isMacroChanged) {
					metaForm.setMacroCollection(macroCollection);
				}
				isChanged = isMacroChanged || isChanged;
			}

			// Saving happens once per form, after every part of it has been checked, so several
			// replacements in one form cause a single write.
			if (isChanged) {
				MetaUtils.saveMetaForm(metaFactory, metaForm);
			}

		}
	}
	
	/**
	 * 处理控件中的表达式
	 * @param metaComponent
	 * @throws Throwable
	 */
	private boolean checkCompentFormula(MetaComponent metaComponent) throws Throwable {
		// Checks the Enable and Visible formulas, then the data binding, then one type-specific
		// script or filter set. The else-if chain means only the first matching instanceof branch
		// runs, so MetaDictView is tested before MetaDict.
		boolean hasMatch = false;
		// 处理Enable字段
		String enable = metaComponent.getEnable();
		if (!StringUtil.isBlankOrNull(enable)) {
			boolean enableChanged = checkMatchFormula(enable);
			if (enableChanged) {
				metaComponent.setEnable(doReplace(enable));
				hasMatch = true;
			}
		}
		// 处理Visible字段
		String visible = metaComponent.getVisible();
		if (!StringUtil.isBlankOrNull(visible)) {
			boolean visibleChanged = checkMatchFormula(visible);
			if (visibleChanged) {
				metaComponent.setVisible(doReplace(visible));
				hasMatch = true;
			}
		}
		// 处理其DataBinding
		MetaDataBinding dataBinding = metaComponent.getMetaDataBinding();
		if (dataBinding != null) {
			hasMatch = checkMetaDataBinding(dataBinding) || hasMatch;
		}
		// 处理组件中的属性框
		if (metaComponent instanceof MetaDictView) {
			MetaDictView dictView = (MetaDictView) metaComponent;
			MetaItemFilterCollection dictViewFilters = dictView.getFilters();
			if (dictViewFilters != null) {
				hasMatch = checkMetaItemFilterCollection(dictViewFilters) || hasMatch;
			}
		} else if (metaComponent instanceof MetaDict) {
			MetaDict dict = (MetaDict) metaComponent;
			MetaItemFilterCollection dictFilters = dict.getFilters();
			if (dictFilters != null) {
				hasMatch = checkMetaItemFilterCollection(dictFilters) || hasMatch;
			}
		} else if (metaComponent instanceof MetaButton) {
			MetaBaseScript onClick = ((MetaButton) metaComponent).getOnClick();
			if (onClick != null) {
				hasMatch = checkMetaScript(onClick) || hasMatch;
			}
		} else if (metaComponent instanceof MetaComboBox) {
			MetaBaseScript formulaItems = ((MetaComboBox) metaComponent).getFormulaItems();
			if (formulaItems != null) {
				hasMatch = checkMetaScript(formulaItems) || hasMatch;
			}
		}
		return hasMatch;
	}
	
	/**
	 * Grid cells have no Visible check. The numeric cell type decides which properties class the
	 * cell's properties are cast to: 206 or 241 as dictionary, 200 as button, 204 as combo box. A
	 * cell of any other type gets only its Enable and data-binding checks.
	 */
	private boolean checkMetaGridCellFormula(MetaGridCell metaGridCell) throws Throwable {
		boolean hasMatch = false;
		// 处理Enable字段
		String enable = metaGridCell.getEnable();
		if (!StringUtil.isBlankOrNull(enable)) {
			boolean enableChanged = checkMatchFormula(enable);
			if (enableChanged) {
				metaGridCell.setEnable(doReplace(enable));
				hasMatch = true;
			}
		}
		// 处理dataBinding
		MetaDataBinding dataBinding = metaGridCell.getDataBinding();
		if (dataBinding != null) {
			hasMatch = checkMetaDataBinding(dataBinding) || hasMatch;
		}
		// 处理格子中的属性框
		if (metaGridCell.getCellType().intValue() == 206
				|| metaGridCell.getCellType().intValue() == 241) {
			MetaDictProperties dictProperties = (MetaDictProperties) metaGridCell.getProperties();
			MetaItemFilterCollection dictFilters = dictProperties.getFilters();
			if (dictFilters != null) {
				hasMatch = checkMetaItemFilterCollection(dictFilters) || hasMatch;
			}
		} else if (metaGridCell.getCellType().intValue() == 200) {
			MetaButtonProperties buttonProperties = (MetaButtonProperties) metaGridCell.getProperties();
			MetaBaseScript metaGridCellOnClick = buttonProperties.getOnClick();
			if (metaGridCellOnClick != null) {
				hasMatch = checkMetaScript(metaGridCellOnClick) || hasMatch;
			}
		} else if (metaGridCell.getCellType().intValue() == 204) {
			MetaComboBoxProperties comboboxProperties = (MetaComboBoxProperties) metaGridCell.getProperties();
			MetaBaseScript metaGridCellFormulaItem = comboboxProperties.getFormulaItems();
			if (metaGridCellFormulaItem != null) {
				hasMatch = checkMetaScript(metaGridCellFormulaItem) || hasMatch;
			}
		}
		return hasMatch;
	}
	
	/**
	 * 处理组件的dataBinding
	 * @param dataBinding
	 * @throws Throwable
	 */
	private boolean checkMetaDataBinding(MetaDataBinding dataBinding) throws Throwable {
		// Examines the default-value, value-changed and check-rule formulas of a data binding.
		// Each field is rewritten on its own, and the method returns true if any of them changed.
		boolean hasMatch = false;
		// DefaultFormulaValue字段
		String defaultFormulaValue = dataBinding.getDefaultFormulaValue();
		if (!StringUtil.isBlankOrNull(defaultFormulaValue)) {
			boolean defaultValueChanged = checkMatchFormula(defaultFormulaValue);
			if (defaultValueChanged) {
				dataBinding.setDefaultFormulaValue(doReplace(defaultFormulaValue));
				hasMatch = true;
			}
		}
		// ValueChanged字段
		String valueChanged = dataBinding.getValueChanged();
		if (!StringUtil.isBlankOrNull(valueChanged)) {
			boolean matchValueChanged = checkMatchFormula(valueChanged);
			if (matchValueChanged) {
				dataBinding.setValueChanged(doReplace(valueChanged));
				hasMatch = true;
			}
		}
		// CheckRule字段
		String checkRule = dataBinding.getCheckRule();
		if (!StringUtil.isBlankOrNull(checkRule)) {
			boolean checkRuleChanged = checkMatchFormula(checkRule);
			if (checkRuleChanged) {
				dataBinding.setCheckRule(doReplace(checkRule));
				hasMatch = true;
			}
		}
		return hasMatch;
	}

	/**
	 * 处理一般属性框的表达式
	 * @param itemFilters
	 * @throws Throwable
	 */
	private boolean checkMetaItemFilterCollection(MetaItemFilterCollection itemFilters) throws Throwable {
		// Walks item filters, then filters, then filter values. Only values of type 1 hold
		// formulas (per the inline comment) and are rewritten. Values of any other type are left
		// as they are.
		boolean hasMatch = false;
		for (MetaItemFilter itemFilter : itemFilters) {
			for (MetaFilter filter : itemFilter) {
				List<MetaFilterValue> deleteMetaFilterValues = new ArrayList<MetaFilterValue>();
				for (MetaFilterValue filterValue : filter) {
					// 类型1为表达式
					if (filterValue.getType().intValue() == 1) {
						String paraValue = filterValue.getParaValue();
						boolean filterValueChanged = checkMatchFormula(paraValue);
						if (filterValueChanged) {
							filterValue.setParaValue(doReplace(paraValue));
							hasMatch = true;

						}
					}
				}
			}
		}
		return hasMatch;
	}

	/**
	 * 检查元脚本
	 * @param metaScript
	 * @throws Throwable
	 */
	private boolean checkMetaScript(MetaBaseScript metaScript) throws Throwable {
		// A null or blank content yields false without calling setContent, so callers can pass
		// scripts whose content is empty.
		String formula = metaScript.getContent();
		boolean hasMatch = checkMatchFormula(formula);
		if (hasMatch) {
			metaScript.setContent(doReplace(formula));
		}
		return hasMatch;
	}

	/**
	 * 处理Schema中表Table的Formula
	 * @param dataSource
	 * @throws Throwable
	 */
	private boolean checkTable(MetaDataSource dataSource) throws Throwable {
		// A data source with a reference object key is not examined at all and reports no change.
		// Otherwise every table's Formula in its data object is checked.
		if (!StringUtil.isBlankOrNull(dataSource.getRefObjectKey())) {
			return false;
		}
		boolean hasMatch = false;
		MetaTableCollection tableCollection = dataSource.getDataObject().getTableCollection();
		for (MetaTable table : tableCollection) {
			String formula = table.getFormula();
			boolean matched = checkMatchFormula(formula);
			// The flag is updated before the continue, so tables that do not match still leave the
			// earlier result in place.
			hasMatch = matched || hasMatch;
			if (!matched) {
				continue;
			}
			table.setFormula(doReplace(formula));
		}
		return hasMatch;
	}

	/**
	 * 处理操作
	 * @param optCollection
	 * @throws Throwable
	 */
	private boolean checkOptAction(MetaOperationCollection optCollection) throws Throwable {
		boolean hasMatch = false;
		// Operation collections can contain nested collections, and the method recurses into them.
		// Any MetaOperation found at any depth is checked.
		for (KeyPairCompositeObject opt : optCollection) {
			if (opt instanceof MetaOperation) {
				hasMatch = checkOptFormula((MetaOperation) opt) || hasMatch;
			} else if ((opt instanceof MetaOperationCollection)) {
				hasMatch = checkOptAction((MetaOperationCollection) opt) || hasMatch;
			}
		}
		return hasMatch;
	}

	/**
	 * 处理操作脚本中的表达式
	 * @param metaOperation
	 * @throws Throwable
	 */
	private boolean checkOptFormula(MetaOperation metaOperation) throws Throwable {
		// An operation with a reference key, or one without an action, is left unchanged and
		// reports false.
		if (!StringUtil.isBlankOrNull(metaOperation.getRefKey())) {
			return false;
		}
		MetaBaseScript action = metaOperation.getAction();
		if (action == null) {
			return false;
		}
		String formula = action.getContent();
		if (!checkMatchFormula(formula)) {
			return false;
		}
		action.setContent(doReplace(formula));
		return true;
	}

	/**
	 * 处理宏
	 * @param macroCollection
	 * @throws Throwable
	 */
	private boolean checkMacro(MetaMacroCollection macroCollection) throws Throwable {
		boolean hasMatch = false;
		// Each macro's content is rewritten in place, and the return value tells the caller
		// whether to set the collection back and save.
		for (MetaMacro macro : macroCollection) {
			String formula = macro.getContent();
			boolean matched = checkMatchFormula(formula);
			hasMatch = matched || hasMatch;
			if (!matched) {
				continue;
			}
			formula = doReplace(formula);
			macro.setContent(formula);
		}
		return hasMatch;
	}

	/**
	 * 替换公式
	 * @param formula
	 * @return
	 * @throws Throwable
	 */
	private static String doReplace(String formula) throws Throwable {
		// String.replace substitutes every literal, non-overlapping occurrence with no regex, so
		// the dots and parentheses need no escaping. For example,
		// "a;com.vellelia.erp.function.DocumentFunction.LoadObject();b" becomes
		// "a;com.vellelia.erp.function.DocumentFunction.loadObject();b". It is called only after
		// checkMatchFormula returned true, so formula is never null here.
		return formula.replace(srcFunction, tgtFunction);
	}

	/**
	 * 检查是否匹配公式
	 * @param formula
	 * @return
	 * @throws Throwable
	 */
	private boolean checkMatchFormula(String formula) throws Throwable {
		// Null and blank text are rejected first, so callers can pass getter results straight in
		// without their own null checks.
		if (StringUtil.isBlankOrNull(formula)) {
			return false;
		}
		return formula.contains(srcFunction);
	}

}
